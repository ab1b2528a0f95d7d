package com.ralnoro.bicommon.admin.services.client;

/**
 * Whether a LASR library or table is loaded when its server starts (the status: enabled, disabled, or
 * missing when no setting is stored), and for a library whether all its tables are loaded or the
 * selected ones, and whether its new tables start enabled.
 */
public class LoadOnStartOptions {
	public static final int LOS_STATUS_MISSING = 0;
	public static final int LOS_STATUS_ENABLED = 1;
	public static final int LOS_STATUS_DISABLED = 2;
	public static final int LOS_METHOD_ALL = 3;
	public static final int LOS_METHOD_SELECTIVE = 4;

	private int status = LOS_STATUS_MISSING;
	private int method = LOS_METHOD_ALL;
	private boolean defaultChildrenToEnabled;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public boolean isDefaultChildrenToEnabled() {
		return defaultChildrenToEnabled;
	}

	public void setDefaultChildrenToEnabled(boolean defaultChildrenToEnabled) {
		this.defaultChildrenToEnabled = defaultChildrenToEnabled;
	}
}
