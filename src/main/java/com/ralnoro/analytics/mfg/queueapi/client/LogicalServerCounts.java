package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

/**
 * The class models information about active logical servers that can run jobs.
 */
public class LogicalServerCounts implements Serializable {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = 16448L;

    /**
     * All values are fixed at construction; there are no setters.
     */
    private int _serverTypeIdx;
    private String _logicalServerName;
    /**
     * True means interactive and false means batch, per the getter.
     */
    private boolean _isInteractive;
    private int _availableTaskCount;
    /**
     * The max is passed in, not derived as in JobRequestQueueCounts. Nothing here checks that the
     * available count stays within it.
     */
    private int _availableTaskCountMax;
    
    /**
     * Constructs a <code>LogicalServerCounts</code> instance.
     * @param serverTypeIdx the server type index value 
     * @param serverName the name of the server
     * @param isInteractive indicates whether the server is interactive 
     * @param availableCount the current available task count
     * @param availableCountMax the max available task count
     */
    public LogicalServerCounts(int serverTypeIdx, String serverName, boolean isInteractive, int availableCount, int availableCountMax) {
        this._serverTypeIdx = serverTypeIdx;
        this._logicalServerName = serverName;
        this._isInteractive = isInteractive;
        this._availableTaskCount = availableCount;
        this._availableTaskCountMax = availableCountMax;
    }

    /**
     * Gets the server type index value.
     * @return the server type index
     */
    public int getServerTypeIdx() {
        return this._serverTypeIdx;
    }

    /**
     * Get the logical server name
     * @return the logical server name
     */
    public String getLogicalServerName() {
        return this._logicalServerName;
    }

    /**
     * Gets the interactive server indicator
     * @return boolean indicating whether the server is interactive or batch
     */
    public boolean getIsInteractive() {
        return this._isInteractive;
    }

    /** 
     * Gets the available task count for the  
     * logical server running in the task queue.
     * @return the available task count
     */
    public int getAvailableTaskCount() {
        return this._availableTaskCount;

    }
    
    /** 
     * Gets the maximum number of available tasks for the  
     * logical server running in the task queue.
     * @return the max number of availble tasks
     */
    public int getAvailableTaskCountMax() {
        return this._availableTaskCountMax;
    }
    
}
