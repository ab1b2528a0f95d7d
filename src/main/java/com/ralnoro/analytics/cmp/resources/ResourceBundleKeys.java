package com.ralnoro.analytics.cmp.resources;

/**
 * Marker interface for classes holding resource bundle keys.
 */
public interface ResourceBundleKeys
{
}
