package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteStub;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.RemarksInterface;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.util.List;
import java.util.Map;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import java.util.Comparator;
import java.util.Date;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

/**
 * Declared final, so no subclass can change how a call is forwarded. Extending RemoteStub provides
 * the protected ref field used by every method, and equals, hashCode and toString inherited from
 * RemoteObject work from that ref, so two stubs for the same remote object compare equal. The list
 * of implemented interfaces decides which types a caller can cast this stub to after receiving it
 * from the RMI runtime.
 */
public final class ScoringTask_Stub extends RemoteStub implements ScoringTaskInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{

	//--- Static variables ---//

	// cached reflective handles for the remote interface methods
	private static Method $method_add_0, $method_addAccessControl_1, $method_addAssociation_2, $method_addAttribute_3,
		$method_addAttributes_4, $method_addBinaryAttachment_5, $method_addBinaryFile_6,
		$method_addExtension_7, $method_addHistory_8, $method_addItem_9, $method_addKeyword_10, $method_addNewItem_11,
		$method_addNote_12, $method_addPermissions_13, $method_addRemark_14, $method_addSubfolder_15, $method_addTextAttachment_16,
		$method_addTextFile_17, $method_addTransactionListener_18,
		$method_checkin_19, $method_checkout_20, $method_clearInputDataMap_21, $method_clearOutputDataMap_22,
		$method_commit_23, $method_copyTo_24, $method_delete_25, $method_deleteAttribute_26, $method_deleteAttributes_27,
		$method_deleteItem_28, $method_deleteSubfolder_29, $method_findInputDataMapEntry_30,
		$method_findOutputDataMapEntry_31, $method_findParentLifecycle_32, $method_findParentProject_33, $method_findParentVersion_34,
		$method_generateCode_35, $method_generatePreCodeAssignments_36, $method_getAccessControls_37,
		$method_getAssociatedObjects_38, $method_getAttachmentContent_39, $method_getAttribute_40, $method_getAttributes_41,
		$method_getBinaryAttachment_42, $method_getBinaryFile_43, $method_getComparator_44, $method_getContent_45,
		$method_getContentItems_46, $method_getCreateDate_47, $method_getCreationDate_48, $method_getDescription_49, $method_getEntityKey_50,
		$method_getEntityURL_51, $method_getExtensions_52, $method_getFolderType_53, $method_getFrequency_54,
		$method_getGUID_55, $method_getGeneralProperties_56, $method_getHistory_57,
		$method_getHistoryAsString_58, $method_getIdentities_59, $method_getInputDSKey_60, $method_getInputDSMap_61, $method_getInputDSName_62,
		$method_getItem_63, $method_getItemByClass_64, $method_getItemByType_65, $method_getItems_66,
		$method_getItemsByClass_67, $method_getItemsByType_68, $method_getKeywords_69, $method_getLastTransformedBy_70, $method_getLastTransformedDate_71,
		$method_getMMAttribute_72, $method_getMMAttributes_73, $method_getMMPath_74,
		$method_getMMPath_75, $method_getMMUserAttributes_76, $method_getMmModelLibStmt_77,
		$method_getMmSourceLibRef_78, $method_getMmSourceLibStmt_79, $method_getMmTargetLibRef_80, $method_getMmTargetLibStmt_81,
		$method_getModel_82, $method_getModelId_83, $method_getModelIds_84, $method_getModelName_85, $method_getModelNames_86, $method_getModels_87,
		$method_getModifyDate_88, $method_getName_89, $method_getNote_90, $method_getNoteAsString_91, $method_getNotes_92,
		$method_getNumberOfObs_93, $method_getOutputDBTableName_94, $method_getOutputDSKey_95,
		$method_getOutputDSMap_96, $method_getOutputDSName_97, $method_getOwner_98, $method_getParent_99, $method_getParentPath_100, $method_getParents_101, $method_getPath_102,
		$method_getPath_103, $method_getPathUrl_104, $method_getPathUrl_105, $method_getPaths_106, $method_getPermission_107,
		$method_getPermissions_108, $method_getPermissions_109, $method_getPostCode_110, $method_getProperties_113;

	// cached Class objects for the remote interfaces and parameter types used in the lookups
	static Class class$com$sas$services$information$metadata$MetadataInterface,
		class$com$sas$services$information$metadata$AccessControlEntryInterface,
		class$com$sas$analytics$modelmanager$metadata$MMFolderInterface,
		class$java$lang$String, class$java$util$Map, class$java$util$List, class$java$lang$Class, class$java$lang$Throwable,
		class$com$sas$io$InputStreamAdapter, class$com$sas$io$ReaderAdapter,
		class$com$sas$services$information$metadata$FolderInterface,
		class$com$sas$services$information$metadata$RemarksInterface,
		class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface,
		class$com$sas$analytics$modelmanager$metadata$TransformationInterface,
		class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface,
		class$com$sas$services$information$metadata$IdentityInterface,
		class$com$sas$services$security$PermissionInterface,
		array$Ljava$lang$String,
		class$com$sas$services$information$metadata$SASLibraryInterface,
		class$com$sas$services$information$metadata$PhysicalTableInterface,
		class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface,
		class$com$sas$services$information$RepositoryInterface;

