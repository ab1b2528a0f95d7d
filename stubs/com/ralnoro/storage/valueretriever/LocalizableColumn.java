/*
 * Stand-in for the platform's com.ralnoro.storage.valueretriever.LocalizableColumn (outside code that cannot be had
 * here): a plain replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.valueretriever;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.ralnoro.storage.vr.dto.ColumnValueItem;

/** A column of a fixed value list with its rows by locale. */
public class LocalizableColumn implements java.io.Serializable
{
    private final Map<Locale, ColumnValueItem> items = new HashMap<Locale, ColumnValueItem>();

    public void setColumnValueItem(Locale locale, ColumnValueItem item) { items.put(locale, item); }

    /** The rows for the locale; else for its language; else the rows kept without a locale (null key). */
    public ColumnValueItem getColumnValueItem(Locale locale)
    {
        ColumnValueItem item = items.get(locale);
        if (item == null && locale != null)
            item = items.get(new Locale(locale.getLanguage()));
        if (item == null)
            item = items.get(null);
        return item;
    }
}
