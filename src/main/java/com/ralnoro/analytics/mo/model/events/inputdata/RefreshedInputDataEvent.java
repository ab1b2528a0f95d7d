/*
 * A MOEvent bean for refreshed input data, pairing the CreateRefreshInputDataResult of the refresh
 * with the name of the user who ran it; its fields match RefreshedOptimizationGroupEvent and
 * getEventType alone separates them.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.CreateRefreshInputDataResult;

public class RefreshedInputDataEvent extends MOEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as "", so readers get an empty name, not null, when none was given.
	 */
	private String nameOfUserThatRefreshed = "";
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
		return MOEventType.REFRESHED_INPUT_DATA_EVENT;
	}
}
