package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * The mining server reported an error for a request.
 */
public class MiningServerException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public MiningServerException() {
        super();
    }

    public MiningServerException(String message) {
        super(message);
    }

    public MiningServerException(Throwable cause) {
        super(cause);
    }

    public MiningServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
