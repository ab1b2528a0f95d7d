/*
 * Keeps lists of DatedValue entries grouped by risk-factor name in one map, which callers can read
 * or replace as a whole. add creates a name's list on first use and then appends to it, so the
 * entries for each name keep the order they were added in.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.DatedValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiskFactorHistory implements Serializable {
	private static final long serialVersionUID = 8499617217119859597L;

	private Map<String, List<DatedValue>> data;
	
	public RiskFactorHistory() {
		data = new HashMap<String, List<DatedValue>>();
	}
	
	public void setData(Map<String, List<DatedValue>> data) {
		this.data = data;
	}

	public Map<String, List<DatedValue>> getData() {
		return data;
	}

	public List<String> getRiskFactorNames() {
		return new ArrayList<String>(data.keySet());
	}

	/**
	 * An unknown name returns a new empty list that is never stored, so adding to that list does
	 * not change this history.
	 */
	public List<DatedValue> getRiskFactorData(String rfName) {
		List<DatedValue> rfData = data.get(rfName);
		if (rfData==null)
			rfData = new ArrayList<DatedValue>(0);
		return rfData;
	}
	
	public void addRiskFactorName(String rfName) {
		List<DatedValue> rfData = data.get(rfName);	
		if (rfData==null) {
			rfData = new ArrayList<DatedValue>();
			data.put(rfName, rfData);
		}
	}

	public void add(String rfName, DatedValue pair) {
		addRiskFactorName(rfName);
		data.get(rfName).add(pair);
	}
}
