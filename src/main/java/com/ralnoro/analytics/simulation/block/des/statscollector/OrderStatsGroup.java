package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgObsSortContext;
import com.ralnoro.sg.datamodel.impl.SgObsSortPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the median and nine quantiles of one column by walking cumulative weights over the rows
 * in sorted order.
 */
public class OrderStatsGroup extends StatisticsGroup {
    public static final String STATGROUP_NAME = "OrderStatsGroup";
    public static final String STATGROUP_DISPLAY_NAME = "Order Statistics";
    public static final String QUANTILES_TITLE = "Quantiles";
    
    public static final String MEDIAN = "Median";
    public static final String QUANTILE1 = "Q1";
    public static final String QUANTILE5 = "Q5";
    public static final String QUANTILE10 = "Q10";
    public static final String QUANTILE25 = "Q25";
    public static final String QUANTILE50 = "Q50";
    public static final String QUANTILE75 = "Q75";
    public static final String QUANTILE90 = "Q90";
    public static final String QUANTILE95 = "Q95";
    public static final String QUANTILE99 = "Q99";
    
    public static final String[] STATISTICS_NAMES = {MEDIAN, QUANTILE1, QUANTILE5, QUANTILE10, QUANTILE25, QUANTILE50, QUANTILE75, QUANTILE90, QUANTILE95, QUANTILE99};
    public static final String[] QUANTILE_NAMES = {QUANTILE1, QUANTILE5, QUANTILE10, QUANTILE25, QUANTILE50, QUANTILE75, QUANTILE90, QUANTILE95, QUANTILE99};
    public static final String[] orderStatsNames = {MEDIAN, QUANTILE1, QUANTILE5, QUANTILE10, QUANTILE25, QUANTILE50, QUANTILE75, QUANTILE90, QUANTILE95, QUANTILE99};
    
    /**
     * Tolerance for comparing a cumulative weight with quantile times total weight. The
     * quantiles are inexact in binary, so quantile times total weight may differ slightly from it.
     */
    protected static final double ROUNDING_ERROR = .00001;
    
    //Constructors
    public OrderStatsGroup() {
	this(STATGROUP_NAME);
    }
    
    public OrderStatsGroup(String myName) {
	super(myName);
    }
    
    protected void populateStatCandidates() {
	if (_statCandidates != null) {
	    return;
	}
	
	_statCandidates = new ArrayList();
	for (String statName : STATISTICS_NAMES) {
	    _statCandidates.add(new StatCandidate(statName));
	}
    }
    
    protected CheckTreeNode buildDisplayTree() {
	CheckTreeNode displayTree = new CheckTreeNode(STATGROUP_DISPLAY_NAME);
	CheckTreeNode child;
	
	//median
	child = new CheckTreeNode(MEDIAN);
	child.setAllowsChildren(false);
	displayTree.add(child);    
    
	//collect the quantiles with appropriate percentile values in the leaves
	CheckTreeNode quantilesTree = new CheckTreeNode(QUANTILES_TITLE);
	displayTree.add(quantilesTree);
    
	for (String name : QUANTILE_NAMES) {
	    child = new CheckTreeNode(name);
	    child.setAllowsChildren(false);
	    quantilesTree.add(child);
	}
    
	return displayTree;
    }
    
    public Map<String, Number> calculate(DataModel dataModel, int varIndex) {
	return this.calculate(dataModel, varIndex, -1);
    }
    
