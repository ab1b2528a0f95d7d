package com.ralnoro.svcs.registry.client;

/** Stand-in for the platform's RegisteredService: a deployed service. */
public class RegisteredService {
    private String applicationName;

    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    public RegisteredService() {
    }

    public RegisteredService(String applicationName) {
        this.applicationName = applicationName;
    }
}
