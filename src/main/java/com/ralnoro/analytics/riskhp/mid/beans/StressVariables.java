/*
 * Serializable bean that gathers the variables a stress setup draws on: risk factors, risk factor
 * arrays, groups and drivers, instrument variables and risk analyses, each in its own list with a
 * getter and setter. It also carries a version number and the media type and endpoint constants
 * for exposing it as JSON over HTTP. toString gives a bounded summary of the names in each list.
 */
package com.ralnoro.analytics.riskhp.mid.beans;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.MediaType;

/**
 * A collection of variables organized by metadata -- risk factors, instrument
 * variables, and risk analyses.
 *
 */
public class StressVariables implements Serializable {

	private static final long serialVersionUID = 8592122886042491485L;

	/**
	 * Media type that produces a collection+json response.
	 */
	public static final String COLLECTION_JSON_UTF8_VALUE = "application/vnd.sas.collection+json;charset=utf-8";
	/**
	 * The same type as MEDIA_TYPE_VALUE in Spring MediaType form; the String form suits places
	 * that need a compile-time constant, such as annotation attributes.
	 */
	public static final MediaType MEDIA_TYPE = new MediaType("application",
			"vnd.sas.risk.stressVariables+json", Charset.forName("utf-8"));
	public static final String MEDIA_TYPE_VALUE = "application/vnd.sas.risk.stressVariables+json;charset=utf-8";
	public static final String ENDPOINT = "stressVariables";

	/**
	 * Starts at 1 and changes only through setVersion.
	 */
	private int version = 1;
	/**
	 * Every list starts empty rather than null, so getters return a usable list until a setter is
	 * given null; toString still checks each for null.
	 */
	private List<RiskFactor> riskFactors = new ArrayList<RiskFactor>(0);
	private List<RiskFactorArray> riskFactorArrays = new ArrayList<RiskFactorArray>(0);
	private List<RiskFactorGroup> riskFactorGroups = new ArrayList<RiskFactorGroup>(0);
	private List<RiskFactorDriver> riskFactorDrivers = new ArrayList<RiskFactorDriver>(0);
	private List<TypedVariable> instrumentVariables = new ArrayList<TypedVariable>(0);
	private List<RiskAnalysis> riskAnalyses = new ArrayList<RiskAnalysis>(0);

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<RiskFactor> getRiskFactors() {
		return riskFactors;
	}

	public void setRiskFactors(List<RiskFactor> riskFactors) {
		this.riskFactors = riskFactors;
	}

	public List<RiskFactorArray> getRiskFactorArrays() {
		return riskFactorArrays;
	}

	public void setRiskFactorArrays(List<RiskFactorArray> riskFactorArrays) {
		this.riskFactorArrays = riskFactorArrays;
	}

	public List<RiskFactorGroup> getRiskFactorGroups() {
		return riskFactorGroups;
	}

	public void setRiskFactorGroups(List<RiskFactorGroup> riskFactorGroups) {
		this.riskFactorGroups = riskFactorGroups;
	}

	public List<RiskFactorDriver> getRiskFactorDrivers() {
		return riskFactorDrivers;
	}

	public void setRiskFactorDrivers(List<RiskFactorDriver> riskFactorDrivers) {
		this.riskFactorDrivers = riskFactorDrivers;
	}

	public List<TypedVariable> getInstrumentVariables() {
		return instrumentVariables;
	}

	public void setInstrumentVariables(List<TypedVariable> instrumentVariables) {
		this.instrumentVariables = instrumentVariables;
	}

	public List<RiskAnalysis> getRiskAnalyses() {
		return riskAnalyses;
	}

	public void setRiskAnalyses(List<RiskAnalysis> riskAnalyses) {
		this.riskAnalyses = riskAnalyses;
	}

	@Override
	public String toString() {
		// Caps the names printed per list at 10: with 12 risk factors the output begins
		// "riskFactors [TRUNCATED(10 of 12) " followed by the first ten names.
		int MAX = 10;
		StringBuffer sb = new StringBuffer();

		sb.append("riskFactors [");
		// A null list leaves its brackets empty, just like an empty list, so the summary does not
		// tell the two apart.
		if (riskFactors != null) {
			int count = riskFactors.size();
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of " + riskFactors.size()
						+ ") ");
				count = MAX;
			}
			for (int i = 0; i < count; i++) {
				// Names here are separated by one space, as for riskFactorArrays; the four later
				// lists use a comma and a space.
				if (i > 0)
					sb.append(" ");
				sb.append(riskFactors.get(i).getName());
			}
		}

		sb.append("] riskFactorArrays [");
		if (riskFactorArrays != null) {
			int count = riskFactorArrays.size();
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of "
						+ riskFactorArrays.size() + ") ");
				count = MAX;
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
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of "
						+ riskFactorGroups.size() + ") ");
				count = MAX;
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
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of "
						+ riskFactorDrivers.size() + ") ");
				count = MAX;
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
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of "
						+ instrumentVariables.size() + ") ");
				count = MAX;
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(instrumentVariables.get(i).getName());
			}
		}

		sb.append("] riskAnalyses [");
		if (riskAnalyses != null) {
			int count = riskAnalyses.size();
			if (count > MAX) {
				sb.append("TRUNCATED(" + MAX + " of " + riskAnalyses.size()
						+ ") ");
				count = MAX;
			}
			for (int i = 0; i < count; i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(riskAnalyses.get(i).getName());
			}
		}
		sb.append("]");

		// With every list empty the result is "riskFactors [] riskFactorArrays [] riskFactorGroups
		// [] riskFactorDrivers [] instrumentVariables [] riskAnalyses []".
		return sb.toString();
	}
}
