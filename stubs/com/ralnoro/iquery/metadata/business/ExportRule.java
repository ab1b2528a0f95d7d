/*
 * Stand-in for the platform query engine's the export form of a business rule (com.ralnoro.iquery.metadata.business.ExportRule), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportRule {
}
