package com.ralnoro.svcs.registry.client;

/** Stand-in for the platform's RegisteredService: a deployed service. */
public class RegisteredService implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String applicationName;

    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    public RegisteredService() {
    }

    public RegisteredService(String applicationName) {
        this.applicationName = applicationName;
    }

    private String name;
    private String url;
    private String serviceInterface;

    /** The service's bean name in the registry. */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** The address the service answers at. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /** The full name of the service's Java interface. */
    public String getServiceInterface() { return serviceInterface; }
    public void setServiceInterface(String serviceInterface) { this.serviceInterface = serviceInterface; }
}
