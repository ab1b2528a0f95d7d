/*
 * Keeps each category's formats in a copy of the map the builder hands in and answers all three
 * lookups from that copy, so later changes to the builder's map do not change the categories or
 * their order.
 */
package com.ralnoro.iquery.metadata.serverprop.formats;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SAS format descriptions that the builder read, kept by category in the builder's order.
 */
class SASFormatDescriptionsImpl implements SASFormatDescriptions {

    private final Map<SASFormatCategory, List<SASFormatDescription>> _formatsByCategory;

    SASFormatDescriptionsImpl(Map<SASFormatCategory, List<SASFormatDescription>> formatsByCategory) {
        // The copy iterates in the given map's order, which fixes the order of getCategories and
        // of getFormat's search.
        _formatsByCategory = new LinkedHashMap<SASFormatCategory, List<SASFormatDescription>>(formatsByCategory);
    }

    @Override
    public Collection<SASFormatCategory> getCategories() {
        return Collections.unmodifiableSet(_formatsByCategory.keySet());
    }

    @Override
    public List<SASFormatDescription> getFormats(SASFormatCategory category) {
        List<SASFormatDescription> formats = _formatsByCategory.get(category);
        // A category with no entry, or null, gives an empty list rather than null.
        return formats == null ? Collections.<SASFormatDescription>emptyList() : Collections.unmodifiableList(formats);
    }

    @Override
    public SASFormatDescription getFormat(String baseFormatName) {
        for (List<SASFormatDescription> formats : _formatsByCategory.values()) {
            for (SASFormatDescription format : formats) {
                // A linear scan in which the first match in category order wins, so "date" finds
                // "DATE"; a null baseFormatName never matches, since equalsIgnoreCase(null) is
                // false.
                if (format.getBaseFormatName() != null && format.getBaseFormatName().equalsIgnoreCase(baseFormatName)) {
                    return format;
                }
            }
        }
        return null;
    }
}
