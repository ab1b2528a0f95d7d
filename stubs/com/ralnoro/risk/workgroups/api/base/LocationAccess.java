package com.ralnoro.risk.workgroups.api.base;

/** Stand-in for the platform's access of a user to a solution's data location (outside code): whether it exists and can be read. */
public class LocationAccess {

    private final boolean exists;
    private final boolean readable;

    public LocationAccess(boolean exists, boolean readable) {
        this.exists = exists;
        this.readable = readable;
    }

    public boolean getExists() {
        return exists;
    }

    public boolean getReadable() {
        return readable;
    }
}
