/*
 * A job that adds load options, the same type that the load job carries.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DAUnloadJob extends DAJob {
	private LoadOptions options;

	public LoadOptions getOptions() {
		return options;
	}
}
