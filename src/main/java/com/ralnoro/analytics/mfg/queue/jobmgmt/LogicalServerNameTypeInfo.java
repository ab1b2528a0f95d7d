package com.ralnoro.analytics.mfg.queue.jobmgmt;

/***********************************************************************************
 * This class keeps track of 
 * (a) the type of a logical server name, and
 * (b) the SAS-defined label for its type.
 * For information regarding the actual logical server name itself, 
 * see class LogicalServerMetadata
 *
 ***********************************************************************************
 */
public class LogicalServerNameTypeInfo
{
	/**
	 * The protected no-argument constructor leaves type 0 and the label null for subclasses that
	 * use it.
	 */
	private int _serverType;
	private String _serverTypeLabel;

	/*========================================================================*
	 *                 P U B L I C   C O N S T R U C T O R S
	 *========================================================================*/          
    protected LogicalServerNameTypeInfo()
    {
    }
    
    /**
     * The label is stored as given, and no check ties it to serverType.
     */
    public LogicalServerNameTypeInfo(int serverType, 
							         String serverTypeLabel)
    {
    	_serverType = serverType;
    	_serverTypeLabel = serverTypeLabel;
    }

	/*========================================================================*
	 *                    P U B L I C   M E T H O D S
	 *========================================================================*/
	public int getServerType()
	{
	    return _serverType;
	}
	public String getServerTypeLabel()
	{
		return _serverTypeLabel;
	}
}
