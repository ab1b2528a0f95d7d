package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import java.util.ArrayList;

/** 
 * This represents the raw data that is stored in the xmlinfo.xml file for the
 * VARIABLE element
 * 
 */
public class VariableInfo {
	private String name;
	/**
	 * Values are kept in the order they were added.
	 */
	private ArrayList valueInfos = new ArrayList();

	public VariableInfo(){
		this.valueInfos = new ArrayList();
	}

	public ValueInfo[] getValueInfos() {
		// Returns a new array on each call.
		return (ValueInfo[]) this.valueInfos.toArray(new ValueInfo[0]);
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String s) {
		this.name = s;
	}
	
	public void addValueInfo(ValueInfo valueInfo){
		this.valueInfos.add(valueInfo);
	}
}
