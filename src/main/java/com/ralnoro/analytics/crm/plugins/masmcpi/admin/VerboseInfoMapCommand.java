package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand;

import java.util.List;

class VerboseInfoMapCommand extends ProgressCommand {
	/**
	 * Both strings stay empty until executeProgress has run.
	 */
	private String htmlResult = "";
	private String htmlError = "";
	

	protected void executeProgress(Object args) throws Exception {
		//Get and validate the information map for the given url
		String url = (String)args;
		List result = MASession.getDiagnoticsManager().getAndValidateInformationMap(MASession.getSID(), url);
		//Set result
		htmlResult = (String)result.get(0);
		
	}

	/**
	 * @return Returns the result.
	 */
	public String getResult() {
		return htmlResult;
	}
	
	/** 
	 * @return Returns the error.
	 */
	public String getError() {
		return htmlError;
	}
	

	/**
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ProgressCommand#getProgressMessage()
	 */
	public String getProgressMessage() {
		return SMCResources.getString("InfoMap.progress.txt");	
	}

}
