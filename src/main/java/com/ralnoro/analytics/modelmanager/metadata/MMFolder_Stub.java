/*
 * Client-side proxy that forwards each call on a remote model-manager folder to the server over
 * Java RMI; it implements the folder, metadata and model-manager folder interfaces but holds no
 * folder data of its own. A static initializer checks whether RemoteRef offers the reflective
 * invoke overload and, if so, resolves one Method handle per remote operation, and the shared
 * useNewInvoke flag then picks the call path for every method. On the reflective path a method
 * hands its Method handle, boxed arguments and a per-method hash to ref.invoke. Otherwise it opens
 * a RemoteCall by index into the operations table, writes the arguments in signature order,
 * invokes, reads any result and releases the call with done. Every method routes failures through
 * the same catch ladder: runtime, remote and declared exceptions are rethrown, and any other
 * checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata;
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
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import java.io.FileNotFoundException;
import java.util.Date;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;

/**
 * Stub class for the model manager folder remote object.
 * It holds the table of remote operations, the interface hash and serial version, and the
 * reflection handles and class references that the stub uses to dispatch calls.
 */
public final class MMFolder_Stub extends RemoteStub implements MMFolderInterface,FolderInterface,MetadataInterface, Remote {

	/**
	 * Signatures used by the operation-number path. An entry's array index is the number a method
	 * passes to ref.newCall, so add is 0 and version is 136. Entries are sorted by the character
	 * codes of the signature text, which puts getGUID before getGeneralProperties and getMMPath()
	 * before getMMPath(String). Inserting, removing or reordering an entry changes the number of
	 * every later operation, so each affected newCall index would have to change with it.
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
	 * Interface hash for the operation-number protocol. The methods do not read this field; each
	 * ref.newCall passes the same value as the literal -147549099606066123L. Changing this field
	 * alone therefore changes nothing on the wire, and changing the value means changing every one
	 * of those literals.
	 */
	private static final long interfaceHash = -147549099606066123L;

	/**
	 * Static flag that chooses the call path for every method of every instance. The initializer
	 * sets it to true once the reflective RemoteRef.invoke overload is found. It sets the flag
	 * back to false if that probe or any later getMethod lookup throws NoSuchMethodException.
	 */
	private static boolean useNewInvoke;
	
	/**
	 * Serialization version of the stub class. A stub is serialized whenever a folder reference
	 * crosses a process boundary, and a stream written under a different value fails to
	 * deserialize against this class.
	 */
	private static final long serialVersionUID = 2L;

	/*
	 * Reflection handles of the remote methods, one per entry of the operations table.
	 */
	private static Method $method_add_0;
	/**
	 * Each handle's numeric suffix equals the index of its operations entry and the number its
	 * method passes to newCall; for example, addAccessControl_1 pairs with operations[1]. The
	 * handles are read only when useNewInvoke is true.
	 */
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
	/**
	 * Two handles share the name getMMPath: suffix 61 holds the no-argument form and suffix 62 the
	 * form taking a String, matching the order of the two entries in operations.
	 */
	private static Method $method_getMMPath_61;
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
	/**
	 * The getPath handles are resolved on different interfaces: suffix 72 is the no-argument form
	 * found on FolderInterface, and suffix 73, the String form, is found on MetadataInterface.
	 */
	private static Method $method_getPath_72;
	private static Method $method_getPath_73;
	/**
	 * Overloads again: suffix 74 is getPathUrl with no arguments, and suffix 75 takes a repository
	 * name.
	 */
	private static Method $method_getPathUrl_74;
	private static Method $method_getPathUrl_75;
	private static Method $method_getPaths_76;
	private static Method $method_getPermission_77;
	/**
	 * Suffix 78 is the getPermissions overload with only an identity; suffix 79 adds a String
	 * array of permission names.
	 */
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
	/**
	 * Suffix 89 is the no-argument getSubfolders on FolderInterface, and suffix 90 is the boolean
	 * overload on MMFolderInterface.
	 */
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
	/**
	 * Last handle; its suffix 136 is one less than the 137 entries in operations, so every
	 * operation has exactly one handle.
	 */
	private static Method $method_version_136;

	/*
	 * Cached class references used to look up the reflection handles of the remote methods.
	 */
	static Class class$java$rmi$server$RemoteRef;
	/**
	 * Each cache starts null and is filled the first time a conditional expression in the
	 * initializer asks for it. Later lookups of the same type within the block reuse that Class
	 * object instead of calling class$ again.
	 */
	static Class class$java$rmi$Remote;
	static Class class$java$lang$reflect$Method;
	/**
	 * Holds the Class of Object[], loaded from the array descriptor string; it is needed only as
	 * the third parameter type in the probe of RemoteRef.invoke.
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
	 * The Class object for java.lang.Class, used as a parameter type by getItemByClass and
	 * getItemsByClass.
	 */
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * The Class of String[], loaded from its array descriptor; it is the second parameter type of
	 * the getPermissions overload that takes permission names.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Parameter type for the fourth argument of logMessage, the cause passed along with a log
	 * entry.
	 */
	static Class class$java$lang$Throwable;
	static Class class$com$sas$services$information$RepositoryInterface;

