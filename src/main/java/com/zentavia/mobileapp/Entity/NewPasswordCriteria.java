/*
 * Holds a password change request: CIF, old and new passwords, channel and PwdType.
 */
package com.zentavia.mobileapp.Entity;

public class NewPasswordCriteria {

    public String CIF;
    public String OldPassword;
    public String NewPassword;
    public String ServiceChannel;
    public int PwdType;
}
