/*
 * Extends the common RiskException with an integer error code stored in its extended data under
 * "rdeerrorcodeint". Every constructor records a code, using -1 when none is given.
 * findRiskException walks a cause chain to find an instance of this subclass.
 */
package com.ralnoro.analytics.risk.c_shared.util;

/**
 * Lookup errorcode in the form of an int. 
 */
public class RiskException extends com.ralnoro.risk.common.RiskException {
    public RiskException() {
        this(-1);
    }

    public RiskException(int errorCode) {
        super();
        // The code is stored as extended data rather than in a field, so getErrorCode reads it
        // back from that map.
        super.addExtendedDataItem("rdeerrorcodeint", errorCode);
    }

    public RiskException(String msg) {
        this(msg, -1);
    }

    public RiskException(String msg, int errorCode) {
        super(msg);
        super.addExtendedDataItem("rdeerrorcodeint", errorCode);
    }

    public RiskException(String msg, Throwable t) {
        this(msg, t, -1);
    }

    public RiskException(String msg, Throwable t, int errorCode) {
        super(msg, t);
        super.addExtendedDataItem("rdeerrorcodeint", errorCode);
    }

    public RiskException(Throwable t) {
        this(t, -1);
    }

    public RiskException(Throwable t, int errorCode) {
        super(t);
        super.addExtendedDataItem("rdeerrorcodeint", errorCode);
    }

    public int getErrorCode() {
        Object o = getExtendedData().get("rdeerrorcodeint");
        // Returns -1 when no code is recorded or when the stored value is not a Number.
        if(o == null)
            return -1;
        else if(o instanceof Number) {
            return ((Number)o).intValue();
        } else
            return -1;
    }

    /**
     * The exception itself when it is a RiskException, else the first RiskException among its
     * causes, or null when there is none.
     */
    public static RiskException findRiskException(Throwable t) {
        while (t != null) {
            // Matches only this subclass, not the common base class it extends.
            if (t instanceof RiskException)
                return (RiskException) t;
            // A throwable whose cause is itself ends the walk.
            if (t.getCause() == t)
                break;
            t = t.getCause();
        }
        return null;
    }
}
