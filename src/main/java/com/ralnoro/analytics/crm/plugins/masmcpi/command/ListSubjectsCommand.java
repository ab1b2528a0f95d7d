/*
 * Asks the data pattern manager for the subjects of the information map URL given as the argument.
 * It keeps the result unsorted for getSubjects.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.List;

public class ListSubjectsCommand extends ProgressCommand {
	/**
	 * Null until executeProgress finishes; a failed call leaves the previous value in place.
	 */
	private List _subjects;

	public ListSubjectsCommand() {
		_subjects = null;
	}

	protected void executeProgress(Object args) throws Exception {
		// The String cast means a non-String argument fails here, before any server call.
		ConsoleLog.logInfo("Getting Subjects for infomap URL " + (String) args);
		_subjects = MASession.getDataPattternManager().getSubjects(MASession.getSID(),
				(String) args);
	}

	public List getSubjects() {
		return _subjects;
	}

	public String getProgressMessage() {
		return SMCResources.getString("Subjects.getList.txt");
	}

}
