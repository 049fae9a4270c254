package com.zentavia.mobileapp;

import android.content.Intent;
import android.os.Bundle;

import com.zentavia.mobileapp.Entity.SpinClass;

/**
 * A transfer to the account that a scanned QR code names. The device's scanner app reads the
 * code; the rest is TransfActivity's flow: the customer's account, amount, transfer password and a
 * confirmed CustomerTransfer.
 */
public class Transfer_QR extends TransfActivity {

    static final int SCAN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Srv = "QRFund";
        // The credit account comes from the code, not from the customer's other accounts.
        onItemSelectedListener2 = null;
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_activity_transfer_qr);
        if (isFinishing())
            return;
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        scan.putExtra("SCAN_MODE", "QR_CODE_MODE");
        startActivityForResult(scan, SCAN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            String account = data.getStringExtra("SCAN_RESULT");
            spin2.setAdapter(new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,
                    new SpinClass[] { new SpinClass(account, account) }));
        }
    }
}
