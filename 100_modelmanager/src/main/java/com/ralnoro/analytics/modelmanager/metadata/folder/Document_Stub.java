/*
 * Client-side RMI stub for a remote document object. Each public method packs its arguments into
 * an Object array, boxing primitives, and passes them to the inherited RemoteRef together with a
 * cached java.lang.reflect.Method and a fixed long hash. It then casts or unboxes whatever comes
 * back. The static initializer resolves all 221 Method handles once, by name and exact parameter
 * types, against the interfaces that declare them; each interface Class is loaded through class$
 * and cached in a static field the first time it is needed. A class or method that cannot be found
 * fails class initialization, so no instance ever runs with a half-filled table. The stub keeps no
 * state besides the ref given to its constructor and enforces no order among calls.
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
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.UnsupportedEncodingException;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;

/**
 * Remote stub class for documents. It declares the reflective method handles used to dispatch
 * remote calls, and cached class objects.
 */
public final class Document_Stub extends RemoteStub implements DocumentInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Fixed rather than computed, so the serialized form of the stub keeps the same version number
	 * when members are added, removed or reordered. A stub serialized by one build of this class
	 * still deserializes in a JVM holding another build, as long as this value matches.
	 */
	private static final long serialVersionUID = 2;
	/**
	 * The Method fields are numbered in alphabetical order of method name, with overloads taking
	 * consecutive numbers. Each is assigned once in the static block and read by its one matching
	 * stub method. The numeric suffix is what keeps overloads such as getPath_106 and getPath_107
	 * apart.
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
	 * Second of the two addObjectProperty handles: _17 resolves the PropertyInterface form and _18
	 * the four-String form, and the stub method with the matching parameter list uses each.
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
	/**
	 * The two getChildren handles differ only in their parameter lists: _56 takes none and _57
	 * takes a String type filter.
	 */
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
	/**
	 * getMMPath_93 takes no arguments and getMMPath_94 takes a String. The one-argument form
	 * declares only RemoteException, so the two overloads also handle exceptions differently.
	 */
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
	/**
	 * getPath_106 is resolved on FolderInterface and getPath_107 on MetadataInterface. The same
	 * method name is looked up on different interfaces depending on the parameter list.
	 */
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
	private static Method $method_version_220;
	/**
	 * Cached Class objects for the interfaces and parameter types used by the lookups. Each starts
	 * null and is filled by class$ the first time the static block needs it; later lookups reuse
	 * the field. The package prefix spelled in these field names differs from the strings they are
	 * loaded from, and only the string passed to class$ decides which class ends up in the field.
	 */
	static Class class$com$sas$services$information$metadata$MetadataInterface;
	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
	/**
	 * Holds MMFolderInterface. The lookups for attachments, history, notes, user attributes and
	 * the findParent operations are resolved against it.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
	/**
	 * String is the most common parameter type here. It is loaded once on first use and then
	 * shared by every lookup that names a String parameter.
	 */
	static Class class$java$lang$String;
	static Class class$java$util$Map;
	static Class class$java$io$InputStream;
	/**
	 * MutableContainerInterface is neither imported nor named in the implements clause; it is
	 * reached only by name through class$. It declares the addChild, insertChild and removeChild
	 * handles.
	 */
	static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
	static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
	/**
	 * This names com.ralnoro.services.information.metadata.DocumentInterface. The unqualified
	 * DocumentInterface in the implements clause has no import, so it resolves to the type of that
	 * name in this stub's own package. The two are not interchangeable when matching signatures.
	 */
	static Class class$com$sas$services$information$metadata$DocumentInterface;
	/**
	 * Shared by the addGroup and removeGroup lookups, so both resolve against the same
	 * GroupInterface class object.
	 */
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
	 * MMMetadataInterface is loaded only by name. getAllPropertiesMap, getComparator,
	 * getGeneralProperties and setGeneralProperties are resolved against it.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
	/**
	 * Declaring type for getChildAt, getChildCount, both getChildren overloads and newChild.
	 */
	static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
	/**
	 * Holds java.lang.Class itself, which is the parameter type of getItemByClass and
	 * getItemsByClass.
	 */
	static Class class$java$lang$Class;
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	static Class class$com$sas$services$security$PermissionInterface;
	/**
	 * Holds String[].class. It is loaded through the JVM array descriptor "[Ljava.lang.String;",
	 * because Class.forName accepts that form for arrays and not the source spelling String[].
	 */
	static Class array$Ljava$lang$String;
	/**
	 * Used only for the last parameter of logMessage.
	 */
	static Class class$java$lang$Throwable;
	/**
	 * Date is the parameter type of setContentCreateDate and setContentModifyDate.
	 */
	static Class class$java$util$Date;
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	static Class class$com$sas$services$information$RepositoryInterface;
	/**
	 * Parameter type for the updateFromBag lookup. getPropertyBag returns the same interface, so a
	 * bag read through one call can be passed back through the other.
	 */
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;


    static {
        // Runs once, while the JVM initializes the class under its initialization lock, so the
        // unsynchronized null checks on the class fields are not raced. Each statement picks the
        // declaring interface, then calls getMethod with the exact parameter types in declaration
        // order.
        try {
            // add takes no parameters, so an empty Class array is passed. getMethod matches names
            // and exact parameter lists, never assignable types, so this array must stay empty to
            // select the no-argument form.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("add", new Class[0]);
            // The ternary loads AccessControlEntryInterface only while its field is still null and
            // stores the result. The removeAccessControl_167 lookup later reuses that same Class
            // object without another forName call.
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addAccessControl", new Class[] {
                            class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                    ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                    : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
            // Looked up on MMFolderInterface, not MetadataInterface. getMethod on an interface
            // also finds public methods inherited from its superinterfaces, so the type named here
            // only needs to declare or inherit addAssociation.
            $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addAssociation", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // Two String parameters, name then value, matching the order in which addAttribute
            // fills its argument array.
            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Parameter types are compared in erased form, so naming the raw java.util.Map matches
            // the method whatever type arguments its declaration carries.
            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addAttributes", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // Three parameters in order: the content stream, the label String and the attribute
            // Map. The stub method sends its arguments in this same order.
            $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addBinaryAttachment", new Class[] {
                            class$java$io$InputStream != null ? class$java$io$InputStream
                                    : (class$java$io$InputStream = class$("java.io.InputStream")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // The last parameter is the primitive boolean, named by Boolean.TYPE. Naming
            // Boolean.class instead would not match, and the static block would then fail class
            // initialization.
            $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addBinaryFile", new Class[] {
                            class$java$io$InputStream != null ? class$java$io$InputStream
                                    : (class$java$io$InputStream = class$("java.io.InputStream")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            Boolean.TYPE });
            // First lookup against MutableContainerInterface. Its PublicObjectInterface parameter
            // field is then reused by the insertChild and removeChild lookups.
            $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                    .getMethod("addChild", new Class[] {
                            class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
            // Resolves the metadata package's DocumentInterface, which is why the stub's
            // addDocument spells that parameter type fully qualified.
            $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addDocument", new Class[] {
                            class$com$sas$services$information$metadata$DocumentInterface != null
                                    ? class$com$sas$services$information$metadata$DocumentInterface
                                    : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
            // Three String parameters. The stub sends extensionId, extension and appId in this
            // order, and only their position tells them apart.
            $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addExtension", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // One GroupInterface parameter; removeGroup_172 resolves the same parameter type.
            $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addGroup", new Class[] {
                            class$com$sas$services$information$metadata$GroupInterface != null
                                    ? class$com$sas$services$information$metadata$GroupInterface
                                    : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
            // Two Strings, key then value. The history handles all come from MMFolderInterface,
            // not from MetadataInterface.
            $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addHistory", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // SoftwareComponentInterface parameter; removeImplementor_173 uses the same class
            // object.
            $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addImplementor", new Class[] {
                            class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                    ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                    : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
            // addItem is taken from FolderInterface and takes a MetadataInterface. deleteItem,
            // removeItem and isItemNameUnique are resolved with the same single parameter type.
            $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("addItem", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // Single String parameter. removeKeyword_175 has the same shape but declares a
            // narrower throws list.
            $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addKeyword", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Name then object type, both Strings. hasDuplicate_145 uses the same pair in the same
            // order.
            $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("addNewItem", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // One String. getNote_98 and getNoteAsString_99 read notes back with no parameters.
            $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addNote", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // The PropertyInterface overload of addObjectProperty. The next statement resolves the
            // four-String overload, and each stub method uses only its own handle.
            $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addObjectProperty", new Class[] {
                            class$com$sas$services$information$metadata$PropertyInterface != null
                                    ? class$com$sas$services$information$metadata$PropertyInterface
                                    : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
            // Four String parameters. getMethod counts them, so this entry matches only the
            // four-argument overload.
            $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addObjectProperty", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Two List parameters, the same shape removePermissions_177 uses further down.
            $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addPermissions", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")),
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // Declared on PublicObjectInterface, with a String id followed by a
            // ProcessorInterface.
            $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("addProcessorInterface", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$com$sas$services$information$publicobject$ProcessorInterface != null
                                    ? class$com$sas$services$information$publicobject$ProcessorInterface
                                    : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
            // The prompt parameter type comes from the metadata.prompt package. removePrompt_178
            // and setPrompt_207 resolve the same class.
            $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addPrompt", new Class[] {
                            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                    ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                    : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            // PropertySetInterface parameter, shared with removePropertySet_179.
            $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addPropertySet", new Class[] {
                            class$com$sas$services$information$metadata$PropertySetInterface != null
                                    ? class$com$sas$services$information$metadata$PropertySetInterface
                                    : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
            // RemarksInterface parameter. setRemarksList_210 takes a List instead.
            $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addRemark", new Class[] {
                            class$com$sas$services$information$metadata$RemarksInterface != null
                                    ? class$com$sas$services$information$metadata$RemarksInterface
                                    : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
            // Responsibility is a publicobject type, and removeResponsibleParty_180 resolves it
            // too.
            $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addResponsibleParty", new Class[] {
                            class$com$sas$services$information$publicobject$Responsibility != null
                                    ? class$com$sas$services$information$publicobject$Responsibility
                                    : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
            // FolderInterface is both the declaring type and the parameter type here: a folder is
            // added to a folder.
            $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("addSubfolder", new Class[] {
                            class$com$sas$services$information$metadata$FolderInterface != null
                                    ? class$com$sas$services$information$metadata$FolderInterface
                                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
            // Text attachments take com.ralnoro.io.ReaderAdapter, not java.io.Reader. getMethod does
            // not widen parameter types, so naming Reader here would not match.
            $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addTextAttachment", new Class[] {
                            class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter
                                    : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // Same shape as addBinaryFile_6 except the first parameter, which is ReaderAdapter
            // instead of InputStream. The boolean is again Boolean.TYPE.
            $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("addTextFile", new Class[] {
                            class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter
                                    : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            Boolean.TYPE });
            // The parameter is a MetadataInterface, the same type the method is looked up on.
            $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addTransactionListener", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("addUsedByPrototype", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // checkin, checkout and commit all take no parameters, so each passes an empty Class
            // array.
            $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("checkin", new Class[0]);
            $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("checkout", new Class[0]);
            $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("commit", new Class[0]);
            // Folder first, then a String. moveTo_163 takes only the folder.
            $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("copyTo", new Class[] {
                            class$com$sas$services$information$metadata$FolderInterface != null
                                    ? class$com$sas$services$information$metadata$FolderInterface
                                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // countAssociatedObjects and getAssociatedObjects_47 both take a single String, but
            // this one is looked up on MetadataInterface and the other on MMFolderInterface.
            $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("countAssociatedObjects", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // No parameters. destroy_40 is also parameterless but is a separate method with its
            // own hash.
            $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("delete", new Class[0]);
            $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("deleteAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Takes a List, while deleteAttribute_36 takes a single String name.
            $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("deleteAttributes", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // Declared on FolderInterface with a MetadataInterface parameter.
            $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("deleteItem", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // Single String. removeSubfolder_181 has the identical shape, and only the method name
            // separates the two lookups.
            $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("deleteSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("destroy", new Class[0]);
            // The four findParent handles are all parameterless lookups on MMFolderInterface; they
            // differ only in name and return type.
            $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("findParentLifecycle", new Class[0]);
            $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("findParentObject", new Class[0]);
            $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("findParentVersion", new Class[0]);
            // Parameterless; it returns the list that addAccessControl and removeAccessControl
            // change.
            $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAccessControls", new Class[0]);
            // First lookup against MMMetadataInterface; loading that class here makes it cached
            // for getComparator_58 and the general-property handles.
            $method_getAllPropertiesMap_46 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                    .getMethod("getAllPropertiesMap", new Class[0]);
            $method_getAssociatedObjects_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getAssociatedObjects", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // getAttachmentContent, getBinaryAttachment_52, getBinaryFile_53 and getContent_60 all
            // take one String. Only the name separates them.
            $method_getAttachmentContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getAttachmentContent", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAttributes", new Class[0]);
            $method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getAuthorizationUtil", new Class[0]);
            $method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getBinaryAttachment", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getBinaryFile_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getBinaryFile", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // getChildAt takes a primitive int, named by Integer.TYPE, so the stub must box its
            // index for the argument array.
            $method_getChildAt_54 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                    .getMethod("getChildAt", new Class[] { Integer.TYPE });
            $method_getChildCount_55 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                    .getMethod("getChildCount", new Class[0]);
            // The parameterless getChildren. The String overload follows, and each gets its own
            // handle and hash.
            $method_getChildren_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                    .getMethod("getChildren", new Class[0]);
            // The getChildren overload with a String type.
            $method_getChildren_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                    .getMethod("getChildren", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // getComparator comes from MMMetadataInterface. Its stub method declares only
            // RemoteException.
            $method_getComparator_58 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                    .getMethod("getComparator", new Class[0]);
            // getContainer is declared on PublicObjectInterface, not on the container interfaces.
            $method_getContainer_59 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getContainer", new Class[0]);
            $method_getContent_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getContent", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // The content date getters are parameterless lookups on FolderInterface. The setters
            // further down take a Date.
            $method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getContentCreateDate", new Class[0]);
            $method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getContentInfo", new Class[0]);
            // getContentItems takes a primitive boolean, so Boolean.TYPE is required here.
            $method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getContentItems", new Class[] { Boolean.TYPE });
            $method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getContentModifyDate", new Class[0]);
            $method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getCreateDate", new Class[0]);
            $method_getDescription_66 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getDescription", new Class[0]);
            $method_getDocuments_67 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getDocuments", new Class[0]);
            $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_70 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getExtensions", new Class[0]);
            $method_getFolderType_71 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getFolderType", new Class[0]);
            // Parameterless getGUID; setGUID_194 takes a String.
            $method_getGUID_72 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getGUID", new Class[0]);
            // General properties are read from MMMetadataInterface here, and
            // setGeneralProperties_195 writes them through the same interface.
            $method_getGeneralProperties_73 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                    .getMethod("getGeneralProperties", new Class[0]);
            $method_getGroups_74 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getGroups", new Class[0]);
            $method_getHistory_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getHistoryAsString", new Class[0]);
            // getIdentifier, getName, getObjectURI, getPathUrl and getTypeDescriptor are the
            // parameterless lookups against PublicObjectInterface.
            $method_getIdentifier_77 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getIdentifier", new Class[0]);
            $method_getIdentities_78 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getIdentities", new Class[0]);
            $method_getImplementors_79 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getImplementors", new Class[0]);
            $method_getIndicatorDefined_80 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getIndicatorDefined", new Class[0]);
            // getItem finds an item by a single String name. getItemByClass and getItemByType
            // narrow the search with a second parameter.
            $method_getItem_81 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItem", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // A String name, then a java.lang.Class. The Class parameter is matched by the cached
            // class of Class itself.
            $method_getItemByClass_82 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemByClass", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$Class != null ? class$java$lang$Class
                                    : (class$java$lang$Class = class$("java.lang.Class")) });
            // Two Strings, name then type. Same parameter shape as hasDuplicate_145, but with a
            // different name and declaring interface.
            $method_getItemByType_83 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemByType", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // getItemSublist with two primitive ints, both named with Integer.TYPE.
            $method_getItemSublist_84 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
            // The three-parameter getItemSublist: two ints and a String filter. The parameter
            // count alone separates it from _84.
            $method_getItemSublist_85 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE,
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getItems_86 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItems", new Class[0]);
            // A java.lang.Class parameter alone. getItemByClass_82 adds a name before it.
            $method_getItemsByClass_87 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemsByClass", new Class[] {
                            class$java$lang$Class != null ? class$java$lang$Class
                                    : (class$java$lang$Class = class$("java.lang.Class")) });
            // Takes a String type and is the String-typed counterpart of getItemsByClass_87.
            $method_getItemsByType_88 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getItemsByType", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getKeywords_89 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getKeywords", new Class[0]);
            $method_getLockedBy_90 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getLockedBy", new Class[0]);
            // The single-key MM attribute getter. getMMAttributes_92 returns all of them with no
            // parameters.
            $method_getMMAttribute_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getMMAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getMMAttributes_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getMMAttributes", new Class[0]);
            // The parameterless getMMPath.
            $method_getMMPath_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getMMPath", new Class[0]);
            // The getMMPath overload taking a String.
            $method_getMMPath_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getMMPath", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getMMUserAttributes_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getMMUserAttributes", new Class[0]);
            $method_getModifyDate_96 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getModifyDate", new Class[0]);
            // getName is resolved on PublicObjectInterface, while setName_202 is resolved on
            // MetadataInterface.
            $method_getName_97 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getName", new Class[0]);
            $method_getNote_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getNote", new Class[0]);
            $method_getNoteAsString_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getNoteAsString", new Class[0]);
            $method_getObjectProperties_100 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getObjectProperties", new Class[0]);
            $method_getObjectURI_101 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getObjectURI", new Class[0]);
            // getOwner comes from MMFolderInterface, as does setOwner_204.
            $method_getOwner_102 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getOwner", new Class[0]);
            // getParent returns a single folder, and getParents_105 returns a list.
            $method_getParent_103 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getParent", new Class[0]);
            // getParentPath takes one String. The stub method names that parameter user.
            $method_getParentPath_104 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getParentPath", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getParents_105 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getParents", new Class[0]);
            // The parameterless getPath, declared on FolderInterface.
            $method_getPath_106 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getPath", new Class[0]);
            // The String overload of getPath is declared on MetadataInterface.
            $method_getPath_107 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPath", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getPathUrl_108 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getPathUrl", new Class[0]);
            // getPaths takes one String and returns a list of paths, while getPath_107 returns a
            // single one.
            $method_getPaths_109 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPaths", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // The parameter order is IdentityInterface, then PermissionInterface from
            // com.ralnoro.services.security. setPermission_205 takes the same pair.
            $method_getPermission_110 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPermission", new Class[] {
                            class$com$sas$services$information$metadata$IdentityInterface != null
                                    ? class$com$sas$services$information$metadata$IdentityInterface
                                    : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
                            class$com$sas$services$security$PermissionInterface != null
                                    ? class$com$sas$services$security$PermissionInterface
                                    : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
            // getPermissions with an IdentityInterface alone. The next lookup adds a String array.
            $method_getPermissions_111 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPermissions", new Class[] {
                            class$com$sas$services$information$metadata$IdentityInterface != null
                                    ? class$com$sas$services$information$metadata$IdentityInterface
                                    : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
            // The second parameter is String[], resolved through the array$Ljava$lang$String
            // field. This is the only array-typed parameter in the table.
            $method_getPermissions_112 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPermissions", new Class[] {
                            class$com$sas$services$information$metadata$IdentityInterface != null
                                    ? class$com$sas$services$information$metadata$IdentityInterface
                                    : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
                            array$Ljava$lang$String != null ? array$Ljava$lang$String
                                    : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
            $method_getPreviousVersionNames_113 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPreviousVersionNames", new Class[0]);
            $method_getPrimaryPropertyGroup_114 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPrimaryPropertyGroup", new Class[0]);
            // getProcessorInterface takes one String, and addProcessorInterface_20 registers one
            // under a String id.
            $method_getProcessorInterface_115 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getProcessorInterface", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getPrompt_116 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPrompt", new Class[0]);
            $method_getPrompts_117 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPrompts", new Class[0]);
            // getProperties comes from MMFolderInterface, and setProperties_209 takes a Map
            // through the same interface.
            $method_getProperties_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getProperties", new Class[0]);
            // getPropertyBag is parameterless. updateFromBag_219 accepts the same bag type back.
            $method_getPropertyBag_119 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPropertyBag", new Class[0]);
            $method_getPropertySets_120 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getPropertySets", new Class[0]);
            $method_getPropertyTemplateName_121 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getPropertyTemplateName", new Class[0]);
            $method_getReadableUrl_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getReadableUrl", new Class[0]);
            $method_getRemarksList_123 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRemarksList", new Class[0]);
            $method_getReposId_124 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getReposId", new Class[0]);
            $method_getReposKey_125 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getReposKey", new Class[0]);
            $method_getRepository_126 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_127 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRepositoryEntity", new Class[0]);
            $method_getRepositoryName_128 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getRepositoryName", new Class[0]);
            $method_getResponsibleParties_129 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getResponsibleParties", new Class[0]);
            // getState is parameterless; its stub method turns the returned Integer into an int.
            $method_getState_130 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getState", new Class[0]);
            // One String name. hasDuplicateSubfolder_146 and makeSubfolder_158 also take one
            // String name.
            $method_getSubfolder_131 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // The parameterless getSubfolders, declared on FolderInterface.
            $method_getSubfolders_132 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getSubfolders", new Class[0]);
            // The boolean overload of getSubfolders is declared on MMFolderInterface, not
            // FolderInterface. Each overload is looked up where it is declared.
            $method_getSubfolders_133 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getSubfolders", new Class[] { Boolean.TYPE });
            // getTextAttachment and getTextFile_135 each take one String.
            $method_getTextAttachment_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getTextAttachment", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_getTextFile_135 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getTextFile", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Parameterless; its stub returns a primitive int.
            $method_getTotalNumberOfItems_136 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("getTotalNumberOfItems", new Class[0]);
            $method_getTrackingId_137 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getTrackingId", new Class[0]);
            // getType is on MetadataInterface. getTypeDescriptor_139 is on PublicObjectInterface.
            $method_getType_138 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getType", new Class[0]);
            $method_getTypeDescriptor_139 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))
                    .getMethod("getTypeDescriptor", new Class[0]);
            // getUsageVersion is parameterless. Its return type is spelled fully qualified in the
            // stub method.
            $method_getUsageVersion_140 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getUsageVersion", new Class[0]);
            $method_getUsedByPrototypes_141 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getUsedByPrototypes", new Class[0]);
            $method_getUserProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("getUserProperties", new Class[0]);
            $method_getUsingPrototype_143 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getUsingPrototype", new Class[0]);
            // getVersion takes a version name String; getPreviousVersionNames_113 lists the names
            // it accepts.
            $method_getVersion_144 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("getVersion", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Two Strings. The stub passes name first and object type second.
            $method_hasDuplicate_145 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("hasDuplicate", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_hasDuplicateSubfolder_146 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("hasDuplicateSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // A PublicObjectInterface followed by a primitive int. The order matters because the
            // stub fills its argument array child first, then index.
            $method_insertChild_147 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                    .getMethod("insertChild", new Class[] {
                            class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")),
                            Integer.TYPE });
            // isAuthorized takes one String.
            $method_isAuthorized_148 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isAuthorized", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_isCompatible_149 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isCompatible", new Class[0]);
            $method_isDeleted_150 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isDeleted", new Class[0]);
            $method_isDestroyed_151 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isDestroyed", new Class[0]);
            $method_isEmpty_152 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("isEmpty", new Class[0]);
            $method_isItemNameUnique_153 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("isItemNameUnique", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // isLoggingEnabled takes an int level then a String category; logMessage_157 begins
            // with the same two.
            $method_isLoggingEnabled_154 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isLoggingEnabled", new Class[] { Integer.TYPE,
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_isObjectAlive_155 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isObjectAlive", new Class[0]);
            $method_isReadCompatible_156 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("isReadCompatible", new Class[0]);
            // Four parameters: int, String, String and Throwable. This is the only lookup that
            // needs the Throwable class.
            $method_logMessage_157 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("logMessage", new Class[] { Integer.TYPE,
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$Throwable != null ? class$java$lang$Throwable
                                    : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
            // The one-String makeSubfolder. The next lookup resolves the two-String form.
            $method_makeSubfolder_158 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("makeSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // makeSubfolder with name and description, both Strings.
            $method_makeSubfolder_159 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("makeSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // An int followed by two Strings. mapUrlToFilesystem_161 has exactly the same
            // parameter list, and only the names differ.
            $method_mapNameToFilesystem_160 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE,
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Same parameter types as mapNameToFilesystem_160.
            $method_mapUrlToFilesystem_161 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE,
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Parameterless. The stub unboxes its returned Boolean.
            $method_moveMembersOnOverflow_162 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("moveMembersOnOverflow", new Class[0]);
            // moveTo takes a destination folder only.
            $method_moveTo_163 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("moveTo", new Class[] {
                            class$com$sas$services$information$metadata$FolderInterface != null
                                    ? class$com$sas$services$information$metadata$FolderInterface
                                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
            // newChild takes two Strings. The stub passes type first, then name.
            $method_newChild_164 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null
                    ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface
                    : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface")))
                    .getMethod("newChild", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Parameterless; its stub returns the result without a cast.
            $method_newServiceObject_165 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("newServiceObject", new Class[0]);
            $method_refresh_166 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("refresh", new Class[0]);
            // Resolves with the same AccessControlEntryInterface class as addAccessControl_1.
            $method_removeAccessControl_167 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeAccessControl", new Class[] {
                            class$com$sas$services$information$metadata$AccessControlEntryInterface != null
                                    ? class$com$sas$services$information$metadata$AccessControlEntryInterface
                                    : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
            // The opposite of addAssociation_2, with the same declaring interface and parameter
            // type.
            $method_removeAssociation_168 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("removeAssociation", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // removeChild is on MutableContainerInterface, like addChild_7 and insertChild_147.
            $method_removeChild_169 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null
                    ? class$com$sas$services$information$publicobject$MutableContainerInterface
                    : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface")))
                    .getMethod("removeChild", new Class[] {
                            class$com$sas$services$information$publicobject$PublicObjectInterface != null
                                    ? class$com$sas$services$information$publicobject$PublicObjectInterface
                                    : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
            // Like addDocument_8, this resolves the metadata package's DocumentInterface.
            $method_removeDocument_170 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeDocument", new Class[] {
                            class$com$sas$services$information$metadata$DocumentInterface != null
                                    ? class$com$sas$services$information$metadata$DocumentInterface
                                    : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
            // removeExtension takes one String, while addExtension_9 takes three.
            $method_removeExtension_171 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeExtension", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_removeGroup_172 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeGroup", new Class[] {
                            class$com$sas$services$information$metadata$GroupInterface != null
                                    ? class$com$sas$services$information$metadata$GroupInterface
                                    : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
            $method_removeImplementor_173 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeImplementor", new Class[] {
                            class$com$sas$services$information$metadata$SoftwareComponentInterface != null
                                    ? class$com$sas$services$information$metadata$SoftwareComponentInterface
                                    : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
            $method_removeItem_174 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("removeItem", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // removeKeyword takes one String, like addKeyword_14.
            $method_removeKeyword_175 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeKeyword", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_removeObjectProperty_176 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeObjectProperty", new Class[] {
                            class$com$sas$services$information$metadata$PropertyInterface != null
                                    ? class$com$sas$services$information$metadata$PropertyInterface
                                    : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
            // Two Lists, the same shape as addPermissions_19.
            $method_removePermissions_177 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removePermissions", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")),
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            $method_removePrompt_178 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removePrompt", new Class[] {
                            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                    ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                    : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            $method_removePropertySet_179 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removePropertySet", new Class[] {
                            class$com$sas$services$information$metadata$PropertySetInterface != null
                                    ? class$com$sas$services$information$metadata$PropertySetInterface
                                    : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
            $method_removeResponsibleParty_180 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeResponsibleParty", new Class[] {
                            class$com$sas$services$information$publicobject$Responsibility != null
                                    ? class$com$sas$services$information$publicobject$Responsibility
                                    : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
            // Same single-String shape as deleteSubfolder_39.
            $method_removeSubfolder_181 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("removeSubfolder", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_removeUsedByPrototype_182 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("removeUsedByPrototype", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // removeUserAttribute is declared on MMFolderInterface and takes the key as a String.
            $method_removeUserAttribute_183 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("removeUserAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // rollback is parameterless, like commit_32 and startTransaction_214.
            $method_rollback_184 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("rollback", new Class[0]);
            // setAttribute takes name then value, the same shape as addAttribute_3.
            $method_setAttribute_185 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // setAttributes takes a Map, the same as addAttributes_4.
            $method_setAttributes_186 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setAttributes", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // Date parameter. Its partner setContentModifyDate_188 follows.
            $method_setContentCreateDate_187 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("setContentCreateDate", new Class[] {
                            class$java$util$Date != null ? class$java$util$Date
                                    : (class$java$util$Date = class$("java.util.Date")) });
            $method_setContentModifyDate_188 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("setContentModifyDate", new Class[] {
                            class$java$util$Date != null ? class$java$util$Date
                                    : (class$java$util$Date = class$("java.util.Date")) });
            // setDeleted takes no parameters; isDeleted_150 reads the flag.
            $method_setDeleted_189 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setDeleted", new Class[0]);
            $method_setDescription_190 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setDescription", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_setDocuments_191 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setDocuments", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            $method_setExtensions_192 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setExtensions", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // setFolderType takes one String, and getFolderType_71 returns one.
            $method_setFolderType_193 = (class$com$sas$services$information$metadata$FolderInterface != null
                    ? class$com$sas$services$information$metadata$FolderInterface
                    : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))
                    .getMethod("setFolderType", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // setGUID takes one String. Its stub declares IllegalStateException, which changes no
            // lookup.
            $method_setGUID_194 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setGUID", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // setGeneralProperties is resolved on MMMetadataInterface and takes a Map.
            $method_setGeneralProperties_195 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface")))
                    .getMethod("setGeneralProperties", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            $method_setGroups_196 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setGroups", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // setIndicatorDefined is on MMFolderInterface and takes a String.
            $method_setIndicatorDefined_197 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setIndicatorDefined", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_setKeywords_198 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setKeywords", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // setMMAttribute takes name then value.
            $method_setMMAttribute_199 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setMMAttribute", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")),
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // setMMAttributes and setMMUserAttributes_201 both take a Map and differ only in name.
            $method_setMMAttributes_200 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setMMAttributes", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            $method_setMMUserAttributes_201 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setMMUserAttributes", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // setName is resolved on MetadataInterface.
            $method_setName_202 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setName", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            $method_setObjectProperties_203 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setObjectProperties", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // setOwner takes a String.
            $method_setOwner_204 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setOwner", new Class[] {
                            class$java$lang$String != null ? class$java$lang$String
                                    : (class$java$lang$String = class$("java.lang.String")) });
            // Same parameter pair and order as getPermission_110.
            $method_setPermission_205 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setPermission", new Class[] {
                            class$com$sas$services$information$metadata$IdentityInterface != null
                                    ? class$com$sas$services$information$metadata$IdentityInterface
                                    : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),
                            class$com$sas$services$security$PermissionInterface != null
                                    ? class$com$sas$services$security$PermissionInterface
                                    : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
            // PropertyGroupInterface is loaded only for this lookup.
            $method_setPrimaryPropertyGroup_206 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setPrimaryPropertyGroup", new Class[] {
                            class$com$sas$services$information$metadata$PropertyGroupInterface != null
                                    ? class$com$sas$services$information$metadata$PropertyGroupInterface
                                    : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
            // setPrompt takes one prompt; setPrompts_208 takes a List.
            $method_setPrompt_207 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setPrompt", new Class[] {
                            class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null
                                    ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface
                                    : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
            $method_setPrompts_208 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setPrompts", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // setProperties takes a Map on MMFolderInterface.
            $method_setProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setProperties", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            $method_setRemarksList_210 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setRemarksList", new Class[] {
                            class$java$util$List != null ? class$java$util$List
                                    : (class$java$util$List = class$("java.util.List")) });
            // RepositoryInterface comes from com.ralnoro.services.information, one package above the
            // metadata package.
            $method_setRepository_211 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setRepository", new Class[] {
                            class$com$sas$services$information$RepositoryInterface != null
                                    ? class$com$sas$services$information$RepositoryInterface
                                    : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
            // setUserProperties takes a Map on MMFolderInterface.
            $method_setUserProperties_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null
                    ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface
                    : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface")))
                    .getMethod("setUserProperties", new Class[] {
                            class$java$util$Map != null ? class$java$util$Map
                                    : (class$java$util$Map = class$("java.util.Map")) });
            // setUsingPrototype takes a MetadataInterface, which getUsingPrototype_143 returns.
            $method_setUsingPrototype_213 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("setUsingPrototype", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            // startTransaction is parameterless and returns a MetadataInterface.
            $method_startTransaction_214 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("startTransaction", new Class[0]);
            // Parameterless; the stub casts the result to byte[].
            $method_toByteArray_215 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("toByteArray", new Class[0]);
            // transactionEvent takes a MetadataInterface, the same as addTransactionListener_28.
            $method_transactionEvent_216 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("transactionEvent", new Class[] {
                            class$com$sas$services$information$metadata$MetadataInterface != null
                                    ? class$com$sas$services$information$metadata$MetadataInterface
                                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
            $method_uncheckout_217 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("uncheckout", new Class[0]);
            $method_update_218 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("update", new Class[0]);
            // updateFromBag takes the property bag interface.
            $method_updateFromBag_219 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("updateFromBag", new Class[] {
                            class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null
                                    ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface
                                    : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
            // The last lookup in the table. If every statement above succeeded, all 221 handles
            // are non-null from here on.
            $method_version_220 = (class$com$sas$services$information$metadata$MetadataInterface != null
                    ? class$com$sas$services$information$metadata$MetadataInterface
                    : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))
                    .getMethod("version", new Class[0]);
        } catch (NoSuchMethodException e) {
            // getMethod throws NoSuchMethodException when a name or parameter list does not match.
            // Rethrowing it as an Error makes class initialization fail: the first use of
            // Document_Stub errors out, and later uses get NoClassDefFoundError rather than a stub
            // with null Method fields. A class that cannot be loaded surfaces the same way,
            // through the error class$ throws.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    // Constructors
    public Document_Stub(RemoteRef ref) {
        // RemoteStub stores the reference in the inherited ref field, which every method below
        // calls through. A null ref makes each call fail with NullPointerException, which the
        // RuntimeException clauses pass on.
        super(ref);
    }

    // Methods
    public void add()
        throws ServiceException, RemoteException
    {
        // Every stub method follows this pattern: one ref.invoke inside a try, then catch clauses
        // ordered so that RuntimeException, RemoteException and the declared checked exceptions
        // are rethrown before the final Exception clause can wrap them.
        try {
            // The long is the opnum argument of RemoteRef.invoke: the hash the server compares
            // with the one it computes for its own method, so it belongs to this exact signature
            // and must change with it. null is passed as the argument list because add has no
            // parameters.
            ref.invoke(this, $method_add_0, null, 7442693827464960371l);
        }
        catch (RuntimeException e) {
            
            // Caught first so that unchecked exceptions, including ones raised locally while
            // marshaling, reach the caller unchanged. Without this clause the final Exception
            // clause would wrap them.
            throw e;
            
        }
        catch (RemoteException e) {
            
        // RemoteException covers transport and marshaling failures. It is rethrown before the
        // Exception clause so it does not end up wrapped inside UnexpectedException.
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        // ServiceException cannot extend RuntimeException or RemoteException, because this clause
        // would then be unreachable after the two above and would not compile. It is rethrown here
        // because add declares it.
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Sends the entry as the only argument. An exported remote object travels as a stub; any other
     * object must be serializable, or marshaling fails with a RemoteException before the server is
     * reached.
     */
    public void addAccessControl(AccessControlEntryInterface accessControlEntry)
        throws ServiceException, RemoteException
    {
        try {
            // The argument array's length and order must match the Method resolved as _1, because
            // the ref marshals each element against the matching declared parameter type.
            ref.invoke(this, $method_addAccessControl_1, new Object[] {accessControlEntry}, -1959013048160515739l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Forwards to the MMFolderInterface operation of the same name, with the associated object as
     * the only argument. removeAssociation takes the same type, while getAssociatedObjects and
     * countAssociatedObjects select by a String instead.
     */
    public void addAssociation(MetadataInterface association)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] {association}, 2885151860097553276l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Name and value are sent in that order. Both are Strings, so a swapped pair still marshals
     * and the server stores it reversed. The stub checks neither value for null.
     */
    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[] {name,value}, 761079132610767109l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * The whole map is marshaled in one call, so every key and value must be serializable. One
     * that is not fails the call with a RemoteException before anything reaches the server.
     */
    public void addAttributes(Map attributes)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Returns the server's ContentInterface for the new attachment. ItemAlreadyExistsException has
     * no clause of its own: it reaches the caller unwrapped only if it is a ServiceException or
     * RuntimeException, and otherwise ends up inside UnexpectedException.
     */
    public ContentInterface addBinaryAttachment(InputStream content, String label, Map attrMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {content,label,attrMap}, 4499547475465171979l);
            // The cast is checked only on the client. A result of another type throws
            // ClassCastException, which the RuntimeException clause passes on unwrapped; a null
            // result is returned as null.
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * attachFile is boxed to the shared Boolean.TRUE or Boolean.FALSE, because the argument array
     * holds objects. The ref marshals it as the primitive boolean that the Method declares.
     */
    public ContentInterface addBinaryFile(InputStream content, String filename, boolean attachFile)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {content,filename,attachFile?Boolean.TRUE:Boolean.FALSE}, 8776158346438676333l);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Resolved against MutableContainerInterface, which the implements clause does not name.
     * insertChild adds at a given index instead of wherever the server places this child.
     */
    public void addChild(PublicObjectInterface obj)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {obj}, 8733002581666919890l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Using the metadata package's DocumentInterface keeps this signature equal to the one
     * resolved for $method_addDocument_8. removeDocument uses the same qualified type.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Sends three Strings in the order extensionId, extension, appId. Nothing but position tells
     * them apart, so callers must keep that order.
     */
    public void addExtension(String extensionId, String extension, String appId)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {extensionId,extension,appId}, -8576251689251054743l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * One of three group calls, with removeGroup and setGroups. Each is a separate round trip, and
     * the stub keeps no local list of groups.
     */
    public void addGroup(GroupInterface group)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {group}, -4510615404322099249l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Sends key then value. getHistory returns the entries as a List, and getHistoryAsString
     * returns them as one String.
     */
    public void addHistory(String key, String value)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {key,value}, 1291587196713431389l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Pairs with removeImplementor, which resolves the same SoftwareComponentInterface class.
     * getImplementors returns the current list.
     */
    public void addImplementor(SoftwareComponentInterface implementor)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {implementor}, 3671917689200591261l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * addItem takes an existing object, while addNewItem below creates one from a name and type
     * and returns it.
     */
    public void addItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Declares ServiceException, whereas removeKeyword declares only RemoteException. A
     * ServiceException thrown by the server on a removal would therefore reach the caller wrapped
     * in UnexpectedException, while one thrown here arrives unwrapped.
     */
    public void addKeyword(String keyword)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Name first, then object type. The result is cast to MetadataInterface, and a null from the
     * server is returned as null.
     */
    public MetadataInterface addNewItem(String name, String objectType)
        throws ServiceException, RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {name,objectType}, -4082275052932016335l);
            return ((MetadataInterface) result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * A single String note. It is read back by getNote as a List or by getNoteAsString as one
     * String.
     */
    public void addNote(String note)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Java chooses between the two addObjectProperty overloads at compile time by argument type.
     * This one sends handle _17 with its own hash.
     */
    public void addObjectProperty(PropertyInterface propertyObject)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addObjectProperty_17, new Object[] {propertyObject}, -201275909706460916l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Four Strings in the order name, value, type, description. Since all share one type, a
     * mistake in order marshals without complaint.
     */
    public void addObjectProperty(String name, String value, String type, String description)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addObjectProperty_18, new Object[] {name,value,type,description}, -623876053988348648l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * User ids first, group ids second. Both Lists must hold serializable elements, or marshaling
     * fails with a RemoteException.
     */
    public void addPermissions(List userIds, List groupIds)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPermissions_19, new Object[] {userIds,groupIds}, 4266949707165814556l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Resolved on PublicObjectInterface. The id goes before the processor, and
     * getProcessorInterface looks one up again by a String.
     */
    public void addProcessorInterface(String id, ProcessorInterface processor)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addProcessorInterface_20, new Object[] {id,processor}, 765618523448401727l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Adds one prompt, while setPrompt and setPrompts replace what is there. Each is its own
     * remote call with its own hash.
     */
    public void addPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPrompt_21, new Object[] {prompt}, 2387313239210872053l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Pairs with removePropertySet and getPropertySets. The property set is marshaled by the ref
     * like any other argument.
     */
    public void addPropertySet(PropertySetInterface propertySet)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addPropertySet_22, new Object[] {propertySet}, -5307732752993837446l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Adds a single remark; setRemarksList replaces the list and getRemarksList reads it.
     */
    public void addRemark(RemarksInterface remark)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addRemark_23, new Object[] {remark}, 1300461909816599354l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Pairs with removeResponsibleParty and getResponsibleParties. Responsibility comes from the
     * publicobject package.
     */
    public void addResponsibleParty(Responsibility responsibility)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addResponsibleParty_24, new Object[] {responsibility}, -4792776271873261033l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Attaches an existing folder. makeSubfolder instead creates one by name and returns it.
     */
    public void addSubfolder(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addSubfolder_25, new Object[] {folder}, -2299804324852573816l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Text goes out as ReaderAdapter, but getTextAttachment hands text back as java.io.Reader, so
     * data read back is not the ReaderAdapter that was sent.
     */
    public ContentInterface addTextAttachment(ReaderAdapter content, String label, Map attrMap)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] {content,label,attrMap}, 7153395595760515994l);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Same boxing of the boolean as addBinaryFile. The two methods differ only in their content
     * type and their hashes.
     */
    public ContentInterface addTextFile(ReaderAdapter content, String filename, boolean attachFile)
        throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
        try {
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] {content,filename,attachFile?Boolean.TRUE:Boolean.FALSE}, 6254390870076034583l);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Declares only RemoteException, so no ServiceException clause follows. Any checked exception
     * other than RemoteException from this call reaches the caller inside UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface metadata)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_addTransactionListener_28, new Object[] {metadata}, -6511777332369908940l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Pairs with removeUsedByPrototype. getUsedByPrototypes reads the list, which is separate from
     * the single prototype set by setUsingPrototype.
     */
    public void addUsedByPrototype(MetadataInterface prototype)
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_addUsedByPrototype_29, new Object[] {prototype}, -56984416780417172l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Parameterless, so null goes as the argument list. checkout, uncheckout and getLockedBy are
     * the related calls on the same remote object.
     */
    public void checkin()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_checkin_30, null, -8833240841754761330l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * The stub records nothing about a checkout; whether the object is checked out is known only
     * to the server, through getLockedBy.
     */
    public void checkout()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_checkout_31, null, 6153307880765361497l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * startTransaction, commit and rollback each make their own round trip. The stub holds no
     * transaction state, so any pairing between them is up to the caller and the server.
     */
    public void commit()
        throws ServiceException, RemoteException
    {
        try {
            ref.invoke(this, $method_commit_32, null, 8461082169793485964l);
        }
        catch (RuntimeException e) {
            
            throw e;
            
        }
        catch (RemoteException e) {
            
        throw e;
        
            
        }
        catch (ServiceException e) {
            
        throw e;
        
            
        }
        catch (Exception e) {
            
            // If the exception is a checked exception other than the declared
            // remote or application exceptions, fail; otherwise, let it through
            throw new UnexpectedException("undeclared checked exception", e);
            
        }
    }

    /**
     * Target folder first, then the name for the copy. It returns whatever MetadataInterface the
     * server produced; moveTo takes only the folder and returns nothing.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_copyTo_33, new Object[] {
                folder, name
            }, -8693026299199155888L);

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
     * The association name selects what to count. getAssociatedObjects returns the matching
     * objects themselves.
     */
    public int countAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_countAssociatedObjects_34, new Object[] {
                association
            }, -8632884651968850056L);

            // Unboxing assumes the server returned an Integer. A null result throws
            // NullPointerException here, which the RuntimeException clause passes on unwrapped.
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
     * No arguments. destroy is a separate parameterless call with its own hash and a narrower
     * throws list.
     */
    public void delete()
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
            // The explicit return changes nothing; the method simply ends after a successful
            // invoke.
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
     * Deletes one attribute by name; deleteAttributes takes a List of names and removes them in
     * one call.
     */
    public void deleteAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttribute_36, new Object[] {
                name
            }, -7430859456983296692L);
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
     * One round trip for the whole list, so each name must be serializable for marshaling to
     * succeed.
     */
    public void deleteAttributes(List names)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteAttributes_37, new Object[] {
                names
            }, 5911159917882062437L);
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
     * Declared on FolderInterface. removeItem takes the same parameter but is a different remote
     * method.
     */
    public void deleteItem(MetadataInterface item)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteItem_38, new Object[] {
                item
            }, -237655255180519283L);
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
     * Takes a name, like removeSubfolder. The two have separate handles and hashes, so they cannot
     * be swapped by editing the name alone.
     */
    public void deleteSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[] {
                name
            }, 6688590737044009946L);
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
     * Declares only RemoteException, so any other checked exception from the server arrives
     * wrapped in UnexpectedException.
     */
    public void destroy()
        throws RemoteException
    {
        try
        {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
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
     * The result is cast to LifecycleInterface, imported from the modelmanager metadata package. A
     * null result passes through the cast unchanged.
     */
    public LifecycleInterface findParentLifecycle()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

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
     * Returns a FolderInterface, the same declared type as getParent, but through a separate
     * MMFolderInterface method.
     */
    public FolderInterface findParentObject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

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
     * ProjectInterface is neither imported nor qualified, so it resolves to the type of that name
     * in this stub's own package.
     */
    public ProjectInterface findParentProject()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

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
     * VersionInterface, like ProjectInterface, is unqualified and resolves in this stub's own
     * package.
     */
    public VersionInterface findParentVersion()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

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
     * The returned List is whatever the server sent, cast without checking its elements.
     */
    public List getAccessControls()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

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
     * Resolved on MMMetadataInterface. Unlike getComparator from the same interface, it declares
     * ServiceException.
     */
    public Map getAllPropertiesMap()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_46, null, 8491287821672854026L);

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
     * The association name selects which objects the server returns as a List.
     */
    public List getAssociatedObjects(String association)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAssociatedObjects_47, new Object[] {
                association
            }, -8148529290345755162L);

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
     * Adds a FileNotFoundException clause. That exception and RemoteException both extend
     * IOException and neither extends the other, so they can come in either order, but both must
     * precede the Exception clause.
     */
    public ContentInterface getAttachmentContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttachmentContent_48, new Object[] {
                name
            }, -1960948503673154861L);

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
            // Rethrown as declared, so a missing attachment reaches the caller as
            // FileNotFoundException rather than inside UnexpectedException.
            throw e;
        }
        catch (Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * A single attribute by name; getAttributes returns all of them as a Map.
     */
    public String getAttribute(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttribute_49, new Object[] {
                name
            }, 2963675235010960570L);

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
     * Parameterless; the result is cast to Map without checking its keys or values.
     */
    public Map getAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAttributes_50, null, 763275660637133954L);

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
     * Returns the server's AuthorizationUtilInterface. A remote result arrives as a stub, any
     * other as a deserialized copy.
     */
    public AuthorizationUtilInterface getAuthorizationUtil()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_51, null, -999185121169981046L);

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
     * The result is cast to InputStream. RMI can return it only if the server's stream object is
     * serializable or remote; otherwise the call fails with a RemoteException.
     */
    public InputStream getBinaryAttachment(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryAttachment_52, new Object[] {
                name
            }, -4434508598421637295L);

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
     * Same exception handling as getBinaryAttachment, with a separate handle and hash.
     */
    public InputStream getBinaryFile(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getBinaryFile_53, new Object[] {
                name
            }, 827945639094940671L);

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
     * The int index is boxed with new Integer, because the argument array only holds objects.
     */
    public PublicObjectInterface getChildAt(int index)
        throws ServiceException, RemoteException
    {
        try
        {
            // The ref marshals the Integer back to the primitive int declared by the Method
            // resolved with Integer.TYPE.
            Object result = ref.invoke(this, $method_getChildAt_54, new Object[] {
                new Integer(index)
            }, -5303568000893013556L);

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
     * Returns the count as a primitive. A null result fails on unboxing.
     */
    public int getChildCount()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildCount_55, null, -4047708983218406137L);

            // A result that is not an Integer throws ClassCastException, and a null throws
            // NullPointerException. Both leave through the RuntimeException clause unwrapped.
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
     * The unfiltered form; the overload below sends a String type and has its own handle and hash.
     */
    public List getChildren()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildren_56, null, -959599642688700452L);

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
     * The type String is sent as is. The stub does not check for null or empty strings, so
     * whatever the server does with them applies.
     */
    public List getChildren(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getChildren_57, new Object[] {
                type
            }, -7516628806672210400L);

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
     * Declares only RemoteException. The returned Comparator must be serializable or remote to
     * cross the wire at all.
     */
    public Comparator getComparator()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getComparator_58, null, -2334929987352635315L);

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
     * Resolved on PublicObjectInterface and cast to PublicObjectContainerInterface.
     */
    public PublicObjectContainerInterface getContainer()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContainer_59, null, 3548151657593238510L);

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
     * Like getAttachmentContent, it rethrows FileNotFoundException unwrapped.
     */
    public ContentInterface getContent(String name)
        throws ServiceException, FileNotFoundException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContent_60, new Object[] {
                name
            }, 2866950258644469729L);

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
     * The Date is returned as the server sent it; setContentCreateDate writes it.
     */
    public Date getContentCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentCreateDate_61, null, -6786159478504750201L);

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
     * ContentInfo is a class in the information package, not an interface. The result is cast to
     * it.
     */
    public ContentInfo getContentInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentInfo_62, null, 8273143324107921735L);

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
     * recursive is boxed to Boolean.TRUE or Boolean.FALSE before marshaling.
     */
    public List getContentItems(boolean recursive)
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentItems_63, new Object[] {
                recursive ? Boolean.TRUE : Boolean.FALSE
            }, -7352497924146843144L);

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
     * Paired with setContentModifyDate. Each is one round trip.
     */
    public Date getContentModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getContentModifyDate_64, null, -2539239537873965391L);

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
     * getCreateDate and getModifyDate both return Date but go through separate handles.
     */
    public Date getCreateDate()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getCreateDate_65, null, 8951706297049082161L);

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
     * Only RemoteException is declared here, so this method has no ServiceException clause.
     */
    public String getDescription()
        throws RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDescription_66, null, 6422245352532609268L);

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
     * Returns the document List; setDocuments replaces it in one call.
     */
    public List getDocuments()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getDocuments_67, null, 9220837545405194418L);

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
     * IllegalStateException is unchecked, so listing it in the throws clause changes nothing at
     * compile time. At run time it leaves through the RuntimeException clause.
     */
    public String getEntityKey()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityKey_68, null, -4451258846044427579L);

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
     * Returns a String. Callers get whatever text the server formats.
     */
    public String getEntityURL()
        throws ServiceException, RemoteException
    {
        try
        {
            Object result = ref.invoke(this, $method_getEntityURL_69, null, -7922427105319074282L);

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
   * The compact layout still catches in the same order: runtime, remote, service, then everything
   * else.
   */
  public List getExtensions() throws ServiceException, RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The folder type String; setFolderType writes it.
   */
  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_71, null, 82485119353721794L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Declares only RemoteException, while setGUID adds an unchecked IllegalStateException.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_72, null, 3260985488095191836L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Resolved on MMMetadataInterface. setGeneralProperties writes a Map back through the same
   * interface.
   */
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_73, null, -7399677858684942998L);

      return ((Map)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The group List; addGroup, removeGroup and setGroups change it remotely.
   */
  public List getGroups()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGroups_74, null, -563451600141922064L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * History as a List. getHistoryAsString is a separate call that returns the same entries as one
   * String.
   */
  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * One String result per call. The stub caches nothing, so each call costs a round trip.
   */
  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_76, null, 6644789292711526358L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Declared on PublicObjectInterface and cast to String.
   */
  public String getIdentifier()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentifier_77, null, -8978735495292764410L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns identities as a List. Its elements are what getPermission and getPermissions accept as
   * their first argument.
   */
  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns implementors as a List; addImplementor and removeImplementor change it.
   */
  public List getImplementors()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getImplementors_79, null, -1342738320897971246L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * RemoteException only, while setIndicatorDefined declares ServiceException as well.
   */
  public String getIndicatorDefined()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIndicatorDefined_80, null, 8773190400344571600L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Looks up an item by name. A null from the server comes back as null, not as an exception.
   */
  public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItem_81, new Object[] { name }, 4163538316302492373L);

      return ((MetadataInterface)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The Class argument is marshaled as a class descriptor, so the named class must be loadable on
   * the server side.
   */
  public MetadataInterface getItemByClass(String name, Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByClass_82, new Object[] { name, type }, 1826641818706392452L);

      return ((MetadataInterface)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Name first, then a type String, matching the order resolved for _83.
   */
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemByType_83, new Object[] { name, type }, -3051022734743352874L);

      return ((MetadataInterface)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * start and end are each boxed with new Integer. The stub does not check their range;
   * out-of-range values are passed through to the server.
   */
  public List getItemSublist(int start, int end)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemSublist_84, new Object[] { new Integer(start), new Integer(end) }, -7077934152128504106L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The three-argument form adds a String filter after the two boxed ints.
   */
  public List getItemSublist(int start, int end, String filter)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemSublist_85, new Object[] { new Integer(start), new Integer(end), filter }, 2883209696978963991L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns every item in one List. getItemSublist fetches a range instead.
   */
  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_86, null, -5479756850677035350L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The Class argument must resolve on the server, as in getItemByClass.
   */
  public List getItemsByClass(Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByClass_87, new Object[] { type }, -8715157264329806954L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Selects items by a type String.
   */
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_88, new Object[] { type }, 6864106479745156699L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Declares only RemoteException. Any checked exception other than RemoteException reaches the
   * caller wrapped.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_89, null, -232382517811083357L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns a String naming whoever holds the lock on the server. The stub does not cache it
   * between calls.
   */
  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLockedBy_90, null, 5286113507560349541L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * A single MM attribute by key. Its stub unit is separate from getAttribute.
   */
  public String getMMAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttribute_91, new Object[] { key }, 8535787158898804190L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * All MM attributes as a Map; setMMAttributes sends a Map back.
   */
  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttributes_92, null, 8995795646770976036L);

      return ((Map)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The parameterless overload, which declares ServiceException.
   */
  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_93, null, 7160793460500681065L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The String overload declares only RemoteException, so a ServiceException thrown for it would
   * arrive wrapped in UnexpectedException.
   */
  public String getMMPath(String name)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_94, new Object[] { name }, 2975879766245060420L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * User attributes as a Map; setMMUserAttributes writes them.
   */
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMUserAttributes_95, null, 7167995970191445370L);

      return ((Map)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns a Date. A null result passes through the cast unchanged.
   */
  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModifyDate_96, null, -6340275859991883193L);

      return ((Date)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * getName is on PublicObjectInterface and declares only RemoteException.
   */
  public String getName() throws RemoteException
  {
    try {
      Object result = this.ref.invoke(this, $method_getName_97, null, 6317137956467216454L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Notes as a List; getNoteAsString joins them into one String on the server side of the call.
   */
  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNote_98, null, 5211786214878768372L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * One String result from the server.
   */
  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNoteAsString_99, null, -2232222822509168669L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Object properties as a List; setObjectProperties replaces them.
   */
  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectProperties_100, null, 3790727268128200946L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The result is cast to java.net.URI, which is serializable and so crosses the wire by value.
   */
  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectURI_101, null, -3389451203774971578L);

      return ((URI)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * RemoteException only, while setOwner declares ServiceException as well.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getOwner_102, null, 6336215406482676905L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns the parent as a FolderInterface; getParents returns a List.
   */
  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParent_103, null, -2900055588143422843L);

      return ((FolderInterface)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The single String is sent as is and the path comes back as a String.
   */
  public String getParentPath(String user)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParentPath_104, new Object[] { user }, 7561765735949755548L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns parents as a List, for objects that can have more than one.
   */
  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParents_105, null, -571488120429575443L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The parameterless getPath declares only RemoteException.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_106, null, -5251162632552855607L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * The String overload of getPath declares ServiceException too.
   */
  public String getPath(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_107, new Object[] { name }, -7796083542636641799L);

      return ((String)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Lists IllegalStateException, which is unchecked and, if thrown, leaves through the
   * RuntimeException clause.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPathUrl_108, null, -5852690016123371910L);

      return ((PathUrl)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

  /**
   * Returns a List of paths for the given name.
   */
  public List getPaths(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPaths_109, new Object[] { name }, 4691299650759510396L);

      return ((List)result); 
    }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e)
    { throw new UnexpectedException("undeclared checked exception", e); }
  }

	/**
	 * Gets the object type name and descriptor for the current object
	 * 
	 * @return typeDescriptor See {@link TypeDescriptorInterface}
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.publicobject.TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Its handle is numbered 139, because numbering follows alphabetical order and not the
		// position of the method in the class.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTypeDescriptor_139, null, -976193137741915495L);
			return (TypeDescriptorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.security.PermissionInterface} for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link com.ralnoro.services.security.PermissionInterface}
	 * @return	The {@link com.ralnoro.services.security.PermissionInterface} for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface id, com.ralnoro.services.security.PermissionInterface permission) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Both arguments are sent in the order identity, permission; setPermission uses the same
		// order.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermission_110, new Object[] {id,permission}, -3552837499407280324L);
			return (com.ralnoro.services.security.PermissionInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.security.PermissionInterface} list for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link com.ralnoro.services.security.PermissionInterface}
	 * @return	The {@link com.ralnoro.services.security.PermissionInterface} list for the requested {@link com.ralnoro.services.information.metadata.IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface id) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The one-argument overload; the array form below sends handle _112 with its own hash.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermissions_111, new Object[] {id}, -1111078348527248939L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link PermissionInterface} for the requested {@link IdentityInterface}
	 * 
	 * @param	id The {@link IdentityInterface} to check for {@link PermissionInterface}s
	 * @param	permissionNames Array of Permissions to check.
	 * @return	The {@link PermissionInterface} for the requested {@link IdentityInterface}
	 * @throws	ServiceException Thrown when a service exception occurs
	 * @throws	RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface id, java.lang.String[] permissionNames) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The String array is marshaled as one object. Its elements must be Strings, and a null
		// array is sent as null.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPermissions_112, new Object[] {id,permissionNames}, 2644692351012011472L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Return a list containing the previous version object names for this object
	 * 
	 * @return the version names for this object
	 * @throws ServiceException
	 *             Thrown when a Service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getPreviousVersionNames() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Parameterless. Any name it returns can be passed to getVersion.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPreviousVersionNames_113, null, 7204703858847556635L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the primary PropertyGroup of this Object
	 * 
	 * @return The primary PropertyGroup
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.PropertyGroupInterface getPrimaryPropertyGroup() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns the primary group; setPrimaryPropertyGroup changes it.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_114, null, 2631389917080472673L);
			return (com.ralnoro.services.information.metadata.PropertyGroupInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link com.ralnoro.services.information.publicobject.ProcessorInterface} according to the type specified.
	 * 
	 * @param	type The desired processor type.
	 * @return	The requested {@link com.ralnoro.services.information.publicobject.ProcessorInterface}
	 * @throws 	ServiceException Thrown when a service exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.publicobject.ProcessorInterface getProcessorInterface(java.lang.String type) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The type String is sent as is; the result is cast to the publicobject
		// ProcessorInterface.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getProcessorInterface_115, new Object[] {type}, -7455685152787409860L);
			return (com.ralnoro.services.information.publicobject.ProcessorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the prompt associated with this metadata
	 * 
	 * @return         		OMRPrompt associated with metadata
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		// Returns one prompt; getPrompts returns all of them as a List.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrompt_116, null, -8198014781657294358L);
			return (BaseOMRPromptInterface) result;
		} catch (RuntimeException e) {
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
	 * Gets a list of BaseOMRPrompts associated with this metadata
	 * 
	 * @return a List instance containing BaseOMRPromptInterface objects
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getPrompts() throws ServiceException, RemoteException {
		// The List is cast without checking its elements.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPrompts_117, null, -1197915598759181214L);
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
	 * Gets a {@link java.util.Map} containing the properties for this object
	 * 
	 * @return Map contains properties for this object
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.Map getProperties() throws java.rmi.RemoteException, com.ralnoro.services.ServiceException {
		// The throws clause lists RemoteException before ServiceException, but the catch order is
		// what decides handling, and it matches the other methods.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getProperties_118, null, -1106738996309419255L);
			return (java.util.Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the PropertyBagInterface for this metadata    
	 *
	 * @return 			PropertyBagInterface for these properties
	 * @throws 			ServiceException Thrown when an API exception occurs
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		// The bag returned here can be edited and passed to updateFromBag. The stub does not link
		// the two calls.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertyBag_119, null, -8497447935041176273L);
			return (PropertyBagInterface) result;
		} catch (RuntimeException e) {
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
	 * Returns the property sets associated with this object
	 *
	 * @return List	The PropertySets which are associated with this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getPropertySets() throws ServiceException, RemoteException {
		// Returns property sets as a List; addPropertySet and removePropertySet change it.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertySets_120, null, -8924469251878218100L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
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
	 * Gets the property template name
	 * 
	 * @return         		Property template name
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public java.lang.String getPropertyTemplateName() throws java.rmi.RemoteException {
		// Declares only RemoteException.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getPropertyTemplateName_121, null, -362215203901184215L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a human-readable URL of this object
	 * 
	 * @return         		The human-readable URL
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReadableUrl() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// A String result, cast unchecked apart from the type test.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReadableUrl_122, null, -8380096090967485018L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the remarks associated with this metadata
	 * 
	 * @return         		Remarks associated with metadata
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns the remarks List; setRemarksList replaces it in one call.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRemarksList_123, null, -2226885436011130726L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Identifies the repository in which the object resides
	 * 
	 * @return 			repository id
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReposId() throws java.rmi.RemoteException {
		// RemoteException only, like getRepositoryName and getRepository.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReposId_124, null, -6821354962582609225L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the reposKey value for this object
	 * 
	 * @return         		The reposKey for this object
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Declares ServiceException, unlike getReposId.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getReposKey_125, null, -129831054376263649L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the {@link RepositoryInterface} which holds this object
	 * 
	 * @return         		repository
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.RepositoryInterface getRepository() throws java.rmi.RemoteException {
		// Returns the repository object, cast to RepositoryInterface from the information package.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepository_126, null, -111660984176700213L);
			return (com.ralnoro.services.information.RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Reads the entity ID for the repository of this object
	 * 
	 * @return The repository&#39;s entity ID
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public Object getRepositoryEntity() throws java.rmi.RemoteException {
		// Only RemoteException is declared.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepositoryEntity_127, null, 7600504658432399519L);
			// The cast to Object changes nothing. Whatever the server returns, including null, is
			// handed back as is.
			return (Object) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Identifies the name of the repository in which the object resides
	 * 
	 * @return the repository name as a string
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getRepositoryName() throws java.rmi.RemoteException {
		// A String result; RemoteException only.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getRepositoryName_128, null, -3871187540895422399L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Retrieves the responsible parties for this object            
	 *
	 * @return 			List of the responsible parties for this object
	 * @throws 			ServiceException Thrown when an API exception occurs
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public java.util.List getResponsibleParties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns the responsible parties as a List.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getResponsibleParties_129, null, -2103850685834747036L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a int value as the state of current object
	 * 
	 * @return the state of current object.
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public int getState() throws java.rmi.RemoteException {
		// Returns an int, so the result must be a non-null Integer.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getState_130, null, 905183520575560769L);
			// A null result throws NullPointerException on unboxing, and a non-Integer throws
			// ClassCastException. Both are rethrown by the RuntimeException clause.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the subfolder for the specified name
	 * 
	 * @param	name The subfolder name
	 * @return	Requested subfolder
	 * @throws 	ServiceException Thrown when an API exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		// Looks up by name and casts to FolderInterface. A null result stays null.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolder_131, new Object[] {name}, 311806701885225692L);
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
	 * Returns a list of subfolders of this folder
	 * 
	 * @return	List of subfolders of this folder
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public List getSubfolders() throws ServiceException, RemoteException {
		// The parameterless overload, declared on FolderInterface.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolders_132, null, -137746283044323391L);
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
	 * Returns a list of subfolders of this folder
	 * 
	 * @param	recurse If true, retrieve all subfolders of this folder and its sub-folders.
	 * @return	List of subfolders of this folder
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getSubfolders(boolean recurse) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// recurse is boxed to Boolean.TRUE or Boolean.FALSE. This overload is declared on
		// MMFolderInterface.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getSubfolders_133, new Object[] {recurse ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a reader for a text attachment for this document
	 * 
	 * @param	loc Desired locale to retrieve text file
	 * @return	File text in desired locale
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws FileNotFoundException
	 *             Thrown when the text file was not found
	 * @throws UnsupportedEncodingException
	 *             Thrown when the locale was unsupported     
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.io.Reader getTextAttachment(java.lang.String loc) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
		// Catches FileNotFoundException and UnsupportedEncodingException separately. Both are
		// IOException subclasses alongside RemoteException, and each must precede the Exception
		// clause.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTextAttachment_134, new Object[] {loc}, 7208091939597851572L);
			return (java.io.Reader) result;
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
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a reader for a text file for this document
	 * 
	 * @param	loc Desired locale to retrieve text file
	 * @return	File text in desired locale
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws FileNotFoundException
	 *             Thrown when the text file was not found
	 * @throws UnsupportedEncodingException
	 *             Thrown when the locale was unsupported     
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.io.Reader getTextFile(java.lang.String loc) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.io.UnsupportedEncodingException, java.rmi.RemoteException {
		// Same exception set as getTextAttachment, with its own handle and hash.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTextFile_135, new Object[] {loc}, 7376027017139659472L);
			return (java.io.Reader) result;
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
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the size of items associated with this folder, without instantiating
	 * all of them.
	 *
	 * @return 			The total number of items
	 * @throws			ServiceException Thrown when a service exception occurs
	 * @throws			RemoteException Thrown when a remote exception occurs
	 */
	public int getTotalNumberOfItems() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// An int result, unboxed from Integer.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_136, null, -7302201203350212350L);
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets a unique integer identifier for this object
	 * 
	 * @return         		The tracking identifier for this object
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public int getTrackingId() throws java.rmi.RemoteException {
		// An int result. A null from the server fails on unboxing.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getTrackingId_137, null, -525969323502907592L);
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the type of this object
	 * 
	 * @return the object's type
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.lang.String getType() throws java.rmi.RemoteException {
		// A String result; RemoteException only.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getType_138, null, 6339767745089472097L);
			return (java.lang.String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Gets the usage version for this object
	 * 
	 * @return  UsageVersion contains the usage version number
	 * @throws 			RemoteException Thrown when a remote exception occurs
	 */
	public com.ralnoro.util.UsageVersion getUsageVersion() throws java.rmi.RemoteException {
		// The return type is fully qualified because UsageVersion is not imported.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsageVersion_140, null, 2479627007455517193L);
			return (com.ralnoro.util.UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prototype objects that use this object
	 * 
	 * @return the prototype objects that use this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public java.util.List getUsedByPrototypes() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns the prototypes using this object as a List.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsedByPrototypes_141, null, -871703469105856936L);
			return (java.util.List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The properties associated with the current metadata object
	 * 
	 * @return         		A Map object containing property values
	 * @throws             ServiceException Thrown when an API exception occurs
	 * @throws             RemoteException Thrown when a remote exception occurs
	 */
	public java.util.Map getUserProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns the user properties Map; setUserProperties writes it back.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUserProperties_142, null, -3820836364472106488L);
			return (java.util.Map) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prototype used to create this object
	 * 
	 * @return the prototype used as the basis of this object
	 * @throws ServiceException
	 *             Thrown when an API exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public com.ralnoro.services.information.metadata.MetadataInterface getUsingPrototype() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Returns one MetadataInterface; setUsingPrototype sets it.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getUsingPrototype_143, null, 5007665736335369826L);
			return (com.ralnoro.services.information.metadata.MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the object with the specified previous version name for this object
	 * 
	 * @return The object with the requested version name.
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public MetadataInterface getVersion(String versionName) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// The version name String is sent as is.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_getVersion_144, new Object[] {versionName}, -7387317183264214761L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Checks for the existence of an object matching the specified name and type
	 * 
	 * @param	name Object Name
	 * @param	objectType Object Type
	 * @return 	true if an object matching the name and type is found, false if it does not exist
	 * @throws 	ServiceException Thrown when a service exception occurs
	 * @throws 	RemoteException Thrown when a remote exception occurs
	 */
	public boolean hasDuplicate(java.lang.String name, java.lang.String objectType) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// A boolean result, unboxed from the returned Boolean. A null result throws
		// NullPointerException.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_hasDuplicate_145, new Object[] {name,objectType}, -2389882877093995115L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Checks for the existence of a subfolder matching the specified name
	 * 
	 * @param	name       		Subfolder name to check
	 * @return  true if a subfolder matching the name is found, false if it does not exist
	 * @throws ServiceException
	 *             Thrown when a service exception occurs
	 * @throws RemoteException
	 *             Thrown when a remote exception occurs
	 */
	public boolean hasDuplicateSubfolder(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		// Same unboxing as hasDuplicate, for a single subfolder name.
		try {
			// get return object from the server
			Object result = ref.invoke(this, $method_hasDuplicateSubfolder_146, new Object[] {name}, -5634004295841982079L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * child first, then the index boxed as Integer. The order must match the
	 * PublicObjectInterface, int parameter list resolved for _147.
	 */
	public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_insertChild_147, new Object[] { child, new Integer(index) }, -1596181210257402746L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The permission name is sent as a String and the answer comes back as a Boolean.
	 */
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isAuthorized_148, new Object[] { permission }, -7458754144697034750L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * RemoteException only. The boolean is unboxed from the result.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isCompatible_149, null, 4396838762240044315L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Reads the flag that setDeleted sets. The stub caches neither.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDeleted_150, null, 8099807911319441201L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * RemoteException only, like destroy.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isDestroyed_151, null, -1148092397092838689L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares ServiceException. The result must be a Boolean.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isEmpty_152, null, 9136275027625107786L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the item and unboxes the Boolean answer.
	 */
	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isItemNameUnique_153, new Object[] { item }, -3120174108419834345L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * level is boxed with new Integer and category sent as a String; the answer is unboxed.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isLoggingEnabled_154, new Object[] { new Integer(level), category }, 2969419144513885340L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares ServiceException, unlike isDeleted and isDestroyed.
	 */
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_isObjectAlive_155, null, 8154455009868232890L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * RemoteException only. A null result fails on unboxing.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_isReadCompatible_156, null, -5239268838906397000L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Four arguments: level boxed, category, message, cause. The Throwable must be serializable to
	 * marshal.
	 */
	public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
		try {
			ref.invoke(this, $method_logMessage_157, new Object[] { new Integer(level), category, message, cause }, 906756488655417102L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The one-String overload returns the new folder.
	 */
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_158, new Object[] { name }, -1592719522784438389L);
			return (FolderInterface) result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The two-String overload adds a description after the name.
	 */
	public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_makeSubfolder_159, new Object[] { name, description }, 9205646082851431090L);
			return (FolderInterface) result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalArgumentException is unchecked and passes through the RuntimeException clause.
	 * mapping is boxed with new Integer.
	 */
	public String mapNameToFilesystem(int mapping, String name, String substitute) throws IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapNameToFilesystem_160, new Object[] { new Integer(mapping), name, substitute }, -2603739859729675193L);
			return (String) result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Same boxing as mapNameToFilesystem, but this method also declares ServiceException.
	 */
	public String mapUrlToFilesystem(int mapping, String url, String substitute) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_mapUrlToFilesystem_161, new Object[] { new Integer(mapping), url, substitute }, 6144668774629123352L);
			return (String) result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * A boolean result, unboxed.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_moveMembersOnOverflow_162, null, -3017997695512880933L);
			return ((Boolean) result).booleanValue();
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends the destination folder. Unlike copyTo, nothing is returned.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_moveTo_163, new Object[] { folder }, 7580459055171175779L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * type then name, both Strings. The result is cast to PublicObjectInterface.
	 */
	public PublicObjectInterface newChild(String type, String name) throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_newChild_164, new Object[] { type, name }, -8642708394687445570L);
			return (PublicObjectInterface) result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * The result is returned uncast as Object.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_newServiceObject_165, null, -1437652691020425890L);
			return result;
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Parameterless and returns nothing; any refreshed state lives on the server.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_166, null, -1839555486148286050L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Removes one entry; the same class object was resolved for addAccessControl.
	 */
	public void removeAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_167, new Object[] { accessControl }, -1862049023385373997L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addAssociation, with the same parameter type.
	 */
	public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_168, new Object[] { association }, -8758338492709473604L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addChild on MutableContainerInterface.
	 */
	public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_169, new Object[] { child }, -8864067691836523255L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Uses the metadata package's DocumentInterface, like addDocument.
	 */
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_170, new Object[] { document }, -626157738803042824L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Takes only the extension String, not the three Strings of addExtension.
	 */
	public void removeExtension(String extension) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_171, new Object[] { extension }, -2243322018182452874L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addGroup.
	 */
	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_172, new Object[] { group }, -3683212088916611931L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addImplementor.
	 */
	public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_173, new Object[] { implementor }, -4242807329324674108L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Separate from deleteItem, with its own handle and hash.
	 */
	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_174, new Object[] { item }, 6453807741325920756L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Declares only RemoteException, unlike addKeyword.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_175, new Object[] { keyword }, -2945422562335956220L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Removes a PropertyInterface. There is no String overload for removal.
	 */
	public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_176, new Object[] { property }, 8562020026125038827L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Two Lists, identities first, then permissions.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_177, new Object[] { identities, permissions }, -1430451686368349931L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addPrompt.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_178, new Object[] { prompt }, 4878571439251676625L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addPropertySet.
	 */
	public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_179, new Object[] { propertySet }, -1762761268643204279L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addResponsibleParty.
	 */
	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_180, new Object[] { responsibility }, 4830765569045425021L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Same shape as deleteSubfolder but a separate remote method.
	 */
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_181, new Object[] { name }, -740700155480035133L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirror of addUsedByPrototype.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_182, new Object[] { prototype }, -4720865520760467769L);
		}
		catch (RuntimeException e) {
			throw e;
		}
		catch (RemoteException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

    /**
     * Removes one user attribute by key; setMMUserAttributes replaces them all.
     */
    public final void removeUserAttribute(String key)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_removeUserAttribute_183,
                    new Object[]{key}, 8882137528149707820L);
            return;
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
     * Parameterless, like commit.
     */
    public final void rollback()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_rollback_184, null, -2202008398766919932L);
            return;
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
     * name then value, the same shape as addAttribute.
     */
    public final void setAttribute(String name, String value)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttribute_185, new Object[]{name, value}, -2458388572954640062L);
            return;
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
     * Sends the whole Map in one call.
     */
    public final void setAttributes(Map attributes)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setAttributes_186,
                    new Object[]{attributes}, 8200640145628384533L);
            return;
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
     * Sends the Date as the only argument.
     */
    public final void setContentCreateDate(Date date)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentCreateDate_187,
                    new Object[]{date}, -3026614709938785542L);
            return;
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
     * Partner of setContentCreateDate, with its own handle and hash.
     */
    public final void setContentModifyDate(Date date)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setContentModifyDate_188,
                    new Object[]{date}, -5147168707197780719L);
            return;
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
     * RemoteException only.
     */
    public final void setDeleted()
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDeleted_189, null, -5004225688189518098L);
            return;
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
     * RemoteException only; any other checked exception is wrapped.
     */
    public final void setDescription(String description)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setDescription_190,
                    new Object[]{description}, 1187524813690193809L);
            return;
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
     * Replaces documents with the List given.
     */
    public final void setDocuments(List documents)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setDocuments_191,
                    new Object[]{documents}, 4887713659993296414L);
            return;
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
     * Sends the extensions List in one call.
     */
    public final void setExtensions(List extensions)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setExtensions_192,
                    new Object[]{extensions}, -8569115626697169622L);
            return;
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
     * Sends one String type.
     */
    public final void setFolderType(String type)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setFolderType_193,
                    new Object[]{type}, -7787676360753664499L);
            return;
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
     * IllegalStateException is unchecked and leaves through the RuntimeException clause.
     */
    public final void setGUID(String id)
            throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGUID_194, new Object[]{id}, -8022097097633271269L);
            return;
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
     * Sends a Map to the MMMetadataInterface method.
     */
    public final void setGeneralProperties(Map properties)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGeneralProperties_195,
                    new Object[]{properties}, -2076829255794239846L);
            return;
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
     * Replaces groups with the List given.
     */
    public final void setGroups(List groups)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setGroups_196, new Object[]{groups}, -9212897321217132214L);
            return;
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
     * Sends one String.
     */
    public final void setIndicatorDefined(String indicator)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setIndicatorDefined_197,
                    new Object[]{indicator}, -7479003955409908987L);
            return;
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
     * Replaces keywords with the List given.
     */
    public final void setKeywords(List keywords)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setKeywords_198, new Object[]{keywords}, -1309350114524522354L);
            return;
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
     * name then value.
     */
    public final void setMMAttribute(String name, String value)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttribute_199, new Object[]{name, value}, 1997335002187127042L);
            return;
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
     * Sends the whole Map.
     */
    public final void setMMAttributes(Map data)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMAttributes_200,
                    new Object[]{data}, -3453512166758049412L);
            return;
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
     * Sends the props Map in one call.
     */
    public final void setMMUserAttributes(Map props)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setMMUserAttributes_201,
                    new Object[]{props}, -6103154828678073158L);
            return;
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
     * RemoteException only.
     */
    public final void setName(String name)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_setName_202,
                    new Object[]{name}, 1344297395548290975L);
            return;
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
     * Sends the List of properties.
     */
    public final void setObjectProperties(List properties)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setObjectProperties_203,
                    new Object[]{properties}, 1537039905971296981L);
            return;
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
     * Declares ServiceException, while getOwner does not.
     */
    public final void setOwner(String owner)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setOwner_204,
                    new Object[]{owner}, -5252102759142200383L);
            return;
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
     * identity first, then permission, the same order as getPermission.
     */
    public final void setPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPermission_205,
                    new Object[]{identity, permission},
                    3407969378909405818L);
            return;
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
     * Sends the new primary group.
     */
    public final void setPrimaryPropertyGroup(PropertyGroupInterface group)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrimaryPropertyGroup_206,
                    new Object[]{group},
                    6416565585152718577L);
            return;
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
     * Sends one prompt.
     */
    public final void setPrompt(BaseOMRPromptInterface prompt)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompt_207,
                    new Object[]{prompt},
                    -3546965409003434592L);
            return;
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
     * Sends the prompts List.
     */
    public final void setPrompts(List prompts)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setPrompts_208,
                    new Object[]{prompts}, -2684518266735598211L);
            return;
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
     * Sends the Map to the MMFolderInterface method.
     */
    public final void setProperties(Map properties)
            throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_setProperties_209,
                    new Object[]{properties}, -4406590306618415332L);
            return;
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
     * Sends the remarks List.
     */
    public final void setRemarksList(List remarks)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRemarksList_210,
                    new Object[]{remarks}, 3751382643998809091L);
            return;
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
     * IllegalStateException is unchecked. RepositoryInterface is from the information package.
     */
    public final void setRepository(RepositoryInterface repository)
            throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, $method_setRepository_211,
                    new Object[]{repository}, -590793409437549854L);
            return;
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
     * Sends the properties Map.
     */
    public final void setUserProperties(Map properties)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUserProperties_212,
                    new Object[]{properties}, -2239297007928827940L);
            return;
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
     * Sends the prototype.
     */
    public final void setUsingPrototype(MetadataInterface prototype)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_setUsingPrototype_213,
                    new Object[]{prototype}, -8365965686737243589L);
            return;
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
     * Returns the MetadataInterface the server hands back. The stub does not record it.
     */
    public final MetadataInterface startTransaction()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_startTransaction_214, null, -689457942801763159L);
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
     * The result is cast to byte[]. A null result is returned as null.
     */
    public final byte[] toByteArray()
            throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_toByteArray_215, null, 8118768722891900725L);
            return (byte[]) result;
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
     * RemoteException only.
     */
    public final void transactionEvent(MetadataInterface item)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_transactionEvent_216,
                    new Object[]{item}, 8887735454357848532L);
            return;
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
     * Parameterless; the counterpart of checkout.
     */
    public final void uncheckout()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_uncheckout_217, null, -5716341387863267811L);
            return;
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
     * Parameterless; returns nothing.
     */
    public final void update()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_update_218, null, 1280084423979775606L);
            return;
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
     * Sends the bag, typically one obtained from getPropertyBag.
     */
    public final void updateFromBag(PropertyBagInterface bag)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_updateFromBag_219,
                    new Object[]{bag}, 662849026219986492L);
            return;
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
     * Parameterless; the last method in alphabetical order.
     */
    public final void version()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_version_220, null, 8832550225779068552L);
            return;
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


    /** The class of a name, for the class fields above; a missing class is an error. */
    static Class class$(String name) {
        // Class.forName uses the loader of this class, so every interface looked up must be
        // visible to it.
        try {
            // Array types must be given in descriptor form, as for the String array field.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error. The static block's
            // NoSuchMethodException clause does not catch it, so it fails class initialization
            // directly.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
