/*
 * Gives a client a local object that stands for a remote Document and turns each interface call
 * into one RemoteRef.invoke on the reference kept by RemoteStub. Loading the class runs the static
 * initializer. It fills a small cache of Class objects through loadClass and uses that cache to
 * resolve every reflected Method with getMethod, after which the wrappers only read those fields.
 * Each wrapper builds the argument array (boxing int and boolean values), passes the Method and a
 * fixed hash, and casts or unboxes the reply. All wrappers then run the same catch ladder, which
 * rethrows declared exceptions and wraps any other checked one in UnexpectedException. The stub
 * keeps no per-call state and puts no order on its wrappers.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Client-side proxy for a remote Document. Every interface method forwards to the RemoteRef held
 * by RemoteStub, passing the matching reflected Method and a long hash; the stub keeps no state
 * besides that reference. Each Method sits in a static field resolved once in the static
 * initializer, so a signature that no longer exists on its interface makes the class fail to load
 * instead of failing on the first call. Arguments and results go through RMI marshalling, so under
 * standard RMI they must be Serializable or exported remote objects.
 */
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * RemoteStub is Serializable, and stubs travel as arguments and results of other remote calls.
    * A fixed UID lets a stub written on one side be read on the other while the field layout stays
    * the same.
    */
   private static final long serialVersionUID = 2L;
   /**
    * One reflected Method per remote operation. Only the static initializer sets these fields, and
    * only the matching wrapper reads each one. Overloads have separate fields
    * (getMMPath/getMMPathWithName, getPath/getPathWithName, getPathUrl/getPathUrlWithName,
    * getPermissions/getPermissionsForNames, getSubfolders/getSubfoldersRecursive). Pairing a
    * wrapper with the wrong field sends the call to the other overload, with an argument array
    * that does not fit it.
    */
   private static Method addMethod;
   /**
    * Reflected MetadataInterface.addAccessControl(AccessControlEntryInterface), read only by the
    * addAccessControl wrapper.
    */
   private static Method addAccessControlMethod;
   /**
    * Reflected MMFolderInterface.addAssociation(MetadataInterface), read by addAssociation.
    */
   private static Method addAssociationMethod;
   /**
    * Reflected MetadataInterface.addAttribute(String, String), read by addAttribute.
    */
   private static Method addAttributeMethod;
   /**
    * Reflected MetadataInterface.addAttributes(Map), read by addAttributes.
    */
   private static Method addAttributesMethod;
   /**
    * Reflected MMFolderInterface.addBinaryAttachment(InputStreamAdapter, String, Map), read by
    * addBinaryAttachment.
    */
   private static Method addBinaryAttachmentMethod;
   /**
    * Reflected MMFolderInterface.addBinaryFile(InputStreamAdapter, String, boolean), read by
    * addBinaryFile.
    */
   private static Method addBinaryFileMethod;
   /**
    * Reflected MetadataInterface.addExtension(String, String, String), read by addExtension.
    */
   private static Method addExtensionMethod;
   /**
    * Reflected MMFolderInterface.addHistory(String, String), read by addHistory.
    */
   private static Method addHistoryMethod;
   /**
    * Reflected FolderInterface.addItem(MetadataInterface), read by addItem.
    */
   private static Method addItemMethod;
   /**
    * Reflected MetadataInterface.addKeyword(String), read by addKeyword.
    */
   private static Method addKeywordMethod;
   /**
    * Reflected FolderInterface.addNewItem(String, String), read by addNewItem.
    */
   private static Method addNewItemMethod;
   /**
    * Reflected MMFolderInterface.addNote(String), read by addNote.
    */
   private static Method addNoteMethod;
   /**
    * Reflected MetadataInterface.addPermissions(List, List), read by addPermissions.
    */
   private static Method addPermissionsMethod;
   /**
    * Reflected MetadataInterface.addRemark(RemarksInterface), read by addRemark.
    */
   private static Method addRemarkMethod;
   /**
    * Reflected FolderInterface.addSubfolder(FolderInterface), read by addSubfolder.
    */
   private static Method addSubfolderMethod;
   /**
    * Reflected MMFolderInterface.addTextAttachment(ReaderAdapter, String, Map), read by
    * addTextAttachment.
    */
   private static Method addTextAttachmentMethod;
   /**
    * Reflected MMFolderInterface.addTextFile(ReaderAdapter, String, boolean), read by addTextFile.
    */
   private static Method addTextFileMethod;
   /**
    * Reflected MetadataInterface.addTransactionListener(MetadataInterface), read by
    * addTransactionListener.
    */
   private static Method addTransactionListenerMethod;
   /**
    * Reflected MetadataInterface.checkin(), with no parameters, read by checkin.
    */
   private static Method checkinMethod;
   /**
    * Reflected MetadataInterface.checkout(), read by checkout.
    */
   private static Method checkoutMethod;
   /**
    * Reflected MetadataInterface.commit(), read by commit.
    */
   private static Method commitMethod;
   /**
    * Reflected MetadataInterface.copyTo(FolderInterface, String), read by copyTo.
    */
   private static Method copyToMethod;
   /**
    * Reflected MetadataInterface.delete(), read by delete.
    */
   private static Method deleteMethod;
   /**
    * Reflected MetadataInterface.deleteAttribute(String), read by deleteAttribute.
    */
   private static Method deleteAttributeMethod;
   /**
    * Reflected MetadataInterface.deleteAttributes(List), read by deleteAttributes.
    */
   private static Method deleteAttributesMethod;
   /**
    * Reflected FolderInterface.deleteItem(MetadataInterface), read by deleteItem.
    */
   private static Method deleteItemMethod;
   /**
    * Reflected FolderInterface.deleteSubfolder(String), read by deleteSubfolder.
    */
   private static Method deleteSubfolderMethod;
   /**
    * Reflected MMFolderInterface.findParentLifecycle(), read by findParentLifecycle.
    */
   private static Method findParentLifecycleMethod;
   /**
    * Reflected MMFolderInterface.findParentProject(), read by findParentProject.
    */
   private static Method findParentProjectMethod;
   /**
    * Reflected MMFolderInterface.findParentVersion(), read by findParentVersion.
    */
   private static Method findParentVersionMethod;
   /**
    * Reflected MetadataInterface.getAccessControls(), read by getAccessControls.
    */
   private static Method getAccessControlsMethod;
   /**
    * Reflected MMFolderInterface.getAssociatedObjects(String), read by getAssociatedObjects.
    */
   private static Method getAssociatedObjectsMethod;
   /**
    * Reflected MMFolderInterface.getAttachmentContent(String), read by getAttachmentContent.
    */
   private static Method getAttachmentContentMethod;
   /**
    * Reflected MetadataInterface.getAttribute(String), read by getAttribute.
    */
   private static Method getAttributeMethod;
   /**
    * Reflected MetadataInterface.getAttributes(), read by getAttributes.
    */
   private static Method getAttributesMethod;
   /**
    * Reflected MMFolderInterface.getBinaryAttachment(String), read by getBinaryAttachment.
    */
   private static Method getBinaryAttachmentMethod;
   /**
    * Reflected MMFolderInterface.getBinaryFile(String), read by getBinaryFile.
    */
   private static Method getBinaryFileMethod;
   /**
    * Reflected MMMetadataInterface.getComparator(), read by getComparator.
    */
   private static Method getComparatorMethod;
   /**
    * Reflected MMFolderInterface.getContent(String), read by getContent.
    */
   private static Method getContentMethod;
   /**
    * Reflected MMFolderInterface.getContentItems(boolean), read by getContentItems.
    */
   private static Method getContentItemsMethod;
   /**
    * Reflected MetadataInterface.getCreateDate(), read by getCreateDate.
    */
   private static Method getCreateDateMethod;
   /**
    * Reflected MetadataInterface.getDescription(), read by getDescription.
    */
   private static Method getDescriptionMethod;
   /**
    * Reflected MetadataInterface.getEntityKey(), read by getEntityKey.
    */
   private static Method getEntityKeyMethod;
   /**
    * Reflected MetadataInterface.getEntityURL(), read by getEntityURL.
    */
   private static Method getEntityURLMethod;
   /**
    * Reflected MetadataInterface.getExtensions(), read by getExtensions.
    */
   private static Method getExtensionsMethod;
   /**
    * Reflected FolderInterface.getFolderType(), read by getFolderType.
    */
   private static Method getFolderTypeMethod;
   /**
    * Reflected MetadataInterface.getGUID(), read by getGUID.
    */
   private static Method getGUIDMethod;
   /**
    * Reflected MMMetadataInterface.getGeneralProperties(), read by getGeneralProperties.
    */
   private static Method getGeneralPropertiesMethod;
   /**
    * Reflected MMFolderInterface.getHistory(), read by getHistory.
    */
   private static Method getHistoryMethod;
   /**
    * Reflected MMFolderInterface.getHistoryAsString(), read by getHistoryAsString.
    */
   private static Method getHistoryAsStringMethod;
   /**
    * Reflected MetadataInterface.getIdentities(), read by getIdentities.
    */
   private static Method getIdentitiesMethod;
   /**
    * Reflected FolderInterface.getItem(String), read by getItem.
    */
   private static Method getItemMethod;
   /**
    * Reflected FolderInterface.getItemByClass(String, Class), read by getItemByClass.
    */
   private static Method getItemByClassMethod;
   /**
    * Reflected FolderInterface.getItemByType(String, String), read by getItemByType.
    */
   private static Method getItemByTypeMethod;
   /**
    * Reflected FolderInterface.getItems(), read by getItems.
    */
   private static Method getItemsMethod;
   /**
    * Reflected FolderInterface.getItemsByClass(Class), read by getItemsByClass.
    */
   private static Method getItemsByClassMethod;
   /**
    * Reflected FolderInterface.getItemsByType(String), read by getItemsByType.
    */
   private static Method getItemsByTypeMethod;
   /**
    * Reflected MetadataInterface.getKeywords(), read by getKeywords.
    */
   private static Method getKeywordsMethod;
   /**
    * Reflected MMFolderInterface.getMMAttribute(String), read by getMMAttribute.
    */
   private static Method getMMAttributeMethod;
   /**
    * Reflected MMFolderInterface.getMMAttributes(), read by getMMAttributes.
    */
   private static Method getMMAttributesMethod;
   /**
    * Reflected MMFolderInterface.getMMPath() with no parameters, read by the no-argument getMMPath
    * wrapper.
    */
   private static Method getMMPathMethod;
   /**
    * Reflected MMFolderInterface.getMMPath(String), read by the String overload of getMMPath.
    */
   private static Method getMMPathWithNameMethod;
   /**
    * Reflected MMFolderInterface.getMMUserAttributes(), read by getMMUserAttributes.
    */
   private static Method getMMUserAttributesMethod;
   /**
    * Reflected MetadataInterface.getModifyDate(), read by getModifyDate.
    */
   private static Method getModifyDateMethod;
   /**
    * Reflected MetadataInterface.getName(), read by getName.
    */
   private static Method getNameMethod;
   /**
    * Reflected MMFolderInterface.getNote(), read by getNote.
    */
   private static Method getNoteMethod;
   /**
    * Reflected MMFolderInterface.getNoteAsString(), read by getNoteAsString.
    */
   private static Method getNoteAsStringMethod;
   /**
    * Reflected MMFolderInterface.getOwner(), read by getOwner.
    */
   private static Method getOwnerMethod;
   /**
    * Reflected FolderInterface.getParent(), read by getParent.
    */
   private static Method getParentMethod;
   /**
    * Reflected MetadataInterface.getParentPath(String), read by getParentPath.
    */
   private static Method getParentPathMethod;
   /**
    * Reflected MetadataInterface.getParents(), read by getParents.
    */
   private static Method getParentsMethod;
   /**
    * Reflected FolderInterface.getPath() with no parameters, read by the no-argument getPath.
    */
   private static Method getPathMethod;
   /**
    * Reflected MetadataInterface.getPath(String), read by the String overload of getPath.
    */
   private static Method getPathWithNameMethod;
   /**
    * Reflected MetadataInterface.getPathUrl() with no parameters, read by the no-argument
    * getPathUrl.
    */
   private static Method getPathUrlMethod;
   /**
    * Reflected MetadataInterface.getPathUrl(String), read by the String overload of getPathUrl.
    */
   private static Method getPathUrlWithNameMethod;
   /**
    * Reflected MetadataInterface.getPaths(String), read by getPaths.
    */
   private static Method getPathsMethod;
   /**
    * Reflected MetadataInterface.getPermission(IdentityInterface, PermissionInterface), read by
    * getPermission.
    */
   private static Method getPermissionMethod;
   /**
    * Reflected MetadataInterface.getPermissions(IdentityInterface), read by the one-argument
    * getPermissions.
    */
   private static Method getPermissionsMethod;
   /**
    * Reflected MetadataInterface.getPermissions(IdentityInterface, String[]), read by the
    * two-argument getPermissions.
    */
   private static Method getPermissionsForNamesMethod;
   /**
    * Reflected MetadataInterface.getPreviousVersionNames(), read by getPreviousVersionNames.
    */
   private static Method getPreviousVersionNamesMethod;
   /**
    * Reflected MMFolderInterface.getProperties(), read by getProperties.
    */
   private static Method getPropertiesMethod;
   /**
    * Reflected MMFolderInterface.getPropertyTemplateName(), read by getPropertyTemplateName.
    */
   private static Method getPropertyTemplateNameMethod;
   /**
    * Reflected MetadataInterface.getRemarksList(), read by getRemarksList.
    */
   private static Method getRemarksListMethod;
   /**
    * Reflected MetadataInterface.getReposId(), read by getReposId.
    */
   private static Method getReposIdMethod;
   /**
    * Reflected MetadataInterface.getReposKey(), read by getReposKey.
    */
   private static Method getReposKeyMethod;
   /**
    * Reflected MetadataInterface.getRepository(), read by getRepository.
    */
   private static Method getRepositoryMethod;
   /**
    * Reflected MetadataInterface.getRepositoryEntity(), read by getRepositoryEntity.
    */
   private static Method getRepositoryEntityMethod;
   /**
    * Reflected FolderInterface.getSubfolder(String), read by getSubfolder.
    */
   private static Method getSubfolderMethod;
   /**
    * Reflected FolderInterface.getSubfolders() with no parameters, read by the no-argument
    * getSubfolders.
    */
   private static Method getSubfoldersMethod;
   /**
    * Reflected MMFolderInterface.getSubfolders(boolean), read by the boolean overload of
    * getSubfolders.
    */
   private static Method getSubfoldersRecursiveMethod;
   /**
    * Reflected MMFolderInterface.getTextAttachment(String), read by getTextAttachment.
    */
   private static Method getTextAttachmentMethod;
   /**
    * Reflected MMFolderInterface.getTextFile(String), read by getTextFile.
    */
   private static Method getTextFileMethod;
   /**
    * Reflected MetadataInterface.getTrackingId(), read by getTrackingId.
    */
   private static Method getTrackingIdMethod;
   /**
    * Reflected MetadataInterface.getType(), read by getType.
    */
   private static Method getTypeMethod;
   /**
    * Reflected MMFolderInterface.getUserProperties(), read by getUserProperties.
    */
   private static Method getUserPropertiesMethod;
   /**
    * Reflected MetadataInterface.getVersion(String), read by getVersion; version() has its own
    * field.
    */
   private static Method getVersionMethod;
   /**
    * Reflected MetadataInterface.isAuthorized(String), read by isAuthorized.
    */
   private static Method isAuthorizedMethod;
   /**
    * Reflected MetadataInterface.isLoggingEnabled(int, String), read by isLoggingEnabled.
    */
   private static Method isLoggingEnabledMethod;
   /**
    * Reflected MetadataInterface.logMessage(int, String, String, Throwable), read by logMessage.
    */
   private static Method logMessageMethod;
   /**
    * Reflected FolderInterface.makeSubfolder(String), read by makeSubfolder.
    */
   private static Method makeSubfolderMethod;
   /**
    * Reflected MetadataInterface.mapNameToFilesystem(int, String, String), read by
    * mapNameToFilesystem.
    */
   private static Method mapNameToFilesystemMethod;
   /**
    * Reflected MetadataInterface.mapUrlToFilesystem(int, String, String), read by
    * mapUrlToFilesystem.
    */
   private static Method mapUrlToFilesystemMethod;
   /**
    * Reflected MetadataInterface.moveTo(FolderInterface), read by moveTo.
    */
   private static Method moveToMethod;
   /**
    * Reflected MetadataInterface.newServiceObject(), read by newServiceObject.
    */
   private static Method newServiceObjectMethod;
   /**
    * Reflected MetadataInterface.refresh(), read by refresh.
    */
   private static Method refreshMethod;
   /**
    * Reflected MetadataInterface.removeAccessControl(AccessControlEntryInterface), read by
    * removeAccessControl.
    */
   private static Method removeAccessControlMethod;
   /**
    * Reflected MMFolderInterface.removeAssociation(MetadataInterface), read by removeAssociation.
    */
   private static Method removeAssociationMethod;
   /**
    * Reflected MetadataInterface.removeExtension(String), read by removeExtension.
    */
   private static Method removeExtensionMethod;
   /**
    * Reflected FolderInterface.removeItem(MetadataInterface), read by removeItem.
    */
   private static Method removeItemMethod;
   /**
    * Reflected MetadataInterface.removeKeyword(String), read by removeKeyword.
    */
   private static Method removeKeywordMethod;
   /**
    * Reflected MetadataInterface.removePermissions(List, List), read by removePermissions.
    */
   private static Method removePermissionsMethod;
   /**
    * Reflected FolderInterface.removeSubfolder(String), read by removeSubfolder.
    */
   private static Method removeSubfolderMethod;
   /**
    * Reflected MMFolderInterface.removeUserAttribute(String), read by removeUserAttribute.
    */
   private static Method removeUserAttributeMethod;
   /**
    * Reflected MetadataInterface.rollback(), read by rollback.
    */
   private static Method rollbackMethod;
   /**
    * Reflected MetadataInterface.setAttribute(String, String), read by setAttribute.
    */
   private static Method setAttributeMethod;
   /**
    * Reflected MetadataInterface.setAttributes(Map), read by setAttributes.
    */
   private static Method setAttributesMethod;
   /**
    * Reflected MetadataInterface.setDescription(String), read by setDescription.
    */
   private static Method setDescriptionMethod;
   /**
    * Reflected FolderInterface.setFolderType(String), read by setFolderType.
    */
   private static Method setFolderTypeMethod;
   /**
    * Reflected MetadataInterface.setGUID(String), read by setGUID.
    */
   private static Method setGUIDMethod;
   /**
    * Reflected MMMetadataInterface.setGeneralProperties(Map), read by setGeneralProperties.
    */
   private static Method setGeneralPropertiesMethod;
   /**
    * Reflected MetadataInterface.setKeywords(List), read by setKeywords.
    */
   private static Method setKeywordsMethod;
   /**
    * Reflected MMFolderInterface.setMMAttribute(String, String), read by setMMAttribute.
    */
   private static Method setMMAttributeMethod;
   /**
    * Reflected MMFolderInterface.setMMAttributes(Map), read by setMMAttributes.
    */
   private static Method setMMAttributesMethod;
   /**
    * Reflected MMFolderInterface.setMMUserAttributes(Map), read by setMMUserAttributes.
    */
   private static Method setMMUserAttributesMethod;
   /**
    * Reflected MetadataInterface.setName(String), read by setName.
    */
   private static Method setNameMethod;
   /**
    * Reflected MMFolderInterface.setOwner(String), read by setOwner.
    */
   private static Method setOwnerMethod;
   /**
    * Reflected MetadataInterface.setPermission(IdentityInterface, PermissionInterface), read by
    * setPermission.
    */
   private static Method setPermissionMethod;
   /**
    * Reflected MMFolderInterface.setProperties(Map), read by setProperties.
    */
   private static Method setPropertiesMethod;
   /**
    * Reflected MetadataInterface.setRemarksList(List), read by setRemarksList.
    */
   private static Method setRemarksListMethod;
   /**
    * Reflected MetadataInterface.setRepository(RepositoryInterface), read by setRepository.
    */
   private static Method setRepositoryMethod;
   /**
    * Reflected MMFolderInterface.setUserProperties(Map), read by setUserProperties.
    */
   private static Method setUserPropertiesMethod;
   /**
    * Reflected MetadataInterface.startTransaction(), read by startTransaction.
    */
   private static Method startTransactionMethod;
   /**
    * Reflected MetadataInterface.transactionEvent(MetadataInterface), read by transactionEvent.
    */
   private static Method transactionEventMethod;
   /**
    * Reflected MetadataInterface.uncheckout(), read by uncheckout.
    */
   private static Method uncheckoutMethod;
   /**
    * Reflected MetadataInterface.update(), read by update.
    */
   private static Method updateMethod;
   /**
    * Reflected MetadataInterface.version() with no parameters, read by version; it is distinct
    * from getVersionMethod.
    */
   private static Method versionMethod;

   /**
    * Class cache used only by the static initializer. Each expression below loads a class by name
    * the first time it is needed and reuses the field after that, so a name that appears dozens of
    * times is resolved once. The fields are null when the initializer starts.
    */
   static Class metadataInterfaceClass;
   /**
    * Parameter type for the addAccessControl and removeAccessControl lookups, and only for those
    * two.
    */
   static Class accessControlEntryInterfaceClass;
   /**
    * Owner class for every lookup of a method declared on MMFolderInterface. It is first set by
    * the addAssociation lookup.
    */
   static Class mmFolderInterfaceClass;
   /**
    * Parameter type used more than any other in the lookups. It is first set by the addAttribute
    * lookup and then reused for every String parameter.
    */
   static Class stringClass;
   /**
    * Parameter type for every Map parameter, from addAttributes through setUserProperties.
    */
   static Class mapClass;
   /**
    * Parameter type for the two binary upload lookups, addBinaryAttachment and addBinaryFile.
    */
   static Class inputStreamAdapterClass;
   /**
    * Serves both as owner class for FolderInterface lookups and as parameter type for
    * addSubfolder, copyTo and moveTo.
    */
   static Class folderInterfaceClass;
   /**
    * Parameter type for every List parameter, including the two List parameters of addPermissions
    * and removePermissions.
    */
   static Class listClass;
   /**
    * Parameter type read by the addRemark lookup alone.
    */
   static Class remarksInterfaceClass;
   /**
    * Parameter type for the two text upload lookups, addTextAttachment and addTextFile.
    */
   static Class readerAdapterClass;
   /**
    * Owner class for getComparator, getGeneralProperties and setGeneralProperties, which are the
    * only lookups made on MMMetadataInterface.
    */
   static Class mmMetadataInterfaceClass;
   /**
    * Holds java.lang.Class itself, the parameter type of getItemByClass and getItemsByClass.
    */
   static Class classClass;
   /**
    * Parameter type for getPermission, both getPermissions overloads and setPermission.
    */
   static Class identityInterfaceClass;
   /**
    * Parameter type for the second parameter of getPermission and setPermission. It comes from the
    * security package.
    */
   static Class permissionInterfaceClass;
   /**
    * Holds the String[] class, needed only to tell the two-argument getPermissions overload apart
    * from the one-argument one.
    */
   static Class stringArrayClass;
   /**
    * Parameter type for the last parameter of logMessage, its only use.
    */
   static Class throwableClass;
   /**
    * Parameter type for setRepository, its only use.
    */
   static Class repositoryInterfaceClass;

   static {
      // All lookups share one try block. The first missing method skips every lookup after it, and
      // the class never finishes initializing.
      try {
         // Each lookup goes against the interface that declares the method (MetadataInterface,
         // FolderInterface, MMFolderInterface or MMMetadataInterface), because that Method object
         // is what the RemoteRef receives. The hash passed with it in each wrapper belongs to the
         // same name and parameter list.
         addMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
         // getMethod matches parameter types exactly, with no widening and no subtype matching.
         // The types listed here must be the declared ones, not an implementation class.
         addAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
         // First read of mmFolderInterfaceClass, so MMFolderInterface is loaded here and every
         // later MMFolderInterface lookup reuses the field.
         addAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         // Two String parameters mean two String entries. A different count or order names a
         // different overload, or none at all.
         addAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First use of mapClass. java.util.Map is loaded by name through loadClass just like the
         // project interfaces.
         addAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         // First use of inputStreamAdapterClass. The trailing Map parameter reuses mapClass, set
         // by the previous lookup.
         addBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = loadClass("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         // Boolean.TYPE stands for the primitive boolean parameter. Boolean.class would not match,
         // and getMethod would throw.
         addBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = loadClass("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE);
         // Three String parameters. stringClass is already set, so each of the three reads takes
         // the cached field.
         addExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         addHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First read of folderInterfaceClass. addItem is looked up on FolderInterface with a
         // MetadataInterface parameter.
         addItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         addKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         addNewItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         addNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First use of listClass, passed twice for the two List parameters in order.
         addPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
         // remarksInterfaceClass is loaded here, and no other lookup reads it.
         addRemarkMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", remarksInterfaceClass != null ? remarksInterfaceClass : (remarksInterfaceClass = loadClass("com.ralnoro.services.information.metadata.RemarksInterface")));
         // FolderInterface is both owner and parameter. The second read finds the field already
         // set by the first.
         addSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")));
         // First use of readerAdapterClass. It is the text counterpart of the InputStreamAdapter
         // lookup for addBinaryAttachment.
         addTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = loadClass("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         // Same parameter shape as addBinaryFile with ReaderAdapter in place of
         // InputStreamAdapter. Boolean.TYPE again stands for the primitive boolean.
         addTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = loadClass("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE);
         // MetadataInterface is both the owner and the parameter type, so both reads use
         // metadataInterfaceClass.
         addTransactionListenerMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         // With no parameter types, getMethod accepts only a checkin that takes no parameters. An
         // overload with parameters would not be found here.
         checkinMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
         checkoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
         commitMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
         // The parameter order is FolderInterface, then String. Reversed, getMethod would look for
         // a different signature and could throw NoSuchMethodException.
         copyToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         deleteMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
         deleteAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         deleteAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", listClass != null ? listClass : (listClass = loadClass("java.util.List")));
         deleteItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         deleteSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // The three findParent lookups take no parameters. getMethod matches on name and
         // parameter types only, so the differing return types play no part in the lookup.
         findParentLifecycleMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
         findParentProjectMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
         findParentVersionMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
         getAccessControlsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
         getAssociatedObjectsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getAttachmentContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
         getBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // getComparator, getGeneralProperties and setGeneralProperties are looked up on
         // MMMetadataInterface, unlike the MMFolderInterface members around them.
         getComparatorMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
         getContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // Boolean.TYPE, not Boolean.class, matches the boolean parameter of getContentItems.
         getContentItemsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", Boolean.TYPE);
         getCreateDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
         getDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
         getEntityKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
         getEntityURLMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
         getExtensionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
         // getFolderType is looked up on FolderInterface, not MetadataInterface, which matches
         // where setFolderType is found below.
         getFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
         getGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
         // Reuses mmMetadataInterfaceClass, loaded by the getComparator lookup above.
         getGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
         getHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
         getHistoryAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
         getIdentitiesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
         getItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First use of classClass. java.lang.Class is itself loaded by name here, for the second
         // parameter of getItemByClass.
         getItemByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), classClass != null ? classClass : (classClass = loadClass("java.lang.Class")));
         getItemByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getItemsMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
         getItemsByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", classClass != null ? classClass : (classClass = loadClass("java.lang.Class")));
         getItemsByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
         getMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
         getMMPathMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
         // The second getMMPath overload, taking a String, has its own field so it does not
         // replace the no-argument form on the line above.
         getMMPathWithNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
         getModifyDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
         getNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
         getNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
         getNoteAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
         getOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
         // getParent is resolved on FolderInterface, while getParents a few lookups below is
         // resolved on MetadataInterface.
         getParentMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
         getParentPathMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getParentsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
         // getPath() is resolved on FolderInterface, while getPath(String) on the next line is
         // resolved on MetadataInterface. Each wrapper must use the field whose interface and
         // parameters match its own signature.
         getPathMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
         getPathWithNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // Both getPathUrl overloads are resolved on MetadataInterface, unlike the getPath pair,
         // which is split across two interfaces.
         getPathUrlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
         getPathUrlWithNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getPathsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First use of identityInterfaceClass and permissionInterfaceClass. The parameter order
         // is identity, then permission.
         getPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface")));
         // This has the same name as the String[] overload that follows. Only the parameter list
         // separates the two, so each lands in its own field.
         getPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")));
         // "[Ljava.lang.String;" is the binary name Class.forName accepts for String[]. The source
         // spelling "String[]" would not load.
         getPermissionsForNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
         getPreviousVersionNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
         getPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
         getPropertyTemplateNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
         getRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
         getReposIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
         getReposKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
         getRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
         getRepositoryEntityMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
         // getSubfolder by String is resolved on FolderInterface, like the no-argument
         // getSubfolders.
         getSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getSubfoldersMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
         // getSubfolders(boolean) comes from MMFolderInterface, while getSubfolders() above comes
         // from FolderInterface.
         getSubfoldersRecursiveMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", Boolean.TYPE);
         getTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         getTrackingIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
         getTypeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
         getUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
         // getVersion takes a String. version(), resolved at the end of this block, is a different
         // name with no parameters.
         getVersionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         isAuthorizedMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // Integer.TYPE stands for the primitive int parameter. The same applies to logMessage and
         // both filesystem mapping lookups below.
         isLoggingEnabledMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // First use of throwableClass. The four parameter types follow the logMessage order: int,
         // String, String, Throwable.
         logMessageMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), throwableClass != null ? throwableClass : (throwableClass = loadClass("java.lang.Throwable")));
         makeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // Integer.TYPE, then two Strings. mapUrlToFilesystem on the next lookup has the same
         // parameter list under another name.
         mapNameToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         mapUrlToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // moveTo takes only a FolderInterface, unlike copyTo, which adds a String.
         moveToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")));
         newServiceObjectMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
         refreshMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
         // Reuses accessControlEntryInterfaceClass, loaded for addAccessControl.
         removeAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
         removeAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         removeExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         removeItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         removeKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         removePermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List")));
         removeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         removeUserAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         rollbackMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
         setAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         setDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         // The Map parameter reuses mapClass, and the owner is MMMetadataInterface, as for
         // getGeneralProperties.
         setGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         setKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", listClass != null ? listClass : (listClass = loadClass("java.util.List")));
         setMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         setMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         setNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
         setPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface")));
         setPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         setRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", listClass != null ? listClass : (listClass = loadClass("java.util.List")));
         // repositoryInterfaceClass is loaded here for the only lookup that needs it.
         setRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", repositoryInterfaceClass != null ? repositoryInterfaceClass : (repositoryInterfaceClass = loadClass("com.ralnoro.services.information.RepositoryInterface")));
         setUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")));
         startTransactionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
         // transactionEvent, like addTransactionListener, takes MetadataInterface as both owner
         // and parameter type.
         transactionEventMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")));
         uncheckoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
         updateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
         // This is the last lookup. The class finishes initializing only if it and every lookup
         // before it succeed.
         versionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
      } catch (NoSuchMethodException e) {
         // Any missing method is reported as NoSuchMethodError. Because it is an Error, it leaves
         // the static initializer without being wrapped. The JVM then marks the class unusable,
         // and later attempts to use the stub fail with NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * The RMI runtime builds the stub around the reference to the exported server object.
    * RemoteStub keeps that reference as ref, and every wrapper below calls through it.
    */
   public Document_Stub(RemoteRef ref) {
      // This constructor does nothing else. The wrappers read the reference through the inherited
      // ref field on every call, so the stub carries no other instance data.
      super(ref);
   }

   /**
    * Forwards add() to the server. This is the template for every wrapper below: pass this stub,
    * the matching Method, the arguments and the method hash to RemoteRef.invoke, then sort out the
    * exceptions.
    */
   public void add() throws ServiceException, RemoteException {
      try {
         // null rather than an empty array stands for a call with no arguments. The long hash is
         // how the server side identifies the method among the remote interfaces. It is tied to
         // the method name and parameter types, so the two must always change together.
         this.ref.invoke(this, addMethod, (Object[])null, 7442693827464960371L);
      } catch (RuntimeException e) {
         // RuntimeExceptions, including ones raised on the server and sent back, are rethrown
         // untouched. Callers therefore see the same unchecked type the server threw.
         throw e;
      } catch (RemoteException e) {
         // Transport and marshalling failures arrive as RemoteException and pass through as
         // declared.
         throw e;
      } catch (ServiceException e) {
         // ServiceException is in the declared throws clause, so it reaches the caller unchanged.
         throw e;
      } catch (Exception e) {
         // Any other exception is a checked type the signature does not declare, and Java would
         // not allow rethrowing it. It is wrapped in UnexpectedException, which is itself a
         // RemoteException, so callers only need to handle what the method declares.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The entry is the only argument. No null check happens here; a null entry is passed to the
    * server as it is.
    */
   public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         // The array has one element because addAccessControlMethod has one parameter. Its length
         // and order follow that Method's parameter list.
         this.ref.invoke(this, addAccessControlMethod, new Object[]{entry}, -1959013048160515739L);
      } catch (RuntimeException e) {
         // RuntimeException has to be caught before Exception. Without this catch, an unchecked
         // failure such as ClassCastException would be wrapped in UnexpectedException by the last
         // catch.
         throw e;
      } catch (RemoteException e) {
         // This catch must come before catch (Exception), because Java rejects a catch for a
         // subtype placed after a catch for its supertype.
         throw e;
      } catch (ServiceException e) {
         // This catch compiles after the RuntimeException and RemoteException catches, so
         // ServiceException is a subtype of neither. Otherwise the compiler would reject it as
         // already caught.
         throw e;
      } catch (Exception e) {
         // UnexpectedException keeps the original exception as its detail, which getCause returns,
         // so a caller can still reach the exception the server threw.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declared on MMFolderInterface. It is forwarded with the same exception handling as add().
    */
   public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
      try {
         // The metadata object is marshalled as the only element. The operation returns nothing,
         // so the Object that invoke returns is not read.
         this.ref.invoke(this, addAssociationMethod, new Object[]{metadata}, 2885151860097553276L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Name and value go in parameter order. The Object[] order must follow the reflected Method,
    * and the compiler does not check that two String entries are swapped.
    */
   public void addAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         // For example, addAttribute("a", "b") sends the array {"a", "b"} to the two-String Method
         // resolved for addAttribute.
         this.ref.invoke(this, addAttributeMethod, new Object[]{name, value}, 761079132610767109L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The whole Map is one argument, so its keys and values must be marshallable for the call to
    * leave the client.
    */
   public void addAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         // The Map reference itself is the element. The stub does not check, filter or wrap its
         // entries, and a null map is sent as null.
         this.ref.invoke(this, addAttributesMethod, new Object[]{attributes}, 7593328259419364732L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Adapter, name and properties go in declaration order. The result is cast to ContentInterface,
    * so a server reply of another type fails here with ClassCastException.
    */
   public ContentInterface addBinaryAttachment(InputStreamAdapter adapter, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         // An InputStreamAdapter, not a raw InputStream, is the first element, which matches the
         // parameter type resolved for addBinaryAttachmentMethod.
         return (ContentInterface)this.ref.invoke(this, addBinaryAttachmentMethod, new Object[]{adapter, name, properties}, 4106001021889715555L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The primitive flag is boxed because invoke takes Object[]. The boolean.class parameter type
    * of the Method lets the other side unbox it.
    */
   public ContentInterface addBinaryFile(InputStreamAdapter adapter, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         // Unlike addBinaryAttachment, the third element is the boxed flag rather than a
         // properties Map, so the two wrappers cannot share a Method field.
         return (ContentInterface)this.ref.invoke(this, addBinaryFileMethod, new Object[]{adapter, name, new Boolean(overwrite)}, -2106243489415381816L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Three strings go in the order name, value, type. Swapping two of them in the array would
    * compile and be sent as given.
    */
   public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
      try {
         // This wrapper checks none of the three values. A null in any position is sent as null.
         this.ref.invoke(this, addExtensionMethod, new Object[]{name, value, type}, -8576251689251054743L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Name and text are sent in parameter order to the MMFolderInterface method.
    */
   public void addHistory(String name, String text) throws ServiceException, RemoteException {
      try {
         // Declared on MMFolderInterface. The array pairs name and then text, the order of the
         // resolved two-String Method.
         this.ref.invoke(this, addHistoryMethod, new Object[]{name, text}, 1291587196713431389L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The item is passed as the single argument to the FolderInterface method. ServiceException
    * passes through unchanged.
    */
   public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         // Compare addSubfolder, which takes a FolderInterface. addItem accepts any
         // MetadataInterface and uses its own Method and hash.
         this.ref.invoke(this, addItemMethod, new Object[]{item}, 1318004444555907147L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A single keyword is sent. Compare setKeywords, which sends a whole List.
    */
   public void addKeyword(String keyword) throws ServiceException, RemoteException {
      try {
         // A null or empty keyword is not filtered here and is passed on to the server as given.
         this.ref.invoke(this, addKeywordMethod, new Object[]{keyword}, 4441610229541387665L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Name and type are sent in that order. The returned object is cast to MetadataInterface.
    */
   public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
      try {
         // A null reply reaches the caller as null, while a reply of another type fails here with
         // ClassCastException.
         return (MetadataInterface)this.ref.invoke(this, addNewItemMethod, new Object[]{name, type}, -4082275052932016335L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The note string is the only argument.
    */
   public void addNote(String note) throws ServiceException, RemoteException {
      try {
         // The note text is sent whole. The stub neither trims nor splits it.
         this.ref.invoke(this, addNoteMethod, new Object[]{note}, 7712534430750563219L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The two lists stay separate positions in the argument array, identities first and then
    * permissions. The order must match the reflected Method.
    */
   public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         // Both lists are sent as given. Their elements must be marshallable, and the stub does
         // not compare their lengths.
         this.ref.invoke(this, addPermissionsMethod, new Object[]{identities, permissions}, 4266949707165814556L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The RemarksInterface argument is forwarded as it is.
    */
   public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
      try {
         // RemarksInterface was resolved through remarksInterfaceClass, which no other lookup
         // uses.
         this.ref.invoke(this, addRemarkMethod, new Object[]{remark}, 1300461909816599354L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The folder argument is sent through the FolderInterface Method.
    */
   public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         // The argument type and the owner interface of addSubfolderMethod are both
         // FolderInterface.
         this.ref.invoke(this, addSubfolderMethod, new Object[]{folder}, -2299804324852573816L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Text counterpart of addBinaryAttachment. It takes a ReaderAdapter instead of an
    * InputStreamAdapter and casts the result the same way.
    */
   public ContentInterface addTextAttachment(ReaderAdapter adapter, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         // ItemAlreadyExistsException is declared but has no catch of its own. It goes to
         // whichever catch below first matches its type.
         return (ContentInterface)this.ref.invoke(this, addTextAttachmentMethod, new Object[]{adapter, name, properties}, 7153395595760515994L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The flag is boxed as in addBinaryFile. The result is cast to ContentInterface.
    */
   public ContentInterface addTextFile(ReaderAdapter adapter, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         // The result is cast like addTextAttachment's. A null reply reaches the caller as null.
         return (ContentInterface)this.ref.invoke(this, addTextFileMethod, new Object[]{adapter, name, new Boolean(overwrite)}, 6254390870076034583L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, so there is no ServiceException catch. A ServiceException
    * raised on the server reaches the caller wrapped in UnexpectedException.
    */
   public void addTransactionListener(MetadataInterface listener) throws RemoteException {
      try {
         // The listener is itself a MetadataInterface and is marshalled as the only element. No
         // result is read.
         this.ref.invoke(this, addTransactionListenerMethod, new Object[]{listener}, -6511777332369908940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments, so null is passed for the argument array.
    */
   public void checkin() throws ServiceException, RemoteException {
      try {
         // checkin, checkout and uncheckout are three separate operations with their own Method
         // fields and hashes. None of them is built from another here.
         this.ref.invoke(this, checkinMethod, (Object[])null, -8833240841754761330L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. ServiceException passes through unchanged.
    */
   public void checkout() throws ServiceException, RemoteException {
      try {
         // Each call is a fresh round trip. The stub keeps no record that a checkout took place,
         // so nothing local blocks a second call.
         this.ref.invoke(this, checkoutMethod, (Object[])null, 6153307880765361497L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   // Resolves a class by name for the method lookups in the static initializer.
   static Class loadClass(String className) {
      try {
         // The one-argument Class.forName uses the loader that defined this stub, so every
         // interface named above must be visible to that loader.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // A missing class becomes NoClassDefFoundError. Thrown during the static initializer, it
         // stops initialization just as the NoSuchMethodError path does.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Takes no arguments and returns nothing. ServiceException passes through unchanged.
    */
   public void commit() throws ServiceException, RemoteException {
      try {
         // commit and rollback have the same shape, with no arguments and no result. They differ
         // only in Method field and hash.
         this.ref.invoke(this, commitMethod, (Object[])null, 8461082169793485964L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Folder and name are sent in that order. The result is cast to MetadataInterface.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         // The target folder goes first and the new name second. The object the server returns is
         // cast, so a null reply passes through.
         return (MetadataInterface)this.ref.invoke(this, copyToMethod, new Object[]{folder, name}, -8693026299199155888L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. All exception handling follows the add() template.
    */
   public void delete() throws ServiceException, RemoteException {
      try {
         // There is no argument and no result, so a failure on the server can show up only as one
         // of the exceptions below.
         this.ref.invoke(this, deleteMethod, (Object[])null, 5524676105212060426L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Single name argument. It uses the String overload, unlike deleteAttributes below, which takes
    * a List.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         // A one-element array holding the name. A null name is sent as null.
         this.ref.invoke(this, deleteAttributeMethod, new Object[]{name}, -7430859456983296692L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The List of names is sent as one marshalled argument.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         // The List is not spread into separate arguments. It travels as one element.
         this.ref.invoke(this, deleteAttributesMethod, new Object[]{names}, 5911159917882062437L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The item is sent through the FolderInterface Method.
    */
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         // Removes by object reference, unlike deleteSubfolder, which names its target with a
         // String.
         this.ref.invoke(this, deleteItemMethod, new Object[]{item}, -237655255180519283L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Deletes by name. The String is the only argument.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // Compare removeSubfolder, which has the same parameter list but its own Method and hash.
         this.ref.invoke(this, deleteSubfolderMethod, new Object[]{name}, 6688590737044009946L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to LifecycleInterface. A null reply passes the cast and reaches the caller
    * as null.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         // No argument is sent. Whatever search finds the parent runs remotely, not in this stub.
         return (LifecycleInterface)this.ref.invoke(this, findParentLifecycleMethod, (Object[])null, 7437220525979490569L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to ProjectInterface. A reply of any other type fails here with
    * ClassCastException.
    */
   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         // A null reply passes the cast and reaches the caller as null.
         return (ProjectInterface)this.ref.invoke(this, findParentProjectMethod, (Object[])null, -5669489369252394491L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to VersionInterface. It takes no arguments.
    */
   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         // Same pattern as findParentProject. A null reply reaches the caller as null, and a reply
         // of another type fails the cast.
         return (VersionInterface)this.ref.invoke(this, findParentVersionMethod, (Object[])null, 365826195154797513L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the raw List as received. The element types are not checked here.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         // The cast is to the raw List type only, so it succeeds for any List implementation the
         // server sends back.
         return (List)this.ref.invoke(this, getAccessControlsMethod, (Object[])null, 2025869076689622458L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The type string is the only argument. The List comes back unchecked.
    */
   public List getAssociatedObjects(String type) throws ServiceException, RemoteException {
      try {
         // A null type string is sent as null. No default is put in its place here.
         return (List)this.ref.invoke(this, getAssociatedObjectsMethod, new Object[]{type}, -8148529290345755162L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * FileNotFoundException is an IOException, like RemoteException, but not a subtype of it. It
    * needs its own catch to reach the caller unwrapped.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // The reply is cast to ContentInterface. Null passes the cast, and a reply of another
         // type fails here.
         return (ContentInterface)this.ref.invoke(this, getAttachmentContentMethod, new Object[]{name}, -1960948503673154861L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         // Without this catch, catch (Exception) would wrap FileNotFoundException in
         // UnexpectedException, and callers that catch FileNotFoundException would miss it.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A single name goes in and a String comes back. The cast fails if the server returns another
    * type.
    */
   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         // A null reply passes the String cast and is returned as null.
         return (String)this.ref.invoke(this, getAttributeMethod, new Object[]{name}, 2963675235010960570L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the attribute Map as received, with raw key and value types.
    */
   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         // No arguments are sent. The reply is cast to the raw Map type, which any Map
         // implementation passes.
         return (Map)this.ref.invoke(this, getAttributesMethod, (Object[])null, 763275660637133954L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares FileNotFoundException, so it passes through its own catch rather than being wrapped.
    * The result is cast to InputStream.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // The cast expects the reply itself to be an InputStream. A null reply passes the cast.
         return (InputStream)this.ref.invoke(this, getBinaryAttachmentMethod, new Object[]{name}, -4434508598421637295L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same exception handling as getBinaryAttachment, using the getBinaryFile Method.
    */
   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // Uses getBinaryFileMethod and its own hash. Putting getBinaryAttachmentMethod here would
         // send a different operation with the same one-String array.
         return (InputStream)this.ref.invoke(this, getBinaryFileMethod, new Object[]{name}, 827945639094940671L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Any checked exception from the server, ServiceException
    * included, reaches the caller as UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         // Resolved on MMMetadataInterface. The reply is cast to the raw Comparator type.
         return (Comparator)this.ref.invoke(this, getComparatorMethod, (Object[])null, -2334929987352635315L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // With no narrower catch before it, this catch takes every checked exception except
         // RemoteException and keeps it as the cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * FileNotFoundException is declared and caught separately, so it reaches the caller as itself.
    */
   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // getContent, getAttachmentContent and the two binary getters each use their own Method.
         // Only the field and hash decide which one runs.
         return (ContentInterface)this.ref.invoke(this, getContentMethod, new Object[]{name}, 2866950258644469729L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The flag is boxed for the Object[] argument array. The List comes back unchecked.
    */
   public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
      try {
         // A one-element array whose only element is the boxed flag, either true or false.
         return (List)this.ref.invoke(this, getContentItemsMethod, new Object[]{new Boolean(recursive)}, -7352497924146843144L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a Date from the server. A null reply passes the cast.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         // The cast is to java.util.Date, imported above, and a reply of any other type fails
         // here.
         return (Date)this.ref.invoke(this, getCreateDateMethod, (Object[])null, 8951706297049082161L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared, so no ServiceException catch is present. Any other checked
    * exception from the server is wrapped.
    */
   public String getDescription() throws RemoteException {
      try {
         // A null reply passes the String cast. The stub puts no default such as an empty string
         // in its place.
         return (String)this.ref.invoke(this, getDescriptionMethod, (Object[])null, 6422245352532609268L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked and leaves through the first catch unchanged. Listing it
    * in throws does not change the handling.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         // Declared on MetadataInterface with no parameters, so null stands in for the argument
         // array.
         return (String)this.ref.invoke(this, getEntityKeyMethod, (Object[])null, -4451258846044427579L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The String result is cast from Object.
    */
   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         // The URL comes back as a String, not as a URL object, and the stub does not parse it.
         return (String)this.ref.invoke(this, getEntityURLMethod, (Object[])null, -7922427105319074282L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the extensions List as received from the server.
    */
   public List getExtensions() throws ServiceException, RemoteException {
      try {
         // Raw List cast. The elements are whatever the server put in.
         return (List)this.ref.invoke(this, getExtensionsMethod, (Object[])null, -6484744825045916060L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The result is cast to String.
    */
   public String getFolderType() throws ServiceException, RemoteException {
      try {
         // Counterpart of setFolderType. Each is its own round trip with its own Method.
         return (String)this.ref.invoke(this, getFolderTypeMethod, (Object[])null, 82485119353721794L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. A checked ServiceException from the server would arrive
    * wrapped in UnexpectedException.
    */
   public String getGUID() throws RemoteException {
      try {
         // Counterpart of setGUID, which also declares IllegalStateException. This one declares
         // only RemoteException.
         return (String)this.ref.invoke(this, getGUIDMethod, (Object[])null, 3260985488095191836L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MMMetadataInterface. The Map is returned with raw types.
    */
   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         // Resolved on MMMetadataInterface through mmMetadataInterfaceClass, like getComparator.
         return (Map)this.ref.invoke(this, getGeneralPropertiesMethod, (Object[])null, -7399677858684942998L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a List. getHistoryAsString below returns the same history as a String through a
    * separate remote call.
    */
   public List getHistory() throws ServiceException, RemoteException {
      try {
         // Raw List cast. The elements are not checked here.
         return (List)this.ref.invoke(this, getHistoryMethod, (Object[])null, -4171200044995156183L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Separate remote operation with its own Method and hash. It is not built from getHistory on
    * this side.
    */
   public String getHistoryAsString() throws ServiceException, RemoteException {
      try {
         // A null reply passes the String cast.
         return (String)this.ref.invoke(this, getHistoryAsStringMethod, (Object[])null, 6644789292711526358L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The List result is not inspected here.
    */
   public List getIdentities() throws ServiceException, RemoteException {
      try {
         // Declared on MetadataInterface. Compare getPermissions, which takes an identity as its
         // argument.
         return (List)this.ref.invoke(this, getIdentitiesMethod, (Object[])null, 3284329200960785564L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Looks up by name. The result is cast to MetadataInterface.
    */
   public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
      try {
         // A lookup by name alone. getItemByType and getItemByClass add a second argument to
         // narrow it.
         return (MetadataInterface)this.ref.invoke(this, getItemMethod, new Object[]{name}, 4163538316302492373L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The Class object is sent as the second argument. It is marshalled by RMI like any other
    * value.
    */
   public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
      try {
         // itemClass is sent as a Class value, matching the java.lang.Class parameter loaded into
         // classClass.
         return (MetadataInterface)this.ref.invoke(this, getItemByClassMethod, new Object[]{name, itemClass}, 1826641818706392452L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Name and type strings go in that order. Swapping them compiles and is sent as given.
    */
   public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
      try {
         // Both elements are Strings, and the second is the type.
         return (MetadataInterface)this.ref.invoke(this, getItemByTypeMethod, new Object[]{name, type}, -3051022734743352874L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The raw List is returned.
    */
   public List getItems() throws ServiceException, RemoteException {
      try {
         // No arguments are sent. Compare getItemsByType and getItemsByClass, which each send one
         // filter argument.
         return (List)this.ref.invoke(this, getItemsMethod, (Object[])null, -5479756850677035350L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The single Class argument selects the FolderInterface overload looked up with
    * java.lang.Class.
    */
   public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
      try {
         // A one-element array holding the Class. A null class is sent as null.
         return (List)this.ref.invoke(this, getItemsByClassMethod, new Object[]{itemClass}, -8715157264329806954L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The type string is the only argument.
    */
   public List getItemsByType(String type) throws ServiceException, RemoteException {
      try {
         // Plural counterpart of getItemByType, without the name argument.
         return (List)this.ref.invoke(this, getItemsByTypeMethod, new Object[]{type}, 6864106479745156699L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared. Checked exceptions from the server other than
    * RemoteException are wrapped.
    */
   public List getKeywords() throws RemoteException {
      try {
         // Compare setKeywords, which sends a List. This returns one from the server as a raw
         // List.
         return (List)this.ref.invoke(this, getKeywordsMethod, (Object[])null, -232382517811083357L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A single name goes in. Any ServiceException from the server passes through unchanged.
    */
   public String getMMAttribute(String name) throws ServiceException, RemoteException {
      try {
         // Compare getAttribute, which has a different interface, Method and hash but the same
         // one-String argument.
         return (String)this.ref.invoke(this, getMMAttributeMethod, new Object[]{name}, 8535787158898804190L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. It returns the Map from the MMFolderInterface method.
    */
   public Map getMMAttributes() throws ServiceException, RemoteException {
      try {
         // Raw Map cast. A null reply passes.
         return (Map)this.ref.invoke(this, getMMAttributesMethod, (Object[])null, 8995795646770976036L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The no-argument getMMPath. It declares ServiceException, unlike the String overload below.
    */
   public String getMMPath() throws ServiceException, RemoteException {
      try {
         // Uses getMMPathMethod, the no-argument overload, with a null argument array.
         return (String)this.ref.invoke(this, getMMPathMethod, (Object[])null, 7160793460500681065L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The String overload uses getMMPathWithNameMethod. It declares only RemoteException, so a
    * ServiceException from the server arrives wrapped.
    */
   public String getMMPath(String name) throws RemoteException {
      try {
         // For example, getMMPath("x") sends {"x"}. The reply is cast to String, and null passes.
         return (String)this.ref.invoke(this, getMMPathWithNameMethod, new Object[]{name}, 2975879766245060420L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The Map result is not checked here.
    */
   public Map getMMUserAttributes() throws ServiceException, RemoteException {
      try {
         // Compare getUserProperties, a separate operation that also returns a Map.
         return (Map)this.ref.invoke(this, getMMUserAttributesMethod, (Object[])null, 7167995970191445370L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getCreateDate. A Date is cast from the reply.
    */
   public Date getModifyDate() throws ServiceException, RemoteException {
      try {
         // A null reply passes the Date cast.
         return (Date)this.ref.invoke(this, getModifyDateMethod, (Object[])null, -6340275859991883193L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. No ServiceException catch is needed or present.
    */
   public String getName() throws RemoteException {
      try {
         // Counterpart of setName. The name is read from the server on every call, because the
         // stub caches nothing.
         return (String)this.ref.invoke(this, getNameMethod, (Object[])null, 6317137956467216454L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the notes as a List. getNoteAsString is a separate call.
    */
   public List getNote() throws ServiceException, RemoteException {
      try {
         // Raw List cast. addNote sends one String at a time.
         return (List)this.ref.invoke(this, getNoteMethod, (Object[])null, 5211786214878768372L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Separate remote operation from getNote, with its own Method field and hash.
    */
   public String getNoteAsString() throws ServiceException, RemoteException {
      try {
         // A null reply passes the String cast.
         return (String)this.ref.invoke(this, getNoteAsStringMethod, (Object[])null, -2232222822509168669L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, so checked exceptions from the server are wrapped.
    */
   public String getOwner() throws RemoteException {
      try {
         // Counterpart of setOwner, which declares ServiceException as well.
         return (String)this.ref.invoke(this, getOwnerMethod, (Object[])null, 6336215406482676905L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to FolderInterface. It uses the FolderInterface getParent Method.
    */
   public FolderInterface getParent() throws ServiceException, RemoteException {
      try {
         // Returns a single FolderInterface. getParents returns a List instead.
         return (FolderInterface)this.ref.invoke(this, getParentMethod, (Object[])null, -2900055588143422843L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The String argument is passed on. A String comes back.
    */
   public String getParentPath(String name) throws ServiceException, RemoteException {
      try {
         // The name argument is sent as given. A null reply passes the cast.
         return (String)this.ref.invoke(this, getParentPathMethod, new Object[]{name}, 7561765735949755548L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Plural form. It returns a List rather than a single FolderInterface.
    */
   public List getParents() throws ServiceException, RemoteException {
      try {
         // Resolved on MetadataInterface, whereas getParent is resolved on FolderInterface.
         return (List)this.ref.invoke(this, getParentsMethod, (Object[])null, -571488120429575443L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The no-argument getPath from FolderInterface declares only RemoteException. The String
    * overload below declares ServiceException as well.
    */
   public String getPath() throws RemoteException {
      try {
         // A null argument array for the zero-parameter getPathMethod.
         return (String)this.ref.invoke(this, getPathMethod, (Object[])null, -5251162632552855607L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares ServiceException, so unlike getPath() a ServiceException from the server reaches the
    * caller unwrapped.
    */
   public String getPath(String name) throws ServiceException, RemoteException {
      try {
         // Must use getPathWithNameMethod. Using getPathMethod with this one-element array would
         // not match its parameter list.
         return (String)this.ref.invoke(this, getPathWithNameMethod, new Object[]{name}, -7796083542636641799L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked, so it passes through the RuntimeException catch.
    */
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         // The reply is cast to PathUrl. A null reply passes.
         return (PathUrl)this.ref.invoke(this, getPathUrlMethod, (Object[])null, -5852690016123371910L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares the same three exceptions as getPathUrl(). Only the Method field, the argument array
    * and the hash differ.
    */
   public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
      try {
         // The String overload uses getPathUrlWithNameMethod. The result is cast to PathUrl.
         return (PathUrl)this.ref.invoke(this, getPathUrlWithNameMethod, new Object[]{name}, 1313704443948581275L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The name string is the only argument. It returns a List.
    */
   public List getPaths(String name) throws ServiceException, RemoteException {
      try {
         // Returns a List, where getPath(String) returns one String.
         return (List)this.ref.invoke(this, getPathsMethod, new Object[]{name}, 4691299650759510396L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Identity and permission go in that order. The result is cast to PermissionInterface.
    */
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         // identityInterfaceClass and permissionInterfaceClass were loaded for this Method's two
         // parameters.
         return (PermissionInterface)this.ref.invoke(this, getPermissionMethod, new Object[]{identity, permission}, -3552837499407280324L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Single-identity overload. It uses getPermissionsMethod.
    */
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         // Uses getPermissionsMethod with a one-element array. The two-argument overload has its
         // own field.
         return (List)this.ref.invoke(this, getPermissionsMethod, new Object[]{identity}, -1111078348527248939L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Overload taking a String[] of names, resolved with the array class cached in
    * stringArrayClass.
    */
   public List getPermissions(IdentityInterface identity, String[] names) throws ServiceException, RemoteException {
      try {
         // The String[] is one element of the argument array, not spread into it. This matches the
         // two-parameter Method looked up with the array class.
         return (List)this.ref.invoke(this, getPermissionsForNamesMethod, new Object[]{identity, names}, 2644692351012011472L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments and returns a List.
    */
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         // Raw List cast. The elements are not checked.
         return (List)this.ref.invoke(this, getPreviousVersionNamesMethod, (Object[])null, 7204703858847556635L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The throws clause lists RemoteException first. The catch order and the handling are the same
    * as elsewhere.
    */
   public Map getProperties() throws RemoteException, ServiceException {
      try {
         // Raw Map cast. setProperties sends a Map back through a separate call.
         return (Map)this.ref.invoke(this, getPropertiesMethod, (Object[])null, -1106738996309419255L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, so a ServiceException from the server would arrive wrapped.
    */
   public String getPropertyTemplateName() throws RemoteException {
      try {
         // A null reply passes the String cast.
         return (String)this.ref.invoke(this, getPropertyTemplateNameMethod, (Object[])null, -362215203901184215L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes no arguments. The List of remarks is returned unchecked.
    */
   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         // Counterpart of setRemarksList. addRemark sends one RemarksInterface instead.
         return (List)this.ref.invoke(this, getRemarksListMethod, (Object[])null, -2226885436011130726L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. It takes no arguments.
    */
   public String getReposId() throws RemoteException {
      try {
         // A null reply passes the String cast.
         return (String)this.ref.invoke(this, getReposIdMethod, (Object[])null, -6821354962582609225L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike getReposId, this declares ServiceException and lets it through.
    */
   public String getReposKey() throws ServiceException, RemoteException {
      try {
         // A separate operation from getReposId, with its own Method and hash.
         return (String)this.ref.invoke(this, getReposKeyMethod, (Object[])null, -129831054376263649L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to RepositoryInterface. Only RemoteException is declared.
    */
   public RepositoryInterface getRepository() throws RemoteException {
      try {
         // Counterpart of setRepository. A null reply passes the cast.
         return (RepositoryInterface)this.ref.invoke(this, getRepositoryMethod, (Object[])null, -111660984176700213L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Any checked exception from the server other than
    * RemoteException arrives as UnexpectedException.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         // No cast is applied. The caller receives whatever object the server returned, including
         // null.
         return this.ref.invoke(this, getRepositoryEntityMethod, (Object[])null, 7600504658432399519L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Looks up one subfolder by name. getSubfolders returns all of them as a List, and
    * makeSubfolder creates one.
    */
   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // Single-folder lookup by name. The result is cast to FolderInterface.
         return (FolderInterface)this.ref.invoke(this, getSubfolderMethod, new Object[]{name}, 311806701885225692L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The no-argument form. It uses getSubfoldersMethod with a null argument array.
    */
   public List getSubfolders() throws ServiceException, RemoteException {
      try {
         // The no-argument overload from FolderInterface.
         return (List)this.ref.invoke(this, getSubfoldersMethod, (Object[])null, -137746283044323391L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * For example, getSubfolders(false) still goes through getSubfoldersRecursiveMethod, not the
    * no-argument overload. Only the boxed flag differs.
    */
   public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
      try {
         // The flag is boxed. This uses getSubfoldersRecursiveMethod, the MMFolderInterface
         // overload.
         return (List)this.ref.invoke(this, getSubfoldersRecursiveMethod, new Object[]{new Boolean(recursive)}, -4451292950316998623L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Both FileNotFoundException and UnsupportedEncodingException are IOExceptions outside
    * RemoteException. Each has its own catch, so neither is wrapped.
    */
   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         // The reply is cast to Reader. A null reply passes.
         return (Reader)this.ref.invoke(this, getTextAttachmentMethod, new Object[]{name}, 7208091939597851572L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         // Without this catch, catch (Exception) would wrap FileNotFoundException in
         // UnexpectedException.
         throw e;
      } catch (UnsupportedEncodingException e) {
         // UnsupportedEncodingException and FileNotFoundException are unrelated subclasses of
         // IOException, so the compiler accepts either order for these two catches.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Text counterpart of getBinaryFile. It returns a Reader rather than an InputStream.
    */
   public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         // Same exception handling as getTextAttachment. The result is cast to Reader.
         return (Reader)this.ref.invoke(this, getTextFileMethod, new Object[]{name}, 7376027017139659472L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. The Integer cast fails with ClassCastException if the server
    * replies with another numeric type, such as a Long.
    */
   public int getTrackingId() throws RemoteException {
      try {
         // The int arrives boxed and is unboxed here. A null reply would raise
         // NullPointerException at intValue.
         return ((Integer)this.ref.invoke(this, getTrackingIdMethod, (Object[])null, -525969323502907592L)).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MetadataInterface. The reply is cast to String, and a null reply passes.
    */
   public String getType() throws RemoteException {
      try {
         // Declares only RemoteException. It takes no arguments.
         return (String)this.ref.invoke(this, getTypeMethod, (Object[])null, 6339767745089472097L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declared on MMFolderInterface. setUserProperties sends a Map through a separate call.
    */
   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         // Takes no arguments. The Map result is returned as received.
         return (Map)this.ref.invoke(this, getUserPropertiesMethod, (Object[])null, -3820836364472106488L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Compare version(), a separate no-argument operation with its own Method and hash.
    */
   public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
      try {
         // The name argument selects the version. The result is cast to MetadataInterface.
         return (MetadataInterface)this.ref.invoke(this, getVersionMethod, new Object[]{name}, -7387317183264214761L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * For example, isAuthorized("p") sends the array {"p"}, and a Boolean reply holding false is
    * returned as false.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         // The boolean arrives boxed and is unboxed here. A null reply would raise
         // NullPointerException.
         return ((Boolean)this.ref.invoke(this, isAuthorizedMethod, new Object[]{permission}, -7458754144697034750L)).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * For example, level 3 and category "c" travel as {Integer 3, "c"}, matching the int and String
    * parameters resolved for this Method.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         // The int level is boxed with new Integer to fit the Object[] argument array. The boolean
         // reply is unboxed, so a null reply would raise NullPointerException.
         return ((Boolean)this.ref.invoke(this, isLoggingEnabledMethod, new Object[]{new Integer(level), category}, 2969419144513885340L)).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Four elements in order: boxed level, category, message, cause. A null cause is sent as null.
    */
   public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
      try {
         // The level is boxed. The Throwable argument is marshalled too, so it must be
         // serializable to be sent.
         this.ref.invoke(this, logMessageMethod, new Object[]{new Integer(level), category, message, cause}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Creates a subfolder by name. A null reply passes the FolderInterface cast.
    */
   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // The name is the only argument. The new folder comes back cast to FolderInterface.
         return (FolderInterface)this.ref.invoke(this, makeSubfolderMethod, new Object[]{name}, -1592719522784438389L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares no ServiceException, so one raised on the server arrives wrapped in
    * UnexpectedException.
    */
   public String mapNameToFilesystem(int mode, String first, String second) throws IllegalArgumentException, RemoteException {
      try {
         // The mode is boxed, followed by the two strings in order. IllegalArgumentException is
         // unchecked and passes through the first catch.
         return (String)this.ref.invoke(this, mapNameToFilesystemMethod, new Object[]{new Integer(mode), first, second}, -2603739859729675193L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Both mapping wrappers send {Integer mode, first, second}. Only the Method field, the hash and
    * the declared exceptions differ.
    */
   public String mapUrlToFilesystem(int mode, String first, String second) throws ServiceException, IllegalArgumentException, RemoteException {
      try {
         // Same argument layout as mapNameToFilesystem, but this method also declares
         // ServiceException.
         return (String)this.ref.invoke(this, mapUrlToFilesystemMethod, new Object[]{new Integer(mode), first, second}, 6144668774629123352L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Compare copyTo, which also sends a name and returns the copy. moveTo returns nothing.
    */
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         // The target folder is the only argument. Nothing is returned.
         this.ref.invoke(this, moveToMethod, new Object[]{folder}, 7580459055171175779L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The caller must check the type of the returned Object before casting it.
    */
   public Object newServiceObject() throws ServiceException, RemoteException {
      try {
         // No cast is applied. The server's reply is returned as a plain Object.
         return this.ref.invoke(this, newServiceObjectMethod, (Object[])null, -1437652691020425890L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No argument and no result. The stub holds no cached data of its own for a refresh to update.
    */
   public void refresh() throws ServiceException, RemoteException {
      try {
         // Takes no arguments. ServiceException passes through unchanged.
         this.ref.invoke(this, refreshMethod, (Object[])null, -1839555486148286050L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved through accessControlEntryInterfaceClass, which the addAccessControl lookup loaded
    * first.
    */
   public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         // Counterpart of addAccessControl. The entry is sent as it is.
         this.ref.invoke(this, removeAccessControlMethod, new Object[]{entry}, -1862049023385373997L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The metadata object is the single element, as in addAssociation.
    */
   public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
      try {
         // Counterpart of addAssociation on MMFolderInterface.
         this.ref.invoke(this, removeAssociationMethod, new Object[]{metadata}, -8758338492709473604L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Takes only the name, while addExtension sends name, value and type.
    */
   public void removeExtension(String name) throws ServiceException, RemoteException {
      try {
         // The extension name is the only argument.
         this.ref.invoke(this, removeExtensionMethod, new Object[]{name}, -2243322018182452874L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Compare deleteItem, which takes the same parameter type but has its own Method and hash.
    */
   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         // Counterpart of addItem on FolderInterface.
         this.ref.invoke(this, removeItemMethod, new Object[]{item}, 6453807741325920756L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the keyword string.
    */
   public void removeKeyword(String keyword) throws RemoteException {
      try {
         // Declares only RemoteException, unlike addKeyword. A ServiceException from the server
         // would arrive wrapped here.
         this.ref.invoke(this, removeKeywordMethod, new Object[]{keyword}, -2945422562335956220L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same parameter list as addPermissions. Only the Method field and the hash select removal.
    */
   public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         // Identities first, then permissions, as in addPermissions.
         this.ref.invoke(this, removePermissionsMethod, new Object[]{identities, permissions}, -1430451686368349931L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the name. A null name is sent as null.
    */
   public void removeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         // Removes by name. Compare deleteSubfolder, which has its own Method and hash.
         this.ref.invoke(this, removeSubfolderMethod, new Object[]{name}, -740700155480035133L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declared on MMFolderInterface. The declared exceptions are ServiceException and
    * RemoteException, both passed through.
    */
   public void removeUserAttribute(String name) throws ServiceException, RemoteException {
      try {
         // The attribute name is the only argument.
         this.ref.invoke(this, removeUserAttributeMethod, new Object[]{name}, 8882137528149707820L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of commit. Both are round trips with no arguments.
    */
   public void rollback() throws ServiceException, RemoteException {
      try {
         // Takes no arguments. ServiceException passes through unchanged.
         this.ref.invoke(this, rollbackMethod, (Object[])null, -2202008398766919932L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Shares the two-String parameter list with addAttribute. The Method field and hash decide
    * which operation runs.
    */
   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         // Name and value go in parameter order, as in addAttribute.
         this.ref.invoke(this, setAttributeMethod, new Object[]{name, value}, -2458388572954640062L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Compare addAttributes: the same single Map argument with a different Method and hash.
    */
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         // The whole Map is one marshalled argument.
         this.ref.invoke(this, setAttributesMethod, new Object[]{attributes}, 8200640145628384533L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the description. A null one is sent as null.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         // Declares only RemoteException. Any checked exception from the server is wrapped.
         this.ref.invoke(this, setDescriptionMethod, new Object[]{description}, 1187524813690193809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getFolderType, resolved on FolderInterface as well.
    */
   public void setFolderType(String type) throws ServiceException, RemoteException {
      try {
         // The type string is the only argument.
         this.ref.invoke(this, setFolderTypeMethod, new Object[]{type}, -7787676360753664499L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the guid string.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         // IllegalStateException is unchecked and passes through. Other checked exceptions from
         // the server are wrapped.
         this.ref.invoke(this, setGUIDMethod, new Object[]{guid}, -8022097097633271269L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The Map element is sent as given. The stub does not merge it with anything from
    * getGeneralProperties.
    */
   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      try {
         // Resolved on MMMetadataInterface, like getGeneralProperties.
         this.ref.invoke(this, setGeneralPropertiesMethod, new Object[]{properties}, -2076829255794239846L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A null List is sent as null.
    */
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         // Sends the whole List in one call. Compare addKeyword, which sends one String.
         this.ref.invoke(this, setKeywordsMethod, new Object[]{keywords}, -1309350114524522354L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getMMAttribute. It shares its parameter list with setAttribute but not its
    * Method.
    */
   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         // Name and value go in parameter order.
         this.ref.invoke(this, setMMAttributeMethod, new Object[]{name, value}, 1997335002187127042L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getMMAttributes, with the Map as the only element.
    */
   public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         // The Map is sent as the single argument.
         this.ref.invoke(this, setMMAttributesMethod, new Object[]{attributes}, -3453512166758049412L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getMMUserAttributes, with the Map as the only element.
    */
   public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         // The Map is sent as the single argument.
         this.ref.invoke(this, setMMUserAttributesMethod, new Object[]{attributes}, -6103154828678073158L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the new name.
    */
   public void setName(String name) throws RemoteException {
      try {
         // Declares only RemoteException, so a ServiceException from the server would arrive
         // wrapped.
         this.ref.invoke(this, setNameMethod, new Object[]{name}, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A one-element array holding the owner string.
    */
   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         // The owner string is the only argument. Unlike getOwner, this declares ServiceException.
         this.ref.invoke(this, setOwnerMethod, new Object[]{owner}, -5252102759142200383L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Uses the same parameter types as getPermission but returns nothing.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         // Identity and permission go in that order, matching getPermission.
         this.ref.invoke(this, setPermissionMethod, new Object[]{identity, permission}, 3407969378909405818L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getProperties. The Map is the only element.
    */
   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         // The throws clause lists RemoteException first, and the handling is unchanged.
         this.ref.invoke(this, setPropertiesMethod, new Object[]{properties}, -4406590306618415332L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a whole List in one call, while addRemark sends one RemarksInterface.
    */
   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         // The List of remarks is sent as one argument.
         this.ref.invoke(this, setRemarksListMethod, new Object[]{remarks}, 3751382643998809091L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Uses repositoryInterfaceClass, which was loaded only for this Method's parameter.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         // IllegalStateException is unchecked and passes through. Only RemoteException is
         // declared.
         this.ref.invoke(this, setRepositoryMethod, new Object[]{repository}, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of getUserProperties, with the Map as the only element.
    */
   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         // The Map is sent as the single argument.
         this.ref.invoke(this, setUserPropertiesMethod, new Object[]{properties}, -2239297007928827940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A null reply passes the MetadataInterface cast.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         // Returns the object from the server cast to MetadataInterface. Takes no arguments.
         return (MetadataInterface)this.ref.invoke(this, startTransactionMethod, (Object[])null, -689457942801763159L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The source object is the only element. transactionEventMethod has MetadataInterface as both
    * owner type and parameter.
    */
   public void transactionEvent(MetadataInterface source) throws RemoteException {
      try {
         // Declares only RemoteException. Any checked exception from the server is wrapped.
         this.ref.invoke(this, transactionEventMethod, new Object[]{source}, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Separate from checkin and checkout, with its own Method and hash.
    */
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         // Takes no arguments. ServiceException passes through unchanged.
         this.ref.invoke(this, uncheckoutMethod, (Object[])null, -5716341387863267811L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No argument array is built. null stands for an empty argument list.
    */
   public void update() throws ServiceException, RemoteException {
      try {
         // Takes no arguments and returns nothing.
         this.ref.invoke(this, updateMethod, (Object[])null, 1280084423979775606L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments are sent. getVersion(String) is the separate call that takes a name.
    */
   public void version() throws ServiceException, RemoteException {
      try {
         // Takes no arguments. It uses versionMethod, not getVersionMethod.
         this.ref.invoke(this, versionMethod, (Object[])null, 8832550225779068552L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
