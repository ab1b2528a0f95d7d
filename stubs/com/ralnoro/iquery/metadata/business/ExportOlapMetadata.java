/*
 * Stand-in for the platform query engine's metadata of an export of OLAP data (com.ralnoro.iquery.metadata.business.ExportOlapMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportOlapMetadata extends ExportSelectionMetadata {

    // ---- members used by the cycle's callers
    java.util.List<ExportDimension> getExportDimensionsAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportHierarchy> getExportHierarchiesAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportLevel> getExportLevelsAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportMember> getExportMembersAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    ExportDimension getExportDimension(com.ralnoro.iquery.metadata.physical.Dimension dimension, Object... createOptions) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportHierarchy> getExportHierarchies(java.util.List<com.ralnoro.iquery.metadata.physical.Hierarchy> hierarchies, Object... createOptions) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportLevel> getExportLevels(java.util.List<com.ralnoro.iquery.metadata.physical.Level> levels, Object... createOptions) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportMember> getExportMembers(java.util.List<com.ralnoro.iquery.metadata.physical.Member> members, Object... createOptions) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The cube's dimensions (those of the filters' ids only where filterIds is not null). */
    java.util.List<com.ralnoro.iquery.metadata.physical.Dimension> getAvailableDimensions(java.util.List<String> filterIds, Object... qualifiers) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<com.ralnoro.iquery.metadata.physical.Hierarchy> getAvailableHierarchies(java.util.List<String> filterIds, Object... qualifiers) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<com.ralnoro.iquery.metadata.physical.Level> getAvailableLevels(java.util.List<String> filterIds, Object... qualifiers) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<com.ralnoro.iquery.metadata.physical.Member> getAvailableMembers(java.util.List<String> filterIds, Object... qualifiers) throws com.ralnoro.iquery.metadata.MetadataException;

    /** Says which data sources, columns and filters the export uses. */
    void setExportItemsToUse(java.util.List<ExportDataSource> useDataSources, java.util.List<ExportColumn> useColumns, java.util.List<ExportFilter> useFilterItems) throws com.ralnoro.iquery.metadata.MetadataException;
}
