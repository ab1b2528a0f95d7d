package com.ralnoro.services.information;

/** Stand-in for the platform class ServerInterface: only the members the factory-mining code calls. */
public interface ServerInterface {
}
