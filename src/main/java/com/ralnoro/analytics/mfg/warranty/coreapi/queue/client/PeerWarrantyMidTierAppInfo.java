package com.ralnoro.analytics.mfg.warranty.coreapi.queue.client;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.io.Serializable;

/**
 * Container class representing information gathered from a peer warranty mid-tier application server.
 */

public class PeerWarrantyMidTierAppInfo implements Serializable
{

    /**
     * Client and server must carry the same value, or RMI cannot deserialize instances passed
     * between them.
     */
    private static final long serialVersionUID = 16448L; // for Serializable interface; used by RMI

    private String _host;
    private String _hostAddress;
    private int _port;
    private String _failedLoginReason;
    private boolean _isRunningJCTSynch;
    /**
     * A field initializer runs for both constructors, so every new instance starts at -1.
     */
    private int _jctSynchInterval = -1; // -1 means it was never set
    private int _currentBatchRunningCount;
    private int _currentBatchWaitingCount;

    /**
     * Basic constructor.
     */
    public PeerWarrantyMidTierAppInfo()
    {
    }

    /**
     * Constructor identifying the peer warranty mid-tier.
     * @param host name of the warranty mid-tier host
     * @param hostAddress IP address of the host
     * @param port RMI port number of the peer warranty mid-tier
     */
    public PeerWarrantyMidTierAppInfo(String host, String hostAddress, int port)
    {
        // Host, address and port have no setters, so after construction copy() is the only way
        // they change.
        _host = host;
        _hostAddress = hostAddress;
        _port = port;
    }

    /**
     * Copies values from the argument. Host, host address and port are only taken when empty or zero here;
     * the other values are always overwritten.
     */
    public void copy(PeerWarrantyMidTierAppInfo copy)
    {
        // Identity fields are filled only while still missing. An object built with the
        // three-argument constructor keeps its own host, address and port. One built with the
        // no-argument constructor takes them from the argument.
        if (QueueClientUtil.isEmpty(_host)) _host = copy._host;
        if (QueueClientUtil.isEmpty(_hostAddress)) _hostAddress = copy._hostAddress;
        if (_port == 0) _port = copy._port;
        // These always take the argument's values, including -1 when the argument's interval was
        // never set. The failed-login reason is not copied. A null argument throws
        // NullPointerException here even when the identity fields are already set.
        _isRunningJCTSynch = copy._isRunningJCTSynch;
        _jctSynchInterval = copy._jctSynchInterval;
        _currentBatchRunningCount = copy._currentBatchRunningCount;
        _currentBatchWaitingCount = copy._currentBatchWaitingCount;
    }

    public String getHost()
    {
        return _host;
    }

    public String getHostAddress()
    {
        return _hostAddress;
    }

    public int getPort()
    {
        return _port;
    }

    public void setFailedLoginReason(String reason)
    {
        _failedLoginReason = reason;
    }

    public String getFailedLoginReason()
    {
        return _failedLoginReason;
    }

    public void setIsRunningJCTSynch(boolean set)
    {
        _isRunningJCTSynch = set;
    }

    public boolean getIsRunningJCTSynch()
    {
        return _isRunningJCTSynch;
    }

    /**
     * Defines the interval in minutes.
     * @param interval the interval in minutes
     */
    public void setJctSynchInterval(int interval)
    {
        _jctSynchInterval = interval;
    }

    /**
     * Retrieves the interval in minutes.
     * @return the interval in minutes
     */
    public int getJctSynchInterval()
    {
        return _jctSynchInterval;
    }

    /**
     * Defines the current batch running count retrieved from the peer warranty mid-tier application server.
     * @param count the current batch running count retrieved from the peer warranty
     */
    public void setCurrentBatchRunningCount(int count)
    {
        _currentBatchRunningCount = count;
    }

    /**
     * Retrieves the current batch running count retrieved from the peer warranty mid-tier application server.
     * @return the current batch running count retrieved from the peer warranty
     */
    public int getCurrentBatchRunningCount()
    {
        return _currentBatchRunningCount;
    }

    /**
     * Defines the current batch waiting count retrieved from the peer warranty mid-tier application server.
     * @param count the current batch waiting count retrieved from the peer warranty
     */
    public void setCurrentBatchWaitingCount(int count)
    {
        _currentBatchWaitingCount = count;
    }

    /**
     * Retrieves the current batch waiting count retrieved from the peer warranty mid-tier application server.
     * @return the current batch waiting count retrieved from the peer warranty
     */
    public int getCurrentBatchWaitingCount()
    {
        return _currentBatchWaitingCount;
    }

}
