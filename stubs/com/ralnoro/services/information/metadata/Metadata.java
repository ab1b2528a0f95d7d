// Stand-in for the platform's com.ralnoro.services.information.metadata.Metadata (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class Metadata implements com.ralnoro.services.information.metadata.MetadataInterface
{
    public Metadata() { }
    public <T> T add() { return null; }
    public <T> T addAttribute(java.lang.String a0, java.lang.String a1) { return null; }
    public void addAttributes(java.util.Map a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T addPermissions(java.util.List a0, java.util.List a1) { return null; }
    public <T> T addRemark(com.ralnoro.services.information.metadata.RemarksInterface a0) { return null; }
    public <T> T addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T checkin() { return null; }
    public <T> T checkout() { return null; }
    public <T> T commit() { return null; }
    public <T> T deleteAttribute(java.lang.String a0) { return null; }
    public <T> T deleteAttributes(java.util.List a0) { return null; }
    public <T> T getAccessControls() { return null; }
    public <T> T getAttribute(java.lang.String a0) { return null; }
    public java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getIdentities() { return null; }
    public java.util.List getKeywords() throws java.rmi.RemoteException { return null; }
    public java.lang.String getParentPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public java.lang.String getPath(java.lang.String a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    public <T> T getPaths(java.lang.String a0) { return null; }
    public <T> T getPermission(com.ralnoro.services.information.metadata.IdentityInterface a0, com.ralnoro.services.security.PermissionInterface a1) { return null; }
    public <T> T getPermissions(com.ralnoro.services.information.metadata.IdentityInterface a0) { return null; }
    public <T> T getPermissions(com.ralnoro.services.information.metadata.IdentityInterface a0, java.lang.String[] a1) { return null; }
    public <T> T getRemarksList() { return null; }
    public <T> T getTrackingId() { return null; }
    public <T> T getVersion(java.lang.String a0) { return null; }
    public <T> T isLoggingEnabled(int a0, java.lang.String a1) { return null; }
    public <T> T logMessage(int a0, java.lang.String a1, java.lang.String a2, java.lang.Throwable a3) { return null; }
    public <T> T moveTo(com.ralnoro.services.information.metadata.FolderInterface a0) { return null; }
    public <T> T newServiceObject() { return null; }
    public <T> T removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface a0) { return null; }
    public <T> T removeExtension(java.lang.String a0) { return null; }
    public <T> T removeKeyword(java.lang.String a0) { return null; }
    public <T> T removePermissions(java.util.List a0, java.util.List a1) { return null; }
    public <T> T rollback() { return null; }
    public void setAttribute(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    public <T> T setAttributes(java.util.Map a0) { return null; }
    public <T> T setGUID(java.lang.String a0) { return null; }
    public <T> T setKeywords(java.util.List a0) { return null; }
    public <T> T setPermission(com.ralnoro.services.information.metadata.IdentityInterface a0, com.ralnoro.services.security.PermissionInterface a1) { return null; }
    public <T> T setRemarksList(java.util.List a0) { return null; }
    public <T> T startTransaction() { return null; }
    public <T> T transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface a0) { return null; }
    public <T> T uncheckout() { return null; }
    public <T> T version() { return null; }
    private String name;
    private String description;
    public String getName() throws java.rmi.RemoteException { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    /** Nothing is held apart from this object, so there is nothing to write. */
    public void update() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { }
    public void refresh() { }
    public boolean isAuthorized(String permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return true; }
}
