/*
 * Holds cheque book request inputs as public fields.
 */
package com.zentavia.mobileapp.Entity;

public class ChequeBookCriteria {

    public String CIF;
    public String Account;
    public String chqtype;
    public int DestinationBranch;
    /**
     * Starts at 5 unless a caller overwrites it.
     */
    public int DeliveryMode=5;
}
