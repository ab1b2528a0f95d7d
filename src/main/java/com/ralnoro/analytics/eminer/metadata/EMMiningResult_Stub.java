/*
 * Acts as the client-side RMI proxy for a remote object that implements EMMiningResultInterface
 * and MetadataInterface. Each remote method packs its arguments into an Object array and passes
 * them to the RemoteRef held since construction, together with a reflected Method and a fixed long
 * hash, and that reference performs the remote call. A static initializer resolves all of those
 * Method objects once, caching the Class objects it needs in static fields through loadClass, so
 * the class fails to load if any looked-up signature is absent. Results come back as Object and
 * are cast or unboxed to each declared return type. Runtime, remote and declared checked
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.ralnoro.analytics.eminer.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.AccessControlEntryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.RemarksInterface;
import com.ralnoro.services.security.PermissionInterface;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Final proxy with no state of its own beyond the inherited remote reference: every method body
 * runs the same invoke-then-sort-exceptions sequence, differing only in the Method field, the
 * argument array, the hash and the set of exception types let through. Extending RemoteStub and
 * implementing Remote lets instances be marshalled and handed around as remote references.
 */
public final class EMMiningResult_Stub extends RemoteStub implements EMMiningResultInterface, MetadataInterface, Remote {
   /**
    * Fixed stream version for serialized stubs; a reader whose class declares a different value
    * rejects the stream, so sender and receiver must keep it equal.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Each Method field names the interface method that the matching stub method forwards; they are
    * filled once in the static initializer and only read afterwards, so a stub method called
    * before a successful initialization cannot happen.
    */
   private static Method methodAdd;
   private static Method methodAddAccessControl;
   private static Method methodAddAttribute;
   private static Method methodAddAttributes;
   private static Method methodAddEMAttributes;
   private static Method methodAddEMExtension;
   private static Method methodAddEMInputTable;
   private static Method methodAddEMMiningReports;
   private static Method methodAddEMNotes;
   private static Method methodAddEMOutputTable;
   private static Method methodAddEMSourceCode;
   private static Method methodAddEMTargetTable;
   private static Method methodAddExtension;
   private static Method methodAddKeyword;
   private static Method methodAddPermissions;
   private static Method methodAddRemark;
   private static Method methodAddTransactionListener;
   private static Method methodCheckin;
   private static Method methodCheckout;
   private static Method methodCommit;
   private static Method methodCopyTo;
   private static Method methodDelete;
   private static Method methodDeleteAttribute;
   private static Method methodDeleteAttributes;
   private static Method methodGetAccessControls;
   private static Method methodGetAttribute;
   private static Method methodGetAttributes;
   private static Method methodGetBatchCode;
   private static Method methodGetCreateDate;
   private static Method methodGetCreateTime;
   private static Method methodGetDescription;
   private static Method methodGetDeveloper;
   private static Method methodGetEntityKey;
   private static Method methodGetEntityURL;
   private static Method methodGetExtensions;
   private static Method methodGetGUID;
   private static Method methodGetId;
   private static Method methodGetIdentities;
   private static Method methodGetInputTable;
   private static Method methodGetKey;
   private static Method methodGetKeywords;
   private static Method methodGetMacroCode;
   private static Method methodGetMiningAlgorithm;
   private static Method methodGetMiningFunction;
   private static Method methodGetMiningReportName;
   private static Method methodGetModelKey;
   private static Method methodGetModifyDate;
   private static Method methodGetModifyTime;
   private static Method methodGetName;
   private static Method methodGetNodeDescription;
   private static Method methodGetNodeId;
   private static Method methodGetOutputTable;
   private static Method methodGetPMML;
   private static Method methodGetParentPath;
   private static Method methodGetParents;
   private static Method methodGetPath;
   private static Method methodGetPathUrl;
   /**
    * Kept apart from methodGetPathUrl because both refer to getPathUrl, this one being the
    * overload that takes a String.
    */
   private static Method methodGetPathUrlForName;
   private static Method methodGetPaths;
   private static Method methodGetPermission;
   /**
    * The one-argument getPermissions overload, taking only an IdentityInterface.
    */
   private static Method methodGetPermissionsForIdentity;
   /**
    * The two-argument getPermissions overload, taking an IdentityInterface and a String array;
    * overloads need separate fields because getMethod picks one by parameter types.
    */
   private static Method methodGetPermissionsForIdentityAndNames;
   private static Method methodGetPreviousVersionNames;
   private static Method methodGetPublicType;
   private static Method methodGetRemarksList;
   private static Method methodGetReposId;
   private static Method methodGetReposKey;
   private static Method methodGetRepository;
   private static Method methodGetRepositoryEntity;
   private static Method methodGetResultId;
   private static Method methodGetResultTime;
   private static Method methodGetSourceCode;
   private static Method methodGetTargetStat;
   private static Method methodGetTargetTable;
   private static Method methodGetTargets;
   private static Method methodGetToolVersion;
   private static Method methodGetTrackingId;
   private static Method methodGetTrainingTable;
   private static Method methodGetType;
   private static Method methodGetVersion;
   private static Method methodGetWorkspaceName;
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
   private static Method methodSetDescription;
   private static Method methodSetGUID;
   private static Method methodSetKeywords;
   private static Method methodSetName;
   private static Method methodSetPermission;
   private static Method methodSetRemarksList;
   private static Method methodSetRepository;
   private static Method methodStartTransaction;
   private static Method methodTransactionEvent;
   private static Method methodUncheckout;
   private static Method methodUpdate;
   private static Method methodVersion;
   /**
    * Lazily filled Class caches used only during static initialization: each is null until the
    * first expression that needs it calls loadClass, and reused by every later lookup in the
    * initializer.
    */
   static Class class$com$sas$services$information$metadata$MetadataInterface;
   static Class class$com$sas$services$information$metadata$AccessControlEntryInterface;
   static Class class$java$lang$String;
   static Class class$java$util$Map;
   static Class class$com$sas$analytics$eminer$metadata$EMMiningResultInterface;
   static Class class$com$sas$services$information$RepositoryInterface;
   static Class class$com$sas$metadata$remote$RelationalTable;
   static Class class$java$util$List;
   static Class class$com$sas$services$information$metadata$RemarksInterface;
   static Class class$com$sas$services$information$metadata$FolderInterface;
   static Class class$com$sas$services$information$metadata$IdentityInterface;
   static Class class$com$sas$services$security$PermissionInterface;
   /**
    * Cache for the Class of a String array, needed as a parameter type for the two-argument
    * getPermissions lookup.
    */
   static Class array$Ljava$lang$String;
   /**
    * Cache for Throwable's Class, used only as the last parameter type of the logMessage lookup.
    */
   static Class class$java$lang$Throwable;

