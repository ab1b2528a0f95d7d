/*
 * Creates, lists, opens, closes, deletes and saves the reductions of one project, and renders code
 * for them. Two kinds can be created: the descriptive-statistics kind and the custom kind.
 * Existing reductions are listed by name or as descriptors.
 */
package com.ralnoro.analytics.ets.tsx.reduction;

import com.ralnoro.analytics.ets.tsx.project.TSXProject;
import com.ralnoro.analytics.ets.tsx.reduction.custom.CustomReduction;
import com.ralnoro.analytics.ets.tsx.reduction.descstat.DescStatReduction;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;

public interface ReductionManager extends UpdatableElement{
	public TSXProject getProject() throws ReductionException;
	public void save() throws ReductionException;
	public boolean isSaved() throws ReductionException;	
	public void close() throws ReductionException;
	
	public DescStatReduction createDescStatReduction(String descriptReduction) throws ReductionException;
	public CustomReduction createCustomReduction(String customReduction) throws ReductionException;
	
	public String[] getReductionNames()throws ReductionException;
	public ReductionDescriptor[] getReductionDescriptors()throws ReductionException;
	/**
	 * Takes a tree id, the same key later passed to closeReduction and deleteReduction.
	 */
	public Reduction openReduction(String treeId)throws ReductionException;
	
	public void closeReduction(String treeId)throws ReductionException;
	public void deleteReduction(String treeId)throws ReductionException;
	
	/**
	 * Passing true asks for fully qualified references, as the same flag does on
	 * Reduction.getCode.
	 */
	public String getCode(boolean full) throws ReductionException;
}
