/*
 * Shared helpers for the Robolectric tests. Before each test a fresh MobileApiStub is started,
 * Shared.BaseURL is pointed at it and the session fields are cleared. The helpers drive screens as
 * a user would: typing, clicking and confirming dialogs. They follow started intents to build the
 * next activity, while waitFor runs the main looper until a background reply has arrived. The
 * usual order is login, then open a menu screen, act, and read the screen or query balance.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.stubs.MobileApiStub;

import java.math.BigDecimal;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.apache.http.util.EntityUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the Mobile API stand-in for each test and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    MobileApiStub stub;

    @Before
    public void startStub() throws Exception {
        // Port 0 lets the system choose a free port; url() then reports the one actually bound.
        stub = new MobileApiStub(0);
        Shared.BaseURL = stub.url();
        // Clears the login left by an earlier test so each test starts logged out.
        Shared.CIF = Shared.TokenID = Shared.CustName = null;
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds. Each round first runs queued
     * main-looper work so posted results such as onPostExecute are delivered. The test fails on
     * timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the activity started, which must be of the given class, opened. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the intent removes it from the shadow's queue, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen with the started intent passes its extras to onCreate.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.requestFocus();
        // Focus is also set on the shadow, matching what tapping the field would leave behind.
        shadowOf(a).setCurrentFocus(field);
        field.setText(value);
    }

    static LoginActivity tryLogin(String cif, String password) {
        // Any intents the login screen queues while starting are drained by the loop below, so
        // next later sees only the one that signing in starts.
        LoginActivity login = start(LoginActivity.class);
        while (shadowOf(login).getNextStartedActivity() != null) ;
        type(login, R.id.cif, cif);
        type(login, R.id.password, password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    static MainInternalActivity login(String cif, String password) throws InterruptedException {
        LoginActivity login = tryLogin(cif, password);
        // peek leaves the intent queued so that next can take it and check its class.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainInternalActivity.class);
    }

    /** The balance that the server now gives for one of the logged-in customer's accounts. */
    static BigDecimal balance(String attr) throws Exception {
        AccountSrvCriteria criteria = new AccountSrvCriteria();
        criteria.CIF = Shared.CIF;
        // Queries the server directly with the current Shared.TokenID, so the figure reflects the
        // server's state rather than any screen's text.
        String json = EntityUtils.toString(Shared.Post("GetAccounts", criteria, Shared.TokenID).getEntity());
        for (CustAccount a : new Gson().fromJson(json, CustAccount[].class))
            if (a.Attr.equals(attr)) return a.Balance;
        // An account number missing from the reply fails the test, with that number as the
        // message.
        throw new AssertionError(attr);
    }

    /** Opens a main-menu screen by its button, waiting until its spinners are filled. */
    static <T extends Activity> T open(MainInternalActivity menu, int button, Class<T> screen, int... spinners) throws Exception {
        menu.findViewById(button).performClick();
        T opened = next(menu, screen);
        // Waits until each listed spinner has an adapter, so later selections and submits see its
        // items.
        for (int spinner : spinners)
            waitFor(() -> ((Spinner) opened.findViewById(spinner)).getAdapter() != null);
        return opened;
    }

    /**
     * Clicks the positive button of the latest dialog, which must be a support-library AlertDialog
     * or the cast fails.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
