package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;

import java.io.Serializable;

/**
 * Contains forecasting options for data that has the same unique BY
 * variable values as the dependent variable and are part of a pure or nested hierarchy.
 *  
 * 
 */
public class DataSpecificationHierarchyOptions implements Serializable {
	/**
	 * Keep this value fixed so that instances serialized earlier still deserialize into this
	 * class.
	 */
	static final long serialVersionUID = 7923108182610084787L;
	/**************************************************************************
	 *     ALLOCATION
	 *************************************************************************/	
	/** No allocation. Child forecasts are set to missing. */
	public static final int NONE_ALLOCATION_ORDER = 0;
	/** Children's forecasts are computed or are read from variables 
	 *  and are allocated using the forecasts' proportions.	*/
	public static final int FORECAST_PROPORTIONS_ALLOCATION_ORDER = 1;	
	/** Children's forecasts are computed or read from variables 
	 *  and are allocated using an even split.	*/
	public static final int EVEN_SPLIT_ALLOCATION_ORDER = 2;
	/** Children's forecasts are computed or are read from variables 
	 *  and are allocated using the historical proportions.	*/
	public static final int HISTORICAL_PROPORTIONS_ALLOCATION_ORDER = 3;
	
	/**************************************************************************
	 *     RECONCILIATION
	 *************************************************************************/
	/** No reconciliation enabled. */
	public static final int RECONCILIATION_NONE = 100;
	/** Bottom up reconciliation. */
	public static final int RECONCILIATION_DIRECTION_BOTTOM_UP = 101;
	/** Top down reconciliation. */
	public static final int RECONCILIATION_DIRECTION_TOP_DOWN = 102;
	/** Middle out reconciliation. */
	public static final int RECONCILIATION_DIRECTION_MIDDLE_OUT = 103;
	
	/**************************************************************************
	 *     ACCUMULATION METHOD 
	 *************************************************************************/
	/** No roll up */
	public static final int ACCUMULATION_METHOD_NONE = 200;
	/** Roll up sums */
	public static final int ACCUMULATION_METHOD_TOTAL = 201;
	/** Roll up means */
	public static final int ACCUMULATION_METHOD_AVERAGE = 202;	
	
	
	/** By variable corresponding to the middle out reconciliation level */
	private ByVariable middleOutReconciliationLevel;
	/** Allocation order */
	private int allocationOrder;	
	/** Reconciliation direction */
	private int reconciliationDirection ;
	/** Accumulation method */
	private int accumulationMethod;
	/** Dependent variable override options */
	private transient OverrideOptions overrideOptions;
	/** Flag indicating if data is described as a hierarchy */
	private boolean useDataAsHierarchyFlag;
	/** Flag indicating whether or not forecasting is meaningful for data without BY variables. */
	private boolean accumulationEnabledWithNoByVariables;
	
	/** Delegate back to forecasting project where the
	 *  information gets organized and persisted. */
	transient DataSpecification owner;

	/**
	 * Sets the delegate object. Object needs to propagate updates.
	 * @param owner
	 */
	public void setOwner(DataSpecification owner){		
		this.owner = owner;
	}
	
	
	/**
	 * Initializes all hierarchy options to default values.
	 * IMPORTANT : Because this method is generated during construction of the Data Specification, only internal call to setters should be done. 
	 * 
	 * @throws DataSpecificationException
	 */
	public void initializeDefaultValues() throws DataSpecificationException{
		// Fields are assigned directly rather than through the setters, so updateOwner never runs
		// while the owning specification is still being built. middleOutReconciliationLevel and
		// accumulationEnabledWithNoByVariables are left at null and false.
		allocationOrder = FORECAST_PROPORTIONS_ALLOCATION_ORDER;
		reconciliationDirection = RECONCILIATION_NONE;
		accumulationMethod = ACCUMULATION_METHOD_TOTAL;
		useDataAsHierarchyFlag = true;
		// initialize hierarchical GUI related settings 
		overrideOptions = new OverrideOptions();
		overrideOptions.initializeDefaultValues();		
	}		
	
	/**
	 * Gets the allocation order.
	 * 
	 * @return alocation order.
	 */
	public int getAllocationOrder(){
		return this.allocationOrder;
	}
	
