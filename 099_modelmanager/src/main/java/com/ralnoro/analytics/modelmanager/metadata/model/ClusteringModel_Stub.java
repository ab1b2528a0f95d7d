package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

/**
 * RMI stub for the clustering model. Holds the table of remote operations and the reflective
 * method handles that the stub uses to dispatch calls.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

    // Remote operation signatures, in operation-number order
    private static final Operation[] operations = {
            new Operation("void add()"),
            new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
            new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void addAttribute(java.lang.String, java.lang.String)"),
            new Operation("void addAttributes(java.util.Map)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
            new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.InputStreamAdapter, boolean)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addFileElement(com.ralnoro.analytics.modelmanager.core.FileDescriptor, com.ralnoro.io.ReaderAdapter, boolean)"),
            new Operation("void addHistory(java.lang.String, java.lang.String)"),
            new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void addKeyword(java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelBinaryDoc(com.ralnoro.io.InputStreamAdapter, java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelInput(com.ralnoro.io.InputStreamAdapter)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelOutput(com.ralnoro.io.InputStreamAdapter)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelTarget(com.ralnoro.io.InputStreamAdapter)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addModelTextDoc(com.ralnoro.io.ReaderAdapter, java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
            new Operation("void addNote(java.lang.String)"),
            new Operation("void addPermissions(java.util.List, java.util.List)"),
            new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addScoreCode(com.ralnoro.io.ReaderAdapter)"),
            new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
            new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addUserBinaryDoc(com.ralnoro.io.InputStreamAdapter, java.lang.String)"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface addUserTextDoc(com.ralnoro.io.ReaderAdapter, java.lang.String)"),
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
            new Operation("java.lang.String generatePostCode()"),
            new Operation("java.lang.String generatePreCode()"),
            new Operation("com.ralnoro.services.publish.ResultPackageInterface generateResultPackage()"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.PhysicalTableInterface)"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, com.ralnoro.services.information.metadata.SASLibraryInterface)"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map)"),
            new Operation("java.lang.String generateScoreCode(com.ralnoro.services.information.metadata.PhysicalTableInterface, java.util.Map, java.util.Map)"),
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
            new Operation("java.lang.String getCopyFrom()"),
            new Operation("java.util.Date getCreateDate()"),
            new Operation("java.lang.String getDefaultIDS(boolean)"),
            new Operation("java.lang.String getDefaultNDS(boolean)"),
            new Operation("java.lang.String getDefaultODS(boolean)"),
            new Operation("java.lang.String getDefaultRDS(boolean)"),
            new Operation("java.lang.String getDefaultTDS(boolean)"),
            new Operation("java.lang.String getDescription()"),
            new Operation("java.lang.String getEntityKey()"),
            new Operation("java.lang.String getEntityURL()"),
            new Operation("java.util.Date getExpirationDate()"),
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
            new Operation("java.lang.String getModelAlgorithm()"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelDocument(java.lang.String)"),
            new Operation("java.lang.String getModelFunction()"),
            new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelInput()[]"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelInputAsStream()"),
            new Operation("java.lang.String getModelLabel()"),
            new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelOutput()[]"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelOutputAsStream()"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelPostCodeAsStream()"),
            new Operation("java.util.Map getModelProjectVarMap()"),
            new Operation("com.ralnoro.analytics.modelmanager.metadata.Variable getModelTarget()[]"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getModelTargetAsStream()"),
            new Operation("java.lang.String getModelTemplateName()"),
            new Operation("java.lang.String getModelTool()"),
            new Operation("java.lang.String getModeler()"),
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
            new Operation("java.util.Date getPublishedDate()"),
            new Operation("java.util.List getRemarksList()"),
            new Operation("java.lang.String getReposId()"),
            new Operation("java.lang.String getReposKey()"),
            new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
            new Operation("java.lang.Object getRepositoryEntity()"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getScoreCode()"),
            new Operation("java.lang.String getScoreCodeType()"),
            new Operation("java.util.List getScoringTaskInfo()"),
            new Operation("java.lang.String getSourceCodeAsString()"),
            new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
            new Operation("java.util.List getSubfolders()"),
            new Operation("java.util.List getSubfolders(boolean)"),
            new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
            new Operation("java.io.Reader getTextFile(java.lang.String)"),
            new Operation("int getTrackingId()"),
            new Operation("java.lang.String getType()"),
            new Operation("com.ralnoro.services.information.metadata.ContentInterface getUserDocument(java.lang.String)"),
            new Operation("java.util.Map getUserProperties()"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
            new Operation("boolean isAuthorized(java.lang.String)"),
            new Operation("boolean isChampion()"),
            new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
            new Operation("boolean isPublished()"),
            new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
            new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
            new Operation("java.util.Map mapModelVarToProjectVar()"),
            new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
            new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
            new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
            new Operation("java.lang.Object newServiceObject()"),
            new Operation("void refresh()"),
            new Operation("void refreshModelMeta()"),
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
            new Operation("void setCopyFrom(com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface)"),
            new Operation("void setDescription(java.lang.String)"),
            new Operation("void setExpirationDate(java.util.Date)"),
            new Operation("void setFolderType(java.lang.String)"),
            new Operation("void setGUID(java.lang.String)"),
            new Operation("void setGeneralProperties(java.util.Map)"),
            new Operation("void setKeywords(java.util.List)"),
            new Operation("void setMMAttribute(java.lang.String, java.lang.String)"),
            new Operation("void setMMAttributes(java.util.Map)"),
            new Operation("void setMMUserAttributes(java.util.Map)"),
            new Operation("void setModelAlgorithm(java.lang.String)"),
            new Operation("void setModelFunction(java.lang.String)"),
            new Operation("void setModelProjectVarMap(java.util.Map)"),
            new Operation("void setModelTool(java.lang.String)"),
            new Operation("void setName(java.lang.String)"),
            new Operation("void setOwner(java.lang.String)"),
            new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
            new Operation("void setProperties(java.util.Map)"),
            new Operation("void setPublishedDate(java.util.Date)"),
            new Operation("void setRemarksList(java.util.List)"),
            new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
            new Operation("void setScorecode(java.lang.String)"),
            new Operation("void setUserProperties(java.util.Map)"),
            new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
            new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
            new Operation("void uncheckout()"),
            new Operation("void update()"),
            new Operation("void validateModelForProject(com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface)"),
            new Operation("void version()")

    };

    /**
     * Identifies this exact operations table as one interface version. In the table-based stub
     * protocol the hash travels with each call and the receiving side checks it against its own.
     * Adding, removing, renaming or reordering any entry in the table without changing this value
     * makes calls fail with a hash mismatch instead of reaching a method.
     */
    private static final long interfaceHash = -1777591096497547123L;
    /**
     * RemoteStub is Serializable, and stubs reach clients by being serialized. This value fixes
     * the class's stream identity, so it must be the same on every side that exchanges these
     * stubs. A different value makes deserialization fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2;


    /**
     * Static, so one value is shared by every instance of this stub in the JVM and applies to all
     * of them at once. As an unassigned boolean field it reads false until set.
     */
    private static boolean useNewInvoke;
    /**
     * Each handle below is named after its operation and ends with that operation's index in the
     * operations table: add is entry 0, addAccessControl entry 1, and so on. The suffix is the
     * only link between a handle and its table entry. Inserting an entry shifts every later index,
     * so the table, these names and the interface hash have to change together. The handles are
     * static, so one set serves every stub instance.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    /**
     * Two addFileElement overloads share a name, and the suffix keeps them apart. Entry 8 takes an
     * InputStreamAdapter and entry 9 a ReaderAdapter, each alongside a FileDescriptor and a
     * boolean, matching the table order.
     */
    private static Method $method_addFileElement_8;
    private static Method $method_addFileElement_9;
    private static Method $method_addHistory_10;
    private static Method $method_addItem_11;
    private static Method $method_addKeyword_12;
    private static Method $method_addModelBinaryDoc_13;
    private static Method $method_addModelInput_14;
    private static Method $method_addModelOutput_15;
    private static Method $method_addModelTarget_16;
    private static Method $method_addModelTextDoc_17;
    private static Method $method_addNewItem_18;
    private static Method $method_addNote_19;
    private static Method $method_addPermissions_20;
    private static Method $method_addRemark_21;
    private static Method $method_addScoreCode_22;
    private static Method $method_addSubfolder_23;
    private static Method $method_addTextAttachment_24;
    private static Method $method_addTextFile_25;
    private static Method $method_addTransactionListener_26;
    private static Method $method_addUserBinaryDoc_27;
    private static Method $method_addUserTextDoc_28;
    private static Method $method_checkin_29;
    private static Method $method_checkout_30;
    private static Method $method_commit_31;
    private static Method $method_copyTo_32;
    private static Method $method_delete_33;
    private static Method $method_deleteAttribute_34;
    private static Method $method_deleteAttributes_35;
    private static Method $method_deleteItem_36;
    private static Method $method_deleteSubfolder_37;
    private static Method $method_findParentLifecycle_38;
    private static Method $method_findParentProject_39;
    private static Method $method_findParentVersion_40;
    private static Method $method_generatePostCode_41;
    private static Method $method_generatePreCode_42;
    private static Method $method_generateResultPackage_43;
    /**
     * Six generateScoreCode overloads occupy entries 44 to 49, in table order. Entry 44 takes one
     * PhysicalTableInterface, 45 two of them, and 46 a table and a SASLibraryInterface. Entry 47
     * takes a table and a Map, 48 takes table, Map, table, Map, and 49 a table and two Maps. The
     * name alone is ambiguous; only the number picks the overload.
     */
    private static Method $method_generateScoreCode_44;
    private static Method $method_generateScoreCode_45;
    private static Method $method_generateScoreCode_46;
    private static Method $method_generateScoreCode_47;
    private static Method $method_generateScoreCode_48;
    private static Method $method_generateScoreCode_49;
    private static Method $method_getAccessControls_50;
    private static Method $method_getAssociatedObjects_51;
    private static Method $method_getAttachmentContent_52;
    private static Method $method_getAttribute_53;
    private static Method $method_getAttributes_54;
    private static Method $method_getBinaryAttachment_55;
    private static Method $method_getBinaryFile_56;
    private static Method $method_getComparator_57;
    private static Method $method_getContent_58;
    private static Method $method_getContentItems_59;
    private static Method $method_getCopyFrom_60;
    private static Method $method_getCreateDate_61;
    private static Method $method_getDefaultIDS_62;
    private static Method $method_getDefaultNDS_63;
    private static Method $method_getDefaultODS_64;
    private static Method $method_getDefaultRDS_65;
    private static Method $method_getDefaultTDS_66;
    private static Method $method_getDescription_67;
    private static Method $method_getEntityKey_68;
    private static Method $method_getEntityURL_69;
    private static Method $method_getExpirationDate_70;
    private static Method $method_getExtensions_71;
    private static Method $method_getFolderType_72;
    private static Method $method_getGUID_73;
    private static Method $method_getGeneralProperties_74;
    private static Method $method_getHistory_75;
    private static Method $method_getHistoryAsString_76;
    private static Method $method_getIdentities_77;
    private static Method $method_getItem_78;
    private static Method $method_getItemByClass_79;
    private static Method $method_getItemByType_80;
    private static Method $method_getItems_81;
    private static Method $method_getItemsByClass_82;
    private static Method $method_getItemsByType_83;
    private static Method $method_getKeywords_84;
    private static Method $method_getMMAttribute_85;
    /**
     * Entry 87 is the no-argument getMMPath; entry 88 takes a String.
     */
    private static Method $method_getMMAttributes_86;
    private static Method $method_getMMPath_87;
    private static Method $method_getMMPath_88;
    private static Method $method_getMMUserAttributes_89;
    private static Method $method_getModelAlgorithm_90;
    private static Method $method_getModelDocument_91;
    private static Method $method_getModelFunction_92;
    /**
     * getModelInput returns a Variable array. Its table entry puts the brackets after the
     * parameter list, an older spelling of an array return type that Java still accepts. The same
     * holds for getModelOutput at 96 and getModelTarget at 100.
     */
    private static Method $method_getModelInput_93;
    private static Method $method_getModelInputAsStream_94;
    private static Method $method_getModelLabel_95;
    private static Method $method_getModelOutput_96;
    private static Method $method_getModelOutputAsStream_97;
    private static Method $method_getModelPostCodeAsStream_98;
    private static Method $method_getModelProjectVarMap_99;
    private static Method $method_getModelTarget_100;
    private static Method $method_getModelTargetAsStream_101;
    private static Method $method_getModelTemplateName_102;
    private static Method $method_getModelTool_103;
    private static Method $method_getModeler_104;
    private static Method $method_getModifyDate_105;
    private static Method $method_getName_106;
    private static Method $method_getNote_107;
    private static Method $method_getNoteAsString_108;
    private static Method $method_getOwner_109;
    private static Method $method_getParent_110;
    private static Method $method_getParentPath_111;
    private static Method $method_getParents_112;
    /**
     * getPath at 113 takes no argument and at 114 takes a String. The same pairing holds for
     * getPathUrl at 115 and 116.
     */
    private static Method $method_getPath_113;
    private static Method $method_getPath_114;
    private static Method $method_getPathUrl_115;
    private static Method $method_getPathUrl_116;
    private static Method $method_getPaths_117;
    private static Method $method_getPermission_118;
    /**
     * getPermissions has two overloads: 119 takes only an IdentityInterface, and 120 also takes a
     * String array. getPermission at 118, singular, is a separate operation with its own entry.
     */
    private static Method $method_getPermissions_119;
    private static Method $method_getPermissions_120;
    private static Method $method_getPreviousVersionNames_121;
    private static Method $method_getProperties_122;
    private static Method $method_getPropertyTemplateName_123;
    private static Method $method_getPublishedDate_124;
    private static Method $method_getRemarksList_125;
    private static Method $method_getReposId_126;
    private static Method $method_getReposKey_127;
    private static Method $method_getRepository_128;
    private static Method $method_getRepositoryEntity_129;
    private static Method $method_getScoreCode_130;
    private static Method $method_getScoreCodeType_131;
    private static Method $method_getScoringTaskInfo_132;
    private static Method $method_getSourceCodeAsString_133;
    private static Method $method_getSubfolder_134;
    /**
     * getSubfolders has two overloads: 135 takes no argument and 136 takes a boolean. getSubfolder
     * at 134, singular, takes a String and has its own entry.
     */
    private static Method $method_getSubfolders_135;
    private static Method $method_getSubfolders_136;
    private static Method $method_getTextAttachment_137;
    private static Method $method_getTextFile_138;
    private static Method $method_getTrackingId_139;
    private static Method $method_getType_140;
    private static Method $method_getUserDocument_141;
    private static Method $method_getUserProperties_142;

}
