/*
 * Defines product (ordinal 0) and claim (ordinal 1) data selections, each with a resource key
 * whose display text is looked up through RB.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * Defines the two possible types of data selection.
 */
public final class DataSelectionType extends EnumeratedType {
    
    private static final long serialVersionUID = 16448L;

    /**
     * These keys are the same as those of DataFilterType.PRODUCT and CLAIM, so both types show the
     * same text.
     */
    public static final DataSelectionType PRODUCT = 
        new DataSelectionType(0, "DataFilterType.ProductDataSelection.txt");

    public static final DataSelectionType CLAIM  = 
        new DataSelectionType(1, "DataFilterType.ClaimDataSelection.txt");
    
    public DataSelectionType(int ord, String strRep) {
        super(ord, strRep);
    }

    protected String getStringResource(String rbKey, Locale locale) {
        return RB.getStringResource(rbKey, locale);
    }
} // class
