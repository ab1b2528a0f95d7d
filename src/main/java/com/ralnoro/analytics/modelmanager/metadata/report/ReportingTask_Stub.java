package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.rmi.server.RemoteObject;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.services.information.RepositoryInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Remote stub class for the reporting task.
 * Holds the remote operation table, the hash and version constants, and the
 * cached method and class references that the stub uses to call the remote object.
 */
public final class ReportingTask_Stub extends
		RemoteStub implements ReportingTaskInterface, MMFolderInterface,
		FolderInterface, MetadataInterface, Remote
{
	/**
	 * Operation table for the stub. Each entry's position is the operation number passed to
	 * RemoteRef.newCall in the older call protocol, so the order is part of the contract between
	 * the two ends. Inserting, removing or reordering an entry renumbers every entry after it, and
	 * the receiving side must be changed to match. Entries are sorted by method name in plain
	 * character-code order, with uppercase before lowercase, and then by parameter list. That is
	 * why "getGUID" sits before "getGeneralProperties" and "setDSInfo" before "setDescription".
	 * There are 162 entries, numbered 0 through 161.
	 */
	private static final Operation[] operations = {
		new Operation("void add()"),
		new Operation("void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void addAttribute(java.lang.String, java.lang.String)"),
		new Operation("void addAttributes(java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)"),
		new Operation("void addExtension(java.lang.String, java.lang.String, java.lang.String)"),
		new Operation("void addHistory(java.lang.String, java.lang.String)"),
		new Operation("void addItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void addKeyword(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String, java.lang.String)"),
		new Operation("void addNote(java.lang.String)"),
		new Operation("void addPermissions(java.util.List, java.util.List)"),
		new Operation("void addRemark(com.ralnoro.services.information.metadata.RemarksInterface)"),
		new Operation("void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)"),
		new Operation("void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void checkin()"),
		new Operation("void checkout()"),
		new Operation("void commit()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)"),
		new Operation("void delete()"),
		new Operation("void deleteAttribute(java.lang.String)"),
		new Operation("void deleteAttributes(java.util.List)"),
		new Operation("void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void deleteSubfolder(java.lang.String)"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()"),
		new Operation("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()"),
		new Operation("java.lang.String generateCode()"),
		new Operation("java.lang.String generateModelListDataset()[]"),
		new Operation("java.util.List getAccessControls()"),
		new Operation("java.util.List getAssociatedObjects(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String)"),
		new Operation("java.lang.String getAttribute(java.lang.String)"),
		new Operation("java.util.Map getAttributes()"),
		new Operation("java.io.InputStream getBinaryAttachment(java.lang.String)"),
		new Operation("java.io.InputStream getBinaryFile(java.lang.String)"),
		new Operation("java.util.Comparator getComparator()"),
		new Operation("com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String)"),
		new Operation("java.util.List getContentItems(boolean)"),
		new Operation("java.util.Date getCreateDate()"),
		new Operation("java.lang.String getDescription()"),
		new Operation("java.lang.String getEntityKey()"),
		new Operation("java.lang.String getEntityURL()"),
		new Operation("java.util.List getExtensions()"),
		new Operation("java.lang.String getFolderType()"),
		new Operation("com.ralnoro.analytics.modelmanager.core.Frequency getFrequency()"),
		new Operation("java.lang.String getGUID()"),
		new Operation("java.util.Map getGeneralProperties()"),
		new Operation("java.util.List getHistory()"),
		new Operation("java.lang.String getHistoryAsString()"),
		new Operation("java.util.List getIdentities()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String, java.lang.Class)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String, java.lang.String)"),
		new Operation("java.util.List getItems()"),
		new Operation("java.util.List getItemsByClass(java.lang.Class)"),
		new Operation("java.util.List getItemsByType(java.lang.String)"),
		new Operation("java.util.List getKeywords()"),
		new Operation("java.lang.String getLastTransformedBy()"),
		new Operation("java.lang.Long getLastTransformedDate()"),
		new Operation("java.lang.String getMMAttribute(java.lang.String)"),
		new Operation("java.util.Map getMMAttributes()"),
		new Operation("java.lang.String getMMPath()"),
		new Operation("java.lang.String getMMPath(java.lang.String)"),
		new Operation("java.util.Map getMMUserAttributes()"),
		new Operation("java.util.List getModelIds()"),
		new Operation("java.util.List getModelNames()"),
		new Operation("java.util.List getModels()"),
		new Operation("java.util.Date getModifyDate()"),
		new Operation("java.lang.String getName()"),
		new Operation("java.util.List getNote()"),
		new Operation("java.lang.String getNoteAsString()"),
		new Operation("java.lang.String getOwner()"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
		new Operation("java.lang.String getParentPath(java.lang.String)"),
		new Operation("java.util.List getParents()"),
		new Operation("java.lang.String getPath()"),
		new Operation("java.lang.String getPath(java.lang.String)"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
		new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
		new Operation("java.util.List getPaths(java.lang.String)"),
		new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
		new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
		new Operation("java.lang.String getPostCode()"),
		new Operation("java.lang.String getPreCode()"),
		new Operation("java.util.List getPreviousVersionNames()"),
		new Operation("java.util.Map getProperties()"),
		new Operation("java.lang.String getPropertyTemplateName()"),
		new Operation("java.util.List getRemarksList()"),
		new Operation("java.lang.String getReportCodeDirectoryPath()"),
		new Operation("java.lang.String getReportTemplateDirectoryPath()"),
		new Operation("com.ralnoro.analytics.modelmanager.core.ReportType getReportType()"),
		new Operation("java.lang.String getReportURL()"),
		new Operation("java.lang.String getReposId()"),
		new Operation("java.lang.String getReposKey()"),
		new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
		new Operation("java.lang.Object getRepositoryEntity()"),
		new Operation("java.lang.String getSASCode()"),
		new Operation("java.lang.String getSASLog()"),
		new Operation("java.lang.String getSASOutput()"),
		new Operation("java.lang.String getServerName()"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
		new Operation("java.util.List getSubfolders()"),
		new Operation("java.util.List getSubfolders(boolean)"),
		new Operation("com.ralnoro.analytics.modelmanager.core.template.ReportTemplate getTemplate()"),
		new Operation("java.lang.String getTemplateName()"),
		new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
		new Operation("java.io.Reader getTextFile(java.lang.String)"),
		new Operation("int getTrackingId()"),
		new Operation("java.util.List getTransformationCode()"),
		new Operation("java.lang.String getType()"),
		new Operation("java.util.Map getUserProperties()"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
		new Operation("boolean isAuthorized(java.lang.String)"),
		new Operation("boolean isLoggingEnabled(int, java.lang.String)"),
		new Operation("void logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)"),
		new Operation("com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String)"),
		new Operation("java.lang.String mapNameToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("java.lang.String mapUrlToFilesystem(int, java.lang.String, java.lang.String)"),
		new Operation("void moveTo(com.ralnoro.services.information.metadata.FolderInterface)"),
		new Operation("java.lang.Object newServiceObject()"),
		new Operation("void refresh()"),
		new Operation("void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)"),
		new Operation("void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void removeExtension(java.lang.String)"),
		new Operation("void removeItem(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void removeKeyword(java.lang.String)"),
		new Operation("void removePermissions(java.util.List, java.util.List)"),
		new Operation("void removeSubfolder(java.lang.String)"),
		new Operation("void removeUserAttribute(java.lang.String)"),
		new Operation("void rollback()"),
		new Operation("void setAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setAttributes(java.util.Map)"),
		new Operation("void setDSInfo(java.lang.String[][])"),
		new Operation("void setDescription(java.lang.String)"),
		new Operation("void setFolderType(java.lang.String)"),
		new Operation("void setGUID(java.lang.String)"),
		new Operation("void setGeneralProperties(java.util.Map)"),
		new Operation("void setKeywords(java.util.List)"),
		new Operation("void setMMAttribute(java.lang.String, java.lang.String)"),
		new Operation("void setMMAttributes(java.util.Map)"),
		new Operation("void setMMUserAttributes(java.util.Map)"),
		new Operation("void setModels(java.util.List)"),
		new Operation("void setName(java.lang.String)"),
		new Operation("void setOwner(java.lang.String)"),
		new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
		new Operation("void setPostCode(java.lang.String)"),
		new Operation("void setPreCode(java.lang.String)"),
		new Operation("void setProperties(java.util.Map)"),
		new Operation("void setRemarksList(java.util.List)"),
		new Operation("void setRepository(com.ralnoro.services.information.RepositoryInterface)"),
		new Operation("void setUserProperties(java.util.Map)"),
		new Operation("com.ralnoro.services.information.metadata.MetadataInterface startTransaction()"),
		new Operation("void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)"),
		new Operation("void uncheckout()"),
		new Operation("void update()"),
		new Operation("void version()")
	};

	/* indicate compatibility with the original stub class for binary */
	// compatibility
	private static final long serialVersionUID = 2;
	
	/* interface hash */
	private static final long interfaceHash = -2076132972007080489L;

	/* Flag for indicating method of communicating to skeleton. */
	private static boolean useNewInvoke;
	

	// 		java.lang.reflect.Method methods for each remote method.
	private static Method $method_add_0;

	/**
	 * The numeric suffix on each cached Method field equals the index of the matching entry in the
	 * operations table. For example, $method_add_0 pairs with "void add()" at index 0, and this
	 * field pairs with index 1. Keep the fields and the table in step when a method is added or
	 * removed, or a suffix will point at the wrong operation.
	 */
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

	/**
	 * Pairs with index 32. Its signature string puts the brackets after the parameter list, and in
	 * Java that form declares a String[] return, not a String.
	 */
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

	private static Method $method_getMMPath_66;

	/**
	 * Overloads get separate fields and separate indexes. Index 66 is getMMPath() and index 67 is
	 * getMMPath(String), with the empty parameter list sorting first.
	 */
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

	private static Method $method_getPath_80;

	/**
	 * Same overload rule: getPath() is 80 and getPath(String) is 81.
	 */
	private static Method $method_getPath_81;

	private static Method $method_getPathUrl_82;

	/**
	 * getPathUrl() is 82 and getPathUrl(String) is 83, following the same order as the getPath
	 * pair just before them.
	 */
	private static Method $method_getPathUrl_83;

	private static Method $method_getPaths_84;

	private static Method $method_getPermission_85;

	private static Method $method_getPermissions_86;

	/**
	 * Index 86 takes only an IdentityInterface, and index 87 takes an IdentityInterface plus a
	 * String[]. The shorter parameter list sorts first.
	 */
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

	private static Method $method_getSubfolders_107;

	/**
	 * getSubfolders() is 107 and getSubfolders(boolean) is 108. getSubfolder(String) at 106 comes
	 * before both because its name is a prefix of theirs.
	 */
	private static Method $method_getSubfolders_108;

	private static Method $method_getTemplate_109;

	private static Method $method_getTemplateName_110;

	private static Method $method_getTextAttachment_111;

	private static Method $method_getTextFile_112;

	private static Method $method_getTrackingId_113;

	private static Method $method_getTransformationCode_114;

	private static Method $method_getType_115;

	private static Method $method_getUserProperties_116;

	private static Method $method_getVersion_117;

	private static Method $method_isAuthorized_118;

	private static Method $method_isLoggingEnabled_119;

	private static Method $method_logMessage_120;

	private static Method $method_makeSubfolder_121;

	private static Method $method_mapNameToFilesystem_122;

	private static Method $method_mapUrlToFilesystem_123;

	private static Method $method_moveTo_124;

	private static Method $method_newServiceObject_125;

	private static Method $method_refresh_126;

	private static Method $method_removeAccessControl_127;

	private static Method $method_removeAssociation_128;

	private static Method $method_removeExtension_129;

	private static Method $method_removeItem_130;

	private static Method $method_removeKeyword_131;

	private static Method $method_removePermissions_132;

	private static Method $method_removeSubfolder_133;

	private static Method $method_removeUserAttribute_134;

	private static Method $method_rollback_135;

	private static Method $method_setAttribute_136;

	private static Method $method_setAttributes_137;

	private static Method $method_setDSInfo_138;

	private static Method $method_setDescription_139;

	private static Method $method_setFolderType_140;

	private static Method $method_setGUID_141;

	private static Method $method_setGeneralProperties_142;

	private static Method $method_setKeywords_143;

	private static Method $method_setMMAttribute_144;

	private static Method $method_setMMAttributes_145;

	private static Method $method_setMMUserAttributes_146;

	private static Method $method_setModels_147;

	private static Method $method_setName_148;

	private static Method $method_setOwner_149;

	private static Method $method_setPermission_150;

	private static Method $method_setPostCode_151;

	private static Method $method_setPreCode_152;

	private static Method $method_setProperties_153;

	private static Method $method_setRemarksList_154;

	private static Method $method_setRepository_155;

	private static Method $method_setUserProperties_156;

	private static Method $method_startTransaction_157;

	private static Method $method_transactionEvent_158;

	private static Method $method_uncheckout_159;

	private static Method $method_update_160;

	/**
	 * Last entry, index 161. The count of cached Method fields, 162, matches the number of entries
	 * in the operations table.
	 */
	private static Method $method_version_161;

	/**
	 * These fields hold Class objects for types that appear in the remote signatures or in the RMI
	 * call machinery. They are static, non-final and package-private, so each one is null until
	 * something assigns it.
	 */
	static Class class$java$rmi$server$RemoteRef;

	static Class class$java$rmi$Remote;

	static Class class$java$lang$reflect$Method;

	static Class array$Ljava$lang$Object;

	static Class class$com$sas$services$information$metadata$MetadataInterface;

	static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;

	static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;

	static Class class$java$lang$String;

	static Class class$java$util$Map;

	static Class class$com$sas$io$InputStreamAdapter;

	static Class class$com$sas$services$information$metadata$FolderInterface;

	static Class class$java$util$List;

	static Class class$com$sas$services$information$metadata$RemarksInterface;

	static Class class$com$sas$io$ReaderAdapter;

	static Class class$com$sas$analytics$modelmanager$metadata$TransformationInterface;

	static Class class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface;

	static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;

	static Class class$java$lang$Class;

	static Class class$com$sas$services$information$metadata$IdentityInterface;

	static Class class$com$sas$services$security$PermissionInterface;

	/**
	 * array$Ljava$lang$String and array$$Ljava$lang$String differ only by one dollar sign. They
	 * are separate fields, so do not merge them or rename one to match the other.
	 */
	static Class array$Ljava$lang$String;

	static Class class$java$lang$Throwable;
	
	static Class array$$Ljava$lang$String;

	static Class class$com$sas$services$information$RepositoryInterface;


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

    /**
     * Leaves the remote reference unset, so any call through this instance needs ref filled in
     * first.
     */
    public ReportingTask_Stub()
    {
    }

    /**
     * All calls are routed through this reference.
     */
    public ReportingTask_Stub(RemoteRef ref) 
    {
		super(ref);
    }

    /**
     * Takes no arguments, so the reflective path passes null for the argument array and the
     * numbered path writes nothing to the call stream.
     */
    public void add() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
		try 
		{
		    if (useNewInvoke) 
		    {
		    	// The long identifies the method to the remote side. It must match the server for
		    	// this exact signature, so renaming or retyping the method requires a new value.
		    	ref.invoke(this, $method_add_0, null, 7442693827464960371L);
		    } 
		    else 
		    {
				// The operation number selects the method on the remote side and must keep its
				// position; 0 here and 21 for commit. The second long is the same in every method
				// of this class and must match the server's value.
				RemoteCall call = ref.newCall(this, operations, 0, -2076132972007080489L);
	
				// Sends the call and waits for the remote method to finish. A remote failure is
				// thrown from here.
				ref.invoke(call);
				ref.done(call);
		    }
		} 
		catch (RuntimeException e) 
		{
		    // Runtime exceptions and the two declared checked exceptions are rethrown unchanged.
		    // The final clause must stay last, because Java rejects a catch that can never be
		    // reached.
		    throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
		    throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
		    throw e;
		} 
		catch (Exception e) 
		{
		    // Any other checked exception is not declared by this method, so it is wrapped in the
		    // RMI unchecked-call exception and keeps the cause.
		    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The argument array must list the parameters in declaration order.
				ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
			} 
			else 
			{
				// Operation 1 matches the $method_addAccessControl_1 slot.
				RemoteCall call = ref.newCall(this, operations, 1, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// The argument is serialized here. It must be serializable or a remote object,
					// otherwise the write fails with an IOException.
					outputStream.writeObject(entry);
				} 
				catch (java.io.IOException e) 
				{
					// MarshalException is a RemoteException, so the outer RemoteException clause
					// passes it to the caller unchanged.
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAssociation(MetadataInterface association) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addAssociation_2, new Object[] { association }, 2885151860097553276L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 2, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(association);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAttribute(String name, String value) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Name comes first and value second. The order must match the parameter list.
				ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 3, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// The remote side reads the arguments in the order they are written. Swapping
					// these two lines silently exchanges name and value.
					outputStream.writeObject(name);
					outputStream.writeObject(value);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addAttributes(Map attributes) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The map travels by value, so changes the server makes to it do not reach the
				// caller's map.
				ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 4, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addBinaryAttachment(InputStreamAdapter adapter, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The result is cast to the declared return type. A mismatch shows up as a
				// ClassCastException and passes through the RuntimeException clause.
				return (ContentInterface) ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { adapter, name, attributes }, 4106001021889715555L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 5, -2076132972007080489L);
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Three objects are written in declaration order: adapter, name, attributes.
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				// For methods with a result, the reply stream is read only after invoke returns
				// successfully.
				ref.invoke(call);
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					// Reading the reply can need the class of the returned object. If that class
					// is missing on the client, the ClassNotFoundException clause handles it.
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					// An unloadable return class is reported the same way as a stream failure, so
					// callers see a single RemoteException subtype.
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					// Runs on every path out of the read, whether it returns a value or throws, so
					// the call is always released.
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addBinaryFile(InputStreamAdapter adapter, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// A primitive cannot go into an Object array, so the flag is boxed here.
				return (ContentInterface) ref.invoke(this, $method_addBinaryFile_6, new Object[] { adapter, name, new Boolean(flag) }, -2106243489415381816L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 6, -2076132972007080489L);
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					// The numbered path writes the flag as a raw primitive instead of a boxed
					// object. The remote side must read it as a boolean at the same position.
					outputStream.writeBoolean(flag);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addExtension(String name, String value, String type) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Three string arguments are sent in declaration order: name, value, type.
				ref.invoke(this, $method_addExtension_7, new Object[] { name, value, type }, -8576251689251054743L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 7, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Any of these strings may be null. writeObject records null and does not
					// throw.
					outputStream.writeObject(name);
					outputStream.writeObject(value);
					outputStream.writeObject(type);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addHistory(String name, String value) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addHistory_8, new Object[] { name, value }, 1291587196713431389L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 8, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
					outputStream.writeObject(value);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addItem(MetadataInterface item) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addItem_9, new Object[] { item }, 1318004444555907147L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 9, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(item);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addKeyword(String keyword) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addKeyword_10, new Object[] { keyword }, 4441610229541387665L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 10, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(keyword);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The result comes back from the remote side as a new object and must be cast to
				// MetadataInterface.
				return (MetadataInterface) ref.invoke(this, $method_addNewItem_11, new Object[] { name, type }, -4082275052932016335L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 11, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
					outputStream.writeObject(type);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (MetadataInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addNote(String note) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addNote_12, new Object[] { note }, 7712534430750563219L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 12, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(note);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Both lists are sent in declaration order, identities first and then permissions.
				ref.invoke(this, $method_addPermissions_13, new Object[] { identities, permissions }, 4266949707165814556L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 13, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					// Each list is serialized whole together with its elements, so every element
					// must be serializable.
					outputStream.writeObject(identities);
					outputStream.writeObject(permissions);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addRemark_14, new Object[] { remark }, 1300461909816599354L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 14, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(remark);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// The folder argument is serialized like any other object argument.
				ref.invoke(this, $method_addSubfolder_15, new Object[] { folder }, -2299804324852573816L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 15, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(folder);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addTextAttachment(ReaderAdapter adapter, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				return (ContentInterface) ref.invoke(this, $method_addTextAttachment_16, new Object[] { adapter, name, attributes }, 7153395595760515994L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 16, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeObject(attributes);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ContentInterface addTextFile(ReaderAdapter adapter, String name, boolean flag) throws ServiceException, ItemAlreadyExistsException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// Same boxing as addBinaryFile; the numbered path below writes a raw boolean
				// instead.
				return (ContentInterface) ref.invoke(this, $method_addTextFile_17, new Object[] { adapter, name, new Boolean(flag) }, 6254390870076034583L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 17, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(adapter);
					outputStream.writeObject(name);
					outputStream.writeBoolean(flag);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
	
				ref.invoke(call);
	
				try 
				{
					java.io.ObjectInput inputStream = call.getInputStream();
					return (ContentInterface) inputStream.readObject();
				} 
				catch (java.io.IOException e) 
				{
					throw new UnmarshalException("error unmarshalling return", e);
				} 
				catch (ClassNotFoundException e) 
				{
					throw new  UnmarshalException("error unmarshalling return", e);
				} 
				finally 
				{
					ref.done(call);
				}
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Declares only RemoteException, so its catch chain has no ServiceException clause.
	 */
	public void addTransactionListener(MetadataInterface listener) throws RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_addTransactionListener_18, new Object[] { listener }, -6511777332369908940L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 18, -2076132972007080489L);
	
				try 
				{
					java.io.ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(listener);
				} 
				catch (java.io.IOException e) 
				{
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			// Here any checked exception that is not a RemoteException, including a
			// ServiceException, reaches the wrapper below and is rethrown as UnexpectedException.
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void checkin() throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				// checkin, checkout and commit take no arguments and return nothing, so each one
				// is just invoke followed by done.
				ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 19, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void checkout() throws ServiceException, RemoteException
	{
		try 
		{
			if (useNewInvoke) 
			{
				ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
			} 
			else 
			{
				RemoteCall call = ref.newCall(this, operations, 20, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
			}
		} 
		catch (RuntimeException e) 
		{
			throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
			throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Loads a class by name and turns ClassNotFoundException into an Error. Because the result is
	 * unchecked, the helper can be called from contexts that may not throw checked exceptions.
	 */
	static Class class$(String name) 
	{
		try 
		{
			return Class.forName(name);
		} 
		catch (ClassNotFoundException e) 
		{
			// Only the message is carried over to the Error; the original exception is not
			// attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    public void commit() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
		try 
		{
		    if (useNewInvoke) 
		    {
		    	ref.invoke(this, $method_commit_21, null, 8461082169793485964L);
		    } 
		    else 
		    {
				// Operation 21 is the last slot, matching $method_commit_21.
				RemoteCall call = ref.newCall(this, operations, 21, -2076132972007080489L);
	
				ref.invoke(call);
				ref.done(call);
		    }
		} 
		catch (RuntimeException e) 
		{
		    throw e;
		} 
		catch (java.rmi.RemoteException e) 
		{
		    throw e;
		} 
		catch (com.ralnoro.services.ServiceException e) 
		{
			throw e;
		} 
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

    /**
     * Forwards copyTo with both arguments and returns what the server sends back, cast to
     * MetadataInterface.
     */
    @Override
    public MetadataInterface copyTo(FolderInterface arg0, String arg1) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // The long is the method hash that RemoteRef.invoke sends so the server can pick
                // the implementation. It belongs to this exact signature, so changing the
                // parameter list on either side needs the matching hash on both.
                return (MetadataInterface) ref.invoke(this, $method_copyTo_22, new Object[] { arg0, arg1 },
                        -8693026299199155888L);
            }
            // Operation 22 and the hash shared by every newCall in this stub must agree with the
            // server's table. Reordering operations on one side only breaks dispatch.
            RemoteCall call = ref.newCall(this, operations, 22, -2076132972007080489L);
            try {
                ObjectOutput out = call.getOutputStream();
                // The receiver reads the arguments back in the order they are written here, so
                // this order is part of the protocol. A null argument goes out as null.
                out.writeObject(arg0);
                out.writeObject(arg1);
            } catch (IOException ex) {
                // MarshalException is a RemoteException, so the outer handler rethrows it
                // unchanged rather than wrapping it.
                throw new MarshalException("error marshalling arguments", ex);
            }
            // Sends the call and waits for the reply. An exception thrown on the server comes out
            // of this call and then meets the outer handlers.
            ref.invoke(call);
            try {
                ObjectInput in = call.getInputStream();
                // A null result passes the cast. A result of another type fails with
                // ClassCastException, which leaves through the RuntimeException handler.
                return (MetadataInterface) in.readObject();
            } catch (IOException ex) {
                // A broken stream and a result class that cannot be loaded on this side both end
                // as UnmarshalException. Callers therefore see one remote failure type for any bad
                // reply.
                throw new UnmarshalException("error unmarshalling return", ex);
            } catch (ClassNotFoundException ex) {
                throw new UnmarshalException("error unmarshalling return", ex);
            } finally {
                // Runs on every exit from the read, including a failed cast, so the reference can
                // clean up or reuse the connection.
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // UnexpectedException keeps the original as its cause, so callers can still get at it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards delete with no arguments and no return value.
     */
    @Override
    public void delete() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                // Null is passed as the argument array because a method with no parameters reads
                // nothing from it.
                ref.invoke(this, $method_delete_23, (Object[]) null, 5524676105212060426L);
            } else {
                // With no parameters, nothing is written between opening the call and sending it.
                RemoteCall call = ref.newCall(this, operations, 23, -2076132972007080489L);
                // A void method has no reply body to read, so done follows invoke directly.
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards deleteAttribute with its single String; nothing is read back.
     */
    @Override
    public void deleteAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttribute_24, new Object[] { arg0 }, -7430859456983296692L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 24, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The list is serialized as a whole, so every element must be serializable, or the call fails
     * with MarshalException.
     */
    @Override
    public void deleteAttributes(List arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteAttributes_25, new Object[] { arg0 }, 5911159917882062437L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 25, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards deleteItem. The item is marshalled by value, so it must be serializable unless it
     * is an exported remote object, which goes as its stub.
     */
    @Override
    public void deleteItem(MetadataInterface arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteItem_26, new Object[] { arg0 }, -237655255180519283L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 26, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards deleteSubfolder with one String argument and no reply.
     */
    @Override
    public void deleteSubfolder(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_deleteSubfolder_27, new Object[] { arg0 }, 6688590737044009946L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 27, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Forwards findParentLifecycle. No arguments are written; only the reply is read and cast.
     */
    @Override
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (LifecycleInterface) ref.invoke(this, $method_findParentLifecycle_28, (Object[]) null,
                        7437220525979490569L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 28, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (LifecycleInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as findParentLifecycle, with the reply cast to ProjectInterface.
     */
    @Override
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (ProjectInterface) ref.invoke(this, $method_findParentProject_29, (Object[]) null,
                        -5669489369252394491L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 29, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ProjectInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as findParentLifecycle, with the reply cast to VersionInterface.
     */
    @Override
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (VersionInterface) ref.invoke(this, $method_findParentVersion_30, (Object[]) null,
                        365826195154797513L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 30, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (VersionInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns whatever String the server sends, null included.
     */
    @Override
    public String generateCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, $method_generateCode_31, (Object[]) null, 7993456544603573493L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 31, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The array is deserialized into a new object here, so changes made to it by the caller are
     * not seen by the server.
     */
    @Override
    public String[] generateModelListDataset() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String[]) ref.invoke(this, $method_generateModelListDataset_32, (Object[]) null,
                        -7468641295376710570L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 32, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String[]) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The list and its elements are deserialized here. Their classes must be loadable on this
     * side, or the call ends in UnmarshalException.
     */
    @Override
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getAccessControls_33, (Object[]) null, 2025869076689622458L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 33, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The String goes out before the reply list is read back. A null argument is sent as null.
     */
    @Override
    public List getAssociatedObjects(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getAssociatedObjects_34, new Object[] { arg0 },
                        -8148529290345755162L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 34, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * FileNotFoundException is declared here, so an outer handler lets it through unchanged
     * instead of wrapping it in UnexpectedException.
     */
    @Override
    public ContentInterface getAttachmentContent(String arg0) throws ServiceException, FileNotFoundException,
            RemoteException {
        try {
            if (useNewInvoke) {
                return (ContentInterface) ref.invoke(this, $method_getAttachmentContent_35, new Object[] { arg0 },
                        -1960948503673154861L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 35, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ContentInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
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

    @Override
    public String getAttribute(String arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String) ref.invoke(this, $method_getAttribute_36, new Object[] { arg0 }, 2963675235010960570L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 36, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (String) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    @Override
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (Map) ref.invoke(this, $method_getAttributes_37, (Object[]) null, 763275660637133954L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 37, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Map) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Passes FileNotFoundException through like getAttachmentContent. The returned stream is
     * whatever object the reply deserializes to and is cast to InputStream.
     */
    @Override
    public InputStream getBinaryAttachment(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (InputStream) ref.invoke(this, $method_getBinaryAttachment_38, new Object[] { arg0 },
                        -4434508598421637295L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 38, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (InputStream) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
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
     * Same marshalling and exception rules as getBinaryAttachment; only the method hash and
     * operation number differ.
     */
    @Override
    public InputStream getBinaryFile(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (InputStream) ref.invoke(this, $method_getBinaryFile_39, new Object[] { arg0 },
                        827945639094940671L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 39, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (InputStream) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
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
     * getComparator declares no ServiceException. Unlike in the other methods, any such exception
     * from the server reaches the last handler and arrives wrapped in UnexpectedException.
     */
    @Override
    public Comparator getComparator() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (Comparator) ref.invoke(this, $method_getComparator_40, (Object[]) null, -2334929987352635315L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 40, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Comparator) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Passes FileNotFoundException through unchanged, as in the other content and attachment
     * methods.
     */
    @Override
    public ContentInterface getContent(String arg0) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            if (useNewInvoke) {
                return (ContentInterface) ref.invoke(this, $method_getContent_41, new Object[] { arg0 },
                        2866950258644469729L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 41, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (ContentInterface) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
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
     * The flag is boxed for the reflective path but written as a primitive on the numbered path.
     * The two encodings differ, so each path must keep its own.
     */
    @Override
    public List getContentItems(boolean arg0) throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (List) ref.invoke(this, $method_getContentItems_42, new Object[] { new Boolean(arg0) },
                        -7352497924146843144L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 42, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Writes one primitive boolean rather than an object. The receiving side must
                    // read it with the matching primitive call, or the stream goes out of step.
                    out.writeBoolean(arg0);
                } catch (IOException ex) {
                    throw new MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (List) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Date is deserialized into a new object, so changing it here does not change the value
     * held on the server.
     */
    @Override
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (Date) ref.invoke(this, $method_getCreateDate_43, (Object[]) null, 8951706297049082161L);
            } else {
                RemoteCall call = ref.newCall(this, operations, 43, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    return (Date) in.readObject();
                } catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } catch (ClassNotFoundException ex) {
                    throw new UnmarshalException("error unmarshalling return", ex);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getDescription uses opnum 44 and takes no arguments. Only RemoteException is declared, so
     * any other checked exception from the call is wrapped.
     */
    @Override
    public String getDescription()
                          throws 
                                 java.rmi.RemoteException {
        // The outer try sends failures from both dispatch paths through the same catch chain.
        try {
            // The flag is read on every call. Because it is static, changing it switches all later
            // calls on every instance of this stub.
            if (useNewInvoke) {
                // The trailing long is the per-method hash for the Method-based call. It differs
                // for each method and must agree with what the server computes for the same
                // signature.
                Object $result = ref.invoke(this, $method_getDescription_44, 
                    null, 6422245352532609268L);
                return ((String)$result);
            } else {
                // On this path, 44 selects the entry in operations. Every method passes the same
                // trailing long, so that value identifies the interface as a whole, not this
                // method.
                RemoteCall call = ref.newCall(this,
                                              operations, 44,
                                              -2076132972007080489L);
                // There are no arguments to write, so the request is sent straight away.
                ref.invoke(call);
                try {
                    // The result is read only after invoke returns, from the stream that holds the
                    // serialized return value.
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    // Both read failures become UnmarshalException, which is a RemoteException, so
                    // callers see one failure type for a bad reply.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    // This runs whether the read succeeded or threw, so the reference can clean up
                    // or reuse the call's connection.
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            // A RuntimeException passes through unchanged. This includes a ClassCastException when
            // the reply has an unexpected type.
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            // This catch must stay ahead of the Exception catch; otherwise remote failures would
            // be wrapped a second time.
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            // Any other checked exception cannot be declared by the signature. It is wrapped in
            // UnexpectedException, which is itself a RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getEntityKey uses opnum 45. The IllegalStateException in the throws clause is unchecked, so
     * it reaches the caller through the RuntimeException catch. ServiceException passes through as
     * declared.
     */
    @Override
    public String getEntityKey()
                        throws 
                               com.ralnoro.services.ServiceException, 
                               java.lang.IllegalStateException, 
                               java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getEntityKey_45, 
                    null, -4451258846044427579L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 45,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            // Only checked exceptions other than RemoteException and ServiceException reach this
            // wrap.
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getEntityURL uses opnum 46, takes no arguments and also lets ServiceException through.
     */
    @Override
    public String getEntityURL()
                        throws 
                               com.ralnoro.services.ServiceException, 
                               java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getEntityURL_46, 
                    null, -7922427105319074282L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 46,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getExtensions uses opnum 47. The reply is cast to a raw List, so element types are not
     * checked here. A wrong element type only shows up when the caller uses the entries. A null
     * reply passes the cast and is returned as null.
     */
    @Override
    public java.util.List getExtensions()
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getExtensions_47, 
                    null, -6484744825045916060L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 47,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getFolderType uses opnum 48 and takes no arguments.
     */
    @Override
    public String getFolderType()
                         throws 
                                com.ralnoro.services.ServiceException, 
                                java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getFolderType_48, 
                    null, 82485119353721794L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 48,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getFrequency uses opnum 49. Frequency must be deserializable on this side. If its class
     * cannot be loaded, the read fails with ClassNotFoundException, which is reported as
     * UnmarshalException.
     */
    @Override
    public Frequency getFrequency()
                       throws 
                              java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getFrequency_49, 
                    null, -2648915500963476993L);
                return ((Frequency)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 49,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((Frequency)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getGUID uses opnum 50. Only RemoteException is declared, so ServiceException would arrive
     * wrapped in UnexpectedException.
     */
    @Override
    public String getGUID()
                    throws 
                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getGUID_50, null, 
                    3260985488095191836L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 50,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getGeneralProperties uses opnum 51. The reply is cast to a raw Map, so key and value types
     * are not checked here.
     */
    @Override
    public java.util.Map getGeneralProperties()
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getGeneralProperties_51, 
                    null, -7399677858684942998L);
                return ((java.util.Map)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 51,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.Map)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getHistory uses opnum 52 and returns a raw List.
     */
    @Override
    public java.util.List getHistory()
                      throws 
                             com.ralnoro.services.ServiceException, 
                             java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getHistory_52, 
                    null, -4171200044995156183L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 52,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getHistoryAsString uses opnum 53 and takes no arguments.
     */
    @Override
    public String getHistoryAsString()
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getHistoryAsString_53, 
                    null, 6644789292711526358L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 53,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getIdentities uses opnum 54 and returns a raw List.
     */
    @Override
    public java.util.List getIdentities()
                         throws 
                                com.ralnoro.services.ServiceException, 
                                java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getIdentities_54, 
                    null, 3284329200960785564L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 54,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItem uses opnum 55. Its one String argument is serialized with the call.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String $param_String_1)
                                                                    throws 
                                                                           com.ralnoro.services.ServiceException, 
                                                                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                // Arguments go into the array in declaration order. A fresh array is built on
                // every call.
                Object $result = ref.invoke(this, $method_getItem_55, 
                    new java.lang.Object[] {$param_String_1}, 4163538316302492373L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 55,
                                              -2076132972007080489L);
                try {
                    // Arguments must be written before ref.invoke(call) sends the request.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    // A failure while writing arguments becomes MarshalException. This keeps it
                    // distinct from UnmarshalException, which reports a bad reply.
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItemByClass uses opnum 56. The Class argument is serialized as a class descriptor, so the
     * server must be able to load the same class by name.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String $param_String_1, java.lang.Class $param_Class_2)
                                                                           throws 
                                                                                  com.ralnoro.services.ServiceException, 
                                                                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemByClass_56, 
                    new java.lang.Object[] {$param_String_1, $param_Class_2}, 
                    1826641818706392452L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 56,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The write order must match the parameter order the server reads: the String
                    // first, then the Class.
                    out.writeObject($param_String_1);
                    out.writeObject($param_Class_2);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItemByType uses opnum 57 and takes two String arguments.
     */
    @Override
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String $param_String_1, java.lang.String $param_String_2)
                                                                          throws 
                                                                                 com.ralnoro.services.ServiceException, 
                                                                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemByType_57, 
                    new java.lang.Object[] {$param_String_1, $param_String_2}, 
                    -3051022734743352874L);
                return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 57,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Swapping these two writes would not fail on the wire, since both values are
                    // Strings. The server would simply read them in the wrong roles.
                    out.writeObject($param_String_1);
                    out.writeObject($param_String_2);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((com.ralnoro.services.information.metadata.MetadataInterface)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItems uses opnum 58, takes no arguments and returns a raw List.
     */
    @Override
    public java.util.List getItems()
                    throws 
                           com.ralnoro.services.ServiceException, 
                           java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItems_58, 
                    null, -5479756850677035350L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 58,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItemsByClass uses opnum 59. Its single Class argument is serialized as a class
     * descriptor.
     */
    @Override
    public java.util.List getItemsByClass(java.lang.Class $param_Class_1)
                           throws 
                                  com.ralnoro.services.ServiceException, 
                                  java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemsByClass_59, 
                    new java.lang.Object[] {$param_Class_1}, -8715157264329806954L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 59,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_Class_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getItemsByType uses opnum 60 and takes one String argument.
     */
    @Override
    public java.util.List getItemsByType(java.lang.String $param_String_1)
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getItemsByType_60, 
                    new java.lang.Object[] {$param_String_1}, 6864106479745156699L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 60,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getKeywords uses opnum 61. Only RemoteException is declared, so any checked exception from
     * the server is wrapped.
     */
    @Override
    public java.util.List getKeywords()
                       throws 
                              java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getKeywords_61, 
                    null, -232382517811083357L);
                return ((java.util.List)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 61,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.List)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getLastTransformedBy uses opnum 62 and takes no arguments.
     */
    @Override
    public String getLastTransformedBy()
                            throws 
                                   java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLastTransformedBy_62, 
                    null, 6640393357864697586L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 62,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getLastTransformedDate uses opnum 63 and returns a boxed Long. A null reply reaches the
     * caller as null, and unboxing it into a long there would throw NullPointerException.
     */
    @Override
    public Long getLastTransformedDate()
                            throws 
                                   java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getLastTransformedDate_63, 
                    null, -4949459842699724459L);
                return ((Long)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 63,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((Long)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (java.lang.Exception ex3) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex3);
        }
    }

    /**
     * getMMAttribute uses opnum 64 and takes one String argument.
     */
    @Override
    public String getMMAttribute(java.lang.String $param_String_1)
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMAttribute_64, 
                    new java.lang.Object[] {$param_String_1}, 8535787158898804190L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 64,
                                              -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject($param_String_1);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                catch (java.lang.ClassNotFoundException ex0) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex0);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getMMAttributes uses opnum 65. The reply is cast to a raw Map.
     */
    @Override
    public java.util.Map getMMAttributes()
                          throws 
                                 com.ralnoro.services.ServiceException, 
                                 java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMAttributes_65, 
                    null, 8995795646770976036L);
                return ((java.util.Map)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 65,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((java.util.Map)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * getMMPath uses opnum 66, the highest operation number this stub uses.
     */
    @Override
    public String getMMPath()
                     throws 
                            com.ralnoro.services.ServiceException, 
                            java.rmi.RemoteException {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, $method_getMMPath_66, 
                    null, 7160793460500681065L);
                return ((String)$result);
            } else {
                RemoteCall call = ref.newCall(this,
                                              operations, 66,
                                              -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object $result = in.readObject();
                    return ((String)$result);
                }
                catch (java.io.IOException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally {
                    ref.done(call);
                }
            }
            
        }
        catch (java.lang.RuntimeException ex1) {
            throw ex1;
        }
        catch (java.rmi.RemoteException ex2) {
            throw ex2;
        }
        catch (com.ralnoro.services.ServiceException ex3) {
            throw ex3;
        }
        catch (java.lang.Exception ex4) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", ex4);
        }
    }

    /**
     * Sends one string argument and returns the remote String, or null if the server returns null.
     * This signature does not declare ServiceException, so one raised remotely is not rethrown as
     * itself here; it falls into the last catch and reaches the caller wrapped in
     * UnexpectedException.
     */
    public String getMMPath(String param1) throws RemoteException {
        try {
            // Two wire paths exist for every method here. When set, the call goes through the
            // reflective RemoteRef.invoke with a per-method hash. Otherwise it goes through the
            // older newCall path, which names the method by operation index.
            if (useNewInvoke) {
                // The long is the method hash, which the server uses to pick the target method. It
                // must match the server's hash for this exact signature, so renaming the method or
                // changing its parameter types breaks this call until both sides agree.
                Object obj = ref.invoke(this, $method_getMMPath_67,
                        new Object[]{param1}, 2975879766245060420L);
                return ((String)obj);
            } else {
                // On this path, 67 is the operation index, which must match the server's numbering
                // for getMMPath. The long is the interface hash, shared by every legacy call in
                // this class. If either differs from what the server expects, the call is rejected
                // rather than sent to the wrong method.
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 67, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // Arguments must be written in declaration order, because the receiving side
                    // reads them back in that same order.
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                // This sends the call and waits for the reply. The return value can only be read
                // after this returns, and any exception the server sent back is thrown from here
                // instead.
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    // A ClassCastException from the cast below is not caught by the two handlers
                    // that follow. It still runs the finally block and then leaves through the
                    // RuntimeException clause.
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    // This releases the call once the reply has been read, whether reading
                    // succeeded or threw. It only covers failures after invoke. A marshalling
                    // failure above leaves before this try is entered.
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            // The catch order matters. Unchecked exceptions pass through unchanged before the
            // catch-all can wrap them.
            throw e;
        } catch (RemoteException e) {
            // MarshalException and UnmarshalException are RemoteExceptions, so the ones thrown
            // above reach the caller as they are.
            throw e;
        } catch (Exception e) {
            // Only checked exceptions that the signature does not declare get here. They are
            // wrapped so that nothing escapes outside the method's throws clause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes no arguments, so the legacy path writes nothing before invoking. The result is the Map
     * deserialized from the reply.
     */
    public Map getMMUserAttributes() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                // A no-argument call passes null, not an empty array, as its parameter list.
                Object obj = ref.invoke(this, $method_getMMUserAttributes_68, null, 7167995970191445370L);
                return ((Map)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 68, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((Map)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // ServiceException is checked separately, after the RuntimeException and
            // RemoteException catches. It cannot be a subtype of either, because Java rejects a
            // catch clause that an earlier one makes unreachable. Declaring it in the throws
            // clause is what keeps it from being wrapped below.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so any other checked failure from the server reaches the
     * caller as UnexpectedException.
     */
    public List getModelIds() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModelIds_69, null, 3469055417798619026L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 69, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote list of model names, as it arrives in the reply.
     */
    public List getModelNames() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModelNames_70, null, 4077451744742583663L);
                return ((List)obj);
            } else {
                RemoteCall call =ref.newCall((RemoteObject) this, operations, 70, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote list of models. The cast to List is the only check made on the reply.
     */
    public List getModels() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModels_71, null, -1668412295688399657L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 71, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Date is deserialized from the reply, so changing it on the caller's side does not change
     * the server's value.
     */
    public Date getModifyDate() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getModifyDate_72, null, -6340275859991883193L);
                return ((Date)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 72, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((Date)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, so any other checked failure from the server is wrapped in
     * UnexpectedException.
     */
    public String getName() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getName_73, null, 6317137956467216454L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 73, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the note as the list the server sends.
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getNote_74, null, 5211786214878768372L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 74, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the note as a single string. This is a separate remote method from getNote, with its
     * own index and hash.
     */
    public String getNoteAsString() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getNoteAsString_75,null, -2232222822509168669L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 75, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares only RemoteException, the same as getName.
     */
    public String getOwner() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getOwner_76, null, 6336215406482676905L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 76, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Whatever the server returns must be castable to FolderInterface, or a ClassCastException
     * reaches the caller.
     */
    public FolderInterface getParent() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParent_77, null, -2900055588143422843L);
                return ((FolderInterface)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 77, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((FolderInterface)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one string argument and returns the remote String.
     */
    public String getParentPath(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParentPath_78,
                                        new Object[]{param1}, 7561765735949755548L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 78, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote list of parents.
     */
    public List getParents() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getParents_79,null, -571488120429575443L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 79, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The no-argument overload of getPath. On the legacy path, the only thing that separates it
     * from getPath(String) is its operation index, 80 here and 81 there.
     */
    public String getPath() throws RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPath_80, null, -5251162632552855607L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 80, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The one-argument overload of getPath. It has its own method hash and index, 81. Swapping the
     * index with the other overload would send calls to the wrong server method.
     */
    public String getPath(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPath_81,
                        new Object[]{param1}, -7796083542636641799L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 81, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so the RuntimeException clause rethrows it unchanged,
     * just like any other runtime failure.
     */
    public PathUrl getPathUrl() throws ServiceException,
        IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPathUrl_82, null, -5852690016123371910L);
                return ((PathUrl)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 82, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PathUrl)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The one-argument overload of getPathUrl, with index 83. Its exception handling is the same
     * as the no-argument form.
     */
    public PathUrl getPathUrl(String param1) throws ServiceException,
        IllegalStateException, RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPathUrl_83,
                        new Object[]{param1}, 1313704443948581275L);
                return ((PathUrl)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 83, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PathUrl)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends one string and returns the list the server builds for it.
     */
    public List getPaths(String param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPaths_84,
                        new Object[]{param1}, 4691299650759510396L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 84, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends an identity and a permission, and returns the permission object the server answers
     * with.
     */
    public PermissionInterface getPermission(IdentityInterface param1,
                                             PermissionInterface param2) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermission_85,
                        new Object[]{param1, param2}, -3552837499407280324L);
                return ((PermissionInterface)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 85, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    // The identity must go before the permission, the same order as the
                    // parameters.
                    out.writeObject(param1);
                    out.writeObject(param2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((PermissionInterface)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The one-argument overload of getPermissions, with index 86. It is told apart from the
     * two-argument form only by its index and hash.
     */
    public List getPermissions(IdentityInterface param1) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermissions_86,
                        new Object[]{param1}, -1111078348527248939L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 86, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The two-argument overload, with index 87. The string array is sent along with the identity.
     */
    public List getPermissions(IdentityInterface param1,
                               String[] param2) throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPermissions_87,
                        new Object[]{param1, param2}, 2644692351012011472L);
                return ((List)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 87, -2076132972007080489L);
                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(param1);
                    // The array is serialized as one object after the identity. Changes the server
                    // makes to its copy are not reflected back into the caller's array.
                    out.writeObject(param2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments",
                                               e);
                }
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((List)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the remote string. Both ServiceException and RemoteException are passed through
     * unwrapped.
     */
    public String getPostCode() throws ServiceException,
        RemoteException {
        try {
            if (useNewInvoke) {
                Object obj = ref.invoke(this, $method_getPostCode_88, null, 1089231273290324608L);
                return ((String)obj);
            } else {
                RemoteCall call = ref.newCall((RemoteObject) this, operations, 88, -2076132972007080489L);
                ref.invoke(call);
                try {
                    ObjectInput in = call.getInputStream();
                    Object obj = in.readObject();
                    return ((String)obj);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return",
                                                 e);
                } finally {
                    ref.done(call);
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

	public String getPreCode() throws ServiceException, RemoteException {
        try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getPreCode_89, (Object[])null, 3704499144208852440L);
            }
            RemoteCall call = ref.newCall(this, operations, 89, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public List getPreviousVersionNames() throws ServiceException, RemoteException {
	   try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getPreviousVersionNames_90, (Object[])null, 7204703858847556635L);
            }
            RemoteCall call = ref.newCall(this, operations, 90, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public Map getProperties() throws RemoteException, ServiceException {
		try {
            if (useNewInvoke) {
                return (Map)ref.invoke(this, $method_getProperties_91, (Object[])null, -1106738996309419255L);
            }
            RemoteCall call = ref.newCall(this, operations, 91, -2076132972007080489L);
            ref.invoke(call);

            Map result;
            try {
                ObjectInput in = call.getInputStream();
                result = (Map)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getPropertyTemplateName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getPropertyTemplateName_92, (Object[])null, -362215203901184215L);
            }
            RemoteCall call = ref.newCall(this, operations, 92, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public List getRemarksList() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getRemarksList_93, (Object[])null, -2226885436011130726L);
            }
            RemoteCall call = ref.newCall(this, operations, 93, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getReportCodeDirectoryPath() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportCodeDirectoryPath_94, (Object[])null, 5466598642428954878L);
            }
            RemoteCall call = ref.newCall(this, operations, 94, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReportTemplateDirectoryPath() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportTemplateDirectoryPath_95, (Object[])null, 7484106769300522125L);
            }
            RemoteCall call = ref.newCall(this, operations, 95, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public ReportType getReportType() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (ReportType)ref.invoke(this, $method_getReportType_96, (Object[])null, 4873944075500820245L);
            }
            RemoteCall call = ref.newCall(this, operations, 96, -2076132972007080489L);
            ref.invoke(call);

            ReportType result;
            try {
                ObjectInput in = call.getInputStream();
                result = (ReportType)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReportURL() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReportURL_97, (Object[])null, 2838875184862057052L);
            }
            RemoteCall call = ref.newCall(this, operations, 97, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getReposId() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReposId_98, (Object[])null, -6821354962582609225L);
            }
            RemoteCall call = ref.newCall(this, operations, 98, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getReposKey() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getReposKey_99, (Object[])null, -129831054376263649L);
            }
            RemoteCall call = ref.newCall(this, operations, 99, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public RepositoryInterface getRepository() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (RepositoryInterface)ref.invoke(this, $method_getRepository_100, (Object[])null, -111660984176700213L);
            }
            RemoteCall call = ref.newCall(this, operations, 100, -2076132972007080489L);
            ref.invoke(call);

            RepositoryInterface result;
            try {
                ObjectInput in = call.getInputStream();
                result = (RepositoryInterface)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public Object getRepositoryEntity() throws RemoteException {
		try {
            if (useNewInvoke) {
                return ref.invoke(this, $method_getRepositoryEntity_101, (Object[])null, 7600504658432399519L);
            }
            RemoteCall call = ref.newCall(this, operations, 101, -2076132972007080489L);
            ref.invoke(call);

            Object result;
            try {
                ObjectInput in = call.getInputStream();
                result = in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public String getSASCode() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASCode_102, (Object[])null, -1754867573293391146L);
            }
            RemoteCall call = ref.newCall(this, operations, 102, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getSASLog() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASLog_103, (Object[])null, 8797569388125271251L);
            }
            RemoteCall call = ref.newCall(this, operations, 103, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getSASOutput() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getSASOutput_104, (Object[])null, 5376109252119640664L);
            }
            RemoteCall call = ref.newCall(this, operations, 104, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getServerName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getServerName_105, (Object[])null, -8860807504110107708L);
            }
            RemoteCall call = ref.newCall(this, operations, 105, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (FolderInterface)ref.invoke(this, $method_getSubfolder_106, new Object[]{name}, 311806701885225692L);
            }
            RemoteCall call = ref.newCall(this, operations, 106, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            FolderInterface result;
            try {
                ObjectInput in = call.getInputStream();
                result = (FolderInterface)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public List getSubfolders() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getSubfolders_107, (Object[])null, -137746283044323391L);
            }
            RemoteCall call = ref.newCall(this, operations, 107, -2076132972007080489L);
            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (List)ref.invoke(this, $method_getSubfolders_108, new Object[]{new Boolean(recursive)}, -4451292950316998623L);
            }
            RemoteCall call = ref.newCall(this, operations, 108, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeBoolean(recursive);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            List result;
            try {
                ObjectInput in = call.getInputStream();
                result = (List)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public ReportTemplate getTemplate() throws ServiceException, RemoteException {
		try {
            if (useNewInvoke) {
                return (ReportTemplate)ref.invoke(this, $method_getTemplate_109, (Object[])null, 6701898502051135154L);
            }
            RemoteCall call = ref.newCall(this, operations, 109, -2076132972007080489L);
            ref.invoke(call);

            ReportTemplate result;
            try {
                ObjectInput in = call.getInputStream();
                result = (ReportTemplate)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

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

	public String getTemplateName() throws RemoteException {
		try {
            if (useNewInvoke) {
                return (String)ref.invoke(this, $method_getTemplateName_110, (Object[])null, -53140803014610471L);
            }
            RemoteCall call = ref.newCall(this, operations, 110, -2076132972007080489L);
            ref.invoke(call);

            String result;
            try {
                ObjectInput in = call.getInputStream();
                result = (String)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
	}

	public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
            if (useNewInvoke) {
                return (Reader)ref.invoke(this, $method_getTextAttachment_111, new Object[]{name}, 7208091939597851572L);
            }
            RemoteCall call = ref.newCall(this, operations, 111, -2076132972007080489L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            ref.invoke(call);

            Reader result;
            try {
                ObjectInput in = call.getInputStream();
                result = (Reader)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                ref.done(call);
            }

            return result;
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

	public Reader getTextFile(String path)
			throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The long is the per-method hash the server uses to pick the target method on
				// this path. It must match the server's hash for getTextFile(String), so a
				// signature change made on only one side makes the call fail.
				_result = ref.invoke(this, $method_getTextFile_112, new Object[] { path },
						7376027017139659472L);
			} else {
				// 112 is this method's slot in the operations table. The stub methods use fixed
				// numbers from 112 to 134, and the server must map each number to the same method,
				// so renumbering or reordering them breaks dispatch.
				RemoteCall call = ref.newCall(this, operations, 112, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(path);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// If the remote side returns an object of another type, the cast throws
					// ClassCastException, which reaches the caller unwrapped through the
					// RuntimeException branch.
					_result = (Reader) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					// Done runs in finally so the call is released even when reading or casting
					// the result throws.
					ref.done(call);
				}
			}
			return (Reader) _result;
		} catch (RuntimeException e) {
			// Runtime exceptions and the declared checked exceptions pass through unchanged, so
			// the caller sees exactly what was thrown. MarshalException and UnmarshalException are
			// RemoteExceptions, so they also leave through the RemoteException branch.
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
			// Any other checked exception could not leave under the throws clause, so it is
			// wrapped. A caller must read the cause to see what was actually thrown.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public int getTrackingId() throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// A null argument array stands for a method that takes no arguments.
				_result = ref.invoke(this, $method_getTrackingId_113, null, -525969323502907592L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 113, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// The result arrives as a primitive int, not an object, so the server must
					// write it with writeInt. Boxing it lets both paths hand back an Object in
					// _result and share the unboxing below.
					_result = Integer.valueOf(in.readInt());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			// Unboxing works for both paths because each one leaves an Integer in _result.
			return ((Integer) _result).intValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public List getTransformationCode() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The cast on this path is redundant with the one at the return, but either one
				// fails with ClassCastException if the result is not a List.
				_result = (List) ref.invoke(this, $method_getTransformationCode_114, null, 3278087357463724404L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 114, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (List) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public String getType() throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_getType_115, null, 6339767745089472097L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 115, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public Map getUserProperties() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = (Map) ref.invoke(this, $method_getUserProperties_116, null, -3820836364472106488L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 116, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (Map) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_getVersion_117, new Object[] { version }, -7387317183264214761L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 117, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(version);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (MetadataInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (MetadataInterface) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_isAuthorized_118, new Object[] { permission }, -7458754144697034750L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 118, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(permission);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// Read as a primitive boolean to match how the server writes it, then boxed so
					// this path shares the unboxing below with the other path.
					_result = Boolean.valueOf(in.readBoolean());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) _result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public boolean isLoggingEnabled(int level, String source) throws RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				// The int is boxed because the argument array holds only objects.
				_result = ref.invoke(this, $method_isLoggingEnabled_119, new Object[] { Integer.valueOf(level), source },
						2969419144513885340L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 119, interfaceHash);
				try {
					// Arguments are written in parameter order: the int with writeInt, then the
					// object. The server reads them in the same order, so swapping the writes
					// misreads both. On the other path the int travels boxed in the argument
					// array.
					ObjectOutput out = call.getOutputStream();
					out.writeInt(level);
					out.writeObject(source);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = Boolean.valueOf(in.readBoolean());
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) _result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * One-way in effect: nothing comes back except a possible exception, so the caller only learns
	 * of failure through RemoteException or a runtime exception.
	 */
	public void logMessage(int level, String source, String message, Throwable throwable) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_logMessage_120, new Object[] { Integer.valueOf(level), source, message, throwable },
						906756488655417102L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 120, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(level);
					out.writeObject(source);
					out.writeObject(message);
					// The throwable travels as an ordinary serialized argument, after level,
					// source and message, in parameter order.
					out.writeObject(throwable);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				// There is no result to read, so the call is released right after invoke.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_makeSubfolder_121, new Object[] { name }, -1592719522784438389L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 121, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (FolderInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (FolderInterface) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalArgumentException is unchecked, so listing it only informs callers. It leaves through
	 * the RuntimeException branch below.
	 */
	public String mapNameToFilesystem(int type, String name, String context) throws IllegalArgumentException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_mapNameToFilesystem_122, new Object[] { Integer.valueOf(type), name, context }, -2603739859729675193L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 122, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(type);
					out.writeObject(name);
					out.writeObject(context);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * IllegalArgumentException here is unchecked and passes through the RuntimeException branch.
	 * ServiceException is a declared checked exception and is rethrown as is.
	 */
	public String mapUrlToFilesystem(int type, String url, String context)
			throws ServiceException, IllegalArgumentException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_mapUrlToFilesystem_123, new Object[] { Integer.valueOf(type), url, context }, 6144668774629123352L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 123, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeInt(type);
					out.writeObject(url);
					out.writeObject(context);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return (String) _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The folder is sent as a serialized argument, and whatever the remote side does with it is
	 * reported only through exceptions.
	 */
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_moveTo_124, new Object[] { folder }, 7580459055171175779L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 124, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(folder);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Returns whatever object the remote side sends back. Any class may arrive, so a missing class
	 * on this side shows up as UnmarshalException, not ClassNotFoundException.
	 */
	public Object newServiceObject() throws ServiceException, RemoteException {
		try {
			Object _result;
			if (useNewInvoke) {
				_result = ref.invoke(this, $method_newServiceObject_125, null, -1437652691020425890L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 125, interfaceHash);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					_result = in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return _result;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void refresh() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// No arguments and no result: only the per-method hash and, on the other path,
				// operation 126 identify the call.
				ref.invoke(this, $method_refresh_126, null, -1839555486148286050L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 126, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// Removing an access control entry sends the entry itself, serialized, rather than
				// a key for it.
				ref.invoke(this, $method_removeAccessControl_127, new Object[] { entry }, -1862049023385373997L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 127, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(entry);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeAssociation(MetadataInterface association) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAssociation_128, new Object[] { association }, -8758338492709473604L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 128, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(association);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeExtension(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeExtension_129, new Object[] { name }, -2243322018182452874L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 129, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeItem_130, new Object[] { item }, 6453807741325920756L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 130, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(item);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeKeyword(String keyword) throws RemoteException {
		try {
			if (useNewInvoke) {
				// removeKeyword declares no ServiceException, so any checked failure other than
				// RemoteException reaches the caller wrapped in UnexpectedException.
				ref.invoke(this, $method_removeKeyword_131, new Object[] { keyword }, -2945422562335956220L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 131, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(keyword);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removePermissions_132, new Object[] { identities, permissions }, -1430451686368349931L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 132, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					// Identities are written before permissions; the receiving side reads them in
					// that same order.
					out.writeObject(identities);
					out.writeObject(permissions);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeSubfolder_133, new Object[] { name }, -740700155480035133L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 133, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// The last stub method. Its operation number 134 closes the range that starts at
				// 112 in getTextFile.
				ref.invoke(this, $method_removeUserAttribute_134, new Object[] { name }, 8882137528149707820L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 134, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

   public void rollback() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // The long is the method hash, which the server uses to pick the method in the
            // reflective form, so each method has its own. No arguments are sent, so the array is
            // null.
            this.ref.invoke(this, $method_rollback_135, (Object[])null, -2202008398766919932L);
         } else {
            // The older form identifies the call by the operation number, here 135, together with
            // the interface hash. That hash is the same in every call of this class; only the
            // operation number changes from method to method.
            RemoteCall call = this.ref.newCall(this, operations, 135, -2076132972007080489L);
            this.ref.invoke(call);
            // done releases the call's connection, and here it runs only when invoke returns
            // normally.
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // Arguments go in declaration order, name then value, in both forms.
            this.ref.invoke(this, $method_setAttribute_136, new Object[]{name, value}, -2458388572954640062L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 136, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               // The server reads arguments back in the order they are written. Swapping these two
               // writes would swap name and value on the server side.
               out.writeObject(name);
               out.writeObject(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // invoke sends the call, so every argument must be written to the output stream before
            // it.
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The map is serialized with all its keys and values, so each must be serializable or the call
    * fails with MarshalException. The server works on a copy, so changes it makes are not seen in
    * the caller's map.
    */
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setAttributes_137, new Object[]{attributes}, 8200640145628384533L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 137, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The whole array, including each inner row, is serialized and sent. A null argument is written
    * as a null reference and arrives as null.
    */
   public void setDSInfo(String[][] dsInfo) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setDSInfo_138, new Object[]{dsInfo}, -2826843897264764262L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 138, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(dsInfo);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * ServiceException is not declared here. Only RuntimeException and RemoteException pass through
    * unchanged; any other checked exception from the call becomes UnexpectedException.
    */
   public void setDescription(String description) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setDescription_139, new Object[]{description}, 1187524813690193809L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 139, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(description);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setFolderType(String folderType) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setFolderType_140, new Object[]{folderType}, -7787676360753664499L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 140, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folderType);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked, so it reaches the caller unchanged through the
    * RuntimeException branch. ServiceException is not declared here, so any checked exception
    * other than RemoteException is wrapped.
    */
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setGUID_141, new Object[]{guid}, -8022097097633271269L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 141, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(guid);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setGeneralProperties_142, new Object[]{properties}, -2076829255794239846L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 142, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The list is serialized along with its elements, so each element must be serializable. The
    * server receives a copy of the list.
    */
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setKeywords_143, new Object[]{keywords}, -1309350114524522354L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 143, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(keywords);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMAttribute_144, new Object[]{name, value}, 1997335002187127042L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 144, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
               out.writeObject(value);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMAttributes_145, new Object[]{attributes}, -3453512166758049412L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 145, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setMMUserAttributes_146, new Object[]{attributes}, -6103154828678073158L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 146, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(attributes);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * As with the other list arguments, the models list and every element in it are serialized.
    * Changes the server makes to it are not seen by the caller.
    */
   public void setModels(List models) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setModels_147, new Object[]{models}, -7334533914420909872L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 147, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(models);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like setDescription, this declares only RemoteException, so any other checked exception comes
    * back as UnexpectedException.
    */
   public void setName(String name) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setName_148, new Object[]{name}, 1344297395548290975L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 148, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setOwner_149, new Object[]{owner}, -5252102759142200383L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 149, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(owner);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Identity is written before permission, and the server reads them in that order. Any argument
    * that is not an exported remote object is sent as a serialized copy.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPermission_150, new Object[]{identity, permission}, 3407969378909405818L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 150, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(identity);
               out.writeObject(permission);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setPostCode(String code) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPostCode_151, new Object[]{code}, 8995275100194631079L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 151, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(code);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setPreCode(String code) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setPreCode_152, new Object[]{code}, 1564018941079914353L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 152, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(code);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The order of RemoteException and ServiceException in this throws clause has no effect. The
    * catch chain handles them exactly as in the other methods.
    */
   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setProperties_153, new Object[]{properties}, -4406590306618415332L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 153, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setRemarksList_154, new Object[]{remarks}, 3751382643998809091L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 154, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(remarks);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException raised on the server comes back unchecked through the RuntimeException
    * branch. Any checked exception other than RemoteException becomes UnexpectedException.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setRepository_155, new Object[]{repository}, -590793409437549854L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 155, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(repository);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_setUserProperties_156, new Object[]{properties}, -2239297007928827940L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 156, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(properties);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This is the only method here that returns a value. The result is whatever the server sends
    * back: a remote stub if it returns an exported remote object, otherwise a deserialized copy.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // In the reflective form, invoke returns the result already unmarshalled. If the
            // server returns another type, the cast throws ClassCastException, which passes
            // through unchanged.
            return (MetadataInterface)this.ref.invoke(this, $method_startTransaction_157, (Object[])null, -689457942801763159L);
         }

         RemoteCall call = this.ref.newCall(this, operations, 157, -2076132972007080489L);
         // The result must be read before done is called, because done releases the stream the
         // result is read from.
         this.ref.invoke(call);

         try {
            // Reading the result needs its class on the client. A missing class raises
            // ClassNotFoundException, which is reported as UnmarshalException just like an
            // IOException, so callers see a single RemoteException type.
            return (MetadataInterface)call.getInputStream().readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling return", e);
         } finally {
            // done is in finally so the connection is released whether or not reading the result
            // succeeds.
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * This declares only RemoteException, so any other checked exception raised by the call reaches
    * the caller as UnexpectedException.
    */
   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_transactionEvent_158, new Object[]{metadata}, 8887735454357848532L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 158, -2076132972007080489L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(metadata);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments are written, so the call goes straight from newCall to invoke.
    */
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_uncheckout_159, (Object[])null, -5716341387863267811L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 159, -2076132972007080489L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void update() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_update_160, (Object[])null, 1280084423979775606L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 160, -2076132972007080489L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void version() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_version_161, (Object[])null, 8832550225779068552L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 161, -2076132972007080489L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
