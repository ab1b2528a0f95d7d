package com.ralnoro.analytics.forecasting.dataspec;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.rmi.dataspec.DataSpecificationRmi;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectMissingTasks;
import com.ralnoro.analytics.forecasting.rmi.project.ForecastingProjectRmi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Describes how to do missing, zero values interpretations and
 * how to accumulate or aggregate. For binning to occur missing, 
 * accumulation and aggregation interpretations need to be provided for
 * the dependent variable and potentially relevant dependent variables
 * (dependent variable subvarriables and independent variables, if any).
 *
 */
public class DataVariablePreparationOptions implements Serializable {
    /** Missing values interpretations constants */
    public static final int MISSING_MISSING_INTERPRETATION = 10;
    public static final int AVERAGE_MISSING_INTERPETATION = 11; // default
    public static final int MINIMUM_MISSING_INTERPRETATION = 12;
    public static final int MEDIAN_MISSING_INTERPRETATION = 13;
    public static final int MAXIMUM_MISSING_INTERPRETATION = 14;
    public static final int FIRST_MISSING_INTERPRETATION = 15;
    public static final int LAST_MISSING_INTERPRETATION = 16;
    public static final int PREVIOUS_MISSING_INTERPRETATION = 17;
    public static final int NEXT_MISSING_INTERPRETATION = 18;
    
    /** Missing values trim options */
    public static final int MISSING_TRIM_LEFT = 20;
    public static final int MISSING_TRIM_RIGHT = 21;
    public static final int MISSING_TRIM_BOTH = 22;
    
    /** Zero values interpretation constants */    
    public static final int NONE_ZEROMISS_INTERPRETATION = 30; // default
    public static final int LEFT_ZEROMISS_INTERPRETATION = 31;
    public static final int RIGHT_ZEROMISS_INTERPRETATION = 32;
    public static final int BOTH_ZEROMISS_INTERPRETATION = 33;
    
    /** Accumulation options constants */
    public static final int NONE_ACCUMULATION = 100;
    /**
     * getAccumulationOption and getAggregationOption accept only 100 (NONE) to 113 (USS). A new
     * option must stay inside that contiguous range, or the range check must be widened, or the
     * getters will replace it with a fallback.
     */
    public static final int TOTAL_ACCUMULATION = 101;  
    public static final int AVERAGE_ACCUMULATION = 102;
    public static final int MINIMUM_ACCUMULATION = 103;
    public static final int MEDIAN_ACCUMULATION = 104;
    public static final int MAXIMUM_ACCUMULATION = 105;
    public static final int N_ACCUMULATION = 106;
    public static final int NMISS_ACCUMULATION = 107;
    public static final int NOBS_ACCUMULATION = 108;
    public static final int FIRST_ACCUMULATION = 109;
    public static final int LAST_ACCUMULATION = 110;
    public static final int STDDEV_ACCUMULATION = 111;
    public static final int CSS_ACCUMULATION = 112;
    public static final int USS_ACCUMULATION = 113;
    
  
    /** Zero values interpretation */
    private int zeroValuesInterpretation;
    /** Missing values interpretation */
    private int missingValuesInterpretation;
    /** Missing values interpretation constant */
    private double missingValuesInterpretationConstant;
    /** Missing values trim */
    private int missingValuesTrim;
    /** Accumulation options */
    private int accumulationOption;
    /** Aggregation option */
    private int aggregationOption;
    
    /** Delegate */
    transient DataSpecificationRmi owner;
    
    /** back reference from the DataVariablePreparationOptions to the actual instance of DataVariable to which they belongs. 
     *  This is necessary in order to avoid duplication in hierarchy. not persisted in xml 
     */
    private transient DataVariable associatedDataVariable = null; 
    
