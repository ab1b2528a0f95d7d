/*
 * Describes one configured logical server: its context and name, whether it serves interactive UI
 * work, its minimum and maximum thread counts and an optional host and port, on top of the numeric
 * type and label kept by the parent class.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

public class LogicalServerConfigEntry extends LogicalServerNameTypeInfo {
	private String _serverContextName = null;
	private String _logicalServerName = null;
	private boolean _isForInteractiveUIWork = false;
	private int _minThreads = 0;
	private int _maxThreads = 0;
	private String _hostName = null;
	private int _hostPort = 0;

	/**
	 * With this constructor the host name stays null and the port 0; the logical server type name
	 * becomes the inherited type label.
	 */
	public LogicalServerConfigEntry(String serverContextName, String logicalServerName, String logicalServerTypeName, boolean isForInteractiveUIWork, int serverType, int minThreads, int maxThreads) {
		super(serverType, logicalServerTypeName);
		_serverContextName = serverContextName;
		_logicalServerName = logicalServerName;
		_minThreads = minThreads;
		_maxThreads = maxThreads;
		_isForInteractiveUIWork = isForInteractiveUIWork;
	}
	
	/**
	 * Runs the shorter constructor first, then adds the host name and port.
	 */
	public LogicalServerConfigEntry(String serverContextName, String logicalServerName, String logicalServerTypeName, boolean isForInteractiveUIWork, int serverType, int minThreads, int maxThreads, String hostName, int hostPort) {
		this(serverContextName, logicalServerName, logicalServerTypeName, isForInteractiveUIWork, serverType, minThreads, maxThreads);
		_hostName = hostName;
		_hostPort = hostPort;
	}

	public String getServerContextName() {
		return _serverContextName;
	}

	public String getLogicalServerName() {
		return _logicalServerName;
	}

	public boolean getIsForInteractiveUIWork() {
		return _isForInteractiveUIWork;
	}
	
	public String getHostName() {
		return _hostName;
	}

	public int getHostPort() {
		return _hostPort;
	}
	
	public int getMinThreads() {
		return _minThreads;
	}

	public int getMaxThreads() {
		return _maxThreads;
	}

	/**
	 * Host, port and server type are left out, so entries that differ only in those print alike.
	 */
	@Override
	public String toString() {
	   StringBuffer sb = new StringBuffer("<LogicalServerConfigEntry ServerContext=[");
	   sb.append(_serverContextName);
	   sb.append("] LogicalServer=[");
	   sb.append(_logicalServerName);
	   sb.append("] MinThreads=");
	   sb.append(this.getMinThreads());
	   sb.append(" MaxThreads=");
	   sb.append(this.getMaxThreads());
	   sb.append(" For Interactive Work=");
	   sb.append(_isForInteractiveUIWork);
	   sb.append(">");

	   return sb.toString();
	}
	
}
