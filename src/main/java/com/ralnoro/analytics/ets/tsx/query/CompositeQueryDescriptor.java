package com.ralnoro.analytics.ets.tsx.query;

/**
 * Provides basic information about a {@link CompositeQuery}.
 *
 */
public interface CompositeQueryDescriptor {
	/**
	 * Unlike CompositeQuery.getName, both accessors here declare QueryException, so even reading a
	 * descriptor can fail.
	 */
	public String getName() throws QueryException;
	public String getDescription() throws QueryException;

}
