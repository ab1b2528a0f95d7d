package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.List;

/**
 * Defines the base input request type for many services.
 * <p>Defines the key and horizons for the request.
 * The key identifies the risk factor(s) of interest.
 * Horizons specify the horizons for the request.
 * If the horizons array is null, the request is for all available horizons.
 */
public class Request implements Serializable {
	private static final long serialVersionUID = -2844828176348924662L;
	private List<String> key;
	/**
	 * Arrays are stored by reference, so later changes by the caller show up in this request.
	 */
	private int [] horizons;
	private int [] outvars;
	
	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the 
	 * specified subKey for
	 * all horizons.
	 * @param key is the RiskFactorHierarchy categories leading down to a leaf risk factor.
	 */
	public Request(List<String> key) {
		// This constructor always leaves horizons and outvars null, which means all of them.
		this.key = key;
		horizons = null;
		outvars = null;
	}
	
	/**
	 * Creates an instance of this object for the RiskFactorHierarchy below the 
	 * specified subKey for
	 * the specified horizons.
	 * @param key is the RiskFactorHierarchy categories leading down to a leaf risk factor.
	 * @param horizons is the horizons to retrieve, or <code>null</code> for all horizons.
	 * @param outvars is the outvars of interest, or <code>null</code> for all outvars.
	 */
	public Request(List<String> key, int [] horizons, int [] outvars) {
		this.key = key;
		this.horizons = horizons;
		this.outvars = outvars;
	}
	
	/**
	 * Sets the subKey for the request.
	 * @param subKey is the subKey to set.
	 */
	public void setKey(List<String> subKey) {
		this.key = subKey;
	}
	
	/**
	 * Returns the subKey for this request.
	 * @return the subKey to set.
	 */
	public List<String> getKey() {
		return key;
	}
	/**
	 * Returns the key for this request as an array of Strings (to facilitate
	 * providing this key to web services).
	 *  
	 * @return the key String array to set.
	 */
	public String[] getKeyArray() {
		// The key must be non-null here; a top-level request (null key) throws
		// NullPointerException.
		return key.toArray(new String[key.size()]);
	}
	
	/**
	 * Sets the horizons to request, or <code>null</code> for all horizons.
	 * @param horizons is the horizons to set.
	 */
	public void setHorizons(int [] horizons) {
		this.horizons = horizons;
	}
	
	/**
	 * Returns the horizons requested, or <code>null</code> for all.
	 * @return the horizons requested, or <code>null</code> for all.
	 */
	public int [] getHorizons() {
		return horizons;
	}

	/**
	 * Sets the outvars to request, or <code>null</code> for all outvars.
	 * @param outvars is the outvars to set.
	 */
	public void setOutvars(int [] outvars) {
		this.outvars = outvars;
	}

	/**
	 * Returns the outvars requested, or <code>null</code> for all.
	 * @return the outvars requested, or <code>null</code> for all.
	 */
	public int [] getOutvars() {
		return outvars;
	}
	
	/**
	 * Returns a diagnostic description for this object.
	 * @return a diagnostic description of this object.
	 */
	@Override
	public String toString() {

		// A null key prints as "top level". A null array and an empty array both print as empty
		// brackets, so the output cannot tell them apart. Example: key [a b], horizons {1, 5}
		// gives "key ['a' 'b'] horizons [1 5] outvars []".
		StringBuffer sb = new StringBuffer();
		sb.append("key [");
		if (key != null) {
			for (int i=0; i<key.size(); i++) {
				if (i>0) {
					sb.append(" ");
				}
				sb.append("'" + key.get(i) + "'");
			}
		} else {
			sb.append("top level");
		}
		sb.append("] horizons [");
		if (horizons != null) {
			for (int i=0; i<horizons.length; i++) {
				if (i>0) {
					sb.append(" ");
				}
				sb.append(horizons[i]);
			}
		}

		sb.append("] outvars [");
		if (outvars != null) {
			for (int i=0; i<outvars.length; i++) {
				if (i>0) {
					sb.append(" ");
				}
				sb.append(outvars[i]);
			}
		}
		
		sb.append("]");
		return sb.toString();
	}

}
