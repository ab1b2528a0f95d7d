/*
 * A job that adds the same server process options that the start job carries.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DAStopJob extends DAJob {
	private ServerProcessOptions options;

	public ServerProcessOptions getOptions() {
		return options;
	}
}
