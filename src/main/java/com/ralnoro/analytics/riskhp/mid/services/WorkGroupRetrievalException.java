package com.ralnoro.analytics.riskhp.mid.services;

import com.ralnoro.analytics.riskhp.mid.nls.LocalizedException;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Exception to pass when an error occurs retrieving work group information for a
 * user.
 */
public class WorkGroupRetrievalException extends LocalizedException {

  /**
   * Constructor with message parameters and cause.
   * 
   * @param params
   *          Parameters for the error message.
   * @param e
   *          The cause.
   */
  public WorkGroupRetrievalException(final Object[] params, final Throwable e) {
    super("work.group.unknown.retrieve.error", params, e);
  }

  /**
   * Return the message with the parameters filled in.
   * 
   * @param currentLocale
   * @return
   */
  public String getMessage(final Locale currentLocale) {
    // The locale is ignored; the fixed English pattern is filled from the stored message
    // parameters, so {0} takes the first parameter.
    return MessageFormat.format("An error occured retrieving the work group information for user {0}. ",
        getMessageParameters());

  }

}
