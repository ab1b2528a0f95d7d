package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
* this POJO encapsulate the attributes that will be returned to
* a widget in order to populate the series in a vis
* 
*
*/
public class FittedTagVisPoint implements Serializable {
	/**
	 * This value is fixed by hand. Changing the set of fields without changing it can break
	 * reading values that were serialized earlier.
	 */
	private static final long serialVersionUID = 16448L;
	
	private long dateTime;
	/**
	 * The measures are boxed Doubles, so any of them can be null when a point has no value for
	 * that series.
	 */
	private Double measureActualValue;
	private Double measurePredictedValue;
	private Double measureLowerboundValue;
	private Double measureUpperboundValue;
    /**
     * Constructor
     */
    public FittedTagVisPoint() {
    	super();
    }

    /**
     * 
     * Constructor
     * @param dateTime
     * @param measureActualValue
     * @param measurePredictedValue
     * @param measureLowerboundValue
     * @param measureUpperboundValue
     */
    public FittedTagVisPoint(long dateTime, Double measureActualValue, Double measurePredictedValue, Double measureLowerboundValue, Double measureUpperboundValue) {
    	this.dateTime = dateTime;
    	this.measureActualValue = measureActualValue;
    	this.measurePredictedValue = measurePredictedValue;
    	this.measureLowerboundValue = measureLowerboundValue;
    	this.measureUpperboundValue = measureUpperboundValue;
    }

    /**
     * setter for dateTime
     * @param dateTime
     */
    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * getter for dateTime
     * @return  dateTime
     */
    public long getDateTime() {
        return this.dateTime;
    }

    /**
     * setter for measureActualValue
     * @param  measureActualValue
     */
    public void setMeasureActualValue(Double measureActualValue) {
        this.measureActualValue = measureActualValue;
    }

    /**
     * getter for measureActualValue
     * @return Double
     */
    public Double getMeasureActualValue() {
        return this.measureActualValue;
    }

    /**
     * getter for measurePredictedValue
     * @return Double
     */
    public Double getMeasurePredictedValue() {
        return this.measurePredictedValue;
    }

    /**
     * setter for measurePredictedValue
     * @param measurePredictedValue
     */
    public void setMeasurePredictedValue(Double measurePredictedValue) {
        this.measurePredictedValue = measurePredictedValue;
    }

    /**
     * getter for measureLowerboundValue
     * @return Double
     */
    public Double getMeasureLowerboundValue() {
        return this.measureLowerboundValue;
    }

    /**
     * setter for measureLowerboundValue
     * @param measureLowerboundValue
     */
    public void setMeasureLowerboundValue(Double measureLowerboundValue) {
        this.measureLowerboundValue = measureLowerboundValue;
    }

    /**
     * getter for measureUpperboundValue
     * @return Double
     */
    public Double getMeasureUpperboundValue() {
        return this.measureUpperboundValue;
    }

    /**
     * setter for measureUpperboundValue
     * @param measureUpperboundValue
     */
    public void setMeasureUpperboundValue(Double measureUpperboundValue) {
        this.measureUpperboundValue = measureUpperboundValue;
    }
}
