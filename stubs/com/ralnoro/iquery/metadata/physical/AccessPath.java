/*
 * Stand-in for the platform query engine's access path to data (com.ralnoro.iquery.metadata.physical.AccessPath), a type that
 * 020's business model names; the schema and the server it reads through.
 */
package com.ralnoro.iquery.metadata.physical;

public interface AccessPath {
    Schema getSchema();

    void setSchema(Schema schema);

    Server getServer();

    void setServer(Server server);

    // ---- members used by the cycle's callers
    /** A new path to the same server and schema (a data source keeps its own copy). */
    AccessPath copy();

    /** Why the path cannot be used in a query (empty where it can). */
    java.util.List<com.ralnoro.iquery.metadata.business.Reason> getReasonsUnusable();

    /** Points the path's references to the old resource at the new one. */
    void replaceResource(Object oldResource, Object newResource, com.ralnoro.iquery.metadata.business.BusinessModel model,
            boolean recursive) throws com.ralnoro.iquery.metadata.MetadataException;
}
