/*
 * Forwards each call on a remote content item to a server through Java RMI. Each public method
 * packs its arguments, passes them with a reflected Method and a long method hash to the RemoteRef
 * held by the RemoteStub base, then casts or unboxes the reply. A static initializer runs once
 * when the class loads. It resolves each interface method by name and parameter types into a
 * static Method field, loading the classes it needs through loadClass and caching them in static
 * Class fields. The constructor only stores the RemoteRef, and after that each call stands alone.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.io.InputStream;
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
 * The class is final and declares no instance fields, so an object of this type is only a handle
 * and nothing read through it is kept here. Two calls of getName can therefore return different
 * values if the server changed the name between them. The stub cannot check any call order, such
 * as checkout before checkin or startTransaction before commit, because it has no state to check
 * against.
 */
public final class MMContent_Stub extends RemoteStub implements MMContentInterface, ContentInterface, MetadataInterface, Remote {
  /**
   * RemoteStub is serializable, so this stub can be written and read as a value. When it is read
   * back, the reading side compares this number with its own copy of the class and rejects a
   * mismatch with InvalidClassException.
   */
  private static final long serialVersionUID = 2;
  /**
   * Each static Method field below is assigned in the static initializer and then only read, as
   * the second argument of RemoteRef.invoke. Being static, one set of reflected objects serves
   * every stub instance. A field with no assignment would stay null and be passed to invoke as
   * null.
   */
  private static Method methodAdd;
  private static Method methodAddAccessControl;
  private static Method methodAddAttribute;
  private static Method methodAddAttributes;
  private static Method methodAddExtension;
  private static Method methodAddKeyword;
  private static Method methodAddPermissions;
  private static Method methodAddRemark;
  /**
   * Resolved with a MetadataInterface parameter type, the same interface that declares the method.
   */
  private static Method methodAddTransactionListener;
  private static Method methodCheckin;
  private static Method methodCheckout;
  private static Method methodCommit;
  private static Method methodCopyTo;
  private static Method methodDelete;
  private static Method methodDeleteAttribute;
  private static Method methodDeleteAttributes;
  /**
   * Looked up on MMContentInterface instead of MetadataInterface, like methodGetPreviousVersions
   * and methodUnfreeze.
   */
  private static Method methodFreeze;
  private static Method methodGetAccessControls;
  private static Method methodGetAttribute;
  private static Method methodGetAttributes;
  /**
   * Looked up on MMMetadataInterface, as are methodGetGeneralProperties and
   * methodSetGeneralProperties.
   */
  private static Method methodGetComparator;
  /**
   * The content accessors from here to methodGetContentType, and getProperty, setContent,
   * setContentFromBytes, setContentFromStream, setContentType and setProperty, are resolved on
   * ContentInterface.
   */
  private static Method methodGetContentAsBytes;
  private static Method methodGetContentAsStream;
  private static Method methodGetContentAsString;
  private static Method methodGetContentType;
  private static Method methodGetCreateDate;
  private static Method methodGetDescription;
  private static Method methodGetEntityKey;
  private static Method methodGetEntityURL;
  private static Method methodGetExtensions;
  private static Method methodGetGUID;
  private static Method methodGetGeneralProperties;
  private static Method methodGetIdentities;
  private static Method methodGetKeywords;
  private static Method methodGetModifyDate;
  private static Method methodGetName;
  private static Method methodGetParentPath;
  private static Method methodGetParents;
  private static Method methodGetPath;
  /**
   * Two fields cover the two getPathUrl overloads. This one holds the no-argument form, and
   * methodGetPathUrlByPath holds the form taking a String, so each call site must pick the
   * matching field.
   */
  private static Method methodGetPathUrl;
  /**
   * Holds the getPathUrl(String) overload, distinct from methodGetPathUrl by its parameter list.
   */
  private static Method methodGetPathUrlByPath;
  private static Method methodGetPaths;
  private static Method methodGetPermission;
  /**
   * Holds getPermissions(IdentityInterface). The overload that also takes a String array is held
   * separately in methodGetPermissionsWithNames.
   */
  private static Method methodGetPermissions;
  /**
   * Holds getPermissions(IdentityInterface, String[]), a second overload with the same method
   * name.
   */
  private static Method methodGetPermissionsWithNames;
  private static Method methodGetPreviousVersionNames;
  /**
   * Resolved on MMContentInterface, unlike methodGetPreviousVersionNames, which comes from
   * MetadataInterface.
   */
  private static Method methodGetPreviousVersions;
  private static Method methodGetProperty;
  private static Method methodGetRemarksList;
  private static Method methodGetReposId;
  private static Method methodGetReposKey;
  private static Method methodGetRepository;
  private static Method methodGetRepositoryEntity;
  private static Method methodGetTrackingId;
  private static Method methodGetType;
  private static Method methodGetVersion;
  private static Method methodIsAuthorized;
  private static Method methodIsLoggingEnabled;
  private static Method methodLogMessage;
  private static Method methodMapNameToFilesystem;
  private static Method methodMapUrlToFilesystem;
  private static Method methodMoveTo;
  private static Method methodNewServiceObject;
  private static Method methodRefresh;
  private static Method methodRemoveAccessControl;
  private static Method methodRemoveExtension;
  private static Method methodRemoveKeyword;
  private static Method methodRemovePermissions;
  private static Method methodRollback;
  private static Method methodSetAttribute;
  private static Method methodSetAttributes;
  private static Method methodSetContent;
  private static Method methodSetContentFromBytes;
  private static Method methodSetContentFromStream;
  private static Method methodSetContentType;
  private static Method methodSetDescription;
  private static Method methodSetGUID;
  /**
   * Resolved on MMMetadataInterface with a Map parameter.
   */
  private static Method methodSetGeneralProperties;
  private static Method methodSetKeywords;
  private static Method methodSetName;
  private static Method methodSetPermission;
  private static Method methodSetProperty;
  private static Method methodSetRemarksList;
  private static Method methodSetRepository;
  private static Method methodStartTransaction;
  private static Method methodTransactionEvent;
  private static Method methodUncheckout;
  /**
   * Resolved on MMContentInterface, paired with methodFreeze.
   */
  private static Method methodUnfreeze;
  private static Method methodUpdate;
  private static Method methodVersion;
  /**
   * These package-private Class fields cache classes loaded by name, so the static initializer
   * loads each class at most once and reuses it for later lookups. Their null initializers are
   * written before the static block, and Java runs static initializers in text order. If they came
   * after the block, they would reset the cached classes to null after it ran.
   */
  static Class metadataInterfaceClass = null;
  static Class accessControlEntryInterfaceClass = null;
  static Class stringClass = null;
  static Class mapClass = null;
  static Class listClass = null;
  static Class remarksInterfaceClass = null;
  static Class folderInterfaceClass = null;
  /**
   * MMContentInterface and MMMetadataInterface are loaded by their full names from this package,
   * like the other interfaces.
   */
  static Class mmContentInterfaceClass = null;
  static Class mmMetadataInterfaceClass = null;
  static Class contentInterfaceClass = null;
  static Class identityInterfaceClass = null;
  static Class permissionInterfaceClass = null;
  /**
   * Loaded by the binary name "[Ljava.lang.String;", the form Class.forName accepts for String[].
   * It is used only for the second getPermissions overload.
   */
  static Class stringArrayClass = null;
  /**
   * Needed only for the last parameter of logMessage.
   */
  static Class throwableClass = null;
  /**
   * Loaded by the binary name "[B", the Class.forName form for byte[]. It is used only for
   * setContentFromBytes.
   */
  static Class byteArrayClass = null;
  static Class inputStreamClass = null;
  /**
   * Needed only for the parameter of setRepository.
   */
  static Class repositoryInterfaceClass = null;
  
