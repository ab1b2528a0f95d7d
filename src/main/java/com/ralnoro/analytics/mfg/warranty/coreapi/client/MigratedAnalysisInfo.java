/*
 * Holds one analysis record. The filter subset, locale, type, owner and the processed and error
 * flags are fixed when the object is built. The job id and a linked analysis spec of the same type
 * can be set later. There is also an open-ended map of extra column names to string values. The
 * object is Serializable, so every field it holds must be serializable too.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Properties;

public class MigratedAnalysisInfo implements Serializable
{

  /** This is the unique class identifier. */
  private static final long serialVersionUID = 0x4040;

  private String filterSubsetId;
  private String locale;
  private String analysisType;
  // unique name of the user owning this analysis
  private String owningUserUniqueName;
    
  // fields to determine whether this analysis has been processed
  private boolean processed;
  private boolean error;
  
  /**
   * Stays null until setJobId is called.
   */
  private String jobId;

  // Relative service spec
  private MigratedAnalysisInfo locomotiveAnalysisSpec;

  // This is a field/value pairing stored as a Properties object which
  // allows storing any additional information about an analysis.
  private Properties columnValues;

  public MigratedAnalysisInfo( String filterSubsetId, String locale,
                               String analysisType, String owningUserName,
                               boolean processed, boolean error )
  {
    // The map is created before anything else, so the column methods never see null.
    columnValues = new Properties();
    this.filterSubsetId = filterSubsetId;
    this.locale = locale;
    this.analysisType = analysisType;
    this.owningUserUniqueName = owningUserName;
    this.processed = processed;
    this.error = error;
  }

  public String getFilterSubsetId()
  {
    return filterSubsetId;
  }

  public String getLocale()
  {
    return locale;
  }

  public String getAnalysisType()
  {
    return analysisType;
  }

  public String getOwningUserUniqueName()
  {
    return owningUserUniqueName;
  }

  public boolean isProcessed()
  {
    return processed;
  }

  public boolean isError()
  {
    return error;
  }

  public MigratedAnalysisInfo getLocomotiveAnalysisSpec()
  {
    return locomotiveAnalysisSpec;
  }

  public String getJobId()
  {
    return jobId;
  }

  public void setJobId( String jobId )
  {
    this.jobId = jobId;
  }

  public void setLocomotiveAnalysisSpec( MigratedAnalysisInfo locomotiveAnalysisSpec )
  {
    this.locomotiveAnalysisSpec = locomotiveAnalysisSpec;
  }

  public void addColumnValue( String colName, String colValue )
  {
    // Properties is a Hashtable, so a null name or value throws NullPointerException, and adding a
    // name twice replaces the earlier value.
    columnValues.put( colName, colValue );
  }

  public String getColumnValue( String columnName )
  {
    // Returns null for a name that was never added.
    return columnValues.getProperty( columnName );
  }

  public Properties getColumnProperties()
  {
    // Returns the live map, so changes made through it change this object.
    return columnValues;
  }

  public String[][] getColumnNameValuePairs()
  {
    // The array is sized from the current column count, with one row of {name, value} per column.
    String[][] nameValuePairs = new String[columnValues.size()][2];
    int iterIdx = 0;
    // The row order follows the hash table's iteration, not insertion order. For example, after
    // adding "a"="1" and "b"="2", you get the rows {"a","1"} and {"b","2"} in either order.
    Iterator iter = columnValues.keySet().iterator();
    while ( iter.hasNext() )
    {
      // A non-String key put in through getColumnProperties would fail this cast with
      // ClassCastException.
      String key = (String)iter.next();
      nameValuePairs[iterIdx][0] = key;
      nameValuePairs[iterIdx][1] = (String)columnValues.get( key );
      iterIdx++;
    }
    return nameValuePairs;
  }


}
