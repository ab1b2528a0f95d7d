package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.util.Comparator;
import java.util.List;

/** 
 * The JobStatus set associated with the command objects being rendered are passed to
 * this comparator to sort by job type (or owner), subject type and job ID
 * @see JobStatus
 */
public class JobStatusComparator implements Comparator
{
  private boolean isByOwner;
  private Comparator comparator = null;

  /**
   * Constructor 
   * @param locale Locale string representing the language/culture for this sort
   * @param isByOwner true if it's to be sorted by user ID
   */
  public JobStatusComparator(String  locale, 
                             boolean isByOwner)
  {
    this.isByOwner = isByOwner;
    comparator = MiscUtil.getComparator(locale,true); //ignore case representation
  }

  /**
   * Implementation of Comparator interface. Allows for two List instances
   * (whose first element is a JobStatus) or two JobStatus instances to be compared.
   * @param obj1 First instance
   * @param obj2 Second instance
   * @return See Comparator interface
   */
  public int compare(Object obj1, 
                     Object obj2)
  {
    int compareVal = 0;

    // we're comparing job type (or owner) first, subjectType second and jobId last
    JobStatus j1,j2;
    // For lists only the first element is compared; both arguments must be lists, or both
    // JobStatus, else the cast throws, and an empty list throws on get(0).
    if(obj1 instanceof List && obj2 instanceof List) {
      List l1 = (List)obj1;
      List l2 = (List)obj2;
      j1 = (JobStatus)l1.get(0);
      j2 = (JobStatus)l2.get(0);
    }
    else {
      j1 = (JobStatus)obj1;
      j2 = (JobStatus)obj2;
    }

    // different sort priority based on set property
    if(isByOwner) {
      compareVal = comparator.compare(j1.getUserId(),j2.getUserId());
    }
    else {
      compareVal = comparator.compare(j1.getJobType(),j2.getJobType());
    }
    
    if(compareVal==0) {
      compareVal = comparator.compare(j1.getSubjectType(),j2.getSubjectType());
      if(compareVal==0) {
        compareVal = comparator.compare(j1.getJobId(),j2.getJobId());
      }
    }
    return compareVal;
  }
}
