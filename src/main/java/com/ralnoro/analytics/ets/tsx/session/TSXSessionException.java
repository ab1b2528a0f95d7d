package com.ralnoro.analytics.ets.tsx.session;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;

/**
 * Defines an error received from a SAS Time Series Middle-Tier server. It comes
 * as part of a message embedded in a exception thrown by the underlying
 * {@code TSXSession} object attached to the {@code TSXModel} which resides be
 * on the server. See the error message for details.
 *
 * @see TSXSession
 */
public class TSXSessionException extends TSXException {

    /**
     * Constructor.
     */
    public TSXSessionException(Throwable e) {
        // The message is taken from the cause and may be null. A null cause throws
        // NullPointerException here, before any TSXSessionException exists, so callers must always
        // pass a real throwable.
        super(e.getMessage(), e);
    }

    /**
     * Constructor.
     */
    public TSXSessionException(String msg, Throwable e) {
        super(msg, e);
    }

    /**
     * Constructor.
     */
    public TSXSessionException(String msg) {
        super(msg);
    }

    /**
     * Constructor.
     */
    public TSXSessionException(String msg, int MSGKEY, String[] args) {
        super(msg, MSGKEY, args);
    }

    /**
     * Constructor.
     */
    public TSXSessionException(String msg, int MSGKEY, String[] args, Throwable e) {
        super(msg, MSGKEY, args, e);
    }

}
