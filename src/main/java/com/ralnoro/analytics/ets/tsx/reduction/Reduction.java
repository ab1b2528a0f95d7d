package com.ralnoro.analytics.ets.tsx.reduction;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

/**
 * A named reduction owned by a ReductionManager; almost every accessor may throw
 * ReductionException.
 */
public interface Reduction extends UpdatableElement{
	public ReductionManager getReductionManager() throws ReductionException;
	public String getName() throws ReductionException;
	public String getDescription() throws ReductionException;
	public void setDescription(String description) throws ReductionException;
	/**
	 * Unlike the other accessors, getColumns declares no checked exception.
	 */
	public String[] getColumns();
	
	public void open() throws ReductionException;
	public void close() throws ReductionException;
	
	public void save() throws ReductionException;
	public boolean isSaved() throws ReductionException;
	
	public void setVars(String[] vars) throws ReductionException;
	public String[] getVars() throws ReductionException;

	// first parameter is true if the store code should be "complete".
	// e.g. datasets are referenced as project.library.dataset.
	// to false for 'short' local.dataset
	public String getCode(boolean full) throws ReductionException;
}
