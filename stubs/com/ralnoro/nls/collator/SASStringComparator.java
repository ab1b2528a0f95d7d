/*
 * Stand-in for the platform's locale-aware string comparator type (com.ralnoro.nls.collator).
 */
package com.ralnoro.nls.collator;

import java.text.CollationKey;
import java.util.Comparator;

public interface SASStringComparator extends Comparator<Object>
{
    CollationKey getCollationKey(String source);

    /** True when the two strings collate as equal. */
    default boolean equals(String source, String target)
    {
        return compare(source, target) == 0;
    }
}
