package com.ralnoro.iquery.metadata.serverprop.formats;

import java.util.Collection;
import java.util.List;

/**
 * The SAS format descriptions, by category.
 */
public interface SASFormatDescriptions {

    /** The categories that hold formats. */
    Collection<SASFormatCategory> getCategories();

    /** The formats of the category (empty where it has none). */
    List<SASFormatDescription> getFormats(SASFormatCategory category);

    /** The format of that base name (case ignored), or null. */
    SASFormatDescription getFormat(String baseFormatName);
}
