package com.ralnoro.analytics.timeseries.exception;

/**
 * A checked exception that carries another exception as its cause, so that a failure of any kind
 * can be declared in a throws clause.
 */
public class CheckedExceptionWrapper extends Exception
{
  private static final long serialVersionUID = 1L;

  public CheckedExceptionWrapper(Throwable cause)
  {
    super(cause);
  }
}
