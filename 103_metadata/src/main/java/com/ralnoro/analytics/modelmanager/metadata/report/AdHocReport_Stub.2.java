package com.ralnoro.analytics.modelmanager.metadata.report;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/*
 * Stub class that forwards remote calls. The reflective Method handle for each
 * remote operation is resolved once when the class is loaded and cached in a
 * static field.
 */
public final class AdHocReport_Stub extends RemoteStub implements AdHocReportingTaskInterface, ReportingTaskInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {

	/**
	 * Every handle is assigned once, in the static initializer below, and is null until that block
	 * runs. The numeric suffix is unique across all handles, so same-named overloads such as
	 * addNoteTextStore_17 and _18 get separate fields. Adding a handle means adding both a field
	 * and a lookup whose name and parameter types match the declaring interface exactly.
	 */
	private static Method $method_add_0;

	private static Method $method_addAccessControl_1;

	/**
	 * addAssociation is resolved on MMFolderInterface, not on MetadataInterface, even though its
	 * parameter is a MetadataInterface. The interface a handle is looked up on and its parameter
	 * types are independent choices.
	 */
	private static Method $method_addAssociation_2;

	private static Method $method_addAttribute_3;

	private static Method $method_addAttributes_4;

	/**
	 * addBinaryAttachment and addBinaryFile both take an InputStream and a String first. They
	 * differ in the third parameter: a Map for the attachment, a primitive boolean for the file.
	 */
	private static Method $method_addBinaryAttachment_5;

	private static Method $method_addBinaryFile_6;

	/**
	 * addChild is resolved on MutableContainerInterface, which is not in this class's implements
	 * list. That interface must still expose addChild(PublicObjectInterface) publicly, or
	 * initialization of the whole class fails.
	 */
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
	 * _17 and _18 are two overloads of addNoteTextStore. _17 takes one TextStoreInterface and _18
	 * takes four Strings. Keep each field paired with the parameter list it was resolved with.
	 */
	private static Method $method_addNoteTextStore_17;

	private static Method $method_addNoteTextStore_18;

	/**
	 * _19 and _20 are overloads of addObjectProperty in the same pattern: _19 takes one
	 * PropertyInterface and _20 takes four Strings.
	 */
	private static Method $method_addObjectProperty_19;

	private static Method $method_addObjectProperty_20;

	private static Method $method_addPermissions_21;

	private static Method $method_addProcessorInterface_22;

	private static Method $method_addPrompt_23;

	private static Method $method_addPropertySet_24;

	private static Method $method_addRemark_25;

	private static Method $method_addResponsibleParty_26;

	private static Method $method_addSubfolder_27;

	/**
	 * addTextAttachment and addTextFile mirror the binary pair above. They take a ReaderAdapter
	 * instead of an InputStream, with the same Map and boolean split in the third parameter.
	 */
	private static Method $method_addTextAttachment_28;

	private static Method $method_addTextFile_29;

	private static Method $method_addTransactionListener_30;

	private static Method $method_addUsedByPrototype_31;

	private static Method $method_checkin_32;

	private static Method $method_checkout_33;

	private static Method $method_commit_34;

	private static Method $method_copyTo_35;

	private static Method $method_countAssociatedObjects_36;

	private static Method $method_delete_37;

	private static Method $method_deleteAttribute_38;

	private static Method $method_deleteAttributes_39;

	private static Method $method_deleteItem_40;

	private static Method $method_deleteSubfolder_41;

	private static Method $method_destroy_42;

	private static Method $method_enableRefresh_43;

	private static Method $method_findParentLifecycle_44;

	private static Method $method_findParentObject_45;

	private static Method $method_findParentProject_46;

	private static Method $method_findParentVersion_47;

	/**
	 * generateCode comes from TransformationInterface. The two aggregated-report variants below
	 * come from ReportingTaskInterface.
	 */
	private static Method $method_generateCode_48;

	private static Method $method_generateCodeForNonFirstAggregatedReport_49;

	private static Method $method_generateCodeForTheFirstAggregatedReport_50;

	private static Method $method_generateModelListDataset_51;

	private static Method $method_getAccessControls_52;

	/**
	 * getAllPropertiesMap is looked up on MMMetadataInterface, not on MMFolderInterface.
	 */
	private static Method $method_getAllPropertiesMap_53;

	private static Method $method_getAssociatedObjects_54;

	private static Method $method_getAttachmentContent_55;

	private static Method $method_getAttribute_56;

	private static Method $method_getAttributes_57;

	private static Method $method_getAuthorizationUtil_58;

	private static Method $method_getBinaryAttachment_59;

	private static Method $method_getBinaryFile_60;

	private static Method $method_getChildAt_61;

	private static Method $method_getChildCount_62;

	/**
	 * _63 is the no-argument getChildren and _64 the overload taking one String. Both are resolved
	 * on PublicObjectContainerInterface.
	 */
	private static Method $method_getChildren_63;

	private static Method $method_getChildren_64;

	private static Method $method_getComparator_65;

