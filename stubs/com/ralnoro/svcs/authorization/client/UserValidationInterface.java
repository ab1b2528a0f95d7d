// Stand-in for the platform's user validation service client (com.ralnoro.svcs.authorization.client):
// keeps a signed-on user's session alive on the server.
package com.ralnoro.svcs.authorization.client;

import com.ralnoro.svcs.authentication.client.SecurityContext;

public interface UserValidationInterface
{
  /** Tells the server that the session of the security context is still in use. */
  void touch(SecurityContext securityContext);
  // ---- members used by the optimization server
  /** The security context validated again by the server, or null where it is refused; no server is here, so every one is refused. */
  default SecurityContext recreate(SecurityContext securityContext) { return null; }
}
