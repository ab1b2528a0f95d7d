/*
 * Holds the statistics of one decision tree node, and most values come in a plain form and a
 * validation form (names prefixed "v" or ending "ForValidation"). The constructor copies values
 * from a NodeStatisticsDTO and keeps the zero or empty-string default wherever a DTO value is
 * null. Lists are kept exactly as the DTO getters return them. The string methods pick a
 * probability or proportion by index and format it through getFormattedStat, which builds a
 * DecimalFormat pattern from a FormatData and one of five format codes. cleanup empties the four
 * probability and proportion lists and then drops them.
 */
package com.ralnoro.analytics.dtree.model;

import com.ralnoro.analytics.eminer.midtier.client.decisiontree.NodeStatisticsDTO;

import java.text.DecimalFormat;
import java.util.List;

import org.apache.log4j.Logger;

public class NodeStatistics {
	
    private static final Logger logger = Logger.getLogger(NodeStatistics.class);

    /**
     * These are the format codes that getFormattedStat accepts. Any other code yields an empty
     * string.
     */
    public static final int PERCENTSIGNFORMAT = 0;
    public static final int FLOATINGPOINTPERCENTAGEFORMAT = 1;
    public static final int WHOLENUMBERPERCENTAGEFORMAT = 2;
    public static final int WHOLENUMBERFORMAT = 3;
    public static final int DECIMALNUMBERFORMAT = 4;

    /**
     * Scalars default to 0 and the target to "". These defaults remain when the DTO is null or
     * when a DTO field is null.
     */
    private int _nodeID = 0;
    private int _n = 0;
    private int _vn = 0;
    private double _nPriors = 0;
    private double _vnPriors = 0;
    private String _target = "";
    private double _prediction = 0;
    private double _vprediction = 0;
    private double _rase = 0;
    private double _vrase = 0;
    
    private double _loss = 0;
    private double _profit = 0;
    
    private int _predictedTargetIndex = 0;
    private int _vpredictedTargetIndex = 0;
    private double _average = 0;
    private double _vaverage = 0;

    /**
     * Any of these lists may be null: the constructor stores whatever the DTO returns, and a null
     * DTO leaves all of them null.
     */
    private List<Double> _probabilityList;
    private List<Double> _vprobabilityList;

    private List<Double> _proportionList;
    private List<Double> _vproportionList;

    private List<Double> _lossPerDecList;
    private List<Double> _vlossPerDecList;

    private List<Double> _profitPerDecList;
    private List<Double> _vprofitPerDecList;
    
    

	private double _priors = 0;

    public NodeStatistics(NodeStatisticsDTO dto) {
    	// With a null DTO the object keeps every default, and its eight lists stay null.
    	if(dto == null) {
    		logger.warn("input parameter DTreeNodeStatisticsDTO is null");
    		return;
    	}
    	// Each value is null-checked before it is stored, because unboxing a null Integer or
    	// Double into a primitive throws NullPointerException.
    	Integer integerObj = dto.getNodeID(); //always integer
        if(integerObj!=null)
        	_nodeID = integerObj;
        integerObj = dto.getN(); //always integer
        if(integerObj!=null)
        	_n = integerObj;
        integerObj = dto.getVn(); //always integer
        if(integerObj!=null)
        	_vn = integerObj;
        
        // The priors counts arrive as Integer but are stored as double, so 12 becomes 12.0.
        integerObj = dto.getNPriors();
        if(integerObj != null)
        	_nPriors = integerObj;
        
        integerObj = dto.getVnPriors();
        if(integerObj != null)
        	_vnPriors = integerObj;
        Double doubleObj;
        
        integerObj = dto.getPredictedTargetIndex();
        if(integerObj!=null)
        	_predictedTargetIndex = integerObj;
        integerObj = dto.getVpredictedTargetIndex();
        if(integerObj!=null)
        	_vpredictedTargetIndex = integerObj;
        doubleObj = dto.getPrediction();
        if(doubleObj!=null)
        	_prediction = doubleObj;
        doubleObj = dto.getVprediction();
        if(doubleObj!=null)
        	_vprediction = doubleObj;
        doubleObj = dto.getRase();
        if(doubleObj!=null)
        	_rase = doubleObj;
        doubleObj = dto.getVrase();
        if(doubleObj!=null)
        	_vrase = doubleObj;
        doubleObj = dto.getLoss();
        if(doubleObj!=null)
        	_loss = doubleObj;
        doubleObj = dto.getProfit();
        if(doubleObj!=null)
        	_profit = doubleObj;
        doubleObj = dto.getAverage();
        if(doubleObj!=null)
        	_average = doubleObj;
        doubleObj = dto.getVaverage();
        if(doubleObj!=null)
        	_vaverage = doubleObj;
        doubleObj = dto.getPriors();
        if(doubleObj!=null)
        	_priors = doubleObj;
        
        String strObj = dto.getTarget(); //always string
        // The target is trimmed here, whereas setTargetName stores its argument untrimmed.
        if(strObj!=null)
        	_target = strObj.trim();

        // These are assigned as the DTO getters return them, so cleanup clears whatever list
        // objects those are.
        _probabilityList = dto.getProbabilityList();
        _vprobabilityList = dto.getVprobabilityList();
        _proportionList = dto.getProportionList();
        _vproportionList = dto.getVproportionList();
        _lossPerDecList = dto.getLossPerDecList();
        _vlossPerDecList = dto.getVlossPerDecList();
        _profitPerDecList = dto.getProfitPerDecList();
        _vprofitPerDecList = dto.getVprofitPerDecList();
    }
    
