/*
 * Client-side RMI stub for a remote reporting task: each public method passes its arguments as an
 * Object array (or null when there are none), sends the call through the RemoteRef inherited from
 * RemoteStub together with a cached Method handle and a fixed long, and returns the reply cast or
 * unboxed to its declared type. The static initializer looks up every handle once, on whichever of
 * six interfaces declares the method, and loads parameter types by name through class$ and
 * per-type Class caches. A failed lookup stops the class from loading, so no instance can exist
 * with a missing handle. The constructor must supply the RemoteRef before any call.
 * RuntimeException, RemoteException and the checked exceptions each method catches by name pass
 * through unchanged; any other exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Remote stub for the reporting task.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface,
        FolderInterface, MetadataInterface, Remote {
    /**
     * Stream version for serialized stubs. A stub serialized under a different value fails to
     * deserialize with InvalidClassException, so both ends that exchange this stub must agree on
     * 2.
     */
    private static final long serialVersionUID = 2L;

    // Handles of the remote interface methods invoked through this stub
    private static Method $method_add_0;
    /**
     * The number after each method name is a running index in alphabetical order. Overloads such
     * as getMMPath, getPath and getSubfolders get separate numbers, so the index, not the name,
     * decides which handle a stub method uses. Each field is written once in the static
     * initializer and read only by its own stub method.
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
    /**
     * Resolved on TransformationInterface, which the class does not list in its implements clause.
     * The lookup still needs that interface to be loadable by name when the class initializes.
     */
    private static Method $method_generateCode_31;
    /**
     * Resolved on ReportingTaskInterface, the interface this stub is named after; its stub method
     * casts the reply to String[].
     */
    private static Method $method_generateModelListDataset_32;
    private static Method $method_getAccessControls_33;
    private static Method $method_getAssociatedObjects_34;
    private static Method $method_getAttachmentContent_35;
    private static Method $method_getAttribute_36;
    private static Method $method_getAttributes_37;
    private static Method $method_getBinaryAttachment_38;
    private static Method $method_getBinaryFile_39;
    private static Method $method_getComparator_40;
    private static Method $method_getContent_41;
    private static Method $method_getContentItems_42;
    private static Method $method_getCreateDate_43;
    private static Method $method_getDescription_44;
    private static Method $method_getEntityKey_45;
    private static Method $method_getEntityURL_46;
    private static Method $method_getExtensions_47;
    private static Method $method_getFolderType_48;
    private static Method $method_getFrequency_49;
    private static Method $method_getGUID_50;
    private static Method $method_getGeneralProperties_51;
    private static Method $method_getHistory_52;
    private static Method $method_getHistoryAsString_53;
    private static Method $method_getIdentities_54;
    private static Method $method_getItem_55;
    private static Method $method_getItemByClass_56;
    private static Method $method_getItemByType_57;
    private static Method $method_getItems_58;
    private static Method $method_getItemsByClass_59;
    private static Method $method_getItemsByType_60;
    private static Method $method_getKeywords_61;
    private static Method $method_getLastTransformedBy_62;
    private static Method $method_getLastTransformedDate_63;
    private static Method $method_getMMAttribute_64;
    private static Method $method_getMMAttributes_65;
    /**
     * No-argument overload of getMMPath. It is paired with the getMMPath() stub method, which
     * declares ServiceException.
     */
    private static Method $method_getMMPath_66;
    /**
     * Single-String overload of getMMPath. Its stub method declares only RemoteException, so the
     * two overloads map exceptions differently even though they share a name.
     */
    private static Method $method_getMMPath_67;
    private static Method $method_getMMUserAttributes_68;
    private static Method $method_getModelIds_69;
    private static Method $method_getModelNames_70;
    private static Method $method_getModels_71;
    private static Method $method_getModifyDate_72;
    private static Method $method_getName_73;
    private static Method $method_getNote_74;
    private static Method $method_getNoteAsString_75;
    private static Method $method_getOwner_76;
    private static Method $method_getParent_77;
    private static Method $method_getParentPath_78;
    private static Method $method_getParents_79;
    /**
     * Resolved on FolderInterface with no parameters, while the String overload below is resolved
     * on MetadataInterface. A lookup on the wrong interface would throw NoSuchMethodException
     * during initialization.
     */
    private static Method $method_getPath_80;
    /**
     * String overload of getPath, looked up on MetadataInterface. It is used by getPath(String),
     * which, unlike getPath(), declares ServiceException.
     */
    private static Method $method_getPath_81;
    private static Method $method_getPathUrl_82;
    private static Method $method_getPathUrl_83;
    private static Method $method_getPaths_84;
    private static Method $method_getPermission_85;
    /**
     * Overload that takes only an IdentityInterface; it is distinguished from the next handle by
     * its parameter list alone.
     */
    private static Method $method_getPermissions_86;
    /**
     * Overload that also takes a String array, so its lookup needs the String[] Class object held
     * in array$Ljava$lang$String.
     */
    private static Method $method_getPermissions_87;
    private static Method $method_getPostCode_88;
    private static Method $method_getPreCode_89;
    private static Method $method_getPreviousVersionNames_90;
    private static Method $method_getProperties_91;
    private static Method $method_getPropertyTemplateName_92;
    private static Method $method_getRemarksList_93;
    private static Method $method_getReportCodeDirectoryPath_94;
    private static Method $method_getReportTemplateDirectoryPath_95;
    private static Method $method_getReportType_96;
    private static Method $method_getReportURL_97;
    private static Method $method_getReposId_98;
    private static Method $method_getReposKey_99;
    private static Method $method_getRepository_100;
    private static Method $method_getRepositoryEntity_101;
    private static Method $method_getSASCode_102;
    private static Method $method_getSASLog_103;
    private static Method $method_getSASOutput_104;
    private static Method $method_getServerName_105;
    private static Method $method_getSubfolder_106;
    /**
     * No-argument getSubfolders from FolderInterface; the boolean overload below comes from
     * MMFolderInterface instead.
     */
    private static Method $method_getSubfolders_107;
    /**
     * Boolean overload of getSubfolders. Its lookup uses the primitive boolean class, so its stub
     * method must box the flag before the call.
     */
    private static Method $method_getSubfolders_108;
    private static Method $method_getTemplate_109;
    private static Method $method_getTemplateName_110;
    private static Method $method_getTextAttachment_111;
    private static Method $method_getTextFile_112;
    private static Method $method_getTrackingId_113;
    private static Method $method_getTransformationCode_114;
    private static Method $method_getType_115;
    private static Method $method_getUserProperties_116;
    private static Method $method_getVersion_117;
    private static Method $method_isAuthorized_118;
    private static Method $method_isLoggingEnabled_119;
    private static Method $method_logMessage_120;
    private static Method $method_makeSubfolder_121;
    private static Method $method_mapNameToFilesystem_122;
    private static Method $method_mapUrlToFilesystem_123;
    private static Method $method_moveTo_124;
    private static Method $method_newServiceObject_125;
    private static Method $method_refresh_126;
    private static Method $method_removeAccessControl_127;
    private static Method $method_removeAssociation_128;
    private static Method $method_removeExtension_129;
    private static Method $method_removeItem_130;
    private static Method $method_removeKeyword_131;
    private static Method $method_removePermissions_132;
    private static Method $method_removeSubfolder_133;
    private static Method $method_removeUserAttribute_134;
    private static Method $method_rollback_135;
    private static Method $method_setAttribute_136;
    private static Method $method_setAttributes_137;
    private static Method $method_setDSInfo_138;
    private static Method $method_setDescription_139;
    private static Method $method_setFolderType_140;
    private static Method $method_setGUID_141;
    private static Method $method_setGeneralProperties_142;
    private static Method $method_setKeywords_143;
    private static Method $method_setMMAttribute_144;
    private static Method $method_setMMAttributes_145;
    private static Method $method_setMMUserAttributes_146;
    private static Method $method_setModels_147;
    private static Method $method_setName_148;
    private static Method $method_setOwner_149;
    private static Method $method_setPermission_150;
    private static Method $method_setPostCode_151;
    private static Method $method_setPreCode_152;
    private static Method $method_setProperties_153;
    private static Method $method_setRemarksList_154;
    private static Method $method_setRepository_155;
    private static Method $method_setUserProperties_156;
    private static Method $method_startTransaction_157;
    private static Method $method_transactionEvent_158;
    private static Method $method_uncheckout_159;
    private static Method $method_update_160;
    private static Method $method_version_161;

    // Class objects resolved by name in the static initializer, each loaded at most once
    private static Class class$com$sas$services$information$metadata$MetadataInterface;
    /**
     * Shared by the addAccessControl and removeAccessControl lookups. Whichever lookup runs first
     * loads the class, and the other reads the cache.
     */
    private static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    private static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * String appears in most parameter lists, so this cache is read far more often than it is
     * filled. It is filled on the first lookup that needs String, addAttribute's.
     */
    private static Class class$java$lang$String;
    private static Class class$java$util$Map;
    private static Class class$com$sas$io$InputStreamAdapter;
    private static Class class$com$sas$services$information$metadata$FolderInterface;
    private static Class class$java$util$List;
    private static Class class$com$sas$services$information$metadata$RemarksInterface;
    private static Class class$com$sas$io$ReaderAdapter;
    private static Class class$com$sas$analytics$modelmanager$metadata$TransformationInterface;
    private static Class class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;
    private static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * Holds java.lang.Class itself, the parameter type of getItemByClass and getItemsByClass,
     * loaded by name like the other types here.
     */
    private static Class class$java$lang$Class;
    private static Class class$com$sas$services$information$metadata$IdentityInterface;
    private static Class class$com$sas$services$security$PermissionInterface;
    /**
     * Class object for String[], loaded from the JVM array name, where the leading bracket means a
     * one-dimensional array and L...; encloses the element class. Only getPermissions with a name
     * array uses it.
     */
    private static Class array$Ljava$lang$String;
    /**
     * Class object for String[][], loaded from an array name with two leading brackets. Only the
     * setDSInfo lookup uses it.
     */
    private static Class array$$Ljava$lang$String;
    /**
     * Throwable is the fourth parameter type of logMessage; no other lookup reads this cache.
     */
    private static Class class$java$lang$Throwable;
    /**
     * Only setRepository's lookup reads this cache; the existing comment at that lookup explains
     * its package.
     */
    private static Class class$com$sas$services$information$RepositoryInterface;

