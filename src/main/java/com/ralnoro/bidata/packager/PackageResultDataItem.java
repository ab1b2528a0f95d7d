package com.ralnoro.bidata.packager;

/**
 * A data item of a packaged query result: the common type of its variables, measures,
 * hierarchies and levels (PackageResultVariable, PackageResultMeasure, PackageResultHierarchy).
 */
public abstract class PackageResultDataItem {
}
