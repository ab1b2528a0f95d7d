package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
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
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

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
    private static Method $method_setVersionState;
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

    // Looks up each remote method once, caching the interface and parameter classes on first use.
    static 
    {
        // One try block covers every lookup. The first missing method aborts the remaining
        // assignments, and the catch below turns that into a class initialization failure, so the
        // stub is never usable with a partly filled set of handles.
        try
        {
            // A null Class array makes getMethod look for the no-argument overload, the same as an
            // empty array. The first lookup also fills the cached MetadataInterface class field,
            // and every later line reuses it instead of resolving the name again.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("add", (java.lang.Class[])null);
            // getMethod matches parameter types exactly, not by assignability. The parameter class
            // listed here must be the declared AccessControlEntryInterface, not an implementation
            // class, or the lookup throws NoSuchMethodException.
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAccessControl", new java.lang.Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface });
            // This handle is looked up on MMFolderInterface, not on MetadataInterface, because
            // that is where addAssociation is requested. getMethod on an interface also finds
            // methods inherited from its superinterfaces, so moving the declaration up the
            // hierarchy keeps this line working, but moving it elsewhere does not.
            $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addAssociation", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // Parameter order is part of the match. Both parameters are String here, so only the
            // count of two distinguishes this signature.
            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // The Map parameter is matched against java.util.Map itself. A method declared with
            // HashMap or another concrete type would not be found by this lookup.
            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addAttributes", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            // The three parameter types must appear in declaration order: InputStream, String,
            // Map. Reordering them would make getMethod fail during class initialization, not at
            // call time.
            $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryAttachment", new java.lang.Class[] { com.ralnoro.io.InputStreamAdapter.class, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            // Boolean.TYPE is the primitive boolean class. Using Boolean.class here would miss a
            // method declared with a primitive boolean parameter, and the reverse is also true.
            $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addBinaryFile", new java.lang.Class[] { com.ralnoro.io.InputStreamAdapter.class, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, java.lang.Boolean.TYPE });
            // addChild is requested from MutableContainerInterface, which is not in this stub's
            // implements list. The lookup depends only on that interface exposing
            // addChild(PublicObjectInterface).
            $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("addChild", new java.lang.Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface });
            // DocumentInterface is loaded through its own cached class field, filled the first
            // time any lookup names it and reused by removeDocument later.
            $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addDocument", new java.lang.Class[] { class$com$sas$services$information$metadata$DocumentInterface == null ? (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) : class$com$sas$services$information$metadata$DocumentInterface });
            $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addExtension", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addGroup", new java.lang.Class[] { class$com$sas$services$information$metadata$GroupInterface == null ? (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) : class$com$sas$services$information$metadata$GroupInterface });
            // addHistory is looked up on MMFolderInterface with two String parameters. Changing
            // the declaration to any other parameter shape breaks initialization of the whole
            // stub.
            $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addHistory", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addImplementor", new java.lang.Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface == null ? (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) : class$com$sas$services$information$metadata$SoftwareComponentInterface });
            // addItem comes from FolderInterface and takes MetadataInterface. The same parameter
            // type is used by deleteItem and removeItem, which share the cached class field.
            $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addItem", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addKeyword", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // addNewItem takes two Strings. Its handle is distinct from addItem even though both
            // belong to FolderInterface.
            $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addNewItem", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addNote", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addNoteTextStore", new java.lang.Class[] { class$com$sas$services$information$metadata$TextStoreInterface == null ? (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) : class$com$sas$services$information$metadata$TextStoreInterface });
            // This is the four-String overload of addNoteTextStore. Its parameter array must list
            // exactly four String entries to match.
            $method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addNoteTextStore", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addObjectProperty", new java.lang.Class[] { class$com$sas$services$information$metadata$PropertyInterface == null ? (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) : class$com$sas$services$information$metadata$PropertyInterface });
            // This is the four-String overload of addObjectProperty, paired with the
            // PropertyInterface form on the line above.
            $method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addObjectProperty", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // Both List parameters are matched as java.util.List. Generic type arguments are
            // erased, so they play no part in the lookup.
            $method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPermissions", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List, class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            // addProcessorInterface is requested from PublicObjectInterface with a String followed
            // by a ProcessorInterface. The order of the two must match the declaration.
            $method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("addProcessorInterface", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$com$sas$services$information$publicobject$ProcessorInterface == null ? (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) : class$com$sas$services$information$publicobject$ProcessorInterface });
            // The prompt parameter type lives in a subpackage named prompt. Its full binary name
            // must stay in step with the class's real package, or the name-based load fails.
            $method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPrompt", new java.lang.Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
            $method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addPropertySet", new java.lang.Class[] { class$com$sas$services$information$metadata$PropertySetInterface == null ? (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) : class$com$sas$services$information$metadata$PropertySetInterface });
            $method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addRemark", new java.lang.Class[] { class$com$sas$services$information$metadata$RemarksInterface == null ? (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) : class$com$sas$services$information$metadata$RemarksInterface });
            $method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addResponsibleParty", new java.lang.Class[] { class$com$sas$services$information$publicobject$Responsibility == null ? (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) : class$com$sas$services$information$publicobject$Responsibility });
            // addSubfolder takes FolderInterface, the same interface it is looked up on, so both
            // resolve through one cached class field.
            $method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("addSubfolder", new java.lang.Class[] { class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface });
            // addTextAttachment takes a ReaderAdapter rather than a java.io.Reader. The lookup
            // only succeeds while the declared first parameter is exactly that class.
            $method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextAttachment", new java.lang.Class[] { class$com$sas$io$ReaderAdapter == null ? (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) : class$com$sas$io$ReaderAdapter, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            // Like addBinaryFile, addTextFile ends with a primitive boolean, matched through
            // Boolean.TYPE.
            $method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("addTextFile", new java.lang.Class[] { class$com$sas$io$ReaderAdapter == null ? (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")) : class$com$sas$io$ReaderAdapter, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, java.lang.Boolean.TYPE });
            // addTransactionListener takes a MetadataInterface. It is matched by declared type
            // only, regardless of what runtime objects are later passed.
            $method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addTransactionListener", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            $method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("addUsedByPrototype", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // The name uses the array form "[L...;" so the loaded class is Variable[] rather than
            // Variable. A plain element name would resolve to the element type and the lookup
            // would miss the array-typed parameter.
            $method_addVersionInputVars_32 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("addVersionInputVars", new java.lang.Class[] { array$Lcom$sas$analytics$modelmanager$metadata$Variable == null ? (array$Lcom$sas$analytics$modelmanager$metadata$Variable = class$("[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;")) : array$Lcom$sas$analytics$modelmanager$metadata$Variable });
            // addVersionOutputVars shares the Variable[] class field filled on the line above, so
            // the array type is loaded only once.
            $method_addVersionOutputVars_33 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("addVersionOutputVars", new java.lang.Class[] { array$Lcom$sas$analytics$modelmanager$metadata$Variable == null ? (array$Lcom$sas$analytics$modelmanager$metadata$Variable = class$("[Lcom.ralnoro.analytics.modelmanager.metadata.Variable;")) : array$Lcom$sas$analytics$modelmanager$metadata$Variable });
            // checkin, checkout and commit are no-argument MetadataInterface methods, each with
            // its own handle.
            $method_checkin_34 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkin", (java.lang.Class[])null);
            $method_checkout_35 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("checkout", (java.lang.Class[])null);
            $method_commit_36 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("commit", (java.lang.Class[])null);
            // copyTo takes a target FolderInterface and then a String. The FolderInterface class
            // field is already filled by earlier lookups at this point.
            $method_copyTo_37 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("copyTo", new java.lang.Class[] { class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // copyVarFromProject is a VersionInterface method with no parameters.
            $method_copyVarFromProject_38 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("copyVarFromProject", (java.lang.Class[])null);
            // countAssociatedObjects takes one String. Its handle is separate from
            // getAssociatedObjects, which is looked up on MMFolderInterface.
            $method_countAssociatedObjects_39 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("countAssociatedObjects", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_delete_40 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("delete", (java.lang.Class[])null);
            $method_deleteAttribute_41 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // deleteAttributes takes a List, while deleteAttribute on the line above takes a
            // single String. They are different names, not overloads.
            $method_deleteAttributes_42 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("deleteAttributes", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_deleteItem_43 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteItem", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // deleteSubfolder is keyed by a String, unlike addSubfolder, which takes a
            // FolderInterface.
            $method_deleteSubfolder_44 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("deleteSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_destroy_45 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("destroy", (java.lang.Class[])null);
            // enableRefresh takes a primitive boolean, so Boolean.TYPE is required for the match.
            $method_enableRefresh_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("enableRefresh", new java.lang.Class[] { java.lang.Boolean.TYPE });
            // The four findParent lookups are no-argument methods of MMFolderInterface.
            $method_findParentLifecycle_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentLifecycle", (java.lang.Class[])null);
            $method_findParentObject_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentObject", (java.lang.Class[])null);
            $method_findParentProject_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentProject", (java.lang.Class[])null);
            $method_findParentVersion_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("findParentVersion", (java.lang.Class[])null);
            // freeze is a VersionInterface method with no parameters. Its counterpart unfreeze is
            // looked up further down.
            $method_freeze_51 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("freeze", (java.lang.Class[])null);
            $method_getAccessControls_52 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAccessControls", (java.lang.Class[])null);
            // getAllPropertiesMap is requested from MMMetadataInterface, which is not in the
            // implements list. The stub's ability to initialize depends on that interface keeping
            // the method.
            $method_getAllPropertiesMap_53 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getAllPropertiesMap", (java.lang.Class[])null);
            // getAssociatedObjects takes one String and is looked up on MMFolderInterface.
            $method_getAssociatedObjects_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAssociatedObjects", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // The attachment and file getters below all take a single String key. Each has its own
            // handle even though the signatures are identical apart from the name.
            $method_getAttachmentContent_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getAttachmentContent", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getAttribute_56 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getAttributes_57 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAttributes", (java.lang.Class[])null);
            $method_getAuthorizationUtil_58 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getAuthorizationUtil", (java.lang.Class[])null);
            $method_getBinaryAttachment_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryAttachment", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getBinaryFile_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getBinaryFile", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getChampionModel has no parameters. The matching setter and unsetter each take an
            // AnalyticalModelInterface.
            $method_getChampionModel_61 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getChampionModel", (java.lang.Class[])null);
            // Integer.TYPE is the primitive int class. getChildAt must be declared with int, not
            // Integer, for this lookup to succeed.
            $method_getChildAt_62 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildAt", new java.lang.Class[] { java.lang.Integer.TYPE });
            // getChildCount and both getChildren overloads come from
            // PublicObjectContainerInterface rather than any interface this class names directly.
            $method_getChildCount_63 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildCount", (java.lang.Class[])null);
            $method_getChildren_64 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildren", (java.lang.Class[])null);
            // This is the String-taking overload of getChildren. The no-argument form is held in
            // the handle with suffix 64.
            $method_getChildren_65 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("getChildren", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getComparator is resolved on MMMetadataInterface, like getAllPropertiesMap and the
            // general-property accessors.
            $method_getComparator_66 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getComparator", (java.lang.Class[])null);
            $method_getContainer_67 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getContainer", (java.lang.Class[])null);
            // getContent takes a String and comes from MMFolderInterface. The content date getters
            // below come from FolderInterface.
            $method_getContent_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContent", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getContentCreateDate_69 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentCreateDate", (java.lang.Class[])null);
            $method_getContentInfo_70 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentInfo", (java.lang.Class[])null);
            $method_getContentItemByFileNameExtension_71 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItemByFileNameExtension", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getContentItems takes a primitive boolean, matched through Boolean.TYPE.
            $method_getContentItems_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getContentItems", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getContentModifyDate_73 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getContentModifyDate", (java.lang.Class[])null);
            $method_getCreateDate_74 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreateDate", (java.lang.Class[])null);
            $method_getCreatedBy_75 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getCreatedBy", (java.lang.Class[])null);
            // The five getDefault lookups each take one primitive boolean and differ only in name.
            // A change to any one signature needs its own line updated.
            $method_getDefaultIDS_76 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDefaultIDS", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getDefaultNDS_77 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDefaultNDS", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getDefaultODS_78 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDefaultODS", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getDefaultRDS_79 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDefaultRDS", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getDefaultTDS_80 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDefaultTDS", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getDescription_81 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDescription", (java.lang.Class[])null);
            // getDocumentFolder belongs to VersionInterface and has no parameters. It is unrelated
            // to getDocuments on MetadataInterface below.
            $method_getDocumentFolder_82 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getDocumentFolder", (java.lang.Class[])null);
            $method_getDocuments_83 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getDocuments", (java.lang.Class[])null);
            $method_getEntityKey_84 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityKey", (java.lang.Class[])null);
            $method_getEntityURL_85 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getEntityURL", (java.lang.Class[])null);
            $method_getExtensions_86 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getExtensions", (java.lang.Class[])null);
            // getFolderTemplate comes from MMFolderInterface. getFolderType on the next line comes
            // from FolderInterface.
            $method_getFolderTemplate_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getFolderTemplate", (java.lang.Class[])null);
            $method_getFolderType_88 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getFolderType", (java.lang.Class[])null);
            // getFrozenDate is a no-argument VersionInterface method paired with freeze and
            // isFrozen.
            $method_getFrozenDate_89 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getFrozenDate", (java.lang.Class[])null);
            $method_getGUID_90 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGUID", (java.lang.Class[])null);
            // getGeneralProperties is resolved on MMMetadataInterface, and its setter is further
            // down on the same interface with a Map parameter.
            $method_getGeneralProperties_91 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("getGeneralProperties", (java.lang.Class[])null);
            $method_getGroups_92 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getGroups", (java.lang.Class[])null);
            $method_getHistory_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistory", (java.lang.Class[])null);
            $method_getHistoryAsString_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getHistoryAsString", (java.lang.Class[])null);
            // getIdentifier is a PublicObjectInterface method. It is distinct from getGUID, which
            // comes from MetadataInterface.
            $method_getIdentifier_95 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getIdentifier", (java.lang.Class[])null);
            $method_getIdentities_96 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getIdentities", (java.lang.Class[])null);
            $method_getImplementors_97 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getImplementors", (java.lang.Class[])null);
            $method_getIndicatorDefined_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getIndicatorDefined", (java.lang.Class[])null);
            // getInputVars and getOutputVars take no parameters. The adders for them take
            // Variable[].
            $method_getInputVars_99 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getInputVars", (java.lang.Class[])null);
            $method_getItem_100 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItem", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getItemByClass takes a String and a java.lang.Class, so the parameter list itself
            // contains the class of Class.
            $method_getItemByClass_101 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByClass", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$Class == null ? (class$java$lang$Class = class$("java.lang.Class")) : class$java$lang$Class });
            // getItemByType takes two Strings and is a separate name from getItemByClass, not an
            // overload.
            $method_getItemByType_102 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemByType", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // This is the two-int overload of getItemSublist. Both entries are Integer.TYPE, so a
            // declaration using Integer would not match.
            $method_getItemSublist_103 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemSublist", new java.lang.Class[] { java.lang.Integer.TYPE, java.lang.Integer.TYPE });
            // This is the three-parameter overload of getItemSublist: two primitive ints followed
            // by a String.
            $method_getItemSublist_104 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemSublist", new java.lang.Class[] { java.lang.Integer.TYPE, java.lang.Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getItems_105 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItems", (java.lang.Class[])null);
            // getItemsByClass takes only the Class argument. The String name parameter appears
            // only in the single-item form.
            $method_getItemsByClass_106 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByClass", new java.lang.Class[] { class$java$lang$Class == null ? (class$java$lang$Class = class$("java.lang.Class")) : class$java$lang$Class });
            $method_getItemsByType_107 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getItemsByType", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getKeywords_108 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getKeywords", (java.lang.Class[])null);
            // getLifecycles comes from VersionInterface, while findParentLifecycle comes from
            // MMFolderInterface.
            $method_getLifecycles_109 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getLifecycles", (java.lang.Class[])null);
            $method_getLockedBy_110 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getLockedBy", (java.lang.Class[])null);
            $method_getMMAttribute_111 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getMMAttributes_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMAttributes", (java.lang.Class[])null);
            // getMMPath is overloaded. Suffix 113 is the no-argument form and suffix 114 takes one
            // String.
            $method_getMMPath_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", (java.lang.Class[])null);
            // This is the String overload of getMMPath.
            $method_getMMPath_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMPath", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getMMUserAttributes_115 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getMMUserAttributes", (java.lang.Class[])null);
            $method_getMilestoneFileUrl_116 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getMilestoneFileUrl", (java.lang.Class[])null);
            $method_getModelFolder_117 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getModelFolder", (java.lang.Class[])null);
            $method_getModels_118 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getModels", (java.lang.Class[])null);
            $method_getModifiedBy_119 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifiedBy", (java.lang.Class[])null);
            $method_getModifyDate_120 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getModifyDate", (java.lang.Class[])null);
            // getName is looked up on PublicObjectInterface, but its setter setName is looked up
            // on MetadataInterface. Each handle follows the interface that declares that
            // particular method.
            $method_getName_121 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getName", (java.lang.Class[])null);
            $method_getNote_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNote", (java.lang.Class[])null);
            $method_getNoteAsString_123 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getNoteAsString", (java.lang.Class[])null);
            // getNoteTextStore takes two Strings. getNoteTextStores and getNoteTextStoresByRole
            // below are different names, not overloads of it.
            $method_getNoteTextStore_124 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getNoteTextStore", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getNoteTextStores_125 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getNoteTextStores", (java.lang.Class[])null);
            $method_getNoteTextStoresByRole_126 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getNoteTextStoresByRole", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getObjectProperties_127 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getObjectProperties", (java.lang.Class[])null);
            // getObjectURI and getPathUrl are PublicObjectInterface methods with no parameters.
            $method_getObjectURI_128 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getObjectURI", (java.lang.Class[])null);
            $method_getOutputVars_129 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getOutputVars", (java.lang.Class[])null);
            $method_getOwner_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getOwner", (java.lang.Class[])null);
            $method_getParent_131 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParent", (java.lang.Class[])null);
            $method_getParentPath_132 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParentPath", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getParents_133 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getParents", (java.lang.Class[])null);
            // getPath is overloaded across two interfaces. Suffix 134 is the no-argument form from
            // FolderInterface, and suffix 135 is the String form from MetadataInterface.
            $method_getPath_134 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getPath", (java.lang.Class[])null);
            // This String overload of getPath is resolved on MetadataInterface, not on
            // FolderInterface like the line above.
            $method_getPath_135 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPath", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getPathUrl_136 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getPathUrl", (java.lang.Class[])null);
            $method_getPaths_137 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPaths", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getPermission takes an IdentityInterface and then a PermissionInterface from the
            // security package. The order must match the declaration exactly.
            $method_getPermission_138 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermission", new java.lang.Class[] { class$com$sas$services$information$metadata$IdentityInterface == null ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, class$com$sas$services$security$PermissionInterface == null ? (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface });
            // getPermissions is overloaded. Suffix 139 takes only an IdentityInterface.
            $method_getPermissions_139 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new java.lang.Class[] { class$com$sas$services$information$metadata$IdentityInterface == null ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface });
            // Suffix 140 adds a String[] parameter, named in array form "[Ljava.lang.String;" so
            // that the array class rather than String is loaded.
            $method_getPermissions_140 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPermissions", new java.lang.Class[] { class$com$sas$services$information$metadata$IdentityInterface == null ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, array$Ljava$lang$String == null ? (array$Ljava$lang$String = class$("[Ljava.lang.String;")) : array$Ljava$lang$String });
            $method_getPreviousVersionNames_141 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPreviousVersionNames", (java.lang.Class[])null);
            $method_getPrimaryPropertyGroup_142 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrimaryPropertyGroup", (java.lang.Class[])null);
            // getProcessorInterface takes a String key, while addProcessorInterface takes that key
            // plus a ProcessorInterface.
            $method_getProcessorInterface_143 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getProcessorInterface", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getProductionDate_144 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getProductionDate", (java.lang.Class[])null);
            $method_getPrompt_145 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrompt", (java.lang.Class[])null);
            $method_getPrompts_146 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPrompts", (java.lang.Class[])null);
            // getProperties is looked up on MMFolderInterface. getPropertyBag and getPropertySets
            // come from MetadataInterface.
            $method_getProperties_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getProperties", (java.lang.Class[])null);
            $method_getPropertyBag_148 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPropertyBag", (java.lang.Class[])null);
            $method_getPropertySets_149 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getPropertySets", (java.lang.Class[])null);
            $method_getPropertyTemplateName_150 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getPropertyTemplateName", (java.lang.Class[])null);
            // getPublicTypeItem takes two Strings and comes from FolderInterface.
            $method_getPublicTypeItem_151 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getPublicTypeItem", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getReadableUrl_152 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getReadableUrl", (java.lang.Class[])null);
            $method_getRemarksList_153 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRemarksList", (java.lang.Class[])null);
            // getReportFolder and getReportFolders are different names on VersionInterface, so
            // they need separate handles.
            $method_getReportFolder_154 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getReportFolder", (java.lang.Class[])null);
            $method_getReportFolders_155 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getReportFolders", (java.lang.Class[])null);
            $method_getReposId_156 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposId", (java.lang.Class[])null);
            $method_getReposKey_157 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getReposKey", (java.lang.Class[])null);
            $method_getRepository_158 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepository", (java.lang.Class[])null);
            $method_getRepositoryEntity_159 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepositoryEntity", (java.lang.Class[])null);
            $method_getRepositoryName_160 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getRepositoryName", (java.lang.Class[])null);
            // getResourceFolder comes from MMFolderInterface, while getResourceFolders comes from
            // VersionInterface. Each lookup must target the interface that declares that name.
            $method_getResourceFolder_161 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getResourceFolder", (java.lang.Class[])null);
            $method_getResourceFolders_162 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getResourceFolders", (java.lang.Class[])null);
            $method_getResponsibleParties_163 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getResponsibleParties", (java.lang.Class[])null);
            $method_getRetiredDate_164 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getRetiredDate", (java.lang.Class[])null);
            $method_getScoringTasks_165 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getScoringTasks", (java.lang.Class[])null);
            $method_getState_166 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getState", (java.lang.Class[])null);
            // getSubfolder takes a String.
            $method_getSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getSubfolders is overloaded across interfaces. Suffix 168 is the no-argument form
            // from FolderInterface.
            $method_getSubfolders_168 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getSubfolders", (java.lang.Class[])null);
            // Suffix 169 is the boolean form from MMFolderInterface, matched with the primitive
            // Boolean.TYPE.
            $method_getSubfolders_169 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getSubfolders", new java.lang.Class[] { java.lang.Boolean.TYPE });
            $method_getTaskFolder_170 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getTaskFolder", (java.lang.Class[])null);
            $method_getTextAttachment_171 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextAttachment", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getTextFile_172 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getTextFile", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // getTotalNumberOfItems has no parameters and comes from FolderInterface.
            $method_getTotalNumberOfItems_173 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("getTotalNumberOfItems", (java.lang.Class[])null);
            $method_getTrackingId_174 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getTrackingId", (java.lang.Class[])null);
            $method_getTrainingDataDate_175 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getTrainingDataDate", (java.lang.Class[])null);
            $method_getType_176 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getType", (java.lang.Class[])null);
            $method_getTypeDescriptor_177 = (class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface).getMethod("getTypeDescriptor", (java.lang.Class[])null);
            $method_getUsageVersion_178 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsageVersion", (java.lang.Class[])null);
            $method_getUsedByPrototypes_179 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsedByPrototypes", (java.lang.Class[])null);
            $method_getUserProperties_180 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("getUserProperties", (java.lang.Class[])null);
            $method_getUsingPrototype_181 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getUsingPrototype", (java.lang.Class[])null);
            // getVersion on MetadataInterface takes a String. getVersionState below is a separate
            // no-argument VersionInterface method.
            $method_getVersion_182 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("getVersion", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_getVersionState_183 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("getVersionState", (java.lang.Class[])null);
            $method_setVersionState = VersionInterface.class.getMethod("setVersionState", new java.lang.Class[] { VersionState.class });
            // hasDuplicate takes two Strings and hasDuplicateSubfolder takes one. They are
            // different names.
            $method_hasDuplicate_184 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("hasDuplicate", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_hasDuplicateSubfolder_185 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("hasDuplicateSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_hasUserDefinedFormat_186 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("hasUserDefinedFormat", (java.lang.Class[])null);
            // insertChild takes a PublicObjectInterface followed by a primitive int. The object
            // must come first and the int second in this array.
            $method_insertChild_187 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("insertChild", new java.lang.Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface, java.lang.Integer.TYPE });
            // isAuthorized takes one String and is declared on MetadataInterface.
            $method_isAuthorized_188 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isAuthorized", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_isCompatible_189 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isCompatible", (java.lang.Class[])null);
            $method_isDefault_190 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("isDefault", (java.lang.Class[])null);
            $method_isDeleted_191 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isDeleted", (java.lang.Class[])null);
            $method_isDestroyed_192 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isDestroyed", (java.lang.Class[])null);
            $method_isEmpty_193 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("isEmpty", (java.lang.Class[])null);
            $method_isFrozen_194 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("isFrozen", (java.lang.Class[])null);
            $method_isInProduction_195 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("isInProduction", (java.lang.Class[])null);
            $method_isItemNameUnique_196 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("isItemNameUnique", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // isLoggingEnabled takes a primitive int followed by a String, so Integer.TYPE must
            // stay in the first position.
            $method_isLoggingEnabled_197 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isLoggingEnabled", new java.lang.Class[] { java.lang.Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_isObjectAlive_198 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isObjectAlive", (java.lang.Class[])null);
            $method_isReadCompatible_199 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("isReadCompatible", (java.lang.Class[])null);
            $method_isRetired_200 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("isRetired", (java.lang.Class[])null);
            // logMessage takes int, String, String, Throwable in that order. A Throwable parameter
            // matches only a declaration of exactly Throwable, not Exception.
            $method_logMessage_201 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("logMessage", new java.lang.Class[] { java.lang.Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$Throwable == null ? (class$java$lang$Throwable = class$("java.lang.Throwable")) : class$java$lang$Throwable });
            // makeSubfolder is overloaded. Suffix 202 takes one String.
            $method_makeSubfolder_202 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("makeSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // Suffix 203 takes two Strings.
            $method_makeSubfolder_203 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("makeSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // mapNameToFilesystem and mapUrlToFilesystem share the signature (int, String, String)
            // and differ only by name.
            $method_mapNameToFilesystem_204 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapNameToFilesystem", new java.lang.Class[] { java.lang.Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_mapUrlToFilesystem_205 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("mapUrlToFilesystem", new java.lang.Class[] { java.lang.Integer.TYPE, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // moveMembersOnOverflow has no parameters and comes from FolderInterface.
            $method_moveMembersOnOverflow_206 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("moveMembersOnOverflow", (java.lang.Class[])null);
            // moveTo takes only a target FolderInterface, while copyTo also takes a String.
            $method_moveTo_207 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("moveTo", new java.lang.Class[] { class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface });
            // newChild takes two Strings and is looked up on PublicObjectContainerInterface.
            $method_newChild_208 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")) : class$com$sas$services$information$publicobject$PublicObjectContainerInterface).getMethod("newChild", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_newServiceObject_209 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("newServiceObject", (java.lang.Class[])null);
            $method_refresh_210 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("refresh", (java.lang.Class[])null);
            $method_removeAccessControl_211 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeAccessControl", new java.lang.Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface == null ? (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) : class$com$sas$services$information$metadata$AccessControlEntryInterface });
            // removeAssociation is the MMFolderInterface counterpart of addAssociation and uses
            // the same MetadataInterface parameter type.
            $method_removeAssociation_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeAssociation", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // removeChild is looked up on MutableContainerInterface, like addChild and
            // insertChild.
            $method_removeChild_213 = (class$com$sas$services$information$publicobject$MutableContainerInterface == null ? (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")) : class$com$sas$services$information$publicobject$MutableContainerInterface).getMethod("removeChild", new java.lang.Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface == null ? (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) : class$com$sas$services$information$publicobject$PublicObjectInterface });
            $method_removeDocument_214 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeDocument", new java.lang.Class[] { class$com$sas$services$information$metadata$DocumentInterface == null ? (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) : class$com$sas$services$information$metadata$DocumentInterface });
            $method_removeExtension_215 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeExtension", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_removeGroup_216 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeGroup", new java.lang.Class[] { class$com$sas$services$information$metadata$GroupInterface == null ? (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) : class$com$sas$services$information$metadata$GroupInterface });
            $method_removeImplementor_217 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeImplementor", new java.lang.Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface == null ? (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) : class$com$sas$services$information$metadata$SoftwareComponentInterface });
            $method_removeItem_218 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeItem", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            $method_removeKeyword_219 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeKeyword", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_removeNoteTextStore_220 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeNoteTextStore", new java.lang.Class[] { class$com$sas$services$information$metadata$TextStoreInterface == null ? (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) : class$com$sas$services$information$metadata$TextStoreInterface });
            $method_removeObjectProperty_221 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeObjectProperty", new java.lang.Class[] { class$com$sas$services$information$metadata$PropertyInterface == null ? (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) : class$com$sas$services$information$metadata$PropertyInterface });
            // removePermissions mirrors addPermissions: two List parameters matched as
            // java.util.List.
            $method_removePermissions_222 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePermissions", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List, class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_removePrompt_223 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePrompt", new java.lang.Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
            $method_removePropertySet_224 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removePropertySet", new java.lang.Class[] { class$com$sas$services$information$metadata$PropertySetInterface == null ? (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) : class$com$sas$services$information$metadata$PropertySetInterface });
            $method_removeResponsibleParty_225 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeResponsibleParty", new java.lang.Class[] { class$com$sas$services$information$publicobject$Responsibility == null ? (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) : class$com$sas$services$information$publicobject$Responsibility });
            // removeResponsiblePartyByIdentity and removeResponsibleParty both take a
            // Responsibility. They are separate names, so each has its own handle.
            $method_removeResponsiblePartyByIdentity_226 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeResponsiblePartyByIdentity", new java.lang.Class[] { class$com$sas$services$information$publicobject$Responsibility == null ? (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) : class$com$sas$services$information$publicobject$Responsibility });
            // removeSubfolder takes a String, as deleteSubfolder does, but it is a distinct method
            // with its own handle.
            $method_removeSubfolder_227 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("removeSubfolder", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_removeUsedByPrototype_228 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("removeUsedByPrototype", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // removeUserAttribute takes one String and comes from MMFolderInterface.
            $method_removeUserAttribute_229 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("removeUserAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_rollback_230 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("rollback", (java.lang.Class[])null);
            $method_setAttribute_231 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setAttributes_232 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setAttributes", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            // setChampionModel takes an AnalyticalModelInterface from the model subpackage. That
            // class field is reused by unsetChampionModel below.
            $method_setChampionModel_233 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("setChampionModel", new java.lang.Class[] { class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")) : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface });
            // The content date setters take java.util.Date. A declaration using another date type
            // would not match.
            $method_setContentCreateDate_234 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setContentCreateDate", new java.lang.Class[] { class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date });
            $method_setContentModifyDate_235 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setContentModifyDate", new java.lang.Class[] { class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date });
            // setDeleted has no parameters, even though its name suggests a setter.
            $method_setDeleted_236 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDeleted", (java.lang.Class[])null);
            $method_setDescription_237 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDescription", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setDocuments_238 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setDocuments", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_setExtensions_239 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setExtensions", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_setFolderType_240 = (class$com$sas$services$information$metadata$FolderInterface == null ? (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) : class$com$sas$services$information$metadata$FolderInterface).getMethod("setFolderType", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setGUID_241 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGUID", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // setGeneralProperties is resolved on MMMetadataInterface and takes a Map.
            $method_setGeneralProperties_242 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")) : class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface).getMethod("setGeneralProperties", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            $method_setGroups_243 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setGroups", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            // setIndicatorDefined takes a String, while its getter takes nothing.
            $method_setIndicatorDefined_244 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setIndicatorDefined", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setKeywords_245 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setKeywords", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            // setMMAttribute takes a name and a value as two Strings. setMMAttributes on the next
            // line takes a Map.
            $method_setMMAttribute_246 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttribute", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setMMAttributes_247 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMAttributes", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            $method_setMMUserAttributes_248 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setMMUserAttributes", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            $method_setName_249 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setName", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_setNoteTextStores_250 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setNoteTextStores", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_setObjectProperties_251 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setObjectProperties", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            // setOwner takes a String and comes from MMFolderInterface.
            $method_setOwner_252 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setOwner", new java.lang.Class[] { class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            // setPermission takes the same (IdentityInterface, PermissionInterface) pair as
            // getPermission, in the same order.
            $method_setPermission_253 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPermission", new java.lang.Class[] { class$com$sas$services$information$metadata$IdentityInterface == null ? (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) : class$com$sas$services$information$metadata$IdentityInterface, class$com$sas$services$security$PermissionInterface == null ? (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) : class$com$sas$services$security$PermissionInterface });
            // setPrimaryPropertyGroup takes a PropertyGroupInterface, loaded here for the first
            // time in this initializer.
            $method_setPrimaryPropertyGroup_254 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrimaryPropertyGroup", new java.lang.Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface == null ? (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) : class$com$sas$services$information$metadata$PropertyGroupInterface });
            $method_setPrompt_255 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrompt", new java.lang.Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface == null ? (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) : class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface });
            $method_setPrompts_256 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setPrompts", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            $method_setProperties_257 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setProperties", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            $method_setRemarksList_258 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRemarksList", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List });
            // setRepository takes a RepositoryInterface from the information package itself, not
            // from its metadata subpackage.
            $method_setRepository_259 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setRepository", new java.lang.Class[] { class$com$sas$services$information$RepositoryInterface == null ? (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) : class$com$sas$services$information$RepositoryInterface });
            // The three setStateTo lookups take no parameters and come from VersionInterface.
            $method_setStateToProduction_260 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("setStateToProduction", (java.lang.Class[])null);
            $method_setStateToRetired_261 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("setStateToRetired", (java.lang.Class[])null);
            $method_setStateToUnderDevelopment_262 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("setStateToUnderDevelopment", (java.lang.Class[])null);
            // setTrainingDataDate takes a java.util.Date, matching the Date class field already
            // filled by the content date setters.
            $method_setTrainingDataDate_263 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("setTrainingDataDate", new java.lang.Class[] { class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date")) : class$java$util$Date });
            $method_setUserProperties_264 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setUserProperties", new java.lang.Class[] { class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map")) : class$java$util$Map });
            $method_setUsingPrototype_265 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("setUsingPrototype", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            // setVariables takes a List followed by a String and comes from MMFolderInterface.
            $method_setVariables_266 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface == null ? (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")) : class$com$sas$analytics$modelmanager$metadata$MMFolderInterface).getMethod("setVariables", new java.lang.Class[] { class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
            $method_startTransaction_267 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("startTransaction", (java.lang.Class[])null);
            // toByteArray has no parameters.
            $method_toByteArray_268 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("toByteArray", (java.lang.Class[])null);
            // transactionEvent takes a MetadataInterface, the same parameter type as
            // addTransactionListener.
            $method_transactionEvent_269 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("transactionEvent", new java.lang.Class[] { class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface });
            $method_uncheckout_270 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("uncheckout", (java.lang.Class[])null);
            // unfreeze is the no-argument counterpart of freeze on VersionInterface.
            $method_unfreeze_271 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("unfreeze", (java.lang.Class[])null);
            // unsetChampionModel takes the model to unset, not nothing, so its parameter array
            // must list AnalyticalModelInterface.
            $method_unsetChampionModel_272 = (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface == null ? (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface")) : class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface).getMethod("unsetChampionModel", new java.lang.Class[] { class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface == null ? (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface")) : class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface });
            $method_update_273 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("update", (java.lang.Class[])null);
            // updateFromBag takes a PropertyBagInterface from the propertybag subpackage.
            $method_updateFromBag_274 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("updateFromBag", new java.lang.Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface == null ? (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) : class$com$sas$services$information$metadata$propertybag$PropertyBagInterface });
            // version is a no-argument MetadataInterface method. It is the last lookup, so this
            // class field path is also the last one resolved.
            $method_version_275 = (class$com$sas$services$information$metadata$MetadataInterface == null ? (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) : class$com$sas$services$information$metadata$MetadataInterface).getMethod("version", (java.lang.Class[])null);
        } catch (NoSuchMethodException e) {
            // Because NoSuchMethodError is an Error, it leaves the static initializer as is rather
            // than being wrapped in ExceptionInInitializerError. The class is then left unusable,
            // and later attempts to use it fail with NoClassDefFoundError instead of retrying the
            // lookups.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * Wraps the remote reference that every method below calls through; super stores it in the
     * inherited ref field, and this class never replaces it.
     */
    public Version_Stub(final RemoteRef ref)
    {
        super(ref);
    }

    /**
     * Takes no arguments and returns nothing. All of the work happens on the remote object, and
     * the outcome reaches the caller only as a normal return or as one of the exceptions below.
     */
    public void add() throws ServiceException, RemoteException
    {
        try
        {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        }
        catch (final RuntimeException ex)
        {
            // RuntimeException is caught first so unchecked errors, including a ClassCastException
            // from a result cast, go to the caller unchanged. Otherwise the final Exception clause
            // would wrap them.
            throw ex;
        }
        catch (final RemoteException ex)
        {
            // RemoteException is declared, so it is rethrown as is. UnexpectedException from the
            // last clause is itself a RemoteException, so callers see every failure through the
            // throws clause.
            throw ex;
        }
        catch (final ServiceException ex)
        {
            // ServiceException is declared by this method, so it passes through unwrapped.
            throw ex;
        }
        catch (final Exception ex)
        {
            // Any other checked exception from invoke is not in the throws clause and cannot be
            // rethrown directly. It is wrapped as the cause of an UnexpectedException, and the
            // caller can get the original from getCause().
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAccessControl(final AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try
        {
            // The long constant in each invoke call identifies this method to the server for the
            // given signature. If the parameter list changes while the constant stays the same,
            // the call no longer reaches the intended method.
            this.ref.invoke(this, $method_addAccessControl_1,
                new Object[] { accessControlEntry }, -1959013048160515739L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAssociation(final MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try
        {
            // Argument arrays hold exactly one entry per declared parameter, in declaration order.
            // The receiving side unpacks them by position.
            this.ref.invoke(this, $method_addAssociation_2, new Object[] { association },
                2885151860097553276L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttribute(final String key, final String value)
        throws ServiceException, RemoteException
    {
        try
        {
            // Key and value go in that order. Swapping them in the array would swap them on the
            // remote object, and nothing here would detect it.
            this.ref.invoke(this, $method_addAttribute_3, new Object[] { key, value },
                761079132610767109L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addAttributes(final Map attributes) throws ServiceException, RemoteException
    {
        try
        {
            // The whole Map goes as a single argument and is not split into pairs here.
            this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes },
                7593328259419364732L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * ItemAlreadyExistsException has no catch clause of its own. It reaches the caller unwrapped
     * only if it is a RuntimeException, RemoteException or ServiceException; otherwise the last
     * clause wraps it.
     */
    public ContentInterface addBinaryAttachment(final com.ralnoro.io.InputStreamAdapter in, final String name,
        final Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            // The stream, name and properties map are passed in parameter order as three separate
            // arguments.
            final Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {
                in,
                name,
                properties }, -1495899990397135297L);
            // A null result casts to null. A result of another type throws ClassCastException,
            // which the RuntimeException clause rethrows unchanged.
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addBinaryFile(final com.ralnoro.io.InputStreamAdapter in, final String filetype,
        final boolean useBlockSize) throws ServiceException, ItemAlreadyExistsException,
        RemoteException
    {
        try
        {
            // The argument array holds only Objects, so the primitive flag is boxed to the shared
            // Boolean constants.
            final Object result = this.ref
                .invoke(this, $method_addBinaryFile_6, new Object[] {
                    in,
                    filetype,
                    useBlockSize ? Boolean.TRUE : Boolean.FALSE }, 8855225056847518263L);
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addChild(final PublicObjectInterface newChild) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addChild_7, new Object[] { newChild }, 8733002581666919890L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addDocument(final com.ralnoro.services.information.metadata.DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addDocument_8, new Object[] { document },
                -8602279291696268165L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addExtension(final String tagName, final String content, final String tagSuffix)
        throws ServiceException, RemoteException
    {
        try
        {
            // Three strings in parameter order: tag name, content, suffix. The array length must
            // stay three to match the method's signature.
            this.ref.invoke(this, $method_addExtension_9, new Object[] { tagName, content, tagSuffix },
                -8576251689251054743L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addGroup(final GroupInterface group) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addHistory(final String key, final String value) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addHistory_11, new Object[] { key, value },
                1291587196713431389L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addImplementor(final SoftwareComponentInterface implementor)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor },
                3671917689200591261L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addItem(final MetadataInterface item) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addKeyword(final String keyword) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Whatever the remote side returns, including null, comes back cast to MetadataInterface.
     */
    public MetadataInterface addNewItem(final String objectID, final String objectType)
        throws ServiceException, RemoteException
    {
        try
        {
            final Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] {
                objectID,
                objectType }, -4082275052932016335L);
            return (MetadataInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNote(final String note) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addNoteTextStore(final TextStoreInterface ts) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addNoteTextStore_17, new Object[] { ts }, 5903230379870836708L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This overload has its own Method field and its own constant, separate from the
     * single-argument addNoteTextStore above. Each overload must keep its own pair.
     */
    public TextStoreInterface addNoteTextStore(final String name, final String description,
        final String filename, final String contentType) throws ServiceException, RemoteException
    {
        try
        {
            final Object result = this.ref.invoke(this, $method_addNoteTextStore_18,
                new Object[] { name, description, filename, contentType }, 9081379497953764428L);
            return (TextStoreInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addObjectProperty(final PropertyInterface property) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addObjectProperty_19, new Object[] { property },
                -201275909706460916L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Four strings of the same type are sent in parameter order. Because they share a type, an
     * ordering mistake here would compile and still be sent as is.
     */
    public void addObjectProperty(final String primaryObjectType, final String primaryObjectID,
        final String secondaryObjectType, final String secondaryObjectID) throws ServiceException,
        RemoteException
    {
        try
        {
            // The primary type and ID come before the secondary type and ID, matching the
            // parameter list.
            this.ref.invoke(this, $method_addObjectProperty_20, new Object[] {
                primaryObjectType,
                primaryObjectID,
                secondaryObjectType,
                secondaryObjectID }, -623876053988348648L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Both lists go as separate arguments, users first, then groups.
     */
    public void addPermissions(final List users, final List groups) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPermissions_21, new Object[] { users, groups },
                4266949707165814556L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addProcessorInterface(final String key, final ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addProcessorInterface_22, new Object[] { key, processor },
                765618523448401727L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addPrompt(final BaseOMRPromptInterface prompt) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPrompt_23, new Object[] { prompt }, 2387313239210872053L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addPropertySet(final PropertySetInterface propertySet) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addPropertySet_24, new Object[] { propertySet },
                -5307732752993837446L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addRemark(final RemarksInterface remark) throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addRemark_25, new Object[] { remark }, 1300461909816599354L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addResponsibleParty(final Responsibility responsibility) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addResponsibleParty_26, new Object[] { responsibility },
                -4792776271873261033L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addSubfolder(final FolderInterface subfolder) throws ServiceException,
        RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addSubfolder_27, new Object[] { subfolder },
                -2299804324852573816L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextAttachment(final ReaderAdapter in, final String name,
        final Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try
        {
            final Object result = this.ref.invoke(this, $method_addTextAttachment_28, new Object[] {
                in,
                name,
                properties }, 7153395595760515994L);
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ContentInterface addTextFile(final ReaderAdapter in, final String filetype,
        final boolean useBlockSize) throws ServiceException, ItemAlreadyExistsException,
        RemoteException
    {
        try
        {
            final Object result = this.ref
                .invoke(this, $method_addTextFile_29, new Object[] {
                    in,
                    filetype,
                    useBlockSize ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Only RemoteException is declared here, so there is no ServiceException clause.
     */
    public void addTransactionListener(final MetadataInterface importer) throws RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addTransactionListener_30, new Object[] { importer },
                -6511777332369908940L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            // In this method a ServiceException from invoke is not rethrown directly. It ends up
            // here and is wrapped in UnexpectedException like any other undeclared checked
            // exception.
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void addUsedByPrototype(final MetadataInterface usedByPrototype)
        throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_addUsedByPrototype_31, new Object[] { usedByPrototype },
                -56984416780417172L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Variable array is passed as a single element of the argument array, not spread into it.
     * An empty or null array is passed along as is.
     */
    public ContentInterface addVersionInputVars(final Variable[] addSet) throws ServiceException,
        RemoteException
    {
        try
        {
            final Object result = this.ref.invoke(this, $method_addVersionInputVars_32,
                new Object[] { addSet }, 5650041045868173805L);
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same calling pattern as addVersionInputVars, but it uses its own Method field and constant.
     */
    public ContentInterface addVersionOutputVars(final Variable[] addSet) throws ServiceException,
        RemoteException
    {
        try
        {
            final Object result = this.ref.invoke(this, $method_addVersionOutputVars_33,
                new Object[] { addSet }, 8106300145932222487L);
            return (ContentInterface) result;
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Like add, this passes a null argument list.
     */
    public void checkin() throws ServiceException, RemoteException
    {
        try
        {
            this.ref.invoke(this, $method_checkin_34, null, -8833240841754761330L);
        }
        catch (final RuntimeException ex)
        {
            throw ex;
        }
        catch (final RemoteException ex)
        {
            throw ex;
        }
        catch (final ServiceException ex)
        {
            throw ex;
        }
        catch (final Exception ex)
        {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

	/**
	 * All forwarders share one shape. Invoke through ref, cast the result, pass on the declared
	 * exceptions unchanged and wrap anything else. Each method's throws clause decides which
	 * checked exceptions get through unwrapped.
	 */
	public void checkout() throws ServiceException, RemoteException {
		try {
			// The last argument is the method hash that RemoteRef.invoke passes to the server to
			// pick the target method. It must stay paired with this method's exact signature, so
			// renaming the method or changing its parameters means changing this value too. A null
			// argument array stands for a method with no parameters.
			ref.invoke(this, $method_checkout_35, null, 6153307880765361497L);
		} catch (RuntimeException e) {
			// Runtime exceptions from the call, including a ClassCastException from a result cast,
			// reach the caller unchanged. This clause comes before the Exception clause so they
			// are not wrapped.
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
	 * Looks up a class by name at run time. A missing class is rethrown as NoClassDefFoundError,
	 * which keeps only the message, so callers need not handle a checked exception.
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
			ref.invoke(this, $method_commit_36, null, 8461082169793485964L);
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

	public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
		try {
			// Both arguments are sent in declared order in the array. The server matches them by
			// position against the method picked by the hash.
			Object result = ref.invoke(this, $method_copyTo_37, new Object[]{folder, name}, -8693026299199155888L);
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

	public void copyVarFromProject() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_copyVarFromProject_38, null, 9158659091006121463L);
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
	 * The server's int result comes back boxed.
	 */
	public int countAssociatedObjects(String associationName) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_countAssociatedObjects_39, new Object[]{associationName}, -8632884651968850056L);
			// Unboxing a null result would throw NullPointerException here. That exception is a
			// RuntimeException, so it is rethrown as is.
			return (Integer)result;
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
			ref.invoke(this, $method_delete_40, null, 5524676105212060426L);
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
			ref.invoke(this, $method_deleteAttribute_41, new Object[]{name}, -7430859456983296692L);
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
			ref.invoke(this, $method_deleteAttributes_42, new Object[]{names}, 5911159917882062437L);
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
			ref.invoke(this, $method_deleteItem_43, new Object[]{item}, -237655255180519283L);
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
			ref.invoke(this, $method_deleteSubfolder_44, new Object[]{name}, 6688590737044009946L);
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
	 * The throws clause has no ServiceException. If the server threw one for this call, it would
	 * arrive wrapped in UnexpectedException.
	 */
	public void destroy() throws RemoteException {
		try {
			ref.invoke(this, $method_destroy_45, null, 6818594404755407126L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like destroy, this method declares only RemoteException, so any other checked exception is
	 * wrapped.
	 */
	public void enableRefresh(boolean enable) throws RemoteException {
		try {
			// A primitive cannot go into the Object array, so the flag is sent as the shared
			// Boolean.TRUE or Boolean.FALSE constant.
			ref.invoke(this, $method_enableRefresh_46, new Object[]{enable ? Boolean.TRUE : Boolean.FALSE}, -62277598504460936L);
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
			Object result = ref.invoke(this, $method_findParentLifecycle_47, null, 7437220525979490569L);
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
			Object result = ref.invoke(this, $method_findParentObject_48, null, 3393133954005604187L);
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
			Object result = ref.invoke(this, $method_findParentProject_49, null, -5669489369252394491L);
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
			Object result = ref.invoke(this, $method_findParentVersion_50, null, 365826195154797513L);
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

	public void freeze() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_freeze_51, null, 345262121213005898L);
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
			Object result = ref.invoke(this, $method_getAccessControls_52, null, 2025869076689622458L);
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
			Object result = ref.invoke(this, $method_getAllPropertiesMap_53, null, 8491287821672854026L);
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
			Object result = ref.invoke(this, $method_getAssociatedObjects_54, new Object[]{associationName}, -8148529290345755162L);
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
	 * FileNotFoundException is declared here as well, so a missing attachment reaches the caller
	 * as that exception rather than wrapped.
	 */
	public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttachmentContent_55, new Object[]{name}, -1960948503673154861L);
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

	public String getAttribute(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getAttribute_56, new Object[]{name}, 2963675235010960570L);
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
			Object result = ref.invoke(this, $method_getAttributes_57, null, 763275660637133954L);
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
			Object result = ref.invoke(this, $method_getAuthorizationUtil_58, null, -999185121169981046L);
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
			Object result = ref.invoke(this, $method_getBinaryAttachment_59, new Object[]{name}, -4434508598421637295L);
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
			Object result = ref.invoke(this, $method_getBinaryFile_60, new Object[]{name}, 827945639094940671L);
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

	public AnalyticalModelInterface getChampionModel() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChampionModel_61, null, 3301424614248498148L);
			return (AnalyticalModelInterface)result;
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

	public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
		try {
			// The index is boxed so it can travel in the argument array. A bounds check on the
			// index can only happen on the server side, since nothing here checks it.
			Object result = ref.invoke(this, $method_getChildAt_62, new Object[]{new Integer(index)}, -5303568000893013556L);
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

	/**
	 * An empty folder reports 0 from the server. As with countAssociatedObjects, a null reply
	 * fails when it is unboxed.
	 */
	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildCount_63, null, -4047708983218406137L);
			return (Integer)result;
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
			Object result = ref.invoke(this, $method_getChildren_64, null, -959599642688700452L);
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
	 * This overload of getChildren has its own Method field and hash. The hash is what tells the
	 * server which getChildren to run, so the two pairs must not be swapped.
	 */
	public List getChildren(String type) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getChildren_65, new Object[]{type}, -7516628806672210400L);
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
	 * Only RemoteException is declared. The returned Comparator is whatever object the remote call
	 * hands back.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getComparator_66, null, -2334929987352635315L);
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
			Object result = ref.invoke(this, $method_getContainer_67, null, 3548151657593238510L);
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

	/**
	 * This method declares FileNotFoundException like the other name-based lookups, and it is
	 * passed on unwrapped.
	 */
	public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContent_68, new Object[]{name}, 2866950258644469729L);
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
			Object result = ref.invoke(this, $method_getContentCreateDate_69, null, -6786159478504750201L);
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
			Object result = ref.invoke(this, $method_getContentInfo_70, null, 8273143324107921735L);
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
			Object result = ref.invoke(this, $method_getContentItemByFileNameExtension_71, new Object[]{extension}, 8481076891051115840L);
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
	 * The recursive flag is boxed into the shared Boolean constants the same way as in
	 * enableRefresh.
	 */
	public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getContentItems_72, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -7352497924146843144L);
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
			Object result = ref.invoke(this, $method_getContentModifyDate_73, null, -2539239537873965391L);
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

   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         // The last argument identifies the remote method to the server. It has to stay paired
         // with this Method field and this signature, or the server runs another method or rejects
         // the call. Methods without arguments pass null rather than an empty array.
         Object result = this.ref.invoke(this, $method_getCreateDate_74, null, 8951706297049082161L);
         // A result of any other type fails this cast with ClassCastException. The
         // RuntimeException catch below passes that on unchanged.
         return (Date)result;
      } catch (RuntimeException e) {
         // Unchecked exceptions, including a failed result cast, reach the caller unwrapped.
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // A checked exception this method does not declare cannot be rethrown as it is, so it is
         // wrapped, with the original kept as the cause. This catch has to stay last, or it would
         // also take the RemoteException and ServiceException handled above.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getCreatedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getCreatedBy_75, null, -8861656628287700036L);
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

   public String getDefaultIDS(boolean inherit) throws ServiceException, RemoteException {
      try {
         // invoke takes only objects, so the primitive flag is passed as one of the two shared
         // Boolean constants.
         Object result = this.ref.invoke(this, $method_getDefaultIDS_76, new Object[]{inherit?Boolean.TRUE:Boolean.FALSE}, 4315464474546816352L);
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

   public String getDefaultNDS(boolean inherit) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultNDS_77, new Object[]{inherit?Boolean.TRUE:Boolean.FALSE}, 5451536584651718574L);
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

   public String getDefaultODS(boolean inherit) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultODS_78, new Object[]{inherit?Boolean.TRUE:Boolean.FALSE}, -5312152839544306976L);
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

   public String getDefaultRDS(boolean inherit) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultRDS_79, new Object[]{inherit?Boolean.TRUE:Boolean.FALSE}, 1277505492321327789L);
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

   public String getDefaultTDS(boolean inherit) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDefaultTDS_80, new Object[]{inherit?Boolean.TRUE:Boolean.FALSE}, 7643688758117469507L);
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

   /**
    * This method declares no ServiceException, so any checked exception from the call other than
    * RemoteException reaches the caller as UnexpectedException.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDescription_81, null, 6422245352532609268L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The declared result type is DocumentInterface, and the cast below enforces it.
    */
   public DocumentInterface getDocumentFolder() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocumentFolder_82, null, 304758930941183959L);
         return (DocumentInterface)result;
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

   public List getDocuments() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getDocuments_83, null, 9220837545405194418L);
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
    * IllegalStateException is unchecked, so it needs no clause of its own. It leaves through the
    * RuntimeException branch like any other unchecked exception.
    */
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityKey_84, null, -4451258846044427579L);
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

   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getEntityURL_85, null, -7922427105319074282L);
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

   public List getExtensions() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getExtensions_86, null, -6484744825045916060L);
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

   public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolderTemplate_87, null, 6119382647453025159L);
         return (FolderTemplate)result;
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

   public String getFolderType() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFolderType_88, null, 82485119353721794L);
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

   public Date getFrozenDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getFrozenDate_89, null, 8779646529355138814L);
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

   /**
    * Like getDescription, this method declares only RemoteException, so other checked exceptions
    * come back wrapped.
    */
   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGUID_90, null, 3260985488095191836L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGeneralProperties_91, null, -7399677858684942998L);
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

   public List getGroups() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getGroups_92, null, -563451600141922064L);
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

   public List getHistory() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getHistory_93, null, -4171200044995156183L);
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

   public String getHistoryAsString() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getHistoryAsString_94, null, 6644789292711526358L);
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

   public String getIdentifier() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentifier_95, null, -8978735495292764410L);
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

   public List getIdentities() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIdentities_96, null, 3284329200960785564L);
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

   public List getImplementors() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getImplementors_97, null, -1342738320897971246L);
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
    * Declares only RemoteException, so other checked exceptions from the server come back wrapped.
    */
   public String getIndicatorDefined() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getIndicatorDefined_98, null, 8773190400344571600L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Variable[] getInputVars() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getInputVars_99, null, 5097097442624104066L);
         // Unlike the List and Map getters, this one returns an array, and its element type must
         // be Variable for the cast to succeed.
         return (Variable[])result;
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

   public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
      try {
         // name is sent unchecked, so a null reaches the remote side as null.
         Object result = this.ref.invoke(this, $method_getItem_100, new Object[]{name}, 4163538316302492373L);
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

   public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
      try {
         // name and itemClass are sent as they are. This method checks neither of them for null.
         Object result = this.ref.invoke(this, $method_getItemByClass_101, new Object[]{name, itemClass}, 1826641818706392452L);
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

   public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemByType_102, new Object[]{name, type}, -3051022734743352874L);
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

   public List getItemSublist(int first, int second) throws ServiceException, RemoteException {
      try {
         // invoke takes only objects, so both ints are boxed. This two-argument overload has its
         // own Method field and identifier. Swapping either with the three-argument version below
         // would call the wrong remote method.
         Object result = this.ref.invoke(this, $method_getItemSublist_103, new Object[]{new Integer(first), new Integer(second)}, -7077934152128504106L);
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

   public List getItemSublist(int first, int second, String type) throws ServiceException, RemoteException {
      try {
         // The argument array must follow the remote signature's order (int, int, String), with
         // type last.
         Object result = this.ref.invoke(this, $method_getItemSublist_104, new Object[]{new Integer(first), new Integer(second), type}, 2883209696978963991L);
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

   public List getItems() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItems_105, null, -5479756850677035350L);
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

   public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemsByClass_106, new Object[]{itemClass}, -8715157264329806954L);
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

   public List getItemsByType(String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getItemsByType_107, new Object[]{type}, 6864106479745156699L);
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
    * Declares only RemoteException, so other checked exceptions come back wrapped.
    */
   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getKeywords_108, null, -232382517811083357L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getLifecycles() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLifecycles_109, null, 1733397678668425516L);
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

   public String getLockedBy() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getLockedBy_110, null, 5286113507560349541L);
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

   public String getMMAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMAttribute_111, new Object[]{name}, 8535787158898804190L);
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

   public Map getMMAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMAttributes_112, null, 8995795646770976036L);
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

   public String getMMPath() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMPath_113, null, 7160793460500681065L);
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

   /**
    * This overload has its own Method field and identifier, separate from getMMPath(). It declares
    * only RemoteException, so other checked exceptions come back wrapped.
    */
   public String getMMPath(String name) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getMMPath_114, new Object[]{name}, 2975879766245060420L);
         return (String)result;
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
        // Catch order matters. RuntimeException and the declared exceptions must be caught before
        // Exception, or they would reach the caller wrapped in UnexpectedException instead of as
        // themselves.
        try
        {
            // A null argument array stands for a call with no parameters.
            Object args[] = null;
            // The long value is the method hash passed to RemoteRef.invoke. It must match the hash
            // the server expects for this exact signature, so a changed signature with the old
            // hash makes the call fail.
            Object result = ref.invoke(this, $method_getMMUserAttributes_115, args, 7167995970191445370L);
            // A null reply passes this cast and reaches the caller as null. A reply of another
            // type fails here with ClassCastException, which the first catch passes on unchanged.
            return (Map)result;
        }
        catch(RuntimeException e)
        {
            // Unchecked exceptions, whether raised remotely or by the cast above, go to the caller
            // unwrapped.
            throw e;
        }
        catch(RemoteException e)
        {
            // Declared by this method, so rethrown as is.
            throw e;
        }
        catch(ServiceException e)
        {
            // Declared by this method, so rethrown as is.
            throw e;
        }
        catch(Exception exception)
        {
            // Any other checked exception cannot leave through this signature, so it is wrapped.
            // UnexpectedException is itself a RemoteException, so callers that handle
            // RemoteException also see it.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getMilestoneFileUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getMilestoneFileUrl_116, args, -976157741098624092L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the model folder as a ModelInterface. The cast below fails if the server sends an
     * object that does not implement it.
     */
    public ModelInterface getModelFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModelFolder_117, args, 7588851310790500855L);
            return (ModelInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getModels()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModels_118, args, -1668412295688399657L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getModifiedBy()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifiedBy_119, args, 5887764925157528303L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getModifyDate_120, args, -6340275859991883193L);
            return (Date)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared here and there is no ServiceException branch. A checked
     * failure that is not a RemoteException comes back wrapped in UnexpectedException.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getName_121, args, 6317137956467216454L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException, because this method
            // declares nothing else.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNote_122, args, 5211786214878768372L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteAsString_123, args, -2232222822509168669L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name and role are sent in this order. The args array must follow the remote method's
     * parameter order, since values are matched by position.
     */
    public TextStoreInterface getNoteTextStore(String name, String role)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name, role
            };
            // Two-argument call; the hash is specific to the (String, String) signature.
            Object result = ref.invoke(this, $method_getNoteTextStore_124, args, 8615468627639058808L);
            return (TextStoreInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getNoteTextStores()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getNoteTextStores_125, args, -6307334318002702637L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * role is the only element of args. A null role is still sent as one null element, not as an
     * empty argument list.
     */
    public List getNoteTextStoresByRole(String role)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                role
            };
            Object result = ref.invoke(this, $method_getNoteTextStoresByRole_126, args, -5310082019536688684L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getObjectProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectProperties_127, args, 3790727268128200946L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public URI getObjectURI()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getObjectURI_128, args, -3389451203774971578L);
            return (URI)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Variable[] getOutputVars()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOutputVars_129, args, -7724896580767928453L);
            // A reply holding an array whose element type is not Variable or a subtype fails this
            // cast with ClassCastException.
            return (Variable[])result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getName, only RemoteException is declared, so other checked failures arrive wrapped in
     * UnexpectedException.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getOwner_130, args, 6336215406482676905L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParent_131, args, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name is sent as the single argument. No check on it is made on this side, so empty or null
     * values go to the server unchanged.
     */
    public String getParentPath(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getParentPath_132, args, 7561765735949755548L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getParents_133, args, -571488120429575443L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload of getPath. It declares only RemoteException, unlike getPath(String),
     * which also declares ServiceException.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPath_134, args, -5251162632552855607L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Overload of getPath(). The two are told apart by their Method field and hash, not by name,
     * so swapping those between them would call the wrong operation.
     */
    public String getPath(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getPath_135, args, -7796083542636641799L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked, so listing it adds no catch. It travels through the
     * RuntimeException branch unchanged.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPathUrl_136, args, -5852690016123371910L);
            return (PathUrl)result;
        }
        catch(RuntimeException e)
        {
            // IllegalStateException from getPathUrl comes out here.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Single String argument, like getPath(String), but with its own hash and a List result.
     */
    public List getPaths(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getPaths_137, args, 4691299650759510396L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * identity and permission go as two positional arguments in this order.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity, permission
            };
            Object result = ref.invoke(this, $method_getPermission_138, args, -3552837499407280324L);
            return (PermissionInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * One-argument overload of getPermissions with its own Method field and hash.
     */
    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity
            };
            Object result = ref.invoke(this, $method_getPermissions_139, args, -1111078348527248939L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * permissionNames travels as one element of args, as a whole array, not spread into separate
     * arguments. Splitting it would no longer match the remote signature.
     */
    public List getPermissions(IdentityInterface identity, String permissionNames[])
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                identity, permissionNames
            };
            // The hash belongs to the (IdentityInterface, String[]) signature, distinct from the
            // one-argument overload above.
            Object result = ref.invoke(this, $method_getPermissions_140, args, 2644692351012011472L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPreviousVersionNames_141, args, 7204703858847556635L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_142, args, 2631389917080472673L);
            return (PropertyGroupInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * name is the only argument. A null name is sent as a null element.
     */
    public ProcessorInterface getProcessorInterface(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                name
            };
            Object result = ref.invoke(this, $method_getProcessorInterface_143, args, -7455685152787409860L);
            return (ProcessorInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getProductionDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getProductionDate_144, args, -9040624092559697945L);
            return (Date)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrompt_145, args, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPrompts_146, args, -1197915598759181214L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The throws clause lists RemoteException first. The order there has no effect, as the catch
     * blocks below still handle each type.
     */
    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getProperties_147, args, -1106738996309419255L);
            return (Map)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertyBag_148, args, -8497447935041176273L);
            return (PropertyBagInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertySets_149, args, -8924469251878218100L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Only RemoteException is declared, so other checked failures come back as
     * UnexpectedException.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getPropertyTemplateName_150, args, -362215203901184215L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            // Reached by every checked exception except RemoteException.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * itemType and itemName are positional. Swapping them still compiles, because both are String,
     * but asks the server for a different item.
     */
    public MetadataInterface getPublicTypeItem(String itemType, String itemName)
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = {
                itemType, itemName
            };
            // Two String arguments, like getNoteTextStore, but a different hash, so the two calls
            // cannot be mixed up on the wire.
            Object result = ref.invoke(this, $method_getPublicTypeItem_151, args, 6173041766268927150L);
            return (MetadataInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReadableUrl_152, args, -8380096090967485018L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getRemarksList_153, args, -2226885436011130726L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the report folder as a ReportInterface. The cast fails if the reply does not
     * implement it.
     */
    public ReportInterface getReportFolder()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReportFolder_154, args, 6853335480022315552L);
            return (ReportInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Plural form of getReportFolder. It returns a raw List, so element types are not checked on
     * this side.
     */
    public List getReportFolders()
        throws ServiceException, RemoteException
    {
        try
        {
            Object args[] = null;
            Object result = ref.invoke(this, $method_getReportFolders_155, args, -6260202375205517400L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReposId() throws RemoteException {
        try {
            // The long argument is the hash the remote side uses to pick the method to run, so it
            // must stay paired with this exact signature. Changing a parameter or return type
            // without a matching hash makes the call fail on the server rather than here. A null
            // argument array means the method takes no parameters.
            Object result = ref.invoke(this, $method_getReposId_156, null, -6821354962582609225L);
            return ((String) result);
        } catch (RuntimeException e) {
            // Unchecked exceptions from the remote call or from the cast below are rethrown
            // unchanged. An example is a ClassCastException when the server returns another type.
            // This clause must come before the catch of Exception, or those exceptions would be
            // wrapped as well.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // A checked exception that this signature does not declare cannot be thrown as it is,
            // so it is wrapped, and callers get the original as the cause. This catch has to stay
            // last, because Java rejects a catch of a subclass that follows a catch of its
            // superclass.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This method declares ServiceException as well as RemoteException. It therefore needs one
     * more catch clause than getReposId, placed before the general one.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_157, null, -129831054376263649L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is declared by this method, so it passes through unwrapped. Without
            // this clause it would reach the general catch and be wrapped in UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_158, null, -111660984176700213L);
            // A reply of any other type throws ClassCastException. That exception is unchecked and
            // passes through the RuntimeException clause unchanged.
            return ((RepositoryInterface) result);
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
            Object result = ref.invoke(this, $method_getRepositoryEntity_159, null, 7600504658432399519L);
            // The cast to Object never fails, so any reply, including null, is returned as it is.
            return result;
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
            Object result = ref.invoke(this, $method_getRepositoryName_160, null, -3871187540895422399L);
            return ((String) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ResourceInterface getResourceFolder() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_161, null, -1093216812260779546L);
            return ((ResourceInterface) result);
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

    public List getResourceFolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolders_162, null, -505394777800540371L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getResponsibleParties_163, null, -2103850685834747036L);
            return ((List) result);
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

    public Date getRetiredDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRetiredDate_164, null, -6252169056779903606L);
            return ((Date) result);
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

    public List getScoringTasks() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getScoringTasks_165, null, 6641119535967696259L);
            return ((List) result);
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
     * The remote method returns a primitive int. It comes back boxed and is unwrapped below, so a
     * change of its return type must be matched both here and in the hash.
     */
    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_166, null, 905183520575560769L);
            // The reply arrives boxed as an Integer. A null reply would throw NullPointerException
            // here, which the RuntimeException clause passes on unchanged.
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getSubfolder(String folderId) throws ServiceException, RemoteException {
        try {
            // The folder id is the single element of the argument array. The array must list
            // values in the server method's parameter order.
            Object result = ref.invoke(this, $method_getSubfolder_167, new Object[] { folderId }, 311806701885225692L);
            return ((FolderInterface) result);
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
     * This method is overloaded with getSubfolders(boolean). Each overload has its own Method
     * field and its own hash, which is how the server tells the two apart.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_168, null, -137746283044323391L);
            return ((List) result);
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

    public List getSubfolders(boolean recurseSubfolders) throws ServiceException, RemoteException {
        try {
            // Primitive arguments travel boxed, because the argument array holds only objects. The
            // shared Boolean constants avoid a new object per call.
            Object result = ref.invoke(this, $method_getSubfolders_169, new Object[] { (recurseSubfolders ? Boolean.TRUE : Boolean.FALSE) }, -4451292950316998623L);
            return ((List) result);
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

    public TaskInterface getTaskFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTaskFolder_170, null, 3663871340419168438L);
            return ((TaskInterface) result);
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
     * FileNotFoundException and UnsupportedEncodingException are declared here, so they are
     * rethrown as they are rather than wrapped. Like RemoteException they extend IOException, and
     * each needs its own clause to keep its type.
     */
    public Reader getTextAttachment(String key) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_171, new Object[] { key }, 7208091939597851572L);
            return ((Reader) result);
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
     * This method has the same exception handling as getTextAttachment. Any new checked exception
     * added to the signature also needs its own catch clause above the general one, or it will
     * reach callers wrapped.
     */
    public Reader getTextFile(String text) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_172, new Object[] { text }, 7376027017139659472L);
            return ((Reader) result);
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
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_173, null, -7302201203350212350L);
            // The same unboxing rule as in getState applies here: a null reply ends in
            // NullPointerException, not in a count of zero.
            return ((Integer) result).intValue();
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
            Object result = ref.invoke(this, $method_getTrackingId_174, null, -525969323502907592L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getTrainingDataDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrainingDataDate_175, null, 1099914275890269713L);
            return ((Date) result);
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
            Object result = ref.invoke(this, $method_getType_176, null, 6339767745089472097L);
            return ((String) result);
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
            Object result = ref.invoke(this, $method_getTypeDescriptor_177, null, -976193137741915495L);
            return ((TypeDescriptorInterface) result);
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
            Object result = ref.invoke(this, $method_getUsageVersion_178, null, 2479627007455517193L);
            return ((UsageVersion) result);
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
            Object result = ref.invoke(this, $method_getUsedByPrototypes_179, null, -871703469105856936L);
            return ((List) result);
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
            Object result = ref.invoke(this, $method_getUserProperties_180, null, -3820836364472106488L);
            return ((Map) result);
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
            Object result = ref.invoke(this, $method_getUsingPrototype_181, null, 5007665736335369826L);
            return ((MetadataInterface) result);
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

    public MetadataInterface getVersion(String taskId) throws ServiceException, RemoteException {
        try {
            // taskId is sent as the only argument. The result is cast to MetadataInterface, so a
            // reply of another type ends in ClassCastException.
            Object result = ref.invoke(this, $method_getVersion_182, new Object[] { taskId }, -7387317183264214761L);
            return ((MetadataInterface) result);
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
     * Any cast on a reply only narrows the reference. The object itself is the one unmarshalled
     * from the reply and is not shared with the server.
     */
    public VersionState getVersionState() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersionState_183, null, 2293196782281303112L);
            return ((VersionState) result);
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

    public void setVersionState(VersionState versionState) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setVersionState, new Object[] { versionState }, -1478642206294872551L);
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

    public boolean hasDuplicate(String folderUri, String type) throws ServiceException, RemoteException {
        try {
            // Arguments are sent in declaration order, folderUri first and type second. Swapping
            // them would still compile on both sides, because both are strings, so the order has
            // to be kept by hand.
            Object result = ref.invoke(this, $method_hasDuplicate_184, new Object[] { folderUri, type }, -2389882877093995115L);
            // A null reply cannot become false here. The unboxing throws NullPointerException
            // instead, and it reaches the caller unwrapped.
            return ((Boolean) result).booleanValue();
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

    public boolean hasDuplicateSubfolder(String modelName) throws ServiceException, RemoteException {
        try {
            // modelName is forwarded unchanged. Whether names are compared by case, or how null is
            // treated, is decided on the remote side.
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_185, new Object[] { modelName }, -5634004295841982079L);
            return ((Boolean) result).booleanValue();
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

    public boolean hasUserDefinedFormat() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasUserDefinedFormat_186, null, 7094030656929470334L);
            return ((Boolean) result).booleanValue();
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

    public void insertChild(PublicObjectInterface pubObject, int position) throws ServiceException, RemoteException {
        try {
            // position is boxed for the argument array. For example, position 2 is sent as an
            // Integer holding 2. The reply of a void call is not used, but a failure on the server
            // still comes back as an exception.
            ref.invoke(this, $method_insertChild_187, new Object[] { pubObject, new Integer(position) }, -1596181210257402746L);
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
            // permission is forwarded as given, and the check is made on the remote side. The
            // answer reflects the server at the moment of the call and is not cached here.
            Object result = ref.invoke(this, $method_isAuthorized_188, new Object[] { permission }, -7458754144697034750L);
            return ((Boolean) result).booleanValue();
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
            Object result = ref.invoke(this, $method_isCompatible_189, null, 4396838762240044315L);
            return ((Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isDefault() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDefault_190, null, 4674683381362175238L);
            return ((Boolean) result).booleanValue();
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
            Object result = ref.invoke(this, $method_isDeleted_191, null, 8099807911319441201L);
            return ((Boolean) result).booleanValue();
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
            Object result = ref.invoke(this, $method_isDestroyed_192, null, -1148092397092838689L);
            return ((Boolean) result).booleanValue();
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
            // Like every other reply, this one is computed remotely. Two calls in a row may give
            // different answers if the folder changes in between.
            Object result = ref.invoke(this, $method_isEmpty_193, null, 9136275027625107786L);
            return ((Boolean) result).booleanValue();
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

    public boolean isFrozen() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isFrozen_194, null, -7188135615102049544L);
            return ((Boolean) result).booleanValue();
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

    public boolean isInProduction() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isInProduction_195, null, -812084881570109122L);
            return ((Boolean) result).booleanValue();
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

    public boolean isItemNameUnique(MetadataInterface metadata) throws ServiceException, RemoteException {
        try {
            // The metadata object is marshalled and sent with the call. A value that cannot be
            // marshalled fails as a RemoteException before the server sees it.
            Object result = ref.invoke(this, $method_isItemNameUnique_196, new Object[] { metadata }, -3120174108419834345L);
            return ((Boolean) result).booleanValue();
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
   * Forwards to the remote object. This signature declares no ServiceException, so a checked
   * ServiceException from the remote side reaches the caller wrapped in UnexpectedException.
   */
  public boolean isLoggingEnabled(int level, String source)
    throws RemoteException
  {
    try
    {
      // The int is boxed because invoke takes only an Object array. The long is the hash of this
      // exact signature, and it is what identifies the call remotely, not the method name.
      Object result = this.ref.invoke(this, $method_isLoggingEnabled_197, new Object[] { new Integer(level), source }, 2969419144513885340L);
      // The remote result must be a non-null Boolean. A null fails with NullPointerException on
      // unboxing, and another type fails with ClassCastException. Both are inside the try, so the
      // RuntimeException catch rethrows them unchanged.
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions, whether local or thrown by the remote method, pass through
      // unwrapped. This catch must stay ahead of the Exception catch, which would otherwise turn
      // them into UnexpectedException.
      throw e;
    }
    catch (RemoteException e)
    {
      // Transport failures and RemoteExceptions raised remotely reach the caller as they are.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not allowed by this signature. It is wrapped in
      // UnexpectedException, itself a RemoteException, with the original kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try
    {
      // Methods without parameters pass null rather than an empty argument array.
      Object result = this.ref.invoke(this, $method_isObjectAlive_198, null, 8154455009868232890L);
      return ((Boolean)result).booleanValue();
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
      // ServiceException is declared here, so it reaches the caller unchanged. Without this catch
      // it would fall into the Exception catch and be wrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * This signature declares no ServiceException, so one raised remotely arrives as
   * UnexpectedException.
   */
  public boolean isReadCompatible()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isReadCompatible_199, null, -5239268838906397000L);
      return ((Boolean)result).booleanValue();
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

  public boolean isRetired()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_isRetired_200, null, -3198884923706598455L);
      return ((Boolean)result).booleanValue();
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
   * The throwable is serialized with the call, along with its cause chain. Any non-serializable
   * object reachable from it makes marshalling fail, and the caller sees a RemoteException instead
   * of a logged message.
   */
  public void logMessage(int level, String source, String message, Throwable cause)
    throws RemoteException
  {
    try
    {
      // The result is ignored because the method is void; the call still waits for the remote side
      // to finish or fail.
      this.ref.invoke(this, $method_logMessage_201, new Object[] { new Integer(level), source, message, cause }, 906756488655417102L);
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
   * This single-argument overload has its own Method field and hash, distinct from the
   * two-argument overload below. The name is not enough to tell them apart remotely.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_makeSubfolder_202, new Object[] { name }, -1592719522784438389L);
      // The cast takes whatever the remote side returned. A value that does not implement
      // FolderInterface fails here with ClassCastException, which is rethrown unwrapped.
      return ((FolderInterface)result);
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
   * This two-argument overload must keep its own field and hash; reusing the single-argument ones
   * would call the other overload remotely.
   */
  public FolderInterface makeSubfolder(String name, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_makeSubfolder_203, new Object[] { name, description }, 9205646082851431090L);
      return ((FolderInterface)result);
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
   * IllegalArgumentException is unchecked, so it reaches the caller through the RuntimeException
   * catch rather than through a catch of its own.
   */
  public String mapNameToFilesystem(int type, String name, String extension)
    throws IllegalArgumentException, RemoteException
  {
    try
    {
      // Both the int type and the strings travel by value; null strings are sent as null.
      Object result = this.ref.invoke(this, $method_mapNameToFilesystem_204, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
      return ((String)result);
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

  public String mapUrlToFilesystem(int type, String url, String extension)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      // The same boxing and exception rules apply as in mapNameToFilesystem, plus a
      // ServiceException catch because this signature declares it.
      Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_205, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
      return ((String)result);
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

  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_206, null, -3017997695512880933L);
      return ((Boolean)result).booleanValue();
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

  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_moveTo_207, new Object[] { folder }, 7580459055171175779L);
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

  public PublicObjectInterface newChild(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newChild_208, new Object[] { name, type }, -8642708394687445570L);
      return ((PublicObjectInterface)result);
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
   * The result is returned without a cast, so whatever the remote side produced reaches the caller
   * as is, including null.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_newServiceObject_209, null, -1437652691020425890L);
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
    catch (ServiceException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void refresh()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_refresh_210, null, -1839555486148286050L);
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

  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAccessControl_211, new Object[] { entry }, -1862049023385373997L);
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

  public void removeAssociation(MetadataInterface metadata)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeAssociation_212, new Object[] { metadata }, -8758338492709473604L);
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

  public void removeChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeChild_213, new Object[] { child }, -8864067691836523255L);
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
   * The fully qualified parameter type is part of the signature the hash below identifies.
   * Changing the type changes the method being called remotely.
   */
  public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeDocument_214, new Object[] { document }, -626157738803042824L);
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

  public void removeExtension(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeExtension_215, new Object[] { name }, -2243322018182452874L);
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

  public void removeGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeGroup_216, new Object[] { group }, -3683212088916611931L);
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

  public void removeImplementor(SoftwareComponentInterface component)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeImplementor_217, new Object[] { component }, -4242807329324674108L);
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

  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeItem_218, new Object[] { item }, 6453807741325920756L);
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
   * This signature declares no ServiceException, so one raised remotely arrives wrapped in
   * UnexpectedException.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeKeyword_219, new Object[] { keyword }, -2945422562335956220L);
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

  public void removeNoteTextStore(TextStoreInterface textStore)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeNoteTextStore_220, new Object[] { textStore }, 7667713811179607676L);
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

  public void removeObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeObjectProperty_221, new Object[] { property }, 8562020026125038827L);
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
   * Both lists are serialized with the call, so every element must be serializable. Changes the
   * remote side makes to its copies are not seen in the caller's lists.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      // The identities and permissions lists are sent as two separate arguments, in this order.
      this.ref.invoke(this, $method_removePermissions_222, new Object[] { identities, permissions }, -1430451686368349931L);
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

  public void removePrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePrompt_223, new Object[] { prompt }, 4878571439251676625L);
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

  public void removePropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removePropertySet_224, new Object[] { propertySet }, -1762761268643204279L);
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

  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsibleParty_225, new Object[] { responsibility }, 4830765569045425021L);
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

  public void removeResponsiblePartyByIdentity(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeResponsiblePartyByIdentity_226, new Object[] { responsibility }, 4625341036829783751L);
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

  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeSubfolder_227, new Object[] { name }, -740700155480035133L);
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

  public void removeUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_228, new Object[] { prototype }, -4720865520760467769L);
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

  public void removeUserAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_229, new Object[] { name }, 8882137528149707820L);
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

  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_230, null, -2202008398766919932L);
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
   * Name and value are sent as given. Null values are passed through, and any check on them
   * happens remotely.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_231, new Object[] { name, value }, -2458388572954640062L);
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
   * The map is serialized with the call, so every key and value must be serializable. Later
   * changes to the caller's map have no effect on the remote object.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_232, new Object[] { attributes }, 8200640145628384533L);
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
   * The model argument is marshalled like any other. If it is an exported remote object it travels
   * as a reference; otherwise it is copied.
   */
  public void setChampionModel(AnalyticalModelInterface model)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setChampionModel_233, new Object[] { model }, -5260378018277077199L);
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
   * The Date is copied by serialization, so changing the caller's Date after this call does not
   * affect the remote value.
   */
  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_234, new Object[] { date }, -3026614709938785542L);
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
   * Every forwarding method follows one pattern: pack the arguments into an Object array in
   * declared order, invoke with this method's Method and hash, then sort the exceptions so that
   * only the declared types escape.
   */
  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      // The long constant is the method hash the server uses to pick the target method. It is
      // derived from the method name and parameter types, so it must change whenever this
      // signature changes. If it does not match the server's hash, the call fails on the server
      // side instead of reaching the method.
      this.ref.invoke(this, $method_setContentModifyDate_235, new Object[] { date }, -5147168707197780719L);
    }
    catch (RuntimeException e) {
      // RuntimeException is caught first so that unchecked failures, including ones raised on the
      // server and re-thrown here, reach the caller unchanged. Moving the catch-all Exception
      // clause above it would wrap them instead.
      throw e;
    }
    catch (RemoteException e) {
      // A transport or remote-side RemoteException is passed through as is. It must be caught
      // before Exception, because it is itself a checked Exception.
      throw e;
    } catch (ServiceException e) {
      // ServiceException is rethrown because this method declares it. It can sit after the
      // RemoteException clause only because the two types are unrelated; otherwise this clause
      // would be unreachable and would not compile.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not allowed by the throws clause, so it is wrapped.
      // UnexpectedException is a RemoteException, which keeps the method within its declared
      // types.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, unlike most setters here. A ServiceException thrown on the
   * server therefore does not reach the caller as itself; it ends in the UnexpectedException
   * branch below.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      // A method without parameters passes null instead of an empty array as its argument list.
      this.ref.invoke(this, $method_setDeleted_236, null, -5004225688189518098L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      // For this method, any checked exception other than RemoteException lands here,
      // ServiceException included.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Like setDeleted, this declares only RemoteException, so a server-side ServiceException arrives
   * wrapped in UnexpectedException.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_237, new Object[] { description }, 1187524813690193809L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setDocuments(List documents)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_238, new Object[] { documents }, 4887713659993296414L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setExtensions(List extensions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_239, new Object[] { extensions }, -8569115626697169622L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setFolderType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_240, new Object[] { type }, -7787676360753664499L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked. Listing it changes nothing about the catches: it travels
   * through the RuntimeException clause like any other runtime failure.
   */
  public void setGUID(String id)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_241, new Object[] { id }, -8022097097633271269L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setGeneralProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_242, new Object[] { properties }, -2076829255794239846L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setGroups(List groups)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_243, new Object[] { groups }, -9212897321217132214L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setIndicatorDefined(String indicator)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_244, new Object[] { indicator }, -7479003955409908987L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_245, new Object[] { keywords }, -1309350114524522354L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // Two-argument calls keep the parameter order in the array. Swapping the two strings here
      // would silently swap them on the server, since both have the same type.
      this.ref.invoke(this, $method_setMMAttribute_246, new Object[] { name, value }, 1997335002187127042L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMAttributes(Map data)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_247, new Object[] { data }, -3453512166758049412L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setMMUserAttributes(Map props)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_248, new Object[] { props }, -6103154828678073158L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so a ServiceException from the server arrives wrapped in
   * UnexpectedException.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_249, new Object[] { name }, 1344297395548290975L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setNoteTextStores(List textStores)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setNoteTextStores_250, new Object[] { textStores }, 8599850527674908811L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setObjectProperties(List properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_251, new Object[] { properties }, 1537039905971296981L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_252, new Object[] { owner }, -5252102759142200383L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      // The identity and the permission are sent as two separate array entries, in the order of
      // the parameters.
      this.ref.invoke(this, $method_setPermission_253, new Object[] { identity, permission }, 3407969378909405818L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrimaryPropertyGroup(PropertyGroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_254, new Object[] { group }, 6416565585152718577L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_255, new Object[] { prompt }, -3546965409003434592L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setPrompts(List prompts)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_256, new Object[] { prompts }, -2684518266735598211L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The throws clause lists the two types in the opposite order from the other setters. Order in a
   * throws clause has no effect, and the catch order below stays the same as elsewhere.
   */
  public void setProperties(Map properties)
    throws RemoteException, ServiceException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_257, new Object[] { properties }, -4406590306618415332L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setRemarksList(List remarks)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_258, new Object[] { remarks }, 3751382643998809091L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * As with setGUID, IllegalStateException is unchecked and needs no catch clause of its own.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_259, new Object[] { repository }, -590793409437549854L);
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setStateToProduction()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToProduction_260, null, 7675678259676546904L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setStateToRetired()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToRetired_261, null, 1733402104031012330L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setStateToUnderDevelopment()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setStateToUnderDevelopment_262, null, 2152245456610920235L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setTrainingDataDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setTrainingDataDate_263, new Object[] { date }, -1610706010420618081L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setUserProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_264, new Object[] { properties }, -2239297007928827940L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setUsingPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_265, new Object[] { prototype }, -8365965686737243589L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * One of the few forwarding calls that returns a value; the List the server sends back is
   * returned to the caller.
   */
  public List setVariables(List variables, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // The remote result comes back as Object and is cast on the next line.
      Object result = this.ref.invoke(this, $method_setVariables_266, new Object[] { variables, type }, -4292988825219160256L);
      // The cast is inside the try. If the server returns something other than a List, the
      // ClassCastException leaves through the RuntimeException clause, not as UnexpectedException.
      // A null result passes the cast and is returned as null.
      return (List)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      // The returned MetadataInterface is whatever object the server sent back. The same cast
      // rules as in setVariables apply: a wrong type surfaces as ClassCastException, and null
      // passes through.
      Object result = this.ref.invoke(this, $method_startTransaction_267, null, -689457942801763159L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so apart from runtime failures, every failure the caller sees
   * is a RemoteException or its UnexpectedException subclass.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_toByteArray_268, null, 8118768722891900725L);
      // A null result passes the array cast and reaches the caller as null. A non-array result
      // fails the cast inside the try and propagates as ClassCastException.
      return (byte[])result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so a ServiceException raised on the server arrives wrapped in
   * UnexpectedException.
   */
  public void transactionEvent(MetadataInterface item)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_269, new Object[] { item }, 8887735454357848532L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments, so it passes null as its argument list. Any ServiceException it throws is
   * declared and reaches the caller unwrapped.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_270, null, -5716341387863267811L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void unfreeze()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unfreeze_271, null, 1152390635507239510L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The model argument is sent as the single array entry. This stub adds no check of its own for a
   * null model.
   */
  public void unsetChampionModel(AnalyticalModelInterface model)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_unsetChampionModel_272, new Object[] { model }, 1204075700071275899L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_273, null, 1280084423979775606L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void updateFromBag(PropertyBagInterface bag)
    throws ServiceException, RemoteException
  {
    try
    {
      // The property bag is sent as the single argument. Any rejection of its contents comes back
      // as ServiceException or as a runtime exception from the server.
      this.ref.invoke(this, $method_updateFromBag_274, new Object[] { bag }, 662849026219986492L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Takes no arguments, so it passes null as its argument list. Any ServiceException it throws is
   * declared and reaches the caller unwrapped.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_275, null, 8832550225779068552L);
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
