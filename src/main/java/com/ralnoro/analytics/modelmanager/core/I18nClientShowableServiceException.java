package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * A service failure whose message is already in the client's language and can be shown to the user as it is.
 */
public class I18nClientShowableServiceException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public I18nClientShowableServiceException(String message) {
        super(message);
    }
}
