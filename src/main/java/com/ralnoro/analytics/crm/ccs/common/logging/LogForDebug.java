package com.ralnoro.analytics.crm.ccs.common.logging;

import java.io.PrintStream;

/**
 * The log of a CCS run stand-alone (the StandAloneLog system property): every level is on and
 * goes to the console, errors and fatals to standard error, each line with its level and context.
 */
public class LogForDebug extends Log {

	public LogForDebug(String loggingContextName) {
		super(loggingContextName);
	}

	private void print(PrintStream out, String level, Object message, Throwable t) {
		out.println(level + " [" + loggingContextName + "] " + message);
		if (t != null) {
			t.printStackTrace(out);
		}
	}

	public void info(Object message) {
		info(message, null);
	}

	public void info(Object message, Throwable t) {
		print(System.out, "INFO", message, t);
	}

	public void debug(Object message) {
		debug(message, null);
	}

	public void debug(Object message, Throwable t) {
		print(System.out, "DEBUG", message, t);
	}

	public void warn(Object message) {
		warn(message, null);
	}

	public void warn(Object message, Throwable t) {
		print(System.out, "WARN", message, t);
	}

	public void error(Object message) {
		error(message, null);
	}

	public void error(Object message, Throwable t) {
		print(System.err, "ERROR", message, t);
	}

	public void fatal(Object message) {
		fatal(message, null);
	}

	public void fatal(Object message, Throwable t) {
		print(System.err, "FATAL", message, t);
	}

	public boolean isLevelEnabled(int level) {
		return true;
	}

	public boolean isFatalEnabled() {
		return true;
	}

	public boolean isErrorEnabled() {
		return true;
	}

	public boolean isWarnEnabled() {
		return true;
	}

	public boolean isDebugEnabled() {
		return true;
	}

	public boolean isInfoEnabled() {
		return true;
	}
}
