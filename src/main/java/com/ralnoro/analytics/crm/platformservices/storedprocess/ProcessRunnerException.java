/*
 * Carries a stored-process failure together with an optional execution handle, from which it
 * reports the execution's own exceptions and its log as text or HTML. Log text is read once,
 * eagerly when an execution is supplied, and then cached; the HTML form is read again on every
 * call.
 */
package com.ralnoro.analytics.crm.platformservices.storedprocess;

import com.ralnoro.services.storedprocess.ExecutionBaseInterface;

import java.rmi.RemoteException;

public class ProcessRunnerException extends Exception {

    private ExecutionBaseInterface run;
    
    /**
     * -1 is the default line count passed to log reads; the factory turns other negative counts
     * into this value.
     */
    private int numberOfLogLinesToReadAtATime = -1;

	public ProcessRunnerException() {
		super();
	}

	public ProcessRunnerException(String message) {
		super(message);
	}

	public ProcessRunnerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessRunnerException(Throwable cause) {
		super(cause);
	}
	
	
	/**
	 * Reading the log here caches the text, so later getSasLogText calls return it without
	 * contacting the execution again.
	 */
	public ProcessRunnerException(String message, Throwable cause, ExecutionBaseInterface run) {
        super(message, cause);
        this.run = run;
        
        // pre-fetch the sas log
        getSasLogText();
    }
    
    public ProcessRunnerException(String message, Throwable cause, ExecutionBaseInterface run,
    		int numberOfLogLinesToReadAtATime) {
        super(message, cause);
        this.run = run;
        this.numberOfLogLinesToReadAtATime = numberOfLogLinesToReadAtATime;
        // pre-fetch the sas log
        getSasLogText();
    }

    public Throwable[] getExceptions() {
        Throwable[] result = null;
        if (null != run) {
            try {
                result = run.getExceptions();
            } catch (RemoteException e) {
            }
        }
        // Falls back to the cause as a one-element array, or to an empty array when there is no
        // cause, whenever the execution is absent, fails remotely or reports none; the result is
        // never null.
        return (null == result || 0 == result.length) ? (getCause() == null ? new Throwable[0]
                : new Throwable[] { getCause() }) : result;
    }
    
    private String sasLogText = null;
    public String getSasLogText() {
        if (null == sasLogText) {
            String result = null;
            if (null != run) {
                try {
                	// 1: plain text log format
                    result = run.readSASLog(1, 
                    		numberOfLogLinesToReadAtATime);
                } catch (Exception e) {
                }
            }
            // The placeholder is cached too, so a failed read is not retried.
            sasLogText = (null == result) ? ("\n[no SAS log available]\n")
                    : result;
        }
        return sasLogText;
    }

    public String getSasLogHtml() {
        String result = null;
        if (null != run) {
            try {
                // 2: HTML log format
                result = run.readSASLog(2, 
                		numberOfLogLinesToReadAtATime);
            } catch (Exception e) {
            }
        }
        // Not cached: each call reads the log again and returns a fixed HTML page on any failure.
        return (null == result) ? ("<html><body><p>No SAS log available.</p></body></html>\n")
                : result;
    }
}
