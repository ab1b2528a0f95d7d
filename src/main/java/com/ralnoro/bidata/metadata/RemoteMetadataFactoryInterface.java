package com.ralnoro.bidata.metadata;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Abstracts handler creation so callers obtain a RemoteMetadataHandlerInterface for one data
 * source reference without depending on a concrete class; the user, session, error handler and
 * authorization service travel with each call.
 */
public interface RemoteMetadataFactoryInterface {

    /**
     * Creates a RemoteMetadataHandler for use on the middletier which will be used to get the metadata.
     * 
     * @param sbipIdentifier Reference to the data source.
     * @param dataErrorHandler Preexisting ErrorHandler instance that will consume any errors found, or null if one should be created.
     * @return Callable instance that can be used to get details about the metadata.
     */
    public RemoteMetadataHandlerInterface getRemoteMetadataHandler(final UserContextInterface userContext,
        final SessionContextInterface sessionContext, final String sbipIdentifier,
        DataErrorHandlerInterface dataErrorHandler, AuthorizationService authService);

}
