package com.ralnoro.services.information.metadata;

/** Stand-in for the platform class LogicalServerInterface: only the members the factory-mining code calls. */
public interface LogicalServerInterface {
}
