package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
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
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Client-side RMI proxy for a remote ad hoc report. As a RemoteStub it is a RemoteObject, so it
 * carries the RemoteRef of the exported server object. It is serializable and travels by value
 * when passed between JVMs. A caller can cast it to any of the interfaces listed here, so the
 * method handles below must cover the methods of all of them together. The class is final, so no
 * subclass can alter its serialized form or add state that the other JVM would not know about.
 */
public final class AdHocReport_Stub extends java.rmi.server.RemoteStub implements com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface, com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface, com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface, com.ralnoro.services.information.metadata.FolderInterface, com.ralnoro.services.information.publicobject.PublicObjectInterface, com.ralnoro.services.information.metadata.MetadataInterface, java.rmi.Remote
{
    /**
     * Stub instances are serialized whenever they cross an RMI boundary. The receiving JVM must
     * load a class with the same serialVersionUID, or deserialization fails with
     * InvalidClassException. Changing this value on one side only breaks every client or server
     * still holding the other.
     */
    private static final long serialVersionUID = 2;
    
    // Remote method handles, one per remotely invoked interface method
    private static java.lang.reflect.Method $method_add_0;
    /**
     * The handles are static and not final, so all stub instances share one set. A handle is null
     * until something assigns it.
     */
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    /**
     * This is another pair sharing one method name, addObjectProperty, told apart only by the
     * suffix.
     */
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    private static java.lang.reflect.Method $method_addNoteTextStore_17;
    /**
     * Two handles with the same method name differ only in their numeric suffix, which keeps the
     * field names unique. The same pattern repeats below for getChildren, getItemSublist,
     * getMMPath, getPath, getPermissions, getSubfolders and makeSubfolder. When wiring a call,
     * pick the handle by its suffix, not by the name alone.
     */
    private static java.lang.reflect.Method $method_addNoteTextStore_18;
    private static java.lang.reflect.Method $method_addObjectProperty_19;
    private static java.lang.reflect.Method $method_addObjectProperty_20;
    private static java.lang.reflect.Method $method_addPermissions_21;
    private static java.lang.reflect.Method $method_addProcessorInterface_22;
    private static java.lang.reflect.Method $method_addPrompt_23;
    private static java.lang.reflect.Method $method_addPropertySet_24;
    private static java.lang.reflect.Method $method_addRemark_25;
    private static java.lang.reflect.Method $method_addResponsibleParty_26;
    private static java.lang.reflect.Method $method_addSubfolder_27;
    private static java.lang.reflect.Method $method_addTextAttachment_28;
    private static java.lang.reflect.Method $method_addTextFile_29;
    private static java.lang.reflect.Method $method_addTransactionListener_30;
    private static java.lang.reflect.Method $method_addUsedByPrototype_31;
    private static java.lang.reflect.Method $method_checkin_32;
    private static java.lang.reflect.Method $method_checkout_33;
    private static java.lang.reflect.Method $method_commit_34;
    private static java.lang.reflect.Method $method_copyTo_35;
    private static java.lang.reflect.Method $method_countAssociatedObjects_36;
    private static java.lang.reflect.Method $method_delete_37;
    private static java.lang.reflect.Method $method_deleteAttribute_38;
    private static java.lang.reflect.Method $method_deleteAttributes_39;
    private static java.lang.reflect.Method $method_deleteItem_40;
    private static java.lang.reflect.Method $method_deleteSubfolder_41;
    private static java.lang.reflect.Method $method_destroy_42;
    private static java.lang.reflect.Method $method_enableRefresh_43;
    private static java.lang.reflect.Method $method_findParentLifecycle_44;
    private static java.lang.reflect.Method $method_findParentObject_45;
    private static java.lang.reflect.Method $method_findParentProject_46;
    private static java.lang.reflect.Method $method_findParentVersion_47;
    private static java.lang.reflect.Method $method_generateCode_48;
    private static java.lang.reflect.Method $method_generateCodeForNonFirstAggregatedReport_49;
    private static java.lang.reflect.Method $method_generateCodeForTheFirstAggregatedReport_50;
    private static java.lang.reflect.Method $method_generateModelListDataset_51;
    private static java.lang.reflect.Method $method_getAccessControls_52;
    private static java.lang.reflect.Method $method_getAllPropertiesMap_53;
    private static java.lang.reflect.Method $method_getAssociatedObjects_54;
    private static java.lang.reflect.Method $method_getAttachmentContent_55;
    private static java.lang.reflect.Method $method_getAttribute_56;
    private static java.lang.reflect.Method $method_getAttributes_57;
    private static java.lang.reflect.Method $method_getAuthorizationUtil_58;
    private static java.lang.reflect.Method $method_getBinaryAttachment_59;
    private static java.lang.reflect.Method $method_getBinaryFile_60;
    private static java.lang.reflect.Method $method_getChildAt_61;
    private static java.lang.reflect.Method $method_getChildCount_62;
    private static java.lang.reflect.Method $method_getChildren_63;
    /**
     * This is the second getChildren handle; 63 and 64 are distinct fields.
     */
    private static java.lang.reflect.Method $method_getChildren_64;
    private static java.lang.reflect.Method $method_getComparator_65;
    private static java.lang.reflect.Method $method_getContainer_66;
    private static java.lang.reflect.Method $method_getContent_67;
    private static java.lang.reflect.Method $method_getContentCreateDate_68;
    private static java.lang.reflect.Method $method_getContentInfo_69;
    private static java.lang.reflect.Method $method_getContentItemByFileNameExtension_70;
    private static java.lang.reflect.Method $method_getContentItems_71;
    private static java.lang.reflect.Method $method_getContentModifyDate_72;
    private static java.lang.reflect.Method $method_getCreateDate_73;
    private static java.lang.reflect.Method $method_getCreatedBy_74;
    private static java.lang.reflect.Method $method_getDescription_75;
    private static java.lang.reflect.Method $method_getDocuments_76;
    private static java.lang.reflect.Method $method_getEntityKey_77;
    private static java.lang.reflect.Method $method_getEntityURL_78;
    private static java.lang.reflect.Method $method_getExtensions_79;
    private static java.lang.reflect.Method $method_getFolderTemplate_80;
    private static java.lang.reflect.Method $method_getFolderType_81;
    private static java.lang.reflect.Method $method_getFrequency_82;
    private static java.lang.reflect.Method $method_getGUID_83;
    private static java.lang.reflect.Method $method_getGeneralProperties_84;
    private static java.lang.reflect.Method $method_getGroups_85;
    private static java.lang.reflect.Method $method_getHistory_86;
    private static java.lang.reflect.Method $method_getHistoryAsString_87;
    private static java.lang.reflect.Method $method_getIdentifier_88;
    private static java.lang.reflect.Method $method_getIdentities_89;
    private static java.lang.reflect.Method $method_getImplementors_90;
    private static java.lang.reflect.Method $method_getIndicatorDefined_91;
    private static java.lang.reflect.Method $method_getItem_92;
    private static java.lang.reflect.Method $method_getItemByClass_93;
    private static java.lang.reflect.Method $method_getItemByType_94;
    private static java.lang.reflect.Method $method_getItemSublist_95;
    private static java.lang.reflect.Method $method_getItemSublist_96;
    private static java.lang.reflect.Method $method_getItems_97;
    private static java.lang.reflect.Method $method_getItemsByClass_98;
    private static java.lang.reflect.Method $method_getItemsByType_99;
    private static java.lang.reflect.Method $method_getKeywords_100;
    private static java.lang.reflect.Method $method_getLastTransformedBy_101;
    private static java.lang.reflect.Method $method_getLastTransformedDate_102;
    private static java.lang.reflect.Method $method_getLockedBy_103;
    private static java.lang.reflect.Method $method_getMMAttribute_104;
    private static java.lang.reflect.Method $method_getMMAttributes_105;
    private static java.lang.reflect.Method $method_getMMPath_106;
    /**
     * This is the second getMMPath handle, paired with 106.
     */
    private static java.lang.reflect.Method $method_getMMPath_107;
    private static java.lang.reflect.Method $method_getMMUserAttributes_108;
    private static java.lang.reflect.Method $method_getMacroVariables_109;
    private static java.lang.reflect.Method $method_getMacros_110;
    private static java.lang.reflect.Method $method_getModelIds_111;
    private static java.lang.reflect.Method $method_getModelNames_112;
    private static java.lang.reflect.Method $method_getModels_113;
    private static java.lang.reflect.Method $method_getModifiedBy_114;
    private static java.lang.reflect.Method $method_getModifyDate_115;
    private static java.lang.reflect.Method $method_getName_116;
    private static java.lang.reflect.Method $method_getNote_117;
    private static java.lang.reflect.Method $method_getNoteAsString_118;
    private static java.lang.reflect.Method $method_getNoteTextStore_119;
    private static java.lang.reflect.Method $method_getNoteTextStores_120;
    private static java.lang.reflect.Method $method_getNoteTextStoresByRole_121;
    private static java.lang.reflect.Method $method_getObjectProperties_122;
    private static java.lang.reflect.Method $method_getObjectURI_123;
    private static java.lang.reflect.Method $method_getOwner_124;
    private static java.lang.reflect.Method $method_getParent_125;
    private static java.lang.reflect.Method $method_getParentPath_126;
    private static java.lang.reflect.Method $method_getParents_127;
    private static java.lang.reflect.Method $method_getPath_128;
    /**
     * getPath appears twice as well, as 128 and 129.
     */
    private static java.lang.reflect.Method $method_getPath_129;
    private static java.lang.reflect.Method $method_getPathUrl_130;
    private static java.lang.reflect.Method $method_getPaths_131;
    private static java.lang.reflect.Method $method_getPermission_132;
    private static java.lang.reflect.Method $method_getPermissions_133;
    /**
     * There are two getPermissions handles, 133 and 134. getPermission at 132 is a different name.
     */
    private static java.lang.reflect.Method $method_getPermissions_134;
    private static java.lang.reflect.Method $method_getPostCode_135;
    private static java.lang.reflect.Method $method_getPreCode_136;
    private static java.lang.reflect.Method $method_getPreviousVersionNames_137;
    private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_138;
    private static java.lang.reflect.Method $method_getProcessorInterface_139;
    private static java.lang.reflect.Method $method_getPrompt_140;
    private static java.lang.reflect.Method $method_getPrompts_141;
    private static java.lang.reflect.Method $method_getProperties_142;
    private static java.lang.reflect.Method $method_getPropertyBag_143;
    private static java.lang.reflect.Method $method_getPropertySets_144;
    private static java.lang.reflect.Method $method_getPropertyTemplateName_145;
    private static java.lang.reflect.Method $method_getPublicTypeItem_146;
    private static java.lang.reflect.Method $method_getReadableUrl_147;
    private static java.lang.reflect.Method $method_getRemarksList_148;
    private static java.lang.reflect.Method $method_getReportCodeDirectoryPath_149;
    private static java.lang.reflect.Method $method_getReportTemplateDirectoryPath_150;
    private static java.lang.reflect.Method $method_getReportType_151;
    private static java.lang.reflect.Method $method_getReportURL_152;
    private static java.lang.reflect.Method $method_getReposId_153;
    private static java.lang.reflect.Method $method_getReposKey_154;
    private static java.lang.reflect.Method $method_getRepository_155;
    private static java.lang.reflect.Method $method_getRepositoryEntity_156;
    private static java.lang.reflect.Method $method_getRepositoryName_157;
    private static java.lang.reflect.Method $method_getResourceFolder_158;
    private static java.lang.reflect.Method $method_getResponsibleParties_159;
    /**
     * There are two getSubfolders handles, 168 and 169. getSubfolder at 167 is a different name.
     */
    private static java.lang.reflect.Method $method_getSASCode_160;
    private static java.lang.reflect.Method $method_getSASCodeVersion_161;
    private static java.lang.reflect.Method $method_getSASLog_162;
    private static java.lang.reflect.Method $method_getSASLogVersion_163;
    private static java.lang.reflect.Method $method_getSASOutput_164;
    private static java.lang.reflect.Method $method_getServerName_165;
    private static java.lang.reflect.Method $method_getState_166;
    private static java.lang.reflect.Method $method_getSubfolder_167;
    private static java.lang.reflect.Method $method_getSubfolders_168;
    private static java.lang.reflect.Method $method_getSubfolders_169;
    private static java.lang.reflect.Method $method_getTemplate_170;
    private static java.lang.reflect.Method $method_getTemplateName_171;
    private static java.lang.reflect.Method $method_getTextAttachment_172;
    private static java.lang.reflect.Method $method_getTextFile_173;
    private static java.lang.reflect.Method $method_getTotalNumberOfItems_174;
    private static java.lang.reflect.Method $method_getTrackingId_175;
    private static java.lang.reflect.Method $method_getTransformationCode_176;
    private static java.lang.reflect.Method $method_getType_177;
    private static java.lang.reflect.Method $method_getTypeDescriptor_178;
    private static java.lang.reflect.Method $method_getUsageVersion_179;
    private static java.lang.reflect.Method $method_getUsedByPrototypes_180;
    private static java.lang.reflect.Method $method_getUserCode_181;
    private static java.lang.reflect.Method $method_getUserProperties_182;
    private static java.lang.reflect.Method $method_getUsingPrototype_183;
    private static java.lang.reflect.Method $method_getVersion_184;
    private static java.lang.reflect.Method $method_hasDuplicate_185;
    private static java.lang.reflect.Method $method_hasDuplicateSubfolder_186;
    private static java.lang.reflect.Method $method_insertChild_187;
    private static java.lang.reflect.Method $method_isAuthorized_188;
    private static java.lang.reflect.Method $method_isCompatible_189;
    private static java.lang.reflect.Method $method_isDeleted_190;
    private static java.lang.reflect.Method $method_isDestroyed_191;
    private static java.lang.reflect.Method $method_isEmpty_192;
    private static java.lang.reflect.Method $method_isItemNameUnique_193;
    private static java.lang.reflect.Method $method_isLoggingEnabled_194;
    private static java.lang.reflect.Method $method_isObjectAlive_195;
    private static java.lang.reflect.Method $method_isReadCompatible_196;
    private static java.lang.reflect.Method $method_logMessage_197;
    private static java.lang.reflect.Method $method_makeSubfolder_198;
    /**
     * makeSubfolder appears twice, as 198 and 199.
     */
    private static java.lang.reflect.Method $method_makeSubfolder_199;
    private static java.lang.reflect.Method $method_mapNameToFilesystem_200;
    private static java.lang.reflect.Method $method_mapUrlToFilesystem_201;
    private static java.lang.reflect.Method $method_moveMembersOnOverflow_202;
    private static java.lang.reflect.Method $method_moveTo_203;
    private static java.lang.reflect.Method $method_newChild_204;
    private static java.lang.reflect.Method $method_newServiceObject_205;
    private static java.lang.reflect.Method $method_refresh_206;
    private static java.lang.reflect.Method $method_removeAccessControl_207;
    private static java.lang.reflect.Method $method_removeAssociation_208;
    private static java.lang.reflect.Method $method_removeChild_209;
    private static java.lang.reflect.Method $method_removeDocument_210;
    private static java.lang.reflect.Method $method_removeExtension_211;
    private static java.lang.reflect.Method $method_removeGroup_212;
    private static java.lang.reflect.Method $method_removeImplementor_213;
    private static java.lang.reflect.Method $method_removeItem_214;
    private static java.lang.reflect.Method $method_removeKeyword_215;
    private static java.lang.reflect.Method $method_removeNoteTextStore_216;
    private static java.lang.reflect.Method $method_removeObjectProperty_217;
    private static java.lang.reflect.Method $method_removePermissions_218;
    private static java.lang.reflect.Method $method_removePrompt_219;
    private static java.lang.reflect.Method $method_removePropertySet_220;
    private static java.lang.reflect.Method $method_removeResponsibleParty_221;
    private static java.lang.reflect.Method $method_removeResponsiblePartyByIdentity_222;
    private static java.lang.reflect.Method $method_removeSubfolder_223;
    private static java.lang.reflect.Method $method_removeUsedByPrototype_224;
    private static java.lang.reflect.Method $method_removeUserAttribute_225;
    private static java.lang.reflect.Method $method_rollback_226;
    private static java.lang.reflect.Method $method_setAttribute_227;
    private static java.lang.reflect.Method $method_setAttributes_228;
    private static java.lang.reflect.Method $method_setCodePath_229;
    private static java.lang.reflect.Method $method_setContentCreateDate_230;
    private static java.lang.reflect.Method $method_setContentModifyDate_231;
    private static java.lang.reflect.Method $method_setDSInfo_232;
    private static java.lang.reflect.Method $method_setDashboardDir_233;
    private static java.lang.reflect.Method $method_setDeleted_234;
    private static java.lang.reflect.Method $method_setDescription_235;
    private static java.lang.reflect.Method $method_setDocuments_236;
    private static java.lang.reflect.Method $method_setExtensions_237;
    private static java.lang.reflect.Method $method_setFolderType_238;
    private static java.lang.reflect.Method $method_setGUID_239;
    private static java.lang.reflect.Method $method_setGeneralProperties_240;
    private static java.lang.reflect.Method $method_setGroups_241;
    private static java.lang.reflect.Method $method_setIndicatorDefined_242;
    private static java.lang.reflect.Method $method_setKeywords_243;
    private static java.lang.reflect.Method $method_setMMAttribute_244;
    private static java.lang.reflect.Method $method_setMMAttributes_245;
    private static java.lang.reflect.Method $method_setMMUserAttributes_246;
    private static java.lang.reflect.Method $method_setModels_247;
    private static java.lang.reflect.Method $method_setName_248;
    private static java.lang.reflect.Method $method_setNoteTextStores_249;
    private static java.lang.reflect.Method $method_setObjectProperties_250;
    private static java.lang.reflect.Method $method_setOwner_251;
    private static java.lang.reflect.Method $method_setPermission_252;
    private static java.lang.reflect.Method $method_setPostCode_253;
    private static java.lang.reflect.Method $method_setPreCode_254;
    private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_255;
    private static java.lang.reflect.Method $method_setPrompt_256;
    private static java.lang.reflect.Method $method_setPrompts_257;
    private static java.lang.reflect.Method $method_setProperties_258;
    private static java.lang.reflect.Method $method_setRemarksList_259;
    private static java.lang.reflect.Method $method_setRepository_260;
    private static java.lang.reflect.Method $method_setStyle_261;
    private static java.lang.reflect.Method $method_setUserCode_262;
    private static java.lang.reflect.Method $method_setUserProperties_263;
    private static java.lang.reflect.Method $method_setUsingPrototype_264;
    private static java.lang.reflect.Method $method_setVariables_265;
    private static java.lang.reflect.Method $method_startTransaction_266;
    private static java.lang.reflect.Method $method_toByteArray_267;
    private static java.lang.reflect.Method $method_transactionEvent_268;
    private static java.lang.reflect.Method $method_uncheckout_269;
    private static java.lang.reflect.Method $method_update_270;
    private static java.lang.reflect.Method $method_updateFromBag_271;
    /**
     * Suffixes run from 0 to 272 in alphabetical order of method name, which makes 273 handles in
     * all. A handle inserted in the middle of the list would shift every later suffix by one. Any
     * code that refers to a handle by its suffix would then have to change with it.
     */
    private static java.lang.reflect.Method $method_version_272;
    
