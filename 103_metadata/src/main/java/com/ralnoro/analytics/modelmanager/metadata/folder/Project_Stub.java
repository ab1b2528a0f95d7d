package com.ralnoro.analytics.modelmanager.metadata.folder;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;
import com.ralnoro.services.information.metadata.PropertySetInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.information.metadata.TextStoreInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.information.metadata.AuthorizationUtilInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.net.URI;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PropertyGroupInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.util.UsageVersion;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * RMI stub for a project folder; the remote interface methods are resolved
 * reflectively once, when the class is initialized.
 */
public final class Project_Stub extends RemoteStub implements ProjectInterface, MMFolderInterface, FolderInterface, PublicObjectInterface, MetadataInterface, Remote { 
    static Class array$Ljava$lang$String;
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface;
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    static Class class$com$sas$io$InputStreamAdapter;
    static Class class$com$sas$io$ReaderAdapter;
    static Class class$com$sas$services$information$RepositoryInterface;
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    static Class class$com$sas$services$information$metadata$DocumentInterface;
    static Class class$com$sas$services$information$metadata$FolderInterface;
    static Class class$com$sas$services$information$metadata$GroupInterface;
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    static Class class$com$sas$services$information$metadata$PhysicalTableInterface;
    static Class class$com$sas$services$information$metadata$PropertyGroupInterface;
    static Class class$com$sas$services$information$metadata$PropertyInterface;
    static Class class$com$sas$services$information$metadata$PropertySetInterface;
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    static Class class$com$sas$services$information$metadata$SoftwareComponentInterface;
    static Class class$com$sas$services$information$metadata$TextStoreInterface;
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
     * Each field holds the resolved Method for one remote operation. The fields are static, so
     * every Project_Stub instance shares them. The numeric suffix follows the alphabetical order
     * of the method names, and it keeps overloads with the same name in separate fields.
     */
    private static java.lang.reflect.Method $method_add_0;
    private static java.lang.reflect.Method $method_addAccessControl_1;
    private static java.lang.reflect.Method $method_addAssociation_2;
    private static java.lang.reflect.Method $method_addAttribute_3;
    private static java.lang.reflect.Method $method_addAttributes_4;
    private static java.lang.reflect.Method $method_addBinaryAttachment_5;
    private static java.lang.reflect.Method $method_addBinaryFile_6;
    private static java.lang.reflect.Method $method_addChild_7;
    private static java.lang.reflect.Method $method_addDocument_8;
    private static java.lang.reflect.Method $method_addExtension_9;
    private static java.lang.reflect.Method $method_addGroup_10;
    private static java.lang.reflect.Method $method_addHistory_11;
    private static java.lang.reflect.Method $method_addImplementor_12;
    private static java.lang.reflect.Method $method_addItem_13;
    private static java.lang.reflect.Method $method_addKeyword_14;
    private static java.lang.reflect.Method $method_addNewItem_15;
    private static java.lang.reflect.Method $method_addNote_16;
    private static java.lang.reflect.Method $method_addNoteTextStore_17;
    /**
     * This is the second addNoteTextStore overload. The first takes a TextStoreInterface and this
     * one takes four Strings. Only the suffix tells the two fields apart.
     */
    private static java.lang.reflect.Method $method_addNoteTextStore_18;
    private static java.lang.reflect.Method $method_addObjectProperty_19;
    /**
     * This is the second addObjectProperty overload, with four String parameters. The field before
     * it holds the variant that takes a PropertyInterface.
     */
    private static java.lang.reflect.Method $method_addObjectProperty_20;
    private static java.lang.reflect.Method $method_addPermissions_21;
    private static java.lang.reflect.Method $method_addProcessorInterface_22;
    private static java.lang.reflect.Method $method_addProjectInput_23;
    private static java.lang.reflect.Method $method_addProjectInputVars_24;
    /**
     * This is the List variant of addProjectInputVars. The field before it holds the
     * PhysicalTableInterface variant.
     */
    private static java.lang.reflect.Method $method_addProjectInputVars_25;
    private static java.lang.reflect.Method $method_addProjectOutput_26;
    private static java.lang.reflect.Method $method_addProjectOutputVars_27;
    /**
     * This is the List variant of addProjectOutputVars. The field before it holds the
     * PhysicalTableInterface variant.
     */
    private static java.lang.reflect.Method $method_addProjectOutputVars_28;
    private static java.lang.reflect.Method $method_addPrompt_29;
    private static java.lang.reflect.Method $method_addPropertySet_30;
    private static java.lang.reflect.Method $method_addRemark_31;
    private static java.lang.reflect.Method $method_addResponsibleParty_32;
    private static java.lang.reflect.Method $method_addSubfolder_33;
    private static java.lang.reflect.Method $method_addTextAttachment_34;
    private static java.lang.reflect.Method $method_addTextFile_35;
    private static java.lang.reflect.Method $method_addTransactionListener_36;
    private static java.lang.reflect.Method $method_addUsedByPrototype_37;
    private static java.lang.reflect.Method $method_checkin_38;
    private static java.lang.reflect.Method $method_checkout_39;
    private static java.lang.reflect.Method $method_commit_40;
    private static java.lang.reflect.Method $method_copyTo_41;
    private static java.lang.reflect.Method $method_countAssociatedObjects_42;
    private static java.lang.reflect.Method $method_delete_43;
    private static java.lang.reflect.Method $method_deleteAttribute_44;
    private static java.lang.reflect.Method $method_deleteAttributes_45;
    private static java.lang.reflect.Method $method_deleteItem_46;
    private static java.lang.reflect.Method $method_deleteSubfolder_47;
    private static java.lang.reflect.Method $method_destroy_48;
    private static java.lang.reflect.Method $method_enableRefresh_49;
    private static java.lang.reflect.Method $method_findParentLifecycle_50;
    private static java.lang.reflect.Method $method_findParentObject_51;
    private static java.lang.reflect.Method $method_findParentProject_52;
    private static java.lang.reflect.Method $method_findParentVersion_53;
    private static java.lang.reflect.Method $method_generateXML_54;
    private static java.lang.reflect.Method $method_getAccessControls_55;
    private static java.lang.reflect.Method $method_getAllPropertiesMap_56;
    private static java.lang.reflect.Method $method_getAssociatedObjects_57;
    private static java.lang.reflect.Method $method_getAttachmentContent_58;
    private static java.lang.reflect.Method $method_getAttribute_59;
    private static java.lang.reflect.Method $method_getAttributes_60;
    private static java.lang.reflect.Method $method_getAuthorizationUtil_61;
    private static java.lang.reflect.Method $method_getBinaryAttachment_62;
    private static java.lang.reflect.Method $method_getBinaryFile_63;
    private static java.lang.reflect.Method $method_getChallengerModels_64;
    private static java.lang.reflect.Method $method_getChampionModel_65;
    private static java.lang.reflect.Method $method_getChildAt_66;
    private static java.lang.reflect.Method $method_getChildCount_67;
    private static java.lang.reflect.Method $method_getChildren_68;
    /**
     * This is the getChildren overload that takes a String. The field before it holds the
     * zero-argument form.
     */
    private static java.lang.reflect.Method $method_getChildren_69;
    private static java.lang.reflect.Method $method_getClassificationTargetValues_70;
    private static java.lang.reflect.Method $method_getComparator_71;
    private static java.lang.reflect.Method $method_getContainer_72;
    private static java.lang.reflect.Method $method_getContent_73;
    private static java.lang.reflect.Method $method_getContentCreateDate_74;
    private static java.lang.reflect.Method $method_getContentInfo_75;
    private static java.lang.reflect.Method $method_getContentItemByFileNameExtension_76;
    private static java.lang.reflect.Method $method_getContentItems_77;
    private static java.lang.reflect.Method $method_getContentModifyDate_78;
    private static java.lang.reflect.Method $method_getCreateDate_79;
    private static java.lang.reflect.Method $method_getCreatedBy_80;
    private static java.lang.reflect.Method $method_getDefaultChannel_81;
    private static java.lang.reflect.Method $method_getDefaultResponseDSTable_82;
    private static java.lang.reflect.Method $method_getDefaultScoringInputDSTable_83;
    private static java.lang.reflect.Method $method_getDefaultScoringOutputDSTable_84;
    private static java.lang.reflect.Method $method_getDefaultScoringVersion_85;
    private static java.lang.reflect.Method $method_getDefaultTestDSTable_86;
    private static java.lang.reflect.Method $method_getDefaultTrainDSTable_87;
    private static java.lang.reflect.Method $method_getDescription_88;
    private static java.lang.reflect.Method $method_getDocuments_89;
    private static java.lang.reflect.Method $method_getEntityKey_90;
    private static java.lang.reflect.Method $method_getEntityURL_91;
    private static java.lang.reflect.Method $method_getExtensions_92;
    private static java.lang.reflect.Method $method_getFolderTemplate_93;
    private static java.lang.reflect.Method $method_getFolderType_94;
    private static java.lang.reflect.Method $method_getGUID_95;
    private static java.lang.reflect.Method $method_getGeneralProperties_96;
    private static java.lang.reflect.Method $method_getGroups_97;
    private static java.lang.reflect.Method $method_getHistory_98;
    private static java.lang.reflect.Method $method_getHistoryAsString_99;
    private static java.lang.reflect.Method $method_getIdentifier_100;
    private static java.lang.reflect.Method $method_getIdentities_101;
    private static java.lang.reflect.Method $method_getImplementors_102;
    private static java.lang.reflect.Method $method_getIndicatorDefined_103;
    private static java.lang.reflect.Method $method_getItem_104;
    private static java.lang.reflect.Method $method_getItemByClass_105;
    private static java.lang.reflect.Method $method_getItemByType_106;
    private static java.lang.reflect.Method $method_getItemSublist_107;
    /**
     * This is the field for update(), resolved near the end of the static block. It is set only if
     * every lookup before it succeeds.
     */
    private static java.lang.reflect.Method $method_update_290;

