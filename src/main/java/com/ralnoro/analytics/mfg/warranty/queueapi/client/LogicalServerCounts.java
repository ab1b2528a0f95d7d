/*
 * A read-only snapshot of one logical server's task capacity: its type index, name, whether it is
 * interactive, and its available and maximum available task counts. Every value comes from the
 * constructor, and there are no setters.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import java.io.Serializable;

public class LogicalServerCounts implements Serializable {
  private static final long serialVersionUID = 16448L;

  private int _serverTypeIdx;

  private String _logicalServerName;

  private boolean _isInteractive;

  private int _availableTaskCount;

  private int _availableTaskCountMax;

  /**
   * Values are stored as given; nothing here relates the available count to the maximum.
   */
  public LogicalServerCounts(int serverTypeIdx, String serverName, boolean isInteractive,
      int availableCount, int availableCountMax) {
    _serverTypeIdx = serverTypeIdx;
    _logicalServerName = serverName;
    _isInteractive = isInteractive;
    _availableTaskCount = availableCount;
    _availableTaskCountMax = availableCountMax;
  }

  public int getServerTypeIdx() {
    return _serverTypeIdx;
  }

  public String getLogicalServerName() {
    return _logicalServerName;
  }

  public boolean getIsInteractive() {
    return _isInteractive;
  }

  public int getAvailableTaskCount() {
    return _availableTaskCount;
  }

  public int getAvailableTaskCountMax() {
    return _availableTaskCountMax;
  }
}
