package com.ralnoro.services.session;

/** Stand-in for the platform class SessionContextInterface: only the members the factory-mining code calls. */
public interface SessionContextInterface {
}
