/*
 * Stand-in for the platform query engine's object with a name (com.ralnoro.iquery.metadata.NamedObjectInterface), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata;

public interface NamedObjectInterface {
}
