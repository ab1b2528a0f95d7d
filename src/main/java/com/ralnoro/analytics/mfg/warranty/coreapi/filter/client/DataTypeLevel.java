/*
 * Defines two fixed levels, HEADER and DETAIL, each built from an ordinal and a string passed to
 * EnumeratedType; string-resource lookup is overridden.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Enumerated type representing the hierarchy for claim/transaction attributes.
 */
public class DataTypeLevel extends EnumeratedType {

    private static final long serialVersionUID = 16448L;

    /**
     * Yields null for every key and locale.
     */
    protected String getStringResource(String rbKey, Locale locale) {
        return null;
    }

    /**
     * Ordinal 1 for HEADER; DETAIL uses 2.
     */
    public static final DataTypeLevel HEADER
        = new DataTypeLevel(1, "DataTypeLevel.Header");
    public static final DataTypeLevel DETAIL
        = new DataTypeLevel(2, "DataTypeLevel.Detail");

    public DataTypeLevel(int ord, String strRep) {
        super(ord, strRep);
    }

}
