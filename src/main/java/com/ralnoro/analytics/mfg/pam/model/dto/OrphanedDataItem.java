/*
 * Five strings describing an orphaned object, all set by the only constructor and exposed only
 * through getters, so they keep their construction values.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;

/**
 * An object that lost its other half: its metadata id, key id, name, description and owner.
 */
public class OrphanedDataItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String metadataId;
    private String keyId;
    private String name;
    private String description;
    private String owner;

    /**
     * Any argument may be null; nothing here checks them, so a missing id shows up only as a null
     * from its getter.
     */
    public OrphanedDataItem(String metadataId, String keyId, String name, String description, String owner) {
        this.metadataId = metadataId;
        this.keyId = keyId;
        this.name = name;
        this.description = description;
        this.owner = owner;
    }

    public String getMetadataId() {
        return metadataId;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }
}
