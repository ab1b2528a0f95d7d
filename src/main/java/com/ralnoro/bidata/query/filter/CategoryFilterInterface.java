package com.ralnoro.bidata.query.filter;

/**
 * A category filter of a visual element that an export carries along (the export attributes keep
 * a list of them); no member is read yet.
 */
public interface CategoryFilterInterface {
}
