/*
 * Holds a transfer result with the same account, amount and description fields as
 * TransferCriteria. It adds branch and transaction codes, the remaining balance, a done flag and
 * error texts.
 */
package com.zentavia.mobileapp.Entity;

public class TransferEntity {

    public String AccountToDebited;
    public String AccountToCredited;
    public String AmountToTransferred;
    public String AdditionnalEDesc;
    public String AdditionnalADesc;
    public String CurrencyCode;
    public int BranchCode;
    public int TransactionCode;
    /**
     * This is a double, unlike the string amount fields, so it carries binary floating-point
     * rounding.
     */
    public double AvailableBalanceAfterOperation;
    public String AccountNumber;
    public String ErrEText;
    public String ErrAText;
    public boolean isDone;

}
