/*
 * Saves the system environment data through the configuration manager while showing a progress
 * message whose resource key the caller may replace.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

public class SaveEnvironmentCommand extends ProgressCommand {
	/**
	 * Set to true only once saveSystemEnvironment returns without throwing; nothing in this class
	 * sets it back to false.
	 */
	private boolean saveOk = false;
	/**
	 * Resource key rather than display text: setSaveMsg replaces it, and getProgressMessage looks
	 * it up.
	 */
	private String _saveMsg = "Environment.saveProgress.txt";

	@Override
	protected void executeProgress(Object args) throws Exception {
		EnvironmentDataDO env = (EnvironmentDataDO) args;
        // try and save the environment
        MAConfigInterface manager = MASession.getConfigManager();
        manager.saveSystemEnvironment(MASession.getSID(), env);
        saveOk = true;
	}
	
	public boolean isSaveOk() { return saveOk; }

	public void setSaveMsg(String saveMsg) { _saveMsg = saveMsg; }
	
	@Override
	public String getProgressMessage() {
		return SMCResources.getString(_saveMsg);
	}
}
