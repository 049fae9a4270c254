package com.zentavia.mobileapp.Entity;

/**
 * Login request: the customer id and the password as Shared.Encrypt gives it.
 */
public class LoginCriteria {

    public String CIF;
    public String Password;
}
