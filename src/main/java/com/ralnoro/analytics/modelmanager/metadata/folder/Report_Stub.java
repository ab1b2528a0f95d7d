/*
 * Lets client code use a remote report folder as a local ReportInterface, MMFolderInterface,
 * FolderInterface and MetadataInterface by forwarding each call over Java RMI. Loading the class
 * runs the static initialiser, which loads the declaring interfaces through classForName and looks
 * up one reflective Method per remote operation; if any lookup fails, initialisation aborts and
 * the class cannot be used. Each operation method then packs its arguments into an Object array,
 * boxing primitives, and passes that array, its Method and a fixed long to ref.invoke. The value
 * that comes back is cast or unboxed to the declared return type. Thrown exceptions are sorted by
 * catch clauses: unchecked ones, RemoteException and declared checked types pass through, and any
 * other checked exception is wrapped in UnexpectedException.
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
 * Client-side proxy for a remote report folder. Every public method forwards the call through ref
 * and holds no state of its own beyond that reference. The Method fields are static and shared by
 * all instances.
 */
public final class Report_Stub extends RemoteStub implements ReportInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
  /**
   * Stub instances travel in serialized form. Both ends must agree on this value, or deserialising
   * the stub fails.
   */
  private static final long serialVersionUID = 2L;
  /**
   * One Method per remote operation, each set once in the static initialiser. Overloaded
   * operations get distinct fields because each one carries its own parameter types and hash.
   */
  private static Method methodAdd;
  /**
   * Paired with methodRemoveAccessControl. Both were looked up with AccessControlEntryInterface as
   * their single parameter type, so only the name given to getMethod tells the two lookups apart.
   */
  private static Method methodAddAccessControl;
  private static Method methodAddAssociation;
  private static Method methodAddAttribute;
  private static Method methodAddAttributes;
  private static Method methodAddBinaryAttachment;
  /**
   * Looked up with the primitive Boolean.TYPE as its third parameter type. A lookup using the
   * Boolean wrapper class would ask for a different signature.
   */
  private static Method methodAddBinaryFile;
  private static Method methodAddExtension;
  private static Method methodAddHistory;
  /**
   * methodAddItem takes an existing item. methodAddNewItem, below, takes two Strings and returns
   * an item. Both come from FolderInterface.
   */
  private static Method methodAddItem;
  private static Method methodAddKeyword;
  private static Method methodAddNewItem;
  private static Method methodAddNote;
  private static Method methodAddPermissions;
  private static Method methodAddRemark;
  /**
   * addSubfolder takes a FolderInterface, while methodMakeSubfolder further down takes a name.
   * Each Method reaches a separate remote operation.
   */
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
  private static Method methodGetEntityUrl;
  private static Method methodGetExtensions;
  private static Method methodGetFolderType;
  /**
   * Holds the Method named getGUID. The field spells it Guid, and methodSetGuid likewise holds
   * setGUID.
   */
  private static Method methodGetGuid;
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
  /**
   * methodGetMmAttribute and methodSetMmAttribute hold getMMAttribute and setMMAttribute. The
   * lookups use the capitalised spelling and the field names do not, which is harmless because
   * field names take no part in the lookup.
   */
  private static Method methodGetMmAttribute;
  private static Method methodGetMmAttributes;
  private static Method methodGetMmPath;
  /**
   * Holds the one-argument getMMPath(String). Its sibling methodGetMmPath holds the no-argument
   * form, and both were looked up on MMFolderInterface.
   */
  private static Method methodGetMmPathOf;
  private static Method methodGetMmUserAttributes;
  private static Method methodGetModifyDate;
  private static Method methodGetName;
  private static Method methodGetNote;
  private static Method methodGetNoteAsString;
  private static Method methodGetOwner;
  private static Method methodGetParent;
  private static Method methodGetParentPath;
  private static Method methodGetParents;
  private static Method methodGetPath;
  /**
   * Holds getPath(String) from MetadataInterface, while methodGetPath holds getPath() from
   * FolderInterface.
   */
  private static Method methodGetPathOf;
  private static Method methodGetPathUrl;
  /**
   * Holds getPathUrl(String), while methodGetPathUrl holds the no-argument form. Both were looked
   * up on MetadataInterface.
   */
  private static Method methodGetPathUrlOf;
  private static Method methodGetPaths;
  private static Method methodGetPermission;
  private static Method methodGetPermissions;
  /**
   * Holds the two-argument getPermissions, whose second parameter is a String array.
   * methodGetPermissions holds the one-argument form.
   */
  private static Method methodGetPermissionsWithNames;
  private static Method methodGetPreviousVersionNames;
  private static Method methodGetProperties;
  private static Method methodGetPropertyTemplateName;
  private static Method methodGetRemarksList;
  private static Method methodGetReportMacroVariables;
  private static Method methodGetReports;
  private static Method methodGetReposId;
  private static Method methodGetReposKey;
  private static Method methodGetRepository;
  private static Method methodGetRepositoryEntity;
  private static Method methodGetSubfolder;
  private static Method methodGetSubfolders;
  /**
   * Holds getSubfolders(boolean) from MMFolderInterface. methodGetSubfolders holds getSubfolders()
   * from FolderInterface.
   */
  private static Method methodGetSubfoldersWithFlag;
  private static Method methodGetTextAttachment;
  private static Method methodGetTextFile;
  private static Method methodGetTrackingId;
  private static Method methodGetType;
  private static Method methodGetUserProperties;
  /**
   * methodGetVersion holds getVersion(String). methodVersion, near the end of this list, holds the
   * no-argument version(), which is a separate operation.
   */
  private static Method methodGetVersion;
  private static Method methodIsAuthorized;
  private static Method methodIsLoggingEnabled;
  private static Method methodLogMessage;
  private static Method methodMakeSubfolder;
  private static Method methodMapNameToFilesystem;
  private static Method methodMapUrlToFilesystem;
  private static Method methodMoveTo;
  /**
   * Used by newServiceObject, which returns the invoke result without a cast.
   */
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
  private static Method methodSetGuid;
  private static Method methodSetGeneralProperties;
  private static Method methodSetKeywords;
  private static Method methodSetMmAttribute;
  private static Method methodSetMmAttributes;
  private static Method methodSetMmUserAttributes;
  private static Method methodSetName;
  private static Method methodSetOwner;
  private static Method methodSetPermission;
  private static Method methodSetProperties;
  private static Method methodSetRemarksList;
  private static Method methodSetRepository;
  private static Method methodSetUserProperties;
  private static Method methodStartTransaction;
  /**
   * Used by transactionEvent. methodAddTransactionListener was looked up with the same
   * MetadataInterface parameter type but a different name.
   */
  private static Method methodTransactionEvent;
  private static Method methodUncheckout;
  private static Method methodUpdate;
  private static Method methodVersion;
  /**
   * These Class fields stay null until a lookup in the static initialiser first needs them. After
   * that, the same Class object is reused for every later lookup.
   */
  static Class metadataInterfaceClass;
  /**
   * Used only by the addAccessControl and removeAccessControl lookups. These Class fields have no
   * access modifier, so other classes in the same package can reach them, but within this class
   * only the static initialiser reads or writes them.
   */
  static Class accessControlEntryInterfaceClass;
  /**
   * Declaring interface of the model-manager folder operations, such as attachments, history,
   * notes and user attributes. The addAssociation lookup is the first to need it and loads it.
   */
  static Class mmFolderInterfaceClass;
  /**
   * The addAttribute lookup is the first to need a String parameter, so it loads this field. That
   * line evaluates the conditional twice: the first pass loads the class and the second reuses the
   * field.
   */
  static Class stringClass;
  /**
   * Holds the raw java.util.Map. Reflection compares erased parameter types, so it matches a Map
   * parameter whatever its type arguments.
   */
  static Class mapClass;
  /**
   * Needed only by the addBinaryAttachment and addBinaryFile lookups.
   */
  static Class inputStreamAdapterClass;
  /**
   * Declaring interface of the plain folder operations such as items and subfolders. It is also a
   * parameter type for addSubfolder, copyTo and moveTo.
   */
  static Class folderInterfaceClass;
  /**
   * Holds the raw java.util.List. It is the parameter type for the permission lists, the
   * attribute-name list, the keyword list and the remarks list.
   */
  static Class listClass;
  /**
   * Used only by the addRemark lookup. setRemarksList is looked up with List instead.
   */
  static Class remarksInterfaceClass;
  /**
   * Needed only by the addTextAttachment and addTextFile lookups.
   */
  static Class readerAdapterClass;
  /**
   * Declaring interface of getComparator, getGeneralProperties and setGeneralProperties. No other
   * lookup reads this field.
   */
  static Class mmMetadataInterfaceClass;
  /**
   * Holds Class itself. It is the parameter type for the Class argument of getItemByClass and
   * getItemsByClass.
   */
  static Class classClass;
  /**
   * Used by the lookups of getPermission, both getPermissions overloads and setPermission.
   */
  static Class identityInterfaceClass;
  /**
   * Used as a parameter type by the getPermission and setPermission lookups.
   */
  static Class permissionInterfaceClass;
  /**
   * Holds the String array class. Only the two-argument getPermissions lookup needs it.
   */
  static Class stringArrayClass;
  /**
   * Declaring interface of getReportMacroVariables and getReports, the only two lookups that read
   * this field.
   */
  static Class reportInterfaceClass;
  /**
   * Needed only for the last parameter of the logMessage lookup.
   */
  static Class throwableClass;
  /**
   * Needed only by the setRepository lookup.
   */
  static Class repositoryInterfaceClass;

  static {
    // Only NoSuchMethodException is caught below. A NoClassDefFoundError from classForName, or a
    // SecurityException from getMethod, leaves this block as it is. The runtime then wraps the
    // unchecked SecurityException in ExceptionInInitializerError, while the Error propagates
    // unwrapped.
    try {
      // Every Method object is resolved once, here at class load, from the interface that declares
      // it. The name and the parameter classes must match that interface exactly, or
      // initialisation fails. Each Class field is loaded the first time a lookup needs it and
      // reused after that, so the order of these lines does not matter.
      methodAdd = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add");
      // Worked order: the line above has already set metadataInterfaceClass, so the receiver takes
      // the cached branch. accessControlEntryInterfaceClass is still null at this point, so it is
      // loaded here for the parameter array.
      methodAddAccessControl = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { (accessControlEntryInterfaceClass != null) ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // First lookup that needs MMFolderInterface, so that interface is loaded here. The parameter
      // type, MetadataInterface, comes from the cache.
      methodAddAssociation = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // The Class array fixes both the number and the order of parameters. Two String entries
      // select the two-argument addAttribute, and a lookup with one entry would ask for a
      // different signature.
      methodAddAttribute = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Takes a single Map parameter. addAttributes and setAttributes share this parameter list
      // and differ only by name.
      methodAddAttributes = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      // The parameter order InputStreamAdapter, String, Map must match the order in which
      // addBinaryAttachment places its values in the argument array.
      methodAddBinaryAttachment = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { (inputStreamAdapterClass != null) ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      // Boolean.TYPE is the Class object for primitive boolean. The flag is boxed later for the
      // argument array, but the Method describes the primitive parameter that the interface
      // declares.
      methodAddBinaryFile = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { (inputStreamAdapterClass != null) ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE });
      // Three String entries, so the extension name, the value and the description cannot be told
      // apart by type.
      methodAddExtension = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // addHistory is looked up on MMFolderInterface and takes two String parameters.
      methodAddHistory = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // addItem belongs to FolderInterface but takes a MetadataInterface, so this line reads two
      // different cached Class fields.
      methodAddItem = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // addKeyword and removeKeyword both take one String and are both looked up on
      // MetadataInterface.
      methodAddKeyword = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // addNewItem returns an item, but getMethod matches on the name and parameter types only.
      // The return type plays no part in the lookup.
      methodAddNewItem = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodAddNote = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Two List entries. removePermissions is looked up with the same parameter list.
      methodAddPermissions = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { (listClass != null) ? listClass : (listClass = classForName("java.util.List")), (listClass != null) ? listClass : (listClass = classForName("java.util.List")) });
      methodAddRemark = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { (remarksInterfaceClass != null) ? remarksInterfaceClass : (remarksInterfaceClass = classForName("com.ralnoro.services.information.metadata.RemarksInterface")) });
      // FolderInterface is both the declaring interface and the single parameter type. Java
      // evaluates the receiver expression first, so the parameter expression finds the field
      // already set.
      methodAddSubfolder = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { (folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
      // Same parameter order as addBinaryAttachment, with ReaderAdapter in the first position.
      methodAddTextAttachment = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { (readerAdapterClass != null) ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      // Same shape as addBinaryFile, with ReaderAdapter first and primitive boolean last.
      methodAddTextFile = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { (readerAdapterClass != null) ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE });
      // MetadataInterface is both the receiver and the parameter type, and one cached field serves
      // both expressions.
      methodAddTransactionListener = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // getMethod takes its parameter types as varargs, so passing only the name asks for the
      // zero-parameter checkin.
      methodCheckin = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin");
      methodCheckout = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout");
      methodCommit = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit");
      // copyTo takes the target folder first and the name second. The lookup order and the
      // argument array built in copyTo must agree.
      methodCopyTo = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { (folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // delete, like checkin, has no parameters and is found by its name alone.
      methodDelete = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete");
      methodDeleteAttribute = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodDeleteAttributes = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { (listClass != null) ? listClass : (listClass = classForName("java.util.List")) });
      // deleteItem, removeItem and addItem all take one MetadataInterface and differ only by name.
      methodDeleteItem = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // deleteSubfolder and removeSubfolder each take one String.
      methodDeleteSubfolder = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // findParentLifecycle, findParentProject and findParentVersion take no parameters and are
      // looked up on MMFolderInterface. Their differing return types play no part in the lookups.
      methodFindParentLifecycle = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle");
      methodFindParentProject = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject");
      methodFindParentVersion = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion");
      methodGetAccessControls = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls");
      // getAssociatedObjects takes one String. It is looked up on MMFolderInterface, like
      // addAssociation and removeAssociation.
      methodGetAssociatedObjects = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // getAttachmentContent, getBinaryAttachment, getBinaryFile, getContent, getTextAttachment
      // and getTextFile each take one String and are looked up on MMFolderInterface.
      methodGetAttachmentContent = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetAttribute = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetAttributes = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes");
      methodGetBinaryAttachment = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetBinaryFile = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // getComparator is resolved on MMMetadataInterface, so that class must be loadable when this
      // stub initialises, or class initialisation fails.
      methodGetComparator = ((mmMetadataInterfaceClass != null) ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator");
      methodGetContent = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Boolean.TYPE again, because getContentItems declares a primitive boolean parameter.
      methodGetContentItems = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      methodGetCreateDate = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate");
      methodGetDescription = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription");
      methodGetEntityKey = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey");
      // The looked-up name must match the interface spelling exactly. The field name only has to
      // be unique and plays no part in the lookup.
      methodGetEntityUrl = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL");
      methodGetExtensions = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions");
      // getFolderType is looked up on FolderInterface, as is setFolderType further down.
      methodGetFolderType = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType");
      // The lookup uses the capitalised name getGUID.
      methodGetGuid = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID");
      // getGeneralProperties and setGeneralProperties are both resolved on MMMetadataInterface.
      methodGetGeneralProperties = ((mmMetadataInterfaceClass != null) ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties");
      // getHistory and getHistoryAsString take no parameters, so their names alone select them.
      methodGetHistory = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory");
      methodGetHistoryAsString = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString");
      methodGetIdentities = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities");
      // getItem takes one String. getItemByClass and getItemByType, below, add a second parameter.
      methodGetItem = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Class.class is loaded here through classForName by the name java.lang.Class and cached for
      // the getItemsByClass lookup.
      methodGetItemByClass = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (classClass != null) ? classClass : (classClass = classForName("java.lang.Class")) });
      methodGetItemByType = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetItems = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems");
      methodGetItemsByClass = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { (classClass != null) ? classClass : (classClass = classForName("java.lang.Class")) });
      methodGetItemsByType = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetKeywords = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords");
      // The lookup names spell MM in capitals, as in getMMAttribute. The field names differ, and
      // only the looked-up name has to match the interface.
      methodGetMmAttribute = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetMmAttributes = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes");
      methodGetMmPath = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath");
      // Same name as the line above but with one String parameter, so getMethod returns the other
      // overload.
      methodGetMmPathOf = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetMmUserAttributes = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes");
      methodGetModifyDate = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate");
      methodGetName = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName");
      methodGetNote = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote");
      methodGetNoteAsString = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString");
      methodGetOwner = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner");
      // getParent is looked up on FolderInterface, while getParents is looked up on
      // MetadataInterface.
      methodGetParent = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent");
      // getParentPath takes one String.
      methodGetParentPath = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetParents = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents");
      methodGetPath = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath");
      methodGetPathOf = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // getPathUrl with no parameters and getPathUrl with one String are both looked up on
      // MetadataInterface.
      methodGetPathUrl = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl");
      methodGetPathUrlOf = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetPaths = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // getPermission takes an IdentityInterface and then a PermissionInterface. This is the first
      // lookup that needs either type, so both Class fields are loaded here.
      methodGetPermission = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { (identityInterfaceClass != null) ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), (permissionInterfaceClass != null) ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
      // A single IdentityInterface parameter selects the one-argument getPermissions.
      methodGetPermissions = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (identityInterfaceClass != null) ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // Array classes must be loaded by their binary name, here the String array form, because
      // Class.forName does not accept the source form.
      methodGetPermissionsWithNames = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { (identityInterfaceClass != null) ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;")) });
      methodGetPreviousVersionNames = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames");
      // getProperties and setProperties are looked up on MMFolderInterface, as are
      // getUserProperties and setUserProperties.
      methodGetProperties = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties");
      methodGetPropertyTemplateName = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName");
      methodGetRemarksList = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList");
      // The two report-specific operations are resolved on ReportInterface. All other lookups use
      // the folder and metadata interfaces.
      methodGetReportMacroVariables = ((reportInterfaceClass != null) ? reportInterfaceClass : (reportInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface"))).getMethod("getReportMacroVariables");
      methodGetReports = ((reportInterfaceClass != null) ? reportInterfaceClass : (reportInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface"))).getMethod("getReports");
      // getReposId and getReposKey take no parameters.
      methodGetReposId = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId");
      methodGetReposKey = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey");
      methodGetRepository = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository");
      methodGetRepositoryEntity = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity");
      // getSubfolder takes one String. The two getSubfolders overloads follow.
      methodGetSubfolder = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetSubfolders = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders");
      // The boolean overload of getSubfolders is declared on MMFolderInterface, while the
      // no-argument one is declared on FolderInterface. Each needs its own Method field.
      methodGetSubfoldersWithFlag = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      methodGetTextAttachment = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodGetTextFile = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // getTrackingId returns a primitive int, but that return type plays no part in the lookup.
      methodGetTrackingId = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId");
      methodGetType = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType");
      methodGetUserProperties = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties");
      // getVersion takes one String, while version, looked up last, takes none.
      methodGetVersion = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // isAuthorized takes one String.
      methodIsAuthorized = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Integer.TYPE is the Class object for primitive int. isLoggingEnabled declares an int
      // followed by a String.
      methodIsLoggingEnabled = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // Four parameter types in order: primitive int, two Strings, and Throwable. logMessage
      // places its values in the argument array in the same order.
      methodLogMessage = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (throwableClass != null) ? throwableClass : (throwableClass = classForName("java.lang.Throwable")) });
      methodMakeSubfolder = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // mapNameToFilesystem and mapUrlToFilesystem share the parameter list int, String, String.
      methodMapNameToFilesystem = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodMapUrlToFilesystem = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // moveTo takes only the target folder, unlike copyTo, which also takes a name.
      methodMoveTo = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { (folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
      methodNewServiceObject = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject");
      methodRefresh = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh");
      methodRemoveAccessControl = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { (accessControlEntryInterfaceClass != null) ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      methodRemoveAssociation = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      methodRemoveExtension = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodRemoveItem = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      methodRemoveKeyword = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodRemovePermissions = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { (listClass != null) ? listClass : (listClass = classForName("java.util.List")), (listClass != null) ? listClass : (listClass = classForName("java.util.List")) });
      methodRemoveSubfolder = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // removeUserAttribute is looked up on MMFolderInterface and takes one String.
      methodRemoveUserAttribute = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodRollback = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback");
      // setAttribute and addAttribute share the parameter list String, String.
      methodSetAttribute = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodSetAttributes = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      methodSetDescription = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodSetFolderType = ((folderInterfaceClass != null) ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // The lookup uses setGUID in capitals.
      methodSetGuid = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // An earlier lookup has already set the MMMetadataInterface Class field, so this line reads
      // it from the cache.
      methodSetGeneralProperties = ((mmMetadataInterfaceClass != null) ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      methodSetKeywords = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { (listClass != null) ? listClass : (listClass = classForName("java.util.List")) });
      methodSetMmAttribute = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")), (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodSetMmAttributes = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      methodSetMmUserAttributes = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      methodSetName = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      methodSetOwner = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String")) });
      // setPermission has the same parameter list as getPermission.
      methodSetPermission = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { (identityInterfaceClass != null) ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), (permissionInterfaceClass != null) ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
      methodSetProperties = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      methodSetRemarksList = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { (listClass != null) ? listClass : (listClass = classForName("java.util.List")) });
      methodSetRepository = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { (repositoryInterfaceClass != null) ? repositoryInterfaceClass : (repositoryInterfaceClass = classForName("com.ralnoro.services.information.RepositoryInterface")) });
      methodSetUserProperties = ((mmFolderInterfaceClass != null) ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { (mapClass != null) ? mapClass : (mapClass = classForName("java.util.Map")) });
      // startTransaction takes no parameters. The stub method built on it returns a
      // MetadataInterface.
      methodStartTransaction = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction");
      // transactionEvent takes one MetadataInterface, like addTransactionListener.
      methodTransactionEvent = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { (metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      methodUncheckout = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout");
      methodUpdate = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update");
      // Last lookup. Once this line succeeds, all Method fields are set, and that happens before
      // any instance method can run.
      methodVersion = ((metadataInterfaceClass != null) ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version");
    } catch (NoSuchMethodException e) {
      // The NoSuchMethodException is not attached, so the error carries only this fixed message,
      // and the failing name has to be found by checking each lookup against its interface.
      // Because it is an Error, it leaves the initialiser unwrapped, and any later attempt to use
      // the class fails with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }
  
  /**
   * The RemoteRef carries the remote object's identity and its transport. RemoteStub keeps it in
   * the ref field, which every method below uses.
   */
  public Report_Stub(RemoteRef ref) { super(ref); }
  
  /**
   * There are no parameters, so the argument array passed to invoke is null rather than an empty
   * array. methodAdd was looked up with zero parameter types, and the two agree.
   */
  public void add() throws ServiceException, RemoteException {
    // The try covers only the invoke call. The catch clauses below sort whatever invoke throws
    // into the types this method may throw.
    try {
      // The long argument identifies this method to the server side and is tied to its name and
      // parameter types. If the signature of add ever changes, this value must change with it, or
      // the server will not find a matching method.
      this.ref.invoke((Remote)this, methodAdd, (Object[])null, 7442693827464960371L);
      // invoke returns an Object, which this void operation ignores. Reaching this line means the
      // remote call finished without an exception.
      return;
    } catch (RuntimeException runtimeException) {
      // RuntimeException is caught first. Unchecked failures from the ref or the server therefore
      // keep their own type instead of falling into the Exception clause below and being wrapped.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      // RemoteException is rethrown as it is. ServiceException cannot be a subtype of it, or the
      // ServiceException clause below would be unreachable and would not compile.
      throw remoteException;
    } catch (ServiceException serviceException) {
      // Rethrown unwrapped because add declares it. This clause must stay above the Exception
      // clause, since a catch for a subtype placed after catch (Exception) is a compile-time
      // error.
      throw serviceException;
    } catch (Exception exception) {
      // Any other checked exception cannot be thrown directly from here, so it is wrapped, with
      // the original kept as the detail. UnexpectedException extends RemoteException, so a caller
      // that handles RemoteException still receives it. Errors are not caught by any clause and
      // pass out unchanged.
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The entry is the single argument. Whether it is marshalled as a copy or as a remote reference
   * depends on the entry's own type, and RMI decides that.
   */
  public void addAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
    try {
      // A null entry goes into the array as null. Nothing on this side checks it, so any rejection
      // has to come from the server.
      this.ref.invoke((Remote)this, methodAddAccessControl, new Object[] { entry }, -1959013048160515739L);
      return;
    } catch (RuntimeException runtimeException) {
      // Any unchecked exception from invoke, such as one thrown on the server, leaves here with
      // its original type.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one MetadataInterface. addAssociation and removeAssociation take the same argument type
   * but use their own Methods and hashes, so swapping the two fields would reverse the operation
   * with no error on this side.
   */
  public void addAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddAssociation, new Object[] { obj }, 2885151860097553276L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two strings are sent in declared order. Swapping them silently exchanges the key and the
   * value on the server.
   */
  public void addAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      // Example: addAttribute(n, v) builds the two-element array {n, v}. Index 0 matches the first
      // String parameter of methodAddAttribute and index 1 the second.
      this.ref.invoke((Remote)this, methodAddAttribute, new Object[] { name, value }, 761079132610767109L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      // The wrapper keeps the server's exception as its detail, so a caller can still reach the
      // original through UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The Map goes out as one raw argument, so nothing here checks its keys or values. An entry that
   * cannot be marshalled makes invoke throw.
   */
  public void addAttributes(Map attributes) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddAttributes, new Object[] { attributes }, 7593328259419364732L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The adapter, the name and the map are sent as arguments in this order.
   * ItemAlreadyExistsException is declared but has no catch clause of its own, so it is rethrown
   * unwrapped only if it is a subtype of one of the caught types; otherwise it arrives as
   * UnexpectedException.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // The three values go in the order in, name, userProperties, which is the order of the Class
      // array used to look up methodAddBinaryAttachment.
      Object result = this.ref.invoke((Remote)this, methodAddBinaryAttachment, new Object[] { in, name, userProperties }, 4106001021889715555L);
      // If the server returns some other type, the cast throws ClassCastException, which passes
      // through the RuntimeException clause unwrapped. A null result is returned as null.
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The boolean flag is boxed, as in every method that takes a primitive.
   * ItemAlreadyExistsException is handled as described for addBinaryAttachment.
   */
  public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    // Example: addBinaryFile(in, name, false) sends {in, name, a Boolean holding false}, three
    // elements for the three parameter types looked up at class load.
    try {
      // invoke takes an Object array, so the boolean flag is boxed. The array must follow the
      // declared parameter order, because values are matched to the Method's parameter types by
      // position.
      Object result = this.ref.invoke((Remote)this, methodAddBinaryFile, new Object[] { in, name, new Boolean(overwrite) }, -2106243489415381816L);
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The three strings are sent in declared order. All three share one parameter type, so a mix-up
   * compiles and runs without complaint.
   */
  public void addExtension(String extensionName, String value, String description) throws ServiceException, RemoteException {
    // A null in any of the three positions is still placed in the array, so the array keeps its
    // length of three and each value keeps its position.
    try {
      this.ref.invoke((Remote)this, methodAddExtension, new Object[] { extensionName, value, description }, -8576251689251054743L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two strings are sent in declared order.
   */
  public void addHistory(String action, String description) throws ServiceException, RemoteException {
    try {
      // The action and description form a two-element array for methodAddHistory, which was looked
      // up on MMFolderInterface.
      this.ref.invoke((Remote)this, methodAddHistory, new Object[] { action, description }, 1291587196713431389L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      // A checked exception that addHistory does not declare, raised for this call, is wrapped
      // here.
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Looked up on FolderInterface. addItem, deleteItem and removeItem each send one
   * MetadataInterface, so only their Methods and hashes tell the server which operation is meant.
   */
  public void addItem(MetadataInterface item) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddItem, new Object[] { item }, 1318004444555907147L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The keyword is sent as a one-element array. setKeywords sends a whole List through its own
   * Method instead.
   */
  public void addKeyword(String keyword) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddKeyword, new Object[] { keyword }, 4441610229541387665L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two strings are sent in declared order. Swapping them would send them to the wrong
   * parameters without any error here.
   */
  public MetadataInterface addNewItem(String name, String type) throws ServiceException, RemoteException {
    try {
      // The name and the type are sent, and whatever item the server returns is cast on the next
      // line.
      Object result = this.ref.invoke((Remote)this, methodAddNewItem, new Object[] { name, type }, -4082275052932016335L);
      // A result that does not implement MetadataInterface fails this cast with
      // ClassCastException, which leaves through the first catch clause.
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on MMFolderInterface, with the note String as the single argument. getNote and
   * getNoteAsString read notes back through separate Methods.
   */
  public void addNote(String note) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddNote, new Object[] { note }, 7712534430750563219L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two lists are sent in declared order. Nothing here checks what they contain.
   */
  public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
    try {
      // Example: addPermissions(ids, perms) sends {ids, perms}. Both are raw List values, so
      // passing them in swapped order compiles and is sent as it is.
      this.ref.invoke((Remote)this, methodAddPermissions, new Object[] { identities, permissions }, 4266949707165814556L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one RemarksInterface. This is the one operation looked up with that parameter type;
   * setRemarksList sends a List instead.
   */
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddRemark, new Object[] { remark }, 1300461909816599354L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Takes an existing FolderInterface and returns nothing, while makeSubfolder takes a name and
   * returns a folder. Each has its own Method from FolderInterface.
   */
  public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodAddSubfolder, new Object[] { folder }, -2299804324852573816L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Same shape as addBinaryAttachment, except that the content is sent through a ReaderAdapter.
   */
  public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // The ReaderAdapter, the name and the map go out in this order, matching the Class array
      // used for methodAddTextAttachment.
      Object result = this.ref.invoke((Remote)this, methodAddTextAttachment, new Object[] { in, name, userProperties }, 7153395595760515994L);
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same shape as addBinaryFile, except that the content is sent through a ReaderAdapter, and the
   * flag is boxed.
   */
  public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite) throws ServiceException, ItemAlreadyExistsException, RemoteException {
    try {
      // A new Boolean is built on each call from the overwrite flag. Only its value matters when
      // it is matched to the primitive boolean parameter.
      Object result = this.ref.invoke((Remote)this, methodAddTextFile, new Object[] { in, name, new Boolean(overwrite) }, 6254390870076034583L);
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so a ServiceException or any other checked exception raised
   * remotely reaches the caller as UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener) throws RemoteException {
    try {
      // The listener is declared as MetadataInterface, the same interface this stub implements. It
      // goes into the array and is sent like any other argument.
      this.ref.invoke((Remote)this, methodAddTransactionListener, new Object[] { listener }, -6511777332369908940L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * checkin, checkout and uncheckout send no arguments. Only their Methods and hashes tell them
   * apart, so each field must keep its own lookup.
   */
  public void checkin() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodCheckin, (Object[])null, -8833240841754761330L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Same shape as checkin: a null argument array, a void result, and ServiceException rethrown
   * unwrapped.
   */
  public void checkout() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodCheckout, (Object[])null, 6153307880765361497L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError so the lookups can sit inside
   * expressions in the static initialiser. Because it is an Error, it escapes the
   * NoSuchMethodException clause below and aborts class initialisation directly.
   */
  static Class classForName(String className) {
    try {
      // The one-argument Class.forName uses the loader that defined this stub class and also
      // initialises the named class, so loading an interface here can run its static initialisers.
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      // Only the message of the ClassNotFoundException is carried into the new error. The original
      // exception is not attached as its cause.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
  
  /**
   * Sends no arguments. commit and rollback have the same shape here and differ only in their
   * Method fields and hashes.
   */
  public void commit() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodCommit, (Object[])null, 8461082169793485964L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The target folder and the name are sent in parameter order. The copied item is returned after
   * a cast.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
    try {
      // Example: copyTo(target, newName) sends {target, newName}. The folder must come first to
      // match the FolderInterface, String order looked up at class load.
      Object result = this.ref.invoke((Remote)this, methodCopyTo, new Object[] { folder, name }, -8693026299199155888L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The operation acts on the remote object behind ref, and the stub itself has no
   * state to clear afterwards.
   */
  public void delete() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodDelete, (Object[])null, 5524676105212060426L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one name. deleteAttributes sends a List of names through its own Method and hash.
   */
  public void deleteAttribute(String name) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodDeleteAttribute, new Object[] { name }, -7430859456983296692L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The List is a single element of the argument array, not spread into it, so the array length is
   * one whatever the list holds.
   */
  public void deleteAttributes(List names) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodDeleteAttributes, new Object[] { names }, 5911159917882062437L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one MetadataInterface. removeItem has the same signature apart from its name.
   */
  public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodDeleteItem, new Object[] { item }, -237655255180519283L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one String name, like removeSubfolder. Swapping the two Method fields would call the
   * other operation with no error on this side.
   */
  public void deleteSubfolder(String name) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodDeleteSubfolder, new Object[] { name }, 6688590737044009946L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * No arguments. The result is cast to LifecycleInterface, and a null result passes the cast and
   * is returned as null.
   */
  public LifecycleInterface findParentLifecycle() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodFindParentLifecycle, (Object[])null, 7437220525979490569L);
      return (LifecycleInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same shape as findParentLifecycle, with the result cast to ProjectInterface.
   */
  public ProjectInterface findParentProject() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodFindParentProject, (Object[])null, -5669489369252394491L);
      return (ProjectInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same shape again, with the result cast to VersionInterface.
   */
  public VersionInterface findParentVersion() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodFindParentVersion, (Object[])null, 365826195154797513L);
      return (VersionInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The List comes back raw, so its element types are not checked here. A caller that casts the
   * elements can still fail later with ClassCastException.
   */
  public List getAccessControls() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetAccessControls, (Object[])null, 2025869076689622458L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one String. The returned List is raw, like the other list results in this class.
   */
  public List getAssociatedObjects(String type) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetAssociatedObjects, new Object[] { type }, -8148529290345755162L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * FileNotFoundException is declared, so it is rethrown as it is. It and RemoteException both
   * extend IOException but neither extends the other, so their relative order is free. Both must
   * still come before the Exception clause.
   */
  public ContentInterface getAttachmentContent(String filename) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      // filename is the single argument. The result is cast to ContentInterface, so a value that
      // does not implement it fails with ClassCastException, which leaves through the first
      // clause.
      Object result = this.ref.invoke((Remote)this, methodGetAttachmentContent, new Object[] { filename }, -1960948503673154861L);
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      // Rethrowing a checked exception needs it in the throws clause, so removing
      // FileNotFoundException there would also mean removing this clause; such an exception would
      // then be wrapped.
      throw fileNotFoundException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the server's String unchanged. A null is passed back as null and is not turned into an
   * empty value.
   */
  public String getAttribute(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetAttribute, new Object[] { name }, 2963675235010960570L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The attribute Map comes back raw, and nothing here checks its contents.
   */
  public Map getAttributes() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetAttributes, (Object[])null, 763275660637133954L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The stream arrives as the server's return value. FileNotFoundException is declared and
   * rethrown unwrapped.
   */
  public InputStream getBinaryAttachment(String filename) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      // Whatever the server returns must be an InputStream on this side, or the cast below throws
      // ClassCastException, which leaves unwrapped.
      Object result = this.ref.invoke((Remote)this, methodGetBinaryAttachment, new Object[] { filename }, -4434508598421637295L);
      return (InputStream)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      throw fileNotFoundException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same handling as getBinaryAttachment. A null result is returned as null.
   */
  public InputStream getBinaryFile(String filename) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      // The filename goes out as a one-element array, the same form as in getBinaryAttachment, but
      // with methodGetBinaryFile and its own hash.
      Object result = this.ref.invoke((Remote)this, methodGetBinaryFile, new Object[] { filename }, 827945639094940671L);
      return (InputStream)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      // Rethrown as it is because getBinaryFile declares it. Without this clause it would reach
      // the Exception clause and be wrapped.
      throw fileNotFoundException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so a checked failure from the server arrives as
   * UnexpectedException. The result is cast to Comparator, and a null result is returned as null.
   */
  public Comparator getComparator() throws RemoteException {
    try {
      // Looked up on MMMetadataInterface, not on one of the folder interfaces. With the raw
      // Comparator type, the caller has to know which element type it compares.
      Object result = this.ref.invoke((Remote)this, methodGetComparator, (Object[])null, -2334929987352635315L);
      return (Comparator)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * FileNotFoundException is declared and rethrown unwrapped.
   */
  public ContentInterface getContent(String filename) throws ServiceException, FileNotFoundException, RemoteException {
    try {
      // A one-element array with the filename, sent with methodGetContent. The result is cast to
      // ContentInterface, as in getAttachmentContent.
      Object result = this.ref.invoke((Remote)this, methodGetContent, new Object[] { filename }, 2866950258644469729L);
      return (ContentInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      throw fileNotFoundException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The flag is boxed before the call. The result is cast to List, and a null result is returned
   * as null.
   */
  public List getContentItems(boolean recursive) throws ServiceException, RemoteException {
    try {
      // Example: getContentItems(true) sends an array of length one holding a Boolean with value
      // true, matched to the primitive boolean parameter looked up at class load.
      Object result = this.ref.invoke((Remote)this, methodGetContentItems, new Object[] { new Boolean(recursive) }, -7352497924146843144L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The result is cast to java.util.Date, and a null result is returned as null.
   */
  public Date getCreateDate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetCreateDate, (Object[])null, 8951706297049082161L);
      return (Date)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared here, so a ServiceException raised on the server reaches the
   * caller wrapped in UnexpectedException.
   */
  public String getDescription() throws RemoteException {
    try {
      // No arguments, so the array is null. The description String is returned as the server sent
      // it.
      Object result = this.ref.invoke((Remote)this, methodGetDescription, (Object[])null, 6422245352532609268L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * IllegalStateException is unchecked, so it leaves through the RuntimeException clause without
   * being wrapped. Listing it in the throws clause does not affect the catch order.
   */
  public String getEntityKey() throws ServiceException, IllegalStateException, RemoteException {
    try {
      // No arguments. The result is cast to String, and a null result stays null.
      Object result = this.ref.invoke((Remote)this, methodGetEntityKey, (Object[])null, -4451258846044427579L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The Method field is spelled differently from the remote name, and only the remote name is used
   * in the lookup.
   */
  public String getEntityURL() throws ServiceException, RemoteException {
    try {
      // methodGetEntityUrl is the field, and the hash on this line belongs to getEntityURL. If
      // either changes, the two must change together.
      Object result = this.ref.invoke((Remote)this, methodGetEntityUrl, (Object[])null, -7922427105319074282L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The extension list comes back raw. addExtension and removeExtension use separate Methods and
   * hashes.
   */
  public List getExtensions() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetExtensions, (Object[])null, -6484744825045916060L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on FolderInterface together with setFolderType. The type travels as a plain String
   * in both directions.
   */
  public String getFolderType() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetFolderType, (Object[])null, 82485119353721794L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so a ServiceException from the server arrives wrapped.
   */
  public String getGUID() throws RemoteException {
    try {
      // methodGetGuid was looked up by the name getGUID, which matches this method's spelling.
      Object result = this.ref.invoke((Remote)this, methodGetGuid, (Object[])null, 3260985488095191836L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on MMMetadataInterface, like its setter setGeneralProperties. The Map comes back
   * raw.
   */
  public Map getGeneralProperties() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetGeneralProperties, (Object[])null, -7399677858684942998L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * getHistory returns a raw List, while getHistoryAsString returns a String. Which one the server
   * runs follows from the Method and hash sent.
   */
  public List getHistory() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetHistory, (Object[])null, -4171200044995156183L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The result is cast to String, and a null result is returned as null.
   */
  public String getHistoryAsString() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetHistoryAsString, (Object[])null, 6644789292711526358L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments, and the identities come back as a raw List. getPermission and getPermissions
   * take a single IdentityInterface instead.
   */
  public List getIdentities() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetIdentities, (Object[])null, 3284329200960785564L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one String name. getItemByClass and getItemByType add a second argument and use their
   * own Methods and hashes.
   */
  public MetadataInterface getItem(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetItem, new Object[] { name }, 4163538316302492373L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The Class argument is sent with the name in parameter order. The result is cast to
   * MetadataInterface.
   */
  public MetadataInterface getItemByClass(String name, Class type) throws ServiceException, RemoteException {
    try {
      // The Class value is marshalled like any other argument, so the class it names has to be
      // resolvable on the receiving side for the call to go through.
      Object result = this.ref.invoke((Remote)this, methodGetItemByClass, new Object[] { name, type }, 1826641818706392452L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The two strings are sent in declared order.
   */
  public MetadataInterface getItemByType(String name, String type) throws ServiceException, RemoteException {
    try {
      // Example: getItemByType(n, t) sends {n, t}. Both are Strings, so a swapped call reaches the
      // server with the type in the name position.
      Object result = this.ref.invoke((Remote)this, methodGetItemByType, new Object[] { name, type }, -3051022734743352874L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The raw List of items is returned as the server sent it.
   */
  public List getItems() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetItems, (Object[])null, -5479756850677035350L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The Class argument is the only element of the argument array.
   */
  public List getItemsByClass(Class type) throws ServiceException, RemoteException {
    try {
      // The list form of getItemByClass. The result is a raw List rather than a single item.
      Object result = this.ref.invoke((Remote)this, methodGetItemsByClass, new Object[] { type }, -8715157264329806954L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one type String and returns a raw List. getItemByType is the single-item form and also
   * takes a name.
   */
  public List getItemsByType(String type) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetItemsByType, new Object[] { type }, 6864106479745156699L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared. Contrast this with setKeywords, which also rethrows
   * ServiceException unwrapped.
   */
  public List getKeywords() throws RemoteException {
    try {
      // No arguments. The raw List result is cast, and a null result is returned as null.
      Object result = this.ref.invoke((Remote)this, methodGetKeywords, (Object[])null, -232382517811083357L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on MMFolderInterface under the name getMMAttribute. The key is sent as a one-element
   * array.
   */
  public String getMMAttribute(String key) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetMmAttribute, new Object[] { key }, 8535787158898804190L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The MM attribute Map comes back raw. setMMAttributes sends a Map through its own Method.
   */
  public Map getMMAttributes() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetMmAttributes, (Object[])null, 8995795646770976036L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The no-argument overload declares ServiceException, while getMMPath(String) does not.
   */
  public String getMMPath() throws ServiceException, RemoteException {
    try {
      // A null argument array does not select an overload by itself. The Method field and the hash
      // on this line are what mark the no-argument overload.
      Object result = this.ref.invoke((Remote)this, methodGetMmPath, (Object[])null, 7160793460500681065L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * This overload uses methodGetMmPathOf. The no-argument getMMPath uses a separate Method and a
   * separate hash, so swapping the two fields would call the other overload. Only RemoteException
   * is declared, so a ServiceException from the server arrives wrapped.
   */
  public String getMMPath(String name) throws RemoteException {
    try {
      // Example: getMMPath(n) sends {n} with methodGetMmPathOf, while calling getMMPath() instead
      // sends null with methodGetMmPath.
      Object result = this.ref.invoke((Remote)this, methodGetMmPathOf, new Object[] { name }, 2975879766245060420L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The user attribute Map is cast from the result, and setMMUserAttributes sends
   * one back through its own Method.
   */
  public Map getMMUserAttributes() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetMmUserAttributes, (Object[])null, 7167995970191445370L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The result is cast to java.util.Date, as in getCreateDate, but through its own
   * Method and hash.
   */
  public Date getModifyDate() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetModifyDate, (Object[])null, -6340275859991883193L);
      return (Date)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so any checked failure other than RemoteException arrives
   * wrapped.
   */
  public String getName() throws RemoteException {
    try {
      // No arguments. The name String is cast from the result, and a null result stays null.
      Object result = this.ref.invoke((Remote)this, methodGetName, (Object[])null, 6317137956467216454L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * getNote returns a raw List, while getNoteAsString returns a String. Both take no arguments and
   * are told apart by Method and hash.
   */
  public List getNote() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetNote, (Object[])null, 5211786214878768372L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments, and the result is cast to String. addNote sends a note through a Method looked
   * up on the same interface.
   */
  public String getNoteAsString() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetNoteAsString, (Object[])null, -2232222822509168669L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, while setOwner also declares ServiceException, so the two
   * handle a ServiceException from the server differently.
   */
  public String getOwner() throws RemoteException {
    try {
      // No arguments. The owner String is cast from the result.
      Object result = this.ref.invoke((Remote)this, methodGetOwner, (Object[])null, 6336215406482676905L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on FolderInterface and cast to FolderInterface. getParents, looked up on
   * MetadataInterface, returns a raw List instead.
   */
  public FolderInterface getParent() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetParent, (Object[])null, -2900055588143422843L);
      return (FolderInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the user String as the single argument. The path String is cast from the result.
   */
  public String getParentPath(String user) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetParentPath, new Object[] { user }, 7561765735949755548L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The parents come back as a raw List.
   */
  public List getParents() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetParents, (Object[])null, -571488120429575443L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The no-argument getPath is resolved on FolderInterface, while getPath(String) is resolved on
   * MetadataInterface. Each overload keeps its own Method field and its own hash.
   */
  public String getPath() throws RemoteException {
    try {
      // A null argument array together with methodGetPath selects the no-argument overload. Its
      // sibling sends a one-element array with methodGetPathOf.
      Object result = this.ref.invoke((Remote)this, methodGetPath, (Object[])null, -5251162632552855607L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * This overload uses methodGetPathOf, resolved on MetadataInterface.
   */
  public String getPath(String name) throws ServiceException, RemoteException {
    try {
      // Example: getPath(n) sends {n}. The result is cast to String, and a null result is returned
      // as null.
      Object result = this.ref.invoke((Remote)this, methodGetPathOf, new Object[] { name }, -7796083542636641799L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * IllegalStateException is unchecked and passes through unwrapped.
   */
  public PathUrl getPathUrl() throws ServiceException, IllegalStateException, RemoteException {
    try {
      // No arguments. The result is cast to PathUrl, and a null result is returned as null.
      Object result = this.ref.invoke((Remote)this, methodGetPathUrl, (Object[])null, -5852690016123371910L);
      return (PathUrl)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * This overload uses methodGetPathUrlOf, while getPathUrl() uses methodGetPathUrl. Keep the two
   * pairs together.
   */
  public PathUrl getPathUrl(String name) throws ServiceException, IllegalStateException, RemoteException {
    try {
      // Example: getPathUrl(n) sends {n} with methodGetPathUrlOf and its own hash, and the result
      // is cast to PathUrl.
      Object result = this.ref.invoke((Remote)this, methodGetPathUrlOf, new Object[] { name }, 1313704443948581275L);
      return (PathUrl)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one String and returns a raw List of paths. getPath(String) returns a single String
   * instead.
   */
  public List getPaths(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetPaths, new Object[] { name }, 4691299650759510396L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The identity and the permission are sent in declared order. The result is cast to
   * PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      // Example: getPermission(id, p) sends {id, p}. The two parameters have different types, so a
      // swap at the call site would not compile.
      Object result = this.ref.invoke((Remote)this, methodGetPermission, new Object[] { identity, permission }, -3552837499407280324L);
      return (PermissionInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * This one-argument overload uses methodGetPermissions. The two-argument form uses
   * methodGetPermissionsWithNames.
   */
  public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
    try {
      // Sends a one-element array holding the identity. A null identity is sent as null.
      Object result = this.ref.invoke((Remote)this, methodGetPermissions, new Object[] { identity }, -1111078348527248939L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * This overload also sends a String array. Its Method was resolved with the array class, and it
   * is kept in its own field separate from the one-argument form.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
    try {
      // The String array is a single element of the Object array, not spread into it. The array
      // has length two: the identity at index 0 and the names at index 1.
      Object result = this.ref.invoke((Remote)this, methodGetPermissionsWithNames, new Object[] { identity, permissionNames }, 2644692351012011472L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The names come back as a raw List.
   */
  public List getPreviousVersionNames() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetPreviousVersionNames, (Object[])null, 7204703858847556635L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The throws clause lists RemoteException before ServiceException, but only the catch order
   * matters at run time. RemoteException is still caught first here.
   */
  public Map getProperties() throws RemoteException, ServiceException {
    try {
      // No arguments. The properties Map is cast from the result, and setProperties sends a Map
      // through its own Method.
      Object result = this.ref.invoke((Remote)this, methodGetProperties, (Object[])null, -1106738996309419255L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so a ServiceException from the server arrives as
   * UnexpectedException.
   */
  public String getPropertyTemplateName() throws RemoteException {
    try {
      // No arguments. The template name String is cast from the result.
      Object result = this.ref.invoke((Remote)this, methodGetPropertyTemplateName, (Object[])null, -362215203901184215L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments, and the remarks come back as a raw List. addRemark sends one RemarksInterface
   * and setRemarksList sends a List, each through its own Method.
   */
  public List getRemarksList() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetRemarksList, (Object[])null, -2226885436011130726L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Looked up on ReportInterface. It takes no arguments, and the result is cast to String.
   */
  public String getReportMacroVariables() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetReportMacroVariables, (Object[])null, -5889559067488091399L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The other operation looked up on ReportInterface. It returns a raw List.
   */
  public List getReports() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetReports, (Object[])null, -4872015578134506111L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, while getReposKey also rethrows ServiceException unwrapped.
   */
  public String getReposId() throws RemoteException {
    try {
      // No arguments. The id String is cast from the result.
      Object result = this.ref.invoke((Remote)this, methodGetReposId, (Object[])null, -6821354962582609225L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The key String is cast from the result, and ServiceException is declared and
   * rethrown unwrapped.
   */
  public String getReposKey() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetReposKey, (Object[])null, -129831054376263649L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so any other checked failure arrives wrapped.
   */
  public RepositoryInterface getRepository() throws RemoteException {
    try {
      // No arguments. The result is cast to RepositoryInterface, and setRepository sends one back
      // through its own Method.
      Object result = this.ref.invoke((Remote)this, methodGetRepository, (Object[])null, -111660984176700213L);
      return (RepositoryInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declared to return Object, so callers have to test or cast the value themselves.
   */
  public Object getRepositoryEntity() throws RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetRepositoryEntity, (Object[])null, 7600504658432399519L);
      // The result is returned as it is, with no cast, so whatever type the server sends reaches
      // the caller unchanged.
      return result;
    } catch (RuntimeException runtimeException) {
      // No cast happens in this method, so any RuntimeException seen here comes from invoke
      // itself.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one name. The result is cast to FolderInterface, as in makeSubfolder, but through a
   * different Method.
   */
  public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetSubfolder, new Object[] { name }, 311806701885225692L);
      return (FolderInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The no-argument overload sends a null argument array with methodGetSubfolders, which was
   * looked up on FolderInterface.
   */
  public List getSubfolders() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetSubfolders, (Object[])null, -137746283044323391L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The flag is boxed. This overload uses methodGetSubfoldersWithFlag, and the no-argument
   * overload uses methodGetSubfolders.
   */
  public List getSubfolders(boolean recursive) throws ServiceException, RemoteException {
    try {
      // Example: getSubfolders(false) sends one Boolean holding false with
      // methodGetSubfoldersWithFlag, while getSubfolders() sends null with methodGetSubfolders.
      Object result = this.ref.invoke((Remote)this, methodGetSubfoldersWithFlag, new Object[] { new Boolean(recursive) }, -4451292950316998623L);
      return (List)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * FileNotFoundException and UnsupportedEncodingException are sibling IOException types, so their
   * order among these clauses is free. Each is rethrown unwrapped because this method declares it.
   */
  public Reader getTextAttachment(String filename) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      // filename is the single argument. The result is cast to Reader, so a value of another type
      // fails with ClassCastException.
      Object result = this.ref.invoke((Remote)this, methodGetTextAttachment, new Object[] { filename }, 7208091939597851572L);
      return (Reader)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      throw fileNotFoundException;
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      // Rethrowing a checked exception needs it in the throws clause. Removing
      // UnsupportedEncodingException there would also mean removing this clause, and the exception
      // would then be wrapped below.
      throw unsupportedEncodingException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same exception handling as getTextAttachment.
   */
  public Reader getTextFile(String filename) throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException {
    try {
      // Same argument form as getTextAttachment, but sent with methodGetTextFile and its own hash.
      Object result = this.ref.invoke((Remote)this, methodGetTextFile, new Object[] { filename }, 7376027017139659472L);
      return (Reader)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (FileNotFoundException fileNotFoundException) {
      throw fileNotFoundException;
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      throw unsupportedEncodingException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The result is unboxed from an Integer.
   */
  public int getTrackingId() throws RemoteException {
    try {
      // Example: a server result of Integer 42 becomes the int 42. A result of another type fails
      // the cast with ClassCastException, which is also passed out unwrapped.
      Object result = this.ref.invoke((Remote)this, methodGetTrackingId, (Object[])null, -525969323502907592L);
      // The result arrives boxed as an Integer. A null result would throw NullPointerException on
      // unboxing, and that exception leaves through the RuntimeException clause unwrapped.
      return ((Integer)result).intValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so any other checked failure arrives wrapped.
   */
  public String getType() throws RemoteException {
    try {
      // No arguments. The type String is cast from the result.
      Object result = this.ref.invoke((Remote)this, methodGetType, (Object[])null, 6339767745089472097L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments. The user properties Map is cast from the result.
   */
  public Map getUserProperties() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetUserProperties, (Object[])null, -3820836364472106488L);
      return (Map)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one version String and returns the item cast to MetadataInterface. On this side it has
   * nothing to do with version(), which sends nothing and returns nothing.
   */
  public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodGetVersion, new Object[] { version }, -7387317183264214761L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The result is unboxed from a Boolean.
   */
  public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
    try {
      // Sends one String. The Boolean result decides the primitive value returned.
      Object result = this.ref.invoke((Remote)this, methodIsAuthorized, new Object[] { permission }, -7458754144697034750L);
      // The result arrives boxed as a Boolean. A null result would throw NullPointerException
      // here, and it passes out unwrapped.
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException runtimeException) {
      // A ClassCastException from a result that is not a Boolean is also a RuntimeException and
      // leaves here unwrapped.
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The level is boxed on the way out and the result is unboxed on the way back.
   */
  public boolean isLoggingEnabled(int level, String category) throws RemoteException {
    // Example: isLoggingEnabled(2, c) builds {an Integer holding 2, c}, and the int parameter
    // looked up with Integer.TYPE is matched to that Integer.
    try {
      // The int argument is boxed to an Integer for the argument array. The result is unboxed, so
      // a null result throws NullPointerException.
      Object result = this.ref.invoke((Remote)this, methodIsLoggingEnabled, new Object[] { new Integer(level), category }, 2969419144513885340L);
      // A result that is not a Boolean fails this cast, and the ClassCastException is rethrown
      // unwrapped by the clause below.
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The four values go out in the order level, message, details, cause, the same order as the int,
   * String, String, Throwable types looked up for methodLogMessage.
   */
  public void logMessage(int level, String message, String details, Throwable cause) throws RemoteException {
    try {
      // The level is boxed to an Integer. The Throwable argument is sent along with the call like
      // any other argument. Only RemoteException is declared, so any checked failure from the
      // server is wrapped in UnexpectedException.
      this.ref.invoke((Remote)this, methodLogMessage, new Object[] { new Integer(level), message, details, cause }, 906756488655417102L);
      // Nothing comes back from this void call. A normal return means invoke finished without an
      // exception.
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one name and returns the folder that the server answers with, cast to FolderInterface.
   * addSubfolder instead sends an existing folder and returns nothing.
   */
  public FolderInterface makeSubfolder(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodMakeSubfolder, new Object[] { name }, -1592719522784438389L);
      return (FolderInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Apart from RemoteException, only the unchecked IllegalArgumentException is declared. That
   * exception passes through unwrapped, while any other checked failure arrives as
   * UnexpectedException.
   */
  public String mapNameToFilesystem(int type, String name, String extension) throws IllegalArgumentException, RemoteException {
    try {
      // Example: mapNameToFilesystem(1, n, e) sends {an Integer holding 1, n, e}. The two Strings
      // are told apart by their positions only.
      Object result = this.ref.invoke((Remote)this, methodMapNameToFilesystem, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Unlike mapNameToFilesystem, this method declares ServiceException, so that exception is
   * rethrown unwrapped.
   */
  public String mapUrlToFilesystem(int type, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
    try {
      // Same argument form as mapNameToFilesystem, with the url in the second position, sent
      // through methodMapUrlToFilesystem.
      Object result = this.ref.invoke((Remote)this, methodMapUrlToFilesystem, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
      return (String)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends only the target folder and returns nothing, while copyTo also sends a name and returns
   * the copy.
   */
  public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodMoveTo, new Object[] { folder }, 7580459055171175779L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Returned uncast, like getRepositoryEntity. A ServiceException from the server is rethrown
   * unwrapped because this method declares it.
   */
  public Object newServiceObject() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke((Remote)this, methodNewServiceObject, (Object[])null, -1437652691020425890L);
      return result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      // Any other checked failure is wrapped. Callers that handle RemoteException still receive
      // it, because UnexpectedException extends RemoteException.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * No arguments and no result. The stub holds no cached state, so nothing on this side is
   * refreshed.
   */
  public void refresh() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRefresh, (Object[])null, -1839555486148286050L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Mirrors addAccessControl: one AccessControlEntryInterface and a void result, with its own
   * Method and hash.
   */
  public void removeAccessControl(AccessControlEntryInterface entry) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveAccessControl, new Object[] { entry }, -1862049023385373997L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Mirrors addAssociation with its own Method and hash. Both were looked up on MMFolderInterface.
   */
  public void removeAssociation(MetadataInterface obj) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveAssociation, new Object[] { obj }, -8758338492709473604L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one extension String. addExtension sends three Strings through its own Method.
   */
  public void removeExtension(String extension) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveExtension, new Object[] { extension }, -2243322018182452874L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one MetadataInterface. deleteItem has the same signature apart from its name, so the
   * Method field alone decides the operation.
   */
  public void removeItem(MetadataInterface item) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveItem, new Object[] { item }, 6453807741325920756L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Only RemoteException is declared, while addKeyword also declares ServiceException.
   */
  public void removeKeyword(String keyword) throws RemoteException {
    try {
      // A one-element array holding the keyword. A null keyword is sent as null.
      this.ref.invoke((Remote)this, methodRemoveKeyword, new Object[] { keyword }, -2945422562335956220L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two lists are sent in declared order, as in addPermissions.
   */
  public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
    try {
      // Example: removePermissions(ids, perms) sends {ids, perms} through methodRemovePermissions.
      // addPermissions builds the same array but sends it with another Method and hash.
      this.ref.invoke((Remote)this, methodRemovePermissions, new Object[] { identities, permissions }, -1430451686368349931L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends one name. deleteSubfolder has the same signature and a separate Method.
   */
  public void removeSubfolder(String name) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveSubfolder, new Object[] { name }, -740700155480035133L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Looked up on MMFolderInterface. The key is sent as a one-element array.
   */
  public void removeUserAttribute(String key) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRemoveUserAttribute, new Object[] { key }, 8882137528149707820L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * No arguments. commit has the same shape, with a separate Method and hash.
   */
  public void rollback() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodRollback, (Object[])null, -2202008398766919932L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two strings are sent in declared order, as in addAttribute.
   */
  public void setAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      // Example: setAttribute(n, v) sends {n, v} with methodSetAttribute, while addAttribute sends
      // the same array with its own Method and hash.
      this.ref.invoke((Remote)this, methodSetAttribute, new Object[] { name, value }, -2458388572954640062L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * One raw Map is the single element of the argument array.
   */
  public void setAttributes(Map attributes) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetAttributes, new Object[] { attributes }, 8200640145628384533L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Only RemoteException is declared, so a ServiceException from the server arrives wrapped.
   */
  public void setDescription(String description) throws RemoteException {
    try {
      // A one-element array holding the description. A null description is sent as null.
      this.ref.invoke((Remote)this, methodSetDescription, new Object[] { description }, 1187524813690193809L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Sends the type String to the FolderInterface operation that pairs with getFolderType.
   */
  public void setFolderType(String type) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetFolderType, new Object[] { type }, -7787676360753664499L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * IllegalStateException is unchecked and passes out unwrapped. Any checked failure other than
   * RemoteException is wrapped.
   */
  public void setGUID(String id) throws IllegalStateException, RemoteException {
    try {
      // A one-element array holding the id, sent through the Method looked up as setGUID.
      this.ref.invoke((Remote)this, methodSetGuid, new Object[] { id }, -8022097097633271269L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * One raw Map, sent through the Method looked up on MMMetadataInterface.
   */
  public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetGeneralProperties, new Object[] { properties }, -2076829255794239846L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The List is one element of the argument array. addKeyword and removeKeyword send single
   * Strings instead.
   */
  public void setKeywords(List keywords) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetKeywords, new Object[] { keywords }, -1309350114524522354L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The two strings are sent in declared order.
   */
  public void setMMAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      // Example: setMMAttribute(n, v) sends {n, v}. Both are Strings, so only their positions
      // decide which one the server takes as the name.
      this.ref.invoke((Remote)this, methodSetMmAttribute, new Object[] { name, value }, 1997335002187127042L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * One raw Map sent through methodSetMmAttributes. getMMAttributes reads one back.
   */
  public void setMMAttributes(Map data) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetMmAttributes, new Object[] { data }, -3453512166758049412L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * One raw Map sent through methodSetMmUserAttributes, the counterpart of getMMUserAttributes.
   */
  public void setMMUserAttributes(Map props) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetMmUserAttributes, new Object[] { props }, -6103154828678073158L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * Only RemoteException is declared, so a ServiceException from the server arrives wrapped.
   */
  public void setName(String name) throws RemoteException {
    try {
      // A one-element array holding the new name. A null name is sent as null.
      this.ref.invoke((Remote)this, methodSetName, new Object[] { name }, 1344297395548290975L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * A one-element array holding the owner, sent through methodSetOwner, which was looked up on
   * MMFolderInterface.
   */
  public void setOwner(String owner) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetOwner, new Object[] { owner }, -5252102759142200383L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The identity and the permission are sent in declared order.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      // Example: setPermission(id, p) sends {id, p}, the same array shape as getPermission, but
      // the result is discarded.
      this.ref.invoke((Remote)this, methodSetPermission, new Object[] { identity, permission }, 3407969378909405818L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The catch order here matches the other methods, regardless of the order in which the throws
   * clause lists the exceptions.
   */
  public void setProperties(Map properties) throws RemoteException, ServiceException {
    try {
      // One raw Map is the only argument, sent through methodSetProperties.
      this.ref.invoke((Remote)this, methodSetProperties, new Object[] { properties }, -4406590306618415332L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The List is one element of the argument array, so the array length stays one whatever the list
   * holds.
   */
  public void setRemarksList(List remarks) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetRemarksList, new Object[] { remarks }, 3751382643998809091L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * IllegalStateException is unchecked and passes out unwrapped. A ServiceException from the
   * server is not declared here, so it arrives wrapped in UnexpectedException.
   */
  public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
    try {
      // A one-element array holding the repository. A null repository is sent as null.
      this.ref.invoke((Remote)this, methodSetRepository, new Object[] { repository }, -590793409437549854L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * One raw Map sent through methodSetUserProperties, the counterpart of getUserProperties.
   */
  public void setUserProperties(Map properties) throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodSetUserProperties, new Object[] { properties }, -2239297007928827940L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * The returned MetadataInterface is cast from the server's result. A null result is returned as
   * null.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException {
    try {
      // No arguments, so the argument array is null, and the result is cast to MetadataInterface.
      Object result = this.ref.invoke((Remote)this, methodStartTransaction, (Object[])null, -689457942801763159L);
      return (MetadataInterface)result;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, so any other checked failure from the server arrives
   * wrapped.
   */
  public void transactionEvent(MetadataInterface item) throws RemoteException {
    try {
      // A one-element array holding the item. The call returns nothing.
      this.ref.invoke((Remote)this, methodTransactionEvent, new Object[] { item }, 8887735454357848532L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * No arguments. Same shape as checkin and checkout, and told apart from them only by Method and
   * hash.
   */
  public void uncheckout() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodUncheckout, (Object[])null, -5716341387863267811L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * No arguments and no result. The stub keeps no local copy of the object's data, so nothing here
   * needs updating afterwards.
   */
  public void update() throws ServiceException, RemoteException {
    try {
      this.ref.invoke((Remote)this, methodUpdate, (Object[])null, 1280084423979775606L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    }  }
  
  /**
   * No arguments and no result, unlike getVersion(String), which sends a version and returns an
   * item.
   */
  public void version() throws ServiceException, RemoteException {
    try {
      // Uses the Method that the static initialiser looked up last.
      this.ref.invoke((Remote)this, methodVersion, (Object[])null, 8832550225779068552L);
      return;
    } catch (RuntimeException runtimeException) {
      throw runtimeException;
    } catch (RemoteException remoteException) {
      throw remoteException;
    } catch (ServiceException serviceException) {
      throw serviceException;
    } catch (Exception exception) {
      // This is the last clause for version. Errors are not caught by this clause or any other, so
      // they leave unchanged.
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
}
