/*
 * Sends every call on a remote folder object to the server through one RemoteRef and hands back
 * the server's reply. The static initializer resolves a reflected Method for each remote operation
 * into the $method fields, loading the needed Class objects into the class$ and array$ caches as
 * it goes. The constructor stores the reference, and each public method packs its arguments into
 * an Object array, calls ref.invoke with its own Method and a fixed long hash, then casts or
 * unboxes the result. All of these fields are static and shared by every instance, and they are
 * filled once during class initialization, before any instance method can run. Each method sorts
 * exceptions the same way: unchecked exceptions, RemoteException and the checked types it declares
 * pass through, and any other checked exception is wrapped in UnexpectedException.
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
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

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
	/**
	 * Holds addAssociation(MetadataInterface), resolved on MMFolderInterface in the static block.
	 * The addAssociation method passes it to ref.invoke, so this call is tied to that exact
	 * signature.
	 */
	private static java.lang.reflect.Method $method_addAssociation_2;
	/**
	 * Holds addAttribute(String, String) from MetadataInterface. If this lookup fails, class
	 * initialization stops before any instance can exist.
	 */
	private static java.lang.reflect.Method $method_addAttribute_3;
	/**
	 * Holds addAttributes(Map) from MetadataInterface. The Map is matched as the raw type, and
	 * addAttributes sends the caller's map as its single argument.
	 */
	private static java.lang.reflect.Method $method_addAttributes_4;
	/**
	 * Holds addBinaryAttachment from MMFolderInterface, with parameters InputStreamAdapter, String
	 * and Map. This slot and slot 6 name InputStreamAdapter through a class literal rather than a
	 * cached Class field.
	 */
	private static java.lang.reflect.Method $method_addBinaryAttachment_5;
	/**
	 * Holds addBinaryFile from MMFolderInterface: InputStreamAdapter, String and a primitive
	 * boolean. Its lookup therefore ends with Boolean.TYPE, and the method boxes the flag before
	 * sending it.
	 */
	private static java.lang.reflect.Method $method_addBinaryFile_6;
	/**
	 * Holds addChild(PublicObjectInterface), found on MutableContainerInterface. The addChild
	 * method sends the child as its one argument and returns nothing.
	 */
	private static java.lang.reflect.Method $method_addChild_7;
	/**
	 * Holds addDocument(DocumentInterface) from MetadataInterface. Its parameter type matches the
	 * removeDocument lookup in slot 170.
	 */
	private static java.lang.reflect.Method $method_addDocument_8;
	/**
	 * Holds addExtension from MetadataInterface, with three String parameters. The method sends
	 * name, value and type in that order.
	 */
	private static java.lang.reflect.Method $method_addExtension_9;
	/**
	 * Holds addGroup(GroupInterface) from MetadataInterface. The removeGroup lookup in slot 172
	 * resolves the same parameter type.
	 */
	private static java.lang.reflect.Method $method_addGroup_10;
	/**
	 * Holds addHistory(String, String) from MMFolderInterface. The addHistory method sends its
	 * name argument first and its text argument second.
	 */
	private static java.lang.reflect.Method $method_addHistory_11;
	/**
	 * Holds addImplementor(SoftwareComponentInterface) from MetadataInterface. The
	 * removeImplementor lookup in slot 173 uses the same parameter type.
	 */
	private static java.lang.reflect.Method $method_addImplementor_12;
	/**
	 * Holds addItem(MetadataInterface) from FolderInterface. The deleteItem lookup in slot 38 and
	 * the removeItem lookup in slot 174 take the same parameter type.
	 */
	private static java.lang.reflect.Method $method_addItem_13;
	/**
	 * Holds addKeyword(String) from MetadataInterface. The removeKeyword lookup in slot 175 takes
	 * the same single String.
	 */
	private static java.lang.reflect.Method $method_addKeyword_14;
	/**
	 * Holds addNewItem(String, String) from FolderInterface. Unlike most add slots, its method
	 * returns a value, cast to MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_addNewItem_15;
	/**
	 * Holds addNote(String) from MMFolderInterface. The getNote and getNoteAsString lookups in
	 * slots 98 and 99 take no arguments.
	 */
	private static java.lang.reflect.Method $method_addNote_16;
	/**
	 * Holds addObjectProperty(PropertyInterface) from MetadataInterface. The removeObjectProperty
	 * lookup in slot 176 takes the same PropertyInterface type.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_17;
	/**
	 * Same method name as the field above, with a different index. Overloads of one remote method
	 * each get their own field, so addObjectProperty has two slots, 17 and 18. Only the parameter
	 * types of the reflected Method tell them apart.
	 */
	private static java.lang.reflect.Method $method_addObjectProperty_18;
	/**
	 * Holds addPermissions(List, List) from MetadataInterface. The two Lists are told apart only
	 * by position: identities first, then permissions.
	 */
	private static java.lang.reflect.Method $method_addPermissions_19;
	/**
	 * Holds addProcessorInterface(String, ProcessorInterface) from PublicObjectInterface. The
	 * getProcessorInterface lookup in slot 115 takes the String alone.
	 */
	private static java.lang.reflect.Method $method_addProcessorInterface_20;
	/**
	 * Holds addPrompt(BaseOMRPromptInterface) from MetadataInterface. It is one of three slots,
	 * 21, 178 and 207, that use this prompt type.
	 */
	private static java.lang.reflect.Method $method_addPrompt_21;
	/**
	 * Holds addPropertySet(PropertySetInterface) from MetadataInterface. The removePropertySet
	 * lookup in slot 179 matches it.
	 */
	private static java.lang.reflect.Method $method_addPropertySet_22;
	/**
	 * Holds addRemark(RemarksInterface) from MetadataInterface. The getRemarksList and
	 * setRemarksList slots, 123 and 210, work with a List instead.
	 */
	private static java.lang.reflect.Method $method_addRemark_23;
	/**
	 * Holds addResponsibleParty(Responsibility) from MetadataInterface. Its parameter class is
	 * loaded from the publicobject package.
	 */
	private static java.lang.reflect.Method $method_addResponsibleParty_24;
	/**
	 * Holds addSubfolder(FolderInterface) from FolderInterface. Its receiver and its parameter are
	 * the same cached Class.
	 */
	private static java.lang.reflect.Method $method_addSubfolder_25;
	/**
	 * Holds addTextAttachment(ReaderAdapter, String, Map) from MMFolderInterface. It is the text
	 * counterpart of slot 5, with a reader adapter in place of the stream adapter.
	 */
	private static java.lang.reflect.Method $method_addTextAttachment_26;
	/**
	 * Holds addTextFile(ReaderAdapter, String, boolean) from MMFolderInterface. As in slot 6, the
	 * trailing flag is a primitive matched by Boolean.TYPE.
	 */
	private static java.lang.reflect.Method $method_addTextFile_27;
	/**
	 * Holds addTransactionListener(MetadataInterface) from MetadataInterface. Its method declares
	 * only RemoteException, unlike the other add methods in this class.
	 */
	private static java.lang.reflect.Method $method_addTransactionListener_28;
	/**
	 * Holds addUsedByPrototype(MetadataInterface) from MetadataInterface. The
	 * removeUsedByPrototype lookup in slot 182 takes the same parameter type.
	 */
	private static java.lang.reflect.Method $method_addUsedByPrototype_29;
	/**
	 * Holds the no-argument checkin from MetadataInterface, found with an empty Class array. Its
	 * method passes null as the argument list.
	 */
	private static java.lang.reflect.Method $method_checkin_30;
	/**
	 * Holds the no-argument checkout. The uncheckout and getLockedBy lookups, in slots 217 and 90,
	 * are also no-argument lookups on MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_checkout_31;
	/**
	 * Holds the no-argument commit. The rollback and startTransaction slots, 184 and 214, have the
	 * same empty parameter list.
	 */
	private static java.lang.reflect.Method $method_commit_32;
	/**
	 * Holds copyTo(FolderInterface, String) from MetadataInterface. Its method casts the reply to
	 * MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_copyTo_33;
	/**
	 * Holds countAssociatedObjects(String) from MetadataInterface. Its method unboxes the Integer
	 * reply to an int.
	 */
	private static java.lang.reflect.Method $method_countAssociatedObjects_34;
	/**
	 * Holds the no-argument delete from MetadataInterface. Its method returns nothing and passes
	 * null arguments.
	 */
	private static java.lang.reflect.Method $method_delete_35;
	/**
	 * Holds deleteAttribute(String) from MetadataInterface. The plural deleteAttributes in slot 37
	 * takes a List instead.
	 */
	private static java.lang.reflect.Method $method_deleteAttribute_36;
	/**
	 * Holds deleteAttributes(List) from MetadataInterface. The whole list is sent as one argument.
	 */
	private static java.lang.reflect.Method $method_deleteAttributes_37;
	/**
	 * Holds deleteItem(MetadataInterface) from FolderInterface. Its parameter shape matches
	 * addItem in slot 13.
	 */
	private static java.lang.reflect.Method $method_deleteItem_38;
	/**
	 * Holds deleteSubfolder(String) from FolderInterface. It takes a String, not a FolderInterface
	 * like addSubfolder in slot 25.
	 */
	private static java.lang.reflect.Method $method_deleteSubfolder_39;
	/**
	 * Holds the no-argument destroy from MetadataInterface. Its method declares RemoteException
	 * only.
	 */
	private static java.lang.reflect.Method $method_destroy_40;
	/**
	 * Holds findParentLifecycle from MMFolderInterface. Its method casts the reply to
	 * LifecycleInterface.
	 */
	private static java.lang.reflect.Method $method_findParentLifecycle_41;
	/**
	 * Holds findParentObject from MMFolderInterface. Its method casts the reply to
	 * FolderInterface.
	 */
	private static java.lang.reflect.Method $method_findParentObject_42;
	/**
	 * Holds findParentProject from MMFolderInterface. Its method casts the reply to
	 * ProjectInterface.
	 */
	private static java.lang.reflect.Method $method_findParentProject_43;
	/**
	 * Holds findParentVersion from MMFolderInterface. Its method casts the reply to
	 * VersionInterface.
	 */
	private static java.lang.reflect.Method $method_findParentVersion_44;
	/**
	 * Holds getAccessControls from MetadataInterface, which returns a List. Single entries go out
	 * through slots 1 and 167.
	 */
	private static java.lang.reflect.Method $method_getAccessControls_45;
	/**
	 * Holds getAllPropertiesMap from MMMetadataInterface. Its method casts the reply to Map.
	 */
	private static java.lang.reflect.Method $method_getAllPropertiesMap_46;
	/**
	 * Holds getAssociatedObjects(String) from MMFolderInterface. Its method returns the reply as a
	 * List.
	 */
	private static java.lang.reflect.Method $method_getAssociatedObjects_47;
	/**
	 * Holds getAttachmentContent(String) from MMFolderInterface. Its method also lets
	 * FileNotFoundException through unwrapped.
	 */
	private static java.lang.reflect.Method $method_getAttachmentContent_48;
	/**
	 * Holds getAttribute(String) from MetadataInterface. Its method returns the reply as a String.
	 */
	private static java.lang.reflect.Method $method_getAttribute_49;
	/**
	 * Holds the no-argument getAttributes from MetadataInterface. Its method returns the reply as
	 * a Map.
	 */
	private static java.lang.reflect.Method $method_getAttributes_50;
	/**
	 * Holds getAuthorizationUtil from MetadataInterface. Its method casts the reply to
	 * AuthorizationUtilInterface.
	 */
	private static java.lang.reflect.Method $method_getAuthorizationUtil_51;
	/**
	 * Holds getBinaryAttachment(String) from MMFolderInterface. Its method returns an InputStream.
	 */
	private static java.lang.reflect.Method $method_getBinaryAttachment_52;
	/**
	 * Holds getBinaryFile(String) from MMFolderInterface. Its method returns an InputStream and
	 * passes FileNotFoundException through.
	 */
	private static java.lang.reflect.Method $method_getBinaryFile_53;
	/**
	 * Holds getChildAt(int) from PublicObjectContainerInterface, matched with Integer.TYPE.
	 */
	private static java.lang.reflect.Method $method_getChildAt_54;
	/**
	 * Holds getChildCount from PublicObjectContainerInterface. Its method unboxes the reply to
	 * int.
	 */
	private static java.lang.reflect.Method $method_getChildCount_55;
	/**
	 * Holds the no-argument getChildren from PublicObjectContainerInterface. Its method returns a
	 * List.
	 */
	private static java.lang.reflect.Method $method_getChildren_56;
	/**
	 * Second overload of getChildren; slot 56 holds the other one. Keep the two paired with the
	 * right signatures, or a call would go out under the other overload.
	 */
	private static java.lang.reflect.Method $method_getChildren_57;
	/**
	 * Holds getComparator from MMMetadataInterface. Its method declares RemoteException only.
	 */
	private static java.lang.reflect.Method $method_getComparator_58;
	/**
	 * Holds getContainer from PublicObjectInterface. Its method casts the reply to
	 * PublicObjectContainerInterface.
	 */
	private static java.lang.reflect.Method $method_getContainer_59;
	/**
	 * Holds getContent(String) from MMFolderInterface. FileNotFoundException passes through its
	 * method unwrapped.
	 */
	private static java.lang.reflect.Method $method_getContent_60;
	/**
	 * Holds getContentCreateDate from FolderInterface, which returns a Date. The
	 * setContentCreateDate lookup in slot 187 takes a Date.
	 */
	private static java.lang.reflect.Method $method_getContentCreateDate_61;
	/**
	 * Holds getContentInfo from FolderInterface. Its method casts the reply to ContentInfo.
	 */
	private static java.lang.reflect.Method $method_getContentInfo_62;
	/**
	 * Holds getContentItems(boolean) from MMFolderInterface, matched with Boolean.TYPE.
	 */
	private static java.lang.reflect.Method $method_getContentItems_63;
	/**
	 * Holds getContentModifyDate from FolderInterface. It is paired with setContentModifyDate in
	 * slot 188.
	 */
	private static java.lang.reflect.Method $method_getContentModifyDate_64;
	/**
	 * Holds getCreateDate from MetadataInterface. Its method returns a Date.
	 */
	private static java.lang.reflect.Method $method_getCreateDate_65;
	/**
	 * Holds getDescription from MetadataInterface. The setDescription lookup in slot 190 takes a
	 * String.
	 */
	private static java.lang.reflect.Method $method_getDescription_66;
	/**
	 * Holds getDocuments from MetadataInterface, which returns a List. The setDocuments lookup in
	 * slot 191 takes a List.
	 */
	private static java.lang.reflect.Method $method_getDocuments_67;
	/**
	 * Holds getEntityKey from MetadataInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getEntityKey_68;
	/**
	 * Holds getEntityURL from MetadataInterface. Its method returns the reply as a String, not as
	 * a URL object.
	 */
	private static java.lang.reflect.Method $method_getEntityURL_69;
	/**
	 * Holds getExtensions from MetadataInterface. The setExtensions lookup in slot 192 takes a
	 * List.
	 */
	private static java.lang.reflect.Method $method_getExtensions_70;
	/**
	 * Holds getFolderType from FolderInterface. The setFolderType lookup in slot 193 takes a
	 * String.
	 */
	private static java.lang.reflect.Method $method_getFolderType_71;
	/**
	 * Holds getGUID from MetadataInterface. The setGUID lookup in slot 194 takes a String.
	 */
	private static java.lang.reflect.Method $method_getGUID_72;
	/**
	 * Holds getGeneralProperties from MMMetadataInterface, which returns a Map. The setter is in
	 * slot 195.
	 */
	private static java.lang.reflect.Method $method_getGeneralProperties_73;
	/**
	 * Holds getGroups from MetadataInterface. The setGroups lookup in slot 196 takes a List.
	 */
	private static java.lang.reflect.Method $method_getGroups_74;
	/**
	 * Holds getHistory from MMFolderInterface, which returns a List. The addHistory lookup in slot
	 * 11 takes two Strings.
	 */
	private static java.lang.reflect.Method $method_getHistory_75;
	/**
	 * Holds getHistoryAsString from MMFolderInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getHistoryAsString_76;
	/**
	 * Holds getIdentifier from PublicObjectInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getIdentifier_77;
	/**
	 * Holds getIdentities from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getIdentities_78;
	/**
	 * Holds getImplementors from MetadataInterface. The add and remove lookups for single
	 * implementors are in slots 12 and 173.
	 */
	private static java.lang.reflect.Method $method_getImplementors_79;
	/**
	 * Holds getIndicatorDefined from MMFolderInterface. The setIndicatorDefined lookup in slot 197
	 * takes a String.
	 */
	private static java.lang.reflect.Method $method_getIndicatorDefined_80;
	/**
	 * Holds getItem(String) from FolderInterface. Its method casts the reply to MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_getItem_81;
	/**
	 * Holds getItemByClass(String, Class) from FolderInterface. The Class parameter uses the
	 * cached java.lang.Class.
	 */
	private static java.lang.reflect.Method $method_getItemByClass_82;
	/**
	 * Holds getItemByType(String, String) from FolderInterface. Its method sends name first and
	 * type second.
	 */
	private static java.lang.reflect.Method $method_getItemByType_83;
	/**
	 * Holds the two-int getItemSublist from FolderInterface. Slot 85 adds a trailing String to the
	 * same name.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_84;
	/**
	 * getItemSublist has two overloads, in slots 84 and 85.
	 */
	private static java.lang.reflect.Method $method_getItemSublist_85;
	/**
	 * Holds the no-argument getItems from FolderInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getItems_86;
	/**
	 * Holds getItemsByClass(Class) from FolderInterface. The single Class argument is sent as
	 * data.
	 */
	private static java.lang.reflect.Method $method_getItemsByClass_87;
	/**
	 * Holds getItemsByType(String) from FolderInterface. It takes one String, where getItemByType
	 * in slot 83 takes two.
	 */
	private static java.lang.reflect.Method $method_getItemsByType_88;
	/**
	 * Holds getKeywords from MetadataInterface. The setKeywords lookup in slot 198 takes a List.
	 */
	private static java.lang.reflect.Method $method_getKeywords_89;
	/**
	 * Holds getLockedBy from MetadataInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getLockedBy_90;
	/**
	 * Holds getMMAttribute(String) from MMFolderInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getMMAttribute_91;
	/**
	 * Holds getMMAttributes from MMFolderInterface, which returns a Map. The setMMAttributes
	 * lookup in slot 200 takes a Map.
	 */
	private static java.lang.reflect.Method $method_getMMAttributes_92;
	/**
	 * Holds the no-argument getMMPath from MMFolderInterface. Its method declares
	 * ServiceException, while the String overload's method does not.
	 */
	private static java.lang.reflect.Method $method_getMMPath_93;
	/**
	 * getMMPath has two overloads, in slots 93 and 94. The same pairing applies to getPath at 106
	 * and 107.
	 */
	private static java.lang.reflect.Method $method_getMMPath_94;
	/**
	 * Holds getMMUserAttributes from MMFolderInterface. It is paired with setMMUserAttributes in
	 * slot 201.
	 */
	private static java.lang.reflect.Method $method_getMMUserAttributes_95;
	/**
	 * Holds getModifyDate from MetadataInterface. Its method returns a Date.
	 */
	private static java.lang.reflect.Method $method_getModifyDate_96;
	/**
	 * Holds getName from PublicObjectInterface. The setName lookup in slot 202 is on
	 * MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_getName_97;
	/**
	 * Holds getNote from MMFolderInterface. Its method returns the reply as a List.
	 */
	private static java.lang.reflect.Method $method_getNote_98;
	/**
	 * Holds getNoteAsString from MMFolderInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getNoteAsString_99;
	/**
	 * Holds getObjectProperties from MetadataInterface. The setObjectProperties lookup in slot 203
	 * takes a List.
	 */
	private static java.lang.reflect.Method $method_getObjectProperties_100;
	/**
	 * Holds getObjectURI from PublicObjectInterface. Its method casts the reply to java.net.URI.
	 */
	private static java.lang.reflect.Method $method_getObjectURI_101;
	/**
	 * Holds getOwner from MMFolderInterface. The setOwner lookup in slot 204 takes a String.
	 */
	private static java.lang.reflect.Method $method_getOwner_102;
	/**
	 * Holds getParent from MetadataInterface. Its method casts the reply to FolderInterface.
	 */
	private static java.lang.reflect.Method $method_getParent_103;
	/**
	 * Holds getParentPath(String) from MetadataInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getParentPath_104;
	/**
	 * Holds getParents from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getParents_105;
	/**
	 * Holds the no-argument getPath from FolderInterface. Its method declares only
	 * RemoteException.
	 */
	private static java.lang.reflect.Method $method_getPath_106;
	/**
	 * Holds getPath(String) from MetadataInterface. Its method also declares ServiceException.
	 */
	private static java.lang.reflect.Method $method_getPath_107;
	/**
	 * Holds getPathUrl from PublicObjectInterface. Its method casts the reply to PathUrl.
	 */
	private static java.lang.reflect.Method $method_getPathUrl_108;
	/**
	 * Holds getPaths(String) from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getPaths_109;
	/**
	 * Holds getPermission(IdentityInterface, PermissionInterface) from MetadataInterface. Its
	 * parameter order matches setPermission in slot 205.
	 */
	private static java.lang.reflect.Method $method_getPermission_110;
	/**
	 * Holds the first getPermissions overload, which takes only an IdentityInterface.
	 */
	private static java.lang.reflect.Method $method_getPermissions_111;
	/**
	 * getPermissions has two overloads, in slots 111 and 112.
	 */
	private static java.lang.reflect.Method $method_getPermissions_112;
	/**
	 * Holds getPreviousVersionNames from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getPreviousVersionNames_113;
	/**
	 * Holds getPrimaryPropertyGroup from MetadataInterface. The setPrimaryPropertyGroup lookup is
	 * in slot 206.
	 */
	private static java.lang.reflect.Method $method_getPrimaryPropertyGroup_114;
	/**
	 * Holds getProcessorInterface(String) from PublicObjectInterface. Its method casts the reply
	 * to ProcessorInterface.
	 */
	private static java.lang.reflect.Method $method_getProcessorInterface_115;
	/**
	 * Holds getPrompt from MetadataInterface. Its method casts the reply to
	 * BaseOMRPromptInterface.
	 */
	private static java.lang.reflect.Method $method_getPrompt_116;
	/**
	 * Holds getPrompts from MetadataInterface. The setPrompts lookup in slot 208 takes a List.
	 */
	private static java.lang.reflect.Method $method_getPrompts_117;
	/**
	 * Holds getProperties from MMFolderInterface, which returns a Map. The setProperties lookup in
	 * slot 209 takes a Map.
	 */
	private static java.lang.reflect.Method $method_getProperties_118;
	/**
	 * Holds getPropertyBag from MetadataInterface. The updateFromBag lookup in slot 219 takes a
	 * PropertyBagInterface.
	 */
	private static java.lang.reflect.Method $method_getPropertyBag_119;
	/**
	 * Holds getPropertySets from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getPropertySets_120;
	/**
	 * Holds getPropertyTemplateName from MMFolderInterface. Its method declares only
	 * RemoteException.
	 */
	private static java.lang.reflect.Method $method_getPropertyTemplateName_121;
	/**
	 * Holds getReadableUrl from MMFolderInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getReadableUrl_122;
	/**
	 * Holds getRemarksList from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getRemarksList_123;
	/**
	 * Holds getReposId from MetadataInterface. Its method declares only RemoteException.
	 */
	private static java.lang.reflect.Method $method_getReposId_124;
	/**
	 * Holds getReposKey from MetadataInterface. Unlike getReposId, its method also declares
	 * ServiceException.
	 */
	private static java.lang.reflect.Method $method_getReposKey_125;
	/**
	 * Holds getRepository from MetadataInterface. Its method casts the reply to
	 * RepositoryInterface, and the setter is in slot 211.
	 */
	private static java.lang.reflect.Method $method_getRepository_126;
	/**
	 * Holds getRepositoryEntity from MetadataInterface. Its method returns the reply as a plain
	 * Object.
	 */
	private static java.lang.reflect.Method $method_getRepositoryEntity_127;
	/**
	 * Holds getRepositoryName from MetadataInterface. Its method returns a String.
	 */
	private static java.lang.reflect.Method $method_getRepositoryName_128;
	/**
	 * Holds getResponsibleParties from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getResponsibleParties_129;
	/**
	 * Holds getState from MetadataInterface. Its method unboxes the reply to int.
	 */
	private static java.lang.reflect.Method $method_getState_130;
	/**
	 * Holds getSubfolder(String) from FolderInterface. Its method casts the reply to
	 * FolderInterface.
	 */
	private static java.lang.reflect.Method $method_getSubfolder_131;
	/**
	 * Holds the no-argument getSubfolders from FolderInterface. The boolean overload in slot 133
	 * is resolved on MMFolderInterface instead.
	 */
	private static java.lang.reflect.Method $method_getSubfolders_132;
	/**
	 * getSubfolders has two overloads, in slots 132 and 133.
	 */
	private static java.lang.reflect.Method $method_getSubfolders_133;
	/**
	 * Holds getTextAttachment(String) from MMFolderInterface. Its method casts the reply to
	 * java.io.Reader.
	 */
	private static java.lang.reflect.Method $method_getTextAttachment_134;
	/**
	 * Holds getTextFile(String) from MMFolderInterface. Its method casts the reply to
	 * java.io.Reader.
	 */
	private static java.lang.reflect.Method $method_getTextFile_135;
	/**
	 * Holds getTotalNumberOfItems from FolderInterface. Its method unboxes the reply to int.
	 */
	private static java.lang.reflect.Method $method_getTotalNumberOfItems_136;
	/**
	 * Holds getTrackingId from MetadataInterface. Its method unboxes the reply to int.
	 */
	private static java.lang.reflect.Method $method_getTrackingId_137;
	/**
	 * Holds getType from MetadataInterface. Its method returns a String and declares only
	 * RemoteException.
	 */
	private static java.lang.reflect.Method $method_getType_138;
	/**
	 * Holds getTypeDescriptor from PublicObjectInterface. Its method casts the reply to
	 * TypeDescriptorInterface.
	 */
	private static java.lang.reflect.Method $method_getTypeDescriptor_139;
	/**
	 * Holds getUsageVersion from MetadataInterface. Its method casts the reply to UsageVersion.
	 */
	private static java.lang.reflect.Method $method_getUsageVersion_140;
	/**
	 * Holds getUsedByPrototypes from MetadataInterface. Its method returns a List.
	 */
	private static java.lang.reflect.Method $method_getUsedByPrototypes_141;
	/**
	 * Holds getUserProperties from MMFolderInterface. The setUserProperties lookup in slot 212
	 * takes a Map.
	 */
	private static java.lang.reflect.Method $method_getUserProperties_142;
	/**
	 * Holds getUsingPrototype from MetadataInterface. The setUsingPrototype lookup in slot 213
	 * takes a MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_getUsingPrototype_143;
	/**
	 * Holds getVersion(String) from MetadataInterface. It is a different remote method from the
	 * no-argument version in slot 220.
	 */
	private static java.lang.reflect.Method $method_getVersion_144;
	/**
	 * Holds hasDuplicate(String, String) from FolderInterface. Its method unboxes a Boolean reply.
	 */
	private static java.lang.reflect.Method $method_hasDuplicate_145;
	/**
	 * Holds hasDuplicateSubfolder(String) from FolderInterface. Its method unboxes a Boolean
	 * reply.
	 */
	private static java.lang.reflect.Method $method_hasDuplicateSubfolder_146;
	/**
	 * Holds insertChild(PublicObjectInterface, int) from MutableContainerInterface. Its method
	 * boxes the index before sending it.
	 */
	private static java.lang.reflect.Method $method_insertChild_147;
	/**
	 * Holds isAuthorized(String) from MetadataInterface. Its method unboxes a Boolean reply.
	 */
	private static java.lang.reflect.Method $method_isAuthorized_148;
	/**
	 * Holds isCompatible from MetadataInterface. Its method declares only RemoteException.
	 */
	private static java.lang.reflect.Method $method_isCompatible_149;
	/**
	 * Holds isDeleted from MetadataInterface. The setDeleted lookup in slot 189 also takes no
	 * arguments.
	 */
	private static java.lang.reflect.Method $method_isDeleted_150;
	/**
	 * Holds isDestroyed from MetadataInterface. The destroy lookup in slot 40 takes no arguments
	 * either.
	 */
	private static java.lang.reflect.Method $method_isDestroyed_151;
	/**
	 * Holds isEmpty from FolderInterface. Its method unboxes a Boolean reply.
	 */
	private static java.lang.reflect.Method $method_isEmpty_152;
	/**
	 * Holds isItemNameUnique(MetadataInterface) from FolderInterface. Its method unboxes a Boolean
	 * reply.
	 */
	private static java.lang.reflect.Method $method_isItemNameUnique_153;
	/**
	 * Holds isLoggingEnabled(int, String) from MetadataInterface, with the int matched by
	 * Integer.TYPE.
	 */
	private static java.lang.reflect.Method $method_isLoggingEnabled_154;
	/**
	 * Holds isObjectAlive from MetadataInterface. Its method declares ServiceException as well.
	 */
	private static java.lang.reflect.Method $method_isObjectAlive_155;
	/**
	 * Holds isReadCompatible from MetadataInterface. Its method declares only RemoteException.
	 */
	private static java.lang.reflect.Method $method_isReadCompatible_156;
	/**
	 * Holds logMessage(int, String, String, Throwable) from MetadataInterface. Its method returns
	 * nothing.
	 */
	private static java.lang.reflect.Method $method_logMessage_157;
	/**
	 * Holds makeSubfolder(String) from FolderInterface. The two-String overload is in slot 159.
	 */
	private static java.lang.reflect.Method $method_makeSubfolder_158;
	/**
	 * makeSubfolder has two overloads, in slots 158 and 159.
	 */
	private static java.lang.reflect.Method $method_makeSubfolder_159;
	/**
	 * Holds mapNameToFilesystem(int, String, String) from MetadataInterface. Its method returns a
	 * String.
	 */
	private static java.lang.reflect.Method $method_mapNameToFilesystem_160;
	/**
	 * Holds mapUrlToFilesystem(int, String, String) from MetadataInterface. It has the same shape
	 * as slot 160 under a different name.
	 */
	private static java.lang.reflect.Method $method_mapUrlToFilesystem_161;
	/**
	 * Holds moveMembersOnOverflow from FolderInterface. Its method unboxes a Boolean reply.
	 */
	private static java.lang.reflect.Method $method_moveMembersOnOverflow_162;
	/**
	 * Holds moveTo(FolderInterface) from MetadataInterface. Its method returns nothing.
	 */
	private static java.lang.reflect.Method $method_moveTo_163;
	/**
	 * Holds newChild(String, String) from PublicObjectContainerInterface. Its method casts the
	 * reply to PublicObjectInterface.
	 */
	private static java.lang.reflect.Method $method_newChild_164;
	/**
	 * Holds newServiceObject from MetadataInterface. Its method returns the reply uncast.
	 */
	private static java.lang.reflect.Method $method_newServiceObject_165;
	/**
	 * Holds refresh from MetadataInterface. Its method takes no arguments and returns nothing.
	 */
	private static java.lang.reflect.Method $method_refresh_166;
	/**
	 * Holds removeAccessControl(AccessControlEntryInterface) from MetadataInterface. It mirrors
	 * slot 1.
	 */
	private static java.lang.reflect.Method $method_removeAccessControl_167;
	/**
	 * Holds removeAssociation(MetadataInterface) from MMFolderInterface. It mirrors slot 2.
	 */
	private static java.lang.reflect.Method $method_removeAssociation_168;
	/**
	 * Holds removeChild(PublicObjectInterface) from MutableContainerInterface. It mirrors slot 7.
	 */
	private static java.lang.reflect.Method $method_removeChild_169;
	/**
	 * Holds removeDocument(DocumentInterface) from MetadataInterface. It mirrors slot 8.
	 */
	private static java.lang.reflect.Method $method_removeDocument_170;
	/**
	 * Holds removeExtension(String) from MetadataInterface. It takes one String where addExtension
	 * takes three.
	 */
	private static java.lang.reflect.Method $method_removeExtension_171;
	/**
	 * Holds removeGroup(GroupInterface) from MetadataInterface. It mirrors slot 10.
	 */
	private static java.lang.reflect.Method $method_removeGroup_172;
	/**
	 * Holds removeImplementor(SoftwareComponentInterface) from MetadataInterface. It mirrors slot
	 * 12.
	 */
	private static java.lang.reflect.Method $method_removeImplementor_173;
	/**
	 * Holds removeItem(MetadataInterface) from FolderInterface. It has the same shape as
	 * deleteItem in slot 38.
	 */
	private static java.lang.reflect.Method $method_removeItem_174;
	/**
	 * Holds removeKeyword(String) from MetadataInterface. Its method declares only
	 * RemoteException, while addKeyword's also declares ServiceException.
	 */
	private static java.lang.reflect.Method $method_removeKeyword_175;
	/**
	 * Holds removeObjectProperty(PropertyInterface) from MetadataInterface. Only the
	 * PropertyInterface form has a remove slot.
	 */
	private static java.lang.reflect.Method $method_removeObjectProperty_176;
	/**
	 * Holds removePermissions(List, List) from MetadataInterface. It has the same shape as slot
	 * 19.
	 */
	private static java.lang.reflect.Method $method_removePermissions_177;
	/**
	 * Holds removePrompt(BaseOMRPromptInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_removePrompt_178;
	/**
	 * Holds removePropertySet(PropertySetInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_removePropertySet_179;
	/**
	 * Holds removeResponsibleParty(Responsibility) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_removeResponsibleParty_180;
	/**
	 * Holds removeSubfolder(String) from FolderInterface. It has the same shape as deleteSubfolder
	 * in slot 39.
	 */
	private static java.lang.reflect.Method $method_removeSubfolder_181;
	/**
	 * Holds removeUsedByPrototype(MetadataInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_removeUsedByPrototype_182;
	/**
	 * Holds removeUserAttribute(String) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_removeUserAttribute_183;
	/**
	 * Holds rollback from MetadataInterface. Its method takes no arguments.
	 */
	private static java.lang.reflect.Method $method_rollback_184;
	/**
	 * Holds setAttribute(String, String) from MetadataInterface. It has the same shape as
	 * addAttribute in slot 3.
	 */
	private static java.lang.reflect.Method $method_setAttribute_185;
	/**
	 * Holds setAttributes(Map) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setAttributes_186;
	/**
	 * Holds setContentCreateDate(Date) from FolderInterface.
	 */
	private static java.lang.reflect.Method $method_setContentCreateDate_187;
	/**
	 * Holds setContentModifyDate(Date) from FolderInterface.
	 */
	private static java.lang.reflect.Method $method_setContentModifyDate_188;
	/**
	 * Holds setDeleted from MetadataInterface. It takes no arguments, unlike most setters.
	 */
	private static java.lang.reflect.Method $method_setDeleted_189;
	/**
	 * Holds setDescription(String) from MetadataInterface. Its method declares only
	 * RemoteException.
	 */
	private static java.lang.reflect.Method $method_setDescription_190;
	/**
	 * Holds setDocuments(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setDocuments_191;
	/**
	 * Holds setExtensions(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setExtensions_192;
	/**
	 * Holds setFolderType(String) from FolderInterface.
	 */
	private static java.lang.reflect.Method $method_setFolderType_193;
	/**
	 * Holds setGUID(String) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setGUID_194;
	/**
	 * Holds setGeneralProperties(Map) from MMMetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setGeneralProperties_195;
	/**
	 * Holds setGroups(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setGroups_196;
	/**
	 * Holds setIndicatorDefined(String) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setIndicatorDefined_197;
	/**
	 * Holds setKeywords(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setKeywords_198;
	/**
	 * Holds setMMAttribute(String, String) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setMMAttribute_199;
	/**
	 * Holds setMMAttributes(Map) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setMMAttributes_200;
	/**
	 * Holds setMMUserAttributes(Map) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setMMUserAttributes_201;
	/**
	 * Holds setName(String) from MetadataInterface, while getName in slot 97 comes from
	 * PublicObjectInterface.
	 */
	private static java.lang.reflect.Method $method_setName_202;
	/**
	 * Holds setObjectProperties(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setObjectProperties_203;
	/**
	 * Holds setOwner(String) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setOwner_204;
	/**
	 * Holds setPermission(IdentityInterface, PermissionInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setPermission_205;
	/**
	 * Holds setPrimaryPropertyGroup(PropertyGroupInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setPrimaryPropertyGroup_206;
	/**
	 * Holds setPrompt(BaseOMRPromptInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setPrompt_207;
	/**
	 * Holds setPrompts(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setPrompts_208;
	/**
	 * Holds setProperties(Map) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setProperties_209;
	/**
	 * Holds setRemarksList(List) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setRemarksList_210;
	/**
	 * Holds setRepository(RepositoryInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setRepository_211;
	/**
	 * Holds setUserProperties(Map) from MMFolderInterface.
	 */
	private static java.lang.reflect.Method $method_setUserProperties_212;
	/**
	 * Holds setUsingPrototype(MetadataInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_setUsingPrototype_213;
	/**
	 * Holds startTransaction from MetadataInterface. Its method casts the reply to
	 * MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_startTransaction_214;
	/**
	 * Holds toByteArray from MetadataInterface. Its method casts the reply to byte[].
	 */
	private static java.lang.reflect.Method $method_toByteArray_215;
	/**
	 * Holds transactionEvent(MetadataInterface) from MetadataInterface.
	 */
	private static java.lang.reflect.Method $method_transactionEvent_216;
	/**
	 * Holds uncheckout from MetadataInterface. Its method takes no arguments.
	 */
	private static java.lang.reflect.Method $method_uncheckout_217;
	/**
	 * Holds update from MetadataInterface. Its method takes no arguments.
	 */
	private static java.lang.reflect.Method $method_update_218;
	/**
	 * Holds updateFromBag(PropertyBagInterface) from MetadataInterface.
	 */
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
	/**
	 * Caches MMFolderInterface, the receiver for slots 2, 5, 6, 11 and others. It is first filled
	 * at the addAssociation lookup and reused by every later MMFolderInterface lookup.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
	/**
	 * Caches java.lang.String. At the addAttribute lookup, the first array entry loads it and the
	 * second entry, evaluated next, finds it non-null and reuses it.
	 */
	static Class class$java$lang$String;
	/**
	 * Caches java.util.Map. It is first filled at the addAttributes lookup and reused for every
	 * Map parameter after it.
	 */
	static Class class$java$util$Map;
	static Class class$java$io$InputStream;
	/**
	 * Caches MutableContainerInterface, the receiver for the addChild, insertChild and removeChild
	 * lookups.
	 */
	static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
	/**
	 * Caches PublicObjectInterface. It is first filled as the parameter of addChild, because the
	 * receiver expression runs before the argument array, and it later serves as a receiver too.
	 */
	static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
	/**
	 * Caches DocumentInterface. It is filled at addDocument and reused at removeDocument.
	 */
	static Class class$com$sas$services$information$metadata$DocumentInterface;
	/**
	 * Caches GroupInterface. It is filled at addGroup and reused at removeGroup.
	 */
	static Class class$com$sas$services$information$metadata$GroupInterface;
	/**
	 * Caches SoftwareComponentInterface. It is filled at addImplementor and reused at
	 * removeImplementor.
	 */
	static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
	/**
	 * Caches FolderInterface. It is the receiver for folder lookups from addItem onward, and the
	 * parameter type for addSubfolder, copyTo and moveTo.
	 */
	static Class class$com$sas$services$information$metadata$FolderInterface;
	/**
	 * Caches PropertyInterface, the parameter of addObjectProperty in slot 17 and of
	 * removeObjectProperty.
	 */
	static Class class$com$sas$services$information$metadata$PropertyInterface;
	/**
	 * Caches java.util.List. It is first filled at the addPermissions lookup, where it is read
	 * twice in one array.
	 */
	static Class class$java$util$List;
	/**
	 * Caches ProcessorInterface, the second parameter of addProcessorInterface.
	 */
	static Class class$com$sas$services$information$publicobject$ProcessorInterface;
	/**
	 * Caches BaseOMRPromptInterface, read by the addPrompt, removePrompt and setPrompt lookups.
	 */
	static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
	/**
	 * Caches PropertySetInterface, read by the addPropertySet and removePropertySet lookups.
	 */
	static Class class$com$sas$services$information$metadata$PropertySetInterface;
	/**
	 * Caches RemarksInterface, read by the addRemark lookup.
	 */
	static Class class$com$sas$services$information$metadata$RemarksInterface;
	/**
	 * Caches Responsibility, read by the addResponsibleParty and removeResponsibleParty lookups.
	 */
	static Class class$com$sas$services$information$publicobject$Responsibility;
	/**
	 * com.ralnoro.io.ReaderAdapter is the only entry from the com.ralnoro.io package. Every other entry is
	 * an interface from the services or modelmanager packages, or a java.lang, java.util or
	 * java.io type.
	 */
	static Class class$com$sas$io$ReaderAdapter;
	/**
	 * Caches MMMetadataInterface, the receiver for the getAllPropertiesMap, getComparator,
	 * getGeneralProperties and setGeneralProperties lookups.
	 */
	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
	/**
	 * Caches PublicObjectContainerInterface, the receiver for getChildAt, getChildCount, both
	 * getChildren overloads and newChild.
	 */
	static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
	/**
	 * Cache for java.lang.Class itself. Its presence shows that at least one remote signature
	 * takes a Class as a parameter or returns one. It is separate from the caches for the types
	 * being described.
	 */
	static Class class$java$lang$Class;
	/**
	 * Caches IdentityInterface, read by getPermission, both getPermissions overloads and
	 * setPermission.
	 */
	static Class class$com$sas$services$information$metadata$IdentityInterface;
	/**
	 * Caches PermissionInterface, the second parameter of getPermission and of setPermission.
	 */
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
	/**
	 * Caches PropertyGroupInterface, read by the setPrimaryPropertyGroup lookup.
	 */
	static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
	/**
	 * Caches RepositoryInterface, read by the setRepository lookup.
	 */
	static Class class$com$sas$services$information$RepositoryInterface;
	/**
	 * Last cached type. The names give no order by use, so a new entry can go anywhere in this
	 * block.
	 */
	static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;

  static {
    // All lookups share one try block. The first signature that fails to resolve skips every
    // lookup after it, and the whole class initialization fails, so the stub is never usable with
    // part of the table filled in.
    try {
      // Each class reference here is written as "field if non-null, else load and store it". The
      // first use of MetadataInterface loads it and stores it in its field, and every later lookup
      // on that interface reuses the stored Class while it is non-null. An empty Class array
      // selects the no-argument overload of "add". A method named add that takes arguments would
      // not match.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
      
      // getMethod matches parameter types exactly and does not accept subtypes or supertypes. The
      // parameter must be AccessControlEntryInterface itself, as declared, or the lookup throws
      // NoSuchMethodException.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      
      // addAssociation is resolved on MMFolderInterface, not MetadataInterface, although its
      // parameter is a MetadataInterface. The receiver class only has to declare or inherit the
      // method. getMethod on an interface also searches its superinterfaces.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // Two String parameters, and their order matters only as a count here. Any change to the
      // declared parameter count or types of addAttribute makes the lookup fail at class
      // initialization.
      $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The parameter is matched as the raw java.util.Map type. Generic type arguments play no
      // part in a getMethod match.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // Parameter order is InputStream, String, Map. Swapping any two in the interface declaration
      // would make this lookup fail rather than pick another overload.
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { com.ralnoro.io.InputStreamAdapter.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // The third parameter is a primitive boolean, so the lookup uses Boolean.TYPE. Using the
      // Boolean wrapper class instead would not match and would throw NoSuchMethodException.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { com.ralnoro.io.InputStreamAdapter.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      
      // addChild is resolved on MutableContainerInterface, which is not in the implements list. It
      // has to be declared by that interface or one of its superinterfaces, or class
      // initialization fails.
      $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      
      // The parameter is DocumentInterface exactly. The matching removeDocument lookup further
      // down uses the same parameter type.
      $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      
      // addExtension needs three String entries. All three read the String cache filled at the
      // addAttribute lookup, so no new load happens here.
      $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The parameter is GroupInterface. removeGroup further down resolves against the same type,
      // so changing it in one place and not the other breaks only one of the pair.
      $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      
      // addHistory is resolved on MMFolderInterface with two String parameters, matched as a count
      // of two.
      $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // This is the first use of the SoftwareComponentInterface cache, so class$ loads it here.
      // The removeImplementor lookup later reuses it.
      $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      
      // addItem is resolved on FolderInterface. Its parameter is MetadataInterface, so the cached
      // MetadataInterface Class is reused here as a parameter type.
      $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // addKeyword is matched with a one-entry array. An array with zero or two entries would miss
      // and abort initialization.
      $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // addNewItem(String, String) on FolderInterface. It has the same two-String shape as
      // newChild on PublicObjectContainerInterface, but the two are separate remote methods told
      // apart by name and declaring interface.
      $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // addNote is looked up on MMFolderInterface with one String. Both Class fields are already
      // set at this point, so nothing is loaded.
      $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // addObjectProperty overload taking PropertyInterface. The four-String overload follows
      // immediately and goes into a different field.
      $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      
      // Four String.class entries select the four-String overload. With three or five entries, no
      // overload would match and class initialization would fail.
      $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // addPermissions(List, List). removePermissions further down has the same parameter shape.
      $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // addProcessorInterface is resolved on PublicObjectInterface. Its parameters are a String
      // and a ProcessorInterface, in that order. getProcessorInterface further down takes only the
      // String.
      $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
      
      // BaseOMRPromptInterface lives in the metadata.prompt subpackage. removePrompt and setPrompt
      // look up the same parameter type.
      $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      
      // The parameter is PropertySetInterface, matched exactly. removePropertySet uses the same
      // type.
      $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      
      // The parameter is RemarksInterface. setRemarksList takes a List instead and is a different
      // remote signature.
      $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
      
      // Responsibility is in the publicobject package, not metadata. removeResponsibleParty
      // resolves against the same class.
      $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      
      // addSubfolder takes a FolderInterface, so the cached FolderInterface Class serves both as
      // the lookup receiver and as the parameter type.
      $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      
      // The first parameter is com.ralnoro.io.ReaderAdapter, not java.io.Reader. Because matching is
      // exact, a declaration that takes Reader would not resolve here.
      $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // addTextFile mirrors addBinaryFile: a reader adapter, a String and a primitive boolean, so
      // the last entry is Boolean.TYPE.
      $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      
      // addTransactionListener takes a MetadataInterface as its listener argument.
      // transactionEvent further down has the same parameter type.
      $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // addUsedByPrototype(MetadataInterface). removeUsedByPrototype and setUsingPrototype look up
      // the same parameter type.
      $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // checkin, checkout and commit that follow all take no arguments, so each uses an empty
      // Class array.
      $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
      
      // checkout, like checkin before it, matches only a method named checkout with no parameters.
      $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      
      // commit is matched with an empty array. It is one of the no-argument transaction lookups,
      // with rollback and startTransaction.
      $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      
      // copyTo(FolderInterface, String) on MetadataInterface. moveTo further down takes only the
      // FolderInterface.
      $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // countAssociatedObjects(String). getAssociatedObjects on MMFolderInterface takes the same
      // single String but is resolved on a different interface.
      $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // delete is matched with no parameters. A delete overload that takes arguments would not be
      // selected.
      $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      
      // deleteAttribute takes one String. The plural name that follows takes a List, and each goes
      // into its own slot.
      $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // deleteAttributes takes a List, while deleteAttribute takes a single String. These are two
      // names, not overloads, so each has its own field by name.
      $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // deleteItem(MetadataInterface) on FolderInterface. removeItem further down has the same
      // parameter shape.
      $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // deleteSubfolder takes a String name, while addSubfolder takes a FolderInterface object.
      $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // destroy is looked up with no parameters. isDestroyed, later in this block, has the same
      // empty shape.
      $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
      
      // The four findParent lookups on MMFolderInterface all take no arguments.
      $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
      
      // findParentObject, resolved like its neighbours on MMFolderInterface with an empty array.
      $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[0]);
      
      // findParentProject, also an empty-array lookup on MMFolderInterface.
      $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
      
      // findParentVersion is the last of the four findParent lookups.
      $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
      
      // getAccessControls takes no arguments. It is resolved on MetadataInterface, like the entry
      // add and remove lookups.
      $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
      
      // getAllPropertiesMap is resolved on MMMetadataInterface, which is not in the implements
      // list. It has to be reachable from the declared interfaces, or the lookup here still
      // succeeds but the stub cannot implement the method.
      $method_getAllPropertiesMap_46 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[0]);
      
      // getAssociatedObjects(String) on MMFolderInterface. It is the counterpart of
      // countAssociatedObjects on MetadataInterface.
      $method_getAssociatedObjects_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getAttachmentContent(String). The binary and text attachment getters below take the same
      // single String.
      $method_getAttachmentContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getAttribute(String) on MetadataInterface. Its name differs from getAttributes, on the
      // next lookup, by one letter.
      $method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getAttributes is matched with an empty array, so it does not collide with
      // getAttribute(String).
      $method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      
      // getAuthorizationUtil takes no arguments and is resolved on MetadataInterface.
      $method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
      
      // getBinaryAttachment(String) and getBinaryFile(String) on the next line are separate names,
      // so they sit in separate fields even though their parameter lists are the same.
      $method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getBinaryFile takes one String, like getBinaryAttachment before it, and is resolved on
      // MMFolderInterface.
      $method_getBinaryFile_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The child index is a primitive int, so the lookup uses Integer.TYPE. Integer.class would
      // not match.
      $method_getChildAt_54 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] { Integer.TYPE });
      
      // getChildCount, getChildren and getChildAt are all resolved on
      // PublicObjectContainerInterface.
      $method_getChildCount_55 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[0]);
      
      // No-argument getChildren. An empty Class array is how getMethod tells it apart from the
      // String overload on the next line.
      $method_getChildren_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[0]);
      
      // getChildren(String). It goes into the _57 field so the no-argument overload in _56 is not
      // overwritten.
      $method_getChildren_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getComparator comes from MMMetadataInterface, like getAllPropertiesMap and the
      // general-properties accessors.
      $method_getComparator_58 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
      
      // getContainer is resolved on PublicObjectInterface and takes no arguments.
      $method_getContainer_59 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[0]);
      
      // getContent(String) on MMFolderInterface. It is distinct from the getContent* date
      // accessors on FolderInterface.
      $method_getContent_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getContentCreateDate is resolved on FolderInterface with no arguments.
      $method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[0]);
      
      // getContentInfo is resolved on FolderInterface with no arguments.
      $method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[0]);
      
      // getContentItems takes a primitive boolean, so the lookup uses Boolean.TYPE.
      $method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      
      // getContentModifyDate is resolved on FolderInterface, paired with getContentCreateDate.
      $method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[0]);
      
      // getCreateDate and getModifyDate are resolved on MetadataInterface. The getContent*Date
      // pair is resolved on FolderInterface.
      $method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      
      // getDescription takes no arguments. setDescription, later in this block, takes a String.
      $method_getDescription_66 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      
      // getDocuments takes no arguments. setDocuments takes a List.
      $method_getDocuments_67 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
      
      // getEntityKey and getEntityURL that follow are no-argument lookups on MetadataInterface.
      $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      
      // getEntityURL is matched by its exact spelling, including the upper-case URL.
      $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      
      // getExtensions takes no arguments and is resolved on MetadataInterface.
      $method_getExtensions_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      
      // getFolderType is resolved on FolderInterface. setFolderType further down takes a String.
      $method_getFolderType_71 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
      
      // The name is getGUID exactly. A lookup by name is case-sensitive, so getGuid would not
      // match.
      $method_getGUID_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      
      // getGeneralProperties is resolved on MMMetadataInterface. setGeneralProperties further down
      // takes a Map.
      $method_getGeneralProperties_73 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
      
      // getGroups takes no arguments. setGroups, later in this block, takes a List.
      $method_getGroups_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
      
      // getHistory and getHistoryAsString are two names resolved on MMFolderInterface, both with
      // no arguments.
      $method_getHistory_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
      
      // getHistoryAsString is the String-returning sibling of getHistory, and both are empty-array
      // lookups.
      $method_getHistoryAsString_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
      
      // getIdentifier is resolved on PublicObjectInterface, not MetadataInterface.
      $method_getIdentifier_77 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
      
      // getIdentities takes no arguments and is resolved on MetadataInterface.
      $method_getIdentities_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      
      // getImplementors takes no arguments and is resolved on MetadataInterface.
      $method_getImplementors_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[0]);
      
      // getIndicatorDefined takes no arguments. setIndicatorDefined further down takes a String.
      $method_getIndicatorDefined_80 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[0]);
      
      // getItem(String) is resolved on FolderInterface.
      $method_getItem_81 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getItemByClass takes a java.lang.Class as its second parameter, so Class itself appears in
      // the parameter array.
      $method_getItemByClass_82 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      
      // getItemByType(String, String). getItemsByType on a later line takes one String.
      $method_getItemByType_83 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getItemSublist(int, int) uses two Integer.TYPE entries. Boxed Integer entries would not
      // match.
      $method_getItemSublist_84 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
      
      // Three-argument getItemSublist(int, int, String). It is kept apart from the two-int
      // overload above.
      $method_getItemSublist_85 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getItems takes no arguments. The filtered variants by class and by type follow.
      $method_getItems_86 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
      
      // getItemsByClass takes a java.lang.Class, like the second parameter of getItemByClass.
      $method_getItemsByClass_87 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      
      // getItemsByType takes a single String, while getItemByType takes two, so they cannot be
      // confused.
      $method_getItemsByType_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getKeywords takes no arguments. setKeywords takes a List.
      $method_getKeywords_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      
      // getLockedBy pairs with the checkout and checkin lookups above, and all take no arguments.
      $method_getLockedBy_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
      
      // getMMAttribute(String) and getMMAttributes() are separate names on MMFolderInterface.
      $method_getMMAttribute_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getMMAttributes takes no arguments, while getMMAttribute before it takes a String.
      $method_getMMAttributes_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
      
      // No-argument getMMPath. Its one-String overload follows.
      $method_getMMPath_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
      
      // getMMPath(String) is stored in _94 so that _93 keeps the no-argument overload.
      $method_getMMPath_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getMMUserAttributes takes no arguments. setMMUserAttributes further down takes a Map.
      $method_getMMUserAttributes_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
      
      // getModifyDate takes no arguments and is resolved on MetadataInterface.
      $method_getModifyDate_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      
      // getName is resolved on PublicObjectInterface. setName further down is resolved on
      // MetadataInterface.
      $method_getName_97 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
      
      // getNote and getNoteAsString are two names with no arguments. addNote above takes a String.
      $method_getNote_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
      
      // getNoteAsString takes no arguments, like getNote before it.
      $method_getNoteAsString_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
      
      // getObjectProperties takes no arguments. setObjectProperties takes a List.
      $method_getObjectProperties_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
      
      // getObjectURI and getPathUrl are resolved on PublicObjectInterface and take no arguments.
      $method_getObjectURI_101 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
      
      // getOwner is resolved on MMFolderInterface. setOwner further down takes a String.
      $method_getOwner_102 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
      
      // getParent takes no arguments. getParentPath on the next line takes a String.
      $method_getParent_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
      
      // getParentPath takes one String and is resolved on MetadataInterface.
      $method_getParentPath_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getParents takes no arguments, unlike getParentPath before it.
      $method_getParents_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      
      // The no-argument getPath is resolved on FolderInterface, while the String overload on the
      // next line is resolved on MetadataInterface.
      $method_getPath_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
      
      // getPath(String) is resolved on MetadataInterface and kept in _107, separate from the
      // FolderInterface lookup in _106.
      $method_getPath_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getPathUrl spells Url in mixed case, unlike getEntityURL, and the lookup must match that
      // spelling.
      $method_getPathUrl_108 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[0]);
      
      // getPaths(String) is a different name from getPath, so it is not an overload of either
      // getPath field.
      $method_getPaths_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The second parameter type comes from the com.ralnoro.services.security package. setPermission
      // further down uses the same two parameter types in the same order.
      $method_getPermission_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      
      // Single-parameter getPermissions(IdentityInterface). The array overload follows.
      $method_getPermissions_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
      
      // "[Ljava.lang.String;" is the JVM name of String[], which is how an array class is named
      // when it is looked up by name. The field that holds it is cached the same way as the
      // interface classes.
      $method_getPermissions_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
      
      // getPreviousVersionNames takes no arguments and is resolved on MetadataInterface.
      $method_getPreviousVersionNames_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      
      // getPrimaryPropertyGroup takes no arguments. Its setter takes a PropertyGroupInterface.
      $method_getPrimaryPropertyGroup_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
      
      // getProcessorInterface(String) on PublicObjectInterface. It pairs with
      // addProcessorInterface above.
      $method_getProcessorInterface_115 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getPrompt() and getPrompts() on the next line are two names on MetadataInterface, not
      // overloads.
      $method_getPrompt_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
      
      // getPrompts takes no arguments, while getPrompt before it is a different name.
      $method_getPrompts_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
      
      // getProperties is resolved on MMFolderInterface, not MMMetadataInterface. setProperties
      // further down is resolved on MMFolderInterface as well.
      $method_getProperties_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
      
      // getPropertyBag takes no arguments. updateFromBag near the end takes a
      // PropertyBagInterface.
      $method_getPropertyBag_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
      
      // getPropertySets takes no arguments and is resolved on MetadataInterface.
      $method_getPropertySets_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
      
      // getPropertyTemplateName is resolved on MMFolderInterface with no arguments.
      $method_getPropertyTemplateName_121 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
      
      // getReadableUrl is resolved on MMFolderInterface with no arguments.
      $method_getReadableUrl_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[0]);
      
      // getRemarksList takes no arguments. setRemarksList takes a List.
      $method_getRemarksList_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      
      // getReposId and getReposKey are separate no-argument names on MetadataInterface.
      $method_getReposId_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      
      // getReposKey takes no arguments and is resolved on MetadataInterface.
      $method_getReposKey_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      
      // getRepository takes no arguments. setRepository further down takes a RepositoryInterface
      // from the information package.
      $method_getRepository_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      
      // getRepositoryEntity takes no arguments and is resolved on MetadataInterface.
      $method_getRepositoryEntity_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      
      // getRepositoryName takes no arguments and is resolved on MetadataInterface.
      $method_getRepositoryName_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
      
      // getResponsibleParties takes no arguments and is resolved on MetadataInterface.
      $method_getResponsibleParties_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
      
      // getState takes no arguments. Its method unboxes the reply to an int.
      $method_getState_130 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[0]);
      
      // getSubfolder(String) on FolderInterface. The two getSubfolders overloads follow.
      $method_getSubfolder_131 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // No-argument getSubfolders, resolved on FolderInterface.
      $method_getSubfolders_132 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
      
      // getSubfolders(boolean), resolved on MMFolderInterface with Boolean.TYPE. It is a different
      // overload from the one above and is stored separately in _133.
      $method_getSubfolders_133 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      
      // getTextAttachment(String) and getTextFile(String) mirror the binary pair above.
      $method_getTextAttachment_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getTextFile takes one String, like getTextAttachment before it.
      $method_getTextFile_135 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getTotalNumberOfItems is resolved on FolderInterface and takes no arguments.
      $method_getTotalNumberOfItems_136 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[0]);
      
      // getTrackingId takes no arguments and is resolved on MetadataInterface.
      $method_getTrackingId_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      
      // getType takes no arguments and is resolved on MetadataInterface.
      $method_getType_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      
      // getTypeDescriptor is resolved on PublicObjectInterface. getType on the line above is
      // resolved on MetadataInterface.
      $method_getTypeDescriptor_139 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
      
      // getUsageVersion takes no arguments and is resolved on MetadataInterface.
      $method_getUsageVersion_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
      
      // getUsedByPrototypes takes no arguments and is resolved on MetadataInterface.
      $method_getUsedByPrototypes_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
      
      // getUserProperties takes no arguments. setUserProperties further down takes a Map.
      $method_getUserProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
      
      // getUsingPrototype takes no arguments. Its setter takes a MetadataInterface.
      $method_getUsingPrototype_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
      
      // getVersion takes a String, unlike the no-argument version lookup at the end.
      $method_getVersion_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // hasDuplicate takes two Strings, while hasDuplicateSubfolder on the next line takes one.
      $method_hasDuplicate_145 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // hasDuplicateSubfolder takes one String and is resolved on FolderInterface.
      $method_hasDuplicateSubfolder_146 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The parameter order is PublicObjectInterface first and then a primitive int, so the second
      // entry is Integer.TYPE.
      $method_insertChild_147 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), Integer.TYPE });
      
      // isAuthorized takes a single String.
      $method_isAuthorized_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // isCompatible takes no arguments and is resolved on MetadataInterface.
      $method_isCompatible_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
      
      // isDeleted takes no arguments and is resolved on MetadataInterface.
      $method_isDeleted_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
      
      // isDestroyed takes no arguments and is resolved on MetadataInterface.
      $method_isDestroyed_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
      
      // isEmpty is resolved on FolderInterface with no arguments.
      $method_isEmpty_152 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new Class[0]);
      
      // isItemNameUnique takes a MetadataInterface and is resolved on FolderInterface.
      $method_isItemNameUnique_153 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // isLoggingEnabled takes a primitive int first and then a String. The int entry must be
      // Integer.TYPE.
      $method_isLoggingEnabled_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // isObjectAlive takes no arguments and is resolved on MetadataInterface.
      $method_isObjectAlive_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
      
      // isReadCompatible takes no arguments and is resolved on MetadataInterface.
      $method_isReadCompatible_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[0]);
      
      // logMessage takes an int, two Strings and a Throwable, in that order. A declaration that
      // uses Exception instead of Throwable would not match.
      $method_logMessage_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
      
      // makeSubfolder(String). The two-String overload is stored separately in _159.
      $method_makeSubfolder_158 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // makeSubfolder(String, String) is kept in its own field so the one-argument overload above
      // stays intact.
      $method_makeSubfolder_159 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // mapNameToFilesystem and mapUrlToFilesystem on the next line share the shape (int, String,
      // String). Only the name tells them apart.
      $method_mapNameToFilesystem_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // mapUrlToFilesystem has the same int, String, String shape as mapNameToFilesystem above.
      $method_mapUrlToFilesystem_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // moveMembersOnOverflow is resolved on FolderInterface and takes no arguments.
      $method_moveMembersOnOverflow_162 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new Class[0]);
      
      // moveTo takes only a FolderInterface, while copyTo above also takes a String.
      $method_moveTo_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      
      // newChild(String, String) is resolved on PublicObjectContainerInterface, not on
      // FolderInterface.
      $method_newChild_164 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // newServiceObject takes no arguments and is resolved on MetadataInterface.
      $method_newServiceObject_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      
      // refresh takes no arguments and is resolved on MetadataInterface.
      $method_refresh_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      
      // removeAccessControl uses the same AccessControlEntryInterface parameter as
      // addAccessControl.
      $method_removeAccessControl_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      
      // removeAssociation is resolved on MMFolderInterface with a MetadataInterface parameter,
      // matching addAssociation.
      $method_removeAssociation_168 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // removeChild is resolved on MutableContainerInterface, as are addChild and insertChild.
      $method_removeChild_169 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      
      // removeDocument reads the DocumentInterface cache that the addDocument lookup filled.
      $method_removeDocument_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      
      // removeExtension takes one String, where addExtension takes three.
      $method_removeExtension_171 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // removeGroup reads the GroupInterface cache that the addGroup lookup filled.
      $method_removeGroup_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      
      // removeImplementor reads the SoftwareComponentInterface cache that the addImplementor
      // lookup filled.
      $method_removeImplementor_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      
      // removeItem(MetadataInterface) on FolderInterface has the same parameter shape as
      // deleteItem, but the two are separate names.
      $method_removeItem_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // removeKeyword takes one String, like addKeyword.
      $method_removeKeyword_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // removeObjectProperty is matched only in its PropertyInterface form.
      $method_removeObjectProperty_176 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      
      // removePermissions(List, List) mirrors addPermissions.
      $method_removePermissions_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // removePrompt reads the prompt cache filled at the addPrompt lookup.
      $method_removePrompt_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      
      // removePropertySet reads the PropertySetInterface cache filled at the addPropertySet
      // lookup.
      $method_removePropertySet_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      
      // removeResponsibleParty reads the Responsibility cache filled at the addResponsibleParty
      // lookup.
      $method_removeResponsibleParty_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      
      // removeSubfolder takes a String, like deleteSubfolder, not a FolderInterface.
      $method_removeSubfolder_181 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // removeUsedByPrototype takes a MetadataInterface, like addUsedByPrototype.
      $method_removeUsedByPrototype_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // removeUserAttribute(String) is resolved on MMFolderInterface.
      $method_removeUserAttribute_183 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // rollback takes no arguments, like commit and startTransaction.
      $method_rollback_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      
      // setAttribute(String, String) has the same shape as addAttribute but is a separate name.
      $method_setAttribute_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setAttributes takes a raw Map, like addAttributes.
      $method_setAttributes_186 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setContentCreateDate takes a java.util.Date, matched exactly. A java.sql type would not
      // match.
      $method_setContentCreateDate_187 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      
      // setContentModifyDate takes a java.util.Date, the same as the create-date setter.
      $method_setContentModifyDate_188 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      
      // setDeleted takes no arguments, unlike most setters here.
      $method_setDeleted_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
      
      // setDescription takes one String and is resolved on MetadataInterface.
      $method_setDescription_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setDocuments takes a List and is resolved on MetadataInterface.
      $method_setDocuments_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setExtensions takes a List and is resolved on MetadataInterface.
      $method_setExtensions_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setFolderType takes one String and is resolved on FolderInterface.
      $method_setFolderType_193 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setGUID(String). The exact-case name must match the interface declaration.
      $method_setGUID_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setGeneralProperties takes a Map and is resolved on MMMetadataInterface.
      $method_setGeneralProperties_195 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setGroups takes a List and is resolved on MetadataInterface.
      $method_setGroups_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setIndicatorDefined takes a String.
      $method_setIndicatorDefined_197 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setKeywords takes a List and is resolved on MetadataInterface.
      $method_setKeywords_198 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setMMAttribute(String, String) and setMMAttributes(Map) are two names on
      // MMFolderInterface.
      $method_setMMAttribute_199 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setMMAttributes takes a Map and is resolved on MMFolderInterface.
      $method_setMMAttributes_200 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setMMUserAttributes takes a Map and is resolved on MMFolderInterface.
      $method_setMMUserAttributes_201 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setName takes one String and is resolved on MetadataInterface.
      $method_setName_202 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setObjectProperties takes a List and is resolved on MetadataInterface.
      $method_setObjectProperties_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setOwner takes one String and is resolved on MMFolderInterface.
      $method_setOwner_204 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setPermission(IdentityInterface, PermissionInterface) uses the same parameter order as
      // getPermission.
      $method_setPermission_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      
      // The parameter is PropertyGroupInterface, matched exactly.
      $method_setPrimaryPropertyGroup_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
      
      // setPrompt reads the same prompt cache as addPrompt and removePrompt.
      $method_setPrompt_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      
      // setPrompts takes a List and is resolved on MetadataInterface.
      $method_setPrompts_208 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setProperties takes a Map and is resolved on MMFolderInterface.
      $method_setProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setRemarksList takes a List and is resolved on MetadataInterface.
      $method_setRemarksList_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // RepositoryInterface sits in com.ralnoro.services.information, one package above metadata.
      $method_setRepository_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      
      // setUserProperties takes a Map and is resolved on MMFolderInterface.
      $method_setUserProperties_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setUsingPrototype(MetadataInterface) is the setter for getUsingPrototype.
      $method_setUsingPrototype_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // startTransaction takes no arguments.
      $method_startTransaction_214 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      
      // toByteArray takes no arguments.
      $method_toByteArray_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
      
      // transactionEvent takes a MetadataInterface, the same type addTransactionListener accepts.
      $method_transactionEvent_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // uncheckout takes no arguments and is resolved on MetadataInterface.
      $method_uncheckout_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      
      // update takes no arguments and is resolved on MetadataInterface.
      $method_update_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
      
      // The parameter type PropertyBagInterface is in the metadata.propertybag subpackage.
      $method_updateFromBag_219 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
      
      // This is the last lookup and the highest suffix, 220. A new remote method needs its own
      // field and a lookup here, and its suffix must not reuse an existing number.
      $method_version_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
      
    }
    catch (NoSuchMethodException localNoSuchMethodException) {
      // A checked NoSuchMethodException cannot escape a static initializer, so it is rethrown as
      // an Error. Because NoSuchMethodError is already an Error, it propagates without being
      // wrapped in ExceptionInInitializerError. The class is then left in a failed state, and
      // later attempts to use it fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

  // Loads a class by name; a missing class surfaces as a linkage error.
  static Class class$(String className)
  {
    // Class.forName with one argument loads through the class loader that defined this class. It
    // also initializes the class it loads.
    try {
      // The static block calls this whenever a cache field is still null. For the name
      // "[Ljava.lang.String;" it returns the String[] array class.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into a linkage error so the caller needs no
      // throws clause. Only the message is kept and the original exception is not attached as a
      // cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Stores the RemoteRef that names one remote object. All instances share the static Method table
   * and differ only in this reference, and creating the first instance runs the static block if it
   * has not yet run.
   */
  public PerformanceMonitor_Stub(RemoteRef ref)
  {
    // RemoteStub stores this reference in ref, and every method below sends its call through it.
    // Nothing else in this class holds connection state.
    super(ref);
  }

  /**
   * Sends a no-argument add to the remote object through slot 0. Nothing comes back, so returning
   * without an exception is the only sign that the call completed.
   */
  public void add() throws ServiceException, RemoteException
  {
    try
    {
      // The long is the method hash that RemoteRef.invoke uses to name the operation. It must
      // equal the server's value for the same signature, so renaming a method or changing its
      // parameters without updating this number breaks the call at run time. Methods with no
      // parameters pass null instead of an argument array.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException e)
    {
      // The catch order matters. Unchecked exceptions, remote failures and the declared
      // ServiceException go back to the caller unchanged, and only then does the general Exception
      // clause run. Java rejects a subclass catch placed after its superclass, so Exception has to
      // stay last.
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception the server raises is not declared on this method, so it is
      // wrapped. UnexpectedException extends RemoteException, so callers see it as a remote
      // failure with the original exception as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one access-control entry through slot 1. It returns nothing, and a ServiceException from
   * the server reaches the caller as itself.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      // Arguments are serialized unless they are remote objects themselves. An argument that
      // cannot be serialized fails as a RemoteException before the server method runs.
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the associated object through slot 2, the MMFolderInterface lookup. Depending on its
   * type, the argument travels as a remote reference or as a serialized copy.
   */
  public void addAssociation(MetadataInterface association)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name and value as a two-element array in that order. The server binds them by position
   * under the hash 761079132610767109L.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the whole map as one argument through slot 4. No check happens here, so a null map is
   * sent as null.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Uploads through slot 5 and returns the server's ContentInterface. ItemAlreadyExistsException
   * has no catch of its own, so whether it arrives as itself or wrapped depends on whether it
   * extends ServiceException.
   */
  public ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter stream, String name, Map attributes)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The result comes back as Object and is then cast. Because the cast is inside the try, a
      // result of the wrong type throws ClassCastException, which passes through the
      // RuntimeException clause unchanged and is not wrapped.
      Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name, attributes }, -1495899990397135297L);

      return (ContentInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends stream, name and flag through slot 6 and returns a ContentInterface. For example, a
   * false flag travels as Boolean.FALSE.
   */
  public ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter stream, String name, boolean flag)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The argument array holds only objects, so the primitive flag is boxed. The shared Boolean
      // constants are reused, so no new object is created for each call.
      Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name, flag ? Boolean.TRUE : Boolean.FALSE }, 8855225056847518263L);

      return (ContentInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the child through slot 7, which was resolved on MutableContainerInterface. The method
   * returns nothing.
   */
  public void addChild(PublicObjectInterface child)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one DocumentInterface through slot 8. removeDocument uses the same parameter type with
   * its own slot and hash.
   */
  public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends three Strings in the order name, value, type through slot 9. Reordering them would still
   * marshal but bind the values to the wrong parameters.
   */
  public void addExtension(String name, String value, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_9, new Object[] { name, value, type }, -8576251689251054743L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one GroupInterface through slot 10 and returns nothing.
   */
  public void addGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name then text through slot 11, which was resolved on MMFolderInterface.
   */
  public void addHistory(String name, String text)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addHistory_11, new Object[] { name, text }, 1291587196713431389L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one SoftwareComponentInterface through slot 12 and returns nothing.
   */
  public void addImplementor(SoftwareComponentInterface component)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addImplementor_12, new Object[] { component }, 3671917689200591261L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the item through slot 13 on FolderInterface. Unlike addNewItem, it hands over an
   * existing object and gets nothing back.
   */
  public void addItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one keyword through slot 14. This method declares ServiceException, while removeKeyword
   * does not.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends type first and name second through slot 15, then casts the reply to MetadataInterface.
   */
  public MetadataInterface addNewItem(String type, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // A null result from the server casts without error, so the caller receives null and no
      // exception.
      Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] { type, name }, -4082275052932016335L);

      return (MetadataInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one note String through slot 16 on MMFolderInterface.
   */
  public void addNote(String note)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one PropertyInterface through slot 17 with its own hash, kept apart from the four-String
   * overload in slot 18.
   */
  public void addObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends name, value, type and description in that order through slot 18. Its hash,
   * -623876053988348648L, differs from the single-argument overload's.
   */
  public void addObjectProperty(String name, String value, String type, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, description }, -623876053988348648L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends two Lists through slot 19, identities first and permissions second.
   */
  public void addPermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the name, then the processor, through slot 20 on PublicObjectInterface.
   */
  public void addProcessorInterface(String name, ProcessorInterface processor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one prompt through slot 21 and returns nothing.
   */
  public void addPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one PropertySetInterface through slot 22 and returns nothing.
   */
  public void addPropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one RemarksInterface through slot 23 and returns nothing.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one Responsibility through slot 24 and returns nothing.
   */
  public void addResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one FolderInterface through slot 25 and returns nothing.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends reader, name and attributes through slot 26 and returns the server's ContentInterface.
   */
  public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { reader, name, attributes }, 7153395595760515994L);

      return (ContentInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends reader, name and flag through slot 27 and returns a ContentInterface.
   */
  public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean flag)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The flag is boxed for the same reason as in addBinaryFile. The argument order (reader,
      // name, flag) must match the server signature that the hash identifies.
      Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[] { reader, name, flag ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);

      return (ContentInterface)result; } catch (RuntimeException e) {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one listener through slot 28. Only RemoteException is declared, so any other checked
   * exception from the server is wrapped.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
    }
    catch (RuntimeException e)
    {
      // There is no ServiceException clause here, so a ServiceException from the server falls
      // through to the general clause below and reaches the caller wrapped in UnexpectedException.
      throw e; } catch (RemoteException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one prototype through slot 29 and returns nothing.
   */
  public void addUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Calls checkin through slot 30 and returns nothing.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      // Checkin, checkout and commit take no arguments and pass null. Each is a separate round
      // trip, so a failure after checkout leaves the outcome to the server, and this proxy keeps
      // no local state to undo.
      this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Calls checkout through slot 31. No lock state is kept in this stub, so getLockedBy must ask
   * the server.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Calls commit through slot 32 and returns nothing.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
    }
    catch (RuntimeException e)
    {
      throw e; } catch (RemoteException e) {
      throw e; } catch (ServiceException e) {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

	/**
	 * Sends the target folder and a type String through slot 33 and returns the reply as a
	 * MetadataInterface.
	 */
	public MetadataInterface copyTo(FolderInterface fcoFolder,
			String metadataType) throws ServiceException, RemoteException {
		try {
			// The long literal is the method hash that RemoteRef.invoke sends for the server to
			// choose the target method. It must stay paired with this exact signature. Changing a
			// parameter type or the return type without changing the hash makes the server fail to
			// find the method or call the wrong one.
			Object obj = this.ref.invoke(this,
					$method_copyTo_33,
					new Object[] { fcoFolder, metadataType },
					-8693026299199155888L);

			return (MetadataInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one String through slot 34 and returns an int. The Integer reply is unboxed on return.
	 */
	public int countAssociatedObjects(String relatedObject)
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_countAssociatedObjects_34, new Object[] { relatedObject },
					-8632884651968850056L);

			// The result comes back boxed. If it were null, unboxing to int would throw
			// NullPointerException. That exception passes through the RuntimeException clause
			// unwrapped.
			return (Integer) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls delete through slot 35 and returns nothing.
	 */
	public void delete() throws ServiceException, RemoteException {
		try {
			// A method with no parameters passes null, not an empty array, as the argument list.
			this.ref.invoke(this, $method_delete_35,
					null, 5524676105212060426L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends a single attribute name through slot 36.
	 */
	public void deleteAttribute(String attr) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteAttribute_36,
					new Object[] { attr }, -7430859456983296692L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The list is marshalled as one argument, so its elements must be serializable for the call to
	 * go out. An empty list is sent as is.
	 */
	public void deleteAttributes(List attrList) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteAttributes_37,
					new Object[] { attrList }, 5911159917882062437L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The item is marshalled like any other argument. If it is an exported remote object, the
	 * server receives a reference to it; otherwise it receives a serialized copy, and changes made
	 * there do not reach the caller's object.
	 */
	public void deleteItem(MetadataInterface item) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteItem_38,
					new Object[] { item }, -237655255180519283L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends the single String argument through slot 39 on FolderInterface.
	 */
	public void deleteSubfolder(String metadataType) throws ServiceException,
			RemoteException {
		try {
			this.ref.invoke(this, $method_deleteSubfolder_39,
					new Object[] { metadataType }, 6688590737044009946L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Only RemoteException is declared here. A checked ServiceException from the remote side would
	 * therefore reach the caller wrapped in UnexpectedException rather than as itself.
	 */
	public void destroy() throws RemoteException {
		try {
			this.ref.invoke(this, $method_destroy_40,
					null, 6818594404755407126L);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 41 with no arguments and casts the reply to LifecycleInterface. A null reply is
	 * returned as null.
	 */
	public LifecycleInterface findParentLifecycle() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentLifecycle_41, null,
					7437220525979490569L);

			return (LifecycleInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 42 with no arguments and casts the reply to FolderInterface.
	 */
	public FolderInterface findParentObject() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentObject_42, null,
					3393133954005604187L);

			return (FolderInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 43 with no arguments and casts the reply to ProjectInterface.
	 */
	public ProjectInterface findParentProject() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentProject_43, null,
					-5669489369252394491L);

			return (ProjectInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 44 with no arguments and casts the reply to VersionInterface.
	 */
	public VersionInterface findParentVersion() throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_findParentVersion_44, null,
					365826195154797513L);

			return (VersionInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 45 and returns the reply as a List, without copying it.
	 */
	public List getAccessControls() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAccessControls_45, null,
					2025869076689622458L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 46, resolved on MMMetadataInterface, and casts the reply to Map.
	 */
	public Map getAllPropertiesMap() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAllPropertiesMap_46, null,
					8491287821672854026L);

			return (Map) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one String through slot 47 and returns a List.
	 */
	public List getAssociatedObjects(String relatedObject)
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAssociatedObjects_47, new Object[] { relatedObject },
					-8148529290345755162L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * This method also declares FileNotFoundException, so it has a catch that lets it through
	 * unwrapped. Removing that catch would make a missing attachment appear as
	 * UnexpectedException.
	 */
	public ContentInterface getAttachmentContent(String attachmentName)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAttachmentContent_48, new Object[] { attachmentName },
					-1960948503673154861L);

			return (ContentInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one attribute ID through slot 49 and returns the String reply. A null reply is
	 * returned as null.
	 */
	public String getAttribute(String attribID) throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAttribute_49, new Object[] { attribID },
					2963675235010960570L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 50 and returns the Map reply as it came back from the server.
	 */
	public Map getAttributes() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getAttributes_50,
					null, 763275660637133954L);

			return (Map) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 51 and casts the reply to AuthorizationUtilInterface.
	 */
	public AuthorizationUtilInterface getAuthorizationUtil()
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getAuthorizationUtil_51, null,
					-999185121169981046L);

			return (AuthorizationUtilInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one name through slot 52 and returns an InputStream. FileNotFoundException has its own
	 * catch, so it is not wrapped.
	 */
	public InputStream getBinaryAttachment(String name)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getBinaryAttachment_52, new Object[] { name },
					-4434508598421637295L);

			return (InputStream) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one name through slot 53 and returns an InputStream. The catches match
	 * getBinaryAttachment's.
	 */
	public InputStream getBinaryFile(String name) throws ServiceException,
			FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getBinaryFile_53, new Object[] { name },
					827945639094940671L);

			return (InputStream) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends the index through slot 54 and casts the reply to PublicObjectInterface.
	 */
	public PublicObjectInterface getChildAt(int index) throws ServiceException,
			RemoteException {
		try {
			// The primitive index is boxed, because the argument array holds only objects. No
			// range check is done on this side. An out-of-range index travels to the remote
			// object, and whatever it throws comes back through the catches below.
			Object obj = this.ref.invoke(this, $method_getChildAt_54,
					new Object[] { new Integer(index) }, -5303568000893013556L);

			return (PublicObjectInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 55 and returns an int. The Integer reply is unboxed on return, so a null reply
	 * throws NullPointerException.
	 */
	public int getChildCount() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getChildCount_55,
					null, -4047708983218406137L);

			return (Integer) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 56 with no arguments and returns a List.
	 */
	public List getChildren() throws ServiceException, RemoteException {
		try {
			// The no-argument overload. Its hash differs from the one used by getChildren(String),
			// so the two are never confused on the server.
			Object obj = this.ref.invoke(this, $method_getChildren_56,
					null, -959599642688700452L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one name through slot 57 and returns a List.
	 */
	public List getChildren(String name) throws ServiceException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getChildren_57, new Object[] { name },
					-7516628806672210400L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Like destroy, this declares only RemoteException. The returned Comparator is whatever object
	 * was unmarshalled. If it is not serializable or remote, the call fails in marshalling instead
	 * of returning.
	 */
	public Comparator getComparator() throws RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getComparator_58,
					null, -2334929987352635315L);

			return (Comparator) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 59 and casts the reply to PublicObjectContainerInterface.
	 */
	public PublicObjectContainerInterface getContainer()
			throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getContainer_59,
					null, 3548151657593238510L);

			return (PublicObjectContainerInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends one name through slot 60 and returns a ContentInterface. FileNotFoundException passes
	 * through unwrapped.
	 */
	public ContentInterface getContent(String contentName)
			throws ServiceException, FileNotFoundException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getContent_60,
					new Object[] { contentName }, 2866950258644469729L);

			return (ContentInterface) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (FileNotFoundException filenotfoundexception) {
			throw filenotfoundexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 61 and returns the reply as a Date.
	 */
	public Date getContentCreateDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentCreateDate_61, null,
					-6786159478504750201L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 62 and casts the reply to ContentInfo.
	 */
	public ContentInfo getContentInfo() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentInfo_62, null,
					8273143324107921735L);

			return (ContentInfo) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Sends the boolean through slot 63 and returns a List.
	 */
	public List getContentItems(boolean descending) throws ServiceException,
			RemoteException {
		try {
			// The flag is sent as one of the two shared Boolean constants. For example, true goes
			// out as Boolean.TRUE and is unboxed back to true on the server.
			Object obj = this.ref.invoke(this,
					$method_getContentItems_63,
					new Object[] { descending ? Boolean.TRUE : Boolean.FALSE },
					-7352497924146843144L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 64 and returns the reply as a Date.
	 */
	public Date getContentModifyDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this,
					$method_getContentModifyDate_64, null,
					-2539239537873965391L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 65 and returns the reply as a Date.
	 */
	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getCreateDate_65,
					null, 8951706297049082161L);

			return (Date) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * No ServiceException is declared. A checked failure on the remote side other than
	 * RemoteException arrives wrapped in UnexpectedException.
	 */
	public String getDescription() throws RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getDescription_66,
					null, 6422245352532609268L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * Calls slot 67 and returns a List.
	 */
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getDocuments_67,
					null, 9220837545405194418L);

			return (List) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so it has no catch of its own. It is rethrown unchanged
	 * by the RuntimeException clause. Listing it in the throws clause only documents it for
	 * callers.
	 */
	public String getEntityKey() throws ServiceException, IllegalStateException,
			RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getEntityKey_68,
					null, -4451258846044427579L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

	/**
	 * The URL is returned as the plain String the remote side produced. No parsing or checking
	 * happens here, so a null or malformed value reaches the caller unchanged.
	 */
	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object obj = this.ref.invoke(this, $method_getEntityURL_69,
					null, -7922427105319074282L);

			return (String) obj;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (ServiceException serviceexception) {
			throw serviceexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception",
					exception);
		}
	}

  /**
   * Every accessor below follows the same steps. It packs its arguments in order, calls ref.invoke
   * with its own handle and hash, casts the result to the declared return type, and sorts
   * exceptions so callers see only the types the signature allows plus UnexpectedException.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long is the operation hash that the remote side uses to choose which method to run. It
      // is derived from the method's name and parameter types. Any change to this signature
      // changes the hash, so the stub and the server must always be changed together, or the call
      // fails at dispatch. Passing null rather than an empty array marks a call with no
      // parameters.
      Object result = this.ref.invoke(this, $method_getExtensions_70, null, -6484744825045916060L);
      // The cast sits inside the try. If the remote side returns a value of another type, the
      // ClassCastException goes out through the RuntimeException catch unchanged. A null result
      // passes the cast and reaches the caller as null.
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      // Unchecked exceptions are rethrown first and unchanged, so the final catch never wraps
      // them. This includes failures raised while the result is cast.
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      // This catch must come before the catch of Exception. Java requires a subclass to be caught
      // before its superclass. Connection and marshalling failures must also reach the caller as
      // RemoteException rather than wrapped.
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      // ServiceException is in this method's throws clause, so it passes through as it is instead
      // of being wrapped.
      throw serviceException;
    }
    catch (Exception exception)
    {
      // Any other checked exception cannot be declared here. It is wrapped so the method keeps its
      // signature, and the original is kept as the cause for diagnosis.
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 71 and returns a String. Both ServiceException and RemoteException pass through.
   */
  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getFolderType_71, null, 82485119353721794L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * getGUID declares only RemoteException, so there is no ServiceException catch. Every checked
   * exception other than RemoteException, including ServiceException, arrives at the caller
   * wrapped in UnexpectedException.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGUID_72, null, 3260985488095191836L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 73 on MMMetadataInterface and returns a Map.
   */
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGeneralProperties_73, null, -7399677858684942998L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 74 and returns a List.
   */
  public List getGroups()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getGroups_74, null, -563451600141922064L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 75 and returns a List.
   */
  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistory_75, null, -4171200044995156183L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 76 and returns a String.
   */
  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getHistoryAsString_76, null, 6644789292711526358L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 77 on PublicObjectInterface and returns a String.
   */
  public String getIdentifier()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentifier_77, null, -8978735495292764410L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 78 and returns a List.
   */
  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 79 and returns a List.
   */
  public List getImplementors()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getImplementors_79, null, -1342738320897971246L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Like getGUID, this declares only RemoteException. Any other checked exception from the remote
   * side is wrapped rather than rethrown.
   */
  public String getIndicatorDefined()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getIndicatorDefined_80, null, 8773190400344571600L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one name through slot 81 and casts the reply to MetadataInterface. A null reply is
   * returned as null.
   */
  public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // The argument array follows the parameter order. The remote side unmarshals by position, so
      // reordering the array passes values to the wrong parameters.
      Object result = this.ref.invoke(this, $method_getItem_81, new Object[] { name }, 4163538316302492373L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends a name and a Class through slot 82 and casts the reply to MetadataInterface.
   */
  public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException
  {
    try
    {
      // The Class argument is serialized like any other value. The receiving side has to be able
      // to load that class, or the call fails during unmarshalling.
      Object result = this.ref.invoke(this, $method_getItemByClass_82, new Object[] { name, itemClass }, 1826641818706392452L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends name and type through slot 83 and casts the reply to MetadataInterface.
   */
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both Strings are positional: name first, type second. Swapping them still marshals without
      // error but looks up the wrong item.
      Object result = this.ref.invoke(this, $method_getItemByType_83, new Object[] { name, type }, -3051022734743352874L);
      return (MetadataInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends start and count through slot 84. For example, start 10 and count 5 go out as Integer 10
   * and Integer 5.
   */
  public List getItemSublist(int start, int count)
    throws ServiceException, RemoteException
  {
    try
    {
      // The int parameters are boxed because invoke takes an Object array. The remote side unboxes
      // them in the same order, start then count.
      Object result = this.ref.invoke(this, $method_getItemSublist_84, new Object[] { new Integer(start), new Integer(count) }, -7077934152128504106L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends start, count and a String through slot 85, which has its own hash.
   */
  public List getItemSublist(int start, int count, String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same boxing as the two-argument form, with the String appended third to match the longer
      // signature.
      Object result = this.ref.invoke(this, $method_getItemSublist_85, new Object[] { new Integer(start), new Integer(count), arg }, 2883209696978963991L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 86 and returns a List.
   */
  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItems_86, null, -5479756850677035350L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one Class through slot 87 and returns a List.
   */
  public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException
  {
    try
    {
      // A single Class argument is sent inside a one-element array. The receiving side must be
      // able to load the class.
      Object result = this.ref.invoke(this, $method_getItemsByClass_87, new Object[] { itemClass }, -8715157264329806954L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one type String through slot 88 and returns a List.
   */
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getItemsByType_88, new Object[] { type }, 6864106479745156699L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception is wrapped by the last catch.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getKeywords_89, null, -232382517811083357L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 90 and returns a String.
   */
  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getLockedBy_90, null, 5286113507560349541L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one name through slot 91 on MMFolderInterface and returns a String.
   */
  public String getMMAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttribute_91, new Object[] { name }, 8535787158898804190L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 92 and returns a Map.
   */
  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMAttributes_92, null, 8995795646770976036L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 93 with no arguments. ServiceException passes through unwrapped here.
   */
  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_93, null, 7160793460500681065L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Unlike getMMPath(), this overload does not declare ServiceException. The two variants
   * therefore report the same remote error differently: wrapped here, rethrown there.
   */
  public String getMMPath(String arg)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMPath_94, new Object[] { arg }, 2975879766245060420L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 95 and returns a Map.
   */
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getMMUserAttributes_95, null, 7167995970191445370L);
      return (Map)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 96 and returns a Date.
   */
  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModifyDate_96, null, -6340275859991883193L);
      return (Date)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception comes back wrapped in
   * UnexpectedException.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getName_97, null, 6317137956467216454L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 98 and returns the reply as a List.
   */
  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNote_98, null, 5211786214878768372L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 99 and returns a String.
   */
  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getNoteAsString_99, null, -2232222822509168669L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 100 and returns a List.
   */
  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectProperties_100, null, 3790727268128200946L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 101 and casts the reply to java.net.URI.
   */
  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getObjectURI_101, null, -3389451203774971578L);
      return (URI)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Declares only RemoteException, so every other checked exception is wrapped by the last catch.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getOwner_102, null, 6336215406482676905L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 103 and casts the reply to FolderInterface.
   */
  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParent_103, null, -2900055588143422843L);
      return (FolderInterface)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one String through slot 104 and returns a String.
   */
  public String getParentPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParentPath_104, new Object[] { arg }, 7561765735949755548L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 105 and returns a List.
   */
  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getParents_105, null, -571488120429575443L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Unlike getPath(String), this overload declares only RemoteException, so a ServiceException
   * from the remote side arrives wrapped.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_106, null, -5251162632552855607L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Sends one String through slot 107 on MetadataInterface. ServiceException passes through here,
   * unlike in getPath().
   */
  public String getPath(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPath_107, new Object[] { arg }, -7796083542636641799L);
      return (String)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * IllegalStateException is unchecked, so declaring it changes nothing in handling. It passes
   * through the RuntimeException catch like any other runtime failure.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getPathUrl_108, null, -5852690016123371910L);
      return (PathUrl)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Calls slot 109 on MetadataInterface and returns a List.
   */
  public List getPaths(String arg)
    throws ServiceException, RemoteException
  {
    try
    {
      // The String is the only argument and goes first in the array. A null value is marshalled as
      // null and reaches the remote method as null.
      Object result = this.ref.invoke(this, $method_getPaths_109, new Object[] { arg }, 4691299650759510396L);
      return (List)result;
    }
    catch (RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch (RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (ServiceException serviceException)
    {
      throw serviceException;
    }
    catch (Exception exception)
    {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

    /**
     * Sends identity then permission through slot 110 and casts the reply to PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            // The long argument is the method hash that the RMI runtime sends so the server can
            // pick which method to run. It is tied to this exact signature. If a parameter type or
            // the method name changes without a matching hash, the server can no longer match the
            // call to the intended method.
            Object result = this.ref.invoke(this, $method_getPermission_110,
                    new Object[] { identity, permission }, -3552837499407280324L);
            // The cast sits inside the try, so a result of the wrong type raises
            // ClassCastException. The RuntimeException branch below rethrows it unchanged rather
            // than wrapping it.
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
     * Sends one identity through slot 111 and returns a List.
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            // The identity is the only element, so this call matches the single-parameter
            // overload's hash rather than slot 112's.
            Object result = this.ref.invoke(this, $method_getPermissions_111,
                    new Object[] { identity }, -1111078348527248939L);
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
     * Sends the identity and a String array through slot 112 and returns a List.
     */
    public List getPermissions(IdentityInterface identity, String[] names) throws ServiceException, RemoteException {
        try {
            // The String[] travels as one argument, as a serialized array. A null array is sent as
            // null.
            Object result = this.ref.invoke(this, $method_getPermissions_112,
                    new Object[] { identity, names }, 2644692351012011472L);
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
     * Calls slot 113 and returns a List.
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Methods without parameters pass null as the argument array rather than an empty
            // array.
            Object result = this.ref.invoke(this, $method_getPreviousVersionNames_113, null, 7204703858847556635L);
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
     * Calls slot 114 and casts the reply to PropertyGroupInterface.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_114, null, 2631389917080472673L);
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
     * Sends one name through slot 115 and casts the reply to ProcessorInterface.
     */
    public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getProcessorInterface_115,
                    new Object[] { name }, -7455685152787409860L);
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
     * Calls slot 116 and casts the reply to BaseOMRPromptInterface.
     */
    public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPrompt_116, null, -8198014781657294358L);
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
     * Calls slot 117 and returns a List.
     */
    public List getPrompts() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPrompts_117, null, -1197915598759181214L);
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
     * The throws clause lists RemoteException before ServiceException, unlike its neighbours. This
     * order does not matter, because both are still caught and rethrown as they are.
     */
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            Object result = this.ref.invoke(this, $method_getProperties_118, null, -1106738996309419255L);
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
     * Calls slot 119 and casts the reply to PropertyBagInterface.
     */
    public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPropertyBag_119, null, -8497447935041176273L);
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
     * Calls slot 120 and returns a List.
     */
    public List getPropertySets() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPropertySets_120, null, -8924469251878218100L);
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
     * Only RemoteException is declared here. A ServiceException raised on the server therefore
     * reaches the caller wrapped in UnexpectedException, not as a ServiceException. getReposId,
     * getRepository, getRepositoryEntity, getRepositoryName, getState, getTrackingId, getType and
     * getUsageVersion behave the same way.
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getPropertyTemplateName_121, null, -362215203901184215L);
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
     * Calls slot 122 and returns a String. Both ServiceException and RemoteException pass through.
     */
    public String getReadableUrl() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getReadableUrl_122, null, -8380096090967485018L);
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
     * Calls slot 123 and returns a List.
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getRemarksList_123, null, -2226885436011130726L);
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
     * Calls slot 124 and returns a String. Only RemoteException is declared.
     */
    public String getReposId() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getReposId_124, null, -6821354962582609225L);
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
     * Calls slot 125 and returns a String. ServiceException passes through, unlike in getReposId.
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getReposKey_125, null, -129831054376263649L);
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
     * Calls slot 126 and casts the reply to RepositoryInterface. Only RemoteException is declared.
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getRepository_126, null, -111660984176700213L);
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
     * The result is returned without a cast, so the caller decides its type and no
     * ClassCastException can arise here.
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getRepositoryEntity_127, null, 7600504658432399519L);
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
     * Calls slot 128 and returns a String. Only RemoteException is declared.
     */
    public String getRepositoryName() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getRepositoryName_128, null, -3871187540895422399L);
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
     * Calls slot 129 and returns a List.
     */
    public List getResponsibleParties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getResponsibleParties_129, null, -2103850685834747036L);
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
     * A primitive return value arrives boxed as an Integer. A null result throws
     * NullPointerException on unboxing, and a different type throws ClassCastException. Both are
     * rethrown unwrapped by the RuntimeException branch.
     */
    public int getState() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getState_130, null, 905183520575560769L);
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one name through slot 131 and casts the reply to FolderInterface.
     */
    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getSubfolder_131,
                    new Object[] { name }, 311806701885225692L);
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
     * Calls slot 132 with no arguments and returns a List.
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getSubfolders_132, null, -137746283044323391L);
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
     * The argument array holds only Objects, so the primitive flag is boxed. The shared
     * Boolean.TRUE and Boolean.FALSE constants are used instead of a new Boolean.
     */
    public List getSubfolders(boolean flag) throws ServiceException, RemoteException {
        try {
            // The boolean overload must keep its own Method field and hash. If it used the
            // no-argument entry, the argument count would no longer match the method being
            // invoked.
            Object result = this.ref.invoke(this, $method_getSubfolders_133,
                    new Object[] { flag ? Boolean.TRUE : Boolean.FALSE }, -4451292950316998623L);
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
     * Besides ServiceException, this method forwards FileNotFoundException and
     * UnsupportedEncodingException unwrapped. All three I/O-related types, RemoteException
     * included, are IOExceptions, but none is a subclass of another. Their relative order is
     * therefore free, as long as each stays ahead of the final Exception branch.
     */
    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getTextAttachment_134,
                    new Object[] { name }, 7208091939597851572L);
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
     * getTextFile uses the same exception handling as getTextAttachment. It differs only in the
     * Method field and the hash.
     */
    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException,
            UnsupportedEncodingException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getTextFile_135,
                    new Object[] { name }, 7376027017139659472L);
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
     * The count comes back boxed and is unboxed here. It has the same NullPointerException and
     * ClassCastException behaviour as getState, while ServiceException is also passed through.
     */
    public int getTotalNumberOfItems() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getTotalNumberOfItems_136, null, -7302201203350212350L);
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

    /**
     * Calls slot 137 and unboxes the Integer reply to int. Only RemoteException is declared.
     */
    public int getTrackingId() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getTrackingId_137, null, -525969323502907592L);
            // A null reply makes intValue throw NullPointerException, which leaves through the
            // RuntimeException catch.
            return ((Integer) result).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Calls slot 138 and returns a String. Only RemoteException is declared.
     */
    public String getType() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getType_138, null, 6339767745089472097L);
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
     * Calls slot 139 and casts the reply to TypeDescriptorInterface.
     */
    public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getTypeDescriptor_139, null, -976193137741915495L);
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
     * Calls slot 140 and casts the reply to UsageVersion. Only RemoteException is declared.
     */
    public UsageVersion getUsageVersion() throws RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getUsageVersion_140, null, 2479627007455517193L);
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
     * Calls slot 141 and returns a List.
     */
    public List getUsedByPrototypes() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getUsedByPrototypes_141, null, -871703469105856936L);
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
     * Calls slot 142 and returns a Map.
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getUserProperties_142, null, -3820836364472106488L);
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
     * Calls slot 143 and casts the reply to MetadataInterface.
     */
    public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getUsingPrototype_143, null, 5007665736335369826L);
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
     * Sends one String through slot 144 and casts the reply to MetadataInterface.
     */
    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getVersion_144,
                    new Object[] { version }, -7387317183264214761L);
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
     * The boolean result arrives boxed as a Boolean. A null result throws NullPointerException on
     * unboxing. The name and type are sent in this order, which must match the server method's
     * parameter order.
     */
    public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_hasDuplicate_145,
                    new Object[] { name, type }, -2389882877093995115L);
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
     * The Boolean is unboxed the same way as in hasDuplicate. The single name argument is wrapped
     * in a one-element array.
     */
    public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_hasDuplicateSubfolder_146,
                    new Object[] { name }, -5634004295841982079L);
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
	 * Sends the child and the index through slot 147, resolved on MutableContainerInterface. For
	 * example, index 3 goes out as Integer 3.
	 */
	public void insertChild(PublicObjectInterface child, int index)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The long literal is the RMI method hash for insertChild's exact signature, and the
			// remote side uses it to choose the target method. Renaming the method or changing its
			// parameter types requires a new hash and matching server code, or the call no longer
			// dispatches. The int index is boxed into an Integer because invoke takes only an
			// Object array.
			this.ref.invoke(this, $method_insertChild_147, new Object[] { child, new Integer(index) }, -1596181210257402746L);
			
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
	 * Sends one permission String through slot 148 and unboxes the Boolean reply.
	 */
	public boolean isAuthorized(String permission)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isAuthorized_148, new Object[] { permission }, -7458754144697034750L);
			
			// The cast assumes the remote side returns a Boolean. A null result makes booleanValue
			// throw NullPointerException, which leaves through the RuntimeException catch
			// unchanged.
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 149 and unboxes the Boolean reply. Only RemoteException is declared.
	 */
	public boolean isCompatible()
	    throws RemoteException
	{
		try
		{
			// No-argument methods pass null rather than an empty array as the parameter list.
			Object result = this.ref.invoke(this, $method_isCompatible_149, null, 4396838762240044315L);
			
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 150 and unboxes the Boolean reply. Only RemoteException is declared.
	 */
	public boolean isDeleted()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isDeleted_150, null, 8099807911319441201L);
			
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 151 and unboxes the Boolean reply. Only RemoteException is declared.
	 */
	public boolean isDestroyed()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isDestroyed_151, null, -1148092397092838689L);
			
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 152 and unboxes the Boolean reply. ServiceException passes through.
	 */
	public boolean isEmpty()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isEmpty_152, null, 9136275027625107786L);
			
			return ((Boolean) result).booleanValue();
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
	 * Sends one item through slot 153 and unboxes the Boolean reply.
	 */
	public boolean isItemNameUnique(MetadataInterface item)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isItemNameUnique_153, new Object[] { item }, -3120174108419834345L);
			
			return ((Boolean) result).booleanValue();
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
	 * Sends level and context through slot 154 and unboxes the Boolean reply.
	 */
	public boolean isLoggingEnabled(int level, String context)
	    throws RemoteException
	{
		try
		{
			// The level is boxed ahead of the context string to match the parameter order of
			// isLoggingEnabled.
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_154, new Object[] { new Integer(level), context }, 2969419144513885340L);
			
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 155 and unboxes the Boolean reply. ServiceException passes through.
	 */
	public boolean isObjectAlive()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isObjectAlive_155, null, 8154455009868232890L);
			
			return ((Boolean) result).booleanValue();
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
	 * Calls slot 156 and unboxes the Boolean reply. Only RemoteException is declared.
	 */
	public boolean isReadCompatible()
	    throws RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_isReadCompatible_156, null, -5239268838906397000L);
			
			return ((Boolean) result).booleanValue();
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
	 * Sends level, context, message and throwable through slot 157. Only RemoteException is
	 * declared.
	 */
	public void logMessage(int level, String context, String message, Throwable throwable)
	    throws RemoteException
	{
		try
		{
			// All four arguments go into the array in declaration order, including the Throwable,
			// because the remote side binds them by position. The level is boxed because the array
			// holds only objects.
			this.ref.invoke(this, $method_logMessage_157, new Object[] { new Integer(level), context, message, throwable }, 906756488655417102L);
			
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
	 * Sends one name through slot 158 and casts the reply to FolderInterface.
	 */
	public FolderInterface makeSubfolder(String name)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The two makeSubfolder overloads each have their own Method field and hash. Swapping
			// them here would run the one-argument overload's remote target with a mismatched
			// parameter list.
			Object result = this.ref.invoke(this, $method_makeSubfolder_158, new Object[] { name }, -1592719522784438389L);
			
			return (FolderInterface) result;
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
	 * Sends name and description through slot 159 and casts the reply to FolderInterface.
	 */
	public FolderInterface makeSubfolder(String name, String description)
	    throws ServiceException, RemoteException
	{
		try
		{
			// Name comes before description in the array, matching the parameter order. The remote
			// side binds arguments by position, so reordering them would silently exchange the two
			// values.
			Object result = this.ref.invoke(this, $method_makeSubfolder_159, new Object[] { name, description }, 9205646082851431090L);
			
			return (FolderInterface) result;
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
	 * IllegalArgumentException is unchecked, so it needs no catch of its own; the RuntimeException
	 * branch rethrows it unchanged.
	 */
	public String mapNameToFilesystem(int mode, String name, String suffix)
	    throws IllegalArgumentException, RemoteException
	{
		try
		{
			// The mode is boxed first. For example, mode 2 goes out as Integer 2, followed by name
			// and suffix.
			Object result = this.ref.invoke(this, $method_mapNameToFilesystem_160, new Object[] { new Integer(mode), name, suffix }, -2603739859729675193L);
			
			return (String) result;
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
	 * Sends mode, url and suffix through slot 161 and returns a String.
	 */
	public String mapUrlToFilesystem(int mode, String url, String suffix)
	    throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
		{
			// The mode is boxed as in mapNameToFilesystem. Unlike that method, this one also
			// declares ServiceException, so its catch list carries the extra branch.
			Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_161, new Object[] { new Integer(mode), url, suffix }, 6144668774629123352L);
			
			return (String) result;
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
	 * Calls slot 162 and unboxes the Boolean reply.
	 */
	public boolean moveMembersOnOverflow()
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_162, null, -3017997695512880933L);
			
			return ((Boolean) result).booleanValue();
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
	 * Sends the target folder through slot 163 and returns nothing.
	 */
	public void moveTo(FolderInterface targetFolder)
	    throws ServiceException, RemoteException
	{
		try
		{
			// moveTo returns nothing, so the value from invoke is discarded. Only exceptions
			// report a failed move.
			this.ref.invoke(this, $method_moveTo_163, new Object[] { targetFolder }, 7580459055171175779L);
			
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
	 * Sends name and type through slot 164 and casts the reply to PublicObjectInterface.
	 */
	public PublicObjectInterface newChild(String name, String type)
	    throws ServiceException, RemoteException
	{
		try
		{
			Object result = this.ref.invoke(this, $method_newChild_164, new Object[] { name, type }, -8642708394687445570L);
			
			return (PublicObjectInterface) result;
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
	 * Calls slot 165 and returns the reply with no cast.
	 */
	public Object newServiceObject()
	    throws ServiceException, RemoteException
	{
		try
		{
			// The result is returned without a cast, so its type is whatever the remote side
			// sends. A null result is returned as null.
			Object result = this.ref.invoke(this, $method_newServiceObject_165, null, -1437652691020425890L);
			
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
	 * Calls slot 166 and returns nothing.
	 */
	public void refresh()
	    throws ServiceException, RemoteException
	{
		try
		{
			// refresh takes no arguments, so null is passed for the parameter array. Any failure
			// on the remote side surfaces as one of the declared or wrapped exceptions.
			this.ref.invoke(this, $method_refresh_166, null, -1839555486148286050L);
			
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
	 * Sends one access-control entry through slot 167 and returns nothing.
	 */
	public void removeAccessControl(AccessControlEntryInterface accessControl)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeAccessControl_167, new Object[] { accessControl }, -1862049023385373997L);
			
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
	 * Sends one association through slot 168 on MMFolderInterface.
	 */
	public void removeAssociation(MetadataInterface association)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeAssociation_168, new Object[] { association }, -8758338492709473604L);
			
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
	 * Sends one child through slot 169 on MutableContainerInterface.
	 */
	public void removeChild(PublicObjectInterface child)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeChild_169, new Object[] { child }, -8864067691836523255L);
			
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
	 * The fully qualified parameter type is part of the signature that the hash below was computed
	 * from. Changing it requires a new hash.
	 */
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeDocument_170, new Object[] { document }, -626157738803042824L);
			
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
	 * Sends one extension name through slot 171.
	 */
	public void removeExtension(String extensionName)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeExtension_171, new Object[] { extensionName }, -2243322018182452874L);
			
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
	 * Sends one group through slot 172.
	 */
	public void removeGroup(GroupInterface group)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeGroup_172, new Object[] { group }, -3683212088916611931L);
			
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
	 * Sends one implementor through slot 173.
	 */
	public void removeImplementor(SoftwareComponentInterface implementor)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeImplementor_173, new Object[] { implementor }, -4242807329324674108L);
			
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
	 * Sends one item through slot 174 on FolderInterface.
	 */
	public void removeItem(MetadataInterface item)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeItem_174, new Object[] { item }, 6453807741325920756L);
			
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
	 * Sends one keyword through slot 175 and returns nothing.
	 */
	public void removeKeyword(String keyword)
	    throws RemoteException
	{
		try
		{
			// removeKeyword declares only RemoteException. A ServiceException from the remote side
			// would reach the last catch and be wrapped in UnexpectedException.
			this.ref.invoke(this, $method_removeKeyword_175, new Object[] { keyword }, -2945422562335956220L);
			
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
	 * Sends one PropertyInterface through slot 176.
	 */
	public void removeObjectProperty(PropertyInterface property)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeObjectProperty_176, new Object[] { property }, 8562020026125038827L);
			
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
	 * Sends identities then permissions through slot 177.
	 */
	public void removePermissions(List identities, List permissions)
	    throws ServiceException, RemoteException
	{
		try
		{
			// The two lists are passed in declared order. Swapping identities and permissions
			// would still compile, but the remote side would receive them in the wrong roles.
			this.ref.invoke(this, $method_removePermissions_177, new Object[] { identities, permissions }, -1430451686368349931L);
			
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
	 * Sends one prompt through slot 178.
	 */
	public void removePrompt(BaseOMRPromptInterface prompt)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removePrompt_178, new Object[] { prompt }, 4878571439251676625L);
			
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
	 * Sends one property set through slot 179.
	 */
	public void removePropertySet(PropertySetInterface propertySet)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removePropertySet_179, new Object[] { propertySet }, -1762761268643204279L);
			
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
	 * Sends one Responsibility through slot 180.
	 */
	public void removeResponsibleParty(Responsibility responsibility)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeResponsibleParty_180, new Object[] { responsibility }, 4830765569045425021L);
			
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
	 * Sends one name through slot 181 on FolderInterface.
	 */
	public void removeSubfolder(String name)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeSubfolder_181, new Object[] { name }, -740700155480035133L);
			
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
	 * Sends one prototype through slot 182.
	 */
	public void removeUsedByPrototype(MetadataInterface prototype)
	    throws ServiceException, RemoteException
	{
		try
		{
			this.ref.invoke(this, $method_removeUsedByPrototype_182, new Object[] { prototype }, -4720865520760467769L);
			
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
			// This last branch is the same in every method: only exceptions missing from the
			// method's throws clause are wrapped, and each method's catch list mirrors its own
			// declaration.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * All stub methods share the same exception pattern. Unchecked exceptions pass through,
	 * RemoteException and the declared ServiceException are rethrown, and any other checked
	 * exception is wrapped.
	 */
	public void removeUserAttribute(String $param_String_1) throws ServiceException, RemoteException {
		// The arguments are packed in declaration order, and the server unpacks them by position.
		// Arguments that are not remote objects are serialized, so any change the server makes to
		// them is not seen by the caller.
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			// The long value is the RMI method hash for removeUserAttribute(String). If the
			// parameter types change without a matching hash on the server, the call is rejected.
			this.ref.invoke(this, $method_removeUserAttribute_183, var_args, 8882137528149707820L);
		} catch (RuntimeException e) {
			// RuntimeException is caught first so that unchecked failures reach the caller
			// unwrapped instead of falling into the catch-all below. Java also requires this
			// order, since the final clause catches the superclass.
			throw e;
		} catch (RemoteException e) {
			// Network and marshalling failures are already RemoteException, which every method
			// here declares, so they are passed on as they are.
			throw e;
		} catch (ServiceException e) {
			// ServiceException is the declared application failure from the server. The cast only
			// restates the caught type.
			throw e;
		} catch (Exception e) {
			// Any other checked exception cannot be declared by this signature. It is wrapped in
			// UnexpectedException, which is itself a RemoteException, so callers see it as a
			// remote failure.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Calls slot 184 and returns nothing.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			// A method with no parameters passes null instead of an empty argument array.
			this.ref.invoke(this, $method_rollback_184, null, -2202008398766919932L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings through slot 185, in the same order as addAttribute.
	 */
	public void setAttribute(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		// The array is built before the try, and building it throws no checked exception.
		Object[] var_args = new Object[] { $param_String_1, $param_String_2 };
		try {
			this.ref.invoke(this, $method_setAttribute_185, var_args, -2458388572954640062L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The Map is sent as a single argument. Its keys and values must be serializable for the call
	 * to succeed.
	 */
	public void setAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setAttributes_186, var_args, 8200640145628384533L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Date through slot 187 on FolderInterface.
	 */
	public void setContentCreateDate(Date $param_Date_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Date_1 };
		try {
			this.ref.invoke(this, $method_setContentCreateDate_187, var_args, -3026614709938785542L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Date through slot 188 on FolderInterface.
	 */
	public void setContentModifyDate(Date $param_Date_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Date_1 };
		try {
			this.ref.invoke(this, $method_setContentModifyDate_188, var_args, -5147168707197780719L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method declares no ServiceException, so there is no branch for it. If the server throws
	 * one, it reaches the caller wrapped in UnexpectedException.
	 */
	public void setDeleted() throws RemoteException {
		try {
			this.ref.invoke(this, $method_setDeleted_189, null, -5004225688189518098L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Like setDeleted, this method has no ServiceException branch. A server-side ServiceException
	 * surfaces as UnexpectedException.
	 */
	public void setDescription(String $param_String_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setDescription_190, var_args, 1187524813690193809L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 191.
	 */
	public void setDocuments(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setDocuments_191, var_args, 4887713659993296414L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 192.
	 */
	public void setExtensions(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setExtensions_192, var_args, -8569115626697169622L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String through slot 193 on FolderInterface.
	 */
	public void setFolderType(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setFolderType_193, var_args, -7787676360753664499L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalStateException is unchecked, so the RuntimeException branch already rethrows it.
	 * Listing it in the throws clause only documents it.
	 */
	public void setGUID(String $param_String_1) throws IllegalStateException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setGUID_194, var_args, -8022097097633271269L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Map through slot 195, resolved on MMMetadataInterface.
	 */
	public void setGeneralProperties(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setGeneralProperties_195, var_args, -2076829255794239846L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 196.
	 */
	public void setGroups(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setGroups_196, var_args, -9212897321217132214L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String through slot 197 on MMFolderInterface.
	 */
	public void setIndicatorDefined(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setIndicatorDefined_197, var_args, -7479003955409908987L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 198.
	 */
	public void setKeywords(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setKeywords_198, var_args, -1309350114524522354L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends two Strings through slot 199 on MMFolderInterface.
	 */
	public void setMMAttribute(String $param_String_1, String $param_String_2) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1, $param_String_2 };
		try {
			this.ref.invoke(this, $method_setMMAttribute_199, var_args, 1997335002187127042L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Map through slot 200.
	 */
	public void setMMAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setMMAttributes_200, var_args, -3453512166758049412L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Map through slot 201.
	 */
	public void setMMUserAttributes(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setMMUserAttributes_201, var_args, -6103154828678073158L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method has no ServiceException branch. Any such failure arrives wrapped in
	 * UnexpectedException.
	 */
	public void setName(String $param_String_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setName_202, var_args, 1344297395548290975L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 203.
	 */
	public void setObjectProperties(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setObjectProperties_203, var_args, 1537039905971296981L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one String through slot 204 on MMFolderInterface.
	 */
	public void setOwner(String $param_String_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_String_1 };
		try {
			this.ref.invoke(this, $method_setOwner_204, var_args, -5252102759142200383L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Both the identity and the permission travel in one call, so the server receives them
	 * together.
	 */
	public void setPermission(IdentityInterface $param_IdentityInterface_1, PermissionInterface $param_PermissionInterface_2) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_IdentityInterface_1, $param_PermissionInterface_2 };
		try {
			this.ref.invoke(this, $method_setPermission_205, var_args, 3407969378909405818L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one PropertyGroupInterface through slot 206.
	 */
	public void setPrimaryPropertyGroup(PropertyGroupInterface $param_PropertyGroupInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_PropertyGroupInterface_1 };
		try {
			this.ref.invoke(this, $method_setPrimaryPropertyGroup_206, var_args, 6416565585152718577L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one prompt through slot 207.
	 */
	public void setPrompt(BaseOMRPromptInterface $param_BaseOMRPromptInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_BaseOMRPromptInterface_1 };
		try {
			this.ref.invoke(this, $method_setPrompt_207, var_args, -3546965409003434592L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 208.
	 */
	public void setPrompts(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setPrompts_208, var_args, -2684518266735598211L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The throws clause lists RemoteException first, unlike the other methods. The order of a
	 * throws clause has no effect, and the catch order below matches the rest of the class.
	 */
	public void setProperties(Map $param_Map_1) throws RemoteException, ServiceException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setProperties_209, var_args, -4406590306618415332L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one List through slot 210.
	 */
	public void setRemarksList(List $param_List_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_List_1 };
		try {
			this.ref.invoke(this, $method_setRemarksList_210, var_args, 3751382643998809091L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * As with setGUID, IllegalStateException passes through unwrapped as a RuntimeException.
	 */
	public void setRepository(RepositoryInterface $param_RepositoryInterface_1) throws IllegalStateException, RemoteException {
		Object[] var_args = new Object[] { $param_RepositoryInterface_1 };
		try {
			this.ref.invoke(this, $method_setRepository_211, var_args, -590793409437549854L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one Map through slot 212 on MMFolderInterface.
	 */
	public void setUserProperties(Map $param_Map_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_Map_1 };
		try {
			this.ref.invoke(this, $method_setUserProperties_212, var_args, -2239297007928827940L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one MetadataInterface through slot 213.
	 */
	public void setUsingPrototype(MetadataInterface $param_MetadataInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_MetadataInterface_1 };
		try {
			this.ref.invoke(this, $method_setUsingPrototype_213, var_args, -8365965686737243589L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The server's return value is cast to MetadataInterface. If a different type comes back, the
	 * ClassCastException is raised inside the try block and is rethrown by the RuntimeException
	 * branch.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			Object $result = this.ref.invoke(this, $method_startTransaction_214, null, -689457942801763159L);
			return ((MetadataInterface) ($result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The byte array is the deserialized copy returned by the server. Changing it does not affect
	 * the remote object. A server-side checked exception here can only appear as
	 * UnexpectedException.
	 */
	public byte[] toByteArray() throws RemoteException {
		try {
			Object $result = this.ref.invoke(this, $method_toByteArray_215, null, 8118768722891900725L);
			return ((byte[]) ($result));
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This method has no ServiceException branch. Any checked failure from the server, other than
	 * RemoteException, is wrapped in UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface $param_MetadataInterface_1) throws RemoteException {
		Object[] var_args = new Object[] { $param_MetadataInterface_1 };
		try {
			this.ref.invoke(this, $method_transactionEvent_216, var_args, 8887735454357848532L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * There are no arguments, so null is passed. Any checkout state is held by the server, not by
	 * this stub.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_uncheckout_217, null, -5716341387863267811L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The stub sends no data of its own. The server applies whatever state it already holds for
	 * this object.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_update_218, null, 1280084423979775606L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The property bag is sent as one argument. If it is not a remote object it must be
	 * serializable, and the server works on its copy.
	 */
	public void updateFromBag(PropertyBagInterface $param_PropertyBagInterface_1) throws ServiceException, RemoteException {
		Object[] var_args = new Object[] { $param_PropertyBagInterface_1 };
		try {
			this.ref.invoke(this, $method_updateFromBag_219, var_args, 662849026219986492L);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * This is a void call with no arguments. Only a thrown exception tells the caller that the
	 * versioning step failed on the server.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, $method_version_220, null, 8832550225779068552L);
		} catch (RuntimeException e) {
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
