package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is utility class to get the string of errors
 * 
 *
 */
public class ErrorUtil {
	/**
	 * This method takes the input throwable object and returns the string of errors.
	 * It collects the error messages from inner exceptions and nested exceptions
	 * after filtering out the duplicate messages, sorts them and joins them with "..."
	 * 
	 * @param in
	 * @return The error string
	 */
	public static String getErrorMessage(Throwable in) {
		// Any failure while walking the exception tree, including an Error, is reported by its own
		// message instead. The result is never null: an empty string stands for no message.
		String returnValue = "";
		
		if ( in != null ) {
			try {
				ErrorUtil temp = new ErrorUtil();
				returnValue = temp.getErrorMsg(null,in);
			} catch (Throwable t) {
				returnValue = t.getMessage();
				if (returnValue == null) {
					returnValue = "";
				}
			}
		}
		
		return returnValue;
	}
	
	/**
	 * This method contructs the error string
	 * @param inputList
	 * @param throwable
	 * @return The error string
	 */
	private static String getErrorMsg(List<String> inputList, Throwable throwable) {
		// A null list starts a new collection. Recursive calls pass the shared list, so every
		// message in the tree goes into the same list.
		List<String> list = inputList;
		
		if ( list == null ) {
			list = new ArrayList<String>();
		}
		
		if (throwable != null) {
			String s = throwable.getMessage();
			String s1 = throwable.getLocalizedMessage();
			
			addStringToListUnique(list, s);
			addStringToListUnique(list, s1);

			if (throwable instanceof ApplicationException) {				
				ApplicationException ae = (ApplicationException)throwable;
				ProblemReport pr = ae.getProblemReport();
				if ( pr != null ) {
					List<MAProblem> problemList = pr.getProblemList();
					if ( problemList != null )  {
						for (MAProblem problem : problemList) {
							if (problem != null) {
								String problemMessage = problem.getMessage();
								addStringToListUnique(list,problemMessage);
								Throwable enclosedThrowable = problem.getEnclosedException();
								// Exceptions held by each problem are walked as well as the cause
								// chain. Each nested call also builds a string, but only the
								// outermost call's string is returned.
								getErrorMsg(list, enclosedThrowable);
							}
						}
					}
				}
			}
			Throwable cause = throwable.getCause();
			getErrorMsg(list, cause);
		}
		
		StringBuffer buf = new StringBuffer("");
		
		// Messages are sorted, not kept in the order found. For example, "B" from the outer
		// exception and "A" from its cause give "A...B".
		Collections.sort(list);
		for (String thisMessage : list) {
		
			if ( buf.length() > 0 ) buf.append("...");
			buf.append(thisMessage);
		}
		
		String s = buf.toString();
		return s;
	}
	/**
	 * This method adds unique string to the input string list
	 * @param inputList
	 * @param newValues
	 */
	private static void addStringToListUnique(List<String> inputList, String newValues) {
		String s = newValues;
		if (s != null && inputList != null) {
			// Messages are trimmed before the duplicate check, so " A " and "A" count as one
			// entry. Blank messages are dropped.
			s = s.trim();
			if (!s.equals("") && !inputList.contains(s)) {
				inputList.add(s);
			}
		}		
	}
	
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
