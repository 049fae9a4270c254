/*
 * Holds one account detail line with codes, dates as strings, amounts and paired descriptions.
 */
package com.zentavia.mobileapp.Entity;

public class DetailAccount {

    /**
     * All numeric fields are boxed and start as null, so unboxing an unset one throws
     * NullPointerException.
     */
    public Integer CompCode;
    public Integer GlCode;
    public Integer SLno;
    public Integer IsoCode;
    public Integer BranchCode;
    public String CurrencyCode;
    public String TransDate;
    public String ValueDate;
    public Integer CIFsubno;
    public Float Balance;
    public String Descreption;
    public String DescreptionArab;
    public Integer FcAmount;
    public Integer CvAmount;
    public String Descreption1;
    public String Descreption1Arab;
    public String Descreption2;
    public String Descreption2Arab;
    public String BriefDescEng;

}
