package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.publicobject.Responsibility;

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

    static {
        // All lookups share one try block, so the first NoSuchMethodException skips every
        // assignment after it. The class then fails to initialize instead of running with some
        // Method fields left null. Each class is fetched through the pattern "field != null ?
        // field : (field = class$(name))". The pattern resolves a name only while its cache field
        // is still null and then stores the result, so String, MetadataInterface and the rest are
        // each looked up by name once and reused by later lookups. The lookups do not depend on
        // one another, so their order does not matter. Each lookup's declaring interface and
        // parameter classes must still match the real declarations exactly.
        try {

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Add
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("add");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAccessControl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAccessControl_1 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addAccessControl",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                                                ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                                                : (class$com$sas$services$information$metadata$AccessControlEntryInterface =
                                                                        class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddApprover
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addApprover_2 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod(
                                            "addApprover",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAssociation
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAssociation_3 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addAssociation",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAttribute_4 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addAttributes_5 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddBinaryAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addBinaryAttachment_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addBinaryAttachment",
                                            new Class[] {
                                                com.ralnoro.io.InputStreamAdapter.class,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddBinaryFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addBinaryFile_7 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addBinaryFile",
                                            new Class[] {
                                                com.ralnoro.io.InputStreamAdapter.class,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addChild_8 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                            class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                    .getMethod(
                                            "addChild",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                        ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                        : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addDependencies_9 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod(
                                            "addDependencies",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddDocument
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addDocument_10 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addDocument",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$DocumentInterface != null
                                                        ? class$com$sas$services$information$metadata$DocumentInterface
                                                        : (class$com$sas$services$information$metadata$DocumentInterface =
                                                                class$("com.ralnoro.services.information.metadata.DocumentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addExtension_11 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addExtension",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addGroup_12 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$GroupInterface != null
                                                        ? class$com$sas$services$information$metadata$GroupInterface
                                                        : (class$com$sas$services$information$metadata$GroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.GroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddHistory
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addHistory_13 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addHistory",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddImplementor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addImplementor_14 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addImplementor",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                                        ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                                        : (class$com$sas$services$information$metadata$SoftwareComponentInterface =
                                                                class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddKeyword
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addKeyword_16 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addKeyword",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNewItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNewItem_17 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addNewItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNote
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNote_18 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addNote",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addNoteTextStore_19 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addNoteTextStore",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$TextStoreInterface != null
                                                                ? class$com$sas$services$information$metadata$TextStoreInterface
                                                                : (class$com$sas$services$information$metadata$TextStoreInterface =
                                                                        class$("com.ralnoro.services.information.metadata.TextStoreInterface")))
                                                    });

            // Second addNoteTextStore overload, with four String parameters. getMethod selects it
            // by the exact parameter list, so it does not clash with the TextStoreInterface form
            // just above.
            $method_addNoteTextStore_20 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addNoteTextStore",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddObjectProperty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addObjectProperty_21 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addObjectProperty",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$PropertyInterface != null
                                                                ? class$com$sas$services$information$metadata$PropertyInterface
                                                                : (class$com$sas$services$information$metadata$PropertyInterface =
                                                                        class$("com.ralnoro.services.information.metadata.PropertyInterface")))
                                                    });

            // Second addObjectProperty overload, with four String parameters. It is chosen over
            // the PropertyInterface form only by its parameter list.
            $method_addObjectProperty_22 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "addObjectProperty",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPermissions_23 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPermissions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddProcessorInterface
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addProcessorInterface_24 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod(
                                                    "addProcessorInterface",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$com$sas$services$information$publicobject$ProcessorInterface != null
                                                                ? class$com$sas$services$information$publicobject$ProcessorInterface
                                                                : (class$com$sas$services$information$publicobject$ProcessorInterface =
                                                                        class$("com.ralnoro.services.information.publicobject.ProcessorInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPrompt_25 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddPropertySet
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addPropertySet_26 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addPropertySet",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertySetInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertySetInterface
                                                        : (class$com$sas$services$information$metadata$PropertySetInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertySetInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddRemark
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addRemark_27 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addRemark",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$RemarksInterface != null
                                                        ? class$com$sas$services$information$metadata$RemarksInterface
                                                        : (class$com$sas$services$information$metadata$RemarksInterface =
                                                                class$("com.ralnoro.services.information.metadata.RemarksInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddResponsibleParty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addResponsibleParty_28 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addResponsibleParty",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$Responsibility != null
                                                        ? class$com$sas$services$information$publicobject$Responsibility
                                                        : (class$com$sas$services$information$publicobject$Responsibility =
                                                                class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addSubfolder_29 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "addSubfolder",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTextAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTextAttachment_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addTextAttachment",
                                            new Class[] {
                                                (class$com$sas$io$ReaderAdapter != null
                                                        ? class$com$sas$io$ReaderAdapter
                                                        : (class$com$sas$io$ReaderAdapter =
                                                                class$("com.ralnoro.io.ReaderAdapter"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTextFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTextFile_31 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "addTextFile",
                                            new Class[] {
                                                (class$com$sas$io$ReaderAdapter != null
                                                        ? class$com$sas$io$ReaderAdapter
                                                        : (class$com$sas$io$ReaderAdapter =
                                                                class$("com.ralnoro.io.ReaderAdapter"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                Boolean.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddTransactionListener
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addTransactionListener_32 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addTransactionListener",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // AddUsedByPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_addUsedByPrototype_33 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "addUsedByPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // ApproveCompletion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_approveCompletion_34 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "approveCompletion",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Checkin
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_checkin_35 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("checkin");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Checkout
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_checkout_36 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("checkout");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Commit
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_commit_37 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("commit");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // CopyTo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_copyTo_38 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "copyTo",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // CountAssociatedObjects
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_countAssociatedObjects_39 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "countAssociatedObjects",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Delete
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_delete_40 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("delete");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteAttribute_41 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "deleteAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteAttributes_42 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "deleteAttributes",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteItem_43 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "deleteItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // DeleteSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_deleteSubfolder_44 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "deleteSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Destroy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_destroy_45 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("destroy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // EnableRefresh
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_enableRefresh_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("enableRefresh", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentLifecycle
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentLifecycle_47 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "findParentLifecycle",
                                                    new Class[] {});

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentObject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentObject_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentObject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentProject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentProject_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentProject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // FindParentVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_findParentVersion_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("findParentVersion");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAccessControls
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAccessControls_51 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAccessControls");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAllPropertiesMap
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAllPropertiesMap_52 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod("getAllPropertiesMap");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovedBy_53 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovedDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovedDate_54 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovedDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetApprovers
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getApprovers_55 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getApprovers");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAssignees
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAssignees_56 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getAssignees");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAssociatedObjects
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAssociatedObjects_57 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getAssociatedObjects",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttachmentContent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttachmentContent_58 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getAttachmentContent",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttribute_59 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAttributes_60 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetAuthorizationUtil
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getAuthorizationUtil_61 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getAuthorizationUtil");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetBinaryAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getBinaryAttachment_62 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getBinaryAttachment",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetBinaryFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getBinaryFile_63 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getBinaryFile",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildAt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildAt_64 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildAt", new Class[] { Integer.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildCount
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildCount_65 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildCount");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildren
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildren_66 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod("getChildren");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetChildren
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getChildren_67 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod(
                                                    "getChildren",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetComparator
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getComparator_68 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                    .getMethod("getComparator");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCompletedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCompletedBy_69 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getCompletedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCompletedDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCompletedDate_70 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getCompletedDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContainer
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContainer_71 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getContainer");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContent_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getContent",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentCreateDate_73 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentCreateDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentInfo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentInfo_74 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentInfo");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentItemByFileNameExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentItemByFileNameExtension_75 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getContentItemByFileNameExtension",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentItems_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getContentItems", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetContentModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getContentModifyDate_77 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getContentModifyDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCreateDate_78 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getCreateDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetCreatedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getCreatedBy_79 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getCreatedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDependencies_80 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getDependencies");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDescription
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDescription_81 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getDescription");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDocuments
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDocuments_82 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getDocuments");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetDuration
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getDuration_83 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getDuration");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetEntityKey
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getEntityKey_84 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getEntityKey");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetEntityURL
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getEntityURL_85 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getEntityURL");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetExtensions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getExtensions_86 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getExtensions");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetFolderTemplate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getFolderTemplate_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getFolderTemplate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetFolderType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getFolderType_88 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getFolderType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGUID
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGUID_89 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getGUID");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGeneralProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGeneralProperties_90 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod("getGeneralProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetGroups
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getGroups_91 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getGroups");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetHistory
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getHistory_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getHistory");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetHistoryAsString
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getHistoryAsString_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getHistoryAsString");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIdentifier
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIdentifier_94 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getIdentifier");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIdentities
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIdentities_95 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getIdentities");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetImplementors
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getImplementors_96 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getImplementors");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetIndicatorDefined
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getIndicatorDefined_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getIndicatorDefined");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItem_98 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemByClass
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemByClass_99 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemByClass",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$Class != null
                                                        ? class$java$lang$Class
                                                        : (class$java$lang$Class = class$("java.lang.Class")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemByType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemByType_100 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemByType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemSublist
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemSublist_101 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemSublist",
                                            new Class[] {
                                                Integer.TYPE,
                                                Integer.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemSublist
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemSublist_102 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemSublist",
                                            new Class[] {
                                                Integer.TYPE,
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItems_103 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getItems");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemsByClass
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemsByClass_104 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemsByClass",
                                            new Class[] {
                                                (class$java$lang$Class != null
                                                        ? class$java$lang$Class
                                                        : (class$java$lang$Class = class$("java.lang.Class")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetItemsByType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getItemsByType_105 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getItemsByType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetKeywords
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getKeywords_106 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getKeywords");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLifecycleParticipant
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLifecycleParticipant_107 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "getLifecycleParticipant",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLifecycleParticipants
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLifecycleParticipants_108 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getLifecycleParticipants");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetLockedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getLockedBy_109 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getLockedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMAttribute_110 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getMMAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMAttributes_111 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMPath_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMPath");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMPath_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getMMPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMMUserAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMMUserAttributes_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getMMUserAttributes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetMilestoneActionType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getMilestoneActionType_115 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getMilestoneActionType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetModifiedBy
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getModifiedBy_116 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getModifiedBy");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getModifyDate_117 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getModifyDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getName_118 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                            class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                    .getMethod("getName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNote
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNote_119 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getNote");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteAsString
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteAsString_120 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getNoteAsString");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStore_121 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getNoteTextStore",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStores
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStores_122 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getNoteTextStores");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetNoteTextStoresByRole
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getNoteTextStoresByRole_123 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getNoteTextStoresByRole",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetObjectProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getObjectProperties_124 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getObjectProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetObjectURI
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getObjectURI_125 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getObjectURI");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetOwner
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getOwner_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getOwner");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParent_127 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getParent");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParentPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParentPath_128 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getParentPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetParents
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getParents_129 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getParents");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPath_130 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getPath");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPath
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPath_131 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPath",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPathUrl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPathUrl_132 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                            class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                    .getMethod("getPathUrl");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPaths
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPaths_133 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPaths",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPermission
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPermission_134 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getPermission",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$IdentityInterface != null
                                                        ? class$com$sas$services$information$metadata$IdentityInterface
                                                        : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                (class$com$sas$services$security$PermissionInterface != null
                                                        ? class$com$sas$services$security$PermissionInterface
                                                        : (class$com$sas$services$security$PermissionInterface =
                                                                class$("com.ralnoro.services.security.PermissionInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPermissions_135 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "getPermissions",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$IdentityInterface != null
                                                                ? class$com$sas$services$information$metadata$IdentityInterface
                                                                : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                        class$("com.ralnoro.services.information.metadata.IdentityInterface")))
                                                    });

            // Second getPermissions overload, taking an IdentityInterface and a String array. The
            // array class is resolved by its binary name "[Ljava.lang.String;", the form
            // Class.forName expects for arrays, and cached in its own field
            // array$Ljava$lang$String. "java.lang.String[]" would not resolve there.
            $method_getPermissions_136 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "getPermissions",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$IdentityInterface != null
                                                                ? class$com$sas$services$information$metadata$IdentityInterface
                                                                : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                        class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                        (array$Ljava$lang$String != null
                                                                ? array$Ljava$lang$String
                                                                : (array$Ljava$lang$String =
                                                                        class$("[Ljava.lang.String;")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPlannedCompletionDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPlannedCompletionDate_137 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getPlannedCompletionDate");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPreviousVersionNames
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPreviousVersionNames_138 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getPreviousVersionNames");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrimaryPropertyGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrimaryPropertyGroup_139 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getPrimaryPropertyGroup");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetProcessorInterface
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getProcessorInterface_140 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod(
                                                    "getProcessorInterface",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrompt_141 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPrompt");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPrompts
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPrompts_142 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPrompts");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getProperties_143 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertyBag
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertyBag_144 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPropertyBag");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertySets
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertySets_145 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getPropertySets");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPropertyTemplateName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPropertyTemplateName_146 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod("getPropertyTemplateName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetPublicTypeItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getPublicTypeItem_147 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getPublicTypeItem",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReadableUrl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReadableUrl_148 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getReadableUrl");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRemarksList
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRemarksList_149 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRemarksList");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReposId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReposId_150 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getReposId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetReposKey
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getReposKey_151 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getReposKey");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepository
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepository_152 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepository");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepositoryEntity
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepositoryEntity_153 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepositoryEntity");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRepositoryName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRepositoryName_154 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getRepositoryName");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetRequiredApprovers
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getRequiredApprovers_155 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getRequiredApprovers");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetResourceFolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getResourceFolder_156 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getResourceFolder");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetResponsibleParties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getResponsibleParties_157 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod("getResponsibleParties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetState
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getState_158 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getState");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetStatus
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getStatus_159 = (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                    .getMethod("getStatus");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolder_160 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "getSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolders
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolders_161 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getSubfolders");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetSubfolders
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getSubfolders_162 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getSubfolders", new Class[] { Boolean.TYPE });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTaskId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTaskId_163 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getTaskId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTextAttachment
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTextAttachment_164 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "getTextAttachment",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTextFile
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTextFile_165 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "getTextFile",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTotalNumberOfItems
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTotalNumberOfItems_166 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("getTotalNumberOfItems");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTrackingId
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTrackingId_167 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getTrackingId");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getType_168 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getType");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetTypeDescriptor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getTypeDescriptor_169 =
                    (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                            .getMethod("getTypeDescriptor");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsageVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsageVersion_170 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsageVersion");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsedByPrototypes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsedByPrototypes_171 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsedByPrototypes");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUserProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUserProperties_172 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod("getUserProperties");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetUsingPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getUsingPrototype_173 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("getUsingPrototype");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetVersion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getVersion_174 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "getVersion",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // GetWeight
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_getWeight_175 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("getWeight");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasApproved
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasApproved_176 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "hasApproved",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasDuplicate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasDuplicate_177 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "hasDuplicate",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HasDuplicateSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_hasDuplicateSubfolder_178 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "hasDuplicateSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // HaveDependenciesBeenCompleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_haveDependenciesBeenCompleted_179 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod("haveDependenciesBeenCompleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // InsertChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_insertChild_180 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                            class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                    .getMethod(
                                            "insertChild",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                        ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                        : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))),
                                                Integer.TYPE
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsAbleToApprove
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isAbleToApprove_181 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "isAbleToApprove",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsAuthorized
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isAuthorized_182 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "isAuthorized",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsCompatible
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isCompatible_183 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isCompatible");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsDeleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isDeleted_184 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isDeleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsDestroyed
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isDestroyed_185 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isDestroyed");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsEmpty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isEmpty_186 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("isEmpty");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsItemNameUnique
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isItemNameUnique_187 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "isItemNameUnique",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsLoggingEnabled
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isLoggingEnabled_188 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "isLoggingEnabled",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsObjectAlive
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isObjectAlive_189 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isObjectAlive");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // IsReadCompatible
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_isReadCompatible_190 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("isReadCompatible");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // LogMessage
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_logMessage_191 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "logMessage",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$Throwable != null
                                                        ? class$java$lang$Throwable
                                                        : (class$java$lang$Throwable = class$("java.lang.Throwable")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MakeSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_makeSubfolder_192 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "makeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MakeSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_makeSubfolder_193 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "makeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MapNameToFilesystem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_mapNameToFilesystem_194 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "mapNameToFilesystem",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MapUrlToFilesystem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_mapUrlToFilesystem_195 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "mapUrlToFilesystem",
                                            new Class[] {
                                                Integer.TYPE,
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MoveMembersOnOverflow
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_moveMembersOnOverflow_196 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod("moveMembersOnOverflow");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // MoveTo
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_moveTo_197 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "moveTo",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$FolderInterface != null
                                                        ? class$com$sas$services$information$metadata$FolderInterface
                                                        : (class$com$sas$services$information$metadata$FolderInterface =
                                                                class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // NewChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_newChild_198 =
                    (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                            ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                            : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                                            .getMethod(
                                                    "newChild",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String"))),
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // NewServiceObject
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_newServiceObject_199 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("newServiceObject");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Refresh
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_refresh_200 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("refresh");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveAccessControl
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeAccessControl_201 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeAccessControl",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                                        ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                                        : (class$com$sas$services$information$metadata$AccessControlEntryInterface =
                                                                class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveApprover
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeApprover_202 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "removeApprover",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveAssociation
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeAssociation_203 =
                    (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                            .getMethod(
                                                    "removeAssociation",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$MetadataInterface != null
                                                                ? class$com$sas$services$information$metadata$MetadataInterface
                                                                : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                        class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveChild
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeChild_204 =
                    (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                            ? class$com$sas$services$information$publicobject$MutableContainerInterface
                            : (class$com$sas$services$information$publicobject$MutableContainerInterface =
                                    class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                                            .getMethod(
                                                    "removeChild",
                                                    new Class[] {
                                                        (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                                                ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                                                : (class$com$sas$services$information$publicobject$PublicObjectInterface =
                                                                        class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveDependencies
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeDependencies_205 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "removeDependencies",
                                                    new Class[] {
                                                        (class$java$util$List != null
                                                                ? class$java$util$List
                                                                : (class$java$util$List = class$("java.util.List")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveDocument
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeDocument_206 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeDocument",
                                                    new Class[] {
                                                        (class$com$sas$services$information$metadata$DocumentInterface != null
                                                                ? class$com$sas$services$information$metadata$DocumentInterface
                                                                : (class$com$sas$services$information$metadata$DocumentInterface =
                                                                        class$("com.ralnoro.services.information.metadata.DocumentInterface")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveExtension
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeExtension_207 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeExtension",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeGroup_208 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$GroupInterface != null
                                                        ? class$com$sas$services$information$metadata$GroupInterface
                                                        : (class$com$sas$services$information$metadata$GroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.GroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveImplementor
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeImplementor_209 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeImplementor",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                                        ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                                        : (class$com$sas$services$information$metadata$SoftwareComponentInterface =
                                                                class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveItem
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeItem_210 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "removeItem",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveKeyword
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeKeyword_211 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeKeyword",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveNoteTextStore
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeNoteTextStore_212 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeNoteTextStore",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$TextStoreInterface != null
                                                        ? class$com$sas$services$information$metadata$TextStoreInterface
                                                        : (class$com$sas$services$information$metadata$TextStoreInterface =
                                                                class$("com.ralnoro.services.information.metadata.TextStoreInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveObjectProperty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeObjectProperty_213 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeObjectProperty",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertyInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertyInterface
                                                        : (class$com$sas$services$information$metadata$PropertyInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertyInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePermissions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePermissions_214 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePermissions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePrompt_215 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemovePropertySet
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removePropertySet_216 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removePropertySet",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertySetInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertySetInterface
                                                        : (class$com$sas$services$information$metadata$PropertySetInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertySetInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveResponsibleParty
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeResponsibleParty_217 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeResponsibleParty",
                                            new Class[] {
                                                (class$com$sas$services$information$publicobject$Responsibility != null
                                                        ? class$com$sas$services$information$publicobject$Responsibility
                                                        : (class$com$sas$services$information$publicobject$Responsibility =
                                                                class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveResponsiblePartyByIdentity
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeResponsiblePartyByIdentity_218 =
                    (class$com$sas$services$information$metadata$MetadataInterface != null
                            ? class$com$sas$services$information$metadata$MetadataInterface
                            : (class$com$sas$services$information$metadata$MetadataInterface =
                                    class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            .getMethod(
                                                    "removeResponsiblePartyByIdentity",
                                                    new Class[] {
                                                        (class$com$sas$services$information$publicobject$Responsibility != null
                                                                ? class$com$sas$services$information$publicobject$Responsibility
                                                                : (class$com$sas$services$information$publicobject$Responsibility =
                                                                        class$("com.ralnoro.services.information.publicobject.Responsibility")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveSubfolder
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeSubfolder_219 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "removeSubfolder",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveUsedByPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeUsedByPrototype_220 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "removeUsedByPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // RemoveUserAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_removeUserAttribute_221 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "removeUserAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Rollback
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_rollback_222 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("rollback");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setAttribute_223 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setAttributes_224 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetContentCreateDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setContentCreateDate_225 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setContentCreateDate",
                                            new Class[] {
                                                (class$java$util$Date != null
                                                        ? class$java$util$Date
                                                        : (class$java$util$Date = class$("java.util.Date")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetContentModifyDate
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setContentModifyDate_226 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setContentModifyDate",
                                            new Class[] {
                                                (class$java$util$Date != null
                                                        ? class$java$util$Date
                                                        : (class$java$util$Date = class$("java.util.Date")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDeleted
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDeleted_227 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("setDeleted");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDescription
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDescription_228 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setDescription",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetDocuments
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setDocuments_229 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setDocuments",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetExtensions
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setExtensions_230 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setExtensions",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetFolderType
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setFolderType_231 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface =
                            class$("com.ralnoro.services.information.metadata.FolderInterface")))
                                    .getMethod(
                                            "setFolderType",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGUID
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGUID_232 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setGUID",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGeneralProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGeneralProperties_233 =
                    (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                                            .getMethod(
                                                    "setGeneralProperties",
                                                    new Class[] {
                                                        (class$java$util$Map != null
                                                                ? class$java$util$Map
                                                                : (class$java$util$Map = class$("java.util.Map")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetGroups
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setGroups_234 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setGroups",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetIndicatorDefined
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setIndicatorDefined_235 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setIndicatorDefined",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetKeywords
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setKeywords_236 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setKeywords",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMAttribute
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMAttribute_237 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMAttribute",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMAttributes_238 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetMMUserAttributes
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setMMUserAttributes_239 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setMMUserAttributes",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetName
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setName_240 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setName",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetNoteTextStores
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setNoteTextStores_241 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setNoteTextStores",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetObjectProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setObjectProperties_242 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setObjectProperties",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetOwner
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setOwner_243 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setOwner",
                                            new Class[] {
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPermission
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPermission_244 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPermission",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$IdentityInterface != null
                                                        ? class$com$sas$services$information$metadata$IdentityInterface
                                                        : (class$com$sas$services$information$metadata$IdentityInterface =
                                                                class$("com.ralnoro.services.information.metadata.IdentityInterface"))),
                                                (class$com$sas$services$security$PermissionInterface != null
                                                        ? class$com$sas$services$security$PermissionInterface
                                                        : (class$com$sas$services$security$PermissionInterface =
                                                                class$("com.ralnoro.services.security.PermissionInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrimaryPropertyGroup
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrimaryPropertyGroup_245 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrimaryPropertyGroup",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$PropertyGroupInterface != null
                                                        ? class$com$sas$services$information$metadata$PropertyGroupInterface
                                                        : (class$com$sas$services$information$metadata$PropertyGroupInterface =
                                                                class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrompt
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrompt_246 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrompt",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                                        ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                                        : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface =
                                                                class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetPrompts
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setPrompts_247 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setPrompts",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setProperties_248 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setProperties",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetRemarksList
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setRemarksList_249 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setRemarksList",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetRepository
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setRepository_250 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setRepository",
                                            new Class[] {
                                                (class$com$sas$services$information$RepositoryInterface != null
                                                        ? class$com$sas$services$information$RepositoryInterface
                                                        : (class$com$sas$services$information$RepositoryInterface =
                                                                class$("com.ralnoro.services.information.RepositoryInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetUserProperties
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setUserProperties_251 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setUserProperties",
                                            new Class[] {
                                                (class$java$util$Map != null
                                                        ? class$java$util$Map
                                                        : (class$java$util$Map = class$("java.util.Map")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetUsingPrototype
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setUsingPrototype_252 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "setUsingPrototype",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // SetVariables
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_setVariables_253 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface =
                            class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                                    .getMethod(
                                            "setVariables",
                                            new Class[] {
                                                (class$java$util$List != null
                                                        ? class$java$util$List
                                                        : (class$java$util$List = class$("java.util.List"))),
                                                (class$java$lang$String != null
                                                        ? class$java$lang$String
                                                        : (class$java$lang$String = class$("java.lang.String")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // StartTransaction
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_startTransaction_254 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("startTransaction");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // ToByteArray
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_toByteArray_255 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("toByteArray");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // TransactionEvent
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_transactionEvent_256 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "transactionEvent",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$MetadataInterface != null
                                                        ? class$com$sas$services$information$metadata$MetadataInterface
                                                        : (class$com$sas$services$information$metadata$MetadataInterface =
                                                                class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // UnapproveCompletion
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_unapproveCompletion_257 =
                    (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface != null
                            ? class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface
                            : (class$com$sas$analytics$modelmanager$metadata$MilestoneActionInterface =
                                    class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface")))
                                            .getMethod(
                                                    "unapproveCompletion",
                                                    new Class[] {
                                                        (class$java$lang$String != null
                                                                ? class$java$lang$String
                                                                : (class$java$lang$String =
                                                                        class$("java.lang.String")))
                                                    });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Uncheckout
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_uncheckout_258 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("uncheckout");

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Update
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_update_259 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("update");

            // updateFromBag(PropertyBagInterface) is resolved on MetadataInterface. The parameter
            // type comes from the metadata.propertybag subpackage, and this one lookup has no
            // banner above it.
            $method_updateFromBag_260 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod(
                                            "updateFromBag",
                                            new Class[] {
                                                (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null
                                                        ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface
                                                        : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface =
                                                                class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")))
                                            });

            ////////////////////////////////////////////////////////////////////////////////
            //
            // Version
            //
            ////////////////////////////////////////////////////////////////////////////////

            $method_version_261 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface =
                            class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                                    .getMethod("version");

        } catch (java.lang.NoSuchMethodException e) {
            // A missing method surfaces as a NoSuchMethodError. Because it is an Error, it leaves
            // the static initializer unwrapped, and the class is then marked unusable. Later
            // attempts to use the stub class in the same loader fail with NoClassDefFoundError
            // rather than retrying the lookups. The original exception is not chained, so the
            // failing method name is not in the thrown error.
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }

    }

    /**
     * The reference supplied here carries every call. The stub holds no other state, so two stubs
     * built on the same ref reach the same remote object.
     */
    public MilestoneAction_Stub(RemoteRef ref) {
      super(ref);
    }

    /**
     * Every wrapper uses the same catch ladder. Unchecked exceptions, RemoteException and each
     * checked exception the method declares are rethrown unchanged. Any other checked exception is
     * wrapped in UnexpectedException, which is itself a RemoteException, so callers only ever see
     * declared types. Java rejects a catch clause placed after one for its supertype, so the catch
     * for Exception must stay last.
     */
    public void add() throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // A no-argument call passes null rather than an empty array as the argument list.
        ref.invoke(this, $method_add_0, null, 7442693827464960371L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface aaccessControlEntryInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAccessControl_1, new java.lang.Object[] {aaccessControlEntryInterface}, -1959013048160515739L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * The boolean flag travels as an argument to the remote side of addApprover.
     */
    public void addApprover(java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // The argument array holds objects, so the primitive flag is boxed. true becomes
        // Boolean.TRUE and false becomes Boolean.FALSE, reusing the shared constants.
        ref.invoke(this, $method_addApprover_2, new java.lang.Object[] {astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, -845526183556198004L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAssociation_3, new java.lang.Object[] {ametadataInterface}, 2885151860097553276L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAttribute(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAttribute_4, new java.lang.Object[] {astring, astring1}, 761079132610767109L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addAttributes(java.util.Map amap) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addAttributes_5, new java.lang.Object[] {amap}, 7593328259419364732L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Returns the ContentInterface produced remotely. The stream, name and map are sent together
     * in one call.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter ainputStream, java.lang.String astring, java.util.Map amap) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object result = ref.invoke(this, $method_addBinaryAttachment_6, new java.lang.Object[] {ainputStream, astring, amap}, -1495899990397135297L);
        // A result of another type fails this cast with a ClassCastException. That exception is
        // unchecked, so it leaves through the first catch unchanged instead of being wrapped. A
        // null result casts cleanly and is returned as null.
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Same shape as addBinaryAttachment, but with a boolean flag in place of the map. The flag is
     * boxed before sending.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter ainputStream, java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object result = ref.invoke(this, $method_addBinaryFile_7, new java.lang.Object[] {ainputStream, astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, 8855225056847518263L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addChild(com.ralnoro.services.information.publicobject.PublicObjectInterface apublicObjectInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addChild_8, new java.lang.Object[] {apublicObjectInterface}, 8733002581666919890L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addDependencies(java.util.List alist) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addDependencies_9, new java.lang.Object[] {alist}, 875251203964609181L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface adocumentInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addDocument_10, new java.lang.Object[] {adocumentInterface}, -8602279291696268165L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addExtension(java.lang.String astring, java.lang.String astring1, java.lang.String astring2) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addExtension_11, new java.lang.Object[] {astring, astring1, astring2}, -8576251689251054743L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addGroup(com.ralnoro.services.information.metadata.GroupInterface agroupInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addGroup_12, new java.lang.Object[] {agroupInterface}, -4510615404322099249L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addHistory(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addHistory_13, new java.lang.Object[] {astring, astring1}, 1291587196713431389L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addImplementor(com.ralnoro.services.information.metadata.SoftwareComponentInterface asoftwareComponentInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addImplementor_14, new java.lang.Object[] {asoftwareComponentInterface}, 3671917689200591261L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addItem(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addItem_15, new java.lang.Object[] {ametadataInterface}, 1318004444555907147L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addKeyword(java.lang.String astring) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addKeyword_16, new java.lang.Object[] {astring}, 4441610229541387665L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Returns the MetadataInterface the remote side creates from the two strings. The cast below
     * follows the same rules as the other returning wrappers.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String astring, java.lang.String astring1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object result = ref.invoke(this, $method_addNewItem_17, new java.lang.Object[] {astring, astring1}, -4082275052932016335L);
        return ((com.ralnoro.services.information.metadata.MetadataInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addNote(java.lang.String astring) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addNote_18, new java.lang.Object[] {astring}, 7712534430750563219L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addNoteTextStore(com.ralnoro.services.information.metadata.TextStoreInterface atextStoreInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addNoteTextStore_19, new java.lang.Object[] {atextStoreInterface}, 5903230379870836708L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * This overload builds the text store remotely from four strings and returns it. The other
     * overload only attaches an existing store and returns nothing.
     */
    public com.ralnoro.services.information.metadata.TextStoreInterface addNoteTextStore(java.lang.String astring, java.lang.String astring1, java.lang.String astring2, java.lang.String astring3) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        // The four strings are sent in parameter order. The remote side receives them
        // positionally, so the array order must match the declared signature.
        java.lang.Object result = ref.invoke(this, $method_addNoteTextStore_20, new java.lang.Object[] {astring, astring1, astring2, astring3}, 9081379497953764428L);
        return ((com.ralnoro.services.information.metadata.TextStoreInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addObjectProperty(com.ralnoro.services.information.metadata.PropertyInterface apropertyInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addObjectProperty_21, new java.lang.Object[] {apropertyInterface}, -201275909706460916L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * The string form of addObjectProperty sends four strings in parameter order. It uses its own
     * Method and hash, separate from the PropertyInterface form above.
     */
    public void addObjectProperty(java.lang.String astring, java.lang.String astring1, java.lang.String astring2, java.lang.String astring3) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addObjectProperty_22, new java.lang.Object[] {astring, astring1, astring2, astring3}, -623876053988348648L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Both lists are sent as two separate arguments in this order. Swapping them in the array
     * would swap their meaning on the remote side.
     */
    public void addPermissions(java.util.List alist, java.util.List alist1) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPermissions_23, new java.lang.Object[] {alist, alist1}, 4266949707165814556L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Sends the name and the processor together in one call.
     */
    public void addProcessorInterface(java.lang.String astring, com.ralnoro.services.information.publicobject.ProcessorInterface aprocessorInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addProcessorInterface_24, new java.lang.Object[] {astring, aprocessorInterface}, 765618523448401727L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addPrompt(com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface abaseOMRPromptInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPrompt_25, new java.lang.Object[] {abaseOMRPromptInterface}, 2387313239210872053L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addPropertySet(com.ralnoro.services.information.metadata.PropertySetInterface apropertySetInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addPropertySet_26, new java.lang.Object[] {apropertySetInterface}, -5307732752993837446L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface aremarksInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addRemark_27, new java.lang.Object[] {aremarksInterface}, 1300461909816599354L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addResponsibleParty(com.ralnoro.services.information.publicobject.Responsibility aresponsibility) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addResponsibleParty_28, new java.lang.Object[] {aresponsibility}, -4792776271873261033L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    public void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface afolderInterface) throws RemoteException, com.ralnoro.services.ServiceException {
      try {
        ref.invoke(this, $method_addSubfolder_29, new java.lang.Object[] {afolderInterface}, -2299804324852573816L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Text counterpart of addBinaryAttachment. It takes a ReaderAdapter instead of an InputStream
     * and returns the created ContentInterface.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter areaderAdapter, java.lang.String astring, java.util.Map amap) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object result = ref.invoke(this, $method_addTextAttachment_30, new java.lang.Object[] {areaderAdapter, astring, amap}, 7153395595760515994L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Text counterpart of addBinaryFile. The boolean flag is boxed the same way.
     */
    public com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter areaderAdapter, java.lang.String astring, boolean boolean1) throws RemoteException, com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException {
      try {
        java.lang.Object result = ref.invoke(this, $method_addTextFile_31, new java.lang.Object[] {areaderAdapter, astring, boolean1 ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (com.ralnoro.services.ServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

    /**
     * Declares only RemoteException. Unlike the other wrappers, any other checked exception,
     * including a ServiceException from the remote side, reaches the caller wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface ametadataInterface) throws RemoteException {
      try {
        // The argument is the metadata object to register as a transaction listener. The call
        // returns nothing, so success is signalled only by the absence of an exception.
        ref.invoke(this, $method_addTransactionListener_32, new java.lang.Object[] {ametadataInterface}, -6511777332369908940L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      } 
    }

  public void addUsedByPrototype(MetadataInterface metadata)
    throws ServiceException, RemoteException
  {
    try
    {
      // The last argument is the method hash the server side uses to choose the operation. If it
      // does not match the server's copy of the interface, the call fails instead of reaching the
      // method.
      this.ref.invoke(this, $method_addUsedByPrototype_33, new Object[] { metadata }, -56984416780417172L);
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

  public void approveCompletion(String comment)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_approveCompletion_34, new Object[] { comment }, -8290557670905716722L);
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

  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      // Operations without parameters pass null instead of an empty argument array.
      this.ref.invoke(this, $method_checkin_35, null, -8833240841754761330L);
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

  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_36, null, 6153307880765361497L);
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
   * Loads a class by name and turns a missing class into NoClassDefFoundError, so callers need not
   * handle the checked ClassNotFoundException. The new error keeps only the message, not the
   * original exception as a cause.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_37, null, 8461082169793485964L);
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

  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_38, new Object[] { folder, name }, -8693026299199155888L);
      // The cast sits inside the try. A reply of the wrong type throws ClassCastException, which
      // leaves through the RuntimeException catch. A null reply simply returns null.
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

  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_39, new Object[] { association }, -8632884651968850056L);
      // The reply must be a non-null Integer. A null reply fails with NullPointerException on
      // unboxing, and a reply of another type fails with ClassCastException. Both leave through
      // the RuntimeException catch.
      return ((Integer)result).intValue();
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

  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_40, null, 5524676105212060426L);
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

  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_41, new Object[] { name }, -7430859456983296692L);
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

  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_42, new Object[] { names }, 5911159917882062437L);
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

  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_43, new Object[] { item }, -237655255180519283L);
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

  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_44, new Object[] { name }, 6688590737044009946L);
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
   * Only RemoteException is declared here. Any other checked exception from the remote call,
   * including a ServiceException, reaches the caller wrapped in UnexpectedException instead of as
   * itself.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_45, null, 6818594404755407126L);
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

  public void enableRefresh(boolean enabled)
    throws RemoteException
  {
    try
    {
      // The flag is boxed with the shared Boolean constants because invoke takes its arguments as
      // objects.
      this.ref.invoke(this, $method_enableRefresh_46, new Object[] { enabled ? Boolean.TRUE : Boolean.FALSE }, -62277598504460936L);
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
   * The reply is cast to LifecycleInterface. A null reply returns null, and a reply of another
   * type fails with ClassCastException.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentLifecycle_47, null, 7437220525979490569L);
      return (LifecycleInterface)result;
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

  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentObject_48, null, 3393133954005604187L);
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

  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentProject_49, null, -5669489369252394491L);
      return (ProjectInterface)result;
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

  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentVersion_50, null, 365826195154797513L);
      return (VersionInterface)result;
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

  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_51, null, 2025869076689622458L);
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

  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAllPropertiesMap_52, null, 8491287821672854026L);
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

  /**
   * Like destroy, this getter declares only RemoteException. A checked failure of any other kind
   * on the remote side arrives as UnexpectedException.
   */
  public String getApprovedBy()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getApprovedBy_53, null, 8490767362356335282L);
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

  public Date getApprovedDate()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getApprovedDate_54, null, -6415296140012378429L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getApprovers()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getApprovers_55, null, 2182552386009768237L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getAssignees()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssignees_56, null, -4675258648278335428L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_57, new Object[] { association }, -8148529290345755162L);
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
   * FileNotFoundException is declared too and passes through unchanged. It and RemoteException are
   * sibling IOException subclasses, so their order among the catches does not matter. Either must
   * come before the final Exception catch.
   */
  public ContentInterface getAttachmentContent(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttachmentContent_58, new Object[] { name }, -1960948503673154861L);
      return (ContentInterface)result;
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
    catch (FileNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_59, new Object[] { name }, 2963675235010960570L);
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

  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_60, null, 763275660637133954L);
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

  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_61, null, -999185121169981046L);
      return (AuthorizationUtilInterface)result;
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
   * The stream is whatever object the remote call returns, cast to InputStream. This method does
   * not open or close it.
   */
  public InputStream getBinaryAttachment(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryAttachment_62, new Object[] { name }, -4434508598421637295L);
      return (InputStream)result;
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
    catch (FileNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public InputStream getBinaryFile(String name)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryFile_63, new Object[] { name }, 827945639094940671L);
      return (InputStream)result;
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
    catch (FileNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try
    {
      // The index is boxed to fit the argument array. Nothing here checks its range, so it goes to
      // the remote object as given, negative values included.
      Object result = this.ref.invoke(this, $method_getChildAt_64, new Object[] { new Integer(index) }, -5303568000893013556L);
      return (PublicObjectInterface)result;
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

  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildCount_65, null, -4047708983218406137L);
      // Same rule as countAssociatedObjects: the reply must be a non-null Integer, or the unboxing
      // throws a runtime exception that the caller receives unchanged.
      return ((Integer)result).intValue();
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

  public List getChildren()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_66, null, -959599642688700452L);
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
   * This overload has its own Method field and hash because its parameter list differs from the
   * no-argument getChildren. Swapping the two fields would send each call to the other operation.
   */
  public List getChildren(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_67, new Object[] { type }, -7516628806672210400L);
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
   * Only RemoteException is declared, so any other checked failure from the remote side arrives
   * wrapped in UnexpectedException.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getComparator_68, null, -2334929987352635315L);
      return (Comparator)result;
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

  public String getCompletedBy()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCompletedBy_69, null, 3987544938033060202L);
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

  public Date getCompletedDate()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCompletedDate_70, null, -3053094231196989611L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

    public PublicObjectContainerInterface getContainer()
	throws ServiceException, RemoteException {
	try {
	    // The long is the method hash the receiving side uses to pick which method to run. It is
	    // tied to this method's name and parameter types, so it must stay in step with the
	    // interface. A null argument array is used for methods that take no parameters.
	    Object result = ref.invoke(this, $method_getContainer_71, null,
					   3548151657593238510L);
	    // The cast sits inside the try. A null result therefore comes back as null, and a result
	    // of the wrong type leaves through the RuntimeException clause as a ClassCastException.
	    return (PublicObjectContainerInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception that is neither declared nor a RemoteException is wrapped in
	    // UnexpectedException rather than rethrown. UnexpectedException is itself a
	    // RemoteException, so callers only ever see the declared types, and the original stays
	    // reachable as the cause. This clause must stay last, or it would swallow the more
	    // specific clauses above it.
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public ContentInterface getContent(String name)
	throws ServiceException, FileNotFoundException, RemoteException {
	try {
	    // The single argument is sent as given, so a null name reaches the remote side as null.
	    Object result = ref.invoke(this, $method_getContent_72,
					   new Object[] {name},
					   2866950258644469729L);
	    return (ContentInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (FileNotFoundException e) {
	    // FileNotFoundException is declared by getContent, so it is passed through unchanged.
	    // Without this clause it would fall to the Exception clause and reach the caller wrapped
	    // in UnexpectedException.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public Date getContentCreateDate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentCreateDate_73,
					   null, -6786159478504750201L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public ContentInfo getContentInfo()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentInfo_74, null,
					   8273143324107921735L);
	    return (ContentInfo) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The List is raw, so nothing here checks the element type. Casting the elements is left to
     * the caller.
     */
    public List getContentItemByFileNameExtension(String extension)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke
		      (this, $method_getContentItemByFileNameExtension_75,
		       new Object[] {extension}, 8481076891051115840L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getContentItems(boolean recursive)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getContentItems_76,
			     new Object[] {recursive ? Boolean.TRUE
						   : Boolean.FALSE},
			     -7352497924146843144L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public Date getContentModifyDate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getContentModifyDate_77,
					   null, -2539239537873965391L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public Date getCreateDate() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getCreateDate_78, null,
					   8951706297049082161L);
	    return (Date) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getCreatedBy() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getCreatedBy_79, null,
					   -8861656628287700036L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * Only RemoteException is declared here, unlike most getters in this class. Any other checked
     * exception raised on the remote side therefore reaches the caller as UnexpectedException, not
     * as itself.
     */
    public List getDependencies() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDependencies_80, null,
					   -862266865927436307L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getDescription() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDescription_81, null,
					   6422245352532609268L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getDocuments() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDocuments_82, null,
					   9220837545405194418L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The result is an Integer and may be null. A caller that unboxes it to int without checking
     * would get a NullPointerException.
     */
    public Integer getDuration() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getDuration_83, null,
					   -1730388417577764179L);
	    return (Integer) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * IllegalStateException is unchecked. It leaves through the RuntimeException clause like any
     * other runtime failure, so listing it in the throws clause does not change how it is handled.
     */
    public String getEntityKey()
	throws ServiceException, IllegalStateException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getEntityKey_84, null,
					   -4451258846044427579L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getEntityURL() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getEntityURL_85, null,
					   -7922427105319074282L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getExtensions() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getExtensions_86, null,
					   -6484744825045916060L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public FolderTemplate getFolderTemplate()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getFolderTemplate_87, null,
					   6119382647453025159L);
	    return (FolderTemplate) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getFolderType() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getFolderType_88, null,
					   82485119353721794L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getGUID() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGUID_89, null,
					   3260985488095191836L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The Map is raw, so key and value types are not checked here.
     */
    public Map getGeneralProperties()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGeneralProperties_90,
					   null, -7399677858684942998L);
	    return (Map) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getGroups() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getGroups_91, null,
					   -563451600141922064L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getHistory() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getHistory_92, null,
					   -4171200044995156183L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getHistoryAsString()
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getHistoryAsString_93, null,
					   6644789292711526358L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getIdentifier() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIdentifier_94, null,
					   -8978735495292764410L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getIdentities() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIdentities_95, null,
					   3284329200960785564L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getImplementors() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getImplementors_96, null,
					   -1342738320897971246L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getIndicatorDefined() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getIndicatorDefined_97, null,
					   8773190400344571600L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public MetadataInterface getItem(String name)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItem_98,
					   new Object[] {name},
					   4163538316302492373L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * The Class argument is sent by name. The class must therefore be loadable on the receiving
     * side, or the call fails there.
     */
    public MetadataInterface getItemByClass
	(String name,
	 Class itemClass) throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemByClass_99,
			     new Object[] {name, itemClass},
			     1826641818706392452L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public MetadataInterface getItemByType(String name,
					   String type)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemByType_100,
			     new Object[] {name, type},
			     -3051022734743352874L);
	    return (MetadataInterface) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getItemSublist(int start, int end)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke(this, $method_getItemSublist_101,
			     new Object[] {new Integer(start),
					   new Integer(end)},
			     -7077934152128504106L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    /**
     * This overload shares its name with the two-argument getItemSublist. The server tells the two
     * apart only by the Method field and hash, so each overload needs its own pair.
     */
    public List getItemSublist(int start, int end,
			       String filter)
	throws ServiceException, RemoteException {
	try {
	    Object result
		= ref.invoke
		      (this, $method_getItemSublist_102,
		       new Object[] {new Integer(start),
				     new Integer(end), filter},
		       2883209696978963991L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getItems() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItems_103, null,
					   -5479756850677035350L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getItemsByClass(Class itemClass)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItemsByClass_104,
					   new Object[] {itemClass},
					   -8715157264329806954L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getItemsByType(String type)
	throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getItemsByType_105,
					   new Object[] {type},
					   6864106479745156699L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getKeywords() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getKeywords_106, null,
					   -232382517811083357L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getLifecycleParticipant(String role)
	throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLifecycleParticipant_107,
					   new Object[] {role},
					   -6760972756490033356L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public List getLifecycleParticipants() throws RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLifecycleParticipants_108,
					   null, -935658904271165197L);
	    return (List) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    public String getLockedBy() throws ServiceException, RemoteException {
	try {
	    Object result = ref.invoke(this, $method_getLockedBy_109, null,
					   5286113507560349541L);
	    return (String) result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",
					  e);
	}
    }

    // remotely, cast the result, and sort thrown exceptions into the declared types.
    public String getMMAttribute(String attributeName) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    // Argument positions are fixed by the remote method's parameter order, so the
                    // server reads slot 0 as attributeName.
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = attributeName;
                    // The long is the method hash the server uses to find the target method. It
                    // has to match the server's copy of the interface exactly, so changing a
                    // method signature on one side only breaks dispatch rather than compiling into
                    // a mismatch.
                    result = ref.invoke(this, $method_getMMAttribute_110, args, 8535787158898804190L);
                }
                {
                    // A null reply casts to null and is returned as is. A reply of another type
                    // throws ClassCastException inside the try, which the RuntimeException clause
                    // then rethrows unchanged.
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            // Runtime exceptions raised on the server or by the cast pass through unwrapped. This
            // clause must come before the final Exception clause, or they would be wrapped as
            // UnexpectedException.
            throw e;
        } catch (java.rmi.RemoteException e) {
            // Transport failures keep their own type so callers can tell network trouble from a
            // service error.
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            // ServiceException is declared by this method, so it reaches the caller unchanged. It
            // has to be caught ahead of the generic Exception clause below.
            throw e;
        } catch (Exception e) {
            // Any remaining checked exception is not in the throws clause, so it is wrapped.
            // UnexpectedException is a RemoteException, which means callers that catch
            // RemoteException also see it.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    // Methods with no arguments pass null instead of an empty array.
                    result = ref.invoke(this, $method_getMMAttributes_111, null, 8995795646770976036L);
                }
                {
                    return (Map) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMPath() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getMMPath_112, null, 7160793460500681065L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // getMMPath().
    public String getMMPath(String value) 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = value;
                    // Uses its own handle and hash, separate from getMMPath() above. The server
                    // picks the overload by the hash, not by the argument count.
                    result = ref.invoke(this, $method_getMMPath_113, args, 2975879766245060420L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            // There is no ServiceException clause here, so every checked exception other than
            // RemoteException ends up wrapped.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getMMUserAttributes_114, null, 7167995970191445370L);
                }
                {
                    return (Map) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // UnexpectedException.
    public MilestoneActionType getMilestoneActionType() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getMilestoneActionType_115, null, -2033727006609285683L);
                }
                {
                    return (MilestoneActionType) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModifiedBy() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getModifiedBy_116, null, 5887764925157528303L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public Date getModifyDate() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getModifyDate_117, null, -6340275859991883193L);
                }
                {
                    return (Date) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // UnexpectedException.
    public String getName() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getName_118, null, 6317137956467216454L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getNote_119, null, 5211786214878768372L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getNoteAsString() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getNoteAsString_120, null, -2232222822509168669L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // wrong parameters on the server.
    public TextStoreInterface getNoteTextStore(String first, String second) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String_1 = 0;
                    int $param$String_2 = 1;
                    Object[] args = new Object[2];
                    // Slot 0 holds first and slot 1 holds second. This order must match the remote
                    // declaration.
                    args[$param$String_1] = first;
                    args[$param$String_2] = second;
                    result = ref.invoke(this, $method_getNoteTextStore_121, args, 8615468627639058808L);
                }
                {
                    return (TextStoreInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNoteTextStores() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getNoteTextStores_122, null, -6307334318002702637L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNoteTextStoresByRole(String role) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = role;
                    result = ref.invoke(this, $method_getNoteTextStoresByRole_123, args, -5310082019536688684L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getObjectProperties() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getObjectProperties_124, null, 3790727268128200946L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public URI getObjectURI() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getObjectURI_125, null, -3389451203774971578L);
                }
                {
                    return (URI) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // UnexpectedException.
    public String getOwner() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getOwner_126, null, 6336215406482676905L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getParent_127, null, -2900055588143422843L);
                }
                {
                    return (FolderInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getParentPath(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = value;
                    result = ref.invoke(this, $method_getParentPath_128, args, 7561765735949755548L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getParents_129, null, -571488120429575443L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // declares ServiceException. The two therefore report a failed lookup differently.
    public String getPath() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPath_130, null, -5251162632552855607L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // server method runs.
    public String getPath(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = value;
                    result = ref.invoke(this, $method_getPath_131, args, -7796083542636641799L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // caller through the RuntimeException clause unchanged.
    public PathUrl getPathUrl() 
        throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPathUrl_132, null, -5852690016123371910L);
                }
                {
                    return (PathUrl) result;
                }
            }
        } catch (RuntimeException e) {
            // This is the path by which an IllegalStateException from the server surfaces.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPaths(String value) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = value;
                    result = ref.invoke(this, $method_getPaths_133, args, 4691299650759510396L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // that order.
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$IdentityInterface = 0;
                    int $param$PermissionInterface = 1;
                    Object[] args = new Object[2];
                    args[$param$IdentityInterface] = identity;
                    args[$param$PermissionInterface] = permission;
                    result = ref.invoke(this, $method_getPermission_134, args, -3552837499407280324L);
                }
                {
                    return (PermissionInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // below.
    public List getPermissions(IdentityInterface identity) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$IdentityInterface = 0;
                    Object[] args = new Object[1];
                    args[$param$IdentityInterface] = identity;
                    result = ref.invoke(this, $method_getPermissions_135, args, -1111078348527248939L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // makes are never seen in the caller's array, and a null array is sent as null.
    public List getPermissions(IdentityInterface identity, String[] permissionNames) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$IdentityInterface = 0;
                    int $param$StringArray = 1;
                    Object[] args = new Object[2];
                    args[$param$IdentityInterface] = identity;
                    args[$param$StringArray] = permissionNames;
                    // The hash differs from the one-argument getPermissions, which is what lets
                    // the server tell the two overloads apart.
                    result = ref.invoke(this, $method_getPermissions_136, args, 2644692351012011472L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // UnexpectedException.
    public Date getPlannedCompletionDate() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPlannedCompletionDate_137, null, 2521735668865116653L);
                }
                {
                    return (Date) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPreviousVersionNames() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPreviousVersionNames_138, null, 7204703858847556635L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyGroupInterface getPrimaryPropertyGroup() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPrimaryPropertyGroup_139, null, 2631389917080472673L);
                }
                {
                    return (PropertyGroupInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public ProcessorInterface getProcessorInterface(String name) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String = 0;
                    Object[] args = new Object[1];
                    args[$param$String] = name;
                    result = ref.invoke(this, $method_getProcessorInterface_140, args, -7455685152787409860L);
                }
                {
                    return (ProcessorInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public BaseOMRPromptInterface getPrompt() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPrompt_141, null, -8198014781657294358L);
                }
                {
                    return (BaseOMRPromptInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPrompts() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPrompts_142, null, -1197915598759181214L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getProperties() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getProperties_143, null, -1106738996309419255L);
                }
                {
                    return (Map) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public PropertyBagInterface getPropertyBag() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPropertyBag_144, null, -8497447935041176273L);
                }
                {
                    return (PropertyBagInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPropertySets() 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPropertySets_145, null, -8924469251878218100L);
                }
                {
                    return (List) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // UnexpectedException.
    public String getPropertyTemplateName() 
        throws java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    result = ref.invoke(this, $method_getPropertyTemplateName_146, null, -362215203901184215L);
                }
                {
                    return (String) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    // parameter and slot 1 to the second.
    public MetadataInterface getPublicTypeItem(String first, String second) 
        throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
        try {
            {
                Object result;
                {
                    int $param$String_1 = 0;
                    int $param$String_2 = 1;
                    Object[] args = new Object[2];
                    args[$param$String_1] = first;
                    args[$param$String_2] = second;
                    result = ref.invoke(this, $method_getPublicTypeItem_147, args, 6173041766268927150L);
                }
                {
                    return (MetadataInterface) result;
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.ralnoro.services.ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        // Catch order matters throughout this class. RuntimeException and each declared checked
        // exception are rethrown as they are, so only a checked exception the method does not
        // declare reaches the final Exception clause. Moving that clause up would wrap declared
        // failures as well.
        try {
            // ref.invoke takes this stub, the Method for the call, the argument array (null when
            // the method takes none) and a long hash. The hash is what selects the method on the
            // server side, so each hash must stay paired with its own Method field.
            Object result = ref.invoke(
                this, $method_getReadableUrl_148, null,
                -8380096090967485018L);
            // The cast is the only type check on the result. A value of another type fails here
            // with ClassCastException, which the RuntimeException clause below passes on
            // unchanged.
            return ((String)result);
        } catch (RuntimeException e) {
            // Unchecked failures, including a failed cast above, reach the caller as they are
            // rather than being wrapped.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // The interface signature cannot carry arbitrary checked exceptions. Any other checked
            // exception from the call is therefore wrapped in UnexpectedException, which is itself
            // a RemoteException and so fits every throws clause here.
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getRemarksList_149, null,
                -2226885436011130726L);
            // Raw List. The cast checks only that the result is a List, not what its elements are,
            // so a wrong element type surfaces later where the caller reads it.
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Declares only RemoteException. Any other checked exception from the call reaches the caller
     * as UnexpectedException.
     */
    public String getReposId()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getReposId_150, null,
                -6821354962582609225L);
            return ((String)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getReposKey_151, null,
                -129831054376263649L);
            return ((String)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getRepository_152, null,
                -111660984176700213L);
            return ((RepositoryInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * The result is returned uncast, so this method never fails with ClassCastException and the
     * caller decides the type.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getRepositoryEntity_153, null,
                7600504658432399519L);
            return (result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public String getRepositoryName()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getRepositoryName_154, null,
                -3871187540895422399L);
            return ((String)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public List getRequiredApprovers()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getRequiredApprovers_155, null,
                5022933314043990032L);
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public ResourceInterface getResourceFolder()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getResourceFolder_156, null,
                -1093216812260779546L);
            return ((ResourceInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getResponsibleParties_157, null,
                -2103850685834747036L);
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public int getState()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getState_158, null,
                905183520575560769L);
            // Primitive results travel boxed, so the result is cast to Integer and unwrapped. A
            // null result would throw NullPointerException here rather than yield 0.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public Status getStatus()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getStatus_159, null,
                -821021712116344979L);
            return ((Status)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * The name is sent as the single element of the argument array. Whatever comes back is cast to
     * FolderInterface, so a null result passes through as null.
     */
    public FolderInterface getSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getSubfolder_160, new Object[]{ name }, 311806701885225692L);
            return ((FolderInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * This no-argument overload has its own Method field and hash, separate from
     * getSubfolders(boolean).
     */
    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getSubfolders_161, null,
                -137746283044323391L);
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * This overload takes a boolean and uses its own Method field and hash.
     */
    public List getSubfolders(boolean recursive)
        throws ServiceException, RemoteException
    {
        try {
            // The argument array holds objects only, so the boolean is passed as the shared
            // Boolean.TRUE or Boolean.FALSE.
            Object result = ref.invoke(
                this, $method_getSubfolders_162, new Object[]{ (recursive?Boolean.TRUE:Boolean.FALSE) }, -4451292950316998623L);
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * The boxed Integer is returned as received, so unlike the int getters this one can hand null
     * to the caller.
     */
    public Integer getTaskId()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTaskId_163, null,
                -7267543332937632630L);
            return ((Integer)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * FileNotFoundException and UnsupportedEncodingException are IOExceptions, like
     * RemoteException. Each has its own clause so that it reaches the caller unwrapped instead of
     * falling into the Exception clause and becoming an UnexpectedException.
     */
    public Reader getTextAttachment(String filename)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTextAttachment_164, new Object[]{ filename }, 7208091939597851572L);
            // The Reader comes back through the same single cast as the other results.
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
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public Reader getTextFile(String filename)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTextFile_165, new Object[]{ filename }, 7376027017139659472L);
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
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Unboxed from Integer like getState; a null result throws NullPointerException instead of
     * yielding 0.
     */
    public int getTotalNumberOfItems()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTotalNumberOfItems_166, null,
                -7302201203350212350L);
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public int getTrackingId()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTrackingId_167, null,
                -525969323502907592L);
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public String getType()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getType_168, null,
                6339767745089472097L);
            return ((String)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getTypeDescriptor_169, null,
                -976193137741915495L);
            return ((TypeDescriptorInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public UsageVersion getUsageVersion()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getUsageVersion_170, null,
                2479627007455517193L);
            return ((UsageVersion)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getUsedByPrototypes_171, null,
                -871703469105856936L);
            return ((List)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Raw Map. As with the List getters, neither keys nor values are type checked here.
     */
    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getUserProperties_172, null,
                -3820836364472106488L);
            return ((Map)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * A null result passes through the cast unchanged; any other type fails with
     * ClassCastException.
     */
    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getUsingPrototype_173, null,
                5007665736335369826L);
            return ((MetadataInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public MetadataInterface getVersion(String version)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getVersion_174, new Object[]{ version }, -7387317183264214761L);
            return ((MetadataInterface)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Returned boxed as received; null reaches the caller unchanged.
     */
    public Integer getWeight()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_getWeight_175, null,
                -3730931106289128804L);
            return ((Integer)result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean hasApproved(String loginName)
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_hasApproved_176, new Object[]{ loginName }, 918319252152199029L);
            // Boolean results are unboxed. A null result would throw NullPointerException here
            // rather than yield false.
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Arguments go into the array in declared order. The remote side matches them by position, so
     * swapping the two Strings in the array swaps their meaning.
     */
    public boolean hasDuplicate(String name, String type)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_hasDuplicate_177, new Object[]{ name, type }, -2389882877093995115L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean hasDuplicateSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_hasDuplicateSubfolder_178, new Object[]{ name }, -5634004295841982079L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Boolean result is unboxed as in the other predicates; a null result throws
     * NullPointerException.
     */
    public boolean haveDependenciesBeenCompleted()
        throws DependencyException, ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_haveDependenciesBeenCompleted_179, null,
                7012596336690059855L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public void insertChild(PublicObjectInterface child, int index)
        throws ServiceException, RemoteException
    {
        try {
            // Nothing is returned, so the invoke result is dropped. The int argument is boxed
            // because the argument array holds objects only.
            ref.invoke(this, $method_insertChild_180,
                new Object[]{ child, new Integer(index) }, -1596181210257402746L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean isAbleToApprove(String loginName)
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isAbleToApprove_181, new Object[]{ loginName }, 393080356024515012L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean isAuthorized(String permission)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isAuthorized_182, new Object[]{ permission }, -7458754144697034750L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean isCompatible()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isCompatible_183, null,
                4396838762240044315L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean isDeleted()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isDeleted_184, null,
                8099807911319441201L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    public boolean isDestroyed()
        throws RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isDestroyed_185, null,
                -1148092397092838689L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

    /**
     * Unlike isDeleted and isDestroyed, this predicate also declares ServiceException and passes
     * it through unwrapped.
     */
    public boolean isEmpty()
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(
                this, $method_isEmpty_186, null,
                9136275027625107786L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception",
                e);
        }
    }

	// implementation of isItemNameUnique(MetadataInterface)
	public boolean isItemNameUnique(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			// The long literal is the RMI method hash the server uses to dispatch the call. It
			// must stay the one computed for this exact signature. Renaming the method or changing
			// its parameter types on the remote interface needs a new value, or the server will
			// reject or misroute the call.
			Object result = ref.invoke(this, $method_isItemNameUnique_187,
					new Object[] { item }, -3120174108419834345L);
			// The reply arrives as an Object, so the boolean comes back boxed. A null or
			// non-Boolean reply fails here with a NullPointerException or ClassCastException.
			// Because that happens inside the try, it reaches the caller through the
			// RuntimeException clause unchanged.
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

	// implementation of isLoggingEnabled(int, String)
	public boolean isLoggingEnabled(int level, String name)
			throws RemoteException {
		try {
			// ref.invoke takes only an Object array, so the int is boxed before it is marshalled.
			// Every argument must be serializable or a remote object for the call to be sent.
			Object result = ref.invoke(this, $method_isLoggingEnabled_188,
					new Object[] { new Integer(level), name },
					2969419144513885340L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// This method does not declare ServiceException. A ServiceException raised remotely
			// therefore ends up here and reaches the caller as an UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of isObjectAlive()
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			// No arguments are sent, so null is passed in place of an argument array.
			Object result = ref.invoke(this, $method_isObjectAlive_189, null,
					8154455009868232890L);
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

	// implementation of isReadCompatible()
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_190, null,
					-5239268838906397000L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of logMessage(int, String, String, Throwable)
	public void logMessage(int level, String source, String message, Throwable cause)
			throws RemoteException {
		try {
			// There is no return value to read. The reply only matters for the exceptions it may
			// carry.
			ref.invoke(this, $method_logMessage_191, new Object[] {
					new Integer(level), source, message, cause }, 906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// ServiceException is not declared here either, so it is wrapped like any other
			// undeclared checked exception.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of makeSubfolder(String)
	public FolderInterface makeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_192,
					new Object[] { name }, -1592719522784438389L);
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

	// implementation of makeSubfolder(String, String)
	public FolderInterface makeSubfolder(String name,
			String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_makeSubfolder_193,
					new Object[] { name, description }, 9205646082851431090L);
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

	// implementation of mapNameToFilesystem(int, String, String)
	public String mapNameToFilesystem(int type, String value,
			String extension) throws IllegalArgumentException,
			RemoteException {
		// IllegalArgumentException is unchecked. It is passed through by the RuntimeException
		// clause, and no extra catch is needed for it.
		try {
			Object result = ref.invoke(this,
					$method_mapNameToFilesystem_194, new Object[] {
							new Integer(type), value, extension },
					-2603739859729675193L);
			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of mapUrlToFilesystem(int, String, String)
	public String mapUrlToFilesystem(int type, String value,
			String extension) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			// This is the same as mapNameToFilesystem, except that ServiceException is also
			// declared and is rethrown unwrapped.
			Object result = ref
					.invoke(
							this,
							$method_mapUrlToFilesystem_195,
							new Object[] { new Integer(type), value,
									extension }, 6144668774629123352L);
			return ((String) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of moveMembersOnOverflow()
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_moveMembersOnOverflow_196, null,
					-3017997695512880933L);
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

	// implementation of moveTo(FolderInterface)
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_197, new Object[] { folder },
					7580459055171175779L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of newChild(String, String)
	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		// The two String arguments are sent in declaration order, name then type. Reordering them
		// here would swap their meaning on the server side.
		try {
			Object result = ref.invoke(this, $method_newChild_198, new Object[] {
					name, type }, -8642708394687445570L);
			return ((PublicObjectInterface) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of newServiceObject()
	public Object newServiceObject() throws ServiceException,
			RemoteException {
		try {
			// The declared return type is Object, so the reply is handed back without a cast. A
			// null reply is returned as null.
			Object result = ref.invoke(this,
					$method_newServiceObject_199, null,
					-1437652691020425890L);
			return (result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of refresh()
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_200, null, -1839555486148286050L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeAccessControl(AccessControlEntryInterface)
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_201,
					new Object[] { entry }, -1862049023385373997L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeApprover(String)
	public void removeApprover(String approver) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeApprover_202,
					new Object[] { approver }, 2704717728910673217L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeAssociation(MetadataInterface)
	public void removeAssociation(MetadataInterface association)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_203,
					new Object[] { association }, -8758338492709473604L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeChild(PublicObjectInterface)
	public void removeChild(PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_204, new Object[] { child },
					-8864067691836523255L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeDependencies(List)
	public void removeDependencies(List dependencies) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeDependencies_205,
					new Object[] { dependencies }, 2140801799597938301L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeDocument(DocumentInterface)
	public void removeDocument(DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_206, new Object[] { document },
					-626157738803042824L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeExtension(String)
	public void removeExtension(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_207,
					new Object[] { name }, -2243322018182452874L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeGroup(GroupInterface)
	public void removeGroup(GroupInterface group)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_208, new Object[] { group },
					-3683212088916611931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeImplementor(SoftwareComponentInterface)
	public void removeImplementor(SoftwareComponentInterface implementor)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_209,
					new Object[] { implementor }, -4242807329324674108L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeItem(MetadataInterface)
	public void removeItem(MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_210, new Object[] { item },
					6453807741325920756L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeKeyword(String)
	public void removeKeyword(String keyword) throws RemoteException {
		// removeKeyword declares only RemoteException, so a ServiceException from the server
		// becomes an UnexpectedException.
		try {
			ref.invoke(this, $method_removeKeyword_211, new Object[] { keyword },
					-2945422562335956220L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeNoteTextStore(TextStoreInterface)
	public void removeNoteTextStore(TextStoreInterface note)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeNoteTextStore_212,
					new Object[] { note }, 7667713811179607676L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeObjectProperty(PropertyInterface)
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_213,
					new Object[] { property }, 8562020026125038827L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removePermissions(List, List)
	public void removePermissions(List identities, List permissions)
			throws ServiceException, RemoteException {
		try {
			// Both lists are sent as arguments. Their elements must be serializable for the call
			// to marshal.
			ref.invoke(this, $method_removePermissions_214, new Object[] { identities,
					permissions }, -1430451686368349931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removePrompt(BaseOMRPromptInterface)
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_215, new Object[] { prompt },
					4878571439251676625L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removePropertySet(PropertySetInterface)
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_216,
					new Object[] { propertySet }, -1762761268643204279L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeResponsibleParty(Responsibility)
	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_217,
					new Object[] { responsibility }, 4830765569045425021L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeResponsiblePartyByIdentity(Responsibility)
	public void removeResponsiblePartyByIdentity(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			// This uses a separate Method field and hash from removeResponsibleParty, even though
			// the parameter type is the same. The two calls are distinct operations on the server.
			ref.invoke(this, $method_removeResponsiblePartyByIdentity_218,
					new Object[] { responsibility }, 4625341036829783751L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeSubfolder(String)
	public void removeSubfolder(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_219,
					new Object[] { name }, -740700155480035133L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeUsedByPrototype(MetadataInterface)
	public void removeUsedByPrototype(MetadataInterface prototype)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_220,
					new Object[] { prototype }, -4720865520760467769L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of removeUserAttribute(String)
	public void removeUserAttribute(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeUserAttribute_221,
					new Object[] { name }, 8882137528149707820L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of rollback()
	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_222, null, -2202008398766919932L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         // The array order must match the remote method's parameter order, name first and then
         // value. Swapping them would send each string to the other parameter, with no error from
         // the type checker.
         Object[] args = new Object[]{name, value};
         // The long literal is the RMI method hash sent to the server to pick the operation. It
         // must match the hash of this exact signature (name plus parameter types), or the server
         // rejects the call. Changing the parameters means recomputing the hash, not editing the
         // number by hand.
         this.ref.invoke(this, $method_setAttribute_223, args, -2458388572954640062L);
      } catch (RuntimeException e) {
         // Unchecked exceptions are caught first so they reach the caller as they were thrown.
         // This includes a ClassCastException or NullPointerException raised inside the call.
         throw e;
      } catch (RemoteException e) {
         // A RemoteException covers transport and marshalling failures. It is rethrown unchanged
         // so callers can tell a failed call from a failure on the server side.
         throw e;
      } catch (ServiceException e) {
         // ServiceException is declared by this method, so it passes through as it is instead of
         // being wrapped below.
         throw e;
      } catch (Exception e) {
         // Any checked exception that is not declared here ends up wrapped. UnexpectedException is
         // a RemoteException, so the method still throws only what its signature names, and the
         // original exception stays reachable through getCause().
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setAttributes_224, args, 8200640145628384533L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{date};
         this.ref.invoke(this, $method_setContentCreateDate_225, args, -3026614709938785542L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{date};
         this.ref.invoke(this, $method_setContentModifyDate_226, args, -5147168707197780719L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setDeleted() throws RemoteException {
      try {
         // A method with no arguments passes a null parameter array rather than an empty one.
         // Callers add nothing, and the server receives no parameters.
         this.ref.invoke(this, $method_setDeleted_227, (Object[])null, -5004225688189518098L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // This method declares only RemoteException. Any other checked exception coming back from
         // the call, a ServiceException included, is wrapped here rather than rethrown.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike most setters here, setDescription declares no ServiceException. A checked exception
    * from the server therefore arrives as an UnexpectedException.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         Object[] args = new Object[]{description};
         this.ref.invoke(this, $method_setDescription_228, args, 1187524813690193809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setDocuments(List documents) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{documents};
         this.ref.invoke(this, $method_setDocuments_229, args, 4887713659993296414L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{extensions};
         this.ref.invoke(this, $method_setExtensions_230, args, -8569115626697169622L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setFolderType(String folderType) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{folderType};
         this.ref.invoke(this, $method_setFolderType_231, args, -7787676360753664499L);
      } catch (RuntimeException e) {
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
    * IllegalStateException is unchecked. The throws clause only documents it, and at run time it
    * leaves through the RuntimeException clause, not through a clause of its own.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         Object[] args = new Object[]{guid};
         this.ref.invoke(this, $method_setGUID_232, args, -8022097097633271269L);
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
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setGeneralProperties_233, args, -2076829255794239846L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setGroups(List groups) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{groups};
         this.ref.invoke(this, $method_setGroups_234, args, -9212897321217132214L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{indicator};
         this.ref.invoke(this, $method_setIndicatorDefined_235, args, -7479003955409908987L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{keywords};
         this.ref.invoke(this, $method_setKeywords_236, args, -1309350114524522354L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{name, value};
         this.ref.invoke(this, $method_setMMAttribute_237, args, 1997335002187127042L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setMMAttributes_238, args, -3453512166758049412L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{attributes};
         this.ref.invoke(this, $method_setMMUserAttributes_239, args, -6103154828678073158L);
      } catch (RuntimeException e) {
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
    * Like setDescription, setName has no ServiceException clause. Callers that expect a
    * ServiceException must unwrap an UnexpectedException instead.
    */
   public void setName(String name) throws RemoteException {
      try {
         Object[] args = new Object[]{name};
         this.ref.invoke(this, $method_setName_240, args, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setNoteTextStores(List noteTextStores) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{noteTextStores};
         this.ref.invoke(this, $method_setNoteTextStores_241, args, 8599850527674908811L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setObjectProperties(List properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setObjectProperties_242, args, 1537039905971296981L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{owner};
         this.ref.invoke(this, $method_setOwner_243, args, -5252102759142200383L);
      } catch (RuntimeException e) {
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
    * Identity and permission travel together in one call and one array, in this order. The server
    * applies the pair as a single operation.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{identity, permission};
         this.ref.invoke(this, $method_setPermission_244, args, 3407969378909405818L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{group};
         this.ref.invoke(this, $method_setPrimaryPropertyGroup_245, args, 6416565585152718577L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{prompt};
         this.ref.invoke(this, $method_setPrompt_246, args, -3546965409003434592L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setPrompts(List prompts) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{prompts};
         this.ref.invoke(this, $method_setPrompts_247, args, -2684518266735598211L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setProperties(Map properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setProperties_248, args, -4406590306618415332L);
      } catch (RuntimeException e) {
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
         Object[] args = new Object[]{remarks};
         this.ref.invoke(this, $method_setRemarksList_249, args, 3751382643998809091L);
      } catch (RuntimeException e) {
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
    * As with setGUID, IllegalStateException is declared but needs no catch of its own. It passes
    * through the RuntimeException clause untouched.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         Object[] args = new Object[]{repository};
         this.ref.invoke(this, $method_setRepository_250, args, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{properties};
         this.ref.invoke(this, $method_setUserProperties_251, args, -2239297007928827940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{prototype};
         this.ref.invoke(this, $method_setUsingPrototype_252, args, -8365965686737243589L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List setVariables(List variables, String context) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{variables, context};
         // The result is whatever the server returned, after unmarshalling. A null reply stays
         // null through the cast below.
         Object result = this.ref.invoke(this, $method_setVariables_253, args, -4292988825219160256L);
         // If the server returned something other than a List, the cast throws ClassCastException.
         // That is a RuntimeException, so it reaches the caller through the first catch and is not
         // wrapped.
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

   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         // The returned object is cast to MetadataInterface. A mismatched reply fails here as a
         // ClassCastException, passed through unwrapped.
         Object result = this.ref.invoke(this, $method_startTransaction_254, (Object[])null, -689457942801763159L);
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

   public byte[] toByteArray() throws RemoteException {
      try {
         // The byte array arrives as a fresh copy produced by unmarshalling. Changing it does not
         // affect the server-side object.
         Object result = this.ref.invoke(this, $method_toByteArray_255, (Object[])null, 8118768722891900725L);
         return (byte[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         Object[] args = new Object[]{metadata};
         // The metadata argument is sent as a parameter of the call. Whether the server sees a
         // copy or a remote reference depends on its runtime type, not on this stub.
         this.ref.invoke(this, $method_transactionEvent_256, args, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void unapproveCompletion(String value) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{value};
         this.ref.invoke(this, $method_unapproveCompletion_257, args, 456146339474016957L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void uncheckout() throws ServiceException, RemoteException {
      try {
         // No arguments are sent, so a null parameter array is passed. ServiceException is
         // declared here and passes through unwrapped, unlike in setDeleted.
         this.ref.invoke(this, $method_uncheckout_258, (Object[])null, -5716341387863267811L);
      } catch (RuntimeException e) {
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
         // update sends no arguments. Whatever state it acts on lives on the server, so setters
         // called earlier through this stub have already been applied remotely, one call each.
         this.ref.invoke(this, $method_update_259, (Object[])null, 1280084423979775606L);
      } catch (RuntimeException e) {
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
    * The whole bag is marshalled as a single argument. Its contents are sent as they stand at the
    * moment of this call, and later changes to the local bag are not seen by the server.
    */
   public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
      try {
         Object[] args = new Object[]{bag};
         this.ref.invoke(this, $method_updateFromBag_260, args, 662849026219986492L);
      } catch (RuntimeException e) {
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
         // version, like update and uncheckout, passes a null parameter array. It returns nothing,
         // so a successful call is shown only by the absence of an exception.
         this.ref.invoke(this, $method_version_261, (Object[])null, 8832550225779068552L);
      } catch (RuntimeException e) {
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
