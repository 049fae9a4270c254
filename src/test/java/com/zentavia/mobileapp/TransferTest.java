/*
 * Checks transfers and password changes against the server's state. Amounts move between the
 * customer's own accounts and to a beneficiary, fractions included. Refusals show
 * transaction_not_done plus the server's Arabic reason and leave the balance at 500,000. Empty,
 * zero and lone-dot amounts are caught on the screen. After a change, the new login or transfer
 * password is the one accepted. send is also used by other test classes.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.math.BigDecimal;

import org.junit.Test;

public class TransferTest extends AppTestBase {

    /** Types amount and transfer password, submits, confirms and waits for the answer. */
    static String send(Activity screen, String amount, String password) throws Exception {
        // Relies on the ids editText, Pwd and btnSubmit, shared by TransfActivity, BtransfActivity
        // and Transfer_QR in these tests.
        type(screen, R.id.editText, amount);
        type(screen, R.id.Pwd, password);
        screen.findViewById(R.id.btnSubmit).performClick();
        confirm();
        waitFor(() -> text(screen, R.id.ResultTV).length() > 0);
        return text(screen, R.id.ResultTV);
    }

    @Test
    public void internalTransferMovesTheAmount() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        TransfActivity screen = open(menu, R.id.accbtw_btn, TransfActivity.class, R.id.spinner1, R.id.spinner2);
        // The credit spinner starts on the customer's other account.
        assertEquals("Savings account 1001-002", screen.spin2.getSelectedItem().toString());
        assertTrue(send(screen, "1000", "trf123").startsWith(screen.getString(R.string.Transfer_done)));
        // 500,000 less 1,000 gives 499,000, and the savings account rises from 120,000 to 121,000.
        assertEquals(new BigDecimal(499000), balance("1001-001"));
        assertEquals(new BigDecimal(121000), balance("1001-002"));
    }

    @Test
    public void beneficiaryTransferMovesTheAmount() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        BtransfActivity screen = open(menu, R.id.accben_btn, BtransfActivity.class, R.id.spinner1, R.id.spinner2);
        assertTrue(send(screen, "2000", "trf123").startsWith(screen.getString(R.string.Transfer_done)));
        assertEquals(new BigDecimal(498000), balance("1001-001"));
        // A half unit is accepted: 498,000 less 0.5 gives 497,999.5, so the amount is not rounded
        // to whole units.
        assertTrue(send(screen, "0.5", "trf123").startsWith(screen.getString(R.string.Transfer_done)));
        assertEquals(new BigDecimal("497999.5"), balance("1001-001"));
        // The new login replaces Shared's token, so balance now reads customer 1002's account:
        // 300,000 + 2,000 + 0.5 = 302,000.5.
        login("1002", "lin456");
        assertEquals(new BigDecimal("302000.5"), balance("1002-001"));
    }

    @Test
    public void refusalsShowTheServersText() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        TransfActivity screen = open(menu, R.id.accbtw_btn, TransfActivity.class, R.id.spinner1, R.id.spinner2);
        String notDone = screen.getString(R.string.transaction_not_done);
        assertEquals(notDone + "كلمة مرور التحويل غير صحيحة", send(screen, "1000", "bad999"));
        // 900,000 is above the 500,000 balance; neither refusal changes it, as the next line
        // checks.
        assertEquals(notDone + "الرصيد غير كاف", send(screen, "900000", "trf123"));
        assertEquals(new BigDecimal(500000), balance("1001-001"));
    }

    @Test
    public void emptyAndZeroAmountsStayOnTheScreen() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        TransfActivity screen = open(menu, R.id.accbtw_btn, TransfActivity.class, R.id.spinner1, R.id.spinner2);
        type(screen, R.id.Pwd, "trf123");
        screen.findViewById(R.id.btnSubmit).performClick();
        // Checked without waiting, so the missing amount is caught before any server call.
        assertEquals(screen.getString(R.string.Fill_Info_msg), text(screen, R.id.ResultTV));
        type(screen, R.id.editText, "0");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.wrong_value_msg), text(screen, R.id.ResultTV));
        // A lone dot is refused like zero, with wrong_value_msg.
        type(screen, R.id.editText, ".");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(screen.getString(R.string.wrong_value_msg), text(screen, R.id.ResultTV));
    }

    static String changePassword(MainInternalActivity menu, int button, String old, String fresh, String again) throws Exception {
        PasschangeActivity screen = open(menu, button, PasschangeActivity.class);
        type(screen, R.id.password_old, old);
        type(screen, R.id.password_new1, fresh);
        type(screen, R.id.password_new2, again);
        screen.findViewById(R.id.btnSubmit).performClick();
        // The outcome is either a field error on the first new password, set by the screen's own
        // checks, or the server's reply in resulttv; the field error wins when both exist.
        waitFor(() -> text(screen, R.id.resulttv).length() > 0 || ((EditText) screen.findViewById(R.id.password_new1)).getError() != null);
        CharSequence error = ((EditText) screen.findViewById(R.id.password_new1)).getError();
        return error != null ? error.toString() : text(screen, R.id.resulttv);
    }

    @Test
    public void loginPasswordChangeLetsOnlyTheNewOneIn() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        assertEquals(menu.getString(R.string.passwordchamgemsg), changePassword(menu, R.id.chgpass_btn, "abc123", "new456", "new456"));
        // The refused attempt is only waited on; the login with new456 below fails the test if
        // that password is refused.
        LoginActivity refused = tryLogin("1001", "abc123");
        waitFor(() -> text(refused, R.id.login_result).length() > 0);
        login("1001", "new456");
    }

    @Test
    public void transferPasswordChangeGovernsTheNextTransfer() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        assertEquals(menu.getString(R.string.passwordchamgemsg), changePassword(menu, R.id.chgTransfer_btn, "trf123", "trf789", "trf789"));
        TransfActivity screen = open(menu, R.id.accbtw_btn, TransfActivity.class, R.id.spinner1, R.id.spinner2);
        // The old transfer password is refused and the new one accepted, each for an amount of 10.
        assertTrue(send(screen, "10", "trf123").startsWith(screen.getString(R.string.transaction_not_done)));
        assertTrue(send(screen, "10", "trf789").startsWith(screen.getString(R.string.Transfer_done)));
    }

    @Test
    public void passwordChecksShowTheirErrors() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        // abcdef, letters only, gives password_complex, and abc124 against abc125 gives
        // unmatched_Pwd, both as field errors. A wrong old password reaches the server, whose
        // Arabic reason follows operationd_faild_msg.
        assertEquals(menu.getString(R.string.password_complex), changePassword(menu, R.id.chgpass_btn, "abc123", "abcdef", "abcdef"));
        assertEquals(menu.getString(R.string.unmatched_Pwd), changePassword(menu, R.id.chgpass_btn, "abc123", "abc124", "abc125"));
        assertEquals(menu.getString(R.string.operationd_faild_msg) + "كلمة المرور القديمة غير صحيحة",
                changePassword(menu, R.id.chgpass_btn, "zzz999", "abc124", "abc124"));
    }
}
