package com.ralnoro.analytics.dtree.model;

import com.ralnoro.analytics.dtree.visuals.table.model.DecisionMatrixTableModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Tree-growing, assessment and data set settings, plus maps of results keyed by target name.
 * Setters store values without any range check. initialize() fills the numeric defaults but leaves
 * data set names, cross-validation settings and the maps as they are.
 */
public class DTreeProperties implements Serializable {

	public static final double DEFAULT_ALPHA = 0.20;	   // default alpha value

	public static final double DEFAULT_PERCENTAGE = 0.25;	   // default percentage value

	/**
	 * Only DEFAULT_ALPHA and DEFAULT_PERCENTAGE are read by the default setters. The other
	 * defaults are repeated there as literals, so changing one of these constants alone does not
	 * change what initialize() sets.
	 */
	public static final int DEFAULT_MIN_OBS_CAT = 5;   // default number of observations minimum allowed
	// between categorical values to combine in alphacalc

	public static final int DEFAULT_MIN_OBS_LEAF = 5;   // default number of observations minimum per leaf

	public static final int DEFAULT_MAX_TRIES = 5000;  	// default number of maximum number of tries for
	// exhaustive split search

	public static final int DEFAULT_MAX_BRANCHES = 2;   // default maximum number of children allowed per node

	public static final int DEFAULT_MAX_DEPTH = 6;	   // default depth of tree to grow

	public static final int DEFAULT_NUM_COMPETING_RULES = 102;	   // default number of competing rules

	public static final int DEFAULT_NUM_SURROGATE_RULES = 0;	   // default number of surrogate rules

	public static final int DEFAULT_EFFECTIVE_NUMBER_INPUT_VARIABLES = 20;	   // default number of effective input variables for variable importance calculation 

	public static final int DEFAULT_MEGA_BYTES = 10;   // default megabytes of RAM allowed for the Tree procedure

	public static final int DEFAULT_OBSERVATIONS = 10000;   // default observations searched in split search for decision trees for very large data sets

	// Training modes
	public static final int NO_TRAINING_MODE = 0;
	public static final int TRAIN_AUTOMATIC = 1;
	public static final int INTERACTIVE = 2;


	// Tree properties
	private int	targetSplittingCriterion;	//SPLIT CRITERION TARGETSPLITTINGCRITERION
	private double alpha;					// ALPHA Q1 (Level of Significance) ALPHA
	private boolean originalCHAIDAdjustment;	           // Apply original CHAID adjustment to chi-square
	// p-values for nominal inputs
	private boolean applyOriginalCHAIDAdjustmentBefore;	   // Apply original CHAID adjustment BEFORE (set true)
	// or AFTER (set false) combining nominal levels
	private boolean adjustmentNumberBranchesAncestors;	   // Adjust CHAID's method of utilizing the number of
	// surviving child nodes to account for the number of
	// siblings that will occur later for each node
	private int		adjustmentEffectiveNumberInputVariables;	// Adjust CHAID's number of effective number of input
	// variables in target binning to maximum possible 
	// number of combinations to create target groups



	private int		minObservationsLeaf;		//Leaf min observations per leaf MINOBSERVATIONSLEAF
	private int		obsRequiredSplitSearch;	    //Split search options Observations required forSplitSearch
	private int		maxTriesExhaustiveSplitSearch;	//Split search options Maximumtries for exhaustive search
	private int		maxBranchesFromNode; 	//Branch Options MAXBRANCHESFROMNODE
	private int		maxDepthTree;	            //Branch Options MAXDEPTHTREE
	private int		minObsCategoricalValue;	    //Branch Options MINOBSERVATIONSCATEGORICALVALUE
	private int		defMissingValuePolicy; 		//DEFAULTMISSINGVALUEPOLICY
	private int		numCompetingRulesSaveNode;	//Competing rules to save for each nodeNUMCOMPETINGRULESSAVENODE
	private int		numSurrogateRulesSaveNode;	//Surrogate rules to save for each nodeNUMSURROGATERULESSAVENODE

	/**
	 * Not created by the constructor, so getDecisionsMap() returns null until setDecisionsMap() is
	 * called.
	 */
	private Map<String, Decisions>	_decisionsMap;


	// Prior probabilities
	private boolean	usePriorProbabilities;	//Use Prior Probabilities for Analysis
	private	boolean	usePriorsInSplitSearch;	//	Use Priors in Split Search

