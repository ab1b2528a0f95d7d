/*
 * Computes descriptive statistics for one variable of a DataModel: mean, count, minimum, maximum,
 * sum, weighted sum and sum of weights, optionally weighted by a second variable.
 * populateStatCandidates makes one StatCandidate per statistic name, and buildDisplayTree makes a
 * check tree with one leaf per name. calculate returns a map keyed by those same names. Rows whose
 * value is NaN, or whose weight is NaN when weighting, are skipped entirely.
 */
package com.ralnoro.analytics.simulation.block.des.statscollector;

import com.ralnoro.analytics.simulation.visual.CheckTree.CheckTreeNode;
import com.ralnoro.sg.datamodel.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DescriptiveStatsGroup extends StatisticsGroup {
    public static final String STATGROUP_NAME = "DescriptiveStatsGroup";
    public static final String STATGROUP_DISPLAY_NAME = "Descriptive Statistics";
    
    public static final String MEAN = "Mean";
    public static final String NUMBER_OBS = "NumberofObservations";
    public static final String MINIMUM = "Minimum";
    public static final String MAXIMUM = "Maximum";
    public static final String SUM = "Sum";
    public static final String WEIGHTED_SUM = "WeightedSum";
    public static final String SUM_OF_WEIGHTS = "SumofWeights";
    
    public static final String[] STATISTICS_NAMES = {MEAN, NUMBER_OBS, MINIMUM, MAXIMUM, SUM, WEIGHTED_SUM, SUM_OF_WEIGHTS};
    public static final String[] descriptiveStatsNames = {MEAN, NUMBER_OBS, MINIMUM, MAXIMUM, SUM, WEIGHTED_SUM, SUM_OF_WEIGHTS};

    
    //Constructors
    public DescriptiveStatsGroup() {
	this(STATGROUP_NAME);
    }
    
    public DescriptiveStatsGroup(String myName) {
	super(myName);
    }
    
    /**
     * Builds the candidate list only once; later calls keep the existing list, including its
     * selection flags.
     */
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
    
	for (String name : STATISTICS_NAMES) {
	    child = new CheckTreeNode(name);
	    child.setAllowsChildren(false);
	    displayTree.add(child);
	}
	
	return displayTree;
    }

    public Map<String, Number> calculate(DataModel dataModel, int varIndex) {
	// A weight index of -1 turns weighting off, so every row weighs 1 and the mean is the plain
	// average.
	return this.calculate(dataModel, varIndex, -1);
    }
    
    public Map<String, Number> calculate(DataModel dataModel, int varIndex, int weightIndex) {
	Map<String, Number> returnMap = new HashMap();
	// Any negative index disables weighting, not just -1.
	boolean useWeights = weightIndex >= 0;
	
	//initialize variables
	double sumValues = 0;
	double weightedSumValues = 0;
	double sumWeights = 0;
	double mean = Double.NaN;
	int numObs = 0;
	// minValue starts at MAX_VALUE and maxValue at -MAX_VALUE so that the first kept value
	// replaces both.
	double minValue = Double.MAX_VALUE;
	double maxValue = -Double.MAX_VALUE;
	
	int numDataModelRows = dataModel.getNumObs();
	for (int i = 0; i < numDataModelRows; i++) {
	    double weight = 1;
	    double value = dataModel.getDoubleValue(varIndex, i);
	    
	    if (Double.isNaN(value)) {
		continue;
	    } 
	    
	    if (useWeights) {
		weight = dataModel.getDoubleValue(weightIndex, i);
		if (Double.isNaN(weight)) {
		    continue;
		}
	    }
	
	    //contributes to sum
	    numObs++;
	    sumValues += value;
	    
	    //min and max
	    minValue = Math.min(minValue, value);
	    maxValue = Math.max(maxValue, value);
	   
	    //contributes to weighted sum
	    weightedSumValues += value * weight;
	    sumWeights += weight;
	}
	
	// Without this reset, an input with no usable rows would report the starting extremes as its
	// minimum and maximum.
	if (numObs == 0) {
	    //min and max values are NaN when there is no data
	    minValue = Double.NaN;
	    maxValue = Double.NaN;
	}
	
	//calculate mean
	if (sumWeights != 0) {
	    mean = weightedSumValues / sumWeights;
	}
	
	returnMap.put(MEAN, new Double(mean));
	// The count is stored as a Double, like every other entry in the map.
	returnMap.put(NUMBER_OBS, new Double(numObs));
	returnMap.put(MINIMUM, new Double(minValue));
	returnMap.put(MAXIMUM, new Double(maxValue));
	returnMap.put(SUM, new Double(sumValues));
	returnMap.put(WEIGHTED_SUM, new Double(weightedSumValues));
	returnMap.put(SUM_OF_WEIGHTS, new Double(sumWeights));
	
	return returnMap;
    }
}
