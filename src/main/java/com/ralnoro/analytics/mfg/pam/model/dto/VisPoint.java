/*
 * Holds one plotted point: a time value as a long and a measured double, both set at construction
 * and changeable through setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VisPoint implements Serializable {

	private long dateTime;
	private double measure;
	
	public VisPoint(long dateTime, double measure) {
		this.dateTime = dateTime;
		this.measure = measure;
	}
	
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	
	public long getDateTime() {
		return dateTime;
	}
	
	public void setMeasure(double measure) {
		this.measure = measure;
	}
	
	public double getMeasure() {
		return measure;
	}
	
	/**
	 * Same serialization stamp as the other visualization DTOs; changing it breaks reading points
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 16448L;
}
