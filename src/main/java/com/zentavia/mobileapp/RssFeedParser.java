package com.zentavia.mobileapp;

import android.util.Xml;

import com.zentavia.mobileapp.Entity.FeedParser;
import com.zentavia.mobileapp.Entity.RSSItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an RSS 2.0 feed from its address. A feed that can't be read, or that is not RSS, throws.
 */
public class RssFeedParser implements FeedParser {

    private final String feedUrl;

    public RssFeedParser(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    @Override
    public List<RSSItem> parse() {
        try {
            HttpResponse response = Shared.getNewHttpClient().execute(new HttpGet(feedUrl));
            if (response.getStatusLine().getStatusCode() != 200)
                throw new IllegalStateException("HTTP " + response.getStatusLine().getStatusCode());
            InputStream in = response.getEntity().getContent();
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                parser.nextTag();
                parser.require(XmlPullParser.START_TAG, null, "rss");
                List<RSSItem> items = new ArrayList<RSSItem>();
                RSSItem item = null;
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        String name = parser.getName();
                        if ("item".equals(name)) item = new RSSItem();
                        else if (item != null && "title".equals(name)) item.title = parser.nextText();
                        else if (item != null && "link".equals(name)) item.link = parser.nextText();
                        else if (item != null && "description".equals(name)) item.description = parser.nextText();
                        else if (item != null && "pubDate".equals(name)) item.pubDate = parser.nextText();
                    } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
                        items.add(item);
                        item = null;
                    }
                }
                return items;
            } finally {
                in.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
