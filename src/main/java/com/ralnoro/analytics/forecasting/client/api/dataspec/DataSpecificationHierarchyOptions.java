package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;

import java.io.Serializable;

/**
 * 
 * Instances of this (sub)class of the data specification class represent all optional settings that can be provided by the hierarchy reconciliation:
 * reconciliation direction (BOTTOM-UP, MIDDLE-OUT, TOP-DOWN), the middle-out reconciliation level, the allocation order used for TOP-DOWN reconciliation,
 * the accumulation method, the flag deciding whether the data is used as hierarchy, and the override options.
 * 
 * Changing any of these settings updates the owner data specification, if one is set.
 *
 */
public class DataSpecificationHierarchyOptions implements Serializable {
	/**
	 * 
	 */
	static final long serialVersionUID = 7923108182610084787L;

	/**
	 * 
	 * The options for allocating the predicted aggregated totals to leaf level. Only applied for top-down reconciliation.
	 * 
	 */
	public static final int NONE_ALLOCATION_ORDER = 0;
	/**
	 * Allocation order values run from 0 to 3. setAllocationOrder stores any int without checking
	 * it against them.
	 */
	public static final int FORECAST_PROPORTIONS_ALLOCATION_ORDER = 1;
	public static final int EVEN_SPLIT_ALLOCATION_ORDER = 2;
	public static final int HISTORICAL_PROPORTIONS_ALLOCATION_ORDER = 3;
	
	/**
	 * Supported reconciliation directions for hierarchy.
	 */
	public static final int RECONCILIATION_NONE = 100;
	/**
	 * Direction values run from 100 to 103. setReconciliationDirection stores any int without
	 * checking it against them.
	 */
	public static final int RECONCILIATION_DIRECTION_BOTTOM_UP = 101;
	public static final int RECONCILIATION_DIRECTION_TOP_DOWN = 102;
	public static final int RECONCILIATION_DIRECTION_MIDDLE_OUT = 103;
	
	/**
	 * setAccumulationMethod checks the literal range 200..202, so a new constant here also needs
	 * that check widened.
	 */
	public static final int ACCUMULATION_METHOD_NONE    = 200;
	public static final int ACCUMULATION_METHOD_TOTAL   = 201;
	public static final int ACCUMULATION_METHOD_AVERAGE = 202;

	/**
	 * 
	 * Private instance variables of this class
	 * 
	 */
	private ByVariable middleOutReconciliationLevel;
	private int allocationOrder;
	private int reconciliationDirection;
	
	
	/**
	 * Reference to override options object
	 */
	private transient OverrideOptions overrideOptions = null;
	
	/**
	 * If set to true, then values of hierarchical IDs will be used to form hierarchy.
	 * This flag is on by default.
	 */
	private boolean useDataAsHierarchyFlag;
	
	/**
	 * If set to true, then accumulation as specified in variables settings will be applied regardless of
	 * availability of ByVariables or hierarchical IDs for given dataset.
	 */
	private boolean accumulationEnabledWithNoByVariables;

	/**
	 * Accumulation method to be used when useDataAsHierarchyFlag is set to true and hierarchical IDs are enabled.
	 */
	private int accumulationMethod;
	
	/**
	 * Reference to owner (data specification)
	 */
	private transient DataSpecification owner = null;
	
	/**
	 * Default constructor
	 */
    public DataSpecificationHierarchyOptions() {}
    
    /**
     * The owner must be a DataSpecificationImpl, or the first change that reaches updateOwner
     * throws ClassCastException. The field is transient, so after deserialization changes reach no
     * owner until this is called again.
     */
    public void setOwner(DataSpecification owner){
    	this.owner = owner;
    }
        
