package com.ralnoro.solutions.risk.data;

/**
 * The file format a table is exported in.
 */
public enum TableExportFormat {
	CSV
}
