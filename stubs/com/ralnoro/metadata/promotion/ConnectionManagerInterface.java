package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): the connection points of a promotion operation (the stand-in name of the type its operations answer for getConnectionManager).
 * Only the members that the suite calls; no server is reached here.
 */
public interface ConnectionManagerInterface {

    public com.ralnoro.metadata.promotion.ConnectionPointInterface createUnknownConnection(java.lang.String p0, java.lang.String p1);

    public void removeConnection(com.ralnoro.metadata.promotion.ConnectionPointInterface p0);
}
