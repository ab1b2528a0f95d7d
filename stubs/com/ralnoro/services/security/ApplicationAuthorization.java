// Stand-in for the platform's security services: an application action and whether the user may run it (com.ralnoro.services.security.ApplicationAuthorization).
package com.ralnoro.services.security;

public class ApplicationAuthorization
{
  private final String actionIdentifier;
  private final String name;

  public ApplicationAuthorization(String actionIdentifier, String name)
  {
    this.actionIdentifier = actionIdentifier;
    this.name = name;
  }

  public String getActionIdentifier()
  {
    return actionIdentifier;
  }

  public String getName()
  {
    return name;
  }
}