    public Map<String, Number> calculate(DataModel dataModel, int varIndex, int weightIndex) {
	Map<String, Number> returnMap = new HashMap();
	boolean useWeights = weightIndex >= 0;
	
	//create ordered datamodel
	SgObsSortPolicy sortPolicy = new SgObsSortPolicy(dataModel, varIndex, true, "OrderedDataModel");
	SgObsSortContext sortContext = new SgObsSortContext();
	sortContext.init(dataModel, sortPolicy);
	sortContext.doPermutation();
	
	List<Integer> sortedIndexList = new ArrayList();
	//get sorted list of Indices (skipping missing values)
	for (int i = 0; i < dataModel.getNumObs(); i++) {
	    // Maps sorted position i back to the original row index.
	    int nextIndex = sortContext.findIndex(i);
	    //missing values in analysis variable
	    if (Double.isNaN(dataModel.getDoubleValue(varIndex, nextIndex))) {
		continue;
	    }
	
	    //missing values in weight variable
	    if (useWeights && Double.isNaN(dataModel.getDoubleValue(weightIndex, nextIndex))) {
		continue;
	    }

	    sortedIndexList.add(nextIndex);
	}
    
	//get cumulative weight of each record (including itself)
	int numObs = sortedIndexList.size();
	double sumWeights = 0;
	List<Double> partialSumWeights = new ArrayList();
	for (int i = 0; i < numObs; i++) {
	    int nextIndex = sortedIndexList.get(i);
	    
	    double weight = 1;
	    if (useWeights) {
		weight = dataModel.getDoubleValue(weightIndex, nextIndex);
	    }
	    
	    sumWeights += weight;
	    partialSumWeights.add(sumWeights);
	}
    
	double[] quantiles = {0.01, 0.05, 0.1, 0.25, 0.5, 0.75, 0.9, 0.95, 0.99};
	// The loop below fills every slot before the main loop calls isNaN on it.
	Double[] quantileValues = new Double[quantiles.length];
    
	//quantiles already covered by the first record take its value; the rest start as missing
	double firstPartialSumWeights = 0; //handles case of no data
	// With no rows both sums stay 0, every quantile starts NaN and the main loop never runs, so
	// all results are NaN.
	if (numObs != 0) {
	    firstPartialSumWeights = partialSumWeights.get(0);
	} 
	for (int i = 0; i < quantiles.length; i++) {
	    // With four unit weights, the first cumulative weight of 1 exceeds Q1's target of 0.04, so
	    // Q1 takes the smallest value. Q25's target of 1 is not exceeded, so it stays NaN.
	    if ((firstPartialSumWeights - (quantiles[i] * sumWeights)) > ROUNDING_ERROR) {
		quantileValues[i] = dataModel.getDoubleValue(varIndex, sortedIndexList.get(0));
	    } else {
		quantileValues[i] = Double.NaN;
	    }
	}
    
	//iterate through partialSumWeights to find the quantile values
	//There are 3 possibilities: partialSumWeight is equal (within rounding error) to quantile, greater than quantile, or less than quantile. 
	//Less than the quantile leaves the value unset.
	for (int i = 0; i < partialSumWeights.size(); i++) {
	    double nextPartialSumWeights = partialSumWeights.get(i);
	    
	    for (int j = 0; j < quantiles.length; j++) {
		//if the quantile value is already set then skip
		if (!quantileValues[j].isNaN()) {
		    continue;
		}
		
		//equal (within rounding error) to quantile (need to average with the next one) 
		if (Math.abs(nextPartialSumWeights - (quantiles[j] * sumWeights)) < ROUNDING_ERROR) {
		    double iValue = dataModel.getDoubleValue(varIndex, sortedIndexList.get(i));
		    double nextValue = dataModel.getDoubleValue(varIndex, sortedIndexList.get(i + 1));
		    
		    quantileValues[j] = (iValue + nextValue) / 2;
		} 
	    
		//greater than quantile
		else if ((nextPartialSumWeights - (quantiles[j] * sumWeights)) > 0) {
		    quantileValues[j] = dataModel.getDoubleValue(varIndex, sortedIndexList.get(i));
		}
	    }
	}
    
	returnMap.put(QUANTILE1, quantileValues[0]);
	returnMap.put(QUANTILE5, quantileValues[1]);
	returnMap.put(QUANTILE10, quantileValues[2]);
	returnMap.put(QUANTILE25, quantileValues[3]);
	returnMap.put(QUANTILE50, quantileValues[4]);
	// The median is the same value as Q50.
	returnMap.put(MEDIAN, quantileValues[4]);
	returnMap.put(QUANTILE75, quantileValues[5]);
	returnMap.put(QUANTILE90, quantileValues[6]);
	returnMap.put(QUANTILE95, quantileValues[7]);
	returnMap.put(QUANTILE99, quantileValues[8]);
	
	return returnMap;
    }
}
