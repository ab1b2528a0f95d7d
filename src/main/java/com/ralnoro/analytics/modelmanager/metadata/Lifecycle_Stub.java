/*
 * Forwards each method of the lifecycle, folder and metadata interfaces to a remote object over
 * Java RMI, using one of two call forms that is chosen once for the whole class. The static
 * initializer probes RemoteRef for the four-argument invoke and resolves a reflected Method for
 * every operation. If all of these lookups succeed, useNewInvoke stays true and each stub method
 * passes its Method, its boxed arguments and a per-method hash to ref.invoke. Otherwise each
 * method opens a RemoteCall with its index into operations and the shared interface hash, writes
 * its arguments in order, invokes, reads any result and then calls done. In both forms, runtime
 * exceptions, RemoteException and each declared checked exception are rethrown unchanged, and any
 * other checked exception is wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.modelmanager.metadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteStub;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Date;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.security.PermissionInterface;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;

/**
 * Client-side proxy for a remote lifecycle object. It implements every interface the remote object
 * exports, so a single reference can be cast to LifecycleInterface, MMFolderInterface,
 * FolderInterface or MetadataInterface, and each call on it is forwarded over RMI. The class is
 * final and holds no instance state beyond what RemoteStub provides, so the server's identity is
 * the only thing a copy carries.
 */