	// Decision matrix
	private int		selectedDecisionMatrix;	//Selected default (presetting for entering new)
	// cost/benefit Matrix SELECTEDDECISIONMATRIX

	// Assessment
	private int		assessmentMeasure;	//Assessment Measure ASSESSMENTMEASURE
	private	double	liftDepthPercentage;				//Assessment LiftDepth Percentage LIFTDEPTHPERCENTAGE
	private TargetValue	proportionEventInTopTargetValue; 	//Assessment Percentage of event Target Value

	// Validation data
	private String  validationDataSet;  //Validation data selected
	private int		createSubtreeUsing;	// Create subtree using? CREATESUBTREEUSING
	private int		initialSubtreeSelectionMethod;

	// Cross Validation
	private int		crossValid = 1000;	//Is Cross validation selected
	private	int		numberRepeatsCrossValid;	//	Number of repeats for cross validation
	private	int		numberSubsetsCrossValid;	//	Number of subsets for cross validation


	// Performance
	private	int		storeTrainingDataLocation;	//	Should training data be stored in memory?
	private	int		amountRAM;	//	What amount of RAM should be allocated for the tree procedure?
	private	int		splitSearchObservationCount;	//	What number of observations should be used in the split search?

	//	GUI stuff
	// String with name of SAS Data set containing training data, with libref
	// included
	// (e.g., "WORK.BANKDATA")
	private String _trainingDataSet;
	// String with name of output Data set, with libref included
	// (e.g., "WORK.BANKDATA")
	private String _outputDataSet;
	// Variables object containing information about input and target variables
	private Variables _variables = new Variables();

	// TargetValues object containing information about target values for
	// categorical target variables
	private TargetValues _targetValues = new TargetValues();  

	private	DecisionMatrixTableModel	_decisionMatrix;


	private Decisions _decisions=	new Decisions();

	private String _event;
	// Variable importance object, may also contain information on surrogate
	// variables if surrogate variables were requested.
	private VariableImportance _importance;
	// TargetValuesMap. Associates target names with TargetValues objects.
	private Map<String,TargetValues> _targetValuesMap;

	// SequenceDataMap. For a sequence analysis, associates
	// a particular sequence variable with the double matrix containing
	// the completed data set for that sequence having dimension 
	// n x T where n is the number of unique subjects in the
	// sequence data set and T is the longest sequence-length variable value.
	private Map<String, double[][]> _sequenceDataMap;

	
	// TargetPropertiesMap. Associates target names with TargetProperties objects.
	private Map<String,TargetProperties> _targetPropertiesMap;
	
	
	// EventMap. Associates each categorical target name with its event values.
	private Map<String,String[]> _eventMap;


	// ClassMatrix
	private Map<String,double[][]> _misclassMap;
	
	
	// TreeStatisticsMap. Associates target names with a statistics table
	// for interval targets.
	private Map<String,double[][]> _treeStatMap;


 	
	/**
	 * Creates every per-target map except _decisionsMap, so setClassMatrix, setTreeStatMatrix and
	 * setEventValueForCategoricalTarget work on a fresh object.
	 */
	public DTreeProperties() {
		_misclassMap = new HashMap<String,double[][]>();
		_treeStatMap = new HashMap<String,double[][]>();
		_eventMap=new HashMap<String,String[]>();
		_targetValuesMap=new HashMap<String,TargetValues>();
		_sequenceDataMap=new HashMap<String,double[][]>();
		_targetPropertiesMap = new HashMap<String,TargetProperties>();
	}

	/**
	 * Initializes the defaults for decision tree properties.
	 */
	public void initialize() {
		// The first two steps read the target measurement type from _variables and numObs from
		// _targetValues. Both should be in place before this runs, because the derived defaults
		// are not recomputed when they change later.
		setSplittingCriteriaDefaults();
		setTrainingPropertiesDefaults();
		setPriorProbabilitiesDefaults();
		setDecisionMatrixDefaults();
		setAssessmentDefaults();
		setValidationDataDefaults();
		setPerformanceDefaults();
		setSaveDefaults();
	}

