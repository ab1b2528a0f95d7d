// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// a folder of metadata objects.
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderInterface extends MetadataInterface
{
  default List<MetadataInterface> getMembers() throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("getMembers");
  }

  default FolderInterface newSubfolder(String name) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("newSubfolder");
  }

  default void rename(String newName) throws ServiceException, RemoteException
  {
    throw new UnsupportedOperationException("rename");
  }
    default String getPath() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getPath"); }
    default boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("hasDuplicate"); }
    default boolean isAuthorized(String permission) throws ServiceException, RemoteException { throw new UnsupportedOperationException("isAuthorized"); }
    default void update() throws ServiceException, RemoteException { throw new UnsupportedOperationException("update"); }
  default MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addNewItem"); }
  default String getEntityURL() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getEntityURL"); }
  default <T> T getItemByClass(String name, Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemByClass"); }
  default <T> List<T> getItemsByClass(Class<T> type) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getItemsByClass"); }
  default FolderInterface getSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolder"); }
  default List<FolderInterface> getSubfolders() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getSubfolders"); }
  default boolean isEmpty() throws ServiceException, RemoteException { throw new UnsupportedOperationException("isEmpty"); }
  default FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("makeSubfolder"); }
  default void addItem(MetadataInterface item) throws ServiceException, RemoteException { throw new UnsupportedOperationException("addItem"); }
  default void setName(String name) throws ServiceException, RemoteException { throw new UnsupportedOperationException("setName"); }
  default com.ralnoro.services.information.RepositoryInterface getRepository() throws RemoteException { throw new UnsupportedOperationException("getRepository"); }
  default String getIdentifier() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getIdentifier"); }
  default FolderInterface getParent() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getParent"); }
  default String getRepositoryName() throws ServiceException, RemoteException { throw new UnsupportedOperationException("getRepositoryName"); }

    // ---- members used by the model-management parts
    default int countAssociatedObjects(java.lang.String association) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return 0; }
    default void deleteAttribute(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void deleteAttributes(java.util.List names) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void deleteSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void destroy() throws java.rmi.RemoteException {  }
    default void enableRefresh(boolean enable) throws java.rmi.RemoteException {  }
    default com.ralnoro.services.information.metadata.FolderInterface findParentObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getAccessControls() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.Map getAllPropertiesMap() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getAttribute(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.Map getAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.AuthorizationUtilInterface getAuthorizationUtil() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getChallengerModels() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.publicobject.PublicObjectInterface getChildAt(int index) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default int getChildCount() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return 0; }
    default java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getChildren(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.Date getContentCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getContentItemByFileNameExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.Date getContentModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getCreatedBy() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default <T> T getDefaultPerformanceTable(boolean create) { return null; }
    default <T> T getDefaultScoringTaskInputTable(boolean create) { return null; }
    default <T> T getDefaultScoringTaskOutputTable(boolean create) { return null; }
    default <T> T getDefaultTestTable(boolean create) { return null; }
    default <T> T getDefaultTrainTable(boolean create) { return null; }
    default com.ralnoro.analytics.modelmanager.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getInputDSSBIP() throws java.rmi.RemoteException { return null; }
    default java.lang.String getInputLibraryName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String name, java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getItemsByType(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getKeywords() throws java.rmi.RemoteException { return null; }
    default java.lang.String getLibRef() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException { return null; }
    default java.lang.String getMmTargetSBIP() throws java.rmi.RemoteException { return null; }
    default java.lang.String getModelTypeDisplayName() { return null; }
    default com.ralnoro.services.information.metadata.TextStoreInterface getNoteTextStore(java.lang.String role, java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getNoteTextStores() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getNoteTextStoresByRole(java.lang.String role) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.net.URI getObjectURI() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getOutputDSSBIP() throws java.rmi.RemoteException { return null; }
    default java.lang.String getOutputLibraryName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getParentPath(java.lang.String user) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getPath(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getPaths(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity, java.lang.String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface getPrompt() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getPrompts() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getPropertySets() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getPublicTypeItem(java.lang.String name, java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.analytics.modelmanager.core.types.ReportType getReportType() throws java.rmi.RemoteException { return null; }
    default <T> T getScheduleProperties() { return null; }
    default java.lang.String getSegmentCondition() throws java.rmi.RemoteException { return null; }
    default int getTotalNumberOfItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return 0; }
    default int getTrackingId() throws java.rmi.RemoteException { return 0; }
    default com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.util.UsageVersion getUsageVersion() throws java.rmi.RemoteException { return null; }
    default java.util.List getUsedByPrototypes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String version) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default boolean hasDuplicateSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
    default void insertChild(com.ralnoro.services.information.publicobject.PublicObjectInterface child, int index) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default boolean isChallenger() { return false; }
    default boolean isCompatible() throws java.rmi.RemoteException { return false; }
    default boolean isComplete() { return false; }
    default boolean isDeleted() throws java.rmi.RemoteException { return false; }
    default boolean isDestroyed() throws java.rmi.RemoteException { return false; }
    default boolean isInputDSFromMetadataServer() { return false; }
    default boolean isItemNameUnique(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
    default boolean isLoggingEnabled(int level, java.lang.String category) throws java.rmi.RemoteException { return false; }
    default boolean isObjectAlive() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
    default boolean isOutputDSFromMetadataServer() { return false; }
    default boolean isReadCompatible() throws java.rmi.RemoteException { return false; }
    default void logMessage(int level, java.lang.String message, java.lang.String details, java.lang.Throwable cause) throws java.rmi.RemoteException {  }
    default com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String name, java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.String mapNameToFilesystem(int a0, java.lang.String a1, java.lang.String a2) throws IllegalArgumentException, java.rmi.RemoteException { return null; }
    default java.lang.String mapUrlToFilesystem(int a0, java.lang.String a1, java.lang.String a2) throws com.ralnoro.services.ServiceException, IllegalArgumentException, java.rmi.RemoteException { return null; }
    default boolean moveMembersOnOverflow() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return false; }
    default void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default com.ralnoro.services.information.publicobject.PublicObjectInterface newChild(java.lang.String a0, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeChild(com.ralnoro.services.information.publicobject.PublicObjectInterface child) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeGroup(com.ralnoro.services.information.metadata.GroupInterface group) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface implementor) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeKeyword(java.lang.String keyword) throws java.rmi.RemoteException {  }
    default void removeNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface textStore) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removePermissions(java.util.List identities, java.util.List permissions) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removePrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface prompt) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removePropertySet(com.ralnoro.services.information.metadata.PropertySetInterface propertySet) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility responsibility) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeResponsiblePartyByIdentity(com.ralnoro.services.information.publicobject.Responsibility responsibility) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void removeUsedByPrototype(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void rollback() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setAttribute(java.lang.String name, java.lang.String value) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setAttributes(java.util.Map attributes) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setChallengerModels(java.util.List models) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setContentCreateDate(java.util.Date date) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setContentModifyDate(java.util.Date date) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setDeleted() throws java.rmi.RemoteException {  }
    default void setDocuments(java.util.List documents) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setExtensions(java.util.List extensions) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setFolderType(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default <T> T setGUID(java.lang.Object id) { return null; }
    default void setGUID(java.lang.String id) throws IllegalStateException, java.rmi.RemoteException {  }
    default void setGroups(java.util.List groups) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setIndicatorDefined(java.lang.String indicator) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setKeywords(java.util.List keywords) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setNoteTextStores(java.util.List textStores) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setObjectProperties(java.util.List properties) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setPrimaryPropertyGroup(com.ralnoro.services.information.metadata.PropertyGroupInterface group) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface prompt) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setPrompts(java.util.List prompts) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setProperties(java.util.Map<java.lang.String, java.lang.Object> properties) throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {  }
    default void setRemarksList(java.util.List remarks) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void setUsingPrototype(com.ralnoro.services.information.metadata.MetadataInterface prototype) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default java.util.List setVariables(java.util.List variables, java.lang.String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default com.ralnoro.services.information.metadata.MetadataInterface startTransaction() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return null; }
    default byte[] toByteArray() throws java.rmi.RemoteException { return null; }
    default void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface item) throws java.rmi.RemoteException {  }
    default void uncheckout() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default void updateFromBag(com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface bag) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    default <T> T updateScheduleProperties(java.util.Map properties) { return null; }
    default void version() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {  }
    // ---- members used by the CRM core's capability refresh
    /** Puts the object in the folder; no metadata server is reached here. */
    default void addChild(MetadataInterface child) throws ServiceException, RemoteException { throw new ServiceException("No metadata server is available"); }
}
