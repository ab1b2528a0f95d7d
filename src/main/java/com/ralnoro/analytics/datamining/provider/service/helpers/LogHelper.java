package com.ralnoro.analytics.datamining.provider.service.helpers;

/**
 * A utility class for logging
 *
 */
public class LogHelper {

  
  /**
   * The private constructor stops instantiation; all members are static.
   */
  private LogHelper() {
  }

  /**
   * The message to use for logging when a request is entered
   * @param inputParameters a list of comma seperated parameters used in the request
   * @return The message used for logging when a method is entered
   */
  public static String methodEntryMessage(String inputParameters) {
    // Null or empty input gives "Entry."; otherwise for example "Entry with the following options,
    // id=5".
    StringBuilder returnValue = new StringBuilder("Entry");
    if (inputParameters != null && !inputParameters.isEmpty()) {
      returnValue.append(" with the following options, ").append(inputParameters);
    } else {
      returnValue.append(".");
    }
    return returnValue.toString();
  }

  /**
   * The message to use for logging when a request is exiting
   * @param inputReturning a thing being returned
   * @return The message used for logging when a method is exiting
   */
  public static String methodExitMessage(Object inputReturning) {
    StringBuilder returnValue = new StringBuilder();
    // A null value gives "Exit."; otherwise 5 gives Returning - "5".
    if (inputReturning == null) {
      returnValue.append("Exit.");
    } else {
      returnValue.append("Returning - \"").append(inputReturning.toString()).append("\".");
    }
    return returnValue.toString();
  }

}
