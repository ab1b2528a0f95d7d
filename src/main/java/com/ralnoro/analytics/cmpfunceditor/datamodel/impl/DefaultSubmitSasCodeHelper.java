/*
 * Submits SAS code to a workspace and wraps the outcome in a DefaultSubmitSasResults.
 * submitSasCode sends the code through a log-capturing writer and keeps the run's log and error
 * text as whole strings. submitSasCode1 goes through the workspace language service instead, reads
 * back the log lines and treats each line beginning with "ERROR" as one failure. In both paths,
 * success means the submission raised no exception and produced no error output. Callers read the
 * outcome only through the returned results object.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.log.Logger;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriterWLog;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * Holds the workspace passed to the constructor; submitSasCode1 reads it through getIWorkspace().
 */
public class DefaultSubmitSasCodeHelper implements SubmitSasCodeHelper {
	private IWorkspace _iworkspace;

	/**
	 * 
	 * @param iworkspace must be non-null and valid.
	 */
	public DefaultSubmitSasCodeHelper(IWorkspace iworkspace) {
		// Goes through the setter, so a subclass that overrides setIWorkspace also sees the
		// constructor's workspace.
		setIWorkspace(iworkspace);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper#submitSasCode(java.lang.String)
	 */
	public SubmitSasCodeHelper.SubmitSasResults submitSasCode(String sasCode) {
		// Each value keeps this default if the submission fails before it is assigned.
		boolean passed = false;
		Exception exception = null;

		String log = "";
		String errText = "";
		
		// The workspace comes from the current FCmpEnvironment session; the field set through the
		// constructor is not read in this method.
		IWorkspace ws = FCmpEnvironment.getSession().getWorkspace();
		SASSubmitWriterWLog writer = new SASSubmitWriterWLog(ws);

		try {
			writer.write(sasCode);
			writer.flush();
			// Reached only when both write and flush return without an IOException.
			passed = true;
		} catch (IOException e) {			
			passed = false;
			// The exception is handed to the results so that callers can see why the run failed.
			exception = e;
		} finally {
			try {
				// An IOException from close is swallowed and does not change passed.
				writer.close();
			} catch (IOException e) {
			}
		}

		if (writer != null) {
			// Log and error text are read after close, so they cover the whole run.
			log = writer.getLogForRun();
			errText = writer.getErrorsForRun();
		}
				
		// Any non-blank error text marks a failure even when writing succeeded; error text of "  "
		// trims to length 0 and leaves passed as true.
		if (errText != null && errText.trim().length() > 0) {
			passed = false;
		}

		DefaultSubmitSasResults results = new DefaultSubmitSasResults(sasCode, log, errText, passed, exception);
		return results; 
	}
	
	/**
	 * Submits the code through the language service and collects the log lines
	 * starting with "ERROR" as failures.
	 */
	public SubmitSasCodeHelper.SubmitSasResults submitSasCode1(String sasCode) {
		// The results start with _passed false; the branches below set it.
		DefaultSubmitSasResults results = new DefaultSubmitSasResults(sasCode);
		Logger instance = Logger.getInstance(FCmpEnvironment.getSession().getWorkspace());
		
		StringSeqHolder logHldr = new StringSeqHolder();
		
		try {
			IWorkspace ws = getIWorkspace();
			ILanguageService sasLanguage = ws.LanguageService();
			// Callers that lock the same service cannot run between this Reset, Submit and flush.
			// Without the lock, the flush could pick up another submission's log lines.
			synchronized (sasLanguage) {
				sasLanguage.Reset();
				
				if (AbstractSystemManager.getInstance().getLogger() != null) {
					AbstractSystemManager.getInstance().getLogger().info("Submitting SAS code for execution...\n" + sasCode);
				}
				
				sasLanguage.Submit(sasCode);
				
				CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
				LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
				
				// Integer.MAX_VALUE asks for every pending log line in one call. The
				// carriage-control and line-type holders must be supplied but are not read
				// afterwards.
				sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
			}
			
			String[] logLines = logHldr.value;
			if (logLines != null) {
				ArrayList errors = new ArrayList();
				for (int i = 0; i < logLines.length; i++ ) {
					instance.log(Level.INFO, logLines[i]);
					// The prefix match is case-sensitive: "ERROR: File not found." is counted,
					// while "NOTE: ..." and "WARNING: ..." lines are only logged.
					if (logLines[i].startsWith("ERROR")) {
						errors.add(logLines[i]);
					}
				}
				
				if (errors.size() > 0) {
					results._passed = false;
					results._failures = new String[errors.size()];
					results._failures = (String[])errors.toArray(results._failures);
				} else {
					results._passed = true;
				}			
			} else {
				// A null line array counts as a pass.
				results._passed = true; // no log text
			}
		} catch (GenericError e) {
			results._passed = false;
			// setException also logs the error at SEVERE.
			results.setException(e);
			// make sure the stack trace is dumped in the log file
		}
		
		// store sas code on a failure
		if (results._passed == false && AbstractSystemManager.getInstance().getLogger() != null) {
			// On failure the submitted code is logged. An exception takes precedence over the
			// collected ERROR lines; if neither is set, nothing is logged.
			StringBuffer msg = new StringBuffer("Execution failure : " + sasCode);
			if (results._exception != null) {
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, msg.toString(), results._exception);
			} else if (results._failures != null) {
				for (int i = 0; i < results._failures.length; i++) {
					msg.append("\n\t" + results._failures[i]);
				}
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, msg.toString());
			}
		}

