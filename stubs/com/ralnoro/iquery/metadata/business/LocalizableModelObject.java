/*
 * Stand-in for the platform query engine's model object with localizable texts (com.ralnoro.iquery.metadata.business.LocalizableModelObject), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface LocalizableModelObject {

    // ---- members used by the cycle's callers
    String getLabel();

    String getLabel(java.util.Locale locale);

    String getDescription();

    String getDescription(java.util.Locale locale);

    void setLabel(String label, java.util.Locale locale) throws com.ralnoro.iquery.metadata.MetadataException;

    void setDescription(String description, java.util.Locale locale) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The key of the object's texts in the model's localizations. */
    String getLocalizationID() throws com.ralnoro.iquery.metadata.MetadataException;

    // ---- members used by the localizable business objects
    /** A copy of the object's descriptions in each locale (none known to the stand-in). */
    default com.ralnoro.util.LocalizableString getDescriptions() { return null; }

    /** A copy of the object's labels in each locale (none known to the stand-in). */
    default com.ralnoro.util.LocalizableString getLabels() { return null; }

    default void setDescriptions(com.ralnoro.util.LocalizableString descriptions) throws com.ralnoro.iquery.metadata.MetadataException {
        throw new UnsupportedOperationException("setDescriptions");
    }

    default void setLabels(com.ralnoro.util.LocalizableString labels) throws com.ralnoro.iquery.metadata.MetadataException {
        throw new UnsupportedOperationException("setLabels");
    }

    /** The part put before the localization id in the keys of the object's texts. */
    default String getLocalizationPrependKey() { return ""; }

    /** The object's text in the locale. */
    default String toString(java.util.Locale locale) { return toString(); }

    /** The object's label and description in the locale, as properties "Label" and "Description" (none known to the stand-in). */
    default com.ralnoro.storage.editableproperties.PropertyList getLocalizableProperties(java.util.Locale locale)
            throws com.ralnoro.iquery.metadata.MetadataException { return null; }

    /** Sets the object's label and description in the locale from the properties under its localization id. */
    default void setLocalizableProperties(java.util.Locale locale, com.ralnoro.storage.editableproperties.PropertyMap properties)
            throws com.ralnoro.iquery.metadata.MetadataException {
        throw new UnsupportedOperationException("setLocalizableProperties");
    }
}