    /**
     * Call this after construction. Otherwise allocation order is 0 (NONE), and reconciliation
     * direction and accumulation method are 0, which is not one of their constants. The middle-out
     * level and the no-ByVariables flag are left unchanged, and the owner is not notified.
     */
    public void initializeDefaultValues(){
    	this.allocationOrder = FORECAST_PROPORTIONS_ALLOCATION_ORDER;
    	this.reconciliationDirection = RECONCILIATION_NONE;
    	this.accumulationMethod = ACCUMULATION_METHOD_TOTAL;
    	this.useDataAsHierarchyFlag = true;
    	this.overrideOptions = new OverrideOptions();
    	this.overrideOptions.initializeDefaultValues();
    }
	
	/**
	 * Returns allocation order (used for TOP-DOWN reconciliation). Default value is FORECAST_PROPORTIONS_ALLOCATION_ORDER
	 * 
	 */
	public int getAllocationOrder(){
		return this.allocationOrder;		
	}
	
	/**
	 * 
	 * Sets allocation order (used in TOP-DOWN reconciliation).
	 * 
	 * @param allocationOrder an allocation order option (see constants for allowed values)
	 * 
	 * @throws DataSpecificationException in case the owner could not be updated
	 */
	public void setAllocationOrder(int allocationOrder) throws DataSpecificationException{
		// Only a real change notifies the owner. Setting the current value again does nothing.
		if (allocationOrder != this.allocationOrder){
			this.allocationOrder = allocationOrder;
			// Stage 5 takes the non-null path in updateOwner: the owner keeps its cache and its
			// project stage is updated instead of being invalidated.
			updateOwner(new Integer(5), false);
		}
	}
	
	
	/**
	 * Sets value of forecast direction
	 * 
	 * @param forecastDirection one of predefined values in this class: RECONCILIATION_NONE, RECONCILIATION_DIRECTION_BOTTOM_UP, RECONCILIATION_DIRECTION_TOP_DOWN, RECONCILIATION_DIRECTION_MIDDLE_OUT
	 *                 
	 * @throws DataSpecificationException in case the owner could not be updated
	 * 
	 */
	public void setReconciliationDirection(int forecastDirection) throws DataSpecificationException{
		// As with allocation order, only a real change goes to the owner, as stage 5.
		if (forecastDirection != this.reconciliationDirection){
			this.reconciliationDirection = forecastDirection;
			updateOwner(new Integer(5), false);
		}
	}
	
	/**
	 * Gets reconciliation direction. Default value is RECONCILIATION_NONE
	 * 
	 */
	public int getReconciliationDirection(){
		return reconciliationDirection;
	}
	
	
	/**
	 * Gets Middle-out Reconcillation Level
	 */
	public ByVariable getMiddleOutReconciliationLevel() {
		return this.middleOutReconciliationLevel;
	}
	
	/**
	 * Sets middle-out reconciliation level; a null level is ignored
	 * 
	 * @param middleOutReconciliationLevel
	 * 
	 * @throws DataSpecificationException
	 * 
	 */
	public void setMiddleOutReconciliationLevel(ByVariable middleOutReconciliationLevel) throws DataSpecificationException {
		//Process null case
		if (middleOutReconciliationLevel == null){
			// Because null is ignored, a level that has been set cannot be cleared through this
			// setter.
			return;
		}
		//Update owner only if level of reconciliation has changed
		if (this.middleOutReconciliationLevel == null ||
				!middleOutReconciliationLevel.getSystemName().equalsIgnoreCase(this.middleOutReconciliationLevel.getSystemName())){
		    // Levels are compared by system name, ignoring case. A different object whose name
		    // differs only in case is neither stored nor reported to the owner.
		    this.middleOutReconciliationLevel = middleOutReconciliationLevel;
			updateOwner(new Integer(5), false);
		}
	}
	
	/**
	 * 
	 * Sets flag which will turn on accumulation regardless of availability of ByVariables and/or hierarchical IDs
	 * 
	 */
	public void setAccumulationEnabledWithNoByVariables(boolean enabledFlag)  throws DataSpecificationException{
		if (enabledFlag != this.accumulationEnabledWithNoByVariables){
			this.accumulationEnabledWithNoByVariables = enabledFlag;
			// A null stage makes updateOwner invalidate the owner, and true forces its diagnose to
			// be dropped.
			updateOwner(null, true);
		}
	}

