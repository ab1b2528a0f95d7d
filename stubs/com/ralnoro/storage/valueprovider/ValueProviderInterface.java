/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.ValueProviderInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.valueprovider;

public interface ValueProviderInterface
{

    // ---- members used by the CRM core
    /** The values that the provider gives in the locale (none for a provider of its own). */
    default Object getValues(java.util.Locale locale) throws ValueProviderException { return new java.util.ArrayList(); }
}
