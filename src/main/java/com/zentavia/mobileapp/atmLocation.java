/*
 * Lists the bank's ATMs. onCreate starts an ApiTask for the GetATMs action. Both the success path
 * and the failure path end in show, which reads the list back from MySharedPreference. A failed
 * fetch therefore shows whatever was stored before. show fills the list with one row per ATM, or
 * puts nothing_to_show into ResultTV when nothing is stored.
 */
package com.zentavia.mobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.ATMEntity;
import com.google.gson.Gson;

/**
 * The bank's ATMs, fetched from the server and cached with MySharedPreference, so the last list
 * still shows when the server can't be reached.
 */
public class atmLocation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atm_location);
        setTitle(R.string.title_activity_atm_location);
        new ApiTask<ATMEntity[]>(this, "GetATMs", ATMEntity[].class) {
            @Override
            protected void onResult(ATMEntity[] result) {
                // The result goes through storage rather than straight to the list, so show has a
                // single source on both the success and failure paths.
                MySharedPreference.storeATMs(atmLocation.this, new Gson().toJson(result));
                show();
            }

            @Override
            protected void onFailure() {
                // super.onFailure runs first; show then falls back to whatever MySharedPreference
                // last held.
                super.onFailure();
                show();
            }
        }.execute(new Object());
    }

    void show() {
        ATMEntity[] atms = MySharedPreference.loadATMs(this);
        boolean isEN = Shared.IsEnLanguage(getBaseContext());
        // Null covers the case where nothing was ever stored; the list view then keeps no adapter,
        // which PublicScreensTest relies on.
        if (atms == null || atms.length == 0) {
            ((TextView) findViewById(R.id.ResultTV)).setText(R.string.nothing_to_show);
            return;
        }
        String[] rows = new String[atms.length];
        // Each row is two lines, the description in the app's language and then the coordinates,
        // e.g. "Main branch ATM\n33.5139, 36.2766" in English.
        for (int i = 0; i < atms.length; i++)
            rows[i] = (isEN ? atms[i].EDesc : atms[i].ADesc) + "\n" + atms[i].latitude + ", " + atms[i].longitude;
        ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
