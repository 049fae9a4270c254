/*
 * Holds transfer request inputs, passing the amount as a string alongside the debit and credit
 * accounts.
 */
package com.zentavia.mobileapp.Entity;

public class TransferCriteria {

    public String CIF;
    public String AccountToDebited;
    public String AccountToCredited;
    public String AmountToTransferred;
    public String AdditionnalEDesc;
    public String AdditionnalADesc;
    public String CurrencyCode;
    public String TraPwd;
    public String Srv;

}
