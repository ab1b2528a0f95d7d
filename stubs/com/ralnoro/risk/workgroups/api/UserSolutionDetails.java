package com.ralnoro.risk.workgroups.api;

import com.ralnoro.risk.workgroups.api.base.LocationAccess;
import com.ralnoro.risk.workgroups.api.base.LocationDefinition;

import java.util.Map;

/** Stand-in for the platform's solution of a work group (outside code): its name, where its data lies, the user's access to that place, and its properties. */
public class UserSolutionDetails {

    private final String name;
    private final String displayName;
    private final LocationDefinition locationDefinition;
    private final LocationAccess locationAccess;
    private final Map<String, String> properties;

    public UserSolutionDetails(String name, String displayName, LocationDefinition locationDefinition, LocationAccess locationAccess, Map<String, String> properties) {
        this.name = name;
        this.displayName = displayName;
        this.locationDefinition = locationDefinition;
        this.locationAccess = locationAccess;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public LocationDefinition getLocationDefinition() {
        return locationDefinition;
    }

    public LocationAccess getLocationAccess() {
        return locationAccess;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
