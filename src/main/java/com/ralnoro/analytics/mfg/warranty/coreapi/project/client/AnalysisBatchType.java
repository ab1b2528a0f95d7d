/*
 * Defines the three fixed batch choices for an analysis, with ordinals 0, 1 and 2, each carrying a
 * resource key for its display text.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

public final class AnalysisBatchType extends EnumeratedType
{
    /**
     * From Serializable interface.
     */
    private static final long serialVersionUID = 16448L;

    public static final AnalysisBatchType NOW = new AnalysisBatchType(0, "ProjectNodeBatchType.Now.txt");

    public static final AnalysisBatchType LATER = new AnalysisBatchType(1, "ProjectNodeBatchType.Later.txt");

    public static final AnalysisBatchType SAVE_ONLY = new AnalysisBatchType(2, "ProjectNodeBatchType.SaveOnly.txt");

    public AnalysisBatchType(int ord, String strRep)
    {
        super(ord, strRep);
    }
    //@overrides
    protected String getStringResource(String rbKey, Locale locale) {
        // Display text is resolved from the key through RB for the given locale.
        return RB.getStringResource(rbKey, locale);
    }
}
