/*
 * Captures console output by acting as the byte sink behind a PrintStream swapped in for
 * System.out or System.err. Each newline-terminated line is logged at level 4 for out or 5 for err
 * and echoed to the original stream. Call start to install the redirect and stop to flush any
 * partial line and restore the stream.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class ConsoleLogger extends OutputStream implements LoggableInterface {
	
	private PrintStream systemPrintStream = null;
	private PrintStream redirectedPrintStream = null;
	private String capturedChars = "";		
	private ByteArrayOutputStream capturedBytes = new ByteArrayOutputStream();
	private int logLevel = 4;
	private Log _log = null;
	
	/**
	 * Instantiate a new console logger
	 * 
	 * @param systemPrintStream
	 */
	public ConsoleLogger(PrintStream systemPrintStream) {
		// Any other stream leaves both fields null, so start redirects nothing.
		if(systemPrintStream == System.out || 
			systemPrintStream == System.err) {
			this.systemPrintStream = systemPrintStream;
			this.redirectedPrintStream = new PrintStream(this);
		}
	}
	/**
	 * start the logger
	 */
	public synchronized void start() {
		try {
			if(systemPrintStream == System.out) {		
				System.setOut(redirectedPrintStream);
				logLevel = 4;
			} else if(systemPrintStream == System.err) {
				System.setErr(redirectedPrintStream);
				logLevel = 5;
			}
		} catch(SecurityException se) {
			Log.printStackTrace(this,se,"Security Exception: Unable to redirect console output to log.");
		}
	}
	/**
	 * stop the logger
	 */
	public synchronized void stop() {
		flushCapturedChars();
		// Restores only while this redirect is still installed, leaving any stream set later by
		// other code in place.
		if(System.out == redirectedPrintStream) {
			System.setOut(systemPrintStream);
		}
		if(System.err == redirectedPrintStream) {
			System.setErr(systemPrintStream);
		}
	}
	public PrintStream getSystemPrintStream() {
		return systemPrintStream;
	}
	public synchronized void write(int b) throws IOException {
		// The newline itself is never buffered, so "ab\n" logs "ab"; a '\r' stays in the text.
		if((char)b == '\n') {
			flushCapturedChars();
		} else {
			capturedBytes.write(b);
		}
	}
	private void flushCapturedChars() {
		capturedChars = capturedBytes.toString();
		capturedBytes.reset();
		if(capturedChars.length() > 0) {
			getLog().log(logLevel, capturedChars, false);			
			// Echoes to the saved original stream, which bypasses the redirect and so never
			// re-enters write.
			systemPrintStream.println(capturedChars);
			capturedChars = "";
		}		
	}
	public void setLog(Log log) {
		_log = log;
	}
	public Log getLog() {
		if(Log.validate(_log) == false) {
			_log = Log.newInstance(this);
		}
		return _log;
	}
}
