/*
 * Links a computed result back to the reduction that produced it.
 */
package com.ralnoro.analytics.ets.tsx.reduction;

public interface ReductionResult {
	public Reduction getReduction() throws ReductionException;
}
