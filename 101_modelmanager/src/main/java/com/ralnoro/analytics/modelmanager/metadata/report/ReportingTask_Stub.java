package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Remote stub for the reporting task.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface,
        FolderInterface, MetadataInterface, Remote {
    /**
     * Serialized copies of this stub travel between JVMs, so both ends must agree on this value.
     * If only one side changes it, deserializing the stub fails with an InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    // Handles of the remote interface methods invoked through this stub
    private static Method $method_add_0;
    /**
     * Each handle's trailing index only keeps the field names unique, including across overloads.
     * The indexes run in name order, so inserting a method in the middle shifts the numbers after
     * it.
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
    private static Method $method_generateCode_31;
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
    /**
     * getMMPath is overloaded, so each overload gets its own handle. Swapping the two would send a
     * call with the wrong parameter list.
     */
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
    /**
     * getPath has two overloads, each with its own handle. Each field must stay paired with the
     * exact signature it was looked up with.
     */
    private static Method $method_getLastTransformedBy_62;
    private static Method $method_getLastTransformedDate_63;
    /**
     * getPathUrl has the same overload pairing as getPath. The two handles are not
     * interchangeable.
     */
    private static Method $method_getMMAttribute_64;
    private static Method $method_getMMAttributes_65;
    private static Method $method_getMMPath_66;
    private static Method $method_getMMPath_67;
    /**
     * getPermissions is overloaded. The two adjacent handles stand for different parameter lists,
     * unlike the single-argument getPermission just above.
     */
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
    private static Method $method_getPath_80;
    private static Method $method_getPath_81;
    private static Method $method_getPathUrl_82;
    private static Method $method_getPathUrl_83;
    private static Method $method_getPaths_84;
    private static Method $method_getPermission_85;
    private static Method $method_getPermissions_86;
    private static Method $method_getPermissions_87;
    private static Method $method_getPostCode_88;
    /**
     * getSubfolders has two overloads, next to the singular getSubfolder handle. Each of the three
     * fields names a distinct remote method.
     */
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
    private static Method $method_getSubfolders_107;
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
    /**
     * Transaction control runs through the same handle table as the folder operations.
     * startTransaction, commit and rollback each need their own entry.
     */
    private static Method $method_startTransaction_157;
    private static Method $method_transactionEvent_158;
    private static Method $method_uncheckout_159;
    private static Method $method_update_160;
    /**
     * The last index is 161, giving 162 handles. A method added to any of the implemented
     * interfaces needs a new handle here, or it cannot be reached through this stub.
     */
    private static Method $method_version_161;
}
