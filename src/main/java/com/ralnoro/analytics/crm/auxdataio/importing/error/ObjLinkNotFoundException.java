package com.ralnoro.analytics.crm.auxdataio.importing.error;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * An objlink of the import names no object registered under that objref.
 */
public class ObjLinkNotFoundException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public ObjLinkNotFoundException(String msg) {
        super(msg);
    }
}
