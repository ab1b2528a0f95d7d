package com.ralnoro.analytics.mo.inputdata.wizard;

/**
 * The ISaveDataToModelWizardPage interface should be implemented by each page
 * that has data to save to the wizard's input data model.
 *
 */
public interface ISaveDataToModelWizardPage {

	/**
	 * Preserves the data on this wizard page in the wizard’s input data model.
	 */
	public void saveDataToModel();
}
