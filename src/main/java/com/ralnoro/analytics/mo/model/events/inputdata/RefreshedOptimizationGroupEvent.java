/*
 * A MOEvent bean for a refreshed optimization group, carrying the refresh result and the
 * refreshing user's name through the same getters and setters as RefreshedInputDataEvent.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;

public class RefreshedOptimizationGroupEvent extends MOEvent {

	private String nameOfUserThatRefreshed = "";
	/**
	 * Null until set, whereas the name field above defaults to "".
	 */
	private CreateRefreshInputDataResult refreshInputDataResult;
	
	public String getNameOfUserThatRefreshed() {
		return nameOfUserThatRefreshed;
	}
	
	public void setNameOfUserThatRefreshed(String nameOfUserThatRefreshed) {
		this.nameOfUserThatRefreshed = nameOfUserThatRefreshed;
	}

	public CreateRefreshInputDataResult getRefreshInputDataResult() {
		return refreshInputDataResult;
	}

	public void setRefreshInputDataResult(CreateRefreshInputDataResult refreshInputDataResult) {
		this.refreshInputDataResult = refreshInputDataResult;
	}

	public MOEventType getEventType() {
		// The only behavior that differs from RefreshedInputDataEvent.
		return MOEventType.REFRESHED_OPTIMIZATION_GROUP_EVENT;
	}
}
