package com.ralnoro.analytics.crm.services.storedprocess;

import com.ralnoro.services.storedprocess.ExecutionBaseInterface;

import java.rmi.RemoteException;

/**
 * Indicates that a stored process could not be run
 */
public class ProcessRunnerException
	extends
		java.lang.Exception {
	/**
	 * the Execution interface from the process that was run
	 */
	private ExecutionBaseInterface run;
	
	/**
	 * the number of lines of log to read at a time 
	 */
	private int numberOfLogLinesToReadAtATime = -1;

	/**
	 * default constructor
	 */
	public ProcessRunnerException() {
		super();
	}
	
	/**
	 * constructor with message
	 */
	public ProcessRunnerException(String message) {
		super(message);
	}
	
	/**
	 * constructor with Throwable
	 */
	public ProcessRunnerException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * constructor with Throwable
	 */
	public ProcessRunnerException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * constructor that passes in the run interface so we can
	 * get exceptions out of the run to get more useful errors
	 * and to pass the sas log back out for user
	 */
	public ProcessRunnerException(String message, Throwable cause, ExecutionBaseInterface run) {
		// The log is read here, while the exception is built, and cached. getSasLogText() then
		// still answers after the execution or its connection is gone.
		super(message, cause);
		this.run = run;
		getSasLogText();
	}
	
	/**
	 * constructor that passes in the run interface so we can
	 * get exceptions out of the run to get more useful errors
	 * and to pass the sas log back out for user
	 */
	public ProcessRunnerException(String message, Throwable cause, ExecutionBaseInterface run, int numberOfLogLinesToReadAtATime) {
		// -1 is the field's default. ProcessRunnerFactory turns any other negative count into -1
		// before handing it to its runners.
		super(message, cause);
		this.run = run;
		this.numberOfLogLinesToReadAtATime = numberOfLogLinesToReadAtATime;
		getSasLogText();
	}
	
	/**
	 * get any exceptions that occurred during the stored process
	 * execution
	 *  
	 * @return the stored process's exceptions, if that attribute was set for this exception
	 */
	public Throwable[] getExceptions() {
		// Returns the execution's own exceptions when there are any. Otherwise it returns the
		// cause alone, or an empty array; it never returns null.
		Throwable[] result = null;
		if (null != run) {
			try {
				result = run.getExceptions();
			}
			catch (RemoteException e) {
				// ignore this because you're throwing from another for a reason
			}
		}
		if (null == result || 0 == result.length) {
			/*
			 * use the first cause if we are able to use it
			 */
			return null == getCause() ? new Throwable[0] : new Throwable[] {getCause()};
		}
		return result;
	}

	/**
	 * store the sas log the first time it is called,
	 * just in case the connection evaporates later
	 * and you still want to have the sas log text
	 */
	private String sasLogText = null;
	
	/**
	 * replacement for readSasLog() method so client code
	 * doesn't have to worry about whether their process
	 * had a SAS connection or not.  If one exists, it returns it
	 * @return text of the SAS log if one exists, or a message saying that no 
	 * SAS connection existed and so no sas log is available 
	 */
	public String getSasLogText() {
		// Cached after the first call, including the placeholder text, so a failed first read is
		// never retried.
		if (null == sasLogText) {
			String result = null;
			if (null != run) {
				try {
					// 1 = text mode
					result = run.readSASLog(1, numberOfLogLinesToReadAtATime);
				}
				catch (Exception e) {
					// ignore this because you're throwing from another for a reason
				}
			}
			if (null == result) {
				sasLogText = "\n[no SAS log available]\n";
			}
			else {
				sasLogText = result;
			}
		}
		return sasLogText;
	}
	
	/**
	 * replacement for readSasLog() method so client code
	 * doesn't have to worry about whether their process
	 * had a SAS connection or not.  If one exists, it returns it
	 * @return HTML of the SAS log if one exists, or a message saying that no 
	 * SAS connection existed and so no sas log is available 
	 */
	public String getSasLogHtml() {
		// Unlike getSasLogText(), this is not cached. Each call goes back to the execution and
		// falls back to a fixed HTML page when no log comes back.
		String result = null;
		if (null != run) {
			try {
				// 2 = HTML mode
				result = run.readSASLog(2, numberOfLogLinesToReadAtATime);
			}
			catch (Exception e) {
				// ignore this because you're throwing from another for a reason
			}
		}
		if (null == result) {
			return "<html><body><p>No SAS log available.</p></body></html>\n";
		}
		return result;
	}
}
