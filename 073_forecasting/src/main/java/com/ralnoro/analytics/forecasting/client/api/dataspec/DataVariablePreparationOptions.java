package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectMissingTasks;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DataVariablePreparationOptions object is used to encapsulate
 * DataVariable options before and after the binning.
 *
 */
                                        
public class DataVariablePreparationOptions implements Serializable{
	private static final long serialVersionUID = 1L;
										
	/** Missing-value interpretation options. */
    public static final int MISSING_MISSING_INTERPRETATION = 10;
    /**
     * Missing-value interpretation options occupy 10 to 18.
     */
    public static final int AVERAGE_MISSING_INTERPETATION = 11;
    public static final int MINIMUM_MISSING_INTERPRETATION = 12;
    public static final int MEDIAN_MISSING_INTERPRETATION = 13;
    public static final int MAXIMUM_MISSING_INTERPRETATION = 14;
    public static final int FIRST_MISSING_INTERPRETATION = 15;
    public static final int LAST_MISSING_INTERPRETATION = 16;
	public static final int PREVIOUS_MISSING_INTERPRETATION = 17;
	public static final int NEXT_MISSING_INTERPRETATION = 18;

	/** Trim options before binning*/
	public static final int MISSING_TRIM_LEFT = 20;
	/**
	 * Trim options occupy 20 to 22. MISSING_TRIM_BOTH is the default set by
	 * initializeDefaultValues.
	 */
	public static final int MISSING_TRIM_RIGHT = 21;
	public static final int MISSING_TRIM_BOTH = 22;
										
	/**
	 * Zero-value interpretation options occupy 30 to 33. NONE is the default set by
	 * initializeDefaultValues.
	 */
	public static final int NONE_ZEROMISS_INTERPRETATION = 30;
    public static final int LEFT_ZEROMISS_INTERPRETATION = 31;     
    public static final int RIGHT_ZEROMISS_INTERPRETATION = 32;     
	public static final int BOTH_ZEROMISS_INTERPRETATION = 33;     
                                        
	/** Accumulation (or aggregation) options available after the binning*/                                         
	public static final int NONE_ACCUMULATION = 100;
	/**
	 * Accumulation options must stay contiguous from NONE (100) to USS (113). The range checks in
	 * getAccumulationOption and getAggregationOption use these two as bounds.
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
										
										
	/**
	 * A new instance holds 0 in every field until initializeDefaultValues is called. The two
	 * option getters then fall back to TOTAL_ACCUMULATION.
	 */
	private int zeroValuesInterpretation;
	private int missingValuesInterpretation;
	private double missingValuesInterpretationConstant;
	private int missingValuesTrim;	
	private int accumulationOption;
	private int aggregationOption;

	/**
	 * Transient, so a deserialized instance has no owner and updateOwner does nothing until
	 * setOwner is called again.
	 */
	private transient DataSpecificationImpl owner = null;
    private transient DataVariable associatedDataVariable = null;
    
    
    public void setOwner(DataSpecification value) {
		// A non-null value must be a DataSpecificationImpl or the cast throws ClassCastException.
		// Null detaches the owner.
		owner = (DataSpecificationImpl) value;
	}
	
	/**
	 * Initialize the attributes 
	 */
	public void initializeDefaultValues() {
		zeroValuesInterpretation			= NONE_ZEROMISS_INTERPRETATION;
		missingValuesInterpretation			= AVERAGE_MISSING_INTERPETATION;
		missingValuesInterpretationConstant	= 0;
		missingValuesTrim					= MISSING_TRIM_BOTH;
		accumulationOption 					= TOTAL_ACCUMULATION;
		aggregationOption					= TOTAL_ACCUMULATION;
	}
	
    
    /** Get the Zero-values interpretation option.*/
	public int getZeroValuesInterpretation() {
		return zeroValuesInterpretation;
	}
	
