/*
 * Holds the configuration of one logical server: its server context name, logical server name,
 * whether it serves interactive UI work, its minimum and maximum thread counts, and an optional
 * host name and port. The server type code and its label are kept by the superclass. The longer
 * constructor chains to the shorter one and then adds the host fields. toString reports only the
 * names, the thread bounds and the interactive flag.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

/***********************************************************************************
 * Configuration information regarding a single Logical Server name.
 * 
 ***********************************************************************************
 */
public class LogicalServerConfigEntry extends LogicalServerNameTypeInfo
{
	private String _serverContextName;
	private String _logicalServerName;
	private boolean _isForInteractiveUIWork;
	private int _minThreads;
	private int _maxThreads;
	/**
	 * These two host fields are set only by the nine-argument constructor; otherwise the host name
	 * stays null and the port stays 0.
	 */
	private String _hostName;
	private int _hostPort;
	/*========================================================================*
	 *                 P U B L I C   C O N S T R U C T O R S
	 *========================================================================*/          

    public LogicalServerConfigEntry(String serverContextName,
				                    String logicalServerName,
				                    String logicalServerTypeName,
				                    boolean isForInteractiveUIWork,
				                    int serverType,
				                    int minThreads,
				                    int maxThreads)
    {
    	// The superclass stores serverType and logicalServerTypeName, which are then read back
    	// through getServerType and getServerTypeLabel.
    	super(serverType, logicalServerTypeName);
    	_serverContextName = serverContextName;
    	_logicalServerName = logicalServerName;
    	// Both thread bounds are stored as given, with no check that min is at most max or that
    	// either is non-negative.
    	_minThreads = minThreads;
    	_maxThreads = maxThreads;
    	_isForInteractiveUIWork = isForInteractiveUIWork;
    }

    public LogicalServerConfigEntry(String serverContextName,
				                    String logicalServerName,
				                    String logicalServerTypeName,
				                    boolean isForInteractiveUIWork,
				                    int serverType,
				                    int minThreads,
				                    int maxThreads,
				                    String hostName,
				                    int hostPort)
    {
    	// Chaining keeps every shared assignment in the seven-argument constructor, so only the
    	// host fields are set here.
    	this(serverContextName, logicalServerName, logicalServerTypeName,
    		isForInteractiveUIWork, serverType, minThreads, maxThreads);
    	_hostName = hostName;
    	_hostPort = hostPort;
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
	public boolean getIsForInteractiveUIWork()
	{
		return _isForInteractiveUIWork;
	}
	public String getHostName()
	{
		// Returns null when the entry was built with the seven-argument constructor.
		return _hostName;
	}
	public int getHostPort()
	{
		// Returns 0 when no host port was supplied.
		return _hostPort;
	}
	public int getMinThreads()
	{
		return _minThreads;
	}
	public int getMaxThreads()
	{
		return _maxThreads;
	}
	public String toString()
	{
		// Host name, port and server type are left out of this text.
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
