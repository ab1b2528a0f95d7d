/*
 * Mutable, serializable bundle of settings for one scenario's optimization request: the primary
 * objective and its direction, an optional ROI formula, sampling, sensitivity analysis, a
 * secondary objective with tolerance and range analysis, agent constraints and contact history.
 * Optional numeric settings are boxed so null can mean not set. The dirty flag changes only
 * through setDirty, so callers must mark changes themselves. copy() gives a copy without the dirty
 * flag, and resetToDefaultValues restores scenario-level and fixed defaults and leaves the object
 * clean.
 */
package com.ralnoro.analytics.mo.model.scenario;

import com.ralnoro.analytics.mo.model.ICopyable;
import com.ralnoro.analytics.mo.model.IDirtyState;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.io.Serializable;

/** 
 * Holds parameter options for a scenario's optimization request. These options enable different types of 
 * information to be stored in the back end data structures (such as minimal solutions, range analysis) 
 * as well as use sampling to speed up the optimization request.
 */
public class OptimizationParameters implements Serializable, ICopyable, IDirtyState  {

	private static final long serialVersionUID = 1;	

	/**
	 * copy() does not carry this flag over, so every copy starts clean.
	 */
	private boolean dirty;  //dirty state is set by the caller when any of the public attributes change
	
	/**
	 * Defaults to maximizing, and resetToDefaultValues restores MAX.
	 */
	private ObjectiveOperator objectiveOperator = ObjectiveOperator.MAX;
	private String objectiveAttribute = "";
	/**
	 * A plain flag, copied as is and reset to false; nothing here ties it to objectiveAttribute.
	 */
	private boolean monetaryObjective;		
	private boolean computeRoi;
	private String roiNumeratorAttributeName = "";
	private String roiDenominatorAttributeName = "";
	
	//use sampling to improve the performance of the optimization (run against a subset of the customers)
	private boolean useSampling;
	/**
	 * Null until set or reset; resetToDefaultValues fills it from the defaults object.
	 */
	private Integer sampleRatio;
	private Integer sampleSeed;
	
	//create data structures to determine the sensitivity of the solution within a range of constraint values
	private boolean createSensitivityAnalysis;
	/**
	 * Boxed like sampleRatio and filled from getDefaultSensitivitySize on reset.
	 */
	private Integer sensitivityAnalysisSize;

	//create data structures to find tradeoffs between changes in the objective attribute and secondary objective attribute
	private boolean useSecondaryObjective;
	/**
	 * Also defaults to MAX, set independently of the primary operator.
	 */
	private ObjectiveOperator secondaryObjectiveOperator = ObjectiveOperator.MAX;
	private String secondaryObjectiveAttribute = "";
	/**
	 * The one Double among the optional numbers; copy() rebuilds it with new Double, and null
	 * stays null.
	 */
	private Double secondaryObjectiveTolerance;
	private boolean performRangeAnalysis;
	/**
	 * Null until set, then filled from getDefaultSecondaryObjectiveRange on reset.
	 */
	private Integer secondaryObjectiveRange;
	
	private boolean createMinimalSolutionTable;  //creates a table with only offer/segment identifiers and cell values
	
	/**
	 * Defaults to true, and resetToDefaultValues sets it back to true.
	 */
	private boolean applyAgentConstraints = true; //whether or not the agent constraints are sent to the optimizer
	
	//contact history info
	private boolean inputDataContainsContactHistory = false;
	private Integer contactHistoryInDays;
	private boolean includeContactHistoryInOptimization = true;
	
	
	/**
	 * Strings and ObjectiveOperator constants are shared, as neither can be changed after
	 * creation. Boxed numbers are rebuilt from their primitive value when non-null and left null
	 * otherwise; sampleRatio 10 gives a new Integer 10, null gives null.
	 */
	public Object copy() {
		
		OptimizationParameters copy = new OptimizationParameters();

		copy.objectiveOperator = objectiveOperator;
		copy.objectiveAttribute = objectiveAttribute;
		copy.monetaryObjective = monetaryObjective;
		
		copy.computeRoi = computeRoi;
		copy.roiNumeratorAttributeName = roiNumeratorAttributeName;
		copy.roiDenominatorAttributeName = roiDenominatorAttributeName;
		
		copy.useSampling = useSampling;
		copy.sampleRatio = (sampleRatio != null)? new Integer(sampleRatio.intValue()) : null;
		copy.sampleSeed = (sampleSeed != null)? new Integer(sampleSeed.intValue()) : null;
		
		copy.createSensitivityAnalysis = createSensitivityAnalysis;
		copy.sensitivityAnalysisSize = (sensitivityAnalysisSize != null)? new Integer(sensitivityAnalysisSize.intValue()) : null;
		copy.createMinimalSolutionTable = createMinimalSolutionTable;
		copy.useSecondaryObjective = useSecondaryObjective;

		copy.secondaryObjectiveOperator = secondaryObjectiveOperator;
		copy.secondaryObjectiveAttribute = secondaryObjectiveAttribute;
		copy.secondaryObjectiveTolerance = (secondaryObjectiveTolerance != null) ? new Double(secondaryObjectiveTolerance.doubleValue()) : null;
		copy.performRangeAnalysis = performRangeAnalysis;
		copy.secondaryObjectiveRange = (secondaryObjectiveRange != null) ? new Integer(secondaryObjectiveRange.intValue()) : null;
		
		copy.applyAgentConstraints = applyAgentConstraints;
		
		copy.inputDataContainsContactHistory = inputDataContainsContactHistory;
	    copy.contactHistoryInDays = (contactHistoryInDays != null) ? new Integer(contactHistoryInDays.intValue()) : null;  	    
	    copy.includeContactHistoryInOptimization = includeContactHistoryInOptimization;
		
		return copy;
	}

