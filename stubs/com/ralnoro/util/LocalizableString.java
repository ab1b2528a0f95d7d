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
public class LocalizableString implements java.io.Serializable, Cloneable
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
    /** The texts by locale (the bean property that the string's XML form carries). */
    public Map<Locale, String> getTexts() { return new LinkedHashMap<Locale, String>(texts); }
    public void setTexts(Map<Locale, String> texts) { this.texts.clear(); this.texts.putAll(texts); }

    // ---- members used by the CRM core
    private Locale defaultLocale;
    /** The text of that locale (or its fallback, see get). */
    public String getText(Locale locale) { return get(locale); }
    public void setText(String text, Locale locale) { put(text, locale); }
    public void clearText(Locale locale) { texts.remove(locale); }
    public void clearAll() { texts.clear(); }
    public Locale getDefaultLocale() { return defaultLocale; }
    public void setDefaultLocale(Locale locale) { defaultLocale = locale; }

    // ---- member used by the query engine's model items
    /** A copy with its own texts. */
    @Override
    public LocalizableString clone() throws CloneNotSupportedException
    {
        LocalizableString copy = new LocalizableString();
        copy.texts.putAll(texts);
        copy.defaultLocale = defaultLocale;
        return copy;
    }
}
