/*
 * Holds the BY variables read through SAX in a fixed array that processAttributes sizes from a
 * "number" attribute, that addVariableInformation then fills in order, and that
 * getVariableInformation searches by name. Sizing must happen before adding or searching.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import org.xml.sax.Attributes;

public class BYVariableListInfo {
	private VariableInformationInfo[] variableInformations;

	public BYVariableListInfo() {
	}

	public VariableInformationInfo getVariableInformation(String variableName) {
		VariableInformationInfo variableInformation = null;
	
		for (int i = 0; i < variableInformations.length; i++) {
			// The stored name is trimmed but the argument is not; the comparison ignores case, and
			// because the loop does not stop, the last match wins, with null when none matches.
			if (variableInformations[i].getVariableName().trim().equalsIgnoreCase(variableName)) {
				variableInformation = variableInformations[i];
			}
		}
	
		return variableInformation;
	}

	public VariableInformationInfo[] getVariableInformations() {
		return variableInformations;
	}

	public void addVariableInformation(VariableInformationInfo variableInformation) {
		for (int i = 0; i < variableInformations.length; i++)
			if (variableInformations[i] == null) {
				variableInformations[i] = variableInformation;
				break;
			}
	}

	protected void processAttributes(Attributes atts) {
		String key = atts.getQName(0);
		String value = atts.getValue(key);

		// Unlike the analysis list, this attribute name must match exactly, including case.
		if (key.equals("number")) {
			if (value != null) {
				int i = Integer.parseInt(value);
				variableInformations = new VariableInformationInfo[i];
			}
		}
	}

	protected void processValue(String key, String value) {

	}
}
