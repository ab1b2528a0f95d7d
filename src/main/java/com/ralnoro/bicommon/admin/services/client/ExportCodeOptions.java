/*
 * Export settings: a target file plus an export flag and an append flag. Both flags default to
 * false.
 */
package com.ralnoro.bicommon.admin.services.client;

public class ExportCodeOptions {
	private String file;
	private boolean appendEnabled;
	private boolean exportEnabled;

	public String getFile() {
		return file;
	}

	public boolean isAppendEnabled() {
		return appendEnabled;
	}

	public boolean isExportEnabled() {
		return exportEnabled;
	}

}
