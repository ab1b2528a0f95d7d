/*
 * Gateway error codes. Each one carries the number that is passed to exceptions, and the numbers
 * form a consecutive block from 16200 to 16206.
 */
package com.ralnoro.analytics.gateway.representations;

/** Error codes of the analytics gateway. */
public enum ErrorCode {
    MISSING_LINK(16200),
    INVALID_LINK(16201),
    SECURITY_CONTEXT_INVALID(16202),
    JOB_SUBMIT_FAILED(16203),
    CASLIB_ACCESS_CONTROL_ERROR(16204),
    FOLDER_NOT_FOUND(16205),
    FOLDER_CREATE_FAILED(16206);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