		return results;
	}
	
	/**
	 * The outer helper's methods fill these protected fields directly rather than through setters.
	 */
	public class DefaultSubmitSasResults implements SubmitSasCodeHelper.SubmitSasResults, Serializable {
		protected String _code = null;
		protected boolean _passed = false;
		protected String []_failures = null;
		protected String []_warnings = null;
		protected String _errorText = null;
		protected String _logText = null;
		
		protected Exception _exception = null;
		
		public DefaultSubmitSasResults(String sasCode) {
			_code = sasCode;
		}
		
		// new submitSasCode() method gathers log text and error text separately rather than parsed individually
		public DefaultSubmitSasResults(String sasCode, String logText, String errorText, boolean passed, Exception exception) {
			this(sasCode);
			_errorText = errorText;
			_logText = logText;
			_passed = passed;
			_exception = exception;
		}
		
		public String getSubmittedCode() {
			return _code;
		}

		public boolean succeeded() {
			return _passed;
		}

		public String[] getErrors() {
			// If no per-line failures were collected, non-empty error text from submitSasCode is
			// returned as a single-element array. Otherwise _failures is returned, which may be
			// null.
			if (_failures == null && _errorText != null && _errorText.length() > 0) {
				return new String[] {_errorText};
			}
			return _failures;
		}

		public String[] getWarnings() {
			return _warnings;
		}
		
		public Exception getException() {
			return _exception;
		}
		
		protected void setException(Exception e) {
			// A null exception message is logged as an empty string.
			String errorMsg = "";
			if (e.getMessage() != null) {
				errorMsg = e.getMessage();
			}
			if (AbstractSystemManager.getInstance().getLogger() != null) {
				AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, errorMsg, e);
			}
			_exception = e;
		}

		public String getCodeText() {
			return _code;
		}

		public String getErrorText() {
			return _errorText;
		}

		public String getLogText() {
			return _logText;
		}
		
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper#getIWorkspace()
	 */
	public IWorkspace getIWorkspace() {
		return _iworkspace;
	}

	/**
	 * @see com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper#setIWorkspace(com.ralnoro.iom.SAS.IWorkspace)
	 */
	public void setIWorkspace(IWorkspace workspace) {
		_iworkspace = workspace;
	}

	
	protected void submitCode(String sasCode) {
	}
}
