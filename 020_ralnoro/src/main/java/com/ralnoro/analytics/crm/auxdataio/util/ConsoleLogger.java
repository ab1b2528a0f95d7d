/*
 * Captures text written to System.out or System.err, logs it one line at a time, and echoes each
 * line to the original stream. The constructor accepts only those two streams and wraps itself in
 * a PrintStream. start swaps that wrapper in as the system stream. write buffers bytes until a
 * newline, then flushCapturedChars sends the line to the log and the saved stream. stop flushes
 * any partial line and restores the saved stream.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The Console class logs anything directed to System.out or System.err,
 * one line at a time, and echoes it to the original stream.
 */
public class ConsoleLogger extends OutputStream implements LoggableInterface {

    private PrintStream systemPrintStream = null;
    private PrintStream redirectedPrintStream = null;
    private String capturedChars = "";
    private ByteArrayOutputStream capturedBytes = new ByteArrayOutputStream();
    /**
     * Log level for captured lines: start sets it to 5 for System.out and 6 for System.err.
     */
    private int logLevel = 5;

	private Log _log = null;

    public ConsoleLogger(PrintStream systemPrintStream) {
        // For any other stream, both fields stay null and start changes nothing.
        if (systemPrintStream == System.out || systemPrintStream == System.err) {
            this.systemPrintStream = systemPrintStream;
            redirectedPrintStream = new PrintStream(this);
        }
    }

    public synchronized void start() {
        try {
            if (systemPrintStream == System.out) {
                System.setOut(redirectedPrintStream);
                logLevel = 5;
            } else if (systemPrintStream == System.err) {
                System.setErr(redirectedPrintStream);
                logLevel = 6;
            }
        } catch (SecurityException se) {
            Log.printStackTrace(this, se, "Security Exception: Unable to redirect console output to log.");
        }
    }

    public synchronized void stop() {
        flushCapturedChars();
        // Restores a stream only if it still holds this logger's wrapper, so a later redirect by
        // other code is left alone.
        if (System.out == redirectedPrintStream) {
            System.setOut(systemPrintStream);
        }
        if (System.err == redirectedPrintStream) {
            System.setErr(systemPrintStream);
        }
    }
    
    public PrintStream getSystemPrintStream() {
    	return systemPrintStream;
    }
    
    public synchronized void write(int b) throws IOException {
        // The newline itself is never buffered, so writing 'a', 'b', '\n' logs exactly "ab".
        if ((char)b == '\n') {
            flushCapturedChars();
        } else {
            capturedBytes.write(b);
        }
    }

    private void flushCapturedChars() {
        // The bytes are decoded with the platform default charset. An empty line has length 0 and
        // is neither logged nor echoed.
        capturedChars = capturedChars + capturedBytes.toString();
        capturedBytes.reset();
        if (capturedChars.length() > 0) {
            getLog().log(logLevel, capturedChars, false);
            systemPrintStream.println(capturedChars);
            capturedChars = "";
        }
    }
    
	/////////////////////////////////////////////////////////////////////////////////////////////////
	// LOG METHODS
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public void setLog(Log log) {
		_log = log;
	}
	
	public Log getLog() {
		// Creates a log lazily whenever the held one is missing or fails validation.
		if (!Log.validate(_log)) {
			_log = Log.newInstance(this);
		}
		return _log;
		
	}

}
