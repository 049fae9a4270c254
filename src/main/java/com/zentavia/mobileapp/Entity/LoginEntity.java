package com.zentavia.mobileapp.Entity;

/**
 * Login answer: the session token and the customer's name, or isDone false and the reason.
 */
public class LoginEntity {

    public boolean isDone;
    public String TokenID;
    public String CustName;
    public String ErrEText;
    public String ErrAText;
}
