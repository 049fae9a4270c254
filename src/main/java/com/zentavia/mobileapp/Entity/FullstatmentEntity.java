/*
 * Holds one full statement line with every value kept as a string. This includes the opening, net,
 * closing and blocked balances.
 */
package com.zentavia.mobileapp.Entity;

public class FullstatmentEntity {

    public String COMP_CODE;
    public String GL_CODE;
    public String SL_NO;
    public String CIF_SUB_NO;
    public String BRANCH_CODE;
    public String CurrencyCode;
    public String TRANS_DATE;
    public String VALUE_DATE;
    public String Descreption;
    public String DESCRIPTION_ARAB;
    /**
     * Amounts are text, so callers parse them before doing any arithmetic.
     */
    public String FC_AMOUNT;
    public String CV_AMOUNT;
    public String DESCRIPTION1_ARAB;
    public String OP_NO;
    public String DESCRIPTION2_ARAB;
    public String os_trans_type;
    public String Balance;
    public String LINE_NO;
    public String odec_opening_bal;
    public String odec_net_balance;
    public String odec_closing_bal;
    public String odec_blocked_amt;
}
