/*
 * Checks the QR features after login. The code shown for the first account decodes with ZXing to
 * 1001-001. A scanned account number selects the credit account and lets a 5,000 transfer through
 * from customer 1001 to 1002. A code naming an unknown account is refused with the server's Arabic
 * reason.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.math.BigDecimal;

import org.junit.Test;

public class QrTest extends AppTestBase {

    @Test
    public void shownCodeDecodesToTheAccount() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        QR_Generate screen = open(menu, R.id.Qr_Gen_btn, QR_Generate.class, R.id.spinner1);
        ImageView image = screen.findViewById(R.id.qr_image);
        waitFor(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills the array row by row with a stride equal to the width, the packed ARGB
        // layout that RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("1001-001", new QRCodeReader().decode(code).getText());
    }

    /** Opens the QR transfer and hands it the scanner app's result. */
    static Transfer_QR scanned(MainInternalActivity menu, String text) throws Exception {
        Transfer_QR screen = open(menu, R.id.QR_btn, Transfer_QR.class, R.id.spinner1);
        // The screen starts the scanner for a result. The test takes that intent and answers it
        // itself with the code text under SCAN_RESULT.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        return screen;
    }

    @Test
    public void scannedCodeLeadsToAConfirmedTransfer() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        Transfer_QR screen = scanned(menu, "1002-001");
        assertEquals("1002-001", screen.spin2.getSelectedItem().toString());
        assertTrue(TransferTest.send(screen, "5000", "trf123").startsWith(screen.getString(R.string.Transfer_done)));
        // 500,000 less 5,000 gives 495,000. Logging in as 1002 next is needed because balance only
        // reads the logged-in customer's accounts: 300,000 plus 5,000.
        assertEquals(new BigDecimal(495000), balance("1001-001"));
        login("1002", "lin456");
        assertEquals(new BigDecimal(305000), balance("1002-001"));
    }

    @Test
    public void codeNamingNoAccountIsRefused() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        Transfer_QR screen = scanned(menu, "9999-999");
        // The expected text is the transaction_not_done prefix with the server's Arabic reason
        // appended.
        assertEquals(screen.getString(R.string.transaction_not_done) + "حساب الدائن غير موجود", TransferTest.send(screen, "5000", "trf123"));
    }
}
