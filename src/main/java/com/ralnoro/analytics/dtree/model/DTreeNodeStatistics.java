/*
 * Holds the statistics for one tree node and formats them for display. Most values have a matching
 * ForValidation field. Probabilities and proportions are lists read by index and turned into text
 * through getFormattedStat, which takes a format code and a FormatData giving digit counts.
 * cleanup() clears and nulls all four lists, so it is meant to run only after the node's
 * statistics are no longer needed.
 */
package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DTreeNodeStatistics implements Serializable {

	/**
	 * Format codes for getFormattedStat. Any other value makes it return an empty string.
	 */
	public static final int PERCENTSIGNFORMAT=0;
	public static final int FLOATINGPOINTPERCENTAGEFORMAT=1;
	public static final int WHOLENUMBERPERCENTAGEFORMAT=2;
	public static final int WHOLENUMBERFORMAT=3;
	public static final int DECIMALNUMBERFORMAT=4;
	

	private int _n;
	private int _vn;
	private int _nPriors;
	private int _vnPriors;
	private String _target;
	private double _prediction;
	private double _vprediction;
	private double _rase;
	private double _vrase;
	private double _loss;
	private double _profit;
	private double _lossPerDec;
	private double _vlossPerDec;
	private double _profitPerDec;
	private double _vprofitPerDec;
	private int _predictedTargetIndex;
	private int _vpredictedTargetIndex;
	private double _average;
	private double _vaverage;
	/**
	 * The lists start empty rather than null, so the counts and string lookups work before any
	 * setter runs. The setters store the caller's list object itself, so later changes the caller
	 * makes also show here.
	 */
	private ArrayList<Double> _probabilityList = new ArrayList<Double>();
	private ArrayList<Double> _vprobabilityList = new ArrayList<Double>();
	private ArrayList<Double> _proportionList = new ArrayList<Double>();
	private ArrayList<Double> _vproportionList = new ArrayList<Double>();
	private double _priors;


	public int getCount() {
		return _n;
	}

	public void setCount(int count) {
		_n=count;
	}

	public int getCountForValidation() {
		return _vn;
	}

	public void setCountForValidation(int vn) {
		_vn=vn;
	}

	public int getNAdjustedPriorsForValidation() {
		return _vnPriors;
	}
	
	public void setNAdjustedPriorsForValidation(int vnPriors) {
		_vnPriors=vnPriors;
	}
	
	/**
	 * Never returns null: an unset name reads back as an empty string.
	 */
	public String getTargetName() {
		if (_target==null)
			return "";
		return _target;
	}

	public void setTargetName(String target) {
		if (target!=null)
			_target=target;
		else
			_target="";
	}

	public double getRASE() {
		return _rase;
	}

	public double getRASEForValidation() {
		return _vrase;
	}


	public void setRASEForValidation(double rase) {
		_vrase=rase;
	}

	public	double	getPredictedLoss() {
		return _loss;
	}

	public	void	setPredictedLoss(double loss) {
		_loss=loss;
	}

	public	double	getPredictedProfit() {
		return _profit;
	}

	public	void	setPredictedProfit(double profit) {
		_profit=profit;
	}

	public	double	getLossPerDecision() {
		return _lossPerDec;
	}

	public	void	setLossPerDecision(double lossPerDec) {
		_lossPerDec=lossPerDec;
	}

	public	double	getLossPerDecisionForValidation() {
		return _vlossPerDec;
	}

	public	void	setLossPerDecisionForValidation(double vlossPerDec) {
		_vlossPerDec=vlossPerDec;
	}

	public	double	getProfitPerDecision() {
		return _profitPerDec;
	}

	public	void	setProfitPerDecision(double profitPerDec) {
		_profitPerDec=profitPerDec;
	}

	public	double	getProfitPerDecisionForValidation() {
		return _vprofitPerDec;
	}

	public	void	setProfitPerDecisionForValidation(double vprofitPerDec) {
		_vprofitPerDec=vprofitPerDec;
	}

	
	public int getNAdjustedPriors() {
		return _nPriors;
	}
	
	public void setNAdjustedPriors(int count) {
		_nPriors=count;
	}
	
	public void setAverage(double average) {
		_average=average;
	}

	public double getAverage() {
		return _average;
	}

	public	void	setAverageForValidation(double	averageForValidation)	{
		_vaverage=averageForValidation;
	}
	public	double	getAverageForValidation() {
		return _vaverage;
	}

	public ArrayList<Double> getProbabilityList() {
		return _probabilityList;
	}

	public void setProbabilityList(ArrayList<Double> probList) {
		_probabilityList = probList;
	}

	public ArrayList<Double> getProbabilityListForValidation() {
		return _vprobabilityList;
	}

	public void setProbabilityListForValidation(ArrayList<Double> vprobList) {
		_vprobabilityList = vprobList;
	}

	public ArrayList<Double> getProportionList() {
		return _proportionList;
	}

	public void setProportionList(ArrayList<Double> propList) {
		_proportionList = propList;
	}
	
	public ArrayList<Double> getProportionListForValidation() {
		return _vproportionList;
	}

	public void setProportionListForValidation(ArrayList<Double> vpropList) {
		_vproportionList = vpropList;
	}

	/**
	 * Counts only the training-side lists. Throws NullPointerException after cleanup() or after a
	 * null list has been set.
	 */
	public int getProbabilityCount() {
		return _probabilityList.size();
	}

	public int getProportionCount() {
		return _proportionList.size();
	}

	public int	getPredictedTargetIndex()	{
		return _predictedTargetIndex;
	}

	public void		setPredictedTargetIndex(int index) {
		_predictedTargetIndex=index;
	}
	
	public int	getPredictedTargetIndexForValidation()	{
		return _vpredictedTargetIndex;
	}

	public void		setPredictedTargetIndexForValidation(int vindex) {
		_vpredictedTargetIndex=vindex;
	}
	
	/**
	 * Tolerates a null list or an out-of-range index and returns "" instead of failing. The result
	 * is trimmed.
	 */
	public String getProbabilityString(int index, int format, FormatData precision) {
		String probString = null;
		if (_probabilityList!=null && index>=0 && index<_probabilityList.size() ) {
			probString = getFormattedStat(_probabilityList.get(index).doubleValue(), format, precision);
		}
		if (probString==null)
			probString = "";
		return probString.trim();		
	}
		
	public String getProbabilityStringForValidation(int index, int format, FormatData precision) {
		String probString = null;
		if (_vprobabilityList!=null && index>=0 && index<_vprobabilityList.size() ) {
			probString = getFormattedStat(_vprobabilityList.get(index).doubleValue(), format, precision);
		}
		if (probString==null)
			probString = "";
		return probString.trim();		
	}
		
	/**
	 * Has no null or bounds check, unlike the probability version. An index past the list end
	 * throws IndexOutOfBoundsException, and a list nulled by cleanup() throws
	 * NullPointerException.
	 */
	public String getProportionString(int index, int format, FormatData precision) {
		return getFormattedStat(_proportionList.get(index).doubleValue(), format, precision);
	}
	
	public String getProportionStringForValidation(int index, int format, FormatData precision) {
		return getFormattedStat(_vproportionList.get(index).doubleValue(), format, precision);
	}

	public void setRASE(double rase) {
		_rase=rase;
	}

	public double getPrediction() {
		return _prediction;
	}

	public void setPrediction(double pred) {
		_prediction=pred;
	}

	public double getPredictionForValidation() {
		return _vprediction;
	}

	public void setPredictionForValidation(double vpred) {
		_vprediction=vpred;
	}

	public	void	setPriors(double	priors) {
		_priors=priors;
	}
	public	double	getPriors() {
		return _priors;
	}


	/**
	 * Builds a DecimalFormat pattern from precision: precision.width '#' characters for the
	 * integer part and precision.decimals '#' characters for the fraction, so trailing fraction
	 * zeros are dropped. precision must not be null. Example: width 3, decimals 2,
	 * FLOATINGPOINTPERCENTAGEFORMAT and stat 0.1234 give the pattern "###.##" applied to 12.34,
	 * which prints "12.34".
	 */
	public String getFormattedStat(double stat, int format, FormatData precision) {
		String val = null;
		DecimalFormat decf = null;
		StringBuilder decimals = new StringBuilder();
		for (int i=0; i<precision.decimals; i++ ) {
			decimals.append("#");
		}
		StringBuilder width = new StringBuilder();
		for (int i=0; i<precision.width; i++ ) {
			width.append("#");
		}
		switch (format) {
		// The % suffix makes DecimalFormat multiply by 100 itself, so stat is passed unscaled
		// here. For example, 0.25 with width 3 gives the pattern "###%" and prints "25%". The two
		// percentage cases below scale by 100 explicitly and add no sign.
		case PERCENTSIGNFORMAT:
			width.append("%");
			decf = new DecimalFormat(width.toString());		
			val = decf.format(stat);
			break;
		case FLOATINGPOINTPERCENTAGEFORMAT:
			width.append(".");
			width.append(decimals.toString());
			decf = new DecimalFormat(width.toString());		
			val = decf.format(stat*100);
			break;
		// No decimal part, so the scaled value is rounded. For example, 0.256 becomes 25.6 and
		// prints as "26".
		case WHOLENUMBERPERCENTAGEFORMAT:
			decf = new DecimalFormat(width.toString());		
			val = decf.format(stat*100);
			break;
		case WHOLENUMBERFORMAT:
			decf = new DecimalFormat(width.toString());			
			val = decf.format(stat);
			break;
		case DECIMALNUMBERFORMAT:
			width.append(".");
			width.append(decimals.toString());
			decf = new DecimalFormat(width.toString());			
			val = decf.format(stat);
			break;	
		default:
			 val = "";
			 break;			 
		}
		return val;
	}

	/**
	 * Clears each list before dropping it, which also empties any list a caller obtained through a
	 * getter or passed to a setter. Afterwards the probability-string methods return "", while the
	 * count and proportion-string methods throw NullPointerException.
	 */
	public void cleanup() {
		if (_probabilityList!=null) {
			_probabilityList.clear();
			_probabilityList=null;
		}
		if (_vprobabilityList!=null) {
			_vprobabilityList.clear();
			_vprobabilityList=null;
		}
		if (_proportionList!=null) {
			_proportionList.clear();
			_proportionList=null;
		}
		if (_vproportionList!=null) {
			_vproportionList.clear();
			_vproportionList=null;
		}
	}

}
