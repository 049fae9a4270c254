/*
 * Pairs an ID with display text for list items, plus optional QR data and extra info.
 */
package com.zentavia.mobileapp.Entity;

public class SpinClass {

            public String ID;
            public String ViewItem;
    /**
     * The constructor does not set QRDATA or MoreInfo, so they stay null until assigned.
     */
    public String QRDATA;
    public String MoreInfo;
            public SpinClass(String ID, String ViewItem)
            {
                this.ID=ID;
                this.ViewItem=ViewItem;
            }

            /**
             * An ArrayAdapter shows an item by this text.
             */
            @Override
            public String toString()
            {
                // Returns null if the object was constructed with a null ViewItem.
                return ViewItem;
            }

    }
