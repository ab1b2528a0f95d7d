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
}
