/*
 * Mutable tally for one user's command flow, built from retrieved logs: callers read and update
 * its public counters, summed times and line lists directly, since it has no methods.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data accumulator for command flow data from retrieved logs.
 *
 */
public class CommandFlowAccumulator
{
    public String userId;
    public int commandCount = 0;
    public int executorCount = 0;
    public int queryCount = 0;
    public int catReadCount = 0;
    public int catWriteCount = 0;
    public int sasCodeCount = 0;
    public int metadataCount = 0;
    public int errorCount = 0;
    public long cumulativeRunTime = 0;
    public long cumulativeWaitTime = 0;
    public long cumulativeLogTime = 0; 
    public long cumulativeQueryTime = 0; 
    public long cumulativeCatReadTime = 0; 
    public long cumulativeCatWriteTime = 0; 
    public long cumulativeSASCodeTime = 0; 
    public long cumulativeMetadataTime = 0;
    /**
     * These start at 0 rather than a marker value, so a stored 0 also means no time has been
     * recorded yet.
     */
    public long earliestCommandStartTime = 0;
    public long latestCommandEndTime = 0;
    /**
     * completedCommands starts as an empty list; userLogLines and both Date fields stay null until
     * a caller sets them.
     */
    public List<CommandFlowLine> completedCommands = new ArrayList<CommandFlowLine>();
    public List<CommandFlowLine> userLogLines;
    public Date earliestCommandStart;
    public Date latestCommandEnd;
}
