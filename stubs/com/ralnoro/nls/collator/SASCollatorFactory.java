/*
 * Stand-in for the platform's collator factory (com.ralnoro.nls.collator.SASCollatorFactory).
 */
package com.ralnoro.nls.collator;

import java.text.Collator;
import java.util.Locale;

public final class SASCollatorFactory
{
    private SASCollatorFactory()
    {
    }

    public static SASStringComparator createCollator()
    {
        return new SASCollator(Locale.getDefault());
    }

    public static SASStringComparator createCollator(Locale locale)
    {
        return new SASCollator(locale);
    }

    /** A collator of the default locale that treats upper and lower case as equal. */
    public static SASStringComparator createComparatorIgnoreCase()
    {
        SASCollator collator = new SASCollator(Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
        return collator;
    }
}
