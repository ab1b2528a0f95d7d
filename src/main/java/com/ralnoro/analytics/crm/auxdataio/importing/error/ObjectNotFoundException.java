package com.ralnoro.analytics.crm.auxdataio.importing.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * An object the import names (by its folder path and name) is not found.
 */
public class ObjectNotFoundException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public ObjectNotFoundException(String msg) {
        super(msg);
    }
}
