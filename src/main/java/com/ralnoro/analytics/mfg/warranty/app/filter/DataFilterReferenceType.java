/*
 * Defines four fixed reference kinds as EnumeratedType constants with ordinals 0 to 3, each with a
 * resource key for its display text; the links panel passes one to ShowDataFilterReferencesCommand
 * per clicked link.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public class DataFilterReferenceType extends EnumeratedType {
    
    private static final long serialVersionUID = 0x4040;

    public static final DataFilterReferenceType PROJECTS = new DataFilterReferenceType(0, "DataFilterReferenceType.projects.txt");
    public static final DataFilterReferenceType REPORTS = new DataFilterReferenceType(1, "DataFilterReferenceType.reports.txt");
    public static final DataFilterReferenceType FILTERS = new DataFilterReferenceType(2, "DataFilterReferenceType.filters.txt");
    public static final DataFilterReferenceType EIANALYSES = new DataFilterReferenceType(3, "DataFilterReferenceType.eianalyses.txt");
    
    protected DataFilterReferenceType(int ord, String strRep) {
        super(ord, strRep);
    }

    /**
     * Resolves a constant's resource key through this package's RB for the given locale.
     */
    protected String getStringResource(String rbKey, Locale locale) {
        return RB.getStringResource(rbKey, locale);
    }   
    
}
