/*
 * Source of stored processes for a wizard model. getSTPs supplies the list that
 * CustomWizardModel.getWizards filters, and getStoredProc turns a name into a service object.
 */
package com.ralnoro.analytics.risk.erm.customwizardframework;

import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;

import java.util.List;

public interface ICustomWizardStoredProcessProvider
{
	public List<StoredProcessInterface> getSTPs() throws Exception;
	public PromptGroupInterface getStoredProcPrompts( StoredProcessInterface storedProc ) throws Exception;
	public PromptValuesInterface getStoredProcPromptValues( StoredProcessInterface storedProc ) throws Exception;
	
	/**
	 * The implementation shown returns null when no stored process carries the given name.
	 */
	public StoredProcess2Interface getStoredProc( String name ) throws Exception;
}