	/** Sets the splitting criteria defaults. */
	protected void setSplittingCriteriaDefaults() {
		if (_variables.getTargetMeasurementType()==2)
			targetSplittingCriterion = 8;
		else if (_variables.getTargetMeasurementType()==3 )
			targetSplittingCriterion = 2;
		else
			targetSplittingCriterion = 9;
		
		alpha = DEFAULT_ALPHA;
		originalCHAIDAdjustment = true;
		applyOriginalCHAIDAdjustmentBefore = true;
		adjustmentNumberBranchesAncestors = true;
		adjustmentEffectiveNumberInputVariables = 0;
	}

	/* Sets the training properties defaults. */
	protected void setTrainingPropertiesDefaults() {

		// The leaf minimum is numObs/1000 using integer division, capped at 5000 and raised to at
		// least 5. For example, 20000 observations give 20, 3000 give 3 which is raised to 5, and
		// 9000000 give 9000 which is capped at 5000.
		int obs = 5000;
		int obsov1000 = _targetValues.numObs/1000;
		if ( obs > obsov1000 )
			obs = obsov1000;

		// If obs>5, assign it to minimumObsLeaf
		if ( obs> 5 )
			minObservationsLeaf = obs;
		else
			minObservationsLeaf = 5;

		minObsCategoricalValue = 5;
		maxTriesExhaustiveSplitSearch = 5000;
		maxBranchesFromNode = 2;
		maxDepthTree = 6;
		// Derived from minObservationsLeaf, so it must stay after the assignment above. With 20000
		// observations this gives 40. A later setMinObservationsLeaf() does not update it.
		obsRequiredSplitSearch = 2*minObservationsLeaf;
		defMissingValuePolicy = 4;
		numCompetingRulesSaveNode = 102;
		numSurrogateRulesSaveNode = 0;
	}



	/** Sets the prior probabilities defaults. */
	protected void setPriorProbabilitiesDefaults() {
		usePriorProbabilities = false;
		usePriorsInSplitSearch = false;
	}

	/** Sets the decision matrix defaults. */
	protected void setDecisionMatrixDefaults() {
		selectedDecisionMatrix = 2;
	}

	/** Sets the assessment defaults. */
	protected void setAssessmentDefaults() {
		assessmentMeasure = -123;
		liftDepthPercentage = DEFAULT_PERCENTAGE;
		// Left null by default, so getProportionEventInTopTargetValue() can return null until a
		// value is set.
		proportionEventInTopTargetValue = null;				
	}

	/** Sets the validation data defaults. */
	protected void setValidationDataDefaults() {
		createSubtreeUsing =  1;
		initialSubtreeSelectionMethod = -1;
	}

	/** Sets the performance defaults. */
	protected void setPerformanceDefaults() {
		storeTrainingDataLocation = -123;
		amountRAM = -123;
		splitSearchObservationCount = 10000;
	}

	/** Sets the save defaults. */
	protected void setSaveDefaults() {
	}

	/**
	 * Sets training data set.
	 * 
	 * @param ds
	 *            the dataset string
	 */
	public void setTrainingDataSet(String ds) {
		_trainingDataSet = ds;
	}

	public String getTrainingDataSet() {
		return _trainingDataSet;
	}

	/**
	 * Sets validation data set.
	 * 
	 * @param ds
	 *            the dataset string
	 */
	public void setValidationDataSet(String ds) {
		validationDataSet = ds;
	}

	/**
	 * A null, empty or whitespace-only name all count as no validation data set.
	 */
	public boolean hasValidationDataSet() {
		if (validationDataSet==null || validationDataSet.trim().length()==0)
			return false;
		return true;
	}	

	public String getValidationDataSet() {
		return validationDataSet;
	}	

	/**
	 * Sets output data set.
	 * 
	 * @param ds
	 *            the dataset string
	 */
	public void setOutputDataSet(String ds) {
		_outputDataSet = ds;
	}

	public String getOutputDataSet() {
		return _outputDataSet;
	}

	/**
	 * Returns the live object, not a copy. Its target measurement type drives the criterion chosen
	 * by setSplittingCriteriaDefaults().
	 */
	public Variables getVariables() {
		return _variables;
	}

	/** @deprecated */
	@Deprecated
	public TargetValues getTargetValues() {

		return _targetValues;
	}

	/** @deprecated */
	@Deprecated
	public String[] getTargetValuesArray() {	
		if (_targetValues==null)
			return null;
		else return _targetValues.getTargetValuesArray();
	}

	public String getTrainingLibraryName() {
		return getLibrary(_trainingDataSet);
	}

