package com.ralnoro.analytics.eminer.util;

/**
 * Says which objects of a list are kept.
 */
public interface Filter {

	public boolean accept(Object o);
}
