package com.ralnoro.analytics.crm.ccs.rest;

import java.util.Map;

/**
 * A request to the decision services engine: the inputs of a decision, with the client's time zone, a
 * correlation id and the request version (sent as JSON).
 */
public class DecisionRequest {

	private String clientTimeZone;
	private String correlationId;
	private int version;
	private Map<String, Object> inputs;

	public String getClientTimeZone() {
		return clientTimeZone;
	}

	public void setClientTimeZone(String clientTimeZone) {
		this.clientTimeZone = clientTimeZone;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Map<String, Object> getInputs() {
		return inputs;
	}

	public void setInputs(Map<String, Object> inputs) {
		this.inputs = inputs;
	}
}
