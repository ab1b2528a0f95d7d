/*
 * Bundles six lists describing stressed variables (risk factors, factor arrays, groups, drivers,
 * instrument variables and analyses) plus an integer version into a Serializable bean. Getters
 * return the stored lists and setters store the passed reference, so callers share the lists with
 * this object. toString gives a capped, name-only summary that tolerates null lists.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.TypedVariable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A class to represent the stressed variables
 *
 */

public class StressVariables implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8592122886042491485L;

	/**
	 * Starts at 1; nothing here reads or checks it beyond the accessors.
	 */
	private int version = 1;

	/**
	 * Each list starts empty rather than null, but the setters accept null, so code reading these
	 * lists must still allow for it, as toString does.
	 */
	private List<RiskFactor> riskFactors = new ArrayList<RiskFactor>(0);
	private List<RiskFactorArray> riskFactorArrays = new ArrayList<RiskFactorArray>(0);
	private List<RiskFactorGroup> riskFactorGroups = new ArrayList<RiskFactorGroup>(0);
	private List<RiskFactorDriver> riskFactorDrivers = new ArrayList<RiskFactorDriver>(0);
	private List<TypedVariable> instrumentVariables = new ArrayList<TypedVariable>(0);
	private List<RiskAnalysis> riskAnalyses = new ArrayList<RiskAnalysis>(0);

	/**
	 * Get the version
	 *
	 * @return version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Set the version
	 *
	 * @param version
	 */
	public void setVersion(int version) {
		// No range check; any int is kept.
		this.version = version;
	}

	/**
	 * Get the RiskFactors
	 *
	 * @return List<RiskFactor> riskFactors
	 */
	public List<RiskFactor> getRiskFactors() {
		// Returns the stored list itself, so adding to it changes this object.
		return riskFactors;
	}

	/**
	 * Set the RiskFactors
	 *
	 * @param List<RiskFactor> riskFactors
	 */
	public void setRiskFactors(List<RiskFactor> riskFactors) {
		// Stores the passed reference without copying; later changes by the caller show up here.
		this.riskFactors = riskFactors;
	}

	/**
	 * Get the RiskFactorArrays
	 *
	 * @return List<RiskFactorArray> riskFactorArrays
	 */
	public List<RiskFactorArray> getRiskFactorArrays() {
		return riskFactorArrays;
	}

	/**
	 * Set the RiskFactorArrays
	 *
	 * @param List<RiskFactorArray> riskFactorArrays
	 */
	public void setRiskFactorArrays(List<RiskFactorArray> riskFactorArrays) {
		this.riskFactorArrays = riskFactorArrays;
	}

	/**
	 * Get the RiskFactorGroups
	 *
	 * @return List<RiskFactorGroup> riskFactorGroups
	 */
	public List<RiskFactorGroup> getRiskFactorGroups() {
		return riskFactorGroups;
	}

	/**
	 * Set the RiskFactorGroups
	 *
	 * @param List<RiskFactorGroup> riskFactorGroups
	 */
	public void setRiskFactorGroups(List<RiskFactorGroup> riskFactorGroups) {
		this.riskFactorGroups = riskFactorGroups;
	}

	/**
	 * Get the riskFactorDrivers
	 *
	 * @return List<RiskFactorDriver> riskFactorDrivers
	 */
	public List<RiskFactorDriver> getRiskFactorDrivers() {
		return riskFactorDrivers;
	}

	/**
	 * Set the riskFactorDrivers
	 *
	 * @param List<RiskFactorDriver> riskFactorDrivers
	 */
	public void setRiskFactorDrivers(List<RiskFactorDriver> riskFactorDrivers) {
		this.riskFactorDrivers = riskFactorDrivers;
	}

	/**
	 * Get the instrument variables
	 *
	 * @return List<TypedVariable> instrumentVariables
	 */
	public List<TypedVariable> getInstrumentVariables() {
		return instrumentVariables;
	}

	/**
	 * Set the instrument variables
	 *
	 * @param List<TypedVariable> instrumentVariables
	 */
	public void setInstrumentVariables(List<TypedVariable> instrumentVariables) {
		// Same sharing rule as the other setters: the list is stored as given, null included.
		this.instrumentVariables = instrumentVariables;
	}


	/**
	 * Get the Analyses
	 * @return List<RiskAnalysis> riskAnalyses
	 */
	public List<RiskAnalysis> getRiskAnalyses() {
		return riskAnalyses;
	}


	/**
	 * Set the Analyses
	 * @param riskAnalyses the riskAnalyses list to set
	 */
	public void setRiskAnalyses(List<RiskAnalysis> riskAnalyses) {
		this.riskAnalyses = riskAnalyses;
	}


	/**
	 * Lists the names of the contained variables, at most ten per list.
	 */
	public String toString() {
		// Caps the names printed per list; a longer list prints a count marker and then only its
		// first ten names.
		final int MAX_ITEMS = 10;
		StringBuffer sb = new StringBuffer();

		sb.append("riskFactors [");
		// A null list prints as empty brackets, the same as an empty one.
		if (riskFactors != null) {
			int count = riskFactors.size();
			// With 25 risk factors this adds "TRUNCATED(10 of 25) " and then the first ten names.
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + riskFactors.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				// Risk factor and array names are separated by a single space; the other four
				// lists use a comma and a space.
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactors.get(i).getName());
			}
		}

		// Each label starts with "] ", closing the previous list's bracket.
		sb.append("] riskFactorArrays [");
		if (riskFactorArrays != null) {
			int count = riskFactorArrays.size();
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + riskFactorArrays.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactorArrays.get(i).getName());
			}
		}

		sb.append("] riskFactorGroups [");
		if (riskFactorGroups != null) {
			int count = riskFactorGroups.size();
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + riskFactorGroups.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(riskFactorGroups.get(i).getName());
			}
		}

		sb.append("] riskFactorDrivers [");
		if (riskFactorDrivers != null) {
			int count = riskFactorDrivers.size();
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + riskFactorDrivers.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(riskFactorDrivers.get(i).getName());
			}
		}

		sb.append("] instrumentVariables [");
		if (instrumentVariables != null) {
			int count = instrumentVariables.size();
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + instrumentVariables.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(instrumentVariables.get(i).getName());
			}
		}
		// riskAnalyses follows the same null, cap and comma rules as the lists above.
		sb.append("] riskAnalyses [");
		if (riskAnalyses != null) {
			int count = riskAnalyses.size();
			if (count > MAX_ITEMS) {
				count = MAX_ITEMS;
				sb.append("TRUNCATED(" + count + " of " + riskAnalyses.size() + ") ");
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(riskAnalyses.get(i).getName());
			}
		}
		// Closes the last list; an instance with all lists empty yields "riskFactors []
		// riskFactorArrays [] riskFactorGroups [] riskFactorDrivers [] instrumentVariables []
		// riskAnalyses []".
		sb.append(']');

		return sb.toString();
	}
}
