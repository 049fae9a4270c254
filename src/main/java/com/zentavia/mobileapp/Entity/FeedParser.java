/*
 * Declares a single parse method that returns the items as a list of RSSItem.
 */
package com.zentavia.mobileapp.Entity;

import java.util.List;

public interface FeedParser {

    List<RSSItem> parse();
}