	private static Method $method_getContainer_66;

	private static Method $method_getContent_67;

	private static Method $method_getContentCreateDate_68;

	private static Method $method_getContentInfo_69;

	private static Method $method_getContentItemByFileNameExtension_70;

	private static Method $method_getContentItems_71;

	private static Method $method_getContentModifyDate_72;

	private static Method $method_getCreateDate_73;

	private static Method $method_getCreatedBy_74;

	private static Method $method_getDescription_75;

	private static Method $method_getDocuments_76;

	private static Method $method_getEntityKey_77;

	private static Method $method_getEntityURL_78;

	private static Method $method_getExtensions_79;

	private static Method $method_getFolderTemplate_80;

	private static Method $method_getFolderType_81;

	private static Method $method_getFrequency_82;

	private static Method $method_getGUID_83;

	private static Method $method_getGeneralProperties_84;

	private static Method $method_getGroups_85;

	private static Method $method_getHistory_86;

	private static Method $method_getHistoryAsString_87;

	private static Method $method_getIdentifier_88;

	private static Method $method_getIdentities_89;

	private static Method $method_getImplementors_90;

	private static Method $method_getIndicatorDefined_91;

	private static Method $method_getItem_92;

	private static Method $method_getItemByClass_93;

	private static Method $method_getItemByType_94;

	/**
	 * _95 takes (int, int) and _96 takes (int, int, String). In this file, overloads are numbered
	 * in order of increasing parameter count.
	 */
	private static Method $method_getItemSublist_95;

	private static Method $method_getItemSublist_96;

	private static Method $method_getItems_97;

	private static Method $method_getItemsByClass_98;

	private static Method $method_getItemsByType_99;

	private static Method $method_getKeywords_100;

	private static Method $method_getLastTransformedBy_101;

	private static Method $method_getLastTransformedDate_102;

	private static Method $method_getLockedBy_103;

	private static Method $method_getMMAttribute_104;

	private static Method $method_getMMAttributes_105;

	/**
	 * _106 is the no-argument getMMPath and _107 takes one String. Both are resolved on
	 * MMFolderInterface.
	 */
	private static Method $method_getMMPath_106;

	private static Method $method_getMMPath_107;

	private static Method $method_getMMUserAttributes_108;

	/**
	 * getMacroVariables is one of four operations resolved on AdHocReportingTaskInterface. The
	 * other three are getMacros, getUserCode and setUserCode.
	 */
	private static Method $method_getMacroVariables_109;

