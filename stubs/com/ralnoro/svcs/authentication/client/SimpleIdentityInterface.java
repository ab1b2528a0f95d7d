// Stand-in for the platform's authentication client (com.ralnoro.svcs.authentication.client): a user
// name and password for an authentication domain.
package com.ralnoro.svcs.authentication.client;

public interface SimpleIdentityInterface
{
  String getUserId();

  String getPassword();

  String getDomain();
}
