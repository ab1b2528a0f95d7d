package com.ralnoro.analytics.mfg.queue.dcwebapp.command.util;

/** 
 * This class is primarily used to control if/what kind of logged information is
 * to be generated and stored. Using a finite number of static boolean values to
 * determine inclusion of certain kinds of logging will help reduce the amount
 * of data stored for each job
 */
public class LogCaptureUtil
{
  /** Static flag to indicate if job timings are to be logged */
  private static boolean _jobTimingsEnabled       = false;
  /** Static flag to indicate if input XML is to be logged */
  private static boolean _captureXMLEnabled       = false;
  /** Static flag to indicate if SQL queries are to be logged */
  private static boolean _captureSQLQueriesEnabled = false;
  /** Static flag to indicate if PDF generation IDs are to be logged */
  private static boolean _capturePDFGenerationEnabled = false;

  /**
   * Initializes the configurable XML and SQL capture properties
   */
  public static void initializeConfigProperties(boolean captureXML,
                                                boolean captureSQL)
  {
    // Only the XML and SQL flags are set here; job timing and PDF flags keep their current values,
    // false unless a setter changed them.
    _captureXMLEnabled = captureXML;
    _captureSQLQueriesEnabled = captureSQL;
  }

  /**
   * Returns flag indicating if job timings are to be logged
   * @return true/false
   */
  public static boolean isJobTimingsEnabled()
  {
    return _jobTimingsEnabled;
  }

  /**
   * Sets the flag for capturing (in the future) job timings
   * @param set true/false
   */
  public static void setJobTimingsEnabled(boolean set)
  {
    // Flags are static, so a change applies to every job in this class loader and only to logging
    // decided after the call.
    _jobTimingsEnabled = set;
  }

  /**
   * Returns flag indicating if input XML is to be logged
   * @return true/false
   */
  public static boolean isCaptureXMLEnabled()
  {
    return _captureXMLEnabled;
  }

  /**
   * Sets the flag for capturing (in the future) job input XML
   * @param set true/false
   */
  public static void setCaptureXMLEnabled(boolean set)
  {
    _captureXMLEnabled = set;
  }

  /**
   * Returns flag indicating if SQL queries associated with a job are to be logged
   * @return true/false
   */
  public static boolean isCaptureSQLQueriesEnabled()
  {
    return _captureSQLQueriesEnabled;
  }

  /**
   * Sets the flag for capturing (in the future) SQL query IDs
   * @param set true/false
   */
  public static void setCaptureSQLQueriesEnabled(boolean set)
  {
    _captureSQLQueriesEnabled = set;
  }

  /**
   * Returns flag indicating if PDF generation information is to be logged
   * @return true/false
   */
  public static boolean isPDFGenerationCaptureEnabled()
  {
    return _capturePDFGenerationEnabled;
  }

  /**
   * Sets the flag for capturing (in the future) PDF generation IDs
   * @param set true/false
   */
  public static void setPDFGenerationCaptureEnabled(boolean set)
  {
    _capturePDFGenerationEnabled = set;
  }
}
