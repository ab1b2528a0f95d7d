/*
 * Lets code in this JVM call a folder object that lives in another JVM through the
 * TemplateInterface, MMFolderInterface, FolderInterface and MetadataInterface types. When the
 * class initializes, the static block loads each needed Class through classForName and caches it
 * in a package field. It then resolves one java.lang.reflect.Method per operation into a static
 * field. Each call takes one path: the arguments go into an Object array (primitives boxed, null
 * when there are none), and that array, the Method and a fixed long are handed to the inherited
 * RemoteRef's invoke. The reply is cast or unboxed to the declared return type, and every method
 * sorts exceptions by the same catch order. No method in this class writes a field, so calls here
 * never change shared state.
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
 * Client-side proxy for a remote object reached over Java RMI. Every interface method is forwarded
 * through the inherited RemoteRef, so all behaviour, checks and storage happen on the remote side.
 * Apart from that reference, no instance holds any state. The method set must stay in step with
 * TemplateInterface, MMFolderInterface, FolderInterface and MetadataInterface, or the static
 * lookups below fail when the class loads.
 */
final public class Template_Stub
  extends RemoteStub
  implements TemplateInterface, MMFolderInterface, FolderInterface, MetadataInterface, Remote
{
  /**
   * The stub itself is serialized when it is passed between JVMs, since RemoteStub is
   * Serializable. Both ends must agree on this value; if one side changes it, that side cannot
   * read stubs written by the other.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Each Method field is filled once in the static block and then handed to RemoteRef.invoke. The
   * Method gives the parameter and return types of the call. The long passed next to it at each
   * call site identifies the method to the server.
   */
  private static Method addMethod;
  /**
   * Shares _accessControlEntryInterfaceClass as its only parameter type with
   * removeAccessControlMethod, and both are resolved on MetadataInterface.
   */
  private static Method addAccessControlMethod;
  /**
   * Resolved on MMFolderInterface even though its parameter is a MetadataInterface;
   * removeAssociationMethod follows the same pattern.
   */
  private static Method addAssociationMethod;
  private static Method addAttributeMethod;
  private static Method addAttributesMethod;
  /**
   * Resolved with the parameter list (InputStreamAdapter, String, Map). addTextAttachmentMethod
   * has the same shape, with ReaderAdapter in the first position.
   */
  private static Method addBinaryAttachmentMethod;
  /**
   * Resolved with (InputStreamAdapter, String, boolean). The primitive boolean in third place is
   * what separates it from the attachment lookup, whose third parameter is a Map.
   */
  private static Method addBinaryFileMethod;
  private static Method addExtensionMethod;
  private static Method addHistoryMethod;
  /**
   * Takes an existing MetadataInterface, while addNewItemMethod takes two Strings; both are
   * resolved on FolderInterface.
   */
  private static Method addItemMethod;
  private static Method addKeywordMethod;
  private static Method addNewItemMethod;
  private static Method addNoteMethod;
  private static Method addPermissionsMethod;
  private static Method addRemarkMethod;
  /**
   * Resolved on FolderInterface with a FolderInterface parameter, so one cached class serves as
   * both the declaring type and the argument type.
   */
  private static Method addSubfolderMethod;
  private static Method addTextAttachmentMethod;
  private static Method addTextFileMethod;
  /**
   * Takes a MetadataInterface and is resolved on MetadataInterface itself; transactionEventMethod
   * has exactly the same signature shape.
   */
  private static Method addTransactionListenerMethod;
  /**
   * checkinMethod, checkoutMethod and uncheckoutMethod all take no parameters, so their lookups
   * differ only by method name.
   */
  private static Method checkinMethod;
  private static Method checkoutMethod;
  /**
   * Like rollbackMethod and startTransactionMethod, resolved with an empty parameter list on
   * MetadataInterface.
   */
  private static Method commitMethod;
  private static Method copyToMethod;
  private static Method deleteMethod;
  private static Method deleteAttributeMethod;
  private static Method deleteAttributesMethod;
  /**
   * deleteItemMethod and removeItemMethod both take one MetadataInterface on FolderInterface; the
   * name is the only thing that separates their lookups.
   */
  private static Method deleteItemMethod;
  /**
   * Takes a String name, while addSubfolderMethod takes a FolderInterface object;
   * removeSubfolderMethod mirrors this one with the same String parameter.
   */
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
  /**
   * Its second parameter is java.lang.Class, loaded once into _classType and shared with
   * getItemsByClassMethod.
   */
  private static Method getItemByClassMethod;
  private static Method getItemByTypeMethod;
  private static Method getItemsMethod;
  private static Method getItemsByClassMethod;
  private static Method getItemsByTypeMethod;
  private static Method getKeywordsMethod;
  private static Method getLifecycleTemplatesMethod;
  private static Method getMMAttributeMethod;
  private static Method getMMAttributesMethod;
  /**
   * This field and getMMPathByNameMethod hold two overloads of one name. The parameter list, empty
   * here and a single String there, is what picks each one.
   */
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
  /**
   * Resolved on FolderInterface, while its String overload in getPathByNameMethod comes from
   * MetadataInterface.
   */
  private static Method getPathMethod;
  private static Method getPathByNameMethod;
  /**
   * Both getPathUrl overloads are resolved on MetadataInterface, unlike the getPath pair, which is
   * split across two interfaces.
   */
  private static Method getPathUrlMethod;
  private static Method getPathUrlByNameMethod;
  private static Method getPathsMethod;
  private static Method getPermissionMethod;
  /**
   * Holds the one-argument getPermissions. getPermissionsForNamesMethod holds the two-argument
   * overload, whose second parameter is String[].
   */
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
  /**
   * The no-argument overload from FolderInterface; getSubfoldersRecursiveMethod holds the boolean
   * overload from MMFolderInterface.
   */
  private static Method getSubfoldersMethod;
  private static Method getSubfoldersRecursiveMethod;
  private static Method getTextAttachmentMethod;
  private static Method getTextFileMethod;
  /**
   * Its interface method returns int, so the call site unboxes an Integer reply instead of casting
   * to a reference type.
   */
  private static Method getTrackingIdMethod;
  private static Method getTypeMethod;
  private static Method getUserPropertiesMethod;
  private static Method getVersionMethod;
  /**
   * Returns boolean, so the call site unboxes a Boolean reply; isLoggingEnabledMethod is handled
   * the same way.
   */
  private static Method isAuthorizedMethod;
  /**
   * Its first parameter is matched with Integer.TYPE and its second with String.
   */
  private static Method isLoggingEnabledMethod;
  /**
   * Four parameters in order int, String, String, Throwable; it is the only lookup that loads
   * java.lang.Throwable.
   */
  private static Method logMessageMethod;
  private static Method makeSubfolderMethod;
  /**
   * mapNameToFilesystemMethod and mapUrlToFilesystemMethod share the parameter list (int, String,
   * String) and differ only in name.
   */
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
  /**
   * Resolved on MMFolderInterface with one String key, alongside the MetadataInterface attribute
   * methods that take the same parameter type.
   */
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
  /**
   * The only lookup that uses _repositoryInterfaceClass; getRepositoryMethod has no parameters and
   * never needs it.
   */
  private static Method setRepositoryMethod;
  private static Method setUserPropertiesMethod;
  private static Method startTransactionMethod;
  private static Method transactionEventMethod;
  private static Method uncheckoutMethod;
  private static Method updateMethod;
  /**
   * Takes no parameters, unlike getVersionMethod, which is resolved with one String.
   */
  private static Method versionMethod;
  /**
   * Class cache shared by all lookups in the static block. A null field means the class is not
   * loaded yet. The first use loads it through classForName, and every later lookup reuses it. The
   * fields are package-visible and not final.
   */
  static Class _metadataInterfaceClass;
  /**
   * Read only by the addAccessControl and removeAccessControl lookups.
   */
  static Class _accessControlEntryInterfaceClass;
  /**
   * Serves only as a declaring class; no lookup uses MMFolderInterface as a parameter type.
   */
  static Class _mmFolderInterfaceClass;
  /**
   * The most shared entry. In a lookup with several String parameters, such as addExtension, every
   * operand reads the field already set, and only the very first String operand in the block loads
   * it.
   */
  static Class _stringClass;
  /**
   * Parameter type for the Map-taking lookups such as addAttributes, setProperties and
   * addBinaryAttachment.
   */
  static Class _mapClass;
  /**
   * Read only by the addBinaryAttachment and addBinaryFile lookups.
   */
  static Class _inputStreamAdapterClass;
  /**
   * Used both as a declaring class and as a parameter type, as in addSubfolder, copyTo and moveTo.
   */
  static Class _folderInterfaceClass;
  /**
   * Loaded once; the two-List lookups addPermissions and removePermissions read it twice each.
   */
  static Class _listClass;
  /**
   * Read only by the addRemark lookup; setRemarksList takes a java.util.List instead.
   */
  static Class _remarksInterfaceClass;
  /**
   * Read only by the addTextAttachment and addTextFile lookups.
   */
  static Class _readerAdapterClass;
  /**
   * Declaring class of getComparator, getGeneralProperties and setGeneralProperties only. Its name
   * appears here only as a string, so a missing or renamed interface shows up at class
   * initialization, not at compile time.
   */
  static Class _mmMetadataInterfaceClass;
  /**
   * Holds java.lang.Class itself, which is the parameter type of getItemByClass and
   * getItemsByClass.
   */
  static Class _classType;
  /**
   * Loaded only for the getLifecycleTemplates lookup.
   */
  static Class _templateInterfaceClass;
  /**
   * Shared by getPermission, both getPermissions overloads and setPermission, where it is always
   * the first parameter type.
   */
  static Class _identityInterfaceClass;
  /**
   * Used by getPermission and setPermission, where it is the second parameter type.
   */
  static Class _permissionInterfaceClass;
  /**
   * Holds the String[] class, needed by the getPermissions overload that takes an array of names.
   */
  static Class _stringArrayClass;
  /**
   * Loaded only for the last parameter of logMessage.
   */
  static Class _throwableClass;
  /**
   * Loaded only for the setRepository lookup.
   */
  static Class _repositoryInterfaceClass;
  
  // Resolve the remote interface methods once for all invocations.
  static
  {
    // Every lookup names the declaring interface and the exact parameter types. If any of them no
    // longer matches, for example after a rename or a changed parameter type in one of the
    // interfaces, NoSuchMethodException is raised here. The class then fails to initialize: the
    // first use throws the error below, and later uses throw NoClassDefFoundError. An interface
    // class that cannot be found fails earlier, inside classForName.
    try
    {
      // Methods without arguments are looked up with an empty Class array. At call time they pass
      // null instead of an argument array.
      addMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[] {  });
      // From this lookup on, _metadataInterfaceClass is already set by the first one, so the
      // conditional returns the cached class and classForName is not called again for it.
      addAccessControlMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { _accessControlEntryInterfaceClass != null ? _accessControlEntryInterfaceClass : (_accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // The first lookup on MMFolderInterface, so this one loads it. Its MetadataInterface
      // parameter comes from the cache that the first lookup filled.
      addAssociationMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addAssociation", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // The array operands are evaluated left to right: the first operand loads java.lang.String
      // into _stringClass, and the second finds it already set.
      addAttributeMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // First use of java.util.Map; later Map-taking lookups such as addBinaryAttachment and
      // setAttributes read the cached class.
      addAttributesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      // The Class array fixes both the types and their order. An interface declared as (String,
      // InputStreamAdapter, Map) would not match and would raise NoSuchMethodException.
      addBinaryAttachmentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryAttachment", new Class[] { _inputStreamAdapterClass != null ? _inputStreamAdapterClass : (_inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      // A boolean parameter is matched with Boolean.TYPE, the primitive class, not Boolean.class.
      // The call site boxes the value, but the lookup must still name the primitive to match the
      // interface declaration.
      addBinaryFileMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addBinaryFile", new Class[] { _inputStreamAdapterClass != null ? _inputStreamAdapterClass : (_inputStreamAdapterClass = classForName("com.ralnoro.io.InputStreamAdapter")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), Boolean.TYPE });
      // Three String parameters, so _stringClass is read three times. Adding or removing a
      // parameter in the interface declaration breaks this exact-match lookup.
      addExtensionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      addHistoryMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addHistory", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Loads FolderInterface as a declaring class; later FolderInterface lookups and the
      // FolderInterface parameters of addSubfolder, copyTo and moveTo reuse it.
      addItemMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addItem", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      addKeywordMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      addNewItemMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addNewItem", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      addNoteMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addNote", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Two List parameters; the second operand reuses the class that the first operand cached.
      addPermissionsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { _listClass != null ? _listClass : (_listClass = classForName("java.util.List")), _listClass != null ? _listClass : (_listClass = classForName("java.util.List")) });
      // The only lookup that uses RemarksInterface as a parameter type.
      addRemarkMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { _remarksInterfaceClass != null ? _remarksInterfaceClass : (_remarksInterfaceClass = classForName("com.ralnoro.services.information.metadata.RemarksInterface")) });
      // The declaring-class expression is evaluated before the argument array. So by the time the
      // parameter operand runs, _folderInterfaceClass is already set.
      addSubfolderMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("addSubfolder", new Class[] { _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
      // First use of ReaderAdapter; the addTextFile lookup below reuses the cached class.
      addTextAttachmentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextAttachment", new Class[] { _readerAdapterClass != null ? _readerAdapterClass : (_readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      // Same shape as addBinaryFile, with ReaderAdapter first; the primitive boolean is again
      // matched through Boolean.TYPE.
      addTextFileMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("addTextFile", new Class[] { _readerAdapterClass != null ? _readerAdapterClass : (_readerAdapterClass = classForName("com.ralnoro.io.ReaderAdapter")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), Boolean.TYPE });
      // The declaring class and the parameter type are both MetadataInterface, read from the same
      // cached field.
      addTransactionListenerMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      // checkin, checkout and commit take no parameters, so each lookup matches on the name alone
      // among the public methods of MetadataInterface.
      checkinMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[] {  });
      checkoutMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[] {  });
      commitMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[] {  });
      // Parameters in the order (FolderInterface, String); the copyTo call site builds its
      // argument array in the same order.
      copyToMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      deleteMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[] {  });
      deleteAttributeMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Takes a List, while deleteAttribute takes one String; the two names differ, so the lookups
      // cannot clash.
      deleteAttributesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { _listClass != null ? _listClass : (_listClass = classForName("java.util.List")) });
      deleteItemMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteItem", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      deleteSubfolderMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("deleteSubfolder", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // getMethod matches only on name and parameter types. The LifecycleInterface return type is
      // not checked here, only by the cast at the call site.
      findParentLifecycleMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentLifecycle", new Class[] {  });
      // Empty parameter list; as with findParentLifecycle, the return type is checked only by the
      // cast in findParentProject.
      findParentProjectMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentProject", new Class[] {  });
      findParentVersionMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("findParentVersion", new Class[] {  });
      getAccessControlsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[] {  });
      getAssociatedObjectsMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAssociatedObjects", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // getAttachmentContent, getBinaryAttachment, getContent and getTextAttachment all take one
      // String on MMFolderInterface and differ only by name.
      getAttachmentContentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getAttachmentContent", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getAttributeMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getAttributesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[] {  });
      getBinaryAttachmentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryAttachment", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getBinaryFileMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getBinaryFile", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // getComparator, getGeneralProperties and setGeneralProperties are resolved on
      // MMMetadataInterface, which is not among the interfaces this class lists. That interface
      // must keep declaring them with these exact signatures.
      getComparatorMethod = ( _mmMetadataInterfaceClass != null ? _mmMetadataInterfaceClass : (_mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[] {  });
      getContentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContent", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Boolean.class would not match a primitive boolean parameter, so Boolean.TYPE is needed for
      // this lookup to succeed.
      getContentItemsMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getContentItems", new Class[] { Boolean.TYPE });
      getCreateDateMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[] {  });
      getDescriptionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[] {  });
      getEntityKeyMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[] {  });
      getEntityURLMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[] {  });
      getExtensionsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[] {  });
      // Resolved on FolderInterface, unlike most getters here, which are resolved on
      // MetadataInterface.
      getFolderTypeMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getFolderType", new Class[] {  });
      getGUIDMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[] {  });
      getGeneralPropertiesMethod = ( _mmMetadataInterfaceClass != null ? _mmMetadataInterfaceClass : (_mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[] {  });
      getHistoryMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistory", new Class[] {  });
      getHistoryAsStringMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getHistoryAsString", new Class[] {  });
      getIdentitiesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[] {  });
      // One String parameter; getItemByClass and getItemByType add a second parameter and are
      // separate lookups.
      getItemMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItem", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // First use of java.lang.Class, cached in _classType for the getItemsByClass lookup.
      getItemByClassMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByClass", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _classType != null ? _classType : (_classType = classForName("java.lang.Class")) });
      // Two String parameters, in the order name then type.
      getItemByTypeMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemByType", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getItemsMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItems", new Class[] {  });
      // Reads the _classType that the getItemByClass lookup above cached.
      getItemsByClassMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByClass", new Class[] { _classType != null ? _classType : (_classType = classForName("java.lang.Class")) });
      getItemsByTypeMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getItemsByType", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getKeywordsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[] {  });
      // This is the only method resolved on TemplateInterface itself. Every other operation comes
      // from the wider folder and metadata interfaces.
      getLifecycleTemplatesMethod = ( _templateInterfaceClass != null ? _templateInterfaceClass : (_templateInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface"))).getMethod("getLifecycleTemplates", new Class[] {  });
      getMMAttributeMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getMMAttributesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMAttributes", new Class[] {  });
      getMMPathMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] {  });
      // This has the same name as getMMPathMethod; only the single String parameter picks this
      // overload. The separate field keeps the two Method objects apart, so each call site must
      // use the right one.
      getMMPathByNameMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMPath", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getMMUserAttributesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getMMUserAttributes", new Class[] {  });
      getModifyDateMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[] {  });
      getNameMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[] {  });
      getNoteMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNote", new Class[] {  });
      getNoteAsStringMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getNoteAsString", new Class[] {  });
      // getOwner is resolved on MMFolderInterface, while getName and getType come from
      // MetadataInterface.
      getOwnerMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getOwner", new Class[] {  });
      // getParent is resolved on FolderInterface, while getParents, a different name, comes from
      // MetadataInterface.
      getParentMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getParent", new Class[] {  });
      // One String parameter, resolved on MetadataInterface.
      getParentPathMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getParentsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[] {  });
      // The no-argument getPath is resolved on FolderInterface, while the String overload below
      // comes from MetadataInterface. Each Method keeps its own declaring interface.
      getPathMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getPath", new Class[] {  });
      getPathByNameMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // No-argument getPathUrl on MetadataInterface; the next lookup takes the String overload of
      // the same name from the same interface.
      getPathUrlMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] {  });
      getPathUrlByNameMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getPathsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // First loads of IdentityInterface and PermissionInterface. PermissionInterface comes from
      // the security package, not the metadata package.
      getPermissionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { _identityInterfaceClass != null ? _identityInterfaceClass : (_identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), _permissionInterfaceClass != null ? _permissionInterfaceClass : (_permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
      // One IdentityInterface parameter; the following lookup adds a String[] to resolve the other
      // overload.
      getPermissionsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { _identityInterfaceClass != null ? _identityInterfaceClass : (_identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // String[] is loaded through its binary array name, because classForName accepts no
      // source-style array syntax such as String[].
      getPermissionsForNamesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { _identityInterfaceClass != null ? _identityInterfaceClass : (_identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), _stringArrayClass != null ? _stringArrayClass : (_stringArrayClass = classForName("[Ljava.lang.String;")) });
      getPreviousVersionNamesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[] {  });
      getPropertiesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getProperties", new Class[] {  });
      getPropertyTemplateNameMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getPropertyTemplateName", new Class[] {  });
      getRemarksListMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[] {  });
      getReposIdMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[] {  });
      getReposKeyMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[] {  });
      getRepositoryMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[] {  });
      getRepositoryEntityMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[] {  });
      getSubfolderMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolder", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getSubfoldersMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("getSubfolders", new Class[] {  });
      // The boolean overload of getSubfolders is resolved on MMFolderInterface, and the
      // no-argument one on FolderInterface. Each overload has its own field for that reason.
      getSubfoldersRecursiveMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getSubfolders", new Class[] { Boolean.TYPE });
      getTextAttachmentMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextAttachment", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      getTextFileMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getTextFile", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // The interface method returns int, and getMethod does not check that. A changed return type
      // would surface only at the unboxing in getTrackingId.
      getTrackingIdMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[] {  });
      getTypeMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[] {  });
      getUserPropertiesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("getUserProperties", new Class[] {  });
      // One String parameter, unlike version below, which has none.
      getVersionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      isAuthorizedMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // An int parameter is matched with Integer.TYPE to fit the primitive in the interface.
      // Callers box the value with new Integer.
      isLoggingEnabledMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Four parameter classes in order: Integer.TYPE, String, String, Throwable. This is the
      // first and only load of Throwable.
      logMessageMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _throwableClass != null ? _throwableClass : (_throwableClass = classForName("java.lang.Throwable")) });
      makeSubfolderMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("makeSubfolder", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // Integer.TYPE first, then two Strings; mapUrlToFilesystem below has the same parameter list
      // under a different name.
      mapNameToFilesystemMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      mapUrlToFilesystemMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // A single FolderInterface parameter, unlike copyTo, which adds a String.
      moveToMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface")) });
      newServiceObjectMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[] {  });
      refreshMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[] {  });
      // Reads the AccessControlEntryInterface class that the addAccessControl lookup cached.
      removeAccessControlMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { _accessControlEntryInterfaceClass != null ? _accessControlEntryInterfaceClass : (_accessControlEntryInterfaceClass = classForName("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      removeAssociationMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeAssociation", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      removeExtensionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      removeItemMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeItem", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      removeKeywordMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // The same (List, List) parameter list as addPermissions.
      removePermissionsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { _listClass != null ? _listClass : (_listClass = classForName("java.util.List")), _listClass != null ? _listClass : (_listClass = classForName("java.util.List")) });
      removeSubfolderMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("removeSubfolder", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      removeUserAttributeMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("removeUserAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      rollbackMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[] {  });
      // The same (String, String) list as addAttribute; only the names separate the two lookups.
      setAttributeMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      setAttributesMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      setDescriptionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      setFolderTypeMethod = ( _folderInterfaceClass != null ? _folderInterfaceClass : (_folderInterfaceClass = classForName("com.ralnoro.services.information.metadata.FolderInterface"))).getMethod("setFolderType", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      setGUIDMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // The third and last lookup on MMMetadataInterface; its Map parameter is read from the
      // cache.
      setGeneralPropertiesMethod = ( _mmMetadataInterfaceClass != null ? _mmMetadataInterfaceClass : (_mmMetadataInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      setKeywordsMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { _listClass != null ? _listClass : (_listClass = classForName("java.util.List")) });
      setMMAttributeMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttribute", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")), _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      setMMAttributesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMAttributes", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      setMMUserAttributesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setMMUserAttributes", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      setNameMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      setOwnerMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setOwner", new Class[] { _stringClass != null ? _stringClass : (_stringClass = classForName("java.lang.String")) });
      // The same (IdentityInterface, PermissionInterface) list as getPermission.
      setPermissionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { _identityInterfaceClass != null ? _identityInterfaceClass : (_identityInterfaceClass = classForName("com.ralnoro.services.information.metadata.IdentityInterface")), _permissionInterfaceClass != null ? _permissionInterfaceClass : (_permissionInterfaceClass = classForName("com.ralnoro.services.security.PermissionInterface")) });
      setPropertiesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setProperties", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      setRemarksListMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { _listClass != null ? _listClass : (_listClass = classForName("java.util.List")) });
      // The first and only load of RepositoryInterface.
      setRepositoryMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { _repositoryInterfaceClass != null ? _repositoryInterfaceClass : (_repositoryInterfaceClass = classForName("com.ralnoro.services.information.RepositoryInterface")) });
      setUserPropertiesMethod = ( _mmFolderInterfaceClass != null ? _mmFolderInterfaceClass : (_mmFolderInterfaceClass = classForName("com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface"))).getMethod("setUserProperties", new Class[] { _mapClass != null ? _mapClass : (_mapClass = classForName("java.util.Map")) });
      startTransactionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[] {  });
      // Same shape as addTransactionListener: MetadataInterface as both the declaring class and
      // the parameter type.
      transactionEventMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface")) });
      uncheckoutMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[] {  });
      updateMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[] {  });
      // The last assignment in the try block. Once it completes, every Method field holds a
      // non-null value, because getMethod either returns a Method or throws.
      versionMethod = ( _metadataInterfaceClass != null ? _metadataInterfaceClass : (_metadataInterfaceClass = classForName("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[] {  });
    }
    catch (NoSuchMethodException e)
    {
      // Only NoSuchMethodException is caught here. The original exception is not attached, so the
      // error carries this fixed text and not the name of the method that failed to resolve.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
  
  /**
   * RMI creates stubs reflectively through a public constructor that takes exactly one RemoteRef.
   * Removing this constructor or changing its signature stops the runtime from building the stub.
   * The reference ends up in the inherited ref field that every method below uses.
   */
  public Template_Stub(RemoteRef ref)
  {
    // The RemoteStub constructor stores ref, and no method in this class assigns it again.
    super(ref);
  }
  
  /**
   * Forwards add with no arguments. Passing null as the argument array is how calls without
   * parameters are sent.
   */
  public void add()
    throws ServiceException, RemoteException
  {
    try
    {
      // The long argument identifies this method to the server and must equal the value the server
      // holds for the same signature. Each method has its own value, so never copy it from another
      // method.
      this.ref.invoke(this, addMethod, null, 7442693827464960371L);
      // The value invoke returns is not read; the method returns once the remote call has finished
      // without an exception.
      return;
    }
    catch (RuntimeException e)
    {
      // Unchecked exceptions are caught first so that they pass through unwrapped instead of
      // falling into the final Exception catch. This includes a ClassCastException from a reply
      // cast.
      throw e;
    }
    catch (RemoteException e)
    {
      // Transport and marshalling failures arrive here as RemoteException subclasses and are
      // rethrown unchanged. So are RemoteExceptions raised by the remote method itself.
      throw e;
    }
    catch (ServiceException e)
    {
      // ServiceException is declared by this method, so it reaches the caller as it was thrown on
      // the remote side.
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not in the throws clause and cannot escape as it is. It is
      // wrapped in UnexpectedException, which is itself a RemoteException, so it fits the
      // declaration.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards addAccessControl with the entry as its single argument. No reply value is used.
   */
  public void addAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      // The stub does not check entry; null is marshalled like any other value and left to the
      // remote method.
      this.ref.invoke(this, addAccessControlMethod, new Object[] { entry }, -1959013048160515739L);
      return;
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
   * Forwards addAssociation, which is resolved on MMFolderInterface, with one MetadataInterface
   * argument.
   */
  public void addAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try
    {
      // If obj is an exported remote object, RMI sends a reference to it. Otherwise it sends a
      // serialized copy, and the remote side works on that copy.
      this.ref.invoke(this, addAssociationMethod, new Object[] { obj }, 2885151860097553276L);
      return;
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
   * Forwards addAttribute. The two Strings are sent in parameter order, and that order must match
   * the interface.
   */
  public void addAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both elements are Strings, so a swapped order would still match the lookup and marshal.
      // The remote side would then receive the value as the name and the name as the value.
      this.ref.invoke(this, addAttributeMethod, new Object[] { name, value }, 761079132610767109L);
      return;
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
   * Forwards addAttributes with the whole Map as one argument. No reply value is used.
   */
  public void addAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      // Unless the Map is itself an exported remote object, RMI sends a serialized copy, so
      // changes the server makes to it do not show in the caller's Map.
      this.ref.invoke(this, addAttributesMethod, new Object[] { attributes }, 7593328259419364732L);
      return;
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
   * Forwards addBinaryAttachment with the stream adapter, name and Map in that order.
   * ItemAlreadyExistsException is declared but has no catch of its own. The reply is cast to
   * ContentInterface.
   */
  public ContentInterface addBinaryAttachment(InputStreamAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The lookup's Class array fixes the parameter types, and this array fixes their positions:
      // in, then name, then userProperties.
      Object result = this.ref.invoke(this, addBinaryAttachmentMethod, new Object[] { in, name, userProperties }, 4106001021889715555L);
      // A reply that is not a ContentInterface throws ClassCastException here, and the
      // RuntimeException catch below rethrows it unwrapped.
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
      // An ItemAlreadyExistsException reaches the caller as it is only if it is a
      // RuntimeException, RemoteException or ServiceException subtype. Any other checked exception
      // is wrapped here.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards addBinaryFile. The flag is boxed before sending, and the argument order must match
   * the lookup in the static block.
   */
  public ContentInterface addBinaryFile(InputStreamAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The boolean is boxed into a Boolean so it fits in the Object argument array.
      // ItemAlreadyExistsException is declared but has no catch of its own. The reply is cast to
      // ContentInterface.
      Object result = this.ref.invoke(this, addBinaryFileMethod, new Object[] { in, name, new Boolean(overwrite) }, -2106243489415381816L);
      // A null reply passes the cast and reaches the caller as null.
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
   * Forwards addExtension with three Strings in parameter order. The lookup lists three String
   * parameters to match.
   */
  public void addExtension(String extensionName, String value, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      // Three Strings in the order extensionName, value, description. As with addAttribute, a
      // reordering would still marshal and would only change the meaning on the remote side.
      this.ref.invoke(this, addExtensionMethod, new Object[] { extensionName, value, description }, -8576251689251054743L);
      return;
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
   * Forwards addHistory, which is resolved on MMFolderInterface, with two Strings.
   */
  public void addHistory(String action, String description)
    throws ServiceException, RemoteException
  {
    try
    {
      // action goes first and description second, matching the two String parameters of the
      // lookup.
      this.ref.invoke(this, addHistoryMethod, new Object[] { action, description }, 1291587196713431389L);
      return;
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
   * Forwards addItem, which is resolved on FolderInterface, with one MetadataInterface argument.
   */
  public void addItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends an existing item and uses no reply; compare addNewItem, which sends a name and a
      // type and returns a MetadataInterface.
      this.ref.invoke(this, addItemMethod, new Object[] { item }, 1318004444555907147L);
      return;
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
   * Forwards addKeyword. Note that removeKeyword declares only RemoteException, while this method
   * also declares ServiceException.
   */
  public void addKeyword(String keyword)
    throws ServiceException, RemoteException
  {
    try
    {
      // One String in a one-element array; a null keyword is sent as null without any check here.
      this.ref.invoke(this, addKeywordMethod, new Object[] { keyword }, 4441610229541387665L);
      return;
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
   * Forwards addNewItem with two Strings. The reply is cast to MetadataInterface, and null passes
   * the cast.
   */
  public MetadataInterface addNewItem(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // name first, type second. Both are Strings, so the lookup cannot catch a swap between them.
      Object result = this.ref.invoke(this, addNewItemMethod, new Object[] { name, type }, -4082275052932016335L);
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
   * Forwards addNote with one String. No reply value is used.
   */
  public void addNote(String note)
    throws ServiceException, RemoteException
  {
    try
    {
      // The single String still goes into a one-element array, because invoke takes either an
      // Object array or null and never a bare argument.
      this.ref.invoke(this, addNoteMethod, new Object[] { note }, 7712534430750563219L);
      return;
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
   * Forwards addPermissions. The two Lists are sent as separate arguments in parameter order.
   */
  public void addPermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      // The stub does not compare the two Lists in size or content; any rule that pairs identities
      // with permissions is left to the remote method.
      this.ref.invoke(this, addPermissionsMethod, new Object[] { identities, permissions }, 4266949707165814556L);
      return;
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
   * Forwards addRemark with one RemarksInterface argument.
   */
  public void addRemark(RemarksInterface remark)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends one RemarksInterface; setRemarksList sends a whole List in its place.
      this.ref.invoke(this, addRemarkMethod, new Object[] { remark }, 1300461909816599354L);
      return;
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
   * Forwards addSubfolder with the folder to add as its single argument.
   */
  public void addSubfolder(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends the folder object itself, while deleteSubfolder and removeSubfolder name the folder
      // by a String.
      this.ref.invoke(this, addSubfolderMethod, new Object[] { folder }, -2299804324852573816L);
      return;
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
   * Forwards addTextAttachment with the reader adapter, name and Map in that order. The reply is
   * cast to ContentInterface.
   */
  public ContentInterface addTextAttachment(ReaderAdapter in, String name, Map userProperties)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // Same three-argument layout as addBinaryAttachment, with a ReaderAdapter where that method
      // sends an InputStreamAdapter.
      Object result = this.ref.invoke(this, addTextAttachmentMethod, new Object[] { in, name, userProperties }, 7153395595760515994L);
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
      // As in addBinaryAttachment, ItemAlreadyExistsException passes unwrapped only if one of the
      // earlier catches covers its type; otherwise it is wrapped here.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards addTextFile. ItemAlreadyExistsException is declared but has no catch of its own.
   */
  public ContentInterface addTextFile(ReaderAdapter in, String name, boolean overwrite)
    throws ServiceException, ItemAlreadyExistsException, RemoteException
  {
    try
    {
      // The boolean is boxed into a Boolean for the argument array. The reply is cast to
      // ContentInterface, and a reply of another type throws ClassCastException to the caller.
      Object result = this.ref.invoke(this, addTextFileMethod, new Object[] { in, name, new Boolean(overwrite) }, 6254390870076034583L);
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
   * Declares only RemoteException, so there is no ServiceException catch. Any other checked
   * exception from the call reaches the caller inside an UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener)
    throws RemoteException
  {
    try
    {
      // The listener travels as an argument. Whether the remote side can call back into it depends
      // on whether it is an exported remote object or a serialized copy.
      this.ref.invoke(this, addTransactionListenerMethod, new Object[] { listener }, -6511777332369908940L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Without a ServiceException catch, every checked exception other than a RemoteException
      // ends up here and is wrapped.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards checkin with no arguments (null argument array). Only the declared exceptions pass
   * through unwrapped.
   */
  public void checkin()
    throws ServiceException, RemoteException
  {
    try
    {
      // checkin, checkout and uncheckout all pass null arguments, so only the Method field and the
      // long tell the server which operation is meant.
      this.ref.invoke(this, checkinMethod, null, -8833240841754761330L);
      return;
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
   * Forwards checkout with no arguments. It has its own hash, separate from checkin and
   * uncheckout.
   */
  public void checkout()
    throws ServiceException, RemoteException
  {
    try
    {
      // The stub keeps no record of the checkout, so a later checkin or uncheckout through it is
      // just another independent remote call.
      this.ref.invoke(this, checkoutMethod, null, 6153307880765361497L);
      return;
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
   * Loads a class by name for the static lookups, using the class loader of this stub. A static
   * initializer cannot throw a checked exception, so ClassNotFoundException becomes
   * NoClassDefFoundError. Only the message is kept, not the cause.
   */
  static Class classForName(String className)
  {
    try
    {
      // The one-argument Class.forName also initializes the class it loads, so the static
      // initialization of each looked-up interface runs during this stub's own initialization.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // NoClassDefFoundError is an Error, not an Exception, so the static block's
      // NoSuchMethodException catch does not touch it. Class initialization rethrows an Error as
      // it is instead of wrapping it in ExceptionInInitializerError.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Forwards commit with no arguments. No reply value is used.
   */
  public void commit()
    throws ServiceException, RemoteException
  {
    try
    {
      // commit carries no arguments; whatever it commits is held by the remote object, since this
      // stub keeps none of it.
      this.ref.invoke(this, commitMethod, null, 8461082169793485964L);
      return;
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
   * Forwards copyTo with the target folder and a String. The reply is cast to MetadataInterface.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // folder is the destination and name the second argument, matching the (FolderInterface,
      // String) lookup; neither is checked for null.
      Object result = this.ref.invoke(this, copyToMethod, new Object[] { folder, name }, -8693026299199155888L);
      // The copy comes back as a MetadataInterface, and a null reply passes this cast.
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
   * Forwards delete with no arguments. No reply value is used.
   */
  public void delete()
    throws ServiceException, RemoteException
  {
    try
    {
      // After delete returns, this stub still holds the same RemoteRef. Later calls through it
      // still go to the same remote object, and what they do then is up to that object.
      this.ref.invoke(this, deleteMethod, null, 5524676105212060426L);
      return;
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
   * Forwards deleteAttribute with the attribute key. Compare deleteAttributes, which takes a List.
   */
  public void deleteAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends one key; deleteAttributes sends a whole List of keys under its own Method field and
      // long.
      this.ref.invoke(this, deleteAttributeMethod, new Object[] { name }, -7430859456983296692L);
      return;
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
   * Forwards deleteAttributes with one List argument.
   */
  public void deleteAttributes(List names)
    throws ServiceException, RemoteException
  {
    try
    {
      // The List is sent as one argument in a single call, not as one call per element.
      this.ref.invoke(this, deleteAttributesMethod, new Object[] { names }, 5911159917882062437L);
      return;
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
   * Forwards deleteItem, which is resolved on FolderInterface, with one MetadataInterface
   * argument.
   */
  public void deleteItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      // One argument; removeItem sends the same type under a different Method field and long.
      this.ref.invoke(this, deleteItemMethod, new Object[] { item }, -237655255180519283L);
      return;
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
   * Forwards deleteSubfolder, which identifies the folder by a String, unlike addSubfolder, which
   * takes the folder object.
   */
  public void deleteSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // Names the folder by a String, while addSubfolder sends the folder object.
      this.ref.invoke(this, deleteSubfolderMethod, new Object[] { name }, 6688590737044009946L);
      return;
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
   * Forwards findParentLifecycle. The reply is cast to LifecycleInterface, and null passes the
   * cast.
   */
  public LifecycleInterface findParentLifecycle()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments, so null is passed; the reply's type is checked only by the cast in this
      // method.
      Object result = this.ref.invoke(this, findParentLifecycleMethod, null, 7437220525979490569L);
      return (LifecycleInterface)result;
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
   * Forwards findParentProject. The reply is cast to ProjectInterface, and a reply of another type
   * throws ClassCastException.
   */
  public ProjectInterface findParentProject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, findParentProjectMethod, null, -5669489369252394491L);
      return (ProjectInterface)result;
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
   * Forwards findParentVersion. The reply is cast to VersionInterface.
   */
  public VersionInterface findParentVersion()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, findParentVersionMethod, null, 365826195154797513L);
      return (VersionInterface)result;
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
   * Forwards getAccessControls. The reply is cast to the raw List type, so its elements are not
   * checked here.
   */
  public List getAccessControls()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getAccessControlsMethod, null, 2025869076689622458L);
      // The elements are not checked, so a wrong element type shows up only when the caller reads
      // the List.
      return (List)result;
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
   * Forwards getAssociatedObjects with one String. The reply is cast to List.
   */
  public List getAssociatedObjects(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // The String is the single argument, and the List reply is cast without checking its
      // elements.
      Object result = this.ref.invoke(this, getAssociatedObjectsMethod, new Object[] { type }, -8148529290345755162L);
      return (List)result;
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
   * FileNotFoundException gets its own catch so it reaches the caller unwrapped. It is an
   * IOException but not a RemoteException, so it does not matter whether this catch comes before
   * or after the RemoteException one. It must stay ahead of the final Exception catch.
   */
  public ContentInterface getAttachmentContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      // One String argument; a ServiceException, RemoteException or FileNotFoundException from the
      // call reaches the caller unwrapped.
      Object result = this.ref.invoke(this, getAttachmentContentMethod, new Object[] { filename }, -1960948503673154861L);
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
    catch (FileNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getAttribute with the key. The reply is cast to String, and null passes the cast.
   */
  public String getAttribute(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getAttributeMethod, new Object[] { name }, 2963675235010960570L);
      // Sends the key; a null reply passes the String cast and reaches the caller as null.
      return (String)result;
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
   * Forwards getAttributes. The reply is cast to the raw Map type, so its keys and values are not
   * checked here.
   */
  public Map getAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getAttributesMethod, null, 763275660637133954L);
      // Edits the caller makes to the returned Map stay on this side; only a later call such as
      // setAttributes sends data back.
      return (Map)result;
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
   * Forwards getBinaryAttachment. FileNotFoundException is rethrown unwrapped, and the reply is
   * cast to InputStream.
   */
  public InputStream getBinaryAttachment(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getBinaryAttachmentMethod, new Object[] { filename }, -4434508598421637295L);
      // The stream is handed to the caller as it is; this stub neither reads from it nor closes
      // it.
      return (InputStream)result;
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getBinaryFile. Its exception handling matches getBinaryAttachment, but it uses its
   * own Method and hash.
   */
  public InputStream getBinaryFile(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getBinaryFileMethod, new Object[] { filename }, 827945639094940671L);
      // Same handling as getBinaryAttachment; only the Method field and the long differ.
      return (InputStream)result;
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
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getComparator, which is resolved on MMMetadataInterface. Only RemoteException is
   * declared.
   */
  public Comparator getComparator()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getComparatorMethod, null, -2334929987352635315L);
      // Comparator is not a remote interface, so the compare method of the returned comparator
      // runs in the caller's JVM.
      return (Comparator)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getContent. FileNotFoundException has its own catch, and the reply is cast to
   * ContentInterface.
   */
  public ContentInterface getContent(String filename)
    throws ServiceException, FileNotFoundException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getContentMethod, new Object[] { filename }, 2866950258644469729L);
      // Same argument and exception handling as getAttachmentContent, under its own Method field
      // and long.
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
    catch (FileNotFoundException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getContentItems. Unlike getSubfolders, it has a single lookup field, resolved on
   * MMFolderInterface with a primitive boolean.
   */
  public List getContentItems(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      // The boolean is boxed into a Boolean for the argument array. The reply is cast to List.
      Object result = this.ref.invoke(this, getContentItemsMethod, new Object[] { new Boolean(recursive) }, -7352497924146843144L);
      return (List)result;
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
   * Forwards getCreateDate. The reply is cast to Date.
   */
  public Date getCreateDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getCreateDateMethod, null, 8951706297049082161L);
      // Date is sent by value, so the caller gets its own copy, and changing it does not change
      // the remote object's date.
      return (Date)result;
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
   * Forwards getDescription. Only RemoteException is declared, so any other checked exception
   * arrives wrapped.
   */
  public String getDescription()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getDescriptionMethod, null, 6422245352532609268L);
      // Pairs with setDescription; both declare RemoteException only, so neither has a
      // ServiceException catch.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * IllegalStateException is unchecked and has no catch of its own; it passes through the
   * RuntimeException catch. The reply is cast to String, and null passes the cast.
   */
  public String getEntityKey()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getEntityKeyMethod, null, -4451258846044427579L);
      // No arguments. An IllegalStateException raised remotely comes back through invoke and
      // leaves through the RuntimeException catch.
      return (String)result;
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
   * Forwards getEntityURL. The reply is cast to String.
   */
  public String getEntityURL()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getEntityURLMethod, null, -7922427105319074282L);
      // Sends no arguments and returns the String reply as it is.
      return (String)result;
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
   * Forwards getExtensions. The reply is cast to the raw List type.
   */
  public List getExtensions()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getExtensionsMethod, null, -6484744825045916060L);
      // A null reply passes the List cast and reaches the caller as null.
      return (List)result;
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
   * Forwards getFolderType, which is resolved on FolderInterface. The reply is cast to String.
   */
  public String getFolderType()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getFolderTypeMethod, null, 82485119353721794L);
      // Pairs with setFolderType; both are resolved on FolderInterface.
      return (String)result;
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
   * Forwards getGUID. Only RemoteException is declared.
   */
  public String getGUID()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getGUIDMethod, null, 3260985488095191836L);
      // Pairs with setGUID. getGUID declares only RemoteException, while setGUID adds the
      // unchecked IllegalStateException.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getGeneralProperties, which is resolved on MMMetadataInterface. The reply is cast to
   * Map.
   */
  public Map getGeneralProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getGeneralPropertiesMethod, null, -7399677858684942998L);
      // Resolved on MMMetadataInterface, where setGeneralProperties is its counterpart.
      return (Map)result;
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
   * Forwards getHistory. The reply is cast to List. Compare getHistoryAsString, which returns a
   * String.
   */
  public List getHistory()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getHistoryMethod, null, -4171200044995156183L);
      // Returns a List; getHistoryAsString uses a separate Method field and long for the String
      // form.
      return (List)result;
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
   * Forwards getHistoryAsString. The reply is cast to String.
   */
  public String getHistoryAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getHistoryAsStringMethod, null, 6644789292711526358L);
      // No arguments; the reply is cast to String, and null passes.
      return (String)result;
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
   * Forwards getIdentities. The reply is cast to the raw List type.
   */
  public List getIdentities()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getIdentitiesMethod, null, 3284329200960785564L);
      // The List is cast raw, so element types are not checked until the caller reads them.
      return (List)result;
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
   * Forwards getItem with one String. The reply is cast to MetadataInterface.
   */
  public MetadataInterface getItem(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getItemMethod, new Object[] { name }, 4163538316302492373L);
      // Looks up by name alone; getItemByType and getItemByClass add a second argument.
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
   * The Class argument is sent along with the name. The receiving side must be able to resolve
   * that class, or the call fails with a RemoteException.
   */
  public MetadataInterface getItemByClass(String name, Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      // name first, type second, matching the (String, Class) lookup.
      Object result = this.ref.invoke(this, getItemByClassMethod, new Object[] { name, type }, 1826641818706392452L);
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
   * Forwards getItemByType with two Strings in parameter order. The reply is cast to
   * MetadataInterface.
   */
  public MetadataInterface getItemByType(String name, String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // Both arguments are Strings, so the lookup cannot detect a swap of name and type.
      Object result = this.ref.invoke(this, getItemByTypeMethod, new Object[] { name, type }, -3051022734743352874L);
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
   * Forwards getItems with no arguments. The reply is cast to List.
   */
  public List getItems()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getItemsMethod, null, -5479756850677035350L);
      // Null arguments; a null reply passes the List cast.
      return (List)result;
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
   * The Class argument must be resolvable on the receiving side. The reply is cast to List.
   */
  public List getItemsByClass(Class type)
    throws ServiceException, RemoteException
  {
    try
    {
      // The Class is the only argument, while getItemByClass sends a name before it.
      Object result = this.ref.invoke(this, getItemsByClassMethod, new Object[] { type }, -8715157264329806954L);
      return (List)result;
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
   * Forwards getItemsByType with one String. The reply is cast to List.
   */
  public List getItemsByType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // One String; compare getItemByType, which also sends a name and returns a single item.
      Object result = this.ref.invoke(this, getItemsByTypeMethod, new Object[] { type }, 6864106479745156699L);
      return (List)result;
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
   * Forwards getKeywords. Only RemoteException is declared.
   */
  public List getKeywords()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getKeywordsMethod, null, -232382517811083357L);
      // Compare setKeywords, which also declares ServiceException; this getter passes only
      // RemoteException through unwrapped.
      return (List)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getLifecycleTemplates, the one method resolved on TemplateInterface. The reply is
   * cast to List.
   */
  public List getLifecycleTemplates()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getLifecycleTemplatesMethod, null, -1020667790375177562L);
      // No arguments; the List reply is cast raw.
      return (List)result;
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
   * Forwards getMMAttribute with one String. The reply is cast to String.
   */
  public String getMMAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getMMAttributeMethod, new Object[] { key }, 8535787158898804190L);
      // One String key, while getMMAttributes returns the whole Map.
      return (String)result;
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
   * Forwards getMMAttributes. The reply is cast to Map.
   */
  public Map getMMAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getMMAttributesMethod, null, 8995795646770976036L);
      // setMMAttributes sends a Map back under its own Method field and long.
      return (Map)result;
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
   * Forwards getMMPath with no arguments, using getMMPathMethod and not the by-name field.
   */
  public String getMMPath()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getMMPathMethod, null, 7160793460500681065L);
      // The null argument array fits only the parameterless overload, which is why this call uses
      // getMMPathMethod.
      return (String)result;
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
   * Uses getMMPathByNameMethod and declares only RemoteException, unlike the no-argument
   * getMMPath, which also declares ServiceException.
   */
  public String getMMPath(String name)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getMMPathByNameMethod, new Object[] { name }, 2975879766245060420L);
      // The one-element array fits the String overload held in getMMPathByNameMethod.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getMMUserAttributes. The reply is cast to Map.
   */
  public Map getMMUserAttributes()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getMMUserAttributesMethod, null, 7167995970191445370L);
      // Pairs with setMMUserAttributes, which sends a Map the other way.
      return (Map)result;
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
   * Forwards getModifyDate. The reply is cast to Date.
   */
  public Date getModifyDate()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getModifyDateMethod, null, -6340275859991883193L);
      // Like getCreateDate, the Date arrives as the caller's own copy.
      return (Date)result;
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
   * Forwards getName. Only RemoteException is declared.
   */
  public String getName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getNameMethod, null, 6317137956467216454L);
      // Pairs with setName; both declare only RemoteException.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getNote. The reply is cast to List, unlike getNoteAsString.
   */
  public List getNote()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getNoteMethod, null, 5211786214878768372L);
      // Returns a List; getNoteAsString returns a String under its own Method field.
      return (List)result;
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
   * Forwards getNoteAsString. The reply is cast to String.
   */
  public String getNoteAsString()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getNoteAsStringMethod, null, -2232222822509168669L);
      // No arguments; a null reply passes the String cast.
      return (String)result;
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
   * Forwards getOwner. Only RemoteException is declared, although setOwner also declares
   * ServiceException.
   */
  public String getOwner()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getOwnerMethod, null, 6336215406482676905L);
      // Resolved on MMFolderInterface. Only RemoteException passes unwrapped, and every other
      // checked exception is wrapped.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getParent, which is resolved on FolderInterface. The reply is cast to
   * FolderInterface.
   */
  public FolderInterface getParent()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getParentMethod, null, -2900055588143422843L);
      // Returns one FolderInterface; getParents returns a List under a different name and
      // interface.
      return (FolderInterface)result;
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
   * Forwards getParentPath with one String. The reply is cast to String.
   */
  public String getParentPath(String user)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getParentPathMethod, new Object[] { user }, 7561765735949755548L);
      // Sends one String; the reply is cast to String.
      return (String)result;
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
   * Forwards getParents. The reply is cast to the raw List type.
   */
  public List getParents()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getParentsMethod, null, -571488120429575443L);
      // Resolved on MetadataInterface, unlike getParent, which is resolved on FolderInterface.
      return (List)result;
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
   * Forwards the no-argument getPath. Only RemoteException is declared.
   */
  public String getPath()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPathMethod, null, -5251162632552855607L);
      // Null arguments go with the parameterless getPath field, resolved on FolderInterface.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Uses getPathByNameMethod, which is resolved on MetadataInterface. Unlike the no-argument
   * getPath, this one declares ServiceException.
   */
  public String getPath(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPathByNameMethod, new Object[] { name }, -7796083542636641799L);
      // The one-element array fits the String overload held in getPathByNameMethod.
      return (String)result;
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
   * IllegalStateException is unchecked and has no catch of its own. The reply is cast to PathUrl,
   * and null passes the cast.
   */
  public PathUrl getPathUrl()
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPathUrlMethod, null, -5852690016123371910L);
      // No arguments; the reply is cast to PathUrl, and null passes.
      return (PathUrl)result;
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
   * Uses getPathUrlByNameMethod. IllegalStateException is unchecked and passes through the
   * RuntimeException catch.
   */
  public PathUrl getPathUrl(String name)
    throws ServiceException, IllegalStateException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPathUrlByNameMethod, new Object[] { name }, 1313704443948581275L);
      // One String; this call uses the by-name field, not getPathUrlMethod.
      return (PathUrl)result;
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
   * Forwards getPaths with one String. The reply is cast to List.
   */
  public List getPaths(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPathsMethod, new Object[] { name }, 4691299650759510396L);
      // One String; the List reply is cast raw.
      return (List)result;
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
   * Forwards getPermission with the identity and permission in parameter order. The reply is cast
   * to PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPermissionMethod, new Object[] { identity, permission }, -3552837499407280324L);
      // identity first, permission second, matching the lookup. The PermissionInterface reply is
      // cast, and null passes.
      return (PermissionInterface)result;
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
   * Forwards the one-argument getPermissions using getPermissionsMethod.
   */
  public List getPermissions(IdentityInterface identity)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPermissionsMethod, new Object[] { identity }, -1111078348527248939L);
      // One IdentityInterface argument; the two-argument overload below has its own field and
      // long.
      return (List)result;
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
   * The String[] argument uses the getPermissionsForNamesMethod lookup, not the one-argument
   * getPermissions lookup. Mixing up the two fields would send the wrong method identity.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames)
    throws ServiceException, RemoteException
  {
    try
    {
      // The String[] is one element of the argument array, not spread into it, so the array always
      // has length two, whatever the number of names.
      Object result = this.ref.invoke(this, getPermissionsForNamesMethod, new Object[] { identity, permissionNames }, 2644692351012011472L);
      return (List)result;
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
   * Forwards getPreviousVersionNames. The reply is cast to List.
   */
  public List getPreviousVersionNames()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPreviousVersionNamesMethod, null, 7204703858847556635L);
      // No arguments; the List reply is cast raw.
      return (List)result;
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
   * Forwards getProperties. The reply is cast to Map.
   */
  public Map getProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPropertiesMethod, null, -1106738996309419255L);
      // setProperties sends a Map back under its own Method field and long.
      return (Map)result;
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
   * Forwards getPropertyTemplateName. Only RemoteException is declared.
   */
  public String getPropertyTemplateName()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getPropertyTemplateNameMethod, null, -362215203901184215L);
      // No arguments; only RemoteException is rethrown unwrapped.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getRemarksList. The reply is cast to List.
   */
  public List getRemarksList()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getRemarksListMethod, null, -2226885436011130726L);
      // Pairs with setRemarksList, which sends a List in the other direction.
      return (List)result;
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
   * Forwards getReposId. Only RemoteException is declared, unlike getReposKey.
   */
  public String getReposId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getReposIdMethod, null, -6821354962582609225L);
      // No arguments; every checked exception other than a RemoteException is wrapped.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getReposKey. ServiceException is declared and rethrown unwrapped.
   */
  public String getReposKey()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getReposKeyMethod, null, -129831054376263649L);
      // No arguments. Unlike in getReposId, a ServiceException here passes through unwrapped.
      return (String)result;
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
   * Forwards getRepository. The reply is cast to RepositoryInterface.
   */
  public RepositoryInterface getRepository()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getRepositoryMethod, null, -111660984176700213L);
      // The RepositoryInterface reply is cast; setRepository sends one the other way.
      return (RepositoryInterface)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The cast to Object never fails. Any reply, including null, reaches the caller as it is. Only
   * RemoteException is declared.
   */
  public Object getRepositoryEntity()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getRepositoryEntityMethod, null, 7600504658432399519L);
      return result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getSubfolder with one String. The reply is cast to FolderInterface.
   */
  public FolderInterface getSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getSubfolderMethod, new Object[] { name }, 311806701885225692L);
      // One String; compare makeSubfolder, which also returns a FolderInterface for a String name.
      return (FolderInterface)result;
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
   * Forwards the no-argument getSubfolders, which is resolved on FolderInterface.
   */
  public List getSubfolders()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getSubfoldersMethod, null, -137746283044323391L);
      // Null arguments go with the no-argument overload.
      return (List)result;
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
   * Boxes the flag and uses getSubfoldersRecursiveMethod. The no-argument getSubfolders uses a
   * different field and hash.
   */
  public List getSubfolders(boolean recursive)
    throws ServiceException, RemoteException
  {
    try
    {
      // The boxed Boolean fits the primitive boolean parameter that the lookup matched through
      // Boolean.TYPE.
      Object result = this.ref.invoke(this, getSubfoldersRecursiveMethod, new Object[] { new Boolean(recursive) }, -4451292950316998623L);
      return (List)result;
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
   * Both FileNotFoundException and UnsupportedEncodingException are declared, and each is rethrown
   * before the general Exception catch. Dropping either catch would wrap that exception in
   * UnexpectedException.
   */
  public Reader getTextAttachment(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      // The Reader is handed to the caller unread and unclosed.
      Object result = this.ref.invoke(this, getTextAttachmentMethod, new Object[] { filename }, 7208091939597851572L);
      return (Reader)result;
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
      // UnsupportedEncodingException and FileNotFoundException are both IOException subclasses,
      // and neither extends the other, so these two catches could swap places without any change.
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Same exception handling as getTextAttachment: FileNotFoundException and
   * UnsupportedEncodingException are rethrown unwrapped, and the reply is cast to Reader.
   */
  public Reader getTextFile(String filename)
    throws ServiceException, FileNotFoundException, UnsupportedEncodingException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getTextFileMethod, new Object[] { filename }, 7376027017139659472L);
      // Same handling as getTextAttachment, under its own Method field and long.
      return (Reader)result;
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
  
  /**
   * The int comes back boxed. The reply must be a non-null Integer: null causes a
   * NullPointerException and any other type a ClassCastException, and both pass through unwrapped.
   */
  public int getTrackingId()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getTrackingIdMethod, null, -525969323502907592L);
      // Example: a reply of Integer 42 unboxes to 42, while a Long 42 would throw
      // ClassCastException instead.
      return ((Integer)result).intValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getType. Only RemoteException is declared.
   */
  public String getType()
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getTypeMethod, null, 6339767745089472097L);
      // No arguments; the String reply is cast, and null passes.
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards getUserProperties. The reply is cast to Map.
   */
  public Map getUserProperties()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getUserPropertiesMethod, null, -3820836364472106488L);
      // setUserProperties sends a Map back under its own Method field and long.
      return (Map)result;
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
   * Forwards getVersion with one String. The reply is cast to MetadataInterface.
   */
  public MetadataInterface getVersion(String version)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, getVersionMethod, new Object[] { version }, -7387317183264214761L);
      // Sends the version String; compare version, which sends nothing and returns nothing.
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
   * The result comes back as a Boolean and is unboxed. A null reply would throw
   * NullPointerException through the RuntimeException catch.
   */
  public boolean isAuthorized(String permission)
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, isAuthorizedMethod, new Object[] { permission }, -7458754144697034750L);
      // Example: Boolean.TRUE gives true and Boolean.FALSE gives false; a reply of another type
      // throws ClassCastException.
      return ((Boolean)result).booleanValue();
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
   * The int level is boxed into an Integer for the argument array. The Boolean reply is unboxed,
   * so it must not be null. Only RemoteException is declared.
   */
  public boolean isLoggingEnabled(int level, String category)
    throws RemoteException
  {
    try
    {
      // Example: level 3 is sent as Integer 3 and matches the int parameter that the lookup
      // declared through Integer.TYPE.
      Object result = this.ref.invoke(this, isLoggingEnabledMethod, new Object[] { new Integer(level), category }, 2969419144513885340L);
      return ((Boolean)result).booleanValue();
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The Throwable travels as an argument, so anything in it must be marshallable. If it is not,
   * the call fails with a RemoteException before the remote side runs. No result is returned.
   */
  public void logMessage(int level, String message, String details, Throwable cause)
    throws RemoteException
  {
    try
    {
      // The level is boxed first, then message, details and cause follow in parameter order.
      this.ref.invoke(this, logMessageMethod, new Object[] { new Integer(level), message, details, cause }, 906756488655417102L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards makeSubfolder with one String. The reply is cast to FolderInterface.
   */
  public FolderInterface makeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends a name and gets a FolderInterface back, while addSubfolder sends a folder and
      // returns nothing.
      Object result = this.ref.invoke(this, makeSubfolderMethod, new Object[] { name }, -1592719522784438389L);
      return (FolderInterface)result;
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
   * IllegalArgumentException is unchecked and passes through the RuntimeException catch. The int
   * is boxed into an Integer ahead of the two String arguments, in that order.
   */
  public String mapNameToFilesystem(int type, String name, String extension)
    throws IllegalArgumentException, RemoteException
  {
    try
    {
      // The three arguments follow the lookup's order: Integer.TYPE, String, String.
      Object result = this.ref.invoke(this, mapNameToFilesystemMethod, new Object[] { new Integer(type), name, extension }, -2603739859729675193L);
      return (String)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Like mapNameToFilesystem, but also declares ServiceException, which gets its own catch.
   * IllegalArgumentException passes through unwrapped as an unchecked exception.
   */
  public String mapUrlToFilesystem(int type, String url, String extension)
    throws ServiceException, IllegalArgumentException, RemoteException
  {
    try
    {
      // Same argument layout as mapNameToFilesystem, with url in the place of name.
      Object result = this.ref.invoke(this, mapUrlToFilesystemMethod, new Object[] { new Integer(type), url, extension }, 6144668774629123352L);
      return (String)result;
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
   * Forwards moveTo with the target folder. No reply value is used.
   */
  public void moveTo(FolderInterface folder)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends only the destination and returns nothing, while copyTo also sends a String and
      // returns the copy.
      this.ref.invoke(this, moveToMethod, new Object[] { folder }, 7580459055171175779L);
      return;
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
   * The reply is returned exactly as received, with no cast, so its type is whatever the remote
   * side sends. A ServiceException is rethrown unwrapped.
   */
  public Object newServiceObject()
    throws ServiceException, RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, newServiceObjectMethod, null, -1437652691020425890L);
      return result;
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
   * Forwards refresh with no arguments. No reply value is used.
   */
  public void refresh()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments; whatever refresh reloads lives on the remote object, since this stub holds
      // no cached data.
      this.ref.invoke(this, refreshMethod, null, -1839555486148286050L);
      return;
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
   * Forwards removeAccessControl, the counterpart of addAccessControl, with the same argument
   * type.
   */
  public void removeAccessControl(AccessControlEntryInterface entry)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same argument type as addAccessControl; the two differ only in their Method field and
      // long.
      this.ref.invoke(this, removeAccessControlMethod, new Object[] { entry }, -1862049023385373997L);
      return;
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
   * Forwards removeAssociation, which is resolved on MMFolderInterface.
   */
  public void removeAssociation(MetadataInterface obj)
    throws ServiceException, RemoteException
  {
    try
    {
      // Counterpart of addAssociation, with the same single MetadataInterface argument.
      this.ref.invoke(this, removeAssociationMethod, new Object[] { obj }, -8758338492709473604L);
      return;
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
   * Forwards removeExtension with one String.
   */
  public void removeExtension(String extension)
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends only the extension name, while addExtension sends three Strings.
      this.ref.invoke(this, removeExtensionMethod, new Object[] { extension }, -2243322018182452874L);
      return;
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
   * Forwards removeItem. Its hash differs from deleteItem's, although both take a
   * MetadataInterface.
   */
  public void removeItem(MetadataInterface item)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same argument type as deleteItem and addItem; only the Method field and the long select
      // this operation.
      this.ref.invoke(this, removeItemMethod, new Object[] { item }, 6453807741325920756L);
      return;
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
   * Forwards removeKeyword. Only RemoteException is declared.
   */
  public void removeKeyword(String keyword)
    throws RemoteException
  {
    try
    {
      // Counterpart of addKeyword, but here only RemoteException passes unwrapped.
      this.ref.invoke(this, removeKeywordMethod, new Object[] { keyword }, -2945422562335956220L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards removePermissions. The two Lists are sent in parameter order.
   */
  public void removePermissions(List identities, List permissions)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same (identities, permissions) layout as addPermissions.
      this.ref.invoke(this, removePermissionsMethod, new Object[] { identities, permissions }, -1430451686368349931L);
      return;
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
   * Forwards removeSubfolder with one String. It uses its own hash, separate from
   * deleteSubfolder's.
   */
  public void removeSubfolder(String name)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same String argument as deleteSubfolder, under a different Method field and long.
      this.ref.invoke(this, removeSubfolderMethod, new Object[] { name }, -740700155480035133L);
      return;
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
   * Forwards removeUserAttribute, which is resolved on MMFolderInterface.
   */
  public void removeUserAttribute(String key)
    throws ServiceException, RemoteException
  {
    try
    {
      // One String key; setMMUserAttributes works on the whole Map instead.
      this.ref.invoke(this, removeUserAttributeMethod, new Object[] { key }, 8882137528149707820L);
      return;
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
   * Forwards rollback with no arguments. No reply value is used.
   */
  public void rollback()
    throws ServiceException, RemoteException
  {
    try
    {
      // Like commit, sends no arguments and uses no reply.
      this.ref.invoke(this, rollbackMethod, null, -2202008398766919932L);
      return;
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
   * Forwards setAttribute with the key and value in parameter order.
   */
  public void setAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // name then value; both are Strings, so a swap would still match the lookup.
      this.ref.invoke(this, setAttributeMethod, new Object[] { name, value }, -2458388572954640062L);
      return;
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
   * Forwards setAttributes with the whole Map as one argument.
   */
  public void setAttributes(Map attributes)
    throws ServiceException, RemoteException
  {
    try
    {
      // The same copy rule as addAttributes applies: the server works on what was marshalled, not
      // on the caller's Map.
      this.ref.invoke(this, setAttributesMethod, new Object[] { attributes }, 8200640145628384533L);
      return;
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
   * Forwards setDescription. Only RemoteException is declared.
   */
  public void setDescription(String description)
    throws RemoteException
  {
    try
    {
      // Sends one String; only RemoteException passes unwrapped.
      this.ref.invoke(this, setDescriptionMethod, new Object[] { description }, 1187524813690193809L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards setFolderType, which is resolved on FolderInterface.
   */
  public void setFolderType(String type)
    throws ServiceException, RemoteException
  {
    try
    {
      // One String; getFolderType is its counterpart on FolderInterface.
      this.ref.invoke(this, setFolderTypeMethod, new Object[] { type }, -7787676360753664499L);
      return;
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
   * Declares IllegalStateException, which is unchecked, and RemoteException only. Any checked
   * exception from the remote side arrives wrapped in UnexpectedException.
   */
  public void setGUID(String id)
    throws IllegalStateException, RemoteException
  {
    try
    {
      // An IllegalStateException from the remote side passes through the RuntimeException catch
      // unchanged.
      this.ref.invoke(this, setGUIDMethod, new Object[] { id }, -8022097097633271269L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards setGeneralProperties, which is resolved on MMMetadataInterface.
   */
  public void setGeneralProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      // One Map; getGeneralProperties returns a Map from the same interface.
      this.ref.invoke(this, setGeneralPropertiesMethod, new Object[] { properties }, -2076829255794239846L);
      return;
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
   * Forwards setKeywords with one List.
   */
  public void setKeywords(List keywords)
    throws ServiceException, RemoteException
  {
    try
    {
      // The whole List goes as one argument; compare addKeyword and removeKeyword, which send one
      // String each.
      this.ref.invoke(this, setKeywordsMethod, new Object[] { keywords }, -1309350114524522354L);
      return;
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
   * Forwards setMMAttribute with two Strings in parameter order.
   */
  public void setMMAttribute(String name, String value)
    throws ServiceException, RemoteException
  {
    try
    {
      // name then value, both Strings, in the order the lookup declares.
      this.ref.invoke(this, setMMAttributeMethod, new Object[] { name, value }, 1997335002187127042L);
      return;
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
   * Forwards setMMAttributes with one Map.
   */
  public void setMMAttributes(Map data)
    throws ServiceException, RemoteException
  {
    try
    {
      // One Map; compare setMMAttribute, which sends a single name and value.
      this.ref.invoke(this, setMMAttributesMethod, new Object[] { data }, -3453512166758049412L);
      return;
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
   * Forwards setMMUserAttributes with one Map.
   */
  public void setMMUserAttributes(Map props)
    throws ServiceException, RemoteException
  {
    try
    {
      // One Map; removeUserAttribute removes a single key instead.
      this.ref.invoke(this, setMMUserAttributesMethod, new Object[] { props }, -6103154828678073158L);
      return;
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
   * Forwards setName. Only RemoteException is declared.
   */
  public void setName(String name)
    throws RemoteException
  {
    try
    {
      // One String; getName is its counterpart, with the same exception handling.
      this.ref.invoke(this, setNameMethod, new Object[] { name }, 1344297395548290975L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards setOwner. ServiceException is declared here, though not on getOwner.
   */
  public void setOwner(String owner)
    throws ServiceException, RemoteException
  {
    try
    {
      // Unlike getOwner, this method has a ServiceException catch, so a ServiceException here is
      // not wrapped.
      this.ref.invoke(this, setOwnerMethod, new Object[] { owner }, -5252102759142200383L);
      return;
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
   * Forwards setPermission with the identity and permission in parameter order.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission)
    throws ServiceException, RemoteException
  {
    try
    {
      // Same (identity, permission) order as getPermission, but nothing is returned.
      this.ref.invoke(this, setPermissionMethod, new Object[] { identity, permission }, 3407969378909405818L);
      return;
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
   * Forwards setProperties with one Map.
   */
  public void setProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      // One Map; getProperties is its counterpart.
      this.ref.invoke(this, setPropertiesMethod, new Object[] { properties }, -4406590306618415332L);
      return;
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
   * Forwards setRemarksList with one List.
   */
  public void setRemarksList(List remarks)
    throws ServiceException, RemoteException
  {
    try
    {
      // The whole List is one argument, while addRemark sends a single RemarksInterface.
      this.ref.invoke(this, setRemarksListMethod, new Object[] { remarks }, 3751382643998809091L);
      return;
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
   * Declares IllegalStateException, which is unchecked, and RemoteException only. The repository
   * reference is the single argument.
   */
  public void setRepository(RepositoryInterface repository)
    throws IllegalStateException, RemoteException
  {
    try
    {
      // If repository is an exported remote object, the server receives a reference to it;
      // otherwise it receives a serialized copy.
      this.ref.invoke(this, setRepositoryMethod, new Object[] { repository }, -590793409437549854L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards setUserProperties with one Map.
   */
  public void setUserProperties(Map properties)
    throws ServiceException, RemoteException
  {
    try
    {
      // One Map; getUserProperties is its counterpart.
      this.ref.invoke(this, setUserPropertiesMethod, new Object[] { properties }, -2239297007928827940L);
      return;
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
   * Forwards startTransaction. The reply is cast to MetadataInterface.
   */
  public MetadataInterface startTransaction()
    throws ServiceException, RemoteException
  {
    try
    {
      // The stub keeps no link between the returned MetadataInterface and later commit or rollback
      // calls; each is a separate remote call.
      Object result = this.ref.invoke(this, startTransactionMethod, null, -689457942801763159L);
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
   * Forwards transactionEvent. Only RemoteException is declared.
   */
  public void transactionEvent(MetadataInterface item)
    throws RemoteException
  {
    try
    {
      // Same single MetadataInterface argument as addTransactionListener; only RemoteException
      // passes unwrapped.
      this.ref.invoke(this, transactionEventMethod, new Object[] { item }, 8887735454357848532L);
      return;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Forwards uncheckout with no arguments.
   */
  public void uncheckout()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments, like checkin and checkout; only the Method field and the long differ.
      this.ref.invoke(this, uncheckoutMethod, null, -5716341387863267811L);
      return;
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
   * Forwards update with no arguments. No reply value is used.
   */
  public void update()
    throws ServiceException, RemoteException
  {
    try
    {
      // No arguments; whatever update writes is held by the remote object, since this stub keeps
      // no data.
      this.ref.invoke(this, updateMethod, null, 1280084423979775606L);
      return;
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
   * Forwards version with no arguments. It is separate from getVersion, which takes a String and
   * returns a value.
   */
  public void version()
    throws ServiceException, RemoteException
  {
    try
    {
      // Sends nothing and uses no reply, while getVersion takes a String and returns a value.
      this.ref.invoke(this, versionMethod, null, 8832550225779068552L);
      return;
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
}
