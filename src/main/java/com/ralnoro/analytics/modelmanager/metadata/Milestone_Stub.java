/*
 * Client-side proxy that forwards calls on the milestone, folder and metadata interfaces to a
 * remote object through the RemoteRef that RemoteStub holds. A static initializer runs once, when
 * the class is initialized: it loads each interface and parameter class by name through
 * classForName, caches each in a static Class field, and looks up one Method per remote operation
 * with getMethod, storing it in a static Method field. Every forwarding method then hands
 * ref.invoke this stub, its cached Method, an argument array (null when there are no parameters,
 * with primitives boxed) and a fixed long method hash, and casts or unboxes the result. Runtime,
 * remote and declared checked exceptions are rethrown unchanged, and any other checked exception
 * is wrapped in UnexpectedException. The JVM finishes the initializer before any stub method can
 * run; if one lookup fails, the class cannot be initialized at all.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Client-side RMI stub for a remote Milestone object.
 */
public final class Milestone_Stub extends RemoteStub
    implements MilestoneInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote {
  
  /**
   * The version UID for this remote class. 
   */
  private static final long serialVersionUID = 2L;
  
  // Classes resolved lazily while looking up the remote methods
  static Class metadataInterfaceClass;
  /**
   * Null until the static initializer first needs it. The addAccessControl lookup loads it, and
   * the removeAccessControl lookup reuses it as its only parameter type.
   */
  static Class accessControlEntryInterfaceClass;
  /**
   * Declaring interface for the lookups of associations, attachments, files, history, notes, MM
   * attributes, owner, properties and the parent-finding methods. It is first loaded by the
   * addAssociation lookup.
   */
  static Class mmFolderInterfaceClass;
  /**
   * Parameter type used by most lookups. Because of the null check in each ternary,
   * Class.forName("java.lang.String") runs only the first time, when the addAttribute lookup
   * builds its parameter array.
   */
  static Class stringClass;
  /**
   * java.util.Map is the parameter for the addAttributes, setAttributes, setGeneralProperties,
   * setMMAttributes, setMMUserAttributes, setProperties and setUserProperties lookups. It is also
   * the third parameter of addBinaryAttachment and addTextAttachment.
   */
  static Class mapClass;
  /**
   * First parameter type of addBinaryAttachment and addBinaryFile. It is loaded during the
   * addBinaryAttachment lookup and reused for addBinaryFile.
   */
  static Class inputStreamAdapterClass;
  /**
   * Used in two roles: as the declaring interface of the item and subfolder lookups, and as a
   * parameter type for addSubfolder, copyTo and moveTo.
   */
  static Class folderInterfaceClass;
  /**
   * java.util.List is the parameter of the deleteAttributes, setKeywords and setRemarksList
   * lookups, and both parameters of addPermissions and removePermissions.
   */
  static Class listClass;
  /**
   * Parameter type of the addRemark lookup only; no other lookup in the initializer reads this
   * field.
   */
  static Class remarksInterfaceClass;
  /**
   * First parameter type of addTextAttachment and addTextFile, matching the role
   * InputStreamAdapter plays for the binary variants.
   */
  static Class readerAdapterClass;
  /**
   * Declaring interface of the date getters, getMilestoneActions, getMilestoneId,
   * getMilestoneType, getPrecentageCompleted, getStatus and updateStatus. It is first loaded at
   * the getActualEndDate lookup.
   */
  static Class milestoneInterfaceClass;
  /**
   * Declaring interface of exactly three lookups: getComparator, getGeneralProperties and
   * setGeneralProperties.
   */
  static Class mmMetadataInterfaceClass;
  /**
   * java.lang.Class as a parameter type. The getItemByClass and getItemsByClass lookups need it
   * because those remote methods take a Class argument.
   */
  static Class classClass;
  /**
   * Parameter type shared by getPermission, both getPermissions overloads and setPermission. It is
   * always the first parameter in those signatures.
   */
  static Class identityInterfaceClass;
  /**
   * Second parameter of getPermission and setPermission. The existing initializer comment gives
   * its package, which differs from the metadata interfaces.
   */
  static Class permissionInterfaceClass;
  /**
   * Holds String[].class, loaded by its binary array name. It is used only to tell the
   * two-argument getPermissions overload apart from the one-argument one.
   */
  static Class stringArrayClass;
  /**
   * Fourth parameter type of logMessage. No other lookup uses it.
   */
  static Class throwableClass;
  /**
   * Parameter type of the setRepository lookup only.
   */
  static Class repositoryInterfaceClass;
  
  // Cached handles of the remote interface methods
  private static Method addMethod;
  /**
   * Like the other Method fields, it is assigned once in the static initializer and only read
   * afterwards. The forwarding method passes it to ref.invoke so the reference knows the signature
   * it is calling.
   */
  private static Method addAccessControlMethod;
  /**
   * Looked up on the folder-specific interface rather than MetadataInterface, although its
   * parameter is a MetadataInterface.
   */
  private static Method addAssociationMethod;
  private static Method addAttributeMethod;
  /**
   * Refers to the single-Map overload. addAttributeMethod above is the two-String version, and
   * both names reach separate remote methods.
   */
  private static Method addAttributesMethod;
  private static Method addBinaryAttachmentMethod;
  /**
   * The third parameter type is primitive boolean. At call time the stub boxes the flag into a
   * Boolean because the argument array holds only objects.
   */
  private static Method addBinaryFileMethod;
  private static Method addExtensionMethod;
  private static Method addHistoryMethod;
  private static Method addItemMethod;
  private static Method addKeywordMethod;
  /**
   * Signature is (String, String), and the result comes back as a MetadataInterface. The stub
   * casts that result in addNewItem.
   */
  private static Method addNewItemMethod;
  private static Method addNoteMethod;
  /**
   * Pairs with removePermissionsMethod: the two have identical (List, List) parameter lists but
   * different method names.
   */
  private static Method addPermissionsMethod;
  private static Method addRemarkMethod;
  private static Method addSubfolderMethod;
  private static Method addTextAttachmentMethod;
  private static Method addTextFileMethod;
  /**
   * Declared without ServiceException in the Java method that uses it, which changes how that
   * method's catch blocks are laid out.
   */
  private static Method addTransactionListenerMethod;
  private static Method checkinMethod;
  private static Method checkoutMethod;
  private static Method commitMethod;
  /**
   * Two-parameter lookup (FolderInterface, String). copyTo returns the remote result cast to
   * MetadataInterface.
   */
  private static Method copyToMethod;
  private static Method deleteMethod;
  private static Method deleteAttributeMethod;
  private static Method deleteAttributesMethod;
  private static Method deleteItemMethod;
  private static Method deleteSubfolderMethod;
  /**
   * One of three parameterless finder lookups on MMFolderInterface, with findParentProject and
   * findParentVersion. Each returns a different interface type that the stub casts to.
   */
  private static Method findParentLifecycleMethod;
  private static Method findParentProjectMethod;
  private static Method findParentVersionMethod;
  private static Method getAccessControlsMethod;
  /**
   * Milestone date getter. This field and its three siblings come from MilestoneInterface, not
   * from the folder or metadata interfaces.
   */
  private static Method getActualEndDateMethod;
  private static Method getActualStartDateMethod;
  private static Method getAssociatedObjectsMethod;
  /**
   * Shares its String parameter with getBinaryAttachmentMethod and getContentMethod; the
   * forwarding methods for all three also rethrow FileNotFoundException.
   */
  private static Method getAttachmentContentMethod;
  private static Method getAttributeMethod;
  private static Method getAttributesMethod;
  private static Method getBinaryAttachmentMethod;
  private static Method getBinaryFileMethod;
  /**
   * Looked up on MMMetadataInterface. The result, a Comparator, has to cross the wire, so the
   * remote side must send something RMI can marshal.
   */
  private static Method getComparatorMethod;
  private static Method getContentMethod;
  /**
   * The boolean parameter is primitive, so the lookup uses Boolean.TYPE and the call boxes the
   * flag.
   */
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
  /**
   * Parameter list (String, Class). The Class argument is sent as an object like any other element
   * of the argument array.
   */
  private static Method getItemByClassMethod;
  private static Method getItemByTypeMethod;
  private static Method getItemsMethod;
  private static Method getItemsByClassMethod;
  private static Method getItemsByTypeMethod;
  private static Method getKeywordsMethod;
  /**
   * Singular MM attribute getter keyed by one String. getMMAttributesMethod is the no-argument
   * version returning a Map.
   */
  private static Method getMMAttributeMethod;
  private static Method getMMAttributesMethod;
  /**
   * No-argument getMMPath. The next field resolves the String overload of the same remote method
   * name, so each field keeps one overload's signature and hash.
   */
  private static Method getMMPathMethod;
  /**
   * Looked up with getMethod("getMMPath", String), not a method literally named getMMPathByName.
   * The field name only tells it apart from the no-argument overload.
   */
  private static Method getMMPathByNameMethod;
  private static Method getMMUserAttributesMethod;
  private static Method getMilestoneActionsMethod;
  /**
   * The remote method returns a java.lang.Integer object, not a primitive, so the stub only casts
   * the result and a null result stays null.
   */
  private static Method getMilestoneIdMethod;
  private static Method getMilestoneTypeMethod;
  private static Method getModifyDateMethod;
  private static Method getNameMethod;
  private static Method getNoteMethod;
  private static Method getNoteAsStringMethod;
  private static Method getOwnerMethod;
  private static Method getParentMethod;
  private static Method getParentPathMethod;
  private static Method getParentsMethod;
  /**
   * No-argument getPath, looked up on FolderInterface.
   */
  private static Method getPathMethod;
  /**
   * getPath(String), looked up on MetadataInterface. The two getPath fields come from different
   * declaring interfaces.
   */
  private static Method getPathByNameMethod;
  /**
   * No-argument getPathUrl. getPathUrlByNameMethod below takes a String; both return PathUrl.
   */
  private static Method getPathUrlMethod;
  private static Method getPathUrlByNameMethod;
  private static Method getPathsMethod;
  /**
   * Signature (IdentityInterface, PermissionInterface), the same parameter list as
   * setPermissionMethod.
   */
  private static Method getPermissionMethod;
  /**
   * One-argument getPermissions overload, taking only an IdentityInterface.
   */
  private static Method getPermissionsMethod;
  /**
   * Two-argument getPermissions overload with a String[] second parameter, resolved through
   * stringArrayClass.
   */
  private static Method getPermissionsByNamesMethod;
  private static Method getPlannedEndDateMethod;
  private static Method getPlannedStartDateMethod;
  /**
   * Returns primitive int on the interface. The stub reads it back as an Integer and unboxes it.
   */
  private static Method getPrecentageCompletedMethod;
  private static Method getPreviousVersionNamesMethod;
  private static Method getPropertiesMethod;
  private static Method getPropertyTemplateNameMethod;
  private static Method getRemarksListMethod;
  /**
   * One of several repository getters; this one returns a String, while getRepositoryMethod
   * returns a RepositoryInterface.
   */
  private static Method getReposIdMethod;
  private static Method getReposKeyMethod;
  private static Method getRepositoryMethod;
  /**
   * Return type is plain Object, so the forwarding method returns the remote result without any
   * cast.
   */
  private static Method getRepositoryEntityMethod;
  private static Method getStatusMethod;
  private static Method getSubfolderMethod;
  /**
   * No-argument getSubfolders, from FolderInterface.
   */
  private static Method getSubfoldersMethod;
  /**
   * getSubfolders(boolean), from MMFolderInterface. The field name marks it as the overload that
   * takes the flag.
   */
  private static Method getSubfoldersByFlagMethod;
  private static Method getTextAttachmentMethod;
  private static Method getTextFileMethod;
  /**
   * Primitive int return, unboxed from the Integer that ref.invoke yields.
   */
  private static Method getTrackingIdMethod;
  private static Method getTypeMethod;
  private static Method getUserPropertiesMethod;
  private static Method getVersionMethod;
  /**
   * Primitive boolean return. isAuthorized unboxes the Boolean result.
   */
  private static Method isAuthorizedMethod;
  /**
   * Parameters are (int, String). The int is boxed into an Integer when the call is made.
   */
  private static Method isLoggingEnabledMethod;
  /**
   * Four parameters: int, two Strings and a Throwable. This is the longest parameter list among
   * these lookups.
   */
  private static Method logMessageMethod;
  private static Method makeSubfolderMethod;
  /**
   * Parameters (int, String, String), the same shape as mapUrlToFilesystemMethod. The two differ
   * only in name and in the exceptions their Java methods declare.
   */
  private static Method mapNameToFilesystemMethod;
  private static Method mapUrlToFilesystemMethod;
  private static Method moveToMethod;
  /**
   * Returns Object, so newServiceObject passes the result through uncast.
   */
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
  /**
   * Forwarded by setGUID, which declares IllegalStateException. That exception is unchecked, so
   * the RuntimeException catch passes it through.
   */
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
  /**
   * Forwarded by setRepository, whose only checked exception is RemoteException.
   */
  private static Method setRepositoryMethod;
  private static Method setUserPropertiesMethod;
  /**
   * No parameters; the remote result is cast to MetadataInterface by startTransaction.
   */
  private static Method startTransactionMethod;
  private static Method transactionEventMethod;
  private static Method uncheckoutMethod;
  private static Method updateMethod;
  private static Method updateStatusMethod;
  /**
   * Last Method handle assigned in the initializer. It resolves a parameterless method named
   * version on MetadataInterface.
   */
  private static Method versionMethod;
  
  // Static initialization code
  static 
  {
    // A single try covers every lookup, so one missing signature aborts the whole initializer.
    // ClassNotFoundException never reaches the catch below, because classForName turns it into
    // NoClassDefFoundError, an Error that this try does not catch.
    try
    {
      // First lookup in the block, so the ternary sees metadataInterfaceClass as null, loads
      // MetadataInterface and caches it. Later lookups against that interface find it non-null and
      // skip Class.forName. The empty Class array selects the parameterless add.
      addMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", 
        new Class[]{}
        );
      // The parameter expression loads AccessControlEntryInterface the first time it is needed.
      // getMethod then matches a public addAccessControl whose single parameter type is exactly
      // that class.
      addAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", 
        new Class[]{accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))}
        );
      // The outer expression loads MMFolderInterface for the first time. The parameter array
      // reuses the MetadataInterface Class cached at the add lookup, so no second load happens.
      addAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // Array elements are evaluated left to right. The first element finds stringClass null,
      // loads String and stores it, and the second element reads the stored value. Trace: null,
      // then load, then cached, so one Class.forName call for two parameters.
      addAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // First lookup that needs java.util.Map, so mapClass is loaded here and reused by each later
      // Map-typed lookup.
      addAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // getMethod matches parameter types by position. The array must list InputStreamAdapter,
      // String and Map in the interface's declared order, or the lookup throws
      // NoSuchMethodException.
      addBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", 
        new Class[]{inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // Boolean.TYPE is the Class for primitive boolean. getMethod treats boolean and Boolean as
      // different types, so writing Boolean.class here would fail to find addBinaryFile.
      addBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", 
        new Class[]{inputStreamAdapterClass != null ? inputStreamAdapterClass : (inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE}
        );
      // Three String parameters. After the addAttribute lookup, all three elements read the cached
      // stringClass.
      addExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // addHistory is resolved on MMFolderInterface with two String parameters.
      addHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // First lookup whose declaring interface is FolderInterface, so folderInterfaceClass is
      // loaded here. getMethod also searches superinterfaces, so addItem may be declared on
      // FolderInterface or inherited by it.
      addItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // Single String parameter. addKeyword takes nothing else.
      addKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Two Strings. The forwarding method sends them in the same order, name first and type
      // second.
      addNewItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // addNote takes one String and is resolved on MMFolderInterface.
      addNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // The first element loads java.util.List and the second reuses it, by the same left-to-right
      // rule traced for addAttribute.
      addPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", 
        new Class[]{listClass != null ? listClass : (listClass = classForName("java.util.List")), listClass != null ? listClass : (listClass = classForName("java.util.List"))}
        );
      // RemarksInterface is loaded here and nowhere else in the initializer.
      addRemarkMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", 
        new Class[]{remarksInterfaceClass != null ? remarksInterfaceClass : (remarksInterfaceClass = classForName("com.ralnoro.services.information.metadata.RemarksInterface"))}
        );
      // FolderInterface is both the interface searched and the parameter type. It was cached at
      // the addItem lookup, so neither ternary loads it again.
      addSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", 
        new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))}
        );
      // ReaderAdapter is loaded here. The next lookup, addTextFile, reuses it.
      addTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", 
        new Class[]{readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // Same shape as addBinaryFile, with a ReaderAdapter in place of the stream adapter and
      // primitive boolean as the flag type.
      addTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", 
        new Class[]{readerAdapterClass != null ? readerAdapterClass : (readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Boolean.TYPE}
        );
      // The parameter type is MetadataInterface itself, the same Class the method is looked up on.
      addTransactionListenerMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // Parameterless lookup. checkin, checkout and commit below all use an empty Class array.
      checkinMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", 
        new Class[]{}
        );
      // Empty parameter array. A remote checkout with any parameters would not match.
      checkoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", 
        new Class[]{}
        );
      // Parameterless commit on MetadataInterface.
      commitMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", 
        new Class[]{}
        );
      // Parameter order is FolderInterface then String. Both classes are already cached at this
      // point.
      copyToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", 
        new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameterless delete.
      deleteMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", 
        new Class[]{}
        );
      // Single String parameter for deleteAttribute.
      deleteAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // deleteAttributes takes one List.
      deleteAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", 
        new Class[]{listClass != null ? listClass : (listClass = classForName("java.util.List"))}
        );
      // deleteItem on FolderInterface with a MetadataInterface parameter.
      deleteItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // deleteSubfolder takes a String, not a FolderInterface, unlike addSubfolder.
      deleteSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameterless finder on MMFolderInterface.
      findParentLifecycleMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", 
        new Class[]{}
        );
      findParentProjectMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", 
        new Class[]{}
        );
      // Third of the parameterless finders, resolved the same way as the two above it.
      findParentVersionMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", 
        new Class[]{}
        );
      // Parameterless getter on MetadataInterface.
      getAccessControlsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", 
        new Class[]{}
        );
      // First lookup against MilestoneInterface, so milestoneInterfaceClass is loaded here and the
      // other milestone getters reuse it.
      getActualEndDateMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getActualEndDate", 
        new Class[]{}
        );
      getActualStartDateMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getActualStartDate", 
        new Class[]{}
        );
      // getAssociatedObjects takes one String and is resolved on MMFolderInterface.
      getAssociatedObjectsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getAttachmentContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Single-String getAttribute. getAttributes below is the parameterless version.
      getAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", 
        new Class[]{}
        );
      getBinaryAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getBinaryFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // First lookup against MMMetadataInterface, loading and caching that interface.
      getComparatorMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", 
        new Class[]{}
        );
      getContentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // The only parameter is primitive boolean, given by Boolean.TYPE for the exact match
      // getMethod needs.
      getContentItemsMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", 
        new Class[]{Boolean.TYPE}
        );
      getCreateDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", 
        new Class[]{}
        );
      getDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", 
        new Class[]{}
        );
      getEntityKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", 
        new Class[]{}
        );
      getEntityURLMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", 
        new Class[]{}
        );
      getExtensionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", 
        new Class[]{}
        );
      // Parameterless getFolderType on FolderInterface.
      getFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", 
        new Class[]{}
        );
      getGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", 
        new Class[]{}
        );
      // Resolved on MMMetadataInterface, the same interface as getComparator.
      getGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", 
        new Class[]{}
        );
      getHistoryMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", 
        new Class[]{}
        );
      getHistoryAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", 
        new Class[]{}
        );
      getIdentitiesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", 
        new Class[]{}
        );
      // getItem takes a single String on FolderInterface.
      getItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // java.lang.Class is loaded here as a parameter type. getMethod needs the Class object for
      // Class itself to match a parameter declared as Class.
      getItemByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), classClass != null ? classClass : (classClass = classForName("java.lang.Class"))}
        );
      // getItemByType is found by two String parameters, unlike getItemByClass which takes a Class
      // second.
      getItemByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getItemsMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", 
        new Class[]{}
        );
      // getItemsByClass reuses the cached classClass.
      getItemsByClassMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", 
        new Class[]{classClass != null ? classClass : (classClass = classForName("java.lang.Class"))}
        );
      getItemsByTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", 
        new Class[]{}
        );
      // getMMAttribute with one String parameter, on MMFolderInterface.
      getMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", 
        new Class[]{}
        );
      // Parameterless getMMPath. getMethod picks the overload from the parameter array, so an
      // empty array selects this one.
      getMMPathMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", 
        new Class[]{}
        );
      // Same method name as the line above, but the String parameter array selects the other
      // overload. The result goes in a separately named field so the two are never confused.
      getMMPathByNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", 
        new Class[]{}
        );
      // getMilestoneActions is parameterless, on MilestoneInterface.
      getMilestoneActionsMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getMilestoneActions", 
        new Class[]{}
        );
      getMilestoneIdMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getMilestoneId", 
        new Class[]{}
        );
      getMilestoneTypeMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getMilestoneType", 
        new Class[]{}
        );
      getModifyDateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", 
        new Class[]{}
        );
      // Parameterless getName on MetadataInterface.
      getNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", 
        new Class[]{}
        );
      getNoteMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", 
        new Class[]{}
        );
      getNoteAsStringMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", 
        new Class[]{}
        );
      getOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", 
        new Class[]{}
        );
      // getParent is parameterless and looked up on FolderInterface.
      getParentMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", 
        new Class[]{}
        );
      // getParentPath takes one String on MetadataInterface.
      getParentPathMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getParentsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", 
        new Class[]{}
        );
      // Resolved on FolderInterface with no parameters, unlike the one-String overload looked up
      // on MetadataInterface next.
      getPathMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", 
        new Class[]{}
        );
      // getPath with one String parameter, looked up on MetadataInterface.
      getPathByNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameterless getPathUrl. The next line looks up the String overload into its own field.
      getPathUrlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", 
        new Class[]{}
        );
      // getPathUrl(String), stored in getPathUrlByNameMethod.
      getPathUrlByNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // getPaths takes one String.
      getPathsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Loads both IdentityInterface and PermissionInterface. PermissionInterface comes from
      // com.ralnoro.services.security.
      getPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", 
        new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface"))}
        );
      // One-argument getPermissions, selected by a parameter array that holds only
      // IdentityInterface.
      getPermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", 
        new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface"))}
        );
      // "[Ljava.lang.String;" is the JVM binary name for a String array, which Class.forName
      // accepts and resolves to String[].class. That type selects the two-argument getPermissions
      // overload.
      getPermissionsByNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", 
        new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"))}
        );
      // Planned-date getter on MilestoneInterface. The actual-date getters use the same
      // parameterless shape.
      getPlannedEndDateMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getPlannedEndDate", 
        new Class[]{}
        );
      getPlannedStartDateMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getPlannedStartDate", 
        new Class[]{}
        );
      // The lookup only needs the name and the empty parameter list; its int return type does not
      // affect the match.
      getPrecentageCompletedMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getPrecentageCompleted", 
        new Class[]{}
        );
      getPreviousVersionNamesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", 
        new Class[]{}
        );
      // Parameterless getProperties on MMFolderInterface.
      getPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", 
        new Class[]{}
        );
      getPropertyTemplateNameMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", 
        new Class[]{}
        );
      getRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", 
        new Class[]{}
        );
      // getReposId is parameterless on MetadataInterface.
      getReposIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", 
        new Class[]{}
        );
      getReposKeyMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", 
        new Class[]{}
        );
      // getRepository is parameterless on MetadataInterface.
      getRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", 
        new Class[]{}
        );
      getRepositoryEntityMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", 
        new Class[]{}
        );
      // Parameterless getStatus on MilestoneInterface.
      getStatusMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("getStatus", 
        new Class[]{}
        );
      getSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // No-argument getSubfolders, resolved on FolderInterface.
      getSubfoldersMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", 
        new Class[]{}
        );
      // getSubfolders(boolean) is resolved on MMFolderInterface. An empty array and a Boolean.TYPE
      // array pick different overloads of the same name.
      getSubfoldersByFlagMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", 
        new Class[]{Boolean.TYPE}
        );
      // getTextAttachment and getTextFile below both take one String filename.
      getTextAttachmentMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      getTextFileMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameterless getTrackingId on MetadataInterface.
      getTrackingIdMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", 
        new Class[]{}
        );
      getTypeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", 
        new Class[]{}
        );
      getUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", 
        new Class[]{}
        );
      // getVersion takes a String and returns a MetadataInterface.
      getVersionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // isAuthorized takes one String.
      isAuthorizedMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Integer.TYPE is primitive int. It must come first here, matching the declared (int,
      // String) order.
      isLoggingEnabledMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", 
        new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Four parameters. The last element is the first to need java.lang.Throwable, so
      // throwableClass is loaded here.
      logMessageMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", 
        new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), throwableClass != null ? throwableClass : (throwableClass = classForName("java.lang.Throwable"))}
        );
      // makeSubfolder takes one String and is resolved on FolderInterface.
      makeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameters (int, String, String).
      mapNameToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", 
        new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Same parameter shape as mapNameToFilesystem.
      mapUrlToFilesystemMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", 
        new Class[]{Integer.TYPE, stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // moveTo takes a FolderInterface, which is already cached here.
      moveToMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", 
        new Class[]{folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))}
        );
      // Parameterless newServiceObject.
      newServiceObjectMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", 
        new Class[]{}
        );
      // refresh takes no parameters.
      refreshMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", 
        new Class[]{}
        );
      // Reuses accessControlEntryInterfaceClass, cached at the addAccessControl lookup.
      removeAccessControlMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", 
        new Class[]{accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface"))}
        );
      // removeAssociation mirrors addAssociation: same interface, same single MetadataInterface
      // parameter.
      removeAssociationMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // removeExtension takes one String, while addExtension takes three.
      removeExtensionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // removeItem on FolderInterface with one MetadataInterface parameter.
      removeItemMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // removeKeyword takes one String.
      removeKeywordMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Two List parameters, like addPermissions.
      removePermissionsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", 
        new Class[]{listClass != null ? listClass : (listClass = classForName("java.util.List")), listClass != null ? listClass : (listClass = classForName("java.util.List"))}
        );
      // removeSubfolder takes one String.
      removeSubfolderMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // removeUserAttribute takes one String, on MMFolderInterface.
      removeUserAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Parameterless rollback.
      rollbackMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", 
        new Class[]{}
        );
      // setAttribute takes two Strings, the same shape as addAttribute.
      setAttributeMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setAttributes takes a Map.
      setAttributesMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // setDescription takes a String.
      setDescriptionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setFolderType takes a String, on FolderInterface.
      setFolderTypeMethod = (folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setGUID takes a String.
      setGUIDMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setGeneralProperties is resolved on MMMetadataInterface with one Map parameter.
      setGeneralPropertiesMethod = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // setKeywords takes a List.
      setKeywordsMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", 
        new Class[]{listClass != null ? listClass : (listClass = classForName("java.util.List"))}
        );
      // setMMAttribute takes two Strings.
      setMMAttributeMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setMMAttributes takes a Map.
      setMMAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // setMMUserAttributes takes a Map.
      setMMUserAttributesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // setName takes a String.
      setNameMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // setOwner takes a String, on MMFolderInterface.
      setOwnerMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", 
        new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))}
        );
      // Both parameter classes were cached during the getPermission lookup, so no class is loaded
      // here.
      setPermissionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", 
        new Class[]{identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface"))}
        );
      // setProperties takes a Map, on MMFolderInterface.
      setPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // setRemarksList takes a List.
      setRemarksListMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", 
        new Class[]{listClass != null ? listClass : (listClass = classForName("java.util.List"))}
        );
      // RepositoryInterface is loaded from com.ralnoro.services.information, one package above the
      // metadata interfaces. The full name must match exactly or classForName throws
      // NoClassDefFoundError.
      setRepositoryMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", 
        new Class[]{repositoryInterfaceClass != null ? repositoryInterfaceClass : (repositoryInterfaceClass = classForName("com.ralnoro.services.information.RepositoryInterface"))}
        );
      // setUserProperties takes a Map, on MMFolderInterface.
      setUserPropertiesMethod = (mmFolderInterfaceClass != null ? mmFolderInterfaceClass : (mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", 
        new Class[]{mapClass != null ? mapClass : (mapClass = classForName("java.util.Map"))}
        );
      // startTransaction takes no parameters.
      startTransactionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", 
        new Class[]{}
        );
      // transactionEvent takes a MetadataInterface, the same interface it is declared on.
      transactionEventMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", 
        new Class[]{metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))}
        );
      // Parameterless uncheckout.
      uncheckoutMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", 
        new Class[]{}
        );
      // Parameterless update.
      updateMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", 
        new Class[]{}
        );
      // updateStatus is parameterless on MilestoneInterface.
      updateStatusMethod = (milestoneInterfaceClass != null ? milestoneInterfaceClass : (milestoneInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface"))).getMethod("updateStatus", 
        new Class[]{}
        );
      // Last lookup. If it succeeds, every Method field has been assigned before any stub method
      // can run.
      versionMethod = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", 
        new Class[]{}
        );
    }
    catch (NoSuchMethodException noSuchMethod)
    {
      // A static initializer cannot throw a checked exception, so the failure becomes an Error.
      // The JVM rethrows an Error from class initialization as is, marks the class erroneous, and
      // later uses of the class fail with NoClassDefFoundError.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
    
  /**
   * Creates a stub with the specified reference.
   */
  public Milestone_Stub(RemoteRef ref)
  {
    // RemoteStub keeps the reference in its protected ref field. Every forwarding method sends its
    // call through that field, and the stub holds no other per-instance state.
    super(ref); 
  }

  /**
   * Invoked by a client to delegate a call to method add() on a remote Milestone object.
   */
  public void add()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catches after this try are ordered: unchecked first, then RemoteException, then
    // ServiceException, then a catch-all. ref.invoke declares throws Exception, so without the
    // catch-all this method would not compile against its own throws clause.
    try
    {  
      // A parameterless call, so the argument array is null. The method is void, so the value
      // ref.invoke returns is dropped. The long is the method hash that identifies add() to the
      // remote side; it stays paired with addMethod.
      ref.invoke(this, addMethod, null, 7442693827464960371L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through untouched. Without this catch, the final Exception catch
      // would wrap them in UnexpectedException.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Transport and marshaling failures arrive as RemoteException, which the throws clause
      // allows, so they are rethrown unchanged. This catch must come before the Exception catch.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // add declares ServiceException, so the caller receives it as is.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Any other checked exception would violate add's throws clause. It is wrapped in
        // UnexpectedException, a RemoteException subclass, with the original kept as the cause.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface) on a remote Milestone object.
   */
  public void addAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same four-stage catch chain as add.
    try
    {  
      // The single entry is sent as the only element of the array. The argument must be
      // marshalable by RMI, meaning serializable or a remote object; if it is not, the failure
      // comes back through the RemoteException catch.
      ref.invoke(this, addAccessControlMethod, new java.lang.Object[]{entry}, -1959013048160515739L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions raised on either side of the call pass through unchanged.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Rethrown as is. This catch must stay ahead of the Exception catch or it would never be
      // reached.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // ServiceException is declared on addAccessControl, so it propagates unwrapped.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Only undeclared checked exceptions reach here, and they surface to the caller as
        // UnexpectedException.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addAssociation(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void addAssociation(com.ralnoro.services.information.metadata.MetadataInterface obj)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same exception layout as the methods above.
    try
    {  
      // The associated object travels as the sole argument. The hash and addAssociationMethod must
      // stay matched to the same MMFolderInterface signature.
      ref.invoke(this, addAssociationMethod, new java.lang.Object[]{obj}, 2885151860097553276L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addAttribute(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public void addAttribute(java.lang.String name, java.lang.String value)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout below mirrors add. The existing comment inside covers the argument order.
    try
    {  
      // Both Strings go in declared order, as a two-element array; name is always first.
      ref.invoke(this, addAttributeMethod, new java.lang.Object[]{name, value}, 761079132610767109L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped in UnexpectedException.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addAttributes(java.util.Map) on a remote Milestone object.
   */
  public void addAttributes(java.util.Map attributes)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged from add.
    try
    {  
      // The whole Map is sent as one argument. How its entries are handled is up to the remote
      // side.
      ref.invoke(this, addAttributesMethod, new java.lang.Object[]{attributes}, 7593328259419364732L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addBinaryAttachment(com.ralnoro.io.InputStreamAdapter,java.lang.String,java.util.Map) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryAttachment(com.ralnoro.io.InputStreamAdapter in, java.lang.String name, java.util.Map userProperties)
    throws com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // This method returns a value, so each catch either rethrows or wraps; none of them falls
    // through to a default return.
    try
    {  
      // Three arguments in declared order: stream adapter, name, then the Map. The result is cast
      // to ContentInterface; if the remote side sent another type, the ClassCastException would
      // pass through the RuntimeException catch.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, addBinaryAttachmentMethod, new java.lang.Object[]{in, name, userProperties}, 4106001021889715555L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Includes a ClassCastException from the cast above, which propagates unwrapped.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addBinaryFile(com.ralnoro.io.InputStreamAdapter,java.lang.String,boolean) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addBinaryFile(com.ralnoro.io.InputStreamAdapter in, java.lang.String name, boolean overwrite)
    throws com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same return-and-rethrow pattern as addBinaryAttachment.
    try
    {  
      // The primitive overwrite flag is boxed into a new Boolean because the argument array holds
      // only objects. Example: overwrite false travels as Boolean.FALSE's value in element two.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, addBinaryFileMethod, new java.lang.Object[]{in, name, new java.lang.Boolean(overwrite)}, -2106243489415381816L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addExtension(java.lang.String,java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public void addExtension(java.lang.String extensionName, java.lang.String value, java.lang.String description)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout matches the other void forwarders.
    try
    {  
      // Three Strings, sent in the order extensionName, value, description. Reordering them would
      // still compile, because all three have the same type.
      ref.invoke(this, addExtensionMethod, new java.lang.Object[]{extensionName, value, description}, -8576251689251054743L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addHistory(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public void addHistory(java.lang.String action, java.lang.String description)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The two Strings are sent as action then description. Like addExtension, swapping them
      // would go unnoticed by the compiler.
      ref.invoke(this, addHistoryMethod, new java.lang.Object[]{action, description}, 1291587196713431389L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addItem(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void addItem(com.ralnoro.services.information.metadata.MetadataInterface item)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The item is forwarded as the single argument to the FolderInterface method addItem.
      ref.invoke(this, addItemMethod, new java.lang.Object[]{item}, 1318004444555907147L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addKeyword(java.lang.String) on a remote Milestone object.
   */
  public void addKeyword(java.lang.String keyword)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // A single keyword String is the only argument.
      ref.invoke(this, addKeywordMethod, new java.lang.Object[]{keyword}, 4441610229541387665L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addNewItem(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface addNewItem(java.lang.String name, java.lang.String type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Returns the created item, so the cast follows the invoke.
    try
    {  
      // name then type, and the result is cast to MetadataInterface. A null result stays null
      // through the cast.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, addNewItemMethod, new java.lang.Object[]{name, type}, -4082275052932016335L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions, including a failed cast, pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addNote(java.lang.String) on a remote Milestone object.
   */
  public void addNote(java.lang.String note)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The note String is sent as the only argument.
      ref.invoke(this, addNoteMethod, new java.lang.Object[]{note}, 7712534430750563219L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addPermissions(java.util.List,java.util.List) on a remote Milestone object.
   */
  public void addPermissions(java.util.List identities, java.util.List permissions)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // Both Lists go in one array, identities first and permissions second, matching the (List,
      // List) lookup.
      ref.invoke(this, addPermissionsMethod, new java.lang.Object[]{identities, permissions}, 4266949707165814556L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addRemark(com.ralnoro.services.information.metadata.RemarksInterface) on a remote Milestone object.
   */
  public void addRemark(com.ralnoro.services.information.metadata.RemarksInterface remark)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The remark object is forwarded as the only argument and must be marshalable by RMI.
      ref.invoke(this, addRemarkMethod, new java.lang.Object[]{remark}, 1300461909816599354L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addSubfolder(com.ralnoro.services.information.metadata.FolderInterface) on a remote Milestone object.
   */
  public void addSubfolder(com.ralnoro.services.information.metadata.FolderInterface folder)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The folder argument is typed FolderInterface; the remote addSubfolder receives it as the
      // only parameter.
      ref.invoke(this, addSubfolderMethod, new java.lang.Object[]{folder}, -2299804324852573816L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addTextAttachment(com.ralnoro.io.ReaderAdapter,java.lang.String,java.util.Map) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextAttachment(com.ralnoro.io.ReaderAdapter in, java.lang.String name, java.util.Map userProperties)
    throws com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same return-and-rethrow pattern as addBinaryAttachment.
    try
    {  
      // ReaderAdapter, name and the Map go in declared order. The result is cast to
      // ContentInterface.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, addTextAttachmentMethod, new java.lang.Object[]{in, name, userProperties}, 7153395595760515994L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addTextFile(com.ralnoro.io.ReaderAdapter,java.lang.String,boolean) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface addTextFile(com.ralnoro.io.ReaderAdapter in, java.lang.String name, boolean overwrite)
    throws com.ralnoro.services.information.ItemAlreadyExistsException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same return-and-rethrow pattern as addBinaryFile.
    try
    {  
      // The boolean overwrite is boxed exactly as in addBinaryFile. The result is cast to
      // ContentInterface.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, addTextFileMethod, new java.lang.Object[]{in, name, new java.lang.Boolean(overwrite)}, 6254390870076034583L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void addTransactionListener(com.ralnoro.services.information.metadata.MetadataInterface listener)
    throws java.rmi.RemoteException
  {
    // Only RemoteException is declared here, so the chain has three catches instead of four.
    try
    {  
      // The listener is passed as the single argument.
      ref.invoke(this, addTransactionListenerMethod, new java.lang.Object[]{listener}, -6511777332369908940L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        // With no ServiceException catch here, any checked exception other than RemoteException,
        // whatever its type, reaches the caller as UnexpectedException.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method checkin() on a remote Milestone object.
   */
  public void checkin()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout matches add.
    try
    {  
      // A parameterless void call, so the argument array is null and the result is ignored.
      ref.invoke(this, checkinMethod, null, -8833240841754761330L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method checkout() on a remote Milestone object.
   */
  public void checkout()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // Same shape as checkin, with its own Method and hash.
      ref.invoke(this, checkoutMethod, null, 6153307880765361497L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }

  /**
   * Looks up a class by name and handles missing class exceptions.
   */
  static Class classForName(String className)
  {
      // Used only by the static initializer, called through the ternaries that fill the static
      // Class fields.
      try
      {
          // Class.forName with one argument uses the class loader that defined Milestone_Stub, so
          // each named interface must be visible to that loader.
          return Class.forName(className);
      }
      catch (ClassNotFoundException classNotFoundException)
      {
          // Converts the checked ClassNotFoundException into an Error so this helper can be called
          // inside initializer expressions whose only catch is for NoSuchMethodException. Only the
          // message is kept; the exception is not attached as a cause.
          throw new NoClassDefFoundError(classNotFoundException.getMessage());
      }
  }
  
  /**
   * Invoked by a client to delegate a call to method commit() on a remote Milestone object.
   */
  public void commit()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // Parameterless void call through commitMethod.
      ref.invoke(this, commitMethod, null, 8461082169793485964L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method copyTo(com.ralnoro.services.information.metadata.FolderInterface,java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface copyTo(com.ralnoro.services.information.metadata.FolderInterface folder, java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Returns the copy, so a cast follows the invoke.
    try
    {  
      // Target folder first, then the name, and the result is cast to MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, copyToMethod, new java.lang.Object[]{folder, name}, -8693026299199155888L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method delete() on a remote Milestone object.
   */
  public void delete()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // Parameterless void call.
      ref.invoke(this, deleteMethod, null, 5524676105212060426L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method deleteAttribute(java.lang.String) on a remote Milestone object.
   */
  public void deleteAttribute(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The attribute name is sent as the only argument.
      ref.invoke(this, deleteAttributeMethod, new java.lang.Object[]{name}, -7430859456983296692L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method deleteAttributes(java.util.List) on a remote Milestone object.
   */
  public void deleteAttributes(java.util.List names)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The List of names is sent as one argument.
      ref.invoke(this, deleteAttributesMethod, new java.lang.Object[]{names}, 5911159917882062437L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method deleteItem(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void deleteItem(com.ralnoro.services.information.metadata.MetadataInterface item)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The item to delete is sent as the single argument.
      ref.invoke(this, deleteItemMethod, new java.lang.Object[]{item}, -237655255180519283L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method deleteSubfolder(java.lang.String) on a remote Milestone object.
   */
  public void deleteSubfolder(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // The catch layout is unchanged.
    try
    {  
      // The subfolder is identified by a String name, not by a folder object.
      ref.invoke(this, deleteSubfolderMethod, new java.lang.Object[]{name}, 6688590737044009946L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method findParentLifecycle() on a remote Milestone object.
   */
  public com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface findParentLifecycle()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Returns a value, so each catch rethrows or wraps.
    try
    {  
      // Parameterless call. The result is cast to LifecycleInterface, and a null result passes
      // through the cast as null.
      return (com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface) ref.invoke(this, findParentLifecycleMethod, null, 7437220525979490569L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions, including a failed cast, pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method findParentProject() on a remote Milestone object.
   */
  public com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface findParentProject()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same layout as findParentLifecycle.
    try
    {  
      // The result is cast to ProjectInterface from the folder subpackage.
      return (com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface) ref.invoke(this, findParentProjectMethod, null, -5669489369252394491L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method findParentVersion() on a remote Milestone object.
   */
  public com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface findParentVersion()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same layout.
    try
    {  
      // The result is cast to VersionInterface from the folder subpackage.
      return (com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface) ref.invoke(this, findParentVersionMethod, null, 365826195154797513L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getAccessControls() on a remote Milestone object.
   */
  public java.util.List getAccessControls()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same layout as the other getters that declare ServiceException.
    try
    {  
      // Parameterless call; the result is cast to java.util.List.
      return (java.util.List) ref.invoke(this, getAccessControlsMethod, null, 2025869076689622458L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getActualEndDate() on a remote Milestone object.
   */
  public java.util.Date getActualEndDate()
    throws java.rmi.RemoteException
  {
    // Only RemoteException is declared, so there is no ServiceException catch.
    try
    {  
      // The result is cast to java.util.Date, and a null result stays null.
      return (java.util.Date) ref.invoke(this, getActualEndDateMethod, null, -7549730365617279129L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        // Any checked exception other than RemoteException is wrapped, because this method
        // declares no other checked exception.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getActualStartDate() on a remote Milestone object.
   */
  public java.util.Date getActualStartDate()
    throws java.rmi.RemoteException
  {
    // Same three-catch layout as getActualEndDate.
    try
    {  
      // Date getter with its own Method and hash.
      return (java.util.Date) ref.invoke(this, getActualStartDateMethod, null, 5000315015538789623L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getAssociatedObjects(java.lang.String) on a remote Milestone object.
   */
  public java.util.List getAssociatedObjects(java.lang.String type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The type String is the only argument, and the List result is cast.
      return (java.util.List) ref.invoke(this, getAssociatedObjectsMethod, new java.lang.Object[]{type}, -8148529290345755162L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getAttachmentContent(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getAttachmentContent(java.lang.String filename)
    throws java.io.FileNotFoundException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // This method also declares FileNotFoundException, so the chain has five catches.
    try
    {  
      // The filename is the only argument, and the result is cast to ContentInterface.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, getAttachmentContentMethod, new java.lang.Object[]{filename}, -1960948503673154861L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // FileNotFoundException is an IOException but not a RemoteException, so without this catch
        // it would fall to the catch-all and be wrapped instead of reaching the caller as itself.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // Only checked exceptions that are none of the above are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getAttribute(java.lang.String) on a remote Milestone object.
   */
  public java.lang.String getAttribute(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name is the only argument, and the result is cast to String.
      return (java.lang.String) ref.invoke(this, getAttributeMethod, new java.lang.Object[]{name}, 2963675235010960570L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getAttributes() on a remote Milestone object.
   */
  public java.util.Map getAttributes()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the result is cast to Map.
      return (java.util.Map) ref.invoke(this, getAttributesMethod, null, 763275660637133954L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getBinaryAttachment(java.lang.String) on a remote Milestone object.
   */
  public java.io.InputStream getBinaryAttachment(java.lang.String filename)
    throws java.io.FileNotFoundException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Five-catch layout, with FileNotFoundException rethrown.
    try
    {  
      // The filename is the only argument, and the result is cast to java.io.InputStream, so
      // whatever comes back must be marshalable as an InputStream.
      return (java.io.InputStream) ref.invoke(this, getBinaryAttachmentMethod, new java.lang.Object[]{filename}, -4434508598421637295L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // Kept separate from the catch-all so that callers can catch FileNotFoundException
        // directly.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // Only the remaining checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getBinaryFile(java.lang.String) on a remote Milestone object.
   */
  public java.io.InputStream getBinaryFile(java.lang.String filename)
    throws java.io.FileNotFoundException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same five-catch layout as getBinaryAttachment.
    try
    {  
      // Cast to InputStream, with its own Method and hash.
      return (java.io.InputStream) ref.invoke(this, getBinaryFileMethod, new java.lang.Object[]{filename}, 827945639094940671L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // Rethrown unchanged, as in getBinaryAttachment.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // The remaining checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getComparator() on a remote Milestone object.
   */
  public java.util.Comparator getComparator()
    throws java.rmi.RemoteException
  {
    // Three-catch layout, because only RemoteException is declared.
    try
    {  
      // Parameterless call; the result is cast to java.util.Comparator.
      return (java.util.Comparator) ref.invoke(this, getComparatorMethod, null, -2334929987352635315L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getContent(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.ContentInterface getContent(java.lang.String filename)
    throws java.io.FileNotFoundException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Five-catch layout.
    try
    {  
      // The filename is the only argument, and the result is cast to ContentInterface.
      return (com.ralnoro.services.information.metadata.ContentInterface) ref.invoke(this, getContentMethod, new java.lang.Object[]{filename}, 2866950258644469729L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // Declared FileNotFoundException passes through unwrapped.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // The remaining checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getContentItems(boolean) on a remote Milestone object.
   */
  public java.util.List getContentItems(boolean recursive)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The recursive flag is boxed into a Boolean, and the result is cast to List.
      return (java.util.List) ref.invoke(this, getContentItemsMethod, new java.lang.Object[]{new java.lang.Boolean(recursive)}, -7352497924146843144L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getCreateDate() on a remote Milestone object.
   */
  public java.util.Date getCreateDate()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the result is cast to Date.
      return (java.util.Date) ref.invoke(this, getCreateDateMethod, null, 8951706297049082161L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getDescription() on a remote Milestone object.
   */
  public java.lang.String getDescription()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the result is cast to String.
      return (java.lang.String) ref.invoke(this, getDescriptionMethod, null, 6422245352532609268L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getEntityKey() on a remote Milestone object.
   */
  public java.lang.String getEntityKey()
    throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
  {
    // IllegalStateException is declared, but it is unchecked and passes through the
    // RuntimeException catch, so it needs no catch of its own.
    try
    {  
      // Parameterless call; the result is cast to String.
      return (java.lang.String) ref.invoke(this, getEntityKeyMethod, null, -4451258846044427579L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getEntityURL() on a remote Milestone object.
   */
  public java.lang.String getEntityURL()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getEntityURLMethod, null, -7922427105319074282L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getExtensions() on a remote Milestone object.
   */
  public java.util.List getExtensions()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getExtensionsMethod, null, -6484744825045916060L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getFolderType() on a remote Milestone object.
   */
  public java.lang.String getFolderType()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getFolderTypeMethod, null, 82485119353721794L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getGUID() on a remote Milestone object.
   */
  public java.lang.String getGUID()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getGUIDMethod, null, 3260985488095191836L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getGeneralProperties() on a remote Milestone object.
   */
  public java.util.Map getGeneralProperties()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Map result is cast.
      return (java.util.Map) ref.invoke(this, getGeneralPropertiesMethod, null, -7399677858684942998L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getHistory() on a remote Milestone object.
   */
  public java.util.List getHistory()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getHistoryMethod, null, -4171200044995156183L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getHistoryAsString() on a remote Milestone object.
   */
  public java.lang.String getHistoryAsString()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getHistoryAsStringMethod, null, 6644789292711526358L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getIdentities() on a remote Milestone object.
   */
  public java.util.List getIdentities()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getIdentitiesMethod, null, 3284329200960785564L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItem(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface getItem(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name is the only argument, and the result is cast to MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, getItemMethod, new java.lang.Object[]{name}, 4163538316302492373L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItemByClass(java.lang.String,java.lang.Class) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface getItemByClass(java.lang.String name, java.lang.Class type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name and the Class object are sent in that order, and the result is cast to
      // MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, getItemByClassMethod, new java.lang.Object[]{name, type}, 1826641818706392452L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItemByType(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface getItemByType(java.lang.String name, java.lang.String type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name and type Strings are sent in that order, and the result is cast to
      // MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, getItemByTypeMethod, new java.lang.Object[]{name, type}, -3051022734743352874L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItems() on a remote Milestone object.
   */
  public java.util.List getItems()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getItemsMethod, null, -5479756850677035350L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItemsByClass(java.lang.Class) on a remote Milestone object.
   */
  public java.util.List getItemsByClass(java.lang.Class type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The Class object is the only argument, and the List result is cast.
      return (java.util.List) ref.invoke(this, getItemsByClassMethod, new java.lang.Object[]{type}, -8715157264329806954L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getItemsByType(java.lang.String) on a remote Milestone object.
   */
  public java.util.List getItemsByType(java.lang.String type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The type String is the only argument, and the List result is cast.
      return (java.util.List) ref.invoke(this, getItemsByTypeMethod, new java.lang.Object[]{type}, 6864106479745156699L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getKeywords() on a remote Milestone object.
   */
  public java.util.List getKeywords()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getKeywordsMethod, null, -232382517811083357L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMMAttribute(java.lang.String) on a remote Milestone object.
   */
  public java.lang.String getMMAttribute(java.lang.String key)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The key is the only argument, and the String result is cast.
      return (java.lang.String) ref.invoke(this, getMMAttributeMethod, new java.lang.Object[]{key}, 8535787158898804190L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMMAttributes() on a remote Milestone object.
   */
  public java.util.Map getMMAttributes()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Map result is cast.
      return (java.util.Map) ref.invoke(this, getMMAttributesMethod, null, 8995795646770976036L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMMPath() on a remote Milestone object.
   */
  public java.lang.String getMMPath()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Uses getMMPathMethod, the parameterless overload, with a null argument array.
      return (java.lang.String) ref.invoke(this, getMMPathMethod, null, 7160793460500681065L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMMPath(java.lang.String) on a remote Milestone object.
   */
  public java.lang.String getMMPath(java.lang.String name)
    throws java.rmi.RemoteException
  {
    // Three-catch layout, because this overload declares no ServiceException, unlike the
    // parameterless getMMPath.
    try
    {  
      // Uses getMMPathByNameMethod with its own hash. Passing getMMPathMethod here would send the
      // wrong signature for a one-element argument array.
      return (java.lang.String) ref.invoke(this, getMMPathByNameMethod, new java.lang.Object[]{name}, 2975879766245060420L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMMUserAttributes() on a remote Milestone object.
   */
  public java.util.Map getMMUserAttributes()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Map result is cast.
      return (java.util.Map) ref.invoke(this, getMMUserAttributesMethod, null, 7167995970191445370L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMilestoneActions() on a remote Milestone object.
   */
  public java.util.List getMilestoneActions()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getMilestoneActionsMethod, null, -8333302761075804537L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMilestoneId() on a remote Milestone object.
   */
  public java.lang.Integer getMilestoneId()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Cast to Integer without unboxing, so a null from the remote side reaches the caller as
      // null.
      return (java.lang.Integer) ref.invoke(this, getMilestoneIdMethod, null, 8849165277532243628L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getMilestoneType() on a remote Milestone object.
   */
  public com.ralnoro.analytics.modelmanager.core.types.MilestoneType getMilestoneType()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The result is cast to MilestoneType from the core types package.
      return (com.ralnoro.analytics.modelmanager.core.types.MilestoneType) ref.invoke(this, getMilestoneTypeMethod, null, 4005029113962982162L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getModifyDate() on a remote Milestone object.
   */
  public java.util.Date getModifyDate()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Date result is cast.
      return (java.util.Date) ref.invoke(this, getModifyDateMethod, null, -6340275859991883193L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getName() on a remote Milestone object.
   */
  public java.lang.String getName()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getNameMethod, null, 6317137956467216454L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getNote() on a remote Milestone object.
   */
  public java.util.List getNote()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The result is cast to List, not String; getNoteAsString is the String form.
      return (java.util.List) ref.invoke(this, getNoteMethod, null, 5211786214878768372L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getNoteAsString() on a remote Milestone object.
   */
  public java.lang.String getNoteAsString()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getNoteAsStringMethod, null, -2232222822509168669L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getOwner() on a remote Milestone object.
   */
  public java.lang.String getOwner()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getOwnerMethod, null, 6336215406482676905L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getParent() on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.FolderInterface getParent()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The result is cast to FolderInterface.
      return (com.ralnoro.services.information.metadata.FolderInterface) ref.invoke(this, getParentMethod, null, -2900055588143422843L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getParentPath(java.lang.String) on a remote Milestone object.
   */
  public java.lang.String getParentPath(java.lang.String user)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The user String is the only argument, and the String result is cast.
      return (java.lang.String) ref.invoke(this, getParentPathMethod, new java.lang.Object[]{user}, 7561765735949755548L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getParents() on a remote Milestone object.
   */
  public java.util.List getParents()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getParentsMethod, null, -571488120429575443L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPath() on a remote Milestone object.
   */
  public java.lang.String getPath()
    throws java.rmi.RemoteException
  {
    // Three-catch layout; this overload declares only RemoteException.
    try
    {  
      // Uses getPathMethod, the FolderInterface overload, with a null argument array.
      return (java.lang.String) ref.invoke(this, getPathMethod, null, -5251162632552855607L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPath(java.lang.String) on a remote Milestone object.
   */
  public java.lang.String getPath(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout; the String overload also declares ServiceException.
    try
    {  
      // Uses getPathByNameMethod, the MetadataInterface overload, with a one-element array.
      return (java.lang.String) ref.invoke(this, getPathByNameMethod, new java.lang.Object[]{name}, -7796083542636641799L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPathUrl() on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.PathUrl getPathUrl()
    throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
  {
    // Four-catch layout; the declared IllegalStateException passes through the RuntimeException
    // catch.
    try
    {  
      // Parameterless call; the result is cast to PathUrl.
      return (com.ralnoro.services.information.metadata.PathUrl) ref.invoke(this, getPathUrlMethod, null, -5852690016123371910L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPathUrl(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.PathUrl getPathUrl(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.lang.IllegalStateException, java.rmi.RemoteException
  {
    // Same layout as the parameterless getPathUrl.
    try
    {  
      // Uses getPathUrlByNameMethod, not getPathUrlMethod, matching the one-element argument
      // array.
      return (com.ralnoro.services.information.metadata.PathUrl) ref.invoke(this, getPathUrlByNameMethod, new java.lang.Object[]{name}, 1313704443948581275L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPaths(java.lang.String) on a remote Milestone object.
   */
  public java.util.List getPaths(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name is the only argument, and the List result is cast.
      return (java.util.List) ref.invoke(this, getPathsMethod, new java.lang.Object[]{name}, 4691299650759510396L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPermission(com.ralnoro.services.information.metadata.IdentityInterface,com.ralnoro.services.security.PermissionInterface) on a remote Milestone object.
   */
  public com.ralnoro.services.security.PermissionInterface getPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // identity then permission, and the result is cast to PermissionInterface.
      return (com.ralnoro.services.security.PermissionInterface) ref.invoke(this, getPermissionMethod, new java.lang.Object[]{identity, permission}, -3552837499407280324L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPermissions(com.ralnoro.services.information.metadata.IdentityInterface) on a remote Milestone object.
   */
  public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Uses getPermissionsMethod, the one-argument overload.
      return (java.util.List) ref.invoke(this, getPermissionsMethod, new java.lang.Object[]{identity}, -1111078348527248939L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPermissions(com.ralnoro.services.information.metadata.IdentityInterface,java.lang.String[]) on a remote Milestone object.
   */
  public java.util.List getPermissions(com.ralnoro.services.information.metadata.IdentityInterface identity, java.lang.String[] permissionNames)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Uses getPermissionsByNamesMethod. The String[] is one element of the Object array, not
      // spread into separate arguments.
      return (java.util.List) ref.invoke(this, getPermissionsByNamesMethod, new java.lang.Object[]{identity, permissionNames}, 2644692351012011472L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPlannedEndDate() on a remote Milestone object.
   */
  public java.util.Date getPlannedEndDate()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the Date result is cast.
      return (java.util.Date) ref.invoke(this, getPlannedEndDateMethod, null, 1016626054854021208L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPlannedStartDate() on a remote Milestone object.
   */
  public java.util.Date getPlannedStartDate()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the Date result is cast.
      return (java.util.Date) ref.invoke(this, getPlannedStartDateMethod, null, -5781967339714819900L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPrecentageCompleted() on a remote Milestone object.
   */
  public int getPrecentageCompleted()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // ref.invoke returns Object, so the int comes back as an Integer and is unboxed with
      // intValue. Example: a remote 40 arrives as Integer 40 and is returned as 40.
      return ((java.lang.Integer) ref.invoke(this, getPrecentageCompletedMethod, null, 5763789776718853923L)).intValue();
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPreviousVersionNames() on a remote Milestone object.
   */
  public java.util.List getPreviousVersionNames()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getPreviousVersionNamesMethod, null, 7204703858847556635L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getProperties() on a remote Milestone object.
   */
  public java.util.Map getProperties()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Map result is cast.
      return (java.util.Map) ref.invoke(this, getPropertiesMethod, null, -1106738996309419255L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getPropertyTemplateName() on a remote Milestone object.
   */
  public java.lang.String getPropertyTemplateName()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getPropertyTemplateNameMethod, null, -362215203901184215L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getRemarksList() on a remote Milestone object.
   */
  public java.util.List getRemarksList()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the List result is cast.
      return (java.util.List) ref.invoke(this, getRemarksListMethod, null, -2226885436011130726L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getReposId() on a remote Milestone object.
   */
  public java.lang.String getReposId()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getReposIdMethod, null, -6821354962582609225L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getReposKey() on a remote Milestone object.
   */
  public java.lang.String getReposKey()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getReposKeyMethod, null, -129831054376263649L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getRepository() on a remote Milestone object.
   */
  public com.ralnoro.services.information.RepositoryInterface getRepository()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The result is cast to RepositoryInterface from the services.information package.
      return (com.ralnoro.services.information.RepositoryInterface) ref.invoke(this, getRepositoryMethod, null, -111660984176700213L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getRepositoryEntity() on a remote Milestone object.
   */
  public java.lang.Object getRepositoryEntity()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The return type is Object, so the invoke result is returned directly with no cast and no
      // chance of a ClassCastException here.
      return ref.invoke(this, getRepositoryEntityMethod, null, 7600504658432399519L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getStatus() on a remote Milestone object.
   */
  public com.ralnoro.analytics.modelmanager.core.types.Status getStatus()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The result is cast to Status from the core types package.
      return (com.ralnoro.analytics.modelmanager.core.types.Status) ref.invoke(this, getStatusMethod, null, -7075796328688087551L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getSubfolder(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name is the only argument, and the result is cast to FolderInterface.
      return (com.ralnoro.services.information.metadata.FolderInterface) ref.invoke(this, getSubfolderMethod, new java.lang.Object[]{name}, 311806701885225692L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getSubfolders() on a remote Milestone object.
   */
  public java.util.List getSubfolders()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Uses getSubfoldersMethod, the FolderInterface overload, with a null argument array.
      return (java.util.List) ref.invoke(this, getSubfoldersMethod, null, -137746283044323391L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getSubfolders(boolean) on a remote Milestone object.
   */
  public java.util.List getSubfolders(boolean recursive)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Uses getSubfoldersByFlagMethod with the flag boxed into a Boolean. Example:
      // getSubfolders(true) sends a one-element array holding Boolean true.
      return (java.util.List) ref.invoke(this, getSubfoldersByFlagMethod, new java.lang.Object[]{new java.lang.Boolean(recursive)}, -4451292950316998623L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getTextAttachment(java.lang.String) on a remote Milestone object.
   */
  public java.io.Reader getTextAttachment(java.lang.String filename)
    throws java.io.FileNotFoundException, java.io.UnsupportedEncodingException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Six catches: FileNotFoundException and UnsupportedEncodingException are both declared, and
    // each is rethrown separately.
    try
    {  
      // The filename is the only argument, and the result is cast to java.io.Reader.
      return (java.io.Reader) ref.invoke(this, getTextAttachmentMethod, new java.lang.Object[]{filename}, 7208091939597851572L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // FileNotFoundException propagates unwrapped.
        throw e;
    }
    catch(java.io.UnsupportedEncodingException e)
    {
        // UnsupportedEncodingException is another IOException subclass that is not a
        // RemoteException, so it too needs its own catch to avoid being wrapped.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // Only the checked exceptions not caught above are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getTextFile(java.lang.String) on a remote Milestone object.
   */
  public java.io.Reader getTextFile(java.lang.String filename)
    throws java.io.FileNotFoundException, java.io.UnsupportedEncodingException, com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Same six-catch layout as getTextAttachment.
    try
    {  
      // The result is cast to Reader, with its own Method and hash.
      return (java.io.Reader) ref.invoke(this, getTextFileMethod, new java.lang.Object[]{filename}, 7376027017139659472L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch(java.io.FileNotFoundException e)
    {
        // FileNotFoundException propagates unwrapped.
        throw e;
    }
    catch(java.io.UnsupportedEncodingException e)
    {
        // UnsupportedEncodingException propagates unwrapped.
        throw e;
    }
    catch (java.lang.Exception otherException)
    {
        // The remaining checked exceptions are wrapped.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getTrackingId() on a remote Milestone object.
   */
  public int getTrackingId()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The Integer result is unboxed to int, as in getPrecentageCompleted.
      return ((java.lang.Integer) ref.invoke(this, getTrackingIdMethod, null, -525969323502907592L)).intValue();
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getType() on a remote Milestone object.
   */
  public java.lang.String getType()
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // Parameterless call; the String result is cast.
      return (java.lang.String) ref.invoke(this, getTypeMethod, null, 6339767745089472097L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getUserProperties() on a remote Milestone object.
   */
  public java.util.Map getUserProperties()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the Map result is cast.
      return (java.util.Map) ref.invoke(this, getUserPropertiesMethod, null, -3820836364472106488L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method getVersion(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String version)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The version String is the only argument, and the result is cast to MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, getVersionMethod, new java.lang.Object[]{version}, -7387317183264214761L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method isAuthorized(java.lang.String) on a remote Milestone object.
   */
  public boolean isAuthorized(java.lang.String permission)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The permission String is sent, and the Boolean result is unboxed with booleanValue.
      return ((java.lang.Boolean) ref.invoke(this, isAuthorizedMethod, new java.lang.Object[]{permission}, -7458754144697034750L)).booleanValue();
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method isLoggingEnabled(int,java.lang.String) on a remote Milestone object.
   */
  public boolean isLoggingEnabled(int level, java.lang.String category)
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The level is boxed into an Integer ahead of the category. Example: isLoggingEnabled(3,
      // "x") sends {Integer 3, "x"}, and the Boolean result is unboxed.
      return ((java.lang.Boolean) ref.invoke(this, isLoggingEnabledMethod, new java.lang.Object[]{new java.lang.Integer(level), category}, 2969419144513885340L)).booleanValue();
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method logMessage(int,java.lang.String,java.lang.String,java.lang.Throwable) on a remote Milestone object.
   */
  public void logMessage(int level, java.lang.String message, java.lang.String details, java.lang.Throwable cause)
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The level is boxed, and message, details and cause follow in declared order. A null cause
      // is sent as a null array element.
      ref.invoke(this, logMessageMethod, new java.lang.Object[]{new java.lang.Integer(level), message, details, cause}, 906756488655417102L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method makeSubfolder(java.lang.String) on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.FolderInterface makeSubfolder(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The name is the only argument, and the result is cast to FolderInterface.
      return (com.ralnoro.services.information.metadata.FolderInterface) ref.invoke(this, makeSubfolderMethod, new java.lang.Object[]{name}, -1592719522784438389L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method mapNameToFilesystem(int,java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public java.lang.String mapNameToFilesystem(int type, java.lang.String name, java.lang.String extension)
    throws java.lang.IllegalArgumentException, java.rmi.RemoteException
  {
    // The declared IllegalArgumentException is unchecked, so the three-catch layout is enough.
    try
    {  
      // The int type is boxed first, then name and extension follow. The result is cast to String.
      return (java.lang.String) ref.invoke(this, mapNameToFilesystemMethod, new java.lang.Object[]{new java.lang.Integer(type), name, extension}, -2603739859729675193L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method mapUrlToFilesystem(int,java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public java.lang.String mapUrlToFilesystem(int type, java.lang.String url, java.lang.String extension)
    throws com.ralnoro.services.ServiceException, java.lang.IllegalArgumentException, java.rmi.RemoteException
  {
    // Four-catch layout, because ServiceException is declared alongside the unchecked
    // IllegalArgumentException.
    try
    {  
      // Same argument shape as mapNameToFilesystem, with the url String in second place.
      return (java.lang.String) ref.invoke(this, mapUrlToFilesystemMethod, new java.lang.Object[]{new java.lang.Integer(type), url, extension}, 6144668774629123352L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method moveTo(com.ralnoro.services.information.metadata.FolderInterface) on a remote Milestone object.
   */
  public void moveTo(com.ralnoro.services.information.metadata.FolderInterface folder)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The destination folder is the only argument.
      ref.invoke(this, moveToMethod, new java.lang.Object[]{folder}, 7580459055171175779L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method newServiceObject() on a remote Milestone object.
   */
  public java.lang.Object newServiceObject()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The return type is Object, so the invoke result is returned uncast.
      return ref.invoke(this, newServiceObjectMethod, null, -1437652691020425890L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method refresh() on a remote Milestone object.
   */
  public void refresh()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call.
      ref.invoke(this, refreshMethod, null, -1839555486148286050L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface) on a remote Milestone object.
   */
  public void removeAccessControl(com.ralnoro.services.information.metadata.AccessControlEntryInterface entry)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The entry is the only argument, mirroring addAccessControl.
      ref.invoke(this, removeAccessControlMethod, new java.lang.Object[]{entry}, -1862049023385373997L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void removeAssociation(com.ralnoro.services.information.metadata.MetadataInterface obj)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The object is the only argument, mirroring addAssociation.
      ref.invoke(this, removeAssociationMethod, new java.lang.Object[]{obj}, -8758338492709473604L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeExtension(java.lang.String) on a remote Milestone object.
   */
  public void removeExtension(java.lang.String extension)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The extension String is the only argument.
      ref.invoke(this, removeExtensionMethod, new java.lang.Object[]{extension}, -2243322018182452874L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeItem(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void removeItem(com.ralnoro.services.information.metadata.MetadataInterface item)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The item is the only argument.
      ref.invoke(this, removeItemMethod, new java.lang.Object[]{item}, 6453807741325920756L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeKeyword(java.lang.String) on a remote Milestone object.
   */
  public void removeKeyword(java.lang.String keyword)
    throws java.rmi.RemoteException
  {
    // Three-catch layout, because removeKeyword declares only RemoteException, unlike addKeyword.
    try
    {  
      // The keyword String is the only argument.
      ref.invoke(this, removeKeywordMethod, new java.lang.Object[]{keyword}, -2945422562335956220L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removePermissions(java.util.List,java.util.List) on a remote Milestone object.
   */
  public void removePermissions(java.util.List identities, java.util.List permissions)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // identities then permissions, mirroring addPermissions.
      ref.invoke(this, removePermissionsMethod, new java.lang.Object[]{identities, permissions}, -1430451686368349931L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeSubfolder(java.lang.String) on a remote Milestone object.
   */
  public void removeSubfolder(java.lang.String name)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The subfolder name is the only argument.
      ref.invoke(this, removeSubfolderMethod, new java.lang.Object[]{name}, -740700155480035133L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method removeUserAttribute(java.lang.String) on a remote Milestone object.
   */
  public void removeUserAttribute(java.lang.String key)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The key String is the only argument.
      ref.invoke(this, removeUserAttributeMethod, new java.lang.Object[]{key}, 8882137528149707820L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method rollback() on a remote Milestone object.
   */
  public void rollback()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call.
      ref.invoke(this, rollbackMethod, null, -2202008398766919932L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setAttribute(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public void setAttribute(java.lang.String name, java.lang.String value)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // name then value, sent in the same order as addAttribute.
      ref.invoke(this, setAttributeMethod, new java.lang.Object[]{name, value}, -2458388572954640062L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setAttributes(java.util.Map) on a remote Milestone object.
   */
  public void setAttributes(java.util.Map attributes)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The Map is sent as a single argument.
      ref.invoke(this, setAttributesMethod, new java.lang.Object[]{attributes}, 8200640145628384533L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setDescription(java.lang.String) on a remote Milestone object.
   */
  public void setDescription(java.lang.String description)
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The description String is the only argument.
      ref.invoke(this, setDescriptionMethod, new java.lang.Object[]{description}, 1187524813690193809L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setFolderType(java.lang.String) on a remote Milestone object.
   */
  public void setFolderType(java.lang.String type)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The type String is the only argument.
      ref.invoke(this, setFolderTypeMethod, new java.lang.Object[]{type}, -7787676360753664499L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setGUID(java.lang.String) on a remote Milestone object.
   */
  public void setGUID(java.lang.String id)
    throws java.lang.IllegalStateException, java.rmi.RemoteException
  {
    // Three-catch layout; the declared IllegalStateException passes through the RuntimeException
    // catch.
    try
    {  
      // The id String is the only argument.
      ref.invoke(this, setGUIDMethod, new java.lang.Object[]{id}, -8022097097633271269L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setGeneralProperties(java.util.Map) on a remote Milestone object.
   */
  public void setGeneralProperties(java.util.Map properties)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The properties Map is the only argument.
      ref.invoke(this, setGeneralPropertiesMethod, new java.lang.Object[]{properties}, -2076829255794239846L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setKeywords(java.util.List) on a remote Milestone object.
   */
  public void setKeywords(java.util.List keywords)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The keywords List is the only argument.
      ref.invoke(this, setKeywordsMethod, new java.lang.Object[]{keywords}, -1309350114524522354L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setMMAttribute(java.lang.String,java.lang.String) on a remote Milestone object.
   */
  public void setMMAttribute(java.lang.String name, java.lang.String value)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // name then value.
      ref.invoke(this, setMMAttributeMethod, new java.lang.Object[]{name, value}, 1997335002187127042L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setMMAttributes(java.util.Map) on a remote Milestone object.
   */
  public void setMMAttributes(java.util.Map data)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The data Map is the only argument.
      ref.invoke(this, setMMAttributesMethod, new java.lang.Object[]{data}, -3453512166758049412L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setMMUserAttributes(java.util.Map) on a remote Milestone object.
   */
  public void setMMUserAttributes(java.util.Map props)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The props Map is the only argument.
      ref.invoke(this, setMMUserAttributesMethod, new java.lang.Object[]{props}, -6103154828678073158L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setName(java.lang.String) on a remote Milestone object.
   */
  public void setName(java.lang.String name)
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The name String is the only argument.
      ref.invoke(this, setNameMethod, new java.lang.Object[]{name}, 1344297395548290975L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setOwner(java.lang.String) on a remote Milestone object.
   */
  public void setOwner(java.lang.String owner)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The owner String is the only argument.
      ref.invoke(this, setOwnerMethod, new java.lang.Object[]{owner}, -5252102759142200383L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setPermission(com.ralnoro.services.information.metadata.IdentityInterface,com.ralnoro.services.security.PermissionInterface) on a remote Milestone object.
   */
  public void setPermission(com.ralnoro.services.information.metadata.IdentityInterface identity, com.ralnoro.services.security.PermissionInterface permission)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // identity then permission, the same order as getPermission.
      ref.invoke(this, setPermissionMethod, new java.lang.Object[]{identity, permission}, 3407969378909405818L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setProperties(java.util.Map) on a remote Milestone object.
   */
  public void setProperties(java.util.Map properties)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The properties Map is the only argument.
      ref.invoke(this, setPropertiesMethod, new java.lang.Object[]{properties}, -4406590306618415332L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setRemarksList(java.util.List) on a remote Milestone object.
   */
  public void setRemarksList(java.util.List remarks)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The remarks List is the only argument.
      ref.invoke(this, setRemarksListMethod, new java.lang.Object[]{remarks}, 3751382643998809091L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setRepository(com.ralnoro.services.information.RepositoryInterface) on a remote Milestone object.
   */
  public void setRepository(com.ralnoro.services.information.RepositoryInterface repository)
    throws java.lang.IllegalStateException, java.rmi.RemoteException
  {
    // Three-catch layout; IllegalStateException is unchecked.
    try
    {  
      // The repository object is the only argument and must be marshalable by RMI.
      ref.invoke(this, setRepositoryMethod, new java.lang.Object[]{repository}, -590793409437549854L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method setUserProperties(java.util.Map) on a remote Milestone object.
   */
  public void setUserProperties(java.util.Map properties)
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // The properties Map is the only argument.
      ref.invoke(this, setUserPropertiesMethod, new java.lang.Object[]{properties}, -2239297007928827940L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method startTransaction() on a remote Milestone object.
   */
  public com.ralnoro.services.information.metadata.MetadataInterface startTransaction()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless call; the result is cast to MetadataInterface.
      return (com.ralnoro.services.information.metadata.MetadataInterface) ref.invoke(this, startTransactionMethod, null, -689457942801763159L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface) on a remote Milestone object.
   */
  public void transactionEvent(com.ralnoro.services.information.metadata.MetadataInterface item)
    throws java.rmi.RemoteException
  {
    // Three-catch layout.
    try
    {  
      // The item is the only argument.
      ref.invoke(this, transactionEventMethod, new java.lang.Object[]{item}, 8887735454357848532L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method uncheckout() on a remote Milestone object.
   */
  public void uncheckout()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call.
      ref.invoke(this, uncheckoutMethod, null, -5716341387863267811L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method update() on a remote Milestone object.
   */
  public void update()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call.
      ref.invoke(this, updateMethod, null, 1280084423979775606L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method updateStatus() on a remote Milestone object.
   */
  public void updateStatus()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call through the MilestoneInterface handle.
      ref.invoke(this, updateStatusMethod, null, -5092233378780982667L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
  
  /**
   * Invoked by a client to delegate a call to method version() on a remote Milestone object.
   */
  public void version()
    throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    // Four-catch layout.
    try
    {  
      // Parameterless void call. The Method was looked up by the name version with no parameters.
      ref.invoke(this, versionMethod, null, 8832550225779068552L);
    }
    catch(java.lang.RuntimeException runtimeException)
    {
      // Unchecked exceptions pass through.
      throw runtimeException;
    }
    catch(java.rmi.RemoteException remoteException)
    {
      // Remote failures pass through.
      throw remoteException;
    }
    catch(com.ralnoro.services.ServiceException serviceException)
    {
        // Declared ServiceException passes through.
        throw serviceException;
    }
    catch (java.lang.Exception otherException)
    {
        // Undeclared checked exceptions are wrapped in UnexpectedException.
        throw new java.rmi.UnexpectedException("undeclared checked exception", otherException);
    }
  }
 
}
