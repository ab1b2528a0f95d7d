// Stand-in for the platform's com.ralnoro.services.information.metadata.Metadata (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call. The object keeps its values (attributes, GUID, keywords, remarks,
// dates) itself; one made in a content repository of this process (LocalContentRepository) has its path, key, URL and folder there.
package com.ralnoro.services.information.metadata;

public class Metadata implements com.ralnoro.services.information.metadata.MetadataInterface, com.ralnoro.services.information.metadata.dav.DAVEntityInterface
{
    public Metadata() { }
    /** The object of the server that this object stands for, when it holds one (the asset management parts). */
    protected Object _repositoryObject;
    /** How the object of the server is held (0 none, 2 created in this session). */
    protected int _repositoryFlag;
    protected com.ralnoro.services.information.RepositoryInterface _repository;
    /** An object of the class, holding no object of the server yet. */
    public Metadata(Class theClass) { }
    /** An object of the class standing for the object of the server. */
    public Metadata(Object repositoryObject, Class theClass) { _repositoryObject = repositoryObject; }
    public com.ralnoro.services.information.RepositoryInterface getRepository() { return _repository; }
    /** Adds the new object to its repository: a foundation repository of this process learns which object stands for the entity. */
    public <T> T add() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (_repository instanceof com.ralnoro.services.information.LocalFoundationRepository)
        {
            ((com.ralnoro.services.information.LocalFoundationRepository) _repository).added(this, _repositoryObject);
        }
        return null;
    }
    public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }
    public <T> T addAttribute(java.lang.String name, java.lang.String value) { if (value == null) attributes.remove(name); else attributes.put(name, value); return null; }
    public void addAttributes(java.util.Map map) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { setAttributes(map); }
    public void addExtension(java.lang.String extensionName, java.lang.String value, java.lang.String description) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void addKeyword(java.lang.String keyword) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { if (!keywords.contains(keyword)) keywords.add(keyword); }
    public <T> T addPermissions(java.util.List identities, java.util.List permissions) { return null; }
    public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface remark) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { remarks.add(remark); }
    public <T> T addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface listener) { return null; }
    public void checkin() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void checkout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T commit() { return null; }
    /** A copy of the object, named so, in the folder of its content repository (with the objects below it). */
    public com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface folder, java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return content().copy(this, folder, name); }
    public void deleteAttribute(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { attributes.remove(name); }
    public void deleteAttributes(java.util.List names) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { attributes.keySet().removeAll(names); }
    public java.util.List getAccessControls() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.String getAttribute(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return attributes.get(name); }
    public java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return new java.util.LinkedHashMap<String, String>(attributes); }
    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return createDate; }
    /** The key of the object in its content repository (null for an object held in none). */
    public java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException { return _repository instanceof com.ralnoro.services.information.LocalContentRepository ? content().entityKey(this) : null; }
    public java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.String getGUID() throws java.rmi.RemoteException { return guid; }
    public java.util.List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    /** The platform's information service (that of this process). */
    public static com.ralnoro.services.information.InformationServiceInterface getInformationService() throws com.ralnoro.services.ServiceException { return com.ralnoro.services.deployment.CorePlatformServices.getInformationService(); }
    public java.util.List getKeywords() throws java.rmi.RemoteException { return new java.util.ArrayList<String>(keywords); }
    public java.lang.String getParentPath(java.lang.String user) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    /** The folders that hold the object (in a content repository: its one folder). */
    public java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { FolderInterface parent = getParent(); return parent == null ? new java.util.ArrayList() : new java.util.ArrayList(java.util.Collections.singletonList(parent)); }
    public java.lang.String getPath(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getPaths(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity, java.lang.String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    /** The names of the versions kept: the current one only, named "current". */
    public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return java.util.Collections.singletonList("current"); }
    public java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return new java.util.ArrayList(remarks); }
    /** The object's path in its content repository (null for an object held in none). */
    public java.lang.String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return _repository instanceof com.ralnoro.services.information.LocalContentRepository ? content().reposId(this) : null; }
    /** The object of the server that this object stands for (in a content repository of this process: this object, its entity there). */
    public java.lang.Object getRepositoryEntity() throws java.rmi.RemoteException { return _repositoryObject == null && _repository instanceof com.ralnoro.services.information.LocalContentRepository ? this : _repositoryObject; }
    public int getTrackingId() throws java.rmi.RemoteException { return 0; }
    /** The object as it is at the version of the name: no name (or "current") is the current one, earlier versions are not kept (none). */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String version) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return version == null || version.equals("current") ? this : null; }
    public boolean isLoggingEnabled(int level, java.lang.String category) throws java.rmi.RemoteException { return false; }
    public void logMessage(int level, java.lang.String message, java.lang.String details, java.lang.Throwable cause) throws java.rmi.RemoteException {  }
    /** Logs a message of the object at the level given (to the log of the object's class). */
    protected void logMessage(org.apache.log4j.Level level, String message) { org.apache.log4j.Logger.getLogger(getClass()).log(level, message); }
    /** Logs a message with its details and the throwable at the level given (to the log of the object's class). */
    protected void logThrowable(org.apache.log4j.Level level, String message, String details, Throwable t)
    {
        org.apache.log4j.Logger.getLogger(getClass()).log(level, details == null ? message : message + " " + details, t);
    }
    public java.lang.String mapNameToFilesystem(int a0, java.lang.String a1, java.lang.String a2) throws IllegalArgumentException, java.rmi.RemoteException { return null; }
    public java.lang.String mapUrlToFilesystem(int a0, java.lang.String a1, java.lang.String a2) throws com.ralnoro.services.ServiceException, IllegalArgumentException, java.rmi.RemoteException { return null; }
    public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void removeExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void removeKeyword(java.lang.String keyword) throws java.rmi.RemoteException { keywords.remove(keyword); }
    public void removePermissions(java.util.List identities, java.util.List permissions) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void rollback() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void setAttribute(java.lang.String name, java.lang.String value) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { if (value == null) attributes.remove(name); else attributes.put(name, value); }
    public void setAttributes(java.util.Map map) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { for (Object e : map.entrySet()) setAttribute(String.valueOf(((java.util.Map.Entry) e).getKey()), ((java.util.Map.Entry) e).getValue() == null ? null : String.valueOf(((java.util.Map.Entry) e).getValue())); }
    public void setGUID(java.lang.String id) throws IllegalStateException, java.rmi.RemoteException { guid = id; }
    public void setKeywords(java.util.List list) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { keywords.clear(); keywords.addAll(list); }
    public void setPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void setRemarksList(java.util.List list) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { remarks.clear(); remarks.addAll(list); }
    public void setRepository(com.ralnoro.services.information.RepositoryInterface repository) throws IllegalStateException, java.rmi.RemoteException { _repository = repository; }
    public com.ralnoro.services.information.metadata.MetadataInterface startTransaction() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface item) throws java.rmi.RemoteException {  }
    public void uncheckout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void version() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    private String name;
    private String description;
    public String getName() throws java.rmi.RemoteException { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** Writes the object: it is held as it is (here or in its content repository), which notes the time of the change. */
    public void update() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { modifyDate = new java.util.Date(); }
    /** Nothing is held apart from this object, so there is nothing to read again. */
    public void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }
    public boolean isAuthorized(String permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return true; }

    // ---- members used by the smart objects
    /** Whether the object's usage version can be written, and read, by this client. */
    protected boolean _isCompatible;
    protected boolean _isReadCompatible;

    // ---- members used by the manufacturing quality parts
    /** Deletes the object from its repository (a content repository of this process drops it and the objects below it; other repositories keep nothing). */
    public void delete() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { if (_repository instanceof com.ralnoro.services.information.LocalContentRepository) content().remove(this); }
    // ---- members used by the asset management parts
    /** The id of the object of the server that this object stands for (none when it holds no object with an id). */
    public String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return _repositoryObject instanceof com.ralnoro.metadata.remote.Root ? ((com.ralnoro.metadata.remote.Root) _repositoryObject).getId() : null; }

    // ---- members used by the CRM core's persistence
    /** An object standing for the object of the server. */
    public Metadata(Object repositoryObject) { _repositoryObject = repositoryObject; }
    /** The name of the object's repository on its metadata server (none when the object has no repository). */
    public String getRepositoryName() throws java.rmi.RemoteException
    {
        return _repository == null ? null : _repository.getISName();
    }

    // ---- members used by the CRM core's persistence
    /** The folder that holds the object (in a content repository of this process; the stand-in's metadata server holds no folders). */
    public FolderInterface getParent() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return _repository instanceof com.ralnoro.services.information.LocalContentRepository ? content().parentOf(this) : null; }

    // ---- members used by the model-management parts: what the object holds, as the content repository keeps it
    private final java.util.Map<String, String> attributes = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private final java.util.List<String> keywords = new java.util.concurrent.CopyOnWriteArrayList<String>();
    private final java.util.List<Object> remarks = new java.util.concurrent.CopyOnWriteArrayList<Object>();
    private volatile String guid;
    private volatile java.util.Date createDate = new java.util.Date();
    private volatile java.util.Date modifyDate = createDate;

    public java.util.Date getModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return modifyDate; }

    /** The path of the object: in a content repository of this process its URL there, whose text the repository finds the object by. */
    public PathUrl getPathUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (!(_repository instanceof com.ralnoro.services.information.LocalContentRepository)) return MetadataInterface.super.getPathUrl();
        return content().pathUrl(this);
    }

    /** The object's URL on its content server. */
    public String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return _repository instanceof com.ralnoro.services.information.LocalContentRepository ? content().entityURL(this) : null; }

    /** The object's id in its content repository (its path there). */
    public String getReposId() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return _repository instanceof com.ralnoro.services.information.LocalContentRepository ? content().reposId(this) : MetadataInterface.super.getReposId(); }

    private com.ralnoro.services.information.LocalContentRepository content() throws com.ralnoro.services.ServiceException
    {
        if (!(_repository instanceof com.ralnoro.services.information.LocalContentRepository)) throw new com.ralnoro.services.ServiceException("The object is held in no content repository");
        return (com.ralnoro.services.information.LocalContentRepository) _repository;
    }
}
