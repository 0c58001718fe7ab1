package com.belredex.mia.dam_hospital.model;

/**
 * One spinner entry: the text shown and the value sent on. Every caller passes null as the third
 * argument, which nothing reads.
 */
public class dropdownclass {
    private String text;
    private String value;

    public dropdownclass(String text, String value, String extra) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