   static {
      // All lookups share one try, so a single missing signature aborts the whole initializer and
      // leaves every Method field unusable.
      try {
         // Each lookup first tests its class cache: on the first pass the field is null, so
         // loadClass resolves the interface by name and the assignment stores it, and the
         // following lines find it non-null and reuse it; getMethod with no parameter types
         // selects the no-argument add.
         methodAdd = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("add");
         // Parameter types are resolved through the same null-check-then-load pattern as the
         // declaring interface; here AccessControlEntryInterface is loaded on first use and then
         // cached for the later removeAccessControl lookup.
         methodAddAccessControl = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addAccessControl", class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : ( class$com$sas$services$information$metadata$AccessControlEntryInterface = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface") ));
         // The String class is resolved once and reused for both parameters, so this selects
         // addAttribute(String, String) and no other overload.
         methodAddAttribute = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addAttribute", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodAddAttributes = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addAttributes", class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass("java.util.Map") ));
         // The first lookup against EMMiningResultInterface, so this is where that interface's
         // Class is loaded and cached for the remaining EM-specific lookups.
         methodAddEMAttributes = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMAttributes", class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass("java.util.Map") ));
         // RepositoryInterface is loaded here on first use and reused by the later addEM lookups
         // and setRepository.
         methodAddEMExtension = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMExtension", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : ( class$com$sas$services$information$RepositoryInterface = loadClass("com.ralnoro.services.information.RepositoryInterface") ), class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass("java.util.Map") ));
         // RelationalTable is loaded here and reused for the output and target table lookups.
         methodAddEMInputTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMInputTable", class$com$sas$metadata$remote$RelationalTable != null ? class$com$sas$metadata$remote$RelationalTable : ( class$com$sas$metadata$remote$RelationalTable = loadClass("com.ralnoro.metadata.remote.RelationalTable") ));
         methodAddEMMiningReports = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMMiningReports", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : ( class$com$sas$services$information$RepositoryInterface = loadClass("com.ralnoro.services.information.RepositoryInterface") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // Five parameter types, the first a repository and the other four Strings, in exactly the
         // order the stub method places its arguments.
         methodAddEMNotes = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMNotes", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : ( class$com$sas$services$information$RepositoryInterface = loadClass("com.ralnoro.services.information.RepositoryInterface") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodAddEMOutputTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMOutputTable", class$com$sas$metadata$remote$RelationalTable != null ? class$com$sas$metadata$remote$RelationalTable : ( class$com$sas$metadata$remote$RelationalTable = loadClass("com.ralnoro.metadata.remote.RelationalTable") ));
         methodAddEMSourceCode = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMSourceCode", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : ( class$com$sas$services$information$RepositoryInterface = loadClass("com.ralnoro.services.information.RepositoryInterface") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodAddEMTargetTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("addEMTargetTable", class$com$sas$metadata$remote$RelationalTable != null ? class$com$sas$metadata$remote$RelationalTable : ( class$com$sas$metadata$remote$RelationalTable = loadClass("com.ralnoro.metadata.remote.RelationalTable") ));
         // Three String parameters select addExtension(String, String, String); a different count
         // would make getMethod throw NoSuchMethodException.
         methodAddExtension = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addExtension", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodAddKeyword = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addKeyword", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // List is loaded on first use here; both parameters are List, matching
         // addPermissions(List, List).
         methodAddPermissions = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addPermissions", class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ), class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ));
         methodAddRemark = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addRemark", class$com$sas$services$information$metadata$RemarksInterface != null ? class$com$sas$services$information$metadata$RemarksInterface : ( class$com$sas$services$information$metadata$RemarksInterface = loadClass("com.ralnoro.services.information.metadata.RemarksInterface") ));
         // The parameter type here is MetadataInterface itself, so the already cached class serves
         // as both declaring type and argument type.
         methodAddTransactionListener = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("addTransactionListener", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") ));
         methodCheckin = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("checkin");
         methodCheckout = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("checkout");
         methodCommit = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("commit");
         // FolderInterface is loaded here for the copy lookup and reused by moveTo.
         methodCopyTo = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("copyTo", class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : ( class$com$sas$services$information$metadata$FolderInterface = loadClass("com.ralnoro.services.information.metadata.FolderInterface") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodDelete = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("delete");
         methodDeleteAttribute = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("deleteAttribute", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodDeleteAttributes = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("deleteAttributes", class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ));
         methodGetAccessControls = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getAccessControls");
         methodGetAttribute = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getAttribute", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodGetAttributes = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getAttributes");
         methodGetBatchCode = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getBatchCode");
         methodGetCreateDate = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getCreateDate");
         methodGetCreateTime = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getCreateTime");
         methodGetDescription = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getDescription");
         methodGetDeveloper = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getDeveloper");
         methodGetEntityKey = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getEntityKey");
         methodGetEntityURL = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getEntityURL");
         methodGetExtensions = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getExtensions");
         methodGetGUID = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getGUID");
         methodGetId = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getId");
         methodGetIdentities = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getIdentities");
         methodGetInputTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getInputTable");
         methodGetKey = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getKey");
         methodGetKeywords = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getKeywords");
         methodGetMacroCode = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getMacroCode");
         methodGetMiningAlgorithm = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getMiningAlgorithm");
         methodGetMiningFunction = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getMiningFunction");
         methodGetMiningReportName = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getMiningReportName");
         methodGetModelKey = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getModelKey");
         methodGetModifyDate = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getModifyDate");
         methodGetModifyTime = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getModifyTime");
         methodGetName = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getName");
         methodGetNodeDescription = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getNodeDescription");
         methodGetNodeId = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getNodeId");
         methodGetOutputTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getOutputTable");
         methodGetPMML = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getPMML");
         methodGetParentPath = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getParentPath", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodGetParents = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getParents");
         methodGetPath = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPath", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // The no-argument getPathUrl, the first of two overloads looked up under the same name.
         methodGetPathUrl = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPathUrl");
         // Same method name as the previous lookup; the String parameter type selects the other
         // overload.
         methodGetPathUrlForName = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPathUrl", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodGetPaths = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPaths", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // IdentityInterface and PermissionInterface are both loaded on first use here and cached
         // for the getPermissions and setPermission lookups.
         methodGetPermission = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPermission", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : ( class$com$sas$services$information$metadata$IdentityInterface = loadClass("com.ralnoro.services.information.metadata.IdentityInterface") ), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : ( class$com$sas$services$security$PermissionInterface = loadClass("com.ralnoro.services.security.PermissionInterface") ));
         // Selects the getPermissions overload that takes only an identity.
         methodGetPermissionsForIdentity = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPermissions", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : ( class$com$sas$services$information$metadata$IdentityInterface = loadClass("com.ralnoro.services.information.metadata.IdentityInterface") ));
         // Class.forName accepts the binary name of a String array, so the cached Class is
         // String[] and this selects the overload taking an identity plus a String array.
         methodGetPermissionsForIdentityAndNames = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPermissions", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : ( class$com$sas$services$information$metadata$IdentityInterface = loadClass("com.ralnoro.services.information.metadata.IdentityInterface") ), array$Ljava$lang$String != null ? array$Ljava$lang$String : ( array$Ljava$lang$String = loadClass("[Ljava.lang.String;") ));
         methodGetPreviousVersionNames = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getPreviousVersionNames");
         methodGetPublicType = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getPublicType");
         methodGetRemarksList = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getRemarksList");
         methodGetReposId = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getReposId");
         methodGetReposKey = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getReposKey");
         methodGetRepository = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getRepository");
         methodGetRepositoryEntity = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getRepositoryEntity");
         methodGetResultId = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getResultId");
         methodGetResultTime = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getResultTime");
         methodGetSourceCode = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getSourceCode");
         methodGetTargetStat = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getTargetStat");
         methodGetTargetTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getTargetTable");
         methodGetTargets = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getTargets");
         methodGetToolVersion = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getToolVersion");
         methodGetTrackingId = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getTrackingId");
         methodGetTrainingTable = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getTrainingTable");
         methodGetType = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getType");
         methodGetVersion = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("getVersion", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodGetWorkspaceName = (class$com$sas$analytics$eminer$metadata$EMMiningResultInterface != null ? class$com$sas$analytics$eminer$metadata$EMMiningResultInterface : ( class$com$sas$analytics$eminer$metadata$EMMiningResultInterface = loadClass("com.ralnoro.analytics.eminer.metadata.EMMiningResultInterface") )).getMethod("getWorkspaceName");
         methodIsAuthorized = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("isAuthorized", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // A primitive int parameter is described by Integer.TYPE, not by Integer's class, so the
         // lookup matches isLoggingEnabled(int, String).
         methodIsLoggingEnabled = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("isLoggingEnabled", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         // Four parameter types, int, String, String and Throwable, which match the order of the
         // array that logMessage builds.
         methodLogMessage = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("logMessage", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$Throwable != null ? class$java$lang$Throwable : ( class$java$lang$Throwable = loadClass("java.lang.Throwable") ));
         // Another int-first signature; the lookup fails if the interface declares Integer in
         // place of int.
         methodMapNameToFilesystem = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("mapNameToFilesystem", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodMapUrlToFilesystem = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("mapUrlToFilesystem", Integer.TYPE, class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodMoveTo = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("moveTo", class$com$sas$services$information$metadata$FolderInterface != null ? class$com$sas$services$information$metadata$FolderInterface : ( class$com$sas$services$information$metadata$FolderInterface = loadClass("com.ralnoro.services.information.metadata.FolderInterface") ));
         methodNewServiceObject = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("newServiceObject");
         methodRefresh = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("refresh");
         methodRemoveAccessControl = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("removeAccessControl", class$com$sas$services$information$metadata$AccessControlEntryInterface != null ? class$com$sas$services$information$metadata$AccessControlEntryInterface : ( class$com$sas$services$information$metadata$AccessControlEntryInterface = loadClass("com.ralnoro.services.information.metadata.AccessControlEntryInterface") ));
         methodRemoveExtension = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("removeExtension", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodRemoveKeyword = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("removeKeyword", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodRemovePermissions = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("removePermissions", class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ), class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ));
         methodRollback = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("rollback");
         methodSetAttribute = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setAttribute", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ), class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodSetAttributes = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setAttributes", class$java$util$Map != null ? class$java$util$Map : ( class$java$util$Map = loadClass("java.util.Map") ));
         methodSetDescription = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setDescription", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodSetGUID = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setGUID", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodSetKeywords = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setKeywords", class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ));
         methodSetName = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setName", class$java$lang$String != null ? class$java$lang$String : ( class$java$lang$String = loadClass("java.lang.String") ));
         methodSetPermission = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setPermission", class$com$sas$services$information$metadata$IdentityInterface != null ? class$com$sas$services$information$metadata$IdentityInterface : ( class$com$sas$services$information$metadata$IdentityInterface = loadClass("com.ralnoro.services.information.metadata.IdentityInterface") ), class$com$sas$services$security$PermissionInterface != null ? class$com$sas$services$security$PermissionInterface : ( class$com$sas$services$security$PermissionInterface = loadClass("com.ralnoro.services.security.PermissionInterface") ));
         methodSetRemarksList = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setRemarksList", class$java$util$List != null ? class$java$util$List : ( class$java$util$List = loadClass("java.util.List") ));
         methodSetRepository = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("setRepository", class$com$sas$services$information$RepositoryInterface != null ? class$com$sas$services$information$RepositoryInterface : ( class$com$sas$services$information$RepositoryInterface = loadClass("com.ralnoro.services.information.RepositoryInterface") ));
         methodStartTransaction = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("startTransaction");
         methodTransactionEvent = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("transactionEvent", class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") ));
         methodUncheckout = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("uncheckout");
         methodUpdate = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("update");
         methodVersion = (class$com$sas$services$information$metadata$MetadataInterface != null ? class$com$sas$services$information$metadata$MetadataInterface : ( class$com$sas$services$information$metadata$MetadataInterface = loadClass("com.ralnoro.services.information.metadata.MetadataInterface") )).getMethod("version");
      } catch (NoSuchMethodException e) {
         // Any failed lookup becomes an Error thrown out of class initialization; the JVM then
         // refuses to initialize the class again, so later uses see NoClassDefFoundError instead
         // of a retried lookup.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   // Resolves a class by name, turning a missing class into a linkage error.
   static Class loadClass(String className) {
      // Uses Class.forName, which resolves the name through the loader of this class and
      // initializes the class it finds.
      try {
         // The name must be a binary class name, for example a dotted package path or an array
         // descriptor such as the String array one used above.
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Turns the checked ClassNotFoundException into an Error so it can be thrown from the
         // static initializer's expressions, keeping the original message.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Stores the remote reference in the inherited ref field; every method below calls through that
    * one reference, so a stub built with a null reference fails on its first call.
    */
   public EMMiningResult_Stub(RemoteRef remoteRef) {
      super(remoteRef);
   }

   /**
    * Calls the no-argument add on the remote object; nothing is returned, and only
    * ServiceException among checked exceptions passes through besides RemoteException.
    */
   public void add() throws ServiceException, RemoteException {
      try {
         // No arguments, so null stands in for the argument array; the long is the method hash
         // that RemoteRef.invoke sends to pick the operation, and it has to stay equal to the one
         // the server side computes for this signature.
         this.ref.invoke(this, methodAdd, (Object[])null, 7442693827464960371L);
      } catch (RuntimeException e) {
         // Runtime exceptions, including any cast failure or exception raised by the remote
         // method, are rethrown unchanged so they are not caught by the final Exception clause and
         // wrapped.
         throw e;
      } catch (RemoteException e) {
         // Communication failures reach the caller as the same RemoteException, which every method
         // here declares.
         throw e;
      } catch (ServiceException e) {
         // A ServiceException raised on the server is declared by this method, so it is rethrown
         // as is instead of being wrapped.
         throw e;
      } catch (Exception e) {
         // Any remaining checked exception is not declared by this method, so it is wrapped in
         // UnexpectedException, itself a RemoteException, with the original kept as the cause.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards a single access-control entry as the only element of the argument array; like all
    * non-remote arguments it is marshalled by serialization, so the server works on its own copy.
    */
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
    * Sends the name and value in that order; swapping them in the array would still match the
    * String, String signature and pass both values the wrong way round without any error.
    */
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
    * Forwards the whole attribute map as one argument; a map entry that cannot be serialized makes
    * marshalling fail with a RemoteException before the server runs.
    */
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
    * Same single-Map pattern as addAttributes, but dispatched through the EMMiningResultInterface
    * Method and its own hash, so the two calls reach different server methods.
    */
   public void addEMAttributes(Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddEMAttributes, new Object[]{attributes}, -5965100413896563708L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes the repository first and the attribute map second, the order fixed by the parameter
    * types of the Method looked up at class initialization.
    */
   public void addEMExtension(RepositoryInterface repository, Map attributes) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddEMExtension, new Object[]{repository, attributes}, 1881186717658391262L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Declares only RemoteException, so a ServiceException or any other checked exception raised
    * here reaches the caller wrapped in UnexpectedException rather than as itself.
    */
   public void addEMInputTable(RelationalTable table) throws RemoteException {
      try {
         this.ref.invoke(this, methodAddEMInputTable, new Object[]{table}, -5520463216674238891L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards a repository and a String; ServiceException passes through unchanged because it is
    * declared.
    */
   public void addEMMiningReports(RepositoryInterface repository, String reports) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddEMMiningReports, new Object[]{repository, reports}, 9090695192578835845L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Packs the repository and the four Strings into a five-element array whose order must match
    * the five parameter types of methodAddEMNotes.
    */
   public void addEMNotes(RepositoryInterface repository, String first, String second, String third, String fourth) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddEMNotes, new Object[]{repository, first, second, third, fourth}, -1712429445795403291L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same shape as addEMInputTable: a single table argument and only RemoteException declared, so
    * other checked exceptions are wrapped.
    */
   public void addEMOutputTable(RelationalTable table) throws RemoteException {
      try {
         this.ref.invoke(this, methodAddEMOutputTable, new Object[]{table}, 2283153621040757589L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the repository and source text as a two-element array; a large string is sent whole
    * in the one call.
    */
   public void addEMSourceCode(RepositoryInterface repository, String sourceCode) throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodAddEMSourceCode, new Object[]{repository, sourceCode}, 3954346986690296347L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Third single-table method; each has its own Method and hash, so only those two values select
    * which remote operation receives the table.
    */
   public void addEMTargetTable(RelationalTable table) throws RemoteException {
      try {
         this.ref.invoke(this, methodAddEMTargetTable, new Object[]{table}, 6857434572839432533L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Passes name, value and type in that order to the three-String addExtension.
    */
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
    * Sends one keyword; ServiceException is declared and rethrown unchanged.
    */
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
    * Two List arguments sent together, identities before permissions; the lists travel as
    * serialized copies, so the caller's later changes are not seen remotely.
    */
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
    * Forwards one remarks object; ServiceException passes through unchanged.
    */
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
    * The listener argument is itself a MetadataInterface; if it is an exported remote object RMI
    * sends a reference instead of a copy. Only RemoteException is declared, so a ServiceException
    * here would arrive wrapped.
    */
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
    * No-argument call with no result; declares ServiceException, which passes through unchanged.
    */
   public void checkin() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCheckin, (Object[])null, -8833240841754761330L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same no-argument, void shape as checkin but with its own Method and hash.
    */
   public void checkout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCheckout, (Object[])null, 6153307880765361497L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument void call; any ServiceException from the server is rethrown as is.
    */
   public void commit() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodCommit, (Object[])null, 8461082169793485964L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the target folder and a name and expects a MetadataInterface back.
    */
   public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
      try {
         // The result arrives as Object; if the remote side hands back a remote object, it comes
         // back as a stub that implements the interface.
         Object result = this.ref.invoke(this, methodCopyTo, new Object[]{folder, name}, -8693026299199155888L);
         // A null result casts to null; a result that is not a MetadataInterface throws
         // ClassCastException, which the RuntimeException clause rethrows.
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
    * No-argument void call; ServiceException passes through unchanged.
    */
   public void delete() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodDelete, (Object[])null, 5524676105212060426L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards a single attribute name.
    */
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
    * Forwards the list of names as one argument; the list is serialized whole into the call.
    */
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
    * No arguments; the returned Object is cast to List, so a null result comes back as null.
    */
   public List getAccessControls() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAccessControls, (Object[])null, 2025869076689622458L);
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
    * Sends one name and casts the result to String; a null result passes through as null.
    */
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
    * No arguments; the result is cast to Map, so for example a HashMap sent back casts cleanly
    * while a List would raise ClassCastException.
    */
   public Map getAttributes() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetAttributes, (Object[])null, 763275660637133954L);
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
    * Declares MdException as well as ServiceException, and each gets its own clause so both reach
    * the caller unchanged.
    */
   public EMTextStoreDTO getBatchCode() throws MdException, ServiceException, RemoteException {
      try {
         // Returns through the shared invoke path; the value is deserialized on this side, so the
         // class of EMTextStoreDTO has to be loadable here.
         Object result = this.ref.invoke(this, methodGetBatchCode, (Object[])null, 3558545074192328702L);
         return (EMTextStoreDTO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to Date.
    */
   public Date getCreateDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetCreateDate, (Object[])null, 8951706297049082161L);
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
    * Unlike getCreateDate, this result is cast to String, and the call goes through the
    * EMMiningResultInterface Method.
    */
   public String getCreateTime() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetCreateTime, (Object[])null, 5603900573430217630L);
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
    * Declares only RemoteException, so a ServiceException thrown for this call is wrapped in
    * UnexpectedException.
    */
   public String getDescription() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetDescription, (Object[])null, 6422245352532609268L);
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
    * No arguments, String result, ServiceException passed through.
    */
   public String getDeveloper() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetDeveloper, (Object[])null, 7518458697105524197L);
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
    * IllegalStateException in the throws clause is a runtime exception, so it travels through the
    * first catch clause like any other.
    */
   public String getEntityKey() throws IllegalStateException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetEntityKey, (Object[])null, -4451258846044427579L);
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
    * No arguments; returns the result cast to String.
    */
   public String getEntityURL() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetEntityURL, (Object[])null, -7922427105319074282L);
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
    * No arguments; the result is cast to List.
    */
   public List getExtensions() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetExtensions, (Object[])null, -6484744825045916060L);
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
    * Declares only RemoteException, so checked exceptions other than that are wrapped.
    */
   public String getGUID() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetGUID, (Object[])null, 3260985488095191836L);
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
    * No-argument String getter dispatched through the EMMiningResultInterface Method for getId.
    */
   public String getId() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetId, (Object[])null, -2624672516422252640L);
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
    * No arguments; the result is cast to List.
    */
   public List getIdentities() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetIdentities, (Object[])null, 3284329200960785564L);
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
    * Map result with MdException and ServiceException both passed through unchanged.
    */
   public Map getInputTable() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetInputTable, (Object[])null, 2268817627656868000L);
         return (Map)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to String.
    */
   public String getKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetKey, (Object[])null, -2120189679580693355L);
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
    * Only RemoteException is declared, so a ServiceException from this call would arrive wrapped
    * in UnexpectedException.
    */
   public List getKeywords() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetKeywords, (Object[])null, -232382517811083357L);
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
    * Returns an EMTextStoreDTO and lets MdException and ServiceException through unchanged.
    */
   public EMTextStoreDTO getMacroCode() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMacroCode, (Object[])null, -9202940371840954323L);
         return (EMTextStoreDTO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to String.
    */
   public String getMiningAlgorithm() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMiningAlgorithm, (Object[])null, -2878509833812189791L);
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
    * No arguments; the result is cast to String.
    */
   public String getMiningFunction() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMiningFunction, (Object[])null, -6083947386791487457L);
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
    * Despite returning text through EMTextStoreDTO, the call shape matches getMacroCode; only the
    * Method and hash differ.
    */
   public EMTextStoreDTO getMiningReportName() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetMiningReportName, (Object[])null, -5610140531198211301L);
         return (EMTextStoreDTO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to String.
    */
   public String getModelKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetModelKey, (Object[])null, -4972229391659372489L);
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
    * No arguments; the result is cast to Date.
    */
   public Date getModifyDate() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetModifyDate, (Object[])null, -6340275859991883193L);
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
    * No arguments; this is the String counterpart of getModifyDate, resolved against the other
    * interface.
    */
   public String getModifyTime() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetModifyTime, (Object[])null, -2802240876895687147L);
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
    * Only RemoteException is declared; other checked exceptions are wrapped.
    */
   public String getName() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetName, (Object[])null, 6317137956467216454L);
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
    * No arguments; the result is cast to String.
    */
   public String getNodeDescription() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetNodeDescription, (Object[])null, -1946862845685441455L);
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
    * No arguments; the result is cast to String.
    */
   public String getNodeId() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetNodeId, (Object[])null, 8666698755057226804L);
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
    * Map result; MdException and ServiceException each pass through unchanged.
    */
   public Map getOutputTable() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetOutputTable, (Object[])null, 3413920812824110574L);
         return (Map)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * EMTextStoreDTO result; MdException and ServiceException each pass through unchanged.
    */
   public EMTextStoreDTO getPMML() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPMML, (Object[])null, 5631193093073331426L);
         return (EMTextStoreDTO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends one path string and returns the result cast to String.
    */
   public String getParentPath(String path) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetParentPath, new Object[]{path}, 7561765735949755548L);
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
    * No arguments; the result is cast to List.
    */
   public List getParents() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetParents, (Object[])null, -571488120429575443L);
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
    * Sends one path string and returns the result cast to String.
    */
   public String getPath(String path) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPath, new Object[]{path}, -7796083542636641799L);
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
    * Dispatched through methodGetPathUrl, the no-argument overload; the result is cast to PathUrl.
    */
   public PathUrl getPathUrl() throws IllegalStateException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPathUrl, (Object[])null, -5852690016123371910L);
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
    * Dispatched through methodGetPathUrlForName with its own hash, which is what separates this
    * overload from the no-argument one on the server.
    */
   public PathUrl getPathUrl(String path) throws IllegalStateException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPathUrlForName, new Object[]{path}, 1313704443948581275L);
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
    * Sends one path string; the result is cast to List.
    */
   public List getPaths(String path) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPaths, new Object[]{path}, 4691299650759510396L);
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
    * Sends an identity and a permission and casts the answer to PermissionInterface.
    */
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
    * Uses the single-identity getPermissions Method; calling through the wrong field would reach
    * the other overload or fail.
    */
   public List getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPermissionsForIdentity, new Object[]{identity}, -1111078348527248939L);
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
    * The String array goes into the argument array as one element, not spread out, so the
    * two-element array matches the two declared parameters; a null array is sent as a null
    * element.
    */
   public List getPermissions(IdentityInterface identity, String[] permissionNames) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPermissionsForIdentityAndNames, new Object[]{identity, permissionNames}, 2644692351012011472L);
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
    * No arguments; the result is cast to List.
    */
   public List getPreviousVersionNames() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPreviousVersionNames, (Object[])null, 7204703858847556635L);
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
    * No arguments; the result is cast to String.
    */
   public String getPublicType() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetPublicType, (Object[])null, 11771362013618783L);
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
    * No arguments; the result is cast to List.
    */
   public List getRemarksList() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRemarksList, (Object[])null, -2226885436011130726L);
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
    * Only RemoteException is declared; other checked exceptions are wrapped.
    */
   public String getReposId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetReposId, (Object[])null, -6821354962582609225L);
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
    * No arguments; the result is cast to String.
    */
   public String getReposKey() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetReposKey, (Object[])null, -129831054376263649L);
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
    * Only RemoteException is declared; the result is cast to RepositoryInterface.
    */
   public RepositoryInterface getRepository() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRepository, (Object[])null, -111660984176700213L);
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
    * The result is returned as Object with no cast, so whatever the remote side sends, including
    * null, reaches the caller as is.
    */
   public Object getRepositoryEntity() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetRepositoryEntity, (Object[])null, 7600504658432399519L);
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
    * No arguments; the result is cast to String.
    */
   public String getResultId() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetResultId, (Object[])null, -1064872252015351797L);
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
    * No arguments; the result is cast to String.
    */
   public String getResultTime() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetResultTime, (Object[])null, 4600402597632786521L);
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
    * EMTextStoreDTO result; MdException and ServiceException each pass through unchanged.
    */
   public EMTextStoreDTO getSourceCode() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetSourceCode, (Object[])null, 3014138425592142416L);
         return (EMTextStoreDTO)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Map result; MdException and ServiceException each pass through unchanged.
    */
   public Map getTargetStat() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTargetStat, (Object[])null, -2793905701081840987L);
         return (Map)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * The result is cast to RelationalTable; MdException and ServiceException each pass through
    * unchanged.
    */
   public RelationalTable getTargetTable() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTargetTable, (Object[])null, -9193969159001449308L);
         return (RelationalTable)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Casts the result to a Map array.
    */
   public Map[] getTargets() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTargets, (Object[])null, 1545971204590465755L);
         // Array casts follow the runtime array type: a HashMap array casts to a Map array, but an
         // Object array holding maps throws ClassCastException.
         return (Map[])result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No arguments; the result is cast to String.
    */
   public String getToolVersion() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetToolVersion, (Object[])null, -2152401095776848362L);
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
    * Only RemoteException is declared; the boxed result is unboxed to an int.
    */
   public int getTrackingId() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTrackingId, (Object[])null, -525969323502907592L);
         // The value must come back as an Integer; a null result throws NullPointerException on
         // unboxing, and that is rethrown unchanged as a runtime exception.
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
    * Map result; MdException and ServiceException each pass through unchanged.
    */
   public Map getTrainingTable() throws MdException, ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetTrainingTable, (Object[])null, -2074336599079704357L);
         return (Map)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (MdException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Only RemoteException is declared; the result is cast to String.
    */
   public String getType() throws RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetType, (Object[])null, 6339767745089472097L);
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
    * Sends one version string and casts the answer to MetadataInterface.
    */
   public MetadataInterface getVersion(String version) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetVersion, new Object[]{version}, -7387317183264214761L);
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
    * No arguments; the result is cast to String.
    */
   public String getWorkspaceName() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodGetWorkspaceName, (Object[])null, 6974466889051071500L);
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
    * Sends one permission name and unboxes the answer to a boolean.
    */
   public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodIsAuthorized, new Object[]{permission}, -7458754144697034750L);
         // A Boolean result is required; null would throw NullPointerException here and reach the
         // caller as that runtime exception.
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
    * Only RemoteException is declared; the answer is unboxed to a boolean the same way as in
    * isAuthorized.
    */
   public boolean isLoggingEnabled(int level, String source) throws RemoteException {
      try {
         // The int level is boxed because an Object array cannot hold a primitive; for level 3 the
         // array holds an Integer of value 3 followed by the source string.
         Object result = this.ref.invoke(this, methodIsLoggingEnabled, new Object[]{new Integer(level), source}, 2969419144513885340L);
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
    * Void call of four arguments with the level boxed first; the Throwable is marshalled like any
    * other argument, so one that cannot be serialized makes the call fail with a RemoteException.
    */
   public void logMessage(int level, String source, String message, Throwable thrown) throws RemoteException {
      try {
         this.ref.invoke(this, methodLogMessage, new Object[]{new Integer(level), source, message, thrown}, 906756488655417102L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Boxes the mode and sends it with two strings; IllegalArgumentException is a runtime exception
    * and passes through the first clause.
    */
   public String mapNameToFilesystem(int mode, String name, String base) throws RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, methodMapNameToFilesystem, new Object[]{new Integer(mode), name, base}, -2603739859729675193L);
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
    * Same argument shape as mapNameToFilesystem, but ServiceException is declared here and passes
    * through unchanged instead of being wrapped.
    */
   public String mapUrlToFilesystem(int mode, String url, String base) throws ServiceException, RemoteException, IllegalArgumentException {
      try {
         Object result = this.ref.invoke(this, methodMapUrlToFilesystem, new Object[]{new Integer(mode), url, base}, 6144668774629123352L);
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
    * Sends the target folder; no result is returned.
    */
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
    * No arguments; the result is returned as Object with no cast.
    */
   public Object newServiceObject() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodNewServiceObject, (Object[])null, -1437652691020425890L);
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
    * No-argument void call; ServiceException passes through unchanged.
    */
   public void refresh() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRefresh, (Object[])null, -1839555486148286050L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards one access-control entry, mirroring addAccessControl with its own Method and hash.
    */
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
    * Forwards one extension name.
    */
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
    * Only RemoteException is declared, unlike addKeyword, so a ServiceException here would arrive
    * wrapped.
    */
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
    * Sends identities then permissions, the same argument shape as addPermissions.
    */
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
    * No-argument void call; ServiceException passes through unchanged.
    */
   public void rollback() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodRollback, (Object[])null, -2202008398766919932L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same argument shape as addAttribute, name then value, but with its own Method and hash.
    */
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
    * Forwards the whole map as one argument.
    */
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
    * Only RemoteException is declared; other checked exceptions are wrapped.
    */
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
    * Only RemoteException is declared; IllegalStateException is a runtime exception and needs no
    * clause of its own.
    */
   public void setGUID(String guid) throws RemoteException, IllegalStateException {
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
    * Forwards the keyword list as one argument.
    */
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
    * Only RemoteException is declared; other checked exceptions are wrapped.
    */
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
    * Sends an identity and a permission with no result.
    */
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
    * Forwards the remarks list as one argument.
    */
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
    * Only RemoteException is declared; IllegalStateException passes through as a runtime
    * exception.
    */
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
    * No arguments; the result is cast to MetadataInterface.
    */
   public MetadataInterface startTransaction() throws ServiceException, RemoteException {
      try {
         Object result = this.ref.invoke(this, methodStartTransaction, (Object[])null, -689457942801763159L);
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
    * Sends one MetadataInterface argument; only RemoteException is declared.
    */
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
    * No-argument void call; ServiceException passes through unchanged.
    */
   public void uncheckout() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodUncheckout, (Object[])null, -5716341387863267811L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument void call; ServiceException passes through unchanged.
    */
   public void update() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodUpdate, (Object[])null, 1280084423979775606L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * No-argument void call; note that it goes through methodVersion, not the String-taking
    * getVersion.
    */
   public void version() throws ServiceException, RemoteException {
      try {
         this.ref.invoke(this, methodVersion, (Object[])null, 8832550225779068552L);
      } catch (RuntimeException e) {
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
