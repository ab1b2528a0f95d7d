/*
 * An ApplicationException subtype for a table that cannot be written out as CSV; each constructor
 * just forwards its arguments to the superclass.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * A table could not be written out as a CSV file.
 */
public class CsvFileTransferException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public CsvFileTransferException() {
        super();
    }

    public CsvFileTransferException(String message) {
        super(message);
    }

    public CsvFileTransferException(Throwable cause) {
        super(cause);
    }

    /**
     * Pass the underlying failure as the cause so it stays attached to the message.
     */
    public CsvFileTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
