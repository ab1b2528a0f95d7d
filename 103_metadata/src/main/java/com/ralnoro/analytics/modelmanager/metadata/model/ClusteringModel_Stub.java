package com.ralnoro.analytics.modelmanager.metadata.model;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.analytics.modelmanager.core.InformationException;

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


	static {
		// All lookups share one try block. If any lookup fails, the assignments after it never
		// run, but class initialisation then fails as a whole. No half-filled method table can
		// ever be used.
		try {
			// Every lookup uses the same pattern. A cached Class reference is tested for null. On
			// first use the Class is loaded by its fully qualified name and stored back, and later
			// lines reuse the stored reference. An empty Class array selects the no-argument
			// overload, so this binds add() and no other form.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[] {  });
			// getMethod matches parameter types exactly and does not accept a subtype or supertype
			// in place of the declared one. AccessControlEntryInterface must therefore stay the
			// declared parameter type of addAccessControl, or class initialisation fails.
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			// This is bound through MMFolderInterface rather than MetadataInterface. The interface
			// named first decides where the method is searched. The MetadataInterface here is only
			// the parameter type.
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// Two String parameters in this order. If the interface adds, drops or reorders a
			// parameter, getMethod throws NoSuchMethodException and the stub class cannot be
			// initialised.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameter is the raw java.util.Map Class. Generic type arguments do not take
			// part in the match, so a change from Map to Map<String,String> in the interface still
			// resolves here.
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// Three parameters: InputStream, String, Map. Their order must match the declaration
			// exactly, because getMethod compares the arrays position by position.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// Boolean.TYPE is the primitive boolean Class. If the interface parameter became
			// Boolean.class, the object wrapper, this lookup would no longer match and
			// initialisation would fail.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			// addChild is looked up on MutableContainerInterface, which is not in the implements
			// list of this class. The Method returned still names the interface it was found
			// through.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This is the ReaderAdapter overload of addFileElement. It differs from the next line
			// only in its second parameter. Swapping the two arrays would bind _10 to the
			// InputStream form and _11 to the ReaderAdapter form.
			$method_addFileElement_10 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[] { class$com$sas$analytics$modelmanager$core$FileDescriptor != null ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), Boolean.TYPE });
			// This is the InputStream overload of addFileElement. The FileDescriptor first
			// parameter and the primitive boolean last parameter are the same as in _10.
			$method_addFileElement_11 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[] { class$com$sas$analytics$modelmanager$core$FileDescriptor != null ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), Boolean.TYPE });
			$method_addGroup_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_addHistory_13 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addImplementor_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			// addItem is looked up on FolderInterface. The MetadataInterface in the array is the
			// parameter type, not the declaring type.
			$method_addItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addKeyword_16 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The first parameter is com.ralnoro.io.InputStreamAdapter, not java.io.InputStream. These
			// are distinct Classes for getMethod, so they cannot stand in for each other.
			$method_addModelBinaryDoc_17 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelBinaryDoc", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// addModelInput, addModelOutput and addModelTarget all take one java.io.InputStream.
			// They are told apart only by name.
			$method_addModelInput_18 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelInput", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")) });
			$method_addModelOutput_19 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelOutput", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")) });
			$method_addModelTarget_20 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTarget", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")) });
			// The first parameter is com.ralnoro.io.ReaderAdapter. The binary counterpart on the line
			// before uses InputStreamAdapter.
			$method_addModelTextDoc_21 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTextDoc", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// addNewItem takes two Strings and belongs to FolderInterface. If it were looked up on
			// MetadataInterface it would not be found, unless that interface also declared it.
			$method_addNewItem_22 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNote_23 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This is the one-argument addNoteTextStore. The next line binds the four-String form
			// under the same name.
			$method_addNoteTextStore_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) });
			// Four String parameters. Passing three or five would not match any overload, and the
			// whole table would fail to build.
			$method_addNoteTextStore_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This is the PropertyInterface overload of addObjectProperty. Its four-String twin
			// follows.
			$method_addObjectProperty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			$method_addObjectProperty_27 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Two List parameters. Only the raw List type takes part in the match, so both entries
			// are the same Class.
			$method_addPermissions_28 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// The second parameter is ProcessorInterface from the publicobject package. The method
			// itself is searched on PublicObjectInterface.
			$method_addProcessorInterface_29 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
			// The parameter type comes from the metadata.prompt subpackage. A type with the same
			// simple name in another package would not match.
			$method_addPrompt_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_addPropertySet_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_addRemark_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
			// Responsibility is a class in the publicobject package, and the match on it is exact
			// like any other.
			$method_addResponsibleParty_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			// addScoreCode takes a single ReaderAdapter.
			$method_addScoreCode_34 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addScoreCode", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) });
			$method_addSubfolder_35 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// addTextAttachment takes ReaderAdapter, String and Map, in that order. It mirrors
			// addBinaryAttachment with a ReaderAdapter where that one takes an InputStream.
			$method_addTextAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// addTextFile takes ReaderAdapter, String and primitive boolean, matching
			// addBinaryFile with a ReaderAdapter in place of the InputStream.
			$method_addTextFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
			$method_addTransactionListener_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addUsedByPrototype_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addUserBinaryDoc_40 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserBinaryDoc", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addUserTextDoc_41 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserTextDoc", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// checkin, checkout and commit take no arguments, so their empty arrays select the
			// no-argument declarations.
			$method_checkin_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[] {  });
			$method_checkout_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[] {  });
			$method_commit_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[] {  });
			// copyTo takes the target FolderInterface first and a String second. Reversed order
			// would not match.
			$method_copyTo_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_countAssociatedObjects_46 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_delete_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[] {  });
			$method_deleteAttribute_48 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_deleteAttributes_49 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_deleteItem_50 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_deleteSubfolder_51 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_destroy_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[] {  });
			// enableRefresh takes one primitive boolean, hence Boolean.TYPE.
			$method_enableRefresh_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("enableRefresh", new Class[] { Boolean.TYPE });
			// The four findParent lookups are all no-argument methods searched on
			// MMFolderInterface.
			$method_findParentLifecycle_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[] {  });
			$method_findParentObject_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[] {  });
			$method_findParentProject_56 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[] {  });
			$method_findParentVersion_57 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[] {  });
			// No-argument methods bound through AnalyticalModelInterface start here. The same
			// lookup rules apply to all of them.
			$method_generateCodeForFileDownload_58 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateCodeForFileDownload", new Class[] {  });
			$method_generateCodeForFileDownloadFunctionCallSection_59 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateCodeForFileDownloadFunctionCallSection", new Class[] {  });
			$method_generatePostCode_60 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePostCode", new Class[] {  });
			$method_generatePreCode_61 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePreCode", new Class[] {  });
			$method_generateResultPackage_62 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateResultPackage", new Class[] {  });
			// This is the single-table generateScoreCode. The five lines after it bind the
			// remaining overloads. Each array must stay unique among the six, or two fields would
			// hold the same Method.
			$method_generateScoreCode_63 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")) });
			// This overload takes two PhysicalTableInterface parameters. Both array entries reuse
			// the same cached Class.
			$method_generateScoreCode_64 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")) });
			// This overload takes a PhysicalTableInterface followed by a SASLibraryInterface.
			$method_generateScoreCode_65 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$com$sas$services$information$metadata$SASLibraryInterface != null ? class$com$sas$services$information$metadata$SASLibraryInterface : (class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface")) });
			// This overload takes a PhysicalTableInterface followed by one Map. It differs from
			// _68 only by the missing second Map.
			$method_generateScoreCode_66 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// This overload takes four parameters alternating table and Map:
			// PhysicalTableInterface, Map, PhysicalTableInterface, Map. The order has to follow
			// the declaration exactly.
			$method_generateScoreCode_67 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// This overload takes a PhysicalTableInterface followed by two Maps.
			$method_generateScoreCode_68 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[] { class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_getAccessControls_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[] {  });
			// getAllPropertiesMap is searched on MMMetadataInterface, which this class does not
			// list directly. getComparator, getGeneralProperties and setGeneralProperties are
			// bound the same way.
			$method_getAllPropertiesMap_70 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[] {  });
			// getAssociatedObjects is searched on MMFolderInterface. countAssociatedObjects, bound
			// earlier, comes from MetadataInterface.
			$method_getAssociatedObjects_71 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttachmentContent_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttribute_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttributes_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[] {  });
			$method_getAuthorizationUtil_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[] {  });
			$method_getBinaryAttachment_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getBinaryFile_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Integer.TYPE is the primitive int Class. getChildAt(Integer) would be a different
			// signature and would not match.
			$method_getChildAt_78 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] { Integer.TYPE });
			$method_getChildCount_79 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[] {  });
			// This is the no-argument getChildren. The next line binds the String form.
			$method_getChildren_80 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] {  });
			// getChildren with one String. Like _80, it is searched on
			// PublicObjectContainerInterface.
			$method_getChildren_81 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getComparator_82 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[] {  });
			// getContainer comes from PublicObjectInterface, not from the container interfaces
			// used for the getChild lookups.
			$method_getContainer_83 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[] {  });
			$method_getContent_84 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getContentCreateDate and getContentModifyDate are searched on FolderInterface. Their
			// setters near the end of the block take java.util.Date.
			$method_getContentCreateDate_85 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[] {  });
			$method_getContentInfo_86 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[] {  });
			$method_getContentItemByFileNameExtension_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItemByFileNameExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getContentItems takes one primitive boolean.
			$method_getContentItems_88 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
			$method_getContentModifyDate_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[] {  });
			$method_getCopyFrom_90 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getCopyFrom", new Class[] {  });
			$method_getCreateDate_91 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[] {  });
			$method_getCreatedBy_92 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreatedBy", new Class[] {  });
			// The five getDefault...Table lookups each take one primitive boolean and differ only
			// by name.
			$method_getDefaultPerformanceTable_93 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultPerformanceTable", new Class[] { Boolean.TYPE });
			$method_getDefaultScoringTaskInputTable_94 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultScoringTaskInputTable", new Class[] { Boolean.TYPE });
			$method_getDefaultScoringTaskOutputTable_95 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultScoringTaskOutputTable", new Class[] { Boolean.TYPE });
			$method_getDefaultTestTable_96 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultTestTable", new Class[] { Boolean.TYPE });
			$method_getDefaultTrainTable_97 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultTrainTable", new Class[] { Boolean.TYPE });
			$method_getDescription_98 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[] {  });
			$method_getDocuments_99 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[] {  });
			$method_getEntityKey_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[] {  });
			$method_getEntityURL_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[] {  });
			$method_getExpirationDate_102 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getExpirationDate", new Class[] {  });
			$method_getExtensions_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[] {  });
			$method_getFolderTemplate_104 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate", new Class[] {  });
			$method_getFolderType_105 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[] {  });
			// The list runs in plain code-point order of the names, so upper-case letters sort
			// before lower-case. getGUID precedes getGeneralProperties because 'U' (85) comes
			// before 'e' (101). Each index is one more than the line before.
			$method_getGUID_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[] {  });
			// getGeneralProperties is searched on MMMetadataInterface, like getAllPropertiesMap.
			$method_getGeneralProperties_107 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[] {  });
			$method_getGroups_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[] {  });
			$method_getHistory_109 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[] {  });
			$method_getHistoryAsString_110 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[] {  });
			// getIdentifier, getName, getObjectURI, getPathUrl and getTypeDescriptor are all
			// searched on PublicObjectInterface.
			$method_getIdentifier_111 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[] {  });
			$method_getIdentities_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[] {  });
			$method_getImplementors_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[] {  });
			$method_getIndicatorDefined_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[] {  });
			$method_getItem_115 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The second parameter is java.lang.Class itself, loaded and cached like any other
			// parameter type.
			$method_getItemByClass_116 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemByType_117 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getItemSublist with two primitive ints. The next line adds a trailing String. Both
			// use Integer.TYPE, not Integer.class.
			$method_getItemSublist_118 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
			// This is the three-parameter getItemSublist: int, int, String.
			$method_getItemSublist_119 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getItems_120 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[] {  });
			// getItemsByClass takes a single java.lang.Class. The String-keyed variant is
			// getItemsByType on the next line.
			$method_getItemsByClass_121 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemsByType_122 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getKeywords_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[] {  });
			$method_getLibRef_124 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getLibRef", new Class[] {  });
			$method_getLockedBy_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[] {  });
			$method_getMMAttribute_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMAttributes_127 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[] {  });
			// This is the no-argument getMMPath. The next line binds the one-String overload.
			$method_getMMPath_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {  });
			// getMMPath with one String, also searched on MMFolderInterface.
			$method_getMMPath_129 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMUserAttributes_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[] {  });
			$method_getModelAlgorithm_131 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelAlgorithm", new Class[] {  });
			$method_getModelCreateBy_132 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelCreateBy", new Class[] {  });
			$method_getModelCreateDate_133 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelCreateDate", new Class[] {  });
			// getModelDocument takes one String. getUserDocument further down has the same shape.
			$method_getModelDocument_134 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelDocument", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getModelFunction_135 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelFunction", new Class[] {  });
			$method_getModelInput_136 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInput", new Class[] {  });
			// The ...AsStream getters take no arguments, the same as their plain counterparts.
			$method_getModelInputAsStream_137 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInputAsStream", new Class[] {  });
			$method_getModelLabel_138 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelLabel", new Class[] {  });
			$method_getModelOutput_139 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutput", new Class[] {  });
			$method_getModelOutputAsStream_140 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutputAsStream", new Class[] {  });
			$method_getModelPostCodeAsStream_141 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelPostCodeAsStream", new Class[] {  });
			$method_getModelProjectVarMap_142 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelProjectVarMap", new Class[] {  });
			$method_getModelTarget_143 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTarget", new Class[] {  });
			$method_getModelTargetAsStream_144 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTargetAsStream", new Class[] {  });
			$method_getModelTemplateName_145 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTemplateName", new Class[] {  });
			$method_getModelTool_146 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTool", new Class[] {  });
			$method_getModelTypeDisplayName_147 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTypeDisplayName", new Class[] {  });
			// getModeler sorts after getModelTypeDisplayName because 'T' (84) comes before 'e'
			// (101). This confirms the case-sensitive ordering.
			$method_getModeler_148 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModeler", new Class[] {  });
			$method_getModifiedBy_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifiedBy", new Class[] {  });
			$method_getModifyDate_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[] {  });
			// getName is found through PublicObjectInterface, while setName is looked up on
			// MetadataInterface. The two Methods carry different declaring interfaces.
			$method_getName_151 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[] {  });
			$method_getNote_152 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[] {  });
			$method_getNoteAsString_153 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[] {  });
			// getNoteTextStore takes two Strings.
			$method_getNoteTextStore_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStore", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getNoteTextStores_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStores", new Class[] {  });
			$method_getNoteTextStoresByRole_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStoresByRole", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getObjectProperties_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[] {  });
			$method_getObjectURI_158 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[] {  });
			$method_getOwner_159 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[] {  });
			$method_getParent_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[] {  });
			// getParentPath takes one String. getParent and getParents take none.
			$method_getParentPath_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParents_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[] {  });
			// This is the no-argument getPath, searched on FolderInterface. The next line binds a
			// one-String getPath on MetadataInterface. The two lookups start from different
			// interfaces.
			$method_getPath_163 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[] {  });
			// getPath with one String, searched on MetadataInterface.
			$method_getPath_164 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPathUrl_165 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[] {  });
			$method_getPaths_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The parameters are IdentityInterface and then PermissionInterface from the
			// com.ralnoro.services.security package.
			$method_getPermission_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			// This is the one-argument getPermissions. The next line adds a String[] parameter.
			$method_getPermissions_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
			// The array type is loaded by its binary name, "[L" plus the element class name plus
			// ";". The source-style "java.lang.String[]" would not load by name. The array Class
			// is cached in its own field, like the other parameter types.
			$method_getPermissions_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
			$method_getPreviousVersionNames_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[] {  });
			$method_getPrimaryPropertyGroup_171 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[] {  });
			// getProcessorInterface takes one String key and pairs with addProcessorInterface,
			// bound earlier.
			$method_getProcessorInterface_172 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPrompt_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[] {  });
			$method_getPrompts_174 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[] {  });
			$method_getProperties_175 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[] {  });
			$method_getPropertyBag_176 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[] {  });
			$method_getPropertySets_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[] {  });
			$method_getPropertyTemplateName_178 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[] {  });
			// getPublicTypeItem takes two Strings and is searched on FolderInterface.
			$method_getPublicTypeItem_179 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPublicTypeItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPublishedDate_180 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getPublishedDate", new Class[] {  });
			$method_getReadableUrl_181 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[] {  });
			$method_getRemarksList_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[] {  });
			$method_getReposId_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[] {  });
			$method_getReposKey_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[] {  });
			$method_getRepository_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[] {  });
			$method_getRepositoryEntity_186 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[] {  });
			$method_getRepositoryName_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[] {  });
			$method_getResourceFolder_188 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder", new Class[] {  });
			$method_getResponsibleParties_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[] {  });
			$method_getRetrainFileName_190 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getRetrainFileName", new Class[] {  });
			$method_getRetrainable_191 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getRetrainable", new Class[] {  });
			$method_getScoreCode_192 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCode", new Class[] {  });
			$method_getScoreCodeType_193 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCodeType", new Class[] {  });
			$method_getScoringTaskInfo_194 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoringTaskInfo", new Class[] {  });
			$method_getSourceCodeAsString_195 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getSourceCodeAsString", new Class[] {  });
			$method_getState_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[] {  });
			// getSubfolder takes one String and is searched on FolderInterface.
			$method_getSubfolder_197 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// This is the no-argument getSubfolders, searched on FolderInterface. The next line
			// binds the primitive boolean overload on MMFolderInterface.
			$method_getSubfolders_198 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[] {  });
			// getSubfolders with one primitive boolean, searched on MMFolderInterface.
			$method_getSubfolders_199 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
			$method_getTextAttachment_200 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTextFile_201 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getTotalNumberOfItems takes no arguments. Any count it returns comes from the remote
			// side.
			$method_getTotalNumberOfItems_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[] {  });
			$method_getTrackingId_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[] {  });
			$method_getType_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[] {  });
			$method_getTypeDescriptor_205 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[] {  });
			$method_getUsageVersion_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[] {  });
			$method_getUsedByPrototypes_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[] {  });
			$method_getUserDocument_208 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getUserDocument", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getUserProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[] {  });
			$method_getUsingPrototype_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[] {  });
			// getVersion takes one String. version() near the end takes none.
			$method_getVersion_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// hasDuplicate takes two Strings. hasDuplicateSubfolder on the next line takes one.
			$method_hasDuplicate_212 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_hasDuplicateSubfolder_213 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// insertChild takes the child first and a primitive int second.
			$method_insertChild_214 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), Integer.TYPE });
			// isAuthorized takes one String.
			$method_isAuthorized_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isChallenger_216 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isChallenger", new Class[] {  });
			$method_isChampion_217 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isChampion", new Class[] {  });
			$method_isCompatible_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[] {  });
			$method_isComplete_219 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isComplete", new Class[] {  });
			$method_isDeleted_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[] {  });
			$method_isDestroyed_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[] {  });
			$method_isDownloadFileNeeded_222 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isDownloadFileNeeded", new Class[] {  });
			$method_isEmpty_223 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new Class[] {  });
			// isItemNameUnique takes a MetadataInterface.
			$method_isItemNameUnique_224 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// isLoggingEnabled takes a primitive int followed by a String.
			$method_isLoggingEnabled_225 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isObjectAlive_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[] {  });
			$method_isPublished_227 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isPublished", new Class[] {  });
			$method_isReadCompatible_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[] {  });
			// logMessage takes four parameters: primitive int, two Strings, then
			// java.lang.Throwable.
			$method_logMessage_229 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
			// This is the one-String makeSubfolder. The next line binds the two-String overload.
			$method_makeSubfolder_230 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// makeSubfolder with two Strings.
			$method_makeSubfolder_231 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_mapModelVarToProjectVar_232 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("mapModelVarToProjectVar", new Class[] {  });
			// mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String,
			// String and differ only by name.
			$method_mapNameToFilesystem_233 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_mapUrlToFilesystem_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// modelHasValidInput, modelHasValidOutput and validateModelForProject each take a
			// ProjectInterface from the metadata.folder package.
			$method_modelHasValidInput_235 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("modelHasValidInput", new Class[] { class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });
			$method_modelHasValidOutput_236 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("modelHasValidOutput", new Class[] { class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });
			// moveMembersOnOverflow takes no arguments and is searched on FolderInterface.
			$method_moveMembersOnOverflow_237 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new Class[] {  });
			// moveTo takes a single FolderInterface. copyTo, bound earlier, takes a second String
			// as well.
			$method_moveTo_238 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// newChild takes two Strings and is searched on PublicObjectContainerInterface.
			$method_newChild_239 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_newServiceObject_240 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[] {  });
			$method_refresh_241 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[] {  });
			$method_refreshModelMeta_242 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("refreshModelMeta", new Class[] {  });
			// The remove... lookups mirror the add... ones and take the same parameter types.
			// addAccessControl and removeAccessControl both take AccessControlEntryInterface.
			$method_removeAccessControl_243 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			$method_removeAssociation_244 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// removeChild is searched on MutableContainerInterface, the same as addChild and
			// insertChild.
			$method_removeChild_245 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_removeDocument_246 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_removeExtension_247 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeGroup_248 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_removeImplementor_249 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			$method_removeItem_250 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeKeyword_251 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeNoteTextStore_252 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeNoteTextStore", new Class[] { class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) });
			$method_removeObjectProperty_253 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			// removePermissions takes two Lists, matching addPermissions.
			$method_removePermissions_254 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_removePrompt_255 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_removePropertySet_256 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_removeResponsibleParty_257 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			// removeResponsiblePartyByIdentity takes the same Responsibility type as
			// removeResponsibleParty. Only the name separates the two.
			$method_removeResponsiblePartyByIdentity_258 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsiblePartyByIdentity", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			$method_removeSubfolder_259 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeUsedByPrototype_260 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// removeUserAttribute takes one String and is searched on MMFolderInterface.
			$method_removeUserAttribute_261 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_rollback_262 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[] {  });
			$method_setAttribute_263 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setAttributes_264 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// setContentCreateDate and setContentModifyDate take java.util.Date, not java.sql
			// types. The exact Class must match.
			$method_setContentCreateDate_265 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setContentModifyDate_266 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			// setCopyFrom takes an AnalyticalModelInterface, the same interface it is searched on.
			// The Class is cached once and used for both roles.
			$method_setCopyFrom_267 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setCopyFrom", new Class[] { class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")) });
			// setDeleted takes no arguments.
			$method_setDeleted_268 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[] {  });
			$method_setDescription_269 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setDocuments_270 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setExtensions_271 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setFolderType_272 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setGUID_273 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// setGeneralProperties takes one raw Map and is searched on MMMetadataInterface.
			$method_setGeneralProperties_274 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setGroups_275 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// setIndicatorDefined takes one String.
			$method_setIndicatorDefined_276 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setKeywords_277 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setMMAttribute_278 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setMMAttributes_279 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setMMUserAttributes_280 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setModelAlgorithm_281 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelAlgorithm", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setModelCreateBy_282 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelCreateBy", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// setModelCreateDate takes java.util.Date.
			$method_setModelCreateDate_283 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setModelFunction_284 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelFunction", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// setModelProjectVarMap takes one raw Map.
			$method_setModelProjectVarMap_285 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelProjectVarMap", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setModelTool_286 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelTool", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setName_287 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setNoteTextStores_288 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setNoteTextStores", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setObjectProperties_289 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setOwner_290 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// setPermission takes the same two parameter types as getPermission:
			// IdentityInterface, then PermissionInterface.
			$method_setPermission_291 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			// setPrimaryPropertyGroup takes a PropertyGroupInterface.
			$method_setPrimaryPropertyGroup_292 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
			$method_setPrompt_293 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_setPrompts_294 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setProperties_295 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setPublishedDate_296 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setPublishedDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setRemarksList_297 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// setRepository takes a RepositoryInterface from com.ralnoro.services.information, one
			// package above the metadata types.
			$method_setRepository_298 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
			// The name lookup is case-sensitive. "setScorecode" with a lower-case c must match the
			// interface declaration exactly. It is a different name from getScoreCode and
			// addScoreCode.
			$method_setScorecode_299 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setScorecode", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setUserProperties_300 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setUsingPrototype_301 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// setVariables takes a List followed by a String.
			$method_setVariables_302 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setVariables", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_startTransaction_303 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[] {  });
			$method_toByteArray_304 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[] {  });
			// transactionEvent takes a MetadataInterface, the same parameter type as
			// addTransactionListener.
			$method_transactionEvent_305 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_uncheckout_306 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[] {  });
			$method_update_307 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[] {  });
			// updateFromBag takes a PropertyBagInterface from the metadata.propertybag subpackage.
			$method_updateFromBag_308 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
			$method_validateModelForProject_309 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("validateModelForProject", new Class[] { class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface")) });
			// The parameter is an array of Variable, loaded by its binary name
			// "[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;". The cached array Class is
			// shared with the next two lookups.
			$method_verifyModelInputVar_310 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("verifyModelInputVar", new Class[] { array$Lcom$sas$analytics$modelmanager$metadata$Variable != null ? array$Lcom$sas$analytics$modelmanager$metadata$Variable : (array$Lcom$sas$analytics$modelmanager$metadata$Variable = class$("[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;")) });
			// verifyModelMapping takes a Map followed by a Variable array.
			$method_verifyModelMapping_311 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("verifyModelMapping", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), array$Lcom$sas$analytics$modelmanager$metadata$Variable != null ? array$Lcom$sas$analytics$modelmanager$metadata$Variable : (array$Lcom$sas$analytics$modelmanager$metadata$Variable = class$("[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;")) });
			// verifyModelOutput takes a Variable array, the same as verifyModelInputVar.
			$method_verifyModelOutput_312 = (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("verifyModelOutput", new Class[] { array$Lcom$sas$analytics$modelmanager$metadata$Variable != null ? array$Lcom$sas$analytics$modelmanager$metadata$Variable : (array$Lcom$sas$analytics$modelmanager$metadata$Variable = class$("[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;")) });
			$method_version_313 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[] {  });
		} catch (NoSuchMethodException e) {
			// A failed lookup becomes a NoSuchMethodError, an Error, so it leaves the static
			// initialiser as is and is not wrapped in ExceptionInInitializerError. From then on
			// the class is in an erroneous state, and any later use of it in the same class loader
			// throws NoClassDefFoundError. Only NoSuchMethodException is caught here. An unchecked
			// exception such as SecurityException from getMethod would leave the initialiser
			// wrapped in ExceptionInInitializerError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

    /**
     * The reference is stored in the inherited ref field that every method below calls through. No
     * method checks it for null.
     */
    public ClusteringModel_Stub(RemoteRef ref) {
        super(ref);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // No arguments travel as a null array rather than an empty one, which RemoteRef.invoke
            // accepts as a call with zero parameters. The long value is the method hash the server
            // looks up to choose what to run, so it must stay paired with this exact name and
            // parameter list. A hash the server does not know makes the call fail there instead of
            // running anything.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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
     * Single-argument forwarding. A null argument is sent as null, with no check in the stub.
     */
    public void addAccessControl(AccessControlEntryInterface object) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = object;
            ref.invoke(this, $method_addAccessControl_1, args, -1959013048160515739L);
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

    public void addAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = metadataInterface;
            ref.invoke(this, $method_addAssociation_2, args, 2885151860097553276L);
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
     * Key and value are forwarded as given. The stub does no check for null or empty strings.
     */
    public void addAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = key;
            args[1] = value;
            ref.invoke(this, $method_addAttribute_3, args, 761079132610767109L);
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
     * The map goes over as one argument, so its entries and the map object itself must be
     * marshallable. A raw Map gives no type check on either side of the call.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = attributes;
            ref.invoke(this, $method_addAttributes_4, args, 7593328259419364732L);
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
     * The third argument is forwarded unchanged as a Map. As with the other stream arguments, the
     * InputStream must be marshallable when the call is made.
     */
    public ContentInterface addBinaryAttachment(InputStream inputStream, String fileName, Map rails)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object[] args = new Object[3];
            // Slots follow the parameter order because the server reads arguments by position.
            // Each object must be Serializable or a remote object when the call is made; otherwise
            // marshalling fails with a RemoteException before the server is reached.
            args[0] = inputStream;
            args[1] = fileName;
            args[2] = rails;
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, args, 4499547475465171979L);
            // A null result is returned as null. A result of another type throws
            // ClassCastException, which the RuntimeException handler rethrows unchanged.
            return (ContentInterface) result;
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
     * overWriteContent is sent as a Boolean in the last slot. The stub only forwards it.
     */
    public ContentInterface addBinaryFile(InputStream inputStream, String fileName, boolean overWriteContent)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = inputStream;
            args[1] = fileName;
            // The primitive has to be boxed because args is an Object array. Boolean.TRUE and
            // Boolean.FALSE reuse the two shared instances instead of allocating a new one.
            args[2] = overWriteContent ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addBinaryFile_6, args, 8776158346438676333L);
            return (ContentInterface) result;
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
     * The child is sent as the only argument. Null is forwarded as is.
     */
    public void addChild(PublicObjectInterface object) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = object;
            ref.invoke(this, $method_addChild_7, args, 8733002581666919890L);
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

    public void addDocument(DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = documentInterface;
            ref.invoke(this, $method_addDocument_8, args, -8602279291696268165L);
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
     * Three String parameters sent by position: id, transformType, parameters.
     */
    public void addExtension(String id, String transformType, String parameters) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = id;
            args[1] = transformType;
            args[2] = parameters;
            ref.invoke(this, $method_addExtension_9, args, -8576251689251054743L);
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
     * This overload and the one taking an InputStream share a name and differ only in the second
     * parameter. Each carries its own handle and hash, so swapping them would run the other
     * overload on the server.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, ReaderAdapter readerAdapter, boolean streamContent)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = descriptor;
            args[1] = readerAdapter;
            // Same boxing as the other boolean parameters: the flag goes over as a Boolean in the
            // third slot.
            args[2] = streamContent ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addFileElement_10, args, -2933494607390848069L);
            return (ContentInterface) result;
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
     * The stream variant of addFileElement. Its handle and hash must not be exchanged with the
     * reader variant above.
     */
    public ContentInterface addFileElement(FileDescriptor descriptor, InputStream inputStream, boolean flag)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[3];
            args[0] = descriptor;
            args[1] = inputStream;
            args[2] = flag ? Boolean.TRUE : Boolean.FALSE;
            Object result = ref.invoke(this, $method_addFileElement_11, args, 6986783703123169186L);
            return (ContentInterface) result;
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

    public void addGroup(GroupInterface groupInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = groupInterface;
            ref.invoke(this, $method_addGroup_12, args, -4510615404322099249L);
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
     * crDateTime is sent as the caller's string, with no parsing or format check in the stub.
     */
    public void addHistory(String cause, String crDateTime) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = cause;
            args[1] = crDateTime;
            ref.invoke(this, $method_addHistory_13, args, 1291587196713431389L);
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

    public void addImplementor(SoftwareComponentInterface swci) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = swci;
            ref.invoke(this, $method_addImplementor_14, args, 3671917689200591261L);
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

    public void addItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = metadataInterface;
            ref.invoke(this, $method_addItem_15, args, 1318004444555907147L);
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
     * The keyword text is forwarded unchanged, null or empty included.
     */
    public void addKeyword(String text) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = text;
            ref.invoke(this, $method_addKeyword_16, args, 4441610229541387665L);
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
     * Returns whatever ContentInterface the server produces for the adapter and file name, cast on
     * arrival.
     */
    public ContentInterface addModelBinaryDoc(InputStreamAdapter inputStreamAdapter, String fileName)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = inputStreamAdapter;
            args[1] = fileName;
            Object result = ref.invoke(this, $method_addModelBinaryDoc_17, args, -5553019964787213152L);
            return (ContentInterface) result;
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
     * Model input, output and target each take one stream but use different handles and hashes.
     * Copying one method to make another must change both.
     */
    public ContentInterface addModelInput(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelInput_18, args, -6940943575924055546L);
            return (ContentInterface) result;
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
     * Same shape as addModelInput. Only the handle and the hash make this call distinct.
     */
    public ContentInterface addModelOutput(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelOutput_19, args, -3538310863927541757L);
            return (ContentInterface) result;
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
     * Same shape as addModelInput and addModelOutput, with its own handle and hash.
     */
    public ContentInterface addModelTarget(InputStream inputStream) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = inputStream;
            Object result = ref.invoke(this, $method_addModelTarget_20, args, 1341744049035837507L);
            return (ContentInterface) result;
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
     * The text counterpart of addModelBinaryDoc, taking a ReaderAdapter where that one takes an
     * InputStreamAdapter.
     */
    public ContentInterface addModelTextDoc(ReaderAdapter readerAdapter, String fileName)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = readerAdapter;
            args[1] = fileName;
            Object result = ref.invoke(this, $method_addModelTextDoc_21, args, 3337415115568373962L);
            return (ContentInterface) result;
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
     * type and owner are sent in that order. The result is cast to MetadataInterface, and null
     * passes through as null.
     */
    public MetadataInterface addNewItem(String type, String owner) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = type;
            args[1] = owner;
            Object result = ref.invoke(this, $method_addNewItem_22, args, -4082275052932016335L);
            return (MetadataInterface) result;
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
     * The note string is forwarded unchanged, null or empty included.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = note;
            ref.invoke(this, $method_addNote_23, args, 7712534430750563219L);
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
     * This overload sends an existing text store and returns nothing. The four-string overload
     * below returns the store the call produces.
     */
    public void addNoteTextStore(TextStoreInterface textStoreInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = textStoreInterface;
            ref.invoke(this, $method_addNoteTextStore_24, args, 5903230379870836708L);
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
     * All four parameters are Strings, so swapping two of them still compiles but sends different
     * values. The slot order must stay storedText, transformRole, mediaType, encoding.
     */
    public TextStoreInterface addNoteTextStore(
            String storedText,
            String transformRole,
            String mediaType,
            String encoding)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[4];
            args[0] = storedText;
            args[1] = transformRole;
            args[2] = mediaType;
            args[3] = encoding;
            Object result = ref.invoke(this, $method_addNoteTextStore_25, args, 9081379497953764428L);
            return (TextStoreInterface) result;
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
     * The single-property overload of addObjectProperty. It has a hash separate from the
     * four-string form below.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = property;
            ref.invoke(this, $method_addObjectProperty_26, args, -201275909706460916L);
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
     * Four String parameters sent by position: name, type, value, defaultValue. A reordering is
     * not caught by the compiler.
     */
    public void addObjectProperty(String name, String type, String value, String defaultValue)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[4];
            args[0] = name;
            args[1] = type;
            args[2] = value;
            args[3] = defaultValue;
            ref.invoke(this, $method_addObjectProperty_27, args, -623876053988348648L);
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
     * Both lists are forwarded as given. The stub does not compare their lengths or check their
     * element types, and null lists are sent as null.
     */
    public void addPermissions(List permissions, List ids) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = permissions;
            args[1] = ids;
            ref.invoke(this, $method_addPermissions_28, args, 4266949707165814556L);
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
     * key and processorInterface are sent in that order. The stub pairs them only by slot
     * position.
     */
    public void addProcessorInterface(String key, ProcessorInterface processorInterface)
            throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[2];
            args[0] = key;
            args[1] = processorInterface;
            ref.invoke(this, $method_addProcessorInterface_29, args, 765618523448401727L);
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

    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = prompt;
            ref.invoke(this, $method_addPrompt_30, args, 2387313239210872053L);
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

    public void addPropertySet(PropertySetInterface propertySetInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = propertySetInterface;
            ref.invoke(this, $method_addPropertySet_31, args, -5307732752993837446L);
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

    public void addRemark(RemarksInterface remarksInterface) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = remarksInterface;
            ref.invoke(this, $method_addRemark_32, args, 1300461909816599354L);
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

    public void addResponsibleParty(Responsibility party) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = party;
            ref.invoke(this, $method_addResponsibleParty_33, args, -4792776271873261033L);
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
     * Returns the ContentInterface produced for the score code, cast the same way as the other
     * content-returning calls.
     */
    public ContentInterface addScoreCode(ReaderAdapter readerAdapter) throws ServiceException, RemoteException {
        try {
            Object[] args = new Object[1];
            args[0] = readerAdapter;
            Object result = ref.invoke(this, $method_addScoreCode_34, args, 777169203333688277L);
            return (ContentInterface) result;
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

 public void addSubfolder (FolderInterface folder) throws ServiceException, RemoteException {
   try {
 	  	// The long argument is the method hash the remote side uses to pick the operation to run.
 	  	// It must stay in step with the exact signature on the server. Renaming the method or
 	  	// changing a parameter type on one side only makes the call fail at runtime, not at
 	  	// compile time.
 	  	ref.invoke (this, $method_addSubfolder_35, new Object[] { folder }, -2299804324852573816L);
   } catch (RuntimeException ex) {
   	  // The catch order matters. Unchecked exceptions and the declared RemoteException and
   	  // ServiceException pass through unchanged, and Java requires these narrower types to be
   	  // caught before Exception.
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  // Any other checked exception is one this method does not declare. It is wrapped in
   	  // UnexpectedException, itself a RemoteException, so it can still leave the method, and the
   	  // original is kept as the detail.
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addTextAttachment (ReaderAdapter reader, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_addTextAttachment_36, new Object[] { reader, name, properties }, 7153395595760515994L);
    	// A null reply is returned as null. A reply of another type raises ClassCastException
    	// inside the try, and the RuntimeException catch passes it straight on.
    	return ((ContentInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addTextFile (ReaderAdapter reader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
   try {
 	  	// invoke takes an Object array, so the primitive flag is boxed to one of the two shared
 	  	// Boolean constants before it is sent.
 	  	Object result = ref.invoke (this, $method_addTextFile_37, new Object[] { reader, name, ((overwrite) ? Boolean.TRUE : Boolean.FALSE) }, 6254390870076034583L);
    	return ((ContentInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * This method declares only RemoteException, so a ServiceException from the remote side has no
  * catch of its own here. It ends up wrapped in UnexpectedException by the last catch. The same
  * holds for destroy, enableRefresh and the two generateCodeForFileDownload methods.
  */
 public void addTransactionListener (MetadataInterface listener) throws RemoteException {
   try {
 	  	ref.invoke (this, $method_addTransactionListener_38, new Object[] { listener }, -6511777332369908940L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void addUsedByPrototype (MetadataInterface prototype) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_addUsedByPrototype_39, new Object[] { prototype }, -56984416780417172L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addUserBinaryDoc (InputStreamAdapter input, String name) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_addUserBinaryDoc_40, new Object[] { input, name }, -6521436758570503462L);
    	return ((ContentInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ContentInterface addUserTextDoc (ReaderAdapter reader, String name) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_addUserTextDoc_41, new Object[] { reader, name }, 3003759647225106942L);
    	return ((ContentInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void checkin () throws ServiceException, RemoteException {
   try {
 	  	// Operations without parameters pass null, not an empty array, as the argument list.
 	  	ref.invoke (this, $method_checkin_42, null, -8833240841754761330L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void checkout () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_checkout_43, null, 6153307880765361497L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Looks up a class by name and turns the checked ClassNotFoundException into
  * NoClassDefFoundError. Because that is an Error, callers need no try block.
  */
 static Class class$ (String className) {
   try {
 	  	return Class.forName (className);
   } catch (ClassNotFoundException e) {
 	  	// Only the message survives. The ClassNotFoundException is not attached as the cause, so
 	  	// its stack trace is lost.
 	  	throw new NoClassDefFoundError (e.getMessage ());
   }
 }

 public void commit () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_commit_44, null, 8461082169793485964L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public MetadataInterface copyTo (FolderInterface folder, String name) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_copyTo_45, new Object[] { folder, name }, -8693026299199155888L);
    	return ((MetadataInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public int countAssociatedObjects (String association) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_countAssociatedObjects_46, new Object[] { association }, -8632884651968850056L);
    	// The int result comes back boxed as an Integer. A null reply makes the unboxing throw
    	// NullPointerException, which the RuntimeException catch passes on as is.
    	return ((Integer) result).intValue ();
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void delete () throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_delete_47, null, 5524676105212060426L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteAttribute (String attribute) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteAttribute_48, new Object[] { attribute }, -7430859456983296692L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteAttributes (List attributes) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteAttributes_49, new Object[] { attributes }, 5911159917882062437L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteItem (MetadataInterface item) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteItem_50, new Object[] { item }, -237655255180519283L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void deleteSubfolder (String name) throws ServiceException, RemoteException {
   try {
 	  	ref.invoke (this, $method_deleteSubfolder_51, new Object[] { name }, 6688590737044009946L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void destroy () throws RemoteException {
   try {
 	  	ref.invoke (this, $method_destroy_52, null, 6818594404755407126L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public void enableRefresh (boolean enabled) throws RemoteException {
   try {
 	  	ref.invoke (this, $method_enableRefresh_53, new Object[] { ((enabled) ? Boolean.TRUE : Boolean.FALSE) }, -62277598504460936L);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public LifecycleInterface findParentLifecycle () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_findParentLifecycle_54, null, 7437220525979490569L);
    	return ((LifecycleInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public FolderInterface findParentObject () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_findParentObject_55, null, 3393133954005604187L);
    	return ((FolderInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ProjectInterface findParentProject () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_findParentProject_56, null, -5669489369252394491L);
    	return ((ProjectInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public VersionInterface findParentVersion () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_findParentVersion_57, null, 365826195154797513L);
    	return ((VersionInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateCodeForFileDownload () throws RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateCodeForFileDownload_58, null, -6884393967149624417L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateCodeForFileDownloadFunctionCallSection () throws RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateCodeForFileDownloadFunctionCallSection_59, null, 7079839176346530649L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generatePostCode () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generatePostCode_60, null, 1159071026722736862L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generatePreCode () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generatePreCode_61, null, -5286630120294998088L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public ResultPackageInterface generateResultPackage () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateResultPackage_62, null, 80140551560539586L);
    	return ((ResultPackageInterface) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Six overloads share this name, each with its own Method field and hash. Adding another overload
  * needs a new field and hash that match the server's signature.
  */
 public String generateScoreCode (PhysicalTableInterface inputTable) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_63, new Object[] { inputTable }, -865134694765349354L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, PhysicalTableInterface outputTable) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_64, new Object[] { inputTable, outputTable }, 363013169666995195L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, SASLibraryInterface library) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_65, new Object[] { inputTable, library }, -1147130695201568328L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_66, new Object[] { inputTable, inputMap }, -918789587032214528L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * Argument order in the array follows the parameter order: inputTable, inputMap, outputTable,
  * outputMap. Swapping entries would send the maps and tables to the wrong remote parameters.
  */
 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap, PhysicalTableInterface outputTable, Map outputMap) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_67, new Object[] { inputTable, inputMap, outputTable, outputMap }, 6438989867950336599L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public String generateScoreCode (PhysicalTableInterface inputTable, Map inputMap, Map outputMap) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_generateScoreCode_68, new Object[] { inputTable, inputMap, outputMap }, -6074129400584951369L);
    	return ((String) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 /**
  * The list is returned raw and unchecked. An element of an unexpected type only fails when the
  * caller reads and casts it.
  */
 public List getAccessControls () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_getAccessControls_69, null, 2025869076689622458L);
    	return ((List) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public Map getAllPropertiesMap () throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_getAllPropertiesMap_70, null, 8491287821672854026L);
    	return ((Map) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

 public List getAssociatedObjects (String association) throws ServiceException, RemoteException {
   try {
 	  	Object result = ref.invoke (this, $method_getAssociatedObjects_71, new Object[] { association }, -8148529290345755162L);
    	return ((List) result);
   } catch (RuntimeException ex) {
   	  throw ex;
   } catch (RemoteException ex) {
   	  throw ex;
   } catch (ServiceException ex) {
   	  throw ex;
   } catch (Exception ex) {
   	  throw new UnexpectedException ("undeclared checked exception", ex);
   }
 }

	/**
	 * Every call here has the same shape. The arguments go out in an Object array, and the long is
	 * the RMI method hash the server uses to select the method. The reply comes back as a plain
	 * Object and is cast to the declared return type. If the server's signature for this method
	 * differs, it computes a different hash, so the call fails instead of reaching another method.
	 */
	public ContentInterface getAttachmentContent(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttachmentContent_72, new Object[] {uri}, -1960948503673154861L);
			return ((ContentInterface) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.io.FileNotFoundException e) {
			throw e;
		} catch (java.lang.Exception e) {
			// ref.invoke is declared to throw Exception, so this final handler is what lets the
			// method keep its narrower throws clause. Anything the interface does not declare
			// reaches the caller as an UnexpectedException, a RemoteException subclass, with the
			// original exception as its cause.
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * ServiceException is caught after RuntimeException and RemoteException and compiles there, so
	 * it is a checked type belonging to neither. It must keep its own handler, or it would be
	 * wrapped as undeclared.
	 */
	public java.lang.String getAttribute(java.lang.String attributeName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttribute_73, new Object[] {attributeName}, 2963675235010960570L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.Map getAttributes() throws ServiceException, RemoteException {
		try {
			// A method without parameters sends null rather than an empty argument array.
			Object result = ref.invoke(this, $method_getAttributes_74, null, 763275660637133954L);
			return ((java.util.Map) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAuthorizationUtil_75, null, -999185121169981046L);
			return ((AuthorizationUtilInterface) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The returned stream is whatever object the remote call delivers, cast to InputStream. A
	 * reply of another type surfaces as ClassCastException through the first handler.
	 */
	public InputStream getBinaryAttachment(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getBinaryAttachment_76, new Object[] {uri}, -4434508598421637295L);
			return ((InputStream) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.io.FileNotFoundException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This follows the same pattern as getBinaryAttachment, with its own Method and hash. When
	 * copying it for a new method, give the copy a fresh hash.
	 */
	public InputStream getBinaryFile(String fileResource) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getBinaryFile_77, new Object[] {fileResource}, 827945639094940671L);
			return ((InputStream) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.io.FileNotFoundException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
		try {
			// invoke accepts only Objects, so the primitive index is boxed before sending. Nothing
			// here checks whether the index is negative or beyond getChildCount.
			Object result = ref.invoke(this, $method_getChildAt_78, new Object[] {new Integer(index)}, -5303568000893013556L);
			return ((PublicObjectInterface) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildCount_79, null, -4047708983218406137L);
			// The reply is a boxed Integer and is unboxed here. A null reply makes intValue throw
			// NullPointerException, which the RuntimeException handler rethrows unchanged.
			return ((java.lang.Integer) (result)).intValue();
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This is the no-argument overload. It sends null as its arguments and is told apart from
	 * getChildren(String) only by its Method and hash.
	 */
	public List getChildren() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildren_80, null, -959599642688700452L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload has its own Method and hash, distinct from the no-argument getChildren.
	 * Swapping the two would dispatch to the wrong overload on the server.
	 */
	public List getChildren(String folderType) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildren_81, new Object[] {folderType}, -7516628806672210400L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here, so there is no ServiceException handler. A
	 * ServiceException raised remotely falls through to the last handler and arrives wrapped in
	 * UnexpectedException.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getComparator_82, null, -2334929987352635315L);
			return ((java.util.Comparator) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContainer_83, null, 3548151657593238510L);
			return ((PublicObjectContainerInterface) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like getAttachmentContent, this passes FileNotFoundException through unwrapped. Any other
	 * checked exception not listed in the throws clause is still wrapped.
	 */
	public ContentInterface getContent(String uri) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContent_84, new Object[] {uri}, 2866950258644469729L);
			return ((ContentInterface) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.io.FileNotFoundException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getContentCreateDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentCreateDate_85, null, -6786159478504750201L);
			return ((java.util.Date) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentInfo_86, null, 8273143324107921735L);
			return ((ContentInfo) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Despite the singular name, the reply is cast to List. A caller should expect a list and not
	 * a single content item.
	 */
	public List getContentItemByFileNameExtension(String fileNameExtension) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentItemByFileNameExtension_87, new Object[] {fileNameExtension}, 8481076891051115840L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The flag is sent as the shared Boolean.TRUE or Boolean.FALSE constant, so no new wrapper is
	 * created per call.
	 */
	public List getContentItems(boolean bAll) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentItems_88, new Object[] {(bAll ? Boolean.TRUE : Boolean.FALSE)}, -7352497924146843144L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getContentModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentModifyDate_89, null, -2539239537873965391L);
			return ((java.util.Date) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getCopyFrom() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getCopyFrom_90, null, -7362876929429826229L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getCreateDate_91, null, 8951706297049082161L);
			return ((java.util.Date) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getCreatedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getCreatedBy_92, null, -8861656628287700036L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The five default-table getters from here on share one shape: a boolean boxed the same way,
	 * and a String reply. Each has a distinct hash, so a copied getter must not keep the hash of
	 * the one it came from.
	 */
	public String getDefaultPerformanceTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDefaultPerformanceTable_93, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 6975475425026811934L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getDefaultScoringTaskInputTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDefaultScoringTaskInputTable_94, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, -4763147833257306257L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getDefaultScoringTaskOutputTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDefaultScoringTaskOutputTable_95, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, -5941773803811146752L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getDefaultTestTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDefaultTestTable_96, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 8211752555124919417L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getDefaultTrainTable(boolean splitSymbol) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDefaultTrainTable_97, new Object[] {(splitSymbol ? Boolean.TRUE : Boolean.FALSE)}, 7717956896189041993L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here. As with getComparator, a remote ServiceException
	 * would reach the caller wrapped rather than as itself.
	 */
	public String getDescription() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDescription_98, null, 6422245352532609268L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A null reply passes through the cast unchanged. Callers must handle a null list as well as
	 * an empty one.
	 */
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getDocuments_99, null, 9220837545405194418L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException in the throws clause is unchecked. It already passes through the
	 * RuntimeException handler and needs no handler of its own.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getEntityKey_100, null, -4451258846044427579L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getEntityURL_101, null, -7922427105319074282L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public Date getExpirationDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getExpirationDate_102, null, -3923721967570229055L);
			return ((java.util.Date) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getExtensions() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getExtensions_103, null, -6484744825045916060L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * FolderTemplate is cast directly, so the reply must deserialize on this side as that class or
	 * a subclass. Otherwise the call ends in ClassCastException.
	 */
	public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getFolderTemplate_104, null, 6119382647453025159L);
			return ((FolderTemplate) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getFolderType() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getFolderType_105, null, 82485119353721794L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This declares only RemoteException, like getDescription and getComparator. Any checked
	 * exception from the remote side is therefore wrapped.
	 */
	public String getGUID() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGUID_106, null, 3260985488095191836L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The Map comes back as a raw type with no element types checked. A wrong key or value type
	 * only shows up where the caller reads it.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGeneralProperties_107, null, -7399677858684942998L);
			return ((java.util.Map) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGroups_108, null, -563451600141922064L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getHistory_109, null, -4171200044995156183L);
			return ((java.util.List) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getHistoryAsString_110, null, 6644789292711526358L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentifier_111, null, -8978735495292764410L);
			return ((java.lang.String) (result));
		} catch (java.lang.RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			// The long is the method hash that the remote side uses to choose which method to run.
			// It must match the hash computed from this exact signature. If the name, parameter
			// types or return type change while the constant stays the same, the call fails or
			// reaches the wrong method. No-argument methods pass null instead of an empty array.
			Object result = ref.invoke(this, $method_getIdentities_112, null, 3284329200960785564L);
			// A null result passes through the cast and is returned as null. A result of another
			// type throws ClassCastException inside the try, and the RuntimeException clause
			// rethrows it unchanged.
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getImplementors_113, null, -1342738320897971246L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares only RemoteException, so a ServiceException from the remote side
	 * reaches the caller wrapped in UnexpectedException, not as itself.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIndicatorDefined_114, null, 8773190400344571600L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItem(String id) throws ServiceException, RemoteException {
		try {
			// Arguments travel in an Object array in declaration order. The order and count must
			// match the remote signature fixed by the hash.
			Object result = ref.invoke(this, $method_getItem_115, new Object[] { id }, 4163538316302492373L);
			return ((MetadataInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public MetadataInterface getItemByClass(String name, Class contt) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemByClass_116, new Object[] { name, contt }, 1826641818706392452L);
			return ((MetadataInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getItemByType(String type, String id) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemByType_117, new Object[] { type, id }, -3051022734743352874L);
			return ((MetadataInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemSublist(int index, int size) throws ServiceException, RemoteException {
		try {
			// Primitive ints must be boxed to go in the Object array. The remote side unboxes them
			// against the int parameters the hash was computed for.
			Object result = ref.invoke(this, $method_getItemSublist_118, new Object[] { new Integer(index), new Integer(size) }, -7077934152128504106L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemSublist(int index, int size, String filter) throws ServiceException, RemoteException {
		try {
			// The filter is passed after index and size, in the same position as in the signature.
			// It is sent even when null.
			Object result = ref.invoke(this, $method_getItemSublist_119, new Object[] { new Integer(index), new Integer(size), filter }, 2883209696978963991L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItems_120, null, -5479756850677035350L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemsByClass(Class contt) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByClass_121, new Object[] { contt }, -8715157264329806954L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getItemsByType(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByType_122, new Object[] { type }, 6864106479745156699L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getKeywords() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getKeywords_123, null, -232382517811083357L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLibRef() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLibRef_124, null, 3449589805752783367L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLockedBy_125, null, 5286113507560349541L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getMMAttribute(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttribute_126, new Object[] { name }, 8535787158898804190L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttributes_127, null, 8995795646770976036L);
			return ((Map) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The no-argument getMMPath declares ServiceException. The one-argument overload below does
	 * not.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_128, null, 7160793460500681065L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike getMMPath(), a ServiceException raised for this overload arrives wrapped in
	 * UnexpectedException.
	 */
	public String getMMPath(String folType) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_129, new Object[] { folType }, 2975879766245060420L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_130, null, 7167995970191445370L);
			return ((Map) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelAlgorithm() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelAlgorithm_131, null, -823008012224967346L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelCreateBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelCreateBy_132, null, 3382947380656638353L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The return type is spelled out as java.util.Date because no Date import is shown in this
	 * file.
	 */
	public java.util.Date getModelCreateDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelCreateDate_133, null, -2544055760049914367L);
			return ((java.util.Date) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelDocument(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelDocument_134, new Object[] { type }, -3178513794015771472L);
			return ((ContentInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelFunction() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelFunction_135, null, -1769092503041683747L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The array is cast as a whole. An array of any other component type fails the cast even if
	 * every element is a Variable.
	 */
	public Variable[] getModelInput() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelInput_136, null, 5872510977844201076L);
			return ((Variable[]) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelInputAsStream() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelInputAsStream_137, null, -6710061827015141304L);
			return ((ContentInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelLabel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelLabel_138, null, -3274188449698550854L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Variable[] getModelOutput() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutput_139, null, -4056775558926285443L);
			return ((Variable[]) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelOutputAsStream() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelOutputAsStream_140, null, 7783446306815510533L);
			return ((ContentInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelPostCodeAsStream() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelPostCodeAsStream_141, null, -7147865230098065376L);
			return ((ContentInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map getModelProjectVarMap() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelProjectVarMap_142, null, -6197808757791968332L);
			return ((Map) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Variable[] getModelTarget() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTarget_143, null, -5480018002530428221L);
			return ((Variable[]) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getModelTargetAsStream() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTargetAsStream_144, null, 2079298310300108234L);
			return ((ContentInterface) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTemplateName() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTemplateName_145, null, 1407803963507238139L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTool() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTool_146, null, 4430262513379038140L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModelTypeDisplayName() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModelTypeDisplayName_147, null, -632906224797770008L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModeler() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModeler_148, null, 4420399015583848720L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getModifiedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifiedBy_149, null, 5887764925157528303L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public java.util.Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_150, null, -6340275859991883193L);
			return ((java.util.Date) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * getName declares only RemoteException, so a ServiceException raised during the lookup
	 * surfaces as UnexpectedException.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_151, null, 6317137956467216454L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@SuppressWarnings("unchecked")
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_152, null, 5211786214878768372L);
			return ((List) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_153, null, -2232222822509168669L);
			return ((String) (result));
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * This method shows the pattern every method here follows. The arguments are boxed into an
     * Object array in declared parameter order. The long passed last identifies the method
     * signature to the server. The reply is cast to the declared return type.
     */
    public TextStoreInterface getNoteTextStore(String first, String second)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long must match what the server expects for this exact signature. If a parameter
            // list changes and this value stays, the server cannot dispatch the call. Argument
            // order in the array must also follow the remote method's parameters.
            Object result = this.ref.invoke(this, $method_getNoteTextStore_154, new Object[] { first, second }, 8615468627639058808L);
            // A null reply passes the cast and is returned as null. A reply of another type throws
            // ClassCastException inside the try, and the first catch below rethrows it unchanged.
            return (TextStoreInterface)result;
        }
        catch (RuntimeException e)
        {
            // Runtime exceptions are caught first so that the catch-all at the end never wraps
            // them. They reach the caller exactly as thrown.
            throw e;
        }
        catch (RemoteException e)
        {
            // Remote failures, such as a lost connection or a marshalling error, propagate as
            // RemoteException.
            throw e;
        }
        catch (ServiceException e)
        {
            // ServiceException is neither a runtime nor a remote exception, or this clause would
            // not compile after the two above. It must stay ahead of the Exception catch so
            // callers get it unwrapped.
            throw e;
        }
        catch (Exception e)
        {
            // Any other checked exception cannot leave through the declared throws clause, so it
            // is wrapped with the original kept as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNoteTextStores()
        throws ServiceException, RemoteException
    {
        try
        {
            // With no arguments the reference is given null rather than an empty array.
            Object result = this.ref.invoke(this, $method_getNoteTextStores_155, null, -6307334318002702637L);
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

    public List getNoteTextStoresByRole(String role)
        throws ServiceException, RemoteException
    {
        try
        {
            // The role string is sent as given. A null role goes to the server as null, and any
            // check on it happens remotely.
            Object result = this.ref.invoke(this, $method_getNoteTextStoresByRole_156, new Object[] { role }, -5310082019536688684L);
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

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getObjectProperties_157, null, 3790727268128200946L);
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

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getObjectURI_158, null, -3389451203774971578L);
            return (URI)result;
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
     * This method declares only RemoteException, so it has no ServiceException clause.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getOwner_159, null, 6336215406482676905L);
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
        catch (Exception e)
        {
            // A ServiceException raised by the server ends up here and reaches the caller wrapped
            // in UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getParent_160, null, -2900055588143422843L);
            return (FolderInterface)result;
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

    public String getParentPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // The single argument travels as a one-element array.
            Object result = this.ref.invoke(this, $method_getParentPath_161, new Object[] { value }, 7561765735949755548L);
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

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getParents_162, null, -571488120429575443L);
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
     * The no-argument overload declares only RemoteException. The String overload below also
     * declares ServiceException, so the two report server errors differently.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPath_163, null, -5251162632552855607L);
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
        catch (Exception e)
        {
            // In this overload a ServiceException from the server arrives wrapped in
            // UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getPath(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPath_164, new Object[] { value }, -7796083542636641799L);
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
     * IllegalStateException in the throws clause is unchecked. It needs no clause of its own and
     * passes through the RuntimeException catch.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPathUrl_165, null, -5852690016123371910L);
            return (PathUrl)result;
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

    public List getPaths(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPaths_166, new Object[] { value }, 4691299650759510396L);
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

    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both the identity and the permission are sent to the server, and the reply is a
            // separate PermissionInterface from the one passed in.
            Object result = this.ref.invoke(this, $method_getPermission_167, new Object[] { identity, permission }, -3552837499407280324L);
            return (PermissionInterface)result;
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
            Object result = this.ref.invoke(this, $method_getPermissions_168, new Object[] { identity }, -1111078348527248939L);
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
     * This overload differs from the one above only in the extra array, so its Method field and
     * long are distinct.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
        throws ServiceException, RemoteException
    {
        try
        {
            // permissionNames is sent as a single element of the argument array, not spread into
            // it. A null array is sent as null.
            Object result = this.ref.invoke(this, $method_getPermissions_169, new Object[] { identity, permissionNames }, 2644692351012011472L);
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

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPreviousVersionNames_170, null, 7204703858847556635L);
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

    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_171, null, 2631389917080472673L);
            return (PropertyGroupInterface)result;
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

    public ProcessorInterface getProcessorInterface(String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getProcessorInterface_172, new Object[] { value }, -7455685152787409860L);
            return (ProcessorInterface)result;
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

    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrompt_173, null, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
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

    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPrompts_174, null, -1197915598759181214L);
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
     * The throws clause lists RemoteException first, but that order has no effect. The catch order
     * below matches every other method.
     */
    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getProperties_175, null, -1106738996309419255L);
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

    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertyBag_176, null, -8497447935041176273L);
            return (PropertyBagInterface)result;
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

    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertySets_177, null, -8924469251878218100L);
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getPropertyTemplateName_178, null, -362215203901184215L);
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getPublicTypeItem(String first, String second)
        throws ServiceException, RemoteException
    {
        try
        {
            // The two strings are passed in declared order. Swapping them changes the request
            // without any local error.
            Object result = this.ref.invoke(this, $method_getPublicTypeItem_179, new Object[] { first, second }, 6173041766268927150L);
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

    public Date getPublishedDate()
        throws ServiceException, RemoteException
    {
        try
        {
            // The Date comes back as the server sent it.
            Object result = this.ref.invoke(this, $method_getPublishedDate_180, null, 1005326632443990464L);
            return (Date)result;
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

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReadableUrl_181, null, -8380096090967485018L);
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

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRemarksList_182, null, -2226885436011130726L);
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getReposId()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReposId_183, null, -6821354962582609225L);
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getReposKey_184, null, -129831054376263649L);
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepository_185, null, -111660984176700213L);
            return (RepositoryInterface)result;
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepositoryEntity_186, null, 7600504658432399519L);
            // The reply is returned without a cast, so the caller gets whatever type the server
            // sent, and no ClassCastException can arise here.
            return result;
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
     * This method declares only RemoteException, so a ServiceException from the server is wrapped
     * in UnexpectedException.
     */
    public String getRepositoryName()
        throws RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRepositoryName_187, null, -3871187540895422399L);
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
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getResourceFolder_188, null, -1093216812260779546L);
            return (ResourceInterface)result;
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

    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getResponsibleParties_189, null, -2103850685834747036L);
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

    public String getRetrainFileName()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getRetrainFileName_190, null, 3994762365673988047L);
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

    public String getRetrainable()
        throws ServiceException, RemoteException
    {
        try
        {
            // The retrainable value comes back as a String. This stub does no conversion, so
            // callers must interpret the text themselves.
            Object result = this.ref.invoke(this, $method_getRetrainable_191, null, 2121270097744582279L);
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

    public MMContentInterface getScoreCode()
        throws ServiceException, RemoteException
    {
        try
        {
            // The score code comes back as an MMContentInterface. A server reply of any other type
            // fails the cast and surfaces as ClassCastException.
            Object result = this.ref.invoke(this, $method_getScoreCode_192, null, 7973309541448555528L);
            return (MMContentInterface)result;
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

    public String getScoreCodeType()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getScoreCodeType_193, null, 144727739726982940L);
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

    public List getScoringTaskInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = this.ref.invoke(this, $method_getScoringTaskInfo_194, null, -3514951048467773580L);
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

	public String getSourceCodeAsString() throws ServiceException, RemoteException {
		try {
			// The long is the RMI method hash for this exact signature, and it must match the
			// value the server computes for the same method. A no-argument call passes null rather
			// than an empty array. If the name, parameter types or return type change, the hash
			// must change with them, or the server will not find the method.
			Object result = ref.invoke(this, $method_getSourceCodeAsString_195, null, -3197128203461736306L);
			return ((String)result);
		} catch (RuntimeException e) {
			// Unchecked exceptions and RemoteException pass through unchanged, then each checked
			// exception this method declares. The catch-all Exception clause must stay last,
			// because a broader clause placed earlier makes the later ones unreachable and the
			// class no longer compiles.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// A checked exception that this signature does not declare cannot be rethrown, so it
			// is wrapped. UnexpectedException extends RemoteException, so a caller that handles
			// RemoteException still sees it.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared here, so a ServiceException raised on the server reaches
	 * the caller wrapped in UnexpectedException.
	 */
	public int getState() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_196, null, 905183520575560769L);
			// Primitive results come back boxed, so the cast to Integer and intValue unbox the int
			// before it is returned.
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
	 * Arguments go in an Object array in the same order as the interface parameters, here a single
	 * name.
	 */
	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_197, new Object[] {name}, 311806701885225692L);
			return ((FolderInterface)result);
		} catch (RuntimeException e) {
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
			Object result = ref.invoke(this, $method_getSubfolders_198, null, -137746283044323391L);
			return ((List)result);
		} catch (RuntimeException e) {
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
			// The argument array holds only objects, so the boolean is boxed as one of the two
			// shared Boolean constants.
			Object result = ref.invoke(this, $method_getSubfolders_199, new Object[] {recursive ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE}, -4451292950316998623L);
			return ((List)result);
		} catch (RuntimeException e) {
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
	 * FileNotFoundException and UnsupportedEncodingException each need their own clause ahead of
	 * the catch-all. Without those clauses they would reach the caller wrapped in
	 * UnexpectedException instead of as the declared types.
	 */
	public Reader getTextAttachment(String name)
		throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_200, new Object[] {name}, 7208091939597851572L);
			return ((Reader)result);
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
	 * Same exception handling as getTextAttachment: both file-related exceptions are rethrown as
	 * declared, ahead of the catch-all.
	 */
	public Reader getTextFile(String fileName) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_201, new Object[] {fileName}, 7376027017139659472L);
			return ((Reader)result);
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

	public int getTotalNumberOfItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_202, null, -7302201203350212350L);
			return ((Integer)result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTrackingId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_203, null, -525969323502907592L);
			return ((Integer)result).intValue();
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
			Object result = ref.invoke(this, $method_getType_204, null, 6339767745089472097L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTypeDescriptor_205, null, -976193137741915495L);
			return ((TypeDescriptorInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsageVersion_206, null, 2479627007455517193L);
			return ((UsageVersion)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getUsedByPrototypes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsedByPrototypes_207, null, -871703469105856936L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface getUserDocument(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUserDocument_208, new Object[] {name}, 8708045658166172302L);
			return ((ContentInterface)result);
		} catch (RuntimeException e) {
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
			Object result = ref.invoke(this, $method_getUserProperties_209, null, -3820836364472106488L);
			return ((Map)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_210, null, 5007665736335369826L);
			return ((MetadataInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getVersion_211, new Object[] {version}, -7387317183264214761L);
			return ((MetadataInterface)result);
		} catch (RuntimeException e) {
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
	 * Name and type are placed in the array in parameter order. Swapping them would still marshal,
	 * but the server would receive them the wrong way round.
	 */
	public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicate_212, new Object[] {name, type}, -2389882877093995115L);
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

	public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_hasDuplicateSubfolder_213, new Object[] {name}, -5634004295841982079L);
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
	 * The method is void, so the result of invoke is discarded. The int index is boxed as an
	 * Integer for the argument array.
	 */
	public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_insertChild_214, new Object[] {child, new Integer(index)}, -1596181210257402746L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_215, new Object[] {permission}, -7458754144697034750L);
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

	public boolean isChallenger() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isChallenger_216, null, 8816455020977366726L);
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

	public boolean isChampion() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isChampion_217, null, 16720221959079269L);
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

	public boolean isCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isCompatible_218, null, 4396838762240044315L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isComplete() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isComplete_219, null, -1556684322884218357L);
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

	public boolean isDeleted() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDeleted_220, null, 8099807911319441201L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDestroyed_221, null, -1148092397092838689L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDownloadFileNeeded() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDownloadFileNeeded_222, null, 3016367744003791716L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isEmpty_223, null, 9136275027625107786L);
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

	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isItemNameUnique_224, new Object[] {item}, -3120174108419834345L);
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
	 * The level is boxed before the call, and the Boolean result is unboxed on return.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isLoggingEnabled_225, new Object[] {new Integer(level), category}, 2969419144513885340L);
			return ((Boolean)result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isObjectAlive_226, null, 8154455009868232890L);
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

	public boolean isPublished() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isPublished_227, null, 7687117702155801302L);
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

	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_228, null, -5239268838906397000L);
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
	 * The Throwable is sent as an ordinary argument, so it is marshalled along with level,
	 * category and message.
	 */
	public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
		try {
			ref.invoke(
				this,
				$method_logMessage_229,
				new Object[] {new Integer(level), category, message, cause },
				906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload and the two-argument makeSubfolder below use different method fields and
	 * hashes, so each reaches its own server-side signature.
	 */
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_230, new Object[] {name}, -1592719522784438389L);
			return ((FolderInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_231, new Object[] {name, description}, 9205646082851431090L);
			return ((FolderInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map mapModelVarToProjectVar() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapModelVarToProjectVar_232, null, 6800026891525885894L);
			return ((Map)result);
		} catch (RuntimeException e) {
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
	 * IllegalArgumentException is unchecked, so the RuntimeException clause already rethrows it
	 * unchanged and it needs no clause of its own. The kind is boxed as an Integer and goes first,
	 * followed by name and suffix.
	 */
	public String mapNameToFilesystem(int kind, String name, String suffix) throws IllegalArgumentException, RemoteException {
		try {
			Object result =
				ref.invoke(this, $method_mapNameToFilesystem_233, new Object[] {new Integer(kind), name, suffix }, -2603739859729675193L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * As with mapNameToFilesystem, IllegalArgumentException passes through the RuntimeException
	 * clause. ServiceException is declared here too, so it has its own clause before the
	 * catch-all.
	 */
	public String mapUrlToFilesystem(int kind, String url, String suffix)
		throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result =
				ref.invoke(this, $method_mapUrlToFilesystem_234, new Object[] {new Integer(kind), url, suffix }, 6144668774629123352L);
			return ((String)result);
		} catch (RuntimeException e) {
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
     * The long passed to ref.invoke is the method hash the server uses to pick the operation. It
     * has to match the server's copy of the remote interface. If this method's name or parameter
     * types change on one side only, calls fail at dispatch.
     */
    public boolean modelHasValidInput(ProjectInterface proj) throws InformationException, ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            // The project argument goes by value unless it is itself an exported remote object, so
            // changes the server makes to a copy are not seen here.
            Object result = ref.invoke(this, $method_modelHasValidInput_235, new Object[] {proj}, -1748630082606849767L);
            // The server's boolean arrives boxed. A null reply would throw NullPointerException on
            // the next line.
            returnValue = ((Boolean) result);
            return returnValue.booleanValue();
        } catch (RuntimeException e) {
            // RuntimeException is caught before Exception so unchecked failures reach the caller
            // unchanged rather than wrapped.
            throw e;
        } catch (RemoteException e) {
            // RemoteException is rethrown as-is so callers can tell transport failures apart from
            // server-side ones.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception the interface does not declare is wrapped, because the method
            // signature cannot throw it directly.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same call pattern as modelHasValidInput. A different Method and hash send it to a separate
     * server operation.
     */
    public boolean modelHasValidOutput(ProjectInterface proj) throws InformationException, ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            Object result = ref.invoke(this, $method_modelHasValidOutput_236, new Object[] {proj}, 8651113894612504808L);
            returnValue = ((Boolean) result);
            return returnValue.booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        Boolean returnValue = null;
        try {
            // For operations with no parameters, null is passed as the argument array.
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_237, null, -3017997695512880933L);
            returnValue = ((Boolean) result);
            return returnValue.booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            // A void operation still makes a full round trip. It returns only after the server
            // finishes or an exception comes back.
            ref.invoke(this, $method_moveTo_238, new Object[] {folder}, 7580459055171175779L);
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

    public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
        PublicObjectInterface returnValue = null;
        try {
            // The two strings are sent in declaration order, and the server reads them by
            // position. Swapping them changes the meaning without any compile error.
            Object result = ref.invoke(this, $method_newChild_239, new Object[] {name, type}, -8642708394687445570L);
            // The returned child may itself be a remote stub rather than a local object.
            returnValue = ((PublicObjectInterface) result);
            return returnValue;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Object newServiceObject() throws ServiceException, RemoteException {
        Object returnValue = null;
        try {
            // No arguments are sent. Whatever the server returns is handed back without a type
            // check.
            Object result = ref.invoke(this, $method_newServiceObject_240, null, -1437652691020425890L);
            returnValue = ((Object) result);
            return returnValue;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void refresh() throws ServiceException, RemoteException {
        try {
            // The refresh runs on the server. Objects this client already received from earlier
            // calls are not updated by it.
            ref.invoke(this, $method_refresh_241, null, -1839555486148286050L);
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

    public void refreshModelMeta() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refreshModelMeta_242, null, -3857884837210301388L);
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

    public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_243, new Object[] {entry}, -1862049023385373997L);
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

    public void removeAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_244, new Object[] {obj}, -8758338492709473604L);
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

    public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeChild_245, new Object[] {child}, -8864067691836523255L);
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

    public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeDocument_246, new Object[] {document}, -626157738803042824L);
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

    public void removeExtension(String extension) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_247, new Object[] {extension}, -2243322018182452874L);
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

    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeGroup_248, new Object[] {group}, -3683212088916611931L);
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

    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeImplementor_249, new Object[] {implementor}, -4242807329324674108L);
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

    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_250, new Object[] {item}, 6453807741325920756L);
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
     * This signature declares no ServiceException. A ServiceException thrown by the server
     * therefore lands in the final catch and reaches the caller as UnexpectedException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_251, new Object[] {keyword}, -2945422562335956220L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void removeNoteTextStore(TextStoreInterface textStore) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeNoteTextStore_252, new Object[] {textStore}, 7667713811179607676L);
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

    public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeObjectProperty_253, new Object[] {property}, 8562020026125038827L);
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
     * Both lists travel in one argument array, in this order. Non-remote lists are serialized, so
     * their elements must be serializable. Changes made to the lists after the call do not reach
     * the server.
     */
    public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePermissions_254, new Object[] {identities, permissions}, -1430451686368349931L);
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

    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_255, new Object[] {prompt}, 4878571439251676625L);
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

    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_256, new Object[] {propertySet}, -1762761268643204279L);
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
     * This method and removeResponsiblePartyByIdentity take the same parameter type. Only their
     * Method objects and hashes tell the server which operation to run.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_257, new Object[] {responsibility}, 4830765569045425021L);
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
     * Separate server operation from removeResponsibleParty, even though the argument is
     * identical.
     */
    public void removeResponsiblePartyByIdentity(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsiblePartyByIdentity_258, new Object[] {responsibility}, 4625341036829783751L);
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

    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeSubfolder_259, new Object[] {name}, -740700155480035133L);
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

    public void removeUsedByPrototype(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_260, new Object[] {item}, -4720865520760467769L);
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

    public void removeUserAttribute(String key) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_261, new Object[] {key}, 8882137528149707820L);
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

    public void rollback() throws ServiceException, RemoteException {
        try {
            // The rollback runs on the server. No local state is touched here.
            ref.invoke(this, $method_rollback_262, null, -2202008398766919932L);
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
     * The two strings are sent in declaration order, and the server reads them by position.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_263, new Object[] {name, value}, -2458388572954640062L);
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
     * The map is sent as one argument. Unless it is a remote object, its keys and values must be
     * serializable or marshalling fails with a RemoteException before the server is reached.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_264, new Object[] {attributes}, 8200640145628384533L);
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

    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_265, new Object[] {date}, -3026614709938785542L);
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

    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_266, new Object[] {date}, -5147168707197780719L);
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
     * The argument is sent like any other parameter. If it is a stub, the server gets a reference
     * to the same remote model rather than a copy.
     */
    public void setCopyFrom(AnalyticalModelInterface amf) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setCopyFrom_267, new Object[] {amf}, -5580636247050860919L);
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
     * Only RemoteException is declared here, so any checked failure from the server arrives as
     * UnexpectedException.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_268, null, -5004225688189518098L);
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
     * Only RemoteException is declared here. Any other checked failure from the server is wrapped
     * in UnexpectedException.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_269, new Object[] {description}, 1187524813690193809L);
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
     * Non-remote list elements are serialized, so later changes to the caller's list are not
     * reflected on the server.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_270, new Object[] {documents}, 4887713659993296414L);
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

    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_271, new Object[] {extensions}, -8569115626697169622L);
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

    public void setFolderType(String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_272, new Object[] {type}, -7787676360753664499L);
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
     * IllegalStateException is unchecked. If the server throws it, it passes through the
     * RuntimeException catch unchanged.
     */
    public void setGUID(String id) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_273, new Object[] {id}, -8022097097633271269L);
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
    * Forwards the map to the remote object. This stub keeps no local copy, so later reads of these
    * properties also go to the server.
    */
   public void setGeneralProperties(Map generalProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         // The long literal is the RMI method hash that the server uses to pick the target method.
         // It must match the hash of the interface method's signature, so changing a parameter
         // type or the method name without regenerating it makes the call fail on the server.
         ref.invoke(this, $method_setGeneralProperties_274, new Object[] {
      generalProperties }, -2076829255794239846L);
         
      }
      catch(RuntimeException exception)
      {
         
         // Unchecked exceptions, whether raised locally or thrown by the remote method, are caught
         // first so they propagate unchanged. If this clause were missing, the final catch-all
         // clause would wrap them.
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         // RemoteException must be caught before the catch-all clause, which would otherwise wrap
         // it in a second RemoteException.
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         // ServiceException is declared by this method, so it is passed to the caller as is.
         // Because it follows the RuntimeException clause and still compiles, it is not a
         // RuntimeException subclass.
         throw exception;
      }
      catch(Exception exception)
      {
         // Any other checked exception cannot be declared here. UnexpectedException is a
         // RemoteException, so callers still only need to handle the declared types. This clause
         // has to stay last, since Java requires the narrower catch clauses to come before
         // Exception.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setGroups(List groups)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setGroups_275, new Object[] {
      groups }, -9212897321217132214L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setIndicatorDefined(String indicatorDefined)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setIndicatorDefined_276, new Object[] {
      indicatorDefined }, -7479003955409908987L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setKeywords(List keywords)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setKeywords_277, new Object[] {
      keywords }, -1309350114524522354L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setMMAttribute(String attributeName, String attributeValue)
      throws ServiceException, RemoteException
   {
      try
      {
         // The name and value go in the argument array in declaration order, name first. The
         // server binds them by position.
         ref.invoke(this, $method_setMMAttribute_278, new Object[] {
      attributeName,attributeValue }, 1997335002187127042L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setMMAttributes(Map attributes)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setMMAttributes_279, new Object[] {
      attributes }, -3453512166758049412L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setMMUserAttributes(Map userAttributes)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setMMUserAttributes_280, new Object[] {
      userAttributes }, -6103154828678073158L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setModelAlgorithm(String algorithm)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelAlgorithm_281, new Object[] {
      algorithm }, -7458125299325738408L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setModelCreateBy(String createBy)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelCreateBy_282, new Object[] {
      createBy }, -20804226155907653L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The Date is marshalled as an argument, so later changes to the caller's Date object are not
    * seen by the server.
    */
   public void setModelCreateDate(Date createDate)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelCreateDate_283, new Object[] {
      createDate }, 1023983005910071840L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setModelFunction(String function)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelFunction_284, new Object[] {
      function }, -808264258430679601L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The map is sent whole in a single remote call. Whether it replaces or merges with existing
    * entries is decided by the server object.
    */
   public void setModelProjectVarMap(Map projectVarMap)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelProjectVarMap_285, new Object[] {
      projectVarMap }, 3578100104315615462L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setModelTool(String tool)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setModelTool_286, new Object[] {
      tool }, 835629781681201917L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * setName declares only RemoteException. This is unlike the other setters here, so the clause
    * set below differs from them.
    */
   public void setName(String name)
      throws RemoteException
   {
      try
      {
         ref.invoke(this, $method_setName_287, new Object[] {
      name }, 1344297395548290975L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         // There is no ServiceException clause in setName. A ServiceException, or any other
         // checked exception from the server, reaches the caller wrapped in UnexpectedException.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setNoteTextStores(List noteTextStores)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setNoteTextStores_288, new Object[] {
      noteTextStores }, 8599850527674908811L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setObjectProperties(List objectProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setObjectProperties_289, new Object[] {
      objectProperties }, 1537039905971296981L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setOwner(String owner)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setOwner_290, new Object[] {
      owner }, -5252102759142200383L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setPermission(IdentityInterface identity, PermissionInterface permission)
      throws ServiceException, RemoteException
   {
      try
      {
         // The identity comes first, then the permission, matching the interface method's
         // parameter order.
         ref.invoke(this, $method_setPermission_291, new Object[] {
      identity,permission }, 3407969378909405818L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setPrimaryPropertyGroup(PropertyGroupInterface primaryPropertyGroup)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrimaryPropertyGroup_292, new Object[] {
      primaryPropertyGroup }, 6416565585152718577L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setPrompt(BaseOMRPromptInterface prompt)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrompt_293, new Object[] {
      prompt }, -3546965409003434592L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setPrompts(List prompts)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPrompts_294, new Object[] {
      prompts }, -2684518266735598211L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The throws clause lists RemoteException before ServiceException, unlike the other setters.
    * The order of declared exceptions does not matter, and the catch clauses follow the same
    * pattern as elsewhere.
    */
   public void setProperties(Map properties)
      throws RemoteException, ServiceException
   {
      try
      {
         ref.invoke(this, $method_setProperties_295, new Object[] {
      properties }, -4406590306618415332L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The Date is marshalled as an argument, so later changes to the caller's Date object are not
    * seen by the server.
    */
   public void setPublishedDate(Date publishedDate)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setPublishedDate_296, new Object[] {
      publishedDate }, 2217682910737367650L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setRemarksList(List remarksList)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setRemarksList_297, new Object[] {
      remarksList }, 3751382643998809091L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * IllegalStateException is unchecked, so listing it adds no clause of its own. It passes
    * through the RuntimeException clause unchanged.
    */
   public void setRepository(RepositoryInterface repository)
      throws IllegalStateException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setRepository_298, new Object[] {
      repository }, -590793409437549854L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         // As in setName, only RemoteException is declared. Every other checked exception from the
         // server arrives wrapped here.
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setScorecode(String scorecode)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setScorecode_299, new Object[] {
      scorecode }, 3309530902329721816L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void setUserProperties(Map userProperties)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setUserProperties_300, new Object[] {
      userProperties }, -2239297007928827940L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The prototype is marshalled as the single argument. The server determines how it is used.
    */
   public void setUsingPrototype(MetadataInterface prototype)
      throws ServiceException, RemoteException
   {
      try
      {
         ref.invoke(this, $method_setUsingPrototype_301, new Object[] {
      prototype }, -8365965686737243589L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public List setVariables(List variables, String kind)
      throws ServiceException, RemoteException
   {
      try
      {
         // The list and the kind string are sent in parameter order. The returned list is the only
         // output of this call.
         Object result = ref.invoke(this, $method_setVariables_302, new Object[] {
      variables,kind }, -4292988825219160256L);
         // The result is unmarshalled on this side, so the list handed back is a separate object
         // from the list passed in. Changes the server made to its own copy of the argument show
         // up here only through this return value.
         return ((List)result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns whatever object the server produces for the transaction. It goes through the same
    * marshalling as every other return value in this stub.
    */
   public MetadataInterface startTransaction()
      throws ServiceException, RemoteException
   {
      try
      {
         // Methods without parameters pass null instead of an empty argument array. The hash alone
         // identifies the operation.
         Object result = ref.invoke(this, $method_startTransaction_303, null, -689457942801763159L);
         // The cast relies on the remote method returning a MetadataInterface or null. Any other
         // type raises ClassCastException, which the RuntimeException clause rethrows unchanged.
         return ((MetadataInterface)result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * toByteArray declares only RemoteException. Checked failures other than RemoteException come
    * back as UnexpectedException.
    */
   public byte[] toByteArray()
      throws RemoteException
   {
      try
      {
         // The byte array is unmarshalled from the reply, so it is never the array held by the
         // server object.
         Object result = ref.invoke(this, $method_toByteArray_304, null, 8118768722891900725L);
         return ((byte[])result);
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * transactionEvent also declares only RemoteException, so checked server exceptions are wrapped
    * rather than rethrown as is.
    */
   public void transactionEvent(MetadataInterface transactionObject)
      throws RemoteException
   {
      try
      {
         ref.invoke(this, $method_transactionEvent_305, new Object[] {
      transactionObject }, 8887735454357848532L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void uncheckout()
      throws ServiceException, RemoteException
   {
      try
      {
         // uncheckout takes no arguments, so null is passed as the argument array. It returns
         // nothing, so no result is read from ref.invoke.
         ref.invoke(this, $method_uncheckout_306, null, -5716341387863267811L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void update()
      throws ServiceException, RemoteException
   {
      try
      {
         // update takes no arguments, so null is passed as the argument array. A ServiceException
         // raised by the server during the update reaches the caller unwrapped.
         ref.invoke(this, $method_update_307, null, 1280084423979775606L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void updateFromBag(PropertyBagInterface bag)
      throws ServiceException, RemoteException
   {
      try
      {
         // The bag is marshalled as the single argument. The server applies it to its own object,
         // not to anything held by this stub.
         ref.invoke(this, $method_updateFromBag_308, new Object[] {
      bag }, 662849026219986492L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Returns the server's verdict for the given project. A failure to reach the server surfaces as
    * RemoteException, never as false.
    */
   public boolean validateModelForProject(ProjectInterface project)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = ref.invoke(this, $method_validateModelForProject_309, new Object[] {
      project }, 1195319193485884770L);
         // For a primitive boolean return, ref.invoke hands back the boxed Boolean. It is unboxed
         // here, so the caller sees a plain true or false.
         return ((Boolean)result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The array is marshalled as one argument. A null array is sent as null and is not replaced by
    * an empty array.
    */
   public boolean verifyModelInputVar(Variable[] inputVars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = ref.invoke(this, $method_verifyModelInputVar_310, new Object[] {
      inputVars }, 7966484684411519407L);
         // The value is unboxed from the Boolean returned by ref.invoke, as in
         // validateModelForProject.
         return ((Boolean)result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * Checks the map against the variable array on the server. Both are sent in one call, in
    * parameter order.
    */
   public boolean verifyModelMapping(Map modelProjectVarMap, Variable[] vars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = ref.invoke(this, $method_verifyModelMapping_311, new Object[] {
      modelProjectVarMap,vars }, 8457447379306813099L);
         // The argument array order must match the parameter order of the interface method: the
         // map first, then the variable array. Swapping them breaks unmarshalling on the server.
         return ((Boolean)result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   /**
    * The array is marshalled as one argument. A false result comes from the server's check, while
    * transport failures throw RemoteException instead.
    */
   public boolean verifyModelOutput(Variable[] outputVars)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = ref.invoke(this, $method_verifyModelOutput_312, new Object[] {
      outputVars }, 5962490190670396840L);
         // The value is unboxed from the Boolean returned by ref.invoke.
         return ((Boolean)result).booleanValue();
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }

   public void version()
      throws ServiceException, RemoteException
   {
      try
      {
         // version takes no arguments and returns nothing. Server-side ServiceException passes
         // through unchanged, like in update.
         ref.invoke(this, $method_version_313, null, 8832550225779068552L);
         
      }
      catch(RuntimeException exception)
      {
         
         throw exception;
      }
      catch(java.rmi.RemoteException exception)
      {
         
         throw exception;
      }
      catch(ServiceException exception)
      {
         
         throw exception;
      }
      catch(Exception exception)
      {
         throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
      }
   }
}
