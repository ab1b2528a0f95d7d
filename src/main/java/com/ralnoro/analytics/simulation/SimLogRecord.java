package com.ralnoro.analytics.simulation;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * The log record used in the simulation.
 */
public class SimLogRecord extends LogRecord {
  /**
   * Creates a simulation log record with the given log level and the message.
   *
   * @param level   the logging level of this message.
   * @param message the log message.
   */
  public SimLogRecord(Level level, String message) {
    super(level, message);
  }

  /**
   * Creates a simulation log record with the given log level, the message and the parameter.
   *
   * @param level   the logging level of this message.
   * @param message the log message.
   * @param param   the added parameter at the end of this log record. It is typically the simulation sim object.
   */
  public SimLogRecord(Level level, String message, Object param) {
    super(level, message);
    // Stored as a one-element parameter array, so a message pattern can refer to the object as
    // {0}.
    setParameters(new Object[]{param});
  }

  /**
   * Creates a simulation log record with the given log level, the message, the parameter and the simulation time.
   *
   * @param level   the logging level of this message.
   * @param message the log message.
   * @param param   the added parameter at the end of this log record. It is typically the simulation sim object.
   * @param simTime the simulation time added to the log record.
   */
  public SimLogRecord(Level level, String message, Object param, double simTime) {
    super(level, message);
    // The simulation time is boxed as the second parameter, {1}, after the object.
    setParameters(new Object[]{param, new Double(simTime)});
  }
}
