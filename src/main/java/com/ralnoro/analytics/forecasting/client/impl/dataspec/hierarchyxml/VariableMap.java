/*
 * Indexes every value of each added hierarchy variable under a key that KeyUtil.formKey builds
 * from the trimmed variable name and the value id. The tree parser uses these keys to find the raw
 * and formatted names for an element name and its id attribute.
 */
package com.ralnoro.analytics.forecasting.client.impl.dataspec.hierarchyxml;

import com.ralnoro.analytics.forecasting.client.api.KeyUtil;

import java.util.TreeMap;

/**
 * This contains the mapping from variable name and value id to the hierarchy variable values.
 * 
 * 
 */
public class VariableMap {

	private TreeMap variableMappings;

	public VariableMap(){
		this.variableMappings = new TreeMap();
	}
	
	public ValueInfo getVariableValues(String variableName, int id){
		// Builds the same key shape as addVariable but from an int id, so a value is found only
		// when its stored id is the plain decimal text. For example, 7 matches id "7" but not
		// "07".
		String[] values = {variableName.trim(),Integer.toString(id)};
		String key = KeyUtil.formKey(values);
		return (ValueInfo) this.variableMappings.get(key);
	}

	public ValueInfo getVariableMapping(String key){
		return (ValueInfo) this.variableMappings.get(key);
	}
	
	public void addVariable(VariableInfo variableInfo){	
		String variableName = variableInfo.getName();
		ValueInfo[] valueInfos = variableInfo.getValueInfos();
		for (int i=0;i<valueInfos.length;i++){
			String[] values = {variableName.trim(),valueInfos[i].getId()};
			String key = KeyUtil.formKey(values);
			// When a key already exists, the new value replaces the earlier entry.
			this.variableMappings.put(key,valueInfos[i]);
		}
	}

	/**
	 * @return the variableMappings
	 */
	public TreeMap getVariableMappings() {
		return variableMappings;
	}
	
}
