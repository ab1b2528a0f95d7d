package com.ralnoro.analytics.crm.custdata.ejb;

import java.io.Serializable;

/**
 * This class represents stats for a variable like min, max, std, mean.
 *
 */

public class VarStatData implements Serializable {

	private static final long serialVersionUID = 1L;

	protected double _min;
	protected double _max;
	protected double _mean;
	protected double _std;


	/**
	 * All four values stay 0.0 until set.
	 */
	public VarStatData() {
	}

	/**
	 * @param min double
	 * @param max double
	 * @param mean double
	 * @param std double
	 */
	public VarStatData(double min, double max, double mean, double std) {
		// No range checks are made; min is not compared with max.
		this._min  =  min;
		this._max  =  max;
		this._mean = mean;
		this._std  =  std;
	}

	/**
	 * @return min as double
	 */
	public double getMin() {
		return this._min;
	}

	/**
	 * @param min as double
	 */
	public void setMin(double min) {
		this._min = min;
	}

	/**
	 * @return max as double
	 */
	public double getMax() {
		return this._max;
	}

	/**
	 * @param max as double
	 */
	public void setMax(double max) {
		this._max = max;
	}

	/**
	 * @return mean as double
	 */
	public double getMean() {
		return this._mean;
	}

	/**
	 * @param mean as double
	 */
	public void setMean(double mean) {
		this._mean = mean;
	}

	/**
	 * @return std as double
	 */
	public double getStd() {
		return this._std;
	}

	/**
	 * @param std as double
	 */
	public void setStd(double std) {
		this._std = std;
	}

	/**  toString
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// Each field is tab-prefixed. For min 1, max 5, mean 3 and std 1.5 the result is
		// "\tmin:1.0\tmax:5.0\tmean:3.0\tstd:1.5".
		StringBuffer buf = new StringBuffer();
		buf.append ("\tmin:");   buf.append(getMin());
		buf.append ("\tmax:");   buf.append(getMax());
		buf.append ("\tmean:");  buf.append(getMean());
		buf.append ("\tstd:");   buf.append(getStd());
		return buf.toString();
	}
}
