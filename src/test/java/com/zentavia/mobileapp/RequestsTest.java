/*
 * Checks the request and statement screens. A cheque book request is recorded with account
 * 1001-001 and branch 1. An ATM card request first demands a holder name, then sends a primary
 * request, and a supplementary one after the switch is toggled. The full statement lists October
 * 2026's two movements with type, amount and running balance. It shows no_transacations for
 * January 2025 and asks for input when no dates are picked.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestsTest extends AppTestBase {

    @Test
    public void chequeBookRequestIsRecorded() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        ChequeBookRequest screen = open(menu, R.id.cust_btn, ChequeBookRequest.class, R.id.spinnerAccount);
        // Nothing is chosen, so the request carries the screen's initial selections, which the
        // checks below expect to be 1001-001 and branch 1.
        screen.findViewById(R.id.btnsubmit).performClick();
        confirm();
        waitFor(() -> text(screen, R.id.ResultTV).length() > 0);
        assertEquals(screen.getString(R.string.chequebook_requestsuccessfully), text(screen, R.id.ResultTV));
        assertEquals("1001-001", stub.chequeBookRequests.get(0).Account);
        assertEquals(1, stub.chequeBookRequests.get(0).DestinationBranch);
    }

    @Test
    public void atmCardRequestsArePrimaryOrSupplementary() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        ATMCardRequest screen = open(menu, R.id.btn_atmcardrequest, ATMCardRequest.class, R.id.spinnerAccount);
        screen.findViewById(R.id.btnsubmit).performClick();
        assertEquals(screen.getString(R.string.Fill_Info_msg), text(screen, R.id.ResultTV));
        type(screen, R.id.CardHolderName_et, "Sami Haddad");
        screen.findViewById(R.id.btnsubmit).performClick();
        confirm();
        // Waiting for the first recorded request keeps the two submits in order on the server, so
        // index 0 is Prim and index 1 is Supp.
        waitFor(() -> stub.cardRequests.size() == 1);
        ((Switch) screen.findViewById(R.id.mySwitch)).performClick();
        screen.findViewById(R.id.btnsubmit).performClick();
        confirm();
        // Both conditions are needed: the second request must be recorded and its reply shown.
        waitFor(() -> stub.cardRequests.size() == 2 && text(screen, R.id.ResultTV).length() > 0);
        assertEquals(screen.getString(R.string.chequebook_requestsuccessfully), text(screen, R.id.ResultTV));
        assertEquals("Prim", stub.cardRequests.get(0).PrimSupp);
        assertEquals("Supp", stub.cardRequests.get(1).PrimSupp);
        assertEquals("Sami Haddad", stub.cardRequests.get(1).CARDHOLDERNAME);
    }

    /** Picks a date in the picker that the date field opens. */
    static void pick(FullstatmentActivity screen, int field, int year, int month, int day) {
        // month is 0-based as in DatePicker, so 9 is October; the looper is idled afterwards so
        // the date listener has written the field before the caller reads it.
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statementListsTheRangesMovements() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        FullstatmentActivity screen = open(menu, R.id.accstat_btn, FullstatmentActivity.class, R.id.spinner1);
        // Picks 1 to 31 October 2026; the field then shows 1/10/2026, one above the picker's month
        // value 9.
        pick(screen, R.id.editText, 2026, 9, 1);
        pick(screen, R.id.editText2, 2026, 9, 31);
        assertEquals("1/10/2026", text(screen, R.id.editText));
        screen.findViewById(R.id.gettransaction).performClick();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, whose text views can then be
        // read.
        View salary = list.getAdapter().getView(0, null, list);
        assertEquals(screen.getString(R.string.credit), ((TextView) salary.findViewById(R.id.TB_Type)).getText().toString());
        // Amounts are shown with grouping separators.
        assertEquals("400,000", ((TextView) salary.findViewById(R.id.TB_CvAmount)).getText().toString());
        View withdrawal = list.getAdapter().getView(1, null, list);
        assertEquals(screen.getString(R.string.debit), ((TextView) withdrawal.findViewById(R.id.TB_Type)).getText().toString());
        // The balance column holds the running balance right after that movement.
        assertEquals("525,000", ((TextView) withdrawal.findViewById(R.id.TB_Balance)).getText().toString());

        // January 2025 holds no movements for this account, so the screen reports none in resTV.
        pick(screen, R.id.editText, 2025, 0, 1);
        pick(screen, R.id.editText2, 2025, 0, 31);
        screen.findViewById(R.id.gettransaction).performClick();
        waitFor(() -> text(screen, R.id.resTV).equals(screen.getString(R.string.no_transacations)));

        // Customer 1003 asks without picking dates; the message is checked with no waiting, so it
        // is set during the click itself.
        FullstatmentActivity none = open(login("1003", "omr789"), R.id.accstat_btn, FullstatmentActivity.class, R.id.spinner1);
        none.findViewById(R.id.gettransaction).performClick();
        assertEquals(none.getString(R.string.Fill_Info_msg), text(none, R.id.resTV));
    }
}
