// Stand-in for the platform's login services (com.ralnoro.services.security.login.PFSCredential): a
// user's name, password and authentication domain.
package com.ralnoro.services.security.login;

import java.io.Serializable;

public class PFSCredential implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String userId;
  private final String password;
  private final String domain;

  public PFSCredential(String userId, String password, String domain)
  {
    this.userId = userId;
    this.password = password;
    this.domain = domain;
  }

  public String getUserId()
  {
    return userId;
  }

  public String getPassword()
  {
    return password;
  }

  public String getDomain()
  {
    return domain;
  }
}
