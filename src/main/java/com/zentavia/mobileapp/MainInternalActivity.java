/*
 * Logged-in home screen: after a login check it shows a welcome line with the customer name and
 * wires eleven buttons, each of which starts one banking screen. Session state comes from the
 * static Shared members, and the options menu is left to BaseActivity. Two buttons open the same
 * password-change screen and differ only in the "PinType" extra they pass.
 */
package com.zentavia.mobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainInternalActivity extends BaseActivity {

    Button acc_btn1, pass_btn, lasttransactionbtn,btn_atmcardrequest, cust_btn1, acct_btn, accb_btn, atmbtn, accstat_btn1, btn_QR, btn_QR_Gen, btn_chgtransferpass;
    TextView tv_custname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_internal);
        setTitle( getResources().getString(R.string.title_activity_maininternal));


        // finish() does not return, so when the user is not logged in the rest of onCreate still
        // binds views and listeners before the activity closes.
        if(!Shared.isLogedin())
        {
            Shared.Logoff(this);
            finish();

        }

       // Field names and ids do not match one to one: acct_btn is accbtw_btn, accb_btn is
       // accben_btn, and cust_btn1 opens ChequeBookRequest.
       acc_btn1 = (Button) findViewById(R.id.acc_btn);
       accstat_btn1 = (Button) findViewById(R.id.accstat_btn);
       cust_btn1 = (Button) findViewById(R.id.cust_btn);
       pass_btn = (Button) findViewById(R.id.chgpass_btn);
        acct_btn = (Button) findViewById(R.id.accbtw_btn);
        accb_btn = (Button) findViewById(R.id.accben_btn);
        btn_QR = (Button) findViewById(R.id.QR_btn);
        btn_QR_Gen = (Button) findViewById(R.id.Qr_Gen_btn);
        btn_chgtransferpass = (Button) findViewById(R.id.chgTransfer_btn);
         lasttransactionbtn = (Button) findViewById(R.id.lasttransactionbtn);
         tv_custname = (TextView) findViewById(R.id.tv_custname);
        // With no stored customer name, the text keeps whatever the layout sets; otherwise it
        // becomes Welcome_Msg, a space, then the name.
        if (!(TextUtils.isEmpty(Shared.CustName))){

            tv_custname.setText(getString(R.string.Welcome_Msg)+ " "+ Shared.CustName);
        }
        btn_atmcardrequest = (Button) findViewById(R.id.btn_atmcardrequest);


        acc_btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Every listener here starts its screen with no extras except the two password
                // buttons, and this screen stays on the back stack beneath each one.
                Intent opIntent = new Intent(MainInternalActivity.this, AccounsBalanceActivity.class);
                startActivity(opIntent);
            }
        });
         accstat_btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, FullstatmentActivity.class);
                startActivity(opIntent);
            }
        });
        cust_btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, ChequeBookRequest.class);
                startActivity(opIntent);
            }
        });
        pass_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, PasschangeActivity.class);
                // "L" here and "T" from chgTransfer_btn below tell PasschangeActivity which PIN
                // the user is changing; both buttons share that activity.
                opIntent.putExtra("PinType", "L");
                startActivity(opIntent);
            }
        });

        btn_chgtransferpass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, PasschangeActivity.class);
                opIntent.putExtra("PinType", "T");
                startActivity(opIntent);
            }
        });

        acct_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, TransfActivity.class);
                startActivity(opIntent);
            }
        });
        accb_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, BtransfActivity.class);
                startActivity(opIntent);
            }
        });

        lasttransactionbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, LastTransctionsActivity.class);
                startActivity(opIntent);
            }
        });

        //btn_atmcardrequest
        btn_atmcardrequest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, ATMCardRequest.class);
                startActivity(opIntent);
            }
        });
        btn_QR.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, Transfer_QR.class);
                startActivity(opIntent);
            }
        });
        btn_QR_Gen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent opIntent = new Intent(MainInternalActivity.this, QR_Generate.class);
                startActivity(opIntent);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is built by BaseActivity, but true is returned whatever the superclass
        // returned, so the menu is always shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Item handling is left wholly to BaseActivity.
        return super.onOptionsItemSelected(item);
    }
}
