/*
 * Holds one Application string that starts at a fixed default value.
 */
package com.zentavia.mobileapp.Entity;

public class CurrencyEntity {
    public String Application="YOUR_APP_KEY";
    public CurrencyEntity() {
    }


}
