package com.ralnoro.analytics.forecasting.locks;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * Lock exceptions are thrown to indicate problems with acquiring a lock for a forecasting project session.
 * A reference to the original lock object, as well as a lock with which it conflicts, may be provided
 * to assist a developer in tracing the cause of the error. The requested lock will be the
 * reference lock, and the conflict lock will be the lock may present evidence of an earlier acquired lock.
 *
 */
public class ForecastingLockException extends ForecastingException
{
  /**
   * Both lock references stay null unless a setter is called. The thrower attaches them after
   * construction, so either may be absent when the exception is caught.
   */
  private Lock requested;
  private Lock conflict;
  
  /**
   * Constructs a forecasting lock exception object with the specified message and throwable.
   * 
   * @param messageIn The text to include as the detail message.
   * @param throwableIn A throwable to read data from to add to the exception information.
   */
  public ForecastingLockException(String messageIn, Throwable throwableIn)
  {
    // Every constructor ends in one of the two super calls that pass the same code, 124. All lock
    // exceptions therefore carry that code, whatever the message.
    super(messageIn, 124, null, throwableIn);
  }

  /**
   * Constructs a forecasting lock exception object with the specified Throwable.
   * 
   * @param throwableIn A throwable to read data from to add to the exception information.
   */
  public ForecastingLockException(Throwable throwableIn)
  {
    // The detail message is null here.
    this(null, throwableIn);
  }
  
  /**
   * Constructs a forecasting lock exception object with the specified error message.
   * 
   * @param messageIn The text to include as the detail message.
   */
  public ForecastingLockException(String messageIn)
  {
    super(messageIn, 124, null);
  }
  
  /**
   * Constructs a forecasting lock exception object.
   */
  public ForecastingLockException()
  {
    // The cast picks the String constructor. A bare null would match both the String and Throwable
    // overloads and fail to compile.
    this((String)null);
  }
  
  /**
   * Sets a reference to a lock object that represents the request that was 
   * denied locking priviledges.
   * 
   * @param requestedIn The reference lock to set.
   * @see Lock
   */
  public void setRequestedLock(Lock requestedIn)
  {
    requested = requestedIn;
  }
  
  /**
   * Returns a reference to a lock object that represents the request that was 
   * denied locking priviledges.
   * 
   * @return The reference lock object.
   * @see Lock
   */
  public Lock getRequestedLock()
  {
    return requested;
  }
  
  /**
   * Sets a reference to a lock object that represents the previously locked project
   * or environment that caused a conflict with the requested lock. 
   * 
   * @param conflictIn The conflicting lock.
   * @see Lock
   */
  public void setConflictingLock(Lock conflictIn)
  {
    conflict = conflictIn;
  }
  
  /**
   * Returns a reference to a lock object that represents the previously locked project
   * or environment that caused a conflict with the requested lock. 
   * 
   * @return The conflicting lock object.
   * @see Lock
   */
  public Lock getConflictingLock()
  {
    return conflict;
  }
  
}
