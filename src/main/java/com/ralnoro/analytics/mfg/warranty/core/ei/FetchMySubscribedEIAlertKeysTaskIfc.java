package com.ralnoro.analytics.mfg.warranty.core.ei;

/**
 * FetchMySubscribedEIAlertKeysTaskIfc
 * 
 * This interface exports a method to return a String-formatted XML list
 * containing alert IDs to which we are currently subscribed.
 */
public interface FetchMySubscribedEIAlertKeysTaskIfc
{
  /**
   * Return the EI alert IDs to which we are currently subscribing.
   * @return a XML text string containing EI alert IDs to which we are subscribed
   */
  public String getMyAlertIDs();
}