	 /**
	 * Sets allocation order. Allocation order should be one of the following:
	 * NONE_ALOCATION_ORDER, FORECAST_PROPORTIONS_ALLOCATION_ORDER,
     * EVEN_SPLIT_ALLOCATION_ORDER, or HISTORICAL_PROPORTIONS_ALLOCATION_ORDER.
	 * 
 	 * @param order
	 * @throws DataSpecificationException
	 */
	public void setAllocationOrder(int  order) throws DataSpecificationException {
		// The order is stored as given, with no range check. The owner is told only when the value
		// actually changes.
		if (order != allocationOrder) {
			allocationOrder = order;
			// A non-null stage makes updateOwner keep the cache and move the project stage,
			// instead of invalidating the hierarchy.
			updateOwner(new Integer(5), false);
		}
	}

	/**
	 * Sets reconciliation direction. Reconciliation direction should be one 
	 * of the following (@see DataSpecificationConstants) RECONCILIATION_NONE, RECONCILIATION_DIRECTION_BOTTOM_UP,
     * RECONCILIATION_DIRECTION_TOP_DOWN, or RECONCILIATION_DIRECTION_MIDDLE_OUT.
	 * 
	 * @param forecastDirection
	 * 
	 * @throws DataSpecificationException
	 */
	public void setReconciliationDirection(int forecastDirection) throws DataSpecificationException {
		if (forecastDirection != reconciliationDirection) {
			reconciliationDirection = forecastDirection;
			updateOwner(new Integer(5), false);
		}
	}
	
    /**
     * Gets the reconcilication direction.
     * 
     *  @return reconcillication direction (@see DataSpecificationConstants).
     */
	public int getReconciliationDirection(){
		return reconciliationDirection;
	}
	
	/**
     * Gets the by variable corresponding to the level at which middle out reconciliation is applied.
     *  
     * @see #setMiddleOutReconciliationLevel
     */
	public ByVariable getMiddleOutReconciliationLevel() {
	    return middleOutReconciliationLevel;
	}
	
	/**
	 * Sets the middle out reconciliation level.
	 * 
 	 * @param middleOutReconciliationLevel
	 * @throws DataSpecificationException
	 */
	public void setMiddleOutReconciliationLevel(ByVariable middleOutReconciliationLevel) throws DataSpecificationException {
	    // Null is ignored, so this setter can never clear a level once one is set.
	    if (middleOutReconciliationLevel == null) return;	    
		// Levels are compared by system name ignoring case. Passing "Region" when "REGION" is held
		// counts as no change, and the old object is kept.
		if (this.middleOutReconciliationLevel == null ||
		    !middleOutReconciliationLevel.getSystemName().equalsIgnoreCase(this.middleOutReconciliationLevel.getSystemName())) {
            this.middleOutReconciliationLevel = middleOutReconciliationLevel;
            updateOwner(new Integer(5), false);
		}
	}
	
	
	/**
	 * Sets the flag indicating whether or not the forecasting process is meaningful when there are
	 * no BY variables in the definition. 
	 * 
	 * @param enabledFlag
	 */
	public void setAccumulationEnabledWithNoByVariables(boolean enabledFlag) throws DataSpecificationException  {
		if (enabledFlag != this.accumulationEnabledWithNoByVariables) {
		   	this.accumulationEnabledWithNoByVariables = enabledFlag;
		   	// A null stage makes updateOwner clear the cache and invalidate, with destructive
		   	// diagnose enabled for this flag.
		   	updateOwner(null, true);
		}
	}
	
	/**
	 *	Returns the flag indicating whether or not the forecasting process it meaningful when there are
	 *	no BY variables in the definition. 
	 *	@return accumulationEnabledWithNoByVariables
	 */
	public boolean getAccumulationEnabledWithNoByVariables() {
		return this.accumulationEnabledWithNoByVariables;
	}
	
