// Stand-in for the platform's content services (com.ralnoro.svcs.content.authorization.client): the content authorization service.
package com.ralnoro.svcs.content.authorization.client;

public interface AuthorizationService
{
}
