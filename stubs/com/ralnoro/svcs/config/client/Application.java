// Stand-in for the platform's configuration service client (com.ralnoro.svcs.config.client.Application):
// a deployed application and its settings.
package com.ralnoro.svcs.config.client;

import java.util.Properties;

public class Application implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private final String name;
    private final Properties settings;

    public Application(String name, Properties settings)
    {
        this.name = name;
        this.settings = settings;
    }

    public String getName() { return name; }

    /** The application's settings. */
    public Properties getSettings() { return settings; }

    // ---- members used by the CRM core's decision services resources: where the application is
    // reached (none is registered here).
    private ApplicationRegistration registration;
    public ApplicationRegistration getRegistration() { return registration; }
    // ---- member used by the CRM core host: where the application is reached
    public void setRegistration(ApplicationRegistration registration) { this.registration = registration; }
    // ---- member used by the CI services' factories: the application's configuration (its product id)
    private final ApplicationConfiguration configuration = new ApplicationConfiguration();
    public ApplicationConfiguration getConfiguration() { return configuration; }
}
