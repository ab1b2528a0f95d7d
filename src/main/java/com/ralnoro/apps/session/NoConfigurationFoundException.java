package com.ralnoro.apps.session;

/**
 * Records exceptions that occurs when configuration file for a
 * component is not found.
 */

public class NoConfigurationFoundException extends ConfigurationReadException
{
  static final long serialVersionUID = -7504988915588458809L;

  /**
   * @param message
   */
  public NoConfigurationFoundException(String message)
  {
    // A subclass of ConfigurationReadException, so handlers for read failures also catch a missing
    // configuration.
    super(message);
  }

  /**
   * @param message
   * @param cause
   */
  public NoConfigurationFoundException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * @param cause
   */
  public NoConfigurationFoundException(Throwable cause)
  {
    super(cause);
  }

}
