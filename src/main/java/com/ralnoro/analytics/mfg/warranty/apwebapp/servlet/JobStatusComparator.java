package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import com.ralnoro.analytics.mfg.warranty.apwebapp.util.WebUtil;
import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;

import java.util.Comparator;
import java.util.List;

/**
 * Compares two JobStatus objects. If they are both JobStatus objects it
 * compares the user ids (or job types), then the subject types and job ids. If
 * they are both lists of JobStatus objects it compares the first job status
 * objects of each list
 */
public class JobStatusComparator implements Comparator
{
  private boolean isByOwner;
  private Comparator comparator = null;
  
  public JobStatusComparator(String locale, boolean isByOwner)
  {
    this.isByOwner = isByOwner;
    comparator = WebUtil.getComparator(locale, true);
  }

  /**
   * Compare 2 JobStatus objects or 2 lists of JobStatus objects
   */
  public int compare(Object obj1, Object obj2)
  {
    int compareVal = 0;
    JobStatus j1=null;
    JobStatus j2=null;
   
    // If only one argument is a List, the cast below throws ClassCastException.
    if(obj1 instanceof List && obj2 instanceof List)
    {
      List l1=(List)obj1;
      List l2=(List)obj2;
      
      // Lists are ordered only by their first element; an empty list throws
      // IndexOutOfBoundsException.
      j1 = (JobStatus) l1.get(0);
      j2 = (JobStatus) l2.get(0);
    }
    else
    {
      j1 = (JobStatus) obj1;
      j2 = (JobStatus) obj2;
    }
    
    if (isByOwner)
    {
      compareVal = comparator.compare(j1.getUserId(), j2.getUserId());
    }
    else
    {
      compareVal = comparator.compare(j1.getJobType(), j2.getJobType());
    }
    
    // Ties on owner or job type are broken by subject type, then by job id.
    if (compareVal == 0)
    {
      compareVal = comparator.compare(j1.getSubjectType(), j2.getSubjectType());
      if (compareVal == 0)
      {
        compareVal = comparator.compare(j1.getJobId(), j2.getJobId());
      } 
    } 
      
    return compareVal;
  }
}
