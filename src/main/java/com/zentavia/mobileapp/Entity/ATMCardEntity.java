/*
 * Holds an ATM card result: a done flag, two int identifiers, two error texts and an error code.
 */
package com.zentavia.mobileapp.Entity;

public class ATMCardEntity {
    public ATMCardEntity() {
    }

    /**
     * Defaults to false, so an unset result reads as not done.
     */
    public boolean isDone;
    public int ApplicatioID;
    public int ApplicationRef;
    public String ErrEText;
    public String ErrAText;
    public String ErrCode;


}
