package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * Various constants used by client and server
 */
public final class JobRequestQueueConstants
{
  /**
   * Minimum job priority level.
   */
  public static final int PRIORITY_MIN = 1;
  
  
  /**
   * Maximum job priority level.
   */
  public static final int PRIORITY_MAX = 1000;
  
}
