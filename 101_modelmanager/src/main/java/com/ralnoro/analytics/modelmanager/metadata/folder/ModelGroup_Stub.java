/*
 * Client-side RMI proxy for a remote model-group folder: each public instance method packs its
 * arguments into an Object array and passes them to the inherited RemoteRef, along with a
 * reflected Method and a fixed long, and the ref performs the remote call and returns the server's
 * answer. The static initializer resolves every Method once, when the class is loaded, and fills
 * lazily populated static Class caches through classForName, so later calls only read those
 * fields. Results arrive as Object and are cast to the declared return type, or unwrapped from
 * Integer or Boolean for the int and boolean methods. Failures go through a fixed catch chain:
 * runtime, remote and declared checked exceptions reach the caller unchanged, and any other
 * checked exception is wrapped in UnexpectedException.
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
 * Being final, the class cannot be subclassed. Its only per-instance state is the RemoteRef field
 * ref that it inherits through RemoteStub from RemoteObject. All instances therefore share the
 * static Method table below and differ only in which remote object their ref reaches.
 */
public final class ModelGroup_Stub extends RemoteStub implements ModelGroupInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Stubs cross JVM boundaries by serialization, so this fixed UID must agree between the JVMs
     * that exchange the stub; a peer whose copy of the class has a different value rejects the
     * stream with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Each Method field from here down is assigned exactly once, in the static initializer, and is
     * only read afterwards. A stub method hands its field to ref.invoke as the description of the
     * call, so pointing a method at the wrong field, for example the other overload of the same
     * name, sends the wrong signature even though the code still compiles.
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
    private static Method methodGetComparator;
    private static Method methodGetContent;
    private static Method methodGetContentItems;
    private static Method methodGetCreateDate;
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
    private static Method methodGetKeywords;
    private static Method methodGetMMAttribute;
    private static Method methodGetMMAttributes;
    /**
     * Holds the no-argument getMMPath; the one-String overload on the next line has a separate
     * field, and each stub overload must pass its own.
     */
    private static Method methodGetMMPath;
    private static Method methodGetMMPathWithName;
    private static Method methodGetMMUserAttributes;
    private static Method methodGetModelGroups;
    private static Method methodGetModifyDate;
    private static Method methodGetName;
    private static Method methodGetNote;
    private static Method methodGetNoteAsString;
    private static Method methodGetOwner;
    private static Method methodGetParent;
    private static Method methodGetParentPath;
    private static Method methodGetParents;
    /**
     * The no-argument getPath is looked up on FolderInterface, while getPath(String) on the next
     * line is looked up on MetadataInterface; each field stays bound to the interface named in its
     * own lookup.
     */
    private static Method methodGetPath;
    private static Method methodGetPathWithName;
    /**
     * getPathUrl() and getPathUrl(String) are both resolved on MetadataInterface, and the name
     * alone does not tell them apart, so they need two fields.
     */
    private static Method methodGetPathUrl;
    private static Method methodGetPathUrlWithName;
    private static Method methodGetPaths;
    private static Method methodGetPermission;
    /**
     * The single-argument getPermissions(IdentityInterface) goes here; the next field holds
     * getPermissions(IdentityInterface, String[]).
     */
    private static Method methodGetPermissions;
    private static Method methodGetPermissionsWithNames;
    private static Method methodGetPreviousVersionNames;
    private static Method methodGetProjects;
    private static Method methodGetProperties;
    private static Method methodGetPropertyTemplateName;
    private static Method methodGetRemarksList;
    private static Method methodGetReposId;
    private static Method methodGetReposKey;
    private static Method methodGetRepository;
    private static Method methodGetRepositoryEntity;
    private static Method methodGetSubfolder;
    /**
     * getSubfolders() comes from FolderInterface, and the boolean overload in the next field comes
     * from MMFolderInterface.
     */
    private static Method methodGetSubfolders;
    private static Method methodGetSubfoldersWithFlag;
    private static Method methodGetTextAttachment;
    private static Method methodGetTextFile;
    private static Method methodGetTrackingId;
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
     * Class caches used only by the static initializer. Each starts as null and is filled by
     * classForName the first time an expression in the initializer needs it, so a type named in
     * dozens of lookups is loaded once. They are non-final because the ternaries assign them
     * inside expressions.
     */
    static Class metadataInterfaceClass;
    static Class accessControlEntryInterfaceClass;
    static Class mmFolderInterfaceClass;
    static Class stringClass;
    static Class mapClass;
    static Class inputStreamAdapterClass;
    static Class folderInterfaceClass;
    static Class listClass;
    static Class remarksInterfaceClass;
    static Class readerAdapterClass;
    /**
     * Used only for the three lookups made on MMMetadataInterface: getComparator,
     * getGeneralProperties and setGeneralProperties.
     */
    static Class mmMetadataInterfaceClass;
    static Class classClass;
    /**
     * Used only for getModelGroups and getProjects, the two methods resolved on
     * ModelGroupInterface.
     */
    static Class modelGroupInterfaceClass;
    static Class identityInterfaceClass;
    static Class permissionInterfaceClass;
    /**
     * Caches the Class for String[], the second parameter type of the two-argument getPermissions
     * overload.
     */
    static Class stringArrayClass;
    /**
     * Caches Throwable, the last parameter type of logMessage.
     */
    static Class throwableClass;
    static Class repositoryInterfaceClass;

    static  {
      // All lookups share one try. If any of them fails, class initialization fails as a whole,
      // and the stub class cannot be used at all rather than running with some Method fields left
      // null.
      try {
        // The pattern repeated on every line: use the cached Class if it is set, otherwise load it
        // through classForName and store it within the same expression, then ask it for the public
        // method with that name and those parameter types. add takes no parameters, so getMethod
        // receives only the name.
        methodAdd = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
        // Parameter types are given in declaration order inside a Class array. A single
        // AccessControlEntryInterface must match the declared addAccessControl exactly, or
        // getMethod throws NoSuchMethodException.
        methodAddAccessControl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
        // The owning interface and the parameter types are looked up independently: addAssociation
        // is found on MMFolderInterface, while its single parameter type is MetadataInterface.
        methodAddAssociation = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        // The cached String class fills both parameter slots. By the time the second ternary runs,
        // the first has already stored the class, so at most one load happens.
        methodAddAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // A lookup sees only the raw Map type, so nothing here constrains the key or value types
        // of the attributes the caller sends.
        methodAddAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        // Three parameters in order: InputStreamAdapter, String, Map. The adapter type comes from
        // com.ralnoro.io and is cached alongside the JDK types.
        methodAddBinaryAttachment = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        // Boolean.TYPE is the Class of primitive boolean, so this resolves
        // addBinaryFile(InputStreamAdapter, String, boolean). Boolean.class would name the wrapper
        // type and would not match.
        methodAddBinaryFile = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE });
        // addExtension is matched on three String parameters; getMethod cannot tell which String
        // is which, so argument order is enforced only by the stub method that uses this field.
        methodAddExtension = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // addHistory lives on MMFolderInterface and takes two Strings.
        methodAddHistory = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // addItem is the first lookup on FolderInterface; this line loads and caches that
        // interface unless it was cached earlier.
        methodAddItem = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        methodAddKeyword = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // addNewItem takes two Strings and, unlike addItem, creates the item from a name and a
        // type instead of receiving an existing object.
        methodAddNewItem = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodAddNote = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // Both parameters are raw List, one for identities and one for permissions; the element
        // types stay unchecked here.
        methodAddPermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { listClass != null ? listClass : (listClass = classForName("java.util.List")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
        // RemarksInterface is loaded by name here and is only ever used as this one parameter
        // type.
        methodAddRemark = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { remarksInterfaceClass != null ? remarksInterfaceClass : (remarksInterfaceClass = classForName("com.ralnoro.services.information.metadata.RemarksInterface")) });
        // addSubfolder both lives on FolderInterface and takes a FolderInterface, so the same
        // cache fills the owner and the parameter slot.
        methodAddSubfolder = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
        // Mirrors addBinaryAttachment, but with a ReaderAdapter as the content parameter instead
        // of an InputStreamAdapter.
        methodAddTextAttachment = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        // Like addBinaryFile, this uses Boolean.TYPE for the trailing overwrite flag, with a
        // ReaderAdapter as the first parameter.
        methodAddTextFile = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE });
        // The listener parameter has the same type as the owning interface, MetadataInterface.
        methodAddTransactionListener = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        // checkin, checkout and commit are all no-argument methods on MetadataInterface, so their
        // lookups pass only the name.
        methodCheckin = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
        methodCheckout = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
        methodCommit = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
        // copyTo takes a target FolderInterface and a String, in that order.
        methodCopyTo = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodDelete = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
        methodDeleteAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // deleteAttributes takes a raw List of names, the multi-name counterpart of the
        // single-String deleteAttribute on the line above.
        methodDeleteAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { listClass != null ? listClass : (listClass = classForName("java.util.List")) });
        // deleteItem takes the item object; deleteSubfolder on the next line takes a String
        // instead.
        methodDeleteItem = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        methodDeleteSubfolder = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // The three findParent lookups take no arguments. getMethod matches on name and parameter
        // types only, so their different return types play no part in the lookup.
        methodFindParentLifecycle = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
        methodFindParentProject = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
        methodFindParentVersion = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
        // Plain no-argument getter; getAccessControls is resolved on MetadataInterface.
        methodGetAccessControls = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
        methodGetAssociatedObjects = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetAttachmentContent = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
        methodGetBinaryAttachment = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetBinaryFile = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // The first lookup on MMMetadataInterface. It loads that interface into
        // mmMetadataInterfaceClass, which only this line and two later lines use.
        methodGetComparator = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
        methodGetContent = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // getContentItems takes one primitive boolean, hence Boolean.TYPE rather than a cached
        // class.
        methodGetContentItems = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
        methodGetCreateDate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
        methodGetDescription = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
        methodGetEntityKey = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
        methodGetEntityURL = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
        methodGetExtensions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
        methodGetFolderType = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
        methodGetGUID = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
        // Another MMMetadataInterface lookup; by this point the cache set by the getComparator
        // lookup above is reused.
        methodGetGeneralProperties = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
        methodGetHistory = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
        methodGetHistoryAsString = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
        methodGetIdentities = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
        // The first lookup that uses the lazily cached String class together with FolderInterface.
        // getItem takes a single name.
        methodGetItem = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // classClass caches java.lang.Class itself, the second parameter type of
        // getItemByClass(String, Class).
        methodGetItemByClass = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), classClass != null ? classClass : (classClass = classForName("java.lang.Class")) });
        // getItemByType takes two Strings, where getItemByClass above took a String and a Class.
        methodGetItemByType = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetItems = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
        // getItemsByClass takes a single Class argument.
        methodGetItemsByClass = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { classClass != null ? classClass : (classClass = classForName("java.lang.Class")) });
        methodGetItemsByType = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetKeywords = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
        // getMMAttribute is found on MMFolderInterface, separate from getAttribute, which was
        // resolved on MetadataInterface.
        methodGetMMAttribute = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetMMAttributes = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
        methodGetMMPath = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
        // Same name as the line above but with one String parameter, so getMethod returns the
        // other overload. The two fields must not be swapped.
        methodGetMMPathWithName = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetMMUserAttributes = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
        // The first lookup on ModelGroupInterface; this line caches that interface for the
        // getProjects lookup further down.
        methodGetModelGroups = (modelGroupInterfaceClass != null ? modelGroupInterfaceClass : (modelGroupInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface"))).getMethod("getModelGroups");
        methodGetModifyDate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
        methodGetName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
        methodGetNote = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
        methodGetNoteAsString = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
        methodGetOwner = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
        methodGetParent = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
        // getParentPath takes a String, although the getParent lookup just above takes nothing.
        methodGetParentPath = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetParents = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
        methodGetPath = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
        // getPath(String) is resolved on MetadataInterface, whereas the no-argument getPath two
        // lines up comes from FolderInterface.
        methodGetPathWithName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetPathUrl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
        // Resolves the String overload of getPathUrl on the same interface as the no-argument
        // form.
        methodGetPathUrlWithName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetPaths = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // identityInterfaceClass and permissionInterfaceClass are first loaded here unless cached
        // earlier; both later serve getPermissions and setPermission.
        methodGetPermission = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
        methodGetPermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")) });
        // "[L...;" is the binary name that Class.forName expects for an array class, so the second
        // parameter type here is String[]. This resolves getPermissions(IdentityInterface,
        // String[]), separate from the single-argument overload on the previous line.
        methodGetPermissionsWithNames = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
        methodGetPreviousVersionNames = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
        // The second and last lookup on ModelGroupInterface.
        methodGetProjects = (modelGroupInterfaceClass != null ? modelGroupInterfaceClass : (modelGroupInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface"))).getMethod("getProjects");
        // getProperties is resolved on MMFolderInterface, while getGeneralProperties came from
        // MMMetadataInterface.
        methodGetProperties = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
        methodGetPropertyTemplateName = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
        methodGetRemarksList = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
        methodGetReposId = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
        methodGetReposKey = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
        methodGetRepository = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
        methodGetRepositoryEntity = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
        methodGetSubfolder = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetSubfolders = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
        // getSubfolders(boolean) is found on MMFolderInterface, whereas the no-argument
        // getSubfolders came from FolderInterface.
        methodGetSubfoldersWithFlag = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
        methodGetTextAttachment = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetTextFile = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodGetTrackingId = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
        methodGetType = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
        methodGetUserProperties = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
        // getVersion takes a String argument and is resolved on MetadataInterface, unrelated to
        // the no-argument version() near the end.
        methodGetVersion = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodIsAuthorized = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // Integer.TYPE stands for primitive int, so this matches isLoggingEnabled(int, String).
        methodIsLoggingEnabled = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // logMessage has four parameters: an int level, two Strings and a Throwable.
        methodLogMessage = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable")) });
        methodMakeSubfolder = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // mapNameToFilesystem and mapUrlToFilesystem on the next line have the same (int, String,
        // String) shape, so only the names distinguish them.
        methodMapNameToFilesystem = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodMapUrlToFilesystem = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // moveTo takes only a target folder, unlike copyTo, which also takes a name.
        methodMoveTo = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
        methodNewServiceObject = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
        methodRefresh = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
        // removeAccessControl mirrors addAccessControl and takes one AccessControlEntryInterface.
        methodRemoveAccessControl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
        methodRemoveAssociation = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        methodRemoveExtension = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodRemoveItem = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        methodRemoveKeyword = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // removePermissions mirrors addPermissions with two raw List parameters.
        methodRemovePermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { listClass != null ? listClass : (listClass = classForName("java.util.List")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
        methodRemoveSubfolder = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // removeUserAttribute is found on MMFolderInterface and takes one name.
        methodRemoveUserAttribute = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodRollback = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
        methodSetAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodSetDescription = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetFolderType = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetGUID = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        // setGeneralProperties is the third and last lookup on MMMetadataInterface.
        methodSetGeneralProperties = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodSetKeywords = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { listClass != null ? listClass : (listClass = classForName("java.util.List")) });
        methodSetMMAttribute = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetMMAttributes = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodSetMMUserAttributes = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodSetName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetOwner = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")) });
        methodSetPermission = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
        methodSetProperties = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodSetRemarksList = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { listClass != null ? listClass : (listClass = classForName("java.util.List")) });
        // repositoryInterfaceClass is loaded only here, as the single parameter type of
        // setRepository.
        methodSetRepository = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { repositoryInterfaceClass != null ? repositoryInterfaceClass : (repositoryInterfaceClass = classForName("com.ralnoro.services.information.RepositoryInterface")) });
        methodSetUserProperties = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { mapClass != null ? mapClass : (mapClass = classForName("java.util.Map")) });
        methodStartTransaction = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
        // transactionEvent takes a MetadataInterface as the event source, the same type as the
        // owning interface.
        methodTransactionEvent = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
        methodUncheckout = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
        methodUpdate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
        // The final lookup; after this line every Method field is non-null.
        methodVersion = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
      } catch (NoSuchMethodException e) {
        // getMethod reports a missing method with the checked NoSuchMethodException, which cannot
        // leave a static initializer. It is rethrown as NoSuchMethodError, an Error, which
        // propagates from initialization unchanged. The JVM then marks the class as unusable, and
        // later uses raise NoClassDefFoundError. The original exception and its message are not
        // carried along.
        throw new NoSuchMethodError("stub class initialization failed");
      }
    }

    /**
     * The RMI runtime creates stubs through this constructor, passing the reference to the
     * exported remote object. The superclass stores it in ref, the field every method below calls
     * through.
     */
    public ModelGroup_Stub(RemoteRef remoteRef) {
      super(remoteRef);
    }

    /**
     * Each stub method makes one blocking round trip through ref.invoke. The long argument is the
     * method hash that RemoteRef.invoke takes to identify the operation, and it has to match what
     * the server side computes for this exact signature. A null argument array is the form used
     * here for every method without parameters.
     */
    public void add()
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAdd, null, 7442693827464960371L);
      } catch (RuntimeException e) {
        // RuntimeException is caught first, so unchecked failures reach the caller unwrapped
        // instead of falling into the final catch. This covers failures the RMI layer rethrows
        // from the server and local ones such as a failed cast of the result.
        throw e;
      } catch (RemoteException e) {
        // RemoteException covers transport, marshalling and remote-side RMI failures. It must come
        // before catch Exception, or it would be wrapped.
        throw e;
      } catch (ServiceException e) {
        // ServiceException is declared in the throws clause, so it is passed through as is.
        // Because it is caught after RuntimeException and RemoteException without a compile error,
        // it is a checked type outside both.
        throw e;
      } catch (Exception e) {
        // ref.invoke is declared to throw Exception, so the compiler requires this last catch. It
        // wraps any checked exception that this method does not declare in UnexpectedException,
        // which is itself a RemoteException and so fits the throws clause.
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The entry is sent as the only element of the argument array. Under RMI's rules, an exported
     * remote object travels as its stub and any other object is serialized by value, so the server
     * works on a copy.
     */
    public void addAccessControl(AccessControlEntryInterface entry)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddAccessControl, new Object[] { entry }, -1959013048160515739L);
      } catch (RuntimeException e) {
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
     * Sends the item with the Method resolved on MMFolderInterface. Apart from that the call has
     * the same shape as addItem, which uses the FolderInterface Method.
     */
    public void addAssociation(MetadataInterface item)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddAssociation, new Object[] { item }, 2885151860097553276L);
      } catch (RuntimeException e) {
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
     * Name and value are placed in that order, matching the (String, String) signature resolved
     * for methodAddAttribute. Because both are Strings, swapping them would not be caught on this
     * side.
     */
    public void addAttribute(String name, String value)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddAttribute, new Object[] { name, value }, 761079132610767109L);
      } catch (RuntimeException e) {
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
     * The whole Map is serialized into a single call, so its keys and values must be marshallable.
     * Changes the caller makes to the map afterwards do not reach the server.
     */
    public void addAttributes(Map attributes)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddAttributes, new Object[] { attributes }, 7593328259419364732L);
      } catch (RuntimeException e) {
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
     * The result is cast to ContentInterface inside the try, so a result of another type surfaces
     * as ClassCastException through the runtime catch rather than being wrapped. The stream
     * adapter, name and property map are sent in declaration order.
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter stream, String name, Map properties)
      throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodAddBinaryAttachment, new Object[] { stream, name, properties }, 4106001021889715555L);

        return (ContentInterface)result;
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        // ItemAlreadyExistsException has no catch of its own. It reaches the caller unchanged only
        // if it falls under one of the types caught above; otherwise the final catch wraps it.
        throw e;
      }
      catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * invoke accepts only Objects, so the boolean overwrite flag is boxed into a Boolean. The
     * Method resolved with Boolean.TYPE still describes that slot as primitive boolean.
     */
    public ContentInterface addBinaryFile(InputStreamAdapter stream, String name, boolean overwrite)
      throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodAddBinaryFile, new Object[] { stream, name, new Boolean(overwrite) }, -2106243489415381816L);

        return (ContentInterface)result;
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        throw e;
      }
      catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The three Strings go in declaration order, name, value and type, and nothing here checks
     * them for null or emptiness.
     */
    public void addExtension(String name, String value, String type)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddExtension, new Object[] { name, value, type }, -8576251689251054743L);
      } catch (RuntimeException e) {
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
     * Both Strings are marshalled as given. The server's list of history entries is read back
     * separately through getHistory or getHistoryAsString.
     */
    public void addHistory(String name, String text)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddHistory, new Object[] { name, text }, 1291587196713431389L);
      } catch (RuntimeException e) {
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
     * Passes an existing item object, unlike addNewItem, which asks the server to create one from
     * a name and a type.
     */
    public void addItem(MetadataInterface item)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddItem, new Object[] { item }, 1318004444555907147L);
      } catch (RuntimeException e) {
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
     * A single keyword String; the full list can be replaced with setKeywords or read with
     * getKeywords.
     */
    public void addKeyword(String keyword)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddKeyword, new Object[] { keyword }, 4441610229541387665L);
      } catch (RuntimeException e) {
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
     * Returns whatever MetadataInterface the server produced, cast inside the try. If that object
     * is exported remotely, the caller receives a stub for it rather than a local copy.
     */
    public MetadataInterface addNewItem(String name, String type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodAddNewItem, new Object[] { name, type }, -4082275052932016335L);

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
     * The note text goes as the only argument; notes come back as a List from getNote or as one
     * String from getNoteAsString.
     */
    public void addNote(String note)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddNote, new Object[] { note }, 7712534430750563219L);
      } catch (RuntimeException e) {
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
     * The two lists are serialized as they stand at the time of the call. Pairing of identities
     * with permissions is left to the server, and no sizes are compared here.
     */
    public void addPermissions(List identities, List permissions)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddPermissions, new Object[] { identities, permissions }, 4266949707165814556L);
      } catch (RuntimeException e) {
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
     * One RemarksInterface is sent; setRemarksList on the other hand sends a whole List in one
     * call.
     */
    public void addRemark(RemarksInterface remark)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddRemark, new Object[] { remark }, 1300461909816599354L);
      } catch (RuntimeException e) {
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
     * The folder argument is marshalled like any other: a remote folder is passed as its stub,
     * anything else by copy.
     */
    public void addSubfolder(FolderInterface folder)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddSubfolder, new Object[] { folder }, -2299804324852573816L);
      } catch (RuntimeException e) {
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
     * Works like addBinaryAttachment but carries text through a ReaderAdapter. The returned
     * ContentInterface is cast inside the try.
     */
    public ContentInterface addTextAttachment(ReaderAdapter reader, String name, Map properties)
      throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodAddTextAttachment, new Object[] { reader, name, properties }, 7153395595760515994L);

        return (ContentInterface)result;
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        throw e;
      }
      catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The text counterpart of addBinaryFile; the overwrite flag is boxed the same way.
     */
    public ContentInterface addTextFile(ReaderAdapter reader, String name, boolean overwrite)
      throws ServiceException, ItemAlreadyExistsException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodAddTextFile, new Object[] { reader, name, new Boolean(overwrite) }, 6254390870076034583L);

        return (ContentInterface)result;
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (ServiceException e) {
        throw e;
      }
      catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Only RemoteException is declared, so this chain has no ServiceException catch. Any checked
     * exception coming back, a ServiceException included, is wrapped by the last catch.
     */
    public void addTransactionListener(MetadataInterface listener)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodAddTransactionListener, new Object[] { listener }, -6511777332369908940L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * A no-argument call sent with a null argument array; it may fail with ServiceException, which
     * reaches the caller unchanged.
     */
    public void checkin()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Same shape as checkin: no arguments, nothing returned, and ServiceException passed through.
     */
    public void checkout()
      throws ServiceException, RemoteException
    {
      try
      {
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

    /**
     * Helper used by the static initializer to load classes by name. It turns the checked
     * ClassNotFoundException into NoClassDefFoundError, an Error, so the failure can escape
     * initializer expressions that only catch NoSuchMethodException. Only the message of the
     * original exception is kept.
     */
    static Class classForName(String className)
    {
      try
      {
        // The one-argument Class.forName uses the loader that defined this stub class and
        // initializes the class it loads.
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    /**
     * Sends commit without arguments. Any return value is ignored, since the method is void.
     */
    public void commit()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Sends the target folder and the new name, and returns the copy the server reports, cast to
     * MetadataInterface inside the try.
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodCopyTo, new Object[] { folder, name }, -8693026299199155888L);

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
     * No arguments and no result; a server-side ServiceException comes back unchanged.
     */
    public void delete()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Sends one attribute name; deleteAttributes below sends a List of names in a single round
     * trip.
     */
    public void deleteAttribute(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodDeleteAttribute, new Object[] { name }, -7430859456983296692L);
      } catch (RuntimeException e) {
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
     * The whole names List travels in one call instead of one call per name, so the number of
     * network round trips does not grow with the list.
     */
    public void deleteAttributes(List names)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodDeleteAttributes, new Object[] { names }, 5911159917882062437L);
      } catch (RuntimeException e) {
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
     * Identifies the item by object, which is marshalled by RMI's rules; deleteSubfolder below
     * identifies its target by name instead.
     */
    public void deleteItem(MetadataInterface item)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodDeleteItem, new Object[] { item }, -237655255180519283L);
      } catch (RuntimeException e) {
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
     * Takes a String name, unlike deleteItem, which takes an object.
     */
    public void deleteSubfolder(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodDeleteSubfolder, new Object[] { name }, 6688590737044009946L);
      } catch (RuntimeException e) {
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
     * Returns the LifecycleInterface result of a no-argument remote call; a null result is
     * returned as null, since casting null does not fail.
     */
    public LifecycleInterface findParentLifecycle()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * ProjectInterface is not imported, so it resolves from this class's own package. The result
     * is cast inside the try like the others.
     */
    public ProjectInterface findParentProject()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * VersionInterface likewise comes from this class's package; the result of the no-argument
     * call is cast and returned.
     */
    public VersionInterface findParentVersion()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Returns the server's List as a raw type. Unless the RMI layer delivers a remote object, it
     * is a deserialized copy, so changes to it stay local; use addAccessControl and
     * removeAccessControl to change the entries.
     */
    public List getAccessControls()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The type String is the only argument; the raw List result is cast without checking its
     * elements.
     */
    public List getAssociatedObjects(String type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetAssociatedObjects, new Object[] { type }, -8148529290345755162L);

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
     * FileNotFoundException is declared and gets its own catch. It and RemoteException are both
     * IOException subclasses, but neither extends the other, so their catch order does not matter
     * to the compiler.
     */
    public ContentInterface getAttachmentContent(String name)
      throws ServiceException, FileNotFoundException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetAttachmentContent, new Object[] { name }, -1960948503673154861L);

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
     * A single-name read that costs one network round trip; reading many attributes at once is
     * cheaper through getAttributes.
     */
    public String getAttribute(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetAttribute, new Object[] { name }, 2963675235010960570L);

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
     * Fetches all attributes as one Map in a single call, which saves a round trip for each name
     * compared with repeated getAttribute calls.
     */
    public Map getAttributes()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Returns the InputStream object that the RMI layer produced from the reply; this stub adds
     * nothing beyond the cast.
     */
    public InputStream getBinaryAttachment(String name)
      throws ServiceException, FileNotFoundException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetBinaryAttachment, new Object[] { name }, -4434508598421637295L);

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
     * Same call pattern as getBinaryAttachment, with FileNotFoundException passed through, but it
     * uses the getBinaryFile Method and hash.
     */
    public InputStream getBinaryFile(String name)
      throws ServiceException, FileNotFoundException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetBinaryFile, new Object[] { name }, 827945639094940671L);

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
     * Declares only RemoteException, so every checked exception other than a RemoteException
     * becomes UnexpectedException. The Comparator is delivered by RMI like any other result.
     */
    public Comparator getComparator()
      throws RemoteException
    {
      try
      {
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
     * Returns the ContentInterface for the given name; FileNotFoundException, ServiceException and
     * RemoteException each reach the caller as is.
     */
    public ContentInterface getContent(String name)
      throws ServiceException, FileNotFoundException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetContent, new Object[] { name }, 2866950258644469729L);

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
     * The recursive flag is boxed into a Boolean for transport, matching the Boolean.TYPE slot
     * resolved for getContentItems.
     */
    public List getContentItems(boolean recursive)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetContentItems, new Object[] { new Boolean(recursive) }, -7352497924146843144L);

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
     * java.util.Date is not a remote type, so the caller gets a deserialized copy, and changing it
     * does not affect the server's value.
     */
    public Date getCreateDate()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Only RemoteException is declared here; the matching setDescription is likewise limited to
     * RemoteException.
     */
    public String getDescription()
      throws RemoteException
    {
      try
      {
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
     * IllegalStateException is unchecked, so it leaves through the first catch without a catch of
     * its own; its listing in the throws clause only documents it.
     */
    public String getEntityKey()
      throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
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
     * No-argument String getter; ServiceException passes through, anything else checked is
     * wrapped.
     */
    public String getEntityURL()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Returns the extension list as a raw List copy; entries are added and removed through
     * addExtension and removeExtension.
     */
    public List getExtensions()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Reads the folder type String set through setFolderType.
     */
    public String getFolderType()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Declares only RemoteException; setGUID, its counterpart, adds the unchecked
     * IllegalStateException.
     */
    public String getGUID()
      throws RemoteException
    {
      try
      {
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
     * The Map comes from the MMMetadataInterface method, with the Method whose lookup cached
     * mmMetadataInterfaceClass.
     */
    public Map getGeneralProperties()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Returns history entries as a raw List, while getHistoryAsString returns them as one String;
     * both are separate round trips.
     */
    public List getHistory()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The single-String form of the history; each call is its own remote round trip.
     */
    public String getHistoryAsString()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Returns a raw List; elements are not checked on this side.
     */
    public List getIdentities()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Looks an item up by name only; getItemByClass and getItemByType narrow the lookup with a
     * second argument.
     */
    public MetadataInterface getItem(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetItem, new Object[] { name }, 4163538316302492373L);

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
     * The Class argument is serialized as a class descriptor, so the server must be able to load
     * that class itself for the call to work.
     */
    public MetadataInterface getItemByClass(String name, Class type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetItemByClass, new Object[] { name, 
          type }, 1826641818706392452L);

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
     * Matches on a name and a type String, both sent positionally.
     */
    public MetadataInterface getItemByType(String name, String type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetItemByType, new Object[] { name, 
          type }, -3051022734743352874L);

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
     * No-argument listing of items, returned as a raw List.
     */
    public List getItems()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Sends a Class object, under the same rule as getItemByClass: the class must be loadable on
     * the receiving side.
     */
    public List getItemsByClass(Class type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetItemsByClass, new Object[] { type }, -8715157264329806954L);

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
     * Filters by a type String instead of a Class.
     */
    public List getItemsByType(String type)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetItemsByType, new Object[] { type }, 6864106479745156699L);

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
     * Only RemoteException is declared, so a ServiceException from the server would arrive wrapped
     * in UnexpectedException.
     */
    public List getKeywords()
      throws RemoteException
    {
      try
      {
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
     * Uses the MMFolderInterface Method, a separate remote operation from getAttribute on
     * MetadataInterface.
     */
    public String getMMAttribute(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetMMAttribute, new Object[] { name }, 8535787158898804190L);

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
     * Returns the full MM attribute Map in one call; the setter is setMMAttributes.
     */
    public Map getMMAttributes()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The no-argument getMMPath passes methodGetMMPath and declares ServiceException.
     */
    public String getMMPath()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * This overload passes methodGetMMPathWithName and declares only RemoteException, so a server
     * ServiceException would arrive wrapped here, whereas the no-argument form passes it through.
     */
    public String getMMPath(String name)
      throws RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetMMPathWithName, new Object[] { name }, 2975879766245060420L);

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
     * Returns the user-attribute Map; setMMUserAttributes replaces it and removeUserAttribute
     * drops single entries.
     */
    public Map getMMUserAttributes()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * One of the two ModelGroupInterface operations; it returns a raw List.
     */
    public List getModelGroups()
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetModelGroups, null, -95805600482337363L);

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
     * Like getCreateDate, this returns a Date copy that the caller can change freely without any
     * effect on the server.
     */
    public Date getModifyDate()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Only RemoteException is declared; the counterpart setName is limited the same way.
     */
    public String getName()
      throws RemoteException
    {
      try
      {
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
     * Returns a List, while getNoteAsString returns a String; they use different Methods and
     * hashes.
     */
    public List getNote()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The String form of the notes; ServiceException passes through.
     */
    public String getNoteAsString()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Declares only RemoteException, while setOwner also declares ServiceException.
     */
    public String getOwner()
      throws RemoteException
    {
      try
      {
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
     * The parent folder is cast to FolderInterface inside the try; a null result is returned as
     * null.
     */
    public FolderInterface getParent()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Sends a name String and returns the path String built by the server.
     */
    public String getParentPath(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetParentPath, new Object[] { name }, 7561765735949755548L);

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
     * Returns a raw List of parents in one call.
     */
    public List getParents()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The no-argument getPath declares only RemoteException and uses the Method resolved on
     * FolderInterface.
     */
    public String getPath()
      throws RemoteException
    {
      try
      {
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
     * getPath(String) uses methodGetPathWithName from MetadataInterface and, unlike the
     * no-argument form, passes ServiceException through.
     */
    public String getPath(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPathWithName, new Object[] { name }, -7796083542636641799L);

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
     * PathUrl is returned as deserialized by RMI; the declared IllegalStateException is unchecked
     * and passes through the first catch.
     */
    public PathUrl getPathUrl()
      throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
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
     * The String overload of getPathUrl, sent with its own Method field and hash.
     */
    public PathUrl getPathUrl(String name)
      throws ServiceException, IllegalStateException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPathUrlWithName, new Object[] { name }, 1313704443948581275L);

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
     * Sends a name and returns a raw List of paths.
     */
    public List getPaths(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPaths, new Object[] { name }, 4691299650759510396L);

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
     * Identity and permission travel in that order; the result is cast to PermissionInterface.
     */
    public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPermission, new Object[] { identity, 
          permission }, -3552837499407280324L);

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
     * The single-argument overload, sent with methodGetPermissions.
     */
    public List getPermissions(IdentityInterface identity)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPermissions, new Object[] { identity }, -1111078348527248939L);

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
     * The String[] is serialized whole as one argument, and its elements are not inspected here.
     * This overload passes methodGetPermissionsWithNames, the Method resolved with the array type.
     */
    public List getPermissions(IdentityInterface identity, String[] names)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetPermissionsWithNames, new Object[] { identity, 
          names }, 2644692351012011472L);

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
     * No-argument call returning a raw List.
     */
    public List getPreviousVersionNames()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The second ModelGroupInterface operation; the result is a raw List.
     */
    public List getProjects()
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetProjects, null, -6740970633977970250L);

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
     * The throws clause lists RemoteException before ServiceException, but that order has no
     * effect; only the order of the catch blocks matters.
     */
    public Map getProperties()
      throws RemoteException, ServiceException
    {
      try
      {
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
     * Only RemoteException is declared; a String comes back.
     */
    public String getPropertyTemplateName()
      throws RemoteException
    {
      try
      {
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
     * Returns the remarks as a raw List; setRemarksList replaces them in one call.
     */
    public List getRemarksList()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Declares only RemoteException, while getReposKey below also passes ServiceException through.
     */
    public String getReposId()
      throws RemoteException
    {
      try
      {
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
     * String getter that passes ServiceException through.
     */
    public String getReposKey()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * RepositoryInterface is cast directly; a remote repository arrives as its stub.
     */
    public RepositoryInterface getRepository()
      throws RemoteException
    {
      try
      {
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
     * Returns the result without a cast, so the caller receives whatever type the server sent.
     */
    public Object getRepositoryEntity()
      throws RemoteException
    {
      try
      {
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
     * Looks up a subfolder by name; the result is cast to FolderInterface.
     */
    public FolderInterface getSubfolder(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetSubfolder, new Object[] { name }, 311806701885225692L);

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
     * No-argument getSubfolders, sent with the Method resolved on FolderInterface.
     */
    public List getSubfolders()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The recursive flag is boxed to a Boolean for transport, and the call is sent with
     * methodGetSubfoldersWithFlag from MMFolderInterface.
     */
    public List getSubfolders(boolean recursive)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetSubfoldersWithFlag, new Object[] { new Boolean(recursive) }, -4451292950316998623L);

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
     * Declares two I/O exceptions besides RemoteException; both are IOException subclasses that
     * are not RemoteExceptions, so each needs its own catch to avoid being wrapped.
     */
    public Reader getTextAttachment(String name)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetTextAttachment, new Object[] { name }, 7208091939597851572L);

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
     * Same exception set as getTextAttachment, but with the getTextFile Method and hash.
     */
    public Reader getTextFile(String name)
      throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetTextFile, new Object[] { name }, 7376027017139659472L);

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
     * The int comes back boxed as an Integer and is unwrapped here; a null reply would make
     * intValue throw NullPointerException, which leaves through the runtime catch.
     */
    public int getTrackingId()
      throws RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetTrackingId, null, -525969323502907592L);

        return ((Integer)result).intValue();
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Plain String getter declaring only RemoteException.
     */
    public String getType()
      throws RemoteException
    {
      try
      {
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
     * Returns the user-property Map copy; setUserProperties sends a replacement.
     */
    public Map getUserProperties()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Sends a version name and returns the MetadataInterface that the server picks for it.
     */
    public MetadataInterface getVersion(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodGetVersion, new Object[] { name }, -7387317183264214761L);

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
     * The answer arrives as a Boolean and is unwrapped with booleanValue; the permission String is
     * the only argument.
     */
    public boolean isAuthorized(String permission)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodIsAuthorized, new Object[] { permission }, -7458754144697034750L);

        return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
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
     * The int level is boxed into an Integer because invoke takes Objects; the Method resolved
     * with Integer.TYPE still declares it as int.
     */
    public boolean isLoggingEnabled(int level, String name)
      throws RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodIsLoggingEnabled, new Object[] { new Integer(level), 
          name }, 2969419144513885340L);

        return ((Boolean)result).booleanValue();
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The level is boxed the same way as in isLoggingEnabled. Throwable is Serializable, so the
     * error travels by value, including its stack trace and cause chain.
     */
    public void logMessage(int level, String name, String message, Throwable error)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodLogMessage, new Object[] { new Integer(level), name, message, 
          error }, 906756488655417102L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Creates a subfolder from a name and returns the FolderInterface the server reports.
     */
    public FolderInterface makeSubfolder(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodMakeSubfolder, new Object[] { name }, -1592719522784438389L);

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
     * The only checked exception declared is RemoteException; the IllegalArgumentException in the
     * clause is unchecked and passes through the first catch.
     */
    public String mapNameToFilesystem(int mode, String first, String second)
      throws IllegalArgumentException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodMapNameToFilesystem, new Object[] { new Integer(mode), 
          first, second }, -2603739859729675193L);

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
     * Same arguments as mapNameToFilesystem, but ServiceException is also declared, so this chain
     * has one extra catch.
     */
    public String mapUrlToFilesystem(int mode, String first, String second)
      throws ServiceException, IllegalArgumentException, RemoteException
    {
      try
      {
        Object result = this.ref.invoke(this, methodMapUrlToFilesystem, new Object[] { new Integer(mode), 
          first, second }, 6144668774629123352L);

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
     * Sends only the target folder, with no new name, which sets it apart from copyTo.
     */
    public void moveTo(FolderInterface folder)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodMoveTo, new Object[] { folder }, 7580459055171175779L);
      } catch (RuntimeException e) {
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
     * Returns the result untyped, as getRepositoryEntity does, and leaves any cast to the caller.
     */
    public Object newServiceObject()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * No arguments, no result; ServiceException passes through.
     */
    public void refresh()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The entry is marshalled under the same rules as in addAccessControl.
     */
    public void removeAccessControl(AccessControlEntryInterface entry)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveAccessControl, new Object[] { entry }, -1862049023385373997L);
      } catch (RuntimeException e) {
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
     * Counterpart of addAssociation on MMFolderInterface; it sends one item.
     */
    public void removeAssociation(MetadataInterface item)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveAssociation, new Object[] { item }, -8758338492709473604L);
      } catch (RuntimeException e) {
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
     * Removes by extension name only, while addExtension took a name, a value and a type.
     */
    public void removeExtension(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveExtension, new Object[] { name }, -2243322018182452874L);
      } catch (RuntimeException e) {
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
     * Identifies the item by object, like deleteItem, but sends its own Method and hash.
     */
    public void removeItem(MetadataInterface item)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveItem, new Object[] { item }, 6453807741325920756L);
      } catch (RuntimeException e) {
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
     * Declares only RemoteException, unlike addKeyword, so a server ServiceException would come
     * back wrapped in UnexpectedException.
     */
    public void removeKeyword(String keyword)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveKeyword, new Object[] { keyword }, -2945422562335956220L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The lists are serialized as they stand at the time of the call, as in addPermissions.
     */
    public void removePermissions(List identities, List permissions)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemovePermissions, new Object[] { identities, permissions }, -1430451686368349931L);
      } catch (RuntimeException e) {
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
     * Identifies the subfolder by name, like deleteSubfolder, but with a separate Method and hash.
     */
    public void removeSubfolder(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveSubfolder, new Object[] { name }, -740700155480035133L);
      } catch (RuntimeException e) {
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
     * Sends one user-attribute name.
     */
    public void removeUserAttribute(String name)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodRemoveUserAttribute, new Object[] { name }, 8882137528149707820L);
      } catch (RuntimeException e) {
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
     * No-argument call; ServiceException passes through.
     */
    public void rollback()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Name then value, the same positional (String, String) order as addAttribute.
     */
    public void setAttribute(String name, String value)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetAttribute, new Object[] { name, value }, -2458388572954640062L);
      } catch (RuntimeException e) {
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
     * The Map is copied at the time of the call; later changes to it on the caller's side do not
     * reach the server.
     */
    public void setAttributes(Map attributes)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetAttributes, new Object[] { attributes }, 8200640145628384533L);
      } catch (RuntimeException e) {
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
     * Only RemoteException is declared here.
     */
    public void setDescription(String description)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetDescription, new Object[] { description }, 1187524813690193809L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Sends the type String that getFolderType later returns.
     */
    public void setFolderType(String type)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetFolderType, new Object[] { type }, -7787676360753664499L);
      } catch (RuntimeException e) {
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
     * The declared IllegalStateException is unchecked and leaves through the first catch.
     */
    public void setGUID(String guid)
      throws IllegalStateException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetGUID, new Object[] { guid }, -8022097097633271269L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Sent through the Method resolved on MMMetadataInterface, the counterpart of
     * getGeneralProperties.
     */
    public void setGeneralProperties(Map properties)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetGeneralProperties, new Object[] { properties }, -2076829255794239846L);
      } catch (RuntimeException e) {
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
     * Replaces keywords with the serialized List in a single round trip, instead of one addKeyword
     * call per keyword.
     */
    public void setKeywords(List keywords)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetKeywords, new Object[] { keywords }, -1309350114524522354L);
      } catch (RuntimeException e) {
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
     * Uses the MMFolderInterface Method; the name and value order matches getMMAttribute's name
     * argument.
     */
    public void setMMAttribute(String name, String value)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetMMAttribute, new Object[] { name, value }, 1997335002187127042L);
      } catch (RuntimeException e) {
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
     * Sends the whole Map in one call.
     */
    public void setMMAttributes(Map attributes)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetMMAttributes, new Object[] { attributes }, -3453512166758049412L);
      } catch (RuntimeException e) {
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
     * The Map is serialized whole, like the other set calls that take a Map.
     */
    public void setMMUserAttributes(Map attributes)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetMMUserAttributes, new Object[] { attributes }, -6103154828678073158L);
      } catch (RuntimeException e) {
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
     * Only RemoteException is declared.
     */
    public void setName(String name)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetName, new Object[] { name }, 1344297395548290975L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * Also declares ServiceException, which getOwner does not.
     */
    public void setOwner(String owner)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetOwner, new Object[] { owner }, -5252102759142200383L);
      } catch (RuntimeException e) {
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
     * Identity then permission, in the same positional order that getPermission uses.
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetPermission, new Object[] { identity, permission }, 3407969378909405818L);
      } catch (RuntimeException e) {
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
     * As with getProperties, the order of the throws clause is irrelevant; the catch blocks decide
     * how each exception is handled.
     */
    public void setProperties(Map properties)
      throws RemoteException, ServiceException
    {
      try
      {
        this.ref.invoke(this, methodSetProperties, new Object[] { properties }, -4406590306618415332L);
      } catch (RuntimeException e) {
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
     * The remarks List is copied at the time of the call.
     */
    public void setRemarksList(List remarks)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetRemarksList, new Object[] { remarks }, 3751382643998809091L);
      } catch (RuntimeException e) {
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
     * A remote repository is passed as its stub. The declared IllegalStateException is unchecked
     * and passes through the first catch.
     */
    public void setRepository(RepositoryInterface repository)
      throws IllegalStateException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetRepository, new Object[] { repository }, -590793409437549854L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * The Map travels by value, as with the other property setters.
     */
    public void setUserProperties(Map properties)
      throws ServiceException, RemoteException
    {
      try
      {
        this.ref.invoke(this, methodSetUserProperties, new Object[] { properties }, -2239297007928827940L);
      } catch (RuntimeException e) {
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
     * The result is cast to MetadataInterface and returned; a remote result arrives as a stub.
     */
    public MetadataInterface startTransaction()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * Only RemoteException is declared, so any checked exception that comes back, ServiceException
     * included, is wrapped by the final catch.
     */
    public void transactionEvent(MetadataInterface source)
      throws RemoteException
    {
      try
      {
        this.ref.invoke(this, methodTransactionEvent, new Object[] { source }, 8887735454357848532L);
      } catch (RuntimeException e) {
        throw e;
      } catch (RemoteException e) {
        throw e;
      } catch (Exception e) {
        throw new UnexpectedException("undeclared checked exception", e);
      }
    }

    /**
     * No-argument call with the same shape as checkout; ServiceException passes through.
     */
    public void uncheckout()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * No arguments and no result; it is sent with methodUpdate and its hash.
     */
    public void update()
      throws ServiceException, RemoteException
    {
      try
      {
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
     * The no-argument version() is unrelated to getVersion(String) apart from the name; each uses
     * its own Method and hash.
     */
    public void version()
      throws ServiceException, RemoteException
    {
      try
      {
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
