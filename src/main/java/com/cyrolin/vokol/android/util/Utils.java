package com.cyrolin.vokol.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolUser;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

/**
 * Small static helpers for text, dates, toasts, the device id and tweeting.
 */
public class Utils {
    private static final String KEY_UDID = "udid";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Does nothing when the context is null, e.g. a callback after the fragment was detached.
     */
    public static void showVokolToast(Context context, int stringResId, int duration) {
        if (context == null) return;
        Toast.makeText(context, stringResId, duration).show();
    }

    public static boolean isStringEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isStringEqual(String a, String b) {
        // Null-safe: two nulls are equal, and null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * "x" gives "@x"; null, empty text and text that already starts with "@" come back unchanged.
     */
    public static String prependAtSign(String s) {
        if (isStringEmpty(s) || s.startsWith("@")) return s;
        return "@" + s;
    }

    /**
     * Rewrites value from inPattern to outPattern. A null value gives null, and a value that does
     * not parse is returned unchanged.
     */
    public static String getDateFormat(String value, String inPattern, String outPattern) {
        if (value == null) return null;
        try {
            // New formatters on every call, as SimpleDateFormat keeps mutable state. The default
            // locale and time zone are used.
            return new SimpleDateFormat(outPattern).format(
                    new SimpleDateFormat(inPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A random id made on first use and kept in the default preferences, so it stays the same for
     * the life of the install.
     */
    public static synchronized String getUdid(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // apply() writes to disk later, but the value is in the preferences at once, so the
            // next call finds it.
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    /**
     * Converts dp to pixels for the screen's density.
     */
    public static int getScaledPixels(int dp, Context context) {
        // Rounded to the nearest pixel: 8 dp at density 2.0 gives 16, and 1 dp at 1.5 gives 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 1 gives "A" up to 26 for "Z"; any other number gives null.
     */
    public static String getCharForNumber(int i) {
        // 'A' + 1 - 1 is 'A' and 'A' + 26 - 1 is 'Z'; 0 and negative numbers give null.
        return i > 0 && i < 27 ? String.valueOf((char) ('A' + i - 1)) : null;
    }

    /**
     * The current user's first name, or null when there is no current user.
     */
    public static String getUserFirstName(Vokol vokol) {
        VokolUser user = vokol.getThisUser();
        return user == null ? null : user.getFirstName();
    }

    /**
     * The current user's last name, or null when there is no current user.
     */
    public static String getUserLastName(Vokol vokol) {
        VokolUser user = vokol.getThisUser();
        return user == null ? null : user.getLastName();
    }

    /**
     * Opens the tweet composer prefilled with text.
     */
    public static void startTwitterPost(Activity activity, String text) {
        new TweetComposer.Builder(activity).text(text).show();
    }
}
