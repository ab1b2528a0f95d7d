package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;

import java.util.Comparator;

/**
 * Compares two MAInformationMapUrlDO objects
 */
public class InformationMapComparator implements Comparator
{
    /**
     * Orders the informational maps by comparing their string
     * representations.
     * @param o1 first informational map
     * @param o2 second informational map
     */
    public int compare(
        Object o1,
        Object o2)
    {
        // Anything other than an MAInformationMapUrlDO throws ClassCastException, and a null
        // element fails on toString().
        MAInformationMapUrlDO im1 = (MAInformationMapUrlDO)o1;
        MAInformationMapUrlDO im2 = (MAInformationMapUrlDO)o2;
        // Concatenating with "" turns a null toString() result into the text "null" instead of
        // failing.
        String s1 = "" + im1.toString();
        String s2 = "" + im2.toString();
        return BaseDO.compareStrings(s1, s2);
    }
}
