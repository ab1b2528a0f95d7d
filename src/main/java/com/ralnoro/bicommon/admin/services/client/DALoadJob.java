/*
 * A job whose only addition to the inherited job fields is its load options.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DALoadJob extends DAJob {
	private LoadOptions options;

	public LoadOptions getOptions() {
		return options;
	}

}
