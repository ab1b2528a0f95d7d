package com.ralnoro.apps.session;

/**
 * Records exceptions for session recovery services
 */

public class PersistenceException extends PlatformException
{
  static final long serialVersionUID = -7253777480518818032L;

  /**
   * A configuration error occured
   */
  public final static int CONFIGURATION_ERROR = 1;
  /**
   * @param message
   */
  public PersistenceException(String message)
  {
    // This is the base of the read, write and store-access exceptions, so catching it covers all
    // three.
    super(message);
  }

  /**
   * @param cause
   */
  public PersistenceException(Throwable cause)
  {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   */
  public PersistenceException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
