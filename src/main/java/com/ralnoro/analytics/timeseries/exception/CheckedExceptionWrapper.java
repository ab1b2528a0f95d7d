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

  public CheckedExceptionWrapper(String message, Throwable cause)
  {
    super(message, cause);
  }

  /** The deepest exception of the type in the chain of causes (this one included), or null. */
  public Throwable lastCause(Class<? extends Throwable> type)
  {
    Throwable found = null;
    for (Throwable t = this; t != null; t = (t.getCause() == t) ? null : t.getCause())
    {
      if (type.isInstance(t))
      {
        found = t;
      }
    }
    return found;
  }
}
