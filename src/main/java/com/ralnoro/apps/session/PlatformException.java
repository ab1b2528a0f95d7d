package com.ralnoro.apps.session;

/**
 * Records exceptions that occur within the platform packages
 */

public class PlatformException extends Exception
{

  private static final long serialVersionUID = -7849263404366854185L;

  /**
   * A checked exception, so callers must catch or declare it. It is the root of this package's
   * network and persistence exceptions.
   */
  public PlatformException()
  {
    super();
  }

  /**
   * @param message
   */
  public PlatformException(String message)
  {
    super(message);
  }

  /**
   * @param cause
   */
  public PlatformException(Throwable cause )
  {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   */
  public PlatformException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
