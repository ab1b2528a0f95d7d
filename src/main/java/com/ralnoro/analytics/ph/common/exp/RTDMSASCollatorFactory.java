package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

/**
 * The string comparator that expressions and tables sort and search with: the collator of the
 * server's locale.
 */
public final class RTDMSASCollatorFactory
{
    private RTDMSASCollatorFactory()
    {
    }

    public static SASStringComparator createCollator()
    {
        return SASCollatorFactory.createCollator();
    }
}