    // Cached class references used to resolve the remote method handles
    static java.lang.Class class$com$sas$services$information$metadata$MetadataInterface;
    
    /**
     * Each field is named after a fully qualified class name with every dot written as $. For
     * example, this one stands for
     * com.ralnoro.services.information.metadata.AccessControlEntryInterface. Fields are
     * package-visible, static and not final, and each holds null until assigned.
     */
    static java.lang.Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    
    /**
     * The java.lang, java.util and java.io entries are needed alongside the product interfaces
     * because method handles are matched by exact parameter types. A String or Map parameter needs
     * its own Class object just as an interface parameter does.
     */
    static java.lang.Class class$java$lang$String;
    
    static java.lang.Class class$java$util$Map;
    
    static java.lang.Class class$java$io$InputStream;
    
    static java.lang.Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    
    static java.lang.Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$DocumentInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$GroupInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$FolderInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$TextStoreInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$PropertyInterface;
    
    static java.lang.Class class$java$util$List;
    
    static java.lang.Class class$com$sas$services$information$publicobject$ProcessorInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$PropertySetInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$RemarksInterface;
    
    static java.lang.Class class$com$sas$services$information$publicobject$Responsibility;
    
    static java.lang.Class class$com$sas$io$ReaderAdapter;
    
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$TransformationInterface;
    
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;
    
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    
    static java.lang.Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    
    /**
     * This holds java.lang.Class itself, for a parameter whose type is a Class.
     */
    static java.lang.Class class$java$lang$Class;
    
    static java.lang.Class class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface;
    
    static java.lang.Class class$com$sas$services$information$metadata$IdentityInterface;
    
    static java.lang.Class class$com$sas$services$security$PermissionInterface;
    
    /**
     * The array$ prefix marks an array class. The rest of the name follows the JVM descriptor form
     * with '[' and '.' written as '$', so this entry stands for String[].
     */
    static java.lang.Class array$Ljava$lang$String;
    
    /**
     * Throwable is among the cached types, so at least one handle takes a Throwable as a parameter
     * type.
     */
    static java.lang.Class class$java$lang$Throwable;
    
    static java.lang.Class class$java$util$Date;
    
    /**
     * The doubled $ marks one more array dimension than the entry above, so this stands for
     * String[][]. The two fields are not interchangeable. A handle resolved with the wrong one
     * would match a different signature or none at all.
     */
    static java.lang.Class array$$Ljava$lang$String;
    
    static java.lang.Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    
    static java.lang.Class class$com$sas$services$information$RepositoryInterface;
    
    /**
     * The last cached type is the property bag interface. The list is not in alphabetical order,
     * unlike the method handles, so position carries no meaning here.
     */
    static java.lang.Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

