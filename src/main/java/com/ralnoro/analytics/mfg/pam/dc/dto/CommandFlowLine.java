/*
 * Mutable record of one command's span from start to stop for one user: identity and text, log
 * path, run, start, wait and log times, and per-kind counts and times for SQL, catalog, SAS code
 * and metadata work. The longer constructors chain into the six-argument one, so identity and text
 * are set the same way in each. Query and result times differ from the other fields: they use -1
 * as an unset marker and are summed through increment methods rather than set.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;

/**
 * Class that holds an aggregated line of data consisting of the data spanning 
 * a command start and command stop.
 * 
 */
public class CommandFlowLine implements Serializable
{
    //
    // Constants
    //
    private static final long serialVersionUID = 1;
    
    //
    // Variables
    //
	private String userId;
	private String commandId;
	private String type;
	private String name;
	private String lineText;
	private String commandLogPath;
    /**
     * Holds whichever of the start or stop time the line was built from; the constructors do not
     * record which of the two it is.
     */
    private long commandStartOrStopTime;
	private long runTime;
	private long startTime;
	private long waitTime;
	private long logTime;
	/**
	 * Stays false until a caller sets it; nothing in this class changes it.
	 */
	private boolean updatedWithRetrievalTiming;
	/**
	 * -1 marks that no time has been added yet, which lets a real total of 0 be told apart from
	 * none.
	 */
	private long queryTime = -1;
	private long resultTime = -1;
	private int nestedQueryCount;
	private int taskCount;
	private int sqlCount;
	private long sqlTime;
	private int catalogCount;
	private long catalogTime;
	private int sasCodeCount;
	private long sasCodeTime;
	private int metadataCount;
	private long metadataTime;
	
	//
	// Construction and initialization
	//
	public CommandFlowLine(
		String userId,
		String commandId,
		String type,
		String name,
		String lineText,
		long runTime)
	{
		this.userId = userId;
		this.commandId = commandId;
		this.type = type;
		this.name = name;
		this.lineText = lineText;
		this.runTime = runTime;
	}
	public CommandFlowLine(
		String userId,
		String commandId,
		String type,
		String name,
		String lineText,
		String commandLogPath,
		long commandStartOrStopTime)
	{
		// Delegates with a run time of 0, so lines built this way report 0 from getRunTime until
		// setRunTime is called.
		this(userId, commandId, type, name, lineText, 0);
		this.commandLogPath = commandLogPath;
		this.commandStartOrStopTime = commandStartOrStopTime;
	}
	public CommandFlowLine(
		String userId,
		String commandId,
		String type,
		String name,
		String lineText,
        String commandLogPath,
		long runTime,
        long startTime,
		long waitTime,
		long logTime,
		long commandStartOrStopTime)
	{
		// Same chain as above, then fills the timing fields that the shorter constructors leave at
		// 0.
		this(userId, commandId, type, name, lineText, runTime);
		this.commandLogPath = commandLogPath;
		this.startTime = startTime;
		this.waitTime = waitTime;
		this.logTime = logTime;
		this.commandStartOrStopTime = commandStartOrStopTime;
	}
	
	//
	// Access
	//
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	public String getCommandId()
	{
		return commandId;
	}
	public void setCommandId(String commandId)
	{
		this.commandId = commandId;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getLineText()
	{
		return lineText;
	}
	public void setLineText(String lineText)
	{
		this.lineText = lineText;
	}
	public long getStartTime()
	{
		return startTime;
	}	
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}
    public long getCommandStartOrStopTime()
    {
        return commandStartOrStopTime;
    }
    public void setCommandStartOrStopTime(long commandStartOrStopTime)
    {
        this.commandStartOrStopTime = commandStartOrStopTime;
    }
	public long getRunTime()
	{
		return runTime;
	}
	public void setRunTime(long runTime)
	{
		this.runTime = runTime;
	}
	public long getWaitTime()
	{
		return waitTime;
	}
	public void setWaitTime(long waitTime)
	{
		this.waitTime = waitTime;
	}
	public long getLogTime()
	{
		return logTime;
	}
	public void setLogTime(long logTime)
	{
		this.logTime = logTime;
	}
	public String getCommandLogPath()
	{
		return commandLogPath;
	}
	public void setCommandLogPath(String commandLogPath)
	{
		this.commandLogPath = commandLogPath;
	}
	public long getQueryTime()
	{
		return queryTime;
	}
	/**
	 * Negative amounts are ignored; the first non-negative one replaces the -1 marker and later
	 * ones add on. For example, starting at -1, adding 0 then 5 gives 0 then 5, while adding -3
	 * leaves the value as it was.
	 */
	public void incrementQueryTime(long queryTime)
	{
		if (queryTime >= 0)
		{
			if (this.queryTime == -1)
				this.queryTime = queryTime;
			else
				this.queryTime += queryTime;
		}
	}
	public long getResultTime()
	{
		return resultTime;
	}
	public boolean isUpdatedWithRetrievalTiming()
	{
		return updatedWithRetrievalTiming;
	}
	public void setUpdatedWithRetrievalTiming(boolean updatedWithRetrievalTiming)
	{
		this.updatedWithRetrievalTiming = updatedWithRetrievalTiming;
	}
	/**
	 * Follows the same rule as incrementQueryTime, so getResultTime returns -1 until some amount
	 * of 0 or more has been added.
	 */
	public void incrementResultTime(long resultTime)
	{
		if (resultTime >= 0)
		{
			if (this.resultTime == -1)
				this.resultTime = resultTime;
			else
				this.resultTime += resultTime;
		}
	}
	public int getNestedQueryCount()
	{
		return this.nestedQueryCount;
	}
	public void setNestedQueryCount(int nestedQueryCount)
	{
		this.nestedQueryCount = nestedQueryCount;
	}
	public boolean isNestedQuery()
	{
		// True for any count above 0; a zero or negative count means not nested.
		return this.nestedQueryCount > 0;
	}
	public int getExecutorCount()
	{
		// The executor count is the value stored through setTaskCount.
		return this.taskCount;
	}
	public void setTaskCount(int taskCount)
	{
		this.taskCount = taskCount;
	}
	public int getSqlCount()
	{
		return this.sqlCount;
	}
	public void setSqlCount(int sqlCount)
	{
		this.sqlCount = sqlCount;
	}
	public long getSqlTime()
	{
		return this.sqlTime;
	}
	public void setSqlTime(long sqlTime)
	{
		this.sqlTime = sqlTime;
	}
	public int getCatalogCount()
	{
		return this.catalogCount;
	}
	public void setCatalogCount(int catalogCount)
	{
		this.catalogCount = catalogCount;
	}
	public long getCatalogTime()
	{
		return this.catalogTime;
	}
	public void setCatalogTime(long catalogTime)
	{
		this.catalogTime = catalogTime;
	}
	public int getSASCodeCount()
	{
		return this.sasCodeCount;
	}
	public void setSASCodeCount(int sasCodeCount)
	{
		this.sasCodeCount = sasCodeCount;
	}
	public long getSASCodeTime()
	{
		return this.sasCodeTime;
	}
	public void setSASCodeTime(long sasCodeTime)
	{
		this.sasCodeTime = sasCodeTime;
	}
	public int getMetadataCount()
	{
		return this.metadataCount;
	}
	public void setMetadataCount(int metadataCount)
	{
		this.metadataCount = metadataCount;
	}
	public long getMetadataTime()
	{
		return this.metadataTime;
	}
	public void setMetadataTime(long metadataTime)
	{
		this.metadataTime = metadataTime;
	}
}
