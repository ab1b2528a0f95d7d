// Stand-in for the platform's framework configuration application (com.ralnoro.framework.config.Application):
// a deployed application and its registration.
package com.ralnoro.framework.config;

public class Application
{
  private final ApplicationRegistration registration;

  public Application(ApplicationRegistration registration) { this.registration = registration; }

  public ApplicationRegistration getRegistration() { return registration; }
}
