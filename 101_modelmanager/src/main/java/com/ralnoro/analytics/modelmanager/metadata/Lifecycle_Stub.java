/*
 * Client-side RMI proxy that forwards metadata, folder, model folder and lifecycle operations to a
 * remote object reached through the inherited RemoteRef. The static initializer runs before any
 * instance can exist and resolves all 143 java.lang.reflect.Method objects from the interfaces
 * that declare them, caching each needed Class in a static field along the way. Each public method
 * puts its arguments into an Object array, or passes null when there are none, boxing primitives
 * first. It then hands the array, its cached Method and a fixed long hash to ref.invoke and casts
 * or unboxes the Object that comes back. Exceptions from invoke are sorted: unchecked ones,
 * RemoteException and the method's declared checked exceptions pass through unchanged, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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
 * Final stub class whose only instance state is the RemoteRef inherited from RemoteStub. Because
 * it is concrete, it has to implement every method of the listed interfaces, and each one is a
 * thin forwarding body around ref.invoke with no local logic. Two stubs that share a RemoteRef
 * target the same remote object, so calls made through either reach the same server-side state.
 */
public final class Lifecycle_Stub extends RemoteStub implements LifecycleInterface, MMFolderInterface, FolderInterface,
        MetadataInterface, Remote {

    /**
     * RemoteStub is Serializable through RemoteObject, and stubs are serialized whenever they are
     * passed or returned over RMI or bound in a registry. Fixing the UID at 2 keeps the class
     * descriptor stable. A peer that has this class with a different value rejects the stream with
     * InvalidClassException when it deserializes the stub.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Each $method_ field holds the Method that the matching public method passes to ref.invoke.
     * They are static, written once by the static initializer and shared by every stub instance.
     * The numeric suffixes run 0 to 142 in sorted order of the method names and only serve to keep
     * the field names apart. The separate long passed to invoke is the hash the remote side uses
     * to pick the operation.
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
    /**
     * Second overload of getMMPath, the one taking a String. The ByName suffix only keeps it apart
     * from field 61, which holds the no-argument getMMPath looked up on the same interface.
     */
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
    /**
     * getPath with no arguments, looked up on FolderInterface. The String overload in the next
     * field is looked up on MetadataInterface instead.
     */
    private static Method $method_getBinaryAttachment_36;
    /**
     * Holds getPath(String). The ByName suffix separates it from the no-argument getPath in the
     * field above, even though the remote methods share one name.
     */
    private static Method $method_getBinaryFile_37;
    private static Method $method_getComparator_38;
    /**
     * Holds getPathUrl(String). The no-argument getPathUrl sits in the field above, and both are
     * looked up on MetadataInterface.
     */
    private static Method $method_getContent_39;
    private static Method $method_getContentItems_40;
    private static Method $method_getCreateDate_41;
    private static Method $method_getDescription_42;
    /**
     * Holds the getPermissions overload that adds a String[] of permission names. The WithNames
     * suffix separates it from the one-argument getPermissions in field 82.
     */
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
    /**
     * Holds getSubfolders(boolean), looked up on MMFolderInterface. The no-argument getSubfolders
     * in field 93 comes from FolderInterface.
     */
    private static Method $method_getItemByType_54;
    private static Method $method_getItems_55;
    private static Method $method_getItemsByClass_56;
    private static Method $method_getItemsByType_57;
    private static Method $method_getKeywords_58;
    private static Method $method_getMMAttribute_59;
    private static Method $method_getMMAttributes_60;
    private static Method $method_getMMPath_61;
    private static Method $method_getMMPathByName_62;
    private static Method $method_getMMUserAttributes_63;
    private static Method $method_getMilestoneAction_64;
    private static Method $method_getMilestones_65;
    private static Method $method_getModifyDate_66;
    private static Method $method_getName_67;
    private static Method $method_getNote_68;
    private static Method $method_getNoteAsString_69;
    private static Method $method_getOwner_70;
    private static Method $method_getParent_71;
    private static Method $method_getParentPath_72;
    private static Method $method_getParents_73;
    private static Method $method_getParticipant_74;
    private static Method $method_getParticipants_75;
    private static Method $method_getPath_76;
    private static Method $method_getPathByName_77;
    private static Method $method_getPathUrl_78;
    private static Method $method_getPathUrlByName_79;
    private static Method $method_getPaths_80;
    private static Method $method_getPermission_81;
    private static Method $method_getPermissions_82;
    private static Method $method_getPermissionsWithNames_83;
    private static Method $method_getPreviousVersionNames_84;
    private static Method $method_getProperties_85;
    private static Method $method_getPropertyTemplateName_86;
    private static Method $method_getRemarksList_87;
    private static Method $method_getReposId_88;
    private static Method $method_getReposKey_89;
    private static Method $method_getRepository_90;
    private static Method $method_getRepositoryEntity_91;
    private static Method $method_getSubfolder_92;
    private static Method $method_getSubfolders_93;
    private static Method $method_getSubfoldersFlag_94;
    private static Method $method_getTextAttachment_95;
    private static Method $method_getTextFile_96;
    private static Method $method_getTrackingId_97;
    private static Method $method_getType_98;
    private static Method $method_getUserProperties_99;
    private static Method $method_getVersion_100;
    private static Method $method_getVersionNumber_101;
    private static Method $method_isAuthorized_102;
    private static Method $method_isDefault_103;
    private static Method $method_isLoggingEnabled_104;
    private static Method $method_logMessage_105;
    private static Method $method_makeSubfolder_106;
    private static Method $method_mapNameToFilesystem_107;
    private static Method $method_mapUrlToFilesystem_108;
    private static Method $method_moveTo_109;
    private static Method $method_newServiceObject_110;
    private static Method $method_refresh_111;
    private static Method $method_removeAccessControl_112;
    private static Method $method_removeAssociation_113;
    private static Method $method_removeExtension_114;
    private static Method $method_removeItem_115;
    private static Method $method_removeKeyword_116;
    private static Method $method_removePermissions_117;
    private static Method $method_removeSubfolder_118;
    private static Method $method_removeUserAttribute_119;
    private static Method $method_rollback_120;
    private static Method $method_setAttribute_121;
    private static Method $method_setAttributes_122;
    private static Method $method_setDescription_123;
    private static Method $method_setFolderType_124;
    private static Method $method_setGUID_125;
    private static Method $method_setGeneralProperties_126;
    private static Method $method_setKeywords_127;
    private static Method $method_setMMAttribute_128;
    private static Method $method_setMMAttributes_129;
    private static Method $method_setMMUserAttributes_130;
    private static Method $method_setName_131;
    private static Method $method_setOwner_132;
    private static Method $method_setPermission_133;
    private static Method $method_setProperties_134;
    private static Method $method_setRemarksList_135;
    private static Method $method_setRepository_136;
    private static Method $method_setUserProperties_137;
    private static Method $method_startTransaction_138;
    private static Method $method_transactionEvent_139;
    private static Method $method_uncheckout_140;
    private static Method $method_update_141;
    private static Method $method_version_142;
    /**
     * Cached Class objects used only during static initialization. Each starts null, and the first
     * lookup that needs it fills it through classForName. Later lookups in the same initializer
     * reuse it instead of calling Class.forName again. This field holds MMMetadataInterface, which
     * is only consulted for getComparator, getGeneralProperties and setGeneralProperties.
     */
    static Class mmMetadataInterfaceClass;
    /**
     * java.lang.Class, needed as a parameter type by getItemByClass and getItemsByClass.
     */
    static Class classClass;
    /**
     * LifecycleInterface, on which the six lifecycle-specific methods are looked up:
     * getMilestoneAction, getMilestones, getParticipant, getParticipants, getVersionNumber and
     * isDefault.
     */
    static Class lifecycleInterfaceClass;
    /**
     * java.lang.Integer, used only for getMilestoneAction, whose parameter is the boxed type. The
     * int parameters of isLoggingEnabled, logMessage and the two map methods use Integer.TYPE
     * instead.
     */
    static Class integerClass;
    /**
     * MetadataInterface, the declaring type for most lookups. It is also the parameter type of
     * addAssociation, addItem, addTransactionListener, deleteItem, removeAssociation, removeItem
     * and transactionEvent.
     */
    static Class metadataInterfaceClass;
    /**
     * AccessControlEntryInterface, the parameter type of addAccessControl and removeAccessControl.
     */
    static Class accessControlEntryInterfaceClass;
    /**
     * MMFolderInterface, the declaring type for the attachment, file, history, note, owner,
     * property, association and MM attribute methods.
     */
    static Class mmFolderInterfaceClass;
    static Class stringClass;
    /**
     * java.util.Map, the parameter type of every attribute or property setter that takes a whole
     * map, and the third parameter of both attachment adders.
     */
    static Class mapClass;
    /**
     * InputStreamAdapter, the first parameter of addBinaryAttachment and addBinaryFile.
     */
    static Class inputStreamAdapterClass;
    /**
     * FolderInterface, declaring type for item and subfolder operations. It is also the parameter
     * type of addSubfolder, copyTo and moveTo.
     */
    static Class folderInterfaceClass;
    /**
     * java.util.List, used by addPermissions, deleteAttributes, removePermissions, setKeywords and
     * setRemarksList.
     */
    static Class listClass;
    static Class remarksInterfaceClass;
    /**
     * ReaderAdapter, the first parameter of addTextAttachment and addTextFile.
     */
    static Class readerAdapterClass;
    static Class identityInterfaceClass;
    static Class permissionInterfaceClass;
    /**
     * String[], used only for the named getPermissions overload. It is loaded by the binary name
     * form that Class.forName requires for array types.
     */
    static Class stringArrayClass;
    /**
     * java.lang.Throwable, the last parameter of logMessage.
     */
    static Class throwableClass;
    /**
     * RepositoryInterface, the single parameter of setRepository.
     */
    static Class repositoryInterfaceClass;

    static {
        // All 143 lookups share one try block. If any one is missing, getMethod throws
        // NoSuchMethodException and the whole class fails to initialize, so no stub can ever run
        // with a null Method field.
        try {
            // Each statement uses the same idiom: test the cached Class field, load it through
            // classForName only when it is still null, and store it in the same expression.
            // getMethod then finds the public method by name and exact parameter types. For add,
            // which takes no parameters, getMethod receives an empty parameter list.
            $method_add_0 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("add");
            // First use of the AccessControlEntryInterface cache. The declaring-type ternary runs
            // first because Java evaluates the receiver before the arguments, so
            // metadataInterfaceClass is already filled and the load is skipped.
            $method_addAccessControl_1 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addAccessControl",
                    accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass
                            : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
            // First lookup on MMFolderInterface, which loads that cache. Its parameter,
            // MetadataInterface, was cached by the add lookup, so the second ternary takes the
            // cached branch.
            $method_addAssociation_2 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addAssociation",
                    metadataInterfaceClass != null ? metadataInterfaceClass
                            : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            // String appears twice in the parameter list. Arguments are evaluated left to right,
            // so the first ternary loads and stores java.lang.String and the second finds it
            // already set.
            $method_addAttribute_3 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod(
                            "addAttribute",
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_addAttributes_4 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addAttributes", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            // The parameter list must match the interface exactly in type and order:
            // InputStreamAdapter, String, Map. getMethod does no conversion, and a mismatch ends
            // initialization with NoSuchMethodError.
            $method_addBinaryAttachment_5 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addBinaryAttachment",
                    inputStreamAdapterClass != null ? inputStreamAdapterClass
                            : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            // Boolean.TYPE is the Class for primitive boolean, which matches the declared boolean
            // parameter. Passing Boolean.class would look for a different signature and fail.
            $method_addBinaryFile_6 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addBinaryFile",
                    inputStreamAdapterClass != null ? inputStreamAdapterClass
                            : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            Boolean.TYPE);
            // Three String parameters, matching addExtension's key, value and content type. All
            // three ternaries hit the String cache that the earlier lookups filled.
            $method_addExtension_7 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addExtension",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_addHistory_8 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addHistory",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // First lookup on FolderInterface, which loads that cache. From here on, item and
            // subfolder methods reuse it.
            $method_addItem_9 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "addItem",
                            metadataInterfaceClass != null ? metadataInterfaceClass
                                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_addKeyword_10 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addKeyword",
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_addNewItem_11 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "addNewItem",
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_addNote_12 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addNote",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // addPermissions takes two List parameters. The first ternary loads java.util.List and
            // the second reuses it.
            $method_addPermissions_13 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "addPermissions", listClass != null ? listClass : (listClass = classForName("java.util.List")),
                    listClass != null ? listClass : (listClass = classForName("java.util.List")));
            $method_addRemark_14 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod(
                            "addRemark",
                            remarksInterfaceClass != null ? remarksInterfaceClass
                                    : (remarksInterfaceClass = classForName("com.ralnoro.services.information.metadata.RemarksInterface")));
            // The declaring type and the parameter type are both FolderInterface. The receiver
            // ternary runs first, so the parameter ternary always takes the cached branch.
            $method_addSubfolder_15 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "addSubfolder",
                            folderInterfaceClass != null ? folderInterfaceClass
                                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")));
            $method_addTextAttachment_16 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addTextAttachment",
                    readerAdapterClass != null ? readerAdapterClass
                            : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_addTextFile_17 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "addTextFile",
                    readerAdapterClass != null ? readerAdapterClass
                            : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            Boolean.TYPE);
            // addTransactionListener is declared on MetadataInterface and also takes a
            // MetadataInterface, so this lookup touches only one cache entry.
            $method_addTransactionListener_18 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "addTransactionListener",
                    metadataInterfaceClass != null ? metadataInterfaceClass
                            : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            // checkin takes no arguments. Resolving it here lets the public checkin send a null
            // argument array.
            $method_checkin_19 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("checkin");
            $method_checkout_20 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("checkout");
            $method_commit_21 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("commit");
            // copyTo takes a destination folder and a new name, in that order. Reversing the Class
            // arguments would find no method.
            $method_copyTo_22 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod(
                            "copyTo",
                            folderInterfaceClass != null ? folderInterfaceClass
                                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")),
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_delete_23 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("delete");
            $method_deleteAttribute_24 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("deleteAttribute",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_deleteAttributes_25 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("deleteAttributes", listClass != null ? listClass : (listClass = classForName("java.util.List")));
            $method_deleteItem_26 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "deleteItem",
                            metadataInterfaceClass != null ? metadataInterfaceClass
                                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_deleteSubfolder_27 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("deleteSubfolder",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // The three findParent lookups are all no-argument methods on MMFolderInterface, so
            // they reuse the MMFolderInterface cache and need no parameter types.
            $method_findParentLifecycle_28 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "findParentLifecycle");
            $method_findParentProject_29 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "findParentProject");
            $method_findParentVersion_30 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "findParentVersion");
            $method_getAccessControls_31 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAccessControls");
            $method_getAssociatedObjects_32 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getAssociatedObjects", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getAttachmentContent_33 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass
                    : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getAttachmentContent", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getAttribute_34 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAttribute",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getAttributes_35 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAttributes");
            $method_getBinaryAttachment_36 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass
                    : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getBinaryAttachment", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getBinaryFile_37 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass
                    : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getBinaryFile", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // First lookup on MMMetadataInterface, which fills its cache for the two
            // general-property lookups further down.
            $method_getComparator_38 = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
                    "getComparator");
            $method_getContent_39 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getContent", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // getContentItems takes a primitive boolean, so Boolean.TYPE is used here as well.
            $method_getContentItems_40 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass
                    : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getContentItems", Boolean.TYPE);
            $method_getCreateDate_41 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getCreateDate");
            $method_getDescription_42 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getDescription");
            $method_getEntityKey_43 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getEntityKey");
            $method_getEntityURL_44 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getEntityURL");
            $method_getExtensions_45 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getExtensions");
            $method_getFolderType_46 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getFolderType");
            $method_getGUID_47 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getGUID");
            $method_getGeneralProperties_48 = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
                    "getGeneralProperties");
            $method_getHistory_49 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getHistory");
            $method_getHistoryAsString_50 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getHistoryAsString");
            $method_getIdentities_51 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getIdentities");
            $method_getItem_52 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItem",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // getItemByClass takes a String and a java.lang.Class. This is the first use of the
            // Class cache.
            $method_getItemByClass_53 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemByClass",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    classClass != null ? classClass : (classClass = classForName("java.lang.Class")));
            $method_getItemByType_54 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "getItemByType",
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getItems_55 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItems");
            // getItemsByClass reuses the Class cache filled by the getItemByClass lookup just
            // above.
            $method_getItemsByClass_56 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemsByClass", classClass != null ? classClass : (classClass = classForName("java.lang.Class")));
            $method_getItemsByType_57 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemsByType",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getKeywords_58 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getKeywords");
            $method_getMMAttribute_59 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getMMAttribute", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getMMAttributes_60 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getMMAttributes");
            // No-argument getMMPath. It shares its name with the next lookup, so the empty
            // parameter list is what picks this overload.
            $method_getMMPath_61 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getMMPath");
            // Same name as the previous lookup. The single String parameter is what selects the
            // second overload, and the result is stored in the ByName field.
            $method_getMMPathByName_62 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getMMPath", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getMMUserAttributes_63 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getMMUserAttributes");
            // First lookup on LifecycleInterface. The parameter is java.lang.Integer, not
            // Integer.TYPE, so the interface method must take the boxed type.
            $method_getMilestoneAction_64 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "getMilestoneAction", integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
            $method_getMilestones_65 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "getMilestones");
            $method_getModifyDate_66 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getModifyDate");
            $method_getName_67 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getName");
            $method_getNote_68 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getNote");
            $method_getNoteAsString_69 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getNoteAsString");
            $method_getOwner_70 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getOwner");
            $method_getParent_71 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getParent");
            $method_getParentPath_72 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getParentPath",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getParents_73 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getParents");
            $method_getParticipant_74 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "getParticipant", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getParticipants_75 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "getParticipants");
            // getPath() is taken from FolderInterface. The String overload just below is taken
            // from MetadataInterface, and getMethod finds either as long as that interface
            // declares or inherits it.
            $method_getPath_76 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getPath");
            // getPath(String) is resolved on MetadataInterface, and the result goes to the ByName
            // field rather than field 76.
            $method_getPathByName_77 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPath",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getPathUrl_78 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPathUrl");
            // getPathUrl(String) is resolved with one String parameter. The no-argument getPathUrl
            // above has no parameters.
            $method_getPathUrlByName_79 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPathUrl",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getPaths_80 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPaths",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getPermission_81 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "getPermission",
                    identityInterfaceClass != null ? identityInterfaceClass
                            : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")),
                    permissionInterfaceClass != null ? permissionInterfaceClass
                            : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")));
            $method_getPermissions_82 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "getPermissions",
                    identityInterfaceClass != null ? identityInterfaceClass
                            : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")));
            // The second parameter type is String[], loaded through its array binary name. The
            // result is kept in the WithNames field so it does not collide with the one-argument
            // getPermissions.
            $method_getPermissionsWithNames_83 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "getPermissions",
                    identityInterfaceClass != null ? identityInterfaceClass
                            : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")),
                    stringArrayClass != null ? stringArrayClass
                            : (stringArrayClass = classForName("[Ljava.lang.String;")));
            $method_getPreviousVersionNames_84 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "getPreviousVersionNames");
            $method_getProperties_85 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getProperties");
            $method_getPropertyTemplateName_86 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getPropertyTemplateName");
            $method_getRemarksList_87 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRemarksList");
            $method_getReposId_88 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getReposId");
            $method_getReposKey_89 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getReposKey");
            $method_getRepository_90 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRepository");
            $method_getRepositoryEntity_91 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRepositoryEntity");
            $method_getSubfolder_92 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getSubfolder",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getSubfolders_93 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getSubfolders");
            // getSubfolders(boolean) is looked up on MMFolderInterface with Boolean.TYPE. The
            // no-argument version came from FolderInterface.
            $method_getSubfoldersFlag_94 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getSubfolders", Boolean.TYPE);
            $method_getTextAttachment_95 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getTextAttachment", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getTextFile_96 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getTextFile", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getTrackingId_97 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getTrackingId");
            $method_getType_98 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getType");
            $method_getUserProperties_99 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "getUserProperties");
            $method_getVersion_100 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getVersion",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_getVersionNumber_101 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "getVersionNumber");
            $method_isAuthorized_102 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isAuthorized",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_isDefault_103 = (lifecycleInterfaceClass != null ? lifecycleInterfaceClass
                    : (lifecycleInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod(
                    "isDefault");
            // Integer.TYPE matches the int category parameter. Using the Integer cache here would
            // look for a boxed signature instead.
            $method_isLoggingEnabled_104 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "isLoggingEnabled", Integer.TYPE,
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // logMessage takes four parameters: int, String, String and Throwable. This is the
            // only lookup that loads the Throwable cache.
            $method_logMessage_105 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "logMessage",
                    Integer.TYPE,
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable")));
            $method_makeSubfolder_106 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("makeSubfolder",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // mapNameToFilesystem and the next lookup share the signature int, String, String and
            // differ only in name.
            $method_mapNameToFilesystem_107 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "mapNameToFilesystem", Integer.TYPE,
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_mapUrlToFilesystem_108 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "mapUrlToFilesystem", Integer.TYPE,
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_moveTo_109 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod(
                            "moveTo",
                            folderInterfaceClass != null ? folderInterfaceClass
                                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")));
            $method_newServiceObject_110 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("newServiceObject");
            $method_refresh_111 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("refresh");
            $method_removeAccessControl_112 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "removeAccessControl",
                    accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass
                            : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
            $method_removeAssociation_113 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "removeAssociation",
                    metadataInterfaceClass != null ? metadataInterfaceClass
                            : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_removeExtension_114 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeExtension",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_removeItem_115 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod(
                            "removeItem",
                            metadataInterfaceClass != null ? metadataInterfaceClass
                                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_removeKeyword_116 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeKeyword",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_removePermissions_117 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "removePermissions", listClass != null ? listClass : (listClass = classForName("java.util.List")),
                    listClass != null ? listClass : (listClass = classForName("java.util.List")));
            $method_removeSubfolder_118 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("removeSubfolder",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_removeUserAttribute_119 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "removeUserAttribute", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_rollback_120 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("rollback");
            $method_setAttribute_121 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod(
                            "setAttribute",
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                            stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setAttributes_122 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setAttributes", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_setDescription_123 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setDescription",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setFolderType_124 = (folderInterfaceClass != null ? folderInterfaceClass
                    : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("setFolderType",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setGUID_125 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setGUID",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            // setGeneralProperties is found on MMMetadataInterface, the same interface that
            // supplies its getter getGeneralProperties.
            $method_setGeneralProperties_126 = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
                    "setGeneralProperties", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_setKeywords_127 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setKeywords", listClass != null ? listClass : (listClass = classForName("java.util.List")));
            $method_setMMAttribute_128 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setMMAttribute",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setMMAttributes_129 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setMMAttributes", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_setMMUserAttributes_130 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setMMUserAttributes", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_setName_131 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setName",
                    stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setOwner_132 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setOwner", stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")));
            $method_setPermission_133 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "setPermission",
                    identityInterfaceClass != null ? identityInterfaceClass
                            : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")),
                    permissionInterfaceClass != null ? permissionInterfaceClass
                            : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")));
            $method_setProperties_134 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setProperties", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_setRemarksList_135 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setRemarksList", listClass != null ? listClass : (listClass = classForName("java.util.List")));
            // setRepository is the only lookup that takes a RepositoryInterface, so it fills that
            // cache on its own.
            $method_setRepository_136 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "setRepository",
                    repositoryInterfaceClass != null ? repositoryInterfaceClass
                            : (repositoryInterfaceClass = classForName("com.ralnoro.services.information.RepositoryInterface")));
            $method_setUserProperties_137 = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
                    "setUserProperties", mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")));
            $method_startTransaction_138 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "startTransaction");
            // transactionEvent takes a MetadataInterface. Both ternaries hit the MetadataInterface
            // cache.
            $method_transactionEvent_139 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
                    "transactionEvent",
                    metadataInterfaceClass != null ? metadataInterfaceClass
                            : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
            $method_uncheckout_140 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("uncheckout");
            $method_update_141 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("update");
            // Last lookup. Once it returns, every Method field is non-null, which every public
            // method assumes when it calls invoke.
            $method_version_142 = (metadataInterfaceClass != null ? metadataInterfaceClass
                    : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("version");
        } catch (NoSuchMethodException e) {
            // A static initializer cannot throw checked exceptions, so the failure is raised as an
            // Error. Because it is already an Error, the JVM propagates it unwrapped on the first
            // initialization attempt. Any later attempt to use the class gets
            // NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RMI runtime creates stub instances through a constructor that takes a RemoteRef.
     */
    public Lifecycle_Stub(RemoteRef ref) {
        // The reference is stored in the protected ref field of RemoteObject, which every
        // forwarding method reads.
        super(ref);
    }

    /**
     * No arguments, so null is passed instead of an empty array. invoke's return value is ignored
     * because add is void, which means success is simply the absence of an exception.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // invoke marshals the call, blocks until the reply arrives, and either returns the
            // result or throws what the remote method threw. The long is the hash the remote side
            // uses to choose the method. If it matches no method of the remote object, the call
            // fails with a remote exception.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions, including ones the remote method raised and RMI passed back,
            // are rethrown unchanged. This clause precedes the Exception clause so they are never
            // wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers connection, marshalling and remote-side dispatch failures. It
            // is checked, so it needs its own clause to escape as itself rather than being
            // wrapped.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by add, so it reaches the caller with its original type
            // and message.
            throw e;
        } catch (Exception e) {
            // invoke is declared to throw Exception, so anything that reaches here is a checked
            // exception add does not declare. UnexpectedException is a RemoteException, which lets
            // it fit add's throws clause while keeping the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the entry as a one-element argument array. RMI serializes the entry unless it is an
     * exported remote object, in which case its stub is sent. A plain entry therefore arrives at
     * the server as a copy, not as the caller's instance.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException,
            RemoteException {
        try {
            this.ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControlEntry },
                    -1959013048160515739L);
        } catch (RuntimeException e) {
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
     * The association is sent as the single element of the argument array. If the caller passes
     * another stub, RMI sends that stub, so the server-side code receives a reference it can call
     * back through.
     */
    public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
        } catch (RuntimeException e) {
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
     * Sends {key, value} in that order. Both are Strings, so a swapped call still marshals and
     * dispatches without error; only the order in this array decides which is which.
     */
    public void addAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttribute_3, new Object[] { key, value }, 761079132610767109L);
        } catch (RuntimeException e) {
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
     * The whole map is serialized into the request, so its keys and values must be serializable.
     * Changes the caller makes to the map after the call returns do not reach the server.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
        } catch (RuntimeException e) {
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
     * The adapter, name and attribute map are sent in declaration order. The server's reply is
     * cast to ContentInterface; a null reply casts to null, and a reply of another type throws
     * ClassCastException through the RuntimeException clause.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter inputStreamAdapter, String name, Map attributes)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
                    inputStreamAdapter, name, attributes }, 4106001021889715555L);
        } catch (RuntimeException e) {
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
     * The boolean is boxed with new Boolean because the argument array holds Objects. For example,
     * addBinaryFile(adapter, "a.bin", true) sends {adapter, "a.bin", Boolean true}, and the reply
     * is cast to ContentInterface.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter inputStreamAdapter, String name, boolean isInternalFile)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { inputStreamAdapter,
                    name, new Boolean(isInternalFile) }, -2106243489415381816L);
        } catch (RuntimeException e) {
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
     * Forwards key, value and content type as a three-element array. The void result means the
     * caller learns of failure only through ServiceException or RemoteException.
     */
    public void addExtension(String key, String value, String contentType) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addExtension_7, new Object[] { key, value, contentType },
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

    /**
     * Sends the two history strings in the order given. This stub does nothing to check or format
     * them before they travel.
     */
    public void addHistory(String value1, String value2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addHistory_8, new Object[] { value1, value2 }, 1291587196713431389L);
        } catch (RuntimeException e) {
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
     * The item goes as the only argument. A non-remote item is serialized, so the server works
     * with its own copy and later local changes to the object are not seen remotely.
     */
    public void addItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addItem_9, new Object[] { metadataInterface }, 1318004444555907147L);
        } catch (RuntimeException e) {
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
     * Forwards a single keyword string. A null keyword is marshalled as null and left for the
     * remote method to handle.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
        } catch (RuntimeException e) {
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
     * Sends {name, type} and casts the reply to MetadataInterface. The returned object is a
     * deserialized copy or a stub, depending on what the remote method returned.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_addNewItem_11, new Object[] { name, type },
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

    /**
     * Forwards one note string. Nothing is returned; to read the notes back, the caller uses
     * getNote or getNoteAsString, which each make their own round trip.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
        } catch (RuntimeException e) {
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
     * Both lists are serialized and sent in the order identities, then permissions. Their elements
     * must be serializable or remote for marshalling to succeed.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPermissions_13, new Object[] { identities, permissions },
                    4266949707165814556L);
        } catch (RuntimeException e) {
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
     * The remark object is the only argument. Like any non-remote argument, it is copied into the
     * request at call time.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
        } catch (RuntimeException e) {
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
     * The subfolder is sent as given. If it is a stub of another remote folder, RMI passes the
     * reference rather than a copy.
     */
    public void addSubfolder(FolderInterface subfolder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_15, new Object[] { subfolder }, -2299804324852573816L);
        } catch (RuntimeException e) {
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
     * Sends reader adapter, name and attribute map in order and casts the reply to
     * ContentInterface. This is the text counterpart of addBinaryAttachment, with a ReaderAdapter
     * in place of the stream adapter.
     */
    public ContentInterface addTextAttachment(ReaderAdapter readerAdapter, String name, Map attributes)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_addTextAttachment_16, new Object[] { readerAdapter,
                    name, attributes }, 7153395595760515994L);
        } catch (RuntimeException e) {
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
     * The flag is boxed before sending. For example, addTextFile(reader, "notes.txt", false) sends
     * {reader, "notes.txt", Boolean false} and returns the server's ContentInterface.
     */
    public ContentInterface addTextFile(ReaderAdapter readerAdapter, String name, boolean isInternalFile)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_addTextFile_17, new Object[] { readerAdapter, name,
                    new Boolean(isInternalFile) }, 6254390870076034583L);
        } catch (RuntimeException e) {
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
     * Only RemoteException is declared. With no ServiceException clause, any checked exception
     * other than RemoteException is wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener },
                    -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends no arguments. invoke's null result is discarded, so the only outcome the caller sees
     * is success or an exception.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
        } catch (RuntimeException e) {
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
     * Forwards with a null argument array. All effects happen on the remote object, and this stub
     * keeps no local record of the call.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
        } catch (RuntimeException e) {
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
     * Loads a class by fully qualified name with Class.forName, which uses this stub's defining
     * class loader and initializes the class. A ClassNotFoundException becomes
     * NoClassDefFoundError carrying the same message, an Error the static initializer is allowed
     * to throw.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * No arguments and no result. A ServiceException from the remote commit arrives unchanged
     * through its own clause.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
        } catch (RuntimeException e) {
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
     * Sends {destination, newName} and casts the reply to MetadataInterface. The returned value is
     * whatever the remote copyTo produced, received as a copy or as a stub.
     */
    public MetadataInterface copyTo(FolderInterface destination, String newName) throws ServiceException,
            RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_copyTo_22, new Object[] { destination, newName },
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

    /**
     * Forwards delete with no arguments. The stub itself stays usable afterwards, and later calls
     * still go to the same remote reference.
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_delete_23, null, 5524676105212060426L);
        } catch (RuntimeException e) {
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
     * Sends the attribute key as the only argument; nothing is returned.
     */
    public void deleteAttribute(String key) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttribute_24, new Object[] { key }, -7430859456983296692L);
        } catch (RuntimeException e) {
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
     * The list of keys is serialized as a single argument. An empty list is still sent as an empty
     * list, and what it means is up to the remote method.
     */
    public void deleteAttributes(List keys) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttributes_25, new Object[] { keys }, 5911159917882062437L);
        } catch (RuntimeException e) {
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
     * The item to delete is the only argument, and a non-remote item is copied into the request.
     */
    public void deleteItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteItem_26, new Object[] { metadataInterface }, -237655255180519283L);
        } catch (RuntimeException e) {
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
     * Sends only the subfolder name. This overload identifies the target by name rather than by
     * object.
     */
    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteSubfolder_27, new Object[] { name }, 6688590737044009946L);
        } catch (RuntimeException e) {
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
     * Casts the reply to LifecycleInterface. A null reply casts to null, so callers must check for
     * it.
     */
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            return (LifecycleInterface) this.ref.invoke(this, $method_findParentLifecycle_28, null,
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

    /**
     * Casts the reply to ProjectInterface. A reply of any other type throws ClassCastException,
     * which leaves through the RuntimeException clause.
     */
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            return (ProjectInterface) this.ref.invoke(this, $method_findParentProject_29, null, -5669489369252394491L);
        } catch (RuntimeException e) {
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
     * Casts the reply to VersionInterface. The null argument array means the remote method gets no
     * parameters.
     */
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            return (VersionInterface) this.ref.invoke(this, $method_findParentVersion_30, null, 365826195154797513L);
        } catch (RuntimeException e) {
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
     * The list is a deserialized copy, so adding or removing entries locally does not change the
     * remote access controls.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);
        } catch (RuntimeException e) {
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
     * Sends the attribute name and casts the reply to List. Whether that list is empty or null is
     * decided by the remote method; this stub passes it on as received.
     */
    public List getAssociatedObjects(String attribute) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getAssociatedObjects_32, new Object[] { attribute },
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

    /**
     * Sends the attachment name and casts the reply to ContentInterface. FileNotFoundException is
     * declared here, so it gets its own clause.
     */
    public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_getAttachmentContent_33, new Object[] { name },
                    -1960948503673154861L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a checked IOException. Without this clause, the catch of
            // Exception would wrap it in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the key and casts the reply to String. An absent attribute shows up as whatever the
     * remote method returns, null included.
     */
    public String getAttribute(String key) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getAttribute_34, new Object[] { key }, 2963675235010960570L);
        } catch (RuntimeException e) {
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
     * Returns the server's attribute map as a local copy. Changing it does nothing remotely;
     * setAttributes has to be called for that.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, $method_getAttributes_35, null, 763275660637133954L);
        } catch (RuntimeException e) {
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
     * Casts the reply to InputStream. For RMI to marshal it back, the concrete object the server
     * returns has to be serializable or an exported remote object.
     */
    public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (InputStream) this.ref.invoke(this, $method_getBinaryAttachment_36, new Object[] { name },
                    -4434508598421637295L);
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
     * Same shape as getBinaryAttachment, but bound to getBinaryFile's own Method and hash. A
     * FileNotFoundException from the remote side passes through unchanged.
     */
    public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (InputStream) this.ref.invoke(this, $method_getBinaryFile_37, new Object[] { name },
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

    /**
     * Only RemoteException is declared. The reply is cast to Comparator, so the returned object
     * must implement it.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            return (Comparator) this.ref.invoke(this, $method_getComparator_38, null, -2334929987352635315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the content name and casts the reply to ContentInterface. FileNotFoundException,
     * ServiceException and RemoteException each pass through unchanged.
     */
    public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, $method_getContent_39, new Object[] { name },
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

    /**
     * Boxes the flag with new Boolean. For example, getContentItems(true) sends {Boolean true} and
     * returns the list the server sends back.
     */
    public List getContentItems(boolean includeInternalFiles) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getContentItems_40, new Object[] { new Boolean(
                    includeInternalFiles) }, -7352497924146843144L);
        } catch (RuntimeException e) {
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
     * The Date arrives as a deserialized copy. Mutating it with setTime does not affect the stored
     * creation date.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            return (Date) this.ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so any other checked exception from the remote side is
     * wrapped as unexpected.
     */
    public String getDescription() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked. Declaring it documents the case, but at run time it
     * leaves through the RuntimeException clause.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);
        } catch (RuntimeException e) {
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
     * Sends no arguments and casts the reply to String. A ServiceException is passed through
     * unchanged.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
        } catch (RuntimeException e) {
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
     * Returns the extensions as a local List copy. Use addExtension or removeExtension to change
     * them remotely.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
        } catch (RuntimeException e) {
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
     * Forwards with no arguments and casts the reply to String. setFolderType is the matching
     * setter and makes a separate round trip.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The reply is cast to String, and null comes back as null.
     */
    public String getGUID() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMMetadataInterface. The reply is cast to Map and is a local copy.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
        } catch (RuntimeException e) {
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
     * Casts the reply to List. getHistoryAsString below asks the remote object for a String form
     * in a separate call.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
        } catch (RuntimeException e) {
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
     * Returns whatever String the remote object builds. Calling it after getHistory costs a second
     * round trip.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
        } catch (RuntimeException e) {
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
     * Returns the identity list as a copy. Its elements can be passed back into getPermission or
     * setPermission as arguments.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
        } catch (RuntimeException e) {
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
     * Sends the item name and casts the reply to MetadataInterface. A missing item shows up as
     * null or as ServiceException, depending on the remote method.
     */
    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_getItem_52, new Object[] { name },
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

    /**
     * Sends {name, clazz}. A Class object is serialized by name, so the receiving side must be
     * able to load that class; otherwise unmarshalling fails with a remote exception.
     */
    public MetadataInterface getItemByClass(String name, Class clazz) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_getItemByClass_53, new Object[] { name, clazz },
                    1826641818706392452L);
        } catch (RuntimeException e) {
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
     * Sends {name, type} as two Strings in that order and casts the reply to MetadataInterface.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_getItemByType_54, new Object[] { name, type },
                    -3051022734743352874L);
        } catch (RuntimeException e) {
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
     * Casts the reply to List. Each call fetches a fresh copy, so two calls return independent
     * lists.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
        } catch (RuntimeException e) {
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
     * The Class argument travels by name, as in getItemByClass. The reply is cast to List.
     */
    public List getItemsByClass(Class clazz) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getItemsByClass_56, new Object[] { clazz },
                    -8715157264329806954L);
        } catch (RuntimeException e) {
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
     * Sends the type string and casts the reply to List.
     */
    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getItemsByType_57, new Object[] { type },
                    6864106479745156699L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The list returned is a copy of the keywords at the time of
     * the call.
     */
    public List getKeywords() throws RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the attribute name and casts the reply to String. It uses field 59, so it never
     * collides with getAttribute's Method or hash.
     */
    public String getMMAttribute(String name) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getMMAttribute_59, new Object[] { name },
                    8535787158898804190L);
        } catch (RuntimeException e) {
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
     * Casts the reply to Map. setMMAttributes is the setter that sends a whole map back.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
        } catch (RuntimeException e) {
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
     * No-argument overload, bound to field 61 and its own hash.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
        } catch (RuntimeException e) {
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
     * The String overload uses the ByName Method and a different hash from the no-argument form.
     * It declares only RemoteException.
     */
    public String getMMPath(String relativePath) throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getMMPathByName_62, new Object[] { relativePath },
                    2975879766245060420L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the user attribute map as a local copy. setMMUserAttributes or removeUserAttribute
     * must be called to change it remotely.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
        } catch (RuntimeException e) {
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
     * The Integer is passed without unboxing, so a null id is sent as null. The reply is cast to
     * MilestoneAction.
     */
    public MilestoneAction getMilestoneAction(Integer milestoneId) throws ServiceException, RemoteException {
        try {
            return (MilestoneAction) this.ref.invoke(this, $method_getMilestoneAction_64, new Object[] { milestoneId },
                    6910957540199594319L);
        } catch (RuntimeException e) {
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
     * Resolved on LifecycleInterface. The reply is cast to List.
     */
    public List getMilestones() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getMilestones_65, null, -2162741197836927958L);
        } catch (RuntimeException e) {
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
     * The Date reply is a copy, so changing it locally does not alter the remote modification
     * time.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            return (Date) this.ref.invoke(this, $method_getModifyDate_66, null, -6340275859991883193L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException and casts the reply to String.
     */
    public String getName() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getName_67, null, 6317137956467216454L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns notes as a List. getNoteAsString below asks for the String form with a separate
     * call.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getNote_68, null, 5211786214878768372L);
        } catch (RuntimeException e) {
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
     * Sends no arguments and casts the reply to String.
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getNoteAsString_69, null, -2232222822509168669L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. setOwner is its counterpart and additionally declares
     * ServiceException.
     */
    public String getOwner() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getOwner_70, null, 6336215406482676905L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to FolderInterface. A null reply casts to null, so callers must check for
     * it.
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, $method_getParent_71, null, -2900055588143422843L);
        } catch (RuntimeException e) {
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
     * Sends the name and casts the reply to String.
     */
    public String getParentPath(String name) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getParentPath_72, new Object[] { name },
                    7561765735949755548L);
        } catch (RuntimeException e) {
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
     * Casts the reply to List and returns it as received.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getParents_73, null, -571488120429575443L);
        } catch (RuntimeException e) {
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
     * Sends the role string and casts the reply to String. Only RemoteException is declared.
     */
    public String getParticipant(String role) throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getParticipant_74, new Object[] { role },
                    7004805462265678101L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on LifecycleInterface. The reply is cast to List.
     */
    public List getParticipants() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getParticipants_75, null, -3773779538606471162L);
        } catch (RuntimeException e) {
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
     * Uses field 76, the FolderInterface getPath. It declares only RemoteException, while its
     * String overload also declares ServiceException.
     */
    public String getPath() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getPath_76, null, -5251162632552855607L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses field 77, so the remote side receives the hash for getPath(String), not the no-argument
     * form.
     */
    public String getPath(String relativePath) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getPathByName_77, new Object[] { relativePath },
                    -7796083542636641799L);
        } catch (RuntimeException e) {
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
     * Casts the reply to PathUrl. IllegalStateException is declared but unchecked, so it leaves
     * through the RuntimeException clause.
     */
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl) this.ref.invoke(this, $method_getPathUrl_78, null, -5852690016123371910L);
        } catch (RuntimeException e) {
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
     * The String overload is bound to field 79. For example, getPathUrl("sub/item") sends
     * {"sub/item"} and returns the PathUrl the server builds.
     */
    public PathUrl getPathUrl(String relativePath) throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl) this.ref.invoke(this, $method_getPathUrlByName_79, new Object[] { relativePath },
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

    /**
     * Sends the relative path and casts the reply to List.
     */
    public List getPaths(String relativePath) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getPaths_80, new Object[] { relativePath },
                    4691299650759510396L);
        } catch (RuntimeException e) {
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
     * Sends {identity, permission} and casts the reply to PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            return (PermissionInterface) this.ref.invoke(this, $method_getPermission_81, new Object[] { identity,
                    permission }, -3552837499407280324L);
        } catch (RuntimeException e) {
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
     * One-argument overload bound to field 82. It sends {identity} and casts the reply to List.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getPermissions_82, new Object[] { identity },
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

    /**
     * The String array is one element of the argument array, not spread out. For example, passing
     * {"read","write"} sends {identity, String[2]}, and a null array is sent as null.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException,
            RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getPermissionsWithNames_83, new Object[] { identity,
                    permissionNames }, 2644692351012011472L);
        } catch (RuntimeException e) {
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
     * Sends no arguments and casts the reply to List.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getPreviousVersionNames_84, null, 7204703858847556635L);
        } catch (RuntimeException e) {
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
     * Casts the reply to Map. The throws clause lists RemoteException before ServiceException, but
     * this changes nothing at run time.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            return (Map) this.ref.invoke(this, $method_getProperties_85, null, -1106738996309419255L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException and casts the reply to String.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getPropertyTemplateName_86, null, -362215203901184215L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The list is a local copy. setRemarksList sends a whole list back, while addRemark adds one
     * entry.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getRemarksList_87, null, -2226885436011130726L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. getReposKey below is a separate method with its own hash.
     */
    public String getReposId() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getReposId_88, null, -6821354962582609225L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends no arguments and casts the reply to String. It declares ServiceException, unlike
     * getReposId.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getReposKey_89, null, -129831054376263649L);
        } catch (RuntimeException e) {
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
     * Casts the reply to RepositoryInterface. The object received is a stub or a copy, depending
     * on how the server returns it.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            return (RepositoryInterface) this.ref.invoke(this, $method_getRepository_90, null, -111660984176700213L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns invoke's result as a plain Object with no cast, so any type the server sends is
     * accepted.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            return this.ref.invoke(this, $method_getRepositoryEntity_91, null, 7600504658432399519L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and casts the reply to FolderInterface.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, $method_getSubfolder_92, new Object[] { name },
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

    /**
     * Bound to field 93 on FolderInterface. The reply is cast to List.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getSubfolders_93, null, -137746283044323391L);
        } catch (RuntimeException e) {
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
     * The boolean overload boxes its flag. For example, getSubfolders(false) sends {Boolean false}
     * and uses the Flag Method and its own hash.
     */
    public List getSubfolders(boolean includeInternalFolders) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, $method_getSubfoldersFlag_94, new Object[] { new Boolean(
                    includeInternalFolders) }, -4451292950316998623L);
        } catch (RuntimeException e) {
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
     * Sends the name and casts the reply to Reader. For RMI to marshal the reply, the returned
     * object must be serializable or remote.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            return (Reader) this.ref
                    .invoke(this, $method_getTextAttachment_95, new Object[] { name }, 7208091939597851572L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // FileNotFoundException and the UnsupportedEncodingException clause below are both
            // checked IOExceptions declared here. Each has its own clause so neither is wrapped as
            // unexpected.
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception handling as getTextAttachment, but bound to getTextFile's Method and hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException,
            RemoteException {
        try {
            return (Reader) this.ref.invoke(this, $method_getTextFile_96, new Object[] { name }, 7376027017139659472L);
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
     * The reply is expected to be an Integer and is unboxed. For example, a reply of 42 returns
     * 42, and a null reply raises NullPointerException, which leaves through the RuntimeException
     * clause.
     */
    public int getTrackingId() throws RemoteException {
        try {
            return ((Integer) this.ref.invoke(this, $method_getTrackingId_97, null, -525969323502907592L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and casts the reply to String.
     */
    public String getType() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_getType_98, null, 6339767745089472097L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the user property map as a copy. setUserProperties replaces it remotely.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, $method_getUserProperties_99, null, -3820836364472106488L);
        } catch (RuntimeException e) {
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
     * Sends the name and casts the reply to MetadataInterface.
     */
    public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, $method_getVersion_100, new Object[] { name },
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

    /**
     * Casts the reply to Long without unboxing, so a null reply reaches the caller as null.
     */
    public Long getVersionNumber() throws RemoteException {
        try {
            return (Long) this.ref.invoke(this, $method_getVersionNumber_101, null, -8194591398983923750L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to Boolean and unboxed, so a null reply raises NullPointerException. For
     * example, isAuthorized("write") sends {"write"} and returns the server's boolean.
     */
    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            return ((Boolean) this.ref.invoke(this, $method_isAuthorized_102, new Object[] { permission },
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

    /**
     * Returns the Boolean as received, without unboxing, so null passes through.
     */
    public Boolean isDefault() throws RemoteException {
        try {
            return (Boolean) this.ref.invoke(this, $method_isDefault_103, null, -5462702990187764798L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The int is boxed with new Integer. For example, isLoggingEnabled(2, "update") sends {Integer
     * 2, "update"}, and the Boolean reply is unboxed, so a null reply raises NullPointerException.
     */
    public boolean isLoggingEnabled(int category, String operation) throws RemoteException {
        try {
            return ((Boolean) this.ref.invoke(this, $method_isLoggingEnabled_104, new Object[] { new Integer(category),
                    operation }, 2969419144513885340L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends four arguments in order. The Throwable is serialized together with its stack trace and
     * cause, so their classes must be loadable on the receiving side.
     */
    public void logMessage(int category, String operation, String className, Throwable throwableObject)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_logMessage_105, new Object[] { new Integer(category), operation, className,
                    throwableObject }, 906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and casts the reply to FolderInterface.
     */
    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, $method_makeSubfolder_106, new Object[] { name },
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

    /**
     * IllegalArgumentException is unchecked and leaves through the RuntimeException clause. For
     * example, mapNameToFilesystem(1, "a", "txt") sends {Integer 1, "a", "txt"}.
     */
    public String mapNameToFilesystem(int flags, String name, String extension) throws IllegalArgumentException,
            RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_mapNameToFilesystem_107, new Object[] { new Integer(flags),
                    name, extension }, -2603739859729675193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same argument layout as mapNameToFilesystem, but it also declares ServiceException and uses
     * its own Method and hash.
     */
    public String mapUrlToFilesystem(int flags, String url, String extension) throws ServiceException,
            IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, $method_mapUrlToFilesystem_108, new Object[] { new Integer(flags),
                    url, extension }, 6144668774629123352L);
        } catch (RuntimeException e) {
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
     * The destination folder is the only argument, and nothing is returned.
     */
    public void moveTo(FolderInterface destination) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_moveTo_109, new Object[] { destination }, 7580459055171175779L);
        } catch (RuntimeException e) {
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
     * Returns invoke's result as a plain Object with no cast.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            return this.ref.invoke(this, $method_newServiceObject_110, null, -1437652691020425890L);
        } catch (RuntimeException e) {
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
     * Forwards with no arguments. Copies returned earlier by getters are not updated by this call.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_refresh_111, null, -1839555486148286050L);
        } catch (RuntimeException e) {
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
     * Sends the entry as the only argument. If the entry is not remote, the server receives a
     * serialized copy, not the instance passed here.
     */
    public void removeAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException,
            RemoteException {
        try {
            this.ref.invoke(this, $method_removeAccessControl_112, new Object[] { accessControlEntry },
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

    /**
     * The association is the only argument, and nothing is returned.
     */
    public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeAssociation_113, new Object[] { association }, -8758338492709473604L);
        } catch (RuntimeException e) {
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
     * Sends the name string. The remote side identifies the extension by this name.
     */
    public void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeExtension_114, new Object[] { name }, -2243322018182452874L);
        } catch (RuntimeException e) {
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
     * The item is sent as the only argument. Without a catch for other checked exceptions,
     * anything undeclared is wrapped.
     */
    public void removeItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeItem_115, new Object[] { metadataInterface }, 6453807741325920756L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so a ServiceException from the server would arrive wrapped in
     * UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            this.ref.invoke(this, $method_removeKeyword_116, new Object[] { keyword }, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the two lists in the order identities, then permissions, matching addPermissions.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removePermissions_117, new Object[] { identities, permissions },
                    -1430451686368349931L);
        } catch (RuntimeException e) {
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
     * Sends the subfolder name, and nothing is returned.
     */
    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeSubfolder_118, new Object[] { name }, -740700155480035133L);
        } catch (RuntimeException e) {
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
     * Sends the key. This is the only removal of a user attribute this stub offers.
     */
    public void removeUserAttribute(String key) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_119, new Object[] { key }, 8882137528149707820L);
        } catch (RuntimeException e) {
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
     * Forwards with no arguments. A ServiceException from the remote rollback passes through
     * unchanged.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_rollback_120, null, -2202008398766919932L);
        } catch (RuntimeException e) {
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
     * Sends {key, value}. Its Method and hash differ from addAttribute, which has the same
     * argument shape.
     */
    public void setAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_121, new Object[] { key, value }, -2458388572954640062L);
        } catch (RuntimeException e) {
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
     * The map is serialized whole, so later changes to it by the caller are not seen remotely.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_122, new Object[] { attributes }, 8200640145628384533L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The description string is the only argument.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_123, new Object[] { description }, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the type string, and nothing is returned.
     */
    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setFolderType_124, new Object[] { folderType }, -7787676360753664499L);
        } catch (RuntimeException e) {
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
     * IllegalStateException is unchecked, so it leaves through the RuntimeException clause like
     * any other runtime failure.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_125, new Object[] { guid }, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMMetadataInterface. The map is sent as the only argument.
     */
    public void setGeneralProperties(Map generalProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_126, new Object[] { generalProperties },
                    -2076829255794239846L);
        } catch (RuntimeException e) {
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
     * Sends the keyword list as one argument. Each element must be serializable.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_127, new Object[] { keywords }, -1309350114524522354L);
        } catch (RuntimeException e) {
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
     * Sends {name, value} and is bound to field 128.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_128, new Object[] { name, value }, 1997335002187127042L);
        } catch (RuntimeException e) {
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
     * The MM attribute map is serialized into the request and becomes the only argument.
     */
    public void setMMAttributes(Map mmAttributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_129, new Object[] { mmAttributes }, -3453512166758049412L);
        } catch (RuntimeException e) {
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
     * Sends the user attribute map as the only argument.
     */
    public void setMMUserAttributes(Map mmUserAttributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_130, new Object[] { mmUserAttributes },
                    -6103154828678073158L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so any other checked exception is wrapped.
     */
    public void setName(String name) throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_131, new Object[] { name }, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the owner name. Unlike getOwner, it also declares ServiceException.
     */
    public void setOwner(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_132, new Object[] { name }, -5252102759142200383L);
        } catch (RuntimeException e) {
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
     * Sends {identity, permission} in the same order as getPermission, with no return value.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException,
            RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_133, new Object[] { identity, permission },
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

    /**
     * Sends the property map. The throws clause order differs from its neighbours but has no
     * effect.
     */
    public void setProperties(Map props) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_134, new Object[] { props }, -4406590306618415332L);
        } catch (RuntimeException e) {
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
     * The whole remarks list is sent as one argument.
     */
    public void setRemarksList(List remarksList) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_135, new Object[] { remarksList }, 3751382643998809091L);
        } catch (RuntimeException e) {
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
     * IllegalStateException is unchecked and passes through the RuntimeException clause. The
     * repository is sent as the only argument.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRepository_136, new Object[] { repository }, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the user property map as the only argument, and nothing is returned.
     */
    public void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_137, new Object[] { userProperties },
                    -2239297007928827940L);
        } catch (RuntimeException e) {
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
     * Casts the reply to MetadataInterface. The returned object is whatever the remote
     * startTransaction hands back.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref
                    .invoke(this, $method_startTransaction_138, null, -689457942801763159L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The parent is sent as the single argument.
     */
    public void transactionEvent(MetadataInterface parent) throws RemoteException {
        try {
            this.ref.invoke(this, $method_transactionEvent_139, new Object[] { parent }, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards with no arguments, and a ServiceException passes through unchanged.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_140, null, -5716341387863267811L);
        } catch (RuntimeException e) {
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
     * Sends no arguments and discards invoke's null result.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_141, null, 1280084423979775606L);
        } catch (RuntimeException e) {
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
     * Last forwarding method. It uses field 142 and, like the others, sends a null argument array
     * for a method with no parameters.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_142, null, 8832550225779068552L);
        } catch (RuntimeException e) {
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
