/*
 * Holds a DataPreparationOptions as five strings so it can be marshalled; DataVariableImpl's
 * persistence constructor rebuilds the options from them with enum valueOf.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.varspec.DataPreparationOptions;

/**
 * A class used to aid in the marshalling and unmarshalling of
 * {@link DataPreparationOptions} objects.
 */
public class DataPreparationOptionsPersistenceDelegate {
	
	private String accumulation;	
	private String aggregation;
	private String missing;
	private String zeroMiss;
	private String trimMiss;
	
	public DataPreparationOptionsPersistenceDelegate() {}
	
	/**
	 * Stores each option's toString, so a null options object or a null option throws
	 * NullPointerException. The stored text must be a constant name valueOf accepts, except
	 * missing, which DataVariableImpl also accepts as the number of SETMISSING.ZERO.
	 */
	public DataPreparationOptionsPersistenceDelegate(DataPreparationOptions options) {
		this.accumulation = options.getAccumulation().toString();
		this.aggregation = options.getAggregation().toString();
		this.missing = options.getMissing().toString();
		this.zeroMiss = options.getZeroMiss().toString();
		this.trimMiss = options.getTrimMiss().toString();
	}

	public String getAccumulation() {
		return this.accumulation;
	}
	
	public void setAccumulation(String acc) {
		this.accumulation = acc;
	}
	
	public String getAggregation() {
		return aggregation;
	}

	public void setAggregation(String agg) {
		this.aggregation = agg;
	}
	
	public String getMissing() {
		return missing;
	}

	public void setMissing(String missing) {
		this.missing = missing;
	}
	
	public String getZeroMiss() {
		return zeroMiss;
	}

	public void setZeroMiss(String zmiss) {
		this.zeroMiss = zmiss;
	}
	
	public String getTrimMiss() {
		return trimMiss;
	}

	public void setTrimMiss(String tmiss) {
		this.trimMiss = tmiss;
	}
}