	/**
	 * Sets the delegate object. Object needs to propogate updates.
	 * @param owner
	 */
	public void setOwner(DataSpecification owner){		
		// The owner must also implement DataSpecificationRmi; any other DataSpecification fails
		// here with ClassCastException.
		this.owner = (DataSpecificationRmi) owner;
	}

	
	/**
	 * Initializes object with default values.
	 */
	public void initializeDefaultValues(){
	    // Direct assignment, so defaults never trigger updateOwner or a project rollback.
	    this.zeroValuesInterpretation = NONE_ZEROMISS_INTERPRETATION;
	    this.missingValuesInterpretation = AVERAGE_MISSING_INTERPETATION;
	    this.missingValuesInterpretationConstant = 0;	    
	    this.missingValuesTrim = MISSING_TRIM_BOTH;
	    this.accumulationOption = TOTAL_ACCUMULATION;
	    // Aggregation defaults to the same TOTAL option as accumulation.
	    this.aggregationOption = TOTAL_ACCUMULATION;
 	}

	/**
	 * Returns the zero values interpretation. Defaults to
	 * NONE_ZEROMISS_INTERPRETATION.
	 * 
	 * @return zero values interpretation (ie: left, right, none, both).
	 */
	public int getZeroValuesInterpretation() {
		return this.zeroValuesInterpretation;
	}

	/**
	 * Sets the zero values interpretation. Defaults to
	 * NONE_ZEROMISS_INTERPRETATION.
	 * 
	 * @param interpretation Zero values interpretation.
	 * @see #NONE_ZEROMISS_INTERPRETATION
	 * @see #LEFT_ZEROMISS_INTERPRETATION
	 * @see #RIGHT_ZEROMISS_INTERPRETATION
	 * @see #BOTH_ZEROMISS_INTERPRETATION
	 * @throws DataSpecificationException 
	 */	public void setZeroValuesInterpretation(int interpretation) throws DataSpecificationException {
		// Only a real change reaches updateOwner. Each change can roll the project back to stage
		// 1, so repeated identical calls stay cheap.
		if (zeroValuesInterpretation != interpretation) {
			zeroValuesInterpretation = interpretation;
			updateOwner();			
		}
	}

	/**
	 * Returns the missing values interpretation. Defaults to
	 * AVERAGE_MISSING_INTERPRETATION. Note: Causes getMissingInterpretationConstant()
	 * to be ignored except for MISSING_CONSTANT_INTERPRETATION.
	 * 
	 * @return the missed values interpretation.
	 */
	public int getMissingValuesInterpretation() {
		return missingValuesInterpretation;
	}
	
	/**
	 * Sets the missing values interpretation. Defaults to
	 * AVERAGE_MISSING_INTERPRETATION. Note: Using either MIN, MED, and MAX
	 * interpretations will cause getMissingInterpretationConstant() to be
	 * ignored.
	 * 	 
	 * @param interpretation
	 * @see #MISSING_MISSING_INTERPRETATION
	 * @see #AVERAGE_MISSING_INTERPETATION
	 * @see #MINIMUM_MISSING_INTERPRETATION
	 * @see #MEDIAN_MISSING_INTERPRETATION
	 * @see #MAXIMUM_MISSING_INTERPRETATION
	 * @see #FIRST_MISSING_INTERPRETATION
	 * @see #LAST_MISSING_INTERPRETATION
	 * @see #PREVIOUS_MISSING_INTERPRETATION
	 * @see #NEXT_MISSING_INTERPRETATION
	 * @throws DataSpecificationException 
	 */
	
	public void setMissingValuesInterpretation(int interpretation) throws DataSpecificationException {
		if (missingValuesInterpretation != interpretation) {
			missingValuesInterpretation = interpretation;
			updateOwner();		
		}
	}

	
	/**
	 * Gets the missing value interpretation constant.
	 * 
	 * @return
	 */
	public double getMissingValuesInterpretationConstant() {
		return missingValuesInterpretationConstant;
	}

