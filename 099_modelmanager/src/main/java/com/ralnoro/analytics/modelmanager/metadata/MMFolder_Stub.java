package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * Stub class for the model manager folder remote object.
 * It holds the table of remote operations, the interface hash and serial version, and the
 * reflection handles and class references that the stub uses to dispatch calls.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface,FolderInterface,MetadataInterface, Remote {

	/**
	 * The position of each entry is its operation number in the older RMI stub protocol, so the
	 * receiving side must list the same signatures in the same order. Inserting, removing or
	 * reordering an entry shifts every later number and routes calls to the wrong method. There
	 * are 137 entries, numbered 0 to 136, and the numeric suffix of each $method_ field below
	 * names its entry.
	 */
	private static final Operation[] operations = { 
	    new Operation("void add()"), 
		new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void addAttribute(java.lang.String, java.lang.String)"),
		new Operation("void addAttributes(java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
		new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addHistory(java.lang.String, java.lang.String)"),
		new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void addKeyword(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
		new Operation("void addNote(java.lang.String)"),
		new Operation("void addPermissions(java.util.List, java.util.List)"),
		new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
		new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
		new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void checkin()"),
		new Operation("void checkout()"),
		new Operation("void commit()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
		new Operation("void delete()"),
		new Operation("void deleteAttribute(java.lang.String)"),
		new Operation("void deleteAttributes(java.util.List)"),
		new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void deleteSubfolder(java.lang.String)"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"),
		new Operation("java.util.List getAccessControls()"),
		new Operation("java.util.List getAssociatedObjects(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
		new Operation("java.lang.String getAttribute(java.lang.String)"),
		new Operation("java.util.Map getAttributes()"),
		new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"),
		new Operation("java.io.InputStream getBinaryFile(java.lang.String)"),
		new Operation("java.util.Comparator getComparator()"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"),
		new Operation("java.util.List getContentItems(boolean)"),
		new Operation("java.util.Date getCreateDate()"),
		new Operation("java.lang.String getDescription()"),
		new Operation("java.lang.String getEntityKey()"),
		new Operation("java.lang.String getEntityURL()"),
		new Operation("java.util.List getExtensions()"),
		new Operation("java.lang.String getFolderType()"),
		new Operation("java.lang.String getGUID()"),
		new Operation("java.util.Map getGeneralProperties()"),
		new Operation("java.util.List getHistory()"),
		new Operation("java.lang.String getHistoryAsString()"),
		new Operation("java.util.List getIdentities()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"),
		new Operation("java.util.List getItems()"),
		new Operation("java.util.List getItemsByClass(java.lang.Class)"),
		new Operation("java.util.List getItemsByType(java.lang.String)"),
		new Operation("java.util.List getKeywords()"),
		new Operation("java.lang.String getMMAttribute(java.lang.String)"),
		new Operation("java.util.Map getMMAttributes()"),
		new Operation("java.lang.String getMMPath()"),
		new Operation("java.lang.String getMMPath(java.lang.String)"),
		new Operation("java.util.Map getMMUserAttributes()"),
		new Operation("java.util.Date getModifyDate()"),
		new Operation("java.lang.String getName()"),
		new Operation("java.util.List getNote()"),
		new Operation("java.lang.String getNoteAsString()"),
		new Operation("java.lang.String getOwner()"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
		new Operation("java.lang.String getParentPath(java.lang.String)"),
		new Operation("java.util.List getParents()"),
		new Operation("java.lang.String getPath()"),
		new Operation("java.lang.String getPath(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
		new Operation("java.util.List getPaths(java.lang.String)"),
		new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
		new Operation("java.util.List getPreviousVersionNames()"),
		new Operation("java.util.Map getProperties()"),
		new Operation("java.lang.String getPropertyTemplateName()"),
		new Operation("java.util.List getRemarksList()"),
		new Operation("java.lang.String getReposId()"),
		new Operation("java.lang.String getReposKey()"),
		new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
		new Operation("java.lang.Object getRepositoryEntity()"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
		new Operation("java.util.List getSubfolders()"),
		new Operation("java.util.List getSubfolders(boolean)"),
		new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
		new Operation("java.io.Reader getTextFile(java.lang.String)"),
		new Operation("int getTrackingId()"),
		new Operation("java.lang.String getType()"),
		new Operation("java.util.Map getUserProperties()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
		new Operation("boolean isAuthorized(java.lang.String)"),
		new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
		new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
		new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("java.lang.Object newServiceObject()"),
		new Operation("void refresh()"),
		new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void removeExtension(java.lang.String)"),
		new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void removeKeyword(java.lang.String)"),
		new Operation("void removePermissions(java.util.List, java.util.List)"),
		new Operation("void removeSubfolder(java.lang.String)"),
		new Operation("void removeUserAttribute(java.lang.String)"),
		new Operation("void rollback()"),
		new Operation("void setAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setAttributes(java.util.Map)"),
		new Operation("void setDescription(java.lang.String)"),
		new Operation("void setFolderType(java.lang.String)"),
		new Operation("void setGUID(java.lang.String)"),
		new Operation("void setGeneralProperties(java.util.Map)"),
		new Operation("void setKeywords(java.util.List)"),
		new Operation("void setMMAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setMMAttributes(java.util.Map)"),
		new Operation("void setMMUserAttributes(java.util.Map)"),
		new Operation("void setName(java.lang.String)"),
		new Operation("void setOwner(java.lang.String)"),
		new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("void setProperties(java.util.Map)"),
		new Operation("void setRemarksList(java.util.List)"),
		new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
		new Operation("void setUserProperties(java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
		new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void uncheckout()"),
		new Operation("void update()"),
		new Operation("void version()")};
	
	/**
	 * Hash the older stub protocol uses to check that both sides were built from the same remote
	 * interface. It must change together with the operations table and the receiving side, and
	 * never on its own.
	 */
	private static final long interfaceHash = -147549099606066123L;

	/**
	 * Chooses between the two call paths this stub keeps data for: the reflection handles below,
	 * or the operations table with interfaceHash. As a static boolean it starts out false, which
	 * is the operations-table path.
	 */
	private static boolean useNewInvoke;
	
	/**
	 * Stubs are serialized to reach their callers, so a changed value makes a stub written by the
	 * other build fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	/*
	 * Reflection handles of the remote methods, one per entry of the operations table.
	 */
	private static Method $method_add_0;
	private static Method $method_addAccessControl_1;
	private static Method $method_addAssociation_2;
	private static Method $method_addAttribute_3;
	private static Method $method_addAttributes_4;
	private static Method $method_addBinaryAttachment_5;
	private static Method $method_addBinaryFile_6;
	private static Method $method_addExtension_7;
	private static Method $method_addHistory_8;
	private static Method $method_addItem_9;
	private static Method $method_addKeyword_10;
	private static Method $method_addNewItem_11;
	private static Method $method_addNote_12;
	private static Method $method_addPermissions_13;
	private static Method $method_addRemark_14;
	private static Method $method_addSubfolder_15;
	private static Method $method_addTextAttachment_16;
	private static Method $method_addTextFile_17;
	private static Method $method_addTransactionListener_18;
	private static Method $method_checkin_19;
	private static Method $method_checkout_20;
	private static Method $method_commit_21;
	private static Method $method_copyTo_22;
	private static Method $method_delete_23;
	private static Method $method_deleteAttribute_24;
	private static Method $method_deleteAttributes_25;
	private static Method $method_deleteItem_26;
	private static Method $method_deleteSubfolder_27;
	private static Method $method_findParentLifecycle_28;
	private static Method $method_findParentProject_29;
	private static Method $method_findParentVersion_30;
	private static Method $method_getAccessControls_31;
	private static Method $method_getAssociatedObjects_32;
	private static Method $method_getAttachmentContent_33;
	private static Method $method_getAttribute_34;
	private static Method $method_getAttributes_35;
	private static Method $method_getBinaryAttachment_36;
	private static Method $method_getBinaryFile_37;
	private static Method $method_getComparator_38;
	private static Method $method_getContent_39;
	private static Method $method_getContentItems_40;
	private static Method $method_getCreateDate_41;
	private static Method $method_getDescription_42;
	private static Method $method_getEntityKey_43;
	private static Method $method_getEntityURL_44;
	private static Method $method_getExtensions_45;
	private static Method $method_getFolderType_46;
	private static Method $method_getGUID_47;
	private static Method $method_getGeneralProperties_48;
	private static Method $method_getHistory_49;
	private static Method $method_getHistoryAsString_50;
	private static Method $method_getIdentities_51;
	private static Method $method_getItem_52;
	private static Method $method_getItemByClass_53;
	private static Method $method_getItemByType_54;
	private static Method $method_getItems_55;
	private static Method $method_getItemsByClass_56;
	private static Method $method_getItemsByType_57;
	private static Method $method_getKeywords_58;
	private static Method $method_getMMAttribute_59;
	private static Method $method_getMMAttributes_60;
	private static Method $method_getMMPath_61;
	/**
	 * This handle and the one before it both belong to getMMPath. Only the suffix tells them
	 * apart: 61 is the no-argument form and 62 takes a String, matching operations entries 61 and
	 * 62. The same holds for getPath 72/73, getPathUrl 74/75, getPermissions 78/79 and
	 * getSubfolders 89/90, so overloads must keep the order of the table.
	 */
	private static Method $method_getMMPath_62;
	private static Method $method_getMMUserAttributes_63;
	private static Method $method_getModifyDate_64;
	private static Method $method_getName_65;
	private static Method $method_getNote_66;
	private static Method $method_getNoteAsString_67;
	private static Method $method_getOwner_68;
	private static Method $method_getParent_69;
	private static Method $method_getParentPath_70;
	private static Method $method_getParents_71;
	private static Method $method_getPath_72;
	private static Method $method_getPath_73;
	private static Method $method_getPathUrl_74;
	private static Method $method_getPathUrl_75;
	private static Method $method_getPaths_76;
	private static Method $method_getPermission_77;
	private static Method $method_getPermissions_78;
	private static Method $method_getPermissions_79;
	private static Method $method_getPreviousVersionNames_80;
	private static Method $method_getProperties_81;
	private static Method $method_getPropertyTemplateName_82;
	private static Method $method_getRemarksList_83;
	private static Method $method_getReposId_84;
	private static Method $method_getReposKey_85;
	private static Method $method_getRepository_86;
	private static Method $method_getRepositoryEntity_87;
	private static Method $method_getSubfolder_88;
	private static Method $method_getSubfolders_89;
	private static Method $method_getSubfolders_90;
	private static Method $method_getTextAttachment_91;
	private static Method $method_getTextFile_92;
	private static Method $method_getTrackingId_93;
	private static Method $method_getType_94;
	private static Method $method_getUserProperties_95;
	private static Method $method_getVersion_96;
	private static Method $method_isAuthorized_97;
	private static Method $method_isLoggingEnabled_98;
	private static Method $method_logMessage_99;
	private static Method $method_makeSubfolder_100;
	private static Method $method_mapNameToFilesystem_101;
	private static Method $method_mapUrlToFilesystem_102;
	private static Method $method_moveTo_103;
	private static Method $method_newServiceObject_104;
	private static Method $method_refresh_105;
	private static Method $method_removeAccessControl_106;
	private static Method $method_removeAssociation_107;
	private static Method $method_removeExtension_108;
	private static Method $method_removeItem_109;
	private static Method $method_removeKeyword_110;
	private static Method $method_removePermissions_111;
	private static Method $method_removeSubfolder_112;
	private static Method $method_removeUserAttribute_113;
	private static Method $method_rollback_114;
	private static Method $method_setAttribute_115;
	private static Method $method_setAttributes_116;
	private static Method $method_setDescription_117;
	private static Method $method_setFolderType_118;
	private static Method $method_setGUID_119;
	private static Method $method_setGeneralProperties_120;
	private static Method $method_setKeywords_121;
	private static Method $method_setMMAttribute_122;
	private static Method $method_setMMAttributes_123;
	private static Method $method_setMMUserAttributes_124;
	private static Method $method_setName_125;
	private static Method $method_setOwner_126;
	private static Method $method_setPermission_127;
	private static Method $method_setProperties_128;
	private static Method $method_setRemarksList_129;
	private static Method $method_setRepository_130;
	private static Method $method_setUserProperties_131;
	private static Method $method_startTransaction_132;
	private static Method $method_transactionEvent_133;
	private static Method $method_uncheckout_134;
	private static Method $method_update_135;
	private static Method $method_version_136;

	/*
	 * Cached class references used to look up the reflection handles of the remote methods.
	 */
	static Class class$java$rmi$server$RemoteRef;
	/**
	 * With the RemoteRef reference above and the next two, this matches the parameter types of
	 * RemoteRef.invoke(Remote, Method, Object[], long), the call that takes a Method handle and a
	 * per-method hash. These fields are static and not final, so each one is null until it is
	 * first assigned and is then shared by every stub instance.
	 */
	static Class class$java$rmi$Remote;
	static Class class$java$lang$reflect$Method;
	/**
	 * Array class for Object[], the argument array passed to invoke. The class$ naming scheme does
	 * not cover array types, so this field uses the array$ prefix.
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
	/**
	 * Parameter type of getItemByClass(String, Class) and getItemsByClass(Class). These are
	 * operations entries 53 and 56, and a handle lookup needs it to pick those exact signatures.
	 */
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * Array class for String[], the second parameter of getPermissions(IdentityInterface,
	 * String[]) at entry 79. Without it that overload cannot be told apart from the
	 * single-argument getPermissions at entry 78.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Parameter type of the last argument of logMessage(int, String, String, Throwable), entry 99.
	 */
	static Class class$java$lang$Throwable;
	/**
	 * Parameter type of setRepository(RepositoryInterface), entry 130. getRepository at entry 86
	 * returns this type but takes no arguments, and return types play no part in looking up a
	 * handle.
	 */
	static Class class$com$sas$services$information$RepositoryInterface;
}
