// Stand-in for the platform's framework configuration client (com.ralnoro.framework.config.UrlGeneratorInterface):
// the root URL at which a deployed web application is reached.
package com.ralnoro.framework.config;

public interface UrlGeneratorInterface
{
  String getRootUrl(String applicationName);
}
