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

    @Override
    public int compare(String source, String target)
    {
        return delegate.compare(source, target);
    }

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