    static {
        // Runs once, during class initialization: first the probe, then one getMethod lookup per
        // operation. Only NoSuchMethodException is caught. If a class cannot be loaded, class$
        // turns that into NoClassDefFoundError, which propagates out of the initializer and leaves
        // the stub class unusable in this loader.
        try {
            // Probes for RemoteRef.invoke(Remote, Method, Object[], long); without it the stub falls back to the old call protocol
            (class$java$rmi$server$RemoteRef != null?class$java$rmi$server$RemoteRef:(class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{class$java$rmi$Remote != null?class$java$rmi$Remote:(class$java$rmi$Remote = class$("java.rmi.Remote")), class$java$lang$reflect$Method != null?class$java$lang$reflect$Method:(class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), array$Ljava$lang$Object != null?array$Ljava$lang$Object:(array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE});
            // The flag is set right after the probe succeeds and before the 137 lookups. If a
            // later lookup fails, the catch clause turns it back to false, every method then uses
            // operations and newCall, and the handles already assigned are never read.
            useNewInvoke = true;
            // Each handle is resolved on a named interface rather than on this class. add takes no
            // parameters, so its type array is empty, and the call site passes null in place of an
            // argument array.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            // addAssociation is looked up on MMFolderInterface, with MetadataInterface as its
            // single parameter type; most neighbouring lookups use MetadataInterface as the
            // declaring type instead.
            $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // The attachment and file operations resolve on MMFolderInterface, with the stream
            // adapter as their first parameter type. If any listed parameter type differs from the
            // declaration, getMethod throws NoSuchMethodException and the reflective path is
            // switched off for all methods.
            $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[]{class$com$sas$io$InputStreamAdapter != null?class$com$sas$io$InputStreamAdapter:(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            // Boolean.TYPE is the primitive boolean class, and it is required because the declared
            // parameter is boolean, not Boolean. The call site still boxes the value, because
            // argument arrays hold objects.
            $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[]{class$com$sas$io$InputStreamAdapter != null?class$com$sas$io$InputStreamAdapter:(class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // The item and subfolder operations, such as addItem, addNewItem, deleteItem and
            // makeSubfolder, resolve on FolderInterface.
            $method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")), class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[]{class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
            $method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            $method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[]{class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[]{class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            $method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
            $method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
            $method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
            $method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
            $method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
            $method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
            $method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
            $method_getAssociatedObjects_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttachmentContent_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
            $method_getBinaryAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getBinaryFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getComparator resolves on MMMetadataInterface. Only three lookups use that type:
            // this one, getGeneralProperties and setGeneralProperties.
            $method_getComparator_38 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
            $method_getContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getContentItems takes a primitive boolean, so its single parameter type is
            // Boolean.TYPE.
            $method_getContentItems_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[]{Boolean.TYPE});
            $method_getCreateDate_41 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
            $method_getDescription_42 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
            $method_getEntityKey_43 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_44 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
            $method_getFolderType_46 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
            $method_getGUID_47 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
            $method_getGeneralProperties_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
            $method_getHistory_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
            $method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
            $method_getItem_52 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getItemByClass_53 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class"))});
            $method_getItemByType_54 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getItems_55 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
            $method_getItemsByClass_56 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[]{class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class"))});
            $method_getItemsByType_57 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getKeywords_58 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
            $method_getMMAttribute_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getMMAttributes_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
            // The two getMMPath lookups differ only in their parameter arrays: the empty array
            // selects the no-argument overload, and the one-element String array selects the
            // other.
            $method_getMMPath_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
            $method_getMMPath_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getMMUserAttributes_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
            $method_getModifyDate_64 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
            $method_getName_65 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
            $method_getNote_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
            $method_getNoteAsString_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
            $method_getOwner_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
            $method_getParent_69 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
            $method_getParentPath_70 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getParents_71 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
            // getPath with no arguments is found on FolderInterface, while the next lookup finds
            // getPath(String) on MetadataInterface. Each handle must match the overload its stub
            // method forwards.
            $method_getPath_72 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
            $method_getPath_73 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getPathUrl_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
            $method_getPathUrl_75 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getPaths_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // getPermission takes an IdentityInterface and a PermissionInterface.
            // PermissionInterface comes from com.ralnoro.services.security, not the metadata package.
            // setPermission_127 uses the same pair.
            $method_getPermission_77 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            $method_getPermissions_78 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
            // The second parameter type is the cached String[] class. Using String.class here
            // would select a different signature and fail the lookup.
            $method_getPermissions_79 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null?array$Ljava$lang$String:(array$Ljava$lang$String = class$("[Ljava.lang.String;"))});
            $method_getPreviousVersionNames_80 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
            $method_getProperties_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
            $method_getPropertyTemplateName_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
            $method_getRemarksList_83 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
            $method_getReposId_84 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
            $method_getReposKey_85 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
            $method_getRepository_86 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_87 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
            $method_getSubfolder_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // The no-argument getSubfolders comes from FolderInterface, and the boolean overload
            // in the next lookup comes from MMFolderInterface.
            $method_getSubfolders_89 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
            $method_getSubfolders_90 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[]{Boolean.TYPE});
            $method_getTextAttachment_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getTextFile_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_getTrackingId_93 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
            $method_getType_94 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
            $method_getUserProperties_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
            $method_getVersion_96 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_isAuthorized_97 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // Integer.TYPE stands for the primitive int level parameter. The call site boxes the
            // level with new Integer before handing it to ref.invoke.
            $method_isLoggingEnabled_98 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // logMessage has four parameters, int, String, String and Throwable, and the array
            // lists them in that exact order.
            $method_logMessage_99 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null?class$java$lang$Throwable:(class$java$lang$Throwable = class$("java.lang.Throwable"))});
            $method_makeSubfolder_100 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            // Both filesystem-mapping operations take an int followed by two strings, so their
            // type arrays have the same shape.
            $method_mapNameToFilesystem_101 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_mapUrlToFilesystem_102 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE, class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_moveTo_103 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            $method_newServiceObject_104 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
            $method_refresh_105 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
            $method_removeAccessControl_106 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            $method_removeAssociation_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeExtension_108 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_removeItem_109 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeKeyword_110 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_removePermissions_111 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")), class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_removeSubfolder_112 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_removeUserAttribute_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_rollback_114 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
            $method_setAttribute_115 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setAttributes_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setDescription_117 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setFolderType_118 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setGUID_119 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setGeneralProperties_120 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setKeywords_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            $method_setMMAttribute_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setMMAttributes_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setMMUserAttributes_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setName_125 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setOwner_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))});
            $method_setPermission_127 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            $method_setProperties_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_setRemarksList_129 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[]{class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))});
            // RepositoryInterface lives in com.ralnoro.services.information, one package above the
            // metadata interfaces used elsewhere in this block.
            $method_setRepository_130 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[]{class$com$sas$services$information$RepositoryInterface != null?class$com$sas$services$information$RepositoryInterface:(class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))});
            $method_setUserProperties_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[]{class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map"))});
            $method_startTransaction_132 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
            $method_transactionEvent_133 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_uncheckout_134 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
            $method_update_135 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
            // Final lookup. Reaching the end of the block leaves useNewInvoke true and all 137
            // handles assigned.
            $method_version_136 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
        }  catch(NoSuchMethodException e) {
            // Any missing method, whether the probe or an interface method, lands here. Only the
            // flag changes; handles assigned before the failure keep their values but are never
            // used, because every method checks the flag first.
            useNewInvoke = false;
        }
    }

    /**
     * Creates a stub with no remote reference. When a serialized stub is read back, RemoteObject's
     * readObject restores ref, and every method below dereferences ref.
     */
    public MMFolder_Stub()
    {
    }

    /**
     * Stores the reference that every method below sends its calls through, whether by the
     * reflective invoke or by newCall.
     */
    public MMFolder_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Remote add: operation 0, with no arguments and no result. The reflective branch passes null
     * for the argument array because there is nothing to box.
     */
    public void add()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The long is the method hash that ref.invoke takes as its opnum argument. Each
                // method has its own hash, unlike the interface hash that every newCall shares.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
            }
            else {
                // Operation-number path: index 0 selects the add entry in operations, and the
                // shared interface hash goes with it.
                RemoteCall call = ref.newCall(this, operations, 0, -147549099606066123L);

                // With no arguments the output stream is never opened; invoke sends the call and
                // completes once the reply has been received.
                ref.invoke(call);
                // done releases the call. Nothing is read first because add returns void.
                ref.done(call);
            }
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions, including ones raised by the remote method and rethrown locally
            // by ref.invoke, pass through unchanged.
            throw e;
        } catch (RemoteException e) {
            // RemoteException and its subclasses are rethrown as they are. This includes the
            // MarshalException and UnmarshalException that other methods here build.
            throw e;
        } catch (ServiceException e) {
            // add declares ServiceException, so it also passes through unwrapped.
            throw e;
        } catch (Exception e) {
            // Any other checked exception cannot escape through this signature, so it is wrapped
            // in UnexpectedException, which is itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 1: sends one access-control entry and expects no result.
     */
    public void addAccessControl(AccessControlEntryInterface acl)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The entry becomes the single element of the argument array; the hash selects
                // this method on the receiving side.
                ref.invoke(this, $method_addAccessControl_1, new Object[] { acl }, -1959013048160515739L);
            }
            else {
                // Index 1 must keep pointing at the addAccessControl entry of operations.
                RemoteCall call = ref.newCall(this, operations, 1, -147549099606066123L);
                try
                {
                    // getOutputStream must be called after newCall and before invoke, because the
                    // arguments are written into the call being built.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(acl);
                } catch (IOException e) {
                    // A serialization failure while writing the argument becomes MarshalException,
                    // a RemoteException that the outer RemoteException clause rethrows.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // invoke sends the marshalled argument; if it throws, the outer catch ladder
                // handles the exception and done is never reached.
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
     * Operation 2: links the referenced object to this folder. Its handle was resolved on
     * MMFolderInterface rather than MetadataInterface.
     */
    public void addAssociation(MetadataInterface referencedObj)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The referenced object is passed as it is; ref.invoke serializes it while
                // marshalling the call.
                ref.invoke(this, $method_addAssociation_2, new Object[] { referencedObj }, 2885151860097553276L);
            }
            else {
                // Index 2 selects the addAssociation signature, whose single MetadataInterface
                // parameter must match the one object written next.
                RemoteCall call = ref.newCall(this, operations, 2, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The whole object graph of referencedObj must be serializable, or writeObject
                    // throws and the catch turns the failure into MarshalException.
                    out.writeObject(referencedObj);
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
     * Operation 3 with two strings. The stream carries no parameter names, so the writes follow
     * signature order and swapping them would swap the name and the value.
     */
    public void addAttribute(String attrName, String attrValue)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // Example: addAttribute("k", "v") passes Object[]{"k", "v"}. A null value is
                // accepted here and by writeObject alike; what the server makes of it is up to the
                // server.
                ref.invoke(this, $method_addAttribute_3, new Object[] { attrName, attrValue }, 761079132610767109L);
            }
            else {
                // Operation 3 corresponds to the entry taking two String parameters.
                RemoteCall call = ref.newCall(this, operations, 3, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(attrName);
                    // The value follows the name so the stream matches the order of the
                    // parameters.
                    out.writeObject(attrValue);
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
     * Operation 4: sends the whole attribute map as one serialized object, so every key and value
     * must be serializable.
     */
    public void addAttributes(Map attrs)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The map is passed as a single argument, not one argument per entry; an empty map
                // is sent as an empty map.
                ref.invoke(this, $method_addAttributes_4, new Object[] { attrs }, 7593328259419364732L);
            }
            else
            {
                RemoteCall call = ref.newCall(this, operations, 4, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // One writeObject covers the map and everything it contains.
                    out.writeObject(attrs);
                } catch (IOException e) {
                    // Raised if the map or any of its entries cannot be serialized.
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
     * Operation 5, which returns a content handle. It also declares ItemAlreadyExistsException,
     * which has no catch clause of its own, so it reaches the caller unwrapped only if it belongs
     * to one of the rethrown types; otherwise the last clause wraps it.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map attrs)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // ref.invoke returns the unmarshalled result as an Object. The cast throws
                // ClassCastException if the server sent another type, and the runtime clause
                // rethrows it.
                Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, name, attrs }, 4106001021889715555L);

                // Returning here skips the operation-number code below, so no else branch is
                // needed.
                return (ContentInterface)result;
            }

            // Reached only when useNewInvoke is false; index 5 selects the addBinaryAttachment
            // signature.
            RemoteCall call = ref.newCall(this, operations, 5, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(in);
                out.writeObject(name);
                // The stream adapter, the name and the attribute map go out in that order,
                // matching the three-parameter signature.
                out.writeObject(attrs);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            // invoke sends the arguments and receives the reply; the result is then read from the
            // same call object.
            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // getInputStream can be used only after invoke has returned. readObject yields the
                // content handle the server returned.
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                // An I/O failure while reading the result becomes UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                // A result whose class cannot be loaded locally is also reported as
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // The finally block runs done on every outcome, whether the result is returned,
                // reading fails or the cast throws, so the call is always released.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Reached only by checked exceptions that are neither RemoteException nor
            // ServiceException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 6: like addBinaryAttachment, but takes a boolean flag instead of an attribute map
     * and returns a content handle.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter strm, String name, boolean readable) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // readable is boxed into a Boolean because ref.invoke takes Object[]. For example,
                // readable = false travels as a Boolean holding false.
                Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { strm, name, new Boolean(readable) }, -2106243489415381816L);

                return (ContentInterface)result;
            }

            // Index 6 selects the signature whose third parameter is the primitive boolean.
            RemoteCall call = ref.newCall(this, operations, 6, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(strm);
                out.writeObject(name);
                // On this path the flag is written with writeBoolean as a one-byte primitive, not
                // as an object, so the two paths encode it differently.
                out.writeBoolean(readable);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // The return value is read as an object, even though one argument above was
                // written as a primitive.
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call, even if readObject failed or the cast threw.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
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
     * Operation 7: registers an extension with three string arguments and returns nothing.
     */
    public void addExtension(String name, String uri, String schemaLocation)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The argument array keeps the order name, uri, schemaLocation, which is the order
                // of the declared parameters.
                ref.invoke(this, $method_addExtension_7, new Object[] { name, uri, schemaLocation }, -8576251689251054743L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 7, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(uri);
                    // schemaLocation is the last of the three writes; on this path the stream must
                    // hold exactly three objects in signature order.
                    out.writeObject(schemaLocation);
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
     * Operation 8: appends a history entry from two strings. The handle was resolved on
     * MMFolderInterface.
     */
    public void addHistory(String userName, String comment)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // userName comes first and comment second, matching the String, String parameter
                // order of the handle.
                ref.invoke(this, $method_addHistory_8, new Object[] { userName, comment }, 1291587196713431389L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 8, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(userName);
                    // Writing comment before userName would reverse the two values on the
                    // receiving side.
                    out.writeObject(comment);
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
     * Operation 9: adds an existing metadata item to this folder; the handle comes from
     * FolderInterface.
     */
    public void addItem(MetadataInterface item)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The item is the only element of the argument array.
                ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 9, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The whole item must be serializable for this write to succeed.
                    out.writeObject(item);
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
     * Operation 10: adds one keyword string.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // A single-string argument array; hash and handle both identify addKeyword.
                ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 10, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // One object write, matching the signature's single String parameter.
                    out.writeObject(keyword);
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
     * Operation 11: asks the folder to create an item and returns the new item's metadata.
     */
    public MetadataInterface addNewItem(String assocName, String rolename)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // assocName comes first and rolename second. The returned object is cast to
                // MetadataInterface.
                Object result = ref.invoke(this, $method_addNewItem_11, new Object[] { assocName, rolename }, -4082275052932016335L);

                return (MetadataInterface)result;
            }

            RemoteCall call = ref.newCall(this, operations, 11, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(assocName);
                // Both strings are written in signature order before invoke.
                out.writeObject(rolename);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // The created item is read from the reply; it can only be read once invoke has
                // completed.
                Object result = input.readObject();

                return (MetadataInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Releases the call however reading the result ends.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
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
     * Operation 12: appends a note string; the handle comes from MMFolderInterface.
     */
    public void addNote(String note)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // Passes the note as the only argument and ignores the null result of a void
                // method.
                ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 12, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // Exactly one object is written, matching the single String parameter of
                    // addNote.
                    out.writeObject(note);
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
     * Operation 13: grants permissions using two lists. They are sent as separate objects,
     * theUsers first, and nothing here checks that their sizes agree.
     */
    public void addPermissions(List theUsers, List theRights)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // Example: lists of 2 users and 2 rights go out as Object[]{users, rights}, two
                // elements, not four.
                ref.invoke(this, $method_addPermissions_13, new Object[] { theUsers, theRights }, 4266949707165814556L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 13, -147549099606066123L);

                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(theUsers);
                    // theRights follows theUsers; the order matters because the stream carries no
                    // names.
                    out.writeObject(theRights);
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
     * Operation 14: attaches one remark object.
     */
    public void addRemark(RemarksInterface remark)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The remark is the argument array's only element.
                ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 14, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The remark and everything it references must be serializable.
                    out.writeObject(remark);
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
     * Operation 15: places the given folder under this one; the handle comes from FolderInterface.
     */
    public void addSubfolder(FolderInterface folder)
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The subfolder is sent as the only argument; no result comes back.
                ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 15, -147549099606066123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The subfolder object is written whole, so it must be serializable.
                    out.writeObject(folder);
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
     * Operation 16: the text counterpart of addBinaryAttachment, taking a reader adapter in place
     * of a stream adapter and returning a content handle.
     */
    public ContentInterface addTextAttachment(ReaderAdapter stream, String name, Map attrs)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The three arguments are stream, name and attrs, in the order of the parameters
                // of the MMFolderInterface handle.
                Object result = ref.invoke(this, $method_addTextAttachment_16, new Object[] { stream, name, attrs }, 7153395595760515994L);

                return (ContentInterface)result;
            }

            RemoteCall call = ref.newCall(this, operations, 16, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(stream);
                out.writeObject(name);
                // attrs is written last, completing the three-object argument section that
                // operation 16 expects.
                out.writeObject(attrs);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // The content handle comes back as a single object in the reply.
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Always releases the call, even when reading or casting the result fails.
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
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
     * Operation 17: adds a text file from a reader adapter; the boolean readable flag is the third
     * parameter.
     */
    public ContentInterface addTextFile(ReaderAdapter strm, String name, boolean readable)
            throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // readable is boxed here for the argument array; the handle's third parameter type
                // is the primitive boolean.
                Object result = ref.invoke(this, $method_addTextFile_17, new Object[] { strm, name, new Boolean(readable) }, 6254390870076034583L);

                return (ContentInterface)result;
            }

            RemoteCall call = ref.newCall(this, operations, 17, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(strm);
                out.writeObject(name);
                // On this path the flag is a primitive write, one byte placed after the two object
                // writes.
                out.writeBoolean(readable);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);
            try
            {
                ObjectInput input = call.getInputStream();
                // The reply holds one object, the content handle created on the server.
                Object result = input.readObject();

                return (ContentInterface)result;
            }
            catch (IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }
        }
        catch (RuntimeException e) {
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
     * Operation 18: registers a transaction listener. It declares only RemoteException, so the
     * catch ladder has no ServiceException clause and any other checked exception is wrapped.
     */
    public void addTransactionListener(MetadataInterface trans)
            throws RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The listener is passed as the single argument.
                ref.invoke(this, $method_addTransactionListener_18, new Object[] { trans }, -6511777332369908940L);
            }
            else {
                RemoteCall call = ref.newCall(this, operations, 18, -147549099606066123L);

                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(trans);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Runtime exceptions pass through unchanged, as in every other method.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // With only RemoteException declared, every other checked exception, including a
            // ServiceException, reaches the caller wrapped in UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 19: takes no arguments and returns no result; like the other zero-argument void
     * methods, it skips both streams.
     */
    public void checkin()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // The null argument array tells ref.invoke that there are no parameters.
                ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
            }
            else {
                // Index 19 selects the checkin signature.
                RemoteCall call = ref.newCall(this, operations, 19, -147549099606066123L);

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
     * Operation 20, another zero-argument call with no result.
     */
    public void checkout()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // Method handle and hash both identify checkout; a mismatch would call a different
                // remote method or fail.
                ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
            }
            else {
                // Index 20, the entry directly after checkin in operations.
                RemoteCall call = ref.newCall(this, operations, 20, -147549099606066123L);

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
     * Loads a class by name for the static initializer. It uses Class.forName, which initializes
     * the class and resolves it through this class's loader.
     */
    static Class class$(String className)
    {
        try
        {
            // Any class named in the initializer that cannot be found ends here.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into NoClassDefFoundError, keeping the
            // message. A static initializer cannot throw checked exceptions, and an Error passes
            // out of class initialization unchanged.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Operation 21: takes no arguments and returns no result.
     */
    public void commit()
            throws ServiceException, RemoteException
    {
        try
        {
            if (useNewInvoke) {
                // null argument array; the hash is specific to commit.
                ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
            }
            else {
                // Index 21 follows checkout in operations.
                RemoteCall call = ref.newCall(this, operations, 21, -147549099606066123L);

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
     * Operation 22: copies this object into the given folder under a new name and returns the
     * copy's metadata.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface copyIn, java.lang.String newName)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // copyIn and newName are passed in that order, and the result is cast to
                // MetadataInterface.
                Object result = ref.invoke(this, $method_copyTo_22, new java.lang.Object[] {copyIn, newName}, -8693026299199155888L);

                return ((com.ralnoro.services.information.metadata.MetadataInterface) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 22, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(copyIn);
                    // newName is written after copyIn, as in the parameter list.
                    out.writeObject(newName);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The copied object comes back as the single reply object.
                    Object result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.MetadataInterface) result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs whatever happens while reading the copy's metadata.
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 23: zero-argument delete with no result.
     */
    public void delete()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The reflective call returns null for void methods, and the value is ignored.
                ref.invoke(this, $method_delete_23, null, 5524676105212060426L);

                // This explicit return has the same effect as the else branch, since nothing
                // follows the if statement.
                return;

            } else {
                // Index 23 selects the delete signature.
                RemoteCall call = ref.newCall(this, operations, 23, -147549099606066123L);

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
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 24: removes one attribute by name.
     */
    public void deleteAttribute(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The name is the single argument.
                ref.invoke(this, $method_deleteAttribute_24, new java.lang.Object[] {name}, -7430859456983296692L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 24, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // Exactly one object write, matching deleteAttribute's String parameter.
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 25: removes several attributes named in one list, sent as a single object.
     */
    public void deleteAttributes(java.util.List names)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The list travels as one element; an empty list is still sent as one object.
                ref.invoke(this, $method_deleteAttributes_25, new java.lang.Object[] {names}, 5911159917882062437L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 25, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The list and its elements must be serializable.
                    out.writeObject(names);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 26: deletes the given item from this folder; the handle comes from
     * FolderInterface.
     */
    public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface toDelete)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The item to delete is the only argument.
                ref.invoke(this, $method_deleteItem_26, new java.lang.Object[] {toDelete}, -237655255180519283L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The item is serialized whole on this path.
                    out.writeObject(toDelete);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 27: deletes a subfolder chosen by name rather than by object.
     */
    public void deleteSubfolder(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // Only the name string is sent, not a folder reference.
                ref.invoke(this, $method_deleteSubfolder_27, new java.lang.Object[] {name}, 6688590737044009946L);

                return;

            } else {
                RemoteCall call = ref.newCall(this, operations, 27, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // A single String write for the subfolder name.
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 28: returns the enclosing lifecycle object. It takes no arguments, so only the
     * reply stream is used.
     */
    public LifecycleInterface findParentLifecycle()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // ref.invoke returns the lifecycle result as an Object, which is then cast to
                // LifecycleInterface.
                Object result = ref.invoke(this, $method_findParentLifecycle_28, null, 7437220525979490569L);

                return ((LifecycleInterface) result);

            } else {
                // No arguments to marshal, so invoke follows newCall directly.
                RemoteCall call = ref.newCall(this, operations, 28, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The lifecycle is the single reply object; a null result casts without error.
                    Object result = in.readObject();

                    return ((LifecycleInterface) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 29: the same shape as findParentLifecycle, returning the enclosing project.
     */
    public ProjectInterface findParentProject()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The result is cast to ProjectInterface; any other type raises ClassCastException
                // through the runtime clause.
                Object result = ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);

                return ((ProjectInterface) result);

            } else {
                // Index 29 follows findParentLifecycle in operations.
                RemoteCall call = ref.newCall(this, operations, 29, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return ((ProjectInterface) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 30: returns the enclosing version.
     */
    public VersionInterface findParentVersion()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The reply is cast to VersionInterface.
                Object result = ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);

                return ((VersionInterface) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // On this path the same cast is applied to the deserialized reply object.
                    return ((VersionInterface) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 31: fetches this object's access-control entries as one list.
     */
    public java.util.List getAccessControls()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // No arguments; the list comes back as one object.
                Object result = ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);

                return ((java.util.List) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The list and its entries are deserialized in one readObject call.
                    Object result = in.readObject();

                    return ((java.util.List) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 32: lists the objects linked under the given association name.
     */
    public java.util.List getAssociatedObjects(java.lang.String associationName)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The association name is the single argument, and the result is a List.
                Object result = ref.invoke(this, $method_getAssociatedObjects_32, new java.lang.Object[] {associationName}, -8148529290345755162L);

                return ((java.util.List) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 32, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The name is written before invoke.
                    out.writeObject(associationName);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The associated objects come back as one list.
                    Object result = in.readObject();

                    return ((java.util.List) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 33: returns content for a named attachment. Besides ServiceException it declares
     * FileNotFoundException, and the catch ladder rethrows that too.
     */
    public com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The attachment name goes out and a ContentInterface comes back.
                Object result = ref.invoke(this, $method_getAttachmentContent_33, new java.lang.Object[] {name}, -1960948503673154861L);

                return ((com.ralnoro.services.information.metadata.ContentInterface) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The single name argument is written on this path.
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.ContentInterface) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // FileNotFoundException is declared, so it is rethrown rather than wrapped.
            throw e;
        } catch (Exception e) {
            // Checked exceptions outside the declared and remote types are wrapped here.
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 34: reads one attribute value by name.
     */
    public java.lang.String getAttribute(java.lang.String name)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // Example: getAttribute("k") sends Object[]{"k"} and receives whatever String the
                // server stores under k, possibly null.
                Object result = ref.invoke(this, $method_getAttribute_34, new java.lang.Object[] {name}, 2963675235010960570L);

                return ((java.lang.String) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // The reply object is cast to String.
                    return ((java.lang.String) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 35: returns all attributes as one map.
     */
    public java.util.Map getAttributes()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // No arguments; the whole map arrives as the result.
                Object result = ref.invoke(this, $method_getAttributes_35, null, 763275660637133954L);

                return ((java.util.Map) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // A single readObject rebuilds the entire map.
                    Object result = in.readObject();

                    return ((java.util.Map) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 36: returns a binary attachment as an InputStream. The cast succeeds only if the
     * object the server sends is an InputStream that can be deserialized here.
     */
    public java.io.InputStream getBinaryAttachment(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The attachment name is the only argument.
                Object result = ref.invoke(this, $method_getBinaryAttachment_36, new java.lang.Object[] {name}, -4434508598421637295L);

                return ((java.io.InputStream) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // The stream object is read and cast like any other result.
                    return ((java.io.InputStream) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // FileNotFoundException is declared here, so it is rethrown as it is.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 37: the file counterpart of getBinaryAttachment, with the same arguments, result
     * type and exceptions.
     */
    public java.io.InputStream getBinaryFile(java.lang.String name)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // Sends the file name and casts the reply to InputStream.
                Object result = ref.invoke(this, $method_getBinaryFile_37, new java.lang.Object[] {name}, 827945639094940671L);

                return ((java.io.InputStream) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // The returned stream is deserialized from the reply.
                    Object result = in.readObject();

                    return ((java.io.InputStream) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 38: returns a Comparator. The handle was resolved on MMMetadataInterface, and only
     * RemoteException is declared.
     */
    public java.util.Comparator getComparator()
        throws RemoteException

    {
        try {
            if (useNewInvoke) {
                // The comparator returned by the server must be serializable to reach this side.
                Object result = ref.invoke(this, $method_getComparator_38, null, -2334929987352635315L);

                return ((java.util.Comparator) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 38, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // The cast to Comparator applies to the deserialized reply.
                    return ((java.util.Comparator) result);

                } catch (java.io.IOException e) {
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
            // Because only RemoteException is declared, every other checked exception is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 39: returns content found at a relative path. FileNotFoundException is declared
     * alongside ServiceException.
     */
    public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String relativePath)
        throws com.ralnoro.services.ServiceException, FileNotFoundException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // relativePath is the single argument.
                Object result = ref.invoke(this, $method_getContent_39, new java.lang.Object[] {relativePath}, 2866950258644469729L);

                return ((com.ralnoro.services.information.metadata.ContentInterface) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 39, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // The path string is written before invoke.
                    out.writeObject(relativePath);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return ((com.ralnoro.services.information.metadata.ContentInterface) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // A FileNotFoundException propagated from the call is rethrown as it is.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 40: lists content items; the buildTree flag is the only argument.
     */
    public java.util.List getContentItems(boolean buildTree)
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // buildTree is boxed into a Boolean for the argument array.
                Object result = ref.invoke(this, $method_getContentItems_40, new java.lang.Object[] {new java.lang.Boolean(buildTree)}, -7352497924146843144L);

                return ((java.util.List) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 40, -147549099606066123L);
                try {
                    java.io.ObjectOutput out = call.getOutputStream();
                    // On this path the flag is written with writeBoolean, so it takes no object
                    // slot in the stream.
                    out.writeBoolean(buildTree);

                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // The list comes back as one object whatever the flag was.
                    return ((java.util.List) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 41: returns the creation date.
     */
    public java.util.Date getCreateDate()
        throws com.ralnoro.services.ServiceException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // The reply is cast to java.util.Date.
                Object result = ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);

                return ((java.util.Date) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 41, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    // The Date is deserialized as its own copy, read from the reply stream.
                    return ((java.util.Date) result);

                } catch (java.io.IOException e) {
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
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 42: returns the description string. Only RemoteException is declared, so the catch
     * ladder has no ServiceException clause.
     */
    public java.lang.String getDescription()
        throws RemoteException

    {
        try {
            if (useNewInvoke) {
                // The description, which may be null, is cast to String.
                Object result = ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);

                return ((java.lang.String) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 42, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return ((java.lang.String) result);

                } catch (java.io.IOException e) {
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
            // Any checked exception other than RemoteException is wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 43: returns the entity key. IllegalStateException appears in the throws clause but
     * is a runtime exception, so the first catch clause rethrows it.
     */
    public java.lang.String getEntityKey()
        throws com.ralnoro.services.ServiceException, IllegalStateException, RemoteException

    {
        try {
            if (useNewInvoke) {
                // No arguments; the key is returned as a String.
                Object result = ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);

                return ((java.lang.String) result);

            } else {
                RemoteCall call = ref.newCall(this, operations, 43, -147549099606066123L);

                ref.invoke(call);

                try {
                    java.io.ObjectInput in = call.getInputStream();
                    Object result = in.readObject();

                    return ((java.lang.String) result);

                } catch (java.io.IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);

                }
            }

        } catch (RuntimeException e) {
            // This clause also carries IllegalStateException through unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }

    }

    /**
     * Operation 44: returns the entity URL as a String. The same protocol is written more
     * compactly here, returning the cast result directly.
     */
    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            // Single-statement reflective branch; when it returns, none of the code below runs.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
            RemoteCall call = ref.newCall(this, operations, 44, -147549099606066123L);
            ref.invoke(call);
            try
            {
                // Opens the input stream, reads the reply and casts it in one expression; done
                // still runs in the finally block.
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 45: returns the registered extensions as a List.
     */
    public List getExtensions()
        throws ServiceException, RemoteException
    {
        try
        {
            // Zero-argument reflective call, cast to List.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
            RemoteCall call = ref.newCall(this, operations, 45, -147549099606066123L);
            ref.invoke(call);
            try
            {
                // The list is read from the reply in one step.
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 46: returns the folder type string; the handle comes from FolderInterface.
     */
    public String getFolderType()
        throws ServiceException, RemoteException
    {
        try
        {
            // The result is cast straight to String.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
            RemoteCall call = ref.newCall(this, operations, 46, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 47: returns the GUID string; only RemoteException is declared.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            // No arguments; a String result.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
            RemoteCall call = ref.newCall(this, operations, 47, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Wraps any checked exception other than RemoteException, since nothing else is
            // declared.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 48: returns the general properties map; the handle comes from MMMetadataInterface.
     */
    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            // The map is cast from the reflective result.
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
            RemoteCall call = ref.newCall(this, operations, 48, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 49: returns the history entries as a List.
     */
    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            // No arguments; a List result.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
            RemoteCall call = ref.newCall(this, operations, 49, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 50: returns the history rendered as one String, the companion of getHistory.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            // Same protocol shape as getHistory; only the cast target differs.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
            RemoteCall call = ref.newCall(this, operations, 50, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 51: returns the identities list.
     */
    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            // The reply is cast to List.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
            RemoteCall call = ref.newCall(this, operations, 51, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 52: finds an item by name; the handle comes from FolderInterface.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The name is wrapped in a one-element array; the returned item is cast to
            // MetadataInterface.
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItem_52, new Object[] {
                    name
                }, 4163538316302492373L);
            RemoteCall call = ref.newCall(this, operations, 52, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // The name is the single value written on this path.
                out.writeObject(name);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                // The item is read and cast in one expression. A null reply casts without error.
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 53: finds an item by name, restricted to a given class. The Class argument is
     * serialized as a class descriptor.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            // name comes first, then itemClass, matching the String and Class parameter types of
            // the handle.
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItemByClass_53, new Object[] {
                    name, itemClass
                }, 1826641818706392452L);
            RemoteCall call = ref.newCall(this, operations, 53, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                // writeObject on a Class writes its descriptor, so the receiving side must be able
                // to resolve that class.
                out.writeObject(itemClass);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 54: finds an item by name and type string.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // Two strings, name then type, in signature order.
            if(useNewInvoke)
                return (MetadataInterface)ref.invoke(this, $method_getItemByType_54, new Object[] {
                    name, type
                }, -3051022734743352874L);
            RemoteCall call = ref.newCall(this, operations, 54, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
                // type is written second; reversing the writes would search with the two values
                // swapped.
                out.writeObject(type);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (MetadataInterface)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 55: lists all items of the folder.
     */
    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            // No arguments; the List is cast from the result.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
            RemoteCall call = ref.newCall(this, operations, 55, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 56: lists the items of a given class. The Class object is the only argument.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            // itemClass goes in the argument array as an object.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItemsByClass_56, new Object[] {
                    itemClass
                }, -8715157264329806954L);
            RemoteCall call = ref.newCall(this, operations, 56, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // The class descriptor is written on this path.
                out.writeObject(itemClass);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 57: lists the items whose type matches the given string.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // The type string is the single argument.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getItemsByType_57, new Object[] {
                    type
                }, 6864106479745156699L);
            RemoteCall call = ref.newCall(this, operations, 57, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // One String write before invoke.
                out.writeObject(type);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 58: returns the keywords; only RemoteException is declared.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            // No arguments; the result is cast to List.
            if(useNewInvoke)
                return (List)ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
            RemoteCall call = ref.newCall(this, operations, 58, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (List)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // With only RemoteException declared, other checked exceptions are wrapped.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 59: reads one model-manager attribute by name; the handle comes from
     * MMFolderInterface.
     */
    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The name goes in and a String value comes back.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMAttribute_59, new Object[] {
                    name
                }, 8535787158898804190L);
            RemoteCall call = ref.newCall(this, operations, 59, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // The name is written as the only object.
                out.writeObject(name);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 60: returns all model-manager attributes as a Map.
     */
    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            // No arguments; the Map is cast from the result.
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
            RemoteCall call = ref.newCall(this, operations, 60, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 61: the no-argument getMMPath, which declares ServiceException.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            // Uses handle 61, the overload with an empty parameter array.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
            RemoteCall call = ref.newCall(this, operations, 61, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 62: the String overload of getMMPath. Unlike the no-argument form it declares only
     * RemoteException, so its catch ladder has no ServiceException clause.
     */
    public String getMMPath(String value)
        throws RemoteException
    {
        try
        {
            // Handle 62 is used here; passing handle 61 with a one-element array would not match
            // that method's parameters.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getMMPath_62, new Object[] {
                    value
                }, 2975879766245060420L);
            RemoteCall call = ref.newCall(this, operations, 62, -147549099606066123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // value is the single String argument of this overload.
                out.writeObject(value);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Wraps any checked exception other than RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 63: returns the model-manager user attributes as a Map.
     */
    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            // No arguments; the result is cast to Map.
            if(useNewInvoke)
                return (Map)ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
            RemoteCall call = ref.newCall(this, operations, 63, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (Map)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 64: returns the modification date.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            // The reply is cast to Date.
            if(useNewInvoke)
                return (Date)ref.invoke(this, $method_getModifyDate_64, null, -6340275859991883193L);
            RemoteCall call = ref.newCall(this, operations, 64, -147549099606066123L);
            ref.invoke(call);
            try
            {
                // The date is read from the reply.
                return (Date)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 65: returns the name; only RemoteException is declared.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            // No arguments, a String result.
            if(useNewInvoke)
                return (String)ref.invoke(this, $method_getName_65, null, 6317137956467216454L);
            RemoteCall call = ref.newCall(this, operations, 65, -147549099606066123L);
            ref.invoke(call);
            try
            {
                return (String)call.getInputStream().readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 66: returns the notes as a List; the handle comes from MMFolderInterface.
     */
    public List getNote()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The result is held in a local before the cast.
          Object result = ref.invoke(this, $method_getNote_66, null, 5211786214878768372L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 66, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          // The reply object is read and then cast to List.
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 67: returns the notes joined into one String, alongside getNote.
     */
    public String getNoteAsString()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; a String result.
          Object result = ref.invoke(this, $method_getNoteAsString_67, null, -2232222822509168669L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 67, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 68: returns the owner string; only RemoteException is declared.
     */
    public String getOwner()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The owner is cast to String from the reflective result.
          Object result = ref.invoke(this, $method_getOwner_68, null, 6336215406482676905L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 68, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 69: returns the parent folder; the handle comes from FolderInterface.
     */
    public FolderInterface getParent()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The parent is cast to FolderInterface; a folder with no parent can yield null, which
          // casts without error.
          Object result = ref.invoke(this, $method_getParent_69, null, -2900055588143422843L);
          return (FolderInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 69, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          // The cast applies to the deserialized parent object.
          return (FolderInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 70: returns the parent path derived from the given path string.
     */
    public String getParentPath(String path)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The path string is the only argument.
          Object result = ref.invoke(this, $method_getParentPath_70, new Object [] {path}, 7561765735949755548L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 70, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          // The path is written before invoke.
          out.writeObject(path);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 71: returns all parents as a List.
     */
    public List getParents()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; the result is cast to List.
          Object result = ref.invoke(this, $method_getParents_71, null, -571488120429575443L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 71, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 72: the no-argument getPath from FolderInterface; only RemoteException is
     * declared.
     */
    public String getPath()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // Uses handle 72, not handle 73 for the overload.
          Object result = ref.invoke(this, $method_getPath_72, null, -5251162632552855607L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 72, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 73: the getPath overload taking a repository name. It comes from MetadataInterface
     * and declares ServiceException.
     */
    public String getPath(String repName)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // repName is the single argument, sent with handle 73.
          Object result = ref.invoke(this, $method_getPath_73, new Object [] {repName}, -7796083542636641799L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 73, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          // One String write for repName.
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 74: returns a PathUrl. IllegalStateException is declared but is a runtime
     * exception, so the first catch clause handles it.
     */
    public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; the result is cast to PathUrl.
          Object result = ref.invoke(this, $method_getPathUrl_74, null, -5852690016123371910L);
          return (PathUrl) result;
        }

        RemoteCall call = ref.newCall(this, operations, 74, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          // The PathUrl object is rebuilt from the reply stream.
          return (PathUrl) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 75: the getPathUrl overload scoped to a repository name.
     */
    public PathUrl getPathUrl(String repName)
    throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // repName goes out with handle 75.
          Object result = ref.invoke(this, $method_getPathUrl_75, new Object [] {repName}, 1313704443948581275L);
          return (PathUrl) result;
        }

        RemoteCall call = ref.newCall(this, operations, 75, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (PathUrl) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 76: lists the paths for a repository name.
     */
    public List getPaths(String repName)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // repName is the single argument; the reply is a List.
          Object result = ref.invoke(this, $method_getPaths_76, new Object [] {repName}, 4691299650759510396L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 76, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(repName);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 77: looks up one permission for an identity. Both arguments are serialized
     * objects.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // identity first, then permission, matching the handle's IdentityInterface,
          // PermissionInterface order.
          Object result = ref.invoke(this, $method_getPermission_77, new Object [] {identity, permission}, -3552837499407280324L);
          return (PermissionInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 77, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(identity);
          // permission is written second on this path.
          out.writeObject(permission);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          // The reply is cast to PermissionInterface.
          return (PermissionInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 78: lists all permissions of one identity.
     */
    public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // Only the identity is sent, using handle 78.
          Object result = ref.invoke(this, $method_getPermissions_78, new Object [] {identity}, -1111078348527248939L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 78, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(identity);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 79: lists selected permissions of an identity, filtered by the names in a String
     * array.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The array becomes a single element of the argument array rather than being spread out;
          // an empty array is still one element.
          Object result = ref.invoke(this, $method_getPermissions_79, new Object [] {identity, permissionNames}, 2644692351012011472L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 79, -147549099606066123L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(identity);
          // The String[] is written as one object after the identity.
          out.writeObject(permissionNames);
        }
        catch(IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 80: lists the names of earlier versions.
     */
    public List getPreviousVersionNames()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; the result is cast to List.
          Object result = ref.invoke(this, $method_getPreviousVersionNames_80, null, 7204703858847556635L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 80, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 81: returns the properties map; the handle comes from MMFolderInterface.
     */
    public Map getProperties()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The Map is cast from the reflective result.
          Object result = ref.invoke(this, $method_getProperties_81, null, -1106738996309419255L);
          return (Map) result;
        }

        RemoteCall call = ref.newCall(this, operations, 81, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (Map) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 82: returns the property template name; only RemoteException is declared.
     */
    public String getPropertyTemplateName()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; a String result.
          Object result = ref.invoke(this, $method_getPropertyTemplateName_82, null, -362215203901184215L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 82, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 83: returns the remarks as a List.
     */
    public List getRemarksList()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The reply is cast to List.
          Object result = ref.invoke(this, $method_getRemarksList_83, null, -2226885436011130726L);
          return (List) result;
        }

        RemoteCall call = ref.newCall(this, operations, 83, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (List) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 84: returns the repository id string; only RemoteException is declared.
     */
    public String getReposId()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // No arguments; a String result.
          Object result = ref.invoke(this, $method_getReposId_84, null, -6821354962582609225L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 84, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 85: returns the repository key and declares ServiceException, unlike getReposId.
     */
    public String getReposKey()
    throws ServiceException, RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // A String result from a zero-argument call.
          Object result = ref.invoke(this, $method_getReposKey_85, null, -129831054376263649L);
          return (String) result;
        }

        RemoteCall call = ref.newCall(this, operations, 85, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (String) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(ServiceException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 86: returns the repository object; only RemoteException is declared.
     */
    public RepositoryInterface getRepository()
    throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          // The reply is cast to RepositoryInterface.
          Object result = ref.invoke(this, $method_getRepository_86, null, -111660984176700213L);
          return (RepositoryInterface) result;
        }

        RemoteCall call = ref.newCall(this, operations, 86, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return (RepositoryInterface) result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 87: returns the repository entity as a plain Object. This is one of two methods
     * that apply no cast.
     */
    public Object getRepositoryEntity()
      throws RemoteException
    {
      try
      {
        if(useNewInvoke)
        {
          Object result = ref.invoke(this, $method_getRepositoryEntity_87, null, 7600504658432399519L);
          // Returned as received; the caller has to know the actual type.
          return result;
        }

        RemoteCall call = ref.newCall(this, operations, 87, -147549099606066123L);
        ref.invoke(call);
        try
        {
          ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          // The deserialized object is returned without any type check.
          return result;
        }
        catch(IOException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        catch(ClassNotFoundException e)
        {
          throw new UnmarshalException("error unmarshalling return", e);
        }
        finally
        {
          ref.done(call);
        }
      }
      catch(RuntimeException e)
      {
        throw e;
      }
      catch(RemoteException e)
      {
        throw e;
      }
      catch(Exception e)
      {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 88: returns the named subfolder; the handle comes from FolderInterface.
     */
    public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The name goes out and the reply is cast to FolderInterface.
                Object result = ref.invoke(this, $method_getSubfolder_88, new java.lang.Object[] {name}, 311806701885225692L);
                return (com.ralnoro.services.information.metadata.FolderInterface) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 88, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The name is written as the only object.
                    objectoutput.writeObject(name);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (com.ralnoro.services.information.metadata.FolderInterface) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 89: the no-argument getSubfolders.
     */
    public java.util.List getSubfolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Uses handle 89; the boolean overload has its own handle.
                Object result = ref.invoke(this, $method_getSubfolders_89, null, -137746283044323391L);
                return (java.util.List) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 89, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.List) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 90: the boolean overload of getSubfolders, resolved on MMFolderInterface.
     */
    public java.util.List getSubfolders(boolean recursive) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // recursive is boxed, for example into a Boolean holding true, and sent with
                // handle 90.
                Object result = ref.invoke(this, $method_getSubfolders_90, new java.lang.Object[] {new java.lang.Boolean(recursive)}, -4451292950316998623L);
                return (java.util.List) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 90, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // writeBoolean sends the flag as a primitive on this path.
                    objectoutput.writeBoolean(recursive);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.List) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 91: returns an attachment as a Reader. It declares FileNotFoundException and
     * UnsupportedEncodingException, and the catch ladder rethrows both.
     */
    public java.io.Reader getTextAttachment(java.lang.String filename) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The filename is the only argument; the reply is cast to Reader.
                Object result = ref.invoke(this, $method_getTextAttachment_91, new java.lang.Object[] {filename}, 7208091939597851572L);
                return (java.io.Reader) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 91, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(filename);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.io.Reader) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            // A declared FileNotFoundException is rethrown unwrapped.
            throw e;
        } catch (java.io.UnsupportedEncodingException e) {
            // UnsupportedEncodingException is declared as well, so it passes through unchanged.
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 92: the file counterpart of getTextAttachment, with the same exceptions.
     */
    public java.io.Reader getTextFile(java.lang.String filename) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Sends the filename and casts the result to Reader.
                Object result = ref.invoke(this, $method_getTextFile_92, new java.lang.Object[] {filename}, 7376027017139659472L);
                return (java.io.Reader) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 92, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(filename);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.io.Reader) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.io.FileNotFoundException e) {
            throw e;
        } catch (java.io.UnsupportedEncodingException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 93: returns an int, so the two paths handle the result differently.
     */
    public int getTrackingId() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTrackingId_93, null, -525969323502907592L);
                // ref.invoke returns the int boxed; unboxing it through intValue gives the
                // primitive.
                return ((java.lang.Integer) result).intValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 93, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // On this path the int is read with readInt. No class has to be resolved, so
                    // there is no ClassNotFoundException clause.
                    int i = objectinput.readInt();
                    return i;
                } catch (java.io.IOException e) {
                    // Only an I/O failure can occur while reading a primitive.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 94: returns the type string; only RemoteException is declared.
     */
    public java.lang.String getType() throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments; a String result.
                Object result = ref.invoke(this, $method_getType_94, null, 6339767745089472097L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 94, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 95: returns the user properties map; the handle comes from MMFolderInterface.
     */
    public java.util.Map getUserProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The Map is cast from the reflective result.
                Object result = ref.invoke(this, $method_getUserProperties_95, null, -3820836364472106488L);
                return (java.util.Map) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 95, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.util.Map) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 96: returns the metadata of a named version.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String version) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The version string goes out; a MetadataInterface comes back.
                Object result = ref.invoke(this, $method_getVersion_96, new java.lang.Object[] {version}, -7387317183264214761L);
                return (com.ralnoro.services.information.metadata.MetadataInterface) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 96, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(version);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (com.ralnoro.services.information.metadata.MetadataInterface) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 97: checks a named permission and returns a primitive boolean.
     */
    public boolean isAuthorized(java.lang.String permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isAuthorized_97, new java.lang.Object[] {permission}, -7458754144697034750L);
                // The reflective result is a Boolean, and booleanValue unwraps it.
                return ((java.lang.Boolean) result).booleanValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 97, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(permission);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // The reply is read with readBoolean, a primitive with no class to resolve.
                    boolean flag = objectinput.readBoolean();
                    return flag;
                } catch (java.io.IOException e) {
                    // Only an I/O failure is caught here, because readBoolean cannot throw
                    // ClassNotFoundException.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 98: asks whether logging is on for a level and category; only RemoteException is
     * declared.
     */
    public boolean isLoggingEnabled(int level, java.lang.String category) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // level is boxed with new Integer. For example, level 3 and category "x" travel as
                // Object[]{Integer 3, "x"}.
                Object result = ref.invoke(this, $method_isLoggingEnabled_98, new java.lang.Object[] {new java.lang.Integer(level), category}, 2969419144513885340L);
                return ((java.lang.Boolean) result).booleanValue();
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 98, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    // The int is written first as a primitive, then the category as an object,
                    // matching the int, String signature.
                    objectoutput.writeInt(level);
                    objectoutput.writeObject(category);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    java.io.ObjectInput objectinput = remotecall.getInputStream();
                    // The boolean answer is read as a primitive.
                    boolean flag = objectinput.readBoolean();
                    return flag;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 99: sends a log entry made of four values and expects no result.
     */
    public void logMessage(int level, java.lang.String message, java.lang.String details, java.lang.Throwable cause) throws java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The level is boxed, and message, details and cause follow in signature order.
                ref.invoke(this, $method_logMessage_99, new java.lang.Object[] {new java.lang.Integer(level), message, details, cause}, 906756488655417102L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 99, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(level);
                    objectoutput.writeObject(message);
                    objectoutput.writeObject(details);
                    // cause is written last; a Throwable is serializable, but any objects it
                    // references must be too.
                    objectoutput.writeObject(cause);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                // The call is void, so done follows invoke without reading a reply.
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 100: creates a subfolder with the given name and returns it.
     */
    public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The name goes out; the new folder comes back cast to FolderInterface.
                Object result = ref.invoke(this, $method_makeSubfolder_100, new java.lang.Object[] {name}, -1592719522784438389L);
                return (com.ralnoro.services.information.metadata.FolderInterface) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 100, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(name);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (com.ralnoro.services.information.metadata.FolderInterface) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 101: maps a name to a filesystem name. IllegalArgumentException is declared but is
     * a runtime exception, and the first clause rethrows it; ServiceException is not declared.
     */
    public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String extension) throws java.lang.IllegalArgumentException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // type is boxed, and name and extension follow in parameter order.
                Object result = ref.invoke(this, $method_mapNameToFilesystem_101, new java.lang.Object[] {new java.lang.Integer(type), name, extension}, -2603739859729675193L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 101, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(type);
                    objectoutput.writeObject(name);
                    objectoutput.writeObject(extension);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            // IllegalArgumentException from the server arrives here as a runtime exception and is
            // rethrown unchanged.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 102: the URL variant of the mapping. Unlike mapNameToFilesystem it also declares
     * ServiceException.
     */
    public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String extension) throws com.ralnoro.services.ServiceException, java.lang.IllegalArgumentException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Same argument layout: boxed int, url, then extension.
                Object result = ref.invoke(this, $method_mapUrlToFilesystem_102, new java.lang.Object[] {new java.lang.Integer(type), url, extension}, 6144668774629123352L);
                return (java.lang.String) result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 102, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeInt(type);
                    objectoutput.writeObject(url);
                    objectoutput.writeObject(extension);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    return (java.lang.String) result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 103: moves this object into the given folder; no result is returned.
     */
    public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The target folder is the only argument.
                ref.invoke(this, $method_moveTo_103, new java.lang.Object[] {folder}, 7580459055171175779L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 103, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(folder);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 104: returns a new service object typed as plain Object. Along with
     * getRepositoryEntity, it is one of the two methods that apply no cast.
     */
    public java.lang.Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_newServiceObject_104, null, -1437652691020425890L);
                // The result is returned as received.
                return result;
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 104, -147549099606066123L);
                ref.invoke(remotecall);
                try {
                    ObjectInput objectinput = remotecall.getInputStream();
                    Object result = objectinput.readObject();
                    // The deserialized object is returned without a type check.
                    return result;
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(remotecall);
                }
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 105: a zero-argument void call.
     */
    public void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The null argument array means there are no parameters.
                ref.invoke(this, $method_refresh_105, null, -1839555486148286050L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 105, -147549099606066123L);
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 106: removes one access-control entry; this is the inverse of operation 1.
     */
    public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The entry is the single argument.
                ref.invoke(this, $method_removeAccessControl_106, new java.lang.Object[] {entry}, -1862049023385373997L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 106, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(entry);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 107: removes an association; this is the inverse of operation 2, and the handle
     * also comes from MMFolderInterface.
     */
    public void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface obj) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The object to unlink is the only argument.
                ref.invoke(this, $method_removeAssociation_107, new java.lang.Object[] {obj}, -8758338492709473604L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 107, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(obj);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 108: removes an extension by its string.
     */
    public void removeExtension(java.lang.String extension) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // A single String argument.
                ref.invoke(this, $method_removeExtension_108, new java.lang.Object[] {extension}, -2243322018182452874L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 108, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(extension);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 109: removes an item from this folder; the handle comes from FolderInterface.
     */
    public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // The item is sent as the only argument.
                ref.invoke(this, $method_removeItem_109, new java.lang.Object[] {item}, 6453807741325920756L);
            } else {
                java.rmi.server.RemoteCall remotecall = ref.newCall(this, operations, 109, -147549099606066123L);
                try {
                    ObjectOutput objectoutput = remotecall.getOutputStream();
                    objectoutput.writeObject(item);
                } catch (java.io.IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(remotecall);
                ref.done(remotecall);
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Operation 110: removes a keyword. Only RemoteException is declared, so the catch ladder has
     * no ServiceException clause.
     */
    public void removeKeyword(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          ref.invoke(this, $method_removeKeyword_110, new Object[] {parameter1}, -2945422562335956220L);
          // Returns early after the reflective call, so the rest of the method serves only the
          // operation-number path.
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 110, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        // Any checked exception other than RemoteException is wrapped.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 111: revokes permissions using two lists, the counterpart of addPermissions.
     */
    public void removePermissions(List parameter1, List parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // Both lists are separate elements, parameter1 first.
          ref.invoke(this, $method_removePermissions_111, new Object[] {parameter1, parameter2}, -1430451686368349931L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 111, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          // parameter2 is written after parameter1, following the List, List signature.
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 112: removes a subfolder by name.
     */
    public void removeSubfolder(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The name string is the only argument.
          ref.invoke(this, $method_removeSubfolder_112, new Object[] {parameter1}, -740700155480035133L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 112, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 113: removes one user attribute by name; the handle comes from MMFolderInterface.
     */
    public void removeUserAttribute(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The single String argument goes out with handle 113.
          ref.invoke(this, $method_removeUserAttribute_113, new Object[] {parameter1}, 8882137528149707820L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 113, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 114: a zero-argument void call, paired with commit among the transaction
     * operations.
     */
    public void rollback() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The null argument array means there is nothing to marshal.
          ref.invoke(this, $method_rollback_114, null, -2202008398766919932L);
          return;
        }
        // Index 114 selects rollback; with no arguments, invoke follows immediately.
        RemoteCall localRemoteCall = ref.newCall(this, operations, 114, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 115: sets one attribute from two strings.
     */
    public void setAttribute(String parameter1, String parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // parameter1 comes before parameter2, as in the signature.
          ref.invoke(this, $method_setAttribute_115, new Object[] {parameter1, parameter2}, -2458388572954640062L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 115, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          // The second string is written after the first.
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 116: replaces attributes from one map.
     */
    public void setAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The map is sent as a single argument.
          ref.invoke(this, $method_setAttributes_116, new Object[] {parameter1}, 8200640145628384533L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 116, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 117: sets the description. Only RemoteException is declared.
     */
    public void setDescription(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          // A single String argument with no result.
          ref.invoke(this, $method_setDescription_117, new Object[] {parameter1}, 1187524813690193809L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 117, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        // With only RemoteException declared, any other checked exception is wrapped.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 118: sets the folder type; the handle comes from FolderInterface.
     */
    public void setFolderType(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A single String argument.
          ref.invoke(this, $method_setFolderType_118, new Object[] {parameter1}, -7787676360753664499L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 118, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 119: sets the GUID. The throws clause lists IllegalStateException, a runtime
     * exception, together with RemoteException only.
     */
    public void setGUID(String parameter1) throws IllegalStateException, RemoteException {
      try {
        if (useNewInvoke) {
          // The GUID string is the only argument.
          ref.invoke(this, $method_setGUID_119, new Object[] {parameter1}, -8022097097633271269L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 119, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        // An IllegalStateException from the server is rethrown here unchanged.
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        // Every checked exception other than RemoteException is wrapped.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 120: sets the general properties map; the handle comes from MMMetadataInterface.
     */
    public void setGeneralProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The map goes out as one argument.
          ref.invoke(this, $method_setGeneralProperties_120, new Object[] {parameter1}, -2076829255794239846L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 120, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 121: replaces the keyword list.
     */
    public void setKeywords(List parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The list is sent as one element.
          ref.invoke(this, $method_setKeywords_121, new Object[] {parameter1}, -1309350114524522354L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 121, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 122: sets one model-manager attribute from a name and a value.
     */
    public void setMMAttribute(String parameter1, String parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // parameter1 then parameter2, in signature order.
          ref.invoke(this, $method_setMMAttribute_122, new Object[] {parameter1, parameter2}, 1997335002187127042L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 122, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 123: sets model-manager attributes from a map.
     */
    public void setMMAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A single Map argument.
          ref.invoke(this, $method_setMMAttributes_123, new Object[] {parameter1}, -3453512166758049412L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 123, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 124: sets model-manager user attributes from a map.
     */
    public void setMMUserAttributes(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The map is passed with handle 124.
          ref.invoke(this, $method_setMMUserAttributes_124, new Object[] {parameter1}, -6103154828678073158L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 124, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 125: sets the name; only RemoteException is declared.
     */
    public void setName(String parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          // A single String argument with no result.
          ref.invoke(this, $method_setName_125, new Object[] {parameter1}, 1344297395548290975L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 125, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 126: sets the owner and declares ServiceException, unlike getOwner.
     */
    public void setOwner(String parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A single String argument.
          ref.invoke(this, $method_setOwner_126, new Object[] {parameter1}, -5252102759142200383L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 126, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 127: assigns a permission to an identity, using the same argument pair as
     * getPermission but returning nothing.
     */
    public void setPermission(IdentityInterface parameter1, PermissionInterface parameter2) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The identity comes first and the permission second.
          ref.invoke(this, $method_setPermission_127, new Object[] {parameter1, parameter2}, 3407969378909405818L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 127, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
          // The permission is written after the identity.
          localObjectOutput.writeObject(parameter2);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 128: sets the properties map; the handle comes from MMFolderInterface.
     */
    public void setProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A single Map argument.
          ref.invoke(this, $method_setProperties_128, new Object[] {parameter1}, -4406590306618415332L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 128, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 129: replaces the remarks list.
     */
    public void setRemarksList(List parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The list goes out as one element.
          ref.invoke(this, $method_setRemarksList_129, new Object[] {parameter1}, 3751382643998809091L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 129, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 130: sets the repository. Apart from the runtime IllegalStateException, it
     * declares only RemoteException.
     */
    public void setRepository(RepositoryInterface parameter1) throws IllegalStateException, RemoteException {
      try {
        if (useNewInvoke) {
          // The repository object is the only argument.
          ref.invoke(this, $method_setRepository_130, new Object[] {parameter1}, -590793409437549854L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 130, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        // RemoteException is rethrown; with no ServiceException clause, other checked exceptions
        // fall to the wrapping clause.
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 131: sets the user properties map.
     */
    public void setUserProperties(Map parameter1) throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A single Map argument.
          ref.invoke(this, $method_setUserProperties_131, new Object[] {parameter1}, -2239297007928827940L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 131, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 132: starts a transaction and returns a MetadataInterface for it.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // A zero-argument call whose result is cast to MetadataInterface.
          Object result = ref.invoke(this, $method_startTransaction_132, null, -689457942801763159L);
          return ((MetadataInterface) result);
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 132, -147549099606066123L);
        ref.invoke(localRemoteCall);
        try {
          ObjectInput localObjectInput = localRemoteCall.getInputStream();
          // Here the cast happens while reading, so a ClassCastException is thrown inside the try
          // block, and finally still runs done.
          MetadataInterface result = (MetadataInterface) localObjectInput.readObject();
          return result;
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(localRemoteCall);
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
     * Operation 133: delivers a transaction event carrying one metadata object; only
     * RemoteException is declared.
     */
    public void transactionEvent(MetadataInterface parameter1) throws RemoteException {
      try {
        if (useNewInvoke) {
          // The metadata object is the single argument.
          ref.invoke(this, $method_transactionEvent_133, new Object[] {parameter1}, 8887735454357848532L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 133, -147549099606066123L);
        try {
          ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
          localObjectOutput.writeObject(parameter1);
        } catch (IOException e) {
          throw new MarshalException("error marshalling arguments", e);
        }
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        // Any checked exception other than RemoteException is wrapped.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Operation 134: a zero-argument void call that ends a checkout without a checkin.
     */
    public void uncheckout() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The null argument array is used because there are no parameters.
          ref.invoke(this, $method_uncheckout_134, null, -5716341387863267811L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 134, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 135: a zero-argument void call.
     */
    public void update() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The hash selects update on the reflective path.
          ref.invoke(this, $method_update_135, null, 1280084423979775606L);
          return;
        }
        RemoteCall localRemoteCall = ref.newCall(this, operations, 135, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
     * Operation 136, the last entry in operations: a zero-argument void call.
     */
    public void version() throws ServiceException, RemoteException {
      try {
        if (useNewInvoke) {
          // The hash used only by version.
          ref.invoke(this, $method_version_136, null, 8832550225779068552L);
          return;
        }
        // Index 136 is the last valid operation number; any higher index would fall outside the
        // operations array.
        RemoteCall localRemoteCall = ref.newCall(this, operations, 136, -147549099606066123L);
        
        ref.invoke(localRemoteCall);
        ref.done(localRemoteCall);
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
