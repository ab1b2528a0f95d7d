package com.ralnoro.bicommon.admin.services.client;

public class DAStartJob extends DAJob {
	private Object options;

	public Object getOptions() {
		return options;
	}

}
