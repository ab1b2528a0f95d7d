/*
 * Holds a reduction's name, description and variable names, filled either from a persistence bean
 * (name, variables, description) or from a live ReductionImpl (name, description, plus a link to
 * it).
 */
package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

import com.ralnoro.analytics.ets.tsx.reduction.ReductionDescriptor;
import com.ralnoro.analytics.ets.tsx.reduction.ReductionException;

public class ReductionDescriptorImpl implements ReductionDescriptor{
	public static final String FILE_NAME = "ReductionDESC.XML";
	private String name = null;
	private String description = null;
	private ReductionImpl reductionImpl = null;
	
	private String[] varNames = null;
	
	
	/**
	 * No ReductionImpl is linked here; getReductionImpl returns null until setReductionImpl is
	 * called.
	 */
	public ReductionDescriptorImpl(ReductionDescriptorPersistenceBean bean) throws ReductionException{
		name = bean.getName();
		varNames = bean.getVarNames();
		description = bean.getDescription();			
	}
	/**
	 * Variable names are not copied from the reduction, so getVarNames returns null until
	 * setVarNames is called.
	 */
	public ReductionDescriptorImpl(ReductionImpl reductionImpl) throws ReductionException{
		name = reductionImpl.getName();			
		description = reductionImpl.getDescription();
		
		//Relationship
		this.reductionImpl = reductionImpl;
	}
	@Override
	public String getName() throws ReductionException {
		return name;
	}
	public String getDescription() throws ReductionException {
		return description;
	}
	public String[] getVarNames() throws ReductionException {
		return varNames;
	}	
	public void setVarNames(String[] varNames){
		this.varNames = varNames;
	}
	public void setReductionImpl(ReductionImpl reductionImpl) {
		this.reductionImpl = reductionImpl;
	}
	public ReductionImpl getReductionImpl() {
		return reductionImpl;
	}	
}
