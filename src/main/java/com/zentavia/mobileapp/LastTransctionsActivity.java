package com.zentavia.mobileapp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.AccountTransactionCriteria;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.DetailAccount;
import com.zentavia.mobileapp.Entity.SpinClass;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The latest movements of the chosen account, newest first.
 */
public class LastTransctionsActivity extends BaseActivity {

    Spinner spin1;
    ListView mlist;
    boolean isEN = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_transctions);
        setTitle(R.string.title_activity_last_transctions);
        if (!Shared.isLogedin()) {
            Shared.Logoff(this);
            finish();
            return;
        }
        isEN = Shared.IsEnLanguage(getBaseContext());
        spin1 = (Spinner) findViewById(R.id.spinner1);
        mlist = (ListView) findViewById(R.id.listView);
        AccountSrvCriteria criteria = new AccountSrvCriteria();
        criteria.CIF = Shared.CIF;
        criteria.Srv = "LastTrx";
        new ApiTask<CustAccount[]>(this, "GetAccounts", CustAccount[].class) {
            @Override
            protected void onResult(CustAccount[] accounts) {
                spin1.setAdapter(new ArrayAdapter<SpinClass>(LastTransctionsActivity.this,
                        android.R.layout.simple_spinner_item, Shared.AccountItems(accounts, isEN)));
                spin1.setOnItemSelectedListener(onAccountSelected);
            }
        }.execute(criteria);
    }

    AdapterView.OnItemSelectedListener onAccountSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AccountTransactionCriteria criteria = new AccountTransactionCriteria();
            criteria.CIF = Shared.CIF;
            criteria.AccountRef = ((SpinClass) parent.getItemAtPosition(position)).ID;
            mlist.setAdapter(null);
            ((TextView) findViewById(R.id.ResultTV)).setText("");
            new ApiTask<DetailAccount[]>(LastTransctionsActivity.this, "GetLastTransactions", DetailAccount[].class) {
                @Override
                protected void onResult(DetailAccount[] movements) {
                    NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                    String[] rows = new String[movements.length];
                    for (int i = 0; i < rows.length; i++)
                        rows[i] = movements[i].TransDate + "  " + (isEN ? movements[i].Descreption : movements[i].DescreptionArab)
                                + "\n" + nf.format(movements[i].CvAmount) + "   " + getString(R.string.balance) + nf.format(movements[i].Balance);
                    mlist.setAdapter(new ArrayAdapter<String>(LastTransctionsActivity.this, android.R.layout.simple_list_item_1, rows));
                }
            }.execute(criteria);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
