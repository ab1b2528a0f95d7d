package com.ralnoro.analytics.ph.common;

/**
 * An item that a NamedItemListBase holds under its name.
 */
public interface NamedItemInterface
{
    String getName();
}
