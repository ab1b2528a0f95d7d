package com.ralnoro.analytics.eminer.metalib;

/**
 * A SAS data set.
 */
public interface DataSet extends Table {
}
