/*
 * Forwards every call on a remote milestone object over Java RMI. Each public method puts its
 * arguments in an Object array, boxing int and boolean values. It passes that array to the
 * inherited RemoteRef with a pre-resolved java.lang.reflect.Method and a fixed long constant, then
 * casts or unboxes what comes back. The Method handles sit in private static fields that the
 * static initializer fills once, using Class objects cached through the class$ helper; beyond
 * that, each instance holds only the reference given to its constructor. Exceptions come back in
 * four ways: runtime exceptions, RemoteException, ServiceException and the few I/O exceptions some
 * methods declare are rethrown unchanged, and any other checked exception is wrapped in
 * java.rmi.UnexpectedException. The static initializer must succeed before any call can run; if
 * one lookup fails, the class fails to initialize.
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
import com.ralnoro.analytics.modelmanager.core.types.MilestoneType;
import com.ralnoro.services.information.metadata.PathUrl;
import java.net.URI;
import com.ralnoro.analytics.modelmanager.core.types.Status;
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
 * Declared final, so no subclass can change how calls are forwarded. It extends RemoteStub, whose
 * inherited protected ref field carries every invocation. The implements list lets a client hold
 * one instance wherever any of these interfaces is expected, and the Remote marker tells RMI this
 * object stands in for a remote one. Instances hold no state of their own beyond ref, so all
 * behaviour comes from the static Method table and the reference passed at construction.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
    /**
     * Cache of Class objects for every type that the static initializer names in a getMethod
     * lookup. Each field starts null and is set on first use by the conditional expressions in the
     * static block, so a type that appears in many signatures, such as String, is loaded through
     * class$ only once. The field with the array prefix holds the Class for a String array, which
     * is needed by one getPermissions overload.
     */
    static Class array$Ljava$lang$String;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MilestoneInterface;
    static Class class$com$sas$io$ReaderAdapter;
    static Class class$com$sas$services$information$RepositoryInterface;
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static Class class$com$sas$services$information$metadata$DocumentInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$GroupInterface;
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    static Class class$com$sas$services$information$metadata$PropertyInterface;
    static Class class$com$sas$services$information$metadata$PropertySetInterface;
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    static Class class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface;
    static Class class$com$sas$services$information$metadata$propertybag$PropertyBagInterface;
    static Class class$com$sas$services$information$publicobject$MutableContainerInterface;
    static Class class$com$sas$services$information$publicobject$ProcessorInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectContainerInterface;
    static Class class$com$sas$services$information$publicobject$PublicObjectInterface;
    static Class class$com$sas$services$information$publicobject$Responsibility;
    static Class class$com$sas$services$security$PermissionInterface;
    static Class class$java$io$InputStream;
    static Class class$java$lang$Class;
    static Class class$java$lang$String;
    static Class class$java$lang$Throwable;
    static Class class$java$util$Date;
    static Class class$java$util$List;
    static Class class$java$util$Map;
  /**
   * One reflective handle per remote operation, numbered in the order the static initializer
   * resolves them. Overloads such as the two addObjectProperty entries, the two getChildren
   * entries and the two makeSubfolder entries get separate fields, because getMethod tells them
   * apart by parameter types. Each stub method passes exactly one of these to invoke, so a field
   * and its method must keep describing the same signature.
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
  private static Method $method_getActualEndDate_46;
  private static Method $method_getActualStartDate_47;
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
  private static Method $method_getItemSublist_87;
  private static Method $method_getItems_88;
  private static Method $method_getItemsByClass_89;
  private static Method $method_getItemsByType_90;
  private static Method $method_getKeywords_91;
  private static Method $method_getLockedBy_92;
  private static Method $method_getMMAttribute_93;
  private static Method $method_getMMAttributes_94;
  private static Method $method_getMMPath_95;
  private static Method $method_getMMPath_96;
  private static Method $method_getMMUserAttributes_97;
  private static Method $method_getMilestoneActions_98;
  private static Method $method_getMilestoneId_99;
  private static Method $method_getMilestoneType_100;
  private static Method $method_getModifyDate_101;
  private static Method $method_getName_102;
  private static Method $method_getNote_103;
  private static Method $method_getNoteAsString_104;
  private static Method $method_getObjectProperties_105;
  private static Method $method_getObjectURI_106;
  private static Method $method_getOwner_107;
  private static Method $method_getParent_108;
  private static Method $method_getParentPath_109;
  private static Method $method_getParents_110;
  private static Method $method_getPath_111;
  private static Method $method_getPath_112;
  
  // Resolves the remote interface methods that this stub forwards calls to.
  static {
    // All lookups share one try block, so the first getMethod failure stops the block and skips
    // every later assignment. The fields after that point stay null, but that never matters
    // because the catch at the end throws an Error and the class never finishes initializing.
    try {
      // A zero-argument lookup passes an empty Class array, so getMethod matches only a public
      // method with this exact name and no parameters. This first lookup also loads
      // MetadataInterface through class$ and stores it in its cache field, and the many later
      // MetadataInterface lookups reuse that stored Class without calling class$ again.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("add", new Class[] {  });
      // The parameter Class must be exactly the type the interface declares. getMethod compares
      // parameter types for exact equality and does not accept subtypes, so naming a concrete
      // entry class here instead of AccessControlEntryInterface would throw NoSuchMethodException.
      // The same cached AccessControlEntryInterface Class is reused later for removeAccessControl.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(
      	class$com$sas$services$information$metadata$AccessControlEntryInterface = 
      	class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))
      	) });
      // Looked up on MMFolderInterface rather than MetadataInterface, with a single
      // MetadataInterface parameter. removeAssociation is resolved further down against the same
      // interface with the same parameter type, so the pair stays symmetric.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // Both parameters are String. The cache check for String runs twice in one array expression:
      // if String is not cached yet, the first check loads and stores it, and the second check
      // then finds the stored value and skips class$.
      $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A single Map parameter. Generic element types are erased at run time, so getMethod sees
      // only java.util.Map whatever key and value types the interface declares.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // Three parameters in the order stream, name, map. The Class array must follow the
      // interface's declaration order, because getMethod compares the parameter lists position by
      // position. Swapping String and Map here would make the lookup fail.
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addBinaryAttachment", new Class[] { (class$java$io$InputStream != null?class$java$io$InputStream:(
      	class$java$io$InputStream = 
      	class$("java.io.InputStream"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // The third parameter is the primitive boolean.class, not Boolean.class. The stub method
      // later boxes its boolean argument before sending it, but the lookup must still name the
      // primitive type to match the declared signature.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addBinaryFile", new Class[] { (class$java$io$InputStream != null?class$java$io$InputStream:(
      	class$java$io$InputStream = 
      	class$("java.io.InputStream"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), boolean.class });
      // MutableContainerInterface is not imported here and is reached only by its full name
      // through class$. Class.forName therefore needs it on the class path when the stub
      // initializes, and if it is absent class$ throws NoClassDefFoundError.
      $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(
      	class$com$sas$services$information$publicobject$MutableContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))
      	).getMethod("addChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	) });
      // A single DocumentInterface parameter. The same cached Class is reused later for
      // removeDocument, so both operations resolve against the same parameter type.
      $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null?class$com$sas$services$information$metadata$DocumentInterface:(
      	class$com$sas$services$information$metadata$DocumentInterface = 
      	class$("com.ralnoro.services.information.metadata.DocumentInterface"))
      	) });
      // Three String parameters, in the order extensionName, value, description in the stub method
      // below. The lookup cannot tell the three apart, so only the stub method's array order
      // decides which value lands in which position.
      $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addExtension", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A single GroupInterface parameter. That Class is cached on this first use and reused by
      // the removeGroup lookup further down.
      $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null?class$com$sas$services$information$metadata$GroupInterface:(
      	class$com$sas$services$information$metadata$GroupInterface = 
      	class$("com.ralnoro.services.information.metadata.GroupInterface"))
      	) });
      // Looked up on MMFolderInterface with two String parameters. The stub method sends action
      // first and description second, matching this order.
      $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addHistory", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A SoftwareComponentInterface parameter, cached here and reused for removeImplementor.
      $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null?class$com$sas$services$information$metadata$SoftwareComponentInterface:(
      	class$com$sas$services$information$metadata$SoftwareComponentInterface = 
      	class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))
      	) });
      // Resolved on FolderInterface but takes a MetadataInterface. That parameter type is shared
      // by deleteItem, isItemNameUnique and removeItem, which are all looked up the same way.
      $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("addItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // A single String parameter on MetadataInterface. removeKeyword is resolved later with the
      // same shape.
      $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addKeyword", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Two String parameters on FolderInterface. The stub method sends name first and type
      // second.
      $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("addNewItem", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A single String parameter, resolved on MMFolderInterface.
      $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addNote", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // First of two addObjectProperty overloads. This one takes a PropertyInterface and is stored
      // as the _17 field, while the four-String form follows as _18. Each stub method must pass
      // its own field, or the remote side would be asked for the wrong operation for the arguments
      // sent.
      $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(
      	class$com$sas$services$information$metadata$PropertyInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertyInterface"))
      	) });
      // The four-String overload. getMethod matches it only with exactly four String entries, so
      // adding or dropping one would resolve nothing and abort initialization.
      $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addObjectProperty", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Two List parameters. After erasure getMethod sees only List twice, so any difference
      // between the two lists exists only in their order. removePermissions later repeats this
      // exact shape.
      $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addPermissions", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	), (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      // Resolved on PublicObjectInterface with a String and a ProcessorInterface. The
      // ProcessorInterface Class is loaded and cached for the first time here.
      $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("addProcessorInterface", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$com$sas$services$information$publicobject$ProcessorInterface != null?class$com$sas$services$information$publicobject$ProcessorInterface:(
      	class$com$sas$services$information$publicobject$ProcessorInterface = 
      	class$("com.ralnoro.services.information.publicobject.ProcessorInterface"))
      	) });
      // BaseOMRPromptInterface comes from a prompt subpackage. Its cached Class serves this lookup
      // and the later removePrompt and setPrompt lookups.
      $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(
      	class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = 
      	class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))
      	) });
      // A PropertySetInterface parameter, shared later with removePropertySet.
      $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null?class$com$sas$services$information$metadata$PropertySetInterface:(
      	class$com$sas$services$information$metadata$PropertySetInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertySetInterface"))
      	) });
      // A RemarksInterface parameter. This is the only lookup in the file that uses it.
      $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(
      	class$com$sas$services$information$metadata$RemarksInterface = 
      	class$("com.ralnoro.services.information.metadata.RemarksInterface"))
      	) });
      // Responsibility has no Interface suffix, but getMethod only needs the type exactly as the
      // interface declares it. The same Class is reused for removeResponsibleParty.
      $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null?class$com$sas$services$information$publicobject$Responsibility:(
      	class$com$sas$services$information$publicobject$Responsibility = 
      	class$("com.ralnoro.services.information.publicobject.Responsibility"))
      	) });
      // FolderInterface is both the type being searched and the parameter type, so one cached
      // Class serves both roles in the same expression.
      $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("addSubfolder", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	) });
      // ReaderAdapter comes from com.ralnoro.io, not java.io. The text variants take it where the
      // binary variants take java.io.InputStream.
      $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addTextAttachment", new Class[] { (class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(
      	class$com$sas$io$ReaderAdapter = 
      	class$("com.ralnoro.io.ReaderAdapter"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // Mirrors addBinaryFile, with ReaderAdapter in the stream position and the primitive
      // boolean.class as the overwrite flag.
      $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addTextFile", new Class[] { (class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(
      	class$com$sas$io$ReaderAdapter = 
      	class$("com.ralnoro.io.ReaderAdapter"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), boolean.class });
      // The listener parameter is typed as MetadataInterface itself. The stub method for this
      // operation declares no ServiceException.
      $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // A MetadataInterface parameter. removeUsedByPrototype is resolved later with the same
      // shape.
      $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // Zero-argument operation. It is paired with checkout and uncheckout, which are also looked
      // up with no parameters.
      $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("checkin", new Class[] {  });
      $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("checkout", new Class[] {  });
      $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("commit", new Class[] {  });
      // A FolderInterface first and a String second. moveTo, resolved later, takes only the
      // FolderInterface.
      $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("copyTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A single String parameter, the same shape as getAssociatedObjects on MMFolderInterface.
      $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Zero-argument lookup. destroy, setDeleted and delete are all resolved separately even
      // though none takes arguments, because getMethod keys on the name as well as the parameters.
      $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("delete", new Class[] {  });
      $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("deleteAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("deleteAttributes", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      // FolderInterface operation with a MetadataInterface parameter, like addItem and removeItem.
      $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("deleteItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // A String parameter. removeSubfolder is resolved later with the same shape.
      $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("deleteSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("destroy", new Class[] {  });
      // First of four parent finders, all zero-argument and all on MMFolderInterface. Their return
      // types differ only in the casts the stub methods apply.
      $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("findParentLifecycle", new Class[] {  });
      $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("findParentObject", new Class[] {  });
      $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("findParentProject", new Class[] {  });
      $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("findParentVersion", new Class[] {  });
      $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getAccessControls", new Class[] {  });
      // The first MilestoneInterface lookup loads that interface through class$. The later lookups
      // for the milestone getters and updateStatus reuse it.
      $method_getActualEndDate_46 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getActualEndDate", new Class[] {  });
      $method_getActualStartDate_47 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getActualStartDate", new Class[] {  });
      // The first of three operations resolved on MMMetadataInterface; getComparator and the
      // general-properties pair are the others. That interface does not appear in the class's
      // implements list, but class$ loads it by name.
      $method_getAllPropertiesMap_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getAllPropertiesMap", new Class[] {  });
      // Looked up on MMFolderInterface with one String. It pairs with countAssociatedObjects,
      // which sends the same kind of argument.
      $method_getAssociatedObjects_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getAssociatedObjects", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // The first of several content lookups on MMFolderInterface that take a single String name;
      // the binary and text getters follow the same shape.
      $method_getAttachmentContent_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getAttachmentContent", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A String parameter on MetadataInterface. The MM-prefixed getters come from a different
      // interface and are resolved separately.
      $method_getAttribute_51 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getAttributes_52 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getAttributes", new Class[] {  });
      $method_getAuthorizationUtil_53 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getAuthorizationUtil", new Class[] {  });
      $method_getBinaryAttachment_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getBinaryAttachment", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getBinaryFile_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getBinaryFile", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // int.class, not Integer.class. The stub later boxes the index, but this lookup must name
      // the primitive type or getMethod finds nothing.
      $method_getChildAt_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildAt", new Class[] { int.class });
      $method_getChildCount_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildCount", new Class[] {  });
      // Zero-argument getChildren; the String-taking overload follows as _59. getMethod keeps them
      // apart only by the empty versus one-element Class array.
      $method_getChildren_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildren", new Class[] {  });
      // Second getChildren overload, taking a String. Its stub method must use _59, not _58.
      $method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildren", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Resolved on MMMetadataInterface with no parameters; its stub casts the result to
      // java.util.Comparator.
      $method_getComparator_60 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getComparator", new Class[] {  });
      // A zero-argument PublicObjectInterface operation returning the container. Its stub casts to
      // PublicObjectContainerInterface.
      $method_getContainer_61 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getContainer", new Class[] {  });
      $method_getContent_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getContent", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Zero-argument date getter on FolderInterface. The matching setter takes java.util.Date and
      // is resolved further down.
      $method_getContentCreateDate_63 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getContentCreateDate", new Class[] {  });
      $method_getContentInfo_64 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getContentInfo", new Class[] {  });
      // One primitive boolean parameter, so the lookup uses boolean.class and the stub boxes the
      // flag.
      $method_getContentItems_65 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getContentItems", new Class[] { boolean.class });
      $method_getContentModifyDate_66 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getContentModifyDate", new Class[] {  });
      $method_getCreateDate_67 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getCreateDate", new Class[] {  });
      $method_getDescription_68 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getDescription", new Class[] {  });
      $method_getDocuments_69 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getDocuments", new Class[] {  });
      $method_getEntityKey_70 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getEntityKey", new Class[] {  });
      $method_getEntityURL_71 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getEntityURL", new Class[] {  });
      $method_getExtensions_72 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getExtensions", new Class[] {  });
      // Zero-argument getter on FolderInterface; setFolderType later takes one String.
      $method_getFolderType_73 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getFolderType", new Class[] {  });
      $method_getGUID_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getGUID", new Class[] {  });
      $method_getGeneralProperties_75 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getGeneralProperties", new Class[] {  });
      $method_getGroups_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getGroups", new Class[] {  });
      $method_getHistory_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getHistory", new Class[] {  });
      $method_getHistoryAsString_78 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getHistoryAsString", new Class[] {  });
      $method_getIdentifier_79 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getIdentifier", new Class[] {  });
      $method_getIdentities_80 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getIdentities", new Class[] {  });
      $method_getImplementors_81 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getImplementors", new Class[] {  });
      $method_getIndicatorDefined_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getIndicatorDefined", new Class[] {  });
      $method_getItem_83 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItem", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // java.lang.Class itself is a parameter type here, loaded through the same cache as any
      // other class. The name String comes first.
      $method_getItemByClass_84 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemByClass", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$Class != null?class$java$lang$Class:(
      	class$java$lang$Class = 
      	class$("java.lang.Class"))
      	) });
      // Same first parameter as getItemByClass, but the second parameter is a String type name
      // instead of a Class.
      $method_getItemByType_85 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemByType", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Two primitive int parameters. The three-argument overload follows as _87 with a trailing
      // String.
      $method_getItemSublist_86 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemSublist", new Class[] { int.class, int.class });
      // Extends the _86 signature with a String. Both overloads must keep their int.class entries
      // first.
      $method_getItemSublist_87 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemSublist", new Class[] { int.class, int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getItems_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItems", new Class[] {  });
      // Takes a Class, like getItemByClass but without a name.
      $method_getItemsByClass_89 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemsByClass", new Class[] { (class$java$lang$Class != null?class$java$lang$Class:(
      	class$java$lang$Class = 
      	class$("java.lang.Class"))
      	) });
      $method_getItemsByType_90 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemsByType", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getKeywords_91 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getKeywords", new Class[] {  });
      $method_getLockedBy_92 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getLockedBy", new Class[] {  });
      $method_getMMAttribute_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getMMAttributes_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMAttributes", new Class[] {  });
      // Zero-argument getMMPath. The one-String overload follows as _96.
      $method_getMMPath_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMPath", new Class[] {  });
      // One-String getMMPath overload. Its stub method declares a narrower throws clause than the
      // no-argument form.
      $method_getMMPath_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMPath", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getMMUserAttributes_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMUserAttributes", new Class[] {  });
      $method_getMilestoneActions_98 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneActions", new Class[] {  });
      $method_getMilestoneId_99 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneId", new Class[] {  });
      // Zero-argument MilestoneInterface getter; its stub casts the result to MilestoneType.
      $method_getMilestoneType_100 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneType", new Class[] {  });
      $method_getModifyDate_101 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getModifyDate", new Class[] {  });
      $method_getName_102 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getName", new Class[] {  });
      $method_getNote_103 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getNote", new Class[] {  });
      $method_getNoteAsString_104 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getNoteAsString", new Class[] {  });
      $method_getObjectProperties_105 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getObjectProperties", new Class[] {  });
      $method_getObjectURI_106 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getObjectURI", new Class[] {  });
      $method_getOwner_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getOwner", new Class[] {  });
      $method_getParent_108 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getParent", new Class[] {  });
      $method_getParentPath_109 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getParentPath", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getParents_110 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getParents", new Class[] {  });
      // Zero-argument getPath is resolved on FolderInterface, while the one-String getPath below
      // is resolved on MetadataInterface. Each stub method uses the field that matches its own
      // parameter list.
      $method_getPath_111 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getPath", new Class[] {  });
      // The String overload of getPath, looked up on MetadataInterface.
      $method_getPath_112 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPath", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // This field is declared further down in the class body. Java allows a static field to be
      // assigned by simple name before its declaration, but the declaration must carry no
      // initializer, or that initializer would run after this block and overwrite the value.
      $method_getPathUrl_113 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getPathUrl", new Class[] {  });
      // A single String parameter; the result is a List of paths.
      $method_getPaths_114 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPaths", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // PermissionInterface comes from com.ralnoro.services.security, outside the information
      // packages. setPermission at index 214 takes the same two types in the same order.
      $method_getPermission_115 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(
      	class$com$sas$services$information$metadata$IdentityInterface = 
      	class$("com.ralnoro.services.information.metadata.IdentityInterface"))
      	), (class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(
      	class$com$sas$services$security$PermissionInterface = 
      	class$("com.ralnoro.services.security.PermissionInterface"))
      	) });
      // One-parameter getPermissions overload; the two-parameter form with a String array follows
      // as _117.
      $method_getPermissions_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(
      	class$com$sas$services$information$metadata$IdentityInterface = 
      	class$("com.ralnoro.services.information.metadata.IdentityInterface"))
      	) });
      // The array parameter is named by its JVM binary name for String[], the form Class.forName
      // needs for array types. The result is cached in the array field so it is loaded only once.
      $method_getPermissions_117 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(
      	class$com$sas$services$information$metadata$IdentityInterface = 
      	class$("com.ralnoro.services.information.metadata.IdentityInterface"))
      	), (array$Ljava$lang$String != null?array$Ljava$lang$String:(
      	array$Ljava$lang$String = 
      	class$("[Ljava.lang.String;"))
      	) });
      // Zero-argument MilestoneInterface getters for planned dates. Their stubs declare only
      // RemoteException.
      $method_getPlannedEndDate_118 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPlannedEndDate", new Class[] {  });
      $method_getPlannedStartDate_119 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPlannedStartDate", new Class[] {  });
      // A zero-argument MilestoneInterface lookup whose stub unboxes an Integer result to int.
      $method_getPrecentageCompleted_120 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPrecentageCompleted", new Class[] {  });
      $method_getPreviousVersionNames_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPreviousVersionNames", new Class[] {  });
      $method_getPrimaryPropertyGroup_122 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrimaryPropertyGroup", new Class[] {  });
      $method_getProcessorInterface_123 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getPrompt_124 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrompt", new Class[] {  });
      $method_getPrompts_125 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrompts", new Class[] {  });
      // Zero-argument getter on MMFolderInterface; the matching setter takes a Map and is resolved
      // further down.
      $method_getProperties_126 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getProperties", new Class[] {  });
      $method_getPropertyBag_127 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPropertyBag", new Class[] {  });
      $method_getPropertySets_128 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPropertySets", new Class[] {  });
      $method_getPropertyTemplateName_129 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getPropertyTemplateName", new Class[] {  });
      $method_getReadableUrl_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getReadableUrl", new Class[] {  });
      $method_getRemarksList_131 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getRemarksList", new Class[] {  });
      $method_getReposId_132 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getReposId", new Class[] {  });
      $method_getReposKey_133 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getReposKey", new Class[] {  });
      $method_getRepository_134 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getRepository", new Class[] {  });
      $method_getRepositoryEntity_135 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getRepositoryEntity", new Class[] {  });
      $method_getRepositoryName_136 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getRepositoryName", new Class[] {  });
      $method_getResponsibleParties_137 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getResponsibleParties", new Class[] {  });
      $method_getState_138 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getState", new Class[] {  });
      $method_getStatus_139 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getStatus", new Class[] {  });
      $method_getSubfolder_140 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Zero-argument getSubfolders on FolderInterface. The boolean overload below is resolved on
      // MMFolderInterface, so the two come from different interfaces.
      $method_getSubfolders_141 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getSubfolders", new Class[] {  });
      // boolean.class parameter on MMFolderInterface. Its stub boxes the flag with
      // Boolean.valueOf.
      $method_getSubfolders_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getSubfolders", new Class[] { boolean.class });
      // Text getter taking one String. Its stub declares UnsupportedEncodingException as well as
      // FileNotFoundException.
      $method_getTextAttachment_143 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getTextAttachment", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getTextFile_144 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getTextFile", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getTotalNumberOfItems_145 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getTotalNumberOfItems", new Class[] {  });
      $method_getTrackingId_146 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getTrackingId", new Class[] {  });
      $method_getType_147 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getType", new Class[] {  });
      $method_getTypeDescriptor_148 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getTypeDescriptor", new Class[] {  });
      $method_getUsageVersion_149 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsageVersion", new Class[] {  });
      $method_getUsedByPrototypes_150 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsedByPrototypes", new Class[] {  });
      $method_getUserProperties_151 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getUserProperties", new Class[] {  });
      $method_getUsingPrototype_152 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsingPrototype", new Class[] {  });
      $method_getVersion_153 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getVersion", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Two Strings on FolderInterface; the stub unboxes a Boolean result.
      $method_hasDuplicate_154 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("hasDuplicate", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_hasDuplicateSubfolder_155 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("hasDuplicateSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // A PublicObjectInterface followed by a primitive int. The order must match addChild's child
      // parameter plus an index.
      $method_insertChild_156 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(
      	class$com$sas$services$information$publicobject$MutableContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))
      	).getMethod("insertChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	), int.class });
      $method_isAuthorized_157 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_isCompatible_158 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isCompatible", new Class[] {  });
      $method_isDeleted_159 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isDeleted", new Class[] {  });
      $method_isDestroyed_160 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isDestroyed", new Class[] {  });
      $method_isEmpty_161 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("isEmpty", new Class[] {  });
      $method_isItemNameUnique_162 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("isItemNameUnique", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // An int level then a String category, the first two positions that logMessage also uses.
      $method_isLoggingEnabled_163 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isLoggingEnabled", new Class[] { int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_isObjectAlive_164 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isObjectAlive", new Class[] {  });
      $method_isReadCompatible_165 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isReadCompatible", new Class[] {  });
      // Four parameters ending in java.lang.Throwable, loaded through the cache like any other
      // class. The stub sends the throwable argument as given.
      $method_logMessage_166 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("logMessage", new Class[] { int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$Throwable != null?class$java$lang$Throwable:(
      	class$java$lang$Throwable = 
      	class$("java.lang.Throwable"))
      	) });
      // One-String makeSubfolder; the two-String overload follows as _168.
      $method_makeSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Two-String makeSubfolder overload. Its stub sends name then type.
      $method_makeSubfolder_168 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // An int then two Strings. mapUrlToFilesystem below has the same shape and differs only in
      // name.
      $method_mapNameToFilesystem_169 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("mapNameToFilesystem", new Class[] { int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_mapUrlToFilesystem_170 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("mapUrlToFilesystem", new Class[] { int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Zero-argument FolderInterface operation whose stub unboxes a Boolean result.
      $method_moveMembersOnOverflow_171 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("moveMembersOnOverflow", new Class[] {  });
      $method_moveTo_172 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	) });
      // Resolved on PublicObjectContainerInterface with two Strings, sent as name then type.
      $method_newChild_173 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("newChild", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Zero-argument operation whose stub returns the raw Object without a cast.
      $method_newServiceObject_174 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("newServiceObject", new Class[] {  });
      $method_refresh_175 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("refresh", new Class[] {  });
      $method_removeAccessControl_176 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(
      	class$com$sas$services$information$metadata$AccessControlEntryInterface = 
      	class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))
      	) });
      $method_removeAssociation_177 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("removeAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      $method_removeChild_178 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(
      	class$com$sas$services$information$publicobject$MutableContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))
      	).getMethod("removeChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	) });
      $method_removeDocument_179 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null?class$com$sas$services$information$metadata$DocumentInterface:(
      	class$com$sas$services$information$metadata$DocumentInterface = 
      	class$("com.ralnoro.services.information.metadata.DocumentInterface"))
      	) });
      $method_removeExtension_180 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeExtension", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_removeGroup_181 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null?class$com$sas$services$information$metadata$GroupInterface:(
      	class$com$sas$services$information$metadata$GroupInterface = 
      	class$("com.ralnoro.services.information.metadata.GroupInterface"))
      	) });
      $method_removeImplementor_182 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null?class$com$sas$services$information$metadata$SoftwareComponentInterface:(
      	class$com$sas$services$information$metadata$SoftwareComponentInterface = 
      	class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))
      	) });
      $method_removeItem_183 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("removeItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      $method_removeKeyword_184 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeKeyword", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_removeObjectProperty_185 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(
      	class$com$sas$services$information$metadata$PropertyInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertyInterface"))
      	) });
      // Same two-List shape as addPermissions, resolved separately under its own name.
      $method_removePermissions_186 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removePermissions", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	), (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      $method_removePrompt_187 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removePrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(
      	class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = 
      	class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))
      	) });
      $method_removePropertySet_188 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removePropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null?class$com$sas$services$information$metadata$PropertySetInterface:(
      	class$com$sas$services$information$metadata$PropertySetInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertySetInterface"))
      	) });
      $method_removeResponsibleParty_189 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null?class$com$sas$services$information$publicobject$Responsibility:(
      	class$com$sas$services$information$publicobject$Responsibility = 
      	class$("com.ralnoro.services.information.publicobject.Responsibility"))
      	) });
      $method_removeSubfolder_190 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("removeSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_removeUsedByPrototype_191 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      $method_removeUserAttribute_192 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("removeUserAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_rollback_193 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("rollback", new Class[] {  });
      $method_setAttribute_194 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setAttributes_195 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // java.util.Date is first loaded here and cached for setContentModifyDate.
      $method_setContentCreateDate_196 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("setContentCreateDate", new Class[] { (class$java$util$Date != null?class$java$util$Date:(
      	class$java$util$Date = 
      	class$("java.util.Date"))
      	) });
      $method_setContentModifyDate_197 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("setContentModifyDate", new Class[] { (class$java$util$Date != null?class$java$util$Date:(
      	class$java$util$Date = 
      	class$("java.util.Date"))
      	) });
      $method_setDeleted_198 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setDeleted", new Class[] {  });
      $method_setDescription_199 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setDescription", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setDocuments_200 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setDocuments", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      $method_setExtensions_201 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setExtensions", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      // A single String. It pairs with the zero-argument getFolderType.
      $method_setFolderType_202 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("setFolderType", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setGUID_203 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setGUID", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setGeneralProperties_204 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("setGeneralProperties", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      $method_setGroups_205 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setGroups", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      // A String parameter on MMFolderInterface. The getter counterpart takes no arguments.
      $method_setIndicatorDefined_206 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setIndicatorDefined", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setKeywords_207 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setKeywords", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      $method_setMMAttribute_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setMMAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	), (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setMMAttributes_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setMMAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      $method_setMMUserAttributes_210 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setMMUserAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      $method_setName_211 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setName", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_setObjectProperties_212 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setObjectProperties", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      $method_setOwner_213 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setOwner", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // Resolved on MetadataInterface with IdentityInterface and PermissionInterface. Only the
      // stub method for this operation sends identity before permission.
      $method_setPermission_214 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setPermission", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(
      	class$com$sas$services$information$metadata$IdentityInterface = 
      	class$("com.ralnoro.services.information.metadata.IdentityInterface"))
      	), (class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(
      	class$com$sas$services$security$PermissionInterface = 
      	class$("com.ralnoro.services.security.PermissionInterface"))
      	) });
      // A PropertyGroupInterface parameter. That Class is loaded here for the first time.
      $method_setPrimaryPropertyGroup_215 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setPrimaryPropertyGroup", new Class[] { (class$com$sas$services$information$metadata$PropertyGroupInterface != null?class$com$sas$services$information$metadata$PropertyGroupInterface:(
      	class$com$sas$services$information$metadata$PropertyGroupInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertyGroupInterface"))
      	) });
      $method_setPrompt_216 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(
      	class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = 
      	class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))
      	) });
      $method_setPrompts_217 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setPrompts", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      $method_setProperties_218 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setProperties", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      $method_setRemarksList_219 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setRemarksList", new Class[] { (class$java$util$List != null?class$java$util$List:(
      	class$java$util$List = 
      	class$("java.util.List"))
      	) });
      // RepositoryInterface sits in com.ralnoro.services.information, one package above metadata.
      $method_setRepository_220 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setRepository", new Class[] { (class$com$sas$services$information$RepositoryInterface != null?class$com$sas$services$information$RepositoryInterface:(
      	class$com$sas$services$information$RepositoryInterface = 
      	class$("com.ralnoro.services.information.RepositoryInterface"))
      	) });
      $method_setUserProperties_221 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("setUserProperties", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      $method_setUsingPrototype_222 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setUsingPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      $method_startTransaction_223 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("startTransaction", new Class[] {  });
      $method_toByteArray_224 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("toByteArray", new Class[] {  });
      $method_transactionEvent_225 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      $method_uncheckout_226 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("uncheckout", new Class[] {  });
      $method_update_227 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("update", new Class[] {  });
      // PropertyBagInterface comes from a propertybag subpackage and is used only in this lookup.
      $method_updateFromBag_228 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null?class$com$sas$services$information$metadata$propertybag$PropertyBagInterface:(
      	class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = 
      	class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface"))
      	) });
      // Zero-argument MilestoneInterface operation.
      $method_updateStatus_229 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("updateStatus", new Class[] {  });
      // Zero-argument lookup and the last one in the block. A failure here still stops
      // initialization, because the catch below applies to the whole block.
      $method_version_230 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("version", new Class[] {  });
    } catch (NoSuchMethodException e) {
      // Turning the checked NoSuchMethodException into an Error lets it escape the static
      // initializer. Because it is already an Error, the JVM rethrows it rather than wrapping it
      // in ExceptionInInitializerError, and every later attempt to use the class fails with
      // NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }

    // Constructors
    public Milestone_Stub(RemoteRef ref) {
        // Stores the remote reference in the inherited ref field, which every method below calls
        // invoke on. A null reference would make each call fail with NullPointerException, which
        // the RuntimeException clauses rethrow unchanged.
        super(ref);
    }

    /**
     * Zero-argument remote call: it passes null instead of an argument array and ignores invoke's
     * return value. The catch clauses let RuntimeException, RemoteException and ServiceException
     * through unchanged, and wrap any other checked exception in UnexpectedException, so the
     * method never throws something its signature leaves out.
     */
    public void add() throws ServiceException, RemoteException {
        try {
            // The long constant is the method hash that RemoteRef.invoke takes with the Method.
            // Each stub method pairs its own constant with its own Method field, and the two must
            // describe the same operation.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // RuntimeException is caught first so the final Exception clause cannot wrap it.
            // Unchecked failures from the remote side therefore reach the caller as they are.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Catches any checked exception the signature does not declare. The original stays
            // reachable as the UnexpectedException's cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the entry as the only element of the argument array and ignores invoke's return value,
     * since the operation returns nothing.
     */
    public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one MetadataInterface through the _2 handle resolved on MMFolderInterface. A null
     * obj is still wrapped in the array and sent as a null element.
     */
    public void addAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] { obj }, 2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Name and value travel in declaration order. Because both are Strings, swapping them in the
     * array would not raise a type error; the remote side would simply get value in the name
     * position.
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
     * The whole Map goes as one array element. For a map {a=1, b=2} the array is {that map}, not
     * its entries.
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
     * Returns the ContentInterface that invoke hands back, after a cast. No catch names
     * ItemAlreadyExistsException: it reaches the caller unchanged only if it is a
     * RuntimeException, RemoteException or ServiceException subtype; otherwise the last clause
     * wraps it in UnexpectedException.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // invoke returns Object. The cast below throws ClassCastException for any other type,
            // which the first catch rethrows, while a null result passes through as null.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { stream, name, attributes }, 4499547475465171979L);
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
     * Like addBinaryAttachment but with a boolean flag instead of a Map. The same rule applies to
     * the undeclared-in-catch ItemAlreadyExistsException.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean overWriteContent) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // Boxes the flag by choosing one of the two shared Boolean constants. For
            // overWriteContent true the array is {stream, name, Boolean.TRUE}.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] { stream, name, overWriteContent ? Boolean.TRUE : Boolean.FALSE }, 8776158346438676333L);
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
     * Uses the _7 handle resolved on MutableContainerInterface and sends the child as the single
     * argument.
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
     * Forwards one DocumentInterface; the removeDocument stub mirrors it with the _179 handle.
     */
    public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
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
     * Three Strings in the order extensionName, value, description. Getting the order wrong
     * produces no error, only mismatched data on the remote side.
     */
    public void addExtension(String extensionName, String value, String description) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] { extensionName, value, description }, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards one GroupInterface through _10; removeGroup uses _181 with the same argument shape.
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
     * Sends action then description through the MMFolderInterface handle _11. The stub itself
     * keeps no history.
     */
    public void addHistory(String action, String description) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] { action, description }, 1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards a SoftwareComponentInterface through _12.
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
     * Forwards one MetadataInterface to the FolderInterface addItem handle. addNewItem, by
     * contrast, sends a name and type and gets an item back.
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
     * Sends one keyword String. The stub does no duplicate check; that is left to the remote side.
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
     * Sends name then type and returns whatever MetadataInterface invoke yields. A null result
     * passes through the cast as null.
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
     * Sends the note text through the MMFolderInterface handle _16.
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
     * The PropertyInterface overload. It must use _17; using _18 would name a four-String
     * signature while sending one argument.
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
     * The four-String overload, using _18. For ("k", "v", "t", "r") the array is {"k", "v", "t",
     * "r"}, in parameter order.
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
     * Both lists go as two separate array elements, identities first. The stub does not check that
     * the lists are the same length.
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
     * Sends a name String and a ProcessorInterface through the PublicObjectInterface handle _20.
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
     * Forwards a BaseOMRPromptInterface through _21; removePrompt and setPrompt use the same
     * argument type.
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
     * Forwards one PropertySetInterface through _22.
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
     * Forwards one RemarksInterface through _23. setRemarksList replaces a whole list instead.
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
     * Forwards one Responsibility through _24.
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
     * Forwards a FolderInterface through _25. makeSubfolder creates one by name instead and
     * returns it.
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
     * Text counterpart of addBinaryAttachment: it sends a ReaderAdapter, a name and a Map of user
     * properties, and casts the result to ContentInterface.
     */
    public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextAttachment_26, new Object[] { in, name, userProperties }, 7153395595760515994L);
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
     * Text counterpart of addBinaryFile. For overwrite false the array is {in, name,
     * Boolean.FALSE}.
     */
    public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_addTextFile_27, new Object[] { in, name, overwrite ? Boolean.TRUE : Boolean.FALSE }, 6254390870076034583L);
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
     * Declares only RemoteException, so the catch chain has three clauses. A ServiceException from
     * the remote side would land in the last one and come back wrapped in UnexpectedException.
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
     * Forwards one MetadataInterface through _29; removeUsedByPrototype mirrors it.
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
     * Zero-argument forward through _30 that passes null for the argument array.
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
     * Zero-argument forward through _31, with the same exception handling as checkin.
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
     * Loads a class by binary name for the static initializer's cache. Class.forName uses the
     * loader that defined this stub. A ClassNotFoundException becomes NoClassDefFoundError
     * carrying only the message text, so a missing type aborts initialization with an Error
     * instead of a checked exception.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Zero-argument forward through _32. Any transaction state lives on the remote side, not in
     * this stub.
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
     * Sends the target folder and new name, then casts the result to MetadataInterface.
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
   * Unboxes the Integer result to int; a remote count of 5 comes back as Integer 5 and is returned
   * as 5. A null result throws NullPointerException at the unboxing, which the RuntimeException
   * clause rethrows unchanged.
   */
  public int countAssociatedObjects(String associationName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_countAssociatedObjects_34, new Object[] { associationName }, -8632884651968850056L);

      return ((Integer)result).intValue(); }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The explicit return only ends the method after invoke finishes; the operation's void result is
   * ignored.
   */
  public void delete() throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_delete_35, null, 5524676105212060426L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one attribute name through _36. deleteAttributes sends a List of names instead.
   */
  public void deleteAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteAttribute_36, new Object[] { attributeName }, -7430859456983296692L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the whole List as one element through _37.
   */
  public void deleteAttributes(List attributeNames)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteAttributes_37, new Object[] { attributeNames }, 5911159917882062437L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Forwards one MetadataInterface through the FolderInterface handle _38.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteItem_38, new Object[] { item }, -237655255180519283L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends a subfolder name through _39. removeSubfolder uses _190 with the same shape.
   */
  public void deleteSubfolder(String subfolderName)
    throws ServiceException, RemoteException
  {
    try {
      this.ref.invoke(this, $method_deleteSubfolder_39, new Object[] { subfolderName }, 6688590737044009946L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so any checked exception other than RemoteException is wrapped
   * in UnexpectedException.
   */
  public void destroy()
    throws RemoteException
  {
    try {
      this.ref.invoke(this, $method_destroy_40, null, 6818594404755407126L); return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * LifecycleInterface is not imported, so it resolves from this class's own package. The result
   * is cast to it, and a null result stays null.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentLifecycle_41, null, 7437220525979490569L);

      return (LifecycleInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to FolderInterface, unlike the other parent finders, which cast to more
   * specific interfaces.
   */
  public FolderInterface findParentObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentObject_42, null, 3393133954005604187L);

      return (FolderInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to ProjectInterface, imported from the folder subpackage.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentProject_43, null, -5669489369252394491L);

      return (ProjectInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to VersionInterface, from the same subpackage as ProjectInterface.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_findParentVersion_44, null, 365826195154797513L);

      return (VersionInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns a raw List after a cast. The stub does not check element types.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAccessControls_45, null, 2025869076689622458L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * A MilestoneInterface getter declaring only RemoteException. The Date result is cast and
   * returned as received.
   */
  public Date getActualEndDate()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getActualEndDate_46, null, -7549730365617279129L);

      return (Date)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same shape as getActualEndDate, using handle _47.
   */
  public Date getActualStartDate()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getActualStartDate_47, null, 5000315015538789623L);

      return (Date)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Calls the MMMetadataInterface handle _48 and casts the result to Map.
   */
  public Map getAllPropertiesMap()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAllPropertiesMap_48, null, 8491287821672854026L);

      return (Map)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends the association name and casts the result to List. countAssociatedObjects sends the same
   * argument but returns an int.
   */
  public List getAssociatedObjects(String associationName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAssociatedObjects_49, new Object[] { associationName }, -8148529290345755162L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * FileNotFoundException gets its own catch so the final clause cannot wrap it. It sits alongside
   * RemoteException because both are IOException subtypes and neither catches the other.
   */
  public ContentInterface getAttachmentContent(String attachmentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttachmentContent_50, new Object[] { attachmentName }, -1960948503673154861L);

      return (ContentInterface)result; } catch (RuntimeException e) {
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
   * Sends the attribute name and casts the result to String.
   */
  public String getAttribute(String attributeName)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttribute_51, new Object[] { attributeName }, 2963675235010960570L);

      return (String)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Zero-argument call whose Map result is cast and returned.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAttributes_52, null, 763275660637133954L);

      return (Map)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to AuthorizationUtilInterface; isAuthorized is a separate remote call.
   */
  public AuthorizationUtilInterface getAuthorizationUtil()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getAuthorizationUtil_53, null, -999185121169981046L);

      return (AuthorizationUtilInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Returns the result cast to InputStream. FileNotFoundException passes through unchanged, as in
   * getAttachmentContent.
   */
  public InputStream getBinaryAttachment(String attachmentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryAttachment_54, new Object[] { attachmentName }, -4434508598421637295L);

      return (InputStream)result; } catch (RuntimeException e) {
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
   * Same exception handling as getBinaryAttachment, using the file handle _55.
   */
  public InputStream getBinaryFile(String fileName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getBinaryFile_55, new Object[] { fileName }, 827945639094940671L);

      return (InputStream)result; } catch (RuntimeException e) {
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
   * Boxes the index with new Integer; for index 2 the array is {Integer 2}. The result is cast to
   * PublicObjectInterface.
   */
  public PublicObjectInterface getChildAt(int index)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildAt_56, new Object[] { new Integer(index) }, -5303568000893013556L);

      return (PublicObjectInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Unboxes an Integer result, so a null reply raises NullPointerException, which is rethrown
   * unchanged.
   */
  public int getChildCount()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildCount_57, null, -4047708983218406137L);

      return ((Integer)result).intValue(); } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The no-argument overload, which must pass _58.
   */
  public List getChildren()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_58, null, -959599642688700452L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The String overload, which must pass _59. A null type is sent as a null element.
   */
  public List getChildren(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getChildren_59, new Object[] { type }, -7516628806672210400L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException and casts the result to java.util.Comparator.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getComparator_60, null, -2334929987352635315L);

      return (Comparator)result; } catch (RuntimeException e) {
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
  public PublicObjectContainerInterface getContainer()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContainer_61, null, 3548151657593238510L);

      return (PublicObjectContainerInterface)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Sends one name and casts the result to ContentInterface. FileNotFoundException passes through
   * unchanged.
   */
  public ContentInterface getContent(String contentName)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContent_62, new Object[] { contentName }, 2866950258644469729L);

      return (ContentInterface)result; } catch (RuntimeException e) {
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
   * Casts the result to Date. The setter counterpart is setContentCreateDate.
   */
  public Date getContentCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentCreateDate_63, null, -6786159478504750201L);

      return (Date)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to ContentInfo, a class from the information package.
   */
  public ContentInfo getContentInfo()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentInfo_64, null, 8273143324107921735L);

      return (ContentInfo)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Boxes the flag using the two Boolean constants; recursive true sends {Boolean.TRUE}.
   */
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentItems_65, new Object[] { recursive ? Boolean.TRUE : Boolean.FALSE }, -7352497924146843144L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to Date, mirroring getContentCreateDate.
   */
  public Date getContentModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getContentModifyDate_66, null, -2539239537873965391L);

      return (Date)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to Date through handle _67.
   */
  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getCreateDate_67, null, 8951706297049082161L);

      return (Date)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Declares only RemoteException, so a ServiceException from the remote side arrives wrapped in
   * UnexpectedException.
   */
  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDescription_68, null, 6422245352532609268L);

      return (String)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to List; setDocuments sends a whole List back.
   */
  public List getDocuments()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getDocuments_69, null, 9220837545405194418L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * IllegalStateException is unchecked, so the RuntimeException clause already covers it; the
   * throws clause only documents it.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityKey_70, null, -4451258846044427579L);

      return (String)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to String through handle _71.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getEntityURL_71, null, -7922427105319074282L);

      return (String)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Casts the result to List; addExtension and removeExtension change single entries.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getExtensions_72, null, -6484744825045916060L);

      return (List)result; } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

	/**
	 * Declared here but assigned inside the earlier static block. Like every Method field placed
	 * after that block, it must stay without an initializer, or the initializer would run later
	 * and reset it.
	 */
	private static Method $method_getPathUrl_113;

	/**
	 * Same placement rule as getPathUrl's field: assigned in the static block and declared
	 * afterwards without a value.
	 */
	private static Method $method_getPaths_114;

	/**
	 * Casts the result to String through handle _73.
	 */
	public String getFolderType() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getFolderType_73, null,
					82485119353721794L);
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
	 * Declares only RemoteException and returns the String result.
	 */
	public String getGUID() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGUID_74, null,
					3260985488095191836L);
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
	 * Casts the result to Map through the MMMetadataInterface handle _75.
	 */
	public Map getGeneralProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGeneralProperties_75,
					null, -7399677858684942998L);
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

	/**
	 * Casts the result to List; setGroups replaces it wholesale.
	 */
	public List getGroups() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getGroups_76, null,
					-563451600141922064L);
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

	/**
	 * Casts the result to List. getHistoryAsString returns the same data source as one String.
	 */
	public List getHistory() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getHistory_77, null,
					-4171200044995156183L);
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

	/**
	 * Casts the result to String through handle _78.
	 */
	public String getHistoryAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getHistoryAsString_78,
					null, 6644789292711526358L);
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
	 * PublicObjectInterface getter that casts the result to String.
	 */
	public String getIdentifier() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentifier_79, null,
					-8978735495292764410L);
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
	 * Casts the result to List through _80.
	 */
	public List getIdentities() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIdentities_80, null,
					3284329200960785564L);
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

	/**
	 * Casts the result to List through _81.
	 */
	public List getImplementors() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getImplementors_81, null,
					-1342738320897971246L);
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

	/**
	 * Declares only RemoteException and returns the String result.
	 */
	public String getIndicatorDefined() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getIndicatorDefined_82,
					null, 8773190400344571600L);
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
	 * Sends the name and casts the result to MetadataInterface; a missing item comes back as
	 * whatever the remote side returns, including null.
	 */
	public MetadataInterface getItem(String name)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItem_83,
					new java.lang.Object[] { name },
					4163538316302492373L);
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
	 * Sends a name and a Class object as the two array elements.
	 */
	public MetadataInterface getItemByClass(String name,
			Class type) throws ServiceException, RemoteException {

		try {
			Object result = ref.invoke(this, $method_getItemByClass_84,
					new java.lang.Object[] { name, type },
					1826641818706392452L);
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
	 * Like getItemByClass, but the type goes as a String.
	 */
	public MetadataInterface getItemByType(String name,
			String type) throws ServiceException, RemoteException {

		try {
			Object result = ref.invoke(this, $method_getItemByType_85,
					new java.lang.Object[] { name, type },
					-3051022734743352874L);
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
	 * Both ints are boxed: getItemSublist(0, 10) sends {Integer 0, Integer 10}. The stub does not
	 * check that start is at most end.
	 */
	public List getItemSublist(int start, int end) throws ServiceException,
			RemoteException {

		try {
			Object result = ref.invoke(this, $method_getItemSublist_86,
					new java.lang.Object[] { new Integer(start), new Integer(end) },
					-7077934152128504106L);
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

	/**
	 * Adds the filter as a third element: (0, 10, "x") sends {Integer 0, Integer 10, "x"}.
	 */
	public List getItemSublist(int start, int end, String filter)
			throws ServiceException, RemoteException {

		try {
			Object result = ref.invoke(this, $method_getItemSublist_87,
					new java.lang.Object[] { new Integer(start), new Integer(end), filter },
					2883209696978963991L);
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

	/**
	 * Zero-argument call whose List result is cast and returned.
	 */
	public List getItems() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItems_88, null,
					-5479756850677035350L);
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

	/**
	 * Sends the Class argument as the only array element.
	 */
	public List getItemsByClass(Class type) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByClass_89,
					new java.lang.Object[] { type },
					-8715157264329806954L);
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

	/**
	 * Sends a String type name through _90.
	 */
	public List getItemsByType(String type) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getItemsByType_90,
					new java.lang.Object[] { type },
					6864106479745156699L);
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

	/**
	 * Declares only RemoteException and casts the result to List.
	 */
	public List getKeywords() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getKeywords_91, null,
					-232382517811083357L);
			return ((List) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to String through _92.
	 */
	public String getLockedBy() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getLockedBy_92, null,
					5286113507560349541L);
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
	 * Sends the key and casts the result to String through the MMFolderInterface handle _93.
	 */
	public String getMMAttribute(String key)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttribute_93,
					new java.lang.Object[] { key },
					8535787158898804190L);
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
	 * Casts the result to Map through _94.
	 */
	public Map getMMAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMAttributes_94,
					null, 8995795646770976036L);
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

	/**
	 * No-argument overload using _95. It declares ServiceException, while the String overload does
	 * not.
	 */
	public String getMMPath() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_95, null,
					7160793460500681065L);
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
	 * Declares only RemoteException. A ServiceException from the remote side would be wrapped in
	 * UnexpectedException here, unlike the no-argument overload.
	 */
	public String getMMPath(String name) throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMPath_96,
					new java.lang.Object[] { name },
					2975879766245060420L);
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
	 * Casts the result to Map through _97.
	 */
	public Map getMMUserAttributes() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMMUserAttributes_97,
					null, 7167995970191445370L);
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

	/**
	 * Casts the result to List through the MilestoneInterface handle _98.
	 */
	public List getMilestoneActions() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMilestoneActions_98,
					null, -8333302761075804537L);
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

	/**
	 * Returns the boxed Integer directly without unboxing, so a null id reaches the caller as
	 * null.
	 */
	public Integer getMilestoneId() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMilestoneId_99,
					null, 8849165277532243628L);
			return ((Integer) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to MilestoneType and declares only RemoteException.
	 */
	public MilestoneType getMilestoneType() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getMilestoneType_100,
					null, -8471228128227156080L);
			return ((MilestoneType) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Casts the result to Date through _101.
	 */
	public Date getModifyDate() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getModifyDate_101, null,
					-6340275859991883193L);
			return ((Date) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException and returns the String result.
	 */
	public String getName() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getName_102, null,
					6317137956467216454L);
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
	 * Returns a List, while getNoteAsString returns a String.
	 */
	public List getNote() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNote_103, null,
					5211786214878768372L);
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

	/**
	 * Casts the result to String through _104.
	 */
	public String getNoteAsString() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getNoteAsString_104,
					null, -2232222822509168669L);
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
	 * Casts the result to List; setObjectProperties sends a whole List.
	 */
	public List getObjectProperties() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectProperties_105,
					null, 3790727268128200946L);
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

	/**
	 * Casts the result to java.net.URI through _106.
	 */
	public URI getObjectURI() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getObjectURI_106, null,
					-3389451203774971578L);
			return ((URI) result);
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException; the setter counterpart setOwner declares ServiceException.
	 */
	public String getOwner() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getOwner_107, null,
					6336215406482676905L);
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
	 * Casts the result to FolderInterface through _108.
	 */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParent_108, null,
					-2900055588143422843L);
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
	 * Sends the user String and casts the result to String.
	 */
	public String getParentPath(String user)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParentPath_109,
					new java.lang.Object[] { user },
					7561765735949755548L);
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
	 * Casts the result to List through _110.
	 */
	public List getParents() throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getParents_110, null,
					-571488120429575443L);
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

	/**
	 * The no-argument overload, using the FolderInterface handle _111 and declaring only
	 * RemoteException.
	 */
	public String getPath() throws RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_111, null,
					-5251162632552855607L);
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
	 * The String overload, using the MetadataInterface handle _112.
	 */
	public String getPath(String name) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPath_112,
					new java.lang.Object[] { name },
					-7796083542636641799L);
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
	 * IllegalStateException is unchecked, so the first catch covers it. The result is cast to
	 * PathUrl.
	 */
	public PathUrl getPathUrl() throws ServiceException,
			IllegalStateException, RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPathUrl_113, null,
					-5852690016123371910L);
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

	/**
	 * Sends the name and casts the result to List.
	 */
	public List getPaths(String name) throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this, $method_getPaths_114,
					new java.lang.Object[] { name },
					4691299650759510396L);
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

    /**
     * Declared after the static block that fills it, and like the other late declarations it has
     * no initializer.
     */
    private static Method $method_getPermission_115;

    private static Method $method_getPermissions_116;

    private static Method $method_getPermissions_117;

    private static Method $method_getPlannedEndDate_118;

    private static Method $method_getPlannedStartDate_119;

    private static Method $method_getPrecentageCompleted_120;

    private static Method $method_getPreviousVersionNames_121;

    private static Method $method_getPrimaryPropertyGroup_122;

    private static Method $method_getProcessorInterface_123;

    private static Method $method_getPrompt_124;

    private static Method $method_getPrompts_125;

    private static Method $method_getProperties_126;

    private static Method $method_getPropertyBag_127;

    private static Method $method_getPropertySets_128;

    private static Method $method_getPropertyTemplateName_129;

    private static Method $method_getReadableUrl_130;

    private static Method $method_getRemarksList_131;

    private static Method $method_getReposId_132;

    private static Method $method_getReposKey_133;

    private static Method $method_getRepository_134;

    private static Method $method_getRepositoryEntity_135;

    private static Method $method_getRepositoryName_136;

    private static Method $method_getResponsibleParties_137;

    private static Method $method_getState_138;

    private static Method $method_getStatus_139;

    private static Method $method_getSubfolder_140;

    private static Method $method_getSubfolders_141;

    private static Method $method_getSubfolders_142;

    private static Method $method_getTextAttachment_143;

    private static Method $method_getTextFile_144;

    private static Method $method_getTotalNumberOfItems_145;

    private static Method $method_getTrackingId_146;

    private static Method $method_getType_147;

    private static Method $method_getTypeDescriptor_148;

    private static Method $method_getUsageVersion_149;

    private static Method $method_getUsedByPrototypes_150;

    private static Method $method_getUserProperties_151;

    private static Method $method_getUsingPrototype_152;

    private static Method $method_getVersion_153;

    /**
     * Casts invoke's result inline in the return. A wrong type fails with ClassCastException
     * before any value is returned.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try {
            return (PermissionInterface)this.ref.invoke(this, $method_getPermission_115, new Object[] { identity, permission }, -3552837499407280324L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The one-argument overload, using _116.
     */
    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPermissions_116, new Object[] { identity }, -1111078348527248939L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends identity and the String array as two elements; the array goes as one element, not
     * spread out.
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPermissions_117, new Object[] { identity, permissionNames }, 2644692351012011472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and casts the result to Date.
     */
    public Date getPlannedEndDate()
        throws RemoteException
    {
        try {
            return (Date)this.ref.invoke(this, $method_getPlannedEndDate_118, null, 1016626054854021208L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getPlannedEndDate, using _119.
     */
    public Date getPlannedStartDate()
        throws RemoteException
    {
        try {
            return (Date)this.ref.invoke(this, $method_getPlannedStartDate_119, null, -5781967339714819900L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes an Integer result inline; a reply of 40 returns 40, and a null reply throws
     * NullPointerException, which is rethrown unchanged.
     */
    public int getPrecentageCompleted()
        throws ServiceException, RemoteException
    {
        try {
            return ((Integer)this.ref.invoke(this, $method_getPrecentageCompleted_120, null, 5763789776718853923L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _121.
     */
    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPreviousVersionNames_121, null, 7204703858847556635L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to PropertyGroupInterface through _122.
     */
    public PropertyGroupInterface getPrimaryPropertyGroup()
        throws ServiceException, RemoteException
    {
        try {
            return (PropertyGroupInterface)this.ref.invoke(this, $method_getPrimaryPropertyGroup_122, null, 2631389917080472673L);
        } catch (RuntimeException e) {
            throw e;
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
        throws ServiceException, RemoteException
    {
        try {
            return (ProcessorInterface)this.ref.invoke(this, $method_getProcessorInterface_123, new Object[] { name }, -7455685152787409860L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to BaseOMRPromptInterface; getPrompts returns a List instead.
     */
    public BaseOMRPromptInterface getPrompt()
        throws ServiceException, RemoteException
    {
        try {
            return (BaseOMRPromptInterface)this.ref.invoke(this, $method_getPrompt_124, null, -8198014781657294358L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _125.
     */
    public List getPrompts()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPrompts_125, null, -1197915598759181214L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to Map through the MMFolderInterface handle _126.
     */
    public Map getProperties()
        throws ServiceException, RemoteException
    {
        try {
            return (Map)this.ref.invoke(this, $method_getProperties_126, null, -1106738996309419255L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to PropertyBagInterface; updateFromBag sends one back.
     */
    public PropertyBagInterface getPropertyBag()
        throws ServiceException, RemoteException
    {
        try {
            return (PropertyBagInterface)this.ref.invoke(this, $method_getPropertyBag_127, null, -8497447935041176273L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _128.
     */
    public List getPropertySets()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getPropertySets_128, null, -8924469251878218100L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and casts the result to String.
     */
    public String getPropertyTemplateName()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getPropertyTemplateName_129, null, -362215203901184215L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to String through _130.
     */
    public String getReadableUrl()
        throws ServiceException, RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReadableUrl_130, null, -8380096090967485018L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _131.
     */
    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getRemarksList_131, null, -2226885436011130726L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException. getReposKey, just below, declares ServiceException.
     */
    public String getReposId()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReposId_132, null, -6821354962582609225L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to String through _133.
     */
    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getReposKey_133, null, -129831054376263649L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to RepositoryInterface; setRepository sends one.
     */
    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try {
            return (RepositoryInterface)this.ref.invoke(this, $method_getRepository_134, null, -111660984176700213L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns invoke's result as a plain Object with no cast, so any type the remote side sends
     * comes back unchanged.
     */
    public Object getRepositoryEntity()
        throws RemoteException
    {
        try {
            return this.ref.invoke(this, $method_getRepositoryEntity_135, null, 7600504658432399519L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and casts the result to String.
     */
    public String getRepositoryName()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getRepositoryName_136, null, -3871187540895422399L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _137.
     */
    public List getResponsibleParties()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getResponsibleParties_137, null, -2103850685834747036L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unboxes an Integer result to int and declares only RemoteException.
     */
    public int getState()
        throws RemoteException
    {
        try {
            return ((Integer)this.ref.invoke(this, $method_getState_138, null, 905183520575560769L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to Status through the MilestoneInterface handle _139.
     */
    public Status getStatus()
        throws RemoteException
    {
        try {
            return (Status)this.ref.invoke(this, $method_getStatus_139, null, -821021712116344979L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the name and casts the result to FolderInterface.
     */
    public FolderInterface getSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try {
            return (FolderInterface)this.ref.invoke(this, $method_getSubfolder_140, new Object[] { name }, 311806701885225692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument overload, using the FolderInterface handle _141.
     */
    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Boxes with Boolean.valueOf, which gives the same two constants as the conditional form used
     * elsewhere. It uses the MMFolderInterface handle _142.
     */
    public List getSubfolders(boolean recursive)
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getSubfolders_142, new Object[] { Boolean.valueOf(recursive) }, -4451292950316998623L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * UnsupportedEncodingException and FileNotFoundException each get a catch, so neither is
     * wrapped. Both are IOException subtypes and sit alongside RemoteException.
     */
    public Reader getTextAttachment(String name)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            return (Reader)this.ref.invoke(this, $method_getTextAttachment_143, new Object[] { name }, 7208091939597851572L);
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
     * Same exception handling as getTextAttachment, using _144; the result is cast to Reader.
     */
    public Reader getTextFile(String name)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try {
            return (Reader)this.ref.invoke(this, $method_getTextFile_144, new Object[] { name }, 7376027017139659472L);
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
     * Unboxes an Integer result to int through _145.
     */
    public int getTotalNumberOfItems()
        throws ServiceException, RemoteException
    {
        try {
            return ((Integer)this.ref.invoke(this, $method_getTotalNumberOfItems_145, null, -7302201203350212350L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and unboxes the Integer result.
     */
    public int getTrackingId()
        throws RemoteException
    {
        try {
            return ((Integer)this.ref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException and casts the result to String.
     */
    public String getType()
        throws RemoteException
    {
        try {
            return (String)this.ref.invoke(this, $method_getType_147, null, 6339767745089472097L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to TypeDescriptorInterface through _148.
     */
    public TypeDescriptorInterface getTypeDescriptor()
        throws ServiceException, RemoteException
    {
        try {
            return (TypeDescriptorInterface)this.ref.invoke(this, $method_getTypeDescriptor_148, null, -976193137741915495L);
        } catch (RuntimeException e) {
            throw e;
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
        throws RemoteException
    {
        try {
            return (UsageVersion)this.ref.invoke(this, $method_getUsageVersion_149, null, 2479627007455517193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to List through _150.
     */
    public List getUsedByPrototypes()
        throws ServiceException, RemoteException
    {
        try {
            return (List)this.ref.invoke(this, $method_getUsedByPrototypes_150, null, -871703469105856936L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to Map through the MMFolderInterface handle _151.
     */
    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try {
            return (Map)this.ref.invoke(this, $method_getUserProperties_151, null, -3820836364472106488L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Casts the result to MetadataInterface through _152.
     */
    public MetadataInterface getUsingPrototype()
        throws ServiceException, RemoteException
    {
        try {
            return (MetadataInterface)this.ref.invoke(this, $method_getUsingPrototype_152, null, 5007665736335369826L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the version name and casts the result to MetadataInterface.
     */
    public MetadataInterface getVersion(String versionName)
        throws ServiceException, RemoteException
    {
        try {
            return (MetadataInterface)this.ref.invoke(this, $method_getVersion_153, new Object[] { versionName }, -7387317183264214761L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	/**
	 * Another late-declared block of Method fields filled by the static initializer; none of them
	 * may gain an initializer.
	 */
	private static Method $method_hasDuplicate_154;

	private static Method $method_hasDuplicateSubfolder_155;

	private static Method $method_insertChild_156;

	private static Method $method_isAuthorized_157;

	private static Method $method_isCompatible_158;

	private static Method $method_isDeleted_159;

	private static Method $method_isDestroyed_160;

	private static Method $method_isEmpty_161;

	private static Method $method_isItemNameUnique_162;

	private static Method $method_isLoggingEnabled_163;

	private static Method $method_isObjectAlive_164;

	private static Method $method_isReadCompatible_165;

	private static Method $method_logMessage_166;

	private static Method $method_makeSubfolder_167;

	private static Method $method_makeSubfolder_168;

	private static Method $method_mapNameToFilesystem_169;

	private static Method $method_mapUrlToFilesystem_170;

	private static Method $method_moveMembersOnOverflow_171;

	private static Method $method_moveTo_172;

	private static Method $method_newChild_173;

	private static Method $method_newServiceObject_174;

	private static Method $method_refresh_175;

	private static Method $method_removeAccessControl_176;

	private static Method $method_removeAssociation_177;

	private static Method $method_removeChild_178;

	private static Method $method_removeDocument_179;

	private static Method $method_removeExtension_180;

	private static Method $method_removeGroup_181;

	private static Method $method_removeImplementor_182;

	private static Method $method_removeItem_183;

	private static Method $method_removeKeyword_184;

	private static Method $method_removeObjectProperty_185;

	private static Method $method_removePermissions_186;

	private static Method $method_removePrompt_187;

	private static Method $method_removePropertySet_188;

	private static Method $method_removeResponsibleParty_189;

	private static Method $method_removeSubfolder_190;

	/**
	 * Unboxes a Boolean result; a null reply throws NullPointerException, which the first catch
	 * rethrows unchanged. Name and type go in parameter order.
	 */
	@Override
	public boolean hasDuplicate(final String name, final String type) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_hasDuplicate_154, new Object[] { name, type }, -2389882877093995115L);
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
	 * Same Boolean unboxing as hasDuplicate, with one name argument.
	 */
	public boolean hasDuplicateSubfolder(final String name) throws ServiceException, RemoteException {
		try {
			final Object arrObj1 = this.ref.invoke(this, Milestone_Stub.$method_hasDuplicateSubfolder_155, new Object[] { name }, -5634004295841982079L);
			return ((Boolean) arrObj1).booleanValue();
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
	 * Sends the child and the boxed index; insertChild(c, 0) sends {c, Integer 0}.
	 */
	@Override
	public void insertChild(final PublicObjectInterface child, final int index) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_insertChild_156, new Object[] { child, new Integer(index) }, -1596181210257402746L);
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
	 * Sends the permission String and unboxes the Boolean answer.
	 */
	@Override
	public boolean isAuthorized(final String permission) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isAuthorized_157, new Object[] { permission }, -7458754144697034750L);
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
	 * The cast on null only fixes the argument's type as Object[]; it still sends no arguments.
	 */
	@Override
	public boolean isCompatible() throws RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isCompatible_158, (Object[]) null, 4396838762240044315L);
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
	 * Declares only RemoteException and unboxes a Boolean result.
	 */
	@Override
	public boolean isDeleted() throws RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isDeleted_159, (Object[]) null, 8099807911319441201L);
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
	 * Same shape as isDeleted, using _160.
	 */
	@Override
	public boolean isDestroyed() throws RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isDestroyed_160, (Object[]) null, -1148092397092838689L);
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
	 * Unboxes a Boolean result through the FolderInterface handle _161.
	 */
	@Override
	public boolean isEmpty() throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isEmpty_161, (Object[]) null, 9136275027625107786L);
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
	 * Sends the item and unboxes the Boolean answer.
	 */
	@Override
	public boolean isItemNameUnique(final MetadataInterface item) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isItemNameUnique_162, new Object[] { item }, -3120174108419834345L);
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
	 * Boxes the level: (3, "c") sends {Integer 3, "c"}. Only RemoteException is declared.
	 */
	@Override
	public boolean isLoggingEnabled(final int level, final String category) throws RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isLoggingEnabled_163, new Object[] { new Integer(level), category }, 2969419144513885340L);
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
	 * Unboxes a Boolean result through _164.
	 */
	@Override
	public boolean isObjectAlive() throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isObjectAlive_164, (Object[]) null, 8154455009868232890L);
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
	 * Declares only RemoteException and unboxes a Boolean result.
	 */
	@Override
	public boolean isReadCompatible() throws RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_isReadCompatible_165, (Object[]) null, -5239268838906397000L);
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
	 * Four arguments in order, with the level boxed. The Throwable goes as a plain array element,
	 * which may be null.
	 */
	@Override
	public void logMessage(final int level, final String message, final String details, final Throwable cause) throws RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_logMessage_166, new Object[] { new Integer(level), message, details, cause }, 906756488655417102L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The one-String overload, using _167; the result is cast to FolderInterface.
	 */
	@Override
	public FolderInterface makeSubfolder(final String name) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_makeSubfolder_167, new Object[] { name }, -1592719522784438389L);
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
	 * The two-String overload, using _168, sending name then type.
	 */
	public FolderInterface makeSubfolder(final String name, final String type) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_makeSubfolder_168, new Object[] { name, type }, 9205646082851431090L);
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
	 * IllegalArgumentException is unchecked and passes through the first catch. The type is boxed:
	 * (1, "n", "e") sends {Integer 1, "n", "e"}.
	 */
	@Override
	public String mapNameToFilesystem(final int type, final String name, final String extension) throws IllegalArgumentException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_mapNameToFilesystem_169, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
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
	 * Same shape as mapNameToFilesystem but declares ServiceException, which gets its own catch.
	 */
	@Override
	public String mapUrlToFilesystem(final int type, final String url, final String extension) throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_mapUrlToFilesystem_170, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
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
	 * Unboxes a Boolean result through _171.
	 */
	@Override
	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_moveMembersOnOverflow_171, (Object[]) null, -3017997695512880933L);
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
	 * Sends the target folder as the only argument through _172.
	 */
	@Override
	public void moveTo(final FolderInterface folder) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_moveTo_172, new Object[] { folder }, 7580459055171175779L);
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
	 * Sends name then type and casts the result to PublicObjectInterface.
	 */
	@Override
	public PublicObjectInterface newChild(final String name, final String type) throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_newChild_173, new Object[] { name, type }, -8642708394687445570L);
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
	 * Returns invoke's result as Object without a cast.
	 */
	@Override
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			final Object result = this.ref.invoke(this, Milestone_Stub.$method_newServiceObject_174, (Object[]) null, -1437652691020425890L);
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
	 * Zero-argument forward through _175.
	 */
	@Override
	public void refresh() throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_refresh_175, (Object[]) null, -1839555486148286050L);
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
	 * Sends one entry through _176, mirroring addAccessControl.
	 */
	@Override
	public void removeAccessControl(final AccessControlEntryInterface entry) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeAccessControl_176, new Object[] { entry }, -1862049023385373997L);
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
	 * Sends one MetadataInterface through the MMFolderInterface handle _177.
	 */
	@Override
	public void removeAssociation(final MetadataInterface obj) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeAssociation_177, new Object[] { obj }, -8758338492709473604L);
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
	 * Sends the child through the MutableContainerInterface handle _178.
	 */
	@Override
	public void removeChild(final PublicObjectInterface child) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeChild_178, new Object[] { child }, -8864067691836523255L);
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
	 * Sends one document through _179.
	 */
	@Override
	public void removeDocument(final DocumentInterface document) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeDocument_179, new Object[] { document }, -626157738803042824L);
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
	 * Sends the extension String through _180.
	 */
	@Override
	public void removeExtension(final String extension) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeExtension_180, new Object[] { extension }, -2243322018182452874L);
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
	 * Sends one group through _181.
	 */
	@Override
	public void removeGroup(final GroupInterface group) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeGroup_181, new Object[] { group }, -3683212088916611931L);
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
	 * Sends one implementor through _182.
	 */
	@Override
	public void removeImplementor(final SoftwareComponentInterface implementor) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeImplementor_182, new Object[] { implementor }, -4242807329324674108L);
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
	 * Sends one item through the FolderInterface handle _183.
	 */
	@Override
	public void removeItem(final MetadataInterface item) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeItem_183, new Object[] { item }, 6453807741325920756L);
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
	 * Declares only RemoteException, unlike addKeyword, so a ServiceException would be wrapped in
	 * UnexpectedException.
	 */
	@Override
	public void removeKeyword(final String keyword) throws RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeKeyword_184, new Object[] { keyword }, -2945422562335956220L);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final RemoteException e) {
			throw e;
		} catch (final Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Sends one PropertyInterface through _185. There is no String-based remove overload.
	 */
	@Override
	public void removeObjectProperty(final PropertyInterface property) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeObjectProperty_185, new Object[] { property }, 8562020026125038827L);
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
	 * Sends both lists as two elements, identities first, through _186.
	 */
	@Override
	public void removePermissions(final List identities, final List permissions) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removePermissions_186, new Object[] { identities, permissions }, -1430451686368349931L);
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
	 * Sends one prompt through _187.
	 */
	@Override
	public void removePrompt(final BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removePrompt_187, new Object[] { prompt }, 4878571439251676625L);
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
	 * Sends one property set through _188.
	 */
	@Override
	public void removePropertySet(final PropertySetInterface propertySet) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removePropertySet_188, new Object[] { propertySet }, -1762761268643204279L);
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
	 * Sends one Responsibility through _189.
	 */
	@Override
	public void removeResponsibleParty(final Responsibility responsibility) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeResponsibleParty_189, new Object[] { responsibility }, 4830765569045425021L);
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
	 * Sends the name through _190.
	 */
	@Override
	public void removeSubfolder(final String name) throws ServiceException, RemoteException {
		try {
			this.ref.invoke(this, Milestone_Stub.$method_removeSubfolder_190, new Object[] { name }, -740700155480035133L);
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
     * The last block of Method fields, declared after the static initializer and assigned there,
     * so none of them may gain an initializer.
     */
    private static Method $method_removeUsedByPrototype_191;

    private static Method $method_removeUserAttribute_192;

    private static Method $method_rollback_193;

    private static Method $method_setAttribute_194;

    private static Method $method_setAttributes_195;

    private static Method $method_setContentCreateDate_196;

    private static Method $method_setContentModifyDate_197;

    private static Method $method_setDeleted_198;

    private static Method $method_setDescription_199;

    private static Method $method_setDocuments_200;

    private static Method $method_setExtensions_201;

    private static Method $method_setFolderType_202;

    private static Method $method_setGUID_203;

    private static Method $method_setGeneralProperties_204;

    private static Method $method_setGroups_205;

    private static Method $method_setIndicatorDefined_206;

    private static Method $method_setKeywords_207;

    private static Method $method_setMMAttribute_208;

    private static Method $method_setMMAttributes_209;

    private static Method $method_setMMUserAttributes_210;

    private static Method $method_setName_211;

    private static Method $method_setObjectProperties_212;

    private static Method $method_setOwner_213;

    private static Method $method_setPermission_214;

    private static Method $method_setPrimaryPropertyGroup_215;

    private static Method $method_setPrompt_216;

    private static Method $method_setPrompts_217;

    private static Method $method_setProperties_218;

    private static Method $method_setRemarksList_219;

    private static Method $method_setRepository_220;

    private static Method $method_setUserProperties_221;

    private static Method $method_setUsingPrototype_222;

    private static Method $method_startTransaction_223;

    private static Method $method_toByteArray_224;

    private static Method $method_transactionEvent_225;

    private static Method $method_uncheckout_226;

    private static Method $method_update_227;

    private static Method $method_updateFromBag_228;

    private static Method $method_updateStatus_229;

    private static Method $method_version_230;

    /**
     * Sends one MetadataInterface through _191, mirroring addUsedByPrototype.
     */
    public void removeUsedByPrototype(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUsedByPrototype_191, new Object[] { item },
                    -4720865520760467769L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the attribute name through the MMFolderInterface handle _192.
     */
    public void removeUserAttribute(String name) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_removeUserAttribute_192, new Object[] { name }, 8882137528149707820L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Zero-argument forward through _193, with null for the argument array.
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_rollback_193, null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then value through _194. Both are Strings, so their order is the only thing that
     * tells them apart.
     */
    public void setAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttribute_194, new Object[] { name, value }, -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map as one element through _195.
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setAttributes_195, new Object[] { attributes }, 8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Date through _196. A null date goes as a null element.
     */
    public void setContentCreateDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentCreateDate_196, new Object[] { date }, -3026614709938785542L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Same shape as setContentCreateDate, using _197.
     */
    public void setContentModifyDate(Date date) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setContentModifyDate_197, new Object[] { date }, -5147168707197780719L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends no arguments.
     */
    public void setDeleted() throws RemoteException {
        try {
            ref.invoke(this, $method_setDeleted_198, null, -5004225688189518098L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException, so a ServiceException from the remote side arrives wrapped in
     * UnexpectedException.
     */
    public void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_199, new Object[] { description }, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as one element through _200.
     */
    public void setDocuments(List documents) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setDocuments_200, new Object[] { documents }, 4887713659993296414L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List as one element through _201.
     */
    public void setExtensions(List extensions) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setExtensions_201, new Object[] { extensions }, -8569115626697169622L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the folder type String through _202.
     */
    public void setFolderType(String folderType) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setFolderType_202, new Object[] { folderType }, -7787676360753664499L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * IllegalStateException is unchecked and passes through the first catch; no ServiceException
     * is declared.
     */
    public void setGUID(String guid) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_203, new Object[] { guid }, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map through the MMMetadataInterface handle _204.
     */
    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGeneralProperties_204, new Object[] { properties }, -2076829255794239846L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List through _205.
     */
    public void setGroups(List groups) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setGroups_205, new Object[] { groups }, -9212897321217132214L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the indicator String through _206.
     */
    public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setIndicatorDefined_206, new Object[] { indicator }, -7479003955409908987L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List through _207.
     */
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setKeywords_207, new Object[] { keywords }, -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends name then value through the MMFolderInterface handle _208.
     */
    public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttribute_208, new Object[] { name, value }, 1997335002187127042L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map through _209.
     */
    public void setMMAttributes(Map data) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMAttributes_209, new Object[] { data }, -3453512166758049412L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map through _210.
     */
    public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setMMUserAttributes_210, new Object[] { props }, -6103154828678073158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends the name.
     */
    public void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_211, new Object[] { name }, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List through _212.
     */
    public void setObjectProperties(List properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setObjectProperties_212,
                    new Object[] { properties }, 1537039905971296981L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the token String through _213.
     */
    public void setOwner(String token) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setOwner_213, new Object[] { token },
                    -5252102759142200383L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends identity then permission through _214.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
            throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPermission_214,
                    new Object[] { identity, permission }, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one PropertyGroupInterface through _215.
     */
    public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrimaryPropertyGroup_215,
                    new Object[] { group }, 6416565585152718577L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends one prompt through _216; setPrompts sends a List.
     */
    public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompt_216,
                    new Object[] { prompt }, -3546965409003434592L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List through _217.
     */
    public void setPrompts(List prompts) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setPrompts_217, new Object[] { prompts },
                    -2684518266735598211L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map through _218.
     */
    public void setProperties(Map properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setProperties_218, new Object[] { properties },
                    -4406590306618415332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the List through _219.
     */
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setRemarksList_219, new Object[] { remarks }, 3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException; IllegalStateException is unchecked.
     */
    public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_220, new Object[] { repository }, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the Map through _221.
     */
    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUserProperties_221, new Object[] { properties }, -2239297007928827940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the prototype through _222.
     */
    public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_setUsingPrototype_222, new Object[] { prototype }, -8365965686737243589L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Casts the result to MetadataInterface through _223.
     */
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            Object result = ref.invoke(this, $method_startTransaction_223, null, -689457942801763159L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Casts the result to byte[]; a null reply stays null.
     */
    public byte[] toByteArray() throws RemoteException {
        try {
            Object result = ref.invoke(this, $method_toByteArray_224, null, 8118768722891900725L);
            return (byte[]) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Declares only RemoteException and sends the item through _225.
     */
    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_225, new Object[] { item }, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Zero-argument forward through _226.
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_uncheckout_226, null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Zero-argument forward through _227.
     */
    public void update() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_update_227, null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Sends the bag through _228.
     */
    public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateFromBag_228, new Object[] { bag }, 662849026219986492L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Zero-argument MilestoneInterface forward through _229.
     */
    public void updateStatus() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_updateStatus_229, null, -5092233378780982667L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * Zero-argument forward through _230, the last handle the static block resolves.
     */
    public void version() throws ServiceException, RemoteException {
        try {
            ref.invoke(this, $method_version_230, null, 8832550225779068552L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception exception) {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

}
