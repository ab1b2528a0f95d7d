/*
 * Defines the error codes the service reports, each with a numeric value and the HTTP status to
 * send back, grouped by thousands as the class comment describes. Callers can look a code up by
 * its number through byValue, or turn a dotted server code string into a constant through
 * byServerCode. Constants declared without a status get BAD_REQUEST from the one-argument
 * constructor. So every SERVER_ code maps to 500, the CUBE_ and EXPLORATION_ codes carry their own
 * status, and MIDTIER_UNKNOWN and UNKNOWN map to 400.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.FORBIDDEN;
import static org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR;
import static org.springframework.http.HttpStatus.NOT_FOUND;
import static org.springframework.http.HttpStatus.NO_CONTENT;

import org.springframework.http.HttpStatus;

/**
 * Error Codes for HpRisk Services
 * They are mapped into 3 groups.
 * 1000s - errors that happen on the server
 * 2000s - errors that happen on the middle tier
 * 3000 - other errors
 */
public enum HpRiskErrorCode {
    SERVER_UNKNOWN(1000, INTERNAL_SERVER_ERROR),
    SERVER_OPEN_ERROR(1001, INTERNAL_SERVER_ERROR),
    SERVER_DUPLICATE_NODE(1002, INTERNAL_SERVER_ERROR),
    SERVER_MISSING_NODE(1003, INTERNAL_SERVER_ERROR),
    SERVER_METADATA_ERROR(1004, INTERNAL_SERVER_ERROR),
    SERVER_MISSING_CURRENT_MARKET(1005, INTERNAL_SERVER_ERROR),
    SERVER_STRESS_NOT_SUPPORTED(1006, INTERNAL_SERVER_ERROR),
    SERVER_MISSING_FILES(1007, INTERNAL_SERVER_ERROR),
    SERVER_QUERY_FAILURE(1008, INTERNAL_SERVER_ERROR),
    SERVER_HPEXPORT_NOT_SUPPORTED(1009, INTERNAL_SERVER_ERROR),
    SERVER_NO_MARKET_STATES(1010, INTERNAL_SERVER_ERROR),
    /**
     * Declared without a status, so the one-argument constructor gives it BAD_REQUEST rather than
     * INTERNAL_SERVER_ERROR like the other unknown code.
     */
    MIDTIER_UNKNOWN(2000),
    CUBE_NOT_FOUND(2001, NOT_FOUND),
    CUBE_NOT_OPEN(2002, NOT_FOUND),
    CUBE_NO_ROWS(2003, NO_CONTENT),
    CUBE_NO_PERMISSION(2004, FORBIDDEN),
    EXPLORATION_NO_DATASOURCES(2005, FORBIDDEN),
    UNKNOWN(3000);

    /**
     * Both fields are set only in the constructor and have no setters, so each constant keeps its
     * value and status.
     */
    private int _value;
    private HttpStatus _status;

    /**
     * Scans every constant in declaration order and returns the first with a matching number. A
     * number no constant carries returns null instead of UNKNOWN: byValue(1999) gives null, so
     * callers must check the result.
     */
    public static HpRiskErrorCode byValue(int value) {
        for (HpRiskErrorCode err : HpRiskErrorCode.values()) {
            if (err.getValue() == value) {
                return err;
            }
        }
        return null;
    }

    /**
     * The argument must not be null, since each branch calls equals on it. Matches are exact and
     * case-sensitive, so "Open.Error" does not match the first branch. Any string not listed,
     * including an empty one, falls through to SERVER_UNKNOWN, so this method never returns null.
     */
    public static HpRiskErrorCode byServerCode(String serverCode) {
        // Translates server error codes to the enum
        if (serverCode.equals("open.error")) {
            return SERVER_OPEN_ERROR;
        } else if (serverCode.equals("grid.same.node.error")) {
            return SERVER_DUPLICATE_NODE;
        } else if (serverCode.equals("grid.missing.captain.error")) {
            return SERVER_MISSING_NODE;
        } else if (serverCode.equals("grid.metadata.send.error")) {
            return SERVER_METADATA_ERROR;
        } else if (serverCode.equals("cube.stress.without.mtm.error")) {
            return SERVER_MISSING_CURRENT_MARKET;
        } else if (serverCode.equals("cube.stress.not.supported.error")) {
            return SERVER_STRESS_NOT_SUPPORTED;
        } else if (serverCode.equals("cube.load.files.failure")) {
            return SERVER_MISSING_FILES;
        } else if (serverCode.equals("query.prep.failure")) {
            return SERVER_QUERY_FAILURE;
        } else if (serverCode.equals("hpexport.unsupported.version")) {
            return SERVER_HPEXPORT_NOT_SUPPORTED;
        } else if (serverCode.equals("cube.postvar.without.mktstates")) {
            return SERVER_NO_MARKET_STATES;
        } else {
            return SERVER_UNKNOWN;
        }
    }

    /**
     * Supplies BAD_REQUEST as the default status for constants that declare only a number.
     */
    HpRiskErrorCode(int value) {
        this(value, BAD_REQUEST);
    }

    HpRiskErrorCode(int value, HttpStatus status) {
        this._value = value;
        this._status = status;
    }

    public int getValue() {
        return _value;
    }

    public HttpStatus getStatus() {
        return _status;
    }
}
