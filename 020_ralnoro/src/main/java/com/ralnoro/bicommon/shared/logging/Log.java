package com.ralnoro.bicommon.shared.logging;

public class Log {
	private Object logger;

	public Object getLogger() {
		return logger;
	}

}
