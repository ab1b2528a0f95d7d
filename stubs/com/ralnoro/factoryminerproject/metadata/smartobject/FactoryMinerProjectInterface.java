package com.ralnoro.factoryminerproject.metadata.smartobject;

/** Stand-in for the platform class FactoryMinerProjectInterface: only the members the factory-mining code calls. */
public interface FactoryMinerProjectInterface {
}
