package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.nls.collator.SASCollatorFactory;

import java.util.Comparator;
import java.util.Locale;

/**
 * Builds collators from the SAS collator factory, chosen by a locale name or by a Locale.
 */
public class CompareUtil 
{
  /**
   * Create a comparator appropriate for matching the set of Strings.
   * In order to create a locale-based comparator, you must pass a 
   * valid string locale name.
   * @param locale string representation of desired locale, for example,
   * en_US for English [United States]. 
   * @param ignoreCase true if you want to ignore case differences
   * @return java.util.comparator appropriate to sort alphabetic names
   */
  public static Comparator getComparator (String locale, boolean ignoreCase)
  {
    Locale newLocale = null;
    // An unknown locale name maps to null, so it silently falls back to the default collator and
    // does not fail.
    if (locale != null)
      newLocale = getLocale(locale);
    
    return getComparator(newLocale, ignoreCase);
  }
  
  /* Map a string representation of a Locale to a java.util.Locale object.
   * @return java.util.Locale object corresponding to the string
   */
  private static Locale getLocale (String locale)
  {
    Locale[] locales = Locale.getAvailableLocales();
    int localeIndex;
    
    if (locales != null)
    {
      for (localeIndex = 0; localeIndex < locales.length; localeIndex++)
      {
        // Matches Locale.toString case-insensitively, so "en_us" finds en_US, while the hyphenated
        // "en-US" matches nothing.
        if (locales[localeIndex].toString().equalsIgnoreCase(locale))
          return locales[localeIndex];
      }
    }
    
    return null;
  }
  
  
  
    
  /**
   * Create a comparator appropriate for matching the set of strings
   * if you pass null Locale for matching, the default collator
   * is returned.
   * @param locale java.util.Locale for the desired locale
   * @param ignoreCase true if you want to ignore case comparisions
   * @return java.util.comparator appropriate for sorting names
   */
  public static Comparator getComparator (Locale locale, boolean ignoreCase)
  {
    Comparator comparator = null;
      
    if (locale == null)
      comparator = SASCollatorFactory.createCollator();
    else
      comparator = SASCollatorFactory.createCollator(locale);
      
    // ignoreCase only takes effect when the factory returns a SASCollator. For any other
    // comparator type the flag has no effect.
    if (ignoreCase)
    {
      // Strength 0 compares base letters only
      if (comparator instanceof com.ralnoro.nls.collator.SASCollator)
        ((com.ralnoro.nls.collator.SASCollator)comparator).setStrength(0);     
    }
      
    return comparator;
  }
}
