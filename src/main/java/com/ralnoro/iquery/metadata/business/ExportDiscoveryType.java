package com.ralnoro.iquery.metadata.business;

/**
 * A way for an export object factory to discover the objects to export (the factories' own enumerations
 * implement it: all the result items used, the selected ones, the available data sources ...).
 */
public interface ExportDiscoveryType {
}
