package com.ralnoro.factoryminerproject.metadata.smartobject;

/** Stand-in for the platform class FactoryMinerProjectImpl: only the members the factory-mining code calls. */
public class FactoryMinerProjectImpl {
}
