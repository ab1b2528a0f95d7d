package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Client-side proxy for a reporting task living in another JVM. It implements every remote
 * interface, so callers can cast it to any of them. It holds one reflected Method per remote
 * operation, and these are all resolved once when the class is initialized.
 */
public final class ReportingTask_Stub extends RemoteStub
  implements ReportingTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * Shared by every instance, because it is static. It stays false until the static initializer
   * gets past the RemoteRef probe. A NoSuchMethodException from any later lookup in the same block
   * resets it to false.
   */
  private static boolean useNewInvoke;

  /**
   * The numeric suffix keeps each field name distinct even where two operations share a method
   * name, such as getMMPath_66 and getMMPath_67. Fields run in alphabetical order of the remote
   * method name.
   */
  private static Method $method_add_0;
  private static Method $method_addAccessControl_1;
  private static Method $method_addAssociation_2;
  private static Method $method_addAttribute_3;
  private static Method $method_addAttributes_4;
  private static Method $method_addBinaryAttachment_5;
  private static Method $method_addBinaryFile_6;
  private static Method $method_addExtension_7;
  private static Method $method_addHistory_8;
  private static Method $method_addItem_9;
  private static Method $method_addKeyword_10;
  private static Method $method_addNewItem_11;
  private static Method $method_addNote_12;
  private static Method $method_addPermissions_13;
  private static Method $method_addRemark_14;
  private static Method $method_addSubfolder_15;
  private static Method $method_addTextAttachment_16;
  private static Method $method_addTextFile_17;
  private static Method $method_addTransactionListener_18;
  private static Method $method_checkin_19;
  private static Method $method_checkout_20;
  private static Method $method_commit_21;
  private static Method $method_copyTo_22;
  private static Method $method_delete_23;
  private static Method $method_deleteAttribute_24;
  private static Method $method_deleteAttributes_25;
  private static Method $method_deleteItem_26;
  private static Method $method_deleteSubfolder_27;
  private static Method $method_findParentLifecycle_28;
  private static Method $method_findParentProject_29;
  private static Method $method_findParentVersion_30;
  private static Method $method_generateCode_31;
  private static Method $method_generateModelListDataset_32;
  private static Method $method_getAccessControls_33;
  private static Method $method_getAssociatedObjects_34;
  private static Method $method_getAttachmentContent_35;
  private static Method $method_getAttribute_36;
  private static Method $method_getAttributes_37;
  private static Method $method_getBinaryAttachment_38;
  private static Method $method_getBinaryFile_39;
  private static Method $method_getComparator_40;
  private static Method $method_getContent_41;
  private static Method $method_getContentItems_42;
  private static Method $method_getCreateDate_43;
  private static Method $method_getDescription_44;
  private static Method $method_getEntityKey_45;
  private static Method $method_getEntityURL_46;
  private static Method $method_getExtensions_47;
  private static Method $method_getFolderType_48;
  private static Method $method_getFrequency_49;
  private static Method $method_getGUID_50;
  private static Method $method_getGeneralProperties_51;
  private static Method $method_getHistory_52;
  private static Method $method_getHistoryAsString_53;
  private static Method $method_getIdentities_54;
  private static Method $method_getItem_55;
  private static Method $method_getItemByClass_56;
  private static Method $method_getItemByType_57;
  private static Method $method_getItems_58;
  private static Method $method_getItemsByClass_59;
  private static Method $method_getItemsByType_60;
  private static Method $method_getKeywords_61;
  private static Method $method_getLastTransformedBy_62;
  private static Method $method_getLastTransformedDate_63;
  private static Method $method_getMMAttribute_64;
  private static Method $method_getMMAttributes_65;
  /**
   * Overload pair. This one takes no arguments; the next takes one String. Swapping the two fields
   * would route a call to the other overload.
   */
  private static Method $method_getMMPath_66;
  private static Method $method_getMMPath_67;
  private static Method $method_getMMUserAttributes_68;
  private static Method $method_getModelIds_69;
  private static Method $method_getModelNames_70;
  private static Method $method_getModels_71;
  private static Method $method_getModifyDate_72;
  private static Method $method_getName_73;
  private static Method $method_getNote_74;
  private static Method $method_getNoteAsString_75;
  private static Method $method_getOwner_76;
  private static Method $method_getParent_77;
  private static Method $method_getParentPath_78;
  private static Method $method_getParents_79;
  /**
   * Overload pair resolved against different interfaces. The no-argument getPath comes from
   * FolderInterface, and the one-String getPath comes from MetadataInterface.
   */
  private static Method $method_getPath_80;
  private static Method $method_getPath_81;
  /**
   * Overload pair. The first takes no arguments and the second takes one String. Both are looked
   * up on MetadataInterface.
   */
  private static Method $method_getPathUrl_82;
  private static Method $method_getPathUrl_83;
  private static Method $method_getPaths_84;
  private static Method $method_getPermission_85;
  /**
   * Overload pair. The first takes only an IdentityInterface; the second takes an
   * IdentityInterface followed by a String array.
   */
  private static Method $method_getPermissions_86;
  private static Method $method_getPermissions_87;
  private static Method $method_getPostCode_88;
  private static Method $method_getPreCode_89;
  private static Method $method_getPreviousVersionNames_90;
  private static Method $method_getProperties_91;
  private static Method $method_getPropertyTemplateName_92;
  private static Method $method_getRemarksList_93;
  private static Method $method_getReportCodeDirectoryPath_94;
  private static Method $method_getReportTemplateDirectoryPath_95;
  private static Method $method_getReportType_96;
  private static Method $method_getReportURL_97;
  private static Method $method_getReposId_98;
  private static Method $method_getReposKey_99;
  private static Method $method_getRepository_100;
  private static Method $method_getRepositoryEntity_101;
  private static Method $method_getSASCode_102;
  private static Method $method_getSASLog_103;
  private static Method $method_getSASOutput_104;
  private static Method $method_getServerName_105;
  private static Method $method_getSubfolder_106;
  /**
   * Overload pair. The no-argument getSubfolders comes from FolderInterface; the one taking a
   * boolean comes from MMFolderInterface.
   */
  private static Method $method_getSubfolders_107;
  private static Method $method_getSubfolders_108;
  private static Method $method_getTemplate_109;
  private static Method $method_getTemplateName_110;
  private static Method $method_getTextAttachment_111;
  private static Method $method_getType_115;

  /**
   * Runs once, during class initialization and before any instance exists. Every Method is
   * resolved here rather than on each call. A SecurityException or other unchecked exception from
   * getMethod is not caught below, so it would abort class initialization.
   */
  static
  {
    // Only NoSuchMethodException is caught. Every lookup in this block shares this handler, so one
    // missing method anywhere has the same effect as a failed probe.
    try
    {
      // probe for RemoteRef.invoke(Remote, Method, Object[], long) to pick the invocation style
      (class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"))).
        getMethod("invoke", new Class[] { (class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote"))), (
      class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method"))), (
      array$Ljava$lang$Object != null ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;"))), Long.TYPE });
      // Reached only if the probe above found the method, because getMethod throws before this
      // assignment when it is absent. The lookups after this line can still reset the flag through
      // the catch.
      useNewInvoke = true;

      // Each Class reference is read from its cache field when already set. Otherwise it is looked
      // up by name once and stored in that field, so the many later uses of the same interface
      // reuse it. An empty Class array selects the overload with no parameters.
      $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("add", new Class[0]);

      // The parameter type must name the exact declared type, AccessControlEntryInterface.
      // Class.getMethod matches parameter types exactly and does not accept a subtype or
      // supertype.
      $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? 
        class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });

      // Resolved against MMFolderInterface, not MetadataInterface. The MetadataInterface here is
      // the parameter type, not the interface being searched.
      $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      // Two String parameters, given in declaration order. Class.getMethod compares the parameter
      // list position by position.
      $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      // The Map parameter is given as the raw java.util.Map class. Generic type arguments are
      // erased, so the same class stands for any Map element types.
      $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      // The three parameter types must appear in this order: InputStreamAdapter, String, Map. Any
      // other order fails the lookup.
      $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addBinaryAttachment", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : 
        (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });

      // The third parameter is the primitive boolean, so Boolean.TYPE is used here. Boolean.class
      // would name the wrapper type, match nothing, and send control to the catch.
      $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addBinaryFile", new Class[] { class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : 
        (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), 
        Boolean.TYPE });

      // Three String parameters. An overload with a different number of Strings would not match
      // this lookup.
      $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addHistory", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      // Looked up on FolderInterface. Class.getMethod on an interface also searches its
      // superinterfaces, so the search starts from the interface that declares or inherits this
      // method.
      $method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("addItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Two String parameters, resolved on FolderInterface.
      $method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("addNewItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addNote", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Both List parameters are given as the raw java.util.List class, because erasure removes
      // any element type. removePermissions further down uses the same two-List shape.
      $method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addPermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (
        class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });

      $method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addRemark", new Class[] { class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : 
        (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")) });

      $method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("addSubfolder", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : 
        (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });

      // Uses ReaderAdapter where the binary-attachment variant uses InputStreamAdapter. The
      // parameter order is adapter, String, Map.
      $method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addTextAttachment", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : 
        (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))) });

      // Ends with a primitive boolean, given as Boolean.TYPE. This is the same shape as
      // addBinaryFile except for the ReaderAdapter first parameter.
      $method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("addTextFile", new Class[] { class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : 
        (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), 
        Boolean.TYPE });

      // The parameter type is MetadataInterface itself, and the lookup is on MetadataInterface
      // too.
      $method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("addTransactionListener", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("checkin", new Class[0]);

      $method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("checkout", new Class[0]);

      $method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("commit", new Class[0]);

      // The parameter order is FolderInterface, then String. getMethod would not find a method
      // declared with these types reversed.
      $method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("copyTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("delete", new Class[0]);

      $method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("deleteAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("deleteAttributes", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });

      // Takes a MetadataInterface argument, while deleteSubfolder below takes a String. Each
      // lookup must keep its own parameter type.
      $method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("deleteItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("deleteSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("findParentLifecycle", new Class[0]);

      $method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("findParentProject", new Class[0]);

      $method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("findParentVersion", new Class[0]);

      // Resolved on TransformationInterface, which does not appear in this class's implements
      // list.
      $method_generateCode_31 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("generateCode", new Class[0]);

      // One of the operations declared directly on ReportingTaskInterface.
      $method_generateModelListDataset_32 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("generateModelListDataset", new Class[0]);

      $method_getAccessControls_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getAccessControls", new Class[0]);

      // One String parameter, resolved on MMFolderInterface.
      $method_getAssociatedObjects_34 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getAssociatedObjects", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getAttachmentContent_35 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getAttachmentContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getAttributes", new Class[0]);

      $method_getBinaryAttachment_38 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getBinaryAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getBinaryFile_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getBinaryFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Resolved on MMMetadataInterface, which does not appear in this class's implements list.
      $method_getComparator_40 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).
        getMethod("getComparator", new Class[0]);

      $method_getContent_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getContent", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // A single primitive boolean parameter, so Boolean.TYPE is used rather than Boolean.class.
      $method_getContentItems_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getContentItems", new Class[] { Boolean.TYPE });

      $method_getCreateDate_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getCreateDate", new Class[0]);

      $method_getDescription_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getDescription", new Class[0]);

      $method_getEntityKey_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getEntityKey", new Class[0]);

      $method_getEntityURL_46 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getEntityURL", new Class[0]);

      $method_getExtensions_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getExtensions", new Class[0]);

      // Resolved on FolderInterface, paired with setFolderType further down.
      $method_getFolderType_48 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getFolderType", new Class[0]);

      // Resolved on TransformationInterface, like the other transformation getters that follow.
      $method_getFrequency_49 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getFrequency", new Class[0]);

      $method_getGUID_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getGUID", new Class[0]);

      // Resolved on MMMetadataInterface, paired with setGeneralProperties further down.
      $method_getGeneralProperties_51 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).
        getMethod("getGeneralProperties", new Class[0]);

      $method_getHistory_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getHistory", new Class[0]);

      $method_getHistoryAsString_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getHistoryAsString", new Class[0]);

      $method_getIdentities_54 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getIdentities", new Class[0]);

      $method_getItem_55 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItem", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Two parameters in the order String, then java.lang.Class. Passing Class as the type
      // literal makes the remote method take a Class object as an argument.
      $method_getItemByClass_56 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItemByClass", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))) });

      // Same name pattern as getItemByClass, but here both parameters are Strings.
      $method_getItemByType_57 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItemByType", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_getItems_58 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItems", new Class[0]);

      // A single java.lang.Class parameter. Compare getItemsByType below, which takes a String.
      $method_getItemsByClass_59 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItemsByClass", new Class[] { class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class")) });

      $method_getItemsByType_60 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getItemsByType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getKeywords_61 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getKeywords", new Class[0]);

      $method_getLastTransformedBy_62 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getLastTransformedBy", new Class[0]);

      $method_getLastTransformedDate_63 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getLastTransformedDate", new Class[0]);

      // One String parameter, resolved on MMFolderInterface.
      $method_getMMAttribute_64 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getMMAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getMMAttributes_65 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getMMAttributes", new Class[0]);

      // The getMMPath overload with no arguments. The next lookup is the one-String overload; each
      // has its own field.
      $method_getMMPath_66 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getMMPath", new Class[0]);

      // Same name as the lookup above. Only the String parameter list tells the two apart.
      $method_getMMPath_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getMMPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getMMUserAttributes_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getMMUserAttributes", new Class[0]);

      // getModelIds, getModelNames and getModels are all looked up on TransformationInterface with
      // no parameters.
      $method_getModelIds_69 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getModelIds", new Class[0]);

      $method_getModelNames_70 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getModelNames", new Class[0]);

      $method_getModels_71 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getModels", new Class[0]);

      $method_getModifyDate_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getModifyDate", new Class[0]);

      $method_getName_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getName", new Class[0]);

      $method_getNote_74 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getNote", new Class[0]);

      $method_getNoteAsString_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getNoteAsString", new Class[0]);

      $method_getOwner_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getOwner", new Class[0]);

      // The no-argument getParent comes from FolderInterface, while getParentPath below comes from
      // MetadataInterface.
      $method_getParent_77 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getParent", new Class[0]);

      // Takes one String parameter. Compare getParents below, which takes none.
      $method_getParentPath_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getParentPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getParents_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getParents", new Class[0]);

      // getPath with no arguments is looked up on FolderInterface. The one-String getPath that
      // follows is looked up on MetadataInterface.
      $method_getPath_80 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getPath", new Class[0]);

      // Resolved on MetadataInterface, not FolderInterface, because that is where the one-String
      // getPath is looked up.
      $method_getPath_81 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPath", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // getPathUrl with no arguments. The next lookup is the one-String overload.
      $method_getPathUrl_82 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPathUrl", new Class[0]);

      $method_getPathUrl_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPathUrl", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Takes one String parameter, resolved on MetadataInterface.
      $method_getPaths_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPaths", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // The parameter order is IdentityInterface, then PermissionInterface. PermissionInterface
      // comes from the security package, not the metadata package.
      $method_getPermission_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : 
        (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? 
        class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });

      // The one-argument getPermissions. The lookup that follows adds a String-array parameter.
      $method_getPermissions_86 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : 
        (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")) });

      // The String array is named by its binary name "[Ljava.lang.String;". The leading bracket
      // marks one array dimension, so this is String[].
      $method_getPermissions_87 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPermissions", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? 
        array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;")) });

      // getPostCode and getPreCode are both looked up on TransformationInterface, paired with
      // setPostCode and setPreCode further down.
      $method_getPostCode_88 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getPostCode", new Class[0]);

      $method_getPreCode_89 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getPreCode", new Class[0]);

      $method_getPreviousVersionNames_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getPreviousVersionNames", new Class[0]);

      // Resolved on MMFolderInterface, paired with setProperties further down.
      $method_getProperties_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getProperties", new Class[0]);

      $method_getPropertyTemplateName_92 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getPropertyTemplateName", new Class[0]);

      $method_getRemarksList_93 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getRemarksList", new Class[0]);

      // The next four lookups are declared directly on ReportingTaskInterface, and all take no
      // arguments.
      $method_getReportCodeDirectoryPath_94 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getReportCodeDirectoryPath", new Class[0]);

      $method_getReportTemplateDirectoryPath_95 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getReportTemplateDirectoryPath", new Class[0]);

      $method_getReportType_96 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getReportType", new Class[0]);

      $method_getReportURL_97 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getReportURL", new Class[0]);

      // getReposId and getReposKey are separate operations, each with its own field.
      $method_getReposId_98 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getReposId", new Class[0]);

      $method_getReposKey_99 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getReposKey", new Class[0]);

      $method_getRepository_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getRepository", new Class[0]);

      $method_getRepositoryEntity_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getRepositoryEntity", new Class[0]);

      // The code, log and output getters are all looked up on TransformationInterface with no
      // parameters.
      $method_getSASCode_102 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getSASCode", new Class[0]);

      $method_getSASLog_103 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getSASLog", new Class[0]);

      $method_getSASOutput_104 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getSASOutput", new Class[0]);

      $method_getServerName_105 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getServerName", new Class[0]);

      // The one-String getSubfolder. Compare getSubfolders, which has a no-argument form and a
      // boolean form.
      $method_getSubfolder_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // getSubfolders with no arguments comes from FolderInterface. The boolean overload that
      // follows comes from MMFolderInterface.
      $method_getSubfolders_107 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("getSubfolders", new Class[0]);

      // Same name as the lookup above. It differs in its primitive boolean parameter and in the
      // interface it is resolved against.
      $method_getSubfolders_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getSubfolders", new Class[] { Boolean.TYPE });

      // getTemplate and getTemplateName are declared directly on ReportingTaskInterface.
      $method_getTemplate_109 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getTemplate", new Class[0]);

      $method_getTemplateName_110 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("getTemplateName", new Class[0]);

      // getTextAttachment and getTextFile each take one String and are resolved on
      // MMFolderInterface.
      $method_getTextAttachment_111 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getTextAttachment", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getTextFile_112 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getTextFile", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_getTrackingId_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getTrackingId", new Class[0]);

      $method_getTransformationCode_114 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("getTransformationCode", new Class[0]);

      $method_getType_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getType", new Class[0]);

      $method_getUserProperties_116 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("getUserProperties", new Class[0]);

      // getVersion takes one String. The no-argument operation near the end of the block is named
      // version.
      $method_getVersion_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("getVersion", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // One String parameter.
      $method_isAuthorized_118 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("isAuthorized", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // The first parameter is the primitive int, so Integer.TYPE is used. Integer.class would
      // name the wrapper type and fail the lookup.
      $method_isLoggingEnabled_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      // Four parameters in the order int, String, String, Throwable. The Throwable is looked up as
      // java.lang.Throwable, so it must be declared with exactly that type.
      $method_logMessage_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("logMessage", new Class[] { Integer.TYPE, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (class$java$lang$Throwable != null ? class$java$lang$Throwable : 
        (class$java$lang$Throwable = class$("java.lang.Throwable"))) });

      $method_makeSubfolder_121 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("makeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // mapNameToFilesystem and mapUrlToFilesystem below share the shape int, String, String. They
      // stay separate because their names differ.
      $method_mapNameToFilesystem_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_mapUrlToFilesystem_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      // Takes only a FolderInterface. copyTo above takes a FolderInterface followed by a String.
      $method_moveTo_124 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("moveTo", new Class[] { class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")) });

      $method_newServiceObject_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("newServiceObject", new Class[0]);

      $method_refresh_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("refresh", new Class[0]);

      // Same parameter type as addAccessControl, AccessControlEntryInterface.
      $method_removeAccessControl_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("removeAccessControl", new Class[] { class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? 
        class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });

      // Resolved on MMFolderInterface, like addAssociation, with a MetadataInterface parameter.
      $method_removeAssociation_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("removeAssociation", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_removeExtension_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("removeExtension", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Resolved on FolderInterface with a MetadataInterface parameter, like addItem and
      // deleteItem.
      $method_removeItem_130 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("removeItem", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_removeKeyword_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("removeKeyword", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Same two raw List parameters as addPermissions.
      $method_removePermissions_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("removePermissions", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (
        class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))) });

      $method_removeSubfolder_133 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("removeSubfolder", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // One String parameter, resolved on MMFolderInterface.
      $method_removeUserAttribute_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("removeUserAttribute", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_rollback_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("rollback", new Class[0]);

      // Two String parameters. Compare setMMAttribute further down, which has the same shape but
      // is looked up on MMFolderInterface.
      $method_setAttribute_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_setAttributes_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      // "[[Ljava.lang.String;" is the binary name of a two-dimensional String array, String[][].
      // Its cache field is separate from the one-dimensional String[] field used for
      // getPermissions.
      $method_setDSInfo_138 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).
        getMethod("setDSInfo", new Class[] { array$$Ljava$lang$String != null ? array$$Ljava$lang$String : 
        (array$$Ljava$lang$String = class$("[[Ljava.lang.String;")) });

      // One String parameter.
      $method_setDescription_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setDescription", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_setFolderType_140 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).
        getMethod("setFolderType", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_setGUID_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setGUID", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Resolved on MMMetadataInterface, like getGeneralProperties, with a raw Map parameter.
      $method_setGeneralProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).
        getMethod("setGeneralProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      // The keyword list is looked up as the raw List class.
      $method_setKeywords_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setKeywords", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });

      // Two String parameters, resolved on MMFolderInterface rather than MetadataInterface.
      $method_setMMAttribute_144 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setMMAttribute", new Class[] { (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))), (
        class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))) });

      $method_setMMAttributes_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setMMAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      $method_setMMUserAttributes_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setMMUserAttributes", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      // Resolved on TransformationInterface with a raw List parameter.
      $method_setModels_147 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("setModels", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });

      $method_setName_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setName", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // One String parameter, resolved on MMFolderInterface.
      $method_setOwner_149 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setOwner", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      // Same parameter order as getPermission: IdentityInterface, then PermissionInterface.
      $method_setPermission_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setPermission", new Class[] { class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : 
        (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? 
        class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")) });

      // setPostCode and setPreCode each take one String and are resolved on
      // TransformationInterface.
      $method_setPostCode_151 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("setPostCode", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_setPreCode_152 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).
        getMethod("setPreCode", new Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });

      $method_setProperties_153 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      $method_setRemarksList_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setRemarksList", new Class[] { class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")) });

      // RepositoryInterface is in com.ralnoro.services.information, one package above the metadata
      // interfaces used elsewhere in this block.
      $method_setRepository_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("setRepository", new Class[] { class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : 
        (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface")) });

      // Resolved on MMFolderInterface with a raw Map parameter.
      $method_setUserProperties_156 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).
        getMethod("setUserProperties", new Class[] { class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")) });

      // startTransaction, uncheckout, update and version all take no arguments.
      $method_startTransaction_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("startTransaction", new Class[0]);

      // The parameter is a MetadataInterface, the same type as the one this method is looked up
      // on.
      $method_transactionEvent_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("transactionEvent", new Class[] { class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : 
        (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")) });

      $method_uncheckout_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("uncheckout", new Class[0]);

      $method_update_160 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("update", new Class[0]);

      // Last lookup in the block. useNewInvoke keeps the true value set above only if control
      // reaches the end of the try without an exception.
      $method_version_161 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).
        getMethod("version", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
      // Fields assigned before the failing lookup keep their values; fields after it stay null.
      // The flag is cleared whichever lookup failed, including the RemoteRef probe.
      useNewInvoke = false;
    }
  }

}
