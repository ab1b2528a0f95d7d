package com.ralnoro.metadata.promotion;

/**
 * Stand-in for the platform's metadata promotion API (export and import of metadata objects between repositories): ConnectionPoint.
 * Only the members that the suite calls; no server is reached here.
 */
public class ConnectionPoint {

    private boolean pActive;

    public boolean isActive() {
        return pActive;
    }

    public void setActive(boolean p0) {
        this.pActive = p0;
    }
}
