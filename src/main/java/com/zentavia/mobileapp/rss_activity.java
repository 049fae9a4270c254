/*
 * Shows the bank's news. onCreate runs a FeedTask on an RssFeedParser for the News action. The
 * task parses the feed off the main thread and shows the progress view while it works. Back on the
 * main thread, it passes the item list or the caught exception to a SimpleRss2ParserCallback. The
 * callback here turns items into three-line rows (title, pubDate, description) or writes
 * nothing_to_show or connection_error into ResultTV.
 */
package com.zentavia.mobileapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavia.mobileapp.Entity.FeedParser;
import com.zentavia.mobileapp.Entity.RSSItem;
import com.zentavia.mobileapp.Entity.SimpleRss2ParserCallback;

import java.util.List;

/**
 * The bank's news, read from its RSS 2.0 feed.
 */
public class rss_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss);
        setTitle(R.string.title_activity_news);
        new FeedTask(new SimpleRss2ParserCallback() {
            @Override
            public void onFeedParsed(List<RSSItem> items) {
                // A feed that parses but has no items is not treated as an error: it shows
                // nothing_to_show, while a failed parse goes to onError.
                if (items.isEmpty()) {
                    ((TextView) findViewById(R.id.ResultTV)).setText(R.string.nothing_to_show);
                    return;
                }
                String[] rows = new String[items.size()];
                for (int i = 0; i < rows.length; i++)
                    rows[i] = items.get(i).title + "\n" + items.get(i).pubDate + "\n" + items.get(i).description;
                ((ListView) findViewById(R.id.listView)).setAdapter(new ArrayAdapter<String>(rss_activity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(Exception e) {
                ((TextView) findViewById(R.id.ResultTV)).setText(R.string.connection_error);
            }
        }).execute(new RssFeedParser(Shared.BaseURL + "News"));
    }

    /**
     * Parses the feed in the background and hands the items, or the failure, to the callback.
     */
    class FeedTask extends AsyncTask<FeedParser, Void, List<RSSItem>> {
        /**
         * Gets exactly one call per run, onFeedParsed or onError, chosen in onPostExecute.
         */
        final SimpleRss2ParserCallback callback;
        /**
         * Set in doInBackground on the worker thread and read in onPostExecute, which AsyncTask
         * runs after doInBackground has returned.
         */
        Exception error;

        FeedTask(SimpleRss2ParserCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<RSSItem> doInBackground(FeedParser... parsers) {
            try {
                // Only the first parser is used; any further arguments to execute are ignored.
                return parsers[0].parse();
            } catch (Exception e) {
                error = e;
                // Null is the failure signal that onPostExecute tests before passing error on.
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<RSSItem> items) {
            // The progress view is hidden before either callback runs, so it goes away on success
            // and on failure alike.
            findViewById(R.id.progress).setVisibility(View.GONE);
            if (items != null)
                callback.onFeedParsed(items);
            else
                callback.onError(error);
        }
    }
}
