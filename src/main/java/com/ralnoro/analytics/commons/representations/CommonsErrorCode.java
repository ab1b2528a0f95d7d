/*
 * Error codes of the analytics commons, each holding a fixed number in code, running from 16100 to
 * 16110 in declaration order.
 */
package com.ralnoro.analytics.commons.representations;

/** Error codes of the analytics commons. */
public enum CommonsErrorCode {
    MISSING_LINK(16100),
    EMPTY_RESPONSE(16101),
    AUTHORIZATION_RULE_RETRIEVAL_FAILURE(16102),
    BOOTSTRAP_INTERNAL_ERROR(16103),
    BOOTSTRAP_OAUTH_TOKEN_UNAVAILABLE(16104),
    BOOTSTRAP_IO_ERROR(16105),
    BOOTSTRAP_GENERIC_HTTP_ERROR(16106),
    BOOTSTRAP_FOLDER_CREATION_ERROR(16107),
    BOOTSTRAP_FOLDER_AUTHORIZATION_ERROR(16108),
    BOOTSTRAP_DUPLICATE_ID(16109),
    BOOTSTRAP_DUPLICATE_EXTERNAL_ID(16110);

    /**
     * Public and final, so callers read the number directly.
     */
    public final int code;

    CommonsErrorCode(int code) {
        this.code = code;
    }
}
