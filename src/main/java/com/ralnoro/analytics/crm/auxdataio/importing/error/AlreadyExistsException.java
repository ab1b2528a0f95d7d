package com.ralnoro.analytics.crm.auxdataio.importing.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * An object of the import already exists on the target system and may not be replaced.
 */
public class AlreadyExistsException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public AlreadyExistsException(String msg) {
        super(msg);
    }
}
