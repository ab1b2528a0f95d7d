package com.ralnoro.iquery.metadata.serverprop.formats;

import java.util.Locale;

/**
 * Builds the SAS format descriptions from the descriptions file.
 */
public interface SASFormatDescriptionsBuilder {

    /** The descriptions, each in the viewer's default locale. */
    SASFormatDescriptions build() throws SASFormatException;

    /** The descriptions, each in the given locale. */
    SASFormatDescriptions build(Locale descDefaultLocale) throws SASFormatException;
}
