/*
 * Forwards every call made on the report export remote object to the server over Java RMI, as a
 * client-side proxy that implements four remote interfaces at once. When the class loads, the
 * static initializer resolves one reflective Method handle per remote method from
 * MetadataInterface, PublicObjectInterface or MASmartObjectIOInterface, caching each interface and
 * parameter Class in a class$ field through the class$ helper. The constructor hands the RemoteRef
 * to RemoteStub, and each instance method then packs its arguments into an Object array, calls
 * ref.invoke with its own handle and method hash, and casts or unboxes the reply. Runtime
 * exceptions, remote exceptions and the checked exceptions a method declares are rethrown
 * unchanged, while any other checked exception is wrapped in UnexpectedException. The stub keeps
 * no state of its own beyond the shared static handles and the inherited ref, and none of its
 * methods can run unless the static initializer finished.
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
import com.ralnoro.analytics.crm.ma.client.FolderDO;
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
 * RMI stub for ReportExportIO. Holds the reflective Method handles that the stub
 * uses to call its remote interface methods, and looks each one up when the class loads.
 */
public final class ReportExportIO_Stub extends RemoteStub implements ReportExportIOInterface, MASmartObjectIOInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * Handle for the no-argument add of MetadataInterface. Like every $method_ field, it is written
   * once in the static initializer and only read afterwards, by the stub method of the same name,
   * which passes it to ref.invoke.
   */
  private static Method $method_add_0;
  /**
   * Handle used by addAccessControl; the numeric suffix only keeps the field names distinct and
   * plays no part in the call.
   */
  private static Method $method_addAccessControl_1;
  private static Method $method_addAttribute_2;
  private static Method $method_addAttributes_3;
  private static Method $method_addDocument_4;
  private static Method $method_addExtension_5;
  private static Method $method_addGroup_6;
  private static Method $method_addImplementor_7;
  private static Method $method_addKeyword_8;
  /**
   * First of two addObjectProperty handles: this one is resolved with a single PropertyInterface
   * parameter, so it belongs to the one-argument overload only.
   */
  private static Method $method_addObjectProperty_9;
  /**
   * Second addObjectProperty handle, resolved with four String parameters; keeping two fields lets
   * each overload send its own Method and its own hash.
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
  /**
   * checkin and checkout handles are both resolved with empty parameter arrays on
   * MetadataInterface.
   */
  private static Method $method_checkin_19;
  private static Method $method_checkout_20;
  private static Method $method_clearTemporaryDAVContent_21;
  private static Method $method_commit_22;
  private static Method $method_copyTo_23;
  private static Method $method_countAssociatedObjects_24;
  /**
   * Resolved on MASmartObjectIOInterface instead of MetadataInterface; the interface a handle is
   * looked up on decides which declaration the Method object reflects.
   */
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
  /**
   * No-argument getLock handle; the Map-taking overload has its own field on the next line.
   */
  private static Method $method_getLock_54;
  /**
   * getLock handle resolved with one Map parameter, used only by getLock(Map).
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
  /**
   * getPermissions handle for the single IdentityInterface parameter.
   */
  private static Method $method_getPermissions_70;
  /**
   * getPermissions handle for the IdentityInterface plus String[] parameters; the array type is
   * found through its binary class name in the static initializer.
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
   * The refresh handle sits here while handles 111 to 114 are declared further down the class;
   * declaration order has no effect because the static initializer assigns them all by name.
   */
  private static Method $method_refresh_115;

  /**
   * Class caches used only while the static initializer runs. Each starts as null and is set the
   * first time a lookup needs that type, so a type named in many signatures, such as String, is
   * loaded once through class$ and then read from its field. array$B holds the byte[] class and
   * array$Ljava$lang$String holds the String[] class, as the lookups below show.
   */
  static Class array$B, array$Ljava$lang$String, class$com$sas$analytics$crm$client$BaseDO,
      class$com$sas$analytics$crm$client$LockableDO,
      class$com$sas$analytics$crm$persistence$client$LockedObject,
      class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface,
      class$com$sas$analytics$crm$persistence$objects$MAPO,
      class$com$sas$services$information$RepositoryInterface,
      class$com$sas$services$information$metadata$AccessControlEntryInterface,
      class$com$sas$services$information$metadata$DocumentInterface,
      class$com$sas$services$information$metadata$FolderInterface,
      class$com$sas$services$information$metadata$GroupInterface,
      class$com$sas$services$information$metadata$IdentityInterface,
      class$com$sas$services$information$metadata$MetadataInterface,
      class$com$sas$services$information$metadata$PropertyGroupInterface,
      class$com$sas$services$information$metadata$PropertyInterface,
      class$com$sas$services$information$metadata$PropertySetInterface,
      class$com$sas$services$information$metadata$RemarksInterface,
      class$com$sas$services$information$metadata$SoftwareComponentInterface,
      class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface,
      class$com$sas$services$information$metadata$propertybag$PropertyBagInterface,
      class$com$sas$services$information$publicobject$ProcessorInterface,
      class$com$sas$services$information$publicobject$PublicObjectInterface,
      class$com$sas$services$information$publicobject$Responsibility,
      class$com$sas$services$security$PermissionInterface, class$java$lang$String, class$java$lang$Throwable,
      class$java$util$List, class$java$util$Map;
  static {
    // One try block covers all lookups, so a single missing method makes the whole class fail to
    // initialize rather than leaving one handle null.
    try {
      // The conditional reads the cached MetadataInterface class if it is already set, otherwise
      // loads it through class$ and stores it in the same expression. getMethod with an empty
      // Class array selects the public no-argument add, and because getMethod also searches
      // superinterfaces, the method need not be declared directly on MetadataInterface.
      $method_add_0 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[] {  });
      // The parameter array must list the exact declared parameter types; getMethod matches on
      // them, so a signature change in the interface makes this lookup throw
      // NoSuchMethodException.
      $method_addAccessControl_1 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // Both parameters are String; the first operand fills class$java$lang$String if needed, and
      // the second reads the value just stored.
      $method_addAttribute_2 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // java.util.Map is loaded through the same helper even though it is a platform class, which
      // keeps every parameter lookup on one path.
      $method_addAttributes_3 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_addDocument_4 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null) ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      // Three String parameters, in the order the stub method places its arguments into the Object
      // array.
      $method_addExtension_5 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_addGroup_6 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null) ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      $method_addImplementor_7 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null) ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      $method_addKeyword_8 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // The one-argument addObjectProperty overload, picked out by its PropertyInterface
      // parameter.
      $method_addObjectProperty_9 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null) ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      // The four-String addObjectProperty overload; getMethod tells the two apart only by the
      // parameter array, so both arrays must stay exact.
      $method_addObjectProperty_10 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // Two List parameters; generic element types play no part in reflective lookup, so raw
      // List.class is enough.
      $method_addPermissions_11 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      // Looked up on PublicObjectInterface, which this stub also implements; the class cache for
      // that interface is filled here on first use.
      $method_addProcessorInterface_12 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$publicobject$ProcessorInterface != null) ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")) });
      $method_addPrompt_13 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null) ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      $method_addPropertySet_14 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null) ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      $method_addRemark_15 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null) ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });
      $method_addResponsibleParty_16 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null) ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      // MetadataInterface serves both as the interface searched and as the single parameter type,
      // and both uses read the same cached field.
      $method_addTransactionListener_17 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_addUsedByPrototype_18 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_checkin_19 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[] {  });
      $method_checkout_20 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[] {  });
      // The first lookup on MASmartObjectIOInterface, which fills its cache field for the other
      // MASmartObjectIOInterface handles that follow.
      $method_clearTemporaryDAVContent_21 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("clearTemporaryDAVContent", new Class[] {  });
      $method_commit_22 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[] {  });
      // copyTo takes a FolderInterface and a String, matching the stub method's argument order.
      $method_copyTo_23 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_countAssociatedObjects_24 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_createPersistenceSessionDO_25 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("createPersistenceSessionDO", new Class[] {  });
      $method_delete_26 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[] {  });
      $method_deleteAttribute_27 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_deleteAttributes_28 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      $method_destroy_29 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[] {  });
      // Resolved on MASmartObjectIOInterface with a single String parameter.
      $method_findCustomAssociationWithName_30 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("findCustomAssociationWithName", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAccessControls_31 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[] {  });
      $method_getAttribute_32 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getAttributes_33 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[] {  });
      $method_getAuthorizationUtil_34 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[] {  });
      $method_getConcise_35 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConcise", new Class[] {  });
      $method_getConciseAttribute_36 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getContainer is resolved on PublicObjectInterface with no parameters.
      $method_getContainer_37 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[] {  });
      $method_getContent_38 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getContent", new Class[] {  });
      $method_getCreateDate_39 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[] {  });
      $method_getDescription_40 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[] {  });
      $method_getDocuments_41 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[] {  });
      $method_getEntityKey_42 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[] {  });
      $method_getEntityURL_43 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[] {  });
      $method_getExtensions_44 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[] {  });
      $method_getFolder_45 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getFolder", new Class[] {  });
      $method_getGUID_46 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[] {  });
      $method_getGroups_47 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[] {  });
      $method_getIDsFromConciseAttribute_48 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getIDsFromConciseAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getId comes from MASmartObjectIOInterface, while getIdentifier two lines down comes from
      // PublicObjectInterface; the two are separate remote methods with separate handles.
      $method_getId_49 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getId", new Class[] {  });
      $method_getIdentifier_50 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[] {  });
      $method_getIdentities_51 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[] {  });
      $method_getImplementors_52 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[] {  });
      $method_getKeywords_53 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[] {  });
      // No-argument getLock; the next line resolves the Map overload under a different field so
      // the two are never confused.
      $method_getLock_54 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[] {  });
      // The Map parameter distinguishes this getLock overload from the no-argument one above.
      $method_getLock_55 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLock", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      // getLockedBy is looked up on MetadataInterface, while getLockedBySid and
      // getLockedByUsername below are looked up on MASmartObjectIOInterface.
      $method_getLockedBy_56 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[] {  });
      $method_getLockedBySid_57 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedBySid", new Class[] {  });
      $method_getLockedByUsername_58 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getLockedByUsername", new Class[] {  });
      $method_getModifyDate_59 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[] {  });
      // getName is taken from PublicObjectInterface, whereas setName further down is taken from
      // MetadataInterface.
      $method_getName_60 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[] {  });
      $method_getObjectProperties_61 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[] {  });
      $method_getObjectURI_62 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[] {  });
      $method_getParent_63 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[] {  });
      $method_getParentPath_64 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getParents_65 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[] {  });
      $method_getPath_66 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPathUrl_67 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[] {  });
      $method_getPaths_68 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // getPermission takes an IdentityInterface and a PermissionInterface; the second type comes
      // from the security package, so its own cache field is filled here.
      $method_getPermission_69 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      // Single-parameter getPermissions overload.
      $method_getPermissions_70 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // The String[] class is loaded through Class.forName with the JVM binary name
      // "[Ljava.lang.String;", the form Class.forName accepts for array types; this parameter is
      // what separates this overload from the one above.
      $method_getPermissions_71 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null) ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });
      $method_getPreviousVersionNames_72 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[] {  });
      $method_getPrimaryPropertyGroup_73 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[] {  });
      $method_getProcessorInterface_74 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_getPrompt_75 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[] {  });
      $method_getPrompts_76 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[] {  });
      $method_getPropertyBag_77 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[] {  });
      $method_getPropertySets_78 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[] {  });
      $method_getPublicType_79 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getPublicType", new Class[] {  });
      // getRelatedBusinessContext takes a Map and is resolved on MASmartObjectIOInterface.
      $method_getRelatedBusinessContext_80 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("getRelatedBusinessContext", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_getRemarksList_81 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[] {  });
      $method_getReposId_82 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[] {  });
      $method_getReposKey_83 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[] {  });
      $method_getRepository_84 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[] {  });
      $method_getRepositoryEntity_85 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[] {  });
      $method_getRepositoryName_86 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[] {  });
      $method_getResponsibleParties_87 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[] {  });
      $method_getState_88 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[] {  });
      $method_getTrackingId_89 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[] {  });
      $method_getType_90 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[] {  });
      // getTypeDescriptor is resolved on PublicObjectInterface with no parameters.
      $method_getTypeDescriptor_91 = ((class$com$sas$services$information$publicobject$PublicObjectInterface != null) ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[] {  });
      $method_getUsageVersion_92 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[] {  });
      $method_getUsedByPrototypes_93 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[] {  });
      $method_getUsingPrototype_94 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[] {  });
      $method_getVersion_95 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_hasNoteSanityId_96 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("hasNoteSanityId", new Class[] {  });
      $method_isAuthorized_97 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isBcRelatedType_98 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isBcRelatedType", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isCompatible_99 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[] {  });
      $method_isDeleted_100 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[] {  });
      $method_isDestroyed_101 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[] {  });
      $method_isLocked_102 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isLocked", new Class[] {  });
      // int.class is written directly because Class.forName cannot load primitive type names; the
      // pair (int, String) is what getMethod must match for isLoggingEnabled.
      $method_isLoggingEnabled_103 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_isNoteIdSane_104 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("isNoteIdSane", new Class[] {  });
      $method_isObjectAlive_105 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[] {  });
      $method_isReadCompatible_106 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new Class[] {  });
      $method_loadMAPO_107 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadMAPO", new Class[] {  });
      $method_loadObject_108 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("loadObject", new Class[] {  });
      // lockObject takes a LockedObject from the persistence client package; its cache field is
      // filled only here.
      $method_lockObject_109 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("lockObject", new Class[] { (class$com$sas$analytics$crm$persistence$client$LockedObject != null) ? class$com$sas$analytics$crm$persistence$client$LockedObject : (class$com$sas$analytics$crm$persistence$client$LockedObject = class$("com.ralnoro.analytics.crm.persistence.client.LockedObject")) });
      // logMessage takes an int, two Strings and a Throwable; the int again uses int.class, and
      // Throwable is loaded through the helper like the reference types.
      $method_logMessage_110 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Throwable != null) ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")) });
      // mapNameToFilesystem and mapUrlToFilesystem below share the same (int, String, String)
      // shape, so only the method name tells the two lookups apart.
      $method_mapNameToFilesystem_111 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_mapUrlToFilesystem_112 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { int.class, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // moveTo takes only a destination FolderInterface, unlike copyTo, which also takes a String.
      $method_moveTo_113 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      $method_newServiceObject_114 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[] {  });
      $method_refresh_115 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[] {  });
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
      // rename is resolved on MASmartObjectIOInterface, not MetadataInterface.
      $method_rename_128 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("rename", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_rollback_129 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[] {  });
      // "[B" is the JVM binary name for byte[], so this resolves saveContent(byte[]); the cached
      // array$B is reused for setTemporaryDAVContent.
      $method_saveContent_130 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
      $method_saveMAPO_131 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
      // Five-parameter saveObject overload: BaseDO, three Strings and a FolderInterface, in that
      // order.
      $method_saveObject_132 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$BaseDO != null) ? class$com$sas$analytics$crm$client$BaseDO : (class$com$sas$analytics$crm$client$BaseDO = class$("com.ralnoro.analytics.crm.client.BaseDO")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      // Single-parameter saveObject overload taking LockableDO; its own field and hash keep it
      // apart from the five-parameter form.
      $method_saveObject_133 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveObject", new Class[] { (class$com$sas$analytics$crm$client$LockableDO != null) ? class$com$sas$analytics$crm$client$LockableDO : (class$com$sas$analytics$crm$client$LockableDO = class$("com.ralnoro.analytics.crm.client.LockableDO")) });
      // saveTemporaryMAPO is resolved with the same MAPO parameter type as saveMAPO but has its
      // own handle.
      $method_saveTemporaryMAPO_134 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("saveTemporaryMAPO", new Class[] { (class$com$sas$analytics$crm$persistence$objects$MAPO != null) ? class$com$sas$analytics$crm$persistence$objects$MAPO : (class$com$sas$analytics$crm$persistence$objects$MAPO = class$("com.ralnoro.analytics.crm.persistence.objects.MAPO")) });
      $method_setAttribute_135 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_setAttributes_136 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      $method_setDeleted_137 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[] {  });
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
      // setRepository takes the RepositoryInterface type from the information package, loaded here
      // into its own cache field.
      $method_setRepository_152 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null) ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      // Reuses the byte[] class cached by the saveContent lookup.
      $method_setTemporaryDAVContent_153 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("setTemporaryDAVContent", new Class[] { (array$B != null) ? array$B : (array$B = class$("[B")) });
      $method_setUsingPrototype_154 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_startTransaction_155 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[] {  });
      $method_toByteArray_156 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[] {  });
      $method_transactionEvent_157 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      $method_uncheckout_158 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[] {  });
      $method_unlockObject_159 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("unlockObject", new Class[] {  });
      $method_update_160 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[] {  });
      $method_updateDescription_161 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateDescription", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      // updateFromBag takes a PropertyBagInterface from the propertybag subpackage.
      $method_updateFromBag_162 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null) ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")) });
      $method_updateId_163 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateId", new Class[] { (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      $method_updateNoteSanityId_164 = ((class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface != null) ? class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface : (class$com$sas$analytics$crm$persistence$metadata$MASmartObjectIOInterface = class$("com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface"))).getMethod("updateNoteSanityId", new Class[] {  });
      // The last lookup; after this line every $method_ field has been assigned, and no instance
      // method can run before that point because class initialization precedes any constructor
      // call.
      $method_version_165 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[] {  });
    } catch (NoSuchMethodException e) {
      // NoSuchMethodError is an Error, so the JVM lets it leave the static initializer as is
      // instead of wrapping it in ExceptionInInitializerError. The class is then marked as failed,
      // and later attempts to use it get NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
    
    /**
     * Builds a stub around the remote reference that carries every call; the stub adds nothing
     * else per instance.
     */
    public ReportExportIO_Stub(final RemoteRef ref) {
        // RemoteStub keeps the reference in its protected ref field, which every stub method
        // dereferences; if ref were null, each call would raise NullPointerException inside its
        // try block and leave through the RuntimeException branch.
        super(ref);
    }
    
    /**
     * No arguments, so null is passed in place of an argument array, and the reply is ignored
     * because add returns nothing.
     */
    @Override
    public void add() throws ServiceException, RemoteException {
        try {
            // The last argument is the method hash the remote reference sends to name the method
            // on the server. It stays paired with the add signature held in $method_add_0, so the
            // handle and the hash must change together.
            this.ref.invoke(this, ReportExportIO_Stub.$method_add_0, null, 7442693827464960371L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends one access control entry as the only element of the argument array. RMI marshals the
     * argument: an exported remote object travels as its stub, a serializable one by value, and
     * any other object fails with a marshalling RemoteException.
     */
    @Override
    public void addAccessControl(final AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
        try {
            // Wrapping the single argument in a one-element array matches the one-parameter
            // handle; the array length must equal the handle's parameter count.
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAccessControl_1, new Object[] { accessControl }, -1959013048160515739L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * name and value go into the array in declaration order, since the server applies them to the
     * parameters by position.
     */
    @Override
    public void addAttribute(final String name, final String value) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAttribute_2, new Object[] { name, value }, 761079132610767109L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The raw Map is marshalled as one argument; its keys and values must themselves be
     * marshallable or the call fails as a RemoteException.
     */
    @Override
    public void addAttributes(final Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addAttributes_3, new Object[] { attributes }, 7593328259419364732L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one DocumentInterface; like the other void methods, it returns nothing and reports
     * failure only through exceptions.
     */
    @Override
    public void addDocument(final DocumentInterface documentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addDocument_4, new Object[] { documentInterface }, -8602279291696268165L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Three String arguments travel in name, value, type order, matching the three-String lookup
     * in the static initializer.
     */
    @Override
    public void addExtension(final String name, final String value, final String type) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addExtension_5, new Object[] { name, value, type }, -8576251689251054743L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one GroupInterface to the remote addGroup.
     */
    @Override
    public void addGroup(final GroupInterface groupInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addGroup_6, new Object[] { groupInterface }, -4510615404322099249L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one SoftwareComponentInterface to the remote addImplementor.
     */
    @Override
    public void addImplementor(final SoftwareComponentInterface softwareComponentInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addImplementor_7, new Object[] { softwareComponentInterface }, 3671917689200591261L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * A single keyword String is sent as the only argument.
     */
    @Override
    public void addKeyword(final String keyword) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addKeyword_8, new Object[] { keyword }, 4441610229541387665L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * One-argument overload: it uses handle 9, so the server dispatches it to the
     * PropertyInterface form and never to the four-String form.
     */
    @Override
    public void addObjectProperty(final PropertyInterface propertyInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addObjectProperty_9, new Object[] { propertyInterface }, -201275909706460916L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Four-String overload using handle 10 and a different hash; mixing up handles between the two
     * overloads would route the call to the wrong server method.
     */
    @Override
    public void addObjectProperty(final String name, final String propertyName, final String value, final String type) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addObjectProperty_10, new Object[] { name, propertyName, value, type }, -623876053988348648L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The two lists travel as separate arguments, identities first and permissions second.
     */
    @Override
    public void addPermissions(final List identities, final List permissions) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPermissions_11, new Object[] { identities, permissions }, 4266949707165814556L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The handle comes from PublicObjectInterface; the processor name and processor object are
     * sent in that order.
     */
    @Override
    public void addProcessorInterface(final String name, final ProcessorInterface processorInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addProcessorInterface_12, new Object[] { name, processorInterface }, 765618523448401727L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one prompt to the remote addPrompt.
     */
    @Override
    public void addPrompt(final BaseOMRPromptInterface baseOMRPromptInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPrompt_13, new Object[] { baseOMRPromptInterface }, 2387313239210872053L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one property set to the remote addPropertySet.
     */
    @Override
    public void addPropertySet(final PropertySetInterface propertySetInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addPropertySet_14, new Object[] { propertySetInterface }, -5307732752993837446L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one remark object to the remote addRemark.
     */
    @Override
    public void addRemark(final RemarksInterface remarksInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addRemark_15, new Object[] { remarksInterface }, 1300461909816599354L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Forwards one Responsibility to the remote addResponsibleParty.
     */
    @Override
    public void addResponsibleParty(final Responsibility responsibility) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addResponsibleParty_16, new Object[] { responsibility }, -4792776271873261033L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This method declares only RemoteException, so it has no ServiceException branch; a
     * ServiceException arriving from invoke would reach the final catch and come out wrapped in
     * UnexpectedException.
     */
    @Override
    public void addTransactionListener(final MetadataInterface metadataInterface) throws RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addTransactionListener_17, new Object[] { metadataInterface }, -6511777332369908940L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            // Without a ServiceException branch, this catch and the RuntimeException catch are the
            // only exceptions passed through unwrapped.
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Unlike addTransactionListener, this method declares ServiceException, so that exception
     * passes through unwrapped here.
     */
    @Override
    public void addUsedByPrototype(final MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_addUsedByPrototype_18, new Object[] { metadataInterface }, -56984416780417172L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No arguments and no result; success means only that invoke returned without throwing.
     */
    @Override
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_checkin_19, null, -8833240841754761330L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Same shape as checkin but with its own handle and hash.
     */
    @Override
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_checkout_20, null, 6153307880765361497L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Loads a class by name for the static initializer's caches. Class.forName with one argument
     * uses the class loader that defined this stub, and a ClassNotFoundException becomes
     * NoClassDefFoundError, which stops initialization just as a missing method does.
     */
    static Class class$(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is kept; the new Error carries the
            // missing class name that way.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Declares only RemoteException, so a checked exception other than RemoteException coming back
     * is wrapped in UnexpectedException.
     */
    @Override
    public void clearTemporaryDAVContent() throws RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_clearTemporaryDAVContent_21, null, -4030997473482631674L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No arguments and no result; commit failures show up only as the exceptions below.
     */
    @Override
    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_commit_22, null, 8461082169793485964L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The reply is cast to MetadataInterface. A null reply passes the cast as null, and a reply of
     * another type raises ClassCastException, which the RuntimeException branch rethrows.
     */
    @Override
    public MetadataInterface copyTo(final FolderInterface folderInterface, final String name) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_copyTo_23, new Object[] { folderInterface, name }, -8693026299199155888L);
            // The cast sits inside the try, so its ClassCastException is handled by the same catch
            // chain as invoke's own exceptions.
            return (MetadataInterface)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the reply as a primitive int. The cast from Object to int compiles as a cast to
     * Integer followed by unboxing, so a reply of Integer 4 yields 4, while a null reply raises
     * NullPointerException that leaves through the RuntimeException branch.
     */
    @Override
    public int countAssociatedObjects(final String associationName) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_countAssociatedObjects_24, new Object[] { associationName }, -8632884651968850056L);
            // Unboxing happens here, inside the try.
            return (int)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares ApplicationException instead of ServiceException, so its third catch branch names
     * that type.
     */
    @Override
    public PersistenceSessionDO createPersistenceSessionDO() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_createPersistenceSessionDO_25, null, 3798358754894194061L);
            // The reply is cast to PersistenceSessionDO; a null reply returns null.
            return (PersistenceSessionDO)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No arguments and no result; the remote delete is reached through $method_delete_26.
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_delete_26, null, 5524676105212060426L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends one attribute name for the remote deleteAttribute.
     */
    @Override
    public void deleteAttribute(final String name) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_deleteAttribute_27, new Object[] { name }, -7430859456983296692L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the whole list of names as one argument, unlike deleteAttribute, which sends a single
     * name.
     */
    @Override
    public void deleteAttributes(final List names) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_deleteAttributes_28, new Object[] { names }, 5911159917882062437L);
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Declares only RemoteException, so it has just the runtime and remote branches before the
     * wrapping catch.
     */
    @Override
    public void destroy() throws RemoteException {
        try {
            this.ref.invoke(this, ReportExportIO_Stub.$method_destroy_29, null, 6818594404755407126L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * One name goes out, and the reply is cast to CustomAssociation; ApplicationException is the
     * declared checked type passed through.
     */
    @Override
    public CustomAssociation findCustomAssociationWithName(final String name) throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_findCustomAssociationWithName_30, new Object[] { name }, -1920711063322793709L);
            return (CustomAssociation)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The reply is returned as a raw List; element types are not checked here, so a wrong element
     * type shows up only when the caller reads it.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAccessControls_31, null, 2025869076689622458L);
            return (List)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Sends the attribute name and casts the reply to String; a null reply comes back as null.
     */
    @Override
    public String getAttribute(final String name) throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAttribute_32, new Object[] { name }, 2963675235010960570L);
            return (String)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the reply as a raw Map without checking keys or values.
     */
    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAttributes_33, null, 763275660637133954L);
            return (Map)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The reply is cast to AuthorizationUtilInterface, which may be a remote stub or a
     * deserialized object depending on how the server returned it.
     */
    @Override
    public AuthorizationUtilInterface getAuthorizationUtil() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getAuthorizationUtil_34, null, -999185121169981046L);
            return (AuthorizationUtilInterface)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * No arguments; the reply is cast to BaseDO, and ApplicationException passes through
     * unwrapped.
     */
    @Override
    public BaseDO getConcise() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getConcise_35, null, -8446678268667978795L);
            return (BaseDO)result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Returns the reply as a plain Object with no cast, so this method cannot raise
     * ClassCastException on the reply; two checked types, ApplicationException and
     * ServiceException, each get their own pass-through branch.
     */
    @Override
    public Object getConciseAttribute(final String name) throws ApplicationException, ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getConciseAttribute_36, new Object[] { name }, -579714860409215561L);
            return result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Resolved through PublicObjectInterface; the reply is cast to PublicObjectContainerInterface.
     */
    @Override
    public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getContainer_37, null, 3548151657593238510L);
            return (PublicObjectContainerInterface)result;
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
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * The reply is cast to byte[]; the array comes from unmarshalling the reply, and a null reply
     * returns null.
     */
    @Override
    public byte[] getContent() throws ApplicationException, RemoteException {
        try {
            final Object result = this.ref.invoke(this, ReportExportIO_Stub.$method_getContent_38, null, 8702303729050983270L);
            return (byte[])result;
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ApplicationException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
	
	/**
	 * Same pattern as the earlier methods, written with $-prefixed locals; the explicit (Object[])
	 * null only states the argument type of the null and changes nothing at run time.
	 */
	@Override
	public Date getCreateDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getCreateDate_39, (Object[]) null, 8951706297049082161L);
			// A null reply returns a null Date; any other type raises ClassCastException.
			return (Date)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Declares only RemoteException; a ServiceException from the server would arrive wrapped in
	 * UnexpectedException.
	 */
	@Override
	public String getDescription() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDescription_40, (Object[]) null, 6422245352532609268L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the documents list as a raw List, cast from the reply.
	 */
	@Override
	public List getDocuments() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getDocuments_41, (Object[]) null, 9220837545405194418L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * IllegalStateException appears in the throws clause, but since it is unchecked it needs no
	 * branch of its own; the RuntimeException catch rethrows it.
	 */
	@Override
	public String getEntityKey() throws ServiceException, RemoteException, IllegalStateException {
		try {
			Object $result = ref.invoke(this, $method_getEntityKey_42, (Object[]) null, -4451258846044427579L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to String, with ServiceException passed through.
	 */
	@Override
	public String getEntityURL() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getEntityURL_43, (Object[]) null, -7922427105319074282L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the extensions list from the reply as a raw List.
	 */
	@Override
	public List getExtensions() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getExtensions_44, (Object[]) null, -6484744825045916060L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The throws clause lists RemoteException before ApplicationException; the order in a throws
	 * clause has no effect, and the catch order is what matters.
	 */
	@Override
	public FolderDO getFolder() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getFolder_45, (Object[]) null, 830914622654487909L);
			// The reply is cast to FolderDO, the client-side folder type.
			return (FolderDO)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Declares only RemoteException, so only runtime and remote exceptions pass through unwrapped.
	 */
	@Override
	public String getGUID() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGUID_46, (Object[]) null, 3260985488095191836L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the groups list from the reply as a raw List.
	 */
	@Override
	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getGroups_47, (Object[]) null, -563451600141922064L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends one attribute String and returns the reply as a raw List; ApplicationException passes
	 * through.
	 */
	@Override
	public List getIDsFromConciseAttribute(String attribute) throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getIDsFromConciseAttribute_48, new Object[] {attribute}, 883365121908053462L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * getId is served through MASmartObjectIOInterface, so its declared checked exception is
	 * ApplicationException rather than ServiceException.
	 */
	@Override
	public String getId() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getId_49, (Object[]) null, -2624672516422252640L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * getIdentifier is served through PublicObjectInterface and passes ServiceException through;
	 * it is a different remote method from getId.
	 */
	@Override
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentifier_50, (Object[]) null, -8978735495292764410L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the identities list from the reply as a raw List.
	 */
	@Override
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getIdentities_51, (Object[]) null, 3284329200960785564L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the implementors list from the reply as a raw List.
	 */
	@Override
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getImplementors_52, (Object[]) null, -1342738320897971246L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Declares only RemoteException, unlike most list getters here, which also declare
	 * ServiceException.
	 */
	@Override
	public List getKeywords() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getKeywords_53, (Object[]) null, -232382517811083357L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * No-argument getLock: uses handle 54 and sends a null argument array.
	 */
	@Override
	public LockedObject getLock() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLock_54, (Object[]) null, 1381949525097815612L);
			return (LockedObject)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Map overload: uses handle 55 and sends the options map as its single argument; a null map
	 * still occupies one slot in the array.
	 */
	@Override
	public LockedObject getLock(Map options) throws RemoteException, ApplicationException {
		try {
			// The one-element array holds options even when options is null, which keeps the
			// argument count equal to the handle's single parameter.
			Object $result = ref.invoke(this, $method_getLock_55, new Object[] {options}, -6968818315229192026L);
			return (LockedObject)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Served through MetadataInterface and passes ServiceException, while the two getLockedBy
	 * variants below pass ApplicationException.
	 */
	@Override
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBy_56, (Object[]) null, 5286113507560349541L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Served through MASmartObjectIOInterface; the reply is cast to String.
	 */
	@Override
	public String getLockedBySid() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLockedBySid_57, (Object[]) null, -2925836179047953497L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Same shape as getLockedBySid, with its own handle and hash.
	 */
	@Override
	public String getLockedByUsername() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getLockedByUsername_58, (Object[]) null, 5381146907545632812L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to Date.
	 */
	@Override
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getModifyDate_59, (Object[]) null, -6340275859991883193L);
			return (Date)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Served through PublicObjectInterface and declares only RemoteException.
	 */
	@Override
	public String getName() throws RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getName_60, (Object[]) null, 6317137956467216454L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the object properties list from the reply as a raw List.
	 */
	@Override
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectProperties_61, (Object[]) null, 3790727268128200946L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The reply is cast to java.net.URI, which is serializable and so can travel by value.
	 */
	@Override
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getObjectURI_62, (Object[]) null, -3389451203774971578L);
			return (URI)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The reply is cast to FolderInterface.
	 */
	@Override
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParent_63, (Object[]) null, -2900055588143422843L);
			return (FolderInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends the given path and returns the reply as a String.
	 */
	@Override
	public String getParentPath(String path) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParentPath_64, new Object[] {path}, 7561765735949755548L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the parents list from the reply as a raw List.
	 */
	@Override
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getParents_65, (Object[]) null, -571488120429575443L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends the given path and returns the reply as a String, through its own handle separate from
	 * getParentPath.
	 */
	@Override
	public String getPath(String path) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPath_66, new Object[] {path}, -7796083542636641799L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * IllegalStateException is declared but unchecked, so it goes through the RuntimeException
	 * branch.
	 */
	@Override
	public PathUrl getPathUrl() throws ServiceException, RemoteException, IllegalStateException {
		try {
			Object $result = ref.invoke(this, $method_getPathUrl_67, (Object[]) null, -5852690016123371910L);
			return (PathUrl)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends one path String and returns the reply as a raw List.
	 */
	@Override
	public List getPaths(String path) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPaths_68, new Object[] {path}, 4691299650759510396L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends the identity and the permission in that order and casts the reply to
	 * PermissionInterface.
	 */
	@Override
	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPermission_69, new Object[] {identity, permission}, -3552837499407280324L);
			return (PermissionInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * One-argument getPermissions overload, using handle 70.
	 */
	@Override
	public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPermissions_70, new Object[] {identity}, -1111078348527248939L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Two-argument overload using handle 71; the String array travels as one element of the
	 * argument array rather than being spread out, since a String[] is itself a single Object.
	 */
	@Override
	public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
		try {
			// Because permissionNames is placed inside a new Object array, a String[] argument
			// cannot be mistaken for the whole argument list.
			Object $result = ref.invoke(this, $method_getPermissions_71, new Object[] {identity, permissionNames}, 2644692351012011472L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the reply as a raw List.
	 */
	@Override
	public List getPreviousVersionNames() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPreviousVersionNames_72, (Object[]) null, 7204703858847556635L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The reply is cast to PropertyGroupInterface.
	 */
	@Override
	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrimaryPropertyGroup_73, (Object[]) null, 2631389917080472673L);
			return (PropertyGroupInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends the processor name and casts the reply to ProcessorInterface; the handle comes from
	 * PublicObjectInterface.
	 */
	@Override
	public ProcessorInterface getProcessorInterface(String processorName) throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getProcessorInterface_74, new Object[] {processorName}, -7455685152787409860L);
			return (ProcessorInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The reply is cast to BaseOMRPromptInterface; a null reply returns null.
	 */
	@Override
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompt_75, (Object[]) null, -8198014781657294358L);
			return (BaseOMRPromptInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the prompts list from the reply as a raw List.
	 */
	@Override
	public List getPrompts() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPrompts_76, (Object[]) null, -1197915598759181214L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * The reply is cast to PropertyBagInterface.
	 */
	@Override
	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertyBag_77, (Object[]) null, -8497447935041176273L);
			return (PropertyBagInterface)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Returns the property sets list from the reply as a raw List.
	 */
	@Override
	public List getPropertySets() throws ServiceException, RemoteException {
		try {
			Object $result = ref.invoke(this, $method_getPropertySets_78, (Object[]) null, -8924469251878218100L);
			return (List)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ServiceException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to String, with ApplicationException passed through.
	 */
	@Override
	public String getPublicType() throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getPublicType_79, (Object[]) null, 11771362013618783L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	
	/**
	 * Sends the options map and casts the reply to String.
	 */
	@Override
	public String getRelatedBusinessContext(Map options) throws RemoteException, ApplicationException {
		try {
			Object $result = ref.invoke(this, $method_getRelatedBusinessContext_80, new Object[] {options}, -1636338479922766214L);
			return (String)$result;
		} catch (RuntimeException $re) {
			throw $re;
		} catch (RemoteException $re2) {
			throw $re2;
		} catch (ApplicationException $re3) {
			throw $re3;
		} catch (Exception $e) {
			throw new UnexpectedException("undeclared checked exception", $e);
		}
	}
	/**
	 * These handles are declared after the static initializer and several methods, yet are
	 * assigned in that initializer; Java allows a static initializer to assign a static field
	 * declared later by its simple name.
	 */
	private static Method $method_mapNameToFilesystem_111;
	private static Method $method_mapUrlToFilesystem_112;
	private static Method $method_moveTo_113;
	private static Method $method_newServiceObject_114;
	private static Method $method_removeAccessControl_116;
	private static Method $method_removeDocument_117;
	private static Method $method_removeExtension_118;
	private static Method $method_removeGroup_119;
	private static Method $method_removeImplementor_120;
	private static Method $method_removeKeyword_121;
	private static Method $method_removeObjectProperty_122;
	private static Method $method_removePermissions_123;
	
	/**
	 * Fully qualified exception names here refer to the same ServiceException and RemoteException
	 * types imported at the top, so the catch chain behaves exactly as in the methods above.
	 */
	public List getRemarksList() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRemarksList_81, (Object[]) null,
					-2226885436011130726L);
			// The reply is returned as a raw List.
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getReposId() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getReposId_82, (Object[]) null,
					-6821354962582609225L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Passes ServiceException through and casts the reply to String.
	 */
	public String getReposKey() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getReposKey_83, (Object[]) null,
					-129831054376263649L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * The reply is cast to RepositoryInterface; only runtime and remote exceptions pass through
	 * unwrapped.
	 */
	public RepositoryInterface getRepository() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepository_84, (Object[]) null,
					-111660984176700213L);
			return (RepositoryInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Returns the reply uncast as an Object, so any reply type, including null, is returned as it
	 * came.
	 */
	public Object getRepositoryEntity() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepositoryEntity_85, (Object[]) null,
					7600504658432399519L);
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to String.
	 */
	public String getRepositoryName() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getRepositoryName_86, (Object[]) null,
					-3871187540895422399L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Returns the responsible parties as a raw List.
	 */
	public List getResponsibleParties() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getResponsibleParties_87, (Object[]) null,
					-2103850685834747036L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Unboxes the reply explicitly through Integer: a reply of Integer 2 returns 2, a null reply
	 * raises NullPointerException, and a non-Integer raises ClassCastException; both leave through
	 * the RuntimeException branch.
	 */
	public int getState() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getState_88, (Object[]) null,
					905183520575560769L);
			// The cast and intValue run inside the try, so their failures are rethrown rather than
			// wrapped.
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Same unboxing path as getState, with its own handle and hash.
	 */
	public int getTrackingId() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getTrackingId_89, (Object[]) null,
					-525969323502907592L);
			return ((Integer) result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Declares only RemoteException; the reply is cast to String.
	 */
	public String getType() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getType_90, (Object[]) null,
					6339767745089472097L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Served through PublicObjectInterface; the reply is cast to TypeDescriptorInterface.
	 */
	public TypeDescriptorInterface getTypeDescriptor() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getTypeDescriptor_91, (Object[]) null,
					-976193137741915495L);
			return (TypeDescriptorInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * The reply is cast to UsageVersion.
	 */
	public UsageVersion getUsageVersion() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsageVersion_92, (Object[]) null,
					2479627007455517193L);
			return (UsageVersion) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Returns the used-by prototypes as a raw List.
	 */
	public List getUsedByPrototypes() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsedByPrototypes_93, (Object[]) null,
					-871703469105856936L);
			return (List) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * The reply is cast to MetadataInterface.
	 */
	public MetadataInterface getUsingPrototype() throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getUsingPrototype_94, (Object[]) null,
					5007665736335369826L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one version String and casts the reply to MetadataInterface.
	 */
	public MetadataInterface getVersion(String version) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_getVersion_95, new Object[] { version },
					-7387317183264214761L);
			return (MetadataInterface) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * The reply is unboxed through Boolean; a null reply raises NullPointerException, passed on by
	 * the RuntimeException branch.
	 */
	public boolean hasNoteSanityId() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_hasNoteSanityId_96, (Object[]) null,
					5042479222917537806L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends the permission name and unboxes a Boolean reply; ServiceException passes through.
	 */
	public boolean isAuthorized(String permission) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isAuthorized_97, new Object[] { permission },
					-7458754144697034750L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one type String and unboxes a Boolean reply; ApplicationException passes through.
	 */
	public boolean isBcRelatedType(String type) throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isBcRelatedType_98, new Object[] { type },
					2447650873746325652L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * No arguments; the Boolean reply is unboxed and only runtime and remote exceptions pass
	 * through unwrapped.
	 */
	public boolean isCompatible() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isCompatible_99, (Object[]) null,
					4396838762240044315L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Same unboxing path as isCompatible, with its own handle and hash.
	 */
	public boolean isDeleted() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDeleted_100, (Object[]) null,
					8099807911319441201L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Boolean reply unboxed; declares only RemoteException.
	 */
	public boolean isDestroyed() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isDestroyed_101, (Object[]) null,
					-1148092397092838689L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Boolean reply unboxed; ApplicationException passes through.
	 */
	public boolean isLocked() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isLocked_102, (Object[]) null,
					-2216507720426532093L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * The int level is boxed so that it fits into the Object array, and the server side unboxes it
	 * against the int.class parameter recorded in the handle; for level 3 the array holds Integer
	 * 3 followed by the category.
	 */
	public boolean isLoggingEnabled(int level, String category) throws java.rmi.RemoteException {
		try {
			// new Integer produces the box; the value, not the wrapper object's identity, is what
			// gets marshalled.
			Object result = this.ref.invoke(this, $method_isLoggingEnabled_103, new Object[] {
					new Integer(level), category }, 2969419144513885340L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Boolean reply unboxed; ApplicationException passes through.
	 */
	public boolean isNoteIdSane() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isNoteIdSane_104, (Object[]) null,
					3052519665827285314L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Boolean reply unboxed; ServiceException passes through.
	 */
	public boolean isObjectAlive() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isObjectAlive_105, (Object[]) null,
					8154455009868232890L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Boolean reply unboxed; declares only RemoteException.
	 */
	public boolean isReadCompatible() throws java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_isReadCompatible_106, (Object[]) null,
					-5239268838906397000L);
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to MAPO.
	 */
	public MAPO loadMAPO() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_loadMAPO_107, (Object[]) null,
					-7607670647880177198L);
			return (MAPO) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * No arguments; the reply is cast to BaseDO.
	 */
	public BaseDO loadObject() throws ApplicationException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_loadObject_108, (Object[]) null,
					861144888112580311L);
			return (BaseDO) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one LockedObject and ignores any reply, since the method is void.
	 */
	public void lockObject(LockedObject lockedObject) throws ApplicationException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_lockObject_109, new Object[] { lockedObject }, 3089566240753657798L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Four arguments: the boxed level, source, message and the Throwable. The Throwable is
	 * marshalled like any other argument and travels by value because Throwable is serializable.
	 */
	public void logMessage(int level, String source, String message, Throwable error)
			throws java.rmi.RemoteException {
		try {
			// Argument order must match the (int, String, String, Throwable) lookup for this
			// handle.
			this.ref.invoke(this, $method_logMessage_110, new Object[] { new Integer(level), source,
					message, error }, 906756488655417102L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * IllegalArgumentException is declared but unchecked, so it travels through the
	 * RuntimeException branch; the mode is boxed the same way as the level in isLoggingEnabled.
	 */
	public String mapNameToFilesystem(int mode, String name, String context) throws IllegalArgumentException,
			java.rmi.RemoteException {
		try {
			// The array holds the boxed mode, then name, then context, matching the (int, String,
			// String) lookup.
			Object result = this.ref.invoke(this, $method_mapNameToFilesystem_111, new Object[] {
					new Integer(mode), name, context }, -2603739859729675193L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Same argument shape as mapNameToFilesystem but a different handle and hash, and it also
	 * passes ServiceException through.
	 */
	public String mapUrlToFilesystem(int mode, String url, String context) throws com.ralnoro.services.ServiceException,
			IllegalArgumentException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_mapUrlToFilesystem_112, new Object[] {
					new Integer(mode), url, context }, 6144668774629123352L);
			return (String) result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends the destination folder as the only argument; there is no reply.
	 */
	public void moveTo(FolderInterface folder) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_moveTo_113, new Object[] { folder }, 7580459055171175779L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Returns the reply uncast as an Object.
	 */
	public Object newServiceObject() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			Object result = this.ref.invoke(this, $method_newServiceObject_114, (Object[]) null,
					-1437652691020425890L);
			return result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * No arguments and no result; handle 115 was declared among the earlier fields.
	 */
	public void refresh() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_refresh_115, (Object[]) null, -1839555486148286050L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one access control entry to be removed; the reverse call of addAccessControl, with its
	 * own handle and hash.
	 */
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeAccessControl_116, new Object[] { entry },
					-1862049023385373997L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one DocumentInterface to the remote removeDocument.
	 */
	public void removeDocument(DocumentInterface document) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeDocument_117, new Object[] { document },
					-626157738803042824L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one extension name to the remote removeExtension.
	 */
	public void removeExtension(String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeExtension_118, new Object[] { name },
					-2243322018182452874L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one GroupInterface to the remote removeGroup.
	 */
	public void removeGroup(GroupInterface group) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeGroup_119, new Object[] { group },
					-3683212088916611931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one SoftwareComponentInterface to the remote removeImplementor.
	 */
	public void removeImplementor(SoftwareComponentInterface component)
			throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeImplementor_120, new Object[] { component },
					-4242807329324674108L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Declares only RemoteException, unlike most remove methods here, which also declare
	 * ServiceException.
	 */
	public void removeKeyword(String keyword) throws java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeKeyword_121, new Object[] { keyword },
					-2945422562335956220L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends one PropertyInterface to the remote removeObjectProperty.
	 */
	public void removeObjectProperty(PropertyInterface property) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removeObjectProperty_122, new Object[] { property },
					8562020026125038827L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
	
	/**
	 * Sends two lists in identities then permissions order, mirroring addPermissions.
	 */
	public void removePermissions(List identities, List permissions) throws com.ralnoro.services.ServiceException,
			java.rmi.RemoteException {
		try {
			this.ref.invoke(this, $method_removePermissions_123, new Object[] { identities, permissions },
					-1430451686368349931L);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
    /**
     * More handles declared after use; like the group above, they are assigned in the static
     * initializer.
     */
    private static Method $method_removePrompt_124;
    private static Method $method_removePropertySet_125;
    private static Method $method_removeResponsibleParty_126;
    private static Method $method_removeUsedByPrototype_127;
    private static Method $method_rename_128;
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
     * The explicit return after invoke changes nothing, since the method would end there anyway.
     */
    public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removePrompt_124, new Object[]{prompt},
                    4878571439251676625L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one property set to the remote removePropertySet.
     */
    public void removePropertySet(PropertySetInterface propertySet) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removePropertySet_125, new Object[]{propertySet},
                    -1762761268643204279L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one Responsibility to the remote removeResponsibleParty.
     */
    public void removeResponsibleParty(Responsibility responsibility) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removeResponsibleParty_126, new Object[]{responsibility},
                    4830765569045425021L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one prototype MetadataInterface to the remote removeUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface prototype) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_127, new Object[]{prototype},
                    -4720865520760467769L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the new name; this method comes from MASmartObjectIOInterface, so ApplicationException
     * is its pass-through type.
     */
    public void rename(String newName) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_rename_128, new Object[]{newName},
                    -6478365473670292094L);
            return;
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
     * A bare null fits invoke's Object[] parameter without a cast, since invoke has one signature.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_129, null, -2202008398766919932L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The byte array is placed as a single element of the Object array; a byte[] is not an
     * Object[], so it could not stand in for the argument list itself.
     */
    public void saveContent(byte[] content) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_saveContent_130, new Object[]{content},
                    -3375570313034375512L);
            return;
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
     * Sends one MAPO to the remote saveMAPO.
     */
    public void saveMAPO(MAPO mapo) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveMAPO_131, new Object[]{mapo},
                    -2351166106902650612L);
            return;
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
     * Five-argument overload: the object, the three Strings and the folder travel in this order to
     * match handle 132.
     */
    public void saveObject(BaseDO object, String first, String second, String third,
            FolderInterface folder) throws ApplicationException, RemoteException {
        try {
            // Argument order here is the only thing tying first, second and third to the server's
            // parameters; swapping them sends different values without any error.
            ref.invoke(this, $method_saveObject_132,
                    new Object[]{object, first, second, third, folder},
                    8486387336093548641L);
            return;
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
     * Single-argument overload using handle 133; which saveObject runs is fixed at compile time by
     * the argument list.
     */
    public void saveObject(LockableDO object) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_saveObject_133, new Object[]{object},
                    -2153280022758597008L);
            return;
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
     * Same argument type as saveMAPO but a different handle and hash, so the two reach different
     * server methods.
     */
    public void saveTemporaryMAPO(MAPO mapo) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_saveTemporaryMAPO_134, new Object[]{mapo},
                    -1845613400167873171L);
            return;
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
     * name then value; setAttribute has its own handle and hash, separate from addAttribute.
     */
    public void setAttribute(String name, String value) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_135,
                    new Object[]{name, value}, -2458388572954640062L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the attribute map as one argument.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_136, new Object[]{attributes},
                    8200640145628384533L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments; declares only RemoteException.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_137, null, -5004225688189518098L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the description String; declares only RemoteException, unlike updateDescription below.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_138, new Object[]{description},
                    1187524813690193809L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole documents list as one argument.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_139, new Object[]{documents},
                    4887713659993296414L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole extensions list as one argument.
     */
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_140, new Object[]{extensions},
                    -8569115626697169622L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is declared but unchecked, so only runtime and remote exceptions pass
     * through unwrapped.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_141, new Object[]{guid},
                    -8022097097633271269L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole groups list as one argument.
     */
    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_142, new Object[]{groups},
                    -9212897321217132214L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Served through MASmartObjectIOInterface and declares only RemoteException; updateId below is
     * a separate remote method.
     */
    public void setId(String id) throws RemoteException {
        try {
            ref.invoke(this, $method_setId_143, new Object[]{id}, 1849970576786029260L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole keyword list as one argument.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_144, new Object[]{keywords},
                    -1309350114524522354L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Resolved on MetadataInterface, whereas getName is resolved on PublicObjectInterface.
     */
    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_145, new Object[]{name}, 1344297395548290975L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole object property list as one argument.
     */
    public void setObjectProperties(List objectProperties) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_146, new Object[]{objectProperties},
                    1537039905971296981L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the identity then the permission, matching the two-parameter lookup.
     */
    public void setPermission(IdentityInterface identity,
            PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_147,
                    new Object[]{identity, permission}, 3407969378909405818L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one PropertyGroupInterface.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface propertyGroup) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_148,
                    new Object[]{propertyGroup}, 6416565585152718577L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one prompt; setPrompts below takes a list instead.
     */
    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_149, new Object[]{prompt},
                    -3546965409003434592L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole prompt list as one argument.
     */
    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_150, new Object[]{prompts},
                    -2684518266735598211L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole remarks list as one argument.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_151, new Object[]{remarks},
                    3751382643998809091L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is declared but unchecked; only RemoteException needs its own branch.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException,
            RemoteException {
        try {
            ref.invoke(this, $method_setRepository_152, new Object[]{repository},
                    -590793409437549854L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The content array is wrapped as one element, the same way as in saveContent.
     */
    public void setTemporaryDAVContent(byte[] content) throws RemoteException {
        try {
            ref.invoke(this, $method_setTemporaryDAVContent_153,
                    new Object[]{content}, 7513290991214362343L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one prototype MetadataInterface.
     */
    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_154,
                    new Object[]{prototype}, -8365965686737243589L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments; the reply is cast to MetadataInterface.
     */
    public MetadataInterface startTransaction() throws ServiceException,
            RemoteException {
        try {
            Object result = ref.invoke(this, $method_startTransaction_155, null,
                    -689457942801763159L);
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
     * The reply is cast to byte[]; declares only RemoteException.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_toByteArray_156, null,
                    8118768722891900725L);
            return (byte[]) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the source MetadataInterface; declares only RemoteException.
     */
    public void transactionEvent(MetadataInterface source) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_157, new Object[]{source},
                    8887735454357848532L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments and no result; it has its own handle apart from checkout and checkin.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_158, null, -5716341387863267811L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Boolean reply is unboxed; a null reply raises NullPointerException through the
     * RuntimeException branch.
     */
    public boolean unlockObject() throws ApplicationException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_unlockObject_159, null,
                    -5469410865315981202L);
            return ((Boolean) result).booleanValue();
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
     * No arguments and no result.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_160, null, 1280084423979775606L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Served through MASmartObjectIOInterface, so ApplicationException rather than
     * ServiceException passes through, unlike setDescription.
     */
    public void updateDescription(String description) throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateDescription_161, new Object[]{description},
                    -6662042128164560594L);
            return;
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
     * Sends one PropertyBagInterface.
     */
    public void updateFromBag(PropertyBagInterface propertyBag) throws ServiceException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_162, new Object[]{propertyBag},
                    662849026219986492L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one id String; ApplicationException passes through.
     */
    public void updateId(String id) throws ApplicationException, RemoteException {
        try {
            ref.invoke(this, $method_updateId_163, new Object[]{id},
                    1565725015719836246L);
            return;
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
     * No arguments and no result; ApplicationException passes through.
     */
    public void updateNoteSanityId() throws ApplicationException,
            RemoteException {
        try {
            ref.invoke(this, $method_updateNoteSanityId_164, null,
                    -9186283459495319338L);
            return;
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
     * No arguments and no result; the last handle assigned in the static initializer.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_165, null, 8832550225779068552L);
            return;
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
