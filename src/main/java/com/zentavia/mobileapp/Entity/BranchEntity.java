/*
 * Describes one branch: its code, descriptions, notes, coordinates held as strings, and an enabled
 * flag.
 */
package com.zentavia.mobileapp.Entity;

public class BranchEntity {

    public String BranchCode;
    public String Descreption;
    public String ADesc;
    public String EDesc;
    public String latitude;
    public String longitude;
    public String ArNotes;
    public String EnNotes;
    public boolean Enabled;
}
