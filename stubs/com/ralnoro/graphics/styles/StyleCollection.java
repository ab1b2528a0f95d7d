/* Stand-in for the platform's style collection (com.ralnoro.graphics.styles.StyleCollection), HAND
 * written: the styles known by name (ignoring case) and the current one. */
package com.ralnoro.graphics.styles;

import java.util.ArrayList;
import java.util.List;

public class StyleCollection {
    private final List<Style> styles = new ArrayList<Style>();
    private Style current;

    public StyleCollection() { }

    public void addStyle(Style s) {
        if (s != null && !styles.contains(s)) styles.add(s);
    }

    public int getNumberStyles() { return styles.size(); }

    public Style getStyle(String name) {
        for (Style s : styles)
            if (s.getName() != null && s.getName().equalsIgnoreCase(name)) return s;
        return null;
    }

    public Style getStyleAt(int i) { return styles.get(i); }

    public void setCurrentStyle(Style s) { current = s; }

    public Style getCurrentStyle() { return current; }
}
