/*
 * Holds the conference's look in a single enum instance. Each field is volatile and is replaced as
 * a whole reference rather than changed in place, so UI threads see either the old value or the
 * new one. Colour getters resolve theme colour strings, falling back to built-in defaults when the
 * theme is missing or a string will not parse. applyTheme reads a view's layout attributes and
 * applies background, size, caps, colour and font from the current styles map and font paths.
 */
package com.cyrolin.vokol.android.service;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cyrolin.vokol.android.R;
import com.cyrolin.vokol.android.model.VokolStyle;
import com.cyrolin.vokol.android.model.VokolTheme;
import com.cyrolin.vokol.android.support.BackgroundColor;
import com.cyrolin.vokol.android.support.FontColor;
import com.cyrolin.vokol.android.support.TintColor;
import com.cyrolin.vokol.android.support.TypeStyle;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conference look: splash image, theme colours, text styles and fonts. Set by SplashActivity on a
 * worker thread; until then the getters answer with built-in defaults.
 */
public enum VokolThemeService {
    /**
     * Single enum constant, so every caller shares the same state.
     */
    Instance;

    /**
     * Defaults for the six theme colours, indexed by the shared enum id (primaryLight 0 ... accentDark 5).
     */
    private static final int[] DEFAULT_COLORS = {0xFFC5CAE9, 0xFF3F51B5, 0xFF303F9F, 0xFFFF80AB, 0xFFFF4081, 0xFFC51162};
    /**
     * Returned as text by getPrimaryColor; it matches DEFAULT_COLORS[1].
     */
    private static final String DEFAULT_PRIMARY = "#3F51B5";

    private volatile String splashImagePath;
    private volatile VokolTheme theme;
    /**
     * Starts with one entry for every TypeStyle, so styles.get never returns null for a known
     * type.
     */
    private volatile Map<TypeStyle, VokolStyle> styles = defaultStyles();
    /**
     * Keyed by the hashCode of a style's font file URL, not by the URL itself.
     */
    private volatile Map<Integer, String> fontPathMap = new HashMap<>();

    /**
     * Built-in text sizes (sp) by TypeStyle id; button text is in capitals.
     */
    private static Map<TypeStyle, VokolStyle> defaultStyles() {
        // Indexed by t.id; every TypeStyle id must be below 18, the array length, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        float[] sizes = {16, 20, 16, 20, 20, 24, 14, 16, 14, 14, 14, 12, 16, 16, 16, 16, 12, 14};
        Map<TypeStyle, VokolStyle> map = new EnumMap<>(TypeStyle.class);
        for (TypeStyle t : TypeStyle.values()) {
            map.put(t, new VokolStyle(t.name(), t == TypeStyle.button, sizes[t.id], null, null));
        }
        return map;
    }

    public String getSplashImagePath() {
        return splashImagePath;
    }

    public void setSplashImagePath(String splashImagePath) {
        this.splashImagePath = splashImagePath;
    }

    public void setTheme(VokolTheme theme) {
        this.theme = theme;
    }

    public void setFontPathMap(Map<Integer, String> fontPathMap) {
        this.fontPathMap = fontPathMap;
    }

    /**
     * Each conference style replaces the style of the same TypeStyle (unknown names count as body).
     */
    public void mergeStyles(List<VokolStyle> newStyles) {
        // Builds a copy and swaps it in only at the end, so a reader in applyTheme never sees a
        // half-merged map. If two styles in newStyles map to the same TypeStyle, the later one
        // wins.
        Map<TypeStyle, VokolStyle> map = new EnumMap<>(styles);
        for (VokolStyle style : newStyles) {
            map.put(TypeStyle.fromString(style.getStyleName()), style);
        }
        styles = map;
    }

    public String getPrimaryColor() {
        VokolTheme t = theme;
        // Reads the volatile once into t, so the three checks and the return all see the same
        // theme; a null or empty value gives "#3F51B5".
        return t == null || t.getColorPrimary() == null || t.getColorPrimary().isEmpty() ? DEFAULT_PRIMARY : t.getColorPrimary();
    }

    public int getColorForColorString(String color) {
        // A null or unparseable string gives black instead of an exception.
        return parse(color, Color.BLACK);
    }

