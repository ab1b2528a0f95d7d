/*
 * Accumulates job statistics for one hour of the day, split by analysis type into parallel arrays
 * sized once at construction. getAnalTypeIdx maps a type name to its array slot, claiming the
 * first empty slot for a new name. Each add method adds into that slot of the job counts, run
 * seconds, slow counts or slower counts and returns the new total. writeObject and readObject
 * define the serialized form.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class JobDensityTimeInfo implements Serializable
{
  private static final long serialVersionUID = 0x4040L;
  
  private int hourOfDay;
  private int typeCount;
  private String[] analysisTypes;
  private int[] jobCounts;
  private long[] runSeconds;
  private int[] slowJobCounts;
  private int[] slowerJobCounts;
  
  /**
   * Writes five arrays and then two ints without calling defaultWriteObject, so readObject must
   * read them in this same order, and any new field must be added to both methods.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeObject(analysisTypes);
    out.writeObject(jobCounts);
    out.writeObject(runSeconds);
    out.writeObject(slowJobCounts);
    out.writeObject(slowerJobCounts);
    out.writeInt(hourOfDay);
    out.writeInt(typeCount);
  }

  private void readObject(ObjectInputStream in) throws IOException,
    ClassNotFoundException
  {
    analysisTypes = (String[])in.readObject();
    jobCounts = (int[])in.readObject();
    runSeconds = (long[])in.readObject();
    slowJobCounts = (int[])in.readObject();
    slowerJobCounts = (int[])in.readObject();
    hourOfDay = in.readInt();
    typeCount = in.readInt();
  }
  
  public JobDensityTimeInfo(int hourOfDay,
                            int typeCount)
  {
    super();
    this.typeCount = typeCount;
    this.hourOfDay = hourOfDay;
    // Every array has length typeCount, so getAnalysisTypeCount reports capacity, not how many
    // types have been seen so far.
    analysisTypes = new String[typeCount];
    jobCounts = new int[typeCount];
    runSeconds = new long[typeCount];
    slowJobCounts = new int[typeCount];
    slowerJobCounts = new int[typeCount];
  }

  public int getHourOfDay()
  {
    return hourOfDay;
  }

  public String[] getAnalysisTypes()
  {
    return analysisTypes;
  }

  public int[] getJobCounts()
  {
    return jobCounts;
  }

  public int getAnalysisTypeCount()
  {
    return typeCount;
  }
  
  public long[] getRunSeconds()
  {
    return runSeconds;
  }

  public int[] getSlowJobCounts()
  {
    return slowJobCounts;
  }

  public int[] getSlowerJobCounts()
  {
    return slowerJobCounts;
  }

  /**
   * On a fresh object, addJobCount("A", 3) followed by addJobCount("a", 2) both land in slot 0 and
   * return 3, then 5.
   */
  public int addJobCount(String analType, int jobCount)
  {
    int idx = getAnalTypeIdx(analType);
    jobCounts[idx] = jobCounts[idx] + jobCount;
    return jobCounts[idx]; 
  }
  
  public long addRunSeconds(String analType, long seconds)
  {
    int idx = getAnalTypeIdx(analType);
    runSeconds[idx] = runSeconds[idx] + seconds;
    return runSeconds[idx];
  }

  public int addSlowJobCounts(String analType, int jobCount)
  {
    int idx = getAnalTypeIdx(analType);
    slowJobCounts[idx] += jobCount;
    return slowJobCounts[idx];
  }

  public int addSlowerJobCounts(String analType, int jobCount)
  {
    int idx = getAnalTypeIdx(analType);
    slowerJobCounts[idx] = slowerJobCounts[idx] + jobCount;
    return slowerJobCounts[idx];
  }
  
  public String getAnalTypeForIdx(int idx)
  {
    return analysisTypes[idx];
  }

  /**
   * With typeCount 2, "A" claims slot 0 and "b" claims slot 1. A later "a" matches slot 0 ignoring
   * case. "C" then returns -1, which makes the add methods throw ArrayIndexOutOfBoundsException.
   */
  public int getAnalTypeIdx(String analType)
  {
    // add the anal type if we havent seen it before, otherwise find the index
    int foundIdx = -1;
    for (int idx = 0; foundIdx == -1 && idx < analysisTypes.length; idx++)
    {
      if (analysisTypes[idx] == null)
      {
        foundIdx = idx;
        analysisTypes[idx] = analType;
      }
      else if (analysisTypes[idx].equalsIgnoreCase(analType))
      {
        foundIdx = idx;
      }
    }
    return foundIdx;
  }
}