	/**
	 * 
	 * Gets flag which will turn on accumulation regardless of availability of ByVariables and/or hierarchical IDs
	 */
	public boolean getAccumulationEnabledWithNoByVariables(){
		return this.accumulationEnabledWithNoByVariables;
	}

	
	/**
	 * Sets new value of useDataAsHierarchy flag
	 */
	public void setUseDataAsHierarchy(boolean useDataAsHierarchyFlag) throws DataSpecificationException{
		if (useDataAsHierarchyFlag != this.useDataAsHierarchyFlag){
			this.useDataAsHierarchyFlag = useDataAsHierarchyFlag;
			// Invalidates the owner like the accumulation setters do, but keeps the diagnose.
			updateOwner(null, false);
		}
	}

	/**
	 * Gets value of this 'useDataAsHierarchyFlag' flag.
	 */
	public boolean getUseDataAsHierarchy() throws DataSpecificationException{
		return this.useDataAsHierarchyFlag;
	}

	/**
	 * Gets value of accumulation method 
	 * 
	 */
	public int getAccumulationMethod(){
		return accumulationMethod;
	}
	
	/**
	 * Sets new value of accumulation method 
	 */
	public void setAccumulationMethod(int accumulationMethod) throws DataSpecificationException{
		if (accumulationMethod != this.accumulationMethod){
			
			// The range check runs only after the equality test. If the field is still 0 (not
			// initialized), passing 0 returns quietly with no error.
			if (accumulationMethod < 200 || accumulationMethod > 202){
				throw new DataSpecificationException("Wrong accumulation method passed as parameter. Please use constants from DataSpecificationHierarchyOptions class.", 99, null);
			}
			
			this.accumulationMethod = accumulationMethod;
			updateOwner(null, true);
		}
	}
	
	/**
	 * Gets override options, creating default ones if none are set
	 * 
	 * @return override options
	 */
	public OverrideOptions getOverrideOptions(){
		// overrideOptions is transient, so it is null after deserialization as well as before
		// initialization. Earlier custom settings do not survive; defaults are created here
		// instead.
		if (overrideOptions == null){
			overrideOptions = new OverrideOptions();
			overrideOptions.initializeDefaultValues();
		}
		return overrideOptions;
	}
	
	/**
	 * Sets new override options
	 * 
	 * @param overrideOptions new override options
	 */
	public void setOverrideOptions(OverrideOptions overrideOptions) throws DataSpecificationException{
		// There is no equality check, so every call notifies the owner, as stage 6. A null is
		// stored, and the next getOverrideOptions call replaces it with defaults.
		this.overrideOptions = overrideOptions;
		updateOwner(new Integer(6), false);
	}
	
	/**
	 * 
	 * Updates owner data specification after a change of these options. This method is for internal use only.
	 * 
	 * @param projectStage see constants in ForecastingProject; if null, the data specification is invalidated instead
	 * @param destructiveDiagnoseEnabled if set to true, then force diagnose to be dropped 
	 * 
	 * @throws DataSpecificationException in case owner is specified, but there had been a problem while updating it.
	 * 
	 */
	protected void updateOwner(Integer projectStage, boolean destructiveDiagnoseEnabled)   throws DataSpecificationException{
		if (owner != null){
			DataSpecificationImpl dsRmi = (DataSpecificationImpl) owner;
			if (projectStage == null){
				// The options are pushed to the owner, with its cache cleared, before invalidate
				// runs. Invalidation therefore sees the new settings.
				boolean clearCache = true;
				dsRmi.setDataSpecificationHierarchyOptions(this, clearCache);
				dsRmi.invalidate(true, destructiveDiagnoseEnabled);
			}else{
				// For a stage change the cache is kept. The saved flag is cleared before the
				// project stage is updated.
				boolean clearCache = false;
				dsRmi.setDataSpecificationHierarchyOptions(this, clearCache);
				dsRmi.clearSavedFlag();
				dsRmi.updateProjectStage(projectStage);				
			}
		}
	}
	
}
