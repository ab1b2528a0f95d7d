package com.ralnoro.iquery.metadata;

import com.ralnoro.util.LocalizableString;

import java.util.Locale;

/**
 * A named object whose label and description are given in several locales. The forms without a locale
 * answer in the viewer's default locale.
 */
public interface LocalizableNamedObjectInterface extends NamedObjectInterface {

    String getLabel();

    String getLabel(Locale locale);

    String getDescription();

    String getDescription(Locale locale);

    /** The labels of every locale. */
    LocalizableString getLabels();

    /** The descriptions of every locale. */
    LocalizableString getDescriptions();
}