	/**
	 * defaultValues must be non-null, since it is read on the first line. Example: defaults with
	 * sample ratio 10 and sensitivity size 5 leave sampleRatio 10 and sensitivityAnalysisSize 5,
	 * while useSampling and createSensitivityAnalysis end false.
	 */
	public void resetToDefaultValues(OptimizationParameterDefaultValues defaultValues){
		
		//reset parameter values from the scenario defaults
		setCreateMinimalSolutionTable(defaultValues.isCreateMinimalSolutionTable());
		// Each int default is autoboxed, so these fields are non-null after a reset even when the
		// defaults are zero.
		setSampleRatio(defaultValues.getDefaultSampleRatio());
		setSampleSeed(defaultValues.getDefaultSampleSeed());
		setSecondaryObjectiveRange(defaultValues.getDefaultSecondaryObjectiveRange());
		setSecondaryObjectiveTolerance(defaultValues.getDefaultSecondaryObjectiveTolerance());
		setSensitivityAnalysisSize(defaultValues.getDefaultSensitivitySize());		
		// Cleared before the fixed resets, yet the object still ends clean because none of the
		// setters below touch dirty.
		setDirty(false);
		
		//reset remaining parameter values from the external application defaults
		setObjectiveOperator(ObjectiveOperator.MAX);
		setObjectiveAttribute("");				
		setMonetaryObjective(false);
		setComputeRoi(false);				
		setRoiNumeratorAttributeName("");
		setRoiDenominatorAttributeName("");
		setUseSampling(false);		
		setCreateSensitivityAnalysis(false);		
		setUseSecondaryObjective(false);		
		setSecondaryObjectiveOperator(ObjectiveOperator.MAX);
		setSecondaryObjectiveAttribute("");		
		setPerformRangeAnalysis(false);
		setApplyAgentConstraints(true);
		setInputDataContainsContactHistory(false); 
		// Cleared to null, unlike the other optional numbers, which a reset sets to values from
		// the defaults object.
		setContactHistoryInDays(null);
		setIncludeContactHistoryInOptimization(true);
	}
		
	/**
	 * Reports only what setDirty last recorded; changes made through the other setters do not show
	 * here.
	 */
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
			
	public String getObjectiveAttribute() {
		return objectiveAttribute;
	}

	public void setObjectiveAttribute(String objectiveAttributeName) {
		this.objectiveAttribute = objectiveAttributeName;
	}

	public boolean isMonetaryObjective() {
		return monetaryObjective;
	}

	public void setMonetaryObjective(boolean monetaryObjective) {
		this.monetaryObjective = monetaryObjective;
	}

	public ObjectiveOperator getObjectiveOperator() {
		return objectiveOperator;
	}

	public void setObjectiveOperator(ObjectiveOperator objectiveOperator) {
		this.objectiveOperator = objectiveOperator;
	}

	public boolean isApplyAgentConstraints() {
		return applyAgentConstraints;
	}

	public void setApplyAgentConstraints(boolean applyAgentConstraints) {
		this.applyAgentConstraints = applyAgentConstraints;
	}

	public boolean isCreateMinimalSolutionTable() {
		return createMinimalSolutionTable;
	}

	public void setCreateMinimalSolutionTable(boolean createBasicSolutionDataSet) {
		this.createMinimalSolutionTable = createBasicSolutionDataSet;
	}

	public boolean isCreateSensitivityAnalysis() {
		return createSensitivityAnalysis;
	}