public final class Lifecycle_Stub
        extends RemoteStub
        implements LifecycleInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
    /**
     * Holds the Class objects for the types that the static block names, each filled by class$ the
     * first time a lookup needs it. These fields have no access modifier, so they are visible
     * across the package. This one holds Object[], which is needed only for the parameter list of
     * the RemoteRef.invoke probe.
     */
    static Class array$Ljava$lang$Object;
    /**
     * Holds String[]. In this class it is used only by the getPermissions(IdentityInterface,
     * String[]) lookup at operation 83.
     */
    static Class array$Ljava$lang$String;
    /**
     * Receiver class for the lookups at operations 64, 65, 74, 75, 101 and 103. It stays null if
     * the static block stops before operation 64.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$LifecycleInterface;
    /**
     * Receiver class for the MMFolderInterface lookups. These include addAssociation at 2, the
     * attachment and file methods at 5, 6, 16 and 17, and the findParent methods at 28 to 30.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMFolderInterface;
    /**
     * Receiver class for operations 38, 48 and 126. It is first filled at operation 38, so an
     * earlier failed lookup leaves it null.
     */
    static Class class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface;
    /**
     * Holds the InputStreamAdapter class, the first parameter of addBinaryAttachment at 5 and
     * addBinaryFile at 6.
     */
    static Class class$com$sas$io$InputStreamAdapter;
    /**
     * Holds the ReaderAdapter class, the first parameter of addTextAttachment at 16 and
     * addTextFile at 17.
     */
    static Class class$com$sas$io$ReaderAdapter;
    /**
     * Holds RepositoryInterface, which the static block uses only as the parameter type of
     * setRepository at operation 136.
     */
    static Class class$com$sas$services$information$RepositoryInterface;
    /**
     * Holds AccessControlEntryInterface, the parameter of addAccessControl at 1 and
     * removeAccessControl at 112.
     */
    static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
    /**
     * Holds FolderInterface. It is both the receiver of the folder lookups and the parameter type
     * of addSubfolder at 15, copyTo at 22 and moveTo at 109.
     */
    static Class class$com$sas$services$information$metadata$FolderInterface;
    /**
     * Holds IdentityInterface, the first parameter of getPermission at 81, of both getPermissions
     * overloads at 82 and 83, and of setPermission at 133.
     */
    static Class class$com$sas$services$information$metadata$IdentityInterface;
    /**
     * Holds MetadataInterface, the receiver of most lookups. It is also a parameter type, for
     * example of addItem, deleteItem, removeAssociation and transactionEvent.
     */
    static Class class$com$sas$services$information$metadata$MetadataInterface;
    /**
     * Holds RemarksInterface, which only the addRemark lookup at operation 14 needs.
     */
    static Class class$com$sas$services$information$metadata$RemarksInterface;
    /**
     * Holds PermissionInterface, the second parameter of getPermission at 81 and setPermission at
     * 133.
     */
    static Class class$com$sas$services$security$PermissionInterface;
    /**
     * Holds java.lang.Class, the parameter type of getItemByClass at 53 and getItemsByClass at 56.
     */
    static Class class$java$lang$Class;
    /**
     * Holds the wrapper Integer class. Only the getMilestoneAction lookup at 64 reads it, since
     * the int parameters elsewhere use Integer.TYPE.
     */
    static Class class$java$lang$Integer;
    /**
     * Holds String, the parameter type that appears most often. The first lookup that needs it
     * fills it, and every later lookup reuses it.
     */
    static Class class$java$lang$String;
    /**
     * Holds Throwable, used only as the last parameter type of logMessage at operation 105.
     */
    static Class class$java$lang$Throwable;
    /**
     * Holds java.lang.reflect.Method, needed only to describe the second parameter of the invoke
     * probe.
     */
    static Class class$java$lang$reflect$Method;
    /**
     * Holds java.rmi.Remote, the first parameter type of the invoke probe.
     */
    static Class class$java$rmi$Remote;
    /**
     * Holds java.rmi.server.RemoteRef. The static block probes this class for invoke(Remote,
     * Method, Object[], long) before any other lookup.
     */
    static Class class$java$rmi$server$RemoteRef;
    /**
     * Holds List, the parameter type of addPermissions, deleteAttributes, removePermissions,
     * setKeywords and setRemarksList.
     */
    static Class class$java$util$List;
    /**
     * Holds Map. It is the parameter of addAttributes, setAttributes, setGeneralProperties,
     * setProperties, setUserProperties and the two MM attribute map setters, and the last
     * parameter of both attachment methods.
     */
    static Class class$java$util$Map;
    /**
     * One entry per remote method, across all implemented interfaces. Each signature is written
     * with fully qualified type names. The list is sorted by method name, then by parameter list.
     * A method's position in this array is its operation number, and that number must agree with
     * the receiving side. Inserting, removing or reordering an entry shifts every later number, so
     * calls would reach the wrong method on a peer built from the old list. Overloads sit next to
     * each other, for example getMMPath() at 61 and getMMPath(String) at 62.
     */
    private static final Operation[] operations =
            {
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
                    new Operation("java.lang.String getMMAttribute(java.lang.String)"),
                    new Operation("java.util.Map getMMAttributes()"),
                    new Operation("java.lang.String getMMPath()"),
                    new Operation("java.lang.String getMMPath(java.lang.String)"),
                    new Operation("java.util.Map getMMUserAttributes()"),
                    new Operation("com.ralnoro.analytics.modelmanager.metadata.MilestoneAction getMilestoneAction(java.lang.Integer)"),
                    new Operation("java.util.List getMilestones()"),
                    new Operation("java.util.Date getModifyDate()"),
                    new Operation("java.lang.String getName()"),
                    new Operation("java.util.List getNote()"),
                    new Operation("java.lang.String getNoteAsString()"),
                    new Operation("java.lang.String getOwner()"),
                    new Operation("com.ralnoro.services.information.metadata.FolderInterface getParent()"),
                    new Operation("java.lang.String getParentPath(java.lang.String)"),
                    new Operation("java.util.List getParents()"),
                    new Operation("java.lang.String getParticipant(java.lang.String)"),
                    new Operation("java.util.List getParticipants()"),
                    new Operation("java.lang.String getPath()"),
                    new Operation("java.lang.String getPath(java.lang.String)"),
                    new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl()"),
                    new Operation("com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String)"),
                    new Operation("java.util.List getPaths(java.lang.String)"),
                    new Operation("com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
                    new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface)"),
                    new Operation("java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface, java.lang.String[])"),
                    new Operation("java.util.List getPreviousVersionNames()"),
                    new Operation("java.util.Map getProperties()"),
                    new Operation("java.lang.String getPropertyTemplateName()"),
                    new Operation("java.util.List getRemarksList()"),
                    new Operation("java.lang.String getReposId()"),
                    new Operation("java.lang.String getReposKey()"),
                    new Operation("com.ralnoro.services.information.RepositoryInterface getRepository()"),
                    new Operation("java.lang.Object getRepositoryEntity()"),
                    new Operation("com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String)"),
                    new Operation("java.util.List getSubfolders()"),
                    new Operation("java.util.List getSubfolders(boolean)"),
                    new Operation("java.io.Reader getTextAttachment(java.lang.String)"),
                    new Operation("java.io.Reader getTextFile(java.lang.String)"),
                    new Operation("int getTrackingId()"),
                    new Operation("java.lang.String getType()"),
                    new Operation("java.util.Map getUserProperties()"),
                    new Operation("com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String)"),
                    new Operation("java.lang.Long getVersionNumber()"),
                    new Operation("boolean isAuthorized(java.lang.String)"),
                    new Operation("java.lang.Boolean isDefault()"),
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
                    new Operation("void setDescription(java.lang.String)"),
                    new Operation("void setFolderType(java.lang.String)"),
                    new Operation("void setGUID(java.lang.String)"),
                    new Operation("void setGeneralProperties(java.util.Map)"),
                    new Operation("void setKeywords(java.util.List)"),
                    new Operation("void setMMAttribute(java.lang.String, java.lang.String)"),
                    new Operation("void setMMAttributes(java.util.Map)"),
                    new Operation("void setMMUserAttributes(java.util.Map)"),
                    new Operation("void setName(java.lang.String)"),
                    new Operation("void setOwner(java.lang.String)"),
                    new Operation("void setPermission(com.ralnoro.services.information.metadata.IdentityInterface, com.ralnoro.services.security.PermissionInterface)"),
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
    /**
     * Fingerprint of the whole remote interface, sent with index-based calls so the receiving side
     * can refuse a stub whose method list differs from its own. It has to change whenever the
     * operations list changes. A stale value lets mismatched peers accept each other's operation
     * numbers.
     */
    private static final long interfaceHash = 6954302521428931765L;
    /**
     * Stubs are serialized to clients. The same value must be present on both ends, or
     * deserializing the stub fails with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Shared by every instance of this stub. It picks between the call form that passes a
     * reflected Method, which uses the fields below, and the index-based form, which uses
     * operations and interfaceHash. As a static boolean it holds false until something assigns it.
     */
    private static boolean useNewInvoke;
    /**
     * One reflected Method per remote operation, held statically so the lookup happens once per
     * class, not once per stub. Each field's numeric suffix equals the index of the matching
     * Operation above. For example, $method_add_0 pairs with "void add()" at index 0, and
     * $method_version_142 pairs with the last entry. A new method needs both a new entry and a
     * field at the same index, and every later field must be renumbered.
     */
    private static Method $method_add_0;
    /**
     * Looked up on MetadataInterface with AccessControlEntryInterface as its one parameter. Only
     * addAccessControl reads it, and only when useNewInvoke is true.
     */
    private static Method $method_addAccessControl_1;
    /**
     * Looked up on MMFolderInterface rather than MetadataInterface, although its single parameter
     * is a MetadataInterface.
     */
    private static Method $method_addAssociation_2;
    private static Method $method_addAttribute_3;
    private static Method $method_addAttributes_4;
    /**
     * Looked up on MMFolderInterface with the parameters InputStreamAdapter, String and Map, in
     * that order.
     */
    private static Method $method_addBinaryAttachment_5;
    /**
     * Same receiver and first two parameters as the field above, but the third parameter is a
     * primitive boolean.
     */
    private static Method $method_addBinaryFile_6;
    private static Method $method_addExtension_7;
    private static Method $method_addHistory_8;
    /**
     * Looked up on FolderInterface. deleteItem at 26 and removeItem at 115 use the same receiver
     * and parameter type.
     */
    private static Method $method_addItem_9;
    private static Method $method_addKeyword_10;
    /**
     * Looked up on FolderInterface with two String parameters, the name and type that addNewItem
     * sends.
     */
    private static Method $method_addNewItem_11;
    private static Method $method_addNote_12;
    private static Method $method_addPermissions_13;
    private static Method $method_addRemark_14;
    private static Method $method_addSubfolder_15;
    private static Method $method_addTextAttachment_16;
    private static Method $method_addTextFile_17;
    /**
     * Read only by addTransactionListener, whose throws clause lists RemoteException alone.
     */
    private static Method $method_addTransactionListener_18;
    /**
     * First of the no-argument MetadataInterface operations checkin, checkout and commit, at
     * indexes 19 to 21.
     */
    private static Method $method_checkin_19;
    private static Method $method_checkout_20;
    private static Method $method_commit_21;
    /**
     * Looked up on MetadataInterface with FolderInterface and String, the same pair that copyTo
     * writes on the stream path.
     */
    private static Method $method_copyTo_22;
    private static Method $method_delete_23;
    private static Method $method_deleteAttribute_24;
    private static Method $method_deleteAttributes_25;
    private static Method $method_deleteItem_26;
    private static Method $method_deleteSubfolder_27;
    /**
     * The three findParent fields, 28 to 30, are all looked up on MMFolderInterface with empty
     * parameter lists.
     */
    private static Method $method_findParentLifecycle_28;
    private static Method $method_findParentProject_29;
    private static Method $method_findParentVersion_30;
    private static Method $method_getAccessControls_31;
    private static Method $method_getAssociatedObjects_32;
    private static Method $method_getAttachmentContent_33;
    private static Method $method_getAttribute_34;
    private static Method $method_getAttributes_35;
    private static Method $method_getBinaryAttachment_36;
    private static Method $method_getBinaryFile_37;
    /**
     * Looked up on MMMetadataInterface. Its stub method declares only RemoteException.
     */
    private static Method $method_getComparator_38;
    private static Method $method_getContent_39;
    /**
     * Looked up with Boolean.TYPE, so this Method describes a primitive boolean parameter,
     * although the invoke path boxes the argument.
     */
    private static Method $method_getContentItems_40;
    private static Method $method_getCreateDate_41;
    private static Method $method_getDescription_42;
    private static Method $method_getEntityKey_43;
    private static Method $method_getEntityURL_44;
    private static Method $method_getExtensions_45;
    private static Method $method_getFolderType_46;
    private static Method $method_getGUID_47;
    /**
     * Also looked up on MMMetadataInterface, like the getComparator field at 38.
     */
    private static Method $method_getGeneralProperties_48;
    private static Method $method_getHistory_49;
    private static Method $method_getHistoryAsString_50;
    private static Method $method_getIdentities_51;
    /**
     * The getItem fields from 52 to 57 are all looked up on FolderInterface.
     */
    private static Method $method_getItem_52;
    /**
     * Its parameters are String and Class. The Class type comes from the class$java$lang$Class
     * cache.
     */
    private static Method $method_getItemByClass_53;
    private static Method $method_getItemByType_54;
    private static Method $method_getItems_55;
    private static Method $method_getItemsByClass_56;
    private static Method $method_getItemsByType_57;
    private static Method $method_getKeywords_58;
    /**
     * getMMAttribute through getMMUserAttributes, indexes 59 to 63, are all MMFolderInterface
     * lookups.
     */
    private static Method $method_getMMAttribute_59;
    private static Method $method_getMMAttributes_60;
    private static Method $method_getMMPath_61;
    /**
     * The second getMMPath field is the overload taking a String. The suffix, not the name, tells
     * the two apart.
     */
    private static Method $method_getMMPath_62;
    private static Method $method_getMMUserAttributes_63;
    /**
     * Looked up on LifecycleInterface with the wrapper Integer as its parameter, not the primitive
     * int.
     */
    private static Method $method_getMilestoneAction_64;
    private static Method $method_getMilestones_65;
    private static Method $method_getModifyDate_66;
    private static Method $method_getName_67;
    private static Method $method_getNote_68;
    private static Method $method_getNoteAsString_69;
    private static Method $method_getOwner_70;
    /**
     * Looked up on FolderInterface, and its stub method returns a FolderInterface.
     */
    private static Method $method_getParent_71;
    private static Method $method_getParentPath_72;
    private static Method $method_getParents_73;
    private static Method $method_getParticipant_74;
    private static Method $method_getParticipants_75;
    /**
     * Suffix 76 is getPath() and 77 is getPath(String), following the order of the operations
     * list.
     */
    private static Method $method_getPath_76;
    /**
     * The getPath_76 field is looked up on FolderInterface, but this one is looked up on
     * MetadataInterface.
     */
    private static Method $method_getPath_77;
    /**
     * Suffix 78 is getPathUrl() and 79 is getPathUrl(String).
     */
    private static Method $method_getPathUrl_78;
    /**
     * Both getPathUrl fields are looked up on MetadataInterface, one with no parameters and one
     * with a String.
     */
    private static Method $method_getPathUrl_79;
    private static Method $method_getPaths_80;
    private static Method $method_getPermission_81;
    /**
     * Suffix 82 is getPermissions(IdentityInterface) and 83 is the overload that also takes a
     * String array.
     */
    private static Method $method_getPermissions_82;
    /**
     * Its parameter list ends with String[], which is resolved through array$Ljava$lang$String.
     */
    private static Method $method_getPermissions_83;
    private static Method $method_getPreviousVersionNames_84;
    private static Method $method_getProperties_85;
    private static Method $method_getPropertyTemplateName_86;
    private static Method $method_getRemarksList_87;
    private static Method $method_getReposId_88;
    private static Method $method_getReposKey_89;
    private static Method $method_getRepository_90;
    private static Method $method_getRepositoryEntity_91;
    private static Method $method_getSubfolder_92;
    /**
     * Suffix 93 is getSubfolders() and 94 is getSubfolders(boolean).
     */
    private static Method $method_getSubfolders_93;
    /**
     * Looked up on MMFolderInterface, while getSubfolders_93 is looked up on FolderInterface.
     */
    private static Method $method_getSubfolders_94;
    private static Method $method_getTextAttachment_95;
    private static Method $method_getTextFile_96;
    /**
     * Used by getTrackingId. That method unboxes the invoke result on the new path and reads the
     * int with readInt on the stream path.
     */
    private static Method $method_getTrackingId_97;
    private static Method $method_getType_98;
    private static Method $method_getUserProperties_99;
    private static Method $method_getVersion_100;
    private static Method $method_getVersionNumber_101;
    /**
     * Used by isAuthorized. That method unboxes a Boolean on the invoke path and reads a raw
     * boolean on the stream path.
     */
    private static Method $method_isAuthorized_102;
    private static Method $method_isDefault_103;
    /**
     * Looked up with Integer.TYPE and then String, which matches the writeInt-then-writeObject
     * order on the stream path.
     */
    private static Method $method_isLoggingEnabled_104;
    /**
     * Its parameters are int, String, String and Throwable. The invoke path boxes the int into an
     * Integer.
     */
    private static Method $method_logMessage_105;
    private static Method $method_makeSubfolder_106;
    /**
     * mapNameToFilesystem at 107 and mapUrlToFilesystem at 108 are both looked up on
     * MetadataInterface with the same parameter types.
     */
    private static Method $method_mapNameToFilesystem_107;
    private static Method $method_mapUrlToFilesystem_108;
    private static Method $method_moveTo_109;
    private static Method $method_newServiceObject_110;
    private static Method $method_refresh_111;
    private static Method $method_removeAccessControl_112;
    private static Method $method_removeAssociation_113;
    private static Method $method_removeExtension_114;
    private static Method $method_removeItem_115;
    private static Method $method_removeKeyword_116;
    private static Method $method_removePermissions_117;
    private static Method $method_removeSubfolder_118;
    /**
     * Looked up on MMFolderInterface with a single String parameter.
     */
    private static Method $method_removeUserAttribute_119;
    private static Method $method_rollback_120;
    private static Method $method_setAttribute_121;
    private static Method $method_setAttributes_122;
    private static Method $method_setDescription_123;
    private static Method $method_setFolderType_124;
    private static Method $method_setGUID_125;
    private static Method $method_setGeneralProperties_126;
    private static Method $method_setKeywords_127;
    private static Method $method_setMMAttribute_128;
    private static Method $method_setMMAttributes_129;
    private static Method $method_setMMUserAttributes_130;
    private static Method $method_setName_131;
    /**
     * Looked up on MMFolderInterface, the same interface as the getOwner field at 70.
     */
    private static Method $method_setOwner_132;
    private static Method $method_setPermission_133;
    private static Method $method_setProperties_134;
    private static Method $method_setRemarksList_135;
    private static Method $method_setRepository_136;
    private static Method $method_setUserProperties_137;
    /**
     * startTransaction takes no parameters and returns a MetadataInterface.
     */
    private static Method $method_startTransaction_138;
    private static Method $method_transactionEvent_139;
    private static Method $method_uncheckout_140;
    private static Method $method_update_141;
    /**
     * The last field. Its suffix 142 is the highest operation index, one less than the length of
     * operations.
     */
    private static Method $method_version_142;

    static {
        // This runs once, when the class is initialised. Only NoSuchMethodException is caught, so
        // any other exception or error raised here propagates out of class initialisation instead
        // of falling back to the older protocol.
        try {
            // Probe for RemoteRef.invoke(Remote, Method, Object[], long); without it the old stub protocol is used
            Class remoteRef = class$java$rmi$server$RemoteRef != null ? class$java$rmi$server$RemoteRef : (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
            // The parameter list must match invoke(Remote, Method, Object[], long) exactly.
            // Long.TYPE is the primitive long, not Long.class; naming the wrapper would make
            // getMethod throw, and the older protocol would be chosen on every runtime.
            // "[Ljava.lang.Object;" is the binary name of Object[].
            remoteRef.getMethod("invoke", new Class[] {class$java$rmi$Remote != null ? class$java$rmi$Remote : (class$java$rmi$Remote = class$("java.rmi.Remote")), class$java$lang$reflect$Method != null ? class$java$lang$reflect$Method : (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")), array$Ljava$lang$Object != null ? array$Ljava$lang$Object : (array$Ljava$lang$Object = class$("[Ljava.lang.Object;")), Long.TYPE});
            // This is set only after the probe succeeds and before the interface lookups. The
            // catch below can still reset it, so it ends true only when every getMethod call in
            // this block found its method.
            useNewInvoke = true;
            // Each lookup names the interface that declares the method, not this class, so the
            // Method carries the remote interface's signature. The "field != null ? field : (field
            // = class$(...))" form calls class$ only while the cached field is still null and
            // stores the result, so a class named many times in this block is resolved once.
            $method_add_0 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
            // MetadataInterface is already cached by the line above, so this line loads only
            // AccessControlEntryInterface.
            $method_addAccessControl_1 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            // This is the first lookup on MMFolderInterface, so that class is loaded here. A
            // missing class makes class$ throw NoClassDefFoundError, not NoSuchMethodException, so
            // the catch at the end of this block does not handle it.
            $method_addAssociation_2 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            // Takes two String parameters. The String cache is filled by the first one and reused
            // for the second.
            $method_addAttribute_3 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Map is resolved here for the first time in this block.
            $method_addAttributes_4 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            // The attachment and file operations take com.ralnoro.io adapter types for their content:
            // InputStreamAdapter for binary, ReaderAdapter for text. The attachment forms end with
            // a Map; the file forms end with a primitive boolean.
            $method_addBinaryAttachment_5 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] {class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            // Boolean.TYPE is the primitive boolean. The declared parameter must be boolean, not
            // Boolean; a mismatch makes getMethod throw, and the catch below then turns
            // useNewInvoke off. getContentItems and getSubfolders(boolean) follow the same rule.
            $method_addBinaryFile_6 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] {class$com$sas$io$InputStreamAdapter != null ? class$com$sas$io$InputStreamAdapter : (class$com$sas$io$InputStreamAdapter = class$("com.ralnoro.io.InputStreamAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            // Takes three String parameters, matching the three writeObject calls in addExtension.
            $method_addExtension_7 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Two Strings on MMFolderInterface, in the order action then description that
            // addHistory sends.
            $method_addHistory_8 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // FolderInterface is first resolved here, as the receiver class.
            $method_addItem_9 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_addKeyword_10 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Two Strings on FolderInterface, in the order name then type that addNewItem sends.
            $method_addNewItem_11 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // One String parameter, looked up on MMFolderInterface.
            $method_addNote_12 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // addPermissions and removePermissions both take two List parameters. getMethod does
            // not see element types, so the two Lists are told apart only by position.
            $method_addPermissions_13 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
            // RemarksInterface is resolved here and nowhere else in the block.
            $method_addRemark_14 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] {class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : (class$com$sas$services$information$metadata$RemarksInterface = class$("com.ralnoro.services.information.metadata.RemarksInterface"))});
            // FolderInterface is both the receiver and the parameter type in this lookup.
            $method_addSubfolder_15 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            // ReaderAdapter is resolved here for the first time, and the next line reuses it.
            $method_addTextAttachment_16 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            // Same as the text attachment lookup above, except that the last parameter is
            // Boolean.TYPE instead of Map.
            $method_addTextFile_17 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] {class$com$sas$io$ReaderAdapter != null ? class$com$sas$io$ReaderAdapter : (class$com$sas$io$ReaderAdapter = class$("com.ralnoro.io.ReaderAdapter")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), Boolean.TYPE});
            // addTransactionListener and transactionEvent both take a MetadataInterface as their
            // only parameter.
            $method_addTransactionListener_18 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            // new Class[0] is an empty parameter list, so getMethod matches only a no-argument
            // declaration. checkin, checkout, commit and the other no-argument operations use the
            // same form.
            $method_checkin_19 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
            $method_checkout_20 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
            $method_commit_21 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
            // copyTo takes a target FolderInterface and a String, while moveTo further down takes
            // only the FolderInterface.
            $method_copyTo_22 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // delete at 23 takes no parameters, so it uses the same empty Class array form as
            // checkin.
            $method_delete_23 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
            // One String, the attribute name that deleteAttribute sends.
            $method_deleteAttribute_24 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // List is resolved here for the first time. addPermissions at 13 resolved it earlier,
            // so the cache is already filled when this line runs.
            $method_deleteAttributes_25 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
            // deleteItem is looked up on FolderInterface with a MetadataInterface parameter.
            $method_deleteItem_26 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            // deleteSubfolder takes a String name, while addSubfolder takes a FolderInterface.
            $method_deleteSubfolder_27 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // findParentLifecycle, findParentProject and findParentVersion are looked up on
            // MMFolderInterface with empty parameter lists.
            $method_findParentLifecycle_28 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[0]);
            $method_findParentProject_29 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[0]);
            $method_findParentVersion_30 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[0]);
            // getAccessControls takes no parameters, unlike addAccessControl and
            // removeAccessControl.
            $method_getAccessControls_31 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
            $method_getAssociatedObjects_32 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getAttachmentContent_33 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getAttribute takes one String, while getAttributes on the next line takes none.
            $method_getAttribute_34 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getAttributes_35 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
            // getBinaryAttachment and getBinaryFile both take one String on MMFolderInterface.
            $method_getBinaryAttachment_36 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getBinaryFile_37 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getComparator is looked up on MMMetadataInterface, as are getGeneralProperties and
            // setGeneralProperties further down. This interface is not in this class's implements
            // list.
            $method_getComparator_38 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
            // getContent has the same parameter list as getAttachmentContent at 33, but it is a
            // separate method with its own hash.
            $method_getContent_39 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getContentItems takes only the primitive boolean flag.
            $method_getContentItems_40 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] {Boolean.TYPE});
            $method_getCreateDate_41 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
            $method_getDescription_42 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
            $method_getEntityKey_43 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
            $method_getEntityURL_44 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
            $method_getExtensions_45 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
            // getFolderType here and setFolderType at 124 are both FolderInterface lookups.
            $method_getFolderType_46 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[0]);
            $method_getGUID_47 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
            // This is the second lookup on MMMetadataInterface.
            $method_getGeneralProperties_48 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
            $method_getHistory_49 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[0]);
            $method_getHistoryAsString_50 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[0]);
            $method_getIdentities_51 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
            // One String, matched by the single writeObject(name) call in getItem.
            $method_getItem_52 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // java.lang.Class is resolved here, and getItemsByClass at 56 reuses it.
            $method_getItemByClass_53 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
            $method_getItemByType_54 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getItems_55 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[0]);
            $method_getItemsByClass_56 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] {class$java$lang$Class != null ? class$java$lang$Class : (class$java$lang$Class = class$("java.lang.Class"))});
            $method_getItemsByType_57 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getKeywords_58 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
            $method_getMMAttribute_59 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getMMAttributes_60 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[0]);
            // The no-argument getMMPath. The next line looks up the String overload under the same
            // name.
            $method_getMMPath_61 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[0]);
            // Same name as the previous lookup. Only the Class array selects the String overload.
            $method_getMMPath_62 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getMMUserAttributes_63 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[0]);
            // getMilestoneAction is looked up with the wrapper java.lang.Integer.
            // isLoggingEnabled, logMessage and the two map methods use Integer.TYPE for a
            // primitive int instead. Each must match its own declaration, and swapping one for the
            // other breaks the lookup.
            $method_getMilestoneAction_64 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("getMilestoneAction", new Class[] {class$java$lang$Integer != null ? class$java$lang$Integer : (class$java$lang$Integer = class$("java.lang.Integer"))});
            // getMilestones takes no parameters, unlike getMilestoneAction above.
            $method_getMilestones_65 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("getMilestones", new Class[0]);
            $method_getModifyDate_66 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
            $method_getName_67 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
            $method_getNote_68 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[0]);
            $method_getNoteAsString_69 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[0]);
            $method_getOwner_70 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[0]);
            // getParent is a FolderInterface lookup, while getParents two lines below is a
            // MetadataInterface lookup.
            $method_getParent_71 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[0]);
            // getParentPath takes one String, which the stub method names user.
            $method_getParentPath_72 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getParents_73 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
            // getParticipant, getParticipants, getMilestones, getMilestoneAction, getVersionNumber
            // and isDefault are the lookups made on LifecycleInterface. All other operations come
            // from the folder and metadata interfaces.
            $method_getParticipant_74 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("getParticipant", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getParticipants_75 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("getParticipants", new Class[0]);
            // getPath() is looked up on FolderInterface. The String overload on the next line uses
            // MetadataInterface.
            $method_getPath_76 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[0]);
            $method_getPath_77 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getPathUrl_78 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
            $method_getPathUrl_79 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getPaths takes one String, and its stub method casts the result to List.
            $method_getPaths_80 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getPermission and setPermission share the parameter list IdentityInterface,
            // PermissionInterface. PermissionInterface comes from com.ralnoro.services.security, not
            // from the metadata package.
            $method_getPermission_81 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            // IdentityInterface is already cached by the getPermission lookup above.
            $method_getPermissions_82 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface"))});
            // "[Ljava.lang.String;" is the binary name of String[]. This overload takes an
            // identity plus an array of names, while getPermissions_82 takes the identity alone.
            $method_getPermissions_83 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), array$Ljava$lang$String != null ? array$Ljava$lang$String : (array$Ljava$lang$String = class$("[Ljava.lang.String;"))});
            $method_getPreviousVersionNames_84 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
            // getProperties and getPropertyTemplateName are both MMFolderInterface lookups with no
            // parameters.
            $method_getProperties_85 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[0]);
            $method_getPropertyTemplateName_86 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[0]);
            $method_getRemarksList_87 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
            $method_getReposId_88 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
            $method_getReposKey_89 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
            $method_getRepository_90 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
            $method_getRepositoryEntity_91 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
            // getSubfolder takes a String name on FolderInterface.
            $method_getSubfolder_92 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // The no-argument getSubfolders is looked up on FolderInterface.
            $method_getSubfolders_93 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[0]);
            // The boolean getSubfolders overload is looked up on MMFolderInterface.
            $method_getSubfolders_94 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] {Boolean.TYPE});
            $method_getTextAttachment_95 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_getTextFile_96 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getTrackingId returns an int, but getMethod matches only the name and parameter
            // types, so the return type plays no part here.
            $method_getTrackingId_97 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
            $method_getType_98 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
            $method_getUserProperties_99 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[0]);
            // getVersion takes one String on MetadataInterface.
            $method_getVersion_100 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getVersionNumber is a LifecycleInterface lookup with no parameters.
            $method_getVersionNumber_101 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("getVersionNumber", new Class[0]);
            // isAuthorized takes one String, which its stub method names permission.
            $method_isAuthorized_102 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // isDefault is looked up on LifecycleInterface with no parameters.
            $method_isDefault_103 = (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface != null ? class$com$sas$analytics$modelmanager$metadata$LifecycleInterface : (class$com$sas$analytics$modelmanager$metadata$LifecycleInterface = class$("com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface"))).getMethod("isDefault", new Class[0]);
            // Its parameters are Integer.TYPE and then String, the same first two types as
            // logMessage.
            $method_isLoggingEnabled_104 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] {Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // getMethod matches parameter types by exact class and position. logMessage is
            // therefore listed as int, String, String, Throwable in declaration order, and
            // reordering them fails the lookup.
            $method_logMessage_105 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] {Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$Throwable != null ? class$java$lang$Throwable : (class$java$lang$Throwable = class$("java.lang.Throwable"))});
            // makeSubfolder takes a String on FolderInterface, and its stub method returns a
            // FolderInterface.
            $method_makeSubfolder_106 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String,
            // String. Only the method name tells the two lookups apart.
            $method_mapNameToFilesystem_107 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] {Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Same parameter list as the previous line. Only the method name differs.
            $method_mapUrlToFilesystem_108 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] {Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // moveTo takes only the destination FolderInterface.
            $method_moveTo_109 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] {class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))});
            // newServiceObject takes no parameters, and its stub method returns the result uncast.
            $method_newServiceObject_110 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
            $method_refresh_111 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
            // removeAccessControl has the same parameter type as addAccessControl at 1.
            $method_removeAccessControl_112 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] {class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : (class$com$sas$services$information$metadata$AccessControlEntryInterface = class$("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))});
            // removeAssociation is an MMFolderInterface lookup, like addAssociation at 2.
            $method_removeAssociation_113 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeExtension_114 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // removeItem is looked up on FolderInterface with a MetadataInterface parameter.
            $method_removeItem_115 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_removeKeyword_116 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // Two List parameters, the same shape as addPermissions at 13.
            $method_removePermissions_117 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List")), class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
            // removeSubfolder takes a String on FolderInterface.
            $method_removeSubfolder_118 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // removeUserAttribute takes a String on MMFolderInterface.
            $method_removeUserAttribute_119 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_rollback_120 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
            // setAttribute has the same two-String shape as addAttribute at 3.
            $method_setAttribute_121 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setAttributes_122 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            $method_setDescription_123 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setFolderType_124 = (class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : (class$com$sas$services$information$metadata$FolderInterface = class$("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setGUID_125 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            // This is the third lookup on MMMetadataInterface.
            $method_setGeneralProperties_126 = (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface : (class$com$sas$analytics$modelmanager$metadata$MMMetadataInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            $method_setKeywords_127 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
            // setMMAttribute, setMMAttributes and setMMUserAttributes at 128 to 130 all come from
            // MMFolderInterface.
            $method_setMMAttribute_128 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")), class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setMMAttributes_129 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            $method_setMMUserAttributes_130 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            $method_setName_131 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setOwner_132 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] {class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String"))});
            $method_setPermission_133 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] {class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : (class$com$sas$services$information$metadata$IdentityInterface = class$("com.ralnoro.services.information.metadata.IdentityInterface")), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : (class$com$sas$services$security$PermissionInterface = class$("com.ralnoro.services.security.PermissionInterface"))});
            // setProperties and setUserProperties at 137 both come from MMFolderInterface, each
            // with one Map.
            $method_setProperties_134 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            $method_setRemarksList_135 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] {class$java$util$List != null ? class$java$util$List : (class$java$util$List = class$("java.util.List"))});
            // setRepository takes RepositoryInterface from com.ralnoro.services.information, one
            // package above the metadata interfaces used elsewhere in this block.
            $method_setRepository_136 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] {class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : (class$com$sas$services$information$RepositoryInterface = class$("com.ralnoro.services.information.RepositoryInterface"))});
            $method_setUserProperties_137 = (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface != null ? class$com$sas$analytics$modelmanager$metadata$MMFolderInterface : (class$com$sas$analytics$modelmanager$metadata$MMFolderInterface = class$("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] {class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))});
            // startTransaction takes no parameters on MetadataInterface.
            $method_startTransaction_138 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
            // transactionEvent takes a MetadataInterface, on MetadataInterface.
            $method_transactionEvent_139 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] {class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))});
            $method_uncheckout_140 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
            $method_update_141 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
            // This is the last lookup. If it completes without an exception, useNewInvoke stays
            // true.
            $method_version_142 = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : (class$com$sas$services$information$metadata$MetadataInterface = class$("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
        } catch (final NoSuchMethodException ex) {
            // Every NoSuchMethodException in the try block ends up here, not only the one from the
            // invoke probe. If a later interface lookup fails, useNewInvoke is set back to false,
            // and every Method field after the failing lookup stays null.
            useNewInvoke = false;
        }
    }

  /**
   * This leaves ref unset, so it is only usable once ref has been filled in, for example when
   * RemoteObject reads a serialized stub.
   */
  public Lifecycle_Stub(){
    // RemoteStub's no-argument constructor leaves the inherited ref null. A stub method called
    // before ref is set reaches ref.invoke or ref.newCall on null, and the NullPointerException
    // passes through the RuntimeException clause.
    super();
  }

  /**
   * The normal constructor. ref carries the server identity and transport, and every stub method
   * sends its calls through it.
   */
  public Lifecycle_Stub(RemoteRef ref){
    // super(ref) stores the reference in the inherited protected ref field, which every method in
    // this class reads.
    super(ref);
  }

  /**
   * Every stub method follows one pattern: send the call, read the result if there is one, and
   * release the call. Checked exceptions not declared in the throws clause become
   * UnexpectedException.
   */
  public void add() throws ServiceException, RemoteException{
    // One try covers both call forms, so the catch chain below serves them both.
    try {
      if (useNewInvoke) {
        // There are no arguments, so null is passed instead of an empty array. The long is the
        // per-method hash that RemoteRef.invoke takes to identify the method on the server.
        ref.invoke(this, $method_add_0, null, 7442693827464960371L);

      } else {
        // Index 0 picks this method's entry in operations; the indexes run 0 to 19 in the order
        // the methods appear here. The same long is passed in every newCall of this class, so it
        // has to stay identical across all methods.
        RemoteCall call = ref.newCall(this, operations, 0, 6954302521428931765L);
        // add takes no arguments, so the stream form calls invoke right after newCall. If invoke
        // throws, the done call below is skipped.
        ref.invoke(call);
        // A void method has no result to read, so the call is released as soon as invoke returns.
        ref.done(call);
      }
    } catch (RuntimeException e) {
      // Unchecked exceptions, including ones raised by the server method and rethrown by invoke,
      // reach the caller as they are.
      throw e;

    } catch (RemoteException e) {
      // This clause covers transport failures and also the MarshalException and UnmarshalException
      // that this class creates, because both are RemoteException subtypes.
      throw e;

    } catch (ServiceException e) {
      // This clause follows the RemoteException clause without a compile error, which shows that
      // ServiceException is not a subclass of RemoteException.
      throw e;

    } catch (Exception e) {
      // UnexpectedException is itself a RemoteException, so callers still only have to handle the
      // declared exception types.
      throw new UnexpectedException("undeclared checked exception", e);

    }
  }

  /**
   * Operation 1, looked up on MetadataInterface. The entry travels in the Object array on the
   * invoke path and through writeObject on the stream path, so both forms carry the same single
   * argument.
   */
  public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        // Arguments are boxed into an Object array in parameter order; a null argument is sent as
        // a null element.
        ref.invoke(this, $method_addAccessControl_1, new java.lang.Object[]{entry}, -1959013048160515739L);

      } else {
        // Index 1 selects the addAccessControl entry in operations.
        RemoteCall call = ref.newCall(this, operations, 1, 6954302521428931765L);
        try {
          // The output stream belongs to this call and is written only before invoke.
          java.io.ObjectOutput out = call.getOutputStream();
          // In the stream protocol, arguments must be written in parameter order, because the
          // server reads them back in that same order.
          out.writeObject(entry);
        } catch (java.io.IOException e) {
          // An IOException while writing arguments is reported as MarshalException, a
          // RemoteException subtype, so it leaves through the RemoteException clause below.
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // Sends what was written and waits for the reply. A server exception surfaces here, and
        // the done call below is then skipped.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 2, on MMFolderInterface. The result is void, so the stream path writes obj, invokes
   * and releases the call without reading anything.
   */
  public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface obj) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAssociation_2, new java.lang.Object[]{obj}, 2885151860097553276L);

      } else {
        // Index 2, the addAssociation entry in operations.
        RemoteCall call = ref.newCall(this, operations, 2, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(obj);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // Runs only after obj was written without an IOException.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 3, taking two Strings. Both forms send name before value, and the long in the invoke
   * call belongs to this signature only.
   */
  public void addAttribute(java.lang.String name, java.lang.String value) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAttribute_3, new java.lang.Object[]{name, value}, 761079132610767109L);

      } else {
        // Index 3 in operations. The second long is the same interface hash that every method
        // passes.
        RemoteCall call = ref.newCall(this, operations, 3, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          // name goes first and value second. Both are Strings, so swapping them would still
          // marshal but would set the wrong attribute.
          out.writeObject(name);
          out.writeObject(value);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 4, one Map. On the stream path the map is serialized whole, so a key or value that
   * cannot be serialized makes writeObject fail with MarshalException.
   */
  public void addAttributes(java.util.Map attributes) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addAttributes_4, new java.lang.Object[]{attributes}, 7593328259419364732L);

      } else {
        // Index 4, the addAttributes entry.
        RemoteCall call = ref.newCall(this, operations, 4, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(attributes);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // The server applies the map only after this point. A marshalling failure above means the
        // call was never sent.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Methods with a return value add a read step. The result is deserialized from the call's input
   * stream before the call is released.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter stream, java.lang.String name, java.util.Map userProperties) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    // The same try and catch chain used by the void methods, with the two extra read steps inside
    // it.
    try {
      if (useNewInvoke) {
        // invoke returns Object. The Method field carries the declared ContentInterface return
        // type, and the cast on the next line gives the result that type.
        Object result = ref.invoke(this, $method_addBinaryAttachment_5, new java.lang.Object[]{stream, name, userProperties}, 4106001021889715555L);
        // The cast is unchecked until it runs. A result of another type throws ClassCastException,
        // which passes through the RuntimeException clause unwrapped.
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);

      } else {
        // Index 5, looked up on MMFolderInterface.
        RemoteCall call = ref.newCall(this, operations, 5, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          // stream, name and userProperties are written in parameter order, each with writeObject.
          out.writeObject(stream);
          out.writeObject(name);
          out.writeObject(userProperties);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // invoke must complete before the input stream is read, because the result only exists
        // once the server has replied.
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          // readObject rebuilds the returned ContentInterface from the reply stream.
          Object result = in.readObject();
          return ((com.ralnoro.services.information.metadata.ContentInterface) result);

        } catch (java.io.IOException e) {
          // A broken or truncated reply becomes UnmarshalException. The finally block still
          // releases the call.
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          // This arises when the returned object's class cannot be loaded on the client. It is
          // reported the same way as a stream error.
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // The finally block releases the call whether reading the result succeeds, fails or
          // throws, so the connection is not left pending.
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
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
   * Operation 6, on MMFolderInterface. Unlike addBinaryAttachment, the third argument is a
   * primitive boolean, and the stream path sits after the if block instead of inside an else.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter stream, java.lang.String name, boolean overwrite) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        // A primitive boolean cannot go in the Object array, so it is boxed here; the server
        // receives a Boolean.
        Object result = ref.invoke(this, $method_addBinaryFile_6, new java.lang.Object[]{stream, name, new Boolean(overwrite)}, -2106243489415381816L);
        // The same unchecked cast as in the attachment variant. A null result is returned as null.
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);

      }
      // There is no else branch, but the flow is the same as in the other methods: the new-style
      // branch always returns, so this code only runs when useNewInvoke is false.
      RemoteCall call = ref.newCall(this, operations, 6, 6954302521428931765L);
      try {
        java.io.ObjectOutput out = call.getOutputStream();
        out.writeObject(stream);
        out.writeObject(name);
        // In the stream protocol the boolean is written as a primitive, not an object, so the
        // server must read it with readBoolean at this exact position.
        out.writeBoolean(overwrite);
      } catch (java.io.IOException e) {
        throw new java.rmi.MarshalException("error marshalling arguments", e);
      }
      // Reached only after all three arguments, including the raw boolean, were written.
      ref.invoke(call);
      try {
        java.io.ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);

      } catch (java.io.IOException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling return", e);
      } catch (java.lang.ClassNotFoundException e) {
        throw new java.rmi.UnmarshalException("error unmarshalling return", e);
      } finally {
        // Released in finally, as in the other methods that return a value.
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 7, taking three Strings. Both paths send extensionName, value and description in
   * that order.
   */
  public void addExtension(java.lang.String extensionName, java.lang.String value, java.lang.String description) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addExtension_7, new java.lang.Object[]{extensionName, value, description}, -8576251689251054743L);

      } else {
        // Index 7, the addExtension entry.
        RemoteCall call = ref.newCall(this, operations, 7, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(extensionName);
          out.writeObject(value);
          out.writeObject(description);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 8, on MMFolderInterface. action goes onto the wire before description.
   */
  public void addHistory(java.lang.String action, java.lang.String description) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addHistory_8, new java.lang.Object[]{action, description}, 1291587196713431389L);

      } else {
        // Index 8 in operations.
        RemoteCall call = ref.newCall(this, operations, 8, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(action);
          out.writeObject(description);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 9, looked up on FolderInterface. The item is the only argument, and no result comes
   * back.
   */
  public void addItem(com.ralnoro.services.information.metadata.MetadataInterface item) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addItem_9, new java.lang.Object[]{item}, 1318004444555907147L);

      } else {
        // Index 9, the addItem entry.
        RemoteCall call = ref.newCall(this, operations, 9, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(item);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 10. Takes a single String and returns no result.
   */
  public void addKeyword(java.lang.String keyword) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addKeyword_10, new java.lang.Object[]{keyword}, 4441610229541387665L);

      } else {
        // Index 10 in operations.
        RemoteCall call = ref.newCall(this, operations, 10, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(keyword);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 11, on FolderInterface. Sends name and type and returns the MetadataInterface that
   * the server produces, which the stream path reads after invoke.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String name, java.lang.String type) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        Object result = ref.invoke(this, $method_addNewItem_11, new java.lang.Object[]{name, type}, -4082275052932016335L);
        return ((com.ralnoro.services.information.metadata.MetadataInterface) result);

      } else {
        // Index 11, the addNewItem entry.
        RemoteCall call = ref.newCall(this, operations, 11, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(name);
          out.writeObject(type);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          // The new item is read only after invoke has returned without an exception.
          Object result = in.readObject();
          return ((com.ralnoro.services.information.metadata.MetadataInterface) result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          // Runs after the read, whether it succeeded or failed.
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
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
   * Operation 12, on MMFolderInterface. Takes one String and returns no result.
   */
  public void addNote(java.lang.String note) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addNote_12, new java.lang.Object[]{note}, 7712534430750563219L);

      } else {
        // Index 12 in operations.
        RemoteCall call = ref.newCall(this, operations, 12, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(note);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 13. identities is written before permissions, and the two Lists cannot be told apart
   * on the wire except by that position.
   */
  public void addPermissions(java.util.List identities, java.util.List permissions) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addPermissions_13, new java.lang.Object[]{identities, permissions}, 4266949707165814556L);

      } else {
        // Index 13, the addPermissions entry.
        RemoteCall call = ref.newCall(this, operations, 13, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(identities);
          out.writeObject(permissions);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 14. The RemarksInterface argument is serialized like any other argument.
   */
  public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface remark) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addRemark_14, new java.lang.Object[]{remark}, 1300461909816599354L);

      } else {
        // Index 14, the only operation that uses RemarksInterface.
        RemoteCall call = ref.newCall(this, operations, 14, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(remark);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * Operation 15, on FolderInterface, with a FolderInterface argument.
   */
  public void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface folder) throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addSubfolder_15, new java.lang.Object[]{folder}, -2299804324852573816L);

      } else {
        // Index 15, the addSubfolder entry.
        RemoteCall call = ref.newCall(this, operations, 15, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(folder);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
   * This works like addBinaryAttachment, but the content comes from a ReaderAdapter instead of an
   * InputStreamAdapter.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter reader, java.lang.String name, java.util.Map userProperties) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    // Same try and catch layout as addBinaryAttachment.
    try {
      if (useNewInvoke) {
        // Same array layout as addBinaryAttachment: the content adapter, then the name, then the
        // user properties.
        Object result = ref.invoke(this, $method_addTextAttachment_16, new java.lang.Object[]{reader, name, userProperties}, 7153395595760515994L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);

      } else {
        // Index 16, on MMFolderInterface.
        RemoteCall call = ref.newCall(this, operations, 16, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(reader);
          out.writeObject(name);
          out.writeObject(userProperties);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          // The cast gives the reply its declared type. A null reply is returned as null.
          return ((com.ralnoro.services.information.metadata.ContentInterface) result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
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
   * This works like addBinaryFile. The boolean is boxed in the new-style branch and written as a
   * primitive in the stream branch.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter reader, java.lang.String name, boolean overwrite) throws ServiceException, com.ralnoro.services.information.ItemAlreadyExistsException, RemoteException{
    try {
      if (useNewInvoke) {
        // new Boolean(overwrite) wraps the flag for the Object array, and the server receives its
        // boolean value.
        Object result = ref.invoke(this, $method_addTextFile_17, new java.lang.Object[]{reader, name, new Boolean(overwrite)}, 6254390870076034583L);
        return ((com.ralnoro.services.information.metadata.ContentInterface) result);

      } else {
        // Index 17, the addTextFile entry.
        RemoteCall call = ref.newCall(this, operations, 17, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(reader);
          out.writeObject(name);
          // The raw boolean is written last, after the reader and the name.
          out.writeBoolean(overwrite);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        ref.invoke(call);
        try {
          java.io.ObjectInput in = call.getInputStream();
          Object result = in.readObject();
          return ((com.ralnoro.services.information.metadata.ContentInterface) result);

        } catch (java.io.IOException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } catch (java.lang.ClassNotFoundException e) {
          throw new java.rmi.UnmarshalException("error unmarshalling return", e);
        } finally {
          ref.done(call);
        }
      }
    } catch (RuntimeException e) {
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
   * Only RemoteException is declared here. A ServiceException or any other checked exception from
   * the call is wrapped in UnexpectedException by the last catch clause.
   */
  public void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface listener) throws RemoteException{
    // The try covers both call forms, as in the other methods.
    try {
      if (useNewInvoke) {
        ref.invoke(this, $method_addTransactionListener_18, new java.lang.Object[]{listener}, -6511777332369908940L);

      } else {
        // Index 18, looked up on MetadataInterface.
        RemoteCall call = ref.newCall(this, operations, 18, 6954302521428931765L);
        try {
          java.io.ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        } catch (java.io.IOException e) {
          throw new java.rmi.MarshalException("error marshalling arguments", e);
        }
        // The listener is sent with this call. There is no result to read afterwards.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
      throw e;

    } catch (RemoteException e) {
      throw e;

    } catch (Exception e) {
      // Because ServiceException has no catch clause of its own in this method, it ends up here.
      throw new UnexpectedException("undeclared checked exception", e);

    }
  }

  /**
   * Operation 19, on MetadataInterface. It declares ServiceException as well as RemoteException,
   * so both pass through unchanged.
   */
  public void checkin() throws ServiceException, RemoteException{
    try {
      if (useNewInvoke) {
        // Like add, this call takes no arguments and so passes a null array with its own method
        // hash.
        ref.invoke(this, $method_checkin_19, null, -8833240841754761330L);

      } else {
        // Index 19 is the last operation; any method added to this stub would have to keep the
        // indexes in step with operations.
        RemoteCall call = ref.newCall(this, operations, 19, 6954302521428931765L);
        // No arguments are written, so invoke follows newCall directly.
        ref.invoke(call);
        ref.done(call);
      }
    } catch (RuntimeException e) {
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
    * Takes no arguments and returns nothing, so neither path writes to or reads from the call
    * streams.
    */
   public void checkout() throws ServiceException, RemoteException {
      // this.ref and ref name the same inherited field, so the this prefix changes nothing here.
      try {
         if (useNewInvoke) {
            // The long identifies this exact method signature to the server. If the method's name
            // or parameter types change, this value no longer matches the server side and the call
            // fails.
            this.ref.invoke(this, $method_checkout_20, (Object[])null, 6153307880765361497L);
         } else {
            // Operation 20 and the interface hash must match the server's numbering for this
            // interface. The hash is the same in every method of this class, while the operation
            // number is unique to each method.
            RemoteCall call = this.ref.newCall(this, operations, 20, 6954302521428931765L);
            // If invoke throws, the done call on the next line is skipped.
            this.ref.invoke(call);
            // done is reached only if invoke returned normally. No return value is read here, so
            // the call is released as soon as the server replies.
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * Loads a class by name and turns a missing class into NoClassDefFoundError. Callers therefore
    * need not handle the checked ClassNotFoundException.
    */
   static Class class$(String className) {
      try {
         // Class.forName(String) uses the class loader that defined this class, so every name
         // passed in must be visible to the loader that loaded the stub.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Only the message of the ClassNotFoundException is carried over. Its stack trace is not
         // attached to the new error.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Operation 21. Takes no arguments, returns no result, and follows the same shape as checkin
    * and checkout.
    */
   public void commit() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_commit_21, (Object[])null, 8461082169793485964L);
         } else {
            // Index 21, the commit entry.
            RemoteCall call = this.ref.newCall(this, operations, 21, 6954302521428931765L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * Arguments are written in parameter order, folder then name, and the server reads them in that
    * same order. Reordering either side breaks the call.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            // The returned object is cast to the declared type. A result of another type raises
            // ClassCastException, which passes through the RuntimeException branch unwrapped.
            Object result = this.ref.invoke(this, $method_copyTo_22, new Object[]{folder, name}, -8693026299199155888L);
            return (MetadataInterface)result;
         } else {
            // Index 22, looked up on MetadataInterface.
            RemoteCall call = this.ref.newCall(this, operations, 22, 6954302521428931765L);

            // Arguments must be written after newCall and before invoke. Objects that cannot be
            // serialized fail here and are reported as MarshalException, which is a
            // RemoteException.
            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(folder);
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // Sends the marshalled arguments and waits for the server's reply. Exceptions thrown
            // by the server method surface here.
            this.ref.invoke(call);

            // Declared outside the try so that it can be assigned inside it and returned after the
            // finally block has released the call.
            MetadataInterface value;
            // The return value can only be read after invoke has completed. A missing class for
            // the returned object becomes UnmarshalException, the same as a stream error.
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (MetadataInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            // Reached only when the read and cast succeeded, and by then done has already run.
            return value;
         }
      } catch (RuntimeException e) {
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
    * Operation 23. Takes no arguments and returns no result. A server-side failure reaches the
    * caller from invoke.
    */
   public void delete() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_delete_23, (Object[])null, 5524676105212060426L);
         } else {
            // Index 23, the delete entry.
            RemoteCall call = this.ref.newCall(this, operations, 23, 6954302521428931765L);
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * A null name is written as a null reference. How null is handled is left to the server.
    */
   public void deleteAttribute(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteAttribute_24, new Object[]{name}, -7430859456983296692L);
         } else {
            // Index 24, the deleteAttribute entry.
            RemoteCall call = this.ref.newCall(this, operations, 24, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            // invoke runs only after name was written successfully.
            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * The whole list travels as one serialized object, so every element must be serializable.
    * Changes the caller makes to the list afterwards are not seen by the server.
    */
   public void deleteAttributes(List names) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteAttributes_25, new Object[]{names}, 5911159917882062437L);
         } else {
            // Index 25, looked up on MetadataInterface.
            RemoteCall call = this.ref.newCall(this, operations, 25, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(names);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * The item is sent by serialization in the same way as the other arguments. Any failure while
    * writing it is reported as MarshalException before the server is contacted.
    */
   public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteItem_26, new Object[]{item}, -237655255180519283L);
         } else {
            // Index 26, looked up on FolderInterface.
            RemoteCall call = this.ref.newCall(this, operations, 26, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(item);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * Operation 27, on FolderInterface. The subfolder is named by a String, so only the name
    * crosses the wire.
    */
   public void deleteSubfolder(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_deleteSubfolder_27, new Object[]{name}, 6688590737044009946L);
         } else {
            // Index 27 in operations.
            RemoteCall call = this.ref.newCall(this, operations, 27, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }
      } catch (RuntimeException e) {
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
    * Takes no arguments, so the legacy path goes straight from newCall to invoke and then only
    * reads the result.
    */
   public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentLifecycle_28, (Object[])null, 7437220525979490569L);
            return (LifecycleInterface)result;
         } else {
            // Index 28, on MMFolderInterface.
            RemoteCall call = this.ref.newCall(this, operations, 28, 6954302521428931765L);
            this.ref.invoke(call);

            // Holds the cast result so that it can be returned after finally has run.
            LifecycleInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (LifecycleInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * Operation 29, on MMFolderInterface. The result is cast to ProjectInterface, and a null result
    * passes the cast.
    */
   public ProjectInterface findParentProject() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentProject_29, (Object[])null, -5669489369252394491L);
            return (ProjectInterface)result;
         } else {
            // Index 29, the findParentProject entry.
            RemoteCall call = this.ref.newCall(this, operations, 29, 6954302521428931765L);
            this.ref.invoke(call);

            ProjectInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ProjectInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * Operation 30. Same shape as the other findParent methods, with the result cast to
    * VersionInterface.
    */
   public VersionInterface findParentVersion() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_findParentVersion_30, (Object[])null, 365826195154797513L);
            return (VersionInterface)result;
         } else {
            // Index 30 in operations.
            RemoteCall call = this.ref.newCall(this, operations, 30, 6954302521428931765L);
            this.ref.invoke(call);

            VersionInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (VersionInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * The list is deserialized on the client. It is a separate object from any list held by the
    * server, so changing it has no effect on the remote side.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAccessControls_31, (Object[])null, 2025869076689622458L);
            return (List)result;
         } else {
            // Index 31, looked up on MetadataInterface.
            RemoteCall call = this.ref.newCall(this, operations, 31, 6954302521428931765L);
            this.ref.invoke(call);

            List value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (List)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * Operation 32, on MMFolderInterface. Sends the association name and returns the List that is
    * read back.
    */
   public List getAssociatedObjects(String association) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAssociatedObjects_32, new Object[]{association}, -8148529290345755162L);
            return (List)result;
         } else {
            // Index 32, the getAssociatedObjects entry.
            RemoteCall call = this.ref.newCall(this, operations, 32, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(association);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            List value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (List)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * FileNotFoundException is one of the declared exceptions, so a server-side
    * FileNotFoundException reaches the caller as-is.
    */
   public ContentInterface getAttachmentContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttachmentContent_33, new Object[]{name}, -1960948503673154861L);
            return (ContentInterface)result;
         } else {
            // Index 33, on MMFolderInterface.
            RemoteCall call = this.ref.newCall(this, operations, 33, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ContentInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ContentInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         // FileNotFoundException is an IOException, and this clause must stay before the Exception
         // clause so that it is not wrapped.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 34. Returns the attribute's String value, or null when the server returns null.
    */
   public String getAttribute(String name) throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttribute_34, new Object[]{name}, 2963675235010960570L);
            return (String)result;
         } else {
            // Index 34 in operations.
            RemoteCall call = this.ref.newCall(this, operations, 34, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            String value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (String)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * Operation 35, with no arguments. The Map is a client-side copy built by deserialization.
    */
   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getAttributes_35, (Object[])null, 763275660637133954L);
            return (Map)result;
         } else {
            // Index 35, the getAttributes entry.
            RemoteCall call = this.ref.newCall(this, operations, 35, 6954302521428931765L);
            this.ref.invoke(call);

            Map value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (Map)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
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
    * The returned stream is whatever object deserialization produces on the client.
    */
   public InputStream getBinaryAttachment(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getBinaryAttachment_36, new Object[]{name}, -4434508598421637295L);
            return (InputStream)result;
         } else {
            // Index 36, on MMFolderInterface.
            RemoteCall call = this.ref.newCall(this, operations, 36, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            InputStream value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (InputStream)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         // A FileNotFoundException thrown by the server method reaches the caller through this
         // clause without being wrapped.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Operation 37, on MMFolderInterface. It has the same exception list and shape as
    * getBinaryAttachment, with its own hash.
    */
   public InputStream getBinaryFile(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getBinaryFile_37, new Object[]{name}, 827945639094940671L);
            return (InputStream)result;
         } else {
            // Index 37 in operations.
            RemoteCall call = this.ref.newCall(this, operations, 37, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            InputStream value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (InputStream)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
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
    * Declares only RemoteException. Because of this, a ServiceException arriving from the server
    * is not rethrown directly but is wrapped by the generic branch below.
    */
   public Comparator getComparator() throws RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getComparator_38, (Object[])null, -2334929987352635315L);
            return (Comparator)result;
         } else {
            // Index 38, looked up on MMMetadataInterface.
            RemoteCall call = this.ref.newCall(this, operations, 38, 6954302521428931765L);
            this.ref.invoke(call);

            Comparator value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (Comparator)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Follows the same pattern as getAttachmentContent. The call uses its own operation number and
    * method hash, so the two are separate calls on the server.
    */
   public ContentInterface getContent(String name) throws ServiceException, FileNotFoundException, RemoteException {
      try {
         if (useNewInvoke) {
            Object result = this.ref.invoke(this, $method_getContent_39, new Object[]{name}, 2866950258644469729L);
            return (ContentInterface)result;
         } else {
            // Index 39, the getContent entry.
            RemoteCall call = this.ref.newCall(this, operations, 39, 6954302521428931765L);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeObject(name);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            ContentInterface value;
            try {
               ObjectInput in = call.getInputStream();
               Object read = in.readObject();
               value = (ContentInterface)read;
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return value;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (FileNotFoundException e) {
         // Declared, and therefore rethrown as it is, like in getAttachmentContent.
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

    /**
     * Both paths must send the same argument and return the same List; only the wire protocol
     * differs.
     */
    public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // The reflective path takes arguments as an Object array, so the primitive flag is
                // boxed here. The trailing long is this method's own hash, distinct for every
                // method.
                Object result = this.ref.invoke(this, $method_getContentItems_40, new Object[]{new Boolean(recursive)}, -7352497924146843144L);
                return (List)result;
            } else {
                // Operation 40 indexes the operations table; the second long is shared by every
                // call in this class and identifies the interface rather than the method.
                RemoteCall call = this.ref.newCall(this, operations, 40, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Written as a primitive boolean, not an object, so the receiving side must
                    // read it with readBoolean in the same position.
                    out.writeBoolean(recursive);
                } catch (IOException e) {
                    // Fails before the request is sent, so no remote work has happened when this
                    // is thrown.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // Sends the request and blocks for the reply; an exception raised by the remote
                // method surfaces from this call and skips the unmarshalling below.
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    // A null return passes the cast unchanged. A non-List object throws
                    // ClassCastException, which is unchecked and reaches the caller unwrapped.
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Runs whether or not the return could be read, so the call is always released
                    // once a reply has arrived.
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            // RemoteException must come before Exception, or transport failures would be wrapped
            // twice.
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception is outside this method's throws clause, so it is wrapped
            // to keep the signature.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * No arguments, so the output stream is never opened; the call goes straight to invoke.
     */
    public Date getCreateDate() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // A null argument array stands for "no arguments" on the reflective path.
                Object result = this.ref.invoke(this, $method_getCreateDate_41, null, 8951706297049082161L);
                return (Date)result;
            } else {
                // Index 41, looked up on MetadataInterface.
                RemoteCall call = this.ref.newCall(this, operations, 41, 6954302521428931765L);
                this.ref.invoke(call);

                Date result;
                try {
                    ObjectInput in = call.getInputStream();
                    // The reply is cast to Date. A null reply is returned as null.
                    result = (Date)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so a ServiceException from the remote side falls to the last
     * clause and arrives as UnexpectedException.
     */
    public String getDescription() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getDescription_42, null, 6422245352532609268L);
                return (String)result;
            } else {
                // Index 42, the getDescription entry.
                RemoteCall call = this.ref.newCall(this, operations, 42, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * IllegalStateException is unchecked; it needs no clause of its own and reaches the caller
     * through the RuntimeException clause.
     */
    public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getEntityKey_43, null, -4451258846044427579L);
                return (String)result;
            } else {
                // Index 43, on MetadataInterface.
                RemoteCall call = this.ref.newCall(this, operations, 43, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 44. It declares ServiceException, so unlike getDescription it has a clause that
     * rethrows it.
     */
    public String getEntityURL() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getEntityURL_44, null, -7922427105319074282L);
                return (String)result;
            } else {
                // Index 44 in operations.
                RemoteCall call = this.ref.newCall(this, operations, 44, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 45. Takes no arguments and returns a List.
     */
    public List getExtensions() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getExtensions_45, null, -6484744825045916060L);
                return (List)result;
            } else {
                // Index 45, the getExtensions entry.
                RemoteCall call = this.ref.newCall(this, operations, 45, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 46, looked up on FolderInterface. Returns a String.
     */
    public String getFolderType() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getFolderType_46, null, 82485119353721794L);
                return (String)result;
            } else {
                // Index 46 in operations.
                RemoteCall call = this.ref.newCall(this, operations, 46, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Like getDescription, only RemoteException is declared, so remote ServiceExceptions are
     * wrapped.
     */
    public String getGUID() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getGUID_47, null, 3260985488095191836L);
                return (String)result;
            } else {
                // Index 47, on MetadataInterface.
                RemoteCall call = this.ref.newCall(this, operations, 47, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 48, on MMMetadataInterface. It declares ServiceException, unlike getComparator
     * from the same interface.
     */
    public Map getGeneralProperties() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getGeneralProperties_48, null, -7399677858684942998L);
                return (Map)result;
            } else {
                // Index 48 in operations.
                RemoteCall call = this.ref.newCall(this, operations, 48, 6954302521428931765L);
                this.ref.invoke(call);

                Map result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (Map)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 49, on MMFolderInterface. Takes no arguments and returns a List.
     */
    public List getHistory() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getHistory_49, null, -4171200044995156183L);
                return (List)result;
            } else {
                // Index 49, the getHistory entry.
                RemoteCall call = this.ref.newCall(this, operations, 49, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 50. It returns the history as a single String and is a separate remote call from
     * getHistory.
     */
    public String getHistoryAsString() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getHistoryAsString_50, null, 6644789292711526358L);
                return (String)result;
            } else {
                // Index 50 in operations.
                RemoteCall call = this.ref.newCall(this, operations, 50, 6954302521428931765L);
                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Operation 51, on MetadataInterface. Returns a List.
     */
    public List getIdentities() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getIdentities_51, null, 3284329200960785564L);
                return (List)result;
            } else {
                // Index 51, the getIdentities entry.
                RemoteCall call = this.ref.newCall(this, operations, 51, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * A null name is written as a null object reference; the stub does not check it.
     */
    public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItem_52, new Object[]{name}, 4163538316302492373L);
                return (MetadataInterface)result;
            } else {
                // Index 52, looked up on FolderInterface.
                RemoteCall call = this.ref.newCall(this, operations, 52, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * The remote side reads arguments in write order: name first, then itemClass. Swapping these
     * writes breaks the call without any compile error.
     */
    public MetadataInterface getItemByClass(String name, Class itemClass) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                // Argument order in this array must match the Method's parameter order, the same
                // order used in the manual writes below.
                Object result = this.ref.invoke(this, $method_getItemByClass_53, new Object[]{name, itemClass}, 1826641818706392452L);
                return (MetadataInterface)result;
            } else {
                // Index 53, the getItemByClass entry.
                RemoteCall call = this.ref.newCall(this, operations, 53, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    // A Class object is serialized by its descriptor, so the class must be
                    // resolvable on the receiving side.
                    out.writeObject(itemClass);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Arguments go out as name, then type; both are Strings, so a swapped order would still
     * marshal and silently query the wrong thing.
     */
    public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemByType_54, new Object[]{name, type}, -3051022734743352874L);
                return (MetadataInterface)result;
            } else {
                // Index 54, on FolderInterface.
                RemoteCall call = this.ref.newCall(this, operations, 54, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                MetadataInterface result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (MetadataInterface)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Same shape as getHistory and getIdentities; only the operation number, method hash and
     * Method field differ.
     */
    public List getItems() throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItems_55, null, -5479756850677035350L);
                return (List)result;
            } else {
                // Index 55, the getItems entry.
                RemoteCall call = this.ref.newCall(this, operations, 55, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * The single Class argument is marshalled as an object, same as in getItemByClass.
     */
    public List getItemsByClass(Class itemClass) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemsByClass_56, new Object[]{itemClass}, -8715157264329806954L);
                return (List)result;
            } else {
                // Index 56, on FolderInterface.
                RemoteCall call = this.ref.newCall(this, operations, 56, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(itemClass);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * The type string is sent as is; null is written as a null reference.
     */
    public List getItemsByType(String type) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getItemsByType_57, new Object[]{type}, 6864106479745156699L);
                return (List)result;
            } else {
                // Index 57, the getItemsByType entry.
                RemoteCall call = this.ref.newCall(this, operations, 57, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(type);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
     * Declares only RemoteException, so a ServiceException from the remote side becomes
     * UnexpectedException.
     */
    public List getKeywords() throws RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getKeywords_58, null, -232382517811083357L);
                return (List)result;
            } else {
                // Index 58, looked up on MetadataInterface.
                RemoteCall call = this.ref.newCall(this, operations, 58, 6954302521428931765L);
                this.ref.invoke(call);

                List result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (List)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reply is cast to String; a null reply is returned as null.
     */
    public String getMMAttribute(String name) throws ServiceException, RemoteException {
        try {
            if(useNewInvoke) {
                Object result = this.ref.invoke(this, $method_getMMAttribute_59, new Object[]{name}, 8535787158898804190L);
                return (String)result;
            } else {
                // Operation 59 is the last index used here; it must stay aligned with
                // $method_getMMAttribute_59 and with the entry at that position in operations.
                RemoteCall call = this.ref.newCall(this, operations, 59, 6954302521428931765L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                String result;
                try {
                    ObjectInput in = call.getInputStream();
                    result = (String)in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
            }
        } catch (RuntimeException e) {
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
	 * Operation 60, on MMFolderInterface. Takes no arguments.
	 */
	public Map getMMAttributes()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// The long identifies this one method to the server and differs for every method.
				// It must match the server's value for the same signature, so changing a parameter
				// or return type needs a new value.
				Object result = ref.invoke(this, $method_getMMAttributes_60, null, 8995795646770976036L);
				return ((Map) result);
			} else {
				// Operation 60 indexes the operations table, and the long is one hash shared by
				// every method of this stub. The server side must agree on both the number and the
				// hash, so renumbering or reordering methods breaks calls over this path.
				RemoteCall call = ref.newCall(this, operations, 60, 6954302521428931765L);
				// Sends the call and waits for the reply, so an exception raised on the server
				// surfaces here, before any result is read.
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					// A reply of the wrong type fails this cast with ClassCastException, which the
					// RuntimeException clause below passes through unwrapped. A null reply is
					// returned as null.
					return (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					// Raised when the class of the returned object cannot be loaded on this side.
					// It is reported as an unmarshalling failure, not as a missing class.
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					// Releases the call whether reading the reply succeeded or failed. It runs
					// only after ref.invoke has returned normally.
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception is not in the throws clause, so it is wrapped to keep
			// the declared signature.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 61 takes no argument, while the String overload below uses 62. Each overload needs
	 * its own number and Method field.
	 */
	public String getMMPath()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getMMPath_61, null, 7160793460500681065L);
				return ((String) result);
			} else {
				// Index 61. The String overload below uses 62.
				RemoteCall call = ref.newCall(this, operations, 61, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Declares only RemoteException, so a ServiceException thrown by the server reaches the caller
	 * wrapped in UnexpectedException.
	 */
	public String getMMPath(String name)
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getMMPath_62, new Object[] {name}, 2975879766245060420L);
				return ((String) result);
			} else {
				// Index 62, the String overload of getMMPath.
				RemoteCall call = ref.newCall(this, operations, 62, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					// Arguments are written before ref.invoke, in declaration order, and the
					// server reads them back in that order. A null String is written as null.
					out.writeObject(name);
				} catch (IOException e) {
					// A failure while writing arguments becomes MarshalException before anything
					// is invoked, so ref.done is not reached for this call.
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 63, on MMFolderInterface. Takes no arguments and returns a Map.
	 */
	public Map getMMUserAttributes()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getMMUserAttributes_63, null, 7167995970191445370L);
				return ((Map) result);
			} else {
				// Index 63 in operations.
				RemoteCall call = ref.newCall(this, operations, 63, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (Map) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * The boxed Integer is sent as an object, so null is allowed through marshalling. What the
	 * server does with null is up to the server.
	 */
	public MilestoneAction getMilestoneAction(Integer taskId)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A single argument still travels as a one-element array. A method without
				// arguments passes null in place of the array.
				Object result = ref.invoke(this, $method_getMilestoneAction_64, new Object[] {taskId}, 6910957540199594319L);
				return ((MilestoneAction) result);
			} else {
				// Index 64, looked up on LifecycleInterface.
				RemoteCall call = ref.newCall(this, operations, 64, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					// The wrapper Integer is written with writeObject, not writeInt, because the
					// parameter is declared as Integer.
					out.writeObject(taskId);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (MilestoneAction) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * The List is rebuilt from the stream, so changes made to it here are not seen by the remote
	 * object.
	 */
	public List getMilestones()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getMilestones_65, null, -2162741197836927958L);
				return ((List) result);
			} else {
				// Index 65, on LifecycleInterface.
				RemoteCall call = ref.newCall(this, operations, 65, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * The Date arrives by serialization, so changing it here does not alter the value held
	 * remotely.
	 */
	public Date getModifyDate()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getModifyDate_66, null, -6340275859991883193L);
				return ((Date) result);
			} else {
				// Index 66, the getModifyDate entry.
				RemoteCall call = ref.newCall(this, operations, 66, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (Date) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Declares only RemoteException, so a server-side ServiceException arrives here as
	 * UnexpectedException.
	 */
	public String getName()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getName_67, null, 6317137956467216454L);
				return ((String) result);
			} else {
				// Index 67, on MetadataInterface.
				RemoteCall call = ref.newCall(this, operations, 67, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 68. Returns the notes as a List, while getNoteAsString at 69 returns them as one
	 * String.
	 */
	public List getNote()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getNote_68, null, 5211786214878768372L);
				return ((List) result);
			} else {
				// Index 68, on MMFolderInterface.
				RemoteCall call = ref.newCall(this, operations, 68, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Operation 69. This is a separate remote call from getNote, with its own hash.
	 */
	public String getNoteAsString()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getNoteAsString_69, null, -2232222822509168669L);
				return ((String) result);
			} else {
				// Index 69 in operations.
				RemoteCall call = ref.newCall(this, operations, 69, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Same exception shape as getName: no ServiceException clause, so such a failure is wrapped.
	 */
	public String getOwner()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getOwner_70, null, 6336215406482676905L);
				return ((String) result);
			} else {
				// Index 70, on MMFolderInterface.
				RemoteCall call = ref.newCall(this, operations, 70, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The declared result is FolderInterface, and any object returned must be deserializable here.
	 * Otherwise the call fails with UnmarshalException.
	 */
	public FolderInterface getParent()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getParent_71, null, -2900055588143422843L);
				return ((FolderInterface) result);
			} else {
				// Index 71, looked up on FolderInterface.
				RemoteCall call = ref.newCall(this, operations, 71, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (FolderInterface) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Operation 72, on MetadataInterface. Sends user and returns a String.
	 */
	public String getParentPath(String user)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getParentPath_72, new Object[] {user}, 7561765735949755548L);
				return ((String) result);
			} else {
				// Index 72, the getParentPath entry.
				RemoteCall call = ref.newCall(this, operations, 72, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(user);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Operation 73. This is the List form, separate from getParent at 71.
	 */
	public List getParents()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getParents_73, null, -571488120429575443L);
				return ((List) result);
			} else {
				// Index 73 in operations.
				RemoteCall call = ref.newCall(this, operations, 73, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Operation 74 takes one String and declares no ServiceException, unlike getParentPath and
	 * getPath(String).
	 */
	public String getParticipant(String id)
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getParticipant_74, new Object[] {id}, 7004805462265678101L);
				return ((String) result);
			} else {
				// Index 74, on LifecycleInterface.
				RemoteCall call = ref.newCall(this, operations, 74, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(id);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 75, on LifecycleInterface. Takes no arguments and returns a List.
	 */
	public List getParticipants()
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getParticipants_75, null, -3773779538606471162L);
				return ((List) result);
			} else {
				// Index 75, the getParticipants entry.
				RemoteCall call = ref.newCall(this, operations, 75, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (List) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * The no-argument getPath is operation 76 and declares only RemoteException, while the String
	 * overload is operation 77 and also declares ServiceException.
	 */
	public String getPath()
			throws RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getPath_76, null, -5251162632552855607L);
				return ((String) result);
			} else {
				// Index 76, looked up on FolderInterface.
				RemoteCall call = ref.newCall(this, operations, 76, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 77 differs from getPath() in both argument and declared exceptions, so the two
	 * overloads reach different catch clauses.
	 */
	public String getPath(String name)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getPath_77, new Object[] {name}, -7796083542636641799L);
				return ((String) result);
			} else {
				// Index 77, looked up on MetadataInterface.
				RemoteCall call = ref.newCall(this, operations, 77, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (String) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * IllegalStateException is unchecked, so listing it adds no catch clause. It passes through
	 * the RuntimeException clause like any other runtime error.
	 */
	public PathUrl getPathUrl()
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getPathUrl_78, null, -5852690016123371910L);
				return ((PathUrl) result);
			} else {
				// Index 78, the no-argument getPathUrl.
				RemoteCall call = ref.newCall(this, operations, 78, 6954302521428931765L);
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (PathUrl) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
	 * Operation 79 is the String overload of getPathUrl and pairs with field
	 * $method_getPathUrl_79. Keep the two numbers in step when editing.
	 */
	public PathUrl getPathUrl(String name)
			throws ServiceException, IllegalStateException, RemoteException {
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_getPathUrl_79, new Object[] {name}, 1313704443948581275L);
				return ((PathUrl) result);
			} else {
				RemoteCall call = ref.newCall(this, operations, 79, 6954302521428931765L);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					ObjectInput in = call.getInputStream();
					return (PathUrl) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
		} catch (RuntimeException e) {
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
   * Operation 80, on MetadataInterface. Sends one path String and returns a List.
   */
  public List getPaths(String path)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // This long identifies this exact method signature to the server. Overloads such as
        // getPermissions each carry their own, so two methods must never share one.
        return (List)this.ref.invoke(this, $method_getPaths_80, new Object[] { path }, 4691299650759510396L);
      }
      // Every method passes this same long; it stands for the interface as a whole, while 80
      // selects the operation. Only the index differs between methods.
      RemoteCall call = super.ref.newCall(this, operations, 80, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        // Arguments are written in parameter order, and the server reads them back in that order.
        out.writeObject(path);
      } catch (IOException ie) {
        // MarshalException is a RemoteException, so a failed write reaches the caller unwrapped
        // through the RemoteException clause below.
        throw new MarshalException("error marshalling arguments", ie);
      }
      // Sends the call and waits for the reply. An exception raised on the server surfaces here,
      // before any return value is read.
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        // Runs on every outcome, including a failed or mistyped read, so the call is always
        // released. It must come after the return value has been read.
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // Runtime exceptions pass through unchanged. This clause sits before the one for Exception,
      // so that clause only ever sees checked exceptions.
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      // Any checked exception outside the declared throws clause cannot propagate as it is. It is
      // wrapped in UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 81. Takes an identity and a permission and returns a PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // Both arguments go in one Object array in parameter order; a null argument is sent as
        // null.
        return (PermissionInterface)this.ref.invoke(this, $method_getPermission_81, new Object[] { identity, permission }, -3552837499407280324L);
      }
      // Index 81, the getPermission entry.
      RemoteCall call = super.ref.newCall(this, operations, 81, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        // identity is written first, then permission; swapping them would hand the server the
        // wrong types.
        out.writeObject(identity);
        out.writeObject(permission);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (PermissionInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 82, the one-argument getPermissions overload.
   */
  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getPermissions_82, new Object[] { identity }, -1111078348527248939L);
      }
      // Index 82 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 82, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(identity);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 83, the overload that also takes an array of names.
   */
  public List getPermissions(IdentityInterface identity, String[] names)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // This differs from the one-argument overload only by names. The distinct long and index
        // 83 keep the two overloads apart on the server.
        return (List)this.ref.invoke(this, $method_getPermissions_83, new Object[] { identity, names }, 2644692351012011472L);
      }
      // Index 83, the overload with a String array.
      RemoteCall call = super.ref.newCall(this, operations, 83, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(identity);
        // The array is serialized as a single object, so a null array is written as null.
        out.writeObject(names);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 84, on MetadataInterface. Returns a List.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // A method without parameters passes null rather than an empty array.
        return (List)this.ref.invoke(this, $method_getPreviousVersionNames_84, null, 7204703858847556635L);
      }
      // No output stream is opened; a call without arguments goes straight to invoke.
      RemoteCall call = super.ref.newCall(this, operations, 84, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 85, on MMFolderInterface. The throws clause lists RemoteException first, but that
   * order has no effect, and the catch order below is the same as in the other methods.
   */
  public Map getProperties()
    throws RemoteException, ServiceException
  {
    try
    {
      if (useNewInvoke) {
        return (Map)this.ref.invoke(this, $method_getProperties_85, null, -1106738996309419255L);
      }
      // Index 85 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 85, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Map)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 86, on MMFolderInterface. Returns a String.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // Only RemoteException is declared here, so there is no ServiceException clause. Any other
        // checked exception ends up wrapped below.
        return (String)this.ref.invoke(this, $method_getPropertyTemplateName_86, null, -362215203901184215L);
      }
      // Index 86, the getPropertyTemplateName entry.
      RemoteCall call = super.ref.newCall(this, operations, 86, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 87. Returns the remarks as a List.
   */
  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getRemarksList_87, null, -2226885436011130726L);
      }
      // Index 87 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 87, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 88. Only RemoteException is declared.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getReposId_88, null, -6821354962582609225L);
      }
      // Index 88, the getReposId entry.
      RemoteCall call = super.ref.newCall(this, operations, 88, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 89. It declares ServiceException, unlike getReposId.
   */
  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getReposKey_89, null, -129831054376263649L);
      }
      // Index 89 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 89, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 90. The RepositoryInterface result is cast and returned, and only RemoteException is
   * declared.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (RepositoryInterface)this.ref.invoke(this, $method_getRepository_90, null, -111660984176700213L);
      }
      // Index 90, the getRepository entry.
      RemoteCall call = super.ref.newCall(this, operations, 90, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (RepositoryInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 91. The return type is Object, so neither path casts the result.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // No cast is applied, so whatever type the server returns is passed on as it is.
        return this.ref.invoke(this, $method_getRepositoryEntity_91, null, 7600504658432399519L);
      }
      // Index 91 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 91, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 92, on FolderInterface. Returns the named subfolder.
   */
  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (FolderInterface)this.ref.invoke(this, $method_getSubfolder_92, new Object[] { name }, 311806701885225692L);
      }
      // Index 92, the getSubfolder entry.
      RemoteCall call = super.ref.newCall(this, operations, 92, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (FolderInterface)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 93. This is the no-argument getSubfolders, looked up on FolderInterface.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (List)this.ref.invoke(this, $method_getSubfolders_93, null, -137746283044323391L);
      }
      // Index 93 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 93, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 94. This is the boolean overload, looked up on MMFolderInterface.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        // The newer path needs an Object array, so the flag is boxed. The older path below writes
        // it as a raw boolean with writeBoolean instead.
        return (List)this.ref.invoke(this, $method_getSubfolders_94, new Object[] { new Boolean(recursive) }, -4451292950316998623L);
      }
      // Index 94, the getSubfolders(boolean) entry.
      RemoteCall call = super.ref.newCall(this, operations, 94, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeBoolean(recursive);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (List)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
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
   * Operation 95, on MMFolderInterface. It declares four exception types, and each has its own
   * rethrow clause.
   */
  public Reader getTextAttachment(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (Reader)this.ref.invoke(this, $method_getTextAttachment_95, new Object[] { name }, 7208091939597851572L);
      }
      // Index 95 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 95, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Reader)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      // FileNotFoundException and UnsupportedEncodingException are both IOExceptions declared by
      // this method. They are rethrown as they are, and these clauses must stay ahead of the one
      // for Exception.
      throw e;
    }
    catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 96. Same shape and exception list as getTextAttachment, with its own hash.
   */
  public Reader getTextFile(String name)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      if (useNewInvoke) {
        return (Reader)this.ref.invoke(this, $method_getTextFile_96, new Object[] { name }, 7376027017139659472L);
      }
      // Index 96, the getTextFile entry.
      RemoteCall call = super.ref.newCall(this, operations, 96, 6954302521428931765L);
      try {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(name);
      } catch (IOException ie) {
        throw new MarshalException("error marshalling arguments", ie);
      }
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (Reader)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (FileNotFoundException e) {
      throw e;
    }
    catch (UnsupportedEncodingException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 97. The return type is the primitive int, and only RemoteException is declared.
   */
  public int getTrackingId() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        // The newer path returns the int boxed as an Integer, which is unboxed here.
        Integer result = (Integer)this.ref.invoke(this, $method_getTrackingId_97, null, -525969323502907592L);
        // intValue turns the boxed reply back into the declared int.
        return result.intValue();
      }
      // Index 97 in operations.
      RemoteCall call = super.ref.newCall(this, operations, 97, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        // The int is read as a raw primitive, so no class has to be resolved and there is no
        // ClassNotFoundException clause.
        return in.readInt();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  /**
   * Operation 98, on MetadataInterface. Returns a String.
   */
  public String getType() throws RemoteException
  {
    try {
      if (useNewInvoke) {
        return (String)this.ref.invoke(this, $method_getType_98, null, 6339767745089472097L);
      }
      // Index 98, the getType entry.
      RemoteCall call = super.ref.newCall(this, operations, 98, 6954302521428931765L);
      super.ref.invoke(call);
      try {
        ObjectInput in = call.getInputStream();
        return (String)in.readObject();
      } catch (IOException ie) {
        throw new UnmarshalException("error unmarshalling return", ie);
      } catch (ClassNotFoundException cnf) {
        throw new UnmarshalException("error unmarshalling return", cnf);
      } finally {
        super.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

	/**
	 * Each call form has its own complete catch chain here, instead of one try that covers both.
	 */
	@Override
	public Map getUserProperties() throws ServiceException, RemoteException {
		// The try after this condition always returns or throws, so control reaches the stream
		// form only when useNewInvoke is false.
		if (useNewInvoke)
			try {
				// The long is the method hash that identifies the remote method. It has to match
				// what the server derives for the same signature, so changing a parameter type
				// means changing this value too. With no arguments, params is null.
				Object result = ref.invoke(this, $method_getUserProperties_99, null, -3820836364472106488L);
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
		try {
			// 99 is this operation's index into operations, and the long is the interface hash.
			// Both must match the server side, or the call is refused or dispatched to the wrong
			// method. Every operation in this class passes the same interface hash.
			RemoteCall call = ref.newCall(this, operations, 99, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				// A null reply passes the cast. A reply of another type throws ClassCastException,
				// and the RuntimeException catch rethrows it as is.
				return (Map) result;
			} catch (IOException e) {
				// Marshalling and unmarshalling failures are turned into RemoteException
				// subclasses. The outer RemoteException catch then rethrows them without wrapping.
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				// This sits in finally so the call is released whether the reply reads, fails to
				// read, or fails the cast.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// Reached only by a checked exception that this method does not declare, which is
			// wrapped to keep the throws clause. The narrower catches above must stay ahead of
			// this one.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 100. Sends the version String and returns a MetadataInterface.
	 */
	@Override
	public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_getVersion_100, new Object[] { version },
						-7387317183264214761L);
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
		try {
			// Index 100, the getVersion entry.
			RemoteCall call = ref.newCall(this, operations, 100, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				// The server reads arguments in the order they are written. A parameter may only
				// be added or reordered together with the server side.
				outputStream.writeObject(version);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (MetadataInterface) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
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
	 * Returns a Long object, so null can come back. Only RemoteException is declared, so there is
	 * no ServiceException branch. Any other checked exception from the call is wrapped.
	 */
	@Override
	public Long getVersionNumber() throws RemoteException {
		// Operation 101, on LifecycleInterface. Takes no arguments.
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_getVersionNumber_101, null, -8194591398983923750L);
				return (Long) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 101 in operations.
			RemoteCall call = ref.newCall(this, operations, 101, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (Long) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 102. The return type is the primitive boolean.
	 */
	@Override
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isAuthorized_102, new Object[] { permission },
						-7458754144697034750L);
				// booleanValue unboxes the reply to the declared primitive.
				return ((Boolean) result).booleanValue();
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 102, the isAuthorized entry.
			RemoteCall call = ref.newCall(this, operations, 102, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeObject(permission);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				// The return type is a primitive boolean, so it travels as a raw boolean rather
				// than as an object. That is why there is no ClassNotFoundException catch here.
				// Changing the return type to Boolean would also require switching to readObject.
				boolean authorized = inputStream.readBoolean();
				return authorized;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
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
	 * Operation 103, on LifecycleInterface. Declares only RemoteException.
	 */
	@Override
	public Boolean isDefault() throws RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isDefault_103, null, -5462702990187764798L);
				return (Boolean) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 103 in operations.
			RemoteCall call = ref.newCall(this, operations, 103, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				// isDefault returns Boolean, so the reply is a serialized object and may be null,
				// unlike the reply of isAuthorized.
				Object result = inputStream.readObject();
				return (Boolean) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 104. Takes a primitive int level and a category String, and returns a boolean.
	 */
	@Override
	public boolean isLoggingEnabled(int level, String category) throws RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_isLoggingEnabled_104,
						new Object[] { new Integer(level), category }, 2969419144513885340L);
				return ((Boolean) result).booleanValue();
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 104, the isLoggingEnabled entry.
			RemoteCall call = ref.newCall(this, operations, 104, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				// The primitive level goes first and category second, matching the parameter
				// order. mapNameToFilesystem and mapUrlToFilesystem follow the same rule for type.
				outputStream.writeInt(level);
				outputStream.writeObject(category);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				// The reply is read as a raw boolean, which matches the primitive return type.
				boolean enabled = inputStream.readBoolean();
				return enabled;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 105. Returns nothing and declares only RemoteException, so other checked
	 * exceptions are wrapped.
	 */
	@Override
	public void logMessage(int level, String category, String message, Throwable cause)
			throws RemoteException {
		if (useNewInvoke)
			try {
				// There is no result to read. The method hash must still match the server's
				// logMessage signature.
				ref.invoke(this, $method_logMessage_105,
						new Object[] { new Integer(level), category, message, cause },
						906756488655417102L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 105 in operations.
				RemoteCall call = ref.newCall(this, operations, 105, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeInt(level);
					outputStream.writeObject(category);
					outputStream.writeObject(message);
					// The throwable is sent with the call. Any part of it that cannot be
					// serialized makes writeObject fail, which surfaces as a MarshalException.
					outputStream.writeObject(cause);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				// No reply is expected, so the call is released straight after invoke.
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	/**
	 * Operation 106, on FolderInterface. Sends the name and returns the new FolderInterface.
	 */
	@Override
	public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_makeSubfolder_106, new Object[] { name },
						-1592719522784438389L);
				return (FolderInterface) result;
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 106, the makeSubfolder entry.
			RemoteCall call = ref.newCall(this, operations, 106, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeObject(name);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (FolderInterface) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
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
	 * Operation 107. The int type is boxed on the invoke path and written with writeInt on the
	 * stream path.
	 */
	@Override
	public String mapNameToFilesystem(int type, String name, String base)
			throws IllegalArgumentException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_mapNameToFilesystem_107,
						new Object[] { new Integer(type), name, base }, -2603739859729675193L);
				return (String) result;
			} catch (RuntimeException e) {
				// IllegalArgumentException is unchecked, so it arrives here and is rethrown
				// unchanged, although it is also listed in the throws clause.
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		try {
			// Index 107 in operations.
			RemoteCall call = ref.newCall(this, operations, 107, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeInt(type);
				outputStream.writeObject(name);
				outputStream.writeObject(base);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (String) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 108. Same parameter shape as mapNameToFilesystem, but it also declares
	 * ServiceException.
	 */
	@Override
	public String mapUrlToFilesystem(int type, String url, String base)
			throws ServiceException, IllegalArgumentException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_mapUrlToFilesystem_108,
						new Object[] { new Integer(type), url, base }, 6144668774629123352L);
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
		try {
			// Index 108, the mapUrlToFilesystem entry.
			RemoteCall call = ref.newCall(this, operations, 108, 6954302521428931765L);
			try {
				ObjectOutput outputStream = call.getOutputStream();
				outputStream.writeInt(type);
				outputStream.writeObject(url);
				outputStream.writeObject(base);
			} catch (IOException e) {
				throw new MarshalException("error marshalling arguments", e);
			}
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return (String) result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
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
	 * Operation 109. Sends only the destination folder and returns nothing.
	 */
	@Override
	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_moveTo_109, new Object[] { folder }, 7580459055171175779L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 109 in operations.
				RemoteCall call = ref.newCall(this, operations, 109, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(folder);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 110. Returns Object, so neither path casts the result.
	 */
	@Override
	public Object newServiceObject() throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				Object result = ref.invoke(this, $method_newServiceObject_110, null, -1437652691020425890L);
				// Returned without a cast, so the caller receives whatever type the server sends,
				// including null.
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
		try {
			// Index 110, the newServiceObject entry.
			RemoteCall call = ref.newCall(this, operations, 110, 6954302521428931765L);
			ref.invoke(call);
			try {
				ObjectInput inputStream = call.getInputStream();
				Object result = inputStream.readObject();
				return result;
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling return", e);
			} finally {
				ref.done(call);
			}
		} catch (RuntimeException e) {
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
	 * Operation 111. Takes no arguments and returns no result.
	 */
	@Override
	public void refresh() throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_refresh_111, null, -1839555486148286050L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 111 in operations.
				RemoteCall call = ref.newCall(this, operations, 111, 6954302521428931765L);
				// There are no arguments and no result, so nothing is written or read around
				// invoke.
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 112, the counterpart of addAccessControl at 1.
	 */
	@Override
	public void removeAccessControl(AccessControlEntryInterface entry)
			throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeAccessControl_112, new Object[] { entry },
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
		else
			try {
				// Index 112, the removeAccessControl entry.
				RemoteCall call = ref.newCall(this, operations, 112, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(entry);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 113, on MMFolderInterface, the counterpart of addAssociation.
	 */
	@Override
	public void removeAssociation(MetadataInterface metadata) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeAssociation_113, new Object[] { metadata },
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
		else
			try {
				// Index 113 in operations.
				RemoteCall call = ref.newCall(this, operations, 113, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(metadata);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 114. Sends the extension name.
	 */
	@Override
	public void removeExtension(String extensionName) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeExtension_114, new Object[] { extensionName }, -2243322018182452874L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 114, the removeExtension entry.
				RemoteCall call = ref.newCall(this, operations, 114, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(extensionName);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 115, on FolderInterface. Sends the item to remove.
	 */
	@Override
	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeItem_115, new Object[] { item }, 6453807741325920756L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 115 in operations.
				RemoteCall call = ref.newCall(this, operations, 115, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(item);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 116. Declares only RemoteException, so a ServiceException from the call would be
	 * wrapped.
	 */
	@Override
	public void removeKeyword(String keyword) throws RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeKeyword_116, new Object[] { keyword }, -2945422562335956220L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 116, the removeKeyword entry.
				RemoteCall call = ref.newCall(this, operations, 116, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(keyword);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
	}

	/**
	 * Operation 117. Same two-List shape as addPermissions.
	 */
	@Override
	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removePermissions_117, new Object[] { identities, permissions },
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
		else
			try {
				// Index 117 in operations.
				RemoteCall call = ref.newCall(this, operations, 117, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					// identities must be written before permissions. Swapping them on this side
					// alone would hand each list to the other parameter on the server.
					outputStream.writeObject(identities);
					outputStream.writeObject(permissions);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Operation 118, on FolderInterface. Sends the subfolder name.
	 */
	@Override
	public void removeSubfolder(String name) throws ServiceException, RemoteException {
		if (useNewInvoke)
			try {
				ref.invoke(this, $method_removeSubfolder_118, new Object[] { name }, -740700155480035133L);
			} catch (RuntimeException e) {
				throw e;
			} catch (RemoteException e) {
				throw e;
			} catch (ServiceException e) {
				throw e;
			} catch (Exception e) {
				throw new UnexpectedException("undeclared checked exception", e);
			}
		else
			try {
				// Index 118, the removeSubfolder entry.
				RemoteCall call = ref.newCall(this, operations, 118, 6954302521428931765L);
				try {
					ObjectOutput outputStream = call.getOutputStream();
					outputStream.writeObject(name);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			} catch (RuntimeException e) {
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
	 * Every method follows the same pattern. Arguments are written in declaration order, the call
	 * is made, and the call is released. Exceptions are then sorted so that declared ones pass
	 * through unchanged.
	 */
	public void removeUserAttribute(String attributeName)
			throws ServiceException, RemoteException {
		// The try covers both call forms, so the catch chain below serves them both.
		try {
			if (useNewInvoke) {
				// The long is the per-method hash that the remote reference uses to pick the
				// target method. It has to match the server's hash for this exact signature.
				ref.invoke(this, $method_removeUserAttribute_119,
						new Object[] { attributeName }, 8882137528149707820L);
			} else {
				// Index 119 must match this method's position in the operation table. The long is
				// shared by every method in this class, and the server checks it against its own
				// interface hash.
				RemoteCall remoteCall = ref.newCall(this, operations, 119,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					// A Map, List or other argument that cannot be serialized fails here with an
					// IOException. That failure surfaces as MarshalException before anything is
					// sent.
					objOut.writeObject(attributeName);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				// Releases the call only after invoke returns normally. A void method reads no
				// result, so nothing else is needed between the two steps.
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			// The catch order matters. RuntimeException, RemoteException and ServiceException are
			// rethrown as they are. Any other checked exception, which the signature cannot
			// declare, reaches the caller wrapped in UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 120. Takes no arguments and returns no result.
	 */
	public void rollback() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// A method with no parameters passes null instead of an empty argument array.
				ref.invoke(this, $method_rollback_120, null, -2202008398766919932L);
			} else {
				// Index 120, the rollback entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 120,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 121. Two Strings, sent in the same order as addAttribute at 3.
	 */
	public void setAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				// Name and value travel as a pair, in that order. The other call style below
				// writes them in the same order, which is the order the server reads them.
				ref.invoke(this, $method_setAttribute_121, new Object[] { name, value },
						-2458388572954640062L);
			} else {
				// Index 121 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 121,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
					objOut.writeObject(value);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 122. On the stream path the Map is serialized whole.
	 */
	public void setAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setAttributes_122,
						new Object[] { attributeMap }, 8200640145628384533L);
			} else {
				// Index 122, the setAttributes entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 122,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * No ServiceException clause. A ServiceException raised during the call is caught by the
	 * generic branch and arrives wrapped in UnexpectedException.
	 */
	public void setDescription(String description) throws RemoteException {
		// Operation 123. Sends the description String.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setDescription_123,
						new Object[] { description }, 1187524813690193809L);
			} else {
				// Index 123 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 123,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(description);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 124, on FolderInterface. Sends the folder type String.
	 */
	public void setFolderType(String folderType) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setFolderType_124,
						new Object[] { folderType }, -7787676360753664499L);
			} else {
				// Index 124, the setFolderType entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 124,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(folderType);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * IllegalStateException is unchecked, so it comes back through the RuntimeException branch
	 * unchanged. A ServiceException would arrive wrapped in UnexpectedException, because none is
	 * declared here.
	 */
	public void setGUID(String GUID) throws IllegalStateException,
			RemoteException {
		// Operation 125. Sends the GUID String.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setGUID_125, new Object[] { GUID },
						-8022097097633271269L);
			} else {
				// Index 125 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 125,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(GUID);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 126, on MMMetadataInterface. Takes one Map.
	 */
	public void setGeneralProperties(Map property) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setGeneralProperties_126,
						new Object[] { property }, -2076829255794239846L);
			} else {
				// Index 126, the setGeneralProperties entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 126,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 127. On the stream path the keyword List is serialized whole.
	 */
	public void setKeywords(List keywords) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setKeywords_127,
						new Object[] { keywords }, -1309350114524522354L);
			} else {
				// Index 127 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 127,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(keywords);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 128, on MMFolderInterface. Sends name before value.
	 */
	public void setMMAttribute(String name, String value)
			throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMAttribute_128, new Object[] { name, value },
						1997335002187127042L);
			} else {
				// Index 128, the setMMAttribute entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 128,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
					objOut.writeObject(value);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 129, on MMFolderInterface. Takes one Map.
	 */
	public void setMMAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMAttributes_129,
						new Object[] { attributeMap }, -3453512166758049412L);
			} else {
				// Index 129 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 129,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 130, on MMFolderInterface. Takes one Map.
	 */
	public void setMMUserAttributes(Map attributeMap) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setMMUserAttributes_130,
						new Object[] { attributeMap }, -6103154828678073158L);
			} else {
				// Index 130, the setMMUserAttributes entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 130,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(attributeMap);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Like setDescription, this declares only RemoteException. Any other checked exception from
	 * the call is wrapped.
	 */
	public void setName(String name) throws RemoteException {
		// Operation 131. Sends the name String.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setName_131, new Object[] { name },
						1344297395548290975L);
			} else {
				// Index 131 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 131,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(name);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * The argument is sent as given. Nothing in this class checks its format or whether it is
	 * null.
	 */
	public void setOwner(String gUID) throws ServiceException, RemoteException {
		// Operation 132, on MMFolderInterface. The parameter is named gUID.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setOwner_132, new Object[] { gUID },
						-5252102759142200383L);
			} else {
				// Index 132, the setOwner entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 132,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(gUID);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * User is written before permission. Swapping the two writes would pair them wrongly on the
	 * receiving side.
	 */
	public void setPermission(IdentityInterface user,
			PermissionInterface permission) throws ServiceException,
			RemoteException {
		// Operation 133. Sends an identity and a permission.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setPermission_133, new Object[] { user,
						permission }, 3407969378909405818L);
			} else {
				// Index 133 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 133,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(user);
					objOut.writeObject(permission);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 134, on MMFolderInterface. Takes one Map.
	 */
	public void setProperties(Map property) throws RemoteException,
			ServiceException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setProperties_134,
						new Object[] { property }, -4406590306618415332L);
			} else {
				// Index 134, the setProperties entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 134,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 135. On the stream path the remarks List is serialized whole.
	 */
	public void setRemarksList(List remarks) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setRemarksList_135, new Object[] { remarks },
						3751382643998809091L);
			} else {
				// Index 135 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 135,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(remarks);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * The repository object is passed as an argument like any other. With the older call style it
	 * must be serializable, or it fails with MarshalException.
	 */
	public void setRepository(RepositoryInterface repository)
			throws IllegalStateException, RemoteException {
		// Operation 136. It declares IllegalStateException, which is unchecked and passes through
		// the RuntimeException clause.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setRepository_136,
						new Object[] { repository }, -590793409437549854L);
			} else {
				// Index 136, the setRepository entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 136,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(repository);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Operation 137, on MMFolderInterface. Takes one Map.
	 */
	public void setUserProperties(Map property) throws ServiceException,
			RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setUserProperties_137,
						new Object[] { property }, -2239297007928827940L);
			} else {
				// Index 137 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 137,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(property);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * This is the only method here that returns a value. The object read back is cast to
	 * MetadataInterface. A result of another type throws ClassCastException, which reaches the
	 * caller through the RuntimeException branch.
	 */
	public MetadataInterface startTransaction() throws ServiceException,
			RemoteException {
		// Operation 138. Takes no arguments.
		try {
			if (useNewInvoke) {
				Object result = ref.invoke(this, $method_startTransaction_138, null,
						-689457942801763159L);
				return (MetadataInterface) result;
			} else {
				// Index 138, the startTransaction entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 138,
						6954302521428931765L);
				// The result is read only after invoke returns. A remote failure therefore throws
				// before any unmarshalling starts.
				ref.invoke(remoteCall);
				try {
					ObjectInput objIn = remoteCall.getInputStream();
					Object result = objIn.readObject();
					return (MetadataInterface) result;
				} catch (IOException ioe) {
					// An unreadable return stream and a class missing on this side are both
					// reported as UnmarshalException. The cause is kept in each case.
					throw new UnmarshalException("error unmarshalling return", ioe);
				} catch (ClassNotFoundException cnfe) {
					throw new UnmarshalException("error unmarshalling return", cnfe);
				} finally {
					// Done runs on every outcome of reading the result, including unmarshal
					// failures. The call is therefore released even when the return value is lost.
					ref.done(remoteCall);
				}
			}
		} catch (RuntimeException e) {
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
	 * The argument is another metadata object. It is passed by value or by remote reference
	 * according to its own type, not according to anything in this class.
	 */
	public void transactionEvent(MetadataInterface repository)
			throws RemoteException {
		// Operation 139. Declares only RemoteException, so a ServiceException from the call would
		// be wrapped.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_transactionEvent_139,
						new Object[] { repository }, 8887735454357848532L);
			} else {
				// Index 139 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 139,
						6954302521428931765L);
				try {
					ObjectOutput objOut = remoteCall.getOutputStream();
					objOut.writeObject(repository);
				} catch (IOException ioe) {
					throw new MarshalException("error marshalling arguments", ioe);
				}
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/**
	 * Takes no arguments and returns nothing. The server-side effect is observed only through
	 * later calls on this object.
	 */
	public void uncheckout() throws ServiceException, RemoteException {
		// Operation 140. Takes no arguments and returns no result.
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_uncheckout_140, null, -5716341387863267811L);
			} else {
				// Index 140, the uncheckout entry.
				RemoteCall remoteCall = ref.newCall(this, operations, 140,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 141. Takes no arguments and returns no result.
	 */
	public void update() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_update_141, null, 1280084423979775606L);
			} else {
				// Index 141 in operations.
				RemoteCall remoteCall = ref.newCall(this, operations, 141,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
	 * Operation 142, the last entry in operations. Takes no arguments and returns no result.
	 */
	public void version() throws ServiceException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_version_142, null, 8832550225779068552L);
			} else {
				// Index 142, the highest index that any method in this class passes to newCall.
				RemoteCall remoteCall = ref.newCall(this, operations, 142,
						6954302521428931765L);
				ref.invoke(remoteCall);
				ref.done(remoteCall);
			}
		} catch (RuntimeException e) {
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
