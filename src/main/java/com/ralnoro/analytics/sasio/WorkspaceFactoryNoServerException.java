package com.ralnoro.analytics.sasio;

import com.ralnoro.iom.WorkspaceFactoryException;

/**
 * The workspace could not be created because no workspace server is available.
 */
public class WorkspaceFactoryNoServerException extends WorkspaceFactoryException {

    public WorkspaceFactoryNoServerException(Throwable cause) {
        super(cause);
    }
}
