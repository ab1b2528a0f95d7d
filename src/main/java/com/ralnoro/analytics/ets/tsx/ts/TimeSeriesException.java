/*
 * Signals time-series access failures as a TSXException; its single constructor takes both a
 * message and a cause.
 */
package com.ralnoro.analytics.ets.tsx.ts;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

public class TimeSeriesException extends TSXException {

  private static final long serialVersionUID = 1L;

  public TimeSeriesException(String message, Throwable cause) {
    super(message, cause);
  }

}
