/*
 * Stand-in for the platform query engine's the kind of an export (com.ralnoro.iquery.metadata.business.ExportType), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportType {
}
