/*
 * Forwards each call on a remote model group to its server object through Java RMI. A static
 * initializer probes RemoteRef for the four-argument invoke and, only if that probe and every
 * reflected Method lookup succeed, sets useNewInvoke; every method checks that flag. With it set,
 * a method hands its Method handle, its arguments boxed into an Object array and its own hash to
 * ref.invoke. Otherwise it opens a RemoteCall by its index in operations with the shared interface
 * hash, writes the arguments in parameter order, invokes, reads any result and releases the call
 * with done. Runtime, remote and declared exceptions pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import java.io.ObjectInput;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Client-side proxy for a remote model group. It extends RemoteStub and implements every remote
 * interface in the group's hierarchy, so callers can hold it as a ModelGroupInterface,
 * MMFolderInterface, FolderInterface or MetadataInterface. Instances travel to clients by
 * serialization, so the field layout and serialVersionUID must stay compatible with the copies
 * already deployed.
 */
public final class ModelGroup_Stub extends RemoteStub
  implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
  /**
   * Operation table for the older RMI call protocol, where a call is named by its position in this
   * array. The server side looks an operation up by that same number, so the order must match it
   * entry for entry. Inserting, removing or reordering an entry sends calls to the wrong server
   * method without any error. Each position also equals the numeric suffix of the matching $method
   * field below: "void add()" is 0, "void addAttribute(java.lang.String, java.lang.String)" is 3,
   * and "void version()" is the last entry, 138. The signature strings use fully qualified
   * parameter types, so overloads such as getPath() and getPath(java.lang.String) get separate
   * entries.
   */
  private static final Operation[] operations = { new Operation("void add()"), new Operation(
      "void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation(
      "void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void addAttribute(java.lang.String, java.lang.String)"), new Operation(
          "void addAttributes(java.util.Map)"), new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
      new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
      new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
      new Operation("void addHistory(java.lang.String, java.lang.String)"), new Operation(
          "void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation(
          "void addKeyword(java.lang.String)"),
      new Operation(
          "com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
      new Operation("void addNote(java.lang.String)"), new Operation(
          "void addPermissions(java.util.List, java.util.List)"), new Operation(
          "void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"), new Operation(
          "void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
      new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
      new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
      new Operation(
          "void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void checkin()"), new Operation("void checkout()"), new Operation("void commit()"),
      new Operation(
          "com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
      new Operation("void delete()"), new Operation("void deleteAttribute(java.lang.String)"),
      new Operation("void deleteAttributes(java.util.List)"), new Operation(
          "void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
      new Operation("void deleteSubfolder(java.lang.String)"), new Operation(
          "com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
      new Operation(
          "com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
      new Operation(
          "com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"),
      new Operation("java.util.List getAccessControls()"), new Operation(
          "java.util.List getAssociatedObjects(java.lang.String)"), new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
      new Operation("java.lang.String getAttribute(java.lang.String)"), new Operation("java.util.Map getAttributes()"),
      new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"), new Operation(
          "java.io.InputStream getBinaryFile(java.lang.String)"),
      new Operation("java.util.Comparator getComparator()"), new Operation(
          "com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"), new Operation(
          "java.util.List getContentItems(boolean)"), new Operation("java.util.Date getCreateDate()"), new Operation(
          "java.lang.String getDescription()"), new Operation("java.lang.String getEntityKey()"), new Operation(
          "java.lang.String getEntityURL()"), new Operation("java.util.List getExtensions()"), new Operation(
          "java.lang.String getFolderType()"), new Operation("java.lang.String getGUID()"), new Operation("java.util.Map getGeneralProperties()"),
      new Operation("java.util.List getHistory()"), new Operation("java.lang.String getHistoryAsString()"),
      new Operation("java.util.List getIdentities()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"), new Operation("java.util.List getItems()"), new Operation("java.util.List getItemsByClass(java.lang.Class)"), new Operation("java.util.List getItemsByType(java.lang.String)"), new Operation("java.util.List getKeywords()"), new Operation("java.lang.String getMMAttribute(java.lang.String)"), new Operation("java.util.Map getMMAttributes()"), new Operation("java.lang.String getMMPath()"), new Operation("java.lang.String getMMPath(java.lang.String)"), new Operation("java.util.Map getMMUserAttributes()"), new Operation("java.util.List getModelGroups()"), new Operation("java.util.Date getModifyDate()"), new Operation("java.lang.String getName()"), new Operation("java.util.List getNote()"), new Operation("java.lang.String getNoteAsString()"), new Operation("java.lang.String getOwner()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"), new Operation("java.lang.String getParentPath(java.lang.String)"), new Operation("java.util.List getParents()"), new Operation("java.lang.String getPath()"), new Operation("java.lang.String getPath(java.lang.String)"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"), new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"), new Operation("java.util.List getPaths(java.lang.String)"), new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"), new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"), new Operation("java.util.List getPreviousVersionNames()"), new Operation("java.util.List getProjects()"), new Operation("java.util.Map getProperties()"), new Operation("java.lang.String getPropertyTemplateName()"), new Operation("java.util.List getRemarksList()"), new Operation("java.lang.String getReposId()"), new Operation("java.lang.String getReposKey()"), new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"), new Operation("java.lang.Object getRepositoryEntity()"), new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"), new Operation("java.util.List getSubfolders()"), new Operation("java.util.List getSubfolders(boolean)"), new Operation("java.io.Reader getTextAttachment(java.lang.String)"), new Operation("java.io.Reader getTextFile(java.lang.String)"), new Operation("int getTrackingId()"), new Operation("java.lang.String getType()"), new Operation("java.util.Map getUserProperties()"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"), new Operation("boolean isAuthorized(java.lang.String)"), new Operation("boolean isLoggingEnabled(int, java.lang.String)"), new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"), new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"), new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"), new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"), new Operation("java.lang.Object newServiceObject()"), new Operation("void refresh()"), new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"), new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeExtension(java.lang.String)"), new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void removeKeyword(java.lang.String)"), new Operation("void removePermissions(java.util.List, java.util.List)"), new Operation("void removeSubfolder(java.lang.String)"), new Operation("void removeUserAttribute(java.lang.String)"), new Operation("void rollback()"), new Operation("void setAttribute(java.lang.String, java.lang.String)"), new Operation("void setAttributes(java.util.Map)"), new Operation("void setDescription(java.lang.String)"), new Operation("void setFolderType(java.lang.String)"), new Operation("void setGUID(java.lang.String)"), new Operation("void setGeneralProperties(java.util.Map)"), new Operation("void setKeywords(java.util.List)"), new Operation("void setMMAttribute(java.lang.String, java.lang.String)"), new Operation("void setMMAttributes(java.util.Map)"), new Operation("void setMMUserAttributes(java.util.Map)"), new Operation("void setName(java.lang.String)"), new Operation("void setOwner(java.lang.String)"), new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"), new Operation("void setProperties(java.util.Map)"), new Operation("void setRemarksList(java.util.List)"), new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"), new Operation("void setUserProperties(java.util.Map)"), new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"), new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"), new Operation("void uncheckout()"), new Operation("void update()"), new Operation("void version()") };

  /**
   * Hash of the whole remote interface, sent with each call in the older protocol. The server
   * refuses a call whose hash differs from its own. Any change to the remote method set on one
   * side without the other shows up here as a failed call, not a silent mismatch.
   */
  private static final long interfaceHash = -4816897405172146019L;
  /**
   * Fixed because the stub is serialized to clients. A different value makes stubs written by one
   * build unreadable by the other.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Chooses between the two RMI call styles. When true, calls go through RemoteRef.invoke with a
   * Method and its hash, and the operations table and interfaceHash are not consulted. When false,
   * the operation number and interfaceHash are used.
   */
  private static boolean useNewInvoke;
  /**
   * One reflected Method per remote operation, used by the newer call style. The suffix is the
   * operation number from the table above, which keeps overloaded names distinct.
   */
  private static java.lang.reflect.Method $method_add_0;
  /**
   * Resolved on MetadataInterface with one AccessControlEntryInterface parameter and read only by
   * addAccessControl. removeAccessControl uses its own handle, suffix 108, for the same parameter
   * type.
   */
  private static java.lang.reflect.Method $method_addAccessControl_1;
  /**
   * Looked up on MMFolderInterface rather than MetadataInterface, although its only parameter is a
   * MetadataInterface. Only addAssociation reads it.
   */
  private static java.lang.reflect.Method $method_addAssociation_2;
  private static java.lang.reflect.Method $method_addAttribute_3;
  private static java.lang.reflect.Method $method_addAttributes_4;
  private static java.lang.reflect.Method $method_addBinaryAttachment_5;
  /**
   * Resolved with InputStreamAdapter, String and the primitive boolean type. addBinaryFile boxes
   * its boolean into the argument array before it passes this handle.
   */
  private static java.lang.reflect.Method $method_addBinaryFile_6;
  private static java.lang.reflect.Method $method_addExtension_7;
  private static java.lang.reflect.Method $method_addHistory_8;
  /**
   * Looked up on FolderInterface, with a MetadataInterface as the single parameter. deleteItem
   * (26) and removeItem (111) take the same parameter type but have separate handles.
   */
  private static java.lang.reflect.Method $method_addItem_9;
  private static java.lang.reflect.Method $method_addKeyword_10;
  /**
   * Resolved on FolderInterface with two String parameters; addNewItem reads it and casts the
   * value it gets back to MetadataInterface.
   */
  private static java.lang.reflect.Method $method_addNewItem_11;
  private static java.lang.reflect.Method $method_addNote_12;
  private static java.lang.reflect.Method $method_addPermissions_13;
  private static java.lang.reflect.Method $method_addRemark_14;
  private static java.lang.reflect.Method $method_addSubfolder_15;
  private static java.lang.reflect.Method $method_addTextAttachment_16;
  /**
   * The text counterpart of $method_addBinaryFile_6, with ReaderAdapter in place of
   * InputStreamAdapter and the same trailing primitive boolean.
   */
  private static java.lang.reflect.Method $method_addTextFile_17;
  /**
   * Resolved on MetadataInterface. The method that reads it, addTransactionListener, declares only
   * RemoteException.
   */
  private static java.lang.reflect.Method $method_addTransactionListener_18;
  private static java.lang.reflect.Method $method_checkin_19;
  private static java.lang.reflect.Method $method_checkout_20;
  private static java.lang.reflect.Method $method_commit_21;
  /**
   * Resolved on MetadataInterface with a FolderInterface parameter followed by a String. Only
   * copyTo reads it.
   */
  private static java.lang.reflect.Method $method_copyTo_22;
  private static java.lang.reflect.Method $method_delete_23;
  private static java.lang.reflect.Method $method_deleteAttribute_24;
  private static java.lang.reflect.Method $method_deleteAttributes_25;
  private static java.lang.reflect.Method $method_deleteItem_26;
  private static java.lang.reflect.Method $method_deleteSubfolder_27;
  /**
   * First of three no-argument handles, 28 to 30, resolved on MMFolderInterface. The method behind
   * each one casts its result to a different interface type.
   */
  private static java.lang.reflect.Method $method_findParentLifecycle_28;
  private static java.lang.reflect.Method $method_findParentProject_29;
  private static java.lang.reflect.Method $method_findParentVersion_30;
  private static java.lang.reflect.Method $method_getAccessControls_31;
  private static java.lang.reflect.Method $method_getAssociatedObjects_32;
  private static java.lang.reflect.Method $method_getAttachmentContent_33;
  private static java.lang.reflect.Method $method_getAttribute_34;
  private static java.lang.reflect.Method $method_getAttributes_35;
  private static java.lang.reflect.Method $method_getBinaryAttachment_36;
  /**
   * Resolved on MMMetadataInterface, one of three handles looked up there; the others are 48 and
   * 122.
   */
  private static java.lang.reflect.Method $method_getBinaryFile_37;
  private static java.lang.reflect.Method $method_getComparator_38;
  private static java.lang.reflect.Method $method_getContent_39;
  private static java.lang.reflect.Method $method_getContentItems_40;
  private static java.lang.reflect.Method $method_getCreateDate_41;
  private static java.lang.reflect.Method $method_getDescription_42;
  private static java.lang.reflect.Method $method_getEntityKey_43;
  private static java.lang.reflect.Method $method_getEntityURL_44;
  private static java.lang.reflect.Method $method_getExtensions_45;
  private static java.lang.reflect.Method $method_getFolderType_46;
  /**
   * Resolved on MetadataInterface with no parameters. It pairs with setGUID, suffix 121, which
   * takes one String.
   */
  private static java.lang.reflect.Method $method_getGUID_47;
  private static java.lang.reflect.Method $method_getGeneralProperties_48;
  private static java.lang.reflect.Method $method_getHistory_49;
  private static java.lang.reflect.Method $method_getHistoryAsString_50;
  private static java.lang.reflect.Method $method_getIdentities_51;
  /**
   * First of the six item lookups, 52 to 57, all resolved on FolderInterface. This one takes a
   * single String.
   */
  private static java.lang.reflect.Method $method_getItem_52;
  private static java.lang.reflect.Method $method_getItemByClass_53;
  private static java.lang.reflect.Method $method_getItemByType_54;
  private static java.lang.reflect.Method $method_getItems_55;
  /**
   * The only handle whose single parameter is java.lang.Class. getItemByClass, suffix 53, takes a
   * String before its Class.
   */
  private static java.lang.reflect.Method $method_getItemsByClass_56;
  private static java.lang.reflect.Method $method_getItemsByType_57;
  private static java.lang.reflect.Method $method_getKeywords_58;
  private static java.lang.reflect.Method $method_getMMAttribute_59;
  private static java.lang.reflect.Method $method_getMMAttributes_60;
  /**
   * The no-argument getMMPath, resolved on MMFolderInterface and read by getMMPath() only when
   * useNewInvoke is true.
   */
  private static java.lang.reflect.Method $method_getMMPath_61;
  /**
   * Second getMMPath overload, the one taking a String. Suffix 61 is the no-argument form. The two
   * must not be swapped, because each is tied to a distinct operation number and method hash.
   */
  private static java.lang.reflect.Method $method_getMMPath_62;
  private static java.lang.reflect.Method $method_getMMUserAttributes_63;
  /**
   * One of the two handles resolved on ModelGroupInterface itself; the other one is
   * $method_getProjects_82.
   */
  private static java.lang.reflect.Method $method_getModelGroups_64;
  private static java.lang.reflect.Method $method_getModifyDate_65;
  private static java.lang.reflect.Method $method_getName_66;
  private static java.lang.reflect.Method $method_getNote_67;
  private static java.lang.reflect.Method $method_getNoteAsString_68;
  private static java.lang.reflect.Method $method_getOwner_69;
  /**
   * Resolved on FolderInterface. Its method casts the result to FolderInterface, while getParents,
   * suffix 72, returns a List.
   */
  private static java.lang.reflect.Method $method_getParent_70;
  private static java.lang.reflect.Method $method_getParentPath_71;
  private static java.lang.reflect.Method $method_getParents_72;
  /**
   * The no-argument getPath, resolved on FolderInterface. Its String overload at suffix 74 is
   * resolved on MetadataInterface instead.
   */
  private static java.lang.reflect.Method $method_getPath_73;
  /**
   * getPath(java.lang.String). Suffix 73 is the no-argument getPath().
   */
  private static java.lang.reflect.Method $method_getPath_74;
  /**
   * The no-argument getPathUrl, resolved on MetadataInterface. The method that reads it casts the
   * result to PathUrl.
   */
  private static java.lang.reflect.Method $method_getPathUrl_75;
  /**
   * getPathUrl(java.lang.String). Suffix 75 is the no-argument getPathUrl().
   */
  private static java.lang.reflect.Method $method_getPathUrl_76;
  private static java.lang.reflect.Method $method_getPaths_77;
  /**
   * Resolved with IdentityInterface followed by PermissionInterface, the same parameter list as
   * $method_setPermission_129.
   */
  private static java.lang.reflect.Method $method_getPermission_78;
  /**
   * The getPermissions overloads: 79 takes only an IdentityInterface, and 80 adds a String[]
   * argument. Each one resolves to a different server method.
   */
  private static java.lang.reflect.Method $method_getPermissions_79;
  private static java.lang.reflect.Method $method_getPermissions_80;
  private static java.lang.reflect.Method $method_getPreviousVersionNames_81;
  /**
   * The second handle resolved on ModelGroupInterface. Only getProjects reads it.
   */
  private static java.lang.reflect.Method $method_getProjects_82;
  private static java.lang.reflect.Method $method_getProperties_83;
  private static java.lang.reflect.Method $method_getPropertyTemplateName_84;
  private static java.lang.reflect.Method $method_getRemarksList_85;
  private static java.lang.reflect.Method $method_getReposId_86;
  private static java.lang.reflect.Method $method_getReposKey_87;
  /**
   * Resolved on MetadataInterface with no parameters. getRepository, which reads it, declares only
   * RemoteException.
   */
  private static java.lang.reflect.Method $method_getRepository_88;
  /**
   * Read by getRepositoryEntity, one of the two methods here that return their result as Object
   * with no cast.
   */
  private static java.lang.reflect.Method $method_getRepositoryEntity_89;
  private static java.lang.reflect.Method $method_getSubfolder_90;
  /**
   * The no-argument getSubfolders, resolved on FolderInterface. The boolean overload at suffix 92
   * is resolved on MMFolderInterface.
   */
  private static java.lang.reflect.Method $method_getSubfolders_91;
  /**
   * getSubfolders(boolean). Suffix 91 is the no-argument getSubfolders().
   */
  private static java.lang.reflect.Method $method_getSubfolders_92;
  private static java.lang.reflect.Method $method_getTextAttachment_93;
  private static java.lang.reflect.Method $method_getTextFile_94;
  /**
   * Its method returns a primitive int, which this handle's call style delivers as a boxed
   * Integer.
   */
  private static java.lang.reflect.Method $method_getTrackingId_95;
  private static java.lang.reflect.Method $method_getType_96;
  private static java.lang.reflect.Method $method_getUserProperties_97;
  private static java.lang.reflect.Method $method_getVersion_98;
  /**
   * Its method returns a primitive boolean, which comes back as a boxed Boolean when this handle
   * is used.
   */
  private static java.lang.reflect.Method $method_isAuthorized_99;
  private static java.lang.reflect.Method $method_isLoggingEnabled_100;
  /**
   * Resolved with a primitive int, two Strings and a Throwable, the longest parameter list among
   * these handles.
   */
  private static java.lang.reflect.Method $method_logMessage_101;
  private static java.lang.reflect.Method $method_makeSubfolder_102;
  private static java.lang.reflect.Method $method_mapNameToFilesystem_103;
  private static java.lang.reflect.Method $method_mapUrlToFilesystem_104;
  private static java.lang.reflect.Method $method_moveTo_105;
  /**
   * Read by newServiceObject, which returns the result as Object without a cast, like
   * getRepositoryEntity.
   */
  private static java.lang.reflect.Method $method_newServiceObject_106;
  private static java.lang.reflect.Method $method_refresh_107;
  private static java.lang.reflect.Method $method_removeAccessControl_108;
  private static java.lang.reflect.Method $method_removeAssociation_109;
  private static java.lang.reflect.Method $method_removeExtension_110;
  private static java.lang.reflect.Method $method_removeItem_111;
  private static java.lang.reflect.Method $method_removeKeyword_112;
  private static java.lang.reflect.Method $method_removePermissions_113;
  private static java.lang.reflect.Method $method_removeSubfolder_114;
  private static java.lang.reflect.Method $method_removeUserAttribute_115;
  /**
   * One of the transaction handles resolved on MetadataInterface, next to commit (21) and
   * startTransaction (134).
   */
  private static java.lang.reflect.Method $method_rollback_116;
  private static java.lang.reflect.Method $method_setAttribute_117;
  private static java.lang.reflect.Method $method_setAttributes_118;
  private static java.lang.reflect.Method $method_setDescription_119;
  private static java.lang.reflect.Method $method_setFolderType_120;
  private static java.lang.reflect.Method $method_setGUID_121;
  /**
   * Resolved on MMMetadataInterface. It is the setter that pairs with
   * $method_getGeneralProperties_48.
   */
  private static java.lang.reflect.Method $method_setGeneralProperties_122;
  private static java.lang.reflect.Method $method_setKeywords_123;
  private static java.lang.reflect.Method $method_setMMAttribute_124;
  private static java.lang.reflect.Method $method_setMMAttributes_125;
  private static java.lang.reflect.Method $method_setMMUserAttributes_126;
  private static java.lang.reflect.Method $method_setName_127;
  private static java.lang.reflect.Method $method_setOwner_128;
  /**
   * Same parameter list as $method_getPermission_78, but the method behind it returns nothing.
   */
  private static java.lang.reflect.Method $method_setPermission_129;
  private static java.lang.reflect.Method $method_setProperties_130;
  private static java.lang.reflect.Method $method_setRemarksList_131;
  private static java.lang.reflect.Method $method_setRepository_132;
  private static java.lang.reflect.Method $method_setUserProperties_133;
  /**
   * Its method, startTransaction, returns a MetadataInterface, unlike commit and rollback, which
   * return nothing.
   */
  private static java.lang.reflect.Method $method_startTransaction_134;
  private static java.lang.reflect.Method $method_transactionEvent_135;
  /**
   * uncheckout takes no parameters. It sits next to checkout (20) and checkin (19), which are also
   * resolved on MetadataInterface.
   */
  private static java.lang.reflect.Method $method_uncheckout_136;
  private static java.lang.reflect.Method $method_update_137;
  /**
   * The last handle assigned in the static block. version takes no arguments and is resolved on
   * MetadataInterface.
   */
  private static java.lang.reflect.Method $method_version_138;
  /**
   * Cached Class objects for the types named in the remote method signatures and in the RMI
   * plumbing (RemoteRef, Remote, Method). They let each type be looked up once and then reused
   * when the Method objects above are resolved.
   */
  static Class class$java$rmi$server$RemoteRef;
  /**
   * First parameter type of the probed four-argument RemoteRef.invoke. Only the probe uses it.
   */
  static Class class$java$rmi$Remote;
  /**
   * Second parameter type of the probed invoke, the type of every $method field in this class.
   */
  static Class class$java$lang$reflect$Method;
  /**
   * Class object for Object[], the argument-array type passed to RemoteRef.invoke in the newer
   * call style.
   */
  static Class array$Ljava$lang$Object;
  /**
   * Used both as the interface searched for most handles and as the parameter type of several,
   * such as addItem and transactionEvent. It is loaded once and reused by every later ternary.
   */
  static Class class$com$sas$services$information$metadata$MetadataInterface;
  /**
   * Parameter type shared by addAccessControl and removeAccessControl.
   */
  static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
  /**
   * Searched for the attachment, history, note, owner, association and MM attribute handles, among
   * others.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
  /**
   * java.lang.String, the most frequent parameter type in the lookups.
   */
  static Class class$java$lang$String;
  /**
   * java.util.Map, the parameter of the attribute and property setters and of the two attachment
   * adders.
   */
  static Class class$java$util$Map;
  /**
   * Parameter type of addBinaryAttachment and addBinaryFile only.
   */
  static Class class$com$sas$io$InputStreamAdapter;
  /**
   * Searched for the folder handles. It is also the parameter type of addSubfolder, copyTo and
   * moveTo.
   */
  static Class class$com$sas$services$information$metadata$FolderInterface;
  /**
   * List parameter type for addPermissions, removePermissions, deleteAttributes, setKeywords and
   * setRemarksList.
   */
  static Class class$java$util$List;
  /**
   * Parameter type of addRemark only.
   */
  static Class class$com$sas$services$information$metadata$RemarksInterface;
  /**
   * Parameter type of addTextAttachment and addTextFile only.
   */
  static Class class$com$sas$io$ReaderAdapter;
  /**
   * Searched for getComparator, getGeneralProperties and setGeneralProperties.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
  /**
   * Parameter type used by getItemByClass and getItemsByClass.
   */
  static Class class$java$lang$Class;
  /**
   * Searched only for getModelGroups and getProjects.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface;
  /**
   * First parameter type of getPermission, of both getPermissions overloads and of setPermission.
   */
  static Class class$com$sas$services$information$metadata$IdentityInterface;
  /**
   * Second parameter type of getPermission and setPermission.
   */
  static Class class$com$sas$services$security$PermissionInterface;
  /**
   * Class object for String[], needed to resolve the getPermissions overload that takes an
   * IdentityInterface and a String[].
   */
  static Class array$Ljava$lang$String;
  /**
   * Fourth and last parameter type of logMessage.
   */
  static Class class$java$lang$Throwable;
  /**
   * Parameter type of setRepository only.
   */
  static Class class$com$sas$services$information$RepositoryInterface;

   // RemoteRef offers the invoke variant that takes a method hash.
   static {
      // A single try covers the probe and every lookup, so the order of these lines matters. The
      // probe comes first. After that, the handles are resolved in field order, and one failure
      // ends the block at that point. A new handle added in the middle can disable useNewInvoke
      // and leave every handle after it null if its lookup fails.
      try {
         (class$java$rmi$server$RemoteRef == null?(class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef")):class$java$rmi$server$RemoteRef).getMethod("invoke", new Class[]{class$java$rmi$Remote == null?(class$java$rmi$Remote = class$("java.rmi.Remote")):class$java$rmi$Remote, class$java$lang$reflect$Method == null?(class$java$lang$reflect$Method = class$("java.lang.reflect.Method")):class$java$lang$reflect$Method, array$Ljava$lang$Object == null?(array$Ljava$lang$Object = class$("[Ljava.lang.Object;")):array$Ljava$lang$Object, Long.TYPE});
         // This flag is set before the handle lookups below, inside the same try. If any later
         // getMethod throws NoSuchMethodException, the catch sets it back to false. So true means
         // the probe passed and every handle in the block was resolved, not only that RemoteRef
         // has the four-argument invoke.
         useNewInvoke = true;
         // Each ternary looks in a static field first and calls class$ only while that field is
         // still null; the result is then stored for reuse. MetadataInterface, String and the
         // other types are therefore resolved by name only once across the whole block. new
         // Class[0] selects the overload that takes no arguments.
         $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("add", new Class[0]);
         // Resolved on MetadataInterface with an AccessControlEntryInterface parameter. That class
         // is loaded here for the first time, and the removeAccessControl lookup further down
         // reuses the cached value.
         $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface == null?(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")):class$com$sas$services$information$metadata$AccessControlEntryInterface});
         // addAssociation is looked up on MMFolderInterface, not MetadataInterface. getMethod
         // finds methods that the named interface declares or inherits. If neither holds, it
         // throws NoSuchMethodException and the block ends here.
         $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         // Both parameters are String. The first ternary loads and stores String, so the second
         // finds the field already set and calls class$ no more.
         $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // Resolved on MetadataInterface with a single Map. Map is loaded and cached here, and the
         // later Map setters reuse it.
         $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttributes", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // The parameter types must match the declared signature exactly, including
         // com.ralnoro.io.InputStreamAdapter and the trailing Map. If the signature in
         // MMFolderInterface changes, this lookup throws and useNewInvoke falls back to false.
         $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryAttachment", new Class[]{class$com$sas$io$InputStreamAdapter == null?(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")):class$com$sas$io$InputStreamAdapter, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // Boolean.TYPE is the primitive boolean parameter. Boolean.class would look for a
         // different overload and throw NoSuchMethodException.
         $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryFile", new Class[]{class$com$sas$io$InputStreamAdapter == null?(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")):class$com$sas$io$InputStreamAdapter, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, Boolean.TYPE});
         // Three String parameters in the order addExtension declares them. An array with more or
         // fewer entries would match no method and end the block.
         $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addExtension", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // Two String parameters, resolved on MMFolderInterface rather than on MetadataInterface.
         $method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addHistory", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // addItem is resolved on FolderInterface and takes a MetadataInterface argument. The
         // argument type and the interface searched are two separate choices, and both have to
         // match the declaration.
         $method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("addItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         // One String parameter. The matching removeKeyword handle is resolved later on the same
         // interface.
         $method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addKeyword", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // Resolved on FolderInterface with two Strings. getItemByType also takes two Strings, but
         // its name differs, so the two lookups cannot collide.
         $method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("addNewItem", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // Resolved on MMFolderInterface with one String.
         $method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addNote", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // Two List parameters. getMethod compares erased parameter types, so the raw List class
         // is what has to match here.
         $method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPermissions", new Class[]{class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List, class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List});
         // The first lookup that needs RemarksInterface, which is loaded and cached at this point.
         $method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addRemark", new Class[]{class$com$sas$services$information$metadata$RemarksInterface == null?(class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")):class$com$sas$services$information$metadata$RemarksInterface});
         // FolderInterface is both the interface searched and the parameter type.
         $method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("addSubfolder", new Class[]{class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface});
         // The text variants take com.ralnoro.io.ReaderAdapter where the binary variants above take
         // InputStreamAdapter. Swapping the two types makes getMethod fail.
         $method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextAttachment", new Class[]{class$com$sas$io$ReaderAdapter == null?(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")):class$com$sas$io$ReaderAdapter, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // This has the same shape as addBinaryFile but with a ReaderAdapter, and a primitive
         // boolean as the last argument.
         $method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextFile", new Class[]{class$com$sas$io$ReaderAdapter == null?(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")):class$com$sas$io$ReaderAdapter, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, Boolean.TYPE});
         // MetadataInterface is both the interface searched and the parameter type, and
         // transactionEvent further down uses the same pair.
         $method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("addTransactionListener", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         // checkin, checkout and commit are each looked up on MetadataInterface with an empty
         // parameter array.
         $method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkin", new Class[0]);
         $method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkout", new Class[0]);
         $method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("commit", new Class[0]);
         // copyTo takes a FolderInterface destination followed by a String, in that order.
         // Reversing the Class array would not match.
         $method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("copyTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // delete takes no parameters; deleteAttribute and deleteAttributes follow with a String
         // and a List.
         $method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("delete", new Class[0]);
         $method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttributes", new Class[]{class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List});
         // deleteItem is resolved on FolderInterface, while the delete handles just above come
         // from MetadataInterface.
         $method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         // deleteSubfolder takes one String and is resolved on FolderInterface.
         $method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteSubfolder", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // The three findParent lookups take no parameters and are all resolved on
         // MMFolderInterface. Their different return types play no part in getMethod matching.
         $method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentLifecycle", new Class[0]);
         $method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentProject", new Class[0]);
         $method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentVersion", new Class[0]);
         // getAccessControls takes no parameters and comes from MetadataInterface.
         $method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAccessControls", new Class[0]);
         // getAssociatedObjects is resolved on MMFolderInterface with one String.
         $method_getAssociatedObjects_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAssociatedObjects", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getAttachmentContent_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAttachmentContent", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttributes", new Class[0]);
         // getBinaryAttachment and getBinaryFile both take a single String and differ only in
         // name.
         $method_getBinaryAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryAttachment", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getBinaryFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryFile", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getComparator is resolved on MMMetadataInterface. That type is not named in this
         // class's implements clause, so the lookup relies only on MMMetadataInterface declaring
         // or inheriting a no-argument getComparator.
         $method_getComparator_38 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")):class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getComparator", new Class[0]);
         $method_getContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContent", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getContentItems takes a single primitive boolean, so Boolean.TYPE is used here.
         $method_getContentItems_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItems", new Class[]{Boolean.TYPE});
         // The date, description, entity and extension getters from here through getExtensions
         // take no parameters and are all resolved on MetadataInterface.
         $method_getCreateDate_41 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreateDate", new Class[0]);
         $method_getDescription_42 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDescription", new Class[0]);
         $method_getEntityKey_43 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityKey", new Class[0]);
         $method_getEntityURL_44 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityURL", new Class[0]);
         $method_getExtensions_45 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getExtensions", new Class[0]);
         // getFolderType comes from FolderInterface, between MetadataInterface lookups on either
         // side.
         $method_getFolderType_46 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getFolderType", new Class[0]);
         $method_getGUID_47 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGUID", new Class[0]);
         // This is resolved on MMMetadataInterface, like getComparator and setGeneralProperties.
         $method_getGeneralProperties_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")):class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getGeneralProperties", new Class[0]);
         $method_getHistory_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistory", new Class[0]);
         $method_getHistoryAsString_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistoryAsString", new Class[0]);
         $method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getIdentities", new Class[0]);
         // getItem takes one String and is the first of six item lookups resolved on
         // FolderInterface.
         $method_getItem_52 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItem", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // java.lang.Class is a parameter type here, the second of two parameters after a String.
         // It is cached in its own static field like the interface types.
         $method_getItemByClass_53 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByClass", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$Class == null?(class$java$lang$Class = class$("java.lang.Class")):class$java$lang$Class});
         $method_getItemByType_54 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByType", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getItems_55 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItems", new Class[0]);
         // This is the one-argument form taking only a Class. getItemByClass above also takes a
         // String name first.
         $method_getItemsByClass_56 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByClass", new Class[]{class$java$lang$Class == null?(class$java$lang$Class = class$("java.lang.Class")):class$java$lang$Class});
         $method_getItemsByType_57 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByType", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getKeywords takes no parameters and comes from MetadataInterface.
         $method_getKeywords_58 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getKeywords", new Class[0]);
         // getMMAttribute takes one String; getMMAttributes on the next line takes none.
         $method_getMMAttribute_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getMMAttributes_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttributes", new Class[0]);
         // This is the no-argument getMMPath. Its String overload follows with the next index, and
         // each needs its own Class array to pick the right one.
         $method_getMMPath_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", new Class[0]);
         // This is the String overload of getMMPath. It is the same name as the line above, told
         // apart only by the parameter list.
         $method_getMMPath_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getMMUserAttributes_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMUserAttributes", new Class[0]);
         // getModelGroups is one of the two handles resolved on ModelGroupInterface itself. The
         // other is getProjects; all the others come from the wider interfaces.
         $method_getModelGroups_64 = (class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface == null?(class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface")):class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface).getMethod("getModelGroups", new Class[0]);
         $method_getModifyDate_65 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifyDate", new Class[0]);
         $method_getName_66 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getName", new Class[0]);
         // getNote, getNoteAsString and getOwner are resolved on MMFolderInterface with no
         // parameters.
         $method_getNote_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNote", new Class[0]);
         $method_getNoteAsString_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNoteAsString", new Class[0]);
         $method_getOwner_69 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getOwner", new Class[0]);
         // getParent comes from FolderInterface, while getParentPath and getParents on the next
         // lines come from MetadataInterface.
         $method_getParent_70 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getParent", new Class[0]);
         $method_getParentPath_71 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParentPath", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getParents_72 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParents", new Class[0]);
         // This no-argument getPath is resolved on FolderInterface. The next line resolves a
         // different getPath, which takes a String, on MetadataInterface.
         $method_getPath_73 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getPath", new Class[0]);
         // This String overload of getPath is looked up on MetadataInterface. The handle index
         // keeps it apart from the FolderInterface form above.
         $method_getPath_74 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPath", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // This is the no-argument getPathUrl; the String overload follows. Both are resolved on
         // MetadataInterface.
         $method_getPathUrl_75 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPathUrl", new Class[0]);
         $method_getPathUrl_76 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPathUrl", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getPaths takes one String and comes from MetadataInterface.
         $method_getPaths_77 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPaths", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getPermission takes an IdentityInterface and a
         // com.ralnoro.services.security.PermissionInterface, in that order. setPermission further
         // down has the same parameter list.
         $method_getPermission_78 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface == null?(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")):class$com$sas$services$information$metadata$IdentityInterface, class$com$sas$services$security$PermissionInterface == null?(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")):class$com$sas$services$security$PermissionInterface});
         // This is the one-argument getPermissions, taking only an IdentityInterface.
         $method_getPermissions_79 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface == null?(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")):class$com$sas$services$information$metadata$IdentityInterface});
         // This is the two-argument getPermissions. "[Ljava.lang.String;" is the binary class name
         // of String[], so the second parameter is a String array.
         $method_getPermissions_80 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface == null?(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")):class$com$sas$services$information$metadata$IdentityInterface, array$Ljava$lang$String == null?(array$Ljava$lang$String = class$("[Ljava.lang.String;")):array$Ljava$lang$String});
         // getPreviousVersionNames takes no parameters.
         $method_getPreviousVersionNames_81 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPreviousVersionNames", new Class[0]);
         // getProjects is the second handle resolved on ModelGroupInterface.
         $method_getProjects_82 = (class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface == null?(class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface")):class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface).getMethod("getProjects", new Class[0]);
         // getProperties and getPropertyTemplateName come from MMFolderInterface, with no
         // parameters.
         $method_getProperties_83 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getProperties", new Class[0]);
         $method_getPropertyTemplateName_84 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getPropertyTemplateName", new Class[0]);
         // The remarks, repository id, repository key, repository and entity getters through
         // getRepositoryEntity all take no parameters on MetadataInterface.
         $method_getRemarksList_85 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRemarksList", new Class[0]);
         $method_getReposId_86 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposId", new Class[0]);
         $method_getReposKey_87 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposKey", new Class[0]);
         $method_getRepository_88 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepository", new Class[0]);
         $method_getRepositoryEntity_89 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepositoryEntity", new Class[0]);
         // getSubfolder takes one String on FolderInterface.
         $method_getSubfolder_90 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolder", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // This no-argument getSubfolders comes from FolderInterface. The next line's boolean
         // overload comes from MMFolderInterface.
         $method_getSubfolders_91 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolders", new Class[0]);
         // This getSubfolders overload takes a primitive boolean and is resolved on
         // MMFolderInterface. It is a separate handle from the FolderInterface form above.
         $method_getSubfolders_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getSubfolders", new Class[]{Boolean.TYPE});
         // getTextAttachment and getTextFile each take one String and are resolved on
         // MMFolderInterface.
         $method_getTextAttachment_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextAttachment", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_getTextFile_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextFile", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // getTrackingId returns a primitive int, but getMethod matches on name and parameter
         // types only, so the return type does not enter the lookup.
         $method_getTrackingId_95 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getTrackingId", new Class[0]);
         $method_getType_96 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getType", new Class[0]);
         // getUserProperties comes from MMFolderInterface, with no parameters.
         $method_getUserProperties_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getUserProperties", new Class[0]);
         // getVersion takes a String, unlike the no-argument version method resolved at the end of
         // the block. The two names differ, so they do not collide.
         $method_getVersion_98 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("getVersion", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // isAuthorized takes one String; like getTrackingId, its primitive return type does not
         // affect the lookup.
         $method_isAuthorized_99 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("isAuthorized", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // The first parameter is a primitive int, so Integer.TYPE is used; Integer.class would
         // not match.
         $method_isLoggingEnabled_100 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // logMessage takes four parameters: a primitive int, two Strings and a Throwable. Each
         // position must match the declaration exactly.
         $method_logMessage_101 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("logMessage", new Class[]{Integer.TYPE, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$Throwable == null?(class$java$lang$Throwable = class$("java.lang.Throwable")):class$java$lang$Throwable});
         // makeSubfolder is resolved on FolderInterface with one String.
         $method_makeSubfolder_102 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("makeSubfolder", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // This has the same parameter list as mapUrlToFilesystem below: a primitive int followed
         // by two Strings.
         $method_mapNameToFilesystem_103 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_mapUrlToFilesystem_104 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // moveTo takes a FolderInterface but is resolved on MetadataInterface.
         $method_moveTo_105 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("moveTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface});
         // newServiceObject and refresh take no parameters.
         $method_newServiceObject_106 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("newServiceObject", new Class[0]);
         $method_refresh_107 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("refresh", new Class[0]);
         // removeAccessControl reuses the AccessControlEntryInterface class cached during the
         // addAccessControl lookup.
         $method_removeAccessControl_108 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface == null?(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")):class$com$sas$services$information$metadata$AccessControlEntryInterface});
         // removeAssociation is resolved on MMFolderInterface, the same interface as
         // addAssociation.
         $method_removeAssociation_109 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         $method_removeExtension_110 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeExtension", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // removeItem is resolved on FolderInterface with a MetadataInterface parameter, like
         // addItem and deleteItem.
         $method_removeItem_111 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("removeItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         $method_removeKeyword_112 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeKeyword", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // removePermissions has the same List, List parameters as addPermissions, and is resolved
         // on the same interface.
         $method_removePermissions_113 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePermissions", new Class[]{class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List, class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List});
         // removeSubfolder takes one String on FolderInterface.
         $method_removeSubfolder_114 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("removeSubfolder", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // removeUserAttribute takes one String on MMFolderInterface.
         $method_removeUserAttribute_115 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeUserAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // rollback takes no parameters and comes from MetadataInterface.
         $method_rollback_116 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("rollback", new Class[0]);
         // setAttribute takes two Strings, the same list as addAttribute, but under a different
         // name.
         $method_setAttribute_117 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_setAttributes_118 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttributes", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         $method_setDescription_119 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDescription", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // setFolderType comes from FolderInterface and takes one String.
         $method_setFolderType_120 = (class$com$sas$services$information$metadata$FolderInterface == null?(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")):class$com$sas$services$information$metadata$FolderInterface).getMethod("setFolderType", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // setGUID takes one String and comes from MetadataInterface.
         $method_setGUID_121 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGUID", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // This is resolved on MMMetadataInterface, like getGeneralProperties. It takes a Map.
         $method_setGeneralProperties_122 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")):class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("setGeneralProperties", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // setKeywords takes one List.
         $method_setKeywords_123 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setKeywords", new Class[]{class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List});
         // setMMAttribute, setMMAttributes and setMMUserAttributes are all on MMFolderInterface,
         // taking (String, String), Map and Map.
         $method_setMMAttribute_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttribute", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String, class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_setMMAttributes_125 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttributes", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         $method_setMMUserAttributes_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMUserAttributes", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // setName is on MetadataInterface; setOwner on the next line is on MMFolderInterface.
         $method_setName_127 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setName", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         $method_setOwner_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setOwner", new Class[]{class$java$lang$String == null?(class$java$lang$String = class$("java.lang.String")):class$java$lang$String});
         // This has the same IdentityInterface, PermissionInterface parameters as getPermission
         // above.
         $method_setPermission_129 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface == null?(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")):class$com$sas$services$information$metadata$IdentityInterface, class$com$sas$services$security$PermissionInterface == null?(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")):class$com$sas$services$security$PermissionInterface});
         // setProperties takes one Map on MMFolderInterface.
         $method_setProperties_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setProperties", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // setRemarksList takes one List on MetadataInterface.
         $method_setRemarksList_131 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRemarksList", new Class[]{class$java$util$List == null?(class$java$util$List = class$("java.util.List")):class$java$util$List});
         // The parameter type is com.ralnoro.services.information.RepositoryInterface, from a package
         // outside metadata, and it is cached in its own static field.
         $method_setRepository_132 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRepository", new Class[]{class$com$sas$services$information$RepositoryInterface == null?(class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")):class$com$sas$services$information$RepositoryInterface});
         // setUserProperties takes one Map on MMFolderInterface.
         $method_setUserProperties_133 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null?(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")):class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setUserProperties", new Class[]{class$java$util$Map == null?(class$java$util$Map = class$("java.util.Map")):class$java$util$Map});
         // startTransaction takes no parameters and is resolved on MetadataInterface.
         $method_startTransaction_134 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("startTransaction", new Class[0]);
         // transactionEvent takes a MetadataInterface argument, like addTransactionListener. Both
         // are resolved on MetadataInterface.
         $method_transactionEvent_135 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("transactionEvent", new Class[]{class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface});
         // uncheckout and update take no parameters.
         $method_uncheckout_136 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("uncheckout", new Class[0]);
         $method_update_137 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("update", new Class[0]);
         // This is the last lookup in the block. Only once it returns has every handle been set
         // while useNewInvoke is still true.
         $method_version_138 = (class$com$sas$services$information$metadata$MetadataInterface == null?(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")):class$com$sas$services$information$metadata$MetadataInterface).getMethod("version", new Class[0]);
      } catch (NoSuchMethodException e) {
         // Only NoSuchMethodException is caught here. Handles assigned before the failing lookup
         // keep their values; the failing one and every one after it stay null. Nothing is
         // rethrown, so a missing method does not stop this class from loading. Any other
         // exception from getMethod, such as a SecurityException, is not caught. It leaves the
         // static initializer and class initialization fails.
         useNewInvoke = false;
      }

   }

    /**
     * Leaves the inherited remote reference unset. Every method below calls through ref, so a stub
     * built this way can make no remote call until a reference is in place.
     */
    public ModelGroup_Stub() {}

    /**
     * Every remote call goes through this reference. An instance made with the no-argument
     * constructor has no reference until one is set, and calling a method before then fails with
     * NullPointerException.
     */
    public ModelGroup_Stub(java.rmi.server.RemoteRef ref) {
        // Stores the reference in the inherited RemoteObject field that every method reads. The
        // stub declares no instance state of its own.
        super(ref);
    }

    //
    public void add()
        throws ServiceException, RemoteException
    {
        // Everything that can fail, including newCall, sits inside this try, so the catch clauses
        // below decide which exception type the caller sees.
        try {
            // useNewInvoke is only written during class initialization, so every call on every
            // instance of this class takes the same branch.
            if (useNewInvoke) {
                // The long is this method's own hash and is distinct for every method; it is not
                // the shared hash used on the other path. Passing null as the argument array is
                // how a call with no parameters is sent.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
                // Returning here keeps the old-style steps below from also running, which would
                // send the same call a second time.
                return;
            }
            // The operation index and the shared hash must match what the receiving end expects,
            // or the call is dispatched to the wrong operation or refused. Here index 0 stands for
            // add; the index sequence runs 0 to 22 in the same order as the numeric suffixes on
            // the Method fields.
            RemoteCall call = ref.newCall(this, operations, 0, -4816897405172146019L);
            // add has no arguments, so nothing is written and the request goes out right after
            // newCall.
            ref.invoke(call);
            // Not in a finally block: if invoke throws, done is skipped and the exception goes
            // straight to the catch clauses.
            ref.done(call);
        } catch (RuntimeException ex) {
            // The clause order matters: runtime, remote and service exceptions are rethrown as
            // they are. Only checked exceptions outside the declared list reach the last clause.
            throw ex;
        }
        catch (RemoteException ex) {
            // RemoteException has to be caught before the final Exception clause, or
            // MarshalException and its siblings would be wrapped a second time in
            // UnexpectedException.
            throw ex;
        }
        catch (ServiceException ex) {
            // ServiceException is declared by add, so a ServiceException thrown remotely reaches
            // the caller as it is.
            throw ex;
        } catch (Exception ex) {
            // UnexpectedException is itself a RemoteException, so callers only ever see the
            // exception types declared on the method.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 1: sends one access control entry and expects no result.
     */
    public void addAccessControl(AccessControlEntryInterface entry)
        throws ServiceException, RemoteException
    {
        try {
            // Whenever this flag is true, the static block resolved every handle, so
            // $method_addAccessControl_1 is not null here.
            if (useNewInvoke) {
                // The entry is the only element of the argument array. A null entry is sent as a
                // null element.
                ref.invoke(this, $method_addAccessControl_1, new Object[] {
                    entry
                }, -1959013048160515739L);
                // invoke's return value is ignored, since addAccessControl returns nothing.
                return;
            }
            // The arguments are marshalled only after newCall has succeeded; a failure inside
            // newCall propagates through the outer clauses below.
            RemoteCall call = ref.newCall(this, operations, 1, -4816897405172146019L);
            try {
                // The output stream belongs to this call alone, and the arguments must be on it
                // before ref.invoke sends the request.
                ObjectOutput objectoutput = call.getOutputStream();
                // The argument is serialized onto the call stream. The receiver gets a copy, or a
                // stub for an exported remote object, never this caller's instance.
                objectoutput.writeObject(entry);
            } catch (IOException ex) {
                // Any IOException while writing arguments becomes MarshalException, including
                // NotSerializableException for an argument that cannot be serialized. Being a
                // RemoteException, it leaves the method unwrapped.
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the request and waits for the reply. A server-side exception is raised from
            // here and handled by the outer clauses.
            ref.invoke(call);
            // done releases the call only after invoke has returned. A void method reads no result
            // before releasing the call.
            ref.done(call);
        } catch (RuntimeException ex) {
            // Rethrowing RuntimeException first keeps it out of the Exception clause, so unchecked
            // failures are never wrapped.
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 2: passes one MetadataInterface argument and expects no result.
     */
    public void addAssociation(MetadataInterface obj)
        throws ServiceException, RemoteException
    {
        try {
            // The new style bypasses operations and the shared hash completely; only the handle
            // and the long literal below identify the call.
            if (useNewInvoke) {
                // 2885151860097553276L belongs to addAssociation alone, and copying it into
                // another method would dispatch that call to the wrong operation.
                ref.invoke(this, $method_addAssociation_2, new Object[] {
                    obj
                }, 2885151860097553276L);
                // Without this return the old-style steps would run as well and send the call
                // twice.
                return;
            }
            // Index 2 and the shared hash select addAssociation in the old protocol; the index
            // must equal the position of its entry in operations.
            RemoteCall call = ref.newCall(this, operations, 2, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // A MetadataInterface that is neither serializable nor an exported remote object
                // fails here and is reported as MarshalException.
                objectoutput.writeObject(obj);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The remote method runs during this call. Nothing is read back afterwards.
            ref.invoke(call);
            // Releases the call once the reply has arrived. It is skipped if invoke throws.
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 3: sends a name and a value, both Strings, and expects no result.
     */
    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The array holds name then value, the declared parameter order, so the two travel
                // in the same sequence on both call styles.
                ref.invoke(this, $method_addAttribute_3, new Object[] {
                    name, value
                }, 761079132610767109L);
                return;
            }
            // Index 3 in operations is the entry for addAttribute(java.lang.String,
            // java.lang.String).
            RemoteCall call = ref.newCall(this, operations, 3, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // Arguments are written in declaration order, s before s1, and must be read back
                // in that order. Swapping these two lines would swap the values on the receiving
                // side without any error.
                objectoutput.writeObject(name);
                objectoutput.writeObject(value);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Both Strings are on the stream before this line sends the request.
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 4: sends the whole attribute map as a single argument.
     */
    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The map is the single array element, and a null map goes over as null.
                ref.invoke(this, $method_addAttributes_4, new Object[] {
                    attributes
                }, 7593328259419364732L);
                return;
            }
            // Index 4 pairs with the "void addAttributes(java.util.Map)" entry in operations.
            RemoteCall call = ref.newCall(this, operations, 4, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The whole map is serialized, so every key and value must be serializable too. A
                // single bad entry fails the whole call with MarshalException.
                objectoutput.writeObject(attributes);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // With the map already written, this sends the request; done follows because nothing
            // is returned.
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 5: sends a stream adapter, a name and a property map, and returns the
     * ContentInterface the server replies with.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // On this path the reference returns the result already deserialized, so the cast
            // below is the only step left.
            if (useNewInvoke) {
                // The cast applies only to the value returned by invoke; a null result passes
                // through as null.
                return (ContentInterface)ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
                    in, name, userProperties
                }, 4106001021889715555L);
            }
            // Index 5 in operations is addBinaryAttachment with InputStreamAdapter, String and
            // Map.
            RemoteCall call = ref.newCall(this, operations, 5, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The adapter goes first, then the name, then the map, matching the parameter
                // order the server reads.
                objectoutput.writeObject(in);
                objectoutput.writeObject(name);
                objectoutput.writeObject(userProperties);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The request goes out only after all three arguments are written.
            ref.invoke(call);
            // Declared before the try so the value is still in scope after the finally block has
            // released the call.
            ContentInterface result;
            try {
                // The result is read only after invoke has returned normally. A null result is
                // passed back as null, since casting null never fails.
                java.io.ObjectInput objectinput = call.getInputStream();
                // A result of the wrong type fails this cast with ClassCastException, which the
                // outer RuntimeException clause rethrows unchanged.
                result = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                // Both read failures become UnmarshalException. It is a RemoteException, so the
                // outer RemoteException clause passes it to the caller as is.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // done runs in finally, so the call is released whether the result is read, fails
                // to deserialize or fails the cast. Only after this does the method return the
                // value read.
                ref.done(call);
            }
            // Reached only when readObject and the cast both succeeded, and by then the finally
            // block has already released the call.
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 6: like addBinaryAttachment, but the last argument is a primitive overwrite flag
     * instead of a map.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            // When the flag is true every handle is set, so $method_addBinaryFile_6 is safe to
            // pass here.
            if (useNewInvoke) {
                // The argument array holds only objects, so the boolean is boxed here. On the
                // other path the same value is written as a raw boolean, and both paths carry the
                // same logical arguments.
                return (ContentInterface)ref.invoke(this, $method_addBinaryFile_6, new Object[] {
                    in, name, new Boolean(overwrite)
                }, -2106243489415381816L);
            }
            // Index 6 is the operations entry whose signature ends in boolean.
            RemoteCall call = ref.newCall(this, operations, 6, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The two object arguments are written first, then the flag as a raw boolean after
                // them.
                objectoutput.writeObject(in);
                objectoutput.writeObject(name);
                // writeBoolean, not writeObject, because the parameter is a primitive. The
                // receiving side must read a primitive boolean at this position, after the two
                // objects.
                objectoutput.writeBoolean(overwrite);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the request with all three arguments in place.
            ref.invoke(call);
            ContentInterface result;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // A reply that is not a ContentInterface fails this cast, and the
                // ClassCastException passes through the outer RuntimeException clause.
                result = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            // Returned only after done has run in the finally block above.
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 7: sends extensionName, value and description, all Strings, and expects no result.
     */
    public void addExtension(String extensionName, String value, String description)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The three Strings keep their parameter order inside the argument array.
                ref.invoke(this, $method_addExtension_7, new Object[] {
                    extensionName, value, description
                }, -8576251689251054743L);
                return;
            }
            // Index 7 selects addExtension with three String parameters.
            RemoteCall call = ref.newCall(this, operations, 7, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(extensionName);
                objectoutput.writeObject(value);
                // description is the third object on the stream. Reordering these writes would
                // silently change which value the server treats as which.
                objectoutput.writeObject(description);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the request; since addExtension returns nothing, done follows at once.
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 8: sends action and description Strings, with no result; its handle comes from
     * MMFolderInterface.
     */
    public void addHistory(String action, String description)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // action is the first array element and description the second.
                ref.invoke(this, $method_addHistory_8, new Object[] {
                    action, description
                }, 1291587196713431389L);
                return;
            }
            // Index 8 in operations is addHistory(java.lang.String, java.lang.String).
            RemoteCall call = ref.newCall(this, operations, 8, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(action);
                objectoutput.writeObject(description);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The request is sent after both Strings are on the stream.
            ref.invoke(call);
            // Releases the call after the reply. A void method has no result stream to read first.
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 9: sends one MetadataInterface argument and gets nothing back.
     */
    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // item is sent as the sole array element.
                ref.invoke(this, $method_addItem_9, new Object[] {
                    item
                }, 1318004444555907147L);
                return;
            }
            // Index 9 pairs with addItem in the operations table.
            RemoteCall call = ref.newCall(this, operations, 9, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // Whether the item arrives as a copy or as a remote reference depends on how it is
                // exported, not on this stub.
                objectoutput.writeObject(item);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 10: sends a single keyword String.
     */
    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The keyword is wrapped in a one-element array, and a null keyword is sent as
                // null.
                ref.invoke(this, $method_addKeyword_10, new Object[] {
                    keyword
                }, 4441610229541387665L);
                return;
            }
            // Index 10 selects addKeyword(java.lang.String).
            RemoteCall call = ref.newCall(this, operations, 10, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The only argument, written before the call is sent.
                objectoutput.writeObject(keyword);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 11: sends name and type Strings and returns the MetadataInterface the server
     * creates.
     */
    public MetadataInterface addNewItem(String name, String type)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The new item comes back as the deserialized result. A MetadataInterface that is
                // itself remote arrives as a stub, otherwise as a copy.
                return (MetadataInterface)ref.invoke(this, $method_addNewItem_11, new Object[] {
                    name, type
                }, -4082275052932016335L);
            }
            // Index 11 is addNewItem in operations, the entry whose return type is
            // MetadataInterface.
            RemoteCall call = ref.newCall(this, operations, 11, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // name goes first, then type; both are Strings, so swapping them would not fail
                // but would exchange their roles.
                objectoutput.writeObject(name);
                objectoutput.writeObject(type);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // The server runs addNewItem here, before the result is read.
            ref.invoke(call);
            MetadataInterface result;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // A reply of the wrong type fails the cast, and the ClassCastException reaches the
                // caller unwrapped.
                result = (MetadataInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            // Returned after the finally block has released the call.
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 12: sends one note String and expects no result.
     */
    public void addNote(String note)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The note is wrapped in a one-element array.
                ref.invoke(this, $method_addNote_12, new Object[] {
                    note
                }, 7712534430750563219L);
                return;
            }
            // Index 12 is addNote in the operations table.
            RemoteCall call = ref.newCall(this, operations, 12, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(note);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the request once the note is written.
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 13: sends two Lists, identities then list1, and expects no result.
     */
    public void addPermissions(List identities, List list1)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The two Lists keep their parameter order in the array.
                ref.invoke(this, $method_addPermissions_13, new Object[] {
                    identities, list1
                }, 4266949707165814556L);
                return;
            }
            // Index 13 selects addPermissions(java.util.List, java.util.List).
            RemoteCall call = ref.newCall(this, operations, 13, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(identities);
                // list1 is the second object on the stream, after identities. Each List travels as
                // one serialized object.
                objectoutput.writeObject(list1);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 14: sends one RemarksInterface argument.
     */
    public void addRemark(RemarksInterface remark)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The remark is the single array element.
                ref.invoke(this, $method_addRemark_14, new Object[] {
                    remark
                }, 1300461909816599354L);
                return;
            }
            // Index 14 is addRemark in operations.
            RemoteCall call = ref.newCall(this, operations, 14, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // A remark that cannot be serialized fails here as MarshalException before the
                // server is contacted.
                objectoutput.writeObject(remark);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 15: sends one FolderInterface argument and expects no result.
     */
    public void addSubfolder(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The folder is the single array element.
                ref.invoke(this, $method_addSubfolder_15, new Object[] {
                    folder
                }, -2299804324852573816L);
                return;
            }
            // Index 15 pairs with addSubfolder in operations.
            RemoteCall call = ref.newCall(this, operations, 15, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The folder is written before invoke.
                objectoutput.writeObject(folder);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 16: sends a ReaderAdapter, a name and a property map, and returns a
     * ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The cast applies to the already deserialized result; a null result stays null.
                return (ContentInterface)ref.invoke(this, $method_addTextAttachment_16, new Object[] {
                    in, name, userProperties
                }, 7153395595760515994L);
            }
            // Index 16 is addTextAttachment, the ReaderAdapter twin of operation 5.
            RemoteCall call = ref.newCall(this, operations, 16, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // The reader adapter is written first, matching the first parameter.
                objectoutput.writeObject(in);
                objectoutput.writeObject(name);
                objectoutput.writeObject(userProperties);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface result;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // A reply that is not a ContentInterface fails the cast with ClassCastException,
                // which the outer RuntimeException clause rethrows.
                result = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // Releases the call whether the read and cast succeed or fail.
                ref.done(call);
            }
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 17: sends a ReaderAdapter, a name and a primitive overwrite flag, and returns a
     * ContentInterface.
     */
    public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The boolean is boxed because the argument array holds only objects.
                return (ContentInterface)ref.invoke(this, $method_addTextFile_17, new Object[] {
                    in, name, new Boolean(overwrite)
                }, 6254390870076034583L);
            }
            // Index 17 selects addTextFile, whose operations entry ends in boolean.
            RemoteCall call = ref.newCall(this, operations, 17, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(in);
                objectoutput.writeObject(name);
                // Written as a raw boolean after the two objects; the server must read it back in
                // that position and form.
                objectoutput.writeBoolean(overwrite);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            ContentInterface result;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // The result is read only after invoke has returned normally.
                result = (ContentInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                // In the finally block, so the call is released even when the read fails.
                ref.done(call);
            }
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * There is no ServiceException clause here because the method declares only RemoteException.
     * Any checked exception other than a remote one is therefore wrapped in UnexpectedException
     * below.
     */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException
    {
        // Everything that can fail sits inside this try, so the catch clauses below set the
        // exception types the caller sees.
        try {
            if (useNewInvoke) {
                // The listener is the single array element. A null listener is sent as null.
                ref.invoke(this, $method_addTransactionListener_18, new Object[] {
                    listener
                }, -6511777332369908940L);
                return;
            }
            // Index 18 is addTransactionListener in operations.
            RemoteCall call = ref.newCall(this, operations, 18, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                objectoutput.writeObject(listener);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            // Releases the call after invoke. It is skipped if invoke throws.
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            // Rethrown unchanged, because RemoteException is the only checked exception this
            // method declares.
            throw ex;
        } catch (Exception ex) {
            // Every checked exception that is not a RemoteException ends up here, so the cause
            // keeps the original for the caller to inspect.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 19: no arguments and no result.
     */
    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // A null argument array marks the call as having no parameters.
                ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
                return;
            }
            // Index 19 is checkin; nothing is written between newCall and invoke.
            RemoteCall call = ref.newCall(this, operations, 19, -4816897405172146019L);
            ref.invoke(call);
            // Releases the call after invoke, outside any finally block.
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 20: no arguments and no result.
     */
    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The per-method hash for checkout. It differs from checkin's even though both
                // take no arguments.
                ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
                return;
            }
            // Index 20 selects checkout in operations.
            RemoteCall call = ref.newCall(this, operations, 20, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            // A checked exception checkout does not declare is wrapped, and the original is kept
            // as the cause.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolves a class by name and turns the checked ClassNotFoundException into an unchecked
     * error. Callers can then use it where checked exceptions cannot be thrown.
     */
    static Class class$(String className) {
        // A name that cannot be found produces NoClassDefFoundError, which the static block's
        // catch does not handle, so initialization of this class fails.
        try {
            // Loads and initializes the class through the class loader that loaded this stub.
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Only the message of the original exception is carried over; the error does not keep
            // the exception as its cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Operation 21: no arguments and no result.
     */
    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // The null argument array and commit's own hash are all this call style needs.
                ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
                return;
            }
            // Index 21 is commit in operations.
            RemoteCall call = ref.newCall(this, operations, 21, -4816897405172146019L);
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 22: sends a destination folder and a name, and returns the MetadataInterface the
     * server produces.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException
    {
        try {
            if (useNewInvoke) {
                // folder comes before name in the array, matching the parameters.
                return (MetadataInterface)ref.invoke(this, $method_copyTo_22, new Object[] {
                    folder, name
                }, -8693026299199155888L);
            }
            // Operation 22 pairs with $method_copyTo_22. The target folder is written before the
            // string, matching the parameter order.
            RemoteCall call = ref.newCall(this, operations, 22, -4816897405172146019L);
            try {
                ObjectOutput objectoutput = call.getOutputStream();
                // A FolderInterface that is neither serializable nor an exported remote object
                // fails here as MarshalException.
                objectoutput.writeObject(folder);
                objectoutput.writeObject(name);
            } catch (IOException ex) {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // copyTo runs on the server during this call, before anything is read back.
            ref.invoke(call);
            MetadataInterface result;
            try {
                java.io.ObjectInput objectinput = call.getInputStream();
                // The returned object must implement MetadataInterface, or the cast throws
                // ClassCastException.
                result = (MetadataInterface)objectinput.readObject();
            } catch (IOException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally {
                ref.done(call);
            }
            // Returned only after done has run.
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex) {
            throw ex;
        }
        catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Operation 23: no arguments and no result.
     */
    public void delete() throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The branch here uses if and else instead of an early return, but both shapes make sure
	    // only one call style runs.
	    if (useNewInvoke) {
		// The argument array is null because delete takes no parameters. Methods with parameters
		// pass them in declaration order.
		ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
	    } else {
		// In every old-style call the last newCall argument is the same value,
		// -4816897405172146019L. The operation number before it is what tells the methods apart,
		// and it indexes operations. Changing a number here without changing the receiving side
		// would route the call to a different method.
		RemoteCall call = ref.newCall(this,
					      operations, 23,
					      -4816897405172146019L);
		// No arguments, so the request is sent right after newCall.
		ref.invoke(call);
		// Releases the call after invoke. It is skipped if invoke throws.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    // ServiceException is declared by delete and reaches the caller unwrapped.
	    throw e;
	} catch (Exception e) {
	    // UnexpectedException is itself a RemoteException, so the method still throws only what it
	    // declares.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Removes one named attribute on the remote object. It returns nothing, so the old-style path
     * reads no result stream before done.
     */
    public void deleteAttribute(String attributeName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail sits inside this try, including newCall and the argument write.
	try {
	    // Chooses the new style only when the probe and every handle lookup succeeded.
	    if (useNewInvoke) {
		// 24 is deleteAttribute's position in operations; this path uses the handle with that
		// suffix instead.
		ref.invoke(this, $method_deleteAttribute_24,
			   new Object[] { attributeName },
			   -7430859456983296692L);
	    } else {
		// Index 24 selects deleteAttribute(java.lang.String).
		RemoteCall call = ref.newCall(this,
					      operations, 24, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // A null attributeName is written as a null reference and reaches the other side as
		    // null. The stub does not check it.
		    out.writeObject(attributeName);
		} catch (java.io.IOException e) {
		    // A failure while writing arguments is raised before ref.invoke, so the remote method
		    // is never called on this path.
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// The attribute name is already on the stream when this sends the request.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Sends the whole list as a single serialized object. Its elements must therefore be
     * serializable for marshalling to succeed.
     */
    public void deleteAttributes(List attributeNames)
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail is inside this try, so the clauses below decide how failures are
	// reported.
	try {
	    if (useNewInvoke) {
		// The whole list is the single array element.
		ref.invoke(this, $method_deleteAttributes_25,
			   new Object[] { attributeNames }, 5911159917882062437L);
	    } else {
		// Index 25 is deleteAttributes(java.util.List).
		RemoteCall call = ref.newCall(this,
					      operations, 25, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // A null list is written as null, and an empty list is written as a List with no
		    // elements.
		    out.writeObject(attributeNames);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// Sends the request; nothing is read back before done.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The item argument is serialized and sent by value in the same way as the other arguments.
     */
    public void deleteItem(MetadataInterface item)
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail is inside this try, including newCall.
	try {
	    if (useNewInvoke) {
		// item is the single array element.
		ref.invoke(this, $method_deleteItem_26,
			   new Object[] { item },
			   -237655255180519283L);
	    } else {
		// Index 26 is deleteItem, whose handle was resolved on FolderInterface.
		RemoteCall call = ref.newCall(this,
					      operations, 26, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The item is written before invoke.
		    out.writeObject(item);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 27: sends one folder name String and expects no result.
     */
    public void deleteSubfolder(String folderName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    if (useNewInvoke) {
		// The name is the single array element, and a null name is sent as null.
		ref.invoke(this, $method_deleteSubfolder_27,
			   new Object[] { folderName }, 6688590737044009946L);
	    } else {
		// Index 27 selects deleteSubfolder(java.lang.String).
		RemoteCall call = ref.newCall(this,
					      operations, 27, -4816897405172146019L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The folder name is the only argument on the stream.
		    out.writeObject(folderName);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Returns the remote object's lifecycle, cast to LifecycleInterface. A failure while reading
     * it is reported as UnmarshalException.
     */
    public LifecycleInterface findParentLifecycle()
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail is inside this try, including newCall and the read of the result.
	try {
	    // The if has no braces; the return ends the method on this branch, so the old-style lines
	    // never run when the flag is set.
	    if (useNewInvoke)
		return
		    (LifecycleInterface)
		    ref.invoke(this, $method_findParentLifecycle_28, null,
			       7437220525979490569L);
	    // Index 28 is findParentLifecycle in operations.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 28, -4816897405172146019L);
	    // No arguments, so the request is sent straight away and the reply is read next.
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// readObject may return null, and casting null succeeds, so a null result reaches the
		// caller as null. A result of the wrong type throws ClassCastException, which the
		// RuntimeException handler passes on unwrapped.
		return (LifecycleInterface) in.readObject();
	    } catch (java.io.IOException e) {
		// IOException and ClassNotFoundException both become UnmarshalException, so a caller sees
		// one remote failure type for a bad reply.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released even when reading or casting the result
		// fails.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions outside the declared list reach here, and they are wrapped.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 29: no arguments; returns a ProjectInterface.
     */
    public ProjectInterface findParentProject()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The deserialized result is cast to ProjectInterface, and a null result passes the cast
	    // as null.
	    if (useNewInvoke)
		return (ProjectInterface)
			   ref.invoke(this, $method_findParentProject_29, null,
				      -5669489369252394491L);
	    // Index 29 selects findParentProject.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 29, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A reply that is not a ProjectInterface throws ClassCastException, which the
		// RuntimeException clause rethrows.
		return (ProjectInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// Releases the call whether or not the reply could be read.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 30: no arguments; returns a VersionInterface.
     */
    public VersionInterface findParentVersion()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The handle and hash identify findParentVersion; the result is cast to VersionInterface.
	    if (useNewInvoke)
		return (VersionInterface)
			   ref.invoke(this, $method_findParentVersion_30, null,
				      365826195154797513L);
	    // Index 30 selects findParentVersion.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 30, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The cast is the only type check on the reply.
		return (VersionInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 31: no arguments; returns a List.
     */
    public List getAccessControls()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The List is returned as the reference deserialized it, with no copy made here.
	    if (useNewInvoke)
		return (List) ref.invoke(this, $method_getAccessControls_31, null,
					 2025869076689622458L);
	    // Index 31 is getAccessControls in operations.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 31, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Any List implementation passes the cast, and its elements are not checked here.
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Sends the association name and reads back a List. The new-style and old-style paths send the
     * same single argument.
     */
    public List
	getAssociatedObjects(String associationName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail is inside this try, including writing the argument and reading the
	// reply.
	try {
	    // Without braces, the return below ends the method for the new style.
	    if (useNewInvoke)
		return
		    (List)
		    ref.invoke(this, $method_getAssociatedObjects_32,
			       new Object[] { associationName },
			       -8148529290345755162L);
	    // Index 32 is getAssociatedObjects(java.lang.String).
	    RemoteCall call = ref.newCall(this,
					  operations, 32, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		// The association name is the only argument, written before invoke.
		out.writeObject(associationName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The reply is read only after invoke has returned normally.
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Declares FileNotFoundException in addition to the service and remote exceptions, and
     * rethrows it below without wrapping.
     */
    public ContentInterface
	getAttachmentContent(String attachmentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	// Everything that can fail is inside this try, so every exception is sorted by the clauses
	// below.
	try {
	    // On this path a FileNotFoundException from the server comes out of invoke directly and is
	    // rethrown by its own clause below.
	    if (useNewInvoke)
		return
		    (ContentInterface)
		    ref.invoke(this, $method_getAttachmentContent_33,
			       new Object[] { attachmentName },
			       -1960948503673154861L);
	    // Index 33 is getAttachmentContent in operations.
	    RemoteCall call = ref.newCall(this,
					  operations, 33, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attachmentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // ref.invoke runs outside the inner try, so a FileNotFoundException thrown by the server
	    // passes the IOException handler below and reaches the caller unchanged. Moving this call
	    // into that try would turn it into an UnmarshalException.
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A reply that is not a ContentInterface fails this cast.
		return (ContentInterface) in.readObject();
	    } catch (java.io.IOException e) {
		// An IOException raised while reading the reply, even a FileNotFoundException, is turned
		// into UnmarshalException here instead of reaching the FileNotFoundException clause.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // Rethrown unchanged because getAttachmentContent declares FileNotFoundException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 34: sends an attribute name and returns its String value.
     */
    public String getAttribute(String attributeName)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The name is the single array element, and the result is cast to String.
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getAttribute_34,
				      new Object[] { attributeName },
				      2963675235010960570L);
	    // Index 34 is getAttribute(java.lang.String).
	    RemoteCall call = ref.newCall(this,
					  operations, 34, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attributeName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A null reply is returned as null; a non-String reply fails the cast.
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Reads back the attributes as one Map. The stub passes the returned object on without copying
     * it.
     */
    public Map getAttributes()
	throws com.ralnoro.services.ServiceException, RemoteException {
	// Everything that can fail is inside this try, including the read of the reply.
	try {
	    // No arguments, so a null array is passed along with getAttributes' own hash.
	    if (useNewInvoke)
		return (Map) ref.invoke(this, $method_getAttributes_35, null,
					763275660637133954L);
	    // Index 35 is getAttributes.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 35, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A reply that is not a Map fails this cast with ClassCastException.
		return (Map) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The result is read as a serialized object and cast to InputStream, so the stream is not read
     * through the call connection after done.
     */
    public InputStream
	getBinaryAttachment(String attachmentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	// Everything that can fail is inside this try, so all exceptions are sorted by the clauses
	// below.
	try {
	    // The result is cast to InputStream exactly as the reference returns it.
	    if (useNewInvoke)
		return
		    (InputStream)
		    ref.invoke(this, $method_getBinaryAttachment_36,
			       new Object[] { attachmentName },
			       -4434508598421637295L);
	    // Index 36 is getBinaryAttachment(java.lang.String).
	    RemoteCall call = ref.newCall(this,
					  operations, 36, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(attachmentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The returned object must be an InputStream, or the cast fails.
		return (InputStream) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // Rethrown unchanged because FileNotFoundException is declared.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 37: sends a file name and returns an InputStream.
     */
    public InputStream
	getBinaryFile(String fileName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    // The single String argument goes in a one-element array.
	    if (useNewInvoke)
		return
		    (InputStream)
		    ref.invoke(this, $method_getBinaryFile_37,
			       new Object[] { fileName },
			       827945639094940671L);
	    // Index 37 is getBinaryFile in operations.
	    RemoteCall call = ref.newCall(this,
					  operations, 37, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(fileName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A null reply is returned as null; a non-InputStream reply fails the cast.
		return (InputStream) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // FileNotFoundException is declared here, so it is not wrapped.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Declares only RemoteException, so there is no ServiceException handler here. Any other
     * checked exception is wrapped.
     */
    public Comparator getComparator()
	throws RemoteException {
	// Everything that can fail is inside this try, including the read of the reply.
	try {
	    // The returned Comparator is an object deserialized from the reply.
	    if (useNewInvoke)
		return (Comparator)
			   ref.invoke(this, $method_getComparator_38, null,
				      -2334929987352635315L);
	    // Index 38 is getComparator.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 38, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A reply that is not a Comparator fails this cast.
		return (Comparator) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // With only RemoteException declared, every other checked exception, a ServiceException
	    // among them, ends up here.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 39: sends a content name and returns a ContentInterface.
     */
    public ContentInterface getContent(String contentName)
	throws com.ralnoro.services.ServiceException,
	       FileNotFoundException, RemoteException {
	try {
	    // The single String argument is boxed into a one-element array.
	    if (useNewInvoke)
		return
		    (ContentInterface)
		    ref.invoke(this, $method_getContent_39,
			       new Object[] { contentName },
			       2866950258644469729L);
	    // Index 39 is getContent(java.lang.String).
	    RemoteCall call = ref.newCall(this,
					  operations, 39, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject(contentName);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Sends the request once the name is written. A server-side FileNotFoundException comes
	    // out of this line unchanged.
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (ContentInterface) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // Rethrown as it is, since getContent declares FileNotFoundException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 40: sends a primitive recursive flag and returns a List.
     */
    public List getContentItems(boolean recursive)
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // For example, recursive true travels as Boolean.TRUE in this array.
	    if (useNewInvoke)
		return (List)
			   ref.invoke(this, $method_getContentItems_40,
				      new Object[] { new Boolean
								 (recursive) },
				      -7352497924146843144L);
	    // Index 40 is getContentItems(boolean).
	    RemoteCall call = ref.newCall(this,
					  operations, 40, -4816897405172146019L);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		// The flag is written as a raw boolean with writeBoolean, not as an object, so the
		// receiving side must read it with readBoolean. The new-style path above boxes it into a
		// Boolean instead, because that path takes only an Object array.
		out.writeBoolean(recursive);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // The flag is on the stream when this sends the request.
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The reply is read as an object even though the argument went out as a primitive.
		return (List) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 41: no arguments; returns a Date.
     */
    public Date getCreateDate()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // The Date comes back as a deserialized object, so changing it on the client does not
	    // change the server's value.
	    if (useNewInvoke)
		return (Date) ref.invoke(this, $method_getCreateDate_41, null,
					 8951706297049082161L);
	    // Index 41 is getCreateDate in operations.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 41, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A null reply is returned as null, and a non-Date reply fails the cast.
		return (Date) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Like getComparator, this declares no ServiceException. Checked exceptions other than
     * RemoteException become UnexpectedException.
     */
    public String getDescription()
	throws RemoteException {
	// Everything that can fail is inside this try, including the read of the reply.
	try {
	    // No arguments; the returned value is cast to String.
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getDescription_42, null,
				      6422245352532609268L);
	    // Index 42 is getDescription.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 42, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Every checked exception other than RemoteException is wrapped here.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * IllegalStateException is unchecked, so it is rethrown unchanged by the RuntimeException
     * handler rather than by a handler of its own.
     */
    public String getEntityKey()
	throws com.ralnoro.services.ServiceException,
	       IllegalStateException, RemoteException {
	// Everything that can fail is inside this try, so the clauses below see every exception.
	try {
	    // No arguments; the result is cast to String.
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getEntityKey_43, null,
				      -4451258846044427579L);
	    // Index 43 is getEntityKey.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 43, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // An IllegalStateException from the server comes through this clause unchanged.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Operation 44: no arguments; returns a String.
     */
    public String getEntityURL()
	throws com.ralnoro.services.ServiceException, RemoteException {
	try {
	    // getEntityURL's own hash is what tells it apart from the other no-argument String getters
	    // on this path.
	    if (useNewInvoke)
		return (String)
			   ref.invoke(this, $method_getEntityURL_44, null,
				      -7922427105319074282L);
	    // Index 44 is getEntityURL in operations.
	    RemoteCall call
		= ref.newCall(this,
			      operations, 44, -4816897405172146019L);
	    ref.invoke(call);
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// A null reply is returned as null.
		return (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Returns the remote object's extensions. A null reply passes through the cast as null. A
     * reply of another type fails the cast with a ClassCastException, which the RuntimeException
     * clause below rethrows unchanged.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // Whenever this flag is true, the static block resolved every handle, so the handle
            // passed below is never null.
            if (useNewInvoke) {
                // The method takes no arguments, so null stands in for the argument array. The
                // long is this method's own hash and differs for each method. It must agree with
                // the server's view of the same signature.
                Object result = ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
                return (List)result;
            } else {
                // This path addresses the method by its index in operations plus a hash that is
                // identical in every method of this class. Changing that shared value on one side
                // only breaks every call made on this path, not just this one.
                RemoteCall call = ref.newCall(this, operations, 45, -4816897405172146019L);
                // Nothing is written to the output stream first because there are no arguments.
                ref.invoke(call);
                try {
                    // The reply can only be read after ref.invoke has returned normally.
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    // A failure to read the reply becomes an UnmarshalException. That is a
                    // RemoteException, so the outer RemoteException clause rethrows it as is
                    // instead of wrapping it.
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Releases the call whether reading the result succeeded or failed. It is not
                    // reached if ref.invoke itself throws, because that call sits outside this
                    // try.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // A ClassCastException from the cast above leaves the method here, unwrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // An example is a checked exception from the server whose type is not in this method's
            // throws list.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Follows the same steps as getExtensions with operation index 46. The reply is cast to
     * String, and a null reply stays null.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            // The per-method hash 82485119353721794L must stay with $method_getFolderType_46.
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
                return (String)result;
            } else {
                // Index 46 is getFolderType, resolved on FolderInterface.
                RemoteCall call = ref.newCall(this, operations, 46, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // A non-String reply fails this cast with ClassCastException.
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Declares only RemoteException, so there is no ServiceException clause. A ServiceException
     * reaching this stub is wrapped in UnexpectedException by the last clause.
     */
    public String getGUID() throws RemoteException {
        try {
            // No arguments; the result is cast to String.
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
                return (String)result;
            } else {
                // Index 47 is getGUID in operations.
                RemoteCall call = ref.newCall(this, operations, 47, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception from the server that getGUID does not declare is wrapped here,
            // with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to Map. A null reply is returned as null, and a non-Map reply becomes a
     * ClassCastException for the caller.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            // The Map is returned as the reference deserialized it.
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
                return (Map)result;
            } else {
                // Index 48 is getGeneralProperties, whose handle was resolved on
                // MMMetadataInterface.
                RemoteCall call = ref.newCall(this, operations, 48, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // The cast checks only that the reply is a Map, not what its entries are.
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * This takes no arguments and casts the reply to List, like getExtensions, but it uses index
     * 49 and its own hash.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            // getHistory's own hash; the null array marks it as a call with no arguments.
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
                return (List)result;
            } else {
                // Index 48 would select getGeneralProperties; 49 is getHistory.
                RemoteCall call = ref.newCall(this, operations, 49, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // A null reply is returned as null.
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Same shape as getHistory, but the reply must be a String rather than a List.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result must be a String.
                Object result = ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
                return (String)result;
            } else {
                // Index 50 is getHistoryAsString.
                RemoteCall call = ref.newCall(this, operations, 50, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // A non-String reply fails this cast.
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Operation 51: no arguments; returns a List.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The List comes back as a deserialized object.
                Object result = ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
                return (List)result;
            } else {
                // Index 51 is getIdentities in operations.
                RemoteCall call = ref.newCall(this, operations, 51, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // Any List implementation passes this cast.
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Takes one argument. On the first path it is wrapped in a one-element array. On the other
     * path it is written to the call's output stream. A null name is sent as null on both paths.
     */
    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            // For example, getItem("x") sends a one-element array holding "x" along with getItem's
            // own hash.
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getItem_52, new Object[] {name}, 4163538316302492373L);
                return (MetadataInterface)result;
            } else {
                // Index 52 is getItem(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 52, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments must be written before ref.invoke, because invoke sends the call.
                    // Anything written after that point does not reach the server.
                    out.writeObject(name);
                } catch (IOException e) {
                    // A failure while writing arguments becomes a MarshalException, which is also
                    // rethrown as a RemoteException. ref.done is not called for this call, because
                    // the failure comes before the try that holds it.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // Sends the request with the name already on the stream.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // The reply is cast to MetadataInterface. Whatever object the server returns
                    // must implement it, or the caller gets a ClassCastException.
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Takes two arguments. Their order in the array and in the writeObject sequence must match the
     * parameter order, because the server reads them by position.
     */
    public MetadataInterface getItemByClass(String name, Class type) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // name comes first and type second in the array, as in the signature.
                Object result = ref.invoke(this, $method_getItemByClass_53, new Object[] {name, type}, 1826641818706392452L);
                return (MetadataInterface)result;
            } else {
                // Index 53 is getItemByClass(java.lang.String, java.lang.Class).
                RemoteCall call = ref.newCall(this, operations, 53, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The String name is written first, matching the first parameter.
                    out.writeObject(name);
                    // The Class argument is serialized as a class descriptor, so the receiving
                    // side must be able to resolve that class. If it cannot, the call fails
                    // remotely rather than here.
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // A reply that is not a MetadataInterface fails the cast.
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Same as getItemByClass, but both arguments are Strings. Swapping them would still marshal
     * without error and would quietly send the values in the wrong roles.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // name and type are both Strings, so their order in the array is the only thing
                // that keeps their roles apart.
                Object result = ref.invoke(this, $method_getItemByType_54, new Object[] {name, type}, -3051022734743352874L);
                return (MetadataInterface)result;
            } else {
                // Index 54 is getItemByType.
                RemoteCall call = ref.newCall(this, operations, 54, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    // type is the second object written, after name.
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (MetadataInterface)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Uses no arguments, index 55 and a List reply. The operation is separate from getItemsByClass
     * and getItemsByType, each of which has its own index and hash.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to List.
                Object result = ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
                return (List)result;
            } else {
                // Index 55 is getItems in operations.
                RemoteCall call = ref.newCall(this, operations, 55, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Sends a single Class argument, with the same resolution requirement as in getItemByClass.
     */
    public List getItemsByClass(Class type) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The Class object is the only array element.
                Object result = ref.invoke(this, $method_getItemsByClass_56, new Object[] {type}, -8715157264329806954L);
                return (List)result;
            } else {
                // Index 56 is getItemsByClass(java.lang.Class).
                RemoteCall call = ref.newCall(this, operations, 56, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The Class is serialized as a class descriptor.
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Sends a single String argument and expects a List back, using index 57.
     */
    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The type String is the only array element.
                Object result = ref.invoke(this, $method_getItemsByType_57, new Object[] {type}, 6864106479745156699L);
                return (List)result;
            } else {
                // Index 57 is getItemsByType(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 57, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The type name is the only argument on the stream.
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Like getGUID, this declares only RemoteException, so a ServiceException that reaches it ends
     * up wrapped in UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to List.
                Object result = ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
                return (List)result;
            } else {
                // Index 58 is getKeywords.
                RemoteCall call = ref.newCall(this, operations, 58, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException reaching getKeywords is wrapped here, because it is not declared.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The single String argument is written before invoke, and the reply is cast to String.
     */
    public String getMMAttribute(String key) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The key is the single array element; the result is cast to String.
                Object result = ref.invoke(this, $method_getMMAttribute_59, new Object[] {key}, 8535787158898804190L);
                return (String)result;
            } else {
                // Index 59 is getMMAttribute(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 59, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null key is written as null.
                    out.writeObject(key);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * The reply must be a Map. A mismatch surfaces as a ClassCastException, not as a
     * RemoteException.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result must be a Map.
                Object result = ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
                return (Map)result;
            } else {
                // Index 60 is getMMAttributes.
                RemoteCall call = ref.newCall(this, operations, 60, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * The no-argument overload uses index 61. It declares ServiceException, unlike the String
     * overload below.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The no-argument form passes a null array with hash 7160793460500681065L,
                // different from the String overload's hash.
                Object result = ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
                return (String)result;
            } else {
                // Index 61 is the no-argument getMMPath; 62 is the String form.
                RemoteCall call = ref.newCall(this, operations, 61, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * The String overload uses index 62 and its own hash. It declares only RemoteException, so
     * ServiceException from this call is wrapped rather than passed through.
     */
    public String getMMPath(String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The name is the single array element; the String overload has its own handle and
                // hash.
                Object result = ref.invoke(this, $method_getMMPath_62, new Object[] {name}, 2975879766245060420L);
                return (String)result;
            } else {
                // Index 62 is getMMPath(java.lang.String).
                RemoteCall call = ref.newCall(this, operations, 62, -4816897405172146019L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The only argument, written before invoke.
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException reaching getMMPath(String) is wrapped here, because it is not
            // declared.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Follows the same pattern as getMMAttributes, with index 63 and a Map reply.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result must be a Map.
                Object result = ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
                return (Map)result;
            } else {
                // Index 63 is getMMUserAttributes.
                RemoteCall call = ref.newCall(this, operations, 63, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (Map)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Uses no arguments, index 64 and a List reply.
     */
    public List getModelGroups() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the handle was resolved on ModelGroupInterface.
                Object result = ref.invoke(this, $method_getModelGroups_64, null, -95805600482337363L);
                return (List)result;
            } else {
                // Index 64 is getModelGroups in operations.
                RemoteCall call = ref.newCall(this, operations, 64, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // Any List implementation passes this cast.
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * The reply is cast to Date. A null reply passes through as null, so callers must allow for
     * it.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to Date.
                Object result = ref.invoke(this, $method_getModifyDate_65, null, -6340275859991883193L);
                return (Date)result;
            } else {
                // Index 65 is getModifyDate.
                RemoteCall call = ref.newCall(this, operations, 65, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    // The Date is a deserialized copy of the server's value.
                    return (Date)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Declares only RemoteException, like getGUID and getKeywords. Any ServiceException is wrapped
     * in UnexpectedException by the last clause.
     */
    public String getName() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to String.
                Object result = ref.invoke(this, $method_getName_66, null, 6317137956467216454L);
                return (String)result;
            } else {
                // Index 66 is getName.
                RemoteCall call = ref.newCall(this, operations, 66, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (String)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Every undeclared checked exception, ServiceException included, is wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to List, not String. The server must return a List here, or the caller
     * gets a ClassCastException.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to List.
                Object result = ref.invoke(this, $method_getNote_67, null, 5211786214878768372L);
                return (List)result;
            } else {
                // Index 67 is getNote.
                RemoteCall call = ref.newCall(this, operations, 67, -4816897405172146019L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object result = in.readObject();
                    return (List)result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
            }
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
     * Operation 68: no arguments; returns a String.
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A no-argument method passes null for the argument array rather than an empty
                // array. The long literal is this method's own hash and must stay paired with
                // $method_getNoteAsString_68.
                return (String) this.ref.invoke(this, $method_getNoteAsString_68, null, -2232222822509168669L);
            }
            // 68 is this method's slot in operations, and the final long is the interface hash
            // shared by every method in the class. Each index 68 to 89 must keep pointing at the
            // matching entry, or the server runs a different method.
            RemoteCall call = this.ref.newCall(this, operations, 68, -4816897405172146019L);
            // No arguments are written for this call, so the request is sent as soon as the call
            // is created and the reply is read next.
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // A reply of a type other than String fails this cast, and the ClassCastException
                // passes through the outer RuntimeException clause.
                String result = (String) ois.readObject();
                // Returned before the finally block finishes, but only after done has been called.
                return result;
            } catch (IOException ioException) {

                // Any stream failure while reading the reply, including a truncated or corrupt
                // response, is reported as an UnmarshalException wrapping the IOException.
                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                // Raised when the class of the returned object cannot be loaded on the client
                // side. The caller sees it as an UnmarshalException, not as a
                // ClassNotFoundException.
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                // Releases the call after the reply is read, whether reading succeeded or threw.
                // Reading the result after this point would use a released connection.
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            // Only checked exceptions not declared by this method reach here. They are wrapped in
            // UnexpectedException, which is a RemoteException, so the declared throws clause still
            // holds.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException raised remotely reaches the caller
     * wrapped in UnexpectedException.
     */
    public String getOwner() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to String.
                return (String) this.ref.invoke(this, $method_getOwner_69, null, 6336215406482676905L);
            }
            // Index 69 is getOwner in operations.
            RemoteCall call = this.ref.newCall(this, operations, 69, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            // An undeclared ServiceException is wrapped here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The returned FolderInterface is whatever object the server sends back. It may itself be a
     * remote stub or a local copy, depending on how the server object is exported.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to FolderInterface.
                return (FolderInterface) this.ref.invoke(this, $method_getParent_70, null, -2900055588143422843L);
            }
            // Index 70 is getParent, resolved on FolderInterface.
            RemoteCall call = this.ref.newCall(this, operations, 70, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // A reply that is not a FolderInterface fails this cast.
                FolderInterface result = (FolderInterface) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One argument is marshalled before the call is invoked. Argument order on the stream must
     * match the order the server reads them.
     */
    public String getParentPath(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // parentType is the single array element; the result is cast to String.
                return (String) this.ref.invoke(this, $method_getParentPath_71, new Object[] { parentType }, 7561765735949755548L);
            }
            // Index 71 is getParentPath(java.lang.String).
            RemoteCall call = this.ref.newCall(this, operations, 71, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // A null parentType is written as a null reference and still reaches the server.
                out.writeObject(parentType);
            } catch (IOException ioException) {

                // Failure while writing arguments is reported as a MarshalException, and the
                // remote method is never invoked.
                throw new MarshalException("error marshalling arguments", ioException);
            }
            // Invoke only after all arguments are written. The request goes out at this point, so
            // writing later would not reach the server.
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // The cast is the only type check on the reply.
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The List is deserialized from the reply, so changes made to it on the client do not reach
     * the server.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to List.
                return (List) this.ref.invoke(this, $method_getParents_72, null, -571488120429575443L);
            }
            // Index 72 is getParents.
            RemoteCall call = this.ref.newCall(this, operations, 72, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // Any List implementation passes this cast.
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload with operation 73. It declares no ServiceException, so one raised
     * remotely arrives wrapped in UnexpectedException, unlike getPath(String).
     */
    public String getPath() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; this overload's hash is not the one used by getPath(String).
                return (String) this.ref.invoke(this, $method_getPath_73, null, -5251162632552855607L);
            }
            // Index 73 is the no-argument getPath.
            RemoteCall call = this.ref.newCall(this, operations, 73, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            // Undeclared checked exceptions are wrapped here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload taking parentType, with its own index 74 and hash. Keeping the two getPath
     * overloads apart depends on those values, since both share the same name.
     */
    public String getPath(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // parentType is the single array element.
                return (String) this.ref.invoke(this, $method_getPath_74, new Object[] { parentType }, -7796083542636641799L);
            }
            // Index 74 is getPath(java.lang.String).
            RemoteCall call = this.ref.newCall(this, operations, 74, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // A null parentType is written as null.
                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            // Sends the request after the argument is written.
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so it is rethrown unwrapped by the RuntimeException
     * clause.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to PathUrl.
                return (PathUrl) this.ref.invoke(this, $method_getPathUrl_75, null, -5852690016123371910L);
            }
            // Index 75 is the no-argument getPathUrl.
            RemoteCall call = this.ref.newCall(this, operations, 75, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                PathUrl result = (PathUrl) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            // A PathUrl cast failure and an IllegalStateException both leave through this clause,
            // unwrapped.
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload of getPathUrl with its own index 76 and hash. The IllegalStateException handling is
     * the same as in the no-argument form.
     */
    public PathUrl getPathUrl(String parentType) throws ServiceException, IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                // parentType goes as the single array element, with this overload's own hash.
                return (PathUrl) this.ref.invoke(this, $method_getPathUrl_76, new Object[] { parentType }, 1313704443948581275L);
            }
            // Index 76 is getPathUrl(java.lang.String).
            RemoteCall call = this.ref.newCall(this, operations, 76, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // The only argument, written before invoke.
                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                PathUrl result = (PathUrl) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 77: sends a parentType String and returns a List.
     */
    public List getPaths(String parentType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // parentType is the single array element.
                return (List) this.ref.invoke(this, $method_getPaths_77, new Object[] { parentType }, 4691299650759510396L);
            }
            // Index 77 is getPaths(java.lang.String).
            RemoteCall call = this.ref.newCall(this, operations, 77, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // A null parentType is written as null.
                out.writeObject(parentType);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // Any List implementation passes this cast.
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Two arguments, written principal first and then permission. Swapping the writes would hand
     * the server each value in the other's place.
     */
    public PermissionInterface getPermission(IdentityInterface principal, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // principal comes first and permission second in the array, matching the
                // signature.
                return (PermissionInterface) this.ref.invoke(this, $method_getPermission_78, new Object[] { principal, permission }, -3552837499407280324L);
            }
            // Index 78 is getPermission.
            RemoteCall call = this.ref.newCall(this, operations, 78, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // Must stay the first object on the stream to match the server-side parameter
                // order.
                out.writeObject(principal);
                // Written second, after principal.
                out.writeObject(permission);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // A reply that is not a PermissionInterface fails this cast.
                PermissionInterface result = (PermissionInterface) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One-argument overload, index 79. The two-argument form uses index 80 and a separate hash, so
     * both must be kept distinct.
     */
    public List getPermissions(IdentityInterface principal) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The principal is the single array element; this overload's hash differs from the
                // two-argument form's.
                return (List) this.ref.invoke(this, $method_getPermissions_79, new Object[] { principal }, -1111078348527248939L);
            }
            // Index 79 is getPermissions(IdentityInterface).
            RemoteCall call = this.ref.newCall(this, operations, 79, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // The only argument for this overload.
                out.writeObject(principal);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // Any List implementation passes this cast.
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The mechanismNames array is serialized whole, together with its length. A null array is
     * written as null, and an empty array is sent with length 0.
     */
    public List getPermissions(IdentityInterface principal, String[] mechanismNames) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The String[] goes into the array as one element, not spread out into its
                // Strings.
                return (List) this.ref.invoke(this, $method_getPermissions_80, new Object[] { principal, mechanismNames }, 2644692351012011472L);
            }
            // Index 80 is getPermissions(IdentityInterface, java.lang.String[]).
            RemoteCall call = this.ref.newCall(this, operations, 80, -4816897405172146019L);
            try {
                ObjectOutput out = call.getOutputStream();

                // principal is written first.
                out.writeObject(principal);
                // Written after principal, matching the parameter order in the signature.
                out.writeObject(mechanismNames);
            } catch (IOException ioException) {

                throw new MarshalException("error marshalling arguments", ioException);
            }
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // Any List implementation passes this cast.
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same request/reply shape as the other no-argument list getters. Only the index 81 and the
     * hash select which server method runs.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to List.
                return (List) this.ref.invoke(this, $method_getPreviousVersionNames_81, null, 7204703858847556635L);
            }
            // Index 81 is getPreviousVersionNames.
            RemoteCall call = this.ref.newCall(this, operations, 81, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 82: no arguments; returns a List.
     */
    public List getProjects() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The handle was resolved on ModelGroupInterface.
                return (List) this.ref.invoke(this, $method_getProjects_82, null, -6740970633977970250L);
            }
            // Index 82 is getProjects in operations.
            RemoteCall call = this.ref.newCall(this, operations, 82, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException, but both are still rethrown
     * unwrapped. Catch order only needs RuntimeException first and Exception last.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                // The raw Map is cast without checking its entries. A wrong entry type only
                // surfaces when the caller reads the map.
                return (Map) this.ref.invoke(this, $method_getProperties_83, null, -1106738996309419255L);
            }
            // Index 83 is getProperties.
            RemoteCall call = this.ref.newCall(this, operations, 83, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // A non-Map reply fails this cast.
                Map result = (Map) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException is wrapped in
     * UnexpectedException.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to String.
                return (String) this.ref.invoke(this, $method_getPropertyTemplateName_84, null, -362215203901184215L);
            }
            // Index 84 is getPropertyTemplateName.
            RemoteCall call = this.ref.newCall(this, operations, 84, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            // Undeclared checked exceptions are wrapped here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 85: no arguments; returns a List.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The List is a deserialized object.
                return (List) this.ref.invoke(this, $method_getRemarksList_85, null, -2226885436011130726L);
            }
            // Index 85 is getRemarksList.
            RemoteCall call = this.ref.newCall(this, operations, 85, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                List result = (List) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Also declares only RemoteException, unlike getReposKey, which declares ServiceException too.
     * The same kind of remote failure can therefore reach callers in different forms.
     */
    public String getReposId() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to String.
                return (String) this.ref.invoke(this, $method_getReposId_86, null, -6821354962582609225L);
            }
            // Index 86 is getReposId.
            RemoteCall call = this.ref.newCall(this, operations, 86, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            // A ServiceException reaching getReposId is wrapped here.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 87: no arguments; returns a String.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The result is cast to String.
                return (String) this.ref.invoke(this, $method_getReposKey_87, null, -129831054376263649L);
            }
            // Index 87 is getReposKey.
            RemoteCall call = this.ref.newCall(this, operations, 87, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                String result = (String) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The RepositoryInterface result is deserialized from the reply. A class that cannot be loaded
     * locally surfaces as an UnmarshalException.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; the result is cast to RepositoryInterface.
                return (RepositoryInterface) this.ref.invoke(this, $method_getRepository_88, null, -111660984176700213L);
            }
            // Index 88 is getRepository.
            RemoteCall call = this.ref.newCall(this, operations, 88, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // A reply that is not a RepositoryInterface fails this cast.
                RepositoryInterface result = (RepositoryInterface) ois.readObject();
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns Object with no cast, so no ClassCastException can come from this stub. Any type
     * check is left to the caller.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            if (useNewInvoke) {
                // The result of ref.invoke is returned as is, with no cast.
                return this.ref.invoke(this, $method_getRepositoryEntity_89, null, 7600504658432399519L);
            }
            // Index 89 is getRepositoryEntity.
            RemoteCall call = this.ref.newCall(this, operations, 89, -4816897405172146019L);
            this.ref.invoke(call);
            try {
                ObjectInput ois = call.getInputStream();
                // Any deserialized object is accepted.
                Object result = ois.readObject();
                // Returned as it is, after the call has been released.
                return result;
            } catch (IOException ioException) {

                throw new UnmarshalException("error unmarshalling return", ioException);
            } catch (ClassNotFoundException classNotFoundException) {
                throw new UnmarshalException("error unmarshalling return",

                        classNotFoundException);
            } finally {
                this.ref.done(call);
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

  /**
   * Operation 90: sends a subfolder name and returns a FolderInterface.
   */
  public FolderInterface getSubfolder(String subFolderName)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // The long constant identifies this exact method signature to the server. It differs for
        // every method, and it must match what the server computes, or the call is rejected.
        Object result = ref.invoke(this, $method_getSubfolder_90, new Object[] {
          subFolderName
        }, 311806701885225692L);
        
        // A null result passes the cast as null.
        return (FolderInterface)result;
      }
      // 90 is this method's position in operations. The second constant is the same for every
      // method in this class and must match the server side's expected value. Changing either
      // breaks the call on this path.
      RemoteCall call = ref.newCall(this, operations, 90, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // Arguments must be written in the same order and with the same write calls that the
        // receiving side reads them with.
        out.writeObject(subFolderName);
      }
      catch (IOException e)
      {
        // Failing here means the arguments could not be serialized. It is reported as a
        // RemoteException subtype, so callers see it like any other transport failure.
        throw new MarshalException("error marshalling arguments", e); }
      // This sits outside the marshal and unmarshal try blocks on purpose. An exception thrown by
      // the remote method comes out of this call and must reach the outer catch clauses unchanged,
      // not be turned into an UnmarshalException.
      ref.invoke(call);
      try {
        // The reply is read only after invoke has returned normally.
        ObjectInput in = call.getInputStream();
        // A reply that is not a FolderInterface fails the cast.
        FolderInterface result = (FolderInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        // By this point the remote method has already run. An UnmarshalException therefore does
        // not mean the server-side action failed.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        // Releases the call in the finally block, so it is released whether reading the result
        // succeeds or fails.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      // A ClassCastException from the cast leaves the method here.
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
   * Operation 91: no arguments; returns a List.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // A null argument array is passed because the method takes no parameters.
        Object result = ref.invoke(this, $method_getSubfolders_91, null, -137746283044323391L);
        
        // Any List implementation passes this cast.
        return (List)result;
      }
      // Methods without arguments skip the marshalling block and invoke the call straight away.
      RemoteCall call = ref.newCall(this, operations, 91, -4816897405172146019L);
      
      // Sends the request with nothing written.
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A null reply is returned as null.
        List result = (List)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * This overload is a separate remote operation (92, with its own hash). It is not routed through
   * getSubfolders() (91), so the two entries must stay distinct.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // On this path a primitive argument travels boxed. On the other path it is written with
        // writeBoolean, which the receiver must read as a primitive.
        Object result = ref.invoke(this, $method_getSubfolders_92, new Object[] {
          new Boolean(recursive)
        }, -4451292950316998623L);
        
        // For example, recursive false travels as Boolean.FALSE on this path.
        return (List)result;
      }
      // Index 92 is getSubfolders(boolean).
      RemoteCall call = ref.newCall(this, operations, 92, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // Written as a raw boolean, the only argument.
        out.writeBoolean(recursive);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      // Sends the request once the flag is written.
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        List result = (List)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * Operation 93: sends one String and returns a Reader.
   */
  public Reader getTextAttachment(String mimeType)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      if (useNewInvoke) {
        // The String is the single array element; the result is cast to Reader.
        Object result = ref.invoke(this, $method_getTextAttachment_93, new Object[] {
          mimeType
        }, 7208091939597851572L);
        
        return (Reader)result;
      }
      // Index 93 is getTextAttachment.
      RemoteCall call = ref.newCall(this, operations, 93, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // A null argument is written as null.
        out.writeObject(mimeType);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A reply that is not a Reader fails this cast.
        Reader result = (Reader)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (FileNotFoundException e) {
      // Rethrown unchanged because FileNotFoundException is declared. An IOException raised while
      // reading the reply has already been turned into UnmarshalException.
      throw e;
    } catch (UnsupportedEncodingException e) {
      // Rethrown unchanged because UnsupportedEncodingException is declared.
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 94: sends a file name and returns a Reader.
   */
  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      if (useNewInvoke) {
        // name is the single array element.
        Object result = ref.invoke(this, $method_getTextFile_94, new Object[] {
          name
        }, 7376027017139659472L);
        
        return (Reader)result;
      }
      // Index 94 is getTextFile.
      RemoteCall call = ref.newCall(this, operations, 94, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The only argument, written before invoke.
        out.writeObject(name);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A non-Reader reply fails this cast.
        Reader result = (Reader)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * Operation 95: no arguments; returns a primitive int.
   */
  public int getTrackingId() throws RemoteException {
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, $method_getTrackingId_95, null, -525969323502907592L);
        
        // This path returns the primitive result as a boxed Integer, which is unwrapped here. The
        // other path reads it directly with readInt.
        return ((Integer)result).intValue();
      }
      // Index 95 is getTrackingId.
      RemoteCall call = ref.newCall(this, operations, 95, -4816897405172146019L);
      
      // No arguments, so the request goes out right after newCall.
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A primitive result is read with readInt rather than readObject, so there is no
        // ClassNotFoundException clause in this method.
        int result = in.readInt();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        // Releases the call whether readInt succeeds or fails.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 96: no arguments; returns a String.
   */
  public String getType() throws RemoteException {
    try {
      if (useNewInvoke) {
        // The result is cast to String.
        Object result = ref.invoke(this, $method_getType_96, null, 6339767745089472097L);
        
        return (String)result;
      }
      // Index 96 is getType.
      RemoteCall call = ref.newCall(this, operations, 96, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 97: no arguments; returns a Map.
   */
  public Map getUserProperties() throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // The result is cast to Map.
        Object result = ref.invoke(this, $method_getUserProperties_97, null, -3820836364472106488L);
        
        return (Map)result;
      }
      // Index 97 is getUserProperties.
      RemoteCall call = ref.newCall(this, operations, 97, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A non-Map reply fails this cast.
        Map result = (Map)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * Operation 98: sends a version String and returns a MetadataInterface.
   */
  public MetadataInterface getVersion(String version)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // version is the single array element.
        Object result = ref.invoke(this, $method_getVersion_98, new Object[] {
          version
        }, -7387317183264214761L);
        
        return (MetadataInterface)result;
      }
      // Index 98 is getVersion(java.lang.String).
      RemoteCall call = ref.newCall(this, operations, 98, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // A null version is written as null.
        out.writeObject(version);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A reply that is not a MetadataInterface fails this cast.
        MetadataInterface result = (MetadataInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * Operation 99: sends a permission String and returns a primitive boolean.
   */
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // permission is the single array element.
        Object result = ref.invoke(this, $method_isAuthorized_99, new Object[] {
          permission
        }, -7458754144697034750L);
        
        // The boxed Boolean from invoke is unwrapped here.
        return ((Boolean)result).booleanValue();
      }
      // Index 99 is isAuthorized.
      RemoteCall call = ref.newCall(this, operations, 99, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The only argument, written before invoke.
        out.writeObject(permission);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // Read as a raw boolean with readBoolean, so no ClassNotFoundException can arise and none
        // is caught.
        boolean result = in.readBoolean();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        // Releases the call whether readBoolean succeeds or fails.
        ref.done(call);
      }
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
   * Operation 100: sends an int level and a String filter, and returns a primitive boolean.
   */
  public boolean isLoggingEnabled(int level, String filter)
    throws RemoteException {
    try {
      if (useNewInvoke) {
        // For example, level 3 is sent as Integer 3 here, but on the other path as a raw int
        // through writeInt. Both must describe the same parameter list, int then String.
        Object result = ref.invoke(this, $method_isLoggingEnabled_100, new Object[] {
          new Integer(level),
          filter
        }, 2969419144513885340L);
        
        // The boxed Boolean result is unwrapped.
        return ((Boolean)result).booleanValue();
      }
      // Index 100 is isLoggingEnabled.
      RemoteCall call = ref.newCall(this, operations, 100, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The order writeInt(level) then writeObject(filter) mirrors the parameter order and must
        // not change.
        out.writeInt(level);
        // filter is written after the raw int.
        out.writeObject(filter);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // Read as a raw boolean.
        boolean result = in.readBoolean();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 101: sends an int, two Strings and a Throwable, and returns nothing.
   */
  public void logMessage(int lc, String msg, String path, Throwable cause)
    throws RemoteException {
    // Everything that can fail is inside this try, including writing the Throwable.
    try {
      if (useNewInvoke) {
        // Void methods ignore the value returned by ref.invoke.
        ref.invoke(this, $method_logMessage_101, new Object[] {
          new Integer(lc),
          msg,
          path,
          cause
        }, 906756488655417102L);
      }
      else
      {
        // Four arguments are written in parameter order: an int, then msg, path and the Throwable
        // as objects.
        RemoteCall call = ref.newCall(this, operations, 101, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // lc is written as a raw int, first.
          out.writeInt(lc);
          out.writeObject(msg);
          out.writeObject(path);
          // The Throwable is serialized as an object; its stack trace and cause chain go with it
          // when every part is serializable.
          out.writeObject(cause);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        // Sends the request once all four arguments are on the stream.
        ref.invoke(call);
        
        // There is no return value to read, so the call is released directly after invoke rather
        // than in a finally block.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 102: sends a folder name and returns a FolderInterface.
   */
  public FolderInterface makeSubfolder(String newFolderName)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // newFolderName is the single array element.
        Object result = ref.invoke(this, $method_makeSubfolder_102, new Object[] {
          newFolderName
        }, -1592719522784438389L);
        
        return (FolderInterface)result;
      }
      // Index 102 is makeSubfolder.
      RemoteCall call = ref.newCall(this, operations, 102, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // The only argument, written before invoke.
        out.writeObject(newFolderName);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // A non-FolderInterface reply fails this cast.
        FolderInterface result = (FolderInterface)in.readObject();
        return result;
      }
      catch (IOException e) {
        // The remote method has already run when this is thrown. A folder may therefore have been
        // created even though the caller receives an exception.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * IllegalArgumentException is unchecked. If the remote side throws it, it is rethrown by the
   * RuntimeException clause, so it needs no clause of its own.
   */
  public String mapNameToFilesystem(int type, String name, String extension)
    throws IllegalArgumentException, RemoteException {
    try {
      if (useNewInvoke) {
        // type is boxed into an Integer, and name and extension follow it in the array.
        Object result = ref.invoke(this, $method_mapNameToFilesystem_103, new Object[] {
          new Integer(type),
          name,
          extension
        }, -2603739859729675193L);
        
        // A non-String result fails this cast.
        return (String)result;
      }
      // Index 103 is mapNameToFilesystem.
      RemoteCall call = ref.newCall(this, operations, 103, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // type is written as a raw int, before the two Strings.
        out.writeInt(type);
        out.writeObject(name);
        out.writeObject(extension);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 104: sends an int type, a URL String and an extension String, and returns a String.
   */
  public String mapUrlToFilesystem(int type, String url, String extension)
    throws ServiceException, IllegalArgumentException, RemoteException {
    try {
      if (useNewInvoke) {
        // type is boxed into an Integer, and url and extension follow it.
        Object result = ref.invoke(this, $method_mapUrlToFilesystem_104, new Object[] {
          new Integer(type),
          url,
          extension
        }, 6144668774629123352L);
        
        return (String)result;
      }
      // Index 104 is mapUrlToFilesystem.
      RemoteCall call = ref.newCall(this, operations, 104, -4816897405172146019L);
      
      try
      {
        ObjectOutput out = call.getOutputStream();
        // type is written as a raw int, first.
        out.writeInt(type);
        out.writeObject(url);
        out.writeObject(extension);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e); }
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        String result = (String)in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      // ServiceException is declared here, unlike in mapNameToFilesystem, so it is rethrown
      // unwrapped.
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * destFolder is sent with writeObject, so it must be serializable or be a remote object that can
   * be passed by reference. Otherwise marshalling fails with a MarshalException.
   */
  public void moveTo(FolderInterface destFolder)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // destFolder is the single array element; invoke's return value is ignored.
        ref.invoke(this, $method_moveTo_105, new Object[] {
          destFolder
        }, 7580459055171175779L);
      }
      else
      {
        // Index 105 is moveTo.
        RemoteCall call = ref.newCall(this, operations, 105, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The only argument, written before invoke.
          out.writeObject(destFolder);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        // Sends the request once destFolder is written.
        ref.invoke(call);
        
        ref.done(call);
      }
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
   * The result is returned as whatever object the server produced, with no cast. Callers must
   * check its type themselves.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // No arguments; the result is returned without a cast.
        Object result = ref.invoke(this, $method_newServiceObject_106, null, -1437652691020425890L);
        
        // A null result is returned as null.
        return result;
      }
      // Index 106 is newServiceObject.
      RemoteCall call = ref.newCall(this, operations, 106, -4816897405172146019L);
      
      ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // Any deserialized object is accepted here.
        Object result = in.readObject();
        return result;
      }
      catch (IOException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      } finally {
        ref.done(call);
      }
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
   * Operation 107: no arguments and no result.
   */
  public void refresh() throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // This call takes no arguments and returns nothing, so it only sends the request and waits
        // for completion.
        ref.invoke(this, $method_refresh_107, null, -1839555486148286050L);
      }
      else
      {
        // Index 107 is refresh; nothing is written.
        RemoteCall call = ref.newCall(this, operations, 107, -4816897405172146019L);
        
        // Sends the request right after newCall.
        ref.invoke(call);
        
        ref.done(call);
      }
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
   * Operation 108: sends one access control entry and returns nothing.
   */
  public void removeAccessControl(AccessControlEntryInterface ace)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // ace is the single array element.
        ref.invoke(this, $method_removeAccessControl_108, new Object[] {
          ace
        }, -1862049023385373997L);
      }
      else
      {
        // Index 108 is removeAccessControl.
        RemoteCall call = ref.newCall(this, operations, 108, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The access control entry is serialized as an argument. Any exception the remote side
          // throws while applying the removal surfaces from ref.invoke below.
          out.writeObject(ace);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        // Sends the request once the entry is written.
        ref.invoke(call);
        
        ref.done(call);
      }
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
   * Operation 109: sends one MetadataInterface and returns nothing.
   */
  public void removeAssociation(MetadataInterface object)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // object is the single array element.
        ref.invoke(this, $method_removeAssociation_109, new Object[] {
          object
        }, -8758338492709473604L);
      }
      else
      {
        // Index 109 is removeAssociation.
        RemoteCall call = ref.newCall(this, operations, 109, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The only argument, written before invoke.
          out.writeObject(object);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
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
   * Operation 110: sends one String and returns nothing.
   */
  public void removeExtension(String name)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // name is the single array element.
        ref.invoke(this, $method_removeExtension_110, new Object[] {
          name
        }, -2243322018182452874L);
      }
      else
      {
        // Index 110 is removeExtension.
        RemoteCall call = ref.newCall(this, operations, 110, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // A null name is written as null.
          out.writeObject(name);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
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
   * Operation 111: sends one MetadataInterface and returns nothing.
   */
  public void removeItem(MetadataInterface object)
    throws ServiceException, RemoteException {
    try {
      if (useNewInvoke) {
        // object is the single array element.
        ref.invoke(this, $method_removeItem_111, new Object[] {
          object
        }, 6453807741325920756L);
      }
      else
      {
        // Index 111 is removeItem, resolved on FolderInterface.
        RemoteCall call = ref.newCall(this, operations, 111, -4816897405172146019L);
        
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The only argument, written before invoke.
          out.writeObject(object);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e); }
        ref.invoke(call);
        
        ref.done(call);
      }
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
     * Operation 112: sends one keyword String and returns nothing; only RemoteException is
     * declared.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The long argument is the hash that identifies removeKeyword(String) to the
                // server. If the signature changes, this value must change with it or dispatch
                // fails.
                ref.invoke(this, $method_removeKeyword_112, new Object[]{keyword}, -2945422562335956220L);
            } else {
                // Index 112 picks removeKeyword out of the operations table. The long is the
                // interface hash, the same in every call of this class. Both must agree with the
                // server's table.
                RemoteCall call = ref.newCall(this, operations, 112, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are serialized in parameter order, and the server reads them back
                    // in that same order. A value that cannot be serialized fails here as an
                    // IOException and surfaces to the caller as MarshalException.
                    out.writeObject(keyword);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the call and waits for the reply; an exception raised on the server is
                // rethrown from this line. A void method reads nothing back, so done follows
                // directly.
                ref.invoke(call);
                // Skipped if invoke throws.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Reached by any checked exception not named in this method's throws clause. Here that
            // includes a ServiceException, which this method does not declare.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 113: sends two Lists, identities then permissions, and returns nothing.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // identities comes first and permissions second in the array.
                ref.invoke(this, $method_removePermissions_113, new Object[]{identities, permissions}, -1430451686368349931L);
            } else {
                // Index 113 is removePermissions.
                RemoteCall call = ref.newCall(this, operations, 113, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // identities is written first.
                    out.writeObject(identities);
                    // permissions is written after identities, and the server reads both positionally. Swapping
                    // the parameters means changing both sides.
                    out.writeObject(permissions);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 114: sends a subfolder name and returns nothing.
     */
    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // name is the single array element.
                ref.invoke(this, $method_removeSubfolder_114, new Object[]{name}, -740700155480035133L);
            } else {
                // Index 114 is removeSubfolder.
                RemoteCall call = ref.newCall(this, operations, 114, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The only argument, written before invoke.
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 115: sends one key String and returns nothing.
     */
    public void removeUserAttribute(String key) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // key is the single array element.
                ref.invoke(this, $method_removeUserAttribute_115, new Object[]{key}, 8882137528149707820L);
            } else {
                // Index 115 is removeUserAttribute.
                RemoteCall call = ref.newCall(this, operations, 115, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null key is written as null.
                    out.writeObject(key);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 116: no arguments and no result.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No parameters, so the argument array is null here. On the second path nothing is
                // written before invoke.
                ref.invoke(this, $method_rollback_116, null, -2202008398766919932L);
            } else {
                // Index 116 is rollback.
                RemoteCall call = ref.newCall(this, operations, 116, -4816897405172146019L);
                // Sends the request right after newCall.
                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 117: sends name and value Strings and returns nothing.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // name comes first and value second in the array.
                ref.invoke(this, $method_setAttribute_117, new Object[]{name, value}, -2458388572954640062L);
            } else {
                // Index 117 is setAttribute.
                RemoteCall call = ref.newCall(this, operations, 117, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // name is written first; swapping the two writes would exchange the roles
                    // without any error.
                    out.writeObject(name);
                    out.writeObject(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * The map is serialized as one object, so every key and value in it must be serializable.
     * Otherwise the call fails with MarshalException before reaching the server.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // attributes is the single array element.
                ref.invoke(this, $method_setAttributes_118, new Object[]{attributes}, 8200640145628384533L);
            } else {
                // Index 118 is setAttributes.
                RemoteCall call = ref.newCall(this, operations, 118, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole map is written as one object.
                    out.writeObject(attributes);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 119: sends one description String and returns nothing; only RemoteException is
     * declared.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            if (useNewInvoke) {
                // description is the single array element.
                ref.invoke(this, $method_setDescription_119, new Object[]{description}, 1187524813690193809L);
            } else {
                // Index 119 is setDescription.
                RemoteCall call = ref.newCall(this, operations, 119, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(description);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Undeclared checked exceptions are wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 120: sends one type String and returns nothing.
     */
    public void setFolderType(String type) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // type is the single array element.
                ref.invoke(this, $method_setFolderType_120, new Object[]{type}, -7787676360753664499L);
            } else {
                // Index 120 is setFolderType.
                RemoteCall call = ref.newCall(this, operations, 120, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The only argument, written before invoke.
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * IllegalStateException is unchecked, so it needs no catch of its own. It leaves through the
     * RuntimeException branch like any other runtime failure.
     */
    public void setGUID(String id) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                // id is the single array element.
                ref.invoke(this, $method_setGUID_121, new Object[]{id}, -8022097097633271269L);
            } else {
                // Index 121 is setGUID.
                RemoteCall call = ref.newCall(this, operations, 121, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null id is written as null.
                    out.writeObject(id);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 122: sends one Map and returns nothing.
     */
    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // properties is the single array element.
                ref.invoke(this, $method_setGeneralProperties_122, new Object[]{properties}, -2076829255794239846L);
            } else {
                // Index 122 is setGeneralProperties.
                RemoteCall call = ref.newCall(this, operations, 122, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole map is written as one object.
                    out.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 123: sends one List and returns nothing.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // keywords is the single array element.
                ref.invoke(this, $method_setKeywords_123, new Object[]{keywords}, -1309350114524522354L);
            } else {
                // Index 123 is setKeywords.
                RemoteCall call = ref.newCall(this, operations, 123, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole list is written as one object.
                    out.writeObject(keywords);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 124: sends name and value Strings and returns nothing.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // name comes first and value second in the array.
                ref.invoke(this, $method_setMMAttribute_124, new Object[]{name, value}, 1997335002187127042L);
            } else {
                // Index 124 is setMMAttribute.
                RemoteCall call = ref.newCall(this, operations, 124, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // value is written second, after name.
                    out.writeObject(name);
                    out.writeObject(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 125: sends one Map and returns nothing.
     */
    public void setMMAttributes(Map data) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // data is the single array element.
                ref.invoke(this, $method_setMMAttributes_125, new Object[]{data}, -3453512166758049412L);
            } else {
                // Index 125 is setMMAttributes.
                RemoteCall call = ref.newCall(this, operations, 125, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(data);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 126: sends one Map and returns nothing.
     */
    public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // props is the single array element.
                ref.invoke(this, $method_setMMUserAttributes_126, new Object[]{props}, -6103154828678073158L);
            } else {
                // Index 126 is setMMUserAttributes.
                RemoteCall call = ref.newCall(this, operations, 126, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(props);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 127: sends one name String and returns nothing; only RemoteException is declared.
     */
    public void setName(String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                // name is the single array element.
                ref.invoke(this, $method_setName_127, new Object[]{name}, 1344297395548290975L);
            } else {
                // Index 127 is setName.
                RemoteCall call = ref.newCall(this, operations, 127, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Undeclared checked exceptions are wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 128: sends one owner String and returns nothing.
     */
    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // owner is the single array element.
                ref.invoke(this, $method_setOwner_128, new Object[]{owner}, -5252102759142200383L);
            } else {
                // Index 128 is setOwner.
                RemoteCall call = ref.newCall(this, operations, 128, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(owner);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Both arguments are serialized, so each must be serializable or an exported remote object.
     * They are written identity first, then permission, and the server reads them in that order.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // identity comes first and permission second in the array.
                ref.invoke(this, $method_setPermission_129, new Object[]{identity, permission}, 3407969378909405818L);
            } else {
                // Index 129 is setPermission.
                RemoteCall call = ref.newCall(this, operations, 129, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // identity is written first.
                    out.writeObject(identity);
                    out.writeObject(permission);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Same forwarding pattern as setAttributes. The throws clause lists RemoteException first, but
     * catch order below still handles RemoteException before ServiceException.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                // properties is the single array element.
                ref.invoke(this, $method_setProperties_130, new Object[]{properties}, -4406590306618415332L);
            } else {
                // Index 130 is setProperties.
                RemoteCall call = ref.newCall(this, operations, 130, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole map is written as one object.
                    out.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * Operation 131: sends one List and returns nothing.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // remarks is the single array element.
                ref.invoke(this, $method_setRemarksList_131, new Object[]{remarks}, 3751382643998809091L);
            } else {
                // Index 131 is setRemarksList.
                RemoteCall call = ref.newCall(this, operations, 131, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole list is written as one object.
                    out.writeObject(remarks);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * The repository argument travels by serialization like any other parameter. A failure there
     * becomes MarshalException on the second path.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                // repository is the single array element.
                ref.invoke(this, $method_setRepository_132, new Object[]{repository}, -590793409437549854L);
            } else {
                // Index 132 is setRepository.
                RemoteCall call = ref.newCall(this, operations, 132, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The only argument, written before invoke.
                    out.writeObject(repository);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 133: sends one Map and returns nothing.
     */
    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // properties is the single array element.
                ref.invoke(this, $method_setUserProperties_133, new Object[]{properties}, -2239297007928827940L);
            } else {
                // Index 133 is setUserProperties.
                RemoteCall call = ref.newCall(this, operations, 133, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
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
     * The only method here that returns a value, so the reply stream must be read before the call
     * is released.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On this path the remote reference returns the already deserialized result. A
                // result of the wrong type fails the cast with ClassCastException, which passes
                // through the RuntimeException branch unwrapped.
                Object result = ref.invoke(this, $method_startTransaction_134, null, -689457942801763159L);

                // A null result is returned as null.
                return (MetadataInterface) result;
            } else {
                // Index 134 is startTransaction.
                RemoteCall call = ref.newCall(this, operations, 134, -4816897405172146019L);
                // Unlike the void methods, done cannot follow immediately; the result is still
                // waiting in the reply stream.
                ref.invoke(call);

                MetadataInterface result;

                try {
                    ObjectInput in = call.getInputStream();
                    // ClassNotFoundException means the class of the returned object is not
                    // available in this JVM. It is reported as UnmarshalException, just like an
                    // I/O failure while reading.
                    result = (MetadataInterface) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Placed in finally so the call is released whether reading the result
                    // succeeds or fails.
                    ref.done(call);
                }

                // Returned only after done has run in the finally block.
                return result;
            }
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
     * The argument is written as a serialized value, or as its stub if it is an exported remote
     * object. Either way it must be one of the two, or marshalling fails.
     */
    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            if (useNewInvoke) {
                // item is the single array element.
                ref.invoke(this, $method_transactionEvent_135, new Object[]{item}, 8887735454357848532L);
            } else {
                // Index 135 is transactionEvent.
                RemoteCall call = ref.newCall(this, operations, 135, -4816897405172146019L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the request once the item is written.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments, so both paths send only the method identity. Index 136 on the second
     * path, matching the field suffix.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A null array and uncheckout's own hash identify the call.
                ref.invoke(this, $method_uncheckout_136, null, -5716341387863267811L);
            } else {
                // Index 136 is uncheckout.
                RemoteCall call = ref.newCall(this, operations, 136, -4816897405172146019L);
                ref.invoke(call);
                ref.done(call);
            }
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
     * Takes no arguments, so nothing is marshalled. A ServiceException from the server is rethrown
     * unchanged because it is declared here.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A null array and update's own hash identify the call.
                ref.invoke(this, $method_update_137, null, 1280084423979775606L);
            } else {
                // Index 137 is update.
                RemoteCall call = ref.newCall(this, operations, 137, -4816897405172146019L);
                ref.invoke(call);
                ref.done(call);
            }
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
     * Takes no arguments and returns nothing. Index 138 is the highest operation number used in
     * this class.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A null array and version's own hash identify the call.
                ref.invoke(this, $method_version_138, null, 8832550225779068552L);
            } else {
                // Index 138 is version, the last entry in operations.
                RemoteCall call = ref.newCall(this, operations, 138, -4816897405172146019L);
                ref.invoke(call);
                ref.done(call);
            }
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
