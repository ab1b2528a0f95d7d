/*
 * Stand-in for the platform's com.ralnoro.models.Hyperlink (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.models;

import java.util.Locale;

public class Hyperlink implements HyperlinkInterface, java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String location;
    private final com.ralnoro.util.LocalizableString labels = new com.ralnoro.util.LocalizableString();

    public Hyperlink(String location, String label, Locale locale) { this.location = location; labels.put(label, locale); }
    public String getLinkLocation() { return location; }
    public String getLinkLabel(Locale locale) { return labels.get(locale); }
}
