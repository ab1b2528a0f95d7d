package com.ralnoro.ci.services.common.environment;

/**
 * Holds constants of the environment data only.
 */
public class EnvironmentConst {
  /**
   * The debug message level that applies while the environment data sets none (the environment
   * data object's default).
   * Value = 5
   */
  public static final int DEBUG_DEFAULT = 5;
}
