/*
 * Holds one invoice line as public strings; db_share and db_store turn lists of it into JSON,
 * using these field names as keys.
 */
package com.belredex.mia.dam_hospital.model;

public class Invoicecls {
    public String Service_id;
    public String amount;
    public String description_of_service;
    public String discount;
    public String dis_per;
    public String hospital_code;
    public String in_out_service;
    public String rate;
    public String service_name;
    public String type_of_service;
    public String userid;
    public String vc_no;
    public String bf_name;
    public String bf_no;
}
