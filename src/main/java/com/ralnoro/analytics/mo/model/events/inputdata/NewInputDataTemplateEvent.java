/*
 * A MOEvent bean whose single field is an InputDataTemplate, marked by getEventType as a new
 * template event; RenameInputDataTemplateEvent holds the same field under another type.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

public class NewInputDataTemplateEvent extends MOEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set.
	 */
	private InputDataTemplate inputDataTemplate;
	
	public InputDataTemplate getInputDataTemplate() {
		return inputDataTemplate;
	}
	
	public void setInputDataTemplate(InputDataTemplate inputDataTemplate) {
		this.inputDataTemplate = inputDataTemplate;
	}
	
	public MOEventType getEventType() {
		return MOEventType.NEW_INPUT_DATA_TEMPLATE_EVENT;
	}	
}