	/** Set the Zero-values interpretation option.*/
	public void setZeroValuesInterpretation(int option) throws DataSpecificationException {
		// The owner is notified only on a real change, so re-setting the current value leaves the
		// project stage untouched. The other setters follow the same rule.
		if	(this.zeroValuesInterpretation!=option) {
			this.zeroValuesInterpretation = option;
			updateOwner();
		}
	}

    /** Get the Missing-values interpretation option.
	 *  This option specifies how missing data is interpreted.
	 */
	public int getMissingValuesInterpretation() {
		return missingValuesInterpretation;
	}

	/** Set the Missing-values interpretation option.*/
	public void setMissingValuesInterpretation(int option) throws DataSpecificationException {
		if	(this.missingValuesInterpretation!=option) {
			this.missingValuesInterpretation = option;
			updateOwner();
		}
	}


    /** Get the Missing-values interpretation constant. */
	public double getMissingValuesInterpretationConstant() {
		return missingValuesInterpretationConstant;
	}

	/** Set the Missing-values interpretation constant.*/
	public void setMissingValuesInterpretationConstant(double constant) throws DataSpecificationException {
		// Because NaN != NaN, setting NaN always counts as a change and always calls updateOwner.
		if	(this.missingValuesInterpretationConstant != constant) {
			this.missingValuesInterpretationConstant = constant;
			updateOwner();
		}
	}

    /** Get the Missing-values trim option.
	 *  This option specifies treatment of missing at bounds of a variable.
     * See individual class constants for definitions of the available options.
	 */                               
	public int getMissingValuesTrim() {
		return (missingValuesTrim);
	}

	/** Set the Missing-values trim option.*/
	public void setMissingValuesTrim(int missingValuesTrim) throws DataSpecificationException {
		if	(this.missingValuesTrim!=missingValuesTrim) {
			this.missingValuesTrim = missingValuesTrim;
			updateOwner();
		}
	}
	
	/** Get the accumulation (or aggregation) option.
	 * If the option is not in the acceptable range, return TOTAL_ACCUMULATION.
	 */
	public int getAccumulationOption() {
		// Out-of-range values read as TOTAL. For example, the 0 of an uninitialized instance
		// returns 101.
		if (this.accumulationOption >= NONE_ACCUMULATION && this.accumulationOption <= USS_ACCUMULATION)
			return this.accumulationOption;
		else {
			return TOTAL_ACCUMULATION;
		}	
	}
			
    /** Set the accumulation (or aggregation) option.*/
	public void setAccumulationOption(int option) throws DataSpecificationException {
		if	(this.accumulationOption!=option) {
			this.accumulationOption = option;
			updateOwner();
		}
	}
	
	
	
    /** Get the aggregation option.
     * If the aggregation Var has not been set or is not in the acceptable range, return the accumulation option.
	 */
	public int getAggregationOption() {
		// An unset or invalid aggregation falls back to the accumulation option, which may itself
		// fall back to TOTAL.
		if (aggregationOption >= NONE_ACCUMULATION && aggregationOption <= USS_ACCUMULATION)
			return aggregationOption;
		else {
			return getAccumulationOption();
		}
	}
																	
	/** Set the aggregation option.*/
	public void setAggregationOption(int aggregationOption) throws DataSpecificationException {
		if	(this.aggregationOption!=aggregationOption) {
			this.aggregationOption = aggregationOption;
			updateOwner();
		}
	}


    /** Return a copy of this DataVariablePreparationOptions object. */ 	
	public DataVariablePreparationOptions copy() throws DataSpecificationException {
		// The copy has no owner, so its setters touch no project. Values pass through the getters,
		// so an invalid accumulation is copied as TOTAL and an unset aggregation as the
		// accumulation value.
		DataVariablePreparationOptions dataVariablePreparationOptions = new DataVariablePreparationOptions();
	
		dataVariablePreparationOptions.setAccumulationOption(this.getAccumulationOption());
	
		dataVariablePreparationOptions.setMissingValuesInterpretation(this.getMissingValuesInterpretation());
		dataVariablePreparationOptions.setMissingValuesInterpretationConstant(this.getMissingValuesInterpretationConstant());
		dataVariablePreparationOptions.setMissingValuesTrim(this.getMissingValuesTrim());
		dataVariablePreparationOptions.setZeroValuesInterpretation(this.getZeroValuesInterpretation());
		dataVariablePreparationOptions.setAggregationOption(this.getAggregationOption());
                
		return dataVariablePreparationOptions;
	}
		

