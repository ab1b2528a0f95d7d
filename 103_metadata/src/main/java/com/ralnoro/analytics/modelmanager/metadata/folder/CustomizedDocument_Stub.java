/*
 * Client-side RMI proxy for one remote object that acts as a folder, document and metadata item:
 * each interface method is forwarded unchanged through the RemoteRef kept by RemoteStub, and
 * nothing is computed or cached per instance. When the class is first initialized, a static block
 * resolves one java.lang.reflect.Method per remote operation and stores it in a static field that
 * all instances then only read. Each forwarding method packs its arguments into an Object array,
 * boxing int and boolean values, calls ref.invoke with that Method and a fixed long method hash,
 * then casts or unboxes the reply. Declared exceptions are rethrown as they are, and any other
 * checked exception is wrapped in java.rmi.UnexpectedException. The proxy enforces no call order:
 * any required sequence, such as checkout before checkin or startTransaction before commit, is
 * left to the remote object.
 */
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
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import java.net.URI;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Final, so no subclass can change how calls are marshalled. Extending RemoteStub supplies the
 * protected ref field and the equals, hashCode and toString behaviour that RemoteObject bases on
 * the remote reference. The implements list decides which types a client can cast this proxy to;
 * since the class is concrete, every method of every listed interface needs a forwarding body here
 * and a Method field resolved in the static block.
 */
