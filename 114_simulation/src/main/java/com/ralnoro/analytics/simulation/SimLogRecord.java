package com.ralnoro.analytics.simulation;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Log record carrying the log source (and optionally the simulation time) as parameters.
 */
public class SimLogRecord extends LogRecord
{
  /**
   *
   * @param level Level
   * @param message String
   * @param source Object
   */
  public SimLogRecord(Level level, String message,Object source) {
    super(level,message);
    // Parameter 0 is always the source; the second constructor adds the simulation time, boxed, at
    // index 1.
    setParameters(new Object[] {source});
  }

  /**
   *
   * @param level Level
   * @param message String
   * @param source Object
   * @param simTime double
   */
  public SimLogRecord(Level level, String message,Object source, double simTime) {
    super(level,message);
    setParameters(new Object[] {source,new Double(simTime)});
  }
}
