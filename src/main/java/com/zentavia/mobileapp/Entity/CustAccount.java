/*
 * Describes one customer account as a flat set of public fields. These cover identifiers, branch
 * and currency descriptions, the balance, a status and several boolean flags.
 */
package com.zentavia.mobileapp.Entity;

import java.math.BigDecimal;

public class    CustAccount {
    public int CustID;
    public int CustAccID;
    public String CustCIF;
    public String AccID;
    public String Attr;
    public String CheckNo;
    public String SeqNo;
    public String BranchCode;
    public String BranchADesc;
    public String BranchEDesc;
    /**
     * BigDecimal keeps the balance exact, but the field is null until assigned.
     */
    public BigDecimal Balance;

    public String CurrADesc;
    public String CurrEDesc;
    public String AccTypeADesc;
    public String AccTypeEDesc;
    public String ADesc;
    public String EDesc;
    public String Shortcut;
    public int Status;
    public String Lang;
    public boolean Enabled;
    /**
     * These flags default to false when a caller leaves them unset.
     */
    public boolean DefaultFlag;
    public boolean HostFlag;
    public boolean AdminFlag;
    public boolean CustFlag;
    public String CIFANAME;
    public String CIFENAME;
}