	/**
	 * Sets the missing value interpretation constant. 
	 * 
	 * @param constant
	 * @throws DataSpecificationException 
	 */
	public void setMissingValuesInterpretationConstant(double constant) throws DataSpecificationException {
		// This is a plain double comparison. NaN never equals itself, so setting NaN triggers
		// updateOwner on every call.
		if (missingValuesInterpretationConstant != constant) {
			missingValuesInterpretationConstant = constant;
			updateOwner();
		}
	}
	
	
	/**
	 * Gets the missing values trim. Values are MISSING_TRIM_LEFT,
	 * MISSING_TRIM_RIGHT, MISSING_TRIM_BOTH. Default is MISSING_TRIM_BOTH.
	 * 
	 * @return options for trimming leading and or trailing missing
	 *         observations.
	 */
	public int getMissingValuesTrim() {
		return missingValuesTrim;
	}

	  /**
     * Sets the missing values trim. Values are MISSING_TRIM_LEFT,
     * MISSING_TRIM_RIGHT, MISSING_TRIM_BOTH. Default is MISSING_TRIM_BOTH.
     * 
     * @param missingValuesTrim
     *            options for trimming leading or trailing missing
     *            observations.
     * @see #MISSING_TRIM_LEFT    = 20;
     * @see #MISSING_TRIM_RIGHT   = 21;
     * @see #MISSING_TRIM_BOTH    = 22;
     */
	public void setMissingValuesTrim(int missingValuesTrim) throws DataSpecificationException {
            if (this.missingValuesTrim != missingValuesTrim) {
                this.missingValuesTrim = missingValuesTrim;
                updateOwner();
            }
	}

	/**
	 * Returns the accumulation option. Only used for Interval type dependent
	 * variable. Accumulation type is selected from constants like TOTAL.
	 * If the stored value is not a valid option, TOTAL_ACCUMULATION is returned.
	 *
	 * @return the accumulation option.
	 */
	public int getAccumulationOption() {
		// An out-of-range stored value such as 99 or 114 reads back as TOTAL (101). The field
		// itself keeps the bad value.
		if ((accumulationOption >= NONE_ACCUMULATION)
                && (accumulationOption <= USS_ACCUMULATION)) {
		    return accumulationOption;
	    }
	    return TOTAL_ACCUMULATION; 
	}

	
	/**
	 * Sets the accumulation. Defaults to TOTAL. Use constants
	 * like MEDIAN or NOBS from this class to set.
	 * 
	 * @param i
	 * @see #NONE_ACCUMULATION
	 * @see #TOTAL_ACCUMULATION
	 * @see #AVERAGE_ACCUMULATION
	 * @see #MINIMUM_ACCUMULATION
	 * @see #MEDIAN_ACCUMULATION
	 * @see #MAXIMUM_ACCUMULATION
	 * @see #N_ACCUMULATION
	 * @see #NMISS_ACCUMULATION
	 * @see #NOBS_ACCUMULATION
	 * @see #FIRST_ACCUMULATION
	 * @see #LAST_ACCUMULATION
	 * @see #STDDEV_ACCUMULATION
	 * @see #CSS_ACCUMULATION
	 * @see #USS_ACCUMULATION
	 * @throws DataSpecificationException 
	 */
	public void setAccumulationOption(int i) throws DataSpecificationException {
		if (accumulationOption != i) {
			accumulationOption = i;
			updateOwner();
		}
	}
	
	/**
	 * Gets the aggregation option.
	 * If an invalid value has been stored, the accumulation option is returned instead.
	 * 
	 * @return The option for aggregating data across BY groups.
	 */
	public int getAggregationOption() {
	    // Fallback example: aggregation 0 with accumulation 103 returns 103. If both are out of
	    // range, the result is 101.
	    if ((aggregationOption >= NONE_ACCUMULATION)&&(aggregationOption <=USS_ACCUMULATION)) {
	        return aggregationOption;
	    }
	    return getAccumulationOption();
	}


