/*
 * Event that carries an input data and always reports the refreshing-input-data type; the input
 * data is its only state and stays null until set.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

public class RefreshingInputDataEvent extends MOEvent {

	private static final long serialVersionUID = 1L;

	private InputData inputData;

	/**
	 * Leaves the input data null; the setter must be called to attach one.
	 */
	public RefreshingInputDataEvent() {
	}

	public InputData getInputData() {
		return inputData;
	}

	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}

	public MOEventType getEventType() {
		return MOEventType.REFRESHING_INPUT_DATA_EVENT;
	}
}
