/*
 * Collects the variable-information entries of an analysis variable list read through SAX:
 * processAttributes sizes a fixed array from a "number" attribute, addVariableInformationInfo
 * fills free slots in order, and getDependentVariablesInformations maps the entries by variable
 * name. The array must be sized before either method is used.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import java.util.TreeMap;

import org.xml.sax.Attributes;

public class AnalysisVariableListInfo {
	private VariableInformationInfo[] variableInformations;

	public VariableInformationInfo[] getVariableInformationInfos() {
		return variableInformations;
	}

	public void addVariableInformationInfo(VariableInformationInfo variableInformationInfo) {
		// Fills the first null slot; once every slot is taken, further entries are silently
		// dropped.
		for (int i = 0; i < variableInformations.length; i++)
			if (variableInformations[i] == null) {
				variableInformations[i] = variableInformationInfo;
				break;
			}
	}

	public void processAttributes(Attributes atts) {
		// Only the first attribute is examined, and its name is matched case-insensitively.
		String key = atts.getQName(0);
		String value = atts.getValue(key);

		if (key.equalsIgnoreCase("number")) {
			if (value != null) {
				int i = Integer.parseInt(value);
				variableInformations = new VariableInformationInfo[i];
			}
		}
	}

	protected void processValue(String key, String value) {

	}

	public TreeMap getDependentVariablesInformations() {
		// Keys are sorted by the TreeMap's natural order, and a repeated name keeps the later
		// entry.
		TreeMap dependentVariablesInformations = new TreeMap();
		int numberOfVariables = variableInformations.length;
		
		for (int i = 0; i < numberOfVariables; i++) {
			dependentVariablesInformations.put(variableInformations[i].getVariableName(), variableInformations[i]);
		}
		
		return dependentVariablesInformations;
	}
}
