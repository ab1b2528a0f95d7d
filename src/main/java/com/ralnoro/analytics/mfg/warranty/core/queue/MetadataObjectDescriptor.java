/*
 * Holds the descriptive fields of a metadata object: a shared flag, a database id and a name fixed
 * at construction, plus an author that can be replaced later.
 */
package com.ralnoro.analytics.mfg.warranty.core.queue;

/**
 * Describes a metadata object.
 */
public class MetadataObjectDescriptor {

    private String author;
    private boolean shared;
    private String databaseId;
    private String name;
    
    public MetadataObjectDescriptor(boolean shared, String databaseId, String name) {
        super();
        this.shared = shared;
        this.databaseId = databaseId;
        this.name = name;
        // The author starts as a string looked up in the Resources bundle through RB and stays
        // that way until setAuthor replaces it, so getAuthor never returns null unless null is set
        // explicitly.
        this.author = RB.getStringResource("logVolumeByUser.unknownUser.txt");
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isShared() {
        return shared;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public String getName() {
        return name;
    }    
}
