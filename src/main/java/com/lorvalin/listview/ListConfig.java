package com.lorvalin.listview;

/**
 * A list adapter's settings for LTListView; callers only pass it around.
 */
public class ListConfig {
}
