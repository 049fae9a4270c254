/*
 * Checks that one 1,000 transfer from 1001-001 to 1001-002 shows in both the balances screen and
 * the last-transactions screen, with the newest movement listed first. It also checks that picking
 * the spinner's third entry, which has no movements, shows no_transacations and leaves the list
 * without an adapter.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class AccountsTest extends AppTestBase {

    @Test
    public void balancesAndLastTransactionsShowATransfer() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        TransfActivity transfer = open(menu, R.id.accbtw_btn, TransfActivity.class, R.id.spinner1, R.id.spinner2);
        TransferTest.send(transfer, "1000", "trf123");

        String[] balances = PublicScreensTest.rows(open(menu, R.id.acc_btn, AccounsBalanceActivity.class));
        assertEquals("Current account 1001-001\nCurrent|Syrian pound\nBalance: 499,000", balances[0]);
        assertEquals("Savings account 1001-002\nSavings|Syrian pound\nBalance: 121,000", balances[1]);

        LastTransctionsActivity last = open(menu, R.id.lasttransactionbtn, LastTransctionsActivity.class, R.id.spinner1);
        String[] movements = PublicScreensTest.rows(last);
        // The transfer's movement is dated today, so the expected first row is built from the
        // current date in dd/MM/yyyy.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(today + "  Transfer to 1001-002\n-1,000   Balance: 499,000", movements[0]);
        assertTrue(movements[1].contains("Electricity bill"));

        ((Spinner) last.findViewById(R.id.spinner1)).setSelection(2);
        // The wait ends only once the reply for the new selection has put no_transacations into
        // ResultTV.
        waitFor(() -> text(last, R.id.ResultTV).equals(last.getString(R.string.no_transacations)));
        assertEquals(null, ((ListView) last.findViewById(R.id.listView)).getAdapter());
    }
}
