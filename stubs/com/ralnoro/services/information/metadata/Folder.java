// Stand-in for the platform's com.ralnoro.services.information.metadata.Folder (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class Folder extends com.ralnoro.services.information.metadata.Metadata implements com.ralnoro.services.information.metadata.FolderInterface
{
    public Folder() { }
    public Folder(java.lang.Object a0, java.lang.Class a1) { }
    public Folder(java.lang.Object a0) { }
    public Folder(java.lang.Class a0) { }
    public java.lang.Object Frequency;
    public java.lang.Object Metadata;
    public java.lang.Object MilestoneActionType;
    public java.lang.Object MilestoneType;
    public java.lang.Object ProjectState;
    public java.lang.Object ReportType;
    public java.lang.Object ScoringTaskType;
    public java.lang.Object Status;
    public java.lang.Object Utils;
    public java.lang.Object VersionState;
    public java.lang.Object XML;
    public java.lang.Object _repository;
    public java.lang.Object _repositoryFlag;
    public java.lang.Object _repositoryObject;
    public <T> T add() { return null; }
    public <T> T addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface a0) { return null; }
    public <T> T addAttribute(java.lang.String a0, java.lang.String a1) { return null; }
    public <T> T addAttributes(java.lang.Object a0) { return null; }
    public void addAttributes(java.util.Map a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void addExtension(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public void addKeyword(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T addPermissions(java.lang.Object a0, java.lang.Object a1) { return null; }
    public <T> T addPermissions(java.util.List a0, java.util.List a1) { return null; }
    public <T> T addRemark(com.ralnoro.services.information.metadata.RemarksInterface a0) { return null; }
    public <T> T addSubfolder(com.ralnoro.services.information.metadata.FolderInterface a0) { return null; }
    public <T> T addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T addTransactionListener(java.lang.Object a0) { return null; }
    public <T> T checkin() { return null; }
    public <T> T checkout() { return null; }
    public <T> T commit() { return null; }
    public com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T deleteAttribute(java.lang.String a0) { return null; }
    public <T> T deleteAttributes(java.lang.Object a0) { return null; }
    public <T> T deleteAttributes(java.util.List a0) { return null; }
    public <T> T deleteItem(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T deleteItem(java.lang.Object a0) { return null; }
    public <T> T deleteSubfolder(java.lang.String a0) { return null; }
    public <T> T generateXML(java.util.List a0, java.lang.String a1) { return null; }
    public <T> T getAccessControls() { return null; }
    public <T> T getAttribute(java.lang.String a0) { return null; }
    public java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException { return null; }
    public java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getFolderType() { return null; }
    public java.lang.String getGUID() throws java.rmi.RemoteException { return null; }
    public <T> T getIdentities() { return null; }
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getItemsByType(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getKeywords() throws java.rmi.RemoteException { return null; }
    public java.lang.String getParentPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getPaths(java.lang.String a0) { return null; }
    public <T> T getPermission(com.ralnoro.services.information.metadata.IdentityInterface a0, com.ralnoro.services.security.PermissionInterface a1) { return null; }
    public <T> T getPermissions(com.ralnoro.services.information.metadata.IdentityInterface a0) { return null; }
    public <T> T getPermissions(com.ralnoro.services.information.metadata.IdentityInterface a0, java.lang.String[] a1) { return null; }
    public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getRemarksList() { return null; }
    public java.lang.String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.Object getRepositoryEntity() throws java.rmi.RemoteException { return null; }
    public <T> T getTrackingId() { return null; }
    public <T> T getVersion(java.lang.String a0) { return null; }
    public <T> T isLoggingEnabled(int a0, java.lang.String a1) { return null; }
    public <T> T logMessage(int a0, java.lang.String a1, java.lang.String a2, java.lang.Throwable a3) { return null; }
    public <T> T mapNameToFilesystem(int a0, java.lang.String a1, java.lang.String a2) { return null; }
    public <T> T mapUrlToFilesystem(int a0, java.lang.String a1, java.lang.String a2) { return null; }
    public <T> T moveTo(com.ralnoro.services.information.metadata.FolderInterface a0) { return null; }
    public <T> T newServiceObject() { return null; }
    public <T> T removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface a0) { return null; }
    public <T> T removeExtension(java.lang.String a0) { return null; }
    public <T> T removeItem(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T removeItem(java.lang.Object a0) { return null; }
    public <T> T removeKeyword(java.lang.String a0) { return null; }
    public <T> T removePermissions(java.lang.Object a0, java.lang.Object a1) { return null; }
    public <T> T removePermissions(java.util.List a0, java.util.List a1) { return null; }
    public <T> T removeSubfolder(java.lang.String a0) { return null; }
    public <T> T rollback() { return null; }
    public void setAttribute(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setAttributes(java.lang.Object a0) { return null; }
    public <T> T setAttributes(java.util.Map a0) { return null; }
    public <T> T setFolderType(java.lang.String a0) { return null; }
    public <T> T setGUID(java.lang.String a0) { return null; }
    public <T> T setKeywords(java.lang.Object a0) { return null; }
    public <T> T setKeywords(java.util.List a0) { return null; }
    public <T> T setPermission(com.ralnoro.services.information.metadata.IdentityInterface a0, com.ralnoro.services.security.PermissionInterface a1) { return null; }
    public <T> T setProjectActive() { return null; }
    public <T> T setProjectInctive() { return null; }
    public <T> T setProjectRetired() { return null; }
    public <T> T setRemarksList(java.lang.Object a0) { return null; }
    public <T> T setRemarksList(java.util.List a0) { return null; }
    public void setRepository(com.ralnoro.services.information.RepositoryInterface a0) throws IllegalStateException, java.rmi.RemoteException {  }
    public <T> T startTransaction() { return null; }
    public <T> T transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T transactionEvent(java.lang.Object a0) { return null; }
    public <T> T uncheckout() { return null; }
    public <T> T version() { return null; }
    public String getPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return "/" + getName(); }
    public boolean hasDuplicate(String name, String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
}
