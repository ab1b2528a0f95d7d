package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;

/** Holds the states of a scenario for a section of its horizons. */
public class ScenarioStates implements Serializable {
	private static final long serialVersionUID = -88263095639801602L;
	
	/**
	 * A key of -1 marks the base case; see isBaseCase.
	 */
	private int key;
	private int numHorizons;
	private String scenarioName;
	private double[] horizonDates;
	private int[] horizons;
	private double[][] states;

	/**
	 * Leaves key at 0, so isBaseCase is false, and leaves the name and arrays null. toString
	 * prints null states as numStates=0.
	 */
	public ScenarioStates()
	{}
	
	/**
	 * Arrays are stored by reference. numHorizons is kept separately and is not checked against
	 * the lengths of horizons or horizonDates.
	 */
	public ScenarioStates(String scenarioName, int key, int numHorizons, double[] horizonDates, int[] horizons, double[][] states)
	{
		this.scenarioName = scenarioName;
		this.key = key;
		this.numHorizons = numHorizons;
		this.horizonDates = horizonDates;
		this.horizons = horizons;
		this.states = states;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("ScenarioStates");
		sb.append(" key="+key);
		sb.append(" name="+scenarioName);
		sb.append(" numHorizons="+numHorizons);
		// Counts the first row only, e.g. states of [3][250] report 250. Null or empty states
		// report 0.
		sb.append(" numStates="+((states==null||states.length==0)? 0 : states[0].length));
		return sb.toString();
	}
	
	public boolean isBaseCase() {
		// It is assumed that a scenario that has a key of "-1" therefore *is* a base case.
		return (key == -1);
	}
	
	/** The section's number of horizons. */
	public int getNumHorizons() {
		return this.numHorizons;
	}
	
	public void setNumHorizons(int numHorizons) {
		this.numHorizons = numHorizons;
	}
	
	/** The section's horizon dates. */
	public double[] getHorizonDates() {
		return this.horizonDates;
	}
	
	public void setHorizonDates(double[] horizonDates) {
		this.horizonDates = horizonDates;
	}

	/** The section's horizons. */
	public int[] getHorizons() {
		return this.horizons;
	}
	
	public void setHorizons(int[] horizons) {
		this.horizons = horizons;
	}

	/** The section's states for the given key and the current horizons. */
	public double[][] getStates() {
		return this.states;
	}
	
	public void setStates(double[][] states) {
		this.states = states;
	}
	
	public String getScenarioName() {
		return this.scenarioName;
	}
	
	public void setScenarioName(String scenName) {
		this.scenarioName = scenName;
	}
	
	public int getKey() {
		return this.key;
	}
	
	public void setKey(int key) {
		this.key = key;
	}
}
