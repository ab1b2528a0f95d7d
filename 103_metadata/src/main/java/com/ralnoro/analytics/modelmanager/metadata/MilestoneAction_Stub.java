package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * A client-side proxy: it extends RemoteStub and is also Remote and every interface listed here.
 * That list decides which types a holder of this object can cast it to. Dropping an interface
 * breaks any caller that casts to it, even if no method is ever called through it. The class is
 * final, so nothing can subclass it and change the set of types it presents.
 */
public final class MilestoneAction_Stub extends RemoteStub implements MilestoneActionInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * This value is fixed at 2. Java serialization checks it when a stub instance is read back. If
     * one side holds a copy of this class with a different value, reading a stub it receives fails
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One static Method handle per remote operation, shared by every instance of this class rather
     * than held per remote object. Each name is the method name plus a running index, ordered
     * alphabetically by method name from 0 to 261, so 262 handles in all. Overloads get separate
     * entries with consecutive indices, for example addNoteTextStore at 19 and 20, and getChildren
     * at 66 and 67. The suffix is what tells the overloads apart, so it must stay unique across
     * the whole list.
     */
    private static Method $method_add_0;
    private static Method $method_addAccessControl_1;
    private static Method $method_addApprover_2;
    private static Method $method_addAssociation_3;
    private static Method $method_addAttribute_4;
    private static Method $method_addAttributes_5;
    private static Method $method_addBinaryAttachment_6;
    private static Method $method_addBinaryFile_7;
    private static Method $method_addChild_8;
    private static Method $method_addDependencies_9;
    private static Method $method_addDocument_10;
    private static Method $method_addExtension_11;
    private static Method $method_addGroup_12;
    private static Method $method_addHistory_13;
    private static Method $method_addImplementor_14;
    private static Method $method_addItem_15;
    private static Method $method_addKeyword_16;
    private static Method $method_addNewItem_17;
    private static Method $method_addNote_18;
    private static Method $method_addNoteTextStore_19;
    /**
     * Second overload of addNoteTextStore; only the index separates it from the handle above.
     */
    private static Method $method_addNoteTextStore_20;
    private static Method $method_addObjectProperty_21;
    /**
     * The second addObjectProperty overload, paired with index 21.
     */
    private static Method $method_addObjectProperty_22;
    private static Method $method_addPermissions_23;
    private static Method $method_addProcessorInterface_24;
    private static Method $method_addPrompt_25;
    private static Method $method_addPropertySet_26;
    private static Method $method_addRemark_27;
    private static Method $method_addResponsibleParty_28;
    private static Method $method_addSubfolder_29;
    private static Method $method_addTextAttachment_30;
    private static Method $method_addTextFile_31;
    private static Method $method_addTransactionListener_32;
    private static Method $method_addUsedByPrototype_33;
    private static Method $method_approveCompletion_34;
    private static Method $method_checkin_35;
    private static Method $method_checkout_36;
    private static Method $method_commit_37;
    private static Method $method_copyTo_38;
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
    private static Method $method_getAccessControls_51;
    private static Method $method_getAllPropertiesMap_52;
    private static Method $method_getApprovedBy_53;
    private static Method $method_getApprovedDate_54;
    private static Method $method_getApprovers_55;
    private static Method $method_getAssignees_56;
    private static Method $method_getAssociatedObjects_57;
    private static Method $method_getAttachmentContent_58;
    private static Method $method_getAttribute_59;
    private static Method $method_getAttributes_60;
    private static Method $method_getAuthorizationUtil_61;
    private static Method $method_getBinaryAttachment_62;
    private static Method $method_getBinaryFile_63;
    private static Method $method_getChildAt_64;
    private static Method $method_getChildCount_65;
    private static Method $method_getChildren_66;
    /**
     * The two getChildren overloads sit at 66 and 67; nothing but the index keeps the names
     * distinct.
     */
    private static Method $method_getChildren_67;
    private static Method $method_getComparator_68;
    private static Method $method_getCompletedBy_69;
    private static Method $method_getCompletedDate_70;
    private static Method $method_getContainer_71;
    private static Method $method_getContent_72;
    private static Method $method_getContentCreateDate_73;
    private static Method $method_getContentInfo_74;
    private static Method $method_getContentItemByFileNameExtension_75;
    private static Method $method_getContentItems_76;
    private static Method $method_getContentModifyDate_77;
    private static Method $method_getCreateDate_78;
    private static Method $method_getCreatedBy_79;
    private static Method $method_getDependencies_80;
    private static Method $method_getDescription_81;
    private static Method $method_getDocuments_82;
    private static Method $method_getDuration_83;
    private static Method $method_getEntityKey_84;
    private static Method $method_getEntityURL_85;
    private static Method $method_getExtensions_86;
    private static Method $method_getFolderTemplate_87;
    /**
     * getItemSublist has two overloads at 101 and 102.
     */
    private static Method $method_getFolderType_88;
    private static Method $method_getGUID_89;
    private static Method $method_getGeneralProperties_90;
    private static Method $method_getGroups_91;
    private static Method $method_getHistory_92;
    private static Method $method_getHistoryAsString_93;
    private static Method $method_getIdentifier_94;
    private static Method $method_getIdentities_95;
    private static Method $method_getImplementors_96;
    private static Method $method_getIndicatorDefined_97;
    private static Method $method_getItem_98;
    private static Method $method_getItemByClass_99;
    private static Method $method_getItemByType_100;
    private static Method $method_getItemSublist_101;
    private static Method $method_getItemSublist_102;
    private static Method $method_getItems_103;
    private static Method $method_getItemsByClass_104;
    private static Method $method_getItemsByType_105;
    private static Method $method_getKeywords_106;
    private static Method $method_getLifecycleParticipant_107;
    private static Method $method_getLifecycleParticipants_108;
    private static Method $method_getLockedBy_109;
    private static Method $method_getMMAttribute_110;
    private static Method $method_getMMAttributes_111;
    /**
     * getMMPath has two overloads at 112 and 113.
     */
    private static Method $method_getMMPath_112;
    private static Method $method_getMMPath_113;
    private static Method $method_getMMUserAttributes_114;
    private static Method $method_getMilestoneActionType_115;
    private static Method $method_getModifiedBy_116;
    private static Method $method_getModifyDate_117;
    private static Method $method_getName_118;
    private static Method $method_getNote_119;
    private static Method $method_getNoteAsString_120;
    private static Method $method_getNoteTextStore_121;
    private static Method $method_getNoteTextStores_122;
    private static Method $method_getNoteTextStoresByRole_123;
    private static Method $method_getObjectProperties_124;
    private static Method $method_getObjectURI_125;
    private static Method $method_getOwner_126;
    private static Method $method_getParent_127;
    private static Method $method_getParentPath_128;
    private static Method $method_getParents_129;
    /**
     * getPath (130, 131) and getPermissions (135, 136) each have two overloads in this stretch.
     */
    private static Method $method_getPath_130;
    private static Method $method_getPath_131;
    private static Method $method_getPathUrl_132;
    private static Method $method_getPaths_133;
    private static Method $method_getPermission_134;
    private static Method $method_getPermissions_135;
    private static Method $method_getPermissions_136;
    private static Method $method_getPlannedCompletionDate_137;
    private static Method $method_getPreviousVersionNames_138;
    private static Method $method_getPrimaryPropertyGroup_139;
    private static Method $method_getProcessorInterface_140;
    private static Method $method_getPrompt_141;
    private static Method $method_getPrompts_142;
    private static Method $method_getProperties_143;
    private static Method $method_getPropertyBag_144;
    private static Method $method_getPropertySets_145;
    private static Method $method_getPropertyTemplateName_146;
    private static Method $method_getPublicTypeItem_147;
    private static Method $method_getReadableUrl_148;
    private static Method $method_getRemarksList_149;
    private static Method $method_getReposId_150;
    private static Method $method_getReposKey_151;
    private static Method $method_getRepository_152;
    private static Method $method_getRepositoryEntity_153;
    private static Method $method_getRepositoryName_154;
    private static Method $method_getRequiredApprovers_155;
    private static Method $method_getResourceFolder_156;
    private static Method $method_getResponsibleParties_157;
    private static Method $method_getState_158;
    private static Method $method_getStatus_159;
    private static Method $method_getSubfolder_160;
    /**
     * getSubfolders has two overloads at 161 and 162.
     */
    private static Method $method_getSubfolders_161;
    private static Method $method_getSubfolders_162;
    private static Method $method_getTaskId_163;
    private static Method $method_getTextAttachment_164;
    private static Method $method_getTextFile_165;
    private static Method $method_getTotalNumberOfItems_166;
    private static Method $method_getTrackingId_167;
    private static Method $method_getType_168;
    private static Method $method_getTypeDescriptor_169;
    private static Method $method_getUsageVersion_170;
    private static Method $method_getUsedByPrototypes_171;
    private static Method $method_getUserProperties_172;
    private static Method $method_getUsingPrototype_173;
    private static Method $method_getVersion_174;
    private static Method $method_getWeight_175;
    private static Method $method_hasApproved_176;
    private static Method $method_hasDuplicate_177;
    private static Method $method_hasDuplicateSubfolder_178;
    private static Method $method_haveDependenciesBeenCompleted_179;
    private static Method $method_insertChild_180;
    private static Method $method_isAbleToApprove_181;
    private static Method $method_isAuthorized_182;
    private static Method $method_isCompatible_183;
    private static Method $method_isDeleted_184;
    private static Method $method_isDestroyed_185;
    private static Method $method_isEmpty_186;
    private static Method $method_isItemNameUnique_187;
    private static Method $method_isLoggingEnabled_188;
    private static Method $method_isObjectAlive_189;
    private static Method $method_isReadCompatible_190;
    private static Method $method_logMessage_191;
    /**
     * makeSubfolder has two overloads at 192 and 193.
     */
    private static Method $method_makeSubfolder_192;
    private static Method $method_makeSubfolder_193;
    private static Method $method_mapNameToFilesystem_194;
    private static Method $method_mapUrlToFilesystem_195;
    private static Method $method_moveMembersOnOverflow_196;
    private static Method $method_moveTo_197;
    private static Method $method_newChild_198;
    private static Method $method_newServiceObject_199;
    private static Method $method_refresh_200;
    private static Method $method_removeAccessControl_201;
    private static Method $method_removeApprover_202;
    private static Method $method_removeAssociation_203;
    private static Method $method_removeChild_204;
    private static Method $method_removeDependencies_205;
    private static Method $method_removeDocument_206;
    private static Method $method_removeExtension_207;
    private static Method $method_removeGroup_208;
    private static Method $method_removeImplementor_209;
    private static Method $method_removeItem_210;
    private static Method $method_removeKeyword_211;
    private static Method $method_removeNoteTextStore_212;
    private static Method $method_removeObjectProperty_213;
    private static Method $method_removePermissions_214;
    private static Method $method_removePrompt_215;
    private static Method $method_removePropertySet_216;
    private static Method $method_removeResponsibleParty_217;
    private static Method $method_removeResponsiblePartyByIdentity_218;
    private static Method $method_removeSubfolder_219;
    private static Method $method_removeUsedByPrototype_220;
    private static Method $method_removeUserAttribute_221;
    private static Method $method_rollback_222;
    private static Method $method_setAttribute_223;
    private static Method $method_setAttributes_224;
    private static Method $method_setContentCreateDate_225;
    private static Method $method_setContentModifyDate_226;
    private static Method $method_setDeleted_227;
    private static Method $method_setDescription_228;
    private static Method $method_setDocuments_229;
    private static Method $method_setExtensions_230;
    private static Method $method_setFolderType_231;
    private static Method $method_setGUID_232;
    private static Method $method_setGeneralProperties_233;
    private static Method $method_setGroups_234;
    private static Method $method_setIndicatorDefined_235;
    private static Method $method_setKeywords_236;
    private static Method $method_setMMAttribute_237;
    private static Method $method_setMMAttributes_238;
    private static Method $method_setMMUserAttributes_239;
    private static Method $method_setName_240;
    private static Method $method_setNoteTextStores_241;
    private static Method $method_setObjectProperties_242;
    private static Method $method_setOwner_243;
    private static Method $method_setPermission_244;
    private static Method $method_setPrimaryPropertyGroup_245;
    private static Method $method_setPrompt_246;
    private static Method $method_setPrompts_247;
    private static Method $method_setProperties_248;
    private static Method $method_setRemarksList_249;
    private static Method $method_setRepository_250;
    private static Method $method_setUserProperties_251;
    private static Method $method_setUsingPrototype_252;
    private static Method $method_setVariables_253;
    private static Method $method_startTransaction_254;
    private static Method $method_toByteArray_255;
    private static Method $method_transactionEvent_256;
    private static Method $method_unapproveCompletion_257;
    private static Method $method_uncheckout_258;
    private static Method $method_update_259;
    private static Method $method_updateFromBag_260;
    /**
     * Last handle; the indices run without gaps from 0 up to this 261.
     */
    private static Method $method_version_261;
    
    /**
     * Cached Class objects, package-private, static and not final. Each name is "class$" followed
     * by the fully qualified class name, with '$' in place of each dot. The field named after
     * java.lang.String, for example, spells out java.lang.String. They are shared by all instances
     * of this class.
     */
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface;
    static Class class$java$lang$String;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$java$util$Map;
    static Class class$java$io$InputStream;
    static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    static Class class$java$util$List;
    static Class class$com$sas$services$information$metadata$DocumentInterface;
    static Class class$com$sas$services$information$metadata$GroupInterface;
    static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$TextStoreInterface;
    static Class class$com$sas$services$information$metadata$PropertyInterface;
    static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    static Class class$com$sas$services$information$metadata$PropertySetInterface;
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    static Class class$com$sas$services$information$publicobject$Responsibility;
    static Class class$com$sas$io$ReaderAdapter;
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    static Class class$java$lang$Class;
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    static Class class$com$sas$services$security$PermissionInterface;
    /**
     * This one follows the array descriptor form instead: "array$" plus "Ljava$lang$String", the
     * descriptor for String[] with dots replaced by '$'.
     */
    static Class array$Ljava$lang$String;
    static Class class$java$lang$Throwable;
    static Class class$java$util$Date;
    static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    static Class class$com$sas$services$information$RepositoryInterface;
    static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
}
