package com.zentavia.mobileapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.BranchEntity;

/**
 * The bank's branches, fetched and stored by Shared.GetBranches and shown from
 * MySharedPreference.loadBranches, so the last list still shows when the server can't be reached.
 */
public class BranchLocation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_location);
        setTitle(R.string.title_activity_branch_location);
        new GetBranchesTask().execute();
    }

    private class GetBranchesTask extends AsyncTask<Void, Void, BranchEntity[]> {

        @Override
        protected BranchEntity[] doInBackground(Void... params) {
            Shared.GetBranches(BranchLocation.this);
            return MySharedPreference.loadBranches(BranchLocation.this);
        }

        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(BranchEntity[] branches) {
            findViewById(R.id.progress).setVisibility(View.GONE);
            boolean isEN = Shared.IsEnLanguage(getBaseContext());
            if (branches == null || branches.length == 0) {
                ((TextView) findViewById(R.id.ResultTV)).setText(R.string.nothing_to_show);
                return;
            }
            String[] rows = new String[branches.length];
            for (int i = 0; i < branches.length; i++)
                rows[i] = (isEN ? branches[i].EDesc + "\n" + branches[i].EnNotes : branches[i].ADesc + "\n" + branches[i].ArNotes)
                        + "\n" + branches[i].latitude + ", " + branches[i].longitude;
            ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(BranchLocation.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