	/**
	 * Runs once, when the class is initialized and before any instance can be used. A failed
	 * lookup therefore surfaces at the first use of ScoringTask_Stub rather than at the first call
	 * of the affected method.
	 */
	static
	{
		// One try block spans every lookup, so a single missing or renamed remote method aborts
		// initialization of the whole class. Any lookup added later should go inside this block.
		try
		{

			// generate all the corresponding Method objects relating to this class of Stub

			$method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[]{}	);
			// Resolved on MetadataInterface with one AccessControlEntryInterface parameter.
			// getMethod matches parameter types exactly, so an interface that declared the
			// parameter as a supertype or subtype would make this line throw
			// NoSuchMethodException.
			$method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))}	);
			// The owning interface here is MMFolderInterface, while MetadataInterface only
			// supplies the parameter type. getMethod also searches superinterfaces, so the
			// interface named as owner only needs to expose the method, not declare it itself.
			$method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// The two String entries come from the same cached field: the first test loads
			// java.lang.String through class$ if needed and stores it, and the second test then
			// finds it set. Class.forName therefore runs at most once for each cached type.
			$method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Only the erased class java.util.Map takes part in matching. Generic type arguments
			// on the interface's parameter would make no difference to this lookup.
			$method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// Takes (InputStreamAdapter, String, Map). InputStreamAdapter comes from com.ralnoro.io, a
			// different package from the metadata interfaces, and its name string must match that
			// package.
			$method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[]{class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// Boolean.TYPE is the primitive boolean class. Using the Boolean wrapper class instead
			// would not match a boolean parameter and the lookup would fail. addBinaryFile below
			// boxes its boolean argument to satisfy the Object array.
			$method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[]{class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),Boolean.TYPE}	);
			// The three String parameters line up with extensionName, value and description in the
			// addExtension forwarder below. getMethod compares positions, but names play no part
			// in the match.
			$method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Resolved on MMFolderInterface with two Strings. The addHistory forwarder below
			// passes action first and description second in the same order.
			$method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);

			// Resolved on FolderInterface, the generic folder contract, with a MetadataInterface
			// parameter. addItem below forwards its single item through this handle.
			$method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// Single String parameter on MetadataInterface. It is paired with addKeyword, which
			// forwards one keyword per call.
			$method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Resolved on FolderInterface with two Strings. The addNewItem forwarder passes name
			// first and type second and casts the reply to MetadataInterface.
			$method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Resolved on MMFolderInterface with one String parameter. addNote is forwarded
			// through this handle.
			$method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Two List parameters, matched by the erased List class. The addPermissions forwarder
			// sends identities first and permissions second in this order.
			$method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// RemarksInterface is loaded from the metadata package and cached in its own field the
			// first time this line runs. It is the only lookup that uses it.
			$method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[]{class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))}	);
			// FolderInterface is both the owner and the parameter type. The same cached field
			// serves both places once the owner test has loaded it.
			$method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))}	);
			// Takes (ReaderAdapter, String, Map). ReaderAdapter is in com.ralnoro.io. It is the
			// character counterpart of addBinaryAttachment, which takes an InputStreamAdapter.
			$method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[]{class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// Mirrors addBinaryFile with a ReaderAdapter in place of an InputStreamAdapter and a
			// primitive boolean overwrite flag as the third parameter.
			$method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[]{class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),Boolean.TYPE}	);
			// Takes a MetadataInterface parameter. The addTransactionListener forwarder declares
			// only RemoteException, so its catch list differs from most of the others.
			$method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);

			// An empty Class array selects the no-argument form of checkin. Class.getMethod would
			// also treat null as an empty array.
			$method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[]{}	);
			// No-argument lookup on MetadataInterface. checkout is forwarded through this handle
			// with a null argument array.
			$method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[]{}	);
			// The first lookup made on ScoringTaskInterface. Loading that interface here caches it
			// for every later ScoringTaskInterface line.
			$method_clearInputDataMap_21 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("clearInputDataMap", new Class[]{}	);
			// No-argument lookup on ScoringTaskInterface. It is paired with clearOutputDataMap,
			// the output-side counterpart of the line above.
			$method_clearOutputDataMap_22 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("clearOutputDataMap", new Class[]{}	);
			// No-argument lookup on MetadataInterface. commit is forwarded through this handle.
			$method_commit_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[]{}	);
			// Parameter order is FolderInterface then String. The copyTo forwarder passes folder
			// then name and casts the reply to MetadataInterface.
			$method_copyTo_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MetadataInterface. delete is forwarded through this handle.
			$method_delete_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[]{}	);
			// A single String parameter selects deleteAttribute. The plural form on the next line
			// takes a List instead.
			$method_deleteAttribute_26 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The List-parameter form, paired with deleteAttributes(List names).
			$method_deleteAttributes_27 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// Resolved on FolderInterface with a MetadataInterface parameter. It is paired with
			// deleteItem.
			$method_deleteItem_28 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// Resolved on FolderInterface with a String parameter. deleteSubfolder forwards the
			// subfolder name through this handle.
			$method_deleteSubfolder_29 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on ScoringTaskInterface. The matching forwarder declares only
			// RemoteException.
			$method_findInputDataMapEntry_30 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("findInputDataMapEntry", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The output-side counterpart of findInputDataMapEntry, with the same single String
			// parameter.
			$method_findOutputDataMapEntry_31 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("findOutputDataMapEntry", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The three findParent lookups take no parameters and are all resolved on
			// MMFolderInterface. They differ only in the return type the forwarders cast to.
			$method_findParentLifecycle_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[]{}	);
			// No-argument lookup on MMFolderInterface. The forwarder casts its reply to
			// ProjectInterface.
			$method_findParentProject_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[]{}	);
			// No-argument lookup on MMFolderInterface. The forwarder casts its reply to
			// VersionInterface.
			$method_findParentVersion_34 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[]{}	);
			// The first lookup on TransformationInterface, which loads and caches that interface.
			// The Method returned reports as its declaring class whichever interface actually
			// declares generateCode, which may differ from the one named here.
			$method_generateCode_35 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("generateCode", new Class[]{}	);
			// No-argument lookup on ScoringTaskInterface. The forwarder casts its reply to String.
			$method_generatePreCodeAssignments_36 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("generatePreCodeAssignments", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to List.
			$method_getAccessControls_37 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[]{}	);
			// String parameter on MMFolderInterface. The forwarder passes it as the type filter.
			$method_getAssociatedObjects_38 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MMFolderInterface. The forwarder also lets FileNotFoundException
			// through unchanged.
			$method_getAttachmentContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Single String parameter. The reply is cast to String by the getAttribute forwarder.
			$method_getAttribute_40 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument form. The reply is cast to Map by the getAttributes forwarder.
			$method_getAttributes_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[]{}	);
			// String parameter on MMFolderInterface. Paired with getBinaryAttachment, whose reply
			// is cast to InputStream.
			$method_getBinaryAttachment_42 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MMFolderInterface. Paired with getBinaryFile, whose reply is
			// cast to InputStream.
			$method_getBinaryFile_43 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The first lookup on MMMetadataInterface, which loads and caches it for
			// getGeneralProperties and setGeneralProperties as well.
			$method_getComparator_44 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[]{}	);
			// String parameter on MMFolderInterface. The forwarder passes a path and casts the
			// reply to ContentInterface.
			$method_getContent_45 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Primitive boolean parameter, matched through Boolean.TYPE. The forwarder boxes its
			// recursive flag before sending.
			$method_getContentItems_46 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[]{Boolean.TYPE}	);
			// getCreateDate on MetadataInterface and getCreationDate on the next line are distinct
			// methods with distinct handles. Their forwarders cast to Date and Long respectively.
			$method_getCreateDate_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[]{}	);
			// Resolved on ScoringTaskInterface, not MetadataInterface. It must not be confused
			// with getCreateDate on the line above.
			$method_getCreationDate_48 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getCreationDate", new Class[]{}	);
			// No-argument lookup. The getDescription forwarder declares only RemoteException.
			$method_getDescription_49 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[]{}	);
			// No-argument lookup on MetadataInterface. Its forwarder declares
			// IllegalStateException, which needs no catch clause of its own because it is
			// unchecked.
			$method_getEntityKey_50 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to String.
			$method_getEntityURL_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to List.
			$method_getExtensions_52 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[]{}	);
			// No-argument lookup on FolderInterface, the generic folder contract. The forwarder
			// casts its reply to String.
			$method_getFolderType_53 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[]{}	);
			// No-argument lookup on TransformationInterface. The forwarder casts its reply to
			// Frequency.
			$method_getFrequency_54 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getFrequency", new Class[]{}	);
			// No-argument lookup on MetadataInterface. Paired with getGUID; setGUID further down
			// takes a String.
			$method_getGUID_55 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[]{}	);
			// No-argument lookup on MMMetadataInterface. The forwarder casts its reply to Map.
			$method_getGeneralProperties_56 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[]{}	);
			// getHistory and getHistoryAsString on the next line are separate no-argument methods.
			// One reply is cast to List, the other to String.
			$method_getHistory_57 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[]{}	);
			$method_getHistoryAsString_58 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to List.
			$method_getIdentities_59 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[]{}	);
			// The three getInputDS lookups take no parameters and are resolved on
			// ScoringTaskInterface. Their forwarders cast to String, Map and String.
			$method_getInputDSKey_60 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getInputDSKey", new Class[]{}	);
			$method_getInputDSMap_61 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getInputDSMap", new Class[]{}	);
			$method_getInputDSName_62 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getInputDSName", new Class[]{}	);
			// Single String parameter on FolderInterface. The forwarder passes it as a path.
			$method_getItem_63 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Parameter types are String and java.lang.Class. The forwarder sends a Class object
			// as an argument, which RMI serializes by its class description.
			$method_getItemByClass_64 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))}	);
			// Two Strings on FolderInterface. The forwarder passes the name and a type string.
			$method_getItemByType_65 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The no-argument listing form. The filtered forms follow on the next lines.
			$method_getItems_66 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[]{}	);
			// Single Class parameter. Paired with getItemsByClass(Class itemClass).
			$method_getItemsByClass_67 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[]{class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))}	);
			// Single String parameter. Paired with getItemsByType(String type).
			$method_getItemsByType_68 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MetadataInterface. The getKeywords forwarder declares only
			// RemoteException.
			$method_getKeywords_69 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[]{}	);
			// No-argument lookup on TransformationInterface. The forwarder casts its reply to
			// String.
			$method_getLastTransformedBy_70 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedBy", new Class[]{}	);
			// No-argument lookup on TransformationInterface. The forwarder casts its reply to
			// Long.
			$method_getLastTransformedDate_71 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getLastTransformedDate", new Class[]{}	);
			// Single String parameter on MMFolderInterface. The plural no-argument form follows on
			// the next line.
			$method_getMMAttribute_72 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			$method_getMMAttributes_73 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[]{}	);
			// getMMPath is overloaded. The empty parameter array here and the String array on the
			// next line pick the two forms apart, and each forwarder must use the handle that
			// matches its own signature.
			$method_getMMPath_74 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{}	);
			// The String overload of getMMPath, paired with getMMPath(String folderStructure),
			// which declares only RemoteException.
			$method_getMMPath_75 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MMFolderInterface. The forwarder casts its reply to Map.
			$method_getMMUserAttributes_76 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[]{}	);
			// The five getMm lookups from here are no-argument methods on ScoringTaskInterface.
			// Each forwarder casts its reply to String.
			$method_getMmModelLibStmt_77 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getMmModelLibStmt", new Class[]{}	);
			$method_getMmSourceLibRef_78 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getMmSourceLibRef", new Class[]{}	);
			$method_getMmSourceLibStmt_79 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getMmSourceLibStmt", new Class[]{}	);
			$method_getMmTargetLibRef_80 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getMmTargetLibRef", new Class[]{}	);
			$method_getMmTargetLibStmt_81 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getMmTargetLibStmt", new Class[]{}	);
			// No-argument lookup on ScoringTaskInterface. The forwarder casts its reply to
			// AnalyticalModelInterface.
			$method_getModel_82 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getModel", new Class[]{}	);
			// getModelId is resolved on ScoringTaskInterface and getModelIds on the next line on
			// TransformationInterface. They are separate methods with separate handles.
			$method_getModelId_83 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getModelId", new Class[]{}	);
			$method_getModelIds_84 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelIds", new Class[]{}	);
			// Same split as the ids: getModelName comes from ScoringTaskInterface, while
			// getModelNames and getModels come from TransformationInterface.
			$method_getModelName_85 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getModelName", new Class[]{}	);
			$method_getModelNames_86 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModelNames", new Class[]{}	);
			$method_getModels_87 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getModels", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to Date.
			$method_getModifyDate_88 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[]{}	);
			// No-argument lookup on MetadataInterface. Paired with getName, which declares only
			// RemoteException.
			$method_getName_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[]{}	);
			// getNote and getNoteAsString take no parameters and are resolved on
			// MMFolderInterface. getNotes on ScoringTaskInterface, two lines down, is a separate
			// method.
			$method_getNote_90 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[]{}	);
			$method_getNoteAsString_91 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[]{}	);
			// getNotes is resolved on ScoringTaskInterface. Its forwarder casts the reply to
			// String, whereas getNote on MMFolderInterface casts to List.
			$method_getNotes_92 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getNotes", new Class[]{}	);
			// The lookups from here through getOutputDSName are no-argument methods on
			// ScoringTaskInterface. Their forwarders declare only RemoteException.
			$method_getNumberOfObs_93 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getNumberOfObs", new Class[]{}	);
			$method_getOutputDBTableName_94 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getOutputDBTableName", new Class[]{}	);
			$method_getOutputDSKey_95 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getOutputDSKey", new Class[]{}	);
			$method_getOutputDSMap_96 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getOutputDSMap", new Class[]{}	);
			$method_getOutputDSName_97 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getOutputDSName", new Class[]{}	);
			// No-argument lookup on MMFolderInterface. setOwner further down is its
			// String-parameter counterpart.
			$method_getOwner_98 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[]{}	);
			// No-argument lookup on FolderInterface. The forwarder casts its reply to
			// FolderInterface.
			$method_getParent_99 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[]{}	);
			// String parameter on MetadataInterface. The forwarder passes a path.
			$method_getParentPath_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to List.
			$method_getParents_101 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[]{}	);
			// getPath has two overloads on two interfaces. The no-argument form is taken from
			// FolderInterface and the String form on the next line from MetadataInterface.
			$method_getPath_102 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[]{}	);
			// The String overload of getPath. Its forwarder, unlike the no-argument one, also lets
			// ServiceException through.
			$method_getPath_103 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// getPathUrl overloads are separated by parameter list alone, with an empty array here
			// and a single String on the next line. Both are resolved on MetadataInterface.
			$method_getPathUrl_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{}	);
			$method_getPathUrl_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MetadataInterface. The forwarder casts its reply to List.
			$method_getPaths_106 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Takes (IdentityInterface, PermissionInterface). PermissionInterface comes from
			// com.ralnoro.services.security, not from the metadata package.
			$method_getPermission_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))}	);
			// The getPermissions overload taking only an IdentityInterface. The next line adds a
			// String array parameter.
			$method_getPermissions_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))}	);
			// The array parameter type is loaded by its JVM descriptor, so Class.forName returns
			// the class of String[]. A plain "java.lang.String" here would select no method.
			$method_getPermissions_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))}	);
			// getPostCode and getPreCode on the next line are no-argument methods on
			// TransformationInterface. setPostCode and setPreCode further down take a String.
			$method_getPostCode_110 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPostCode", new Class[]{}	);
			$method_getPreCode_111 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getPreCode", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to List.
			$method_getPreviousVersionNames_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[]{}	);
			// Both getProperties and getPropertyTemplateName are no-argument methods on
			// MMFolderInterface.
			$method_getProperties_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[]{}	);
			$method_getPropertyTemplateName_114 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[]{}	);
			// No-argument lookup on MetadataInterface. setRemarksList further down is its
			// List-parameter counterpart.
			$method_getRemarksList_115 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[]{}	);
			// The four repository-related lookups here take no parameters and are resolved on
			// MetadataInterface. Their forwarders differ in declared exceptions and return casts.
			$method_getReposId_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[]{}	);
			$method_getReposKey_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[]{}	);
			$method_getRepository_118 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[]{}	);
			$method_getRepositoryEntity_119 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[]{}	);
			// The three SAS lookups take no parameters and are resolved on
			// TransformationInterface. Each forwarder casts its reply to String.
			$method_getSASCode_120 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASCode", new Class[]{}	);
			$method_getSASLog_121 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASLog", new Class[]{}	);
			$method_getSASOutput_122 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getSASOutput", new Class[]{}	);
			// Both scoring-task type lookups take no parameters and are resolved on
			// ScoringTaskInterface. Their forwarders cast to ScoringTaskType.
			$method_getScoringTaskExecutionType_123 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getScoringTaskExecutionType", new Class[]{}	);
			$method_getScoringTaskType_124 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("getScoringTaskType", new Class[]{}	);
			// No-argument lookup on TransformationInterface. The forwarder casts its reply to
			// String.
			$method_getServerName_125 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getServerName", new Class[]{}	);
			// String parameter on FolderInterface. The forwarder casts its reply to
			// FolderInterface.
			$method_getSubfolder_126 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// getSubfolders has overloads on two interfaces: no parameters on FolderInterface
			// here, and a primitive boolean on MMFolderInterface on the next line.
			$method_getSubfolders_127 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[]{}	);
			// Matched through Boolean.TYPE. The forwarder boxes its recursive flag before sending.
			$method_getSubfolders_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[]{Boolean.TYPE}	);
			// getTextAttachment and getTextFile take one String each and are resolved on
			// MMFolderInterface. Both forwarders also let UnsupportedEncodingException through.
			$method_getTextAttachment_129 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			$method_getTextFile_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MetadataInterface. The forwarder unboxes the reply into a
			// primitive int.
			$method_getTrackingId_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[]{}	);
			// No-argument lookup on TransformationInterface. The forwarder casts its reply to
			// List.
			$method_getTransformationCode_132 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("getTransformationCode", new Class[]{}	);
			// No-argument lookup on MetadataInterface. The forwarder casts its reply to String.
			$method_getType_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[]{}	);
			// No-argument lookup on MMFolderInterface. The forwarder casts its reply to Map.
			$method_getUserProperties_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[]{}	);
			// getVersion takes a String, while version near the end takes nothing. They are
			// separate methods with separate handles.
			$method_getVersion_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MetadataInterface. The forwarder unboxes the reply into a
			// primitive boolean.
			$method_isAuthorized_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Integer.TYPE stands for a primitive int first parameter. The forwarder wraps the
			// level in an Integer for the argument array.
			$method_isLoggingEnabled_137 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Four parameters: primitive int, two Strings and a Throwable. The forwarder passes
			// level, category, message and error in that order.
			$method_logMessage_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[]{Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))}	);
			// String parameter on FolderInterface. The forwarder casts its reply to
			// FolderInterface.
			$method_makeSubfolder_139 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The two map lookups share the shape int, String, String. They are told apart only by
			// name.
			$method_mapNameToFilesystem_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			$method_mapUrlToFilesystem_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE,class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// FolderInterface parameter on MetadataInterface. The forwarder passes the target
			// folder.
			$method_moveTo_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[]{class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))}	);
			// No-argument lookup on MetadataInterface. The forwarder returns its reply as an
			// Object.
			$method_newServiceObject_143 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[]{}	);
			// No-argument lookup on MetadataInterface. refresh is forwarded through this handle.
			$method_refresh_144 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[]{}	);
			// AccessControlEntryInterface parameter. It is the removal counterpart of
			// addAccessControl.
			$method_removeAccessControl_145 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[]{class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))}	);
			// MetadataInterface parameter on MMFolderInterface. It is the removal counterpart of
			// addAssociation.
			$method_removeAssociation_146 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// String parameter on MetadataInterface. The forwarder passes the extension name.
			$method_removeExtension_147 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// removeItem here and deleteItem earlier both take a MetadataInterface on
			// FolderInterface. They are distinct remote methods with distinct handles.
			$method_removeItem_148 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// String parameter on MetadataInterface. The removeKeyword forwarder declares only
			// RemoteException.
			$method_removeKeyword_149 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Two List parameters, matching the shape of addPermissions.
			$method_removePermissions_150 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// removeSubfolder and deleteSubfolder both take a String on FolderInterface. They are
			// separate remote methods.
			$method_removeSubfolder_151 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MMFolderInterface. The forwarder passes the attribute name.
			$method_removeUserAttribute_152 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// No-argument lookup on MetadataInterface. rollback is forwarded through this handle.
			$method_rollback_153 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[]{}	);
			// Two Strings on MetadataInterface. The forwarder passes key then value.
			$method_setAttribute_154 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);

			// Map parameter on MetadataInterface. The forwarder passes the attributes map.
			$method_setAttributes_155 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// String parameter on MetadataInterface. The setDescription forwarder declares only
			// RemoteException.
			$method_setDescription_156 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on FolderInterface. The forwarder passes the folder type.
			$method_setFolderType_157 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// String parameter on MetadataInterface. Its forwarder declares IllegalStateException,
			// which is unchecked.
			$method_setGUID_158 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Map parameter on MMMetadataInterface. It is the write counterpart of
			// getGeneralProperties.
			$method_setGeneralProperties_159 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// The first use of the library and table types, which are loaded and cached here and
			// reused by setOutputDS.
			$method_setInputDS_160 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("setInputDS", new Class[]{class$com$sas$services$information$metadata$SASLibraryInterface != null ? class$com$sas$services$information$metadata$SASLibraryInterface : (class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface")),class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))}	);
			// Two List parameters on ScoringTaskInterface. The forwarder passes columnList then
			// roleList.
			$method_setInputDataMap_161 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("setInputDataMap", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// List parameter on MetadataInterface. It is the bulk counterpart of addKeyword.
			$method_setKeywords_162 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// setMMAttribute takes two Strings, while setMMAttributes and setMMUserAttributes on
			// the next lines each take one Map.
			$method_setMMAttribute_163 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")),class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			$method_setMMAttributes_164 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			$method_setMMUserAttributes_165 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// AnalyticalModelInterface comes from the model subpackage, and its name string must
			// keep that subpackage.
			$method_setModel_166 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("setModel", new Class[]{class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface != null ? class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface : (class$com$sas$analytics$modelmanager$metadata$model$AnalyticalModelInterface = class$("com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface"))}	);
			// List parameter on TransformationInterface. The forwarder passes the list of models.
			$method_setModels_167 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setModels", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// String parameter on MetadataInterface. The setName forwarder declares only
			// RemoteException.
			$method_setName_168 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Same parameter shape as setInputDS and reuses the cached library and table classes.
			$method_setOutputDS_169 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("setOutputDS", new Class[]{class$com$sas$services$information$metadata$SASLibraryInterface != null ? class$com$sas$services$information$metadata$SASLibraryInterface : (class$com$sas$services$information$metadata$SASLibraryInterface = class$("com.ralnoro.services.information.metadata.SASLibraryInterface")),class$com$sas$services$information$metadata$PhysicalTableInterface != null ? class$com$sas$services$information$metadata$PhysicalTableInterface : (class$com$sas$services$information$metadata$PhysicalTableInterface = class$("com.ralnoro.services.information.metadata.PhysicalTableInterface"))}	);
			// Two List parameters on ScoringTaskInterface. The forwarder passes columnList then
			// roleList.
			$method_setOutputDataMap_170 = (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface != null ? class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface : (class$com$sas$analytics$modelmanager$metadata$ScoringTaskInterface = class$("com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface"))).getMethod("setOutputDataMap", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")),class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// String parameter on MMFolderInterface. The forwarder passes it as a uri.
			$method_setOwner_171 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// The same IdentityInterface and PermissionInterface pair as getPermission, reusing
			// both cached classes.
			$method_setPermission_172 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[]{class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")),class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))}	);
			// The String setters for the post code and pre code, both resolved on
			// TransformationInterface.
			$method_setPostCode_173 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPostCode", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			$method_setPreCode_174 = (class$com$sas$analytics$modelmanager$metadata$TransformationInterface != null ? class$com$sas$analytics$modelmanager$metadata$TransformationInterface : (class$com$sas$analytics$modelmanager$metadata$TransformationInterface = class$("com.ralnoro.analytics.modelmanager.metadata.TransformationInterface"))).getMethod("setPreCode", new Class[]{class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))}	);
			// Map parameter on MMFolderInterface. The setProperties forwarder lists
			// RemoteException before ServiceException.
			$method_setProperties_175 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// List parameter on MetadataInterface. The forwarder passes the remarks list.
			$method_setRemarksList_176 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[]{class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))}	);
			// RepositoryInterface is in com.ralnoro.services.information, one level above the metadata
			// package. The name string must keep that shorter package.
			$method_setRepository_177 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[]{class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))}	);
			// Map parameter on MMFolderInterface. The forwarder passes the user properties map.
			$method_setUserProperties_178 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[]{class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))}	);
			// No-argument lookup. The forwarder casts its reply to MetadataInterface.
			$method_startTransaction_179 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[]{}	);
			// MetadataInterface parameter. Its forwarder declares only RemoteException.
			$method_transactionEvent_180 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[]{class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))}	);
			// The three no-argument lookups uncheckout, update and version close the block on
			// MetadataInterface.
			$method_uncheckout_181 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[]{}	);
			$method_update_182 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[]{}	);
			$method_version_183 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[]{}	);

		}
		catch (NoSuchMethodException e)
		{

			// Only NoSuchMethodException is converted here. A NoClassDefFoundError from class$
			// escapes as is, and a SecurityException from getMethod ends up wrapped by the JVM in
			// ExceptionInInitializerError. Because NoSuchMethodError is itself an Error, the JVM
			// throws it unchanged on the access that triggered initialization, and later uses of
			// the class then fail with NoClassDefFoundError.
			throw new NoSuchMethodError("stub class initialization failed");

		}

	}


    /**
     * The RMI runtime creates a _Stub class reflectively through a constructor taking a single
     * RemoteRef, so this signature must stay as it is.
     */
    public ScoringTask_Stub(RemoteRef ref) {
        // RemoteStub stores the reference in the protected field ref, which every forwarder reads.
        // A null ref would make each call fail with NullPointerException, passed on through the
        // RuntimeException clause.
        super(ref);
    }

    public void add() throws ServiceException, RemoteException {
        try {
            // The null argument array stands for a call with no parameters. The long literal is
            // the operation hash that RemoteRef.invoke takes to identify the method, and it stays
            // paired with $method_add_0; the receiving side uses it to select the operation. The
            // reply of a void method is ignored.
            ref.invoke(this, $method_add_0, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            // Caught first so that unchecked exceptions, including a ClassCastException raised by
            // a reply cast inside the try, reach the caller unchanged instead of being wrapped by
            // the last clause.
            throw e;
        } catch (RemoteException e) {
            // RemoteException covers transport and marshalling failures as well as remote-side
            // failures, and is declared, so it is rethrown as is.
            throw e;
        } catch (ServiceException e) {
            // ServiceException is a declared checked exception of the remote method, so it passes
            // through unwrapped.
            throw e;
        } catch (Exception e) {
            // Any other checked exception is not declared by this method and could not be
            // rethrown, so it is wrapped with the original kept as cause. This clause must stay
            // last, since a narrower catch after it would not compile.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
        try {
            // The single entry is marshalled by RMI, so the entry object must be serializable or
            // an exported remote object for the call to succeed.
            ref.invoke(this, $method_addAccessControl_1, new Object[]{entry}, -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            // Forwarded through the MMFolderInterface handle looked up in the static block; only
            // the handle and its hash tie this call to a remote method.
            ref.invoke(this, $method_addAssociation_2, new Object[]{obj}, 2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttribute(String name, String value) throws ServiceException, RemoteException {
        try {
            // Arguments are placed in the order of the looked-up parameter types, name then value.
            // Swapping them would still compile but send them swapped.
            ref.invoke(this, $method_addAttribute_3, new Object[]{name, value}, 761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // The map itself is serialized and sent, so the remote side works on a copy. Changes
            // it makes do not show in the caller's map.
            ref.invoke(this, $method_addAttributes_4, new Object[]{attributes}, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // A null reply casts to null without error. A reply of another type raises
            // ClassCastException inside the try, which the RuntimeException clause passes on.
            Object result = ref.invoke(this, $method_addBinaryAttachment_5, new Object[]{in, name, userProperties}, 4106001021889715555L);
            // The cast happens inside the try so that a type mismatch is covered by the same catch
            // list as the call.
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // The primitive overwrite flag is boxed because the argument array holds objects only.
            // The handle's Boolean.TYPE parameter marks it as a boolean.
            Object result = ref.invoke(this, $method_addBinaryFile_6, new Object[]{in, name, new Boolean(overwrite)}, -2106243489415381816L);
            // The returned ContentInterface is whatever the remote side sends, either a serialized
            // copy or another stub.
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addExtension(String extensionName, String value, String description) throws ServiceException, RemoteException {
        try {
            // Three arguments in the order extensionName, value, description, matching the three
            // String parameters of the handle.
            ref.invoke(this, $method_addExtension_7, new Object[]{extensionName, value, description}, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addHistory(String action, String description) throws ServiceException, RemoteException {
        try {
            // action goes first and description second, matching the handle's two String
            // parameters.
            ref.invoke(this, $method_addHistory_8, new Object[]{action, description}, 1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            // Forwarded through the FolderInterface handle; the item travels as a serialized copy
            // or as a stub if it is itself remote.
            ref.invoke(this, $method_addItem_9, new Object[]{item}, 1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addKeyword(String keyword) throws ServiceException, RemoteException {
        try {
            // One keyword per call; the bulk form is setKeywords.
            ref.invoke(this, $method_addKeyword_10, new Object[]{keyword}, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
        try {
            // The reply is the item the remote side returns for the given name and type, cast to
            // MetadataInterface below.
            Object result = ref.invoke(this, $method_addNewItem_11, new Object[]{name, type}, -4082275052932016335L);
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            // One note string per call.
            ref.invoke(this, $method_addNote_12, new Object[]{note}, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // identities then permissions, in the order of the handle's two List parameters.
            ref.invoke(this, $method_addPermissions_13, new Object[]{identities, permissions}, 4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
        try {
            // The remark must be marshallable like any other RMI argument.
            ref.invoke(this, $method_addRemark_14, new Object[]{remark}, 1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
        try {
            // Forwarded through the FolderInterface handle that also takes a FolderInterface
            // parameter.
            ref.invoke(this, $method_addSubfolder_15, new Object[]{folder}, -2299804324852573816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // Mirrors addBinaryAttachment with a ReaderAdapter in place of an InputStreamAdapter.
            Object result = ref.invoke(this, $method_addTextAttachment_16, new Object[]{in, name, userProperties}, 7153395595760515994L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // As in addBinaryFile, the overwrite flag is boxed before being placed in the array.
            Object result = ref.invoke(this, $method_addTextFile_17, new Object[]{in, name, new Boolean(overwrite)}, 6254390870076034583L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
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
     * Only RemoteException is declared, so the catch list has no ServiceException clause, and a
     * ServiceException arriving here would be wrapped in UnexpectedException.
     */
    public void addTransactionListener(MetadataInterface listener) throws RemoteException {
        try {
            // Forwarded with the listener as the only argument.
            ref.invoke(this, $method_addTransactionListener_18, new Object[]{listener}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Reached for any checked exception other than RemoteException, ServiceException
            // included for this method.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkin() throws ServiceException, RemoteException {
        try {
            // A no-argument call, so null is passed as the argument array.
            ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void checkout() throws ServiceException, RemoteException {
        try {
            // A no-argument call with the same exception handling as checkin.
            ref.invoke(this, $method_checkout_20, null, 6153307880765361497L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class class$(String className) {
        // Called only from the static initializer, where a checked ClassNotFoundException could
        // not escape, so it is converted to an Error.
        try {
            // Class.forName here resolves the name through the class loader that defined
            // ScoringTask_Stub.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message of the ClassNotFoundException is carried over to the error; the
            // original exception is not attached as its cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void clearInputDataMap() throws ServiceException, RemoteException {
        try {
            // A no-argument call forwarded through the ScoringTaskInterface handle.
            ref.invoke(this, $method_clearInputDataMap_21, null, -8681621163783335450L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void clearOutputDataMap() throws ServiceException, RemoteException {
        try {
            // The output-side counterpart of clearInputDataMap, with the same catch list.
            ref.invoke(this, $method_clearOutputDataMap_22, null, 3040525654017357302L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void commit() throws ServiceException, RemoteException {
        try {
            // A no-argument call; any effect happens on the remote object.
            ref.invoke(this, $method_commit_23, null, 8461082169793485964L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
        try {
            // folder then name, matching the FolderInterface and String parameters of the handle.
            Object result = ref.invoke(this, $method_copyTo_24, new Object[]{folder, name}, -8693026299199155888L);
            // The copy returned is cast to MetadataInterface; a null reply stays null.
            return (MetadataInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void delete() throws ServiceException, RemoteException {
        try {
            // A no-argument call with a void result.
            ref.invoke(this, $method_delete_25, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteAttribute(String name) throws ServiceException, RemoteException {
        try {
            // The single attribute name is sent as a String; the List form follows below.
            ref.invoke(this, $method_deleteAttribute_26, new Object[]{name}, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteAttributes(List names) throws ServiceException, RemoteException {
        try {
            // The whole names list is serialized into one call.
            ref.invoke(this, $method_deleteAttributes_27, new Object[]{names}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
        try {
            // Uses the deleteItem handle, which is distinct from removeItem further down.
            ref.invoke(this, $method_deleteItem_28, new Object[]{item}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void deleteSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // Sends only the subfolder name as a String.
            ref.invoke(this, $method_deleteSubfolder_29, new Object[]{name}, 6688590737044009946L);
        } catch (RuntimeException e) {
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
     * Only RemoteException is declared, so a ServiceException from the server would be wrapped in
     * UnexpectedException by the final clause.
     */
    public String findInputDataMapEntry(String columnName) throws RemoteException {
        try {
            // The column name is the only argument; the reply is expected to be a String or null.
            Object result = ref.invoke(this, $method_findInputDataMapEntry_30, new Object[]{columnName}, 1811170678859854951L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // For this method every checked exception other than RemoteException ends up here.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String findOutputDataMapEntry(String columnName) throws RemoteException {
        try {
            // The output-side counterpart of findInputDataMapEntry, with the same single-String
            // call and catch list.
            Object result = ref.invoke(this, $method_findOutputDataMapEntry_31, new Object[]{columnName}, -1256346172851443401L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            // The reply is cast to LifecycleInterface below; a null reply is returned as null.
            Object result = ref.invoke(this, $method_findParentLifecycle_32, null, 7437220525979490569L);
            return (LifecycleInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            // The reply is cast to ProjectInterface.
            Object result = ref.invoke(this, $method_findParentProject_33, null, -5669489369252394491L);
            return (ProjectInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            // The reply is cast to VersionInterface.
            Object result = ref.invoke(this, $method_findParentVersion_34, null, 365826195154797513L);
            return (VersionInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String generateCode() throws ServiceException, RemoteException {
        try {
            // Forwarded through the TransformationInterface handle; the reply is cast to String
            // below.
            Object result = ref.invoke(this, $method_generateCode_35, null, 7993456544603573493L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String generatePreCodeAssignments() throws ServiceException, RemoteException {
        try {
            // A no-argument call whose String reply is returned after the cast.
            Object result = ref.invoke(this, $method_generatePreCodeAssignments_36, null, -7885003728015188688L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            // The list comes back serialized, so it is the caller's own copy.
            Object result = ref.invoke(this, $method_getAccessControls_37, null, 2025869076689622458L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public List getAssociatedObjects(String type) throws ServiceException, RemoteException {
        try {
            // The type string is the only argument.
            Object result = ref.invoke(this, $method_getAssociatedObjects_38, new Object[]{type}, -8148529290345755162L);
            return (List) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public ContentInterface getAttachmentContent(String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // Besides ServiceException this method declares FileNotFoundException, which is caught
            // separately below.
            Object result = ref.invoke(this, $method_getAttachmentContent_39, new Object[]{filename}, -1960948503673154861L);
            return (ContentInterface) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, not a RemoteException, so without this
            // clause it would be wrapped by the final clause.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public String getAttribute(String name) throws ServiceException, RemoteException {
        try {
            // The attribute name is sent as a String, and the reply is cast to String.
            Object result = ref.invoke(this, $method_getAttribute_40, new Object[]{name}, 2963675235010960570L);
            return (String) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            // The Map reply is a serialized copy.
            Object result = ref.invoke(this, $method_getAttributes_41, null, 763275660637133954L);
            return (Map) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public InputStream getBinaryAttachment(String filename) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // The reply is cast to InputStream, so whatever arrives must be a type that implements
            // InputStream.
            Object result = ref.invoke(this, $method_getBinaryAttachment_42, new Object[]{filename}, -4434508598421637295L);
            return (InputStream) result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            // Same reason as in getAttachmentContent: FileNotFoundException needs its own clause
            // to reach the caller unwrapped.
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

  // implementation of getBinaryFile(String)
  public InputStream getBinaryFile(String id)
    throws ServiceException, FileNotFoundException, RemoteException
    {
    try
      {
      // The id is the only argument, and the reply is cast to InputStream on the next line.
      Object result = ref.invoke(this, $method_getBinaryFile_43, new Object[]{ id }, 827945639094940671L);
      return ((InputStream)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (FileNotFoundException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getComparator()
  public Comparator getComparator()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared, so a ServiceException from the server would be wrapped.
      Object result = ref.invoke(this, $method_getComparator_44, null, -2334929987352635315L);
      return ((Comparator)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getContent(String)
  public ContentInterface getContent(String path)
    throws ServiceException, FileNotFoundException, RemoteException
    {
    try
      {
      // The path is the only argument, and the reply is cast to ContentInterface.
      Object result = ref.invoke(this, $method_getContent_45, new Object[]{ path }, 2866950258644469729L);
      return ((ContentInterface)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (FileNotFoundException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getContentItems(boolean)
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
    {
    try
      {
      // The primitive recursive flag is boxed to fit the Object array.
      Object result = ref.invoke(this, $method_getContentItems_46, new Object[]{ new Boolean(recursive) }, -7352497924146843144L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getCreateDate()
  public Date getCreateDate()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to Date.
      Object result = ref.invoke(this, $method_getCreateDate_47, null, 8951706297049082161L);
      return ((Date)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getCreationDate()
  public Long getCreationDate()
    throws RemoteException
    {
    try
      {
      // The result type is the wrapper Long, so a null reply is returned as null rather than
      // failing on unboxing.
      Object result = ref.invoke(this, $method_getCreationDate_48, null, 4247518401114506491L);
      return ((Long)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getDescription()
  public String getDescription()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared, so any checked failure other than RemoteException
      // arrives wrapped.
      Object result = ref.invoke(this, $method_getDescription_49, null, 6422245352532609268L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getEntityKey()
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
    {
    try
      {
      // IllegalStateException in the throws clause is unchecked and passes through the
      // RuntimeException clause.
      Object result = ref.invoke(this, $method_getEntityKey_50, null, -4451258846044427579L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getEntityURL()
  public String getEntityURL()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getEntityURL_51, null, -7922427105319074282L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getExtensions()
  public List getExtensions()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to List.
      Object result = ref.invoke(this, $method_getExtensions_52, null, -6484744825045916060L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getFolderType()
  public String getFolderType()
    throws ServiceException, RemoteException
    {
    try
      {
      // Forwarded through the FolderInterface handle.
      Object result = ref.invoke(this, $method_getFolderType_53, null, 82485119353721794L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getFrequency()
  public Frequency getFrequency()
    throws RemoteException
    {
    try
      {
      // The reply is cast to Frequency and must be marshallable to arrive at all.
      Object result = ref.invoke(this, $method_getFrequency_54, null, -2648915500963476993L);
      return ((Frequency)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getGUID()
  public String getGUID()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared.
      Object result = ref.invoke(this, $method_getGUID_55, null, 3260985488095191836L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getGeneralProperties()
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
    {
    try
      {
      // Forwarded through the MMMetadataInterface handle.
      Object result = ref.invoke(this, $method_getGeneralProperties_56, null, -7399677858684942998L);
      return ((Map)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getHistory()
  public List getHistory()
    throws ServiceException, RemoteException
    {
    try
      {
      // The List form of the history; getHistoryAsString follows.
      Object result = ref.invoke(this, $method_getHistory_57, null, -4171200044995156183L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getHistoryAsString()
  public String getHistoryAsString()
    throws ServiceException, RemoteException
    {
    try
      {
      // The String form of the history.
      Object result = ref.invoke(this, $method_getHistoryAsString_58, null, 6644789292711526358L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getIdentities()
  public List getIdentities()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to List.
      Object result = ref.invoke(this, $method_getIdentities_59, null, 3284329200960785564L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSKey()
  public String getInputDSKey()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared.
      Object result = ref.invoke(this, $method_getInputDSKey_60, null, -3703057470834254940L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSMap()
  public Map getInputDSMap()
    throws RemoteException
    {
    try
      {
      // The reply is cast to Map.
      Object result = ref.invoke(this, $method_getInputDSMap_61, null, -230366291228736270L);
      return ((Map)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getInputDSName()
  public String getInputDSName()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getInputDSName_62, null, 3004099449177263065L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItem(String)
  public MetadataInterface getItem(String path)
    throws ServiceException, RemoteException
    {
    try
      {
      // The path is the only argument.
      Object result = ref.invoke(this, $method_getItem_63, new Object[]{ path }, 4163538316302492373L);
      return ((MetadataInterface)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemByClass(String, Class)
  public MetadataInterface getItemByClass(String name, Class itemClass)
    throws ServiceException, RemoteException
    {
    try
      {
      // The Class object is serialized by its class description, so the receiving side must be
      // able to resolve the same class.
      Object result = ref.invoke(this, $method_getItemByClass_64, new Object[]{ name, itemClass }, 1826641818706392452L);
      return ((MetadataInterface)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemByType(String, String)
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
    {
    try
      {
      // name then type, matching the two String parameters of the handle.
      Object result = ref.invoke(this, $method_getItemByType_65, new Object[]{ name, type }, -3051022734743352874L);
      return ((MetadataInterface)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItems()
  public List getItems()
    throws ServiceException, RemoteException
    {
    try
      {
      // A no-argument call returning the folder's item list.
      Object result = ref.invoke(this, $method_getItems_66, null, -5479756850677035350L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemsByClass(Class)
  public List getItemsByClass(Class itemClass)
    throws ServiceException, RemoteException
    {
    try
      {
      // The Class argument is sent the same way as in getItemByClass.
      Object result = ref.invoke(this, $method_getItemsByClass_67, new Object[]{ itemClass }, -8715157264329806954L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getItemsByType(String)
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
    {
    try
      {
      // The type string is the only argument.
      Object result = ref.invoke(this, $method_getItemsByType_68, new Object[]{ type }, 6864106479745156699L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getKeywords()
  public List getKeywords()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared.
      Object result = ref.invoke(this, $method_getKeywords_69, null, -232382517811083357L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getLastTransformedBy()
  public String getLastTransformedBy()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getLastTransformedBy_70, null, 6640393357864697586L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getLastTransformedDate()
  public Long getLastTransformedDate()
    throws RemoteException
    {
    try
      {
      // The result type is the wrapper Long, so a null reply is allowed.
      Object result = ref.invoke(this, $method_getLastTransformedDate_71, null, -4949459842699724459L);
      return ((Long)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMAttribute(String)
  public String getMMAttribute(String attr)
    throws ServiceException, RemoteException
    {
    try
      {
      // The attribute name is the only argument.
      Object result = ref.invoke(this, $method_getMMAttribute_72, new Object[]{ attr }, 8535787158898804190L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMAttributes()
  public Map getMMAttributes()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to Map.
      Object result = ref.invoke(this, $method_getMMAttributes_73, null, 8995795646770976036L);
      return ((Map)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMPath()
  public String getMMPath()
    throws ServiceException, RemoteException
    {
    try
      {
      // Uses handle _74, the no-argument overload; handle _75 belongs to the String form below.
      Object result = ref.invoke(this, $method_getMMPath_74, null, 7160793460500681065L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMPath(String)
  public String getMMPath(String folderStructure)
    throws RemoteException
    {
    try
      {
      // Uses handle _75 for the String overload. Passing _74 here would point the call at the
      // wrong method.
      Object result = ref.invoke(this, $method_getMMPath_75, new Object[]{ folderStructure }, 2975879766245060420L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMMUserAttributes()
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to Map.
      Object result = ref.invoke(this, $method_getMMUserAttributes_76, null, 7167995970191445370L);
      return ((Map)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmModelLibStmt()
  public String getMmModelLibStmt()
    throws RemoteException
    {
    try
      {
      // The getMm forwarders from here share the same shape: no arguments, a String reply and only
      // RemoteException declared.
      Object result = ref.invoke(this, $method_getMmModelLibStmt_77, null, -8432659391493010812L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmSourceLibRef()
  public String getMmSourceLibRef()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getMmSourceLibRef_78, null, 553160084511707050L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmSourceLibStmt()
  public String getMmSourceLibStmt()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getMmSourceLibStmt_79, null, -1257931125587860393L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmTargetLibRef()
  public String getMmTargetLibRef()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getMmTargetLibRef_80, null, 3796151923953044139L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getMmTargetLibStmt()
  public String getMmTargetLibStmt()
    throws RemoteException
    {
    try
      {
      // The reply is cast to String.
      Object result = ref.invoke(this, $method_getMmTargetLibStmt_81, null, -8138167107640569755L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModel()
  public AnalyticalModelInterface getModel()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to AnalyticalModelInterface.
      Object result = ref.invoke(this, $method_getModel_82, null, -6953445925943172490L);
      return ((AnalyticalModelInterface)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelId()
  public String getModelId()
    throws ServiceException, RemoteException
    {
    try
      {
      // Declares ServiceException, unlike getModelName below.
      Object result = ref.invoke(this, $method_getModelId_83, null, 9174416016091811565L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelIds()
  public List getModelIds()
    throws RemoteException
    {
    try
      {
      // Forwarded through the TransformationInterface handle.
      Object result = ref.invoke(this, $method_getModelIds_84, null, 3469055417798619026L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelName()
  public String getModelName()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared.
      Object result = ref.invoke(this, $method_getModelName_85, null, 6214976740419842798L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModelNames()
  public List getModelNames()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to List.
      Object result = ref.invoke(this, $method_getModelNames_86, null, 4077451744742583663L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModels()
  public List getModels()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to List.
      Object result = ref.invoke(this, $method_getModels_87, null, -1668412295688399657L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getModifyDate()
  public Date getModifyDate()
    throws ServiceException, RemoteException
    {
    try
      {
      // The reply is cast to Date.
      Object result = ref.invoke(this, $method_getModifyDate_88, null, -6340275859991883193L);
      return ((Date)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getName()
  public String getName()
    throws RemoteException
    {
    try
      {
      // Only RemoteException is declared.
      Object result = ref.invoke(this, $method_getName_89, null, 6317137956467216454L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getNote()
  public List getNote()
    throws ServiceException, RemoteException
    {
    try
      {
      // The List form of the notes; getNoteAsString follows.
      Object result = ref.invoke(this, $method_getNote_90, null, 5211786214878768372L);
      return ((List)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

  // implementation of getNoteAsString()
  public String getNoteAsString()
    throws ServiceException, RemoteException
    {
    try
      {
      // The String form of the notes.
      Object result = ref.invoke(this, $method_getNoteAsString_91, null, -2232222822509168669L);
      return ((String)result);
      }
    catch (RuntimeException e) { throw e; }
    catch (RemoteException e) { throw e; }
    catch (ServiceException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
    }

    /**
     * Declared without an initializer, so the value assigned by the static block earlier in the
     * file survives. Static initializers run in textual order, and adding "= null" here would
     * overwrite that lookup.
     */
    private static Method $method_getPreCode_111;

    /**
     * Like the field above, it is assigned in the static block and must keep no initializer of its
     * own.
     */
    private static Method $method_getPreviousVersionNames_112;

    /**
     * Assigned in the static block from MMFolderInterface and read by getPropertyTemplateName.
     */
    private static Method $method_getPropertyTemplateName_114;

    /**
     * Assigned from MetadataInterface and read by getRemarksList.
     */
    private static Method $method_getRemarksList_115;

    /**
     * Assigned from MetadataInterface and read by getReposId.
     */
    private static Method $method_getReposId_116;

    /**
     * Assigned from MetadataInterface and read by getReposKey.
     */
    private static Method $method_getReposKey_117;

    /**
     * Assigned from MetadataInterface and read by getRepository.
     */
    private static Method $method_getRepository_118;

    /**
     * Assigned from MetadataInterface and read by getRepositoryEntity.
     */
    private static Method $method_getRepositoryEntity_119;

    /**
     * Assigned from TransformationInterface and read by getSASCode.
     */
    private static Method $method_getSASCode_120;

    /**
     * Assigned from TransformationInterface and read by getSASLog.
     */
    private static Method $method_getSASLog_121;

    /**
     * Assigned from TransformationInterface and read by getSASOutput.
     */
    private static Method $method_getSASOutput_122;

    /**
     * Assigned from ScoringTaskInterface and read by getScoringTaskExecutionType.
     */
    private static Method $method_getScoringTaskExecutionType_123;

    /**
     * Assigned from ScoringTaskInterface and read by getScoringTaskType.
     */
    private static Method $method_getScoringTaskType_124;

    /**
     * Assigned from TransformationInterface and read by getServerName.
     */
    private static Method $method_getServerName_125;

    /**
     * Assigned from FolderInterface and read by getSubfolder.
     */
    private static Method $method_getSubfolder_126;

    /**
     * The no-argument getSubfolders handle from FolderInterface.
     */
    private static Method $method_getSubfolders_127;

    /**
     * The boolean getSubfolders handle from MMFolderInterface. It must not be swapped with the
     * field above.
     */
    private static Method $method_getSubfolders_128;

    /**
     * Assigned from MMFolderInterface and read by getTextAttachment.
     */
    private static Method $method_getTextAttachment_129;

    /**
     * Assigned from MMFolderInterface and read by getTextFile.
     */
    private static Method $method_getTextFile_130;

    /**
     * Assigned from MetadataInterface and read by getTrackingId.
     */
    private static Method $method_getTrackingId_131;

    /**
     * Assigned from TransformationInterface and read by getTransformationCode.
     */
    private static Method $method_getTransformationCode_132;

    /**
     * Assigned from MetadataInterface and read by getType.
     */
    private static Method $method_getType_133;

    /**
     * Assigned from MMFolderInterface and read by getUserProperties.
     */
    private static Method $method_getUserProperties_134;

    /**
     * Assigned from MetadataInterface and read by getVersion.
     */
    private static Method $method_getVersion_135;

    /**
     * Assigned from MetadataInterface and read by isAuthorized.
     */
    private static Method $method_isAuthorized_136;

    /**
     * Assigned with an int and a String parameter and read by isLoggingEnabled.
     */
    private static Method $method_isLoggingEnabled_137;

    /**
     * Assigned with four parameters and read by logMessage.
     */
    private static Method $method_logMessage_138;

    public String getNotes() throws RemoteException {
        try {
            // The cast is applied to the reply inside the try, so a wrong reply type is handled by
            // the RuntimeException clause.
            return (String)ref.invoke(this, $method_getNotes_92, null, 1439440066336720400L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getNumberOfObs() throws RemoteException {
        try {
            // The result is a String, not a number; the remote side decides its content.
            return (String)ref.invoke(this, $method_getNumberOfObs_93, null, -7503314851323043035L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDBTableName() throws RemoteException {
        try {
            // Only RemoteException is declared.
            return (String)ref.invoke(this, $method_getOutputDBTableName_94, null, -9139232790807642667L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDSKey() throws RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getOutputDSKey_95, null, 1745598771046843482L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getOutputDSMap() throws RemoteException {
        try {
            // The reply is cast to Map.
            return (Map)ref.invoke(this, $method_getOutputDSMap_96, null, 2553466503869978409L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOutputDSName() throws RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getOutputDSName_97, null, -8766801947128124259L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getOwner() throws RemoteException {
        try {
            // Only RemoteException is declared; setOwner further down also declares
            // ServiceException.
            return (String)ref.invoke(this, $method_getOwner_98, null, 6336215406482676905L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            // Forwarded through the FolderInterface handle, with the reply cast to
            // FolderInterface.
            return (FolderInterface)ref.invoke(this, $method_getParent_99, null, -2900055588143422843L);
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

    public String getParentPath(String path) throws ServiceException, RemoteException {
        try {
            // The path is the only argument.
            return (String)ref.invoke(this, $method_getParentPath_100, new Object[] {path}, 7561765735949755548L);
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

    public List getParents() throws ServiceException, RemoteException {
        try {
            // The reply is cast to List.
            return (List)ref.invoke(this, $method_getParents_101, null, -571488120429575443L);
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

    public String getPath() throws RemoteException {
        try {
            // Uses handle _102, the FolderInterface no-argument overload.
            return (String)ref.invoke(this, $method_getPath_102, null, -5251162632552855607L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getPath(String path) throws ServiceException, RemoteException {
        try {
            // Uses handle _103, the MetadataInterface String overload. This form also declares
            // ServiceException.
            return (String)ref.invoke(this, $method_getPath_103, new Object[] {path}, -7796083542636641799L);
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

    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            // IllegalStateException is unchecked and passes through the first clause.
            return (PathUrl)ref.invoke(this, $method_getPathUrl_104, null, -5852690016123371910L);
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

    public PathUrl getPathUrl(String path) throws ServiceException, IllegalStateException, RemoteException {
        try {
            // The String overload, using handle _105.
            return (PathUrl)ref.invoke(this, $method_getPathUrl_105, new Object[] {path}, 1313704443948581275L);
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

    public List getPaths(String path) throws ServiceException, RemoteException {
        try {
            // The path is the only argument, and the reply is cast to List.
            return (List)ref.invoke(this, $method_getPaths_106, new Object[] {path}, 4691299650759510396L);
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

    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // identity then permission, matching the handle's parameter types.
            return (PermissionInterface)ref.invoke(this, $method_getPermission_107, new Object[] {identity, permission}, -3552837499407280324L);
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

    public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
        try {
            // Uses handle _108, which takes the identity alone.
            return (List)ref.invoke(this, $method_getPermissions_108, new Object[] {identity}, -1111078348527248939L);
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

    public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
        try {
            // Uses handle _109. The String array is serialized as one argument and is not spread
            // across the argument array.
            return (List)ref.invoke(this, $method_getPermissions_109, new Object[] {identity, permissionNames}, 2644692351012011472L);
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

    public String getPostCode() throws ServiceException, RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getPostCode_110, null, 1089231273290324608L);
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

    public String getPreCode() throws ServiceException, RemoteException {
        try {
            // Reads $method_getPreCode_111, which is declared further down but assigned in the
            // static block.
            return (String)ref.invoke(this, $method_getPreCode_111, null, 3704499144208852440L);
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

    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // The reply is cast to List.
            return (List)ref.invoke(this, $method_getPreviousVersionNames_112, null, 7204703858847556635L);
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

    public Map getProperties() throws RemoteException, ServiceException {
        try {
            // The throws clause lists RemoteException before ServiceException. That order has no
            // effect, since the catch clauses decide the handling.
            return (Map)ref.invoke(this, $method_getProperties_113, null, -1106738996309419255L);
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

    public String getPropertyTemplateName() throws RemoteException {
        try {
            // Only RemoteException is declared.
            return (String)ref.invoke(this, $method_getPropertyTemplateName_114, null, -362215203901184215L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            return (List)ref.invoke(this, $method_getRemarksList_115, null, -2226885436011130726L);
        } catch (RuntimeException ex) {
            // The reply is cast to List.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getReposId() throws RemoteException {
        try {
            return (String)ref.invoke(this, $method_getReposId_116, null, -6821354962582609225L);
        } catch (RuntimeException ex) {
            // Only RemoteException is declared.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getReposKey() throws ServiceException, RemoteException {
        try {
            return (String)ref.invoke(this, $method_getReposKey_117, null, -129831054376263649L);
        } catch (RuntimeException ex) {
            // Declares ServiceException, unlike getReposId.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public RepositoryInterface getRepository() throws RemoteException {
        try {
            // The reply is cast to RepositoryInterface.
            return (RepositoryInterface)ref.invoke(this, $method_getRepository_118, null, -111660984176700213L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Object getRepositoryEntity() throws RemoteException {
        try {
            // The reply is returned without a cast, so any type the remote side sends reaches the
            // caller.
            return ref.invoke(this, $method_getRepositoryEntity_119, null, 7600504658432399519L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getSASCode() throws ServiceException, RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getSASCode_120, null, -1754867573293391146L);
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

    public String getSASLog() throws ServiceException, RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getSASLog_121, null, 8797569388125271251L);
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

    public String getSASOutput() throws ServiceException, RemoteException {
        try {
            // The reply is cast to String.
            return (String)ref.invoke(this, $method_getSASOutput_122, null, 5376109252119640664L);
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

    public ScoringTaskType getScoringTaskExecutionType() throws RemoteException {
        try {
            // The reply is cast to ScoringTaskType.
            return (ScoringTaskType)ref.invoke(this, $method_getScoringTaskExecutionType_123, null, 4561289803924084216L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public ScoringTaskType getScoringTaskType() throws RemoteException {
        try {
            return (ScoringTaskType)ref.invoke(this, $method_getScoringTaskType_124, null, -3633624114237202468L);
        } catch (RuntimeException ex) {
            // The reply is cast to ScoringTaskType.
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public String getServerName() throws RemoteException {
        try {
            // Only RemoteException is declared.
            return (String)ref.invoke(this, $method_getServerName_125, null, -8860807504110107708L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The name is the only argument, and the reply is cast to FolderInterface.
            return (FolderInterface)ref.invoke(this, $method_getSubfolder_126, new Object[] {name}, 311806701885225692L);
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

    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            // Uses handle _127, the FolderInterface no-argument overload.
            return (List)ref.invoke(this, $method_getSubfolders_127, null, -137746283044323391L);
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

    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            // Uses handle _128 and boxes the recursive flag.
            return (List)ref.invoke(this, $method_getSubfolders_128, new Object[] {new Boolean(recursive)}, -4451292950316998623L);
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

    public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            // The reply is cast to Reader.
            return (Reader)ref.invoke(this, $method_getTextAttachment_129, new Object[] {name}, 7208091939597851572L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            // UnsupportedEncodingException is an IOException, not a RemoteException, so it needs
            // this clause to reach the caller unwrapped.
            throw ex;
        } catch (UnsupportedEncodingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            // Same shape and catch list as getTextAttachment.
            return (Reader)ref.invoke(this, $method_getTextFile_130, new Object[] {name}, 7376027017139659472L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (ServiceException ex) {
            throw ex;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (UnsupportedEncodingException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public int getTrackingId() throws RemoteException {
        try {
            // The Integer reply is unboxed to int on return. A null reply would throw
            // NullPointerException, which the RuntimeException clause passes on.
            return (Integer)ref.invoke(this, $method_getTrackingId_131, null, -525969323502907592L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public List getTransformationCode() throws ServiceException, RemoteException {
        try {
            // The reply is cast to List.
            return (List)ref.invoke(this, $method_getTransformationCode_132, null, 3278087357463724404L);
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

    public String getType() throws RemoteException {
        try {
            // Only RemoteException is declared.
            return (String)ref.invoke(this, $method_getType_133, null, 6339767745089472097L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            // The reply is cast to Map.
            return (Map)ref.invoke(this, $method_getUserProperties_134, null, -3820836364472106488L);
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

    public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
        try {
            // The version string is the only argument.
            return (MetadataInterface)ref.invoke(this, $method_getVersion_135, new Object[] {version}, -7387317183264214761L);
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

    public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
        try {
            // The Boolean reply is unwrapped with booleanValue. A null reply would throw
            // NullPointerException.
            return ((Boolean)ref.invoke(this, $method_isAuthorized_136, new Object[] {permission}, -7458754144697034750L)).booleanValue();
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

    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        try {
            // level is wrapped in an Integer to fit the Object array, and the result is unwrapped
            // with booleanValue.
            return ((Boolean)ref.invoke(this, $method_isLoggingEnabled_137, new Object[] {new Integer(level), category}, 2969419144513885340L)).booleanValue();
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    public void logMessage(int level, String category, String message, Throwable error) throws RemoteException {
        try {
            // level is wrapped in an Integer. The error Throwable is serialized along with its
            // stack trace and cause chain.
            ref.invoke(this, $method_logMessage_138, new Object[] {new Integer(level), category, message, error}, 906756488655417102L);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (RemoteException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnexpectedException("undeclared checked exception", ex);
        }
    }

    /**
     * Like the fields after getNoteAsString, these declarations carry no initializer, so they keep
     * the Method set earlier by the static block.
     */
    private static Method $method_makeSubfolder_139;

    /**
     * Assigned from MetadataInterface and read by mapNameToFilesystem.
     */
    private static Method $method_mapNameToFilesystem_140;

    /**
     * Assigned from MetadataInterface and read by mapUrlToFilesystem.
     */
    private static Method $method_mapUrlToFilesystem_141;

    /**
     * Assigned from MetadataInterface and read by moveTo.
     */
    private static Method $method_moveTo_142;

    /**
     * Assigned from MetadataInterface and read by newServiceObject.
     */
    private static Method $method_newServiceObject_143;

    /**
     * Assigned from MetadataInterface and read by refresh.
     */
    private static Method $method_refresh_144;

    /**
     * Assigned from MetadataInterface and read by removeAccessControl.
     */
    private static Method $method_removeAccessControl_145;

    /**
     * Assigned from MMFolderInterface and read by removeAssociation.
     */
    private static Method $method_removeAssociation_146;

    /**
     * Assigned from MetadataInterface and read by removeExtension.
     */
    private static Method $method_removeExtension_147;

    /**
     * Assigned from FolderInterface and read by removeItem.
     */
    private static Method $method_removeItem_148;

    /**
     * Assigned from MetadataInterface and read by removeKeyword.
     */
    private static Method $method_removeKeyword_149;

    /**
     * Assigned from MetadataInterface and read by removePermissions.
     */
    private static Method $method_removePermissions_150;

    /**
     * Assigned from FolderInterface and read by removeSubfolder.
     */
    private static Method $method_removeSubfolder_151;

    /**
     * Assigned from MMFolderInterface and read by removeUserAttribute.
     */
    private static Method $method_removeUserAttribute_152;

    /**
     * Assigned from MetadataInterface and read by rollback.
     */
    private static Method $method_rollback_153;

    /**
     * Assigned from MetadataInterface and read by setAttribute.
     */
    private static Method $method_setAttribute_154;

    /**
     * Assigned from MetadataInterface and read by setAttributes.
     */
    private static Method $method_setAttributes_155;

    /**
     * Assigned from MetadataInterface and read by setDescription.
     */
    private static Method $method_setDescription_156;

    /**
     * Assigned from FolderInterface and read by setFolderType.
     */
    private static Method $method_setFolderType_157;

    /**
     * Assigned from MetadataInterface and read by setGUID.
     */
    private static Method $method_setGUID_158;

    /**
     * Assigned from MMMetadataInterface and read by setGeneralProperties.
     */
    private static Method $method_setGeneralProperties_159;

    /**
     * Assigned from ScoringTaskInterface and read by setInputDS.
     */
    private static Method $method_setInputDS_160;

    /**
     * Assigned from ScoringTaskInterface and read by setInputDataMap.
     */
    private static Method $method_setInputDataMap_161;

    /**
     * Assigned from MetadataInterface and read by setKeywords.
     */
    private static Method $method_setKeywords_162;

    /**
     * Assigned from MMFolderInterface and read by setMMAttribute.
     */
    private static Method $method_setMMAttribute_163;

    /**
     * Assigned from MMFolderInterface and read by setMMAttributes.
     */
    private static Method $method_setMMAttributes_164;

    /**
     * Assigned from MMFolderInterface and read by setMMUserAttributes.
     */
    private static Method $method_setMMUserAttributes_165;

    /**
     * Assigned from ScoringTaskInterface and read by setModel.
     */
    private static Method $method_setModel_166;

    /**
     * Assigned from TransformationInterface and read by setModels.
     */
    private static Method $method_setModels_167;

    /**
     * Assigned from MetadataInterface and read by setName.
     */
    private static Method $method_setName_168;

    /**
     * Assigned from ScoringTaskInterface and read by setOutputDS.
     */
    private static Method $method_setOutputDS_169;

    /**
     * Assigned from ScoringTaskInterface and read by setOutputDataMap.
     */
    private static Method $method_setOutputDataMap_170;

    /**
     * Assigned from MMFolderInterface and read by setOwner.
     */
    private static Method $method_setOwner_171;

    /**
     * Assigned from MetadataInterface and read by setPermission.
     */
    private static Method $method_setPermission_172;

    /**
     * Assigned from TransformationInterface and read by setPostCode.
     */
    private static Method $method_setPostCode_173;

    /**
     * Assigned from TransformationInterface and read by setPreCode.
     */
    private static Method $method_setPreCode_174;

    /**
     * Assigned from MMFolderInterface and read by setProperties.
     */
    private static Method $method_setProperties_175;

    /**
     * Assigned from MetadataInterface and read by setRemarksList.
     */
    private static Method $method_setRemarksList_176;

    /**
     * Assigned from MetadataInterface and read by setRepository.
     */
    private static Method $method_setRepository_177;

    /**
     * Assigned from MMFolderInterface and read by setUserProperties.
     */
    private static Method $method_setUserProperties_178;

    /**
     * Assigned from MetadataInterface and read by startTransaction.
     */
    private static Method $method_startTransaction_179;

    /**
     * Assigned from MetadataInterface and read by transactionEvent.
     */
    private static Method $method_transactionEvent_180;

    /**
     * Assigned from MetadataInterface and read by uncheckout.
     */
    private static Method $method_uncheckout_181;

    /**
     * Assigned from MetadataInterface and read by update.
     */
    private static Method $method_update_182;

    /**
     * Assigned from MetadataInterface and read by version, the last handle the static block sets.
     */
    private static Method $method_version_183;

    /**
     * The methods from here on are marked final, which has no effect on forwarding since the class
     * itself is final.
     */
    public final FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The name goes into a one-element array, and the reply is cast to FolderInterface.
            return (FolderInterface)ref.invoke(this, $method_makeSubfolder_139, new Object[] {
                name
            }, -1592719522784438389L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalArgumentException in the throws clause is unchecked and is handled by the
     * RuntimeException clause.
     */
    public final String mapNameToFilesystem(int registryKey, String path, String name) throws IllegalArgumentException, RemoteException {
        try {
            // registryKey is wrapped in an Integer, followed by path and name in the handle's
            // parameter order.
            return (String)ref.invoke(this, $method_mapNameToFilesystem_140, new Object[] {
                new Integer(registryKey),
                path,
                name
            }, -2603739859729675193L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final String mapUrlToFilesystem(int registryKey, String path, String name) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            // Same packing as mapNameToFilesystem, but this method also declares ServiceException
            // and has a clause for it.
            return (String)ref.invoke(this, $method_mapUrlToFilesystem_141, new Object[] {
                new Integer(registryKey),
                path,
                name
            }, 6144668774629123352L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void moveTo(FolderInterface target) throws ServiceException, RemoteException {
        try {
            // The target folder is the only argument; a remote folder travels as its stub.
            ref.invoke(this, $method_moveTo_142, new Object[] {
                target
            }, 7580459055171175779L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // The cast to Object has no effect; the reply is returned as it arrives.
            return (Object)ref.invoke(this, $method_newServiceObject_143, null, -1437652691020425890L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void refresh() throws ServiceException, RemoteException {
        try {
            // A no-argument call with a void result.
            ref.invoke(this, $method_refresh_144, null, -1839555486148286050L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
        try {
            // The entry being removed is the only argument.
            ref.invoke(this, $method_removeAccessControl_145, new Object[] {
                ace
            }, -1862049023385373997L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            // The object is the only argument and uses the removeAssociation handle.
            ref.invoke(this, $method_removeAssociation_146, new Object[] {
                obj
            }, -8758338492709473604L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeExtension(String name) throws ServiceException, RemoteException {
        try {
            // The extension name is the only argument.
            ref.invoke(this, $method_removeExtension_147, new Object[] {
                name
            }, -2243322018182452874L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeItem(MetadataInterface obj) throws ServiceException, RemoteException {
        try {
            // Uses the removeItem handle, distinct from deleteItem.
            ref.invoke(this, $method_removeItem_148, new Object[] {
                obj
            }, 6453807741325920756L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared, so a ServiceException from the server would be wrapped.
     */
    public final void removeKeyword(String keyword) throws RemoteException {
        try {
            ref.invoke(this, $method_removeKeyword_149, new Object[] {
                keyword
            }, -2945422562335956220L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
        try {
            // identities then permissions, the same order as in addPermissions.
            ref.invoke(this, $method_removePermissions_150, new Object[] {
                identities,
                permissions
            }, -1430451686368349931L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeSubfolder(String name) throws ServiceException, RemoteException {
        try {
            // The subfolder name is the only argument.
            ref.invoke(this, $method_removeSubfolder_151, new Object[] {
                name
            }, -740700155480035133L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void removeUserAttribute(String attributeName) throws ServiceException, RemoteException {
        try {
            // The attribute name is the only argument.
            ref.invoke(this, $method_removeUserAttribute_152, new Object[] {
                attributeName
            }, 8882137528149707820L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void rollback() throws ServiceException, RemoteException {
        try {
            // A no-argument call with a void result.
            ref.invoke(this, $method_rollback_153, null, -2202008398766919932L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            // key then value, matching the handle's two Strings.
            ref.invoke(this, $method_setAttribute_154, new Object[] {
                key,
                value
            }, -2458388572954640062L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // The map is serialized, so the remote side works on a copy.
            ref.invoke(this, $method_setAttributes_155, new Object[] {
                attributes
            }, 8200640145628384533L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared.
     */
    public final void setDescription(String description) throws RemoteException {
        try {
            ref.invoke(this, $method_setDescription_156, new Object[] {
                description
            }, 1187524813690193809L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setFolderType(String type) throws ServiceException, RemoteException {
        try {
            // The type string is the only argument.
            ref.invoke(this, $method_setFolderType_157, new Object[] {
                type
            }, -7787676360753664499L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked and passes through the RuntimeException clause.
     */
    public final void setGUID(String GUID) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setGUID_158, new Object[] {
                GUID
            }, -8022097097633271269L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setGeneralProperties(Map props) throws ServiceException, RemoteException {
        try {
            // The props map is serialized and sent as one argument.
            ref.invoke(this, $method_setGeneralProperties_159, new Object[] {
                props
            }, -2076829255794239846L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setInputDS(SASLibraryInterface library, PhysicalTableInterface table) throws ServiceException, RemoteException {
        try {
            // library then table, matching the SASLibraryInterface and PhysicalTableInterface
            // parameters.
            ref.invoke(this, $method_setInputDS_160, new Object[] {
                library,
                table
            }, -2128262524048777894L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setInputDataMap(List columnList, List roleList) throws ServiceException, RemoteException {
        try {
            // The two lists are sent as separate arguments, columnList first.
            ref.invoke(this, $method_setInputDataMap_161, new Object[] {
                columnList,
                roleList
            }, 4882143241810891320L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            // The whole keywords list is sent in one call.
            ref.invoke(this, $method_setKeywords_162, new Object[] {
                keywords
            }, -1309350114524522354L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMAttribute(String key, String value) throws ServiceException, RemoteException {
        try {
            // key then value, matching the handle's two String parameters.
            ref.invoke(this, $method_setMMAttribute_163, new Object[] {
                key,
                value
            }, 1997335002187127042L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMAttributes(Map data) throws ServiceException, RemoteException {
        try {
            // The data map is sent as one argument.
            ref.invoke(this, $method_setMMAttributes_164, new Object[] {
                data
            }, -3453512166758049412L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
        try {
            // The props map is sent as one argument.
            ref.invoke(this, $method_setMMUserAttributes_165, new Object[] {
                props
            }, -6103154828678073158L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setModel(AnalyticalModelInterface model) throws ServiceException, RemoteException {
        try {
            // The model is sent as its stub if it is remote, otherwise as a serialized copy.
            ref.invoke(this, $method_setModel_166, new Object[] {
                model
            }, 4178210788174505918L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setModels(List models) throws ServiceException, RemoteException {
        try {
            // The list of models is sent in one call.
            ref.invoke(this, $method_setModels_167, new Object[] {
                models
            }, -7334533914420909872L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared.
     */
    public final void setName(String name) throws RemoteException {
        try {
            ref.invoke(this, $method_setName_168, new Object[] {
                name
            }, 1344297395548290975L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOutputDS(SASLibraryInterface library, PhysicalTableInterface table) throws ServiceException, RemoteException {
        try {
            // Same packing as setInputDS, through the setOutputDS handle.
            ref.invoke(this, $method_setOutputDS_169, new Object[] {
                library,
                table
            }, 3965434312592081005L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOutputDataMap(List columnList, List roleList) throws ServiceException, RemoteException {
        try {
            // Same packing as setInputDataMap, through the output handle.
            ref.invoke(this, $method_setOutputDataMap_170, new Object[] {
                columnList,
                roleList
            }, 6043262949707300262L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setOwner(String uri) throws ServiceException, RemoteException {
        try {
            // The uri string is the only argument.
            ref.invoke(this, $method_setOwner_171, new Object[] {
                uri
            }, -5252102759142200383L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // identity then permission, the same pair as getPermission.
            ref.invoke(this, $method_setPermission_172, new Object[] {
                identity,
                permission
            }, 3407969378909405818L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPostCode(String code) throws ServiceException, RemoteException {
        try {
            // The code string is sent as the only argument.
            ref.invoke(this, $method_setPostCode_173, new Object[] {
                code
            }, 8995275100194631079L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setPreCode(String code) throws ServiceException, RemoteException {
        try {
            // The code string is sent through the setPreCode handle.
            ref.invoke(this, $method_setPreCode_174, new Object[] {
                code
            }, 1564018941079914353L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            // The throws clause lists RemoteException first; the catch order, not the throws
            // order, decides the handling.
            ref.invoke(this, $method_setProperties_175, new Object[] {
                properties
            }, -4406590306618415332L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            // The remarks list is sent in one call.
            ref.invoke(this, $method_setRemarksList_176, new Object[] {
                remarks
            }, 3751382643998809091L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException and the unchecked IllegalStateException are declared, so there is no
     * ServiceException clause.
     */
    public final void setRepository(RepositoryInterface rep) throws IllegalStateException, RemoteException {
        try {
            ref.invoke(this, $method_setRepository_177, new Object[] {
                rep
            }, -590793409437549854L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void setUserProperties(Map userProperties) throws ServiceException, RemoteException {
        try {
            // The userProperties map is sent as one argument.
            ref.invoke(this, $method_setUserProperties_178, new Object[] {
                userProperties
            }, -2239297007928827940L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            // The reply is cast to MetadataInterface.
            return (MetadataInterface)ref.invoke(this, $method_startTransaction_179, null, -689457942801763159L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Only RemoteException is declared.
     */
    public final void transactionEvent(MetadataInterface obj) throws RemoteException {
        try {
            ref.invoke(this, $method_transactionEvent_180, new Object[] {
                obj
            }, 8887735454357848532L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void uncheckout() throws ServiceException, RemoteException {
        try {
            // A no-argument call with a void result.
            ref.invoke(this, $method_uncheckout_181, null, -5716341387863267811L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void update() throws ServiceException, RemoteException {
        try {
            // A no-argument call with a void result.
            ref.invoke(this, $method_update_182, null, 1280084423979775606L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public final void version() throws ServiceException, RemoteException {
        try {
            // version takes no arguments, unlike getVersion(String) earlier.
            ref.invoke(this, $method_version_183, null, 8832550225779068552L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (ServiceException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
