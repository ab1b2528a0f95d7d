/*
 * Lets code in one JVM call a Task object that lives in another through Java RMI, covering every
 * method of TaskInterface, MMFolderInterface, FolderInterface and MetadataInterface. Class
 * initialization comes first: the static block resolves one java.lang.reflect.Method per operation
 * against an interface's Class and keeps it in a static field, loading those Class objects on
 * demand through class$. Once built around a RemoteRef, each public method pairs its Method field
 * with a fixed long, sends the boxed arguments through ref.invoke, and casts or unboxes the reply.
 * The static Method and Class fields are shared by every instance and set by this class only
 * during initialization. The stub keeps no per-call state and puts no order on calls; any order
 * the operations need is left to the remote object.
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
 * Client-side proxy for a remote Task object. Each interface method puts its arguments into an
 * Object array and passes them to the RemoteRef held in ref, along with a cached Method and a
 * per-operation long. The only local work is boxing arguments, casting results and sorting
 * exceptions. Null, empty or out-of-range arguments are therefore handled by whatever the remote
 * side does with them.
 */
public final class Task_Stub extends RemoteStub implements TaskInterface, MMFolderInterface, FolderInterface,
		MetadataInterface, Remote {
	/**
	 * RemoteStub is Serializable and stubs are passed between JVMs. Both ends must carry the same
	 * value, or deserializing the stub fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * One Method per remote operation, each resolved once in the static block below and reused on
	 * every call. The numeric suffix only keeps the field names unique. It is not the value sent
	 * with the call; that is the long literal passed at each invoke.
	 */
	private static Method $method_add_0;
	/**
	 * Resolved on MetadataInterface with one AccessControlEntryInterface parameter.
	 * removeAccessControl takes the same parameter type but has its own field and hash.
	 */
	private static Method $method_addAccessControl_1;
	/**
	 * Resolved on MMFolderInterface, not MetadataInterface, even though its single parameter is a
	 * MetadataInterface.
	 */
	private static Method $method_addAssociation_2;
	/**
	 * Resolved on MetadataInterface for (String, String). setAttribute and setMMAttribute have the
	 * same parameter list, so the name passed to getMethod is the only thing that tells these
	 * lookups apart.
	 */
	private static Method $method_addAttribute_3;
	/**
	 * Resolved on MetadataInterface with a single Map parameter, as is setAttributes.
	 */
	private static Method $method_addAttributes_4;
	/**
	 * Resolved on MMFolderInterface for (InputStreamAdapter, String, Map). addBinaryFile differs
	 * only in its last parameter, a primitive boolean in place of the Map.
	 */
	private static Method $method_addBinaryAttachment_5;
	/**
	 * Looked up with Boolean.TYPE as its third parameter, so it binds only to the
	 * primitive-boolean form of addBinaryFile.
	 */
	private static Method $method_addBinaryFile_6;
	/**
	 * Resolved on MetadataInterface for three Strings. removeExtension takes just one String.
	 */
	private static Method $method_addExtension_7;
	/**
	 * Resolved on MMFolderInterface for (String, String); the two Strings are sent in the order
	 * addHistory receives them.
	 */
	private static Method $method_addHistory_8;
	/**
	 * Resolved on FolderInterface. Its MetadataInterface parameter is the same type that
	 * deleteItem and removeItem take.
	 */
	private static Method $method_addItem_9;
	/**
	 * Resolved on MetadataInterface with one String. removeKeyword uses the same parameter list
	 * under a separate field.
	 */
	private static Method $method_addKeyword_10;
	/**
	 * Resolved on FolderInterface for (String, String). Among the folder add operations, only this
	 * one returns a value.
	 */
	private static Method $method_addNewItem_11;
	/**
	 * Resolved on MMFolderInterface with one String parameter.
	 */
	private static Method $method_addNote_12;
	/**
	 * Resolved on MetadataInterface for (List, List). removePermissions is looked up with the same
	 * parameter list.
	 */
	private static Method $method_addPermissions_13;
	/**
	 * The only lookup that needs RemarksInterface as a parameter type.
	 */
	private static Method $method_addRemark_14;
	/**
	 * Resolved on FolderInterface, whose Class also serves as this lookup's parameter type.
	 */
	private static Method $method_addSubfolder_15;
	/**
	 * Resolved on MMFolderInterface for (ReaderAdapter, String, Map). It mirrors
	 * addBinaryAttachment, with a reader in place of the input stream.
	 */
	private static Method $method_addTextAttachment_16;
	/**
	 * Resolved on MMFolderInterface with a primitive boolean last parameter, as is addBinaryFile.
	 */
	private static Method $method_addTextFile_17;
	/**
	 * Resolved on MetadataInterface with a MetadataInterface parameter. transactionEvent has the
	 * same parameter list.
	 */
	private static Method $method_addTransactionListener_18;
	/**
	 * checkin, checkout, commit and delete are all looked up with an empty parameter list on
	 * MetadataInterface. Each still needs its own field, because getMethod binds by name.
	 */
	private static Method $method_checkin_19;
	private static Method $method_checkout_20;
	private static Method $method_commit_21;
	/**
	 * Resolved on MetadataInterface for (FolderInterface, String). moveTo takes only the
	 * FolderInterface.
	 */
	private static Method $method_copyTo_22;
	private static Method $method_delete_23;
	private static Method $method_deleteAttribute_24;
	private static Method $method_deleteAttributes_25;
	/**
	 * Resolved on FolderInterface, not MetadataInterface, though its parameter is a
	 * MetadataInterface.
	 */
	private static Method $method_deleteItem_26;
	/**
	 * Resolved on FolderInterface with one String parameter, like removeSubfolder and
	 * makeSubfolder.
	 */
	private static Method $method_deleteSubfolder_27;
	/**
	 * The three findParent lookups are all no-argument methods on MMFolderInterface, and each of
	 * the calling methods casts its reply to a different return type.
	 */
	private static Method $method_findParentLifecycle_28;
	private static Method $method_findParentProject_29;
	private static Method $method_findParentVersion_30;
	private static Method $method_getAccessControls_31;
	/**
	 * Resolved on MMFolderInterface with one String parameter.
	 */
	private static Method $method_getAssociatedObjects_32;
	/**
	 * Its method also declares FileNotFoundException. The calling method's catch clauses, not this
	 * field, decide whether that exception reaches the caller unwrapped.
	 */
	private static Method $method_getAttachmentContent_33;
	private static Method $method_getAttribute_34;
	private static Method $method_getAttributes_35;
	private static Method $method_getBinaryAttachment_36;
	private static Method $method_getBinaryFile_37;
	/**
	 * Resolved on MMMetadataInterface, which is not among the interfaces named in this class's
	 * implements clause.
	 */
	private static Method $method_getComparator_38;
	private static Method $method_getContent_39;
	/**
	 * Resolved on MMFolderInterface with a primitive boolean parameter. getSubfolders(boolean) is
	 * looked up the same way.
	 */
	private static Method $method_getContentItems_40;
	private static Method $method_getCreateDate_41;
	private static Method $method_getDescription_42;
	/**
	 * Resolved on MetadataInterface with no parameters. Its method is one of the few here that
	 * also list IllegalStateException.
	 */
	private static Method $method_getEntityKey_43;
	private static Method $method_getEntityURL_44;
	private static Method $method_getExtensions_45;
	/**
	 * Resolved on FolderInterface with no parameters. setFolderType uses the same interface.
	 */
	private static Method $method_getFolderType_46;
	private static Method $method_getGUID_47;
	/**
	 * Resolved on MMMetadataInterface with no parameters, as are getComparator and, with a Map
	 * parameter, setGeneralProperties.
	 */
	private static Method $method_getGeneralProperties_48;
	private static Method $method_getHistory_49;
	private static Method $method_getHistoryAsString_50;
	private static Method $method_getIdentities_51;
	/**
	 * Resolved on FolderInterface with one String parameter.
	 */
	private static Method $method_getItem_52;
	/**
	 * Resolved on FolderInterface for (String, Class). Its second parameter type comes from the
	 * cache field for java.lang.Class.
	 */
	private static Method $method_getItemByClass_53;
	/**
	 * Resolved on FolderInterface for (String, String).
	 */
	private static Method $method_getItemByType_54;
	/**
	 * Resolved on FolderInterface with no parameters.
	 */
	private static Method $method_getItems_55;
	/**
	 * Resolved on FolderInterface with java.lang.Class as its only parameter type.
	 */
	private static Method $method_getItemsByClass_56;
	private static Method $method_getItemsByType_57;
	/**
	 * Resolved on MetadataInterface with no parameters. The method that uses it declares only
	 * RemoteException.
	 */
	private static Method $method_getKeywords_58;
	/**
	 * Resolved on MMFolderInterface, not MetadataInterface, unlike getAttribute, which takes the
	 * same single String.
	 */
	private static Method $method_getMMAttribute_59;
	private static Method $method_getMMAttributes_60;
	/**
	 * The no-argument getMMPath. The String overload lives in the next field.
	 */
	private static Method $method_getMMPath_61;
	/**
	 * Second getMMPath overload, the one taking a String. getMethod matches on the exact parameter
	 * list, so each overload needs its own field and lookup.
	 */
	private static Method $method_getMMPath_62;
	/**
	 * Resolved on MMFolderInterface with no parameters. setMMUserAttributes takes a Map under its
	 * own field.
	 */
	private static Method $method_getMMUserAttributes_63;
	private static Method $method_getModifyDate_64;
	private static Method $method_getName_65;
	/**
	 * Resolved on MMFolderInterface with no parameters. getNoteAsString is a separate no-argument
	 * lookup.
	 */
	private static Method $method_getNote_66;
	private static Method $method_getNoteAsString_67;
	/**
	 * Resolved on MMFolderInterface with no parameters. Its caller declares only RemoteException,
	 * while setOwner also declares ServiceException.
	 */
	private static Method $method_getOwner_68;
	/**
	 * Resolved on FolderInterface with no parameters. getParents is a separate MetadataInterface
	 * lookup.
	 */
	private static Method $method_getParent_69;
	/**
	 * Resolved on MetadataInterface with one String parameter.
	 */
	private static Method $method_getParentPath_70;
	private static Method $method_getParents_71;
	/**
	 * The no-argument getPath, resolved on FolderInterface. Its caller declares only
	 * RemoteException.
	 */
	private static Method $method_getPath_72;
	/**
	 * getPath(String) from MetadataInterface. The field above holds the no-argument getPath() from
	 * FolderInterface.
	 */
	private static Method $method_getPath_73;
	/**
	 * The no-argument getPathUrl, resolved on MetadataInterface. Its String overload is kept in a
	 * field with a different name.
	 */
	private static Method $method_getPathUrl_74;
	/**
	 * Despite its name, this field resolves getPathUrl(String). The one-argument getPathUrl call
	 * must use this field, not $method_getPathUrl_74.
	 */
	private static Method $method_getPathUrlWithName_75;
	/**
	 * Resolved on MetadataInterface with one String parameter. Its caller casts the reply to List,
	 * while both getPath overloads return a String.
	 */
	private static Method $method_getPaths_76;
	/**
	 * Resolved on MetadataInterface for (IdentityInterface, PermissionInterface). setPermission is
	 * looked up with the same parameter list.
	 */
	private static Method $method_getPermission_77;
	/**
	 * The single-argument getPermissions. Its two-argument overload adds a String[] and uses the
	 * field below.
	 */
	private static Method $method_getPermissions_78;
	/**
	 * Resolves getPermissions(IdentityInterface, String[]). The field name differs from the method
	 * name so it does not clash with the single-argument overload above.
	 */
	private static Method $method_getPermissionsWithNames_79;
	private static Method $method_getPreviousVersionNames_80;
	/**
	 * Resolved on MMFolderInterface with no parameters. getGeneralProperties uses
	 * MMMetadataInterface instead.
	 */
	private static Method $method_getProperties_81;
	/**
	 * Resolved on MMFolderInterface with no parameters.
	 */
	private static Method $method_getPropertyTemplateName_82;
	/**
	 * Resolved on MetadataInterface with no parameters. setRemarksList takes a List and addRemark
	 * a single RemarksInterface.
	 */
	private static Method $method_getRemarksList_83;
	/**
	 * Resolved on MetadataInterface with no parameters. Its caller declares only RemoteException.
	 */
	private static Method $method_getReposId_84;
	/**
	 * Resolved on MetadataInterface with no parameters. Its caller also declares ServiceException.
	 */
	private static Method $method_getReposKey_85;
	/**
	 * Resolved on MetadataInterface with no parameters. setRepository is the matching lookup with
	 * a RepositoryInterface parameter.
	 */
	private static Method $method_getRepository_86;
	/**
	 * Its method returns Object, so the calling method hands the reply back without any cast.
	 */
	private static Method $method_getRepositoryEntity_87;
	/**
	 * Resolved on FolderInterface with one String parameter.
	 */
	private static Method $method_getSubfolder_88;
	/**
	 * The no-argument getSubfolders, resolved on FolderInterface.
	 */
	private static Method $method_getSubfolders_89;
	/**
	 * getSubfolders(boolean) from MMFolderInterface. The field above holds getSubfolders() from
	 * FolderInterface.
	 */
	private static Method $method_getSubfolders_90;
	/**
	 * Resolved on MMFolderInterface with one String parameter. Its method declares both
	 * FileNotFoundException and UnsupportedEncodingException.
	 */
	private static Method $method_getTextAttachment_91;
	/**
	 * Same parameter list and interface as the field above, under a different method name.
	 */
	private static Method $method_getTextFile_92;
	/**
	 * Its method returns a primitive int, so the calling method unboxes the Integer reply.
	 */
	private static Method $method_getTrackingId_93;
	/**
	 * Resolved on MetadataInterface with no parameters.
	 */
	private static Method $method_getType_94;
	/**
	 * Resolved on MMFolderInterface with no parameters. setUserProperties takes a Map under its
	 * own field.
	 */
	private static Method $method_getUserProperties_95;
	/**
	 * Resolved on MetadataInterface with one String parameter. The no-argument version() is a
	 * separate lookup.
	 */
	private static Method $method_getVersion_96;
	/**
	 * Its method returns a primitive boolean, unboxed from the Boolean reply by the calling
	 * method.
	 */
	private static Method $method_isAuthorized_97;
	/**
	 * Looked up with Integer.TYPE followed by String, so it binds only to the (int, String) form.
	 */
	private static Method $method_isLoggingEnabled_98;
	/**
	 * Four parameters: int, String, String and Throwable. The Throwable Class is loaded only for
	 * this lookup.
	 */
	private static Method $method_logMessage_99;
	/**
	 * Resolved on FolderInterface with one String parameter. Its caller casts the reply to
	 * FolderInterface.
	 */
	private static Method $method_makeSubfolder_100;
	/**
	 * mapNameToFilesystem and mapUrlToFilesystem share the (int, String, String) parameter list.
	 * Their methods differ in name and in whether ServiceException is declared.
	 */
	private static Method $method_mapNameToFilesystem_101;
	private static Method $method_mapUrlToFilesystem_102;
	/**
	 * Resolved on MetadataInterface with a single FolderInterface parameter.
	 */
	private static Method $method_moveTo_103;
	/**
	 * Its method returns Object, and the reply is passed back uncast.
	 */
	private static Method $method_newServiceObject_104;
	/**
	 * Resolved on MetadataInterface with no parameters.
	 */
	private static Method $method_refresh_105;
	private static Method $method_removeAccessControl_106;
	/**
	 * Resolved on MMFolderInterface, like addAssociation, with one MetadataInterface parameter.
	 */
	private static Method $method_removeAssociation_107;
	private static Method $method_removeExtension_108;
	/**
	 * Resolved on FolderInterface with a MetadataInterface parameter, like addItem and deleteItem.
	 */
	private static Method $method_removeItem_109;
	private static Method $method_removeKeyword_110;
	/**
	 * Resolved on MetadataInterface for (List, List), matching addPermissions.
	 */
	private static Method $method_removePermissions_111;
	private static Method $method_removeSubfolder_112;
	/**
	 * Resolved on MMFolderInterface with one String parameter.
	 */
	private static Method $method_removeUserAttribute_113;
	/**
	 * Resolved on MetadataInterface with no parameters, as are commit and startTransaction.
	 */
	private static Method $method_rollback_114;
	private static Method $method_setAttribute_115;
	private static Method $method_setAttributes_116;
	private static Method $method_setDescription_117;
	private static Method $method_setFolderType_118;
	/**
	 * Its method declares IllegalStateException and RemoteException but not ServiceException.
	 */
	private static Method $method_setGUID_119;
	/**
	 * Resolved on MMMetadataInterface with a Map parameter. This is the last of the three lookups
	 * on that interface.
	 */
	private static Method $method_setGeneralProperties_120;
	/**
	 * Resolved on MetadataInterface with a List parameter.
	 */
	private static Method $method_setKeywords_121;
	/**
	 * Resolved on MMFolderInterface for (String, String).
	 */
	private static Method $method_setMMAttribute_122;
	private static Method $method_setMMAttributes_123;
	private static Method $method_setMMUserAttributes_124;
	private static Method $method_setName_125;
	private static Method $method_setOwner_126;
	/**
	 * Resolved on MetadataInterface for (IdentityInterface, PermissionInterface), the same
	 * parameter list as getPermission.
	 */
	private static Method $method_setPermission_127;
	/**
	 * Resolved on MMFolderInterface with a Map parameter.
	 */
	private static Method $method_setProperties_128;
	private static Method $method_setRemarksList_129;
	/**
	 * Its parameter type is RepositoryInterface, whose Class is loaded only for this lookup.
	 */
	private static Method $method_setRepository_130;
	private static Method $method_setUserProperties_131;
	/**
	 * Resolved on MetadataInterface with no parameters. Its caller casts the reply to
	 * MetadataInterface.
	 */
	private static Method $method_startTransaction_132;
	/**
	 * Resolved on MetadataInterface with a MetadataInterface parameter, like
	 * addTransactionListener.
	 */
	private static Method $method_transactionEvent_133;
	private static Method $method_uncheckout_134;
	private static Method $method_update_135;
	/**
	 * Assigned by the last lookup in the static block. The block stops at the first missing
	 * method, so a NoSuchMethodException in any earlier lookup leaves this field and every later
	 * one unset, and the class fails to initialize.
	 */
	private static Method $method_version_136;
	/**
	 * Class cache used by the lookups in the static block. Each field is loaded by name through
	 * class$ on its first use and reused afterwards. These fields are assigned inside the
	 * conditional expressions, which is why they are not final.
	 */
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	/**
	 * Holds AccessControlEntryInterface's Class. It is loaded by the addAccessControl lookup and
	 * reused by removeAccessControl.
	 */
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
	/**
	 * Holds MMFolderInterface's Class. It is the interface many lookups resolve on, and the
	 * addAssociation lookup is the first to load it.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
	/**
	 * Holds String's Class. The addAttribute lookup loads it first, and every later String
	 * parameter reuses it.
	 */
	static Class class$java$lang$String;
	/**
	 * Holds Map's Class, the parameter type of addAttributes, both attachment add operations and
	 * every setter here that takes a Map.
	 */
	static Class class$java$util$Map;
	/**
	 * Holds InputStreamAdapter's Class. Only the addBinaryAttachment and addBinaryFile lookups use
	 * it.
	 */
	static Class class$com$sas$io$InputStreamAdapter;
	/**
	 * Holds FolderInterface's Class. It is both an interface that lookups resolve on and the
	 * parameter type of addSubfolder, copyTo and moveTo.
	 */
	static Class class$com$sas$services$information$metadata$FolderInterface;
	/**
	 * Holds List's Class, used by the addPermissions, removePermissions, deleteAttributes,
	 * setKeywords and setRemarksList lookups.
	 */
	static Class class$java$util$List;
	/**
	 * Holds RemarksInterface's Class. Only the addRemark lookup uses it.
	 */
	static Class class$com$sas$services$information$metadata$RemarksInterface;
	/**
	 * Holds ReaderAdapter's Class for the addTextAttachment and addTextFile lookups.
	 */
	static Class class$com$sas$io$ReaderAdapter;
	/**
	 * Holds MMMetadataInterface's Class, the interface that getComparator, getGeneralProperties
	 * and setGeneralProperties are resolved on.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
	/**
	 * Holds java.lang.Class itself, needed as a parameter type by getItemByClass and
	 * getItemsByClass.
	 */
	static Class class$java$lang$Class;
	/**
	 * Holds IdentityInterface's Class for the getPermission, both getPermissions and setPermission
	 * lookups.
	 */
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	/**
	 * Holds PermissionInterface's Class for the getPermission and setPermission lookups.
	 */
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * Class for String[]. It is loaded with the JVM descriptor form "[Ljava.lang.String;" because
	 * Class.forName needs that form for array types.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Holds Throwable's Class, used only as logMessage's last parameter type.
	 */
	static Class class$java$lang$Throwable;
	/**
	 * Holds RepositoryInterface's Class, used only by the setRepository lookup.
	 */
	static Class class$com$sas$services$information$RepositoryInterface;

	static {
		// Every lookup names the interface that declares the method, not TaskInterface or this
		// class. If a method's name or parameter list changes in its interface without the
		// matching getMethod call changing too, class initialization fails.
		try {
			// new Class[0] selects the no-argument form. getMethod matches the full parameter list
			// exactly.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("add", new Class[0]);
			// The first lookup that needs AccessControlEntryInterface, so class$ loads that Class
			// here. The removeAccessControl lookup later finds the cache field already set.
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addAccessControl",
							new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface
									: (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			// The first lookup on MMFolderInterface, so that Class is loaded and cached here. Its
			// parameter reuses the MetadataInterface Class cached by the lookups above.
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addAssociation",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// Both parameters read the same String cache field. Array elements are evaluated left
			// to right, so the first element loads String's Class and the second finds the field
			// already set.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			// The first use of the Map cache, for a single Map parameter.
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("addAttributes",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// The first use of the InputStreamAdapter cache. The parameter order
			// InputStreamAdapter, String, Map must match both the interface and the argument array
			// that addBinaryAttachment builds.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addBinaryAttachment",
							new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter
									: (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map
									: (class$java$util$Map = class$("java.util.Map")) });
			// Boolean.TYPE stands for the primitive boolean parameter. Boolean.class would not
			// match, and getMethod would throw NoSuchMethodException.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addBinaryFile",
							new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter
									: (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			$method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addExtension",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addHistory",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			// The first lookup resolved on FolderInterface, so that Class is loaded here and
			// reused by every later FolderInterface lookup and parameter.
			$method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"addItem",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addKeyword",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"addNewItem",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addNote",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The first use of the List cache. Both parameters resolve to the same List Class, so
			// getMethod sees (List, List).
			$method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addPermissions",
							new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List
									: (class$java$util$List = class$("java.util.List")) });
			// RemarksInterface is loaded here and used by no other lookup.
			$method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addRemark",
							new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface
									: (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
			$method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"addSubfolder",
							new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
									: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// The first use of the ReaderAdapter cache, with parameters in the order
			// ReaderAdapter, String, Map.
			$method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addTextAttachment",
							new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter
									: (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map
									: (class$java$util$Map = class$("java.util.Map")) });
			$method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"addTextFile",
							new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter
									: (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			$method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"addTransactionListener",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// checkin and the no-argument lookups after it each pass new Class[0]. Adding a
			// parameter to one of those interface methods would make its lookup fail, and with it
			// the whole class.
			$method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("checkin", new Class[0]);
			$method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("checkout", new Class[0]);
			$method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("commit", new Class[0]);
			// copyTo is resolved on MetadataInterface, but its first parameter is the
			// FolderInterface Class cached when the addItem lookup ran.
			$method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"copyTo",
							new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
									: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("delete", new Class[0]);
			$method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"deleteAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"deleteAttributes",
							new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"deleteItem",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"deleteSubfolder",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// findParentLifecycle, findParentProject and findParentVersion are all resolved on
			// MMFolderInterface with no parameters.
			$method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("findParentLifecycle", new Class[0]);
			$method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("findParentProject", new Class[0]);
			$method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("findParentVersion", new Class[0]);
			$method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getAccessControls", new Class[0]);
			$method_getAssociatedObjects_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getAssociatedObjects",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttachmentContent_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getAttachmentContent",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getAttributes", new Class[0]);
			$method_getBinaryAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getBinaryAttachment",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getBinaryFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getBinaryFile",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getComparator is resolved on MMMetadataInterface. That Class field is loaded here
			// the first time it is needed.
			$method_getComparator_38 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
					.getMethod("getComparator", new Class[0]);
			$method_getContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getContent",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getContentItems_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getContentItems",
							new Class[] { Boolean.TYPE });
			$method_getCreateDate_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getCreateDate", new Class[0]);
			$method_getDescription_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getDescription", new Class[0]);
			$method_getEntityKey_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getEntityKey", new Class[0]);
			$method_getEntityURL_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getEntityURL", new Class[0]);
			$method_getExtensions_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getExtensions", new Class[0]);
			$method_getFolderType_46 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod("getFolderType", new Class[0]);
			$method_getGUID_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getGUID", new Class[0]);
			// Also resolved on MMMetadataInterface, like getComparator and setGeneralProperties.
			$method_getGeneralProperties_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
					.getMethod("getGeneralProperties", new Class[0]);
			$method_getHistory_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getHistory", new Class[0]);
			$method_getHistoryAsString_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getHistoryAsString", new Class[0]);
			$method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getIdentities", new Class[0]);
			$method_getItem_52 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getItem",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The first use of the cache for java.lang.Class, here as getItemByClass's second
			// parameter.
			$method_getItemByClass_53 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getItemByClass",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class
									: (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemByType_54 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getItemByType",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_getItems_55 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod("getItems", new Class[0]);
			$method_getItemsByClass_56 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getItemsByClass",
							new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemsByType_57 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getItemsByType",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getKeywords_58 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getKeywords", new Class[0]);
			$method_getMMAttribute_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getMMAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMAttributes_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getMMAttributes", new Class[0]);
			// Two getMMPath overloads are resolved here and on the next lookup: this one takes no
			// arguments, the next takes a String.
			$method_getMMPath_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getMMPath", new Class[0]);
			$method_getMMPath_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getMMPath",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMUserAttributes_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getMMUserAttributes", new Class[0]);
			$method_getModifyDate_64 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getModifyDate", new Class[0]);
			$method_getName_65 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getName", new Class[0]);
			$method_getNote_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getNote", new Class[0]);
			$method_getNoteAsString_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getNoteAsString", new Class[0]);
			$method_getOwner_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getOwner", new Class[0]);
			$method_getParent_69 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod("getParent", new Class[0]);
			$method_getParentPath_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getParentPath",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParents_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getParents", new Class[0]);
			// getPath() comes from FolderInterface, while the String overload on the next lookup
			// comes from MetadataInterface.
			$method_getPath_72 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod("getPath", new Class[0]);
			$method_getPath_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getPath",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPathUrl_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getPathUrl", new Class[0]);
			// Resolves getPathUrl(String) into the field with the WithName suffix.
			$method_getPathUrlWithName_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getPathUrl",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPaths_76 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getPaths",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The first lookup to need IdentityInterface and PermissionInterface. Both cache
			// fields are filled here and reused by the getPermissions and setPermission lookups.
			$method_getPermission_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getPermission",
							new Class[] {
									class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface
											: (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
									class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface
											: (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_getPermissions_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getPermissions",
							new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface
									: (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
			// The String[] parameter is resolved through the array descriptor class loaded into
			// array$Ljava$lang$String.
			$method_getPermissionsWithNames_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getPermissions",
							new Class[] {
									class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface
											: (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
									array$Ljava$lang$String != null ? array$Ljava$lang$String
											: (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
			$method_getPreviousVersionNames_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getPreviousVersionNames", new Class[0]);
			$method_getProperties_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getProperties", new Class[0]);
			$method_getPropertyTemplateName_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getPropertyTemplateName", new Class[0]);
			$method_getRemarksList_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getRemarksList", new Class[0]);
			$method_getReposId_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getReposId", new Class[0]);
			$method_getReposKey_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getReposKey", new Class[0]);
			$method_getRepository_86 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getRepository", new Class[0]);
			$method_getRepositoryEntity_87 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getRepositoryEntity", new Class[0]);
			$method_getSubfolder_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"getSubfolder",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getSubfolders() comes from FolderInterface, while the boolean overload on the next
			// lookup comes from MMFolderInterface.
			$method_getSubfolders_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod("getSubfolders", new Class[0]);
			$method_getSubfolders_90 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getSubfolders",
							new Class[] { Boolean.TYPE });
			$method_getTextAttachment_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getTextAttachment",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTextFile_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"getTextFile",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTrackingId_93 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getTrackingId", new Class[0]);
			$method_getType_94 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("getType", new Class[0]);
			$method_getUserProperties_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("getUserProperties", new Class[0]);
			$method_getVersion_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"getVersion",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isAuthorized_97 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"isAuthorized",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Integer.TYPE stands for the primitive int parameter; Integer.class would not match.
			$method_isLoggingEnabled_98 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("isLoggingEnabled",
							new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The only lookup with four parameters, and the only one that loads Throwable's Class.
			$method_logMessage_99 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"logMessage",
							new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable
									: (class$java$lang$Throwable = class$("java.lang.Throwable")) });
			$method_makeSubfolder_100 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"makeSubfolder",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This lookup and the next both pass (int, String, String), so only the method name
			// given to getMethod keeps them apart.
			$method_mapNameToFilesystem_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"mapNameToFilesystem",
							new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_mapUrlToFilesystem_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"mapUrlToFilesystem",
							new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_moveTo_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"moveTo",
							new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
									: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			$method_newServiceObject_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("newServiceObject", new Class[0]);
			$method_refresh_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("refresh", new Class[0]);
			$method_removeAccessControl_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"removeAccessControl",
							new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface
									: (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			$method_removeAssociation_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"removeAssociation",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeExtension_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"removeExtension",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeItem_109 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"removeItem",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeKeyword_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"removeKeyword",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removePermissions_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"removePermissions",
							new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List
									: (class$java$util$List = class$("java.util.List")) });
			$method_removeSubfolder_112 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"removeSubfolder",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeUserAttribute_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"removeUserAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_rollback_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("rollback", new Class[0]);
			$method_setAttribute_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_setAttributes_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("setAttributes",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setDescription_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setDescription",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setFolderType_118 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface
					: (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
					.getMethod(
							"setFolderType",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setGUID_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setGUID",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// setGeneralProperties is the last lookup resolved on MMMetadataInterface. By this
			// point that Class is already cached from the getComparator lookup.
			$method_setGeneralProperties_120 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
					.getMethod("setGeneralProperties",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setKeywords_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setKeywords",
							new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setMMAttribute_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"setMMAttribute",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String
									: (class$java$lang$String = class$("java.lang.String")) });
			$method_setMMAttributes_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("setMMAttributes",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setMMUserAttributes_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"setMMUserAttributes",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setName_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setName",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setOwner_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod(
							"setOwner",
							new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setPermission_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("setPermission",
							new Class[] {
									class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface
											: (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
									class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface
											: (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_setProperties_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("setProperties",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setRemarksList_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setRemarksList",
							new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// RepositoryInterface is loaded here for this single lookup.
			$method_setRepository_130 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"setRepository",
							new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface
									: (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
			$method_setUserProperties_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
					: (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
					.getMethod("setUserProperties",
							new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_startTransaction_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("startTransaction", new Class[0]);
			// transactionEvent is looked up with one MetadataInterface parameter, the same list as
			// addTransactionListener.
			$method_transactionEvent_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod(
							"transactionEvent",
							new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
									: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_uncheckout_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("uncheckout", new Class[0]);
			$method_update_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("update", new Class[0]);
			// The last lookup. Reaching the end of the try block means every Method field above is
			// set.
			$method_version_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface
					: (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
					.getMethod("version", new Class[0]);
		} catch (NoSuchMethodException e) {
			// A missing method becomes an Error so it leaves the static initializer without being
			// wrapped. The first code to touch this class gets this NoSuchMethodError. After that
			// the class stays unusable and every later use gets NoClassDefFoundError instead.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	// constructors
	public Task_Stub(RemoteRef ref) {
		// RemoteObject keeps the RemoteRef in the protected field ref, which every method below
		// calls through.
		super(ref);
	}

	// methods from remote interfaces
	// implementation of add()
	public void add() throws ServiceException, RemoteException {
		// add sends no arguments and returns nothing, so a normal return only tells the caller
		// that no exception came back. The catch clauses below sort any exception that does.
		try {
			// null stands in for the empty argument list of a no-argument operation. The long is
			// the operation hash the remote side uses to pick the method. It must stay paired with
			// $method_add_0 and match what the server expects for this signature, or the call
			// reaches the wrong operation or is rejected.
			ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		} catch (RuntimeException e) {
			// Unchecked exceptions pass through unchanged, including a ClassCastException from a
			// result cast in methods that return a value. This clause must stay ahead of catch
			// (Exception), or they would be wrapped in UnexpectedException.
			throw e;
		} catch (RemoteException e) {
			// RemoteException is checked and declared, so it is rethrown as is. Without this
			// clause, the catch (Exception) below would wrap it in a new UnexpectedException.
			throw e;
		} catch (ServiceException e) {
			// A ServiceException, or any subclass of it, reaches the caller unchanged here, as the
			// throws clause allows.
			throw e;
		} catch (Exception e) {
			// Any checked exception the interface does not declare for this method is wrapped in
			// UnexpectedException, which is a RemoteException. Callers therefore only ever see the
			// declared exceptions or an unchecked one. If a new checked exception is added to an
			// interface method, a matching catch clause is needed here, or it will arrive wrapped.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of addAccessControl(AccessControlEntryInterface)
	public void addAccessControl(AccessControlEntryInterface accessControlEntryInterface) throws ServiceException,
			RemoteException {
		// A null accessControlEntryInterface is not rejected here. It is sent as a null array
		// element, and the remote side decides what to do with it.
		try {
			// The single argument goes in a one-element array. Its position must match the
			// parameter list of $method_addAccessControl_1.
			ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControlEntryInterface },
					-1959013048160515739L);
		} catch (RuntimeException e) {
			// Unchecked exceptions coming out of ref.invoke leave through this clause exactly as
			// thrown.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// UnexpectedException keeps the original exception as its detail, so a caller can
			// reach it through getCause().
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of addAssociation(MetadataInterface)
	public void addAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
		// Sends one MetadataInterface argument. The call returns normally only if the remote side
		// finished without an exception.
		try {
			// metadataInterface is put into the array as is. Whether it travels as a serialized
			// copy or as a remote reference depends on how RMI marshals that object, not on this
			// stub.
			ref.invoke(this, $method_addAssociation_2, new Object[] { metadataInterface }, 2885151860097553276L);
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

	// implementation of addAttribute(String, String)
	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		// Arguments go in declaration order, name then value. Swapping them would still compile,
		// since both are Strings.
		try {
			// For example, addAttribute("color", "red") sends {"color", "red"}. Element 0 fills
			// the first String parameter of the looked-up method and element 1 the second.
			ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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

	// implementation of addAttributes(Map)
	public void addAttributes(Map attributes) throws ServiceException, RemoteException {
		// The whole Map is sent as a single argument.
		try {
			// A null map is sent as a null element and an empty map as an empty map. Neither case
			// is checked here.
			ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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

	// implementation of addBinaryAttachment(InputStreamAdapter, String, Map)
	public ContentInterface addBinaryAttachment(InputStreamAdapter inputStreamAdapter, String name, Map userProperties)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		// The three arguments keep the order of the interface signature. A null result is returned
		// as null; only a result of some other type fails the ContentInterface cast.
		try {
			// ItemAlreadyExistsException has no catch clause of its own. It reaches the caller
			// unchanged only if it is a ServiceException or an unchecked exception; otherwise
			// catch (Exception) wraps it in UnexpectedException.
			return (ContentInterface) ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
					inputStreamAdapter, name, userProperties }, 4106001021889715555L);
		} catch (RuntimeException e) {
			// A ClassCastException from the ContentInterface cast is a RuntimeException, so it
			// leaves here unwrapped.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of addBinaryFile(InputStreamAdapter, String, boolean)
	public ContentInterface addBinaryFile(InputStreamAdapter inputStreamAdapter, String name, boolean bool)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		// The primitive boolean is boxed because invoke accepts only objects. The Method resolved
		// with Boolean.TYPE is what declares it as primitive.
		try {
			// addBinaryFile(in, "m.bin", false) sends {in, "m.bin", Boolean false}. The third
			// element is never null, since it is boxed from a primitive.
			return (ContentInterface) ref.invoke(this, $method_addBinaryFile_6, new Object[] { inputStreamAdapter,
					name, new Boolean(bool) }, -2106243489415381816L);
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

	// implementation of addExtension(String, String, String)
	public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
		// Three String arguments in the order name, value, type. Their order is fixed by the
		// parameter list resolved for $method_addExtension_7.
		try {
			// addExtension("k", "v", "t") sends {"k", "v", "t"}. Any of the three may be null and
			// is forwarded as is.
			ref.invoke(this, $method_addExtension_7, new Object[] { name, value, type },
					-8576251689251054743L);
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

	// implementation of addHistory(String, String)
	public void addHistory(String action, String details) throws ServiceException, RemoteException {
		// Two String arguments, passed in declaration order.
		try {
			// Resolved on MMFolderInterface with (String, String). addAttribute has the same
			// parameter list but a different Method and hash, so the two can't share a field.
			ref.invoke(this, $method_addHistory_8, new Object[] { action, details }, 1291587196713431389L);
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

	// implementation of addItem(MetadataInterface)
	public void addItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
		// Sends one MetadataInterface argument; no result is returned.
		try {
			// addItem, deleteItem and removeItem each send one MetadataInterface, but with three
			// different Method fields and hashes. Copying one of these calls into another method
			// without changing both values would reach the wrong remote operation.
			ref.invoke(this, $method_addItem_9, new Object[] { metadataInterface }, 1318004444555907147L);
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

	// implementation of addKeyword(String)
	public void addKeyword(String keyword) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			// Unlike removeKeyword, which declares only RemoteException, this method lets a
			// ServiceException from the remote side through unchanged.
			ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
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

	// implementation of addNewItem(String, String)
	public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
		// name comes first and type second. The result is cast to MetadataInterface, and a null
		// result stays null.
		try {
			// For example, addNewItem("report", "Note") sends {"report", "Note"} and returns
			// whatever object comes back, typed as MetadataInterface.
			return (MetadataInterface) ref.invoke(this, $method_addNewItem_11, new Object[] { name, type },
					-4082275052932016335L);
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

	// implementation of addNote(String)
	public void addNote(String note) throws ServiceException, RemoteException {
		// Sends one String argument to the remote addNote.
		try {
			// The note is sent whole as one String. getNote returns a List and getNoteAsString a
			// String, each through its own operation.
			ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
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

	// implementation of addPermissions(List, List)
	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
		// identities goes first and permissions second. Both are Lists, so swapping them would
		// still compile but change the meaning of the call.
		try {
			// Each List stays a single element, so a call with two three-element lists still
			// builds a two-element argument array.
			ref.invoke(this, $method_addPermissions_13, new Object[] { identities, permissions }, 4266949707165814556L);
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

	// implementation of addRemark(RemarksInterface)
	public void addRemark(RemarksInterface remarksInterface) throws ServiceException, RemoteException {
		// Sends one RemarksInterface argument.
		try {
			// addRemark sends one RemarksInterface. setRemarksList sends a whole List under its
			// own Method and hash.
			ref.invoke(this, $method_addRemark_14, new Object[] { remarksInterface }, 1300461909816599354L);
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

	// implementation of addSubfolder(FolderInterface)
	public void addSubfolder(FolderInterface folderInterface) throws ServiceException, RemoteException {
		// Sends one FolderInterface argument.
		try {
			// Sends an existing FolderInterface. makeSubfolder instead sends a String name and
			// returns a FolderInterface.
			ref.invoke(this, $method_addSubfolder_15, new Object[] { folderInterface }, -2299804324852573816L);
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

	// implementation of addTextAttachment(ReaderAdapter, String, Map)
	public ContentInterface addTextAttachment(ReaderAdapter readerAdapter, String name, Map userProperties)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		// The ReaderAdapter, name and Map are sent in this order as the call's three arguments.
		try {
			// Same shape as addBinaryAttachment, with a ReaderAdapter in place of the
			// InputStreamAdapter. ItemAlreadyExistsException again has no catch of its own, so it
			// passes through unchanged only if it is a ServiceException or unchecked.
			return (ContentInterface) ref.invoke(this, $method_addTextAttachment_16, new Object[] { readerAdapter,
					name, userProperties }, 7153395595760515994L);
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

	// implementation of addTextFile(ReaderAdapter, String, boolean)
	public ContentInterface addTextFile(ReaderAdapter readerAdapter, String name, boolean bool)
			throws ServiceException, ItemAlreadyExistsException, RemoteException {
		// The boolean is boxed for the argument array, as in addBinaryFile.
		try {
			// addTextFile(reader, "notes.txt", true) sends {reader, "notes.txt", Boolean true}.
			// The Method from the static block declares the third parameter as a primitive
			// boolean.
			return (ContentInterface) ref.invoke(this, $method_addTextFile_17, new Object[] { readerAdapter, name,
					new Boolean(bool) }, 6254390870076034583L);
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

	// implementation of
	// addTransactionListener(MetadataInterface)
	public void addTransactionListener(MetadataInterface metadataInterface) throws RemoteException {
		// This method declares only RemoteException. A ServiceException raised on the remote side
		// therefore reaches the caller wrapped in UnexpectedException.
		try {
			// transactionEvent sends the same parameter type and declares the same exceptions, but
			// goes through a different Method field and hash.
			ref.invoke(this, $method_addTransactionListener_18, new Object[] { metadataInterface },
					-6511777332369908940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			// RemoteException is the only checked exception this method rethrows as is.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of checkin()
	public void checkin() throws ServiceException, RemoteException {
		// A no-argument operation; null takes the place of the argument array.
		try {
			// checkin, checkout and uncheckout each send null with their own hash. The stub does
			// not record whether a checkout came first, so only the remote side judges a checkin
			// made without one.
			ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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

	// implementation of checkout()
	public void checkout() throws ServiceException, RemoteException {
		// A no-argument operation with its own operation hash.
		try {
			// The null argument array and the hash are the whole request. If the remote side
			// refuses the checkout, the refusal comes back as an exception and is sorted by the
			// clauses below.
			ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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
	 * Loads a class by name for the lookups in the static block. Class.forName(String) resolves
	 * through this class's own loader, so every interface named above must be visible from that
	 * loader. ClassNotFoundException becomes NoClassDefFoundError, so call sites need no handler
	 * for it. Being an Error, it is also not caught by the static block's NoSuchMethodException
	 * clause.
	 */
	static Class class$(String className) {
		// Class.forName(String) also initializes the class it loads, so a failing static
		// initializer in one of the named interfaces surfaces here as ExceptionInInitializerError,
		// which this try does not catch.
		try {
			// For an array descriptor such as "[Ljava.lang.String;" this returns the String[]
			// class. For an interface name it returns that interface's Class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The new Error carries only the message text of the ClassNotFoundException, not the
			// exception itself as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// implementation of commit()
	public void commit() throws ServiceException, RemoteException {
		// A no-argument operation; declared ServiceException is passed through unchanged.
		try {
			// commit, rollback and startTransaction are separate MetadataInterface operations.
			// This stub keeps no transaction state, so the order of those calls is up to the
			// caller and the remote object.
			ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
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

	// implementation of copyTo(FolderInterface, String)
	public MetadataInterface copyTo(FolderInterface folderInterface, String name) throws ServiceException,
			RemoteException {
		// The target folder comes first and the String second. The result is cast to
		// MetadataInterface.
		try {
			// copyTo(folder, "copy1") sends {folder, "copy1"} and returns the reply cast to
			// MetadataInterface. moveTo sends only the folder and returns nothing.
			return (MetadataInterface) ref.invoke(this, $method_copyTo_22, new Object[] { folderInterface, name },
					-8693026299199155888L);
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

	// implementation of delete()
	public void delete() throws ServiceException, RemoteException {
		// A no-argument operation; nothing is returned.
		try {
			// The stub itself is not changed by delete. Later calls on it still go through the
			// same RemoteRef, and how the remote side answers them is up to that side.
			ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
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

	// implementation of deleteAttribute(String)
	public void deleteAttribute(String name) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			// deleteAttribute sends one name. deleteAttributes sends a List of names under a
			// separate Method and hash.
			ref.invoke(this, $method_deleteAttribute_24, new Object[] { name }, -7430859456983296692L);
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

	// implementation of deleteAttributes(List)
	public void deleteAttributes(List names) throws ServiceException, RemoteException {
		// The List is sent as one argument, not spread over the array.
		try {
			// A List of any length still makes a one-element argument array. An empty List is sent
			// as is, not skipped.
			ref.invoke(this, $method_deleteAttributes_25, new Object[] { names }, 5911159917882062437L);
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

	// implementation of deleteItem(MetadataInterface)
	public void deleteItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
		// Sends one MetadataInterface argument.
		try {
			// deleteItem and removeItem both take a MetadataInterface and declare the same
			// exceptions. Only the Method field and hash tell them apart on the wire.
			ref.invoke(this, $method_deleteItem_26, new Object[] { metadataInterface }, -237655255180519283L);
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

	// implementation of deleteSubfolder(String)
	public void deleteSubfolder(String name) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			// Takes the subfolder's name as a String, whereas addSubfolder takes a
			// FolderInterface. removeSubfolder also takes a String, under its own hash.
			ref.invoke(this, $method_deleteSubfolder_27, new Object[] { name }, 6688590737044009946L);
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

	// implementation of findParentLifecycle()
	public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
		// The result is cast to LifecycleInterface. A null result is returned as null.
		try {
			// LifecycleInterface is imported from the metadata package. ProjectInterface and
			// VersionInterface, used by the two methods below, have no import, so Java resolves
			// them in this class's own package.
			return (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_28, null,
					7437220525979490569L);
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

	// implementation of findParentProject()
	public ProjectInterface findParentProject() throws ServiceException, RemoteException {
		// The result is cast to ProjectInterface; a result of another type raises
		// ClassCastException, which passes through unwrapped.
		try {
			// The cast succeeds only if the object that comes back implements ProjectInterface in
			// this JVM, whether it arrives as a serialized instance or as a stub whose class
			// implements it.
			return (ProjectInterface) ref.invoke(this, $method_findParentProject_29, null,
					-5669489369252394491L);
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

	// implementation of findParentVersion()
	public VersionInterface findParentVersion() throws ServiceException, RemoteException {
		// The result is cast to VersionInterface.
		try {
			return (VersionInterface) ref.invoke(this, $method_findParentVersion_30, null,
					365826195154797513L);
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

	// implementation of getAccessControls()
	public List getAccessControls() throws ServiceException, RemoteException {
		// The result is cast to the raw List type; element types are not checked here.
		try {
			// addAccessControl and removeAccessControl change single entries through their own
			// operations. This call fetches the list in one round trip.
			return (List) ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);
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

	// implementation of getAssociatedObjects(String)
	public List getAssociatedObjects(String type) throws ServiceException, RemoteException {
		// Sends one String argument and casts the result to List.
		try {
			// getAssociatedObjects("Model") sends {"Model"}. Nothing here inspects the List that
			// comes back, so any filtering by that String happens remotely, if at all.
			return (List) ref.invoke(this, $method_getAssociatedObjects_32, new Object[] { type },
					-8148529290345755162L);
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

	// implementation of getAttachmentContent(String)
	public ContentInterface getAttachmentContent(String filename) throws ServiceException, FileNotFoundException,
			RemoteException {
		// FileNotFoundException is declared, so it is rethrown as is. Its catch clause must stay
		// before catch (Exception), or it would be wrapped.
		try {
			// getAttachmentContent, getBinaryAttachment and getContent each take a file name and
			// declare FileNotFoundException. Each has the same rethrow clauses ahead of the final
			// wrap.
			return (ContentInterface) ref.invoke(this, $method_getAttachmentContent_33, new Object[] { filename },
					-1960948503673154861L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// FileNotFoundException is an IOException but not a RemoteException, so the
			// RemoteException clause above does not catch it.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getAttribute(String)
	public String getAttribute(String name) throws ServiceException, RemoteException {
		// The result is cast to String.
		try {
			// getAttribute("color") sends {"color"} and returns the String reply. A null reply is
			// returned as null.
			return (String) ref.invoke(this, $method_getAttribute_34, new Object[] { name }, 2963675235010960570L);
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

	// implementation of getAttributes()
	public Map getAttributes() throws ServiceException, RemoteException {
		// The result is cast to the raw Map type.
		try {
			// Returns the whole attribute map in one round trip. addAttributes and setAttributes
			// send a Map the other way under their own hashes.
			return (Map) ref.invoke(this, $method_getAttributes_35, null, 763275660637133954L);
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

	// implementation of getBinaryAttachment(String)
	public InputStream getBinaryAttachment(String filename) throws ServiceException, FileNotFoundException,
			RemoteException {
		// As with getAttachmentContent, FileNotFoundException from the remote side is passed
		// through unwrapped.
		try {
			return (InputStream) ref.invoke(this, $method_getBinaryAttachment_36, new Object[] { filename },
					-4434508598421637295L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			// Rethrown as is, so a caller can catch FileNotFoundException directly instead of
			// unwrapping an UnexpectedException.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getBinaryFile(String)
	public InputStream getBinaryFile(String filename) throws ServiceException, FileNotFoundException, RemoteException {
		// The result is cast to InputStream. FileNotFoundException has its own catch clause.
		try {
			// getBinaryFile and getBinaryAttachment share a parameter list and exception set and
			// differ only in Method field and hash. Both cast the reply to InputStream.
			return (InputStream) ref.invoke(this, $method_getBinaryFile_37, new Object[] { filename },
					827945639094940671L);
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

	// implementation of getComparator()
	public Comparator getComparator() throws RemoteException {
		// Declares only RemoteException, so any checked exception from the remote side other than
		// RemoteException arrives as UnexpectedException.
		try {
			// The raw Comparator type is used, so the cast checks only that the reply implements
			// Comparator, not what it compares.
			return (Comparator) ref.invoke(this, $method_getComparator_38, null, -2334929987352635315L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getContent(String)
	public ContentInterface getContent(String filename) throws ServiceException, FileNotFoundException, RemoteException {
		// FileNotFoundException and ServiceException are both rethrown unchanged.
		try {
			// getContent("score.txt") sends {"score.txt"}. If the remote side reports a missing
			// file as FileNotFoundException, it comes back through the clause below unchanged.
			return (ContentInterface) ref.invoke(this, $method_getContent_39, new Object[] { filename },
					2866950258644469729L);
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

	// implementation of getContentItems(boolean)
	public List getContentItems(boolean bool) throws ServiceException, RemoteException {
		// The boolean argument is boxed for the argument array.
		try {
			// getContentItems(true) sends a one-element array holding Boolean true. The List reply
			// is cast without checking its elements.
			return (List) ref.invoke(this, $method_getContentItems_40, new Object[] { new Boolean(bool) },
					-7352497924146843144L);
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

	// implementation of getCreateDate()
	public Date getCreateDate() throws ServiceException, RemoteException {
		// The result is cast to Date.
		try {
			// The Date reply is cast as received. getModifyDate follows the same pattern under its
			// own hash.
			return (Date) ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);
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

	// implementation of getDescription()
	public String getDescription() throws RemoteException {
		// Declares only RemoteException; a remote ServiceException would be wrapped.
		try {
			// setDescription, the matching setter, also declares only RemoteException.
			return (String) ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getEntityKey()
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
		// IllegalStateException in the throws clause is unchecked. It already passes through the
		// RuntimeException clause, so it needs no catch of its own.
		try {
			// getEntityURL has the same return type but no IllegalStateException in its throws
			// clause. At run time the two handle exceptions the same way, since
			// IllegalStateException is unchecked.
			return (String) ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);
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

	// implementation of getEntityURL()
	public String getEntityURL() throws ServiceException, RemoteException {
		// The result is cast to String.
		try {
			return (String) ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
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

	// implementation of getExtensions()
	public List getExtensions() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// Returns the raw List reply. addExtension and removeExtension are separate operations
			// with their own hashes.
			return (List) ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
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

	// implementation of getFolderType()
	public String getFolderType() throws ServiceException, RemoteException {
		// A no-argument operation returning String.
		try {
			// getFolderType and setFolderType are both resolved on FolderInterface, each with its
			// own hash.
			return (String) ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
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

	// implementation of getGUID()
	public String getGUID() throws RemoteException {
		// Declares only RemoteException.
		try {
			// setGUID also declares only RemoteException among checked exceptions, so both GUID
			// calls wrap a remote ServiceException.
			return (String) ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getGeneralProperties()
	public Map getGeneralProperties() throws ServiceException, RemoteException {
		// Resolved on MMMetadataInterface; the result is cast to Map.
		try {
			return (Map) ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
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

	// implementation of getHistory()
	public List getHistory() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// getHistory returns a List and getHistoryAsString a String. Both are no-argument
			// MMFolderInterface operations, and addHistory sends (action, details) under a third
			// hash.
			return (List) ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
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

	// implementation of getHistoryAsString()
	public String getHistoryAsString() throws ServiceException, RemoteException {
		// The result is cast to String.
		try {
			return (String) ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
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

	// implementation of getIdentities()
	public List getIdentities() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// The List reply is returned as is. Its elements are not checked against
			// IdentityInterface here.
			return (List) ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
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

	// implementation of getItem(String)
	public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
		// Sends one String argument; the result is cast to MetadataInterface.
		try {
			// getItem("Score") sends {"Score"}. getItemByType and getItemByClass add a second
			// argument, a type String or a Class, under their own hashes.
			return (MetadataInterface) ref.invoke(this, $method_getItem_52, new Object[] { name },
					4163538316302492373L);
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

	// implementation of getItemByClass(String, Class)
	public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
		// The Class object is sent as an argument in second position, after the name.
		try {
			// The Class argument is serialized like any other argument, so the remote side must be
			// able to load a class of that name for the call to be read there.
			return (MetadataInterface) ref.invoke(this, $method_getItemByClass_53,
					new Object[] { name, itemClass }, 1826641818706392452L);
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

	// implementation of getItemByType(String, String)
	public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
		// name comes first and type second; both are Strings.
		try {
			return (MetadataInterface) ref.invoke(this, $method_getItemByType_54, new Object[] { name,
					type }, -3051022734743352874L);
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

	// implementation of getItems()
	public List getItems() throws ServiceException, RemoteException {
		// A no-argument operation returning List.
		try {
			// getItems takes no filter, getItemsByType takes a type String and getItemsByClass
			// takes a Class. All three cast the reply to List.
			return (List) ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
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

	// implementation of getItemsByClass(Class)
	public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
		// The Class object is sent as the only argument.
		try {
			return (List) ref
					.invoke(this, $method_getItemsByClass_56, new Object[] { itemClass }, -8715157264329806954L);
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

	// implementation of getItemsByType(String)
	public List getItemsByType(String type) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			return (List) ref.invoke(this, $method_getItemsByType_57, new Object[] { type }, 6864106479745156699L);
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

	// implementation of getKeywords()
	public List getKeywords() throws RemoteException {
		// Declares only RemoteException, so a remote ServiceException arrives as
		// UnexpectedException.
		try {
			return (List) ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getMMAttribute(String)
	public String getMMAttribute(String key) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			// getMMAttribute("key") sends {"key"}. Unlike getAttribute, it is resolved on
			// MMFolderInterface and has its own hash.
			return (String) ref.invoke(this, $method_getMMAttribute_59, new Object[] { key }, 8535787158898804190L);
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

	// implementation of getMMAttributes()
	public Map getMMAttributes() throws ServiceException, RemoteException {
		// The result is cast to Map.
		try {
			return (Map) ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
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

	// implementation of getMMPath()
	public String getMMPath() throws ServiceException, RemoteException {
		// The no-argument getMMPath, bound to $method_getMMPath_61.
		try {
			return (String) ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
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

	// implementation of getMMPath(String)
	public String getMMPath(String name) throws RemoteException {
		// The String overload, bound to $method_getMMPath_62. It declares only RemoteException,
		// unlike the no-argument form.
		try {
			return (String) ref.invoke(this, $method_getMMPath_62, new Object[] { name }, 2975879766245060420L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getMMUserAttributes()
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		// The result is cast to Map.
		try {
			// setMMUserAttributes sends a Map under its own hash. This call returns the reply cast
			// to the raw Map type.
			return (Map) ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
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

	// implementation of getModifyDate()
	public Date getModifyDate() throws ServiceException, RemoteException {
		// The result is cast to Date.
		try {
			return (Date) ref.invoke(this, $method_getModifyDate_64, null, -6340275859991883193L);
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

	// implementation of getName()
	public String getName() throws RemoteException {
		// Declares only RemoteException.
		try {
			// setName also declares only RemoteException, so both name operations surface a remote
			// ServiceException as UnexpectedException.
			return (String) ref.invoke(this, $method_getName_65, null, 6317137956467216454L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getNote()
	public List getNote() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// Unlike getNoteAsString, this returns the reply cast to List.
			return (List) ref.invoke(this, $method_getNote_66, null, 5211786214878768372L);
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

	// implementation of getNoteAsString()
	public String getNoteAsString() throws ServiceException, RemoteException {
		// The result is cast to String.
		try {
			return (String) ref.invoke(this, $method_getNoteAsString_67, null, -2232222822509168669L);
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

	// implementation of getOwner()
	public String getOwner() throws RemoteException {
		// Declares only RemoteException.
		try {
			// setOwner declares ServiceException and getOwner does not, so the two handle a remote
			// ServiceException differently.
			return (String) ref.invoke(this, $method_getOwner_68, null, 6336215406482676905L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getParent()
	public FolderInterface getParent() throws ServiceException, RemoteException {
		// The result is cast to FolderInterface.
		try {
			// getParent returns one FolderInterface. getParents returns a raw List through a
			// separate MetadataInterface lookup.
			return (FolderInterface) ref.invoke(this, $method_getParent_69, null, -2900055588143422843L);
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

	// implementation of getParentPath(String)
	public String getParentPath(String user) throws ServiceException, RemoteException {
		// Sends one String argument.
		try {
			// The String parameter, named user here, is sent as the only array element.
			return (String) ref.invoke(this, $method_getParentPath_70, new Object[] { user }, 7561765735949755548L);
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

	// implementation of getParents()
	public List getParents() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			return (List) ref.invoke(this, $method_getParents_71, null, -571488120429575443L);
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

	// implementation of getPath()
	public String getPath() throws RemoteException {
		// The no-argument getPath, bound to the FolderInterface lookup. It declares only
		// RemoteException.
		try {
			return (String) ref.invoke(this, $method_getPath_72, null, -5251162632552855607L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getPath(String)
	public String getPath(String name) throws ServiceException, RemoteException {
		// The String overload, bound to the MetadataInterface lookup.
		try {
			// getPath("x") sends {"x"} and, unlike getPath(), lets a ServiceException through
			// unchanged.
			return (String) ref.invoke(this, $method_getPath_73, new Object[] { name }, -7796083542636641799L);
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

	// implementation of getPathUrl()
	public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
		// IllegalStateException is unchecked and passes through the RuntimeException clause.
		try {
			return (PathUrl) ref.invoke(this, $method_getPathUrl_74, null, -5852690016123371910L);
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

	// implementation of getPathUrl(String)
	public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
		// Uses $method_getPathUrlWithName_75, the one-argument overload. Using
		// $method_getPathUrl_74 here would send the wrong operation hash and parameter list.
		try {
			return (PathUrl) ref.invoke(this, $method_getPathUrlWithName_75, new Object[] { name },
					1313704443948581275L);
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

	// implementation of getPaths(String)
	public List getPaths(String name) throws ServiceException, RemoteException {
		// Sends one String argument; the result is cast to List.
		try {
			// getPaths sends one String and casts the reply to List, while both getPath overloads
			// return a single String.
			return (List) ref.invoke(this, $method_getPaths_76, new Object[] { name }, 4691299650759510396L);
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

	// implementation of
	// getPermission(IdentityInterface,
	// PermissionInterface)
	public PermissionInterface getPermission(IdentityInterface identityInterface,
			PermissionInterface permissionInterface) throws ServiceException, RemoteException {
		// identityInterface comes first, permissionInterface second. The result is cast to
		// PermissionInterface.
		try {
			return (PermissionInterface) ref.invoke(this, $method_getPermission_77, new Object[] {
					identityInterface, permissionInterface }, -3552837499407280324L);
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

	// implementation of
	// getPermissions(IdentityInterface)
	public List getPermissions(IdentityInterface identityInterface) throws ServiceException, RemoteException {
		// Single-argument overload, bound to $method_getPermissions_78.
		try {
			return (List) ref.invoke(this, $method_getPermissions_78, new Object[] { identityInterface },
					-1111078348527248939L);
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

	// implementation of
	// getPermissions(IdentityInterface,
	// String[])
	public List getPermissions(IdentityInterface identityInterface, String[] strings) throws ServiceException,
			RemoteException {
		// For example, getPermissions(id, new String[] {"Read", "Write"}) builds a two-element
		// argument array: the identity and the whole String[].
		try {
			// The String[] is one element of the argument array, not spread into it. This overload
			// is bound to $method_getPermissionsWithNames_79.
			return (List) ref.invoke(this, $method_getPermissionsWithNames_79, new Object[] { identityInterface,
					strings }, 2644692351012011472L);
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

	// implementation of
	// getPreviousVersionNames()
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// The List reply is returned as is. getVersion(String) fetches a single version under
			// a separate hash.
			return (List) ref.invoke(this, $method_getPreviousVersionNames_80, null, 7204703858847556635L);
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

	// implementation of getProperties()
	public Map getProperties() throws RemoteException, ServiceException {
		// The order of the exceptions in the throws clause has no effect. The catch order below is
		// what matters.
		try {
			return (Map) ref.invoke(this, $method_getProperties_81, null, -1106738996309419255L);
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

	// implementation of getPropertyTemplateName()
	public String getPropertyTemplateName() throws RemoteException {
		// Declares only RemoteException.
		try {
			// Resolved on MMFolderInterface with no parameters. Declaring only RemoteException, it
			// wraps a remote ServiceException in UnexpectedException.
			return (String) ref.invoke(this, $method_getPropertyTemplateName_82, null,
					-362215203901184215L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getRemarksList()
	public List getRemarksList() throws ServiceException, RemoteException {
		// The result is cast to List.
		try {
			// setRemarksList sends a List and addRemark a single RemarksInterface. This call
			// returns the raw List reply.
			return (List) ref.invoke(this, $method_getRemarksList_83, null, -2226885436011130726L);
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

	// implementation of getReposId()
	public String getReposId() throws RemoteException {
		// Declares only RemoteException.
		try {
			// getReposId declares only RemoteException, while getReposKey also declares
			// ServiceException.
			return (String) ref.invoke(this, $method_getReposId_84, null, -6821354962582609225L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getReposKey()
	public String getReposKey() throws ServiceException, RemoteException {
		// The result is cast to String.
		try {
			return (String) ref.invoke(this, $method_getReposKey_85, null, -129831054376263649L);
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

	// implementation of getRepository()
	public RepositoryInterface getRepository() throws RemoteException {
		// The result is cast to RepositoryInterface.
		try {
			// setRepository sends a RepositoryInterface under its own lookup. This call casts the
			// reply to that same type.
			return (RepositoryInterface) ref.invoke(this, $method_getRepository_86, null,
					-111660984176700213L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of
	// getRepositoryEntity()
	public Object getRepositoryEntity() throws RemoteException {
		// The result is returned without a cast, so any type from the remote side is accepted.
		try {
			return ref.invoke(this, $method_getRepositoryEntity_87, null, 7600504658432399519L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getSubfolder(String)
	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		// Sends one String argument; the result is cast to FolderInterface.
		try {
			// getSubfolder("Scores") sends {"Scores"}. makeSubfolder sends a name the same way,
			// under a different hash.
			return (FolderInterface) ref.invoke(this, $method_getSubfolder_88, new Object[] { name },
					311806701885225692L);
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

	// implementation of getSubfolders()
	public List getSubfolders() throws ServiceException, RemoteException {
		// The no-argument overload, bound to the FolderInterface lookup.
		try {
			return (List) ref.invoke(this, $method_getSubfolders_89, null, -137746283044323391L);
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

	// implementation of getSubfolders(boolean)
	public List getSubfolders(boolean bool) throws ServiceException, RemoteException {
		// The boolean overload, bound to the MMFolderInterface lookup; the argument is boxed.
		try {
			// getSubfolders(false) sends a one-element array holding Boolean false.
			// getSubfolders() instead sends null, under a different Method and hash.
			return (List) ref.invoke(this, $method_getSubfolders_90, new Object[] { new Boolean(bool) },
					-4451292950316998623L);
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

	// implementation of getTextAttachment(String)
	public Reader getTextAttachment(String filename) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException {
		// FileNotFoundException and UnsupportedEncodingException are both declared and rethrown as
		// is. UnsupportedEncodingException, an IOException, must also stay above catch
		// (Exception).
		try {
			return (Reader) ref.invoke(this, $method_getTextAttachment_91, new Object[] { filename },
					7208091939597851572L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and FileNotFoundException are sibling IOExceptions, so
			// the order of these two clauses does not matter.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getTextFile(String)
	public Reader getTextFile(String filename) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException {
		// Same exception handling as getTextAttachment.
		try {
			return (Reader) ref.invoke(this, $method_getTextFile_92, new Object[] { filename },
					7376027017139659472L);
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

	// implementation of getTrackingId()
	public int getTrackingId() throws RemoteException {
		// For example, an Integer 42 reply returns 42. A reply of any other type throws
		// ClassCastException, which is not wrapped.
		try {
			// The result comes back as an Integer and is unboxed here. A null result would throw
			// NullPointerException, which passes through the RuntimeException clause.
			return ((Integer) ref.invoke(this, $method_getTrackingId_93, null, -525969323502907592L)).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getType()
	public String getType() throws RemoteException {
		// Declares only RemoteException.
		try {
			return (String) ref.invoke(this, $method_getType_94, null, 6339767745089472097L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getUserProperties()
	public Map getUserProperties() throws ServiceException, RemoteException {
		// The result is cast to Map.
		try {
			// setUserProperties sends a Map under its own hash. getProperties and
			// getMMUserAttributes are separate operations too.
			return (Map) ref.invoke(this, $method_getUserProperties_95, null, -3820836364472106488L);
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

	// implementation of getVersion(String)
	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		// Sends one String argument; the result is cast to MetadataInterface.
		try {
			// getVersion("2") sends {"2"}. The no-argument version() is a separate operation that
			// returns nothing.
			return (MetadataInterface) ref.invoke(this, $method_getVersion_96, new Object[] { version },
					-7387317183264214761L);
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

	// implementation of isAuthorized(String)
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		// isAuthorized("Read") returns true only when the reply is Boolean true. A Boolean false
		// reply returns false.
		try {
			// The result comes back as a Boolean and is unboxed; a null result would throw
			// NullPointerException.
			return ((Boolean) ref.invoke(this, $method_isAuthorized_97, new Object[] { permission },
					-7458754144697034750L)).booleanValue();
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

	// implementation of
	// isLoggingEnabled(int, String)
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		// For example, isLoggingEnabled(3, "app") sends {Integer 3, "app"}. A Boolean true reply
		// returns true, and a null reply throws NullPointerException.
		try {
			// The int is boxed into an Integer for the argument array, and the Boolean result is
			// unboxed.
			return ((Boolean) ref.invoke(this, $method_isLoggingEnabled_98, new Object[] { new Integer(level), category },
					2969419144513885340L)).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of
	// logMessage(int, String, String,
	// Throwable)
	public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
		// For example, logMessage(2, "app", "done", null) sends {Integer 2, "app", "done", null}.
		// A null cause is sent as a null element.
		try {
			// The int level is boxed, and the Throwable is sent as an ordinary argument in last
			// position. The call declares only RemoteException.
			ref.invoke(this, $method_logMessage_99, new Object[] { new Integer(level), category, message, cause },
					906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of makeSubfolder(String)
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		// Sends one String argument; the result is cast to FolderInterface.
		try {
			return (FolderInterface) ref.invoke(this, $method_makeSubfolder_100, new Object[] { name },
					-1592719522784438389L);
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

	// implementation of
	// mapNameToFilesystem(int, String,
	// String)
	public String mapNameToFilesystem(int type, String name, String secondString) throws IllegalArgumentException,
			RemoteException {
		// For example, mapNameToFilesystem(1, "a b", "x") sends {Integer 1, "a b", "x"} and
		// returns the String reply uncast beyond String.
		try {
			// IllegalArgumentException is unchecked and passes through the RuntimeException
			// clause. The int is boxed, followed by the two Strings in order.
			return (String) ref.invoke(this, $method_mapNameToFilesystem_101, new Object[] { new Integer(type), name,
					secondString }, -2603739859729675193L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of
	// mapUrlToFilesystem(int, String,
	// String)
	public String mapUrlToFilesystem(int type, String url, String secondString) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			// Same argument layout as mapNameToFilesystem, but ServiceException is also declared
			// here.
			return (String) ref.invoke(this, $method_mapUrlToFilesystem_102, new Object[] { new Integer(type), url,
					secondString }, 6144668774629123352L);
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

	// implementation of moveTo(FolderInterface)
	public void moveTo(FolderInterface folderInterface) throws ServiceException, RemoteException {
		// Sends one FolderInterface argument.
		try {
			// moveTo sends only the target folder and returns nothing. copyTo also sends a name
			// and returns a MetadataInterface.
			ref.invoke(this, $method_moveTo_103, new Object[] { folderInterface }, 7580459055171175779L);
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

	// implementation of newServiceObject()
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			// The result is returned without a cast.
			return ref.invoke(this, $method_newServiceObject_104, null, -1437652691020425890L);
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

	// implementation of refresh()
	public void refresh() throws ServiceException, RemoteException {
		// refresh sends no arguments and returns nothing. The stub holds no state besides ref, so
		// nothing local is refreshed.
		try {
			// A no-argument operation.
			ref.invoke(this, $method_refresh_105, null, -1839555486148286050L);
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

	// implementation of removeAccessControl(AccessControlEntryInterface)
	public void removeAccessControl(AccessControlEntryInterface accessControlEntryInterface) throws ServiceException,
			RemoteException {
		// addAccessControl takes the same parameter type, under a different Method and hash.
		try {
			// Sends one AccessControlEntryInterface argument.
			ref.invoke(this, $method_removeAccessControl_106, new Object[] { accessControlEntryInterface },
					-1862049023385373997L);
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

	// implementation of removeAssociation(MetadataInterface)
	public void removeAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
		// removeAssociation and addAssociation are both resolved on MMFolderInterface with one
		// MetadataInterface parameter.
		try {
			// Sends one MetadataInterface argument.
			ref.invoke(this, $method_removeAssociation_107, new Object[] { metadataInterface }, -8758338492709473604L);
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

	// implementation of removeExtension(String)
	public void removeExtension(String extension) throws ServiceException, RemoteException {
		// The extension is named by a single String here, whereas addExtension sends three.
		try {
			// Sends one String argument.
			ref.invoke(this, $method_removeExtension_108, new Object[] { extension }, -2243322018182452874L);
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

	// implementation of removeItem(MetadataInterface)
	public void removeItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
		try {
			// Sends one MetadataInterface argument.
			ref.invoke(this, $method_removeItem_109, new Object[] { metadataInterface }, 6453807741325920756L);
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

	// implementation of removeKeyword(String)
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			// Declares only RemoteException.
			ref.invoke(this, $method_removeKeyword_110, new Object[] { keyword }, -2945422562335956220L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removePermissions(List, List)
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			// identities comes first and permissions second, matching addPermissions.
			ref.invoke(this, $method_removePermissions_111, new Object[] { identities, permissions }, -1430451686368349931L);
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

	// implementation of removeSubfolder(String)
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			// Sends one String argument.
			ref.invoke(this, $method_removeSubfolder_112, new Object[] { name }, -740700155480035133L);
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

	// implementation of removeUserAttribute(String)
	public void removeUserAttribute(String key) throws ServiceException, RemoteException {
		// Resolved on MMFolderInterface with a single String key.
		try {
			// Sends one String argument.
			ref.invoke(this, $method_removeUserAttribute_113, new Object[] { key }, 8882137528149707820L);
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

	// implementation of rollback()
	public void rollback() throws ServiceException, RemoteException {
		// rollback sends no arguments. Whether a transaction is open is not checked here, since
		// the stub keeps no such state.
		try {
			// A no-argument operation.
			ref.invoke(this, $method_rollback_114, null, -2202008398766919932L);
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

	// implementation of setAttribute(String, String)
	public void setAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			// name comes first and value second.
			ref.invoke(this, $method_setAttribute_115, new Object[] { name, value }, -2458388572954640062L);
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

	// implementation of setAttributes(Map)
	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		// setAttributes and addAttributes each send one Map, each under its own hash.
		try {
			// The Map is sent as one argument.
			ref.invoke(this, $method_setAttributes_116, new Object[] { attributes }, 8200640145628384533L);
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

	// implementation of setDescription(String)
	public void setDescription(String description) throws RemoteException {
		try {
			// Declares only RemoteException.
			ref.invoke(this, $method_setDescription_117, new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setFolderType(String)
	public void setFolderType(String type) throws ServiceException, RemoteException {
		try {
			// Sends one String argument.
			ref.invoke(this, $method_setFolderType_118, new Object[] { type }, -7787676360753664499L);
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

	// implementation of setGUID(String)
	public void setGUID(String id) throws IllegalStateException, RemoteException {
		try {
			// IllegalStateException is unchecked. Any checked exception other than RemoteException
			// is wrapped.
			ref.invoke(this, $method_setGUID_119, new Object[] { id }, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setGeneralProperties(Map)
	public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
		try {
			// Resolved on MMMetadataInterface.
			ref.invoke(this, $method_setGeneralProperties_120, new Object[] { properties }, -2076829255794239846L);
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

	// implementation of setKeywords(List)
	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		// setKeywords sends the whole List in one call, while addKeyword and removeKeyword send
		// one String each.
		try {
			// The List is sent as one argument.
			ref.invoke(this, $method_setKeywords_121, new Object[] { keywords }, -1309350114524522354L);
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

	// implementation of setMMAttribute(String, String)
	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		// setMMAttribute("k", "v") sends {"k", "v"}. setAttribute has the same layout, resolved on
		// MetadataInterface.
		try {
			// name comes first and value second.
			ref.invoke(this, $method_setMMAttribute_122, new Object[] { name, value }, 1997335002187127042L);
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

	// implementation of setMMAttributes(Map)
	public void setMMAttributes(Map data) throws ServiceException, RemoteException {
		try {
			// The Map is sent as one argument.
			ref.invoke(this, $method_setMMAttributes_123, new Object[] { data }, -3453512166758049412L);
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

	// implementation of setMMUserAttributes(Map)
	public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
		try {
			// The Map is sent as one argument.
			ref.invoke(this, $method_setMMUserAttributes_124, new Object[] { props }, -6103154828678073158L);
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

	// implementation of setName(String)
	public void setName(String name) throws RemoteException {
		try {
			// Declares only RemoteException.
			ref.invoke(this, $method_setName_125, new Object[] { name }, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setOwner(String)
	public void setOwner(String owner) throws ServiceException, RemoteException {
		try {
			// Sends one String argument.
			ref.invoke(this, $method_setOwner_126, new Object[] { owner }, -5252102759142200383L);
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

	// implementation of
	// setPermission(IdentityInterface,
	// PermissionInterface)
	public void setPermission(IdentityInterface identityInterface, PermissionInterface permissionInterface)
			throws ServiceException, RemoteException {
		try {
			// identityInterface comes first, permissionInterface second, matching getPermission.
			ref.invoke(this, $method_setPermission_127, new Object[] { identityInterface, permissionInterface },
					3407969378909405818L);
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

	// implementation of setProperties(Map)
	public void setProperties(Map properties) throws RemoteException, ServiceException {
		try {
			// The order of the exceptions in the throws clause has no effect.
			ref.invoke(this, $method_setProperties_128, new Object[] { properties }, -4406590306618415332L);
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

	// implementation of setRemarksList(List)
	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			// The List is sent as one argument.
			ref.invoke(this, $method_setRemarksList_129, new Object[] { remarks }, 3751382643998809091L);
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

	// implementation of setRepository(RepositoryInterface)
	public void setRepository(RepositoryInterface repositoryInterface) throws IllegalStateException, RemoteException {
		try {
			// Declares only RemoteException; IllegalStateException passes through unwrapped.
			ref.invoke(this, $method_setRepository_130, new Object[] { repositoryInterface }, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of setUserProperties(Map)
	public void setUserProperties(Map properties) throws ServiceException, RemoteException {
		try {
			// The Map is sent as one argument.
			ref.invoke(this, $method_setUserProperties_131, new Object[] { properties }, -2239297007928827940L);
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

	// implementation of startTransaction()
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		// A null reply is returned as null. A non-null reply that does not implement
		// MetadataInterface throws ClassCastException, which is not wrapped.
		try {
			// The result is cast to MetadataInterface.
			return (MetadataInterface) ref.invoke(this, $method_startTransaction_132, null,
					-689457942801763159L);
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

	// implementation of
	// transactionEvent(MetadataInterface)
	public void transactionEvent(MetadataInterface metadataInterface) throws RemoteException {
		// Same parameter list and exception set as addTransactionListener, but a different Method
		// and hash.
		try {
			// Declares only RemoteException.
			ref.invoke(this, $method_transactionEvent_133, new Object[] { metadataInterface }, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of uncheckout()
	public void uncheckout() throws ServiceException, RemoteException {
		// uncheckout, like checkin and checkout, sends null and leaves any checkout state to the
		// remote side.
		try {
			// A no-argument operation.
			ref.invoke(this, $method_uncheckout_134, null, -5716341387863267811L);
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

	// implementation of update()
	public void update() throws ServiceException, RemoteException {
		// update sends null and returns nothing, so a normal return means only that the remote
		// call came back without an exception.
		try {
			// A no-argument operation.
			ref.invoke(this, $method_update_135, null, 1280084423979775606L);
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

	// implementation of version()
	public void version() throws ServiceException, RemoteException {
		// version() takes no arguments and returns nothing. getVersion(String) and
		// getPreviousVersionNames are separate operations that return results.
		try {
			// A no-argument operation with no result.
			ref.invoke(this, $method_version_136, null, 8832550225779068552L);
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
