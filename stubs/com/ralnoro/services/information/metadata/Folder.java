// Stand-in for the platform's com.ralnoro.services.information.metadata.Folder (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class Folder extends com.ralnoro.services.information.metadata.Metadata implements com.ralnoro.services.information.metadata.FolderInterface
{
    public Folder() { }
    public Folder(java.lang.Object a0, java.lang.Class a1) { }
    public Folder(java.lang.Object a0) { }
    public Folder(java.lang.Class a0) { }
    /** A new folder of the name in the repository, below the parent folder (none: a root folder); member used by the CRM core's persistence. */
    public Folder(com.ralnoro.services.information.RepositoryInterface repository, String name, FolderInterface parent) { super._repository = repository; setName(name); }
    public com.ralnoro.services.information.RepositoryInterface _repository;
    public int _repositoryFlag;
    public java.lang.Object _repositoryObject;
    public <T> T addAttributes(java.lang.Object a0) { return null; }
    public <T> T addPermissions(java.lang.Object a0, java.lang.Object a1) { return null; }
    public <T> T addSubfolder(com.ralnoro.services.information.metadata.FolderInterface a0) { return null; }
    public <T> T addTransactionListener(java.lang.Object a0) { return null; }
    public void checkin() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void checkout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T deleteAttributes(java.lang.Object a0) { return null; }
    public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T deleteItem(java.lang.Object a0) { return null; }
    public void deleteSubfolder(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T generateXML(java.util.List a0, java.lang.String a1) { return null; }
    public java.lang.String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getItemsByType(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T removeItem(java.lang.Object a0) { return null; }
    public <T> T removePermissions(java.lang.Object a0, java.lang.Object a1) { return null; }
    public void removeSubfolder(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setAttributes(java.lang.Object a0) { return null; }
    public void setFolderType(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setKeywords(java.lang.Object a0) { return null; }
    public <T> T setProjectActive() { return null; }
    public <T> T setProjectInctive() { return null; }
    public <T> T setProjectRetired() { return null; }
    public <T> T setRemarksList(java.lang.Object a0) { return null; }
    public <T> T transactionEvent(java.lang.Object a0) { return null; }
    public void uncheckout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public String getPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return "/" + getName(); }
    public boolean hasDuplicate(String name, String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
}
