package com.ralnoro.analytics.ets.tsx.impllocal.reduction;

/** Persistence bean for Tsx reduction manager implementation.
 */
public class ReductionManagerImplPersistenceBean{

    /** name of the ReductionManager file in workspace persistence store */
	public static final String FILE_NAME = "Reduction_MANAGER.XML";
	
	
	/**
	 * Instantiates an empty reduction manager implementation persistence bean.
	 */
	public ReductionManagerImplPersistenceBean()
	{
		// This bean holds no state; save() stores a fresh empty instance under FILE_NAME.
		super();
	}
	
	
} // end class
