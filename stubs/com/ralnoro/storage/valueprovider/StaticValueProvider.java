/*
 * Stand-in for the platform's com.ralnoro.storage.valueprovider.StaticValueProvider (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.storage.valueprovider;

public class StaticValueProvider
{
    public StaticValueProvider() {}
    public StaticValueProvider(java.util.List a0, java.util.Locale a1) {}
}
