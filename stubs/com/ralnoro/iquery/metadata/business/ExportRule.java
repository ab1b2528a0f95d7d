/*
 * Stand-in for the platform query engine's the export form of a business rule (com.ralnoro.iquery.metadata.business.ExportRule), a type that
 * 020's business model names: the export that it holds.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportRule extends BusinessRule {
    Export getExport();

    void setExport(Export export) throws com.ralnoro.iquery.metadata.MetadataException;
}
