/*
 * Signals a failure during WorkGroupService processing. It passes the fixed key
 * "work.group.service.error.txt" to LocalizedException, either alone or together with a cause.
 */
package com.ralnoro.analytics.riskhp.mid.services;

import com.ralnoro.analytics.riskhp.mid.nls.LocalizedException;

import java.util.Locale;

/**
 * Exception to be thrown when an error occurs during WorkGroupService
 * processing.
 * 
 */

public class WorkGroupServiceException extends LocalizedException {

  public WorkGroupServiceException() {
    super("work.group.service.error.txt");
  }

  public WorkGroupServiceException(final Throwable cause) {
    super("work.group.service.error.txt", cause);
  }

  @Override
  public String getMessage(final Locale currentLocale) {
    // The text is a constant, so the same English message comes back whatever locale is passed in.
    return "An error occured accessing the SAS Risk Work Group component.  Please check the user is "
        + "a valid work group user and  has the appropriate permissions.  If the problem persists please contact "
        + "your system adminstrator.";
  }
}
