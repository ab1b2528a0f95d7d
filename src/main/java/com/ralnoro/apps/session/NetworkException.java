package com.ralnoro.apps.session;

/**
 * This exception is thrown back to clients when any network related issues are encountered.
 */
public class NetworkException extends PlatformException
{

  private static final long serialVersionUID = -3746459206716070909L;

  public NetworkException()
  {
    // A subclass of PlatformException, so handlers for PlatformException also receive network
    // failures.
    super();
  }

  /**
   * @param message
   */
  public NetworkException(String message)
  {
    super(message);
  }

  /**
   * @param cause
   */
  public NetworkException(Throwable cause)
  {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   */
  public NetworkException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
