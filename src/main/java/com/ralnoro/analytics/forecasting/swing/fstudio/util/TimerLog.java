package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TimerLog class provides a simplified method for logging elapsed
 * times to the logger passed into the TimerLog instance.
 * 
 */
public class TimerLog {

  private long _startTime; //Time objects will be in milliseconds.
  private long _endTime;
  private Logger _logger;
  private Level _level;
  
  /**
   * At log time the activity and the elapsed milliseconds become parameters {0} and {1} of the
   * pattern stored under this key.
   */
  private static String BUNDLE_NAME = "com.ralnoro.analytics.forecasting.swing.util.resources";
  private static String LOG_RECORD_KEY = "TimerLog.logRecord.fmt.txt";
  
  /**
   * Private constructor for making a TimerLog instance.
   * @param logger The logger used to log the entry.
   * @param level The level to log the entry at (the logger must be loggable
   *              at this level for it to be logged).
   */
  private TimerLog(Logger logger, Level level) {
    
    _logger = logger;
    _level = level;
    _startTime = 0;
    _endTime = 0;
  }
  
  /**
   * Private constructor for creating TimerLog instance
   * at the FINEST level.
   * @param logger The logger used to log the entry.
   */
  private TimerLog(Logger logger) {
    
    this(logger, Level.FINEST);
  }
  
  /**
   * Return a new TimerLog instance; the the preset level will be used.
   * @param logger The logger used to log the captured times at a preset level.
   * @return A new TimerLog object used to capture the desired times.
   */
  public static TimerLog getTimerLog(Logger logger) {
    return getTimerLog(logger, Level.FINEST);
  }
  
  /**
   * Return a new TimerLog instance; the supplied level will be used for
   * the captured times.
   * @param logger The logger used to log the captured times.
   * @param level The level at which the times will be logged if desired.
   * @return A new TimerLog object used to capture the desired times.
   */
  public static TimerLog getTimerLog(Logger logger, Level level) {
    return new TimerLog(logger, level);
  }
  
  /**
   * Start the timer by setting the _startTime field to
   * the time in milliseconds of the current timestamp.
   */
  public void startTimer(){
    //To log or not to log.
    if (_logger.isLoggable(_level)){
      // A start time is recorded only when the level is loggable. If logging is enabled between
      // start and stop, elapsed time is measured from 0. Calling this again restarts the timer.
      _startTime = Calendar.getInstance().getTimeInMillis();
    }
  }
  
  /**
   * Stop the timer by setting the _endTime field to
   * the time in milliseconds of the current timestamp, and 
   * log the time and text activity indicated by the String
   * value for the activity parameter.
   * @param activity The String representing the logged activity.
   */
  public void stopTimer(String activity) {
    //To log or not to log.
    if (_logger.isLoggable(_level)){
      _endTime = Calendar.getInstance().getTimeInMillis();
      // A start of 1000 and an end of 1250 logs 250 ms.
      long elapsedTime = _endTime - _startTime;

      Object[] params = {activity, new Long(elapsedTime)};

      // The logger's name is given as the source class, and the source method is null.
      _logger.logrb(_level, _logger.getName(), null, BUNDLE_NAME, LOG_RECORD_KEY, params);
    }
  }
}
