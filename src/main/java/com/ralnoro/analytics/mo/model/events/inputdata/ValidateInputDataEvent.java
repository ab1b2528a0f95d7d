package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

/**
 * Reports that an input data was validated; it carries the input data with its new status.
 */
public class ValidateInputDataEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	private InputData inputData;
	
	public InputData getInputData() {
		return inputData;
	}
	
	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
	
	public MOEventType getEventType() {
		return MOEventType.VALIDATE_INPUT_DATA_EVENT;
	}
}
