package com.ralnoro.analytics.mfg.queue.jobmgmt;

import java.io.Serializable;

/*****************************************************************************************
 * Represents metadata found for a service on an AppServer
 ******************************************************************************************
 */
public class LogicalServerMetadata implements Serializable
{
	/**
	 * Fixed serial version. Changing it stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 16448L;
	private String _serverContextName;
	private String _logicalServerName;
	private String _logicalServerClassId;
	
	/*========================================================================*
	 *                 P U B L I C   C O N S T R U C T O R S
	 *========================================================================*/          

	public LogicalServerMetadata(String serverContextName,
			                     String logicalServerName,
					             String logicalServerClassId)
	{
		// Values are stored as given, and null is not rejected.
		_serverContextName = serverContextName;
		_logicalServerName = logicalServerName;
		_logicalServerClassId = logicalServerClassId;
	}


	/*========================================================================*
	 *                    P U B L I C   M E T H O D S
	 *========================================================================*/
	public String getServerContextName()
	{
		return _serverContextName;
	}
	public String getLogicalServerName()
	{
		return _logicalServerName;
	}
	public String getLogicalServerClassId()
	{
	    return _logicalServerClassId;
	}
	public String toString()
	{
		// The class id is left out of this text.
		StringBuffer sb = new StringBuffer();
		sb.append("LogicalServerMetadata ServerContext=[");
		sb.append(_serverContextName);
		sb.append("] LogicalServer=[");
		sb.append(_logicalServerName);
		sb.append("]");
		return sb.toString();
	}

}
