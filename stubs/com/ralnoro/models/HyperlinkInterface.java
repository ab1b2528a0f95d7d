/*
 * Stand-in for the platform's com.ralnoro.models.HyperlinkInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.models;

public interface HyperlinkInterface
{
    String getLinkLocation();
    String getLinkLabel(java.util.Locale locale);
}
