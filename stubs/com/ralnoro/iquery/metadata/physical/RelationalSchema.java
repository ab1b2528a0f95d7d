/*
 * Stand-in for the platform query engine's relational schema (com.ralnoro.iquery.metadata.physical.RelationalSchema):
 * a schema of a relational server; no member is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface RelationalSchema extends Schema {
}
