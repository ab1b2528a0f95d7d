/*
 * Turns each call on this object into a remote call made through one RemoteRef, covering the
 * metadata, folder, public object, transformation and report operations the class exposes. A
 * static initializer resolves every remote operation once, by name and exact parameter types, into
 * a static Method handle, and loads and caches each interface Class through class$ along the way;
 * if any lookup fails, the class cannot be initialized. Each public method then packs its
 * arguments into an Object array, boxing booleans and ints, and passes the handle, the array and a
 * fixed long method hash to ref.invoke; it then casts or unboxes whatever comes back. Unchecked
 * exceptions, RemoteException and any checked type a method declares are rethrown unchanged, and
 * any other exception is wrapped in UnexpectedException. Apart from the reference held by
 * RemoteStub, instances keep no state, so all stubs share only the static handles and the cached
 * classes.
 */
package com.ralnoro.analytics.modelmanager.metadata.report;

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
import com.ralnoro.services.information.metadata.DocumentInterface;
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
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import java.io.FileNotFoundException;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * RMI stub for a reporting task. Holds the reflective Method handles for the
 * remote calls and looks each one up in a static initializer.
 */
public final class ReportingTask_Stub extends RemoteStub implements ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * First of the static Method handles, one per remote operation. The numeric suffix keeps the
   * names apart, so each overload, such as addObjectProperty or getChildren, gets its own field.
   * The handles are assigned only in the static initializer and only read afterwards, so every
   * stub instance shares the same set.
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
   * Handle for the addObjectProperty overload that takes one PropertyInterface. The next field,
   * _18, is the overload that takes four Strings. Each stub method must use its own handle, or the
   * remote side would receive the hash for one overload with the arguments of the other.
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
  private static Method $method_generateCode_45;
  private static Method $method_generateModelListDataset_46;
  private static Method $method_getAccessControls_47;
  private static Method $method_getAllPropertiesMap_48;
  private static Method $method_getAssociatedObjects_49;
  private static Method $method_getAttachmentContent_50;
  private static Method $method_getAttribute_51;
  private static Method $method_getAttributes_52;
  private static Method $method_getAuthorizationUtil_53;
  private static Method $method_getBinaryAttachment_54;
  private static Method $method_getBinaryFile_55;
  private static Method $method_getChildAt_56;
  private static Method $method_getChildCount_57;
  /**
   * The two getChildren handles differ only in their parameter lists: _58 takes no arguments and
   * _59 takes one String. Both are resolved on PublicObjectContainerInterface.
   */
  private static Method $method_getChildren_58;
  private static Method $method_getChildren_59;
  private static Method $method_getComparator_60;
  private static Method $method_getContainer_61;
  private static Method $method_getContent_62;
  private static Method $method_getContentCreateDate_63;
  private static Method $method_getContentInfo_64;
  private static Method $method_getContentItems_65;
  private static Method $method_getContentModifyDate_66;
  private static Method $method_getCreateDate_67;
  private static Method $method_getDescription_68;
  private static Method $method_getDocuments_69;
  private static Method $method_getEntityKey_70;
  private static Method $method_getEntityURL_71;
  private static Method $method_getExtensions_72;
  private static Method $method_getFolderType_73;
  private static Method $method_getFrequency_74;
  private static Method $method_getGUID_75;
  private static Method $method_getGeneralProperties_76;
  private static Method $method_getGroups_77;
  private static Method $method_getHistory_78;
  private static Method $method_getHistoryAsString_79;
  private static Method $method_getIdentifier_80;
  private static Method $method_getIdentities_81;
  private static Method $method_getImplementors_82;
  private static Method $method_getIndicatorDefined_83;
  private static Method $method_getItem_84;
  private static Method $method_getItemByClass_85;
  private static Method $method_getItemByType_86;
  /**
   * The getItemSublist pair: _87 takes (int, int) and _88 takes (int, int, String). Both are
   * matched through Integer.TYPE for the int positions.
   */
  private static Method $method_getItemSublist_87;
  private static Method $method_getItemSublist_88;
  private static Method $method_getItems_89;
  private static Method $method_getItemsByClass_90;
  private static Method $method_getItemsByType_91;
  private static Method $method_getKeywords_92;
  private static Method $method_getLastTransformedBy_93;
  private static Method $method_getLastTransformedDate_94;
  private static Method $method_getLockedBy_95;
  private static Method $method_getMMAttribute_96;
  private static Method $method_getMMAttributes_97;
  /**
   * The getMMPath pair: _98 takes no arguments and _99 takes one String. The two stub methods also
   * declare different exceptions, so they are not interchangeable.
   */
  private static Method $method_getMMPath_98;
  private static Method $method_getMMPath_99;
  private static Method $method_getMMUserAttributes_100;
  private static Method $method_getModelIds_101;
  private static Method $method_getModelNames_102;
  private static Method $method_getModels_103;
  private static Method $method_getModifyDate_104;
  private static Method $method_getName_105;
  private static Method $method_getNote_106;
  private static Method $method_getNoteAsString_107;
  private static Method $method_getObjectProperties_108;
  private static Method $method_getObjectURI_109;
  private static Method $method_getOwner_110;
  private static Method $method_getParent_111;
  private static Method $method_getParentPath_112;
  /**
   * Cache fields for the Class objects used as lookup targets and parameter types. Each use in the
   * static initializer tests its field for null and fills it through class$ only once. Because
   * class$ never returns null, each class goes through Class.forName at most once, and every later
   * getMethod call reuses the cached object.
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
  /**
   * TransformationInterface does not appear in this class's implements list. It is only used as
   * the place where getMethod finds generateCode, the code and log getters, getFrequency, the
   * model accessors and their setters.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$TransformationInterface;
  /**
   * Cached Class for ReportingTaskInterface, used for the few lookups made against it:
   * generateModelListDataset, the report paths, type and URL, the template getters and setDSInfo.
   */
  static Class class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;
  static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
  static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
  /**
   * Holds java.lang.Class itself, needed because getItemByClass and getItemsByClass take a Class
   * as a parameter.
   */
  static Class class$java$lang$Class;
  static Class class$com$sas$services$information$metadata$IdentityInterface;
  static Class class$com$sas$services$security$PermissionInterface;
  /**
   * Holds the class for a one-dimensional String array, loaded by its JVM array name. It is used
   * only as the second parameter type of one getPermissions overload.
   */
  static Class array$Ljava$lang$String;
  /**
   * Cached Throwable class, used only for the fourth parameter of logMessage.
   */
  static Class class$java$lang$Throwable;
  static Class class$java$util$Date;
  /**
   * Holds the class for a two-dimensional String array, used only for the setDSInfo lookup.
   */
  static Class array$$Ljava$lang$String;
  static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
  static Class class$com$sas$services$information$RepositoryInterface;
  static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
  static {
    // All lookups share a single try, so the first missing method stops the remaining lookups.
    // getMethod needs exact parameter types, with Boolean.TYPE and Integer.TYPE standing for
    // primitives. It searches the public methods of the named interface and of its
    // superinterfaces.
    try {
      // new Class[0] selects the no-argument add. This is the first use of the MetadataInterface
      // cache field, so it triggers the Class.forName load that the many later MetadataInterface
      // lookups reuse.
      $method_add_0 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
      // A single AccessControlEntryInterface parameter. removeAccessControl is resolved with the
      // same parameter type but under a different name and field.
      $method_addAccessControl_1 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // addAssociation is looked up on MMFolderInterface, although its parameter type is
      // MetadataInterface. In every statement, the type before getMethod decides where the search
      // happens, and the types in the array only select the signature.
      $method_addAssociation_2 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // The parameter array must list types in the same order as the arguments the stub packs,
      // name then value. Here both are String, and the same holds for setAttribute further down.
      $method_addAttribute_3 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // One raw java.util.Map parameter. Generic type arguments are not part of the runtime
      // signature, so they play no part in the lookup.
      $method_addAttributes_4 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // addBinaryAttachment takes an InputStream, a String and a Map, in that order, and is
      // resolved on MMFolderInterface.
      $method_addBinaryAttachment_5 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { (class$java$io$InputStream != null) ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // Boolean.TYPE, the class for primitive boolean, is required for the third parameter.
      // Boolean.class would not match a method declared with boolean, and getMethod would throw
      // NoSuchMethodException.
      $method_addBinaryFile_6 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { (class$java$io$InputStream != null) ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      // addChild comes from MutableContainerInterface, which is not among the interfaces this
      // class declares. The lookup only needs that interface to be loadable and to declare
      // addChild with a PublicObjectInterface parameter.
      $method_addChild_7 = ((class$com$sas$services$information$publicobject$MutableContainerInterface != null) ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      // One DocumentInterface parameter, resolved on MetadataInterface. removeDocument is resolved
      // the same way under its own field.
      $method_addDocument_8 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      // Three String parameters, matching the three String arguments that addExtension passes in
      // the order name, value, description.
      $method_addExtension_9 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // One GroupInterface parameter. setGroups, further down, takes a List instead and has a
      // separate handle.
      $method_addGroup_10 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      // addHistory takes two Strings and is resolved on MMFolderInterface, as are getHistory and
      // getHistoryAsString.
      $method_addHistory_11 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // One SoftwareComponentInterface parameter. removeImplementor mirrors this lookup with the
      // same parameter type.
      $method_addImplementor_12 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      // addItem is found on FolderInterface with a MetadataInterface parameter. deleteItem,
      // removeItem and isItemNameUnique use the same parameter type.
      $method_addItem_13 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // One String parameter. removeKeyword is resolved the same way, but its stub method declares
      // fewer exceptions.
      $method_addKeyword_14 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addNewItem takes a name and a type String on FolderInterface. This is a separate operation
      // from addItem, which takes an existing object.
      $method_addNewItem_15 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addNote takes a single String on MMFolderInterface.
      $method_addNote_16 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // This statement and the next resolve the two addObjectProperty overloads. Only the
      // parameter arrays differ, one PropertyInterface against four Strings, and each result is
      // stored in a separate field.
      $method_addObjectProperty_17 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      $method_addObjectProperty_18 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // addPermissions takes two raw Lists. removePermissions, further down, uses the same pair of
      // parameter types.
      $method_addPermissions_19 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // addProcessorInterface is resolved on PublicObjectInterface with a String followed by a
      // ProcessorInterface. getProcessorInterface, further down, takes only the String.
      $method_addProcessorInterface_20 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$publicobject$ProcessorInterface != null) ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
      // The BaseOMRPromptInterface class is loaded here on first use and reused for setPrompt and
      // removePrompt.
      $method_addPrompt_21 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      // One PropertySetInterface parameter, mirrored by removePropertySet.
      $method_addPropertySet_22 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      // One RemarksInterface parameter. The list-based setRemarksList is looked up separately.
      $method_addRemark_23 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null) ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
      // One Responsibility parameter from the publicobject package, mirrored by
      // removeResponsibleParty.
      $method_addResponsibleParty_24 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      // addSubfolder takes a FolderInterface and is looked up on FolderInterface, so the same
      // cache field serves both as the search target and as the parameter type.
      $method_addSubfolder_25 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // addTextAttachment is matched with com.ralnoro.io.ReaderAdapter as its first parameter, not
      // java.io.Reader. A declaration using the standard Reader type would not be found.
      $method_addTextAttachment_26 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { (class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // Uses the same ReaderAdapter first parameter as addTextAttachment, but the third parameter
      // is a primitive boolean matched through Boolean.TYPE instead of a Map.
      $method_addTextFile_27 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { (class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      // addTransactionListener and addUsedByPrototype, on the next line, both take a
      // MetadataInterface, the same type that declares them.
      $method_addTransactionListener_28 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_addUsedByPrototype_29 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // checkin, checkout and commit take no parameters, so an empty Class array selects them.
      $method_checkin_30 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
      $method_checkout_31 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      $method_commit_32 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      // copyTo takes the target FolderInterface and a String, in that order.
      $method_copyTo_33 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // countAssociatedObjects takes a String. The stub unboxes the int result from the Integer
      // the remote call returns.
      $method_countAssociatedObjects_34 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // delete and destroy, a few lines down, both take no parameters and are resolved separately.
      $method_delete_35 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      // deleteAttribute takes one String, and deleteAttributes, on the next line, takes a List.
      $method_deleteAttribute_36 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_deleteAttributes_37 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // deleteItem and deleteSubfolder are resolved on FolderInterface. One takes a
      // MetadataInterface and the other a name String.
      $method_deleteItem_38 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_deleteSubfolder_39 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_destroy_40 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
      // The four findParent lookups are resolved on MMFolderInterface and take no parameters.
      $method_findParentLifecycle_41 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
      $method_findParentObject_42 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[0]);
      $method_findParentProject_43 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
      $method_findParentVersion_44 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
      // generateCode is resolved on TransformationInterface, as are getFrequency, the model
      // accessors, the pre and post code pairs and the code, log, output and server getters below.
      $method_generateCode_45 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("generateCode", new Class[0]);
      // generateModelListDataset is resolved on ReportingTaskInterface and takes no parameters.
      $method_generateModelListDataset_46 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("generateModelListDataset", new Class[0]);
      $method_getAccessControls_47 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
      // getAllPropertiesMap is resolved on MMMetadataInterface, like getComparator and the
      // getGeneralProperties and setGeneralProperties pair.
      $method_getAllPropertiesMap_48 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[0]);
      // getAssociatedObjects takes a String on MMFolderInterface, while countAssociatedObjects is
      // looked up on MetadataInterface.
      $method_getAssociatedObjects_49 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // The content getters on MMFolderInterface take a filename String. Their stub methods also
      // pass FileNotFoundException through.
      $method_getAttachmentContent_50 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAttribute_51 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAttributes_52 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      // getAuthorizationUtil takes no parameters and is resolved on MetadataInterface.
      $method_getAuthorizationUtil_53 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getBinaryAttachment_54 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getBinaryFile_55 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // Integer.TYPE matches the primitive int index parameter. Integer.class would select no
      // method.
      $method_getChildAt_56 = ((class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] { Integer.TYPE });
      $method_getChildCount_57 = ((class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[0]);
      // getChildren with no parameters, kept in _58. The next statement resolves the String
      // overload into _59.
      $method_getChildren_58 = ((class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[0]);
      $method_getChildren_59 = ((class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getComparator is looked up on MMMetadataInterface. Its stub method declares only
      // RemoteException.
      $method_getComparator_60 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
      $method_getContainer_61 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[0]);
      $method_getContent_62 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getContentCreateDate, getContentInfo and getContentModifyDate are resolved on
      // FolderInterface with no parameters.
      $method_getContentCreateDate_63 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[0]);
      $method_getContentInfo_64 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[0]);
      // getContentItems takes a primitive boolean, matched through Boolean.TYPE, and is resolved
      // on MMFolderInterface.
      $method_getContentItems_65 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      $method_getContentModifyDate_66 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[0]);
      $method_getCreateDate_67 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      $method_getDescription_68 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      $method_getDocuments_69 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_70 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_71 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_72 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      // getFolderType lives on FolderInterface, and so does its setter, setFolderType.
      $method_getFolderType_73 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
      // getFrequency is resolved on TransformationInterface and takes no parameters.
      $method_getFrequency_74 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getFrequency", new Class[0]);
      $method_getGUID_75 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      $method_getGeneralProperties_76 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
      $method_getGroups_77 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
      $method_getHistory_78 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
      $method_getHistoryAsString_79 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
      // getIdentifier is resolved on PublicObjectInterface, like getName, getObjectURI, getPathUrl
      // and getTypeDescriptor.
      $method_getIdentifier_80 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_81 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_82 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[0]);
      // getIndicatorDefined is resolved on MMFolderInterface, and its setter setIndicatorDefined
      // takes a String.
      $method_getIndicatorDefined_83 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[0]);
      // getItem takes a name String on FolderInterface, where the other item getters below are
      // also resolved.
      $method_getItem_84 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getItemByClass takes a String and a java.lang.Class, so the cache for Class.class is
      // filled here on first use.
      $method_getItemByClass_85 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Class != null) ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      $method_getItemByType_86 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // This statement and the next resolve the two getItemSublist overloads: (int, int) and (int,
      // int, String). Integer.TYPE matches each int position.
      $method_getItemSublist_87 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE });
      $method_getItemSublist_88 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] { Integer.TYPE, Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getItems_89 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
      // getItemsByClass takes only a Class, reusing the cache filled for getItemByClass.
      $method_getItemsByClass_90 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { (class$java$lang$Class != null) ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });
      $method_getItemsByType_91 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getKeywords_92 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      // getLastTransformedBy and getLastTransformedDate are resolved on TransformationInterface
      // with no parameters.
      $method_getLastTransformedBy_93 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedBy", new Class[0]);
      $method_getLastTransformedDate_94 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedDate", new Class[0]);
      $method_getLockedBy_95 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
      // getMMAttribute takes a name String, while getMMAttributes, on the next line, takes no
      // parameters.
      $method_getMMAttribute_96 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getMMAttributes_97 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
      // This statement and the next resolve the getMMPath overloads, with no parameters and with
      // one String.
      $method_getMMPath_98 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
      $method_getMMPath_99 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getMMUserAttributes_100 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
      // getModelIds, getModelNames and getModels take no parameters and are resolved on
      // TransformationInterface.
      $method_getModelIds_101 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelIds", new Class[0]);
      $method_getModelNames_102 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelNames", new Class[0]);
      $method_getModels_103 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModels", new Class[0]);
      $method_getModifyDate_104 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      $method_getName_105 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
      $method_getNote_106 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
      $method_getNoteAsString_107 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
      $method_getObjectProperties_108 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_109 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
      // getOwner is resolved on MMFolderInterface, with setOwner taking a String further down.
      $method_getOwner_110 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
      // getParent and getParentPath, on the next line, are resolved on MetadataInterface.
      // getParentPath takes a String.
      $method_getParent_111 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
      $method_getParentPath_112 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // From here on, the handles are declared after this static block. A plain assignment to a
      // later-declared static field is legal in Java, but reading one here by its simple name
      // before its declaration would not compile.
      $method_getParents_113 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      // getPath with no parameters comes from FolderInterface, while the next statement resolves
      // getPath(String) on MetadataInterface. The two handles are kept apart as _114 and _115.
      $method_getPath_114 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
      $method_getPath_115 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPathUrl_116 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[0]);
      // getPaths takes a String and is resolved on MetadataInterface.
      $method_getPaths_117 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // The second parameter type comes from the security package, not from the metadata package.
      // getPermission has to keep PermissionInterface from com.ralnoro.services.security in that
      // position.
      $method_getPermission_118 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      // getPermissions with one IdentityInterface, kept in _119. The next statement adds the
      // String array overload in _120.
      $method_getPermissions_119 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // The second parameter type is String[], loaded through its JVM array name and cached in
      // array$Ljava$lang$String.
      $method_getPermissions_120 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null) ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
      // getPostCode and getPreCode, on the next line, are resolved on TransformationInterface with
      // no parameters.
      $method_getPostCode_121 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPostCode", new Class[0]);
      $method_getPreCode_122 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPreCode", new Class[0]);
      $method_getPreviousVersionNames_123 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_124 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
      // getProcessorInterface takes a name String and is resolved on PublicObjectInterface.
      $method_getProcessorInterface_125 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPrompt_126 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_127 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
      // getProperties is resolved on MMFolderInterface, unlike getPropertyBag and getPropertySets,
      // which are resolved on MetadataInterface.
      $method_getProperties_128 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
      $method_getPropertyBag_129 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_130 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
      $method_getPropertyTemplateName_131 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
      $method_getReadableUrl_132 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[0]);
      $method_getRemarksList_133 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      // The four report lookups here take no parameters and are resolved on
      // ReportingTaskInterface.
      $method_getReportCodeDirectoryPath_134 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportCodeDirectoryPath", new Class[0]);
      $method_getReportTemplateDirectoryPath_135 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportTemplateDirectoryPath", new Class[0]);
      $method_getReportType_136 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportType", new Class[0]);
      $method_getReportURL_137 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getReportURL", new Class[0]);
      // The repository lookups from getReposId to getRepositoryName take no parameters and are
      // resolved on MetadataInterface.
      $method_getReposId_138 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      $method_getReposKey_139 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      $method_getRepository_140 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_141 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_142 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
      $method_getResponsibleParties_143 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
      // The four lookups from getSASCode to getServerName take no parameters and are resolved on
      // TransformationInterface.
      $method_getSASCode_144 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASCode", new Class[0]);
      $method_getSASLog_145 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASLog", new Class[0]);
      $method_getSASOutput_146 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASOutput", new Class[0]);
      $method_getServerName_147 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getServerName", new Class[0]);
      // getState takes no parameters. The stub unboxes an Integer result to int.
      $method_getState_148 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[0]);
      // getSubfolder takes a name String on FolderInterface.
      $method_getSubfolder_149 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getSubfolders with no parameters is resolved on FolderInterface, while the next statement
      // resolves the boolean overload on MMFolderInterface. Each is kept in its own field.
      $method_getSubfolders_150 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
      $method_getSubfolders_151 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      // getTemplate and getTemplateName, on the next line, are resolved on ReportingTaskInterface.
      $method_getTemplate_152 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getTemplate", new Class[0]);
      $method_getTemplateName_153 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("getTemplateName", new Class[0]);
      // getTextAttachment and getTextFile take a filename String on MMFolderInterface.
      $method_getTextAttachment_154 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getTextFile_155 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getTotalNumberOfItems takes no parameters on FolderInterface. The stub unboxes the Integer
      // result.
      $method_getTotalNumberOfItems_156 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[0]);
      $method_getTrackingId_157 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      // getTransformationCode takes no parameters and is resolved on TransformationInterface.
      $method_getTransformationCode_158 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getTransformationCode", new Class[0]);
      $method_getType_159 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_160 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_161 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_162 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
      // getUserProperties is resolved on MMFolderInterface, and its setter setUserProperties takes
      // a Map.
      $method_getUserProperties_163 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
      $method_getUsingPrototype_164 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
      // getVersion takes a String. It is a separate operation from the no-argument version
      // resolved at the end of this block.
      $method_getVersion_165 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // hasDuplicate takes two Strings, and hasDuplicateSubfolder, on the next line, takes one
      // String. Both are resolved on FolderInterface.
      $method_hasDuplicate_166 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_hasDuplicateSubfolder_167 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // insertChild takes a PublicObjectInterface and a primitive int, matched through
      // Integer.TYPE, and is resolved on MutableContainerInterface.
      $method_insertChild_168 = ((class$com$sas$services$information$publicobject$MutableContainerInterface != null) ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), Integer.TYPE });
      // isAuthorized takes a String. The boolean checks on the following lines take no parameters.
      $method_isAuthorized_169 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isCompatible_170 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
      $method_isDeleted_171 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_172 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
      $method_isEmpty_173 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new Class[0]);
      $method_isItemNameUnique_174 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // isLoggingEnabled takes a primitive int followed by a String.
      $method_isLoggingEnabled_175 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isObjectAlive_176 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
      $method_isReadCompatible_177 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[0]);
      // logMessage takes an int, two Strings and a Throwable, so this statement fills the
      // Throwable cache.
      $method_logMessage_178 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Throwable != null) ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
      // This statement and the next resolve the makeSubfolder overloads, with one String and with
      // two Strings.
      $method_makeSubfolder_179 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_makeSubfolder_180 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // mapNameToFilesystem and mapUrlToFilesystem, on the next line, share the parameter list
      // (int, String, String).
      $method_mapNameToFilesystem_181 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_mapUrlToFilesystem_182 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // moveMembersOnOverflow takes no parameters and is resolved on FolderInterface.
      $method_moveMembersOnOverflow_183 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new Class[0]);
      // moveTo takes a FolderInterface but is resolved on MetadataInterface.
      $method_moveTo_184 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // newChild takes a name and a type String on PublicObjectContainerInterface.
      $method_newChild_185 = ((class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_newServiceObject_186 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      $method_refresh_187 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      // The remove lookups mirror their add counterparts, using the same parameter types and the
      // same declaring interfaces.
      $method_removeAccessControl_188 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      $method_removeAssociation_189 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // removeChild is resolved on MutableContainerInterface, as addChild and insertChild are.
      $method_removeChild_190 = ((class$com$sas$services$information$publicobject$MutableContainerInterface != null) ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      $method_removeDocument_191 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      $method_removeExtension_192 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_removeGroup_193 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      $method_removeImplementor_194 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      $method_removeItem_195 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_removeKeyword_196 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_removeObjectProperty_197 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      $method_removePermissions_198 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_removePrompt_199 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_removePropertySet_200 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      $method_removeResponsibleParty_201 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      $method_removeSubfolder_202 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_removeUsedByPrototype_203 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // removeUserAttribute takes a String and is resolved on MMFolderInterface.
      $method_removeUserAttribute_204 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // rollback takes no parameters and is resolved on MetadataInterface.
      $method_rollback_205 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      $method_setAttribute_206 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setAttributes_207 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setContentCreateDate and setContentModifyDate, on the next line, take a java.util.Date and
      // are resolved on FolderInterface.
      $method_setContentCreateDate_208 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { (class$java$util$Date != null) ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      $method_setContentModifyDate_209 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { (class$java$util$Date != null) ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      // setDSInfo takes a String[][], loaded through its JVM array name and cached in
      // array$$Ljava$lang$String.
      $method_setDSInfo_210 = ((class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null) ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod("setDSInfo", new Class[] { (array$$Ljava$lang$String != null) ? array$$Ljava$lang$String : (array$$Ljava$lang$String = class$("[[Ljava.lang.String;")) });
      // setDeleted takes no parameters, and the setters that follow each take one argument.
      $method_setDeleted_211 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
      $method_setDescription_212 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setDocuments_213 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setExtensions_214 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setFolderType_215 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setGUID_216 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setGeneralProperties takes a Map and is resolved on MMMetadataInterface.
      $method_setGeneralProperties_217 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_setGroups_218 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setIndicatorDefined_219 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setKeywords_220 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // The three MM attribute setters are resolved on MMFolderInterface. One takes two Strings
      // and the other two take a Map.
      $method_setMMAttribute_221 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setMMAttributes_222 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_setMMUserAttributes_223 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setModels takes a List and is resolved on TransformationInterface.
      $method_setModels_224 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setModels", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setName_225 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setObjectProperties_226 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setOwner_227 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setPermission uses the same pair of parameter types as the getPermission lookup,
      // IdentityInterface and the security PermissionInterface.
      $method_setPermission_228 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      // setPostCode and setPreCode, on the next line, take a String on TransformationInterface.
      $method_setPostCode_229 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPostCode", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setPreCode_230 = ((class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null) ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPreCode", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // setPrimaryPropertyGroup takes a PropertyGroupInterface, so this statement fills that
      // cache.
      $method_setPrimaryPropertyGroup_231 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { (class$com$sas$services$information$metadata$PropertyGroupInterface != null) ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
      $method_setPrompt_232 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_setPrompts_233 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // setProperties takes a Map on MMFolderInterface.
      $method_setProperties_234 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_setRemarksList_235 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // The parameter type lives in com.ralnoro.services.information, one package above the metadata
      // interfaces used by most other lookups.
      $method_setRepository_236 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null) ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      $method_setUserProperties_237 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // setUsingPrototype takes a MetadataInterface, the same type that declares it.
      $method_setUsingPrototype_238 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // startTransaction, toByteArray, uncheckout, update and version take no parameters, while
      // transactionEvent takes a MetadataInterface.
      $method_startTransaction_239 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_240 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_241 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_uncheckout_242 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      $method_update_243 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
      // updateFromBag takes a PropertyBagInterface from the propertybag package, so this statement
      // fills that cache.
      $method_updateFromBag_244 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null) ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
      // Last lookup. If control gets past it, every handle the stub methods use has been assigned.
      $method_version_245 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // An Error thrown by a static initializer fails class initialization. The first attempt
      // throws this error itself, and later uses of the class throw NoClassDefFoundError. The
      // error carries only this fixed text, so the name of the missing method is lost; finding the
      // failing lookup means checking each name and parameter list against the interfaces.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }

    /**
     * Hands the remote reference to RemoteStub, which keeps it in the inherited ref field. This
     * reference is the only per-instance state, and every method below forwards through it.
     */
    public ReportingTask_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Forwards the no-argument add. A null argument array is what ref.invoke takes for a method
     * without parameters. The long literal is the method hash that RemoteRef sends to identify the
     * operation, so it must stay paired with $method_add_0.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The Object that invoke returns is ignored because the operation is void.
            this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Unchecked exceptions pass through unchanged. This branch must come before the final
            // catch of Exception, which would otherwise wrap them too.
            throw e;
        } catch (RemoteException e) {
            // RemoteException, including transport failures raised inside ref.invoke, already
            // matches the throws clause and is rethrown as is.
            throw e;
        } catch (ServiceException e) {
            // A ServiceException is declared by this method, so callers receive it unwrapped.
            throw e;
        } catch (Exception e) {
            // Any other checked exception cannot leave this method as declared, so it is wrapped.
            // UnexpectedException is a RemoteException, which keeps the throws clause valid, and
            // the original exception travels as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the entry as the only element of the argument array. The exception branches work as
     * they do in add: unchecked, remote and service exceptions are rethrown and anything else is
     * wrapped.
     */
    public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMFolderInterface. The object to associate is the single argument. The throws
     * clause lists RemoteException first, but the order of the catches, not the order of the
     * declaration, decides how each exception is handled.
     */
    public void addAssociation(MetadataInterface obj) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addAssociation_2, new Object[] { obj }, 2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The array order, name then value, must match the (String, String) lookup, because RMI passes
     * arguments to the remote method by position.
     */
    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Passes the whole Map as a single argument. The stub neither copies nor inspects it before
     * marshalling.
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the ContentInterface produced remotely, cast from the Object that ref.invoke
     * returns. No catch names ItemAlreadyExistsException, so how it reaches the caller depends on
     * which branch below matches its type.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name, attributes }, 4499547475465171979L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive overWriteContent flag is boxed to Boolean.TRUE or Boolean.FALSE because the
     * argument array holds objects; the lookup matched this position as Boolean.TYPE. The result
     * is cast to ContentInterface.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean overWriteContent) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name, overWriteContent ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards to the addChild operation found on MutableContainerInterface, with the child as the
     * only argument. Nothing is returned.
     */
    public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addChild_7, new Object[] { child }, 8733002581666919890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one DocumentInterface. removeDocument, further down, is the counterpart, with its own
     * handle and hash.
     */
    public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addDocument_8, new Object[] { document }, -8602279291696268165L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The three Strings are sent in the order extensionName, value, description, matching the
     * three String slots of the lookup.
     */
    public void addExtension(String extensionName, String value, String description) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addExtension_9, new Object[] { extensionName, value, description }, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the GroupInterface. removeGroup is the matching remove call, and setGroups replaces
     * the groups from a List.
     */
    public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addGroup_10, new Object[] { group }, -4510615404322099249L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MMFolderInterface. action and description are sent in that order as the two
     * String arguments.
     */
    public void addHistory(String action, String description) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addHistory_11, new Object[] { action, description }, 1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one SoftwareComponentInterface. removeImplementor is the matching call, and
     * getImplementors reads the list back.
     */
    public void addImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addImplementor_12, new Object[] { implementor }, 3671917689200591261L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Looked up on FolderInterface. The item is the only argument, and the call returns nothing,
     * unlike addNewItem.
     */
    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addItem_13, new Object[] { item }, 1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one keyword String. removeKeyword declares only RemoteException, so a
     * ServiceException from that call comes back wrapped, whereas here it passes through.
     */
    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addKeyword_14, new Object[] { keyword }, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike addItem, this sends a name and a type and returns the MetadataInterface built
     * remotely, cast from the invoke result.
     */
    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addNewItem_15, new Object[] { name, type }, -4082275052932016335L);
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
     * Sends a single note String to the MMFolderInterface operation. getNote and getNoteAsString
     * read notes back through their own handles.
     */
    public void addNote(String note) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, $method_addNote_16, new Object[] { note }, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload uses handle _17, resolved with a PropertyInterface parameter. Mixing it up
     * with _18 would send the wrong method hash for the arguments given.
     */
    public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_17, new Object[] { property }, -201275909706460916L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The four-String overload, bound to handle _18. The array order name, value, type, role
     * follows the parameter order of that lookup.
     */
    public void addObjectProperty(String name, String value, String type, String role) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addObjectProperty_18, new Object[] { name, value, type, role }, -623876053988348648L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the identities list and the permissions list as two separate arguments.
     * removePermissions uses the same layout through its own handle.
     */
    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPermissions_19, new Object[] { identities, permissions }, 4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a name String and a ProcessorInterface to the PublicObjectInterface operation.
     * getProcessorInterface takes the same kind of name String.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addProcessorInterface_20, new Object[] { name, processor }, 765618523448401727L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one BaseOMRPromptInterface. setPrompt and removePrompt take the same type through
     * separate handles.
     */
    public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPrompt_21, new Object[] { prompt }, 2387313239210872053L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one PropertySetInterface, mirrored by removePropertySet. getPropertySets returns the
     * current list.
     */
    public void addPropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addPropertySet_22, new Object[] { propertySet }, -5307732752993837446L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one RemarksInterface. setRemarksList replaces the whole list, and getRemarksList reads
     * it.
     */
    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addRemark_23, new Object[] { remark }, 1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one Responsibility. removeResponsibleParty and getResponsibleParties cover the other
     * directions.
     */
    public void addResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addResponsibleParty_24, new Object[] { responsibility }, -4792776271873261033L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends an existing FolderInterface as a subfolder. makeSubfolder, by contrast, sends only
     * names and receives a folder back.
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_25, new Object[] { folder }, -2299804324852573816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reader travels as a ReaderAdapter, the type the lookup was resolved with. userProperties
     * is the third argument, and a ContentInterface comes back.
     */
    public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object result = this.ref.invoke(this, $method_addTextAttachment_26, new Object[] { in, name, userProperties }, 7153395595760515994L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes the same ReaderAdapter and name as addTextAttachment, but the third argument is the
     * overwrite flag, boxed to a Boolean constant, instead of a map.
     */
    public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException {
        try {
            Object result = this.ref.invoke(this, $method_addTextFile_27, new Object[] { in, name, overwrite ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
            return (ContentInterface)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so there is no ServiceException branch. Any checked exception
     * other than RemoteException reaches the final catch and comes back wrapped in
     * UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_28, new Object[] { listener }, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one MetadataInterface. removeUsedByPrototype undoes it, and getUsedByPrototypes reads
     * the set back.
     */
    public void addUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addUsedByPrototype_29, new Object[] { prototype }, -56984416780417172L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments, so the argument array is null. ServiceException passes through unwrapped.
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkin_30, null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards the no-argument checkout. uncheckout and checkin use their own handles and hashes.
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_31, null, 6153307880765361497L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by its binary name for the static initializer's caches, through the class
     * loader that defined this stub. Class.forName expects names in the JVM form, which is why the
     * String array types are written with leading brackets. A missing class becomes
     * NoClassDefFoundError, an Error that escapes the catch of NoSuchMethodException in the static
     * block and fails class initialization.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * No-argument forward through $method_commit_32. rollback and startTransaction are the related
     * calls, each with its own hash.
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_32, null, 8461082169793485964L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the target folder and a name, in that order, and returns the MetadataInterface created
     * remotely.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_copyTo_33, new Object[] { folder, name }, -8693026299199155888L);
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
     * The count comes back boxed, so it is cast to Integer and unboxed with intValue(). A result
     * of any other type raises ClassCastException, which leaves through the RuntimeException
     * branch.
     */
    public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { association }, -8632884651968850056L);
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
     * No-argument forward. destroy, setDeleted and isDeleted are separate operations with their
     * own handles.
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one attribute name. deleteAttributes takes a List of names in a single call.
     */
    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { name }, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Uses the inherited ref field without this., which is the same field. The list of names goes
     * as one argument.
     */
    public void deleteAttributes(List names) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteAttributes_37, new Object[]{names}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the item to FolderInterface.deleteItem. removeItem takes the same argument type
     * through a different handle and hash.
     */
    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteItem_38, new Object[]{item}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a subfolder name. removeSubfolder also takes a name String but is a separate
     * operation.
     */
    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_deleteSubfolder_39, new Object[]{name}, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException raised remotely would be wrapped by the
     * final catch rather than passed through.
     */
    public void destroy() throws RemoteException {
        try {
            ref.invoke(this, $method_destroy_40, null, 6818594404755407126L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments. The result is cast to LifecycleInterface, and a value of any other type fails
     * with ClassCastException.
     */
    public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);
            return (LifecycleInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the parent as a FolderInterface. getParent and getParents are separate operations
     * resolved on MetadataInterface.
     */
    public FolderInterface findParentObject() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);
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
     * Casts the remote result to ProjectInterface, from the folder package.
     */
    public ProjectInterface findParentProject() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);
            return (ProjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the remote result to VersionInterface, also from the folder package.
     */
    public VersionInterface findParentVersion() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);
            return (VersionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on TransformationInterface. The result is cast to String.
     */
    public String generateCode() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_generateCode_45, null, 7993456544603573493L);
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
     * The result is cast to a String array. A null result passes the cast and reaches the caller
     * as null.
     */
    public String[] generateModelListDataset() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_generateModelListDataset_46, null, -7468641295376710570L);
            return (String[]) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the list of access controls as a raw List.
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAccessControls_47, null, 2025869076689622458L);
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
     * Resolved on MMMetadataInterface. The Map comes back as a raw Map.
     */
    public Map getAllPropertiesMap() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getAllPropertiesMap_48, null, 8491287821672854026L);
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
     * Sends the type String and returns a List. countAssociatedObjects takes the same kind of
     * argument but returns an int.
     */
    public List getAssociatedObjects(String type) throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getAssociatedObjects_49, new Object[]{type},
                    -8148529290345755162L);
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
     * FileNotFoundException has its own branch, so a missing file reaches the caller unwrapped
     * instead of as UnexpectedException.
     */
    public ContentInterface getAttachmentContent(String filename) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getAttachmentContent_50, new Object[]{filename},
                    -1960948503673154861L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // FileNotFoundException and RemoteException are both IOException subclasses, but
            // neither extends the other, so their catches may appear in either order. This one
            // must stay ahead of the catch of Exception.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one attribute name and casts the result to String.
     */
    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttribute_51, new Object[]{name}, 2963675235010960570L);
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
     * Returns all attributes as a raw Map. setAttributes sends a Map in the other direction.
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAttributes_52, null, 763275660637133954L);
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
     * Casts the result to AuthorizationUtilInterface.
     */
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getAuthorizationUtil_53, null, -999185121169981046L);
            return (AuthorizationUtilInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to InputStream, and FileNotFoundException passes through unwrapped.
     */
    public InputStream getBinaryAttachment(String filename) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getBinaryAttachment_54, new Object[]{filename},
                    -4434508598421637295L);
            return (InputStream) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getBinaryAttachment, but with its own handle and hash.
     */
    public InputStream getBinaryFile(String filename) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getBinaryFile_55, new Object[]{filename}, 827945639094940671L);
            return (InputStream) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive index is boxed with new Integer because the argument array holds objects. The
     * lookup matched the parameter as Integer.TYPE.
     */
    public PublicObjectInterface getChildAt(int index) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildAt_56, new Object[]{new Integer(index)},
                    -5303568000893013556L);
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
     * Casting to Integer and returning it relies on auto-unboxing to produce the int, which has
     * the same effect as the intValue() call used elsewhere.
     */
    public int getChildCount() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildCount_57, null, -4047708983218406137L);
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
     * Overload without arguments, bound to handle _58.
     */
    public List getChildren() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_58, null, -959599642688700452L);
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
     * Overload taking a type String, bound to handle _59.
     */
    public List getChildren(String type) throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getChildren_59, new Object[]{type}, -7516628806672210400L);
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
     * Resolved on MMMetadataInterface and declares only RemoteException. The result is cast to
     * Comparator.
     */
    public Comparator getComparator() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getComparator_60, null, -2334929987352635315L);
            return (Comparator) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to PublicObjectContainerInterface.
     */
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContainer_61, null, 3548151657593238510L);
            return (PublicObjectContainerInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a filename and returns a ContentInterface, with FileNotFoundException passed through.
     */
    public ContentInterface getContent(String filename) throws RemoteException, ServiceException,
            FileNotFoundException {
        try {
            Object result = ref.invoke(this, $method_getContent_62, new Object[]{filename}, 2866950258644469729L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to java.util.Date.
     */
    public Date getContentCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentCreateDate_63, null, -6786159478504750201L);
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
     * Casts the result to ContentInfo.
     */
    public ContentInfo getContentInfo() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentInfo_64, null, 8273143324107921735L);
            return (ContentInfo) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The recursive flag is boxed to a Boolean constant before being sent. The result is a raw
     * List.
     */
    public List getContentItems(boolean recursive) throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getContentItems_65, new Object[]{recursive ? Boolean.TRUE
                    : Boolean.FALSE}, -7352497924146843144L);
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
     * Casts the result to Date. setContentModifyDate sends a Date in the other direction.
     */
    public Date getContentModifyDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getContentModifyDate_66, null, -2539239537873965391L);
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
     * Casts the result to Date.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getCreateDate_67, null, 8951706297049082161L);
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
     * Declares only RemoteException, so the ServiceException branch is absent and any other
     * checked exception is wrapped.
     */
    public String getDescription() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);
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
     * Returns the documents as a raw List. setDocuments replaces them and addDocument adds one.
     */
    public List getDocuments() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);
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
     * IllegalStateException in the throws clause is unchecked, so the RuntimeException branch
     * passes it through.
     */
    public String getEntityKey() throws IllegalStateException, ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);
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
     * Casts the result to String.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);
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
     * Returns the extensions as a raw List. addExtension and removeExtension change single
     * entries.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);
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
     * Resolved on FolderInterface. The result is cast to String.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFolderType_73, null, 82485119353721794L);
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
     * Resolved on TransformationInterface, declares only RemoteException and casts the result to
     * Frequency.
     */
    public Frequency getFrequency() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getFrequency_74, null, 7515691803151688944L);
            return (Frequency) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. setGUID also declares no ServiceException.
     */
    public String getGUID() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGUID_75, null, 3260985488095191836L);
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
     * Resolved on MMMetadataInterface. The result is cast to Map.
     */
    public Map getGeneralProperties() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getGeneralProperties_76, null, -7399677858684942998L);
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
     * Returns the groups as a raw List.
     */
    public List getGroups() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_getGroups_77, null, -563451600141922064L);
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
     * Resolved on MMFolderInterface. The history comes back as a raw List.
     */
    public List getHistory() throws RemoteException, ServiceException {
        try {
            Object result = ref.invoke(this, $method_getHistory_78, null, -4171200044995156183L);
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
	 * The String form is fetched through its own remote operation, not built from getHistory on
	 * this side. From here the brace layout changes, but the call and catch structure does not.
	 */
	public String getHistoryAsString()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getHistoryAsString_79, null, 6644789292711526358L);
			return (String)result;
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
	 * Resolved on PublicObjectInterface. The result is cast to String.
	 */
	public String getIdentifier()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentifier_80, null, -8978735495292764410L);
			return (String)result;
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
	 * Returns the identities as a raw List.
	 */
	public List getIdentities()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIdentities_81, null, 3284329200960785564L);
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
	 * Returns the implementors as a raw List.
	 */
	public List getImplementors()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getImplementors_82, null, -1342738320897971246L);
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
	 * Declares only RemoteException, while setIndicatorDefined declares ServiceException as well,
	 * so the two handle a ServiceException differently.
	 */
	public String getIndicatorDefined()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getIndicatorDefined_83, null, 8773190400344571600L);
			return (String)result;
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
	 * Sends a name and casts the result to MetadataInterface.
	 */
	public MetadataInterface getItem(String name)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItem_84, new Object[] {
				name
			}, 4163538316302492373L);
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
	 * Sends a name and a Class object. Class implements Serializable, so it can be marshalled as
	 * an ordinary argument.
	 */
	public MetadataInterface getItemByClass(String name, Class itemClass)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByClass_85, new Object[] {
				name, itemClass
			}, 1826641818706392452L);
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
	 * Sends a name and a type String, in that order, and casts the result to MetadataInterface.
	 */
	public MetadataInterface getItemByType(String name, String type)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemByType_86, new Object[] {
				name, type
			}, -3051022734743352874L);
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
	 * Both ints are boxed with new Integer, in the order start then end, and bound to handle _87.
	 */
	public List getItemSublist(int start, int end)
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemSublist_87, new Object[] {
				new Integer(start), new Integer(end)
			}, -7077934152128504106L);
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
	 * The three-argument overload bound to _88. The String goes after the two boxed ints.
	 */
	public List getItemSublist(int start, int end, String value)
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemSublist_88, new Object[] {
				new Integer(start), new Integer(end), value
			}, 2883209696978963991L);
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
	 * Returns every item as a raw List.
	 */
	public List getItems()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItems_89, null, -5479756850677035350L);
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
	 * Sends a Class object as the only argument and returns a raw List.
	 */
	public List getItemsByClass(Class itemClass)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByClass_90, new Object[] {
				itemClass
			}, -8715157264329806954L);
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
	 * Sends a type String and returns a raw List.
	 */
	public List getItemsByType(String type)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getItemsByType_91, new Object[] {
				type
			}, 6864106479745156699L);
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
	 * Declares only RemoteException. setKeywords declares ServiceException as well.
	 */
	public List getKeywords()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getKeywords_92, null, -232382517811083357L);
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
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolved on TransformationInterface and declares only RemoteException.
	 */
	public String getLastTransformedBy()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLastTransformedBy_93, null, 6640393357864697586L);
			return (String)result;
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
	 * Casts the result to Date and declares only RemoteException.
	 */
	public Date getLastTransformedDate()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLastTransformedDate_94, null, -9094358588182911730L);
			return (Date)result;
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
	 * Casts the result to String.
	 */
	public String getLockedBy()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getLockedBy_95, null, 5286113507560349541L);
			return (String)result;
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
	 * Sends a name and casts the result to String.
	 */
	public String getMMAttribute(String name)
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttribute_96, new Object[] {
				name
			}, 8535787158898804190L);
			return (String)result;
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
	 * Returns the attributes as a raw Map.
	 */
	public Map getMMAttributes()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMAttributes_97, null, 8995795646770976036L);
			return (Map)result;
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
	 * The no-argument overload, bound to _98, which also passes ServiceException through.
	 */
	public String getMMPath()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_98, null, 7160793460500681065L);
			return (String)result;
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
	 * The String overload, bound to _99. It declares only RemoteException, so here a
	 * ServiceException is wrapped.
	 */
	public String getMMPath(String value)
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMPath_99, new Object[] {
				value
			}, 2975879766245060420L);
			return (String)result;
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
	 * Returns the user attributes as a raw Map.
	 */
	public Map getMMUserAttributes()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getMMUserAttributes_100, null, 7167995970191445370L);
			return (Map)result;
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
	 * Declares only RemoteException, unlike getModelNames and getModels.
	 */
	public List getModelIds()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModelIds_101, null, 3469055417798619026L);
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
		catch(Exception exception)
		{
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Returns the model names as a raw List.
	 */
	public List getModelNames()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModelNames_102, null, 4077451744742583663L);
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
	 * Returns the models as a raw List. setModels replaces them.
	 */
	public List getModels()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModels_103, null, -1668412295688399657L);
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
	 * Casts the result to Date.
	 */
	public Date getModifyDate()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getModifyDate_104, null, -6340275859991883193L);
			return (Date)result;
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
	 * Resolved on PublicObjectInterface and declares only RemoteException.
	 */
	public String getName()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getName_105, null, 6317137956467216454L);
			return (String)result;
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
	 * Returns the notes as a raw List. getNoteAsString fetches a String form separately.
	 */
	public List getNote()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNote_106, null, 5211786214878768372L);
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
	 * Casts the result to String.
	 */
	public String getNoteAsString()
		throws RemoteException, ServiceException
	{
		try
		{
			Object result = ref.invoke(this, $method_getNoteAsString_107, null, -2232222822509168669L);
			return (String)result;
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
	 * Returns the object properties as a raw List.
	 */
	public List getObjectProperties()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectProperties_108, null, 3790727268128200946L);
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
	 * Casts the result to java.net.URI.
	 */
	public URI getObjectURI()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getObjectURI_109, null, -3389451203774971578L);
			return (URI)result;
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
	 * Declares only RemoteException, while setOwner declares ServiceException as well.
	 */
	public String getOwner()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getOwner_110, null, 6336215406482676905L);
			return (String)result;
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
	 * Casts the result to FolderInterface.
	 */
	public FolderInterface getParent()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParent_111, null, -2900055588143422843L);
			return (FolderInterface)result;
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
	 * Sends one String and casts the result to String.
	 */
	public String getParentPath(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParentPath_112, new Object[] {
				value
			}, 7561765735949755548L);
			return (String)result;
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
	 * Its handle is among those declared after the static block and assigned inside it. The result
	 * is a raw List.
	 */
	public List getParents()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getParents_113, null, -571488120429575443L);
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
	 * Uses _114, which was resolved on FolderInterface, and declares only RemoteException.
	 */
	public String getPath()
		throws RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_114, null, -5251162632552855607L);
			return (String)result;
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
	 * Uses _115, which was resolved on MetadataInterface with a String, and passes
	 * ServiceException through.
	 */
	public String getPath(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPath_115, new Object[] {
				value
			}, -7796083542636641799L);
			return (String)result;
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
	 * IllegalStateException is unchecked and leaves through the RuntimeException branch. The
	 * result is cast to PathUrl.
	 */
	public PathUrl getPathUrl()
		throws IllegalStateException, ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPathUrl_116, null, -5852690016123371910L);
			return (PathUrl)result;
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
	 * Sends one String and returns a raw List.
	 */
	public List getPaths(String value)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPaths_117, new Object[] {
				value
			}, 4691299650759510396L);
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
	 * Sends the identity and the permission in that order and casts the result to the security
	 * PermissionInterface.
	 */
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPermission_118, new Object[] {
				identity, permission
			}, -3552837499407280324L);
			return (PermissionInterface)result;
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
	 * The one-argument overload, bound to _119.
	 */
	public List getPermissions(IdentityInterface identity)
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPermissions_119, new Object[] {
				identity
			}, -1111078348527248939L);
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
	 * The String array goes into the argument array as one element, so the remote side receives it
	 * as a single parameter rather than spread across several.
	 */
	public List getPermissions(IdentityInterface identity, String values[])
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPermissions_120, new Object[] {
				identity, values
			}, 2644692351012011472L);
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
	 * Resolved on TransformationInterface. The result is cast to String.
	 */
	public String getPostCode()
		throws ServiceException, RemoteException
	{
		try
		{
			Object result = ref.invoke(this, $method_getPostCode_121, null, 1089231273290324608L);
			return (String)result;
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
	 * Declared after the static block that assigns it. Because these declarations carry no
	 * initializer, nothing resets the handle once the block has run. An initializer such as = null
	 * here would run after the static block, in textual order, and leave the handle null for every
	 * call.
	 */
	private static Method $method_getParents_113;

	private static Method $method_getPath_114;

	private static Method $method_getPath_115;

	private static Method $method_getPathUrl_116;

	private static Method $method_getPaths_117;

	private static Method $method_getPermission_118;

	private static Method $method_getPermissions_119;

	private static Method $method_getPermissions_120;

	private static Method $method_getPostCode_121;

	private static Method $method_getPreCode_122;

	private static Method $method_getPreviousVersionNames_123;

	private static Method $method_getPrimaryPropertyGroup_124;

	private static Method $method_getProcessorInterface_125;

	private static Method $method_getPrompt_126;

	private static Method $method_getPrompts_127;

	private static Method $method_getProperties_128;

	private static Method $method_getPropertyBag_129;

	private static Method $method_getPropertySets_130;

	private static Method $method_getPropertyTemplateName_131;

	private static Method $method_getReadableUrl_132;

	private static Method $method_getRemarksList_133;

	private static Method $method_getReportCodeDirectoryPath_134;

	private static Method $method_getReportTemplateDirectoryPath_135;

	private static Method $method_getReportType_136;

	private static Method $method_getReportURL_137;

	private static Method $method_getReposId_138;

	private static Method $method_getReposKey_139;

	private static Method $method_getRepository_140;

	private static Method $method_getRepositoryEntity_141;

	private static Method $method_getRepositoryName_142;

	private static Method $method_getResponsibleParties_143;

	private static Method $method_getSASCode_144;

	private static Method $method_getSASLog_145;

	private static Method $method_getSASOutput_146;

	private static Method $method_getServerName_147;

	private static Method $method_getState_148;

	private static Method $method_getSubfolder_149;

	private static Method $method_getSubfolders_150;

	private static Method $method_getSubfolders_151;

	private static Method $method_getTemplate_152;

	private static Method $method_getTemplateName_153;

	private static Method $method_getTextAttachment_154;

	private static Method $method_getTextFile_155;

	private static Method $method_getTotalNumberOfItems_156;

	private static Method $method_getTrackingId_157;

	private static Method $method_getTransformationCode_158;

	private static Method $method_getType_159;

	private static Method $method_getTypeDescriptor_160;

	private static Method $method_getUsageVersion_161;

	private static Method $method_getUsedByPrototypes_162;

	private static Method $method_getUserProperties_163;

	private static Method $method_getUsingPrototype_164;

	/**
	 * Resolved on TransformationInterface, with setPreCode as the sender.
	 */
	public String getPreCode()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreCode_122, null, 3704499144208852440L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the previous version names as a raw List.
	 */
	public List getPreviousVersionNames()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPreviousVersionNames_123, null, 7204703858847556635L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to PropertyGroupInterface.
	 */
	public PropertyGroupInterface getPrimaryPropertyGroup()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrimaryPropertyGroup_124, null, 2631389917080472673L);
			return ((PropertyGroupInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends the name and casts the result to ProcessorInterface.
	 */
	public ProcessorInterface getProcessorInterface(String name)
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getProcessorInterface_125, new Object[] {name}, -7455685152787409860L);
			return ((ProcessorInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to BaseOMRPromptInterface.
	 */
	public BaseOMRPromptInterface getPrompt()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompt_126, null, -8198014781657294358L);
			return ((BaseOMRPromptInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prompts as a raw List.
	 */
	public List getPrompts()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPrompts_127, null, -1197915598759181214L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on MMFolderInterface. The result is a raw Map.
	 */
	public Map getProperties()
	throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getProperties_128, null, -1106738996309419255L);
			return ((Map)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to PropertyBagInterface. updateFromBag sends one in the other direction.
	 */
	public PropertyBagInterface getPropertyBag()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyBag_129, null, -8497447935041176273L);
			return ((PropertyBagInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the property sets as a raw List.
	 */
	public List getPropertySets()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertySets_130, null, -8924469251878218100L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The result is cast to String.
	 */
	public String getPropertyTemplateName()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPropertyTemplateName_131, null, -362215203901184215L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to String.
	 */
	public String getReadableUrl()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReadableUrl_132, null, -8380096090967485018L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the remarks as a raw List.
	 */
	public List getRemarksList()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRemarksList_133, null, -2226885436011130726L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on ReportingTaskInterface and declares only RemoteException.
	 */
	public String getReportCodeDirectoryPath()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportCodeDirectoryPath_134, null, 5466598642428954878L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as getReportCodeDirectoryPath, with its own handle and hash.
	 */
	public String getReportTemplateDirectoryPath()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportTemplateDirectoryPath_135, null, 7484106769300522125L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to ReportType and declares only RemoteException.
	 */
	public ReportType getReportType()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportType_136, null, 9106812286763131752L);
			return ((ReportType)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unlike the other report getters, declares ServiceException, so one raised remotely passes
	 * through unwrapped here.
	 */
	public String getReportURL()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReportURL_137, null, 2838875184862057052L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The result is cast to String.
	 */
	public String getReposId()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposId_138, null, -6821354962582609225L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares ServiceException as well, unlike getReposId.
	 */
	public String getReposKey()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getReposKey_139, null, -129831054376263649L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to RepositoryInterface and declares only RemoteException.
	 */
	public RepositoryInterface getRepository()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepository_140, null, -111660984176700213L);
			return ((RepositoryInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the result without a cast, so any type the remote side produces reaches the caller
	 * unchanged.
	 */
	public Object getRepositoryEntity()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryEntity_141, null, 7600504658432399519L);
			return (result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The result is cast to String.
	 */
	public String getRepositoryName()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getRepositoryName_142, null, -3871187540895422399L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the responsible parties as a raw List.
	 */
	public List getResponsibleParties()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getResponsibleParties_143, null, -2103850685834747036L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on TransformationInterface. The result is cast to String.
	 */
	public String getSASCode()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSASCode_144, null, -1754867573293391146L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on TransformationInterface. The result is cast to String.
	 */
	public String getSASLog()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSASLog_145, null, 8797569388125271251L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Resolved on TransformationInterface. The result is cast to String.
	 */
	public String getSASOutput()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSASOutput_146, null, 5376109252119640664L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, unlike the three getters above.
	 */
	public String getServerName()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getServerName_147, null, -8860807504110107708L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Unboxes the Integer result with intValue() and declares only RemoteException.
	 */
	public int getState()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getState_148, null, 905183520575560769L);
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
	 * Sends a name and casts the result to FolderInterface.
	 */
	public FolderInterface getSubfolder(String name)
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolder_149, new Object[] {name}, 311806701885225692L);
			return ((FolderInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The overload without arguments, bound to _150 on FolderInterface.
	 */
	public List getSubfolders()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_150, null, -137746283044323391L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The boolean overload, bound to _151 on MMFolderInterface. The flag is boxed to a Boolean
	 * constant.
	 */
	public List getSubfolders(boolean recursive)
	throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getSubfolders_151, new Object[] {recursive ? Boolean.TRUE : Boolean.FALSE}, -4451292950316998623L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to ReportTemplate.
	 */
	public ReportTemplate getTemplate()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTemplate_152, null, 6701898502051135154L);
			return ((ReportTemplate)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, unlike getTemplate.
	 */
	public String getTemplateName()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTemplateName_153, null, -53140803014610471L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to java.io.Reader, while the add calls send ReaderAdapter.
	 * FileNotFoundException and UnsupportedEncodingException each have their own branch.
	 */
	public Reader getTextAttachment(String filename)
	throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		try {
			Object result = ref.invoke(this, $method_getTextAttachment_154, new Object[] {filename}, 7208091939597851572L);
			return ((Reader)result);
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
	 * Same shape as getTextAttachment, with its own handle and hash.
	 */
	public Reader getTextFile(String filename)
	throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException {
		try {
			Object result = ref.invoke(this, $method_getTextFile_155, new Object[] {filename}, 7376027017139659472L);
			return ((Reader)result);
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
	 * Unboxes the Integer result with intValue().
	 */
	public int getTotalNumberOfItems()
	throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getTotalNumberOfItems_156, null, -7302201203350212350L);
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
	 * Unboxes the Integer result and declares only RemoteException.
	 */
	public int getTrackingId()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTrackingId_157, null, -525969323502907592L);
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
	 * Returns the transformation code as a raw List, not as a String.
	 */
	public List getTransformationCode()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTransformationCode_158, null, 3278087357463724404L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException. The result is cast to String.
	 */
	public String getType()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getType_159, null, 6339767745089472097L);
			return ((String)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getTypeDescriptor_160, null, -976193137741915495L);
			return ((TypeDescriptorInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to UsageVersion and declares only RemoteException.
	 */
	public UsageVersion getUsageVersion()
	throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsageVersion_161, null, 2479627007455517193L);
			return ((UsageVersion)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the prototypes as a raw List.
	 */
	public List getUsedByPrototypes()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsedByPrototypes_162, null, -871703469105856936L);
			return ((List)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns the user properties as a raw Map.
	 */
	public Map getUserProperties()
	throws RemoteException, ServiceException {
		try {
			Object result = ref.invoke(this, $method_getUserProperties_163, null, -3820836364472106488L);
			return ((Map)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to MetadataInterface.
	 */
	public MetadataInterface getUsingPrototype()
	throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getUsingPrototype_164, null, 5007665736335369826L);
			return ((MetadataInterface)result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

   /**
    * Another run of handles declared after the static block. The rule about leaving them without
    * initializers applies here too.
    */
   private static Method $method_getVersion_165;

   private static Method $method_hasDuplicate_166;

   private static Method $method_hasDuplicateSubfolder_167;

   private static Method $method_insertChild_168;

   private static Method $method_isAuthorized_169;

   private static Method $method_isCompatible_170;

   private static Method $method_isDeleted_171;

   private static Method $method_isDestroyed_172;

   private static Method $method_isEmpty_173;

   private static Method $method_isItemNameUnique_174;

   private static Method $method_isLoggingEnabled_175;

   private static Method $method_isObjectAlive_176;

   private static Method $method_isReadCompatible_177;

   private static Method $method_logMessage_178;

   private static Method $method_makeSubfolder_179;

   private static Method $method_makeSubfolder_180;

   private static Method $method_mapNameToFilesystem_181;

   private static Method $method_mapUrlToFilesystem_182;

   private static Method $method_moveMembersOnOverflow_183;

   private static Method $method_moveTo_184;

   private static Method $method_newChild_185;

   private static Method $method_newServiceObject_186;

   private static Method $method_refresh_187;

   private static Method $method_removeAccessControl_188;

   private static Method $method_removeAssociation_189;

   private static Method $method_removeChild_190;

   private static Method $method_removeDocument_191;

   private static Method $method_removeExtension_192;

   private static Method $method_removeGroup_193;

   private static Method $method_removeImplementor_194;

   private static Method $method_removeItem_195;

   private static Method $method_removeKeyword_196;

   private static Method $method_removeObjectProperty_197;

   private static Method $method_removePermissions_198;

   private static Method $method_removePrompt_199;

   private static Method $method_removePropertySet_200;

   private static Method $method_removeResponsibleParty_201;

   private static Method $method_removeSubfolder_202;

   private static Method $method_removeUsedByPrototype_203;

   /**
    * Sends a version String and casts the result to MetadataInterface. This is a separate
    * operation from the no-argument version.
    */
   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_getVersion_165, new Object[]{version}, -7387317183264214761L);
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
    * Sends a name and a type, and the Boolean result is auto-unboxed to boolean.
    */
   public boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicate_166, new Object[]{name, type}, -2389882877093995115L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name, and the Boolean result is auto-unboxed.
    */
   public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_hasDuplicateSubfolder_167, new Object[]{name}, -5634004295841982079L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The index is boxed with new Integer and sent after the child, matching the parameter order of
    * the lookup.
    */
   public void insertChild(PublicObjectInterface child, int index) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_insertChild_168, new Object[]{child, new Integer(index)}, -1596181210257402746L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one String, and the Boolean result is auto-unboxed.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isAuthorized_169, new Object[]{permission}, -7458754144697034750L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The cast of null to Object[] only documents the argument type and passes the same null as the
    * other no-argument calls.
    */
   public boolean isCompatible() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isCompatible_170, (Object[])null, 4396838762240044315L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, and the Boolean result is auto-unboxed.
    */
   public boolean isDeleted() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDeleted_171, (Object[])null, 8099807911319441201L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, and the Boolean result is auto-unboxed.
    */
   public boolean isDestroyed() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isDestroyed_172, (Object[])null, -1148092397092838689L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on FolderInterface. The Boolean result is auto-unboxed.
    */
   public boolean isEmpty() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isEmpty_173, (Object[])null, 9136275027625107786L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the item, and the Boolean result is auto-unboxed.
    */
   public boolean isItemNameUnique(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isItemNameUnique_174, new Object[]{item}, -3120174108419834345L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The level is boxed with new Integer ahead of the category String, and the Boolean result is
    * auto-unboxed.
    */
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isLoggingEnabled_175, new Object[]{new Integer(level), category}, 2969419144513885340L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes ServiceException through, and the Boolean result is auto-unboxed.
    */
   public boolean isObjectAlive() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isObjectAlive_176, (Object[])null, 8154455009868232890L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, and the Boolean result is auto-unboxed.
    */
   public boolean isReadCompatible() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_isReadCompatible_177, (Object[])null, -5239268838906397000L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The level is boxed, and the cause travels as the fourth argument. Throwable implements
    * Serializable, so it can be marshalled with the call.
    */
   public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
      try {
         this.ref.invoke(this, $method_logMessage_178, new Object[]{new Integer(level), category, message, cause}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The one-String overload, bound to _179. It returns the FolderInterface created remotely.
    */
   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_makeSubfolder_179, new Object[]{name}, -1592719522784438389L);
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
    * The two-String overload, bound to _180. It sends a name and a description in that order.
    */
   public FolderInterface makeSubfolder(String name, String description) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_makeSubfolder_180, new Object[]{name, description}, 9205646082851431090L);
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
    * IllegalArgumentException is unchecked and leaves through the RuntimeException branch. The
    * type is boxed with new Integer.
    */
   public String mapNameToFilesystem(int type, String name, String extension) throws RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, $method_mapNameToFilesystem_181, new Object[]{new Integer(type), name, extension}, -2603739859729675193L);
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
    * Same argument shape as mapNameToFilesystem, but it also passes ServiceException through.
    */
   public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException, RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_182, new Object[]{new Integer(type), url, extension}, 6144668774629123352L);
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
    * Resolved on FolderInterface. The Boolean result is auto-unboxed.
    */
   public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_moveMembersOnOverflow_183, (Object[])null, -3017997695512880933L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the target folder, and nothing is returned.
    */
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_moveTo_184, new Object[]{folder}, 7580459055171175779L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name and a type and casts the result to PublicObjectInterface.
    */
   public PublicObjectInterface newChild(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_newChild_185, new Object[]{name, type}, -8642708394687445570L);
         return (PublicObjectInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the result without a cast.
    */
   public Object newServiceObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_newServiceObject_186, (Object[])null, -1437652691020425890L);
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
    * No-argument forward through its own hash.
    */
   public void refresh() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_refresh_187, (Object[])null, -1839555486148286050L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the entry. addAccessControl is the counterpart.
    */
   public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeAccessControl_188, new Object[]{entry}, -1862049023385373997L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one MetadataInterface to MMFolderInterface.removeAssociation.
    */
   public void removeAssociation(MetadataInterface association) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_removeAssociation_189, new Object[]{association}, -8758338492709473604L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards to MutableContainerInterface.removeChild.
    */
   public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeChild_190, new Object[]{child}, -8864067691836523255L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the DocumentInterface to be removed.
    */
   public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeDocument_191, new Object[]{document}, -626157738803042824L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the extension name.
    */
   public void removeExtension(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeExtension_192, new Object[]{name}, -2243322018182452874L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the GroupInterface to be removed.
    */
   public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeGroup_193, new Object[]{group}, -3683212088916611931L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the SoftwareComponentInterface to be removed.
    */
   public void removeImplementor(SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeImplementor_194, new Object[]{implementor}, -4242807329324674108L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A different operation from deleteItem, though both send a MetadataInterface.
    */
   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeItem_195, new Object[]{item}, 6453807741325920756L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, unlike addKeyword, so a ServiceException would be wrapped
    * here.
    */
   public void removeKeyword(String keyword) throws RemoteException {
      try {
         this.ref.invoke(this, $method_removeKeyword_196, new Object[]{keyword}, -2945422562335956220L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only the PropertyInterface form exists for removal, while addObjectProperty has two
    * overloads.
    */
   public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeObjectProperty_197, new Object[]{property}, 8562020026125038827L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the identities and permissions lists in the same order as addPermissions.
    */
   public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removePermissions_198, new Object[]{identities, permissions}, -1430451686368349931L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the prompt to be removed.
    */
   public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removePrompt_199, new Object[]{prompt}, 4878571439251676625L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the property set to be removed.
    */
   public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removePropertySet_200, new Object[]{propertySet}, -1762761268643204279L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the Responsibility to be removed.
    */
   public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeResponsibleParty_201, new Object[]{responsibility}, 4830765569045425021L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a subfolder name. This is separate from deleteSubfolder.
    */
   public void removeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeSubfolder_202, new Object[]{name}, -740700155480035133L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the prototype to be removed.
    */
   public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_removeUsedByPrototype_203, new Object[]{prototype}, -4720865520760467769L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Handles for the remaining operations, up to version. They are assigned in the static block
    * and must keep having no initializer.
    */
   private static Method $method_removeUserAttribute_204;

   private static Method $method_rollback_205;

   private static Method $method_setAttribute_206;

   private static Method $method_setAttributes_207;

   private static Method $method_setContentCreateDate_208;

   private static Method $method_setContentModifyDate_209;

   private static Method $method_setDSInfo_210;

   private static Method $method_setDeleted_211;

   private static Method $method_setDescription_212;

   private static Method $method_setDocuments_213;

   private static Method $method_setExtensions_214;

   private static Method $method_setFolderType_215;

   private static Method $method_setGUID_216;

   private static Method $method_setGeneralProperties_217;

   private static Method $method_setGroups_218;

   private static Method $method_setIndicatorDefined_219;

   private static Method $method_setKeywords_220;

   private static Method $method_setMMAttribute_221;

   private static Method $method_setMMAttributes_222;

   private static Method $method_setMMUserAttributes_223;

   private static Method $method_setModels_224;

   private static Method $method_setName_225;

   private static Method $method_setObjectProperties_226;

   private static Method $method_setOwner_227;

   private static Method $method_setPermission_228;

   private static Method $method_setPostCode_229;

   private static Method $method_setPreCode_230;

   private static Method $method_setPrimaryPropertyGroup_231;

   private static Method $method_setPrompt_232;

   private static Method $method_setPrompts_233;

   private static Method $method_setProperties_234;

   private static Method $method_setRemarksList_235;

   private static Method $method_setRepository_236;

   private static Method $method_setUserProperties_237;

   private static Method $method_setUsingPrototype_238;

   private static Method $method_startTransaction_239;

   private static Method $method_toByteArray_240;

   private static Method $method_transactionEvent_241;

   private static Method $method_uncheckout_242;

   private static Method $method_update_243;

   private static Method $method_updateFromBag_244;

   private static Method $method_version_245;

   /**
    * Resolved on MMFolderInterface. Sends one attribute name.
    */
   public void removeUserAttribute(String attributeName) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_removeUserAttribute_204, new Object[]{attributeName}, 8882137528149707820L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument forward, with ServiceException passed through.
    */
   public void rollback() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_rollback_205, null, -2202008398766919932L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name and a value in that order. This operation is separate from addAttribute.
    */
   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setAttribute_206, new Object[]{name, value}, -2458388572954640062L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the Map as a single argument.
    */
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setAttributes_207, new Object[]{attributes}, 8200640145628384533L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the Date as the only argument.
    */
   public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setContentCreateDate_208, new Object[]{date}, -3026614709938785542L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the Date as the only argument.
    */
   public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setContentModifyDate_209, new Object[]{date}, -5147168707197780719L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The two-dimensional array goes into the argument array as a single element, matching the one
    * String[][] parameter of the lookup.
    */
   public void setDSInfo(String[][] dsInfo) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setDSInfo_210, new Object[]{dsInfo}, -2826843897264764262L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException and sends no arguments.
    */
   public void setDeleted() throws RemoteException {
      try {
         this.ref.invoke(this, $method_setDeleted_211, null, -5004225688189518098L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Sends the description String.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         this.ref.invoke(this, $method_setDescription_212, new Object[]{description}, 1187524813690193809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the documents list as one argument.
    */
   public void setDocuments(List documents) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setDocuments_213, new Object[]{documents}, 4887713659993296414L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the extensions list as one argument.
    */
   public void setExtensions(List extensions) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setExtensions_214, new Object[]{extensions}, -8569115626697169622L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the folder type String to FolderInterface.setFolderType.
    */
   public void setFolderType(String folderType) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setFolderType_215, new Object[]{folderType}, -7787676360753664499L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked and leaves through the RuntimeException branch, and no
    * ServiceException is declared.
    */
   public void setGUID(String guid) throws RemoteException, IllegalStateException {
      try {
         this.ref.invoke(this, $method_setGUID_216, new Object[]{guid}, -8022097097633271269L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MMMetadataInterface. Sends one Map.
    */
   public void setGeneralProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setGeneralProperties_217, new Object[]{properties}, -2076829255794239846L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the groups list.
    */
   public void setGroups(List groups) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setGroups_218, new Object[]{groups}, -9212897321217132214L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one String and passes ServiceException through, unlike getIndicatorDefined.
    */
   public void setIndicatorDefined(String indicator) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setIndicatorDefined_219, new Object[]{indicator}, -7479003955409908987L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the keywords list.
    */
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setKeywords_220, new Object[]{keywords}, -1309350114524522354L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a name and a value in that order.
    */
   public void setMMAttribute(String name, String value) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setMMAttribute_221, new Object[]{name, value}, 1997335002187127042L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the attributes as one Map.
    */
   public void setMMAttributes(Map attributes) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setMMAttributes_222, new Object[]{attributes}, -3453512166758049412L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the user attributes as one Map.
    */
   public void setMMUserAttributes(Map attributes) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setMMUserAttributes_223, new Object[]{attributes}, -6103154828678073158L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on TransformationInterface. Sends the models list.
    */
   public void setModels(List models) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setModels_224, new Object[]{models}, -7334533914420909872L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Sends the name String.
    */
   public void setName(String name) throws RemoteException {
      try {
         this.ref.invoke(this, $method_setName_225, new Object[]{name}, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the properties list.
    */
   public void setObjectProperties(List properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setObjectProperties_226, new Object[]{properties}, 1537039905971296981L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the owner String and passes ServiceException through.
    */
   public void setOwner(String owner) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setOwner_227, new Object[]{owner}, -5252102759142200383L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the identity and the permission in the same order as getPermission.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPermission_228, new Object[]{identity, permission}, 3407969378909405818L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on TransformationInterface. Sends the code String.
    */
   public void setPostCode(String code) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPostCode_229, new Object[]{code}, 8995275100194631079L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on TransformationInterface. Sends the code String.
    */
   public void setPreCode(String code) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPreCode_230, new Object[]{code}, 1564018941079914353L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the property group.
    */
   public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrimaryPropertyGroup_231, new Object[]{group}, 6416565585152718577L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends a single prompt, while setPrompts sends a List.
    */
   public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompt_232, new Object[]{prompt}, -3546965409003434592L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the prompts list.
    */
   public void setPrompts(List prompts) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompts_233, new Object[]{prompts}, -2684518266735598211L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MMFolderInterface. Sends one Map.
    */
   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setProperties_234, new Object[]{properties}, -4406590306618415332L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the remarks list.
    */
   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setRemarksList_235, new Object[]{remarks}, 3751382643998809091L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked, and only RemoteException is declared.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         this.ref.invoke(this, $method_setRepository_236, new Object[]{repository}, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Resolved on MMFolderInterface. Sends one Map.
    */
   public void setUserProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setUserProperties_237, new Object[]{properties}, -2239297007928827940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the prototype.
    */
   public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setUsingPrototype_238, new Object[]{prototype}, -8365965686737243589L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the remote result to MetadataInterface.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_startTransaction_239, null, -689457942801763159L);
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
    * Casts the result to byte[] and declares only RemoteException.
    */
   public byte[] toByteArray() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_toByteArray_240, null, 8118768722891900725L);
         return (byte[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException. Sends one MetadataInterface.
    */
   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         this.ref.invoke(this, $method_transactionEvent_241, new Object[]{metadata}, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument forward, a separate operation from checkout.
    */
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_uncheckout_242, null, -5716341387863267811L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument forward, with ServiceException passed through.
    */
   public void update() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_update_243, null, 1280084423979775606L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one PropertyBagInterface.
    */
   public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateFromBag_244, new Object[]{bag}, 662849026219986492L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The last forwarder, a no-argument operation separate from getVersion(String).
    */
   public void version() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_version_245, null, 8832550225779068552L);
      } catch (RuntimeException e) {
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
