/*
 * Forwards every call on a remote folder object to a server through Java RMI. Each public method
 * packs its arguments into an Object array, boxing boolean and int values, and passes that array,
 * a cached reflective Method handle and a fixed method hash to the RemoteRef held by the
 * RemoteStub superclass. The static initializer resolves those handles once, loading each
 * declaring interface by name through class$ and caching the Class objects in static fields.
 * Results arrive as Object and are cast or unboxed. Runtime exceptions, RemoteException and each
 * method's declared checked exceptions reach the caller unchanged, while any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata;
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
import com.ralnoro.services.information.metadata.DocumentInterface;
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
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.FolderTemplate;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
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
 * The class is final, so no subclass can change how calls are forwarded. It extends RemoteStub to
 * inherit the protected ref field, and RemoteObject equality and hashing that compare remote
 * references. The implements clause lists the interfaces a caller can cast the stub to. The stub
 * keeps no per-call state, so one instance can be shared by callers, and any rule on call order is
 * left to the remote object.
 */
public final class MMFolder_Stub
   extends RemoteStub
   implements MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
   /**
    * RemoteStub instances are serialized when a remote reference is passed between JVMs. This
    * value has to match on both sides, or the receiving side rejects the serialized stub.
    */
   private static final long serialVersionUID = 2;
   /**
    * Each $method_ field holds the Method handle for one remote operation. It is assigned once in
    * the static initializer and afterwards read only by the stub method of the same name. The
    * trailing number is a running index, which gives overloads such as addNoteTextStore or
    * getChildren distinct fields.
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
    * There are two handles for addNoteTextStore. _17 is resolved with a single TextStoreInterface
    * parameter, and _18 with four String parameters. Each stub overload must use its own handle so
    * that the method hash and the argument count it sends agree.
    */
   private static Method $method_addNoteTextStore_17;
   private static Method $method_addNoteTextStore_18;
   /**
    * _19 belongs to the addObjectProperty overload taking one PropertyInterface, and _20 to the
    * overload taking four Strings. The two are kept apart by their parameter lists in the static
    * initializer.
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
    * _59 is the no-argument getChildren and _60 the overload taking a String. If the stub methods
    * swapped them, a call would send the wrong hash and the wrong number of arguments for the
    * handle.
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
    * _90 is the getItemSublist overload with two ints, and _91 adds a String after them. Both are
    * looked up with Integer.TYPE, not Integer.class, because the parameters are primitive.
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
    * _99 resolves the no-argument getMMPath and _100 the overload taking a String. Both are looked
    * up on MMFolderInterface.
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
    * The two getPath handles come from different interfaces. _116 is the no-argument form on
    * FolderInterface, and _117 is the String form on MetadataInterface.
    */
   private static Method $method_getPath_116;
   private static Method $method_getPath_117;
   private static Method $method_getPathUrl_118;
   private static Method $method_getPaths_119;
   private static Method $method_getPermission_120;
   /**
    * _121 takes only an identity. _122 also takes a String array, resolved through the
    * array$Ljava$lang$String cache field.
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
    * _144 is the no-argument getSubfolders found on FolderInterface. _145 is the boolean overload
    * found on MMFolderInterface.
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
   private static Method $method_isLoggingEnabled_166;
   private static Method $method_isObjectAlive_167;
   private static Method $method_isReadCompatible_168;
   private static Method $method_logMessage_169;
   /**
    * _170 is makeSubfolder(String) and _171 is makeSubfolder(String, String). The stub picks the
    * handle by its own signature.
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
    * Each class$ field caches one Class object that class$ loads on first use. A null field means
    * the class has not been loaded yet. The conditional expressions in the static initializer test
    * the field, load the class once if it is null, and store it, so later lookups on the same type
    * skip Class.forName.
    */
   static Class class$com$sas$services$information$metadata$MetadataInterface;
   static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
   static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
   static Class class$java$lang$String;
   static Class class$java$util$Map;
   static Class class$java$io$InputStream;
   /**
    * This class is used to resolve addChild, insertChild and removeChild. Those three are looked
    * up on MutableContainerInterface, which is not named in this class's implements clause.
    */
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
   /**
    * This class serves getAllPropertiesMap, getComparator, getGeneralProperties and
    * setGeneralProperties, whose handles are looked up on MMMetadataInterface.
    */
   static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
   /**
    * This class serves getChildAt, getChildCount, both getChildren overloads and newChild, looked
    * up on PublicObjectContainerInterface.
    */
   static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
   /**
    * This caches java.lang.Class itself, needed as a parameter type for getItemByClass and
    * getItemsByClass, which take a Class argument.
    */
   static Class class$java$lang$Class;
   static Class class$com$sas$services$information$metadata$IdentityInterface;
   static Class class$com$sas$services$security$PermissionInterface;
   /**
    * This caches the String[] class. Class.forName accepts array types only by their binary name
    * "[Ljava.lang.String;", which is why that form appears in the lookup for the second
    * getPermissions overload.
    */
   static Class array$Ljava$lang$String;
   /**
    * This is the parameter type of the last argument of logMessage, which passes a Throwable cause
    * across the remote call.
    */
   static Class class$java$lang$Throwable;
   /**
    * This is the parameter type of setContentCreateDate and setContentModifyDate.
    */
   static Class class$java$util$Date;
   static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
   static Class class$com$sas$services$information$RepositoryInterface;
   static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

    // Resolves the reflective handles of the remote interface methods once, when the stub class loads.
    static {
	// All lookups share one try block. The first NoSuchMethodException skips every later
	// assignment and becomes an Error below, so the class fails initialization instead of running
	// with some handles left null.
	try {
	    // An empty Class array selects the no-argument add. The conditional loads
	    // MetadataInterface through class$ the first time and stores it, so the many later lookups
	    // on that interface reuse the cached Class object.
	    $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new java.lang.Class[] {});
	    // Parameter types are given in declaration order. getMethod matches them exactly against
	    // the public methods of the interface, including methods it inherits from superinterfaces.
	    $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new java.lang.Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
	    // addAssociation is looked up on MMFolderInterface, with MetadataInterface as its one
	    // parameter type.
	    $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // Two String parameters select the addAttribute(String, String) signature. The cached
	    // String class is loaded the first time and reused by every later String parameter in this
	    // block.
	    $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    // The parameter order InputStream, String, Map must match the interface exactly. Any other
	    // order would make getMethod throw and abort class initialization.
	    $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new java.lang.Class[] {class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    // Boolean.TYPE, the primitive boolean class, is needed because the interface declares a
	    // primitive boolean parameter. Boolean.class would not match, and getMethod would throw
	    // NoSuchMethodException.
	    $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new java.lang.Class[] {class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), java.lang.Boolean.TYPE});
	    // The MutableContainerInterface class is loaded here for the first time. addChild takes a
	    // PublicObjectInterface argument.
	    $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))});
	    $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new java.lang.Class[] {class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface"))});
	    $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface"))});
	    $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new java.lang.Class[] {class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))});
	    // addItem is looked up on FolderInterface, not MetadataInterface, though its parameter is
	    // a MetadataInterface.
	    $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // addNewItem(String, String) is resolved on FolderInterface. Its two String parameters are
	    // the only signature information used to pick it.
	    $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // This is the single-parameter addNoteTextStore, matched by its TextStoreInterface
	    // parameter type.
	    $method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new java.lang.Class[] {class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface"))});
	    // This is the four-String addNoteTextStore. Because four Strings are listed, getMethod
	    // cannot confuse it with the TextStoreInterface overload above.
	    $method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // This is the addObjectProperty overload taking a PropertyInterface.
	    $method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface"))});
	    // This is the addObjectProperty overload with four String parameters.
	    $method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // Both parameters of addPermissions are raw java.util.List, so the lookup cannot tell
	    // element types apart.
	    $method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    // addProcessorInterface is looked up on PublicObjectInterface, with a String and a
	    // ProcessorInterface parameter.
	    $method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface"))});
	    $method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface"))});
	    $method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new java.lang.Class[] {class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
	    // The Responsibility type is loaded here and reused later by removeResponsibleParty and
	    // removeResponsiblePartyByIdentity.
	    $method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    // The same cached FolderInterface field is used both as the declaring interface and as the
	    // parameter type of addSubfolder.
	    $method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
	    // ReaderAdapter is the first parameter of the text-attachment methods, in the place the
	    // binary ones use InputStream.
	    $method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new java.lang.Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    // addTextFile ends with a primitive boolean, hence Boolean.TYPE.
	    $method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new java.lang.Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), java.lang.Boolean.TYPE});
	    $method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_checkin_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new java.lang.Class[] {});
	    $method_checkout_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new java.lang.Class[] {});
	    $method_commit_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new java.lang.Class[] {});
	    // copyTo takes a FolderInterface followed by a String, in that order.
	    $method_copyTo_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_countAssociatedObjects_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_delete_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new java.lang.Class[] {});
	    $method_deleteAttribute_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_deleteAttributes_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_deleteItem_40 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_deleteSubfolder_41 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_destroy_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new java.lang.Class[] {});
	    // enableRefresh is looked up on MMFolderInterface with a single primitive boolean
	    // parameter.
	    $method_enableRefresh_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("enableRefresh", new java.lang.Class[] {java.lang.Boolean.TYPE});
	    $method_findParentLifecycle_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new java.lang.Class[] {});
	    $method_findParentObject_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new java.lang.Class[] {});
	    $method_findParentProject_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new java.lang.Class[] {});
	    $method_findParentVersion_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new java.lang.Class[] {});
	    $method_getAccessControls_48 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new java.lang.Class[] {});
	    // This is the first lookup on MMMetadataInterface, which loads and caches that interface.
	    $method_getAllPropertiesMap_49 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new java.lang.Class[] {});
	    $method_getAssociatedObjects_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getAttachmentContent_51 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getAttribute_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getAttributes_53 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new java.lang.Class[] {});
	    $method_getAuthorizationUtil_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new java.lang.Class[] {});
	    $method_getBinaryAttachment_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getBinaryFile_56 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // The first lookup on PublicObjectContainerInterface. Integer.TYPE matches the primitive
	    // int index of getChildAt.
	    $method_getChildAt_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new java.lang.Class[] {java.lang.Integer.TYPE});
	    $method_getChildCount_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new java.lang.Class[] {});
	    // The no-argument getChildren, matched by an empty parameter array.
	    $method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new java.lang.Class[] {});
	    // The getChildren overload with one String parameter.
	    $method_getChildren_60 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getComparator_61 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new java.lang.Class[] {});
	    $method_getContainer_62 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new java.lang.Class[] {});
	    $method_getContent_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getContentCreateDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new java.lang.Class[] {});
	    $method_getContentInfo_65 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new java.lang.Class[] {});
	    $method_getContentItemByFileNameExtension_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItemByFileNameExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // getContentItems takes a primitive boolean, so the lookup uses Boolean.TYPE.
	    $method_getContentItems_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new java.lang.Class[] {java.lang.Boolean.TYPE});
	    $method_getContentModifyDate_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new java.lang.Class[] {});
	    $method_getCreateDate_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new java.lang.Class[] {});
	    $method_getCreatedBy_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreatedBy", new java.lang.Class[] {});
	    $method_getDescription_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new java.lang.Class[] {});
	    $method_getDocuments_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new java.lang.Class[] {});
	    $method_getEntityKey_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new java.lang.Class[] {});
	    $method_getEntityURL_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new java.lang.Class[] {});
	    $method_getExtensions_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new java.lang.Class[] {});
	    $method_getFolderTemplate_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate", new java.lang.Class[] {});
	    $method_getFolderType_77 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new java.lang.Class[] {});
	    $method_getGUID_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new java.lang.Class[] {});
	    $method_getGeneralProperties_79 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new java.lang.Class[] {});
	    $method_getGroups_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new java.lang.Class[] {});
	    $method_getHistory_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new java.lang.Class[] {});
	    $method_getHistoryAsString_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new java.lang.Class[] {});
	    $method_getIdentifier_83 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new java.lang.Class[] {});
	    $method_getIdentities_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new java.lang.Class[] {});
	    $method_getImplementors_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new java.lang.Class[] {});
	    $method_getIndicatorDefined_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new java.lang.Class[] {});
	    $method_getItem_87 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // getItemByClass takes a String and a java.lang.Class, so the cached Class-of-Class field
	    // is loaded here.
	    $method_getItemByClass_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
	    $method_getItemByType_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // getItemSublist with two primitive ints.
	    $method_getItemSublist_90 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new java.lang.Class[] {java.lang.Integer.TYPE, java.lang.Integer.TYPE});
	    // getItemSublist with two primitive ints followed by a String.
	    $method_getItemSublist_91 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new java.lang.Class[] {java.lang.Integer.TYPE, java.lang.Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getItems_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new java.lang.Class[] {});
	    $method_getItemsByClass_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new java.lang.Class[] {class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
	    $method_getItemsByType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getKeywords_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new java.lang.Class[] {});
	    $method_getLockedBy_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new java.lang.Class[] {});
	    $method_getMMAttribute_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getMMAttributes_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new java.lang.Class[] {});
	    // The no-argument getMMPath.
	    $method_getMMPath_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new java.lang.Class[] {});
	    // The getMMPath overload taking a String.
	    $method_getMMPath_100 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getMMUserAttributes_101 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new java.lang.Class[] {});
	    $method_getModifiedBy_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifiedBy", new java.lang.Class[] {});
	    $method_getModifyDate_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new java.lang.Class[] {});
	    $method_getName_104 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new java.lang.Class[] {});
	    $method_getNote_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new java.lang.Class[] {});
	    $method_getNoteAsString_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new java.lang.Class[] {});
	    $method_getNoteTextStore_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStore", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getNoteTextStores_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStores", new java.lang.Class[] {});
	    $method_getNoteTextStoresByRole_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStoresByRole", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getObjectProperties_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new java.lang.Class[] {});
	    $method_getObjectURI_111 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new java.lang.Class[] {});
	    $method_getOwner_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new java.lang.Class[] {});
	    $method_getParent_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new java.lang.Class[] {});
	    $method_getParentPath_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getParents_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new java.lang.Class[] {});
	    // The no-argument getPath is taken from FolderInterface.
	    $method_getPath_116 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new java.lang.Class[] {});
	    // The String form of getPath is taken from MetadataInterface, a different interface than
	    // the no-argument form above.
	    $method_getPath_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getPathUrl_118 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new java.lang.Class[] {});
	    $method_getPaths_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // getPermission takes an IdentityInterface and a PermissionInterface. The second type
	    // comes from the com.ralnoro.services.security package, not the metadata package.
	    $method_getPermission_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
	    $method_getPermissions_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
	    // The second parameter is the String[] class, loaded through its binary name and cached in
	    // array$Ljava$lang$String.
	    $method_getPermissions_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")))});
	    $method_getPreviousVersionNames_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new java.lang.Class[] {});
	    $method_getPrimaryPropertyGroup_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new java.lang.Class[] {});
	    $method_getProcessorInterface_125 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getPrompt_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new java.lang.Class[] {});
	    $method_getPrompts_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new java.lang.Class[] {});
	    $method_getProperties_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new java.lang.Class[] {});
	    $method_getPropertyBag_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new java.lang.Class[] {});
	    $method_getPropertySets_130 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new java.lang.Class[] {});
	    $method_getPropertyTemplateName_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new java.lang.Class[] {});
	    // getPublicTypeItem takes two Strings and is resolved on FolderInterface.
	    $method_getPublicTypeItem_132 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPublicTypeItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getReadableUrl_133 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new java.lang.Class[] {});
	    $method_getRemarksList_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new java.lang.Class[] {});
	    $method_getReposId_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new java.lang.Class[] {});
	    $method_getReposKey_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new java.lang.Class[] {});
	    $method_getRepository_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new java.lang.Class[] {});
	    $method_getRepositoryEntity_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new java.lang.Class[] {});
	    $method_getRepositoryName_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new java.lang.Class[] {});
	    $method_getResourceFolder_140 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder", new java.lang.Class[] {});
	    $method_getResponsibleParties_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new java.lang.Class[] {});
	    $method_getState_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new java.lang.Class[] {});
	    $method_getSubfolder_143 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // The no-argument getSubfolders, found on FolderInterface.
	    $method_getSubfolders_144 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new java.lang.Class[] {});
	    // The boolean overload of getSubfolders, found on MMFolderInterface and matched with
	    // Boolean.TYPE.
	    $method_getSubfolders_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new java.lang.Class[] {java.lang.Boolean.TYPE});
	    $method_getTextAttachment_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getTextFile_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_getTotalNumberOfItems_148 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new java.lang.Class[] {});
	    $method_getTrackingId_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new java.lang.Class[] {});
	    $method_getType_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new java.lang.Class[] {});
	    $method_getTypeDescriptor_151 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new java.lang.Class[] {});
	    $method_getUsageVersion_152 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new java.lang.Class[] {});
	    $method_getUsedByPrototypes_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new java.lang.Class[] {});
	    $method_getUserProperties_154 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new java.lang.Class[] {});
	    $method_getUsingPrototype_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new java.lang.Class[] {});
	    $method_getVersion_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_hasDuplicate_157 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_hasDuplicateSubfolder_158 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // insertChild takes a PublicObjectInterface and a primitive int position, hence
	    // Integer.TYPE.
	    $method_insertChild_159 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), java.lang.Integer.TYPE});
	    $method_isAuthorized_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_isCompatible_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new java.lang.Class[] {});
	    $method_isDeleted_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new java.lang.Class[] {});
	    $method_isDestroyed_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new java.lang.Class[] {});
	    $method_isEmpty_164 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new java.lang.Class[] {});
	    $method_isItemNameUnique_165 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // isLoggingEnabled takes a primitive int followed by a String.
	    $method_isLoggingEnabled_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new java.lang.Class[] {java.lang.Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_isObjectAlive_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new java.lang.Class[] {});
	    $method_isReadCompatible_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new java.lang.Class[] {});
	    // logMessage takes an int, two Strings and a Throwable, in that order.
	    $method_logMessage_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new java.lang.Class[] {java.lang.Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))});
	    // The one-String overload of makeSubfolder.
	    $method_makeSubfolder_170 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // The two-String overload of makeSubfolder.
	    $method_makeSubfolder_171 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // mapNameToFilesystem starts with a primitive int, matched by Integer.TYPE, followed by
	    // two Strings.
	    $method_mapNameToFilesystem_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new java.lang.Class[] {java.lang.Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    // mapUrlToFilesystem has the same parameter shape as mapNameToFilesystem: an int and two
	    // Strings.
	    $method_mapUrlToFilesystem_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new java.lang.Class[] {java.lang.Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_moveMembersOnOverflow_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new java.lang.Class[] {});
	    $method_moveTo_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
	    // newChild is looked up on PublicObjectContainerInterface with two String parameters.
	    $method_newChild_176 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_newServiceObject_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new java.lang.Class[] {});
	    $method_refresh_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new java.lang.Class[] {});
	    $method_removeAccessControl_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new java.lang.Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
	    $method_removeAssociation_180 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeChild_181 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))});
	    $method_removeDocument_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new java.lang.Class[] {class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface"))});
	    $method_removeExtension_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_removeGroup_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface"))});
	    $method_removeImplementor_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new java.lang.Class[] {class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))});
	    $method_removeItem_186 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeKeyword_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_removeNoteTextStore_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeNoteTextStore", new java.lang.Class[] {class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface"))});
	    $method_removeObjectProperty_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface"))});
	    $method_removePermissions_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_removePrompt_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_removePropertySet_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface"))});
	    $method_removeResponsibleParty_193 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    $method_removeResponsiblePartyByIdentity_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsiblePartyByIdentity", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    $method_removeSubfolder_195 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_removeUsedByPrototype_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeUserAttribute_197 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_rollback_198 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new java.lang.Class[] {});
	    $method_setAttribute_199 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setAttributes_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    // The Date class is loaded here for setContentCreateDate and reused for
	    // setContentModifyDate.
	    $method_setContentCreateDate_201 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new java.lang.Class[] {class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))});
	    $method_setContentModifyDate_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new java.lang.Class[] {class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))});
	    $method_setDeleted_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new java.lang.Class[] {});
	    $method_setDescription_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setDocuments_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setExtensions_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setFolderType_207 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setGUID_208 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setGeneralProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    $method_setGroups_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setIndicatorDefined_211 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setKeywords_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setMMAttribute_213 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setMMAttributes_214 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    $method_setMMUserAttributes_215 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    $method_setName_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setNoteTextStores_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setNoteTextStores", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setObjectProperties_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setOwner_219 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_setPermission_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
	    // setPrimaryPropertyGroup takes a PropertyGroupInterface.
	    $method_setPrimaryPropertyGroup_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface"))});
	    $method_setPrompt_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_setPrompts_223 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    $method_setProperties_224 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    $method_setRemarksList_225 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
	    // setRepository's parameter type is RepositoryInterface, from the
	    // com.ralnoro.services.information package rather than its metadata subpackage.
	    $method_setRepository_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new java.lang.Class[] {class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))});
	    $method_setUserProperties_227 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
	    $method_setUsingPrototype_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // setVariables takes a List and a String, and is resolved on MMFolderInterface.
	    $method_setVariables_229 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setVariables", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
	    $method_startTransaction_230 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new java.lang.Class[] {});
	    $method_toByteArray_231 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new java.lang.Class[] {});
	    $method_transactionEvent_232 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_uncheckout_233 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new java.lang.Class[] {});
	    $method_update_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new java.lang.Class[] {});
	    // updateFromBag's parameter comes from the propertybag subpackage.
	    $method_updateFromBag_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new java.lang.Class[] {class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface"))});
	    // The last lookup. If it succeeds, every handle field has been assigned and class
	    // initialization completes.
	    $method_version_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    // NoSuchMethodException is checked and cannot leave a static initializer, so it is turned
	    // into NoSuchMethodError. An Error thrown during initialization propagates as is and marks
	    // the class as failed, so later attempts to use it get NoClassDefFoundError.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }

    /**
     * The one-argument constructor with a RemoteRef is what the RMI runtime uses to build stubs of
     * this kind. RemoteStub stores the reference in the inherited ref field that every method
     * below calls. A null ref makes each call fail with a NullPointerException, which the
     * RuntimeException clauses pass through.
     */
    public MMFolder_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Invokes the no-argument add on the remote object and passes null as the argument array. The
     * catch order matters. RuntimeException comes first so unchecked exceptions are not caught by
     * the final clause. RemoteException and ServiceException are rethrown as declared. Exception
     * comes last because RemoteRef.invoke declares throws Exception.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long is the method hash that RMI sends to identify add() on the server side. It
            // stays paired with $method_add_0 and has to be replaced if that remote signature
            // changes.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            // UnexpectedException is itself a RemoteException subclass, so a caller that handles
            // only the declared exceptions still catches this case through its RemoteException
            // handler.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one access control entry as the only element of the argument array. No null check is
     * made here, so a null entry is placed into the array and sent.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{accessControlEntry}, -1959013048160515739L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MMFolderInterface, not MetadataInterface. Forwards the associated metadata
     * object as the single argument and returns nothing, so success shows only as the absence of
     * an exception.
     */
    public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{association}, 2885151860097553276L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Passes name and value in that order, matching the String, String parameter list used to
     * resolve $method_addAttribute_3. Swapping the array elements would send the value in the name
     * position, and nothing here would notice.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards the whole attribute map as one argument. The Map is a raw type, so nothing here
     * checks that keys and values are Strings.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the stream, the attachment name and the attribute map, then casts the result to
     * ContentInterface. A null result passes the cast and reaches the caller as null. An object of
     * another type raises ClassCastException, which the first catch rethrows unchanged.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{stream, name, attributes}, 4499547475465171979L);
            return (ContentInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Like addBinaryAttachment, but with an overwrite flag in place of the attribute map. For
     * example, addBinaryFile(in, "model.bin", true) sends the three elements in, "model.bin" and
     * Boolean.TRUE.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean overWriteContent) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The argument array holds only objects, so the primitive flag is boxed. Boolean.TRUE
            // and Boolean.FALSE are shared constants, so this boxing allocates nothing new.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[]{stream, name, overWriteContent ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return (ContentInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on MutableContainerInterface. Sends one child object and returns nothing. Unlike
     * insertChild, no position is sent.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{child}, 8733002581666919890L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one DocumentInterface. removeDocument takes the same single type, and setDocuments
     * sends a List, each through its own handle and hash.
     */
    public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{document}, -8602279291696268165L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends three Strings in the order name, value, type, matching the three String parameter
     * types in the lookup. All three share one type, so only their order tells them apart.
     */
    public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{name, value, type}, -8576251689251054743L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Adds one group. The exception handling is the class pattern, with ServiceException passed
     * through unchanged and anything else checked wrapped.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{group}, -4510615404322099249L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared on MMFolderInterface. Sends name then description as two String arguments and
     * returns nothing.
     */
    public void addHistory(String name, String description) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[]{name, description}, 1291587196713431389L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards one SoftwareComponentInterface. removeImplementor is the separate remote call for
     * the same type.
     */
    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{implementor}, 3671917689200591261L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on FolderInterface. Sends the item object as the only argument. addNewItem differs:
     * it takes a type and a name, and returns the created object.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{item}, 1318004444555907147L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one keyword String, and ServiceException passes through. removeKeyword, in contrast,
     * declares only RemoteException and so wraps a ServiceException.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{keyword}, 4441610229541387665L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends type then name, matching the String, String lookup, and casts the result to
     * MetadataInterface. For example, addNewItem("Document", "Notes") sends the two-element array
     * with "Document" first. A null reply is returned as null.
     */
    public MetadataInterface addNewItem(String type, String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{type, name}, -4082275052932016335L);
            return (MetadataInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared on MMFolderInterface. Sends one String and returns nothing. ServiceException
     * reaches the caller unchanged.
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{note}, 7712534430750563219L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This overload hands over an existing store object and returns nothing. It must use handle
     * _17, whose lookup named the TextStoreInterface parameter, not _18.
     */
    public void addNoteTextStore(TextStoreInterface textStore) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[]{textStore}, 5903230379870836708L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * This overload sends four Strings in the order name, description, text, role, and casts the
     * result to TextStoreInterface. The four parameters share one type, so putting text in the
     * role position would compile without complaint.
     */
    public TextStoreInterface addNoteTextStore(String name, String description, String text, String role) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNoteTextStore_18, new Object[]{name, description, text, role}, 9081379497953764428L);
            return (TextStoreInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The single-object overload, using handle _19. The four-String overload below uses _20 and
     * its own method hash.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[]{property}, -201275909706460916L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name, propertyName, defaultValue and type in declaration order. As with the
     * four-String addNoteTextStore, only position distinguishes these arguments.
     */
    public void addObjectProperty(String name, String propertyName, String defaultValue, String type) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[]{name, propertyName, defaultValue, type}, -623876053988348648L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the identity list and the permission list as two separate arguments. Both are raw
     * Lists, so element types are not checked here, and how the two lists correspond is not
     * decided in this stub.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_21, new Object[]{identities, permissions}, 4266949707165814556L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on PublicObjectInterface. Sends a String name and a ProcessorInterface and returns
     * nothing.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[]{name, processor}, 765618523448401727L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one BaseOMRPromptInterface. removePrompt and setPrompt take the same parameter type,
     * but each has its own handle and hash.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_23, new Object[]{prompt}, 2387313239210872053L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Forwards a single property set object as the only argument and returns nothing.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_24, new Object[]{propertySet}, -5307732752993837446L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one RemarksInterface and returns nothing. setRemarksList sends a whole List instead.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addRemark_25, new Object[]{remark}, 1300461909816599354L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends a Responsibility object. removeResponsibleParty and removeResponsiblePartyByIdentity
     * take the same type but are distinct remote methods with their own hashes.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_26, new Object[]{responsibility}, -4792776271873261033L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Resolved on FolderInterface with a FolderInterface parameter. It sends the subfolder object,
     * whereas deleteSubfolder and removeSubfolder identify one by a String name.
     */
    public void addSubfolder(FolderInterface subfolder) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_27, new Object[]{subfolder}, -2299804324852573816L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The text counterpart of addBinaryAttachment. A ReaderAdapter takes the place of the
     * InputStream, the name and the attribute map follow, and the result is cast to
     * ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_28, new Object[]{reader, name, attributes}, 7153395595760515994L);
            return (ContentInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the ReaderAdapter, the name and the overwrite flag boxed as Boolean.TRUE or
     * Boolean.FALSE. The lookup used Boolean.TYPE so that the primitive boolean signature is
     * matched.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_29, new Object[]{reader, name, overwrite ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);
            return (ContentInterface) result;
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so the catch list has no ServiceException clause. Any checked
     * exception other than RemoteException that comes out of invoke, a ServiceException included,
     * is wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_30, new Object[]{listener}, -6511777332369908940L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one MetadataInterface and returns nothing. removeUsedByPrototype takes the same type
     * through a separate handle.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_31, new Object[]{prototype}, -56984416780417172L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument call with null as the argument array. It returns nothing, so a normal return
     * is the only success signal, and a failure surfaces as ServiceException or RemoteException.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A no-argument call like checkin. The stub keeps no lock state of its own, so no ordering
     * between checkout, checkin and uncheckout is checked here.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by its fully qualified name with Class.forName, which uses this class's own
     * loader and initializes the loaded class. ClassNotFoundException is checked, so it is turned
     * into NoClassDefFoundError carrying the same message. Thrown inside the static initializer,
     * that Error leaves the stub class unusable.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * A no-argument call. startTransaction, commit and rollback are separate remote calls, and
     * nothing in the stub records whether a transaction was started before commit is sent.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (RemoteException remoteException) {
            throw remoteException;
        } catch (ServiceException serviceException) {
            throw serviceException;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the target folder and a name, and casts the invoke result directly in the return
     * statement. A null result passes the cast, and a result of the wrong type raises
     * ClassCastException, which the first catch rethrows.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)  throws ServiceException, RemoteException 
    {
        try {
            return (MetadataInterface) ref.invoke(this, $method_copyTo_35, new Object[] {folder, name}, -8693026299199155888L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The int count travels back as an Integer and is unboxed below. For a reply of Integer 3, the
     * method returns 3.
     */
    public int countAssociatedObjects(String name)  throws ServiceException, RemoteException 
    {
        try {
            Object result = ref.invoke(this, $method_countAssociatedObjects_36, new Object[] {name}, -8632884651968850056L);
            // A null reply would make intValue throw NullPointerException inside the try. The
            // RuntimeException clause rethrows it unchanged rather than wrapping it.
            return ((Integer) result).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A no-argument call that passes ServiceException through. destroy, by contrast, declares only
     * RemoteException.
     */
    public void delete()  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the attribute name as the single argument. deleteAttributes sends a whole List of
     * names in one call instead of one call per name.
     */
    public void deleteAttribute(String name)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteAttribute_38, new Object[] {name}, -7430859456983296692L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * One remote round trip for the whole List, however many names it holds. An empty or null list
     * is still sent, since nothing here checks it.
     */
    public void deleteAttributes(List names)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteAttributes_39, new Object[] {names}, 5911159917882062437L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface with a MetadataInterface parameter. addItem and removeItem have
     * the same signature but their own method hashes.
     */
    public void deleteItem(MetadataInterface item)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteItem_40, new Object[] {item}, -237655255180519283L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Identifies the subfolder by a String name. removeSubfolder also takes a name but is a
     * separate remote method with its own hash.
     */
    public void deleteSubfolder(String name)  throws ServiceException, RemoteException 
    {
        try {
            ref.invoke(this, $method_deleteSubfolder_41, new Object[] {name}, 6688590737044009946L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException or any other checked exception from
     * invoke reaches the caller wrapped in UnexpectedException.
     */
    public void destroy()  throws RemoteException 
    {
        try {
            ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MMFolderInterface with Boolean.TYPE. The flag is boxed to a shared Boolean
     * constant, so enableRefresh(false) sends Boolean.FALSE. Only RemoteException is declared, so
     * other checked exceptions are wrapped.
     */
    public void enableRefresh(boolean enable)  throws RemoteException 
    {
        try {
            ref.invoke(this, $method_enableRefresh_43, new Object[] {((enable) ? Boolean.TRUE : Boolean.FALSE)}, -62277598504460936L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to LifecycleInterface, which is used here unqualified and without an import,
     * so it belongs to this package. A null reply reaches the caller as null.
     */
    public LifecycleInterface findParentLifecycle()  throws ServiceException, RemoteException 
    {
        try {
            return (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the reply cast to FolderInterface. The handle was looked up on MMFolderInterface
     * with an empty parameter list, so null is passed as arguments.
     */
    public FolderInterface findParentObject()  throws ServiceException, RemoteException 
    {
        try {
            return (FolderInterface) ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to ProjectInterface from the folder subpackage. Like the other findParent
     * calls, it takes no arguments.
     */
    public ProjectInterface findParentProject()  throws ServiceException, RemoteException 
    {
        try {
            return (ProjectInterface) ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to VersionInterface. A reply of another type raises ClassCastException,
     * which the first catch rethrows unchanged.
     */
    public VersionInterface findParentVersion()  throws ServiceException, RemoteException 
    {
        try {
            return (VersionInterface) ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the reply cast to a raw List. Nothing in the stub copies the list or checks its
     * element types.
     */
    public List getAccessControls()  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MMMetadataInterface. Returns the reply cast to a raw Map, with ServiceException
     * passed through.
     */
    public Map getAllPropertiesMap()  throws ServiceException, RemoteException 
    {
        try {
            return (Map) ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Takes a String argument, the same parameter type as countAssociatedObjects, and returns the
     * reply cast to List instead of a count.
     */
    public List getAssociatedObjects(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getAssociatedObjects_50, new Object[] {name}, -8148529290345755162L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Adds a FileNotFoundException clause so that checked exception reaches the caller unchanged.
     * Without that clause, the final catch would wrap it in UnexpectedException, because it is
     * neither a RemoteException nor a ServiceException.
     */
    public ContentInterface getAttachmentContent(String name)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (ContentInterface) ref.invoke(this, $method_getAttachmentContent_51, new Object[] {name}, -1960948503673154861L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends one name and casts the reply to String. A null reply is returned as null.
     */
    public String getAttribute(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getAttribute_52, new Object[] {name}, 2963675235010960570L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the whole reply to a raw Map. setAttributes sends a Map in the opposite direction
     * through its own handle.
     */
    public Map getAttributes()  throws ServiceException, RemoteException 
    {
        try {
            return (Map) ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to AuthorizationUtilInterface. It takes no arguments, so null is passed as
     * the argument array.
     */
    public AuthorizationUtilInterface getAuthorizationUtil()  throws ServiceException, RemoteException 
    {
        try {
            return (AuthorizationUtilInterface) ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the reply cast to InputStream. Like getAttachmentContent, it lets
     * FileNotFoundException through unchanged with its own clause placed before the catch-all.
     */
    public InputStream getBinaryAttachment(String name)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (InputStream) ref.invoke(this, $method_getBinaryAttachment_55, new Object[] {name}, -4434508598421637295L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same shape as getBinaryAttachment, but with a file name argument. FileNotFoundException must
     * be caught before Exception; if the clause were removed, it would come back wrapped in
     * UnexpectedException.
     */
    public InputStream getBinaryFile(String fileName)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (InputStream) ref.invoke(this, $method_getBinaryFile_56, new Object[] {fileName}, 827945639094940671L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on PublicObjectContainerInterface with Integer.TYPE. No range check is made here,
     * so a negative or out-of-range index is sent as is.
     */
    public PublicObjectInterface getChildAt(int value)  throws ServiceException, RemoteException 
    {
        try {
            // The index is boxed with new Integer, so getChildAt(2) sends a one-element array
            // holding Integer 2.
            return (PublicObjectInterface) ref.invoke(this, $method_getChildAt_57, new Object[] {new Integer(value)}, -5303568000893013556L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * A no-argument call whose Integer reply is unboxed below.
     */
    public int getChildCount()  throws ServiceException, RemoteException 
    {
        try {
            Object result = ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L);
            // For a reply of Integer 5, this returns 5. A null reply throws NullPointerException,
            // which the RuntimeException clause rethrows unchanged.
            return ((Integer) result).intValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The no-argument overload on PublicObjectContainerInterface, using handle _59. The String
     * overload below uses _60.
     */
    public List getChildren()  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the String argument and casts the reply to List. It must keep handle _60, whose lookup
     * includes the String parameter.
     */
    public List getChildren(String name)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getChildren_60, new Object[] {name}, -7516628806672210400L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MMMetadataInterface and declared with only RemoteException. Returns the reply
     * cast to a raw Comparator, and wraps any other checked exception.
     */
    public Comparator getComparator()  throws RemoteException 
    {
        try {
            return (Comparator) ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on PublicObjectInterface. Casts the reply to PublicObjectContainerInterface.
     */
    public PublicObjectContainerInterface getContainer()  throws ServiceException, RemoteException 
    {
        try {
            return (PublicObjectContainerInterface) ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends a file name and casts the reply to ContentInterface. FileNotFoundException passes
     * through its own clause rather than being wrapped.
     */
    public ContentInterface getContent(String fileName)  throws ServiceException, FileNotFoundException, RemoteException 
    {
        try {
            return (ContentInterface) ref.invoke(this, $method_getContent_63, new Object[] {fileName}, 2866950258644469729L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface. Casts the reply to Date, the same type setContentCreateDate
     * sends.
     */
    public Date getContentCreateDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface. A no-argument call whose reply is cast to ContentInfo.
     */
    public ContentInfo getContentInfo()  throws ServiceException, RemoteException 
    {
        try {
            return (ContentInfo) ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the extension String as the only argument. Despite the singular method name, the reply
     * is cast to List.
     */
    public List getContentItemByFileNameExtension(String ext)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] {ext}, 8481076891051115840L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Boxes the recursive flag to Boolean.TRUE or Boolean.FALSE, matching the Boolean.TYPE lookup,
     * and casts the reply to List.
     */
    public List getContentItems(boolean recursive)  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getContentItems_67, new Object[] {((recursive) ? Boolean.TRUE : Boolean.FALSE)}, -7352497924146843144L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on FolderInterface. The reply is cast to Date, and a null reply is returned as
     * null.
     */
    public Date getContentModifyDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Resolved on MetadataInterface, unlike getContentCreateDate, which comes from
     * FolderInterface. The reply is cast to Date.
     */
    public Date getCreateDate()  throws ServiceException, RemoteException 
    {
        try {
            return (Date) ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to String, with ServiceException passed through unchanged.
     */
    public String getCreatedBy()  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so any other checked exception from invoke is wrapped in
     * UnexpectedException. setDescription declares the same.
     */
    public String getDescription()  throws RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns the reply cast to a raw List. setDocuments sends a List in the opposite direction.
     */
    public List getDocuments()  throws ServiceException, RemoteException 
    {
        try {
            return (List) ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalStateException in the throws clause is unchecked, so it needs no catch of its own.
     * The RuntimeException clause already rethrows it unchanged.
     */
    public String getEntityKey()  throws ServiceException, IllegalStateException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Casts the reply to String. This is a separate remote call from getObjectURI, which returns a
     * java.net.URI.
     */
    public String getEntityURL()  throws ServiceException, RemoteException 
    {
        try {
            return (String) ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * This and the following methods hold the result in a local before casting, which has the same
     * effect as casting the invoke call directly.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getExtensions_75,
                    null, -6484744825045916060L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Casts the reply to FolderTemplate from the modelmanager package. A null reply returns null.
     */
    public FolderTemplate getFolderTemplate() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getFolderTemplate_76,
                    null, 6119382647453025159L);
            return (FolderTemplate) result;
        } catch (RuntimeException e) {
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
     * Resolved on FolderInterface. Casts the reply to String, and setFolderType sends a String the
     * other way.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getFolderType_77,
                    null, 82485119353721794L);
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
     * Declares only RemoteException, so any other checked exception from invoke, ServiceException
     * included, is wrapped.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGUID_78,
                    null, 3260985488095191836L);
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
     * Resolved on MMMetadataInterface. Casts the reply to a raw Map. setGeneralProperties sends a
     * Map through the same interface.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGeneralProperties_79,
                    null, -7399677858684942998L);
            return (Map) result;
        } catch (RuntimeException e) {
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
     * A no-argument call that casts the reply to a raw List.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getGroups_80,
                    null, -563451600141922064L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on MMFolderInterface. Casts the reply to List. getHistoryAsString is a separate
     * remote call returning a String.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getHistory_81,
                    null, -4171200044995156183L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on MMFolderInterface. Returns the reply cast to String.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getHistoryAsString_82,
                    null, 6644789292711526358L);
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
     * Resolved on PublicObjectInterface. Casts the reply to String, with ServiceException passed
     * through.
     */
    public String getIdentifier() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIdentifier_83,
                    null, -8978735495292764410L);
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
     * Resolved on MetadataInterface. Casts the reply to a raw List.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIdentities_84,
                    null, 3284329200960785564L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * A no-argument call returning the reply cast to List.
     */
    public List getImplementors() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getImplementors_85,
                    null, -1342738320897971246L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on MMFolderInterface and declared with only RemoteException, so any other checked
     * exception is wrapped. setIndicatorDefined, by contrast, passes ServiceException through.
     */
    public String getIndicatorDefined() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getIndicatorDefined_86,
                    null, 8773190400344571600L);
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
     * Sends the item name as the only argument and casts the reply to MetadataInterface. A missing
     * item reaches the caller as null only if the remote side replies with null.
     */
    public MetadataInterface getItem(String itemName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItem_87,
                    new Object[]{itemName}, 4163538316302492373L);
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
     * Sends the name and a Class object. The lookup used java.lang.Class as the second parameter
     * type, so the Class travels as an ordinary argument value.
     */
    public MetadataInterface getItemByClass(String itemName, Class itemClass)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemByClass_88,
                    new Object[]{itemName, itemClass}, 1826641818706392452L);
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
     * Sends the name and a type String, in that order, matching the String, String lookup.
     */
    public MetadataInterface getItemByType(String itemName, String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemByType_89,
                    new Object[]{itemName, itemType}, -3051022734743352874L);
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
     * Boxes both ints, so getItemSublist(20, 10) sends Integer 20 then Integer 10. No bounds check
     * is made here.
     */
    public List getItemSublist(int start, int count)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemSublist_90,
                    new Object[]{new Integer(start), new Integer(count)},
                    -7077934152128504106L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Sends the two boxed ints followed by the type String, three elements in all, matching handle
     * _91.
     */
    public List getItemSublist(int start, int count, String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemSublist_91,
                    new Object[]{new Integer(start), new Integer(count), itemType},
                    2883209696978963991L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on FolderInterface. A no-argument call that casts the reply to List.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItems_92,
                    null, -5479756850677035350L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Sends one Class object and casts the reply to List.
     */
    public List getItemsByClass(Class itemClass)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemsByClass_93,
                    new Object[]{itemClass}, -8715157264329806954L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Sends one type String and casts the reply to List.
     */
    public List getItemsByType(String itemType)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getItemsByType_94,
                    new Object[]{itemType}, 6864106479745156699L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. setKeywords, by contrast, passes ServiceException through.
     */
    public List getKeywords() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getKeywords_95,
                    null, -232382517811083357L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to String.
     */
    public String getLockedBy() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getLockedBy_96,
                    null, 5286113507560349541L);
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
     * Sends the attribute name and casts the reply to String. This is resolved on
     * MMFolderInterface, separate from getAttribute on MetadataInterface.
     */
    public String getMMAttribute(String attributeName)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMAttribute_97,
                    new Object[]{attributeName}, 8535787158898804190L);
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
     * Resolved on MMFolderInterface. Casts the reply to a raw Map.
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMAttributes_98,
                    null, 8995795646770976036L);
            return (Map) result;
        } catch (RuntimeException e) {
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
     * The no-argument getMMPath, using handle _99. ServiceException passes through.
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMPath_99,
                    null, 7160793460500681065L);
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
     * The String overload, using handle _100. It declares only RemoteException, so unlike the
     * no-argument form it wraps a ServiceException.
     */
    public String getMMPath(String pathArgument)
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMPath_100,
                    new Object[]{pathArgument}, 2975879766245060420L);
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
     * Resolved on MMFolderInterface. Casts the reply to a raw Map. setMMUserAttributes sends a Map
     * through the same interface.
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getMMUserAttributes_101,
                    null, 7167995970191445370L);
            return (Map) result;
        } catch (RuntimeException e) {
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
     * Casts the reply to String, with ServiceException passed through.
     */
    public String getModifiedBy() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getModifiedBy_102,
                    null, 5887764925157528303L);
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
     * Casts the reply to Date.
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getModifyDate_103,
                    null, -6340275859991883193L);
            return (Date) result;
        } catch (RuntimeException e) {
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
     * Resolved on PublicObjectInterface. Declares only RemoteException, so other checked
     * exceptions are wrapped. setName declares the same.
     */
    public String getName() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getName_104,
                    null, 6317137956467216454L);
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
     * Resolved on MMFolderInterface. Despite the singular name, the reply is cast to List.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNote_105,
                    null, 5211786214878768372L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on MMFolderInterface. Casts the reply to String.
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteAsString_106,
                    null, -2232222822509168669L);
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
     * Sends the store name then the role, and casts the reply to TextStoreInterface. Both are
     * Strings, so only their position tells them apart.
     */
    public TextStoreInterface getNoteTextStore(String storeName, String storeRole)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStore_107,
                    new Object[]{storeName, storeRole}, 8615468627639058808L);
            return (TextStoreInterface) result;
        } catch (RuntimeException e) {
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
     * A no-argument call returning a raw List.
     */
    public List getNoteTextStores() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStores_108,
                    null, -6307334318002702637L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Sends one role String and casts the reply to List.
     */
    public List getNoteTextStoresByRole(String role)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getNoteTextStoresByRole_109,
                    new Object[]{role}, -5310082019536688684L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Casts the reply to List. setObjectProperties sends a List back.
     */
    public List getObjectProperties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getObjectProperties_110,
                    null, 3790727268128200946L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * Resolved on PublicObjectInterface. Casts the reply to java.net.URI.
     */
    public URI getObjectURI() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getObjectURI_111,
                    null, -3389451203774971578L);
            return (URI) result;
        } catch (RuntimeException e) {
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
     * Resolved on MMFolderInterface with only RemoteException declared. setOwner, in contrast,
     * also passes ServiceException through.
     */
    public String getOwner() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getOwner_112,
                    null, 6336215406482676905L);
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
     * Resolved on MetadataInterface. Casts the reply to FolderInterface.
     */
    public FolderInterface getParent()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParent_113,
                    null, -2900055588143422843L);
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
     * Sends one String and casts the reply to String.
     */
    public String getParentPath(String pathArgument)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParentPath_114,
                    new Object[]{pathArgument}, 7561765735949755548L);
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
     * A no-argument call whose reply is cast to a raw List.
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getParents_115,
                    null, -571488120429575443L);
            return (List) result;
        } catch (RuntimeException e) {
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
     * The no-argument form, resolved on FolderInterface and declared with only RemoteException, so
     * a ServiceException is wrapped. The String form below passes it through.
     */
    public String getPath() throws RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getPath_116,
                    null, -5251162632552855607L);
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
     * The String form, resolved on MetadataInterface through handle _117.
     */
    public String getPath(String pathArgument)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this,
                    $method_getPath_117,
                    new Object[]{pathArgument}, -7796083542636641799L);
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
     * The method is declared final, but the class is already final, so the modifier changes
     * nothing. IllegalStateException is unchecked and rethrown by the RuntimeException clause. The
     * reply is cast to PathUrl.
     */
    public final PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
            return (PathUrl)result;
        } catch (RuntimeException e) {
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
     * Sends one String and casts the reply to List.
     */
    public final List getPaths(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPaths_119, new Object[]{name}, 4691299650759510396L);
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
     * Sends the identity and then the permission, and casts the reply to PermissionInterface, the
     * same type as the second argument.
     */
    public final PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermission_120, new Object[]{identity, permission}, -3552837499407280324L);
            return (PermissionInterface)result;
        } catch (RuntimeException e) {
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
     * The one-argument overload, using handle _121. Casts the reply to List.
     */
    public final List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_121, new Object[]{identity}, -1111078348527248939L);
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
     * The String array travels as one element of the argument array, not spread out.
     * getPermissions(id, new String[]{"Read", "Write"}) sends a two-element array holding id and
     * that whole array.
     */
    public final List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_122, new Object[]{identity, permissionNames}, 2644692351012011472L);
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
     * A no-argument call. Casts the reply to List.
     */
    public final List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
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
     * Casts the reply to PropertyGroupInterface. setPrimaryPropertyGroup sends the same type.
     */
    public final PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
            return (PropertyGroupInterface)result;
        } catch (RuntimeException e) {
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
     * Resolved on PublicObjectInterface. Sends a type String and casts the reply to
     * ProcessorInterface.
     */
    public final ProcessorInterface getProcessorInterface(String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[]{type}, -7455685152787409860L);
            return (ProcessorInterface)result;
        } catch (RuntimeException e) {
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
     * Casts the reply to BaseOMRPromptInterface. getPrompts, with a separate handle, returns a
     * List.
     */
    public final BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
            return (BaseOMRPromptInterface)result;
        } catch (RuntimeException e) {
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
     * Casts the reply to a raw List.
     */
    public final List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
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
     * Resolved on MMFolderInterface. Casts the reply to a raw Map.
     */
    public final Map getProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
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

    /**
     * Casts the reply to PropertyBagInterface. updateFromBag takes that type as its argument.
     */
    public final PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
            return (PropertyBagInterface)result;
        } catch (RuntimeException e) {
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
     * Casts the reply to List.
     */
    public final List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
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
     * Resolved on MMFolderInterface with only RemoteException declared. Returns the reply as a
     * String.
     */
    public final String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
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
     * Resolved on FolderInterface. Sends the type name then the item name, and casts the reply to
     * MetadataInterface.
     */
    public final MetadataInterface getPublicTypeItem(String typeName, String itemName) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPublicTypeItem_132, new Object[]{typeName, itemName}, 6173041766268927150L);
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

    /**
     * Resolved on MMFolderInterface. Returns the reply cast to String.
     */
    public final String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_133, null, -8380096090967485018L);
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
     * Casts the reply to List.
     */
    public final List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_134, null, -2226885436011130726L);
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
     * Declares only RemoteException, so any other checked exception is wrapped. getReposKey, next,
     * passes ServiceException through.
     */
    public final String getReposId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposId_135, null, -6821354962582609225L);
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
     * Casts the reply to String, with ServiceException passed through.
     */
    public final String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_136, null, -129831054376263649L);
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
     * Declares only RemoteException. Casts the reply to RepositoryInterface, the type
     * setRepository sends.
     */
    public final RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_137, null, -111660984176700213L);
            return (RepositoryInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the reply with no cast at all, so a value of any type, null included, reaches the
     * caller. Only RemoteException is declared.
     */
    public final Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_138, null, 7600504658432399519L);
            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Casts the reply to String.
     */
    public final String getRepositoryName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryName_139, null, -3871187540895422399L);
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
     * Resolved on MMFolderInterface. Casts the reply to ResourceInterface from the folder
     * subpackage.
     */
    public final ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_140, null, -1093216812260779546L);
            return (ResourceInterface)result;
        } catch (RuntimeException e) {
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
     * Casts the reply to List.
     */
    public final List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_141, null, -2103850685834747036L);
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
     * Declares only RemoteException. The Integer reply is unboxed below.
     */
    public final int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_142, null, 905183520575560769L);
            // For a reply of Integer 2 this returns 2. A null reply throws NullPointerException,
            // which the RuntimeException clause rethrows.
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the subfolder name and casts the reply to FolderInterface.
     */
    public final FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_143, new Object[]{name}, 311806701885225692L);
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

    /**
     * The no-argument form, resolved on FolderInterface through handle _144.
     */
    public final List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_144, null, -137746283044323391L);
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
     * The boolean form, resolved on MMFolderInterface through handle _145. It passes the flag as a
     * boxed constant.
     */
    public final List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            // getSubfolders(true) sends Boolean.TRUE, the shared constant, rather than a newly
            // allocated Boolean.
            Object result = ref.invoke(this, $method_getSubfolders_145, new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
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
     * Casts the reply to java.io.Reader. FileNotFoundException and UnsupportedEncodingException
     * each have their own clause, so both reach the caller unchanged instead of being wrapped by
     * the final catch.
     */
    public final Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_146, new Object[]{name}, 7208091939597851572L);
            return (Reader)result;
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
     * Same shape as getTextAttachment, with its own handle and hash. Both IOException subtypes it
     * declares pass through unchanged.
     */
    public final Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_147, new Object[]{name}, 7376027017139659472L);
            return (Reader)result;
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
     * Resolved on FolderInterface. The Integer reply is unboxed, so a reply of 12 returns 12.
     */
    public final int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_148, null, -7302201203350212350L);
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The Integer reply is unboxed, and a null reply throws
     * NullPointerException, which is rethrown.
     */
    public final int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_149, null, -525969323502907592L);
            return ((Integer)result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Returns the reply cast to String.
     */
    public final String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_150, null, 6339767745089472097L);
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
     * Resolved on PublicObjectInterface. Casts the reply to TypeDescriptorInterface.
     */
    public final TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_151, null, -976193137741915495L);
            return (TypeDescriptorInterface)result;
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. Casts the reply to UsageVersion.
     */
    public final UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_152, null, 2479627007455517193L);
            return (UsageVersion)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the reply to List.
     */
    public final List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_153, null, -871703469105856936L);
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
     * Resolved on MMFolderInterface. Casts the reply to a raw Map. setUserProperties sends a Map
     * back.
     */
    public final Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_154, null, -3820836364472106488L);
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

    /**
     * Casts the reply to MetadataInterface. setUsingPrototype sends the same type.
     */
    public final MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_155, null, 5007665736335369826L);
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

    /**
     * Sends the version String and casts the reply to MetadataInterface.
     */
    public final MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_156, new Object[]{version}, -7387317183264214761L);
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

    /**
     * Sends the name then the type, and unboxes a Boolean reply. A null reply throws
     * NullPointerException, which the RuntimeException clause rethrows.
     */
    public final boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_157, new Object[]{name, type}, -2389882877093995115L);
            return ((Boolean)result).booleanValue();
        } catch (RuntimeException e) {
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
	 * Sends one folder name and unboxes the Boolean reply.
	 */
	public boolean hasDuplicateSubfolder(final String name)
			throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_hasDuplicateSubfolder_158, new Object[] { name },
					-5634004295841982079L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the child and its position, boxed as an Integer, so insertChild(c, 0) sends c and
	 * Integer 0. The lookup used Integer.TYPE to match the primitive int parameter. No range check
	 * is made here.
	 */
	public void insertChild(final PublicObjectInterface child,
			final int insertBefore) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_insertChild_159,
					new Object[] { child, new Integer(insertBefore) },
					-1596181210257402746L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the requested permission String and unboxes the Boolean reply.
	 */
	public boolean isAuthorized(final String requestedPermission)
			throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isAuthorized_160,
					new Object[] { requestedPermission },
					-7458754144697034750L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. Unboxes the Boolean reply.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isCompatible_161,
					null, 4396838762240044315L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. Unboxes a Boolean reply, and setDeleted is its separate
	 * setter call.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isDeleted_162, null,
					8099807911319441201L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. Unboxes the Boolean reply.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isDestroyed_163,
					null, -1148092397092838689L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on FolderInterface. Unboxes the Boolean reply, with ServiceException passed
	 * through.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isEmpty_164, null,
					9136275027625107786L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the item object and unboxes the Boolean reply.
	 */
	public boolean isItemNameUnique(final MetadataInterface item)
			throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_isItemNameUnique_165, new Object[] { item },
					-3120174108419834345L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Boxes the level as an Integer and sends the subsystem String. The reply is unboxed from
	 * Boolean, and only RemoteException is declared.
	 */
	public boolean isLoggingEnabled(final int logLevel, final String logSubsystem)
			throws RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_isLoggingEnabled_166, new Object[] {
							new Integer(logLevel), logSubsystem },
					2969419144513885340L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A no-argument call that unboxes the Boolean reply and passes ServiceException through.
	 */
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this, $method_isObjectAlive_167,
					null, 8154455009868232890L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. Unboxes the Boolean reply.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_isReadCompatible_168, null, -5239268838906397000L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends four elements: the boxed level, the subsystem, the message and the Throwable cause.
	 * The cause travels as an ordinary argument. Only RemoteException is declared.
	 */
	public void logMessage(final int logLevel, final String logSubsystem,
			final String message, final Throwable cause)
			throws RemoteException {
		try {
			ref.invoke(this, $method_logMessage_169,
					new Object[] { new Integer(logLevel), logSubsystem,
							message, cause }, 906756488655417102L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The one-String overload, using handle _170. Casts the reply to FolderInterface.
	 */
	public FolderInterface makeSubfolder(final String name)
			throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_makeSubfolder_170, new Object[] { name },
					-1592719522784438389L);
			return (FolderInterface) result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name then the description, using handle _171. Casts the reply to FolderInterface.
	 */
	public FolderInterface makeSubfolder(final String name,
			final String description) throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_makeSubfolder_171, new Object[] { name, description },
					9205646082851431090L);
			return (FolderInterface) result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Boxes mappingTarget as an Integer and sends name and baseDirectory. IllegalArgumentException
	 * is unchecked and passes through the RuntimeException clause. No ServiceException is
	 * declared, so one would be wrapped.
	 */
	public String mapNameToFilesystem(final int mappingTarget, final String name,
			final String baseDirectory) throws IllegalArgumentException,
			RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_mapNameToFilesystem_172, new Object[] {
							new Integer(mappingTarget), name, baseDirectory },
					-2603739859729675193L);
			return (String) result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same argument shape as mapNameToFilesystem: the boxed int, the url and the base directory.
	 * This method also declares ServiceException and passes it through.
	 */
	public String mapUrlToFilesystem(final int mappingTarget, final String url,
			final String baseDirectory) throws ServiceException,
			IllegalArgumentException, RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_mapUrlToFilesystem_173, new Object[] {
							new Integer(mappingTarget), url, baseDirectory },
					6144668774629123352L);
			return (String) result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on FolderInterface. Unboxes the Boolean reply.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			final Object result = ref.invoke(this,
					$method_moveMembersOnOverflow_174, null,
					-3017997695512880933L);
			return ((Boolean) result).booleanValue();
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the target folder and returns nothing.
	 */
	public void moveTo(final FolderInterface newFolder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_175,
					new Object[] { newFolder }, 7580459055171175779L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on PublicObjectContainerInterface. Sends the element type then the name, and casts
	 * the reply to PublicObjectInterface.
	 */
	public PublicObjectInterface newChild(final String elementType,
			final String elementName) throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this, $method_newChild_176,
					new Object[] { elementType, elementName },
					-8642708394687445570L);
			return (PublicObjectInterface) result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the reply without a cast, so a value of any type reaches the caller.
	 * ServiceException passes through.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			final Object result = ref.invoke(this, $method_newServiceObject_177,
					null, -1437652691020425890L);
			return result;
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * A no-argument call that returns nothing.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_178, null,
					-1839555486148286050L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one access control entry. This is the counterpart handle to addAccessControl, with its
	 * own hash.
	 */
	public void removeAccessControl(
			final AccessControlEntryInterface accessControlEntry)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeAccessControl_179,
					new Object[] { accessControlEntry }, -1862049023385373997L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on MMFolderInterface. Sends the object as the single argument.
	 */
	public void removeAssociation(final MetadataInterface outboundObject)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeAssociation_180,
					new Object[] { outboundObject }, -8758338492709473604L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on MutableContainerInterface. Sends the child object.
	 */
	public void removeChild(final PublicObjectInterface child)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_181,
					new Object[] { child }, -8864067691836523255L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one DocumentInterface.
	 */
	public void removeDocument(final DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_182,
					new Object[] { document }, -626157738803042824L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the extension name as a String, while addExtension sends three Strings.
	 */
	public void removeExtension(final String extensionName)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_183,
					new Object[] { extensionName }, -2243322018182452874L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one GroupInterface.
	 */
	public void removeGroup(final GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_184,
					new Object[] { group }, -3683212088916611931L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one SoftwareComponentInterface.
	 */
	public void removeImplementor(final SoftwareComponentInterface softwareComponent)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_185,
					new Object[] { softwareComponent }, -4242807329324674108L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on FolderInterface. Sends the item object; deleteItem has the same signature but
	 * its own hash.
	 */
	public void removeItem(final MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeItem_186,
					new Object[] { item }, 6453807741325920756L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so any other checked exception from invoke is wrapped in
	 * UnexpectedException.
	 */
	public void removeKeyword(final String aKeyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_187,
					new Object[] { aKeyword }, -2945422562335956220L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one TextStoreInterface.
	 */
	public void removeNoteTextStore(final TextStoreInterface noteTextStore)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeNoteTextStore_188,
					new Object[] { noteTextStore }, 7667713811179607676L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one PropertyInterface.
	 */
	public void removeObjectProperty(
			final PropertyInterface objectProperty)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeObjectProperty_189,
					new Object[] { objectProperty }, 8562020026125038827L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends two raw Lists, users then permissions, as separate arguments, mirroring
	 * addPermissions.
	 */
	public void removePermissions(final List users,
			final List permissionsToRemove) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this,
					$method_removePermissions_190,
					new Object[] { users, permissionsToRemove },
					-1430451686368349931L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one BaseOMRPromptInterface.
	 */
	public void removePrompt(final BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_191,
					new Object[] { prompt }, 4878571439251676625L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one PropertySetInterface.
	 */
	public void removePropertySet(
			final PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removePropertySet_192,
					new Object[] { propertySet }, -1762761268643204279L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Responsibility through handle _193.
	 */
	public void removeResponsibleParty(final Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_removeResponsibleParty_193,
					new Object[] { responsibility }, 4830765569045425021L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Takes the same Responsibility type as removeResponsibleParty, but uses handle _194 and a
	 * different method hash.
	 */
	public void removeResponsiblePartyByIdentity(
			final Responsibility responsibility) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this,
					$method_removeResponsiblePartyByIdentity_194,
					new Object[] { responsibility }, 4625341036829783751L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the folder name as a String.
	 */
	public void removeSubfolder(final String folderName) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_195,
					new Object[] { folderName }, -740700155480035133L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final ServiceException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

  /**
   * Sends one MetadataInterface.
   */
  public void removeUsedByPrototype(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUsedByPrototype_196, new Object[] { item }, -4720865520760467769L);
      // The explicit return ends the void call normally. The catch for RuntimeException follows on
      // the same line.
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends the key String.
   */
  public void removeUserAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_removeUserAttribute_197, new Object[] { key }, 8882137528149707820L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A no-argument call that returns nothing.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_rollback_198, null, -2202008398766919932L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name then value. addAttribute has the same String, String shape but is a separate remote
   * method with its own hash.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttribute_199, new Object[] { name, value }, -2458388572954640062L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the whole Map as one argument.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setAttributes_200, new Object[] { attributes }, 8200640145628384533L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on FolderInterface. Sends a Date.
   */
  public void setContentCreateDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentCreateDate_201, new Object[] { date }, -3026614709938785542L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on FolderInterface. Sends a Date.
   */
  public void setContentModifyDate(Date date)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setContentModifyDate_202, new Object[] { date }, -5147168707197780719L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so any other checked exception from invoke, ServiceException
   * included, is wrapped.
   */
  public void setDeleted()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDeleted_203, null, -5004225688189518098L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. Sends the description String.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDescription_204, new Object[] { description }, 1187524813690193809L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List of documents.
   */
  public void setDocuments(List documents)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setDocuments_205, new Object[] { documents }, 4887713659993296414L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List of extensions.
   */
  public void setExtensions(List extensions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setExtensions_206, new Object[] { extensions }, -8569115626697169622L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on FolderInterface. Sends the type String.
   */
  public void setFolderType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setFolderType_207, new Object[] { type }, -7787676360753664499L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares IllegalStateException, which is unchecked and rethrown by the RuntimeException
   * clause, and RemoteException. Any other checked exception is wrapped.
   */
  public void setGUID(String id)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGUID_208, new Object[] { id }, -8022097097633271269L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMMetadataInterface. Sends a raw Map.
   */
  public void setGeneralProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGeneralProperties_209, new Object[] { properties }, -2076829255794239846L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List.
   */
  public void setGroups(List groups)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setGroups_210, new Object[] { groups }, -9212897321217132214L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends the indicator String.
   */
  public void setIndicatorDefined(String indicator)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setIndicatorDefined_211, new Object[] { indicator }, -7479003955409908987L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List, and ServiceException passes through.
   */
  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setKeywords_212, new Object[] { keywords }, -1309350114524522354L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends name then value.
   */
  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttribute_213, new Object[] { name, value }, 1997335002187127042L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends a raw Map.
   */
  public void setMMAttributes(Map data)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMAttributes_214, new Object[] { data }, -3453512166758049412L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends a raw Map.
   */
  public void setMMUserAttributes(Map props)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setMMUserAttributes_215, new Object[] { props }, -6103154828678073158L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. Sends the name String.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setName_216, new Object[] { name }, 1344297395548290975L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List.
   */
  public void setNoteTextStores(List textStores)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setNoteTextStores_217, new Object[] { textStores }, 8599850527674908811L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List.
   */
  public void setObjectProperties(List properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setObjectProperties_218, new Object[] { properties }, 1537039905971296981L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends the owner String.
   */
  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setOwner_219, new Object[] { owner }, -5252102759142200383L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the identity then the permission, the same argument shape as getPermission, through
   * handle _220.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPermission_220, new Object[] { identity, permission }, 3407969378909405818L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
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
      this.ref.invoke(this, $method_setPrimaryPropertyGroup_221, new Object[] { group }, 6416565585152718577L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one BaseOMRPromptInterface.
   */
  public void setPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompt_222, new Object[] { prompt }, -3546965409003434592L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List.
   */
  public void setPrompts(List prompts)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setPrompts_223, new Object[] { prompts }, -2684518266735598211L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends a raw Map.
   */
  public void setProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setProperties_224, new Object[] { properties }, -4406590306618415332L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one List.
   */
  public void setRemarksList(List remarks)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRemarksList_225, new Object[] { remarks }, 3751382643998809091L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares IllegalStateException, which is unchecked, and RemoteException. Any other checked
   * exception is wrapped.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setRepository_226, new Object[] { repository }, -590793409437549854L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends a raw Map.
   */
  public void setUserProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUserProperties_227, new Object[] { properties }, -2239297007928827940L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one MetadataInterface.
   */
  public void setUsingPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_setUsingPrototype_228, new Object[] { prototype }, -8365965686737243589L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on MMFolderInterface. Sends the List then the type String, and casts the reply to
   * List.
   */
  public List setVariables(List variables, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_setVariables_229, new Object[] { variables, type }, -4292988825219160256L);
      return (List)result; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A no-argument call. Casts the reply to MetadataInterface.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_startTransaction_230, null, -689457942801763159L);
      return (MetadataInterface)result; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. Casts the reply to byte[]; arrays are objects, so no unboxing
   * happens, and a null reply returns null.
   */
  public byte[] toByteArray()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_toByteArray_231, null, 8118768722891900725L);
      return (byte[])result; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. Sends one MetadataInterface.
   */
  public void transactionEvent(MetadataInterface item)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_transactionEvent_232, new Object[] { item }, 8887735454357848532L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A no-argument call that returns nothing.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_uncheckout_233, null, -5716341387863267811L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A no-argument call that returns nothing.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_update_234, null, 1280084423979775606L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one PropertyBagInterface.
   */
  public void updateFromBag(PropertyBagInterface bag)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_updateFromBag_235, new Object[] { bag }, 662849026219986492L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A no-argument call that returns nothing.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_version_236, null, 8832550225779068552L);
      return; } catch (RuntimeException e) { throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e)
    {
      throw e; } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