public final class CustomizedDocument_Stub
   extends RemoteStub
   implements
      CustomizedDocumentInterface,
      MMFolderInterface,
      FolderInterface,
      PublicObjectInterface,
      MetadataInterface,
      Remote
{
   /**
    * RMI serializes this stub whenever the remote reference is passed between JVMs, so both ends
    * must see the same value; changing it makes deserialization fail with InvalidClassException
    * against a peer that holds the other value.
    */
   private static final long serialVersionUID = 2;

   /**
    * One resolved Method per remote operation, assigned once by the static block and then only
    * read. The suffixes number the fields from 0 to 236, which gives each overload, such as
    * getChildren_59 and getChildren_60, a field of its own. Each forwarding method must pass the
    * field resolved for its own signature, together with the hash for that same signature.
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
    * Two fields for the two addNoteTextStore overloads: _17 takes a TextStoreInterface, _18 takes
    * four Strings.
    */
   private static Method $method_addNoteTextStore_17;
   private static Method $method_addNoteTextStore_18;
   /**
    * Overload pair for addObjectProperty: _19 takes a PropertyInterface, _20 takes four Strings.
    */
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
    * getChildren_59 is the no-argument form and getChildren_60 the form filtered by a String type.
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
   /**
    * getItemSublist_90 takes two ints, getItemSublist_91 adds a String type as a third parameter.
    */
   private static Method $method_getItemSublist_90;
   private static Method $method_getItemSublist_91;
   private static Method $method_getItems_92;
   private static Method $method_getItemsByClass_93;
   private static Method $method_getItemsByType_94;
   private static Method $method_getKeywords_95;
   private static Method $method_getLockedBy_96;
   private static Method $method_getMMAttribute_97;
   private static Method $method_getMMAttributes_98;
   /**
    * getMMPath_99 takes no arguments and getMMPath_100 takes one String; the two also declare
    * different exceptions.
    */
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
   /**
    * getPath_116 is resolved on FolderInterface and getPath_117 on MetadataInterface, so the pair
    * spans two declaring interfaces.
    */
   private static Method $method_getPath_116;
   private static Method $method_getPath_117;
   private static Method $method_getPathUrl_118;
   private static Method $method_getPaths_119;
   private static Method $method_getPermission_120;
   /**
    * getPermissions_121 takes an identity only; getPermissions_122 adds a String array of
    * permission names.
    */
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
   /**
    * getSubfolders_144 comes from FolderInterface with no parameters; getSubfolders_145 comes from
    * MMFolderInterface and takes a boolean.
    */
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
   /**
    * Used by isLoggingEnabled, which sends an int level and a String name and reads back a
    * Boolean.
    */
   private static Method $method_isLoggingEnabled_166;
   private static Method $method_isObjectAlive_167;
   private static Method $method_isReadCompatible_168;
   /**
    * Used by logMessage, the only lookup whose parameters include java.lang.Throwable.
    */
   private static Method $method_logMessage_169;
   /**
    * makeSubfolder_170 takes a name only; makeSubfolder_171 takes a name and a description.
    */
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
    * Cached Class objects, one per type named in the field. In each name, the dots of the
    * qualified class name are replaced by $, so this field stands for
    * com.ralnoro.services.information.metadata.MetadataInterface. The fields are static and not final,
    * so each can be assigned once and reused instead of resolving the class again.
    */
   static Class class$com$sas$services$information$metadata$MetadataInterface;
   /**
    * Parameter type shared by addAccessControl and removeAccessControl; like its siblings it stays
    * null until the static block first needs it, then holds the loaded Class.
    */
   static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
   /**
    * Declaring type for the MMFolderInterface operations; its first use in the static block loads
    * it, and later lookups reuse the stored Class.
    */
   static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
   /**
    * The most reused cache: the first String parameter in the static block loads java.lang.String
    * and every later String parameter reads this field instead.
    */
   static Class class$java$lang$String;
   /**
    * Parameter type for the Map-taking operations, among them addAttributes, setAttributes,
    * setMMAttributes, setProperties and setUserProperties.
    */
   static Class class$java$util$Map;
   /**
    * Parameter type of addBinaryAttachment and addBinaryFile, the two lookups that take a byte
    * stream.
    */
   static Class class$java$io$InputStream;
   /**
    * Declaring type for addChild, insertChild and removeChild. Those lookups throw
    * NoSuchMethodException unless this interface has, directly or by inheritance, public methods
    * with exactly those parameter types.
    */
   static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
   /**
    * Serves twice: as declaring type for operations such as getName, getIdentifier and
    * getTypeDescriptor, and as parameter type of addChild, insertChild and removeChild.
    */
   static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
   /**
    * Parameter type of addDocument and removeDocument.
    */
   static Class class$com$sas$services$information$metadata$DocumentInterface;
   /**
    * Parameter type of addGroup and removeGroup.
    */
   static Class class$com$sas$services$information$metadata$GroupInterface;
   /**
    * Parameter type of addImplementor and removeImplementor.
    */
   static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
   /**
    * Declaring type for the folder operations and also the parameter type of addSubfolder, copyTo
    * and moveTo.
    */
   static Class class$com$sas$services$information$metadata$FolderInterface;
   /**
    * Parameter type of the single-argument addNoteTextStore overload and of removeNoteTextStore.
    */
   static Class class$com$sas$services$information$metadata$TextStoreInterface;
   /**
    * Parameter type of the single-argument addObjectProperty overload and of removeObjectProperty.
    */
   static Class class$com$sas$services$information$metadata$PropertyInterface;
   /**
    * Parameter type of every List-taking lookup, from addPermissions to setVariables.
    */
   static Class class$java$util$List;
   /**
    * Second parameter type of addProcessorInterface.
    */
   static Class class$com$sas$services$information$publicobject$ProcessorInterface;
   /**
    * Parameter type of addPrompt, removePrompt and setPrompt.
    */
   static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
   /**
    * Parameter type of addPropertySet and removePropertySet.
    */
   static Class class$com$sas$services$information$metadata$PropertySetInterface;
   /**
    * Parameter type of addRemark.
    */
   static Class class$com$sas$services$information$metadata$RemarksInterface;
   /**
    * Parameter type of addResponsibleParty, removeResponsibleParty and
    * removeResponsiblePartyByIdentity.
    */
   static Class class$com$sas$services$information$publicobject$Responsibility;
   /**
    * The name encodes com.ralnoro.io.ReaderAdapter. It is one of the few types in this list that is
    * not an interface of the metadata packages.
    */
   static Class class$com$sas$io$ReaderAdapter;

   /**
    * Declaring type for four lookups only: getAllPropertiesMap, getComparator,
    * getGeneralProperties and setGeneralProperties.
    */
   static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;

   /**
    * Declaring type for getChildAt, getChildCount, both getChildren overloads and newChild.
    */
   static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
   /**
    * Parameter type of getItemByClass and getItemsByClass, whose callers pass a Class object as an
    * argument.
    */
   static Class class$java$lang$Class;
   /**
    * First parameter type of getPermission, both getPermissions overloads and setPermission.
    */
   static Class class$com$sas$services$information$metadata$IdentityInterface;
   /**
    * Second parameter type of getPermission and setPermission.
    */
   static Class class$com$sas$services$security$PermissionInterface;
   /**
    * Holds the Class for String[], used only by the two-argument getPermissions lookup.
    */
   static Class array$Ljava$lang$String;
   /**
    * Fourth parameter type of logMessage.
    */
   static Class class$java$lang$Throwable;
   /**
    * Parameter type of setContentCreateDate and setContentModifyDate.
    */
   static Class class$java$util$Date;
   /**
    * Parameter type of setPrimaryPropertyGroup.
    */
   static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
   /**
    * Parameter type of setRepository.
    */
   static Class class$com$sas$services$information$RepositoryInterface;

   /**
    * Parameter type of updateFromBag.
    */
   static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

	// Resolves the remote interface methods once; each Class object is looked up lazily and cached.
	static {
		// A missing method throws NoSuchMethodException, which is caught below; a missing class
		// throws the NoClassDefFoundError raised by class$, which passes straight out. Java's
		// class initialization rules rethrow an Error from a static initializer as it is and mark
		// the class as failed, so later attempts to use it fail with NoClassDefFoundError; a proxy
		// whose interfaces no longer match cannot be constructed.
		try {
			// getMethod with no parameter types finds the public no-argument add and searches
			// superinterfaces too, so the method may be declared on an interface that
			// MetadataInterface extends.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
			// Trace of the caching: MetadataInterface was loaded and stored by the add lookup, so
			// here its expression only reads the field, and AccessControlEntryInterface is the
			// only class loaded anew.
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))) });
			// First lookup on MMFolderInterface; this fills its cache field, which later
			// MMFolderInterface lookups such as addBinaryAttachment and addHistory read without
			// loading again.
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			// Both String parameters go through the same expression: the first evaluation loads
			// java.lang.String and assigns the field, the second finds it set, so both array slots
			// hold the same Class.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// A single Map parameter; getMethod matches the parameter list exactly, so an overload
			// declared with another map type would not be found by this lookup.
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			// Three parameters in order InputStream, String, Map; the Class array order must match
			// the declaration order, since getMethod compares positions.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { (class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			// Primitive parameters use boolean.class directly; the literal already names a Class
			// constant, so it needs no cache field and no loading call.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { (class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), boolean.class });
			// addChild is looked up on MutableContainerInterface, whose cache field is first set
			// here and read again for insertChild and removeChild.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))) });
			// DocumentInterface is loaded by its metadata-package name; the forwarding method
			// spells its parameter with the same full name so the two sides agree.
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface"))) });
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface"))) });
			$method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))) });
			// First FolderInterface lookup, so its cache field is assigned here; the parameter is
			// a MetadataInterface, read from its already-filled field.
			$method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// Two String parameters distinguish addNewItem from addItem, which takes a
			// MetadataInterface; both are FolderInterface operations.
			$method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// The two addNoteTextStore lookups differ only in parameter list: one
			// TextStoreInterface here, four Strings in the next statement.
			$method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface"))) });
			// Four String parameters select the second addNoteTextStore overload; a three- or
			// five-String list would throw NoSuchMethodException and stop initialization.
			$method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface"))) });
			$method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// Both parameters are List; the lookup cannot tell which list carries additions and
			// which removals, so that meaning rests on argument order in the forwarding method.
			$method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			// Resolved on PublicObjectInterface, with a String and a ProcessorInterface from the
			// publicobject package as parameters.
			$method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface"))) });
			$method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))) });
			$method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface"))) });
			$method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))) });
			$method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))) });
			// FolderInterface is both declaring type and parameter; its field was filled by
			// earlier folder lookups, so neither expression loads a class here.
			$method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))) });
			// The reader parameter is com.ralnoro.io.ReaderAdapter, not java.io.Reader. An exact-type
			// lookup fails if the declared type changes to a supertype or subtype.
			$method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			// Same shape as addBinaryFile but with a ReaderAdapter in place of the InputStream;
			// the boolean again needs no cache.
			$method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), boolean.class });
			// MetadataInterface serves as both declaring and parameter type, so both expressions
			// read the same field.
			$method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			// checkin, checkout and commit take no parameters and are all resolved on
			// MetadataInterface.
			$method_checkin_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
			$method_checkout_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
			$method_commit_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
			// copyTo takes a FolderInterface then a String; the order here fixes the order of the
			// argument array in the forwarding method.
			$method_copyTo_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_countAssociatedObjects_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_delete_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
			$method_deleteAttribute_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_deleteAttributes_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_deleteItem_40 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_deleteSubfolder_41 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_destroy_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy");
			// enableRefresh takes a single primitive boolean on MMFolderInterface.
			$method_enableRefresh_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("enableRefresh", new Class[] { boolean.class });
			// The four findParent lookups take no parameters and are all resolved on
			// MMFolderInterface.
			$method_findParentLifecycle_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
			$method_findParentObject_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject");
			$method_findParentProject_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
			$method_findParentVersion_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
			$method_getAccessControls_48 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
			// First MMMetadataInterface lookup; its cache field is assigned here and reused by
			// getComparator, getGeneralProperties and setGeneralProperties.
			$method_getAllPropertiesMap_49 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap");
			$method_getAssociatedObjects_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getAttachmentContent_51 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getAttribute_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getAttributes_53 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
			$method_getAuthorizationUtil_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil");
			$method_getBinaryAttachment_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getBinaryFile_56 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// First lookup on PublicObjectContainerInterface, with a primitive int parameter given
			// as int.class.
			$method_getChildAt_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] { int.class });
			$method_getChildCount_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount");
			// getChildren is resolved twice: with no parameters here and with a String in the next
			// statement, filling two separate fields.
			$method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren");
			$method_getChildren_60 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getComparator_61 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
			$method_getContainer_62 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer");
			$method_getContent_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// getContentCreateDate and getContentModifyDate come from FolderInterface, while the
			// content lookups around them come from MMFolderInterface.
			$method_getContentCreateDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate");
			$method_getContentInfo_65 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo");
			$method_getContentItemByFileNameExtension_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItemByFileNameExtension", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// getContentItems takes a boolean, as do addBinaryFile, addTextFile, enableRefresh and
			// the second getSubfolders.
			$method_getContentItems_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { boolean.class });
			$method_getContentModifyDate_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate");
			$method_getCreateDate_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
			$method_getCreatedBy_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreatedBy");
			$method_getDescription_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
			$method_getDocuments_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments");
			$method_getEntityKey_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
			$method_getEntityURL_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
			$method_getExtensions_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
			$method_getFolderTemplate_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate");
			$method_getFolderType_77 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
			$method_getGUID_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
			$method_getGeneralProperties_79 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
			$method_getGroups_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups");
			$method_getHistory_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
			$method_getHistoryAsString_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
			$method_getIdentifier_83 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier");
			$method_getIdentities_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
			$method_getImplementors_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors");
			$method_getIndicatorDefined_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined");
			$method_getItem_87 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// First use of the java.lang.Class cache, for getItemByClass's second parameter.
			$method_getItemByClass_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))) });
			$method_getItemByType_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// Two int parameters; the next statement resolves the three-parameter overload that
			// adds a String.
			$method_getItemSublist_90 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { int.class, int.class });
			$method_getItemSublist_91 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { int.class, int.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getItems_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
			$method_getItemsByClass_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))) });
			$method_getItemsByType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getKeywords_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
			$method_getLockedBy_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy");
			$method_getMMAttribute_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getMMAttributes_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
			// getMMPath with no arguments; the next statement resolves the one-String overload.
			$method_getMMPath_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
			$method_getMMPath_100 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getMMUserAttributes_101 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
			$method_getModifiedBy_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifiedBy");
			$method_getModifyDate_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
			$method_getName_104 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName");
			$method_getNote_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
			$method_getNoteAsString_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
			$method_getNoteTextStore_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStore", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getNoteTextStores_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStores");
			$method_getNoteTextStoresByRole_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStoresByRole", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getObjectProperties_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties");
			$method_getObjectURI_111 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI");
			$method_getOwner_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
			$method_getParent_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent");
			$method_getParentPath_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getParents_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
			// getPath() is looked up on FolderInterface and getPath(String) on MetadataInterface;
			// each Method records the interface it was found through.
			$method_getPath_116 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
			$method_getPath_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// getPathUrl is resolved on PublicObjectInterface, the same declaring type as getName
			// and getIdentifier.
			$method_getPathUrl_118 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl");
			$method_getPaths_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// The second parameter type, PermissionInterface, comes from
			// com.ralnoro.services.security, not from the metadata package.
			$method_getPermission_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))) });
			$method_getPermissions_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))) });
			// The String array type is loaded by its JVM binary name "[Ljava.lang.String;", the
			// form Class.forName needs for array classes.
			$method_getPermissions_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))) });
			$method_getPreviousVersionNames_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
			$method_getPrimaryPropertyGroup_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup");
			$method_getProcessorInterface_125 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getPrompt_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt");
			$method_getPrompts_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts");
			$method_getProperties_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
			$method_getPropertyBag_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag");
			$method_getPropertySets_130 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets");
			$method_getPropertyTemplateName_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
			$method_getPublicTypeItem_132 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPublicTypeItem", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getReadableUrl_133 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl");
			$method_getRemarksList_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
			$method_getReposId_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
			$method_getReposKey_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
			$method_getRepository_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
			$method_getRepositoryEntity_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
			$method_getRepositoryName_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName");
			$method_getResourceFolder_140 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder");
			$method_getResponsibleParties_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties");
			$method_getState_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState");
			$method_getSubfolder_143 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// getSubfolders() comes from FolderInterface and getSubfolders(boolean) from
			// MMFolderInterface.
			$method_getSubfolders_144 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
			$method_getSubfolders_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { boolean.class });
			$method_getTextAttachment_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getTextFile_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_getTotalNumberOfItems_148 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems");
			$method_getTrackingId_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
			$method_getType_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
			$method_getTypeDescriptor_151 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor");
			$method_getUsageVersion_152 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion");
			$method_getUsedByPrototypes_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes");
			$method_getUserProperties_154 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
			$method_getUsingPrototype_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype");
			$method_getVersion_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_hasDuplicate_157 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_hasDuplicateSubfolder_158 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// insertChild pairs a PublicObjectInterface with a primitive int position.
			$method_insertChild_159 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))), int.class });
			$method_isAuthorized_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_isCompatible_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible");
			$method_isDeleted_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted");
			$method_isDestroyed_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed");
			$method_isEmpty_164 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty");
			$method_isItemNameUnique_165 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			// isLoggingEnabled and logMessage both start with an int level followed by a String
			// name.
			$method_isLoggingEnabled_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { int.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_isObjectAlive_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive");
			$method_isReadCompatible_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible");
			// logMessage has four parameters: int, String, String and Throwable, in that order.
			$method_logMessage_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { int.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))) });
			$method_makeSubfolder_170 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// Second makeSubfolder overload, with two String parameters.
			$method_makeSubfolder_171 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String,
			// String and differ only in name.
			$method_mapNameToFilesystem_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { int.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_mapUrlToFilesystem_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { int.class, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_moveMembersOnOverflow_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow");
			$method_moveTo_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))) });
			// newChild takes two Strings; the forwarding method sends them as type then name, in
			// this declared order.
			$method_newChild_176 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_newServiceObject_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
			$method_refresh_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
			$method_removeAccessControl_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))) });
			$method_removeAssociation_180 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_removeChild_181 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))) });
			$method_removeDocument_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface"))) });
			$method_removeExtension_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_removeGroup_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface"))) });
			$method_removeImplementor_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))) });
			$method_removeItem_186 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_removeKeyword_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_removeNoteTextStore_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeNoteTextStore", new Class[] { (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface"))) });
			$method_removeObjectProperty_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface"))) });
			$method_removePermissions_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_removePrompt_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))) });
			$method_removePropertySet_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface"))) });
			$method_removeResponsibleParty_193 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))) });
			$method_removeResponsiblePartyByIdentity_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsiblePartyByIdentity", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))) });
			$method_removeSubfolder_195 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_removeUsedByPrototype_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_removeUserAttribute_197 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_rollback_198 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
			$method_setAttribute_199 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setAttributes_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			// Date is the parameter of setContentCreateDate and setContentModifyDate; its field is
			// first filled here.
			$method_setContentCreateDate_201 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))) });
			$method_setContentModifyDate_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))) });
			$method_setDeleted_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted");
			$method_setDescription_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setDocuments_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setExtensions_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setFolderType_207 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setGUID_208 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// Last of the four MMMetadataInterface lookups.
			$method_setGeneralProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			$method_setGroups_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setIndicatorDefined_211 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setKeywords_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setMMAttribute_213 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setMMAttributes_214 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			$method_setMMUserAttributes_215 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			$method_setName_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_setNoteTextStores_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setNoteTextStores", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setObjectProperties_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setOwner_219 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			// setPermission uses the same identity and permission parameter pair as getPermission.
			$method_setPermission_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))), (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))) });
			$method_setPrimaryPropertyGroup_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { (class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface"))) });
			$method_setPrompt_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))) });
			$method_setPrompts_223 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			$method_setProperties_224 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			$method_setRemarksList_225 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });
			// RepositoryInterface is looked up in com.ralnoro.services.information, one package above
			// the metadata interfaces.
			$method_setRepository_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))) });
			$method_setUserProperties_227 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });
			$method_setUsingPrototype_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			// setVariables takes a List and a String and, unlike most setters here, is forwarded
			// as returning a value.
			$method_setVariables_229 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setVariables", new Class[] { (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });
			$method_startTransaction_230 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
			$method_toByteArray_231 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray");
			$method_transactionEvent_232 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))) });
			$method_uncheckout_233 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
			$method_update_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
			// PropertyBagInterface is loaded from its propertybag subpackage by full binary name.
			$method_updateFromBag_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface"))) });
			// Last lookup; once it succeeds, all 237 Method fields are non-null before any
			// instance can be constructed, because getMethod throws rather than returning null.
			$method_version_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
		} catch (NoSuchMethodException e) {
			// Converts the checked exception into an Error, so a mismatch between these names and
			// the interfaces on the class path stops class initialization at once instead of
			// passing a null Method to ref.invoke later.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

  /**
   * Takes the RemoteRef that carries calls to the remote object; RemoteStub keeps it in the
   * protected ref field that every forwarding method below reads. No null check is made, so a null
   * ref fails only on the first call, with a NullPointerException that the RuntimeException catch
   * passes through.
   */
  public CustomizedDocument_Stub(RemoteRef ref) {
    super(ref);
  }

  /**
   * Forwards the parameterless add operation. Methods without arguments pass null instead of an
   * empty array, which ref.invoke accepts; the reply carries no value, so success shows only as a
   * normal return.
   */
  public void add() throws ServiceException, RemoteException {
    try {
      // The long is the method hash for add(); the remote side uses it to pick the operation, so
      // it stays paired with $method_add_0 and this exact signature, and a hash the remote side
      // does not recognize makes the call fail rather than run another method.
      ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    } catch (RuntimeException e) {
      // Runtime exceptions, whether raised locally or carried back from the remote method, pass
      // through unchanged; this catch must come before the final Exception catch or they would be
      // wrapped.
      throw e;
    } catch (RemoteException e) {
      // RemoteException covers transport, marshalling and unmarshalling failures; every signature
      // here declares it, so it is rethrown as is.
      throw e;
    } catch (ServiceException e) {
      // ServiceException is declared by add, so it reaches the caller in its own type instead of
      // falling into the wrapping catch below.
      throw e;
    } catch (Exception e) {
      // Any other checked exception cannot leave through this signature, so it is wrapped in
      // UnexpectedException, itself a RemoteException; callers see a remote failure whose cause is
      // the real exception.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the entry as the only argument. RMI passes serializable arguments by copy and exported
   * remote objects as stubs, so changes the remote side makes to a copied entry are not seen by
   * the caller's object.
   */
  public void addAccessControl(AccessControlEntryInterface aclEntry) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAccessControl_1, new Object[] {aclEntry}, -1959013048160515739L);
    } catch (RuntimeException e) {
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
   * Resolved on MMFolderInterface rather than MetadataInterface; the associated object is the only
   * argument and nothing comes back, so success is signalled only by the absence of an exception.
   */
  public void addAssociation(MetadataInterface assoc) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAssociation_2, new Object[] {assoc}, 2885151860097553276L);
    } catch (RuntimeException e) {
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
   * Name and value go in that order; swapping them in the array would still compile because both
   * are Strings, so the order must match the parameter order of the resolved method.
   */
  public void addAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAttribute_3, new Object[] {name, value}, 761079132610767109L);
    } catch (RuntimeException e) {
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
   * The whole Map goes in one call; its keys and values must be serializable, and a marshalling
   * failure surfaces as a RemoteException subclass before the remote method runs.
   */
  public void addAttributes(Map attributes) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
    } catch (RuntimeException e) {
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
   * The reply is cast to ContentInterface; a null reply casts cleanly and is returned as null.
   * ItemAlreadyExistsException has no catch of its own, so it reaches the caller unwrapped only if
   * an earlier catch matches its type; otherwise the final catch wraps it.
   */
  public ContentInterface addBinaryAttachment(InputStream inputStream, String streamMimeType, Map props) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {inputStream, streamMimeType, props}, 4499547475465171979L);
      // A reply of another type makes this cast throw ClassCastException, which leaves through the
      // RuntimeException catch unchanged.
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
   * The boolean is sent as Boolean.TRUE or Boolean.FALSE because the argument array holds objects;
   * addBinaryFile(in, name, true), for example, sends {in, name, Boolean.TRUE}. The reply is cast
   * to ContentInterface.
   */
  public ContentInterface addBinaryFile(InputStream inputStream, String filename, boolean filenameOnly) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {inputStream, filename, (filenameOnly ? Boolean.TRUE : Boolean.FALSE)}, 8776158346438676333L);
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
   * The Method comes from MutableContainerInterface while this signature satisfies one of the
   * listed interfaces; both must agree on the single PublicObjectInterface parameter for the call
   * to reach the right operation.
   */
  public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
    } catch (RuntimeException e) {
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
   * The parameter is written with its full name, so it binds to the metadata-package
   * DocumentInterface whatever other type of that simple name is in scope, matching the class
   * loaded for $method_addDocument_8.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165L);
    } catch (RuntimeException e) {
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
   * Three Strings go in declared order: mimeType, description, extension. As in the other
   * all-String signatures, a reordering in the array would compile and change the meaning on the
   * remote side.
   */
  public void addExtension(String mimeType, String description, String extension) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addExtension_9, new Object[] {mimeType, description, extension}, -8576251689251054743L);
    } catch (RuntimeException e) {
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
   * The group object is the only argument and nothing is returned; removeGroup sends the same kind
   * of argument through its own Method and hash.
   */
  public void addGroup(GroupInterface groupObj) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addGroup_10, new Object[] {groupObj}, -4510615404322099249L);
    } catch (RuntimeException e) {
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
   * Sends name then description, both Strings, to the MMFolderInterface operation; the void reply
   * means the caller learns nothing about the stored entry from this call.
   */
  public void addHistory(String name, String description) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addHistory_11, new Object[] {name, description}, 1291587196713431389L);
    } catch (RuntimeException e) {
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
   * The software component is sent as the only argument; removeImplementor is the matching remote
   * operation with its own Method and hash.
   */
  public void addImplementor(SoftwareComponentInterface softwareComponent) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addImplementor_12, new Object[] {softwareComponent}, 3671917689200591261L);
    } catch (RuntimeException e) {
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
   * FolderInterface operation taking an existing MetadataInterface; compare addNewItem, which
   * takes a name and a type and returns an item instead of taking one.
   */
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
    } catch (RuntimeException e) {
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
   * One keyword String per call; setKeywords replaces a whole list, while this forwards a single
   * value.
   */
  public void addKeyword(String keyword) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665L);
    } catch (RuntimeException e) {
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
   * Sends name then type and casts the reply to MetadataInterface; the caller gets back whatever
   * item the remote side returns, or null if it returns none.
   */
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {name, type}, -4082275052932016335L);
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
   * Single-String MMFolderInterface operation; getNote and getNoteAsString are the read operations
   * forwarded under the same declaring interface.
   */
  public void addNote(String note) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219L);
    } catch (RuntimeException e) {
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
   * First of two overloads: it uses $method_addNoteTextStore_17 and returns nothing, while the
   * four-String form uses _18 and returns a TextStoreInterface. Swapping the fields would send
   * this one-element array to an operation expecting four.
   */
  public void addNoteTextStore(TextStoreInterface textStore) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addNoteTextStore_17, new Object[] {textStore}, 5903230379870836708L);
    } catch (RuntimeException e) {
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
   * Four Strings in the order text, mimeType, name, language; the reply is cast to
   * TextStoreInterface, and a null reply is returned as null.
   */
  public TextStoreInterface addNoteTextStore(String text, String mimeType, String name, String language) throws ServiceException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addNoteTextStore_18, new Object[] {text, mimeType, name, language}, 9081379497953764428L);
      return ((TextStoreInterface) result);
    } catch (RuntimeException e) {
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
   * Object-form overload using $method_addObjectProperty_19; the four-String form below uses _20
   * and a different hash.
   */
  public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addObjectProperty_19, new Object[] {property}, -201275909706460916L);
    } catch (RuntimeException e) {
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
   * Sends name, type, value and metadata in that order; all four are Strings, so only their
   * position tells the remote side which is which.
   */
  public void addObjectProperty(String name, String type, String value, String metadata) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addObjectProperty_20, new Object[] {name, type, value, metadata}, -623876053988348648L);
    } catch (RuntimeException e) {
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
   * The first list is sent as addAction and the second as removeAction; swapping the arguments
   * would compile and reverse their meaning on the remote side.
   */
  public void addPermissions(List addAction, List removeAction) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPermissions_21, new Object[] {addAction, removeAction}, 4266949707165814556L);
    } catch (RuntimeException e) {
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
   * Resolved on PublicObjectInterface; the MIME type String comes first and the processor second,
   * matching the Class array of the lookup.
   */
  public void addProcessorInterface(String mimeType, ProcessorInterface processorInterface) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addProcessorInterface_22, new Object[] {mimeType, processorInterface}, 765618523448401727L);
    } catch (RuntimeException e) {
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
   * The prompt is the only argument; removePrompt and setPrompt take the same parameter type
   * through their own Methods.
   */
  public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPrompt_23, new Object[] {prompt}, 2387313239210872053L);
    } catch (RuntimeException e) {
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
   * Forwards one property set; removePropertySet is the matching remote operation.
   */
  public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addPropertySet_24, new Object[] {propertySet}, -5307732752993837446L);
    } catch (RuntimeException e) {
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
   * Forwards one remark; the list form is getRemarksList and setRemarksList.
   */
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addRemark_25, new Object[] {remark}, 1300461909816599354L);
    } catch (RuntimeException e) {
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
   * The Responsibility object is the only argument; the two remove operations take the same type
   * but are separate remote calls with distinct hashes.
   */
  public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addResponsibleParty_26, new Object[] {responsibility}, -4792776271873261033L);
    } catch (RuntimeException e) {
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
   * The folder passed here is sent as an argument, either copied or as a stub if it is an exported
   * remote object, per RMI argument rules.
   */
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addSubfolder_27, new Object[] {folder}, -2299804324852573816L);
    } catch (RuntimeException e) {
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
   * Sends reader, MIME type and property map in that order and casts the reply to
   * ContentInterface. The parameter is a ReaderAdapter to match the resolved Method, so callers
   * must pass that type rather than any Reader.
   */
  public ContentInterface addTextAttachment(ReaderAdapter reader, String streamMimeType, Map props) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addTextAttachment_28, new Object[] {reader, streamMimeType, props}, 7153395595760515994L);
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
   * Mirror of addBinaryFile for character data: filenameOnly is boxed to Boolean.TRUE or
   * Boolean.FALSE and the reply is cast to ContentInterface.
   */
  public ContentInterface addTextFile(ReaderAdapter reader, String filename, boolean filenameOnly) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      Object result = ref.invoke(this, $method_addTextFile_29, new Object[] {reader, filename, (filenameOnly ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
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
   * Declares only RemoteException, so there is no ServiceException catch: only RuntimeException
   * and RemoteException pass through unwrapped, and every other Exception from the remote side
   * arrives wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface meta) throws RemoteException {
    try {
      ref.invoke(this, $method_addTransactionListener_30, new Object[] {meta}, -6511777332369908940L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards one MetadataInterface; removeUsedByPrototype is the matching remote operation with
   * its own hash.
   */
  public void addUsedByPrototype(MetadataInterface child) throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_addUsedByPrototype_31, new Object[] {child}, -56984416780417172L);
    } catch (RuntimeException e) {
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
   * No arguments and no reply; this proxy holds no lock state itself, so whether a checkout must
   * come first is decided by the remote object.
   */
  public void checkin() throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
    } catch (RuntimeException e) {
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
   * Parameterless call whose effect is visible only on the remote side, for example through
   * getLockedBy, which is forwarded separately.
   */
  public void checkout() throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
    } catch (RuntimeException e) {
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
   * Loads a class by binary name for the static block, through Class.forName, which uses the class
   * loader that defined this class. The checked ClassNotFoundException becomes
   * NoClassDefFoundError with the same message, so a missing type aborts class initialization just
   * as a missing method does.
   */
  static Class class$(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Parameterless remote commit; any failure in it reaches the caller as ServiceException,
   * RemoteException, a runtime exception or a wrapped UnexpectedException.
   */
  public void commit() throws ServiceException, RemoteException {
    try {
      ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
    } catch (RuntimeException e) {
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
   * Sends the target folder and the name in that order and casts the reply to MetadataInterface;
   * the caller receives whatever item the remote side returns, which is separate from this proxy's
   * own remote reference.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_35, new Object[] { folder, name }, -8693026299199155888L);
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
   * The remote int comes back boxed as an Integer and is unboxed here; a reply of Integer 4, for
   * example, returns 4. A null reply would throw NullPointerException on intValue, which the
   * RuntimeException catch passes through.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_36, new Object[] { association }, -8632884651968850056L);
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
   * Parameterless remote delete; the explicit return inside the try only ends the method early and
   * changes nothing.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
      return;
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
   * Removes one attribute by name; deleteAttributes takes a List of names in a single call through
   * its own Method.
   */
  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_38, new Object[] { name }, -7430859456983296692L);
      return;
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
   * The whole names list is sent in one call, so it costs one round trip regardless of how many
   * names it holds.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_39, new Object[] { names }, 5911159917882062437L);
      return;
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
   * FolderInterface operation taking the item object; deleteSubfolder and removeSubfolder identify
   * their target by a String name instead.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_40, new Object[] { item }, -237655255180519283L);
      return;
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
   * Identifies the subfolder by name; removeSubfolder takes the same String but is a separate
   * remote operation with a different hash.
   */
  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteSubfolder_41, new Object[] { name }, 6688590737044009946L);
      return;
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
   * Declares only RemoteException: without a ServiceException catch, every checked exception other
   * than RemoteException is wrapped in UnexpectedException by the final catch.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
      return;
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
   * The flag travels boxed: enableRefresh(false) sends {Boolean.FALSE}. The signature declares
   * only RemoteException, so other checked exceptions arrive wrapped.
   */
  public void enableRefresh(boolean enable)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_enableRefresh_43, new Object[] { enable ? Boolean.TRUE : Boolean.FALSE }, -62277598504460936L);
      return;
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
   * Parameterless MMFolderInterface call; the reply is cast to LifecycleInterface, and a null
   * reply is returned as null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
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
   * Parameterless call whose reply is cast to FolderInterface; the cast checks only the type, so a
   * null reply is returned as null.
   */
  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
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
   * Same pattern as findParentLifecycle, with the reply cast to ProjectInterface.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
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
   * Same pattern again, with the reply cast to VersionInterface.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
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
   * The reply is cast to a raw List without checking its elements; a wrong element type would show
   * up only when the caller reads them.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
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
   * MMMetadataInterface operation; the reply is cast to a raw Map, so its key and value types are
   * not checked here.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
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
   * The String type argument is sent unchanged; countAssociatedObjects takes the same kind of
   * String and returns an int instead of a List.
   */
  public List getAssociatedObjects(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_50, new Object[] { type }, -8148529290345755162L);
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
   * Declares FileNotFoundException, so it gets its own catch and keeps its type; the reply is cast
   * to ContentInterface.
   */
  public ContentInterface getAttachmentContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttachmentContent_51, new Object[] { filename }, -1960948503673154861L);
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
      // FileNotFoundException and RemoteException are both IOExceptions but neither extends the
      // other, so the order of these two catches does not change which one matches.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one attribute name and casts the reply to String; a null reply is returned as null.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_52, new Object[] { name }, 2963675235010960570L);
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
   * Fetches all attributes in one call; the raw Map cast does not check its entries.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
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
   * The reply is cast to AuthorizationUtilInterface; it is a copy or a stub depending on how the
   * remote side returns it, per RMI return-value rules.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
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
   * Declares FileNotFoundException, which has its own catch; the reply is cast to InputStream.
   */
  public InputStream getBinaryAttachment(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryAttachment_55, new Object[] { filename }, -4434508598421637295L);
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
   * Same exception set and cast as getBinaryAttachment, through a different Method and hash.
   */
  public InputStream getBinaryFile(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryFile_56, new Object[] { filename }, 827945639094940671L);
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
   * The index is boxed for the argument array: getChildAt(2) sends {Integer 2}. No range check is
   * made here; the remote side receives the index as given.
   */
  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildAt_57, new Object[] { new Integer(index) }, -5303568000893013556L);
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
   * The child count comes back as an Integer and is unboxed; a reply of Integer 0 returns 0, and a
   * null reply would throw NullPointerException.
   */
  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L);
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
   * No-argument overload using $method_getChildren_59 and a null argument array; the
   * String-filtered form below uses _60.
   */
  public List getChildren()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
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
   * The type String is the only argument; the reply is cast to a raw List.
   */
  public List getChildren(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_60, new Object[] { type }, -7516628806672210400L);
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
   * MMMetadataInterface operation declaring only RemoteException; the Comparator comes back as an
   * unmarshalled object and is cast without checking what it compares.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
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
   * The reply is cast to PublicObjectContainerInterface; a null reply is returned as null.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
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
   * Third of the content reads declaring FileNotFoundException; the reply is cast to
   * ContentInterface.
   */
  public ContentInterface getContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_63, new Object[] { filename }, 2866950258644469729L);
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
   * The reply is cast to Date; as an unmarshalled value it is a copy, so changing it does not
   * change the remote value.
   */
  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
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
   * Resolved on FolderInterface; the reply is cast to ContentInfo.
   */
  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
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
   * Returns a raw List even though the name reads singular; the extension String is the only
   * argument.
   */
  public List getContentItemByFileNameExtension(String extension)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] { extension }, 8481076891051115840L);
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
   * The recursive flag is boxed: getContentItems(true) sends {Boolean.TRUE}. The reply is cast to
   * a raw List.
   */
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentItems_67, new Object[] { recursive ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);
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
   * FolderInterface counterpart of getContentCreateDate, with the reply cast to Date.
   */
  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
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
   * MetadataInterface date read; the reply is cast to Date and is an independent copy.
   */
  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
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
   * Parameterless read; the reply is cast to String and a null reply stays null.
   */
  public String getCreatedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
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
   * Declares only RemoteException, so there is no ServiceException catch and any other checked
   * exception comes back wrapped.
   */
  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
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
   * The reply is cast to a raw List; setDocuments sends such a list back the other way.
   */
  public List getDocuments()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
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
   * IllegalStateException in the throws clause is unchecked, so the RuntimeException catch
   * rethrows it unchanged along with any other runtime exception.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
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
   * Parameterless read; the reply is cast to String.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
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
     * The reply is cast to a raw List; setExtensions is the matching write operation.
     */
    public List getExtensions()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getExtensions_75, null, -6484744825045916060L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMFolderInterface operation; the reply is cast to FolderTemplate.
     */
    public FolderTemplate getFolderTemplate()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getFolderTemplate_76, null, 6119382647453025159L);
            return (FolderTemplate)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * FolderInterface read; setFolderType sends the matching String back.
     */
    public String getFolderType()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getFolderType_77, null, 82485119353721794L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so checked exceptions other than RemoteException come back
     * wrapped in UnexpectedException.
     */
    public String getGUID()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGUID_78, null, 3260985488095191836L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMMetadataInterface read; the raw Map cast leaves its contents unchecked.
     */
    public Map getGeneralProperties()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGeneralProperties_79, null, -7399677858684942998L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; setGroups replaces the list, while addGroup and removeGroup
     * change one entry.
     */
    public List getGroups()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getGroups_80, null, -563451600141922064L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMFolderInterface read of the history as a List; getHistoryAsString fetches it as a single
     * String in a separate call.
     */
    public List getHistory()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getHistory_81, null, -4171200044995156183L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same data source as getHistory by name but a separate remote operation, returning a String.
     */
    public String getHistoryAsString()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getHistoryAsString_82, null, 6644789292711526358L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * PublicObjectInterface operation; the reply is cast to String.
     */
    public String getIdentifier()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIdentifier_83, null, -8978735495292764410L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; its elements are not checked here.
     */
    public List getIdentities()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIdentities_84, null, 3284329200960785564L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; addImplementor and removeImplementor change it one entry at
     * a time.
     */
    public List getImplementors()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getImplementors_85, null, -1342738320897971246L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; setIndicatorDefined, by contrast, also declares
     * ServiceException.
     */
    public String getIndicatorDefined()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getIndicatorDefined_86, null, 8773190400344571600L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Looks an item up by name; the reply is cast to MetadataInterface, and a null reply is
     * returned as null.
     */
    public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItem_87, new Object[]{name}, 4163538316302492373L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a name and a Class; a Class argument is serialized by name, so the remote side must be
     * able to load that class for the call to unmarshal.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByClass_88, new Object[]{name, itemClass}, 1826641818706392452L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like getItemByClass but the type is a String, so no class needs to be loadable on the remote
     * side.
     */
    public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemByType_89, new Object[]{name, type}, -3051022734743352874L);
            return (MetadataInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both bounds are boxed in order: getItemSublist(0, 9) sends {Integer 0, Integer 9}. No check
     * that first is at most last is made here.
     */
    public List getItemSublist(int first, int last)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemSublist_90, new Object[]{new Integer(first), new Integer(last)}, -7077934152128504106L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Three-argument overload; getItemSublist(5, 10, "x") sends {Integer 5, Integer 10, "x"}
     * through $method_getItemSublist_91.
     */
    public List getItemSublist(int first, int last, String type)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemSublist_91, new Object[]{new Integer(first), new Integer(last), type}, 2883209696978963991L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Fetches every item in one call; the sublist forms page through them instead.
     */
    public List getItems()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItems_92, null, -5479756850677035350L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The Class argument must be loadable on the remote side, as with getItemByClass; the reply is
     * cast to a raw List.
     */
    public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemsByClass_93, new Object[]{itemClass}, -8715157264329806954L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * String-typed counterpart of getItemsByClass; the reply is cast to a raw List.
     */
    public List getItemsByType(String type)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getItemsByType_94, new Object[]{type}, 6864106479745156699L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception comes back wrapped; the reply
     * is cast to a raw List.
     */
    public List getKeywords()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getKeywords_95, null, -232382517811083357L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to String; a null reply stays null.
     */
    public String getLockedBy()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getLockedBy_96, null, 5286113507560349541L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MMFolderInterface attribute name and casts the reply to String.
     */
    public String getMMAttribute(String name)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttribute_97, new Object[]{name}, 8535787158898804190L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Fetches all MMFolderInterface attributes in one call as a raw Map.
     */
    public Map getMMAttributes()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMAttributes_98, null, 8995795646770976036L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No-argument overload, which declares ServiceException; the String overload below does not.
     */
    public String getMMPath()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_99, null, 7160793460500681065L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, unlike the no-argument getMMPath; a ServiceException from the
     * remote side would arrive wrapped in UnexpectedException.
     */
    public String getMMPath(String value)
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMPath_100, new Object[]{value}, 2975879766245060420L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw Map; setMMUserAttributes sends such a map the other way.
     */
    public Map getMMUserAttributes()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getMMUserAttributes_101, null, 7167995970191445370L);
            return (Map)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Parameterless read cast to String.
     */
    public String getModifiedBy()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModifiedBy_102, null, 5887764925157528303L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to Date and is a copy, as with the other date reads.
     */
    public Date getModifyDate()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getModifyDate_103, null, -6340275859991883193L);
            return (Date)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * PublicObjectInterface read declaring only RemoteException, so other checked exceptions come
     * back wrapped.
     */
    public String getName()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getName_104, null, 6317137956467216454L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Returns the note as a raw List; getNoteAsString reads the same name as a single String
     * through another operation.
     */
    public List getNote()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNote_105, null, 5211786214878768372L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Parameterless read cast to String.
     */
    public String getNoteAsString()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteAsString_106, null, -2232222822509168669L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then role, both Strings; the reply is cast to TextStoreInterface.
     */
    public TextStoreInterface getNoteTextStore(String name, String role)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStore_107, new Object[]{name, role}, 8615468627639058808L);
            return (TextStoreInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List of text stores; the role-filtered form is a separate call.
     */
    public List getNoteTextStores()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStores_108, null, -6307334318002702637L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The role String is the only argument; the reply is cast to a raw List.
     */
    public List getNoteTextStoresByRole(String role)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getNoteTextStoresByRole_109, new Object[]{role}, -5310082019536688684L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; setObjectProperties replaces it in one call.
     */
    public List getObjectProperties()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getObjectProperties_110, null, 3790727268128200946L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * PublicObjectInterface read; the reply is cast to java.net.URI.
     */
    public URI getObjectURI()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getObjectURI_111, null, -3389451203774971578L);
            return (URI)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, while setOwner also declares ServiceException.
     */
    public String getOwner()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MetadataInterface read whose reply is cast to FolderInterface.
     */
    public FolderInterface getParent()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
            return (FolderInterface)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one String and casts the reply to String.
     */
    public String getParentPath(String value)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParentPath_114, new Object[]{value}, 7561765735949755548L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The reply is cast to a raw List; getParent returns a single FolderInterface instead.
     */
    public List getParents()
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
            return (List)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on FolderInterface and declaring only RemoteException, unlike getPath(String)
     * below.
     */
    public String getPath()
    throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MetadataInterface and declaring ServiceException; the one String argument goes
     * through $method_getPath_117.
     */
    public String getPath(String value)
    throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPath_117, new Object[]{value}, -7796083542636641799L);
            return (String)result;
        }
        catch (RuntimeException runtimeException) {
            throw runtimeException;
        }
        catch (RemoteException remoteException) {
            throw remoteException;
        }
        catch (ServiceException serviceException) {
            throw serviceException;
        }
        catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    // implementation of getPathUrl()
    public PathUrl getPathUrl()
	throws ServiceException, IllegalStateException, RemoteException
    {
	try {
	    // PublicObjectInterface operation; IllegalStateException in the throws clause is unchecked
	    // and leaves through the RuntimeException catch.
	    Object result = ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
	    return ((PathUrl) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPaths(String)
    public List getPaths(String name)
	throws ServiceException, RemoteException
    {
	try {
	    // Sends the name as the only argument; the reply is cast to a raw List.
	    Object result = ref.invoke(this, $method_getPaths_119, new Object[] {name}, 4691299650759510396L);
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

    // implementation of getPermission(IdentityInterface, PermissionInterface)
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
	throws ServiceException, RemoteException
    {
	try {
	    // Identity first, permission second; the reply is cast to PermissionInterface.
	    Object result = ref.invoke(this, $method_getPermission_120, new Object[] {identity, permission}, -3552837499407280324L);
	    return ((PermissionInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPermissions(IdentityInterface)
    public List getPermissions(IdentityInterface identity)
	throws ServiceException, RemoteException
    {
	try {
	    // One-argument overload, forwarded through $method_getPermissions_121.
	    Object result = ref.invoke(this, $method_getPermissions_121, new Object[] {identity}, -1111078348527248939L);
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

    // implementation of getPermissions(IdentityInterface, String[])
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
	throws ServiceException, RemoteException
    {
	try {
	    // The String array is sent as one argument, a serialized copy; an empty array is sent as
	    // it is, and its meaning is decided remotely.
	    Object result = ref.invoke(this, $method_getPermissions_122, new Object[] {identity, permissionNames}, 2644692351012011472L);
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

    // implementation of getPreviousVersionNames()
    public List getPreviousVersionNames()
	throws ServiceException, RemoteException
    {
	try {
	    // Parameterless read; the reply is cast to a raw List.
	    Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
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

    // implementation of getPrimaryPropertyGroup()
    public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to PropertyGroupInterface; setPrimaryPropertyGroup is the matching
	    // write.
	    Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
	    return ((PropertyGroupInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getProcessorInterface(String)
    public ProcessorInterface getProcessorInterface(String name)
	throws ServiceException, RemoteException
    {
	try {
	    // PublicObjectInterface read keyed by a String name; the reply is cast to
	    // ProcessorInterface.
	    Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[] {name}, -7455685152787409860L);
	    return ((ProcessorInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPrompt()
    public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException
    {
	try {
	    // Reads one prompt; getPrompts returns the list in a separate call.
	    Object result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
	    return ((BaseOMRPromptInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPrompts()
    public List getPrompts()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to a raw List; setPrompts replaces it.
	    Object result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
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

    // implementation of getProperties()
    public Map getProperties()
	throws RemoteException, ServiceException
    {
	try {
	    // MMFolderInterface read; the reply is cast to a raw Map.
	    Object result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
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

    // implementation of getPropertyBag()
    public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to PropertyBagInterface; updateFromBag sends a bag back.
	    Object result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
	    return ((PropertyBagInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (ServiceException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPropertySets()
    public List getPropertySets()
	throws ServiceException, RemoteException
    {
	try {
	    // Parameterless read cast to a raw List.
	    Object result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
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

    // implementation of getPropertyTemplateName()
    public String getPropertyTemplateName()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException, so any other checked exception comes back wrapped.
	    Object result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getPublicTypeItem(String, String)
    public MetadataInterface getPublicTypeItem(String name, String type)
	throws ServiceException, RemoteException
    {
	try {
	    // FolderInterface lookup by name and type, both Strings sent in that order; the reply is
	    // cast to MetadataInterface.
	    Object result = ref.invoke(this, $method_getPublicTypeItem_132, new Object[] {name, type}, 6173041766268927150L);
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

    // implementation of getReadableUrl()
    public String getReadableUrl()
	throws ServiceException, RemoteException
    {
	try {
	    // MMFolderInterface read cast to String.
	    Object result = ref.invoke(this, $method_getReadableUrl_133, null, -8380096090967485018L);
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

    // implementation of getRemarksList()
    public List getRemarksList()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to a raw List; setRemarksList replaces it.
	    Object result = ref.invoke(this, $method_getRemarksList_134, null, -2226885436011130726L);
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

    // implementation of getReposId()
    public String getReposId()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; getReposKey, next, also declares ServiceException.
	    Object result = ref.invoke(this, $method_getReposId_135, null, -6821354962582609225L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getReposKey()
    public String getReposKey()
	throws ServiceException, RemoteException
    {
	try {
	    // Parameterless read cast to String.
	    Object result = ref.invoke(this, $method_getReposKey_136, null, -129831054376263649L);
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

    // implementation of getRepository()
    public RepositoryInterface getRepository()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the reply is cast to RepositoryInterface.
	    Object result = ref.invoke(this, $method_getRepository_137, null, -111660984176700213L);
	    return ((RepositoryInterface) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getRepositoryEntity()
    public Object getRepositoryEntity()
	throws RemoteException
    {
	try {
	    // The only read whose reply is returned without a cast, typed as Object.
	    Object result = ref.invoke(this, $method_getRepositoryEntity_138, null, 7600504658432399519L);
	    return (result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getRepositoryName()
    public String getRepositoryName()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the reply is cast to String.
	    Object result = ref.invoke(this, $method_getRepositoryName_139, null, -3871187540895422399L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getResourceFolder()
    public ResourceInterface getResourceFolder()
	throws ServiceException, RemoteException
    {
	try {
	    // MMFolderInterface read; the reply is cast to ResourceInterface.
	    Object result = ref.invoke(this, $method_getResourceFolder_140, null, -1093216812260779546L);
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

    // implementation of getResponsibleParties()
    public List getResponsibleParties()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to a raw List of responsibilities.
	    Object result = ref.invoke(this, $method_getResponsibleParties_141, null, -2103850685834747036L);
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

    // implementation of getState()
    public int getState()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the state arrives as an Integer and is unboxed.
	    Object result = ref.invoke(this, $method_getState_142, null, 905183520575560769L);
	    // A reply of Integer 3, for example, returns 3; a null reply throws NullPointerException
	    // here.
	    return ((Integer) result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getSubfolder(String)
    public FolderInterface getSubfolder(String name)
	throws ServiceException, RemoteException
    {
	try {
	    // Looks a subfolder up by name; the reply is cast to FolderInterface.
	    Object result = ref.invoke(this, $method_getSubfolder_143, new Object[] {name}, 311806701885225692L);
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

    // implementation of getSubfolders()
    public List getSubfolders()
	throws ServiceException, RemoteException
    {
	try {
	    // FolderInterface overload with a null argument array.
	    Object result = ref.invoke(this, $method_getSubfolders_144, null, -137746283044323391L);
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

    // implementation of getSubfolders(boolean)
    public List getSubfolders(boolean recursive)
	throws ServiceException, RemoteException
    {
	try {
	    // MMFolderInterface overload: getSubfolders(true) sends {Boolean.TRUE}.
	    Object result = ref.invoke(this, $method_getSubfolders_145, new Object[] {recursive ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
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

    // implementation of getTextAttachment(String)
    public Reader getTextAttachment(String filename)
	throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
	try {
	    // Declares four exceptions; FileNotFoundException and UnsupportedEncodingException each
	    // have a catch so they keep their types.
	    Object result = ref.invoke(this, $method_getTextAttachment_146, new Object[] {filename}, 7208091939597851572L);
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
	    // UnsupportedEncodingException is an IOException too, and neither it nor
	    // FileNotFoundException extends the other, so their catch order does not matter.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getTextFile(String)
    public Reader getTextFile(String filename)
	throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
	try {
	    // Same exception set and Reader cast as getTextAttachment, through a different Method and
	    // hash.
	    Object result = ref.invoke(this, $method_getTextFile_147, new Object[] {filename}, 7376027017139659472L);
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

    // implementation of getTotalNumberOfItems()
    public int getTotalNumberOfItems()
	throws ServiceException, RemoteException
    {
	try {
	    // The count arrives as an Integer and is unboxed; a reply of Integer 12 returns 12.
	    Object result = ref.invoke(this, $method_getTotalNumberOfItems_148, null, -7302201203350212350L);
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

    // implementation of getTrackingId()
    public int getTrackingId()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the Integer reply is unboxed, and a null reply would
	    // throw NullPointerException.
	    Object result = ref.invoke(this, $method_getTrackingId_149, null, -525969323502907592L);
	    return ((Integer) result).intValue();
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getType()
    public String getType()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the reply is cast to String.
	    Object result = ref.invoke(this, $method_getType_150, null, 6339767745089472097L);
	    return ((String) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getTypeDescriptor()
    public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException
    {
	try {
	    // PublicObjectInterface read cast to TypeDescriptorInterface.
	    Object result = ref.invoke(this, $method_getTypeDescriptor_151, null, -976193137741915495L);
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

    // implementation of getUsageVersion()
    public UsageVersion getUsageVersion()
	throws RemoteException
    {
	try {
	    // Declares only RemoteException; the reply is cast to UsageVersion.
	    Object result = ref.invoke(this, $method_getUsageVersion_152, null, 2479627007455517193L);
	    return ((UsageVersion) result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getUsedByPrototypes()
    public List getUsedByPrototypes()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to a raw List; addUsedByPrototype and removeUsedByPrototype change it
	    // one item at a time.
	    Object result = ref.invoke(this, $method_getUsedByPrototypes_153, null, -871703469105856936L);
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

    // implementation of getUserProperties()
    public Map getUserProperties()
	throws ServiceException, RemoteException
    {
	try {
	    // MMFolderInterface read cast to a raw Map.
	    Object result = ref.invoke(this, $method_getUserProperties_154, null, -3820836364472106488L);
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

    // implementation of getUsingPrototype()
    public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException
    {
	try {
	    // The reply is cast to MetadataInterface; setUsingPrototype is the matching write.
	    Object result = ref.invoke(this, $method_getUsingPrototype_155, null, 5007665736335369826L);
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

    // implementation of getVersion(String)
    public MetadataInterface getVersion(String version)
	throws ServiceException, RemoteException
    {
	try {
	    // Sends the version String and casts the reply to MetadataInterface.
	    Object result = ref.invoke(this, $method_getVersion_156, new Object[] {version}, -7387317183264214761L);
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

    // implementation of hasDuplicate(String, String)
    public boolean hasDuplicate(String name, String type)
	throws ServiceException, RemoteException
    {
	try {
	    // Sends name then type; the Boolean reply is unboxed below.
	    Object result = ref.invoke(this, $method_hasDuplicate_157, new Object[] {name, type}, -2389882877093995115L);
	    // A reply of Boolean.TRUE returns true; a null reply would throw NullPointerException.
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
   * Declares only RemoteException. The level is boxed: logMessage(2, n, m, null) sends {Integer 2,
   * n, m, null}, and a non-null Throwable must be serializable to marshal.
   */
  public void logMessage(int level, String name, String message, Throwable cause)
    throws RemoteException
  {
    try {
        ref.invoke(this, $method_logMessage_169, new Object[] {new Integer(level), name, message, cause}, 906756488655417102L);
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The int level is boxed as for logMessage, and the Boolean reply is unboxed.
   */
  public boolean isLoggingEnabled(int level, String name)
    throws RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isLoggingEnabled_166, new Object[] {new Integer(level), name}, 2969419144513885340L);
        return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boolean reply unboxed; unlike isDeleted and isDestroyed, this one declares ServiceException.
   */
  public boolean isObjectAlive()
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isObjectAlive_167, null, 8154455009868232890L);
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
   * Counterpart of addAccessControl, sending one entry through its own Method and hash.
   */
  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeAccessControl_179, new Object[] {entry}, -1862049023385373997L);
    } catch (RuntimeException e) {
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
   * Declares only RemoteException; the Boolean reply is unboxed.
   */
  public boolean isCompatible()
    throws RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isCompatible_161, null, 4396838762240044315L);
        return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends type then name; both are Strings, so reversing them would compile but ask for a
   * different child. The reply is cast to PublicObjectInterface.
   */
  public PublicObjectInterface newChild(String type, String name)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_newChild_176, new Object[] {type, name}, -8642708394687445570L);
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

  /**
   * Declares ServiceException, unlike mapNameToFilesystem. The mode is boxed:
   * mapUrlToFilesystem(1, u, b) sends {Integer 1, u, b}.
   */
  public String mapUrlToFilesystem(int mode, String url, String base)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_mapUrlToFilesystem_173, new Object[] {new Integer(mode), url, base}, 6144668774629123352L);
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

  /**
   * Declares only RemoteException, whereas addKeyword also declares ServiceException.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try {
        ref.invoke(this, $method_removeKeyword_187, new Object[] {keyword}, -2945422562335956220L);
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Counterpart of addResponsibleParty; the Responsibility is the only argument.
   */
  public void removeResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeResponsibleParty_193, new Object[] {responsibility}, 4830765569045425021L);
    } catch (RuntimeException e) {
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
   * Takes the same Responsibility type as removeResponsibleParty but runs a distinct remote
   * operation with its own hash.
   */
  public void removeResponsiblePartyByIdentity(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeResponsiblePartyByIdentity_194, new Object[] {responsibility}, 4625341036829783751L);
    } catch (RuntimeException e) {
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
   * Counterpart of addImplementor.
   */
  public void removeImplementor(SoftwareComponentInterface implementor)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeImplementor_185, new Object[] {implementor}, -4242807329324674108L);
    } catch (RuntimeException e) {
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
   * FolderInterface operation with the item as the only argument; deleteItem takes the same
   * argument through a different operation.
   */
  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeItem_186, new Object[] {item}, 6453807741325920756L);
    } catch (RuntimeException e) {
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
   * Parameterless FolderInterface call whose Boolean reply is unboxed.
   */
  public boolean moveMembersOnOverflow()
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_moveMembersOnOverflow_174, null, -3017997695512880933L);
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
   * Declares only RemoteException besides the unchecked IllegalArgumentException. The mode is
   * boxed: mapNameToFilesystem(0, n, b) sends {Integer 0, n, b}.
   */
  public String mapNameToFilesystem(int mode, String name, String base)
    throws IllegalArgumentException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_mapNameToFilesystem_172, new Object[] {new Integer(mode), name, base}, -2603739859729675193L);
        return ((String) result);
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Counterpart of the single-argument addNoteTextStore.
   */
  public void removeNoteTextStore(TextStoreInterface textStore)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeNoteTextStore_188, new Object[] {textStore}, 7667713811179607676L);
    } catch (RuntimeException e) {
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
   * Counterpart of the object-form addObjectProperty.
   */
  public void removeObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeObjectProperty_189, new Object[] {property}, 8562020026125038827L);
    } catch (RuntimeException e) {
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
   * Parameterless remote refresh; this proxy holds no copy of the data, so nothing local is
   * reloaded.
   */
  public void refresh()
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_refresh_178, null, -1839555486148286050L);
    } catch (RuntimeException e) {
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
   * FolderInterface removal by name; deleteSubfolder takes the same String through another
   * operation and hash.
   */
  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeSubfolder_195, new Object[] {name}, -740700155480035133L);
    } catch (RuntimeException e) {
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
   * Removes by a single String, while addExtension took three Strings.
   */
  public void removeExtension(String name)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeExtension_183, new Object[] {name}, -2243322018182452874L);
    } catch (RuntimeException e) {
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
   * Sends one name and unboxes the Boolean reply; hasDuplicate takes a name and a type instead.
   */
  public boolean hasDuplicateSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_hasDuplicateSubfolder_158, new Object[] {name}, -5634004295841982079L);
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
   * Child first, then the boxed position: insertChild(c, 0) sends {c, Integer 0}. No range check
   * is made here.
   */
  public void insertChild(PublicObjectInterface child, int index)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_insertChild_159, new Object[] {child, new Integer(index)}, -1596181210257402746L);
    } catch (RuntimeException e) {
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
   * Full type name as in addDocument, so it matches the class loaded for
   * $method_removeDocument_182.
   */
  public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeDocument_182, new Object[] {document}, -626157738803042824L);
    } catch (RuntimeException e) {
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
   * Sends the item and unboxes the Boolean reply.
   */
  public boolean isItemNameUnique(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isItemNameUnique_165, new Object[] {item}, -3120174108419834345L);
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
   * Counterpart of addGroup.
   */
  public void removeGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeGroup_184, new Object[] {group}, -3683212088916611931L);
    } catch (RuntimeException e) {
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
   * Sends identities then permissions; both are raw Lists, so only their position tells them
   * apart.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removePermissions_190, new Object[] {identities, permissions}, -1430451686368349931L);
    } catch (RuntimeException e) {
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
   * Counterpart of addPrompt.
   */
  public void removePrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removePrompt_191, new Object[] {prompt}, 4878571439251676625L);
    } catch (RuntimeException e) {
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
   * Counterpart of addPropertySet.
   */
  public void removePropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removePropertySet_192, new Object[] {propertySet}, -1762761268643204279L);
    } catch (RuntimeException e) {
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
  public void removeAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeAssociation_180, new Object[] {obj}, -8758338492709473604L);
    } catch (RuntimeException e) {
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
   * One-argument overload via $method_makeSubfolder_170; the reply is cast to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_makeSubfolder_170, new Object[] {name}, -1592719522784438389L);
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
   * Name then description, via $method_makeSubfolder_171; the reply is cast to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name, String description)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_makeSubfolder_171, new Object[] {name, description}, 9205646082851431090L);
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
   * Declares only RemoteException; the Boolean reply is unboxed.
   */
  public boolean isDeleted()
    throws RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isDeleted_162, null, 8099807911319441201L);
        return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the permission name as a String and unboxes the Boolean reply.
   */
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isAuthorized_160, new Object[] {permission}, -7458754144697034750L);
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
   * Declares only RemoteException; the Boolean reply is unboxed.
   */
  public boolean isReadCompatible()
    throws RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isReadCompatible_168, null, -5239268838906397000L);
        return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Parameterless call; the cast to Object is a no-op, so any reply type is returned.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_newServiceObject_177, null, -1437652691020425890L);
        // The cast to Object cannot fail, so ClassCastException is impossible for this method.
        return ((Object) result);
    } catch (RuntimeException e) {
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
   * Sends the target folder; the void reply gives no new reference, so the caller keeps using this
   * same proxy.
   */
  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_moveTo_175, new Object[] {folder}, 7580459055171175779L);
    } catch (RuntimeException e) {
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
   * FolderInterface call whose Boolean reply is unboxed.
   */
  public boolean isEmpty()
    throws ServiceException, RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isEmpty_164, null, 9136275027625107786L);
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
   * Declares only RemoteException, so other checked exceptions come back wrapped.
   */
  public boolean isDestroyed()
    throws RemoteException
  {
    try {
        Object result = ref.invoke(this, $method_isDestroyed_163, null, -1148092397092838689L);
        return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
        throw e;
    } catch (RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * MutableContainerInterface counterpart of addChild.
   */
  public void removeChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try {
        ref.invoke(this, $method_removeChild_181, new Object[] {child}, -8864067691836523255L);
    } catch (RuntimeException e) {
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
     * Counterpart of addUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUsedByPrototype_196, new Object[] {
                item
            }, -4720865520760467769L);
            return;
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
     * MMFolderInterface removal of one user attribute by name; setMMUserAttributes sends a whole
     * map instead.
     */
    public void removeUserAttribute(String attributeName)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_removeUserAttribute_197, new Object[] {
                attributeName
            }, 8882137528149707820L);
            return;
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
     * Parameterless remote rollback, the counterpart of commit.
     */
    public void rollback()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_rollback_198, null, -2202008398766919932L);
            return;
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
     * Name then value, both Strings, as in addAttribute, but a separate remote operation with its
     * own hash.
     */
    public void setAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttribute_199, new Object[] {
                name, value
            }, -2458388572954640062L);
            return;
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
     * Sends the whole Map in one call; its entries must be serializable.
     */
    public void setAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setAttributes_200, new Object[] {
                attributes
            }, 8200640145628384533L);
            return;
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
     * The Date argument is sent as a serialized copy, so later changes to the caller's Date do not
     * reach the remote side.
     */
    public void setContentCreateDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentCreateDate_201, new Object[] {
                date
            }, -3026614709938785542L);
            return;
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
     * Same pattern as setContentCreateDate, through a different Method and hash.
     */
    public void setContentModifyDate(Date date)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setContentModifyDate_202, new Object[] {
                date
            }, -5147168707197780719L);
            return;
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
     * Declares only RemoteException and passes no arguments.
     */
    public void setDeleted()
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDeleted_203, null, -5004225688189518098L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception comes back wrapped.
     */
    public void setDescription(String description)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDescription_204, new Object[] {
                description
            }, 1187524813690193809L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the list in one call; getDocuments reads it back.
     */
    public void setDocuments(List documents)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setDocuments_205, new Object[] {
                documents
            }, 4887713659993296414L);
            return;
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
     * Sends the extensions list in one call.
     */
    public void setExtensions(List extensions)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setExtensions_206, new Object[] {
                extensions
            }, -8569115626697169622L);
            return;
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
     * FolderInterface write; getFolderType reads the String back.
     */
    public void setFolderType(String folderType)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setFolderType_207, new Object[] {
                folderType
            }, -7787676360753664499L);
            return;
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
     * Declares IllegalStateException, unchecked, plus RemoteException; there is no
     * ServiceException catch.
     */
    public void setGUID(String guid)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGUID_208, new Object[] {
                guid
            }, -8022097097633271269L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMMetadataInterface write; the Map is sent as one argument.
     */
    public void setGeneralProperties(Map properties)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGeneralProperties_209, new Object[] {
                properties
            }, -2076829255794239846L);
            return;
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
     * Sends the group list in one call.
     */
    public void setGroups(List groups)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setGroups_210, new Object[] {
                groups
            }, -9212897321217132214L);
            return;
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
     * MMFolderInterface write declaring ServiceException, unlike the getIndicatorDefined read.
     */
    public void setIndicatorDefined(String indicator)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setIndicatorDefined_211, new Object[] {
                indicator
            }, -7479003955409908987L);
            return;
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
     * Sends the whole keyword list; addKeyword and removeKeyword send one String at a time.
     */
    public void setKeywords(List keywords)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setKeywords_212, new Object[] {
                keywords
            }, -1309350114524522354L);
            return;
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
     * Name then value, both Strings, to the MMFolderInterface operation.
     */
    public void setMMAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttribute_213, new Object[] {
                name, value
            }, 1997335002187127042L);
            return;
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
     * Sends the map as its only argument.
     */
    public void setMMAttributes(Map data)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMAttributes_214, new Object[] {
                data
            }, -3453512166758049412L);
            return;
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
     * Sends the property map as its only argument.
     */
    public void setMMUserAttributes(Map props)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setMMUserAttributes_215, new Object[] {
                props
            }, -6103154828678073158L);
            return;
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
     * Declares only RemoteException, so other checked exceptions come back wrapped.
     */
    public void setName(String name)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_setName_216, new Object[] {
                name
            }, 1344297395548290975L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the text store list in one call.
     */
    public void setNoteTextStores(List textStores)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setNoteTextStores_217, new Object[] {
                textStores
            }, 8599850527674908811L);
            return;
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
     * Sends the property list in one call.
     */
    public void setObjectProperties(List properties)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setObjectProperties_218, new Object[] {
                properties
            }, 1537039905971296981L);
            return;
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
     * MMFolderInterface write declaring ServiceException, although getOwner does not.
     */
    public void setOwner(String owner)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setOwner_219, new Object[] {
                owner
            }, -5252102759142200383L);
            return;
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
     * Identity then permission, the same pair getPermission sends.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPermission_220, new Object[] {
                identity, permission
            }, 3407969378909405818L);
            return;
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
     * Sends one PropertyGroupInterface.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface group)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrimaryPropertyGroup_221, new Object[] {
                group
            }, 6416565585152718577L);
            return;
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
     * Sends one prompt; setPrompts replaces the list instead.
     */
    public void setPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompt_222, new Object[] {
                prompt
            }, -3546965409003434592L);
            return;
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
     * Sends the prompt list in one call.
     */
    public void setPrompts(List prompts)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setPrompts_223, new Object[] {
                prompts
            }, -2684518266735598211L);
            return;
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
     * MMFolderInterface write; the throws clause lists RemoteException first, which does not
     * change the catch behaviour.
     */
    public void setProperties(Map properties)
        throws RemoteException, ServiceException
    {
        try
        {
            ref.invoke(this, $method_setProperties_224, new Object[] {
                properties
            }, -4406590306618415332L);
            return;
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
     * Sends the remarks list in one call.
     */
    public void setRemarksList(List remarks)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRemarksList_225, new Object[] {
                remarks
            }, 3751382643998809091L);
            return;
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
     * Declares the unchecked IllegalStateException plus RemoteException only, so there is no
     * ServiceException catch.
     */
    public void setRepository(RepositoryInterface repository)
        throws IllegalStateException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setRepository_226, new Object[] {
                repository
            }, -590793409437549854L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * MMFolderInterface write taking a Map.
     */
    public void setUserProperties(Map properties)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUserProperties_227, new Object[] {
                properties
            }, -2239297007928827940L);
            return;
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
     * Sends one MetadataInterface as the prototype.
     */
    public void setUsingPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_setUsingPrototype_228, new Object[] {
                prototype
            }, -8365965686737243589L);
            return;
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
     * The only setter that returns a value: it sends the List then the String and casts the reply
     * to a raw List.
     */
    public List setVariables(List variables, String value)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_setVariables_229, new Object[] {
                variables, value
            }, -4292988825219160256L);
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
     * The reply is cast to MetadataInterface; the caller receives whatever object the remote side
     * returns for the transaction.
     */
    public MetadataInterface startTransaction()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_startTransaction_230, null, -689457942801763159L);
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

    /**
     * Declares only RemoteException; the reply is cast to byte[], an unmarshalled copy.
     */
    public byte[] toByteArray()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_toByteArray_231, null, 8118768722891900725L);
            return (byte[])result;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; sends one MetadataInterface.
     */
    public void transactionEvent(MetadataInterface item)
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_transactionEvent_232, new Object[] {
                item
            }, 8887735454357848532L);
            return;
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
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Parameterless call, the remote counterpart of checkout.
     */
    public void uncheckout()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_uncheckout_233, null, -5716341387863267811L);
            return;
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
     * Parameterless remote update; the changes it pushes live on the remote side, not in this
     * proxy.
     */
    public void update()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_update_234, null, 1280084423979775606L);
            return;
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
     * Sends the bag as the only argument.
     */
    public void updateFromBag(PropertyBagInterface bag)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_updateFromBag_235, new Object[] {
                bag
            }, 662849026219986492L);
            return;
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
     * Last forwarding method; parameterless, with the same exception handling as update.
     */
    public void version()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_version_236, null, 8832550225779068552L);
            return;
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
}
