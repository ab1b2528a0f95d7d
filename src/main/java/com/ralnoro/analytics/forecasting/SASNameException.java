/*
 * Signals an invalid SAS name; each constructor hands its arguments unchanged to the matching
 * ForecastingException constructor.
 */
package com.ralnoro.analytics.forecasting;

/**
 * A <code>SASNameException</code> is thrown when problems occur
 *   with SAS names
 */


public class SASNameException extends ForecastingException {

  public SASNameException(String msg, int messageKey, String[] messageArgs, Throwable t) {
    super(msg, messageKey, messageArgs, t);
  }

  public SASNameException(Throwable t) {
    super(t);
  }

  /**
   * Form used by SASName: message key 97 and the rejected name as sole argument.
   */
  public SASNameException(String msg, int messageKey, String[] messageArgs) {
    super(msg, messageKey, messageArgs);
  }

  public SASNameException() {
    super();
  }

}
