/*
 * A plain holder of the user's string fields, each with a getter and setter. LoginActivity fills
 * it from the login answer with Gson and stores it through the preference manager. MainActivity
 * shows getName as its title, and the tests set id, name, hospital_code and job_location directly.
 * Any field the answer lacks stays null.
 */
package com.belredex.mia.dam_hospital.model;

/**
 * The logged-in user, as login.php answers it; Gson fills the fields by these names.
 */
public class User {
    private String id;
    private String name;
    private String fname;
    private String level;
    private String email;
    private String mobile;
    private String designation;
    private String job_location;
    private String wirehouse_id;
    private String hospital_code;
    private String stoken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * MainActivity uses this as its action bar title.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    /**
     * LoginTest expects "3" here for the user that logs in, and the tests' storeUser helper sets
     * the same value.
     */
    public String getJob_location() {
        return job_location;
    }

    public void setJob_location(String job_location) {
        this.job_location = job_location;
    }

    public String getWirehouse_id() {
        return wirehouse_id;
    }

    public void setWirehouse_id(String wirehouse_id) {
        this.wirehouse_id = wirehouse_id;
    }

    /**
     * Both test classes store or expect "H01" here, and InvoiceTest reads H01's daily report with
     * this code.
     */
    public String getHospital_code() {
        return hospital_code;
    }

    public void setHospital_code(String hospital_code) {
        this.hospital_code = hospital_code;
    }

    public String getStoken() {
        return stoken;
    }

    public void setStoken(String stoken) {
        this.stoken = stoken;
    }
}
