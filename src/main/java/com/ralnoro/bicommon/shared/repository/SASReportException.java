/*
 * Unchecked exception for report repository failures, with an optional message and cause.
 * SASReportUtils throws it on every read.
 */
package com.ralnoro.bicommon.shared.repository;

public class SASReportException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public SASReportException() {
	}

	public SASReportException(String message) {
		super(message);
	}

	public SASReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
