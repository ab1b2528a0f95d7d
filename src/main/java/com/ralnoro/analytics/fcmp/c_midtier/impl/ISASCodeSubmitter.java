/*
 * Sends code held in _submitCode to a SAS workspace through the abstract submitCode(String) and
 * keeps the error and log text it returns. submitCode() throws when the error text is non-empty.
 * processLogFile turns a log stream into log text and grouped error entries. The printing helpers
 * can report the calling frame, controlled by a system property.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.BufferedReader;
import java.io.IOException;

public abstract class ISASCodeSubmitter implements SASCodeSubmitter {

	protected IWorkspace _workspace = null;
	String _submitCode, _errors, _logText;

	public ISASCodeSubmitter(IWorkspace workspace) {
		this._workspace = workspace;
	}

	public IWorkspace getWorkspace() {
		return _workspace;
	}

	public void setCodeToSubmit(String code) {
		this._submitCode = code;
	}

	public String getErrors() {
		return _errors;
	}

	public String getLog() {
		return _logText;
	}

	
	protected abstract String[] submitCode(String code);

	/**
	 * setCodeToSubmit must come first: a null _submitCode makes the StringBuffer constructor throw
	 * NullPointerException.
	 */
	public void submitCode() {
		StringBuffer codeToSubmit = new StringBuffer(_submitCode);
		printMethodCaller();
		String[] results = submitCode(codeToSubmit.toString());
		// The implementation must return errors at index 0 and the log at index 1.
		_errors = results[0];
		_logText = results[1];
		if( !StringUtility.isNullOrEmpty(_errors) ) {
			throw new RuntimeException(_errors);
		}
	}

	/**
	 * Returns the log at index 0 and the errors at index 1. Lines starting with ERROR or WARN, in
	 * any case, open an entry. Indented lines that follow are joined to it with a space, and blank
	 * lines leave the state unchanged. For example, "WARNING: x", "ERROR: y", "  more" return
	 * "WARNING: x\n\nERROR: y more". A log with warnings but no errors returns "".
	 */
	protected String[] processLogFile(BufferedReader br) throws IOException {
		StringBuffer logText = new StringBuffer();
		StringBuffer errors = new StringBuffer();
		StringBuffer errorsAndWarnings = new StringBuffer();
		String line;
		boolean inError = false;

		while ((line = br.readLine()) != null) {
			boolean indented = line.length() > 0 && Character.isWhitespace(line.charAt(0));
			if(line != null) {
				line = line.trim();
			}
			if( line.length() > 0 ) {
				logText.append(line);
				if( line.toUpperCase().startsWith("ERROR") || line.toUpperCase().startsWith("WARN") ) {
					if( line.toUpperCase().startsWith("ERROR") ) {
						if(inError) {
							errors.append("\n\n");
						}
						errors.append(line);
					}
					if(inError) {
						errorsAndWarnings.append("\n\n");
					}
					errorsAndWarnings.append(line);
					inError = true;
				}else if( inError && indented ) {
					errorsAndWarnings.append(" " + line);
					inError = true;
				}else {
					if(inError) {
						errors.append("\n\n");
					}
					inError= false;
				}
			}
			// Blank lines add only a newline, which keeps the log's line count.
			logText.append("\n");
		}

		String e = errors.toString();
		e = e.trim();
		if( e.length() > 0 ) {
			e = errorsAndWarnings.toString();
		}

		return new String[] {logText.toString(), e};
	}
	
	/**
	 * Any non-empty value of the property turns the report on. An exception while reading it, such
	 * as a SecurityException, turns it off.
	 */
	public boolean shouldLogMethodCaller() {
		try {
			String foo = System.getProperty("FCmp.dump.sascode.methodcaller");
			return foo == null || foo.length() == 0 ? false : true;
		}catch (Exception e) {
			return false;
		}
	}

	/**
	 * Accepts a frame from the com.ralnoro.analytics.fcmp package whose class name does not begin
	 * with the concrete class name, lowercased. methodName is not used in the check.
	 */
	public boolean printThisLevel(String className, String methodName) {
		String myclass = getClass().getName().toLowerCase();
		if( !className.startsWith(myclass) && className.startsWith("com.ralnoro.analytics.fcmp") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Walks the stack from the innermost frame, prints the first one accepted by printThisLevel
	 * with its line number, and swallows any exception.
	 */
	public void printMethodCaller() {
    	try {
			if( shouldLogMethodCaller() ) {
			    Throwable t = new Throwable();
			    StackTraceElement[] e = t.getStackTrace();
			    for (int i = 0; i < e.length; i++) {
			        String className = e[i].getClassName().toLowerCase();
			        String methodName = e[i].getMethodName().toLowerCase();
			        if( printThisLevel( className, methodName ) ) {
				    	System.out.println("**************************************");
			        	System.out.println("SAS Submit invoked by : " + e[i].getClassName() + "." + e[i].getMethodName()  + ":" + e[i].getLineNumber() );
			        	System.out.println("**************************************");
			        	break;
			        }
			    }
			}
		} catch (Exception e) {
			// nothing..
		}
    }
}
