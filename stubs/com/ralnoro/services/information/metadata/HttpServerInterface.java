package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's HttpServerInterface: an HTTP server defined in metadata (its domains as a server's). */
public interface HttpServerInterface extends ServerInterface {
}
