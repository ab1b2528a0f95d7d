/*
 * Extends the summary with two ordered maps, filled from an EventDefinition. The inputs map takes
 * its parameter names and REST type names from the request message, and the outputs map takes them
 * from the reply message.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.tap.integration.RESTTypes;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class used to represent an event as a JSON decision definition
 *
 */
public class DecisionDefinition extends DecisionDefinitionSummary {

	protected Map<String, String> _inputs;
	protected Map<String, String> _outputs;

	public Map getInputs() {
		return _inputs;
	}

	public Map getOutputs() {
		return _outputs;
	}

	@Override
	public void fromEventDefinition(EventDefinition event) {
		super.fromEventDefinition(event);
		// The superclass call sets the id, description and timestamps before the parameter maps
		// are built.
		_inputs = loadParameters(event.getRequestMessage());
		_outputs = loadParameters(event.getReplyMessage());
	}

	private Map<String, String> loadParameters(MessageType message) {
		// LinkedHashMap keeps the message's variable order. A repeated name keeps its first
		// position but takes the last type. A type with no REST mapping, such as a table array,
		// makes RESTTypes throw, leaving that map unassigned.
		LinkedHashMap<String, String> retVal = new LinkedHashMap<String, String>();

		for (ParameterDefinitionType parameter : message.getVariables()) {
			retVal.put(parameter.getName(), RESTTypes.fromDataTypes(parameter.getType(), parameter.isArray()).getRestName());
		}
		return retVal;
	}	
}
