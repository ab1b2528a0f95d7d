package com.ralnoro.analytics.crm.auxdataio.importing.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * The import could not connect as the user it names.
 */
public class UserConnectionException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public UserConnectionException(String msg) {
        super(msg);
    }
}
