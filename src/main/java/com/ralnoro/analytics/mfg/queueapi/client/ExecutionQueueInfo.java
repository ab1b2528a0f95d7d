/*
 * Reports the state of one execution queue on a named server as a serializable value. It holds the
 * minimum and maximum thread counts, how many threads are running, the highest running count, and
 * whether the queue is interactive. All seven values come in through the constructor and are only
 * read afterwards.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.Serializable;

public class ExecutionQueueInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;

  private String _serverContextName;  
  private String _serverName;
  private int _minThreads;
  private int _maxThreads;
  private int _runningThreads;
  private int _maxRunningThreads;
  private boolean _isInteractive;

  public ExecutionQueueInfo( String serverContextName, String serverName, int minThreads, int maxThreads,
                             int runningThreads, int maxRunningThreads, boolean isInteractive )
  {
    super();
    // No relation is enforced among the counts; for example, a running count of 12 with a max of 8
    // is stored as given.
    _serverContextName = serverContextName;
    _serverName = serverName;
    _minThreads = minThreads;
    _maxThreads = maxThreads;
    _runningThreads = runningThreads;
    _maxRunningThreads = maxRunningThreads;
    _isInteractive = isInteractive;
  }

  public String getServerContextName()
  {
    return _serverContextName;
  }

  public String getServerName()
  {
    return _serverName;
  }
  
  public int getMinThreads()
  {
    return _minThreads;
  }
  
  public int getMaxThreads()
  {
    return _maxThreads;
  }
  
  public int getRunningThreads()
  {
    return _runningThreads;
  }
    
  public int getMaxRunningThreads()
  {
    return _maxRunningThreads;
  }
  
  public boolean getIsInteractive()
  {
    return _isInteractive;
  }
}
