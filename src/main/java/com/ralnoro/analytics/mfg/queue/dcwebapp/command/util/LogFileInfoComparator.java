package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import com.ralnoro.analytics.mfg.queueapi.client.LogFileInfo;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.util.Comparator;
import java.util.Locale;

/** 
 * The LogFileInfo set associated with the command objects being rendered are passed to
 * this comparator to sort by modification date time
 * @see LogFileInfo
 */
public class LogFileInfoComparator implements Comparator
{
  private boolean isByUser;
  private Comparator comparator;

  /**
   * Constructor 
   * @param locale Locale instance
   * @param isByUser true if rendering a user grouping
   */
  public LogFileInfoComparator(Locale  locale,
                               boolean isByUser)
  {
    this.isByUser = isByUser;
    comparator = MiscUtil.getComparator(locale,true);
  }

  /**
   * Implementation of Comparator interface
   * @param obj1 First instance
   * @param obj2 Second instance
   * @return See Comparator interface
   */
  public int compare(Object obj1, 
                     Object obj2)
  {
    LogFileInfo info1 = (LogFileInfo)obj1;
    LogFileInfo info2 = (LogFileInfo)obj2;
    int compare = 0;

    long mod1 = info1.getModified();
    long mod2 = info2.getModified();
    // newest first
    int modCompare = mod2 > mod1 ? 1 : mod1 > mod2 ? -1 : 0;

    if(isByUser) { //sort by user ID as first priority when enabled
      compare = comparator.compare(info1.getUserId(),
                                   info2.getUserId());
      // Entries of the same user fall back to newest first.
      if(compare == 0) {
        compare = modCompare;
      }
    }
    else {
      compare = modCompare;
    }
    return compare;
  }
}
