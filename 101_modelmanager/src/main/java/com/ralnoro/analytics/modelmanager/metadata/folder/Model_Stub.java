/*
 * Acts as a client-side proxy, so a caller can use a remote model folder as a local
 * ModelInterface, MMFolderInterface, FolderInterface and MetadataInterface. Each public method
 * packs its arguments into an Object array, boxing any primitives. It passes that array, a cached
 * reflective Method and a fixed long hash to the inherited RemoteRef, then casts or unboxes what
 * comes back. The static initializer must resolve every Method object before any call can run.
 * Besides the RemoteRef given to the constructor, a stub holds no state and remembers nothing
 * between calls. Each method lets RuntimeException, RemoteException and its declared checked
 * exceptions through, and wraps any other checked exception in UnexpectedException.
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
 * Extends RemoteStub, so serializing a stub writes only its RemoteRef and never any folder data. A
 * stub received by a client is therefore a live handle to the remote object, and every call on it
 * crosses the network.
 */
public final class Model_Stub extends RemoteStub implements ModelInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * One static Method handle per remote operation is held in these fields. Each is resolved once
     * in the static initializer and shared by every stub instance. Each is passed to
     * RemoteRef.invoke, which reads the call's parameter and return types from it. They are
     * private and assigned only in the static initializer, so they never change after class
     * initialization.
     */
    private static Method addMethod;
    private static Method addAccessControlMethod;
    private static Method addAssociationMethod;
    private static Method addAttributeMethod;
    private static Method addAttributesMethod;
    private static Method addBinaryAttachmentMethod;
    private static Method addBinaryFileMethod;
    private static Method addExtensionMethod;
    private static Method addHistoryMethod;
    private static Method addItemMethod;
    private static Method addKeywordMethod;
    private static Method addNewItemMethod;
    private static Method addNoteMethod;
    private static Method addPermissionsMethod;
    private static Method addRemarkMethod;
    private static Method addSubfolderMethod;
    private static Method addTextAttachmentMethod;
    private static Method addTextFileMethod;
    private static Method addTransactionListenerMethod;
    private static Method checkinMethod;
    private static Method checkoutMethod;
    private static Method commitMethod;
    private static Method copyToMethod;
    private static Method deleteMethod;
    private static Method deleteAttributeMethod;
    private static Method deleteAttributesMethod;
    private static Method deleteItemMethod;
    private static Method deleteSubfolderMethod;
    private static Method findParentLifecycleMethod;
    private static Method findParentProjectMethod;
    private static Method findParentVersionMethod;
    private static Method getAccessControlsMethod;
    private static Method getAssociatedObjectsMethod;
    private static Method getAttachmentContentMethod;
    private static Method getAttributeMethod;
    private static Method getAttributesMethod;
    private static Method getBinaryAttachmentMethod;
    private static Method getBinaryFileMethod;
    private static Method getComparatorMethod;
    private static Method getContentMethod;
    private static Method getContentItemsMethod;
    private static Method getCreateDateMethod;
    private static Method getDescriptionMethod;
    private static Method getEntityKeyMethod;
    private static Method getEntityURLMethod;
    private static Method getExtensionsMethod;
    private static Method getFolderTypeMethod;
    private static Method getGUIDMethod;
    private static Method getGeneralPropertiesMethod;
    private static Method getHistoryMethod;
    private static Method getHistoryAsStringMethod;
    private static Method getIdentitiesMethod;
    private static Method getItemMethod;
    private static Method getItemByClassMethod;
    private static Method getItemByTypeMethod;
    private static Method getItemsMethod;
    private static Method getItemsByClassMethod;
    private static Method getItemsByTypeMethod;
    private static Method getKeywordsMethod;
    /**
     * Holds the Method for getMMAttribute(String) on MMFolderInterface. It is kept apart from
     * getAttributeMethod, which belongs to MetadataInterface, so the two attribute families reach
     * different remote operations.
     */
    private static Method getMMAttributeMethod;
    private static Method getMMAttributesMethod;
    /**
     * Holds the zero-argument getMMPath overload. The one-String overload with the same name has
     * its own field just below.
     */
    private static Method getMMPathMethod;
    /**
     * Holds getMMPath(String) from MMFolderInterface. The suffix ByName only keeps this field
     * apart from getMMPathMethod; the remote method is still called getMMPath.
     */
    private static Method getMMPathByNameMethod;
    private static Method getMMUserAttributesMethod;
    private static Method getModifyDateMethod;
    private static Method getNameMethod;
    private static Method getNoteMethod;
    private static Method getNoteAsStringMethod;
    private static Method getOwnerMethod;
    private static Method getParentMethod;
    private static Method getParentPathMethod;
    private static Method getParentsMethod;
    /**
     * Holds getPath() as declared by FolderInterface, while getPathByNameMethod below holds
     * getPath(String) as declared by MetadataInterface. The two overloads come from different
     * interfaces.
     */
    private static Method getPathMethod;
    private static Method getPathByNameMethod;
    /**
     * The no-argument and one-String getPathUrl overloads each get their own Method. This field
     * holds the no-argument form.
     */
    private static Method getPathUrlMethod;
    private static Method getPathUrlByNameMethod;
    private static Method getPathsMethod;
    private static Method getPermissionMethod;
    private static Method getPermissionsMethod;
    /**
     * Holds getPermissions(IdentityInterface, String[]). The plain getPermissionsMethod field
     * holds the one-argument overload, so each overload resolves to its own remote operation.
     */
    private static Method getPermissionsByNamesMethod;
    private static Method getPreviousVersionNamesMethod;
    private static Method getPropertiesMethod;
    private static Method getPropertyTemplateNameMethod;
    private static Method getRemarksListMethod;
    private static Method getReposIdMethod;
    private static Method getReposKeyMethod;
    private static Method getRepositoryMethod;
    private static Method getRepositoryEntityMethod;
    private static Method getSubfolderMethod;
    private static Method getSubfoldersMethod;
    /**
     * Holds getSubfolders(boolean) from MMFolderInterface. getSubfoldersMethod holds
     * FolderInterface's no-argument getSubfolders, so the boolean decides which remote operation
     * runs.
     */
    private static Method getSubfoldersRecursiveMethod;
    private static Method getTextAttachmentMethod;
    private static Method getTextFileMethod;
    private static Method getTrackingIdMethod;
    private static Method getTypeMethod;
    private static Method getUserPropertiesMethod;
    private static Method getVersionMethod;
    private static Method isAuthorizedMethod;
    private static Method isLoggingEnabledMethod;
    private static Method logMessageMethod;
    private static Method makeSubfolderMethod;
    private static Method mapNameToFilesystemMethod;
    private static Method mapUrlToFilesystemMethod;
    private static Method moveToMethod;
    private static Method newServiceObjectMethod;
    private static Method refreshMethod;
    private static Method removeAccessControlMethod;
    private static Method removeAssociationMethod;
    private static Method removeExtensionMethod;
    private static Method removeItemMethod;
    private static Method removeKeywordMethod;
    private static Method removePermissionsMethod;
    private static Method removeSubfolderMethod;
    private static Method removeUserAttributeMethod;
    private static Method rollbackMethod;
    private static Method setAttributeMethod;
    private static Method setAttributesMethod;
    private static Method setDescriptionMethod;
    private static Method setFolderTypeMethod;
    private static Method setGUIDMethod;
    private static Method setGeneralPropertiesMethod;
    private static Method setKeywordsMethod;
    private static Method setMMAttributeMethod;
    private static Method setMMAttributesMethod;
    private static Method setMMUserAttributesMethod;
    private static Method setNameMethod;
    private static Method setOwnerMethod;
    private static Method setPermissionMethod;
    private static Method setPropertiesMethod;
    private static Method setRemarksListMethod;
    private static Method setRepositoryMethod;
    private static Method setUserPropertiesMethod;
    private static Method startTransactionMethod;
    private static Method transactionEventMethod;
    private static Method uncheckoutMethod;
    private static Method updateMethod;
    private static Method versionMethod;
    /**
     * Client and server JVMs must load Model_Stub with the same serialVersionUID. If the values
     * differ, deserializing a stub that arrives over the wire fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * These Class fields cache the interface and parameter classes used to look up the Method
     * objects. They start out null and are package-private and non-final. In the static
     * initializer each one is filled by the pattern field != null ? field : (field =
     * loadClass(name)), so each class name goes through Class.forName at most once during
     * initialization.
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
     * MMMetadataInterface is not imported and does not appear in the implements clause. It is
     * reached only through this field and its fully qualified name, for getComparator,
     * getGeneralProperties and setGeneralProperties.
     */
    static Class mmMetadataInterfaceClass;
    /**
     * Holds java.lang.Class itself. It is the parameter type of getItemByClass and
     * getItemsByClass, whose remote calls carry a Class object as an argument.
     */
    static Class classClass;
    static Class identityInterfaceClass;
    static Class permissionInterfaceClass;
    /**
     * Is loaded from the binary name "[Ljava.lang.String;", which is the form Class.forName
     * accepts for the String[] type. Only the array-taking getPermissions overload uses it.
     */
    static Class stringArrayClass;
    /**
     * Is used only as the fourth parameter type of logMessage, so its lookup matches
     * logMessage(int, String, String, Throwable).
     */
    static Class throwableClass;
    static Class repositoryInterfaceClass;

    static {
        // All lookups share one try block, so the first missing signature stops the rest. The
        // NoSuchMethodError then fails class initialization: the first use of Model_Stub receives
        // that error, and any later use in the same class loader gets NoClassDefFoundError. Every
        // name and parameter list here must match an interface method exactly, because getMethod
        // finds only exact matches.
        try {
            // An empty Class array selects the zero-argument overload of add. getMethod also
            // searches superinterfaces, so add only has to be visible on MetadataInterface, not
            // declared there directly.
            addMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
            // Here the parameter class is resolved inside the argument array. The lazy pattern
            // also fills accessControlEntryInterfaceClass for its later reuse by
            // removeAccessControl.
            addAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[]{accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            addAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            // Both parameters are String. The repeated ternary on stringClass is harmless, because
            // after the first evaluation the cached Class is returned with no second load.
            addAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            // Two lookups here use MMFolderInterface rather than MetadataInterface. When a stub
            // method later passes these Method objects, the remote reference sees
            // MMFolderInterface as the declaring type.
            addBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[]{inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = loadClass("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            // Boolean.TYPE is the Class object for primitive boolean. getMethod matches parameter
            // types exactly, so passing Boolean.class here would throw NoSuchMethodException and
            // abort class initialization.
            addBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[]{inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = loadClass("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE});
            addExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            addKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addNewItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            addPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[]{listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List"))});
            addRemarkMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[]{remarksInterfaceClass != null ? remarksInterfaceClass : (remarksInterfaceClass = loadClass("com.ralnoro.services.information.metadata.RemarksInterface"))});
            addSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))});
            addTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[]{readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = loadClass("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            // Mirrors the addBinaryFile lookup with ReaderAdapter in place of InputStreamAdapter.
            // Both keep a primitive boolean as the third parameter.
            addTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[]{readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = loadClass("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), Boolean.TYPE});
            // The parameter type is MetadataInterface itself, so the listener argument of
            // addTransactionListener is matched by the same cached Class that declares the method.
            addTransactionListenerMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            checkinMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
            checkoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
            commitMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
            // Takes a FolderInterface destination and a String. The FolderInterface class loaded
            // here is later reused by moveTo and addSubfolder.
            copyToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            deleteMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
            deleteAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            deleteAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[]{listClass != null ? listClass : (listClass = loadClass("java.util.List"))});
            deleteItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            deleteSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            findParentLifecycleMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
            findParentProjectMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
            findParentVersionMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
            getAccessControlsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
            getAssociatedObjectsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getAttachmentContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
            getBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // Looks up getComparator on MMMetadataInterface instead of an interface named in the
            // implements clause. The Method object therefore names MMMetadataInterface as its
            // declaring type.
            getComparatorMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
            getContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getContentItemsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[]{Boolean.TYPE});
            getCreateDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
            getDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
            getEntityKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
            getEntityURLMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
            getExtensionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
            getFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
            getGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
            getGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
            getHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
            getHistoryAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
            getIdentitiesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
            getItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // Takes a String and a Class, both resolved lazily. The Class argument is what the
            // remote getItemByClass receives.
            getItemByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), classClass != null ? classClass : (classClass = loadClass("java.lang.Class"))});
            getItemByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getItemsMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
            getItemsByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[]{classClass != null ? classClass : (classClass = loadClass("java.lang.Class"))});
            getItemsByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
            getMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
            getMMPathMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
            // Uses the same method name as the getMMPath lookup above. The added String parameter
            // is the only thing that selects the other overload.
            getMMPathByNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
            getModifyDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
            getNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
            getNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
            getNoteAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
            getOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
            getParentMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
            getParentPathMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getParentsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
            // Two getPath overloads are looked up on different interfaces. getPath() comes from
            // FolderInterface here, and getPath(String) comes from MetadataInterface on the next
            // line.
            getPathMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
            getPathByNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // The two getPathUrl overloads differ only by the trailing String, and each is stored
            // in its own field so the matching stub method passes the right one.
            getPathUrlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
            getPathUrlByNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getPathsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface"))});
            getPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface"))});
            // The String[] parameter type comes from the cached array class. A plain String lookup
            // here would resolve a method that does not exist and fail class initialization.
            getPermissionsByNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;"))});
            getPreviousVersionNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
            getPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
            getPropertyTemplateNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
            getRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
            getReposIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
            getReposKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
            getRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
            getRepositoryEntityMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
            getSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getSubfoldersMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
            // Resolves getSubfolders(boolean) on MMFolderInterface, unlike the FolderInterface
            // lookup on the previous line. Both share the name getSubfolders.
            getSubfoldersRecursiveMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[]{Boolean.TYPE});
            getTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            getTrackingIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
            getTypeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
            getUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
            getVersionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            isAuthorizedMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // Integer.TYPE stands for primitive int. The stub later boxes its int argument into
            // Integer, and the primitive type here lets the remote reference tell it apart from an
            // Integer parameter.
            isLoggingEnabledMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // Resolves logMessage with four parameters, in order int, String, String, Throwable.
            logMessageMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), throwableClass != null ? throwableClass : (throwableClass = loadClass("java.lang.Throwable"))});
            makeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // mapNameToFilesystem and mapUrlToFilesystem share the parameter list (int, String,
            // String), so only their names pick the Method.
            mapNameToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            mapUrlToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            moveToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))});
            newServiceObjectMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
            refreshMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
            removeAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[]{accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            removeAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            removeExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            removeItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            removeKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            removePermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[]{listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List"))});
            removeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            removeUserAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            rollbackMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
            setAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            setDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            // setGeneralProperties joins getComparator and getGeneralProperties as the third
            // lookup made on MMMetadataInterface.
            setGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            setKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[]{listClass != null ? listClass : (listClass = loadClass("java.util.List"))});
            setMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            setMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            setNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[]{stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))});
            setPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface"))});
            setPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            setRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[]{listClass != null ? listClass : (listClass = loadClass("java.util.List"))});
            setRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[]{repositoryInterfaceClass != null ? repositoryInterfaceClass : (repositoryInterfaceClass = loadClass("com.ralnoro.services.information.RepositoryInterface"))});
            setUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[]{mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map"))});
            startTransactionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
            // transactionEvent takes a MetadataInterface, the same parameter type as
            // addTransactionListener, which is looked up from the same interface.
            transactionEventMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))});
            uncheckoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
            updateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
            // This is the last lookup. Once it succeeds, every Method field is non-null and any
            // stub method may be called.
            versionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
        } catch (NoSuchMethodException e) {
            // NoSuchMethodException is a checked exception and cannot escape a static initializer,
            // so it is turned into an Error. The original exception is not chained, so the missing
            // method's name is not carried in this error.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RMI runtime builds stubs through this single-argument constructor when it receives a
     * remote reference. The RemoteRef is stored by RemoteStub in the protected field ref, which is
     * the only instance state every method below relies on.
     */
    public Model_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * The method has no parameters, so null is passed as the argument array. The returned Object
     * is ignored because the method is void.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void add() throws ServiceException, RemoteException {
        try {
            // The long literal is the operation hash that RemoteRef.invoke takes alongside the
            // Method. The remote side matches the call by it, so it must stay paired with
            // addMethod's signature.
            this.ref.invoke(this, addMethod, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one access-control entry as the only element of the argument array. The stub does no
     * null check, so a null entry is placed in the array as is.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addAccessControl(AccessControlEntryInterface accessControlEntryInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addAccessControlMethod, new Object[]{accessControlEntryInterface}, -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Comes from MMFolderInterface rather than MetadataInterface, although its single argument is
     * typed as MetadataInterface. The other object is sent as the only argument, and the void
     * result is dropped.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void addAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addAssociationMethod, new Object[]{metadataInterface}, 2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the two String arguments in the order the caller gave them, because the remote method
     * receives them by position. Swapping them here would swap their meaning on the remote side.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addAttribute(String str, String str2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addAttributeMethod, new Object[]{str, str2}, 761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the whole attributes map as one argument. The stub does not check the map's size or
     * contents, so an empty map or null is passed through as is.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addAttributesMethod, new Object[]{attributes}, 7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the adapter, the String and the userProperties map in declared order and casts the
     * reply to ContentInterface. A reply of another type fails with ClassCastException, a
     * RuntimeException rethrown unchanged. ItemAlreadyExistsException has no catch of its own, so
     * it reaches the caller unwrapped only if it is a subtype of one of the three rethrown types;
     * otherwise the last catch wraps it.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface addBinaryAttachment(InputStreamAdapter inputStreamAdapter, String str, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, addBinaryAttachmentMethod, new Object[]{inputStreamAdapter, str, userProperties}, 4106001021889715555L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * A primitive boolean cannot go into an Object array, so overwrite is boxed before sending.
     * The Method's parameter type is primitive boolean, set through Boolean.TYPE in the static
     * initializer.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface addBinaryFile(InputStreamAdapter inputStreamAdapter, String str, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            // new Boolean(...) makes a fresh wrapper on every call. The value is what the remote
            // side reads, not the object's identity.
            return (ContentInterface) this.ref.invoke(this, addBinaryFileMethod, new Object[]{inputStreamAdapter, str, new Boolean(overwrite)}, -2106243489415381816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards three Strings in the fixed order of the addExtension signature. The result is
     * discarded because the operation returns nothing.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addExtension(String str, String str2, String str3) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addExtensionMethod, new Object[]{str, str2, str3}, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends two Strings to the MMFolderInterface addHistory operation. Nothing is returned, so
     * success is signalled only by the lack of an exception.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void addHistory(String str, String str2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addHistoryMethod, new Object[]{str, str2}, 1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Uses the FolderInterface addItem Method, whose one parameter is MetadataInterface. The item
     * is the only array element.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void addItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addItemMethod, new Object[]{metadataInterface}, 1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Wraps the single keyword in a one-element array. Compare removeKeyword further down, which
     * has a narrower throws clause than this method.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addKeyword(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addKeywordMethod, new Object[]{str}, 4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends two Strings and returns the remote result cast to MetadataInterface. A null reply
     * casts without error, so callers should be ready for null.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public MetadataInterface addNewItem(String str, String str2) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, addNewItemMethod, new Object[]{str, str2}, -4082275052932016335L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * addNote sends a single String; the remote note list is read back through getNote or
     * getNoteAsString.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void addNote(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addNoteMethod, new Object[]{str}, 7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Both lists go as separate arguments, first identities and then list2. The stub does not
     * check that their lengths or elements match; any pairing between them is up to the remote
     * method.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addPermissions(List identities, List list2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addPermissionsMethod, new Object[]{identities, list2}, 4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one RemarksInterface value to the remote addRemark operation. The whole remarks list
     * can be read back with getRemarksList or replaced with setRemarksList.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addRemark(RemarksInterface remarksInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addRemarkMethod, new Object[]{remarksInterface}, 1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes a FolderInterface argument and uses the addSubfolder Method from FolderInterface.
     * makeSubfolder, further down, is the variant that takes a name and returns the new folder.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void addSubfolder(FolderInterface folderInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, addSubfolderMethod, new Object[]{folderInterface}, -2299804324852573816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Mirrors addBinaryAttachment but takes a ReaderAdapter. Its result is also cast to
     * ContentInterface, and its exceptions are sorted the same way.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface addTextAttachment(ReaderAdapter readerAdapter, String str, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, addTextAttachmentMethod, new Object[]{readerAdapter, str, userProperties}, 7153395595760515994L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * overwrite is boxed for the argument array as in addBinaryFile. The remaining arguments and
     * the ContentInterface cast follow addTextAttachment.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface addTextFile(ReaderAdapter readerAdapter, String str, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, addTextFileMethod, new Object[]{readerAdapter, str, new Boolean(overwrite)}, 6254390870076034583L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The throws clause lists only RemoteException, and there is no ServiceException catch. A
     * ServiceException raised for this call therefore falls to the last catch and reaches the
     * caller as UnexpectedException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void addTransactionListener(MetadataInterface metadataInterface) throws RemoteException {
        try {
            this.ref.invoke(this, addTransactionListenerMethod, new Object[]{metadataInterface}, -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            // Any RemoteException, including a connection failure, propagates unchanged. Only
            // non-runtime, non-remote exceptions are converted below.
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * checkin takes no arguments, so null is the argument array. Any state change happens on the
     * remote object; this stub holds no checked-out flag of its own.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void checkin() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, checkinMethod, null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * checkout works like checkin: it passes no arguments and ignores the returned value. The stub
     * does not enforce any order between checkout, checkin and uncheckout.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void checkout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, checkoutMethod, null, 6153307880765361497L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Called only from the static initializer. Class.forName uses the loader that defined
     * Model_Stub, so every interface must be visible to that loader. A ClassNotFoundException
     * becomes NoClassDefFoundError carrying the same message, which also aborts class
     * initialization.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * commit takes no arguments and returns nothing. A failure reaches the caller only as one of
     * the rethrown exceptions.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void commit() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, commitMethod, null, 8461082169793485964L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the destination folder and a String, and returns the remote result as
     * MetadataInterface. The source object named by this stub's ref stays where it is; compare
     * moveTo, which returns nothing.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public MetadataInterface copyTo(FolderInterface folderInterface, String str) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, copyToMethod, new Object[]{folderInterface, str}, -8693026299199155888L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * delete is an argument-free call. Once it succeeds, later calls through this stub still go
     * out to the same remote reference; the stub does not mark itself unusable.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void delete() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, deleteMethod, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Removes one attribute by name. deleteAttributes below removes several in one call from a
     * list of names.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void deleteAttribute(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, deleteAttributeMethod, new Object[]{str}, -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the list of names as one argument, so a single network call covers any number of
     * names.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void deleteAttributes(List names) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, deleteAttributesMethod, new Object[]{names}, 5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Forwards the item to FolderInterface.deleteItem. removeItem further down takes the same
     * parameter type but maps to a different Method and hash.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void deleteItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, deleteItemMethod, new Object[]{metadataInterface}, -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * deleteSubfolder and removeSubfolder both take a single String but use different Method
     * objects, so they reach different remote operations.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void deleteSubfolder(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, deleteSubfolderMethod, new Object[]{str}, 6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes no arguments and casts the reply to LifecycleInterface, imported from the metadata
     * package. A reply of another type fails with ClassCastException, which is rethrown unchanged.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
        try {
            return (LifecycleInterface) this.ref.invoke(this, findParentLifecycleMethod, null, 7437220525979490569L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to ProjectInterface. That type is not imported, so it resolves from this
     * class's own package.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ProjectInterface findParentProject() throws ServiceException, RemoteException {
        try {
            return (ProjectInterface) this.ref.invoke(this, findParentProjectMethod, null, -5669489369252394491L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to VersionInterface, which is not imported and so resolves from this
     * class's own package.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public VersionInterface findParentVersion() throws ServiceException, RemoteException {
        try {
            return (VersionInterface) this.ref.invoke(this, findParentVersionMethod, null, 365826195154797513L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the remote list of access-control entries. Nothing is cached, so each call makes a
     * fresh round trip and may see changes made by addAccessControl or removeAccessControl.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getAccessControlsMethod, null, 2025869076689622458L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one String and returns the remote result cast to List. The String is passed unchanged,
     * and any matching is done remotely.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public List getAssociatedObjects(String str) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getAssociatedObjectsMethod, new Object[]{str}, -8148529290345755162L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Besides the usual three rethrown types, FileNotFoundException has its own catch. It is
     * placed before the final Exception catch so it is not wrapped into UnexpectedException.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface getAttachmentContent(String str) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, getAttachmentContentMethod, new Object[]{str}, -1960948503673154861L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getAttribute(String str) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getAttributeMethod, new Object[]{str}, 2963675235010960570L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, getAttributesMethod, null, 763275660637133954L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to InputStream. A missing attachment can surface as FileNotFoundException,
     * which is caught separately before the wrapping catch.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public InputStream getBinaryAttachment(String str) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (InputStream) this.ref.invoke(this, getBinaryAttachmentMethod, new Object[]{str}, -4434508598421637295L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Follows getBinaryAttachment but uses getBinaryFileMethod and its own hash, so it reaches the
     * remote getBinaryFile operation.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public InputStream getBinaryFile(String str) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (InputStream) this.ref.invoke(this, getBinaryFileMethod, new Object[]{str}, 827945639094940671L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * Only RemoteException and runtime exceptions are declared. The returned Comparator is cast
     * from whatever the remote side sends back.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface
    public Comparator getComparator() throws RemoteException {
        try {
            return (Comparator) this.ref.invoke(this, getComparatorMethod, null, -2334929987352635315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * getContent is the third MMFolderInterface lookup that lets FileNotFoundException through
     * unwrapped. Its reply is cast to ContentInterface.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public ContentInterface getContent(String str) throws ServiceException, FileNotFoundException, RemoteException {
        try {
            return (ContentInterface) this.ref.invoke(this, getContentMethod, new Object[]{str}, 2866950258644469729L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (Exception e5) {
            throw new UnexpectedException("undeclared checked exception", e5);
        }
    }

    /**
     * recursive is boxed to Boolean for the argument array. The static initializer resolved
     * getContentItems with a primitive boolean parameter.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getContentItemsMethod, new Object[]{new Boolean(recursive)}, -7352497924146843144L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to java.util.Date. Each call fetches the date again; nothing is cached
     * locally.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            return (Date) this.ref.invoke(this, getCreateDateMethod, null, 8951706297049082161L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Only RemoteException is declared. Any ServiceException from the remote getDescription
     * arrives wrapped in UnexpectedException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getDescription() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getDescriptionMethod, null, 6422245352532609268L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * IllegalStateException is in the throws clause but needs no catch of its own. As a
     * RuntimeException it leaves through the first catch unchanged.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getEntityKeyMethod, null, -4451258846044427579L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the remote String as is. A null reply is returned as null, because casting null
     * never fails.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getEntityURLMethod, null, -7922427105319074282L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to List, with no element type checked. Callers must check element types
     * themselves.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getExtensionsMethod, null, -6484744825045916060L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The remote folder type is returned as a String. The matching setter, setFolderType, also
     * comes from FolderInterface.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getFolderTypeMethod, null, 82485119353721794L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * getGUID declares only RemoteException, unlike setGUID, which also lists
     * IllegalStateException. Any other checked exception from this call reaches the caller
     * wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getGUID() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getGUIDMethod, null, 3260985488095191836L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * The Method comes from MMMetadataInterface, so this call pairs with setGeneralProperties and
     * is separate from getProperties and getUserProperties.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, getGeneralPropertiesMethod, null, -7399677858684942998L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns history as a List. getHistoryAsString below asks the remote side for a single String
     * instead, with its own Method and hash.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public List getHistory() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getHistoryMethod, null, -4171200044995156183L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Makes a separate remote call from getHistory. Any joining into one String is done by the
     * remote side, not by this stub.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getHistoryAsStringMethod, null, 6644789292711526358L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends no arguments. The reply is cast to List without any element check.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getIdentitiesMethod, null, 3284329200960785564L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Finds one item by String and casts the reply to MetadataInterface. A lookup that finds
     * nothing comes back as a null return or as an exception, depending on the remote side.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public MetadataInterface getItem(String str) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, getItemMethod, new Object[]{str}, 4163538316302492373L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the name together with a Class argument. The Class value itself is marshalled to the
     * remote side, where it is used to pick the item.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public MetadataInterface getItemByClass(String str, Class cls) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, getItemByClassMethod, new Object[]{str, cls}, 1826641818706392452L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Same shape as getItemByClass, but the second argument is a String, so it uses the two-String
     * getItemByType Method.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public MetadataInterface getItemByType(String str, String str2) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, getItemByTypeMethod, new Object[]{str, str2}, -3051022734743352874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns every item of the remote folder as a List, with no filter argument.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public List getItems() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getItemsMethod, null, -5479756850677035350L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends only the Class argument and returns a List, as the list form of getItemByClass.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public List getItemsByClass(Class cls) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getItemsByClassMethod, new Object[]{cls}, -8715157264329806954L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends only the type String and returns a List, as the list form of getItemByType.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public List getItemsByType(String str) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getItemsByTypeMethod, new Object[]{str}, 6864106479745156699L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, while setKeywords declares ServiceException too. A
     * ServiceException raised here is wrapped into UnexpectedException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getKeywords() throws RemoteException {
        try {
            return (List) this.ref.invoke(this, getKeywordsMethod, null, -232382517811083357L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Goes to MMFolderInterface.getMMAttribute, not to MetadataInterface.getAttribute. The two
     * read through separate remote operations, so their results need not be the same.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getMMAttribute(String str) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getMMAttributeMethod, new Object[]{str}, 8535787158898804190L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the remote map cast to Map. setMMAttributes and setMMUserAttributes write through
     * their own Methods.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, getMMAttributesMethod, null, 8995795646770976036L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * This is the zero-argument overload and lets ServiceException through unwrapped. The String
     * overload below does not declare ServiceException.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getMMPathMethod, null, 7160793460500681065L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Uses getMMPathByNameMethod, the one-String overload. Its throws clause has no
     * ServiceException, so a remote ServiceException from this overload arrives as
     * UnexpectedException.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getMMPath(String str) throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getMMPathByNameMethod, new Object[]{str}, 2975879766245060420L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Returns a Map read through getMMUserAttributesMethod. The write side is setMMUserAttributes.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, getMMUserAttributesMethod, null, 7167995970191445370L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Mirrors getCreateDate but uses getModifyDateMethod and its own hash.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            return (Date) this.ref.invoke(this, getModifyDateMethod, null, -6340275859991883193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, while setName also declares only RemoteException. Both
     * therefore wrap any other checked failure.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getName() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getNameMethod, null, 6317137956467216454L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * The reply is cast to List, even though the operation is named in the singular.
     * getNoteAsString returns the String form.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public List getNote() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getNoteMethod, null, 5211786214878768372L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns a String from the remote side, read by its own Method and hash rather than built
     * locally from getNote.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getNoteAsStringMethod, null, -2232222822509168669L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, while setOwner also declares ServiceException. A
     * ServiceException from this getter therefore arrives wrapped.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getOwner() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getOwnerMethod, null, 6336215406482676905L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Casts the reply to FolderInterface. If the remote folder has no parent, the cast passes a
     * null reply straight back to the caller.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, getParentMethod, null, -2900055588143422843L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one String to MetadataInterface.getParentPath and returns the String reply.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getParentPath(String str) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getParentPathMethod, new Object[]{str}, 7561765735949755548L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns all parents as a List. getParent returns a single FolderInterface through
     * FolderInterface's Method instead.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getParents() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getParentsMethod, null, -571488120429575443L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The FolderInterface overload declares only RemoteException. getPath(String) below comes from
     * MetadataInterface and also lets ServiceException through.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public String getPath() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getPathMethod, null, -5251162632552855607L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Uses getPathByNameMethod, declared on MetadataInterface. The remote side tells the two
     * getPath operations apart by their different Method objects and hashes.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getPath(String str) throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getPathByNameMethod, new Object[]{str}, -7796083542636641799L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reply is cast to PathUrl. IllegalStateException is a RuntimeException, so it passes
     * through the first catch.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl) this.ref.invoke(this, getPathUrlMethod, null, -5852690016123371910L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * This is the String overload of getPathUrl. It uses getPathUrlByNameMethod and its own hash.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public PathUrl getPathUrl(String str) throws ServiceException, IllegalStateException, RemoteException {
        try {
            return (PathUrl) this.ref.invoke(this, getPathUrlByNameMethod, new Object[]{str}, 1313704443948581275L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one String and returns a List. Compare getPath(String), which returns a single String.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getPaths(String str) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getPathsMethod, new Object[]{str}, 4691299650759510396L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the identity and the permission as two arguments, in that order, and casts the reply
     * to PermissionInterface.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public PermissionInterface getPermission(IdentityInterface identityInterface, PermissionInterface permissionInterface) throws ServiceException, RemoteException {
        try {
            return (PermissionInterface) this.ref.invoke(this, getPermissionMethod, new Object[]{identityInterface, permissionInterface}, -3552837499407280324L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * This is the one-argument overload. It asks for all permissions of an identity and returns
     * them as a List.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getPermissions(IdentityInterface identityInterface) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getPermissionsMethod, new Object[]{identityInterface}, -1111078348527248939L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The String array goes as a single argument, passed unchanged. A zero-length or null array is
     * sent as is, and the remote side decides the result.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getPermissions(IdentityInterface identityInterface, String[] strArr) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getPermissionsByNamesMethod, new Object[]{identityInterface, strArr}, 2644692351012011472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes no arguments and returns a List. The stub neither sorts nor filters the names.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getPreviousVersionNamesMethod, null, 7204703858847556635L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The throws clause lists RemoteException before ServiceException, but the catch order is the
     * same as elsewhere. The order in a throws clause has no effect on how exceptions are handled.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Map getProperties() throws RemoteException, ServiceException {
        try {
            return (Map) this.ref.invoke(this, getPropertiesMethod, null, -1106738996309419255L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException and returns the remote String unchanged.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public String getPropertyTemplateName() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getPropertyTemplateNameMethod, null, -362215203901184215L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Returns the current remarks as a List. addRemark appends one remark and setRemarksList sends
     * a whole list.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getRemarksListMethod, null, -2226885436011130726L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, while getReposKey also declares ServiceException. The two ids
     * are fetched by separate remote operations.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getReposId() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getReposIdMethod, null, -6821354962582609225L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Fetches the repository key as a String through its own Method.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            return (String) this.ref.invoke(this, getReposKeyMethod, null, -129831054376263649L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Casts the reply to RepositoryInterface. Only RemoteException is declared, so any other
     * checked exception from this call is wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            return (RepositoryInterface) this.ref.invoke(this, getRepositoryMethod, null, -111660984176700213L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Returns the reply as a plain Object without a cast. This is one of two stub methods whose
     * result goes back unconverted, the other being newServiceObject.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public Object getRepositoryEntity() throws RemoteException {
        try {
            return this.ref.invoke(this, getRepositoryEntityMethod, null, 7600504658432399519L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Looks up one subfolder by a String and casts the reply to FolderInterface. makeSubfolder
     * also returns FolderInterface but uses its own Method and hash.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public FolderInterface getSubfolder(String str) throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, getSubfolderMethod, new Object[]{str}, 311806701885225692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * This no-argument overload comes from FolderInterface. Its sibling with a boolean parameter
     * comes from MMFolderInterface.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getSubfoldersMethod, null, -137746283044323391L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * recursive is boxed into Boolean and sent with getSubfoldersRecursiveMethod. Both the flag
     * and the chosen Method make this a different remote operation from the plain getSubfolders.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
        try {
            return (List) this.ref.invoke(this, getSubfoldersRecursiveMethod, new Object[]{new Boolean(recursive)}, -4451292950316998623L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Lets FileNotFoundException and UnsupportedEncodingException through unwrapped. Both have
     * their own catch placed before the final Exception catch.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Reader getTextAttachment(String str) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            return (Reader) this.ref.invoke(this, getTextAttachmentMethod, new Object[]{str}, 7208091939597851572L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (UnsupportedEncodingException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * Has the same exception set as getTextAttachment but uses getTextFileMethod and its own hash.
     * The reply is cast to Reader.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Reader getTextFile(String str) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            return (Reader) this.ref.invoke(this, getTextFileMethod, new Object[]{str}, 7376027017139659472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (FileNotFoundException e4) {
            throw e4;
        } catch (UnsupportedEncodingException e5) {
            throw e5;
        } catch (Exception e6) {
            throw new UnexpectedException("undeclared checked exception", e6);
        }
    }

    /**
     * The reply is unboxed from Integer. A null reply would make intValue throw
     * NullPointerException, which leaves through the RuntimeException catch.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public int getTrackingId() throws RemoteException {
        try {
            return ((Integer) this.ref.invoke(this, getTrackingIdMethod, null, -525969323502907592L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Returns the type String from MetadataInterface, which is separate from FolderInterface's
     * getFolderType.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String getType() throws RemoteException {
        try {
            return (String) this.ref.invoke(this, getTypeMethod, null, 6339767745089472097L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Returns a Map through getUserPropertiesMethod. setUserProperties writes back through its own
     * Method.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            return (Map) this.ref.invoke(this, getUserPropertiesMethod, null, -3820836364472106488L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends one String and casts the reply to MetadataInterface. The reply is the object the
     * remote side returns for that String.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public MetadataInterface getVersion(String str) throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, getVersionMethod, new Object[]{str}, -7387317183264214761L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Unboxes a Boolean reply. A null reply would throw NullPointerException from booleanValue,
     * which is rethrown as a RuntimeException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public boolean isAuthorized(String str) throws ServiceException, RemoteException {
        try {
            return ((Boolean) this.ref.invoke(this, isAuthorizedMethod, new Object[]{str}, -7458754144697034750L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * level is boxed to Integer so it fits the Object array. The Method's int parameter, resolved
     * with Integer.TYPE, describes the real type.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public boolean isLoggingEnabled(int level, String str) throws RemoteException {
        try {
            return ((Boolean) this.ref.invoke(this, isLoggingEnabledMethod, new Object[]{new Integer(level), str}, 2969419144513885340L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends four arguments, with level boxed first. The Throwable is the last array element, and
     * the stub passes a null Throwable as is.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void logMessage(int level, String str, String str2, Throwable th) throws RemoteException {
        try {
            this.ref.invoke(this, logMessageMethod, new Object[]{new Integer(level), str, str2, th}, 906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends a name and gets a FolderInterface back. Compare addSubfolder, which takes an existing
     * folder and returns nothing.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public FolderInterface makeSubfolder(String str) throws ServiceException, RemoteException {
        try {
            return (FolderInterface) this.ref.invoke(this, makeSubfolderMethod, new Object[]{str}, -1592719522784438389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * IllegalArgumentException is unchecked, so declaring it adds no catch. The int type is boxed
     * before the call.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String mapNameToFilesystem(int type, String str, String str2) throws IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, mapNameToFilesystemMethod, new Object[]{new Integer(type), str, str2}, -2603739859729675193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Same parameters as mapNameToFilesystem but also declares ServiceException. A
     * ServiceException from this call therefore reaches the caller unchanged instead of being
     * wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public String mapUrlToFilesystem(int type, String str, String str2) throws ServiceException, IllegalArgumentException, RemoteException {
        try {
            return (String) this.ref.invoke(this, mapUrlToFilesystemMethod, new Object[]{new Integer(type), str, str2}, 6144668774629123352L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends only the destination folder and returns nothing. copyTo, by contrast, also takes a
     * String and returns a MetadataInterface.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void moveTo(FolderInterface folderInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, moveToMethod, new Object[]{folderInterface}, 7580459055171175779L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Returns the reply uncast as Object, like getRepositoryEntity, but also lets ServiceException
     * through.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            return this.ref.invoke(this, newServiceObjectMethod, null, -1437652691020425890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * refresh takes no arguments and returns nothing. Only the remote object's state can change,
     * because this stub holds none.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void refresh() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, refreshMethod, null, -1839555486148286050L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Uses the Method found with the AccessControlEntryInterface parameter type. It sends one
     * entry, like addAccessControl.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void removeAccessControl(AccessControlEntryInterface accessControlEntryInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeAccessControlMethod, new Object[]{accessControlEntryInterface}, -1862049023385373997L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The reverse of addAssociation, using the MMFolderInterface Method. The other object is the
     * only argument.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void removeAssociation(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeAssociationMethod, new Object[]{metadataInterface}, -8758338492709473604L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes one String, while addExtension takes three. The remote side receives only this single
     * String.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void removeExtension(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeExtensionMethod, new Object[]{str}, -2243322018182452874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes the same parameter type as deleteItem but uses removeItemMethod and a different hash.
     * The two calls are not interchangeable.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void removeItem(MetadataInterface metadataInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeItemMethod, new Object[]{metadataInterface}, 6453807741325920756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, while addKeyword also declares ServiceException. A
     * ServiceException raised while removing is wrapped into UnexpectedException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void removeKeyword(String str) throws RemoteException {
        try {
            this.ref.invoke(this, removeKeywordMethod, new Object[]{str}, -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the two lists in the same order as addPermissions, first identities and then list2.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void removePermissions(List identities, List list2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removePermissionsMethod, new Object[]{identities, list2}, -1430451686368349931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends a single String, like deleteSubfolder, but through removeSubfolderMethod and its own
     * hash.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void removeSubfolder(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeSubfolderMethod, new Object[]{str}, -740700155480035133L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Removes one user attribute by its String. There is no matching method to add a single user
     * attribute; setMMUserAttributes sends the full map.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void removeUserAttribute(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, removeUserAttributeMethod, new Object[]{str}, 8882137528149707820L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * rollback takes no arguments and returns nothing. It is tied to commit and startTransaction
     * only on the remote side, because this stub passes each call through on its own.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void rollback() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, rollbackMethod, null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the two Strings as given, like addAttribute, but through setAttributeMethod.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setAttribute(String str, String str2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setAttributeMethod, new Object[]{str, str2}, -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the entire map as one argument. Compare addAttributes, which has the same signature
     * but a different Method and hash.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setAttributesMethod, new Object[]{attributes}, 8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException. Any ServiceException from setting the description therefore
     * reaches the caller as UnexpectedException.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setDescription(String str) throws RemoteException {
        try {
            this.ref.invoke(this, setDescriptionMethod, new Object[]{str}, 1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Writes the folder type that getFolderType reads. Both are resolved on FolderInterface.
     */
    @Override // com.ralnoro.services.information.metadata.FolderInterface
    public void setFolderType(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setFolderTypeMethod, new Object[]{str}, -7787676360753664499L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * IllegalStateException needs no catch because it is a RuntimeException. Any checked exception
     * other than RemoteException is wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setGUID(String str) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, setGUIDMethod, new Object[]{str}, -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the properties map through MMMetadataInterface's setGeneralProperties Method, which
     * pairs with getGeneralProperties.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface
    public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setGeneralPropertiesMethod, new Object[]{properties}, -2076829255794239846L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the whole keyword list in one call. An empty list is sent as is, and the stub makes no
     * change to it.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setKeywords(List keywords) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setKeywordsMethod, new Object[]{keywords}, -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Writes one MM attribute through MMFolderInterface. setAttribute updates the other attribute
     * family.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setMMAttribute(String str, String str2) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setMMAttributeMethod, new Object[]{str, str2}, 1997335002187127042L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the map passed in as data as a single argument to setMMAttributes.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setMMAttributes(Map data) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setMMAttributesMethod, new Object[]{data}, -3453512166758049412L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the props map to setMMUserAttributes. removeUserAttribute deletes a single entry by
     * name instead.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setMMUserAttributesMethod, new Object[]{props}, -6103154828678073158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, as getName does. Any other checked failure is wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setName(String str) throws RemoteException {
        try {
            this.ref.invoke(this, setNameMethod, new Object[]{str}, 1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the owner String. Unlike getOwner, this method lets ServiceException through
     * unwrapped.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setOwner(String str) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setOwnerMethod, new Object[]{str}, -5252102759142200383L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the identity and the permission as two arguments. The returned value is dropped, while
     * getPermission with the same parameters returns a PermissionInterface.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setPermission(IdentityInterface identityInterface, PermissionInterface permissionInterface) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setPermissionMethod, new Object[]{identityInterface, permissionInterface}, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * The throws clause lists RemoteException first, but the catch order is unchanged. It pairs
     * with getProperties.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setProperties(Map properties) throws RemoteException, ServiceException {
        try {
            this.ref.invoke(this, setPropertiesMethod, new Object[]{properties}, -4406590306618415332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Replaces the remote remarks list with the given list in one call.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setRemarksList(List remarks) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setRemarksListMethod, new Object[]{remarks}, 3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Sends the repository reference as the only argument. IllegalStateException passes through
     * the RuntimeException catch, and every other checked exception except RemoteException is
     * wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void setRepository(RepositoryInterface repositoryInterface) throws IllegalStateException, RemoteException {
        try {
            this.ref.invoke(this, setRepositoryMethod, new Object[]{repositoryInterface}, -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * Sends the properties map through setUserPropertiesMethod, which is separate from
     * setProperties and setGeneralProperties.
     */
    @Override // com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface
    public void setUserProperties(Map properties) throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, setUserPropertiesMethod, new Object[]{properties}, -2239297007928827940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Takes no arguments and casts the reply to MetadataInterface. That returned object is
     * separate from this stub; only the remote side ties it to this folder.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public MetadataInterface startTransaction() throws ServiceException, RemoteException {
        try {
            return (MetadataInterface) this.ref.invoke(this, startTransactionMethod, null, -689457942801763159L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * Declares only RemoteException, as addTransactionListener does. Any other checked exception
     * is wrapped.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void transactionEvent(MetadataInterface metadataInterface) throws RemoteException {
        try {
            this.ref.invoke(this, transactionEventMethod, new Object[]{metadataInterface}, 8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (Exception e3) {
            throw new UnexpectedException("undeclared checked exception", e3);
        }
    }

    /**
     * uncheckout passes no arguments and ignores the result, like checkout and checkin.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, uncheckoutMethod, null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * update takes no arguments and returns nothing. Changes made through the setters reach the
     * remote object when each setter is called; this stub does not hold them back for update.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void update() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, updateMethod, null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }

    /**
     * This is the last operation. It makes a no-argument version call and is separate from
     * getVersion(String), which returns a MetadataInterface.
     */
    @Override // com.ralnoro.services.information.metadata.MetadataInterface
    public void version() throws ServiceException, RemoteException {
        try {
            this.ref.invoke(this, versionMethod, null, 8832550225779068552L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e2) {
            throw e2;
        } catch (ServiceException e3) {
            throw e3;
        } catch (Exception e4) {
            throw new UnexpectedException("undeclared checked exception", e4);
        }
    }
}
