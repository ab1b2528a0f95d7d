package com.ralnoro.analytics.modelmanager.metadata.folder;

/**
 * Client-side proxy for a remote folder object, since it extends java.rmi.server.RemoteStub.
 * Callers receive it typed as any of the listed interfaces, so every interface a caller may cast
 * to has to stay in this list. Dropping one makes casts to that interface fail on the client. The
 * class is final, so no subclass can add or change remote methods.
 */
public final class PerformanceMonitor_Stub
	extends java.rmi.server.RemoteStub
	implements com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface,
	com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface,
	com.ralnoro.services.information.metadata.FolderInterface,
	com.ralnoro.services.information.publicobject.PublicObjectInterface,
	com.ralnoro.services.information.metadata.MetadataInterface,
	java.rmi.Remote
{
	/**
	 * Serialized stubs carry this value across JVMs. Both sides must agree on it, or deserializing
	 * a stub fails with InvalidClassException, so it must not be changed on one side only.
	 */
	private static final long serialVersionUID = 2;
	
	// stub method objects
	
	private static java.lang.reflect.Method $method_add_0;
	/**
	 * One reflected Method slot per remote operation, following $method_add_0 above. The fields
	 * are ordered alphabetically by method name, with a running index from 0 to 220. The index is
	 * part of the field name, so inserting a method in the middle renumbers every later field. For
	 * example, a new name sorting before addAccessControl would shift this one to _2.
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
	private static java.lang.reflect.Method $method_addHistory_11;
	private static java.lang.reflect.Method $method_addImplementor_12;
	private static java.lang.reflect.Method $method_addItem_13;
	private static java.lang.reflect.Method $method_addKeyword_14;
	private static java.lang.reflect.Method $method_addNewItem_15;
	private static java.lang.reflect.Method $method_addNote_16;
	private static java.lang.reflect.Method $method_addObjectProperty_17;
	/**
	 * Same method name as the field above, with a different index. Overloads of one remote method
	 * each get their own field, so addObjectProperty has two slots, 17 and 18. Only the parameter
	 * types of the reflected Method tell them apart.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_18;
	private static java.lang.reflect.Method $method_addPermissions_19;
	private static java.lang.reflect.Method $method_addProcessorInterface_20;
	private static java.lang.reflect.Method $method_addPrompt_21;
	private static java.lang.reflect.Method $method_addPropertySet_22;
	private static java.lang.reflect.Method $method_addRemark_23;
	private static java.lang.reflect.Method $method_addResponsibleParty_24;
	private static java.lang.reflect.Method $method_addSubfolder_25;
	private static java.lang.reflect.Method $method_addTextAttachment_26;
	private static java.lang.reflect.Method $method_addTextFile_27;
	private static java.lang.reflect.Method $method_addTransactionListener_28;
	private static java.lang.reflect.Method $method_addUsedByPrototype_29;
	private static java.lang.reflect.Method $method_checkin_30;
	private static java.lang.reflect.Method $method_checkout_31;
	private static java.lang.reflect.Method $method_commit_32;
	private static java.lang.reflect.Method $method_copyTo_33;
	private static java.lang.reflect.Method $method_countAssociatedObjects_34;
	private static java.lang.reflect.Method $method_delete_35;
	private static java.lang.reflect.Method $method_deleteAttribute_36;
	private static java.lang.reflect.Method $method_deleteAttributes_37;
	private static java.lang.reflect.Method $method_deleteItem_38;
	private static java.lang.reflect.Method $method_deleteSubfolder_39;
	private static java.lang.reflect.Method $method_destroy_40;
	private static java.lang.reflect.Method $method_findParentLifecycle_41;
	private static java.lang.reflect.Method $method_findParentObject_42;
	private static java.lang.reflect.Method $method_findParentProject_43;
	private static java.lang.reflect.Method $method_findParentVersion_44;
	private static java.lang.reflect.Method $method_getAccessControls_45;
	private static java.lang.reflect.Method $method_getAllPropertiesMap_46;
	private static java.lang.reflect.Method $method_getAssociatedObjects_47;
	private static java.lang.reflect.Method $method_getAttachmentContent_48;
	private static java.lang.reflect.Method $method_getAttribute_49;
	private static java.lang.reflect.Method $method_getAttributes_50;
	private static java.lang.reflect.Method $method_getAuthorizationUtil_51;
	private static java.lang.reflect.Method $method_getBinaryAttachment_52;
	private static java.lang.reflect.Method $method_getBinaryFile_53;
	private static java.lang.reflect.Method $method_getChildAt_54;
	private static java.lang.reflect.Method $method_getChildCount_55;
	private static java.lang.reflect.Method $method_getChildren_56;
	/**
	 * Second overload of getChildren; slot 56 holds the other one. Keep the two paired with the
	 * right signatures, or a call would go out under the other overload.
	 */
	private static java.lang.reflect.Method $method_getChildren_57;
	private static java.lang.reflect.Method $method_getComparator_58;
	private static java.lang.reflect.Method $method_getContainer_59;
	private static java.lang.reflect.Method $method_getContent_60;
	private static java.lang.reflect.Method $method_getContentCreateDate_61;
	private static java.lang.reflect.Method $method_getContentInfo_62;
	private static java.lang.reflect.Method $method_getContentItems_63;
	private static java.lang.reflect.Method $method_getContentModifyDate_64;
	private static java.lang.reflect.Method $method_getCreateDate_65;
	private static java.lang.reflect.Method $method_getDescription_66;
	private static java.lang.reflect.Method $method_getDocuments_67;
	private static java.lang.reflect.Method $method_getEntityKey_68;
	private static java.lang.reflect.Method $method_getEntityURL_69;
	private static java.lang.reflect.Method $method_getExtensions_70;
	private static java.lang.reflect.Method $method_getFolderType_71;
	private static java.lang.reflect.Method $method_getGUID_72;
	private static java.lang.reflect.Method $method_getGeneralProperties_73;
	private static java.lang.reflect.Method $method_getGroups_74;
	private static java.lang.reflect.Method $method_getHistory_75;
	private static java.lang.reflect.Method $method_getHistoryAsString_76;
	private static java.lang.reflect.Method $method_getIdentifier_77;
	private static java.lang.reflect.Method $method_getIdentities_78;
	private static java.lang.reflect.Method $method_getImplementors_79;
	private static java.lang.reflect.Method $method_getIndicatorDefined_80;
	private static java.lang.reflect.Method $method_getItem_81;
	private static java.lang.reflect.Method $method_getItemByClass_82;
	private static java.lang.reflect.Method $method_getItemByType_83;
	private static java.lang.reflect.Method $method_getItemSublist_84;
	/**
	 * getItemSublist has two overloads, in slots 84 and 85.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_85;
	private static java.lang.reflect.Method $method_getItems_86;
	private static java.lang.reflect.Method $method_getItemsByClass_87;
	private static java.lang.reflect.Method $method_getItemsByType_88;
	private static java.lang.reflect.Method $method_getKeywords_89;
	private static java.lang.reflect.Method $method_getLockedBy_90;
	private static java.lang.reflect.Method $method_getMMAttribute_91;
	private static java.lang.reflect.Method $method_getMMAttributes_92;
	private static java.lang.reflect.Method $method_getMMPath_93;
	/**
	 * getMMPath has two overloads, in slots 93 and 94. The same pairing applies to getPath at 106
	 * and 107.
	 */
	private static java.lang.reflect.Method $method_getMMPath_94;
	private static java.lang.reflect.Method $method_getMMUserAttributes_95;
	private static java.lang.reflect.Method $method_getModifyDate_96;
	private static java.lang.reflect.Method $method_getName_97;
	private static java.lang.reflect.Method $method_getNote_98;
	private static java.lang.reflect.Method $method_getNoteAsString_99;
	private static java.lang.reflect.Method $method_getObjectProperties_100;
	private static java.lang.reflect.Method $method_getObjectURI_101;
	private static java.lang.reflect.Method $method_getOwner_102;
	private static java.lang.reflect.Method $method_getParent_103;
	private static java.lang.reflect.Method $method_getParentPath_104;
	private static java.lang.reflect.Method $method_getParents_105;
	private static java.lang.reflect.Method $method_getPath_106;
	private static java.lang.reflect.Method $method_getPath_107;
	private static java.lang.reflect.Method $method_getPathUrl_108;
	private static java.lang.reflect.Method $method_getPaths_109;
	private static java.lang.reflect.Method $method_getPermission_110;
	private static java.lang.reflect.Method $method_getPermissions_111;
	/**
	 * getPermissions has two overloads, in slots 111 and 112.
	 */
	private static java.lang.reflect.Method $method_getPermissions_112;
	private static java.lang.reflect.Method $method_getPreviousVersionNames_113;
	private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_114;
	private static java.lang.reflect.Method $method_getProcessorInterface_115;
	private static java.lang.reflect.Method $method_getPrompt_116;
	private static java.lang.reflect.Method $method_getPrompts_117;
	private static java.lang.reflect.Method $method_getProperties_118;
	private static java.lang.reflect.Method $method_getPropertyBag_119;
	private static java.lang.reflect.Method $method_getPropertySets_120;
	private static java.lang.reflect.Method $method_getPropertyTemplateName_121;
	private static java.lang.reflect.Method $method_getReadableUrl_122;
	private static java.lang.reflect.Method $method_getRemarksList_123;
	private static java.lang.reflect.Method $method_getReposId_124;
	private static java.lang.reflect.Method $method_getReposKey_125;
	private static java.lang.reflect.Method $method_getRepository_126;
	private static java.lang.reflect.Method $method_getRepositoryEntity_127;
	private static java.lang.reflect.Method $method_getRepositoryName_128;
	private static java.lang.reflect.Method $method_getResponsibleParties_129;
	private static java.lang.reflect.Method $method_getState_130;
	private static java.lang.reflect.Method $method_getSubfolder_131;
	private static java.lang.reflect.Method $method_getSubfolders_132;
	/**
	 * getSubfolders has two overloads, in slots 132 and 133.
	 */
	private static java.lang.reflect.Method $method_getSubfolders_133;
	private static java.lang.reflect.Method $method_getTextAttachment_134;
	private static java.lang.reflect.Method $method_getTextFile_135;
	private static java.lang.reflect.Method $method_getTotalNumberOfItems_136;
	private static java.lang.reflect.Method $method_getTrackingId_137;
	private static java.lang.reflect.Method $method_getType_138;
	private static java.lang.reflect.Method $method_getTypeDescriptor_139;
	private static java.lang.reflect.Method $method_getUsageVersion_140;
	private static java.lang.reflect.Method $method_getUsedByPrototypes_141;
	private static java.lang.reflect.Method $method_getUserProperties_142;
	private static java.lang.reflect.Method $method_getUsingPrototype_143;
	private static java.lang.reflect.Method $method_getVersion_144;
	private static java.lang.reflect.Method $method_hasDuplicate_145;
	private static java.lang.reflect.Method $method_hasDuplicateSubfolder_146;
	private static java.lang.reflect.Method $method_insertChild_147;
	private static java.lang.reflect.Method $method_isAuthorized_148;
	private static java.lang.reflect.Method $method_isCompatible_149;
	private static java.lang.reflect.Method $method_isDeleted_150;
	private static java.lang.reflect.Method $method_isDestroyed_151;
	private static java.lang.reflect.Method $method_isEmpty_152;
	private static java.lang.reflect.Method $method_isItemNameUnique_153;
	private static java.lang.reflect.Method $method_isLoggingEnabled_154;
	private static java.lang.reflect.Method $method_isObjectAlive_155;
	private static java.lang.reflect.Method $method_isReadCompatible_156;
	private static java.lang.reflect.Method $method_logMessage_157;
	private static java.lang.reflect.Method $method_makeSubfolder_158;
	/**
	 * makeSubfolder has two overloads, in slots 158 and 159.
	 */
	private static java.lang.reflect.Method $method_makeSubfolder_159;
	private static java.lang.reflect.Method $method_mapNameToFilesystem_160;
	private static java.lang.reflect.Method $method_mapUrlToFilesystem_161;
	private static java.lang.reflect.Method $method_moveMembersOnOverflow_162;
	private static java.lang.reflect.Method $method_moveTo_163;
	private static java.lang.reflect.Method $method_newChild_164;
	private static java.lang.reflect.Method $method_newServiceObject_165;
	private static java.lang.reflect.Method $method_refresh_166;
	private static java.lang.reflect.Method $method_removeAccessControl_167;
	private static java.lang.reflect.Method $method_removeAssociation_168;
	private static java.lang.reflect.Method $method_removeChild_169;
	private static java.lang.reflect.Method $method_removeDocument_170;
	private static java.lang.reflect.Method $method_removeExtension_171;
	private static java.lang.reflect.Method $method_removeGroup_172;
	private static java.lang.reflect.Method $method_removeImplementor_173;
	private static java.lang.reflect.Method $method_removeItem_174;
	private static java.lang.reflect.Method $method_removeKeyword_175;
	private static java.lang.reflect.Method $method_removeObjectProperty_176;
	private static java.lang.reflect.Method $method_removePermissions_177;
	private static java.lang.reflect.Method $method_removePrompt_178;
	private static java.lang.reflect.Method $method_removePropertySet_179;
	private static java.lang.reflect.Method $method_removeResponsibleParty_180;
	private static java.lang.reflect.Method $method_removeSubfolder_181;
	private static java.lang.reflect.Method $method_removeUsedByPrototype_182;
	private static java.lang.reflect.Method $method_removeUserAttribute_183;
	private static java.lang.reflect.Method $method_rollback_184;
	private static java.lang.reflect.Method $method_setAttribute_185;
	private static java.lang.reflect.Method $method_setAttributes_186;
	private static java.lang.reflect.Method $method_setContentCreateDate_187;
	private static java.lang.reflect.Method $method_setContentModifyDate_188;
	private static java.lang.reflect.Method $method_setDeleted_189;
	private static java.lang.reflect.Method $method_setDescription_190;
	private static java.lang.reflect.Method $method_setDocuments_191;
	private static java.lang.reflect.Method $method_setExtensions_192;
	private static java.lang.reflect.Method $method_setFolderType_193;
	private static java.lang.reflect.Method $method_setGUID_194;
	private static java.lang.reflect.Method $method_setGeneralProperties_195;
	private static java.lang.reflect.Method $method_setGroups_196;
	private static java.lang.reflect.Method $method_setIndicatorDefined_197;
	private static java.lang.reflect.Method $method_setKeywords_198;
	private static java.lang.reflect.Method $method_setMMAttribute_199;
	private static java.lang.reflect.Method $method_setMMAttributes_200;
	private static java.lang.reflect.Method $method_setMMUserAttributes_201;
	private static java.lang.reflect.Method $method_setName_202;
	private static java.lang.reflect.Method $method_setObjectProperties_203;
	private static java.lang.reflect.Method $method_setOwner_204;
	private static java.lang.reflect.Method $method_setPermission_205;
	private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_206;
	private static java.lang.reflect.Method $method_setPrompt_207;
	private static java.lang.reflect.Method $method_setPrompts_208;
	private static java.lang.reflect.Method $method_setProperties_209;
	private static java.lang.reflect.Method $method_setRemarksList_210;
	private static java.lang.reflect.Method $method_setRepository_211;
	private static java.lang.reflect.Method $method_setUserProperties_212;
	private static java.lang.reflect.Method $method_setUsingPrototype_213;
	private static java.lang.reflect.Method $method_startTransaction_214;
	private static java.lang.reflect.Method $method_toByteArray_215;
	private static java.lang.reflect.Method $method_transactionEvent_216;
	private static java.lang.reflect.Method $method_uncheckout_217;
	private static java.lang.reflect.Method $method_update_218;
	private static java.lang.reflect.Method $method_updateFromBag_219;
	/**
	 * Last slot, so the table holds 221 entries, indices 0 through 220. Any count kept elsewhere
	 * for these slots has to match 221.
	 */
	private static java.lang.reflect.Method $method_version_220;
		
	// lazy initialized class objects
	
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	/**
	 * Cached Class objects for the parameter and return types named in the remote signatures. They
	 * are package-private, non-final and never assigned here, so each starts as null. The name
	 * encodes the fully qualified class name with '$' in place of '.', so this one stands for
	 * com.ralnoro.services.information.metadata.AccessControlEntryInterface. A null check on a field
	 * must run before its first use.
	 */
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
	/**
	 * com.ralnoro.io.ReaderAdapter is the only entry from the com.ralnoro.io package. Every other entry is
	 * an interface from the services or modelmanager packages, or a java.lang, java.util or
	 * java.io type.
	 */
	static Class class$com$sas$io$ReaderAdapter;
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
	static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
	/**
	 * Cache for java.lang.Class itself. Its presence shows that at least one remote signature
	 * takes a Class as a parameter or returns one. It is separate from the caches for the types
	 * being described.
	 */
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * The prefix is array$ instead of class$, and the rest follows the JVM descriptor form
	 * "[Ljava.lang.String;". So this caches the class for String[], not String; String has its own
	 * cache above at class$java$lang$String. Mixing the two would resolve the wrong signature.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Cache for java.lang.Throwable, which means Throwable appears as a value type in at least one
	 * remote signature. It is held like any other parameter type here.
	 */
	static Class class$java$lang$Throwable;
	/**
	 * java.util.Date is the only date type cached here. Mixing in another date class would not
	 * match these signatures.
	 */
	static Class class$java$util$Date;
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	static Class class$com$sas$services$information$RepositoryInterface;
	/**
	 * Last cached type. The names give no order by use, so a new entry can go anywhere in this
	 * block.
	 */
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
}
