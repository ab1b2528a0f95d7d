package com.ralnoro.bicommon.admin.services.client;

public class DALoadJob extends DAJob {
	private boolean options;

	public boolean getOptions() {
		return options;
	}

}
