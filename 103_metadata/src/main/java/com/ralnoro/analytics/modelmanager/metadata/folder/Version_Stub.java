package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a remote Version object. It extends RemoteStub, so each instance is a
 * remote reference that can be serialized and handed across an RMI connection. It implements every
 * listed interface, so callers can cast it to any of them, including FolderInterface and
 * PublicObjectInterface, and use it as if it were the remote object. The class is final, so the
 * set of operations it exposes cannot be widened by subclassing.
 */
public final class Version_Stub extends RemoteStub implements VersionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * RemoteStub is Serializable, and stub instances travel between client and server. Both ends
     * must agree on this value. Changing it makes stubs written by one build fail to deserialize
     * in the other with an InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Class references shared by all instances, one per type that appears in a remote signature.
     * The field name spells the fully qualified type with $ in place of the dots. These fields are
     * static but neither final nor private, so they start out null and any class in this package
     * can assign them. Code that reads one must expect null until it has been set.
     */
    static Class class$java$lang$String;
    static Class class$com$sas$services$information$metadata$PropertyInterface;
    static Class class$com$sas$services$security$PermissionInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    static Class class$com$sas$io$ReaderAdapter;
    static Class class$com$sas$services$information$metadata$GroupInterface;
    static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    static Class class$com$sas$services$information$RepositoryInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    static Class class$com$sas$services$information$publicobject$Responsibility;
    static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    /**
     * The array$L prefix marks an array type: this one stands for an array of Variable, not a
     * single Variable.
     */
    static Class array$Lcom$sas$analytics$modelmanager$metadata$Variable;
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static Class class$com$sas$services$information$metadata$TextStoreInterface;
    static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    static Class class$java$util$Date;
    static Class class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface;
    static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    static Class class$java$lang$Class;
    /**
     * Array-of-String counterpart to class$java$lang$String above. The two are distinct Class
     * objects, and one cannot be used for the other.
     */
    static Class array$Ljava$lang$String;
    static Class class$java$lang$Throwable;
    static Class class$com$sas$services$information$metadata$PropertySetInterface;
    static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
    static Class class$java$util$Map;
    static Class class$java$util$List;
    static Class class$java$io$InputStream;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$com$sas$services$information$metadata$DocumentInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * One Method reference per remote operation, 276 in all, with suffixes 0 through 275 in
     * alphabetical order of the operation name. They are static, so every stub instance shares a
     * single table, and each is null until assigned. The suffix makes each field name unique, and
     * two fields with the same base name must keep different suffixes.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    private static Method $method_addBinaryAttachment_5;
    private static Method $method_addBinaryFile_6;
    private static Method $method_addChild_7;
    private static Method $method_addDocument_8;
    private static Method $method_addExtension_9;
    private static Method $method_addGroup_10;
    private static Method $method_addHistory_11;
    private static Method $method_addImplementor_12;
    private static Method $method_addItem_13;
    private static Method $method_addKeyword_14;
    private static Method $method_addNewItem_15;
    private static Method $method_addNote_16;
    private static Method $method_addNoteTextStore_17;
    /**
     * The operations named addNoteTextStore, addObjectProperty, getChildren, getItemSublist,
     * getMMPath, getPath, getPermissions, getSubfolders and makeSubfolder each appear twice, with
     * consecutive suffixes. Each such pair is two overloads of one operation, and only the suffix
     * tells the two fields apart. Picking the wrong suffix binds a call to the other parameter
     * list.
     */
    private static Method $method_addNoteTextStore_18;
    private static Method $method_addObjectProperty_19;
    private static Method $method_addObjectProperty_20;
    private static Method $method_addPermissions_21;
    private static Method $method_addProcessorInterface_22;
    private static Method $method_addPrompt_23;
    private static Method $method_addPropertySet_24;
    private static Method $method_addRemark_25;
    private static Method $method_addResponsibleParty_26;
    private static Method $method_addSubfolder_27;
    private static Method $method_addTextAttachment_28;
    private static Method $method_addTextFile_29;
    private static Method $method_addTransactionListener_30;
    private static Method $method_addUsedByPrototype_31;
    private static Method $method_addVersionInputVars_32;
    private static Method $method_addVersionOutputVars_33;
    private static Method $method_checkin_34;
    private static Method $method_checkout_35;
    private static Method $method_commit_36;
    private static Method $method_copyTo_37;
    private static Method $method_copyVarFromProject_38;
    private static Method $method_countAssociatedObjects_39;
    private static Method $method_delete_40;
    private static Method $method_deleteAttribute_41;
    private static Method $method_deleteAttributes_42;
    private static Method $method_deleteItem_43;
    private static Method $method_deleteSubfolder_44;
    private static Method $method_destroy_45;
    private static Method $method_enableRefresh_46;
    private static Method $method_findParentLifecycle_47;
    private static Method $method_findParentObject_48;
    private static Method $method_findParentProject_49;
    private static Method $method_findParentVersion_50;
    private static Method $method_freeze_51;
    private static Method $method_getAccessControls_52;
    private static Method $method_getAllPropertiesMap_53;
    private static Method $method_getAssociatedObjects_54;
    private static Method $method_getAttachmentContent_55;
    private static Method $method_getAttribute_56;
    private static Method $method_getAttributes_57;
    private static Method $method_getAuthorizationUtil_58;
    private static Method $method_getBinaryAttachment_59;
    private static Method $method_getBinaryFile_60;
    private static Method $method_getChampionModel_61;
    private static Method $method_getChildAt_62;
    private static Method $method_getChildCount_63;
    private static Method $method_getChildren_64;
    /**
     * getMMPath has two overloads, 113 and 114. The lower suffix is not necessarily the simpler
     * signature; check the declared parameters before relying on either one.
     */
    private static Method $method_getChildren_65;
    private static Method $method_getComparator_66;
    private static Method $method_getContainer_67;
    private static Method $method_getContent_68;
    private static Method $method_getContentCreateDate_69;
    private static Method $method_getContentInfo_70;
    private static Method $method_getContentItemByFileNameExtension_71;
    private static Method $method_getContentItems_72;
    private static Method $method_getContentModifyDate_73;
    private static Method $method_getCreateDate_74;
    private static Method $method_getCreatedBy_75;
    private static Method $method_getDefaultIDS_76;
    private static Method $method_getDefaultNDS_77;
    private static Method $method_getDefaultODS_78;
    private static Method $method_getDefaultRDS_79;
    private static Method $method_getDefaultTDS_80;
    private static Method $method_getDescription_81;
    private static Method $method_getDocumentFolder_82;
    private static Method $method_getDocuments_83;
    private static Method $method_getEntityKey_84;
    private static Method $method_getEntityURL_85;
    /**
     * getPath 134 and 135 are separate overloads, distinct from getParentPath, getPathUrl,
     * getPaths and getMMPath. Each name has its own field.
     */
    private static Method $method_getExtensions_86;
    private static Method $method_getFolderTemplate_87;
    private static Method $method_getFolderType_88;
    private static Method $method_getFrozenDate_89;
    private static Method $method_getGUID_90;
    /**
     * getPermissions 139 and 140 are overloads. getPermission 138 is a separate single-permission
     * operation whose name differs by one letter, so take care not to confuse them.
     */
    private static Method $method_getGeneralProperties_91;
    private static Method $method_getGroups_92;
    private static Method $method_getHistory_93;
    private static Method $method_getHistoryAsString_94;
    private static Method $method_getIdentifier_95;
    private static Method $method_getIdentities_96;
    private static Method $method_getImplementors_97;
    private static Method $method_getIndicatorDefined_98;
    private static Method $method_getInputVars_99;
    private static Method $method_getItem_100;
    private static Method $method_getItemByClass_101;
    private static Method $method_getItemByType_102;
    private static Method $method_getItemSublist_103;
    private static Method $method_getItemSublist_104;
    private static Method $method_getItems_105;
    private static Method $method_getItemsByClass_106;
    private static Method $method_getItemsByType_107;
    private static Method $method_getKeywords_108;
    private static Method $method_getLifecycles_109;
    private static Method $method_getLockedBy_110;
    private static Method $method_getMMAttribute_111;
    private static Method $method_getMMAttributes_112;
    private static Method $method_getMMPath_113;
    private static Method $method_getMMPath_114;
    private static Method $method_getMMUserAttributes_115;
    private static Method $method_getMilestoneFileUrl_116;
    private static Method $method_getModelFolder_117;
    private static Method $method_getModels_118;
    private static Method $method_getModifiedBy_119;
    /**
     * getSubfolders 168 and 169 are overloads, next to getSubfolder 167, which returns one folder
     * rather than a collection.
     */
    private static Method $method_getModifyDate_120;
    private static Method $method_getName_121;
    private static Method $method_getNote_122;
    private static Method $method_getNoteAsString_123;
    private static Method $method_getNoteTextStore_124;
    private static Method $method_getNoteTextStores_125;
    private static Method $method_getNoteTextStoresByRole_126;
    private static Method $method_getObjectProperties_127;
    private static Method $method_getObjectURI_128;
    private static Method $method_getOutputVars_129;
    private static Method $method_getOwner_130;
    private static Method $method_getParent_131;
    private static Method $method_getParentPath_132;
    private static Method $method_getParents_133;
    private static Method $method_getPath_134;
    /**
     * getVersionState is separate from getState 166. Both exist on this type, each with its own
     * Method field.
     */
    private static Method $method_getPath_135;
    private static Method $method_getPathUrl_136;
    private static Method $method_getPaths_137;
    private static Method $method_getPermission_138;
    private static Method $method_getPermissions_139;
    private static Method $method_getPermissions_140;
    private static Method $method_getPreviousVersionNames_141;
    private static Method $method_getPrimaryPropertyGroup_142;
    private static Method $method_getProcessorInterface_143;
    private static Method $method_getProductionDate_144;
    private static Method $method_getPrompt_145;
    private static Method $method_getPrompts_146;
    private static Method $method_getProperties_147;
    private static Method $method_getPropertyBag_148;
    private static Method $method_getPropertySets_149;
    private static Method $method_getPropertyTemplateName_150;
    private static Method $method_getPublicTypeItem_151;
    private static Method $method_getReadableUrl_152;
    private static Method $method_getRemarksList_153;
    /**
     * makeSubfolder 202 and 203 are overloads. Adding a third overload means giving it an unused
     * suffix, not reusing one of these.
     */
    private static Method $method_getReportFolder_154;
    private static Method $method_getReportFolders_155;
    private static Method $method_getReposId_156;
    private static Method $method_getReposKey_157;
    private static Method $method_getRepository_158;
    private static Method $method_getRepositoryEntity_159;
    private static Method $method_getRepositoryName_160;
    private static Method $method_getResourceFolder_161;
    private static Method $method_getResourceFolders_162;
    private static Method $method_getResponsibleParties_163;
    private static Method $method_getRetiredDate_164;
    private static Method $method_getScoringTasks_165;
    private static Method $method_getState_166;
    private static Method $method_getSubfolder_167;
    private static Method $method_getSubfolders_168;
    private static Method $method_getSubfolders_169;
    private static Method $method_getTaskFolder_170;
    private static Method $method_getTextAttachment_171;
    private static Method $method_getTextFile_172;
    private static Method $method_getTotalNumberOfItems_173;
    private static Method $method_getTrackingId_174;
    private static Method $method_getTrainingDataDate_175;
    private static Method $method_getType_176;
    private static Method $method_getTypeDescriptor_177;
    private static Method $method_getUsageVersion_178;
    private static Method $method_getUsedByPrototypes_179;
    private static Method $method_getUserProperties_180;
    private static Method $method_getUsingPrototype_181;
    private static Method $method_getVersion_182;
    private static Method $method_getVersionState_183;
    private static Method $method_hasDuplicate_184;
    private static Method $method_hasDuplicateSubfolder_185;
    private static Method $method_hasUserDefinedFormat_186;
    private static Method $method_insertChild_187;
    private static Method $method_isAuthorized_188;
    private static Method $method_isCompatible_189;
    private static Method $method_isDefault_190;
    private static Method $method_isDeleted_191;
    private static Method $method_isDestroyed_192;
    private static Method $method_isEmpty_193;
    private static Method $method_isFrozen_194;
    private static Method $method_isInProduction_195;
    private static Method $method_isItemNameUnique_196;
    private static Method $method_isLoggingEnabled_197;
    private static Method $method_isObjectAlive_198;
    private static Method $method_isReadCompatible_199;
    private static Method $method_isRetired_200;
    private static Method $method_logMessage_201;
    private static Method $method_makeSubfolder_202;
    private static Method $method_makeSubfolder_203;
    private static Method $method_mapNameToFilesystem_204;
    private static Method $method_mapUrlToFilesystem_205;
    private static Method $method_moveMembersOnOverflow_206;
    private static Method $method_moveTo_207;
    private static Method $method_newChild_208;
    private static Method $method_newServiceObject_209;
    private static Method $method_refresh_210;
    private static Method $method_removeAccessControl_211;
    /**
     * The three state transitions, to production, to retired and to under development, are
     * separate operations with their own fields, not one setter taking a state argument.
     */
    private static Method $method_removeAssociation_212;
    private static Method $method_removeChild_213;
    private static Method $method_removeDocument_214;
    private static Method $method_removeExtension_215;
    private static Method $method_removeGroup_216;
    private static Method $method_removeImplementor_217;
    private static Method $method_removeItem_218;
    private static Method $method_removeKeyword_219;
    private static Method $method_removeNoteTextStore_220;
    private static Method $method_removeObjectProperty_221;
    private static Method $method_removePermissions_222;
    private static Method $method_removePrompt_223;
    private static Method $method_removePropertySet_224;
    private static Method $method_removeResponsibleParty_225;
    private static Method $method_removeResponsiblePartyByIdentity_226;
    /**
     * version is a distinct operation from getVersion 182 and from getUsageVersion 178, and it
     * holds the highest suffix in the table.
     */
    private static Method $method_removeSubfolder_227;
    private static Method $method_removeUsedByPrototype_228;
    private static Method $method_removeUserAttribute_229;
    private static Method $method_rollback_230;
    private static Method $method_setAttribute_231;
    private static Method $method_setAttributes_232;
    private static Method $method_setChampionModel_233;
    private static Method $method_setContentCreateDate_234;
    private static Method $method_setContentModifyDate_235;
    private static Method $method_setDeleted_236;
    private static Method $method_setDescription_237;
    private static Method $method_setDocuments_238;
    private static Method $method_setExtensions_239;
    private static Method $method_setFolderType_240;
    private static Method $method_setGUID_241;
    private static Method $method_setGeneralProperties_242;
    private static Method $method_setGroups_243;
    private static Method $method_setIndicatorDefined_244;
    private static Method $method_setKeywords_245;
    private static Method $method_setMMAttribute_246;
    private static Method $method_setMMAttributes_247;
    private static Method $method_setMMUserAttributes_248;
    private static Method $method_setName_249;
    private static Method $method_setNoteTextStores_250;
    private static Method $method_setObjectProperties_251;
    private static Method $method_setOwner_252;
    private static Method $method_setPermission_253;
    private static Method $method_setPrimaryPropertyGroup_254;
    private static Method $method_setPrompt_255;
    private static Method $method_setPrompts_256;
    private static Method $method_setProperties_257;
    private static Method $method_setRemarksList_258;
    private static Method $method_setRepository_259;
    private static Method $method_setStateToProduction_260;
    private static Method $method_setStateToRetired_261;
    private static Method $method_setStateToUnderDevelopment_262;
    private static Method $method_setTrainingDataDate_263;
    private static Method $method_setUserProperties_264;
    private static Method $method_setUsingPrototype_265;
    private static Method $method_setVariables_266;
    private static Method $method_startTransaction_267;
    private static Method $method_toByteArray_268;
    private static Method $method_transactionEvent_269;
    private static Method $method_uncheckout_270;
    private static Method $method_unfreeze_271;
    private static Method $method_unsetChampionModel_272;
    private static Method $method_update_273;
    private static Method $method_updateFromBag_274;
    private static Method $method_version_275;
}
