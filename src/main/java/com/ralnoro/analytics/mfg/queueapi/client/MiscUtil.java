package com.ralnoro.analytics.mfg.queueapi.client;

import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;

import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;

/**
 * This class is intended to be a place where miscellaneous utility methods
 * can be consolidated.  Methods included here should not depend on client 
 * classes contained in this package.  Rather, methods in this class can 
 * be  used by client classes in this package.
 */
public final class MiscUtil {

    
    /** Private constructor to prevent instantiation. */
    private MiscUtil() { 
    
    }

        
    /**
     * Determine whether object <code>o1</code> is not null and whether it is equal
     * to object <code>o2</code>.  (This differs from succeeding when both references are null.)
     * @param o1 object one
     * @param o2 object two
     * @return boolean indicating equality of o1 and o2 with non-null objects
     */
    public static boolean nonNullAndEqual(Object o1, Object o2) {
        // A null o1 gives false even when o2 is also null. o1's equals decides the result, so
        // swapping arguments can change it.
        return ((o1 != null) && o1.equals(o2));
    }

    
    /**
     * Determine whether object <code>o1</code> and object <code>o2</code> are both nulls
     * or are both equal.
     * @param o1 object one
     * @param o2 object two
     * @return boolean indicating equality of o1 and o2
     */
    public static boolean bothNullOrEqual(Object o1, Object o2) {
        // Two nulls give true, exactly one null gives false, and otherwise o1.equals(o2) decides.
        return ((o1 == null) && (o2 == null)) || 
                nonNullAndEqual(o1, o2);
    }
    
    
    /**
     * Determine whether collection c is null or empty.
     * @param c the collection
     * @return boolean indicating nullOrEmpty
     */
    public static boolean nullOrEmpty(Collection c) {
        return ((c == null) || c.isEmpty());
    }
    
    
    /**
     * Return a comparator for the specified locale string and case sensitivity.
     * @return Comparator comparator
     */
    public static Comparator getComparator(String locale, boolean ignoreCase) {
        // A null string and an unrecognized string both end up as a null Locale. Both fall back to
        // the factory's no-argument collator without any error.
        Locale newLocale = null;
        if (locale != null) {
            newLocale = getLocale(locale);
        }
        return (getComparator(newLocale, ignoreCase));
    }    

    
    /**
     * Return a Locale for the specific string.
     * @return Locale the locale object.
     */
    private static Locale getLocale(String locale) {
        Locale[] locales = Locale.getAvailableLocales();
        if (locales != null) {
            for (int localeIndex = 0; localeIndex < locales.length; localeIndex++) {
                // Matches the Locale.toString form without regard to case. For example "EN_us"
                // matches en_US, but "en-US" matches nothing.
                if ( locales[localeIndex].toString().equalsIgnoreCase(locale) ) {
                    return locales[localeIndex];
                }
            }
        }
        return null;
    }    
    
    
    /**
     * Return a comparator for the specified locale and case sensitivity.
     * @return Comparator comparator
     */
    public static Comparator getComparator(Locale locale, boolean ignoreCase) {
        
        Comparator comparator = null;
    
        if (locale == null) {
            comparator = SASCollatorFactory.createCollator();
        } else {
            comparator = SASCollatorFactory.createCollator(locale);
        }
        
        // PRIMARY strength counts only base-letter differences, so accents are ignored along with
        // case. A comparator that is not a SASCollator is returned unchanged, and ignoreCase then
        // has no effect.
        if (ignoreCase && (comparator instanceof SASCollator)) {
            ((SASCollator)comparator).setStrength(Collator.PRIMARY);
        }
        
        return comparator;
        
    }
    
}
