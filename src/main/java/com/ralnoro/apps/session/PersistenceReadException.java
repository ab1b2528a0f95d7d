package com.ralnoro.apps.session;

/**
 * Records exceptions for session recovery services
 */

public class PersistenceReadException extends PersistenceException
{
  static final long serialVersionUID = -6256710821370390745L;

  /**
   * @param message
   */
  public PersistenceReadException(String message)
  {
    // A subclass of PersistenceException, so general persistence handlers also catch read
    // failures.
    super(message);
  }

  /**
   * @param cause
   */
  public PersistenceReadException(Throwable cause)
  {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   */
  public PersistenceReadException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