	/**
	 * Sets the aggregation option between BY groups.
	 * Defaults to DataVariablePreparationOptions.TOTAL_ACCUMULATION. 
	 * If an invalid value has been passed here, future calls to getAggregationOption will
	 * return the value used in accumulation.
	 * 
	 * @param aggregationOption
	 * @see #NONE_ACCUMULATION
	 * @see #TOTAL_ACCUMULATION
	 * @throws DataSpecificationException 
	 */
	public void setAggregationOption(int aggregationOption) throws DataSpecificationException {
	    if (this.aggregationOption != aggregationOption) {
	        this.aggregationOption = aggregationOption;
	        updateOwner();
	    }
	}
	
	/**
	 * Creates a new instance of the same object.
	 * 
	 * @return
	 * @throws DataSpecificationException
	 */
	public DataVariablePreparationOptions copy() throws DataSpecificationException {
        // The new instance has no owner, so the setter calls below never reach updateOwner. The
        // owner and the associated variable are not copied.
        DataVariablePreparationOptions dataVariablePreparationOptions = new DataVariablePreparationOptions();
        
        // The getters normalise their values, so out-of-range accumulation or aggregation values
        // in the source arrive here already replaced by their fallbacks.
        dataVariablePreparationOptions.setAccumulationOption(this.getAccumulationOption());
        dataVariablePreparationOptions.setMissingValuesInterpretation(this.getMissingValuesInterpretation());
        dataVariablePreparationOptions.setMissingValuesInterpretationConstant(this.getMissingValuesInterpretationConstant());
        dataVariablePreparationOptions.setMissingValuesTrim(this.getMissingValuesTrim());
        dataVariablePreparationOptions.setZeroValuesInterpretation(this.getZeroValuesInterpretation());
        // Aggregation is read through its getter, so an invalid stored aggregation is copied as
        // the accumulation option.
        dataVariablePreparationOptions.setAggregationOption(this.getAggregationOption());
        
        return dataVariablePreparationOptions;        
    }

	/**
	 * Converts an accumulation option to its SAS procedure string representation.
	 * 
	 * @param constant
	 * @return
	 * @throws DataSpecificationException
	 */
	public static String getOptionAsString(int constant) throws DataSpecificationException{		
		String procConstant = null;
		// Each keyword carries a space on both sides so it can be concatenated straight into
		// procedure text. For example, 104 gives " MEDIAN ".
		if (constant == DataVariablePreparationOptions.NONE_ACCUMULATION ) {
			procConstant = " NONE ";
		} else if (constant == DataVariablePreparationOptions.TOTAL_ACCUMULATION) {
			procConstant = " TOTAL ";
		} else if (constant == DataVariablePreparationOptions.AVERAGE_ACCUMULATION) {
			procConstant = " AVERAGE ";
		} else if (constant == DataVariablePreparationOptions.MINIMUM_ACCUMULATION) {
			procConstant = " MINIMUM ";
		} else if (constant == DataVariablePreparationOptions.MEDIAN_ACCUMULATION) {
			procConstant = " MEDIAN ";
		} else if (constant == DataVariablePreparationOptions.MAXIMUM_ACCUMULATION) {
			procConstant = " MAXIMUM ";
		} else if (constant == DataVariablePreparationOptions.N_ACCUMULATION) {
			procConstant = " N ";
		} else if (constant == DataVariablePreparationOptions.NMISS_ACCUMULATION) {
			procConstant = " NMISS ";
		} else if (constant == DataVariablePreparationOptions.NOBS_ACCUMULATION) {
			procConstant = " NOBS ";
		} else if (constant == DataVariablePreparationOptions.FIRST_ACCUMULATION) {
			procConstant = " FIRST ";
		} else if (constant == DataVariablePreparationOptions.LAST_ACCUMULATION) {
			procConstant = " LAST ";
		} else if (constant == DataVariablePreparationOptions.STDDEV_ACCUMULATION) {
			procConstant = " STDDEV ";
		} else if (constant == DataVariablePreparationOptions.CSS_ACCUMULATION) {
			procConstant = " CSS ";
		} else if (constant == DataVariablePreparationOptions.USS_ACCUMULATION) {
			procConstant = " USS ";
		} else {
			// Anything outside the fourteen accumulation constants throws with message key 99,
			// including missing or trim constants.
			throw new DataSpecificationException("Wrong accumulation option constant: " + constant, 
		    99,
		    null);			
		}
		return procConstant;
	}

