/*
 * A MOEvent bean carrying an InputData object and an event owner id, tagged by getEventType as a
 * new input data event.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputData;

public class NewInputDataEvent extends MOEvent {

	private static final long serialVersionUID = 1L;
	
    private int eventOwnerId;
    /**
     * Null until setInputData runs; the setter keeps the given reference rather than copying it.
     */
    private InputData inputData;
    
    public int getEventOwnerId() {
		return eventOwnerId;
	}
    
    public void setEventOwnerId(int eventOwnerId) {
		this.eventOwnerId = eventOwnerId;
	}
    
    public InputData getInputData() {
		return inputData;
	}
    
    public void setInputData(InputData inputData) {
		this.inputData = inputData;
	}
    
	public MOEventType getEventType() {
		return MOEventType.NEW_INPUT_DATA_EVENT;
	}
}
