/*
 * Holds a password change result: a done flag and two error texts.
 */
package com.zentavia.mobileapp.Entity;

public class NewPasswordEntity {

    public String ErrEText;
    public String ErrAText;
    public boolean isDone;
}