    /**
     * Returns the allowable aggregation options for the given data variable and hierarchy flag.
     * For a dependent variable with hierarchy enabled, only TOTAL and AVERAGE are allowed.
     * Otherwise all accumulation options except NONE are allowed.
     * <p>
     * @param dataVariable
     * @param isHierarchyEnabled
     * @return set of allowed constant aggregations.
     */
    public static Set getAllowableAggregationOptions(DataVariable dataVariable, boolean isHierarchyEnabled) {
        // Non-dependent variables, or hierarchy off, get all 13 options except NONE. A dependent
        // variable with hierarchy on gets TOTAL and AVERAGE only.
        if (!(dataVariable instanceof DependentVariable) ||
                (! isHierarchyEnabled)) {
            return getAllowableAccumulationOptions(false);
        } else {
            // A fresh set is built on each call, so callers may modify the result without
            // affecting other callers.
            Set options = new HashSet();
            options.add(new Integer(TOTAL_ACCUMULATION));
            options.add(new Integer(AVERAGE_ACCUMULATION));
            return options;           
        }        
    }
    
    /**
     * Returns all allowable accumulation options, including NONE.
     * @return
     */
    public static Set getAllowableAccumulationOptions() {
        return getAllowableAccumulationOptions(true);
    }
    
    /**
     * Returns a set of allowable accumulation options as shown below:
     * <pre>
     * NONE_ACCUMULATION
     * TOTAL_ACCUMULATION
     * AVERAGE_ACCUMULATION
     * MINIMUM_ACCUMULATION
     * MEDIAN_ACCUMULATION
     * MAXIMUM_ACCUMULATION
     * N_ACCUMULATION
     * NMISS_ACCUMULATION
     * NOBS_ACCUMULATION
     * FIRST_ACCUMULATION
     * LAST_ACCUMULATION
     * STDDEV_ACCUMULATION
     * CSS_ACCUMULATION
     * USS_ACCUMULATION
     * </pre>
     * @see DataVariablePreparationOptions
     */
    private static Set getAllowableAccumulationOptions (boolean includeNone) {
        // Fresh unordered HashSet of Integer; with includeNone the result has 14 entries,
        // otherwise 13.
        Set options = new HashSet();
        if (includeNone) options.add(new Integer(NONE_ACCUMULATION));    		
		options.add(new Integer(TOTAL_ACCUMULATION));
		options.add(new Integer(AVERAGE_ACCUMULATION));
		options.add(new Integer(MINIMUM_ACCUMULATION));
		options.add(new Integer(MEDIAN_ACCUMULATION));				
		options.add(new Integer(MAXIMUM_ACCUMULATION));
		options.add(new Integer(N_ACCUMULATION));
		options.add(new Integer(NMISS_ACCUMULATION));
		options.add(new Integer(NOBS_ACCUMULATION));				
		options.add(new Integer(FIRST_ACCUMULATION));
		options.add(new Integer(LAST_ACCUMULATION));
		options.add(new Integer(STDDEV_ACCUMULATION));
		options.add(new Integer(CSS_ACCUMULATION));					
		options.add(new Integer(USS_ACCUMULATION));		    		
		
		return options;
    }
    
    
    
