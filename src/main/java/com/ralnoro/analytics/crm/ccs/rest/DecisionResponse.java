package com.ralnoro.analytics.crm.ccs.rest;

import java.util.Map;

/**
 * The answer of the decision services engine to a decision request: the outputs of the decision (read from
 * JSON; other members of the answer are passed over).
 */
@org.codehaus.jackson.annotate.JsonIgnoreProperties(ignoreUnknown = true)
public class DecisionResponse {

	private Map<String, Object> outputs;

	public Map<String, Object> getOutputs() {
		return outputs;
	}

	public void setOutputs(Map<String, Object> outputs) {
		this.outputs = outputs;
	}
}
