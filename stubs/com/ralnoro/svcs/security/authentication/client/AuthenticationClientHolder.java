// Stand-in for the platform's authentication client (com.ralnoro.svcs.security.authentication.client):
// the process-wide holder of the signed-on authentication client.
package com.ralnoro.svcs.security.authentication.client;

public class AuthenticationClientHolder
{
  private static volatile Object client;

  public static void set(Object authenticationClient)
  {
    client = authenticationClient;
  }

  public static AuthenticationClient get()
  {
    return (AuthenticationClient) client;
  }
}
