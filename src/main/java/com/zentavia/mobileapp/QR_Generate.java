package com.zentavia.mobileapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.SpinClass;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the chosen account's QRDATA, the account to credit, as a QR code that Transfer_QR reads.
 */
public class QR_Generate extends BaseActivity {

    Spinner spin1;
    ImageView qrImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_generate);
        setTitle(R.string.title_activity_qr_generate);
        if (!Shared.isLogedin()) {
            Shared.Logoff(this);
            finish();
            return;
        }
        spin1 = (Spinner) findViewById(R.id.spinner1);
        qrImage = (ImageView) findViewById(R.id.qr_image);
        AccountSrvCriteria criteria = new AccountSrvCriteria();
        criteria.CIF = Shared.CIF;
        criteria.Srv = "QRGen";
        new ApiTask<CustAccount[]>(this, "GetAccounts", CustAccount[].class) {
            @Override
            protected void onResult(CustAccount[] accounts) {
                spin1.setAdapter(new ArrayAdapter<SpinClass>(QR_Generate.this, android.R.layout.simple_spinner_item,
                        Shared.AccountItems(accounts, Shared.IsEnLanguage(getBaseContext()))));
                spin1.setOnItemSelectedListener(onAccountSelected);
            }
        }.execute(criteria);
    }

    AdapterView.OnItemSelectedListener onAccountSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String text = ((SpinClass) parent.getItemAtPosition(position)).QRDATA;
            try {
                BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
                int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
                for (int y = 0; y < matrix.getHeight(); y++)
                    for (int x = 0; x < matrix.getWidth(); x++)
                        pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
                qrImage.setImageBitmap(bitmap);
                ((TextView) findViewById(R.id.ResultTV)).setText(text);
            } catch (WriterException e) {
                ((TextView) findViewById(R.id.ResultTV)).setText(R.string.Operation_Faild);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