	public String getTrainingDataSetName() {
		return getDataSet(_trainingDataSet);
	}

	public String getOutputLibraryName() {
		return getLibrary(_outputDataSet);
	}

	public String getOutputDataSetName() {
		return getDataSet(_outputDataSet);
	}

	public String getValidationLibraryName() {
		return getLibrary(validationDataSet);
	}

	public String getValidationDataSetName() {
		return getDataSet(validationDataSet);
	}

	/**
	 * Expects a name such as "WORK.BANKDATA" and returns the text before the first dot, here
	 * "WORK". A null name gives null. For a name without a dot, indexOf returns -1 and
	 * substring(0,-1) throws StringIndexOutOfBoundsException.
	 */
	protected String getLibrary(String fullName) {
		if (fullName==null)
			return null;
		int i = fullName.indexOf(".");
		return fullName.substring(0,i);
	}

	/**
	 * Returns the text after the first dot, so "WORK.BANKDATA" gives "BANKDATA". A name without a
	 * dot comes back whole, because indexOf returns -1 and the substring starts at 0.
	 */
	protected String getDataSet(String fullName) {
		if (fullName==null)
			return null;
		int i = fullName.indexOf(".");
		return fullName.substring(i+1, fullName.length());
	}

	public void	setDecisions(	Decisions	decisions)	{
		_decisions=decisions;
	}

	public Decisions	getDecisions() {
		return _decisions;
	}	


	public void	setEvent(	String	event)	{
		_event=event;
	}

	public String	getEvent() {
		return _event;
	}	

    public boolean isIntervalTarget()   {
        return _variables.getInitiallySelectedTarget().isInterval();
  
    }
    
	/**
	 * Stored in the misclassification map, which getTreeStatisticsMatrixForCategoricalTarget()
	 * reads. A second call for the same target replaces the earlier matrix.
	 */
	public	void	setClassMatrix(	String	target, double[][]	matrix)	{
		_misclassMap.put(target, matrix);
	}
	public double[][] getTreeStatisticsMatrixForCategoricalTarget(String target) {
		return _misclassMap.get(target);
	}
	/**
	 * Replaces the whole map, so later setClassMatrix() calls write into the caller's map. Passing
	 * null makes those calls throw NullPointerException.
	 */
	public	void	setMisclassficationMap(Map<String,double[][]>	misclassMap)	{
		_misclassMap=misclassMap;
	}
	public	Map<String,double[][]> getMisclassficationMap() {
		return _misclassMap;
	}

	public	void	setTargetPropertiesMap(Map<String,TargetProperties>	targetPropMap)	{
		_targetPropertiesMap=targetPropMap;
	}
	public	Map<String,TargetProperties> getTargetPropertiesMap() {
		return _targetPropertiesMap;
	}
	
	/**
	 * Replaces the whole map. Later setEventValueForCategoricalTarget() calls write into the map
	 * given here, and throw NullPointerException if it is null.
	 */
	public	void	setEventMap(	Map<String,String[]> eventMap)	{
		_eventMap=eventMap;
	}
	/**
	 * One entry per target; storing again for the same target replaces the earlier event values.
	 */
	public	void	setEventValueForCategoricalTarget(String	target,	String[]	eventValue)	{
		_eventMap.put(target, eventValue);
	}
	public String[] getEventValueForCategoricalTarget(String target) {
		return _eventMap.get(target);
	}
	
	public	Map<String,String[]> getEventMap() {
		return _eventMap;
	}
	
	/**
	 * Interval-target statistics are kept in a map separate from the categorical ones. Returns
	 * null for a target that was never stored.
	 */
	public double[][] getTreeStatisticsMatrixForIntervalTarget(String target) {
		return _treeStatMap.get(target);
	}

	public void	setTreeStatMatrix(	String	target, double[][]	matrix)	{
		_treeStatMap.put(target, matrix);
	}

	/**
	 * Replaces the whole map. Later setTreeStatMatrix() calls write into the map given here, and
	 * throw NullPointerException if it is null.
	 */
	public	void	setTreeStatisticsMap(Map<String,double[][]>	treeStatMap)	{
		_treeStatMap=treeStatMap;
	}
	
	
	public	Map<String,double[][]> getTreeStatisticsMap() {
		return _treeStatMap;
	}

	public void setVariableImportance(VariableImportance variableImportance) {
		_importance=variableImportance;
	}

