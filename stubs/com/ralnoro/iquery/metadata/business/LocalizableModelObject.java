/*
 * Stand-in for the platform query engine's model object with localizable texts (com.ralnoro.iquery.metadata.business.LocalizableModelObject), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface LocalizableModelObject {

    // ---- members used by the cycle's callers (issue 24k)
    String getLabel();

    String getLabel(java.util.Locale locale);

    String getDescription();

    String getDescription(java.util.Locale locale);

    void setLabel(String label, java.util.Locale locale) throws com.ralnoro.iquery.metadata.MetadataException;

    void setDescription(String description, java.util.Locale locale) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The key of the object's texts in the model's localizations. */
    String getLocalizationID();
}
