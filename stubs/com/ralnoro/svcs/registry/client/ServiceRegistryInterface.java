package com.ralnoro.svcs.registry.client;

/** Stand-in for the platform's ServiceRegistryInterface: the registry of deployed services. */
public interface ServiceRegistryInterface {
    RegisteredService getServiceByInterface(String serviceInterface);
}
