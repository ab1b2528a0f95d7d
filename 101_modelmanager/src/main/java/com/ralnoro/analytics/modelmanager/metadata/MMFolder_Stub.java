/*
 * Acts as the client-side RMI proxy for a remote model-manager folder. Every interface method
 * packs its arguments into an Object array and forwards them, with the matching reflective Method
 * and a fixed long method hash, through the inherited RemoteRef to the server object. The static
 * initializer resolves all those Method objects once, from four interface classes loaded by name,
 * and every call reads them as shared state, so the class is unusable if any lookup fails. Results
 * come back as Object and are cast to the declared return type; int and boolean values are boxed
 * on the way out and unboxed on the way back. Each method rethrows runtime exceptions,
 * RemoteException and the checked exceptions it catches by name unchanged, and wraps any other
 * checked exception in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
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
 * An rmi stub required by MMFolderInterface. 
 * 
 */
public final class MMFolder_Stub
  extends RemoteStub
  implements MMFolderInterface, FolderInterface,MetadataInterface, Remote
{

    /**
     * Fixes the version id of the serialized form. A stub is written into streams when it is
     * passed between JVMs, and a reader whose copy of the class has a different value rejects the
     * stream with InvalidClassException, so both ends must keep the same number.
     */
    private static final long serialVersionUID = 2;

    /**
     * Reflective handles for each remote operation, set once in the static initializer and passed
     * to RemoteRef.invoke together with the matching method hash. An overloaded name gets one
     * field per signature, so each field must stay paired with the hash used in its stub method.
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
    private static Method getMMAttributeMethod;
    private static Method getMMAttributesMethod;
    private static Method getMMPathMethod;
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
    private static Method getPathMethod;
    private static Method getPathByNameMethod;
    private static Method getPathUrlMethod;
    private static Method getPathUrlByNameMethod;
    private static Method getPathsMethod;
    private static Method getPermissionMethod;
    private static Method getPermissionsMethod;
    private static Method getPermissionsForNamesMethod;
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
    private static Method getSubfoldersFlaggedMethod;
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
     * Class objects for the parameter types and the declaring interfaces, loaded by name before
     * any method lookup. In this class they serve only as getMethod receivers and parameter lists
     * inside the static initializer.
     */
    static Class metadataInterfaceClass;
    static Class accessControlEntryInterfaceClass;
    static Class mmFolderInterfaceClass;
    static Class stringClass;
    static Class mapClass; // java.util.Map
    static Class inputStreamAdapterClass;
    static Class folderInterfaceClass;
    static Class listClass;
    static Class remarksInterfaceClass;
    static Class readerAdapterClass;
    static Class mmMetadataInterfaceClass;
    static Class classClass;
    static Class identityInterfaceClass;
    static Class permissionInterfaceClass;
    /**
     * Class.forName has no source-style name for an array type, so this is loaded through the JVM
     * binary name of String[]. It is what tells the two getPermissions overloads apart.
     */
    static Class stringArrayClass;
    /**
     * In this class it appears only in the logMessage lookup, whose last parameter is a Throwable.
     */
    static Class throwableClass;
    static Class repositoryInterfaceClass;

    // Resolves the remote interface methods invoked through this stub.
    static {
        // All lookups run inside one try, so the first missing method stops initialization and no
        // field after the failing line gets assigned.
        try {
            // loadClass turns ClassNotFoundException into NoClassDefFoundError. That is an Error,
            // which escapes this try because only NoSuchMethodException is caught, so a missing
            // interface class also leaves the stub class uninitialized.
            metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface");
            accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface");
            mmFolderInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface");
            stringClass = loadClass("java.lang.String");
            mapClass = loadClass("java.util.Map");
            inputStreamAdapterClass = loadClass("com.ralnoro.io.InputStreamAdapter");
            folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface");
            listClass = loadClass("java.util.List");
            remarksInterfaceClass = loadClass("com.ralnoro.services.information.metadata.RemarksInterface");
            readerAdapterClass = loadClass("com.ralnoro.io.ReaderAdapter");
            mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface");
            classClass = loadClass("java.lang.Class");
            identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface");
            permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface");
            stringArrayClass = loadClass("[Ljava.lang.String;");
            throwableClass = loadClass("java.lang.Throwable");
            repositoryInterfaceClass = loadClass("com.ralnoro.services.information.RepositoryInterface");

            // getMethod on an interface finds the public method declared there or inherited from a
            // superinterface, and with no parameter classes it matches only the zero-argument
            // overload. The interface chosen for each lookup must declare or inherit that exact
            // signature, or NoSuchMethodException ends initialization.
            addMethod = metadataInterfaceClass.getMethod("add");
            addAccessControlMethod = metadataInterfaceClass.getMethod("addAccessControl",
                accessControlEntryInterfaceClass);
            addAssociationMethod = mmFolderInterfaceClass.getMethod("addAssociation", metadataInterfaceClass);
            addAttributeMethod = metadataInterfaceClass.getMethod("addAttribute", stringClass, stringClass);
            addAttributesMethod = metadataInterfaceClass.getMethod("addAttributes", mapClass);
            addBinaryAttachmentMethod = mmFolderInterfaceClass.getMethod("addBinaryAttachment",
                inputStreamAdapterClass, stringClass, mapClass);
            // Primitive parameters are named with boolean.class and int.class rather than through
            // loadClass, because Class.forName does not resolve primitive type names.
            addBinaryFileMethod = mmFolderInterfaceClass.getMethod("addBinaryFile",
                inputStreamAdapterClass, stringClass, boolean.class);
            addExtensionMethod = metadataInterfaceClass.getMethod("addExtension",
                stringClass, stringClass, stringClass);
            addHistoryMethod = mmFolderInterfaceClass.getMethod("addHistory", stringClass, stringClass);
            addItemMethod = folderInterfaceClass.getMethod("addItem", metadataInterfaceClass);
            addKeywordMethod = metadataInterfaceClass.getMethod("addKeyword", stringClass);
            addNewItemMethod = folderInterfaceClass.getMethod("addNewItem", stringClass, stringClass);
            addNoteMethod = mmFolderInterfaceClass.getMethod("addNote", stringClass);
            addPermissionsMethod = metadataInterfaceClass.getMethod("addPermissions", listClass, listClass);
            addRemarkMethod = metadataInterfaceClass.getMethod("addRemark", remarksInterfaceClass);
            addSubfolderMethod = folderInterfaceClass.getMethod("addSubfolder", folderInterfaceClass);
            addTextAttachmentMethod = mmFolderInterfaceClass.getMethod("addTextAttachment",
                readerAdapterClass, stringClass, mapClass);
            addTextFileMethod = mmFolderInterfaceClass.getMethod("addTextFile",
                readerAdapterClass, stringClass, boolean.class);
            addTransactionListenerMethod = metadataInterfaceClass.getMethod("addTransactionListener",
                metadataInterfaceClass);
            checkinMethod = metadataInterfaceClass.getMethod("checkin");
            checkoutMethod = metadataInterfaceClass.getMethod("checkout");
            commitMethod = metadataInterfaceClass.getMethod("commit");
            copyToMethod = metadataInterfaceClass.getMethod("copyTo", folderInterfaceClass, stringClass);
            deleteMethod = metadataInterfaceClass.getMethod("delete");
            deleteAttributeMethod = metadataInterfaceClass.getMethod("deleteAttribute", stringClass);
            deleteAttributesMethod = metadataInterfaceClass.getMethod("deleteAttributes", listClass);
            deleteItemMethod = folderInterfaceClass.getMethod("deleteItem", metadataInterfaceClass);
            deleteSubfolderMethod = folderInterfaceClass.getMethod("deleteSubfolder", stringClass);
            findParentLifecycleMethod = mmFolderInterfaceClass.getMethod("findParentLifecycle");
            findParentProjectMethod = mmFolderInterfaceClass.getMethod("findParentProject");
            findParentVersionMethod = mmFolderInterfaceClass.getMethod("findParentVersion");
            getAccessControlsMethod = metadataInterfaceClass.getMethod("getAccessControls");
            getAssociatedObjectsMethod = mmFolderInterfaceClass.getMethod("getAssociatedObjects", stringClass);
            getAttachmentContentMethod = mmFolderInterfaceClass.getMethod("getAttachmentContent", stringClass);
            getAttributeMethod = metadataInterfaceClass.getMethod("getAttribute", stringClass);
            getAttributesMethod = metadataInterfaceClass.getMethod("getAttributes");
            getBinaryAttachmentMethod = mmFolderInterfaceClass.getMethod("getBinaryAttachment", stringClass);
            getBinaryFileMethod = mmFolderInterfaceClass.getMethod("getBinaryFile", stringClass);
            // getComparator, getGeneralProperties and setGeneralProperties are looked up on the
            // separately loaded MMMetadataInterface class. Moving them to another interface would
            // mean changing these receivers as well.
            getComparatorMethod = mmMetadataInterfaceClass.getMethod("getComparator");
            getContentMethod = mmFolderInterfaceClass.getMethod("getContent", stringClass);
            getContentItemsMethod = mmFolderInterfaceClass.getMethod("getContentItems", boolean.class);
            getCreateDateMethod = metadataInterfaceClass.getMethod("getCreateDate");
            getDescriptionMethod = metadataInterfaceClass.getMethod("getDescription");
            getEntityKeyMethod = metadataInterfaceClass.getMethod("getEntityKey");
            getEntityURLMethod = metadataInterfaceClass.getMethod("getEntityURL");
            getExtensionsMethod = metadataInterfaceClass.getMethod("getExtensions");
            getFolderTypeMethod = folderInterfaceClass.getMethod("getFolderType");
            getGUIDMethod = metadataInterfaceClass.getMethod("getGUID");
            getGeneralPropertiesMethod = mmMetadataInterfaceClass.getMethod("getGeneralProperties");
            getHistoryMethod = mmFolderInterfaceClass.getMethod("getHistory");
            getHistoryAsStringMethod = mmFolderInterfaceClass.getMethod("getHistoryAsString");
            getIdentitiesMethod = metadataInterfaceClass.getMethod("getIdentities");
            getItemMethod = folderInterfaceClass.getMethod("getItem", stringClass);
            getItemByClassMethod = folderInterfaceClass.getMethod("getItemByClass", stringClass, classClass);
            getItemByTypeMethod = folderInterfaceClass.getMethod("getItemByType", stringClass, stringClass);
            getItemsMethod = folderInterfaceClass.getMethod("getItems");
            getItemsByClassMethod = folderInterfaceClass.getMethod("getItemsByClass", classClass);
            getItemsByTypeMethod = folderInterfaceClass.getMethod("getItemsByType", stringClass);
            getKeywordsMethod = metadataInterfaceClass.getMethod("getKeywords");
            getMMAttributeMethod = mmFolderInterfaceClass.getMethod("getMMAttribute", stringClass);
            getMMAttributesMethod = mmFolderInterfaceClass.getMethod("getMMAttributes");
            getMMPathMethod = mmFolderInterfaceClass.getMethod("getMMPath");
            // The String overload of getMMPath gets its own field. getMethod picks the overload by
            // parameter list, so dropping stringClass here would resolve the zero-argument
            // signature again.
            getMMPathByNameMethod = mmFolderInterfaceClass.getMethod("getMMPath", stringClass);
            getMMUserAttributesMethod = mmFolderInterfaceClass.getMethod("getMMUserAttributes");
            getModifyDateMethod = metadataInterfaceClass.getMethod("getModifyDate");
            getNameMethod = metadataInterfaceClass.getMethod("getName");
            getNoteMethod = mmFolderInterfaceClass.getMethod("getNote");
            getNoteAsStringMethod = mmFolderInterfaceClass.getMethod("getNoteAsString");
            getOwnerMethod = mmFolderInterfaceClass.getMethod("getOwner");
            getParentMethod = folderInterfaceClass.getMethod("getParent");
            getParentPathMethod = metadataInterfaceClass.getMethod("getParentPath", stringClass);
            getParentsMethod = metadataInterfaceClass.getMethod("getParents");
            // The no-argument getPath is resolved from FolderInterface, while the String overload
            // on the next line comes from MetadataInterface. Each field is bound to whichever
            // interface its lookup is made on.
            getPathMethod = folderInterfaceClass.getMethod("getPath");
            getPathByNameMethod = metadataInterfaceClass.getMethod("getPath", stringClass);
            getPathUrlMethod = metadataInterfaceClass.getMethod("getPathUrl");
            getPathUrlByNameMethod = metadataInterfaceClass.getMethod("getPathUrl", stringClass);
            getPathsMethod = metadataInterfaceClass.getMethod("getPaths", stringClass);
            getPermissionMethod = metadataInterfaceClass.getMethod("getPermission",
                identityInterfaceClass, permissionInterfaceClass);
            getPermissionsMethod = metadataInterfaceClass.getMethod("getPermissions", identityInterfaceClass);
            // Differs from the single-argument getPermissions lookup above only by the trailing
            // String[] class.
            getPermissionsForNamesMethod = metadataInterfaceClass.getMethod("getPermissions",
                identityInterfaceClass, stringArrayClass);
            getPreviousVersionNamesMethod = metadataInterfaceClass.getMethod("getPreviousVersionNames");
            getPropertiesMethod = mmFolderInterfaceClass.getMethod("getProperties");
            getPropertyTemplateNameMethod = mmFolderInterfaceClass.getMethod("getPropertyTemplateName");
            getRemarksListMethod = metadataInterfaceClass.getMethod("getRemarksList");
            getReposIdMethod = metadataInterfaceClass.getMethod("getReposId");
            getReposKeyMethod = metadataInterfaceClass.getMethod("getReposKey");
            getRepositoryMethod = metadataInterfaceClass.getMethod("getRepository");
            getRepositoryEntityMethod = metadataInterfaceClass.getMethod("getRepositoryEntity");
            getSubfolderMethod = folderInterfaceClass.getMethod("getSubfolder", stringClass);
            getSubfoldersMethod = folderInterfaceClass.getMethod("getSubfolders");
            // The boolean overload of getSubfolders comes from MMFolderInterface, while the
            // no-argument one above comes from FolderInterface.
            getSubfoldersFlaggedMethod = mmFolderInterfaceClass.getMethod("getSubfolders", boolean.class);
            getTextAttachmentMethod = mmFolderInterfaceClass.getMethod("getTextAttachment", stringClass);
            getTextFileMethod = mmFolderInterfaceClass.getMethod("getTextFile", stringClass);
            getTrackingIdMethod = metadataInterfaceClass.getMethod("getTrackingId");
            getTypeMethod = metadataInterfaceClass.getMethod("getType");
            getUserPropertiesMethod = mmFolderInterfaceClass.getMethod("getUserProperties");
            getVersionMethod = metadataInterfaceClass.getMethod("getVersion", stringClass);
            isAuthorizedMethod = metadataInterfaceClass.getMethod("isAuthorized", stringClass);
            isLoggingEnabledMethod = metadataInterfaceClass.getMethod("isLoggingEnabled", int.class, stringClass);
            // The four parameter classes must follow the declared order exactly: int, String,
            // String, Throwable. Otherwise the lookup fails and initialization ends.
            logMessageMethod = metadataInterfaceClass.getMethod("logMessage", int.class,
                stringClass, stringClass, throwableClass);
            makeSubfolderMethod = folderInterfaceClass.getMethod("makeSubfolder", stringClass);
            mapNameToFilesystemMethod = metadataInterfaceClass.getMethod("mapNameToFilesystem", int.class,
                stringClass, stringClass);
            mapUrlToFilesystemMethod = metadataInterfaceClass.getMethod("mapUrlToFilesystem", int.class,
                stringClass, stringClass);
            moveToMethod = metadataInterfaceClass.getMethod("moveTo", folderInterfaceClass);
            newServiceObjectMethod = metadataInterfaceClass.getMethod("newServiceObject");
            refreshMethod = metadataInterfaceClass.getMethod("refresh");
            removeAccessControlMethod = metadataInterfaceClass.getMethod("removeAccessControl",
                accessControlEntryInterfaceClass);
            removeAssociationMethod = mmFolderInterfaceClass.getMethod("removeAssociation", metadataInterfaceClass);
            removeExtensionMethod = metadataInterfaceClass.getMethod("removeExtension", stringClass);
            removeItemMethod = folderInterfaceClass.getMethod("removeItem", metadataInterfaceClass);
            removeKeywordMethod = metadataInterfaceClass.getMethod("removeKeyword", stringClass);
            removePermissionsMethod = metadataInterfaceClass.getMethod("removePermissions", listClass, listClass);
            removeSubfolderMethod = folderInterfaceClass.getMethod("removeSubfolder", stringClass);
            removeUserAttributeMethod = mmFolderInterfaceClass.getMethod("removeUserAttribute", stringClass);
            rollbackMethod = metadataInterfaceClass.getMethod("rollback");
            setAttributeMethod = metadataInterfaceClass.getMethod("setAttribute", stringClass, stringClass);
            setAttributesMethod = metadataInterfaceClass.getMethod("setAttributes", mapClass);
            setDescriptionMethod = metadataInterfaceClass.getMethod("setDescription", stringClass);
            setFolderTypeMethod = folderInterfaceClass.getMethod("setFolderType", stringClass);
            setGUIDMethod = metadataInterfaceClass.getMethod("setGUID", stringClass);
            setGeneralPropertiesMethod = mmMetadataInterfaceClass.getMethod("setGeneralProperties", mapClass);
            setKeywordsMethod = metadataInterfaceClass.getMethod("setKeywords", listClass);
            setMMAttributeMethod = mmFolderInterfaceClass.getMethod("setMMAttribute", stringClass, stringClass);
            setMMAttributesMethod = mmFolderInterfaceClass.getMethod("setMMAttributes", mapClass);
            setMMUserAttributesMethod = mmFolderInterfaceClass.getMethod("setMMUserAttributes", mapClass);
            setNameMethod = metadataInterfaceClass.getMethod("setName", stringClass);
            setOwnerMethod = mmFolderInterfaceClass.getMethod("setOwner", stringClass);
            setPermissionMethod = metadataInterfaceClass.getMethod("setPermission",
                identityInterfaceClass, permissionInterfaceClass);
            setPropertiesMethod = mmFolderInterfaceClass.getMethod("setProperties", mapClass);
            setRemarksListMethod = metadataInterfaceClass.getMethod("setRemarksList", listClass);
            setRepositoryMethod = metadataInterfaceClass.getMethod("setRepository", repositoryInterfaceClass);
            setUserPropertiesMethod = mmFolderInterfaceClass.getMethod("setUserProperties", mapClass);
            startTransactionMethod = metadataInterfaceClass.getMethod("startTransaction");
            transactionEventMethod = metadataInterfaceClass.getMethod("transactionEvent", metadataInterfaceClass);
            uncheckoutMethod = metadataInterfaceClass.getMethod("uncheckout");
            updateMethod = metadataInterfaceClass.getMethod("update");
            versionMethod = metadataInterfaceClass.getMethod("version");
        } catch (NoSuchMethodException e) {
            // Because it is an Error thrown from a static initializer, it propagates unchanged to
            // whatever first triggers initialization, and later uses of the class fail with
            // NoClassDefFoundError. The message is fixed and does not name the missing method.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RMI runtime creates stubs through a public constructor taking a single RemoteRef, so
     * this signature must stay. The superclass keeps the reference in the protected field ref,
     * which every method below invokes.
     */
    public MMFolder_Stub(RemoteRef ref) {
        super(ref);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#add()
     */
    public void add() throws ServiceException, RemoteException {
        // Every stub method has this shape: call ref.invoke with the Method resolved above, an
        // argument array and the method hash, then sort the failures. RuntimeException is caught
        // first so that unchecked failures, including a ClassCastException from a result cast, are
        // rethrown as they are instead of falling into the final Exception clause.
        try {
            // With no parameters the argument array is null rather than empty. The long is the
            // method hash the remote side uses to pick the operation, so it must match the
            // server's value for this exact signature.
            ref.invoke(this, addMethod, null, 7442693827464960371L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // RemoteRef.invoke is declared to throw Exception, so any checked exception this
            // method cannot declare ends up here and reaches the caller inside
            // UnexpectedException, with the original as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)
     */
    public void addAccessControl(AccessControlEntryInterface entry)
        throws ServiceException, RemoteException {
        try {
            // Sends the access-control entry as the only element. Whether it crosses as a
            // serialized copy or as a remote reference depends on its runtime class, which the
            // stub does not inspect.
            ref.invoke(this, addAccessControlMethod, new Object[] { entry },
                -1959013048160515739L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addAssociation(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void addAssociation(MetadataInterface obj) throws ServiceException,
        RemoteException {
        try {
            // The associated object travels in a one-element array. The stub adds no null or type
            // check, so any such check can only happen on the server.
            ref.invoke(this, addAssociationMethod, new Object[] { obj },
                2885151860097553276L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addAttribute(java.lang.String, java.lang.String)
     */
    public void addAttribute(String name, String value)
        throws ServiceException, RemoteException {
        try {
            // Name and value go in declaration order. The reference marshals the elements by
            // position against the parameter list of addAttributeMethod, so swapping them would
            // store the value as the name.
            ref.invoke(this, addAttributeMethod, new Object[] { name, value },
                761079132610767109L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addAttributes(java.util.Map)
     */
    public void addAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // The whole map is one argument, so its keys and values must be serializable for the
            // call to succeed. A marshalling failure surfaces as a RemoteException subclass and is
            // rethrown by the second catch.
            ref.invoke(this, addAttributesMethod, new Object[] { attributes },
                7593328259419364732L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addBinaryAttachment(com.ralnoro.io.InputStreamAdapter, java.lang.String, java.util.Map)
     */
    public ContentInterface addBinaryAttachment(InputStreamAdapter in,
        String name, Map userProperties) throws ServiceException,
        ItemAlreadyExistsException, RemoteException {
        try {
            // Returns the created content as ContentInterface. ItemAlreadyExistsException has no
            // catch of its own, so it reaches the caller unchanged only if it is a runtime
            // exception, a RemoteException or a ServiceException; otherwise it arrives wrapped.
            return (ContentInterface) ref.invoke(this, addBinaryAttachmentMethod,
                new Object[] { in, name, userProperties }, 4106001021889715555L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addBinaryFile(com.ralnoro.io.InputStreamAdapter, java.lang.String, boolean)
     */
    public ContentInterface addBinaryFile(InputStreamAdapter in, String name,
        boolean overwrite) throws ServiceException, ItemAlreadyExistsException,
        RemoteException {
        try {
            // The overwrite flag is boxed because the array holds objects. For example,
            // addBinaryFile(in, "a.bin", true) sends {in, "a.bin", Boolean(true)}, and the unicast
            // reference writes it back as a primitive using the boolean parameter type of
            // addBinaryFileMethod.
            return (ContentInterface) ref.invoke(this, addBinaryFileMethod,
                new Object[] { in, name, new Boolean(overwrite) },
                -2106243489415381816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addExtension(java.lang.String, java.lang.String, java.lang.String)
     */
    public void addExtension(String extensionName, String value, String description)
        throws ServiceException, RemoteException {
        try {
            // Three strings go in the order extension name, value, description. All three share
            // the String type, so a swapped order would still marshal without any error and the
            // values would land in the wrong roles.
            ref.invoke(this, addExtensionMethod,
                new Object[] { extensionName, value, description }, -8576251689251054743L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addHistory(java.lang.String, java.lang.String)
     */
    public void addHistory(String action, String description) throws ServiceException,
        RemoteException {
        try {
            // Action comes first, then description. Nothing is returned, so the result of invoke
            // is discarded.
            ref.invoke(this, addHistoryMethod, new Object[] { action, description },
                1291587196713431389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addItem(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void addItem(MetadataInterface item) throws ServiceException,
        RemoteException {
        try {
            // Sends the item object itself. Unlike addNewItem, the caller builds the item and the
            // server only attaches it.
            ref.invoke(this, addItemMethod, new Object[] { item },
                1318004444555907147L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addKeyword(java.lang.String)
     */
    public void addKeyword(String keyword) throws ServiceException,
        RemoteException {
        try {
            // Sends one keyword string. This method declares ServiceException, while removeKeyword
            // declares only RemoteException, so the two sort failures differently.
            ref.invoke(this, addKeywordMethod, new Object[] { keyword },
                4441610229541387665L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addNewItem(java.lang.String, java.lang.String)
     */
    public MetadataInterface addNewItem(String name, String type)
        throws ServiceException, RemoteException {
        try {
            // Returns the newly created item cast to MetadataInterface. A null result passes the
            // cast unchanged, while an object of another type throws ClassCastException, which the
            // first catch rethrows.
            return (MetadataInterface) ref.invoke(this, addNewItemMethod,
                new Object[] { name, type }, -4082275052932016335L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addNote(java.lang.String)
     */
    public void addNote(String note) throws ServiceException, RemoteException {
        try {
            // Sends the note text as a single string. getNote and getNoteAsString read notes back
            // as separate remote operations.
            ref.invoke(this, addNoteMethod, new Object[] { note },
                7712534430750563219L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addPermissions(java.util.List, java.util.List)
     */
    public void addPermissions(List identities, List permissions) throws ServiceException,
        RemoteException {
        try {
            // Two lists are sent as they are, identities first and permissions second. The stub
            // does not compare their sizes or look at their elements.
            ref.invoke(this, addPermissionsMethod, new Object[] { identities, permissions },
                4266949707165814556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addRemark(com.ralnoro.services.information.metadata.RemarksInterface)
     */
    public void addRemark(RemarksInterface remark) throws ServiceException,
        RemoteException {
        try {
            // Sends one remark object. setRemarksList replaces a whole list through a different
            // operation and hash.
            ref.invoke(this, addRemarkMethod, new Object[] { remark },
                1300461909816599354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addSubfolder(com.ralnoro.services.information.metadata.FolderInterface)
     */
    public void addSubfolder(FolderInterface folder) throws ServiceException,
        RemoteException {
        try {
            // Passes a folder object, whereas deleteSubfolder and removeSubfolder identify the
            // subfolder by a name string.
            ref.invoke(this, addSubfolderMethod, new Object[] { folder },
                -2299804324852573816L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addTextAttachment(com.ralnoro.io.ReaderAdapter, java.lang.String, java.util.Map)
     */
    public ContentInterface addTextAttachment(ReaderAdapter in, String name,
        Map userProperties) throws ServiceException, ItemAlreadyExistsException,
        RemoteException {
        try {
            // Same argument layout as addBinaryAttachment, but with a ReaderAdapter in place of an
            // InputStreamAdapter. Because the two operations have distinct hashes, the server can
            // tell text content from binary content.
            return (ContentInterface) ref.invoke(this, addTextAttachmentMethod,
                new Object[] { in, name, userProperties }, 7153395595760515994L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addTextFile(com.ralnoro.io.ReaderAdapter, java.lang.String, boolean)
     */
    public ContentInterface addTextFile(ReaderAdapter in, String name,
        boolean overwrite) throws ServiceException, ItemAlreadyExistsException,
        RemoteException {
        try {
            // The boolean is boxed just as in addBinaryFile. For example, addTextFile(r, "a.txt",
            // false) sends {r, "a.txt", Boolean(false)}.
            return (ContentInterface) ref.invoke(this, addTextFileMethod,
                new Object[] { in, name, new Boolean(overwrite) },
                6254390870076034583L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void addTransactionListener(MetadataInterface listener)
        throws RemoteException {
        try {
            // Only RemoteException is declared, so there is no ServiceException clause, and any
            // other checked exception from the call reaches the caller as UnexpectedException.
            ref.invoke(this, addTransactionListenerMethod, new Object[] { listener },
                -6511777332369908940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#checkin()
     */
    public void checkin() throws ServiceException, RemoteException {
        try {
            // An argument-free call that sends only the hash. The stub enforces no order between
            // checkout, checkin and uncheckout; each is a separate remote call.
            ref.invoke(this, checkinMethod, null, -8833240841754761330L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#checkout()
     */
    public void checkout() throws ServiceException, RemoteException {
        try {
            // Like checkin, this sends a null argument array. Any checked-out state is not kept in
            // this stub, whose only instance state is ref.
            ref.invoke(this, checkoutMethod, null, 6153307880765361497L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#commit()
     */
    public void commit() throws ServiceException, RemoteException {
        try {
            // commit, rollback and startTransaction are independent remote calls here. The stub
            // keeps no transaction state between them, so their order is up to the caller and the
            // server.
            ref.invoke(this, commitMethod, null, 8461082169793485964L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#copyTo(com.ralnoro.services.information.metadata.FolderInterface, java.lang.String)
     */
    public MetadataInterface copyTo(FolderInterface folder, String name)
        throws ServiceException, RemoteException {
        try {
            // The target folder comes first, then the name for the copy. The copy is returned cast
            // to MetadataInterface.
            return (MetadataInterface) ref.invoke(this, copyToMethod,
                new Object[] {folder, name }, -8693026299199155888L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#delete()
     */
    public void delete() throws ServiceException, RemoteException {
        try {
            // Sends only the hash. After a successful call the stub still holds its reference; the
            // stub does not mark itself deleted.
            ref.invoke(this, deleteMethod, null, 5524676105212060426L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#deleteAttribute(java.lang.String)
     */
    public void deleteAttribute(String name) throws ServiceException,
            RemoteException {
        try {
            // Removes a single attribute by name, with a one-element array.
            ref.invoke(this, deleteAttributeMethod, new Object[] { name },
                -7430859456983296692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#deleteAttributes(java.util.List)
     */
    public void deleteAttributes(List names) throws ServiceException,
            RemoteException {
        try {
            // The list of names is one argument, so it must be serializable. An empty list is sent
            // as it is, without being skipped.
            ref.invoke(this, deleteAttributesMethod, new Object[] { names },
                5911159917882062437L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#deleteItem(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void deleteItem(MetadataInterface item) throws ServiceException,
            RemoteException {
        try {
            // Passes the item object. removeItem, with the same parameter type, is a different
            // operation with its own hash.
            ref.invoke(this, deleteItemMethod, new Object[] { item },
                -237655255180519283L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#deleteSubfolder(java.lang.String)
     */
    public void deleteSubfolder(String name) throws ServiceException,
            RemoteException {
        try {
            // Identifies the subfolder by name, unlike addSubfolder, which takes a folder object.
            ref.invoke(this, deleteSubfolderMethod, new Object[] { name },
                6688590737044009946L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#findParentLifecycle()
     */
    public LifecycleInterface findParentLifecycle() throws ServiceException,
            RemoteException {
        try {
            // The result is cast to LifecycleInterface, which is not imported and so comes from
            // this same package. A null result passes the cast unchanged.
            return (LifecycleInterface) ref.invoke(this,
                findParentLifecycleMethod, null, 7437220525979490569L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#findParentProject()
     */
    public ProjectInterface findParentProject() throws ServiceException,
            RemoteException {
        try {
            // Cast to ProjectInterface from the folder subpackage. A result of another type throws
            // ClassCastException inside the try, where the first catch rethrows it.
            return (ProjectInterface) ref.invoke(this,
                findParentProjectMethod, null, -5669489369252394491L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#findParentVersion()
     */
    public VersionInterface findParentVersion() throws ServiceException,
            RemoteException {
        try {
            // Cast to VersionInterface. Together with the two methods above, it walks up from this
            // folder on the server, not in the stub.
            return (VersionInterface) ref.invoke(this, findParentVersionMethod,
                null, 365826195154797513L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getAccessControls()
     */
    public List getAccessControls() throws ServiceException, RemoteException {
        try {
            // Returns a raw List. The stub checks only that the result is a List, so an element of
            // an unexpected type shows up first where the caller casts elements.
            return (List) ref.invoke(this, getAccessControlsMethod, null,
                2025869076689622458L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getAssociatedObjects(java.lang.String)
     */
    public List getAssociatedObjects(String type) throws ServiceException,
            RemoteException {
        try {
            // The type filter is a single string argument, and the matching objects come back as a
            // raw List.
            return (List) ref.invoke(this, getAssociatedObjectsMethod,
                new Object[] { type }, -8148529290345755162L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getAttachmentContent(java.lang.String)
     */
    public ContentInterface getAttachmentContent(String filename)
        throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // Returns the attachment content as ContentInterface. FileNotFoundException is an
            // IOException, not a RemoteException, so it has its own clause ahead of catch
            // Exception; without that clause it would reach the caller wrapped.
            return (ContentInterface) ref.invoke(this, getAttachmentContentMethod,
                new Object[] { filename }, -1960948503673154861L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            // Reached only by checked exceptions other than RemoteException, ServiceException and
            // FileNotFoundException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getAttribute(java.lang.String)
     */
    public String getAttribute(String name) throws ServiceException,
            RemoteException {
        try {
            // Returns one attribute value cast to String. A missing attribute can only come back
            // as null or as an exception from the server.
            return (String) ref.invoke(this, getAttributeMethod,
                new Object[] { name }, 2963675235010960570L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getAttributes()
     */
    public Map getAttributes() throws ServiceException, RemoteException {
        try {
            // The whole attribute map comes back as a raw Map deserialized on the client. Changes
            // to it are local until sent back, for example through setAttributes.
            return (Map) ref.invoke(this, getAttributesMethod, null,
                763275660637133954L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getBinaryAttachment(java.lang.String)
     */
    public InputStream getBinaryAttachment(String filename)
        throws ServiceException, FileNotFoundException, RemoteException {
        try {
            // Cast to InputStream. getBinaryFile takes the same argument and returns the same
            // type, but is a separate remote operation with its own hash.
            return (InputStream) ref.invoke(this, getBinaryAttachmentMethod,
                new Object[] { filename }, -4434508598421637295L);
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getBinaryFile(java.lang.String)
     */
    public InputStream getBinaryFile(String filename) throws ServiceException,
            FileNotFoundException, RemoteException {
        try {
            // Same catch layout as getBinaryAttachment, so a missing file reaches the caller as
            // FileNotFoundException unchanged.
            return (InputStream) ref.invoke(this, getBinaryFileMethod,
                new Object[] { filename }, 827945639094940671L);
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getComparator()
     */
    public Comparator getComparator() throws RemoteException {
        try {
            // Resolved from MMMetadataInterface. Only RemoteException is declared, so any other
            // checked exception arrives wrapped.
            return (Comparator) ref.invoke(this, getComparatorMethod, null,
                -2334929987352635315L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getContent(java.lang.String)
     */
    public ContentInterface getContent(String filename) throws ServiceException,
            FileNotFoundException, RemoteException {
        try {
            // Returns ContentInterface for a filename, with the same FileNotFoundException
            // pass-through as the attachment getters.
            return (ContentInterface) ref.invoke(this, getContentMethod,
                new Object[] { filename }, 2866950258644469729L);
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getContentItems(boolean)
     */
    public List getContentItems(boolean recursive) throws ServiceException,
            RemoteException {
        try {
            // The flag is boxed for the array. For example, getContentItems(true) sends
            // {Boolean(true)}, which the reference writes as a primitive boolean.
            return (List) ref.invoke(this, getContentItemsMethod,
                new Object[] { new Boolean(recursive) }, -7352497924146843144L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getCreateDate()
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            // Returns a Date deserialized on the client, so changing it does not affect the
            // server's value.
            return (Date) ref.invoke(this, getCreateDateMethod, null,
                8951706297049082161L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getDescription()
     */
    public String getDescription() throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause, unlike
            // setDescription's neighbors.
            return (String) ref.invoke(this, getDescriptionMethod, null,
                6422245352532609268L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getEntityKey()
     */
    public String getEntityKey() throws IllegalStateException, ServiceException,
            RemoteException {
        try {
            // IllegalStateException in the throws list is unchecked, so it needs no clause of its
            // own; the RuntimeException catch rethrows it like any other runtime failure.
            return (String) ref.invoke(this, getEntityKeyMethod, null,
                -4451258846044427579L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getEntityURL()
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            // Returns the entity URL string cast from Object, with the standard three-clause
            // sorting plus wrapping.
            return (String) ref.invoke(this, getEntityURLMethod, null,
                -7922427105319074282L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getExtensions()
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            // Extensions come back as a raw List. addExtension and removeExtension change them
            // through separate operations.
            return (List) ref.invoke(this, getExtensionsMethod, null,
                -6484744825045916060L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getFolderType()
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            // Resolved from FolderInterface and cast to String. setFolderType is the matching
            // write.
            return (String) ref.invoke(this, getFolderTypeMethod, null,
                82485119353721794L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getGUID()
     */
    public String getGUID() throws RemoteException {
        try {
            // Declares only RemoteException. A checked failure of any kind other than
            // RemoteException therefore reaches the caller as UnexpectedException.
            return (String) ref.invoke(this, getGUIDMethod, null,
                3260985488095191836L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getGeneralProperties()
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            // Resolved from MMMetadataInterface, returning a raw Map.
            return (Map) ref.invoke(this, getGeneralPropertiesMethod, null,
                -7399677858684942998L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getHistory()
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            // Returns the history as a List, whereas getHistoryAsString is a separate operation;
            // the stub does not derive one from the other.
            return (List) ref.invoke(this, getHistoryMethod, null,
                -4171200044995156183L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getHistoryAsString()
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            // A string form of the history computed on the server. It costs its own round trip
            // rather than formatting getHistory locally.
            return (String) ref.invoke(this, getHistoryAsStringMethod, null,
                6644789292711526358L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getIdentities()
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            // Returns the identities as a raw List, cast with no check of the element types.
            return (List) ref.invoke(this, getIdentitiesMethod, null,
                3284329200960785564L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItem(java.lang.String)
     */
    public MetadataInterface getItem(String name) throws ServiceException,
            RemoteException {
        try {
            // Looks up one item by name and casts it to MetadataInterface. A null result passes
            // through as null.
            return (MetadataInterface) ref.invoke(this, getItemMethod,
                new Object[] { name }, 4163538316302492373L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItemByClass(java.lang.String, java.lang.Class)
     */
    public MetadataInterface getItemByClass(String name, Class type)
        throws ServiceException, RemoteException {
        try {
            // The Class argument is Serializable, so it travels as a class descriptor, and the
            // server's JVM must be able to load that class for the call to unmarshal.
            return (MetadataInterface) ref.invoke(this, getItemByClassMethod,
                new Object[] {name, type }, 1826641818706392452L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItemByType(java.lang.String, java.lang.String)
     */
    public MetadataInterface getItemByType(String name, String type)
        throws ServiceException, RemoteException {
        try {
            // Same lookup by name as getItemByClass, but the kind is given as a type string
            // instead of a Class object.
            return (MetadataInterface) ref.invoke(this, getItemByTypeMethod,
                new Object[] { name, type }, -3051022734743352874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItems()
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            // Returns all items as one raw List deserialized on the client.
            return (List) ref.invoke(this, getItemsMethod, null,
                -5479756850677035350L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItemsByClass(java.lang.Class)
     */
    public List getItemsByClass(Class type) throws ServiceException,
            RemoteException {
        try {
            // The filter is a Class object, so the same class-loading requirement as in
            // getItemByClass applies.
            return (List) ref.invoke(this, getItemsByClassMethod,
                new Object[] { type }, -8715157264329806954L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getItemsByType(java.lang.String)
     */
    public List getItemsByType(String type) throws ServiceException,
            RemoteException {
        try {
            // The filter is a type string; the result is a raw List.
            return (List) ref.invoke(this, getItemsByTypeMethod,
                new Object[] { type }, 6864106479745156699L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getKeywords()
     */
    public List getKeywords() throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            return (List) ref.invoke(this, getKeywordsMethod, null,
                -232382517811083357L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getMMAttribute(java.lang.String)
     */
    public String getMMAttribute(String key) throws ServiceException,
            RemoteException {
        try {
            // Reads a single value by key, cast to String.
            return (String) ref.invoke(this, getMMAttributeMethod,
                new Object[] { key }, 8535787158898804190L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getMMAttributes()
     */
    public Map getMMAttributes() throws ServiceException, RemoteException {
        try {
            // Returns the whole map, as opposed to getMMAttribute's single value.
            return (Map) ref.invoke(this, getMMAttributesMethod, null,
                8995795646770976036L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getMMPath()
     */
    public String getMMPath() throws ServiceException, RemoteException {
        try {
            // The zero-argument overload declares ServiceException, while the String overload
            // below does not, so their catch lists differ.
            return (String) ref.invoke(this, getMMPathMethod, null,
                7160793460500681065L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getMMPath(java.lang.String)
     */
    public String getMMPath(String name) throws RemoteException {
        try {
            // Uses getMMPathByNameMethod and its own hash. Pairing it with getMMPathMethod would
            // make the server run the other overload.
            return (String) ref.invoke(this, getMMPathByNameMethod,
                new Object[] { name }, 2975879766245060420L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getMMUserAttributes()
     */
    public Map getMMUserAttributes() throws ServiceException, RemoteException {
        try {
            // Returns a raw Map. setMMUserAttributes and removeUserAttribute are the matching
            // writes.
            return (Map) ref.invoke(this, getMMUserAttributesMethod, null,
                7167995970191445370L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getModifyDate()
     */
    public Date getModifyDate() throws ServiceException, RemoteException {
        try {
            // Same shape as getCreateDate: the Date is a client-side copy.
            return (Date) ref.invoke(this, getModifyDateMethod, null,
                -6340275859991883193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getName()
     */
    public String getName() throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            return (String) ref.invoke(this, getNameMethod, null,
                6317137956467216454L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getNote()
     */
    public List getNote() throws ServiceException, RemoteException {
        try {
            // Returns the notes as a raw List.
            return (List) ref.invoke(this, getNoteMethod, null,
                5211786214878768372L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getNoteAsString()
     */
    public String getNoteAsString() throws ServiceException, RemoteException {
        try {
            // A string form of the notes produced by a separate remote operation.
            return (String) ref.invoke(this, getNoteAsStringMethod, null,
                -2232222822509168669L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getOwner()
     */
    public String getOwner() throws RemoteException {
        try {
            // Only RemoteException is declared, while setOwner declares ServiceException too.
            return (String) ref.invoke(this, getOwnerMethod, null,
                6336215406482676905L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getParent()
     */
    public FolderInterface getParent() throws ServiceException, RemoteException {
        try {
            // Resolved from FolderInterface and cast to FolderInterface. For an object at the top,
            // the result can only be null or an exception from the server.
            return (FolderInterface) ref.invoke(this, getParentMethod, null,
                -2900055588143422843L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getParentPath(java.lang.String)
     */
    public String getParentPath(String user) throws ServiceException,
            RemoteException {
        try {
            // The single string argument is named user; it is passed without being checked.
            return (String) ref.invoke(this, getParentPathMethod,
                new Object[] { user }, 7561765735949755548L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getParents()
     */
    public List getParents() throws ServiceException, RemoteException {
        try {
            // Returns a raw List, whereas getParent returns a single FolderInterface.
            return (List) ref.invoke(this, getParentsMethod, null,
                -571488120429575443L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPath()
     */
    public String getPath() throws RemoteException {
        try {
            // The no-argument overload, resolved from FolderInterface, declares only
            // RemoteException.
            return (String) ref.invoke(this, getPathMethod, null,
                -5251162632552855607L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPath(java.lang.String)
     */
    public String getPath(String name) throws ServiceException, RemoteException {
        try {
            // The String overload uses getPathByNameMethod and its own hash. This one declares
            // ServiceException.
            return (String) ref.invoke(this, getPathByNameMethod,
                new Object[] { name }, -7796083542636641799L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPathUrl()
     */
    public PathUrl getPathUrl() throws IllegalStateException, ServiceException,
            RemoteException {
        try {
            // Cast to PathUrl. IllegalStateException is unchecked and is rethrown by the first
            // catch.
            return (PathUrl) ref.invoke(this, getPathUrlMethod, null,
                -5852690016123371910L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPathUrl(java.lang.String)
     */
    public PathUrl getPathUrl(String name) throws IllegalStateException,
            ServiceException, RemoteException {
        try {
            // The String overload of getPathUrl, with its own Method field and hash.
            return (PathUrl) ref.invoke(this, getPathUrlByNameMethod,
                new Object[] { name }, 1313704443948581275L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPaths(java.lang.String)
     */
    public List getPaths(String name) throws ServiceException, RemoteException {
        try {
            // Returns every path for a name as a raw List, where getPath(String) returns one
            // string.
            return (List) ref.invoke(this, getPathsMethod, new Object[] { name },
                4691299650759510396L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)
     */
    public PermissionInterface getPermission(IdentityInterface identity,
        PermissionInterface permission) throws ServiceException, RemoteException {
        try {
            // Identity first, then permission, matching the parameter classes used in the lookup.
            // The result is cast to PermissionInterface.
            return (PermissionInterface) ref.invoke(this, getPermissionMethod,
                new Object[] {identity, permission }, -3552837499407280324L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)
     */
    public List getPermissions(IdentityInterface identity) throws ServiceException,
            RemoteException {
        try {
            // The one-argument overload wraps the identity in a one-element array.
            return (List) ref.invoke(this, getPermissionsMethod,
                new Object[] { identity }, -1111078348527248939L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])
     */
    public List getPermissions(IdentityInterface identity, String[] permissionNames)
        throws ServiceException, RemoteException {
        try {
            // The String[] stays a single element rather than being spread. For example, names
            // {"read","write"} give an argument array of length 2, {identity, String[2]}, not 3.
            return (List) ref.invoke(this, getPermissionsForNamesMethod,
                new Object[] {identity, permissionNames }, 2644692351012011472L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPreviousVersionNames()
     */
    public List getPreviousVersionNames() throws ServiceException, RemoteException {
        try {
            // Returns a raw List cast from Object, with no element checks.
            return (List) ref.invoke(this, getPreviousVersionNamesMethod, null,
                7204703858847556635L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getProperties()
     */
    public Map getProperties() throws ServiceException, RemoteException {
        try {
            // Returns the properties as a raw Map client-side copy. setProperties sends a map
            // back.
            return (Map) ref.invoke(this, getPropertiesMethod, null,
                -1106738996309419255L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getPropertyTemplateName()
     */
    public String getPropertyTemplateName() throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            return (String) ref.invoke(this, getPropertyTemplateNameMethod, null,
                -362215203901184215L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getRemarksList()
     */
    public List getRemarksList() throws ServiceException, RemoteException {
        try {
            // setRemarksList and addRemark are the matching writes.
            return (List) ref.invoke(this, getRemarksListMethod, null,
                -2226885436011130726L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getReposId()
     */
    public String getReposId() throws RemoteException {
        try {
            // Declares only RemoteException, whereas getReposKey also declares ServiceException.
            return (String) ref.invoke(this, getReposIdMethod, null,
                -6821354962582609225L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getReposKey()
     */
    public String getReposKey() throws ServiceException, RemoteException {
        try {
            // Cast to String, with the standard three-clause sorting.
            return (String) ref.invoke(this, getReposKeyMethod, null,
                -129831054376263649L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getRepository()
     */
    public RepositoryInterface getRepository() throws RemoteException {
        try {
            // Cast to RepositoryInterface. Only RemoteException is declared.
            return (RepositoryInterface) ref.invoke(this, getRepositoryMethod, null,
                -111660984176700213L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getRepositoryEntity()
     */
    public Object getRepositoryEntity() throws RemoteException {
        try {
            // The result is returned as Object with no cast, so any type the server sends reaches
            // the caller.
            return ref.invoke(this, getRepositoryEntityMethod, null,
                7600504658432399519L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getSubfolder(java.lang.String)
     */
    public FolderInterface getSubfolder(String name) throws ServiceException,
            RemoteException {
        try {
            // Looks up one subfolder by name and casts it to FolderInterface.
            return (FolderInterface) ref.invoke(this, getSubfolderMethod,
                new Object[] { name }, 311806701885225692L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getSubfolders()
     */
    public List getSubfolders() throws ServiceException, RemoteException {
        try {
            // The no-argument overload, resolved from FolderInterface.
            return (List) ref.invoke(this, getSubfoldersMethod, null,
                -137746283044323391L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getSubfolders(boolean)
     */
    public List getSubfolders(boolean recursive) throws ServiceException,
            RemoteException {
        try {
            // The boolean overload, resolved from MMFolderInterface. For example,
            // getSubfolders(false) sends {Boolean(false)} using getSubfoldersFlaggedMethod.
            return (List) ref.invoke(this, getSubfoldersFlaggedMethod,
                new Object[] { new Boolean(recursive) }, -4451292950316998623L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getTextAttachment(java.lang.String)
     */
    public Reader getTextAttachment(String filename) throws ServiceException,
            FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            // Cast to Reader. UnsupportedEncodingException and FileNotFoundException are unrelated
            // IOException subclasses, so their relative order does not matter, but both must
            // precede catch Exception to reach the caller unchanged.
            return (Reader) ref.invoke(this, getTextAttachmentMethod,
                new Object[] { filename }, 7208091939597851572L);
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getTextFile(java.lang.String)
     */
    public Reader getTextFile(String filename) throws ServiceException,
            FileNotFoundException, UnsupportedEncodingException, RemoteException {
        try {
            // Same catch layout as getTextAttachment, but a separate operation with its own hash.
            return (Reader) ref.invoke(this, getTextFileMethod,
                new Object[] { filename }, 7376027017139659472L);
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

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getTrackingId()
     */
    public int getTrackingId() throws RemoteException {
        try {
            // The result is cast to Integer and unboxed. A null result would throw
            // NullPointerException and a non-Integer result ClassCastException; the
            // RuntimeException clause rethrows either one.
            return ((Integer) ref.invoke(this, getTrackingIdMethod, null,
                -525969323502907592L)).intValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getType()
     */
    public String getType() throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            return (String) ref.invoke(this, getTypeMethod, null,
                6339767745089472097L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getUserProperties()
     */
    public Map getUserProperties() throws ServiceException, RemoteException {
        try {
            // Returns a raw Map client-side copy.
            return (Map) ref.invoke(this, getUserPropertiesMethod, null,
                -3820836364472106488L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#getVersion(java.lang.String)
     */
    public MetadataInterface getVersion(String version) throws ServiceException,
            RemoteException {
        try {
            // The version string is the only argument; the result is cast to MetadataInterface.
            return (MetadataInterface) ref.invoke(this, getVersionMethod,
                new Object[] { version }, -7387317183264214761L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#isAuthorized(java.lang.String)
     */
    public boolean isAuthorized(String permission) throws ServiceException,
            RemoteException {
        try {
            // The result is cast to Boolean and unboxed, so the remote side must return a non-null
            // Boolean; null would raise NullPointerException, which the first catch rethrows.
            return ((Boolean) ref.invoke(this, isAuthorizedMethod,
                new Object[] { permission }, -7458754144697034750L)).booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#isLoggingEnabled(int, java.lang.String)
     */
    public boolean isLoggingEnabled(int level, String category) throws RemoteException {
        try {
            // The level is boxed to Integer, so isLoggingEnabled(3, "x") sends {Integer(3), "x"}.
            // The Boolean result is unboxed with the same null rule as isAuthorized.
            return ((Boolean) ref.invoke(this, isLoggingEnabledMethod,
                new Object[] {new Integer(level), category }, 2969419144513885340L))
                .booleanValue();
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#logMessage(int, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    public void logMessage(int level, String message, String details, Throwable cause)
        throws RemoteException {
        try {
            // Four elements in parameter order. A null message, details or cause is sent as a null
            // element; only the primitive level cannot be null.
            ref.invoke(this, logMessageMethod, new Object[] {new Integer(level),
                message, details, cause }, 906756488655417102L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#makeSubfolder(java.lang.String)
     */
    public FolderInterface makeSubfolder(String name) throws ServiceException,
            RemoteException {
        try {
            // Creates a subfolder by name on the server and casts the result to FolderInterface.
            return (FolderInterface) ref.invoke(this, makeSubfolderMethod,
                new Object[] { name }, -1592719522784438389L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#mapNameToFilesystem(int, java.lang.String, java.lang.String)
     */
    public String mapNameToFilesystem(int type, String name, String extension)
        throws RemoteException, IllegalArgumentException {
        try {
            // IllegalArgumentException is unchecked and is rethrown by the first catch. The int
            // type is boxed as in logMessage.
            return (String) ref.invoke(this, mapNameToFilesystemMethod, new Object[] {new Integer(type), name, extension }, -2603739859729675193L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#mapUrlToFilesystem(int, java.lang.String, java.lang.String)
     */
    public String mapUrlToFilesystem(int type, String url, String extension)
        throws ServiceException, RemoteException, IllegalArgumentException {
        try {
            // Same argument layout as mapNameToFilesystem, but this one also declares and passes
            // through ServiceException.
            return (String) ref.invoke(this, mapUrlToFilesystemMethod,
                new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#moveTo(com.ralnoro.services.information.metadata.FolderInterface)
     */
    public void moveTo(FolderInterface folder) throws ServiceException,
            RemoteException {
        try {
            // Sends the target folder as the only element; nothing is returned.
            ref.invoke(this, moveToMethod, new Object[] { folder },
                7580459055171175779L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#newServiceObject()
     */
    public Object newServiceObject() throws ServiceException, RemoteException {
        try {
            // Returns Object without a cast.
            return ref.invoke(this, newServiceObjectMethod, null,
                -1437652691020425890L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#refresh()
     */
    public void refresh() throws ServiceException, RemoteException {
        try {
            // Sends only the hash. The stub caches nothing, so there is no local state for a
            // refresh to update.
            ref.invoke(this, refreshMethod, null, -1839555486148286050L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface)
     */
    public void removeAccessControl(AccessControlEntryInterface entry)
        throws ServiceException, RemoteException {
        try {
            // The counterpart of addAccessControl, with the same parameter type but its own hash.
            ref.invoke(this, removeAccessControlMethod, new Object[] { entry },
                -1862049023385373997L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void removeAssociation(MetadataInterface obj)
        throws ServiceException, RemoteException {
        try {
            // The counterpart of addAssociation.
            ref.invoke(this, removeAssociationMethod, new Object[] { obj },
                -8758338492709473604L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeExtension(java.lang.String)
     */
    public void removeExtension(String extension) throws ServiceException,
            RemoteException {
        try {
            // Removes by extension name, a single string.
            ref.invoke(this, removeExtensionMethod, new Object[] { extension },
                -2243322018182452874L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeItem(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void removeItem(MetadataInterface item) throws ServiceException,
            RemoteException {
        try {
            // Uses its own hash, separate from deleteItem, although both send one
            // MetadataInterface.
            ref.invoke(this, removeItemMethod, new Object[] { item },
                6453807741325920756L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeKeyword(java.lang.String)
     */
    public void removeKeyword(String keyword) throws RemoteException {
        try {
            // Declares only RemoteException, unlike addKeyword.
            ref.invoke(this, removeKeywordMethod, new Object[] { keyword },
                -2945422562335956220L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removePermissions(java.util.List, java.util.List)
     */
    public void removePermissions(List identities, List permissions)
        throws ServiceException, RemoteException {
        try {
            // Sends two lists, identities first, mirroring addPermissions.
            ref.invoke(this, removePermissionsMethod, new Object[] { identities, permissions },
                -1430451686368349931L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeSubfolder(java.lang.String)
     */
    public void removeSubfolder(String name) throws ServiceException,
            RemoteException {
        try {
            // Takes a name, like deleteSubfolder, but is a distinct remote operation.
            ref.invoke(this, removeSubfolderMethod, new Object[] { name },
                -740700155480035133L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#removeUserAttribute(java.lang.String)
     */
    public void removeUserAttribute(String key) throws ServiceException,
            RemoteException {
        try {
            // Removes one user attribute by key.
            ref.invoke(this, removeUserAttributeMethod, new Object[] { key },
                8882137528149707820L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#rollback()
     */
    public void rollback() throws ServiceException, RemoteException {
        try {
            // A zero-argument call, independent of commit as far as the stub is concerned.
            ref.invoke(this, rollbackMethod, null, -2202008398766919932L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setAttribute(java.lang.String, java.lang.String)
     */
    public void setAttribute(String name, String value)
        throws ServiceException, RemoteException {
        try {
            // Uses the same argument layout as addAttribute but a different operation and hash.
            ref.invoke(this, setAttributeMethod, new Object[] { name, value },
                -2458388572954640062L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setAttributes(java.util.Map)
     */
    public void setAttributes(Map attributes) throws ServiceException, RemoteException {
        try {
            // The whole map goes as one argument and must be serializable.
            ref.invoke(this, setAttributesMethod, new Object[] { attributes },
                8200640145628384533L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setDescription(java.lang.String)
     */
    public void setDescription(String description) throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            ref.invoke(this, setDescriptionMethod, new Object[] { description },
                1187524813690193809L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setFolderType(java.lang.String)
     */
    public void setFolderType(String type) throws ServiceException,
            RemoteException {
        try {
            // Resolved from FolderInterface; the single string is the new type.
            ref.invoke(this, setFolderTypeMethod, new Object[] { type },
                -7787676360753664499L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setGUID(java.lang.String)
     */
    public void setGUID(String id) throws RemoteException,
            IllegalStateException {
        try {
            // IllegalStateException in the throws list is unchecked and is handled by the first
            // catch.
            ref.invoke(this, setGUIDMethod, new Object[] { id },
                -8022097097633271269L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setGeneralProperties(java.util.Map)
     */
    public void setGeneralProperties(Map properties) throws ServiceException,
            RemoteException {
        try {
            // Resolved from MMMetadataInterface.
            ref.invoke(this, setGeneralPropertiesMethod, new Object[] { properties },
                -2076829255794239846L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setKeywords(java.util.List)
     */
    public void setKeywords(List keywords) throws ServiceException,
            RemoteException {
        try {
            // Sends the whole keyword list as one argument.
            ref.invoke(this, setKeywordsMethod, new Object[] { keywords },
                -1309350114524522354L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setMMAttribute(java.lang.String, java.lang.String)
     */
    public void setMMAttribute(String name, String value)
        throws ServiceException, RemoteException {
        try {
            // Sends a name and value pair, as addAttribute does, but to the MM attribute
            // operation.
            ref.invoke(this, setMMAttributeMethod, new Object[] { name, value },
                1997335002187127042L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setMMAttributes(java.util.Map)
     */
    public void setMMAttributes(Map data) throws ServiceException,
            RemoteException {
        try {
            // The map argument is named data, and it is sent whole.
            ref.invoke(this, setMMAttributesMethod, new Object[] { data },
                -3453512166758049412L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setMMUserAttributes(java.util.Map)
     */
    public void setMMUserAttributes(Map props) throws ServiceException,
            RemoteException {
        try {
            // Sends the map to the user-attribute setter, with removeUserAttribute as the per-key
            // counterpart.
            ref.invoke(this, setMMUserAttributesMethod, new Object[] { props },
                -6103154828678073158L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setName(java.lang.String)
     */
    public void setName(String name) throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            ref.invoke(this, setNameMethod, new Object[] { name },
                1344297395548290975L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setOwner(java.lang.String)
     */
    public void setOwner(String owner) throws ServiceException, RemoteException {
        try {
            // Sends one owner string.
            ref.invoke(this, setOwnerMethod, new Object[] { owner },
                -5252102759142200383L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)
     */
    public void setPermission(IdentityInterface identity, PermissionInterface permission)
        throws ServiceException, RemoteException {
        try {
            // Identity then permission, matching the lookup's parameter order.
            ref.invoke(this, setPermissionMethod, new Object[] {identity,
                permission }, 3407969378909405818L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setProperties(java.util.Map)
     */
    public void setProperties(Map properties) throws ServiceException,
            RemoteException {
        try {
            // Sends one map argument.
            ref.invoke(this, setPropertiesMethod, new Object[] { properties },
                -4406590306618415332L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setRemarksList(java.util.List)
     */
    public void setRemarksList(List remarks) throws ServiceException,
            RemoteException {
        try {
            // Replaces the remarks with the given list.
            ref.invoke(this, setRemarksListMethod, new Object[] { remarks },
                3751382643998809091L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setRepository(com.ralnoro.services.information.RepositoryInterface)
     */
    public void setRepository(RepositoryInterface repository)
        throws IllegalStateException, RemoteException {
        try {
            // If the repository is an exported remote object, RMI passes it as a stub; otherwise
            // it must be serializable.
            ref.invoke(this, setRepositoryMethod, new Object[] { repository },
                -590793409437549854L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#setUserProperties(java.util.Map)
     */
    public void setUserProperties(Map properties) throws ServiceException,
            RemoteException {
        try {
            // Sends one map argument.
            ref.invoke(this, setUserPropertiesMethod, new Object[] { properties },
                -2239297007928827940L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#startTransaction()
     */
    public MetadataInterface startTransaction() throws ServiceException,
            RemoteException {
        try {
            // The result is cast to MetadataInterface. The stub does not keep it, so the caller
            // holds whatever the transaction returns.
            return (MetadataInterface) ref.invoke(this, startTransactionMethod, null,
                -689457942801763159L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface)
     */
    public void transactionEvent(MetadataInterface item) throws RemoteException {
        try {
            // Declares only RemoteException, so there is no ServiceException clause.
            ref.invoke(this, transactionEventMethod, new Object[] { item },
                8887735454357848532L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#uncheckout()
     */
    public void uncheckout() throws ServiceException, RemoteException {
        try {
            // Sends only the hash.
            ref.invoke(this, uncheckoutMethod, null, -5716341387863267811L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#update()
     */
    public void update() throws ServiceException, RemoteException {
        try {
            // Sends only the hash. Any pending changes exist on the server, since the stub has no
            // state besides ref.
            ref.invoke(this, updateMethod, null, 1280084423979775606L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface#version()
     */
    public void version() throws ServiceException, RemoteException {
        try {
            // Discards the invoke result, since version() returns void.
            ref.invoke(this, versionMethod, null, 8832550225779068552L);
        } catch (RuntimeException e) {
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
