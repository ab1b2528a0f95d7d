/*
 * Stand-in for the platform query engine's relational schema (com.ralnoro.iquery.metadata.physical.RelationalSchema):
 * a schema of a relational server: its tables and the servers that read it.
 */
package com.ralnoro.iquery.metadata.physical;

public interface RelationalSchema extends Schema {

    // ---- members the physical models implement
    /** The servers that read the schema. */
    java.util.List<SoftwareServer> getSoftwareServers() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The tables that the schema's servers can read. */
    java.util.List<Table> getAccessibleTables() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The tables that the schema holds. */
    java.util.List<Table> getContainedTables() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The table of the label (ignoring case), or null. */
    Table getTableWithLabel(String tableLabel) throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<String> getTableLabels() throws com.ralnoro.iquery.metadata.MetadataException;
}
