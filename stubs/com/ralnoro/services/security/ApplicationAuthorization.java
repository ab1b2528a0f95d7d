// Stand-in for the platform's security services: an application action and whether the user may run it (com.ralnoro.services.security.ApplicationAuthorization).
package com.ralnoro.services.security;

public class ApplicationAuthorization
{
  private final String actionIdentifier;
  private final String name;
  private final boolean granted;

  public ApplicationAuthorization(String actionIdentifier, String name)
  {
    this(actionIdentifier, name, false);
  }

  public ApplicationAuthorization(String actionIdentifier, String name, boolean granted)
  {
    this.actionIdentifier = actionIdentifier;
    this.name = name;
    this.granted = granted;
  }

  /** Whether the user may run the action. */
  public boolean isGranted()
  {
    return granted;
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
