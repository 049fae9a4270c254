/*
 * Pairs a CIF with an account reference as two public string fields.
 */
package com.zentavia.mobileapp.Entity;

public class AccountTransactionCriteria {
    public String CIF;

    public String AccountRef;


}
