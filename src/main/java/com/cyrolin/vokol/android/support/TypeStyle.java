/*
 * Text style constants that can be looked up by integer id or by name. Both lookups fall back to
 * body rather than failing.
 */
package com.cyrolin.vokol.android.support;

import org.springframework.util.StringUtils;

public enum TypeStyle {
    menu(0),
    title(1),
    title_card(2),
    title_dialog(3),
    title_inverse(4),
    title_profile(5),
    body(6),
    body_edit(7),
    body_inverse(8),
    body_highlight(9),
    body_highlight_inverse(10),
    body_small_control(11),
    body_large_control(12),
    heading(13),
    heading_inverse(14),
    heading_highlight(15),
    caption(16),
    button(17);

    public int id;
    private TypeStyle(int id) {
        this.id = id;
    }

    /**
     * An unmatched id, such as 99, returns body.
     */
    public static TypeStyle fromId(int id) {
        for(TypeStyle typeStyle : values()) {
            if (typeStyle.id == id) {
                return typeStyle;
            }
        }
        return body;
    }

    /**
     * Null or empty input returns body. Spring's isEmpty covers both cases.
     */
    public static TypeStyle fromString(String name) {
        if (StringUtils.isEmpty(name)) {
            return body;
        }

        // The name is lowercased before matching, so "HEADING" or "Heading" gives heading. Any
        // name not listed here, such as "subtitle", also falls back to body.
        switch (name.toLowerCase()) {
            case "menu": return menu;
            case "title": return title;
            case "title_card": return title_card;
            case "title_dialog": return title_dialog;
            case "title_inverse": return title_inverse;
            case "title_profile": return title_profile;
            case "body": return body;
            case "body_edit": return body_edit;
            case "body_inverse": return body_inverse;
            case "body_highlight": return body_highlight;
            case "body_highlight_inverse": return body_highlight_inverse;
            case "body_small_control": return body_small_control;
            case "body_large_control": return body_large_control;
            case "heading": return heading;
            case "heading_inverse": return heading_inverse;
            case "heading_highlight": return heading_highlight;
            case "caption": return caption;
            case "button": return button;
            default: return body;
        }
    }
}
