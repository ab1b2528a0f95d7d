package com.ralnoro.analytics.eminer.metalib;

/**
 * A SAS catalog.
 */
public interface Catalog extends SASFile {
}
