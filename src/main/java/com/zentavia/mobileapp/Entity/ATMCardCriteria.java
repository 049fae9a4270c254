/*
 * Carries an ATM card request's inputs as plain public fields with no logic.
 */
package com.zentavia.mobileapp.Entity;

public class ATMCardCriteria {

    public String CIF;
    public String Account;
    public int DESTBRANCHCODE;
    public int CreaditType;
    public String CARDHOLDERNAME;
    public String PrimSupp;
}
