package com.ralnoro.bicommon.admin.services.client;

public class ExportCodeOptions {
	private Object file;
	private boolean appendEnabled;
	private boolean exportEnabled;

	public Object getFile() {
		return file;
	}

	public boolean isAppendEnabled() {
		return appendEnabled;
	}

	public boolean isExportEnabled() {
		return exportEnabled;
	}

}
