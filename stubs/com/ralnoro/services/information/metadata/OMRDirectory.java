/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.OMRDirectory (outside code that cannot be had
 * here): the metadata server's directory object that the suite's smart objects extend. No metadata server exists
 * here: the object keeps its attributes in memory, update() sends nothing, and it grants no permission.
 */
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.util.UsageVersion;

import java.util.ArrayList;
import java.util.List;

public class OMRDirectory implements DirectoryInterface
{
    /** The server object behind this one, and how it was given (2: an analytic context). */
    protected Object _repositoryObject;
    protected int _repositoryFlag;
    /** Whether the object's usage version may be written, and read, by this code. */
    protected boolean _isCompatible = true;
    protected boolean _isReadCompatible = true;

    private String name;
    private String description;
    private String path;
    private RepositoryInterface repository;
    private FolderInterface parent;
    private DirectoryInterface parentDirectory;
    private UsageVersion usageVersion;
    private final List<LogicalServerInterface> servers = new ArrayList<LogicalServerInterface>();
    private final List<DocumentInterface> documents = new ArrayList<DocumentInterface>();
    private final List<String[]> objectProperties = new ArrayList<String[]>();

    public OMRDirectory() {}
    public OMRDirectory(com.ralnoro.metadata.remote.AnalyticContext context, java.lang.Class type) {}
    public OMRDirectory(com.ralnoro.metadata.remote.impl.AnalyticContextImpl context, java.lang.Class type) {}
    public OMRDirectory(com.ralnoro.metadata.remote.impl.AnalyticContextImpl_Stub context, java.lang.Class type) {}
    public OMRDirectory(java.lang.Class type) {}

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** No metadata server: nothing is sent. */
    public void update() {}

    public boolean isAuthorized(String permission) { return false; }

    public FolderInterface getParent() { return parent; }
    public DirectoryInterface getParentDirectory() { return parentDirectory; }
    public void setParentDirectory(DirectoryInterface parentDirectory) { this.parentDirectory = parentDirectory; }

    public RepositoryInterface getRepository() { return repository; }
    public void setRepository(RepositoryInterface repository) { this.repository = repository; }

    public String getFilePath() { return path; }
    public void setPath(String path) { this.path = path; }

    public List<LogicalServerInterface> getServers() { return servers; }
    public void addServer(LogicalServerInterface server) { servers.add(server); }
    public void removeServer(ServerInterface server) { servers.remove(server); }

    public List<DocumentInterface> getDocuments() { return documents; }
    public void addDocument(DocumentInterface document) { documents.add(document); }
    public void removeDocument(DocumentInterface document) { documents.remove(document); }

    /** A named property of the object: its name, key, value and type. */
    public void addObjectProperty(String propertyName, String key, String value, String type)
    {
        objectProperties.add(new String[] { propertyName, key, value, type });
    }

    public UsageVersion getUsageVersion() { return usageVersion; }

    /** The range of usage versions this code reads and writes; the stand-in's objects fit any. */
    public void setCompatibility(UsageVersion oldest, UsageVersion current)
    {
        _isCompatible = true;
        _isReadCompatible = true;
    }

    /** Checks that the server is there; no server is needed here. */
    public void checkPulse(boolean writing) {}

    /** The platform's log of metadata access; level is a log4j Level or an int. */
    public void logMessage(Object level, Object message, String source, Throwable t) {}
}
