package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * RMI client stub for {@link ResourceInterface}.
 */

public final class Resource_Stub extends RemoteStub 
	implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * RemoteStub is serializable, so this stub is passed between JVMs by serialization. The value
	 * 2 must be the same on both sides. A stub written under another value fails to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * One static Method handle per remote operation, shared by every stub instance. Each name is
	 * the method name plus a running index, assigned in alphabetical order from 0. The index only
	 * keeps same-named methods apart and carries no other meaning. The fields are not final, so
	 * each holds null until assigned.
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
	/**
	 * Overloaded methods get one field per signature, told apart only by index. addObjectProperty
	 * has 17 and 18. getChildren, getItemSublist, getMMPath, getPath, getPermissions,
	 * getSubfolders and makeSubfolder are paired the same way.
	 */
	private static Method $method_addObjectProperty_17;
	private static Method $method_addObjectProperty_18;
	private static Method $method_addPermissions_19;
	private static Method $method_addProcessorInterface_20;
	private static Method $method_addPrompt_21;
	private static Method $method_addPropertySet_22;
	private static Method $method_addRemark_23;
	private static Method $method_addResponsibleParty_24;
	private static Method $method_addSubfolder_25;
	private static Method $method_addTextAttachment_26;
	private static Method $method_addTextFile_27;
	private static Method $method_addTransactionListener_28;
	private static Method $method_addUsedByPrototype_29;
	private static Method $method_checkin_30;
	private static Method $method_checkout_31;
	private static Method $method_commit_32;
	private static Method $method_copyTo_33;
	private static Method $method_countAssociatedObjects_34;
	private static Method $method_delete_35;
	private static Method $method_deleteAttribute_36;
	private static Method $method_deleteAttributes_37;
	private static Method $method_deleteItem_38;
	private static Method $method_deleteSubfolder_39;
	private static Method $method_destroy_40;
	private static Method $method_findParentLifecycle_41;
	private static Method $method_findParentObject_42;
	private static Method $method_findParentProject_43;
	private static Method $method_findParentVersion_44;
	private static Method $method_getAccessControls_45;
	private static Method $method_getAllPropertiesMap_46;
	private static Method $method_getAssociatedObjects_47;
	private static Method $method_getAttachmentContent_48;
	private static Method $method_getAttribute_49;
	private static Method $method_getAttributes_50;
	private static Method $method_getAuthorizationUtil_51;
	private static Method $method_getBinaryAttachment_52;
	private static Method $method_getBinaryFile_53;
	private static Method $method_getChildAt_54;
	private static Method $method_getChildCount_55;
	private static Method $method_getChildren_56;
	private static Method $method_getChildren_57;
	private static Method $method_getComparator_58;
	private static Method $method_getContainer_59;
	private static Method $method_getContent_60;
	private static Method $method_getContentCreateDate_61;
	private static Method $method_getContentInfo_62;
	private static Method $method_getContentItems_63;
	private static Method $method_getContentModifyDate_64;
	private static Method $method_getCreateDate_65;
	private static Method $method_getDatasourceDeviationDataset_66;
	private static Method $method_getDatasourceSummaryDataset_67;
	private static Method $method_getDescription_68;
	private static Method $method_getDocuments_69;
	private static Method $method_getEntityKey_70;
	private static Method $method_getEntityURL_71;
	private static Method $method_getExtensions_72;
	private static Method $method_getFolderType_73;
	private static Method $method_getGUID_74;
	private static Method $method_getGeneralProperties_75;
	private static Method $method_getGroups_76;
	private static Method $method_getHistory_77;
	private static Method $method_getHistoryAsString_78;
	private static Method $method_getIdentifier_79;
	private static Method $method_getIdentities_80;
	private static Method $method_getImplementors_81;
	private static Method $method_getIndicatorDefined_82;
	private static Method $method_getItem_83;
	private static Method $method_getItemByClass_84;
	private static Method $method_getItemByType_85;
	private static Method $method_getItemSublist_86;
	private static Method $method_getItemSublist_87;
	private static Method $method_getItems_88;
	private static Method $method_getItemsByClass_89;
	private static Method $method_getItemsByType_90;
	private static Method $method_getKSDataset_91;
	private static Method $method_getKeywords_92;
	private static Method $method_getLiftDataset_93;
	private static Method $method_getLockedBy_94;
	private static Method $method_getMMAttribute_95;
	private static Method $method_getMMAttributes_96;
	private static Method $method_getMMPath_97;
	private static Method $method_getMMPath_98;
	private static Method $method_getMMUserAttributes_99;
	private static Method $method_getModifyDate_100;
	private static Method $method_getName_101;
	private static Method $method_getNote_102;
	private static Method $method_getNoteAsString_103;
	private static Method $method_getObjectProperties_104;
	private static Method $method_getObjectURI_105;
	private static Method $method_getOwner_106;
	private static Method $method_getParent_107;
	private static Method $method_getParentPath_108;
	private static Method $method_getParents_109;
	private static Method $method_getPath_110;
	private static Method $method_getPath_111;
	private static Method $method_getPathUrl_112;
	private static Method $method_getPaths_113;
	private static Method $method_getPermission_114;
	private static Method $method_getPermissions_115;
	private static Method $method_getPermissions_116;
	private static Method $method_getPreviousVersionNames_117;
	private static Method $method_getPrimaryPropertyGroup_118;
	private static Method $method_getProcessorInterface_119;
	private static Method $method_getPrompt_120;
	private static Method $method_getPrompts_121;
	private static Method $method_getProperties_122;
	private static Method $method_getPropertyBag_123;
	private static Method $method_getPropertySets_124;
	private static Method $method_getPropertyTemplateName_125;
	private static Method $method_getROCDataset_126;
	private static Method $method_getReadableUrl_127;
	private static Method $method_getRemarksList_128;
	private static Method $method_getReposId_129;
	private static Method $method_getReposKey_130;
	private static Method $method_getRepository_131;
	private static Method $method_getRepositoryEntity_132;
	private static Method $method_getRepositoryName_133;
	private static Method $method_getResponsibleParties_134;
	private static Method $method_getStabilityDeviationDataset_135;
	private static Method $method_getStabilitySummaryDataset_136;
	private static Method $method_getState_137;
	private static Method $method_getSubfolder_138;
	private static Method $method_getSubfolders_139;
	private static Method $method_getSubfolders_140;
	private static Method $method_getTextAttachment_141;
	private static Method $method_getTextFile_142;
	private static Method $method_getTotalNumberOfItems_143;
	private static Method $method_getTrackingId_144;
	private static Method $method_getTrainingDataSummaryDataset_145;
	private static Method $method_getType_146;
	private static Method $method_getTypeDescriptor_147;
	private static Method $method_getUsageVersion_148;
	private static Method $method_getUsedByPrototypes_149;
	private static Method $method_getUserProperties_150;
	private static Method $method_getUsingPrototype_151;
	private static Method $method_getVersion_152;
	private static Method $method_hasDuplicate_153;
	private static Method $method_hasDuplicateSubfolder_154;
	private static Method $method_insertChild_155;
	private static Method $method_isAuthorized_156;
	private static Method $method_isCompatible_157;
	private static Method $method_isDeleted_158;
	private static Method $method_isDestroyed_159;
	private static Method $method_isEmpty_160;
	private static Method $method_isItemNameUnique_161;
	private static Method $method_isLoggingEnabled_162;
	private static Method $method_isObjectAlive_163;
	private static Method $method_isReadCompatible_164;
	private static Method $method_logMessage_165;
	private static Method $method_makeSubfolder_166;
	private static Method $method_makeSubfolder_167;
	private static Method $method_mapNameToFilesystem_168;
	private static Method $method_mapUrlToFilesystem_169;
	private static Method $method_moveMembersOnOverflow_170;
	private static Method $method_moveTo_171;
	private static Method $method_newChild_172;
	private static Method $method_newServiceObject_173;
	private static Method $method_refresh_174;
	private static Method $method_removeAccessControl_175;
	private static Method $method_removeAssociation_176;
	private static Method $method_removeChild_177;
	private static Method $method_removeDocument_178;
	private static Method $method_removeExtension_179;
	private static Method $method_removeGroup_180;
	private static Method $method_removeImplementor_181;
	private static Method $method_removeItem_182;
	private static Method $method_removeKeyword_183;
	private static Method $method_removeObjectProperty_184;
	private static Method $method_removePermissions_185;
	private static Method $method_removePrompt_186;
	private static Method $method_removePropertySet_187;
	private static Method $method_removeResponsibleParty_188;
	private static Method $method_removeSubfolder_189;
	private static Method $method_removeUsedByPrototype_190;
	private static Method $method_removeUserAttribute_191;
	private static Method $method_rollback_192;
	private static Method $method_setAttribute_193;
	private static Method $method_setAttributes_194;
	private static Method $method_setContentCreateDate_195;
	private static Method $method_setContentModifyDate_196;
	private static Method $method_setDeleted_197;
	private static Method $method_setDescription_198;
	private static Method $method_setDocuments_199;
	private static Method $method_setExtensions_200;
	private static Method $method_setFolderType_201;
	private static Method $method_setGUID_202;
	private static Method $method_setGeneralProperties_203;
	private static Method $method_setGroups_204;
	private static Method $method_setIndicatorDefined_205;
	private static Method $method_setKeywords_206;
	private static Method $method_setMMAttribute_207;
	private static Method $method_setMMAttributes_208;
	private static Method $method_setMMUserAttributes_209;
	private static Method $method_setName_210;
	private static Method $method_setObjectProperties_211;
	private static Method $method_setOwner_212;
	private static Method $method_setPermission_213;
	private static Method $method_setPrimaryPropertyGroup_214;
	private static Method $method_setPrompt_215;
	private static Method $method_setPrompts_216;
	private static Method $method_setProperties_217;
	private static Method $method_setRemarksList_218;
	private static Method $method_setRepository_219;
	private static Method $method_setUserProperties_220;
	private static Method $method_setUsingPrototype_221;
	private static Method $method_startTransaction_222;
	private static Method $method_toByteArray_223;
	private static Method $method_transactionEvent_224;
	private static Method $method_uncheckout_225;
	private static Method $method_update_226;
	private static Method $method_updateFromBag_227;
	/**
	 * The highest index is 228, so the stub holds 229 Method fields numbered 0 to 228 with no
	 * gaps.
	 */
	private static Method $method_version_228;
	/**
	 * Cached Class objects, one per type. Each is named after the type's fully qualified name with
	 * every dot replaced by $. They are static, package-private and not final, so each starts as
	 * null and is shared by every stub instance.
	 */
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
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
	static Class class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface;
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * The array$ prefix with the L...; form marks an array type, so this field is for String[],
	 * not String. String has its own field, class$java$lang$String.
	 */
	static Class array$Ljava$lang$String;
	static Class class$java$lang$Throwable;
	static Class class$java$util$Date;
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	static Class class$com$sas$services$information$RepositoryInterface;
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
}
