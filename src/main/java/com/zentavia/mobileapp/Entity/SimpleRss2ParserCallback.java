/*
 * Subclasses implement both handlers: one takes the parsed item list, the other an Exception.
 */
package com.zentavia.mobileapp.Entity;

import java.util.List;

public abstract class SimpleRss2ParserCallback {

    public abstract void onFeedParsed(List<RSSItem> items);

    public abstract void onError(Exception e);
}
