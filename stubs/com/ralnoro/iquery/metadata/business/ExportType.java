/*
 * Stand-in for the platform query engine's the kind of an export (com.ralnoro.iquery.metadata.business.ExportType), a type that
 * 020's business model names; the kinds that its callers name: a CSV or JSON file, an in-memory (LASR) result
 * set, and the exports with an in-memory table reached through a library (by a LIBNAME statement or from metadata).
 */
package com.ralnoro.iquery.metadata.business;

public enum ExportType {
    CSV,
    JSON,
    LASR_RESULT_SET,
    EXPORT_AND_LASR_SAS_LIBNAME,
    EXPORT_AND_LASR_SAS_OMALIB
}
