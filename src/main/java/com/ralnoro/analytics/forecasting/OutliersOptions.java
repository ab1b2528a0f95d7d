package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

/**
 * Holder for outlier detection settings. It performs no range checks, so every value is stored
 * exactly as given.
 */
public class OutliersOptions implements Serializable {

/** 
* Type 1: An additive (AO) outlier can be detected at a time t
* if the impact on the time series observed by AR models is large enough 
* at time t. It only disturb the single observation corresponding 
* to the occurrence of the outlier.
* 
* Type 2: A Level Shift (LS) outlier is detected at time t if there is a
* level shift in the series after time t. Compared to the estimated 
* SIGMA, the change in the level or the mean of the series is large enough 
* to be significant.
* 
* Type 3: A Temporary Change (TC) outlier is detected if the impact of 
* the outlier is large enough starting the occurrence period t. 
* As in the LS method, a slope is used in TC method to estimate its effects.
* 
* 
* OUTLIERSCALCSIGMAMETHOD:	The method for estimating variance 
* to be used with the cutoff.
* (Default: SIGMAROBUST)(Range: MSE/SIGMAROBUST)
*/	
	public static final int ADDITIVE_OUTLIERS = 30;
	/**
	 * Codes 30 to 32 are outlier types for outliersType; 40 and 41 select the variance estimation
	 * method described above.
	 */
	public static final int SHIFT_OUTLIERS = 31;
	public static final int TEMP_OUTLIERS = 32;
	public static final int SIGMA_ROBUST_OUTLIERS = 40;
	public static final int SIGMA_MSE_OUTLIERS = 41;

	
/*********************** Data members ***********************************/
	private boolean useRemoveOutliers;
	/**
	 * Holds type codes such as ADDITIVE_OUTLIERS. The array is stored and returned by reference,
	 * so later changes by the caller show through.
	 */
	private int[] outliersType;
	/**
	 * Stored and returned by reference, like outliersType.
	 */
	private double[] outliersTempDurations;
	/**
	 * Zero until set, and never checked against the 0 to 1 range.
	 */
	private double outliersSignificanceLevel;
	private double outliersErrorVarianceEstimate;
	/**
	 * Upper limits on outliers, as a count here and as a percent below. Both are zero until set.
	 */
	private int numberOfOutliers;
	private double percentOfOutliers;

/*********************** Methods ****************************************/
	
	public OutliersOptions() {
	}
	
	
	/**
	 * @param flag The useRemoveOutliers to set.
	 */
	public void setUseRemoveOutliers(boolean flag) {
		this.useRemoveOutliers = flag;
	}
	
	/**
	 * @return Returns the useRemoveOutliers.
	 */
	public boolean getUseRemoveOutliers() {
		return useRemoveOutliers;
	}
	/**
	 * @return Returns the outliersType.
	 */
	public int[] getOutliersType() {
		return outliersType;
	}
	/**
	 * @param types The outliersType to set.
	 */
	public void setOutliersType(int[] types) {
		this.outliersType = types;
	}
	/**
	 * @param durations The outliersTempDurations to set.
	 */
	public void setOutliersTempDurations(double[] durations) {
		 this.outliersTempDurations = durations;
	}
	/**
	 * @return Returns the outliersTempDurations.
	 */
	public double[] getOutliersTempDurations() {
		 return outliersTempDurations;
	}
	/**
	 * @param alfa The significance level to set.
	 */
	public void setOutliersSignificanceLevel(double alfa) {
		this.outliersSignificanceLevel = alfa;
	}
	/**
	 * @return Returns the significance level.
	 */
	public double getOutliersSignificanceLevel() {
		return outliersSignificanceLevel;
	}
	/**
	 * @param sigma The outliersErrorVarianceEstimate to set.
	 */
	public void setOutliersErrorVarianceEstimate(double sigma) {
		 this.outliersErrorVarianceEstimate = sigma;
	}
	
	/**
	 * @return Returns the OutliersErrorVarianceEstimate.
	 */
	public double getOutliersErrorVarianceEstimate() {
		return outliersErrorVarianceEstimate;
	}
	
	/**
	 * @param maxnum The maximum number of Outliers to set.
	 */
	public void setNumberOfOutliers(int maxnum) {
		this.numberOfOutliers = maxnum;
	}
	/**
	 * @return Returns the maximum number of Outliers.
	 */
	public int getNumberOfOutliers() {
		return numberOfOutliers;
	}
	/**
	 * @param maxplt The maximum percent of Outliers to set.
	 */
	public void setPercentOfOutliers(double maxplt) {
		 this.percentOfOutliers = maxplt;
	}
	/**
	 * @return Returns the maximum percent of Outliers.
	 */
	public double getPercentOfOutliers() {
		return percentOfOutliers;
	}
}
