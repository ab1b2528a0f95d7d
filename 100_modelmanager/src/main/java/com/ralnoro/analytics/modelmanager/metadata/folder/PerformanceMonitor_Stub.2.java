package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub that stands in for a remote performance monitor folder. It extends
 * java.rmi.server.RemoteStub and declares every interface whose methods it resolves, so a caller
 * can hold it under any of those types. The class is final, so the Method table below is fixed by
 * this class alone and no subclass can add to it or replace it.
 */
public final class PerformanceMonitor_Stub
  extends RemoteStub
  implements PerformanceMonitorInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote
{
  /**
   * One static Method per remote method signature, shared by every instance of the stub. In this
   * class only the static initializer assigns them, and it does so once per class load, so the
   * reflective lookup cost is not paid again later. The names run in alphabetical order of method
   * name. The numeric suffix keeps overloads that share a name in separate fields, for example
   * addObjectProperty_17 and _18.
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
   * The first of two addObjectProperty overloads. It takes a single PropertyInterface, while _18
   * takes four Strings. A call must use the field whose parameter list matches, or it targets the
   * wrong remote signature.
   */
  private static Method $method_addObjectProperty_17;
  /**
   * Four-String overload of addObjectProperty. The order of the four Strings in its lookup must
   * stay the same as in the interface declaration.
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
   * No-argument getChildren. Its String-taking overload is kept separately in _57.
   */
  private static Method $method_getChildren_56;
  /**
   * getChildren overload that takes one String. It is kept apart from _56 because a Method
   * identifies exactly one parameter list.
   */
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
  /**
   * getItemSublist(int, int). The three-argument form with a trailing String is _85.
   */
  private static Method $method_getItemSublist_84;
  /**
   * getItemSublist(int, int, String). The two leading ints come in the same order as in _84.
   */
  private static Method $method_getItemSublist_85;
  private static Method $method_getItems_86;
  private static Method $method_getItemsByClass_87;
  private static Method $method_getItemsByType_88;
  private static Method $method_getKeywords_89;
  private static Method $method_getLockedBy_90;
  private static Method $method_getMMAttribute_91;
  private static Method $method_getMMAttributes_92;
  /**
   * No-argument getMMPath. Its String-taking overload is _94.
   */
  private static Method $method_getMMPath_93;
  /**
   * getMMPath(String). It shares a name with _93 but is a separate remote signature.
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
   * No-argument getPath, resolved on FolderInterface. The String-taking getPath in _107 is
   * resolved on MetadataInterface instead, so the two overloads depend on different interfaces.
   */
  private static Method $method_getPath_106;
  /**
   * getPath(String), resolved on MetadataInterface. Renaming or retyping either getPath overload
   * breaks only its own lookup.
   */
  private static Method $method_getPath_107;
  private static Method $method_getPathUrl_108;
  private static Method $method_getPaths_109;
  private static Method $method_getPermission_110;
  /**
   * getPermissions(IdentityInterface). The overload that also takes a String array is _112.
   */
  private static Method $method_getPermissions_111;
  /**
   * getPermissions(IdentityInterface, String[]). The second parameter is an array type, so its
   * lookup names the array class, not String.
   */
  private static Method $method_getPermissions_112;
  /**
   * getPrompt takes no arguments. Its plural counterpart getPrompts is resolved right after it in
   * the initializer.
   */
  private static Method $method_getPrompt_116;
  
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
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // The third parameter is a primitive boolean, so the lookup uses Boolean.TYPE. Using the
      // Boolean wrapper class instead would not match and would throw NoSuchMethodException.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE });
      
      // addChild is resolved on MutableContainerInterface, which is not in the implements list. It
      // has to be declared by that interface or one of its superinterfaces, or class
      // initialization fails.
      $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      
      // The parameter is DocumentInterface exactly. The matching removeDocument lookup further
      // down uses the same parameter type.
      $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      
      $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The parameter is GroupInterface. removeGroup further down resolves against the same type,
      // so changing it in one place and not the other breaks only one of the pair.
      $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      
      // addHistory is resolved on MMFolderInterface with two String parameters, matched as a count
      // of two.
      $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      
      // addItem is resolved on FolderInterface. Its parameter is MetadataInterface, so the cached
      // MetadataInterface Class is reused here as a parameter type.
      $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // addNewItem(String, String) on FolderInterface. It has the same two-String shape as
      // newChild on PublicObjectContainerInterface, but the two are separate remote methods told
      // apart by name and declaring interface.
      $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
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
      
      $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      
      $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      
      // copyTo(FolderInterface, String) on MetadataInterface. moveTo further down takes only the
      // FolderInterface.
      $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // countAssociatedObjects(String). getAssociatedObjects on MMFolderInterface takes the same
      // single String but is resolved on a different interface.
      $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      
      $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // deleteAttributes takes a List, while deleteAttribute takes a single String. These are two
      // names, not overloads, so each has its own field by name.
      $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // deleteItem(MetadataInterface) on FolderInterface. removeItem further down has the same
      // parameter shape.
      $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // deleteSubfolder takes a String name, while addSubfolder takes a FolderInterface object.
      $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[0]);
      
      // The four findParent lookups on MMFolderInterface all take no arguments.
      $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
      
      $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[0]);
      
      $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
      
      $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
      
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
      
      $method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      
      $method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[0]);
      
      // getBinaryAttachment(String) and getBinaryFile(String) on the next line are separate names,
      // so they sit in separate fields even though their parameter lists are the same.
      $method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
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
      
      $method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[0]);
      
      $method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[0]);
      
      // getContentItems takes a primitive boolean, so the lookup uses Boolean.TYPE.
      $method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      
      $method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[0]);
      
      // getCreateDate and getModifyDate are resolved on MetadataInterface. The getContent*Date
      // pair is resolved on FolderInterface.
      $method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      
      $method_getDescription_66 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      
      $method_getDocuments_67 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[0]);
      
      // getEntityKey and getEntityURL that follow are no-argument lookups on MetadataInterface.
      $method_getEntityKey_68 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      
      $method_getEntityURL_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      
      $method_getExtensions_70 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      
      // getFolderType is resolved on FolderInterface. setFolderType further down takes a String.
      $method_getFolderType_71 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
      
      // The name is getGUID exactly. A lookup by name is case-sensitive, so getGuid would not
      // match.
      $method_getGUID_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      
      // getGeneralProperties is resolved on MMMetadataInterface. setGeneralProperties further down
      // takes a Map.
      $method_getGeneralProperties_73 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
      
      $method_getGroups_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[0]);
      
      // getHistory and getHistoryAsString are two names resolved on MMFolderInterface, both with
      // no arguments.
      $method_getHistory_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
      
      $method_getHistoryAsString_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
      
      // getIdentifier is resolved on PublicObjectInterface, not MetadataInterface.
      $method_getIdentifier_77 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[0]);
      
      $method_getIdentities_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      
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
      
      $method_getItemsByType_88 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_getKeywords_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      
      // getLockedBy pairs with the checkout and checkin lookups above, and all take no arguments.
      $method_getLockedBy_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[0]);
      
      // getMMAttribute(String) and getMMAttributes() are separate names on MMFolderInterface.
      $method_getMMAttribute_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_getMMAttributes_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
      
      // No-argument getMMPath. Its one-String overload follows.
      $method_getMMPath_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
      
      // getMMPath(String) is stored in _94 so that _93 keeps the no-argument overload.
      $method_getMMPath_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getMMUserAttributes takes no arguments. setMMUserAttributes further down takes a Map.
      $method_getMMUserAttributes_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
      
      $method_getModifyDate_96 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      
      // getName is resolved on PublicObjectInterface. setName further down is resolved on
      // MetadataInterface.
      $method_getName_97 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[0]);
      
      // getNote and getNoteAsString are two names with no arguments. addNote above takes a String.
      $method_getNote_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
      
      $method_getNoteAsString_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
      
      $method_getObjectProperties_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[0]);
      
      // getObjectURI and getPathUrl are resolved on PublicObjectInterface and take no arguments.
      $method_getObjectURI_101 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[0]);
      
      // getOwner is resolved on MMFolderInterface. setOwner further down takes a String.
      $method_getOwner_102 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
      
      // getParent takes no arguments. getParentPath on the next line takes a String.
      $method_getParent_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[0]);
      
      $method_getParentPath_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_getParents_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      
      // The no-argument getPath is resolved on FolderInterface, while the String overload on the
      // next line is resolved on MetadataInterface.
      $method_getPath_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
      
      // getPath(String) is resolved on MetadataInterface and kept in _107, separate from the
      // FolderInterface lookup in _106.
      $method_getPath_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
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
      
      $method_getPreviousVersionNames_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      
      $method_getPrimaryPropertyGroup_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[0]);
      
      // getProcessorInterface(String) on PublicObjectInterface. It pairs with
      // addProcessorInterface above.
      $method_getProcessorInterface_115 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getPrompt() and getPrompts() on the next line are two names on MetadataInterface, not
      // overloads.
      $method_getPrompt_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[0]);
      
      $method_getPrompts_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[0]);
      
      // getProperties is resolved on MMFolderInterface, not MMMetadataInterface. setProperties
      // further down is resolved on MMFolderInterface as well.
      $method_getProperties_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
      
      // getPropertyBag takes no arguments. updateFromBag near the end takes a
      // PropertyBagInterface.
      $method_getPropertyBag_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[0]);
      
      $method_getPropertySets_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[0]);
      
      $method_getPropertyTemplateName_121 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
      
      $method_getReadableUrl_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[0]);
      
      $method_getRemarksList_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      
      // getReposId and getReposKey are separate no-argument names on MetadataInterface.
      $method_getReposId_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      
      $method_getReposKey_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      
      // getRepository takes no arguments. setRepository further down takes a RepositoryInterface
      // from the information package.
      $method_getRepository_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      
      $method_getRepositoryEntity_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      
      $method_getRepositoryName_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[0]);
      
      $method_getResponsibleParties_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[0]);
      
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
      
      $method_getTextFile_135 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // getTotalNumberOfItems is resolved on FolderInterface and takes no arguments.
      $method_getTotalNumberOfItems_136 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[0]);
      
      $method_getTrackingId_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      
      $method_getType_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      
      // getTypeDescriptor is resolved on PublicObjectInterface. getType on the line above is
      // resolved on MetadataInterface.
      $method_getTypeDescriptor_139 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[0]);
      
      $method_getUsageVersion_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[0]);
      
      $method_getUsedByPrototypes_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[0]);
      
      // getUserProperties takes no arguments. setUserProperties further down takes a Map.
      $method_getUserProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
      
      $method_getUsingPrototype_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new Class[0]);
      
      // getVersion takes a String, unlike the no-argument version lookup at the end.
      $method_getVersion_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // hasDuplicate takes two Strings, while hasDuplicateSubfolder on the next line takes one.
      $method_hasDuplicate_145 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_hasDuplicateSubfolder_146 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // The parameter order is PublicObjectInterface first and then a primitive int, so the second
      // entry is Integer.TYPE.
      $method_insertChild_147 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), Integer.TYPE });
      
      // isAuthorized takes a single String.
      $method_isAuthorized_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_isCompatible_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new Class[0]);
      
      $method_isDeleted_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new Class[0]);
      
      $method_isDestroyed_151 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new Class[0]);
      
      $method_isEmpty_152 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new Class[0]);
      
      $method_isItemNameUnique_153 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // isLoggingEnabled takes a primitive int first and then a String. The int entry must be
      // Integer.TYPE.
      $method_isLoggingEnabled_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_isObjectAlive_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new Class[0]);
      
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
      
      $method_mapUrlToFilesystem_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // moveMembersOnOverflow is resolved on FolderInterface and takes no arguments.
      $method_moveMembersOnOverflow_162 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new Class[0]);
      
      // moveTo takes only a FolderInterface, while copyTo above also takes a String.
      $method_moveTo_163 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });
      
      // newChild(String, String) is resolved on PublicObjectContainerInterface, not on
      // FolderInterface.
      $method_newChild_164 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_newServiceObject_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      
      $method_refresh_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      
      // removeAccessControl uses the same AccessControlEntryInterface parameter as
      // addAccessControl.
      $method_removeAccessControl_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      
      // removeAssociation is resolved on MMFolderInterface with a MetadataInterface parameter,
      // matching addAssociation.
      $method_removeAssociation_168 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // removeChild is resolved on MutableContainerInterface, as are addChild and insertChild.
      $method_removeChild_169 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new Class[] { class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")) });
      
      $method_removeDocument_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new Class[] { class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")) });
      
      $method_removeExtension_171 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_removeGroup_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new Class[] { class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")) });
      
      $method_removeImplementor_173 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new Class[] { class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")) });
      
      // removeItem(MetadataInterface) on FolderInterface has the same parameter shape as
      // deleteItem, but the two are separate names.
      $method_removeItem_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      $method_removeKeyword_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_removeObjectProperty_176 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new Class[] { class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")) });
      
      // removePermissions(List, List) mirrors addPermissions.
      $method_removePermissions_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      $method_removePrompt_178 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      
      $method_removePropertySet_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new Class[] { class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")) });
      
      $method_removeResponsibleParty_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new Class[] { class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")) });
      
      // removeSubfolder takes a String, like deleteSubfolder, not a FolderInterface.
      $method_removeSubfolder_181 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_removeUsedByPrototype_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // removeUserAttribute(String) is resolved on MMFolderInterface.
      $method_removeUserAttribute_183 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // rollback takes no arguments, like commit and startTransaction.
      $method_rollback_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      
      // setAttribute(String, String) has the same shape as addAttribute but is a separate name.
      $method_setAttribute_185 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_setAttributes_186 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setContentCreateDate takes a java.util.Date, matched exactly. A java.sql type would not
      // match.
      $method_setContentCreateDate_187 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      
      // setContentModifyDate takes a java.util.Date, the same as the create-date setter.
      $method_setContentModifyDate_188 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new Class[] { class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date")) });
      
      // setDeleted takes no arguments, unlike most setters here.
      $method_setDeleted_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new Class[0]);
      
      $method_setDescription_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_setDocuments_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      $method_setExtensions_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      $method_setFolderType_193 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setGUID(String). The exact-case name must match the interface declaration.
      $method_setGUID_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setGeneralProperties takes a Map and is resolved on MMMetadataInterface.
      $method_setGeneralProperties_195 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      $method_setGroups_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setIndicatorDefined takes a String.
      $method_setIndicatorDefined_197 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_setKeywords_198 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // setMMAttribute(String, String) and setMMAttributes(Map) are two names on
      // MMFolderInterface.
      $method_setMMAttribute_199 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_setMMAttributes_200 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      $method_setMMUserAttributes_201 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      $method_setName_202 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      $method_setObjectProperties_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      $method_setOwner_204 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
      
      // setPermission(IdentityInterface, PermissionInterface) uses the same parameter order as
      // getPermission.
      $method_setPermission_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });
      
      // The parameter is PropertyGroupInterface, matched exactly.
      $method_setPrimaryPropertyGroup_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new Class[] { class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$("com.ralnoro.services.information.metadata.PropertyGroupInterface")) });
      
      $method_setPrompt_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new Class[] { class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")) });
      
      $method_setPrompts_208 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      $method_setProperties_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      $method_setRemarksList_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });
      
      // RepositoryInterface sits in com.ralnoro.services.information, one package above metadata.
      $method_setRepository_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });
      
      $method_setUserProperties_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });
      
      // setUsingPrototype(MetadataInterface) is the setter for getUsingPrototype.
      $method_setUsingPrototype_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      // startTransaction takes no arguments.
      $method_startTransaction_214 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      
      // toByteArray takes no arguments.
      $method_toByteArray_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new Class[0]);
      
      // transactionEvent takes a MetadataInterface, the same type addTransactionListener accepts.
      $method_transactionEvent_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });
      
      $method_uncheckout_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      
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
}
