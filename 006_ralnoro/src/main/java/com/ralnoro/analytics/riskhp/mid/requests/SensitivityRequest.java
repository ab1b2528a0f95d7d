package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * Input request type for querySensitivities service.
 * <p>Defines the key, horizon and outvar for the request.
 * The key identifies the risk factor(s) of interest.
 * Horizon specifies the horizon for the request.
 */
public class SensitivityRequest extends Request implements Serializable {
	private static final long serialVersionUID = -7249043264821413549L;
	private boolean theta;
	private int [] riskFactors;
	
	/**
	 * Creates an instance of this object with theta excluded.
	 * @param riskFactors is the list of interesting risk factor ids (used to filter the sensitivities returned).
	 * Note that this is an optional "extended" parameter.
	 */
	public SensitivityRequest(List<String> key, int outvar, int [] riskFactors) {
		// Theta is always excluded by this constructor.
		this(key, outvar, false, riskFactors);
	}
	
	/**
	 * Creates an instance of this object filtered to the specified set of risk factor variables.
	 * @param theta indicates whether the request is for sensitivities or theta sensitivities (including
	 * sensitivities to constant risk factors, which AVA uses the word "theta" to identify).
	 * @param riskFactors is the list of interesting risk factor ids (used to filter the sensitivities returned).
	 * Note that this is an optional "extended" parameter.
	 */
	public SensitivityRequest(List<String> key, int outvar, boolean theta, int [] riskFactors) {
		// Horizons are always null here (all horizons), and the single outvar becomes a
		// one-element array.
		super(key, null, new int [] {outvar});
		this.theta = theta;
		// Stored by reference; null leaves the sensitivities unfiltered by risk factor.
		this.riskFactors = riskFactors;
	}
	
	/**
	 * Sets whether to query for theta or sensitivity values.
	 * @param theta specifies whether to query for theta or sensitivity values.
	 */
	public void setTheta(boolean theta) {
		this.theta = theta;
	}
	
	/**
	 * Returns whether to query for theta or sensitivity values.
	 * @return returns whether to query for theta or sensitivity values.
	 */
	public boolean getTheta() {
		return theta;
	}
	
	/**
	 * Sets the risk factors of interest.
	 * The sensitivities returned will be filtered to this set of risk factors.
	 * Note that this is an optional "extended" parameter.
	 * @param riskFactors is the list of risk factor ids.
	 */
	public void setRiskFactors(int [] riskFactors) {
		this.riskFactors = riskFactors;
	}

	/**
	 * Returns the risk factors used to filter the list of sensitivities returned.
	 * Note that this is an optional "extended" parameter.
	 * @return the risk factors used to filter the list of sensitivities returned.
	 */
	public int [] getRiskFactors() {
		return riskFactors;
	}
	
	/**
	 * Returns a diagnostic description for this object.
	 * @return a diagnostic description of this object.
	 */
	@Override
	public String toString() {
		// Risk factor ids are separated by commas, unlike the spaces used in the base part.
		// Example: outvar 3, theta off, ids {4, 7} ends in "outvars [3] theta=excluded rfs [4,7]
		// ]".
		StringBuffer sb = new StringBuffer();
		sb.append("sensitivity [");
		sb.append(super.toString());
		sb.append(" theta=");
		if (theta) {
			sb.append("included");
		} else {
			sb.append("excluded");
		}
		sb.append(" rfs [");
		if (riskFactors != null) {
			for (int i=0; i<riskFactors.length; i++) {
				if (i>0) {
					sb.append(",");
				}
				sb.append(riskFactors[i]);
			}
		}
		sb.append("] ");
		sb.append("]");
		return sb.toString();
	}
	
}
