package com.belredex.mia.dam_hospital.model;

/**
 * One spinner entry: the text shown and the value sent on.
 */
public class dropdownclass {
    private String text;
    private String value;
    private String extra;

    public dropdownclass(String text, String value, String extra) {
        this.text = text;
        this.value = value;
        this.extra = extra;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
