/*
 * Predicate that returns true when a value of type T should be kept.
 */
package com.ralnoro.analytics.risk.erm;

public interface Filter<T> {
	boolean accept(T t);
}
