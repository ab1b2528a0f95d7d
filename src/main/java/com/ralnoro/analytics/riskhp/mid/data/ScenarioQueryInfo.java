package com.ralnoro.analytics.riskhp.mid.data;

import com.ralnoro.analytics.riskhp.mid.results.Horizon;

import java.util.List;

/**
 * Contains the handle to a result as well as the scenario info the result contains.
 * 
 *
 */
public class ScenarioQueryInfo {

	/**
	 * 
	 * @param resultSet -- HP Handle to the result
	 * @param key -- The key value for the scenario.
	 * @param numHorizons -- number of horizons for the scenario.
	 */
	public ScenarioQueryInfo(int resultSet,int key,int numHorizons) {
		// This constructor fills only the int fields. resultSetId and id stay "" and horizons
		// stays null.
		this.resultSet = resultSet;
		this.key = key;
		this.numHorizons = numHorizons;
	}

	public ScenarioQueryInfo(String resultSetId,String id,List<Horizon> horizons) {
		// This constructor fills only the String fields and horizons. resultSet and key stay -1
		// and numHorizons stays 0.
		this.resultSetId = resultSetId;
		this.id = id;
		this.horizons = horizons;
	}

	/** This is the handle to the result */
	private int resultSet = -1;
	
	public int getResultSet() {
		return resultSet;
	}

	public void setResultSet(int resultSet) {
		this.resultSet = resultSet;
	}

	/** This is the HP Handle to the result */
	private String resultSetId = "";
	
	public String getResultSetId() {
		return resultSetId;
	}

	public void setResultSetId(String resultSetId) {
		this.resultSetId = resultSetId;
	}

	/** The scenario (report) key */
	private int key = -1;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	/** The scenario (report) id */
	private String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The number of horizons in the scenario */
	private int numHorizons = 0;
	
	/** The scenario's horizons */
	private List<Horizon> horizons;

	public int getNumHorizons() {
		return numHorizons;
	}

	public void setNumHorizons(int numHorizons) {
		this.numHorizons = numHorizons;
	}
	
	public List<Horizon> getHorizons() {
		return horizons;
	}

	public void setHorizons(List<Horizon> horizons) {
		this.horizons = horizons;
	}

	/**
	 * Shows only the int fields, so for an instance built from ids it prints the defaults -1, -1
	 * and 0.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultSet=" + resultSet);
		sb.append(" key=" + key);
		sb.append(" numHorizons=" + numHorizons);
		return sb.toString();
	}
	
}
