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
 * Object of this class is represents preparation options associated with any data variable in certain data specification
 * 
 */
public class DataVariablePreparationOptions implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Settings to manage missing values of the observations
	 */
	public static final int MISSING_MISSING_INTERPRETATION = 10;

	/**
	 * Missing-value codes run from 10 to 18. None of the setters below checks them.
	 */
	public static final int AVERAGE_MISSING_INTERPETATION = 11;

	public static final int MINIMUM_MISSING_INTERPRETATION = 12;

	public static final int MEDIAN_MISSING_INTERPRETATION = 13;

	public static final int MAXIMUM_MISSING_INTERPRETATION = 14;

	public static final int FIRST_MISSING_INTERPRETATION = 15;

	public static final int LAST_MISSING_INTERPRETATION = 16;

	public static final int PREVIOUS_MISSING_INTERPRETATION = 17;

	public static final int NEXT_MISSING_INTERPRETATION = 18;

	/**
	 * Settings to trim missing values
	 */
	public static final int MISSING_TRIM_LEFT = 20;

	public static final int MISSING_TRIM_RIGHT = 21;

	public static final int MISSING_TRIM_BOTH = 22;

	/**
	 * Settings to interpret zero values as missing
	 */
	public static final int NONE_ZEROMISS_INTERPRETATION = 30;

	public static final int LEFT_ZEROMISS_INTERPRETATION = 31;

	public static final int RIGHT_ZEROMISS_INTERPRETATION = 32;

	public static final int BOTH_ZEROMISS_INTERPRETATION = 33;

	/**
	 * Accumulation settings
	 */
	public static final int NONE_ACCUMULATION = 100;
	/**
	 * Accumulation codes run contiguously from 100 (NONE) to 113 (USS). The getters treat anything
	 * outside that range as TOTAL, so a new code must stay inside it. postBinningOpMap,
	 * getOptionAsString and getAllowableAccumulationOptions must then be extended too.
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
	 * Instance variables
	 */
	private int zeroValuesInterpretation;
	private int missingValuesInterpretation;
	private double missingValuesInterpretationConstant;
	private int missingValuesTrim;
	/**
	 * Accumulation and aggregation share the same set of codes.
	 */
	private int accumulationOption;
	private int aggregationOption;

	/**
	 * Owner data specification
	 */
	private transient DataSpecificationImpl owner = null;

	/**
	 * Associated data variable
	 */
	private transient DataVariable associatedDataVariable = null;

	/**
	 * Map of postBinning operations
	 */
	public static final Map postBinningOpMap = new HashMap();

	static {
		// Keys are upper-case names plus short aliases, so several keys map to one code. For
		// example, TOTAL and SUM both give 101. The map cannot be inverted; getOptionAsString
		// always returns the long name.
		postBinningOpMap.put("NONE", new Integer(NONE_ACCUMULATION));
		postBinningOpMap.put("TOTAL", new Integer(TOTAL_ACCUMULATION));
		postBinningOpMap.put("SUM", new Integer(TOTAL_ACCUMULATION));
		postBinningOpMap.put("AVERAGE", new Integer(AVERAGE_ACCUMULATION));
		postBinningOpMap.put("AVG", new Integer(AVERAGE_ACCUMULATION));
		postBinningOpMap.put("MINIMUM", new Integer(MINIMUM_ACCUMULATION));
		postBinningOpMap.put("MIN", new Integer(MINIMUM_ACCUMULATION));
		postBinningOpMap.put("MEDIAN", new Integer(MEDIAN_ACCUMULATION));
		postBinningOpMap.put("MED", new Integer(MEDIAN_ACCUMULATION));
		postBinningOpMap.put("MAXIMUM", new Integer(MAXIMUM_ACCUMULATION));
		postBinningOpMap.put("MAX", new Integer(MAXIMUM_ACCUMULATION));
		postBinningOpMap.put("N", new Integer(N_ACCUMULATION));
		postBinningOpMap.put("NMISS", new Integer(NMISS_ACCUMULATION));
		postBinningOpMap.put("NOBS", new Integer(NOBS_ACCUMULATION));
		postBinningOpMap.put("FIRST", new Integer(FIRST_ACCUMULATION));
		postBinningOpMap.put("LAST", new Integer(LAST_ACCUMULATION));
		postBinningOpMap.put("STDDEV", new Integer(STDDEV_ACCUMULATION));
		postBinningOpMap.put("STD", new Integer(STDDEV_ACCUMULATION));
		postBinningOpMap.put("CSS", new Integer(CSS_ACCUMULATION));
		postBinningOpMap.put("USS", new Integer(USS_ACCUMULATION));
	}

	/**
	 * Sets owner of this object
	 * 
	 * @param owner owner reference to set
	 * 
	 */
	public void setOwner(DataSpecification owner) {
		// The cast happens here, so an owner that is not a DataSpecificationImpl fails as soon as
		// it is set.
		this.owner = (DataSpecificationImpl) owner;
	}

	/**
	 * Without this, every field stays 0. Only accumulation and aggregation still read back
	 * sensibly (as TOTAL, through the getter fallback). The owner is not notified.
	 */
	public void initializeDefaultValues() {
		this.zeroValuesInterpretation = NONE_ZEROMISS_INTERPRETATION;
		this.missingValuesInterpretation = AVERAGE_MISSING_INTERPETATION;
		this.missingValuesInterpretationConstant = 0.0;
		this.missingValuesTrim = MISSING_TRIM_BOTH;
		this.accumulationOption = TOTAL_ACCUMULATION;
		this.aggregationOption = TOTAL_ACCUMULATION;
	}

	/**
	 * Returns zero values interpretation option
	 * 
	 * @return value of zero values interpretation constant
	 */
	public int getZeroValuesInterpretation() {
		return zeroValuesInterpretation;
	}

	/**
	 * Sets zero values interpretation option
	 * 
	 * @param interpretation zero values interpretation constant
	 */
	public void setZeroValuesInterpretation(int interpretation)
			throws DataSpecificationException {
		// Only a real change notifies the owner.
		if (this.zeroValuesInterpretation != interpretation) {
			this.zeroValuesInterpretation = interpretation;
			updateOwner();

		}
	}

	/**
	 * Returns What to do with missing values option
	 * 
	 * @return value of what to do with missing values constant
	 */
	public int getMissingValuesInterpretation() {
		return missingValuesInterpretation;
	}

	/**
	 * Sets What to do with missing values option
	 * 
	 * @param interpretation What to do with missing values option constant
	 */
	public void setMissingValuesInterpretation(int interpretation)
			throws DataSpecificationException {
		if (this.missingValuesInterpretation != interpretation) {
			this.missingValuesInterpretation = interpretation;
			updateOwner();
		}
	}

	/**
	 * Returns What to do with missing values interpretation constant
	 * 
	 * @return value of what to do with missing values constant
	 */
	public double getMissingValuesInterpretationConstant() {
		return missingValuesInterpretationConstant;
	}

	/**
	 * Sets missing values interpretation constant
	 * 
	 * @param constant missing values interpretation constant
	 */
	public void setMissingValuesInterpretationConstant(double constant)
			throws DataSpecificationException {
		// This is a double != test. NaN never equals itself, so setting NaN notifies the owner on
		// every call.
		if (this.missingValuesInterpretationConstant != constant) {
			this.missingValuesInterpretationConstant = constant;
			updateOwner();
		}
	}

	/**
	 * Gets type of missing values trim
	 * 
	 * @return one of MISSING_TRIM_LEFT, MISSING_TRIM_RIGHT, MISSING_TRIM_BOTH
	 */
	public int getMissingValuesTrim() {
		return missingValuesTrim;
	}

	/**
	 * Sets type of missing values trim
	 * 
	 * @param missingValuesTrim one of MISSING_TRIM_LEFT, MISSING_TRIM_RIGHT, MISSING_TRIM_BOTH
	 */
	public void setMissingValuesTrim(int missingValuesTrim)
			throws DataSpecificationException {
		if (this.missingValuesTrim != missingValuesTrim) {
			this.missingValuesTrim = missingValuesTrim;
			updateOwner();
		}
	}

	/**
	 * Gets accumulation option; values outside the known range fall back to TOTAL_ACCUMULATION
	 * 
	 * @return accumulation option
	 */
	public int getAccumulationOption() {
		// Example: an unset field of 0 reads back as 101 (TOTAL).
		return (accumulationOption >= NONE_ACCUMULATION && this.accumulationOption <= USS_ACCUMULATION) ? accumulationOption : TOTAL_ACCUMULATION;
	}

	/**
	 * Sets accumulation option
	 * 
	 * @param option accumulation option
	 */
	public void setAccumulationOption(int option)
			throws DataSpecificationException {

		// The test uses the raw field, not the getter. An out-of-range value is stored, then read
		// back as TOTAL.
		if (accumulationOption != option) {
			accumulationOption = option;
			updateOwner();
		}
	}

	/**
	 * Gets aggregation option; values outside the known range fall back to TOTAL_ACCUMULATION
	 * 
	 * @return aggregation option
	 */
	public int getAggregationOption() {
		return (aggregationOption >= NONE_ACCUMULATION && this.aggregationOption <= USS_ACCUMULATION) ? aggregationOption : TOTAL_ACCUMULATION; 
	}

	/**
	 * Sets aggregation option
	 * 
	 * @param aggregationOption aggregation option
	 */
	public void setAggregationOption(int aggregationOption)
			throws DataSpecificationException {

		if (this.aggregationOption != aggregationOption) {
			this.aggregationOption = aggregationOption;
			updateOwner();
		}
	}

	/**
	 * Copies content of this object and returns its deep copy
	 * 
	 * @return deep copy of this object
	 * 
	 * @throws DataSpecificationException in case there was an exception while setting parameters
	 */
	public DataVariablePreparationOptions copy() throws DataSpecificationException{
		
		// The copy has no owner, so its setters notify nobody. Values come through the getters, so
		// out-of-range accumulation and aggregation become TOTAL in the copy. The associated data
		// variable is not copied.
		DataVariablePreparationOptions dataVariablePreparationOptions = new DataVariablePreparationOptions();
		
		dataVariablePreparationOptions.setAccumulationOption(this.getAccumulationOption());
		dataVariablePreparationOptions.setMissingValuesInterpretation(this.getMissingValuesInterpretation());
		dataVariablePreparationOptions.setMissingValuesInterpretationConstant(this.getMissingValuesInterpretationConstant());
		dataVariablePreparationOptions.setMissingValuesTrim(this.getMissingValuesTrim());
		dataVariablePreparationOptions.setZeroValuesInterpretation(this.getZeroValuesInterpretation());
		dataVariablePreparationOptions.setAggregationOption(this.getAggregationOption());
		
		return dataVariablePreparationOptions;
	}
	
	/**
	 * Returns proc constant for options for binning within hierarchy
	 * 
	 * @throws DataSpecificationException
	 *             in case option is not recognized
	 */
	public static String getOptionAsString(int constant)
			throws DataSpecificationException {
 
		String procConstant = null;
		if (constant == NONE_ACCUMULATION) {
			// Each name gets one space on each side, so it can be spliced between tokens as is.
			// For example, 101 gives " TOTAL ".
			procConstant = " " + "NONE" + " ";
		} else if (constant == TOTAL_ACCUMULATION) {
			procConstant = " " + "TOTAL" + " ";
		} else if (constant == AVERAGE_ACCUMULATION) {
			procConstant = " " + "AVERAGE" + " ";
		} else if (constant == MINIMUM_ACCUMULATION) {
			procConstant = " " + "MINIMUM" + " ";
		} else if (constant == MEDIAN_ACCUMULATION) {
			procConstant = " " + "MEDIAN" + " ";
		} else if (constant == MAXIMUM_ACCUMULATION) {
			procConstant = " " + "MAXIMUM" + " ";
		} else if (constant == N_ACCUMULATION) {
			procConstant = " " + "N" + " ";
		} else if (constant == NMISS_ACCUMULATION) {
			procConstant = " " + "NMISS" + " ";
		} else if (constant == NOBS_ACCUMULATION) {
			procConstant = " " + "NOBS" + " ";
		} else if (constant == FIRST_ACCUMULATION) {
			procConstant = " " + "FIRST" + " ";
		} else if (constant == LAST_ACCUMULATION) {
			procConstant = " " + "LAST" + " ";
		} else if (constant == STDDEV_ACCUMULATION) {
			procConstant = " " + "STDDEV" + " ";
		} else if (constant == CSS_ACCUMULATION) {
			procConstant = " " + "CSS" + " ";
		} else if (constant == USS_ACCUMULATION) {
			procConstant = " " + "USS" + " ";
		} else {
			// Any code outside 100..113 ends up here, with message key 99.
			throw new DataSpecificationException(
					"Wrong accumulation option constant: " + constant,
					99, null);
		}

		return procConstant;
	}


	/**
	 * Provides allowable set of options for aggregations of corresponding data variable
	 * 
	 * @param dataVariable data variable to be associated with options
	 * @param isHierarchyEnabled whether hierarchy is enabled
	 * 
	 * @return set of allowable options for given data variable
	 * 
	 */
	public static Set getAllowableAggregationOptions(DataVariable dataVariable, boolean isHierarchyEnabled) {
		
		// A dependent variable in an enabled hierarchy allows only TOTAL and AVERAGE. Every other
		// case gets the 13 codes without NONE.
		if (dataVariable instanceof DependentVariable && isHierarchyEnabled){
			
			//Dependent variables with enabled hierarchy allow only total and average
			Set options = new HashSet();
			options.add(new Integer(DataVariablePreparationOptions.TOTAL_ACCUMULATION));
			options.add(new Integer(DataVariablePreparationOptions.AVERAGE_ACCUMULATION));
			return options;
		}else{
			//Otherwise the accumulation options without NONE are allowed
			return getAllowableAccumulationOptions(false);
		}
	}

	/**
	 * Provides allowable set of options for accumulation
	 * 
	 * @return set of allowable accumulation options, including NONE
	 * 
	 */
	public static Set getAllowableAccumulationOptions() {
		// Returns all 14 codes, NONE included.
		return getAllowableAccumulationOptions(true);
	}

	/**
	 * Helper method
	 * 
	 * @param includeNone flag which decides if NONE option be added to the return object or not
	 * 
	 * @return allowed set of accumulation options
	 */
	private static Set getAllowableAccumulationOptions(boolean includeNone) {
		
		// A new set is built on every call, so callers may change it.
		Set options = new HashSet();
		
		if (includeNone){
			options.add(new Integer(DataVariablePreparationOptions.NONE_ACCUMULATION));
		}
		
		options.add(new Integer(DataVariablePreparationOptions.TOTAL_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.AVERAGE_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.MINIMUM_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.MEDIAN_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.MAXIMUM_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.N_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.NMISS_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.NOBS_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.FIRST_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.LAST_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.STDDEV_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.CSS_ACCUMULATION));
		options.add(new Integer(DataVariablePreparationOptions.USS_ACCUMULATION));
		

		return options;
	}

	
	/**
	 * 
	 * Updates owner data specification and its current project after a change of these options. This method is for internal use only.
	 * 
	 * @throws DataSpecificationException in case owner is specified, but there had been a problem while updating it.
	 * 
	 */
	protected void updateOwner() throws DataSpecificationException{
		
		if (owner != null){
			
			owner.getStage();
			
			//Changing preparation options drops "saved status" of ds
			owner.clearSavedFlag();
			
			// Without a current project, only the saved flag is cleared.
			ForecastingProjectImpl project = owner.getCurrentProject();
			if (project != null){
				
				//Set project stage back to 1st 
				try {
					int projectStage = project.getStage();
					// Stages 1 and below are left alone. Higher stages are reset to 1, with units
					// updated and a non-destructive diagnose.
					if (projectStage > 1){
						boolean isUpdateUnitsEnabled = true;
						boolean destructiveDiagnose = false;
						project.setStages(new int[]{1}, isUpdateUnitsEnabled, destructiveDiagnose);
					}
				} catch (ForecastingProjectException e) {
					// Project failures reach the caller as DataSpecificationException.
					throw new DataSpecificationException(e);
				}
				
				//Adding missing task to our project object
				ForecastingProjectMissingTasks missingTasks = project.getMissingTasks();
				// Task 1001 is added whenever a project exists, even when the stage was already 1.
				missingTasks.addMissingTask(1001);
			}
		}
	}
	
	/**
	 * The field is transient, so it is null after deserialization.
	 */
	public void setAssociatedDataVariable(DataVariable associatedDataVariable){
		this.associatedDataVariable = associatedDataVariable;
	}	
}
