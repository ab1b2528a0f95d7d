package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * Exception thrown by the Queue API framework to indicate a fatal problem with 
 * the configuration of the application or the server applications.
 */
public class QueuingConfigurationException extends RuntimeException
{
  /**
   * This is unchecked, unlike QueuingException, so it propagates without throws clauses. Keep this
   * serialVersionUID fixed for serialized compatibility.
   */
  private static final long serialVersionUID = 16448L;
  

  /**
   * Construct the exception with a message.
   * @param message information about the problem
   */
  public QueuingConfigurationException(String message)
  {
    super(message);
  }
  
  
  /**
   * Construct the exception with a message and possibly the stack trace
   * from a related exception.
   * @param message information about the problem
   * @param error the related exception
   */
  public QueuingConfigurationException(String message, Throwable error)
  {
    super(message, error);
  }
  
}
