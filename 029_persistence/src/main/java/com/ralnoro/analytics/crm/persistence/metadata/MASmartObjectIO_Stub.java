/*
 * Forwards calls made on the metadata, public-object and persistence interfaces to a remote
 * object, using the RemoteRef that RemoteStub keeps in its ref field. When the class loads, the
 * static block finds a reflective Method handle for each remote operation on the interface it is
 * looked up from, and caches the Class objects it needs along the way. Each public method puts its
 * arguments into an Object array and passes that array, the matching handle and an operation hash
 * to ref.invoke. It then casts or unboxes the Object that comes back. Unchecked exceptions,
 * RemoteException and the checked exceptions a method declares pass through unchanged; any other
 * checked exception is wrapped in UnexpectedException. The stub keeps no state besides the
 * reference given to its constructor, and it enforces no order between calls.
 */
package com.ralnoro.analytics.crm.persistence.metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.metadata.DocumentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import java.util.Date;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.analytics.crm.client.LockableDO;

/**
 * The class is final and is built only from a RemoteRef. It implements Remote and the three
 * service interfaces, so an instance can be passed to code typed against any of them. Each
 * interface method called on it becomes a call on the remote object behind that reference, which
 * is why every method declares RemoteException.
 */
public final class MASmartObjectIO_Stub extends RemoteStub implements MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Each $method_ field holds the reflective handle for one remote operation. It is set once in
   * the static block and read by the public method of the same name. The numeric suffix keeps
   * overloads apart, such as the two addObjectProperty handles.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAttribute_2;
  private static Method $method_addAttributes_3;
  private static Method $method_addDocument_4;
  private static Method $method_addExtension_5;
  private static Method $method_addGroup_6;
  private static Method $method_addImplementor_7;
  private static Method $method_addKeyword_8;
  private static Method $method_addObjectProperty_9;
  /**
   * Handle for the addObjectProperty overload that takes four Strings. The handle above takes a
   * single PropertyInterface. The parameter arrays given to getMethod in the static block are what
   * make the two resolve to different methods.
   */
  private static Method $method_addObjectProperty_10;
  private static Method $method_addPermissions_11;
  private static Method $method_addProcessorInterface_12;
  private static Method $method_addPrompt_13;
  private static Method $method_addPropertySet_14;
  private static Method $method_addRemark_15;
  private static Method $method_addResponsibleParty_16;
  private static Method $method_addTransactionListener_17;
  private static Method $method_addUsedByPrototype_18;
  private static Method $method_checkin_19;
  private static Method $method_checkout_20;
  private static Method $method_clearTemporaryDAVContent_21;
  private static Method $method_commit_22;
  private static Method $method_copyTo_23;
  private static Method $method_countAssociatedObjects_24;
  private static Method $method_createPersistenceSessionDO_25;
  private static Method $method_delete_26;
  private static Method $method_deleteAttribute_27;
  private static Method $method_deleteAttributes_28;
  private static Method $method_destroy_29;
  private static Method $method_findCustomAssociationWithName_30;
  private static Method $method_getAccessControls_31;
  private static Method $method_getAttribute_32;
  private static Method $method_getAttributes_33;
  private static Method $method_getAuthorizationUtil_34;
  private static Method $method_getConcise_35;
  private static Method $method_getConciseAttribute_36;
  private static Method $method_getContainer_37;
  private static Method $method_getContent_38;
  private static Method $method_getCreateDate_39;
  private static Method $method_getDescription_40;
  private static Method $method_getDocuments_41;
  private static Method $method_getEntityKey_42;
  private static Method $method_getEntityURL_43;
  private static Method $method_getExtensions_44;
  private static Method $method_getFolder_45;
  private static Method $method_getGUID_46;
  private static Method $method_getGroups_47;
  private static Method $method_getIDsFromConciseAttribute_48;
  private static Method $method_getId_49;
  private static Method $method_getIdentifier_50;
  private static Method $method_getIdentities_51;
  private static Method $method_getImplementors_52;
  private static Method $method_getKeywords_53;
  private static Method $method_getLock_54;
  /**
   * Handle for the getLock overload that takes a Map. The one before it takes no parameters, so
   * calls through the two handles reach different remote methods.
   */
  private static Method $method_getLock_55;
  private static Method $method_getLockedBy_56;
  private static Method $method_getLockedBySid_57;
  private static Method $method_getLockedByUsername_58;
  private static Method $method_getModifyDate_59;
  private static Method $method_getName_60;
  private static Method $method_getObjectProperties_61;
  private static Method $method_getObjectURI_62;
  private static Method $method_getParent_63;
  private static Method $method_getParentPath_64;
  private static Method $method_getParents_65;
  private static Method $method_getPath_66;
  private static Method $method_getPathUrl_67;
  private static Method $method_getPaths_68;
  private static Method $method_getPermission_69;
  private static Method $method_getPermissions_70;
  /**
   * Handle for the getPermissions overload that takes an identity plus a String array of
   * permission names. The handle above takes the identity alone.
   */
  private static Method $method_getPermissions_71;
  private static Method $method_getPreviousVersionNames_72;
  private static Method $method_getPrimaryPropertyGroup_73;
  private static Method $method_getProcessorInterface_74;
  private static Method $method_getPrompt_75;
  private static Method $method_getPrompts_76;
  private static Method $method_getPropertyBag_77;
  private static Method $method_getPropertySets_78;
  private static Method $method_getPublicType_79;
  private static Method $method_getRelatedBusinessContext_80;
  private static Method $method_getRemarksList_81;
  private static Method $method_getReposId_82;
  private static Method $method_getReposKey_83;
  private static Method $method_getRepository_84;
  private static Method $method_getRepositoryEntity_85;
  private static Method $method_getRepositoryName_86;
  private static Method $method_getResponsibleParties_87;
  private static Method $method_getState_88;
  private static Method $method_getTrackingId_89;
  private static Method $method_getType_90;
  private static Method $method_getTypeDescriptor_91;
  private static Method $method_getUsageVersion_92;
  private static Method $method_getUsedByPrototypes_93;
  private static Method $method_getUsingPrototype_94;
  private static Method $method_getVersion_95;
  private static Method $method_hasNoteSanityId_96;
  private static Method $method_isAuthorized_97;
  private static Method $method_isBcRelatedType_98;
  private static Method $method_isCompatible_99;
  private static Method $method_isDeleted_100;
  private static Method $method_isDestroyed_101;
  private static Method $method_isLocked_102;
  private static Method $method_isLoggingEnabled_103;
  private static Method $method_isNoteIdSane_104;
  private static Method $method_isObjectAlive_105;
  private static Method $method_isReadCompatible_106;
  private static Method $method_loadMAPO_107;
  private static Method $method_loadObject_108;
  private static Method $method_lockObject_109;
  private static Method $method_logMessage_110;
  /**
   * The remaining handles are declared further down the class. The static block may still assign
   * them before their textual declaration, because Java forbids only reading a static field by
   * simple name ahead of its declaration, not assigning it.
   */
  private static Method $method_rename_128;
  /**
   * These Class fields start as null and are filled lazily by the static block through class$. The
   * first expression that needs a type resolves and stores it, and every later lookup in the block
   * reuses the stored Class. Class initialization runs on one thread under the JVM's lock, so the
   * check-then-assign pattern needs no further synchronization.
   */
  private static Class class$com$sas$services$information$metadata$MetadataInterface;
  private static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
  /**
   * Shared by every lookup that has a String parameter, so Class.forName runs for String at most
   * once during initialization.
   */
  private static Class class$java$lang$String;
  private static Class class$java$util$Map;
  private static Class class$java$util$List;
  /**
   * Used only by the logMessage lookup, whose last parameter is a Throwable.
   */
  private static Class class$java$lang$Throwable;
  private static Class class$com$sas$services$information$metadata$DocumentInterface;
  private static Class class$com$sas$services$information$metadata$GroupInterface;
  private static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
  private static Class class$com$sas$services$information$metadata$PropertyInterface;
  private static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
  private static Class class$com$sas$services$information$publicobject$ProcessorInterface;
  private static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
  private static Class class$com$sas$services$information$metadata$PropertySetInterface;
  private static Class class$com$sas$services$information$metadata$RemarksInterface;
  private static Class class$com$sas$services$information$publicobject$Responsibility;
  private static Class class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface;
  private static Class class$com$sas$services$information$metadata$FolderInterface;
  private static Class class$com$sas$services$information$metadata$IdentityInterface;
  private static Class class$com$sas$services$security$PermissionInterface;
  private static Class class$com$sas$analytics$crm$persistence$client$LockedObject;
  private static Class class$com$sas$analytics$crm$persistence$objects$MAPO;
  private static Class class$com$sas$analytics$crm$client$BaseDO;
  private static Class class$com$sas$analytics$crm$client$LockableDO;
  private static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
  private static Class class$com$sas$services$information$RepositoryInterface;
  private static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
  /**
   * The String[] class, resolved from its binary name "[Ljava.lang.String;" because Class.forName
   * names array types that way. Only the second getPermissions lookup needs it.
   */
  private static Class array$Ljava$lang$String;
  /**
   * The byte[] class, resolved from the binary name "[B". It is shared by the saveContent and
   * setTemporaryDAVContent lookups.
   */
  private static Class array$B;
  
  // Looks up the reflective Method handles of the remote methods once, at class load.
  static {
    // Every lookup shares this one try block, so the first method that cannot be found stops the
    // rest. When that happens the class never finishes initializing.
    try {
      // add takes no parameters, so an empty Class array matches only the zero-argument signature.
      // The conditional expression reuses the cached MetadataInterface class if it is already set;
      // otherwise it resolves the class through class$ and stores it.
      $method_add_0 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
      // getMethod matches parameter types exactly, not by subtype. The array must therefore list
      // AccessControlEntryInterface itself, the declared type, for this lookup to succeed.
      $method_addAccessControl_1 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // Two String parameter classes in order, matching addAttribute(name, value). The second
      // String entry reuses the class that the first entry has just cached.
      $method_addAttribute_2 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_addAttributes_3 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_addDocument_4 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      // Three String parameters select the addExtension signature with name, value and extension
      // type. A different count would raise NoSuchMethodException and stop initialization.
      $method_addExtension_5 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_addGroup_6 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      $method_addImplementor_7 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      $method_addKeyword_8 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // Single-PropertyInterface overload of addObjectProperty. It is told apart from the next
      // lookup only by this parameter array.
      $method_addObjectProperty_9 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      // Four String parameters select the second addObjectProperty overload. Its handle is kept in
      // a separate field so that each stub method invokes the overload whose parameters it was
      // called with.
      $method_addObjectProperty_10 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // Both parameters are the raw List class. Element types play no part in the match, so any
      // List can be passed to either argument.
      $method_addPermissions_11 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // This handle is looked up on PublicObjectInterface rather than MetadataInterface, and its
      // parameters are a String followed by a ProcessorInterface.
      $method_addProcessorInterface_12 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$publicobject$ProcessorInterface != null) ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
      $method_addPrompt_13 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_addPropertySet_14 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      $method_addRemark_15 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null) ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
      $method_addResponsibleParty_16 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      // The parameter type here is MetadataInterface itself, so the same cached Class serves both
      // as the interface searched and as the parameter type.
      $method_addTransactionListener_17 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_addUsedByPrototype_18 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // checkin takes no parameters; the empty Class array selects the zero-argument form.
      $method_checkin_19 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
      $method_checkout_20 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      // Looked up on MASmartObjectIOInterface, the persistence-side interface. The first lookup of
      // that interface caches its Class for all later ones.
      $method_clearTemporaryDAVContent_21 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("clearTemporaryDAVContent", new Class[0]);
      $method_commit_22 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      // copyTo takes a FolderInterface and then a String. The order in this array has to match the
      // declared parameter order, or getMethod finds nothing.
      $method_copyTo_23 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_countAssociatedObjects_24 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // createPersistenceSessionDO has no parameters and is resolved on MASmartObjectIOInterface.
      $method_createPersistenceSessionDO_25 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("createPersistenceSessionDO", new Class[0]);
      $method_delete_26 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      $method_deleteAttribute_27 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_deleteAttributes_28 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_destroy_29 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
      // findCustomAssociationWithName takes one String and is resolved on
      // MASmartObjectIOInterface.
      $method_findCustomAssociationWithName_30 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("findCustomAssociationWithName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAccessControls_31 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
      $method_getAttribute_32 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAttributes_33 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      $method_getAuthorizationUtil_34 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
      $method_getConcise_35 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConcise", new Class[0]);
      $method_getConciseAttribute_36 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getContainer is resolved on PublicObjectInterface, as are getIdentifier, getName,
      // getObjectURI, getPathUrl, getProcessorInterface and getTypeDescriptor below.
      $method_getContainer_37 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[0]);
      $method_getContent_38 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getContent", new Class[0]);
      $method_getCreateDate_39 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      $method_getDescription_40 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      $method_getDocuments_41 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
      $method_getEntityKey_42 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      $method_getEntityURL_43 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      $method_getExtensions_44 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      $method_getFolder_45 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getFolder", new Class[0]);
      $method_getGUID_46 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      $method_getGroups_47 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
      $method_getIDsFromConciseAttribute_48 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getIDsFromConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getId_49 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getId", new Class[0]);
      $method_getIdentifier_50 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
      $method_getIdentities_51 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      $method_getImplementors_52 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[0]);
      $method_getKeywords_53 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      // Zero-argument getLock. It must stay distinct from the Map overload on the next line
      // because both share the method name.
      $method_getLock_54 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[0]);
      // getLock with a Map parameter. The parameter array is what separates this overload from the
      // one above.
      $method_getLock_55 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_getLockedBy_56 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
      $method_getLockedBySid_57 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedBySid", new Class[0]);
      $method_getLockedByUsername_58 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedByUsername", new Class[0]);
      $method_getModifyDate_59 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      $method_getName_60 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
      $method_getObjectProperties_61 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
      $method_getObjectURI_62 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
      $method_getParent_63 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
      $method_getParentPath_64 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getParents_65 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      $method_getPath_66 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPathUrl_67 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[0]);
      $method_getPaths_68 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getPermission takes an IdentityInterface and a PermissionInterface, in that order.
      $method_getPermission_69 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      $method_getPermissions_70 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // getPermissions with an identity and a String array. The array class comes from
      // array$Ljava$lang$String, which class$ resolves from the array's binary name.
      $method_getPermissions_71 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null) ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
      $method_getPreviousVersionNames_72 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      $method_getPrimaryPropertyGroup_73 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
      $method_getProcessorInterface_74 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPrompt_75 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
      $method_getPrompts_76 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
      $method_getPropertyBag_77 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
      $method_getPropertySets_78 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
      $method_getPublicType_79 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getPublicType", new Class[0]);
      $method_getRelatedBusinessContext_80 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getRelatedBusinessContext", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_getRemarksList_81 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      $method_getReposId_82 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      $method_getReposKey_83 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      $method_getRepository_84 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      $method_getRepositoryEntity_85 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      $method_getRepositoryName_86 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
      $method_getResponsibleParties_87 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
      $method_getState_88 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[0]);
      $method_getTrackingId_89 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      $method_getType_90 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      $method_getTypeDescriptor_91 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
      $method_getUsageVersion_92 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
      $method_getUsedByPrototypes_93 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
      $method_getUsingPrototype_94 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
      $method_getVersion_95 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_hasNoteSanityId_96 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("hasNoteSanityId", new Class[0]);
      $method_isAuthorized_97 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isBcRelatedType_98 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isBcRelatedType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isCompatible_99 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
      $method_isDeleted_100 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
      $method_isDestroyed_101 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
      $method_isLocked_102 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isLocked", new Class[0]);
      // The primitive int parameter is given as int.class directly. Class.forName cannot resolve
      // primitive names, so no cached field is used for it.
      $method_isLoggingEnabled_103 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isNoteIdSane_104 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isNoteIdSane", new Class[0]);
      $method_isObjectAlive_105 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
      $method_isReadCompatible_106 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[0]);
      $method_loadMAPO_107 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadMAPO", new Class[0]);
      $method_loadObject_108 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadObject", new Class[0]);
      $method_lockObject_109 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("lockObject", new Class[] { (class$com$sas$analytics$crm$persistence$client$LockedObject != null) ? class$com$sas$analytics$crm$persistence$client$LockedObject : (class$com$sas$analytics$crm$persistence$client$LockedObject = class$("com.ralnoro.analytics.crm.persistence.client.LockedObject")) });
      // logMessage takes an int, two Strings and a Throwable. The Throwable class is cached in its
      // own field, and this lookup is its only user.
      $method_logMessage_110 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Throwable != null) ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
      // mapNameToFilesystem and mapUrlToFilesystem share the same int, String, String parameter
      // list and differ only by name.
      $method_mapNameToFilesystem_111 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_mapUrlToFilesystem_112 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // moveTo takes a single FolderInterface, reusing the Class cached by the copyTo lookup.
      $method_moveTo_113 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      $method_newServiceObject_114 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      $method_refresh_115 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      $method_removeAccessControl_116 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      $method_removeDocument_117 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      $method_removeExtension_118 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_removeGroup_119 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      $method_removeImplementor_120 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      $method_removeKeyword_121 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_removeObjectProperty_122 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      $method_removePermissions_123 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_removePrompt_124 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_removePropertySet_125 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      $method_removeResponsibleParty_126 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      $method_removeUsedByPrototype_127 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_rename_128 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("rename", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_rollback_129 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      // saveContent takes a byte array, whose Class is resolved through the "[B" binary name and
      // cached in array$B.
      $method_saveContent_130 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
      $method_saveMAPO_131 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
      // The saveObject overload with five parameters: a BaseDO, three Strings and a
      // FolderInterface, in that order.
      $method_saveObject_132 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$BaseDO != null) ? class$com$sas$analytics$crm$client$BaseDO : (class$com$sas$analytics$crm$client$BaseDO = class$("com.ralnoro.analytics.crm.client.BaseDO")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // The saveObject overload with one LockableDO parameter. It is kept apart from the
      // five-argument form by this parameter array.
      $method_saveObject_133 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$LockableDO != null) ? class$com$sas$analytics$crm$client$LockableDO : (class$com$sas$analytics$crm$client$LockableDO = class$("com.ralnoro.analytics.crm.client.LockableDO")) });
      $method_saveTemporaryMAPO_134 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveTemporaryMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
      $method_setAttribute_135 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setAttributes_136 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_setDeleted_137 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
      $method_setDescription_138 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setDocuments_139 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setExtensions_140 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setGUID_141 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setGroups_142 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setId_143 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("setId", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setKeywords_144 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setName_145 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setObjectProperties_146 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setPermission_147 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      $method_setPrimaryPropertyGroup_148 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { (class$com$sas$services$information$metadata$PropertyGroupInterface != null) ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
      $method_setPrompt_149 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_setPrompts_150 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setRemarksList_151 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_setRepository_152 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null) ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      // setTemporaryDAVContent reuses the byte[] Class already cached by the saveContent lookup.
      $method_setTemporaryDAVContent_153 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("setTemporaryDAVContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
      $method_setUsingPrototype_154 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_startTransaction_155 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      $method_toByteArray_156 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
      $method_transactionEvent_157 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_uncheckout_158 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      $method_unlockObject_159 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("unlockObject", new Class[0]);
      $method_update_160 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
      $method_updateDescription_161 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_updateFromBag_162 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null) ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
      $method_updateId_163 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateId", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_updateNoteSanityId_164 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateNoteSanityId", new Class[0]);
      // The last lookup. Once it succeeds, every handle the public methods read has been set.
      $method_version_165 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // A missing method is turned into NoSuchMethodError. Because that is an Error, the JVM
      // passes it out of class initialization as is, and any later use of the class fails with
      // NoClassDefFoundError. A class that class$ cannot find has already surfaced as
      // NoClassDefFoundError, which this catch does not intercept.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
  
  /**
   * The only way to build the stub. The given RemoteRef is handed to RemoteStub, which keeps it in
   * the inherited ref field that every forwarding method uses. No other instance state exists.
   */
  public MASmartObjectIO_Stub(RemoteRef remoteRef)
  {
    super(remoteRef);
  }
  
  /**
   * Forwards add with no arguments. The call blocks until ref.invoke returns or throws, and since
   * the method returns nothing, the result of invoke is discarded.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // null stands in for the argument array because the operation has no parameters. The long
      // literal is the operation hash that RemoteRef.invoke takes alongside the Method handle. It
      // belongs with this handle and must stay paired with it.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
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
   * Sends the entry as the only element of the argument array. The stub does no null check of its
   * own, so a null entry is sent as null.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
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
   * Sends name and value in declared order. The remote side receives arguments by position, so
   * their order in the array must follow the parameter types the static block listed for this
   * handle.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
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
   * Sends the whole Map as one argument. Because the call is marshalled, its keys and values must
   * be serializable or remote for the call to go through; if they are not, the failure surfaces as
   * a RemoteException.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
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
   * Forwards addDocument with the document as its single argument. ServiceException and
   * RemoteException pass through, and any other checked exception is wrapped.
   */
  public void addDocument(DocumentInterface document)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addDocument_4, new Object[] { document }, -8602279291696268165L);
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
   * Sends name, value and extensionType in that order, matching the three-String parameter list
   * resolved for this handle.
   */
  public void addExtension(String name, String value, String extensionType)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addExtension_5, new Object[] { name, value, extensionType }, -8576251689251054743L);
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
   * Forwards addGroup with the group as its single argument. Nothing comes back, so only
   * exceptions report failure.
   */
  public void addGroup(GroupInterface group)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addGroup_6, new Object[] { group }, -4510615404322099249L);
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
   * Forwards addImplementor with the software component as its single argument, handling
   * exceptions the same way as addGroup.
   */
  public void addImplementor(SoftwareComponentInterface component)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addImplementor_7, new Object[] { component }, 3671917689200591261L);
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
   * Sends one keyword String. No return value is expected, so the call succeeds unless an
   * exception is thrown.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_8, new Object[] { keyword }, 4441610229541387665L);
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
   * Single-property overload, routed through $method_addObjectProperty_9. Java picks this method
   * when the argument's static type is PropertyInterface.
   */
  public void addObjectProperty(PropertyInterface property)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_9, new Object[] { property }, -201275909706460916L);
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
   * Four-String overload, routed through $method_addObjectProperty_10. The array keeps the
   * declared order name, value, type, role; mixing up the handle fields would send these arguments
   * to the other overload.
   */
  public void addObjectProperty(String name, String value, String type, String role)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addObjectProperty_10, new Object[] { name, value, type, role }, -623876053988348648L);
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
   * Sends the two Lists in the order identities, permissions. Both are raw Lists, so no element
   * type is checked before the call.
   */
  public void addPermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_11, new Object[] { identities, permissions }, 4266949707165814556L);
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
   * Sends a String name and a ProcessorInterface. The handle was looked up on
   * PublicObjectInterface, and ServiceException is passed through like the metadata calls.
   */
  public void addProcessorInterface(String name, ProcessorInterface processor)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addProcessorInterface_12, new Object[] { name, processor }, 765618523448401727L);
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
   * Forwards addPrompt with one BaseOMRPromptInterface argument. ServiceException and
   * RemoteException pass through unchanged.
   */
  public void addPrompt(BaseOMRPromptInterface prompt)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPrompt_13, new Object[] { prompt }, 2387313239210872053L);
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
   * Forwards addPropertySet with one property set argument, using the same exception sorting as
   * the other add operations.
   */
  public void addPropertySet(PropertySetInterface propertySet)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPropertySet_14, new Object[] { propertySet }, -5307732752993837446L);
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
   * Forwards addRemark with a single RemarksInterface argument and returns nothing.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_15, new Object[] { remark }, 1300461909816599354L);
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
   * Forwards addResponsibleParty with a Responsibility argument, handled like the other
   * single-argument add calls.
   */
  public void addResponsibleParty(Responsibility responsibility)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addResponsibleParty_16, new Object[] { responsibility }, -4792776271873261033L);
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
   * Declares only RemoteException, so there is no ServiceException branch. Any checked exception
   * other than RemoteException that comes out of invoke is wrapped in UnexpectedException by the
   * last catch.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_17, new Object[] { listener }, -6511777332369908940L);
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
   * Sends the prototype, itself typed as MetadataInterface. ServiceException is declared and
   * passes through.
   */
  public void addUsedByPrototype(MetadataInterface prototype)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addUsedByPrototype_18, new Object[] { prototype }, -56984416780417172L);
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
   * No arguments are sent, so null takes the place of the argument array. Completion is signalled
   * only by returning without an exception.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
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
   * Zero-argument call like checkin, but through its own handle and hash, so the two operations
   * never share a dispatch.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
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
   * Resolves a class from its binary name for the static block. Array names such as "[B" work as
   * well. Class.forName's checked ClassNotFoundException is turned into NoClassDefFoundError
   * carrying the same message, so the lookup expressions need no checked-exception handling.
   */
  static Class class$(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Declares only RemoteException, so a ServiceException or ApplicationException from the remote
   * call would reach the caller wrapped in UnexpectedException.
   */
  public void clearTemporaryDAVContent()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_clearTemporaryDAVContent_21, null, -4030997473482631674L);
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
   * Zero-argument call forwarded through the commit handle. ServiceException is passed through
   * unchanged.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_22, null, 8461082169793485964L);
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
   * Sends the folder and then the name. Whatever object comes back is cast to MetadataInterface; a
   * null result stays null, and an object of another type makes the cast throw ClassCastException,
   * which passes out through the RuntimeException branch.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_copyTo_23, new Object[] { folder, name }, -8693026299199155888L);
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
   * The remote int comes back boxed, so the result is cast to Integer and unboxed; a returned
   * Integer 3, for example, yields 3. A null result would make intValue throw
   * NullPointerException, which the RuntimeException catch passes on.
   */
  public int countAssociatedObjects(String association)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_24, new Object[] { association }, -8632884651968850056L);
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
   * Returns the remote result cast to PersistenceSessionDO. ApplicationException takes the place
   * that ServiceException holds in the metadata operations.
   */
  public PersistenceSessionDO createPersistenceSessionDO()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_createPersistenceSessionDO_25, null, 3798358754894194061L);
      return (PersistenceSessionDO)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Zero-argument call through the delete handle. ServiceException and RemoteException pass
   * through, and anything else checked is wrapped.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_delete_26, null, 5524676105212060426L);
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
   * Sends the attribute name as the single argument. A null name is sent unchanged, since the stub
   * checks nothing.
   */
  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_27, new Object[] { name }, -7430859456983296692L);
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
   * Sends the raw List of names as one argument. Its elements must be marshallable for the call to
   * succeed.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttributes_28, new Object[] { names }, 5911159917882062437L);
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
   * Declares only RemoteException. With no ServiceException branch, any other checked exception
   * from invoke is wrapped.
   */
  public void destroy()
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_destroy_29, null, 6818594404755407126L);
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
   * Sends the name and casts the reply to CustomAssociation. ApplicationException is the declared
   * checked exception that passes through unchanged.
   */
  public CustomAssociation findCustomAssociationWithName(String name)
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findCustomAssociationWithName_30, new Object[] { name }, -1920711063322793709L);
      return (CustomAssociation)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Returns the reply as a raw List. Element types are not checked here, so a wrong element type
   * shows up as a ClassCastException only where the caller casts an element.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_31, null, 2025869076689622458L);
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
   * Sends the attribute name and casts the reply to String. A null reply is returned as null.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_32, new Object[] { name }, 2963675235010960570L);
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
   * Returns the reply cast to a raw Map. Keys and values keep whatever types the remote side sent.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_33, null, 763275660637133954L);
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
   * No arguments; the reply is cast to AuthorizationUtilInterface. ServiceException passes
   * through.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_34, null, -999185121169981046L);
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
   * No arguments; the reply is cast to BaseDO. ApplicationException passes through.
   */
  public BaseDO getConcise()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConcise_35, null, -8446678268667978795L);
      return (BaseDO)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The only method in this part that declares both ApplicationException and ServiceException, so
   * each has its own rethrow branch. The result is returned as a plain Object without any cast.
   */
  public Object getConciseAttribute(String name)
    throws ApplicationException, ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getConciseAttribute_36, new Object[] { name }, -579714860409215561L);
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
    catch (ApplicationException e)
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
   * The reply is cast to PublicObjectContainerInterface. The handle was resolved on
   * PublicObjectInterface.
   */
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContainer_37, null, 3548151657593238510L);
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
   * The reply is cast to byte[] and returned. ApplicationException is the declared checked
   * exception.
   */
  public byte[] getContent()
    throws ApplicationException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_38, null, 8702303729050983270L);
      return (byte[])result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (ApplicationException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to Date. ServiceException and RemoteException pass through.
   */
  public Date getCreateDate() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getCreateDate_39, null, 8951706297049082161L);
      return ((Date) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so the catch list has no ServiceException branch. The reply is
   * cast to String.
   */
  public String getDescription() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getDescription_40, null, 6422245352532609268L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the documents as a raw List cast from the reply. ServiceException passes through.
   */
  public java.util.List getDocuments() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getDocuments_41, null, 9220837545405194418L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException in the throws clause is unchecked, so it needs no branch of its own: the
   * RuntimeException catch already rethrows it. The reply is cast to String.
   */
  public String getEntityKey() throws ServiceException,IllegalStateException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getEntityKey_42, null, -4451258846044427579L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to String. ServiceException passes through.
   */
  public String getEntityURL() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getEntityURL_43, null, -7922427105319074282L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List, with ServiceException passed through.
   */
  public java.util.List getExtensions() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getExtensions_44, null, -6484744825045916060L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to FolderDO, named with its full package because that type is not imported.
   * ApplicationException passes through.
   */
  public com.ralnoro.analytics.crm.ma.client.FolderDO getFolder() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getFolder_45, null, 830914622654487909L);
      return ((com.ralnoro.analytics.crm.ma.client.FolderDO) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. The reply is cast to String.
   */
  public String getGUID() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getGUID_46, null, 3260985488095191836L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException and RemoteException pass through.
   */
  public java.util.List getGroups() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getGroups_47, null, -563451600141922064L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the attribute String and returns the reply as a raw List. ApplicationException passes
   * through.
   */
  public java.util.List getIDsFromConciseAttribute(String attribute) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIDsFromConciseAttribute_48, new java.lang.Object[] {attribute}, 883365121908053462L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * No arguments; the reply is cast to String. ApplicationException is declared, not
   * ServiceException.
   */
  public String getId() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getId_49, null, -2624672516422252640L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on PublicObjectInterface. The reply is cast to String, and ServiceException passes
   * through.
   */
  public String getIdentifier() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIdentifier_50, null, -8978735495292764410L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. Element types are left for the caller to check.
   */
  public java.util.List getIdentities() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List, with ServiceException passed through.
   */
  public java.util.List getImplementors() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getImplementors_52, null, -1342738320897971246L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException. The reply is returned as a raw List.
   */
  public java.util.List getKeywords() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getKeywords_53, null, -232382517811083357L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Zero-argument getLock, dispatched through $method_getLock_54. The reply is cast to
   * LockedObject.
   */
  public LockedObject getLock() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLock_54, null, 1381949525097815612L);
      return ((LockedObject) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Map overload of getLock, dispatched through $method_getLock_55 with the Map as its only
   * argument. The reply is cast to LockedObject.
   */
  public LockedObject getLock(java.util.Map options) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLock_55, new java.lang.Object[] {options}, -6968818315229192026L);
      return ((LockedObject) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to String. This method declares ServiceException, while getLockedBySid and
   * getLockedByUsername below declare ApplicationException instead.
   */
  public String getLockedBy() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedBy_56, null, 5286113507560349541L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to String. ApplicationException passes through.
   */
  public String getLockedBySid() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedBySid_57, null, -2925836179047953497L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to String, handled the same way as getLockedBySid but through its own handle
   * and hash.
   */
  public String getLockedByUsername() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getLockedByUsername_58, null, 5381146907545632812L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to Date. ServiceException passes through.
   */
  public Date getModifyDate() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getModifyDate_59, null, -6340275859991883193L);
      return ((Date) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on PublicObjectInterface. It declares only RemoteException, and the reply is cast to
   * String.
   */
  public String getName() throws RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getName_60, null, 6317137956467216454L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException passes through.
   */
  public java.util.List getObjectProperties() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getObjectProperties_61, null, 3790727268128200946L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to java.net.URI. ServiceException passes through.
   */
  public URI getObjectURI() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getObjectURI_62, null, -3389451203774971578L);
      return ((URI) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to FolderInterface. A null reply comes back as null.
   */
  public FolderInterface getParent() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParent_63, null, -2900055588143422843L);
      return ((FolderInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends pathType as the single argument and casts the reply to String.
   */
  public String getParentPath(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParentPath_64, new java.lang.Object[] {pathType}, 7561765735949755548L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException passes through.
   */
  public java.util.List getParents() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getParents_65, null, -571488120429575443L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends pathType and casts the reply to String. It shares its parameter shape with getParentPath
   * but uses its own handle.
   */
  public String getPath(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPath_66, new java.lang.Object[] {pathType}, -7796083542636641799L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The declared IllegalStateException is unchecked and leaves through the RuntimeException catch.
   * The reply is cast to PathUrl.
   */
  public PathUrl getPathUrl() throws ServiceException,IllegalStateException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPathUrl_67, null, -5852690016123371910L);
      return ((PathUrl) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends pathType and returns the reply as a raw List.
   */
  public java.util.List getPaths(String pathType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPaths_68, new java.lang.Object[] {pathType}, 4691299650759510396L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the identity and the permission in that order, then casts the reply to
   * PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermission_69, new java.lang.Object[] {identity, permission}, -3552837499407280324L);
      return ((PermissionInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * One-argument getPermissions, dispatched through $method_getPermissions_70. The reply is
   * returned as a raw List.
   */
  public java.util.List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermissions_70, new java.lang.Object[] {identity}, -1111078348527248939L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Two-argument getPermissions, dispatched through $method_getPermissions_71. The String array is
   * sent as one element of the Object array, not spread into separate arguments.
   */
  public java.util.List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPermissions_71, new java.lang.Object[] {identity, permissionNames}, 2644692351012011472L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException passes through.
   */
  public java.util.List getPreviousVersionNames() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPreviousVersionNames_72, null, 7204703858847556635L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to PropertyGroupInterface. ServiceException passes through.
   */
  public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_73, null, 2631389917080472673L);
      return ((PropertyGroupInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Resolved on PublicObjectInterface. It sends processorType and casts the reply to
   * ProcessorInterface.
   */
  public ProcessorInterface getProcessorInterface(String processorType) throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getProcessorInterface_74, new java.lang.Object[] {processorType}, -7455685152787409860L);
      return ((ProcessorInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to BaseOMRPromptInterface. ServiceException passes through.
   */
  public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrompt_75, null, -8198014781657294358L);
      return ((BaseOMRPromptInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException passes through.
   */
  public java.util.List getPrompts() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPrompts_76, null, -1197915598759181214L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to PropertyBagInterface. ServiceException passes through.
   */
  public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPropertyBag_77, null, -8497447935041176273L);
      return ((PropertyBagInterface) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the reply as a raw List. ServiceException passes through.
   */
  public java.util.List getPropertySets() throws ServiceException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPropertySets_78, null, -8924469251878218100L);
      return ((java.util.List) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ServiceException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The reply is cast to String. ApplicationException is the declared checked exception.
   */
  public String getPublicType() throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getPublicType_79, null, 11771362013618783L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the options Map as its only argument and casts the reply to String. ApplicationException
   * passes through.
   */
  public String getRelatedBusinessContext(java.util.Map options) throws ApplicationException, RemoteException {
    try {
      Object $result = ref.invoke(this, $method_getRelatedBusinessContext_80, new java.lang.Object[] {options}, -1636338479922766214L);
      return ((String) $result);
    } catch (RuntimeException e) {
      throw e;    } catch (RemoteException e) {
      throw e;    } catch (ApplicationException e) {
      throw e;    } catch (Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
	/**
	 * More handle fields, declared here but assigned earlier in the static block. Their position
	 * in the file has no effect on initialization.
	 */
	private static Method $method_mapNameToFilesystem_111;
	private static Method $method_mapUrlToFilesystem_112;
	private static Method $method_moveTo_113;
	private static Method $method_newServiceObject_114;
	private static Method $method_refresh_115;
	private static Method $method_removeAccessControl_116;
	private static Method $method_removeDocument_117;
	private static Method $method_removeExtension_118;
	private static Method $method_removeGroup_119;
	private static Method $method_removeImplementor_120;
	private static Method $method_removeKeyword_121;
	private static Method $method_removeObjectProperty_122;
	private static Method $method_removePermissions_123;

	/**
	 * Returns the reply as a raw List. The fully qualified ServiceException is the same type as
	 * the imported one.
	 */
	public List getRemarksList() throws com.ralnoro.services.ServiceException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRemarksList_81, null,
					-2226885436011130726L);
			return (List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException, so no ServiceException branch exists. The reply is cast to
	 * String.
	 */
	public String getReposId() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getReposId_82, null,
					-6821354962582609225L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is cast to String. ServiceException passes through.
	 */
	public String getReposKey()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getReposKey_83, null,
					-129831054376263649L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to RepositoryInterface.
	 */
	public RepositoryInterface getRepository() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepository_84, null,
					-111660984176700213L);
			return (RepositoryInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is returned as a plain Object, so no ClassCastException can arise here.
	 */
	public Object getRepositoryEntity() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepositoryEntity_85,
					null, 7600504658432399519L);
			return object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getRepositoryName() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getRepositoryName_86, null,
					-3871187540895422399L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Returns the reply as a raw List. ServiceException passes through.
	 */
	public java.util.List getResponsibleParties()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getResponsibleParties_87,
					null, -2103850685834747036L);
			return (java.util.List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The remote int arrives boxed and is unboxed through Integer; a reply of Integer 2, for
	 * example, returns 2. A null reply would throw NullPointerException, which leaves through the
	 * RuntimeException branch.
	 */
	public int getState() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getState_88, null,
					905183520575560769L);
			return ((Integer) object).intValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Unboxed the same way as getState, but through its own handle and hash.
	 */
	public int getTrackingId() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getTrackingId_89, null,
					-525969323502907592L);
			return ((Integer) object).intValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to String.
	 */
	public String getType() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getType_90, null,
					6339767745089472097L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Resolved on PublicObjectInterface. The reply is cast to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getTypeDescriptor_91,
					null, -976193137741915495L);
			return (TypeDescriptorInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The reply is cast to UsageVersion.
	 */
	public UsageVersion getUsageVersion() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsageVersion_92, null,
					2479627007455517193L);
			return (UsageVersion) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Returns the reply as a raw List. ServiceException passes through.
	 */
	public java.util.List getUsedByPrototypes()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsedByPrototypes_93,
					null, -871703469105856936L);
			return (java.util.List) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is cast to MetadataInterface. This pairs with setUsingPrototype further down,
	 * which sends a value of the same type.
	 */
	public MetadataInterface getUsingPrototype()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getUsingPrototype_94,
					null, 5007665736335369826L);
			return (MetadataInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the String argument and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getVersion(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_getVersion_95,
					new Object[] { $param_String_1 }, -7387317183264214761L);
			return (MetadataInterface) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The boolean reply arrives as a Boolean and is unboxed, so a Boolean.TRUE reply returns true.
	 * A null reply would throw NullPointerException through the RuntimeException branch.
	 */
	public boolean hasNoteSanityId()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_hasNoteSanityId_96, null,
					5042479222917537806L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the String argument and unboxes the Boolean reply. ServiceException passes through.
	 */
	public boolean isAuthorized(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_isAuthorized_97,
					new Object[] { $param_String_1 }, -7458754144697034750L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the String argument and unboxes the Boolean reply. ApplicationException is the
	 * declared checked exception.
	 */
	public boolean isBcRelatedType(java.lang.String $param_String_1)
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isBcRelatedType_98,
					new Object[] { $param_String_1 }, 2447650873746325652L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The Boolean reply is unboxed.
	 */
	public boolean isCompatible() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isCompatible_99, null,
					4396838762240044315L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The Boolean reply is unboxed to a boolean.
	 */
	public boolean isDeleted() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isDeleted_100, null,
					8099807911319441201L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The Boolean reply is unboxed the same way as isDeleted.
	 */
	public boolean isDestroyed() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isDestroyed_101, null,
					-1148092397092838689L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Unboxes the Boolean reply. ApplicationException passes through.
	 */
	public boolean isLocked()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isLocked_102, null,
					-2216507720426532093L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * An Object array cannot hold a primitive, so the int is boxed into an Integer first; level 3,
	 * for example, is sent as Integer 3. The reply is unboxed from Boolean.
	 */
	public boolean isLoggingEnabled(int $param_int_1,
			java.lang.String $param_String_2) throws RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_isLoggingEnabled_103,
					new Object[] { new Integer($param_int_1),
							$param_String_2 }, 2969419144513885340L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Unboxes the Boolean reply. ApplicationException is declared.
	 */
	public boolean isNoteIdSane()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_isNoteIdSane_104, null,
					3052519665827285314L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Unboxes the Boolean reply. ServiceException passes through.
	 */
	public boolean isObjectAlive()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_isObjectAlive_105, null,
					8154455009868232890L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException. The Boolean reply is unboxed.
	 */
	public boolean isReadCompatible() throws RemoteException {
		try {
			Object object = ref.invoke(this, $method_isReadCompatible_106, null,
					-5239268838906397000L);
			return ((Boolean) object).booleanValue();
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is cast to MAPO. ApplicationException passes through.
	 */
	public MAPO loadMAPO()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_loadMAPO_107, null,
					-7607670647880177198L);
			return (MAPO) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is cast to BaseDO. ApplicationException passes through.
	 */
	public BaseDO loadObject()
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			Object object = ref.invoke(this, $method_loadObject_108, null,
					861144888112580311L);
			return (BaseDO) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the LockedObject as the only argument and discards the reply. ApplicationException
	 * passes through.
	 */
	public void lockObject(LockedObject $param_LockedObject_1)
			throws com.ralnoro.analytics.crm.error.client.ApplicationException,
			RemoteException {
		try {
			ref.invoke(this, $method_lockObject_109,
					new Object[] { $param_LockedObject_1 }, 3089566240753657798L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Boxes the int and sends it together with both Strings and the Throwable, in declared order.
	 * The Throwable is marshalled like any other argument, so its own contents travel with the
	 * call.
	 */
	public void logMessage(int $param_int_1, java.lang.String $param_String_2,
			java.lang.String $param_String_3, java.lang.Throwable $param_Throwable_4)
			throws RemoteException {
		try {
			ref.invoke(this, $method_logMessage_110,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3, $param_Throwable_4 },
					906756488655417102L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The int is boxed before sending. The declared IllegalArgumentException is unchecked and
	 * leaves through the RuntimeException catch. The reply is cast to String.
	 */
	public String mapNameToFilesystem(int $param_int_1,
			java.lang.String $param_String_2, java.lang.String $param_String_3)
			throws java.lang.IllegalArgumentException, RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_mapNameToFilesystem_111,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3 }, -2603739859729675193L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Same argument packing as mapNameToFilesystem, but this method also declares ServiceException
	 * and passes it through.
	 */
	public String mapUrlToFilesystem(int $param_int_1,
			java.lang.String $param_String_2, java.lang.String $param_String_3)
			throws com.ralnoro.services.ServiceException, IllegalArgumentException,
			RemoteException {
		try {
			Object object = ref.invoke(
					this,
					$method_mapUrlToFilesystem_112,
					new Object[] { new Integer($param_int_1), $param_String_2,
							$param_String_3 }, 6144668774629123352L);
			return (String) object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the target folder and discards the reply. ServiceException passes through.
	 */
	public void moveTo(FolderInterface $param_FolderInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_moveTo_113,
					new Object[] { $param_FolderInterface_1 },
					7580459055171175779L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * The reply is returned as a plain Object with no cast. ServiceException passes through.
	 */
	public Object newServiceObject()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			Object object = ref.invoke(this, $method_newServiceObject_114, null,
					-1437652691020425890L);
			return object;
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Zero-argument call with null as the argument array. ServiceException passes through.
	 */
	public void refresh()
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_115, null, -1839555486148286050L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the entry to remove. It is the counterpart of addAccessControl but uses a separate
	 * handle.
	 */
	public void removeAccessControl(AccessControlEntryInterface $param_AccessControlEntryInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_116,
					new Object[] { $param_AccessControlEntryInterface_1 },
					-1862049023385373997L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the document to remove as the single argument. ServiceException passes through.
	 */
	public void removeDocument(DocumentInterface $param_DocumentInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_117,
					new Object[] { $param_DocumentInterface_1 },
					-626157738803042824L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the String argument. ServiceException passes through.
	 */
	public void removeExtension(java.lang.String $param_String_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_118,
					new Object[] { $param_String_1 }, -2243322018182452874L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the group to remove. ServiceException passes through.
	 */
	public void removeGroup(GroupInterface $param_GroupInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_119,
					new Object[] { $param_GroupInterface_1 },
					-3683212088916611931L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the software component to remove. ServiceException passes through.
	 */
	public void removeImplementor(SoftwareComponentInterface $param_SoftwareComponentInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_120,
					new Object[] { $param_SoftwareComponentInterface_1 },
					-4242807329324674108L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Declares only RemoteException, unlike addKeyword, so a ServiceException from this call would
	 * arrive wrapped in UnexpectedException.
	 */
	public void removeKeyword(java.lang.String $param_String_1)
			throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_121,
					new Object[] { $param_String_1 }, -2945422562335956220L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends the PropertyInterface to remove. ServiceException passes through.
	 */
	public void removeObjectProperty(PropertyInterface $param_PropertyInterface_1)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_122,
					new Object[] { $param_PropertyInterface_1 },
					8562020026125038827L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}

	/**
	 * Sends both raw Lists in order as two elements of the argument array. ServiceException passes
	 * through.
	 */
	public void removePermissions(List $param_List_1, List $param_List_2)
			throws com.ralnoro.services.ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_123, new Object[] {
					$param_List_1, $param_List_2 }, -1430451686368349931L);
		} catch (RuntimeException _x) {
			throw _x;
		} catch (RemoteException _x) {
			throw _x;
		} catch (com.ralnoro.services.ServiceException _x) {
			throw _x;
		} catch (Exception _x) {
			throw new UnexpectedException("undeclared checked exception", _x);
		}
	}
    /**
     * The last group of handle fields, also assigned earlier by the static block.
     */
    private static Method $method_removePrompt_124;
    private static Method $method_removePropertySet_125;
    private static Method $method_removeResponsibleParty_126;
    private static Method $method_removeUsedByPrototype_127;
    private static Method $method_rollback_129;
    private static Method $method_saveContent_130;
    private static Method $method_saveMAPO_131;
    private static Method $method_saveObject_132;
    private static Method $method_saveObject_133;
    private static Method $method_saveTemporaryMAPO_134;
    private static Method $method_setAttribute_135;
    private static Method $method_setAttributes_136;
    private static Method $method_setDeleted_137;
    private static Method $method_setDescription_138;
    private static Method $method_setDocuments_139;
    private static Method $method_setExtensions_140;
    private static Method $method_setGUID_141;
    private static Method $method_setGroups_142;
    private static Method $method_setId_143;
    private static Method $method_setKeywords_144;
    private static Method $method_setName_145;
    private static Method $method_setObjectProperties_146;
    private static Method $method_setPermission_147;
    private static Method $method_setPrimaryPropertyGroup_148;
    private static Method $method_setPrompt_149;
    private static Method $method_setPrompts_150;
    private static Method $method_setRemarksList_151;
    private static Method $method_setRepository_152;
    private static Method $method_setTemporaryDAVContent_153;
    private static Method $method_setUsingPrototype_154;
    private static Method $method_startTransaction_155;
    private static Method $method_toByteArray_156;
    private static Method $method_transactionEvent_157;
    private static Method $method_uncheckout_158;
    private static Method $method_unlockObject_159;
    private static Method $method_update_160;
    private static Method $method_updateDescription_161;
    private static Method $method_updateFromBag_162;
    private static Method $method_updateId_163;
    private static Method $method_updateNoteSanityId_164;
    private static Method $method_version_165;

    /**
     * Sends the prompt to remove. ServiceException passes through.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_124, new Object[] {
                        prompt
                    }, 4878571439251676625L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the property set to remove. ServiceException passes through.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_125, new Object[] {
                        propertySet
                    }, -1762761268643204279L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the Responsibility to remove. ServiceException passes through.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_126, new Object[] {
                        responsibility
                    }, 4830765569045425021L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the prototype to remove. It is the counterpart of addUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_127, new Object[] {
                        prototype
                    }, -4720865520760467769L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the new name as the only argument. ApplicationException passes through.
     */
    public void rename(String name) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_rename_128, new Object[] {
                        name
                    }, -6478365473670292094L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Zero-argument call with null as the argument array. ServiceException passes through.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the byte array as one argument, so the whole array is marshalled with the call.
     * ApplicationException passes through.
     */
    public void saveContent(byte[] content) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveContent_130, new Object[] {
                        content
                    }, -3375570313034375512L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the MAPO as the only argument. ApplicationException passes through.
     */
    public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveMAPO_131, new Object[] {
                        mapo
                    }, -2351166106902650612L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Five-argument saveObject, dispatched through $method_saveObject_132. The three Strings must
     * stay between the object and the folder, in the order of the parameter array listed for this
     * handle.
     */
    public void saveObject(BaseDO object, String firstValue, String secondValue, String thirdValue, FolderInterface folder) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_132, new Object[] {
                        object,
                        firstValue,
                        secondValue,
                        thirdValue,
                        folder
                    }, 8486387336093548641L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * One-argument saveObject, dispatched through $method_saveObject_133. Java picks this overload
     * when a single LockableDO is passed.
     */
    public void saveObject(LockableDO object) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_133, new Object[] {
                        object
                    }, -2153280022758597008L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the MAPO through its own handle, separate from saveMAPO. ApplicationException passes
     * through.
     */
    public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[] {
                        mapo
                    }, -1845613400167873171L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends name and value in that order. ServiceException passes through.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_135, new Object[] {
                        name,
                        value
                    }, -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the Map as one argument. Its entries must be marshallable for the call to succeed.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_136, new Object[] {
                        attributes
                    }, 8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. Zero-argument call with null as the argument array.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The description String is sent as the only argument.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_138, new Object[] {
                        description
                    }, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List as one argument. ServiceException passes through.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_139, new Object[] {
                        documents
                    }, 4887713659993296414L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of extensions. ServiceException passes through.
     */
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_140, new Object[] {
                        extensions
                    }, -8569115626697169622L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The declared IllegalStateException is unchecked and leaves through the RuntimeException
     * catch. Only RemoteException has its own checked branch.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_141, new Object[] {
                        guid
                    }, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of groups. ServiceException passes through.
     */
    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_142, new Object[] {
                        groups
                    }, -9212897321217132214L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The id String is sent as the only argument.
     */
    public void setId(String id) throws RemoteException {
        try {
            ref.invoke(this, $method_setId_143, new Object[] {
                        id
                    }, 1849970576786029260L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of keywords. ServiceException passes through.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_144, new Object[] {
                        keywords
                    }, -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The name String is sent as the only argument.
     */
    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_145, new Object[] {
                        name
                    }, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of properties. ServiceException passes through.
     */
    public void setObjectProperties(List properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_146, new Object[] {
                        properties
                    }, 1537039905971296981L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the identity and then the permission. This is the write counterpart of getPermission
     * and uses the same argument order.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_147, new Object[] {
                        identity,
                        permission
                    }, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the PropertyGroupInterface. ServiceException passes through.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_148, new Object[] {
                        propertyGroup
                    }, 6416565585152718577L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the single prompt. setPrompts below takes a List and uses a different handle.
     */
    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_149, new Object[] {
                        prompt
                    }, -3546965409003434592L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of prompts. ServiceException passes through.
     */
    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_150, new Object[] {
                        prompts
                    }, -2684518266735598211L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the raw List of remarks. ServiceException passes through.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_151, new Object[] {
                        remarks
                    }, 3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The declared IllegalStateException is unchecked and passes through the RuntimeException
     * catch. The repository is sent as the only argument.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_152, new Object[] {
                        repository
                    }, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The byte array is sent whole as one argument.
     */
    public void setTemporaryDAVContent(byte[] content) throws RemoteException {
        try {
            ref.invoke(this, $method_setTemporaryDAVContent_153, new Object[] {
                        content
                    }, 7513290991214362343L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the prototype. It is the write side of getUsingPrototype.
     */
    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_154, new Object[] {
                        prototype
                    }, -8365965686737243589L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to MetadataInterface. ServiceException passes through.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_startTransaction_155, null, -689457942801763159L);
            return(
                    (MetadataInterface)$result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The reply is cast to byte[].
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object $result = ref.invoke(this, $method_toByteArray_156, null, 8118768722891900725L);
            return(
                    ((byte[])$result));
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. The metadata argument is sent and nothing is returned.
     */
    public void transactionEvent(MetadataInterface metadata) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_157, new Object[] {
                        metadata
                    }, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Zero-argument call with null as the argument array. ServiceException passes through.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_158, null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes the Boolean reply, so a null reply would throw NullPointerException through the
     * RuntimeException branch. ApplicationException passes through.
     */
    public boolean unlockObject() throws ApplicationException, RemoteException {
        try {
            Object $result = ref.invoke(this, $method_unlockObject_159, null, -5469410865315981202L);
            return(
                    ((Boolean)$result).booleanValue());
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Zero-argument call through the update handle. ServiceException passes through.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_160, null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the description String. ApplicationException passes through, unlike setDescription,
     * which declares only RemoteException.
     */
    public void updateDescription(String description) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateDescription_161, new Object[] {
                        description
                    }, -6662042128164560594L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the PropertyBagInterface. ServiceException passes through.
     */
    public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_162, new Object[] {
                        propertyBag
                    }, 662849026219986492L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the id String. ApplicationException passes through, while setId declares only
     * RemoteException.
     */
    public void updateId(String id) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateId_163, new Object[] {
                        id
                    }, 1565725015719836246L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Zero-argument call. ApplicationException passes through.
     */
    public void updateNoteSanityId() throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateNoteSanityId_164, null, -9186283459495319338L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Zero-argument call through the last handle the static block assigns. ServiceException passes
     * through.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_165, null, 8832550225779068552L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }}