	public VariableImportance getVariableImportance() {
		return _importance;
	}

	public	Map<String,TargetValues> getTargetValuesMap() {
		return _targetValuesMap;
	}

	public void	setTargetValueMap(	Map<String,TargetValues> targetValueMap)	{
		_targetValuesMap=targetValueMap;
	}
	
	/** 
	 * Obtains the SequenceDataMap. For a sequence Analysis, 
	 * associates the sequence variable Name with a double matrix of dimension 
	 * n x T where n is the number of unique subjects in the sequence
	 * data set and T is the longest sequence.
	 */
	public	Map<String, double[][]> getSequenceDataMap() {
		return _sequenceDataMap;
	}
	
	public	void	setSequenceDataMap(	Map<String, double[][]> seqDataMap)	{
		_sequenceDataMap=seqDataMap;
	}	

	// Methods for DecisionsMap. Retrieves or updates the Decisions for 
	// each response variable.
	public	Map<String,Decisions>	getDecisionsMap() {
		return _decisionsMap;
	}

	public	void	setDecisionsMap(	Map<String,Decisions>	decMap)	{
		_decisionsMap=decMap;
	}

	/**
	 * Returns the targetSplittingCriterion. This property should be ignored
	 * @return targetSplittingCriterion
	 * @deprecated
	 */
	@Deprecated
	public int getTargetSplittingCriterion() {
		return targetSplittingCriterion;
	}

	/**
	 * Sets the targetSplittingCriterion. This property should be ignored
	 * @param newCriterion the new targetSplittingCriterion
	 * @deprecated 
	 */
	@Deprecated
	public void setTargetSplittingCriterion(int newCriterion) {
		targetSplittingCriterion = newCriterion;
	}

	/** Returns the alpha*/
	public double getAlpha() {
		return alpha;
	}

	/** Sets the alphacalc break value.
	 * @param newAlpha the new alpha.
	 */
	public void setAlpha(double newAlpha) {
		alpha = newAlpha;
	}

	/** Gets the minimumObsLeaf. */
	public int getMinObservationsLeaf() {
		return minObservationsLeaf;
	}

	/** Sets the minimumObsLeaf.
	 * @param minObs the new minimumObsLeaf. */
	public void setMinObservationsLeaf(int minObs) {
		minObservationsLeaf = minObs;
	}	

	/** Gets the observationCount for split search. */
	public int getObsRequiredSplitSearch() {
		return obsRequiredSplitSearch;
	}

	/**
	 * Sets the observationCount for split search.
	 * @param obs the new observationCount.
	 */
	public void setObsRequiredSplitSearch(int obs) {
		obsRequiredSplitSearch = obs;
	}	

	/** Gets the maximum number of tries for exhaustive split search. */
	public int getMaxTriesExhaustiveSplitSearch() {
		return maxTriesExhaustiveSplitSearch;
	}

	/** Sets the maximum number of tries for exhaustive split search.
	 * @param max the new max tries for exhaustive split search.
	 */
	public void setMaxTriesExhaustiveSplitSearch(int max) {
		maxTriesExhaustiveSplitSearch = max;
	}	

	/** Gets the maximum number of branches from a node. */
	public int getMaxBranchesFromNode() {
		return maxBranchesFromNode;
	}

	/** Sets the maximum number of branches from a node.
	 * @param max the new maximum number of branches allowed.
	 */
	public void setMaxBranchesFromNode(int max) {
		maxBranchesFromNode = max;
	}	

	/** Gets the maximum depth of tree. */
	public int getMaxDepthTree() {
		return maxDepthTree;
	}

	/** Sets the maximum depth of tree
	 * @param max the new maximum depth of tree.
	 */
	public void setMaxDepthTree(int max) {
		maxDepthTree = max;
	}	

	/** Gets the minimum allowed number of observations in a categorical value for alphacalc break. */
	public int getMinObsCategoricalValue() {
		return minObsCategoricalValue;
	}

	/** Sets the minimum allowed number of observations in a categorical value.
	 * @param min the new minimum allowed number of observations in a categorical value.
	 */
	public void setMinObsCategoricalValue(int min) {
		minObsCategoricalValue = min;
	}	

	/** Gets the value representing the default missing value policy. */
	public int getDefMissingValuePolicy() {
		return defMissingValuePolicy;
	}