	/**
	 * Sets the boolean flag specifying if data is a hierarchy. 
	 * 
	 * @param useDataAsHierarchyFlag
	 * @throws DataSpecificationException
	 */
	public void setUseDataAsHierarchy(boolean useDataAsHierarchyFlag) throws DataSpecificationException  {
	    if (useDataAsHierarchyFlag != this.useDataAsHierarchyFlag) {
	        this.useDataAsHierarchyFlag = useDataAsHierarchyFlag;
	        // Same invalidating path as the accumulation flag, but with destructive diagnose
	        // disabled.
	        updateOwner(null, false);	        
	    }
	}
	
	/**
	 * Returns the boolean flag specifying if data is a hierarchy. 
	 * 
	 * @return
	 * @throws DataSpecificationException 
	 */
	public boolean getUseDataAsHierarchy() throws DataSpecificationException  {
		return this.useDataAsHierarchyFlag;
	}
	
	public int getAccumulationMethod() {
		return accumulationMethod;
	}
	
	/**
	 * Sets the accumulation method. Accumulation method should be one of
	 * the following (@see DataSpecificationConstants)
	 * , ACCUMULATION_METHOD_NONE, ACCUMULATION_METHOD_TOTAL,
	 * or ACCUMULATION_METHOD_AVERAGE.
	 * 
	 * @param accumulationMethod
	 *            .
	 */
	public void setAccumulationMethod(int accumulationMethod) throws DataSpecificationException  {
	    if (accumulationMethod != this.accumulationMethod) {
	        // Only 200 to 202 inclusive are accepted; 199 or 203 throws with message key 99.
	        // Passing the current value returns before this check, so it never throws.
	        if (accumulationMethod >= ACCUMULATION_METHOD_NONE &&
	            	accumulationMethod <= ACCUMULATION_METHOD_AVERAGE) {
	            this.accumulationMethod = accumulationMethod;            
	            updateOwner(null, true);
	        } else {
		            throw new DataSpecificationException(
		                "Wrong accumulation method passed as parameter. Please use constants from DataSpecificationHierarchyOptions class." , 
		                    99, null);
	        }
	    }
	}

	/**
	 * Returns OverriderOptions for the dependent variable. 
	 * JITTED INITIALIZATION. THis object is only lazily created and persisted in the ris
	 * 
	 * @return override options.
	 */
	public OverrideOptions getOverrideOptions() {
		// Lazy creation covers both the transient field after deserialization and a null passed to
		// setOverrideOptions.
		if (overrideOptions == null) {
			overrideOptions = new OverrideOptions();
			overrideOptions.initializeDefaultValues();
		}
		return overrideOptions;
	}


	/**
	 * Sets override options. 
	 * 
	 * @param overrideOptions
	 */
	public void setOverrideOptions(OverrideOptions overrideOptions) throws DataSpecificationException {
		// Null is accepted here, and the owner is updated on every call, even when the same object
		// is passed again.
		this.overrideOptions = overrideOptions;
        updateOwner(new Integer(6), false);		
	}
	
	/**
     * Updates the owning object delegate (ris - forecast project rmi) to persist it's state.
     * <p>
     * And also, because this is invoked only in hierarchical mode, a different method to invalidate,
     * is used which keeps area data like number of series.
     */
    protected void updateOwner(Integer projectStage, boolean destructiveDiagnoseEnabled) throws DataSpecificationException {
        if (owner != null) {
            // The cast requires the owner to also implement DataSpecificationRmi; any other
            // DataSpecification fails with ClassCastException.
            DataSpecificationRmi dsRmi = (DataSpecificationRmi) owner;
            if (projectStage == null) {
                // The invalidating path clears the cache, but invalidate(true, ...) keeps area
                // data such as the number of series.
                boolean clearCache = true;
                dsRmi.setDataSpecificationHierarchyOptions(this, clearCache);                
                // invalidate hierarchy - but keep area data
                dsRmi.invalidate(true, destructiveDiagnoseEnabled);                
            } else {
                // The stage path keeps the cache. It clears the saved flag before changing the
                // stage, so the project is marked unsaved even if updateProjectStage throws.
                boolean clearCache = false;
                dsRmi.setDataSpecificationHierarchyOptions(this, clearCache);
                // stage conscious updates
                dsRmi.clearSavedFlag();
                dsRmi.updateProjectStage(projectStage);                
            }            
        }
    }	
}
