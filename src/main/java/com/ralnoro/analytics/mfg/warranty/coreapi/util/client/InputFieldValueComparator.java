/*
 * Orders InputFieldValue objects by their labels, using the comparator MiscUtil supplies for the
 * given locale and case setting.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

import java.util.Comparator;
import java.util.Locale;

public class InputFieldValueComparator implements Comparator
{
    Comparator comparator = null;

    public InputFieldValueComparator(Locale locale, boolean ignoreCase)
    {
        comparator = MiscUtil.getComparator(locale, ignoreCase);
    }

    public int compare(Object obj1, Object obj2)
    {
        try
        {
            InputFieldValue ifv1 = (InputFieldValue)obj1;
            InputFieldValue ifv2 = (InputFieldValue)obj2;

            return comparator.compare(ifv1.getLabel(), ifv2.getLabel());

        }
        catch(Exception e)
        {
            // Any failure, including a ClassCastException for arguments of another type, is
            // rethrown unchecked with the cause attached.
            throw new RuntimeException("Failed to run Warranty comparator", e);
        }
    }
}
