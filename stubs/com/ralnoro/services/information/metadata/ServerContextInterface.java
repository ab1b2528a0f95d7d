package com.ralnoro.services.information.metadata;

/** Stand-in for the platform's ServerContextInterface: an application server context defined in metadata. */
public interface ServerContextInterface extends ServerInterface {
}
