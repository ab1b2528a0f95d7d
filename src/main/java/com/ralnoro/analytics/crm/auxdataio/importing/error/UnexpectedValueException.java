package com.ralnoro.analytics.crm.auxdataio.importing.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * A value of the import (such as the import mode) that the importer does not know.
 */
public class UnexpectedValueException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public UnexpectedValueException(String msg) {
        super(msg);
    }
}
