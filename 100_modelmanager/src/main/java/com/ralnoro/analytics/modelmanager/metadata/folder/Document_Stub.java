package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Remote stub class for documents. It declares the reflective method handles used to dispatch
 * remote calls, and cached class objects.
 */
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Stubs travel to clients in serialized form, since RemoteStub is Serializable. Both ends must
	 * carry the same value here, or deserializing a stub fails with InvalidClassException. Change
	 * it only when the serialized form changes on every side at once.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * One reflective handle per remote operation, shared by every stub instance because the fields
	 * are static. The suffix numbers run from 0 to 220 in the alphabetical order of the method
	 * names. They stay unique even where two fields share a name. Each field is non-final, so it
	 * is null until something assigns it. A call dispatched through a handle that was never set
	 * fails before anything reaches the server.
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
	private static Method $method_addObjectProperty_17;
	/**
	 * Same name as the previous field with a different suffix. The two handles stand for separate
	 * overloads and must not be swapped. The getChildren, getItemSublist, getMMPath, getPath,
	 * getPermissions, getSubfolders and makeSubfolder pairs follow the same rule.
	 */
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
	/**
	 * Handles are ordered by name, not by interface. Getters from DocumentInterface,
	 * FolderInterface and MetadataInterface are mixed together here, so a new operation goes at
	 * its alphabetical place. The suffixes after it are then renumbered to keep the sequence
	 * unbroken.
	 */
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
	private static Method $method_getDescription_66;
	private static Method $method_getDocuments_67;
	private static Method $method_getEntityKey_68;
	private static Method $method_getEntityURL_69;
	private static Method $method_getExtensions_70;
	private static Method $method_getFolderType_71;
	private static Method $method_getGUID_72;
	private static Method $method_getGeneralProperties_73;
	private static Method $method_getGroups_74;
	private static Method $method_getHistory_75;
	private static Method $method_getHistoryAsString_76;
	private static Method $method_getIdentifier_77;
	private static Method $method_getIdentities_78;
	private static Method $method_getImplementors_79;
	private static Method $method_getIndicatorDefined_80;
	private static Method $method_getItem_81;
	private static Method $method_getItemByClass_82;
	private static Method $method_getItemByType_83;
	private static Method $method_getItemSublist_84;
	private static Method $method_getItemSublist_85;
	private static Method $method_getItems_86;
	private static Method $method_getItemsByClass_87;
	private static Method $method_getItemsByType_88;
	private static Method $method_getKeywords_89;
	private static Method $method_getLockedBy_90;
	private static Method $method_getMMAttribute_91;
	private static Method $method_getMMAttributes_92;
	private static Method $method_getMMPath_93;
	private static Method $method_getMMPath_94;
	private static Method $method_getMMUserAttributes_95;
	private static Method $method_getModifyDate_96;
	private static Method $method_getName_97;
	private static Method $method_getNote_98;
	private static Method $method_getNoteAsString_99;
	private static Method $method_getObjectProperties_100;
	private static Method $method_getObjectURI_101;
	private static Method $method_getOwner_102;
	private static Method $method_getParent_103;
	private static Method $method_getParentPath_104;
	private static Method $method_getParents_105;
	private static Method $method_getPath_106;
	private static Method $method_getPath_107;
	private static Method $method_getPathUrl_108;
	private static Method $method_getPaths_109;
	private static Method $method_getPermission_110;
	private static Method $method_getPermissions_111;
	private static Method $method_getPermissions_112;
	private static Method $method_getPreviousVersionNames_113;
	private static Method $method_getPrimaryPropertyGroup_114;
	private static Method $method_getProcessorInterface_115;
	private static Method $method_getPrompt_116;
	private static Method $method_getPrompts_117;
	private static Method $method_getProperties_118;
	private static Method $method_getPropertyBag_119;
	private static Method $method_getPropertySets_120;
	private static Method $method_getPropertyTemplateName_121;
	private static Method $method_getReadableUrl_122;
	private static Method $method_getRemarksList_123;
	private static Method $method_getReposId_124;
	private static Method $method_getReposKey_125;
	private static Method $method_getRepository_126;
	private static Method $method_getRepositoryEntity_127;
	private static Method $method_getRepositoryName_128;
	private static Method $method_getResponsibleParties_129;
	private static Method $method_getState_130;
	private static Method $method_getSubfolder_131;
	private static Method $method_getSubfolders_132;
	private static Method $method_getSubfolders_133;
	private static Method $method_getTextAttachment_134;
	private static Method $method_getTextFile_135;
	private static Method $method_getTotalNumberOfItems_136;
	private static Method $method_getTrackingId_137;
	private static Method $method_getType_138;
	private static Method $method_getTypeDescriptor_139;
	private static Method $method_getUsageVersion_140;
	private static Method $method_getUsedByPrototypes_141;
	private static Method $method_getUserProperties_142;
	private static Method $method_getUsingPrototype_143;
	private static Method $method_getVersion_144;
	private static Method $method_hasDuplicate_145;
	private static Method $method_hasDuplicateSubfolder_146;
	private static Method $method_insertChild_147;
	private static Method $method_isAuthorized_148;
	private static Method $method_isCompatible_149;
	private static Method $method_isDeleted_150;
	private static Method $method_isDestroyed_151;
	private static Method $method_isEmpty_152;
	private static Method $method_isItemNameUnique_153;
	private static Method $method_isLoggingEnabled_154;
	private static Method $method_isObjectAlive_155;
	private static Method $method_isReadCompatible_156;
	private static Method $method_logMessage_157;
	private static Method $method_makeSubfolder_158;
	private static Method $method_makeSubfolder_159;
	private static Method $method_mapNameToFilesystem_160;
	private static Method $method_mapUrlToFilesystem_161;
	private static Method $method_moveMembersOnOverflow_162;
	private static Method $method_moveTo_163;
	private static Method $method_newChild_164;
	private static Method $method_newServiceObject_165;
	private static Method $method_refresh_166;
	private static Method $method_removeAccessControl_167;
	private static Method $method_removeAssociation_168;
	private static Method $method_removeChild_169;
	private static Method $method_removeDocument_170;
	private static Method $method_removeExtension_171;
	private static Method $method_removeGroup_172;
	private static Method $method_removeImplementor_173;
	private static Method $method_removeItem_174;
	private static Method $method_removeKeyword_175;
	private static Method $method_removeObjectProperty_176;
	private static Method $method_removePermissions_177;
	private static Method $method_removePrompt_178;
	private static Method $method_removePropertySet_179;
	private static Method $method_removeResponsibleParty_180;
	private static Method $method_removeSubfolder_181;
	private static Method $method_removeUsedByPrototype_182;
	private static Method $method_removeUserAttribute_183;
	private static Method $method_rollback_184;
	private static Method $method_setAttribute_185;
	private static Method $method_setAttributes_186;
	private static Method $method_setContentCreateDate_187;
	private static Method $method_setContentModifyDate_188;
	private static Method $method_setDeleted_189;
	private static Method $method_setDescription_190;
	private static Method $method_setDocuments_191;
	private static Method $method_setExtensions_192;
	private static Method $method_setFolderType_193;
	private static Method $method_setGUID_194;
	private static Method $method_setGeneralProperties_195;
	private static Method $method_setGroups_196;
	private static Method $method_setIndicatorDefined_197;
	private static Method $method_setKeywords_198;
	private static Method $method_setMMAttribute_199;
	private static Method $method_setMMAttributes_200;
	private static Method $method_setMMUserAttributes_201;
	private static Method $method_setName_202;
	private static Method $method_setObjectProperties_203;
	private static Method $method_setOwner_204;
	private static Method $method_setPermission_205;
	private static Method $method_setPrimaryPropertyGroup_206;
	private static Method $method_setPrompt_207;
	private static Method $method_setPrompts_208;
	private static Method $method_setProperties_209;
	private static Method $method_setRemarksList_210;
	private static Method $method_setRepository_211;
	private static Method $method_setUserProperties_212;
	private static Method $method_setUsingPrototype_213;
	private static Method $method_startTransaction_214;
	private static Method $method_toByteArray_215;
	private static Method $method_transactionEvent_216;
	private static Method $method_uncheckout_217;
	private static Method $method_update_218;
	private static Method $method_updateFromBag_219;
	/**
	 * Last handle. Its suffix, 220, means 221 handles in all. Adding or dropping an operation
	 * changes this count, and every reference that names a handle by its full suffixed name must
	 * change with it.
	 */
	private static Method $method_version_220;
	/**
	 * Cached Class objects for the types that appear in the remote method signatures. Each name
	 * spells the fully qualified class with "$" in place of each dot. These fields are static and
	 * package-visible, not private, so other classes in this package can read or set them. A null
	 * entry means that type has not been looked up yet.
	 */
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
	static Class class$java$lang$String;
	static Class class$java$util$Map;
	static Class class$java$io$InputStream;
	static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
	static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
	/**
	 * This names com.ralnoro.services.information.metadata.DocumentInterface. The unqualified
	 * DocumentInterface in the implements clause has no import, so it resolves to the type of that
	 * name in this stub's own package. The two are not interchangeable when matching signatures.
	 */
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
	/**
	 * Holds the Class object for java.lang.Class itself. It is used where a remote method takes a
	 * class as an argument, for example getItemByClass and getItemsByClass.
	 */
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * Holds the class of String[], not of String. The "array$L...;" form marks an array type, and
	 * a String parameter and a String[] parameter resolve to different overloads.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Throwable appears as a parameter type, so remote methods that accept an exception value
	 * depend on this entry. One example is logMessage.
	 */
	static Class class$java$lang$Throwable;
	static Class class$java$util$Date;
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	static Class class$com$sas$services$information$RepositoryInterface;
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

}
