/*
 * Describes one currency with its code, name, and buy and sell rates kept as strings.
 */
package com.zentavia.mobileapp.Entity;

public class CurrencyModel {

    public String Currency;
    public String CurrencyCode;
    public String CurrencyName;
    public String CurrencyRateBuy;
    public String CurrencyRateSell;
}
