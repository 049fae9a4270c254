/*
 * Checks the screens that need no login. The ATM, branch, rate and news lists show the server's
 * items. With the server stopped, the branch list still shows from its earlier load, while the ATM
 * screen, not loaded before in that test, shows nothing_to_show. A FeedTask fed JSON instead of
 * RSS reaches onError.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zentavia.mobileapp.Entity.RSSItem;
import com.zentavia.mobileapp.Entity.SimpleRss2ParserCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PublicScreensTest extends AppTestBase {

    /**
     * Waits until the list has an adapter or ResultTV holds a message. It then returns the rows as
     * text; no adapter gives an empty array, which is how tests detect the nothing-to-show case.
     */
    static String[] rows(Activity screen) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null || text(screen, R.id.ResultTV).length() > 0);
        String[] rows = new String[list.getAdapter() == null ? 0 : list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = list.getAdapter().getItem(i).toString();
        return rows;
    }

    @Test
    public void screensListTheServersItems() throws Exception {
        String[] atms = rows(start(atmLocation.class));
        assertEquals("Main branch ATM\n33.5139, 36.2766", atms[0]);
        assertEquals(2, atms.length);
        String[] branches = rows(start(BranchLocation.class));
        assertEquals(3, branches.length);
        assertTrue(branches[1].startsWith("Mezzeh branch\nSunday to Thursday"));
        String[] rates = rows(start(CurrencyRate.class));
        assertEquals(3, rates.length);
        assertEquals("US dollar (840)\nBuy: 13000   Sell: 13100", rates[0]);
        String[] news = rows(start(rss_activity.class));
        assertEquals(2, news.length);
        assertTrue(news[0].startsWith("New branch opens in Aleppo\nMon, 07 Dec 2026"));
    }

    @Test
    public void storedListsShowWhenTheServerIsAway() throws Exception {
        // The first opening, with the server up, gives the second opening, with the server
        // stopped, something earlier to show.
        rows(start(BranchLocation.class));
        stub.stop();
        assertEquals(3, rows(start(BranchLocation.class)).length);
        // The ATM list was never fetched in this test, so there is nothing to fall back on.
        atmLocation atms = start(atmLocation.class);
        assertEquals(0, rows(atms).length);
        assertEquals(atms.getString(R.string.nothing_to_show), text(atms, R.id.ResultTV));
    }

    @Test
    public void aFeedThatIsNotRssReachesOnError() throws Exception {
        rss_activity screen = start(rss_activity.class);
        List<Object> outcome = new ArrayList<>();
        // screen.new is required because FeedTask is an inner class that uses the activity's views
        // for its progress bar.
        screen.new FeedTask(new SimpleRss2ParserCallback() {
            @Override
            public void onFeedParsed(List<RSSItem> items) {
                outcome.add(items);
            }

            @Override
            public void onError(Exception e) {
                outcome.add(e);
            }
        }).execute(new RssFeedParser(stub.url() + "GetATMs"));
        waitFor(() -> !outcome.isEmpty());
        assertTrue(outcome.get(0) instanceof Exception);
    }
}
