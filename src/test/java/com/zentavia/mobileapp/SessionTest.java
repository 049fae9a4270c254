/*
 * Checks login and logout. A good login shows the welcome name and sets Shared.CIF. A wrong
 * password shows the server's English text and starts no screen, and empty fields get
 * error_field_required. Logout finishes the menu, opens login and makes the server answer the old
 * token with 401. Banking screens still holding that token then show session_end_msg and return to
 * login.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;

import org.junit.Test;

public class SessionTest extends AppTestBase {

    @Test
    public void goodLoginOpensTheMainMenuWithTheName() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        assertEquals("Welcome Sami Haddad", text(menu, R.id.tv_custname));
        assertEquals("1001", Shared.CIF);
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() throws Exception {
        LoginActivity login = tryLogin("1001", "wrong1");
        waitFor(() -> text(login, R.id.login_result).length() > 0);
        assertEquals("Wrong customer ID or password", text(login, R.id.login_result));
        assertFalse(Shared.isLogedin());
        // Null means nothing was started after tryLogin drained the launch intents.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsCaught() {
        LoginActivity login = tryLogin("1001", "");
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.password)).getError());
        login = tryLogin("", "abc123");
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.cif)).getError());
    }

    @Test
    public void logoutEndsTheSessionAndTheOldTokenLogsOff() throws Exception {
        MainInternalActivity menu = login("1001", "abc123");
        String token = Shared.TokenID;
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        assertTrue(menu.isFinishing());
        next(menu, LoginActivity.class);
        AccountSrvCriteria criteria = new AccountSrvCriteria();
        criteria.CIF = "1001";
        // Polled because the logout call may still be in flight; the check passes once the old
        // token gets 401.
        waitFor(() -> {
            try {
                return Shared.Post("GetAccounts", criteria, token).getStatusLine().getStatusCode() == 401;
            } catch (Exception e) {
                return false;
            }
        });
        // A banking screen still holding the ended token logs off to the login screen.
        Shared.CIF = "1001";
        Shared.TokenID = token;
        TransfActivity transfer = start(TransfActivity.class);
        waitFor(transfer::isFinishing);
        assertEquals(transfer.getString(R.string.session_end_msg), text(transfer, R.id.ResultTV));
        next(transfer, LoginActivity.class);
        // The screen's session-end path clears the login state again.
        assertFalse(Shared.isLogedin());
        Shared.CIF = "1001";
        Shared.TokenID = token;
        AccounsBalanceActivity balances = start(AccounsBalanceActivity.class);
        waitFor(balances::isFinishing);
        next(balances, LoginActivity.class);
    }
}