// Resolves every remote interface method this stub dispatches through.
static {
	// All lookups sit in one try block, so the first NoSuchMethodException skips every lookup
	// after it. A failed static initializer leaves the class unusable, so the handles already
	// assigned are never used.
	try {
		// The cache is read and, only while it is still null, filled through class$, so a type
		// named in many signatures, such as MetadataInterface, is loaded once. An empty Class
		// array selects the public no-argument overload. Class.getMethod on an interface also
		// searches its superinterfaces.
		$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
		// getMethod matches parameter types exactly. The interface must declare addAccessControl
		// with AccessControlEntryInterface itself; a declaration using a supertype or subtype of
		// it would not be found, and the class would fail to initialize.
		$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface!=null ?  class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))) });
		// The declaring type searched is MMFolderInterface while the parameter type is
		// MetadataInterface; both come from the caches, so this lookup may be the one that first
		// loads MMFolderInterface.
		$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		// Arguments in the Class array are evaluated left to right, so the first String slot fills
		// the cache if needed and the second slot reads the cached value.
		$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// The parameter is the raw Map. Generic type arguments do not take part in getMethod
		// matching because the comparison uses erased signatures, so a declaration such as
		// Map<String,String> would still match.
		$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		// InputStreamAdapter comes from com.ralnoro.io, so it gets a cache of its own apart from the
		// metadata interfaces. Both binary upload methods share that cache, so whichever of them
		// runs first loads it.
		$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { (class$com$sas$io$InputStreamAdapter!=null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		// Boolean.TYPE is the primitive boolean class. The stub method boxes its flag to send it,
		// yet the handle must name the primitive type, or getMethod would look for an overload
		// taking a Boolean object.
		$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { (class$com$sas$io$InputStreamAdapter!=null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), Boolean.TYPE });
		// Three String parameters in order name, namespace, content; getMethod matches by type and
		// position, not by parameter name.
		$method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// addItem is looked up on FolderInterface, but its parameter is a MetadataInterface. Both
		// caches are read here, FolderInterface's possibly for the first time.
		$method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		$method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// addNewItem takes two Strings and is resolved on FolderInterface; its stub method casts
		// the reply to MetadataInterface.
		$method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// Both parameters are raw List, so the lookup cannot tell a list of users from a list of
		// permissions; callers must keep the argument order of the stub method.
		$method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		$method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface!=null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))) });
		$method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))) });
		// ReaderAdapter gets its own cache, shared with addTextFile on the next line; this lookup
		// fills it.
		$method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { (class$com$sas$io$ReaderAdapter!=null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		// Same trio as addBinaryFile except that a ReaderAdapter replaces the InputStreamAdapter
		// and the overwrite flag is primitive boolean.
		$method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { (class$com$sas$io$ReaderAdapter!=null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), Boolean.TYPE });
		// The listener parameter is typed MetadataInterface, the same type as the declaring
		// interface, so the lookup reads one cache twice.
		$method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		// checkin, checkout and commit below are all no-argument lookups on MetadataInterface,
		// distinguished by name alone.
		$method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
		$method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
		$method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
		// copyTo takes FolderInterface then String. Swapping their order in the stub method's
		// argument array would not be caught here, only at the remote end.
		$method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
		$method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		$method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		$method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// The three findParent lookups take no arguments and are resolved on MMFolderInterface;
		// their stub methods differ only in the cast applied to the reply.
		$method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
		$method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
		$method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
		// generateCode is looked up on TransformationInterface, loaded here by name into its own
		// cache; later transformation lookups such as getFrequency read that cache.
		$method_generateCode_31 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("generateCode", new Class[0]);
		// First lookup on ReportingTaskInterface; it fills the cache that the report-specific
		// lookups below reuse.
		$method_generateModelListDataset_32 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("generateModelListDataset", new Class[0]);
		$method_getAccessControls_33 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
		$method_getAssociatedObjects_34 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getAttachmentContent_35 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
		$method_getBinaryAttachment_38 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getBinaryFile_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// getComparator is resolved on MMMetadataInterface, a fifth declaring type loaded by name;
		// the general-properties lookups read the same cache.
		$method_getComparator_40 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
		$method_getContent_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// getContentItems takes a primitive boolean, so its stub method boxes the argument before
		// sending it.
		$method_getContentItems_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
		$method_getCreateDate_43 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
		$method_getDescription_44 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
		$method_getEntityKey_45 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
		$method_getEntityURL_46 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
		$method_getExtensions_47 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
		$method_getFolderType_48 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
		$method_getFrequency_49 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getFrequency", new Class[0]);
		$method_getGUID_50 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
		$method_getGeneralProperties_51 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
		$method_getHistory_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
		$method_getHistoryAsString_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
		$method_getIdentities_54 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
		$method_getItem_55 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// The second parameter type is java.lang.Class itself, loaded through class$ like any
		// other name.
		$method_getItemByClass_56 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Class!=null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))) });
		$method_getItemByType_57 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getItems_58 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
		// Reuses the java.lang.Class cache filled by the getItemByClass lookup above.
		$method_getItemsByClass_59 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { (class$java$lang$Class!=null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))) });
		$method_getItemsByType_60 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getKeywords_61 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
		$method_getLastTransformedBy_62 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedBy", new Class[0]);
		$method_getLastTransformedDate_63 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedDate", new Class[0]);
		$method_getMMAttribute_64 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getMMAttributes_65 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
		$method_getMMPath_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
		// Same name as the previous lookup but with a String parameter, so getMethod returns a
		// different Method and this handle must not be swapped with getMethod_66.
		$method_getMMPath_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getMMUserAttributes_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
		$method_getModelIds_69 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelIds", new Class[0]);
		$method_getModelNames_70 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelNames", new Class[0]);
		$method_getModels_71 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModels", new Class[0]);
		$method_getModifyDate_72 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
		$method_getName_73 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
		$method_getNote_74 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
		$method_getNoteAsString_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
		$method_getOwner_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
		$method_getParent_77 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
		$method_getParentPath_78 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getParents_79 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
		// No-argument getPath comes from FolderInterface. Swapping the declaring type with the
		// next line would fail initialization, because each overload is looked up only where it is
		// declared.
		$method_getPath_80 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
		// The String overload of getPath is looked up on MetadataInterface.
		$method_getPath_81 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getPathUrl_82 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
		$method_getPathUrl_83 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getPaths_84 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// PermissionInterface is resolved from com.ralnoro.services.security, not from the metadata
		// package that the other types here come from. Moving this parameter to a same-named type
		// in another package would break the exact match that getMethod needs. setPermission
		// further down uses the same two parameter types and the same caches.
		$method_getPermission_85 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface!=null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (class$com$sas$services$security$PermissionInterface!=null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))) });
		$method_getPermissions_86 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface!=null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))) });
		// The String[] Class object is loaded from its JVM array name by Class.forName, which
		// accepts array names in this form.
		$method_getPermissions_87 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface!=null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (array$Ljava$lang$String!=null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))) });
		$method_getPostCode_88 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPostCode", new Class[0]);
		$method_getPreCode_89 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPreCode", new Class[0]);
		$method_getPreviousVersionNames_90 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
		$method_getProperties_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
		$method_getPropertyTemplateName_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
		$method_getRemarksList_93 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
		$method_getReportCodeDirectoryPath_94 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportCodeDirectoryPath", new Class[0]);
		$method_getReportTemplateDirectoryPath_95 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportTemplateDirectoryPath", new Class[0]);
		$method_getReportType_96 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportType", new Class[0]);
		$method_getReportURL_97 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportURL", new Class[0]);
		$method_getReposId_98 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
		$method_getReposKey_99 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
		$method_getRepository_100 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
		$method_getRepositoryEntity_101 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
		$method_getSASCode_102 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASCode", new Class[0]);
		$method_getSASLog_103 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASLog", new Class[0]);
		$method_getSASOutput_104 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASOutput", new Class[0]);
		$method_getServerName_105 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getServerName", new Class[0]);
		$method_getSubfolder_106 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getSubfolders_107 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
		// The boolean overload of getSubfolders is declared on MMFolderInterface, not
		// FolderInterface, which is where the no-argument overload above comes from.
		$method_getSubfolders_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
		$method_getTemplate_109 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getTemplate", new Class[0]);
		$method_getTemplateName_110 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getTemplateName", new Class[0]);
		$method_getTextAttachment_111 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getTextFile_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_getTrackingId_113 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
		$method_getTransformationCode_114 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getTransformationCode", new Class[0]);
		$method_getType_115 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
		$method_getUserProperties_116 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
		$method_getVersion_117 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_isAuthorized_118 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// Integer.TYPE is the primitive int class. The stub boxes the level with new Integer, but
		// the handle keeps the primitive type so that it matches the declaration.
		$method_isLoggingEnabled_119 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// Four parameters in order int, String, String, Throwable; logMessage is the only lookup
		// that reads the Throwable cache.
		$method_logMessage_120 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Throwable!=null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))) });
		$method_makeSubfolder_121 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		// mapNameToFilesystem and mapUrlToFilesystem share the signature int, String, String and
		// differ only in name.
		$method_mapNameToFilesystem_122 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_mapUrlToFilesystem_123 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_moveTo_124 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))) });
		$method_newServiceObject_125 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
		$method_refresh_126 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
		$method_removeAccessControl_127 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface!=null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))) });
		$method_removeAssociation_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		$method_removeExtension_129 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_removeItem_130 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		$method_removeKeyword_131 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_removePermissions_132 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		$method_removeSubfolder_133 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_removeUserAttribute_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_rollback_135 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
		$method_setAttribute_136 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setAttributes_137 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		// setDSInfo takes a two-dimensional String array, whose Class object is loaded from the
		// double-bracket array name.
		$method_setDSInfo_138 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface!=null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("setDSInfo", new Class[] { (array$$Ljava$lang$String!=null ? array$$Ljava$lang$String : (array$$Ljava$lang$String = class$("[[Ljava.lang.String;"))) });
		$method_setDescription_139 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setFolderType_140 = (class$com$sas$services$information$metadata$FolderInterface!=null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setGUID_141 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setGeneralProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		$method_setKeywords_143 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		$method_setMMAttribute_144 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setMMAttributes_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		$method_setMMUserAttributes_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		$method_setModels_147 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setModels", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		$method_setName_148 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setOwner_149 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setPermission_150 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface!=null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (class$com$sas$services$security$PermissionInterface!=null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))) });
		$method_setPostCode_151 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPostCode", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setPreCode_152 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface!=null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPreCode", new Class[] { (class$java$lang$String!=null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
		$method_setProperties_153 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		$method_setRemarksList_154 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (class$java$util$List!=null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
		// RepositoryInterface is resolved from com.ralnoro.services.information, one package above the
		// metadata interfaces. Its cache name reflects that package, so it cannot be confused with
		// a type from the metadata package that has a similar name.
		$method_setRepository_155 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface!=null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))) });
		// setUserProperties is looked up on MMFolderInterface with a raw Map, the same shape as
		// setProperties above.
		$method_setUserProperties_156 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface!=null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { (class$java$util$Map!=null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
		$method_startTransaction_157 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
		$method_transactionEvent_158 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
		$method_uncheckout_159 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
		$method_update_160 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
		// version is the last lookup; reaching the end of the try means all 162 handles are set.
		$method_version_161 = (class$com$sas$services$information$metadata$MetadataInterface!=null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
	} catch (NoSuchMethodException e) {
		// NoSuchMethodError is an Error, so the JVM throws it out of class initialization without
		// wrapping it in ExceptionInInitializerError, and later uses of the class get
		// NoClassDefFoundError. The message is the same whichever method was missing.
		throw new NoSuchMethodError("stub class initialization failed");
	}
}

  /**
   * Takes the remote reference the stub will use. The static initializer has already run before
   * any instance can be built, so every handle is set when a method is first called.
   */
  public ReportingTask_Stub(RemoteRef ref)
  {
    // RemoteStub stores the reference in its protected ref field, which every stub method reads. A
    // null ref would surface as a NullPointerException on the first call, which the
    // RuntimeException catch rethrows.
    super(ref);
  }

  /**
   * No-argument remote call with no reply; it declares ServiceException, so that exception reaches
   * the caller unchanged.
   */
  public void add() throws ServiceException, RemoteException
  {
    try
    {
      // For a call without arguments null is passed instead of an empty array. The long is the
      // value RemoteRef.invoke takes to stand for the method alongside the Method handle, and each
      // stub method passes its own.
      ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      // The reply of a void remote method is discarded; invoke still blocks until the remote side
      // finishes or fails.
      return;
    }
    catch (RuntimeException e)
    {
      // RuntimeException is caught first so that unchecked exceptions, including any thrown by the
      // remote method, pass through unchanged instead of being wrapped by the final catch.
      throw e;
    }
    catch (RemoteException e)
    {
      // RemoteException covers transport and marshalling failures; it is a checked IOException, so
      // it must come before catch (Exception) to keep its type.
      throw e;
    }
    catch (ServiceException e)
    {
      // The one application exception this method declares is rethrown as is.
      throw e;
    }
    catch (Exception e)
    {
      // RemoteRef.invoke is declared to throw Exception, so this catch is required to compile.
      // UnexpectedException extends RemoteException, so callers that handle RemoteException also
      // see these wrapped failures.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The entry is marshalled by RMI: a remote object or stub is sent as a reference, anything else
   * as a serialized copy, and a value that cannot be serialized fails with a MarshalException, a
   * RemoteException.
   */
  public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException
  {
    try
    {
      // A one-element array carries the single argument in the position the Method handle expects.
      ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the item by RMI rules: a remote object goes as a reference, anything else as a copy that
   * later local changes do not reach.
   */
  public void addAssociation(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      // The argument array has one slot, matching the one MetadataInterface parameter in the
      // addAssociation handle.
      ref.invoke(this, $method_addAssociation_2, new Object[] { item }, 2885151860097553276L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name and value in that order; both Strings are serialized, and a null in either slot is
   * sent as null.
   */
  public void addAttribute(String name, String value) throws ServiceException, RemoteException
  {
    try
    {
      // The order of the array elements must follow the parameter order of the addAttribute
      // handle, since RMI matches arguments by position.
      ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The map is serialized, so keys and values must be serializable; changes the remote side makes
   * to its copy are not seen in the caller's map.
   */
  public void addAttributes(Map attributes) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uploads through an InputStreamAdapter and returns the ContentInterface the remote side replies
   * with. The exception catches below do not include ItemAlreadyExistsException by name.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String path, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The adapter, path and attribute map travel in one array in the order of the
      // addBinaryAttachment handle.
      Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, path, attributes }, 4106001021889715555L);
      // A reply of another type raises ClassCastException inside the try, which the first catch
      // rethrows unchanged; a null reply is returned as null.
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like addBinaryAttachment but with a primitive overwrite flag instead of an attribute map.
   */
  public ContentInterface addBinaryFile(InputStreamAdapter in, String path, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The boolean is boxed because the argument array holds objects; for example, overwrite
      // false goes out as a Boolean holding false.
      Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { in, path, new Boolean(overwrite) }, -2106243489415381816L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Three Strings are sent in the order name, namespace, content; nothing is returned.
   */
  public void addExtension(String name, String namespace, String content) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addExtension_7, new Object[] { name, namespace, content }, -8576251689251054743L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two Strings and receives nothing; ServiceException is the only checked exception passed
   * through by name.
   */
  public void addHistory(String name, String note) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addHistory_8, new Object[] { name, note }, 1291587196713431389L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Folder-level add of an existing item; RMI sends the item as a reference if it is remote,
   * otherwise as a copy.
   */
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares ServiceException, while removeKeyword further down declares only RemoteException, so
   * the two calls handle remote failures differently.
   */
  public void addKeyword(String keyword) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a name and a type and returns the MetadataInterface the remote side creates, which may
   * be a remote stub or a deserialized object.
   */
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_addNewItem_11, new Object[] { name, type }, -4082275052932016335L);
      // The cast only checks that the reply implements MetadataInterface; a null reply is returned
      // as null.
      return (MetadataInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Single-String call with no reply; the note is sent as a serialized String.
   */
  public void addNote(String note) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Both lists are serialized with their elements, so each element must be serializable or the
   * call fails with a MarshalException.
   */
  public void addPermissions(List users, List permissions) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addPermissions_13, new Object[] { users, permissions }, 4266949707165814556L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The remark object is sent under RMI pass-by-value rules unless it is itself remote.
   */
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a folder, as a reference if it is remote or as a copy otherwise; there is no reply.
   */
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Text counterpart of addBinaryAttachment: a ReaderAdapter, a path and an attribute map go out,
   * and a ContentInterface comes back.
   */
  public ContentInterface addTextAttachment(ReaderAdapter reader, String path, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The argument order follows the addTextAttachment handle: reader, path, attributes.
      Object result = ref.invoke(this, $method_addTextAttachment_16, new Object[] { reader, path, attributes }, 7153395595760515994L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Text counterpart of addBinaryFile, with the overwrite flag boxed before sending.
   */
  public ContentInterface addTextFile(ReaderAdapter reader, String path, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // new Boolean(overwrite) boxes the flag because the array can hold only objects.
      Object result = ref.invoke(this, $method_addTextFile_17, new Object[] { reader, path, new Boolean(overwrite) }, 6254390870076034583L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so there is no ServiceException catch, and any other checked
   * exception falls through to the UnexpectedException wrapper.
   */
  public void addTransactionListener(MetadataInterface listener) throws RemoteException
  {
    try
    {
      ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener }, -6511777332369908940L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call declaring ServiceException; the stub keeps no state between calls, so it has
   * no record of an earlier checkout.
   */
  public void checkin() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape as checkin: null arguments, no reply, and ServiceException passed through.
   */
  public void checkout() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Loads a class by name for the static initializer; package-private and static so the
   * initializer can call it before any instance exists.
   */
  static Class class$(String className)
  {
    try
    {
      // The one-argument Class.forName uses the class loader that defined this stub and
      // initializes the loaded class.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class becomes NoClassDefFoundError, an Error, which escapes the initializer's
      // NoSuchMethodException catch and makes class initialization fail. Only the original message
      // is kept.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * No-argument call with no reply, passing ServiceException through; like every method here it
   * leaves transaction state to the remote side.
   */
  public void commit() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the target folder and new name, in that order, and returns the copy the remote side
   * produces as a MetadataInterface.
   */
  public MetadataInterface copyTo(FolderInterface targetFolder, String newName) throws ServiceException, RemoteException
  {
    try
    {
      // The folder goes as a reference if it is a remote object, otherwise as a serialized copy.
      Object result = ref.invoke(this, $method_copyTo_22, new Object[] { targetFolder, newName }, -8693026299199155888L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No-argument call with no reply; the stub itself remains usable afterwards, since it holds only
   * the remote reference.
   */
  public void delete() throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Single attribute name out, nothing back; it is the one-name form of deleteAttributes below.
   */
  public void deleteAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteAttribute_24, new Object[] { name }, -7430859456983296692L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The name list is serialized with its elements; the stub does not check its contents, and a
   * null list is sent as null.
   */
  public void deleteAttributes(List names) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteAttributes_25, new Object[] { names }, 5911159917882062437L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Folder-level removal of one item, sent by RMI rules as a reference or a copy.
   */
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteItem_26, new Object[] { item }, -237655255180519283L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends only a subfolder name; removeSubfolder further down has the same signature but its own
   * handle and constant.
   */
  public void deleteSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      ref.invoke(this, $method_deleteSubfolder_27, new Object[] { name }, 6688590737044009946L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply cast to LifecycleInterface; a reply of another type raises
   * ClassCastException, which the RuntimeException catch rethrows.
   */
  public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentLifecycle_28, null, 7437220525979490569L);
      return (LifecycleInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same pattern as findParentLifecycle but cast to ProjectInterface, a type from the folder
   * package.
   */
  public ProjectInterface findParentProject() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);
      return (ProjectInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same pattern again, cast to VersionInterface; a null reply is passed to the caller unchanged.
   */
  public VersionInterface findParentVersion() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);
      return (VersionInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The handle comes from TransformationInterface. The reply is cast to String with no further
   * checks.
   */
  public String generateCode() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_generateCode_31, null, 7993456544603573493L);
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to a String array; it arrives as a deserialized copy, so changes to it stay
   * local.
   */
  public String[] generateModelListDataset() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_generateModelListDataset_32, null, -7468641295376710570L);
      return (String[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the remote list as a raw List; RMI delivers a copy, so editing it does not change
   * access controls on the remote side.
   */
  public List getAccessControls() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAccessControls_33, null, 2025869076689622458L);
      return (List)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Filters by a type string that is sent as is; the stub adds no default when it is null.
   */
  public List getAssociatedObjects(String type) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAssociatedObjects_34, new Object[] { type }, -8148529290345755162L);
      return (List)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares FileNotFoundException besides ServiceException, and both have their own catch.
   */
  public ContentInterface getAttachmentContent(String path) throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttachmentContent_35, new Object[] { path }, -1960948503673154861L);
      return (ContentInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (FileNotFoundException e)
    {
      // FileNotFoundException is an IOException like RemoteException, but neither extends the
      // other, so the order of these two catches does not matter; both must precede catch
      // (Exception).
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Single-name lookup that returns the reply cast to String; a missing attribute comes back
   * however the remote side reports it, null included.
   */
  public String getAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttribute_36, new Object[] { name }, 2963675235010960570L);
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the remote attribute map as a deserialized raw Map; it is a snapshot taken at call
   * time.
   */
  public Map getAttributes() throws ServiceException, RemoteException
  {
    try
    {
      Object result = ref.invoke(this, $method_getAttributes_37, null, 763275660637133954L);
      return (Map)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

    /**
     * Returns the reply cast to InputStream. RMI can only return a serializable or remote object,
     * so the stream type the remote side hands back must be one of those.
     */
    public InputStream getBinaryAttachment(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            // The one-element array carries the attachment name.
            Object result = ref.invoke(this, $method_getBinaryAttachment_38, new Object[] {
                name
            }, -4434508598421637295L);
            return (InputStream)result;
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
        catch(FileNotFoundException e)
        {
            // A missing file arrives as FileNotFoundException and is rethrown with its type intact
            // rather than wrapped.
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same shape as getBinaryAttachment, but bound to the getBinaryFile handle and its own
     * constant.
     */
    public InputStream getBinaryFile(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryFile_39, new Object[] {
                name
            }, 827945639094940671L);
            return (InputStream)result;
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
        catch(FileNotFoundException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the returned Comparator arrives as a deserialized copy, so
     * its class must be available on the caller's side.
     */
    public Comparator getComparator()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getComparator_40, null, -2334929987352635315L);
            return (Comparator)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a ContentInterface by name; FileNotFoundException and ServiceException pass through
     * with their own types.
     */
    public ContentInterface getContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContent_41, new Object[] {
                name
            }, 2866950258644469729L);
            return (ContentInterface)result;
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
        catch(FileNotFoundException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Boxes the recursive flag; true and false are sent as Boolean objects to match the primitive
     * boolean in the handle.
     */
    public List getContentItems(boolean recursive)
        throws ServiceException, RemoteException
    {
        try
        {
            // Boxing is needed because the argument array holds objects; the remote side unboxes
            // it back to match the boolean parameter.
            Object result = ref.invoke(this, $method_getContentItems_42, new Object[] {
                new Boolean(recursive)
            }, -7352497924146843144L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Date reply is a copy, so changing it does not affect the remote item.
     */
    public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getCreateDate_43, null, 8951706297049082161L);
            return (Date)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException raised on the remote side would be
     * wrapped in UnexpectedException rather than rethrown.
     */
    public String getDescription()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDescription_44, null, 6422245352532609268L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException in the throws clause is unchecked, so it needs no catch of its own;
     * the RuntimeException catch passes it through.
     */
    public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityKey_45, null, -4451258846044427579L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String reply; ServiceException passes through, and a ClassCastException from an unexpected
     * reply type is rethrown by the first catch.
     */
    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityURL_46, null, -7922427105319074282L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the extension list as a copy; extensions added later through addExtension are not
     * reflected in it.
     */
    public List getExtensions()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getExtensions_47, null, -6484744825045916060L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String reply from the FolderInterface handle; setFolderType further down sends the matching
     * value.
     */
    public String getFolderType()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getFolderType_48, null, 82485119353721794L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Frequency reply is cast as is; with only RemoteException declared, any checked failure
     * other than RemoteException comes back wrapped.
     */
    public Frequency getFrequency()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getFrequency_49, null, -2648915500963476993L);
            return (Frequency)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the String comes back as the remote side holds it, with no
     * local caching.
     */
    public String getGUID()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getGUID_50, null, 3260985488095191836L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is resolved through MMMetadataInterface; setGeneralProperties sends a map by the
     * same route.
     */
    public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getGeneralProperties_51, null, -7399677858684942998L);
            return (Map)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Raw List reply, a copy of the remote history at call time.
     */
    public List getHistory()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getHistory_52, null, -4171200044995156183L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String form of the history; each call is a separate round trip, so this and getHistory may
     * reflect different moments.
     */
    public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getHistoryAsString_53, null, 6644789292711526358L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; its element types are not checked here.
     */
    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getIdentities_54, null, 3284329200960785564L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the named folder item, cast to MetadataInterface; a null reply is passed through.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItem_55, new Object[] {
                name
            }, 4163538316302492373L);
            return (MetadataInterface)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Class argument is serialized as a class descriptor, so the receiving side must be able
     * to load that class.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            // The name and Class slots follow the order of the getItemByClass handle.
            Object result = ref.invoke(this, $method_getItemByClass_56, new Object[] {
                name, itemClass
            }, 1826641818706392452L);
            return (MetadataInterface)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Lookup by two Strings; swapping name and type in the array would go unnoticed here, since
     * both are Strings.
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemByType_57, new Object[] {
                name, type
            }, -3051022734743352874L);
            return (MetadataInterface)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument list of items, returned as a copy.
     */
    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItems_58, null, -5479756850677035350L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single Class argument has to be loadable on the remote side for the call to arrive.
     */
    public List getItemsByClass(Class itemClass)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemsByClass_59, new Object[] {
                itemClass
            }, -8715157264329806954L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Filters by type string, the counterpart of getItemsByClass.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getItemsByType_60, new Object[] {
                type
            }, 6864106479745156699L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the returned list is a snapshot, unaffected by later
     * addKeyword or removeKeyword calls.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getKeywords_61, null, -232382517811083357L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String reply; only RemoteException is declared, so nothing but runtime and remote exceptions
     * passes through unwrapped.
     */
    public String getLastTransformedBy()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getLastTransformedBy_62, null, 6640393357864697586L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to Long and not unboxed, so a null reply reaches the caller as null rather
     * than causing a NullPointerException.
     */
    public Long getLastTransformedDate()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getLastTransformedDate_63, null, -4949459842699724459L);
            return (Long)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Reads one attribute by name through the MMFolderInterface handle.
     */
    public String getMMAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMAttribute_64, new Object[] {
                name
            }, 8535787158898804190L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the attribute map as a copy; setMMAttributes sends a map back by its own call.
     */
    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMAttributes_65, null, 8995795646770976036L);
            return (Map)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload; it declares ServiceException, unlike the String overload below.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMPath_66, null, 7160793460500681065L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so checked failures other than RemoteException from this
     * overload arrive as UnexpectedException.
     */
    public String getMMPath(String name)
        throws RemoteException
    {
        try
        {
            // The name is the only argument; the handle chosen is getMMPath_67, the String
            // overload.
            Object result = ref.invoke(this, $method_getMMPath_67, new Object[] {
                name
            }, 2975879766245060420L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw Map copy; setMMUserAttributes sends one back.
     */
    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getMMUserAttributes_68, null, 7167995970191445370L);
            return (Map)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, unlike getModelNames and getModels, which also pass
     * ServiceException through.
     */
    public List getModelIds()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModelIds_69, null, 3469055417798619026L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * List reply; ServiceException passes through by name.
     */
    public List getModelNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModelNames_70, null, 4077451744742583663L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the models list as a copy; setModels sends a list back.
     */
    public List getModels()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModels_71, null, -1668412295688399657L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Date reply copied by RMI, the counterpart of getCreateDate.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getModifyDate_72, null, -6340275859991883193L);
            return (Date)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; the name is fetched on every call, since the stub caches
     * nothing.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getName_73, null, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw List, while getNoteAsString below returns a String; they are separate round
     * trips.
     */
    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getNote_74, null, 5211786214878768372L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String form of the notes; ServiceException passes through by name.
     */
    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getNoteAsString_75, null, -2232222822509168669L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, while setOwner declares ServiceException as well.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getOwner_76, null, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The parent is cast to FolderInterface; a null reply is returned as null.
     */
    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParent_77, null, -2900055588143422843L);
            return (FolderInterface)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a path string and returns a String; the stub does no path processing of its own.
     */
    public String getParentPath(String path)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParentPath_78, new Object[] {
                path
            }, 7561765735949755548L);
            return (String)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns a raw List; what its elements are depends on the remote side.
     */
    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getParents_79, null, -571488120429575443L);
            return (List)result;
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
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

   /**
    * Declares only RemoteException, although the String overload below also passes
    * ServiceException through.
    */
   public String getPath() throws RemoteException {
      try {
         // (Object[])null passes the same null the other no-argument methods pass; the cast
         // changes nothing at run time, and the result is cast to String in the same expression.
         return (String)this.ref.invoke(this, $method_getPath_80, (Object[])null, -5251162632552855607L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Uses the getPath_81 handle, resolved on MetadataInterface with a String parameter.
    */
   public String getPath(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPath_81, new Object[] {name}, -7796083542636641799L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * IllegalStateException is unchecked and passes through the RuntimeException catch; the reply
    * is cast to PathUrl.
    */
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPathUrl_82, (Object[])null, -5852690016123371910L);
         return (PathUrl)result;
      } catch (RuntimeException e) {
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
    * String overload of getPathUrl with the same exception handling as the no-argument form.
    */
   public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPathUrl_83, new Object[] {name}, 1313704443948581275L);
         return (PathUrl)result;
      } catch (RuntimeException e) {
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
    * Returns a raw List for one name, the list form next to getPath(String).
    */
   public List getPaths(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPaths_84, new Object[] {name}, 4691299650759510396L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * Sends an identity and a permission and casts the reply back to PermissionInterface.
    */
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermission_85, new Object[] {identity, permission}, -3552837499407280324L);
         return (PermissionInterface)result;
      } catch (RuntimeException e) {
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
    * Single-identity overload, bound to the getPermissions_86 handle.
    */
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_86, new Object[] {identity}, -1111078348527248939L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * The name array is serialized as a whole; a null array is sent as null.
    */
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPermissions_87, new Object[] {identity, permissionNames}, 2644692351012011472L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * String reply from TransformationInterface; setPostCode sends the matching value.
    */
   public String getPostCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPostCode_88, (Object[])null, 1089231273290324608L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Same shape as getPostCode, bound to its own handle.
    */
   public String getPreCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreCode_89, (Object[])null, 3704499144208852440L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Returns a raw List of names as a copy.
    */
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPreviousVersionNames_90, (Object[])null, 7204703858847556635L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * The throws clause lists RemoteException before ServiceException; that order has no effect,
    * and the catch order below is the same as elsewhere.
    */
   public Map getProperties() throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, $method_getProperties_91, (Object[])null, -1106738996309419255L);
         return (Map)result;
      } catch (RuntimeException e) {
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
    * Declares only RemoteException; the String reply is cast with no checks.
    */
   public String getPropertyTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getPropertyTemplateName_92, (Object[])null, -362215203901184215L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a copy of the remarks list; addRemark and setRemarksList change the remote side.
    */
   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRemarksList_93, (Object[])null, -2226885436011130726L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * String reply from ReportingTaskInterface, with only RemoteException declared.
    */
   public String getReportCodeDirectoryPath() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportCodeDirectoryPath_94, (Object[])null, 5466598642428954878L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as getReportCodeDirectoryPath, with its own handle and constant.
    */
   public String getReportTemplateDirectoryPath() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportTemplateDirectoryPath_95, (Object[])null, 7484106769300522125L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The reply is cast to ReportType; the class must be loadable on the caller's side for
    * deserialization.
    */
   public ReportType getReportType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportType_96, (Object[])null, 4873944075500820245L);
         return (ReportType)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares ServiceException, unlike the two directory-path calls above.
    */
   public String getReportURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReportURL_97, (Object[])null, 2838875184862057052L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Declares only RemoteException; getReposKey below also passes ServiceException through.
    */
   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposId_98, (Object[])null, -6821354962582609225L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * String reply; ServiceException passes through by name.
    */
   public String getReposKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getReposKey_99, (Object[])null, -129831054376263649L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * The reply is cast to RepositoryInterface; it may be a remote stub or a deserialized object.
    */
   public RepositoryInterface getRepository() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepository_100, (Object[])null, -111660984176700213L);
         return (RepositoryInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply without a cast, so any type the remote side sends, null included, reaches
    * the caller as Object.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getRepositoryEntity_101, (Object[])null, 7600504658432399519L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * String reply from TransformationInterface; ServiceException passes through.
    */
   public String getSASCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASCode_102, (Object[])null, -1754867573293391146L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Same shape as getSASCode, bound to the getSASLog handle.
    */
   public String getSASLog() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASLog_103, (Object[])null, 8797569388125271251L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Same shape again, for the getSASOutput handle.
    */
   public String getSASOutput() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSASOutput_104, (Object[])null, 5376109252119640664L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Declares only RemoteException; the String is cast as is.
    */
   public String getServerName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getServerName_105, (Object[])null, -8860807504110107708L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the named subfolder cast to FolderInterface; makeSubfolder further down also returns
    * one.
    */
   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolder_106, new Object[] {name}, 311806701885225692L);
         return (FolderInterface)result;
      } catch (RuntimeException e) {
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
    * No-argument overload resolved on FolderInterface.
    */
   public List getSubfolders() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_107, (Object[])null, -137746283044323391L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * Boxes the recursive flag; this overload's handle comes from MMFolderInterface.
    */
   public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getSubfolders_108, new Object[] {new Boolean(recursive)}, -4451292950316998623L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * The reply is cast to ReportTemplate; its class must be loadable where the caller runs.
    */
   public ReportTemplate getTemplate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTemplate_109, (Object[])null, 6701898502051135154L);
         return (ReportTemplate)result;
      } catch (RuntimeException e) {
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
    * Declares only RemoteException; the name comes back as a String.
    */
   public String getTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTemplateName_110, (Object[])null, -53140803014610471L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares three checked exceptions besides RemoteException, and each has its own catch so none
    * of them is wrapped.
    */
   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextAttachment_111, new Object[] {name}, 7208091939597851572L);
         return (Reader)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (UnsupportedEncodingException e) {
         // UnsupportedEncodingException is another IOException sibling of RemoteException, so its
         // position among these catches does not matter.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as getTextAttachment, for the getTextFile handle.
    */
   public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTextFile_112, new Object[] {name}, 7376027017139659472L);
         return (Reader)result;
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
    * Returns an int, so the boxed reply must be unboxed.
    */
   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTrackingId_113, (Object[])null, -525969323502907592L);
         // A null reply would throw NullPointerException during unboxing; it is inside the try, so
         // the RuntimeException catch rethrows it.
         return ((Integer)result).intValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw List; generateCode and getSASCode return Strings instead.
    */
   public List getTransformationCode() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getTransformationCode_114, (Object[])null, 3278087357463724404L);
         return (List)result;
      } catch (RuntimeException e) {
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
    * Declares only RemoteException; the String is cast without checks.
    */
   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getType_115, (Object[])null, 6339767745089472097L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns a raw Map copy; setUserProperties sends one back.
    */
   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getUserProperties_116, (Object[])null, -3820836364472106488L);
         return (Map)result;
      } catch (RuntimeException e) {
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
    * Sends a name and casts the reply to MetadataInterface.
    */
   public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getVersion_117, new Object[] {name}, -7387317183264214761L);
         return (MetadataInterface)result;
      } catch (RuntimeException e) {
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
    * The boxed Boolean reply is unboxed, so a null reply raises NullPointerException, which the
    * RuntimeException catch rethrows.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_118, new Object[] {permission}, -7458754144697034750L);
         // For example, a reply of Boolean.TRUE yields true; a reply of another type raises
         // ClassCastException.
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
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
    * The level is boxed to match the int parameter of the handle; the Boolean reply is unboxed.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         // new Integer(level) boxes the primitive; for example, a level of 3 is sent as an Integer
         // holding 3.
         Object result = this.ref.invoke(this, $method_isLoggingEnabled_119, new Object[] {new Integer(level), category}, 2969419144513885340L);
         return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * There is no return after invoke; the call ends normally once invoke returns, and the reply is
    * ignored.
    */
   public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
      try {
         // The Throwable is serialized with its cause chain and stack trace; a cause that cannot
         // be serialized makes the call fail with a MarshalException.
         this.ref.invoke(this, $method_logMessage_120, new Object[] {new Integer(level), category, message, cause}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

	/**
	 * Casts inside the return expression, so a reply of the wrong type raises ClassCastException
	 * within the try and is rethrown unchanged.
	 */
	public FolderInterface makeSubfolder(String folderName)
		throws ServiceException, RemoteException
	{
		try
		{
			return (FolderInterface) ref.invoke(this, $method_makeSubfolder_121, new Object[] { folderName }, -1592719522784438389L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalArgumentException in the throws clause is unchecked and passes through the
	 * RuntimeException catch; ServiceException is not caught by name here.
	 */
	public String mapNameToFilesystem(int parentType, String folderName, String link)
		throws IllegalArgumentException, RemoteException
	{
		try
		{
			// parentType is boxed to Integer to match the int parameter of the handle, followed by
			// the two Strings.
			return (String) ref.invoke(this, $method_mapNameToFilesystem_122, new Object[] { new Integer(parentType), folderName, link }, -2603739859729675193L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same arguments as mapNameToFilesystem, but this method also passes ServiceException through.
	 */
	public String mapUrlToFilesystem(int parentType, String folderName, String link)
		throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
		{
			return (String) ref.invoke(this, $method_mapUrlToFilesystem_123, new Object[] { new Integer(parentType), folderName, link }, 6144668774629123352L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * void call without an explicit return; the folder is sent as a reference if it is remote,
	 * otherwise as a copy.
	 */
	public void moveTo(FolderInterface location)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_moveTo_124, new Object[] { location }, 7580459055171175779L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply as Object without a cast, so its type is up to the remote side.
	 */
	public Object newServiceObject()
		throws ServiceException, RemoteException
	{
		try
		{
			return ref.invoke(this, $method_newServiceObject_125, null, -1437652691020425890L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No-argument call with no reply; the stub holds no local state for it to refresh.
	 */
	public void refresh()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_refresh_126, null, -1839555486148286050L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of addAccessControl; it uses the same cached parameter type and is sent by the
	 * same RMI rules.
	 */
	public void removeAccessControl(AccessControlEntryInterface ace)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeAccessControl_127, new Object[] { ace }, -1862049023385373997L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of addAssociation, bound to the removeAssociation handle.
	 */
	public void removeAssociation(MetadataInterface association)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeAssociation_128, new Object[] { association }, -8758338492709473604L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends only the extension name, the key addExtension takes first.
	 */
	public void removeExtension(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeExtension_129, new Object[] { name }, -2243322018182452874L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the item by RMI rules; the MetadataInterface type is checked only by the compiler.
	 */
	public void removeItem(MetadataInterface object)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeItem_130, new Object[] { object }, 6453807741325920756L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so a checked exception other than RemoteException thrown for
	 * this call is wrapped in UnexpectedException.
	 */
	public void removeKeyword(String keyword)
		throws RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeKeyword_131, new Object[] { keyword }, -2945422562335956220L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Takes two raw lists, in the order identities, permissions, like addPermissions.
	 */
	public void removePermissions(List identities, List permissions)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removePermissions_132, new Object[] { identities, permissions }, -1430451686368349931L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same signature as deleteSubfolder but bound to its own handle and constant.
	 */
	public void removeSubfolder(String folderName)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeSubfolder_133, new Object[] { folderName }, -740700155480035133L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one attribute name; the MMFolderInterface handle is used.
	 */
	public void removeUserAttribute(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_removeUserAttribute_134, new Object[] { name }, 8882137528149707820L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No-argument call with no reply, passing ServiceException through.
	 */
	public void rollback()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_rollback_135, null, -2202008398766919932L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends name and value in the same order as addAttribute.
	 */
	public void setAttribute(String name, String value)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setAttribute_136, new Object[] { name, value }, -2458388572954640062L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the map by value; later changes to the caller's map are not seen remotely.
	 */
	public void setAttributes(Map attributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setAttributes_137, new Object[] { attributes }, 8200640145628384533L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The two-dimensional array is serialized whole, rows included; a null row is sent as null.
	 */
	public void setDSInfo(String[][] descriptions)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setDSInfo_138, new Object[] { descriptions }, -2826843897264764262L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so a checked failure other than RemoteException arrives
	 * wrapped.
	 */
	public void setDescription(String description)
		throws RemoteException
	{
		try
		{
			ref.invoke(this, $method_setDescription_139, new Object[] { description }, 1187524813690193809L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the value that getFolderType returns.
	 */
	public void setFolderType(String folderType)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setFolderType_140, new Object[] { folderType }, -7787676360753664499L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked and passes through the RuntimeException catch; no
	 * ServiceException is declared.
	 */
	public void setGUID(String id)
		throws IllegalStateException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setGUID_141, new Object[] { id }, -8022097097633271269L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the map through the MMMetadataInterface handle.
	 */
	public void setGeneralProperties(Map properties)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setGeneralProperties_142, new Object[] { properties }, -2076829255794239846L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the whole keyword list; its elements must be serializable.
	 */
	public void setKeywords(List keywords)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setKeywords_143, new Object[] { keywords }, -1309350114524522354L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one name and value pair through the MMFolderInterface handle.
	 */
	public void setMMAttribute(String name, String value)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMAttribute_144, new Object[] { name, value }, 1997335002187127042L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the whole attribute map as one serialized argument.
	 */
	public void setMMAttributes(Map attributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMAttributes_145, new Object[] { attributes }, -3453512166758049412L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the user attribute map as one argument.
	 */
	public void setMMUserAttributes(Map userAttributes)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setMMUserAttributes_146, new Object[] { userAttributes }, -6103154828678073158L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the list with its elements, each of which must be serializable or remote.
	 */
	public void setModels(List models)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setModels_147, new Object[] { models }, -7334533914420909872L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException; the new name is a serialized String.
	 */
	public void setName(String name)
		throws RemoteException
	{
		try
		{
			ref.invoke(this, $method_setName_148, new Object[] { name }, 1344297395548290975L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares ServiceException, unlike getOwner.
	 */
	public void setOwner(String loginName)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setOwner_149, new Object[] { loginName }, -5252102759142200383L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Two arguments in the order identity, permission, matching the handle covered by the comment
	 * in the static initializer.
	 */
	public void setPermission(IdentityInterface identity, PermissionInterface permissions)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setPermission_150, new Object[] { identity, permissions }, 3407969378909405818L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the value that getPostCode returns, through the TransformationInterface handle.
	 */
	public void setPostCode(String postCode)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setPostCode_151, new Object[] { postCode }, 8995275100194631079L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Counterpart of getPreCode with the same single-String shape.
	 */
	public void setPreCode(String preCode)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setPreCode_152, new Object[] { preCode }, 1564018941079914353L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares RemoteException before ServiceException; the catch order is unaffected.
	 */
	public void setProperties(Map props)
		throws RemoteException, ServiceException
	{
		try
		{
			ref.invoke(this, $method_setProperties_153, new Object[] { props }, -4406590306618415332L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the list whole, the bulk form of addRemark.
	 */
	public void setRemarksList(List remarks)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setRemarksList_154, new Object[] { remarks }, 3751382643998809091L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked; the repository is sent as a reference if it is remote,
	 * otherwise serialized.
	 */
	public void setRepository(RepositoryInterface repository)
		throws IllegalStateException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setRepository_155, new Object[] { repository }, -590793409437549854L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the map; getUserProperties returns the matching map.
	 */
	public void setUserProperties(Map properties)
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_setUserProperties_156, new Object[] { properties }, -2239297007928827940L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The reply is cast to MetadataInterface in the return expression; a null reply is returned as
	 * null.
	 */
	public MetadataInterface startTransaction()
		throws ServiceException, RemoteException
	{
		try
		{
			return (MetadataInterface) ref.invoke(this, $method_startTransaction_157, null, -689457942801763159L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException; the object is sent by the same RMI rules as other
	 * MetadataInterface arguments.
	 */
	public void transactionEvent(MetadataInterface newObject)
		throws RemoteException
	{
		try
		{
			ref.invoke(this, $method_transactionEvent_158, new Object[] { newObject }, 8887735454357848532L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No-argument call with no reply, passing ServiceException through.
	 */
	public void uncheckout()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_uncheckout_159, null, -5716341387863267811L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as uncheckout, bound to the update handle.
	 */
	public void update()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_update_160, null, 1280084423979775606L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Last stub method, using the last handle resolved in the static initializer; null arguments,
	 * no reply.
	 */
	public void version()
		throws ServiceException, RemoteException
	{
		try
		{
			ref.invoke(this, $method_version_161, null, 8832550225779068552L);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (RemoteException e)
		{
			throw e;
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
}
