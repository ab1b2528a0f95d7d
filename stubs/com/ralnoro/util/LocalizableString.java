/*
 * Stand-in for the platform's com.ralnoro.util.LocalizableString (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A text in several locales; a locale without its own text falls back to its language, then to the first text. */
public class LocalizableString implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final Map<Locale, String> texts = new LinkedHashMap<Locale, String>();

    public void put(String text, Locale locale) { texts.put(locale, text); }
    public String get(Locale locale)
    {
        if (texts.containsKey(locale)) return texts.get(locale);
        if (locale != null && texts.containsKey(new Locale(locale.getLanguage()))) return texts.get(new Locale(locale.getLanguage()));
        return texts.isEmpty() ? null : texts.values().iterator().next();
    }
    public List<Locale> getLocales() { return new ArrayList<Locale>(texts.keySet()); }

    // ---- member used by the query engine's reasons (issue 24f)
    /** The text in the locale (as get). */
    public String getText(Locale locale) { return get(locale); }
}
