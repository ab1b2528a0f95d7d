/*
 * Stand-in for the platform's national-language formats (com.ralnoro.text.NLFormats): the pattern of
 * a locale's date and time format (NLDATM), taken from the JDK's format of that locale; any other
 * pattern is returned as it is given (no locale-specific patterns are held).
 */
package com.ralnoro.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class NLFormats
{
  private NLFormats()
  {
  }

  public static String getPattern(String pattern, Locale locale)
  {
    if (!"NLDATM".equals(pattern))
      return pattern;
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
    return format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : null;
  }
}