	public void setCreateSensitivityAnalysis(boolean createSensitivityAnalysis) {
		this.createSensitivityAnalysis = createSensitivityAnalysis;
	}

	public String getRoiDenominatorAttributeName() {
		return roiDenominatorAttributeName;
	}

	public void setRoiDenominatorAttributeName(String roiDenominatorAttributeName) {
		this.roiDenominatorAttributeName = roiDenominatorAttributeName;
	}

	public String getRoiNumeratorAttributeName() {
		return roiNumeratorAttributeName;
	}

	public void setRoiNumeratorAttributeName(String roiNumeratorAttributeName) {
		this.roiNumeratorAttributeName = roiNumeratorAttributeName;
	}

	public Integer getSampleRatio() {
		return sampleRatio;
	}

	public void setSampleRatio(Integer sampleRatio) {
		this.sampleRatio = sampleRatio;
	}

	public Integer getSampleSeed() {
		return sampleSeed;
	}

	public void setSampleSeed(Integer sampleSeed) {
		this.sampleSeed = sampleSeed;
	}

	public Integer getSensitivityAnalysisSize() {
		return sensitivityAnalysisSize;
	}

	public void setSensitivityAnalysisSize(Integer sensitivityAnalysisRange) {
		this.sensitivityAnalysisSize = sensitivityAnalysisRange;
	}

	public boolean isUseSampling() {
		return useSampling;
	}

	public void setUseSampling(boolean useSampling) {
		this.useSampling = useSampling;		
	}
	
	/**
	 * True only when both ROI attribute names are non-empty as judged by StringUtil.isEmpty. It
	 * does not read computeRoi, so a formula can be defined while ROI computation is off.
	 */
	public boolean isRoiFormulaDefined() {
		return !StringUtil.isEmpty(roiNumeratorAttributeName) && 
		       !StringUtil.isEmpty(roiDenominatorAttributeName);
	}

	public boolean isPerformRangeAnalysis() {
		return performRangeAnalysis;
	}

	public void setPerformRangeAnalysis(boolean createSecondaryObjectiveRangeAnalysis) {
		this.performRangeAnalysis = createSecondaryObjectiveRangeAnalysis;
	}

	public Integer getSecondaryObjectiveRange() {
		return secondaryObjectiveRange;
	}

	public void setSecondaryObjectiveRange(Integer range) {
		this.secondaryObjectiveRange = range;
	}

	public Double getSecondaryObjectiveTolerance() {
		return secondaryObjectiveTolerance;
	}

	public void setSecondaryObjectiveTolerance(Double tolerance) {
		this.secondaryObjectiveTolerance = tolerance;
	}

	public String getSecondaryObjectiveAttribute() {
		return secondaryObjectiveAttribute;
	}

	public void setSecondaryObjectiveAttribute(String secondaryObjectiveAttribute) {
		this.secondaryObjectiveAttribute = secondaryObjectiveAttribute;
	}

	public ObjectiveOperator getSecondaryObjectiveOperator() {
		return secondaryObjectiveOperator;
	}

	public void setSecondaryObjectiveOperator(ObjectiveOperator secondaryObjectiveOperator) {
		this.secondaryObjectiveOperator = secondaryObjectiveOperator;
	}

	public boolean isUseSecondaryObjective() {
		return useSecondaryObjective;
	}

	public void setUseSecondaryObjective(boolean useSecondaryObjective) {
		this.useSecondaryObjective = useSecondaryObjective;
	}

	public boolean isComputeRoi() {
		return computeRoi;
	}

	public void setComputeRoi(boolean computeRoi) {
		this.computeRoi = computeRoi;
	}	
	
	/**
	 * Defaults to false and is reset to false; nothing here ties it to contactHistoryInDays.
	 */
	public boolean isInputDataContainsContactHistory() {
		return inputDataContainsContactHistory;
	}

	public void setInputDataContainsContactHistory(
			boolean inputDataContainsContactHistory) {
		this.inputDataContainsContactHistory = inputDataContainsContactHistory;
	}	
	
	public Integer getContactHistoryInDays() {
		return contactHistoryInDays;
	}

	/**
	 * Accepts null, which resetToDefaultValues passes to clear the setting.
	 */
	public void setContactHistoryInDays(Integer contactHistoryInDays) {
		this.contactHistoryInDays = contactHistoryInDays;
	}
	
	
	public boolean isIncludeContactHistoryInOptimization() {
		return includeContactHistoryInOptimization;
	}

	public void setIncludeContactHistoryInOptimization(
			boolean includeContactHistoryInOptimization) {
		this.includeContactHistoryInOptimization = includeContactHistoryInOptimization;
	}
}
