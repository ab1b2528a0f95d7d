/*
 * Fetches the data patterns for an information map URL and takes their subject list, sorted by
 * name. getSubjects reads that list. If no data patterns come back, the field keeps its earlier
 * value, null for a fresh command.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSubjectsForInfomapCommand extends ProgressCommand {
	/**
	 * Holds the subject list taken from the last non-null data patterns result.
	 */
	private List _subjects;

	public ListSubjectsForInfomapCommand() {
		_subjects = null;
	}

	protected void executeProgress(Object args) throws Exception {
		String url = (String) args;
		ConsoleLog.logInfo("Getting Subjects for information map " + url);
		UrlDataPatternsDO dp = null;

		dp = MASession.getDataPattternManager().getDataPatternsForInformationMap(
				MASession.getSID(), url);

		// A null result skips the assignment, so _subjects is not reset; for a fresh command it
		// stays null.
		if (dp != null) {

			_subjects = dp.getSubjects();
			// Sorts the list held by the data patterns object in place, rather than sorting a
			// copy.
			Collections.sort(_subjects, new SubjectComparator());
		}
	}

	public List getSubjects() {
		return _subjects;
	}

	public String getProgressMessage() {
		return SMCResources.getString("Subjects.getList.txt");
	}

	private class SubjectComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			SubjectDO pr1 = (SubjectDO) o1;
			SubjectDO pr2 = (SubjectDO) o2;
			// A null subject name compares as the text "null".
			String s1 = "" + pr1.getName();
			String s2 = "" + pr2.getName();
			return BaseDO.compareStrings(s1, s2);
		}
	}
}
