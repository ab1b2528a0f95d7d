package com.ralnoro.svcs.config.client;

import java.util.Properties;

/** Stand-in for the platform's ConfigurationServiceInterface: the configuration service. */
public interface ConfigurationServiceInterface {
    Properties getSettings(String componentName);
}
