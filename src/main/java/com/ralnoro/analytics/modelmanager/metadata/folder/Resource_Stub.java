package com.ralnoro.analytics.modelmanager.metadata.folder;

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
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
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
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * RMI client stub for {@link ResourceInterface}.
 */

public final class Resource_Stub extends RemoteStub 
	implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
	/**
	 * Fixed serialization version for this stub class; when a stub instance is serialized to
	 * another JVM, the receiving side's copy of this class must carry the same value or
	 * deserialization fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * Each $method_ field holds the reflective Method for one remote operation. It is set once by
	 * the static initializer and handed to ref.invoke by the matching stub method. The numeric
	 * suffixes run from 0 to 228 with no gaps and keep overloads with the same name apart.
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
	 * Four-String overload of addObjectProperty; index 17 is the PropertyInterface overload. Each
	 * stub method has to pass its own field, because the Method and hash sent together name the
	 * overload that runs.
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
	/**
	 * getChildren overload that takes a String filter; index 56 is the no-argument form, and both
	 * are looked up on PublicObjectContainerInterface.
	 */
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
	/**
	 * Three-argument getItemSublist with a trailing String type; index 86 is the form that takes
	 * only the two ints.
	 */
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
	/**
	 * getMMPath overload that takes a String; index 97 is the no-argument form, and both are
	 * resolved on MMFolderInterface.
	 */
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
	/**
	 * getPath overload that takes a String, resolved on MetadataInterface, while index 110 is the
	 * no-argument getPath resolved on FolderInterface.
	 */
	private static Method $method_getPath_111;
	private static Method $method_getPathUrl_112;
	private static Method $method_getPaths_113;
	private static Method $method_getPermission_114;
	private static Method $method_getPermissions_115;
	/**
	 * getPermissions overload whose second parameter is a String array; index 115 takes only the
	 * identity.
	 */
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
	/**
	 * getSubfolders overload that takes a boolean, resolved on MMFolderInterface; index 139 is the
	 * no-argument form from FolderInterface.
	 */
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
	/**
	 * makeSubfolder overload that takes a name and a description; index 166 takes only the name.
	 */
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
	private static Method $method_version_228;
	/**
	 * Each class$ field caches a Class loaded by name. The first static-initializer lookup that
	 * finds the field null fills it, and later lookups reuse the cached value, so within the block
	 * each class goes through class$ only once. The fields are package-private and not final.
	 */
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
	static Class class$java$lang$String;
	static Class class$java$util$Map;
	static Class class$java$io$InputStream;
	/**
	 * MutableContainerInterface is never imported or implemented directly here; addChild,
	 * insertChild and removeChild are the three lookups made on it.
	 */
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
	/**
	 * Used by four lookups: getAllPropertiesMap, getComparator, getGeneralProperties and
	 * setGeneralProperties.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
	/**
	 * Used by five lookups: getChildAt, getChildCount, the two getChildren overloads and newChild.
	 */
	static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
	/**
	 * Used by the eight ResourceInterface-specific lookups, all no-argument dataset getters that
	 * return ContentInterface.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface;
	/**
	 * Holds java.lang.Class itself, the parameter type that getItemByClass and getItemsByClass
	 * take.
	 */
	static Class class$java$lang$Class;
	/**
	 * Used by getPermission, both getPermissions overloads and setPermission.
	 */
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	/**
	 * Used only by getPermission and setPermission, whose second parameter is this type.
	 */
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * Holds the Class for String[]. It is loaded through Class.forName using the JVM array name,
	 * because a class$ lookup by name cannot use a class literal.
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Used only by the logMessage lookup, whose last parameter is a Throwable.
	 */
	static Class class$java$lang$Throwable;
	/**
	 * Used only by setContentCreateDate and setContentModifyDate.
	 */
	static Class class$java$util$Date;
	/**
	 * Used only by the setPrimaryPropertyGroup lookup.
	 */
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	/**
	 * Used only by the setRepository lookup.
	 */
	static Class class$com$sas$services$information$RepositoryInterface;
	/**
	 * Used only by the updateFromBag lookup.
	 */
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

	static {
	    // All lookups share this one try block, so a single missing method stops the whole
	    // initializer and leaves the class unusable, rather than leaving one field null and
	    // failing later at call time.
	    try {
	        // The conditional uses the cached MetadataInterface Class if an earlier statement has
	        // already loaded it, and otherwise loads it by name through class$ and stores it. The
	        // empty Class array asks getMethod for the no-argument add.
	        $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[] {});
	        // Looks up addAccessControl with one AccessControlEntryInterface parameter; this is
	        // the first lookup here that needs that class, and removeAccessControl later reuses
	        // the cached value.
	        $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] {(class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))});
	        // addAssociation is resolved on MMFolderInterface rather than MetadataInterface,
	        // although its one parameter is a MetadataInterface; this is the first lookup that
	        // loads MMFolderInterface.
	        $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // Two-String addAttribute. String is loaded and cached here, and every later lookup
	        // with a String parameter reuses it.
	        $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addAttributes takes one Map; this is the first lookup that loads java.util.Map into
	        // its cache field.
	        $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] {(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // addBinaryAttachment on MMFolderInterface takes an InputStreamAdapter, a String and a
	        // Map. The adapter type is named by a class literal instead of going through class$
	        // and a cache field.
	        $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] {com.ralnoro.io.InputStreamAdapter.class,(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // addBinaryFile has a primitive boolean last parameter, given as boolean.class.
	        // Boolean.class would not match the declared signature, and getMethod would throw
	        // NoSuchMethodException.
	        $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] {com.ralnoro.io.InputStreamAdapter.class,(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),boolean.class});
	        // addChild is looked up on MutableContainerInterface; this statement loads both that
	        // interface and PublicObjectInterface by name.
	        $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] {(class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))});
	        // addDocument takes a DocumentInterface. This file names that type only as a string
	        // and in the fully qualified signatures of addDocument and removeDocument.
	        $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] {(class$com$sas$services$information$metadata$DocumentInterface != null?class$com$sas$services$information$metadata$DocumentInterface:(class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")))});
	        // addExtension takes three Strings; the stub method sends them in name, value, type
	        // order.
	        $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addGroup takes a GroupInterface, which is cached here for the removeGroup lookup as
	        // well.
	        $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] {(class$com$sas$services$information$metadata$GroupInterface != null?class$com$sas$services$information$metadata$GroupInterface:(class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")))});
	        // addHistory on MMFolderInterface takes two Strings, which the stub method names name
	        // and description.
	        $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addImplementor takes a SoftwareComponentInterface, which is cached here for
	        // removeImplementor.
	        $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] {(class$com$sas$services$information$metadata$SoftwareComponentInterface != null?class$com$sas$services$information$metadata$SoftwareComponentInterface:(class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))});
	        // addItem is the first lookup on FolderInterface; its parameter is a
	        // MetadataInterface.
	        $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // addKeyword takes a single String.
	        $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addNewItem on FolderInterface takes two Strings, which the stub method sends as name
	        // then type.
	        $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addNote on MMFolderInterface takes one String.
	        $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // One-parameter addObjectProperty overload taking a PropertyInterface;
	        // PropertyInterface is cached here and reused by removeObjectProperty.
	        $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] {(class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")))});
	        // Four-String addObjectProperty overload; because the parameter lists differ,
	        // getMethod returns a different Method from the one on the line before.
	        $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addPermissions takes two Lists; this is the first lookup that needs java.util.List.
	        $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] {(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))),(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")))});
	        // addProcessorInterface is declared on PublicObjectInterface and takes a String and a
	        // ProcessorInterface, in that order.
	        $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$com$sas$services$information$publicobject$ProcessorInterface != null?class$com$sas$services$information$publicobject$ProcessorInterface:(class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")))});
	        // addPrompt takes a BaseOMRPromptInterface, which is cached here for removePrompt and
	        // setPrompt.
	        $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] {(class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	        // addPropertySet takes a PropertySetInterface, which is cached here for
	        // removePropertySet.
	        $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] {(class$com$sas$services$information$metadata$PropertySetInterface != null?class$com$sas$services$information$metadata$PropertySetInterface:(class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")))});
	        // addRemark takes a RemarksInterface; no other lookup in this block uses that class.
	        $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] {(class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")))});
	        // addResponsibleParty takes a Responsibility, which is cached here for
	        // removeResponsibleParty.
	        $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] {(class$com$sas$services$information$publicobject$Responsibility != null?class$com$sas$services$information$publicobject$Responsibility:(class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")))});
	        // addSubfolder is looked up on FolderInterface and also takes a FolderInterface, so
	        // the target interface and the parameter come from the same cache field.
	        $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] {(class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))});
	        // ReaderAdapter comes from com.ralnoro.io. The parameter order is ReaderAdapter, String,
	        // Map.
	        $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] {(class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // addTextFile takes a ReaderAdapter, a String and a primitive boolean; the
	        // addTextAttachment lookup just before has already cached ReaderAdapter.
	        $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] {(class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),boolean.class});
	        // addTransactionListener on MetadataInterface takes a MetadataInterface listener.
	        $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // addUsedByPrototype takes a MetadataInterface; removeUsedByPrototype further down has
	        // the same parameter list.
	        $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // checkin, checkout and commit on these three lines are all no-argument
	        // MetadataInterface methods.
	        $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[] {});
	        $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[] {});
	        $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[] {});
	        // copyTo takes a FolderInterface and then a String.
	        $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] {(class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // countAssociatedObjects takes one String filter; its stub method unboxes an Integer
	        // result.
	        $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[] {});
	        // deleteAttribute takes one String key; deleteAttributes on the next line takes a List
	        // of keys instead.
	        $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] {(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")))});
	        // deleteItem is resolved on FolderInterface and takes a MetadataInterface.
	        $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // deleteSubfolder on FolderInterface takes a String name, whereas addSubfolder takes a
	        // FolderInterface.
	        $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // destroy takes no arguments; its stub method declares only RemoteException.
	        $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[] {});
	        // The four findParent lookups starting here are no-argument MMFolderInterface methods;
	        // their stub methods cast to LifecycleInterface, FolderInterface, ProjectInterface and
	        // VersionInterface respectively.
	        $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[] {});
	        $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[] {});
	        $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[] {});
	        $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[] {});
	        // getAccessControls on MetadataInterface takes no arguments.
	        $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[] {});
	        // getAllPropertiesMap is the first lookup on MMMetadataInterface, a type this file
	        // names only as a string.
	        $method_getAllPropertiesMap_46 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[] {});
	        // getAssociatedObjects on MMFolderInterface takes a String filter, the same parameter
	        // list as countAssociatedObjects on MetadataInterface.
	        $method_getAssociatedObjects_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getAttachmentContent on MMFolderInterface takes a String name.
	        $method_getAttachmentContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getAttribute takes a String key; getAttributes on the next line takes none.
	        $method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[] {});
	        // getAuthorizationUtil on MetadataInterface takes no arguments.
	        $method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[] {});
	        // getBinaryAttachment and getBinaryFile on the next line both take one String and are
	        // resolved on MMFolderInterface.
	        $method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getBinaryFile_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getChildAt takes a primitive int, given as int.class; this is the first lookup on
	        // PublicObjectContainerInterface.
	        $method_getChildAt_54 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] {int.class});
	        // getChildCount on PublicObjectContainerInterface takes no arguments.
	        $method_getChildCount_55 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[] {});
	        // No-argument getChildren; the next line resolves the overload that adds a String.
	        $method_getChildren_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] {});
	        $method_getChildren_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getComparator is declared on MMMetadataInterface.
	        $method_getComparator_58 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[] {});
	        // getContainer is resolved on PublicObjectInterface.
	        $method_getContainer_59 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[] {});
	        // getContent on MMFolderInterface takes a String content name.
	        $method_getContent_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getContentCreateDate and getContentInfo on the next line both come from
	        // FolderInterface.
	        $method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[] {});
	        $method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[] {});
	        // getContentItems on MMFolderInterface takes a primitive boolean.
	        $method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] {boolean.class});
	        $method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[] {});
	        // getCreateDate is on MetadataInterface and is separate from FolderInterface's
	        // getContentCreateDate.
	        $method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[] {});
	        // getDatasourceDeviationDataset is the first lookup on ResourceInterface itself, which
	        // is loaded by name like the other interfaces.
	        $method_getDatasourceDeviationDataset_66 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceDeviationDataset", new Class[] {});
	        // getDatasourceSummaryDataset is also resolved on ResourceInterface.
	        $method_getDatasourceSummaryDataset_67 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceSummaryDataset", new Class[] {});
	        // getDescription takes no arguments; its stub method declares only RemoteException.
	        $method_getDescription_68 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[] {});
	        $method_getDocuments_69 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[] {});
	        // getEntityKey and getEntityURL on the next line take no arguments.
	        $method_getEntityKey_70 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[] {});
	        $method_getEntityURL_71 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[] {});
	        $method_getExtensions_72 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[] {});
	        // getFolderType is resolved on FolderInterface.
	        $method_getFolderType_73 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[] {});
	        // getGUID on MetadataInterface takes no arguments.
	        $method_getGUID_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[] {});
	        // getGeneralProperties is resolved on MMMetadataInterface.
	        $method_getGeneralProperties_75 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[] {});
	        $method_getGroups_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[] {});
	        // getHistory and getHistoryAsString on the next line are both on MMFolderInterface.
	        $method_getHistory_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[] {});
	        $method_getHistoryAsString_78 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[] {});
	        // getIdentifier is resolved on PublicObjectInterface.
	        $method_getIdentifier_79 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[] {});
	        // getIdentities and getImplementors on the next line are no-argument MetadataInterface
	        // methods.
	        $method_getIdentities_80 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[] {});
	        $method_getImplementors_81 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[] {});
	        // getIndicatorDefined is on MMFolderInterface and pairs with the one-String
	        // setIndicatorDefined lookup further down.
	        $method_getIndicatorDefined_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[] {});
	        // getItem on FolderInterface takes a String name.
	        $method_getItem_83 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getItemByClass takes a String and a java.lang.Class; this is the first lookup that
	        // needs the Class class, and getItemsByClass reuses it.
	        $method_getItemByClass_84 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class")))});
	        // getItemByType takes two Strings, which the stub method sends as name then type.
	        $method_getItemByType_85 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // Two-int getItemSublist; the int.class entries must match the primitive parameters
	        // exactly.
	        $method_getItemSublist_86 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] {int.class,int.class});
	        // Three-parameter getItemSublist, with two ints and then a String.
	        $method_getItemSublist_87 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] {int.class,int.class,(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getItems on FolderInterface takes no arguments.
	        $method_getItems_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[] {});
	        // getItemsByClass takes one Class.
	        $method_getItemsByClass_89 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] {(class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class")))});
	        // getItemsByType takes one String.
	        $method_getItemsByType_90 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getKSDataset is resolved on ResourceInterface.
	        $method_getKSDataset_91 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getKSDataset", new Class[] {});
	        // getKeywords is resolved on MetadataInterface.
	        $method_getKeywords_92 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[] {});
	        // getLiftDataset is resolved on ResourceInterface.
	        $method_getLiftDataset_93 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getLiftDataset", new Class[] {});
	        // getLockedBy is resolved on MetadataInterface.
	        $method_getLockedBy_94 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[] {});
	        // getMMAttribute on MMFolderInterface takes a String attribute name.
	        $method_getMMAttribute_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getMMAttributes takes no arguments.
	        $method_getMMAttributes_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[] {});
	        // No-argument getMMPath; the next line resolves the overload that takes a String.
	        $method_getMMPath_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {});
	        $method_getMMPath_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getMMUserAttributes is resolved on MMFolderInterface.
	        $method_getMMUserAttributes_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[] {});
	        // getModifyDate is resolved on MetadataInterface.
	        $method_getModifyDate_100 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[] {});
	        // getName is looked up on PublicObjectInterface, whereas setName further down is
	        // looked up on MetadataInterface.
	        $method_getName_101 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[] {});
	        // getNote and getNoteAsString on the next line are on MMFolderInterface.
	        $method_getNote_102 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[] {});
	        $method_getNoteAsString_103 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[] {});
	        // getObjectProperties is resolved on MetadataInterface.
	        $method_getObjectProperties_104 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[] {});
	        // getObjectURI is resolved on PublicObjectInterface.
	        $method_getObjectURI_105 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[] {});
	        // getOwner is on MMFolderInterface and pairs with the setOwner lookup further down.
	        $method_getOwner_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[] {});
	        // getParent on MetadataInterface takes no arguments.
	        $method_getParent_107 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[] {});
	        // getParentPath takes a String.
	        $method_getParentPath_108 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getParents takes no arguments.
	        $method_getParents_109 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[] {});
	        // The no-argument getPath comes from FolderInterface, and the next line's String
	        // overload comes from MetadataInterface, so the two overloads are resolved on
	        // different interfaces.
	        $method_getPath_110 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[] {});
	        // String overload of getPath, resolved on MetadataInterface.
	        $method_getPath_111 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getPathUrl is resolved on PublicObjectInterface.
	        $method_getPathUrl_112 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[] {});
	        // getPaths takes a String.
	        $method_getPaths_113 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // PermissionInterface comes from com.ralnoro.services.security, a different package from
	        // IdentityInterface. setPermission below takes the same pair of types.
	        $method_getPermission_114 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))),(class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")))});
	        // getPermissions with one IdentityInterface; the getPermission lookup just above has
	        // already cached IdentityInterface.
	        $method_getPermissions_115 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")))});
	        // getPermissions with an IdentityInterface and a String array. class$ receives the JVM
	        // name of String[], and Class.forName returns String[].class for it, which is cached
	        // in the array field.
	        $method_getPermissions_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))),(array$Ljava$lang$String != null?array$Ljava$lang$String:(array$Ljava$lang$String = class$("[Ljava.lang.String;")))});
	        // getPreviousVersionNames takes no arguments.
	        $method_getPreviousVersionNames_117 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[] {});
	        // getPrimaryPropertyGroup takes no arguments.
	        $method_getPrimaryPropertyGroup_118 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[] {});
	        // getProcessorInterface on PublicObjectInterface takes a String name, the same first
	        // parameter as addProcessorInterface.
	        $method_getProcessorInterface_119 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getPrompt and getPrompts on the next line are on MetadataInterface.
	        $method_getPrompt_120 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[] {});
	        $method_getPrompts_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[] {});
	        // getProperties is resolved on MMFolderInterface.
	        $method_getProperties_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[] {});
	        // getPropertyBag is resolved on MetadataInterface.
	        $method_getPropertyBag_123 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[] {});
	        $method_getPropertySets_124 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[] {});
	        // getPropertyTemplateName is resolved on MMFolderInterface.
	        $method_getPropertyTemplateName_125 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[] {});
	        // getROCDataset is resolved on ResourceInterface.
	        $method_getROCDataset_126 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getROCDataset", new Class[] {});
	        // getReadableUrl is resolved on MMFolderInterface.
	        $method_getReadableUrl_127 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[] {});
	        // getRemarksList is resolved on MetadataInterface.
	        $method_getRemarksList_128 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[] {});
	        // getReposId, getReposKey, getRepository, getRepositoryEntity and getRepositoryName,
	        // from here on, are five no-argument MetadataInterface methods.
	        $method_getReposId_129 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[] {});
	        $method_getReposKey_130 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[] {});
	        $method_getRepository_131 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[] {});
	        $method_getRepositoryEntity_132 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[] {});
	        $method_getRepositoryName_133 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[] {});
	        // getResponsibleParties takes no arguments.
	        $method_getResponsibleParties_134 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[] {});
	        // getStabilityDeviationDataset and getStabilitySummaryDataset on the next line are
	        // both resolved on ResourceInterface.
	        $method_getStabilityDeviationDataset_135 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilityDeviationDataset", new Class[] {});
	        $method_getStabilitySummaryDataset_136 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilitySummaryDataset", new Class[] {});
	        // getState takes no arguments; its stub method unboxes an Integer.
	        $method_getState_137 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[] {});
	        // getSubfolder takes a String name.
	        $method_getSubfolder_138 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // No-argument getSubfolders from FolderInterface; the boolean overload on the next
	        // line comes from MMFolderInterface.
	        $method_getSubfolders_139 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[] {});
	        $method_getSubfolders_140 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] {boolean.class});
	        // getTextAttachment and getTextFile on the next line each take a String filename.
	        $method_getTextAttachment_141 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getTextFile_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getTotalNumberOfItems is resolved on FolderInterface.
	        $method_getTotalNumberOfItems_143 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[] {});
	        // getTrackingId is resolved on MetadataInterface.
	        $method_getTrackingId_144 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[] {});
	        // getTrainingDataSummaryDataset is the last ResourceInterface lookup.
	        $method_getTrainingDataSummaryDataset_145 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getTrainingDataSummaryDataset", new Class[] {});
	        // getType is resolved on MetadataInterface.
	        $method_getType_146 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[] {});
	        // getTypeDescriptor is resolved on PublicObjectInterface.
	        $method_getTypeDescriptor_147 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[] {});
	        // getUsageVersion is resolved on MetadataInterface.
	        $method_getUsageVersion_148 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[] {});
	        // getUsedByPrototypes is resolved on MetadataInterface.
	        $method_getUsedByPrototypes_149 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[] {});
	                // getUserProperties is resolved on MMFolderInterface. The statements from here
	                // on are spread over several lines but build the same conditional and Class
	                // array.
	                $method_getUserProperties_150 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "getUserProperties",
	      new Class[] {});
	                // getUsingPrototype takes no arguments.
	                $method_getUsingPrototype_151 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "getUsingPrototype",
	      new Class[] {});
	                // getVersion takes one String.
	                $method_getVersion_152 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "getVersion",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // hasDuplicate on FolderInterface takes two Strings, which the stub method
	                // sends as type then name.
	                $method_hasDuplicate_153 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "hasDuplicate",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // hasDuplicateSubfolder takes one String.
	                $method_hasDuplicateSubfolder_154 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "hasDuplicateSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // insertChild on MutableContainerInterface takes a PublicObjectInterface and
	                // then a primitive int.
	                $method_insertChild_155 = (class$com$sas$services$information$publicobject$MutableContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$MutableContainerInterface :
	      (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
	      "insertChild",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectInterface"))),int.class});
	                // isAuthorized takes one String.
	                $method_isAuthorized_156 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isAuthorized",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // isCompatible, isDeleted and isDestroyed, from here on, take no arguments.
	                $method_isCompatible_157 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isCompatible",
	      new Class[] {});
	                $method_isDeleted_158 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isDeleted",
	      new Class[] {});
	                $method_isDestroyed_159 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isDestroyed",
	      new Class[] {});
	                // isEmpty is resolved on FolderInterface.
	                $method_isEmpty_160 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "isEmpty",
	      new Class[] {});
	                // isItemNameUnique on FolderInterface takes a MetadataInterface.
	                $method_isItemNameUnique_161 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "isItemNameUnique",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // isLoggingEnabled takes a primitive int and then a String.
	                $method_isLoggingEnabled_162 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isLoggingEnabled",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // isObjectAlive takes no arguments.
	                $method_isObjectAlive_163 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isObjectAlive",
	      new Class[] {});
	                // isReadCompatible takes no arguments.
	                $method_isReadCompatible_164 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isReadCompatible",
	      new Class[] {});
	                // logMessage takes an int, two Strings and a Throwable; this is the only
	                // lookup that fills the Throwable cache field.
	                $method_logMessage_165 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "logMessage",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$Throwable !=
	      null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")))});
	                // makeSubfolder overload that takes one String.
	                $method_makeSubfolder_166 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "makeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // makeSubfolder overload that takes two Strings.
	                $method_makeSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "makeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // mapNameToFilesystem takes an int and then two Strings; mapUrlToFilesystem
	                // below has the same parameter list.
	                $method_mapNameToFilesystem_168 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "mapNameToFilesystem",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null ?
	      class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	                // mapUrlToFilesystem takes an int and two Strings.
	                $method_mapUrlToFilesystem_169 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "mapUrlToFilesystem",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null ?
	      class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	                // moveMembersOnOverflow on FolderInterface takes no arguments.
	                $method_moveMembersOnOverflow_170 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "moveMembersOnOverflow",
	      new Class[] {});
	                // moveTo on MetadataInterface takes a FolderInterface.
	                $method_moveTo_171 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "moveTo",
	      new Class[] {
	      (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface :
	      (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface")))});
	                // newChild on PublicObjectContainerInterface takes two Strings.
	                $method_newChild_172 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(
	      "newChild",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // newServiceObject takes no arguments.
	                $method_newServiceObject_173 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "newServiceObject",
	      new Class[] {});
	                // refresh takes no arguments.
	                $method_refresh_174 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "refresh",
	      new Class[] {});
	                // removeAccessControl reuses the AccessControlEntryInterface that
	                // addAccessControl cached.
	                $method_removeAccessControl_175 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeAccessControl",
	      new Class[] {
	      (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ?
	      class$com$sas$services$information$metadata$AccessControlEntryInterface :
	      (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$(
	      "com.ralnoro.services.information.metadata.AccessControlEntryInterface")))});
	                // removeAssociation on MMFolderInterface has the same MetadataInterface
	                // parameter as addAssociation.
	                $method_removeAssociation_176 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "removeAssociation",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // removeChild is the third lookup on MutableContainerInterface, after addChild
	                // and insertChild.
	                $method_removeChild_177 = (class$com$sas$services$information$publicobject$MutableContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$MutableContainerInterface :
	      (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
	      "removeChild",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectInterface")))});
	                // removeDocument takes a DocumentInterface.
	                $method_removeDocument_178 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeDocument",
	      new Class[] {
	      (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface :
	      (class$com$sas$services$information$metadata$DocumentInterface = class$(
	      "com.ralnoro.services.information.metadata.DocumentInterface")))});
	                // removeExtension takes only the String name, unlike the three-String
	                // addExtension.
	                $method_removeExtension_179 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeExtension",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // removeGroup takes a GroupInterface.
	                $method_removeGroup_180 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeGroup",
	      new Class[] {
	      (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface :
	      (class$com$sas$services$information$metadata$GroupInterface = class$(
	      "com.ralnoro.services.information.metadata.GroupInterface")))});
	                // removeImplementor takes a SoftwareComponentInterface.
	                $method_removeImplementor_181 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeImplementor",
	      new Class[] {
	      (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface
	      : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$(
	      "com.ralnoro.services.information.metadata.SoftwareComponentInterface")))});
	                // removeItem on FolderInterface takes a MetadataInterface, like addItem and
	                // deleteItem.
	                $method_removeItem_182 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "removeItem",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // removeKeyword takes a String.
	                $method_removeKeyword_183 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeKeyword",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // removeObjectProperty takes a PropertyInterface; unlike addObjectProperty,
	                // only that form is looked up.
	                $method_removeObjectProperty_184 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeObjectProperty",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface :
	      (class$com$sas$services$information$metadata$PropertyInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertyInterface")))});
	                // removePermissions takes two Lists, like addPermissions.
	                $method_removePermissions_185 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePermissions",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List =
	      class$("java.util.List"))),(class$java$util$List != null ? class$java$util$List :
	      (class$java$util$List = class$("java.util.List")))});
	                // removePrompt takes a BaseOMRPromptInterface.
	                $method_removePrompt_186 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePrompt",
	      new Class[] {
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface :
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$(
	      "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	                // removePropertySet takes a PropertySetInterface.
	                $method_removePropertySet_187 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePropertySet",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface :
	      (class$com$sas$services$information$metadata$PropertySetInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertySetInterface")))});
	                // removeResponsibleParty takes a Responsibility.
	                $method_removeResponsibleParty_188 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeResponsibleParty",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility :
	      (class$com$sas$services$information$publicobject$Responsibility = class$(
	      "com.ralnoro.services.information.publicobject.Responsibility")))});
	                // removeSubfolder on FolderInterface takes a String name.
	                $method_removeSubfolder_189 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "removeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // removeUsedByPrototype takes a MetadataInterface.
	                $method_removeUsedByPrototype_190 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeUsedByPrototype",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // removeUserAttribute on MMFolderInterface takes a String key.
	                $method_removeUserAttribute_191 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "removeUserAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // rollback takes no arguments.
	                $method_rollback_192 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "rollback",
	      new Class[] {});
	                // setAttribute takes two Strings, like addAttribute.
	                $method_setAttribute_193 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // setAttributes takes a Map.
	                $method_setAttributes_194 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map =
	      class$("java.util.Map")))});
	                // setContentCreateDate on FolderInterface takes a Date; this is the first
	                // lookup that loads java.util.Date.
	                $method_setContentCreateDate_195 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setContentCreateDate",
	      new Class[] {(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date =
	      class$("java.util.Date")))});
	                // setContentModifyDate takes a Date.
	                $method_setContentModifyDate_196 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setContentModifyDate",
	      new Class[] {(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date =
	      class$("java.util.Date")))});
	                // setDeleted takes no arguments.
	                $method_setDeleted_197 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDeleted",
	      new Class[] {});
	                // setDescription takes a String.
	                $method_setDescription_198 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDescription",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setDocuments takes a List.
	                $method_setDocuments_199 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDocuments",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setExtensions takes a List.
	                $method_setExtensions_200 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setExtensions",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setFolderType on FolderInterface takes a String.
	                $method_setFolderType_201 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setFolderType",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setGUID takes a String.
	                $method_setGUID_202 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setGUID",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setGeneralProperties on MMMetadataInterface takes a Map.
	                $method_setGeneralProperties_203 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface :
	      (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
	      "setGeneralProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setGroups takes a List.
	                $method_setGroups_204 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setGroups",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setIndicatorDefined on MMFolderInterface takes a String.
	                $method_setIndicatorDefined_205 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setIndicatorDefined",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setKeywords takes a List.
	                $method_setKeywords_206 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setKeywords",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setMMAttribute takes two Strings.
	                $method_setMMAttribute_207 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // setMMAttributes takes a Map.
	                $method_setMMAttributes_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setMMUserAttributes takes a Map.
	                $method_setMMUserAttributes_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMUserAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setName is resolved on MetadataInterface, while getName is resolved on
	                // PublicObjectInterface.
	                $method_setName_210 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setName",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setObjectProperties takes a List.
	                $method_setObjectProperties_211 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setObjectProperties",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setOwner on MMFolderInterface takes a String.
	                $method_setOwner_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setOwner",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setPermission takes an IdentityInterface and a PermissionInterface, the same
	                // pair of types as getPermission.
	                $method_setPermission_213 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPermission",
	      new Class[] {
	      (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface :
	      (class$com$sas$services$information$metadata$IdentityInterface = class$(
	      "com.ralnoro.services.information.metadata.IdentityInterface"))),(class$com$sas$services$security$PermissionInterface
	      != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface =
	      class$("com.ralnoro.services.security.PermissionInterface")))});
	                // setPrimaryPropertyGroup is the first and only lookup that loads
	                // PropertyGroupInterface.
	                $method_setPrimaryPropertyGroup_214 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrimaryPropertyGroup",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface :
	      (class$com$sas$services$information$metadata$PropertyGroupInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertyGroupInterface"))) });
	                // setPrompt takes a BaseOMRPromptInterface.
	                $method_setPrompt_215 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrompt",
	      new Class[] {
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface :
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$(
	      "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	                // setPrompts takes a List.
	                $method_setPrompts_216 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrompts",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setProperties on MMFolderInterface takes a Map.
	                $method_setProperties_217 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setRemarksList takes a List.
	                $method_setRemarksList_218 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setRemarksList",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // RepositoryInterface comes from com.ralnoro.services.information, one level above
	                // the metadata package.
	                $method_setRepository_219 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setRepository",
	      new Class[] {
	      (class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface :
	      (class$com$sas$services$information$RepositoryInterface = class$(
	      "com.ralnoro.services.information.RepositoryInterface")))});
	                // setUserProperties on MMFolderInterface takes a Map.
	                $method_setUserProperties_220 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setUserProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setUsingPrototype takes a MetadataInterface.
	                $method_setUsingPrototype_221 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setUsingPrototype",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // startTransaction takes no arguments.
	                $method_startTransaction_222 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "startTransaction",
	      new Class[] {});
	                // toByteArray takes no arguments.
	                $method_toByteArray_223 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "toByteArray",
	      new Class[] {});
	                // transactionEvent takes a MetadataInterface.
	                $method_transactionEvent_224 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "transactionEvent",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // uncheckout takes no arguments.
	                $method_uncheckout_225 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "uncheckout",
	      new Class[] {});
	                // update takes no arguments.
	                $method_update_226 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "update",
	      new Class[] {});
	                // updateFromBag is the only lookup that loads PropertyBagInterface.
	                $method_updateFromBag_227 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "updateFromBag",
	      new Class[] {
	      (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface :
	      (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$(
	      "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")))});
	                // version is the last lookup. Class initialization finishes before any
	                // constructor runs, so once this succeeds every Method field is set before the
	                // first stub method can be called.
	                $method_version_228 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "version",
	      new Class[] {});
	            } catch (NoSuchMethodException e) {
	            // NoSuchMethodError is an Error, so it leaves the static initializer without being
	            // wrapped; after that, any further use of this class in the same JVM fails with
	            // NoClassDefFoundError.
	            throw new NoSuchMethodError("stub class initialization failed");
	        }
	    }

    /**
     * The superclass stores the RemoteRef in the inherited ref field that every method below
     * invokes through; this class keeps no other per-instance state.
     */
    public Resource_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Runs MetadataInterface's add on the remote object. The argument array is null because there
     * are no parameters, and the method is void, so the value returned by invoke is discarded.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long literal is the method hash that RemoteRef.invoke takes along with the
            // Method. Each stub method passes its own constant, so one method's value must not be
            // copied into another.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions from invoke are passed on unchanged. This clause must stay
            // first; otherwise the final Exception clause would wrap them.
            throw e;
        } catch (RemoteException e) {
            // RemoteException, raised when the call fails, is declared, so it is rethrown without
            // wrapping.
            throw e;
        } catch (ServiceException e) {
            // add declares ServiceException, so one arriving from invoke reaches the caller as
            // thrown.
            throw e;
        } catch (Exception e) {
            // Only a checked exception the signature does not declare reaches this clause.
            // UnexpectedException extends RemoteException, so it still fits the throws clause, and
            // it keeps the original exception as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the access-control entry as the only element of the argument array. RMI marshals it as
     * it does any argument, either as a remote reference or as a serialized copy depending on its
     * type.
     */
    public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
        } catch (RuntimeException e) {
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
     * Declared on MMFolderInterface, as the lookup shows. Forwards the association as the only
     * argument and returns nothing.
     */
    public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
        } catch (RuntimeException e) {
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
     * Packs name and then value into the argument array in the declared parameter order;
     * addAttribute("a", "b") sends {"a", "b"}.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
        } catch (RuntimeException e) {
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
     * Sends the whole Map as one argument. If its contents cannot be marshalled, invoke fails
     * before the remote method runs, and the failure arrives as a RemoteException subclass through
     * the second clause.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
        } catch (RuntimeException e) {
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
     * Passes the stream adapter, name and properties map, then casts the returned Object to
     * ContentInterface; a null result passes through the cast as null.
     */
    public ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter input, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { input, name, properties }, -1495899990397135297L);
            // A result of any other type would make this cast throw ClassCastException, which the
            // first catch rethrows unchanged.
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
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
     * The primitive overwrite flag cannot go into an Object array, so it is sent as Boolean.TRUE
     * or Boolean.FALSE; addBinaryFile(in, "x", true) sends {in, "x", Boolean.TRUE}.
     */
    public ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter input, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { input, name, ((overwrite)?Boolean.TRUE:Boolean.FALSE) }, 8855225056847518263L);
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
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
     * Forwards a child to the container operation looked up on MutableContainerInterface; nothing
     * is returned.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
        } catch (RuntimeException e) {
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
     * DocumentInterface is written with its full package name because this file does not import
     * it; the same applies to removeDocument.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
        } catch (RuntimeException e) {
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
     * Sends three Strings in name, value, type order; the position in the array is what carries
     * each value to its remote parameter.
     */
    public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] { name, value, type }, -8576251689251054743L);
        } catch (RuntimeException e) {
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
     * Forwards one GroupInterface. The method is void, so the value returned by invoke is ignored.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        } catch (RuntimeException e) {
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
     * Sends name and then description to MMFolderInterface's addHistory.
     */
    public void addHistory(String name, String description) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] { name, description }, 1291587196713431389L);
        } catch (RuntimeException e) {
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
     * Forwards one SoftwareComponentInterface as the only argument.
     */
    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
        } catch (RuntimeException e) {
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
     * FolderInterface operation that takes a MetadataInterface item; nothing is returned.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        } catch (RuntimeException e) {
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
     * Forwards a single keyword String.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
        } catch (RuntimeException e) {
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
     * Sends name and type and returns the remote result cast to MetadataInterface; the cast checks
     * only the type.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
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
     * Forwards one note String to MMFolderInterface's addNote.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        } catch (RuntimeException e) {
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
     * Uses the index 17 Method and hash, which belong to the PropertyInterface overload; passing
     * the four-String Method here would call the other overload.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
        } catch (RuntimeException e) {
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
     * Uses the index 18 Method and hash for the four-String overload; name, value, type and role
     * keep their declared order in the array.
     */
    public void addObjectProperty(String name, String value, String type, String role) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, role }, -623876053988348648L);
        } catch (RuntimeException e) {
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
     * Sends the identities List and the permissions List as two separate arguments, identities
     * first.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
        } catch (RuntimeException e) {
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
     * PublicObjectInterface operation; sends the name and then the processor.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
        } catch (RuntimeException e) {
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
     * Forwards one BaseOMRPromptInterface as the only argument.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
        } catch (RuntimeException e) {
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
     * Forwards one PropertySetInterface as the only argument.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
        } catch (RuntimeException e) {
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
     * Forwards one RemarksInterface as the only argument.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
        } catch (RuntimeException e) {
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
     * Forwards one Responsibility as the only argument.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
        } catch (RuntimeException e) {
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
     * Adds an existing folder object; makeSubfolder further down takes a name instead and returns
     * the new folder.
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
        } catch (RuntimeException e) {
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
     * Text counterpart of addBinaryAttachment: takes a ReaderAdapter, a name and a properties map,
     * and returns a ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { reader, name, properties }, 7153395595760515994L);
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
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
     * Boxes overwrite the same way as addBinaryFile, so false becomes Boolean.FALSE in the third
     * slot.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] { reader, name, ((overwrite)?Boolean.TRUE:Boolean.FALSE) }, 6254390870076034583L);
            return ((ContentInterface) result);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so there is no ServiceException clause; a checked exception
     * other than RemoteException from invoke is wrapped by the last clause.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the prototype as the only argument; nothing is returned.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
        } catch (RuntimeException e) {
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
     * No-argument call with a null argument array; ServiceException is declared and therefore
     * passes through unchanged.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException e) {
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
     * checkin and checkout are independent remote calls; the stub keeps no record of which one was
     * made last.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException e) {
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
     * Loads a class by its binary name for the static initializer's lookups. A
     * ClassNotFoundException becomes NoClassDefFoundError with the same message, and since that is
     * an Error, the initializer's NoSuchMethodException handler does not catch it.
     */
    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Void remote commit; like every call here, it blocks until invoke returns or throws.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException e) {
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
     * Sends the destination folder and the new name, and returns the remote result cast to
     * MetadataInterface.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_copyTo_33, new Object[] { folder, name }, -8693026299199155888L);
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
    * Unboxes the Integer result with intValue. A null result would throw NullPointerException at
    * the unboxing, and the RuntimeException clause would rethrow it.
    */
   public int countAssociatedObjects(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { objectTypeFilter }, -8632884651968850056L);
         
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

   /**
    * Void remote delete. The stub changes nothing locally, and later calls still go through the
    * same ref.
    */
   public void delete()
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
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
    * Sends a single key String.
    */
   public void deleteAttribute(String key)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { key }, -7430859456983296692L);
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
    * Sends the whole List of keys as one argument, in a single remote call.
    */
   public void deleteAttributes(List keys)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteAttributes_37, new Object[] { keys }, 5911159917882062437L);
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
    * FolderInterface operation that takes the item to delete; nothing is returned.
    */
   public void deleteItem(MetadataInterface item)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L);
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
    * Identifies the subfolder by its name String rather than by a folder object.
    */
   public void deleteSubfolder(String name)
      throws ServiceException, RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_deleteSubfolder_39, new Object[] { name }, 6688590737044009946L);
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
    * Declares only RemoteException, so the catch list has no ServiceException clause.
    */
   public void destroy()
      throws RemoteException
   {
      try
      {
         this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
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
    * Casts the result to LifecycleInterface, which is imported from the enclosing metadata
    * package.
    */
   public LifecycleInterface findParentLifecycle()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
         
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

   /**
    * Returns the remote result cast to FolderInterface.
    */
   public FolderInterface findParentObject()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
         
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

   /**
    * ProjectInterface is used without an import, so it resolves to a type in this class's own
    * package.
    */
   public ProjectInterface findParentProject()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
         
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

   /**
    * VersionInterface is also unimported and resolves within this class's own package.
    */
   public VersionInterface findParentVersion()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
         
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

   /**
    * Returns the remote List as delivered; because it is a raw List, callers cast its elements
    * themselves.
    */
   public List getAccessControls()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);
         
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
    * MMMetadataInterface operation; the result is cast to a raw Map.
    */
   public Map getAllPropertiesMap()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);
         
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
    * Takes the same String filter as countAssociatedObjects but returns the List itself instead of
    * a count.
    */
   public List getAssociatedObjects(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAssociatedObjects_47, new Object[] { objectTypeFilter }, -8148529290345755162L);
         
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
    * Declares FileNotFoundException, so it gets its own catch clause, which must come before the
    * final Exception clause.
    */
   public ContentInterface getAttachmentContent(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttachmentContent_48, new Object[] { name }, -1960948503673154861L);
         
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
         // Without this clause, a FileNotFoundException, being checked, would fall to the last
         // clause and reach the caller wrapped in UnexpectedException.
         throw e;
      }
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one key and returns the result cast to String.
    */
   public String getAttribute(String key)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttribute_49, new Object[] { key }, 2963675235010960570L);
         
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
    * Returns the attributes as a raw Map.
    */
   public Map getAttributes()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);
         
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
    * Returns the result cast to AuthorizationUtilInterface.
    */
   public AuthorizationUtilInterface getAuthorizationUtil()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);
         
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
    * Returns the result as an InputStream; the stream the caller gets depends on what the remote
    * side returns and how RMI marshals it.
    */
   public InputStream getBinaryAttachment(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getBinaryAttachment_52, new Object[] { name }, -4434508598421637295L);
         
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
         // Rethrows FileNotFoundException as declared, rather than letting the last clause wrap
         // it.
         throw e;
      }
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Has the same exception list as getBinaryAttachment, with its own FileNotFoundException
    * clause.
    */
   public InputStream getBinaryFile(String name)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getBinaryFile_53, new Object[] { name }, 827945639094940671L);
         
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

   /**
    * Boxes the int index with new Integer, which always creates a new object; getChildAt(3) sends
    * {Integer 3}.
    */
   public PublicObjectInterface getChildAt(int index)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildAt_54, new Object[] { new Integer(index) }, -5303568000893013556L);
         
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

   /**
    * The child count comes back as an Integer and is unboxed with intValue.
    */
   public int getChildCount()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);
         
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

   /**
    * Uses index 56, the no-argument overload, with a null argument array.
    */
   public List getChildren()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);
         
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
    * Uses index 57, the String-filter overload; the filter is the only argument.
    */
   public List getChildren(String objectTypeFilter)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getChildren_57, new Object[] { objectTypeFilter }, -7516628806672210400L);
         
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
    * Declares only RemoteException and returns the remote Comparator cast; the Comparator runs
    * wherever it ends up after marshalling.
    */
   public Comparator getComparator()
      throws RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);
         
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

   /**
    * Returns the result cast to PublicObjectContainerInterface.
    */
   public PublicObjectContainerInterface getContainer()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);
         
         return (PublicObjectContainerInterface)result;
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
    * Looks up content by name; FileNotFoundException has its own rethrow clause.
    */
   public ContentInterface getContent(String contentName)
      throws ServiceException, FileNotFoundException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContent_60, new Object[] { contentName }, 2866950258644469729L);
         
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

   /**
    * Returns the result cast to java.util.Date.
    */
   public Date getContentCreateDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);
         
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

   /**
    * Returns the result cast to ContentInfo.
    */
   public ContentInfo getContentInfo()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);
         
         return (ContentInfo)result;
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
    * recursive is boxed as Boolean.TRUE or Boolean.FALSE; getContentItems(false) sends
    * {Boolean.FALSE}.
    */
   public List getContentItems(boolean recursive)
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentItems_63, new Object[] { recursive ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
         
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
    * Returns the content modify date cast to Date.
    */
   public Date getContentModifyDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);
         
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

   /**
    * Returns the object's create date cast to Date.
    */
   public Date getCreateDate()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);
         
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

   /**
    * One of the eight ResourceInterface-only operations; each of those dataset getters takes no
    * arguments and returns the remote result cast to ContentInterface.
    */
   public ContentInterface getDatasourceDeviationDataset()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDatasourceDeviationDataset_66, null, -3989193963096438535L);
         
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
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument ResourceInterface getter whose result is cast to ContentInterface.
    */
   public ContentInterface getDatasourceSummaryDataset()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDatasourceSummaryDataset_67, null, -2003896152560220073L);
         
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
      catch (Exception e)
      {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, so there is no ServiceException clause in the catch list.
    */
   public String getDescription()
      throws RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
         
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

   /**
    * Returns the documents as a raw List.
    */
   public List getDocuments()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
         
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
    * IllegalStateException is declared but needs no clause of its own: it is a RuntimeException,
    * so the first catch already rethrows it unchanged.
    */
   public String getEntityKey()
      throws ServiceException, IllegalStateException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
         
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
    * Returns the entity URL cast to String.
    */
   public String getEntityURL()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
         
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
    * Returns the extensions as a raw List.
    */
   public List getExtensions()
      throws ServiceException, RemoteException
   {
      try
      {
         Object result = this.ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
         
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
	 * FolderInterface getter whose String result is cast directly.
	 */
	public String getFolderType()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getFolderType_73, null, 82485119353721794L);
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

	/**
	 * Declares only RemoteException; the result is cast to String.
	 */
	public String getGUID()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGUID_74, null, 3260985488095191836L);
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

	/**
	 * MMMetadataInterface getter whose result is a raw Map.
	 */
	public Map getGeneralProperties()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGeneralProperties_75, null, -7399677858684942998L);
			return ((Map)result);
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
	 * Returns the groups as a raw List.
	 */
	public List getGroups()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getGroups_76, null, -563451600141922064L);
			return ((List)result);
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
	 * Returns the history as a raw List; getHistoryAsString returns it as a String instead.
	 */
	public List getHistory()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getHistory_77, null, -4171200044995156183L);
			return ((List)result);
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
	 * String form of the history from MMFolderInterface.
	 */
	public String getHistoryAsString()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getHistoryAsString_78, null, 6644789292711526358L);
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

	/**
	 * PublicObjectInterface getter whose result is cast to String.
	 */
	public String getIdentifier()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentifier_79, null, -8978735495292764410L);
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

	/**
	 * Returns the identities as a raw List.
	 */
	public List getIdentities()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentities_80, null, 3284329200960785564L);
			return ((List)result);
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
	 * Returns the implementors as a raw List.
	 */
	public List getImplementors()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getImplementors_81, null, -1342738320897971246L);
			return ((List)result);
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
	 * Declares only RemoteException; the result is cast to String.
	 */
	public String getIndicatorDefined()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIndicatorDefined_82, null, 8773190400344571600L);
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

	/**
	 * Looks an item up by name and casts the result to MetadataInterface.
	 */
	public MetadataInterface getItem(String name)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItem_83, new Object[] {name}, 4163538316302492373L);
			return ((MetadataInterface)result);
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
	 * The Class argument travels as a serialized Class object; getItemByClass("m", X.class) sends
	 * {"m", X.class}.
	 */
	public MetadataInterface getItemByClass(String name, Class theClass)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByClass_84, new Object[] {name, theClass}, 1826641818706392452L);
			return ((MetadataInterface)result);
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
	 * Sends name and then type, and casts the result to MetadataInterface.
	 */
	public MetadataInterface getItemByType(String name, String type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByType_85, new Object[] {name, type}, -3051022734743352874L);
			return ((MetadataInterface)result);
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
	 * Both ints are boxed with new Integer; getItemSublist(20, 10) sends {Integer 20, Integer 10}
	 * under the two-int overload's Method.
	 */
	public List getItemSublist(int start, int maxItems)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemSublist_86, new Object[] {new Integer(start), new Integer(maxItems)}, -7077934152128504106L);
			return ((List)result);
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
	 * Same boxing as the two-int form, with the type String appended third under index 87.
	 */
	public List getItemSublist(int start, int maxItems, String type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemSublist_87, new Object[] {new Integer(start), new Integer(maxItems), type}, 2883209696978963991L);
			return ((List)result);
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
	 * Returns every item as a raw List.
	 */
	public List getItems()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItems_88, null, -5479756850677035350L);
			return ((List)result);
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
	 * Filters by a Class object that travels with the call.
	 */
	public List getItemsByClass(Class type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByClass_89, new Object[] {type}, -8715157264329806954L);
			return ((List)result);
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
	 * Filters by a type String.
	 */
	public List getItemsByType(String type)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByType_90, new Object[] {type}, 6864106479745156699L);
			return ((List)result);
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
	 * ResourceInterface dataset getter whose result is cast to ContentInterface.
	 */
	public ContentInterface getKSDataset()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKSDataset_91, null, 5652523177074071091L);
			return ((ContentInterface)result);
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
	 * Declares only RemoteException; the keywords come back as a raw List.
	 */
	public List getKeywords()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKeywords_92, null, -232382517811083357L);
			return ((List)result);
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
	 * ResourceInterface dataset getter whose result is cast to ContentInterface.
	 */
	public ContentInterface getLiftDataset()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLiftDataset_93, null, 2659784340336862664L);
			return ((ContentInterface)result);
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
	 * Returns the lock holder as a String.
	 */
	public String getLockedBy()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLockedBy_94, null, 5286113507560349541L);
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

	/**
	 * Sends one attribute name and casts the result to String.
	 */
	public String getMMAttribute(String attributeName)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttribute_95, new Object[] {attributeName}, 8535787158898804190L);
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

	/**
	 * Returns the MM attributes as a raw Map.
	 */
	public Map getMMAttributes()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttributes_96, null, 8995795646770976036L);
			return ((Map)result);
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
	 * The no-argument overload declares ServiceException, so it has a clause for it.
	 */
	public String getMMPath()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_97, null, 7160793460500681065L);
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

	/**
	 * Unlike the no-argument getMMPath, this overload declares only RemoteException, so its catch
	 * list has no ServiceException clause.
	 */
	public String getMMPath(String folderURI)
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_98, new Object[] {folderURI}, 2975879766245060420L);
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

	/**
	 * Returns the MM user attributes as a raw Map.
	 */
	public Map getMMUserAttributes()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMUserAttributes_99, null, 7167995970191445370L);
			return ((Map)result);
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
	 * Returns the modify date cast to Date.
	 */
	public Date getModifyDate()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModifyDate_100, null, -6340275859991883193L);
			return ((Date)result);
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
	 * Declares only RemoteException and uses the Method looked up on PublicObjectInterface.
	 */
	public String getName()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getName_101, null, 6317137956467216454L);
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

	/**
	 * Returns the notes as a List; getNoteAsString returns them as a String instead.
	 */
	public List getNote()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNote_102, null, 5211786214878768372L);
			return ((List)result);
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
	 * String form of the notes.
	 */
	public String getNoteAsString()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNoteAsString_103, null, -2232222822509168669L);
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

	/**
	 * Returns the object properties as a raw List.
	 */
	public List getObjectProperties()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectProperties_104, null, 3790727268128200946L);
			return ((List)result);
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
	 * Returns the result cast to java.net.URI.
	 */
	public URI getObjectURI()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectURI_105, null, -3389451203774971578L);
			return ((URI)result);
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
	 * Declares only RemoteException; the owner is cast to String.
	 */
	public String getOwner()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getOwner_106, null, 6336215406482676905L);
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

	/**
	 * Typed as FolderInterface, although the lookup is on MetadataInterface.
	 */
	public FolderInterface getParent()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParent_107, null, -2900055588143422843L);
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
	 * Sends the item URI and casts the result to String.
	 */
	public String getParentPath(String itemURI)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParentPath_108, new Object[] {itemURI}, 7561765735949755548L);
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

	/**
	 * Returns the parents as a raw List.
	 */
	public List getParents()
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParents_109, null, -571488120429575443L);
			return ((List)result);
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
	 * No-argument getPath from FolderInterface; it declares only RemoteException, while the String
	 * overload below also declares ServiceException.
	 */
	public String getPath()
			throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_110, null, -5251162632552855607L);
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

	/**
	 * String overload of getPath, resolved on MetadataInterface; it sends the typeURI as the only
	 * argument.
	 */
	public String getPath(String typeURI)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_111, new Object[] {typeURI}, -7796083542636641799L);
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

	/**
	 * IllegalStateException is unchecked, so the first clause handles it.
	 */
	public PathUrl getPathUrl()
			throws ServiceException, IllegalStateException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPathUrl_112, null, -5852690016123371910L);
			return ((PathUrl)result);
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
	 * Sends the typeURI and returns the paths as a raw List.
	 */
	public List getPaths(String typeURI)
			throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPaths_113, new Object[] {typeURI}, 4691299650759510396L);
			return ((List)result);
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
   * Returns a PermissionInterface, the same type as its second argument.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermission_114, new Object[] { identity, permission }, -3552837499407280324L);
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

  /**
   * Uses the index 115 overload and sends only the identity.
   */
  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermissions_115, new Object[] { identity }, -1111078348527248939L);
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
   * The String array is sent as a single element of the argument array, not spread out;
   * getPermissions(id, new String[] {"a", "b"}) sends {id, {"a", "b"}}.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPermissions_116, new Object[] { identity, permissionNames }, 2644692351012011472L);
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
   * Returns the previous version names as a raw List.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_117, null, 7204703858847556635L);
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
   * Returns the result cast to PropertyGroupInterface.
   */
  public PropertyGroupInterface getPrimaryPropertyGroup()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_118, null, 2631389917080472673L);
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

  /**
   * Looks a processor up by name, the same name that addProcessorInterface registers with.
   */
  public ProcessorInterface getProcessorInterface(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getProcessorInterface_119, new Object[] { name }, -7455685152787409860L);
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

  /**
   * Returns a single prompt cast to BaseOMRPromptInterface.
   */
  public BaseOMRPromptInterface getPrompt()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPrompt_120, null, -8198014781657294358L);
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

  /**
   * Returns all prompts as a raw List.
   */
  public List getPrompts()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPrompts_121, null, -1197915598759181214L);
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
   * The throws clause lists RemoteException before ServiceException. That order has no effect, and
   * the catch clauses follow the same order as elsewhere.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getProperties_122, null, -1106738996309419255L);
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
   * Returns the result cast to PropertyBagInterface.
   */
  public PropertyBagInterface getPropertyBag()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPropertyBag_123, null, -8497447935041176273L);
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

  /**
   * Returns the property sets as a raw List.
   */
  public List getPropertySets()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPropertySets_124, null, -8924469251878218100L);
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
   * Declares only RemoteException; the template name is cast to String.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_125, null, -362215203901184215L);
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

  /**
   * ResourceInterface dataset getter whose result is cast to ContentInterface.
   */
  public ContentInterface getROCDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getROCDataset_126, null, 1063654329477448267L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * MMFolderInterface getter whose result is cast to String.
   */
  public String getReadableUrl()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReadableUrl_127, null, -8380096090967485018L);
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
   * Returns the remarks as a raw List.
   */
  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);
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
   * Declares only RemoteException; the ID is cast to String.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);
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

  /**
   * Unlike getReposId, this one declares ServiceException and rethrows it unchanged.
   */
  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);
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
   * Declares only RemoteException; the result is cast to RepositoryInterface.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepository_131, null, -111660984176700213L);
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
   * Returns the result as a plain Object with no cast, so whatever the remote side returns reaches
   * the caller unchecked.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);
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
   * Declares only RemoteException; the name is cast to String.
   */
  public String getRepositoryName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getRepositoryName_133, null, -3871187540895422399L);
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

  /**
   * Returns the responsible parties as a raw List.
   */
  public List getResponsibleParties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getResponsibleParties_134, null, -2103850685834747036L);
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
   * ResourceInterface dataset getter whose result is cast to ContentInterface.
   */
  public ContentInterface getStabilityDeviationDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getStabilityDeviationDataset_135, null, 8687336640654628290L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * ResourceInterface dataset getter whose result is cast to ContentInterface.
   */
  public ContentInterface getStabilitySummaryDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getStabilitySummaryDataset_136, null, -5916503070488937101L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The state comes back as an Integer and is unboxed with intValue; only RemoteException is
   * declared.
   */
  public int getState()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getState_137, null, 905183520575560769L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Looks up one subfolder by name and casts the result to FolderInterface.
   */
  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolder_138, new Object[] { name }, 311806701885225692L);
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

  /**
   * Uses index 139, the FolderInterface overload, with no arguments.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolders_139, null, -137746283044323391L);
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
   * Uses index 140 and boxes recursive; getSubfolders(true) sends {Boolean.TRUE}.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getSubfolders_140, new Object[] { recursive ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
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
   * Declares FileNotFoundException and UnsupportedEncodingException, each with its own rethrow
   * clause. Both are IOException subclasses, as RemoteException is, but none of the three extends
   * another, so their relative order does not matter.
   */
  public Reader getTextAttachment(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextAttachment_141, new Object[] { filename }, 7208091939597851572L);
      return (Reader)result;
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
    catch (UnsupportedEncodingException e)
    {
      // Keeps UnsupportedEncodingException unwrapped; without this clause it would arrive inside
      // UnexpectedException.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Has the same exception handling as getTextAttachment and returns the result cast to Reader.
   */
  public Reader getTextFile(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTextFile_142, new Object[] { filename }, 7376027017139659472L);
      return (Reader)result;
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
    catch (UnsupportedEncodingException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The total item count is unboxed from an Integer.
   */
  public int getTotalNumberOfItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_143, null, -7302201203350212350L);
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

  /**
   * Declares only RemoteException; the tracking id is unboxed from an Integer.
   */
  public int getTrackingId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTrackingId_144, null, -525969323502907592L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The last ResourceInterface dataset getter; its result is cast to ContentInterface.
   */
  public ContentInterface getTrainingDataSummaryDataset()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTrainingDataSummaryDataset_145, null, -7356833906696084038L);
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException; the type is cast to String.
   */
  public String getType()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getType_146, null, 6339767745089472097L);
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

  /**
   * Returns the result cast to TypeDescriptorInterface.
   */
  public TypeDescriptorInterface getTypeDescriptor()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getTypeDescriptor_147, null, -976193137741915495L);
      return (TypeDescriptorInterface)result;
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
   * Declares only RemoteException; the result is cast to UsageVersion.
   */
  public UsageVersion getUsageVersion()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUsageVersion_148, null, 2479627007455517193L);
      return (UsageVersion)result;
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
   * Returns the prototypes as a raw List.
   */
  public List getUsedByPrototypes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUsedByPrototypes_149, null, -871703469105856936L);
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
   * MMFolderInterface getter that returns a raw Map.
   */
  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUserProperties_150, null, -3820836364472106488L);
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
   * Returns the prototype cast to MetadataInterface.
   */
  public MetadataInterface getUsingPrototype()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getUsingPrototype_151, null, 5007665736335369826L);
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

    /**
     * Sends the url String and casts the result to MetadataInterface.
     */
    public MetadataInterface getVersion(String url) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_152, new Object[]{url}, -7387317183264214761L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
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
     * Sends type and then name, and unboxes the Boolean result with booleanValue.
     */
    public boolean hasDuplicate(String type, String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_153, new Object[]{type, name}, -2389882877093995115L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Sends the subfolder name and unboxes the Boolean result.
     */
    public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicateSubfolder_154, new Object[]{name}, -5634004295841982079L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Boxes index with Integer.valueOf, which may reuse cached instances, whereas getChildAt uses
     * new Integer; either way the remote side receives an Integer of equal value.
     */
    public void insertChild(PublicObjectInterface poi, int index) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_insertChild_155,
                    new Object[]{poi, Integer.valueOf(index)},
                    -1596181210257402746L);
        } catch (RuntimeException e) {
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
     * Sends the operation name and unboxes the Boolean result.
     */
    public boolean isAuthorized(String operation) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isAuthorized_156, new Object[]{operation}, -7458754144697034750L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Declares only RemoteException and unboxes a Boolean.
     */
    public boolean isCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isCompatible_157, null, 4396838762240044315L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes a Boolean.
     */
    public boolean isDeleted() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDeleted_158, null, 8099807911319441201L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes a Boolean.
     */
    public boolean isDestroyed() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isDestroyed_159, null, -1148092397092838689L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * FolderInterface check that unboxes a Boolean and also passes ServiceException through.
     */
    public boolean isEmpty() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isEmpty_160, null, 9136275027625107786L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Sends the item and unboxes the Boolean result.
     */
    public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isItemNameUnique_161, new Object[]{item}, -3120174108419834345L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Boxes level with Integer.valueOf before channel; isLoggingEnabled(2, "c") sends {Integer 2,
     * "c"}.
     */
    public boolean isLoggingEnabled(int level, String channel) throws RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_isLoggingEnabled_162,
                    new Object[]{Integer.valueOf(level), channel},
                    2969419144513885340L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares ServiceException as well as RemoteException and unboxes a Boolean.
     */
    public boolean isObjectAlive() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_isObjectAlive_163, null, 8154455009868232890L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Declares only RemoteException and unboxes a Boolean.
     */
    public boolean isReadCompatible() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_isReadCompatible_164, null, -5239268838906397000L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends four arguments: the boxed level, channel, message and cause. The Throwable is
     * marshalled like any other argument.
     */
    public void logMessage(int level, String channel, String message, Throwable cause) throws RemoteException {
        try {
            ref.invoke(this,
                    $method_logMessage_165,
                    new Object[]{Integer.valueOf(level), channel, message, cause},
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
     * One-String overload, index 166; the result is cast to FolderInterface.
     */
    public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_makeSubfolder_166, new Object[]{name}, -1592719522784438389L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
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
     * Two-String overload, index 167; it sends name and then description.
     */
    public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_makeSubfolder_167,
                    new Object[]{name, description},
                    9205646082851431090L);
            return (FolderInterface) result;
        } catch (RuntimeException e) {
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
     * IllegalArgumentException is unchecked, so no extra clause is needed; the hostType int is
     * boxed with Integer.valueOf.
     */
    public String mapNameToFilesystem(int hostType, String name, String extension) throws IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_mapNameToFilesystem_168,
                    new Object[]{Integer.valueOf(hostType), name, extension},
                    -2603739859729675193L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes hostType the same way as mapNameToFilesystem, but also declares and rethrows
     * ServiceException.
     */
    public String mapUrlToFilesystem(int hostType, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_mapUrlToFilesystem_169,
                    new Object[]{Integer.valueOf(hostType), url, extension},
                    6144668774629123352L);
            return (String) result;
        } catch (RuntimeException e) {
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
     * Unboxes a Boolean result from a no-argument call.
     */
    public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_moveMembersOnOverflow_170, null, -3017997695512880933L);
            return ((java.lang.Boolean) result).booleanValue();
        } catch (RuntimeException e) {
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
     * Sends the destination folder as the only argument.
     */
    public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_moveTo_171, new Object[]{folder}, 7580459055171175779L);
        } catch (RuntimeException e) {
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
     * Sends name and then clsidHint, and casts the result to PublicObjectInterface.
     */
    public PublicObjectInterface newChild(String name, String clsidHint) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this,
                    $method_newChild_172,
                    new Object[]{name, clsidHint},
                    -8642708394687445570L);
            return (PublicObjectInterface) result;
        } catch (RuntimeException e) {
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
     * Returns the remote result uncast, as getRepositoryEntity does.
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_newServiceObject_173, null, -1437652691020425890L);
            return result;
        } catch (RuntimeException e) {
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
     * Void, no-argument remote refresh; the stub holds no local copy of the object's data to
     * update.
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_refresh_174, null, -1839555486148286050L);
        } catch (RuntimeException e) {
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
     * Forwards the entry to remove, using the same parameter type as addAccessControl.
     */
    public void removeAccessControl(AccessControlEntryInterface access) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAccessControl_175, new Object[]{access}, -1862049023385373997L);
        } catch (RuntimeException e) {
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
     * MMFolderInterface counterpart of addAssociation.
     */
    public void removeAssociation(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeAssociation_176, new Object[]{item}, -8758338492709473604L);
        } catch (RuntimeException e) {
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
     * Forwards the child to remove to the MutableContainerInterface operation.
     */
    public void removeChild(PublicObjectInterface poi) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeChild_177, new Object[]{poi}, -8864067691836523255L);
        } catch (RuntimeException e) {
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
     * DocumentInterface is again written with its full package name.
     */
    public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeDocument_178, new Object[]{document}, -626157738803042824L);
        } catch (RuntimeException e) {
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
     * Sends only the extension's name.
     */
    public void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeExtension_179, new Object[]{name}, -2243322018182452874L);
        } catch (RuntimeException e) {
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
     * Forwards the group to remove.
     */
    public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeGroup_180, new Object[]{group}, -3683212088916611931L);
        } catch (RuntimeException e) {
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
     * Forwards the implementor to remove.
     */
    public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeImplementor_181, new Object[]{implementor}, -4242807329324674108L);
        } catch (RuntimeException e) {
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
     * FolderInterface removal that takes the item object.
     */
    public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeItem_182, new Object[]{item}, 6453807741325920756L);
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, unlike addKeyword, which also declares ServiceException.
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_183, new Object[]{keyword}, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the property object to remove.
     */
    public void removeObjectProperty(PropertyInterface propertyObject) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removeObjectProperty_184,
                    new Object[]{propertyObject},
                    8562020026125038827L);
        } catch (RuntimeException e) {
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
     * Sends the principals List and the permissions List, principals first.
     */
    public void removePermissions(List principals, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removePermissions_185,
                    new Object[]{principals, permissions},
                    -1430451686368349931L);
        } catch (RuntimeException e) {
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
     * Forwards the prompt to remove.
     */
    public void removePrompt(BaseOMRPromptInterface omrPrompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_186, new Object[]{omrPrompt}, 4878571439251676625L);
        } catch (RuntimeException e) {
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
     * Forwards the property set to remove.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_187, new Object[]{propertySet}, -1762761268643204279L);
        } catch (RuntimeException e) {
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
     * Forwards the responsibility to remove.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this,
                    $method_removeResponsibleParty_188,
                    new Object[]{responsibility},
                    4830765569045425021L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeSubfolder_189, new Object[] { name}, -740700155480035133L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards the prototype to remove from the used-by list.
     */
    @Override
    public void removeUsedByPrototype(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_190, new Object[] { item}, -4720865520760467769L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMFolderInterface removal by String key.
     */
    @Override
    public void removeUserAttribute(String key) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_191, new Object[] { key}, 8882137528149707820L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Void, no-argument remote rollback.
     */
    @Override
    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_192, null, -2202008398766919932L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the attribute name and value; ServiceException passes through.
     */
    @Override
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            // The order name, value must match the parameter order of the interface method.
            // Swapping them would send the values to the wrong parameters on the remote side.
            ref.invoke(this, $method_setAttribute_193, new Object[] { name, value}, -2458388572954640062L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the whole attributes Map as one argument.
     */
    @Override
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_194, new Object[] { attributes}, 8200640145628384533L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Date as the only argument; the remote side receives a serialized copy.
     */
    @Override
    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_195, new Object[] { date}, -3026614709938785542L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the modify Date as the only argument.
     */
    @Override
    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_196, new Object[] { date}, -5147168707197780719L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so there is no ServiceException clause.
     */
    @Override
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_197, null, -5004225688189518098L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends the description.
     */
    @Override
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_198, new Object[] { description}, 1187524813690193809L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the documents List as one argument.
     */
    @Override
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_199, new Object[] { documents}, 4887713659993296414L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the extensions List as one argument.
     */
    @Override
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_200, new Object[] { extensions}, -8569115626697169622L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the folder type String.
     */
    @Override
    public void setFolderType(String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_201, new Object[] { type}, -7787676360753664499L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked and is handled by the first clause; the id is sent as the
     * only argument.
     */
    @Override
    public void setGUID(String id) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_202, new Object[] { id}, -8022097097633271269L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMMetadataInterface setter that sends a Map.
     */
    @Override
    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_203, new Object[] { properties}, -2076829255794239846L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the groups List.
     */
    @Override
    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_204, new Object[] { groups}, -9212897321217132214L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the indicator String to MMFolderInterface's setter.
     */
    @Override
    public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_205, new Object[] { indicator}, -7479003955409908987L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the keywords List.
     */
    @Override
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_206, new Object[] { keywords}, -1309350114524522354L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name and then value to MMFolderInterface's setMMAttribute.
     */
    @Override
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_207, new Object[] { name, value}, 1997335002187127042L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the attribute Map.
     */
    @Override
    public void setMMAttributes(Map data) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_208, new Object[] { data}, -3453512166758049412L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the user attribute Map.
     */
    @Override
    public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_209, new Object[] { props}, -6103154828678073158L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and uses the Method resolved on MetadataInterface.
     */
    @Override
    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_210, new Object[] { name}, 1344297395548290975L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the object properties List.
     */
    @Override
    public void setObjectProperties(List properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_211, new Object[] { properties}, 1537039905971296981L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the owner String.
     */
    @Override
    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOwner_212, new Object[] { owner}, -5252102759142200383L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends identity and then permission, matching the order getPermission uses.
     */
    @Override
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_213, new Object[] { identity, permission}, 3407969378909405818L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the PropertyGroupInterface.
     */
    @Override
    public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_214, new Object[] { group}, 6416565585152718577L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one prompt; setPrompts below takes a List.
     */
    @Override
    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_215, new Object[] { prompt}, -3546965409003434592L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prompts List.
     */
    @Override
    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_216, new Object[] { prompts}, -2684518266735598211L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Its throws clause lists RemoteException first, as getProperties does; the catch order is
     * unchanged.
     */
    @Override
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            ref.invoke(this, $method_setProperties_217, new Object[] { properties}, -4406590306618415332L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the remarks List.
     */
    @Override
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_218, new Object[] { remarks}, 3751382643998809091L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares IllegalStateException, which is unchecked, and RemoteException; the repository is
     * sent as the only argument.
     */
    @Override
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_219, new Object[] { repository}, -590793409437549854L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the user properties Map.
     */
    @Override
    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_220, new Object[] { properties}, -2239297007928827940L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prototype object.
     */
    @Override
    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_221, new Object[] { prototype}, -8365965686737243589L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the result cast to MetadataInterface.
     */
    @Override
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_startTransaction_222, null, -689457942801763159L);
            return ((MetadataInterface) result);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and casts the result to byte[].
     */
    @Override
    public byte[] toByteArray() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_toByteArray_223, null, 8118768722891900725L);
            return ((byte[]) result);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and forwards the item.
     */
    @Override
    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_224, new Object[] { item}, 8887735454357848532L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Void, no-argument remote uncheckout.
     */
    @Override
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_225, null, -5716341387863267811L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Void, no-argument remote update.
     */
    @Override
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_226, null, 1280084423979775606L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the property bag as the only argument.
     */
    @Override
    public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_227, new Object[] { bag}, 662849026219986492L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Void, no-argument remote version call, which uses the last Method the static initializer
     * resolved.
     */
    @Override
    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_228, null, 8832550225779068552L);
        } catch (RuntimeException exception) {
            throw exception;
        } catch (RemoteException exception) {
            throw exception;
        } catch (ServiceException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