    public int getNodeID() {
	return _nodeID;
    }
 
     public void setNodeID(int newID) {
	_nodeID = newID;
    }
  
   public int getCount() {
        return _n;
    }
   
   public void setCount(int c) {
	   _n = c;
   }

    public int getCountForValidation() {
        return _vn;
    }

    public void setCountForValidation(int vn) {
	_vn = vn;
    }
    
    public double getNAdjustedPriorsForValidation() {
    	return _vnPriors;
    }
    
    public void setNAdjustedPriorsForValidation(double vnPriors) {
    	_vnPriors = vnPriors;
    }

    public String getTargetName() {
    	if(_target == null)
    		return "";
    	else
    		return _target;
    }
    
    public void setTargetName(String target) {
    	// Null is stored as "", so getTargetName returns "" rather than null.
    	if(target != null)
    		_target = target;
    	else
    		_target = "";
    }
    

    public double getRASE() {
        return _rase;
    }
    
    public double getRASEForValidation() {
        return _vrase;
    }
    
    public void setRASEForValidation(double d) {
        _vrase = d;
    }
    
    public double getPredictedLoss() {
        return _loss;
    }
    
    public void setPredictedLoss(double loss) {
        
        _loss = loss;
    }

    public double getPredictedProfit() {
        return _profit;
    }
    
    public void setPredictedProfit(double profit) {
        
        _profit = profit;    	
    }


    public List<Double> getLossPerDecisionList() {
        return _lossPerDecList;
    }
    
    public void setLossPerDecisionList(List<Double> lossPerDecList) {
    	_lossPerDecList = lossPerDecList;
    }

    public List<Double> getLossPerDecisionForValidationList() {
        return _vlossPerDecList;
    }
    
    public void setLossPerDecisionForValidation(List<Double> vlossPerDecList) {
    	_vlossPerDecList = vlossPerDecList;
    }

    public List<Double> getProfitPerDecisionList() {
        return _profitPerDecList;
    }
    
    public void setProfitPerDecisionList( List<Double> profitPerDecList) {
    	_profitPerDecList = profitPerDecList;
    }

    public List<Double> getProfitPerDecisionForValidationList() {
        return _vprofitPerDecList;
    }

    public void setProfitPerDecisionForValidation( List<Double> vprofitPerDecList) {
    	_vprofitPerDecList = vprofitPerDecList;
    }
    
    
  public double getNAdjustedPriors() {
    	return _nPriors;
    }
    
    public void setNAdjustedPriors(double c) {
    	_nPriors = c;
    }
    
    public void setAverage(double a) {
        _average = a;
    }

    public double getAverage() {
        return _average;
    }

    public void setAverageForValidation(double va) {
        _vaverage = va;
    }
    
    public double getAverageForValidation() {
        return _vaverage;
    }

    public List<Double> getProbabilityList() {
        return _probabilityList;
    }

    public void setProbabilityList(List<Double> probList) {
        _probabilityList = probList;
    }

    public List<Double> getProbabilityListForValidation() {
        return _vprobabilityList;
    }

    public void setProbabilityListForValidation(List<Double> vprobList) {
        _vprobabilityList = vprobList;
    }
    
    public List<Double> getProportionList() {
        return _proportionList;
    }

    public void setProportionList(List<Double> propList) {
        _proportionList = propList;
    }

    public List<Double> getProportionListForValidation() {
        return _vproportionList;
    }

    public void setProportionListForValidation(List<Double> vpropList) {
        _vproportionList = vpropList;
    }
    
    /**
     * Throws NullPointerException when the list is null, for example after cleanup or when the DTO
     * was null.
     */
    public int getProbabilityCount() {
	return _probabilityList.size();
    }

    public int getProportionCount() {
	return _proportionList.size();
    }


    public int getPredictedTargetIndex() {
	return _predictedTargetIndex;
    }

    public void setPredictedTargetIndex(int index) {
        _predictedTargetIndex = index;
    }

    public int getPredictedTargetIndexForValidation() {
	return _vpredictedTargetIndex;
    }

    public void setPredictedTargetIndexForValidation(int vindex) {
        _vpredictedTargetIndex = vindex;
    }
    
