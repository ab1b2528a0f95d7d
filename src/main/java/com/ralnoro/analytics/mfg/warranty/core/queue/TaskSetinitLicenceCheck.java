/*
 * Asks SAS whether a particular product is licensed and records the answer as a pass/fail
 * diagnostic. getSasCode sets the Licensed macro variable to 0, raises it to 1 only when sysprod
 * returns 1 for the product code in the code, and prints it as a tagged application message.
 * handleResults finds that message and stores the resulting TestResultInfo as
 * DiagnosticTestResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.warranty.queue.SASLogRetriever;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;
import com.ralnoro.analytics.mfg.queueapi.client.TestResultInfo;

import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * This Task is for being used to send to sas some code to run 
 * to test whether we have the SETINIT license or not.
 * 
 */
public class TaskSetinitLicenceCheck extends TaskWspsSas {
	/**
	 * Used both as the SAS macro variable name and as the keyword the log scan looks for.
	 */
	private static String LICENSED_KEYWORD = "Licensed";
	
	public TaskSetinitLicenceCheck(JobInterface owningJob) {
		super("WarrantyAnalysisLicenseCheck",owningJob);
	}

	public String[] getSasCode() {
		// The default of 0 means the %put always prints a value, even when the data step makes no
		// assignment.
		String[] sasCode = {
				"%let " + LICENSED_KEYWORD + "=0;",
				"data _null_;",
				"if sysprod(\"PRODNUM449\") EQ 1 then call symput(\"" + LICENSED_KEYWORD + "\", \"1\");",
				"run;",
				"%put " + SASLogRetriever.formatSolutionMessage("warrantyAnalysis",LICENSED_KEYWORD + "=&" + LICENSED_KEYWORD + ".;")
		};
		
		return sasCode;
	}
	
	public void handleResults(SASLogSummary logSummary) {
		super.handleResults(logSummary);
		try {
			String licensedValue = null;
			List messages = logSummary.getApplicationUserMessages();
			
			// Only the first Licensed message from app warrantyAnalysis is used, and its value is
			// the text after the first '='.
			for (int i = 0; messages!=null && i < messages.size(); i++) {
				SASLogLineItem item = (SASLogLineItem)messages.get(i);
				String appName = item.getAppName();
				if (appName.equalsIgnoreCase("warrantyAnalysis")) {
					String message = item.getMessage();
					StringTokenizer tokens = new StringTokenizer(message,"=");
					String keyword = tokens.nextToken();
					if (keyword.equalsIgnoreCase(LICENSED_KEYWORD)) {
						licensedValue = tokens.nextToken();
						break;
					}
				}
			}

			TestResultInfo testResult = null;
			String testName = RB.getStringResource("selfDiagnostic.setinit.name.txt"); 
			// The value is not trimmed here; if no message was found, the result is the "test
			// failed" message.
			if (licensedValue==null || licensedValue.length() == 0) {
				testResult = new TestResultInfo(getClass().getName(),testName,RB.getStringResource("selfDiagnostic.setinit.testFailed.txt"),false);
			}
			else {
				// The check uses endsWith("1"), not an exact compare, so "1" and " 1" pass while
				// "0" fails.
				if (licensedValue.endsWith("1")) {
					testResult = new TestResultInfo(getClass().getName(),testName,RB.getStringResource("selfDiagnostic.setinit.isLicenced.txt"),true);
				}
				else {
					testResult = new TestResultInfo(getClass().getName(),testName,RB.getStringResource("selfDiagnostic.setinit.notLicenced.txt"),false);
				}
			}
			
			insertInterTaskResult("DiagnosticTestResult",testResult);
		}
		catch (Exception e) {
			// Parsing errors are recorded as the execution error, and then no test result is
			// inserted.
			setExecutionError(e);
		}
	}
}
