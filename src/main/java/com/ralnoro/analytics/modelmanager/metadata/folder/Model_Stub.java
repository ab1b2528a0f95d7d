/*
 * Client-side RMI stub for one remote model folder: each public method packs its arguments into an
 * Object array, boxing primitives, and passes them to the RemoteRef held by RemoteStub, together
 * with a cached reflective Method and a fixed long hash that names the operation. The method then
 * casts or unboxes the Object that comes back. A static initializer resolves every Method once, by
 * name and exact parameter types, against the interface that declares it, and caches each Class it
 * needs in static fields through class$. All instances share that read-only table, so no call
 * order is needed beyond class initialization. Runtime and remote failures, and the checked
 * exceptions a signature declares, are rethrown unchanged; any other checked exception is wrapped
 * in UnexpectedException.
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
 * Every public method except the constructor follows one shape: it picks its static Method, hands
 * ref.invoke this stub, that Method, the argument array and the method's own hash, and then
 * converts the result. The class is final and has no instance fields of its own, so all per-object
 * state is the RemoteRef kept by RemoteStub. Two instances therefore differ only in which remote
 * object their ref points at, while the Method table and the Class caches are shared static data.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Holds the Class for String[] once class$ has loaded it. Class.forName names arrays in
     * descriptor form, so the string passed is the bracketed binary name rather than a
     * source-style type name. Only the lookup of the two-argument getPermissions reads this field,
     * and the field is still null until the static block reaches that lookup.
     */
    static Class array$Ljava$lang$String;
    /**
     * The Class caches from here down start null and are filled lazily inside the static block.
     * Each use is a conditional that returns the field if it is already set, and otherwise calls
     * class$, stores the result and returns it. The first lookup that needs a type pays for
     * loading it, and later lookups reuse it. This field is the interface searched for the
     * folder-specific calls, such as addAssociation, addHistory, the attachment and file methods,
     * and the MM attribute accessors.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * Searched by exactly four lookups: getAllPropertiesMap, getComparator, getGeneralProperties
     * and setGeneralProperties. Because getMethod is asked on this interface, each of those four
     * must be a public member of it or of one of its superinterfaces. If not, the static block
     * fails and the stub class cannot be used at all.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * Read by a single lookup, getProjectFunctionName, which is the one call resolved against the
     * model interface itself. Every other call this stub forwards is found on a broader folder,
     * metadata or public-object interface.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ModelInterface;
    /**
     * Loaded for the text-side attachment and file lookups. The binary-side pair takes
     * com.ralnoro.io.InputStreamAdapter, and the static block writes that type as a class literal
     * instead of going through a cache field like this one. Both forms yield the same Class
     * object, so the two styles match signatures the same way.
     */
    static Class class$com$sas$io$ReaderAdapter;
    /**
     * Read only by the setRepository lookup, where it is the single parameter type.
     */
    static Class class$com$sas$services$information$RepositoryInterface;
    /**
     * Parameter type for addAccessControl and removeAccessControl, so both signatures are matched
     * against the same loaded Class.
     */
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    /**
     * Parameter type for addDocument and removeDocument. The type is not imported, so the matching
     * forwarding methods spell out its full package name, and the string given to class$ must name
     * that same class for getMethod to match.
     */
    static Class class$com$sas$services$information$metadata$DocumentInterface;
    /**
     * Serves two roles: it is the interface searched for generic folder calls such as addItem,
     * getSubfolder and the content dates, and it is the parameter type of addSubfolder, copyTo and
     * moveTo.
     */
    static Class class$com$sas$services$information$metadata$FolderInterface;
    /**
     * Parameter type for addGroup and removeGroup only; setGroups takes a List instead.
     */
    static Class class$com$sas$services$information$metadata$GroupInterface;
    /**
     * First parameter of getPermission, of both getPermissions overloads and of setPermission. The
     * two getPermissions overloads differ only in the String[] that may follow this parameter.
     */
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    /**
     * The interface searched by most lookups, and also the parameter type for calls that take
     * another metadata object, such as addAssociation, addItem, deleteItem, addTransactionListener
     * and setUsingPrototype. The very first lookup, add, loads it, and almost every later line
     * reuses it.
     */
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    /**
     * Parameter type for setPrimaryPropertyGroup, the one lookup that reads it.
     */
    static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    /**
     * Tells the one-argument addObjectProperty apart from its four-String overload, and is also
     * the parameter type of removeObjectProperty.
     */
    static Class class$com$sas$services$information$metadata$PropertyInterface;
    /**
     * Parameter type for addPropertySet and removePropertySet; getPropertySets returns a plain
     * List.
     */
    static Class class$com$sas$services$information$metadata$PropertySetInterface;
    /**
     * Read only by the addRemark lookup; the whole remarks collection is replaced through
     * setRemarksList, which takes a List.
     */
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    /**
     * Parameter type for addImplementor and removeImplementor.
     */
    static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    /**
     * Selects the one-argument addNoteTextStore over the four-String overload, and types the
     * argument of removeNoteTextStore.
     */
    static Class class$com$sas$services$information$metadata$TextStoreInterface;
    /**
     * Parameter type for addPrompt, removePrompt and setPrompt; setPrompts takes a List and does
     * not read this field.
     */
    static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    /**
     * Read only by the updateFromBag lookup.
     */
    static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
    /**
     * Searched for addChild, insertChild and removeChild, the three calls that change container
     * membership. The read side of the container, such as getChildAt and getChildCount, is looked
     * up on PublicObjectContainerInterface instead.
     */
    static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    /**
     * Second parameter type of addProcessorInterface; getProcessorInterface returns this type but
     * takes only a String, so its lookup never reads this field.
     */
    static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    /**
     * Searched for getChildAt, getChildCount, both getChildren overloads and newChild.
     */
    static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    /**
     * Searched for getName, getIdentifier, getContainer, getObjectURI, getPathUrl,
     * getTypeDescriptor and the two processor calls. It is also the parameter type of addChild,
     * insertChild and removeChild, which are found on the mutable container interface.
     */
    static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    /**
     * Parameter type for addResponsibleParty, removeResponsibleParty and
     * removeResponsiblePartyByIdentity, which differ only in name and in the hash passed with
     * them.
     */
    static Class class$com$sas$services$information$publicobject$Responsibility;
    /**
     * Second parameter type of getPermission and setPermission.
     */
    static Class class$com$sas$services$security$PermissionInterface;
    static Class class$java$io$InputStream;
    /**
     * Holds java.lang.Class itself. It is needed because getItemByClass and getItemsByClass
     * declare a Class parameter, so the Class object that the caller passes travels as an argument
     * value.
     */
    static Class class$java$lang$Class;
    /**
     * First loaded by the addAttribute lookup, the earliest one with a String parameter, and then
     * reused by most of the lookups that follow.
     */
    static Class class$java$lang$String;
    /**
     * Fourth parameter type of logMessage; no other lookup reads it.
     */
    static Class class$java$lang$Throwable;
    /**
     * Parameter type for setContentCreateDate and setContentModifyDate.
     */
    static Class class$java$util$Date;
    /**
     * Parameter type for calls that take whole collections, such as addPermissions,
     * removePermissions, deleteAttributes, setVariables and the set methods that replace a list.
     * getMethod matches declared types exactly, so a signature declared with ArrayList instead of
     * List would not be found through this field.
     */
    static Class class$java$util$List;
    /**
     * Parameter type for addAttributes, setAttributes, setGeneralProperties, setMMAttributes,
     * setMMUserAttributes, setProperties and setUserProperties, and the last parameter of both
     * attachment-adding calls.
     */
    static Class class$java$util$Map;
	/**
	 * Each Method field is written once by the static block and read by exactly one forwarding
	 * method. The numeric suffix is a running index in alphabetical order of method name, which is
	 * why overloads get adjacent numbers. The remote side does not see the index; it identifies
	 * the call by the long hash sent with it.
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
	 * Two fields share one method name: _17 holds the overload taking a TextStoreInterface and _18
	 * the one taking four Strings. Each forwarding method must read its own field, because the
	 * Method's parameter types describe the arguments sent, and the hash sent with them names one
	 * exact signature.
	 */
	private static Method $method_addNoteTextStore_17;
	private static Method $method_addNoteTextStore_18;
	/**
	 * The same split as for addNoteTextStore: _19 takes a PropertyInterface and _20 takes four
	 * Strings. Mixing up the two fields would describe the arguments with the wrong parameter
	 * list.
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
	 * _59 holds the no-argument getChildren and _60 the overload taking a path String. Both are
	 * found on the public-object container interface.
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
	 * _90 takes start and end ints, and _91 adds a filter String after them. The forwarding
	 * methods build argument arrays of length two and three to match.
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
	 * _99 holds the no-argument getMMPath and _100 the one taking a name. The two forwarding
	 * methods also declare different exceptions, so they route a ServiceException differently.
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
	/**
	 * The Method fields from getObjectURI_111 to the end are declared further down, between the
	 * forwarding methods. The static block can still assign them because Java allows a forward
	 * name on the left side of an assignment. Those later declarations have no initializer, so
	 * nothing resets them after the block has run.
	 */
	private static Method $method_getObjectProperties_110;
	static {
		// Runs once, when the class is initialized and before any instance exists, and fills the
		// Method fields in alphabetical order. getMethod finds only public methods, searching the
		// named interface and its superinterfaces, and matches the parameter list exactly. A
		// renamed method, reordered parameters or a changed parameter type therefore fails here,
		// during initialization, rather than at the first remote call.
		try {
			// Every line in this block follows the same pattern. The parenthesised conditional
			// yields the cached Class for the declaring interface, calling class$ only if the
			// field is still null, and getMethod is then asked for the name with an exact Class
			// array. An empty array, as here, selects the overload that takes no parameters.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			// addAssociation is searched on the folder-specific interface but takes a
			// MetadataInterface, so one line consults two different caches. Java evaluates the
			// receiver expression first and the argument array second, so the owner interface is
			// loaded before the parameter type.
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// The two String entries are identical. Their count is what separates this
			// two-argument addAttribute from any method of the same name with another number of
			// parameters, so the array length must match the declaration exactly.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// addBinaryAttachment is (InputStreamAdapter, String, Map), and order matters. The same three
			// types in a different order name a different signature and would fail to resolve.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { com.ralnoro.io.InputStreamAdapter.class,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// The flag is given as Boolean.TYPE, the primitive class, not Boolean.class. getMethod
			// treats these as different types, so a declaration that takes a primitive boolean is
			// found only this way. The forwarding method later boxes the value into its Object
			// array.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { com.ralnoro.io.InputStreamAdapter.class,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),java.lang.Boolean.TYPE });
			// addChild is searched on the mutable container interface while its parameter type
			// comes from the public-object interface. When this line runs, that parameter cache is
			// still empty, so this is where it is first loaded.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			// Three String entries for name, value and type, in that order. Reordering the
			// forwarding method's array would still compile, because all three are Strings, and
			// would send the values in the wrong places.
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			// addItem is searched on the generic folder interface rather than the model-specific
			// one. The lookup succeeds as long as that interface, or one it extends, declares a
			// public addItem taking a MetadataInterface.
			$method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The two-String addNewItem returns the new item, whereas addItem takes an existing
			// object and returns nothing. They are separate lookups with separate hashes.
			$method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) });
			// The four-String overload of addNoteTextStore. Its parameter array differs from the
			// single TextStoreInterface form only in length and element types, which is enough for
			// getMethod to select the other overload.
			$method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			// Four String entries mirror the forwarding method's object type, object name,
			// configuration name and tag name, in that order.
			$method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Both parameters are raw List, so the lookup matches only the erased type. Nothing in
			// this stub checks what the two lists contain or whether their lengths agree.
			$method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// Searched on the public-object interface, with a String name first and a
			// ProcessorInterface second. This is the first lookup to need the processor type, so
			// that cache is filled here.
			$method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
			$method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
			$method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			// The receiver and the argument come from the same cache field. The receiver's test
			// runs first and finds it already set by earlier folder lookups, so the argument's
			// test just reads it.
			$method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			// addTextAttachment takes a com.ralnoro.io.ReaderAdapter, not a java.io.Reader, as its
			// first parameter. A declared Reader would not match.
			$method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// Same shape as addBinaryFile, with a ReaderAdapter in place of the InputStreamAdapter
			// and a primitive boolean, written as Boolean.TYPE, in the last position.
			$method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),java.lang.Boolean.TYPE });
			// The listener is itself typed as MetadataInterface. The forwarding method declares
			// only RemoteException, unlike most of its neighbours.
			$method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_checkin_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
			$method_checkout_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
			$method_commit_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
			// copyTo takes the destination folder and then the new name. The folder interface
			// serves here as a parameter type, while the method is searched on the metadata
			// interface.
			$method_copyTo_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_countAssociatedObjects_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_delete_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
			$method_deleteAttribute_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_deleteAttributes_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_deleteItem_40 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_deleteSubfolder_41 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_destroy_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
			// A single primitive boolean parameter, written as Boolean.TYPE, for enableRefresh on
			// the folder-specific interface.
			$method_enableRefresh_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("enableRefresh", new Class[] { java.lang.Boolean.TYPE });
			$method_findParentLifecycle_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
			$method_findParentObject_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[0]);
			$method_findParentProject_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
			$method_findParentVersion_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
			$method_getAccessControls_48 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
			// The first lookup on the MM metadata interface, so that cache is loaded here and
			// reused by getComparator, getGeneralProperties and setGeneralProperties.
			$method_getAllPropertiesMap_49 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[0]);
			$method_getAssociatedObjects_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttachmentContent_51 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttribute_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getAttributes_53 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
			$method_getAuthorizationUtil_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
			$method_getBinaryAttachment_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getBinaryFile_56 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getChildAt takes a primitive int, so the parameter is Integer.TYPE. The forwarding
			// method boxes the index with Integer.valueOf before passing it.
			$method_getChildAt_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] { java.lang.Integer.TYPE });
			$method_getChildCount_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[0]);
			$method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[0]);
			// The String overload of getChildren. Only the array length and the String entry
			// separate it from the no-argument lookup above.
			$method_getChildren_60 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getComparator resolves on the MM metadata interface with no parameters; its
			// forwarding method declares only RemoteException.
			$method_getComparator_61 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
			$method_getContainer_62 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[0]);
			$method_getContent_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getContentCreateDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[0]);
			$method_getContentInfo_65 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[0]);
			$method_getContentItemByFileNameExtension_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItemByFileNameExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// A primitive boolean again, written as Boolean.TYPE; the forwarding method boxes it
			// with Boolean.valueOf.
			$method_getContentItems_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { java.lang.Boolean.TYPE });
			$method_getContentModifyDate_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[0]);
			$method_getCreateDate_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
			$method_getCreatedBy_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreatedBy", new Class[0]);
			$method_getDescription_71 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
			$method_getDocuments_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
			$method_getEntityKey_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
			$method_getEntityURL_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
			$method_getExtensions_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
			$method_getFolderTemplate_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate", new Class[0]);
			$method_getFolderType_77 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
			$method_getGUID_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
			$method_getGeneralProperties_79 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
			$method_getGroups_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
			$method_getHistory_81 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
			$method_getHistoryAsString_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
			$method_getIdentifier_83 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
			$method_getIdentities_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
			$method_getImplementors_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[0]);
			$method_getIndicatorDefined_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[0]);
			$method_getItem_87 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getItemByClass takes a String and a Class. The second entry is the cached
			// java.lang.Class object itself, because the declared parameter type is Class.
			$method_getItemByClass_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemByType_89 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// Two primitive int parameters, written as Integer.TYPE twice; the forwarding method
			// boxes both with new Integer.
			$method_getItemSublist_90 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { java.lang.Integer.TYPE,java.lang.Integer.TYPE });
			// The three-parameter getItemSublist appends a String filter to the two ints. The
			// array length is what separates it from the two-parameter overload.
			$method_getItemSublist_91 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { java.lang.Integer.TYPE,java.lang.Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getItems_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
			$method_getItemsByClass_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
			$method_getItemsByType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getKeywords_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
			$method_getLockedBy_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
			$method_getMMAttribute_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMAttributes_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
			// Both getMMPath overloads are found on the folder-specific interface; the next line
			// asks for the variant with one String parameter.
			$method_getMMPath_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
			$method_getMMPath_100 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getMMUserAttributes_101 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
			$method_getModifiedBy_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifiedBy", new Class[0]);
			$method_getModifyDate_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
			$method_getName_104 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
			$method_getNote_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
			$method_getNoteAsString_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
			$method_getNoteTextStore_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStore", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getNoteTextStores_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStores", new Class[0]);
			$method_getNoteTextStoresByRole_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStoresByRole", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getObjectProperties_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
			// The first assignment to a Method field that is declared later in the class. The
			// assignment is legal and lasting because the later declaration has no initializer.
			$method_getObjectURI_111 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
			$method_getOwner_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
			$method_getParent_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
			$method_getParentPath_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getParents_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
			// The two getPath overloads come from different interfaces: the no-argument one from
			// the folder interface here, and the one taking a String from the metadata interface
			// on the next line. Each getMethod call must find its own version on its own
			// interface.
			$method_getPath_116 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
			$method_getPath_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getPathUrl_118 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[0]);
			$method_getPaths_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// getPermission takes an IdentityInterface and a PermissionInterface. The second type
			// comes from the com.ralnoro.services.security package.
			$method_getPermission_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_getPermissions_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
			// The second parameter comes from the array cache, filled by class$ with the
			// descriptor name for String[]. Only this lookup reads it.
			$method_getPermissions_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
			$method_getPreviousVersionNames_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
			$method_getPrimaryPropertyGroup_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
			$method_getProcessorInterface_125 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The one lookup against the model interface itself. A failure here would mean that
			// interface no longer declares a public no-argument getProjectFunctionName.
			$method_getProjectFunctionName_126 = (class$com$sas$analytics$modelmanager$metadata$folder$ModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ModelInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface"))).getMethod("getProjectFunctionName", new Class[0]);
			$method_getPrompt_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
			$method_getPrompts_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
			$method_getProperties_129 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
			$method_getPropertyBag_130 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
			$method_getPropertySets_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
			$method_getPropertyTemplateName_132 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
			$method_getPublicTypeItem_133 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPublicTypeItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getReadableUrl_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[0]);
			$method_getRemarksList_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
			$method_getReposId_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
			$method_getReposKey_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
			$method_getRepository_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
			$method_getRepositoryEntity_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
			$method_getRepositoryName_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
			$method_getResourceFolder_141 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder", new Class[0]);
			$method_getResponsibleParties_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
			$method_getState_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[0]);
			$method_getSubfolder_144 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getSubfolders_145 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
			// This getSubfolders overload takes a primitive boolean and is found on the
			// folder-specific interface, while the no-argument form just above is found on the
			// generic folder interface.
			$method_getSubfolders_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { java.lang.Boolean.TYPE });
			$method_getTextAttachment_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTextFile_148 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_getTotalNumberOfItems_149 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[0]);
			$method_getTrackingId_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
			$method_getType_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
			$method_getTypeDescriptor_152 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
			$method_getUsageVersion_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
			$method_getUsedByPrototypes_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
			$method_getUserProperties_155 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
			$method_getUsingPrototype_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
			$method_getVersion_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_hasDuplicate_158 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_hasDuplicateSubfolder_159 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// insertChild takes the child and then a primitive int position. The forwarding method
			// must box the int in that same second slot.
			$method_insertChild_160 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")),java.lang.Integer.TYPE });
			$method_isAuthorized_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isCompatible_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
			$method_isDeleted_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
			$method_isDestroyed_164 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
			$method_isEmpty_165 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new Class[0]);
			$method_isItemNameUnique_166 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// A primitive int level followed by a String category, the same leading pair that
			// logMessage uses two lines down.
			$method_isLoggingEnabled_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { java.lang.Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_isObjectAlive_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
			$method_isReadCompatible_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[0]);
			// logMessage takes an int, two Strings and a Throwable. This is the only lookup that
			// loads the Throwable cache.
			$method_logMessage_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { java.lang.Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
			$method_makeSubfolder_171 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The two-String makeSubfolder overload, separated from the one-String form by array
			// length alone.
			$method_makeSubfolder_172 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// mapNameToFilesystem and mapUrlToFilesystem, on the next line, share the same int,
			// String, String shape. They are told apart only by name and by the hashes in their
			// forwarding methods.
			$method_mapNameToFilesystem_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { java.lang.Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_mapUrlToFilesystem_174 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { java.lang.Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_moveMembersOnOverflow_175 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new Class[0]);
			$method_moveTo_176 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
			$method_newChild_177 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_newServiceObject_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
			$method_refresh_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
			$method_removeAccessControl_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
			$method_removeAssociation_181 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeChild_182 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
			$method_removeDocument_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
			$method_removeExtension_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeGroup_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
			$method_removeImplementor_186 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
			$method_removeItem_187 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeKeyword_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeNoteTextStore_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeNoteTextStore", new Class[] { class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$("com.ralnoro.services.information.metadata.TextStoreInterface")) });
			$method_removeObjectProperty_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
			$method_removePermissions_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_removePrompt_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_removePropertySet_193 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
			$method_removeResponsibleParty_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			$method_removeResponsiblePartyByIdentity_195 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsiblePartyByIdentity", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
			$method_removeSubfolder_196 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_removeUsedByPrototype_197 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_removeUserAttribute_198 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_rollback_199 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
			$method_setAttribute_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setAttributes_201 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			// setContentCreateDate and its sibling setContentModifyDate both take a
			// java.util.Date, loaded once through the Date cache.
			$method_setContentCreateDate_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setContentModifyDate_203 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
			$method_setDeleted_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
			$method_setDescription_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setDocuments_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setExtensions_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setFolderType_208 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setGUID_209 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			// The last of the four lookups on the MM metadata interface, taking a Map.
			$method_setGeneralProperties_210 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setGroups_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setIndicatorDefined_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setKeywords_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setMMAttribute_214 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setMMAttributes_215 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setMMUserAttributes_216 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setName_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setNoteTextStores_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setNoteTextStores", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setObjectProperties_219 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setOwner_220 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_setPermission_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
			$method_setPrimaryPropertyGroup_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
			$method_setPrompt_223 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
			$method_setPrompts_224 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			$method_setProperties_225 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setRemarksList_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
			// setRepository takes a RepositoryInterface from the com.ralnoro.services.information
			// package, one level above metadata.
			$method_setRepository_227 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
			$method_setUserProperties_228 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
			$method_setUsingPrototype_229 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			// setVariables takes a List and then a String key, and it is the only setter here
			// whose forwarding method returns a value.
			$method_setVariables_230 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setVariables", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
			$method_startTransaction_231 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
			$method_toByteArray_232 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
			$method_transactionEvent_233 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
			$method_uncheckout_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
			$method_update_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
			// updateFromBag is the only lookup that loads the property bag cache.
			$method_updateFromBag_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
			// The last lookup. After it, every Method field from _0 to _237 is set. An exception
			// anywhere in the block aborts the class initialization, so no instance can ever see a
			// partly filled table.
			$method_version_237 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
		} catch(NoSuchMethodException e) {
			// NoSuchMethodException is checked and cannot escape a static initializer, so it is
			// turned into NoSuchMethodError. Because that is an Error, it propagates as is and
			// marks the class as failed, and later attempts to use Model_Stub fail with
			// NoClassDefFoundError. A class that cannot be found during a lookup fails the same
			// way, through class$.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

   // constructors
    public Model_Stub(RemoteRef remoteRef) {
        // The ref identifies the remote object. RemoteStub keeps it in the protected ref field
        // that every method below reads. Nothing here checks it for null, so a null ref shows up
        // only when a call reaches ref.invoke.
        super(remoteRef);
    }

    // implementations
    public void add() throws ServiceException,RemoteException {
        // The exception handling below is shared by every method. RuntimeException is caught
        // first, so unchecked failures pass through unwrapped, and RemoteException and the
        // declared checked exceptions are rethrown as is. The final clause exists because
        // ref.invoke is declared to throw Exception; it wraps anything else in
        // UnexpectedException, which is itself a RemoteException, so the throws clause still
        // holds. The null argument array stands for the empty parameter list.
        try {
            // The long is the operation hash for add(). The server matches it against the
            // signatures it exports, so it has to stay paired with $method_add_0 and change
            // together with that method's name or parameter types.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The entry travels as the single element of the argument array. Whether the server gets a
     * serialized copy or a remote reference depends on the entry's runtime class, not on anything
     * in this stub.
     */
    public void addAccessControl(AccessControlEntryInterface _access) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[]{_access}, -1959013048160515739L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declared by the folder-specific interface, although its argument is any MetadataInterface.
     * The call returns nothing, so the caller learns of a failure only through the
     * ServiceException or RemoteException it throws.
     */
    public void addAssociation(MetadataInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[]{_obj}, 2885151860097553276L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Name and value go in that order, and the server reads them by position. For example,
     * addAttribute("color", "red") sends the array {"color", "red"}; swapping the two locals would
     * compile and store "red" as the name.
     */
    public void addAttribute(String _name, String _value) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAttribute_3, new Object[]{_name, _value}, 761079132610767109L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The map is an ordinary argument, so unless it is itself a remote object it is serialized.
     * The server then works on its own copy, and changes made there do not appear in the caller's
     * map.
     */
    public void addAttributes(Map _map) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addAttributes_4, new Object[]{_map}, 7593328259419364732L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The result is cast to ContentInterface inside the try, so a value of another type surfaces
     * as ClassCastException through the RuntimeException clause, and a null result is returned as
     * null.
     */
    public ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter _is, String _directory, Map _attributes) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{_is, _directory, _attributes}, -1495899990397135297L);
            return ((ContentInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The primitive flag is boxed by hand to Boolean.TRUE or Boolean.FALSE, which is the same
     * value Boolean.valueOf would give. The Method found with Boolean.TYPE describes it as a
     * primitive parameter.
     */
    public ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter _is, String _filename, boolean _primaryContent) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[]{_is, _filename, (_primaryContent ? Boolean.TRUE : Boolean.FALSE)}, 8855225056847518263L);
            return ((ContentInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The child is passed as one element. Membership changes only on the server, and no local list
     * in this stub is updated.
     */
    public void addChild(PublicObjectInterface _child) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[]{_child}, 8733002581666919890L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * DocumentInterface is written with its full package name because it is not imported. The type
     * must match the class that the lookup loaded by name, or the call would use a Method for
     * another signature.
     */
    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface _doc) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[]{_doc}, -8602279291696268165L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * All three parameters are Strings, so argument order is the only thing that keeps name, value
     * and type apart. A call such as addExtension("k", "v", "t") sends exactly {"k", "v", "t"}.
     */
    public void addExtension(String _name, String _value, String _type) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[]{_name, _value, _type}, -8576251689251054743L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single GroupInterface argument. Its counterpart, removeGroup, takes the same type but has
     * its own Method and hash.
     */
    public void addGroup(GroupInterface _grp) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[]{_grp}, -4510615404322099249L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Both Strings are passed in declared order. Their meaning is fixed by the declaring
     * interface, and this stub treats them only as the first and second argument.
     */
    public void addHistory(String _first, String _second) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[]{_first, _second}, 1291587196713431389L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single SoftwareComponentInterface argument, mirrored by removeImplementor with the same
     * parameter type.
     */
    public void addImplementor(SoftwareComponentInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[]{_obj}, 3671917689200591261L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes an existing metadata object and returns nothing, while addNewItem builds one from a
     * name and type and returns it. The two are separate operations with separate hashes.
     */
    public void addItem(MetadataInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[]{_obj}, 1318004444555907147L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares ServiceException, while removeKeyword declares only RemoteException. A
     * ServiceException from the server therefore reaches this caller as is, but reaches a
     * removeKeyword caller wrapped.
     */
    public void addKeyword(String _keyword) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[]{_keyword}, 4441610229541387665L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Name first, then type. The returned Object is cast to MetadataInterface, so a null result
     * passes through as null rather than failing.
     */
    public MetadataInterface addNewItem(String _name, String _type) throws ServiceException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[]{_name, _type}, -4082275052932016335L);
            return ((MetadataInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single String note. The matching reads are getNote, which returns a List, and
     * getNoteAsString, which returns one String.
     */
    public void addNote(String _note) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[]{_note}, 7712534430750563219L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The TextStoreInterface overload, bound to Method _17. Sending it with _18 would describe one
     * object argument as four Strings.
     */
    public void addNoteTextStore(TextStoreInterface _ts) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[]{_ts}, 5903230379870836708L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The four-String overload returns the TextStoreInterface it produces. The four values go in
     * parameter order, first to fourth.
     */
    public TextStoreInterface addNoteTextStore(String _first, String _second, String _third, String _fourth) throws ServiceException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNoteTextStore_18, new Object[]{_first, _second, _third, _fourth}, 9081379497953764428L);
            return ((TextStoreInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The PropertyInterface overload, bound to Method _19 and its own hash.
     */
    public void addObjectProperty(PropertyInterface _property) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[]{_property}, -201275909706460916L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Object type, object name, configuration name and tag name go in that order. All four are
     * Strings, so a transposition would compile and reach the server unnoticed.
     */
    public void addObjectProperty(String _objectType, String _objectName, String _configurationName, String _tagName) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[]{_objectType, _objectName, _configurationName, _tagName}, -623876053988348648L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Grantees first, permissions second, both as raw Lists. Nothing here checks their element
     * types or sizes before they are sent.
     */
    public void addPermissions(List _grantees, List _permissions) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_21, new Object[]{_grantees, _permissions}, 4266949707165814556L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Registers a processor under a name on the remote object. The processor argument is
     * marshalled like any other parameter, by copy or by remote reference according to its runtime
     * class.
     */
    public void addProcessorInterface(String _name, ProcessorInterface _processor) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[]{_name, _processor}, 765618523448401727L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single prompt argument. setPrompt takes the same type, but it is a different operation
     * with its own hash.
     */
    public void addPrompt(BaseOMRPromptInterface _prompt) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_23, new Object[]{_prompt}, 2387313239210872053L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single PropertySetInterface argument, mirrored by removePropertySet.
     */
    public void addPropertySet(PropertySetInterface _propertySet) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_24, new Object[]{_propertySet}, -5307732752993837446L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single remark. The whole remarks collection can instead be replaced through
     * setRemarksList.
     */
    public void addRemark(RemarksInterface _rmk) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addRemark_25, new Object[]{_rmk}, 1300461909816599354L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes one Responsibility. Two removal calls accept the same type, removeResponsibleParty and
     * removeResponsiblePartyByIdentity, and they differ on the wire only by their hashes.
     */
    public void addResponsibleParty(Responsibility _resp) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addResponsibleParty_26, new Object[]{_resp}, -4792776271873261033L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Takes a FolderInterface child. The other subfolder calls here work by name instead:
     * makeSubfolder, deleteSubfolder and removeSubfolder all take Strings.
     */
    public void addSubfolder(FolderInterface _child) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addSubfolder_27, new Object[]{_child}, -2299804324852573816L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The three arguments are sent in lookup order, and the returned content object is cast inside
     * the try, so a wrong type surfaces as ClassCastException through the first clause.
     */
    public ContentInterface addTextAttachment(ReaderAdapter _reader, String _directory, Map _attributes) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_28, new Object[]{_reader, _directory, _attributes}, 7153395595760515994L);
            return ((ContentInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * The boolean is boxed to the shared Boolean constants. The call returns the ContentInterface
     * for the new file, or null if the server returns null.
     */
    public ContentInterface addTextFile(ReaderAdapter _reader, String _filename, boolean _primaryOutput) throws ServiceException, ItemAlreadyExistsException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_29, new Object[]{_reader, _filename, (_primaryOutput ? Boolean.TRUE : Boolean.FALSE)}, 6254390870076034583L);
            return ((ContentInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException. A ServiceException from the server therefore falls through to
     * the last clause and reaches the caller as UnexpectedException, with the original exception
     * as its cause.
     */
    public void addTransactionListener(MetadataInterface _listener) throws RemoteException {
        try {
            ref.invoke(this, $method_addTransactionListener_30, new Object[]{_listener}, -6511777332369908940L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * A single MetadataInterface argument; removeUsedByPrototype undoes it through a separate
     * Method and hash.
     */
    public void addUsedByPrototype(MetadataInterface _obj) throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_addUsedByPrototype_31, new Object[]{_obj}, -56984416780417172L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments and no result, so the only outcome the caller sees is normal return or one of
     * the declared exceptions.
     */
    public void checkin() throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_checkin_32, null, -8833240841754761330L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. Its counterparts in this stub are checkin and uncheckout, each a separate
     * operation with its own hash.
     */
    public void checkout() throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_checkout_33, null, 6153307880765361497L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * No arguments. With startTransaction and rollback it forms the transaction calls this stub
     * forwards; the stub keeps no transaction state of its own.
     */
    public void commit() throws ServiceException,RemoteException {
        try {
            ref.invoke(this, $method_commit_34, null, 8461082169793485964L);
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Destination folder first, new name second. The copy comes back as a MetadataInterface, while
     * moveTo, by contrast, returns nothing.
     */
    public MetadataInterface copyTo(FolderInterface _newFolder, String newName) throws ServiceException,RemoteException {
        try {
            Object result = ref.invoke(this, $method_copyTo_35, new Object[]{_newFolder, newName}, -8693026299199155888L);
            return ((MetadataInterface)(result));
        } catch(RuntimeException runtimeException) {
            throw runtimeException;
        } catch(RemoteException remoteException) {
            throw remoteException;
        } catch(ServiceException serviceException) {
            throw serviceException;
        } catch(Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Loads a class by its binary name with Class.forName, using the loader that loaded
     * Model_Stub, and turns the checked ClassNotFoundException into NoClassDefFoundError while
     * keeping only the message. The conversion lets the caches be filled inside expressions in the
     * static block, whose only handler catches NoSuchMethodException.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    /**
     * The server's int comes back boxed. The cast to Integer and the intValue call run inside the
     * try, so a null result raises NullPointerException and a result of another type raises
     * ClassCastException, and the first clause passes both on unchanged. The multi-catch form
     * compiles only because none of its three types is a subclass of another.
     */
    @Override
    public int countAssociatedObjects(String assocName) throws ServiceException, RemoteException {
        int result;
        try {
        result = ((Integer) ref.invoke(this, $method_countAssociatedObjects_36, new Object[] {assocName}, -8632884651968850056L)).intValue();
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Declares ServiceException, unlike destroy and setDeleted, which declare only
     * RemoteException. A ServiceException from this call reaches the caller unwrapped.
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_delete_37, null, 5524676105212060426L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * A single attribute name. deleteAttributes removes several names in one remote call instead
     * of one round trip per name.
     */
    @Override
    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteAttribute_38, new Object[] {name}, -7430859456983296692L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * The list of names is sent as one argument. For example, a list of three names costs one
     * remote call here, against three calls through deleteAttribute.
     */
    @Override
    public void deleteAttributes(List deletedNames) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteAttributes_39, new Object[] {deletedNames}, 5911159917882062437L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * Takes a MetadataInterface and is searched on the folder interface, as removeItem is. The
     * stub does not tell the two apart beyond their separate Methods and hashes.
     */
    @Override
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteItem_40, new Object[] {item}, -237655255180519283L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * Takes a folder name, not a folder object; addSubfolder works on a FolderInterface instead.
     */
    @Override
    public void deleteSubfolder(String folderName) throws ServiceException, RemoteException {
        try {
        ref.invoke(this, $method_deleteSubfolder_41, new Object[] {folderName}, 6688590737044009946L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * Declares only RemoteException. A ServiceException raised by the remote side falls to the
     * last clause and reaches the caller wrapped in UnexpectedException, with the original
     * exception as its cause.
     */
    @Override
    public void destroy() throws RemoteException {
        try {
        ref.invoke(this, $method_destroy_42, null, 6818594404755407126L);
    } catch (RuntimeException | RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * Boxes the flag with Boolean.valueOf, which yields the same value as the constant-picking
     * form used by addBinaryFile. The call declares no ServiceException.
     */
    @Override
    public void enableRefresh(boolean refreshNeeded) throws RemoteException {
        try {
        ref.invoke(this, $method_enableRefresh_43, new Object[] {Boolean.valueOf(refreshNeeded)}, -62277598504460936L);
    } catch (RuntimeException | RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    }

    /**
     * LifecycleInterface is imported from the metadata package. The result is cast inside the try,
     * and a null result is returned as null.
     */
    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        LifecycleInterface result;
        try {
        result = (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_44, null, 7437220525979490569L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the parent typed as a FolderInterface, whereas getParent and getParents are separate
     * operations with their own hashes.
     */
    @Override
    public FolderInterface findParentObject() throws ServiceException, RemoteException {
        FolderInterface result;
        try {
        result = (FolderInterface) ref.invoke(this, $method_findParentObject_45, null, 3393133954005604187L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * ProjectInterface is neither imported nor qualified, so it resolves to the same package as
     * this stub. The cast inside the try turns a wrong type into ClassCastException.
     */
    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        ProjectInterface result;
        try {
        result = (ProjectInterface) ref.invoke(this, $method_findParentProject_46, null, -5669489369252394491L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * VersionInterface also resolves to this stub's own package. A null result passes through as
     * null.
     */
    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        VersionInterface result;
        try {
        result = (VersionInterface) ref.invoke(this, $method_findParentVersion_47, null, 365826195154797513L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns a raw List, and nothing here checks what the List contains. Callers cast the
     * elements themselves.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getAccessControls_48, null, 2025869076689622458L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * One of the four calls resolved on the MM metadata interface. The Map comes back as whatever
     * the server returned, with no conversion here.
     */
    @Override
    public Map getAllPropertiesMap() throws ServiceException, RemoteException {
        Map result;
        try {
        result = (Map) ref.invoke(this, $method_getAllPropertiesMap_49, null, 8491287821672854026L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Takes the same association name as countAssociatedObjects. The stub makes no link between
     * the two calls; each one is a separate round trip.
     */
    @Override
    public List getAssociatedObjects(String assocName) throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getAssociatedObjects_50, new Object[] {assocName}, -8148529290345755162L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * FileNotFoundException is added to the multi-catch, so the server's not-found result reaches
     * the caller as itself. That works because it and RemoteException are sibling IOException
     * subclasses, neither extending the other.
     */
    @Override
    public ContentInterface getAttachmentContent(String att) throws ServiceException, FileNotFoundException, RemoteException {
        ContentInterface result;
        try {
        result = (ContentInterface) ref.invoke(this, $method_getAttachmentContent_51, new Object[] {att}, -1960948503673154861L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the String value for one name. getMMAttribute is a separate call searched on the
     * folder-specific interface.
     */
    @Override
    public String getAttribute(String name) throws ServiceException, RemoteException {
        String result;
        try {
        result = (String) ref.invoke(this, $method_getAttribute_52, new Object[] {name}, 2963675235010960570L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns all attributes as a raw Map, fetched in one remote call.
     */
    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        Map result;
        try {
        result = (Map) ref.invoke(this, $method_getAttributes_53, null, 763275660637133954L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * The returned AuthorizationUtilInterface is cast inside the try, so a wrong type raises
     * ClassCastException and a null result passes through.
     */
    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        AuthorizationUtilInterface result;
        try {
        result = (AuthorizationUtilInterface) ref.invoke(this, $method_getAuthorizationUtil_54, null, -999185121169981046L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * The returned InputStream is whatever the server marshalled. Its type is checked only by the
     * cast, and a FileNotFoundException passes through as itself.
     */
    @Override
    public InputStream getBinaryAttachment(String mdName) throws ServiceException, FileNotFoundException, RemoteException {
        InputStream result;
        try {
        result = (InputStream) ref.invoke(this, $method_getBinaryAttachment_55, new Object[] {mdName}, -4434508598421637295L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Same exception set as getBinaryAttachment, but a different operation with its own hash.
     */
    @Override
    public InputStream getBinaryFile(String fileName) throws ServiceException, FileNotFoundException, RemoteException {
        InputStream result;
        try {
        result = (InputStream) ref.invoke(this, $method_getBinaryFile_56, new Object[] {fileName}, 827945639094940671L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * The index is boxed with Integer.valueOf. Nothing here checks its range, so a negative or
     * too-large index is judged only by the server.
     */
    @Override
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        PublicObjectInterface result;
        try {
        result = (PublicObjectInterface) ref.invoke(this, $method_getChildAt_57, new Object[] {Integer.valueOf(index)}, -5303568000893013556L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Unboxes the count inside the try. For example, a server result of 3 becomes the int 3, and a
     * null result raises NullPointerException, which the first clause rethrows unchanged.
     */
    @Override
    public int getChildCount() throws ServiceException, RemoteException {
        int result;
        try {
        result = ((Integer) ref.invoke(this, $method_getChildCount_58, null, -4047708983218406137L)).intValue();
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * The no-argument overload, bound to Method _59.
     */
    @Override
    public List getChildren() throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getChildren_59, null, -959599642688700452L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * The path overload, bound to Method _60. A null path is sent as null, since the stub does not
     * check it.
     */
    @Override
    public List getChildren(String pathName) throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getChildren_60, new Object[] {pathName}, -7516628806672210400L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Declares only RemoteException. The Comparator comes back as whatever the server marshalled,
     * so it is a copy or a remote reference according to its runtime class.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        Comparator result;
        try {
        result = (Comparator) ref.invoke(this, $method_getComparator_61, null, -2334929987352635315L);
    } catch (RuntimeException | RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the containing object cast to PublicObjectContainerInterface; a null result passes
     * through as null.
     */
    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        PublicObjectContainerInterface result;
        try {
        result = (PublicObjectContainerInterface) ref.invoke(this, $method_getContainer_62, null, 3548151657593238510L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Takes a display name and may fail with FileNotFoundException, which the multi-catch passes
     * on as itself.
     */
    @Override
    public ContentInterface getContent(String displayName) throws ServiceException, FileNotFoundException, RemoteException {
        ContentInterface result;
        try {
        result = (ContentInterface) ref.invoke(this, $method_getContent_63, new Object[] {displayName}, 2866950258644469729L);
    } catch (RuntimeException | RemoteException | ServiceException | FileNotFoundException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the Date from the server. Its sibling setContentCreateDate sends a Date the other
     * way.
     */
    @Override
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        Date result;
        try {
        result = (Date) ref.invoke(this, $method_getContentCreateDate_64, null, -6786159478504750201L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * ContentInfo is imported from the information package, and the result is cast inside the try.
     */
    @Override
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        ContentInfo result;
        try {
        result = (ContentInfo) ref.invoke(this, $method_getContentInfo_65, null, 8273143324107921735L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Takes one extension String and returns a List, fetched in a single remote call.
     */
    @Override
    public List getContentItemByFileNameExtension(String extension) throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getContentItemByFileNameExtension_66, new Object[] {extension}, 8481076891051115840L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Boxes the recursive flag with Boolean.valueOf and returns the List the server builds for
     * that flag.
     */
    @Override
    public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getContentItems_67, new Object[] {Boolean.valueOf(recursive)}, -7352497924146843144L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the Date from the server, which is paired with setContentModifyDate.
     */
    @Override
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        Date result;
        try {
        result = (Date) ref.invoke(this, $method_getContentModifyDate_68, null, -2539239537873965391L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Reads the creation Date; getModifyDate reads the modification Date through a separate call.
     */
    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        Date result;
        try {
        result = (Date) ref.invoke(this, $method_getCreateDate_69, null, 8951706297049082161L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns a String that the server supplies; nothing here checks whether it is null.
     */
    @Override
    public String getCreatedBy() throws ServiceException, RemoteException {
        String result;
        try {
        result = (String) ref.invoke(this, $method_getCreatedBy_70, null, -8861656628287700036L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Declares only RemoteException, as setDescription does, so a ServiceException raised by the
     * server is wrapped in UnexpectedException.
     */
    @Override
    public String getDescription() throws RemoteException {
        String result;
        try {
        result = (String) ref.invoke(this, $method_getDescription_71, null, 6422245352532609268L);
    } catch (RuntimeException | RemoteException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the raw List of documents; addDocument, removeDocument and setDocuments change it
     * remotely.
     */
    @Override
    public List getDocuments() throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getDocuments_72, null, 9220837545405194418L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * IllegalStateException in the throws clause is unchecked, so it is caught by the first clause
     * and rethrown unchanged, like any other runtime failure.
     */
    @Override
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        String result;
        try {
        result = (String) ref.invoke(this, $method_getEntityKey_73, null, -4451258846044427579L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns a String from the server; it sits alongside getEntityKey and is fetched in its own
     * remote call.
     */
    @Override
    public String getEntityURL() throws ServiceException, RemoteException {
        String result;
        try {
        result = (String) ref.invoke(this, $method_getEntityURL_74, null, -7922427105319074282L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * Returns the raw List; addExtension, removeExtension and setExtensions change it remotely.
     */
    @Override
    public List getExtensions() throws ServiceException, RemoteException {
        List result;
        try {
        result = (List) ref.invoke(this, $method_getExtensions_75, null, -6484744825045916060L);
    } catch (RuntimeException | RemoteException | ServiceException e) {
        throw e;
    } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
    }
    return result;
    }

    /**
     * These fields have no initializer, and that matters. Adding one, even = null, would run after
     * the static block, because static initializers run in textual order, and would clear the
     * Method already set, leaving the matching call with a null Method.
     */
    private static Method $method_getObjectURI_111;

    private static Method $method_getOwner_112;

    private static Method $method_getParent_113;

    private static Method $method_getParentPath_114;

    private static Method $method_getParents_115;

    private static Method $method_getPath_116;

    private static Method $method_getPath_117;

    private static Method $method_getPathUrl_118;

    /**
     * The result is cast to FolderTemplate, which is imported from the analytics model manager
     * package. Casting null yields null.
     */
    public FolderTemplate getFolderTemplate(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getFolderTemplate_76, null, 6119382647453025159L);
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
     * Paired with setFolderType, which sends a String the other way.
     */
    public String getFolderType(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getFolderType_77, null, 82485119353721794L);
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
     * Declares only RemoteException, while setGUID declares IllegalStateException. A
     * ServiceException from the server reaches this caller wrapped.
     */
    public String getGUID(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGUID_78, null, 3260985488095191836L);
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
     * Resolved on the MM metadata interface, like setGeneralProperties, which sends a Map back.
     */
    public Map getGeneralProperties(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGeneralProperties_79, null, -7399677858684942998L);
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
     * Returns the raw List of groups; setGroups replaces it and addGroup and removeGroup change it
     * one group at a time.
     */
    public List getGroups(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getGroups_80, null, -563451600141922064L);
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
     * Returns the history as a List, while getHistoryAsString fetches it as a single String in a
     * separate remote call.
     */
    public List getHistory(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getHistory_81, null, -4171200044995156183L);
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
     * A single String form of the history. It needs its own round trip even if getHistory was just
     * called.
     */
    public String getHistoryAsString(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getHistoryAsString_82, null, 6644789292711526358L);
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
     * A String identifier, fetched through the public-object interface's Method.
     */
    public String getIdentifier(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIdentifier_83, null, -8978735495292764410L);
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
     * Returns the raw List from the server; nothing here checks element types.
     */
    public List getIdentities(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIdentities_84, null, 3284329200960785564L);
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
     * Returns the raw List that addImplementor and removeImplementor change.
     */
    public List getImplementors(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getImplementors_85, null, -1342738320897971246L);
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
     * Declares only RemoteException, while setIndicatorDefined declares ServiceException, so the
     * two route a ServiceException differently.
     */
    public String getIndicatorDefined(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getIndicatorDefined_86, null, 8773190400344571600L);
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
     * Looks up one item by name. A null result passes through as null.
     */
    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItem_87,
                           new java.lang.Object[] {
                               name
                           }, 4163538316302492373L);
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
     * The Class argument is sent as a value alongside the name, so it must be a class that the
     * server side can resolve.
     */
    public MetadataInterface getItemByClass(String name,
                                            Class type)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemByClass_88,
                           new java.lang.Object[] {
                               name, type
                           }, 1826641818706392452L);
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
     * Name first, then type. getPublicTypeItem takes the same two Strings in the opposite order.
     */
    public MetadataInterface getItemByType(String name,
                                           String type)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemByType_89,
                           new java.lang.Object[] {
                               name, type
                           }, -3051022734743352874L);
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
     * Both bounds are boxed with new Integer. That always allocates, while Integer.valueOf may
     * reuse cached instances, but the server receives the same int values either way. The stub
     * does not check that start is at most end.
     */
    public List getItemSublist(int start, int end)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemSublist_90,
                           new java.lang.Object[] {
                               new java.lang.Integer(start),
                               new java.lang.Integer(end)
                           }, -7077934152128504106L);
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
     * The filter is appended after the two boxed bounds. A null filter is sent as null, since this
     * stub has no default of its own.
     */
    public List getItemSublist(int start, int end,
                               String filter)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this,
                           $method_getItemSublist_91,
                           new java.lang.Object[] {
                               new java.lang.Integer(start),
                               new java.lang.Integer(end),
                               filter
                           }, 2883209696978963991L);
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
     * Fetches every item as one raw List in a single call; getItemSublist fetches a range and
     * getTotalNumberOfItems only the count.
     */
    public List getItems(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItems_92, null, -5479756850677035350L);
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
     * The Class argument travels as a value, as it does for getItemByClass, and the matches come
     * back as a List.
     */
    public List getItemsByClass(Class type)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemsByClass_93,
                           new java.lang.Object[] {
                               type
                           }, -8715157264329806954L);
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
     * Takes a type String and returns the matching items as a List.
     */
    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getItemsByType_94,
                           new java.lang.Object[] {
                               type
                           }, 6864106479745156699L);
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
     * Declares only RemoteException, whereas setKeywords declares ServiceException.
     */
    public List getKeywords(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getKeywords_95, null, -232382517811083357L);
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
     * Returns a String from the server, which may be null; nothing here checks it.
     */
    public String getLockedBy(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getLockedBy_96, null, 5286113507560349541L);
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
     * A single key, sent alone; getMMAttributes returns all of them in one call.
     */
    public String getMMAttribute(String key)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMAttribute_97,
                           new java.lang.Object[] {
                               key
                           }, 8535787158898804190L);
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
     * Returns the whole MM attribute Map in one round trip.
     */
    public Map getMMAttributes(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMAttributes_98, null, 8995795646770976036L);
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
     * The no-argument overload, which declares ServiceException.
     */
    public String getMMPath(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMPath_99, null, 7160793460500681065L);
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
     * The name overload declares only RemoteException, so a ServiceException from the server
     * reaches this caller as UnexpectedException, unlike with the no-argument form.
     */
    public String getMMPath(String name)
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMPath_100,
                           new java.lang.Object[] {
                               name
                           }, 2975879766245060420L);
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
     * Returns the MM user attribute Map; setMMUserAttributes replaces it and removeUserAttribute
     * drops one key.
     */
    public Map getMMUserAttributes(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getMMUserAttributes_101, null, 7167995970191445370L);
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
     * Returns a String from the server, paired with getCreatedBy as separate calls.
     */
    public String getModifiedBy(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getModifiedBy_102, null, 5887764925157528303L);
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
     * Returns the Date that the server reports, cast inside the try.
     */
    public Date getModifyDate(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getModifyDate_103, null, -6340275859991883193L);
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
     * Declares only RemoteException, as setName does, so a ServiceException raised remotely is
     * wrapped.
     */
    public String getName(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getName_104, null, 6317137956467216454L);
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
     * Returns the notes as a List; getNoteAsString is the String form and needs its own call.
     */
    public List getNote(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNote_105, null, 5211786214878768372L);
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
     * A single String form of the notes, fetched in its own round trip.
     */
    public String getNoteAsString(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteAsString_106, null, -2232222822509168669L);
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
     * Role first, then name, both Strings. getNoteTextStoresByRole takes the role alone.
     */
    public TextStoreInterface getNoteTextStore(String role,
                                               String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStore_107,
                           new java.lang.Object[] {
                               role, name
                           }, 8615468627639058808L);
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
     * Returns every note text store as a raw List; setNoteTextStores replaces it.
     */
    public List getNoteTextStores(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStores_108, null, -6307334318002702637L);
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
     * Filters by role on the server and returns the matches as a List.
     */
    public List getNoteTextStoresByRole(String role)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getNoteTextStoresByRole_109,
                           new java.lang.Object[] {
                               role
                           }, -5310082019536688684L);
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
     * Returns the raw List that the addObjectProperty overloads and removeObjectProperty change.
     */
    public List getObjectProperties(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getObjectProperties_110, null, 3790727268128200946L);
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
     * The result is cast to java.net.URI, so a null result passes through and a wrong type raises
     * ClassCastException.
     */
    public URI getObjectURI(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getObjectURI_111, null, -3389451203774971578L);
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
     * Declares only RemoteException, while setOwner declares ServiceException.
     */
    public String getOwner(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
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
     * Returns the parent typed as FolderInterface; getParents returns a List through a separate
     * call.
     */
    public FolderInterface getParent(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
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
     * Takes one String argument, sent as the only element of the array.
     */
    public String getParentPath(String user)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getParentPath_114,
                           new java.lang.Object[] {
                               user
                           }, 7561765735949755548L);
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
     * Returns a raw List from the server.
     */
    public List getParents(  )
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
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
     * The no-argument overload, found on the folder interface, declares only RemoteException.
     */
    public String getPath(  )
        throws RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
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
     * The String overload, found on the metadata interface, also declares ServiceException, so the
     * two getPath forms route a ServiceException differently.
     */
    public String getPath(String name)
        throws ServiceException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPath_117,
                           new java.lang.Object[] {
                               name
                           }, -7796083542636641799L);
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
     * IllegalStateException is unchecked, so the first clause rethrows it; the PathUrl result is
     * cast inside the try.
     */
    public PathUrl getPathUrl(  )
        throws ServiceException, IllegalStateException, RemoteException
    {
        try {
            Object result =
                ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
            return (PathUrl) result;
        } catch (RuntimeException e) {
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
     * These fields are assigned by the static block, which appears earlier in the class, so they
     * must stay free of initializers to keep the values it set.
     */
    private static Method $method_getPaths_119;

    private static Method $method_getPermission_120;

    private static Method $method_getPermissions_121;

    private static Method $method_getPermissions_122;

    private static Method $method_getPreviousVersionNames_123;

    private static Method $method_getPrimaryPropertyGroup_124;

    private static Method $method_getProcessorInterface_125;

    private static Method $method_getProjectFunctionName_126;

    private static Method $method_getPrompt_127;

    private static Method $method_getPrompts_128;

    private static Method $method_getProperties_129;

    private static Method $method_getPropertyBag_130;

    private static Method $method_getPropertySets_131;

    private static Method $method_getPropertyTemplateName_132;

    private static Method $method_getPublicTypeItem_133;

    private static Method $method_getReadableUrl_134;

    private static Method $method_getRemarksList_135;

    private static Method $method_getReposId_136;

    private static Method $method_getReposKey_137;

    private static Method $method_getRepository_138;

    private static Method $method_getRepositoryEntity_139;

    private static Method $method_getRepositoryName_140;

    private static Method $method_getResourceFolder_141;

    private static Method $method_getResponsibleParties_142;

    private static Method $method_getState_143;

    private static Method $method_getSubfolder_144;

    private static Method $method_getSubfolders_145;

    private static Method $method_getSubfolders_146;

    private static Method $method_getTextAttachment_147;

    private static Method $method_getTextFile_148;

    private static Method $method_getTotalNumberOfItems_149;

    private static Method $method_getTrackingId_150;

    private static Method $method_getType_151;

    private static Method $method_getTypeDescriptor_152;

    private static Method $method_getUsageVersion_153;

    private static Method $method_getUsedByPrototypes_154;

    private static Method $method_getUserProperties_155;

    private static Method $method_getUsingPrototype_156;

    private static Method $method_getVersion_157;

    private static Method $method_hasDuplicate_158;

    /**
     * Takes one path String and returns a List; getPath and getParentPath are separate operations.
     */
    public List getPaths(String path) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPaths_119, new Object[]{path}, 4691299650759510396L);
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
     * Identity first, then the permission to check. The server's answer comes back typed as
     * PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermission_120,
                    new Object[]{identity, permission}, -3552837499407280324L);
            return (PermissionInterface) result;
        } catch (RuntimeException e) {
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
     * The one-argument overload, bound to Method _121, which sends only the identity.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_121, new Object[]{identity},
                    -1111078348527248939L);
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
     * The names array is placed in the argument array as one element, not spread out. For example,
     * names {"Read", "Write"} gives the array {identity, names} of length two, which matches the
     * two parameters of Method _122.
     */
    public List getPermissions(IdentityInterface identity, String[] names)
            throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPermissions_122,
                    new Object[]{identity, names}, 2644692351012011472L);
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
     * Returns a List from the server; nothing here checks its elements.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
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
     * The result is cast to PropertyGroupInterface, which setPrimaryPropertyGroup sends the other
     * way.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
            return (PropertyGroupInterface) result;
        } catch (RuntimeException e) {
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
     * Takes the name used with addProcessorInterface and returns the processor cast to
     * ProcessorInterface, or null.
     */
    public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[]{name},
                    -7455685152787409860L);
            return (ProcessorInterface) result;
        } catch (RuntimeException e) {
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
     * The only call resolved on the model interface itself. It returns a String cast inside the
     * try.
     */
    public String getProjectFunctionName() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getProjectFunctionName_126, null, -7773944277501459603L);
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
     * Returns one prompt, while getPrompts returns the List.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompt_127, null, -8198014781657294358L);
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
     * Returns the raw List that setPrompts replaces.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPrompts_128, null, -1197915598759181214L);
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
     * The throws clause lists RemoteException before ServiceException. That order has no effect;
     * the catch clauses below decide how each exception is routed.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getProperties_129, null, -1106738996309419255L);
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
     * Returns the PropertyBagInterface that updateFromBag takes back in.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyBag_130, null, -8497447935041176273L);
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
     * Returns the raw List that addPropertySet and removePropertySet change.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertySets_131, null, -8924469251878218100L);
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
     * Declares only RemoteException, so a ServiceException from the server arrives wrapped.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPropertyTemplateName_132, null, -362215203901184215L);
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
     * Type first, then name, the reverse of getItemByType. For example, getPublicTypeItem("T",
     * "n") sends {"T", "n"}, while getItemByType("n", "T") sends {"n", "T"}.
     */
    public MetadataInterface getPublicTypeItem(String type, String name) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_getPublicTypeItem_133,
                    new Object[]{type, name}, 6173041766268927150L);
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
     * Returns a String from the server, cast inside the try.
     */
    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReadableUrl_134, null, -8380096090967485018L);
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
     * Returns the raw List that setRemarksList replaces.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRemarksList_135, null, -2226885436011130726L);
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
     * Declares only RemoteException, while getReposKey also declares ServiceException.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposId_136, null, -6821354962582609225L);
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
     * Declares ServiceException, so a service failure reaches the caller as itself.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getReposKey_137, null, -129831054376263649L);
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
     * Declares only RemoteException. The result is cast to RepositoryInterface, the type
     * setRepository takes.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepository_138, null, -111660984176700213L);
            return (RepositoryInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the Object unchanged, with no cast, so a result of any type reaches the caller.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryEntity_139, null, 7600504658432399519L);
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
     * Declares only RemoteException; the result is cast to String.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getRepositoryName_140, null, -3871187540895422399L);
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
     * ResourceInterface is not imported, so it resolves to this stub's package, and the result is
     * cast inside the try.
     */
    public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResourceFolder_141, null, -1093216812260779546L);
            return (ResourceInterface) result;
        } catch (RuntimeException e) {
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
     * Returns the raw List that the responsible-party calls change.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getResponsibleParties_142, null, -2103850685834747036L);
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
     * Auto-unboxing happens inside the try: a null result raises NullPointerException and a
     * non-Integer result raises ClassCastException, and the first clause rethrows both.
     */
    public int getState() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getState_143, null, 905183520575560769L);
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Looks up one subfolder by name. A null result passes through as null.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolder_144, new Object[]{name},
                    311806701885225692L);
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
     * The no-argument overload, found on the folder interface.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_145, null, -137746283044323391L);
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
     * Boxes the recursive flag to the Boolean constants and binds to Method _146, found on the
     * folder-specific interface.
     */
    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getSubfolders_146,
                    new Object[]{recursive ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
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
     * FileNotFoundException and UnsupportedEncodingException each get their own clause and pass
     * through unchanged. As IOException subclasses that do not extend RemoteException, they can
     * follow it in any order.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextAttachment_147, new Object[]{name},
                    7208091939597851572L);
            return (Reader) result;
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
     * Same routing as getTextAttachment, with its own hash. The Reader comes back as whatever the
     * server marshalled.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTextFile_148, new Object[]{name},
                    7376027017139659472L);
            return (Reader) result;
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
     * Unboxes inside the try, so a null result raises NullPointerException rather than returning
     * zero.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTotalNumberOfItems_149, null, -7302201203350212350L);
            return (Integer) result;
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, and unboxes inside the try, so a null result also fails here.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTrackingId_150, null, -525969323502907592L);
            return (Integer) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException; the result is cast to String.
     */
    public String getType() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getType_151, null, 6339767745089472097L);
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
     * The result is cast to TypeDescriptorInterface, fetched through the public-object interface's
     * Method.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getTypeDescriptor_152, null, -976193137741915495L);
            return (TypeDescriptorInterface) result;
        } catch (RuntimeException e) {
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
     * Declares only RemoteException. The result is cast to UsageVersion, which is imported from
     * the util package.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsageVersion_153, null, 2479627007455517193L);
            return (UsageVersion) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the raw List that addUsedByPrototype and removeUsedByPrototype change.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsedByPrototypes_154, null, -871703469105856936L);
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
     * Returns the Map that setUserProperties replaces.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUserProperties_155, null, -3820836364472106488L);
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
     * Returns the MetadataInterface that setUsingPrototype sets.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getUsingPrototype_156, null, 5007665736335369826L);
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
     * Takes a name String and returns the matching object cast to MetadataInterface.
     */
    public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getVersion_157, new Object[]{name},
                    -7387317183264214761L);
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
     * Auto-unboxing of the Boolean happens inside the try, so a null result raises
     * NullPointerException and never silently reads as false.
     */
    public boolean hasDuplicate(String name, String type) throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_hasDuplicate_158, new Object[]{name, type},
                    -2389882877093995115L);
            return (Boolean) result;
        } catch (RuntimeException e) {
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
	 * As with the other late declarations, these fields carry no initializer, so the values set by
	 * the static block survive.
	 */
	private static Method $method_hasDuplicateSubfolder_159;

	private static Method $method_insertChild_160;

	private static Method $method_isAuthorized_161;

	private static Method $method_isCompatible_162;

	private static Method $method_isDeleted_163;

	private static Method $method_isDestroyed_164;

	private static Method $method_isEmpty_165;

	private static Method $method_isItemNameUnique_166;

	private static Method $method_isLoggingEnabled_167;

	private static Method $method_isObjectAlive_168;

	private static Method $method_isReadCompatible_169;

	private static Method $method_logMessage_170;

	private static Method $method_makeSubfolder_171;

	private static Method $method_makeSubfolder_172;

	private static Method $method_mapNameToFilesystem_173;

	private static Method $method_mapUrlToFilesystem_174;

	private static Method $method_moveMembersOnOverflow_175;

	private static Method $method_moveTo_176;

	private static Method $method_newChild_177;

	private static Method $method_newServiceObject_178;

	private static Method $method_refresh_179;

	private static Method $method_removeAccessControl_180;

	private static Method $method_removeAssociation_181;

	private static Method $method_removeChild_182;

	private static Method $method_removeDocument_183;

	private static Method $method_removeExtension_184;

	private static Method $method_removeGroup_185;

	private static Method $method_removeImplementor_186;

	private static Method $method_removeItem_187;

	private static Method $method_removeKeyword_188;

	private static Method $method_removeNoteTextStore_189;

	private static Method $method_removeObjectProperty_190;

	private static Method $method_removePermissions_191;

	private static Method $method_removePrompt_192;

	private static Method $method_removePropertySet_193;

	private static Method $method_removeResponsibleParty_194;

	private static Method $method_removeResponsiblePartyByIdentity_195;

	private static Method $method_removeSubfolder_196;

	/**
	 * The same unboxing as hasDuplicate, written with an explicit booleanValue. A null result
	 * raises NullPointerException inside the try.
	 */
	public boolean hasDuplicateSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_hasDuplicateSubfolder_159, new Object[] { name },
					-5634004295841982079L);

			return ((Boolean) result).booleanValue();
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
	 * The position is boxed with new Integer and sent second, after the child. The explicit return
	 * does not change behaviour.
	 */
	public void insertChild(PublicObjectInterface child, int index)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_insertChild_160, new Object[] { child,
					new Integer(index) }, -1596181210257402746L);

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
	 * The permission name is the single argument. The Boolean result is unboxed inside the try.
	 */
	public boolean isAuthorized(String permission) throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isAuthorized_161,
					new Object[] { permission }, -7458754144697034750L);

			return ((Boolean) result).booleanValue();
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
	 * Declares only RemoteException. isReadCompatible is a separate operation with its own hash.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isCompatible_162,
					null, 4396838762240044315L);

			return ((Boolean) result).booleanValue();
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
	 * Declares only RemoteException. isDestroyed and isObjectAlive are separate calls, each a
	 * round trip.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDeleted_163,
					null, 8099807911319441201L);

			return ((Boolean) result).booleanValue();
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
	 * Unboxes inside the try, so a null answer raises NullPointerException.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDestroyed_164,
					null, -1148092397092838689L);

			return ((Boolean) result).booleanValue();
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
	 * Declares ServiceException, unlike most of the other boolean queries here.
	 */
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isEmpty_165, null,
					9136275027625107786L);

			return ((Boolean) result).booleanValue();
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
	 * Sends the candidate item and unboxes the server's answer.
	 */
	public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isItemNameUnique_166,
					new Object[] { item }, -3120174108419834345L);

			return ((Boolean) result).booleanValue();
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
	 * The level is boxed with new Integer and sent before the category. Declaring only
	 * RemoteException means a ServiceException would be wrapped.
	 */
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_167,
					new Object[] { new Integer(level), category }, 2969419144513885340L);

			return ((Boolean) result).booleanValue();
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
	 * Declares ServiceException; the Boolean result is unboxed inside the try.
	 */
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isObjectAlive_168,
					null, 8154455009868232890L);

			return ((Boolean) result).booleanValue();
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
	 * Declares only RemoteException, like isCompatible.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_isReadCompatible_169, null, -5239268838906397000L);

			return ((Boolean) result).booleanValue();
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
	 * The cause travels as an argument, so it must be serializable to reach the server. A null
	 * cause is sent as null.
	 */
	public void logMessage(int level, String category, String message, Throwable cause)
			throws RemoteException {
		try {
			this.ref.invoke(this, $method_logMessage_170, new Object[] {
					new Integer(level), category, message, cause }, 906756488655417102L);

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
	 * The one-String overload, bound to Method _171.
	 */
	public FolderInterface makeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_171,
					new Object[] { name }, -1592719522784438389L);

			return ((FolderInterface) result);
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
	 * The two-String overload, with name then description, bound to Method _172.
	 */
	public FolderInterface makeSubfolder(String name, String description)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_makeSubfolder_172,
					new Object[] { name, description }, 9205646082851431090L);

			return ((FolderInterface) result);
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
	 * Declares IllegalArgumentException, which is unchecked and passes through the first clause,
	 * but not ServiceException, which the last clause would wrap.
	 */
	public String mapNameToFilesystem(int option, String name, String suffix)
			throws IllegalArgumentException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_mapNameToFilesystem_173, new Object[] { new Integer(option), name, suffix }, -2603739859729675193L);

			return ((String) result);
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
	 * Same shape as mapNameToFilesystem, but it declares ServiceException, so a service failure
	 * reaches the caller unwrapped.
	 */
	public String mapUrlToFilesystem(int option, String url, String suffix)
			throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_mapUrlToFilesystem_174, new Object[] { new Integer(option), url, suffix }, 6144668774629123352L);

			return ((String) result);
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
	 * Returns the server's Boolean unboxed inside the try; a null result raises
	 * NullPointerException.
	 */
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_moveMembersOnOverflow_175, null,
					-3017997695512880933L);

			return ((Boolean) result).booleanValue();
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
	 * Takes only the destination folder and returns nothing, while copyTo also takes a new name
	 * and returns the copy.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_176, new Object[] { folder },
					7580459055171175779L);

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
	 * Name first, then type, and returns the new child typed as PublicObjectInterface.
	 */
	public PublicObjectInterface newChild(String name, String type)
			throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newChild_177,
					new Object[] { name, type }, -8642708394687445570L);

			return ((PublicObjectInterface) result);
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
	 * Returns the Object unchanged, with no cast.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object result = this.ref.invoke(this,
					$method_newServiceObject_178, null, -1437652691020425890L);

			return result;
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
	 * No arguments. enableRefresh is a separate operation that takes a boolean.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_179, null,
					-1839555486148286050L);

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
	 * A single entry argument. It pairs with addAccessControl, which uses the same parameter type
	 * and a different hash.
	 */
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_180,
					new Object[] { entry }, -1862049023385373997L);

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
	 * Undoes addAssociation through its own Method, found on the folder-specific interface.
	 */
	public void removeAssociation(MetadataInterface association) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeAssociation_181,
					new Object[] { association }, -8758338492709473604L);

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
	 * Bound to the Method found on the mutable container interface, as addChild and insertChild
	 * are.
	 */
	public void removeChild(PublicObjectInterface child) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeChild_182, new Object[] { child },
					-8864067691836523255L);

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
	 * DocumentInterface is written with its full package name, as in addDocument.
	 */
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_183, new Object[] { document },
					-626157738803042824L);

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
	 * Takes the extension name only; addExtension took name, value and type.
	 */
	public void removeExtension(String name) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_184, new Object[] { name },
					-2243322018182452874L);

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
	 * A single GroupInterface argument, mirrored by addGroup.
	 */
	public void removeGroup(GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_185, new Object[] { group },
					-3683212088916611931L);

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
	 * A single SoftwareComponentInterface argument, mirrored by addImplementor.
	 */
	public void removeImplementor(SoftwareComponentInterface component)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_186,
					new Object[] { component }, -4242807329324674108L);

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
	 * Takes a MetadataInterface, as deleteItem does. They are separate operations with separate
	 * hashes.
	 */
	public void removeItem(MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removeItem_187, new Object[] { item },
					6453807741325920756L);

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
	 * Declares only RemoteException, so a ServiceException from the server arrives wrapped, unlike
	 * with addKeyword.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_188, new Object[] { keyword },
					-2945422562335956220L);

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
	 * A single TextStoreInterface argument, mirroring the one-argument addNoteTextStore.
	 */
	public void removeNoteTextStore(TextStoreInterface note)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeNoteTextStore_189,
					new Object[] { note }, 7667713811179607676L);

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
	 * A single PropertyInterface argument, mirroring the one-argument addObjectProperty.
	 */
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_190,
					new Object[] { property }, 8562020026125038827L);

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
	 * Identities first, permissions second, matching the order that addPermissions uses.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_191, new Object[] { identities,
					permissions }, -1430451686368349931L);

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
	 * A single prompt argument, mirrored by addPrompt.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePrompt_192, new Object[] { prompt },
					4878571439251676625L);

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
	 * A single PropertySetInterface argument, mirrored by addPropertySet.
	 */
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removePropertySet_193,
					new Object[] { propertySet }, -1762761268643204279L);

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
	 * One of two removals taking a Responsibility; which one runs is decided by the Method and
	 * hash, not by the argument.
	 */
	public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsibleParty_194,
					new Object[] { responsibility }, 4830765569045425021L);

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
	 * Same parameter type as removeResponsibleParty, but a different Method and hash, so the
	 * server runs the by-identity variant.
	 */
	public void removeResponsiblePartyByIdentity(Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeResponsiblePartyByIdentity_195,
					new Object[] { responsibility }, 4625341036829783751L);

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
	 * Takes a folder name String, like deleteSubfolder, but it is a separate operation.
	 */
	public void removeSubfolder(String name)
			throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_removeSubfolder_196, new Object[] { name },
					-740700155480035133L);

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
     * The final group of Method fields is also assigned by the static block that appears much
     * earlier, so it must stay without initializers.
     */
    private static Method $method_removeUsedByPrototype_197;

    private static Method $method_removeUserAttribute_198;

    private static Method $method_rollback_199;

    private static Method $method_setAttribute_200;

    private static Method $method_setAttributes_201;

    private static Method $method_setContentCreateDate_202;

    private static Method $method_setContentModifyDate_203;

    private static Method $method_setDeleted_204;

    private static Method $method_setDescription_205;

    private static Method $method_setDocuments_206;

    private static Method $method_setExtensions_207;

    private static Method $method_setFolderType_208;

    private static Method $method_setGUID_209;

    private static Method $method_setGeneralProperties_210;

    private static Method $method_setGroups_211;

    private static Method $method_setIndicatorDefined_212;

    private static Method $method_setKeywords_213;

    private static Method $method_setMMAttribute_214;

    private static Method $method_setMMAttributes_215;

    private static Method $method_setMMUserAttributes_216;

    private static Method $method_setName_217;

    private static Method $method_setNoteTextStores_218;

    private static Method $method_setObjectProperties_219;

    private static Method $method_setOwner_220;

    private static Method $method_setPermission_221;

    private static Method $method_setPrimaryPropertyGroup_222;

    private static Method $method_setPrompt_223;

    private static Method $method_setPrompts_224;

    private static Method $method_setProperties_225;

    private static Method $method_setRemarksList_226;

    private static Method $method_setRepository_227;

    private static Method $method_setUserProperties_228;

    private static Method $method_setUsingPrototype_229;

    private static Method $method_setVariables_230;

    private static Method $method_startTransaction_231;

    private static Method $method_toByteArray_232;

    private static Method $method_transactionEvent_233;

    private static Method $method_uncheckout_234;

    private static Method $method_update_235;

    private static Method $method_updateFromBag_236;

    private static Method $method_version_237;

    /**
     * java.rmi.RemoteException is written fully qualified here, but it is the same class as the
     * imported RemoteException, so the routing is unchanged.
     */
    @Override
    public void removeUsedByPrototype(MetadataInterface proto)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_197, new Object[] { proto }, -4720865520760467769L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Takes one key String; the remote side removes it from the user attributes that
     * setMMUserAttributes and getMMUserAttributes handle.
     */
    @Override
    public void removeUserAttribute(String userAttrKey)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_198, new Object[] { userAttrKey }, 8882137528149707820L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No arguments. Paired with startTransaction and commit, each forwarded as its own operation.
     */
    @Override
    public void rollback() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_rollback_199, null, -2202008398766919932L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Key and value go in that order. addAttribute takes the same two Strings but is a separate
     * operation with its own hash.
     */
    @Override
    public void setAttribute(String key, String value) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_200, new Object[] { key, value }, -2458388572954640062L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces attributes from a Map in one call; addAttributes takes a Map too, through a
     * different Method.
     */
    @Override
    public void setAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_201, new Object[] { attributes }, 8200640145628384533L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The Date is serialized as an argument, so later changes to the caller's Date object do not
     * reach the server.
     */
    @Override
    public void setContentCreateDate(Date contentCreateDate)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_202, new Object[] { contentCreateDate }, -3026614709938785542L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Same as setContentCreateDate, but for the modification date, with its own hash.
     */
    @Override
    public void setContentModifyDate(Date contentModifyDate)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_203, new Object[] { contentModifyDate }, -5147168707197780719L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, unlike delete, so a ServiceException here is wrapped.
     */
    @Override
    public void setDeleted() throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_204, null, -5004225688189518098L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, matching getDescription.
     */
    @Override
    public void setDescription(String description)
            throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setDescription_205, new Object[] { description }, 1187524813690193809L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the document list in one call, while addDocument and removeDocument change one
     * entry at a time.
     */
    @Override
    public void setDocuments(List objects) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_206, new Object[] { objects }, 4887713659993296414L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the whole extension List in a single call.
     */
    @Override
    public void setExtensions(List extensions) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_207, new Object[] { extensions }, -8569115626697169622L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the folder type String that getFolderType reads back.
     */
    @Override
    public void setFolderType(String folderType) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_208, new Object[] { folderType }, -7787676360753664499L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * IllegalStateException is unchecked and passes through the first clause; ServiceException is
     * not declared, so it would be wrapped.
     */
    @Override
    public void setGUID(String gUID) throws IllegalStateException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGUID_209, new Object[] { gUID }, -8022097097633271269L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Found on the MM metadata interface, with the Map sent as a single argument.
     */
    @Override
    public void setGeneralProperties(Map generalProperties)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_210, new Object[] { generalProperties }, -2076829255794239846L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the group List in a single remote call.
     */
    @Override
    public void setGroups(List group) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setGroups_211, new Object[] { group }, -9212897321217132214L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares ServiceException, while its getter declares only RemoteException.
     */
    @Override
    public void setIndicatorDefined(String indicatorDefined)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_212, new Object[] { indicatorDefined }, -7479003955409908987L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the keyword List in a single remote call.
     */
    @Override
    public void setKeywords(List keywords) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_213, new Object[] { keywords }, -1309350114524522354L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Key then value, both Strings, sent in declared order.
     */
    @Override
    public void setMMAttribute(String key, String value)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_214, new Object[] { key, value }, 1997335002187127042L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces MM attributes from a Map in one call; setMMAttribute sets one key.
     */
    @Override
    public void setMMAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_215, new Object[] { attributes }, -3453512166758049412L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the MM user attribute Map, which removeUserAttribute trims one key at a time.
     */
    @Override
    public void setMMUserAttributes(Map attributes) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_216, new Object[] { attributes }, -6103154828678073158L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException, so a remote ServiceException arrives as UnexpectedException.
     */
    @Override
    public void setName(String name) throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setName_217, new Object[] { name }, 1344297395548290975L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the note text store List in one call.
     */
    @Override
    public void setNoteTextStores(List noteTextStores)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setNoteTextStores_218, new Object[] { noteTextStores }, 8599850527674908811L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the object property List in one call.
     */
    @Override
    public void setObjectProperties(List properties) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_219, new Object[] { properties }, 1537039905971296981L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares ServiceException, while getOwner declares only RemoteException.
     */
    @Override
    public void setOwner(String owner) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setOwner_220, new Object[] { owner }, -5252102759142200383L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Identity then permission, in the same order as getPermission, with no result returned.
     */
    @Override
    public void setPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPermission_221, new Object[] {
                    identity, permission }, 3407969378909405818L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the PropertyGroupInterface that getPrimaryPropertyGroup returns.
     */
    @Override
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_222, new Object[] { propertyGroup }, 6416565585152718577L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sets one prompt; setPrompts replaces the List and is a separate call.
     */
    @Override
    public void setPrompt(BaseOMRPromptInterface prompt)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_223, new Object[] { prompt }, -3546965409003434592L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the prompt List in a single remote call.
     */
    @Override
    public void setPrompts(List prompts) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_224, new Object[] { prompts }, -2684518266735598211L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The throws clause order, RemoteException before ServiceException, does not affect routing;
     * the catch clauses decide it.
     */
    @Override
    public void setProperties(Map properties) throws java.rmi.RemoteException,
            ServiceException {
        try {
            ref.invoke(this, $method_setProperties_225, new Object[] { properties }, -4406590306618415332L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the remarks List in a single remote call.
     */
    @Override
    public void setRemarksList(List remarksList) throws ServiceException,
            java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_226, new Object[] { remarksList }, 3751382643998809091L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares IllegalStateException, which is unchecked, and no ServiceException, so a service
     * failure here is wrapped.
     */
    @Override
    public void setRepository(RepositoryInterface repository)
            throws IllegalStateException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setRepository_227, new Object[] { repository }, -590793409437549854L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Replaces the user property Map that getUserProperties returns.
     */
    @Override
    public void setUserProperties(Map userProperties)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_228, new Object[] { userProperties }, -2239297007928827940L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the prototype object that getUsingPrototype reads back.
     */
    @Override
    public void setUsingPrototype(MetadataInterface prototype)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_229, new Object[] { prototype }, -8365965686737243589L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The only setter here that returns a value: the List from the server is cast inside the try,
     * and a null result passes through.
     */
    @Override
    public List setVariables(List variables, String key)
            throws ServiceException, java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_setVariables_230, new Object[] {
                    variables, key }, -4292988825219160256L);
            return ((List) result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Returns a MetadataInterface cast inside the try. commit and rollback are forwarded
     * separately, and the stub keeps no record linking them.
     */
    @Override
    public MetadataInterface startTransaction() throws ServiceException,
            java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_startTransaction_231, null, -689457942801763159L);
            return ((MetadataInterface) result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The result is cast to byte[], so a null result passes through and a different type raises
     * ClassCastException.
     */
    @Override
    public byte[] toByteArray() throws java.rmi.RemoteException {
        try {
            Object result = ref.invoke(this, $method_toByteArray_232, null, 8118768722891900725L);
            return ((byte[]) result);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Declares only RemoteException and returns nothing, so the caller sees only success or a
     * remote failure.
     */
    @Override
    public void transactionEvent(MetadataInterface clientObject)
            throws java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_233, new Object[] { clientObject }, 8887735454357848532L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No arguments. Paired with checkout, each forwarded as its own operation.
     */
    @Override
    public void uncheckout() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_234, null, -5716341387863267811L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * No arguments and no result, so success is signalled only by returning normally.
     */
    @Override
    public void update() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_update_235, null, 1280084423979775606L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Sends the bag obtained from getPropertyBag, or any other PropertyBagInterface, as one
     * argument.
     */
    @Override
    public void updateFromBag(PropertyBagInterface bag)
            throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_236, new Object[] { bag }, 662849026219986492L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * The last forwarding method; it has no arguments and is bound to Method _237, the final
     * lookup in the static block.
     */
    @Override
    public void version() throws ServiceException, java.rmi.RemoteException {
        try {
            ref.invoke(this, $method_version_237, null, 8832550225779068552L);
        } catch (RuntimeException rte) {
            throw rte;
        } catch (java.rmi.RemoteException re) {
            throw re;
        } catch (ServiceException se) {
            throw se;
        } catch (Exception ex) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
        }
    }

}