    /**
     * Updates the delegate when a setter is invoked.
     * <p>
     * @throws DataSpecificationException
     */
    protected void updateOwner() throws DataSpecificationException {
		if (owner != null) {
		    owner.getStage();
		    // The saved flag is cleared before the project lookup, so the specification is marked
		    // unsaved even when there is no current project.
		    owner.clearSavedFlag();                
		    ForecastingProjectRmi project = owner.getCurrentProject();
		    // With no current project there is no stage rollback and no missing task recorded.
		    if (project == null) return;
		    
		    try {
			    int projectStage = project.getStage();
	            // Only projects past stage 1 are rolled back. The rollback updates units and does
	            // not run a destructive diagnose.
	            if(projectStage > 1) {
	                
					boolean isUpdateUnitsEnabled = true;
					boolean destructiveDiagnose = false;
					 
	                // roll the project back to the missing interpretations stage
	                project.setStages(new int[] {1} , isUpdateUnitsEnabled, destructiveDiagnose);
	            }		        
		    } catch (ForecastingProjectException e) {
		        // Rollback failures are rethrown as DataSpecificationException, and then no
		        // missing task is added.
		        throw new DataSpecificationException(e);
		    }
		    ForecastingProjectMissingTasks missingTasks = project.getMissingTasks();
            // The task is added on every change when a project exists, whether or not a rollback
            // happened.
            missingTasks.addMissingTask(1001);
		}
	}
    
    /**
     * Sets the back reference the the DataVariable to which this Preparation Options instance belongs.
     * NOT PESISTER : used or hierarchy management. 
     * @param associatedDataVariable
     */
    public void setAssociatedDataVariable(DataVariable associatedDataVariable) {
        // Transient back reference, so it is null again after deserialization.
        this.associatedDataVariable = associatedDataVariable;
    }
    
    
    /** Accumulation strings on the GUI corresponding to the constant ACCUMULATION OPTIONS.
     *  Contains also equivalent strings which are maintained for backward compatibility..
     *  This is a UI facade contract to assign a string corresponding to an iteger value 
     *  Static & branded as public.
     */
    public static final Map postBinningOpMap = new HashMap();
    static {
        // Keys are upper case and HashMap lookups are case-sensitive. SUM, AVG, MIN, MED, MAX and
        // STD are aliases of other keys, so looking up a key by its value is ambiguous. The map is
        // public and mutable.
        postBinningOpMap.put("NONE",    new Integer(NONE_ACCUMULATION));
        postBinningOpMap.put("TOTAL",   new Integer(TOTAL_ACCUMULATION));
        postBinningOpMap.put("SUM",   new Integer(TOTAL_ACCUMULATION));
        postBinningOpMap.put("AVERAGE", new Integer(AVERAGE_ACCUMULATION));
        postBinningOpMap.put("AVG",   new Integer(AVERAGE_ACCUMULATION));
        postBinningOpMap.put("MINIMUM", new Integer(MINIMUM_ACCUMULATION));
        postBinningOpMap.put("MIN",   new Integer(MINIMUM_ACCUMULATION));
        postBinningOpMap.put("MEDIAN",  new Integer(MEDIAN_ACCUMULATION));
        postBinningOpMap.put("MED",   new Integer(MEDIAN_ACCUMULATION));
        postBinningOpMap.put("MAXIMUM", new Integer(MAXIMUM_ACCUMULATION));
        postBinningOpMap.put("MAX",   new Integer(MAXIMUM_ACCUMULATION));
        postBinningOpMap.put("N",       new Integer(N_ACCUMULATION));
        postBinningOpMap.put("NMISS",   new Integer(NMISS_ACCUMULATION));
        postBinningOpMap.put("NOBS",    new Integer(NOBS_ACCUMULATION));
        postBinningOpMap.put("FIRST",   new Integer(FIRST_ACCUMULATION));
        postBinningOpMap.put("LAST",    new Integer(LAST_ACCUMULATION));
        postBinningOpMap.put("STDDEV",  new Integer(STDDEV_ACCUMULATION));
        postBinningOpMap.put("STD",     new Integer(STDDEV_ACCUMULATION));
        postBinningOpMap.put("CSS",     new Integer(CSS_ACCUMULATION));
        postBinningOpMap.put("USS",     new Integer(USS_ACCUMULATION));
    }


}
