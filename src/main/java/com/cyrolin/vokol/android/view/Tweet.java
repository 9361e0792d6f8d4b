package com.cyrolin.vokol.android.view;

/**
 * A tweet in the app's tweet list; it carries no fields.
 */
public class Tweet {
}
