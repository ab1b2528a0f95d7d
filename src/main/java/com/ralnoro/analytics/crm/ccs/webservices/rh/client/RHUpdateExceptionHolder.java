/*
 * Checked exception that carries a RHUpdateException payload. The constructors that take a message
 * build that payload through ObjectFactory and copy the message into it. The no-argument and
 * cause-only constructors leave the payload null until setRHUpdateException is called.
 */
package com.ralnoro.analytics.crm.ccs.webservices.rh.client;

/**
 * {@link Exception} wrapper for {@link RHUpdateException}.
 *
 *
 */
public class RHUpdateExceptionHolder extends Exception {
  private static final long   serialVersionUID    = 1L;

  private RHUpdateException   RHUpdateException;

  public RHUpdateExceptionHolder() {
  }

  public RHUpdateExceptionHolder(Throwable cause) {
    super(cause);
  }

  public RHUpdateExceptionHolder(String message) {
    // Delegating with a null cause still builds the payload, so its message matches getMessage().
    this(message, null);
  }

  public RHUpdateExceptionHolder(String message, Throwable cause) {
    super(message, cause);

    final ObjectFactory of = new ObjectFactory();
    final RHUpdateException exception = of.createRHUpdateException();
    exception.setMessage(message);
    this.RHUpdateException = exception;
  }

  public RHUpdateException getRHUpdateException() {
    return RHUpdateException;
  }

  public void setRHUpdateException(RHUpdateException RHUpdateException) {
    this.RHUpdateException = RHUpdateException;
  }
}
