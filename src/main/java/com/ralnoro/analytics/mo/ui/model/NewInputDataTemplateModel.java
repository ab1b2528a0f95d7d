package com.ralnoro.analytics.mo.ui.model;

import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

/**
 * Model for the new template wizard. The template exists from construction, but inputData stays
 * null until setInputData is called.
 */
public class NewInputDataTemplateModel {

	private InputData inputData;
	private InputDataTemplate template;

	public NewInputDataTemplateModel() {
		template = new InputDataTemplate();
	}

	public InputDataTemplate getInputDataTemplate() {
		return template;
	}

	public InputData getInputData() {
		return inputData;
	}

	/**
	 * Sets the input data and copies its table, column and customer attribute names into the template.
	 */
	public void setInputData(InputData inputData) {
		// inputData must not be null, because it is dereferenced below. It is stored before the
		// names are copied, so getInputData() matches the template contents.
		this.inputData = inputData;
		template.assignInputDataTableAndColumnNames(inputData);
		template.assignCustomerAttributeColumnNames(inputData.getCustomerAttributesColumnsDO());
	}

}
