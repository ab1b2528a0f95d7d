/*
 * A MOEvent bean holding the InputDataTemplate involved in a rename; it has no name field of its
 * own, only the template reference.
 */
package com.ralnoro.analytics.mo.model.events.inputdata;

import com.ralnoro.analytics.mo.model.events.MOEvent;
import com.ralnoro.analytics.mo.model.events.MOEventType;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

public class RenameInputDataTemplateEvent extends MOEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setInputDataTemplate is called.
	 */
	private InputDataTemplate inputDataTemplate;
	
	public InputDataTemplate getInputDataTemplate() {
		return inputDataTemplate;
	}
	
	public void setInputDataTemplate(InputDataTemplate inputDataTemplate) {
		this.inputDataTemplate = inputDataTemplate;
	}
	
	public MOEventType getEventType() {
		return MOEventType.RENAME_INPUT_DATA_TEMPLATE_EVENT;
	}	
}
