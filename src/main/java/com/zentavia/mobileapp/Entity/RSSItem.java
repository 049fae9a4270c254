package com.zentavia.mobileapp.Entity;

/**
 * One item of an RSS 2.0 feed: what the news screen shows.
 */
public class RSSItem {

    public String title;
    public String link;
    public String description;
    public String pubDate;
}
