/*
 * Event that carries the input data whose scheduled refresh was canceled, with an event type fixed
 * by getEventType for every instance.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

/**
 * Reports that the scheduled refresh of an input data was canceled.
 */
public class CancelScheduledRefreshEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setInputData is called; nothing here requires it to be set before the event is
	 * used.
	 */
	private InputData inputData;
	
	public InputData getInputData() {
		return inputData;
	}
	
	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
	
	public MOEventType getEventType() {
		return MOEventType.CANCEL_SCHEDULED_REFRESH_INPUT_DATA_EVENT;
	}
}
