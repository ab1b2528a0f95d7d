package com.ralnoro.ci.services.common.session;

/**
 * Holds constants only. The version is a fixed literal, not read at run time.
 */
public class SessionConst {
  /**
   * The current version of CI.
   * Value = "6.1"
   */
  public static final String CURRENT_CI_VERSION = "6.1";
}
