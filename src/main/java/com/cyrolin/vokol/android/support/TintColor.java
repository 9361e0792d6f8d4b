/*
 * Tint colour constants looked up by integer id, with unknown as the fallback.
 */
package com.cyrolin.vokol.android.support;

public enum TintColor {
    primaryLight(0),
    primary(1),
    primaryDark(2),
    accentLight(3),
    accent(4),
    accentDark(5),
    unknown(6);

    public int id;
    private TintColor(int id) {
        this.id = id;
    }

    /**
     * An id outside 0–6, such as 9, returns unknown.
     */
    public static TintColor fromId(int id) {
        for(TintColor tintColor : values()) {
            if (tintColor.id == id) {
                return tintColor;
            }
        }
        return unknown;
    }
}
