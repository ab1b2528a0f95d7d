package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * Input request type for risk factor information measure service.
 * <p>Defines the key, horizon and outvar for the request.
 * The key identifies the risk factor(s) of interest.
 * Horizon specifies the horizon for the request.
 */
public class RiskFactorInfoMeasureRequest extends Request implements Serializable {
	private static final long serialVersionUID = 2927858722640686125L;
	
	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the 
	 * specified key, horizon, outvar.
	 * @param key is the RiskFactorHierarchy categories leading down to a leaf risk factor.
	 * @param horizon is the horizon for which to return information coefficients.
	 * @param outvar is the outvar for which to return information coefficients.
	 */
	public RiskFactorInfoMeasureRequest(List<String> key, int horizon, int outvar) {
		// Wraps each single value in a one-element array, so exactly one horizon and one outvar
		// are requested.
		this(key, new int [] {horizon}, new int [] {outvar});
	}
	
	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the 
	 * specified key, horizons and outvars.
	 * @param key is the RiskFactorHierarchy categories leading down to a leaf risk factor.
	 * @param horizons is the horizons for which to return information coefficients.
	 * @param outvars is the outvars for which to return information coefficients.
	 */
	public RiskFactorInfoMeasureRequest(List<String> key, int [] horizons, int [] outvars) {
		// Either array may be null, which the base class treats as all horizons or all outvars.
		super(key, horizons, outvars);
	}
	
	/**
	 * Returns a diagnostic description for this object.
	 * @return a diagnostic description of this object.
	 */
	@Override
	public String toString() {
		// The base description is wrapped in "rfim [...]" to name the request type in logs.
		StringBuffer sb = new StringBuffer();
		sb.append("rfim [");
		sb.append(super.toString());
		sb.append("]");
		return sb.toString();
	}
}
