package com.ralnoro.apps.session;

/**
 * Records exceptions for session recovery services
 */

public class PersistenceWriteException extends PersistenceException
{
  static final long serialVersionUID = -5619295750911008704L;

  /**
   * @param message
   */
  public PersistenceWriteException(String message)
  {
    // A subclass of PersistenceException, so general persistence handlers also catch write
    // failures.
    super(message);
  }

  /**
   * @param cause
   */
  public PersistenceWriteException(Throwable cause)
  {
    super(cause);
  }

  /**
   * @param message
   * @param cause
   */
  public PersistenceWriteException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
