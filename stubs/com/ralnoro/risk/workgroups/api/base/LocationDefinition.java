package com.ralnoro.risk.workgroups.api.base;

/** Stand-in for the platform's data location of a solution (outside code): a path. */
public class LocationDefinition {

    private final String location;

    public LocationDefinition(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
