package com.ralnoro.analytics.fcmp.c_shared;

import com.ralnoro.iom.SAS.IWorkspace;

/*
 * This interface abstracts the submission of FCMP and model related
 * code.
 */
public interface SASCodeSubmitter {
	
	/**
	 * Return a workspace bound to the server
	 * @return
	 */
	public IWorkspace getWorkspace();
	
	/**
	 *  Set the submitter's code (enabling asynch operations)
	 * @param code
	 */
	public void setCodeToSubmit(String code);

	/*
	 * Submit the current workspace code
	 */
	public void submitCode();

	/**
	 * Return the errors from the last submission 
	 * or an empty string.
	 * 
	 */
	public String getErrors();
	
	/*
	 * Returns the current SASLog for the current workspace
	 */
	public String getLog();
	
	/**
	 * @return true if logs should contain method callers plus the message
	 */
	public boolean shouldLogMethodCaller();
	
	/**
	 * Indicates if the specified string should be appended to a log message for the specified type 
	 *
	 * DO NOT CACHE the state of this for performance gain...we WANT to support instant changes
	 * 
	 * @param type	style of the string (prefix or suffix)
	 * @param category category of the function that requested it.
	 * @return
	 */
	public boolean printThisLevel(String type, String category);
}