	/** Return the proc forecasting constant for the given accumulation option value.
	 * Examples: (" TOTAL ", " NMISS ")*/
	public static  String getOptionAsString(int option) throws DataSpecificationException {
		String procConstant = null;
	
		// Results carry a leading and trailing space so they can be spliced into statement text.
		// Any value outside 100 to 113 throws with code 99.
		if (option == NONE_ACCUMULATION)
			procConstant = " NONE ";
		else if(option == TOTAL_ACCUMULATION)
			procConstant = " TOTAL ";
		else if (option == AVERAGE_ACCUMULATION)
			procConstant = " AVERAGE ";
		else if (option == MINIMUM_ACCUMULATION)
			procConstant = " MINIMUM ";
		else if (option == MEDIAN_ACCUMULATION)
			procConstant = " MEDIAN ";
		else if (option == MAXIMUM_ACCUMULATION)
			procConstant = " MAXIMUM ";
		else if(option == N_ACCUMULATION)
			procConstant = " N ";
		else if( option == NMISS_ACCUMULATION)
			procConstant = " NMISS ";
		else if(option == NOBS_ACCUMULATION)
			procConstant = " NOBS ";
		else if( option == FIRST_ACCUMULATION)
			procConstant = " FIRST ";
		else if(option == LAST_ACCUMULATION)
			procConstant = " LAST ";
		else if(option == STDDEV_ACCUMULATION)
			procConstant = " STDDEV ";
		else if(option == CSS_ACCUMULATION)
			procConstant = " CSS ";
		else if(option == USS_ACCUMULATION)
			procConstant = " USS ";
		else
			throw new DataSpecificationException("Wrong accumulation option constant: "+option,
					99,null);
	
			
		return procConstant;		
	}

	/** Static value used to map String values to possible Post-Binning operations*/
	public static final Map postBinningOpMap = new HashMap();
	static{
		// Keys are upper case and HashMap lookup is case-sensitive, so callers must upper-case
		// first. Short aliases such as SUM and AVG map to the same constants as their full names.
		postBinningOpMap.put("NONE",new Integer(NONE_ACCUMULATION));
		postBinningOpMap.put("TOTAL",new Integer(TOTAL_ACCUMULATION));
		postBinningOpMap.put("SUM",new Integer(TOTAL_ACCUMULATION));
		postBinningOpMap.put("AVERAGE",new Integer(AVERAGE_ACCUMULATION));
		postBinningOpMap.put("AVG",new Integer(AVERAGE_ACCUMULATION));
		postBinningOpMap.put("MINIMUM",new Integer(MINIMUM_ACCUMULATION));
		postBinningOpMap.put("MIN",new Integer(MINIMUM_ACCUMULATION));
		postBinningOpMap.put("MEDIAN",new Integer(MEDIAN_ACCUMULATION));
		postBinningOpMap.put("MED",new Integer(MEDIAN_ACCUMULATION));
		postBinningOpMap.put("MAXIMUM",new Integer(MAXIMUM_ACCUMULATION));
		postBinningOpMap.put("MAX",new Integer(MAXIMUM_ACCUMULATION));
		postBinningOpMap.put("N",new Integer(N_ACCUMULATION));
		postBinningOpMap.put("NMISS",new Integer(NMISS_ACCUMULATION));
		postBinningOpMap.put("NOBS",new Integer(NOBS_ACCUMULATION));
		postBinningOpMap.put("FIRST",new Integer(FIRST_ACCUMULATION));
		postBinningOpMap.put("LAST",new Integer(LAST_ACCUMULATION));
		postBinningOpMap.put("STDDEV",new Integer(STDDEV_ACCUMULATION));
		postBinningOpMap.put("STD",new Integer(STDDEV_ACCUMULATION));
		postBinningOpMap.put("CSS",new Integer(CSS_ACCUMULATION));
		postBinningOpMap.put("USS",new Integer(USS_ACCUMULATION));
		
	}
	


