/*
 * Supplies localized descriptions and labels for the five PAM public types by choosing a resource
 * key for each name and looking it up for the requested locale. Names are compared
 * case-insensitively against the constants in PAMPublicTypeConst. An unrecognised type gives null
 * here rather than an exception, and publicType must be non-null because it is the receiver of
 * every comparison.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.services.information.publicobject.PublicTypeInfoInterface;

import java.util.Locale;

import javax.swing.Icon;

public class PAMPublicTypeLocalizerImpl implements PublicTypeInfoInterface
{
    /**
     * Resolves the matched type's ".description.txt" key through RB with the caller's locale; a
     * type outside the five known names falls through and returns null.
     */
    public String getDescription(String publicType, Locale locale)
    {
        String description = null;

        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER))
        {
            description = RB.getStringResource("publicType.pamTagExplorer.description.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION))
        {
            description = RB.getStringResource("publicType.pamDataSelectionDefinition.description.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE))
        {
            description = RB.getStringResource("publicType.pamAnalyticalCaseDefinition.description.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION))
        {
            description = RB.getStringResource("publicType.reportingCollection.description.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_STABILITY_MONITORING_ANALYSIS))
        {
            description = RB.getStringResource("publicType.stabilityMonitoring.description.txt", locale);
        }

        return description;
    }

    public Icon getIcon(String publicType)
    {
        Icon icon = null;

        // No type-specific icons are supplied; null is returned for every type
        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER))
        {
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION))
        {
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE))
        {
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION))
        {
        }

        return icon;
    }

    /**
     * Follows the same branching as getDescription but uses the ".label.txt" keys, so a new type
     * needs a branch in both methods as well as a constant in PAMPublicTypeConst.
     */
    public String getLabel(String publicType, Locale locale)
    {
        String label = null;

        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER))
        {
            label = RB.getStringResource("publicType.pamTagExplorer.label.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION))
        {
            label = RB.getStringResource("publicType.pamDataSelectionDefinition.label.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE))
        {
            label = RB.getStringResource("publicType.pamAnalyticalCaseDefinition.label.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION))
        {
            label = RB.getStringResource("publicType.reportingCollection.label.txt", locale);
        }
        else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_STABILITY_MONITORING_ANALYSIS))
        {
            label = RB.getStringResource("publicType.stabilityMonitoring.label.txt", locale);
        }

        return label;
    }

}
