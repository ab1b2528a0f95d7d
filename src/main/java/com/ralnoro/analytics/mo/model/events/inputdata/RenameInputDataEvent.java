package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

/**
 * Reports that an input data was renamed; it carries the input data as stored after the rename.
 */
public class RenameInputDataEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
	private InputData inputData;
	
	public InputData getInputData() {
		return inputData;
	}
	
	public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
	
	public MOEventType getEventType() {
		return MOEventType.RENAME_INPUT_DATA_EVENT;
	}
}