	static {
		// A single try block covers every lookup. The first signature that cannot be found ends
		// the block, and every later handle stays unassigned.
		try {
			// Each lookup follows the same three steps: set the method name, build a fresh
			// parameter-type array, then resolve the name on one interface.
			String methodName = "add";
			// A zero-length array selects the overload with no parameters.
			Class<?>[] methodArgs = new Class[0];
			// The ternary reads the cached Class field first. Only when that field is still null
			// does it call class$ and store the result, so the MetadataInterface Class is obtained
			// once and reused by every later lookup in this block.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAccessControl";
			// A new array is created for every lookup, so filling it never changes the types used
			// by an earlier call. Its length must equal the parameter count exactly, or getMethod
			// finds no match.
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$( "com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAssociation";
			methodArgs = new Class[1];
			// MetadataInterface serves here as a parameter type, and it reuses the same cached
			// Class field as the interfaces the methods are looked up on.
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// addAssociation is looked up on MMFolderInterface, so that interface must declare or
			// inherit addAssociation(MetadataInterface).
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAttribute";
			methodArgs = new Class[2];
			// The entries must follow the declared parameter order. For (String, String) the order
			// cannot be wrong, but it matters wherever the types differ.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAttributes";
			methodArgs = new Class[1];
			// The parameter is the raw java.util.Map. getMethod matches on erased types, so any
			// generic arguments on the declared parameter play no part.
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addBinaryAttachment";
			methodArgs = new Class[3];
			// The order must stay InputStreamAdapter, String, Map. Listing the same three types in any
			// other order matches no method.
			methodArgs[0] = com.ralnoro.io.InputStreamAdapter.class;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addBinaryFile";
			methodArgs = new Class[3];
			methodArgs[0] = com.ralnoro.io.InputStreamAdapter.class;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// Boolean.TYPE is the primitive boolean class. Using Boolean.class here would not
			// match a boolean parameter, and getMethod would throw NoSuchMethodException.
			methodArgs[2] = Boolean.TYPE;
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addChild";
			methodArgs = new Class[1];
			// addChild takes a PublicObjectInterface, not a MetadataInterface, unlike addItem
			// further down.
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// MutableContainerInterface also supplies insertChild and removeChild below.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "addDocument";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$( "com.ralnoro.services.information.metadata.DocumentInterface")));
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addExtension";
			methodArgs = new Class[3];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addGroup";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$( "com.ralnoro.services.information.metadata.GroupInterface")));
			$method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addHistory";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addImplementor";
			methodArgs = new Class[1];
			// addImplementor and removeImplementor both take a SoftwareComponentInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$( "com.ralnoro.services.information.metadata.SoftwareComponentInterface")));
			$method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// addItem is resolved on FolderInterface, while addChild was resolved on
			// MutableContainerInterface. Each name must be looked up on an interface that really
			// declares it.
			$method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addKeyword";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNewItem";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// addNewItem takes two Strings and is a different operation from addItem, which takes
			// a MetadataInterface.
			$method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNote";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNoteTextStore";
			methodArgs = new Class[1];
			// This is the one-argument overload of addNoteTextStore, taking a TextStoreInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$( "com.ralnoro.services.information.metadata.TextStoreInterface")));
			$method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNoteTextStore";
			// The four-String overload of addNoteTextStore. It has the same name as the lookup
			// just above, but the parameter count alone makes it a distinct signature.
			methodArgs = new Class[4];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addObjectProperty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$( "com.ralnoro.services.information.metadata.PropertyInterface")));
			$method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addObjectProperty";
			// The four-String overload of addObjectProperty. It follows the same pattern as the
			// addNoteTextStore pair.
			methodArgs = new Class[4];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPermissions";
			methodArgs = new Class[2];
			// Both parameters are raw List. The lookup cannot see element types, so the two lists
			// are told apart only by position.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addProcessorInterface";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// The second parameter is ProcessorInterface from the publicobject package, not the
			// metadata package.
			methodArgs[1] = (class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$( "com.ralnoro.services.information.publicobject.ProcessorInterface")));
			// addProcessorInterface is resolved on PublicObjectInterface, as are getIdentifier,
			// getName, getObjectURI, getPathUrl, getProcessorInterface, getContainer and
			// getTypeDescriptor.
			$method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPrompt";
			methodArgs = new Class[1];
			// The prompt parameter type sits in the metadata.prompt subpackage. addPrompt,
			// removePrompt and setPrompt all use this same type.
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPropertySet";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$( "com.ralnoro.services.information.metadata.PropertySetInterface")));
			$method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addRemark";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$( "com.ralnoro.services.information.metadata.RemarksInterface")));
			$method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addResponsibleParty";
			methodArgs = new Class[1];
			// The parameter is the Responsibility type from the publicobject package.
			// addResponsibleParty and both removeResponsibleParty variants take it.
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addSubfolder";
			methodArgs = new Class[1];
			// addSubfolder takes a FolderInterface and is looked up on FolderInterface itself, so
			// both roles share one cached Class field.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			$method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTextAttachment";
			methodArgs = new Class[3];
			// The parameter type is com.ralnoro.io.ReaderAdapter, not java.io.Reader. getMethod
			// matches declared types exactly, so a supertype here would fail the lookup.
			methodArgs[0] = (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$( "com.ralnoro.io.ReaderAdapter")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTextFile";
			methodArgs = new Class[3];
			methodArgs[0] = (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$( "com.ralnoro.io.ReaderAdapter")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// The third parameter is again the primitive boolean, as for addBinaryFile.
			methodArgs[2] = Boolean.TYPE;
			$method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTransactionListener";
			methodArgs = new Class[1];
			// addTransactionListener takes a MetadataInterface and is declared on
			// MetadataInterface. The same holds for transactionEvent.
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addUsedByPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "checkin";
			// checkin, checkout and commit take no arguments. Each still gets its own empty array.
			methodArgs = new Class[0];
			$method_checkin_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "checkout";
			methodArgs = new Class[0];
			$method_checkout_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "commit";
			methodArgs = new Class[0];
			$method_commit_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "copyTo";
			methodArgs = new Class[2];
			// copyTo takes the destination FolderInterface first and a String second. Swapping
			// these entries matches no method.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_copyTo_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "countAssociatedObjects";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_countAssociatedObjects_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "delete";
			methodArgs = new Class[0];
			$method_delete_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_deleteAttribute_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteAttributes";
			methodArgs = new Class[1];
			// deleteAttributes takes a List, while addAttributes and setAttributes take a Map.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_deleteAttributes_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// deleteItem and removeItem share the name shape and the parameter type
			// MetadataInterface, but they are separate methods with separate handles.
			$method_deleteItem_40 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// deleteSubfolder takes a String, while addSubfolder takes a FolderInterface.
			$method_deleteSubfolder_41 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "destroy";
			methodArgs = new Class[0];
			$method_destroy_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "enableRefresh";
			methodArgs = new Class[1];
			// enableRefresh takes a primitive boolean, so Boolean.TYPE is required here as well.
			methodArgs[0] = Boolean.TYPE;
			$method_enableRefresh_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentLifecycle";
			methodArgs = new Class[0];
			// The four findParent operations take no arguments and are all resolved on
			// MMFolderInterface.
			$method_findParentLifecycle_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentObject";
			methodArgs = new Class[0];
			$method_findParentObject_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentProject";
			methodArgs = new Class[0];
			$method_findParentProject_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentVersion";
			methodArgs = new Class[0];
			$method_findParentVersion_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCode";
			methodArgs = new Class[0];
			// generateCode is looked up on TransformationInterface, which is not in the implements
			// list. That interface must expose it publicly.
			$method_generateCode_48 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCodeForNonFirstAggregatedReport";
			methodArgs = new Class[0];
			// The non-first variant takes no arguments, while the first variant below takes two
			// Strings.
			$method_generateCodeForNonFirstAggregatedReport_49 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCodeForTheFirstAggregatedReport";
			methodArgs = new Class[2];
			// Both parameters of generateCodeForTheFirstAggregatedReport are Strings, so only the
			// count of two distinguishes this signature.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_generateCodeForTheFirstAggregatedReport_50 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateModelListDataset";
			methodArgs = new Class[0];
			$method_generateModelListDataset_51 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAccessControls";
			methodArgs = new Class[0];
			$method_getAccessControls_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAllPropertiesMap";
			methodArgs = new Class[0];
			// getAllPropertiesMap, getComparator, getGeneralProperties and setGeneralProperties
			// are the only lookups done on MMMetadataInterface.
			$method_getAllPropertiesMap_53 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAssociatedObjects";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getAssociatedObjects takes a String, while countAssociatedObjects above is resolved
			// on MetadataInterface.
			$method_getAssociatedObjects_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttachmentContent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getAttachmentContent_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getAttribute_56 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttributes";
			methodArgs = new Class[0];
			$method_getAttributes_57 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAuthorizationUtil";
			methodArgs = new Class[0];
			$method_getAuthorizationUtil_58 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getBinaryAttachment";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getBinaryAttachment_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getBinaryFile";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getBinaryFile_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildAt";
			methodArgs = new Class[1];
			// Integer.TYPE is the primitive int class, needed because getChildAt takes an int
			// index, not an Integer.
			methodArgs[0] = Integer.TYPE;
			$method_getChildAt_61 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildCount";
			methodArgs = new Class[0];
			$method_getChildCount_62 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildren";
			methodArgs = new Class[0];
			// The no-argument getChildren.
			$method_getChildren_63 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildren";
			methodArgs = new Class[1];
			// The one-String overload of getChildren. It shares its name with the lookup above and
			// differs only in parameter count.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getChildren_64 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getComparator";
			methodArgs = new Class[0];
			$method_getComparator_65 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContainer";
			methodArgs = new Class[0];
			$method_getContainer_66 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getContent_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentCreateDate";
			methodArgs = new Class[0];
			// getContentCreateDate and getContentModifyDate come from FolderInterface, while
			// getCreateDate and getModifyDate come from MetadataInterface.
			$method_getContentCreateDate_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentInfo";
			methodArgs = new Class[0];
			$method_getContentInfo_69 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentItemByFileNameExtension";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getContentItemByFileNameExtension_70 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentItems";
			methodArgs = new Class[1];
			// getContentItems takes a primitive boolean.
			methodArgs[0] = Boolean.TYPE;
			$method_getContentItems_71 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentModifyDate";
			methodArgs = new Class[0];
			$method_getContentModifyDate_72 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getCreateDate";
			methodArgs = new Class[0];
			$method_getCreateDate_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getCreatedBy";
			methodArgs = new Class[0];
			$method_getCreatedBy_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getDescription";
			methodArgs = new Class[0];
			$method_getDescription_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getDocuments";
			methodArgs = new Class[0];
			$method_getDocuments_76 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getEntityKey";
			methodArgs = new Class[0];
			$method_getEntityKey_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getEntityURL";
			methodArgs = new Class[0];
			$method_getEntityURL_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getExtensions";
			methodArgs = new Class[0];
			$method_getExtensions_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFolderTemplate";
			methodArgs = new Class[0];
			$method_getFolderTemplate_80 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFolderType";
			methodArgs = new Class[0];
			$method_getFolderType_81 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFrequency";
			methodArgs = new Class[0];
			$method_getFrequency_82 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGUID";
			methodArgs = new Class[0];
			// getGUID and setGUID are both resolved on MetadataInterface.
			$method_getGUID_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGeneralProperties";
			methodArgs = new Class[0];
			$method_getGeneralProperties_84 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGroups";
			methodArgs = new Class[0];
			$method_getGroups_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getHistory";
			methodArgs = new Class[0];
			$method_getHistory_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getHistoryAsString";
			methodArgs = new Class[0];
			$method_getHistoryAsString_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIdentifier";
			methodArgs = new Class[0];
			$method_getIdentifier_88 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIdentities";
			methodArgs = new Class[0];
			$method_getIdentities_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getImplementors";
			methodArgs = new Class[0];
			$method_getImplementors_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIndicatorDefined";
			methodArgs = new Class[0];
			$method_getIndicatorDefined_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItem_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemByClass";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getItemByClass takes a java.lang.Class as its second argument, so the parameter-type
			// array holds the Class object for Class itself.
			methodArgs[1] = (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$( "java.lang.Class")));
			$method_getItemByClass_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemByType";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemByType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemSublist";
			methodArgs = new Class[2];
			// Both indexes are primitive int. Integer.class would not match.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = Integer.TYPE;
			$method_getItemSublist_95 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemSublist";
			// This overload adds a String after the two ints, so its array has length 3.
			methodArgs = new Class[3];
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = Integer.TYPE;
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemSublist_96 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItems";
			methodArgs = new Class[0];
			$method_getItems_97 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemsByClass";
			methodArgs = new Class[1];
			// getItemsByClass takes only the Class argument, unlike getItemByClass, which also
			// takes a String.
			methodArgs[0] = (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$( "java.lang.Class")));
			$method_getItemsByClass_98 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemsByType";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemsByType_99 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getKeywords";
			methodArgs = new Class[0];
			$method_getKeywords_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLastTransformedBy";
			methodArgs = new Class[0];
			// getLastTransformedBy and getLastTransformedDate are read from
			// TransformationInterface.
			$method_getLastTransformedBy_101 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLastTransformedDate";
			methodArgs = new Class[0];
			$method_getLastTransformedDate_102 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLockedBy";
			methodArgs = new Class[0];
			$method_getLockedBy_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getMMAttribute_104 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMAttributes";
			methodArgs = new Class[0];
			$method_getMMAttributes_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMPath";
			// The no-argument getMMPath.
			methodArgs = new Class[0];
			$method_getMMPath_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMPath";
			// The one-String overload of getMMPath.
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getMMPath_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMUserAttributes";
			methodArgs = new Class[0];
			$method_getMMUserAttributes_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMacroVariables";
			methodArgs = new Class[0];
			// getMacroVariables is the first of the lookups on AdHocReportingTaskInterface.
			$method_getMacroVariables_109 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMacros";
			methodArgs = new Class[0];
			$method_getMacros_110 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModelIds";
			methodArgs = new Class[0];
			// getModelIds, getModelNames and getModels are all no-argument methods on
			// TransformationInterface, and setModels takes a List.
			$method_getModelIds_111 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModelNames";
			methodArgs = new Class[0];
			$method_getModelNames_112 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModels";
			methodArgs = new Class[0];
			$method_getModels_113 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModifiedBy";
			methodArgs = new Class[0];
			$method_getModifiedBy_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModifyDate";
			methodArgs = new Class[0];
			$method_getModifyDate_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getName";
			methodArgs = new Class[0];
			$method_getName_116 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNote";
			methodArgs = new Class[0];
			$method_getNote_117 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteAsString";
			methodArgs = new Class[0];
			$method_getNoteAsString_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStore";
			// getNoteTextStore takes two Strings, unlike either addNoteTextStore overload.
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getNoteTextStore_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStores";
			methodArgs = new Class[0];
			$method_getNoteTextStores_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStoresByRole";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getNoteTextStoresByRole_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getObjectProperties";
			methodArgs = new Class[0];
			$method_getObjectProperties_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getObjectURI";
			methodArgs = new Class[0];
			$method_getObjectURI_123 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getOwner";
			methodArgs = new Class[0];
			$method_getOwner_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParent";
			methodArgs = new Class[0];
			$method_getParent_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParentPath";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getParentPath_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParents";
			methodArgs = new Class[0];
			$method_getParents_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPath";
			// The no-argument getPath is resolved on FolderInterface.
			methodArgs = new Class[0];
			$method_getPath_128 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPath";
			// The one-String getPath is resolved on MetadataInterface, not FolderInterface. The
			// two overloads therefore come from different interfaces.
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getPath_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPathUrl";
			methodArgs = new Class[0];
			$method_getPathUrl_130 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPaths";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getPaths_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermission";
			methodArgs = new Class[2];
			// getPermission takes an IdentityInterface and a PermissionInterface.
			// PermissionInterface comes from the services.security package.
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			methodArgs[1] = (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$( "com.ralnoro.services.security.PermissionInterface")));
			$method_getPermission_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermissions";
			// The one-argument getPermissions takes only the identity.
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			$method_getPermissions_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermissions";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			// This is the JVM binary name for String[]. The parameter must be a String array, not
			// a String or a List.
			methodArgs[1] = (array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$( "[Ljava.lang.String;")));
			// Together with _133, this forms the getPermissions overload pair. The second
			// parameter, String[], is what separates them.
			$method_getPermissions_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPostCode";
			methodArgs = new Class[0];
			$method_getPostCode_135 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPreCode";
			methodArgs = new Class[0];
			$method_getPreCode_136 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPreviousVersionNames";
			methodArgs = new Class[0];
			$method_getPreviousVersionNames_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrimaryPropertyGroup";
			methodArgs = new Class[0];
			$method_getPrimaryPropertyGroup_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getProcessorInterface";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getProcessorInterface takes a String and pairs with addProcessorInterface, which
			// also takes a ProcessorInterface.
			$method_getProcessorInterface_139 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrompt";
			methodArgs = new Class[0];
			$method_getPrompt_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrompts";
			methodArgs = new Class[0];
			$method_getPrompts_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getProperties";
			methodArgs = new Class[0];
			// getProperties and setProperties are resolved on MMFolderInterface, while
			// getPropertySets and getPropertyBag come from MetadataInterface.
			$method_getProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertyBag";
			methodArgs = new Class[0];
			$method_getPropertyBag_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertySets";
			methodArgs = new Class[0];
			$method_getPropertySets_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertyTemplateName";
			methodArgs = new Class[0];
			$method_getPropertyTemplateName_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPublicTypeItem";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getPublicTypeItem takes two Strings and is declared on FolderInterface.
			$method_getPublicTypeItem_146 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReadableUrl";
			methodArgs = new Class[0];
			$method_getReadableUrl_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRemarksList";
			methodArgs = new Class[0];
			$method_getRemarksList_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportCodeDirectoryPath";
			methodArgs = new Class[0];
			// The four report-path and report-type getters take no arguments and come from
			// ReportingTaskInterface.
			$method_getReportCodeDirectoryPath_149 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportTemplateDirectoryPath";
			methodArgs = new Class[0];
			$method_getReportTemplateDirectoryPath_150 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportType";
			methodArgs = new Class[0];
			$method_getReportType_151 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportURL";
			methodArgs = new Class[0];
			$method_getReportURL_152 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReposId";
			methodArgs = new Class[0];
			$method_getReposId_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReposKey";
			methodArgs = new Class[0];
			$method_getReposKey_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepository";
			methodArgs = new Class[0];
			$method_getRepository_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepositoryEntity";
			methodArgs = new Class[0];
			$method_getRepositoryEntity_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepositoryName";
			methodArgs = new Class[0];
			$method_getRepositoryName_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getResourceFolder";
			methodArgs = new Class[0];
			$method_getResourceFolder_158 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getResponsibleParties";
			methodArgs = new Class[0];
			$method_getResponsibleParties_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASCode";
			methodArgs = new Class[0];
			$method_getSASCode_160 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASCodeVersion";
			methodArgs = new Class[1];
			// getSASCodeVersion and getSASLogVersion each take one String. The plain getSASCode
			// and getSASLog take none.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getSASCodeVersion_161 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASLog";
			methodArgs = new Class[0];
			$method_getSASLog_162 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASLogVersion";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getSASLogVersion_163 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASOutput";
			methodArgs = new Class[0];
			$method_getSASOutput_164 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getServerName";
			methodArgs = new Class[0];
			$method_getServerName_165 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getState";
			methodArgs = new Class[0];
			$method_getState_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getSubfolder takes a String name.
			$method_getSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolders";
			methodArgs = new Class[0];
			// The no-argument getSubfolders is resolved on FolderInterface.
			$method_getSubfolders_168 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolders";
			methodArgs = new Class[1];
			// The boolean overload of getSubfolders is resolved on MMFolderInterface, not
			// FolderInterface, so the two overloads come from different interfaces.
			methodArgs[0] = Boolean.TYPE;
			$method_getSubfolders_169 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTemplate";
			methodArgs = new Class[0];
			// getTemplate and getTemplateName are read from ReportingTaskInterface.
			$method_getTemplate_170 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTemplateName";
			methodArgs = new Class[0];
			$method_getTemplateName_171 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTextAttachment";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getTextAttachment_172 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTextFile";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getTextFile_173 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTotalNumberOfItems";
			methodArgs = new Class[0];
			$method_getTotalNumberOfItems_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTrackingId";
			methodArgs = new Class[0];
			$method_getTrackingId_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTransformationCode";
			methodArgs = new Class[0];
			$method_getTransformationCode_176 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getType";
			methodArgs = new Class[0];
			$method_getType_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTypeDescriptor";
			methodArgs = new Class[0];
			$method_getTypeDescriptor_178 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsageVersion";
			methodArgs = new Class[0];
			$method_getUsageVersion_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsedByPrototypes";
			methodArgs = new Class[0];
			$method_getUsedByPrototypes_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUserCode";
			methodArgs = new Class[0];
			// getUserCode is one of the lookups on AdHocReportingTaskInterface, paired with
			// setUserCode below.
			$method_getUserCode_181 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUserProperties";
			methodArgs = new Class[0];
			$method_getUserProperties_182 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsingPrototype";
			methodArgs = new Class[0];
			$method_getUsingPrototype_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getVersion";
			methodArgs = new Class[1];
			// getVersion takes a String, while the no-argument version below is a different method
			// name.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getVersion_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "hasDuplicate";
			methodArgs = new Class[2];
			// hasDuplicate takes two Strings, and hasDuplicateSubfolder takes one.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_hasDuplicate_185 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "hasDuplicateSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_hasDuplicateSubfolder_186 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "insertChild";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// insertChild takes the child first and a primitive int position second.
			methodArgs[1] = Integer.TYPE;
			$method_insertChild_187 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "isAuthorized";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_isAuthorized_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isCompatible";
			methodArgs = new Class[0];
			$method_isCompatible_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isDeleted";
			methodArgs = new Class[0];
			$method_isDeleted_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isDestroyed";
			methodArgs = new Class[0];
			$method_isDestroyed_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isEmpty";
			methodArgs = new Class[0];
			$method_isEmpty_192 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "isItemNameUnique";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_isItemNameUnique_193 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "isLoggingEnabled";
			methodArgs = new Class[2];
			// isLoggingEnabled takes a primitive int first, then a String.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_isLoggingEnabled_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isObjectAlive";
			methodArgs = new Class[0];
			$method_isObjectAlive_195 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isReadCompatible";
			methodArgs = new Class[0];
			$method_isReadCompatible_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "logMessage";
			methodArgs = new Class[4];
			// logMessage takes an int, two Strings and a Throwable, in that order.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$( "java.lang.Throwable")));
			$method_logMessage_197 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "makeSubfolder";
			methodArgs = new Class[1];
			// This is the one-String makeSubfolder.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_makeSubfolder_198 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "makeSubfolder";
			// This is the two-String makeSubfolder. Only the parameter count separates it from the
			// lookup above.
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_makeSubfolder_199 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "mapNameToFilesystem";
			methodArgs = new Class[3];
			// mapNameToFilesystem and mapUrlToFilesystem share the shape (int, String, String) and
			// differ only by name.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_mapNameToFilesystem_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "mapUrlToFilesystem";
			methodArgs = new Class[3];
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_mapUrlToFilesystem_201 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "moveMembersOnOverflow";
			methodArgs = new Class[0];
			$method_moveMembersOnOverflow_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "moveTo";
			methodArgs = new Class[1];
			// moveTo takes a FolderInterface and is resolved on MetadataInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			$method_moveTo_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "newChild";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// newChild is resolved on PublicObjectContainerInterface, like getChildAt and
			// getChildren.
			$method_newChild_204 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "newServiceObject";
			methodArgs = new Class[0];
			$method_newServiceObject_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "refresh";
			methodArgs = new Class[0];
			$method_refresh_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeAccessControl";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$( "com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
			$method_removeAccessControl_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeAssociation";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// removeAssociation is resolved on MMFolderInterface, matching addAssociation.
			$method_removeAssociation_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeChild";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// removeChild is resolved on MutableContainerInterface, matching addChild.
			$method_removeChild_209 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeDocument";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$( "com.ralnoro.services.information.metadata.DocumentInterface")));
			$method_removeDocument_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeExtension";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeExtension_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeGroup";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$( "com.ralnoro.services.information.metadata.GroupInterface")));
			$method_removeGroup_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeImplementor";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$( "com.ralnoro.services.information.metadata.SoftwareComponentInterface")));
			$method_removeImplementor_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_removeItem_214 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeKeyword";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeKeyword_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeNoteTextStore";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$( "com.ralnoro.services.information.metadata.TextStoreInterface")));
			$method_removeNoteTextStore_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeObjectProperty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$( "com.ralnoro.services.information.metadata.PropertyInterface")));
			$method_removeObjectProperty_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePermissions";
			methodArgs = new Class[2];
			// removePermissions takes two raw Lists, mirroring addPermissions.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_removePermissions_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePrompt";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_removePrompt_219 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePropertySet";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$( "com.ralnoro.services.information.metadata.PropertySetInterface")));
			$method_removePropertySet_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeResponsibleParty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_removeResponsibleParty_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeResponsiblePartyByIdentity";
			methodArgs = new Class[1];
			// removeResponsiblePartyByIdentity takes the same Responsibility type as
			// removeResponsibleParty. The method name alone separates them.
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_removeResponsiblePartyByIdentity_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeSubfolder_223 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeUsedByPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_removeUsedByPrototype_224 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeUserAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// removeUserAttribute is resolved on MMFolderInterface, not on MetadataInterface.
			$method_removeUserAttribute_225 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "rollback";
			methodArgs = new Class[0];
			$method_rollback_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setAttribute";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setAttribute_227 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setAttributes_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setCodePath";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setCodePath_229 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setContentCreateDate";
			methodArgs = new Class[1];
			// The content date setters take java.util.Date.
			methodArgs[0] = (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$( "java.util.Date")));
			$method_setContentCreateDate_230 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setContentModifyDate";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$( "java.util.Date")));
			$method_setContentModifyDate_231 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDSInfo";
			methodArgs = new Class[1];
			// This is the JVM binary name for String[][]. Its cache field has two dollar signs
			// after "array" and is separate from the String[] cache used for getPermissions.
			methodArgs[0] = (array$$Ljava$lang$String != null ? array$$Ljava$lang$String : (array$$Ljava$lang$String = class$( "[[Ljava.lang.String;")));
			$method_setDSInfo_232 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDashboardDir";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setDashboardDir_233 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDeleted";
			methodArgs = new Class[0];
			$method_setDeleted_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDescription";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setDescription_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDocuments";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setDocuments_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setExtensions";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setExtensions_237 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setFolderType";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setFolderType_238 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGUID";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setGUID_239 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGeneralProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			// setGeneralProperties takes a Map and is one of the lookups on MMMetadataInterface.
			$method_setGeneralProperties_240 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGroups";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setGroups_241 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setIndicatorDefined";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setIndicatorDefined takes a String and is resolved on MMFolderInterface.
			$method_setIndicatorDefined_242 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setKeywords";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setKeywords_243 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMAttribute";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setMMAttribute takes two Strings, and setMMAttributes below takes a Map.
			$method_setMMAttribute_244 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setMMAttributes_245 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMUserAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setMMUserAttributes_246 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setModels";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setModels_247 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setName";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setName_248 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setNoteTextStores";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setNoteTextStores_249 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setObjectProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setObjectProperties_250 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setOwner";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setOwner_251 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPermission";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			// setPermission uses the same two parameter types as getPermission.
			methodArgs[1] = (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$( "com.ralnoro.services.security.PermissionInterface")));
			$method_setPermission_252 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPostCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setPostCode_253 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPreCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setPreCode_254 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrimaryPropertyGroup";
			methodArgs = new Class[1];
			// The parameter type is PropertyGroupInterface from the metadata package.
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$( "com.ralnoro.services.information.metadata.PropertyGroupInterface")));
			$method_setPrimaryPropertyGroup_255 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrompt";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_setPrompt_256 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrompts";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setPrompts_257 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setProperties_258 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setRemarksList";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setRemarksList_259 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setRepository";
			methodArgs = new Class[1];
			// RepositoryInterface sits directly in com.ralnoro.services.information, not in its
			// metadata subpackage.
			methodArgs[0] = (class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$( "com.ralnoro.services.information.RepositoryInterface")));
			$method_setRepository_260 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setStyle";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setStyle takes a String and is resolved on ReportingTaskInterface.
			$method_setStyle_261 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUserCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setUserCode_262 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUserProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setUserProperties_263 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUsingPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_setUsingPrototype_264 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setVariables";
			methodArgs = new Class[2];
			// setVariables takes a List first and a String second, and is resolved on
			// MMFolderInterface.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setVariables_265 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "startTransaction";
			methodArgs = new Class[0];
			$method_startTransaction_266 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "toByteArray";
			methodArgs = new Class[0];
			$method_toByteArray_267 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "transactionEvent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_transactionEvent_268 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "uncheckout";
			methodArgs = new Class[0];
			$method_uncheckout_269 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "update";
			methodArgs = new Class[0];
			$method_update_270 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "updateFromBag";
			methodArgs = new Class[1];
			// updateFromBag takes a PropertyBagInterface from the metadata.propertybag subpackage.
			methodArgs[0] = (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$( "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")));
			$method_updateFromBag_271 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "version";
			methodArgs = new Class[0];
			// getMethod returns a Method or throws; it never returns null. Once this last lookup
			// completes, every handle assigned in this block is therefore non-null.
			$method_version_272 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
		} catch (NoSuchMethodException catchException) {
			// A static initializer cannot throw a checked exception, so NoSuchMethodException is
			// rethrown as an Error. The JVM reports it as ExceptionInInitializerError on first use
			// of the class, and later attempts to use the class fail with NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

  /**
   * Every call in this class goes through the RemoteRef given here, stored in the inherited ref
   * field. This class has no local state beyond it, so any behavior comes from the remote object.
   */
  public AdHocReport_Stub(RemoteRef paramRemoteRef) {
    super(paramRemoteRef);
  }

  /**
   * Takes no arguments, so invoke gets a null argument array rather than an empty one. The catch
   * chain below is the same in every method of this class.
   */
  public void add()
    throws ServiceException, RemoteException {
    try {
      // The long is the RMI method hash, computed from the method name and its parameter
      // descriptor. It must equal the hash the server computes for the same signature, or the call
      // is not dispatched. Renaming a method or changing its parameter types here without the same
      // change on the remote interface breaks the call.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      return;
    } catch (RuntimeException localRuntimeException) {
      // Runtime exceptions, including a ClassCastException from a result cast, pass through
      // unchanged.
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      // RemoteException and its subclasses, which report transport or marshalling failures, reach
      // the caller as they are.
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      // ServiceException is declared by the interface method, so it is rethrown as is rather than
      // wrapped.
      throw localServiceException;
    } catch (Exception localException) {
      // Any other checked exception is not declared by this method. Wrapping it in
      // UnexpectedException, itself a RemoteException, keeps the throws clause true. The cause
      // carries the original exception.
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * One-argument call: the entry is the only element of the argument array sent to the remote
   * object.
   */
  public void addAccessControl(AccessControlEntryInterface paramAccessControlEntryInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { paramAccessControlEntryInterface }, -1959013048160515739L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAssociation(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { paramMetadataInterface }, 2885151860097553276L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAttribute(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
      // Arguments go in the order of the parameters. The remote side reads them by position, so
      // the array order must match the signature.
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { paramString1, paramString2 }, 761079132610767109L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addAttributes(Map paramMap)
    throws ServiceException, RemoteException {
    try {
      // The map is sent as one argument. Its entries must be marshallable for the call to succeed,
      // or invoke fails with a RemoteException.
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { paramMap }, 7593328259419364732L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Returns whatever the remote call yields, cast to ContentInterface. A null result passes
   * through the cast as null. ItemAlreadyExistsException is declared but has no catch of its own,
   * so it is handled by whichever branch below matches its type.
   */
  public ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter paramInputStream, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { paramInputStream, paramString, paramMap }, -1495899990397135297L);

      // The cast is inside the try, so a result of the wrong type surfaces as a ClassCastException
      // through the RuntimeException branch.
      return (ContentInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Same shape as addBinaryAttachment, with a boolean flag in place of the map.
   */
  public ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter paramInputStream, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // invoke takes an Object array, so the primitive flag is boxed to the shared Boolean.TRUE or
      // Boolean.FALSE instances.
      Object localObject = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { paramInputStream, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 8855225056847518263L);

      return (ContentInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addChild(PublicObjectInterface paramPublicObjectInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addChild_7, new Object[] { paramPublicObjectInterface }, 8733002581666919890L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addDocument(DocumentInterface paramDocumentInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addDocument_8, new Object[] { paramDocumentInterface }, -8602279291696268165L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addExtension(String paramString1, String paramString2, String paramString3)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addExtension_9, new Object[] { paramString1, paramString2, paramString3 }, -8576251689251054743L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addGroup(GroupInterface paramGroupInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addGroup_10, new Object[] { paramGroupInterface }, -4510615404322099249L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addHistory(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addHistory_11, new Object[] { paramString1, paramString2 }, 1291587196713431389L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addImplementor(SoftwareComponentInterface paramSoftwareComponentInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addImplementor_12, new Object[] { paramSoftwareComponentInterface }, 3671917689200591261L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addItem(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addItem_13, new Object[] { paramMetadataInterface }, 1318004444555907147L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addKeyword(String paramString)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addKeyword_14, new Object[] { paramString }, 4441610229541387665L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The returned item is cast to MetadataInterface. A null result from the remote side is returned
   * as null.
   */
  public MetadataInterface addNewItem(String paramString1, String paramString2)
    throws ServiceException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addNewItem_15, new Object[] { paramString1, paramString2 }, -4082275052932016335L);

      return (MetadataInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addNote(String paramString)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addNote_16, new Object[] { paramString }, 7712534430750563219L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Overload taking an existing text store. It uses its own Method handle and hash, separate from
   * the four-string form below.
   */
  public void addNoteTextStore(TextStoreInterface paramTextStoreInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addNoteTextStore_17, new Object[] { paramTextStoreInterface }, 5903230379870836708L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Four-string overload of addNoteTextStore. It returns the created TextStoreInterface and is
   * dispatched by its own hash, not by the name it shares with the overload above.
   */
  public TextStoreInterface addNoteTextStore(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addNoteTextStore_18, new Object[] { paramString1, paramString2, paramString3, paramString4 }, 9081379497953764428L);

      return (TextStoreInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Overload taking a property object. The four-string form below has its own handle and hash.
   */
  public void addObjectProperty(PropertyInterface paramPropertyInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addObjectProperty_19, new Object[] { paramPropertyInterface }, -201275909706460916L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Four strings are sent by position, in parameter order.
   */
  public void addObjectProperty(String paramString1, String paramString2, String paramString3, String paramString4)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addObjectProperty_20, new Object[] { paramString1, paramString2, paramString3, paramString4 }, -623876053988348648L);

      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Both lists are sent as separate arguments, first then second. Swapping them changes what the
   * remote side receives.
   */
  public void addPermissions(List paramList1, List paramList2)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPermissions_21, new Object[] { paramList1, paramList2 }, 4266949707165814556L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * The name and the processor are sent together as one two-element argument array.
   */
  public void addProcessorInterface(String paramString, ProcessorInterface paramProcessorInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addProcessorInterface_22, new Object[] { paramString, paramProcessorInterface }, 765618523448401727L);

      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addPrompt(BaseOMRPromptInterface paramBaseOMRPromptInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPrompt_23, new Object[] { paramBaseOMRPromptInterface }, 2387313239210872053L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addPropertySet(PropertySetInterface paramPropertySetInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addPropertySet_24, new Object[] { paramPropertySetInterface }, -5307732752993837446L);

      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addRemark(RemarksInterface paramRemarksInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addRemark_25, new Object[] { paramRemarksInterface }, 1300461909816599354L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addResponsibleParty(Responsibility paramResponsibility)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addResponsibleParty_26, new Object[] { paramResponsibility }, -4792776271873261033L);

      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addSubfolder(FolderInterface paramFolderInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addSubfolder_27, new Object[] { paramFolderInterface }, -2299804324852573816L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Text counterpart of addBinaryAttachment: the ReaderAdapter, the name and the map are sent in
   * that order.
   */
  public ContentInterface addTextAttachment(ReaderAdapter paramReaderAdapter, String paramString, Map paramMap)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object localObject = this.ref.invoke(this, $method_addTextAttachment_28, new Object[] { paramReaderAdapter, paramString, paramMap }, 7153395595760515994L);

      return (ContentInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Text counterpart of addBinaryFile. The boolean is boxed the same way.
   */
  public ContentInterface addTextFile(ReaderAdapter paramReaderAdapter, String paramString, boolean paramBoolean)
    throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // Primitive flag boxed to the shared Boolean constants before sending.
      Object localObject = this.ref.invoke(this, $method_addTextFile_29, new Object[] { paramReaderAdapter, paramString, paramBoolean ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);

      return (ContentInterface)localObject;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * This method declares only RemoteException, so there is no ServiceException branch. A
   * ServiceException from the remote side falls into the last catch and arrives wrapped in
   * UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface paramMetadataInterface)
    throws RemoteException {
    try {
      this.ref.invoke(this, $method_addTransactionListener_30, new Object[] { paramMetadataInterface }, -6511777332369908940L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  public void addUsedByPrototype(MetadataInterface paramMetadataInterface)
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_addUsedByPrototype_31, new Object[] { paramMetadataInterface }, -56984416780417172L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * No-argument call: null argument array, and nothing is returned.
   */
  public void checkin()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * No-argument call: null argument array, and nothing is returned.
   */
  public void checkout()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

  /**
   * Loads a class by name. A missing class is turned into NoClassDefFoundError, an Error, so
   * callers need no checked exception. Only the message of the ClassNotFoundException is kept, not
   * the exception itself.
   */
  static Class class$(String paramString) {
    try {
      return Class.forName(paramString);
    } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }

  /**
   * No-argument call: null argument array. Failures follow the same catch chain as the other
   * methods.
   */
  public void commit()
    throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
      return;
    } catch (RuntimeException localRuntimeException) {
      throw localRuntimeException;
    } catch (RemoteException localRemoteException) {
      throw localRemoteException;
    } catch (ServiceException localServiceException) {
      throw localServiceException;
    } catch (Exception localException) {
      throw new UnexpectedException("undeclared checked exception", localException);
    }
  }

   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         // The long is the method hash that selects the operation on the server side. It must stay
         // paired with this Method handle and match the remote method's signature, so changing
         // copyTo's parameters means a new hash on both ends.
         Object result = this.ref.invoke(this, $method_copyTo_35, new Object[]{folder, name}, -8693026299199155888L);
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

   public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
      try {
         // Primitive results travel boxed, so the int comes back as an Integer and is unboxed
         // here.
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_36, new Object[]{associationName}, -8632884651968850056L);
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

   public void delete() throws ServiceException, RemoteException {
      try {
         // Calls without arguments pass null rather than an empty array.
         this.ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttribute_38, new Object[]{name}, -7430859456983296692L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteAttributes_39, new Object[]{names}, 5911159917882062437L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteItem_40, new Object[]{item}, -237655255180519283L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_deleteSubfolder_41, new Object[]{name}, 6688590737044009946L);
      } catch (RuntimeException e) {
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
    * Only RemoteException is declared here. Any other checked exception raised on the server
    * reaches the caller wrapped in UnexpectedException, including ServiceException unless it is
    * itself a RemoteException.
    */
   public void destroy() throws RemoteException {
      try {
         this.ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void enableRefresh(boolean enable) throws RemoteException {
      try {
         // Primitive arguments must be boxed to fit the Object array. The shared Boolean constants
         // avoid allocating a wrapper on every call.
         this.ref.invoke(this, $method_enableRefresh_43, new Object[]{enable ? Boolean.TRUE : Boolean.FALSE}, -62277598504460936L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
         return (LifecycleInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public FolderInterface findParentObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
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

   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
         return (ProjectInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
         return (VersionInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateCode() throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, $method_generateCode_48, null, 7993456544603573493L);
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

   public String generateCodeForNonFirstAggregatedReport() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateCodeForNonFirstAggregatedReport_49, null, 2705222447360917130L);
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

   public String generateCodeForTheFirstAggregatedReport(String first, String second) throws ServiceException, RemoteException {
      try {
         // Arguments are sent in declared order, so first must come before second, matching the
         // remote method's parameters.
         Object result = this.ref.invoke(this, $method_generateCodeForTheFirstAggregatedReport_50, new Object[]{first, second}, 7128395620803842686L);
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

   public String[] generateModelListDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_generateModelListDataset_51, null, -7468641295376710570L);
         // The result is cast to a String array. A result of another type surfaces as a
         // ClassCastException through the RuntimeException rethrow.
         return (String[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAccessControls_52, null, 2025869076689622458L);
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

   public Map getAllPropertiesMap() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_53, null, 8491287821672854026L);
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

   public List getAssociatedObjects(String associationName) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAssociatedObjects_54, new Object[]{associationName}, -8148529290345755162L);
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

   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // The attachment name is sent as is. A missing item is reported through the declared
         // FileNotFoundException rather than a null result, as far as this wrapper goes.
         Object result = this.ref.invoke(this, $method_getAttachmentContent_55, new Object[]{name}, -1960948503673154861L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         // Of these wrappers, only the content and attachment lookups declare
         // FileNotFoundException, so they need this extra rethrow. Without it the catch-all would
         // wrap a missing item in UnexpectedException.
         throw e;
      } catch (FileNotFoundException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttribute_56, new Object[]{name}, 2963675235010960570L);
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

   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAttributes_57, null, 763275660637133954L);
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

   public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getAuthorizationUtil_58, null, -999185121169981046L);
         return (AuthorizationUtilInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // The stream comes back from the remote call. Closing it is left to the caller.
         Object result = this.ref.invoke(this, $method_getBinaryAttachment_59, new Object[]{name}, -4434508598421637295L);
         return (InputStream)result;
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

   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getBinaryFile_60, new Object[]{name}, 827945639094940671L);
         return (InputStream)result;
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

   public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
      try {
         // The index is boxed as an Integer. Nothing is range-checked here, so a negative or
         // too-large index is only rejected, if at all, on the remote side.
         Object result = this.ref.invoke(this, $method_getChildAt_61, new Object[]{new Integer(index)}, -5303568000893013556L);
         return (PublicObjectInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int getChildCount() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildCount_62, null, -4047708983218406137L);
         // Same boxing rule as countAssociatedObjects: the remote int arrives as an Integer.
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

   public List getChildren() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getChildren_63, null, -959599642688700452L);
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

   public List getChildren(String filter) throws ServiceException, RemoteException {
      try {
         // Paired with the second getChildren handle and its own hash. The filter string is
         // forwarded unchanged, including null.
         Object result = this.ref.invoke(this, $method_getChildren_64, new Object[]{filter}, -7516628806672210400L);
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
    * Like destroy and enableRefresh, this declares only RemoteException, so any other checked
    * failure arrives wrapped in UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getComparator_65, null, -2334929987352635315L);
         return (Comparator)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContainer_66, null, 3548151657593238510L);
         return (PublicObjectContainerInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         // Same exception contract as getAttachmentContent: ServiceException,
         // FileNotFoundException and RemoteException pass through, and everything else checked is
         // wrapped.
         Object result = this.ref.invoke(this, $method_getContent_67, new Object[]{name}, 2866950258644469729L);
         return (ContentInterface)result;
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

   public Date getContentCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentCreateDate_68, null, -6786159478504750201L);
         return (Date)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInfo getContentInfo() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentInfo_69, null, 8273143324107921735L);
         return (ContentInfo)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getContentItemByFileNameExtension(String extension) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentItemByFileNameExtension_70, new Object[]{extension}, 8481076891051115840L);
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

   public List getContentItems(boolean flag) throws ServiceException, RemoteException {
      try {
         // Boxed with the shared Boolean constants, as in enableRefresh.
         Object result = this.ref.invoke(this, $method_getContentItems_71, new Object[]{flag ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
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

   public Date getContentModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getContentModifyDate_72, null, -2539239537873965391L);
         return (Date)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try {
            // The long argument is the RMI method hash the server uses to pick the method to run.
            // It must stay paired with this method's signature, or the call reaches the wrong
            // method or is rejected on the server.
            Object $result = ref.invoke(this, $method_getCreateDate_73, null, 8951706297049082161L);
            // The server's return value comes back as Object and is cast here. A null result
            // passes the cast and is returned as null. A result of another type raises
            // ClassCastException, which the RuntimeException clause below passes on.
            return ((Date) $result);
        } catch (RuntimeException e) {
            // Unchecked exceptions are rethrown unchanged, including ones from the server and the
            // cast above. This clause must stay ahead of the Exception clause, or they would be
            // wrapped.
            throw e;
        } catch (RemoteException e) {
            // Transport and marshalling failures already have a type callers must handle, so they
            // go out as they are.
            throw e;
        } catch (ServiceException e) {
            // The server's own ServiceException reaches the caller unchanged because getCreateDate
            // declares it. Dropping this clause would leave the Exception clause to wrap it.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not in the throws clause, so it is wrapped.
            // UnexpectedException extends RemoteException, which keeps callers down to the
            // declared types. The original stays available as the cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getCreatedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getCreatedBy_74, null, -8861656628287700036L);
            return ((String) $result);
        } catch (RuntimeException e) {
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
 * This method declares only RemoteException, so the try block below has no ServiceException
 * clause.
 */
public String getDescription()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDescription_75, null, 6422245352532609268L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A ServiceException thrown by the server for getDescription lands here and reaches
            // the caller as an UnexpectedException. It does not arrive as a ServiceException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getDocuments()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getDocuments_76, null, 9220837545405194418L);
            return ((List) $result);
        } catch (RuntimeException e) {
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
 * IllegalStateException is unchecked. Listing it changes nothing at compile time, and at run time
 * it passes through the RuntimeException clause unchanged.
 */
public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getEntityKey_77, null, -4451258846044427579L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getEntityURL_78, null, -7922427105319074282L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getExtensions()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getExtensions_79, null, -6484744825045916060L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public FolderTemplate getFolderTemplate()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFolderTemplate_80, null, 6119382647453025159L);
            return ((FolderTemplate) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getFolderType()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFolderType_81, null, 82485119353721794L);
            return ((String) $result);
        } catch (RuntimeException e) {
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
 * Like getDescription, this declares no ServiceException, so one raised remotely arrives wrapped
 * in UnexpectedException.
 */
public Frequency getFrequency()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getFrequency_82, null, 7515691803151688944L);
            return ((Frequency) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

/**
 * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
 * UnexpectedException.
 */
public String getGUID()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGUID_83, null, 3260985488095191836L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public Map getGeneralProperties()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGeneralProperties_84, null, -7399677858684942998L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getGroups()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getGroups_85, null, -563451600141922064L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getHistory()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getHistory_86, null, -4171200044995156183L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getHistoryAsString()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getHistoryAsString_87, null, 6644789292711526358L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getIdentifier()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIdentifier_88, null, -8978735495292764410L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getIdentities()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIdentities_89, null, 3284329200960785564L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getImplementors()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getImplementors_90, null, -1342738320897971246L);
            return ((List) $result);
        } catch (RuntimeException e) {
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
 * Declares only RemoteException, so a remote ServiceException reaches the caller wrapped in
 * UnexpectedException.
 */
public String getIndicatorDefined()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getIndicatorDefined_91, null, 8773190400344571600L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public MetadataInterface getItem(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            // Arguments travel as an Object array in parameter order, and the server unpacks them
            // by position. A null String is sent as null.
            Object $result = ref.invoke(this, $method_getItem_92, new Object[] {$param_String_1}, 4163538316302492373L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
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
 * Both arguments are serialized. A Class is sent as a class descriptor, so the receiving side must
 * be able to load that class for the call to succeed.
 */
public MetadataInterface getItemByClass(String $param_String_1, Class $param_Class_2)
        throws ServiceException, RemoteException
    {
        try {
            // Order in the array matches the parameter order: the String first, then the Class.
            Object $result = ref.invoke(this, $method_getItemByClass_93, new Object[] {$param_String_1, $param_Class_2}, 1826641818706392452L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public MetadataInterface getItemByType(String $param_String_1, String $param_String_2)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemByType_94, new Object[] {$param_String_1, $param_String_2}, -3051022734743352874L);
            return ((MetadataInterface) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getItemSublist(int $param_int_1, int $param_int_2)
        throws ServiceException, RemoteException
    {
        try {
            // ref.invoke takes only objects, so both ints are boxed here and unboxed on the
            // server. For example, (0, 25) is sent as two Integer objects holding 0 and 25.
            Object $result = ref.invoke(this, $method_getItemSublist_95, new Object[] {new Integer($param_int_1), new Integer($param_int_2)}, -7077934152128504106L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getItemSublist(int $param_int_1, int $param_int_2, String $param_String_3)
        throws ServiceException, RemoteException
    {
        try {
            // The array holds three elements: the two boxed ints first, then the String, matching
            // the three-parameter signature.
            Object $result = ref.invoke(this, $method_getItemSublist_96, new Object[] {new Integer($param_int_1), new Integer($param_int_2), $param_String_3}, 2883209696978963991L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getItems()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItems_97, null, -5479756850677035350L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getItemsByClass(Class $param_Class_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemsByClass_98, new Object[] {$param_Class_1}, -8715157264329806954L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getItemsByType(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getItemsByType_99, new Object[] {$param_String_1}, 6864106479745156699L);
            return ((List) $result);
        } catch (RuntimeException e) {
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
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public List getKeywords()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getKeywords_100, null, -232382517811083357L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public String getLastTransformedBy()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastTransformedBy_101, null, 6640393357864697586L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

/**
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public Long getLastTransformedDate()
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLastTransformedDate_102, null, -9094358588182911730L);
            return ((Long) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getLockedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getLockedBy_103, null, 5286113507560349541L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getMMAttribute(String $param_String_1)
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMAttribute_104, new Object[] {$param_String_1}, 8535787158898804190L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMAttributes_105, null, 8995795646770976036L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getMMPath()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_106, null, 7160793460500681065L);
            return ((String) $result);
        } catch (RuntimeException e) {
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
 * Unlike getMMPath(), this overload declares no ServiceException. The same remote failure
 * therefore reaches the caller as ServiceException from one overload and as UnexpectedException
 * from the other.
 */
public String getMMPath(String $param_String_1)
        throws RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMPath_107, new Object[] {$param_String_1}, 2975879766245060420L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMMUserAttributes_108, null, 7167995970191445370L);
            return ((Map) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getMacroVariables()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMacroVariables_109, null, 7591590595191481988L);
            return ((String) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getMacros()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getMacros_110, null, -3604712143555361964L);
            return ((String) $result);
        } catch (RuntimeException e) {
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
 * Declares only RemoteException, so a remote ServiceException is wrapped in UnexpectedException.
 */
public List getModelIds()
        throws RemoteException
    {
        try {
            // A null argument array is passed for methods that take no parameters.
            Object $result = ref.invoke(this, $method_getModelIds_111, null, 3469055417798619026L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getModelNames()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModelNames_112, null, 4077451744742583663L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public List getModels()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModels_113, null, -1668412295688399657L);
            return ((List) $result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

public String getModifiedBy()
        throws ServiceException, RemoteException
    {
        try {
            Object $result = ref.invoke(this, $method_getModifiedBy_114, null, 5887764925157528303L);
            return ((String) $result);
        } catch (RuntimeException e) {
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
	 * Every stub method has the same shape. It invokes through the remote reference and casts the
	 * result to the declared return type. It then sorts exceptions so that declared ones reach the
	 * caller unchanged and any other checked exception is wrapped.
	 */
	@Override
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			// A call with no arguments passes null rather than an empty array as its parameter
			// list. The long literal identifies the target method to the remote side and has to
			// match the hash computed there for the same signature. It must change whenever that
			// signature changes.
			Object $result = ref.invoke(this,
					$method_getModifyDate_115, null, -6340275859991883193L);
			// A result of another type fails this cast with ClassCastException, which the first
			// catch rethrows unchanged. A null result is returned as null.
			return ((Date) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			// ServiceException can be neither a RuntimeException nor a RemoteException, because
			// the compiler would reject this catch as unreachable after the two above. It is a
			// separate checked exception that this method declares.
			throw e;
		} catch (final Exception e) {
			// Only checked exceptions missing from the throws clause reach this catch.
			// UnexpectedException is itself a RemoteException, so callers see these as a remote
			// failure with the original exception as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * getName declares no ServiceException, so a ServiceException raised remotely for this call
	 * arrives wrapped in UnexpectedException. The same holds for getOwner, getPath(),
	 * getPropertyTemplateName, getReportCodeDirectoryPath, getReportTemplateDirectoryPath,
	 * getReportType and getReposId.
	 */
	@Override
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_116,
					null, 6317137956467216454L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNote() throws ServiceException, RemoteException {
		try {
			// This cast checks only that the result is a List, not its element type. A wrong
			// element type shows up only when the caller reads an element.
			Object $result = ref.invoke(this, $method_getNote_117,
					null, 5211786214878768372L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteAsString_118, null, -2232222822509168669L);

			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public TextStoreInterface getNoteTextStore(final String localeId,
			final String role) throws ServiceException, RemoteException {
		try {
			// Arguments travel in the order of the remote method's parameters. Both are strings,
			// so swapping localeId and role here would compile and silently hand each value to the
			// other parameter.
			Object $result = ref.invoke(this,
					$method_getNoteTextStore_119, new Object[] { localeId,
					role }, 8615468627639058808L);
			return ((TextStoreInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNoteTextStores() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteTextStores_120, null, -6307334318002702637L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getNoteTextStoresByRole(final String role)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getNoteTextStoresByRole_121, new Object[] { role },
					-5310082019536688684L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getObjectProperties() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getObjectProperties_122, null, 3790727268128200946L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getObjectURI_123, null, -3389451203774971578L);
			return ((URI) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getOwner() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getOwner_124,
					null, 6336215406482676905L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getParent_125, null, -2900055588143422843L);
			return ((FolderInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getParentPath(final String pathType) throws ServiceException,
			RemoteException {
		try {
			// pathType is sent as the single parameter. Any value, null included, is passed to the
			// remote side unchecked.
			Object $result = ref
					.invoke(this, $method_getParentPath_126,
							new Object[] { pathType }, 7561765735949755548L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getParents_127, null, -571488120429575443L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This is the no-argument overload. It uses _128, sends no parameters and declares only
	 * RemoteException.
	 */
	@Override
	public String getPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_128,
					null, -5251162632552855607L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This overload takes a path type and uses _129. Its hash differs from the no-argument form
	 * because the signature differs.
	 */
	@Override
	public String getPath(final String pathType) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_129,
					new Object[] { pathType }, -7796083542636641799L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked, so listing it does not change this body. It passes
	 * through the first catch like any other RuntimeException.
	 */
	@Override
	public PathUrl getPathUrl() throws ServiceException,
			IllegalStateException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPathUrl_130, null, -5852690016123371910L);
			return ((PathUrl) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPaths(final String pathType) throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_131,
					new Object[] { pathType }, 4691299650759510396L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PermissionInterface getPermission(final IdentityInterface identity,
			final PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			// identity comes before permission, matching the remote signature. The two have
			// different types, so a swap would fail on the remote side instead of passing
			// silently.
			Object $result = ref.invoke(this, $method_getPermission_132,
					new Object[] { identity, permission }, -3552837499407280324L);
			return ((PermissionInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPermissions(final IdentityInterface identity)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPermissions_133, new Object[] { identity },
					-1111078348527248939L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The names array is sent as a single argument next to the identity, so the parameter list
	 * always has two entries. A null array goes over as null.
	 */
	@Override
	public List getPermissions(final IdentityInterface identity,
			final String[] permissionNames) throws ServiceException, RemoteException {
		try {
			Object $result = ref
					.invoke(this,
							$method_getPermissions_134,
							new Object[] { identity, permissionNames }, 2644692351012011472L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPostCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPostCode_135,
					null, 1089231273290324608L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPreCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPreCode_136,
					null, 3704499144208852440L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPreviousVersionNames() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPreviousVersionNames_137, null,
					7204703858847556635L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PropertyGroupInterface getPrimaryPropertyGroup()
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPrimaryPropertyGroup_138, null,
					2631389917080472673L);
			return ((PropertyGroupInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public ProcessorInterface getProcessorInterface(final String processorName)
			throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getProcessorInterface_139, new Object[] { processorName },
					-7455685152787409860L);
			return ((ProcessorInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public BaseOMRPromptInterface getPrompt() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompt_140,
					null, -8198014781657294358L);
			return ((BaseOMRPromptInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPrompts_141, null, -1197915598759181214L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public Map getProperties() throws RemoteException, ServiceException {
		try {
			Object $result = ref.invoke(this,
					$method_getProperties_142, null, -1106738996309419255L);
			// As with List results, the key and value types of the returned Map are not checked
			// here.
			return ((Map) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public PropertyBagInterface getPropertyBag() throws ServiceException,
			RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertyBag_143, null, -8497447935041176273L);
			return ((PropertyBagInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertySets_144, null, -8924469251878218100L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getPropertyTemplateName() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getPropertyTemplateName_145, null,
					-362215203901184215L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public MetadataInterface getPublicTypeItem(final String typeName,
			final String itemName) throws ServiceException, RemoteException {
		try {
			// typeName and itemName are both strings, so their order in this array must follow the
			// remote signature exactly.
			Object $result = ref.invoke(this,
					$method_getPublicTypeItem_146, new Object[] { typeName, itemName },
					6173041766268927150L);
			return ((MetadataInterface) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReadableUrl() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReadableUrl_147, null, -8380096090967485018L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public List getRemarksList() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getRemarksList_148, null, -2226885436011130726L);
			return ((List) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportCodeDirectoryPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportCodeDirectoryPath_149, null,
					5466598642428954878L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportTemplateDirectoryPath() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportTemplateDirectoryPath_150, null,
					7484106769300522125L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The returned ReportType has to be deserialized on this side, so its class must be loadable
	 * here. If it is not, the invoke call fails before the cast runs.
	 */
	@Override
	public ReportType getReportType() throws RemoteException {
		try {
			Object $result = ref.invoke(this,
					$method_getReportType_151, null, 9106812286763131752L);
			return ((ReportType) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReportURL() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReportURL_152,
					null, 2838875184862057052L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReposId() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposId_153,
					null, -6821354962582609225L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	@Override
	public String getReposKey() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getReposKey_154,
					null, -129831054376263649L);
			return ((String) $result);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/* -- Methods -- */
	public RepositoryInterface getRepository() throws RemoteException {
		// Every stub method uses the same catch order. Unchecked exceptions and RemoteException
		// pass through unchanged, then the method's declared checked exceptions, and anything else
		// is wrapped. Java requires a subclass to be caught before its superclass, so the generic
		// Exception clause must stay last.
		try {
			// The long argument is the operation hash the RMI runtime uses to pick the method on
			// the server. It must match the server-side signature, or the call fails. A method
			// with no arguments passes null instead of an empty array.
			Object $result = ref.invoke(this, $method_getRepository_155, (Object[]) null, -111660984176700213L);
			return (RepositoryInterface) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// UnexpectedException is a RemoteException subclass. Wrapping here means callers only
			// ever see the exceptions this method declares, with the real cause attached.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Object getRepositoryEntity() throws RemoteException {
		try {
			// The result is returned without a cast, so the caller gets whatever object the server
			// sent, including null.
			Object $result = ref.invoke(this, $method_getRepositoryEntity_156, (Object[]) null, 7600504658432399519L);
			return $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getRepositoryName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getRepositoryName_157, (Object[]) null, -3871187540895422399L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * ServiceException comes from the remote implementation and is rethrown as is, so callers can
	 * tell a service failure from a transport failure.
	 */
	public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getResourceFolder_158, (Object[]) null, -1093216812260779546L);
			return (ResourceInterface) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getResponsibleParties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getResponsibleParties_159, (Object[]) null, -2103850685834747036L);
			return (List) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getSASCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASCode_160, (Object[]) null, -1754867573293391146L);
			return (String) $result;
		} catch (RuntimeException e) {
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
	 * Arguments go in an Object[] in parameter order. The server unpacks them by position, so
	 * reordering the array would pass values to the wrong parameters.
	 */
	public String getSASCodeVersion(String $param_arg_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASCodeVersion_161, new Object[]{$param_arg_1}, -5870806515026611975L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getSASLog() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASLog_162, (Object[]) null, 8797569388125271251L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getSASLogVersion(String $param_arg_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASLogVersion_163, new Object[]{$param_arg_1}, 4147111814940130480L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getSASOutput() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSASOutput_164, (Object[]) null, 5376109252119640664L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getServerName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getServerName_165, (Object[]) null, -8860807504110107708L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getState() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getState_166, (Object[]) null, 905183520575560769L);
			// The server returns the int boxed as an Integer. A null result would throw
			// NullPointerException here, not RemoteException.
			return ((Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface getSubfolder(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getSubfolder_167, new Object[]{$param_String_1}, 311806701885225692L);
			return (FolderInterface) $result;
		} catch (RuntimeException e) {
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
			Object $result = ref.invoke(this, $method_getSubfolders_168, (Object[]) null, -137746283044323391L);
			return (List) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getSubfolders(boolean $param_boolean_1) throws ServiceException, RemoteException {
		try {
			// The primitive boolean is boxed through the shared Boolean constants before being
			// sent, because invoke only accepts objects.
			Object $result = ref.invoke(this, $method_getSubfolders_169, new Object[]{$param_boolean_1 ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return (List) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ReportTemplate getTemplate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplate_170, (Object[]) null, 6701898502051135154L);
			return (ReportTemplate) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getTemplateName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTemplateName_171, (Object[]) null, -53140803014610471L);
			return (String) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares three checked exceptions besides RemoteException. Each has its own
	 * clause so it keeps its type instead of becoming an UnexpectedException.
	 * FileNotFoundException and UnsupportedEncodingException do not extend RemoteException, so the
	 * order among these clauses does not change which one catches.
	 */
	public Reader getTextAttachment(String $param_String_1) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTextAttachment_172, new Object[]{$param_String_1}, 7208091939597851572L);
			// The Reader is whatever object the server returned. Any failure while reading from it
			// happens after this call has returned, outside these catch clauses.
			return (java.io.Reader) $result;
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

	public Reader getTextFile(String $param_String_1) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTextFile_173, new Object[]{$param_String_1}, 7376027017139659472L);
			return (java.io.Reader) $result;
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
			Object $result = ref.invoke(this, $method_getTotalNumberOfItems_174, (Object[]) null, -7302201203350212350L);
			// Same unboxing as getState. A null count from the server surfaces as
			// NullPointerException.
			return ((Integer) $result).intValue();
		} catch (RuntimeException e) {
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
			Object $result = ref.invoke(this, $method_getTrackingId_175, (Object[]) null, -525969323502907592L);
			return ((Integer) $result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getTransformationCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getTransformationCode_176, (Object[]) null, 3278087357463724404L);
			return (List) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getType_177, (Object[]) null, 6339767745089472097L);
			return (String) $result;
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
			Object $result = ref.invoke(this, $method_getTypeDescriptor_178, (Object[]) null, -976193137741915495L);
			return (TypeDescriptorInterface) $result;
		} catch (RuntimeException e) {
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
			Object $result = ref.invoke(this, $method_getUsageVersion_179, (Object[]) null, 2479627007455517193L);
			return (UsageVersion) $result;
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
			Object $result = ref.invoke(this, $method_getUsedByPrototypes_180, (Object[]) null, -871703469105856936L);
			return (List) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getUserCode() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUserCode_181, (Object[]) null, 439167667722546038L);
			return (String) $result;
		} catch (RuntimeException e) {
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
			Object $result = ref.invoke(this, $method_getUserProperties_182, (Object[]) null, -3820836364472106488L);
			return (Map) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getUsingPrototype_183, (Object[]) null, 5007665736335369826L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public com.ralnoro.services.information.metadata.MetadataInterface getVersion(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getVersion_184, new Object[]{$param_String_1}, -7387317183264214761L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) $result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean hasDuplicate(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		try {
			// The two strings are sent in parameter order. Swapping them changes which value the
			// server sees as which argument.
			Object $result = ref.invoke(this, $method_hasDuplicate_185, new Object[]{$param_String_1, $param_String_2}, -2389882877093995115L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean hasDuplicateSubfolder(String $param_String_1) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_hasDuplicateSubfolder_186, new Object[]{$param_String_1}, -5634004295841982079L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void insertChild(PublicObjectInterface $param_PublicObjectInterface_1, int $param_int_2) throws ServiceException, RemoteException {
		try {
			// The int position is boxed as an Integer for transport. The method returns void, so
			// any result from invoke is discarded and only exceptions report failure.
			ref.invoke(this, $method_insertChild_187, new Object[]{$param_PublicObjectInterface_1, new Integer($param_int_2)}, -1596181210257402746L);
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

	public boolean isAuthorized(String $param_String_1) throws ServiceException, RemoteException {
		try {
			// The authorization check runs on the server. The answer holds only at the moment of
			// the call and is not cached by this stub.
			Object $result = ref.invoke(this, $method_isAuthorized_188, new Object[]{$param_String_1}, -7458754144697034750L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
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
			// isCompatible, isDeleted and isDestroyed declare only RemoteException. Any other
			// checked exception raised remotely arrives as UnexpectedException.
			Object $result = ref.invoke(this, $method_isCompatible_189, (Object[]) null, 4396838762240044315L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isDeleted() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isDeleted_190, (Object[]) null, 8099807911319441201L);
			return ((Boolean) $result).booleanValue();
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
			Object $result = ref.invoke(this, $method_isDestroyed_191, (Object[]) null, -1148092397092838689L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike the boolean getters above, isEmpty also declares ServiceException. That exception is
	 * rethrown unchanged rather than wrapped.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_isEmpty_192, (Object[]) null, 9136275027625107786L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isItemNameUnique(MetadataInterface $param_MetadataInterface_1) throws ServiceException, RemoteException {
		try {
			// The MetadataInterface argument is sent to the server inside the argument array, and
			// the uniqueness check is done there.
			Object $result = ref.invoke(this, $method_isItemNameUnique_193, new Object[]{$param_MetadataInterface_1}, -3120174108419834345L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isLoggingEnabled(int $param_int_1, String $param_String_2) throws RemoteException {
		try {
			// Both arguments are sent: the int as an Integer, then the string, in parameter order.
			// The returned Boolean is unboxed, so a null answer would throw NullPointerException.
			Object $result = ref.invoke(this, $method_isLoggingEnabled_194, new Object[]{new Integer($param_int_1), $param_String_2}, 2969419144513885340L);
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

  /**
   * Like every method in this class, this forwards the call through the remote reference and lets
   * through only the exceptions its own signature declares.
   */
  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash the server uses to pick the method to run. It has to match the
      // server's signature, so a changed parameter list needs a new hash. No arguments are sent,
      // so the parameter array is null.
      Object result = this.ref.invoke(this, $method_isObjectAlive_195, null, 8154455009868232890L);

      // The remote boolean comes back boxed. A reply that is not a Boolean fails the cast with a
      // ClassCastException, which the first catch passes on unchanged.
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      // Unchecked exceptions, including those raised on the server, propagate as they are. This
      // clause must stay before the catch of Exception, or they would be wrapped.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      // ServiceException is declared here, so it is rethrown as itself rather than wrapped.
      throw e;
    } catch (Exception e) {
      // Any other checked exception cannot leave this signature, so it is wrapped in
      // UnexpectedException, which is a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No ServiceException is declared here, so one raised remotely reaches the caller wrapped in
   * UnexpectedException.
   */
  public boolean isReadCompatible() throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isReadCompatible_196, null, -5239268838906397000L);

      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Only RemoteException is declared, so a remote ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public void logMessage(int level, String source, String message, Throwable thrown)
    throws RemoteException
  {
    try
    {
      // The int level is boxed because invoke takes an Object array. The Throwable is marshalled
      // like any other argument.
      this.ref.invoke(this, $method_logMessage_197, new Object[] { new Integer(level), source, message, thrown }, 906756488655417102L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // This overload has its own Method and hash. Swapping them with the two-argument version
      // would run the wrong method on the server.
      Object result = this.ref.invoke(this, $method_makeSubfolder_198, new Object[] { name }, -1592719522784438389L);

      // A reply of another type fails this cast with a ClassCastException, which the first catch
      // rethrows unchanged.
      return ((FolderInterface)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface makeSubfolder(String name, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      // The order of name and description in the array must follow the remote signature, since
      // arguments are matched by position.
      Object result = this.ref.invoke(this, $method_makeSubfolder_199, new Object[] { name, description }, 9205646082851431090L);

      return ((FolderInterface)result);
    }
    catch (RuntimeException e) {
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
   * IllegalArgumentException is unchecked, so the first catch rethrows it as is. A
   * ServiceException, which this signature does not declare, would be wrapped.
   */
  public String mapNameToFilesystem(int type, String name, String suffix) throws IllegalArgumentException, RemoteException
  {
    try {
      // type is boxed into an Integer for the argument array. The argument order must match the
      // remote signature.
      Object result = this.ref.invoke(this, $method_mapNameToFilesystem_200, new Object[] { new Integer(type), name, suffix }, -2603739859729675193L);

      return ((String)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unlike mapNameToFilesystem, this declares ServiceException, so one from the server passes
   * through unwrapped.
   */
  public String mapUrlToFilesystem(int type, String url, String suffix)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      // type is boxed into an Integer. The url and suffix are sent in the declared order.
      Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_201, new Object[] { new Integer(type), url, suffix }, 6144668774629123352L);

      return ((String)result);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments are sent. The boolean reply is unboxed below, as in isObjectAlive.
      Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_202, null, -3017997695512880933L);

      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      // The folder argument is marshalled as part of the call. Nothing is returned, so the result
      // of invoke is ignored.
      this.ref.invoke(this, $method_moveTo_203, new Object[] { folder }, 7580459055171175779L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PublicObjectInterface newChild(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newChild_204, new Object[] { name, type }, -8642708394687445570L);

      return ((PublicObjectInterface)result);
    }
    catch (RuntimeException e) {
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
   * The result is returned without a cast, so its runtime type is whatever the server sends back.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newServiceObject_205, null, -1437652691020425890L);

      return result;
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void refresh() throws ServiceException, RemoteException
  {
    try {
      // No arguments, so null is passed as the parameter array. Nothing comes back.
      this.ref.invoke(this, $method_refresh_206, null, -1839555486148286050L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_207, new Object[] { entry }, -1862049023385373997L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeAssociation(MetadataInterface association)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_208, new Object[] { association }, -8758338492709473604L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeChild_209, new Object[] { child }, -8864067691836523255L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeDocument_210, new Object[] { document }, -626157738803042824L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeExtension(String name)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_removeExtension_211, new Object[] { name }, -2243322018182452874L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeGroup_212, new Object[] { group }, -3683212088916611931L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeImplementor(SoftwareComponentInterface implementor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeImplementor_213, new Object[] { implementor }, -4242807329324674108L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_214, new Object[] { item }, 6453807741325920756L);
    }
    catch (RuntimeException e)
    {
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
   * No ServiceException is declared, so any checked exception other than RemoteException is
   * wrapped in UnexpectedException.
   */
  public void removeKeyword(String keyword) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_215, new Object[] { keyword }, -2945422562335956220L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeNoteTextStore(TextStoreInterface note)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeNoteTextStore_216, new Object[] { note }, 7667713811179607676L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeObjectProperty_217, new Object[] { property }, 8562020026125038827L);
    }
    catch (RuntimeException e)
    {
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
   * Both lists are sent as they are, in this order, so their elements travel with the call.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePermissions_218, new Object[] { identities, permissions }, -1430451686368349931L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePrompt_219, new Object[] { prompt }, 4878571439251676625L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removePropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePropertySet_220, new Object[] { propertySet }, -1762761268643204279L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsibleParty_221, new Object[] { responsibility }, 4830765569045425021L);
    }
    catch (RuntimeException e)
    {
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
   * This takes the same parameter type as removeResponsibleParty, but it has its own Method and
   * hash, so the two must not be interchanged.
   */
  public void removeResponsiblePartyByIdentity(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsiblePartyByIdentity_222, new Object[] { responsibility }, 4625341036829783751L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_223, new Object[] { name }, -740700155480035133L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_224, new Object[] { prototype }, -4720865520760467769L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeUserAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_225, new Object[] { name }, 8882137528149707820L);
    }
    catch (RuntimeException e)
    {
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
   * No arguments, so null is passed as the parameter array.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_226, null, -2202008398766919932L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_227, new Object[] { name, value }, -2458388572954640062L);
    }
    catch (RuntimeException e)
    {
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
   * The map is sent as a single argument, so its entries travel with the call.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_228, new Object[] { attributes }, 8200640145628384533L);
    }
    catch (RuntimeException e)
    {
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
   * Only RemoteException is declared, so a remote ServiceException arrives wrapped in
   * UnexpectedException.
   */
  public void setCodePath(String codePath) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setCodePath_229, new Object[] { codePath }, -2242342926925262527L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      // The Date is marshalled as an argument. Changes the caller makes to it afterwards are not
      // seen by the call already made.
      this.ref.invoke(this, $method_setContentCreateDate_230, new Object[] { date }, -3026614709938785542L);
    }
    catch (RuntimeException e)
    {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_231, new Object[] { date }, -5147168707197780719L);
    }
    catch (RuntimeException e)
    {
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
	 * Forwards the call to the remote object. The last argument to ref.invoke is the RMI method
	 * hash, derived from the method name and parameter types. It must change whenever the
	 * signature changes, or the server side will not match the call to the method.
	 */
	public void setDSInfo(String[][] value) throws ServiceException, RemoteException {
		try {
			// The argument array order must match the parameter order the hash was computed for.
			ref.invoke(this, $method_setDSInfo_232, new Object[] {value}, -2826843897264764262L);
		} catch (RuntimeException e) {
			// This catch must come before the general Exception catch, or unchecked exceptions
			// from the call would be wrapped instead of reaching the caller as they are.
			throw e;
		} catch (RemoteException e) {
			// A RemoteException is declared, so transport failures and server-side remote errors
			// pass through unchanged.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is rethrown only because this method declares it. Methods without
			// it in their throws clause send it to the last catch instead.
			throw e;
		} catch (Exception e) {
			// A checked exception outside the throws clause cannot propagate as is. It is wrapped,
			// and the original is kept as the cause.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * No ServiceException is declared here, so one returned by the server reaches the caller as an
	 * UnexpectedException.
	 */
	public void setDashboardDir(String value) throws RemoteException {
		try {
			ref.invoke(this, $method_setDashboardDir_233, new Object[] {value}, -7169188630390269218L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDeleted() throws RemoteException {
		try {
			// With no arguments, the parameter array is passed as null rather than as an empty
			// array.
			ref.invoke(this, $method_setDeleted_234, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDescription(String value) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_235, new Object[] {value}, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setDocuments(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_236, new Object[] {value}, 4887713659993296414L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setExtensions(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_237, new Object[] {value}, -8569115626697169622L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setFolderType(String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_238, new Object[] {value}, -7787676360753664499L);
		} catch (RuntimeException e) {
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
	 * IllegalStateException is unchecked, so the first catch rethrows it unchanged. Listing it in
	 * the throws clause only documents it.
	 */
	public void setGUID(String value) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_239, new Object[] {value}, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGeneralProperties(Map genProps) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGeneralProperties_240, new Object[] {genProps}, -2076829255794239846L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setGroups(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setGroups_241, new Object[] {value}, -9212897321217132214L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setIndicatorDefined(String ind) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setIndicatorDefined_242, new Object[] {ind}, -7479003955409908987L);
		} catch (RuntimeException e) {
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
			ref.invoke(this, $method_setKeywords_243, new Object[] {keywords}, -1309350114524522354L);
		} catch (RuntimeException e) {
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
	 * Name and value travel in that order in one array. Swapping them would send the value as the
	 * name without any error at this point.
	 */
	public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttribute_244, new Object[] {name, value}, 1997335002187127042L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setMMAttributes(Map mmAttributes) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setMMAttributes_245, new Object[] {mmAttributes}, -3453512166758049412L);
		} catch (RuntimeException e) {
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
			ref.invoke(this, $method_setMMUserAttributes_246, new Object[] {attributes}, -6103154828678073158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setModels(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setModels_247, new Object[] {value}, -7334533914420909872L);
		} catch (RuntimeException e) {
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
	 * Only RemoteException is declared. Any checked exception from the server, ServiceException
	 * included, arrives wrapped in UnexpectedException.
	 */
	public void setName(String name) throws RemoteException {
		try {
			ref.invoke(this, $method_setName_248, new Object[] {name}, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setNoteTextStores(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setNoteTextStores_249, new Object[] {value}, 8599850527674908811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setObjectProperties(List props) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setObjectProperties_250, new Object[] {props}, 1537039905971296981L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setOwner(String owner) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setOwner_251, new Object[] {owner}, -5252102759142200383L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPermission_252, new Object[] {identity, permission}, 3407969378909405818L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPostCode(String postCode) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPostCode_253, new Object[] {postCode}, 8995275100194631079L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPreCode(String preCode) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPreCode_254, new Object[] {preCode}, 1564018941079914353L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrimaryPropertyGroup_255, new Object[] {propertyGroup}, 6416565585152718577L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompt_256, new Object[] {prompt}, -3546965409003434592L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setPrompts(List value) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setPrompts_257, new Object[] {value}, -2684518266735598211L);
		} catch (RuntimeException e) {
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
	 * The order of the throws clause has no effect. The catch order below is what decides which
	 * exceptions pass through unchanged.
	 */
	public void setProperties(Map genProps) throws RemoteException, ServiceException {
		try {
			ref.invoke(this, $method_setProperties_258, new Object[] {genProps}, -4406590306618415332L);
		} catch (RuntimeException e) {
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
			ref.invoke(this, $method_setRemarksList_259, new Object[] {remarks}, 3751382643998809091L);
		} catch (RuntimeException e) {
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
	 * IllegalStateException is unchecked, as in setGUID, and leaves through the first catch.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setRepository_260, new Object[] {repository}, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setStyle(String style) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setStyle_261, new Object[] {style}, -8601116188491891380L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUserCode(String code) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserCode_262, new Object[] {code}, 6104457969087376591L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUserProperties(Map userProps) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUserProperties_263, new Object[] {userProps}, -2239297007928827940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void setUsingPrototype(MetadataInterface proto) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setUsingPrototype_264, new Object[] {proto}, -8365965686737243589L);
		} catch (RuntimeException e) {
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
	 * This setter returns a value. The cast happens inside the try, so a result of the wrong type
	 * raises a ClassCastException that the first catch rethrows unchanged.
	 */
	public List setVariables(List vars, String style) throws ServiceException, RemoteException {
		try {
			// The reply is read before the cast. A null result passes the cast and is returned as
			// null.
			Object $result = ref.invoke(this, $method_setVariables_265, new Object[] {vars, style}, -4292988825219160256L);
			return ((List) $result);
		} catch (RuntimeException e) {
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
	 * The transaction object comes back as the invoke result and is cast to MetadataInterface. A
	 * null result is returned as null.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_startTransaction_266, null, -689457942801763159L);
			return ((MetadataInterface) $result);
		} catch (RuntimeException e) {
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
	 * The array is read from the remote reply, so the caller receives a new array that the server
	 * does not share.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_toByteArray_267, null, 8118768722891900725L);
			return ((byte[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Only RemoteException is declared, so checked failures from the server arrive as
	 * UnexpectedException with the cause attached.
	 */
	public void transactionEvent(MetadataInterface transaction) throws RemoteException {
		try {
			ref.invoke(this, $method_transactionEvent_268, new Object[] {transaction}, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and passes a null parameter array. Failures on the server come back as
	 * ServiceException, which is rethrown unchanged.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_uncheckout_269, null, -5716341387863267811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void update() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_update_270, null, 1280084423979775606L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_updateFromBag_271, new Object[] {bag}, 662849026219986492L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void version() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_version_272, null, 8832550225779068552L);
		} catch (RuntimeException e) {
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
