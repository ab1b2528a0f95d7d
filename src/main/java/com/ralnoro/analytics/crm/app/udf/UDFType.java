/*
 * Wraps an integer UDF type code and gets its display label from the application resources.
 * Instances are equal when their codes match, but they sort by label text.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;

/**
 * This class represents a user-defined field (UDF) type.
 */
class UDFType implements Comparable
{
    /**
     * Six shared instances with the codes 0, 1, 2, 3, 5 and 6, in that order.
     */
    public static final UDFType[] TYPE_LIST = {new UDFType(0),
                                               new UDFType(1),
                                               new UDFType(2),
                                               new UDFType(3),
                                               new UDFType(5),
                                               new UDFType(6)};

    private int _type;

    public UDFType(int type)
    {
        _type = type;
    }

    public int getType()
    {
        return _type;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof UDFType)
            return (_type == ((UDFType) obj).getType());
        else
            return false;
    }

    /**
     * Orders by the text from toString rather than by code, so the order follows the resource
     * labels. Any object that is not a UDFType compares as -1.
     */
    public int compareTo(Object obj)
    {
        if (obj instanceof UDFType)
            return AppUtil.compareStrings(toString(),
                                          ((UDFType) obj).toString());
        else
            return -1;
    }

    /**
     * The key is built from the code, so code 3 looks up "FieldInfoTablePanel.udfType.3.txt". When
     * no such key exists the text is "Unknown(3)".
     */
    public String toString()
    {
        String key = "FieldInfoTablePanel.udfType." + _type + ".txt";

        if (AppResources.keyExists(key))
            return AppResources.getResource(key);
        else
            return "Unknown(" + _type + ")";
    }
}
