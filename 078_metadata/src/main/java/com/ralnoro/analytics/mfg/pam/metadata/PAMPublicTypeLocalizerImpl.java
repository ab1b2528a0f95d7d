/*
 * Supplies localized descriptions and labels for the four PAM public types named in
 * PAMPublicTypeConst. Each lookup compares the given type with those constants without regard to
 * case and takes the first match. It then passes a per-type resource key and the caller's locale
 * to RB.getStringResource. A type matching none of the constants yields null rather than an
 * exception. A null publicType throws NullPointerException at the first equalsIgnoreCase call.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.services.information.publicobject.PublicTypeInfoInterface;

import java.util.Locale;

import javax.swing.Icon;

/**
 *	Description:	Localized Information about a PAM public type.
 *
 */
public class PAMPublicTypeLocalizerImpl implements PublicTypeInfoInterface {

    /**
     * Method : getDescription
     *
     * @param publicType
     * @param locale
     * @return String
     */
    @Override
    public String getDescription(String publicType, Locale locale) {
        // Starts as null so that a type outside the four branches falls through and returns null.
        String description = null;
        // equalsIgnoreCase lets a caller pass the type name in any case, for example all lower
        // case, and still match the constant.
        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER)) {
            description = RB.getStringResource("publicType.pamTagExplorer.description.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION)) {
            description = RB.getStringResource("publicType.pamDataSelectionDefinition.description.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE)) {
            description = RB.getStringResource("publicType.pamAnalyticalCaseDefinition.description.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION)) {
            // The reporting collection keys lack the pam prefix used by the other three types, so
            // a renamed resource must keep this exact key.
            description = RB.getStringResource("publicType.reportingCollection.description.txt", locale);
        }
        return description;
    }

    /**
     * Method : getIcon
     *
     * @param publicType
     * @return Icon
     */
    @Override
    public Icon getIcon(String publicType) {
        Icon icon = null;
        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER)) {
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION)) {
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE)) {
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION)) {
        } 
        return icon;
    }

    /**
     * Method : getLabel
     *
     * @param publicType
     * @param locale
     * @return String
     */
    @Override
    public String getLabel(String publicType, Locale locale) {
        // Mirrors getDescription branch for branch: each key differs from its description
        // counterpart only by ending in label.txt, so a new type needs both keys added.
        String label = null;
        if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_TAG_EXPLORER)) {
            label = RB.getStringResource("publicType.pamTagExplorer.label.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_DATA_SELECTION)) {
            label = RB.getStringResource("publicType.pamDataSelectionDefinition.label.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.PAMTYPE_ANALYTIC_CASE)) {
            label = RB.getStringResource("publicType.pamAnalyticalCaseDefinition.label.txt", locale);
        } else if (publicType.equalsIgnoreCase(PAMPublicTypeConst.REPORTING_COLLECTION)) {
            label = RB.getStringResource("publicType.reportingCollection.label.txt", locale);
        }
        return label;
    }
}