    public int getColorForFontColor(FontColor color) {
        switch (color) {
            case white: return Color.WHITE;
            // The alpha byte carries the opacity: 0x8A is 138, and 138 / 255 is about 54% black.
            case black54: return 0x8A000000;
            case white50: return 0x80FFFFFF;
            case dark: return 0xDE000000;
            case black27: return 0x45000000;
            // Theme-backed colours go through themeColor, so an id outside 0-5 yields black.
            default: return themeColor(color.id);
        }
    }

    public int getColorForBackgroundColor(BackgroundColor color) {
        switch (color) {
            case white: return Color.WHITE;
            case transparent: return Color.TRANSPARENT;
            // Uses the accent colour; the name's white-when-inactive part is not handled here.
            case accent400ActiveWhiteInactive: return themeColor(BackgroundColor.accent.id);
            default: return themeColor(color.id);
        }
    }

    public int getColorForTintColor(TintColor color) {
        return themeColor(color.id);
    }

    /**
     * Styles a view from its Vokol_Theme attributes: background, then for text the type style and
     * an explicit colour, which wins over the style's colour.
     */
    public void applyTheme(View view, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Vokol_Theme);
        // Each attribute reads as -1 when the layout omits it, and the checks below treat negative
        // values as absent.
        int background = a.getInt(R.styleable.Vokol_Theme_vokolBackground, -1);
        int color = a.getInt(R.styleable.Vokol_Theme_vokolColor, -1);
        int typeStyle = a.getInt(R.styleable.Vokol_Theme_vokolTypeStyle, -1);
        // Safe to recycle here because the three ints have already been copied out.
        a.recycle();

        // The fromxml id keeps the background set in the layout.
        if (background > -1 && background != BackgroundColor.fromxml.id) {
            view.setBackgroundColor(getColorForBackgroundColor(BackgroundColor.fromId(background)));
        }
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        if (typeStyle > -1) {
            // Never null, since defaultStyles fills every TypeStyle and mergeStyles only replaces
            // entries.
            VokolStyle style = styles.get(TypeStyle.fromId(typeStyle));
            // A size of 0 or less keeps the view's current text size.
            if (style.getFontSize() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getFontSize());
            }
            textView.setAllCaps(style.isForceCaps());
            FontColor fontColor = FontColor.fromString(style.getFontColor());
            // Skipped when the layout gives an explicit colour, which is applied below instead.
            if (fontColor != FontColor.unknown && color < 0) {
                textView.setTextColor(getColorForFontColor(fontColor));
            }
            // A null path means the font file has no entry in the map, and the view keeps its
            // current typeface.
            String path = style.getFontFileUrl() == null ? null : fontPathMap.get(style.getFontFileUrl().hashCode());
            if (path != null) {
                // Creates a new Typeface from disk on every call.
                textView.setTypeface(Typeface.createFromFile(path));
            }
        }
        // Applied last, so an explicit colour overrides both the style colour and any colour set
        // earlier.
        if (color > -1) {
            textView.setTextColor(getColorForFontColor(FontColor.fromId(color)));
        }
    }

    /**
     * The theme's colour for ids 0-5 (its default when unset or unreadable); black for any other.
     */
    private int themeColor(int id) {
        // Guards the DEFAULT_COLORS lookup; for example, an id of 6 or -1 returns black.
        if (id < 0 || id >= DEFAULT_COLORS.length) {
            return Color.BLACK;
        }
        // Local copy of the volatile field, so the switch reads from a single theme object.
        VokolTheme t = theme;
        String s = null;
        if (t != null) {
            switch (id) {
                case 0: s = t.getColorPrimaryLight(); break;
                case 1: s = t.getColorPrimary(); break;
                case 2: s = t.getColorPrimaryDark(); break;
                case 3: s = t.getColorAccentLight(); break;
                case 4: s = t.getColorAccent(); break;
                // Only id 5 reaches this branch, because of the bounds check above.
                default: s = t.getColorAccentDark(); break;
            }
        }
        // An unset or unreadable theme colour falls back to the default at the same index, for
        // example 0xFF3F51B5 for id 1.
        return parse(s, DEFAULT_COLORS[id]);
    }

    private static int parse(String color, int fallback) {
        if (color == null) {
            return fallback;
        }
        try {
            // Trimming lets " #FF0000 " parse as red; parseColor throws IllegalArgumentException
            // on bad input, which the catch below handles.
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
