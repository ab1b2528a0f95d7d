/*
 * Counts the tables in one named SAS library and turns the count into a pass/fail diagnostic
 * result. getSasCode builds a PROC SQL query on dictionary.tables that stores the count in a macro
 * variable and prints it as a tagged application message. handleResults scans the parsed log for
 * that message. A count above zero passes. A missing, non-numeric or zero count fails, and a zero
 * count also turns a shared success flag to false. The result is stored as the
 * DiagnosticTestResult inter-task result.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.text.MessageFormat;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This Task sends SAS code that counts the tables in the given library
 * and records a diagnostic test result based on that count.
 */
public class TaskEmptyWarrantyLibraryCheck extends TaskWspsSas {
	/**
	 * Inter-task key for a shared Boolean; this class only ever changes it from true to false.
	 */
	public static String EMPTY_LIBRARY_CHECK_SUCCEEDED = "emptyLibraryCheckSucceeded";
	/**
	 * Used both as the SAS macro variable name and as the keyword the log scan looks for.
	 */
	private static String TABLE_COUNT_KEYWORD = "tableCount";
	private String _libName = null;

	/**
	 * 
	 * @param owningJob
	 * @param libName name of the library whose tables are counted
	 */
	public TaskEmptyWarrantyLibraryCheck(JobInterface owningJob, String libName) {
		super("WarrantyAnalysisLibraryTableCountCheck", owningJob);
		_libName = libName;
	}
	
	public String[] getSasCode() {
		// The leading %let keeps the macro variable defined, with value 0, even if the SQL step
		// fails. The library name is upper-cased in SAS, so "wa" matches libname 'WA'.
		String[] sasCode = {
				"%let " + TABLE_COUNT_KEYWORD + "=0;",
				"proc sql noprint;",
				"  select count(memname) into :" + TABLE_COUNT_KEYWORD,
				"  from dictionary.tables",
				"  where libname=upcase('" + _libName + "');",
				"quit;",
				"%put " + SASLogRetriever.formatSolutionMessage("warrantyAnalysis",TABLE_COUNT_KEYWORD + "=&" + TABLE_COUNT_KEYWORD + ".;")
		};
		return sasCode;
	}
	
	public void handleResults(SASLogSummary logSummary) {
		// The base handling runs first, before this task reads its own message.
		super.handleResults(logSummary);
		try {
			String tableCountValue = null;
			List messages = logSummary.getApplicationUserMessages();
			
			// Only the first tableCount message from app warrantyAnalysis is used, and the loop
			// stops there. The message is split on '=', so the value is the text between the first
			// and second '='.
			for (int i = 0; messages!=null && i < messages.size(); i++) {
				SASLogLineItem item = (SASLogLineItem)messages.get(i);
				String appName = item.getAppName();
				if (appName.equalsIgnoreCase("warrantyAnalysis")) {
					String message = item.getMessage();
					StringTokenizer tokens = new StringTokenizer(message,"=");
					String keyword = tokens.nextToken();
					if (keyword.equalsIgnoreCase(TABLE_COUNT_KEYWORD)) {
						tableCountValue = tokens.nextToken();
						break;
					}
				}
			}
			TestResultInfo testResult = null;
			String testName = MessageFormat.format(RB.getStringResource("selfDiagnostic.emptyLibrary.name.fmt.txt"),_libName);
			// A missing or blank value means SAS never reported a count, which is recorded as a
			// failed count.
			if (tableCountValue==null || tableCountValue.trim().length() == 0) {
				String resultMessage = MessageFormat.format(RB.getStringResource("selfDiagnostic.libraryTableCountFailed.fmt.txt"),_libName);
				testResult = new TestResultInfo(getClass().getName(),testName,resultMessage,false);
			}
			else {
				// The -1 default sends a value that does not parse as an integer into the
				// zero-tables branch; for example "abc" gives -1 and a failing result.
				int countVal = -1;
				String tableCountStr = tableCountValue.trim();
				try {
					countVal = Integer.parseInt(tableCountStr);
				}
				catch (Exception e) {
					// do nothing
				}
				if (countVal > 0) {
					String resultMessage = MessageFormat.format(RB.getStringResource("selfDiagnostic.libraryHasThisManyTables.fmt.txt"),_libName,tableCountStr);
					testResult = new TestResultInfo(getClass().getName(),testName,resultMessage,true);
				}
				else {
					String resultMessage = MessageFormat.format(RB.getStringResource("selfDiagnostic.libraryHasZeroTables.fmt.txt"),_libName);
					testResult = new TestResultInfo(getClass().getName(),testName,resultMessage,false);
					// The flag is rewritten only when it is currently true; it is removed and then
					// reinserted with false.
					Boolean emptyLibCheckSucceeded = (Boolean)getInterTaskResult(EMPTY_LIBRARY_CHECK_SUCCEEDED);
					if (emptyLibCheckSucceeded)	{
						removeInterTaskResult(EMPTY_LIBRARY_CHECK_SUCCEEDED);
						insertInterTaskResult(EMPTY_LIBRARY_CHECK_SUCCEEDED,new Boolean(false));
					}
				}
			}
			
			// Every branch above sets testResult, so a result is always inserted when no exception
			// occurs.
			insertInterTaskResult("DiagnosticTestResult",testResult);
		}
		catch (Exception e) {
			// Any exception is recorded as the task's execution error, and then no
			// DiagnosticTestResult is inserted. This includes a matching message that has no
			// second token.
			setExecutionError(e);
		}
	}
}
