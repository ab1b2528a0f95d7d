// Stand-in for the platform's metadata object (com.ralnoro.metadata.remote.Job, outside code that cannot be had here): a job,
// its name, transform role and transformation sources.
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.List;

public class Job implements Root
{
    private String name;
    private String transformRole;
    private final AssociationList transformationSources = new AssociationList();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTransformRole() { return transformRole; }
    public void setTransformRole(String transformRole) { this.transformRole = transformRole; }
    public AssociationList getTransformationSources() { return transformationSources; }

    // ---- members used by the CRM core
    private String id;
    private String desc;
    private String repositoryID;
    private String publicType;
    private Object usageVersion;
    private int isUserDefined;
    private final AssociationList properties = new AssociationList();
    private final AssociationList jobActivities = new AssociationList();
    private final AssociationList trees = new AssociationList();
    private final AssociationList transformationTargets = new AssociationList();
    private final AssociationList customAssociations = new AssociationList();
    public String getId() throws java.rmi.RemoteException { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * The qualified id here is just the plain id, with no repository part.
     */
    public String getFQID() throws java.rmi.RemoteException { return id; }
    /**
     * No setter fills repositoryID, so this gives null; the unchecked cast hands it back as
     * whatever type the caller assigns.
     */
    @SuppressWarnings("unchecked")
    public <T> T getRepositoryID() { return (T) repositoryID; }
    public String getDesc() throws MdException, java.rmi.RemoteException { return desc; }
    public void setDesc(String desc) throws MdException, java.rmi.RemoteException { this.desc = desc; }
    public int getIsUserDefined() throws MdException, java.rmi.RemoteException { return isUserDefined; }
    public void setIsUserDefined(int isUserDefined) throws MdException, java.rmi.RemoteException { this.isUserDefined = isUserDefined; }
    public AssociationList getProperties() throws MdException { return properties; }
    /** The activities (steps) of the job. */
    public AssociationList getJobActivities() throws MdException, java.rmi.RemoteException { return jobActivities; }
    public AssociationList getTrees() throws MdException, java.rmi.RemoteException { return trees; }
    /** The tables that the job writes. */
    public AssociationList getTransformationTargets() throws MdException, java.rmi.RemoteException { return transformationTargets; }
    public AssociationList getCustomAssociations() throws MdException, java.rmi.RemoteException { return customAssociations; }
    public String getPublicType() throws MdException, java.rmi.RemoteException { return publicType; }
    public void setPublicType(String publicType) throws MdException, java.rmi.RemoteException { this.publicType = publicType; }
    /**
     * The value is stored, but no getter here reads it back.
     */
    public void setUsageVersion(Object usageVersion) throws MdException, java.rmi.RemoteException { this.usageVersion = usageVersion; }
    /** Writes the job's changes to the metadata server: no metadata server is reached here. */
    public void updateMetadataAll() throws MdException, java.rmi.RemoteException { throw new MdException("No metadata server is available"); }
}
