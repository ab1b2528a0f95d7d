package com.ralnoro.analytics.dtree.visuals.avp;

/**
 * An error of the application frame (an object or action that could not be made or run).
 */
public class AppException extends Exception {

  private static final long serialVersionUID = 1L;

  public AppException(String message) {
    super(message);
  }

  public AppException(String message, Throwable cause) {
    super(message, cause);
  }
}
