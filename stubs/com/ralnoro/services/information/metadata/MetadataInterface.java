// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a metadata object.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface MetadataInterface
{
  String getName() throws RemoteException;
  default String getDescription() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getDescription");
  }

  default void setDescription(String description) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("setDescription");
  }

  /** Writes the object's changes to the server. */
  default void update() throws ServiceException, RemoteException { throw new UnsupportedOperationException("update"); }
  /** Reads the object again from the server. */
  default void refresh() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("refresh");
  }

  default void delete() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("delete");
  }

  /** The permission of the signed-on user on the object, by name (ReadMetadata, WriteMetadata, Read, Write...). */
  default boolean isAuthorized(String permission) throws ServiceException, RemoteException { throw new UnsupportedOperationException("isAuthorized"); }
  default java.util.List<DocumentInterface> getDocuments() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getDocuments"); }
  default java.util.Date getModifyDate() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getModifyDate"); }
  default java.util.List<PropertyInterface> getObjectProperties() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getObjectProperties"); }
  /** The object's extra values by name (SoftwareVersion ...). */
  default java.util.Map getPropertyBag() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getPropertyBag"); }
  default PathUrl getPathUrl() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getPathUrl"); }
  default String getReposKey() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getReposKey"); }
  default String getReposId() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getReposId"); }
  default Object getRepository() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepository"); }
  default void removeDocument(DocumentInterface document) throws ServiceException, RemoteException { throw new UnsupportedOperationException("removeDocument"); }
  default void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException { throw new UnsupportedOperationException("removeObjectProperty"); }

    // ---- members used by the model-management parts
    default <T> T addAccessControl(com.ralnoro.services.information.metadata.DAVAccessControlEntry entry) { return null; }
    /** Adds the access control entry to the object (member used by the CRM core's permissions). */
    default void addAccessControl(AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("addAccessControl"); }
    default void addExtension(java.lang.String extensionName, java.lang.String value, java.lang.String description) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void addKeyword(java.lang.Object keyword) {  }
    default void addKeyword(java.lang.String keyword) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface folder, java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getEntityKey() throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException { return null; }
    default java.lang.String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getGUID() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getParents() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String name) throws com.ralnoro.services.ServiceException, IllegalStateException, java.rmi.RemoteException { return null; }
    default java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.Object getRepositoryEntity() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default void setName(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setRepository(com.ralnoro.services.information.RepositoryInterface repository) throws IllegalStateException, java.rmi.RemoteException {  }
    // ---- members used by the asset management parts
    default void setPermission(IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("setPermission"); }
    default void removePermissions(java.util.List identities, java.util.List permissions) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("removePermissions"); }
    default java.util.List getPermissions(IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getPermissions"); }
    default java.util.List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getIdentities"); }
    default FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("findParentObject"); }
    default String getAttribute(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getAttribute"); }

  // ---- members used by the manufacturing quality parts
  /** The object's access control entries; the stand-in's metadata server holds none. */
  default java.util.List getAccessControls() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return new java.util.ArrayList(); }
    // ---- members used by the CRM persistence
    /** The path of the object's folder, as the user sees it. */
    default String getParentPath(String user) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getParentPath"); }
    // ---- members used by the asset management parts
    /** The service object of the object (a stored process's runner); no stored process server is here. */
    default <T> T newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("newServiceObject"); }

    // ---- members used by the CRM core
    default com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getTypeDescriptor"); }
    default String getModifiedBy() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("getModifiedBy"); }
    /** Moves the object to the folder. */
    default void moveTo(FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { throw new UnsupportedOperationException("moveTo"); }

  // ---- members used by the query engine's physical model
  /** The object's property sets (com.ralnoro.services.information.metadata.OMRPropertySet). */
  default java.util.List getPropertySets() throws ServiceException, RemoteException { return new java.util.ArrayList(); }
  // ---- members used by the CRM core's utilities
  /** The folder that holds the object. */
  default FolderInterface getParent() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getParent"); }
}
