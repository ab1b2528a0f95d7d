package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * What the scheduler knows of a schedule flow: its id, whether it exists there and whether it has
 * been submitted. A flow that was not found keeps both flags false.
 */
public class SchedulingInfoDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _flowId;
	private boolean _exists;
	private boolean _submitted;

	public String getFlowId() {
		return _flowId;
	}

	public void setFlowId(String flowId) {
		_flowId = flowId;
	}

	public boolean getExists() {
		return _exists;
	}

	public void setExists(boolean exists) {
		_exists = exists;
	}

	public boolean getSubmitted() {
		return _submitted;
	}

	public void setSubmitted(boolean submitted) {
		_submitted = submitted;
	}
}
