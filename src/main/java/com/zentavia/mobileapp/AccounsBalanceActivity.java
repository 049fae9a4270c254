package com.zentavia.mobileapp;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentavia.mobileapp.Entity.AccountSrvCriteria;
import com.zentavia.mobileapp.Entity.CustAccount;
import com.zentavia.mobileapp.Entity.SpinClass;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The customer's accounts with their balances.
 */
public class AccounsBalanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accouns_balance);
        setTitle(R.string.title_activity_accouns_balance);
        if (!Shared.isLogedin()) {
            Shared.Logoff(this);
            finish();
            return;
        }
        AccountSrvCriteria criteria = new AccountSrvCriteria();
        criteria.CIF = Shared.CIF;
        criteria.Srv = "AccBal";
        new ApiTask<CustAccount[]>(this, "GetAccounts", CustAccount[].class) {
            @Override
            protected void onResult(CustAccount[] accounts) {
                SpinClass[] items = Shared.AccountItems(accounts, Shared.IsEnLanguage(getBaseContext()));
                String[] rows = new String[accounts.length];
                for (int i = 0; i < rows.length; i++)
                    rows[i] = items[i].ViewItem + "\n" + items[i].MoreInfo + "\n" + getString(R.string.balance)
                            + NumberFormat.getNumberInstance(Locale.US).format(accounts[i].Balance);
                ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(AccounsBalanceActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }.execute(criteria);
    }
}
