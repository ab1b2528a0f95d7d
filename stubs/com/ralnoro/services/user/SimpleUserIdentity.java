// Stand-in for the platform's user service (com.ralnoro.services.user.SimpleUserIdentity): one
// identity of a signed-on user: name, password and authentication domain; the primary one is the
// identity the user signed on with.
package com.ralnoro.services.user;

import java.io.Serializable;

public class SimpleUserIdentity implements UserIdentityInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  private final String principal;
  private final String credential;
  private final String domain;
  private final boolean primary;

  public SimpleUserIdentity()
  {
    this(null, null, null, false);
  }

  public SimpleUserIdentity(String principal, String credential, String domain, boolean primary)
  {
    this.principal = principal;
    this.credential = credential;
    this.domain = domain;
    this.primary = primary;
  }

  public Object getPrincipal() { return principal; }

  public Object getCredential() { return credential; }

  public String getDomain() { return domain; }

  public boolean isPrimary() { return primary; }

  // ---- members used by the CRM persistence
  /** An identity that is not the primary one. */
  public SimpleUserIdentity(String principal, String credential, String domain)
  {
    this(principal, credential, domain, false);
  }
}
