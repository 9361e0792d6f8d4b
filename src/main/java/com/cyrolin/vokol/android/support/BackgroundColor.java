/*
 * Maps an integer id to a background colour constant, and falls back to transparent for any id it
 * does not know.
 */
package com.cyrolin.vokol.android.support;

public enum BackgroundColor {
    primaryLight(0),
    primary(1),
    primaryDark(2),
    accentLight(3),
    accent(4),
    accentDark(5),
    black(6),
    white(7),
    transparent(8),
    accent400ActiveWhiteInactive(9),
    fromxml(10);

    public int id;
    private BackgroundColor(int id) {
        this.id = id;
    }

    public static BackgroundColor fromId(int id) {
        for(BackgroundColor bkColor : values()) {
            if (bkColor.id == id) {
                return bkColor;
            }
        }
        // For example, fromId(42) matches no constant and returns transparent.
        return transparent;
    }
}
