package com.ralnoro.bicommon.admin.services.client;

public class LoadOnStartOptions {
	public static final int LOS_STATUS_MISSING = 0;
	public static final int LOS_STATUS_ENABLED = 1;
	public static final int LOS_STATUS_DISABLED = 2;
	public static final int LOS_METHOD_ALL = 3;
	public static final int LOS_METHOD_SELECTIVE = 4;
	private Object status;
	private boolean defaultChildrenToEnabled;

	public void setStatus(Object status) {
		this.status = status;
	}

	public void setDefaultChildrenToEnabled(boolean defaultChildrenToEnabled) {
		this.defaultChildrenToEnabled = defaultChildrenToEnabled;
	}

}
