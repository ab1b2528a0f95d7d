package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's LogicalServerInterface: a logical server defined in metadata. */
public interface LogicalServerInterface extends ServerInterface {
}
