/*
 * Immutable holder for a service's name, id and amount, set once in the constructor and read
 * through getters; amount stays a string.
 */
package com.belredex.mia.dam_hospital.model;

public class Services_class {

    private String serviceName;
    private String id;
    private String amount;

    public Services_class(String serviceName, String id, String amount) {
        this.serviceName = serviceName;
        this.id = id;
        this.amount = amount;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }
}