	/**
	 * Sets the default missing value policy
	 * @param policy - the new default missing value policy
	 */
	public void setDefMissingValuePolicy(int policy) {
		defMissingValuePolicy = policy;
	}	

	/** Gets the number of competing rules to save node. */
	public int getNumCompetingRulesSaveNode() {
		return numCompetingRulesSaveNode;
	}
	/**
	 * Sets the number of competing rules to save node.
	 * @param num the new number of competing rules to save nodes.
	 */
	public void setNumCompetingRulesSaveNode(int num) {
		numCompetingRulesSaveNode = num;
	}	
	/** Gets the number of surrogate rules to save node. */
	public int getNumSurrogateRulesSaveNode() {
		return numSurrogateRulesSaveNode;
	}
	/**
	 * Sets the number of surrogate rules to save node.
	 * @param num the new number of surrogate rules to save nodes.
	 */
	public void setNumSurrogateRulesSaveNode(int num) {
		numSurrogateRulesSaveNode = num;
	}	

	/** Gets the assessment measure. */
	public int getAssessmentMeasure() {
		return assessmentMeasure;
	}
	/** Sets the assessment measure.
	 * @param newMeasure the new assessment measure.
	 */
	public void setAssessmentMeasure(int newMeasure) {
		assessmentMeasure = newMeasure;
	}

	/** Gets the cross validation flag. */
	public int	getPerformCrossValidation()	{
		return	crossValid;
	}
	/** Sets the cross validation flag. */
	public void  setPerformCrossValidation(int newCrossValid)  {
		crossValid =  newCrossValid;
	}
	/** Returns true if cross-validation requested */
	public  boolean  performCrossValidation()  {
		if  (crossValid  ==  216)
			return  true;
		else
			return  false;		
	}
	public int	getCrossValidationNumberRepeats()	{
		return	numberRepeatsCrossValid;
	}
	public	void	setCrossValidationNumberRepeats(int	newRepeats)	{
		numberRepeatsCrossValid = newRepeats;
	}
	/**
	 * Gets cross validation number of subsets.
	 * @return the cross validation number of subsets.
	 */
	public int	getCrossValidationNumberSubsets()	{
		return	numberSubsetsCrossValid;
	} 
	  
	/** Sets the cross validation number of subsets.
	 * @param newSubsets - the new number of cross validation subsets to be used.
	 */
	public void	setCrossValidationNumberSubsets(int	newSubsets)	{
		numberSubsetsCrossValid = newSubsets;
	}
	/**
	 * Gets the proportion of the event in top target value
	 * @return the proportion of the event in top target value
	 */
	public	TargetValue	 getProportionEventInTopTargetValue()	{
		return	proportionEventInTopTargetValue;
	}
	/**
	 * Sets the proportion of the event in top target value.
	 * @param value - the new proportion of the event in the top target value
	 */
	public void	setProportionEventInTopTargetValue(TargetValue	value)	{
		proportionEventInTopTargetValue = value;
	}
	/**
	 * Gets the decision matrix to be selected
	 * @return the decision matrix to be selected
	 */
	public int	getSelectedDecisionMatrix()	{
		return	selectedDecisionMatrix;
	}
	/**
	 * Sets the decision matrix.
	 * @param newMatrix - the new decision matrix
	 */
	public void	setSelectedDecisionMatrix(int	newMatrix)	{
		selectedDecisionMatrix = newMatrix;
	}	

	/**
	 * Gets the use prior probabilities flag
	 * @return the use prior probabilities flag
	 */
	public	boolean	getUsePriorProbabilities()	{
		return	usePriorProbabilities;
	}
	/**
	 * Sets the use prior probabilities flag.
	 * @param use - the new use prior probabilities flag.
	 */
	public void	setUsePriorProbabilities(boolean	use)	{
		usePriorProbabilities = use;
	}
	/**
	 * Gets the use priors in the split search flag.
	 * @return the use of priors in split search flag.
	 */ 
	public	boolean	getUsePriorsInSplitSearch()	{
		return	usePriorsInSplitSearch;
	}
	/**
	 * Sets the use priors in the split search flag.
	 * @param use - the new use of priors in split search flag.
	 */
	public void	setUsePriorsInSplitSearch(boolean	use)	{
		usePriorsInSplitSearch = use;
	}
	/**
	 * Gets the percentage to use in the lift depth calculation.
	 * @return the percentage to use in the lift depth calculation.
	 */
	public	double	getLiftDepthPercentage()	{
		return  liftDepthPercentage;
	}