	/** Return a set of the options that are valid for use with the passed in data variable.
	 * The set contains Integer objects holding the constants that
	 * correspond to the options. */
	public static Set getAllowableAggregationOptions(DataVariable dv,boolean hierarchyEnabled){
		// A dependent variable with the hierarchy enabled may only use TOTAL or AVERAGE. Every
		// other case gets the full set without NONE.
		if((dv instanceof DependentVariable)&&hierarchyEnabled){
			Set max = new HashSet();
			max.add(new Integer(TOTAL_ACCUMULATION));
			max.add(new Integer(AVERAGE_ACCUMULATION));
			return max;
		}
		else return getAllowableAccumulationOptions(false);
	}

	/** Return a set of all valid accumulation options, including NONE.
	 * The set contains Integer objects holding the constants that
	 * correspond to the options. */
    public static Set getAllowableAccumulationOptions(){
        // The public form includes NONE, unlike the set used for aggregation.
        return getAllowableAccumulationOptions(true);
    }
    
    /**
     * A fresh HashSet is built on each call, so callers may modify the result.
     */
    private static Set getAllowableAccumulationOptions(boolean allowNone){
        Set max = new HashSet();
        
        if(allowNone) max.add(new Integer(NONE_ACCUMULATION));
        max.add(new Integer(TOTAL_ACCUMULATION));
        max.add(new Integer(AVERAGE_ACCUMULATION));
        max.add(new Integer(MINIMUM_ACCUMULATION));
        max.add(new Integer(MEDIAN_ACCUMULATION));
        max.add(new Integer(MAXIMUM_ACCUMULATION));
        max.add(new Integer(N_ACCUMULATION));
        max .add(new Integer(NMISS_ACCUMULATION));                                   
        max .add(new Integer(NOBS_ACCUMULATION));                                   
        max .add(new Integer(FIRST_ACCUMULATION));                                    
        max .add(new Integer(LAST_ACCUMULATION));                                    
        max .add(new Integer(STDDEV_ACCUMULATION));
        max .add(new Integer(CSS_ACCUMULATION));
        max .add(new Integer(USS_ACCUMULATION)); 
        return max;
    }
											
										
	
	/** This method calls it's owner DataSpecification's method to invalidate it's ForecastingProject (if it has one). */
	protected void updateOwner() throws DataSpecificationException {
		// With no owner, option changes affect only this object.
		if (owner != null){
			owner.getStage();
			// Any option change marks the owning data specification as unsaved.
			owner.clearSavedFlag();
			ForecastingProjectImpl p = owner.getCurrentProject();
			if(p != null){
			    try {
					int stage = p.getStage();

				    // A project past stage 1 is set back to stage 1 with updateFlag true and
				    // destructive false. A project at or below stage 1 is left as it is.
				    if(stage > 1){
				        boolean updateFlag = true;
				        boolean destructive = false;
				        p.setStages(new int[]{1},updateFlag,destructive);
				    }
			    } catch (ForecastingProjectException e){
			        // Wrapped so the setters need declare only DataSpecificationException.
			        throw new DataSpecificationException(e);
			    }
			    // The missing task is added whenever a project exists, even if its stage was not
			    // reset.
			    ForecastingProjectMissingTasks missing = p.getMissingTasks();
			    missing.addMissingTask(1001);
        	}
		}
	}

    /**
     * Transient, so the association is not serialized and must be set again after deserialization.
     */
    public void setAssociatedDataVariable(DataVariable associatedDataVariable) {
        this.associatedDataVariable = associatedDataVariable;
    }

}
