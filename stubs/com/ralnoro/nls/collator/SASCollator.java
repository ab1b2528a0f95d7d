/*
 * Stand-in for the platform's collator (com.ralnoro.nls.collator.SASCollator): a java.text.Collator
 * for one locale, on the JDK's rule-based collator.
 */
package com.ralnoro.nls.collator;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class SASCollator extends Collator implements SASStringComparator
{
    private final Collator delegate;

    /** Whether runs of digits compare by their numeric value ("P2" before "P10"). */
    private boolean numericCollation;

    public SASCollator(Locale locale)
    {
        delegate = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
        super.setStrength(delegate.getStrength());
    }

    @Override
    public synchronized void setStrength(int strength)
    {
        super.setStrength(strength);
        delegate.setStrength(strength);
    }

    public void setNumericCollation(boolean numeric)
    {
        numericCollation = numeric;
    }

    @Override
    public int compare(String source, String target)
    {
        if (!numericCollation) {
            return delegate.compare(source, target);
        }
        java.util.regex.Matcher a = CHUNK.matcher(source);
        java.util.regex.Matcher b = CHUNK.matcher(target);
        while (a.find() & b.find()) {
            String x = a.group(), y = b.group();
            int rv = Character.isDigit(x.charAt(0)) && Character.isDigit(y.charAt(0))
                    ? new java.math.BigInteger(x).compareTo(new java.math.BigInteger(y)) : delegate.compare(x, y);
            if (rv != 0) {
                return rv;
            }
        }
        return delegate.compare(source, target);
    }

    /** A run of digits or a run of other characters. */
    private static final java.util.regex.Pattern CHUNK = java.util.regex.Pattern.compile("\\d+|\\D+");

    @Override
    public CollationKey getCollationKey(String source)
    {
        return delegate.getCollationKey(source);
    }

    @Override
    public int hashCode()
    {
        return delegate.hashCode();
    }
}