	static {
		// A single try block covers every lookup. The first signature that cannot be found ends
		// the block, and every later handle stays unassigned.
		try {
			// Each lookup follows the same three steps: set the method name, build a fresh
			// parameter-type array, then resolve the name on one interface.
			String methodName = "add";
			// A zero-length array selects the overload with no parameters.
			Class<?>[] methodArgs = new Class[0];
			// The ternary reads the cached Class field first. Only when that field is still null
			// does it call class$ and store the result, so the MetadataInterface Class is obtained
			// once and reused by every later lookup in this block.
			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAccessControl";
			// A new array is created for every lookup, so filling it never changes the types used
			// by an earlier call. Its length must equal the parameter count exactly, or getMethod
			// finds no match.
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$( "com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAssociation";
			methodArgs = new Class[1];
			// MetadataInterface serves here as a parameter type, and it reuses the same cached
			// Class field as the interfaces the methods are looked up on.
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// addAssociation is looked up on MMFolderInterface, so that interface must declare or
			// inherit addAssociation(MetadataInterface).
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAttribute";
			methodArgs = new Class[2];
			// The entries must follow the declared parameter order. For (String, String) the order
			// cannot be wrong, but it matters wherever the types differ.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addAttributes";
			methodArgs = new Class[1];
			// The parameter is the raw java.util.Map. getMethod matches on erased types, so any
			// generic arguments on the declared parameter play no part.
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addBinaryAttachment";
			methodArgs = new Class[3];
			// The order must stay InputStream, String, Map. Listing the same three types in any
			// other order matches no method.
			methodArgs[0] = (class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$( "java.io.InputStream")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addBinaryFile";
			methodArgs = new Class[3];
			methodArgs[0] = (class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = class$( "java.io.InputStream")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// Boolean.TYPE is the primitive boolean class. Using Boolean.class here would not
			// match a boolean parameter, and getMethod would throw NoSuchMethodException.
			methodArgs[2] = Boolean.TYPE;
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addChild";
			methodArgs = new Class[1];
			// addChild takes a PublicObjectInterface, not a MetadataInterface, unlike addItem
			// further down.
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// MutableContainerInterface also supplies insertChild and removeChild below.
			$method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "addDocument";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$( "com.ralnoro.services.information.metadata.DocumentInterface")));
			$method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addExtension";
			methodArgs = new Class[3];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addGroup";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$( "com.ralnoro.services.information.metadata.GroupInterface")));
			$method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addHistory";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addImplementor";
			methodArgs = new Class[1];
			// addImplementor and removeImplementor both take a SoftwareComponentInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$( "com.ralnoro.services.information.metadata.SoftwareComponentInterface")));
			$method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// addItem is resolved on FolderInterface, while addChild was resolved on
			// MutableContainerInterface. Each name must be looked up on an interface that really
			// declares it.
			$method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addKeyword";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNewItem";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// addNewItem takes two Strings and is a different operation from addItem, which takes
			// a MetadataInterface.
			$method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNote";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNoteTextStore";
			methodArgs = new Class[1];
			// This is the one-argument overload of addNoteTextStore, taking a TextStoreInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$( "com.ralnoro.services.information.metadata.TextStoreInterface")));
			$method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addNoteTextStore";
			// The four-String overload of addNoteTextStore. It has the same name as the lookup
			// just above, but the parameter count alone makes it a distinct signature.
			methodArgs = new Class[4];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addObjectProperty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$( "com.ralnoro.services.information.metadata.PropertyInterface")));
			$method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addObjectProperty";
			// The four-String overload of addObjectProperty. It follows the same pattern as the
			// addNoteTextStore pair.
			methodArgs = new Class[4];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPermissions";
			methodArgs = new Class[2];
			// Both parameters are raw List. The lookup cannot see element types, so the two lists
			// are told apart only by position.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addProcessorInterface";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// The second parameter is ProcessorInterface from the publicobject package, not the
			// metadata package.
			methodArgs[1] = (class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = class$( "com.ralnoro.services.information.publicobject.ProcessorInterface")));
			// addProcessorInterface is resolved on PublicObjectInterface, as are getIdentifier,
			// getName, getObjectURI, getPathUrl, getProcessorInterface, getContainer and
			// getTypeDescriptor.
			$method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPrompt";
			methodArgs = new Class[1];
			// The prompt parameter type sits in the metadata.prompt subpackage. addPrompt,
			// removePrompt and setPrompt all use this same type.
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_addPrompt_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addPropertySet";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$( "com.ralnoro.services.information.metadata.PropertySetInterface")));
			$method_addPropertySet_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addRemark";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$( "com.ralnoro.services.information.metadata.RemarksInterface")));
			$method_addRemark_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addResponsibleParty";
			methodArgs = new Class[1];
			// The parameter is the Responsibility type from the publicobject package.
			// addResponsibleParty and both removeResponsibleParty variants take it.
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_addResponsibleParty_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addSubfolder";
			methodArgs = new Class[1];
			// addSubfolder takes a FolderInterface and is looked up on FolderInterface itself, so
			// both roles share one cached Class field.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			$method_addSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTextAttachment";
			methodArgs = new Class[3];
			// The parameter type is com.ralnoro.io.ReaderAdapter, not java.io.Reader. getMethod
			// matches declared types exactly, so a supertype here would fail the lookup.
			methodArgs[0] = (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$( "com.ralnoro.io.ReaderAdapter")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_addTextAttachment_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTextFile";
			methodArgs = new Class[3];
			methodArgs[0] = (class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$( "com.ralnoro.io.ReaderAdapter")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// The third parameter is again the primitive boolean, as for addBinaryFile.
			methodArgs[2] = Boolean.TYPE;
			$method_addTextFile_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "addTransactionListener";
			methodArgs = new Class[1];
			// addTransactionListener takes a MetadataInterface and is declared on
			// MetadataInterface. The same holds for transactionEvent.
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_addTransactionListener_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "addUsedByPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_addUsedByPrototype_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "checkin";
			// checkin, checkout and commit take no arguments. Each still gets its own empty array.
			methodArgs = new Class[0];
			$method_checkin_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "checkout";
			methodArgs = new Class[0];
			$method_checkout_33 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "commit";
			methodArgs = new Class[0];
			$method_commit_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "copyTo";
			methodArgs = new Class[2];
			// copyTo takes the destination FolderInterface first and a String second. Swapping
			// these entries matches no method.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_copyTo_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "countAssociatedObjects";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_countAssociatedObjects_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "delete";
			methodArgs = new Class[0];
			$method_delete_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_deleteAttribute_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteAttributes";
			methodArgs = new Class[1];
			// deleteAttributes takes a List, while addAttributes and setAttributes take a Map.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_deleteAttributes_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// deleteItem and removeItem share the name shape and the parameter type
			// MetadataInterface, but they are separate methods with separate handles.
			$method_deleteItem_40 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "deleteSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// deleteSubfolder takes a String, while addSubfolder takes a FolderInterface.
			$method_deleteSubfolder_41 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "destroy";
			methodArgs = new Class[0];
			$method_destroy_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "enableRefresh";
			methodArgs = new Class[1];
			// enableRefresh takes a primitive boolean, so Boolean.TYPE is required here as well.
			methodArgs[0] = Boolean.TYPE;
			$method_enableRefresh_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentLifecycle";
			methodArgs = new Class[0];
			// The four findParent operations take no arguments and are all resolved on
			// MMFolderInterface.
			$method_findParentLifecycle_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentObject";
			methodArgs = new Class[0];
			$method_findParentObject_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentProject";
			methodArgs = new Class[0];
			$method_findParentProject_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "findParentVersion";
			methodArgs = new Class[0];
			$method_findParentVersion_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCode";
			methodArgs = new Class[0];
			// generateCode is looked up on TransformationInterface, which is not in the implements
			// list. That interface must expose it publicly.
			$method_generateCode_48 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCodeForNonFirstAggregatedReport";
			methodArgs = new Class[0];
			// The non-first variant takes no arguments, while the first variant below takes two
			// Strings.
			$method_generateCodeForNonFirstAggregatedReport_49 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateCodeForTheFirstAggregatedReport";
			methodArgs = new Class[2];
			// Both parameters of generateCodeForTheFirstAggregatedReport are Strings, so only the
			// count of two distinguishes this signature.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_generateCodeForTheFirstAggregatedReport_50 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "generateModelListDataset";
			methodArgs = new Class[0];
			$method_generateModelListDataset_51 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAccessControls";
			methodArgs = new Class[0];
			$method_getAccessControls_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAllPropertiesMap";
			methodArgs = new Class[0];
			// getAllPropertiesMap, getComparator, getGeneralProperties and setGeneralProperties
			// are the only lookups done on MMMetadataInterface.
			$method_getAllPropertiesMap_53 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAssociatedObjects";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getAssociatedObjects takes a String, while countAssociatedObjects above is resolved
			// on MetadataInterface.
			$method_getAssociatedObjects_54 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttachmentContent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getAttachmentContent_55 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getAttribute_56 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAttributes";
			methodArgs = new Class[0];
			$method_getAttributes_57 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getAuthorizationUtil";
			methodArgs = new Class[0];
			$method_getAuthorizationUtil_58 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getBinaryAttachment";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getBinaryAttachment_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getBinaryFile";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getBinaryFile_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildAt";
			methodArgs = new Class[1];
			// Integer.TYPE is the primitive int class, needed because getChildAt takes an int
			// index, not an Integer.
			methodArgs[0] = Integer.TYPE;
			$method_getChildAt_61 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildCount";
			methodArgs = new Class[0];
			$method_getChildCount_62 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildren";
			methodArgs = new Class[0];
			// The no-argument getChildren.
			$method_getChildren_63 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getChildren";
			methodArgs = new Class[1];
			// The one-String overload of getChildren. It shares its name with the lookup above and
			// differs only in parameter count.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getChildren_64 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "getComparator";
			methodArgs = new Class[0];
			$method_getComparator_65 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContainer";
			methodArgs = new Class[0];
			$method_getContainer_66 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getContent_67 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentCreateDate";
			methodArgs = new Class[0];
			// getContentCreateDate and getContentModifyDate come from FolderInterface, while
			// getCreateDate and getModifyDate come from MetadataInterface.
			$method_getContentCreateDate_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentInfo";
			methodArgs = new Class[0];
			$method_getContentInfo_69 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentItemByFileNameExtension";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getContentItemByFileNameExtension_70 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentItems";
			methodArgs = new Class[1];
			// getContentItems takes a primitive boolean.
			methodArgs[0] = Boolean.TYPE;
			$method_getContentItems_71 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getContentModifyDate";
			methodArgs = new Class[0];
			$method_getContentModifyDate_72 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getCreateDate";
			methodArgs = new Class[0];
			$method_getCreateDate_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getCreatedBy";
			methodArgs = new Class[0];
			$method_getCreatedBy_74 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getDescription";
			methodArgs = new Class[0];
			$method_getDescription_75 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getDocuments";
			methodArgs = new Class[0];
			$method_getDocuments_76 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getEntityKey";
			methodArgs = new Class[0];
			$method_getEntityKey_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getEntityURL";
			methodArgs = new Class[0];
			$method_getEntityURL_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getExtensions";
			methodArgs = new Class[0];
			$method_getExtensions_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFolderTemplate";
			methodArgs = new Class[0];
			$method_getFolderTemplate_80 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFolderType";
			methodArgs = new Class[0];
			$method_getFolderType_81 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getFrequency";
			methodArgs = new Class[0];
			$method_getFrequency_82 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGUID";
			methodArgs = new Class[0];
			// getGUID and setGUID are both resolved on MetadataInterface.
			$method_getGUID_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGeneralProperties";
			methodArgs = new Class[0];
			$method_getGeneralProperties_84 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getGroups";
			methodArgs = new Class[0];
			$method_getGroups_85 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getHistory";
			methodArgs = new Class[0];
			$method_getHistory_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getHistoryAsString";
			methodArgs = new Class[0];
			$method_getHistoryAsString_87 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIdentifier";
			methodArgs = new Class[0];
			$method_getIdentifier_88 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIdentities";
			methodArgs = new Class[0];
			$method_getIdentities_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getImplementors";
			methodArgs = new Class[0];
			$method_getImplementors_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getIndicatorDefined";
			methodArgs = new Class[0];
			$method_getIndicatorDefined_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItem_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemByClass";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getItemByClass takes a java.lang.Class as its second argument, so the parameter-type
			// array holds the Class object for Class itself.
			methodArgs[1] = (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$( "java.lang.Class")));
			$method_getItemByClass_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemByType";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemByType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemSublist";
			methodArgs = new Class[2];
			// Both indexes are primitive int. Integer.class would not match.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = Integer.TYPE;
			$method_getItemSublist_95 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemSublist";
			// This overload adds a String after the two ints, so its array has length 3.
			methodArgs = new Class[3];
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = Integer.TYPE;
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemSublist_96 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItems";
			methodArgs = new Class[0];
			$method_getItems_97 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemsByClass";
			methodArgs = new Class[1];
			// getItemsByClass takes only the Class argument, unlike getItemByClass, which also
			// takes a String.
			methodArgs[0] = (class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$( "java.lang.Class")));
			$method_getItemsByClass_98 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getItemsByType";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getItemsByType_99 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getKeywords";
			methodArgs = new Class[0];
			$method_getKeywords_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLastTransformedBy";
			methodArgs = new Class[0];
			// getLastTransformedBy and getLastTransformedDate are read from
			// TransformationInterface.
			$method_getLastTransformedBy_101 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLastTransformedDate";
			methodArgs = new Class[0];
			$method_getLastTransformedDate_102 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getLockedBy";
			methodArgs = new Class[0];
			$method_getLockedBy_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getMMAttribute_104 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMAttributes";
			methodArgs = new Class[0];
			$method_getMMAttributes_105 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMPath";
			// The no-argument getMMPath.
			methodArgs = new Class[0];
			$method_getMMPath_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMPath";
			// The one-String overload of getMMPath.
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getMMPath_107 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMMUserAttributes";
			methodArgs = new Class[0];
			$method_getMMUserAttributes_108 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMacroVariables";
			methodArgs = new Class[0];
			// getMacroVariables is the first of the lookups on AdHocReportingTaskInterface.
			$method_getMacroVariables_109 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getMacros";
			methodArgs = new Class[0];
			$method_getMacros_110 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModelIds";
			methodArgs = new Class[0];
			// getModelIds, getModelNames and getModels are all no-argument methods on
			// TransformationInterface, and setModels takes a List.
			$method_getModelIds_111 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModelNames";
			methodArgs = new Class[0];
			$method_getModelNames_112 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModels";
			methodArgs = new Class[0];
			$method_getModels_113 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModifiedBy";
			methodArgs = new Class[0];
			$method_getModifiedBy_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getModifyDate";
			methodArgs = new Class[0];
			$method_getModifyDate_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getName";
			methodArgs = new Class[0];
			$method_getName_116 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNote";
			methodArgs = new Class[0];
			$method_getNote_117 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteAsString";
			methodArgs = new Class[0];
			$method_getNoteAsString_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStore";
			// getNoteTextStore takes two Strings, unlike either addNoteTextStore overload.
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getNoteTextStore_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStores";
			methodArgs = new Class[0];
			$method_getNoteTextStores_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getNoteTextStoresByRole";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getNoteTextStoresByRole_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getObjectProperties";
			methodArgs = new Class[0];
			$method_getObjectProperties_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getObjectURI";
			methodArgs = new Class[0];
			$method_getObjectURI_123 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getOwner";
			methodArgs = new Class[0];
			$method_getOwner_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParent";
			methodArgs = new Class[0];
			$method_getParent_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParentPath";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getParentPath_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getParents";
			methodArgs = new Class[0];
			$method_getParents_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPath";
			// The no-argument getPath is resolved on FolderInterface.
			methodArgs = new Class[0];
			$method_getPath_128 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPath";
			// The one-String getPath is resolved on MetadataInterface, not FolderInterface. The
			// two overloads therefore come from different interfaces.
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getPath_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPathUrl";
			methodArgs = new Class[0];
			$method_getPathUrl_130 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPaths";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getPaths_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermission";
			methodArgs = new Class[2];
			// getPermission takes an IdentityInterface and a PermissionInterface.
			// PermissionInterface comes from the services.security package.
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			methodArgs[1] = (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$( "com.ralnoro.services.security.PermissionInterface")));
			$method_getPermission_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermissions";
			// The one-argument getPermissions takes only the identity.
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			$method_getPermissions_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPermissions";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			// This is the JVM binary name for String[]. The parameter must be a String array, not
			// a String or a List.
			methodArgs[1] = (array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$( "[Ljava.lang.String;")));
			// Together with _133, this forms the getPermissions overload pair. The second
			// parameter, String[], is what separates them.
			$method_getPermissions_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPostCode";
			methodArgs = new Class[0];
			$method_getPostCode_135 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPreCode";
			methodArgs = new Class[0];
			$method_getPreCode_136 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPreviousVersionNames";
			methodArgs = new Class[0];
			$method_getPreviousVersionNames_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrimaryPropertyGroup";
			methodArgs = new Class[0];
			$method_getPrimaryPropertyGroup_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getProcessorInterface";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getProcessorInterface takes a String and pairs with addProcessorInterface, which
			// also takes a ProcessorInterface.
			$method_getProcessorInterface_139 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrompt";
			methodArgs = new Class[0];
			$method_getPrompt_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPrompts";
			methodArgs = new Class[0];
			$method_getPrompts_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getProperties";
			methodArgs = new Class[0];
			// getProperties and setProperties are resolved on MMFolderInterface, while
			// getPropertySets and getPropertyBag come from MetadataInterface.
			$method_getProperties_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertyBag";
			methodArgs = new Class[0];
			$method_getPropertyBag_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertySets";
			methodArgs = new Class[0];
			$method_getPropertySets_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPropertyTemplateName";
			methodArgs = new Class[0];
			$method_getPropertyTemplateName_145 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getPublicTypeItem";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getPublicTypeItem takes two Strings and is declared on FolderInterface.
			$method_getPublicTypeItem_146 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReadableUrl";
			methodArgs = new Class[0];
			$method_getReadableUrl_147 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRemarksList";
			methodArgs = new Class[0];
			$method_getRemarksList_148 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportCodeDirectoryPath";
			methodArgs = new Class[0];
			// The four report-path and report-type getters take no arguments and come from
			// ReportingTaskInterface.
			$method_getReportCodeDirectoryPath_149 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportTemplateDirectoryPath";
			methodArgs = new Class[0];
			$method_getReportTemplateDirectoryPath_150 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportType";
			methodArgs = new Class[0];
			$method_getReportType_151 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReportURL";
			methodArgs = new Class[0];
			$method_getReportURL_152 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReposId";
			methodArgs = new Class[0];
			$method_getReposId_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getReposKey";
			methodArgs = new Class[0];
			$method_getReposKey_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepository";
			methodArgs = new Class[0];
			$method_getRepository_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepositoryEntity";
			methodArgs = new Class[0];
			$method_getRepositoryEntity_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getRepositoryName";
			methodArgs = new Class[0];
			$method_getRepositoryName_157 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getResourceFolder";
			methodArgs = new Class[0];
			$method_getResourceFolder_158 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getResponsibleParties";
			methodArgs = new Class[0];
			$method_getResponsibleParties_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASCode";
			methodArgs = new Class[0];
			$method_getSASCode_160 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASCodeVersion";
			methodArgs = new Class[1];
			// getSASCodeVersion and getSASLogVersion each take one String. The plain getSASCode
			// and getSASLog take none.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getSASCodeVersion_161 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASLog";
			methodArgs = new Class[0];
			$method_getSASLog_162 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASLogVersion";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getSASLogVersion_163 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSASOutput";
			methodArgs = new Class[0];
			$method_getSASOutput_164 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getServerName";
			methodArgs = new Class[0];
			$method_getServerName_165 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getState";
			methodArgs = new Class[0];
			$method_getState_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// getSubfolder takes a String name.
			$method_getSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolders";
			methodArgs = new Class[0];
			// The no-argument getSubfolders is resolved on FolderInterface.
			$method_getSubfolders_168 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getSubfolders";
			methodArgs = new Class[1];
			// The boolean overload of getSubfolders is resolved on MMFolderInterface, not
			// FolderInterface, so the two overloads come from different interfaces.
			methodArgs[0] = Boolean.TYPE;
			$method_getSubfolders_169 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTemplate";
			methodArgs = new Class[0];
			// getTemplate and getTemplateName are read from ReportingTaskInterface.
			$method_getTemplate_170 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTemplateName";
			methodArgs = new Class[0];
			$method_getTemplateName_171 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTextAttachment";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getTextAttachment_172 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTextFile";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getTextFile_173 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTotalNumberOfItems";
			methodArgs = new Class[0];
			$method_getTotalNumberOfItems_174 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTrackingId";
			methodArgs = new Class[0];
			$method_getTrackingId_175 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTransformationCode";
			methodArgs = new Class[0];
			$method_getTransformationCode_176 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "getType";
			methodArgs = new Class[0];
			$method_getType_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getTypeDescriptor";
			methodArgs = new Class[0];
			$method_getTypeDescriptor_178 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsageVersion";
			methodArgs = new Class[0];
			$method_getUsageVersion_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsedByPrototypes";
			methodArgs = new Class[0];
			$method_getUsedByPrototypes_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUserCode";
			methodArgs = new Class[0];
			// getUserCode is one of the lookups on AdHocReportingTaskInterface, paired with
			// setUserCode below.
			$method_getUserCode_181 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUserProperties";
			methodArgs = new Class[0];
			$method_getUserProperties_182 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "getUsingPrototype";
			methodArgs = new Class[0];
			$method_getUsingPrototype_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "getVersion";
			methodArgs = new Class[1];
			// getVersion takes a String, while the no-argument version below is a different method
			// name.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_getVersion_184 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "hasDuplicate";
			methodArgs = new Class[2];
			// hasDuplicate takes two Strings, and hasDuplicateSubfolder takes one.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_hasDuplicate_185 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "hasDuplicateSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_hasDuplicateSubfolder_186 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "insertChild";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// insertChild takes the child first and a primitive int position second.
			methodArgs[1] = Integer.TYPE;
			$method_insertChild_187 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "isAuthorized";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_isAuthorized_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isCompatible";
			methodArgs = new Class[0];
			$method_isCompatible_189 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isDeleted";
			methodArgs = new Class[0];
			$method_isDeleted_190 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isDestroyed";
			methodArgs = new Class[0];
			$method_isDestroyed_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isEmpty";
			methodArgs = new Class[0];
			$method_isEmpty_192 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "isItemNameUnique";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_isItemNameUnique_193 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "isLoggingEnabled";
			methodArgs = new Class[2];
			// isLoggingEnabled takes a primitive int first, then a String.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_isLoggingEnabled_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isObjectAlive";
			methodArgs = new Class[0];
			$method_isObjectAlive_195 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "isReadCompatible";
			methodArgs = new Class[0];
			$method_isReadCompatible_196 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "logMessage";
			methodArgs = new Class[4];
			// logMessage takes an int, two Strings and a Throwable, in that order.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[3] = (class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$( "java.lang.Throwable")));
			$method_logMessage_197 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "makeSubfolder";
			methodArgs = new Class[1];
			// This is the one-String makeSubfolder.
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_makeSubfolder_198 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "makeSubfolder";
			// This is the two-String makeSubfolder. Only the parameter count separates it from the
			// lookup above.
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_makeSubfolder_199 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "mapNameToFilesystem";
			methodArgs = new Class[3];
			// mapNameToFilesystem and mapUrlToFilesystem share the shape (int, String, String) and
			// differ only by name.
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_mapNameToFilesystem_200 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "mapUrlToFilesystem";
			methodArgs = new Class[3];
			methodArgs[0] = Integer.TYPE;
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[2] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_mapUrlToFilesystem_201 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "moveMembersOnOverflow";
			methodArgs = new Class[0];
			$method_moveMembersOnOverflow_202 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "moveTo";
			methodArgs = new Class[1];
			// moveTo takes a FolderInterface and is resolved on MetadataInterface.
			methodArgs[0] = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface")));
			$method_moveTo_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "newChild";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// newChild is resolved on PublicObjectContainerInterface, like getChildAt and
			// getChildren.
			$method_newChild_204 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "newServiceObject";
			methodArgs = new Class[0];
			$method_newServiceObject_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "refresh";
			methodArgs = new Class[0];
			$method_refresh_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeAccessControl";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$( "com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
			$method_removeAccessControl_207 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeAssociation";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			// removeAssociation is resolved on MMFolderInterface, matching addAssociation.
			$method_removeAssociation_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeChild";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = class$( "com.ralnoro.services.information.publicobject.PublicObjectInterface")));
			// removeChild is resolved on MutableContainerInterface, matching addChild.
			$method_removeChild_209 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = class$( "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeDocument";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = class$( "com.ralnoro.services.information.metadata.DocumentInterface")));
			$method_removeDocument_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeExtension";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeExtension_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeGroup";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = class$( "com.ralnoro.services.information.metadata.GroupInterface")));
			$method_removeGroup_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeImplementor";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$( "com.ralnoro.services.information.metadata.SoftwareComponentInterface")));
			$method_removeImplementor_213 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeItem";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_removeItem_214 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeKeyword";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeKeyword_215 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeNoteTextStore";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = class$( "com.ralnoro.services.information.metadata.TextStoreInterface")));
			$method_removeNoteTextStore_216 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeObjectProperty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = class$( "com.ralnoro.services.information.metadata.PropertyInterface")));
			$method_removeObjectProperty_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePermissions";
			methodArgs = new Class[2];
			// removePermissions takes two raw Lists, mirroring addPermissions.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_removePermissions_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePrompt";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_removePrompt_219 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removePropertySet";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = class$( "com.ralnoro.services.information.metadata.PropertySetInterface")));
			$method_removePropertySet_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeResponsibleParty";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_removeResponsibleParty_221 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeResponsiblePartyByIdentity";
			methodArgs = new Class[1];
			// removeResponsiblePartyByIdentity takes the same Responsibility type as
			// removeResponsibleParty. The method name alone separates them.
			methodArgs[0] = (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = class$( "com.ralnoro.services.information.publicobject.Responsibility")));
			$method_removeResponsiblePartyByIdentity_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeSubfolder";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_removeSubfolder_223 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeUsedByPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_removeUsedByPrototype_224 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "removeUserAttribute";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// removeUserAttribute is resolved on MMFolderInterface, not on MetadataInterface.
			$method_removeUserAttribute_225 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "rollback";
			methodArgs = new Class[0];
			$method_rollback_226 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setAttribute";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setAttribute_227 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setAttributes_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setCodePath";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setCodePath_229 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setContentCreateDate";
			methodArgs = new Class[1];
			// The content date setters take java.util.Date.
			methodArgs[0] = (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$( "java.util.Date")));
			$method_setContentCreateDate_230 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setContentModifyDate";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = class$( "java.util.Date")));
			$method_setContentModifyDate_231 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDSInfo";
			methodArgs = new Class[1];
			// This is the JVM binary name for String[][]. Its cache field has two dollar signs
			// after "array" and is separate from the String[] cache used for getPermissions.
			methodArgs[0] = (array$$Ljava$lang$String != null ? array$$Ljava$lang$String : (array$$Ljava$lang$String = class$( "[[Ljava.lang.String;")));
			$method_setDSInfo_232 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDashboardDir";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setDashboardDir_233 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDeleted";
			methodArgs = new Class[0];
			$method_setDeleted_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDescription";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setDescription_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setDocuments";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setDocuments_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setExtensions";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setExtensions_237 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setFolderType";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setFolderType_238 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$( "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGUID";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setGUID_239 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGeneralProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			// setGeneralProperties takes a Map and is one of the lookups on MMMetadataInterface.
			$method_setGeneralProperties_240 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setGroups";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setGroups_241 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setIndicatorDefined";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setIndicatorDefined takes a String and is resolved on MMFolderInterface.
			$method_setIndicatorDefined_242 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setKeywords";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setKeywords_243 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMAttribute";
			methodArgs = new Class[2];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setMMAttribute takes two Strings, and setMMAttributes below takes a Map.
			$method_setMMAttribute_244 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setMMAttributes_245 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setMMUserAttributes";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setMMUserAttributes_246 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setModels";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setModels_247 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setName";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setName_248 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setNoteTextStores";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setNoteTextStores_249 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setObjectProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setObjectProperties_250 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setOwner";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setOwner_251 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPermission";
			methodArgs = new Class[2];
			methodArgs[0] = (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$( "com.ralnoro.services.information.metadata.IdentityInterface")));
			// setPermission uses the same two parameter types as getPermission.
			methodArgs[1] = (class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$( "com.ralnoro.services.security.PermissionInterface")));
			$method_setPermission_252 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPostCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setPostCode_253 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPreCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setPreCode_254 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrimaryPropertyGroup";
			methodArgs = new Class[1];
			// The parameter type is PropertyGroupInterface from the metadata package.
			methodArgs[0] = (class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = class$( "com.ralnoro.services.information.metadata.PropertyGroupInterface")));
			$method_setPrimaryPropertyGroup_255 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrompt";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$( "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")));
			$method_setPrompt_256 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setPrompts";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setPrompts_257 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setProperties_258 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setRemarksList";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			$method_setRemarksList_259 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setRepository";
			methodArgs = new Class[1];
			// RepositoryInterface sits directly in com.ralnoro.services.information, not in its
			// metadata subpackage.
			methodArgs[0] = (class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$( "com.ralnoro.services.information.RepositoryInterface")));
			$method_setRepository_260 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setStyle";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			// setStyle takes a String and is resolved on ReportingTaskInterface.
			$method_setStyle_261 = (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$ReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUserCode";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setUserCode_262 = (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface : (class$com$sas$analytics$modelmanager$metadata$report$AdHocReportingTaskInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUserProperties";
			methodArgs = new Class[1];
			methodArgs[0] = (class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$( "java.util.Map")));
			$method_setUserProperties_263 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "setUsingPrototype";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_setUsingPrototype_264 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "setVariables";
			methodArgs = new Class[2];
			// setVariables takes a List first and a String second, and is resolved on
			// MMFolderInterface.
			methodArgs[0] = (class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$( "java.util.List")));
			methodArgs[1] = (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$( "java.lang.String")));
			$method_setVariables_265 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$( "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(methodName, methodArgs);
			methodName = "startTransaction";
			methodArgs = new Class[0];
			$method_startTransaction_266 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "toByteArray";
			methodArgs = new Class[0];
			$method_toByteArray_267 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "transactionEvent";
			methodArgs = new Class[1];
			methodArgs[0] = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface")));
			$method_transactionEvent_268 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "uncheckout";
			methodArgs = new Class[0];
			$method_uncheckout_269 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "update";
			methodArgs = new Class[0];
			$method_update_270 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "updateFromBag";
			methodArgs = new Class[1];
			// updateFromBag takes a PropertyBagInterface from the metadata.propertybag subpackage.
			methodArgs[0] = (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$( "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")));
			$method_updateFromBag_271 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
			methodName = "version";
			methodArgs = new Class[0];
			// getMethod returns a Method or throws; it never returns null. Once this last lookup
			// completes, every handle assigned in this block is therefore non-null.
			$method_version_272 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$( "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(methodName, methodArgs);
		} catch (NoSuchMethodException catchException) {
			// A static initializer cannot throw a checked exception, so NoSuchMethodException is
			// rethrown as an Error. The JVM reports it as ExceptionInInitializerError on first use
			// of the class, and later attempts to use the class fail with NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}
}
