/*
 * Signals that a user could not be found in the work group, carrying the name arguments and
 * producing a fixed English message for any locale.
 */
package com.ralnoro.analytics.riskhp.mid.services;

import com.ralnoro.analytics.riskhp.mid.nls.LocalizedException;

import java.text.MessageFormat;
import java.util.Locale;

public class WorkGroupUserNotFoundException extends LocalizedException {

  /**
   * The pattern below uses only index 0 of this array.
   */
  public WorkGroupUserNotFoundException(final Object[] name) {
    super("work.group.user.not.found.fmt", name);
  }

  public WorkGroupUserNotFoundException(final Object[] name, final Throwable t) {
    super("work.group.user.not.found.fmt", name, t);
  }

  /**
   * The key passed to super is not used here, so the wording is always English; only the
   * formatting of the argument follows the locale.
   */
  @Override
  public String getMessage(final Locale currentLocale) {
    // The pattern is filled in with the user name, formatted for the given locale.
    return new MessageFormat("The user {0} could not be found by the SAS Risk Work Group component.  Please verify the user is a "
        + "registered work group user and contact your system adminstrator for assistance.", currentLocale).format(getMessageParameters());
  }

}
