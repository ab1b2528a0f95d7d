/*
 * Pairs a numeric server type with its display label.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

public class LogicalServerNameTypeInfo {
	private int _serverType;
	private String _serverTypeLabel;

	/**
	 * Leaves the type at 0 and the label null for subclasses that pass nothing.
	 */
	protected LogicalServerNameTypeInfo() {
	}
	
	public LogicalServerNameTypeInfo(int serverType, String serverTypeLabel) {
		_serverType = serverType;
		_serverTypeLabel = serverTypeLabel;
	}

	public int getServerType() {
		return _serverType;
	}
	
	public String getServerTypeLabel() {
		return _serverTypeLabel;
	}
	
}
