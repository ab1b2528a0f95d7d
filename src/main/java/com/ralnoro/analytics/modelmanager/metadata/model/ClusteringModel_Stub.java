package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.util.List;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.services.information.RepositoryInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * RMI stub for the clustering model. Holds the table of remote operations and the reflective
 * method handles that the stub uses to dispatch calls.
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
    static Class array$Ljava$lang$Object;
    static Class array$Ljava$lang$String;
    static Class class$com$sas$analytics$modelmanager$core$FileDescriptor;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    static Class class$com$sas$io$InputStreamAdapter;
    static Class class$com$sas$io$ReaderAdapter;
    static Class class$com$sas$services$information$RepositoryInterface;
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    static Class class$com$sas$services$information$metadata$PhysicalTableInterface;
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    static Class class$com$sas$services$information$metadata$SASLibraryInterface;
    static Class class$com$sas$services$security$PermissionInterface;
    static Class class$java$lang$Class;
    static Class class$java$lang$String;
    static Class class$java$lang$Throwable;
    static Class class$java$lang$reflect$Method;
    static Class class$java$rmi$Remote;
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$util$Date;
    static Class class$java$util$List;
    static Class class$java$util$Map;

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


    /**
     * Runs once, when the class is loaded. A signature here that does not match its interface
     * surfaces as NoSuchMethodException at load time, not when the method is later called.
     */
    static
    {
        // The probe has to stay first in this block. If it fails, none of the lookups after it
        // run.
        try
        {
            // RemoteRef.invoke(Remote, Method, Object[], long) only exists in the newer RMI stub protocol
            Class remoteRefClass = (class$java$rmi$server$RemoteRef == null ? class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef") : class$java$rmi$server$RemoteRef);
            // Probe for the four-argument invoke. getMethod throws NoSuchMethodException when that
            // overload is absent. Control then jumps straight to the catch, skips every lookup
            // below, and leaves all the Method fields null. Long.TYPE is the primitive long;
            // Long.class would not match a long parameter, so the probe would never succeed.
            remoteRefClass.getMethod("invoke", new Class[] {
                        (class$java$rmi$Remote == null ? class$java$rmi$Remote = class$("java.rmi.Remote") : class$java$rmi$Remote),
                        (class$java$lang$reflect$Method == null ? class$java$lang$reflect$Method = class$("java.lang.reflect.Method") : class$java$lang$reflect$Method),
                        (array$Ljava$lang$Object == null ? array$Ljava$lang$Object = class$("[Ljava.lang.Object;") : array$Ljava$lang$Object),
                        Long.TYPE
                });
            // Set right after the probe and before the per-method lookups. It stays true only if
            // every lookup below also succeeds. A single lookup whose name or parameter types do
            // not match its interface sends control to the catch, which clears the flag again.
            useNewInvoke = true;

            // An empty Class array selects the no-argument overload. getMethod matches parameter
            // types exactly and in order, with no widening or boxing, so each array must repeat
            // the declared types precisely.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("add", new Class[] {
                });

            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAccessControl", new Class[] {
                        (class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface") : class$com$sas$services$information$metadata$AccessControlEntryInterface)
                });

            // The local Class variables only shorten later lookups. They are filled through the
            // same cached static fields as the inline ternaries, so both forms yield the same
            // Class object.
            Class mmfolderintclass = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface);
            $method_addAssociation_2 = mmfolderintclass.getMethod("addAssociation", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_addBinaryAttachment_5 = mmfolderintclass.getMethod("addBinaryAttachment", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Boolean.TYPE stands for a primitive boolean parameter. Passing Boolean.class here
            // would fail to find the method.
            $method_addBinaryFile_6 = mmfolderintclass.getMethod("addBinaryFile", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        Boolean.TYPE
                });

            $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addExtension", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            Class analyticalClass = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface") : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface);
            // addFileElement overload that takes an InputStreamAdapter. It must stay in the _8
            // field, apart from the ReaderAdapter overload below.
            $method_addFileElement_8 = analyticalClass.getMethod("addFileElement", new Class[] {
                        (class$com$sas$analytics$modelmanager$core$FileDescriptor == null ? class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor") : class$com$sas$analytics$modelmanager$core$FileDescriptor),
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        Boolean.TYPE
                });

            // addFileElement overload that takes a ReaderAdapter. Apart from the stream or reader,
            // its parameter list is the same as the one above.
            $method_addFileElement_9 = analyticalClass.getMethod("addFileElement", new Class[] {
                        (class$com$sas$analytics$modelmanager$core$FileDescriptor == null ? class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor") : class$com$sas$analytics$modelmanager$core$FileDescriptor),
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        Boolean.TYPE
                });

            $method_addHistory_10 = mmfolderintclass.getMethod("addHistory", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addItem_11 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("addItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_addKeyword_12 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addKeyword", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addModelBinaryDoc_13 = analyticalClass.getMethod("addModelBinaryDoc", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addModelInput_14 = analyticalClass.getMethod("addModelInput", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelOutput_15 = analyticalClass.getMethod("addModelOutput", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelTarget_16 = analyticalClass.getMethod("addModelTarget", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter)
                });

            $method_addModelTextDoc_17 = analyticalClass.getMethod("addModelTextDoc", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            Class foldinterfaceint = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface);
            $method_addNewItem_18 = foldinterfaceint.getMethod("addNewItem", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addNote_19 = mmfolderintclass.getMethod("addNote", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addPermissions_20 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPermissions", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List),
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            Class metadataclass = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface);
            $method_addRemark_21 = metadataclass.getMethod("addRemark", new Class[] {
                        (class$com$sas$services$information$metadata$RemarksInterface == null ? class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface") : class$com$sas$services$information$metadata$RemarksInterface)
                });

            $method_addScoreCode_22 = analyticalClass.getMethod("addScoreCode", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter)
                });

            // addSubfolder takes a FolderInterface, so the same Class is both the lookup target
            // and the parameter type.
            $method_addSubfolder_23 = foldinterfaceint.getMethod("addSubfolder", new Class[] {
                        foldinterfaceint
                });

            $method_addTextAttachment_24 = mmfolderintclass.getMethod("addTextAttachment", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_addTextFile_25 = mmfolderintclass.getMethod("addTextFile", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        Boolean.TYPE
                });

            // addTransactionListener takes a MetadataInterface, so metadataclass serves as both
            // the lookup target and the parameter type.
            $method_addTransactionListener_26 = metadataclass.getMethod("addTransactionListener", new Class[] {
                        metadataclass
                });

            $method_addUserBinaryDoc_27 = analyticalClass.getMethod("addUserBinaryDoc", new Class[] {
                        (class$com$sas$io$InputStreamAdapter == null ? class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter") : class$com$sas$io$InputStreamAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_addUserTextDoc_28 = analyticalClass.getMethod("addUserTextDoc", new Class[] {
                        (class$com$sas$io$ReaderAdapter == null ? class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter") : class$com$sas$io$ReaderAdapter),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getMethod is varargs, so calling it with only a name is the same as passing an empty
            // Class array. It selects the no-argument overload.
            $method_checkin_29 = metadataclass.getMethod("checkin");
            $method_checkout_30 = metadataclass.getMethod("checkout");

            $method_commit_31 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("commit", new Class[] {
                });

            $method_copyTo_32 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("copyTo", new Class[] {
                        (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_delete_33 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("delete", new Class[] {
                });

            $method_deleteAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_deleteAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttributes", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_deleteItem_36 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_deleteSubfolder_37 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_findParentLifecycle_38 = mmfolderintclass.getMethod("findParentLifecycle");
            $method_findParentProject_39 = mmfolderintclass.getMethod("findParentProject");
            $method_findParentVersion_40 = mmfolderintclass.getMethod("findParentVersion");
            $method_generatePostCode_41 = analyticalClass.getMethod("generatePostCode");
            $method_generatePreCode_42 = analyticalClass.getMethod("generatePreCode");
            $method_generateResultPackage_43 = analyticalClass.getMethod("generateResultPackage");

            // PhysicalTableInterface is the first parameter of every generateScoreCode overload,
            // so it is resolved once here.
            Class physicalTable = (class$com$sas$services$information$metadata$PhysicalTableInterface == null ? class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface") : class$com$sas$services$information$metadata$PhysicalTableInterface);
            // Overload with a single table. The six generateScoreCode fields differ only in their
            // parameter lists.
            $method_generateScoreCode_44 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable
                });

            // Overload with two tables.
            $method_generateScoreCode_45 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        physicalTable
                });

            // Overload with a table followed by a SAS library.
            $method_generateScoreCode_46 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$com$sas$services$information$metadata$SASLibraryInterface == null ? class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface") : class$com$sas$services$information$metadata$SASLibraryInterface)
                });

            // Overload with a table and one Map.
            $method_generateScoreCode_47 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Overload with the order table, Map, table, Map. The types repeat, so the order must
            // match the interface position by position.
            $method_generateScoreCode_48 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map),
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // Overload with a table followed by two Maps.
            $method_generateScoreCode_49 = analyticalClass.getMethod("generateScoreCode", new Class[] {
                        physicalTable,
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map),
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_getAccessControls_50 = metadataclass.getMethod("getAccessControls");
            $method_getAssociatedObjects_51 = mmfolderintclass.getMethod("getAssociatedObjects", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttachmentContent_52 = mmfolderintclass.getMethod("getAttachmentContent", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttribute_53 = metadataclass.getMethod("getAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getAttributes_54 = metadataclass.getMethod("getAttributes");

            $method_getBinaryAttachment_55 = mmfolderintclass.getMethod("getBinaryAttachment", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getBinaryFile_56 = mmfolderintclass.getMethod("getBinaryFile", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getComparator, getGeneralProperties and setGeneralProperties are looked up on
            // MMMetadataInterface. That interface is not named in this class's implements clause.
            Class mmmetadataint = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface") : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface);
            $method_getComparator_57 = mmmetadataint.getMethod("getComparator");

            // Looked up on MMFolderInterface through the inline form. The result is the same Class
            // that mmfolderintclass holds.
            $method_getContent_58 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContent", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getContentItems_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface") : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItems", new Class[] {
                        Boolean.TYPE
                });

            $method_getCopyFrom_60 = analyticalClass.getMethod("getCopyFrom");

            $method_getCreateDate_61 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreateDate", new Class[] {
                });

            // Each getDefault lookup from here on takes a single primitive boolean.
            $method_getDefaultIDS_62 = analyticalClass.getMethod("getDefaultIDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultNDS_63 = analyticalClass.getMethod("getDefaultNDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultODS_64 = analyticalClass.getMethod("getDefaultODS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultRDS_65 = analyticalClass.getMethod("getDefaultRDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDefaultTDS_66 = analyticalClass.getMethod("getDefaultTDS", new Class[] {
                        Boolean.TYPE
                });

            $method_getDescription_67 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDescription", new Class[] {
                });

            $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityKey", new Class[] {
                });

            $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityURL", new Class[] {
                });

            $method_getExpirationDate_70 = analyticalClass.getMethod("getExpirationDate");

            $method_getExtensions_71 = metadataclass.getMethod("getExtensions");

            $method_getFolderType_72 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getFolderType", new Class[] {
                });

            $method_getGUID_73 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGUID", new Class[] {
                });

            $method_getGeneralProperties_74 = mmmetadataint.getMethod("getGeneralProperties");
            $method_getHistory_75 = mmfolderintclass.getMethod("getHistory");
            $method_getHistoryAsString_76 = mmfolderintclass.getMethod("getHistoryAsString");
            $method_getIdentities_77 = metadataclass.getMethod("getIdentities");
            $method_getItem_78 = foldinterfaceint.getMethod("getItem", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getItemByClass_79 = foldinterfaceint.getMethod("getItemByClass", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$Class == null ? class$java$lang$Class = class$("java.lang.Class") : class$java$lang$Class)
                });

            $method_getItemByType_80 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getItems_81 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItems", new Class[] {
                });

            $method_getItemsByClass_82 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByClass", new Class[] {
                        (class$java$lang$Class == null ? class$java$lang$Class = class$("java.lang.Class") : class$java$lang$Class)
                });

            $method_getItemsByType_83 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getKeywords_84 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getKeywords", new Class[] {
                });

            $method_getMMAttribute_85 = mmfolderintclass.getMethod("getMMAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getMMAttributes_86 = mmfolderintclass.getMethod("getMMAttributes", new Class[] {
                });

            // getMMPath without arguments. The String overload goes into the next field.
            $method_getMMPath_87 = mmfolderintclass.getMethod("getMMPath", new Class[] {
                });

            // getMMPath overload that takes a String.
            $method_getMMPath_88 = mmfolderintclass.getMethod("getMMPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getMMUserAttributes_89 = mmfolderintclass.getMethod("getMMUserAttributes", new Class[] {
                });

            $method_getModelAlgorithm_90 = analyticalClass.getMethod("getModelAlgorithm", new Class[] {
                });

            $method_getModelDocument_91 = analyticalClass.getMethod("getModelDocument", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getModelFunction_92 = analyticalClass.getMethod("getModelFunction", new Class[] {
                });

            $method_getModelInput_93 = analyticalClass.getMethod("getModelInput", new Class[] {
                });

            $method_getModelInputAsStream_94 = analyticalClass.getMethod("getModelInputAsStream", new Class[] {
                });

            $method_getModelLabel_95 = analyticalClass.getMethod("getModelLabel", new Class[] {
                });

            $method_getModelOutput_96 = analyticalClass.getMethod("getModelOutput", new Class[] {
                });

            $method_getModelOutputAsStream_97 = analyticalClass.getMethod("getModelOutputAsStream", new Class[] {
                });

            $method_getModelPostCodeAsStream_98 = analyticalClass.getMethod("getModelPostCodeAsStream", new Class[] {
                });

            $method_getModelProjectVarMap_99 = analyticalClass.getMethod("getModelProjectVarMap", new Class[] {
                });

            $method_getModelTarget_100 = analyticalClass.getMethod("getModelTarget", new Class[] {
                });

            $method_getModelTargetAsStream_101 = analyticalClass.getMethod("getModelTargetAsStream", new Class[] {
                });

            $method_getModelTemplateName_102 = analyticalClass.getMethod("getModelTemplateName", new Class[] {
                });

            $method_getModelTool_103 = analyticalClass.getMethod("getModelTool", new Class[] {
                });

            $method_getModeler_104 = analyticalClass.getMethod("getModeler", new Class[] {
                });

            $method_getModifyDate_105 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifyDate", new Class[] {
                });

            $method_getName_106 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getName", new Class[] {
                });

            $method_getNote_107 = mmfolderintclass.getMethod("getNote", new Class[] {
                });

            $method_getNoteAsString_108 = mmfolderintclass.getMethod("getNoteAsString", new Class[] {
                });

            $method_getOwner_109 = mmfolderintclass.getMethod("getOwner", new Class[] {
                });

            $method_getParent_110 = foldinterfaceint.getMethod("getParent", new Class[] {
                });

            $method_getParentPath_111 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParentPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getParents_112 = metadataclass.getMethod("getParents");

            // getPath with no arguments is taken from FolderInterface. The String overload in the
            // next lookup comes from MetadataInterface.
            $method_getPath_113 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("getPath", new Class[] {
                });

            $method_getPath_114 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPath", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getPathUrl is resolved in two overloads, with no arguments and with a String.
            $method_getPathUrl_115 = metadataclass.getMethod("getPathUrl");
            $method_getPathUrl_116 = metadataclass.getMethod("getPathUrl", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getPaths_117 = metadataclass.getMethod("getPaths", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getPermission_118 = metadataclass.getMethod("getPermission", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (class$com$sas$services$security$PermissionInterface == null ? class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface") : class$com$sas$services$security$PermissionInterface)
                });

            $method_getPermissions_119 = metadataclass.getMethod("getPermissions", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface)
                });

            // String[] is named by its binary array name "[Ljava.lang.String;", the form that
            // Class.forName accepts for array types. The probe above names Object[] the same way.
            $method_getPermissions_120 = metadataclass.getMethod("getPermissions", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (array$Ljava$lang$String == null ? array$Ljava$lang$String = class$("[Ljava.lang.String;") : array$Ljava$lang$String)
                });

            $method_getPreviousVersionNames_121 = metadataclass.getMethod("getPreviousVersionNames");
            $method_getProperties_122 = mmfolderintclass.getMethod("getProperties");
            $method_getPropertyTemplateName_123 = mmfolderintclass.getMethod("getPropertyTemplateName");
            $method_getPublishedDate_124 = analyticalClass.getMethod("getPublishedDate");
            $method_getRemarksList_125 = metadataclass.getMethod("getRemarksList");
            $method_getReposId_126 = metadataclass.getMethod("getReposId");
            $method_getReposKey_127 = metadataclass.getMethod("getReposKey");
            $method_getRepository_128 = metadataclass.getMethod("getRepository");
            $method_getRepositoryEntity_129 = metadataclass.getMethod("getRepositoryEntity");
            $method_getScoreCode_130 = analyticalClass.getMethod("getScoreCode");
            $method_getScoreCodeType_131 = analyticalClass.getMethod("getScoreCodeType");
            $method_getScoringTaskInfo_132 = analyticalClass.getMethod("getScoringTaskInfo");
            $method_getSourceCodeAsString_133 = analyticalClass.getMethod("getSourceCodeAsString");
            $method_getSubfolder_134 = foldinterfaceint.getMethod("getSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            // getSubfolders with no arguments comes from FolderInterface. The boolean overload in
            // the next lookup comes from MMFolderInterface.
            $method_getSubfolders_135 = foldinterfaceint.getMethod("getSubfolders");
            $method_getSubfolders_136 = mmfolderintclass.getMethod("getSubfolders", new Class[] {
                        Boolean.TYPE
                });

            $method_getTextAttachment_137 = mmfolderintclass.getMethod("getTextAttachment", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getTextFile_138 = mmfolderintclass.getMethod("getTextFile", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getTrackingId_139 = metadataclass.getMethod("getTrackingId");
            $method_getType_140 = metadataclass.getMethod("getType");
            $method_getUserDocument_141 = analyticalClass.getMethod("getUserDocument", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_getUserProperties_142 = mmfolderintclass.getMethod("getUserProperties");

            $method_getVersion_143 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getVersion", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isAuthorized_144 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isAuthorized", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isChampion_145 = analyticalClass.getMethod("isChampion");

            // The first parameter is a primitive int, hence Integer.TYPE rather than
            // Integer.class.
            $method_isLoggingEnabled_146 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isLoggingEnabled", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_isPublished_147 = analyticalClass.getMethod("isPublished");

            // Parameter order is int, String, String, Throwable. Each position has to match the
            // interface declaration.
            $method_logMessage_148 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("logMessage", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$Throwable == null ? class$java$lang$Throwable = class$("java.lang.Throwable") : class$java$lang$Throwable)
                });

            // Goes through the same cached field as foldinterfaceint, so the two variables hold
            // the same Class object.
            Class foldinterfaceint2 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface);
            $method_makeSubfolder_149 = foldinterfaceint2.getMethod("makeSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_mapModelVarToProjectVar_150 = analyticalClass.getMethod("mapModelVarToProjectVar");

            // Goes through the same cached field as metadataclass, so the two variables hold the
            // same Class object.
            Class metadataclass2 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface);
            // mapNameToFilesystem and the mapUrlToFilesystem lookup below share the parameter list
            // int, String, String.
            $method_mapNameToFilesystem_151 = metadataclass2.getMethod("mapNameToFilesystem", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_mapUrlToFilesystem_152 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapUrlToFilesystem", new Class[] {
                        Integer.TYPE,
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_moveTo_153 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("moveTo", new Class[] {
                        (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface)
                });

            $method_newServiceObject_154 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("newServiceObject", new Class[] {
                });

            $method_refresh_155 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("refresh", new Class[] {
                });

            $method_refreshModelMeta_156 = analyticalClass.getMethod("refreshModelMeta", new Class[] {
                });

            $method_removeAccessControl_157 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeAccessControl", new Class[] {
                        (class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface") : class$com$sas$services$information$metadata$AccessControlEntryInterface)
                });

            $method_removeAssociation_158 = mmfolderintclass.getMethod("removeAssociation", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_removeExtension_159 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeExtension", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removeItem_160 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeItem", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_removeKeyword_161 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeKeyword", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removePermissions_162 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePermissions", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List),
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_removeSubfolder_163 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeSubfolder", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_removeUserAttribute_164 = mmfolderintclass.getMethod("removeUserAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_rollback_165 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("rollback", new Class[] {
                });

            $method_setAttribute_166 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setAttributes_167 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            // setCopyFrom takes an AnalyticalModelInterface, so analyticalClass is both the lookup
            // target and the parameter type.
            $method_setCopyFrom_168 = analyticalClass.getMethod("setCopyFrom", new Class[] {
                        analyticalClass
                });

            $method_setDescription_169 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDescription", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setExpirationDate_170 = analyticalClass.getMethod("setExpirationDate", new Class[] {
                        (class$java$util$Date == null ? class$java$util$Date = class$("java.util.Date") : class$java$util$Date)
                });

            $method_setFolderType_171 = (class$com$sas$services$information$metadata$FolderInterface == null ? class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface") : class$com$sas$services$information$metadata$FolderInterface).getMethod("setFolderType", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setGUID_172 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGUID", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setGeneralProperties_173 = mmmetadataint.getMethod("setGeneralProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setKeywords_174 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setKeywords", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_setMMAttribute_175 = mmfolderintclass.getMethod("setMMAttribute", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String),
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setMMAttributes_176 = mmfolderintclass.getMethod("setMMAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setMMUserAttributes_177 = mmfolderintclass.getMethod("setMMUserAttributes", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setModelAlgorithm_178 = analyticalClass.getMethod("setModelAlgorithm", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setModelFunction_179 = analyticalClass.getMethod("setModelFunction", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setModelProjectVarMap_180 = analyticalClass.getMethod("setModelProjectVarMap", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setModelTool_181 = analyticalClass.getMethod("setModelTool", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setName_182 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setName", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setOwner_183 = mmfolderintclass.getMethod("setOwner", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setPermission_184 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPermission", new Class[] {
                        (class$com$sas$services$information$metadata$IdentityInterface == null ? class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface") : class$com$sas$services$information$metadata$IdentityInterface),
                        (class$com$sas$services$security$PermissionInterface == null ? class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface") : class$com$sas$services$security$PermissionInterface)
                });

            $method_setProperties_185 = mmfolderintclass.getMethod("setProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_setPublishedDate_186 = analyticalClass.getMethod("setPublishedDate", new Class[] {
                        (class$java$util$Date == null ? class$java$util$Date = class$("java.util.Date") : class$java$util$Date)
                });

            $method_setRemarksList_187 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRemarksList", new Class[] {
                        (class$java$util$List == null ? class$java$util$List = class$("java.util.List") : class$java$util$List)
                });

            $method_setRepository_188 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRepository", new Class[] {
                        (class$com$sas$services$information$RepositoryInterface == null ? class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface") : class$com$sas$services$information$RepositoryInterface)
                });

            // getMethod compares names case-sensitively, so "setScorecode" must match the
            // interface spelling letter for letter.
            $method_setScorecode_189 = analyticalClass.getMethod("setScorecode", new Class[] {
                        (class$java$lang$String == null ? class$java$lang$String = class$("java.lang.String") : class$java$lang$String)
                });

            $method_setUserProperties_190 = mmfolderintclass.getMethod("setUserProperties", new Class[] {
                        (class$java$util$Map == null ? class$java$util$Map = class$("java.util.Map") : class$java$util$Map)
                });

            $method_startTransaction_191 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("startTransaction", new Class[] {
                });

            $method_transactionEvent_192 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("transactionEvent", new Class[] {
                        (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface)
                });

            $method_uncheckout_193 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("uncheckout", new Class[] {
                });

            $method_update_194 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("update", new Class[] {
                });

            // validateModelForProject takes a ProjectInterface from the folder package.
            $method_validateModelForProject_195 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface") : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface).getMethod("validateModelForProject", new Class[] {
                        (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface == null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface") : class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface)
                });

            // Last lookup in the block. If the block gets past it without an exception,
            // useNewInvoke stays true and every Method field is set.
            $method_version_196 = (class$com$sas$services$information$metadata$MetadataInterface == null ? class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface") : class$com$sas$services$information$metadata$MetadataInterface).getMethod("version", new Class[] {
                });
        }

        catch (NoSuchMethodException ex)
        {
            // Reached when the probe fails or when any of the lookups after it fails, because a
            // single try block covers them all. useNewInvoke goes back to false even though it was
            // already set true before the lookups began. Every Method field after the failing
            // lookup keeps its default of null.
            useNewInvoke = false;
        }

    }

    /**
     * Leaves ref unset; every method below dereferences ref, so a reference must be in place
     * before any of them is called.
     */
    public ClusteringModel_Stub()
    {
    }

    public ClusteringModel_Stub(RemoteRef ref)
    {
        // All calls go through this reference; the stub adds no behaviour on top of it.
        super(ref);
    }

    public void add()
        throws ServiceException, RemoteException
    {
        try
        {
            // Picks between invoking by reflected Method plus method hash, and invoking by
            // operation index plus interface hash. Changing one path without the other makes the
            // same call behave differently depending on the flag.
            if(useNewInvoke)
            {
                // The long is the method hash the server uses to find its target. It depends on
                // the method's name and parameter types, so a signature change without a matching
                // hash breaks dispatch.
                ref.invoke(this, $method_add_0, null, 7442693827464960371L);
                return;
            } else
            {
                // Index 0 is this method's position in operations and in the server's dispatch
                // table. The trailing long is the same in every method, so on this path only the
                // index tells the methods apart.
                RemoteCall call = ref.newCall(this, operations, 0, -1777591096497547123L);
                ref.invoke(call);
                // There is no result to read, so the call is finished straight after invoke.
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            // Unchecked exceptions, including those raised while unmarshalling on this side, pass
            // through unchanged.
            throw ex;
        }
        catch(RemoteException ex)
        {
            // This catch must come before the Exception catch. MarshalException and
            // UnmarshalException are RemoteException subclasses, so the ones raised in these
            // methods leave through here unwrapped.
            throw ex;
        }
        catch(ServiceException ex)
        {
            // Declared application exception, rethrown as is.
            throw ex;
        }
        catch(Exception ex)
        {
            // invoke is declared to throw Exception, so this wraps any checked exception the
            // method does not declare. The caller then only ever sees the declared types. This
            // catch must stay last.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAccessControl(AccessControlEntryInterface accessControlInfo)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // Element order must match the parameter order of the reflected Method.
                Object args[] = {
                    accessControlInfo
                };
                ref.invoke(this, $method_addAccessControl_1, args, -1959013048160515739L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 1, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in declaration order, and the server reads them back
                    // in that same order. Reordering these writes corrupts the call.
                    out.writeObject(accessControlInfo);
                }
                catch(IOException ex)
                {
                    // Wrapped as a RemoteException subclass so it passes out through the
                    // RemoteException catch instead of being turned into UnexpectedException.
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAssociation(MetadataInterface dstObject)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    dstObject
                };
                ref.invoke(this, $method_addAssociation_2, args, 2885151860097553276L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 2, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(dstObject);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttribute(String key, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    key, value
                };
                ref.invoke(this, $method_addAttribute_3, args, 761079132610767109L);
                return;
            } else
            {
                // Index 3 carries two objects, key then value, and the server reads them in that
                // order.
                RemoteCall call = ref.newCall(this, operations, 3, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(key);
                    out.writeObject(value);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    attributes
                };
                ref.invoke(this, $method_addAttributes_4, args, 7593328259419364732L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 4, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    // The whole map is serialized. A key or value that writeObject cannot
                    // serialize raises an IOException, which is reported here as MarshalException.
                    out.writeObject(attributes);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryAttachment(InputStreamAdapter PMMLModel, String type, Map attributes)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    PMMLModel, type, attributes
                };
                // The result comes back already unmarshalled. A null from the server is returned
                // as null, while a value of another type raises ClassCastException, which leaves
                // unwrapped as a RuntimeException.
                Object result = ref.invoke(this, $method_addBinaryAttachment_5, args, 4106001021889715555L);
                return (ContentInterface)result;
            }
            // No else is needed because the branch above always returns; reaching this line means
            // the index path is in use.
            RemoteCall call = ref.newCall(this, operations, 5, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(PMMLModel);
                out.writeObject(type);
                out.writeObject(attributes);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            // All arguments must be written before invoke sends the call.
            ref.invoke(call);
            try
            {
                // The result stream is only read after invoke has returned normally.
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                // Wrapped as UnmarshalException so the failure surfaces as a RemoteException.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                // Raised when the class of the returned object cannot be loaded on this side.
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                // Placed in finally so the call is released whether reading the result succeeds,
                // fails or throws.
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryFile(InputStreamAdapter fileStreamAdapter, String fileName, boolean replaceExisting)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                // The primitive is boxed because the argument array holds only objects.
                Object args[] = {
                    fileStreamAdapter, fileName, new Boolean(replaceExisting)
                };
                Object result = ref.invoke(this, $method_addBinaryFile_6, args, -2106243489415381816L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 6, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileStreamAdapter);
                out.writeObject(fileName);
                // This path writes the primitive directly rather than as an object. The server
                // must read it back with readBoolean, so swapping to writeObject here would break
                // the call.
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addExtension(String extId, String extType, String extValue)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    extId, extType, extValue
                };
                ref.invoke(this, $method_addExtension_7, args, -8576251689251054743L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 7, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(extId);
                    out.writeObject(extType);
                    out.writeObject(extValue);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addFileElement(FileDescriptor descriptor, InputStreamAdapter fileStreamAdapter, boolean replaceExisting)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    descriptor, fileStreamAdapter, new Boolean(replaceExisting)
                };
                // The two addFileElement overloads share a name but use separate Method fields,
                // hashes and indexes (8 here, 9 for the ReaderAdapter variant). Mixing these
                // values up calls the wrong overload on the server.
                Object result = ref.invoke(this, $method_addFileElement_8, args, -8911055334053173007L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 8, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(descriptor);
                out.writeObject(fileStreamAdapter);
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter fileReaderAdapter, boolean replaceExisting)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    descriptor, fileReaderAdapter, new Boolean(replaceExisting)
                };
                // Paired with index 9 below; both must name the ReaderAdapter overload.
                Object result = ref.invoke(this, $method_addFileElement_9, args, -2933494607390848069L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 9, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(descriptor);
                out.writeObject(fileReaderAdapter);
                out.writeBoolean(replaceExisting);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addHistory(String type, String description)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    type, description
                };
                ref.invoke(this, $method_addHistory_10, args, 1291587196713431389L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 10, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(type);
                    out.writeObject(description);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    item
                };
                ref.invoke(this, $method_addItem_11, args, 1318004444555907147L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 11, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    keyword
                };
                ref.invoke(this, $method_addKeyword_12, args, 4441610229541387665L);
                return;
            } else
            {
                RemoteCall call = ref.newCall(this, operations, 12, -1777591096497547123L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(keyword);
                }
                catch(IOException ex)
                {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
                return;
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelBinaryDoc(InputStreamAdapter fileStreamAdapter, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    fileStreamAdapter, type
                };
                Object result = ref.invoke(this, $method_addModelBinaryDoc_13, args, -5553019964787213152L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 13, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileStreamAdapter);
                out.writeObject(type);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelInput(InputStreamAdapter inputSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    inputSpec
                };
                Object result = ref.invoke(this, $method_addModelInput_14, args, 5610543357858601227L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 14, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(inputSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelOutput(InputStreamAdapter outputSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    outputSpec
                };
                Object result = ref.invoke(this, $method_addModelOutput_15, args, -1918939561235459431L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 15, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(outputSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelTarget(InputStreamAdapter targetSpec)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    targetSpec
                };
                Object result = ref.invoke(this, $method_addModelTarget_16, args, -8223049214619820172L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 16, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(targetSpec);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addModelTextDoc(ReaderAdapter fileReaderAdapter, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    fileReaderAdapter, type
                };
                Object result = ref.invoke(this, $method_addModelTextDoc_17, args, 3337415115568373962L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 17, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileReaderAdapter);
                out.writeObject(type);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (ContentInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the MetadataInterface the server creates, not a ContentInterface like the
     * file-adding methods.
     */
    public MetadataInterface addNewItem(String type, String metadataXML)
        throws ServiceException, RemoteException
    {
        try
        {
            if(useNewInvoke)
            {
                Object args[] = {
                    type, metadataXML
                };
                Object result = ref.invoke(this, $method_addNewItem_18, args, -4082275052932016335L);
                return (MetadataInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 18, -1777591096497547123L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(type);
                out.writeObject(metadataXML);
            }
            catch(IOException ex)
            {
                throw new MarshalException("error marshalling arguments", ex);
            }
            ref.invoke(call);
            try
            {
                ObjectInput in = call.getInputStream();
                Object result = in.readObject();
                return (MetadataInterface)result;
            }
            catch(IOException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            catch(ClassNotFoundException ex)
            {
                throw new UnmarshalException("error unmarshalling return", ex);
            }
            finally
            {
                ref.done(call);
            }
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch(ServiceException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On the reflective path this long identifies addNote to the server. Each method
                // carries its own value, and it must match the value the server holds for the same
                // signature.
                ref.invoke(this, $method_addNote_19, new Object[]{note}, 7712534430750563219L);
            } else {
                // On the stream path the server picks the method by operation number 19 in the
                // operations table, so the numbers must stay aligned with that table's order. The
                // long here is the same for every method of this class.
                RemoteCall call = ref.newCall(this, operations, 19, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // A null argument is written as a null reference and arrives at the server as
                    // null.
                    out.writeObject(note);
                } catch (IOException e) {
                    // IOException is wrapped as MarshalException, a RemoteException, so the caller
                    // only ever sees declared types.
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // The call is released once invoke returns; a void method has no result stream to
                // read.
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            // Unchecked exceptions pass through unwrapped, including a ClassCastException thrown
            // by a result cast.
            throw e2;
        } catch (RemoteException e3) {
            // Transport failures are already RemoteExceptions and are rethrown unchanged, not
            // wrapped a second time.
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            // Any remaining checked exception is undeclared by this method, so it is wrapped in
            // UnexpectedException. This catch must stay last, or it would swallow the declared
            // types above it.
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addPermissions_20, new Object[]{identities, permissions}, 4266949707165814556L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 20, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments are written in parameter order, identities before permissions, and the server
                    // reads them back in that same order.
                    out.writeObject(identities);
                    out.writeObject(permissions);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addRemark_21, new Object[]{remark}, 1300461909816599354L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 21, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(remark);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public ContentInterface addScoreCode(ReaderAdapter reader) throws ServiceException, RemoteException {
        try {
            // Methods that return a value test the flag the other way round, so the reflective
            // path is the else branch here.
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 22, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(reader);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // The result stream is opened only after invoke has returned normally. A failure
                // inside invoke skips this read.
                try {
                    ObjectInput in = call.getInputStream();
                    // A null result comes back as null. A result of the wrong type fails the cast
                    // with an unchecked ClassCastException, which is rethrown as is.
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    // The call is released in finally, so it is freed whether the read succeeds,
                    // throws or the cast fails.
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_addScoreCode_22, new Object[]{reader}, 777169203333688277L);
                return (ContentInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addSubfolder_23, new Object[]{folder}, -2299804324852573816L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 23, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(folder);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * This method also declares ItemAlreadyExistsException, but the catch chain below has no
     * branch for it. It reaches the caller unwrapped only if it is a ServiceException or a
     * RemoteException; otherwise it is wrapped as UnexpectedException.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 24, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The three arguments are written as reader, name, then map, and the server
                    // must read them in that order.
                    out.writeObject(reader);
                    out.writeObject(name);
                    out.writeObject(userProperties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_addTextAttachment_24, new Object[]{reader, name, userProperties}, 7153395595760515994L);
                return (ContentInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 25, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(reader);
                    out.writeObject(name);
                    // The flag is written as a primitive with writeBoolean, not as an object. The
                    // server must read it as a primitive, and writing it with writeObject would
                    // desynchronize the rest of the stream.
                    out.writeBoolean(overwrite);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                // The reflective path takes only objects, so the flag is boxed before it is sent.
                // Both true and false map to a non-null Boolean.
                Object result = ref.invoke(this, $method_addTextFile_25, new Object[]{reader, name, new Boolean(overwrite)}, 6254390870076034583L);
                return (ContentInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    /**
     * This method has no ServiceException branch. Any checked exception that is not a
     * RemoteException therefore ends up wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_addTransactionListener_26, new Object[]{listener}, -6511777332369908940L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(listener);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    public ContentInterface addUserBinaryDoc(InputStreamAdapter binarycode, String name) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 27, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(binarycode);
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_addUserBinaryDoc_27, new Object[]{binarycode, name}, -6521436758570503462L);
                return (ContentInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public ContentInterface addUserTextDoc(ReaderAdapter binarycode, String name) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 28, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(binarycode);
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ContentInterface result = (ContentInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_addUserTextDoc_28, new Object[]{binarycode, name}, 3003759647225106942L);
                return (ContentInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void checkin() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A method without parameters passes null as the argument array rather than an
                // empty one.
                ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 29, -1777591096497547123L);
                // Nothing is marshalled, so no output stream is opened before invoke.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError. Callers, static
     * initializers among them, then need not handle a checked exception.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The copy is returned as a MetadataInterface. The caller receives whatever object the server
     * sends back, cast to that type.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                // folder is the target folder and name the name; they are written in that order.
                RemoteCall call = ref.newCall(this, operations, 32, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(folder);
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    MetadataInterface result = (MetadataInterface) in.readObject();
                    return result;
                } catch (IOException e2) {
                    throw new UnmarshalException("error unmarshalling return", e2);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_copyTo_32, new Object[]{folder, name}, -8693026299199155888L);
                return (MetadataInterface) result;
            }
        } catch (RuntimeException e4) {
            throw e4;
        } catch (RemoteException e5) {
            throw e5;
        } catch (ServiceException e6) {
            throw e6;
        } catch (Exception e7) {
            throw new UnexpectedException("undeclared checked exception", e7);
        }
    }

    public void delete() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttribute_34, new Object[]{name}, -7430859456983296692L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteAttributes(List names) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttributes_35, new Object[]{names}, 5911159917882062437L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(names);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * The item is serialized as the single argument on both paths.
     */
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteItem_36, new Object[]{item}, -237655255180519283L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(item);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteSubfolder_37, new Object[]{name}, 6688590737044009946L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -1777591096497547123L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                // With no arguments, invoke follows newCall directly and only the result stream is
                // used.
                RemoteCall call = ref.newCall(this, operations, 38, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A null here is returned unchanged; the stub does not check for it.
                    LifecycleInterface result = (LifecycleInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_findParentLifecycle_38, null, 7437220525979490569L);
                // On the reflective path the same cast applies, so the type rules match the stream
                // path.
                return (LifecycleInterface) result;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 39, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    ProjectInterface result = (ProjectInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_findParentProject_39, null, -5669489369252394491L);
                return (ProjectInterface) result;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            if (!useNewInvoke) {
                RemoteCall call = ref.newCall(this, operations, 40, -1777591096497547123L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    VersionInterface result = (VersionInterface) in.readObject();
                    return result;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException cnfe) {
                    throw new UnmarshalException("error unmarshalling return", cnfe);
                } finally {
                    ref.done(call);
                }
            } else {
                Object result = ref.invoke(this, $method_findParentVersion_40, null, 365826195154797513L);
                return (VersionInterface) result;
            }
        } catch (RuntimeException e2) {
            throw e2;
        } catch (RemoteException e3) {
            throw e3;
        } catch (ServiceException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Takes no arguments, so nothing is marshalled before the call. The result is read back as a
     * String, and a null sent by the server comes back as null.
     */
    @Override
    public String generatePostCode() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                // The long is the method hash the server uses to find the target method. It must
                // match the server's hash for this exact signature, or the call fails.
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generatePostCode_41, null, 1159071026722736862L);
                return (String)returnValue;
            }
            // Operation 41 is an index into `operations` and must agree with the server's
            // numbering for this method. The long is the interface hash and is the same for every
            // method of this proxy.
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 41, -1777591096497547123L);
            // For calls with no arguments, the request is sent straight away. For calls with
            // arguments, they are written to the call's output stream before this point.
            this.ref.invoke(call);
            String returnValue2;
            try {
                // Deserializing the result can fail with IOException or ClassNotFoundException,
                // for example when the returned class is not on the client's classpath. Both are
                // wrapped as UnmarshalException.
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                // Runs whether unmarshalling succeeds or fails, so the connection used by this
                // call is always released once the request has been sent.
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    @Override
    public String generatePreCode() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generatePreCode_42, null, -5286630120294998088L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 42, -1777591096497547123L);
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * The returned package is rebuilt on the client by deserialization. Its class must be loadable
     * here, or the call ends in UnmarshalException.
     */
    @Override
    public ResultPackageInterface generateResultPackage() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateResultPackage_43, null, 80140551560539586L);
                return (ResultPackageInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 43, -1777591096497547123L);
            this.ref.invoke(call);
            ResultPackageInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ResultPackageInterface)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Overload with one table. Each generateScoreCode overload has its own operation number (44 to
     * 49) and method hash, chosen by the exact parameter list.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_44, new Object[] { pti }, -865134694765349354L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 44, -1777591096497547123L);
            try {
                // Arguments are serialized here. A non-serializable argument fails with an
                // IOException, which is reported as MarshalException before any request is sent.
                // Null is written and arrives as null.
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * The arguments are written in declaration order. The server reads them in that same order, so
     * the writeObject calls must not be reordered.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final PhysicalTableInterface pti2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_45, new Object[] { pti, pti2 }, 363013169666995195L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 45, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(pti2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Both the table and the library travel by serialization. Changing either parameter type
     * changes the method hash and the operation it maps to.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final SASLibraryInterface sasli) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_46, new Object[] { pti, sasli }, -1147130695201568328L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 46, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(sasli);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * The Map is raw, so its keys and values are not checked here. Every entry must be
     * serializable, or marshalling fails with MarshalException.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map varMap) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_47, new Object[] { pti, varMap }, -918789587032214528L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 47, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(varMap);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Four arguments, written in the order table, map, table, map. A server that reads them in any
     * other order would misassign them.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map mapModelDSTonModelinModelDS, final PhysicalTableInterface pti2, final Map map2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_48, new Object[] { pti, mapModelDSTonModelinModelDS, pti2, map2 }, 6438989867950336599L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 48, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(mapModelDSTonModelinModelDS);
                out.writeObject(pti2);
                out.writeObject(map2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Same operation family as above, with one table and two maps. Operation 49 must stay distinct
     * from 48 even though the parameter lists overlap.
     */
    @Override
    public String generateScoreCode(final PhysicalTableInterface pti, final Map varMap, final Map map2) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_generateScoreCode_49, new Object[] { pti, varMap, map2 }, -6074129400584951369L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 49, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(pti);
                out.writeObject(varMap);
                out.writeObject(map2);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Returns the server's list of access controls as a deserialized copy. Changes made to it on
     * the client are not seen by the server.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAccessControls_50, null, 2025869076689622458L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 50, -1777591096497547123L);
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * The String is passed as is. Whether an unknown name yields an empty list, null or a
     * ServiceException is decided by the server.
     */
    @Override
    public List getAssociatedObjects(final String type) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAssociatedObjects_51, new Object[] { type }, -8148529290345755162L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 51, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(type);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * This method also declares FileNotFoundException. It is rethrown unchanged rather than
     * wrapped, so callers can tell a missing attachment apart from a transport failure.
     */
    @Override
    public ContentInterface getAttachmentContent(final String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttachmentContent_52, new Object[] { filename }, -1960948503673154861L);
                return (ContentInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 52, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(filename);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            ContentInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ContentInterface)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }

    @Override
    public String getAttribute(final String name) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttribute_53, new Object[] { name }, 2963675235010960570L);
                return (String)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 53, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            String returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (String)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getAttributes_54, null, 763275660637133954L);
                return (Map)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 54, -1777591096497547123L);
            this.ref.invoke(call);
            Map returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (Map)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * The InputStream comes back through readObject, so the object the server returns must be
     * serializable. The caller gets the deserialized object, not a stream held open on the server.
     */
    @Override
    public InputStream getBinaryAttachment(final String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getBinaryAttachment_55, new Object[] { filename }, -4434508598421637295L);
                return (InputStream)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 55, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(filename);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            InputStream returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (InputStream)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }

    /**
     * Same pattern as getBinaryAttachment. FileNotFoundException passes through unchanged, and
     * every other checked exception not in the signature is wrapped.
     */
    @Override
    public InputStream getBinaryFile(final String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getBinaryFile_56, new Object[] { filename }, 827945639094940671L);
                return (InputStream)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 56, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(filename);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            InputStream returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (InputStream)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException or any other checked exception from the
     * server therefore arrives wrapped in UnexpectedException, not as itself.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getComparator_57, null, -2334929987352635315L);
                return (Comparator)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 57, -1777591096497547123L);
            this.ref.invoke(call);
            Comparator returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (Comparator)in.readObject();
            }
            catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch (ClassNotFoundException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            // No ServiceException catch here, because the method's throws clause has none.
            throw ex2;
        }
        catch (Exception ex3) {
            throw new UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * Same exception handling as getAttachmentContent. FileNotFoundException is rethrown
     * unchanged, and the specific catches must stay ahead of `Exception`.
     */
    @Override
    public ContentInterface getContent(final String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getContent_58, new Object[] { filename }, 2866950258644469729L);
                return (ContentInterface)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 58, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                out.writeObject(filename);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            ContentInterface returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (ContentInterface)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (FileNotFoundException ex4) {
            throw ex4;
        }
        catch (Exception ex5) {
            throw new UnexpectedException("undeclared checked exception", ex5);
        }
    }

    /**
     * The boolean is sent in one of two forms, depending on the path. The server side must expect
     * the matching form for each path.
     */
    @Override
    public List getContentItems(final boolean recursive) throws ServiceException, RemoteException {
        try {
            if (ClusteringModel_Stub.useNewInvoke) {
                // invoke takes an Object array, so the primitive is boxed here. For example,
                // `true` becomes a Boolean holding true.
                final Object returnValue = this.ref.invoke(this, ClusteringModel_Stub.$method_getContentItems_59, new Object[] { new Boolean(recursive) }, -7352497924146843144L);
                return (List)returnValue;
            }
            final RemoteCall call = this.ref.newCall(this, ClusteringModel_Stub.operations, 59, -1777591096497547123L);
            try {
                final ObjectOutput out = call.getOutputStream();
                // On the older path the flag is written as a raw primitive with writeBoolean, not
                // as an object. The server must read it with readBoolean, or the stream goes out
                // of step.
                out.writeBoolean(recursive);
            }
            catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            List returnValue2;
            try {
                final ObjectInput in = call.getInputStream();
                returnValue2 = (List)in.readObject();
            }
            catch (IOException e2) {
                throw new UnmarshalException("error unmarshalling return", e2);
            }
            catch (ClassNotFoundException e3) {
                throw new UnmarshalException("error unmarshalling return", e3);
            }
            finally {
                this.ref.done(call);
            }
            return returnValue2;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (RemoteException ex2) {
            throw ex2;
        }
        catch (ServiceException ex3) {
            throw ex3;
        }
        catch (Exception ex4) {
            throw new UnexpectedException("undeclared checked exception", ex4);
        }
    }

	/**
	 * Every method below follows this template. It marshals the arguments, invokes, unmarshals one
	 * return value, then releases the call. Only the method, operation number, hashes and argument
	 * writes differ.
	 */
	public String getCopyFrom() throws ServiceException, RemoteException {
   try {
      // The long is the hash of this exact method signature. Changing the name, parameters or
      // return type means the server no longer matches it.
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getCopyFrom_60, (Object[]) null, -7362876929429826229L);
      // Legacy path. Operation 60 indexes into operations, and -1777591096497547123L identifies
      // the whole interface. Both must agree with the server skeleton, or it rejects the call.
      RemoteCall call = ref.newCall(this, operations, 60, -1777591096497547123L);
      // No arguments are written because getCopyFrom takes none, so the request carries only the
      // operation header.
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         // A wrong return type fails this cast with ClassCastException. That is a
         // RuntimeException, so it leaves the method unchanged rather than wrapped.
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         // Failures while reading the reply become UnmarshalException, which is a RemoteException
         // the caller already has to handle.
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         // Releases the call in a finally block, so a failed read still frees it. It runs only
         // after ref.invoke(call) has returned; an exception from invoke itself skips this block.
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      // Reached only by a checked exception the signature does not declare. The original is kept
      // as the cause.
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public Date getCreateDate() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (Date)ref.invoke(this, $method_getCreateDate_61, (Object[]) null, 8951706297049082161L);
      RemoteCall call = ref.newCall(this, operations, 61, -1777591096497547123L);
      ref.invoke(call);
      Date result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (Date)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getDefaultIDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultIDS_62, new Object[] {new Boolean(sasServer)}, 4315464474546816352L);
      RemoteCall call = ref.newCall(this, operations, 62, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         // Written as a primitive boolean, so the skeleton has to read it with readBoolean at this
         // position. Writing it as an object would shift the stream.
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         // Argument failures are reported as MarshalException, kept apart from the
         // UnmarshalException used for the reply.
         throw new MarshalException("error marshalling arguments", ex);
      }
      // Sends only after all arguments are written. On the legacy path, anything written after
      // this point is not part of the request.
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getDefaultNDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultNDS_63, new Object[] {new Boolean(sasServer)}, 5451536584651718574L);
      RemoteCall call = ref.newCall(this, operations, 63, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getDefaultODS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultODS_64, new Object[] {new Boolean(sasServer)}, -5312152839544306976L);
      RemoteCall call = ref.newCall(this, operations, 64, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getDefaultRDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultRDS_65, new Object[] {new Boolean(sasServer)}, 1277505492321327789L);
      RemoteCall call = ref.newCall(this, operations, 65, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getDefaultTDS(boolean sasServer) throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDefaultTDS_66, new Object[] {new Boolean(sasServer)}, 7643688758117469507L);
      RemoteCall call = ref.newCall(this, operations, 66, -1777591096497547123L);
      try
      {
         ObjectOutput out = call.getOutputStream();
         out.writeBoolean(sasServer);
      }
      catch (IOException ex)
      {
         throw new MarshalException("error marshalling arguments", ex);
      }
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	/**
	 * Unlike the ServiceException-declaring methods, this signature declares only RemoteException.
	 * A ServiceException raised remotely therefore falls to the generic catch and arrives as
	 * UnexpectedException.
	 */
	public String getDescription() throws RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getDescription_67, (Object[]) null, 6422245352532609268L);
      RemoteCall call = ref.newCall(this, operations, 67, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	/**
	 * IllegalStateException is unchecked, so it is rethrown by the RuntimeException catch before
	 * the checked-exception handlers are tried.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getEntityKey_68, (Object[]) null, -4451258846044427579L);
      RemoteCall call = ref.newCall(this, operations, 68, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getEntityURL() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getEntityURL_69, (Object[]) null, -7922427105319074282L);
      RemoteCall call = ref.newCall(this, operations, 69, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public Date getExpirationDate() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (Date)ref.invoke(this, $method_getExpirationDate_70, (Object[]) null, -3923721967570229055L);
      RemoteCall call = ref.newCall(this, operations, 70, -1777591096497547123L);
      ref.invoke(call);
      Date result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (Date)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	/**
	 * The list is a raw type, and the cast checks only that the reply is a List. Element types are
	 * not verified here.
	 */
	public List getExtensions() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (List)ref.invoke(this, $method_getExtensions_71, (Object[]) null, -6484744825045916060L);
      RemoteCall call = ref.newCall(this, operations, 71, -1777591096497547123L);
      ref.invoke(call);
      List result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (List)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	public String getFolderType() throws ServiceException, RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getFolderType_72, (Object[]) null, 82485119353721794L);
      RemoteCall call = ref.newCall(this, operations, 72, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (ServiceException ex)
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	/**
	 * Declares only RemoteException, so as with getDescription, a remote ServiceException reaches
	 * the caller wrapped in UnexpectedException.
	 */
	public String getGUID() throws RemoteException {
   try {
      if (useNewInvoke)
         return (String)ref.invoke(this, $method_getGUID_73, (Object[]) null, 3260985488095191836L);
      RemoteCall call = ref.newCall(this, operations, 73, -1777591096497547123L);
      ref.invoke(call);
      String result;
      try
      {
         ObjectInput in = call.getInputStream();
         result = (String)in.readObject();
      }
      catch (IOException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      catch (ClassNotFoundException ex)
      {
         throw new UnmarshalException("error unmarshalling return", ex);
      }
      finally
      {
         ref.done(call);
      }
      return result;
   }
   catch (RuntimeException ex) 
   {
      throw ex;
   }
   catch (RemoteException ex) 
   {
      throw ex;
   }
   catch (Exception ex)
   {
      throw new UnexpectedException("undeclared checked exception", ex);
   } 
}

	/**
	 * Raw Map. The cast checks only the top-level type of the reply, not its keys or values.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (Map)ref.invoke(this, $method_getGeneralProperties_74, (Object[]) null, -7399677858684942998L);
	      RemoteCall call = ref.newCall(this, operations, 74, -1777591096497547123L);
	      ref.invoke(call);
	      Map result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (Map)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Returns the history as a raw List. The cast verifies nothing about its elements.
	 */
	public List getHistory() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (List)ref.invoke(this, $method_getHistory_75, (Object[]) null, -4171200044995156183L);
	      RemoteCall call = ref.newCall(this, operations, 75, -1777591096497547123L);
	      ref.invoke(call);
	      List result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (List)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Same remote-call template as getCopyFrom, with operation 76 and this method's own hash.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (String)ref.invoke(this, $method_getHistoryAsString_76, (Object[]) null, 6644789292711526358L);
	      RemoteCall call = ref.newCall(this, operations, 76, -1777591096497547123L);
	      ref.invoke(call);
	      String result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (String)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Raw List reply. As with getExtensions, only the container type is checked.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (List)ref.invoke(this, $method_getIdentities_77, (Object[]) null, 3284329200960785564L);
	      RemoteCall call = ref.newCall(this, operations, 77, -1777591096497547123L);
	      ref.invoke(call);
	      List result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (List)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Single object argument. On the legacy path it goes through writeObject, so a null
	 * relationshipType is sent as a null reference, not rejected here.
	 */
	public MetadataInterface getItem(String relationshipType) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItem_78, new Object[] {relationshipType}, 4163538316302492373L);
	      RemoteCall call = ref.newCall(this, operations, 78, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // One writeObject per parameter, in declaration order. The skeleton reads them back
	         // in the same sequence.
	         out.writeObject(relationshipType);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         // The reply is cast to MetadataInterface. Any other type surfaces as
	         // ClassCastException and passes through the RuntimeException catch.
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Sends a Class object as the second argument. Serialization transmits it as a class
	 * descriptor, so the receiving side must be able to resolve that class.
	 */
	public MetadataInterface getItemByClass(String relationshipType, Class classType) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItemByClass_79, new Object[] {relationshipType, classType}, 1826641818706392452L);
	      RemoteCall call = ref.newCall(this, operations, 79, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // Write order is the contract with the skeleton. relationshipType is written first,
	         // then classType.
	         out.writeObject(relationshipType);
	         // Written second. Reversing these two writes would hand the skeleton a Class where it
	         // expects a String.
	         out.writeObject(classType);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

	/**
	 * Two String arguments of the same type. A swap here would still marshal and unmarshal without
	 * error and silently query the wrong relationship.
	 */
	public MetadataInterface getItemByType(String relationshipType, String relationshipType2) throws ServiceException, RemoteException {
	 try {
	      if (useNewInvoke)
	         return (MetadataInterface)ref.invoke(this, $method_getItemByType_80, new Object[] {relationshipType, relationshipType2}, -3051022734743352874L);
	      RemoteCall call = ref.newCall(this, operations, 80, -1777591096497547123L);
	      try
	      {
	         ObjectOutput out = call.getOutputStream();
	         // First of two writeObject calls. The skeleton reads the first String as
	         // relationshipType.
	         out.writeObject(relationshipType);
	         // Second String. It must stay after relationshipType, because both have the same type
	         // and a swap would go undetected on the wire.
	         out.writeObject(relationshipType2);
	      }
	      catch (IOException ex)
	      {
	         throw new MarshalException("error marshalling arguments", ex);
	      }
	      ref.invoke(call);
	      MetadataInterface result;
	      try
	      {
	         ObjectInput in = call.getInputStream();
	         result = (MetadataInterface)in.readObject();
	      }
	      catch (IOException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      catch (ClassNotFoundException ex)
	      {
	         throw new UnmarshalException("error unmarshalling return", ex);
	      }
	      finally
	      {
	         // Released in finally, as in every method, so a failed unmarshal of the
	         // MetadataInterface still frees the call.
	         ref.done(call);
	      }
	      return result;
	   }
	   catch (RuntimeException ex) 
	   {
	      throw ex;
	   }
	   catch (RemoteException ex) 
	   {
	      throw ex;
	   }
	   catch (ServiceException ex)
	   {
	      throw ex;
	   }
	   catch (Exception ex)
	   {
	      throw new UnexpectedException("undeclared checked exception", ex);
	   } 
	}

  /**
   * Remote getter for the folder's items. On both paths the server's answer is cast to List. A
   * null answer is returned as null. An answer of another type fails the cast with
   * ClassCastException, which passes through unchanged as a RuntimeException.
   */
  public java.util.List getItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      // The three-argument form passes null instead of an empty array because the method takes no
      // parameters. The trailing long is this method's hash. The server uses it to find the
      // target, so it changes if the signature changes.
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItems_81, 
            null, 
            -5479756850677035350L);
      } else {
        // Index 81 selects the entry in operations, and the long is the interface hash. That hash
        // is the same in every legacy call in this class because it identifies the whole remote
        // interface, not one method.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 81, -1777591096497547123L);
        // On this path the call is sent only here. Arguments, where there are any, must already be
        // written to the output stream before this line, and the result can only be read after it.
        ref.invoke(call);
        try {
          // An IOException or ClassNotFoundException while reading the reply becomes
          // UnmarshalException. A missing class on the client therefore shows up as a
          // RemoteException, not as a class-loading error.
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          // Runs whether reading succeeded or failed, so the connection tied to the call is
          // released before the method returns or throws. It must come after readObject, because
          // done ends use of the call's streams.
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      // The catch order matters. RuntimeException, RemoteException and ServiceException are
      // rethrown as they are. Since the compiler accepts the ServiceException catch after the
      // other two, ServiceException is neither a RuntimeException nor a RemoteException.
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      // Any other checked exception from the server is not declared by this method. It is wrapped
      // in UnexpectedException, which is itself a RemoteException, so callers see it as a remote
      // failure with the original as cause.
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The Class argument travels as a serialized object. The server must be able to load that class,
   * or the call fails while the arguments are being read there.
   */
  public java.util.List getItemsByClass(java.lang.Class type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItemsByClass_82, 
            new java.lang.Object[] { type }, 
            -8715157264329806954L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 82, -1777591096497547123L);
        try {
          // Arguments are written in parameter order. The receiving side reads them back in the
          // same order, so the writes must follow the declared parameter list.
          ObjectOutput out = call.getOutputStream();
          out.writeObject(type);
        } catch (java.io.IOException ex) {
          // Only a failure while writing arguments lands here. It is reported as MarshalException,
          // which tells callers the request was never sent complete, unlike UnmarshalException on
          // the reply side.
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The type string is sent as-is. A null argument is serialized as null and sent to the server
   * rather than rejected here.
   */
  public java.util.List getItemsByType(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getItemsByType_83, 
            new java.lang.Object[] { type }, 
            6864106479745156699L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 83, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(type);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * This method declares only RemoteException. A ServiceException thrown on the server is not
   * rethrown directly; the final catch wraps it in UnexpectedException.
   */
  public java.util.List getKeywords() throws java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getKeywords_84, 
            null, 
            -232382517811083357L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 84, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.List) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      // Catches every checked exception other than RemoteException, including ServiceException.
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Looks up one attribute by the given name. A null result is passed back to the caller as null.
   */
  public java.lang.String getMMAttribute(java.lang.String key) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMAttribute_85, 
            new java.lang.Object[] { key }, 
            8535787158898804190L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 85, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(key);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The returned Map is whatever the server serialized. Changes made to it by the caller are not
   * sent back to the server through this proxy.
   */
  public java.util.Map getMMAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMAttributes_86, 
            null, 
            8995795646770976036L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 86, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * No-argument overload of getMMPath. The server tells it apart from the String overload by
   * operation index 87 and its own hash, not by name. The two must never share either value.
   */
  public java.lang.String getMMPath() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMPath_87, 
            null, 
            7160793460500681065L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 87, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * String overload of getMMPath, mapped to index 88 and a separate hash. Unlike the no-argument
   * form it declares no ServiceException, so server-side ServiceExceptions arrive wrapped in
   * UnexpectedException.
   */
  public java.lang.String getMMPath(java.lang.String name) throws java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMPath_88, 
            new java.lang.Object[] { name }, 
            2975879766245060420L);
      } else {
        // Index 88 must stay distinct from 87. Swapping them would send this call, with its
        // argument, to the no-argument overload.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 88, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  public java.util.Map getMMUserAttributes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getMMUserAttributes_89, 
            null, 
            7167995970191445370L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 89, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  public java.lang.String getModelAlgorithm() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelAlgorithm_90, 
            null, 
            -823008012224967346L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 90, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The String argument selects which document to fetch. The result is cast to ContentInterface,
   * so a null reply comes back as null rather than raising an error here.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelDocument(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelDocument_91, 
            new java.lang.Object[] { name }, 
            -3178513794015771472L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 91, -1777591096497547123L);
        try {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
        } catch (java.io.IOException ex) {
          throw new java.rmi.MarshalException("error marshalling arguments", ex);
        }
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  public java.lang.String getModelFunction() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelFunction_92, 
            null, 
            -1769092503041683747L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 92, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The array is rebuilt on the client from the serialized reply. Changes to its elements stay on
   * the client.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelInput() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelInput_93, 
            null, 
            5872510977844201076L);
      } else {
        // Index 93 and the interface hash must match the server's numbering for getModelInput. The
        // numbers of neighbouring methods rise by one in name order.
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 93, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      // The cast is to the array type itself. A server reply of Object[] holding Variable elements
      // would still fail this cast, so the server has to return a real Variable[].
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The stream variants return a ContentInterface instead of the parsed array. This gives a second
   * way to read the same kind of data, under its own index and hash.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelInputAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelInputAsStream_94, 
            null, 
            -6710061827015141304L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 94, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  public java.lang.String getModelLabel() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelLabel_95, 
            null, 
            -3274188449698550854L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 95, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Same pattern as getModelInput, under index 96. The reply must again be a genuine Variable[]
   * for the cast to succeed.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelOutput() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelOutput_96, 
            null, 
            -4056775558926285443L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 96, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  public com.ralnoro.services.information.metadata.ContentInterface getModelOutputAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelOutputAsStream_97, 
            null, 
            7783446306815510533L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 97, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 98 sits between the output-stream and project-map calls. If a method is inserted before
   * it, this index and every later one shift.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelPostCodeAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelPostCodeAsStream_98, 
            null, 
            -7147865230098065376L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 98, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Returns the server's map unchanged apart from the cast. Any key or value types inside it are
   * not checked on the client.
   */
  public java.util.Map getModelProjectVarMap() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelProjectVarMap_99, 
            null, 
            -6197808757791968332L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 99, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.util.Map) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 100 and the Method field ending in _100 must refer to the same operation, or the two
   * protocols would call different server methods.
   */
  public com.ralnoro.analytics.modelmanager.metadata.Variable[] getModelTarget() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTarget_100, 
            null, 
            -5480018002530428221L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 100, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.analytics.modelmanager.metadata.Variable[]) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Index 101 is used for the target stream. Callers that want the parsed form should use
   * getModelTarget, which has a separate hash.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getModelTargetAsStream() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTargetAsStream_101, 
            null, 
            2079298310300108234L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 101, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (com.ralnoro.services.information.metadata.ContentInterface) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * The last operation, at index 102. A method added after it needs the next index and a matching
   * operations entry.
   */
  public java.lang.String getModelTemplateName() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
    try {
      Object result;
      
      if (useNewInvoke) {
        result =
          ref.invoke(this, $method_getModelTemplateName_102, 
            null, 
            1407803963507238139L);
      } else {
        java.rmi.server.RemoteCall call = ref.newCall(this, operations, 102, -1777591096497547123L);
        ref.invoke(call);
        try {
          ObjectInput in = call.getInputStream();
          result = in.readObject();
        } catch (java.io.IOException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } catch (java.lang.ClassNotFoundException ex) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
        } finally {
          ref.done(call);
        }
      }
      return (java.lang.String) result;
    } catch (java.lang.RuntimeException ex) {
      throw ex;
    } catch (java.rmi.RemoteException ex) {
      throw ex;
    } catch (com.ralnoro.services.ServiceException ex) {
      throw ex;
    } catch (java.lang.Exception ex) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
    }
  }

  /**
   * Fetches the model tool string from the remote object. The steps below are the pattern every
   * method in this class follows.
   */
  public String getModelTool()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long passed with the method handle is that method's hash. It has to match what the
      // server computes for the same signature, so it changes whenever the method's name or
      // parameter types change.
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getModelTool_103, null, 4430262513379038140L);

      // On the operations-table path, 103 selects this method's entry and the second long
      // identifies the interface as a whole, which is why that value is the same in every method.
      // Both must agree with the server's dispatch, so renumbering or reordering the operations
      // breaks calls between ends built from different tables.
      RemoteCall call = ref.newCall(this, operations, 103, -1777591096497547123L);
      // Sends the request and waits for the reply. A failure reported by the server surfaces here
      // as an exception, before any return value is read.
      ref.invoke(call);
      try {
        // The reply is read as an Object and then cast. A null reply passes through as null. A
        // reply of another type throws ClassCastException, which reaches the caller unchanged
        // through the RuntimeException clause.
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        // I/O failures while reading the reply become UnmarshalException, which is a
        // RemoteException, so callers only have to handle the declared exceptions.
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        // Raised when the reply names a class that can't be loaded locally. It is wrapped the same
        // way as an I/O failure.
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // Runs whether or not the reply was read successfully, so the call is released on every
        // path that got past invoke.
        ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions, remote exceptions and the declared ServiceException pass through
      // untouched. These clauses must stay ahead of the catch of Exception, or that clause would
      // wrap them.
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
      // Any other checked exception isn't in the throws clause, so it is wrapped in
      // UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getModeler()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getModeler_104, null, 4420399015583848720L);

      RemoteCall call = ref.newCall(this, operations, 104, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (Date)ref.invoke(this, $method_getModifyDate_105, null, -6340275859991883193L);

      RemoteCall call = ref.newCall(this, operations, 105, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Date)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * getName doesn't declare ServiceException and so has no clause for it. Any checked exception
   * other than a RemoteException that reaches this method comes back wrapped in
   * UnexpectedException. The same holds for getOwner, getPath() and getPropertyTemplateName.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getName_106, null, 6317137956467216454L);

      RemoteCall call = ref.newCall(this, operations, 106, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getNote_107, null, 5211786214878768372L);

      RemoteCall call = ref.newCall(this, operations, 107, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getNoteAsString_108, null, -2232222822509168669L);

      RemoteCall call = ref.newCall(this, operations, 108, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public String getOwner()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getOwner_109, null, 6336215406482676905L);

      RemoteCall call = ref.newCall(this, operations, 109, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (FolderInterface)ref.invoke(this, $method_getParent_110, null, -2900055588143422843L);

      RemoteCall call = ref.newCall(this, operations, 110, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (FolderInterface)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public String getParentPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // On this path the arguments travel as an Object array in parameter order.
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getParentPath_111, new Object[]{ arg }, 7561765735949755548L);

      RemoteCall call = ref.newCall(this, operations, 111, -1777591096497547123L);
      try
      {
        // Arguments have to be written after newCall and before invoke, in parameter order,
        // because the receiving side reads them back in that order. A null argument is written as
        // a null reference.
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        // A failure while writing the arguments is reported as MarshalException, and the request
        // is never sent.
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getParents_112, null, -571488120429575443L);

      RemoteCall call = ref.newCall(this, operations, 112, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public String getPath()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPath_113, null, -5251162632552855607L);

      RemoteCall call = ref.newCall(this, operations, 113, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * This is a separate remote operation from getPath(): it has its own number 114 and its own
   * hash, and it declares ServiceException where the no-argument form does not.
   */
  public String getPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPath_114, new Object[]{ arg }, -7796083542636641799L);

      RemoteCall call = ref.newCall(this, operations, 114, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * IllegalStateException is unchecked. If it is raised during the call it reaches the caller
   * through the RuntimeException clause rather than being wrapped.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PathUrl)ref.invoke(this, $method_getPathUrl_115, null, -5852690016123371910L);

      RemoteCall call = ref.newCall(this, operations, 115, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PathUrl)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public PathUrl getPathUrl(String arg)
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PathUrl)ref.invoke(this, $method_getPathUrl_116, new Object[]{ arg }, 1313704443948581275L);

      RemoteCall call = ref.newCall(this, operations, 116, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PathUrl)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public List getPaths(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPaths_117, new Object[]{ arg }, 4691299650759510396L);

      RemoteCall call = ref.newCall(this, operations, 117, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(arg);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * Sends an identity together with a permission and returns the permission object the remote side
   * replies with.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (PermissionInterface)ref.invoke(this, $method_getPermission_118, new Object[]{ identity, permission }, -3552837499407280324L);

      RemoteCall call = ref.newCall(this, operations, 118, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        // identity is written before permission. Swapping these writes without the matching change
        // on the receiving side would hand each value to the wrong parameter.
        output.writeObject(identity);
        output.writeObject(permission);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (PermissionInterface)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPermissions_119, new Object[]{ identity }, -1111078348527248939L);

      RemoteCall call = ref.newCall(this, operations, 119, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(identity);
      }
      catch (IOException e) {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * Sends the identity followed by the names array. The array is serialized as one object, so the
   * remote side works on its own deserialized copy.
   */
  public List getPermissions(IdentityInterface identity, String[] names)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPermissions_120, new Object[]{ identity, names }, 2644692351012011472L);

      RemoteCall call = ref.newCall(this, operations, 120, -1777591096497547123L);
      try
      {
        ObjectOutput output = call.getOutputStream();
        output.writeObject(identity);
        output.writeObject(names);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (List)ref.invoke(this, $method_getPreviousVersionNames_121, null, 7204703858847556635L);

      RemoteCall call = ref.newCall(this, operations, 121, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (List)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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
   * The throws clause here lists RemoteException first. Clause order has no effect, and the catch
   * clauses keep the same order as in the other methods.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      if (useNewInvoke)
        return (Map)ref.invoke(this, $method_getProperties_122, null, -1106738996309419255L);

      RemoteCall call = ref.newCall(this, operations, 122, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Map)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (String)ref.invoke(this, $method_getPropertyTemplateName_123, null, -362215203901184215L);

      RemoteCall call = ref.newCall(this, operations, 123, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (String)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

  public Date getPublishedDate()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke)
        return (Date)ref.invoke(this, $method_getPublishedDate_124, null, 1005326632443990464L);

      RemoteCall call = ref.newCall(this, operations, 124, -1777591096497547123L);
      ref.invoke(call);
      try {
        ObjectInput input = call.getInputStream();
        return (Date)input.readObject();
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      } catch (ClassNotFoundException e) {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        ref.done(call);
      }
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

    private static Method $method_getVersion_143;

    private static Method $method_isAuthorized_144;

    private static Method $method_isChampion_145;

    private static Method $method_isLoggingEnabled_146;

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // A null argument array is passed because the method takes no parameters. The long
                // must match the hash the server expects for this exact signature.
                Object result = ref.invoke(this, $method_getRemarksList_125, (Object[])null, -2226885436011130726L);
                return (List)result;
            }
            // The same constant goes into every legacy newCall in this class, while the operation
            // number changes per method. Editing it in one method alone would make that method's
            // calls fail to match.
            RemoteCall call = ref.newCall(this, operations, 125, -1777591096497547123L);
            // This call sits outside the inner try on purpose. An exception thrown by the remote
            // method reaches the outer catch clauses as itself, not wrapped as an unmarshalling
            // error.
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                // If the returned object is not a List, the cast throws ClassCastException, which
                // the outer catch passes through unchanged.
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // Runs whether reading succeeds or fails, so the call is always released once the
                // reply stream has been opened for reading.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            // Runtime and remote exceptions, including the Marshal and Unmarshal exceptions raised
            // above, propagate to the caller unchanged.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by this method, so it is rethrown as is. Methods that
            // do not declare it, such as getReposId, have no such clause, and a ServiceException
            // from them ends up wrapped below.
            throw e;
        } catch (Exception e) {
            // Must stay the last clause. Any checked exception the interface does not declare is
            // wrapped, so callers only ever see declared types.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so every other checked exception from the remote side becomes
     * an UnexpectedException.
     */
    public String getReposId() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getReposId_126, (Object[])null, -6821354962582609225L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 126, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getReposKey_127, (Object[])null, -129831054376263649L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 127, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getRepository_128, (Object[])null, -111660984176700213L);
                return (RepositoryInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 128, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (RepositoryInterface)result;
            } catch (IOException e) {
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

    public Object getRepositoryEntity() throws RemoteException {
        try {
            if (useNewInvoke) {
                // Returned without a cast, so the caller receives whatever type the remote side
                // sent.
                Object result = ref.invoke(this, $method_getRepositoryEntity_129, (Object[])null, 7600504658432399519L);
                return result;
            }
            RemoteCall call = ref.newCall(this, operations, 129, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return result;
            } catch (IOException e) {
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

    public ContentInterface getScoreCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoreCode_130, (Object[])null, -8612625646132917620L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 130, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (ContentInterface)result;
            } catch (IOException e) {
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

    public String getScoreCodeType() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoreCodeType_131, (Object[])null, 144727739726982940L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 131, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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

    public List getScoringTaskInfo() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getScoringTaskInfo_132, (Object[])null, -3514951048467773580L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 132, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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

    public String getSourceCodeAsString() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSourceCodeAsString_133, (Object[])null, -3197128203461736306L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 133, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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
     * Methods with arguments write them to the call's output stream before invoke. A failure while
     * writing becomes a MarshalException, and no reply is read.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSubfolder_134, new Object[] { name }, 311806701885225692L);
                return (FolderInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 134, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // A null name is written as a null reference. Whether that is accepted is up to
                // the remote side.
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (FolderInterface)result;
            } catch (IOException e) {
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

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getSubfolders_135, (Object[])null, -137746283044323391L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 135, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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

    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The new path needs the boolean boxed into an object array, while the legacy path
                // below writes it as a raw boolean. Both must carry the same value.
                Object result = ref.invoke(this, $method_getSubfolders_136, new Object[] { new Boolean(recursive) }, -4451292950316998623L);
                return (List)result;
            }
            RemoteCall call = ref.newCall(this, operations, 136, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // Written as a primitive, so the server must read it with a matching primitive
                // read on the legacy protocol.
                output.writeBoolean(recursive);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (List)result;
            } catch (IOException e) {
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
     * Besides ServiceException, this method declares FileNotFoundException and
     * UnsupportedEncodingException. Those come back from the remote method through invoke and are
     * rethrown unchanged by the catches below.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextAttachment_137, new Object[] { name }, 7208091939597851572L);
                return (Reader)result;
            }
            RemoteCall call = ref.newCall(this, operations, 137, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // An IOException here is a transport failure while sending the name. It is
                // reported as MarshalException, not as any of the declared IO exceptions.
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                // IO errors while reading the reply, including a subclass such as
                // FileNotFoundException raised by the stream, become UnmarshalException. Only
                // exceptions thrown by the remote method itself reach the declared clauses.
                return (Reader)result;
            } catch (IOException e) {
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
            // These clauses must come before the catch of Exception. Otherwise the declared file
            // and encoding errors would be wrapped as UnexpectedException.
            throw e;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getTextAttachment, differing only in the operation number, the Method and the
     * hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTextFile_138, new Object[] { name }, 7376027017139659472L);
                return (Reader)result;
            }
            RemoteCall call = ref.newCall(this, operations, 138, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (Reader)result;
            } catch (IOException e) {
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

    public int getTrackingId() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getTrackingId_139, (Object[])null, -525969323502907592L);
                // On the new path the int comes back boxed as an Integer and is unboxed here.
                return ((Integer)result).intValue();
            }
            RemoteCall call = ref.newCall(this, operations, 139, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                // On the legacy path the int is read raw, so no class has to be resolved and no
                // ClassNotFoundException can occur. That is why there is only one unmarshalling
                // catch.
                return input.readInt();
            } catch (IOException e) {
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

    public String getType() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getType_140, (Object[])null, 6339767745089472097L);
                return (String)result;
            }
            RemoteCall call = ref.newCall(this, operations, 140, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (String)result;
            } catch (IOException e) {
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

    public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getUserDocument_141, new Object[] { name }, 8708045658166172302L);
                return (ContentInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 141, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (ContentInterface)result;
            } catch (IOException e) {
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

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getUserProperties_142, (Object[])null, -3820836364472106488L);
                return (Map)result;
            }
            RemoteCall call = ref.newCall(this, operations, 142, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (Map)result;
            } catch (IOException e) {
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

    public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_getVersion_143, new Object[] { name }, -7387317183264214761L);
                return (MetadataInterface)result;
            }
            RemoteCall call = ref.newCall(this, operations, 143, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                Object result = input.readObject();
                return (MetadataInterface)result;
            } catch (IOException e) {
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
     * The boolean result follows the same split as the int result: unboxed from a Boolean on the
     * new path, read raw on the legacy path.
     */
    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object result = ref.invoke(this, $method_isAuthorized_144, new Object[] { permission }, -7458754144697034750L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 144, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                output.writeObject(permission);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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

    public boolean isChampion() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // No arguments, so the argument array is null. The result still comes back as a
                // boxed Boolean.
                Object result = ref.invoke(this, $method_isChampion_145, (Object[])null, 16720221959079269L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 145, -1777591096497547123L);
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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
     * The arguments travel in declaration order: the level first, then the string. The legacy path
     * must write them in the same order the remote side reads them.
     */
    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The level is boxed into an Integer on the new path. For example, level 3 travels
                // as Integer 3 here and as a raw 4-byte int on the legacy path.
                Object result = ref.invoke(this, $method_isLoggingEnabled_146, new Object[] { new Integer(level), category }, 2969419144513885340L);
                return ((Boolean)result).booleanValue();
            }
            RemoteCall call = ref.newCall(this, operations, 146, -1777591096497547123L);
            try {
                ObjectOutput output = call.getOutputStream();
                // The int is written before the string. Swapping these two writes would make the
                // server misread both arguments.
                output.writeInt(level);
                output.writeObject(category);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(call);
            try {
                ObjectInput input = call.getInputStream();
                return input.readBoolean();
            } catch (IOException e) {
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
	 * The numeric suffix on each cached Method equals the operation number its method passes to
	 * newCall. Keep the two in step when adding or reordering operations, because the stream path
	 * selects the server method only by that number.
	 */
	private static Method $method_isPublished_147;

	private static Method $method_logMessage_148;

	private static Method $method_makeSubfolder_149;

	private static Method $method_mapModelVarToProjectVar_150;

	private static Method $method_mapNameToFilesystem_151;

	private static Method $method_mapUrlToFilesystem_152;

	private static Method $method_moveTo_153;

	private static Method $method_newServiceObject_154;

	private static Method $method_refresh_155;

	private static Method $method_refreshModelMeta_156;

	private static Method $method_removeAccessControl_157;

	private static Method $method_removeAssociation_158;

	private static Method $method_removeExtension_159;

	private static Method $method_removeItem_160;

	private static Method $method_removeKeyword_161;

	private static Method $method_removePermissions_162;

	private static Method $method_removeSubfolder_163;

	private static Method $method_removeUserAttribute_164;

	private static Method $method_rollback_165;

	private static Method $method_setAttribute_166;

	private static Method $method_setAttributes_167;

	private static Method $method_setCopyFrom_168;

	private static Method $method_setDescription_169;

	private static Method $method_setExpirationDate_170;

	public boolean isPublished() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A no-argument call passes null rather than an empty array as the parameter list.
				// The boolean result comes back boxed and is unboxed here.
				Object result = ref.invoke(this, $method_isPublished_147, null, 7687117702155801302L);
				return ((Boolean) result).booleanValue();
			}
			// The long hash is the same in every method of this stub. Only the operation number
			// (147 here) tells the server which method to run.
			RemoteCall call = ref.newCall(this, operations, 147, -1777591096497547123L);
			ref.invoke(call);
			boolean result;
			try {
				ObjectInput in = call.getInputStream();
				// The server writes a primitive boolean on this path, so it is read with
				// readBoolean, not readObject.
				result = in.readBoolean();
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				// done runs in finally so the call is released even when reading the result fails.
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * This method declares no ServiceException, so the final clause would wrap one as
	 * UnexpectedException.
	 */
	public void logMessage(int severity, String key, String message, Throwable cause) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The int is boxed for the reflective path but written as a raw int on the stream
				// path. The server reads each path in its own way, so the forms cannot be swapped.
				ref.invoke(this, $method_logMessage_148, new Object[] { new Integer(severity), key, message, cause }, 906756488655417102L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 148, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Arguments are written in declaration order: severity, key, message, e. The
				// server reads them in exactly this order, so moving one corrupts the rest. Null
				// strings or a null Throwable go over as null.
				out.writeInt(severity);
				out.writeObject(key);
				out.writeObject(message);
				out.writeObject(cause);
			} catch (IOException ex) {
				// An IOException while writing arguments becomes a MarshalException. That is a
				// RemoteException, so the outer catch rethrows it as is.
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			// A void method has no result to read, so done follows invoke directly with no finally
			// block.
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A null name is sent as a null element of the argument array.
				Object result = ref.invoke(this, $method_makeSubfolder_149, new Object[] { name }, -1592719522784438389L);
				return (FolderInterface) result;
			}
			RemoteCall call = ref.newCall(this, operations, 149, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			FolderInterface result;
			try {
				ObjectInput in = call.getInputStream();
				// A null result comes back as null. A result of another type makes the cast throw
				// ClassCastException, which passes through the RuntimeException clause unwrapped.
				Object object = in.readObject();
				result = (FolderInterface) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The raw Map type is kept so the signature matches the interface. The client can only rely on
	 * the keys and values being objects that could be deserialized.
	 */
	public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke)
				return (Map) ref.invoke(this, $method_mapModelVarToProjectVar_150, null, 6800026891525885894L);
			RemoteCall call = ref.newCall(this, operations, 150, -1777591096497547123L);
			ref.invoke(call);
			Map result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				result = (Map) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so when the server throws it, it reaches the caller
	 * through the RuntimeException clause. It is never wrapped.
	 */
	public String mapNameToFilesystem(int fileType, String baseURL, String name) throws IllegalArgumentException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_mapNameToFilesystem_151, new Object[] { new Integer(fileType), baseURL, name }, -2603739859729675193L);
				return (String) result;
			}
			RemoteCall call = ref.newCall(this, operations, 151, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Order is fileType, baseURL, name. mapUrlToFilesystem uses the same order but a
				// different operation number, so the two cannot share a number.
				out.writeInt(fileType);
				out.writeObject(baseURL);
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				result = (String) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public String mapUrlToFilesystem(int fileType, String baseURL, String name) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_mapUrlToFilesystem_152, new Object[] { new Integer(fileType), baseURL, name }, 6144668774629123352L);
				return (String) result;
			}
			RemoteCall call = ref.newCall(this, operations, 152, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeInt(fileType);
				out.writeObject(baseURL);
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			String result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				result = (String) object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_moveTo_153, new Object[] { folder }, 7580459055171175779L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 153, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// The target folder is written as a single object. Null is sent as null.
				out.writeObject(folder);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke)
				return ref.invoke(this, $method_newServiceObject_154, null, -1437652691020425890L);
			RemoteCall call = ref.newCall(this, operations, 154, -1777591096497547123L);
			ref.invoke(call);
			Object result;
			try {
				ObjectInput in = call.getInputStream();
				Object object = in.readObject();
				result = object;
			} catch (IOException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} catch (ClassNotFoundException ex) {
				throw new UnmarshalException("error unmarshalling return", ex);
			} finally {
				ref.done(call);
			}
			return result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refresh() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_refresh_155, null, -1839555486148286050L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 155, -1777591096497547123L);
			// A no-argument void call still opens and releases a RemoteCall so the server sees the
			// operation number.
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_refreshModelMeta_156, null, -3857884837210301388L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 156, -1777591096497547123L);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAccessControl_157, new Object[] { entry }, -1862049023385373997L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 157, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(entry);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAssociation_158, new Object[] { metadata }, -8758338492709473604L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 158, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(metadata);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeExtension_159, new Object[] { name }, -2243322018182452874L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 159, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeItem_160, new Object[] { item }, 6453807741325920756L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 160, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(item);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No ServiceException is declared, so any checked exception other than RemoteException is
	 * wrapped in UnexpectedException.
	 */
	public void removeKeyword(String name) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeKeyword_161, new Object[] { name }, -2945422562335956220L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 161, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Both lists are raw and go over in this order: entries, then recursion. The server pairs them
	 * by position in the stream.
	 */
	public void removePermissions(List entries, List recursion) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removePermissions_162, new Object[] { entries, recursion }, -1430451686368349931L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 162, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(entries);
				out.writeObject(recursion);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeSubfolder_163, new Object[] { name }, -740700155480035133L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 163, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeUserAttribute_164, new Object[] { name }, 8882137528149707820L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 164, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(name);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Like refresh and refreshModelMeta, this call carries no arguments, so only the operation
	 * number and hash identify it.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_rollback_165, null, -2202008398766919932L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 165, -1777591096497547123L);
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttribute_166, new Object[] { key, value }, -2458388572954640062L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 166, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// Key is written before value. Swapping them would store the value under the wrong
				// key on the server.
				out.writeObject(key);
				out.writeObject(value);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The whole map goes over as one serialized object. Every key and value must be serializable,
	 * or writeObject throws and the call fails with MarshalException.
	 */
	public void setAttributes(Map attribs) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttributes_167, new Object[] { attribs }, 8200640145628384533L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 167, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(attribs);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The model argument is sent through writeObject like any other argument.
	 */
	public void setCopyFrom(AnalyticalModelInterface model) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setCopyFrom_168, new Object[] { model }, -5580636247050860919L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 168, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(model);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * No ServiceException is declared, matching the final clause below, which wraps any unexpected
	 * checked exception.
	 */
	public void setDescription(String desc) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setDescription_169, new Object[] { desc }, 1187524813690193809L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 169, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				out.writeObject(desc);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setExpirationDate(Date date) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setExpirationDate_170, new Object[] { date }, -8048648816921293173L);
				return;
			}
			RemoteCall call = ref.newCall(this, operations, 170, -1777591096497547123L);
			try {
				ObjectOutput out = call.getOutputStream();
				// A null date is written as null.
				out.writeObject(date);
			} catch (IOException ex) {
				throw new MarshalException("error marshalling arguments", ex);
			}
			ref.invoke(call);
			ref.done(call);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

    /**
     * Each field's numeric suffix equals the operation index the same method uses on the newCall
     * path. For example, setFolderType uses 171 in both places. Keep the two paired when adding or
     * reordering methods.
     */
    private static Method $method_setFolderType_171;

    private static Method $method_setGUID_172;

    private static Method $method_setGeneralProperties_173;

    private static Method $method_setKeywords_174;

    private static Method $method_setMMAttribute_175;

    private static Method $method_setMMAttributes_176;

    private static Method $method_setMMUserAttributes_177;

    private static Method $method_setModelAlgorithm_178;

    private static Method $method_setModelFunction_179;

    private static Method $method_setModelProjectVarMap_180;

    private static Method $method_setModelTool_181;

    private static Method $method_setName_182;

    private static Method $method_setOwner_183;

    private static Method $method_setPermission_184;

    private static Method $method_setProperties_185;

    private static Method $method_setPublishedDate_186;

    private static Method $method_setRemarksList_187;

    private static Method $method_setRepository_188;

    private static Method $method_setScorecode_189;

    private static Method $method_setUserProperties_190;

    private static Method $method_startTransaction_191;

    private static Method $method_transactionEvent_192;

    private static Method $method_uncheckout_193;

    private static Method $method_update_194;

    private static Method $method_validateModelForProject_195;

    private static Method $method_version_196;

    /**
     * Forwards folderType to the remote object. Local state is not touched and nothing is
     * returned.
     */
    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is the hash the server uses to find setFolderType. It must match the
                // server's hash for this exact signature, or dispatch fails.
                ref.invoke(this, $method_setFolderType_171, new Object[]{folderType}, -7787676360753664499L);
            } else {
                // 171 indexes the operations table. The long is the interface hash, which is the
                // same for every method here. Both must match what the server expects for this
                // interface.
                RemoteCall call = ref.newCall(this, operations, 171, -1777591096497547123L);
                try {
                    // On this path arguments are written by hand. They must be written in
                    // parameter order, because the server reads them back in that order.
                    call.getOutputStream().writeObject(folderType);
                } catch (IOException e) {
                    // A failure while writing arguments means the request was never fully sent. It
                    // is reported as MarshalException, which is a RemoteException.
                    throw new MarshalException("error marshalling arguments", e);
                }
                // ref.done follows a successful invoke to release the call. The method has no
                // return value, so nothing is read back.
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Wrapping in UnexpectedException, itself a RemoteException, keeps the method within
            // its declared throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it reaches the caller through the RuntimeException
     * branch. ServiceException is not declared here, so one raised by the call is wrapped as
     * UnexpectedException.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGUID_172, new Object[]{guid}, -8022097097633271269L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 172, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(guid);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setGeneralProperties_173, new Object[]{properties}, -2076829255794239846L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 173, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setKeywords_174, new Object[]{keywords}, -1309350114524522354L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 174, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(keywords);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both arguments are Strings. If they were sent in the wrong order, name and value would swap
     * without any type error.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // On this path name comes first and value second in the array, matching the remote
                // method's parameter order.
                ref.invoke(this, $method_setMMAttribute_175, new Object[]{name, value}, 1997335002187127042L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 175, -1777591096497547123L);
                try {
                    // One stream is fetched and reused so that both arguments land in the same
                    // call, name first, then value.
                    ObjectOutput outputStream = call.getOutputStream();
                    outputStream.writeObject(name);
                    outputStream.writeObject(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMAttributes_176, new Object[]{attributes}, -3453512166758049412L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 176, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(attributes);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setMMUserAttributes_177, new Object[]{attributes}, -6103154828678073158L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 177, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(attributes);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelAlgorithm_178, new Object[]{algorithm}, -7458125299325738408L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 178, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(algorithm);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setModelFunction(String function) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelFunction_179, new Object[]{function}, -808264258430679601L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 179, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(function);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelProjectVarMap_180, new Object[]{varMap}, 3578100104315615462L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 180, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(varMap);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setModelTool(String tool) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setModelTool_181, new Object[]{tool}, 835629781681201917L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 181, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(tool);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here. Any other checked exception from the call therefore
     * arrives wrapped in UnexpectedException rather than as a ServiceException.
     */
    public void setName(String name) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setName_182, new Object[]{name}, 1344297395548290975L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 182, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setOwner_183, new Object[]{owner}, -5252102759142200383L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 183, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(owner);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends identity and permission together in one call, so the server receives both or neither.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The array holds identity and then permission. The newCall path below writes them
                // in the same order.
                ref.invoke(this, $method_setPermission_184, new Object[]{identity, permission}, 3407969378909405818L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 184, -1777591096497547123L);
                try {
                    ObjectOutput outputStream = call.getOutputStream();
                    outputStream.writeObject(identity);
                    outputStream.writeObject(permission);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException, unlike its neighbours.
     * Order in a throws clause has no effect, and ServiceException still passes through unchanged.
     */
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setProperties_185, new Object[]{properties}, -4406590306618415332L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 185, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Date is sent as a serialized value, so it travels in the request independently of the
     * caller's instance.
     */
    public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setPublishedDate_186, new Object[]{publishedDate}, 2217682910737367650L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 186, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(publishedDate);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRemarksList_187, new Object[]{remarks}, 3751382643998809091L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 187, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(remarks);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like setGUID, this declares no ServiceException. Checked failures other than RemoteException
     * come back as UnexpectedException.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setRepository_188, new Object[]{repository}, -590793409437549854L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 188, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(repository);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setScorecode(String scorecode) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setScorecode_189, new Object[]{scorecode}, 3309530902329721816L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 189, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(scorecode);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setUserProperties_190, new Object[]{properties}, -2239297007928827940L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 190, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(properties);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This is the only method here with a result. Both paths must hand back a MetadataInterface or
     * fail.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The reflected path returns the result object directly. If the server returns
                // something else, the cast throws ClassCastException, which passes through the
                // RuntimeException branch unchanged.
                return (MetadataInterface) ref.invoke(this, $method_startTransaction_191, null, -689457942801763159L);
            }
            // This path writes no arguments, so invoke can run straight after newCall.
            RemoteCall call = ref.newCall(this, operations, 191, -1777591096497547123L);
            ref.invoke(call);
            try {
                // The result is read from the call's input stream only after invoke has returned.
                return (MetadataInterface) call.getInputStream().readObject();
            } catch (IOException e) {
                // A stream failure while reading the result becomes UnmarshalException, which is a
                // RemoteException.
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                // ClassNotFoundException means the local side lacks the class of the returned
                // object. It is reported the same way as a stream failure.
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done sits in finally so the call is released even when reading or casting the
                // result fails. In the void methods, done is reached only after invoke succeeds.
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
     * Declares only RemoteException, so any checked exception from the remote side arrives as
     * UnexpectedException.
     */
    public void transactionEvent(MetadataInterface metadata) throws RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_transactionEvent_192, new Object[]{metadata}, 8887735454357848532L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 192, -1777591096497547123L);
                try {
                    call.getOutputStream().writeObject(metadata);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments and returns nothing. Success is signalled only by returning without an
     * exception.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // With no arguments, null is passed in place of the parameter array.
                ref.invoke(this, $method_uncheckout_193, null, -5716341387863267811L);
            } else {
                // Nothing is written to the call's output stream, because the remote method takes
                // no parameters.
                RemoteCall call = ref.newCall(this, operations, 193, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Like uncheckout and version, this sends no data. It relies on the server-side object's
     * current state.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_update_194, null, 1280084423979775606L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 194, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * There is no return value. A failed validation can only reach the caller as one of the
     * declared exceptions.
     */
    public void validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_validateModelForProject_195, new Object[]{project}, -6624860172622393789L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 195, -1777591096497547123L);
                try {
                    // The project is serialized into the request, so the server works on its own
                    // received copy of this argument.
                    call.getOutputStream().writeObject(project);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation index 196 is the last in this block. Any method added after it must take the next
     * index on both paths.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_version_196, null, 8832550225779068552L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 196, -1777591096497547123L);
                ref.invoke(call);
                ref.done(call);
            }
            return;
        } catch (RuntimeException e) {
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
