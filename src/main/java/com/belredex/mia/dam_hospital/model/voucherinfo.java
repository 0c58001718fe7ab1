/*
 * Holds one voucher entry's fields as public strings, in the form get_voucher returns them.
 */
package com.belredex.mia.dam_hospital.model;

public class voucherinfo{
    public String name;
    public String pocketno;
    public String adress;
    public String wardno;
    public String municipility;
    public String vrcardno;
}
