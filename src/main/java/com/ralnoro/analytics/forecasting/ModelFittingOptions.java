/*
 * Carries the holdout and fit range settings for model fitting, each as a plain count or as a
 * whole percent, plus holdout bounds in periods.
 */
package com.ralnoro.analytics.forecasting;

import java.io.Serializable;
import java.math.BigDecimal;

public class ModelFittingOptions implements Serializable {

/*********************** Data members ***********************************/
	
	private int holdout; 
	private int fitRange;
	private int minimumHoldout;
	private int maximumHoldout;

/*********************** Methods ****************************************/
	
	public ModelFittingOptions() {
	}
	
	public int getHoldout() {
		return holdout;
	}
	
	public void setHoldout(int holdout) {
		this.holdout = holdout;
	}

	/**
	 * Shifts the decimal point two places and truncates, so 0.29 stores 29 and 0.125 stores 12, as
	 * setFitRange(double) also does. The percent then sits in the same field as a count, and
	 * nothing records which one it is.
	 */
	public void setHoldout(double percent) {
		this.holdout = BigDecimal.valueOf(percent).movePointRight(2).intValue();
	}
	
	public int getFitRange() {
		return fitRange;
	}
	
	public void setFitRange(int periods) {
		this.fitRange = periods;
	}
	
  public void setFitRange(double percent){
    this.fitRange = BigDecimal.valueOf(percent).movePointRight(2).intValue();
  }
  
  public void setMinimumHoldout(int periods){
    this.minimumHoldout = periods;
  }
  
  public int getMinimumHoldout(){
    return minimumHoldout;
  }
  
  public void setMaximumHoldout(int periods){
    this.maximumHoldout = periods;
  }
  
  public int getMaximumHoldout(){
    return maximumHoldout;
  }
}
