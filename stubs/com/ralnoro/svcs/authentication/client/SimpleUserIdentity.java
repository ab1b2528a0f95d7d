// Stand-in for the platform's authentication client (com.ralnoro.svcs.authentication.client): a user
// name and password for an authentication domain.
package com.ralnoro.svcs.authentication.client;

public class SimpleUserIdentity implements SimpleIdentityInterface
{
  private final String userId;
  private final String password;
  private final String domain;

  public SimpleUserIdentity(String userId, String password, String domain)
  {
    this.userId = userId;
    this.password = password;
    this.domain = domain;
  }

  public String getUserId() { return userId; }
  public String getPassword() { return password; }
  public String getDomain() { return domain; }

    // ---- members used by the forecasting parts
}
