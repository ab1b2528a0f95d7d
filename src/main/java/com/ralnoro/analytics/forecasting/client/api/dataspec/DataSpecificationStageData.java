package com.ralnoro.analytics.forecasting.client.api.dataspec;

import java.io.Serializable;

/**
 * This is a transfer object used to return stage and meta data for a Forecasting Project
 * 
 */
public class DataSpecificationStageData implements Serializable {

	/**
	 * Plain public mutable fields with no accessors. Both dates are held as doubles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * current stage
	 */
	public int stage;

	/**
	 * Data Specification's build date.
	 */
	public double buildDate;

	/**
	 * Input Data's modification date.
	 */
	public double sourceModDate;

}
