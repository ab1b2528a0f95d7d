package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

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
  private static java.lang.reflect.Method $method_addAccessControl_1;
  private static java.lang.reflect.Method $method_addAssociation_2;
  private static java.lang.reflect.Method $method_addAttribute_3;
  private static java.lang.reflect.Method $method_addAttributes_4;
  private static java.lang.reflect.Method $method_addBinaryAttachment_5;
  private static java.lang.reflect.Method $method_addBinaryFile_6;
  private static java.lang.reflect.Method $method_addExtension_7;
  private static java.lang.reflect.Method $method_addHistory_8;
  private static java.lang.reflect.Method $method_addItem_9;
  private static java.lang.reflect.Method $method_addKeyword_10;
  private static java.lang.reflect.Method $method_addNewItem_11;
  private static java.lang.reflect.Method $method_addNote_12;
  private static java.lang.reflect.Method $method_addPermissions_13;
  private static java.lang.reflect.Method $method_addRemark_14;
  private static java.lang.reflect.Method $method_addSubfolder_15;
  private static java.lang.reflect.Method $method_addTextAttachment_16;
  private static java.lang.reflect.Method $method_addTextFile_17;
  private static java.lang.reflect.Method $method_addTransactionListener_18;
  private static java.lang.reflect.Method $method_checkin_19;
  private static java.lang.reflect.Method $method_checkout_20;
  private static java.lang.reflect.Method $method_commit_21;
  private static java.lang.reflect.Method $method_copyTo_22;
  private static java.lang.reflect.Method $method_delete_23;
  private static java.lang.reflect.Method $method_deleteAttribute_24;
  private static java.lang.reflect.Method $method_deleteAttributes_25;
  private static java.lang.reflect.Method $method_deleteItem_26;
  private static java.lang.reflect.Method $method_deleteSubfolder_27;
  private static java.lang.reflect.Method $method_findParentLifecycle_28;
  private static java.lang.reflect.Method $method_findParentProject_29;
  private static java.lang.reflect.Method $method_findParentVersion_30;
  private static java.lang.reflect.Method $method_getAccessControls_31;
  private static java.lang.reflect.Method $method_getAssociatedObjects_32;
  private static java.lang.reflect.Method $method_getAttachmentContent_33;
  private static java.lang.reflect.Method $method_getAttribute_34;
  private static java.lang.reflect.Method $method_getAttributes_35;
  private static java.lang.reflect.Method $method_getBinaryAttachment_36;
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
  private static java.lang.reflect.Method $method_getGUID_47;
  private static java.lang.reflect.Method $method_getGeneralProperties_48;
  private static java.lang.reflect.Method $method_getHistory_49;
  private static java.lang.reflect.Method $method_getHistoryAsString_50;
  private static java.lang.reflect.Method $method_getIdentities_51;
  private static java.lang.reflect.Method $method_getItem_52;
  private static java.lang.reflect.Method $method_getItemByClass_53;
  private static java.lang.reflect.Method $method_getItemByType_54;
  private static java.lang.reflect.Method $method_getItems_55;
  private static java.lang.reflect.Method $method_getItemsByClass_56;
  private static java.lang.reflect.Method $method_getItemsByType_57;
  private static java.lang.reflect.Method $method_getKeywords_58;
  private static java.lang.reflect.Method $method_getMMAttribute_59;
  private static java.lang.reflect.Method $method_getMMAttributes_60;
  private static java.lang.reflect.Method $method_getMMPath_61;
  /**
   * Second getMMPath overload, the one taking a String. Suffix 61 is the no-argument form. The two
   * must not be swapped, because each is tied to a distinct operation number and method hash.
   */
  private static java.lang.reflect.Method $method_getMMPath_62;
  private static java.lang.reflect.Method $method_getMMUserAttributes_63;
  private static java.lang.reflect.Method $method_getModelGroups_64;
  private static java.lang.reflect.Method $method_getModifyDate_65;
  private static java.lang.reflect.Method $method_getName_66;
  private static java.lang.reflect.Method $method_getNote_67;
  private static java.lang.reflect.Method $method_getNoteAsString_68;
  private static java.lang.reflect.Method $method_getOwner_69;
  private static java.lang.reflect.Method $method_getParent_70;
  private static java.lang.reflect.Method $method_getParentPath_71;
  private static java.lang.reflect.Method $method_getParents_72;
  private static java.lang.reflect.Method $method_getPath_73;
  /**
   * getPath(java.lang.String). Suffix 73 is the no-argument getPath().
   */
  private static java.lang.reflect.Method $method_getPath_74;
  private static java.lang.reflect.Method $method_getPathUrl_75;
  /**
   * getPathUrl(java.lang.String). Suffix 75 is the no-argument getPathUrl().
   */
  private static java.lang.reflect.Method $method_getPathUrl_76;
  private static java.lang.reflect.Method $method_getPaths_77;
  private static java.lang.reflect.Method $method_getPermission_78;
  /**
   * The getPermissions overloads: 79 takes only an IdentityInterface, and 80 adds a String[]
   * argument. Each one resolves to a different server method.
   */
  private static java.lang.reflect.Method $method_getPermissions_79;
  private static java.lang.reflect.Method $method_getPermissions_80;
  private static java.lang.reflect.Method $method_getPreviousVersionNames_81;
  private static java.lang.reflect.Method $method_getProjects_82;
  private static java.lang.reflect.Method $method_getProperties_83;
  private static java.lang.reflect.Method $method_getPropertyTemplateName_84;
  private static java.lang.reflect.Method $method_getRemarksList_85;
  private static java.lang.reflect.Method $method_getReposId_86;
  private static java.lang.reflect.Method $method_getReposKey_87;
  private static java.lang.reflect.Method $method_getRepository_88;
  private static java.lang.reflect.Method $method_getRepositoryEntity_89;
  private static java.lang.reflect.Method $method_getSubfolder_90;
  private static java.lang.reflect.Method $method_getSubfolders_91;
  /**
   * getSubfolders(boolean). Suffix 91 is the no-argument getSubfolders().
   */
  private static java.lang.reflect.Method $method_getSubfolders_92;
  private static java.lang.reflect.Method $method_getTextAttachment_93;
  private static java.lang.reflect.Method $method_getTextFile_94;
  private static java.lang.reflect.Method $method_getTrackingId_95;
  private static java.lang.reflect.Method $method_getType_96;
  private static java.lang.reflect.Method $method_getUserProperties_97;
  private static java.lang.reflect.Method $method_getVersion_98;
  private static java.lang.reflect.Method $method_isAuthorized_99;
  private static java.lang.reflect.Method $method_isLoggingEnabled_100;
  private static java.lang.reflect.Method $method_logMessage_101;
  private static java.lang.reflect.Method $method_makeSubfolder_102;
  private static java.lang.reflect.Method $method_mapNameToFilesystem_103;
  private static java.lang.reflect.Method $method_mapUrlToFilesystem_104;
  private static java.lang.reflect.Method $method_moveTo_105;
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
  private static java.lang.reflect.Method $method_rollback_116;
  private static java.lang.reflect.Method $method_setAttribute_117;
  private static java.lang.reflect.Method $method_setAttributes_118;
  private static java.lang.reflect.Method $method_setDescription_119;
  private static java.lang.reflect.Method $method_setFolderType_120;
  private static java.lang.reflect.Method $method_setGUID_121;
  private static java.lang.reflect.Method $method_setGeneralProperties_122;
  private static java.lang.reflect.Method $method_setKeywords_123;
  private static java.lang.reflect.Method $method_setMMAttribute_124;
  private static java.lang.reflect.Method $method_setMMAttributes_125;
  private static java.lang.reflect.Method $method_setMMUserAttributes_126;
  private static java.lang.reflect.Method $method_setName_127;
  private static java.lang.reflect.Method $method_setOwner_128;
  private static java.lang.reflect.Method $method_setPermission_129;
  private static java.lang.reflect.Method $method_setProperties_130;
  private static java.lang.reflect.Method $method_setRemarksList_131;
  private static java.lang.reflect.Method $method_setRepository_132;
  private static java.lang.reflect.Method $method_setUserProperties_133;
  private static java.lang.reflect.Method $method_startTransaction_134;
  private static java.lang.reflect.Method $method_transactionEvent_135;
  private static java.lang.reflect.Method $method_uncheckout_136;
  private static java.lang.reflect.Method $method_update_137;
  private static java.lang.reflect.Method $method_version_138;
  /**
   * Cached Class objects for the types named in the remote method signatures and in the RMI
   * plumbing (RemoteRef, Remote, Method). They let each type be looked up once and then reused
   * when the Method objects above are resolved.
   */
  static Class class$java$rmi$server$RemoteRef;
  static Class class$java$rmi$Remote;
  static Class class$java$lang$reflect$Method;
  /**
   * Class object for Object[], the argument-array type passed to RemoteRef.invoke in the newer
   * call style.
   */
  static Class array$Ljava$lang$Object;
  static Class class$com$sas$services$information$metadata$MetadataInterface;
  static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
  static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
  static Class class$java$lang$String;
  static Class class$java$util$Map;
  static Class class$com$sas$io$InputStreamAdapter;
  static Class class$com$sas$services$information$metadata$FolderInterface;
  static Class class$java$util$List;
  static Class class$com$sas$services$information$metadata$RemarksInterface;
  static Class class$com$sas$io$ReaderAdapter;
  static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
  static Class class$java$lang$Class;
  static Class class$com$sas$analytics$modelmanager$metadata$folder$ModelGroupInterface;
  static Class class$com$sas$services$information$metadata$IdentityInterface;
  static Class class$com$sas$services$security$PermissionInterface;
  /**
   * Class object for String[], needed to resolve the getPermissions overload that takes an
   * IdentityInterface and a String[].
   */
  static Class array$Ljava$lang$String;
  static Class class$java$lang$Throwable;
  static Class class$com$sas$services$information$RepositoryInterface;
}
