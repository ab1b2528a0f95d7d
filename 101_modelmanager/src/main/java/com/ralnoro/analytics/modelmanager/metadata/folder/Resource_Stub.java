/*
 * Acts as the client-side RMI proxy for a remote resource folder. Each remote method packs its
 * arguments into an Object array and hands them to the RemoteRef given to the constructor,
 * together with a cached reflective Method and a fixed long method hash. A static initializer
 * resolves all those Method handles once. It loads interface and parameter classes through
 * classForName and caches them in static Class fields, so if any lookup fails the class cannot be
 * used at all. Replies come back as Object and are cast or unboxed to the declared return type.
 * Every remote method uses the same exception ladder: runtime exceptions, remote exceptions and
 * the method's declared checked exceptions pass through unchanged, and any other checked exception
 * is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the listed interfaces only by forwarding. None of the methods does local work beyond
 * building the argument array, calling the reference and casting the reply. The class is final, so
 * the static Method table and the catch ladder cannot be changed by subclassing.
 */
public final class Resource_Stub extends RemoteStub implements ResourceInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
   /**
    * Fixes the serialized form of the stub, which travels by value whenever a reference to the
    * remote folder is passed between JVMs. Client and server copies of this class must agree on
    * the value, or deserialization fails with InvalidClassException.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Reflective handles for the remote operations. Only the static initializer writes them, and
    * each one is read by exactly one forwarding method below. Each handle is looked up on one of
    * the remote interfaces, never on this class.
    */
   private static Method methodAdd;
   private static Method methodAddAccessControl;
   private static Method methodAddAssociation;
   private static Method methodAddAttribute;
   private static Method methodAddAttributes;
   private static Method methodAddBinaryAttachment;
   private static Method methodAddBinaryFile;
   private static Method methodAddExtension;
   private static Method methodAddHistory;
   private static Method methodAddItem;
   private static Method methodAddKeyword;
   private static Method methodAddNewItem;
   private static Method methodAddNote;
   private static Method methodAddPermissions;
   private static Method methodAddRemark;
   private static Method methodAddSubfolder;
   private static Method methodAddTextAttachment;
   private static Method methodAddTextFile;
   private static Method methodAddTransactionListener;
   private static Method methodCheckin;
   private static Method methodCheckout;
   private static Method methodCommit;
   private static Method methodCopyTo;
   private static Method methodDelete;
   private static Method methodDeleteAttribute;
   private static Method methodDeleteAttributes;
   private static Method methodDeleteItem;
   private static Method methodDeleteSubfolder;
   private static Method methodFindParentLifecycle;
   private static Method methodFindParentProject;
   private static Method methodFindParentVersion;
   private static Method methodGetAccessControls;
   private static Method methodGetAssociatedObjects;
   private static Method methodGetAttachmentContent;
   private static Method methodGetAttribute;
   private static Method methodGetAttributes;
   private static Method methodGetBinaryAttachment;
   private static Method methodGetBinaryFile;
   private static Method methodGetChildren;
   private static Method methodGetComparator;
   private static Method methodGetContent;
   private static Method methodGetContentItems;
   private static Method methodGetCreateDate;
   private static Method methodGetDatasourceDeviationDataset;
   private static Method methodGetDatasourceSummaryDataset;
   private static Method methodGetDescription;
   private static Method methodGetEntityKey;
   private static Method methodGetEntityURL;
   private static Method methodGetExtensions;
   private static Method methodGetFolderType;
   private static Method methodGetGUID;
   private static Method methodGetGeneralProperties;
   private static Method methodGetHistory;
   private static Method methodGetHistoryAsString;
   private static Method methodGetIdentities;
   private static Method methodGetItem;
   private static Method methodGetItemByClass;
   private static Method methodGetItemByType;
   private static Method methodGetItems;
   private static Method methodGetItemsByClass;
   private static Method methodGetItemsByType;
   private static Method methodGetKSDataset;
   private static Method methodGetKeywords;
   private static Method methodGetLiftDataset;
   private static Method methodGetMMAttribute;
   private static Method methodGetMMAttributes;
   private static Method methodGetMMPath;
   /**
    * Handle for the one-String overload of getMMPath. The suffix only keeps it apart from
    * methodGetMMPath, which holds the no-argument overload.
    */
   private static Method methodGetMMPathByName;
   private static Method methodGetMMUserAttributes;
   private static Method methodGetModifyDate;
   private static Method methodGetName;
   private static Method methodGetNote;
   private static Method methodGetNoteAsString;
   private static Method methodGetOwner;
   private static Method methodGetParent;
   private static Method methodGetParentPath;
   private static Method methodGetParents;
   /**
    * Handle for the no-argument getPath, resolved on FolderInterface. The String overload is held
    * by methodGetPathByName and resolved on MetadataInterface.
    */
   private static Method methodGetPath;
   private static Method methodGetPathByName;
   private static Method methodGetPathUrl;
   /**
    * Handle for getPathUrl(String). The no-argument form is held in methodGetPathUrl, and both
    * come from MetadataInterface.
    */
   private static Method methodGetPathUrlByName;
   private static Method methodGetPaths;
   private static Method methodGetPermission;
   private static Method methodGetPermissions;
   /**
    * Handle for the getPermissions overload that takes an identity plus a String array.
    * methodGetPermissions holds the form that takes only the identity.
    */
   private static Method methodGetPermissionsByIdentityAndNames;
   private static Method methodGetPreviousVersionNames;
   private static Method methodGetProperties;
   private static Method methodGetPropertyTemplateName;
   private static Method methodGetROCDataset;
   private static Method methodGetRemarksList;
   private static Method methodGetReposId;
   private static Method methodGetReposKey;
   private static Method methodGetRepository;
   private static Method methodGetRepositoryEntity;
   private static Method methodGetStabilityDeviationDataset;
   private static Method methodGetStabilitySummaryDataset;
   private static Method methodGetSubfolder;
   private static Method methodGetSubfolders;
   /**
    * Handle for getSubfolders(boolean), resolved on MMFolderInterface. methodGetSubfolders holds
    * the no-argument getSubfolders resolved on FolderInterface.
    */
   private static Method methodGetSubfoldersWithFlag;
   private static Method methodGetTextAttachment;
   private static Method methodGetTextFile;
   private static Method methodGetTrackingId;
   private static Method methodGetTrainingDataSummaryDataset;
   private static Method methodGetType;
   private static Method methodGetUserProperties;
   private static Method methodGetVersion;
   private static Method methodIsAuthorized;
   private static Method methodIsLoggingEnabled;
   private static Method methodLogMessage;
   private static Method methodMakeSubfolder;
   private static Method methodMapNameToFilesystem;
   private static Method methodMapUrlToFilesystem;
   private static Method methodMoveTo;
   private static Method methodNewServiceObject;
   private static Method methodRefresh;
   private static Method methodRemoveAccessControl;
   private static Method methodRemoveAssociation;
   private static Method methodRemoveExtension;
   private static Method methodRemoveItem;
   private static Method methodRemoveKeyword;
   private static Method methodRemovePermissions;
   private static Method methodRemoveSubfolder;
   private static Method methodRemoveUserAttribute;
   private static Method methodRollback;
   private static Method methodSetAttribute;
   private static Method methodSetAttributes;
   private static Method methodSetDescription;
   private static Method methodSetFolderType;
   private static Method methodSetGUID;
   private static Method methodSetGeneralProperties;
   private static Method methodSetKeywords;
   private static Method methodSetMMAttribute;
   private static Method methodSetMMAttributes;
   private static Method methodSetMMUserAttributes;
   private static Method methodSetName;
   private static Method methodSetOwner;
   private static Method methodSetPermission;
   private static Method methodSetProperties;
   private static Method methodSetRemarksList;
   private static Method methodSetRepository;
   private static Method methodSetUserProperties;
   private static Method methodStartTransaction;
   private static Method methodTransactionEvent;
   private static Method methodUncheckout;
   private static Method methodUpdate;
   private static Method methodVersion;
   /**
    * Lazily filled Class caches used only while the static initializer runs. Each stays null until
    * the first lookup that needs it loads and stores it, and later lookups in the same block reuse
    * the stored value.
    */
   static Class classMetadataInterface;
   static Class classAccessControlEntryInterface;
   static Class classMMFolderInterface;
   static Class classString;
   static Class classMap;
   static Class classInputStreamAdapter;
   static Class classFolderInterface;
   static Class classList;
   static Class classRemarksInterface;
   static Class classReaderAdapter;
   static Class classResourceInterface;
   /**
    * Holds MMMetadataInterface. That type is not in this class's implements clause, but
    * getComparator, getGeneralProperties and setGeneralProperties are looked up on it.
    */
   static Class classMMMetadataInterface;
   /**
    * Holds java.lang.Class itself, which is the parameter type of getItemByClass and
    * getItemsByClass.
    */
   static Class classClass;
   static Class classIdentityInterface;
   static Class classPermissionInterface;
   /**
    * Holds the Class for String[]. It is loaded by its JVM binary name, because an array type has
    * no plain source name that Class.forName accepts.
    */
   static Class classStringArray;
   /**
    * Holds Throwable, the type of the last parameter of logMessage.
    */
   static Class classThrowable;
   static Class classRepositoryInterface;

   // Resolve every remote interface method once; the stub forwards calls to these through the remote reference.
   static {
      // Only NoSuchMethodException is caught here. A NoClassDefFoundError from classForName is an
      // Error, so it leaves the initializer directly. Either a missing class or a missing method
      // therefore leaves the stub class unusable.
      try {
         // Each lookup uses the cached Class when its field is set, and otherwise loads and stores
         // it in the same expression. Example: on this first use classMetadataInterface is null,
         // so it is loaded and stored, and every later MetadataInterface lookup takes the cached
         // value. Calling getMethod with no parameter types matches only a zero-argument add.
         methodAdd = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
         // Two different caches are filled here: the declaring interface and the parameter type.
         // Lookup order does not matter, because every expression fills its own cache when that
         // cache is still empty.
         methodAddAccessControl = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", classAccessControlEntryInterface != null ? classAccessControlEntryInterface : (classAccessControlEntryInterface = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
         methodAddAssociation = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         // Parameter classes must be given in declaration order, so addAttribute(String, String)
         // needs String twice. A different count or order raises NoSuchMethodException.
         methodAddAttribute = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodAddAttributes = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodAddBinaryAttachment = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", classInputStreamAdapter != null ? classInputStreamAdapter : (classInputStreamAdapter = classForName("com.ralnoro.io.InputStreamAdapter")), classString != null ? classString : (classString = classForName("java.lang.String")), classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         // Boolean.TYPE stands for the primitive boolean parameter. Boolean.class would not match
         // it, and the lookup would fail.
         methodAddBinaryFile = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", classInputStreamAdapter != null ? classInputStreamAdapter : (classInputStreamAdapter = classForName("com.ralnoro.io.InputStreamAdapter")), classString != null ? classString : (classString = classForName("java.lang.String")), Boolean.TYPE);
         methodAddExtension = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodAddHistory = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         // addItem is resolved on FolderInterface, even though its single parameter type is
         // MetadataInterface.
         methodAddItem = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodAddKeyword = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodAddNewItem = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodAddNote = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodAddPermissions = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", classList != null ? classList : (classList = classForName("java.util.List")), classList != null ? classList : (classList = classForName("java.util.List")));
         methodAddRemark = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", classRemarksInterface != null ? classRemarksInterface : (classRemarksInterface = classForName("com.ralnoro.services.information.metadata.RemarksInterface")));
         methodAddSubfolder = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface")));
         methodAddTextAttachment = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", classReaderAdapter != null ? classReaderAdapter : (classReaderAdapter = classForName("com.ralnoro.io.ReaderAdapter")), classString != null ? classString : (classString = classForName("java.lang.String")), classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodAddTextFile = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", classReaderAdapter != null ? classReaderAdapter : (classReaderAdapter = classForName("com.ralnoro.io.ReaderAdapter")), classString != null ? classString : (classString = classForName("java.lang.String")), Boolean.TYPE);
         methodAddTransactionListener = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodCheckin = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
         methodCheckout = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
         methodCommit = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
         methodCopyTo = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodDelete = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
         methodDeleteAttribute = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodDeleteAttributes = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", classList != null ? classList : (classList = classForName("java.util.List")));
         methodDeleteItem = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodDeleteSubfolder = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodFindParentLifecycle = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
         methodFindParentProject = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
         methodFindParentVersion = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
         methodGetAccessControls = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
         methodGetAssociatedObjects = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetAttachmentContent = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetAttribute = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetAttributes = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
         methodGetBinaryAttachment = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetBinaryFile = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", classString != null ? classString : (classString = classForName("java.lang.String")));
         // ResourceInterface supplies getChildren and the dataset accessors, and it is first
         // loaded here.
         methodGetChildren = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getChildren");
         // getComparator is looked up on MMMetadataInterface. getMethod on an interface also finds
         // public methods that the interface inherits from its superinterfaces.
         methodGetComparator = (classMMMetadataInterface != null ? classMMMetadataInterface : (classMMMetadataInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
         methodGetContent = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", classString != null ? classString : (classString = classForName("java.lang.String")));
         // Boolean.TYPE again marks a primitive boolean parameter, here the flag of
         // getContentItems.
         methodGetContentItems = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", Boolean.TYPE);
         methodGetCreateDate = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
         methodGetDatasourceDeviationDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceDeviationDataset");
         methodGetDatasourceSummaryDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getDatasourceSummaryDataset");
         methodGetDescription = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
         methodGetEntityKey = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
         methodGetEntityURL = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
         methodGetExtensions = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
         methodGetFolderType = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
         methodGetGUID = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
         methodGetGeneralProperties = (classMMMetadataInterface != null ? classMMMetadataInterface : (classMMMetadataInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
         methodGetHistory = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
         methodGetHistoryAsString = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
         methodGetIdentities = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
         methodGetItem = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", classString != null ? classString : (classString = classForName("java.lang.String")));
         // classClass supplies java.lang.Class as the second parameter type of getItemByClass,
         // after the String name.
         methodGetItemByClass = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", classString != null ? classString : (classString = classForName("java.lang.String")), classClass != null ? classClass : (classClass = classForName("java.lang.Class")));
         methodGetItemByType = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetItems = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
         methodGetItemsByClass = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", classClass != null ? classClass : (classClass = classForName("java.lang.Class")));
         methodGetItemsByType = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetKSDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getKSDataset");
         methodGetKeywords = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
         methodGetLiftDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getLiftDataset");
         methodGetMMAttribute = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetMMAttributes = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
         methodGetMMPath = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
         // The method name is the same as in the previous lookup. The extra String parameter
         // selects the other getMMPath overload and stores it in its own field.
         methodGetMMPathByName = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetMMUserAttributes = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
         methodGetModifyDate = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
         methodGetName = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
         methodGetNote = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
         methodGetNoteAsString = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
         methodGetOwner = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
         methodGetParent = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
         methodGetParentPath = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetParents = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
         // The no-argument getPath comes from FolderInterface, while the next lookup takes
         // getPath(String) from MetadataInterface.
         methodGetPath = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
         methodGetPathByName = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetPathUrl = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
         methodGetPathUrlByName = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetPaths = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetPermission = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", classIdentityInterface != null ? classIdentityInterface : (classIdentityInterface = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), classPermissionInterface != null ? classPermissionInterface : (classPermissionInterface = classForName("com.ralnoro.services.security.PermissionInterface")));
         methodGetPermissions = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", classIdentityInterface != null ? classIdentityInterface : (classIdentityInterface = classForName("com.ralnoro.services.information.metadata.IdentityInterface")));
         // The second parameter type is String[], loaded through the binary name cached in
         // classStringArray. That is what tells this overload apart from the one-argument
         // getPermissions above.
         methodGetPermissionsByIdentityAndNames = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", classIdentityInterface != null ? classIdentityInterface : (classIdentityInterface = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), classStringArray != null ? classStringArray : (classStringArray = classForName("[Ljava.lang.String;")));
         methodGetPreviousVersionNames = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
         methodGetProperties = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
         methodGetPropertyTemplateName = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
         methodGetROCDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getROCDataset");
         methodGetRemarksList = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
         methodGetReposId = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
         methodGetReposKey = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
         methodGetRepository = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
         methodGetRepositoryEntity = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
         methodGetStabilityDeviationDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilityDeviationDataset");
         methodGetStabilitySummaryDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getStabilitySummaryDataset");
         methodGetSubfolder = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetSubfolders = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
         // The boolean overload of getSubfolders is resolved on MMFolderInterface. The no-argument
         // one above comes from FolderInterface.
         methodGetSubfoldersWithFlag = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", Boolean.TYPE);
         methodGetTextAttachment = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetTextFile = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodGetTrackingId = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
         methodGetTrainingDataSummaryDataset = (classResourceInterface != null ? classResourceInterface : (classResourceInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface"))).getMethod("getTrainingDataSummaryDataset");
         methodGetType = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
         methodGetUserProperties = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
         methodGetVersion = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodIsAuthorized = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", classString != null ? classString : (classString = classForName("java.lang.String")));
         // Integer.TYPE matches the primitive int first parameter. A lookup with Integer.class
         // would not find the method.
         methodIsLoggingEnabled = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", Integer.TYPE, classString != null ? classString : (classString = classForName("java.lang.String")));
         // logMessage takes an int, two Strings and a Throwable, in that order. This is the only
         // lookup that needs classThrowable.
         methodLogMessage = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", Integer.TYPE, classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")), classThrowable != null ? classThrowable : (classThrowable = classForName("java.lang.Throwable")));
         methodMakeSubfolder = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", classString != null ? classString : (classString = classForName("java.lang.String")));
         // mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String, String
         // and differ only in name.
         methodMapNameToFilesystem = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", Integer.TYPE, classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodMapUrlToFilesystem = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", Integer.TYPE, classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodMoveTo = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface")));
         methodNewServiceObject = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
         methodRefresh = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
         methodRemoveAccessControl = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", classAccessControlEntryInterface != null ? classAccessControlEntryInterface : (classAccessControlEntryInterface = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")));
         methodRemoveAssociation = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodRemoveExtension = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodRemoveItem = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodRemoveKeyword = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodRemovePermissions = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", classList != null ? classList : (classList = classForName("java.util.List")), classList != null ? classList : (classList = classForName("java.util.List")));
         methodRemoveSubfolder = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodRemoveUserAttribute = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodRollback = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
         methodSetAttribute = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetAttributes = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodSetDescription = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetFolderType = (classFolderInterface != null ? classFolderInterface : (classFolderInterface = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetGUID = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetGeneralProperties = (classMMMetadataInterface != null ? classMMMetadataInterface : (classMMMetadataInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodSetKeywords = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", classList != null ? classList : (classList = classForName("java.util.List")));
         methodSetMMAttribute = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", classString != null ? classString : (classString = classForName("java.lang.String")), classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetMMAttributes = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodSetMMUserAttributes = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodSetName = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetOwner = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", classString != null ? classString : (classString = classForName("java.lang.String")));
         methodSetPermission = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", classIdentityInterface != null ? classIdentityInterface : (classIdentityInterface = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), classPermissionInterface != null ? classPermissionInterface : (classPermissionInterface = classForName("com.ralnoro.services.security.PermissionInterface")));
         methodSetProperties = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodSetRemarksList = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", classList != null ? classList : (classList = classForName("java.util.List")));
         // RepositoryInterface is loaded only for this lookup.
         methodSetRepository = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", classRepositoryInterface != null ? classRepositoryInterface : (classRepositoryInterface = classForName("com.ralnoro.services.information.RepositoryInterface")));
         methodSetUserProperties = (classMMFolderInterface != null ? classMMFolderInterface : (classMMFolderInterface = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", classMap != null ? classMap : (classMap = classForName("java.util.Map")));
         methodStartTransaction = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
         methodTransactionEvent = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface")));
         methodUncheckout = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
         methodUpdate = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
         methodVersion = (classMetadataInterface != null ? classMetadataInterface : (classMetadataInterface = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
      } catch (NoSuchMethodException e) {
         // A NoSuchMethodException means the interfaces found at run time lack a method this stub
         // forwards. NoSuchMethodError is an Error, so the JVM rethrows it from class
         // initialization without wrapping it. Later attempts to use the class then fail with
         // NoClassDefFoundError.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Takes the remote reference that every forwarding method calls through. RemoteStub keeps it in
    * its protected ref field. With a null reference, every call would throw NullPointerException,
    * which the RuntimeException clause passes on.
    */
   public Resource_Stub(RemoteRef ref) {
      super(ref);
   }

   /**
    * Forwards add with no arguments, so null is passed as the argument array. The value returned
    * by invoke is discarded because the operation is void.
    */
   @Override
   public void add() throws ServiceException, RemoteException {
      try {
         // The long is the method hash that names the operation to the remote side. It must match
         // the hash the server computes for the same signature, so changing the signature of add
         // needs a matching hash on both sides.
         this.ref.invoke(this, methodAdd, null, 7442693827464960371L);
      } catch (RuntimeException e) {
         // Unchecked exceptions are caught first so that the generic Exception clause below cannot
         // wrap them. They reach the caller unchanged, including a ClassCastException from a reply
         // cast in the methods that return values.
         throw e;
      } catch (RemoteException e) {
         // RemoteException covers transport and marshalling failures raised by the reference.
         // Every forwarding method declares it.
         throw e;
      } catch (ServiceException e) {
         // add declares ServiceException, so it is rethrown as is rather than wrapped.
         throw e;
      } catch (Exception e) {
         // Any other checked exception is not allowed by this method's throws clause, so it is
         // wrapped in UnexpectedException with the original as cause. UnexpectedException is
         // itself a RemoteException.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the access control entry as the single argument. RMI marshals it by value if it is
    * serializable, or as a stub if it is an exported remote object. A value that is neither fails
    * with a MarshalException, which the RemoteException clause rethrows.
    */
   @Override
   public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddAccessControl, new Object[]{entry}, -1959013048160515739L);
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
    * Forwards through the handle resolved on MMFolderInterface. The associated metadata object is
    * the only argument, and nothing comes back.
    */
   @Override
   public void addAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddAssociation, new Object[]{metadata}, 2885151860097553276L);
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
    * Name and value go into the argument array in that order. The array is matched to parameters
    * by position, so swapping them would deliver them swapped to the server.
    */
   @Override
   public void addAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddAttribute, new Object[]{name, value}, 761079132610767109L);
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
    * The raw Map is marshalled as one argument, so every key and value in it must be marshallable
    * too. Otherwise the call fails with a MarshalException before any reply is read.
    */
   @Override
   public void addAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddAttributes, new Object[]{attributes}, 7593328259419364732L);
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
    * Casts the reply to ContentInterface. ItemAlreadyExistsException has no clause of its own. It
    * reaches the caller unchanged only if it is a subtype of one of the caught types; otherwise it
    * ends up wrapped in UnexpectedException.
    */
   @Override
   public ContentInterface addBinaryAttachment(InputStreamAdapter stream, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodAddBinaryAttachment, new Object[]{stream, name, attributes}, 4106001021889715555L);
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

   /**
    * The boolean overwrite flag is autoboxed inside the argument array. Example: addBinaryFile(s,
    * "a.bin", true) sends {s, "a.bin", Boolean.TRUE}, and the reference marshals the flag
    * according to the boolean parameter type of the handle.
    */
   @Override
   public ContentInterface addBinaryFile(InputStreamAdapter stream, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodAddBinaryFile, new Object[]{stream, name, overwrite}, -2106243489415381816L);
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

   /**
    * Sends three Strings in declaration order: name, value, then type. The call returns nothing,
    * so failures are reported only through the exception ladder.
    */
   @Override
   public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddExtension, new Object[]{name, value, type}, -8576251689251054743L);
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
    * Forwards action, then detail, to the MMFolderInterface operation. No reply value is read.
    */
   @Override
   public void addHistory(String action, String detail) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddHistory, new Object[]{action, detail}, 1291587196713431389L);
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
    * Uses the FolderInterface handle. The item is sent once as the only argument, and the void
    * result of invoke is ignored.
    */
   @Override
   public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddItem, new Object[]{item}, 1318004444555907147L);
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
    * Takes a single String argument. Unlike removeKeyword, this method declares ServiceException
    * and therefore rethrows it unwrapped.
    */
   @Override
   public void addKeyword(String keyword) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddKeyword, new Object[]{keyword}, 4441610229541387665L);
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
    * Sends name and type and casts the reply to MetadataInterface. A null reply passes through the
    * cast as null. A reply of any other type throws ClassCastException, which leaves through the
    * RuntimeException clause.
    */
   @Override
   public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodAddNewItem, new Object[]{name, type}, -4082275052932016335L);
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
    * Forwards one note String. A ServiceException raised for it reaches callers as itself, without
    * wrapping.
    */
   @Override
   public void addNote(String note) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddNote, new Object[]{note}, 7712534430750563219L);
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
    * Sends both lists as separate positional arguments, identities first. The stub itself inspects
    * neither list, so empty, null or unequal-length lists are sent just as given.
    */
   @Override
   public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddPermissions, new Object[]{identities, permissions}, 4266949707165814556L);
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
    * The remark object is the only argument. Like every argument here, it must be marshallable for
    * the call to go out.
    */
   @Override
   public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddRemark, new Object[]{remark}, 1300461909816599354L);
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
    * Passes a FolderInterface. If that folder is another stub, RMI sends the stub itself, so the
    * server receives a reference to the same remote folder rather than a copy of local data.
    */
   @Override
   public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddSubfolder, new Object[]{folder}, -2299804324852573816L);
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
    * Text counterpart of addBinaryAttachment: a ReaderAdapter takes the place of the stream
    * adapter, and the reply is cast to ContentInterface in the same way.
    */
   @Override
   public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map attributes) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodAddTextAttachment, new Object[]{reader, name, attributes}, 7153395595760515994L);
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

   /**
    * Sends reader, name and overwrite flag in that order, with the flag boxed to Boolean. The
    * reply becomes the returned ContentInterface.
    */
   @Override
   public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodAddTextFile, new Object[]{reader, name, overwrite}, 6254390870076034583L);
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

   /**
    * Declares only RemoteException. A ServiceException raised remotely therefore falls to the last
    * clause and arrives wrapped in UnexpectedException rather than as itself.
    */
   @Override
   public void addTransactionListener(MetadataInterface listener) throws RemoteException {
      try {
         this.ref.invoke(this, methodAddTransactionListener, new Object[]{listener}, -6511777332369908940L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards checkin with a null argument array. The stub keeps no checkout state of its own, so
    * any required order between checkout, checkin and uncheckout is up to the remote side.
    */
   @Override
   public void checkin() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCheckin, null, -8833240841754761330L);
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
    * Each call opens a separate remote invocation. Nothing about a checkout is cached here, so
    * repeated calls all reach the server.
    */
   @Override
   public void checkout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCheckout, null, 6153307880765361497L);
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

   // Loads a class by name, turning a missing class into a linkage error.
   static Class classForName(String className) {
      try {
         // The one-argument Class.forName resolves through the class loader that defined this
         // stub, and it also initializes the class it loads.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // An Error is used so that the failure can leave the static initializer, whose catch
         // clause handles only NoSuchMethodException.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Forwards the commit operation with no arguments and discards the void result. Any transaction
    * state lives on the remote side, not in this stub.
    */
   @Override
   public void commit() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCommit, null, 8461082169793485964L);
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
    * Sends the target folder and the new name, then casts the reply to MetadataInterface. When the
    * reply is a remote object, it arrives as a stub rather than a local instance.
    */
   @Override
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodCopyTo, new Object[]{folder, name}, -8693026299199155888L);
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
    * Forwards delete. Afterwards this stub still holds the same reference, and later calls through
    * it still go to the server whatever delete did there.
    */
   @Override
   public void delete() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDelete, null, 5524676105212060426L);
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
    * Removes an attribute by name through a single String argument on the MetadataInterface
    * handle.
    */
   @Override
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDeleteAttribute, new Object[]{name}, -7430859456983296692L);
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
    * Sends the list of names as one argument. An empty or null list is sent as is, since the stub
    * never looks inside it.
    */
   @Override
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDeleteAttributes, new Object[]{names}, 5911159917882062437L);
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
    * Sends the item to remove as the only argument to the FolderInterface handle. Nothing is
    * returned.
    */
   @Override
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDeleteItem, new Object[]{item}, -237655255180519283L);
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
    * Identifies the subfolder by name, whereas addSubfolder takes a folder object.
    */
   @Override
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDeleteSubfolder, new Object[]{name}, 6688590737044009946L);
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
    * Casts the reply to LifecycleInterface, a type imported from the parent package. The lookup
    * itself happens remotely, and the stub adds no caching between calls.
    */
   @Override
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodFindParentLifecycle, null, 7437220525979490569L);
         return (LifecycleInterface)result;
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
    * Casts the reply to ProjectInterface. Because that type is not imported, it resolves from this
    * same package.
    */
   @Override
   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodFindParentProject, null, -5669489369252394491L);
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

   /**
    * Same shape as the other parent lookups, casting to VersionInterface, which also resolves from
    * this package.
    */
   @Override
   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodFindParentVersion, null, 365826195154797513L);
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

   /**
    * Returns the reply as a raw List without checking its elements. Their types are whatever the
    * server put in the list.
    */
   @Override
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAccessControls, null, 2025869076689622458L);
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
    * Forwards the filtering String unchanged as the only argument. The result is cast to a raw
    * List with no further checks.
    */
   @Override
   public List getAssociatedObjects(String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAssociatedObjects, new Object[]{type}, -8148529290345755162L);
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
    * Adds a FileNotFoundException clause before the generic one, so that declared exception
    * reaches the caller as itself instead of as UnexpectedException.
    */
   @Override
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAttachmentContent, new Object[]{name}, -1960948503673154861L);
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

   /**
    * Reads one attribute by name and casts the reply to String. A null reply stays null through
    * the cast.
    */
   @Override
   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAttribute, new Object[]{name}, 2963675235010960570L);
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
    * Returns the whole attribute map as a raw Map, fetched through the no-argument getAttributes
    * handle on MetadataInterface.
    */
   @Override
   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAttributes, null, 763275660637133954L);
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
    * The reply must itself be an InputStream after unmarshalling; otherwise the cast throws
    * ClassCastException. FileNotFoundException is rethrown as declared.
    */
   @Override
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetBinaryAttachment, new Object[]{name}, -4434508598421637295L);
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
    * Differs from getBinaryAttachment only in the handle and hash it uses. The same three checked
    * exceptions pass through.
    */
   @Override
   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetBinaryFile, new Object[]{name}, 827945639094940671L);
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
    * The only list accessor taken from ResourceInterface. No arguments are sent, and the reply is
    * cast to List.
    */
   @Override
   public List getChildren() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetChildren, null, -959599642688700452L);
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
    * Casts whatever object the server returns to Comparator. Only RemoteException is declared, so
    * any other checked failure from the far side arrives wrapped.
    */
   @Override
   public Comparator getComparator() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetComparator, null, -2334929987352635315L);
         return (Comparator)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Looks up content by name, with FileNotFoundException passed through. The handle comes from
    * MMFolderInterface.
    */
   @Override
   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetContent, new Object[]{name}, 2866950258644469729L);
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

   /**
    * Boxes the recursion flag into the argument array and sends it. Both true and false reach the
    * same remote operation, and what the flag does is decided there.
    */
   @Override
   public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetContentItems, new Object[]{recursive}, -7352497924146843144L);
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
    * Casts the unmarshalled Date directly. The stub does no time zone or format handling.
    */
   @Override
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetCreateDate, null, 8951706297049082161L);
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

   /**
    * One of several no-argument ResourceInterface accessors that return ContentInterface. Each has
    * its own handle and hash, so they cannot be served by one shared call.
    */
   @Override
   public ContentInterface getDatasourceDeviationDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetDatasourceDeviationDataset, null, -3989193963096438535L);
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

   /**
    * Same no-argument, ContentInterface-returning shape as the deviation accessor above, but bound
    * to a separate handle and hash.
    */
   @Override
   public ContentInterface getDatasourceSummaryDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetDatasourceSummaryDataset, null, -2003896152560220073L);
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

   /**
    * Declares only RemoteException, so any checked failure that is not a RemoteException,
    * including ServiceException, is wrapped in UnexpectedException.
    */
   @Override
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetDescription, null, 6422245352532609268L);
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
    * IllegalStateException in the throws clause is unchecked. It needs no clause of its own and
    * passes through the RuntimeException catch.
    */
   @Override
   public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetEntityKey, null, -4451258846044427579L);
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
    * Casts the reply to String. ServiceException has its own clause here, unlike the name and
    * description getters, which wrap it.
    */
   @Override
   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetEntityURL, null, -7922427105319074282L);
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
    * Fetches the extensions as a raw List. The element type is left to the server.
    */
   @Override
   public List getExtensions() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetExtensions, null, -6484744825045916060L);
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
    * A FolderInterface getter whose String reply is cast directly. ServiceException passes through
    * unwrapped.
    */
   @Override
   public String getFolderType() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetFolderType, null, 82485119353721794L);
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
    * Declares only RemoteException, so a ServiceException from the server would reach callers
    * wrapped in UnexpectedException.
    */
   @Override
   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetGUID, null, 3260985488095191836L);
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
    * The handle is resolved on MMMetadataInterface. The reply is cast to a raw Map.
    */
   @Override
   public Map getGeneralProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetGeneralProperties, null, -7399677858684942998L);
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
    * Returns the history as a raw List. getHistoryAsString below is a separate remote operation,
    * not a local conversion of this list.
    */
   @Override
   public List getHistory() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetHistory, null, -4171200044995156183L);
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
    * Fetched in its own call with its own hash. The stub never builds this String from getHistory.
    */
   @Override
   public String getHistoryAsString() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetHistoryAsString, null, 6644789292711526358L);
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
    * Returns the identities as a raw List with no element checks on the client.
    */
   @Override
   public List getIdentities() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetIdentities, null, 3284329200960785564L);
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
    * Looks up one item by its name on the FolderInterface handle and casts the reply to
    * MetadataInterface.
    */
   @Override
   public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItem, new Object[]{name}, 4163538316302492373L);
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
    * Sends both the name and a Class object. The Class is serialized by name, so the server must
    * be able to load that class for the call to succeed.
    */
   @Override
   public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItemByClass, new Object[]{name, itemClass}, 1826641818706392452L);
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
    * Sends name and type as two Strings in that order. The reply is cast to MetadataInterface.
    */
   @Override
   public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItemByType, new Object[]{name, type}, -3051022734743352874L);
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
    * Lists the folder's items through the no-argument FolderInterface handle, cast to a raw List.
    */
   @Override
   public List getItems() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItems, null, -5479756850677035350L);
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
    * The Class argument is the only parameter. As in getItemByClass, the server side must be able
    * to resolve it.
    */
   @Override
   public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItemsByClass, new Object[]{itemClass}, -8715157264329806954L);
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
    * Filters by a type String that is sent unchanged. The raw List reply is not checked.
    */
   @Override
   public List getItemsByType(String type) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetItemsByType, new Object[]{type}, 6864106479745156699L);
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
    * Another no-argument ResourceInterface dataset accessor, bound to its own handle and hash.
    */
   @Override
   public ContentInterface getKSDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetKSDataset, null, 5652523177074071091L);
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

   /**
    * Declares only RemoteException, so any ServiceException is wrapped. addKeyword and
    * setKeywords, by contrast, rethrow it as itself.
    */
   @Override
   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetKeywords, null, -232382517811083357L);
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the ContentInterface reply from a dedicated ResourceInterface handle.
    */
   @Override
   public ContentInterface getLiftDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetLiftDataset, null, 2659784340336862664L);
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

   /**
    * Reads a single MM attribute by name. This is a separate remote operation from getAttribute,
    * with its own hash.
    */
   @Override
   public String getMMAttribute(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMMAttribute, new Object[]{name}, 8535787158898804190L);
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
    * Returns the MM attribute map as a raw Map.
    */
   @Override
   public Map getMMAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMMAttributes, null, 8995795646770976036L);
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
    * The no-argument overload declares ServiceException. The String overload below does not, so
    * the two treat that exception differently.
    */
   @Override
   public String getMMPath() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMMPath, null, 7160793460500681065L);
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
    * Uses methodGetMMPathByName. Only RemoteException is declared, so a ServiceException here
    * arrives as UnexpectedException.
    */
   @Override
   public String getMMPath(String name) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMMPathByName, new Object[]{name}, 2975879766245060420L);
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
    * Returns the MM user attributes as a raw Map, separate from getMMAttributes.
    */
   @Override
   public Map getMMUserAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMMUserAttributes, null, 7167995970191445370L);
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
    * Casts the reply directly to Date, just as getCreateDate does, but through its own handle.
    */
   @Override
   public Date getModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetModifyDate, null, -6340275859991883193L);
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

   /**
    * Declares only RemoteException. Any other checked failure from the server comes back wrapped.
    */
   @Override
   public String getName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetName, null, 6317137956467216454L);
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
    * Returns the note as a raw List. getNoteAsString fetches a String form in a separate call.
    */
   @Override
   public List getNote() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetNote, null, 5211786214878768372L);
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
    * A remote call of its own. It is not built locally from getNote.
    */
   @Override
   public String getNoteAsString() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetNoteAsString, null, -2232222822509168669L);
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
    * The owner getter declares only RemoteException, while setOwner also declares
    * ServiceException.
    */
   @Override
   public String getOwner() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetOwner, null, 6336215406482676905L);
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
    * Casts the reply to FolderInterface. A remote parent arrives as a stub.
    */
   @Override
   public FolderInterface getParent() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetParent, null, -2900055588143422843L);
         return (FolderInterface)result;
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
    * Sends a name String and casts the reply to String. The path is computed remotely.
    */
   @Override
   public String getParentPath(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetParentPath, new Object[]{name}, 7561765735949755548L);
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
    * Returns all parents as a raw List, whereas getParent returns a single FolderInterface.
    */
   @Override
   public List getParents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetParents, null, -571488120429575443L);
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
    * Uses the FolderInterface handle and declares only RemoteException, so ServiceException is
    * wrapped here but not in getPath(String).
    */
   @Override
   public String getPath() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPath, null, -5251162632552855607L);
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
    * Uses methodGetPathByName from MetadataInterface. This overload passes ServiceException
    * through unchanged.
    */
   @Override
   public String getPath(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPathByName, new Object[]{name}, -7796083542636641799L);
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
    * Casts the reply to PathUrl. IllegalStateException is unchecked, so it leaves through the
    * RuntimeException clause.
    */
   @Override
   public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPathUrl, null, -5852690016123371910L);
         return (PathUrl)result;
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
    * The String overload, bound to methodGetPathUrlByName. It has the same cast and exception
    * handling as the no-argument form.
    */
   @Override
   public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPathUrlByName, new Object[]{name}, 1313704443948581275L);
         return (PathUrl)result;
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
    * Sends one name and returns a raw List of paths.
    */
   @Override
   public List getPaths(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPaths, new Object[]{name}, 4691299650759510396L);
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
    * Sends identity and permission in that order, and casts the reply to PermissionInterface.
    */
   @Override
   public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPermission, new Object[]{identity, permission}, -3552837499407280324L);
         return (PermissionInterface)result;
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
    * The one-argument overload: only the identity is sent, and the reply is a raw List.
    */
   @Override
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPermissions, new Object[]{identity}, -1111078348527248939L);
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
    * Sends the identity and the String array as two arguments. Example: names {"read"} travel as
    * one String[] element of the argument array, not spread out.
    */
   @Override
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPermissionsByIdentityAndNames, new Object[]{identity, permissionNames}, 2644692351012011472L);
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
    * Returns the raw List reply with no element checks.
    */
   @Override
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPreviousVersionNames, null, 7204703858847556635L);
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
    * The order of exception types in the throws clause does not matter. The catch ladder still
    * tests RuntimeException, RemoteException and ServiceException in that order.
    */
   @Override
   public Map getProperties() throws RemoteException, ServiceException {
      try {
         Object result = this.ref.invoke(this, methodGetProperties, null, -1106738996309419255L);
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
    * Declares only RemoteException, so any ServiceException is wrapped in UnexpectedException.
    */
   @Override
   public String getPropertyTemplateName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPropertyTemplateName, null, -362215203901184215L);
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
    * Returns the ContentInterface reply from its own ResourceInterface handle and hash.
    */
   @Override
   public ContentInterface getROCDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetROCDataset, null, 1063654329477448267L);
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

   /**
    * Returns the remarks as a raw List. setRemarksList sends a list back through a separate call.
    */
   @Override
   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRemarksList, null, -2226885436011130726L);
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
    * Declares only RemoteException. getReposKey below also declares ServiceException.
    */
   @Override
   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetReposId, null, -6821354962582609225L);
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
    * Casts the reply to String, and ServiceException has its own clause here.
    */
   @Override
   public String getReposKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetReposKey, null, -129831054376263649L);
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
    * Casts the reply to RepositoryInterface. If the repository is a remote object, what comes back
    * is a stub.
    */
   @Override
   public RepositoryInterface getRepository() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRepository, null, -111660984176700213L);
         return (RepositoryInterface)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the reply uncast as a plain Object, so no ClassCastException can occur here.
    */
   @Override
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRepositoryEntity, null, 7600504658432399519L);
         return result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * A ResourceInterface dataset accessor with the same shape as the others, but its own hash.
    */
   @Override
   public ContentInterface getStabilityDeviationDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetStabilityDeviationDataset, null, 8687336640654628290L);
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

   /**
    * Separate from the stability deviation accessor. The two share no handle and no hash.
    */
   @Override
   public ContentInterface getStabilitySummaryDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetStabilitySummaryDataset, null, -5916503070488937101L);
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

   /**
    * Looks up a subfolder by name and casts the reply to FolderInterface.
    */
   @Override
   public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetSubfolder, new Object[]{name}, 311806701885225692L);
         return (FolderInterface)result;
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
    * The no-argument overload, bound to the FolderInterface handle.
    */
   @Override
   public List getSubfolders() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetSubfolders, null, -137746283044323391L);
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
    * Bound to methodGetSubfoldersWithFlag on MMFolderInterface. The boolean flag is boxed into the
    * argument array.
    */
   @Override
   public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetSubfoldersWithFlag, new Object[]{recursive}, -4451292950316998623L);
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
    * Besides FileNotFoundException, this method declares UnsupportedEncodingException and gives it
    * its own clause, so both reach the caller unwrapped. The reply must be a Reader after
    * unmarshalling.
    */
   @Override
   public Reader getTextAttachment(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTextAttachment, new Object[]{name}, 7208091939597851572L);
         return (Reader)result;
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

   /**
    * Same exception ladder as getTextAttachment, but bound to the getTextFile handle and hash.
    */
   @Override
   public Reader getTextFile(String name) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTextFile, new Object[]{name}, 7376027017139659472L);
         return (Reader)result;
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

   @Override
   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTrackingId, null, -525969323502907592L);
         // Unboxes the reply. Example: a reply of Integer 42 returns 42, while a null reply throws
         // NullPointerException during unboxing, which the RuntimeException clause rethrows.
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Returns the training data summary ContentInterface from its own ResourceInterface handle.
    */
   @Override
   public ContentInterface getTrainingDataSummaryDataset() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTrainingDataSummaryDataset, null, -7356833906696084038L);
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

   /**
    * Declares only RemoteException, so any other checked failure from the server is wrapped.
    */
   @Override
   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetType, null, 6339767745089472097L);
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
    * Returns the user properties as a raw Map. setUserProperties sends one back in a separate
    * call.
    */
   @Override
   public Map getUserProperties() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetUserProperties, null, -3820836364472106488L);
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
    * Sends a name and casts the reply to MetadataInterface. It is not the same operation as
    * version(), which takes nothing and returns nothing.
    */
   @Override
   public MetadataInterface getVersion(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetVersion, new Object[]{name}, -7387317183264214761L);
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

   @Override
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodIsAuthorized, new Object[]{permission}, -7458754144697034750L);
         // Unboxes the Boolean reply. A null reply would throw NullPointerException here and leave
         // through the RuntimeException clause.
         return (Boolean)result;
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
    * The int level is boxed to Integer in the argument array and marshalled as an int through the
    * handle's primitive parameter type. The Boolean reply is unboxed just as in isAuthorized.
    */
   @Override
   public boolean isLoggingEnabled(int level, String category) throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodIsLoggingEnabled, new Object[]{level, category}, 2969419144513885340L);
         return (Boolean)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends level, category, message and cause in that order. The cause must itself be serializable
    * for the call to marshal.
    */
   @Override
   public void logMessage(int level, String category, String message, Throwable cause) throws RemoteException {
      try {
         this.ref.invoke(this, methodLogMessage, new Object[]{level, category, message, cause}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the new subfolder name and casts the reply to FolderInterface. addSubfolder, by
    * contrast, sends an existing folder.
    */
   @Override
   public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodMakeSubfolder, new Object[]{name}, -1592719522784438389L);
         return (FolderInterface)result;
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
    * Sends the mode, name and suffix. IllegalArgumentException is unchecked and passes through the
    * RuntimeException clause.
    */
   @Override
   public String mapNameToFilesystem(int mode, String name, String suffix) throws IllegalArgumentException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodMapNameToFilesystem, new Object[]{mode, name, suffix}, -2603739859729675193L);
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
    * Same argument shape as mapNameToFilesystem, but this method also declares ServiceException
    * and rethrows it as itself.
    */
   @Override
   public String mapUrlToFilesystem(int mode, String url, String suffix) throws ServiceException, IllegalArgumentException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodMapUrlToFilesystem, new Object[]{mode, url, suffix}, 6144668774629123352L);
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
    * Sends the target folder and reads nothing back. This stub keeps the same reference after the
    * move.
    */
   @Override
   public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodMoveTo, new Object[]{folder}, 7580459055171175779L);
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
    * Returns the reply uncast as a plain Object. Callers must cast it themselves.
    */
   @Override
   public Object newServiceObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodNewServiceObject, null, -1437652691020425890L);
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

   /**
    * Forwards refresh with no arguments. Nothing is cached locally for it to update, so its effect
    * is entirely remote.
    */
   @Override
   public void refresh() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRefresh, null, -1839555486148286050L);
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
    * Sends the entry to remove. This mirrors addAccessControl with its own handle and hash.
    */
   @Override
   public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveAccessControl, new Object[]{entry}, -1862049023385373997L);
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
    * The MMFolderInterface counterpart of addAssociation, sending the same kind of argument
    * through a different handle.
    */
   @Override
   public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveAssociation, new Object[]{metadata}, -8758338492709473604L);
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
    * Identifies the extension by name only, unlike addExtension, which sends three Strings.
    */
   @Override
   public void removeExtension(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveExtension, new Object[]{name}, -2243322018182452874L);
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
    * Uses the FolderInterface handle. This is a separate remote operation from deleteItem, with
    * its own hash.
    */
   @Override
   public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveItem, new Object[]{item}, 6453807741325920756L);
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
    * Declares only RemoteException, so a ServiceException here arrives wrapped, unlike in
    * addKeyword.
    */
   @Override
   public void removeKeyword(String keyword) throws RemoteException {
      try {
         this.ref.invoke(this, methodRemoveKeyword, new Object[]{keyword}, -2945422562335956220L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends both lists by position, identities first, exactly as addPermissions does.
    */
   @Override
   public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemovePermissions, new Object[]{identities, permissions}, -1430451686368349931L);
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
    * Takes the subfolder by name. This is a separate operation from deleteSubfolder, with its own
    * handle and hash.
    */
   @Override
   public void removeSubfolder(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveSubfolder, new Object[]{name}, -740700155480035133L);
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
    * Sends one attribute name to the MMFolderInterface handle.
    */
   @Override
   public void removeUserAttribute(String name) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRemoveUserAttribute, new Object[]{name}, 8882137528149707820L);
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
    * Forwards rollback with no arguments. No local state is undone, because the stub holds none.
    */
   @Override
   public void rollback() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRollback, null, -2202008398766919932L);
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
    * Sends name and value by position. This is a distinct remote operation from addAttribute, with
    * its own hash.
    */
   @Override
   public void setAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetAttribute, new Object[]{name, value}, -2458388572954640062L);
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
    * Sends the raw Map as one argument, so every entry must be marshallable.
    */
   @Override
   public void setAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetAttributes, new Object[]{attributes}, 8200640145628384533L);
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
    * Declares only RemoteException, so any other checked failure from the server, including
    * ServiceException, is wrapped.
    */
   @Override
   public void setDescription(String description) throws RemoteException {
      try {
         this.ref.invoke(this, methodSetDescription, new Object[]{description}, 1187524813690193809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the folder type String to the FolderInterface handle and reads nothing back.
    */
   @Override
   public void setFolderType(String type) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetFolderType, new Object[]{type}, -7787676360753664499L);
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
    * IllegalStateException is unchecked, so it reaches the caller through the RuntimeException
    * clause. Any checked failure is wrapped.
    */
   @Override
   public void setGUID(String guid) throws IllegalStateException, RemoteException {
      try {
         this.ref.invoke(this, methodSetGUID, new Object[]{guid}, -8022097097633271269L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Uses the MMMetadataInterface handle. The properties Map is sent as a single argument.
    */
   @Override
   public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetGeneralProperties, new Object[]{properties}, -2076829255794239846L);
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
    * Sends the whole keyword list as one argument, which is separate from adding or removing a
    * single keyword.
    */
   @Override
   public void setKeywords(List keywords) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetKeywords, new Object[]{keywords}, -1309350114524522354L);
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
    * Sends name and value by position to the MMFolderInterface handle.
    */
   @Override
   public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetMMAttribute, new Object[]{name, value}, 1997335002187127042L);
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
    * Sends the Map of MM attributes as one argument.
    */
   @Override
   public void setMMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetMMAttributes, new Object[]{attributes}, -3453512166758049412L);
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
    * Sends the user attribute Map. This is a separate remote operation from setMMAttributes.
    */
   @Override
   public void setMMUserAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetMMUserAttributes, new Object[]{attributes}, -6103154828678073158L);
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
    * Declares only RemoteException, so a ServiceException raised remotely arrives wrapped.
    */
   @Override
   public void setName(String name) throws RemoteException {
      try {
         this.ref.invoke(this, methodSetName, new Object[]{name}, 1344297395548290975L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Also declares ServiceException, so that exception reaches callers as itself, unlike in
    * getOwner.
    */
   @Override
   public void setOwner(String owner) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetOwner, new Object[]{owner}, -5252102759142200383L);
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
    * Sends identity and permission in that order. Nothing is returned.
    */
   @Override
   public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetPermission, new Object[]{identity, permission}, 3407969378909405818L);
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
    * The throws clause lists RemoteException first, but the catch ladder order is the same as
    * everywhere else.
    */
   @Override
   public void setProperties(Map properties) throws RemoteException, ServiceException {
      try {
         this.ref.invoke(this, methodSetProperties, new Object[]{properties}, -4406590306618415332L);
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
    * Sends the full remarks list as one argument. addRemark sends a single remark instead.
    */
   @Override
   public void setRemarksList(List remarks) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetRemarksList, new Object[]{remarks}, 3751382643998809091L);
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
    * IllegalStateException is unchecked and passes through unchanged. If the repository is a
    * remote object, it is sent as a stub.
    */
   @Override
   public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
      try {
         this.ref.invoke(this, methodSetRepository, new Object[]{repository}, -590793409437549854L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the user properties Map as the only argument.
    */
   @Override
   public void setUserProperties(Map properties) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodSetUserProperties, new Object[]{properties}, -2239297007928827940L);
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
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         // Casts the reply to MetadataInterface. Any transaction state it refers to lives with
         // that reply or on the server, not in this stub.
         Object result = this.ref.invoke(this, methodStartTransaction, null, -689457942801763159L);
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
    * Declares only RemoteException. The source object is sent as the only argument, and any
    * ServiceException is wrapped.
    */
   @Override
   public void transactionEvent(MetadataInterface source) throws RemoteException {
      try {
         this.ref.invoke(this, methodTransactionEvent, new Object[]{source}, 8887735454357848532L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument void call. The stub tracks no checkout, so this always goes to the server.
    */
   @Override
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodUncheckout, null, -5716341387863267811L);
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
    * Forwards update with no arguments. Any changes made earlier through setters were already sent
    * in their own calls.
    */
   @Override
   public void update() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodUpdate, null, 1280084423979775606L);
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
    * The no-argument, void operation. It is not the same as getVersion(String), which sends a name
    * and returns MetadataInterface.
    */
   @Override
   public void version() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodVersion, null, 8832550225779068552L);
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
