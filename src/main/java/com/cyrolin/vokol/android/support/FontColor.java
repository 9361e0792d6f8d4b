/*
 * Font colour constants that can be looked up by integer id or by name.
 */
package com.cyrolin.vokol.android.support;

import org.springframework.util.StringUtils;

public enum FontColor {
    primaryLight(0),
    primary(1),
    primaryDark(2),
    accentLight(3),
    accent(4),
    accentDark(5),
    black(6),
    white(7),
    black54(8),
    white50(9),
    dark(10),
    black27(11),
    unknown(12);

    public int id;
    private FontColor(int id) {
        this.id = id;
    }

    public static FontColor fromId(int id) {
        for(FontColor fontColor : values()) {
            if (fontColor.id == id) {
                return fontColor;
            }
        }
        // An unmatched id falls back to black, not to unknown.
        return black;
    }

    /**
     * Spring's isEmpty treats both null and "" as empty. The match ignores case, but only the six
     * theme colours are recognised, so "White" gives unknown even though white exists.
     */
    public static FontColor fromString(String color) {
        if (StringUtils.isEmpty(color)) {
            return unknown;
        }

        switch (color.toLowerCase()) {
            case "primarylight": return primaryLight;
            case "primary": return primary;
            case "primarydark": return primaryDark;
            case "accentlight": return accentLight;
            case "accent": return accent;
            case "accentdark": return accentDark;
            default: return unknown;
        }
    }
}
