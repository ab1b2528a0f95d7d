/*
 * A MOEvent bean wrapping one CreateRefreshInputDataResult under the new optimization group type;
 * both refreshed events carry the same result class.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;

public class NewOptimizationGroupEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setCreateInputDataResult is called, and stored by reference.
	 */
	private CreateRefreshInputDataResult createInputDataResult;
	
	public CreateRefreshInputDataResult getCreateInputDataResult() {
		return createInputDataResult;
	}
	
	public void setCreateInputDataResult(CreateRefreshInputDataResult createInputDataResult) {
		this.createInputDataResult = createInputDataResult;
	}
	
	public MOEventType getEventType() {
		return MOEventType.NEW_OPTIMIZATION_GROUP_EVENT;
	}
}
