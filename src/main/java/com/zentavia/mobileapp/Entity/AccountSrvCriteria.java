/*
 * Pairs a CIF string with a Srv string as two public fields.
 */
package com.zentavia.mobileapp.Entity;

public class AccountSrvCriteria {

    public String CIF;

    public String Srv;
}
