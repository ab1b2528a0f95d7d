package com.ralnoro.bicommon.shared.repository;

public class SASReportException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