    /**
     * Returns "" instead of throwing when the list is null or the index lies outside 0..size-1. It
     * also returns "" for an unknown format code, because getFormattedStat returns "" in that
     * case.
     */
    public String getProbabilityString(int index, int format, FormatData precision) {
        String probString = null;

        if (_probabilityList != null && index >= 0 && index < _probabilityList.size()) {
            probString = getFormattedStat(_probabilityList.get(index), format, precision);
        }

        if (probString == null) {
            probString = "";
        }

        return probString.trim();
    }

    public String getProbabilityStringForValidation(int index, int format, FormatData precision) {
        String probString = null;

        // This applies the same null and range check as getProbabilityString, but to the
        // validation list.
        if (_vprobabilityList != null && index >= 0
            && index < _vprobabilityList.size()) {
            probString = getFormattedStat(_vprobabilityList.get(index), format, precision);
        }

        if (probString == null)
            probString = "";

        return probString.trim();

    }


    /**
     * Unlike the probability methods, this does no check: a null list throws NullPointerException,
     * and an out-of-range index throws from List.get.
     */
    public String getProportionString(int index, int format, FormatData precision) {
        return (getFormattedStat(_proportionList.get(index), format, precision));
    }

    public String getProportionStringForValidation(int index, int format, FormatData precision) {
        return (getFormattedStat(_vproportionList.get(index), format, precision));
    }
    
    public void setRASE(double d) {
    	_rase = d;
    }

    public double getPrediction() {
        return _prediction;
    }

    public void setPrediction(double pred) {
    	_prediction = pred;
    }

    public double getPredictionForValidation() {
	return _vprediction;
    }

    public void setPredictionForValidation(double vpred) {
	_vprediction = vpred;
    }
    
    
    public void setPriors(double priors) {
    	_priors = priors;
    }

    public double getPriors() {
 	return _priors;
    }

    /**
     * Builds a DecimalFormat pattern from precision.width '#' characters, followed for two codes
     * by '.' and precision.decimals '#' characters. precision must be non-null. Because '#' marks
     * optional digits, width neither pads nor caps the output: "###" formats 12345 as "12345".
     */
    public String getFormattedStat(double stat, int format, FormatData precision) {
        String val = null;
        DecimalFormat decf = null;
        StringBuilder decimals = new StringBuilder();
        
        for(int i=0; i<precision.decimals; i++) {
        	decimals.append('#');
        }
        
        StringBuilder width = new StringBuilder();
        
        for(int i=0; i<precision.width; i++) {
        	width.append('#');
        }
        
        // With width 3 and decimals 2, the codes give the following. Code 0 uses pattern "###%",
        // and 0.256 becomes "26%". Code 1 uses "###.##" on stat*100, and 0.25678 becomes "25.68".
        // Code 2 uses "###" on stat*100, and 0.256 becomes "26". Code 3 uses "###", and 12.4
        // becomes "12". Code 4 uses "###.##", and 3.14159 becomes "3.14".
        switch (format) {
            case PERCENTSIGNFORMAT:
            {
                // The '%' suffix makes DecimalFormat multiply by 100 itself, so stat is passed
                // unscaled here.
                width.append('%');
                decf = new DecimalFormat(width.toString());
                val = decf.format(stat);
                break;
            }
            case FLOATINGPOINTPERCENTAGEFORMAT:
            {
                width.append('.');
                width.append(decimals.toString());
                decf = new DecimalFormat(width.toString());
                // This pattern has no '%', so the value is scaled by 100 in code instead, and no
                // percent sign appears.
                val = decf.format(stat * 100);
                break;
            }
            case WHOLENUMBERPERCENTAGEFORMAT:
            {
                decf = new DecimalFormat(width.toString());
                val = decf.format(stat * 100);
                break;
            }
            case WHOLENUMBERFORMAT:
            {
                decf = new DecimalFormat(width.toString()); 
                val = decf.format(stat);
                break;
            }
            case DECIMALNUMBERFORMAT:
            {
                width.append('.');
                width.append(decimals.toString());
                // With no required digits, a value below 1 loses its leading zero: 0.5 formats as
                // ".5".
                decf = new DecimalFormat(width.toString());
                val = decf.format(stat);
                break;
            }
            default:
            {
                val = "";
                break;
            }
        }
        return (val);
    }
    
    /**
     * clear() empties the list objects themselves, so any other holder of them sees them empty.
     * Afterwards getProbabilityCount, getProportionCount and the proportion string methods throw
     * NullPointerException, while the probability string methods return "". The loss and profit
     * lists are left untouched.
     */
    public void cleanup() {
        
        if (_probabilityList != null) {
            _probabilityList.clear();
            _probabilityList = null;
        }
        
        if (_vprobabilityList != null) {
            _vprobabilityList.clear();
            _vprobabilityList = null;
        }
        
        if (_proportionList != null) {
            _proportionList.clear();
            _proportionList = null;
        }
        
        if (_vproportionList != null) {
            _vproportionList.clear();
            _vproportionList = null;
        }
    }

}
