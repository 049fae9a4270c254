/*
 * Holds a cheque book result: a done flag, two error texts and an error code.
 */
package com.zentavia.mobileapp.Entity;

public class ChequeBookEntity {



        public String ErrEText;

        public boolean isDone;
        public String ErrAText;


        public String ErrCode;
    }