  static {
    // Every lookup has the same shape: use the cached Class, or load and cache it. getMethod then
    // looks up a public method by name and exact parameter types. Primitive int parameters use
    // Integer.TYPE rather than a loaded class, because getMethod matches int against that constant
    // and not against Integer.
    try {
      // A no-argument method is looked up with an empty Class array. Its later invoke call passes
      // null as the argument array.
      methodAdd = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("add", new Class[0]);
      methodAddAccessControl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAccessControl", new Class[] { accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      // Both parameter slots reuse the cached String class. The second check finds stringClass
      // already set by the first, so String is loaded at most once here.
      methodAddAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodAddAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")) });
      methodAddExtension = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addExtension", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodAddKeyword = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addKeyword", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodAddPermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addPermissions", new Class[] { listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      methodAddRemark = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addRemark", new Class[] { remarksInterfaceClass != null ? remarksInterfaceClass : (remarksInterfaceClass = loadClass("com.ralnoro.services.information.metadata.RemarksInterface")) });
      // The declaring interface is also the parameter type, so the first check of
      // metadataInterfaceClass serves both positions.
      methodAddTransactionListener = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("addTransactionListener", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")) });
      methodCheckin = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkin", new Class[0]);
      methodCheckout = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("checkout", new Class[0]);
      methodCommit = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("commit", new Class[0]);
      methodCopyTo = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("copyTo", new Class[] { folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodDelete = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("delete", new Class[0]);
      methodDeleteAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodDeleteAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("deleteAttributes", new Class[] { listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      // The first lookup on MMContentInterface, which loads and caches that interface here.
      methodFreeze = (mmContentInterfaceClass != null ? mmContentInterfaceClass : (mmContentInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface"))).getMethod("freeze", new Class[0]);
      methodGetAccessControls = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAccessControls", new Class[0]);
      methodGetAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getAttributes", new Class[0]);
      // The first lookup on MMMetadataInterface, which loads and caches it for the later
      // general-properties lookups.
      methodGetComparator = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getComparator", new Class[0]);
      // The first ContentInterface lookup, which loads and caches that interface.
      methodGetContentAsBytes = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("getContentAsBytes", new Class[0]);
      methodGetContentAsStream = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("getContentAsStream", new Class[0]);
      methodGetContentAsString = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("getContentAsString", new Class[0]);
      methodGetContentType = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("getContentType", new Class[0]);
      methodGetCreateDate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getCreateDate", new Class[0]);
      methodGetDescription = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getDescription", new Class[0]);
      methodGetEntityKey = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityKey", new Class[0]);
      methodGetEntityURL = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getEntityURL", new Class[0]);
      methodGetExtensions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getExtensions", new Class[0]);
      methodGetGUID = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getGUID", new Class[0]);
      methodGetGeneralProperties = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("getGeneralProperties", new Class[0]);
      methodGetIdentities = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getIdentities", new Class[0]);
      methodGetKeywords = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getKeywords", new Class[0]);
      methodGetModifyDate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getModifyDate", new Class[0]);
      methodGetName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getName", new Class[0]);
      methodGetParentPath = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParentPath", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetParents = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getParents", new Class[0]);
      methodGetPath = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPath", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetPathUrl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[0]);
      // Same name as the line above but with one String parameter, so getMethod returns the other
      // overload.
      methodGetPathUrlByPath = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPathUrl", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetPaths = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPaths", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetPermission = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermission", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface")) });
      methodGetPermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")) });
      // Matches the overload whose second parameter is String[], using the array class cached in
      // stringArrayClass.
      methodGetPermissionsWithNames = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPermissions", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")) });
      methodGetPreviousVersionNames = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getPreviousVersionNames", new Class[0]);
      // getPreviousVersions is looked up on MMContentInterface, so it is resolved there rather
      // than on MetadataInterface.
      methodGetPreviousVersions = (mmContentInterfaceClass != null ? mmContentInterfaceClass : (mmContentInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface"))).getMethod("getPreviousVersions", new Class[0]);
      methodGetProperty = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("getProperty", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodGetRemarksList = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRemarksList", new Class[0]);
      methodGetReposId = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposId", new Class[0]);
      methodGetReposKey = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getReposKey", new Class[0]);
      methodGetRepository = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepository", new Class[0]);
      methodGetRepositoryEntity = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getRepositoryEntity", new Class[0]);
      methodGetTrackingId = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getTrackingId", new Class[0]);
      methodGetType = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getType", new Class[0]);
      methodGetVersion = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("getVersion", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodIsAuthorized = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isAuthorized", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      // The level parameter is the primitive int, given as Integer.TYPE, followed by a String.
      methodIsLoggingEnabled = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("isLoggingEnabled", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      // The four parameter types are int, String, String and Throwable, in that order. They must
      // match the order in which logMessage fills its argument array.
      methodLogMessage = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("logMessage", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), throwableClass != null ? throwableClass : (throwableClass = loadClass("java.lang.Throwable")) });
      methodMapNameToFilesystem = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapNameToFilesystem", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodMapUrlToFilesystem = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("mapUrlToFilesystem", new Class[] { Integer.TYPE, stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodMoveTo = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("moveTo", new Class[] { folderInterfaceClass != null ? folderInterfaceClass : (folderInterfaceClass = loadClass("com.ralnoro.services.information.metadata.FolderInterface")) });
      methodNewServiceObject = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("newServiceObject", new Class[0]);
      methodRefresh = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("refresh", new Class[0]);
      methodRemoveAccessControl = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeAccessControl", new Class[] { accessControlEntryInterfaceClass != null ? accessControlEntryInterfaceClass : (accessControlEntryInterfaceClass = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface")) });
      methodRemoveExtension = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeExtension", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodRemoveKeyword = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removeKeyword", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodRemovePermissions = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("removePermissions", new Class[] { listClass != null ? listClass : (listClass = loadClass("java.util.List")), listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      methodRollback = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("rollback", new Class[0]);
      methodSetAttribute = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttribute", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetAttributes = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setAttributes", new Class[] { mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")) });
      methodSetContent = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("setContent", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      // setContentFromBytes is matched against byte[] through the class loaded by its binary name.
      methodSetContentFromBytes = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("setContentFromBytes", new Class[] { byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B")) });
      methodSetContentFromStream = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("setContentFromStream", new Class[] { inputStreamClass != null ? inputStreamClass : (inputStreamClass = loadClass("java.io.InputStream")) });
      methodSetContentType = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("setContentType", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetDescription = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setDescription", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetGUID = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setGUID", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetGeneralProperties = (mmMetadataInterfaceClass != null ? mmMetadataInterfaceClass : (mmMetadataInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface"))).getMethod("setGeneralProperties", new Class[] { mapClass != null ? mapClass : (mapClass = loadClass("java.util.Map")) });
      methodSetKeywords = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setKeywords", new Class[] { listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      methodSetName = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setName", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetPermission = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setPermission", new Class[] { identityInterfaceClass != null ? identityInterfaceClass : (identityInterfaceClass = loadClass("com.ralnoro.services.information.metadata.IdentityInterface")), permissionInterfaceClass != null ? permissionInterfaceClass : (permissionInterfaceClass = loadClass("com.ralnoro.services.security.PermissionInterface")) });
      methodSetProperty = (contentInterfaceClass != null ? contentInterfaceClass : (contentInterfaceClass = loadClass("com.ralnoro.services.information.metadata.ContentInterface"))).getMethod("setProperty", new Class[] { stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      methodSetRemarksList = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRemarksList", new Class[] { listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      methodSetRepository = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("setRepository", new Class[] { repositoryInterfaceClass != null ? repositoryInterfaceClass : (repositoryInterfaceClass = loadClass("com.ralnoro.services.information.RepositoryInterface")) });
      methodStartTransaction = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("startTransaction", new Class[0]);
      // Like addTransactionListener, this takes a MetadataInterface argument.
      methodTransactionEvent = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("transactionEvent", new Class[] { metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface")) });
      methodUncheckout = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("uncheckout", new Class[0]);
      methodUnfreeze = (mmContentInterfaceClass != null ? mmContentInterfaceClass : (mmContentInterfaceClass = loadClass("com.ralnoro.analytics.modelmanager.metadata.MMContentInterface"))).getMethod("unfreeze", new Class[0]);
      methodUpdate = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("update", new Class[0]);
      methodVersion = (metadataInterfaceClass != null ? metadataInterfaceClass : (metadataInterfaceClass = loadClass("com.ralnoro.services.information.metadata.MetadataInterface"))).getMethod("version", new Class[0]);
    } catch (NoSuchMethodException e) {
      // NoSuchMethodException means an interface does not declare a method with one of the names
      // and parameter lists above. Converting it to NoSuchMethodError aborts class initialization,
      // so no stub can be used while a Method field is left null.
      throw new NoSuchMethodError("stub class initialization failed");
    } 
  }








  
  /**
   * Stores the RemoteRef in the inherited protected ref field, through which every method below
   * dispatches. The stub has no other state, so its behaviour depends only on this reference.
   */
  public MMContent_Stub(RemoteRef ref) {
    super(ref);
  }










  
  /**
   * A no-argument call. invoke receives null rather than an empty array, as in each no-argument
   * method here, and the server's void reply is discarded.
   */
  public void add() throws ServiceException, RemoteException {
    try {
      // RemoteRef.invoke takes this long as the method hash that identifies the call to the remote
      // side. It is tied to the name and parameter list behind methodAdd, and each method in this
      // class passes its own constant.
      this.ref.invoke(this, methodAdd, null, 7442693827464960371L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends a single access control entry as the only element of the argument array. RMI must
   * marshal it, so it has to be serializable or a remote object. A marshalling failure surfaces as
   * a RemoteException subclass.
   */
  public void addAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddAccessControl, new Object[] { accessControl }, -1959013048160515739L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  /**
   * Name comes first and value second in the array, matching the String, String parameter types
   * used to resolve methodAddAttribute. Swapping the elements would swap the two values on the
   * server.
   */
  public void addAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddAttribute, new Object[] { name, value }, 761079132610767109L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the whole Map as one argument, so all entries travel in a single round trip rather than
   * one addAttribute call each.
   */
  public void addAttributes(Map map) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddAttributes, new Object[] { map }, 7593328259419364732L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Packs name, value and type in that order, matching the three String parameter types resolved
   * for methodAddExtension.
   */
  public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddExtension, new Object[] { name, value, type }, -8576251689251054743L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one keyword. Unlike removeKeyword, this method declares ServiceException and so has a
   * clause that rethrows it.
   */
  public void addKeyword(String keyword) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddKeyword, new Object[] { keyword }, 4441610229541387665L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Identities come first and permissions second, matching the List, List signature. Both lists go
   * in one call, and how they pair up is decided by the server.
   */
  public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddPermissions, new Object[] { identities, permissions }, 4266949707165814556L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one RemarksInterface value. The list form is set with setRemarksList and read with
   * getRemarksList.
   */
  public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodAddRemark, new Object[] { remark }, 1300461909816599354L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares only RemoteException, so there is no ServiceException clause, and any checked
   * exception other than RemoteException is wrapped in UnexpectedException.
   */
  public void addTransactionListener(MetadataInterface listener) throws RemoteException {
    try {
      this.ref.invoke(this, methodAddTransactionListener, new Object[] { listener }, -6511777332369908940L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call with a null argument list. Because the stub holds no state, whether
   * checkout must come first is left entirely to the server.
   */
  public void checkin() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodCheckin, null, -8833240841754761330L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call, resolved through methodCheckout. Its reply is void and discarded.
   */
  public void checkout() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodCheckout, null, 6153307880765361497L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }









  
  /**
   * Resolves a class by binary name with Class.forName, which uses the class loader that defined
   * this stub. ClassNotFoundException is checked, so it becomes NoClassDefFoundError, which the
   * static initializer can throw without a catch. An Error escapes class initialization unchanged,
   * and later uses of the class then fail with NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } 
  }
  
  /**
   * Sends commit with no arguments. The stub does not track whether startTransaction was called,
   * so a commit with no open transaction is forwarded unchanged.
   */
  public void commit() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodCommit, null, 8461082169793485964L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the target folder and new name and casts the reply to MetadataInterface. The cast is
   * inside the try, so a ClassCastException is rethrown by the RuntimeException clause rather than
   * wrapped, and a null reply casts to null.
   */
  public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodCopyTo, new Object[] { folder, name }, -8693026299199155888L);
      return (MetadataInterface)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call through methodDelete. Nothing on the client side changes afterwards, so
   * this handle can still be used to make calls.
   */
  public void delete() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodDelete, null, 5524676105212060426L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Removes by a single name. deleteAttributes sends a list of names in one call.
   */
  public void deleteAttribute(String name) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodDeleteAttribute, new Object[] { name }, -7430859456983296692L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the List of names as one argument, one round trip for all of them.
   */
  public void deleteAttributes(List names) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodDeleteAttributes, new Object[] { names }, 5911159917882062437L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Dispatched through the Method resolved on MMContentInterface. Its counterpart is unfreeze.
   */
  public void freeze() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodFreeze, null, 345262121213005898L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the reply cast to List. A null reply passes the cast as null, so callers must be ready
   * for null as well as an empty list.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the attribute name and casts the reply to String. A name with no value comes back as
   * whatever the server returns, null included.
   */
  public String getAttribute(String name) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetAttribute, new Object[] { name }, 2963675235010960570L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the server's Map of attributes after an unchecked cast to the raw type.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared. The Comparator arrives through RMI, so it must be
   * serializable or a remote object to reach the caller.
   */
  public Comparator getComparator() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetComparator, null, -2334929987352635315L);
      return (Comparator)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The reply is cast to byte[], the array type returned by the Method resolved on
   * ContentInterface.
   */
  public byte[] getContentAsBytes() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetContentAsBytes, null, -5109635362669759327L);
      return (byte[])result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The reply is cast to InputStream. Like the other content getters, this method declares only
   * RemoteException.
   */
  public InputStream getContentAsStream() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetContentAsStream, null, 4214229074834317814L);
      return (InputStream)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the content reply cast to String.
   */
  public String getContentAsString() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetContentAsString, null, 7704550107002857725L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the content type string sent back by the server.
   */
  public String getContentType() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetContentType, null, -4278757478371230217L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The reply is cast to Date, and a null reply stays null.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares only RemoteException, so a checked failure other than RemoteException arrives as
   * UnexpectedException.
   */
  public String getDescription() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetDescription, null, 6422245352532609268L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * IllegalStateException is unchecked, so listing it changes no catch clause. It leaves through
   * the RuntimeException clause like any other unchecked exception.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply. This method declares ServiceException, unlike getGUID and getName.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the reply as a raw List, one call for all extensions.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply. It is the read side of setGUID.
   */
  public String getGUID() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetGUID, null, 3260985488095191836L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Dispatched through the Method resolved on MMMetadataInterface. The reply is cast to a raw Map.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the List of identities from the server after a cast.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Only RemoteException is declared, unlike setKeywords, which also declares ServiceException.
   */
  public List getKeywords() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetKeywords, null, -232382517811083357L);
      return (List)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the Date reply. It comes from the server on each call, like every getter here.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply. Nothing is cached, so repeated calls each cost a round trip.
   */
  public String getName() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetName, null, 6317137956467216454L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the given path as the only argument and returns the String reply.
   */
  public String getParentPath(String path) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetParentPath, new Object[] { path }, 7561765735949755548L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the List reply. How the parents are computed happens on the server.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the path argument through methodGetPath, not the getPaths Method, which has the same
   * parameter type.
   */
  public String getPath(String path) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPath, new Object[] { path }, -7796083542636641799L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Uses methodGetPathUrl, the no-argument overload. Passing the other Method field would send the
   * wrong signature and hash.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Uses methodGetPathUrlByPath and a one-element argument array holding the path, with its own
   * hash distinct from the no-argument form.
   */
  public PathUrl getPathUrl(String path) throws ServiceException, IllegalStateException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPathUrlByPath, new Object[] { path }, 1313704443948581275L);
      return (PathUrl)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns a List for the given path, unlike getPath, which returns one String.
   */
  public List getPaths(String path) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPaths, new Object[] { path }, 4691299650759510396L);
      return (List)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the identity and permission in the order IdentityInterface, PermissionInterface, and
   * casts the reply to PermissionInterface.
   */
  public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPermission, new Object[] { identity, permission }, -3552837499407280324L);
      return (PermissionInterface)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The single-identity overload, dispatched through methodGetPermissions.
   */
  public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPermissions, new Object[] { identity }, -1111078348527248939L);
      return (List)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The String array sits inside the Object array as one element, so it travels as a single
   * argument. Spreading it would change the argument count and no longer match the two-parameter
   * Method.
   */
  public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPermissionsWithNames, new Object[] { identity, permissionNames }, 2644692351012011472L);
      return (List)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the List reply from the MetadataInterface method.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Dispatched through the MMContentInterface Method. It is a separate call from
   * getPreviousVersionNames with its own hash.
   */
  public List getPreviousVersions() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetPreviousVersions, null, -7461898640902257838L);
      return (List)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * One String argument and a String reply. Only RemoteException is declared, since the method
   * comes from ContentInterface.
   */
  public String getProperty(String name) throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetProperty, new Object[] { name }, 77249282285080913L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the List reply, the read side of setRemarksList.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply. Only RemoteException is declared, unlike getReposKey.
   */
  public String getReposId() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetReposId, null, -6821354962582609225L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply and declares ServiceException.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The reply is cast to RepositoryInterface, the type setRepository accepts.
   */
  public RepositoryInterface getRepository() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetRepository, null, -111660984176700213L);
      return (RepositoryInterface)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the reply with no cast, since the declared return type is Object.
   */
  public Object getRepositoryEntity() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetRepositoryEntity, null, 7600504658432399519L);
      return result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * RMI returns the primitive int boxed, so the reply is cast to Integer and unboxed. For example,
   * a server value of 42 arrives as an Integer holding 42 and is returned as 42.
   */
  public int getTrackingId() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetTrackingId, null, -525969323502907592L);
      return ((Integer)result).intValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the String reply as sent by the server.
   */
  public String getType() throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetType, null, 6339767745089472097L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the version string and casts the reply to MetadataInterface. It is a different call from
   * the no-argument version method.
   */
  public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodGetVersion, new Object[] { version }, -7387317183264214761L);
      return (MetadataInterface)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The boolean reply arrives boxed and is cast to Boolean and unboxed. The call still costs a
   * round trip even when the answer is false.
   */
  public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodIsAuthorized, new Object[] { permission }, -7458754144697034750L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The int level is boxed into an Integer so it fits the Object array, and the server unboxes it
   * against the Integer.TYPE parameter. For example, level 3 is sent as an Integer holding 3
   * followed by the category string.
   */
  public boolean isLoggingEnabled(int level, String category) throws RemoteException {
    try {
      Object result = this.ref.invoke(this, methodIsLoggingEnabled, new Object[] { new Integer(level), category }, 2969419144513885340L);
      return ((Boolean)result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Packs level, category, message and throwable in parameter order. The Throwable is marshalled
   * with the call, so a null throwable is sent as a null element.
   */
  public void logMessage(int level, String category, String message, Throwable throwable) throws RemoteException {
    try {
      this.ref.invoke(this, methodLogMessage, new Object[] { new Integer(level), category, message, throwable }, 906756488655417102L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * IllegalArgumentException is unchecked and leaves through the RuntimeException clause. The int
   * mode is boxed the same way as in isLoggingEnabled.
   */
  public String mapNameToFilesystem(int mode, String name, String extension) throws IllegalArgumentException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodMapNameToFilesystem, new Object[] { new Integer(mode), name, extension }, -2603739859729675193L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Like mapNameToFilesystem but with a URL string, and it also declares and rethrows
   * ServiceException.
   */
  public String mapUrlToFilesystem(int mode, String url, String extension) throws ServiceException, IllegalArgumentException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodMapUrlToFilesystem, new Object[] { new Integer(mode), url, extension }, 6144668774629123352L);
      return (String)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the target folder as the only argument. The reply is void, and this handle still refers
   * to the same remote object afterwards.
   */
  public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodMoveTo, new Object[] { folder }, 7580459055171175779L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Returns the reply uncast, as its declared type is Object.
   */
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
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call whose void reply is discarded. The stub holds no copy to refresh, so any
   * effect is on the server.
   */
  public void refresh() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodRefresh, null, -1839555486148286050L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The inverse of addAccessControl, sending one entry through methodRemoveAccessControl.
   */
  public void removeAccessControl(AccessControlEntryInterface accessControl) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodRemoveAccessControl, new Object[] { accessControl }, -1862049023385373997L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends only the extension name, while addExtension needs name, value and type.
   */
  public void removeExtension(String name) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodRemoveExtension, new Object[] { name }, -2243322018182452874L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares only RemoteException, while addKeyword also declares ServiceException, so the two
   * calls have different catch sets.
   */
  public void removeKeyword(String keyword) throws RemoteException {
    try {
      this.ref.invoke(this, methodRemoveKeyword, new Object[] { keyword }, -2945422562335956220L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Same argument order as addPermissions, identities then permissions, through its own Method and
   * hash.
   */
  public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodRemovePermissions, new Object[] { identities, permissions }, -1430451686368349931L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call through methodRollback. As with commit, the stub keeps no transaction
   * state.
   */
  public void rollback() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodRollback, null, -2202008398766919932L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Uses methodSetAttribute, a different Method and hash from addAttribute, even though both take
   * two Strings.
   */
  public void setAttribute(String name, String value) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetAttribute, new Object[] { name, value }, -2458388572954640062L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the Map in one call through methodSetAttributes, distinct from addAttributes.
   */
  public void setAttributes(Map attributes) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetAttributes, new Object[] { attributes }, 8200640145628384533L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the content as one String, through the ContentInterface Method.
   */
  public void setContent(String content) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetContent, new Object[] { content }, 206487748009261270L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The byte array travels as one element of the argument array, matched against the byte[] class
   * loaded in the initializer.
   */
  public void setContentFromBytes(byte[] bytes) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetContentFromBytes, new Object[] { bytes }, -5425971559275350455L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Passes the InputStream as the argument. RMI must be able to marshal it for the call to
   * succeed.
   */
  public void setContentFromStream(InputStream stream) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetContentFromStream, new Object[] { stream }, -4570995995477583735L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the content type string. Only RemoteException is declared.
   */
  public void setContentType(String contentType) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetContentType, new Object[] { contentType }, -5984811037633017372L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the description string, the write side of getDescription.
   */
  public void setDescription(String description) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetDescription, new Object[] { description }, 1187524813690193809L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * IllegalStateException is unchecked, so it needs no catch of its own.
   */
  public void setGUID(String guid) throws IllegalStateException, RemoteException {
    try {
      this.ref.invoke(this, methodSetGUID, new Object[] { guid }, -8022097097633271269L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Dispatched through the MMMetadataInterface Method, with the whole Map as one argument.
   */
  public void setGeneralProperties(Map properties) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetGeneralProperties, new Object[] { properties }, -2076829255794239846L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the full keyword list as one argument, unlike addKeyword and removeKeyword, which send
   * one keyword each.
   */
  public void setKeywords(List keywords) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetKeywords, new Object[] { keywords }, -1309350114524522354L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the new name. Only RemoteException is declared.
   */
  public void setName(String name) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetName, new Object[] { name }, 1344297395548290975L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends identity then permission, in the same order as getPermission, through
   * methodSetPermission.
   */
  public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetPermission, new Object[] { identity, permission }, 3407969378909405818L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Name comes first and value second, matching the String, String parameters on ContentInterface.
   */
  public void setProperty(String name, String value) throws RemoteException {
    try {
      this.ref.invoke(this, methodSetProperty, new Object[] { name, value }, 3451428662662065661L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends the whole remarks list as one argument, distinct from addRemark.
   */
  public void setRemarksList(List remarks) throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodSetRemarksList, new Object[] { remarks }, 3751382643998809091L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Declares IllegalStateException, which is unchecked and handled by the RuntimeException clause.
   * The repository is sent as the only argument.
   */
  public void setRepository(RepositoryInterface repository) throws IllegalStateException, RemoteException {
    try {
      this.ref.invoke(this, methodSetRepository, new Object[] { repository }, -590793409437549854L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The reply is cast to MetadataInterface and returned, so the transaction object comes from the
   * server, not from this stub.
   */
  public MetadataInterface startTransaction() throws ServiceException, RemoteException {
    try {
      Object result = this.ref.invoke(this, methodStartTransaction, null, -689457942801763159L);
      return (MetadataInterface)result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Sends one MetadataInterface argument. Only RemoteException is declared, as in
   * addTransactionListener.
   */
  public void transactionEvent(MetadataInterface metadata) throws RemoteException {
    try {
      this.ref.invoke(this, methodTransactionEvent, new Object[] { metadata }, 8887735454357848532L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call through methodUncheckout. The stub does not check that a checkout came
   * first.
   */
  public void uncheckout() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodUncheckout, null, -5716341387863267811L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * Dispatched through the MMContentInterface Method, the counterpart of freeze.
   */
  public void unfreeze() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodUnfreeze, null, 1152390635507239510L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * A no-argument call whose void reply is discarded, through methodUpdate.
   */
  public void update() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodUpdate, null, 1280084423979775606L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
  
  /**
   * The no-argument version call, separate from getVersion(String), with its own Method and hash.
   */
  public void version() throws ServiceException, RemoteException {
    try {
      this.ref.invoke(this, methodVersion, null, 8832550225779068552L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (ServiceException e) {
      throw e;
    } catch (Exception exception) {
      throw new UnexpectedException("undeclared checked exception", exception);
    } 
  }
}
