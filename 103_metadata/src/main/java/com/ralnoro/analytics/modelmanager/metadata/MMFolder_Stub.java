package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for a model manager folder. Because it extends RemoteStub, each instance
 * carries a remote reference to a server object rather than folder state of its own. It implements
 * MMFolderInterface together with the folder, public object and metadata interfaces, so a holder
 * of the stub can cast it to any of them. A cast to an interface not listed here fails with
 * ClassCastException on the client, even if the remote object supports it. The class is final, so
 * no subclass can add or override operations.
 */
public final class MMFolder_Stub
   extends RemoteStub
   implements MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
   /**
    * Stubs are serialized whenever they are passed to or returned from a remote call. Both ends
    * must read the same value here. If one side changes it, deserializing the stub fails with
    * InvalidClassException.
    */
   private static final long serialVersionUID = 2;
   /**
    * One static Method handle per remote operation, shared by every stub of this class. The
    * numeric suffix runs from 0 to 236 in name order, and it is the only thing that keeps
    * same-named fields apart. A suffix must never be reused, and a new operation needs its own
    * number. The fields are not final, so each stays null until assigned.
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
    * Two fields for addNoteTextStore, with suffixes 17 and 18, so each can hold the Method of a
    * different parameter list. They must not be swapped or merged. The same holds for the other
    * same-named pairs: addObjectProperty, getChildren, getItemSublist, getMMPath, getPath,
    * getPermissions, getSubfolders and makeSubfolder.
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
   private static Method $method_checkin_32;
   private static Method $method_checkout_33;
   private static Method $method_commit_34;
   private static Method $method_copyTo_35;
   private static Method $method_countAssociatedObjects_36;
   private static Method $method_delete_37;
   private static Method $method_deleteAttribute_38;
   private static Method $method_deleteAttributes_39;
   private static Method $method_deleteItem_40;
   private static Method $method_deleteSubfolder_41;
   private static Method $method_destroy_42;
   private static Method $method_enableRefresh_43;
   private static Method $method_findParentLifecycle_44;
   private static Method $method_findParentObject_45;
   private static Method $method_findParentProject_46;
   private static Method $method_findParentVersion_47;
   private static Method $method_getAccessControls_48;
   private static Method $method_getAllPropertiesMap_49;
   private static Method $method_getAssociatedObjects_50;
   private static Method $method_getAttachmentContent_51;
   private static Method $method_getAttribute_52;
   private static Method $method_getAttributes_53;
   private static Method $method_getAuthorizationUtil_54;
   private static Method $method_getBinaryAttachment_55;
   private static Method $method_getBinaryFile_56;
   private static Method $method_getChildAt_57;
   private static Method $method_getChildCount_58;
   /**
    * getChildren is listed twice, as 59 and 60, so two distinct signatures share this name. A
    * handle looked up for one cannot stand in for the other.
    */
   private static Method $method_getChildren_59;
   private static Method $method_getChildren_60;
   private static Method $method_getComparator_61;
   private static Method $method_getContainer_62;
   private static Method $method_getContent_63;
   private static Method $method_getContentCreateDate_64;
   private static Method $method_getContentInfo_65;
   private static Method $method_getContentItemByFileNameExtension_66;
   private static Method $method_getContentItems_67;
   private static Method $method_getContentModifyDate_68;
   private static Method $method_getCreateDate_69;
   private static Method $method_getCreatedBy_70;
   private static Method $method_getDescription_71;
   private static Method $method_getDocuments_72;
   private static Method $method_getEntityKey_73;
   private static Method $method_getEntityURL_74;
   private static Method $method_getExtensions_75;
   private static Method $method_getFolderTemplate_76;
   private static Method $method_getFolderType_77;
   private static Method $method_getGUID_78;
   private static Method $method_getGeneralProperties_79;
   private static Method $method_getGroups_80;
   private static Method $method_getHistory_81;
   private static Method $method_getHistoryAsString_82;
   private static Method $method_getIdentifier_83;
   private static Method $method_getIdentities_84;
   private static Method $method_getImplementors_85;
   private static Method $method_getIndicatorDefined_86;
   private static Method $method_getItem_87;
   private static Method $method_getItemByClass_88;
   private static Method $method_getItemByType_89;
   private static Method $method_getItemSublist_90;
   private static Method $method_getItemSublist_91;
   private static Method $method_getItems_92;
   private static Method $method_getItemsByClass_93;
   private static Method $method_getItemsByType_94;
   private static Method $method_getKeywords_95;
   private static Method $method_getLockedBy_96;
   private static Method $method_getMMAttribute_97;
   private static Method $method_getMMAttributes_98;
   private static Method $method_getMMPath_99;
   private static Method $method_getMMPath_100;
   private static Method $method_getMMUserAttributes_101;
   private static Method $method_getModifiedBy_102;
   private static Method $method_getModifyDate_103;
   private static Method $method_getName_104;
   private static Method $method_getNote_105;
   private static Method $method_getNoteAsString_106;
   private static Method $method_getNoteTextStore_107;
   private static Method $method_getNoteTextStores_108;
   private static Method $method_getNoteTextStoresByRole_109;
   private static Method $method_getObjectProperties_110;
   private static Method $method_getObjectURI_111;
   private static Method $method_getOwner_112;
   private static Method $method_getParent_113;
   private static Method $method_getParentPath_114;
   private static Method $method_getParents_115;
   private static Method $method_getPath_116;
   private static Method $method_getPath_117;
   private static Method $method_getPathUrl_118;
   private static Method $method_getPaths_119;
   private static Method $method_getPermission_120;
   private static Method $method_getPermissions_121;
   private static Method $method_getPermissions_122;
   private static Method $method_getPreviousVersionNames_123;
   private static Method $method_getPrimaryPropertyGroup_124;
   private static Method $method_getProcessorInterface_125;
   private static Method $method_getPrompt_126;
   private static Method $method_getPrompts_127;
   private static Method $method_getProperties_128;
   private static Method $method_getPropertyBag_129;
   private static Method $method_getPropertySets_130;
   private static Method $method_getPropertyTemplateName_131;
   private static Method $method_getPublicTypeItem_132;
   private static Method $method_getReadableUrl_133;
   private static Method $method_getRemarksList_134;
   private static Method $method_getReposId_135;
   private static Method $method_getReposKey_136;
   private static Method $method_getRepository_137;
   private static Method $method_getRepositoryEntity_138;
   private static Method $method_getRepositoryName_139;
   private static Method $method_getResourceFolder_140;
   private static Method $method_getResponsibleParties_141;
   private static Method $method_getState_142;
   private static Method $method_getSubfolder_143;
   private static Method $method_getSubfolders_144;
   private static Method $method_getSubfolders_145;
   private static Method $method_getTextAttachment_146;
   private static Method $method_getTextFile_147;
   private static Method $method_getTotalNumberOfItems_148;
   private static Method $method_getTrackingId_149;
   private static Method $method_getType_150;
   private static Method $method_getTypeDescriptor_151;
   private static Method $method_getUsageVersion_152;
   private static Method $method_getUsedByPrototypes_153;
   private static Method $method_getUserProperties_154;
   private static Method $method_getUsingPrototype_155;
   private static Method $method_getVersion_156;
   private static Method $method_hasDuplicate_157;
   private static Method $method_hasDuplicateSubfolder_158;
   private static Method $method_insertChild_159;
   private static Method $method_isAuthorized_160;
   private static Method $method_isCompatible_161;
   private static Method $method_isDeleted_162;
   private static Method $method_isDestroyed_163;
   private static Method $method_isEmpty_164;
   private static Method $method_isItemNameUnique_165;
   private static Method $method_isLoggingEnabled_166;
   private static Method $method_isObjectAlive_167;
   private static Method $method_isReadCompatible_168;
   private static Method $method_logMessage_169;
   private static Method $method_makeSubfolder_170;
   private static Method $method_makeSubfolder_171;
   private static Method $method_mapNameToFilesystem_172;
   private static Method $method_mapUrlToFilesystem_173;
   private static Method $method_moveMembersOnOverflow_174;
   private static Method $method_moveTo_175;
   private static Method $method_newChild_176;
   private static Method $method_newServiceObject_177;
   private static Method $method_refresh_178;
   private static Method $method_removeAccessControl_179;
   private static Method $method_removeAssociation_180;
   private static Method $method_removeChild_181;
   private static Method $method_removeDocument_182;
   private static Method $method_removeExtension_183;
   private static Method $method_removeGroup_184;
   private static Method $method_removeImplementor_185;
   private static Method $method_removeItem_186;
   private static Method $method_removeKeyword_187;
   private static Method $method_removeNoteTextStore_188;
   private static Method $method_removeObjectProperty_189;
   private static Method $method_removePermissions_190;
   private static Method $method_removePrompt_191;
   private static Method $method_removePropertySet_192;
   private static Method $method_removeResponsibleParty_193;
   private static Method $method_removeResponsiblePartyByIdentity_194;
   private static Method $method_removeSubfolder_195;
   private static Method $method_removeUsedByPrototype_196;
   private static Method $method_removeUserAttribute_197;
   private static Method $method_rollback_198;
   private static Method $method_setAttribute_199;
   private static Method $method_setAttributes_200;
   private static Method $method_setContentCreateDate_201;
   private static Method $method_setContentModifyDate_202;
   private static Method $method_setDeleted_203;
   private static Method $method_setDescription_204;
   private static Method $method_setDocuments_205;
   private static Method $method_setExtensions_206;
   private static Method $method_setFolderType_207;
   private static Method $method_setGUID_208;
   private static Method $method_setGeneralProperties_209;
   private static Method $method_setGroups_210;
   private static Method $method_setIndicatorDefined_211;
   private static Method $method_setKeywords_212;
   private static Method $method_setMMAttribute_213;
   private static Method $method_setMMAttributes_214;
   private static Method $method_setMMUserAttributes_215;
   private static Method $method_setName_216;
   private static Method $method_setNoteTextStores_217;
   private static Method $method_setObjectProperties_218;
   private static Method $method_setOwner_219;
   private static Method $method_setPermission_220;
   private static Method $method_setPrimaryPropertyGroup_221;
   private static Method $method_setPrompt_222;
   private static Method $method_setPrompts_223;
   private static Method $method_setProperties_224;
   private static Method $method_setRemarksList_225;
   private static Method $method_setRepository_226;
   private static Method $method_setUserProperties_227;
   private static Method $method_setUsingPrototype_228;
   private static Method $method_setVariables_229;
   private static Method $method_startTransaction_230;
   private static Method $method_toByteArray_231;
   private static Method $method_transactionEvent_232;
   private static Method $method_uncheckout_233;
   private static Method $method_update_234;
   private static Method $method_updateFromBag_235;
   private static Method $method_version_236;
   /**
    * Static cache of Class objects, each field named after the class it holds with dots written as
    * $. The fields are package-private and not final. They are null until first assigned, and
    * after that one value is shared by all stubs and by any code in this package. A field may hold
    * only the class its name spells, or anything reading it by name gets the wrong type.
    */
   static Class class$com$sas$services$information$metadata$MetadataInterface;
   static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
   /**
    * Holds MMFolderInterface, the remote interface this stub is built around. It sits beside the
    * metadata interfaces because the stub implements both sets.
    */
   static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
   static Class class$java$lang$String;
   static Class class$java$util$Map;
   static Class class$java$io$InputStream;
   static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
   static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
   static Class class$com$sas$services$information$metadata$DocumentInterface;
   static Class class$com$sas$services$information$metadata$GroupInterface;
   static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
   static Class class$com$sas$services$information$metadata$FolderInterface;
   static Class class$com$sas$services$information$metadata$TextStoreInterface;
   static Class class$com$sas$services$information$metadata$PropertyInterface;
   static Class class$java$util$List;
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
    * Holds the Class for String[]. Array types use the array$ prefix, and the name follows the JVM
    * descriptor form, with L before the element class. Element classes use the class$ prefix
    * instead, as in class$java$lang$String above, so the two fields never clash.
    */
   static Class array$Ljava$lang$String;
   static Class class$java$lang$Throwable;
   static Class class$java$util$Date;
   static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
   static Class class$com$sas$services$information$RepositoryInterface;
   static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
}
