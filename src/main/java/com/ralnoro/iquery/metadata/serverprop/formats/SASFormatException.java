package com.ralnoro.iquery.metadata.serverprop.formats;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.util.impl.MessageFormatter;

/**
 * The SAS format descriptions could not be read (the descriptions file is missing or not valid).
 */
public class SASFormatException extends MetadataException {

    private static final long serialVersionUID = 1L;

    public SASFormatException(MessageFormatter message) {
        super(message);
    }

    public SASFormatException(MessageFormatter message, Throwable rootException) {
        super(message, rootException);
    }
}
