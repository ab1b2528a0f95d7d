package com.ralnoro.analytics.modelmanager.metadata.report;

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
}
