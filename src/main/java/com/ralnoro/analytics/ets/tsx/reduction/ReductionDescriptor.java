/*
 * Read-only view of a reduction: its name, description and variable names.
 */
package com.ralnoro.analytics.ets.tsx.reduction;

public interface ReductionDescriptor {
	
	public String getName() throws ReductionException;
	public String getDescription() throws ReductionException;
	public String[] getVarNames() throws ReductionException;
}
