/*
 * Stand-in for the platform query engine's the properties of an export (com.ralnoro.iquery.metadata.business.ExportProperties), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportProperties {
}
