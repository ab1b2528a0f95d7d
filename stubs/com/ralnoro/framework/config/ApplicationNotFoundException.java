// Stand-in for the platform's framework configuration (com.ralnoro.framework.config.ApplicationNotFoundException):
// the configuration service knows no application or software component of the name asked for.
package com.ralnoro.framework.config;

public class ApplicationNotFoundException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public ApplicationNotFoundException(String name)
  {
    super("No application or software component named " + name);
  }
}
