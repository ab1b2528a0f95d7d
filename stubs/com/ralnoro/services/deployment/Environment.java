// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.Environment): the
// settings that the deployed services start with, such as the login modules.
package com.ralnoro.services.deployment;

import javax.security.auth.login.AppConfigurationEntry;

public class Environment {
    private AppConfigurationEntry[] _entries;

    public void setAppConfigurationEntry(AppConfigurationEntry[] entries) {
        _entries = entries;
    }
}
