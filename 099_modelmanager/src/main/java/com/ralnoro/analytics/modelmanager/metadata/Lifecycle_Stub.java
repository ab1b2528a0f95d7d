package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote lifecycle object. It implements every interface the remote object
 * exports, so a single reference can be cast to LifecycleInterface, MMFolderInterface,
 * FolderInterface or MetadataInterface, and each call on it is forwarded over RMI. The class is
 * final and holds no instance state beyond what RemoteStub provides, so the server's identity is
 * the only thing a copy carries.
 */
public final class Lifecycle_Stub
        extends RemoteStub
        implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * One entry per remote method, across all implemented interfaces. Each signature is written
     * with fully qualified type names. The list is sorted by method name, then by parameter list.
     * A method's position in this array is its operation number, and that number must agree with
     * the receiving side. Inserting, removing or reordering an entry shifts every later number, so
     * calls would reach the wrong method on a peer built from the old list. Overloads sit next to
     * each other, for example getMMPath() at 61 and getMMPath(String) at 62.
     */
    private static final Operation[] operations =
            {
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
                    new Operation("com.ralnoro.analytics.modelmanager.metadata.MilestoneAction getMilestoneAction(java.lang.Integer)"),
                    new Operation("java.util.List getMilestones()"),
                    new Operation("java.util.Date getModifyDate()"),
                    new Operation("java.lang.String getName()"),
                    new Operation("java.util.List getNote()"),
                    new Operation("java.lang.String getNoteAsString()"),
                    new Operation("java.lang.String getOwner()"),
                    new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
                    new Operation("java.lang.String getParentPath(java.lang.String)"),
                    new Operation("java.util.List getParents()"),
                    new Operation("java.lang.String getParticipant(java.lang.String)"),
                    new Operation("java.util.List getParticipants()"),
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
                    new Operation("java.lang.Long getVersionNumber()"),
                    new Operation("boolean isAuthorized(java.lang.String)"),
                    new Operation("java.lang.Boolean isDefault()"),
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
                    new Operation("void version()")
            };
    /**
     * Fingerprint of the whole remote interface, sent with index-based calls so the receiving side
     * can refuse a stub whose method list differs from its own. It has to change whenever the
     * operations list changes. A stale value lets mismatched peers accept each other's operation
     * numbers.
     */
    private static final long interfaceHash = 6954302521428931765L;
    /**
     * Stubs are serialized to clients. The same value must be present on both ends, or
     * deserializing the stub fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Shared by every instance of this stub. It picks between the call form that passes a
     * reflected Method, which uses the fields below, and the index-based form, which uses
     * operations and interfaceHash. As a static boolean it holds false until something assigns it.
     */
    private static boolean useNewInvoke;
    /**
     * One reflected Method per remote operation, held statically so the lookup happens once per
     * class, not once per stub. Each field's numeric suffix equals the index of the matching
     * Operation above. For example, $method_add_0 pairs with "void add()" at index 0, and
     * $method_version_142 pairs with the last entry. A new method needs both a new entry and a
     * field at the same index, and every later field must be renumbered.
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
     * The second getMMPath field is the overload taking a String. The suffix, not the name, tells
     * the two apart.
     */
    private static Method $method_getMMPath_62;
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
    /**
     * Suffix 76 is getPath() and 77 is getPath(String), following the order of the operations
     * list.
     */
    private static Method $method_getPath_76;
    private static Method $method_getPath_77;
    /**
     * Suffix 78 is getPathUrl() and 79 is getPathUrl(String).
     */
    private static Method $method_getPathUrl_78;
    private static Method $method_getPathUrl_79;
    private static Method $method_getPaths_80;
    private static Method $method_getPermission_81;
    /**
     * Suffix 82 is getPermissions(IdentityInterface) and 83 is the overload that also takes a
     * String array.
     */
    private static Method $method_getPermissions_82;
    private static Method $method_getPermissions_83;
    private static Method $method_getPreviousVersionNames_84;
    private static Method $method_getProperties_85;
    private static Method $method_getPropertyTemplateName_86;
    private static Method $method_getRemarksList_87;
    private static Method $method_getReposId_88;
    private static Method $method_getReposKey_89;
    private static Method $method_getRepository_90;
    private static Method $method_getRepositoryEntity_91;
    private static Method $method_getSubfolder_92;
    /**
     * Suffix 93 is getSubfolders() and 94 is getSubfolders(boolean).
     */
    private static Method $method_getSubfolders_93;
    private static Method $method_getSubfolders_94;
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
}
