package com.ralnoro.svcs.registry.client;

/** Stand-in for the platform class ServiceRegistryInterface: only the members the factory-mining code calls. */
public interface ServiceRegistryInterface {
}
