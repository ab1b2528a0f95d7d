package com.ralnoro.factoryminerproject.metadata.smartobject;

import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

/** Stand-in for the platform's FactoryMinerProjectImpl: the metadata object of a factory-mining project, stored in the in-memory metadata server. */
public class FactoryMinerProjectImpl implements FactoryMinerProjectInterface {
    private final LocalMetadataServer repository;
    private final FolderInterface folder;
    private String identifier;
    private String name;

    public FactoryMinerProjectImpl(RepositoryInterface repository, String name, FolderInterface folder) {
        this.repository = (LocalMetadataServer) repository;
        this.name = name;
        this.folder = folder;
    }

    public String getIdentifier() { return identifier; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public FolderInterface getFolder() { return folder; }
    public String getType() { return "FactoryMiningProject"; }

    /** The signed-on user owns the projects of this in-memory repository. */
    public boolean isAuthorized(String permission) { return true; }

    /** Stores the object in the repository, which gives it its identifier the first time. */
    public void update() {
        identifier = repository.store(identifier, this);
    }

    public void delete() {
        repository.remove(identifier);
    }
}
