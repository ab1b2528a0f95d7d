package com.ralnoro.services.information.metadata;

/** Stand-in for the platform class ServerContextInterface: only the members the factory-mining code calls. */
public interface ServerContextInterface {
}
