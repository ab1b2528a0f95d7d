// Stand-in for the platform's preference store (com.ralnoro.preferences.ConfigurationPropertiesException):
// a preference that could not be read.
package com.ralnoro.preferences;

public class ConfigurationPropertiesException extends Exception
{
  private static final long serialVersionUID = 1L;

  public ConfigurationPropertiesException(String message)
  {
    super(message);
  }
}
