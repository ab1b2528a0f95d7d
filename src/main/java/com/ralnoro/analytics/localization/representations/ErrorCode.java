/*
 * Enumerates the error conditions for localization contexts, each carrying a fixed numeric code in
 * the 67500 to 67510 range.
 */
package com.ralnoro.analytics.localization.representations;

public enum ErrorCode {
    LOCALIZATION_CONTEXT_NULL(67500),
    LOCALIZATION_CONTEXT_MISSING_FIELD(67501),
    QUERY_RESULT_NULL(67503),
    LOCALIZATION_CONTEXT_NOT_FOUND(67504),
    LOCALIZATION_CONTEXT_PATH_MISSING_ID(67505),
    LOCALIZATION_CONTEXT_ID_MISMATCH(67506),
    LOCALIZATION_CONTEXT_EMPTY(67507),
    LOCALIZATION_CONTEXT_LINK_INVALID(67508),
    LOCALIZATION_CONTEXT_LINK_MISSING(67509),
    UNSUPPORTED_REPRESENTATION_VERSION(67510);

    /**
     * Public and final, so callers read the number directly; it is set once per constant and never
     * changes.
     */
    public final int code;

    private ErrorCode(int code) {
        this.code = code;
    }

}
