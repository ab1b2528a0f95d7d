// Stand-in for the platform's com.ralnoro.services.information.metadata.Folder (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call; a folder of a content repository of this process holds the objects
// that the repository keeps below it.
package com.ralnoro.services.information.metadata;

public class Folder extends com.ralnoro.services.information.metadata.Metadata implements com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.metadata.dav.DAVFolderInterface
{
    public Folder() { }
    public Folder(java.lang.Object object, java.lang.Class type) { }
    public Folder(java.lang.Object object) { }
    public Folder(java.lang.Class type) { }
    /** A new folder of the name in the repository, below the parent folder (none: a root folder); member used by the CRM core's persistence. */
    public Folder(com.ralnoro.services.information.RepositoryInterface repository, String name, FolderInterface parent) { super._repository = repository; setName(name); }
    public <T> T addAttributes(java.lang.Object attributes) { return null; }
    public <T> T addPermissions(java.lang.Object identities, java.lang.Object permissions) { return null; }
    public <T> T addSubfolder(com.ralnoro.services.information.metadata.FolderInterface folder) { return null; }
    public <T> T addTransactionListener(java.lang.Object listener) { return null; }
    public void checkin() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void checkout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T deleteAttributes(java.lang.Object names) { return null; }
    public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { if (held()) item.delete(); }
    public <T> T deleteItem(java.lang.Object item) { return null; }
    public void deleteSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { FolderInterface sub = held() ? getSubfolder(name) : null; if (sub != null) sub.delete(); }
    public java.lang.String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return folderType; }
    /** The item (not a subfolder) of that name in the folder, or null. */
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return getItemByType(name, null); }
    /** The item of that name (and type, when one is given) in the folder, or null. */
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String name, java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        for (Object item : getItems()) if (name.equals(((MetadataInterface) item).getName()) && (type == null || type.equalsIgnoreCase(((MetadataInterface) item).getType()))) return (MetadataInterface) item;
        return null;
    }
    /** The items (not subfolders) of the type in the folder. */
    public java.util.List getItemsByType(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        java.util.List found = new java.util.ArrayList();
        for (Object item : getItems()) if (type == null || type.equalsIgnoreCase(((MetadataInterface) item).getType())) found.add(item);
        return found;
    }
    public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { deleteItem(item); }
    public <T> T removeItem(java.lang.Object item) { return null; }
    public <T> T removePermissions(java.lang.Object identities, java.lang.Object permissions) { return null; }
    public void removeSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { deleteSubfolder(name); }
    public <T> T setAttributes(java.lang.Object attributes) { return null; }
    public void setFolderType(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { folderType = type; }
    public <T> T setKeywords(java.lang.Object keywords) { return null; }
    public <T> T setProjectActive() { return null; }
    public <T> T setProjectInctive() { return null; }
    public <T> T setProjectRetired() { return null; }
    public <T> T setRemarksList(java.lang.Object remarks) { return null; }
    public <T> T transactionEvent(java.lang.Object item) { return null; }
    public void uncheckout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    /** The folder's path: in a content repository of this process its path there, else "/" and its name. */
    public String getPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return held() ? "/" + getReposId() : "/" + getName(); }
    /** Whether an object of the name and type is in the folder already (the stand-in's metadata server holds none). */
    public boolean hasDuplicate(String name, String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (!held()) return false;
        for (Object o : children()) if (name.equalsIgnoreCase(((MetadataInterface) o).getName()) && (type == null || type.equalsIgnoreCase(((MetadataInterface) o).getType()))) return true;
        return false;
    }

    // ---- members used by the model-management parts: the folder's objects in a content repository of this process
    private volatile String folderType;

    private boolean held() { return _repository instanceof com.ralnoro.services.information.LocalContentRepository; }

    private java.util.List<MetadataInterface> children() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        return held() ? ((com.ralnoro.services.information.LocalContentRepository) _repository).childrenOf(this) : new java.util.ArrayList<MetadataInterface>();
    }

    /** The items of the folder that are no folders. */
    public java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        java.util.List items = new java.util.ArrayList();
        for (MetadataInterface o : children()) if (!(o instanceof FolderInterface)) items.add(o);
        return items;
    }

    public java.util.List getSubfolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        java.util.List folders = new java.util.ArrayList();
        for (MetadataInterface o : children()) if (o instanceof FolderInterface) folders.add(o);
        return folders;
    }

    public java.util.List<MetadataInterface> getMembers() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return children(); }

    /** The folder's objects, its subfolders and items. */
    public java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return children(); }

    public boolean isEmpty() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return children().isEmpty(); }

    /** The subfolder of that name, or null. */
    public FolderInterface getSubfolder(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        for (Object o : getSubfolders()) if (name.equals(((FolderInterface) o).getName())) return (FolderInterface) o;
        return null;
    }

    /** A new plain subfolder of that name (the one there already, if there is one). */
    public FolderInterface makeSubfolder(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        FolderInterface sub = getSubfolder(name);
        if (sub != null) return sub;
        if (!held()) throw new com.ralnoro.services.ServiceException("The folder is held in no content repository");
        return ((com.ralnoro.services.information.LocalContentRepository) _repository).newChild(this, name, "folder");
    }

    public FolderInterface makeSubfolder(String name, String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return makeSubfolder(name); }

    /** A new item of the name and type (remarks, content ...) in the folder. */
    public MetadataInterface addNewItem(String name, String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (!held()) throw new com.ralnoro.services.ServiceException("The folder is held in no content repository");
        return ((com.ralnoro.services.information.LocalContentRepository) _repository).newChild(this, name, type);
    }

    /** Moves the object, held in the same content repository, into the folder. */
    public void addItem(MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (!held()) throw new com.ralnoro.services.ServiceException("The folder is held in no content repository");
        ((com.ralnoro.services.information.LocalContentRepository) _repository).move(item, this, item.getName());
    }

    /** Renames the folder in its content repository (its objects move with it). */
    public void rename(String newName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        if (!held()) throw new com.ralnoro.services.ServiceException("The folder is held in no content repository");
        ((com.ralnoro.services.information.LocalContentRepository) _repository).move(this, getParent(), newName);
    }
}
