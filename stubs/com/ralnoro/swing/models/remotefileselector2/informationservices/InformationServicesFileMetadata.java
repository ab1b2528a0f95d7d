// Stand-in for the platform's remote file selector
// (com.ralnoro.swing.models.remotefileselector2.informationservices): an object of the metadata
// server's folders, with its metadata type.
package com.ralnoro.swing.models.remotefileselector2.informationservices;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class InformationServicesFileMetadata implements RemoteFileMetadataInterface {
    private final String name;
    private final String location;
    private final String type;
    private final boolean folder;

    public InformationServicesFileMetadata(String name, String location, String type, boolean folder) {
        this.name = name;
        this.location = location;
        this.type = type;
        this.folder = folder;
    }

    public String getName() { return name; }

    public String getLocation() { return location; }

    /** The metadata type (MiningProject, MiningResults, Folder ...). */
    public String getType() { return type; }

    public boolean isFolder() { return folder; }
}
