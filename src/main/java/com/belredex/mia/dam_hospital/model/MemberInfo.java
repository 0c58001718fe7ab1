/*
 * Holds one member's id, bf_id, name and age, all as strings.
 */
package com.belredex.mia.dam_hospital.model;

public class MemberInfo {
    public String id;
    public String bf_id;
    public String name;
    public String age;
}
