/*
 * Wraps a single public CIF string field with no behaviour.
 */
package com.zentavia.mobileapp.Entity;

public class AccountCriteria {

    public String CIF;
}
