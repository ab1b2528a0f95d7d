/*
 * Serializable record of a logical server's context name, logical server name and class id, fixed
 * at construction because no setters exist.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import java.io.Serializable;

public class LogicalServerMetadata implements Serializable {
	
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 16448L;
	private String _serverContextName = null;
	private String _logicalServerName = null;
	private String _logicalServerClassId = null;

	public LogicalServerMetadata(String serverContextName, String logicalServerName, String logicalServerClassId) {
		_serverContextName = serverContextName;
		_logicalServerName = logicalServerName;
		_logicalServerClassId = logicalServerClassId;
	}
	
	public String getServerContextName() {
		return _serverContextName;
	}
	
	public String getLogicalServerName() {
		return _logicalServerName;
	}
	
	public String getLogicalServerClassId() {
		return _logicalServerClassId;
	}
	
	/**
	 * The class id is not printed, so entries that differ only in it print alike.
	 */
	@Override
	public String toString() {
	   StringBuffer sb = new StringBuffer();
	   sb.append("LogicalServerMetadata ServerContext=[");
	   sb.append(_serverContextName);
	   sb.append("] LogicalServer=[");
	   sb.append(_logicalServerName);
	   sb.append("]");
	   
	   return sb.toString();
	}

}
