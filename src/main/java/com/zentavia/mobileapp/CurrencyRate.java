package com.zentavia.mobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.CurrencyEntity;
import com.zentavia.mobileapp.Entity.CurrencyModel;

/**
 * The bank's currency rates: a CurrencyEntity is posted and CurrencyModel rows come back.
 */
public class CurrencyRate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_rate);
        setTitle(R.string.title_activity_currency_rate);
        new ApiTask<CurrencyModel[]>(this, "GetCurrencyRates", CurrencyModel[].class) {
            @Override
            protected void onResult(CurrencyModel[] rates) {
                if (rates.length == 0) {
                    ((TextView) findViewById(R.id.ResultTV)).setText(R.string.nothing_to_show);
                    return;
                }
                String[] rows = new String[rates.length];
                for (int i = 0; i < rates.length; i++)
                    rows[i] = rates[i].CurrencyName + " (" + rates[i].CurrencyCode + ")\n" + getString(R.string.buy)
                            + rates[i].CurrencyRateBuy + "   " + getString(R.string.sell) + rates[i].CurrencyRateSell;
                ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(CurrencyRate.this, android.R.layout.simple_list_item_1, rows));
            }
        }.execute(new CurrencyEntity());
    }
}
