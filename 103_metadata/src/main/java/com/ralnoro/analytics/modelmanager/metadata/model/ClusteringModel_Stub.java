package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * The stub class for the Clustering model
 */
public final class ClusteringModel_Stub extends RemoteStub implements ClusteringModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    
    /**
     * The stub extends RemoteStub and so is Serializable; this value has to match on both the
     * sending and the receiving side, or deserializing the stub fails with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    // Method objects of the remote interfaces, one per remote call
    private static Method $method_add_0;
    
    /**
     * Being static, none of these fields is part of the stub's serialized form; every stub
     * instance in a JVM shares one Method per remote call, and each JVM holds its own copies. They
     * are not final, so they can be assigned after their declaration.
     */
    private static Method $method_addAccessControl_1;

    private static Method $method_addAssociation_2;
    
    private static Method $method_addAttribute_3;
    
    private static Method $method_addAttributes_4;

    private static Method $method_addBinaryAttachment_5;

    private static Method $method_addBinaryFile_6;
    
    private static Method $method_addChild_7;
    
    private static Method $method_addDocument_8;
    
    private static Method $method_addExtension_9;

    private static Method $method_addFileElement_10;
    
    /**
     * The numeric suffix, not the method name, makes each field unique. Overloads of one name get
     * consecutive numbers, as addFileElement does with 10 and 11, and each keeps its own Method
     * because the parameter lists differ.
     */
    private static Method $method_addFileElement_11;
    
    private static Method $method_addGroup_12;
    
    private static Method $method_addHistory_13;
    
    private static Method $method_addImplementor_14;
    
    private static Method $method_addItem_15;

    private static Method $method_addKeyword_16;

    private static Method $method_addModelBinaryDoc_17;
    
    private static Method $method_addModelInput_18;
    
    private static Method $method_addModelOutput_19;
    
    private static Method $method_addModelTarget_20;
    
    private static Method $method_addModelTextDoc_21;

    private static Method $method_addNewItem_22;
    
    private static Method $method_addNote_23;
    
    private static Method $method_addNoteTextStore_24;
    
    /**
     * Second overload of addNoteTextStore; it has its own field, separate from 24.
     */
    private static Method $method_addNoteTextStore_25;

    private static Method $method_addObjectProperty_26;
    
    /**
     * Second overload of addObjectProperty; it has its own field, separate from 26.
     */
    private static Method $method_addObjectProperty_27;
    
    private static Method $method_addPermissions_28;
    
    private static Method $method_addProcessorInterface_29;
    
    private static Method $method_addPrompt_30;
    
    private static Method $method_addPropertySet_31;
    
    private static Method $method_addRemark_32;
    
    private static Method $method_addResponsibleParty_33;
    
    private static Method $method_addScoreCode_34;
    
    private static Method $method_addSubfolder_35;

    private static Method $method_addTextAttachment_36;
    
    private static Method $method_addTextFile_37;
    
    private static Method $method_addTransactionListener_38;

    private static Method $method_addUsedByPrototype_39;
    
    private static Method $method_addUserBinaryDoc_40;

    private static Method $method_addUserTextDoc_41;
    
    private static Method $method_checkin_42;
    
    private static Method $method_checkout_43;
    
    private static Method $method_commit_44;
    
    private static Method $method_copyTo_45;
    
    private static Method $method_countAssociatedObjects_46;

    private static Method $method_delete_47;
    
    private static Method $method_deleteAttribute_48;

    private static Method $method_deleteAttributes_49;
    
    private static Method $method_deleteItem_50;
    
    private static Method $method_deleteSubfolder_51;

    private static Method $method_destroy_52;
    
    private static Method $method_enableRefresh_53;
    
    private static Method $method_findParentLifecycle_54;
    
    private static Method $method_findParentObject_55;
    
    private static Method $method_findParentProject_56;
    
    private static Method $method_findParentVersion_57;
    
    private static Method $method_generateCodeForFileDownload_58;
    
    private static Method $method_generateCodeForFileDownloadFunctionCallSection_59;
    
    private static Method $method_generatePostCode_60;
    
    private static Method $method_generatePreCode_61;
        
    private static Method $method_generateResultPackage_62;
    
    private static Method $method_generateScoreCode_63;
    
    /**
     * Numbers 63 to 68 are six overloads of generateScoreCode. Each needs its own Method so a call
     * reaches the overload with matching parameter types.
     */
    private static Method $method_generateScoreCode_64;
    
    private static Method $method_generateScoreCode_65;
    
    private static Method $method_generateScoreCode_66;
    
    private static Method $method_generateScoreCode_67;
    
    private static Method $method_generateScoreCode_68;

    private static Method $method_getAccessControls_69;
    
    private static Method $method_getAllPropertiesMap_70;
    
    private static Method $method_getAssociatedObjects_71;
    
    private static Method $method_getAttachmentContent_72;

    private static Method $method_getAttribute_73;

    private static Method $method_getAttributes_74;

    private static Method $method_getAuthorizationUtil_75;
    
    private static Method $method_getBinaryAttachment_76;
    
    private static Method $method_getBinaryFile_77;

    private static Method $method_getChildAt_78;
    
    private static Method $method_getChildCount_79;
    
    private static Method $method_getChildren_80;
    
    /**
     * Second overload of getChildren; it has its own field, separate from 80.
     */
    private static Method $method_getChildren_81;
    
    private static Method $method_getComparator_82;
    
    private static Method $method_getContainer_83;

    private static Method $method_getContent_84;

    private static Method $method_getContentCreateDate_85;
    
    private static Method $method_getContentInfo_86;
        
    private static Method $method_getContentItemByFileNameExtension_87;
    
    private static Method $method_getContentItems_88;
    
    private static Method $method_getContentModifyDate_89;
    
    private static Method $method_getCopyFrom_90;

    private static Method $method_getCreateDate_91;
    
    private static Method $method_getCreatedBy_92;
    
    private static Method $method_getDefaultPerformanceTable_93;
    
    private static Method $method_getDefaultScoringTaskInputTable_94;

    private static Method $method_getDefaultScoringTaskOutputTable_95;
    
    private static Method $method_getDefaultTestTable_96;

    private static Method $method_getDefaultTrainTable_97;

    private static Method $method_getDescription_98;

    private static Method $method_getDocuments_99;

    private static Method $method_getEntityKey_100;

    private static Method $method_getEntityURL_101;

    private static Method $method_getExpirationDate_102;

    private static Method $method_getExtensions_103;

    private static Method $method_getFolderTemplate_104;

    private static Method $method_getFolderType_105;

    private static Method $method_getGUID_106;
    
    private static Method $method_getGeneralProperties_107;
    
    private static Method $method_getGroups_108;

    private static Method $method_getHistory_109;
    
    private static Method $method_getHistoryAsString_110;

    private static Method $method_getIdentifier_111;
    
    private static Method $method_getIdentities_112;
    
    private static Method $method_getImplementors_113;

    private static Method $method_getIndicatorDefined_114;

    private static Method $method_getItem_115;

    private static Method $method_getItemByClass_116;

    private static Method $method_getItemByType_117;

    private static Method $method_getItemSublist_118;
    
    /**
     * Second overload of getItemSublist; it has its own field, separate from 118.
     */
    private static Method $method_getItemSublist_119;

    private static Method $method_getItems_120;

    private static Method $method_getItemsByClass_121;

    private static Method $method_getItemsByType_122;

    private static Method $method_getKeywords_123;

    private static Method $method_getLibRef_124;

    private static Method $method_getLockedBy_125;

    private static Method $method_getMMAttribute_126;

    private static Method $method_getMMAttributes_127;
    
    private static Method $method_getMMPath_128;
    
    /**
     * Second overload of getMMPath; it has its own field, separate from 128.
     */
    private static Method $method_getMMPath_129;

    private static Method $method_getMMUserAttributes_130;
    
    private static Method $method_getModelAlgorithm_131;
    
    private static Method $method_getModelCreateBy_132;

    private static Method $method_getModelCreateDate_133;
    
    private static Method $method_getModelDocument_134;
    
    private static Method $method_getModelFunction_135;
    
    private static Method $method_getModelInput_136;
    
    private static Method $method_getModelInputAsStream_137;
    
    private static Method $method_getModelLabel_138;
    
    private static Method $method_getModelOutput_139;
    
    private static Method $method_getModelOutputAsStream_140;

    private static Method $method_getModelPostCodeAsStream_141;

    private static Method $method_getModelProjectVarMap_142;
    
    private static Method $method_getModelTarget_143;
    
    private static Method $method_getModelTargetAsStream_144;
    
    private static Method $method_getModelTemplateName_145;
    
    private static Method $method_getModelTool_146;
    
    private static Method $method_getModelTypeDisplayName_147;
    
    private static Method $method_getModeler_148;
    
    private static Method $method_getModifiedBy_149;

    private static Method $method_getModifyDate_150;
    
    private static Method $method_getName_151;

    private static Method $method_getNote_152;
    
    private static Method $method_getNoteAsString_153;
    
    private static Method $method_getNoteTextStore_154;
    
    private static Method $method_getNoteTextStores_155;
    
    private static Method $method_getNoteTextStoresByRole_156;

    private static Method $method_getObjectProperties_157;
    
    private static Method $method_getObjectURI_158;

    private static Method $method_getOwner_159;

    private static Method $method_getParent_160;
    
    private static Method $method_getParentPath_161;
    
    private static Method $method_getParents_162;
    
    private static Method $method_getPath_163;
    
    /**
     * Second overload of getPath; it has its own field, separate from 163.
     */
    private static Method $method_getPath_164;
    
    private static Method $method_getPathUrl_165;
    
    private static Method $method_getPaths_166;

    private static Method $method_getPermission_167;
    
    private static Method $method_getPermissions_168;
    
    /**
     * Second overload of getPermissions; it has its own field, separate from 168.
     */
    private static Method $method_getPermissions_169;
        
    private static Method $method_getPreviousVersionNames_170;
        
    private static Method $method_getPrimaryPropertyGroup_171;

    private static Method $method_getProcessorInterface_172;
    
    private static Method $method_getPrompt_173;
    
    private static Method $method_getPrompts_174;

    private static Method $method_getProperties_175;
    
    private static Method $method_getPropertyBag_176;
    
    private static Method $method_getPropertySets_177;

    private static Method $method_getPropertyTemplateName_178;
    
    private static Method $method_getPublicTypeItem_179;
    
    private static Method $method_getPublishedDate_180;
    
    private static Method $method_getReadableUrl_181;
    
    private static Method $method_getRemarksList_182;
    
    private static Method $method_getReposId_183;
    
    private static Method $method_getReposKey_184;
    
    private static Method $method_getRepository_185;

    private static Method $method_getRepositoryEntity_186;
    
    private static Method $method_getRepositoryName_187;
    
    private static Method $method_getResourceFolder_188;

    private static Method $method_getResponsibleParties_189;
    
    private static Method $method_getRetrainFileName_190;
    
    private static Method $method_getRetrainable_191;
    
    private static Method $method_getScoreCode_192;
    
    private static Method $method_getScoreCodeType_193;

    private static Method $method_getScoringTaskInfo_194;

    private static Method $method_getSourceCodeAsString_195;
    
    private static Method $method_getState_196;
    
    private static Method $method_getSubfolder_197;

    private static Method $method_getSubfolders_198;
    
    /**
     * Second overload of getSubfolders; it has its own field, separate from 198.
     */
    private static Method $method_getSubfolders_199;

    private static Method $method_getTextAttachment_200;

    private static Method $method_getTextFile_201;

    private static Method $method_getTotalNumberOfItems_202;

    private static Method $method_getTrackingId_203;
    
    private static Method $method_getType_204;

    private static Method $method_getTypeDescriptor_205;
    
    private static Method $method_getUsageVersion_206;
    
    private static Method $method_getUsedByPrototypes_207;

    private static Method $method_getUserDocument_208;

    private static Method $method_getUserProperties_209;
    
    private static Method $method_getUsingPrototype_210;

    private static Method $method_getVersion_211;

    private static Method $method_hasDuplicate_212;
    
    private static Method $method_hasDuplicateSubfolder_213;
    
    private static Method $method_insertChild_214;
    
    private static Method $method_isAuthorized_215;

    private static Method $method_isChallenger_216;

    private static Method $method_isChampion_217;

    private static Method $method_isCompatible_218;
    
    private static Method $method_isComplete_219;
    
    private static Method $method_isDeleted_220;
    
    private static Method $method_isDestroyed_221;

    private static Method $method_isDownloadFileNeeded_222;

    private static Method $method_isEmpty_223;
    
    private static Method $method_isItemNameUnique_224;
    
    private static Method $method_isLoggingEnabled_225;

    private static Method $method_isObjectAlive_226;
    
    private static Method $method_isPublished_227;
    
    private static Method $method_isReadCompatible_228;
    
    private static Method $method_logMessage_229;

    private static Method $method_makeSubfolder_230;
    
    /**
     * Second overload of makeSubfolder; it has its own field, separate from 230.
     */
    private static Method $method_makeSubfolder_231;
    
    private static Method $method_mapModelVarToProjectVar_232;
    
    private static Method $method_mapNameToFilesystem_233;
    
    private static Method $method_mapUrlToFilesystem_234;
 
    private static Method $method_modelHasValidInput_235;

    private static Method $method_modelHasValidOutput_236;

    private static Method $method_moveMembersOnOverflow_237;

    private static Method $method_moveTo_238;

    private static Method $method_newChild_239;
    
    private static Method $method_newServiceObject_240;
    
    private static Method $method_refresh_241;
    
    private static Method $method_refreshModelMeta_242;
    
    private static Method $method_removeAccessControl_243;
    
    private static Method $method_removeAssociation_244;
    
    private static Method $method_removeChild_245;
    
    private static Method $method_removeDocument_246;
    
    private static Method $method_removeExtension_247;
    
    private static Method $method_removeGroup_248;
    
    private static Method $method_removeImplementor_249;

    private static Method $method_removeItem_250;

    private static Method $method_removeKeyword_251;

    private static Method $method_removeNoteTextStore_252;

    private static Method $method_removeObjectProperty_253;

    private static Method $method_removePermissions_254;

    private static Method $method_removePrompt_255;

    private static Method $method_removePropertySet_256;
    
    private static Method $method_removeResponsibleParty_257;
    
    private static Method $method_removeResponsiblePartyByIdentity_258;

    private static Method $method_removeSubfolder_259;

    private static Method $method_removeUsedByPrototype_260;

    private static Method $method_removeUserAttribute_261;

    private static Method $method_rollback_262;

    private static Method $method_setAttribute_263;
    
    private static Method $method_setAttributes_264;
    
    private static Method $method_setContentCreateDate_265;
    
    private static Method $method_setContentModifyDate_266;
    
    private static Method $method_setCopyFrom_267;
    
    private static Method $method_setDeleted_268;
    
    private static Method $method_setDescription_269;
    
    private static Method $method_setDocuments_270;

    private static Method $method_setExtensions_271;

    private static Method $method_setFolderType_272;

    private static Method $method_setGUID_273;
    
    private static Method $method_setGeneralProperties_274;
 
    private static Method $method_setGroups_275;

    private static Method $method_setIndicatorDefined_276;

    private static Method $method_setKeywords_277;

    private static Method $method_setMMAttribute_278;

    private static Method $method_setMMAttributes_279;

    private static Method $method_setMMUserAttributes_280;
    
    private static Method $method_setModelAlgorithm_281;
    
    private static Method $method_setModelCreateBy_282;
    
    private static Method $method_setModelCreateDate_283;
    
    private static Method $method_setModelFunction_284;
    
    private static Method $method_setModelProjectVarMap_285;
    
    private static Method $method_setModelTool_286;
    
    private static Method $method_setName_287;

    private static Method $method_setNoteTextStores_288;

    private static Method $method_setObjectProperties_289;
 
    private static Method $method_setOwner_290;

    private static Method $method_setPermission_291;
 
    private static Method $method_setPrimaryPropertyGroup_292;

    private static Method $method_setPrompt_293;

    private static Method $method_setPrompts_294;

    private static Method $method_setProperties_295;
    
    private static Method $method_setPublishedDate_296;
    
    private static Method $method_setRemarksList_297;
    
    private static Method $method_setRepository_298;
    
    /**
     * The name keeps the lowercase "c" of setScorecode as it stands; it sorts, and is numbered,
     * under that spelling rather than next to addScoreCode or getScoreCode.
     */
    private static Method $method_setScorecode_299;
    
    private static Method $method_setUserProperties_300;
    
    private static Method $method_setUsingPrototype_301;

    private static Method $method_setVariables_302;

    private static Method $method_startTransaction_303;

    private static Method $method_toByteArray_304;

    private static Method $method_transactionEvent_305;

    private static Method $method_uncheckout_306;
    
    private static Method $method_update_307;

    private static Method $method_updateFromBag_308;
    
    private static Method $method_validateModelForProject_309;
    
    private static Method $method_verifyModelInputVar_310;

    private static Method $method_verifyModelMapping_311;

    private static Method $method_verifyModelOutput_312;

    /**
     * The suffixes run without gaps from 0 to 313, in alphabetical order of the method names. That
     * makes 314 remote calls in total, counting each overload separately.
     */
    private static Method $method_version_313;

}
