package com.ralnoro.analytics.crm.ma.launcher.client;

/**
 * The return codes of a launch, as the launcher's client tier reports them (the same numbers as the
 * command-line launcher's return codes).
 */
public enum ReturnCode {
	AMBIGUOUS_AGUMENTS(13);

	private final int value;

	ReturnCode(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}
}
