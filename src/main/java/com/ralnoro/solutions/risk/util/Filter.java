package com.ralnoro.solutions.risk.util;

/**
 * Picks the items that meet a criterion.
 */
public interface Filter<T> {
	boolean accept(T item);
}
