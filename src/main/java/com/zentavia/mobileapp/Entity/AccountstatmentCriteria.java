/*
 * Holds statement query inputs: CIF, account reference, Lastn, VtFlag and a From/To date range.
 */
package com.zentavia.mobileapp.Entity;

import java.util.Date;

public class AccountstatmentCriteria {
    public String CIF;
    public String AccountRef;
    /**
     * Boxed, so it stays null when unset, and unboxing it then throws NullPointerException.
     */
    public Integer Lastn;
    public String VtFlag;
    public Date From;
    public Date To;
}
