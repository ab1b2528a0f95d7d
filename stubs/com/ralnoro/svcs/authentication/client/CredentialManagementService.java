// Stand-in for the platform's authentication client (com.ralnoro.svcs.authentication.client): the
// service that keeps a user's stored identities.
package com.ralnoro.svcs.authentication.client;

import java.util.List;

public interface CredentialManagementService
{
  void removeIdentitiesForDomain(String domain) throws AuthenticationException;

  void addIdentities(List<? extends SimpleIdentityInterface> identities) throws AuthenticationException;
}
