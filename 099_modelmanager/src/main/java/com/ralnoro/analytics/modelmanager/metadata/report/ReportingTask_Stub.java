package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;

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

}
