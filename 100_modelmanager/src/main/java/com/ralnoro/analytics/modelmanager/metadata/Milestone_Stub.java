package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Stub for Milestone. It extends RemoteStub and implements Remote plus each listed interface, so a
 * caller holding any of those interface types can use an instance in place of the remote object.
 * The class is final, so no subclass can add or change forwarded methods.
 */
public final class Milestone_Stub extends RemoteStub implements MilestoneInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
  /**
   * There is one static Method per remote operation, shared by every instance of this stub and set
   * once when the class initializes. The suffix is a running index in alphabetical order of method
   * name. Overloads such as getPath_111 and getPath_112 sit next to each other and each gets its
   * own field.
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
   * addObjectProperty has two fields, 17 and 18, because the interface overloads it. The suffix is
   * what keeps the two Method objects apart, and each must stay paired with its own parameter list
   * in the initializer.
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
  /**
   * getChildren is overloaded. Index 58 is the no-argument form and index 59 takes a String.
   * Swapping the two assignments would bind each field to the other overload.
   */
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
  /**
   * getItemSublist is overloaded. Index 86 takes two ints and index 87 adds a trailing String.
   */
  private static Method $method_getItemByType_85;
  private static Method $method_getItemSublist_86;
  private static Method $method_getItemSublist_87;
  private static Method $method_getItems_88;
  private static Method $method_getItemsByClass_89;
  private static Method $method_getItemsByType_90;
  private static Method $method_getKeywords_91;
  private static Method $method_getLockedBy_92;
  private static Method $method_getMMAttribute_93;
  /**
   * getMMPath is overloaded. Index 95 takes no argument and index 96 takes a String.
   */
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
  /**
   * getPath is looked up on two different interfaces. Index 111 is the no-argument form on
   * FolderInterface and index 112 is the String form on MetadataInterface.
   */
  private static Method $method_getParents_110;
  private static Method $method_getPath_111;
  private static Method $method_getPath_112;
  
  // Resolves the remote interface methods that this stub forwards calls to.
  static {
    // All lookups share one try block and run in the order written. The first one that fails skips
    // every lookup after it. The fields it skips are never read, because the class then never
    // finishes initializing.
    try {
      // Every type reference uses the same pattern. If the cached Class field is already set, it
      // is used. Otherwise class$ resolves the fully qualified name and the result is stored, so
      // later lookups in this block reuse it. The name string must be the exact binary name of the
      // type, or the lookup fails when this block runs. An empty parameter array selects the
      // no-argument add.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("add", new Class[] {  });
      // getMethod matches parameter types exactly, with no widening, boxing or subtype matching.
      // Each entry in the array must be the very type the interface declares. A subtype or
      // supertype raises NoSuchMethodException and aborts the whole block.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addAccessControl", new Class[] { (class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(
      	class$com$sas$services$information$metadata$AccessControlEntryInterface = 
      	class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))
      	) });
      // Each lookup runs against the interface type given here, MMFolderInterface in this case,
      // not against this stub class. getMethod on an interface also searches its superinterfaces,
      // so this still works if addAssociation is inherited.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // Both parameters are String, so the match checks only that there are exactly two. Which of
      // them is the name and which the value is not verified.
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
      // Map.class is the erased type. Generic type arguments are not part of the runtime
      // signature, so this matches addAttributes whatever Map type arguments the interface
      // declares.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // Parameter order must follow the declaration: InputStream, then String, then Map. The same
      // three types in another order would not match.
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
      // The third parameter is the primitive boolean. Boolean.class would not match addBinaryFile,
      // and this method differs from addBinaryAttachment only in that last type.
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
      // MutableContainerInterface is not in this class's implements clause. The lookup only needs
      // that interface to load and to declare or inherit addChild(PublicObjectInterface).
      $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(
      	class$com$sas$services$information$publicobject$MutableContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))
      	).getMethod("addChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	) });
      // The parameter is DocumentInterface from the metadata package. The same type appears again
      // for removeDocument at index 179.
      $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addDocument", new Class[] { (class$com$sas$services$information$metadata$DocumentInterface != null?class$com$sas$services$information$metadata$DocumentInterface:(
      	class$com$sas$services$information$metadata$DocumentInterface = 
      	class$("com.ralnoro.services.information.metadata.DocumentInterface"))
      	) });
      // addExtension takes three String parameters. Only the count of three distinguishes it
      // during the lookup.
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
      // The GroupInterface parameter here is the same type used by removeGroup at index 181.
      $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addGroup", new Class[] { (class$com$sas$services$information$metadata$GroupInterface != null?class$com$sas$services$information$metadata$GroupInterface:(
      	class$com$sas$services$information$metadata$GroupInterface = 
      	class$("com.ralnoro.services.information.metadata.GroupInterface"))
      	) });
      // addHistory is resolved on MMFolderInterface, not MetadataInterface. It takes two Strings.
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
      // SoftwareComponentInterface is shared with removeImplementor at index 182, so both lookups
      // depend on that one type resolving.
      $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addImplementor", new Class[] { (class$com$sas$services$information$metadata$SoftwareComponentInterface != null?class$com$sas$services$information$metadata$SoftwareComponentInterface:(
      	class$com$sas$services$information$metadata$SoftwareComponentInterface = 
      	class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))
      	) });
      // addItem is declared on FolderInterface but takes a MetadataInterface. The element type is
      // the general metadata interface, not a folder.
      $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("addItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // addKeyword takes a single String. Its counterpart removeKeyword at index 184 has the same
      // parameter list.
      $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addKeyword", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // addNewItem takes two Strings. Like addAttribute, only the count is checked.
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
      // addNote belongs to MMFolderInterface and takes one String.
      $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("addNote", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // The first addObjectProperty overload takes one PropertyInterface. It must stay bound to
      // index 17, apart from the four-String overload at index 18.
      $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(
      	class$com$sas$services$information$metadata$PropertyInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertyInterface"))
      	) });
      // The second addObjectProperty overload takes four String parameters. The array length of
      // four is all that tells it apart from the PropertyInterface form at index 17.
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
      // Both parameters are erased List types. Any element types declared in the interface do not
      // take part in the match.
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
      // addProcessorInterface comes from PublicObjectInterface. It pairs a String with a
      // ProcessorInterface from the publicobject package, not the metadata package.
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
      // The parameter type lives in the metadata.prompt subpackage. It is reused by removePrompt
      // and setPrompt at indexes 187 and 216.
      $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addPrompt", new Class[] { (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(
      	class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = 
      	class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))
      	) });
      // The PropertySetInterface parameter is shared with removePropertySet at index 188.
      $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addPropertySet", new Class[] { (class$com$sas$services$information$metadata$PropertySetInterface != null?class$com$sas$services$information$metadata$PropertySetInterface:(
      	class$com$sas$services$information$metadata$PropertySetInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertySetInterface"))
      	) });
      // addRemark takes one RemarksInterface. Note that setRemarksList at index 219 takes a List
      // instead.
      $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addRemark", new Class[] { (class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(
      	class$com$sas$services$information$metadata$RemarksInterface = 
      	class$("com.ralnoro.services.information.metadata.RemarksInterface"))
      	) });
      // Responsibility comes from the publicobject package, not metadata. The same type is needed
      // for removeResponsibleParty at index 189.
      $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addResponsibleParty", new Class[] { (class$com$sas$services$information$publicobject$Responsibility != null?class$com$sas$services$information$publicobject$Responsibility:(
      	class$com$sas$services$information$publicobject$Responsibility = 
      	class$("com.ralnoro.services.information.publicobject.Responsibility"))
      	) });
      // addSubfolder is declared on FolderInterface and also takes a FolderInterface, so this
      // lookup resolves the same Class twice.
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
      // addTextFile mirrors addBinaryFile. It takes a reader, a String and a primitive boolean.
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
      // addTransactionListener takes a MetadataInterface as its parameter, resolved against the
      // same cached Class as its declaring interface.
      $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addTransactionListener", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // addUsedByPrototype and removeUsedByPrototype at index 191 both take MetadataInterface.
      $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("addUsedByPrototype", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // checkin, checkout and commit are all no-argument methods on MetadataInterface.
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
      // copyTo takes a FolderInterface followed by a String, in that order. moveTo at index 172
      // takes only the FolderInterface.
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
      // countAssociatedObjects is resolved on MetadataInterface. getAssociatedObjects at index 49,
      // which also takes a String, is resolved on MMFolderInterface.
      $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("countAssociatedObjects", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // delete and destroy at index 40 are separate no-argument methods and each needs its own
      // field.
      $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("delete", new Class[] {  });
      // deleteAttribute takes a single String, while deleteAttributes at index 37 takes a List.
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
      // deleteItem and removeItem at index 183 both take MetadataInterface on FolderInterface.
      // They are distinct methods, matched only by name.
      $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("deleteItem", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // deleteSubfolder takes a String, the same parameter list as removeSubfolder at index 190.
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
      // The four findParent lookups all take no arguments and are resolved on MMFolderInterface.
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
      // getAccessControls takes no argument. addAccessControl and removeAccessControl take an
      // AccessControlEntryInterface.
      $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getAccessControls", new Class[] {  });
      // The actual and planned date getters are declared on MilestoneInterface. The content and
      // create dates come from FolderInterface and MetadataInterface.
      $method_getActualEndDate_46 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getActualEndDate", new Class[] {  });
      $method_getActualStartDate_47 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getActualStartDate", new Class[] {  });
      // MMMetadataInterface is not named in the implements clause. Like the other interfaces here,
      // it only has to load and declare or inherit the method.
      $method_getAllPropertiesMap_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getAllPropertiesMap", new Class[] {  });
      // getAssociatedObjects takes one String and is resolved on MMFolderInterface.
      $method_getAssociatedObjects_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getAssociatedObjects", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getAttachmentContent, getBinaryAttachment and getTextAttachment each take one String and
      // are resolved separately.
      $method_getAttachmentContent_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getAttachmentContent", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getAttribute takes one String. getMMAttribute at index 93 has the same parameter list but
      // comes from MMFolderInterface.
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
      // getBinaryAttachment and getBinaryFile at index 55 both take one String, so only the name
      // separates them.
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
      // Primitive parameters are given as int.class directly. Integer.class would not match
      // getChildAt(int) and would make the whole initializer fail.
      $method_getChildAt_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildAt", new Class[] { int.class });
      // getChildCount takes no argument. It is resolved on PublicObjectContainerInterface together
      // with getChildAt and getChildren.
      $method_getChildCount_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildCount", new Class[] {  });
      // This is the no-argument getChildren, bound to index 58.
      $method_getChildren_58 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildren", new Class[] {  });
      // This is the String overload of getChildren, bound to index 59.
      $method_getChildren_59 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))
      	).getMethod("getChildren", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getComparator is resolved on MMMetadataInterface, like getAllPropertiesMap and
      // getGeneralProperties.
      $method_getComparator_60 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getComparator", new Class[] {  });
      // getContainer comes from PublicObjectInterface, not FolderInterface.
      $method_getContainer_61 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getContainer", new Class[] {  });
      // getContent takes one String and is resolved on MMFolderInterface.
      $method_getContent_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getContent", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // The content create and modify date getters take no argument. Their setters at indexes 196
      // and 197 take java.util.Date.
      $method_getContentCreateDate_63 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getContentCreateDate", new Class[] {  });
      $method_getContentInfo_64 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getContentInfo", new Class[] {  });
      // getContentItems takes a primitive boolean. Boolean.class would not match.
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
      // getFolderType takes no argument. setFolderType at index 202 takes a String.
      $method_getFolderType_73 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getFolderType", new Class[] {  });
      // getGUID and setGUID at index 203 are both on MetadataInterface.
      $method_getGUID_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getGUID", new Class[] {  });
      // getGeneralProperties takes no argument. setGeneralProperties at index 204 takes a Map, and
      // both are on MMMetadataInterface.
      $method_getGeneralProperties_75 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))
      	).getMethod("getGeneralProperties", new Class[] {  });
      $method_getGroups_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getGroups", new Class[] {  });
      // getHistory and getHistoryAsString are separate no-argument methods on MMFolderInterface.
      $method_getHistory_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getHistory", new Class[] {  });
      $method_getHistoryAsString_78 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getHistoryAsString", new Class[] {  });
      // getIdentifier comes from PublicObjectInterface, like getName, getObjectURI and getPathUrl.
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
      // getIndicatorDefined takes no argument. setIndicatorDefined at index 206 takes a String.
      $method_getIndicatorDefined_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getIndicatorDefined", new Class[] {  });
      // getItem takes one String and is resolved on FolderInterface.
      $method_getItem_83 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItem", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // The second parameter is java.lang.Class itself, resolved through the same cached lookup as
      // any other type.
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
      // getItemByType takes two Strings, while getItemByClass takes a String and a Class.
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
      // This is the two-int getItemSublist, bound to index 86. Both parameters are primitive int.
      $method_getItemSublist_86 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemSublist", new Class[] { int.class, int.class });
      // This is the getItemSublist overload that adds a trailing String after the two ints, bound
      // to index 87.
      $method_getItemSublist_87 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItemSublist", new Class[] { int.class, int.class, (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getItems takes no argument. The filtered forms take a Class at index 89 or a String at
      // index 90.
      $method_getItems_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getItems", new Class[] {  });
      // getItemsByClass takes a single java.lang.Class parameter.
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
      // getKeywords takes no argument. setKeywords at index 207 takes a List.
      $method_getKeywords_91 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getKeywords", new Class[] {  });
      // getLockedBy takes no argument and sits on MetadataInterface.
      $method_getLockedBy_92 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getLockedBy", new Class[] {  });
      // getMMAttribute takes one String and belongs to MMFolderInterface.
      $method_getMMAttribute_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getMMAttributes and getMMUserAttributes are no-argument methods on MMFolderInterface.
      // Their setters take a Map.
      $method_getMMAttributes_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMAttributes", new Class[] {  });
      // This is the no-argument getMMPath, bound to index 95.
      $method_getMMPath_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getMMPath", new Class[] {  });
      // This is the String overload of getMMPath, bound to index 96.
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
      // getMilestoneActions, getMilestoneId and getMilestoneType take no arguments and are
      // resolved on MilestoneInterface.
      $method_getMilestoneActions_98 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneActions", new Class[] {  });
      $method_getMilestoneId_99 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneId", new Class[] {  });
      $method_getMilestoneType_100 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getMilestoneType", new Class[] {  });
      $method_getModifyDate_101 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getModifyDate", new Class[] {  });
      // getName comes from PublicObjectInterface, but setName at index 211 comes from
      // MetadataInterface.
      $method_getName_102 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getName", new Class[] {  });
      // getNote and getNoteAsString are separate no-argument methods on MMFolderInterface.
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
      // getOwner and setOwner at index 213 are both on MMFolderInterface.
      $method_getOwner_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getOwner", new Class[] {  });
      // getParent takes no argument, while getParentPath takes a String and getParents takes none.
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
      // This no-argument getPath is resolved on FolderInterface.
      $method_getPath_111 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getPath", new Class[] {  });
      // This getPath takes a String and is resolved on MetadataInterface. It is a different method
      // from the one at index 111.
      $method_getPath_112 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPath", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      $method_getPathUrl_113 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getPathUrl", new Class[] {  });
      // getPaths takes one String.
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
      // This getPermissions takes one IdentityInterface. The overload at index 117 adds a String
      // array.
      $method_getPermissions_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPermissions", new Class[] { (class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(
      	class$com$sas$services$information$metadata$IdentityInterface = 
      	class$("com.ralnoro.services.information.metadata.IdentityInterface"))
      	) });
      // A String[] parameter is named "[Ljava.lang.String;", the binary name that Class.forName
      // accepts for an array of String. Written as "java.lang.String[]" it would not resolve.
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
      // The planned start and end dates come from MilestoneInterface and take no argument.
      $method_getPlannedEndDate_118 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPlannedEndDate", new Class[] {  });
      $method_getPlannedStartDate_119 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPlannedStartDate", new Class[] {  });
      // getMethod looks the method up by exact name, so this string must match the name the
      // interface declares character for character, spelling included.
      $method_getPrecentageCompleted_120 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getPrecentageCompleted", new Class[] {  });
      // getPreviousVersionNames takes no argument and is on MetadataInterface.
      $method_getPreviousVersionNames_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPreviousVersionNames", new Class[] {  });
      // getPrimaryPropertyGroup takes no argument. setPrimaryPropertyGroup at index 215 takes a
      // PropertyGroupInterface.
      $method_getPrimaryPropertyGroup_122 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrimaryPropertyGroup", new Class[] {  });
      // getProcessorInterface takes only the String. addProcessorInterface at index 20 takes a
      // String and a ProcessorInterface.
      $method_getProcessorInterface_123 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getProcessorInterface", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // getPrompt and getPrompts are separate no-argument methods. setPrompts at index 217 takes a
      // List.
      $method_getPrompt_124 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrompt", new Class[] {  });
      $method_getPrompts_125 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getPrompts", new Class[] {  });
      // getProperties and setProperties come from MMFolderInterface. getPropertyBag comes from
      // MetadataInterface.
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
      // getPropertyTemplateName and getReadableUrl take no argument and are on MMFolderInterface.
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
      // getReposId, getReposKey, getRepository, getRepositoryEntity and getRepositoryName are all
      // no-argument methods on MetadataInterface.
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
      // getResponsibleParties takes no argument. The add and remove forms take a Responsibility.
      $method_getResponsibleParties_137 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getResponsibleParties", new Class[] {  });
      // getState is declared on MetadataInterface, while getStatus at index 139 is on
      // MilestoneInterface.
      $method_getState_138 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getState", new Class[] {  });
      $method_getStatus_139 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("getStatus", new Class[] {  });
      // getSubfolder takes one String and is on FolderInterface.
      $method_getSubfolder_140 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // The no-argument getSubfolders is resolved on FolderInterface.
      $method_getSubfolders_141 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getSubfolders", new Class[] {  });
      // This getSubfolders takes a primitive boolean and is resolved on MMFolderInterface, not
      // FolderInterface.
      $method_getSubfolders_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getSubfolders", new Class[] { boolean.class });
      // getTextAttachment and getTextFile at index 144 each take one String.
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
      // getTotalNumberOfItems takes no argument and is on FolderInterface.
      $method_getTotalNumberOfItems_145 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("getTotalNumberOfItems", new Class[] {  });
      // getTrackingId, getType and getUsageVersion take no argument and are on MetadataInterface.
      $method_getTrackingId_146 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getTrackingId", new Class[] {  });
      $method_getType_147 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getType", new Class[] {  });
      // getTypeDescriptor comes from PublicObjectInterface.
      $method_getTypeDescriptor_148 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	).getMethod("getTypeDescriptor", new Class[] {  });
      $method_getUsageVersion_149 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsageVersion", new Class[] {  });
      // getUsedByPrototypes takes no argument, while getUsingPrototype returns the single
      // prototype side.
      $method_getUsedByPrototypes_150 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsedByPrototypes", new Class[] {  });
      // getUserProperties and setUserProperties at index 221 are on MMFolderInterface.
      $method_getUserProperties_151 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("getUserProperties", new Class[] {  });
      $method_getUsingPrototype_152 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getUsingPrototype", new Class[] {  });
      // getVersion takes a String. version at index 230 takes no argument, and the two are matched
      // by different names.
      $method_getVersion_153 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("getVersion", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // hasDuplicate takes two Strings. hasDuplicateSubfolder takes one.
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
      // insertChild takes a PublicObjectInterface followed by a primitive int. Reversing the order
      // would not match.
      $method_insertChild_156 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(
      	class$com$sas$services$information$publicobject$MutableContainerInterface = 
      	class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))
      	).getMethod("insertChild", new Class[] { (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(
      	class$com$sas$services$information$publicobject$PublicObjectInterface = 
      	class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))
      	), int.class });
      // isAuthorized takes one String and is on MetadataInterface.
      $method_isAuthorized_157 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isAuthorized", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // isCompatible and isReadCompatible at index 165 are separate no-argument methods.
      $method_isCompatible_158 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isCompatible", new Class[] {  });
      // isDeleted, isDestroyed and isObjectAlive take no arguments and are on MetadataInterface.
      $method_isDeleted_159 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isDeleted", new Class[] {  });
      $method_isDestroyed_160 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("isDestroyed", new Class[] {  });
      // isEmpty takes no argument and is on FolderInterface.
      $method_isEmpty_161 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("isEmpty", new Class[] {  });
      // isItemNameUnique takes a MetadataInterface, not a name String.
      $method_isItemNameUnique_162 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("isItemNameUnique", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // The first parameter is a primitive int, then a String.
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
      // logMessage takes a primitive int, two Strings and a Throwable, in that order.
      // java.lang.Throwable is resolved through the same cached lookup.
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
      // This is the one-String makeSubfolder, bound to index 167.
      $method_makeSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("makeSubfolder", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // This is the two-String makeSubfolder, bound to index 168.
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
      // mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String, String
      // and differ only by name.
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
      // moveMembersOnOverflow takes no argument and is on FolderInterface.
      $method_moveMembersOnOverflow_171 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	).getMethod("moveMembersOnOverflow", new Class[] {  });
      // moveTo takes one FolderInterface. copyTo at index 33 adds a String.
      $method_moveTo_172 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("moveTo", new Class[] { (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(
      	class$com$sas$services$information$metadata$FolderInterface = 
      	class$("com.ralnoro.services.information.metadata.FolderInterface"))
      	) });
      // newChild takes two Strings and is resolved on PublicObjectContainerInterface.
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
      // newServiceObject and refresh take no argument.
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
      // removeAssociation is the MMFolderInterface counterpart of addAssociation at index 2. Both
      // take MetadataInterface.
      $method_removeAssociation_177 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("removeAssociation", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // removeChild is on MutableContainerInterface, like addChild and insertChild.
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
      // removeExtension takes only one String, while addExtension takes three.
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
      // removeObjectProperty takes PropertyInterface only. There is no four-String remove form.
      $method_removeObjectProperty_185 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("removeObjectProperty", new Class[] { (class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(
      	class$com$sas$services$information$metadata$PropertyInterface = 
      	class$("com.ralnoro.services.information.metadata.PropertyInterface"))
      	) });
      // removePermissions mirrors addPermissions with two erased List parameters.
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
      // removeUserAttribute takes one String and is on MMFolderInterface.
      $method_removeUserAttribute_192 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))
      	).getMethod("removeUserAttribute", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // rollback, like commit and startTransaction, takes no argument.
      $method_rollback_193 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("rollback", new Class[] {  });
      // setAttribute takes two Strings, the same shape as addAttribute at index 3.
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
      // setAttributes takes one erased Map.
      $method_setAttributes_195 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setAttributes", new Class[] { (class$java$util$Map != null?class$java$util$Map:(
      	class$java$util$Map = 
      	class$("java.util.Map"))
      	) });
      // java.util.Date is resolved by name like any other parameter type.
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
      // setDeleted takes no argument, so no flag is passed.
      $method_setDeleted_198 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setDeleted", new Class[] {  });
      // setDescription takes one String.
      $method_setDescription_199 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("setDescription", new Class[] { (class$java$lang$String != null?class$java$lang$String:(
      	class$java$lang$String = 
      	class$("java.lang.String"))
      	) });
      // setDocuments, setExtensions and setGroups each take one erased List.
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
      // setGeneralProperties is on MMMetadataInterface and takes one Map.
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
      // setIndicatorDefined takes a String, not a boolean.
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
      // setMMAttribute takes two Strings and is on MMFolderInterface.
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
      // setMMAttributes and setMMUserAttributes each take one erased Map.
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
      // setObjectProperties takes one List.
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
      // PropertyGroupInterface is needed only by this lookup among those shown.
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
      // setProperties takes one Map and is on MMFolderInterface.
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
      // setUsingPrototype takes a MetadataInterface.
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
      // toByteArray takes no argument.
      $method_toByteArray_224 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("toByteArray", new Class[] {  });
      // transactionEvent takes a MetadataInterface, like addTransactionListener.
      $method_transactionEvent_225 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("transactionEvent", new Class[] { (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	) });
      // uncheckout and update take no argument.
      $method_uncheckout_226 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("uncheckout", new Class[] {  });
      $method_update_227 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("update", new Class[] {  });
      // The parameter comes from the metadata.propertybag subpackage.
      $method_updateFromBag_228 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("updateFromBag", new Class[] { (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null?class$com$sas$services$information$metadata$propertybag$PropertyBagInterface:(
      	class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = 
      	class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface"))
      	) });
      // updateStatus takes no argument and is on MilestoneInterface.
      $method_updateStatus_229 = (class$com$sas$analytics$modelmanager$metadata$MilestoneInterface != null?class$com$sas$analytics$modelmanager$metadata$MilestoneInterface:(
      	class$com$sas$analytics$modelmanager$metadata$MilestoneInterface = 
      	class$("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))
      	).getMethod("updateStatus", new Class[] {  });
      // This is the last lookup. Once it returns, the try completes and every field assigned above
      // holds a resolved Method.
      $method_version_230 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(
      	class$com$sas$services$information$metadata$MetadataInterface = 
      	class$("com.ralnoro.services.information.metadata.MetadataInterface"))
      	).getMethod("version", new Class[] {  });
    } catch (NoSuchMethodException e) {
      // NoSuchMethodException is a checked exception, and a static initializer may not throw one,
      // so it is rethrown as NoSuchMethodError. Because that is already an Error, the JVM passes
      // it out of class initialization without wrapping it. Any later use of this class in the
      // same class loader then fails with NoClassDefFoundError. One missing method therefore makes
      // the whole stub unusable, not just the call that needs it.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
}