	/**
	 * Sets the percentage to use in the lift depth calculation.
	 * @param newPercentage - the new percentage to use in the lift depth calculation.
	 */
	public void	setLiftDepthPercentage(double	newPercentage)	{
		liftDepthPercentage = newPercentage;
	}
	
	/**
	 * Gets the training data storage location.
	 * @return the training data storage location.
	 */
	public int	getStoreTrainingDataLocation()	{
		return  storeTrainingDataLocation;
	}
	
	/**
	 * Sets the training data storage location.
	 * @param newLoc - the new training data storage location.
	 */
	public void	setStoreTrainingDataLocation(int	newLoc)	{
		storeTrainingDataLocation = newLoc;
	} 
	
	/**
	 * Gets the memory(RAM) amount allocated for Tree procedure.
	 * @return the memory amount allocated for Tree procedure.
	 */ 
	public int getAmountRAM()	{
			return  amountRAM;
	}
	/**
	 * Sets the memory amount allocated for Tree procedure.
	 * @param newAmount - the new memory amount allocated for Tree procedure.
	 */
	public void	setAmountRAM(int	newAmount)	{
		amountRAM = newAmount;
	}
	/**
	 * Gets the split search observation count.
	 * @return the split search observation count.
	 */
	public int	getSplitSearchObservationCount()	{
		return	splitSearchObservationCount;
	}
	/**
	 * Sets the split search observation count.
	 * @param newCount - the new split search observation count.
	 */
	public void	setSplitSearchObservationCount(int	newCount)	{
		splitSearchObservationCount = newCount;
	}

	/**
	 * Gets the create subtree using field value.
	 * @return the create subtree using field value.
	 */
	public int getCreateSubtreeUsing()	{
		return	createSubtreeUsing;
	}
	/**
	 * Sets the create subtree using field value.
	 * @param subtree - the new create subtree using field value.
	 */
	public void		setCreateSubtreeUsing(int	subtree)	{
		createSubtreeUsing = subtree;
	}
	/**
	 * Gets the initial subtree selection method.
	 * @return the initial subtree selection method.
	 */
	public int getInitialSubtreeSelectionMethod()	{
		return	initialSubtreeSelectionMethod;
	}
	/**
	 * Sets the initial subtree selection method.
	 * @param newMethod - the new initial subtree selection method.
	 */
	public void	setInitialSubtreeSelectionMethod(int	newMethod)	{
		initialSubtreeSelectionMethod = newMethod;
	}
	
	/** Gets the use of CHAID adjustment flag. */
	public boolean getOriginalCHAIDAdjustment() {
		return originalCHAIDAdjustment;
	}
	/** Sets the use of CHAID Adjustment flag.
	 * @param adjust the new CHAID adjustment flag.
	 */
	public void setOriginalCHAIDAdjustment(boolean adjust) {
		originalCHAIDAdjustment = adjust;
	}
	
	/** Gets the apply CHAID adjustment BEFORE flag. */
	public boolean getApplyOriginalCHAIDAdjustmentBefore() {
		return applyOriginalCHAIDAdjustmentBefore;
	}
	
	/** Sets the apply CHAID adjustment BEFORE flag. */
	public void setApplyOriginalCHAIDAdjustmentBefore(boolean apply) {
		applyOriginalCHAIDAdjustmentBefore = apply;
	}
	/** Gets the use adjust number of branches for surviving
	 *  ancestors in CHAID. */
	public boolean getAdjustmentNumberBranchesAncestors() {
		return adjustmentNumberBranchesAncestors;
	}
	
	/** Sets the adjust number of branches for surviving
	 *  ancestors in CHAID flag.
	 */
	public void setAdjustmentNumberBranchesAncestors(boolean adjust) {
		adjustmentNumberBranchesAncestors = adjust;
	}
	/** Gets the effective number of input variables. */
	public int getAdjustmentEffectiveNumberInputVariables() {
		return adjustmentEffectiveNumberInputVariables;
	}
	
	/** Sets the effective number of input variables.
	 */
	public void setAdjustmentEffectiveNumberInputVariables(int newNumber) {
		adjustmentEffectiveNumberInputVariables = newNumber;
	}



}
