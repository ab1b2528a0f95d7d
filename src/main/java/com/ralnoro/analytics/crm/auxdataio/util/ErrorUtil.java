package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the distinct messages of an exception, its problem report and its
 * causes into a single sorted string.
 */
public class ErrorUtil {
	/**
	 * Never throws, and null gives "". If collecting fails, the failure's own message is used, or
	 * "" when it has none.
	 */
	public static String getErrorMessage(Throwable e) {
		String returnValue = "";
		if (e != null) {
			try {
				ErrorUtil errorUtil = new ErrorUtil();
				returnValue = errorUtil.getErrorMsg(null, e);
			} catch (Throwable t) {
				// here we don't know whats up so use just the simple error
				// message
				returnValue = t.getMessage();
				if (returnValue == null) {
					returnValue = "";
				}
			}
		}
		return returnValue;
	}

	/**
	 * Recurses through causes and enclosed problem exceptions with one shared list, so a message
	 * repeated at several levels appears once. Only the outermost call's joined string is used.
	 */
	private String getErrorMsg(List<String> messages, Throwable e) {
		if (messages == null) {
			messages = new ArrayList<String>();
		}
		if (e != null) {
			String message = e.getMessage();
			String localizedMessage = e.getLocalizedMessage();
			// The message and localized message are often equal, and the unique add keeps one
			// copy.
			ErrorUtil.addStringToListUnique(messages, message);
			ErrorUtil.addStringToListUnique(messages, localizedMessage);
			if (e instanceof ApplicationException) {
				ApplicationException ae = (ApplicationException) e;
				ProblemReport problemReport = ae.getProblemReport();
				if (problemReport != null) {
					List<MAProblem> problemList = problemReport
							.getProblemList();
					if (problemList != null) {
						for (MAProblem problem : problemList) {
							if (problem != null) {
								String problemMessage = problem.getMessage();
								ErrorUtil.addStringToListUnique(messages,
										problemMessage);
								Throwable enclosedException = problem
										.getEnclosedException();
								this.getErrorMsg(messages, enclosedException);
							}
						}
					}
				}
			}
			Throwable cause = e.getCause();
			this.getErrorMsg(messages, cause);
		}

		StringBuffer buf = new StringBuffer("");
		// The order is alphabetical, not by nesting, and messages are joined with "...": ["a","b"]
		// gives "a...b".
		Collections.sort(messages);
		for (String thisMessage : messages) {
			if (buf.length() > 0) {
				buf.append("...");
			}
			buf.append(thisMessage);
		}
		String s = buf.toString();
		return s;
	}

	/**
	 * Trims, then skips null, blank and already-present strings.
	 */
	private static void addStringToListUnique(List<String> list, String s) {
		if ((s != null) && (list != null)) {
			s = s.trim();
			if (!s.equals("")) {
				if (!list.contains(s)) {
					list.add(s);
				}
			}
		}
	}

    // members taken from the fuller copy of this class (019_crm)

	
	/** 
	 * This method exits the system with given exit code
	 * @param code
	 */
	public static void exit (int code) {
		// Logging is cleaned up first because System.exit does not return.
		Log.cleanUpOnExit();
		System.exit(code);
	}
}
