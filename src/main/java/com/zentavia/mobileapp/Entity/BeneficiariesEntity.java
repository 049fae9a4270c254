/*
 * Describes one beneficiary with customer id, descriptions, account number, currency, branch and
 * Attr, all strings.
 */
package com.zentavia.mobileapp.Entity;

public class BeneficiariesEntity {
    public String CustID;
    public String EDesc;
    public String ADesc;
    public String AccNo;
    public String Curr;
    public String Branch;
    public String Attr;
    public BeneficiariesEntity() {
    }
}
