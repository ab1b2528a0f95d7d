/*
 * Builds a new RemoteMetadataHandler on every call, passing it the caller's user and session
 * contexts, the data source reference, the error handler and the authorization service unchanged.
 */
package com.ralnoro.bidata.metadata;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Makes the RemoteMetadataHandler of a data source reference.
 */
public class RemoteMetadataFactory implements RemoteMetadataFactoryInterface
{
	@Override
	public RemoteMetadataHandlerInterface getRemoteMetadataHandler(final UserContextInterface userContext,
		final SessionContextInterface sessionContext, final String sbipIdentifier,
		DataErrorHandlerInterface dataErrorHandler, AuthorizationService authService)
	{
		// No handler is cached or shared between calls, so each caller gets its own instance.
		return new RemoteMetadataHandler(userContext, sessionContext, sbipIdentifier, dataErrorHandler, authService);
	}
}
