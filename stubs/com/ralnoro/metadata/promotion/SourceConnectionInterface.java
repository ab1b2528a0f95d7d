package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): SourceConnectionInterface.
 * Only the members that the suite calls; no server is reached here.
 */
public interface SourceConnectionInterface {

    public com.ralnoro.metadata.promotion.ConnectionPointInterface getConnectionPoint();
}
