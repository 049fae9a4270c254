/*
 * Describes one ATM: its code, descriptions, coordinates kept as strings, and an enabled flag.
 */
package com.zentavia.mobileapp.Entity;

public class ATMEntity {

    public String ATMCode;
    public String Descreption;
    public String ADesc;
    public String EDesc;
    public String latitude;
    public String longitude;
    public boolean Enabled;
}
