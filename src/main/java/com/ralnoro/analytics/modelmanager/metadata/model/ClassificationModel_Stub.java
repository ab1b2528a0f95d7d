/*
 * Implements the client side of remote calls on a classification model object. Every interface
 * method packs its arguments into an Object array, boxing primitives, and hands it to the
 * inherited RemoteRef together with a cached Method handle and a fixed long hash, then casts or
 * unboxes the returned Object. The static initializer resolves all handles once by reflection,
 * loading each interface and parameter type by name through class$ and caching those Class objects
 * in static fields. Handles and Class caches are shared by every instance, and the only
 * per-instance state is the reference given to the constructor. Each method rethrows
 * RuntimeException, RemoteException and its declared checked exceptions unchanged, and wraps any
 * other Exception in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

// Caches the reflective Method handles of the remote interface methods, resolved once when the class is loaded.
public final class ClassificationModel_Stub extends RemoteStub implements ClassificationModelInterface, PredictionModelInterface, AnalyticalModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Caches the Class for String[], which class$ loads using the array's binary name. The only
     * reader is the getPermissions overload that takes an IdentityInterface and a String array.
     * The field stays null until that lookup runs and is then filled once, because the conditional
     * expression loads the type only while the field is still null.
     */
    static Class array$Ljava$lang$String;
    /**
     * Each Class field in this group caches one type that the static initializer names, either as
     * the interface getMethod searches or as a parameter type. All of them start null and are
     * assigned only inside the initializer's conditional expressions, so each type is loaded by
     * name at most once per class initialization. Return types get no field because getMethod
     * selects a method by its name and parameter types alone. This field is read only by the two
     * addFileElement lookups, where FileDescriptor is the first parameter.
     */
    static Class class$com$sas$analytics$modelmanager$core$FileDescriptor;
    /**
     * MMFolderInterface is first loaded by the addAssociation lookup, the earliest one that
     * searches it. Every later lookup on it, including addHistory, addNote, the attachment getters
     * and the getMM and setMM family, reads the cached value back.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * Read by exactly three lookups, getComparator, getGeneralProperties and setGeneralProperties,
     * and each of them searches this interface. These three handles are the only part of the stub
     * that depends on it being loadable.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * Holds the project type from the folder subpackage. Its only use is as the sole parameter
     * type of validateModelForProject. findParentProject returns a ProjectInterface, but because
     * it takes no parameters its lookup never reads this field.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface;
    /**
     * AnalyticalModelInterface is first loaded by the addFileElement lookup that takes an
     * InputStreamAdapter, since no earlier lookup searches it. It also appears once as a parameter
     * type, in setCopyFrom, where the same cached value serves both roles.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface;
    /**
     * Read by exactly four lookups: getAssessmentDataSummary, getKSDataset, getLiftDataset and
     * getRocDataset. None of them takes a parameter, and each matching wrapper casts its result to
     * ContentInterface.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface;
    /**
     * Read by three lookups: getStatbilityDataset, getStatbilityDeviationDataset and getTarget.
     * The first two wrappers return ContentInterface, while getTarget returns a Variable array.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface;
    /**
     * InputStreamAdapter is a parameter type in eight lookups: addBinaryAttachment, addBinaryFile,
     * the byte-stream addFileElement, addModelBinaryDoc, addModelInput, addModelOutput,
     * addModelTarget and addUserBinaryDoc. The addBinaryAttachment lookup loads it first.
     */
    static Class class$com$sas$io$InputStreamAdapter;
    /**
     * ReaderAdapter is the character counterpart, a parameter type in six lookups: the character
     * addFileElement, addModelTextDoc, addScoreCode, addTextAttachment, addTextFile and
     * addUserTextDoc. It is first loaded by the second addFileElement lookup, because no earlier
     * lookup names it.
     */
    static Class class$com$sas$io$ReaderAdapter;
    /**
     * This is the parameter type of setRepository and nothing else. getRepository returns this
     * type but takes no arguments, so its lookup does not read the field.
     */
    static Class class$com$sas$services$information$RepositoryInterface;
    /**
     * Shared by addAccessControl and removeAccessControl, the only lookups that take an access
     * control entry. addAccessControl, the second lookup in the initializer, loads it.
     */
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    /**
     * FolderInterface serves as a searched interface for addItem, addNewItem, the item getters and
     * the subfolder methods. It is also a parameter type in addSubfolder, copyTo and moveTo.
     * addItem is the first lookup to read it.
     */
    static Class class$com$sas$services$information$metadata$FolderInterface;
    /**
     * IdentityInterface is the first parameter of getPermission, of both getPermissions overloads
     * and of setPermission, four lookups in all, and of nothing else.
     */
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    /**
     * MetadataInterface is loaded by the very first lookup, add. It is then read back by every
     * lookup that searches it or takes it as a parameter, such as addAssociation, addItem,
     * addTransactionListener and transactionEvent.
     */
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    /**
     * PhysicalTableInterface is named eight times across the six generateScoreCode lookups, twice
     * each in the two-table and four-parameter forms. Only the first of those lookups loads it,
     * and the other seven reads return the cached value.
     */
    static Class class$com$sas$services$information$metadata$PhysicalTableInterface;
    /**
     * Its only use is the parameter of addRemark. setRemarksList takes a List instead, so it never
     * reads this field.
     */
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    /**
     * Caches the library interface that forms the second parameter of one generateScoreCode
     * overload. That lookup is its only reader, so the type is loaded there and nowhere else.
     */
    static Class class$com$sas$services$information$metadata$SASLibraryInterface;
    /**
     * This is the second parameter of getPermission and setPermission. The type lives in a
     * security package, so initializing the stub also requires that package to be reachable from
     * the stub's class loader.
     */
    static Class class$com$sas$services$security$PermissionInterface;
    /**
     * Caches java.lang.Class itself, needed because getItemByClass and getItemsByClass take a
     * Class argument. getItemByClass, the earlier of the two lookups, loads it.
     */
    static Class class$java$lang$Class;
    /**
     * String is the most widely shared parameter type. The first three lookups take no String, so
     * this field is filled by addAttribute, the fourth lookup, and every later String parameter
     * reads it back.
     */
    static Class class$java$lang$String;
    /**
     * Used once, as the last parameter type of logMessage.
     */
    static Class class$java$lang$Throwable;
    /**
     * This is the parameter type of setExpirationDate and setPublishedDate. getCreateDate,
     * getExpirationDate, getModifyDate and getPublishedDate return a Date but take no arguments,
     * so they never touch this field.
     */
    static Class class$java$util$Date;
    /**
     * List is first filled by addPermissions, which names it twice. It is read again by
     * deleteAttributes, removePermissions, setKeywords and setRemarksList.
     */
    static Class class$java$util$List;
    /**
     * Map is first filled by addAttributes. It is then read by the attachment, score-code,
     * attribute, property and variable-map lookups that take a Map.
     */
    static Class class$java$util$Map;
	// methods
	private static Method $method_add_0;
	/**
	 * The numeric suffixes run in character-code order of the method names, and uppercase letters
	 * sort before lowercase. For example, getGUID_74 precedes getGeneralProperties_75 because 'U'
	 * (85) is below 'e' (101), and getKSDataset_85 precedes getKeywords_86 for the same reason. A
	 * method inserted between two existing names shifts every later suffix if that order is kept.
	 */
	private static Method $method_addAccessControl_1;
	/**
	 * addAccessControl_1 precedes addAssociation_2 because, after the shared prefix addA, 'c' (99)
	 * sorts below 's' (115). add_0 comes before both because a name that is a prefix of another
	 * sorts first.
	 */
	private static Method $method_addAssociation_2;
	private static Method $method_addAttribute_3;
	private static Method $method_addAttributes_4;
	/**
	 * addBinaryAttachment_5 precedes addBinaryFile_6 because, after the shared prefix addBinary,
	 * 'A' (65) sorts below 'F' (70).
	 */
	private static Method $method_addBinaryAttachment_5;
	private static Method $method_addBinaryFile_6;
	private static Method $method_addExtension_7;
	/**
	 * This handle belongs to the byte-stream addFileElement overload. Each addFileElement wrapper
	 * keeps its own field and hash together, so the two overloads never share a handle even though
	 * they share a name.
	 */
	private static Method $method_addFileElement_8;
	/**
	 * This is the second addFileElement handle. It differs from _8 only in its middle parameter, a
	 * ReaderAdapter instead of an InputStreamAdapter. A caller has to pick the field that matches
	 * the overload it means.
	 */
	private static Method $method_addFileElement_9;
	private static Method $method_addHistory_10;
	private static Method $method_addItem_11;
	private static Method $method_addKeyword_12;
	private static Method $method_addModelBinaryDoc_13;
	private static Method $method_addModelInput_14;
	private static Method $method_addModelOutput_15;
	private static Method $method_addModelTarget_16;
	private static Method $method_addModelTextDoc_17;
	/**
	 * addNewItem is the only add handle whose wrapper returns a MetadataInterface. The other add
	 * wrappers either return ContentInterface or return nothing.
	 */
	private static Method $method_addNewItem_18;
	/**
	 * addNewItem_18 precedes addNote_19 because, after addN, 'e' (101) sorts below 'o' (111).
	 */
	private static Method $method_addNote_19;
	private static Method $method_addPermissions_20;
	private static Method $method_addRemark_21;
	private static Method $method_addScoreCode_22;
	/**
	 * addScoreCode_22 precedes addSubfolder_23 because, after addS, 'c' (99) sorts below 'u'
	 * (117).
	 */
	private static Method $method_addSubfolder_23;
	private static Method $method_addTextAttachment_24;
	private static Method $method_addTextFile_25;
	private static Method $method_addTransactionListener_26;
	private static Method $method_addUserBinaryDoc_27;
	private static Method $method_addUserTextDoc_28;
	/**
	 * checkin_29 precedes checkout_30 because, after check, 'i' (105) sorts below 'o' (111).
	 */
	private static Method $method_checkin_29;
	private static Method $method_checkout_30;
	private static Method $method_commit_31;
	/**
	 * commit_31 precedes copyTo_32 because, after co, 'm' (109) sorts below 'p' (112).
	 */
	private static Method $method_copyTo_32;
	private static Method $method_delete_33;
	private static Method $method_deleteAttribute_34;
	private static Method $method_deleteAttributes_35;
	private static Method $method_deleteItem_36;
	private static Method $method_deleteSubfolder_37;
	private static Method $method_findParentLifecycle_38;
	private static Method $method_findParentProject_39;
	private static Method $method_findParentVersion_40;
	/**
	 * The generate handles run PostCode, PreCode, ResultPackage, then ScoreCode. 'o' (111) sorts
	 * below 'r' (114) after generateP, and 'P', 'R' and 'S' follow each other in character order.
	 */
	private static Method $method_generatePostCode_41;
	private static Method $method_generatePreCode_42;
	private static Method $method_generateResultPackage_43;
	private static Method $method_generateScoreCode_44;
	/**
	 * These six fields, 44 through 49, all hold generateScoreCode overloads. Only their parameter
	 * lists tell them apart, so the fields are not interchangeable.
	 */
	private static Method $method_generateScoreCode_45;
	private static Method $method_generateScoreCode_46;
	private static Method $method_generateScoreCode_47;
	private static Method $method_generateScoreCode_48;
	private static Method $method_generateScoreCode_49;
	private static Method $method_getAccessControls_50;
	private static Method $method_getAssessmentDataSummary_51;
	private static Method $method_getAssociatedObjects_52;
	private static Method $method_getAttachmentContent_53;
	private static Method $method_getAttribute_54;
	private static Method $method_getAttributes_55;
	private static Method $method_getBinaryAttachment_56;
	private static Method $method_getBinaryFile_57;
	private static Method $method_getComparator_58;
	private static Method $method_getContent_59;
	private static Method $method_getContentItems_60;
	private static Method $method_getCopyFrom_61;
	private static Method $method_getCreateDate_62;
	/**
	 * The five getDefault handles run IDS, NDS, ODS, RDS and TDS. All five letters are uppercase,
	 * so character order here matches alphabetical order.
	 */
	private static Method $method_getDefaultIDS_63;
	private static Method $method_getDefaultNDS_64;
	private static Method $method_getDefaultODS_65;
	private static Method $method_getDefaultRDS_66;
	private static Method $method_getDefaultTDS_67;
	private static Method $method_getDescription_68;
	private static Method $method_getEntityKey_69;
	private static Method $method_getEntityURL_70;
	private static Method $method_getExpirationDate_71;
	private static Method $method_getExtensions_72;
	/**
	 * getExtensions_72 precedes getFolderType_73 because 'E' (69) sorts below 'F' (70).
	 */
	private static Method $method_getFolderType_73;
	private static Method $method_getGUID_74;
	private static Method $method_getGeneralProperties_75;
	private static Method $method_getHistory_76;
	private static Method $method_getHistoryAsString_77;
	private static Method $method_getIdentities_78;
	/**
	 * getItemByClass_80 and getItemByType_81 come before getItems_82 because 'B' (66) sorts below
	 * 's' (115). getItems comes before getItemsByClass_83 by the prefix rule.
	 */
	private static Method $method_getItem_79;
	private static Method $method_getItemByClass_80;
	private static Method $method_getItemByType_81;
	private static Method $method_getItems_82;
	private static Method $method_getItemsByClass_83;
	private static Method $method_getItemsByType_84;
	private static Method $method_getKSDataset_85;
	private static Method $method_getKeywords_86;
	private static Method $method_getLiftDataset_87;
	/**
	 * getMMAttribute_88 precedes getMMAttributes_89 because a name that is a prefix of another
	 * sorts first. The getMMPath pair comes next, since 'P' (80) sorts below 'U' (85) of
	 * getMMUserAttributes.
	 */
	private static Method $method_getMMAttribute_88;
	private static Method $method_getMMAttributes_89;
	/**
	 * These are two getMMPath overloads: _90 takes no arguments and _91 takes one String.
	 */
	private static Method $method_getMMPath_90;
	private static Method $method_getMMPath_91;
	private static Method $method_getMMUserAttributes_92;
	/**
	 * getMMUserAttributes_92 precedes getModelAlgorithm_93 because, after getM, 'M' (77) sorts
	 * below 'o' (111).
	 */
	private static Method $method_getModelAlgorithm_93;
	private static Method $method_getModelDocument_94;
	private static Method $method_getModelFunction_95;
	private static Method $method_getModelInput_96;
	/**
	 * getModelInput_96 precedes getModelInputAsStream_97 by the prefix rule, and both precede
	 * getModelLabel_98 because 'I' (73) sorts below 'L' (76).
	 */
	private static Method $method_getModelInputAsStream_97;
	private static Method $method_getModelLabel_98;
	private static Method $method_getModelOutput_99;
	private static Method $method_getModelOutputAsStream_100;
	private static Method $method_getModelPostCodeAsStream_101;
	private static Method $method_getModelProjectVarMap_102;
	private static Method $method_getModelTarget_103;
	private static Method $method_getModelTargetAsStream_104;
	private static Method $method_getModelTemplateName_105;
	/**
	 * getModelTool_106 precedes getModeler_107 because, after getModel, 'T' (84) sorts below 'e'
	 * (101).
	 */
	private static Method $method_getModelTool_106;
	private static Method $method_getModeler_107;
	/**
	 * getModeler_107 precedes getModifyDate_108 because, after getMod, 'e' (101) sorts below 'i'
	 * (105). The handles from getName_109 onward are declared further down the class.
	 */
	private static Method $method_getModifyDate_108;

	static {
		// All 204 lookups, suffixes 0 through 203, sit in one try block. A single absent signature
		// therefore aborts the whole initializer and leaves no handle usable; there is no
		// partially initialized stub. Every declaring interface and every parameter type named
		// below must be loadable from this class's loader when the class initializes, not when a
		// method is first called.
		try {
			// Every type operand here follows one pattern. If the static Class field for a type is
			// still null, it is filled by loading the type by name, and the assignment expression
			// yields that Class. Once the field is non-null, later lines just read it back, so
			// MetadataInterface is loaded by name at most once although dozens of lines name it.
			// With no parameter array, getMethod matches only a zero-argument add().
			$method_add_0 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
			// Parameter types must match exactly, not by assignability. A method declared with a
			// supertype or subtype of AccessControlEntryInterface would not satisfy this lookup.
			$method_addAccessControl_1 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[]{(class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
			// getMethod finds addAssociation whether MMFolderInterface declares it or inherits it,
			// because it searches the interface and its superinterfaces. The parameter is
			// MetadataInterface, which the add lookup has already cached, so it is only read back
			// here. removeAssociation at _165 uses the same interface and parameter pair, so the
			// two handles differ only by name.
			$method_addAssociation_2 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// addAttribute takes two Strings. setAttribute at _173 has the identical parameter
			// list, so only the name separates them.
			$method_addAttribute_3 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addAttributes takes a single Map, the same parameter list as setAttributes at _174.
			$method_addAttributes_4 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// addBinaryAttachment takes an InputStreamAdapter, a String and a Map.
			// addTextAttachment at _24 has the same shape with a ReaderAdapter first.
			$method_addBinaryAttachment_5 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// Boolean.TYPE is the primitive boolean class. getMethod does no boxing, so passing
			// Boolean.class would look for a method taking the wrapper type and fail.
			// addBinaryFile ends in boolean where addBinaryAttachment above ends in Map.
			$method_addBinaryFile_6 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
			// addExtension takes three Strings, so the String Class appears three times in the
			// array. An array of two entries would name a different signature and raise
			// NoSuchMethodException, which aborts the whole initializer. The wrapper sends
			// extensionName, value and description in that order.
			$method_addExtension_7 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addFileElement is resolved twice, each time with FileDescriptor first and a
			// primitive boolean last. The middle type, InputStreamAdapter here and ReaderAdapter
			// in the next line, selects the overload.
			$method_addFileElement_8 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[]{(class$com$sas$analytics$modelmanager$core$FileDescriptor != null) ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), (class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), Boolean.TYPE});
			$method_addFileElement_9 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addFileElement", new Class[]{(class$com$sas$analytics$modelmanager$core$FileDescriptor != null) ? class$com$sas$analytics$modelmanager$core$FileDescriptor : (class$com$sas$analytics$modelmanager$core$FileDescriptor = class$("com.ralnoro.analytics.modelmanager.core.FileDescriptor")), (class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), Boolean.TYPE});
			// addHistory is resolved on MMFolderInterface with two Strings. Its wrapper sends
			// action first and description second, matching this array.
			$method_addHistory_10 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addItem takes a MetadataInterface. addNewItem at _18 takes two Strings instead, and
			// deleteItem and removeItem reuse this item's parameter type.
			$method_addItem_11 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// addKeyword takes a single String on MetadataInterface. getKeywords at _86 takes
			// nothing, and setKeywords replaces the whole set with a List.
			$method_addKeyword_12 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// The model document lookups pair binary with InputStreamAdapter and text with
			// ReaderAdapter, each followed by one String. The user document lookups at _27 and _28
			// repeat the same two shapes.
			$method_addModelBinaryDoc_13 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelBinaryDoc", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addModelInput, addModelOutput and addModelTarget each take a single
			// InputStreamAdapter. Their names are the only thing that distinguishes the three
			// handles.
			$method_addModelInput_14 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelInput", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter"))});
			$method_addModelOutput_15 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelOutput", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter"))});
			$method_addModelTarget_16 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTarget", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter"))});
			$method_addModelTextDoc_17 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addModelTextDoc", new Class[]{(class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addNewItem is resolved through FolderInterface with two String parameters, unlike
			// addItem's single MetadataInterface.
			$method_addNewItem_18 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// addNote takes one String on MetadataInterface's model-folder counterpart,
			// MMFolderInterface. getNote and getNoteAsString at _110 and _111 take no arguments.
			$method_addNote_19 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getMethod compares erased parameter types. The two List parameters therefore match
			// whatever element types the interface declares, and generic arguments play no part in
			// resolving the handle.
			$method_addPermissions_20 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[]{(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
			// addRemark takes one RemarksInterface. setRemarksList at _194 takes a List instead.
			$method_addRemark_21 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[]{(class$com$sas$services$information$metadata$RemarksInterface != null) ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
			// addScoreCode takes only a ReaderAdapter and no name String, which sets it apart from
			// addModelTextDoc and addUserTextDoc.
			$method_addScoreCode_22 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addScoreCode", new Class[]{(class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter"))});
			// addSubfolder takes a FolderInterface. makeSubfolder at _156 takes a String,
			// deleteSubfolder and removeSubfolder also take a String, and getSubfolder takes a
			// String too.
			$method_addSubfolder_23 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[]{(class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
			// addTextAttachment ends in a Map, while addTextFile on the next line ends in a
			// primitive boolean. Both start with a ReaderAdapter and a String.
			$method_addTextAttachment_24 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[]{(class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			$method_addTextFile_25 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[]{(class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
			// addTransactionListener takes a MetadataInterface, the same type it is resolved on.
			// transactionEvent at _199 has the same shape.
			$method_addTransactionListener_26 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// addUserBinaryDoc has exactly the same parameter list as addModelBinaryDoc. If the
			// name string here were copied without being changed, this lookup would resolve the
			// model-document method instead, and the initializer would still succeed.
			$method_addUserBinaryDoc_27 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserBinaryDoc", new Class[]{(class$com$sas$io$InputStreamAdapter != null) ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_addUserTextDoc_28 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("addUserTextDoc", new Class[]{(class$com$sas$io$ReaderAdapter != null) ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// checkin, checkout and commit are all zero-argument lookups on MetadataInterface.
			// Each still gets its own handle, because identical empty parameter lists are told
			// apart by name.
			$method_checkin_29 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
			$method_checkout_30 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
			$method_commit_31 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
			// copyTo takes a FolderInterface and a String. moveTo at _160 takes only the
			// FolderInterface.
			$method_copyTo_32 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[]{(class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// delete is a zero-argument lookup on MetadataInterface. Its wrapper passes null as
			// the argument array and returns nothing.
			$method_delete_33 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
			// deleteAttribute takes one String, while deleteAttributes on the next line takes a
			// List.
			$method_deleteAttribute_34 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_deleteAttributes_35 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[]{(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
			// deleteItem and removeItem at _167 share the single MetadataInterface parameter.
			$method_deleteItem_36 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// deleteSubfolder and removeSubfolder at _170 share the single String parameter.
			$method_deleteSubfolder_37 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// The three findParent lookups take no arguments and start at MMFolderInterface.
			$method_findParentLifecycle_38 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
			$method_findParentProject_39 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
			// Only the name and parameter types select these three findParent handles. Their
			// wrappers cast the results to LifecycleInterface, ProjectInterface and
			// VersionInterface respectively.
			$method_findParentVersion_40 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
			// generatePostCode, generatePreCode and generateResultPackage take no arguments. They
			// are separate from the generateScoreCode overloads that follow.
			$method_generatePostCode_41 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePostCode");
			$method_generatePreCode_42 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generatePreCode");
			$method_generateResultPackage_43 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateResultPackage");
			// This is the first of six generateScoreCode lookups, and each pins a distinct
			// parameter list starting with PhysicalTableInterface. The lists are (table), (table,
			// table), (table, library), (table, Map), (table, Map, table, Map) and (table, Map,
			// Map). Within one name the suffixes follow the fully qualified parameter type names,
			// so com.ralnoro types sort before java.util.Map.
			$method_generateScoreCode_44 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))});
			// The same cached PhysicalTableInterface Class appears twice. The array length of two
			// separates this overload from _44, and the second entry separates it from _46 and
			// _47.
			$method_generateScoreCode_45 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))});
			// The second entry reads the library interface field. No other lookup uses that field,
			// so this is where that type is loaded.
			$method_generateScoreCode_46 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$com$sas$services$information$metadata$SASLibraryInterface != null) ? class$com$sas$services$information$metadata$SASLibraryInterface : (class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface"))});
			// This is the first generateScoreCode lookup to read the Map field, which already
			// holds a value from the addAttributes lookup.
			$method_generateScoreCode_47 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// This overload has four parameters in exactly this order. Swapping a Map with a
			// PhysicalTableInterface position names a different signature, and the lookup would
			// fail.
			$method_generateScoreCode_48 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), (class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// This differs from _48 only by dropping the second PhysicalTableInterface, so the
			// third parameter here is a Map. Because the lists are distinct, _48 and _49 never
			// resolve to the same method.
			$method_generateScoreCode_49 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("generateScoreCode", new Class[]{(class$com$sas$services$information$metadata$PhysicalTableInterface != null) ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map")), (class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// getAccessControls takes no arguments. addAccessControl and removeAccessControl
			// change single entries, while this handle's wrapper returns the whole List.
			$method_getAccessControls_50 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
			// This is one of four lookups, with _85, _87 and _133, that start at
			// ClassificationModelInterface. Each takes no arguments.
			$method_getAssessmentDataSummary_51 = ((class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface"))).getMethod("getAssessmentDataSummary");
			// getAssociatedObjects takes one String on MMFolderInterface. Its wrapper returns the
			// List cast from the reply.
			$method_getAssociatedObjects_52 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getAttachmentContent, getBinaryAttachment, getBinaryFile, getContent,
			// getTextAttachment and getTextFile all search MMFolderInterface with a single String.
			// The name string alone keeps these six handles apart.
			$method_getAttachmentContent_53 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getAttribute takes one String and getAttributes on the next lookup takes none. Their
			// wrappers return a String and a Map respectively.
			$method_getAttribute_54 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_getAttributes_55 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
			$method_getBinaryAttachment_56 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_getBinaryFile_57 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// This lookup starts at MMMetadataInterface, which the class header does not list. For
			// an interface, getMethod searches that interface and its superinterfaces. So this
			// line only needs a public no-argument getComparator() reachable from
			// MMMetadataInterface.
			$method_getComparator_58 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
			$method_getContent_59 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getContentItems takes a primitive boolean. A signature using the wrapper Boolean
			// would not match.
			$method_getContentItems_60 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[]{Boolean.TYPE});
			// getCopyFrom takes no arguments and its wrapper returns a String. Its setter at _175
			// takes an AnalyticalModelInterface, so the getter and setter do not share a type.
			$method_getCopyFrom_61 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getCopyFrom");
			// getCreateDate is a zero-argument lookup on MetadataInterface, and no setCreateDate
			// handle exists in this stub.
			$method_getCreateDate_62 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
			// The five getDefault...DS lookups, suffixes 63 to 67, each take one primitive boolean
			// and start at AnalyticalModelInterface.
			$method_getDefaultIDS_63 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultIDS", new Class[]{Boolean.TYPE});
			$method_getDefaultNDS_64 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultNDS", new Class[]{Boolean.TYPE});
			$method_getDefaultODS_65 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultODS", new Class[]{Boolean.TYPE});
			$method_getDefaultRDS_66 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultRDS", new Class[]{Boolean.TYPE});
			$method_getDefaultTDS_67 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getDefaultTDS", new Class[]{Boolean.TYPE});
			// getDescription takes nothing. setDescription at _176 takes one String, and both
			// search MetadataInterface.
			$method_getDescription_68 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
			// getEntityKey and getEntityURL, on the next lookup, both take no arguments. The name
			// string alone separates them.
			$method_getEntityKey_69 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
			$method_getEntityURL_70 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
			// getExpirationDate searches AnalyticalModelInterface, not MetadataInterface. Its
			// setter at _177 takes a Date.
			$method_getExpirationDate_71 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getExpirationDate");
			// getExtensions takes no arguments. Entries are added by addExtension with three
			// Strings and removed by removeExtension with one.
			$method_getExtensions_72 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
			// getFolderType takes no arguments. setFolderType at _178 takes a String, and both are
			// resolved through FolderInterface.
			$method_getFolderType_73 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
			// getGUID takes nothing. setGUID at _179 takes one String, and both search
			// MetadataInterface.
			$method_getGUID_74 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
			// getGeneralProperties starts at MMMetadataInterface, like getComparator. Its setter
			// at _180 takes a Map and starts there too.
			$method_getGeneralProperties_75 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
			// getHistory and getHistoryAsString, on the next lookup, both take no arguments. Their
			// wrappers return a List and a String respectively.
			$method_getHistory_76 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
			$method_getHistoryAsString_77 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
			// getIdentities is a zero-argument lookup on MetadataInterface.
			$method_getIdentities_78 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
			// getItem takes a String. getItemByType on the line after next adds a second String,
			// and getItemsByType takes just the one String.
			$method_getItem_79 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// The second parameter is java.lang.Class itself, cached in its own field like any
			// other parameter type.
			$method_getItemByClass_80 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Class != null) ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
			$method_getItemByType_81 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getItems takes no arguments, unlike getItem, getItemByClass and getItemByType, which
			// all take a name.
			$method_getItems_82 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
			// getItemsByClass takes only the Class parameter. getItemByClass above takes a String
			// before it.
			$method_getItemsByClass_83 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[]{(class$java$lang$Class != null) ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
			// getItemsByType takes just the type String. getItemByType adds a name before it.
			$method_getItemsByType_84 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_getKSDataset_85 = ((class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface"))).getMethod("getKSDataset");
			// getKeywords takes nothing. Its wrapper declares only RemoteException, while
			// setKeywords at _181 also declares ServiceException.
			$method_getKeywords_86 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
			$method_getLiftDataset_87 = ((class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface"))).getMethod("getLiftDataset");
			// getMMAttribute takes a String. setMMAttribute at _182 takes two Strings, and both
			// start at MMFolderInterface.
			$method_getMMAttribute_88 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getMMAttributes takes nothing. setMMAttributes at _183 takes a Map.
			$method_getMMAttributes_89 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
			// getMMPath is looked up twice: this form takes no parameters and _91 takes one
			// String. The absence of a Class array here is what keeps them apart.
			$method_getMMPath_90 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
			$method_getMMPath_91 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getMMUserAttributes takes nothing. setMMUserAttributes at _184 takes a Map, and both
			// search MMFolderInterface.
			$method_getMMUserAttributes_92 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
			// getModelAlgorithm takes nothing. setModelAlgorithm at _185 takes a String.
			$method_getModelAlgorithm_93 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelAlgorithm");
			// getModelDocument takes one String. getUserDocument at _148 has the same shape, so
			// only the name separates them.
			$method_getModelDocument_94 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelDocument", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getModelFunction takes nothing. setModelFunction at _186 takes a String.
			$method_getModelFunction_95 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelFunction");
			// getModelInput and getModelInputAsStream, on the next lookup, both take nothing. The
			// name alone decides whether the wrapper's result is a Variable array or a
			// ContentInterface.
			$method_getModelInput_96 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInput");
			$method_getModelInputAsStream_97 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelInputAsStream");
			$method_getModelLabel_98 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelLabel");
			// getModelOutput and getModelOutputAsStream repeat the input pair's shape: two
			// zero-argument lookups with different names.
			$method_getModelOutput_99 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutput");
			$method_getModelOutputAsStream_100 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelOutputAsStream");
			// getModelPostCodeAsStream has no plain getModelPostCode partner among these handles.
			// generatePostCode at _41 is a separate operation.
			$method_getModelPostCodeAsStream_101 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelPostCodeAsStream");
			// getModelProjectVarMap takes nothing. setModelProjectVarMap at _187 takes a Map, and
			// mapModelVarToProjectVar at _157 is a separate zero-argument operation.
			$method_getModelProjectVarMap_102 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelProjectVarMap");
			// getModelTarget and getModelTargetAsStream form the third input/output-style pair.
			// getTarget at _143 is a different method on PredictionModelInterface.
			$method_getModelTarget_103 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTarget");
			$method_getModelTargetAsStream_104 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTargetAsStream");
			// getModelTemplateName takes no arguments, and no matching setter handle exists.
			$method_getModelTemplateName_105 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTemplateName");
			// getModelTool takes nothing. setModelTool at _188 takes a String.
			$method_getModelTool_106 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModelTool");
			// getModeler takes no arguments and has no setter handle.
			$method_getModeler_107 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getModeler");
			// getModifyDate takes nothing and searches MetadataInterface. It has no setter handle.
			$method_getModifyDate_108 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
			// getName takes nothing and its setter, setName at _189, takes a String. This
			// assignment writes a field declared further down in the class.
			$method_getName_109 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
			// getNote and getNoteAsString both take nothing. Their wrappers return a List and a
			// String respectively.
			$method_getNote_110 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
			$method_getNoteAsString_111 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
			// getOwner takes nothing. setOwner at _190 takes a String, and both search
			// MMFolderInterface.
			$method_getOwner_112 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
			// getParent takes no arguments and starts at FolderInterface, unlike getParents and
			// getParentPath, which start at MetadataInterface.
			$method_getParent_113 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
			// getParentPath takes one String on MetadataInterface.
			$method_getParentPath_114 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getParents takes no arguments on MetadataInterface. Its wrapper returns a List,
			// while getParent returns a single FolderInterface.
			$method_getParents_115 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
			// getPath resolves against two different interfaces. The no-argument form goes through
			// FolderInterface here, and the String form goes through MetadataInterface in _117.
			// Changing either declaring type changes where the search begins.
			$method_getPath_116 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
			// This getPath overload takes one String. The parameter list alone keeps this handle
			// apart from _116.
			$method_getPath_117 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getPathUrl is paired the same way: the no-argument form is _118 and the String form
			// is _119, both through MetadataInterface.
			$method_getPathUrl_118 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
			$method_getPathUrl_119 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getPaths takes one String and its wrapper returns a List, while getPath(String)
			// returns a single String.
			$method_getPaths_120 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getPermission and setPermission at _191 share the (IdentityInterface,
			// PermissionInterface) signature. PermissionInterface comes from
			// com.ralnoro.services.security, not the metadata package.
			$method_getPermission_121 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[]{(class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
			// This getPermissions overload takes only an IdentityInterface; _123 adds a String
			// array.
			$method_getPermissions_122 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{(class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
			// The type loaded here is String[]. Its name is the array form: an opening bracket, L,
			// the element class name and a semicolon. It is cached in its own field, separate from
			// String. This overload takes an IdentityInterface and a String array, while _122 on
			// the previous line takes the IdentityInterface alone.
			$method_getPermissions_123 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{(class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (array$Ljava$lang$String != null) ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))});
			// getPreviousVersionNames takes no arguments on MetadataInterface.
			$method_getPreviousVersionNames_124 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
			// getProperties takes nothing. setProperties at _192 takes a Map, and both search
			// MMFolderInterface.
			$method_getProperties_125 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
			// getPropertyTemplateName takes no arguments and has no setter handle.
			$method_getPropertyTemplateName_126 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
			// getPublishedDate takes nothing. setPublishedDate at _193 takes a Date, and
			// isPublished at _154 is a separate boolean query.
			$method_getPublishedDate_127 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getPublishedDate");
			// getRemarksList takes nothing. setRemarksList at _194 takes a List, and addRemark
			// adds a single entry.
			$method_getRemarksList_128 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
			// getReposId and getReposKey, on the next lookup, both take no arguments.
			$method_getReposId_129 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
			$method_getReposKey_130 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
			// getRepository takes nothing. setRepository at _195 takes a RepositoryInterface, and
			// getRepositoryEntity on the next lookup is a separate call.
			$method_getRepository_131 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
			$method_getRepositoryEntity_132 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
			// getRocDataset is the fourth lookup that searches ClassificationModelInterface.
			$method_getRocDataset_133 = ((class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$ClassificationModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.ClassificationModelInterface"))).getMethod("getRocDataset");
			// getScoreCode takes no arguments. It is separate from the six generateScoreCode
			// overloads, from addScoreCode and from setScorecode.
			$method_getScoreCode_134 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCode");
			// getScoreCodeType takes nothing and searches AnalyticalModelInterface.
			$method_getScoreCodeType_135 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoreCodeType");
			// getScoringTaskInfo takes nothing. Its wrapper returns a List.
			$method_getScoringTaskInfo_136 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getScoringTaskInfo");
			// getSourceCodeAsString takes no arguments and searches AnalyticalModelInterface.
			$method_getSourceCodeAsString_137 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getSourceCodeAsString");
			// The name string is matched character for character, so getStatbilityDataset must
			// appear here exactly as the interface declares it. This lookup and the next one start
			// at PredictionModelInterface.
			$method_getStatbilityDataset_138 = ((class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getStatbilityDataset");
			// getStatbilityDeviationDataset has the same spelling as the lookup before it, plus
			// Deviation. Both must match the interface exactly.
			$method_getStatbilityDeviationDataset_139 = ((class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getStatbilityDeviationDataset");
			// getSubfolder takes one String. getSubfolders has two forms, resolved in the next two
			// lookups.
			$method_getSubfolder_140 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getSubfolders also splits across interfaces. FolderInterface supplies the
			// no-argument form here, and MMFolderInterface supplies the primitive boolean form in
			// _142.
			$method_getSubfolders_141 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
			$method_getSubfolders_142 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[]{Boolean.TYPE});
			// getTarget searches PredictionModelInterface. getModelTarget at _103 searches
			// AnalyticalModelInterface, so the two handles come from different interfaces.
			$method_getTarget_143 = ((class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$PredictionModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.PredictionModelInterface"))).getMethod("getTarget");
			// getTextAttachment and getTextFile, on the next lookup, each take one String. Their
			// wrappers declare FileNotFoundException and UnsupportedEncodingException.
			$method_getTextAttachment_144 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_getTextFile_145 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getTrackingId takes no arguments. Its wrapper unboxes an Integer result.
			$method_getTrackingId_146 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
			// getType takes no arguments on MetadataInterface.
			$method_getType_147 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
			// getUserDocument takes one String, the same shape as getModelDocument.
			$method_getUserDocument_148 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("getUserDocument", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// getUserProperties takes nothing. setUserProperties at _197 takes a Map.
			$method_getUserProperties_149 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
			// getVersion takes a String, unlike the zero-argument version() resolved last.
			$method_getVersion_150 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// isAuthorized takes one String on MetadataInterface. Its wrapper unboxes a Boolean
			// result.
			$method_isAuthorized_151 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// isChampion takes no arguments on AnalyticalModelInterface.
			$method_isChampion_152 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isChampion");
			// Integer.TYPE is the primitive int class. The first parameter is an int, not an
			// Integer, and getMethod does no unboxing.
			$method_isLoggingEnabled_153 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// isPublished takes no arguments on AnalyticalModelInterface.
			$method_isPublished_154 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("isPublished");
			// logMessage has four parameters: an int, two Strings and a Throwable, in that order.
			// Throwable is cached like any other parameter type, so a narrower exception type here
			// would not match.
			$method_logMessage_155 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[]{Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$Throwable != null) ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))});
			// makeSubfolder takes a String and its wrapper returns the new FolderInterface.
			// addSubfolder instead takes an existing folder object.
			$method_makeSubfolder_156 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// mapModelVarToProjectVar takes no arguments and its wrapper returns a Map.
			$method_mapModelVarToProjectVar_157 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("mapModelVarToProjectVar");
			// mapNameToFilesystem and mapUrlToFilesystem, the next line, share the (int, String,
			// String) signature. Only the name separates the two handles.
			$method_mapNameToFilesystem_158 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_mapUrlToFilesystem_159 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE, (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_moveTo_160 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[]{(class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
			// newServiceObject takes no arguments. Its wrapper returns the result without a cast.
			$method_newServiceObject_161 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
			// refresh searches MetadataInterface and refreshModelMeta, on the next lookup,
			// searches AnalyticalModelInterface. Neither takes arguments.
			$method_refresh_162 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
			$method_refreshModelMeta_163 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("refreshModelMeta");
			// removeAccessControl mirrors addAccessControl with the same single
			// AccessControlEntryInterface parameter.
			$method_removeAccessControl_164 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[]{(class$com$sas$services$information$metadata$AccessControlEntryInterface != null) ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
			// removeAssociation takes a MetadataInterface on MMFolderInterface, the same pair as
			// addAssociation.
			$method_removeAssociation_165 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// removeExtension takes one String, while addExtension at _7 takes three.
			$method_removeExtension_166 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// removeItem, deleteItem and addItem all take one MetadataInterface on
			// FolderInterface. Only their names separate them.
			$method_removeItem_167 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// removeKeyword and addKeyword each take one String. setKeywords at _181 takes a List.
			$method_removeKeyword_168 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// removePermissions mirrors addPermissions with two List parameters. Erasure applies
			// here as well.
			$method_removePermissions_169 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[]{(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List")), (class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
			// removeSubfolder takes the same single String as deleteSubfolder. Only the name
			// separates the two handles.
			$method_removeSubfolder_170 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// removeUserAttribute takes one String and starts at MMFolderInterface.
			$method_removeUserAttribute_171 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// rollback, startTransaction and uncheckout are zero-argument lookups on
			// MetadataInterface.
			$method_rollback_172 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
			// setAttribute takes two Strings, the same shape as addAttribute.
			$method_setAttribute_173 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setAttributes takes one Map, the same shape as addAttributes.
			$method_setAttributes_174 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// setCopyFrom takes the same interface it is looked up on. AnalyticalModelInterface
			// therefore appears both as the searched type and as the single parameter type, and
			// both reads share one cached field.
			$method_setCopyFrom_175 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setCopyFrom", new Class[]{(class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))});
			// setDescription takes one String on MetadataInterface.
			$method_setDescription_176 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setExpirationDate and setPublishedDate at _193 both take a java.util.Date, which is
			// cached once and reused.
			$method_setExpirationDate_177 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setExpirationDate", new Class[]{(class$java$util$Date != null) ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))});
			// setFolderType takes one String on FolderInterface.
			$method_setFolderType_178 = ((class$com$sas$services$information$metadata$FolderInterface != null) ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setGUID takes one String on MetadataInterface.
			$method_setGUID_179 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setGeneralProperties takes a Map and searches MMMetadataInterface, like its getter.
			$method_setGeneralProperties_180 = ((class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// setKeywords takes a List, replacing the whole keyword set in one call.
			$method_setKeywords_181 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[]{(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
			// setMMAttribute takes two Strings on MMFolderInterface.
			$method_setMMAttribute_182 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), (class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setMMAttributes and setMMUserAttributes, on the next lookup, each take one Map. Only
			// their names separate them.
			$method_setMMAttributes_183 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			$method_setMMUserAttributes_184 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// setModelAlgorithm, setModelFunction and setModelTool each take one String on
			// AnalyticalModelInterface. Only their names separate them.
			$method_setModelAlgorithm_185 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelAlgorithm", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			$method_setModelFunction_186 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelFunction", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setModelProjectVarMap takes a Map on AnalyticalModelInterface.
			$method_setModelProjectVarMap_187 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelProjectVarMap", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			$method_setModelTool_188 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setModelTool", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setName takes one String on MetadataInterface.
			$method_setName_189 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setOwner takes one String on MMFolderInterface.
			$method_setOwner_190 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setPermission takes the same (IdentityInterface, PermissionInterface) pair as
			// getPermission.
			$method_setPermission_191 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[]{(class$com$sas$services$information$metadata$IdentityInterface != null) ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), (class$com$sas$services$security$PermissionInterface != null) ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
			// setProperties takes a Map on MMFolderInterface, the same shape as setUserProperties
			// at _197.
			$method_setProperties_192 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// setPublishedDate takes a java.util.Date and reuses the Date field that
			// setExpirationDate filled.
			$method_setPublishedDate_193 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setPublishedDate", new Class[]{(class$java$util$Date != null) ? class$java$util$Date : (class$java$util$Date = class$("java.util.Date"))});
			// setRemarksList takes a List on MetadataInterface.
			$method_setRemarksList_194 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[]{(class$java$util$List != null) ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
			// RepositoryInterface comes from com.ralnoro.services.information rather than its metadata
			// subpackage, and it has its own cached field.
			$method_setRepository_195 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[]{(class$com$sas$services$information$RepositoryInterface != null) ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))});
			// Lookup is by exact, case-sensitive name. This string must match the interface's
			// spelling character for character, including the lowercase c in setScorecode;
			// setScoreCode would not be found. It takes a String, whereas addScoreCode takes a
			// ReaderAdapter.
			$method_setScorecode_196 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("setScorecode", new Class[]{(class$java$lang$String != null) ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
			// setUserProperties takes a Map on MMFolderInterface.
			$method_setUserProperties_197 = ((class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null) ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[]{(class$java$util$Map != null) ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
			// startTransaction takes no arguments. Its wrapper casts the result to
			// MetadataInterface.
			$method_startTransaction_198 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
			// transactionEvent takes a MetadataInterface on MetadataInterface, the same shape as
			// addTransactionListener.
			$method_transactionEvent_199 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[]{(class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
			// uncheckout and update, on the next lookup, are zero-argument lookups on
			// MetadataInterface.
			$method_uncheckout_200 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
			$method_update_201 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
			// ProjectInterface comes from the folder subpackage of the modelmanager metadata
			// package. It must be loadable when this class initializes, even if
			// validateModelForProject is never called.
			$method_validateModelForProject_202 = ((class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null) ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))).getMethod("validateModelForProject", new Class[]{(class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface != null) ? class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface : (class$com$sas$analytics$modelmanager$metadata$folder$ProjectInterface = class$("com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface"))});
			// This is the last handle, suffix 203, which makes 204 in all. version() takes no
			// arguments and is separate from getVersion(String) at _150.
			$method_version_203 = ((class$com$sas$services$information$metadata$MetadataInterface != null) ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
		} catch (NoSuchMethodException e) {
			// Only NoSuchMethodException is caught, and it is rethrown as an Error. That makes the
			// static initializer end abruptly and marks the class as erroneous. The first use of
			// ClassificationModel_Stub then fails with this error, and every later use in the same
			// class loader fails with NoClassDefFoundError. The caught exception is not chained,
			// so only the fixed message surfaces. To find which signature failed, check each
			// getMethod call against its interface. A SecurityException from getMethod is not
			// caught here, and it leaves the initializer wrapped in ExceptionInInitializerError
			// instead.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

  /**
   * RemoteStub keeps this reference as this.ref, and every method below sends its call through it.
   */
  public ClassificationModel_Stub(RemoteRef ref)
  {
    // The first new ClassificationModel_Stub runs the static initializer before this body. A
    // missing local interface method or type therefore makes construction itself fail.
    // RemoteObject bases equals and hashCode on the stored reference, so two stubs over equal
    // references compare equal.
    super(ref);
  }

  /**
   * Takes no arguments, so null is passed in place of an argument array.
   */
  public void add() throws ServiceException, RemoteException
  {
    try
    {
      // The long value is the method hash that the remote side uses to pick the method. It must
      // stay paired with $method_add_0; changing one without the other sends the call to a
      // different remote method or to none.
      this.ref.invoke(this, $method_add_0, null, 7442693827464960371L);
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions pass through unchanged, including a ClassCastException from a result
      // cast. This branch must come before the Exception branch, or they would be wrapped.
      throw e;
    }
    catch (RemoteException e)
    {
      // RemoteException is declared, so it is rethrown as is. Catching it ahead of Exception keeps
      // it from being wrapped.
      throw e;
    }
    catch (ServiceException e)
    {
      // ServiceException is declared as well and reaches the caller unchanged.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not in the throws clause, so it is wrapped in
      // UnexpectedException, which is a RemoteException, to satisfy the signature. The original
      // exception is kept as the cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * The entry is sent as the only element of a fresh one-element array. A null entry still gives a
   * one-element array holding null, which RMI marshals as null, so the remote implementation
   * decides whether null is accepted.
   */
  public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException
  {
    try
    {
      // Arguments travel as an Object array in parameter order, and that order must match the
      // remote method's parameter list.
      this.ref.invoke(this, $method_addAccessControl_1, new Object[] { entry }, -1959013048160515739L);
    }
    catch (RuntimeException e)
    {
      // No catch here names Error. An Error raised during the call, such as OutOfMemoryError,
      // leaves the method without passing through any of these branches.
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
   * When obj is an exported remote object, RMI marshals its stub, so the server receives a
   * reference back to the live object rather than a copy.
   */
  public void addAssociation(MetadataInterface obj) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAssociation_2, new Object[] { obj }, 2885151860097553276L);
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

  public void addAttribute(String name, String value) throws ServiceException, RemoteException
  {
    try
    {
      // The two strings go in declaration order; swapping them would hand each value to the other
      // parameter.
      this.ref.invoke(this, $method_addAttribute_3, new Object[] { name, value }, 761079132610767109L);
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
   * addAttributes sends the whole Map in one call, and every key and value must be serializable. A
   * single value that is not makes marshalling fail with a RemoteException, and no entry is
   * applied remotely.
   */
  public void addAttributes(Map attributes) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addAttributes_4, new Object[] { attributes }, 7593328259419364732L);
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
   * Also declares ItemAlreadyExistsException but has no branch of its own for it. It reaches the
   * caller unchanged only as a RuntimeException, RemoteException or ServiceException, and is
   * wrapped otherwise.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // in, name and userProperties go in the order of the Class array that resolved this handle:
      // InputStreamAdapter, String, Map.
      Object result = this.ref.invoke(this, $method_addBinaryAttachment_5, new Object[] { in, name, userProperties }, 4106001021889715555L);

      // The cast happens inside the try. A result of another type raises ClassCastException, which
      // the RuntimeException branch passes on. A null result casts without error and is returned
      // as null.
      return (ContentInterface)result;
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

  public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // invoke takes only objects, so the boolean is boxed to Boolean before it is sent.
      Object result = this.ref.invoke(this, $method_addBinaryFile_6, new Object[] { in, name, new Boolean(overwrite) }, -2106243489415381816L);

      return (ContentInterface)result;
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

  public void addExtension(String extensionName, String value, String description) throws ServiceException, RemoteException
  {
    try
    {
      // All three parameters are Strings, so the compiler cannot catch a reordering here.
      // Reversing value and description would still marshal and still reach addExtension, with the
      // two values swapped.
      this.ref.invoke(this, $method_addExtension_7, new Object[] { extensionName, value, description }, -8576251689251054743L);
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
   * This is the byte-stream overload. fd, fileContents and the boxed streamContent flag are sent
   * in this order, matching the FileDescriptor, InputStreamAdapter and boolean array of its
   * lookup.
   */
  public ContentInterface addFileElement(FileDescriptor fd, InputStreamAdapter fileContents, boolean streamContent)
    throws ServiceException, RemoteException
  {
    try
    {
      // The boolean flag is boxed here just as in addBinaryFile.
      Object result = this.ref.invoke(this, $method_addFileElement_8, new Object[] { fd, fileContents, new Boolean(streamContent) }, -8911055334053173007L);

      return (ContentInterface)result;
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
   * Overload of the method above for character input. The two share a name, so only the reflective
   * handle and the hash tell them apart.
   */
  public ContentInterface addFileElement(FileDescriptor fd, ReaderAdapter fileContents, boolean streamContent)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addFileElement_9, new Object[] { fd, fileContents, new Boolean(streamContent) }, -2933494607390848069L);

      return (ContentInterface)result;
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
   * Both parameters are Strings, so a call with action and description swapped would compile and
   * still reach addHistory, storing the values the wrong way round.
   */
  public void addHistory(String action, String description) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addHistory_10, new Object[] { action, description }, 1291587196713431389L);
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
   * Adds an existing object. addNewItem instead sends a name and a type and receives the created
   * item back.
   */
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addItem_11, new Object[] { item }, 1318004444555907147L);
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
   * Sends one keyword. removeKeyword sends the same shape but, unlike this method, declares no
   * ServiceException.
   */
  public void addKeyword(String keyword) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addKeyword_12, new Object[] { keyword }, 4441610229541387665L);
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
   * Binary model document: a stream plus one string, with the result cast to ContentInterface.
   */
  public ContentInterface addModelBinaryDoc(InputStreamAdapter binarycode, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addModelBinaryDoc_13, new Object[] { binarycode, name }, -5553019964787213152L);

      return (ContentInterface)result;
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
   * Single stream argument. The returned ContentInterface is cast by the same rule as the other
   * content methods.
   */
  public ContentInterface addModelInput(InputStreamAdapter input) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addModelInput_14, new Object[] { input }, 5610543357858601227L);

      return (ContentInterface)result;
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
   * addModelInput, addModelOutput and addModelTarget have identical bodies apart from the handle
   * and the hash. Those two values alone decide which remote method receives the stream.
   */
  public ContentInterface addModelOutput(InputStreamAdapter output) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addModelOutput_15, new Object[] { output }, -1918939561235459431L);

      return (ContentInterface)result;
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

  public ContentInterface addModelTarget(InputStreamAdapter target) throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addModelTarget_16, new Object[] { target }, -8223049214619820172L);

      return (ContentInterface)result;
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
   * Text counterpart of addModelBinaryDoc, taking a ReaderAdapter instead of an
   * InputStreamAdapter.
   */
  public ContentInterface addModelTextDoc(ReaderAdapter reader, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addModelTextDoc_17, new Object[] { reader, name }, 3337415115568373962L);

      return (ContentInterface)result;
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
   * Returns MetadataInterface rather than ContentInterface. The cast follows the same pass-through
   * rule for ClassCastException.
   */
  public MetadataInterface addNewItem(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addNewItem_18, new Object[] { name, type }, -4082275052932016335L);

      return (MetadataInterface)result;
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
   * The note is a single String sent as a one-element array. getNote later returns a List and
   * getNoteAsString returns a String.
   */
  public void addNote(String note) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addNote_19, new Object[] { note }, 7712534430750563219L);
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
   * The two lists are sent as separate arguments in parameter order.
   */
  public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addPermissions_20, new Object[] { identities, permissions }, 4266949707165814556L);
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
   * Sends a single RemarksInterface. setRemarksList replaces the whole List instead.
   */
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addRemark_21, new Object[] { remark }, 1300461909816599354L);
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
   * Only the ReaderAdapter is sent, with no name argument. addModelTextDoc and addUserTextDoc also
   * send a String.
   */
  public ContentInterface addScoreCode(ReaderAdapter reader)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addScoreCode_22, new Object[] { reader }, 777169203333688277L);

      return (ContentInterface)result;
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
   * Sends the folder object itself, while deleteSubfolder takes only a string.
   */
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addSubfolder_23, new Object[] { folder }, -2299804324852573816L);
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
   * Text counterpart of addBinaryAttachment, with the same rule for ItemAlreadyExistsException.
   */
  public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextAttachment_24, new Object[] { in, name, userProperties }, 7153395595760515994L);

      return (ContentInterface)result;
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
   * Like addBinaryFile, this declares ItemAlreadyExistsException without a branch of its own and
   * boxes its boolean flag.
   */
  public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addTextFile_25, new Object[] { in, name, new Boolean(overwrite) }, 6254390870076034583L);

      return (ContentInterface)result;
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
   * Declares only RemoteException, so there is no ServiceException branch. A ServiceException
   * raised by the call falls to the last branch and is wrapped, unless it is unchecked or a
   * RemoteException.
   */
  public void addTransactionListener(MetadataInterface listener) throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_addTransactionListener_26, new Object[] { listener }, -6511777332369908940L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      // An UnexpectedException produced during the transport is already a RemoteException, so it
      // leaves through this branch unchanged and is not wrapped a second time.
      throw e;
    }
    catch (Exception e)
    {
      // In this method this branch also catches checked exceptions that the other methods rethrow
      // unchanged as ServiceException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Same argument shape and return cast as addModelBinaryDoc. Only this handle and its hash direct
   * the stream to the user-document method.
   */
  public ContentInterface addUserBinaryDoc(InputStreamAdapter binarycode, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addUserBinaryDoc_27, new Object[] { binarycode, name }, -6521436758570503462L);

      return (ContentInterface)result;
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
   * The ReaderAdapter is sent first and the name second, the same order as in addModelTextDoc.
   */
  public ContentInterface addUserTextDoc(ReaderAdapter binarycode, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_addUserTextDoc_28, new Object[] { binarycode, name }, 3003759647225106942L);

      return (ContentInterface)result;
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
   * checkin, checkout, commit and delete take no arguments and pass null for the argument array.
   */
  public void checkin() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkin_29, null, -8833240841754761330L);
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
   * The stub keeps no record of checkout state. checkout, checkin and uncheckout are each sent as
   * they are called, in any order, and the server applies its own ordering rules.
   */
  public void checkout() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_checkout_30, null, 6153307880765361497L);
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
   * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError. That is
   * an Error, so callers need not declare or catch a checked exception.
   */
  static Class class$(String className)
  {
    try
    {
      // The one-argument Class.forName uses the class loader that defined this stub, and it also
      // initializes the named type. A type visible only to some other loader therefore fails here.
      // Because NoClassDefFoundError is an Error, it escapes the static initializer unchanged
      // rather than being caught by the NoSuchMethodException handler.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Only the message is carried over; the ClassNotFoundException is not attached as a cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * commit, rollback and startTransaction are separate calls, and the stub holds no transaction
   * state between them. Each one is sent to the same reference on its own.
   */
  public void commit() throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_commit_31, null, 8461082169793485964L);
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
   * Sends the target folder and a string, and the copy comes back cast to MetadataInterface.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // The target folder goes first and the new name second, matching the FolderInterface and
      // String array of its lookup.
      Object result = this.ref.invoke(this, $method_copyTo_32, new Object[] { folder, name }, -8693026299199155888L);

      return (MetadataInterface)result;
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

  public void delete() throws ServiceException, RemoteException
  {
    try
    {
      // After a successful remote delete, this stub and its reference remain ordinary Java
      // objects. Later calls still go to the same reference, and the server decides how to answer
      // them.
      this.ref.invoke(this, $method_delete_33, null, 5524676105212060426L);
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

  public void deleteAttribute(String name) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteAttribute_34, new Object[] { name }, -7430859456983296692L);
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
   * Takes a List, while addAttributes takes a Map; each is sent as a single argument.
   */
  public void deleteAttributes(List names) throws ServiceException, RemoteException
  {
    try
    {
      // names travels as one List argument. The list is serialized, so each element must be
      // serializable.
      this.ref.invoke(this, $method_deleteAttributes_35, new Object[] { names }, 5911159917882062437L);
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
   * Takes a MetadataInterface, matching addItem.
   */
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteItem_36, new Object[] { item }, -237655255180519283L);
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
   * Takes a String, while addSubfolder takes a FolderInterface.
   */
  public void deleteSubfolder(String name) throws ServiceException, RemoteException
  {
    try
    {
      // Only the folder's name is sent. removeSubfolder sends the same single String.
      this.ref.invoke(this, $method_deleteSubfolder_37, new Object[] { name }, 6688590737044009946L);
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

   public LifecycleInterface findParentLifecycle() throws RemoteException, ServiceException {
      try {
         // The long argument is the method hash passed to RemoteRef.invoke, which the server uses
         // to choose which method to run. It must match the signature of the Method in the same
         // call. Reusing another method's hash or field sends the call to the wrong server method.
         Object result = super.ref.invoke(this, $method_findParentLifecycle_38, (Object[])null, 7437220525979490569L);
         // A null reply passes the cast and is returned as null. A reply of any other type fails
         // with ClassCastException inside the try.
         return (LifecycleInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         // ConnectException, MarshalException and UnmarshalException all extend RemoteException,
         // so transport and marshalling failures leave through this branch unchanged.
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         // The original exception is kept as the cause, so the caller can still inspect what the
         // server threw.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ProjectInterface findParentProject() throws RemoteException, ServiceException {
      try {
         // A method with no parameters passes a null array, which invoke treats as an empty
         // argument list.
         Object result = super.ref.invoke(this, $method_findParentProject_39, (Object[])null, -5669489369252394491L);
         return (ProjectInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public VersionInterface findParentVersion() throws RemoteException, ServiceException {
      try {
         // super.ref, this.ref and the plain ref used in other wrappers all name the same
         // protected field inherited from RemoteObject. The spelling makes no difference.
         Object result = super.ref.invoke(this, $method_findParentVersion_40, (Object[])null, 365826195154797513L);
         return (VersionInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePostCode() throws RemoteException, ServiceException {
      try {
         // generatePostCode and generatePreCode both send no arguments and return a String. Only
         // the handle and the hash separate them.
         Object result = super.ref.invoke(this, $method_generatePostCode_41, (Object[])null, 1159071026722736862L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generatePreCode() throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_generatePreCode_42, (Object[])null, -5286630120294998088L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ResultPackageInterface generateResultPackage() throws RemoteException, ServiceException {
      try {
         // The reply is cast to ResultPackageInterface. A null reply passes the cast and is
         // returned as null.
         Object result = super.ref.invoke(this, $method_generateResultPackage_43, (Object[])null, 80140551560539586L);
         return (ResultPackageInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table) throws RemoteException, ServiceException {
      try {
         // Each generateScoreCode overload has its own Method field and its own hash. The Method,
         // the hash and the argument array must all describe the same overload, or the server
         // dispatches to a different one.
         Object result = super.ref.invoke(this, $method_generateScoreCode_44, new Object[]{table}, -865134694765349354L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, PhysicalTableInterface otherTable) throws RemoteException, ServiceException {
      try {
         // table and otherTable have the same type, so swapping them compiles and still reaches
         // this overload. Only their order tells the server which table is which.
         Object result = super.ref.invoke(this, $method_generateScoreCode_45, new Object[]{table, otherTable}, 363013169666995195L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, SASLibraryInterface library) throws RemoteException, ServiceException {
      try {
         // This is the only wrapper that sends a library object. It goes second, after the table,
         // as in its lookup.
         Object result = super.ref.invoke(this, $method_generateScoreCode_46, new Object[]{table, library}, -1147130695201568328L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map varMap) throws RemoteException, ServiceException {
      try {
         // For example, generateScoreCode(t, m) sends the array {t, m} with this overload's hash.
         // A call with the two-Map form instead would use _49 and its own hash.
         Object result = super.ref.invoke(this, $method_generateScoreCode_47, new Object[]{table, varMap}, -918789587032214528L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * The argument array must list the parameters in declaration order, because the server reads
    * them in the order of the Method's parameter types. Swapping map and otherTable would put a
    * Map where a table is expected.
    */
   public String generateScoreCode(PhysicalTableInterface table, Map mapModelDSTonModelinModelDS, PhysicalTableInterface otherTable, Map otherMap) throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_generateScoreCode_48, new Object[]{table, mapModelDSTonModelinModelDS, otherTable, otherMap}, 6438989867950336599L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String generateScoreCode(PhysicalTableInterface table, Map varMap, Map otherMap) throws RemoteException, ServiceException {
      try {
         // varMap and otherMap have the same type, so only their position in the array tells the
         // server which map is which.
         Object result = super.ref.invoke(this, $method_generateScoreCode_49, new Object[]{table, varMap, otherMap}, -6074129400584951369L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAccessControls() throws RemoteException, ServiceException {
      try {
         // Returns the whole List of access control entries in one reply. addAccessControl and
         // removeAccessControl change one entry at a time.
         Object result = super.ref.invoke(this, $method_getAccessControls_50, (Object[])null, 2025869076689622458L);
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

   public ContentInterface getAssessmentDataSummary() throws RemoteException, ServiceException {
      try {
         // Sends no arguments and casts the reply to ContentInterface. getKSDataset,
         // getLiftDataset and getRocDataset do the same with their own handles and hashes.
         Object result = super.ref.invoke(this, $method_getAssessmentDataSummary_51, (Object[])null, 6885272456907959046L);
         return (ContentInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getAssociatedObjects(String association) throws RemoteException, ServiceException {
      try {
         // The association name is the only argument, and the reply is cast to List.
         Object result = super.ref.invoke(this, $method_getAssociatedObjects_52, new Object[]{association}, -8148529290345755162L);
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
    * FileNotFoundException is declared by this method, so it gets its own clause and is rethrown
    * as itself rather than wrapped. getBinaryAttachment, getBinaryFile and getContent follow the
    * same pattern.
    */
   public ContentInterface getAttachmentContent(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object result = super.ref.invoke(this, $method_getAttachmentContent_53, new Object[]{name}, -1960948503673154861L);
         return (ContentInterface)result;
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

   public String getAttribute(String name) throws RemoteException, ServiceException {
      try {
         // Returns one attribute value as a String. getAttributes returns all of them as a Map.
         Object result = super.ref.invoke(this, $method_getAttribute_54, new Object[]{name}, 2963675235010960570L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getAttributes() throws RemoteException, ServiceException {
      try {
         // The Map is a deserialized copy, so changing it locally does not change the server's
         // attributes. setAttributes must be called to send changes back.
         Object result = super.ref.invoke(this, $method_getAttributes_55, (Object[])null, 763275660637133954L);
         return (Map)result;
      } catch (RuntimeException e) {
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
    * The stream is whatever object the remote call returns. It is handed to the caller without
    * being read or closed here.
    */
   public InputStream getBinaryAttachment(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         Object result = super.ref.invoke(this, $method_getBinaryAttachment_56, new Object[]{name}, -4434508598421637295L);
         return (InputStream)result;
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

   public InputStream getBinaryFile(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         // getBinaryFile has the same shape and exception clauses as getBinaryAttachment. Only the
         // handle and the hash differ.
         Object result = super.ref.invoke(this, $method_getBinaryFile_57, new Object[]{name}, 827945639094940671L);
         return (InputStream)result;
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
    * Only RemoteException is declared here, so there is no ServiceException clause. A
    * ServiceException raised by the server reaches the Exception clause and arrives wrapped in
    * UnexpectedException.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         // The Comparator returned by the server must be serializable or remote so that it can
         // travel back. It is cast here without any further check.
         Object result = super.ref.invoke(this, $method_getComparator_58, (Object[])null, -2334929987352635315L);
         return (Comparator)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ContentInterface getContent(String name) throws RemoteException, ServiceException, FileNotFoundException {
      try {
         // getContent returns a ContentInterface for a name, with FileNotFoundException passed
         // through by its own clause.
         Object result = super.ref.invoke(this, $method_getContent_59, new Object[]{name}, 2866950258644469729L);
         return (ContentInterface)result;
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

   public List getContentItems(boolean recursive) throws RemoteException, ServiceException {
      try {
         // invoke takes an Object array, so the primitive flag is boxed here. The same boxing is
         // used for each boolean parameter below.
         Object result = super.ref.invoke(this, $method_getContentItems_60, new Object[]{new Boolean(recursive)}, -7352497924146843144L);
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

   public String getCopyFrom() throws RemoteException, ServiceException {
      try {
         // The getter returns a String, while setCopyFrom takes an AnalyticalModelInterface. A
         // value read here cannot be passed straight back to the setter.
         Object result = super.ref.invoke(this, $method_getCopyFrom_61, (Object[])null, -7362876929429826229L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getCreateDate() throws RemoteException, ServiceException {
      try {
         // A Date arrives serialized, so the caller receives its own copy, and changing it does
         // not change the server's value.
         Object result = super.ref.invoke(this, $method_getCreateDate_62, (Object[])null, 8951706297049082161L);
         return (Date)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultIDS(boolean create) throws RemoteException, ServiceException {
      try {
         // For example, getDefaultIDS(true) sends a one-element array holding a Boolean equal to
         // true, then casts the reply to String.
         Object result = super.ref.invoke(this, $method_getDefaultIDS_63, new Object[]{new Boolean(create)}, 4315464474546816352L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultNDS(boolean create) throws RemoteException, ServiceException {
      try {
         // The five getDefault wrappers share this argument shape. Only the handle and the hash
         // choose which default is fetched.
         Object result = super.ref.invoke(this, $method_getDefaultNDS_64, new Object[]{new Boolean(create)}, 5451536584651718574L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultODS(boolean create) throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_getDefaultODS_65, new Object[]{new Boolean(create)}, -5312152839544306976L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultRDS(boolean create) throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_getDefaultRDS_66, new Object[]{new Boolean(create)}, 1277505492321327789L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getDefaultTDS(boolean create) throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_getDefaultTDS_67, new Object[]{new Boolean(create)}, 7643688758117469507L);
         return (String)result;
      } catch (RuntimeException e) {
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
    * Like getComparator and getGUID, this declares only RemoteException. A ServiceException from
    * the server is therefore wrapped in UnexpectedException instead of being rethrown as itself.
    */
   public String getDescription() throws RemoteException {
      try {
         // getDescription, getGUID, getName, getOwner, getPath() and getType all declare only
         // RemoteException, so none of them rethrows a ServiceException as itself.
         Object result = super.ref.invoke(this, $method_getDescription_68, (Object[])null, 6422245352532609268L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * IllegalStateException is unchecked. It is handled by the RuntimeException clause and reaches
    * the caller unwrapped, like any other runtime failure.
    */
   public String getEntityKey() throws RemoteException, ServiceException, IllegalStateException {
      try {
         // getEntityKey and getEntityURL both send no arguments and cast the reply to String. Only
         // the handle and the hash separate them.
         Object result = super.ref.invoke(this, $method_getEntityKey_69, (Object[])null, -4451258846044427579L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getEntityURL() throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_getEntityURL_70, (Object[])null, -7922427105319074282L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Date getExpirationDate() throws RemoteException, ServiceException {
      try {
         // getExpirationDate returns a Date copy, like getCreateDate and getModifyDate.
         Object result = super.ref.invoke(this, $method_getExpirationDate_71, (Object[])null, -3923721967570229055L);
         return (Date)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getExtensions() throws RemoteException, ServiceException {
      try {
         // Returns the List of extensions, which addExtension and removeExtension change one at a
         // time.
         Object result = super.ref.invoke(this, $method_getExtensions_72, (Object[])null, -6484744825045916060L);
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

   public String getFolderType() throws RemoteException, ServiceException {
      try {
         // The folder type comes back as a String. setFolderType sends a String in the other
         // direction.
         Object result = super.ref.invoke(this, $method_getFolderType_73, (Object[])null, 82485119353721794L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public String getGUID() throws RemoteException {
      try {
         // getGUID and setGUID both leave ServiceException out of their throws clauses, so neither
         // rethrows it as itself.
         Object result = super.ref.invoke(this, $method_getGUID_74, (Object[])null, 3260985488095191836L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Map getGeneralProperties() throws RemoteException, ServiceException {
      try {
         // This handle was resolved on MMMetadataInterface, but the call still goes through the
         // same reference as every other method.
         Object result = super.ref.invoke(this, $method_getGeneralProperties_75, (Object[])null, -7399677858684942998L);
         return (Map)result;
      } catch (RuntimeException e) {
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
    * The list comes back in whatever form the server sends. No copy or check is made on this side.
    */
   public List getHistory() throws RemoteException, ServiceException {
      try {
         Object result = super.ref.invoke(this, $method_getHistory_76, (Object[])null, -4171200044995156183L);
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

   public String getHistoryAsString() throws RemoteException, ServiceException {
      try {
         // getHistoryAsString returns one String, while getHistory returns a List.
         Object result = super.ref.invoke(this, $method_getHistoryAsString_77, (Object[])null, 6644789292711526358L);
         return (String)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

    public List getIdentities()
        throws ServiceException, RemoteException
    {
        try
        {
            // Methods without parameters pass null rather than an empty array as the argument
            // list.
            return (List)ref.invoke(this, $method_getIdentities_78, null, 3284329200960785564L);
        }
        catch(RuntimeException e)
        {
            // RuntimeException is rethrown before the broader Exception clause so unchecked
            // failures reach the caller unwrapped. This includes a ClassCastException from casting
            // the result.
            throw e;
        }
        catch(RemoteException e)
        {
            // UnexpectedException is itself a RemoteException. Callers therefore see transport
            // failures and undeclared checked failures through the same RemoteException type.
            throw e;
        }
        catch(ServiceException e)
        {
            // This clause compiles after the RuntimeException and RemoteException clauses, which
            // proves ServiceException is a checked type unrelated to both. Reordering these
            // clauses cannot change which one catches it.
            throw e;
        }
        catch(Exception e)
        {
            // Any checked exception this method does not declare is wrapped, keeping the original
            // as the cause, so it can still be thrown through the declared signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItem(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // Arguments go into the array in declaration order. The remote side reads them by
            // position, so reordering the array silently swaps parameters.
            return (MetadataInterface)ref.invoke(this, $method_getItem_79, new Object[] {
                name
            }, 4163538316302492373L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByClass(String name, Class class1)
        throws ServiceException, RemoteException
    {
        try
        {
            // Both the name and the Class object are sent as call arguments, so the Class must be
            // resolvable on the receiving side.
            return (MetadataInterface)ref.invoke(this, $method_getItemByClass_80, new Object[] {
                name, class1
            }, 1826641818706392452L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // The two String arguments travel positionally. Swapping s and s1 here would still
            // compile and still reach the same remote method.
            return (MetadataInterface)ref.invoke(this, $method_getItemByType_81, new Object[] {
                name, type
            }, -3051022734743352874L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItems()
        throws ServiceException, RemoteException
    {
        try
        {
            // Returns every item as a List. getItemsByClass and getItemsByType narrow the result
            // by sending a filter argument.
            return (List)ref.invoke(this, $method_getItems_82, null, -5479756850677035350L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByClass(Class class1)
        throws ServiceException, RemoteException
    {
        try
        {
            return (List)ref.invoke(this, $method_getItemsByClass_83, new Object[] {
                class1
            }, -8715157264329806954L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getItemsByType(String type)
        throws ServiceException, RemoteException
    {
        try
        {
            // The type String is the only argument, and the reply is cast to List.
            return (List)ref.invoke(this, $method_getItemsByType_84, new Object[] {
                type
            }, 6864106479745156699L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The ContentInterface result is returned exactly as the remote reference hands it back.
     * Nothing here inspects or validates it.
     */
    public ContentInterface getKSDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getKSDataset_85, null, 5652523177074071091L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared here, so there is no ServiceException clause. A
     * ServiceException raised for this call would reach the caller wrapped in UnexpectedException
     * rather than as itself.
     */
    public List getKeywords()
        throws RemoteException
    {
        try
        {
            // The result is cast to List with no further checks. A null result passes through as
            // null, and a result of another type fails with ClassCastException.
            return (List)ref.invoke(this, $method_getKeywords_86, null, -232382517811083357L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getLiftDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            // Same shape as getKSDataset, with its own handle and hash.
            return (ContentInterface)ref.invoke(this, $method_getLiftDataset_87, null, 2659784340336862664L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getMMAttribute(String key)
        throws ServiceException, RemoteException
    {
        try
        {
            // The key is the only argument. setMMAttribute sends a key and a value.
            return (String)ref.invoke(this, $method_getMMAttribute_88, new Object[] {
                key
            }, 8535787158898804190L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            // Returns all MM attributes as a Map. getMMAttribute returns a single one by key.
            return (Map)ref.invoke(this, $method_getMMAttributes_89, null, 8995795646770976036L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This overload and getMMPath(String) use different Method handles and hashes. They also
     * declare different exceptions, so the ServiceException clause exists only in this one.
     */
    public String getMMPath()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getMMPath_90, null, 7160793460500681065L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike the no-argument overload, this one declares no ServiceException. Any ServiceException
     * from the remote side therefore arrives as an UnexpectedException.
     */
    public String getMMPath(String name)
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getMMPath_91, new Object[] {
                name
            }, 2975879766245060420L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // This catch also receives ServiceException, because the method does not declare it.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getMMUserAttributes()
        throws ServiceException, RemoteException
    {
        try
        {
            // getMMUserAttributes returns a Map, like getMMAttributes, but through a separate
            // handle and hash.
            return (Map)ref.invoke(this, $method_getMMUserAttributes_92, null, 7167995970191445370L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelAlgorithm()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModelAlgorithm, getModelFunction and getModelTool have identical bodies apart
            // from the handle and the hash.
            return (String)ref.invoke(this, $method_getModelAlgorithm_93, null, -823008012224967346L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelDocument(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // The document name is the only argument. getUserDocument sends the same shape to a
            // different remote method.
            return (ContentInterface)ref.invoke(this, $method_getModelDocument_94, new Object[] {
                name
            }, -3178513794015771472L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelFunction()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelFunction_95, null, -1769092503041683747L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The result is cast to a Variable array. A null result passes through, and an array of
     * another component type fails the cast with ClassCastException.
     */
    public Variable[] getModelInput()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Variable[])ref.invoke(this, $method_getModelInput_96, null, 5872510977844201076L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelInputAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModelInputAsStream returns a ContentInterface, while getModelInput returns a
            // Variable array. Neither sends any argument.
            return (ContentInterface)ref.invoke(this, $method_getModelInputAsStream_97, null, -6710061827015141304L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelLabel()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelLabel_98, null, -3274188449698550854L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelOutput()
        throws ServiceException, RemoteException
    {
        try
        {
            // The Variable array is a deserialized copy, so changing its elements does not change
            // the model on the server.
            return (Variable[])ref.invoke(this, $method_getModelOutput_99, null, -4056775558926285443L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelOutputAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelOutputAsStream_100, null, 7783446306815510533L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelPostCodeAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelPostCodeAsStream_101, null, -7147865230098065376L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getModelProjectVarMap()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModelProjectVarMap and mapModelVarToProjectVar both return a Map without
            // arguments. Only the handle and the hash separate them.
            return (Map)ref.invoke(this, $method_getModelProjectVarMap_102, null, -6197808757791968332L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Variable[] getModelTarget()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModelTarget returns a Variable array, as getTarget does, but through the
            // AnalyticalModelInterface handle.
            return (Variable[])ref.invoke(this, $method_getModelTarget_103, null, -5480018002530428221L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getModelTargetAsStream()
        throws ServiceException, RemoteException
    {
        try
        {
            return (ContentInterface)ref.invoke(this, $method_getModelTargetAsStream_104, null, 2079298310300108234L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTemplateName()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModelTemplateName sends no arguments and casts the reply to String.
            return (String)ref.invoke(this, $method_getModelTemplateName_105, null, 1407803963507238139L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModelTool()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getModelTool_106, null, 4430262513379038140L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getModeler()
        throws ServiceException, RemoteException
    {
        try
        {
            // getModeler returns a String and has no setter in this stub.
            return (String)ref.invoke(this, $method_getModeler_107, null, 4420399015583848720L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The Date comes back from the remote reference as is, and a null result is returned as null.
     */
    public Date getModifyDate()
        throws ServiceException, RemoteException
    {
        try
        {
            return (Date)ref.invoke(this, $method_getModifyDate_108, null, -6340275859991883193L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * getName declares only RemoteException, so a checked ServiceException for this call is
     * wrapped rather than rethrown.
     */
    public String getName()
        throws RemoteException
    {
        try
        {
            // A null reply casts to String without error and is returned as null.
            return (String)ref.invoke(this, $method_getName_109, null, 6317137956467216454L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getNote()
        throws ServiceException, RemoteException
    {
        try
        {
            // getNote returns a List, while getNoteAsString returns a String.
            return (List)ref.invoke(this, $method_getNote_110, null, 5211786214878768372L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getNoteAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getNoteAsString_111, null, -2232222822509168669L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * As with getName, a checked failure other than RemoteException is wrapped in
     * UnexpectedException here.
     */
    public String getOwner()
        throws RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getOwner_112, null, 6336215406482676905L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public FolderInterface getParent()
        throws ServiceException, RemoteException
    {
        try
        {
            // The parent folder comes back as a FolderInterface, while getParents returns a List.
            return (FolderInterface)ref.invoke(this, $method_getParent_113, null, -2900055588143422843L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The single String argument travels as a one-element array. The remote side decides what an
     * empty or null value means.
     */
    public String getParentPath(String user)
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getParentPath_114, new Object[] {
                user
            }, 7561765735949755548L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getParents()
        throws ServiceException, RemoteException
    {
        try
        {
            // getParents sends no arguments and casts the reply to List.
            return (List)ref.invoke(this, $method_getParents_115, null, -571488120429575443L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * This no-argument overload declares no ServiceException, while getPath(String) does. The two
     * overloads differ in error handling as well as in handle and hash.
     */
    public String getPath()
        throws RemoteException
    {
        try
        {
            // The no-argument getPath uses handle _116, which was resolved on FolderInterface.
            return (String)ref.invoke(this, $method_getPath_116, null, -5251162632552855607L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The handle and hash here belong to the String overload. Using the ones from getPath() would
     * invoke the no-argument operation with an unexpected argument list.
     */
    public String getPath(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            return (String)ref.invoke(this, $method_getPath_117, new Object[] {
                name
            }, -7796083542636641799L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked, so it needs no clause of its own. It leaves unwrapped
     * through the RuntimeException rethrow.
     */
    public PathUrl getPathUrl()
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_118, null, -5852690016123371910L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same exception rules as getPathUrl(), but with its own handle and hash for the String
     * overload.
     */
    public PathUrl getPathUrl(String name)
        throws ServiceException, IllegalStateException, RemoteException
    {
        try
        {
            return (PathUrl)ref.invoke(this, $method_getPathUrl_119, new Object[] {
                name
            }, 1313704443948581275L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getPaths(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            // getPaths returns a List for a name, while getPath(String) returns a single String.
            return (List)ref.invoke(this, $method_getPaths_120, new Object[] {
                name
            }, 4691299650759510396L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The handle fields from here on are declared after the static initializer that assigns them.
     * Java allows this because assigning a field by its simple name is not a forbidden forward
     * reference.
     */
    private static Method $method_getName_109;

    /**
     * getNote_110 precedes getNoteAsString_111 by the prefix rule.
     */
    private static Method $method_getNote_110;

    private static Method $method_getNoteAsString_111;

    /**
     * getOwner_112 precedes getParent_113 because 'O' (79) sorts below 'P' (80).
     */
    private static Method $method_getOwner_112;

    private static Method $method_getParent_113;

    private static Method $method_getParentPath_114;

    private static Method $method_getParents_115;

    /**
     * The getPath overloads are separated only by suffix, so check the suffix when editing either
     * wrapper.
     */
    private static Method $method_getPath_116;

    private static Method $method_getPath_117;

    /**
     * The getPathUrl overloads likewise differ only by suffix. The 118 handle serves the
     * no-argument form and 119 the String form.
     */
    private static Method $method_getPathUrl_118;

    private static Method $method_getPathUrl_119;

    private static Method $method_getPaths_120;

    /**
     * Each Method handle names one interface method for the remote reference and is used with
     * exactly one hash literal below. The numeric suffix keeps overloads such as the two
     * getPermissions and the two getSubfolders apart.
     */
    private static Method $method_getPermission_121;

    private static Method $method_getPermissions_122;

    private static Method $method_getPermissions_123;

    /**
     * getPreviousVersionNames_124 precedes getProperties_125 because, after getPr, 'e' (101) sorts
     * below 'o' (111).
     */
    private static Method $method_getPreviousVersionNames_124;

    private static Method $method_getProperties_125;

    /**
     * getProperties_125 precedes getPropertyTemplateName_126 because, after getPropert, 'i' (105)
     * sorts below 'y' (121).
     */
    private static Method $method_getPropertyTemplateName_126;

    private static Method $method_getPublishedDate_127;

    private static Method $method_getRemarksList_128;

    /**
     * getReposId_129, getReposKey_130 and getRepository_131 follow 'I' (73), 'K' (75) and 'i'
     * (105) after getRepos.
     */
    private static Method $method_getReposId_129;

    private static Method $method_getReposKey_130;

    private static Method $method_getRepository_131;

    private static Method $method_getRepositoryEntity_132;

    private static Method $method_getRocDataset_133;

    private static Method $method_getScoreCode_134;

    private static Method $method_getScoreCodeType_135;

    private static Method $method_getScoringTaskInfo_136;

    private static Method $method_getSourceCodeAsString_137;

    /**
     * getStatbilityDataset_138 precedes getSubfolder_140 because, after getS, 't' (116) sorts
     * below 'u' (117).
     */
    private static Method $method_getStatbilityDataset_138;

    private static Method $method_getStatbilityDeviationDataset_139;

    private static Method $method_getSubfolder_140;

    private static Method $method_getSubfolders_141;

    private static Method $method_getSubfolders_142;

    private static Method $method_getTarget_143;

    private static Method $method_getTextAttachment_144;

    private static Method $method_getTextFile_145;

    /**
     * getTrackingId_146 precedes getType_147 because, after getT, 'r' (114) sorts below 'y' (121).
     */
    private static Method $method_getTrackingId_146;

    private static Method $method_getType_147;

    private static Method $method_getUserDocument_148;

    private static Method $method_getUserProperties_149;

    private static Method $method_getVersion_150;

    /**
     * isAuthorized_151, isChampion_152, isLoggingEnabled_153 and isPublished_154 follow 'A', 'C',
     * 'L' and 'P' in character order.
     */
    private static Method $method_isAuthorized_151;

    private static Method $method_isChampion_152;

    private static Method $method_isLoggingEnabled_153;

    private static Method $method_isPublished_154;

    private static Method $method_logMessage_155;

    private static Method $method_makeSubfolder_156;

    /**
     * mapModelVarToProjectVar_157 precedes mapNameToFilesystem_158, which precedes
     * mapUrlToFilesystem_159, because 'M' (77) < 'N' (78) < 'U' (85).
     */
    private static Method $method_mapModelVarToProjectVar_157;

    private static Method $method_mapNameToFilesystem_158;

    private static Method $method_mapUrlToFilesystem_159;

    private static Method $method_moveTo_160;

    private static Method $method_newServiceObject_161;

    /**
     * Sends an identity and a permission and receives a PermissionInterface back. setPermission
     * sends the same pair but returns nothing.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException
    {
        try
        {
            // The inherited reference is read once into a local, so the whole call goes through a
            // single reference.
            RemoteRef remoteref = ref;
            Object args[] = {
                identity, permission
            };
            // The long literal is the hash the server uses to choose which method to run. It has
            // to equal the hash of this exact method name and parameter types on the server side.
            // Renaming the method or changing a parameter type without changing the hash sends the
            // call to the wrong method or to none. Arguments travel in array order, which must
            // match the declared parameter order.
            Object result = remoteref.invoke(this, $method_getPermission_121, args, -3552837499407280324L);
            return (PermissionInterface)result;
        }
        catch(RuntimeException e)
        {
            // RuntimeException is rethrown as is so the catch-all below does not wrap it. This
            // includes a ClassCastException from the result cast when the server returns an
            // unexpected type. This catch must come before catch(Exception).
            throw e;
        }
        catch(RemoteException e)
        {
            // RemoteException covers transport failures and failures during marshalling. It is
            // rethrown unchanged and has to precede catch(Exception), or it would arrive wrapped
            // in UnexpectedException.
            throw e;
        }
        catch(ServiceException e)
        {
            // ServiceException is declared by this method, so it is passed through unchanged
            // rather than wrapped. It follows the RuntimeException catch, and the compiler accepts
            // that only because ServiceException is not a RuntimeException subclass.
            throw e;
        }
        catch(Exception exception)
        {
            // Any checked exception this method does not declare, such as one raised by a server
            // whose interface differs, reaches the caller wrapped in UnexpectedException. Callers
            // therefore only ever see the declared types, RuntimeException, or
            // UnexpectedException. This catch must stay last, because every catch above it names a
            // narrower type.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPermissions(IdentityInterface identity)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                identity
            };
            // This overload takes one argument. It has its own Method handle and hash, distinct
            // from the two-argument getPermissions below, and the hash alone tells the server
            // which overload is meant.
            Object result = remoteref.invoke(this, $method_getPermissions_122, args, -1111078348527248939L);
            // The reply is cast to List. A null reply is returned as null.
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPermissions(IdentityInterface identity, String permissionNames[])
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                identity, permissionNames
            };
            // The String array is sent by serialization as a copy, so changes the server makes to
            // it never reach the caller's array.
            Object result = remoteref.invoke(this, $method_getPermissions_123, args, 2644692351012011472L);
            // This overload returns a List, like the one-argument form, but through its own handle
            // and hash.
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getPreviousVersionNames()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // Methods without parameters pass null instead of an empty argument array.
            Object result = remoteref.invoke(this, $method_getPreviousVersionNames_124, null, 7204703858847556635L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getProperties()
        throws RemoteException, ServiceException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getProperties_125, null, -1106738996309419255L);
            // The Map is a deserialized copy. Local changes reach the server only through
            // setProperties.
            return (Map)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getPropertyTemplateName()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // This method declares only RemoteException. A ServiceException raised on the server
            // therefore comes back wrapped in UnexpectedException by the catch-all, not as
            // ServiceException.
            Object result = remoteref.invoke(this, $method_getPropertyTemplateName_126, null, -362215203901184215L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Date getPublishedDate()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getPublishedDate_127, null, 1005326632443990464L);
            // getPublishedDate returns a Date copy. isPublished is a separate boolean query.
            return (Date)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getRemarksList()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getRemarksList_128, null, -2226885436011130726L);
            // Returns the whole remarks List. addRemark adds one entry and setRemarksList replaces
            // all of them.
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReposId()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // No ServiceException is declared here either, so a server-side ServiceException
            // surfaces as UnexpectedException.
            Object result = remoteref.invoke(this, $method_getReposId_129, null, -6821354962582609225L);
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getReposKey()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getReposKey_130, null, -129831054376263649L);
            // getReposKey declares ServiceException, unlike getReposId, so a ServiceException from
            // the server is rethrown here as itself.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public RepositoryInterface getRepository()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // Only RemoteException is declared, so any other checked exception from the server is
            // wrapped in UnexpectedException.
            Object result = remoteref.invoke(this, $method_getRepository_131, null, -111660984176700213L);
            // The reply is cast to RepositoryInterface. A remote repository arrives as its stub.
            return (RepositoryInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Object getRepositoryEntity()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The result is returned without a cast, so whatever object the server sends is handed
            // back as is. A null result stays null.
            Object result = remoteref.invoke(this, $method_getRepositoryEntity_132, null, 7600504658432399519L);
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getRocDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getRocDataset_133, null, -5491797825972397571L);
            // getRocDataset returns a ContentInterface, like the other classification dataset
            // getters.
            return (ContentInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getScoreCode()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getScoreCode_134, null, -8612625646132917620L);
            // getScoreCode returns a ContentInterface, while every generateScoreCode overload
            // returns a String.
            return (ContentInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getScoreCodeType()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getScoreCodeType_135, null, 144727739726982940L);
            // getScoreCodeType sends no arguments and casts the reply to String.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getScoringTaskInfo()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getScoringTaskInfo_136, null, -3514951048467773580L);
            // The task information comes back as a List.
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getSourceCodeAsString()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getSourceCodeAsString_137, null, -3197128203461736306L);
            // The source code comes back as one String. A null reply is returned as null.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getStatbilityDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getStatbilityDataset_138, null, -1542825606362091367L);
            // getStatbilityDataset returns a ContentInterface. Its handle was resolved on
            // PredictionModelInterface.
            return (ContentInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getStatbilityDeviationDataset()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getStatbilityDeviationDataset_139, null, 7314870586361215153L);
            return (ContentInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface getSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                name
            };
            // The subfolder name is the only argument, and the reply is cast to FolderInterface.
            Object result = remoteref.invoke(this, $method_getSubfolder_140, args, 311806701885225692L);
            return (FolderInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getSubfolders()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The no-argument getSubfolders uses its own handle and hash. Calling it cannot select
            // the boolean overload below.
            Object result = remoteref.invoke(this, $method_getSubfolders_141, null, -137746283044323391L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public List getSubfolders(boolean recursive)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                new Boolean(recursive)
            };
            // The hash for the boolean overload differs from the no-argument one. Mixing the two
            // hashes would dispatch the call to the other overload, or fail on the server.
            Object result = remoteref.invoke(this, $method_getSubfolders_142, args, -4451292950316998623L);
            return (List)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Variable[] getTarget()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getTarget_143, null, -5811322487869128460L);
            // The array comes back as a deserialized copy, so changing its elements does not
            // affect the server's data.
            return (Variable[])result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Reader getTextAttachment(String filename)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                filename
            };
            // The filename is the only argument. The reply must be a Reader, or the cast raises
            // ClassCastException, which leaves unwrapped.
            Object result = remoteref.invoke(this, $method_getTextAttachment_144, args, 7208091939597851572L);
            // The returned Reader is whatever object the server sent back. It has to arrive as a
            // stub or as a serializable object, or unmarshalling fails with a RemoteException
            // before this cast runs.
            return (Reader)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(FileNotFoundException e)
        {
            // FileNotFoundException is an IOException, as RemoteException is, but it is not a
            // RemoteException. It needs its own catch to reach the caller unwrapped instead of as
            // UnexpectedException.
            throw e;
        }
        catch(UnsupportedEncodingException e)
        {
            // The same holds for UnsupportedEncodingException: without this catch it would fall
            // through to the catch-all and be wrapped.
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Reader getTextFile(String filename)
        throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                filename
            };
            Object result = remoteref.invoke(this, $method_getTextFile_145, args, 7376027017139659472L);
            // getTextFile has the same exception clauses as getTextAttachment. Only the handle and
            // the hash differ.
            return (Reader)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(FileNotFoundException e)
        {
            throw e;
        }
        catch(UnsupportedEncodingException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * For example, a reply of an Integer holding 42 returns 42. Only RemoteException is declared,
     * so a ServiceException arrives wrapped.
     */
    public int getTrackingId()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getTrackingId_146, null, -525969323502907592L);
            // The server's int result arrives boxed as an Integer. The cast and unboxing depend on
            // that exact type. A null result would throw NullPointerException here, which leaves
            // through the RuntimeException catch.
            return ((Integer)result).intValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String getType()
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // Only RemoteException is declared, so a ServiceException from the server would be
            // wrapped in UnexpectedException.
            Object result = remoteref.invoke(this, $method_getType_147, null, 6339767745089472097L);
            // getType sends no arguments and casts the reply to String.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public ContentInterface getUserDocument(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                name
            };
            Object result = remoteref.invoke(this, $method_getUserDocument_148, args, 8708045658166172302L);
            // The document name is the only argument, and the reply is cast to ContentInterface.
            return (ContentInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map getUserProperties()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_getUserProperties_149, null, -3820836364472106488L);
            // The Map is a copy. setUserProperties sends changes back.
            return (Map)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public MetadataInterface getVersion(String version)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                version
            };
            Object result = remoteref.invoke(this, $method_getVersion_150, args, -7387317183264214761L);
            // The version String is the only argument. The reply is cast to MetadataInterface.
            return (MetadataInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * For example, a reply of a Boolean holding true returns true. A null reply throws
     * NullPointerException, which leaves unwrapped.
     */
    public boolean isAuthorized(String permission)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                permission
            };
            Object result = remoteref.invoke(this, $method_isAuthorized_151, args, -7458754144697034750L);
            // The boolean result arrives boxed as a Boolean and is unboxed here. A null result
            // would throw NullPointerException, and any other type would throw ClassCastException.
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isChampion()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_isChampion_152, null, 16720221959079269L);
            // The result is unboxed from Boolean, so the same null and type rules as the other
            // boolean getters apply.
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isLoggingEnabled(int level, String category)
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // invoke accepts only an Object array, so the int is boxed before sending. The server
            // must unbox it to match the int parameter of the target method.
            Object args[] = {
                new Integer(level), category
            };
            // Only RemoteException is declared here. Any checked failure on the server side
            // reaches the caller as UnexpectedException.
            Object result = remoteref.invoke(this, $method_isLoggingEnabled_153, args, 2969419144513885340L);
            // Unboxes the Boolean reply. A null reply throws NullPointerException, which leaves
            // through the RuntimeException branch.
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public boolean isPublished()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_isPublished_154, null, 7687117702155801302L);
            // isPublished unboxes a Boolean reply, as isChampion does.
            return ((Boolean)result).booleanValue();
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    /**
     * For example, logMessage(2, "m", "d", null) sends {Integer 2, "m", "d", null}. A null
     * Throwable is marshalled as null.
     */
    public void logMessage(int level, String message, String details, Throwable cause)
        throws RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // The int argument is boxed for the Object array. The Throwable is sent by
            // serialization, so it and its cause chain must be serializable, or marshalling fails
            // with a RemoteException.
            Object args[] = {
                new Integer(level), message, details, cause
            };
            // The method is void, so the value returned by invoke is ignored. Returning without an
            // exception is the only sign that the server accepted the message.
            remoteref.invoke(this, $method_logMessage_155, args, 906756488655417102L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public FolderInterface makeSubfolder(String name)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                name
            };
            Object result = remoteref.invoke(this, $method_makeSubfolder_156, args, -1592719522784438389L);
            // The created folder comes back as a FolderInterface. A result of any other type
            // throws ClassCastException, which passes out unwrapped.
            return (FolderInterface)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Map mapModelVarToProjectVar()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object result = remoteref.invoke(this, $method_mapModelVarToProjectVar_157, null, 6800026891525885894L);
            // The reply is cast to Map. getModelProjectVarMap is a separate call.
            return (Map)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String mapNameToFilesystem(int type, String name, String extension)
        throws IllegalArgumentException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                new Integer(type), name, extension
            };
            // IllegalArgumentException is unchecked, so its place in the throws clause is
            // informational only. It needs no catch of its own and comes back unchanged through
            // the RuntimeException branch.
            Object result = remoteref.invoke(this, $method_mapNameToFilesystem_158, args, -2603739859729675193L);
            // The int type is boxed to Integer before sending. The reply is cast to String.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public String mapUrlToFilesystem(int type, String url, String extension)
        throws ServiceException, IllegalArgumentException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                new Integer(type), url, extension
            };
            // As in mapNameToFilesystem, IllegalArgumentException passes through the
            // RuntimeException catch. ServiceException is declared here, so unlike there it is not
            // wrapped.
            Object result = remoteref.invoke(this, $method_mapUrlToFilesystem_159, args, 6144668774629123352L);
            // mapUrlToFilesystem has the same argument shape as mapNameToFilesystem, with the url
            // in second place.
            return (String)result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void moveTo(FolderInterface folder)
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            Object args[] = {
                folder
            };
            // An argument that is an exported remote object is sent as its stub. Any other
            // argument must be serializable, or marshalling fails with a RemoteException. Nothing
            // is returned, so success is signalled only by the absence of an exception.
            remoteref.invoke(this, $method_moveTo_160, args, 7580459055171175779L);
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public Object newServiceObject()
        throws ServiceException, RemoteException
    {
        try
        {
            RemoteRef remoteref = ref;
            // newServiceObject sends no arguments.
            Object result = remoteref.invoke(this, $method_newServiceObject_161, null, -1437652691020425890L);
            // The result is returned uncast, so any type the server produces, including null,
            // reaches the caller.
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(ServiceException e)
        {
            throw e;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

	/**
	 * Each static Method field names the remote operation that its wrapper hands to ref.invoke. A
	 * field must match the interface method whose hash is passed beside it, or the call reaches
	 * the wrong operation on the server.
	 */
	private static Method $method_refresh_162;

	/**
	 * refresh_162 precedes refreshModelMeta_163 by the prefix rule.
	 */
	private static Method $method_refreshModelMeta_163;

	private static Method $method_removeAccessControl_164;

	private static Method $method_removeAssociation_165;

	private static Method $method_removeExtension_166;

	private static Method $method_removeItem_167;

	private static Method $method_removeKeyword_168;

	private static Method $method_removePermissions_169;

	private static Method $method_removeSubfolder_170;

	private static Method $method_removeUserAttribute_171;

	/**
	 * removeUserAttribute_171 precedes rollback_172 because, after r, 'e' (101) sorts below 'o'
	 * (111).
	 */
	private static Method $method_rollback_172;

	private static Method $method_setAttribute_173;

	private static Method $method_setAttributes_174;

	private static Method $method_setCopyFrom_175;

	private static Method $method_setDescription_176;

	private static Method $method_setExpirationDate_177;

	private static Method $method_setFolderType_178;

	/**
	 * setGUID_179 precedes setGeneralProperties_180 because 'U' (85) sorts below 'e' (101).
	 */
	private static Method $method_setGUID_179;

	private static Method $method_setGeneralProperties_180;

	private static Method $method_setKeywords_181;

	private static Method $method_setMMAttribute_182;

	private static Method $method_setMMAttributes_183;

	private static Method $method_setMMUserAttributes_184;

	/**
	 * setMMUserAttributes_184 precedes setModelAlgorithm_185 because 'M' (77) sorts below 'o'
	 * (111).
	 */
	private static Method $method_setModelAlgorithm_185;

	private static Method $method_setModelFunction_186;

	private static Method $method_setModelProjectVarMap_187;

	private static Method $method_setModelTool_188;

	/**
	 * setName_189 precedes setOwner_190 because 'N' (78) sorts below 'O' (79).
	 */
	private static Method $method_setName_189;

	private static Method $method_setOwner_190;

	private static Method $method_setPermission_191;

	private static Method $method_setProperties_192;

	private static Method $method_setPublishedDate_193;

	private static Method $method_setRemarksList_194;

	/**
	 * setRepository_195 precedes setScorecode_196 because 'R' (82) sorts below 'S' (83).
	 */
	private static Method $method_setRepository_195;

	private static Method $method_setScorecode_196;

	private static Method $method_setUserProperties_197;

	/**
	 * setUserProperties_197 precedes startTransaction_198 because, after s, 'e' (101) sorts below
	 * 't' (116).
	 */
	private static Method $method_startTransaction_198;

	private static Method $method_transactionEvent_199;

	/**
	 * uncheckout_200 precedes update_201 because, after u, 'n' (110) sorts below 'p' (112).
	 */
	private static Method $method_uncheckout_200;

	private static Method $method_update_201;

	private static Method $method_validateModelForProject_202;

	/**
	 * validateModelForProject_202 precedes version_203 because, after v, 'a' (97) sorts below 'e'
	 * (101).
	 */
	private static Method $method_version_203;

	/**
	 * Every wrapper in this class follows one pattern. It forwards the call through the remote
	 * reference and rethrows only what its throws clause allows, turning any other checked
	 * exception into an UnexpectedException.
	 */
	public void refresh() throws ServiceException, RemoteException {
		try {
			// A null argument array means the operation takes no parameters. The long is the
			// method hash that RemoteRef.invoke uses to pick the operation on the server. If the
			// interface signature changes, the server's hash changes with it and must be updated
			// here too.
			ref.invoke(this, $method_refresh_162, null, -1839555486148286050L);
		} catch (RuntimeException ex) {
			// RuntimeException is caught first so unchecked failures from the server, or from this
			// stub, pass through unwrapped. The final catch of Exception would otherwise turn them
			// into UnexpectedException.
			throw ex;
		} catch (RemoteException ex) {
			// RemoteException has to be caught before Exception. UnexpectedException is itself a
			// RemoteException, so transport failures keep their own type instead of being wrapped
			// twice.
			throw ex;
		} catch (ServiceException ex) {
			// ServiceException is declared by refresh, so the caller receives it as it was thrown.
			throw ex;
		} catch (Exception ex) {
			// Only a checked exception that the throws clause does not list reaches this point.
			// Wrapping it in UnexpectedException, a RemoteException, keeps the method within its
			// declared signature.
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void refreshModelMeta() throws ServiceException, RemoteException {
		try {
			// refreshModelMeta sends no arguments, like refresh, but through its own handle and
			// hash.
			ref.invoke(this, $method_refreshModelMeta_163, null, -3857884837210301388L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		try {
			// The entry is sent as the only element. addAccessControl sends the same shape.
			ref.invoke(this, $method_removeAccessControl_164, new java.lang.Object[] {ace}, -1862049023385373997L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeAssociation(MetadataInterface target) throws ServiceException, RemoteException {
		try {
			// Sends the association target. addAssociation sends the same shape.
			ref.invoke(this, $method_removeAssociation_165, new java.lang.Object[] {target}, -8758338492709473604L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeExtension(String extension) throws ServiceException, RemoteException {
		try {
			// Only the extension name is sent. addExtension sends three Strings.
			ref.invoke(this, $method_removeExtension_166, new java.lang.Object[] {extension}, -2243322018182452874L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		try {
			// removeItem sends the same single MetadataInterface as deleteItem. Only the handle
			// and the hash separate them.
			ref.invoke(this, $method_removeItem_167, new java.lang.Object[] {item}, 6453807741325920756L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * removeKeyword declares no ServiceException, so a ServiceException raised on the server
	 * arrives here as an UnexpectedException wrapping it.
	 */
	public void removeKeyword(String keyword) throws RemoteException {
		try {
			// Only RemoteException is declared, so ServiceException takes the final branch and is
			// wrapped.
			ref.invoke(this, $method_removeKeyword_168, new java.lang.Object[] {keyword}, -2945422562335956220L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The argument array must stay in declaration order, identities first and then permissions.
	 * The server unpacks the arguments by position for the method the hash selects.
	 */
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		try {
			ref.invoke(this, $method_removePermissions_169, new java.lang.Object[] {identities, permissions},
					-1430451686368349931L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeSubfolder(String folderName) throws ServiceException, RemoteException {
		try {
			// Only the folder name is sent. deleteSubfolder sends the same shape.
			ref.invoke(this, $method_removeSubfolder_170, new java.lang.Object[] {folderName}, -740700155480035133L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void removeUserAttribute(String name) throws ServiceException, RemoteException {
		try {
			// Only the attribute name is sent.
			ref.invoke(this, $method_removeUserAttribute_171, new java.lang.Object[] {name}, 8882137528149707820L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void rollback() throws ServiceException, RemoteException {
		try {
			// rollback sends no arguments and returns nothing.
			ref.invoke(this, $method_rollback_172, null, -2202008398766919932L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The key comes before the value in the array, matching the parameter order of the remote
	 * setAttribute.
	 */
	public void setAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			// Both parameters are Strings, so swapping key and value would compile and still reach
			// setAttribute.
			ref.invoke(this, $method_setAttribute_173, new java.lang.Object[] {key, value}, -2458388572954640062L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			// The whole Map is serialized, so every entry must be serializable.
			ref.invoke(this, $method_setAttributes_174, new java.lang.Object[] {attributes}, 8200640145628384533L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setCopyFrom(AnalyticalModelInterface model) throws ServiceException, RemoteException {
		try {
			// If model is an exported remote object, its stub is sent rather than a copy.
			ref.invoke(this, $method_setCopyFrom_175, new java.lang.Object[] {model}, -5580636247050860919L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * Like removeKeyword, setDescription has no ServiceException in its throws clause. Any checked
	 * failure other than RemoteException comes back wrapped in UnexpectedException.
	 */
	public void setDescription(String description) throws RemoteException {
		try {
			// A null description is marshalled as null. The server decides what it means.
			ref.invoke(this, $method_setDescription_176, new java.lang.Object[] {description}, 1187524813690193809L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setExpirationDate(Date expirationDate) throws ServiceException, RemoteException {
		try {
			// The Date is serialized, so later changes to the caller's Date do not reach the
			// server.
			ref.invoke(this, $method_setExpirationDate_177, new java.lang.Object[] {expirationDate}, -8048648816921293173L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setFolderType(String Type) throws ServiceException, RemoteException {
		try {
			// Sends the folder type String, the value getFolderType returns.
			ref.invoke(this, $method_setFolderType_178, new java.lang.Object[] {Type}, -7787676360753664499L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * IllegalStateException is unchecked. It leaves through the RuntimeException catch unchanged,
	 * so listing it in the throws clause has no effect on the catch chain.
	 */
	public void setGUID(String guid) throws IllegalStateException, RemoteException {
		try {
			ref.invoke(this, $method_setGUID_179, new java.lang.Object[] {guid}, -8022097097633271269L);
		} catch (RuntimeException ex) {
			// An IllegalStateException from the server is rethrown here as it is.
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setGeneralProperties(Map props) throws ServiceException, RemoteException {
		try {
			// The Map is sent to the handle resolved on MMMetadataInterface.
			ref.invoke(this, $method_setGeneralProperties_180, new java.lang.Object[] {props}, -2076829255794239846L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setKeywords(List keywords) throws ServiceException, RemoteException {
		try {
			// The List is serialized, so every keyword must be serializable.
			ref.invoke(this, $method_setKeywords_181, new java.lang.Object[] {keywords}, -1309350114524522354L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMAttribute(String key, String value) throws ServiceException, RemoteException {
		try {
			// Both parameters are Strings, so key must stay first.
			ref.invoke(this, $method_setMMAttribute_182, new java.lang.Object[] {key, value}, 1997335002187127042L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			// setMMAttributes and setMMUserAttributes share the single-Map shape.
			ref.invoke(this, $method_setMMAttributes_183, new java.lang.Object[] {attributes}, -3453512166758049412L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
		try {
			// Only the handle and the hash separate this call from setMMAttributes.
			ref.invoke(this, $method_setMMUserAttributes_184, new java.lang.Object[] {attributes}, -6103154828678073158L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelAlgorithm(String algorithm) throws ServiceException, RemoteException {
		try {
			// The algorithm is a single String argument.
			ref.invoke(this, $method_setModelAlgorithm_185, new java.lang.Object[] {algorithm}, -7458125299325738408L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelFunction(String function) throws ServiceException, RemoteException {
		try {
			// The function is a single String argument.
			ref.invoke(this, $method_setModelFunction_186, new java.lang.Object[] {function}, -808264258430679601L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelProjectVarMap(Map varMap) throws ServiceException, RemoteException {
		try {
			// The variable map is a single argument.
			ref.invoke(this, $method_setModelProjectVarMap_187, new java.lang.Object[] {varMap}, 3578100104315615462L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setModelTool(String modelTool) throws ServiceException, RemoteException {
		try {
			// The modelTool is a single String argument.
			ref.invoke(this, $method_setModelTool_188, new java.lang.Object[] {modelTool}, 835629781681201917L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * setName declares only RemoteException. A ServiceException from the server is therefore
	 * wrapped, while setOwner below passes it through directly.
	 */
	public void setName(String name) throws RemoteException {
		try {
			// A ServiceException from the server reaches the final branch and is wrapped in
			// UnexpectedException.
			ref.invoke(this, $method_setName_189, new java.lang.Object[] {name}, 1344297395548290975L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setOwner(String userId) throws ServiceException, RemoteException {
		try {
			// setOwner declares ServiceException, so it is rethrown as itself.
			ref.invoke(this, $method_setOwner_190, new java.lang.Object[] {userId}, -5252102759142200383L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setPermission(IdentityInterface id, PermissionInterface permission) throws ServiceException,
			RemoteException {
		try {
			// id goes first and permission second, matching the lookup.
			ref.invoke(this, $method_setPermission_191, new java.lang.Object[] {id, permission}, 3407969378909405818L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The throws clause lists RemoteException before ServiceException, but the catch order below
	 * is what decides how exceptions are handled. That order is the same as in the other wrappers.
	 */
	public void setProperties(Map properties) throws RemoteException, ServiceException {
		try {
			ref.invoke(this, $method_setProperties_192, new java.lang.Object[] {properties}, -4406590306618415332L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setPublishedDate(Date publishedDate) throws ServiceException, RemoteException {
		try {
			// The Date is serialized, so the server receives a copy.
			ref.invoke(this, $method_setPublishedDate_193, new java.lang.Object[] {publishedDate}, 2217682910737367650L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setRemarksList(List remarks) throws ServiceException, RemoteException {
		try {
			// The List is serialized, so every remark must be serializable.
			ref.invoke(this, $method_setRemarksList_194, new java.lang.Object[] {remarks}, 3751382643998809091L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * As with setGUID, IllegalStateException passes through the RuntimeException catch. Other
	 * checked failures except RemoteException become UnexpectedException.
	 */
	public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
		try {
			// If repository is an exported remote object, its stub is sent.
			ref.invoke(this, $method_setRepository_195, new java.lang.Object[] {repository}, -590793409437549854L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setScorecode(String scorecode) throws ServiceException, RemoteException {
		try {
			// The score code travels as one String.
			ref.invoke(this, $method_setScorecode_196, new java.lang.Object[] {scorecode}, 3309530902329721816L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void setUserProperties(Map properties) throws ServiceException, RemoteException {
		try {
			// The properties Map is sent as one argument.
			ref.invoke(this, $method_setUserProperties_197, new java.lang.Object[] {properties}, -2239297007928827940L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * startTransaction is the only wrapper in this class that returns a value. The remote result
	 * comes back as Object and is cast to MetadataInterface.
	 */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		try {
			java.lang.Object result = ref.invoke(this, $method_startTransaction_198, null, -689457942801763159L);
			// If the server returns a non-null object that is not a MetadataInterface, this cast
			// throws ClassCastException. That exception is raised inside the try, so the
			// RuntimeException catch rethrows it unwrapped. A null result casts without error and
			// is returned as null.
			return (MetadataInterface) result;
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * transactionEvent declares only RemoteException. Any checked exception the server raises
	 * other than RemoteException reaches the caller as an UnexpectedException.
	 */
	public void transactionEvent(MetadataInterface target) throws RemoteException {
		try {
			// Only RemoteException is declared, so a ServiceException is wrapped.
			ref.invoke(this, $method_transactionEvent_199, new java.lang.Object[] {target}, 8887735454357848532L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void uncheckout() throws ServiceException, RemoteException {
		try {
			// uncheckout sends no arguments and returns nothing.
			ref.invoke(this, $method_uncheckout_200, null, -5716341387863267811L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	public void update() throws ServiceException, RemoteException {
		try {
			// update sends no arguments and returns nothing.
			ref.invoke(this, $method_update_201, null, 1280084423979775606L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * The project is passed as the single argument. Validation runs on the server, and its failure
	 * surfaces as a ServiceException, which is rethrown unchanged.
	 */
	public void validateModelForProject(ProjectInterface project) throws ServiceException, RemoteException {
		try {
			// The project is sent, as its stub if it is an exported remote object.
			ref.invoke(this, $method_validateModelForProject_202, new java.lang.Object[] {project},
					-6624860172622393789L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

	/**
	 * version returns nothing to the caller. A null argument array is sent because the operation
	 * has no parameters.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			// version sends no arguments and ignores the value that invoke returns.
			ref.invoke(this, $method_version_203, null, 8832550225779068552L);
		} catch (RuntimeException ex) {
			throw ex;
		} catch (RemoteException ex) {
			throw ex;
		} catch (ServiceException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new UnexpectedException("undeclared checked exception", ex);
		}
	}

}
