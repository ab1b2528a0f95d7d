package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;

// Reflective handles for the remote methods, looked up once when the class is loaded.
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote {
	/**
	 * Each handle field is named after a remote method plus a running index. The index only keeps
	 * same-named overloads apart, such as getChildren_56 and getChildren_57. Every field is
	 * assigned exactly once, in the static block below. Adding a remote method means adding both a
	 * field here and a lookup there with the exact parameter types.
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

	/**
	 * This is the second addObjectProperty overload. _17 takes a PropertyInterface and this one
	 * takes four Strings, so the two handles are not interchangeable.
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

	/**
	 * The lookup below gives countAssociatedObjects a single String parameter.
	 */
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

	/**
	 * The lookup below gives getChildAt a primitive int parameter, not an Integer.
	 */
	private static Method $method_getChildAt_54;

	private static Method $method_getChildCount_55;

	private static Method $method_getChildren_56;

	/**
	 * This is the getChildren overload that takes a String. _56 takes no arguments.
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

	private static Method $method_getDatasourceDeviationDataset_66;

	private static Method $method_getDatasourceSummaryDataset_67;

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

	/**
	 * This getItemSublist overload adds a String after the two ints. _85 and _86 differ only by
	 * that trailing parameter.
	 */
	private static Method $method_getItemSublist_87;

	private static Method $method_getItems_88;

	private static Method $method_getItemsByClass_89;

	private static Method $method_getItemsByType_90;

	private static Method $method_getKSDataset_91;

	private static Method $method_getKeywords_92;

	private static Method $method_getLiftDataset_93;

	private static Method $method_getLockedBy_94;

	private static Method $method_getMMAttribute_95;

	private static Method $method_getMMAttributes_96;

	private static Method $method_getMMPath_97;

	/**
	 * This is the getMMPath overload that takes a String. _97 takes none.
	 */
	private static Method $method_getMMPath_98;

	private static Method $method_getMMUserAttributes_99;

	private static Method $method_getModifyDate_100;

	private static Method $method_getName_101;

	private static Method $method_getNote_102;

	private static Method $method_getNoteAsString_103;

	private static Method $method_getObjectProperties_104;

	private static Method $method_getObjectURI_105;

	private static Method $method_getOwner_106;

	private static Method $method_getParent_107;

	private static Method $method_getParentPath_108;

	private static Method $method_getParents_109;

	private static Method $method_getPath_110;

	/**
	 * This getPath is looked up on MetadataInterface with a String parameter. _110 comes from
	 * FolderInterface with no parameters, so the same name resolves against two different
	 * declaring interfaces.
	 */
	private static Method $method_getPath_111;

	/**
	 * getState is looked up on MetadataInterface with no parameters.
	 */
	private static Method $method_getState_137;

	static {
	    // One try covers every lookup. The first name or signature that cannot be found stops the
	    // block, and no later field is assigned.
	    try {
	        // Each ternary reuses the cached Class in the field if it is already set. Otherwise it
	        // stores the result of class$ for the quoted name and reuses it from then on. The
	        // quoted name must be the same type the field name spells out, or every later use of
	        // that field in this block gets the wrong class. An empty Class array selects the
	        // no-argument overload.
	        $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[] {});
	        // The parameter type comes from the metadata package. removeAccessControl further down
	        // must use the same type.
	        $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] {(class$com$sas$services$information$metadata$AccessControlEntryInterface != null?class$com$sas$services$information$metadata$AccessControlEntryInterface:(class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface")))});
	        // addAssociation is looked up on MMFolderInterface, while its parameter is a
	        // MetadataInterface. The declaring type and the parameter type are resolved
	        // independently.
	        $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // Class.getMethod matches parameter types exactly and in order. Two Strings here means
	        // only the (String, String) signature is accepted.
	        $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // Generic type arguments are erased, so a Map parameter is matched as plain
	        // java.util.Map whatever its declared type arguments.
	        $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] {(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // The parameter order is InputStream, String, Map. Reordering them in the interface
	        // would make this lookup fail.
	        $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] {(class$java$io$InputStream != null?class$java$io$InputStream:(class$java$io$InputStream = class$("java.io.InputStream"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // Primitive parameters use boolean.class directly and need no cached lookup. A Boolean
	        // wrapper would not match a boolean parameter.
	        $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] {(class$java$io$InputStream != null?class$java$io$InputStream:(class$java$io$InputStream = class$("java.io.InputStream"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),boolean.class});
	        // addChild is resolved on MutableContainerInterface, which is not in this class's own
	        // implements list. getMethod on an interface also finds public methods it inherits.
	        $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null?class$com$sas$services$information$publicobject$MutableContainerInterface:(class$com$sas$services$information$publicobject$MutableContainerInterface = class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new Class[] {(class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")))});
	        // The parameter is DocumentInterface. removeDocument below uses the same type.
	        $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new Class[] {(class$com$sas$services$information$metadata$DocumentInterface != null?class$com$sas$services$information$metadata$DocumentInterface:(class$com$sas$services$information$metadata$DocumentInterface = class$("com.ralnoro.services.information.metadata.DocumentInterface")))});
	        $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // The parameter is GroupInterface. removeGroup below uses the same type.
	        $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new Class[] {(class$com$sas$services$information$metadata$GroupInterface != null?class$com$sas$services$information$metadata$GroupInterface:(class$com$sas$services$information$metadata$GroupInterface = class$("com.ralnoro.services.information.metadata.GroupInterface")))});
	        // addHistory is resolved on MMFolderInterface and takes two Strings.
	        $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // The parameter is SoftwareComponentInterface. removeImplementor below uses the same
	        // type.
	        $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new Class[] {(class$com$sas$services$information$metadata$SoftwareComponentInterface != null?class$com$sas$services$information$metadata$SoftwareComponentInterface:(class$com$sas$services$information$metadata$SoftwareComponentInterface = class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface")))});
	        // addItem is resolved on FolderInterface rather than MetadataInterface, and its
	        // argument is a MetadataInterface.
	        $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // addNewItem takes two Strings and is resolved on FolderInterface.
	        $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // Of the two addObjectProperty overloads, this one takes a single PropertyInterface.
	        $method_addObjectProperty_17 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] {(class$com$sas$services$information$metadata$PropertyInterface != null?class$com$sas$services$information$metadata$PropertyInterface:(class$com$sas$services$information$metadata$PropertyInterface = class$("com.ralnoro.services.information.metadata.PropertyInterface")))});
	        // This addObjectProperty overload takes four Strings. It is stored in a separate
	        // handle so the two overloads stay distinct.
	        $method_addObjectProperty_18 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // Both parameters are java.util.List. removePermissions below has the same (List,
	        // List) shape.
	        $method_addPermissions_19 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] {(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List"))),(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")))});
	        // The parameters are a String followed by a ProcessorInterface from the publicobject
	        // package. The lookup is resolved on PublicObjectInterface.
	        $method_addProcessorInterface_20 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$com$sas$services$information$publicobject$ProcessorInterface != null?class$com$sas$services$information$publicobject$ProcessorInterface:(class$com$sas$services$information$publicobject$ProcessorInterface = class$("com.ralnoro.services.information.publicobject.ProcessorInterface")))});
	        // BaseOMRPromptInterface lives in the prompt subpackage. removePrompt and setPrompt
	        // below use the same type.
	        $method_addPrompt_21 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new Class[] {(class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null?class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface:(class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	        // The parameter is PropertySetInterface. removePropertySet below uses the same type.
	        $method_addPropertySet_22 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new Class[] {(class$com$sas$services$information$metadata$PropertySetInterface != null?class$com$sas$services$information$metadata$PropertySetInterface:(class$com$sas$services$information$metadata$PropertySetInterface = class$("com.ralnoro.services.information.metadata.PropertySetInterface")))});
	        // The parameter is RemarksInterface from the metadata package.
	        $method_addRemark_23 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] {(class$com$sas$services$information$metadata$RemarksInterface != null?class$com$sas$services$information$metadata$RemarksInterface:(class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface")))});
	        // Responsibility comes from the publicobject package, not the metadata package, even
	        // though addResponsibleParty is resolved on MetadataInterface.
	        $method_addResponsibleParty_24 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new Class[] {(class$com$sas$services$information$publicobject$Responsibility != null?class$com$sas$services$information$publicobject$Responsibility:(class$com$sas$services$information$publicobject$Responsibility = class$("com.ralnoro.services.information.publicobject.Responsibility")))});
	        // addSubfolder takes a FolderInterface. The same cached Class serves as both the
	        // declaring type and the parameter type.
	        $method_addSubfolder_25 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] {(class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")))});
	        // ReaderAdapter comes from com.ralnoro.io. The parameter order is ReaderAdapter, String,
	        // Map.
	        $method_addTextAttachment_26 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] {(class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$util$Map != null?class$java$util$Map:(class$java$util$Map = class$("java.util.Map")))});
	        // addTextFile mirrors addBinaryFile but starts with a ReaderAdapter instead of an
	        // InputStream, and it still ends with a primitive boolean.
	        $method_addTextFile_27 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] {(class$com$sas$io$ReaderAdapter != null?class$com$sas$io$ReaderAdapter:(class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),boolean.class});
	        // addTransactionListener takes a MetadataInterface. transactionEvent below has the
	        // same single-parameter shape.
	        $method_addTransactionListener_28 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        $method_addUsedByPrototype_29 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        // checkin, checkout and commit all take no parameters.
	        $method_checkin_30 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[] {});
	        $method_checkout_31 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[] {});
	        $method_commit_32 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[] {});
	        // copyTo takes a FolderInterface and then a String, in that order.
	        $method_copyTo_33 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] {(class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_countAssociatedObjects_34 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // delete and destroy are separate no-argument methods with separate handles.
	        $method_delete_35 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[] {});
	        $method_deleteAttribute_36 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_deleteAttributes_37 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] {(class$java$util$List != null?class$java$util$List:(class$java$util$List = class$("java.util.List")))});
	        // deleteItem takes a MetadataInterface. deleteSubfolder, by contrast, takes a String.
	        $method_deleteItem_38 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] {(class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface")))});
	        $method_deleteSubfolder_39 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_destroy_40 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new Class[] {});
	        // The four findParent lookups are all resolved on MMFolderInterface and take no
	        // parameters.
	        $method_findParentLifecycle_41 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[] {});
	        $method_findParentObject_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new Class[] {});
	        $method_findParentProject_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[] {});
	        $method_findParentVersion_44 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[] {});
	        $method_getAccessControls_45 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[] {});
	        // getAllPropertiesMap is resolved on MMMetadataInterface, a third model manager
	        // interface besides MMFolderInterface and ResourceInterface.
	        $method_getAllPropertiesMap_46 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new Class[] {});
	        // getAssociatedObjects takes a String, like countAssociatedObjects, but is resolved on
	        // MMFolderInterface instead of MetadataInterface.
	        $method_getAssociatedObjects_47 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getAttachmentContent_48 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getAttribute_49 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getAttributes_50 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[] {});
	        $method_getAuthorizationUtil_51 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new Class[] {});
	        $method_getBinaryAttachment_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getBinaryFile_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getChildAt takes a primitive int and is resolved on PublicObjectContainerInterface.
	        $method_getChildAt_54 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new Class[] {int.class});
	        $method_getChildCount_55 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new Class[] {});
	        // This is the getChildren overload with no arguments.
	        $method_getChildren_56 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] {});
	        // This is the getChildren overload with one String argument, stored in its own handle.
	        $method_getChildren_57 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null?class$com$sas$services$information$publicobject$PublicObjectContainerInterface:(class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getComparator is resolved on MMMetadataInterface.
	        $method_getComparator_58 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[] {});
	        // getContainer is resolved on PublicObjectInterface.
	        $method_getContainer_59 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new Class[] {});
	        // getContent takes a String and is resolved on MMFolderInterface.
	        $method_getContent_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getContentCreateDate_61 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new Class[] {});
	        $method_getContentInfo_62 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new Class[] {});
	        // getContentItems takes a primitive boolean.
	        $method_getContentItems_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] {boolean.class});
	        $method_getContentModifyDate_64 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new Class[] {});
	        $method_getCreateDate_65 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[] {});
	        // getDatasourceDeviationDataset is resolved on ResourceInterface. The dataset getters
	        // on ResourceInterface all take no parameters.
	        $method_getDatasourceDeviationDataset_66 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceDeviationDataset", new Class[] {});
	        $method_getDatasourceSummaryDataset_67 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceSummaryDataset", new Class[] {});
	        $method_getDescription_68 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[] {});
	        $method_getDocuments_69 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new Class[] {});
	        $method_getEntityKey_70 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[] {});
	        $method_getEntityURL_71 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[] {});
	        $method_getExtensions_72 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[] {});
	        // getFolderType is resolved on FolderInterface. setFolderType below takes a String.
	        $method_getFolderType_73 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[] {});
	        $method_getGUID_74 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[] {});
	        // getGeneralProperties is resolved on MMMetadataInterface. setGeneralProperties below
	        // takes a Map.
	        $method_getGeneralProperties_75 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null?class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface:(class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[] {});
	        $method_getGroups_76 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new Class[] {});
	        $method_getHistory_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[] {});
	        $method_getHistoryAsString_78 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[] {});
	        // getIdentifier is resolved on PublicObjectInterface, not MetadataInterface.
	        $method_getIdentifier_79 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new Class[] {});
	        $method_getIdentities_80 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[] {});
	        $method_getImplementors_81 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new Class[] {});
	        $method_getIndicatorDefined_82 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new Class[] {});
	        // getItem takes one String and is resolved on FolderInterface.
	        $method_getItem_83 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getItemByClass takes a String followed by a java.lang.Class, and the Class parameter
	        // type is itself resolved and cached here.
	        $method_getItemByClass_84 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class")))});
	        // getItemByType takes two Strings. Only the second parameter differs from
	        // getItemByClass.
	        $method_getItemByType_85 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // This is the getItemSublist overload that takes two primitive ints.
	        $method_getItemSublist_86 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] {int.class,int.class});
	        // This getItemSublist overload takes two ints and then a String.
	        $method_getItemSublist_87 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new Class[] {int.class,int.class,(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getItems_88 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[] {});
	        // getItemsByClass takes a single java.lang.Class.
	        $method_getItemsByClass_89 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] {(class$java$lang$Class != null?class$java$lang$Class:(class$java$lang$Class = class$("java.lang.Class")))});
	        $method_getItemsByType_90 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getKSDataset is resolved on ResourceInterface and takes no parameters.
	        $method_getKSDataset_91 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getKSDataset", new Class[] {});
	        $method_getKeywords_92 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[] {});
	        $method_getLiftDataset_93 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getLiftDataset", new Class[] {});
	        $method_getLockedBy_94 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new Class[] {});
	        // getMMAttribute takes a String. getMMAttributes below takes none.
	        $method_getMMAttribute_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getMMAttributes_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[] {});
	        // This is the getMMPath overload with no arguments.
	        $method_getMMPath_97 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {});
	        // This getMMPath overload takes one String.
	        $method_getMMPath_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getMMUserAttributes_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[] {});
	        $method_getModifyDate_100 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[] {});
	        // getName is resolved on PublicObjectInterface, while setName below is resolved on
	        // MetadataInterface.
	        $method_getName_101 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new Class[] {});
	        $method_getNote_102 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[] {});
	        $method_getNoteAsString_103 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[] {});
	        $method_getObjectProperties_104 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new Class[] {});
	        // getObjectURI is resolved on PublicObjectInterface.
	        $method_getObjectURI_105 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new Class[] {});
	        // getOwner is resolved on MMFolderInterface. setOwner below takes a String.
	        $method_getOwner_106 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[] {});
	        $method_getParent_107 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new Class[] {});
	        // getParentPath takes a String. getParent and getParents take no parameters.
	        $method_getParentPath_108 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getParents_109 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[] {});
	        // This getPath comes from FolderInterface and takes no parameters.
	        $method_getPath_110 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[] {});
	        // This getPath comes from MetadataInterface and takes a String, so it has a handle
	        // separate from _110.
	        $method_getPath_111 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getPathUrl is resolved on PublicObjectInterface.
	        $method_getPathUrl_112 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new Class[] {});
	        $method_getPaths_113 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // PermissionInterface comes from com.ralnoro.services.security, a different package from
	        // IdentityInterface. setPermission below takes the same pair of types.
	        $method_getPermission_114 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))),(class$com$sas$services$security$PermissionInterface != null?class$com$sas$services$security$PermissionInterface:(class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface")))});
	        // This is the getPermissions overload that takes a single IdentityInterface.
	        $method_getPermissions_115 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")))});
	        // The String[] parameter is resolved by the JVM binary name "[Ljava.lang.String;" and
	        // cached in array$Ljava$lang$String. Writing "java.lang.String[]" in that place would
	        // not resolve.
	        $method_getPermissions_116 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {(class$com$sas$services$information$metadata$IdentityInterface != null?class$com$sas$services$information$metadata$IdentityInterface:(class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))),(array$Ljava$lang$String != null?array$Ljava$lang$String:(array$Ljava$lang$String = class$("[Ljava.lang.String;")))});
	        $method_getPreviousVersionNames_117 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[] {});
	        $method_getPrimaryPropertyGroup_118 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new Class[] {});
	        // getProcessorInterface takes a String and is resolved on PublicObjectInterface, the
	        // same interface as addProcessorInterface.
	        $method_getProcessorInterface_119 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getPrompt_120 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new Class[] {});
	        $method_getPrompts_121 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new Class[] {});
	        // getProperties is resolved on MMFolderInterface. setProperties below takes a Map.
	        $method_getProperties_122 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[] {});
	        // getPropertyBag takes no parameters. updateFromBag below takes a
	        // PropertyBagInterface.
	        $method_getPropertyBag_123 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new Class[] {});
	        $method_getPropertySets_124 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new Class[] {});
	        $method_getPropertyTemplateName_125 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[] {});
	        // getROCDataset is resolved on ResourceInterface.
	        $method_getROCDataset_126 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getROCDataset", new Class[] {});
	        // getReadableUrl is resolved on MMFolderInterface.
	        $method_getReadableUrl_127 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new Class[] {});
	        $method_getRemarksList_128 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[] {});
	        // getReposId, getReposKey and the getRepository family all take no parameters.
	        $method_getReposId_129 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[] {});
	        $method_getReposKey_130 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[] {});
	        $method_getRepository_131 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[] {});
	        $method_getRepositoryEntity_132 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[] {});
	        $method_getRepositoryName_133 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new Class[] {});
	        $method_getResponsibleParties_134 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new Class[] {});
	        // getStabilityDeviationDataset and getStabilitySummaryDataset are both resolved on
	        // ResourceInterface and take no parameters.
	        $method_getStabilityDeviationDataset_135 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilityDeviationDataset", new Class[] {});
	        $method_getStabilitySummaryDataset_136 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilitySummaryDataset", new Class[] {});
	        $method_getState_137 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new Class[] {});
	        // getSubfolder takes a String and is resolved on FolderInterface.
	        $method_getSubfolder_138 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // This getSubfolders comes from FolderInterface and takes no arguments.
	        $method_getSubfolders_139 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[] {});
	        // This getSubfolders comes from MMFolderInterface and takes a primitive boolean, so it
	        // has its own handle.
	        $method_getSubfolders_140 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] {boolean.class});
	        // getTextAttachment and getTextFile each take one String and are resolved on
	        // MMFolderInterface.
	        $method_getTextAttachment_141 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        $method_getTextFile_142 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null?class$com$sas$analytics$modelmanager$metadata$MMFolderInterface:(class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] {(class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String")))});
	        // getTotalNumberOfItems is resolved on FolderInterface.
	        $method_getTotalNumberOfItems_143 = (class$com$sas$services$information$metadata$FolderInterface != null?class$com$sas$services$information$metadata$FolderInterface:(class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new Class[] {});
	        $method_getTrackingId_144 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[] {});
	        // getTrainingDataSummaryDataset is resolved on ResourceInterface.
	        $method_getTrainingDataSummaryDataset_145 = (class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface != null?class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface:(class$com$sas$analytics$modelmanager$metadata$folder$ResourceInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getTrainingDataSummaryDataset", new Class[] {});
	        $method_getType_146 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[] {});
	        // getTypeDescriptor is resolved on PublicObjectInterface, while getType is resolved on
	        // MetadataInterface.
	        $method_getTypeDescriptor_147 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null?class$com$sas$services$information$publicobject$PublicObjectInterface:(class$com$sas$services$information$publicobject$PublicObjectInterface = class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new Class[] {});
	        $method_getUsageVersion_148 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new Class[] {});
	        $method_getUsedByPrototypes_149 = (class$com$sas$services$information$metadata$MetadataInterface != null?class$com$sas$services$information$metadata$MetadataInterface:(class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new Class[] {});
	                // From here each lookup is wrapped over several lines. The caching ternary and
	                // the exact-type rule are unchanged.
	                $method_getUserProperties_150 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "getUserProperties",
	      new Class[] {});
	                $method_getUsingPrototype_151 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "getUsingPrototype",
	      new Class[] {});
	                // getVersion takes a String. version near the end takes no parameters.
	                $method_getVersion_152 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "getVersion",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // hasDuplicate takes two Strings and is resolved on FolderInterface.
	                $method_hasDuplicate_153 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "hasDuplicate",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // hasDuplicateSubfolder takes one String.
	                $method_hasDuplicateSubfolder_154 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "hasDuplicateSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // insertChild takes a PublicObjectInterface and then a primitive int, in that
	                // order, and is resolved on MutableContainerInterface.
	                $method_insertChild_155 = (class$com$sas$services$information$publicobject$MutableContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$MutableContainerInterface :
	      (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
	      "insertChild",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectInterface"))),int.class});
	                // isAuthorized takes a String.
	                $method_isAuthorized_156 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isAuthorized",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_isCompatible_157 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isCompatible",
	      new Class[] {});
	                $method_isDeleted_158 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isDeleted",
	      new Class[] {});
	                $method_isDestroyed_159 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isDestroyed",
	      new Class[] {});
	                // isEmpty is resolved on FolderInterface. The other is* lookups nearby are
	                // resolved on MetadataInterface.
	                $method_isEmpty_160 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "isEmpty",
	      new Class[] {});
	                // isItemNameUnique takes a MetadataInterface and is resolved on
	                // FolderInterface.
	                $method_isItemNameUnique_161 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "isItemNameUnique",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // isLoggingEnabled takes a primitive int first and then a String.
	                $method_isLoggingEnabled_162 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isLoggingEnabled",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                $method_isObjectAlive_163 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isObjectAlive",
	      new Class[] {});
	                $method_isReadCompatible_164 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "isReadCompatible",
	      new Class[] {});
	                // logMessage takes an int, two Strings and a java.lang.Throwable. All four
	                // types must match in this order.
	                $method_logMessage_165 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "logMessage",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$Throwable !=
	      null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable")))});
	                // This is the makeSubfolder overload with one String.
	                $method_makeSubfolder_166 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "makeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // This makeSubfolder overload takes two Strings and is stored separately from
	                // _166.
	                $method_makeSubfolder_167 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "makeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                // mapNameToFilesystem takes an int followed by two Strings. mapUrlToFilesystem
	                // below has the same shape.
	                $method_mapNameToFilesystem_168 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "mapNameToFilesystem",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null ?
	      class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	                $method_mapUrlToFilesystem_169 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "mapUrlToFilesystem",
	      new Class[] {int.class,(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String"))),(class$java$lang$String != null ?
	      class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))});
	                // moveMembersOnOverflow takes no parameters and is resolved on
	                // FolderInterface.
	                $method_moveMembersOnOverflow_170 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "moveMembersOnOverflow",
	      new Class[] {});
	                // moveTo takes a FolderInterface and is resolved on MetadataInterface.
	                $method_moveTo_171 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "moveTo",
	      new Class[] {
	      (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface :
	      (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface")))});
	                // newChild takes two Strings and is resolved on
	                // PublicObjectContainerInterface.
	                $method_newChild_172 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod(
	      "newChild",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                $method_newServiceObject_173 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "newServiceObject",
	      new Class[] {});
	                $method_refresh_174 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "refresh",
	      new Class[] {});
	                // The parameter type matches addAccessControl, so the add and remove pair
	                // share one signature shape.
	                $method_removeAccessControl_175 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeAccessControl",
	      new Class[] {
	      (class$com$sas$services$information$metadata$AccessControlEntryInterface != null ?
	      class$com$sas$services$information$metadata$AccessControlEntryInterface :
	      (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$(
	      "com.ralnoro.services.information.metadata.AccessControlEntryInterface")))});
	                // removeAssociation matches addAssociation: it is resolved on
	                // MMFolderInterface and takes a MetadataInterface.
	                $method_removeAssociation_176 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "removeAssociation",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // removeChild matches addChild: it is resolved on MutableContainerInterface
	                // and takes a PublicObjectInterface.
	                $method_removeChild_177 = (class$com$sas$services$information$publicobject$MutableContainerInterface !=
	      null ? class$com$sas$services$information$publicobject$MutableContainerInterface :
	      (class$com$sas$services$information$publicobject$MutableContainerInterface = class$(
	      "com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod(
	      "removeChild",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface :
	      (class$com$sas$services$information$publicobject$PublicObjectInterface = class$(
	      "com.ralnoro.services.information.publicobject.PublicObjectInterface")))});
	                $method_removeDocument_178 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeDocument",
	      new Class[] {
	      (class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface :
	      (class$com$sas$services$information$metadata$DocumentInterface = class$(
	      "com.ralnoro.services.information.metadata.DocumentInterface")))});
	                $method_removeExtension_179 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeExtension",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_removeGroup_180 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeGroup",
	      new Class[] {
	      (class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface :
	      (class$com$sas$services$information$metadata$GroupInterface = class$(
	      "com.ralnoro.services.information.metadata.GroupInterface")))});
	                $method_removeImplementor_181 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeImplementor",
	      new Class[] {
	      (class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface
	      : (class$com$sas$services$information$metadata$SoftwareComponentInterface = class$(
	      "com.ralnoro.services.information.metadata.SoftwareComponentInterface")))});
	                // removeItem takes a MetadataInterface, while removeSubfolder below takes a
	                // String.
	                $method_removeItem_182 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "removeItem",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                $method_removeKeyword_183 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeKeyword",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // removeObjectProperty exists only with a PropertyInterface parameter. There
	                // is no four-String form like addObjectProperty_18.
	                $method_removeObjectProperty_184 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeObjectProperty",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface :
	      (class$com$sas$services$information$metadata$PropertyInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertyInterface")))});
	                // removePermissions takes (List, List), matching addPermissions.
	                $method_removePermissions_185 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePermissions",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List =
	      class$("java.util.List"))),(class$java$util$List != null ? class$java$util$List :
	      (class$java$util$List = class$("java.util.List")))});
	                $method_removePrompt_186 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePrompt",
	      new Class[] {
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface :
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$(
	      "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	                $method_removePropertySet_187 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removePropertySet",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface :
	      (class$com$sas$services$information$metadata$PropertySetInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertySetInterface")))});
	                $method_removeResponsibleParty_188 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeResponsibleParty",
	      new Class[] {
	      (class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility :
	      (class$com$sas$services$information$publicobject$Responsibility = class$(
	      "com.ralnoro.services.information.publicobject.Responsibility")))});
	                $method_removeSubfolder_189 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "removeSubfolder",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_removeUsedByPrototype_190 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "removeUsedByPrototype",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                // removeUserAttribute takes a String and is resolved on MMFolderInterface.
	                $method_removeUserAttribute_191 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "removeUserAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_rollback_192 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "rollback",
	      new Class[] {});
	                // setAttribute takes two Strings. setAttributes below takes a Map.
	                $method_setAttribute_193 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                $method_setAttributes_194 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map =
	      class$("java.util.Map")))});
	                // The java.util.Date parameter is cached once and reused by
	                // setContentModifyDate.
	                $method_setContentCreateDate_195 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setContentCreateDate",
	      new Class[] {(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date =
	      class$("java.util.Date")))});
	                $method_setContentModifyDate_196 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setContentModifyDate",
	      new Class[] {(class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date =
	      class$("java.util.Date")))});
	                // setDeleted takes no parameters, unlike most other setters.
	                $method_setDeleted_197 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDeleted",
	      new Class[] {});
	                $method_setDescription_198 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDescription",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_setDocuments_199 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setDocuments",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                $method_setExtensions_200 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setExtensions",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                $method_setFolderType_201 = (class$com$sas$services$information$metadata$FolderInterface !=
	      null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$(
	      "com.ralnoro.services.information.metadata.FolderInterface"))).getMethod(
	      "setFolderType",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_setGUID_202 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setGUID",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setGeneralProperties is resolved on MMMetadataInterface and takes a Map.
	                $method_setGeneralProperties_203 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface :
	      (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod(
	      "setGeneralProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                $method_setGroups_204 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setGroups",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setIndicatorDefined takes a String.
	                $method_setIndicatorDefined_205 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setIndicatorDefined",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_setKeywords_206 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setKeywords",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // setMMAttribute takes two Strings, setMMAttributes takes a Map, and
	                // setMMUserAttributes takes a Map.
	                $method_setMMAttribute_207 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMAttribute",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String"))),(class$java$lang$String != null ? class$java$lang$String :
	      (class$java$lang$String = class$("java.lang.String")))});
	                $method_setMMAttributes_208 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                $method_setMMUserAttributes_209 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setMMUserAttributes",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                $method_setName_210 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setName",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                $method_setObjectProperties_211 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setObjectProperties",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                $method_setOwner_212 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setOwner",
	      new Class[] {(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String =
	      class$("java.lang.String")))});
	                // setPermission takes an IdentityInterface followed by a PermissionInterface
	                // from the security package, matching getPermission.
	                $method_setPermission_213 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPermission",
	      new Class[] {
	      (class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface :
	      (class$com$sas$services$information$metadata$IdentityInterface = class$(
	      "com.ralnoro.services.information.metadata.IdentityInterface"))),(class$com$sas$services$security$PermissionInterface
	      != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface =
	      class$("com.ralnoro.services.security.PermissionInterface")))});
	                // PropertyGroupInterface is resolved here, for setPrimaryPropertyGroup only.
	                $method_setPrimaryPropertyGroup_214 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrimaryPropertyGroup",
	      new Class[] {
	      (class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface :
	      (class$com$sas$services$information$metadata$PropertyGroupInterface = class$(
	      "com.ralnoro.services.information.metadata.PropertyGroupInterface"))) });
	                $method_setPrompt_215 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrompt",
	      new Class[] {
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface :
	      (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = class$(
	      "com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface")))});
	                $method_setPrompts_216 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setPrompts",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                $method_setProperties_217 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                $method_setRemarksList_218 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setRemarksList",
	      new Class[] {(class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$(
	      "java.util.List")))});
	                // RepositoryInterface comes from com.ralnoro.services.information, one level above
	                // the metadata package.
	                $method_setRepository_219 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setRepository",
	      new Class[] {
	      (class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface :
	      (class$com$sas$services$information$RepositoryInterface = class$(
	      "com.ralnoro.services.information.RepositoryInterface")))});
	                $method_setUserProperties_220 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface !=
	      null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$(
	      "com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod(
	      "setUserProperties",
	      new Class[] {(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$(
	      "java.util.Map")))});
	                // setUsingPrototype takes a MetadataInterface.
	                $method_setUsingPrototype_221 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "setUsingPrototype",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                $method_startTransaction_222 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "startTransaction",
	      new Class[] {});
	                $method_toByteArray_223 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "toByteArray",
	      new Class[] {});
	                $method_transactionEvent_224 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "transactionEvent",
	      new Class[] {
	      (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface :
	      (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface")))});
	                $method_uncheckout_225 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "uncheckout",
	      new Class[] {});
	                $method_update_226 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "update",
	      new Class[] {});
	                // PropertyBagInterface comes from the propertybag subpackage.
	                $method_updateFromBag_227 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "updateFromBag",
	      new Class[] {
	      (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface :
	      (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = class$(
	      "com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface")))});
	                // version takes no parameters. It is a separate method from getVersion, which
	                // takes a String.
	                $method_version_228 = (class$com$sas$services$information$metadata$MetadataInterface !=
	      null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$(
	      "com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod(
	      "version",
	      new Class[] {});
	            } catch (NoSuchMethodException e) {
	            // An Error thrown from a static initializer propagates unchanged, and the class is
	            // left unusable, so any later use raises NoClassDefFoundError. The error carries
	            // only this fixed text, and e is not chained to it.
	            throw new NoSuchMethodError("stub class initialization failed");
	        }
	    }

}