    static {
	// All remote methods are resolved here, once, when the class is initialized. The JVM runs a
	// static initializer under its class-initialization lock, so the type caching below needs no
	// synchronization. The lookups run in field order and stop at the first one that throws.
	try {
	    // Each owner type and parameter type comes from the pattern "field != null ? field :
	    // (field = class$(name))". The type is resolved by name on first use and kept in its
	    // static field, so every later lookup in this block reuses the same Class object. An empty
	    // Class array matches only a zero-argument method, so this binds add() and no overload
	    // that takes parameters.
	    $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new java.lang.Class[] {});
	    // getMethod matches the exact declared parameter types, not any type assignable to them.
	    // Naming a subtype or supertype of AccessControlEntryInterface here would raise
	    // NoSuchMethodException.
	    $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new java.lang.Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
	    // addAssociation is looked up on MMFolderInterface, not MetadataInterface, even though its
	    // parameter is a MetadataInterface. The owner passed to getMethod has to be an interface
	    // that publicly exposes the method.
	    $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // This binds addAttribute(String, String). The two parameters differ only by position, so
	    // their order in this array must follow the declaration.
	    $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds addAttributes(Map). The raw Map type is used because generic type arguments
	    // are erased and take no part in the lookup.
	    $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    // This binds addBinaryAttachment(InputStream, String, Map) on MMFolderInterface. Any
	    // change to that parameter list in the interface must be copied here.
	    $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new java.lang.Class[] {class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = Project_Stub.class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    // Primitive parameters such as this boolean are written as class literals. Primitive types
	    // cannot be loaded by name, so they cannot go through the cached by-name lookup that the
	    // reference types use.
	    $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new java.lang.Class[] {class$java$io$InputStream != null ? class$java$io$InputStream : (class$java$io$InputStream = Project_Stub.class$("java.io.InputStream")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), boolean.class});
	    // addChild is looked up on MutableContainerInterface, which this class does not name in
	    // its implements clause. Its parameter is PublicObjectInterface, not MetadataInterface.
	    $method_addChild_7 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("addChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))});
	    $method_addDocument_8 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addDocument", new java.lang.Class[] {class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.DocumentInterface"))});
	    // This binds addExtension with three String parameters. A change to the number of Strings
	    // in the interface breaks this lookup.
	    $method_addExtension_9 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_addGroup_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.GroupInterface"))});
	    // This binds addHistory(String, String) on MMFolderInterface.
	    $method_addHistory_11 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_addImplementor_12 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addImplementor", new java.lang.Class[] {class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))});
	    // This binds addItem(MetadataInterface) on FolderInterface. The same cached
	    // MetadataInterface class serves here as a parameter and elsewhere as an owner.
	    $method_addItem_13 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_addKeyword_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds addNewItem(String, String), the name-based way of adding an item, as opposed
	    // to addItem, which takes a metadata object.
	    $method_addNewItem_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_addNote_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This is the first addNoteTextStore overload, taking a TextStoreInterface.
	    $method_addNoteTextStore_17 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new java.lang.Class[] {class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.TextStoreInterface"))});
	    // This is the second addNoteTextStore overload, taking four Strings. It is kept apart from
	    // the previous field only by its suffix.
	    $method_addNoteTextStore_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addNoteTextStore", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This is the addObjectProperty overload that takes a PropertyInterface.
	    $method_addObjectProperty_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PropertyInterface"))});
	    // This is the addObjectProperty overload that takes four Strings.
	    $method_addObjectProperty_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addObjectProperty", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds addPermissions(List, List). The element types of the lists are erased, so
	    // only the raw List appears in the lookup.
	    $method_addPermissions_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // addProcessorInterface takes (String, ProcessorInterface) and is looked up on
	    // PublicObjectInterface. The String comes first.
	    $method_addProcessorInterface_22 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("addProcessorInterface", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$com$sas$services$information$publicobject$ProcessorInterface != null ? class$com$sas$services$information$publicobject$ProcessorInterface : (class$com$sas$services$information$publicobject$ProcessorInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.ProcessorInterface"))});
	    // addProjectInput takes an InputStreamAdapter from com.ralnoro.io. That type must be loadable
	    // when this class initializes, or stub initialization cannot complete.
	    $method_addProjectInput_23 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectInput", new java.lang.Class[] {class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = Project_Stub.class$("com.ralnoro.io.InputStreamAdapter"))});
	    // This addProjectInputVars overload takes a PhysicalTableInterface.
	    $method_addProjectInputVars_24 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectInputVars", new java.lang.Class[] {class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))});
	    // This addProjectInputVars overload takes a List. Its field is separate from the
	    // table-based one.
	    $method_addProjectInputVars_25 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectInputVars", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // This binds addProjectOutput(InputStreamAdapter). It mirrors addProjectInput.
	    $method_addProjectOutput_26 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectOutput", new java.lang.Class[] {class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = Project_Stub.class$("com.ralnoro.io.InputStreamAdapter"))});
	    // This addProjectOutputVars overload takes a PhysicalTableInterface.
	    $method_addProjectOutputVars_27 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectOutputVars", new java.lang.Class[] {class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))});
	    // This addProjectOutputVars overload takes a List.
	    $method_addProjectOutputVars_28 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("addProjectOutputVars", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // The parameter type comes from the prompt subpackage, so that package must be loadable at
	    // initialization as well.
	    $method_addPrompt_29 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_addPropertySet_30 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPropertySet", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PropertySetInterface"))});
	    $method_addRemark_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new java.lang.Class[] {class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
	    // addResponsibleParty is declared on MetadataInterface but takes a Responsibility from the
	    // publicobject package.
	    $method_addResponsibleParty_32 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addResponsibleParty", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = Project_Stub.class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    // This binds addSubfolder(FolderInterface). FolderInterface is both the owner and the
	    // parameter, and one cached Class object serves both roles.
	    $method_addSubfolder_33 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))});
	    // The text attachment variant takes a ReaderAdapter, where the binary variant takes an
	    // InputStream. The parameter list is (ReaderAdapter, String, Map).
	    $method_addTextAttachment_34 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new java.lang.Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = Project_Stub.class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    // This binds addTextFile(ReaderAdapter, String, boolean). It has the same shape as
	    // addBinaryFile, except for the reader type.
	    $method_addTextFile_35 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new java.lang.Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = Project_Stub.class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), boolean.class});
	    // addTransactionListener takes a MetadataInterface as its listener argument.
	    $method_addTransactionListener_36 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_addUsedByPrototype_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addUsedByPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // This binds the zero-argument checkin().
	    $method_checkin_38 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new java.lang.Class[] {});
	    // This binds the zero-argument checkout().
	    $method_checkout_39 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new java.lang.Class[] {});
	    // This binds the zero-argument commit().
	    $method_commit_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new java.lang.Class[] {});
	    // copyTo takes (FolderInterface, String) in that order. Swapping the entries in this array
	    // would find no method.
	    $method_copyTo_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds countAssociatedObjects(String).
	    $method_countAssociatedObjects_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("countAssociatedObjects", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_delete_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new java.lang.Class[] {});
	    $method_deleteAttribute_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_deleteAttributes_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // deleteItem takes a MetadataInterface, while deleteSubfolder on the next line takes a
	    // String name.
	    $method_deleteItem_46 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_deleteSubfolder_47 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds destroy(), which is separate from delete() and resolved into its own field.
	    $method_destroy_48 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("destroy", new java.lang.Class[] {});
	    // This binds enableRefresh(boolean). The primitive is passed as a literal.
	    $method_enableRefresh_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("enableRefresh", new java.lang.Class[] {boolean.class});
	    // This binds findParentLifecycle() on MMFolderInterface, a zero-argument method.
	    $method_findParentLifecycle_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new java.lang.Class[] {});
	    $method_findParentObject_51 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentObject", new java.lang.Class[] {});
	    $method_findParentProject_52 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new java.lang.Class[] {});
	    $method_findParentVersion_53 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new java.lang.Class[] {});
	    // generateXML takes (List, String) and is looked up on ProjectInterface.
	    $method_generateXML_54 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("generateXML", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getAccessControls_55 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new java.lang.Class[] {});
	    // getAllPropertiesMap is looked up on MMMetadataInterface, which this class does not name
	    // in its implements clause.
	    $method_getAllPropertiesMap_56 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getAllPropertiesMap", new java.lang.Class[] {});
	    // This binds getAssociatedObjects(String). It is the MMFolderInterface counterpart of
	    // countAssociatedObjects.
	    $method_getAssociatedObjects_57 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getAttachmentContent_58 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getAttribute_59 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getAttributes_60 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new java.lang.Class[] {});
	    $method_getAuthorizationUtil_61 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAuthorizationUtil", new java.lang.Class[] {});
	    $method_getBinaryAttachment_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getBinaryFile_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds getChallengerModels(), with no arguments, on ProjectInterface.
	    $method_getChallengerModels_64 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getChallengerModels", new java.lang.Class[] {});
	    $method_getChampionModel_65 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getChampionModel", new java.lang.Class[] {});
	    // getChildAt takes a primitive int, written as int.class.
	    $method_getChildAt_66 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildAt", new java.lang.Class[] {int.class});
	    $method_getChildCount_67 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildCount", new java.lang.Class[] {});
	    // This is the zero-argument getChildren.
	    $method_getChildren_68 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new java.lang.Class[] {});
	    // This is the getChildren overload that takes a String.
	    $method_getChildren_69 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("getChildren", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getClassificationTargetValues_70 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getClassificationTargetValues", new java.lang.Class[] {});
	    // getComparator is also looked up on MMMetadataInterface.
	    $method_getComparator_71 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new java.lang.Class[] {});
	    $method_getContainer_72 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getContainer", new java.lang.Class[] {});
	    $method_getContent_73 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getContentCreateDate_74 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentCreateDate", new java.lang.Class[] {});
	    $method_getContentInfo_75 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentInfo", new java.lang.Class[] {});
	    $method_getContentItemByFileNameExtension_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItemByFileNameExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds getContentItems(boolean), on MMFolderInterface.
	    $method_getContentItems_77 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new java.lang.Class[] {boolean.class});
	    $method_getContentModifyDate_78 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getContentModifyDate", new java.lang.Class[] {});
	    $method_getCreateDate_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new java.lang.Class[] {});
	    $method_getCreatedBy_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreatedBy", new java.lang.Class[] {});
	    $method_getDefaultChannel_81 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultChannel", new java.lang.Class[] {});
	    $method_getDefaultResponseDSTable_82 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultResponseDSTable", new java.lang.Class[] {});
	    $method_getDefaultScoringInputDSTable_83 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultScoringInputDSTable", new java.lang.Class[] {});
	    $method_getDefaultScoringOutputDSTable_84 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultScoringOutputDSTable", new java.lang.Class[] {});
	    $method_getDefaultScoringVersion_85 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultScoringVersion", new java.lang.Class[] {});
	    $method_getDefaultTestDSTable_86 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultTestDSTable", new java.lang.Class[] {});
	    $method_getDefaultTrainDSTable_87 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getDefaultTrainDSTable", new java.lang.Class[] {});
	    $method_getDescription_88 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new java.lang.Class[] {});
	    $method_getDocuments_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDocuments", new java.lang.Class[] {});
	    $method_getEntityKey_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new java.lang.Class[] {});
	    $method_getEntityURL_91 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new java.lang.Class[] {});
	    $method_getExtensions_92 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new java.lang.Class[] {});
	    $method_getFolderTemplate_93 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getFolderTemplate", new java.lang.Class[] {});
	    $method_getFolderType_94 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new java.lang.Class[] {});
	    $method_getGUID_95 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new java.lang.Class[] {});
	    // getGeneralProperties is looked up on MMMetadataInterface, and so is setGeneralProperties
	    // further down.
	    $method_getGeneralProperties_96 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new java.lang.Class[] {});
	    $method_getGroups_97 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGroups", new java.lang.Class[] {});
	    $method_getHistory_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new java.lang.Class[] {});
	    $method_getHistoryAsString_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new java.lang.Class[] {});
	    $method_getIdentifier_100 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getIdentifier", new java.lang.Class[] {});
	    $method_getIdentities_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new java.lang.Class[] {});
	    $method_getImplementors_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getImplementors", new java.lang.Class[] {});
	    $method_getIndicatorDefined_103 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getIndicatorDefined", new java.lang.Class[] {});
	    $method_getItem_104 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // getItemByClass takes (String, Class). java.lang.Class is resolved by name like the other
	    // reference types.
	    $method_getItemByClass_105 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = Project_Stub.class$("java.lang.Class"))});
	    $method_getItemByType_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This is the getItemSublist overload that takes two ints.
	    $method_getItemSublist_107 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new java.lang.Class[] {int.class, int.class});
	    // This is the getItemSublist overload that takes two ints and a String. Its field is
	    // separate from the two-int form.
	    $method_getItemSublist_108 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemSublist", new java.lang.Class[] {int.class, int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getItems_109 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new java.lang.Class[] {});
	    // This binds getItemsByClass(Class).
	    $method_getItemsByClass_110 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new java.lang.Class[] {class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = Project_Stub.class$("java.lang.Class"))});
	    $method_getItemsByType_111 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getKeywords_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new java.lang.Class[] {});
	    $method_getLockedBy_113 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getLockedBy", new java.lang.Class[] {});
	    $method_getMMAttribute_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getMMAttributes_115 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new java.lang.Class[] {});
	    // This is the zero-argument getMMPath.
	    $method_getMMPath_116 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new java.lang.Class[] {});
	    // This is the getMMPath overload that takes a String.
	    $method_getMMPath_117 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getMMUserAttributes_118 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new java.lang.Class[] {});
	    $method_getMetadataLocked_119 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getMetadataLocked", new java.lang.Class[] {});
	    $method_getModelFunction_120 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getModelFunction", new java.lang.Class[] {});
	    $method_getModifiedBy_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifiedBy", new java.lang.Class[] {});
	    $method_getModifyDate_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new java.lang.Class[] {});
	    $method_getName_123 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getName", new java.lang.Class[] {});
	    $method_getNote_124 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new java.lang.Class[] {});
	    $method_getNoteAsString_125 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new java.lang.Class[] {});
	    $method_getNoteTextStore_126 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStore", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getNoteTextStores_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStores", new java.lang.Class[] {});
	    $method_getNoteTextStoresByRole_128 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getNoteTextStoresByRole", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getObjectProperties_129 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getObjectProperties", new java.lang.Class[] {});
	    $method_getObjectURI_130 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getObjectURI", new java.lang.Class[] {});
	    $method_getOwner_131 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new java.lang.Class[] {});
	    $method_getParent_132 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParent", new java.lang.Class[] {});
	    $method_getParentPath_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getParents_134 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new java.lang.Class[] {});
	    // This binds getPath() with no arguments, looked up on FolderInterface.
	    $method_getPath_135 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new java.lang.Class[] {});
	    // This binds getPath(String), looked up on MetadataInterface. The same name is bound under
	    // different owners, and the suffixes keep the two fields apart.
	    $method_getPath_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getPathUrl_137 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getPathUrl", new java.lang.Class[] {});
	    $method_getPaths_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getPerformanceMonitorFolder_139 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getPerformanceMonitorFolder", new java.lang.Class[] {});
	    // getPermission takes (IdentityInterface, PermissionInterface). PermissionInterface comes
	    // from com.ralnoro.services.security.
	    $method_getPermission_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = Project_Stub.class$("com.ralnoro.services.security.PermissionInterface"))});
	    // This is the getPermissions overload that takes only an IdentityInterface.
	    $method_getPermissions_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
	    // This getPermissions overload takes (IdentityInterface, String[]). "[Ljava.lang.String;"
	    // is the JVM binary name for a String array. Writing "java.lang.String" here would give
	    // the single-String type, which matches no declared overload, and initialization would
	    // fail.
	    $method_getPermissions_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = Project_Stub.class$("[Ljava.lang.String;"))});
	    $method_getPredictionRole_143 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getPredictionRole", new java.lang.Class[] {});
	    $method_getPreviousVersionNames_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new java.lang.Class[] {});
	    $method_getPrimaryPropertyGroup_145 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrimaryPropertyGroup", new java.lang.Class[] {});
	    $method_getProcessorInterface_146 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getProcessorInterface", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getProjectIDS_147 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectIDS", new java.lang.Class[] {});
	    $method_getProjectInputAsStream_148 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectInputAsStream", new java.lang.Class[] {});
	    $method_getProjectInputVars_149 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectInputVars", new java.lang.Class[] {});
	    $method_getProjectODS_150 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectODS", new java.lang.Class[] {});
	    $method_getProjectOutputAsStream_151 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectOutputAsStream", new java.lang.Class[] {});
	    $method_getProjectOutputVars_152 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectOutputVars", new java.lang.Class[] {});
	    $method_getProjectRoleMap_153 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectRoleMap", new java.lang.Class[] {});
	    $method_getProjectState_154 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getProjectState", new java.lang.Class[] {});
	    $method_getPrompt_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompt", new java.lang.Class[] {});
	    $method_getPrompts_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPrompts", new java.lang.Class[] {});
	    $method_getProperties_157 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new java.lang.Class[] {});
	    $method_getPropertyBag_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertyBag", new java.lang.Class[] {});
	    $method_getPropertySets_159 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPropertySets", new java.lang.Class[] {});
	    $method_getPropertyTemplateName_160 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new java.lang.Class[] {});
	    $method_getPublicTypeItem_161 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPublicTypeItem", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getPublishedModelRootFolder_162 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getPublishedModelRootFolder", new java.lang.Class[] {});
	    $method_getPurpose_163 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getPurpose", new java.lang.Class[] {});
	    $method_getReadableUrl_164 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getReadableUrl", new java.lang.Class[] {});
	    $method_getRemarksList_165 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new java.lang.Class[] {});
	    $method_getReposId_166 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new java.lang.Class[] {});
	    $method_getReposKey_167 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new java.lang.Class[] {});
	    $method_getRepository_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new java.lang.Class[] {});
	    $method_getRepositoryEntity_169 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new java.lang.Class[] {});
	    $method_getRepositoryName_170 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryName", new java.lang.Class[] {});
	    $method_getResourceFolder_171 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getResourceFolder", new java.lang.Class[] {});
	    $method_getResponsibleParties_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getResponsibleParties", new java.lang.Class[] {});
	    $method_getRetrainFolder_173 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getRetrainFolder", new java.lang.Class[] {});
	    // getScoreCodeAsString takes an AnalyticalModelInterface from the model subpackage.
	    $method_getScoreCodeAsString_174 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getScoreCodeAsString", new java.lang.Class[] {class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))});
	    $method_getScoringTasks_175 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getScoringTasks", new java.lang.Class[] {});
	    $method_getSegmentCondition_176 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getSegmentCondition", new java.lang.Class[] {});
	    $method_getState_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getState", new java.lang.Class[] {});
	    $method_getSubfolder_178 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds getSubfolders() on FolderInterface.
	    $method_getSubfolders_179 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new java.lang.Class[] {});
	    // This binds getSubfolders(boolean) on MMFolderInterface. It has the same name as the
	    // previous entry, but a different owner and parameter list.
	    $method_getSubfolders_180 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new java.lang.Class[] {boolean.class});
	    $method_getTargetEventValue_181 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getTargetEventValue", new java.lang.Class[] {});
	    $method_getTargetVarLevel_182 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getTargetVarLevel", new java.lang.Class[] {});
	    $method_getTargetVariable_183 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getTargetVariable", new java.lang.Class[] {});
	    $method_getTextAttachment_184 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getTextFile_185 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getTotalNumberOfItems_186 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getTotalNumberOfItems", new java.lang.Class[] {});
	    $method_getTrackingId_187 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new java.lang.Class[] {});
	    $method_getType_188 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new java.lang.Class[] {});
	    $method_getTypeDescriptor_189 = (class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))).getMethod("getTypeDescriptor", new java.lang.Class[] {});
	    $method_getUDFCodeAsString_190 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getUDFCodeAsString", new java.lang.Class[] {});
	    $method_getUsageVersion_191 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsageVersion", new java.lang.Class[] {});
	    $method_getUsedByPrototypes_192 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsedByPrototypes", new java.lang.Class[] {});
	    $method_getUserProperties_193 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new java.lang.Class[] {});
	    $method_getUsingPrototype_194 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getUsingPrototype", new java.lang.Class[] {});
	    // getVersion(String) is on MetadataInterface. Do not confuse it with getVersions() on
	    // ProjectInterface, on the next line.
	    $method_getVersion_195 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_getVersions_196 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("getVersions", new java.lang.Class[] {});
	    // This binds hasDuplicate(String, String).
	    $method_hasDuplicate_197 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicate", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_hasDuplicateSubfolder_198 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("hasDuplicateSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_hasPerformanceMonitorFolder_199 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("hasPerformanceMonitorFolder", new java.lang.Class[] {});
	    $method_hasRetrainFolder_200 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("hasRetrainFolder", new java.lang.Class[] {});
	    // insertChild takes (PublicObjectInterface, int), with the object first and the int
	    // second.
	    $method_insertChild_201 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("insertChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface")), int.class});
	    $method_isActive_202 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("isActive", new java.lang.Class[] {});
	    $method_isAuthorized_203 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_isCompatible_204 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isCompatible", new java.lang.Class[] {});
	    $method_isDeleted_205 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDeleted", new java.lang.Class[] {});
	    $method_isDestroyed_206 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isDestroyed", new java.lang.Class[] {});
	    $method_isEmpty_207 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isEmpty", new java.lang.Class[] {});
	    $method_isInactive_208 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("isInactive", new java.lang.Class[] {});
	    $method_isItemNameUnique_209 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("isItemNameUnique", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // This binds isLoggingEnabled(int, String).
	    $method_isLoggingEnabled_210 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new java.lang.Class[] {int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_isObjectAlive_211 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isObjectAlive", new java.lang.Class[] {});
	    $method_isReadCompatible_212 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isReadCompatible", new java.lang.Class[] {});
	    $method_isRetired_213 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("isRetired", new java.lang.Class[] {});
	    // This binds logMessage(int, String, String, Throwable). Throwable is resolved by name
	    // like any other reference type.
	    $method_logMessage_214 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new java.lang.Class[] {int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = Project_Stub.class$("java.lang.Throwable"))});
	    // This is the makeSubfolder overload that takes one String.
	    $method_makeSubfolder_215 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This is the makeSubfolder overload that takes two Strings.
	    $method_makeSubfolder_216 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds mapNameToFilesystem(int, String, String). It has the same shape as
	    // mapUrlToFilesystem.
	    $method_mapNameToFilesystem_217 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new java.lang.Class[] {int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds mapUrlToFilesystem(int, String, String).
	    $method_mapUrlToFilesystem_218 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new java.lang.Class[] {int.class, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_moveMembersOnOverflow_219 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("moveMembersOnOverflow", new java.lang.Class[] {});
	    // moveTo takes only a FolderInterface, while copyTo also takes a String.
	    $method_moveTo_220 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new java.lang.Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))});
	    // newChild takes (String, String) and is looked up on PublicObjectContainerInterface.
	    $method_newChild_221 = (class$com$sas$services$information$publicobject$PublicObjectContainerInterface != null ? class$com$sas$services$information$publicobject$PublicObjectContainerInterface : (class$com$sas$services$information$publicobject$PublicObjectContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectContainerInterface"))).getMethod("newChild", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_newServiceObject_222 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new java.lang.Class[] {});
	    $method_refresh_223 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new java.lang.Class[] {});
	    $method_removeAccessControl_224 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new java.lang.Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
	    // removeAssociation is on MMFolderInterface, the same owner as addAssociation.
	    $method_removeAssociation_225 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeChild_226 = (class$com$sas$services$information$publicobject$MutableContainerInterface != null ? class$com$sas$services$information$publicobject$MutableContainerInterface : (class$com$sas$services$information$publicobject$MutableContainerInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.MutableContainerInterface"))).getMethod("removeChild", new java.lang.Class[] {class$com$sas$services$information$publicobject$PublicObjectInterface != null ? class$com$sas$services$information$publicobject$PublicObjectInterface : (class$com$sas$services$information$publicobject$PublicObjectInterface = Project_Stub.class$("com.ralnoro.services.information.publicobject.PublicObjectInterface"))});
	    $method_removeDocument_227 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeDocument", new java.lang.Class[] {class$com$sas$services$information$metadata$DocumentInterface != null ? class$com$sas$services$information$metadata$DocumentInterface : (class$com$sas$services$information$metadata$DocumentInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.DocumentInterface"))});
	    $method_removeExtension_228 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_removeGroup_229 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$GroupInterface != null ? class$com$sas$services$information$metadata$GroupInterface : (class$com$sas$services$information$metadata$GroupInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.GroupInterface"))});
	    $method_removeImplementor_230 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeImplementor", new java.lang.Class[] {class$com$sas$services$information$metadata$SoftwareComponentInterface != null ? class$com$sas$services$information$metadata$SoftwareComponentInterface : (class$com$sas$services$information$metadata$SoftwareComponentInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.SoftwareComponentInterface"))});
	    // removeItem takes a MetadataInterface, while removeSubfolder takes a String.
	    $method_removeItem_231 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeKeyword_232 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_removeNoteTextStore_233 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeNoteTextStore", new java.lang.Class[] {class$com$sas$services$information$metadata$TextStoreInterface != null ? class$com$sas$services$information$metadata$TextStoreInterface : (class$com$sas$services$information$metadata$TextStoreInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.TextStoreInterface"))});
	    $method_removeObjectProperty_234 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeObjectProperty", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyInterface != null ? class$com$sas$services$information$metadata$PropertyInterface : (class$com$sas$services$information$metadata$PropertyInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PropertyInterface"))});
	    // This binds removePermissions(List, List). It mirrors addPermissions.
	    $method_removePermissions_235 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_removePrompt_236 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_removePropertySet_237 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePropertySet", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertySetInterface != null ? class$com$sas$services$information$metadata$PropertySetInterface : (class$com$sas$services$information$metadata$PropertySetInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PropertySetInterface"))});
	    $method_removeResponsibleParty_238 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsibleParty", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = Project_Stub.class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    // removeResponsiblePartyByIdentity takes the same Responsibility type as
	    // removeResponsibleParty. Only the method name tells them apart.
	    $method_removeResponsiblePartyByIdentity_239 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeResponsiblePartyByIdentity", new java.lang.Class[] {class$com$sas$services$information$publicobject$Responsibility != null ? class$com$sas$services$information$publicobject$Responsibility : (class$com$sas$services$information$publicobject$Responsibility = Project_Stub.class$("com.ralnoro.services.information.publicobject.Responsibility"))});
	    $method_removeSubfolder_240 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_removeUsedByPrototype_241 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeUsedByPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_removeUserAttribute_242 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_rollback_243 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new java.lang.Class[] {});
	    $method_setAttribute_244 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setAttributes_245 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    // This binds setChallengerModels(List).
	    $method_setChallengerModels_246 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setChallengerModels", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // setContentCreateDate takes a java.util.Date.
	    $method_setContentCreateDate_247 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentCreateDate", new java.lang.Class[] {class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = Project_Stub.class$("java.util.Date"))});
	    $method_setContentModifyDate_248 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setContentModifyDate", new java.lang.Class[] {class$java$util$Date != null ? class$java$util$Date : (class$java$util$Date = Project_Stub.class$("java.util.Date"))});
	    // setDefaultScoringVersion takes a VersionInterface from this same package.
	    $method_setDefaultScoringVersion_249 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setDefaultScoringVersion", new java.lang.Class[] {class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface : (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface"))});
	    $method_setDeleted_250 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDeleted", new java.lang.Class[] {});
	    $method_setDescription_251 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setDocuments_252 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDocuments", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setExtensions_253 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setExtensions", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setFolderType_254 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setGUID_255 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // This binds setGeneralProperties(Map), on MMMetadataInterface.
	    $method_setGeneralProperties_256 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    $method_setGroups_257 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGroups", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setIndicatorDefined_258 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setIndicatorDefined", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setKeywords_259 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // This binds setMMAttribute(String, String).
	    $method_setMMAttribute_260 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setMMAttributes_261 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    $method_setMMUserAttributes_262 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    // This binds setMetadataLocked(boolean).
	    $method_setMetadataLocked_263 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setMetadataLocked", new java.lang.Class[] {boolean.class});
	    $method_setName_264 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setNoteTextStores_265 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setNoteTextStores", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setObjectProperties_266 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setObjectProperties", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setOwner_267 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    // setPermission takes (IdentityInterface, PermissionInterface), the same types as
	    // getPermission.
	    $method_setPermission_268 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new java.lang.Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = Project_Stub.class$("com.ralnoro.services.security.PermissionInterface"))});
	    // setPrimaryPropertyGroup takes a PropertyGroupInterface.
	    $method_setPrimaryPropertyGroup_269 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrimaryPropertyGroup", new java.lang.Class[] {class$com$sas$services$information$metadata$PropertyGroupInterface != null ? class$com$sas$services$information$metadata$PropertyGroupInterface : (class$com$sas$services$information$metadata$PropertyGroupInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.PropertyGroupInterface"))});
	    $method_setProjectRoleMap_270 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setProjectRoleMap", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    $method_setPrompt_271 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompt", new java.lang.Class[] {class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface != null ? class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface : (class$com$sas$services$information$metadata$prompt$BaseOMRPromptInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface"))});
	    $method_setPrompts_272 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPrompts", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    $method_setProperties_273 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    $method_setPurpose_274 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setPurpose", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setRemarksList_275 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // setRepository takes a RepositoryInterface from the top-level information package.
	    $method_setRepository_276 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new java.lang.Class[] {class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = Project_Stub.class$("com.ralnoro.services.information.RepositoryInterface"))});
	    $method_setSegmentCondition_277 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setSegmentCondition", new java.lang.Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_setStateToActive_278 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setStateToActive", new java.lang.Class[] {});
	    // getMethod matches the name character for character, so this string must stay identical
	    // to the method name declared in ProjectInterface. If that name changes, this string has
	    // to change with it, or initialization fails.
	    $method_setStateToInctive_279 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setStateToInctive", new java.lang.Class[] {});
	    $method_setStateToRetired_280 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("setStateToRetired", new java.lang.Class[] {});
	    $method_setUserProperties_281 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map"))});
	    $method_setUsingPrototype_282 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setUsingPrototype", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    // setVariables takes (List, String) in that order.
	    $method_setVariables_283 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setVariables", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = Project_Stub.class$("java.lang.String"))});
	    $method_startTransaction_284 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new java.lang.Class[] {});
	    $method_toByteArray_285 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("toByteArray", new java.lang.Class[] {});
	    $method_transactionEvent_286 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new java.lang.Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
	    $method_uncheckout_287 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new java.lang.Class[] {});
	    // This binds unsetChallengerModels(List). It mirrors setChallengerModels.
	    $method_unsetChallengerModels_288 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("unsetChallengerModels", new java.lang.Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // This binds unsetDefaultScoringVersion(VersionInterface).
	    $method_unsetDefaultScoringVersion_289 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("unsetDefaultScoringVersion", new java.lang.Class[] {class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface : (class$com$sas$analytics$modelmanager$metadata$folder$VersionInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface"))});
	    $method_update_290 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new java.lang.Class[] {});
	    // updateFromBag takes a PropertyBagInterface from the propertybag subpackage.
	    $method_updateFromBag_291 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("updateFromBag", new java.lang.Class[] {class$com$sas$services$information$metadata$propertybag$PropertyBagInterface != null ? class$com$sas$services$information$metadata$propertybag$PropertyBagInterface : (class$com$sas$services$information$metadata$propertybag$PropertyBagInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface"))});
	    // updateProjectDefinition takes (Map, List, List). The two lists are told apart only by
	    // position.
	    $method_updateProjectDefinition_292 = (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = Project_Stub.class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))).getMethod("updateProjectDefinition", new java.lang.Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = Project_Stub.class$("java.util.Map")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = Project_Stub.class$("java.util.List"))});
	    // This binds version() with no arguments, which is separate from getVersion(String).
	    $method_version_293 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = Project_Stub.class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new java.lang.Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    // NoSuchMethodException is a checked exception and a static initializer cannot throw it,
	    // so it is rethrown as an Error. An Error that leaves class initialization reaches the
	    // first user of the class as ExceptionInInitializerError, and the class stays unusable
	    // after that. One signature that no longer matches its interface therefore disables every
	    // Project_Stub, not just that one operation.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }


    /**
     * The reference carries every call in this class; the stub keeps no other state of its own.
     */
    public Project_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * A method without parameters passes null rather than an empty array as the argument list.
     */
    public void add()
        throws ServiceException,
        RemoteException {
        try {
            // The long identifies the target method to the server. It must match the server's
            // method with this exact name and parameter list, or the call is rejected there.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface entry)
        throws ServiceException,
        RemoteException {
        try {
            // Arguments are marshaled by serialization. Each must be serializable or a remote
            // object, otherwise the call fails with a RemoteException before it reaches the
            // server.
            ref.invoke(this, $method_addAccessControl_1, new Object[] {entry}, -1959013048160515739L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAssociation(MetadataInterface obj)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addAssociation_2, new Object[] {obj}, 2885151860097553276L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttribute(String name, String value)
        throws ServiceException,
        RemoteException {
        try {
            // The two strings are sent in declaration order; the server tells them apart only by
            // position.
            ref.invoke(this, $method_addAttribute_3, new Object[] {name, value}, 761079132610767109L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttributes(Map attributes)
        throws ServiceException,
        RemoteException {
        try {
            // The raw Map is serialized as a whole along with its keys and values. A
            // non-serializable entry makes the whole call fail.
            ref.invoke(this, $method_addAttributes_4, new Object[] {attributes}, 7593328259419364732L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * ItemAlreadyExistsException reaches the caller unchanged only if it is a ServiceException.
     * Otherwise it falls through to the final clause and arrives wrapped in UnexpectedException.
     */
    public ContentInterface addBinaryAttachment(InputStream stream, String name, Map attributes)
        throws ServiceException,
        ItemAlreadyExistsException,
        RemoteException {
        try {
            // The stream object itself is an argument, so it is marshaled like any other value.
            // Nothing here reads from it or closes it.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[] {stream, name, attributes}, 4499547475465171979L);
            // The result is cast without a check. If the server returns another type, the
            // ClassCastException passes through as a RuntimeException and is not wrapped.
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Declares ItemAlreadyExistsException as addBinaryAttachment does, with the same catch rules.
     */
    public ContentInterface addBinaryFile(InputStream stream, String name, boolean overWriteContent)
        throws ServiceException,
        ItemAlreadyExistsException,
        RemoteException {
        try {
            // invoke takes only objects, so the primitive flag is boxed. Using the shared Boolean
            // constants avoids allocating a new wrapper on each call.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[] {stream, name, overWriteContent ? Boolean.TRUE : Boolean.FALSE}, 8776158346438676333L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The child is sent as an argument. Whether the server receives a copy or a remote reference
     * depends on the argument's own type, not on this stub.
     */
    public void addChild(PublicObjectInterface child)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addChild_7, new Object[] {child}, 8733002581666919890L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addDocument_8, new Object[] {document}, -8602279291696268165L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Three positional strings; reordering them at a call site changes their meaning on the server
     * without any error here.
     */
    public void addExtension(String extensionName, String value, String description)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addExtension_9, new Object[] {extensionName, value, description}, -8576251689251054743L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addGroup(GroupInterface group)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addGroup_10, new Object[] {group}, -4510615404322099249L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addHistory(String action, String description)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addHistory_11, new Object[] {action, description}, 1291587196713431389L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addImplementor(SoftwareComponentInterface implementor)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addImplementor_12, new Object[] {implementor}, 3671917689200591261L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addItem(MetadataInterface item)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addItem_13, new Object[] {item}, 1318004444555907147L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addKeyword(String keyword)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addKeyword_14, new Object[] {keyword}, 4441610229541387665L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns whatever object the server creates. A null from the server passes the cast and is
     * returned as null.
     */
    public MetadataInterface addNewItem(String name, String type)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNewItem_15, new Object[] {name, type}, -4082275052932016335L);
            return ((MetadataInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addNote(String note)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addNote_16, new Object[] {note}, 7712534430750563219L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload taking an existing text store; it returns nothing, unlike the four-string overload
     * below.
     */
    public void addNoteTextStore(TextStoreInterface textStore)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addNoteTextStore_17, new Object[] {textStore}, 5903230379870836708L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Builds a new text store on the server from four positional strings and returns it. Its
     * Method field and hash differ from the single-argument overload.
     */
    public TextStoreInterface addNoteTextStore(String textRole, String mediaType, String value, String objectId)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addNoteTextStore_18, new Object[] {textRole, mediaType, value, objectId}, 9081379497953764428L);
            return ((TextStoreInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Takes a ready property object. The four-string overload below has its own Method field and
     * hash.
     */
    public void addObjectProperty(PropertyInterface property)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_19, new Object[] {property}, -201275909706460916L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addObjectProperty(String name, String value, String type, String role)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addObjectProperty_20, new Object[] {name, value, type, role}, -623876053988348648L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Both lists are serialized whole and sent in this order. Their elements must also be
     * serializable or remote.
     */
    public void addPermissions(List identities, List permissions)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPermissions_21, new Object[] {identities, permissions}, 4266949707165814556L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The processor is sent together with its name, in that order.
     */
    public void addProcessorInterface(String name, ProcessorInterface processor)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addProcessorInterface_22, new Object[] {name, processor}, 765618523448401727L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The adapter is the only argument and is marshaled whole. The returned content object comes
     * from the server.
     */
    public ContentInterface addProjectInput(InputStreamAdapter inputStream)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectInput_23, new Object[] {inputStream}, -6583107855286325113L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload taking a table. The list overload below is a separate remote method with its own
     * hash.
     */
    public ContentInterface addProjectInputVars(PhysicalTableInterface table)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectInputVars_24, new Object[] {table}, -2071941985834124993L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The raw List is serialized as given, and an empty list is still sent to the server.
     */
    public ContentInterface addProjectInputVars(List inputVars)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectInputVars_25, new Object[] {inputVars}, -913226267022638551L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Mirrors addProjectInput for output content, with its own Method field and hash.
     */
    public ContentInterface addProjectOutput(InputStreamAdapter outputStream)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectOutput_26, new Object[] {outputStream}, -4548314449126171331L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Table-based overload of addProjectOutputVars, kept separate from the list form.
     */
    public ContentInterface addProjectOutputVars(PhysicalTableInterface table)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectOutputVars_27, new Object[] {table}, -2751380897563086152L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * List-based overload; the same marshaling rules apply as for addProjectInputVars.
     */
    public ContentInterface addProjectOutputVars(List outputVars)
        throws ServiceException,
        RemoteException {
        try {
            Object result = ref.invoke(this, $method_addProjectOutputVars_28, new Object[] {outputVars}, -2973984475735842491L);
            return ((ContentInterface) result);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The prompt is sent as the only argument, and nothing is returned.
     */
    public void addPrompt(BaseOMRPromptInterface prompt)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPrompt_29, new Object[] {prompt}, 2387313239210872053L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPropertySet(PropertySetInterface propertySet)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addPropertySet_30, new Object[] {propertySet}, -5307732752993837446L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The last method in this class; it follows the same invoke-and-rethrow pattern as all the
     * others.
     */
    public void addRemark(RemarksInterface remark)
        throws ServiceException,
        RemoteException {
        try {
            ref.invoke(this, $method_addRemark_31, new Object[] {remark}, 1300461909816599354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (com.ralnoro.services.ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void addResponsibleParty(Responsibility responsibility)
            throws ServiceException, RemoteException {
        try {
            // The trailing long identifies the operation to the server and must agree with what
            // the server expects for this exact signature. If a parameter or return type changes
            // without this value changing, the call fails at dispatch instead of at compile time.
            // Arguments travel as an Object[] in declaration order, so reordering them here swaps
            // them on the server.
            this.ref.invoke(this, $method_addResponsibleParty_32, new Object[]{responsibility}, -4792776271873261033L);

            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any checked exception this method does not declare is wrapped here.
            // UnexpectedException is a RemoteException, so callers only ever see the declared
            // types, and the server's exception stays reachable through getCause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void addSubfolder(FolderInterface folder)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addSubfolder_33, new Object[]{folder}, -2299804324852573816L);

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

    public final ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_addTextAttachment_34, new Object[]{in, name, userProperties}, 7153395595760515994L);

            // The cast sits inside the try. If the server returns an object of the wrong type, the
            // ClassCastException leaves through the RuntimeException clause unwrapped. A null
            // result is returned as null.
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

    public final ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
            throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // Primitives cannot go into the Object[] argument array, so the flag travels as the
            // shared Boolean constant. The server receives an equivalent Boolean rather than a
            // primitive.
            Object result = this.ref.invoke(this, $method_addTextFile_35, new Object[]{in, name, overwrite ? Boolean.TRUE : Boolean.FALSE}, 6254390870076034583L);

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
     * Only RemoteException is declared here, so the chain has no ServiceException clause. A
     * ServiceException raised on the server reaches the caller wrapped in UnexpectedException, not
     * as itself.
     */
    public final void addTransactionListener(MetadataInterface listener)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_addTransactionListener_36, new Object[]{listener}, -6511777332369908940L);

            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void addUsedByPrototype(MetadataInterface prototype)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_addUsedByPrototype_37, new Object[]{prototype}, -56984416780417172L);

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

    public final void checkin()
            throws ServiceException, RemoteException {
        try {
            // A method without parameters passes null rather than an empty array as its arguments.
            // Keep that form consistent when adding further no-argument methods.
            this.ref.invoke(this, $method_checkin_38, null, -8833240841754761330L);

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

    public final void checkout()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_checkout_39, null, 6153307880765361497L);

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
     * Resolves a class by name and reports a missing class as NoClassDefFoundError. That makes the
     * failure an Error, which callers need not declare, instead of a checked
     * ClassNotFoundException. The original message is kept, but the exception object itself is not
     * attached as the cause.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public final void commit()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_commit_40, null, 8461082169793485964L);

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

    public final MetadataInterface copyTo(FolderInterface folder, String name)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_copyTo_41, new Object[]{folder, name}, -8693026299199155888L);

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

    public final int countAssociatedObjects(String association)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_countAssociatedObjects_42, new Object[]{association}, -8632884651968850056L);

            // The result arrives boxed and is unwrapped here. A null reply fails with
            // NullPointerException, and a non-Integer reply fails with ClassCastException. Both
            // are unchecked and propagate unwrapped through the first catch clause rather than
            // becoming a count of zero.
            return ((Integer) result).intValue();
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

    public final void delete()
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_delete_43, null, 5524676105212060426L);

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

    public final void deleteAttribute(String name)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttribute_44, new Object[]{name}, -7430859456983296692L);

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

    public final void deleteAttributes(List names)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteAttributes_45, new Object[]{names}, 5911159917882062437L);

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

    public final void deleteItem(MetadataInterface item)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteItem_46, new Object[]{item}, -237655255180519283L);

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

    public final void deleteSubfolder(String name)
            throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, $method_deleteSubfolder_47, new Object[]{name}, 6688590737044009946L);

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
     * Declares only RemoteException, like addTransactionListener. Any other checked failure from
     * the server surfaces as UnexpectedException.
     */
    public final void destroy()
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_destroy_48, null, 6818594404755407126L);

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
     * Same boxing as addTextFile. Because only RemoteException is declared, a server-side
     * ServiceException would arrive wrapped in UnexpectedException.
     */
    public final void enableRefresh(boolean enable)
            throws RemoteException {
        try {
            this.ref.invoke(this, $method_enableRefresh_49, new Object[]{enable ? Boolean.TRUE : Boolean.FALSE}, -62277598504460936L);

            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final LifecycleInterface findParentLifecycle()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_findParentLifecycle_50, null, 7437220525979490569L);

            return ((LifecycleInterface) result);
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

    public final FolderInterface findParentObject()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_findParentObject_51, null, 3393133954005604187L);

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

    public final ProjectInterface findParentProject()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_findParentProject_52, null, -5669489369252394491L);

            return ((ProjectInterface) result);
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

    public final VersionInterface findParentVersion()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_findParentVersion_53, null, 365826195154797513L);

            return ((VersionInterface) result);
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

    public final ContentInterface generateXML(List inputVars, String namespace)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_generateXML_54, new Object[]{inputVars, namespace}, 6438261463474870664L);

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

    public final List getAccessControls()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAccessControls_55, null, 2025869076689622458L);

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

    public final Map getAllPropertiesMap()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAllPropertiesMap_56, null, 8491287821672854026L);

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

    public final List getAssociatedObjects(String type)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAssociatedObjects_57, new Object[]{type}, -8148529290345755162L);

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
     * Besides ServiceException, this call can report a missing attachment as
     * FileNotFoundException, which is passed through as itself. Callers can catch it separately
     * instead of unwrapping it from UnexpectedException.
     */
    public final ContentInterface getAttachmentContent(String filename)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAttachmentContent_58, new Object[]{filename}, -1960948503673154861L);

            return ((ContentInterface) result);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            // FileNotFoundException and RemoteException are unrelated subclasses of IOException,
            // so the order of their two clauses does not matter. Both must still stay above the
            // general Exception clause.
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String getAttribute(String name)
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAttribute_59, new Object[]{name}, 2963675235010960570L);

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

    public final Map getAttributes()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAttributes_60, null, 763275660637133954L);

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

    public final AuthorizationUtilInterface getAuthorizationUtil()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getAuthorizationUtil_61, null, -999185121169981046L);

            return ((AuthorizationUtilInterface) result);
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

    public final InputStream getBinaryAttachment(String filename)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getBinaryAttachment_62, new Object[]{filename}, -4434508598421637295L);

            // The returned stream is whatever the remote call yields. Whether it reads lazily from
            // the server or holds data already transferred depends on the server's return value,
            // so this stub makes no promise about buffering.
            return ((InputStream) result);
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

    public final InputStream getBinaryFile(String filename)
            throws ServiceException, FileNotFoundException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getBinaryFile_63, new Object[]{filename}, 827945639094940671L);

            return ((InputStream) result);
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

    public final List getChallengerModels()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getChallengerModels_64, null, -1204203297946463383L);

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

    public final AnalyticalModelInterface getChampionModel()
            throws ServiceException, RemoteException {
        try {
            Object result = this.ref.invoke(this, $method_getChampionModel_65, null, 3301424614248498148L);

            return ((AnalyticalModelInterface) result);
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

    public final PublicObjectInterface getChildAt(int index)
            throws ServiceException, RemoteException {
        try {
            // The index is boxed to travel in the argument array. Range checking, including
            // negative values or an index past the last child, happens only on the server. A
            // rejected index comes back as whatever exception the server raises, filtered through
            // the catch chain below.
            Object result = this.ref.invoke(this, $method_getChildAt_66, new Object[]{new Integer(index)}, -5303568000893013556L);

            return ((PublicObjectInterface) result);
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
     * Returns the child count read on the remote side. A null or non-Integer result fails the
     * unboxing below with a runtime exception, which is passed to the caller unwrapped.
     */
    public int getChildCount() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	// Every forwarding method uses the same catch order. RuntimeException comes first so unchecked
	// failures, including a bad cast of the result, reach the caller unchanged. The declared
	// checked types come next. The catch of Exception must stay last; placed earlier it would make
	// the later catches unreachable and the class would not compile.
	try {
	    // A null argument array marks a call with no parameters. The hash must match the signature
	    // the remote side expects for this method; if the signature changes, the hash must change
	    // with it.
	    Object result = ref.invoke(this, $method_getChildCount_67, null, -4047708983218406137L);
	    // The remote call returns the count boxed as an Object, so it has to be cast back to
	    // Integer and unboxed here.
	    return ((Integer)result).intValue();
	} catch (RuntimeException e) {
	    // Rethrown as is, so it is not wrapped by the final catch.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any checked exception this method does not declare is wrapped in UnexpectedException, a
	    // RemoteException subclass, so callers only ever see the declared types. The original
	    // stays available as the cause.
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * The list comes back as a raw java.util.List. A null result passes through the cast as null.
     */
    public java.util.List getChildren() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getChildren_68, null, -959599642688700452L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * The name argument travels in the argument array, so it must be serializable; a String always
     * is.
     */
    public java.util.List getChildren(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // Argument order in the array must follow the parameter order of the remote method.
	    Object result = ref.invoke(this, $method_getChildren_69, new java.lang.Object[] {arg_0}, -7516628806672210400L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getClassificationTargetValues() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getClassificationTargetValues_70, null, -8617545560167018106L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * This method declares only RemoteException. Any checked exception raised by the call,
     * ServiceException included, therefore reaches the caller wrapped in UnexpectedException.
     */
    public java.util.Comparator getComparator() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getComparator_71, null, -2334929987352635315L);
	    return (java.util.Comparator)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public com.ralnoro.services.information.publicobject.PublicObjectContainerInterface getContainer() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContainer_72, null, 3548151657593238510L);
	    return (com.ralnoro.services.information.publicobject.PublicObjectContainerInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * Reads one content entry by name, and is the only method here that also declares
     * FileNotFoundException.
     */
    public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.io.FileNotFoundException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContent_73, new java.lang.Object[] {arg_0}, 2866950258644469729L);
	    return (com.ralnoro.services.information.metadata.ContentInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.io.FileNotFoundException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.Date getContentCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentCreateDate_74, null, -6786159478504750201L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public com.ralnoro.services.information.ContentInfo getContentInfo() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentInfo_75, null, 8273143324107921735L);
	    return (com.ralnoro.services.information.ContentInfo)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.List getContentItemByFileNameExtension(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentItemByFileNameExtension_76, new java.lang.Object[] {arg_0}, 8481076891051115840L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * The boolean flag is forwarded unchanged. What it selects is decided on the remote side.
     */
    public java.util.List getContentItems(boolean arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // A primitive cannot go into an Object array, so the flag is boxed to the shared Boolean
	    // constants before the call.
	    Object result = ref.invoke(this, $method_getContentItems_77, new java.lang.Object[] {(arg_0)?java.lang.Boolean.TRUE:java.lang.Boolean.FALSE}, -7352497924146843144L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.Date getContentModifyDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getContentModifyDate_78, null, -2539239537873965391L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.Date getCreateDate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getCreateDate_79, null, 8951706297049082161L);
	    return (java.util.Date)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getCreatedBy() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getCreatedBy_80, null, -8861656628287700036L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultChannel() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultChannel_81, null, 1551398844614197740L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultResponseDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultResponseDSTable_82, null, -3243836543261921725L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultScoringInputDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringInputDSTable_83, null, 3360606370508855019L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultScoringOutputDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringOutputDSTable_84, null, -8647986247151501601L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * The result is cast to VersionInterface. A value of any other type fails with
     * ClassCastException, which passes through the RuntimeException catch.
     */
    public VersionInterface getDefaultScoringVersion() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultScoringVersion_85, null, -8693382924949348056L);
	    return (VersionInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultTestDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultTestDSTable_86, null, 7482353566440767161L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getDefaultTrainDSTable() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDefaultTrainDSTable_87, null, -9164928685827169797L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * Like getComparator, this declares no ServiceException, so a checked failure from the call
     * arrives as UnexpectedException.
     */
    public String getDescription() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDescription_88, null, 6422245352532609268L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.List getDocuments() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getDocuments_89, null, 9220837545405194418L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * IllegalStateException is unchecked, so the RuntimeException catch already rethrows it
     * unchanged. Listing it in the throws clause only documents it.
     */
    public String getEntityKey() throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getEntityKey_90, null, -4451258846044427579L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getEntityURL() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getEntityURL_91, null, -7922427105319074282L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public List getExtensions() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getExtensions_92, null, -6484744825045916060L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public com.ralnoro.analytics.modelmanager.FolderTemplate getFolderTemplate() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getFolderTemplate_93, null, 6119382647453025159L);
	    return (com.ralnoro.analytics.modelmanager.FolderTemplate)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getFolderType() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getFolderType_94, null, 82485119353721794L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * Only RemoteException is declared, so any other checked failure is wrapped before it reaches
     * the caller.
     */
    public String getGUID() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGUID_95, null, 3260985488095191836L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.Map getGeneralProperties() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGeneralProperties_96, null, -7399677858684942998L);
	    return (java.util.Map)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public List getGroups() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getGroups_97, null, -563451600141922064L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public java.util.List getHistory() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getHistory_98, null, -4171200044995156183L);
	    return (java.util.List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getHistoryAsString() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getHistoryAsString_99, null, 6644789292711526358L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public String getIdentifier() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIdentifier_100, null, -8978735495292764410L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public List getIdentities() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIdentities_101, null, 3284329200960785564L);
	    return (List)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

	public java.util.List getImplementors() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
	{
		try {
			Object result = ref.invoke(this, $method_getImplementors_102, null, -1342738320897971246L);
			return (java.util.List)result;
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (com.ralnoro.services.ServiceException e) {
			throw e;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException(
			"undeclared checked exception", e);
		}
		}

    /**
     * Same reduced set of declared exceptions as getGUID and getDescription.
     */
    public String getIndicatorDefined() throws java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getIndicatorDefined_103, null, 8773190400344571600L);
	    return (String)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String arg_0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    Object result = ref.invoke(this, $method_getItem_104, new java.lang.Object[] {arg_0}, 4163538316302492373L);
	    return (com.ralnoro.services.information.metadata.MetadataInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

    /**
     * Both arguments are sent in parameter order: the name first, then the Class. Class is
     * serializable, so it can be sent as an argument.
     */
    public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String arg_0, java.lang.Class arg_1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
	try {
	    // Swapping the two array entries would still compile, but the remote side would receive
	    // them in the wrong parameter positions.
	    Object result = ref.invoke(this, $method_getItemByClass_105, new java.lang.Object[] {arg_0, arg_1}, 1826641818706392452L);
	    return (com.ralnoro.services.information.metadata.MetadataInterface)result;
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.ralnoro.services.ServiceException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
	}
    }

  /**
   * One reflective handle per remote method, passed to ref.invoke together with that method's
   * hash. The numeric suffix keeps overloads apart: the two getMMPath, getItemSublist, getPath and
   * getPermissions variants each need their own handle and hash, and mixing them up would run the
   * wrong overload on the server.
   */
  private static java.lang.reflect.Method $method_getMMAttribute_114;

  private static java.lang.reflect.Method $method_getMMAttributes_115;

  private static java.lang.reflect.Method $method_getMMPath_116;

  private static java.lang.reflect.Method $method_getMMPath_117;

  private static java.lang.reflect.Method $method_getMMUserAttributes_118;

  private static java.lang.reflect.Method $method_getModelFunction_120;

  private static java.lang.reflect.Method $method_getPredictionRole_143;

  private static java.lang.reflect.Method $method_getItemSublist_108;

  private static java.lang.reflect.Method $method_getItems_109;

  private static java.lang.reflect.Method $method_getItemsByClass_110;

  private static java.lang.reflect.Method $method_getItemsByType_111;

  private static java.lang.reflect.Method $method_getKeywords_112;

  private static java.lang.reflect.Method $method_getLockedBy_113;

  private static java.lang.reflect.Method $method_getModifiedBy_121;

  private static java.lang.reflect.Method $method_getModifyDate_122;

  private static java.lang.reflect.Method $method_getName_123;

  private static java.lang.reflect.Method $method_getNote_124;

  private static java.lang.reflect.Method $method_getNoteAsString_125;

  private static java.lang.reflect.Method $method_getNoteTextStore_126;

  private static java.lang.reflect.Method $method_getNoteTextStores_127;

  private static java.lang.reflect.Method $method_getNoteTextStoresByRole_128;

  private static java.lang.reflect.Method $method_getObjectProperties_129;

  private static java.lang.reflect.Method $method_getObjectURI_130;

  private static java.lang.reflect.Method $method_getOwner_131;

  private static java.lang.reflect.Method $method_getParent_132;

  private static java.lang.reflect.Method $method_getParentPath_133;

  private static java.lang.reflect.Method $method_getParents_134;

  private static java.lang.reflect.Method $method_getPath_135;

  private static java.lang.reflect.Method $method_getPath_136;

  private static java.lang.reflect.Method $method_getPathUrl_137;

  private static java.lang.reflect.Method $method_getPaths_138;

  private static java.lang.reflect.Method $method_getPermission_140;

  private static java.lang.reflect.Method $method_getPermissions_141;

  private static java.lang.reflect.Method $method_getPermissions_142;

  private static java.lang.reflect.Method $method_getMetadataLocked_119;

  private static java.lang.reflect.Method $method_getPerformanceMonitorFolder_139;

  /**
   * Every method below follows this pattern. The arguments travel in an Object array, the result
   * comes back as Object and is cast, and exceptions are sorted by the catch chain.
   */
  public String getMMAttribute(String key)
    throws ServiceException, RemoteException
  {
    try {
      // The long identifies this exact method on the receiving side. It must stay paired with this
      // name and parameter list. If one side changes the signature and the other does not, the
      // call no longer reaches the intended method.
      Object result = ref.invoke(this, $method_getMMAttribute_114, new Object[] {key}, 8535787158898804190L);
      // The cast sits inside the try. If the server returns a result of another type, the
      // ClassCastException leaves through the RuntimeException branch unchanged rather than being
      // wrapped.
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      // ServiceException is declared, so it is rethrown as is. It also has to come before the
      // catch of Exception to reach the caller unwrapped.
      throw e;
    } catch (Exception e) {
      // Any other checked exception is not declared by this method and gets wrapped.
      // UnexpectedException is a RemoteException, so it fits the throws clause, and the original
      // is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try {
      // With no arguments, null is passed in place of an argument array.
      Object result = ref.invoke(this, $method_getMMAttributes_115, null, 8995795646770976036L);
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

  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getMMPath_116, null, 7160793460500681065L);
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
   * Unlike the no-argument getMMPath, this overload does not declare ServiceException. A
   * ServiceException from the server therefore arrives as UnexpectedException with the
   * ServiceException as its cause, and a caller catching ServiceException will not see it here.
   */
  public String getMMPath(String name)
    throws RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getMMPath_117, new Object[] {name}, 2975879766245060420L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public java.util.Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getMMUserAttributes_118, null, 7167995970191445370L);
      return ((java.util.Map) result);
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

  public String getModelFunction()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getModelFunction_120, null, -1769092503041683747L);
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

  public String getPredictionRole()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPredictionRole_143, null, 7403474069275279141L);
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

  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getItemByType_106, new Object[] {name, type}, -3051022734743352874L);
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

  public List getItemSublist(int start, int end)
    throws ServiceException, RemoteException
  {
    try {
      // The Object array cannot hold primitives, so both ints are boxed before the call.
      Object result = ref.invoke(this, $method_getItemSublist_107, new Object[] {new Integer(start), new Integer(end)}, -7077934152128504106L);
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

  public List getItemSublist(int start, int end, String filter)
    throws ServiceException, RemoteException
  {
    try {
      // Argument order in the array must match the parameter order of the remote method: two ints
      // first, then the string.
      Object result = ref.invoke(this, $method_getItemSublist_108, new Object[] {new Integer(start), new Integer(end), filter}, 2883209696978963991L);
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

  public List getItems()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getItems_109, null, -5479756850677035350L);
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

  public List getItemsByClass(Class type)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getItemsByClass_110, new Object[] {type}, -8715157264329806954L);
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

  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getItemsByType_111, new Object[] {type}, 6864106479745156699L);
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
   * This method declares only RemoteException, so a ServiceException from the server reaches the
   * caller wrapped in UnexpectedException.
   */
  public List getKeywords()
    throws RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getKeywords_112, null, -232382517811083357L);
      return ((List) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getLockedBy()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getLockedBy_113, null, 5286113507560349541L);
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

  public String getModifiedBy()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getModifiedBy_121, null, 5887764925157528303L);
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

  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getModifyDate_122, null, -6340275859991883193L);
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
   * This method declares only RemoteException, so a ServiceException from the server is wrapped in
   * UnexpectedException.
   */
  public String getName()
    throws RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getName_123, null, 6317137956467216454L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public List getNote()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getNote_124, null, 5211786214878768372L);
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

  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getNoteAsString_125, null, -2232222822509168669L);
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

  public TextStoreInterface getNoteTextStore(String role, String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getNoteTextStore_126, new Object[] {role, name}, 8615468627639058808L);
      return ((TextStoreInterface) result);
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

  public List getNoteTextStores()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getNoteTextStores_127, null, -6307334318002702637L);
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

  public List getNoteTextStoresByRole(String role)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getNoteTextStoresByRole_128, new Object[] {role}, -5310082019536688684L);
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

  public List getObjectProperties()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getObjectProperties_129, null, 3790727268128200946L);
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

  public URI getObjectURI()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getObjectURI_130, null, -3389451203774971578L);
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
   * This method declares only RemoteException, so a ServiceException from the server is wrapped in
   * UnexpectedException.
   */
  public String getOwner()
    throws RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getOwner_131, null, 6336215406482676905L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getParent_132, null, -2900055588143422843L);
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

  public String getParentPath(String user)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getParentPath_133, new Object[] {user}, 7561765735949755548L);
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

  public List getParents()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getParents_134, null, -571488120429575443L);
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
   * Unlike getPath(String), this overload declares no ServiceException. A ServiceException raised
   * for it comes back wrapped in UnexpectedException.
   */
  public String getPath()
    throws RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPath_135, null, -5251162632552855607L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getPath(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPath_136, new Object[] {name}, -7796083542636641799L);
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
   * IllegalStateException is unchecked, so it needs no catch of its own and passes through the
   * RuntimeException branch unchanged. Listing it in the throws clause only documents it for
   * callers.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPathUrl_137, null, -5852690016123371910L);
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

  public List getPaths(String name)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPaths_138, new Object[] {name}, 4691299650759510396L);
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

  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try {
      // Both arguments are marshalled with the call in the order given. An identity or permission
      // that cannot be marshalled makes the call fail before the server runs it.
      Object result = ref.invoke(this, $method_getPermission_140, new Object[] {identity, permission}, -3552837499407280324L);
      return ((PermissionInterface) result);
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

  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getPermissions_141, new Object[] {identity}, -1111078348527248939L);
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

  public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
  {
    try {
      // The String array is serialized when the call is made. Changes the caller makes to it
      // afterwards do not affect this request.
      Object result = ref.invoke(this, $method_getPermissions_142, new Object[] {identity, permissionNames}, 2644692351012011472L);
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

  public String getMetadataLocked()
    throws ServiceException, RemoteException
  {
    try {
      Object result = ref.invoke(this, $method_getMetadataLocked_119, null, -7716871271923828089L);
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

  public PerformanceMonitorInterface getPerformanceMonitorFolder()
    throws ServiceException, RemoteException
  {
    try {
      // The result is cast to PerformanceMonitorInterface. Any other type coming back surfaces as
      // ClassCastException through the RuntimeException branch.
      Object result = ref.invoke(this, $method_getPerformanceMonitorFolder_139, null, -4776901011128038558L);
      return ((PerformanceMonitorInterface) result);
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
   * Each Method field is passed to the reference's invoke, paired with the matching long hash, to
   * name the remote operation. Renaming or re-signing an interface method means both this field
   * and that hash must change together.
   */
  private static Method $method_getPreviousVersionNames_144;

  private static Method $method_getPrimaryPropertyGroup_145;

  private static Method $method_getProcessorInterface_146;

  private static Method $method_getProjectIDS_147;

  private static Method $method_getProjectInputAsStream_148;

  private static Method $method_getProjectInputVars_149;

  private static Method $method_getProjectODS_150;

  private static Method $method_getProjectOutputAsStream_151;

  private static Method $method_getProjectOutputVars_152;

  private static Method $method_getProjectRoleMap_153;

  private static Method $method_getProjectState_154;

  private static Method $method_getPrompt_155;

  private static Method $method_getPrompts_156;

  private static Method $method_getProperties_157;

  private static Method $method_getPropertyBag_158;

  private static Method $method_getPropertySets_159;

  private static Method $method_getPropertyTemplateName_160;

  private static Method $method_getPublicTypeItem_161;

  private static Method $method_getPublishedModelRootFolder_162;

  private static Method $method_getPurpose_163;

  private static Method $method_getReadableUrl_164;

  private static Method $method_getRemarksList_165;

  private static Method $method_getReposId_166;

  private static Method $method_getReposKey_167;

  private static Method $method_getRepository_168;

  private static Method $method_getRepositoryEntity_169;

  private static Method $method_getRepositoryName_170;

  private static Method $method_getResourceFolder_171;

  private static Method $method_getResponsibleParties_172;

  private static Method $method_getRetrainFolder_173;

  private static Method $method_getScoreCodeAsString_174;

  private static Method $method_getScoringTasks_175;

  private static Method $method_getSegmentCondition_176;

  private static Method $method_getState_177;

  private static Method $method_getSubfolder_178;

  private static Method $method_getSubfolders_179;

  private static Method $method_getSubfolders_180;

  private static Method $method_getTargetEventValue_181;

  public List getPreviousVersionNames() throws ServiceException, RemoteException {
    try {
      // The long is the method hash that the server matches against the method's name and
      // descriptor. If it disagrees with the server's copy of the interface, the call fails
      // remotely instead of reaching the method. A null argument array stands for a method with no
      // parameters.
      Object result = this.ref.invoke(this, $method_getPreviousVersionNames_144, null, 7204703858847556635L);
      return (List)result;
    } catch (RuntimeException exception) {
      // This catch has to come before the general Exception catch. Otherwise runtime failures from
      // the server side or from the cast below, such as ClassCastException, would be wrapped
      // instead of surfacing unchanged.
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      // Any checked exception the interface does not declare is wrapped in UnexpectedException.
      // That class extends RemoteException, so callers see it through their existing
      // RemoteException handling.
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrimaryPropertyGroup_145, null, 2631389917080472673L);
      return (PropertyGroupInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ProcessorInterface getProcessorInterface(String name) throws ServiceException, RemoteException {
    try {
      // The single String argument travels as a one-element array. Array order must match the
      // parameter order of the remote method.
      Object result = this.ref.invoke(this, $method_getProcessorInterface_146, new Object[] { name }, -7455685152787409860L);
      return (ProcessorInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getProjectIDS() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectIDS_147, null, -7348272805664911791L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ContentInterface getProjectInputAsStream() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectInputAsStream_148, null, 8929538606092010704L);
      return (ContentInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Variable[] getProjectInputVars() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectInputVars_149, null, 3519189209891978690L);
      return (Variable[])result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getProjectODS() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectODS_150, null, 1900008753502702015L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ContentInterface getProjectOutputAsStream() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectOutputAsStream_151, null, 7137446550746441878L);
      return (ContentInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Variable[] getProjectOutputVars() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectOutputVars_152, null, 6134009008956329527L);
      return (Variable[])result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getProjectRoleMap() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectRoleMap_153, null, 4135109011721211026L);
      return (Map)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ProjectState getProjectState() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getProjectState_154, null, 8376582467161731360L);
      return (ProjectState)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrompt_155, null, -8198014781657294358L);
      return (BaseOMRPromptInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getPrompts() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPrompts_156, null, -1197915598759181214L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Map getProperties() throws RemoteException, ServiceException {
    try {
      Object result = this.ref.invoke(this, $method_getProperties_157, null, -1106738996309419255L);
      return (Map)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyBag_158, null, -8497447935041176273L);
      return (PropertyBagInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getPropertySets() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertySets_159, null, -8924469251878218100L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * This method declares only RemoteException. A ServiceException raised by the server therefore
   * lands in the final catch and reaches the caller wrapped in UnexpectedException rather than as
   * itself.
   */
  public String getPropertyTemplateName() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPropertyTemplateName_160, null, -362215203901184215L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public MetadataInterface getPublicTypeItem(String string_1, String string_2) throws ServiceException, RemoteException {
    try {
      // The two strings are sent in declaration order, so string_1 first and string_2 second.
      // Swapping them in the array would silently swap them on the server.
      Object result = this.ref.invoke(this, $method_getPublicTypeItem_161, new Object[] { string_1, string_2 }, 6173041766268927150L);
      return (MetadataInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public PublishedModelInterface getPublishedModelRootFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPublishedModelRootFolder_162, null, -6671928416823028785L);
      return (PublishedModelInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getPurpose() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getPurpose_163, null, 8855554380461228156L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getReadableUrl() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReadableUrl_164, null, -8380096090967485018L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getRemarksList() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRemarksList_165, null, -2226885436011130726L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Like getPropertyTemplateName, this method declares no ServiceException, so one thrown remotely
   * arrives wrapped. The same applies to getRepository, getRepositoryEntity, getRepositoryName,
   * getSegmentCondition and getState.
   */
  public String getReposId() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReposId_166, null, -6821354962582609225L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getReposKey() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getReposKey_167, null, -129831054376263649L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public RepositoryInterface getRepository() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepository_168, null, -111660984176700213L);
      return (RepositoryInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public Object getRepositoryEntity() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryEntity_169, null, 7600504658432399519L);
      // The declared return type is Object, so the result is passed back without a cast and cannot
      // fail with ClassCastException here.
      return result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getRepositoryName() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRepositoryName_170, null, -3871187540895422399L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ResourceInterface getResourceFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getResourceFolder_171, null, -1093216812260779546L);
      return (ResourceInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getResponsibleParties() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getResponsibleParties_172, null, -2103850685834747036L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public ModelRetrainInterface getRetrainFolder() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getRetrainFolder_173, null, -390038279248780460L);
      return (ModelRetrainInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * Standard RMI argument rules apply to the model. An exported remote object is sent as its stub,
   * and any other value must be serializable or the call fails while marshalling.
   */
  public String getScoreCodeAsString(AnalyticalModelInterface model) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getScoreCodeAsString_174, new Object[] { model }, -5063872372498226565L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getScoringTasks() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getScoringTasks_175, null, 6641119535967696259L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getSegmentCondition() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSegmentCondition_176, null, -8437009066744759752L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public int getState() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getState_177, null, 905183520575560769L);
      // A primitive int comes back boxed as an Integer and is unboxed here. A null result would
      // throw NullPointerException, which the RuntimeException catch rethrows unchanged.
      return ((Integer)result).intValue();
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolder_178, new Object[] { name }, 311806701885225692L);
      return (FolderInterface)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  /**
   * The no-argument and boolean overloads share a name but use different Method fields and hashes.
   * That pairing is the only thing that tells the server which overload to run, so the two must
   * not be crossed.
   */
  public List getSubfolders() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getSubfolders_179, null, -137746283044323391L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public List getSubfolders(boolean bln) throws ServiceException, RemoteException {
    try {
      // invoke accepts only objects, so the primitive flag is boxed. Using the shared Boolean.TRUE
      // and Boolean.FALSE constants avoids creating a new wrapper on every call.
      Object result = this.ref.invoke(this, $method_getSubfolders_180, new Object[] { ((bln) ? Boolean.TRUE : Boolean.FALSE) }, -4451292950316998623L);
      return (List)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

  public String getTargetEventValue() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, $method_getTargetEventValue_181, null, 5020819271859543823L);
      return (String)result;
    } catch (RuntimeException exception) {
      throw exception;
    } catch (RemoteException exception) {
      throw exception;
    } catch (ServiceException exception) {
      throw exception;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }
  }

	/**
	 * Each field holds the interface method whose name it carries, and every stub instance shares
	 * it. The numeric suffix only keeps names apart, so the two makeSubfolder overloads get
	 * separate fields. A field has to be set before its stub method runs, because it is handed
	 * straight to ref.invoke.
	 */
	private static Method $method_getTargetVarLevel_182;

	private static Method $method_getTargetVariable_183;

	private static Method $method_getTextAttachment_184;

	private static Method $method_getTextFile_185;

	private static Method $method_getTotalNumberOfItems_186;

	private static Method $method_getTrackingId_187;

	private static Method $method_getType_188;

	private static Method $method_getTypeDescriptor_189;

	private static Method $method_getUDFCodeAsString_190;

	private static Method $method_getUsageVersion_191;

	private static Method $method_getUsedByPrototypes_192;

	private static Method $method_getUserProperties_193;

	private static Method $method_getUsingPrototype_194;

	private static Method $method_getVersion_195;

	private static Method $method_getVersions_196;

	private static Method $method_hasDuplicate_197;

	private static Method $method_hasDuplicateSubfolder_198;

	private static Method $method_hasPerformanceMonitorFolder_199;

	private static Method $method_hasRetrainFolder_200;

	private static Method $method_insertChild_201;

	private static Method $method_isActive_202;

	private static Method $method_isAuthorized_203;

	private static Method $method_isCompatible_204;

	private static Method $method_isDeleted_205;

	private static Method $method_isDestroyed_206;

	private static Method $method_isEmpty_207;

	private static Method $method_isInactive_208;

	private static Method $method_isItemNameUnique_209;

	private static Method $method_isLoggingEnabled_210;

	private static Method $method_isObjectAlive_211;

	private static Method $method_isReadCompatible_212;

	private static Method $method_isRetired_213;

	private static Method $method_logMessage_214;

	private static Method $method_makeSubfolder_215;

	private static Method $method_makeSubfolder_216;

	private static Method $method_mapNameToFilesystem_217;

	private static Method $method_mapUrlToFilesystem_218;

	@Override
	public String getTargetVarLevel() throws ServiceException, RemoteException
	{
		// The long constant tells the server which method to run and must stay in step with that
		// method's signature there. If a parameter list changes and this value does not, the call
		// no longer matches. Methods without parameters pass a null argument array instead of an
		// empty one. The catch order matters. RuntimeException comes first, so unchecked errors
		// leave unchanged, including a failed cast of the result. The declared checked exceptions
		// are then rethrown as they are. Exception must stay last: ref.invoke declares Exception,
		// and anything this method does not declare can only leave wrapped in UnexpectedException.
		try
			{
				Object result = ref.invoke(this, $method_getTargetVarLevel_182, null, -6928295054410595922L);
				return (String) result;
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
	 * The same forwarding pattern as getTargetVarLevel, with no arguments and a String result.
	 */
	@Override
	public String getTargetVariable() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getTargetVariable_183, null, -1994214280209979253L);
				return (String) result;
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
	 * The returned Reader is whatever object the remote call yields, cast without further checks.
	 */
	@Override
	public Reader getTextAttachment(java.lang.String attachmentName) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException
	{
		try
			{
				// FileNotFoundException, UnsupportedEncodingException and RemoteException are all
				// IOExceptions, so their clauses can sit in any order among themselves. Any other
				// IOException falls through to the last clause and is wrapped in
				// UnexpectedException.
				Object result = ref.invoke(this, $method_getTextAttachment_184, new Object[]
				{ attachmentName }, 7208091939597851572L);
				return (Reader) result;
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
		catch (FileNotFoundException e)
			{
				throw e;
			}
		catch (UnsupportedEncodingException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public Reader getTextFile(java.lang.String filename) throws ServiceException, FileNotFoundException,
			UnsupportedEncodingException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getTextFile_185, new Object[]
				{ filename }, 7376027017139659472L);
				return (Reader) result;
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
		catch (FileNotFoundException e)
			{
				throw e;
			}
		catch (UnsupportedEncodingException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public int getTotalNumberOfItems() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getTotalNumberOfItems_186, null, -7302201203350212350L);
				// A null or non-Integer result fails here, inside the try. The resulting
				// NullPointerException or ClassCastException is rethrown by the RuntimeException
				// clause, not wrapped.
				return ((Integer) result).intValue();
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

	@Override
	public int getTrackingId() throws java.rmi.RemoteException
	{
		// This method declares only RemoteException. A ServiceException raised on the remote side
		// would therefore arrive wrapped in UnexpectedException rather than as itself. getType,
		// getUsageVersion, isCompatible, isDeleted, isDestroyed, isLoggingEnabled,
		// isReadCompatible, logMessage and mapNameToFilesystem behave the same way.
		try
			{
				Object result = ref.invoke(this, $method_getTrackingId_187, null, -525969323502907592L);
				return ((Integer) result).intValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public String getType() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getType_188, null, 6339767745089472097L);
				return (String) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public TypeDescriptorInterface getTypeDescriptor() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getTypeDescriptor_189, null, -976193137741915495L);
				return (TypeDescriptorInterface) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public String getUDFCodeAsString() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getUDFCodeAsString_190, null, -5228102097393072236L);
				return (String) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public UsageVersion getUsageVersion() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getUsageVersion_191, null, 2479627007455517193L);
				return (UsageVersion) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public List getUsedByPrototypes() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getUsedByPrototypes_192, null, -871703469105856936L);
				return (List) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public Map getUserProperties() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getUserProperties_193, null, -3820836364472106488L);
				return (Map) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getUsingPrototype_194, null, 5007665736335369826L);
				return (MetadataInterface) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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
	 * The version string is passed through as is. Its meaning and any handling of null are decided
	 * on the remote side.
	 */
	@Override
	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getVersion_195, new Object[]
				{ version }, -7387317183264214761L);
				return (MetadataInterface) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public List getVersions() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_getVersions_196, null, -7269635827799963508L);
				return (List) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean hasDuplicate(java.lang.String name, java.lang.String type) throws ServiceException, RemoteException
	{
		try
			{
				// The name and type go over in declaration order. The server matches arguments by
				// position, so swapping them would compare the wrong values.
				Object result = ref.invoke(this, $method_hasDuplicate_197, new Object[]
				{ name, type }, -2389882877093995115L);
				// A null result would throw NullPointerException while unboxing, and the first
				// clause rethrows it unchanged. The same holds for every boolean method in this
				// class.
				return ((Boolean) result).booleanValue();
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

	@Override
	public boolean hasDuplicateSubfolder(java.lang.String subfolder) throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_hasDuplicateSubfolder_198, new Object[]
				{ subfolder }, -5634004295841982079L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean hasPerformanceMonitorFolder() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_hasPerformanceMonitorFolder_199, null, 1609029324966457212L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean hasRetrainFolder() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_hasRetrainFolder_200, null, 3582023759044748306L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public void insertChild(PublicObjectInterface child, int position) throws ServiceException, RemoteException
	{
		try
			{
				// The position is boxed into an Integer because arguments travel as an Object
				// array. The void result of invoke is ignored.
				ref.invoke(this, $method_insertChild_201, new Object[]
				{ child, new Integer(position) }, -1596181210257402746L);
				return;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isActive() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isActive_202, null, 4901387093983816235L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isAuthorized(java.lang.String permission) throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isAuthorized_203, new Object[]
				{ permission }, -7458754144697034750L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isCompatible() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isCompatible_204, null, 4396838762240044315L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isDeleted() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isDeleted_205, null, 8099807911319441201L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isDestroyed() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isDestroyed_206, null, -1148092397092838689L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isEmpty() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isEmpty_207, null, 9136275027625107786L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isInactive() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isInactive_208, null, -617390576578516384L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isItemNameUnique(com.ralnoro.services.information.metadata.MetadataInterface item)
			throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isItemNameUnique_209, new Object[]
				{ item }, -3120174108419834345L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isLoggingEnabled(int messageType, String category) throws java.rmi.RemoteException
	{
		try
			{
				// The int message type is boxed because the argument array holds only objects.
				Object result = ref.invoke(this, $method_isLoggingEnabled_210, new Object[]
				{ new Integer(messageType), category }, 2969419144513885340L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isObjectAlive() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isObjectAlive_211, null, 8154455009868232890L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public boolean isReadCompatible() throws java.rmi.RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isReadCompatible_212, null, -5239268838906397000L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public boolean isRetired() throws ServiceException, RemoteException
	{
		try
			{
				Object result = ref.invoke(this, $method_isRetired_213, null, -3198884923706598455L);
				return ((Boolean) result).booleanValue();
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public void logMessage(int messageType, java.lang.String category, java.lang.String message, java.lang.Throwable ex)
			throws java.rmi.RemoteException
	{
		try
			{
				// The Throwable travels as an argument, so it has to be marshallable. If
				// marshalling fails, the failure surfaces as a RemoteException. The void result of
				// invoke is discarded.
				ref.invoke(this, $method_logMessage_214, new Object[]
				{ new Integer(messageType), category, message, ex }, 906756488655417102L);
				return;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String subfolder)
			throws ServiceException, RemoteException
	{
		try
			{
				// The one-argument overload has its own Method field and constant. Mixing them up
				// with the two-argument version would send the call to the wrong overload on the
				// server.
				Object result = ref.invoke(this, $method_makeSubfolder_215, new Object[]
				{ subfolder }, -1592719522784438389L);
				return (FolderInterface) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String subfolder,
			java.lang.String template) throws ServiceException, RemoteException
	{
		try
			{
				// The two-argument overload pairs with field 216 and its own constant. Both values
				// must change together if the signature changes.
				Object result = ref.invoke(this, $method_makeSubfolder_216, new Object[]
				{ subfolder, template }, 9205646082851431090L);
				return (FolderInterface) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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

	@Override
	public java.lang.String mapNameToFilesystem(int codeType, java.lang.String prefix, java.lang.String suffix)
			throws java.lang.IllegalArgumentException, java.rmi.RemoteException
	{
		try
			{
				// IllegalArgumentException is unchecked, so it needs no clause of its own and
				// leaves through the RuntimeException clause unchanged. A ServiceException from
				// the server is not declared here and would be wrapped.
				Object result = ref.invoke(this, $method_mapNameToFilesystem_217, new Object[]
				{ new Integer(codeType), prefix, suffix }, -2603739859729675193L);
				return (String) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
			{
				throw e;
			}
		catch (Exception e)
			{
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	@Override
	public java.lang.String mapUrlToFilesystem(int codeType, java.lang.String prefix, java.lang.String suffix)
			throws ServiceException, IllegalArgumentException, RemoteException
	{
		try
			{
				// Unlike mapNameToFilesystem, this method declares ServiceException, so a
				// ServiceException from the server is rethrown as itself.
				Object result = ref.invoke(this, $method_mapUrlToFilesystem_218, new Object[]
				{ new Integer(codeType), prefix, suffix }, 6144668774629123352L);
				return (String) result;
			}
		catch (RuntimeException e)
			{
				throw e;
			}
		catch (java.rmi.RemoteException e)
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
	 * Each Method field is handed to ref.invoke to name the remote call of the same name. A call
	 * made while its field is still null has no method to identify. The long passed beside it in
	 * each call is the method hash that the RMI stub protocol uses to match the call on the
	 * server. Any change to a remote method's signature must therefore change its hash on the stub
	 * and the server together, or the call is rejected as unknown.
	 */
	private static Method $method_moveMembersOnOverflow_219;

	private static Method $method_moveTo_220;

	private static Method $method_newChild_221;

	private static Method $method_newServiceObject_222;

	private static Method $method_refresh_223;

	private static Method $method_removeAccessControl_224;

	private static Method $method_removeAssociation_225;

	private static Method $method_removeChild_226;

	private static Method $method_removeDocument_227;

	private static Method $method_removeExtension_228;

	private static Method $method_removeGroup_229;

	private static Method $method_removeImplementor_230;

	private static Method $method_removeItem_231;

	private static Method $method_removeKeyword_232;

	private static Method $method_removeNoteTextStore_233;

	private static Method $method_removeObjectProperty_234;

	private static Method $method_removePermissions_235;

	private static Method $method_removePrompt_236;

	private static Method $method_removePropertySet_237;

	private static Method $method_removeResponsibleParty_238;

	private static Method $method_removeResponsiblePartyByIdentity_239;

	private static Method $method_removeSubfolder_240;

	private static Method $method_removeUsedByPrototype_241;

	private static Method $method_removeUserAttribute_242;

	private static Method $method_rollback_243;

	private static Method $method_setAttribute_244;

	private static Method $method_setAttributes_245;

	private static Method $method_setChallengerModels_246;

	private static Method $method_setContentCreateDate_247;

	private static Method $method_setContentModifyDate_248;

	private static Method $method_setDefaultScoringVersion_249;

	private static Method $method_setDeleted_250;

	private static Method $method_setDescription_251;

	private static Method $method_setDocuments_252;

	private static Method $method_setExtensions_253;

	private static Method $method_setFolderType_254;

	private static Method $method_setGUID_255;

	/**
	 * Asks the remote folder whether members move on overflow; the answer travels back boxed.
	 */
	@Override
	public boolean moveMembersOnOverflow() throws ServiceException,
			RemoteException {
		try {
			// A no-argument remote method is invoked with a null argument array, not an empty one.
			Object result = ref.invoke(this,
					$method_moveMembersOnOverflow_219,
					null, -3017997695512880933L);
			// The remote result is unboxed here. A result that is not a Boolean fails with
			// ClassCastException, and a null result fails with NullPointerException.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException run) {
			// RuntimeException must be caught before Exception so that unchecked errors, including
			// those raised on the server, reach the caller unwrapped.
			throw run;
		} catch (RemoteException remote) {
			// RemoteException is declared by the method, so it is rethrown as is rather than
			// wrapped below.
			throw remote;
		} catch (ServiceException service) {
			// ServiceException is declared too and is rethrown unchanged; remove this branch and
			// it would arrive wrapped in UnexpectedException.
			throw service;
		} catch (Exception exception) {
			// Only checked exceptions the method does not declare reach this point;
			// UnexpectedException keeps the original as its cause. This branch must stay last
			// because it would shadow every narrower catch above it.
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Moves this folder under the given folder on the server; the folder argument is marshalled as
	 * the sole element of the argument array.
	 */
	@Override
	public void moveTo(FolderInterface folder) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_moveTo_220,
					new Object[] { folder }, 7580459055171175779L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The two arguments are sent in signature order, name first, then folderType; swapping them
	 * changes what the server receives.
	 */
	@Override
	public PublicObjectInterface newChild(String name, String folderType)
			throws ServiceException, RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_newChild_221, new Object[] { name,
							folderType }, -8642708394687445570L);
			// The server's return value is cast to PublicObjectInterface; a result of any other
			// type fails here with ClassCastException.
			return (PublicObjectInterface) result;
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The remote result is returned as received, without a cast, so callers see whatever type the
	 * server sent.
	 */
	@Override
	public Object newServiceObject() throws ServiceException,
			RemoteException {
		try {
			Object result = ref.invoke(this,
					$method_newServiceObject_222, null,
					-1437652691020425890L);
			return result;
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Refreshes this object from the server; only remote failures and ServiceException reach the
	 * caller directly.
	 */
	@Override
	public void refresh() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_refresh_223, null,
					-1839555486148286050L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeAccessControl(AccessControlEntryInterface accessControl)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAccessControl_224,
					new Object[] { accessControl }, -1862049023385373997L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeAssociation(MetadataInterface object)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeAssociation_225,
					new Object[] { object }, -8758338492709473604L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeChild(PublicObjectInterface object)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeChild_226,
					new Object[] { object }, -8864067691836523255L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeDocument(com.ralnoro.services.information.metadata.DocumentInterface document)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeDocument_227,
					new Object[] { document }, -626157738803042824L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeExtension(String text) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeExtension_228,
					new Object[] { text }, -2243322018182452874L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeGroup(GroupInterface group) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeGroup_229, new Object[] { group },
					-3683212088916611931L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeImplementor(SoftwareComponentInterface software)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeImplementor_230,
					new Object[] { software }, -4242807329324674108L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeItem(MetadataInterface folderMember)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeItem_231,
					new Object[] { folderMember }, 6453807741325920756L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * This method does not declare ServiceException, so a ServiceException from the server falls
	 * through to the Exception branch and arrives wrapped in UnexpectedException.
	 */
	@Override
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			ref.invoke(this, $method_removeKeyword_232,
					new Object[] { keyword }, -2945422562335956220L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeNoteTextStore(TextStoreInterface textStore)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeNoteTextStore_233,
					new Object[] { textStore }, 7667713811179607676L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeObjectProperty(PropertyInterface property)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeObjectProperty_234,
					new Object[] { property }, 8562020026125038827L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Both lists are sent in one call, members first, then permissions; their pairing is left to
	 * the server.
	 */
	@Override
	public void removePermissions(List members, List permissions)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_235,
					new Object[] { members, permissions }, -1430451686368349931L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removePrompt(BaseOMRPromptInterface prompt)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePrompt_236,
					new Object[] { prompt }, 4878571439251676625L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removePropertySet(PropertySetInterface propertySet)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePropertySet_237,
					new Object[] { propertySet }, -1762761268643204279L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeResponsibleParty(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsibleParty_238,
					new Object[] { responsibility }, 4830765569045425021L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeResponsiblePartyByIdentity(Responsibility responsibility)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeResponsiblePartyByIdentity_239,
					new Object[] { responsibility }, 4625341036829783751L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeSubfolder(String folderName) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeSubfolder_240,
					new Object[] { folderName }, -740700155480035133L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeUsedByPrototype(MetadataInterface outputItem)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removeUsedByPrototype_241,
					new Object[] { outputItem }, -4720865520760467769L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void removeUserAttribute(String name) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_removeUserAttribute_242,
					new Object[] { name }, 8882137528149707820L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Rolls back on the server; the stub keeps no local state, so nothing here needs resetting.
	 */
	@Override
	public void rollback() throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_rollback_243, null,
					-2202008398766919932L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Name and value are sent as a pair in this order; a null value is passed along as is.
	 */
	@Override
	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_setAttribute_244,
					new Object[] { name, value }, -2458388572954640062L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The map is marshalled whole, so its keys and values must be serializable for the call to
	 * succeed.
	 */
	@Override
	public void setAttributes(Map attributes) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setAttributes_245,
					new Object[] { attributes }, 8200640145628384533L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of model URIs is marshalled whole and must hold serializable elements.
	 */
	@Override
	public void setChallengerModels(List modelURIs) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setChallengerModels_246,
					new Object[] { modelURIs }, 151120936426056853L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The Date is marshalled to the server, so later changes to the caller's Date are not seen by
	 * the remote object.
	 */
	@Override
	public void setContentCreateDate(Date date) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setContentCreateDate_247,
					new Object[] { date }, -3026614709938785542L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	@Override
	public void setContentModifyDate(Date date) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setContentModifyDate_248,
					new Object[] { date }, -5147168707197780719L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The version argument goes to the server as the single element of the argument array.
	 */
	@Override
	public void setDefaultScoringVersion(VersionInterface version)
			throws ServiceException, RemoteException {
		try {
			ref.invoke(this,
					$method_setDefaultScoringVersion_249, new Object[] { version },
					6003395467413340214L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * setDeleted declares only RemoteException, so a ServiceException raised remotely is wrapped
	 * in UnexpectedException.
	 */
	@Override
	public void setDeleted() throws RemoteException {
		try {
			ref.invoke(this, $method_setDeleted_250, null,
					-5004225688189518098L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * Like setDeleted, this declares no ServiceException, and one raised remotely is wrapped in
	 * UnexpectedException.
	 */
	@Override
	public void setDescription(String description) throws RemoteException {
		try {
			ref.invoke(this, $method_setDescription_251,
					new Object[] { description }, 1187524813690193809L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of document URIs is sent whole; a null list is passed to the server unchanged.
	 */
	@Override
	public void setDocuments(List documentURIs) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setDocuments_252,
					new Object[] { documentURIs }, 4887713659993296414L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The list of extensions is marshalled whole; its elements must be serializable.
	 */
	@Override
	public void setExtensions(List extensions) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setExtensions_253,
					new Object[] { extensions }, -8569115626697169622L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * The folder type string is passed through unchanged; the server handles its checks.
	 */
	@Override
	public void setFolderType(String folderType) throws ServiceException,
			RemoteException {
		try {
			ref.invoke(this, $method_setFolderType_254,
					new Object[] { folderType }, -7787676360753664499L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (ServiceException service) {
			throw service;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

	/**
	 * IllegalStateException is unchecked, so when the server throws it, the RuntimeException
	 * branch passes it through unwrapped. It needs no branch of its own.
	 */
	@Override
	public void setGUID(String guid) throws IllegalStateException,
			RemoteException {
		try {
			ref.invoke(this, $method_setGUID_255,
					new Object[] { guid }, -8022097097633271269L);
		} catch (RuntimeException run) {
			throw run;
		} catch (RemoteException remote) {
			throw remote;
		} catch (Exception exception) {
			throw new UnexpectedException(
					"undeclared checked exception", exception);
		}
	}

   /**
    * Each field must hold the interface Method that matches its forwarding call before any call is
    * made. The long passed next to it must be that method's RMI hash. A signature change on the
    * server side changes the hash and breaks the pairing.
    */
   private static Method $method_setGeneralProperties_256;

   private static Method $method_setGroups_257;

   private static Method $method_setIndicatorDefined_258;

   private static Method $method_setKeywords_259;

   private static Method $method_setMMAttribute_260;

   private static Method $method_setMMAttributes_261;

   private static Method $method_setMMUserAttributes_262;

   private static Method $method_setMetadataLocked_263;

   private static Method $method_setName_264;

   private static Method $method_setNoteTextStores_265;

   private static Method $method_setObjectProperties_266;

   private static Method $method_setOwner_267;

   private static Method $method_setPermission_268;

   private static Method $method_setPrimaryPropertyGroup_269;

   private static Method $method_setProjectRoleMap_270;

   private static Method $method_setPrompt_271;

   private static Method $method_setPrompts_272;

   private static Method $method_setProperties_273;

   private static Method $method_setPurpose_274;

   private static Method $method_setRemarksList_275;

   private static Method $method_setRepository_276;

   private static Method $method_setSegmentCondition_277;

   private static Method $method_setStateToActive_278;

   private static Method $method_setStateToInctive_279;

   private static Method $method_setStateToRetired_280;

   private static Method $method_setUserProperties_281;

   private static Method $method_setUsingPrototype_282;

   private static Method $method_setVariables_283;

   private static Method $method_startTransaction_284;

   private static Method $method_toByteArray_285;

   private static Method $method_transactionEvent_286;

   private static Method $method_uncheckout_287;

   private static Method $method_unsetChallengerModels_288;

   private static Method $method_unsetDefaultScoringVersion_289;

   private static Method $method_updateFromBag_291;

   private static Method $method_updateProjectDefinition_292;

   private static Method $method_version_293;

   /**
    * Forwards the map to the remote object. Replacing the map afterwards does not affect the call,
    * but the server sees whatever the map held when the call was serialized.
    */
   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      // The catch order matters. RuntimeException, RemoteException and declared checked exceptions
      // are rethrown unchanged. Any other checked exception from invoke is wrapped in
      // UnexpectedException, because it is not in this method's throws list. A broader clause
      // placed first would wrap exceptions callers expect to catch directly.
      try {
         // The final argument identifies the remote method to the server. It must stay paired with
         // this Method field.
         this.ref.invoke(this, $method_setGeneralProperties_256, new Object[]{properties}, -2076829255794239846L);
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

   public void setGroups(List groups) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setGroups_257, new Object[]{groups}, -9212897321217132214L);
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

   public void setIndicatorDefined(String indicator) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setIndicatorDefined_258, new Object[]{indicator}, -7479003955409908987L);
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

   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setKeywords_259, new Object[]{keywords}, -1309350114524522354L);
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
    * Both values travel in one argument array, in the order the remote method declares them.
    * Swapping them would silently set the wrong attribute.
    */
   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMMAttribute_260, new Object[]{name, value}, 1997335002187127042L);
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
         this.ref.invoke(this, $method_setMMAttributes_261, new Object[]{attributes}, -3453512166758049412L);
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
         this.ref.invoke(this, $method_setMMUserAttributes_262, new Object[]{attributes}, -6103154828678073158L);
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
    * The argument array holds only objects, so the primitive flag is boxed to the shared Boolean
    * constants before sending.
    */
   public void setMetadataLocked(boolean locked) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setMetadataLocked_263, new Object[]{locked?Boolean.TRUE:Boolean.FALSE}, 7905341895341957361L);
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
    * This method declares no ServiceException, so it has no clause for one. A ServiceException
    * raised remotely would reach the caller wrapped in UnexpectedException.
    */
   public void setName(String name) throws RemoteException {
      // The call goes to the server, so the remote name changes immediately. No later update call
      // is made from here.
      try {
         this.ref.invoke(this, $method_setName_264, new Object[]{name}, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void setNoteTextStores(List textStores) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setNoteTextStores_265, new Object[]{textStores}, 8599850527674908811L);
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

   public void setObjectProperties(List properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setObjectProperties_266, new Object[]{properties}, 1537039905971296981L);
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

   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setOwner_267, new Object[]{owner}, -5252102759142200383L);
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
    * The identity and permission are sent together in one call, so the server receives them as a
    * pair.
    */
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPermission_268, new Object[]{identity, permission}, 3407969378909405818L);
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

   public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrimaryPropertyGroup_269, new Object[]{group}, 6416565585152718577L);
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

   public void setProjectRoleMap(Map roleMap) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setProjectRoleMap_270, new Object[]{roleMap}, 2980939894426141241L);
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

   public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompt_271, new Object[]{prompt}, -3546965409003434592L);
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

   public void setPrompts(List prompts) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPrompts_272, new Object[]{prompts}, -2684518266735598211L);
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

   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, $method_setProperties_273, new Object[]{properties}, -4406590306618415332L);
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

   public void setPurpose(String purpose) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setPurpose_274, new Object[]{purpose}, -5668954210316799468L);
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
         this.ref.invoke(this, $method_setRemarksList_275, new Object[]{remarks}, 3751382643998809091L);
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
    * IllegalStateException is unchecked, so the RuntimeException clause passes it through
    * unwrapped. Only RemoteException is otherwise declared.
    */
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         this.ref.invoke(this, $method_setRepository_276, new Object[]{repository}, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Like setName, only RemoteException is declared. Any checked server exception other than
    * RemoteException arrives as UnexpectedException.
    */
   public void setSegmentCondition(String condition) throws RemoteException {
      try {
         this.ref.invoke(this, $method_setSegmentCondition_277, new Object[]{condition}, 8933302893321689651L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument calls pass a null array instead of an empty one. The method hash alone selects
    * the operation.
    */
   public void setStateToActive() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToActive_278, (Object[])null, 3147334765331785621L);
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
    * The name is spelled as the remote interface declares it. The stub name must match the
    * interface method or the class will not compile against it.
    */
   public void setStateToInctive() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToInctive_279, (Object[])null, 4411559811582976944L);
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

   public void setStateToRetired() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setStateToRetired_280, (Object[])null, 1733402104031012330L);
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

   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setUserProperties_281, new Object[]{properties}, -2239297007928827940L);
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

   public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_setUsingPrototype_282, new Object[]{prototype}, -8365965686737243589L);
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
    * Sends the list and the type string in this order. The list returned by the server comes back
    * as a deserialized copy, so changing it does not touch server state.
    */
   public List setVariables(List variables, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_setVariables_283, new Object[]{variables, type}, -4292988825219160256L);
         // If the server returns a non-List, the cast throws ClassCastException. The
         // RuntimeException clause rethrows it unwrapped.
         return (List)result;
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
    * Returns whatever MetadataInterface the server hands back. For a remote object this is
    * normally another stub, not this instance.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_startTransaction_284, (Object[])null, -689457942801763159L);
         return (MetadataInterface)result;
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
    * The byte array comes back by value. Changing it on the client has no effect on the server.
    */
   public byte[] toByteArray() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, $method_toByteArray_285, (Object[])null, 8118768722891900725L);
         return (byte[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared, so a checked failure raised by the server is wrapped in
    * UnexpectedException.
    */
   public void transactionEvent(MetadataInterface metadata) throws RemoteException {
      try {
         this.ref.invoke(this, $method_transactionEvent_286, new Object[]{metadata}, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void uncheckout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_uncheckout_287, (Object[])null, -5716341387863267811L);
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

   public void unsetChallengerModels(List models) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_unsetChallengerModels_288, new Object[]{models}, 8822662985781025701L);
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

   public void unsetDefaultScoringVersion(VersionInterface version) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_unsetDefaultScoringVersion_289, new Object[]{version}, 1186492654604137993L);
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
    * Takes no arguments. Changes already sent by the setter calls are applied on the server;
    * nothing is batched on this side.
    */
   public void update() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_update_290, (Object[])null, 1280084423979775606L);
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

   public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateFromBag_291, new Object[]{bag}, 662849026219986492L);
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
    * The three arguments are sent positionally. The two lists must be passed in the order the
    * remote method expects, since both have the same type and a swap would not be caught at
    * compile time.
    */
   public void updateProjectDefinition(Map definition, List firstList, List secondList) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_updateProjectDefinition_292, new Object[]{definition, firstList, secondList}, 7894472110893505874L);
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
    * Takes no arguments and returns nothing. Any result is visible only through later calls on the
    * remote object.
    */
   public void version() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, $method_version_293, (Object[])null, 8832550225779068552L);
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
